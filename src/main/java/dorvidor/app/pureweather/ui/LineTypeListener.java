/*
 * Saves the chosen forecast chart line type index to the line_type preference and shows the
 * matching forecastChartTypes label.
 */
package dorvidor.app.pureweather.ui;

import dorvidor.app.pureweather.parser.PrefUtil;
import dorvidor.app.pureweather.widget.BottomSelectionListener;

class LineTypeListener implements BottomSelectionListener {
  final SettingsActivity activity;

  LineTypeListener(SettingsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSelected(int value) {
    PrefUtil.putInt(activity, "line_type", value);
    activity.lineTypeItem.setDesc(activity.forecastChartTypes[value]);
  }
}
