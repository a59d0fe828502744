/*
 * Callback that receives the app picked in AppPickerDialog as its LabeledIcon.
 */
package dorvidor.app.pureweather.widget;

import dorvidor.app.pureweather.model.LabeledIcon;

public interface AppSelectListener {
    void onSpotSelected(LabeledIcon labeledIcon);
}
