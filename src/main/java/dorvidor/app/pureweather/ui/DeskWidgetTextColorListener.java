/*
 * Stores a picked desk widget text colour, redraws the widget colours, and shows the colour as hex
 * on the settings row followed by a success tip.
 */
package dorvidor.app.pureweather.ui;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.parser.WidgetRefresher;
import dorvidor.app.pureweather.widget.ColorListener;

class DeskWidgetTextColorListener implements ColorListener {
  final SettingsActivity activity;

  DeskWidgetTextColorListener(SettingsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onColorSelected(Integer value) {
    activity.preferenceStore.put("desk_widget_text_color", value);
    // The colour is saved before this refresh, so the widget redraw can read the new value.
    WidgetRefresher.refreshWidgetColors(activity);
    activity.widgetTextColorItem.setDesc(activity.colorToHex(value));
    activity.showTip(activity.getString(R.string.activity_settings_tip_set_success));
  }
}
