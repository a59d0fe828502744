package dorvidor.app.pureweather.parser;

import android.content.Context;

import java.util.Calendar;

/**
 * Time and date helpers.
 */
public class AppUtils {

    /**
     * Day runs from 6:00 to 18:00 local time; the skies, icons and the notification follow it.
     */
    public static boolean isDaytime(Context context) {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        return hour >= 6 && hour < 18;
    }
}
