// Stand-in for Google Play services location (com.google.android.gms:play-services-location): there
// is no Google Play services app here, so this small local version takes its place. It reads the
// platform android.location.LocationManager (GPS and network providers) instead of the fused
// provider, so on Robolectric ShadowLocationManager sets the fixes.
package com.google.android.gms.location;

import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/** Reads the last known fix. */
public class FusedLocationProviderClient {
    private final LocationManager locationManager;

    FusedLocationProviderClient(LocationManager locationManager) {
        this.locationManager = locationManager;
    }

    /**
     * The newest of the GPS and network providers' last known fixes, or null when neither has one.
     * Fails with SecurityException without a location permission.
     */
    public Task<Location> getLastLocation() {
        try {
            Location best = null;
            for (String provider : LocationServices.providersFor(locationManager, LocationRequest.PRIORITY_HIGH_ACCURACY)) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
            return Tasks.forResult(best);
        } catch (SecurityException e) {
            return Tasks.forException(e);
        }
    }
}
