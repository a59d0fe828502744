/*
 * Tests the two SQLite helpers directly: a fresh install's schema and default settings row, and
 * upgrades from version-1 files written by hand before a helper opens them. setUp nulls each
 * helper's static instance so every test gets a new helper over the file that test laid down. The
 * class does not extend AppTest and clears only these two fields.
 */
package dorvidor.app.pureweather.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Runs with a plain Application: the app's own would open the databases before a test can lay down
 * an old one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DbHelperTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // The helpers outlive a test in the same JVM; without clearing instance, getInstance would
        // hand back a helper already bound to the previous test's database.
        for (Class<?> helper : new Class<?>[]{ConfigDbHelper.class, WeatherDbHelper.class}) {
            // The field is looked up by the name "instance", so renaming it in either helper makes
            // setUp fail with NoSuchFieldException.
            Field instance = helper.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    /**
     * Runs a query and fails the test unless it returns a row; the caller reads that first row and
     * must close the cursor.
     */
    private static Cursor row(SQLiteDatabase db, String sql) {
        Cursor cursor = db.rawQuery(sql, null);
        assertTrue(cursor.moveToFirst());
        return cursor;
    }

    @Test
    public void newInstallsGetTheDefaultSettingsRowAndEveryWeatherTable() {
        SQLiteDatabase config = ConfigDbHelper.getInstance(context).getReadableDatabase();
        // count(*) next to the columns checks that exactly one settings row exists while reading
        // its values; with one row, the bare columns come from that row.
        Cursor cursor = row(config, "select count(*), notification_service, morning_remind_time, evening_remind_time,"
                + " widget_bg_color, notification_text_color, status_bar_display, widget_time_spot from config");
        assertEquals(1, cursor.getInt(0));
        assertEquals(1, cursor.getInt(1));
        assertEquals("07:00", cursor.getString(2));
        assertEquals("20:00", cursor.getString(3));
        assertEquals(0x00FFFFFF, cursor.getInt(4));
        assertEquals(0xFF3B3737, cursor.getInt(5));
        assertEquals(1, cursor.getInt(6));
        assertEquals("", cursor.getString(7));
        cursor.close();

        SQLiteDatabase weather = WeatherDbHelper.getInstance(context).getReadableDatabase();
        for (String table : new String[]{"realtime", "forecast", "zhishu", "areas", "alarms", "aqi", "hour_forecast", "yestoday"}) {
            Cursor tables = row(weather, "select count(*) from sqlite_master where type='table' and name='" + table + "'");
            // The table name is the assertion message, so a failure names the missing table.
            assertEquals(table, 1, tables.getInt(0));
            tables.close();
        }
    }

    @Test
    public void aVersionOneSettingsDatabaseGainsEveryLaterColumnAndKeepsItsValues() {
        // Writes config.db in the app's database folder with the version-1 columns and one row,
        // and closes it so the helper finds an existing file to upgrade.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("config.db"), null);
        old.execSQL("create table config(notification_service Integer,notification_color Integer,widget_text_color Integer,"
                + "auto_update_weather Integer,auto_update_weather_mode Integer,auto_update_weather_interval Integer,default_page Integer)");
        // In column order: notification_service 0, notification_color 3, widget_text_color 1,
        // auto_update_weather 0, auto_update_weather_mode 0, auto_update_weather_interval 2,
        // default_page 0.
        old.execSQL("insert into config values(0,3,1,0,0,2,0)");
        // setVersion stores SQLite's user_version, which SQLiteOpenHelper compares with its own
        // version to decide that onUpgrade must run from 1.
        old.setVersion(1);
        old.close();

        SQLiteDatabase db = ConfigDbHelper.getInstance(context).getReadableDatabase();
        Cursor cursor = row(db, "select notification_service, auto_update_weather_interval, alarm_notification,"
                + " weather_remind, morning_remind_time, widget_bg_color, desk_widget_text_color, evening_remind,"
                + " REAL_TIME_WEATHER_SOURCE, notification_background_color, status_bar_display, widget_other_spot from config");
        // The old values 0 and 2 survive, and every later column reads its default: 1 for
        // alarm_notification, weather_remind, evening_remind, REAL_TIME_WEATHER_SOURCE and
        // status_bar_display, 07:00 for the morning time, -1 for desk_widget_text_color.
        assertEquals(0, cursor.getInt(0));
        assertEquals(2, cursor.getInt(1));
        assertEquals(1, cursor.getInt(2));
        assertEquals(1, cursor.getInt(3));
        assertEquals("07:00", cursor.getString(4));
        assertEquals(0x00FFFFFF, cursor.getInt(5));
        assertEquals(-1, cursor.getInt(6));
        assertEquals(1, cursor.getInt(7));
        assertEquals(1, cursor.getInt(8));
        assertEquals(0x00FFFFFF, cursor.getInt(9));
        assertEquals(1, cursor.getInt(10));
        assertEquals("", cursor.getString(11));
        cursor.close();
        // The settings database ends at version 10 and the weather cache at 11; the two helpers
        // count versions separately.
        assertEquals(10, db.getVersion());
    }

    @Test
    public void aVersionOneWeatherCacheIsUpgradedStepByStepAndKeepsItsCities() {
        // Hand-builds weather.db at version 1 with the old tables, among them one named yesterday,
        // plus a single Beijing area with one realtime row and one forecast row.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("weather.db"), null);
        old.execSQL("create table realtime(area_weather_id text primary key ,updatetime text,wendu text,fengli text,shidu text,fengxiang text,sunrise text,sunset text,weather text)");
        old.execSQL("create table forecast(area_weather_id text , date_id Integer ,week text , weatherStart text ,weatherEnd text , tempMin text ,tempMax text ,fx text , fl text ,primary key( area_weather_id , date_id))");
        old.execSQL("create table zhishu(area_weather_id text,name_id Integer,name text,value text,primary key(area_weather_id,name_id))");
        old.execSQL("create table areas(area_weather_id text primary key, name text ,mainarea integer default 0,cache integer default 0,lastupdatetime text default 0,alarm integer default 0,alarmlastupdatetime text default 0,aqi text default 0)");
        old.execSQL("create table alarms(area_weather_id text primary key , cityName text , alarmType text , alarmDegree text , alarmText text , alarm_details text , time text)");
        old.execSQL("create table aqi(area_weather_id text primary key , aqi text , pm25 text , pm10 text , time text , so2 text , no2 text , src text , quality text)");
        old.execSQL("create table yesterday(area_weather_id text primary key ,tempmin text,tempmax text,weather text)");
        old.execSQL("insert into areas(area_weather_id,name,mainarea) values('101010100','北京',1)");
        old.execSQL("insert into realtime(area_weather_id,wendu,shidu,weather) values('101010100','12','40','晴')");
        old.execSQL("insert into forecast(area_weather_id,date_id,tempMin,tempMax) values('101010100',1,'3','15')");
        old.setVersion(1);
        old.close();

        SQLiteDatabase db = WeatherDbHelper.getInstance(context).getReadableDatabase();
        Cursor realtime = row(db, "select wendu, shidu, weather, realfeeltemp, weather_tip from realtime");
        assertEquals("12", realtime.getString(0));
        // shidu was written as 40 but reads 0, while temperature and weather text keep their
        // values; realfeeltemp is a column added by the upgrade and stays null.
        assertEquals("0", realtime.getString(1));
        assertEquals("晴", realtime.getString(2));
        assertTrue(realtime.isNull(3));
        realtime.close();
        // The area keeps its name and mainarea flag; use_accuweather_source reads 0 after the
        // upgrade.
        Cursor area = row(db, "select name, mainarea, use_accuweather_source, accuweather_id from areas");
        assertEquals("北京", area.getString(0));
        assertEquals(1, area.getInt(1));
        assertEquals(0, area.getInt(2));
        area.close();
        // The one old forecast row ends up as two rows whose largest date_id is 6.
        Cursor forecasts = row(db, "select count(*), max(date_id), min(preci_Pro is null), min(date is null) from forecast");
        assertEquals(2, forecasts.getInt(0));
        assertEquals(6, forecasts.getInt(1));
        forecasts.close();
        // Each sum counts matching table names: afterwards no yesterday table is left, and exactly
        // one yestoday and one hour_forecast table exist.
        Cursor tables = row(db, "select sum(name='yesterday'), sum(name='yestoday'), sum(name='hour_forecast') from sqlite_master where type='table'");
        assertEquals(0, tables.getInt(0));
        assertEquals(1, tables.getInt(1));
        assertEquals(1, tables.getInt(2));
        tables.close();
        // The query only compiles if zhishu gained a details column; it has no rows, since none
        // were inserted.
        Cursor details = db.rawQuery("select details from zhishu", null);
        assertFalse(details.moveToFirst());
        details.close();
        // Version 11 after a single open means every step from 1 was applied.
        assertEquals(11, db.getVersion());
    }
}
