/*
 * Immutable event that carries an error message string to its receivers.
 */
package com.solmetia.redquanta.events;

public class ErrorEvent {

	public final String message;
	
	public ErrorEvent(String message) {
		this.message = message;
	}

}
