/*
 * Button handler for the Accu matching dialog on the home screen. The positive button starts a
 * match by the current area's name, with results going to MatchAccuResultCallback, and closes the
 * dialog. The negative button clears the area's stored key and match state.
 */
package dorvidor.app.pureweather.ui;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.service.AccuMatcher;
import dorvidor.app.pureweather.widget.DialogButtonListener;
import dorvidor.app.pureweather.widget.MessageDialog;

class MatchAccuActionListener implements DialogButtonListener{
    final HomeActivity home;
    final MessageDialog dialog;
    MatchAccuActionListener(HomeActivity home,MessageDialog dialog){
        this.home = home;
        this.dialog = dialog;
    }
    @Override
    public void onPositiveClick() {
        home.showTip(home.getString(R.string.activity_home_tip_matching_accu));
        AccuMatcher.match(home.currentArea.getName(),new
                MatchAccuResultCallback(this));
        dialog.dismiss();
    }

    @Override
    public void onNegativeClick() {
        // State 0 and a null key undo what HomeCitySelectListener stores for this area.
        home.weatherStore.setAccuMatchState(home.currentArea.getId(),0);
        home.weatherStore.setAccuKey(home.currentArea.getId(),null);
        home.showTip(home.getString(R.string.activity_home_tip_clear_success_and_work_at_next_refresh));
        dialog.dismiss();
    }
}
