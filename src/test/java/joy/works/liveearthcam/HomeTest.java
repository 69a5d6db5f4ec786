/*
 * Drives Home: the permission request it makes at start, the logo when offline, the "more" menu
 * with share, rate and privacy, the dialogs shown while location is off, and the Exit screen.
 * startHome grants the location permissions and drops the permission activity that Home starts. A
 * nested Robolectric shadow of the consent SDK makes the consent form count as asked, so one test
 * can check that Home still works while it waits for an answer.
 */
package joy.works.liveearthcam;

import static joy.works.liveearthcam.AppDriver.app;
import static joy.works.liveearthcam.AppDriver.opened;
import static joy.works.liveearthcam.AppDriver.setLocationOn;
import static joy.works.liveearthcam.AppDriver.startHome;
import static joy.works.liveearthcam.AppDriver.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.ayoubfletcher.consentsdk.ConsentSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @Test
    public void startAsksForStorageAndLocationAndADeniedOneClosesHome() {
        Home home = startHome();

        // The request uses code 101 and four permissions, with fine location last; the result
        // arrays below follow the same order.
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertEquals(101, request.requestCode);
        assertEquals(4, request.requestedPermissions.length);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[3]);
        // Online, the logo stays invisible and the native ad frame is hidden.
        assertEquals(View.INVISIBLE, home.findViewById(R.id.ivlogo).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.flNativeAds).getVisibility());

        // All four granted (PERMISSION_GRANTED is 0) leaves Home open; a single denial, here at
        // index 1, makes it finish.
        home.onRequestPermissionsResult(101, request.requestedPermissions,
                new int[]{0, 0, 0, PackageManager.PERMISSION_GRANTED});
        assertFalse(home.isFinishing());
        home.onRequestPermissionsResult(101, request.requestedPermissions,
                new int[]{0, PackageManager.PERMISSION_DENIED, 0, 0});
        assertTrue(home.isFinishing());
    }

    @Test
    public void offlineTheLogoShows() {
        AppDriver.goOffline();
        Home home = startHome();

        assertEquals(View.VISIBLE, home.findViewById(R.id.ivlogo).getVisibility());
    }

    @Test
    public void moreShowsAndHidesShareRateAndPrivacy() {
        Home home = startHome();
        View share = home.findViewById(R.id.ivshare);

        // The first tap on "more" shows share, rate and privacy on the more_bg background. The
        // second tap hides them and clears the background. Tapping share also closes the menu.
        tap(home, R.id.ivmore);
        assertTrue(share.isShown());
        assertTrue(home.findViewById(R.id.ivrate).isShown());
        assertTrue(home.findViewById(R.id.ivprivacy).isShown());
        assertEquals(R.drawable.more_bg,
                shadowOf(home.findViewById(R.id.lmore).getBackground()).getCreatedFromResId());

        tap(home, R.id.ivmore);
        assertFalse(share.isShown());
        assertNull(home.findViewById(R.id.lmore).getBackground());

        tap(home, R.id.ivmore);
        tap(home, R.id.ivshare);
        assertFalse(home.findViewById(R.id.ivprivacy).isShown());
    }

    @Test
    public void rateOpensTheStorePageOrItsWebLink() {
        Home home = startHome();
        tap(home, R.id.ivmore);
        tap(home, R.id.ivrate);
        assertEquals(Uri.parse("market://details?id=joy.works.liveearthcam"),
                shadowOf(home).getNextStartedActivity().getData());

        // Without a store app only the web link can be opened.
        Uri web = Uri.parse("http://play.google.com/store/apps/details?id=joy.works.liveearthcam");
        // Only the web-link intent is registered, to a browser. With checkActivities on, starting
        // an intent that no activity resolves throws, so the store link fails and Home opens the
        // web link instead.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
        shadowOf(app()).checkActivities(true);
        tap(home, R.id.ivrate);
        assertEquals(web, shadowOf(home).getNextStartedActivity().getData());
    }

    @Test
    public void shareOffersTheAppsNameAndStoreLink() {
        Home home = startHome();
        tap(home, R.id.ivmore);
        tap(home, R.id.ivshare);

        // The share text is wrapped in a chooser; the inner intent carries the app's name and its
        // https store link.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.contains("Live Earth Cam"));
        assertTrue(text.contains("https://play.google.com/store/apps/details?id=joy.works.liveearthcam"));
    }

    @Test
    public void withLocationOffEachBigButtonAsksToEnableIt() {
        setLocationOn(false);
        Home home = startHome();

        // With location off, each of the four buttons shows a dialog and starts nothing; cancel
        // dismisses the dialog.
        for (int button : new int[]{R.id.ivmap, R.id.ivcams, R.id.ivcat, R.id.ivsloc}) {
            tap(home, button);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertNull(shadowOf(home).getNextStartedActivity());
            dialog.findViewById(R.id.lcancel).performClick();
            assertFalse(dialog.isShowing());
        }

        // The dialog's OK button dismisses it and opens the location settings.
        tap(home, R.id.ivcams);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.lok).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());
    }

    @Test
    public void backAsksToExitAndYesClosesTheApp() {
        Home home = startHome();
        // Back on Home opens Exit and does not finish Home; "yes" on Exit finishes Exit.
        home.onBackPressed();
        Exit exit = opened(home, Exit.class);
        assertFalse(home.isFinishing());

        tap(exit, R.id.ivyes);

        assertTrue(exit.isFinishing());
    }

    /** The consent form is up and the user has not answered it yet. */
    @Implements(ConsentSDK.class)
    public static class ConsentAsked {
        /**
         * Returning true for every context makes the SDK take the user to be within the EEA, the
         * case in which it asks for consent.
         */
        @Implementation
        protected static boolean isUserLocationWithinEea(Context context) {
            return true;
        }
    }

    /**
     * The consent SDK's package is listed as instrumented so that Robolectric can apply the shadow
     * to its class.
     */
    @Test
    @Config(shadows = ConsentAsked.class, instrumentedPackages = "com.ayoubfletcher.consentsdk")
    public void whileConsentIsAskedBackAndTheButtonsStillWork() {
        setLocationOn(true);
        Home home = startHome();
        // While consent is being asked, Home makes no permission request, yet its buttons and Back
        // still open their screens.
        assertNull(shadowOf(home).getLastRequestedPermission());

        tap(home, R.id.ivcams);
        opened(home, CameraList.class);
        home.onBackPressed();
        opened(home, Exit.class);
    }

    @Test
    public void noAndBackOnExitReturnHome() {
        Home home = startHome();
        home.onBackPressed();
        Exit exit = opened(home, Exit.class);

        // "No" starts Home again in a new task; Back on Exit does the same and leaves Exit
        // unfinished.
        tap(exit, R.id.ivno);
        Intent again = shadowOf(exit).getNextStartedActivity();
        assertEquals(Home.class.getName(), again.getComponent().getClassName());
        assertTrue((again.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        exit.onBackPressed();
        assertEquals(Home.class.getName(), shadowOf(exit).getNextStartedActivity().getComponent().getClassName());
        assertFalse(exit.isFinishing());
    }
}
