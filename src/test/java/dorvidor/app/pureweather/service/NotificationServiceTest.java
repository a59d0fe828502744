/*
 * Drives NotificationService through started-service setup, WidgetRefresher broadcasts and minute
 * ticks. It then inflates the foreground notification's content view to read what the status bar
 * would show. start must run before shown, which reads the service's last foreground notification.
 * refresh sends the redraw broadcast and idles the main looper so the service has handled it. The
 * tests cover the stored-weather texts, the text colour and small icon preferences, the no-city
 * and no-data states, and the day/night check on each tick.
 */
package dorvidor.app.pureweather.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import dorvidor.app.pureweather.AppTest;
import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.data.local.PreferenceStore;
import dorvidor.app.pureweather.data.local.WeatherStore;
import dorvidor.app.pureweather.parser.AppUtils;
import dorvidor.app.pureweather.parser.TempFileUtil;
import dorvidor.app.pureweather.parser.WeatherParser;
import dorvidor.app.pureweather.parser.WeatherParserTest;
import dorvidor.app.pureweather.parser.WidgetRefresher;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The status-bar notification as the started service shows it, redrawn on WidgetRefresher's
 * broadcast.
 */
public class NotificationServiceTest extends AppTest {
    private static final String AREA = "101010200";

    private Context app;
    private NotificationService service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Loads the area table so AREA is shown as 海淀.
        TempFileUtil.loadAreas(app);
    }

    private void start() {
        service = Robolectric.buildService(NotificationService.class).create().startCommand(0, 1).get();
    }

    /** The foreground notification's layout as the status bar draws it. */
    private View shown() {
        // Applying the RemoteViews with the application and no parent inflates real views whose
        // texts and colours can be read.
        return shadowOf(service).getLastForegroundNotification().contentView.apply(app, null);
    }

    private static TextView text(View view, int id) {
        return (TextView) view.findViewById(id);
    }

    private void refresh() {
        WidgetRefresher.refreshNotification(app);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsTheStoredWeatherAndFollowsColourAndStyle() throws Exception {
        WeatherStore.addArea(app, AREA);
        // Stores the shared parser-test responses for AREA before the service starts, so its first
        // notification already holds the weather and the alert.
        WeatherParser.saveWeather(app, WeatherParserTest.responses("1782864000000"), AREA);
        start();
        View view = shown();
        assertEquals("海淀", text(view, R.id.tv_notifyLocation).getText().toString());
        assertEquals("晴  23°C  空气良", text(view, R.id.tv_notifyTypeAndTempAndAQI).getText().toString());
        assertEquals("海淀区气象台发布暴雨蓝色预警", text(view, R.id.tv_notifyAlarm).getText().toString());

        PreferenceStore settings = PreferenceStore.getInstance(app);
        settings.put("notification_text_color", Color.RED);
        // Display mode 2 puts the current temperature in the status bar as the small icon, so 23°
        // maps to ic_stat_temp_23.
        settings.put("status_bar_display", 2);
        refresh();
        assertEquals(Color.RED, text(shown(), R.id.tv_notifyTypeAndTempAndAQI).getCurrentTextColor());
        assertEquals(R.drawable.ic_stat_temp_23, shadowOf(service).getLastForegroundNotification().getSmallIcon().getResId());
    }

    @Test
    public void showsNoCityThenTheCityWithoutData() {
        start();
        View view = shown();
        assertEquals(View.VISIBLE, view.findViewById(R.id.tv_noCity).getVisibility());
        assertEquals(View.INVISIBLE, view.findViewById(R.id.ll_data).getVisibility());

        // The area has no stored weather, yet the data row replaces the no-city text and still
        // shows the area's name.
        WeatherStore.addArea(app, AREA);
        refresh();
        view = shown();
        assertEquals(View.INVISIBLE, view.findViewById(R.id.tv_noCity).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.ll_data).getVisibility());
        assertEquals("海淀", text(view, R.id.tv_notifyLocation).getText().toString());
    }

    @Test
    public void minuteTicksRedrawOnlyWhenDayAndNightFlip() {
        start();
        // The colour changes without a refresh, so it only appears if a tick redraws.
        PreferenceStore.getInstance(app).put("notification_text_color", Color.RED);
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotEquals(Color.RED, text(shown(), R.id.tv_noCity).getCurrentTextColor());

        // The state last shown is the other one, as when the clock passes 6:00 or 18:00.
        service.isNightMode = AppUtils.isDaytime(app);
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Color.RED, text(shown(), R.id.tv_noCity).getCurrentTextColor());
    }
}
