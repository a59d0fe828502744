/*
 * Keeps one process-wide instance on the writable ConfigDbHelper database. Every getter reads the
 * column named by key from the config table as text, and getInt and getBoolean parse that text.
 * Every put updates that column with no where clause, so the write reaches every row of the table.
 */
package dorvidor.app.pureweather.data.local;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import dorvidor.app.pureweather.db.ConfigDbHelper;

/**
 * The settings kept as the columns of ConfigDbHelper's single config row; a key is a column name.
 * Switches are stored as 1 and 0.
 */
public class PreferenceStore {
    private static PreferenceStore instance;
    private final SQLiteDatabase database;

    private PreferenceStore(Context context) {
        // The writable database is opened once here and kept for the life of the singleton.
        database = ConfigDbHelper.getInstance(context).getWritableDatabase();
    }

    /**
     * synchronized so that concurrent first calls create only one instance. The context is used
     * only on that first call.
     */
    public static synchronized PreferenceStore getInstance(Context context) {
        if (instance == null) {
            instance = new PreferenceStore(context);
        }
        return instance;
    }

    /**
     * Opens the config database at start, so its default row and upgrades are in place before any
     * screen or service reads a setting.
     */
    public static void init(Context context) {
        getInstance(context);
    }

    public int getInt(String key) {
        // A stored null or non-numeric value makes parseInt throw NumberFormatException.
        return Integer.parseInt(getString(key));
    }

    public boolean getBoolean(String key) {
        // Only a stored 1 reads as true; any other number, for example 2, reads as false.
        return getInt(key) == 1;
    }

    public String getString(String key) {
        Cursor cursor = database.query("config", new String[]{key}, null, null, null, null, null);
        try {
            cursor.moveToFirst();
            return cursor.getString(0);
        } finally {
            cursor.close();
        }
    }

    public void put(String key, int value) {
        ContentValues values = new ContentValues();
        values.put(key, value);
        // A null where clause updates every row, which with the single config row means that row.
        database.update("config", values, null, null);
    }

    public void put(String key, String value) {
        ContentValues values = new ContentValues();
        values.put(key, value);
        database.update("config", values, null, null);
    }

    public void putBoolean(String key, boolean value) {
        put(key, value ? 1 : 0);
    }
}
