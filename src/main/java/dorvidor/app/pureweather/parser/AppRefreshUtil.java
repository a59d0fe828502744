/*
 * Static helpers used across screens. The theme colour is the skin index saved under current_skin,
 * looked up in SkinPickerFragment's colour array. setLanguage changes the locale on the live
 * resources, and refresh restarts from the launch screen so that screens already drawn are built
 * again.
 */
package dorvidor.app.pureweather.parser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import dorvidor.app.pureweather.ui.SkinPickerFragment;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * App-wide look and refresh helpers: the skin colour, the language, screen size and version.
 */
public class AppRefreshUtil {

    /**
     * The colour of the skin saved as current_skin, pink (index 2) until one is picked.
     */
    public static int getThemeColor(Context context) {
        int[] colors = SkinPickerFragment.getSkinColors(context.getResources());
        // The saved index must lie inside the array getSkinColors returns, or the lookup throws
        // ArrayIndexOutOfBoundsException.
        return colors[PrefUtil.getInt(context, "current_skin", 2)];
    }

    /**
     * Width and height of the screen in pixels.
     */
    public static int[] getScreenSize(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    public static int getVersionCode(Context context) {
        try {
            // Falls back to 0 when the package manager cannot find this app's own package.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static void hideKeyboard(Activity activity) {
        // With no focused view there is no window token to pass, so nothing is hidden.
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static boolean isSameDay(Date first, Date second) {
        Calendar one = Calendar.getInstance();
        one.setTime(first);
        Calendar other = Calendar.getInstance();
        other.setTime(second);
        // Both calendars use the default time zone, so 23:30 and 00:10 of the next local day
        // differ; matching the year too keeps the same day of two different years apart.
        return one.get(Calendar.YEAR) == other.get(Calendar.YEAR)
                && one.get(Calendar.DAY_OF_YEAR) == other.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Restarts the app at the home screen so every screen is drawn again with the new skin or
     * language.
     */
    public static void refresh(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // CLEAR_TASK works only with NEW_TASK and drops every activity of the task so the launch
        // screen starts fresh; NEW_TASK also lets a non-activity context start it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * Applies a choice of the language row: 0 the system's language, 1 Chinese, 2 English.
     */
    public static void setLanguage(Context context, int language) {
        // Any value other than 1 or 2 takes the locale from the system resources, not from the
        // app's, which may already be overridden.
        Locale locale = language == 1 ? Locale.SIMPLIFIED_CHINESE
                : language == 2 ? Locale.ENGLISH : Resources.getSystem().getConfiguration().locale;
        // Both the given context's resources and the application's are updated, so strings fetched
        // through either one use the new locale.
        for (Resources res : new Resources[]{context.getResources(), context.getApplicationContext().getResources()}) {
            Configuration config = res.getConfiguration();
            config.setLocale(locale);
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
    }
}
