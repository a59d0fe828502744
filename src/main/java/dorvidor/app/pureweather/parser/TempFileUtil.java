/*
 * Builds the local area table from a bundled CSV and names the file for the drawer header image.
 * loadAreas swaps the table inside one transaction, so a read failure part way through leaves the
 * old rows.
 */
package dorvidor.app.pureweather.parser;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Files the app writes for itself: the area database, built from the areas.csv asset, and the
 * home screen's drawer image.
 */
public class TempFileUtil {

    /**
     * Replaces the area database (area.db, table area) with the rows of assets/areas.csv, one
     * "id,province,city,district,hot" line each; hot is 1 for the cities offered before a search.
     * Returns false when the asset cannot be read, leaving the old rows in place.
     */
    public static boolean loadAreas(Context context) {
        // The database opened here is closed in the outer finally on every path, including a
        // failed asset open.
        SQLiteDatabase database = context.openOrCreateDatabase("area.db", Context.MODE_PRIVATE, null);
        try {
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(context.getAssets().open("areas.csv"), "UTF-8"));
            database.beginTransaction();
            try {
                // The drop and the create run inside the transaction, so an IOException while
                // reading rolls the drop back too and the old table stays.
                database.execSQL("drop table if exists area");
                database.execSQL("create table area(id text primary key, province text, city text, district text, hot integer)");
                String line;
                while ((line = reader.readLine()) != null) {
                    // Each line must split into exactly five fields to fill the five placeholders;
                    // split drops trailing empty fields, so a line ending in a comma yields only
                    // four.
                    database.execSQL("insert into area values(?,?,?,?,?)", line.split(","));
                }
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
                reader.close();
            }
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            database.close();
        }
    }

    /**
     * The image picked for the home screen's drawer header, kept in .pureweather on external storage
     * beside the custom home background.
     */
    public static File getHeaderImageFile() {
        File directory = new File(Environment.getExternalStorageDirectory(), ".pureweather");
        directory.mkdirs();
        return new File(directory, "header.png");
    }
}
