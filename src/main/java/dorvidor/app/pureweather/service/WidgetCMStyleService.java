/*
 * Drives a home-screen widget that pairs a clock with the selected city's weather type, icon,
 * temperature, air quality and date. After onCreate wires the tap targets and registers a receiver
 * for the app's widget actions and the minute tick, start requests and that receiver call the
 * package-private refresh methods. Those methods share one cached RemoteViews and push it through
 * AppWidgetManager to all placed widgets of this provider, so earlier colour, font and tap
 * settings ride along with each later push. Cycling the city stores the new selection before
 * refreshing the other widgets and the notification, fetching when needed, and redrawing.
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
import android.provider.AlarmClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.data.local.CityRepository;
import dorvidor.app.pureweather.data.local.PreferenceStore;
import dorvidor.app.pureweather.data.local.WeatherStore;
import dorvidor.app.pureweather.model.Area;
import dorvidor.app.pureweather.model.DailyWeather;
import dorvidor.app.pureweather.parser.AppRefreshUtil;
import dorvidor.app.pureweather.parser.AppUtils;
import dorvidor.app.pureweather.parser.WeatherResources;
import dorvidor.app.pureweather.parser.WidgetRefresher;
import dorvidor.app.pureweather.receiver.WidgetCMStyleReceiver;
import dorvidor.app.pureweather.ui.HomeActivity;
import dorvidor.app.pureweather.fetch.WeatherFetcher;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class WidgetCMStyleService extends Service {
    /**
     * One shared instance from getRemoteViews; actions set by any method stay on it and are resent
     * by every later updateAppWidget call.
     */
    private RemoteViews remoteViews;
    private ComponentName componentName;
    private PreferenceStore settings;
    private WeatherStore weatherStore;
    private AppWidgetManager appWidgetManager;
    /**
     * Built with this service in onCreate and released in onDestroy.
     */
    private CmStyleReceiver tickReceiver;

    // 记录上一次检查的日期,如果日期变化则更新 widget
    private Date lastCheckDate = new Date();

    /**
     * No binding is offered; the service is only ever started.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must be set before bindClickIntents runs, since it reads settings and pushes via
        // appWidgetManager.
        settings = PreferenceStore.getInstance(this);
        weatherStore = WeatherStore.getInstance(this);
        appWidgetManager = AppWidgetManager.getInstance(this);

        // 绑定点击事件
        bindClickIntents();
        // 注册 TIME_TICK 广播接收者
        tickReceiver = new CmStyleReceiver(this);

        // Custom app actions, including the switch-city action sent by tapping the city name,
        // share one filter with ACTION_TIME_TICK, a once-a-minute broadcast delivered only to
        // receivers registered in code.
        IntentFilter filter = new IntentFilter();
        filter.addAction("dorvidor.app.pureweather.action_update_widget_weather");
        filter.addAction("dorvidor.app.pureweather.action_update_widget_text_color");
        filter.addAction("dorvidor.app.pureweather.action_set_widget_click_listener");
        filter.addAction("dorvidor.app.pureweather.action_change_current_city_widget_cm_style");
        filter.addAction("dorvidor.app.pureweather.action_widget_clock_font_style_change");

        filter.addAction(Intent.ACTION_TIME_TICK);

        // With no handler given, the receiver runs on the main thread and stays registered until
        // onDestroy.
        registerReceiver(tickReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Exceptions from unregisterReceiver, for example IllegalArgumentException for a receiver
        // not registered, are swallowed so shutdown continues.
        if (tickReceiver != null) {
            try {
                unregisterReceiver(tickReceiver);
            } catch (Exception ignored) {

            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start redraws everything and then returns the base Service result.
        updateWidget();
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 检查是否是新的一天,如果是则更新 widget
     */
    final void refreshOnDateChange() {
        Date now = new Date();
        // A redraw happens only when the calendar day has changed, e.g. last check 23:58 and now
        // 00:01 next day; checks minutes apart on one day skip it.
        if (!AppRefreshUtil.isSameDay(lastCheckDate, now)) {
            updateWidget();
        }
        // Always moved to now, so the next comparison uses this check; it starts at the service
        // object's creation time.
        lastCheckDate = now;
    }

    /**
     * 更新字体样式
     */
    final void updateFontStyle() {
        ComponentName componentName = getComponentName();
        RemoteViews remoteViews = getRemoteViews();
        // 0 makes the styled clock view visible and hides the normal one; 1 swaps them.
        switch (settings.getInt("widget_clock_font_style")) {
            case 0:
                remoteViews.setViewVisibility(R.id.tv_systemTime, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.tv_systemTime_normal, View.INVISIBLE);
                break;
            case 1:// normal
                remoteViews.setViewVisibility(R.id.tv_systemTime, View.INVISIBLE);
                remoteViews.setViewVisibility(R.id.tv_systemTime_normal, View.VISIBLE);
                break;
            // Other values change neither clock view, keeping what the cached RemoteViews last
            // held.
            default:
                break;
        }
        appWidgetManager.updateAppWidget(componentName, remoteViews);
    }

    /**
     * 切换到下一个城市
     */
    final void switchCity() {
        ArrayList<Area> areaList = weatherStore.getAreaList();
        Area currentArea = weatherStore.getCurrentArea();
        int size = areaList.size();
        // Fewer than two saved cities means there is nothing to cycle to, and nothing happens.
        if (size > 1) {
            // If the current id is absent from the list this stays 0 and the second city is
            // picked.
            int currentIndex = 0;
            for (int i = 0, areaListSize = areaList.size(); i < areaListSize; i++) {
                Area item = areaList.get(i);
                if (item.getId().equals(currentArea.getId())) {
                    currentIndex = i;
                    break;
                }
            }
            String oldId = currentArea.getId();
            // The next index wraps: 4 cities with the current at index 3 gives (3 + 1) % 4 = 0.
            // The chosen Area is looked up again in CityRepository by its id.
            Area newCurrent = CityRepository.getArea(areaList.get((currentIndex + 1) % size).getId());
            // Both selected-state writes come before the refreshes and fetchWeather, which read the
            // current city back from the store.
            weatherStore.setSelectedState(oldId, 0);
            weatherStore.setSelectedState(newCurrent.getId(), 1);
            WidgetRefresher.refreshNotification(this);
            WidgetRefresher.refreshWidgets(this);

            // Cached weather is fetched again only when isWeatherExpired says so. With no cache,
            // the runnable is posted to this thread's looper instead of running inline.
            if (weatherStore.hasWeather(newCurrent.getId())) {
                // A city with cached weather is refetched only when isWeatherExpired reports it
                // stale.
                if (weatherStore.isWeatherExpired(newCurrent.getId()))
                    fetchWeather();
            }
            else {
                // The Handler binds to the calling thread's looper, which that thread must have.
                new Handler().post(new CmStyleRunnable(this));
            }
            // Redraws immediately from the store; a city with no cached weather shows the no-data
            // panel.
            updateWidget();
        }
    }

    /**
     * 绑定点击事件
     */
    final void bindClickIntents() {
        ComponentName componentName = getComponentName();
        RemoteViews remoteViews = getRemoteViews();
        PackageManager pm = getPackageManager();
        // 绑定时间的点击事件
        Intent clickTime = pm.getLaunchIntentForPackage(settings.getString("widget_time_spot"));
        // Tapping the clock launches the app stored under widget_time_spot when it resolves to a
        // launch intent; both clock views share that PendingIntent regardless of font style.
        if (clickTime != null) {
            // uptimeMillis as request code keeps this PendingIntent apart from ones made at other
            // moments; FLAG_UPDATE_CURRENT overwrites extras on a match.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, (int) SystemClock.uptimeMillis(), clickTime, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.tv_systemTime, pendingIntent);
            remoteViews.setOnClickPendingIntent(R.id.tv_systemTime_normal, pendingIntent);
        }
        else {
            // Without a resolvable app, tapping the clock opens the system alarms list.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, (int) SystemClock.uptimeMillis(), new Intent(AlarmClock.ACTION_SHOW_ALARMS), PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.tv_systemTime, pendingIntent);
            remoteViews.setOnClickPendingIntent(R.id.tv_systemTime_normal, pendingIntent);
        }
        // 绑定日期的点击事件
        Intent clickDate = pm.getLaunchIntentForPackage(settings.getString("widget_date_spot"));
        // No fallback for the date: if nothing resolves, this call sets no handler and an older
        // binding on the cached views is kept.
        if (clickDate != null) {
            PendingIntent pendingIntent = PendingIntent.getActivity(this, (int) SystemClock.uptimeMillis(), clickDate, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.tv_date, pendingIntent);
        }

        // 绑定其他文本的点击事件
        Intent clickOther = pm.getLaunchIntentForPackage(settings.getString("widget_other_spot"));
        // Here the whole rl_other area, not a single text view, receives the tap.
        if (clickOther != null) {
            PendingIntent pendingIntent = PendingIntent.getActivity(this, (int) SystemClock.uptimeMillis(), clickOther, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.rl_other, pendingIntent);
        }
        else {
            // Default target for that area is the app's HomeActivity.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, (int) SystemClock.uptimeMillis(), new Intent(this, HomeActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.rl_other, pendingIntent);
        }

        // 绑定切换城市的点击事件
        PendingIntent changePendingIntent = PendingIntent.getBroadcast(this, (int) SystemClock.uptimeMillis(),
                new Intent("dorvidor.app.pureweather.action_change_current_city_widget_cm_style"), PendingIntent.FLAG_UPDATE_CURRENT);
        // Tapping the city broadcasts the switch-city action that the filter in onCreate includes.
        remoteViews.setOnClickPendingIntent(R.id.tv_city, changePendingIntent);
        appWidgetManager.updateAppWidget(componentName, remoteViews);
    }

    /**
     * 更新 widget
     */
    final void updateWidget() {
        ComponentName componentName = getComponentName();
        RemoteViews remoteViews = getRemoteViews();

        // 更新字体颜色
        updateTextColor();
        // 更新字体
        updateFontStyle();
        // 更新背景颜色
        updateBackgroundColor();

        // 判断用户是否添加过城市
        String currentCityId = weatherStore.getCurrentAreaId();
        // The startup placeholder is hidden on each redraw; then exactly one of the no-city,
        // no-data or data panels is made visible.
        remoteViews.setViewVisibility(R.id.rl_init, View.INVISIBLE);
        // Both null and "" count as no selected city under TextUtils.isEmpty.
        if (!TextUtils.isEmpty(currentCityId)) {
            remoteViews.setViewVisibility(R.id.rl_noCity, View.INVISIBLE);
            // Only cached weather is shown; this method never fetches.
            if (weatherStore.hasWeather(currentCityId)) {
                remoteViews.setViewVisibility(R.id.rl_noData, View.INVISIBLE);
                remoteViews.setViewVisibility(R.id.rl_dataArea, View.VISIBLE);
                DailyWeather currentWeather = weatherStore.getDailyWeather(currentCityId);
                // 更新城市
                remoteViews.setTextViewText(R.id.tv_city, CityRepository.getCityName(currentCityId));
                // 更新天气类型
                remoteViews.setTextViewText(R.id.tv_type, currentWeather.getWeather());
                // 更新天气 ICON
                remoteViews.setImageViewResource(R.id.iv_type, WeatherResources.getWeatherIcon(this, currentWeather.getWeather(), true, false));
                // 更新天气温度
                remoteViews.setTextViewText(R.id.tv_real_temp, currentWeather.getTemperature() + "°C");
                // 更新空气质量
                if (weatherStore.hasAirQuality(currentCityId)) {
                    // Air quality is filled and shown only when the store holds it for this city.
                    remoteViews.setTextViewText(R.id.tv_air_quality, weatherStore.getAirQuality(currentCityId).getQuality());
                    remoteViews.setViewVisibility(R.id.tv_air_quality, View.VISIBLE);
                }
                else {
                    // GONE rather than INVISIBLE, so the view takes up no space when there is no
                    // air quality.
                    remoteViews.setViewVisibility(R.id.tv_air_quality, View.GONE);
                }
                // Date text, weekday from Calendar.DAY_OF_WEEK (1 is Sunday, 7 is Saturday) and
                // the lunar date behind its literal prefix, joined by five spaces.
                remoteViews.setTextViewText(R.id.tv_date, AppUtils.getDateText()
                        + "     " + AppUtils.getWeekText(Calendar.getInstance().get(Calendar.DAY_OF_WEEK))
                        + "     " + "农历" + AppUtils.getLunarDate());
            }
            else {
                // City chosen but no weather cached: the no-data panel alone shows.
                remoteViews.setViewVisibility(R.id.rl_noData, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.rl_dataArea, View.INVISIBLE);
            }
        }
        else {
            // No city chosen: the no-city panel alone shows.
            remoteViews.setViewVisibility(R.id.rl_noCity, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.rl_noData, View.INVISIBLE);
            remoteViews.setViewVisibility(R.id.rl_dataArea, View.INVISIBLE);
        }

        // Sends the accumulated visibility, text and image changes to every placed widget in one
        // push.
        appWidgetManager.updateAppWidget(componentName, remoteViews);
    }

    /**
     * 更新字体颜色
     */
    final void updateTextColor() {
        // Starts by calling updateBackgroundColor, so changing text colour re-applies the
        // background colour as well.
        ComponentName componentName = getComponentName();
        RemoteViews remoteViews = getRemoteViews();
        // 更新背景颜色
        updateBackgroundColor();
        // 获取当前的 textcolor
        int currentColor = settings.getInt("desk_widget_text_color");
        // Every text view, including the no-data and no-city messages, gets setTextColor with the
        // stored value.
        remoteViews.setInt(R.id.tv_systemTime, "setTextColor", currentColor);
        remoteViews.setInt(R.id.tv_systemTime_normal, "setTextColor", currentColor);
        remoteViews.setInt(R.id.tv_date, "setTextColor", currentColor);
        remoteViews.setInt(R.id.tv_city, "setTextColor", currentColor);
        remoteViews.setInt(R.id.tv_type, "setTextColor", currentColor);
        // The weather icon is tinted through setColorFilter so it matches the text colour.
        remoteViews.setInt(R.id.iv_type, "setColorFilter", currentColor);
        remoteViews.setInt(R.id.tv_real_temp, "setTextColor", currentColor);
        remoteViews.setInt(R.id.tv_air_quality, "setTextColor", currentColor);
        remoteViews.setInt(R.id.tv_noData, "setTextColor", currentColor);
        remoteViews.setInt(R.id.tv_noCity, "setTextColor", currentColor);
        appWidgetManager.updateAppWidget(componentName, remoteViews);
    }

    /**
     * 更新 widget 背景颜色
     */
    private void updateBackgroundColor() {
        ComponentName componentName = getComponentName();
        RemoteViews remoteViews = getRemoteViews();
        // 获取当前背景颜色
        int bgColor = settings.getInt("widget_bg_color");
        // The stored ARGB int is handed to setBackgroundColor on the root view, so its alpha
        // controls transparency.
        remoteViews.setInt(R.id.rootView_widget, "setBackgroundColor", bgColor);
        appWidgetManager.updateAppWidget(componentName, remoteViews);
    }

    /**
     * 获取更新天气
     */
    final void fetchWeather() {
        // Takes the selected id from the store at call time, so it must run after the store marks
        // the new city; the callback is built with this service.
        final String currentCityId = weatherStore.getCurrentAreaId();
        WeatherFetcher.updateCity(this, currentCityId, new CmStyleCallback(this));
    }

    /**
     * 获取对应的 RemoteViews
     *
     * @return RemoteViews
     */
    public RemoteViews getRemoteViews() {
        // Created on first use from the widget_cm_style layout and reused afterwards.
        if (remoteViews == null) {
            remoteViews = new RemoteViews(getPackageName(), R.layout.widget_cm_style);
        }
        return remoteViews;
    }

    /**
     * 获取对应的 componentName
     *
     * @return componentName
     */
    public ComponentName getComponentName() {
        // Points at the provider receiver so updateAppWidget reaches every placed instance of this
        // widget.
        if (this.componentName == null) {
            this.componentName = new ComponentName(this, WidgetCMStyleReceiver.class);
        }
        return componentName;
    }
}
