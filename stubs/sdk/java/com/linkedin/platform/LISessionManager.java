// Stand-in for the LinkedIn Mobile SDK (com.linkedin.platform): no package registry serves it and
// no LinkedIn app or server is reachable here, so this small local version takes their place.
package com.linkedin.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.linkedin.platform.errors.LIAuthError;
import com.linkedin.platform.listeners.AuthListener;
import com.linkedin.platform.utils.Scope;

/**
 * Starts a LinkedIn session. The stand-in has no LinkedIn app: the member who signs in is the one
 * given to setStandInAccount (a test or a developer sets it). init posts its outcome on the main
 * looper: onAuthSuccess with a valid session when a member is set, onAuthError when none is.
 * No activity is started, so onActivityResult has nothing to do.
 */
public class LISessionManager {
    private static LISessionManager instance;
    private static StandInAccount standInAccount;

    private final LISession session = new LISession();

    private LISessionManager() {
    }

    public static synchronized LISessionManager getInstance(Context context) {
        if (instance == null) {
            instance = new LISessionManager();
        }
        return instance;
    }

    /** Sets the LinkedIn member that the next init signs in as (stand-in only). */
    public static synchronized void setStandInAccount(String id, String emailAddress, String formattedName, String token) {
        standInAccount = new StandInAccount(id, emailAddress, formattedName, token);
    }

    /** Makes the next init fail as cancelled by the user (stand-in only). */
    public static synchronized void clearStandInAccount() {
        standInAccount = null;
    }

    static synchronized StandInAccount getStandInAccount() {
        return standInAccount;
    }

    public void init(Activity activity, Scope scope, final AuthListener callback, boolean showGoToAppStoreDialog) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                StandInAccount account = getStandInAccount();
                if (account == null) {
                    session.setAccessToken(null);
                    callback.onAuthError(new LIAuthError("USER_CANCELLED: the user cancelled the sign-in"));
                } else {
                    session.setAccessToken(new AccessToken(account.token));
                    callback.onAuthSuccess();
                }
            }
        });
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public LISession getSession() {
        return session;
    }

    /** A LinkedIn member known to the stand-in: profile fields and access token. */
    static final class StandInAccount {
        final String id;
        final String emailAddress;
        final String formattedName;
        final String token;

        StandInAccount(String id, String emailAddress, String formattedName, String token) {
            this.id = id;
            this.emailAddress = emailAddress;
            this.formattedName = formattedName;
            this.token = token;
        }
    }
}
