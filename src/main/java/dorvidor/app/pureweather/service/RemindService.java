/*
 * Posts daily weather reminders at two times read from settings, a morning and an evening one, as
 * high-priority notifications built from the current city's forecast. onCreate loads the stores
 * and registers a RemindReceiver, built with this service, for the remind-time-change,
 * time-changed and reminder broadcasts. It then gets the AlarmManager and calls scheduleReminders.
 * scheduleReminders keeps at most one one-shot alarm pending: the earlier of the next morning and
 * next evening times. The alarm fires the reminder broadcast with remind type 0 for morning or 1
 * for evening. sendTodayNotification and sendTomorrowNotification build a summary from the
 * forecast list, using findTodayIndex to locate today's entry.
 */
package dorvidor.app.pureweather.service;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.data.local.CityRepository;
import dorvidor.app.pureweather.data.local.PreferenceStore;
import dorvidor.app.pureweather.data.local.WeatherStore;
import dorvidor.app.pureweather.model.WeatherForecast;
import dorvidor.app.pureweather.parser.AppUtils;
import dorvidor.app.pureweather.ui.HomeActivity;

import java.util.ArrayList;
import java.util.Calendar;

public class RemindService extends Service {
    private WeatherStore weatherStore;
    private AlarmManager alarmManager;
    private RemindReceiver remindReceiver;
    private PendingIntent morningIntent;
    private PendingIntent eveningIntent;
    /**
     * Filled by loadRemindTimes as strings such as "07" and "30"; the four time getters parse them
     * and need loadRemindTimes to have run first.
     */
    private String morningHour;
    private String morningMinute;
    private String eveningHour;
    private String eveningMinute;
    PreferenceStore settingsStore;

    // Index of today's entry in the forecast list; falls back to 0 when today is the last entry
    private int findTodayIndex(String cityId) {
        // The index stays 0 when no entry's week text matches today; if several entries match, the
        // last one wins. For a five-entry list where today is at index 2, this returns 2; if today
        // is at index 4, it returns 0.
        int index = 0;
        String todayStr = AppUtils.getWeekText(Calendar.getInstance().get(Calendar.DAY_OF_WEEK));
        ArrayList<WeatherForecast> forecasts = this.weatherStore.getForecasts(cityId);
        for (int i = 0; i < forecasts.size(); i++) {
            if (todayStr.equals(forecasts.get(i).getWeek())) {
                index = i;
            }
        }
        if (index == forecasts.size() - 1) {
            return 0;
        }
        return index;
    }

    final void sendTomorrowNotification() {
        String cityId = this.weatherStore.getCurrentAreaId();
        // hasWeatherData reads the current area id again from the same store, so it checks the
        // same city as cityId.
        if (hasWeatherData()) {
            // Tomorrow is taken as the entry right after today's index.
            WeatherForecast tomorrowForecast = this.weatherStore.getForecasts(cityId).get(findTodayIndex(cityId) + 1);
            StringBuilder msg = new StringBuilder();
            msg.append(tomorrowForecast.getWeatherStart());
            msg.append("   ");
            msg.append(tomorrowForecast.getTempMin());
            msg.append(" ~ ");
            msg.append(tomorrowForecast.getTempMax());
            msg.append(" °C");
            msg.append("   ");
            // The tip comes from the first keyword found, checked in order (rain, then snow, then
            // haze, then cloudy or sunny, then overcast). If none match, no tip is added and the
            // message ends in three spaces, as in "X   12 ~ 20 °C   ".
            if (tomorrowForecast.getWeatherStart().contains("雨")) {
                msg.append("出门不要忘记带一把雨伞哟~");
            } else if (tomorrowForecast.getWeatherStart().contains("雪")) {
                msg.append("有雪的天气小心地滑，注意防范");
            } else if (tomorrowForecast.getWeatherStart().contains("霾")) {
                msg.append("雾霾天气少出门，避免户外活动，尽量待在室内");
            } else if (tomorrowForecast.getWeatherStart().contains("多云") || tomorrowForecast.getWeatherStart().contains("晴")) {
                msg.append("晴好天气记得多出去走走，别当蜗牛哟~");
            } else if (tomorrowForecast.getWeatherStart().contains("阴")) {
                msg.append("阴沉沉的天气，记得保持一个好的心情哟~");
            }
            String title = CityRepository.getCityName(cityId) + " 明日天气";
            String content = msg.toString();
            Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
            // BigTextStyle shows the whole message when expanded, and the builder uses the default
            // notification sound. The notification clears itself on tap, and tapping opens
            // HomeActivity.
            builder.setSmallIcon(R.drawable.ic_weather_tip).setTicker(title).setContentTitle(title).setContentText(content).setStyle(new NotificationCompat.BigTextStyle().bigText(content)).setSound(soundUri).setAutoCancel(true).setPriority(NotificationCompat.PRIORITY_HIGH).setContentIntent(PendingIntent.getActivity(this, (int) System.currentTimeMillis(), new Intent(this, HomeActivity.class), PendingIntent.FLAG_UPDATE_CURRENT));
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(Integer.parseInt(cityId), builder.build());
        }
    }

