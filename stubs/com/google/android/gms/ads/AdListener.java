/*
 * Stand-in for Google Mobile Ads (an ad service, not served here): since no ad ever loads or
 * closes, nothing calls these.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
