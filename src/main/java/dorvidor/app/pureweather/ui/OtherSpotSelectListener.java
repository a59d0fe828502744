/*
 * Saves the app chosen for the widget's other hot spot. Its label goes to the settings row and to
 * the widget_hot_spot_other preference. Its package name goes to appSettings under
 * widget_other_spot, and the widget's hot spots are then refreshed.
 */
package dorvidor.app.pureweather.ui;

import dorvidor.app.pureweather.model.LabeledIcon;
import dorvidor.app.pureweather.parser.PrefUtil;
import dorvidor.app.pureweather.parser.WidgetRefresher;
import dorvidor.app.pureweather.widget.AppSelectListener;

class OtherSpotSelectListener implements AppSelectListener {
    final WidgetClickEventActivity activity;

    OtherSpotSelectListener(WidgetClickEventActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSpotSelected(LabeledIcon spot) {
        this.activity.mOtherSpotItem.setDesc(spot.label);
        PrefUtil.putString(this.activity, "widget_hot_spot_other", spot.label);
        this.activity.appSettings.put("widget_other_spot", spot.packageName);
        WidgetRefresher.refreshSpot(this.activity);
    }
}
