/*
 * Handed to AccuMatcher.match, which calls exactly one of these methods per search.
 */
package dorvidor.app.pureweather.service;

import java.util.ArrayList;

/**
 * The outcome of an AccuWeather city search, called back on the main thread.
 */
public interface CityListCallback {
    void onResult(ArrayList cities);

    void onError(String errMsg);
}
