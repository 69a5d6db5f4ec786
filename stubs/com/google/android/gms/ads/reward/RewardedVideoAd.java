/*
 * Stand-in for Google Mobile Ads (an ad service, not served here): a rewarded ad that never loads.
 */
package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
    /** Clears the reward listener. */
    public void O() {
    }

    public void loadAd(String adUnitId, AdRequest request) {
    }

    /** Resume. */
    public void a(Context context) {
    }

    /** Destroy. */
    public void b(Context context) {
    }

    /** Pause. */
    public void c(Context context) {
    }
}
