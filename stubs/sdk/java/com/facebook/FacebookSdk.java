// Stand-in for the Facebook Android SDK (com.facebook:facebook-core): no Facebook servers or
// Facebook app can be reached here, so this small local version takes their place.
package com.facebook;

import android.content.Context;

/**
 * Keeps the application context for the SDK. The real SDK initializes itself through a content
 * provider; the stand-in has none, so the application calls sdkInitialize from its onCreate.
 */
public final class FacebookSdk {
    private static Context applicationContext;

    private FacebookSdk() {
    }

    public static synchronized void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static synchronized Context getApplicationContext() {
        if (applicationContext == null) {
            throw new FacebookException("The SDK has not been initialized, call FacebookSdk.sdkInitialize() first.");
        }
        return applicationContext;
    }
}
