// Stand-in for Google Sign-In (com.google.android.gms:play-services-auth): no Google Play services
// app or Google sign-in server is reachable here, so this small local version takes their place.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

/** Makes the Intent that starts a sign-in. */
public class GoogleSignInClient {
    /** Action of the sign-in Intent. No activity handles it here; the caller's result handling does the rest. */
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN);
    }
}
