/*
 * Turns JSON weather responses into model objects and writes them into the app's weather store for
 * one area id. parseCityList only maps a search result to a list, while saveHourlyWeather and
 * saveWeather write rows into WeatherStore as they parse. saveWeather merges several payloads:
 * realtime values, a daily forecast array, and wind and precipitation maps keyed by day-start
 * milliseconds. Those keys come from parseDate and parseChineseDate, so both must yield local
 * midnight for the lookups to match. saveWeather can also post an alert notification, and it
 * records the alert's publish time to avoid repeating it.
 */
package dorvidor.app.pureweather.parser;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.data.local.CityRepository;
import dorvidor.app.pureweather.data.local.PreferenceStore;
import dorvidor.app.pureweather.data.local.WeatherStore;
import dorvidor.app.pureweather.model.AccuLocation;
import dorvidor.app.pureweather.model.DailyWeather;
import dorvidor.app.pureweather.model.HourlyWeather;
import dorvidor.app.pureweather.model.MetricRecord;
import dorvidor.app.pureweather.model.WeatherAlarm;
import dorvidor.app.pureweather.model.WeatherAqi;
import dorvidor.app.pureweather.model.WeatherForecast;
import dorvidor.app.pureweather.model.SearchHint;
import dorvidor.app.pureweather.ui.AlarmInfoActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeatherParser {
    /**
     * 解析城市列表
     * @param response Json字符串
     * @return 城市列表
     * @throws JSONException
     */
    public static ArrayList<AccuLocation> parseCityList(String response) throws JSONException {
        // Each array element must carry Key, LocalizedName and nested Country and
        // AdministrativeArea objects with LocalizedName, or getString/getJSONObject throws
        // JSONException; an empty array yields an empty list, and response order is kept.
        JSONArray cityArray = new JSONArray(response);
        ArrayList<AccuLocation> cityList = new ArrayList<AccuLocation>();
        for(int i = 0; i < cityArray.length(); i++) {
            AccuLocation location = new AccuLocation();
            JSONObject cityObject = cityArray.getJSONObject(i);
            location.setKey(cityObject.getString("Key"));
            location.setLocalizedName(cityObject.getString("LocalizedName"));
            JSONObject countryObject = cityObject.getJSONObject("Country");
            location.setCountry(countryObject.getString("LocalizedName"));
            JSONObject administrativeAreaObject = cityObject.getJSONObject("AdministrativeArea");
            location.setAdministrativeArea(administrativeAreaObject.getString("LocalizedName"));
            cityList.add(location);
        }
        return cityList;
    }

    /**
     * 解析降水概率
     * @param jsonArray 降水Json数组
     * @return 包含日期对应的降水概率列表
     * @throws ParseException
     * @throws JSONException
     */
    private static LinkedHashMap parsePrecipitation(JSONArray jsonArray)
            throws ParseException, JSONException {
        LinkedHashMap<Long, String> precipitationMap = new LinkedHashMap<Long, String>();
        for(int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            String date = jsonObject.getString("Date");
            // Only the part before "T" is kept, so a value shaped like "yyyy-MM-ddThh:mm..."
            // becomes "yyyy-MM-dd" and maps to that day's midnight, the same key parseDate gives
            // the forecast dates in saveWeather.
            String[] dates = date.split("T");
            String yearDate = dates[0];
            if(!TextUtils.isEmpty(yearDate)) {
                Calendar calendar = parseDate(yearDate);
                // Two entries with the same day overwrite each other, so the later element wins
                // while the first insertion position is kept.
                precipitationMap.put(calendar.getTimeInMillis(), jsonObject.getString("PrecipitationProbability"));
            }
        }
        return precipitationMap;
    }

    /**
     * 解析日期对应的天气
     * @param jsonObject
     * @return
     * @throws ParseException
     * @throws JSONException
     */
    private static LinkedHashMap parseDayTexts(JSONObject jsonObject)
            throws ParseException, JSONException {
        LinkedHashMap<Long, String> dayTextsMap = new LinkedHashMap<Long, String>();
        // date_y gives the first of five consecutive days; fl1 belongs to that day and each later
        // field to the next, because the calendar is advanced one day per pass.
        Calendar calendar = parseChineseDate(jsonObject);
        for (int i = 1; i <= 5; i++) {
            String text = jsonObject.getString("fl" + i);
            // A changing value like "A转B" keeps only "A", the part before the change marker.
            if (text.contains("转")) {
                String[] texts = text.split("转");
                text = texts[0];
            }
            dayTextsMap.put(calendar.getTimeInMillis(), text);
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }
        return dayTextsMap;
    }

    public static void saveHourlyWeather(Context context, String response, String areaId) throws JSONException {
        DebugLog.log("dataStr-hour:" + response);
        WeatherStore store = WeatherStore.getInstance(context);

        // An empty or null response clears the area's hourly rows instead of parsing.
        if (TextUtils.isEmpty(response)) {
            store.clearHourlyWeather(areaId);
        } else {
            JSONObject object = new JSONObject(response);
            JSONArray hourly_weathers = object.getJSONArray("jh");

            for (int i = 0; i < hourly_weathers.length(); i++) {
                JSONObject hourObject = hourly_weathers.getJSONObject(i);
                HourlyWeather hourlyWeather = new HourlyWeather();
                // Row indexes are 1-based, following the array order.
                hourlyWeather.setIndex(i + 1);

                String timeStr = hourObject.getString("jf");
                // The last four characters are read as HHmm, so a value ending in "1430" becomes
                // "14:30"; a non-empty value shorter than four characters throws
                // StringIndexOutOfBoundsException, and an empty one leaves the time unset.
                if (timeStr.length() > 0) {
                    int totalLength = timeStr.length();
                    timeStr = timeStr.substring(totalLength - 4, totalLength - 2) + ":" + timeStr.substring(totalLength - 2, totalLength);
                    hourlyWeather.setTime(timeStr);
                }

                String weatherCode = hourObject.getString("ja");
                // The numeric code is turned into Chinese text here, so the stored hourly weather
                // is the same kind of text that WeatherResources maps to icons.
                hourlyWeather.setWeather(WeatherResources.getWeatherText(weatherCode));

                String tempC = hourObject.getString("jb");
                hourlyWeather.setTemp(tempC);

                store.saveHourlyWeather(areaId, hourlyWeather);
            }
            // The tip is saved only after every row is saved, so a JSONException part way through
            // leaves the area's tip as it was.
            store.saveWeatherTip(areaId, null);
        }
    }

    /**
     * 保存天气到数据库
     * @param context 上下文对象
     * @param response 天气数据Json字符串
     * @param areaId 城市对应的编号
     * @throws ParseException
     * @throws JSONException
     */
    public static void saveWeather(Context context, String[] response, String areaId) throws ParseException, JSONException {
        // The array needs at least two entries: [0] realtime, [1] the combined weather info; [2]
        // is read only for AccuWeather cities.
        for (int i = 0; i < response.length; i++)
            DebugLog.log("dataStr[" + i + "]:" + response[i]);

        WeatherStore store = WeatherStore.getInstance(context);
        PreferenceStore preferenceStore = PreferenceStore.getInstance(context);

        // Alert and AQI data are cleared up front, so if parsing fails later the area is left with
        // neither until the next successful call.
        store.clearWeatherAlarm(areaId);
        store.setAlarmState(areaId, 0);

        store.clearAqi(areaId);
        store.setAqiState(areaId, 0);

        JSONObject jsonObjectOfRealtime = new JSONObject(response[0]);
        JSONArray jsonArrayOfValue = jsonObjectOfRealtime.getJSONArray("value");
        // Only the first element of "value" is used; it supplies both the realtime block and the
        // daily "weathers" array read further down.
        jsonObjectOfRealtime = jsonArrayOfValue.getJSONObject(0);

        JSONObject weatherInfoObject = new JSONObject(response[1]);
        DailyWeather dailyWeather = new DailyWeather();

        JSONObject objectOfRealtime = jsonObjectOfRealtime.getJSONObject("realtime");
        dailyWeather.setUpdateTime(AppUtils.getCurrentTime());

        dailyWeather.setTemperature(objectOfRealtime.getString("temp"));
        dailyWeather.setWindScale(objectOfRealtime.getString("wS"));
        dailyWeather.setWindDirection(objectOfRealtime.getString("wD"));
        dailyWeather.setHumidity(objectOfRealtime.getString("sD"));
        // The weather text comes from one of three places: the AccuWeather conditions array for
        // those cities when [2] is not empty, otherwise the realtime block of [0] when the
        // REAL_TIME_WEATHER_SOURCE preference is 0, otherwise the realtime block of [1].
        if (store.isAccuWeatherCity(areaId) && !TextUtils.isEmpty(response[2])) {
            JSONArray accuConditions = new JSONArray(response[2]);
            dailyWeather.setWeather(accuConditions.getJSONObject(0).getString("WeatherText"));
        } else if (preferenceStore.getInt("REAL_TIME_WEATHER_SOURCE") == 0) {
            dailyWeather.setWeather(objectOfRealtime.getString("weather"));
        } else {
            JSONObject newObjectOfRealtime = weatherInfoObject.getJSONObject("realtime");
            dailyWeather.setWeather(newObjectOfRealtime.getString("weather"));
        }


        JSONObject objectOfCurrentCondition =
                weatherInfoObject.getJSONObject("accu_cc");
        String realFeel = objectOfCurrentCondition.getString("RealFeelTemperature");
        // The decimal part is dropped by string split, which truncates toward zero: "23.6" gives
        // "23", "-3.7" gives "-3", and "-0.4" gives "-0", which is rewritten to "0".
        if (realFeel.contains(".")) {
            String[] feelTemperature = realFeel.split("\\.");
            if (feelTemperature[0].equals("-0"))
                realFeel = "0";
            else
                realFeel = feelTemperature[0];
        }
        dailyWeather.setRealFeel(realFeel);

        JSONObject objectOfDailyForecast = weatherInfoObject.getJSONObject("accu_f5");
        JSONArray arrayOfDailyForecasts = objectOfDailyForecast.getJSONArray("DailyForecasts"); // 今天

        JSONObject jsonObjectOfDailyForecast = arrayOfDailyForecasts.getJSONObject(0);
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

        // Sun times are epoch seconds, multiplied by 1000 for Date and formatted in the device's
        // default time zone; an empty string leaves the field unset.
        if (!TextUtils.isEmpty(jsonObjectOfDailyForecast.getString("Sun_EpochRise"))) {
            dailyWeather.setSunrise(
                    timeFormat.format(new Date(jsonObjectOfDailyForecast.getLong("Sun_EpochRise") * 1000)));
        }

        if (!TextUtils.isEmpty(jsonObjectOfDailyForecast.getString("Sun_EpochSet"))) {
            dailyWeather.setSunset(
                    timeFormat.format(new Date(jsonObjectOfDailyForecast.getLong("Sun_EpochSet") * 1000)));
        }

        store.saveDailyWeather(areaId, dailyWeather);

        WeatherAqi aqi = new WeatherAqi();
        JSONObject jsonObjectOfAqi = weatherInfoObject.getJSONObject("aqi");

        // An empty aqi object leaves the state at 0; otherwise the value must parse as an integer,
        // or Integer.valueOf throws NumberFormatException.
        if (jsonObjectOfAqi.length() == 0) {
            store.setAqiState(areaId, 0);
        } else {
            String aqiNumber = jsonObjectOfAqi.getString("aqi");
            int aqiInt = Integer.valueOf(aqiNumber);
            aqi.setAqi(aqiNumber);
            // The bands are upper-inclusive: 50 is 空气优, 120 falls to 轻度污染, and anything above 300
            // is 严重污染.
            if (aqiInt <= 50) {
                aqi.setQuality("空气优");
            } else if (aqiInt <= 100) {
                aqi.setQuality("空气良");
            } else if (aqiInt <= 150) {
                aqi.setQuality("轻度污染");
            } else if (aqiInt <= 200) {
                aqi.setQuality("中度污染");
            } else if (aqiInt <= 300) {
                aqi.setQuality("重度污染");
            } else {
                aqi.setQuality("严重污染");
            }

            aqi.setTime(jsonObjectOfAqi.getString("pub_time"));
            aqi.setPm10(jsonObjectOfAqi.getString("pm10"));
            aqi.setPm25(jsonObjectOfAqi.getString("pm25"));
            aqi.setNo2(jsonObjectOfAqi.getString("no2"));
            aqi.setSo2(jsonObjectOfAqi.getString("so2"));
            aqi.setSrc(jsonObjectOfAqi.getString("src"));
            aqi.setRank("0");
            store.saveAqi(areaId, aqi);
            store.setAqiState(areaId, 1);
        }

        JSONArray arrayOfIndex = weatherInfoObject.getJSONArray("index");
        for (int i = 0; i < arrayOfIndex.length(); i++) {
            JSONObject jsonObjectOfIndex = arrayOfIndex.getJSONObject(i);
            MetricRecord indexRecord = new MetricRecord();
            // Index ids are 1-based in array order; getIndexIcons later maps the stored labels to
            // icons.
            indexRecord.setNameId(i + 1);
            indexRecord.setLabel(jsonObjectOfIndex.getString("name"));
            indexRecord.setLevel(jsonObjectOfIndex.getString("index"));
            indexRecord.setNote(jsonObjectOfIndex.getString("details"));
            store.saveIndex(areaId, indexRecord);
        }

        JSONArray arrayOfWeathers = jsonObjectOfRealtime.getJSONArray("weathers");
        JSONObject objectOfForecast = weatherInfoObject.getJSONObject("forecast");
        LinkedHashMap dayTextsMap = parseDayTexts(objectOfForecast);
        LinkedHashMap precipitationMap =
                parsePrecipitation(weatherInfoObject.getJSONObject("accu_f5").getJSONArray("DailyForecasts"));

        // The loop starts at 1 and reads element i - 1 while i < length, so it reads elements 0 to
        // length - 2 and stores them with dateIds 1 to length - 1.
        for (int i = 1; i < arrayOfWeathers.length(); i++) {
            JSONObject jsonObjectOfDailyWeather = arrayOfWeathers.getJSONObject(i - 1);
            WeatherForecast forecast = new WeatherForecast();
            forecast.setDateId(i);

            String date = jsonObjectOfDailyWeather.getString("date");
            date = date.replace("-", "/");
            // After dashes become slashes, the last five characters keep month and day, e.g.
            // "yyyy/MM/dd" gives "MM/dd".
            String monthDay = date.substring(date.length() - 5, date.length());
            forecast.setDate(monthDay);

            String week = jsonObjectOfDailyWeather.getString("week");
            // Only the final character of the week text is kept after 周, e.g. "星期三" gives "周三".
            week = "周" + week.substring(week.length() - 1, week.length());
            forecast.setWeek(week);

            forecast.setWeatherStart(jsonObjectOfDailyWeather.getString("weather"));
            forecast.setWeatherEnd(null);

            // 取最小值
            int min = Integer.parseInt(jsonObjectOfDailyWeather.getString("temp_day_c"));
            int min2 = Integer.parseInt(jsonObjectOfDailyWeather.getString("temp_night_c"));
            // Day and night temperatures are compared regardless of which is higher; day 25 and
            // night 18 give a minimum of 18 and, below, a maximum of 25. Non-integer text throws
            // NumberFormatException.
            forecast.setTempMin(String.valueOf(min < min2 ? min : min2));

            // 取最大值
            int max = Integer.parseInt(jsonObjectOfDailyWeather.getString("temp_day_c"));
            int max2 = Integer.parseInt(jsonObjectOfDailyWeather.getString("temp_night_c"));
            forecast.setTempMax(String.valueOf(max > max2 ? max : max2));

            forecast.setWindDirection(jsonObjectOfDailyWeather.getString("wd"));

            // The raw date still has its dashes here, so parseDate produces the same midnight key
            // used by both lookup maps.
            Calendar calendar = parseDate(jsonObjectOfDailyWeather.getString("date"));
            String windScale = (String) dayTextsMap.get(calendar.getTimeInMillis());

            // A day missing from the five-day wind map, or stored with empty text, is shown as
            // 无数据.
            if (TextUtils.isEmpty(windScale)) {
                forecast.setWindScale("无数据");
            } else {
                forecast.setWindScale(windScale);
            }

            String precipitation = (String) precipitationMap.get(calendar.getTimeInMillis());
            if (TextUtils.isEmpty(precipitation)) {
                forecast.setPreciPro("无数据");
            } else {
                // The stored probability gets a percent sign appended, e.g. "40" becomes "40%".
                forecast.setPreciPro(precipitation + "%");
            }
            store.saveForecast(areaId, forecast);
        }

        JSONObject jsonObjectOfYestoday = weatherInfoObject.getJSONObject("yestoday");
        SearchHint yesterday = new SearchHint();
        yesterday.setTempMin(jsonObjectOfYestoday.getString("tempMin"));
        yesterday.setTempMax(jsonObjectOfYestoday.getString("tempMax"));
        yesterday.setWeather(jsonObjectOfYestoday.getString("weatherEnd"));
        store.saveYesterdayWeather(areaId, yesterday);

        JSONArray arrayOfAlerts = weatherInfoObject.getJSONArray("alert");

        // Only the first alert is stored and notified; the rest of the array is ignored.
        if (arrayOfAlerts.length() != 0) {
            store.setAlarmState(areaId, 1);
            JSONObject jsonObjectOfAlert = arrayOfAlerts.getJSONObject(0);
            WeatherAlarm weatherAlarm = new WeatherAlarm();

            weatherAlarm.setCityName(CityRepository.getCityName(jsonObjectOfAlert.getString("city_code")));
            weatherAlarm.setAlarmType(jsonObjectOfAlert.getString("type"));
            weatherAlarm.setAlarmDegree(jsonObjectOfAlert.getString("level"));

            String title = jsonObjectOfAlert.getString("title");
            // The last character of the title is dropped; an empty title throws
            // StringIndexOutOfBoundsException.
            title = title.substring(0, title.length() - 1);
            weatherAlarm.setAlarmText(title);

            weatherAlarm.setAlarmDetails(jsonObjectOfAlert.getString("detail"));
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd HH:mm");
            String pubTime = jsonObjectOfAlert.getString("pub_time");
            // pub_time is read as epoch milliseconds, unlike the sun times above, which are
            // seconds.
            weatherAlarm.setTime(simpleDateFormat.format(new java.util.Date(Long.parseLong(pubTime))));

            store.saveWeatherAlarm(areaId, weatherAlarm);

            // 仅在预警发布时间变化时通知
            if (PreferenceStore.getInstance(context).getBoolean("alarm_notification")) {
                // Publish time is compared as a string; the stored time is only updated after a
                // notification is posted, so with notifications turned off it is not recorded.
                if(!pubTime.equals(store.getLastAlarmTime(areaId))) {
                    String name =  CityRepository.getCityName(areaId) + " 天气预警提醒";
                    Uri ringUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    Intent intent = new Intent(context, AlarmInfoActivity.class);
                    intent.putExtra("area_id", areaId);
                    // The request code comes from uptime, so successive alerts get different
                    // PendingIntents, each carrying its own area_id extra.
                    PendingIntent pIntent = PendingIntent.getActivity(context, (int) SystemClock.uptimeMillis(),
                            intent, 0);
                    NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
                    mBuilder.setSmallIcon(R.drawable.ic_notification_alarm)
                            .setTicker(name)
                            .setContentTitle(name)
                            .setContentText(title)
                            .setStyle(new NotificationCompat.BigTextStyle().bigText(title))
                            .setSound(ringUri)
                            .setAutoCancel(true)
                            .setPriority(NotificationCompat.PRIORITY_HIGH)
                            .setContentIntent(pIntent);

                    NotificationManager mNotifyMgr =
                            (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    // The notification id is the numeric area id, so a newer alert for the same
                    // area replaces the older one; a non-numeric areaId throws
                    // NumberFormatException.
                    mNotifyMgr.notify(Integer.parseInt(areaId), mBuilder.build());
                    store.setLastAlarmTime(areaId, pubTime);
                }
            }
        }
    }

    /**
     * The pattern has no time part, so the result is local midnight of that day, the key shared by
     * both forecast maps; unparseable text throws ParseException.
     */
    private static Calendar parseDate(String rawDate) throws ParseException {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = simpleDateFormat.parse(rawDate);

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    private static Calendar parseChineseDate(JSONObject jsonObject)
            throws ParseException, JSONException {
        // Parses a date written with 年 and 月 between its fields, to local midnight like parseDate,
        // so the day keys it starts from match those from parseDate.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd");
        Date date = simpleDateFormat.parse(jsonObject.getString("date_y"));

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

}
