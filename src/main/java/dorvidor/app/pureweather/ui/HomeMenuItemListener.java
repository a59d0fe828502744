/*
 * Routes toolbar menu picks on the home screen. Settings opens its own screen; share, preview and
 * Accu matching call the matching home methods; exit finishes the activity. Any other id does
 * nothing.
 */
package dorvidor.app.pureweather.ui;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import dorvidor.app.pureweather.R;

class HomeMenuItemListener implements Toolbar.OnMenuItemClickListener {
    final HomeActivity home;
    HomeMenuItemListener(HomeActivity home){
        this.home = home;
    }
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()){
            case R.id.menu_settings:
                SettingsActivity.start(home);
                break;
            case R.id.menu_share:
                home.shareWeather();
                break;
            case R.id.menu_weather_preview:
                home.showWeatherPreview();
                break;
            case R.id.menu_matchAccu:
                home.matchAccu();
                break;
            case R.id.menu_exit:
                home.finish();
                break;
        }
        // The method returns false, reporting the item as not consumed, even when one of the cases
        // above ran.
        return false;
    }
}
