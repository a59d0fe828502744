/*
 * Runs the no-clock simple weather widget. A single cached RemoteViews and ComponentName are
 * shared by every draw method. RemoteViews records each setter call, so every updateAppWidget push
 * also carries the colors, texts and click intents set earlier. onCreate binds clicks and
 * registers WidgetActionReceiver, which then calls back into updateWidgetView, updateTextColor,
 * bindClickIntents and switchCity. Fetches go through WeatherFetcher with WeatherUpdateCallback,
 * which redraws the widget when the fetch ends.
 */
package dorvidor.app.pureweather.service;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.data.local.CityRepository;
import dorvidor.app.pureweather.data.local.PreferenceStore;
import dorvidor.app.pureweather.data.local.WeatherStore;
import dorvidor.app.pureweather.fetch.WeatherFetcher;
import dorvidor.app.pureweather.model.Area;
import dorvidor.app.pureweather.model.DailyWeather;
import dorvidor.app.pureweather.model.WeatherAqi;
import dorvidor.app.pureweather.parser.WeatherResources;
import dorvidor.app.pureweather.parser.WidgetRefresher;
import dorvidor.app.pureweather.receiver.WidgetNoClockSimpleReceiver;
import dorvidor.app.pureweather.ui.HomeActivity;

import java.util.ArrayList;

/**
 * This is a started service rather than a bound one, so onBind returns null.
 */
