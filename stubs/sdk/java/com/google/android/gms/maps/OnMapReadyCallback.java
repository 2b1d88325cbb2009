// Stand-in for Google Maps (com.google.android.gms:play-services-maps): there is no Google Play
// services app or map renderer here, so this small local version takes its place. It draws no map;
// it keeps the markers and camera so that the app logic around the map runs and can be checked.
package com.google.android.gms.maps;

/** Receives the map once it can be used. */
public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}
