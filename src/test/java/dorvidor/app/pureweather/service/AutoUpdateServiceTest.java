/*
 * Checks three things about AutoUpdateService. It arms a repeating alarm whose interval comes from
 * the chosen preference index. Replaying the alarm's saved broadcast fetches weather for every
 * saved area and ends with the widget-update broadcast. An interval-changed broadcast re-arms the
 * alarm.
 */
package dorvidor.app.pureweather.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import dorvidor.app.pureweather.data.local.PreferenceStore;
import dorvidor.app.pureweather.data.local.WeatherStore;
import dorvidor.app.pureweather.fetch.ServerTest;
import dorvidor.app.pureweather.ui.SettingsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;

public class AutoUpdateServiceTest extends ServerTest {

    @Test
    public void theAlarmRepeatsAtTheChosenIntervalAndItsBroadcastUpdatesEveryCity() throws Exception {
        PreferenceStore preferences = PreferenceStore.getInstance(app);
        // Index 2 into SettingsActivity.autoRefreshIntervalValues. Creating the service arms the
        // alarm with that entry.
        preferences.put("auto_update_weather_interval", 2);
        preferences.put("auto_update_weather_mode", 1);
        WeatherStore.addArea(app, "101010100");
        WeatherStore.addArea(app, "101280601");
        Robolectric.buildService(AutoUpdateService.class).create();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        assertEquals(SettingsActivity.autoRefreshIntervalValues[2], alarms.peekNextScheduledAlarm().getIntervalMs());

        // The alarm goes off: every city is updated, then the widgets are told to redraw.
        app.sendBroadcast(shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent());
        // Waits on the widget broadcast rather than on the stores, because it comes after the
        // updates, so hasWeather then holds for both areas.
        await(() -> shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> "dorvidor.app.pureweather.action_update_widget_weather".equals(i.getAction())));
        WeatherStore store = WeatherStore.getInstance(app);
        assertTrue(store.hasWeather("101010100") && store.hasWeather("101280601"));

        // A new interval re-arms the alarm.
        preferences.put("auto_update_weather_interval", 0);
        // The extra marks the interval as changed, so the service re-arms with index 0. Idling
        // delivers the broadcast before the alarm is peeked.
        app.sendBroadcast(new Intent("dorvidor.app.pureweather.action_background_update")
                .putExtra("dorvidor.app.pureweather.extra_interval_changed", true));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SettingsActivity.autoRefreshIntervalValues[0], alarms.peekNextScheduledAlarm().getIntervalMs());
    }
}
