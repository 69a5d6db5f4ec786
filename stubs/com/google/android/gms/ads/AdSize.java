/*
 * Stand-in for Google Mobile Ads (an ad service, not served here).
 */
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    /** The anchored adaptive banner size for a width in dp. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerSize(Context context, int width) {
        return new AdSize();
    }
}
