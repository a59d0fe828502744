/*
 * Exercises HomeActivity against the local weather server that ServerTest runs. setUp marks the
 * area database as current, turns the update check off, marks this version's tip as seen and saves
 * AREA. launch opens the activity through the launcher intent and drains the main looper. texts
 * flattens the visible text of a view tree, one line per TextView, so whole screens can be
 * searched as strings, and drag and pull synthesize finger gestures. The location property set by
 * some tests is cleared after each one so it cannot reach the next.
 */
package dorvidor.app.pureweather.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.data.local.PreferenceStore;
import dorvidor.app.pureweather.data.local.WeatherStore;
import dorvidor.app.pureweather.fetch.ServerTest;
import dorvidor.app.pureweather.parser.AppRefreshUtil;
import dorvidor.app.pureweather.parser.PrefUtil;
import dorvidor.app.pureweather.parser.WeatherParser;
import dorvidor.app.pureweather.parser.WeatherParserTest;
import dorvidor.app.pureweather.parser.WeatherResources;
import dorvidor.app.pureweather.service.AutoUpdateService;
import dorvidor.app.pureweather.service.NotificationService;
import dorvidor.app.pureweather.widget.dynamic.WeatherRenderer;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * The home screen opened by the launcher intent, with the areas loaded, 海淀 saved and the weather
 * stand-in running.
 */
public class HomeActivityTest extends ServerTest {
    /**
     * The area id that the tests expect to show as 海淀; HomeMenuTest imports it as well.
     */
    static final String AREA = "101010200";

    private WeatherStore store;

    @Before
    public void setUp() {
        // With version 2 the launch does not route to DatabaseUpdateActivity; the first-start test
        // sets 0 to get that route.
        PrefUtil.putInt(app, "current_location_db_version", 2);
        // no version check and no tip, which tests of their own open
        PrefUtil.putBoolean(app, "auto_check_update", false);
        // Storing the running version code as the seen tip keeps the version tip dialog from
        // opening.
        PrefUtil.putString(app, "version_tips", String.valueOf(AppRefreshUtil.getVersionCode(app)));
        WeatherStore.addArea(app, AREA);
        store = WeatherStore.getInstance(app);
    }

    @After
    public void clearPlace() {
        // The locate tests put the place they expect to be found in this property.
        System.clearProperty("amap.location");
    }

    static HomeActivity launch(Context app) {
        // The launcher intent carries ACTION_MAIN with CATEGORY_LAUNCHER, so the activity starts
        // as it would from the home screen.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** The texts of the visible text views under view, one per line. */
    static String texts(View view) {
        // An invisible or gone subtree adds nothing, so hidden panels never match a search.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            // A TextView, a Button included, ends the descent and gives exactly one line.
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder texts = new StringBuilder();
        // instanceof is tested in the loop condition, so a plain View with no children returns an
        // empty string.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A quick drag of a finger across view, and the spinner's way back when it ends a refresh. */
    private static void drag(View view, float fromX, float fromY, float toX, float toY) {
        // Down, two moves and up within 50 ms; this is quick enough that the 230 px horizontal
        // drags in the first test flip the forecast day.
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, (fromY + toY) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 40, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, toX, toY, 0));
        // One second of looper time lets a refresh spinner return and any scroll settle before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void pull(HomeActivity home) {
        // Idling first lets work posted by launch or by an earlier pull run before the gesture
        // starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A 300 px downward drag at a fixed x, from y=100 to y=400, triggers the pull to refresh.
        drag(home.pullRefreshLayout, 100, 100, 100, 400);
    }

    static boolean tipShown(HomeActivity home, String tip) {
        // Matching tip followed by a newline requires the tip to end some TextView's text, not
        // merely to appear inside a longer line.
        return texts(home.getWindow().getDecorView()).contains(tip + "\n");
    }

