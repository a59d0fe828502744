/*
 * Places each widget kind through Robolectric's widget manager and drives it through the states
 * that the app's broadcasts produce. setUp loads the area table and registers a launcher activity
 * for PICKED. Each test then calls check, which creates the widget, starts whatever service the
 * provider's update asked for, and keeps the drawn instance in widget. Each later step changes
 * stored data or a preference, calls a WidgetRefresher method, then idles the main looper so the
 * broadcast reaches the service before widget is inspected. The Host shadow lets provider-wide
 * updates land on that instance.
 */
package dorvidor.app.pureweather.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RemoteViews;
import android.widget.TextView;

import dorvidor.app.pureweather.AppTest;
import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.data.local.PreferenceStore;
import dorvidor.app.pureweather.data.local.WeatherStore;
import dorvidor.app.pureweather.parser.TempFileUtil;
import dorvidor.app.pureweather.parser.WeatherParser;
import dorvidor.app.pureweather.parser.WidgetRefresher;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * Each widget kind placed through its provider, as a launcher places it: the update starts the
 * widget's service, which draws the instance, redraws it on the app's broadcasts and handles its
 * taps. Two areas are saved, 海淀 (current) and 朝阳, both with stored, fresh weather.
 */
@Config(shadows = WidgetsTest.Host.class)
public class WidgetsTest extends AppTest {
    private static final String HAIDIAN = "101010200";
    private static final String CHAOYANG = "101010300";
    /**
     * A package given a launcher activity in setUp. check stores it as the widget's "other" target
     * and expects a tap to start PICKED.Main.
     */
    private static final String PICKED = "com.example.picked";

    /** The widget host's part: an update sent for a provider reaches each of its instances. */
    @Implements(AppWidgetManager.class)
    public static class Host extends ShadowAppWidgetManager {
        /**
         * Routes a provider-wide update through the per-id overload for every id that
         * getAppWidgetIds returns, so the instance made by createWidget receives the views and
         * getViewFor shows the redraw.
         */
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    private Application app;
    /**
     * The drawn instance under test. check sets it once, and the later assertions read it again
     * after each refresh without fetching it anew.
     */
    private View widget;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Loads the area table so the saved ids resolve to the names 海淀 and 朝阳 that the assertions
        // expect.
        TempFileUtil.loadAreas(app);
        // Registers PICKED.Main as the answer to a MAIN/LAUNCHER query limited to PICKED, so
        // launching that package resolves to a component that the last assertion of check can
        // compare.
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = PICKED;
        launcher.activityInfo.name = PICKED + ".Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage(PICKED), launcher);
    }

    /** A weather response for today and five forecast days: 23° 晴, humidity 65, AQI 75. */
    private void saveWeather(String area) throws Exception {
        // Builds six days, each with a day temperature of 30. For day i the night temperature is
        // '2' followed by i, and the weekday is character i-1 of 三四五六日一. So i=2 gives 星期四 at 22/30
        // and i=5 gives 星期日 at 25/30, the values clockWeek looks for.
        StringBuilder days = new StringBuilder();
        for (int i = 1; i <= 6; i++) {
            days.append(i > 1 ? "," : "").append("{'date':'2026-07-0").append(i).append("','week':'星期")
                    .append("三四五六日一".charAt(i - 1)).append("','weather':'晴','temp_day_c':'30','temp_night_c':'2")
                    .append(i).append("','wd':'南风'}");
        }
        // Two JSON responses and an empty third one. The first carries the realtime 23° and
        // humidity 65 with the days, and the second carries AQI 75.
        WeatherParser.saveWeather(app, new String[]{
                "{'value':[{'realtime':{'temp':'23','wS':'3级','wD':'东南风','sD':'65','weather':'多云'},'weathers':[" + days + "]}]}",
                "{'realtime':{'weather':'晴'},'accu_cc':{'RealFeelTemperature':'25'},'accu_f5':{'DailyForecasts':"
                        + "[{'Date':'2026-07-01','Sun_EpochRise':'','Sun_EpochSet':'','PrecipitationProbability':'20'}]},"
                        + "'aqi':{'aqi':'75','pub_time':'','pm10':'','pm25':'','no2':'','so2':'','src':''},'index':[],"
                        + "'forecast':{'date_y':'2026年07月01日','fl1':'','fl2':'','fl3':'','fl4':'','fl5':''},"
                        + "'yestoday':{'tempMin':'20','tempMax':'29','weatherEnd':'阵雨'},'alert':[]}", ""}, area);
        // Stamps the area's update time as now, so the saved weather counts as recent.
        WeatherStore.getInstance(app).setLastUpdateTime(area, System.currentTimeMillis());
    }

    /**
     * Runs queued main-looper work, which is where the refresh broadcasts are delivered and the
     * service redraws.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Joins the text of every TextView under the view, depth-first, each followed by "/". Other
     * leaf views add nothing. A panel holding TextViews 23° and 海淀 gives "23°/海淀/", which is why
     * the expected strings carry slashes.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "/";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            sb.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return sb.toString();
    }

    /**
     * Reads from widget, so check must have set it first.
     */
    private int visibility(int id) {
        return widget.findViewById(id).getVisibility();
    }

