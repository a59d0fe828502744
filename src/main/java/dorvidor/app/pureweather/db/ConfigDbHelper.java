/*
 * Owns config.db, a single-row table of app settings, through one process-wide SQLiteOpenHelper.
 * onCreate builds the table at the current schema and inserts the row with every default.
 * onUpgrade brings an older file to the same shape by adding the columns each version introduced
 * and writing the same defaults into the existing row. A column added on one path has to be added
 * on the other too, or fresh and upgraded installs end up with different columns or defaults.
 */
package dorvidor.app.pureweather.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Color;

public class ConfigDbHelper extends SQLiteOpenHelper {
   private static ConfigDbHelper instance;

   private ConfigDbHelper(Context context) {
      // Version 10. Raising it makes SQLiteOpenHelper call onUpgrade with the old number, so each
      // new version needs a new case there.
      super(context, "config.db", null, 10);
   }

   /**
    * Double-checked locking: the outer check skips the lock once the helper exists, and the inner
    * one stops two threads that both saw null from each building a helper. The application context
    * is kept so the helper does not hold an Activity alive.
    */
   public static ConfigDbHelper getInstance(Context context) {
      if(instance == null) {
         synchronized(ConfigDbHelper.class) {
            if(instance == null) {
               Context appContext = context.getApplicationContext();
               instance = new ConfigDbHelper(appContext);
            }
         }
      }

      return instance;
   }

   public void onCreate(SQLiteDatabase database) {
      database.execSQL("create table config(notification_service Integer,notification_color Integer,widget_text_color Integer,auto_update_weather Integer,auto_update_weather_mode Integer,auto_update_weather_interval Integer,default_page Integer,alarm_notification Integer , weather_remind Integer , morning_remind_time text,evening_remind_time text ,widget_bg_color Integer ,notification_text_color Integer,desk_widget_text_color Integer,morning_remind Integer,evening_remind Integer,widget_clock_font_style Integer,REAL_TIME_WEATHER_SOURCE Integer,notification_background_color Integer,status_bar_display Integer,widget_time_spot text,widget_date_spot text,widget_other_spot text)");
      // The defaults go in as one transaction, which joins the one SQLiteOpenHelper already holds
      // around onCreate. The finally block ends it even if insert throws, and without
      // setTransactionSuccessful the insert rolls back.
      database.beginTransaction();

      try {
         ContentValues values = new ContentValues();
         values.put("notification_service", Integer.valueOf(1));
         values.put("notification_color", Integer.valueOf(2));
         values.put("widget_text_color", Integer.valueOf(0));
         values.put("auto_update_weather", Integer.valueOf(1));
         values.put("auto_update_weather_mode", Integer.valueOf(1));
         values.put("auto_update_weather_interval", Integer.valueOf(0));
         values.put("default_page", Integer.valueOf(0));
         values.put("alarm_notification", Integer.valueOf(1));
         values.put("weather_remind", Integer.valueOf(1));
         values.put("morning_remind_time", "07:00");
         values.put("evening_remind_time", "20:00");
         // 16777215 is 0x00FFFFFF: the RGB of white with a zero alpha byte, unlike Color.WHITE
         // below.
         values.put("widget_bg_color", Integer.valueOf(16777215));
         // -12896457 is 0xFF3B3737.
         values.put("notification_text_color", Integer.valueOf(-12896457));
         values.put("desk_widget_text_color", Integer.valueOf(Color.WHITE));
         values.put("morning_remind", Integer.valueOf(1));
         values.put("evening_remind", Integer.valueOf(1));
         values.put("widget_clock_font_style", Integer.valueOf(1));
         values.put("REAL_TIME_WEATHER_SOURCE", Integer.valueOf(1));
         values.put("notification_background_color", Integer.valueOf(16777215));
         values.put("status_bar_display", Integer.valueOf(1));
         // These are empty strings rather than null, so the three text columns hold a value in the
         // row.
         values.put("widget_time_spot", "");
         values.put("widget_date_spot", "");
         values.put("widget_other_spot", "");
         database.insert("config", null, values);
         database.setTransactionSuccessful();
      } finally {
         database.endTransaction();
      }

   }

