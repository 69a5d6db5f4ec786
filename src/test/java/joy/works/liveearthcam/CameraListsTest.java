/*
 * Checks the screens that list cameras, reached from Home through the all-cameras button or the
 * categories screen, and what a row tap does. Each test turns location on and starts Home through
 * AppDriver, which runs background tasks at once, so a list is filled as soon as its screen is set
 * up. rows() idles the main looper, then reads one text view from each row the RecyclerView has
 * laid out. Later tests pick rows by position, so they depend on the order that the first test
 * asserts.
 */
package joy.works.liveearthcam;

import static joy.works.liveearthcam.AppDriver.app;
import static joy.works.liveearthcam.AppDriver.laidOut;
import static joy.works.liveearthcam.AppDriver.opened;
import static joy.works.liveearthcam.AppDriver.setLocationOn;
import static joy.works.liveearthcam.AppDriver.startHome;
import static joy.works.liveearthcam.AppDriver.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import joy.works.liveearthcam.util.CameraDatabaseHelper;

@RunWith(RobolectricTestRunner.class)
public class CameraListsTest {
    private Home home;

    /**
     * Location is turned on before Home starts because, with it off, Home's big buttons show a
     * dialog instead of opening a screen.
     */
    @Before
    public void startWithLocationOn() {
        setLocationOn(true);
        home = startHome();
    }

    /**
     * Reads only the children that the RecyclerView has attached, so the result holds the rows
     * that fit the laid-out screen rather than every adapter item; a list with no items gives an
     * empty list.
     */
    private static List<String> rows(Activity screen, int listId, int textId) {
        RecyclerView list = laidOut(screen, listId);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return names;
    }

    /**
     * Taps Home's cameras button, then builds CameraList from the intent that Home started;
     * opened() fails if that intent names another class.
     */
    private CameraList allCams() {
        tap(home, R.id.ivcams);
        return opened(home, CameraList.class);
    }

    @Test
    public void allCamsListsEveryCameraOfTheDatabase() {
        CameraList list = allCams();

        // The bundled database holds seven cameras in this order; index 1 (Shibuya) and index 3
        // (Waikiki) are the rows tapped in other tests.
        assertEquals(List.of("Times Square, New York", "Shibuya Crossing, Tokyo", "Grand Canal, Venice",
                        "Waikiki Beach, Honolulu", "Bondi Beach, Sydney", "Niagara Falls",
                        "Old Faithful, Yellowstone"),
                rows(list, R.id.rcvcamera, R.id.tvcamname));
        // The progress bar is gone because the background load has already finished.
        assertEquals(View.GONE, list.findViewById(R.id.pbar).getVisibility());
    }

    @Test
    public void aCategoryTapListsOnlyThatCategorysCameras() {
        tap(home, R.id.ivcat);
        Categories categories = opened(home, Categories.class);
        assertEquals(List.of("Beaches", "Cities", "Nature"), rows(categories, R.id.rcvcategory, R.id.tvcname));

        // Child 2 is "Nature" in the order asserted above, so the list it opens holds only the two
        // nature cameras.
        laidOut(categories, R.id.rcvcategory).getChildAt(2).findViewById(R.id.linearcmain).performClick();
        CameraList list = opened(categories, CameraList.class);

        assertEquals(List.of("Niagara Falls", "Old Faithful, Yellowstone"),
                rows(list, R.id.rcvcamera, R.id.tvcamname));
    }

    @Test
    public void aCategoryWithNoCamerasListsNothing() {
        // Builds CameraList directly, with the extras that the category path uses, for a category
        // that has no rows; the screen should show nothing rather than fail.
        Intent intent = new Intent(home, CameraList.class)
                .putExtra("loadAll", false).putExtra("category", "Mountains");
        CameraList list = Robolectric.buildActivity(CameraList.class, intent).setup().get();

        assertEquals(List.of(), rows(list, R.id.rcvcamera, R.id.tvcamname));
    }

    @Test
    public void anOlderDatabaseIsReplacedByTheBundledOneWhenTheHelperUpgradesIt() {
        // The file is created at the path the helper uses, with one row of its own and version 9.
        // If the bundled database replaces it, All Cams shows seven rows and not "Old Cam".
        File file = app().getDatabasePath("earthcams.db");
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("CREATE TABLE cams (id INTEGER PRIMARY KEY, area_name TEXT, video_url TEXT,"
                + " latitude TEXT, longitude TEXT, fav INTEGER, category TEXT)");
        old.execSQL("INSERT INTO cams VALUES (1, 'Old Cam', 'cams/Old0001', '0', '0', 0, 'Old')");
        old.setVersion(9);
        old.close();

        CameraDatabaseHelper helper = new CameraDatabaseHelper(app());
        helper.getReadableDatabase();
        helper.close();

        assertEquals(7, rows(allCams(), R.id.rcvcamera, R.id.tvcamname).size());
    }

    @Test
    public void aCameraTapPlaysTheIdAtTheEndOfItsVideoUrl() {
        CameraList list = allCams();

        // Row 1 is Shibuya Crossing. The urlid is what follows the last slash of the video url, as
        // with 'cams/Old0001' giving 'Old0001'.
        laidOut(list, R.id.rcvcamera).getChildAt(1).findViewById(R.id.linearcammain).performClick();

        Intent play = shadowOf(list).getNextStartedActivity();
        assertEquals(Play.class.getName(), play.getComponent().getClassName());
        assertEquals("Shibuya0002", play.getStringExtra("urlid"));
    }

    @Test
    public void offlineACameraTapOnlyShowsAToast() {
        CameraList list = allCams();
        // The network goes away only after the list has loaded, so just the row tap sees no
        // connection.
        AppDriver.goOffline();

        laidOut(list, R.id.rcvcamera).getChildAt(0).findViewById(R.id.linearcammain).performClick();

        assertEquals("Please Check Internet Connection !", ShadowToast.getTextOfLatestToast());
        // With no connection, no activity is started and the list stays open.
        assertNull(shadowOf(list).getNextStartedActivity());
        assertFalse(list.isFinishing());
    }
}
