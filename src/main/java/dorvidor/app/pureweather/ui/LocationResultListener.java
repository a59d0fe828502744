/*
 * Handles the outcome of a location request for the home screen. An area equal to the current one
 * is ignored. A known area is loaded unless it was also the last located one. An area not yet in
 * the store is announced, recorded in preferences and loaded. On failure, only the error text is
 * shown.
 */
package dorvidor.app.pureweather.ui;

import com.amap.api.location.AMapLocation;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.model.Area;
import dorvidor.app.pureweather.parser.PrefUtil;
import dorvidor.app.pureweather.location.LocationCallback;

class LocationResultListener implements LocationCallback{
    final HomeActivity home;
    LocationResultListener(HomeActivity home){
        this.home = home;
    }
    @Override
    public void onLocated(AMapLocation location, Area area) {
        // Locating the area already shown does nothing, not even updating the last-located id.
        if (!area.getId().equals(home.currentArea.getId())){
            // Known areas skip the success tip, the area_selected flag and the city name update.
            if (home.weatherStore.containsArea(area.getId())){
                String lastAreaId = PrefUtil.getString(home,
                        "last_locate_area_id", "");
                //不允许定位到相同的地点
                if (!area.getId().equals(lastAreaId)){
                    home.loadArea(area);
                    PrefUtil.putString(home, "last_locate_area_id",area.getId());
                }
            }else {
                // Province, city and district are joined with single spaces and inserted into the
                // format string.
                home.showTip(String.format(home.getString(R.string.activity_home_tip_locate_success),
                        location.getProvince()+" "+location.getCity()+
                                " "+location.getDistrict()));
                //标志为已经定位过城市
                PrefUtil.putBoolean(home,"area_selected",true);
                //更新最新定位的Id
                PrefUtil.putString(home, "last_locate_area_id",area.getId());
                home.cityNameTextView.setText(area.getName());
                home.loadArea(area);
            }
        }
    }

    @Override
    public void onLocateFailed(AMapLocation location, String errorMsg) {
        home.showTip(errorMsg);
    }
}
