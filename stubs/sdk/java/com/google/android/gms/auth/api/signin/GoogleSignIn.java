// Stand-in for Google Sign-In (com.google.android.gms:play-services-auth): no Google Play services
// app or Google sign-in server is reachable here, so this small local version takes their place.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Entry point of Google sign-in. The stand-in has no sign-in screen: the account that signs in is
 * the one given to setStandInAccount (a test or a developer sets it), and the result of the
 * sign-in activity is read from there. With no account set, the sign-in fails as cancelled.
 */
public final class GoogleSignIn {
    /** Status code of a sign-in the user cancelled. */
    public static final int SIGN_IN_CANCELLED = 12501;

    private static GoogleSignInAccount standInAccount;

    private GoogleSignIn() {
    }

    /** Sets the Google account that the next sign-in returns (stand-in only). */
    public static synchronized void setStandInAccount(String id, String email, String displayName, String idToken) {
        standInAccount = new GoogleSignInAccount(id, email, displayName, idToken);
    }

    /** Makes the next sign-in end as cancelled (stand-in only). */
    public static synchronized void clearStandInAccount() {
        standInAccount = null;
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    /** Completes at once: the set account, or an ApiException with SIGN_IN_CANCELLED. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        GoogleSignInAccount account;
        synchronized (GoogleSignIn.class) {
            account = standInAccount;
        }
        if (account == null) {
            return Tasks.forException(new ApiException(new Status(SIGN_IN_CANCELLED, "Sign in cancelled")));
        }
        return Tasks.forResult(account);
    }
}
