// Stand-in for the Facebook Android SDK (com.facebook:facebook-core): no Facebook servers or
// Facebook app can be reached here, so this small local version takes their place.
package com.facebook;

/** An error reported by the Facebook stand-in. */
public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }
}
