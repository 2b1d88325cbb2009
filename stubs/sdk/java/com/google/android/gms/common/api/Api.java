// Stand-in for Google Play services base (com.google.android.gms:play-services-base): there is no
// Google Play services app here to connect to, so this small local version takes its place. The
// classes this one uses from play-services-basement and play-services-tasks (ConnectionResult,
// Status, Task, ...) are the real ones, which firebase-messaging brings in.
package com.google.android.gms.common.api;

/** One API that a GoogleApiClient can use, such as LocationServices.API. */
public final class Api {
}
