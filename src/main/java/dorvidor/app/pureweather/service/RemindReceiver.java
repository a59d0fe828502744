/*
 * Sends the morning or evening reminder when its alarm broadcast arrives, then reschedules the
 * reminders. A reminder-time change or a system time change only reschedules. Each reminder is
 * sent only if its setting in settingsStore is on.
 */
package dorvidor.app.pureweather.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

class RemindReceiver extends BroadcastReceiver {
    private final RemindService service;

    RemindReceiver(RemindService remindService) {
        this.service = remindService;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("dorvidor.app.pureweather.action_remind_notification")) {
            // A missing type extra defaults to 0, the morning case. Other type values send nothing
            // but still reschedule.
            int remindType = intent.getIntExtra("dorvidor.app.pureweather.extra_remind_type", 0);
            switch (remindType) {
                case 0:
                    // The current time is cut to whole minutes and must equal the stored instant.
                    // If getMorningTimeMillis gives 07:30:00.000, an alarm delivered at 07:30:42
                    // matches, but one delivered at 07:31:05 does not.
                    Calendar morningCalendar = Calendar.getInstance();
                    morningCalendar.set(Calendar.SECOND, 0);
                    morningCalendar.set(Calendar.MILLISECOND, 0);
                    if (service.getMorningTimeMillis() == morningCalendar.getTimeInMillis() && service.settingsStore.getBoolean("morning_remind")) {
                        service.sendTodayNotification();
                    }
                    break;
                case 1:
                    // The evening check uses the same minute-precision comparison against
                    // getEveningTimeMillis.
                    Calendar eveningCalendar = Calendar.getInstance();
                    eveningCalendar.set(Calendar.SECOND, 0);
                    eveningCalendar.set(Calendar.MILLISECOND, 0);
                    if ((service.getEveningTimeMillis() == eveningCalendar.getTimeInMillis()) && service.settingsStore.getBoolean("evening_remind")) {
                        service.sendTomorrowNotification();
                    }
                    break;
            }
            // This runs after every reminder broadcast, sent or not, so the next reminder is set
            // up whichever branch was taken.
            service.scheduleReminders();
        } else if (action.equals("dorvidor.app.pureweather.action_remind_time_change") || action.equals(Intent.ACTION_TIME_CHANGED)) {
            service.scheduleReminders();
        }
    }
}