    final void sendTodayNotification() {
        String cityId = this.weatherStore.getCurrentAreaId();
        if (hasWeatherData()) {
            // Same message layout as the tomorrow reminder, but it uses today's entry and a
            // "today" title.
            WeatherForecast todayForecast = this.weatherStore.getForecasts(cityId).get(findTodayIndex(cityId));
            StringBuilder msg = new StringBuilder();
            msg.append(todayForecast.getWeatherStart());
            msg.append("   ");
            msg.append(todayForecast.getTempMin());
            msg.append(" ~ ");
            msg.append(todayForecast.getTempMax());
            msg.append(" °C");
            msg.append("   ");
            if (todayForecast.getWeatherStart().contains("雨")) {
                msg.append("出门不要忘记带一把雨伞哟~");
            } else if (todayForecast.getWeatherStart().contains("雪")) {
                msg.append("有雪的天气小心地滑，注意防范");
            } else if (todayForecast.getWeatherStart().contains("霾")) {
                msg.append("雾霾天气少出门，避免户外活动，尽量待在室内");
            } else if (todayForecast.getWeatherStart().contains("多云") || todayForecast.getWeatherStart().contains("晴")) {
                msg.append("晴好天气记得多出去走走，别当蜗牛哟~");
            } else if (todayForecast.getWeatherStart().contains("阴")) {
                msg.append("阴沉沉的天气，记得保持一个好的心情哟~");
            }
            String title = CityRepository.getCityName(cityId) + " 今日天气";
            String content = msg.toString();
            Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
            builder.setSmallIcon(R.drawable.ic_weather_tip).setTicker(title).setContentTitle(title).setContentText(content).setStyle(new NotificationCompat.BigTextStyle().bigText(content)).setSound(soundUri).setAutoCancel(true).setPriority(NotificationCompat.PRIORITY_HIGH).setContentIntent(PendingIntent.getActivity(this, (int) System.currentTimeMillis(), new Intent(this, HomeActivity.class), PendingIntent.FLAG_UPDATE_CURRENT));
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(Integer.parseInt(cityId), builder.build());
        }
    }

    private boolean hasWeatherData() {
        String cityId = this.weatherStore.getCurrentAreaId();
        // It returns false for an empty id or for a city without stored weather, and then both
        // send methods post nothing.
        return !TextUtils.isEmpty(cityId) && this.weatherStore.hasWeather(cityId);
    }

    final void scheduleReminders() {
        // Cancelling first keeps at most one reminder alarm pending from this instance.
        cancelAlarms();
        loadRemindTimes();
        long now = System.currentTimeMillis();
        long morning = getMorningTimeMillis();
        long evening = getEveningTimeMillis();
        // A time already passed today moves to the same time tomorrow. At 12:00 with morning 07:30
        // and evening 20:00, morning becomes tomorrow 07:30 and evening stays today 20:00, so the
        // evening alarm is set; at 21:00 both move to tomorrow and the morning alarm wins.
        if (morning < now) {
            morning = getNextMorningTimeMillis();
        }
        if (evening < now) {
            evening = getNextEveningTimeMillis();
        }
        // Equal times fall through to the evening alarm.
        if (morning < evening) {
            createMorningAlarmIntent();
            // RTC_WAKEUP counts wall-clock time and wakes the device; set schedules a single
            // delivery.
            this.alarmManager.set(AlarmManager.RTC_WAKEUP, morning, this.morningIntent);
            return;
        }
        createEveningAlarmIntent();
        this.alarmManager.set(AlarmManager.RTC_WAKEUP, evening, this.eveningIntent);
    }

    private void cancelAlarms() {
        if (this.morningIntent != null) {
            this.alarmManager.cancel(this.morningIntent);
            this.morningIntent = null;
        }
        if (this.eveningIntent != null) {
            this.alarmManager.cancel(this.eveningIntent);
            this.eveningIntent = null;
        }
    }

