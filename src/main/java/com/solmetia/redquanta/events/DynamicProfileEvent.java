/*
 * Immutable event that carries a BaseModel instance to its receivers.
 */
package com.solmetia.redquanta.events;

import com.solmetia.redquanta.models.BaseModel;

public class DynamicProfileEvent {

	public final BaseModel model;
	
	public DynamicProfileEvent(BaseModel model) {
		this.model = model;
	}

}
