/*
 * Sends implicit broadcasts whose action is the package name plus a fixed suffix; the services'
 * receivers redraw or reschedule on them, so a caller only names what changed.
 */
package dorvidor.app.pureweather.parser;

import android.content.Context;
import android.content.Intent;

/**
 * Tells the running notification, reminder and widget services what changed, by the broadcasts
 * their receivers listen for.
 */
public class WidgetRefresher {

    private static void send(Context context, String action) {
        // For example refreshWidgets sends dorvidor.app.pureweather.action_update_widget_weather;
        // only a receiver registered for that exact string reacts, and nothing happens when none
        // is listening.
        context.sendBroadcast(new Intent("dorvidor.app.pureweather." + action));
    }

    /** The weather or the current city changed: the status-bar notification is drawn again. */
    public static void refreshNotification(Context context) {
        send(context, "action_show_notification");
    }

    /** The weather or the current city changed: every widget is drawn again. */
    public static void refreshWidgets(Context context) {
        send(context, "action_update_widget_weather");
    }

    /** The widgets' text or background colour changed. */
    public static void refreshWidgetColors(Context context) {
        send(context, "action_update_widget_text_color");
    }

    /** The widgets' clock font style changed. */
    public static void refreshClock(Context context) {
        send(context, "action_widget_clock_font_style_change");
    }

    /** The apps that the widgets' hot spots open changed. */
    public static void refreshSpot(Context context) {
        send(context, "action_set_widget_click_listener");
    }

    /** The morning or evening reminder changed: the next reminder is scheduled again. */
    public static void refreshRemind(Context context) {
        send(context, "action_remind_time_change");
    }
}
