/*
 * Process-wide access to the weather database. The areas table holds one row per saved area with
 * its flags and times. The realtime, forecast, hour_forecast, zhishu, yestoday, alarms and aqi
 * tables hold the fetched data, every row tagged through values(areaId). Writers use replace,
 * which on a conflict with a unique key deletes the old row before inserting the new one. Readers
 * select by area id through row and map columns back into model objects by name. Area details
 * beyond the id come from CityRepository.
 */
package dorvidor.app.pureweather.data.local;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import dorvidor.app.pureweather.db.WeatherDbHelper;
import dorvidor.app.pureweather.model.Area;
import dorvidor.app.pureweather.model.DailyWeather;
import dorvidor.app.pureweather.model.HourlyWeather;
import dorvidor.app.pureweather.model.MetricRecord;
import dorvidor.app.pureweather.model.SearchHint;
import dorvidor.app.pureweather.model.WeatherAlarm;
import dorvidor.app.pureweather.model.WeatherAqi;
import dorvidor.app.pureweather.model.WeatherForecast;

import java.util.ArrayList;

/**
 * The saved areas and the weather stored for them, over WeatherDbHelper's tables. Every table is
 * keyed by the area's weather id (area_weather_id). In the areas table mainarea marks the current
 * area, alarm and aqi say whether an alert and air quality are stored (1) or not (0), and
 * use_accuweather_source and accuweather_id hold the AccuWeather match.
 */
public class WeatherStore {
    /** Stored weather older than this is fetched again when a widget switches to its area. */
    private static final long EXPIRY_MILLIS = 60 * 60 * 1000;

    /**
     * Created lazily by getInstance and kept for the rest of the process.
     */
    private static WeatherStore instance;
    /**
     * A single writable connection shared by every method; it is not closed in this class.
     */
    private final SQLiteDatabase database;

    private WeatherStore(Context context) {
        database = WeatherDbHelper.getInstance(context).getWritableDatabase();
    }

    /**
     * synchronized so concurrent first calls create only one instance. Later calls ignore their
     * context.
     */
    public static synchronized WeatherStore getInstance(Context context) {
        if (instance == null) {
            instance = new WeatherStore(context);
        }
        return instance;
    }

    /**
     * Opens the weather database at start, so its upgrades run before any screen or service reads
     * it.
     */
    public static void init(Context context) {
        getInstance(context);
    }

