/*
 * Stand-in for Google Maps (its map needs the Google Play services app and Google's servers): the
 * info window it shows is the view that the map's info-window adapter gives.
 */
package com.google.android.gms.maps.model;

import android.view.View;

import com.google.android.gms.maps.GoogleMap;

public class Marker {
    private final GoogleMap map;
    private final LatLng position;
    public final BitmapDescriptor icon;
    private Object tag;
    public View infoWindow;

    public Marker(GoogleMap map, MarkerOptions options) {
        this.map = map;
        this.position = options.position;
        this.icon = options.icon;
    }

    /** Position. */
    public LatLng a() {
        return position;
    }

    /** Tag. */
    public Object b() {
        return tag;
    }

    public void a(Object tag) {
        this.tag = tag;
    }

    /** Removes the marker from the map. */
    public void c() {
        map.markers.remove(this);
    }

    /** Shows the info window. */
    public void d() {
        if (map.infoWindowAdapter != null) {
            infoWindow = map.infoWindowAdapter.a(this);
            if (infoWindow == null) {
                infoWindow = map.infoWindowAdapter.b(this);
            }
        }
    }
}