public class WidgetNoClockSimpleService extends Service {
    private PreferenceStore preferences;
    private WeatherStore weatherStore;
    private AppWidgetManager appWidgetManager;
    /**
     * This receiver is registered in onCreate and unregistered in onDestroy.
     */
    private WidgetActionReceiver receiver;
    private ComponentName componentName;
    /**
     * This field is created lazily by getRemoteViews and reused for the service's lifetime, so
     * settings build up on it.
     */
    private RemoteViews remoteViews;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.preferences = PreferenceStore.getInstance(this);
        this.weatherStore = WeatherStore.getInstance(this);
        this.appWidgetManager = AppWidgetManager.getInstance(this);
        // Clicks are bound first so that the first push already has working click targets.
        this.bindClickIntents();
        this.receiver = new WidgetActionReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("dorvidor.app.pureweather.action_update_widget_weather");
        filter.addAction("dorvidor.app.pureweather.action_update_widget_text_color");
        filter.addAction("dorvidor.app.pureweather.action_set_widget_click_listener");
        filter.addAction("dorvidor.app.pureweather.action_change_current_city_widget_no_clock_simple");
        // The filter lists only the four actions that WidgetActionReceiver handles.
        this.registerReceiver(this.receiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering is wrapped in a try block, so any exception, for example from a receiver
        // that is not registered, is swallowed and does not abort the teardown.
        if (receiver != null) {
            try {
                this.unregisterReceiver(receiver);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        updateWidgetView();
        // START_STICKY asks the system to recreate the service after it is killed. A later
        // onStartCommand then redraws the widget.
        return START_STICKY;
    }

    /**
     * Draws one of three states: no city when the current area id is empty, no data when the area
     * has no stored weather, and otherwise the data area with icon, city, weather and AQI text,
     * and temperature.
     */
    void updateWidgetView() {
        ComponentName componentName = getWidgetComponentName();
        RemoteViews remoteViews = getRemoteViews();
        // This also refreshes the background, because updateTextColor calls updateBackground.
        this.updateTextColor();
        this.updateBackground();
        String areaId = weatherStore.getCurrentAreaId();
        // The initial layout is hidden on every draw, whichever state follows.
        remoteViews.setViewVisibility(R.id.rl_init, View.INVISIBLE);
        if (!TextUtils.isEmpty(areaId)) {
            remoteViews.setViewVisibility(R.id.rl_noCity, View.INVISIBLE);
            boolean hasWeatherData = weatherStore.hasWeather(areaId);
            if (hasWeatherData) {
                remoteViews.setViewVisibility(R.id.rl_noData, View.INVISIBLE);
                remoteViews.setViewVisibility(R.id.rl_dataArea, View.VISIBLE);
                DailyWeather dailyWeather = weatherStore.getDailyWeather(areaId);
                String weatherDesc = dailyWeather.getWeather();
                remoteViews.setImageViewResource(R.id.iv_typeIcon, WeatherResources.getWeatherIcon(this, weatherDesc, true, false));
                remoteViews.setTextViewText(R.id.tv_city, CityRepository.getCityName(areaId));
                // 天气类型及AQI
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(weatherDesc);
                if (weatherStore.hasAirQuality(areaId)) {
                    WeatherAqi weatherAqi = weatherStore.getAirQuality(areaId);
                    // For example, weather "Sunny" with quality "Good" and AQI 42 becomes "Sunny
                    // Good  42", with two spaces between the parts. Without air quality data only
                    // the weather text is shown.
                    stringBuilder.append("  " + weatherAqi.getQuality() + "  " + weatherAqi.getAqi());
                }
                remoteViews.setTextViewText(R.id.tv_typeAndAQI, stringBuilder.toString());
                // A temperature of 23 is shown as "23°".
                remoteViews.setTextViewText(R.id.tv_temp, dailyWeather.getTemperature() + "\u00b0");
            } else {
                remoteViews.setViewVisibility(R.id.rl_noData, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.rl_dataArea, View.INVISIBLE);
            }
        } else {
            remoteViews.setViewVisibility(R.id.rl_noCity, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.rl_noData, View.INVISIBLE);
            remoteViews.setViewVisibility(R.id.rl_dataArea, View.INVISIBLE);
        }
        // This pushes the accumulated RemoteViews to every widget instance of this provider
        // component.
        appWidgetManager.updateAppWidget(componentName, remoteViews);
    }

    /**
     * Tints the icon through setColorFilter and sets the text color on all five text views to the
     * single stored color. It refreshes the background first.
     */
    void updateTextColor() {
        ComponentName componentName = getWidgetComponentName();
        RemoteViews remoteViews = getRemoteViews();
        this.updateBackground();
        int color = preferences.getInt("desk_widget_text_color");
        remoteViews.setInt(R.id.iv_typeIcon, "setColorFilter", color);
        remoteViews.setInt(R.id.tv_city, "setTextColor", color);
        remoteViews.setInt(R.id.tv_typeAndAQI, "setTextColor", color);
        remoteViews.setInt(R.id.tv_temp, "setTextColor", color);
        remoteViews.setInt(R.id.tv_noData, "setTextColor", color);
        remoteViews.setInt(R.id.tv_noCity, "setTextColor", color);
        appWidgetManager.updateAppWidget(componentName, remoteViews);
    }

    /**
     * Sets the root view's background from the stored widget background color and pushes the
     * change at once.
     */
    private void updateBackground() {
        ComponentName componentName = getWidgetComponentName();
        RemoteViews remoteViews = getRemoteViews();
        int color = preferences.getInt("widget_bg_color");
        remoteViews.setInt(R.id.rootView_widget, "setBackgroundColor", color);
        appWidgetManager.updateAppWidget(componentName, remoteViews);
    }

    /**
     * Binds two clicks. The data area opens the app stored under widget_other_spot, and the city
     * name broadcasts this widget's city-change action.
     */
    void bindClickIntents() {
        ComponentName componentName = getWidgetComponentName();
        RemoteViews remoteViews = getRemoteViews();
        // 点击数据区域跳转到用户指定的App，否则打开本App
        String spotString = preferences.getString("widget_other_spot");
        PackageManager packageManager = getPackageManager();
        // If no launch intent is found for the stored package, the fallback below opens
        // HomeActivity instead.
        Intent intent = packageManager.getLaunchIntentForPackage(spotString);
        if (intent != null) {
            // The request codes come from the system uptime truncated to int. FLAG_UPDATE_CURRENT
            // replaces the extras of any matching PendingIntent.
            remoteViews.setOnClickPendingIntent(R.id.rl_dataArea, PendingIntent.getActivity(this,
                    (int) SystemClock.uptimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT));
        } else {
            remoteViews.setOnClickPendingIntent(R.id.rl_dataArea, PendingIntent.getActivity(this,
                    (int) SystemClock.uptimeMillis(), new Intent(this, HomeActivity.class),
                    PendingIntent.FLAG_UPDATE_CURRENT));
        }
        // 点击城市切换城市
        remoteViews.setOnClickPendingIntent(R.id.tv_city, PendingIntent.getBroadcast(this,
                (int) SystemClock.uptimeMillis(), new Intent(
                        "dorvidor.app.pureweather.action_change_current_city_widget_no_clock_simple"),
                PendingIntent.FLAG_UPDATE_CURRENT));
        appWidgetManager.updateAppWidget(componentName, remoteViews);
    }

    /**
     * 切换城市
     */
    void switchCity() {
        // This moves to the next saved area and wraps around at the end. With zero or one saved
        // area nothing happens.
        ArrayList<Area> areaList = weatherStore.getAreaList();
        Area currentArea = weatherStore.getCurrentArea();
        if (areaList.size() > 1) {
            int currentIndex = 0;
            // If the current area is not found in the list, currentIndex stays 0, so the second
            // area becomes current.
            for (int i = 0; i < areaList.size(); i++) {
                if (areaList.get(i).getId().equals(currentArea.getId())) {
                    currentIndex = i;
                    break;
                }
            }
            String currentCityId = currentArea.getId();
            // For example, with three areas and the current one at index 2, (2 + 1) % 3 = 0
            // selects the first area.
            Area newArea = areaList.get((currentIndex + 1) % areaList.size());
            // The new id is resolved through CityRepository rather than taken directly from the
            // list entry.
            String newCityId = CityRepository.getArea(newArea.getId()).getId();
            // The old area is deselected before the new one is selected, so each switch moves
            // selected state 1 from the old area to the new one.
            weatherStore.setSelectedState(currentCityId, 0);
            weatherStore.setSelectedState(newCityId, 1);
            // The notification and all widgets are refreshed so they follow the new current area.
            WidgetRefresher.refreshNotification(this);
            WidgetRefresher.refreshWidgets(this);
            // Stored data is refetched at once only if it has expired. With no data at all, the
            // fetch is posted to a Handler and runs later on this thread's looper. The redraw
            // below happens first, so the no-data state shows until the fetch callback redraws.
            if (weatherStore.hasWeather(newCityId)){ // 有数据
                if (weatherStore.isWeatherExpired(newCityId)){ // 新城市天气数据过期
                    //进行更新
                    this.fetchWeather();
                }
            } else {
                // 无数据，进行更新
                new Handler().post(new UpdateWeatherTask(this));
            }
            //更新控件
            this.updateWidgetView();
        }
    }

    /**
     * 立刻更新天气
     */
    void fetchWeather() {
        // This always fetches the current area. After switchCity that is the newly selected one,
        // and WeatherUpdateCallback redraws the widget when the fetch ends.
        WeatherFetcher.updateCity(this, weatherStore.getCurrentAreaId(), new WeatherUpdateCallback(this));
    }

    /**
     * The layout is created on first use and then reused, so every method edits and pushes the
     * same object.
     */
    public RemoteViews getRemoteViews() {
        if (remoteViews == null){
            remoteViews = new RemoteViews(getPackageName(), R.layout.widget_no_clock_simple);
        }
        return remoteViews;
    }

    /**
     * This is cached the same way and points at WidgetNoClockSimpleReceiver, the provider whose
     * widgets are updated.
     */
    public ComponentName getWidgetComponentName() {
        if (componentName == null){
            componentName = new ComponentName(this, WidgetNoClockSimpleReceiver.class);
        }
        return componentName;
    }
}
