/*
 * Opens ShareLocation from Home with GeocodingServer in place of Geocoder, and checks the address
 * lookup when a finger lifts, search, copy, share, traffic, map type and my location.
 * GeocodingServer keeps its places in static fields, so each test resets it and then gives it two
 * places. liftFingerFrom sends an ACTION_UP to the map fragment's container, which starts a lookup
 * of the address under the map centre.
 */
package joy.works.liveearthcam;

import static joy.works.liveearthcam.AppDriver.app;
import static joy.works.liveearthcam.AppDriver.idle;
import static joy.works.liveearthcam.AppDriver.setLocationOn;
import static joy.works.liveearthcam.AppDriver.startHome;
import static joy.works.liveearthcam.AppDriver.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.android.gms.maps.GoogleMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GeocodingServer.class)
public class ShareLocationTest {
    private ShareLocation screen;
    private GoogleMap map;
    private EditText box;

    @Before
    public void openShareLocationFromHome() {
        // Null Island at 0.01, 0.01 is the known place nearest the map's starting centre of 0, 0.
        GeocodingServer.reset();
        GeocodingServer.knows("Null Island", 0.01, 0.01);
        GeocodingServer.knows("Eiffel Tower, Champ de Mars, Paris", 48.8584, 2.2945);
        setLocationOn(true);
        Home home = startHome();
        tap(home, R.id.ivsloc);
        screen = AppDriver.opened(home, ShareLocation.class);
        map = screen.googleMap;
        box = screen.findViewById(R.id.etaddress);
    }

    /**
     * A single ACTION_UP at 10, 10 stands for the end of a drag; idling afterwards runs the lookup
     * and its result.
     */
    private static void liftFingerFrom(ShareLocation screen) {
        long now = SystemClock.uptimeMillis();
        screen.mapFragment.mapContainer.dispatchTouchEvent(
                MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        idle();
    }

    private void search(String text) {
        box.setText(text);
        tap(screen, R.id.ivsearch);
    }

    @Test
    public void liftingAFingerShowsTheAddressUnderTheCentre() throws InterruptedException {
        // The lookup may wait on the network, so the app gives it to a background thread.
        ExecutorService background = Executors.newSingleThreadExecutor();
        // Replaces AppDriver's run-at-once executor with a real thread. shutdown() and
        // awaitTermination() wait up to five seconds for the lookup, then idle() delivers its
        // result on the main thread.
        ShadowPausedAsyncTask.overrideExecutor(background);
        liftFingerFrom(screen);
        background.shutdown();
        assertTrue(background.awaitTermination(5, TimeUnit.SECONDS));
        idle();

        assertNotSame(Looper.getMainLooper().getThread(), GeocodingServer.askedOn);
        // From the centre 0, 0, Null Island is about 0.014 degrees away, far nearer than Paris.
        assertEquals("Null Island", box.getText().toString());
    }

    @Test
    public void backLeavesTheScreenAndItsLocationUpdatesStop() {
        AppDriver.backFromLastOpened();

        MapTest.fix(51.5074, -0.1278);
        assertNull(screen.myLatLng);
    }

    @Test
    public void withoutAGeocoderOrACentreTheBoxSaysSo() {
        // This screen is built with create, start and resume only, without setup(), and the test
        // expects it to have no centre point yet.
        ShareLocation early = Robolectric.buildActivity(ShareLocation.class).create().start().resume().get();
        idle();
        liftFingerFrom(early);
        assertEquals(early.getString(R.string.center_point_not_found),
                ((EditText) early.findViewById(R.id.etaddress)).getText().toString());

        // With isPresent() false, the box reports that the geocoder is not available.
        GeocodingServer.present = false;
        liftFingerFrom(screen);
        assertEquals(screen.getString(R.string.geocoder_not_available), box.getText().toString());
    }

    @Test
    public void searchPutsAMarkerAtTheFirstMatchAndGoesThere() {
        // GeocodingServer matches a lowercased substring, so "eiffel tower" finds the Paris entry.
        // The marker and camera go there at zoom max − 6, and the progress bar ends up hidden.
        search("eiffel tower");

        assertEquals(1, map.markers.size());
        assertEquals(48.8584, map.markers.get(0).getPosition().latitude, 1e-9);
        assertEquals(2.2945, map.getCameraPosition().target.longitude, 1e-9);
        assertEquals(map.getMaxZoomLevel() - 6, map.getCameraPosition().zoom, 0);
        assertEquals(View.GONE, screen.findViewById(R.id.relpbar).getVisibility());

        // A new search takes the old marker away.
        search("Null Island");
        assertEquals(0.01, map.markers.get(0).getPosition().latitude, 1e-9);
        assertEquals(1, map.markers.size());
    }

    @Test
    public void searchWithNoMatchToastsAndAnEmptyBoxDoesNothing() {
        // A search with no match shows a toast and adds no marker; an empty box shows no toast at
        // all.
        search("Atlantis");
        assertEquals("Location not found", ShadowToast.getTextOfLatestToast());
        assertEquals(0, map.markers.size());

        ShadowToast.reset();
        search("");
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void copyPutsTheAddressOnTheClipboard() {
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        // With an empty box, copy shows a toast and leaves the clipboard empty.
        tap(screen, R.id.ivcopy);
        assertEquals("No text to copy", ShadowToast.getTextOfLatestToast());
        assertFalse(clipboard.hasPrimaryClip());

        box.setText("Champ de Mars, Paris");
        tap(screen, R.id.ivcopy);
        assertEquals("Text Copied", ShadowToast.getTextOfLatestToast());
        assertEquals("Champ de Mars, Paris", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void shareSendsAMapsLinkForTheCentreOnceItWasLookedUp() {
        // Share starts nothing before any lookup. After the search and a finger lift, the link
        // holds the centre, 48.8584, 2.2945, and the pattern also accepts longer digit tails.
        tap(screen, R.id.ivoption);
        assertNull(shadowOf(screen).getNextStartedActivity());

        search("Eiffel");
        liftFingerFrom(screen);
        tap(screen, R.id.ivoption);

        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String link = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(link, link.matches("http://maps\\.google\\.com/maps\\?q=48\\.858\\d*,2\\.29\\d*"));
    }

    @Test
    public void trafficTurnsOnAndOffWithItsIcon() {
        ImageView traffic = screen.findViewById(R.id.ivtraffic);

        // Each tap toggles traffic and swaps the icon: trafic_start when on, trafic_stop when off.
        tap(screen, R.id.ivtraffic);
        assertTrue(map.isTrafficEnabled());
        assertEquals(R.drawable.trafic_start, shadowOf(traffic.getDrawable()).getCreatedFromResId());

        tap(screen, R.id.ivtraffic);
        assertFalse(map.isTrafficEnabled());
        assertEquals(R.drawable.trafic_stop, shadowOf(traffic.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void mapTypeAndMyLocationWorkAsOnTheCameraMap() {
        // The map starts as hybrid (4), and "terrain" sets 3. Unlike MapActivity, a fix does not
        // move the camera here, but my location then goes to that fix.
        assertEquals(4, map.getMapType());
        tap(screen, R.id.ivsmaptype);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tvmtterrain).performClick();
        assertEquals(3, map.getMapType());

        MapTest.fix(51.5074, -0.1278);
        MapTest.assertTarget(map, 0, 0);
        tap(screen, R.id.ivmyloc);
        MapTest.assertTarget(map, 51.5074, -0.1278);
    }
}
