// Stand-in for the Facebook Android SDK (com.facebook:facebook-core): no Facebook servers or
// Facebook app can be reached here, so this small local version takes their place.
package com.facebook;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.Collection;

/** The token of the signed-in Facebook user. The current one is set by a successful log-in. */
public final class AccessToken {
    private static AccessToken currentAccessToken;

    private final String token;
    private final String userId;
    private final Set<String> permissions;

    public AccessToken(String token, String userId, Collection<String> permissions) {
        this.token = token;
        this.userId = userId;
        this.permissions = Collections.unmodifiableSet(new LinkedHashSet<>(permissions));
    }

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public Set<String> getPermissions() {
        return permissions;
    }
}