    @Test
    public void theLauncherShowsTheStoredWeatherAndAFlingSwitchesTheForecastDay() throws Exception {
        WeatherParser.saveWeather(app, WeatherParserTest.responses("1782864000000"), AREA);
        // Marked as updated just now, the stored weather is what the launch shows.
        store.setLastUpdateTime(AREA, System.currentTimeMillis());
        HomeActivity home = launch(app);

        assertEquals("海淀", text(home, R.id.tv_city_name));
        assertEquals("23°", text(home, R.id.tv_real_temp));
        assertEquals("晴", text(home, R.id.tv_real_type));
        assertEquals(home.getString(R.string.activity_home_str_aqi, "空气良", "75"), text(home, R.id.tv_aqi));
        assertEquals("海淀区气象台发布暴雨蓝色预警", text(home, R.id.tv_alarm));
        String today = home.getString(R.string.activity_home_str_forecast_day,
                home.getString(R.string.activity_home_str_today), "雷阵雨", "22", "30", "南风", "3-4级", "20%");
        assertEquals(today, text(home, R.id.tv_forecast_day));
        assertEquals("周三\n周四\n", texts(home.findViewById(R.id.ll_week)));
        // A renderer for 晴 supplies that sky's end colour, which the top bar is expected to be
        // painted with.
        WeatherRenderer sky = WeatherResources.createWeatherAnimation(home, "晴", home.dynamicWeatherView);
        assertEquals(home.getResources().getColor(sky.getEndColor()), ((ColorDrawable) home.topBar.getBackground()).getColor());

        View content = home.findViewById(R.id.scroll_view);
        // Dragging from x=250 to x=20 moves to tomorrow; the reverse drag comes back to today.
        drag(content, 250, 100, 20, 100);
        assertTrue(text(home, R.id.tv_forecast_day).startsWith(home.getString(R.string.activity_home_str_tomorrow)));
        drag(content, 20, 100, 250, 100);
        assertEquals(today, text(home, R.id.tv_forecast_day));

        home.findViewById(R.id.ll_forecast).performClick();
        // substring(0, 12) keeps the first two lines, each six characters with its newline.
        assertEquals("07/01\n07/02\n", texts(home.findViewById(R.id.ll_forecast)).substring(0, 12));

        home.findViewById(R.id.tv_alarm).performClick();
        // The alarm text opens AlarmInfoActivity with the area's id in the area_id extra.
        Intent alarm = shadowOf(home).getNextStartedActivity();
        assertEquals(AlarmInfoActivity.class.getName(), alarm.getComponent().getClassName());
        assertEquals(AREA, alarm.getStringExtra("area_id"));

        // The chart type set elsewhere shows at the next action_showdata.
        PrefUtil.putInt(app, "line_type", 1);
        // With line_type 1, the curve chart is shown and the line chart is gone.
        app.sendBroadcast(new Intent("dorvidor.app.pureweather.action_showdata"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, home.findViewById(R.id.weather_curve).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.weather_line).getVisibility());
    }

