/*
 * Saves the app chosen for the widget's date hot spot. Its label goes to the settings row and to
 * the widget_hot_spot_date preference. Its package name goes to appSettings under
 * widget_date_spot, and the widget's hot spots are then refreshed.
 */
package dorvidor.app.pureweather.ui;

import dorvidor.app.pureweather.model.LabeledIcon;
import dorvidor.app.pureweather.parser.PrefUtil;
import dorvidor.app.pureweather.parser.WidgetRefresher;
import dorvidor.app.pureweather.widget.AppSelectListener;

class DateSpotSelectListener implements AppSelectListener {
  final WidgetClickEventActivity activity;

  DateSpotSelectListener(WidgetClickEventActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSpotSelected(LabeledIcon spot) {
    this.activity.mDateSpotItem.setDesc(spot.label);
    PrefUtil.putString(this.activity, "widget_hot_spot_date", spot.label);
    this.activity.appSettings.put("widget_date_spot", spot.packageName);
    WidgetRefresher.refreshSpot(this.activity);
  }
}
