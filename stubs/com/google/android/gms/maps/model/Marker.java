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

    public LatLng getPosition() {
        return position;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    /** Removes the marker from the map. */
    public void remove() {
        map.markers.remove(this);
    }

    public void showInfoWindow() {
        if (map.infoWindowAdapter != null) {
            infoWindow = map.infoWindowAdapter.getInfoWindow(this);
            if (infoWindow == null) {
                infoWindow = map.infoWindowAdapter.getInfoContents(this);
            }
        }
    }
}