    private void createMorningAlarmIntent() {
        Intent morningAlarmIntent = new Intent("dorvidor.app.pureweather.action_remind_notification");
        morningAlarmIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        morningAlarmIntent.putExtra("dorvidor.app.pureweather.extra_remind_type", 0);
        // The two intents differ only in their extras, which PendingIntent matching ignores, so
        // distinct request codes keep the morning and evening broadcasts apart.
        this.morningIntent = PendingIntent.getBroadcast(this, 827, morningAlarmIntent, 0);
    }

    private void createEveningAlarmIntent() {
        Intent eveningAlarmIntent = new Intent("dorvidor.app.pureweather.action_remind_notification");
        eveningAlarmIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        eveningAlarmIntent.putExtra("dorvidor.app.pureweather.extra_remind_type", 1);
        this.eveningIntent = PendingIntent.getBroadcast(this, 232, eveningAlarmIntent, 0);
    }

    /**
     * Today's date at the configured hour and minute, with seconds and milliseconds zeroed.
     */
    final long getMorningTimeMillis() {
        Calendar morning = Calendar.getInstance();
        morning.set(Calendar.HOUR_OF_DAY, Integer.parseInt(this.morningHour));
        morning.set(Calendar.MINUTE, Integer.parseInt(this.morningMinute));
        morning.set(Calendar.SECOND, 0);
        morning.set(Calendar.MILLISECOND, 0);
        return morning.getTimeInMillis();
    }

    private long getNextMorningTimeMillis() {
        Calendar nextMorning = Calendar.getInstance();
        // The day is advanced before the time is set, which gives the same clock time tomorrow.
        nextMorning.add(Calendar.DATE, 1);
        nextMorning.set(Calendar.HOUR_OF_DAY, Integer.parseInt(this.morningHour));
        nextMorning.set(Calendar.MINUTE, Integer.parseInt(this.morningMinute));
        nextMorning.set(Calendar.SECOND, 0);
        nextMorning.set(Calendar.MILLISECOND, 0);
        return nextMorning.getTimeInMillis();
    }

    /**
     * Same as the morning time but built from the evening fields; the result may already be in the
     * past, and scheduleReminders handles that case.
     */
    final long getEveningTimeMillis() {
        Calendar evening = Calendar.getInstance();
        evening.set(Calendar.HOUR_OF_DAY, Integer.parseInt(this.eveningHour));
        evening.set(Calendar.MINUTE, Integer.parseInt(this.eveningMinute));
        evening.set(Calendar.SECOND, 0);
        evening.set(Calendar.MILLISECOND, 0);
        return evening.getTimeInMillis();
    }

    private long getNextEveningTimeMillis() {
        Calendar nextEvening = Calendar.getInstance();
        // As in the morning version, the day is advanced before the clock fields are set.
        nextEvening.add(Calendar.DATE, 1);
        nextEvening.set(Calendar.HOUR_OF_DAY, Integer.parseInt(this.eveningHour));
        nextEvening.set(Calendar.MINUTE, Integer.parseInt(this.eveningMinute));
        nextEvening.set(Calendar.SECOND, 0);
        nextEvening.set(Calendar.MILLISECOND, 0);
        return nextEvening.getTimeInMillis();
    }

    private void loadRemindTimes() {
        // Each setting must be "hour:minute", such as "07:30", which gives "07" and "30", later
        // parsed to 7 and 30; a value without a colon throws ArrayIndexOutOfBoundsException.
        String morningTime = this.settingsStore.getString("morning_remind_time");
        String[] times = morningTime.split(":");
        this.morningHour = times[0];
        this.morningMinute = times[1];
        String eveningTime = this.settingsStore.getString("evening_remind_time");
        times = eveningTime.split(":");
        this.eveningHour = times[0];
        this.eveningMinute = times[1];
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.weatherStore = WeatherStore.getInstance(this);
        this.settingsStore = PreferenceStore.getInstance(this);
        this.remindReceiver = new RemindReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("dorvidor.app.pureweather.action_remind_time_change");
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction("dorvidor.app.pureweather.action_remind_notification");
        registerReceiver(this.remindReceiver, filter);
        // The alarm manager must be assigned before scheduleReminders, which cancels and sets
        // alarms through it.
        this.alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        scheduleReminders();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.remindReceiver != null) {
            unregisterReceiver(this.remindReceiver);
        }
        // This cancels only the PendingIntents this instance still holds.
        cancelAlarms();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }
}
