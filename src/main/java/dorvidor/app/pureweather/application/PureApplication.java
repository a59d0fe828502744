/*
 * Sets up shared helpers and stores when the process starts, and records the current locale's
 * country and language codes in preferences under default_country and default_language.
 */
package dorvidor.app.pureweather.application;

import android.app.Application;
import android.content.res.Configuration;

import dorvidor.app.pureweather.data.local.PreferenceStore;
import dorvidor.app.pureweather.data.local.WeatherStore;
import dorvidor.app.pureweather.parser.AppHelper;
import dorvidor.app.pureweather.parser.AppRefreshUtil;
import dorvidor.app.pureweather.parser.PrefUtil;

import java.util.Locale;

public class PureApplication extends Application {
   /**
    * The locale can change while the process runs, so the stored codes are refreshed here as well
    * as at startup.
    */
   public void onConfigurationChanged(Configuration configuration) {
      super.onConfigurationChanged(configuration);
      this.saveLocaleSettings();
   }

   public void onCreate() {
      super.onCreate();
      AppHelper.getInstance().init(this.getApplicationContext());
      WeatherStore.init(this);
      PreferenceStore.init(this);
      this.saveLocaleSettings();
      // The language picked in the settings holds from the start, not only until the process ends.
      AppRefreshUtil.setLanguage(this, PrefUtil.getInt(this, "language", 0));
   }

   /**
    * Reads Locale.getDefault on each call, so the stored values follow whatever default is current
    * at that moment.
    */
   public void saveLocaleSettings() {
      String country = Locale.getDefault().getCountry();
      String language = Locale.getDefault().getLanguage();
      PrefUtil.putString(this, "default_country", country);
      PrefUtil.putString(this, "default_language", language);
   }
}
