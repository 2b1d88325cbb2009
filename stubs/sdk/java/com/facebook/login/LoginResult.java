// Stand-in for the Facebook Android SDK (com.facebook:facebook-login): no Facebook servers or
// Facebook app can be reached here, so this small local version takes their place.
package com.facebook.login;

import com.facebook.AccessToken;

import java.util.Set;

/** The outcome of a successful log-in. */
public class LoginResult {
    private final AccessToken accessToken;

    public LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }

    public Set<String> getRecentlyGrantedPermissions() {
        return accessToken.getPermissions();
    }
}
