/*
 * Stand-in for Google Maps (its map needs the Google Play services app and Google's servers).
 */
package com.google.android.gms.maps;

public class UiSettings {
    private boolean myLocationButtonEnabled = true, mapToolbarEnabled = true;

    /** The built-in my-location button. */
    public void a(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }

    /** The built-in map toolbar. */
    public void b(boolean enabled) {
        mapToolbarEnabled = enabled;
    }
}
