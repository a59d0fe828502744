/*
 * Starts RemindService with AREA's weather stored. It sends the remind broadcast by hand to see
 * which notification is posted, and reads the AlarmManager shadow to see when the next reminder is
 * armed. Reminder times are written as HH:mm preferences, and refreshRemind makes the service read
 * them again and re-arm. The service matches the broadcast against the wall clock, so the morning
 * test sets both times to the current minute and avoids its last seconds.
 */
package dorvidor.app.pureweather.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import dorvidor.app.pureweather.AppTest;
import dorvidor.app.pureweather.data.local.PreferenceStore;
import dorvidor.app.pureweather.data.local.WeatherStore;
import dorvidor.app.pureweather.parser.TempFileUtil;
import dorvidor.app.pureweather.parser.WeatherParser;
import dorvidor.app.pureweather.parser.WeatherParserTest;
import dorvidor.app.pureweather.parser.WidgetRefresher;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotification;
import org.robolectric.shadows.ShadowNotificationManager;

/**
 * The reminders of the started service. It compares the alarm's minute with the real clock, so
 * the reminder times are set to the current minute or to minutes from now.
 */
public class RemindServiceTest extends AppTest {
    private static final String AREA = "101010200";

    private Context app;
    private PreferenceStore settings;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TempFileUtil.loadAreas(app);
        // Every test has AREA saved with the parser-test weather, so a reminder has a forecast to
        // print.
        WeatherStore.addArea(app, AREA);
        WeatherParser.saveWeather(app, WeatherParserTest.responses("1782864000000"), AREA);
        settings = PreferenceStore.getInstance(app);
    }

    /** The clock time minutesFromNow ahead, cut to the minute. */
    private static Calendar at(int minutesFromNow) {
        // Seconds and milliseconds are zeroed so the result equals an alarm time that the service
        // builds from an HH:mm value.
        Calendar time = Calendar.getInstance();
        time.add(Calendar.MINUTE, minutesFromNow);
        time.set(Calendar.SECOND, 0);
        time.set(Calendar.MILLISECOND, 0);
        return time;
    }

    private void setTimes(Calendar morning, Calendar evening) {
        // Uses twenty-four-hour digits under Locale.US, so at(0) taken at 7:05 gives "07:05".
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.US);
        settings.put("morning_remind_time", format.format(morning.getTime()));
        settings.put("evening_remind_time", format.format(evening.getTime()));
    }

    /**
     * Type 0 asks for the morning reminder and 1 for the evening one. Idling delivers the
     * broadcast.
     */
    private void remind(int type) {
        app.sendBroadcast(new Intent("dorvidor.app.pureweather.action_remind_notification")
                .putExtra("dorvidor.app.pureweather.extra_remind_type", type));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private long nextAlarm() {
        // Exactly one alarm must be scheduled, so re-arming after a change has to replace the
        // earlier alarm rather than add a second one.
        List<ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
        assertEquals(1, alarms.size());
        return alarms.get(0).triggerAtTime;
    }

    @Test
    public void morningPostsTodayAndEveningTomorrowAtTheirMinute() throws Exception {
        // Far enough from the minute's end that the broadcasts arrive within it.
        while (Calendar.getInstance().get(Calendar.SECOND) >= 50) {
            Thread.sleep(1000);
        }
        // Both reminders fall in the current minute, so either broadcast type matches its time.
        setTimes(at(0), at(0));
        Robolectric.buildService(RemindService.class).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowNotificationManager notifications = shadowOf(manager);

        remind(0);
        // Both reminders use the notification id 101010200, the same digits as AREA, so the
        // evening one replaces the morning one.
        ShadowNotification today = shadowOf(notifications.getNotification(101010200));
        assertEquals("海淀 今日天气 雷阵雨   22 ~ 30 °C   出门不要忘记带一把雨伞哟~", today.getContentTitle() + " " + today.getContentText());
        remind(1);
        ShadowNotification tomorrow = shadowOf(notifications.getNotification(101010200));
        assertEquals("海淀 明日天气 晴   24 ~ 31 °C   晴好天气记得多出去走走，别当蜗牛哟~", tomorrow.getContentTitle() + " " + tomorrow.getContentText());

        manager.cancelAll();
        // With the morning reminder switched off, the same broadcast posts nothing.
        settings.putBoolean("morning_remind", false);
        remind(0);
        assertEquals(0, notifications.size());
    }

    @Test
    public void theNextAlarmIsTheNearerTimeAndFollowsAChange() {
        // The morning reminder is two hours ahead and the evening one is one hour ahead, so the
        // alarm goes to the nearer evening time.
        setTimes(at(120), at(60));
        Robolectric.buildService(RemindService.class).create().startCommand(0, 1);
        assertEquals(at(60).getTimeInMillis(), nextAlarm());

        setTimes(at(30), at(60));
        WidgetRefresher.refreshRemind(app);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(at(30).getTimeInMillis(), nextAlarm());
    }
}
