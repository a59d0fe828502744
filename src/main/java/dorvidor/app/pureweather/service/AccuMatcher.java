/*
 * Searches AccuWeather locations on a new thread, so the caller is not blocked. The area name is
 * URL-encoded into the query, and WeatherFetcher.get fetches the response, which
 * WeatherParser.parseCityList turns into AccuLocation entries. The result goes to the callback
 * through WeatherFetcher.onMainThread on every path, as onResult or as onError.
 */
package dorvidor.app.pureweather.service;

import android.content.Context;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.fetch.WeatherFetcher;
import dorvidor.app.pureweather.model.AccuLocation;
import dorvidor.app.pureweather.parser.AppHelper;
import dorvidor.app.pureweather.parser.WeatherParser;

import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Searches the AccuWeather locations by name, so that an area can be matched to one of them.
 */
public class AccuMatcher {
    /**
     * No match is reported as an error, with a text saying so.
     */
    public static void match(String name, CityListCallback callback) {
        // The context is read once, before the thread starts, and serves both the request and the
        // error texts.
        Context context = AppHelper.getInstance().getContext();
        new Thread(() -> {
            try {
                ArrayList<AccuLocation> cities = WeatherParser.parseCityList(
                        WeatherFetcher.get(context, "/accu/locations?q=" + URLEncoder.encode(name, "UTF-8")));
                WeatherFetcher.onMainThread(() -> {
                    if (cities.isEmpty()) {
                        callback.onError(context.getString(R.string.accu_match_none, name));
                    } else {
                        callback.onResult(cities);
                    }
                });
            } catch (Exception e) {
                // Any failure, whether in encoding, the request or parsing, reaches the callback
                // as the text failureReason makes of it, so each match ends in exactly one
                // callback.
                WeatherFetcher.onMainThread(() -> callback.onError(WeatherFetcher.failureReason(context, e)));
            }
        }).start();
    }
}
