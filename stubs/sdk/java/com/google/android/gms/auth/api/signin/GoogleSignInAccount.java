// Stand-in for Google Sign-In (com.google.android.gms:play-services-auth): no Google Play services
// app or Google sign-in server is reachable here, so this small local version takes their place.
package com.google.android.gms.auth.api.signin;

/** A signed-in Google account. Its fields are plain, so Gson writes it as id/email/displayName/idToken. */
public class GoogleSignInAccount {
    private final String id;
    private final String email;
    private final String displayName;
    private final String idToken;

    GoogleSignInAccount(String id, String email, String displayName, String idToken) {
        this.id = id;
        this.email = email;
        this.displayName = displayName;
        this.idToken = idToken;
    }

    public String getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getIdToken() {
        return idToken;
    }
}