    /**
     * Saves an area by its weather id; an area already saved is left as it is. The first area saved
     * while none is current becomes the current one.
     */
    public static void addArea(Context context, String areaId) {
        WeatherStore store = getInstance(context);
        ContentValues values = values(areaId);
        // The name column receives the district name from the area database, or null if the id is
        // not there.
        values.put("name", CityRepository.getCityName(areaId));
        // The current area is checked before the insert: with none current, the new row gets
        // mainarea 1, otherwise 0. If the insert would break a constraint, CONFLICT_IGNORE drops
        // it, and the existing row keeps its own mainarea.
        values.put("mainarea", store.getCurrentAreaId() == null ? 1 : 0);
        store.database.insertWithOnConflict("areas", null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    // ---- saved areas ----

    /**
     * Forgets every saved area, as the area database is about to be reloaded and their ids may no
     * longer exist in it.
     */
    public void clearAreas() {
        // Removes only the areas rows. Weather rows in the other tables stay until they are
        // cleared or replaced.
        database.delete("areas", null, null);
    }

    public boolean containsArea(String areaId) {
        // Reads the id column back, so any row with that id counts, whatever its other columns
        // hold.
        return areaValue(areaId, "area_weather_id") != null;
    }

    public boolean deleteArea(String areaId) {
        // True when at least one row was removed. Only the areas row is deleted; if it was the
        // current area, none is current afterwards until another is marked.
        return database.delete("areas", "area_weather_id = ?", new String[]{areaId}) > 0;
    }

    /**
     * The saved areas in the order they were added.
     */
    public ArrayList<Area> getAreaList() {
        ArrayList<Area> areas = new ArrayList<Area>();
        // Each id is resolved through CityRepository, which opens area.db once per area. An id no
        // longer in the area database adds null to the list.
        Cursor cursor = database.rawQuery("select area_weather_id from areas order by rowid", null);
        while (cursor.moveToNext()) {
            areas.add(CityRepository.getArea(cursor.getString(0)));
        }
        cursor.close();
        return areas;
    }

    public Area getCurrentArea() {
        return CityRepository.getArea(getCurrentAreaId());
    }

    /**
     * The weather id of the current area, or null when no area is current.
     */
    public String getCurrentAreaId() {
        // If more than one row has mainarea 1, the first row SQLite returns wins.
        return first(database.rawQuery("select area_weather_id from areas where mainarea = 1", null));
    }

    /**
     * Marks the area as current (1) or not (0). Callers clear the old area and mark the new one.
     */
    public void setSelectedState(String areaId, int state) {
        // Only this area's flag changes. Marking a second area without first clearing the old one
        // leaves two rows with mainarea 1.
        setAreaValue(areaId, "mainarea", String.valueOf(state));
    }

    public String getAccuKey(String areaId) {
        // Null when the area is not saved or no key is stored.
        return areaValue(areaId, "accuweather_id");
    }

    public void setAccuKey(String areaId, String key) {
        setAreaValue(areaId, "accuweather_id", key);
    }

    /**
     * 1 makes the fetcher use the area's AccuWeather key for the realtime weather, 0 stops it.
     */
    public void setAccuMatchState(String areaId, int state) {
        // updateCity reads this flag through isAccuWeatherCity before every fetch.
        setAreaValue(areaId, "use_accuweather_source", String.valueOf(state));
    }

    public boolean isAccuWeatherCity(String areaId) {
        // The stored 1 comes back as the text "1". An unsaved area or a null column gives null and
        // therefore false.
        return "1".equals(areaValue(areaId, "use_accuweather_source"));
    }

    public void setAlarmState(String areaId, int state) {
        setAreaValue(areaId, "alarm", String.valueOf(state));
    }

    public boolean hasAlarm(String areaId) {
        // Uses the same text comparison as isAccuWeatherCity, so only a stored 1 counts.
        return "1".equals(areaValue(areaId, "alarm"));
    }

    /**
     * The pub_time of the last alert notified for the area, "0" before the first.
     */
    public String getLastAlarmTime(String areaId) {
        // Null when the area is not saved.
        return areaValue(areaId, "alarmlastupdatetime");
    }

    public void setLastAlarmTime(String areaId, String time) {
        setAreaValue(areaId, "alarmlastupdatetime", time);
    }

    public void setAqiState(String areaId, int state) {
        setAreaValue(areaId, "aqi", String.valueOf(state));
    }

    public boolean hasAirQuality(String areaId) {
        return "1".equals(areaValue(areaId, "aqi"));
    }

    /**
     * Records when the area's weather was last fetched and saved, in epoch milliseconds.
     */
    public void setLastUpdateTime(String areaId, long time) {
        // Stored as decimal text, which isWeatherExpired reads back with Long.parseLong.
        setAreaValue(areaId, "lastupdatetime", String.valueOf(time));
    }

    /**
     * True when the area's weather was last saved more than an hour ago, or never.
     */
    public boolean isWeatherExpired(String areaId) {
        // Example: saved at 1,000,000 ms and checked at 4,700,000 ms gives a difference of
        // 3,700,000, which is above 3,600,000, so the weather is expired. A difference of exactly
        // one hour is not.
        return System.currentTimeMillis() - Long.parseLong(areaValue(areaId, "lastupdatetime")) > EXPIRY_MILLIS;
    }

    // ---- realtime ----

    public boolean hasWeather(String areaId) {
        Cursor cursor = row("realtime", areaId, null);
        try {
            // True when at least one realtime row exists for the id.
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    public void saveDailyWeather(String areaId, DailyWeather weather) {
        ContentValues values = values(areaId);
        // getDailyWeather reads these same column names back. Renaming a column on one side only
        // loses that value.
        values.put("updatetime", weather.getUpdateTime());
        values.put("wendu", weather.getTemperature());
        values.put("fengli", weather.getWindScale());
        values.put("shidu", weather.getHumidity());
        values.put("fengxiang", weather.getWindDirection());
        values.put("sunrise", weather.getSunrise());
        values.put("sunset", weather.getSunset());
        values.put("weather", weather.getWeather());
        values.put("realfeeltemp", weather.getRealFeel());
        // When replace takes the place of an older row, columns not in values are not carried
        // over, and that includes weather_tip. This is why saveWeatherTip comes after this save.
        database.replace("realtime", null, values);
    }

    /**
     * The stored realtime weather of the area, or null when there is none.
     */
    public DailyWeather getDailyWeather(String areaId) {
        Cursor cursor = row("realtime", areaId, null);
        try {
            // Returns null instead of an empty object, so callers can tell that nothing was ever
            // stored.
            if (!cursor.moveToFirst()) {
                return null;
            }
            DailyWeather weather = new DailyWeather();
            // text looks each column up by name, so the order of these calls does not matter.
            weather.setUpdateTime(text(cursor, "updatetime"));
            weather.setTemperature(text(cursor, "wendu"));
            weather.setWindScale(text(cursor, "fengli"));
            weather.setHumidity(text(cursor, "shidu"));
            weather.setWindDirection(text(cursor, "fengxiang"));
            weather.setSunrise(text(cursor, "sunrise"));
            weather.setSunset(text(cursor, "sunset"));
            weather.setWeather(text(cursor, "weather"));
            weather.setRealFeel(text(cursor, "realfeeltemp"));
            return weather;
        } finally {
            cursor.close();
        }
    }

    // ---- forecast ----

    public void saveForecast(String areaId, WeatherForecast forecast) {
        ContentValues values = values(areaId);
        // date_id is the key getForecasts sorts the days on.
        values.put("date_id", forecast.getDateId());
        values.put("date", forecast.getDate());
        values.put("week", forecast.getWeek());
        values.put("weatherStart", forecast.getWeatherStart());
        values.put("weatherEnd", forecast.getWeatherEnd());
        values.put("tempMin", forecast.getTempMin());
        values.put("tempMax", forecast.getTempMax());
        values.put("fx", forecast.getWindDirection());
        values.put("fl", forecast.getWindScale());
        values.put("preci_Pro", forecast.getPreciPro());
        // Each call stores a single day, so the caller saves the days one at a time.
        database.replace("forecast", null, values);
    }

    /**
     * The forecast days of the area by date_id.
     */
    public ArrayList<WeatherForecast> getForecasts(String areaId) {
        ArrayList<WeatherForecast> forecasts = new ArrayList<WeatherForecast>();
        // Sorted by date_id ascending. For example, ids saved as 2, 0, 1 come back as 0, 1, 2.
        Cursor cursor = row("forecast", areaId, "date_id");
        while (cursor.moveToNext()) {
            WeatherForecast forecast = new WeatherForecast();
            // date_id is read as an int; the other columns are read as text.
            forecast.setDateId(cursor.getInt(cursor.getColumnIndex("date_id")));
            forecast.setDate(text(cursor, "date"));
            forecast.setWeek(text(cursor, "week"));
            forecast.setWeatherStart(text(cursor, "weatherStart"));
            forecast.setWeatherEnd(text(cursor, "weatherEnd"));
            forecast.setTempMin(text(cursor, "tempMin"));
            forecast.setTempMax(text(cursor, "tempMax"));
            forecast.setWindDirection(text(cursor, "fx"));
            forecast.setWindScale(text(cursor, "fl"));
            forecast.setPreciPro(text(cursor, "preci_Pro"));
            forecasts.add(forecast);
        }
        cursor.close();
        return forecasts;
    }

    // ---- hourly forecast ----

    public void saveHourlyWeather(String areaId, HourlyWeather hourlyWeather) {
        ContentValues values = values(areaId);
        // The index is stored as hour_id, which getHourlyWeather sorts on.
        values.put("hour_id", hourlyWeather.getIndex());
        values.put("hour", hourlyWeather.getTime());
        values.put("weather", hourlyWeather.getWeather());
        values.put("temp", hourlyWeather.getTemp());
        database.replace("hour_forecast", null, values);
    }

    public void clearHourlyWeather(String areaId) {
        // Deletes every hourly row of the area, so a shorter new set of hours does not sit beside
        // hours from an earlier save.
        database.delete("hour_forecast", "area_weather_id = ?", new String[]{areaId});
    }

    /**
     * Called once all hourly rows are saved, with the tip that sums them up for the area's realtime
     * row (weather_tip); the hourly response carries none, so the parser passes null.
     */
    public void saveWeatherTip(String areaId, String weatherTip) {
        ContentValues values = new ContentValues();
        values.put("weather_tip", weatherTip);
        // Uses update, not replace, so only weather_tip changes. Nothing happens if the area has
        // no realtime row yet.
        database.update("realtime", values, "area_weather_id = ?", new String[]{areaId});
    }

    /**
     * The hours of the area's hourly forecast by their index.
     */
    public ArrayList<HourlyWeather> getHourlyWeather(String areaId) {
        ArrayList<HourlyWeather> hours = new ArrayList<HourlyWeather>();
        // Sorted by hour_id ascending, whatever order the hours were saved in.
        Cursor cursor = row("hour_forecast", areaId, "hour_id");
        while (cursor.moveToNext()) {
            HourlyWeather hour = new HourlyWeather();
            hour.setIndex(cursor.getInt(cursor.getColumnIndex("hour_id")));
            hour.setTime(text(cursor, "hour"));
            hour.setWeather(text(cursor, "weather"));
            hour.setTemp(text(cursor, "temp"));
            hours.add(hour);
        }
        cursor.close();
        return hours;
    }

    // ---- living indexes ----

    public void saveIndex(String areaId, MetricRecord index) {
        ContentValues values = values(areaId);
        // name_id is the number getIndexes sorts the indexes on.
        values.put("name_id", index.getNameId());
        values.put("name", index.getLabel());
        values.put("value", index.getLevel());
        values.put("details", index.getNote());
        database.replace("zhishu", null, values);
    }

    /**
     * The living indexes of the area by their number.
     */
    public ArrayList<MetricRecord> getIndexes(String areaId) {
        ArrayList<MetricRecord> indexes = new ArrayList<MetricRecord>();
        // Sorted by name_id ascending; the other three fields are read as text.
        Cursor cursor = row("zhishu", areaId, "name_id");
        while (cursor.moveToNext()) {
            MetricRecord index = new MetricRecord();
            index.setNameId(cursor.getInt(cursor.getColumnIndex("name_id")));
            index.setLabel(text(cursor, "name"));
            index.setLevel(text(cursor, "value"));
            index.setNote(text(cursor, "details"));
            indexes.add(index);
        }
        cursor.close();
        return indexes;
    }

    // ---- yesterday ----

    public void saveYesterdayWeather(String areaId, SearchHint yesterday) {
        ContentValues values = values(areaId);
        values.put("tempmin", yesterday.getTempMin());
        values.put("tempmax", yesterday.getTempMax());
        values.put("weather", yesterday.getWeather());
        // getYesterdayWeather reads back only the first row it finds for the area.
        database.replace("yestoday", null, values);
    }

    /**
     * Yesterday's weather of the area, or null when none is stored.
     */
    public SearchHint getYesterdayWeather(String areaId) {
        Cursor cursor = row("yestoday", areaId, null);
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            SearchHint yesterday = new SearchHint();
            yesterday.setTempMin(text(cursor, "tempmin"));
            yesterday.setTempMax(text(cursor, "tempmax"));
            yesterday.setWeather(text(cursor, "weather"));
            return yesterday;
        } finally {
            cursor.close();
        }
    }

    // ---- alert ----

    public void clearWeatherAlarm(String areaId) {
        // Removes every stored alert of the area, after which getWeatherAlarm returns null.
        database.delete("alarms", "area_weather_id = ?", new String[]{areaId});
    }

    public void saveWeatherAlarm(String areaId, WeatherAlarm alarm) {
        ContentValues values = values(areaId);
        values.put("cityName", alarm.getCityName());
        values.put("alarmType", alarm.getAlarmType());
        values.put("alarmDegree", alarm.getAlarmDegree());
        values.put("alarmText", alarm.getAlarmText());
        values.put("alarm_details", alarm.getAlarmDetails());
        values.put("time", alarm.getTime());
        // getWeatherAlarm reads only the first row, so if several alerts are stored, only one is
        // returned.
        database.replace("alarms", null, values);
    }

    /**
     * The alert stored for the area, or null when there is none.
     */
    public WeatherAlarm getWeatherAlarm(String areaId) {
        Cursor cursor = row("alarms", areaId, null);
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            WeatherAlarm alarm = new WeatherAlarm();
            alarm.setCityName(text(cursor, "cityName"));
            alarm.setAlarmType(text(cursor, "alarmType"));
            alarm.setAlarmDegree(text(cursor, "alarmDegree"));
            alarm.setAlarmText(text(cursor, "alarmText"));
            alarm.setAlarmDetails(text(cursor, "alarm_details"));
            alarm.setTime(text(cursor, "time"));
            return alarm;
        } finally {
            cursor.close();
        }
    }

    /**
     * The one-line text of the area's stored alert.
     */
    public String getAlarmText(String areaId) {
        // Loads the whole alert row through getWeatherAlarm in order to take one field.
        return getWeatherAlarm(areaId).getAlarmText();
    }

    // ---- air quality ----

    public void clearAqi(String areaId) {
        // Removes every stored air-quality row of the area, after which getAirQuality returns
        // null.
        database.delete("aqi", "area_weather_id = ?", new String[]{areaId});
    }

    public void saveAqi(String areaId, WeatherAqi aqi) {
        ContentValues values = values(areaId);
        values.put("aqi", aqi.getAqi());
        values.put("quality", aqi.getQuality());
        values.put("time", aqi.getTime());
        values.put("pm10", aqi.getPm10());
        values.put("pm25", aqi.getPm25());
        values.put("no2", aqi.getNo2());
        values.put("so2", aqi.getSo2());
        values.put("src", aqi.getSrc());
        values.put("rank", aqi.getRank());
        // Both this table and one of its columns are named aqi. The aqi flag in the areas table is
        // separate and is set through setAqiState.
        database.replace("aqi", null, values);
    }

    /**
     * The stored air quality of the area, or null when there is none.
     */
    public WeatherAqi getAirQuality(String areaId) {
        Cursor cursor = row("aqi", areaId, null);
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            WeatherAqi aqi = new WeatherAqi();
            aqi.setAqi(text(cursor, "aqi"));
            aqi.setQuality(text(cursor, "quality"));
            aqi.setTime(text(cursor, "time"));
            aqi.setPm10(text(cursor, "pm10"));
            aqi.setPm25(text(cursor, "pm25"));
            aqi.setNo2(text(cursor, "no2"));
            aqi.setSo2(text(cursor, "so2"));
            aqi.setSrc(text(cursor, "src"));
            aqi.setRank(text(cursor, "rank"));
            return aqi;
        } finally {
            cursor.close();
        }
    }

    // ---- helpers ----

    private Cursor row(String table, String areaId, String orderBy) {
        // null columns selects every column, which text then finds by name. A null orderBy leaves
        // the row order to SQLite.
        return database.query(table, null, "area_weather_id = ?", new String[]{areaId}, null, null, orderBy);
    }

    private String areaValue(String areaId, String column) {
        // Null both when no areas row has the id and when the column itself holds null.
        return first(database.query("areas", new String[]{column}, "area_weather_id = ?",
                new String[]{areaId}, null, null, null));
    }

    /**
     * The first column of the cursor's first row, or null when it has no row; closes the cursor.
     */
    private static String first(Cursor cursor) {
        try {
            // Reads column 0 because every caller selects exactly one column.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    private void setAreaValue(String areaId, String column, String value) {
        ContentValues values = new ContentValues();
        values.put(column, value);
        // For an id not in areas, update changes zero rows and nothing is added.
        database.update("areas", values, "area_weather_id = ?", new String[]{areaId});
    }

    private static ContentValues values(String areaId) {
        ContentValues values = new ContentValues();
        // Every stored row starts from these values, so all tables are tied to an area by the same
        // column.
        values.put("area_weather_id", areaId);
        return values;
    }

    private static String text(Cursor cursor, String column) {
        // A name the cursor does not have gives index -1, and getString then fails. The names used
        // here must match the table's columns.
        return cursor.getString(cursor.getColumnIndex(column));
    }
}
