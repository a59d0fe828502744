/*
 * Stores a picked notification background colour, rebuilds the notification with it, and shows the
 * colour as hex on the settings row plus a success tip.
 */
package dorvidor.app.pureweather.ui;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.parser.WidgetRefresher;
import dorvidor.app.pureweather.widget.ColorListener;

class NotificationBackgroundColorListener implements ColorListener {
  final SettingsActivity activity;

  NotificationBackgroundColorListener(SettingsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onColorSelected(Integer value) {
    activity.preferenceStore.put("notification_background_color", value);
    // Runs after the put so the rebuilt notification reads the new colour.
    WidgetRefresher.refreshNotification(activity);
    activity.notificationBackgroundColorItem.setDesc(activity.colorToHex(value));
    activity.showTip(activity.getString(R.string.activity_settings_tip_set_success));
  }
}
