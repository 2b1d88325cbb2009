// Stand-in for the LinkedIn Mobile SDK (com.linkedin.platform): no package registry serves it and
// no LinkedIn app or server is reachable here, so this small local version takes their place.
package com.linkedin.platform;

/** The current LinkedIn session; valid once init has succeeded. */
public class LISession {
    private AccessToken accessToken;

    LISession() {
    }

    void setAccessToken(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }

    public boolean isValid() {
        return accessToken != null;
    }
}
