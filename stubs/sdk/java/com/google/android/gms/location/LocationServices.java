// Stand-in for Google Play services location (com.google.android.gms:play-services-location): there
// is no Google Play services app here, so this small local version takes its place. It reads the
// platform android.location.LocationManager (GPS and network providers) instead of the fused
// provider, so on Robolectric ShadowLocationManager sets the fixes.
package com.google.android.gms.location;

import android.content.Context;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

/** Entry point of the location APIs. */
public final class LocationServices {

    public static final Api API = new Api("LocationServices.API", new Api.ClientBuilder() {
        @Override
        public Api.Client buildClient(Context context) {
            return new LocationUpdates(context);
        }
    });

    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi() {
        @Override
        public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
            if (!client.isConnected()) {
                throw new IllegalStateException("GoogleApiClient is not connected yet.");
            }
            ((LocationUpdates) client.getClient(API)).request(request, listener);
        }
    };

    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
