/*
 * Stand-in for Google Maps (its map needs the Google Play services app and Google's servers).
 */
package com.google.android.gms.maps.model;

public class LatLng {
    /** Latitude. */
    public final double b;
    /** Longitude. */
    public final double c;

    public LatLng(double latitude, double longitude) {
        this.b = latitude;
        this.c = longitude;
    }
}
