/*
 * Switches the home forecast to day index 1 on any click, the same call a leftward swipe makes in
 * HomeFlingListener.
 */
package dorvidor.app.pureweather.ui;

import android.view.View;

class ForecastDayClickListener implements View.OnClickListener{
    final HomeActivity home;
    ForecastDayClickListener(HomeActivity home){
        this.home = home;
    }
    @Override
    public void onClick(View v) {
        home.switchForecastDay(1);
    }
}
