/*
 * Handles a pick in the Accu city list: it stores the picked location's key for the current area,
 * closes the dialog and tells the user the change applies on the next refresh.
 */
package dorvidor.app.pureweather.ui;

import android.view.View;
import android.widget.AdapterView;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.model.AccuLocation;

import java.util.ArrayList;

class HomeCitySelectListener implements AdapterView.OnItemClickListener{
    final HomeActivity home;
    final ArrayList cities;
    final android.support.v7.app.AlertDialog dialog;
    HomeCitySelectListener(HomeActivity home,ArrayList cities,android.support.v7.app.AlertDialog dialog){
        this.home = home;
        this.cities = cities;
        this.dialog = dialog;
    }
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        home.weatherStore.setAccuKey(home.currentArea.getId(), ((AccuLocation) cities.get(position)).getKey());
        // State 1 pairs with the key set above; the negative button in MatchAccuActionListener
        // writes 0 and a null key to undo both.
        home.weatherStore.setAccuMatchState(home.currentArea.getId(), 1);
        dialog.dismiss();
        home.showTip(home.getString(R.string.activity_home_tip_set_success_and_work_at_next_refresh));
    }
}
