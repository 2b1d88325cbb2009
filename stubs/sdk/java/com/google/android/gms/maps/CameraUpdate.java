// Stand-in for Google Maps (com.google.android.gms:play-services-maps): there is no Google Play
// services app or map renderer here, so this small local version takes its place. It draws no map;
// it keeps the markers and camera so that the app logic around the map runs and can be checked.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

/** A camera move, made by CameraUpdateFactory. */
public final class CameraUpdate {
    private final CameraPosition position;

    CameraUpdate(CameraPosition position) {
        this.position = position;
    }

    CameraPosition getPosition() {
        return position;
    }
}
