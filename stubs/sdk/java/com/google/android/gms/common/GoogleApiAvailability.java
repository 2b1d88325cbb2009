// Stand-in for Google Play services base (com.google.android.gms:play-services-base): there is no
// Google Play services app here to connect to, so this small local version takes its place. The
// classes this one uses from play-services-basement and play-services-tasks (ConnectionResult,
// Status, Task, ...) are the real ones, which firebase-messaging brings in.
package com.google.android.gms.common;

import android.content.Context;

/**
 * Tells whether Google Play services can be used. In the stand-in the services are the stand-in
 * classes themselves, which are always present, so the answer is ConnectionResult.SUCCESS.
 */
public class GoogleApiAvailability {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    GoogleApiAvailability() {
    }

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
