/*
 * Stores the chosen real-time weather source index and shows the matching
 * realTimeWeatherInterfaces entry in the settings row text. It only saves the choice and shows a
 * tip; no weather refresh is started here.
 */
package dorvidor.app.pureweather.ui;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.widget.BottomSelectionListener;

class RealTimeWeatherSourceListener implements BottomSelectionListener {
  final SettingsActivity activity;

  RealTimeWeatherSourceListener(SettingsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSelected(int value) {
    activity.preferenceStore.put("REAL_TIME_WEATHER_SOURCE", value);
    // value indexes realTimeWeatherInterfaces, so it must be in range or this throws after the
    // preference is saved.
    activity.realTimeWeatherSourceItem.setDesc(String.format(activity.getString(R.string.activity_settings_item_desc_real_time_weather_interface),
        activity.realTimeWeatherInterfaces[value]));
    activity.showTip(activity.getString(R.string.activity_settings_tip_set_success_and_work_at_next_refresh));
  }
}
