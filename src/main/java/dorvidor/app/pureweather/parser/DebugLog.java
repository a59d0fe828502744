/*
 * Writes debug-level logcat messages under the single tag PureWeather.
 */
package dorvidor.app.pureweather.parser;

import android.util.Log;

/**
 * Debug messages under one log tag.
 */
public class DebugLog {
    public static void log(String message) {
        Log.d("PureWeather", message);
    }
}
