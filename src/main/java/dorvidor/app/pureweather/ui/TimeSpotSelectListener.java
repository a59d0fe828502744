/*
 * Saves the app chosen for the widget's time hot spot. Its label goes to the settings row and to
 * the widget_hot_spot_time preference. Its package name goes to appSettings under
 * widget_time_spot, and the widget's hot spots are then refreshed.
 */
package dorvidor.app.pureweather.ui;

import dorvidor.app.pureweather.model.LabeledIcon;
import dorvidor.app.pureweather.parser.PrefUtil;
import dorvidor.app.pureweather.parser.WidgetRefresher;
import dorvidor.app.pureweather.widget.AppSelectListener;

class TimeSpotSelectListener implements AppSelectListener {
  final WidgetClickEventActivity activity;

  TimeSpotSelectListener(WidgetClickEventActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSpotSelected(LabeledIcon spot) {
    this.activity.mTimeSpotItem.setDesc(spot.label);
    PrefUtil.putString(this.activity, "widget_hot_spot_time", spot.label);
    this.activity.appSettings.put("widget_time_spot", spot.packageName);
    WidgetRefresher.refreshSpot(this.activity);
  }
}
