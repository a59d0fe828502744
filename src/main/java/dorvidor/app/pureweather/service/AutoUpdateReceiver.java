/*
 * Handles the auto-update broadcast for its service. It either reschedules the repeating alarm
 * after an interval change or starts a weather fetch chosen by a stored mode. It reads the
 * service's package-visible alarmManager, pendingIntent, preferences and weatherStore fields, so
 * the service must have set them before an intent arrives.
 */
package dorvidor.app.pureweather.service;

import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import dorvidor.app.pureweather.fetch.WeatherFetcher;
import dorvidor.app.pureweather.model.Area;

import java.util.ArrayList;

class AutoUpdateReceiver extends BroadcastReceiver {
    final AutoUpdateService service;

    AutoUpdateReceiver(AutoUpdateService autoUpdateService) {
        this.service = autoUpdateService;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // An interval change only reschedules and never fetches. With an interval of 3600000 ms
        // the next alarm fires one hour from now and then every hour. With no pendingIntent,
        // nothing is rescheduled.
        if (intent.getBooleanExtra("dorvidor.app.pureweather.extra_interval_changed", false)) {
            if (service.pendingIntent != null) {
                service.alarmManager.cancel(service.pendingIntent);
                service.alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + service.getUpdateInterval(), service.getUpdateInterval(), service.pendingIntent);
            }
            return;
        }
        // Mode 0 fetches only the current area and mode 1 fetches every saved area by id. Any
        // other value fetches nothing.
        int autoUpdateMode = service.preferences.getInt("auto_update_weather_mode");
        if (autoUpdateMode == 0) {
            WeatherFetcher.updateCity(context, service.weatherStore.getCurrentAreaId(), new AutoUpdateCallback(this));
        } else if (autoUpdateMode == 1) {
            ArrayList<Area> cities = service.weatherStore.getAreaList();
            ArrayList<String> cityIds = new ArrayList<>();
            for (Area cityData : cities) {
                cityIds.add(cityData.getId());
            }
            WeatherFetcher.updateCities(context, cityIds, new AutoUpdateCityCallback(this));
        }
    }
}
