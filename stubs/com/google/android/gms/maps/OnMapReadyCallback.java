/*
 * Stand-in for Google Maps (its map needs the Google Play services app and Google's servers).
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap map);
}