   /**
    * Starting at oldVersion 6, for example, runs cases 6 through 9: it adds
    * REAL_TIME_WEATHER_SOURCE, resets widget_bg_color, then adds notification_background_color and
    * the four version-9 columns.
    */
   public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
      // each case falls through so that older versions get every later migration
      switch(oldVersion) {
      case 1:
         // alter table add leaves the new column NULL in the existing row, so each step follows
         // its alter with an update that writes the same default onCreate inserts.
         database.execSQL("alter table config add alarm_notification Integer");
         // Each update gets its own transaction after the alter statements. Both run inside the
         // transaction SQLiteOpenHelper opens for onUpgrade, so an exception in any step rolls the
         // whole upgrade back and the stored version stays unchanged.
         database.beginTransaction();

         try {
            ContentValues values = new ContentValues();
            values.put("alarm_notification", Integer.valueOf(1));
            // A null where clause and null arguments update every row, which here is the single
            // settings row.
            database.update("config", values, null, null);
            database.setTransactionSuccessful();
         } finally {
            database.endTransaction();
         }
      case 2:
         database.execSQL("alter table config add weather_remind Integer");
         database.execSQL("alter table config add morning_remind_time text");
         database.execSQL("alter table config add evening_remind_time text");
         database.beginTransaction();

         try {
            ContentValues values = new ContentValues();
            values.put("weather_remind", Integer.valueOf(1));
            values.put("morning_remind_time", "07:00");
            values.put("evening_remind_time", "20:00");
            database.update("config", values, null, null);
            database.setTransactionSuccessful();
         } finally {
            database.endTransaction();
         }
      case 3:
         database.execSQL("alter table config add widget_bg_color Integer");
         database.beginTransaction();

         try {
            ContentValues values = new ContentValues();
            values.put("widget_bg_color", Integer.valueOf(16777215));
            database.update("config", values, null, null);
            database.setTransactionSuccessful();
         } finally {
            database.endTransaction();
         }
      case 4:
         database.execSQL("alter table config add notification_text_color Integer");
         database.execSQL("alter table config add desk_widget_text_color Integer");
         database.beginTransaction();

         try {
            ContentValues values = new ContentValues();
            values.put("notification_text_color", Integer.valueOf(-12896457));
            values.put("desk_widget_text_color", Integer.valueOf(Color.WHITE));
            database.update("config", values, null, null);
            database.setTransactionSuccessful();
         } finally {
            database.endTransaction();
         }
      case 5:
         database.execSQL("alter table config add morning_remind Integer");
         database.execSQL("alter table config add evening_remind Integer");
         database.execSQL("alter table config add widget_clock_font_style Integer");
         database.beginTransaction();

         try {
            ContentValues values = new ContentValues();
            values.put("morning_remind", Integer.valueOf(1));
            values.put("evening_remind", Integer.valueOf(1));
            values.put("widget_clock_font_style", Integer.valueOf(1));
            database.update("config", values, null, null);
            database.setTransactionSuccessful();
         } finally {
            database.endTransaction();
         }
      case 6:
         database.execSQL("alter table config add REAL_TIME_WEATHER_SOURCE Integer");
         database.beginTransaction();

         try {
            ContentValues values = new ContentValues();
            values.put("REAL_TIME_WEATHER_SOURCE", Integer.valueOf(1));
            database.update("config", values, null, null);
            database.setTransactionSuccessful();
         } finally {
            database.endTransaction();
         }
      case 7:
         // This step only changes data: widget_bg_color is overwritten with 0x00FFFFFF even where
         // another color had been stored.
         database.execSQL("update config set widget_bg_color = 16777215");
      case 8:
         database.execSQL("alter table config add notification_background_color Integer");
         database.beginTransaction();

         try {
            ContentValues values = new ContentValues();
            values.put("notification_background_color", Integer.valueOf(16777215));
            database.update("config", values, null, null);
            database.setTransactionSuccessful();
         } finally {
            database.endTransaction();
         }
      case 9:
         database.execSQL("alter table config add status_bar_display Integer");
         database.execSQL("alter table config add widget_time_spot text");
         database.execSQL("alter table config add widget_date_spot text");
         database.execSQL("alter table config add widget_other_spot text");
         database.beginTransaction();

         try {
            ContentValues values = new ContentValues();
            values.put("status_bar_display", Integer.valueOf(1));
            // These are the same empty-string defaults onCreate writes for the three spot columns.
            values.put("widget_time_spot", "");
            values.put("widget_date_spot", "");
            values.put("widget_other_spot", "");
            database.update("config", values, null, null);
            database.setTransactionSuccessful();
         } finally {
            database.endTransaction();
         }
      // Case 9 falls into this empty default, which ends the chain.
      default:
      }
   }
}
