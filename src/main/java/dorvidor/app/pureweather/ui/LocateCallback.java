/*
 * Receives location results for the choose-city screen. On success it stores the located area by
 * id, shows a toast naming province, city and district, and closes the screen. On failure it only
 * shows the error text, and the screen stays open.
 */
package dorvidor.app.pureweather.ui;

import android.widget.Toast;

import com.amap.api.location.AMapLocation;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.data.local.WeatherStore;
import dorvidor.app.pureweather.location.LocationCallback;
import dorvidor.app.pureweather.model.Area;

class LocateCallback implements LocationCallback {
    final ChooseCityActivity activity;

    LocateCallback(ChooseCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLocated(AMapLocation location, Area area) {
        WeatherStore.addArea(this.activity, area.getId());
        // The place text joins the three location parts with single spaces and fills the format
        // slot of the success string resource.
        Toast.makeText(this.activity, String.format(this.activity.getString(
                R.string.activity_choose_city_tip_locate_success),
                location.getProvince() + " " + location.getCity() + " " + location.getDistrict()),
                Toast.LENGTH_SHORT).show();
        this.activity.finish();
    }

    @Override
    public void onLocateFailed(AMapLocation location, String error) {
        Toast.makeText(this.activity, error, Toast.LENGTH_SHORT).show();
    }
}
