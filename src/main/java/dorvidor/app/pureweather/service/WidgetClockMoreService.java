/*
 * Runs the clock widget built on the widget_clock_more layout. It keeps one cached RemoteViews and
 * pushes it to every placed instance of WidgetClockMoreReceiver. onCreate binds the tap targets
 * and then registers one receiver for five app widget actions. There is no minute tick and no
 * day-change check here, so the widget is redrawn only on starts, on those broadcasts or through
 * the package-private hooks. Besides city, weather, air quality and date, this layout also shows
 * the real-feel temperature, today's forecast range and the weather update time.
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
import dorvidor.app.pureweather.model.WeatherAqi;
import dorvidor.app.pureweather.model.WeatherForecast;
import dorvidor.app.pureweather.parser.AppUtils;
import dorvidor.app.pureweather.parser.WeatherResources;
import dorvidor.app.pureweather.parser.WidgetRefresher;
import dorvidor.app.pureweather.receiver.WidgetClockMoreReceiver;
import dorvidor.app.pureweather.ui.HomeActivity;

import java.util.ArrayList;
import java.util.Calendar;

public class WidgetClockMoreService extends Service {

    private PreferenceStore prefs;
    private WeatherStore weatherStore;
    private AppWidgetManager appWidgetManager;
    private ComponentName componentName;
    private RemoteViews views;
    /**
     * This receiver is built with this service and registered in onCreate.
     */
    private ClockMoreReceiver receiver;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        prefs = PreferenceStore.getInstance(this);
        weatherStore = WeatherStore.getInstance(this);
        appWidgetManager = AppWidgetManager.getInstance(this);
        bindClickIntents();
        receiver = new ClockMoreReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("dorvidor.app.pureweather.action_update_widget_weather");
        intentFilter.addAction("dorvidor.app.pureweather.action_update_widget_text_color");
        intentFilter.addAction("dorvidor.app.pureweather.action_set_widget_click_listener");
        intentFilter.addAction("dorvidor.app.pureweather.action_change_current_city_widget_clock_more");
        intentFilter.addAction("dorvidor.app.pureweather.action_widget_clock_font_style_change");
        // No ACTION_TIME_TICK is added, so the receiver gets only these five app actions.
        registerReceiver(receiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is unregistered with no exception handling around the call.
        if (receiver != null) unregisterReceiver(receiver);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        updateWidget(); // 更新天气
        // START_STICKY asks the system to recreate the service after it is killed and call this
        // again, possibly with a null intent. The intent is never read, so that case just redraws.
        return START_STICKY;
    }

    /**
     * 切换城市
     */
    final void switchCity() {
        ArrayList<Area> cities = weatherStore.getAreaList();
        Area currentCity = weatherStore.getCurrentArea(); // 当前城市
        // A single stored city, or none, leaves nothing to switch to, and the widget is not
        // touched.
        if (cities.size() > 1) { // 城市数量 > 1
            int index = 0;
            // 当前城市索引
            for (int i = 0; i < cities.size(); i++) {
                // If the current area is missing from the list, index keeps its default 0 and the
                // second city is chosen next.
                if (cities.get(i).getId().equals(currentCity.getId())) {
                    index = i;
                    break;
                }
            }
            // 更新当前城市，下一个城市
            String currentCityId = currentCity.getId();
            // Example: with four cities and the current one at index 3, (3 + 1) % 4 = 0 goes back
            // to the first.
            String nextCityId = cities.get((index + 1) % cities.size()).getId();
            Area nextCity = CityRepository.getArea(nextCityId);
            // 取消当前城市的定位标记，标记下一个城市
            weatherStore.setSelectedState(currentCityId, 0);
            weatherStore.setSelectedState(nextCity.getId(), 1);

            WidgetRefresher.refreshNotification(this);
            WidgetRefresher.refreshWidgets(this);

            // 查看下一个城市的天气信息是否存在
            if (weatherStore.hasWeather(nextCity.getId())) { // 存在
                // 判断有效性
                if (weatherStore.isWeatherExpired(nextCity.getId())) {
                    // 无效 去更新
                    fetchWeather();
                }
            } else {
                // 不存在 去更新
                new Handler().post(new ClockMoreRunnable(this));
            }
            // 更新桌面浮窗
            updateWidget();
        }
    }

    /**
     * 获取天气
     */
    final void fetchWeather() {
        // The area id is read when the call is made, and a ClockMoreCallback built with this
        // service is passed to the fetcher.
        WeatherFetcher.updateCity(this, weatherStore.getCurrentAreaId(), new ClockMoreCallback(this));
    }

    /**
     * 绑定点击事件
     */
    final void bindClickIntents() {
        ComponentName componentName = getComponentName();
        RemoteViews views = getViews();
        PackageManager packageManager = getPackageManager();
        // 绑定time点击事件
        String pckgNameTime = prefs.getString("widget_time_spot");
        // A null launch intent, meaning no launchable app for the stored package, falls back to
        // the system alarm list.
        Intent intentTime = packageManager.getLaunchIntentForPackage(pckgNameTime);
        if (intentTime != null) {
            PendingIntent pendingIntentTime = PendingIntent.
                    getActivity(this, (int) SystemClock.uptimeMillis(), intentTime, PendingIntent.FLAG_UPDATE_CURRENT);
            views.setOnClickPendingIntent(R.id.tv_systemTime, pendingIntentTime);
            views.setOnClickPendingIntent(R.id.tv_systemTime_normal, pendingIntentTime);
        } else { // 默认系统时间 跳转闹钟
            Intent intent = new Intent(AlarmClock.ACTION_SHOW_ALARMS);
            PendingIntent pendingIntentTime = PendingIntent.
                    getActivity(this, (int) SystemClock.uptimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
            views.setOnClickPendingIntent(R.id.tv_systemTime, pendingIntentTime);
            views.setOnClickPendingIntent(R.id.tv_systemTime_normal, pendingIntentTime);
        }
        // 绑定date点击事件
        String pckgNameDate = prefs.getString("widget_date_spot");
        Intent intentDate = packageManager.getLaunchIntentForPackage(pckgNameDate);
        // With no launch intent for the date package, tv_date keeps whatever click action the
        // cached views already hold.
        if (intentDate != null) {
            PendingIntent pendingIntentDate = PendingIntent.
                    getActivity(this, (int) SystemClock.uptimeMillis(), intentDate, PendingIntent.FLAG_UPDATE_CURRENT);
            views.setOnClickPendingIntent(R.id.tv_date, pendingIntentDate);
        }
        // 绑定“其他”区域的点击事件
        String pckgNameOther = prefs.getString("widget_other_spot");
        Intent intentOther = packageManager.getLaunchIntentForPackage(pckgNameOther);
        if (intentOther != null) {
            PendingIntent pendingIntentOther = PendingIntent.
                    getActivity(this, (int) SystemClock.uptimeMillis(), intentOther, PendingIntent.FLAG_UPDATE_CURRENT);
            views.setOnClickPendingIntent(R.id.ll_other, pendingIntentOther);
            // The "other" area and the more-info block share one PendingIntent, so both open the
            // same app, or HomeActivity by default.
            views.setOnClickPendingIntent(R.id.ll_moreInfoArea, pendingIntentOther);
        } else { // 默认打开主页
            Intent intent = new Intent(this, HomeActivity.class);
            PendingIntent pendingIntentOther = PendingIntent.
                    getActivity(this, (int) SystemClock.uptimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
            views.setOnClickPendingIntent(R.id.ll_other, pendingIntentOther);
            views.setOnClickPendingIntent(R.id.ll_moreInfoArea, pendingIntentOther);
        }
        // 城市切换
        Intent intent = new Intent("dorvidor.app.pureweather.action_change_current_city_widget_clock_more");
        PendingIntent intentChangeCity = PendingIntent.getBroadcast(this,
                (int) SystemClock.uptimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // In this layout the combined city, weather and temperature line is the tap target that
        // sends the city-switch broadcast.
        views.setOnClickPendingIntent(R.id.tv_areaAndTypeAndTemp, intentChangeCity);

        appWidgetManager.updateAppWidget(componentName, views);
    }

    /**
     * 字体样式改变
     */
    final void updateFontStyle() {
        ComponentName componentName = getComponentName();
        RemoteViews views = getViews();
        // Values other than 0 and 1 match no case, and the time views keep their current
        // visibility.
        switch (prefs.getInt("widget_clock_font_style")) {
            case 0:
                views.setViewVisibility(R.id.tv_systemTime, View.VISIBLE);
                views.setViewVisibility(R.id.tv_systemTime_normal, View.INVISIBLE);
                break;
            case 1: // 系统正常字体
                views.setViewVisibility(R.id.tv_systemTime, View.INVISIBLE);
                views.setViewVisibility(R.id.tv_systemTime_normal, View.VISIBLE);
                break;
        }
        appWidgetManager.updateAppWidget(componentName, views);
    }

    /**
     * 获取remoteViews
     */
    public RemoteViews getViews() {
        if (views == null) {
            // The views are built once from widget_clock_more and reused by every later setter and
            // push.
            views = new RemoteViews(getPackageName(), R.layout.widget_clock_more);
        }
        return views;
    }

    /**
     * 获取 ComponentName
     */
    public ComponentName getComponentName() {
        if (componentName == null) {
            // updateAppWidget with this name updates every placed instance of the provider.
            componentName = new ComponentName(this, WidgetClockMoreReceiver.class);
        }
        return componentName;
    }

    /**
     * 更新桌面浮窗
     */
    final void updateWidget() {
        ComponentName componentName = getComponentName();
        RemoteViews views = getViews();

        // The three helpers each push the views themselves. updateBackground runs twice, once
        // inside updateTextColors and once here.
        updateTextColors();
        // 更新字体类型
        updateFontStyle();
        // 更新背景
        updateBackground();

        String areaId = weatherStore.getCurrentAreaId();
        // The loading placeholder is hidden on every redraw. The branches choose between no city,
        // no stored weather, and the full data area.
        views.setViewVisibility(R.id.rl_init, View.INVISIBLE);
        if (!TextUtils.isEmpty(areaId)) { // 非空 即有定位城市
            views.setViewVisibility(R.id.rl_noCity, View.INVISIBLE);
            if (weatherStore.hasWeather(areaId)) { // 存在
                // 设置加载信息 隐藏
                views.setViewVisibility(R.id.rl_noData, View.INVISIBLE);
                views.setViewVisibility(R.id.ll_dataArea, View.VISIBLE);

                // 根据当前定位城市ID获取天气实例
                DailyWeather weather = weatherStore.getDailyWeather(areaId);
                String currentWeatherType = weather.getWeather(); // 天气类型，晴，阴……
                String currentTemp = weather.getTemperature(); // 温度 摄氏度
                // 图标
                views.setImageViewResource(R.id.iv_typeIcon, WeatherResources.getWeatherIcon(this, currentWeatherType, true, false));
                // 城市  |  天气  温度°
                StringBuilder sb = new StringBuilder();
                sb.append(CityRepository.getCityName(areaId));
                sb.append("  |  ");
                // The city, a bar, then the weather and a degree sign with no unit. For example,
                // "Paris  |  Cloudy  18°".
                sb.append(currentWeatherType + "  " + currentTemp + "°");
                views.setTextViewText(R.id.tv_areaAndTypeAndTemp, sb.toString());

                // aqi
                WeatherAqi aqi = null;
                // aqi stays null unless the store has air-quality data, and that null decides
                // between the value line and the no-data string.
                if (weatherStore.hasAirQuality(areaId)) { // 存在
                    aqi = weatherStore.getAirQuality(areaId);
                }
                // aqi数据有效 就设置出来 反之 提示无数据
                if (aqi != null) {
                    // For example, an AQI of 42 with quality "Good" shows as "AQI : 42  |  Good".
                    views.setTextViewText(R.id.tv_aqi, "AQI" + " : " + aqi.getAqi() + "  |  " + aqi.getQuality());
                } else {
                    views.setTextViewText(R.id.tv_aqi, getString(R.string.widget_tip_no_aqi_data));
                }

                // 湿度  体感温度
                views.setTextViewText(R.id.tv_shiduAndFeelTemp, String.format(
                        getString(R.string.widget_str_humidity_and_real_feel), weather.getHumidity(), weather.getRealFeel()));

                // 今天的气温范围
                WeatherForecast forecast = weatherStore.getForecasts(areaId).get(0);
                views.setTextViewText(R.id.tv_tempRange, forecast.getTempMin() + "°" + "  ~  " + forecast.getTempMax() + "°");
                // 更新时间
                views.setImageViewResource(R.id.iv_updateTime, R.drawable.ic_time_white);
                // weather.getUpdateTime() fills the refresh-time format string.
                views.setTextViewText(R.id.tv_updateTime, String.format(
                        getString(R.string.widget_str_refresh_time), weather.getUpdateTime()));

                // The builder is emptied and reused for the date line. That line joins the date
                // and the weekday with two spaces, then adds a bar before the lunar date.
                sb.delete(0, sb.length());
                // 日期、星期几和农历
                views.setTextViewText(R.id.tv_date, sb.
                        append(AppUtils.getDateText()).append("  ").append(AppUtils.getWeekText(Calendar.getInstance().get(Calendar.DAY_OF_WEEK))).append("  |  ").append(AppUtils.getLunarDate()).
                        toString());

            } else { // 无数据
                views.setViewVisibility(R.id.rl_noData, View.VISIBLE);
                views.setViewVisibility(R.id.ll_dataArea, View.INVISIBLE);
            }
        } else { // 无定位城市
            views.setViewVisibility(R.id.rl_noCity, View.VISIBLE);
            views.setViewVisibility(R.id.rl_noData, View.INVISIBLE);
            views.setViewVisibility(R.id.ll_dataArea, View.INVISIBLE);
        }

        // This final push is the one that includes the texts and visibilities set above.
        appWidgetManager.updateAppWidget(componentName, views);
    }

    /**
     * 更新文字颜色
     */
    final void updateTextColors() {
        ComponentName componentName = getComponentName();
        RemoteViews views = getViews();

        // The background colour is re-read here too, so a text-colour broadcast also refreshes the
        // background.
        updateBackground();
        // 读取保存的文字颜色
        int textColor = prefs.getInt("desk_widget_text_color");

        // Image views take the text colour as a tint through setColorFilter, while text views use
        // setTextColor.
        views.setInt(R.id.iv_typeIcon, "setColorFilter", textColor);
        views.setInt(R.id.tv_areaAndTypeAndTemp, "setTextColor", textColor);
        views.setInt(R.id.tv_shiduAndFeelTemp, "setTextColor", textColor);
        views.setInt(R.id.tv_tempRange, "setTextColor", textColor);
        views.setInt(R.id.tv_aqi, "setTextColor", textColor);
        views.setInt(R.id.iv_updateTime, "setColorFilter", textColor);
        views.setInt(R.id.tv_updateTime, "setTextColor", textColor);
        views.setInt(R.id.tv_systemTime, "setTextColor", textColor);
        views.setInt(R.id.tv_systemTime_normal, "setTextColor", textColor);
        views.setInt(R.id.tv_date, "setTextColor", textColor);
        views.setInt(R.id.tv_noData, "setTextColor", textColor);
        views.setInt(R.id.tv_noCity, "setTextColor", textColor);

        appWidgetManager.updateAppWidget(componentName, views);
    }

    /**
     * 设置背景色
     */
    private void updateBackground() {
        ComponentName componentName = getComponentName();
        RemoteViews views = getViews();
        // 获取桌面浮窗背景色
        int bgColor = prefs.getInt("widget_bg_color");
        views.setInt(R.id.rootView_widget, "setBackgroundColor", bgColor);
        appWidgetManager.updateAppWidget(componentName, views);
    }
}
