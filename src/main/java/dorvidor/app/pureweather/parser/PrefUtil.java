/*
 * Wraps one private SharedPreferences file named settings. Every getter and setter opens it by
 * that name, so all callers share the same values, and writes are queued with apply.
 */
package dorvidor.app.pureweather.parser;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The settings that live outside the config table (skin, language, chart type, hot-spot labels,
 * location and tip flags), in one SharedPreferences file. Each caller gives its own default.
 */
public class PrefUtil {

    /**
     * Opening by the same name returns the same file throughout the app, and MODE_PRIVATE keeps it
     * to this app.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // apply changes the in-memory values at once and writes to disk in the background, so a
        // read right after already sees the new value.
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }
}
