/*
 * Feeds WeatherParser hand-written responses for one area and reads the results back through
 * WeatherStore. The second test checks the alert notification: it is shown once per new publish
 * time, opens AlarmInfoActivity on tap, and is held back while alarm_notification is off, though
 * the alert is still stored.
 */
package dorvidor.app.pureweather.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import dorvidor.app.pureweather.AppTest;
import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.data.local.PreferenceStore;
import dorvidor.app.pureweather.data.local.WeatherStore;
import dorvidor.app.pureweather.model.DailyWeather;
import dorvidor.app.pureweather.model.HourlyWeather;
import dorvidor.app.pureweather.model.SearchHint;
import dorvidor.app.pureweather.model.WeatherForecast;
import dorvidor.app.pureweather.ui.AlarmInfoActivity;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNotificationManager;

/**
 * The weather service's responses saved by WeatherParser and read back through WeatherStore the
 * way the home screen, the notification and the widgets read them. The JSON is written in
 * single quotes, which Android's org.json accepts.
 */
public class WeatherParserTest extends AppTest {
    /**
     * The area whose alert notification is posted under the numeric id 101010200, as the second
     * test checks.
     */
    private static final String AREA = "101010200";

    private Context app;
    private WeatherStore store;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        TempFileUtil.loadAreas(app);
        WeatherStore.addArea(app, AREA);
        store = WeatherStore.getInstance(app);
    }

    /** The realtime, main and AccuWeather responses, with an alert published at alertTime. */
    public static String[] responses(String alertTime) {
        // realtime holds the live reading and three forecast days; weather holds the real feel,
        // sunrise and rain chance, air quality, indexes, wind text per day, yesterday's weather
        // and the alert.
        String realtime = "{'value':[{'realtime':{'temp':'23','wS':'3级','wD':'东南风','sD':'65','weather':'多云'},'weathers':["
                + "{'date':'2026-07-01','week':'星期三','weather':'雷阵雨','temp_day_c':'30','temp_night_c':'22','wd':'南风'},"
                + "{'date':'2026-07-02','week':'星期四','weather':'晴','temp_day_c':'31','temp_night_c':'24','wd':'北风'},"
                + "{'date':'2026-07-03','week':'星期五','weather':'阴','temp_day_c':'28','temp_night_c':'21','wd':'东风'}]}]}";
        String weather = "{'realtime':{'weather':'晴'},'accu_cc':{'RealFeelTemperature':'25.6'},"
                + "'accu_f5':{'DailyForecasts':[{'Date':'2026-07-01T07:00:00+08:00','Sun_EpochRise':'1782853200',"
                + "'Sun_EpochSet':'1782906000','PrecipitationProbability':'20'}]},"
                + "'aqi':{'aqi':'75','pub_time':'2026-07-01 08:00','pm10':'60','pm25':'45','no2':'20','so2':'5','src':'cnemc'},"
                + "'index':[{'name':'穿衣指数','index':'舒适','details':'短袖'}],"
                + "'forecast':{'date_y':'2026年07月01日','fl1':'3-4级','fl2':'微风转3级','fl3':'微风','fl4':'微风','fl5':'微风'},"
                + "'yestoday':{'tempMin':'20','tempMax':'29','weatherEnd':'阵雨'},"
                + "'alert':[{'city_code':'101010200','type':'暴雨','level':'蓝色','title':'海淀区气象台发布暴雨蓝色预警[',"
                + "'detail':'预计未来六小时有暴雨。','pub_time':'" + alertTime + "'}]}";
        // The third response is empty, so the real feel and rain chance can only come from the
        // accu_cc and accu_f5 blocks of the main response.
        return new String[]{realtime, weather, ""};
    }

    @Test
    public void savedWeatherReadsBackAsTheScreensReadIt() throws Exception {
        // alertTime is a publish time in epoch milliseconds, passed as a string.
        WeatherParser.saveWeather(app, responses("1782864000000"), AREA);

        assertTrue(store.hasWeather(AREA));
        DailyWeather now = store.getDailyWeather(AREA);
        assertEquals("23", now.getTemperature());
        // REAL_TIME_WEATHER_SOURCE starts at 1, which takes the weather text of the main response.
        assertEquals("晴", now.getWeather());
        assertEquals("65", now.getHumidity());
        // Real feel 25.6 reads back as 25, so the fraction is dropped, not rounded.
        assertEquals("25", now.getRealFeel());
        assertTrue(store.hasAirQuality(AREA));
        // The aqi block has no quality field; the text 空气良 is derived from the value 75.
        assertEquals("空气良", store.getAirQuality(AREA).getQuality());

        // The last of the three days is not stored.
        ArrayList<WeatherForecast> days = store.getForecasts(AREA);
        assertEquals(2, days.size());
        WeatherForecast today = days.get(0);
        // 2026-07-01 becomes 07/01 and 星期三 becomes 周三; 22 and 30 are temp_night_c and temp_day_c;
        // the wind is fl1, 3-4级; 20% is PrecipitationProbability with a percent sign.
        assertEquals("07/01 周三 雷阵雨 22 30 3-4级 20%", today.getDate() + " " + today.getWeek() + " "
                + today.getWeatherStart() + " " + today.getTempMin() + " " + today.getTempMax() + " "
                + today.getWindScale() + " " + today.getPreciPro());
        // The second day has no rain chance in the data, so it reads 无数据.
        assertEquals("微风 无数据", days.get(1).getWindScale() + " " + days.get(1).getPreciPro());

        assertEquals("穿衣指数", store.getIndexes(AREA).get(0).getLabel());
        assertEquals("舒适", store.getIndexes(AREA).get(0).getLevel());
        SearchHint yesterday = store.getYesterdayWeather(AREA);
        assertEquals("20 29 阵雨", yesterday.getTempMin() + " " + yesterday.getTempMax() + " " + yesterday.getWeather());

        assertTrue(store.hasAlarm(AREA));
        assertEquals("海淀区气象台发布暴雨蓝色预警", store.getAlarmText(AREA));
        // The alert's city is the saved area's name 海淀; the response gives only the city code.
        assertEquals("海淀", store.getWeatherAlarm(AREA).getCityName());

        // jf is a yyyyMMddHHmm time shown as HH:mm; ja 01 reads back as 多云 and 04 as 雷阵雨; jb is
        // the temperature.
        WeatherParser.saveHourlyWeather(app, "{'jh':[{'jf':'202607011400','ja':'01','jb':'24'},"
                + "{'jf':'202607011500','ja':'04','jb':'25'}]}", AREA);
        ArrayList<HourlyWeather> hours = store.getHourlyWeather(AREA);
        assertEquals(2, hours.size());
        assertEquals("14:00 多云 24", hours.get(0).getTime() + " " + hours.get(0).getWeather() + " " + hours.get(0).getTemp());
        assertEquals("雷阵雨", hours.get(1).getWeather());
        // An empty response clears the stored hours.
        WeatherParser.saveHourlyWeather(app, "", AREA);
        assertTrue(store.getHourlyWeather(AREA).isEmpty());
    }

    @Test
    public void anAlertIsNotifiedOncePerPublishTimeWhileAlertNotificationIsOn() throws Exception {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowNotificationManager notifications = Shadows.shadowOf(manager);

        // alarm_notification starts on, so the first save with an alert notifies once.
        WeatherParser.saveWeather(app, responses("1782864000000"), AREA);
        assertEquals(1, notifications.size());
        // The notification is posted under the area id as a number.
        Notification notification = notifications.getNotification(101010200);
        assertEquals("海淀 天气预警提醒", Shadows.shadowOf(notification).getContentTitle());
        // Its tap opens the alert screen on the stored alert.
        Intent intent = Shadows.shadowOf(notification.contentIntent).getSavedIntent();
        // Building the activity from the notification's saved intent proves the tap opens the
        // stored alert.
        Activity screen = Robolectric.buildActivity(AlarmInfoActivity.class, intent).setup().get();
        assertEquals("海淀", ((TextView) screen.findViewById(R.id.tv_alarm_city)).getText().toString());
        assertEquals("预计未来六小时有暴雨。", ((TextView) screen.findViewById(R.id.tv_alarm_details)).getText().toString());

        // cancelAll empties the shadow's list, so the next size checks count only new
        // notifications.
        manager.cancelAll();
        // The same publish time gives no second notification; a time 3600000 ms later does.
        WeatherParser.saveWeather(app, responses("1782864000000"), AREA);
        assertEquals(0, notifications.size());
        WeatherParser.saveWeather(app, responses("1782867600000"), AREA);
        assertEquals(1, notifications.size());

        manager.cancelAll();
        PreferenceStore.getInstance(app).putBoolean("alarm_notification", false);
        // With alarm_notification off, even a new publish time is not notified.
        WeatherParser.saveWeather(app, responses("1782871200000"), AREA);
        assertEquals(0, notifications.size());
        // The alert itself is still stored for the home screen.
        assertTrue(store.hasAlarm(AREA));
    }
}
