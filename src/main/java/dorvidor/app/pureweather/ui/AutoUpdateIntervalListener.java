/*
 * Applies a chosen auto-update interval. The selected index is stored under
 * auto_update_weather_interval and its label is shown on the settings row. A background-update
 * broadcast is then sent with a flag marking the interval as changed.
 */
package dorvidor.app.pureweather.ui;

import android.content.Intent;

import dorvidor.app.pureweather.widget.BottomSelectionListener;

class AutoUpdateIntervalListener implements BottomSelectionListener {
  final SettingsActivity activity;

  AutoUpdateIntervalListener(SettingsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSelected(int value) {
    activity.preferenceStore.put("auto_update_weather_interval", value);
    // value indexes autoRefreshIntervals directly, so it must lie within that array. It is already
    // stored by this point, so an out-of-range index throws only after the save.
    activity.autoUpdateIntervalItem.setDesc(activity.autoRefreshIntervals[value]);
    Intent intent = new Intent("dorvidor.app.pureweather.action_background_update");
    intent.putExtra("dorvidor.app.pureweather.extra_interval_changed", true);
    activity.sendBroadcast(intent);
  }
}
