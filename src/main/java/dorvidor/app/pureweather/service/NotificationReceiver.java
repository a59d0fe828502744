/*
 * Keeps the notification in step with day and night. On a time change or a minute tick it redraws
 * only when AppUtils.isDaytime disagrees with the service's isNightMode flag, and then it flips
 * the flag. An explicit show action redraws every time.
 */
package dorvidor.app.pureweather.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import dorvidor.app.pureweather.parser.AppUtils;

class NotificationReceiver extends BroadcastReceiver {
    private final NotificationService service;

    NotificationReceiver(NotificationService notificationService) {
        this.service = notificationService;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // For example, during the day with isNightMode true, the first check redraws and sets the
        // flag false. The second check then fails, and later daytime ticks do nothing until night
        // comes.
        if (action.equals(Intent.ACTION_TIME_CHANGED) || action.equals(Intent.ACTION_TIME_TICK)) {
            if (AppUtils.isDaytime(context) && service.isNightMode) {
                service.showNotification();
                service.isNightMode = false;
            }
            if (!AppUtils.isDaytime(context) && !service.isNightMode) {
                service.showNotification();
                service.isNightMode = true;
            }
        } else if (action.equals("dorvidor.app.pureweather.action_show_notification")) {
            service.showNotification();
        }
    }
}
