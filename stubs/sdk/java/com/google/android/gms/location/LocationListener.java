// Stand-in for Google Play services location (com.google.android.gms:play-services-location): there
// is no Google Play services app here, so this small local version takes its place. It reads the
// platform android.location.LocationManager (GPS and network providers) instead of the fused
// provider, so on Robolectric ShadowLocationManager sets the fixes.
package com.google.android.gms.location;

import android.location.Location;

/** Receives the fixes requested through FusedLocationProviderApi. */
public interface LocationListener {

    void onLocationChanged(Location location);
}
