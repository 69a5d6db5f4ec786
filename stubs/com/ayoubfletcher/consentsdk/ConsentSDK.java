/*
 * Stand-in for the consent-form library (part of the ad service, not served here): no consent
 * form is ever needed, so callers go on at once.
 */
package com.ayoubfletcher.consentsdk;

import android.app.Dialog;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public class ConsentSDK {
    /** The ad request that carries the stored consent. */
    public static AdRequest getAdRequest(Context context) {
        return new AdRequest.Builder().build();
    }

    /** Whether the user must be asked for consent: never. */
    public static boolean isUserLocationWithinEea(Context context) {
        return false;
    }

    /** Shows the form: there is none, and isUserLocationWithinEea() never asks for it. */
    public void checkConsent(ConsentCallback callback) {
    }

    public static class Builder {
        /** The form's dialog, while shown: never. */
        public static Dialog consentDialog;

        public Builder(Context context) {
        }

        public Builder addCustomLogTag(String tag) {
            return this;
        }

        public Builder addPrivacyPolicy(String privacyUrl) {
            return this;
        }

        public Builder addPublisherId(String publisherId) {
            return this;
        }

        public ConsentSDK build() {
            return new ConsentSDK();
        }
    }

    /** The user's answer to the form. */
    public abstract static class ConsentCallback {
        public abstract void onResult(boolean isRequestLocationInEeaOrUnknown);
    }
}
