/*
 * Builds short Snackbars coloured with the current skin; make only styles and returns one, so the
 * caller still has to call show.
 */
package dorvidor.app.pureweather.parser;

import android.app.Activity;
import android.graphics.Color;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.TextView;

/**
 * Short tips shown as a Snackbar in the app's theme colour.
 */
public class ToastUtils {

    public static Snackbar make(Activity activity, View rootView, String text) {
        Snackbar snackbar = Snackbar.make(rootView, text, Snackbar.LENGTH_SHORT);
        styleSnackbar(snackbar, AppRefreshUtil.getThemeColor(activity), Color.WHITE, Color.WHITE);
        return snackbar;
    }

    public static void styleSnackbar(Snackbar snackbar, int backgroundColor, int messageColor, int actionColor) {
        View view = snackbar.getView();
        view.setBackgroundColor(backgroundColor);
        ((TextView) view.findViewById(android.support.design.R.id.snackbar_text)).setTextColor(messageColor);
        snackbar.setActionTextColor(actionColor);
    }
}
