/*
 * Drives WeatherFetcher against the in-process WeatherServer: single and batch city updates, the
 * AccuWeather path with its failures, and the version check. recorder appends every outcome, "ok"
 * or a failure reason, to outcomes; update returns the first outcome and updateAll the whole list,
 * which shows how many callbacks one batch made.
 */
package dorvidor.app.pureweather.fetch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.data.local.WeatherStore;
import dorvidor.app.pureweather.model.DailyWeather;
import dorvidor.app.pureweather.model.HourlyWeather;
import dorvidor.app.pureweather.model.LatestVersion;
import dorvidor.app.pureweather.model.WeatherForecast;
import dorvidor.app.pureweather.parser.AppUtils;
import dorvidor.app.pureweather.service.VersionCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;

public class WeatherFetcherTest extends ServerTest {
    private static final String HAIDIAN = "101010200";
    private static final String BEIJING = "101010100";
    private static final String SHENZHEN = "101280601";
    /** An area the stand-in has no data for. */
    private static final String SHANGHAI = "101020100";

    private WeatherStore store;
    /**
     * Cleared by both helpers before each request and filled on the main thread while await idles
     * the looper.
     */
    private final ArrayList<String> outcomes = new ArrayList<>();
    private final ResultCallback recorder = new ResultCallback() {
        @Override
        public void onSuccess() {
            outcomes.add("ok");
        }

        @Override
        public void onFailure(String reason) {
            outcomes.add(reason);
        }
    };

    @Before
    public void setUp() {
        store = WeatherStore.getInstance(app);
        // All four areas are saved first so every update has a stored area to write into; SHANGHAI
        // is saved even though the server has nothing for it.
        for (String id : new String[]{HAIDIAN, BEIJING, SHENZHEN, SHANGHAI}) {
            WeatherStore.addArea(app, id);
        }
    }

    /**
     * Returns only the first outcome; a later second callback would go unseen here.
     */
    private String update(String areaId) throws InterruptedException {
        outcomes.clear();
        WeatherFetcher.updateCity(app, areaId, recorder);
        await(() -> !outcomes.isEmpty());
        return outcomes.get(0);
    }

    private ArrayList<String> updateAll(String... areaIds) throws InterruptedException {
        outcomes.clear();
        WeatherFetcher.updateCities(app, new ArrayList<>(Arrays.asList(areaIds)), recorder);
        await(() -> !outcomes.isEmpty());
        // A second callback would arrive by now.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        return outcomes;
    }

    @Test
    public void aCityIsFetchedStoredAndReadBackWithTodaysDates() throws Exception {
        assertEquals("ok", update(HAIDIAN));

        DailyWeather now = store.getDailyWeather(HAIDIAN);
        // 22, 雷阵雨 and 81 come from the server's data folder, so editing those files changes these
        // expectations.
        assertEquals("22 雷阵雨 81", now.getTemperature() + " " + now.getWeather() + " " + now.getHumidity());
        // Seven days served, six stored, starting today.
        ArrayList<WeatherForecast> days = store.getForecasts(HAIDIAN);
        assertEquals(6, days.size());
        Calendar today = Calendar.getInstance();
        // The first day must carry today's MM/dd and the weekday text from AppUtils.getWeekText,
        // whatever day the test runs.
        assertEquals(new SimpleDateFormat("MM/dd").format(today.getTime()) + " "
                + AppUtils.getWeekText(today.get(Calendar.DAY_OF_WEEK)), days.get(0).getDate() + " " + days.get(0).getWeek());
        ArrayList<HourlyWeather> hours = store.getHourlyWeather(HAIDIAN);
        // Eight hourly entries, each timed on the hour as HH:00.
        assertEquals(8, hours.size());
        assertTrue(hours.get(0).getTime().matches("\\d\\d:00"));
        assertEquals("海淀区气象台发布暴雨蓝色预警", store.getAlarmText(HAIDIAN));
        // A successful save records the update time, so the area is fresh right after.
        assertFalse(store.isWeatherExpired(HAIDIAN));
    }

    @Test
    public void citiesAreUpdatedInTurnWithOneCallbackAndAFailureDoesNotStopTheRest() throws Exception {
        // Two successful cities give a single "ok", not one per city.
        assertEquals(Arrays.asList("ok"), updateAll(BEIJING, SHENZHEN));
        assertEquals("26", store.getDailyWeather(BEIJING).getTemperature());
        assertEquals("30", store.getDailyWeather(SHENZHEN).getTemperature());

        // An update time of 0 makes Shenzhen expired, so the next batch must fetch it again.
        store.setLastUpdateTime(SHENZHEN, 0);
        // Shanghai fails first with the server's 404 in the formatted message, yet Shenzhen after
        // it is still updated, as the freshness check below shows; the batch reports one callback,
        // the failure.
        assertEquals(Arrays.asList(app.getString(R.string.fetch_error_server, 404)), updateAll(SHANGHAI, SHENZHEN));
        assertFalse(store.hasWeather(SHANGHAI));
        assertFalse(store.isWeatherExpired(SHENZHEN));
    }

    @Test
    public void aMatchedCityTakesItsAccuWeatherTextAndAFailedUpdateLeavesTheStoredWeather() throws Exception {
        // Match state 1 with a key sends the update down the AccuWeather path, whose weather text
        // 雷雨 differs from the 雷阵雨 served for this area otherwise.
        store.setAccuMatchState(HAIDIAN, 1);
        store.setAccuKey(HAIDIAN, "2101002");
        assertEquals("ok", update(HAIDIAN));
        assertEquals("雷雨", store.getDailyWeather(HAIDIAN).getWeather());
        store.setLastUpdateTime(HAIDIAN, 0);

        // A key the service does not know is a 404.
        store.setAccuKey(HAIDIAN, "0");
        assertEquals(app.getString(R.string.fetch_error_server, 404), update(HAIDIAN));
        // With the server stopped the request cannot connect, which yields the no-network message
        // rather than a server error.
        server.stop();
        assertEquals(app.getString(R.string.fetch_error_no_network), update(HAIDIAN));

        // A save would have cleared the alert first and recorded the update time.
        assertEquals("雷雨", store.getDailyWeather(HAIDIAN).getWeather());
        assertTrue(store.hasAlarm(HAIDIAN));
        assertTrue(store.isWeatherExpired(HAIDIAN));
    }

    @Test
    public void theVersionCheckReturnsTheServedVersion() throws Exception {
        // One-element array so the anonymous callback can hand its result to the lambda that await
        // polls.
        LatestVersion[] latest = new LatestVersion[1];
        WeatherFetcher.checkVersion(app, new VersionCallback() {
            @Override
            public void onVersionChecked(LatestVersion versionInfo) {
                latest[0] = versionInfo;
            }

            @Override
            public void onError(String errorMsg) {
                // An error callback fails the test while await idles the looper.
                throw new AssertionError(errorMsg);
            }
        });
        await(() -> latest[0] != null);
        assertEquals(2, latest[0].getVersionCode());
        assertEquals("1.1", latest[0].getVersionName());
        // The download URL carries the running server's port, so the served version info is built
        // for this test's address.
        assertEquals("http://localhost:" + server.getPort() + "/download/pureweather-1.1.apk", latest[0].getDownloadUrl());
    }
}
