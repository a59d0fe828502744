/*
 * Receives the end of a locate: success brings the matched Area, failure an error text, and both
 * also carry the raw AMapLocation.
 */
package dorvidor.app.pureweather.location;

import com.amap.api.location.AMapLocation;

import dorvidor.app.pureweather.model.Area;

/**
 * The outcome of AreaLocator.locate, on the main thread: the area of the located district, or why
 * there is none.
 */
public interface LocationCallback {
    void onLocated(AMapLocation location, Area area);

    void onLocateFailed(AMapLocation location, String error);
}
