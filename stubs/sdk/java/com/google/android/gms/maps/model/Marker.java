// Stand-in for Google Maps (com.google.android.gms:play-services-maps): there is no Google Play
// services app or map renderer here, so this small local version takes its place. It draws no map;
// it keeps the markers and camera so that the app logic around the map runs and can be checked.
package com.google.android.gms.maps.model;

/** A marker on a map. Its id ("m0", "m1", ...) is unique in the process. */
public final class Marker {
    private final String id;
    private final LatLng position;
    private final BitmapDescriptor icon;

    /** Made by GoogleMap.addMarker. */
    public Marker(String id, MarkerOptions options) {
        this.id = id;
        this.position = options.getPosition();
        this.icon = options.getIcon();
    }

    public String getId() {
        return id;
    }

    public LatLng getPosition() {
        return position;
    }

    /** The image the marker was added with, null for the default one (stand-in only, for checks). */
    public BitmapDescriptor getIcon() {
        return icon;
    }

    /** The stand-in draws no map, so there is no info window to show. */
    public void showInfoWindow() {
    }
}
