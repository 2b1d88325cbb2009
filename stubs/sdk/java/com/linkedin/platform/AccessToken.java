// Stand-in for the LinkedIn Mobile SDK (com.linkedin.platform): no package registry serves it and
// no LinkedIn app or server is reachable here, so this small local version takes their place.
package com.linkedin.platform;

/** The token of a LinkedIn session. */
public class AccessToken {
    private final String value;

    AccessToken(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