    @Test
    public void theFirstStartLoadsTheAreasThenAsksForACityAndStartsTheServicesTurnedOn() {
        // Removing the area and resetting the version to 0 recreate a first start.
        store.deleteArea(AREA);
        PrefUtil.putInt(app, "current_location_db_version", 0);
        // With weather_remind off, exactly two services start, as the null after them confirms.
        PreferenceStore.getInstance(app).putBoolean("weather_remind", false);
        HomeActivity home = launch(app);
        assertEquals(DatabaseUpdateActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals(NotificationService.class.getName(), shadowOf(home).getNextStartedService().getComponent().getClassName());
        assertEquals(AutoUpdateService.class.getName(), shadowOf(home).getNextStartedService().getComponent().getClassName());
        assertNull(shadowOf(home).getNextStartedService());

        // A second launch with the database current but no area saved asks for a city instead.
        PrefUtil.putInt(app, "current_location_db_version", 2);
        home = launch(app);
        assertEquals(ChooseCityActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // Pulling with no city gives the no-city tip and keeps the weather panel hidden.
        pull(home);
        assertTrue(tipShown(home, home.getString(R.string.activity_home_tip_no_city)));
        assertEquals(View.INVISIBLE, home.findViewById(R.id.ll_weather).getVisibility());
    }

    @Test
    public void aPullFetchesAndShowsTheWeatherAndAFailedOneKeepsItWithATip() throws Exception {
        WeatherParser.saveWeather(app, WeatherParserTest.responses("1782864000000"), AREA);
        store.setLastUpdateTime(AREA, System.currentTimeMillis());
        HomeActivity home = launch(app);
        assertEquals("23°", text(home, R.id.tv_real_temp));

        pull(home);
        // await polls until the shown temperature is no longer the stored 23°, which means the
        // fetched weather has replaced it.
        await(() -> !"23°".equals(text(home, R.id.tv_real_temp)));
        String fetched = store.getDailyWeather(AREA).getTemperature() + "°";
        assertEquals(fetched, text(home, R.id.tv_real_temp));
        // The first week label comes from the first forecast now stored.
        assertEquals(store.getForecasts(AREA).get(0).getWeek(), ((TextView) home.mWeekArea.getChildAt(0)).getText());

        // a pull starts with the content at its top
        server.stop();
        home.findViewById(R.id.scroll_view).scrollTo(0, 0);
        // With the server stopped the fetch fails: the no-network tip appears and the last fetched
        // temperature stays on screen.
        pull(home);
        String tip = home.getString(R.string.fetch_error_no_network);
        await(() -> tipShown(home, tip));
        assertEquals(fetched, text(home, R.id.tv_real_temp));
    }

    @Test
    public void aLocatedNewDistrictIsAddedLoadedAndTippedButNotLoadedTwice() throws Exception {
        // The place is given as province, city and district separated by commas.
        System.setProperty("amap.location", "广东省,深圳市,宝安区");
        PrefUtil.putBoolean(app, "auto_locate", true);
        HomeActivity home = launch(app);

        // auto_locate asks for the permissions first
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button of the explanation dialog goes on to the runtime permission request.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String[] permissions = shadowOf(home).getLastRequestedPermission().requestedPermissions;
        shadowOf(home.getApplication()).grantPermissions(permissions);
        // Robolectric does not deliver the result by itself, so the test calls
        // onRequestPermissionsResult with 0, PERMISSION_GRANTED, for each of the three
        // permissions.
        home.onRequestPermissionsResult(shadowOf(home).getLastRequestedPermission().requestCode,
                permissions, new int[]{0, 0, 0});
        // Polls until the district that was located has its weather stored.
        await(() -> store.hasWeather("101280603"));

        assertTrue(store.containsArea("101280603"));
        assertEquals("101280603", store.getCurrentAreaId());
        assertEquals("宝安", text(home, R.id.tv_city_name));
        // The success tip names the province, city and district joined by spaces.
        assertTrue(texts(home.getWindow().getDecorView()).contains(
                home.getString(R.string.activity_home_tip_locate_success, "广东省 深圳市 宝安区")));

        // back on 海淀, the locate button finds 宝安 again, which is not loaded a second time
        store.setSelectedState("101280603", 0);
        // Selected state 1 makes AREA current again, and loadData redraws the screen from the
        // store.
        store.setSelectedState(AREA, 1);
        home.loadData();
        // The locate button finds the same district; because it is already saved, AREA stays
        // current and the name stays 海淀.
        home.findViewById(R.id.tv_locate).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AREA, store.getCurrentAreaId());
        assertEquals("海淀", text(home, R.id.tv_city_name));
        await(() -> store.hasWeather(AREA));
    }

    @Test
    public void aCityAutoLocatedAtTheStartBecomesTheOnlyCurrentOne() throws Exception {
        System.setProperty("amap.location", "广东省,深圳市,福田区");
        PrefUtil.putBoolean(app, "auto_locate", true);
        // The permissions are granted before launch, so no dialog opens and auto locate runs at
        // once.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        HomeActivity home = launch(app);
        await(() -> store.hasWeather("101280601"));

        assertEquals("深圳", text(home, R.id.tv_city_name));
        assertEquals("101280601", store.getCurrentAreaId());
        // Clearing this area's selected state leaves no current area, which shows it was the only
        // selected one.
        store.setSelectedState("101280601", 0);
        assertNull(store.getCurrentAreaId());
    }
}
