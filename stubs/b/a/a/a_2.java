/*
 * Stand-in for the consent-form library (part of the ad service, not served here): no consent
 * form is ever needed, so callers go on at once.
 */
package b.a.a;

import android.app.Dialog;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public class a_2 {
    /** The ad request that carries the stored consent. */
    public static AdRequest a(Context context) {
        return new AdRequest.Builder().build();
    }

    /** Whether the user must be asked for consent: never. */
    public static boolean d(Context context) {
        return false;
    }

    /** Shows the form: there is none, and d() never asks for it. */
    public void a(g_2 callback) {
    }

    /** Builds the consent form. */
    public static class f_2 {
        /** The form's dialog, while shown: never. */
        public static Dialog g;

        public f_2(Context context) {
        }

        /** Log tag. */
        public f_2 a(String tag) {
            return this;
        }

        /** Privacy policy link. */
        public f_2 b(String privacyUrl) {
            return this;
        }

        /** Publisher id. */
        public f_2 c(String publisherId) {
            return this;
        }

        public a_2 a() {
            return new a_2();
        }
    }

    /** The user's answer to the form. */
    public interface g_2 {
        void a(boolean userPrefersAdFree);
    }
}
