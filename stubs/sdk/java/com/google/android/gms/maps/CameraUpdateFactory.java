// Stand-in for Google Maps (com.google.android.gms:play-services-maps): there is no Google Play
// services app or map renderer here, so this small local version takes its place. It draws no map;
// it keeps the markers and camera so that the app logic around the map runs and can be checked.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

/** Makes camera moves. */
public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(CameraPosition cameraPosition) {
        if (cameraPosition == null) {
            throw new NullPointerException("cameraPosition must not be null");
        }
        return new CameraUpdate(cameraPosition);
    }
}
