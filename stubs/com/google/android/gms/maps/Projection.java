/*
 * Stand-in for Google Maps (its map needs the Google Play services app and Google's servers): a
 * Web Mercator projection of 256-pixel tiles around the camera's target at the view's centre.
 */
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.LatLng;

public class Projection {
    private final int width, height;
    private final LatLng target;
    private final float zoom;

    Projection(int width, int height, LatLng target, float zoom) {
        this.width = width;
        this.height = height;
        this.target = target;
        this.zoom = zoom;
    }

    /** The place under a screen point. */
    public LatLng fromScreenLocation(Point point) {
        double world = 256 * Math.pow(2, zoom);
        double sin = Math.sin(Math.toRadians(target.latitude));
        double x = (target.longitude + 180) / 360 * world + point.x - width / 2.0;
        double y = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * world + point.y - height / 2.0;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / world))));
        return new LatLng(latitude, x / world * 360 - 180);
    }
}
