/*
 * Runs the clock widget that also shows a five-day forecast strip, from a long-lived service.
 * onCreate binds tap targets on one cached RemoteViews and registers a receiver, built with this
 * service, for app actions and the system minute tick. refreshWidget applies color, clock style
 * and background, then chooses the no-city, no-data or data panel from WeatherStore; in the data
 * case it fills the current weather, five forecast cells and the date line, and marks today's
 * cell. switchCity rotates the selected city through the saved list and fetches or posts follow-up
 * work for the new city before redrawing.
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
import dorvidor.app.pureweather.fetch.WeatherFetcher;
import dorvidor.app.pureweather.model.Area;
import dorvidor.app.pureweather.model.DailyWeather;
import dorvidor.app.pureweather.model.WeatherForecast;
import dorvidor.app.pureweather.parser.AppRefreshUtil;
import dorvidor.app.pureweather.parser.AppUtils;
import dorvidor.app.pureweather.parser.WeatherResources;
import dorvidor.app.pureweather.parser.WidgetRefresher;
import dorvidor.app.pureweather.receiver.WidgetClockWeekReceiver;
import dorvidor.app.pureweather.ui.HomeActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class WidgetClockWeekService extends Service {

    /**
     * Created once; since the same instance is pushed every time, click bindings set in onCreate
     * stay in effect across later updates.
     */
    private RemoteViews remoteViews;
    private PreferenceStore settings;
    private WeatherStore weatherStore;
    private AppWidgetManager appWidgetManager;
    private ClockWeekReceiver receiver;

    /**
     * Holds the time of the previous checkDateChange call, starting at service creation.
     */
    private Date lastCheckDate = new Date();

    @Override
    public IBinder onBind(Intent intent) {
        // Not bindable; only started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        settings = PreferenceStore.getInstance(this);
        weatherStore = WeatherStore.getInstance(this);
        appWidgetManager = AppWidgetManager.getInstance(this);
        // Tap targets are pushed before any broadcast can arrive.
        bindClickIntents();

        //注册广播
        receiver = new ClockWeekReceiver(this);
        IntentFilter filter = new IntentFilter("dorvidor.app.pureweather.action_update_widget_weather");
        filter.addAction("dorvidor.app.pureweather.action_update_widget_text_color");
        filter.addAction("dorvidor.app.pureweather.action_set_widget_click_listener");
        // Matches the broadcast attached to the city text in bindClickIntents.
        filter.addAction("dorvidor.app.pureweather.action_change_current_city_widget_clock_week");
        filter.addAction("dorvidor.app.pureweather.action_widget_clock_font_style_change");
        // The minute tick can only reach a receiver registered in code, hence registration here.
        filter.addAction(Intent.ACTION_TIME_TICK);
        registerReceiver(receiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            try {
                // Exceptions are swallowed so teardown always finishes.
                unregisterReceiver(receiver);
            } catch (Exception e) {
            }
        }
    }

    public ComponentName getComponentName() {
        if (componentName == null) {
            // Lazily created; identifies this widget's provider so one update covers all its
            // instances.
            componentName = new ComponentName(this,
                    WidgetClockWeekReceiver.class);
        }
        return componentName;
    }

    public RemoteViews getRemoteViews() {
        if (remoteViews == null) {
            remoteViews = new RemoteViews(this.getPackageName(), R.layout.widget_clock_week);
        }
        return remoteViews;
    }

    private ComponentName componentName;

    /**
     * 刷新挂件
     */
    final void refreshWidget() {
        // Style helpers run first, each pushing the shared views, so the final push includes them
        // too.
        ComponentName componentName = getComponentName();
        RemoteViews rv_weather = getRemoteViews();

        applyTextColor();
        updateTimeStyle();
        applyBackground();

        //获取当前要显示在挂件上的城市id
        String cityId = weatherStore.getCurrentAreaId();

        // The init panel is always hidden; one of the no-city, no-data and data panels is shown.
        rv_weather.setViewVisibility(R.id.rl_init, View.INVISIBLE);

        if (!TextUtils.isEmpty(cityId)) {
            //设置城市
            rv_weather.setViewVisibility(R.id.rl_noCity, View.INVISIBLE);

            //判断有再存储空间中是否有相应的天气数据
            if (weatherStore.hasWeather(cityId)) {
                rv_weather.setViewVisibility(R.id.rl_noData, View.INVISIBLE);
                // This layout's data container is ll_dataArea, unlike the simple widget's
                // rl_dataArea.
                rv_weather.setViewVisibility(R.id.ll_dataArea, View.VISIBLE);

                //加载当前城市的天气数据
                DailyWeather dailyWeather = weatherStore.getDailyWeather(cityId);

                String areaName = CityRepository.getCityName(cityId);
                String weatherType = dailyWeather.getWeather();
                String currentTemp = dailyWeather.getTemperature();
                int typeIcon = WeatherResources.getWeatherIcon(this, weatherType, true, false);

                //当前天气
                rv_weather.setImageViewResource(R.id.iv_typeIcon, typeIcon);
                StringBuilder sb = new StringBuilder();
                sb.append(areaName);
                sb.append("  |  ");
                // For example, name "X", type "Rain" and temperature "12" give "X  |  Rain  12°".
                sb.append(weatherType + "  " + currentTemp + "°");
                rv_weather.setTextViewText(R.id.tv_areaAndTypeAndTemp, sb.toString());

                //最近几天天气
                ArrayList<WeatherForecast> forecasts = weatherStore.getForecasts(cityId);
                WeatherForecast day1 = forecasts.get(0);
                rv_weather.setTextViewText(R.id.tv_week1, day1.getWeek());
                // The first cell passes true as the third icon argument, as the current-weather
                // icon does; the other four pass false.
                rv_weather.setImageViewResource(R.id.iv_icon1, WeatherResources.getWeatherIcon(this, day1.getWeatherStart(), true, false));
                // Cell text is minimum, slash, maximum: min 8 and max 15 give "8 / 15°".
                rv_weather.setTextViewText(R.id.tv_temp1, day1.getTempMin() + " / " + day1.getTempMax() + "°");

                WeatherForecast day2 = forecasts.get(1);
                rv_weather.setTextViewText(R.id.tv_week2, day2.getWeek());
                rv_weather.setImageViewResource(R.id.iv_icon2, WeatherResources.getWeatherIcon(this, day2.getWeatherStart(), false, false));
                rv_weather.setTextViewText(R.id.tv_temp2, day2.getTempMin() + " / " + day2.getTempMax() + "°");

                WeatherForecast day3 = forecasts.get(2);
                rv_weather.setTextViewText(R.id.tv_week3, day3.getWeek());
                rv_weather.setImageViewResource(R.id.iv_icon3, WeatherResources.getWeatherIcon(this, day3.getWeatherStart(), false, false));
                rv_weather.setTextViewText(R.id.tv_temp3, day3.getTempMin() + " / " + day3.getTempMax() + "°");

                WeatherForecast day4 = forecasts.get(3);
                rv_weather.setTextViewText(R.id.tv_week4, day4.getWeek());
                rv_weather.setImageViewResource(R.id.iv_icon4, WeatherResources.getWeatherIcon(this, day4.getWeatherStart(), false, false));
                rv_weather.setTextViewText(R.id.tv_temp4, day4.getTempMin() + " / " + day4.getTempMax() + "°");

                WeatherForecast day5 = forecasts.get(4);
                rv_weather.setTextViewText(R.id.tv_week5, day5.getWeek());
                rv_weather.setImageViewResource(R.id.iv_icon5, WeatherResources.getWeatherIcon(this, day5.getWeatherStart(), false, false));
                rv_weather.setTextViewText(R.id.tv_temp5, day5.getTempMin() + " / " + day5.getTempMax() + "°");

                // Runs after all five weekday labels are set, so it overwrites just one of them.
                highlightToday(forecasts);

                //日期和农历
                sb.delete(0, sb.length());
                String dateText = AppUtils.getDateText();
                String weekText = AppUtils.getWeekText(Calendar.getInstance().get(Calendar.DAY_OF_WEEK));
                String lunarText = AppUtils.getLunarDate();
                // Date, weekday and lunar date, with the lunar part after a bar separator.
                sb.append(dateText).append("  ").append(weekText).append("  |  ").append(lunarText);
                rv_weather.setTextViewText(R.id.tv_date, sb.toString());
            } else {
                // Only visibility changes, so forecast text from an earlier refresh stays in the
                // hidden views.
                rv_weather.setViewVisibility(R.id.rl_noData, View.VISIBLE);
                rv_weather.setViewVisibility(R.id.ll_dataArea, View.INVISIBLE);
            }
        } else {
            //没有城市
            rv_weather.setViewVisibility(R.id.rl_noCity, View.VISIBLE);
            rv_weather.setViewVisibility(R.id.rl_noData, View.INVISIBLE);
            rv_weather.setViewVisibility(R.id.ll_dataArea, View.INVISIBLE);
        }
        // One push carries the panel choice and every value set above.
        appWidgetManager.updateAppWidget(componentName, rv_weather);
    }

    //高亮显示当前日期
    private void highlightToday(ArrayList<WeatherForecast> forecasts) {
        RemoteViews rv_weather = getRemoteViews();
        // Today's weekday in the same text form that AppUtils returns, so it can be compared with
        // each forecast's week label.
        String currentWeekText = AppUtils.getWeekText(Calendar.getInstance().get(Calendar.DAY_OF_WEEK));
        int currentIndex = 0;
        // The loop does not break, so with repeated labels the last match wins; with no match the
        // index stays 0 and the first cell is marked.
        for (int i = 0; i < forecasts.size(); i++) {
            String cur = forecasts.get(i).getWeek();
            if (currentWeekText.equals(cur)) {
                currentIndex = i;
            }
        }

        // Indexes past 4 match no case and change nothing, since only five cells exist.
        switch (currentIndex) {
            case 0:
                // Replaces the weekday label with the fixed today text; the next refresh restores
                // the labels before marking again.
                rv_weather.setTextViewText(R.id.tv_week1, "今天");
                break;
            case 1:
                rv_weather.setTextViewText(R.id.tv_week2, "今天");
                break;
            case 2:
                rv_weather.setTextViewText(R.id.tv_week3, "今天");
                break;
            case 3:
                rv_weather.setTextViewText(R.id.tv_week4, "今天");
                break;
            case 4:
                rv_weather.setTextViewText(R.id.tv_week5, "今天");
                break;
        }
    }

    /**
     * 根据设置的颜色进行渲染
     */
    final void applyTextColor() {
        ComponentName componentName = getComponentName();
        RemoteViews views = getRemoteViews();

        // Background goes out first, so it updates even on a color-only change.
        applyBackground();

        // One color tints the current icon and all five forecast icons through setColorFilter, and
        // colors every text view, including the status messages.
        int color = settings.getInt("desk_widget_text_color");
        views.setInt(R.id.iv_typeIcon, "setColorFilter", color);
        views.setInt(R.id.tv_areaAndTypeAndTemp, "setTextColor", color);
        views.setInt(R.id.tv_week1, "setTextColor", color);
        views.setInt(R.id.iv_icon1, "setColorFilter", color);
        views.setInt(R.id.tv_temp1, "setTextColor", color);
        views.setInt(R.id.tv_week2, "setTextColor", color);
        views.setInt(R.id.iv_icon2, "setColorFilter", color);
        views.setInt(R.id.tv_temp2, "setTextColor", color);
        views.setInt(R.id.tv_week3, "setTextColor", color);
        views.setInt(R.id.iv_icon3, "setColorFilter", color);
        views.setInt(R.id.tv_temp3, "setTextColor", color);
        views.setInt(R.id.tv_week4, "setTextColor", color);
        views.setInt(R.id.iv_icon4, "setColorFilter", color);
        views.setInt(R.id.tv_temp4, "setTextColor", color);
        views.setInt(R.id.tv_week5, "setTextColor", color);
        views.setInt(R.id.iv_icon5, "setColorFilter", color);
        views.setInt(R.id.tv_temp5, "setTextColor", color);
        views.setInt(R.id.tv_systemTime, "setTextColor", color);
        views.setInt(R.id.tv_systemTime_normal, "setTextColor", color);
        views.setInt(R.id.tv_date, "setTextColor", color);
        views.setInt(R.id.tv_noData, "setTextColor", color);
        views.setInt(R.id.tv_noCity, "setTextColor", color);

        appWidgetManager.updateAppWidget(componentName, views);
    }

    private void applyBackground() {
        ComponentName componentName = getComponentName();
        RemoteViews views = getRemoteViews();

        // Read from settings on each call, so changes show on the next refresh.
        int bgColor = settings.getInt("widget_bg_color");
        views.setInt(R.id.rootView_widget, "setBackgroundColor", bgColor);

        appWidgetManager.updateAppWidget(componentName, views);
    }

    /**
     * 绑定点击事件
     */
    final void bindClickIntents() {
        ComponentName componentName = getComponentName();
        RemoteViews views = getRemoteViews();

        PackageManager pm = getPackageManager();

        //绑定时间点击动作
        String clockApp = settings.getString("widget_time_spot");
        // Without a launchable saved package, the time views open the system alarm list.
        Intent clockIntent = pm.getLaunchIntentForPackage(clockApp);
        if (clockIntent != null) {
            // The request code comes from uptime, so each binding gets its own request code.
            PendingIntent clickIntent = PendingIntent.getActivity(this,
                    (int) SystemClock.uptimeMillis(),
                    clockIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            views.setOnClickPendingIntent(R.id.tv_systemTime, clickIntent);
            views.setOnClickPendingIntent(R.id.tv_systemTime_normal, clickIntent);
        } else {
            PendingIntent clickIntent = PendingIntent.getActivity(this,
                    (int) SystemClock.uptimeMillis(),
                    new Intent(AlarmClock.ACTION_SHOW_ALARMS),
                    PendingIntent.FLAG_UPDATE_CURRENT);
            views.setOnClickPendingIntent(R.id.tv_systemTime, clickIntent);
            views.setOnClickPendingIntent(R.id.tv_systemTime_normal, clickIntent);
        }

        //绑定日期点击动作
        String calendarApp = settings.getString("widget_date_spot");
        // No fallback here: the date view is bound only when the saved package resolves.
        Intent dateIntent = pm.getLaunchIntentForPackage(calendarApp);
        if (dateIntent != null) {
            PendingIntent clickIntent = PendingIntent.getActivity(this,
                    (int) SystemClock.uptimeMillis(),
                    dateIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            views.setOnClickPendingIntent(R.id.tv_date, clickIntent);
        }

        //绑定其他地方和预报区域点击动作
        String weekApp = settings.getString("widget_other_spot");
        // The general tap target and the forecast strip share one intent, so both open the same
        // app.
        Intent weekIntent = pm.getLaunchIntentForPackage(weekApp);
        if (weekIntent != null) {
            PendingIntent clickIntent = PendingIntent.getActivity(this,
                    (int) SystemClock.uptimeMillis(),
                    weekIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            views.setOnClickPendingIntent(R.id.ll_other, clickIntent);
            views.setOnClickPendingIntent(R.id.ll_forecastArea, clickIntent);
        } else {
            // Fallback opens the app's HomeActivity from either area.
            PendingIntent clickIntent = PendingIntent.getActivity(this,
                    (int) SystemClock.uptimeMillis(),
                    new Intent(this, HomeActivity.class),
                    PendingIntent.FLAG_UPDATE_CURRENT);
            views.setOnClickPendingIntent(R.id.ll_other, clickIntent);
            views.setOnClickPendingIntent(R.id.ll_forecastArea, clickIntent);
        }

        //绑定切城市动作
        PendingIntent clickIntent = PendingIntent.getBroadcast(this,
                (int) SystemClock.uptimeMillis(),
                new Intent("dorvidor.app.pureweather.action_change_current_city_widget_clock_week"),
                PendingIntent.FLAG_UPDATE_CURRENT);
        // Sends the change-city action that the receiver registered in onCreate listens for.
        views.setOnClickPendingIntent(R.id.tv_areaAndTypeAndTemp, clickIntent);

        appWidgetManager.updateAppWidget(componentName, views);
    }

    /**
     * 更新时间样式动作
     */
    final void updateTimeStyle() {
        ComponentName componentName = getComponentName();
        RemoteViews views = getRemoteViews();

        // 0 shows tv_systemTime and 1 shows tv_systemTime_normal; other values change nothing.
        int fontStyle = settings.getInt("widget_clock_font_style");
        switch (fontStyle) {
            case 0:
                views.setViewVisibility(R.id.tv_systemTime, View.VISIBLE);
                views.setViewVisibility(R.id.tv_systemTime_normal, View.INVISIBLE);
                break;
            case 1:
                views.setViewVisibility(R.id.tv_systemTime, View.INVISIBLE);
                views.setViewVisibility(R.id.tv_systemTime_normal, View.VISIBLE);
                break;
            default:
                break;
        }

        appWidgetManager.updateAppWidget(componentName, views);
    }

    /**
     * 城市切换
     */
    final void switchCity() {
        ArrayList<Area> areas = weatherStore.getAreaList();
        Area curArea = weatherStore.getCurrentArea();

        // With zero or one saved city nothing happens, not even a redraw.
        if (areas.size() > 1) {
            // Falls back to 0 when the current city is missing from the list, so the second entry
            // is selected.
            int index = 0;
            for (int i = 0; i < areas.size(); i++) {
                if (areas.get(i).getId().equals(curArea.getId())) {
                    index = i;
                    break;
                }
            }
            String fromId = curArea.getId();
            // Next entry with wraparound: with cities [A, B] and B current, (1 + 1) % 2 = 0
            // selects A.
            Area toArea = CityRepository.getArea(areas.get((index + 1) % areas.size()).getId());

            // Selection flips before anything reads the current area, so fetchWeather and
            // refreshWidget see the new city.
            weatherStore.setSelectedState(fromId, 0);
            weatherStore.setSelectedState(toArea.getId(), 1);

            /**
             * 刷新其他所有挂件
             */
            WidgetRefresher.refreshNotification(this);
            // Shared selection changed, so the notification and the other widgets are refreshed as
            // well.
            WidgetRefresher.refreshWidgets(this);

            // Expired data is refetched through the callback; fresh data is used as is.
            if (weatherStore.hasWeather(toArea.getId())) {
                if (weatherStore.isWeatherExpired(toArea.getId())) {
                    fetchWeather();
                }
            } else {
                // With no stored data, work is posted to a Handler bound to the current thread's
                // looper.
                new Handler().post(new ClockWeekRunnable(this));
            }

            // Draws immediately; a city with no data shows the no-data panel until later updates
            // arrive.
            refreshWidget();
        }
    }

    /**
     * 获取天气数据
     */
    final void fetchWeather() {
        // Reads the current area at call time, so it must run after the selection change.
        WeatherFetcher.updateCity(this, weatherStore.getCurrentAreaId(), new ClockWeekCallback(this));
    }

    /**
     * 检查日期时间变动
     */
    final void checkDateChange() {
        Date now = new Date();
        // Redraws only when the calendar day changed since the last call, which also moves the
        // today marker.
        if (!AppRefreshUtil.isSameDay(lastCheckDate, now)) {
            refreshWidget();
        }
        // Updated on every call, whether or not a redraw happened.
        lastCheckDate = now;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start command forces a full redraw.
        refreshWidget();
        // Asks the system to recreate the service after it is killed, so the receiver and minute
        // updates come back.
        return START_STICKY;
    }

}
