// Stand-in for Google Play services location (com.google.android.gms:play-services-location): there
// is no Google Play services app here, so this small local version takes its place. It reads the
// platform android.location.LocationManager (GPS and network providers) instead of the fused
// provider, so on Robolectric ShadowLocationManager sets the fixes.
package com.google.android.gms.location;

import com.google.android.gms.common.api.GoogleApiClient;

/** Location updates through a connected GoogleApiClient that added LocationServices.API. */
public interface FusedLocationProviderApi {

    /**
     * Starts updates to the listener on the main looper. They end when the client disconnects.
     * Needs ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION (SecurityException otherwise).
     */
    void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener);
}
