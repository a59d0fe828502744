/*
 * Stores the chosen widget clock font style index, shows its clockFontStyles label, and redraws
 * the widget clock so the change appears at once.
 */
package dorvidor.app.pureweather.ui;

import dorvidor.app.pureweather.parser.WidgetRefresher;
import dorvidor.app.pureweather.widget.BottomSelectionListener;

class ClockFontStyleListener implements BottomSelectionListener {
  final SettingsActivity activity;

  ClockFontStyleListener(SettingsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSelected(int value) {
    activity.preferenceStore.put("widget_clock_font_style", value);
    activity.widgetClockFontStyleItem.setDesc(activity.clockFontStyles[value]);
    WidgetRefresher.refreshClock(activity);
  }
}
