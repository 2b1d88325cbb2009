// Stand-in for the LinkedIn Mobile SDK (com.linkedin.platform): no package registry serves it and
// no LinkedIn app or server is reachable here, so this small local version takes their place.
package com.linkedin.platform.errors;

/** Why a LinkedIn API request failed. */
public class LIApiError extends Exception {

    public LIApiError(String message) {
        super(message);
    }
}
