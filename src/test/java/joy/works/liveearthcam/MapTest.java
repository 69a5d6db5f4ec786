/*
 * Opens MapActivity from Home and checks the camera markers, marker and info-window taps, the
 * map-type dialog, location updates and the my-location button. The tests read the map's markers,
 * listeners, icon and info window straight from its fields. fix() delivers a network location
 * through the shadow LocationManager; ShareLocationTest reuses fix() and assertTarget().
 */
package joy.works.liveearthcam;

import static joy.works.liveearthcam.AppDriver.opened;
import static joy.works.liveearthcam.AppDriver.setLocationOn;
import static joy.works.liveearthcam.AppDriver.startHome;
import static joy.works.liveearthcam.AppDriver.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import joy.works.liveearthcam.util.CameraInfo;

@RunWith(RobolectricTestRunner.class)
public class MapTest {
    private MapActivity screen;
    private GoogleMap map;

    @Before
    public void openTheMapFromHome() {
        setLocationOn(true);
        Home home = startHome();
        tap(home, R.id.ivmap);
        screen = opened(home, MapActivity.class);
        map = screen.map;
    }

    /**
     * Idles the main looper for a second, then sets the time and elapsed realtime so the location
     * is complete and current. After simulating it, fix() idles again so the screen's listener
     * runs.
     */
    static void fix(double latitude, double longitude) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        LocationManager manager = (LocationManager) AppDriver.app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).simulateLocation(location);
        AppDriver.idle();
    }

    /**
     * Compares the camera target to within 1e-9 degrees.
     */
    static void assertTarget(GoogleMap map, double latitude, double longitude) {
        LatLng target = map.getCameraPosition().target;
        assertEquals(latitude, target.latitude, 1e-9);
        assertEquals(longitude, target.longitude, 1e-9);
    }

    @Test
    public void everyCameraHasAMarkerOnAHybridMap() {
        // There is one marker per camera, in the same order as the camera list, so index 2 is
        // Venice. The icon is 49 px wide, and type 4 is GoogleMap.MAP_TYPE_HYBRID.
        assertEquals(7, map.markers.size());
        Marker venice = map.markers.get(2);
        assertEquals("Grand Canal, Venice", ((CameraInfo) venice.getTag()).getAreaName());
        assertEquals(45.4408, venice.getPosition().latitude, 1e-9);
        assertEquals(49, venice.icon.bitmap.getWidth());
        assertEquals(4, map.getMapType());
    }

    @Test
    public void aMarkerTapCentresOnItAndShowsItsAreaName() {
        Marker bondi = map.markers.get(4);

        // The listener returns true, which consumes the click. It centres the camera on the marker
        // and fills the info window's area text.
        assertTrue(map.onMarkerClickListener.onMarkerClick(bondi));

        assertTarget(map, -33.8915, 151.2767);
        assertEquals("Bondi Beach, Sydney", ((TextView) bondi.infoWindow.findViewById(R.id.tvarea)).getText().toString());
    }

    @Test
    public void anInfoWindowTapPlaysThatCameraAndOfflineOnlyToasts() {
        Marker niagara = map.markers.get(5);

        // Marker 5 is Niagara Falls; tapping its info window starts Play with that camera's id.
        // Offline, it only shows a toast.
        map.onInfoWindowClickListener.onInfoWindowClick(niagara);
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(Play.class.getName(), play.getComponent().getClassName());
        assertEquals("Niagara0006", play.getStringExtra("urlid"));

        AppDriver.goOffline();
        map.onInfoWindowClickListener.onInfoWindowClick(niagara);
        assertEquals("Please Check Internet Connection !", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void theMapTypeDialogSetsNormalSatelliteTerrainAndHybrid() {
        int[] choices = {R.id.tvmtnormal, R.id.tvmtsatellite, R.id.tvmtterrain, R.id.tvmthybrid};
        // Types 1 to 4 are GoogleMap's normal, satellite, terrain and hybrid, in the same order as
        // the choices array, so choices[type - 1] picks the matching text view.
        for (int type = 1; type <= 4; type++) {
            tap(screen, R.id.ivmaptype);
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(choices[type - 1]).performClick();
            assertFalse(dialog.isShowing());
            assertEquals(type, map.getMapType());
        }
    }

    @Test
    public void backLeavesTheMapAndItsLocationUpdatesStop() {
        // The screen is destroyed before any fix arrives. A later fix leaving lastLatLng null
        // shows that its location listener was removed.
        AppDriver.backFromLastOpened();

        fix(48.8566, 2.3522);
        assertNull(screen.lastLatLng);
    }

    @Test
    public void theFirstFixCentresTheMapAndMyLocationReturnsToTheLastFix() {
        // Before any fix, my location leaves the camera at 0,0.
        tap(screen, R.id.ivmyloc);
        assertTarget(map, 0, 0);

        // The first fix centres the map on it, at zoom max − 4.
        fix(48.8566, 2.3522);
        assertTarget(map, 48.8566, 2.3522);
        assertEquals(map.getMaxZoomLevel() - 4, map.getCameraPosition().zoom, 0);

        // After a tap on marker 0 (Times Square), a second fix does not move the camera, which
        // stays at 40.7580, −73.9855. Only the first fix centres the map, and my location then
        // returns to the latest fix.
        map.onMarkerClickListener.onMarkerClick(map.markers.get(0));
        fix(51.5074, -0.1278);
        assertTarget(map, 40.7580, -73.9855);

        tap(screen, R.id.ivmyloc);
        assertTarget(map, 51.5074, -0.1278);
    }
}