    /**
     * Places the provider's widget with no saved city, then walks it through the no-data and
     * weather states, a text colour change, the clock font style, a tap on its city and a tap on
     * its "other" hot spot. The data panel's texts hold each of the shown strings.
     */
    @SuppressWarnings("unchecked")
    private void check(Class<? extends AppWidgetProvider> provider, int layout, int dataPanel, int cityView,
                       int otherSpot, String... shown) throws Exception {
        // createWidget instantiates the provider and delivers its update, which starts the
        // widget's service. That started intent is taken next.
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidget(provider, layout);
        Intent start = shadowOf(app).getNextStartedService();
        // The service class comes from the started intent's component, so check works for any
        // provider without naming its service.
        Class<? extends Service> service = (Class<? extends Service>) Class.forName(start.getComponent().getClassName());
        // The service has drawn the instance only after onCreate and onStartCommand, so getViewFor
        // is called afterwards.
        Robolectric.buildService(service, start).create().startCommand(0, 1);
        widget = widgets.getViewFor(id);
        // No area is saved yet, so the no-city panel shows and the loading panel stays hidden.
        assertEquals(View.VISIBLE, visibility(R.id.rl_noCity));
        assertEquals(View.INVISIBLE, visibility(R.id.rl_init));

        // An area without stored weather switches the widget to its no-data panel.
        WeatherStore.addArea(app, HAIDIAN);
        WidgetRefresher.refreshWidgets(app);
        idle();
        assertEquals(View.VISIBLE, visibility(R.id.rl_noData));
        assertEquals(View.INVISIBLE, visibility(dataPanel));

        // HAIDIAN, added first, stays the shown area. CHAOYANG gives the city tap a second area to
        // move to.
        saveWeather(HAIDIAN);
        saveWeather(CHAOYANG);
        WeatherStore.addArea(app, CHAOYANG);
        WidgetRefresher.refreshWidgets(app);
        idle();
        assertEquals(View.VISIBLE, visibility(dataPanel));
        assertEquals(View.INVISIBLE, visibility(R.id.rl_noData));
        // Each expected string must appear as a substring of the slash-joined panel text. The
        // failure message shows the whole text.
        String data = texts(widget.findViewById(dataPanel));
        for (String text : shown) {
            assertTrue(data + " holds " + text, data.contains(text));
        }

        // The colour is read from preferences on refreshWidgetColors and then applied to the city
        // view.
        PreferenceStore.getInstance(app).put("desk_widget_text_color", 0xff00ff00);
        WidgetRefresher.refreshWidgetColors(app);
        idle();
        assertEquals(0xff00ff00, ((TextView) widget.findViewById(cityView)).getCurrentTextColor());

        // Only layouts that have a clock view run this step. Style 0 shows tv_systemTime and hides
        // the normal-style clock.
        if (widget.findViewById(R.id.tv_systemTime) != null) {
            PreferenceStore.getInstance(app).put("widget_clock_font_style", 0);
            WidgetRefresher.refreshClock(app);
            idle();
            assertEquals(View.VISIBLE, visibility(R.id.tv_systemTime));
            assertEquals(View.INVISIBLE, visibility(R.id.tv_systemTime_normal));
        }

        // Tapping the city moves to the next saved area. startsWith allows for city views that
        // also hold the weather and temperature after the name.
        widget.findViewById(cityView).performClick();
        idle();
        assertEquals(CHAOYANG, WeatherStore.getInstance(app).getCurrentAreaId());
        assertTrue(((TextView) widget.findViewById(cityView)).getText().toString().startsWith("朝阳"));

        // After refreshSpot, the other hot spot launches the chosen package, which resolves to the
        // launcher activity registered in setUp.
        PreferenceStore.getInstance(app).put("widget_other_spot", PICKED);
        WidgetRefresher.refreshSpot(app);
        idle();
        widget.findViewById(otherSpot).performClick();
        assertEquals(new ComponentName(PICKED, PICKED + ".Main"), shadowOf(app).getNextStartedActivity().getComponent());
    }

    @Test
    public void noClockSimple() throws Exception {
        // Here the data panel doubles as the other hot spot.
        check(WidgetNoClockSimpleReceiver.class, R.layout.widget_no_clock_simple, R.id.rl_dataArea, R.id.tv_city,
                R.id.rl_dataArea, "23°/海淀/晴  空气良  75/");
    }

    @Test
    public void clockSimple() throws Exception {
        check(WidgetClockSimpleReceiver.class, R.layout.widget_clock_simple, R.id.rl_dataArea,
                R.id.tv_areaAndTypeAndTemp, R.id.ll_other, "海淀  |  晴  23°");
    }

    @Test
    public void bigClockSimple() throws Exception {
        check(WidgetBigClockSimpleReceiver.class, R.layout.widget_big_clock_simple, R.id.rl_dataArea, R.id.tv_city,
                R.id.tv_info, "海淀  |/  晴    23°C  |  空气良/");
    }

    @Test
    public void clockKy() throws Exception {
        check(WidgetClockKyReceiver.class, R.layout.widget_clock_ky, R.id.rl_dataArea, R.id.tv_city,
                R.id.rl_other, "海淀/23°C/", "/75/空气良/65%/");
    }

    @Test
    public void clockMore() throws Exception {
        // "21°  ~  30°" is the first saved day's night and day temperature.
        check(WidgetClockMoreReceiver.class, R.layout.widget_clock_more, R.id.ll_dataArea,
                R.id.tv_areaAndTypeAndTemp, R.id.ll_other, "海淀  |  晴  23°", "AQI : 75  |  空气良", "21°  ~  30°");
    }

    @Test
    public void clockWeek() throws Exception {
        // The second and fifth saved days, shown with 周 where the stored week name uses 星期.
        check(WidgetClockWeekReceiver.class, R.layout.widget_clock_week, R.id.ll_dataArea,
                R.id.tv_areaAndTypeAndTemp, R.id.ll_other, "海淀  |  晴  23°", "/周四/22 / 30°/", "/周日/25 / 30°/");
    }

    @Test
    public void cmStyle() throws Exception {
        check(WidgetCMStyleReceiver.class, R.layout.widget_cm_style, R.id.rl_dataArea, R.id.tv_city,
                R.id.rl_other, "海淀/晴/23°C/空气良/");
    }
}
