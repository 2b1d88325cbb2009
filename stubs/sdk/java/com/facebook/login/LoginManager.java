// Stand-in for the Facebook Android SDK (com.facebook:facebook-login): no Facebook servers or
// Facebook app can be reached here, so this small local version takes their place.
package com.facebook.login;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

/**
 * Logs the user in with Facebook. The stand-in has no Facebook app or server: the account that
 * "signs in" is the one given to setStandInAccount (a test or a developer sets it). A log-in
 * posts its outcome on the main looper to the callback registered last: onSuccess with a new
 * current AccessToken when an account is set, onCancel when none is.
 */
public class LoginManager {
    private static LoginManager instance;
    private static StandInAccount standInAccount;

    private FacebookCallback<LoginResult> callback;

    LoginManager() {
    }

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    /** Sets the Facebook account that the next log-in signs in as (stand-in only). */
    public static synchronized void setStandInAccount(String id, String email, String name, String token) {
        standInAccount = new StandInAccount(id, email, name, token);
    }

    /** Makes the next log-in end as if the user cancelled it (stand-in only). */
    public static synchronized void clearStandInAccount() {
        standInAccount = null;
    }

    /** The account set with setStandInAccount, or null (stand-in only; read by GraphRequest). */
    public static synchronized StandInAccount getStandInAccount() {
        return standInAccount;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Fragment fragment, Collection<String> permissions) {
        final FacebookCallback<LoginResult> target = callback;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                StandInAccount account = getStandInAccount();
                if (account == null) {
                    if (target != null) {
                        target.onCancel();
                    }
                    return;
                }
                AccessToken.setCurrentAccessToken(new AccessToken(account.getToken()));
                if (target != null) {
                    target.onSuccess(new LoginResult());
                }
            }
        });
    }

    /** A Facebook account known to the stand-in: its user id, profile fields and access token. */
    public static final class StandInAccount {
        private final String id;
        private final String email;
        private final String name;
        private final String token;

        StandInAccount(String id, String email, String name, String token) {
            this.id = id;
            this.email = email;
            this.name = name;
            this.token = token;
        }

        public String getId() {
            return id;
        }

        public String getEmail() {
            return email;
        }

        public String getName() {
            return name;
        }

        public String getToken() {
            return token;
        }

        /** The value of a Graph profile field, or null when the account has none. */
        public String getField(String field) {
            switch (field) {
                case "id":
                    return id;
                case "email":
                    return email;
                case "name":
                    return name;
                default:
                    return null;
            }
        }
    }
}
