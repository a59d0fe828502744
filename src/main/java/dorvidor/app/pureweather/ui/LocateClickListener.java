/*
 * Starts city location on the home activity when its view is clicked; the listener keeps no state
 * of its own.
 */
package dorvidor.app.pureweather.ui;

import android.view.View;

class LocateClickListener implements View.OnClickListener{
    final HomeActivity home;
    LocateClickListener(HomeActivity home){
        this.home = home;
    }
    @Override
    public void onClick(View v) {
        home.locateCity();
    }
}
