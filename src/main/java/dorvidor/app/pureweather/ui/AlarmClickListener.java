/*
 * Opens the alarm screen for the home activity's current area, reading the area id at click time
 * rather than at construction.
 */
package dorvidor.app.pureweather.ui;

import android.view.View;

class AlarmClickListener implements View.OnClickListener{
    final HomeActivity home;
    AlarmClickListener(HomeActivity home){
        this.home = home;
    }
    @Override
    public void onClick(View v) {
        AlarmInfoActivity.start(home,home.currentArea.getId());
    }
}
