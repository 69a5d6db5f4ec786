package joy.works.liveearthcam.util;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the bundled earthcams.db from assets into the app's databases directory, then opens that
 * file directly.
 */
public class CameraDatabaseHelper extends SQLiteOpenHelper {
    private static String DB_NAME = "earthcams.db";
    String databasePath = null;
    SQLiteDatabase database;
    Context context;

    public CameraDatabaseHelper(Context context) {
        super(context, DB_NAME, null, 10);

        // On API 17 and up the path comes from dataDir; before that it is built from the package
        // name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            databasePath = context.getApplicationInfo().dataDir + "/databases/";
        } else {
            databasePath = "/data/data/" + context.getPackageName() + "/databases/";
        }
        this.context = context;
    }

    private Boolean checkDatabase() {
        Boolean dbExist = false;
        String dbPath = databasePath + DB_NAME;
        try {
            File dbFile = new File(dbPath);
            if (dbFile.exists()){
                CameraUtils.logDebug("exists");

            }else {
                CameraUtils.logDebug("Not exists");
            }
            dbExist = dbFile.exists();

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return dbExist;
    }

    private void copyDatabase() throws IOException {
        //Open your local db as the input stream
        InputStream assetInputStream = this.context.getAssets().open(DB_NAME);
        // Written beside the database and then renamed over it, so that a connection still open
        // on the old file (onUpgrade) writes nothing into the new one.
        String outputPath = databasePath + DB_NAME + ".copy";

        //Open the empty db as the output stream
        OutputStream databaseOutputStream = new FileOutputStream(outputPath);

        //transfer bytes from the inputfile to the outputfile
        byte[] buffer = new byte[10];
        // Copies in 10-byte chunks. read returns -1 at end of stream, which stops the loop.
        int length;
        while ((length = assetInputStream.read(buffer)) > 0) {
            databaseOutputStream.write(buffer, 0, length);
        }

        databaseOutputStream.flush();
        databaseOutputStream.close();
        assetInputStream.close();
        new File(outputPath).renameTo(new File(databasePath + DB_NAME));
    }

    /**
     * The copy only happens when the file is missing. getReadableDatabase runs first so the
     * databases directory exists. A failed copy is printed and the empty file removed, so the next
     * load copies again.
     */
    public void createDatabase() {
        Boolean dbExist = checkDatabase();
        if (!dbExist) {
            this.getReadableDatabase();
            try {
                copyDatabase();
            } catch (IOException e) {
                e.printStackTrace();
                new File(databasePath + DB_NAME).delete();
            }
        }
    }

    public void openDatabase() {
        try {
            String dbPath = databasePath + DB_NAME;

            // NO_LOCALIZED_COLLATORS lets the bundled file open without a locale metadata table.
            // If opening fails, a toast is shown and database stays unset.
            database = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);

        } catch (Exception e) {
            CameraUtils.showToast(context,e.toString());
        }
    }

    /**
     * Closes the directly opened database as well as any connection the helper opened.
     */
    @Override
    public synchronized void close() {


        if (database != null) {
            database.close();
        }

        super.close();

    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        // Keeps helper-opened connections out of write-ahead logging.
        db.disableWriteAheadLogging();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion < newVersion) {
            try {
                copyDatabase();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * having, orderBy and limit are not passed on, so rows come back in SQLite's own order. When
     * openDatabase failed there is no cursor.
     */
    public Cursor query(Boolean distinct, String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        Log.d("DATA",table+columns);
        if (database == null) {
            return null;
        }
        return database.query(distinct, table, columns, selection, selectionArgs, groupBy, null, null, null);
    }
}
