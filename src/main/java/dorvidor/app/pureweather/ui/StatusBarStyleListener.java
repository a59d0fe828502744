/*
 * Stores the chosen status bar display style index, rebuilds the notification, and shows the
 * matching statusBarDisplayStyles label.
 */
package dorvidor.app.pureweather.ui;

import dorvidor.app.pureweather.parser.WidgetRefresher;
import dorvidor.app.pureweather.widget.BottomSelectionListener;

class StatusBarStyleListener implements BottomSelectionListener {
  final SettingsActivity activity;

  StatusBarStyleListener(SettingsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSelected(int value) {
    activity.preferenceStore.put("status_bar_display", value);
    // Runs after the put so the rebuilt notification uses the new style.
    WidgetRefresher.refreshNotification(activity);
    activity.mStatusBarDisplayStyleItem.setDesc(activity.statusBarDisplayStyles[value]);
  }
}
