/*
 * Owns weather.db, the per-area weather cache, through one process-wide SQLiteOpenHelper. Every
 * table is keyed by area_weather_id. areas, realtime, alarms, aqi and yestoday hold one row per
 * area, while forecast, hour_forecast and zhishu hold one row per area and day, hour or index
 * number. onCreate builds all eight tables at version 11, and onUpgrade migrates older files step
 * by step to the same shape.
 */
package dorvidor.app.pureweather.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class WeatherDbHelper extends SQLiteOpenHelper {
   private static volatile WeatherDbHelper instance;

   private WeatherDbHelper(Context context) {
      super(context, "weather.db", null, 11);
   }

   /**
    * instance is volatile, so a thread that reads it outside the lock sees a fully built helper.
    * Storing the application context keeps the helper from holding an Activity.
    */
   public static WeatherDbHelper getInstance(Context context) {
      if(instance == null) {
         synchronized(WeatherDbHelper.class) {
            if(instance == null) {
               Context appContext = context.getApplicationContext();
               instance = new WeatherDbHelper(appContext);
            }
         }
      }

      return instance;
   }

   public void onCreate(SQLiteDatabase database) {
      Log.d("bingo", "DB onCreate");
      database.execSQL("create table realtime(area_weather_id text primary key ,updatetime text,wendu text,fengli text,shidu text,fengxiang text,sunrise text,sunset text,weather text,realfeeltemp text,weather_tip text)");
      database.execSQL("create table forecast(area_weather_id text , date_id Integer ,week text , weatherStart text ,weatherEnd text , tempMin text ,tempMax text ,fx text , fl text ,preci_Pro text ,date text,primary key( area_weather_id , date_id))");
      database.execSQL("create table zhishu(area_weather_id text,name_id Integer,name text,details text,value text,primary key(area_weather_id,name_id))");
      database.execSQL("create table areas(area_weather_id text primary key, name text ,mainarea integer default 0,cache integer default 0,lastupdatetime text default 0,alarm integer default 0,alarmlastupdatetime text default 0,aqi text default 0,use_accuweather_source Integer default 0,accuweather_id text)");
      database.execSQL("create table alarms(area_weather_id text primary key , cityName text , alarmType text , alarmDegree text , alarmText text , alarm_details text , time text)");
      database.execSQL("create table aqi(area_weather_id text primary key , aqi text , pm25 text , pm10 text , time text , so2 text , no2 text , src text , quality text , rank text)");
      database.execSQL("create table hour_forecast(area_weather_id text , hour_id Integer ,hour text , weather text ,temp text , primary key( area_weather_id , hour_id))");
      database.execSQL("create table yestoday(area_weather_id text primary key ,tempmin text default 0,tempmax default 0,weather text)");
   }

   /**
    * Starting at oldVersion 6, for example, runs cases 6 through 10. There are no explicit
    * transactions here, so each step relies on the transaction SQLiteOpenHelper opens around
    * onUpgrade.
    */
   public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
      // each case falls through so that older versions get every later migration
      switch(oldVersion) {
      case 1:
         database.execSQL("alter table realtime add realfeeltemp text");
      case 2:
         // hour_forecast is created here with the same definition onCreate uses. yesterday is
         // dropped, and the table named yestoday is created later in case 5.
         database.execSQL("create table hour_forecast(area_weather_id text , hour_id Integer ,hour text , weather text ,temp text , primary key( area_weather_id , hour_id))");
         database.execSQL("drop table yesterday");
      case 3:
         database.execSQL("alter table realtime add weather_tip text");
      case 4:
         database.execSQL("alter table zhishu add details text");
      case 5:
         database.execSQL("create table yestoday(area_weather_id text primary key ,tempmin text default 0,tempmax default 0,weather text)");
      case 6:
         database.execSQL("alter table aqi add rank text");
         // Grouping by area_weather_id yields each area that has forecast rows exactly once.
         Cursor cursor = database.query("forecast", new String[]{"area_weather_id"}, null, null, "area_weather_id", null, null);
         if(cursor != null) {
            while(cursor.moveToNext()) {
               String areaWeatherId = cursor.getString(cursor.getColumnIndex("area_weather_id"));
               // Adds a date_id 6 row for each area with zeroed temperatures and weather. The area
               // must not already have a date_id 6 row, since the pair is the primary key.
               database.execSQL("insert into forecast(area_weather_id,date_id,tempMin,tempMax,weatherStart,weatherEnd)values(?,6,0,0,0,0)", new Object[]{areaWeatherId});
            }

            cursor.close();
         }

         // Every stored humidity value is reset to 0.
         database.execSQL("update realtime set shidu = 0");
      case 7:
         database.execSQL("alter table areas add use_accuweather_source Integer");
         database.execSQL("alter table areas add accuweather_id text");
         // Existing areas get 0 explicitly, because the alter adds the column without the default
         // that onCreate declares.
         database.execSQL("update areas set use_accuweather_source = 0");
      case 8:
         database.execSQL("alter table forecast add preci_Pro text");
      case 9:
         // All cached hourly rows are cleared, not migrated.
         database.execSQL("delete from hour_forecast");
      case 10:
         database.execSQL("alter table forecast add date text");
      default:
      }
   }
}
