/*
 * Stores the chosen auto-update mode index under auto_update_weather_mode and shows the matching
 * autoRefreshModes label on the settings row.
 */
package dorvidor.app.pureweather.ui;

import dorvidor.app.pureweather.widget.BottomSelectionListener;

class AutoUpdateModeListener implements BottomSelectionListener {
  final SettingsActivity activity;

  AutoUpdateModeListener(SettingsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSelected(int value) {
    activity.preferenceStore.put("auto_update_weather_mode", value);
    // value must be a valid index into autoRefreshModes, or this throws after the preference is
    // saved.
    activity.autoUpdateModeItem.setDesc(activity.autoRefreshModes[value]);
  }
}
