// Stand-in for Google Play services location (com.google.android.gms:play-services-location): there
// is no Google Play services app here, so this small local version takes its place. It reads the
// platform android.location.LocationManager (GPS and network providers) instead of the fused
// provider, so on Robolectric ShadowLocationManager sets the fixes.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.api.Api;

import java.util.ArrayList;
import java.util.List;

/**
 * LocationServices.API's client for one GoogleApiClient: the updates requested through it,
 * registered with the platform LocationManager and removed when the client disconnects.
 */
final class LocationUpdates implements Api.Client {
    private final LocationManager locationManager;
    private final List<android.location.LocationListener> registered = new ArrayList<>();

    LocationUpdates(Context context) {
        this.locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    /** GPS for high accuracy, plus the network provider, as far as the device has them. */
    static List<String> providersFor(LocationManager locationManager, int priority) {
        List<String> all = locationManager.getAllProviders();
        List<String> providers = new ArrayList<>();
        if (priority == LocationRequest.PRIORITY_HIGH_ACCURACY && all.contains(LocationManager.GPS_PROVIDER)) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        if (all.contains(LocationManager.NETWORK_PROVIDER)) {
            providers.add(LocationManager.NETWORK_PROVIDER);
        }
        return providers;
    }

    void request(LocationRequest request, final LocationListener listener) {
        android.location.LocationListener platformListener = new android.location.LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(location);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        for (String provider : providersFor(locationManager, request.getPriority())) {
            locationManager.requestLocationUpdates(provider, request.getFastestInterval(), 0f,
                    platformListener, Looper.getMainLooper());
        }
        registered.add(platformListener);
    }

    @Override
    public void connect() {
    }

    @Override
    public void disconnect() {
        for (android.location.LocationListener platformListener : registered) {
            locationManager.removeUpdates(platformListener);
        }
        registered.clear();
    }
}
