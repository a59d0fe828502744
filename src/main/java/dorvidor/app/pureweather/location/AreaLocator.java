/*
 * Each locate call builds a new AMap client that delivers one fix to this listener. The listener
 * destroys the client, then matches the fix's province, city and district to an Area: it trims
 * their suffixes and scans that city's rows in the area database. The result reaches
 * LocationCallback as either onLocated with the area or onLocateFailed with a reason.
 */
package dorvidor.app.pureweather.location;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.data.local.CityRepository;
import dorvidor.app.pureweather.model.Area;

/**
 * Asks AMap for one fix and finds the area database's district for it.
 */
public class AreaLocator implements AMapLocationListener {
    private final Context context;
    private final LocationCallback callback;
    private final AMapLocationClient client;

    private AreaLocator(Context context, LocationCallback callback) {
        this.context = context;
        this.callback = callback;
        // The client gets the application context, not the caller's.
        this.client = new AMapLocationClient(context.getApplicationContext());
    }

    public static void locate(Context context, LocationCallback callback) {
        AreaLocator locator = new AreaLocator(context, callback);
        // setOnceLocation(true) asks AMap for a single fix rather than ongoing updates.
        locator.client.setLocationOption(new AMapLocationClientOption().setOnceLocation(true));
        locator.client.setLocationListener(locator);
        locator.client.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // Destroyed first, so the client is released whatever the outcome.
        client.onDestroy();
        // A non-zero AMap error code passes AMap's own error text through unchanged.
        if (location.getErrorCode() != 0) {
            callback.onLocateFailed(location, location.getErrorInfo());
            return;
        }
        Area area = findArea(location);
        if (area == null) {
            // The message names the untrimmed province, city and district that AMap reported.
            callback.onLocateFailed(location, String.format(context.getString(R.string.tip_locate_area_not_found),
                    location.getProvince() + " " + location.getCity() + " " + location.getDistrict()));
        } else {
            callback.onLocated(location, area);
        }
    }

    /**
     * AMap names places with their suffix (广东省, 深圳市, 宝安区), the area database without it. The
     * district's own area is taken, else the area named after the city.
     */
    private static Area findArea(AMapLocation location) {
        String province = shortName(location.getProvince());
        String city = shortName(location.getCity());
        String district = shortName(location.getDistrict());
        Area cityArea = null;
        // Only rows of the trimmed city name are scanned, and the province check skips same-named
        // cities in other provinces.
        for (Area area : CityRepository.getAreas(city)) {
            if (!area.getProvince().equals(province)) {
                continue;
            }
            // A district match returns at once, while a city-named row is only remembered. For
            // city 深圳 and district 宝安, the 宝安 row wins over the 深圳 row in either order.
            if (area.getName().equals(district)) {
                return area;
            }
            if (area.getName().equals(city)) {
                cityArea = area;
            }
        }
        return cityArea;
    }

    private static String shortName(String name) {
        // Drops one trailing suffix character only when the name has more than two characters. 宝安区
        // becomes 宝安, while a two-character name keeps its last character.
        return name.length() > 2 && "省市区县".indexOf(name.charAt(name.length() - 1)) >= 0
                ? name.substring(0, name.length() - 1) : name;
    }
}
