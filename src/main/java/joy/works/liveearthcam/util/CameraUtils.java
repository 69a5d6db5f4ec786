/*
 * Collects static helpers used across the app: screen size, sharing, toasts and console logging,
 * clipboard, network and GPS checks, store links and drawable-to-bitmap. It also holds three
 * loaders that read the bundled cams database. Each loader builds its own CameraDatabaseHelper,
 * lets it copy the asset database if the file is missing, opens it, runs one query through the
 * helper, turns the cursor rows into a list and closes the helper, so nothing stays open between
 * calls. The column constants must match the table in the asset database, and the loaders read
 * cursor columns by their place in the projection.
 */
package joy.works.liveearthcam.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.widget.Toast;

import java.util.ArrayList;

import joy.works.liveearthcam.R;

public class CameraUtils {

    /**
     * Table and column names used in the projections below; each column's cursor index is its
     * place in the projection array, not in the table.
     */
    public static String TABLE_CAMS = "cams";
    public static String COLUMN_ID = "id";
    public static String COLUMN_AREA_NAME = "area_name";
    public static String COLUMN_VIDEO_URL = "video_url";
    public static String COLUMN_LATITUDE = "latitude";
    public static String COLUMN_LONGITUDE = "longitude";
    public static String COLUMN_FAV = "fav";
    public static String COLUMN_CATEGORY = "category";

    public static int getScreenWidth(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return displayMetrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return displayMetrics.heightPixels;
    }

    /*Method for share text from app*/
    public static void shareText(Context context, String text) {
        // ACTION_SEND with text/plain, wrapped in a chooser so the user picks the target app each
        // time.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // The context must be able to start an activity, because no FLAG_ACTIVITY_NEW_TASK is
        // added here.
        context.startActivity(Intent.createChooser(intent, "Share Result"));
    }

    /*Show message as toast*/
    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /*Log message with debug tag*/
    public static void logDebug(String message) {
        // Writes to standard output, which Android routes to logcat under the tag System.out.
        System.out.println("AAA : " + message);
    }

    /*Log message with tag as first parameter*/
    public static void logWithTag(String TAG, String message) {
        System.out.println(TAG + " : " + message);
    }

