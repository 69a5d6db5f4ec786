package joy.works.liveearthcam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

/**
 * Runs the app as a user would: starts Home from the launcher intent and opens the screens that
 * the app itself starts. Background tasks run at once, so a screen is filled when it is set up.
 */
final class AppDriver {
    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void setLocationOn(boolean on) {
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, on);
    }

    static void goOffline() {
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
    }

    static Home startHome() {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        Home home = Robolectric.buildActivity(Home.class, launch).setup().get();
        // Drops the permission request that Home starts with.
        shadowOf(app()).clearNextStartedActivities();
        return home;
    }

    /** Taps a view of the screen, as a finger would. */
    static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        idle();
    }

    /** A list of the screen, once the screen has been laid out and drawn. */
    static RecyclerView laidOut(Activity screen, int listId) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return screen.findViewById(listId);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen that the app started from the given one. */
    static <T extends Activity> T opened(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        lastOpened = screen;
        return screen.get();
    }

    private static ActivityController<? extends Activity> lastOpened;

    /** Back on the screen opened last; once it has finished, Android destroys it. */
    static void backFromLastOpened() {
        lastOpened.get().onBackPressed();
        assertTrue(lastOpened.get().isFinishing());
        lastOpened.pause().stop().destroy();
    }
}
