/*
 * Each request blocks on HttpURLConnection and then posts its result to the main looper.
 * updateCity collects the raw responses, hands them to WeatherParser, which stores them through
 * WeatherStore, and then stamps the area's update time. updateCities chains updateCity calls
 * through their callbacks, so only one area is fetched at a time. get builds every URL from the
 * weather_server setting, and failureReason turns any exception into a message.
 */
package dorvidor.app.pureweather.fetch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.data.local.WeatherStore;
import dorvidor.app.pureweather.model.LatestVersion;
import dorvidor.app.pureweather.parser.PrefUtil;
import dorvidor.app.pureweather.parser.WeatherParser;
import dorvidor.app.pureweather.service.VersionCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Talks to the weather service: fetches an area's weather and saves it through WeatherParser, and
 * checks for a new version. Requests run on their own thread; every callback comes on the main
 * thread. The service's address is the weather_server setting.
 */
public class WeatherFetcher {
    /**
     * Used when weather_server is not set; get appends each path to it.
     */
    private static final String DEFAULT_SERVER = "http://localhost:8080";
    /**
     * 15 seconds, applied by get to both connecting and reading.
     */
    private static final int TIMEOUT_MILLIS = 15000;

    /**
     * Fetches the realtime, main, AccuWeather (only for a matched area) and hourly responses, and
     * saves them only once all four have arrived, so a failed request leaves the stored weather as
     * it was.
     */
    public static void updateCity(Context context, String areaId, ResultCallback callback) {
        // The application context is kept because the thread may outlive an activity passed in.
        Context app = context.getApplicationContext();
        new Thread(() -> {
            String failure = null;
            try {
                WeatherStore store = WeatherStore.getInstance(app);
                // The id is encoded once and reused for the realtime, all and hourly paths.
                String city = URLEncoder.encode(areaId, "UTF-8");
                // Slots 0, 1 and 2 hold the realtime, all and AccuWeather responses, in the order
                // saveWeather takes them.
                String[] responses = new String[3];
                responses[0] = get(app, "/weather/realtime?city=" + city);
                responses[1] = get(app, "/weather/all?city=" + city);
                // For an unmatched area, slot 2 is an empty string rather than null, and no
                // request is made.
                responses[2] = store.isAccuWeatherCity(areaId)
                        ? get(app, "/accu/current?key=" + URLEncoder.encode(store.getAccuKey(areaId), "UTF-8")) : "";
                String hourly = get(app, "/weather/hourly?city=" + city);
                // Saving starts only after the last get has returned, so a failed request throws
                // before anything is stored.
                WeatherParser.saveWeather(app, responses, areaId);
                WeatherParser.saveHourlyWeather(app, hourly, areaId);
                // Reached only when both saves return, so isWeatherExpired counts from a complete
                // update.
                store.setLastUpdateTime(areaId, System.currentTimeMillis());
            } catch (Exception e) {
                // Catches every exception, including parse errors, so the callback always fires
                // exactly once.
                failure = failureReason(app, e);
            }
            // Copied into an effectively final local because the lambda cannot capture failure,
            // which is reassigned.
            String reason = failure;
            onMainThread(() -> {
                if (reason == null) {
                    callback.onSuccess();
                } else {
                    callback.onFailure(reason);
                }
            });
        }).start();
    }

    /**
     * Updates the areas one after another and calls back once at the end. A failed area does not
     * stop the others; the first failure's reason is reported.
     */
    public static void updateCities(Context context, ArrayList<String> areaIds, ResultCallback callback) {
        // Starts at index 0 with no failure. An empty list calls onSuccess at once, on the
        // caller's thread.
        updateNext(context.getApplicationContext(), areaIds, 0, null, callback);
    }

    private static void updateNext(Context context, ArrayList<String> areaIds, int index, String failure,
                                   ResultCallback callback) {
        // Each later step runs from updateCity's main-thread callback, so the recursion does not
        // build up on one stack.
        if (index == areaIds.size()) {
            if (failure == null) {
                callback.onSuccess();
            } else {
                callback.onFailure(failure);
            }
            return;
        }
        updateCity(context, areaIds.get(index), new ResultCallback() {
            @Override
            public void onSuccess() {
                updateNext(context, areaIds, index + 1, failure, callback);
            }

            @Override
            public void onFailure(String reason) {
                // Keeps the first failure. For example, if A succeeds, B fails with x and C fails
                // with y, onFailure receives x once C is done.
                updateNext(context, areaIds, index + 1, failure == null ? reason : failure, callback);
            }
        });
    }

    /**
     * Asks the service for the newest release; the caller compares its code with the app's.
     */
    public static void checkVersion(Context context, VersionCallback callback) {
        Context app = context.getApplicationContext();
        new Thread(() -> {
            try {
                // A body that is not JSON, or a missing key, throws JSONException, which is
                // reported as bad data.
                JSONObject version = new JSONObject(get(app, "/version/latest"));
                LatestVersion latest = new LatestVersion(version.getInt("versionCode"),
                        version.getString("versionName"), version.getString("changelog"),
                        version.getString("downloadUrl"));
                onMainThread(() -> callback.onVersionChecked(latest));
            } catch (Exception e) {
                onMainThread(() -> callback.onError(failureReason(app, e)));
            }
        }).start();
    }

    /**
     * The body of a GET to the weather service; an answer other than 200 throws ServerException.
     */
    public static String get(Context context, String path) throws IOException {
        // The path already starts with /, so a trailing slash in the setting produces a double
        // slash.
        URL url = new URL(PrefUtil.getString(context, "weather_server", DEFAULT_SERVER) + path);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            // getResponseCode sends the request and waits, which is why the timeouts are set
            // before it.
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new ServerException(code);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads until read returns -1, holding the whole body in memory.
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            // The body is decoded as UTF-8 whatever charset the server declares.
            return body.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    /**
     * The text a user is shown for a failed request: the service answered with an error, could not
     * be reached, or sent something that could not be read.
     */
    public static String failureReason(Context context, Exception e) {
        // This test must come first, because a ServerException is also an IOException.
        if (e instanceof ServerException) {
            return context.getString(R.string.fetch_error_server, ((ServerException) e).code);
        }
        if (e instanceof IOException) {
            return context.getString(R.string.fetch_error_no_network);
        }
        // Anything else, such as a JSONException, is reported as bad data.
        return context.getString(R.string.fetch_error_bad_data);
    }

    public static void onMainThread(Runnable runnable) {
        // Makes a new Handler on every call. post queues the runnable, so it runs later even when
        // called from the main thread.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static class ServerException extends IOException {
        /**
         * The HTTP status, filled into the fetch_error_server message.
         */
        final int code;

        ServerException(int code) {
            super("HTTP " + code);
            this.code = code;
        }
    }
}