    /*Load camera data from db*/
    public static ArrayList<CameraInfo> loadCameras(Context context) {
        // Each call builds a new helper, copies the database on first run, and closes it before
        // returning. If opening fails, the query below gives no cursor and the list stays empty.
        ArrayList<CameraInfo> cameras = new ArrayList<>();
        CameraDatabaseHelper databaseHelper = new CameraDatabaseHelper(context);
        try {
            // createDatabase must run before openDatabase, because openDatabase opens the file
            // path directly and needs the asset copy to be in place.
            databaseHelper.createDatabase();
            databaseHelper.openDatabase();
        } catch (Exception e) {
            e.printStackTrace();
            CameraUtils.logWithTag("DDD", e.toString());
        }

        // No selection is given, so every row of the cams table is read.
        Cursor cursor =
                databaseHelper.query(
                        false
                        , TABLE_CAMS,
                        new String[]{
                                COLUMN_ID,
                                COLUMN_AREA_NAME,
                                COLUMN_VIDEO_URL,
                                COLUMN_LATITUDE,
                                COLUMN_LONGITUDE,
                                COLUMN_FAV,
                                COLUMN_CATEGORY},
                        null,

                        null,

                        null,
                        null,
                        null,
                        null
                );
        if (cursor != null) {
            // moveToFirst returns false on an empty result, so the do-while body runs only when
            // there is at least one row.
            if (cursor.moveToFirst()) {
                do {
                    CameraInfo cameraInfo = new CameraInfo();
                    cameraInfo.setId(cursor.getInt(0));
                    cameraInfo.setAreaName(cursor.getString(1));
                    cameraInfo.setVideoUrl(cursor.getString(2));
                    // Coordinates are read as text and parsed. A null value throws
                    // NullPointerException and a non-numeric one throws NumberFormatException,
                    // either of which ends the load.
                    cameraInfo.setLatitude(Double.parseDouble(cursor.getString(3)));
                    cameraInfo.setLongitude(Double.parseDouble(cursor.getString(4)));
                    cameraInfo.setFav(cursor.getInt(5));
                    cameraInfo.setCategory(cursor.getString(6));
                    cameras.add(cameraInfo);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        // Closing the helper closes both the connection opened by openDatabase and the helper's
        // own connection.
        databaseHelper.close();
        return cameras;
    }

    /*Load cams categories from db*/
    public static ArrayList<String> loadCategories(Context context) {
        ArrayList<String> categories = new ArrayList<>();
        // Follows the same load sequence as loadCameras, but the query is distinct on the category
        // column, so each category appears once; a null category comes back as a single null
        // entry.
        CameraDatabaseHelper databaseHelper = new CameraDatabaseHelper(context);
        try {
            databaseHelper.createDatabase();
            databaseHelper.openDatabase();
        } catch (Exception e) {
            e.printStackTrace();
            CameraUtils.logWithTag("DDD", e.toString());
        }

        Cursor cursor =
                databaseHelper.query(
                        true
                        , TABLE_CAMS,
                        new String[]{
                                COLUMN_CATEGORY},
                        null,

                        null,

                        null,
                        null,
                        null,
                        null
                );
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    // Column 0 is category, the only column in the projection.
                    categories.add(cursor.getString(0));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        databaseHelper.close();
        return categories;
    }

    /*Load cams from db based on category*/
    public static ArrayList<CameraInfo> loadCamerasByCategory(Context context, final String selectedCategory) {
        ArrayList<CameraInfo> cameras = new ArrayList<>();
        // Follows the same sequence again, with the category passed as a bound selection argument
        // instead of being joined into the SQL, so quotes in it need no escaping.
        CameraDatabaseHelper databaseHelper = new CameraDatabaseHelper(context);
        try {
            databaseHelper.createDatabase();
            databaseHelper.openDatabase();
        } catch (Exception e) {
            e.printStackTrace();
            CameraUtils.logWithTag("DDD", e.toString());
        }

        Cursor cursor =
                databaseHelper.query(
                        false
                        , TABLE_CAMS,
                        new String[]{
                                COLUMN_ID,
                                COLUMN_AREA_NAME,
                                COLUMN_VIDEO_URL,
                                COLUMN_LATITUDE,
                                COLUMN_LONGITUDE,
                                COLUMN_FAV,
                                COLUMN_CATEGORY},
                        COLUMN_CATEGORY + "=?",

                        new String[]{selectedCategory},

                        null,
                        null,
                        null,
                        null
                );
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    CameraInfo cameraInfo = new CameraInfo();
                    cameraInfo.setId(cursor.getInt(0));
                    cameraInfo.setAreaName(cursor.getString(1));
                    cameraInfo.setVideoUrl(cursor.getString(2));
                    cameraInfo.setLatitude(Double.parseDouble(cursor.getString(3)));
                    cameraInfo.setLongitude(Double.parseDouble(cursor.getString(4)));
                    cameraInfo.setFav(cursor.getInt(5));
                    cameraInfo.setCategory(cursor.getString(6));
                    cameras.add(cameraInfo);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        databaseHelper.close();
        return cameras;
    }

    public static void copyToClipboard(Context context, String textToCopy) {
        ClipboardManager clipboard = (ClipboardManager)
                context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            // An empty string only shows a toast and leaves the clipboard as it was; a null
            // textToCopy throws on equals.
            if (!textToCopy.equals("")) {
                // The label is the clip's description, not the copied text.
                ClipData clip = ClipData.newPlainText("label", textToCopy);
                clipboard.setPrimaryClip(clip);
                CameraUtils.logDebug("Text Copied");
                CameraUtils.showToast(context, "Text Copied");
            } else {
                CameraUtils.showToast(context, "No text to copy");
            }
        } else {
            CameraUtils.showToast(context, "Error while text copy");
        }
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo is null when there is no default network, so the null check has to
        // come before isConnected.
        return conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isConnected();
    }

    public static void openPlayStore(Context context) {
        try {
            // The market scheme opens the Play Store app; when no app handles it, startActivity
            // throws ActivityNotFoundException and the web URL is tried instead.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
        } catch (Exception e1) {
            // If no app handles the web URL either, this exception is not caught.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
        }
    }

    public static void shareApp(Context context) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, "Have a look at " + context.getString(R.string.app_name) + " app ");
            // The app name is taken from R.string.app_name, and the link is built from the package
            // name of the running app.
            intent.putExtra(Intent.EXTRA_TEXT, "Hey Check out this new " + context.getString(R.string.app_name) + " App - " + context.getString(R.string.app_name) + " \n" + "Available on Google play store," +
                    "You can also download it from " + '"' + "https://play.google.com/store/apps/details?id=" + context.getPackageName() + '"');
            context.startActivity(Intent.createChooser(intent, "Share via"));
        } catch (Exception ignored) {
        }
    }

    public static Bitmap drawableToBitmap(Drawable drawable, int width, int height) {
        // Draws the drawable stretched to exactly width by height in a new ARGB_8888 bitmap at 4
        // bytes per pixel, so 100x100 takes 40000 bytes. Both sizes must be positive, or
        // createBitmap throws.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // setBounds changes the drawable's own bounds, and they stay changed after this call.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    public static boolean isGpsEnabled(Context context) {
        boolean gps_enabled = false;
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager != null) {
            // Only the GPS provider is checked, and the result stays false when the location
            // service is unavailable.
            gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        }
        return gps_enabled;
    }
}
