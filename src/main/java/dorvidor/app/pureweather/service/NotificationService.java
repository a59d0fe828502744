/*
 * Keeps a foreground notification with a custom RemoteViews layout that shows the current city's
 * weather, and tapping it opens HomeActivity. onCreate loads the preference and weather stores and
 * posts the notification once through showNotification. It then registers a NotificationReceiver,
 * built with this service, for a custom show-notification action and for the time-tick and
 * time-changed broadcasts. showNotification builds one of three states: no city chosen, a city
 * with no stored weather, or a city with weather. Both settings colors are applied to the
 * background and to every text and icon. onDestroy unregisters the receiver.
 */
package dorvidor.app.pureweather.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.data.local.CityRepository;
import dorvidor.app.pureweather.data.local.PreferenceStore;
import dorvidor.app.pureweather.data.local.WeatherStore;
import dorvidor.app.pureweather.model.DailyWeather;
import dorvidor.app.pureweather.parser.AppUtils;
import dorvidor.app.pureweather.parser.WeatherResources;
import dorvidor.app.pureweather.ui.HomeActivity;

public class NotificationService extends Service {
    private NotificationManager notificationManager;
    private NotificationReceiver timeChangeReceiver;
    private WeatherStore weatherStore;
    private PreferenceStore settingsStore;
    /**
     * Each call builds a new builder and layout and passes them to startForeground under the same
     * fixed id, so repeated calls replace the shown notification instead of stacking new ones.
     */
    final void showNotification() {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setShowWhen(false);

        int smallIcon;

        // Both values are read as int colors on every call, so a settings change appears on the
        // next rebuild.
        int statusBarTextColor = settingsStore.getInt("notification_text_color");
        int notificationBackgroundColor = settingsStore.getInt("notification_background_color");

        String cityId = weatherStore.getCurrentAreaId();
        RemoteViews contentView;
        // A null or empty id means no city is chosen: the nodata layout shows tv_noCity and hides
        // ll_data.
        if (TextUtils.isEmpty(cityId)) {
            builder.setSmallIcon(R.drawable.ic_na);
            contentView = new RemoteViews(getPackageName(), R.layout.notification_realtime_nodata);
            contentView.setInt(R.id.rootView_notification, "setBackgroundColor", notificationBackgroundColor);
            contentView.setInt(R.id.tv_noCity, "setTextColor", statusBarTextColor);
            contentView.setImageViewResource(R.id.iv_notifyNAIcon, R.drawable.ic_na);
            contentView.setInt(R.id.iv_notifyNAIcon, "setColorFilter", statusBarTextColor);
            contentView.setViewVisibility(R.id.ll_data, View.INVISIBLE);
            contentView.setViewVisibility(R.id.tv_noCity, View.VISIBLE);
        } else {
            if (this.weatherStore.hasWeather(cityId)) {
                contentView = new RemoteViews(getPackageName(), R.layout.notification_realtime);
                contentView.setInt(R.id.rootView_notification, "setBackgroundColor", notificationBackgroundColor);
                contentView.setTextViewText(R.id.tv_notifyLocation, CityRepository.getCityName(cityId));
                contentView.setInt(R.id.tv_notifyLocation, "setTextColor", statusBarTextColor);
                DailyWeather todayWeather = this.weatherStore.getDailyWeather(cityId);
                String weatherDescription = todayWeather.getWeather();
                String todayTempAsStr = todayWeather.getTemperature();
                // This default stays when status_bar_display is not 0, 1 or 2, and when case 2
                // fails to parse the temperature.
                smallIcon = R.drawable.ic_unknow;
                // Case 0 keeps the default icon but drops the priority to minimum, and case 1 uses
                // the weather-type icon.
                switch (this.settingsStore.getInt("status_bar_display")) {
                    case 0://Empty icon
                        builder.setPriority(NotificationCompat.PRIORITY_MIN);
                        break;
                    case 1://Weather type icon
                        smallIcon = WeatherResources.getWeatherIcon(this, weatherDescription, true, false);
                        break;
                    case 2://Temperature without unit °C
                        try {
                            // For example, "23" looks up ic_stat_temp_23 and "-5" parses to -5 and
                            // looks up ic_stat_temp_bz5, while a non-numeric string throws, is
                            // caught, and leaves the default icon.
                            int todayTemp = Integer.parseInt(todayTempAsStr);
                            if (todayTemp >= 0) {
                                smallIcon = getResources().getIdentifier("ic_stat_temp_" + todayTempAsStr, "drawable", getPackageName());
                                break;
                            } else {
                                smallIcon = getResources().getIdentifier("ic_stat_temp_bz" + Math.abs(todayTemp), "drawable", getPackageName());
                                break;
                            }
                        } catch (Exception e) {
                            //Use default
                            break;
                        }
                }
                //Status bar icon
                builder.setSmallIcon(smallIcon);
                // airQuality is empty when there is none, leaving the line ending in two spaces.
                String airQuality = weatherStore.hasAirQuality(cityId) ? weatherStore.getAirQuality(cityId).getQuality() : "";
                // With description "Sunny", temperature "23" and quality "Good", this gives "Sunny
                // 23°C  Good", with two spaces between the parts.
                contentView.setTextViewText(R.id.tv_notifyTypeAndTempAndAQI, weatherDescription + "  " + todayTempAsStr + "°C  " + airQuality);
                contentView.setInt(R.id.tv_notifyTypeAndTempAndAQI, "setTextColor", statusBarTextColor);
                // The in-layout icon always uses the weather-type lookup, whatever status-bar mode
                // was chosen above.
                contentView.setImageViewResource(R.id.iv_notifyTypeIcon, WeatherResources.getWeatherIcon(this, weatherDescription, true, false));
                contentView.setInt(R.id.iv_notifyTypeIcon, "setColorFilter", statusBarTextColor);

                String lastUpdateTime = todayWeather.getUpdateTime();
                // The stored update time is dropped unchanged into the placeholder of the
                // localized refresh-time format.
                contentView.setTextViewText(R.id.tv_notifyUpdateTime, String.format(getString(R.string.notification_str_refresh_time), lastUpdateTime));
                contentView.setInt(R.id.tv_notifyUpdateTime, "setTextColor", statusBarTextColor);
                if (this.weatherStore.hasAlarm(cityId)) {
                    contentView.setTextViewText(R.id.tv_notifyAlarm, this.weatherStore.getAlarmText(cityId));
                    contentView.setInt(R.id.tv_notifyAlarm, "setTextColor", statusBarTextColor);
                } else {
                    // With no alarm the alarm text is set to empty, so the line shows nothing.
                    contentView.setTextViewText(R.id.tv_notifyAlarm, "");
                }
            } else {
                // A city is chosen but has no stored weather: this uses the same nodata layout as
                // the no-city case, with the visibilities reversed. ll_data, holding the city name
                // and tv_noData, is shown, and tv_noCity is hidden.
                builder.setSmallIcon(R.drawable.ic_na);
                contentView = new RemoteViews(getPackageName(), R.layout.notification_realtime_nodata);
                contentView.setInt(R.id.rootView_notification, "setBackgroundColor", notificationBackgroundColor);
                contentView.setTextViewText(R.id.tv_notifyLocation, CityRepository.getCityName(cityId));
                contentView.setInt(R.id.tv_notifyLocation, "setTextColor", statusBarTextColor);
                contentView.setImageViewResource(R.id.iv_notifyNAIcon, R.drawable.ic_na);
                contentView.setInt(R.id.iv_notifyNAIcon, "setColorFilter", statusBarTextColor);
                contentView.setInt(R.id.tv_noData, "setTextColor", statusBarTextColor);
                contentView.setViewVisibility(R.id.ll_data, View.VISIBLE);
                contentView.setViewVisibility(R.id.tv_noCity, View.INVISIBLE);
            }
        }

        builder.setContent(contentView);
        Intent actionIntent = new Intent(this, HomeActivity.class);
        // The request code is uptime milliseconds cast to int, and FLAG_UPDATE_CURRENT refreshes
        // any matching pending intent.
        builder.setContentIntent(PendingIntent.getActivity(this, (int) SystemClock.uptimeMillis(), actionIntent, PendingIntent.FLAG_UPDATE_CURRENT));
        startForeground(950827, builder.build());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        // settingsStore and weatherStore must be set before showNotification, which reads both.
        super.onCreate();
        this.settingsStore = PreferenceStore.getInstance(this);
        // Set from AppUtils.isDaytime once, at creation; nothing in this class recomputes it.
        this.isNightMode = !AppUtils.isDaytime(this);
        this.notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        this.weatherStore = WeatherStore.getInstance(this);
        showNotification();
        // The receiver is registered only after the first notification is posted. ACTION_TIME_TICK
        // arrives once a minute and is delivered only to receivers registered at runtime like this
        // one.
        this.timeChangeReceiver = new NotificationReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("dorvidor.app.pureweather.action_show_notification");
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        registerReceiver(this.timeChangeReceiver, filter);
    }

    @Override
    public void onDestroy() {
        this.notificationManager.cancel(0);
        // The check covers a destroy that happens without a completed onCreate, where the receiver
        // was never assigned.
        if (this.timeChangeReceiver != null) {
            unregisterReceiver(this.timeChangeReceiver);
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }
    boolean isNightMode;

}
