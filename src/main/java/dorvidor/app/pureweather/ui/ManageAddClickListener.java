/*
 * Click listener on the city-manage screen that opens the choose-city screen to add an area.
 */
package dorvidor.app.pureweather.ui;

import android.view.View;

class ManageAddClickListener implements View.OnClickListener {
    final CityManageActivity activity;

    ManageAddClickListener(CityManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ChooseCityActivity.launch(this.activity);
    }
}
