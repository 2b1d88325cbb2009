// Stand-in for Google Sign-In (com.google.android.gms:play-services-auth): no Google Play services
// app or Google sign-in server is reachable here, so this small local version takes their place.
package com.google.android.gms.auth.api.signin;

/** What a sign-in asks for. The stand-in's sign-in always returns the set account's email. */
public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(false);

    private final boolean emailRequested;

    private GoogleSignInOptions(boolean emailRequested) {
        this.emailRequested = emailRequested;
    }

    public static final class Builder {
        private boolean emailRequested;

        public Builder(GoogleSignInOptions options) {
            this.emailRequested = options.emailRequested;
        }

        public Builder requestEmail() {
            emailRequested = true;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(emailRequested);
        }
    }
}
