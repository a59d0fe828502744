/*
 * Lives while auto update is on and owns the repeating alarm. onCreate registers an
 * AutoUpdateReceiver for the background-update action and arms the alarm at the interval the
 * settings select, and onDestroy undoes both. The receiver is given this service, and the alarm,
 * intent and store fields are package-visible.
 */
package dorvidor.app.pureweather.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import dorvidor.app.pureweather.data.local.PreferenceStore;
import dorvidor.app.pureweather.data.local.WeatherStore;
import dorvidor.app.pureweather.ui.SettingsActivity;

/**
 * Keeps a repeating alarm that sends action_background_update at the chosen interval while auto
 * update is on; AutoUpdateReceiver then updates the weather, or re-arms the alarm when the interval
 * setting changes.
 */
public class AutoUpdateService extends Service {
    AlarmManager alarmManager;
    PendingIntent pendingIntent;
    PreferenceStore preferences;
    WeatherStore weatherStore;
    private AutoUpdateReceiver receiver;

    /**
     * The interval in milliseconds that auto_update_weather_interval selects.
     */
    long getUpdateInterval() {
        // The saved setting is an index into SettingsActivity.autoRefreshIntervalValues, not a
        // time; an index outside that array throws.
        return SettingsActivity.autoRefreshIntervalValues[preferences.getInt("auto_update_weather_interval")];
    }

    @Override
    public void onCreate() {
        super.onCreate();
        preferences = PreferenceStore.getInstance(this);
        weatherStore = WeatherStore.getInstance(this);
        alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        receiver = new AutoUpdateReceiver(this);
        // The receiver is registered before the alarm is armed, so the broadcast has a listener by
        // the time it first fires.
        registerReceiver(receiver, new IntentFilter("dorvidor.app.pureweather.action_background_update"));
        pendingIntent = PendingIntent.getBroadcast(this, 0, new Intent("dorvidor.app.pureweather.action_background_update"), 0);
        // The first alarm fires one interval from now rather than at once, and RTC_WAKEUP wakes
        // the device for it; later ones repeat at the same interval.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + getUpdateInterval(),
                getUpdateInterval(), pendingIntent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
        // The same PendingIntent that armed the alarm is used to cancel it.
        alarmManager.cancel(pendingIntent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Only started, not bound: binding gets no binder.
        return null;
    }
}
