/*
 * Drives the city management screen under Robolectric. start saves the given areas, builds the
 * activity and drains the main looper so the list has bound its rows. row then finds a bound row
 * by adapter position, and swipe feeds that row a synthetic rightward drag. Both helpers read the
 * activity field that start sets, so start must run first in every test.
 */
package dorvidor.app.pureweather.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import dorvidor.app.pureweather.AppTest;
import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.data.local.WeatherStore;
import dorvidor.app.pureweather.model.DailyWeather;
import dorvidor.app.pureweather.parser.PrefUtil;
import dorvidor.app.pureweather.parser.TempFileUtil;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class CityManageActivityTest extends AppTest {
    private CityManageActivity activity;
    private WeatherStore store;

    private void start(String... ids) {
        Context context = RuntimeEnvironment.getApplication();
        // The area table is loaded before any id is added, the same order the other tests in this
        // package keep.
        TempFileUtil.loadAreas(context);
        for (String id : ids) {
            WeatherStore.addArea(context, id);
        }
        store = WeatherStore.getInstance(context);
        activity = Robolectric.buildActivity(CityManageActivity.class).setup().get();
        // Draining the main looper lets the RecyclerView lay out its rows;
        // findViewHolderForAdapterPosition returns null for a position not yet bound, and row
        // would then throw.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View row(int position) {
        return activity.areaListView.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Drags the row to the right across the list, as a finger would. */
    private void swipe(int position) {
        // Ten pixels below the row's top keeps every event of the gesture inside that row.
        float y = row(position).getTop() + 10;
        long time = SystemClock.uptimeMillis();
        activity.areaListView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10, y, 0));
        // Ten moves 10 ms apart, each 30 px further right, carry the finger from x=10 to x=310,
        // and the up event ends there too.
        for (int i = 1; i <= 10; i++) {
            activity.areaListView.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 10, MotionEvent.ACTION_MOVE, 10 + i * 30, y, 0));
        }
        activity.areaListView.dispatchTouchEvent(MotionEvent.obtain(time, time + 110, MotionEvent.ACTION_UP, 310, y, 0));
        // Two seconds of looper time let the swipe animation and the removal that follows it
        // finish before the assertions read the store.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void theAreasShowTheirTemperaturesAndATapMakesOneCurrent() {
        DailyWeather weather = new DailyWeather();
        weather.setTemperature("23");
        // Weather is saved for the second id only, so the first row has no temperature and shows
        // N/A°.
        WeatherStore.getInstance(RuntimeEnvironment.getApplication()).saveDailyWeather("101280601", weather);
        start("101010100", "101280601");
        assertEquals("N/A°", ((TextView) row(0).findViewById(R.id.tv_temp)).getText().toString());
        assertEquals("23°", ((TextView) row(1).findViewById(R.id.tv_temp)).getText().toString());

        // A tap makes that row's area current and closes the screen.
        row(1).performClick();
        assertEquals("101280601", store.getCurrentAreaId());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void swipingTheCurrentAreaAwaySelectsTheFirstAndUndoBringsItBack() {
        start("101010100", "101280601", "101280603");
        // Row 0 holds the first added area, which the test treats as current; once it is removed,
        // the first area left becomes current.
        swipe(0);
        assertFalse(store.containsArea("101010100"));
        assertEquals("101280601", store.getCurrentAreaId());
        assertEquals(2, activity.adapter.getItemCount());

        // The Snackbar's action restores the deleted area and the count returns to 3, but the
        // current area stays the one chosen at deletion.
        activity.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_action).performClick();
        assertTrue(store.containsArea("101010100"));
        assertEquals(3, activity.adapter.getItemCount());
        assertEquals("101280601", store.getCurrentAreaId());
    }

    @Test
    public void deletingTheLastAreaShowsTheEmptyView() {
        start("101010100");
        // The flag is set to true first, so the assertion below shows that deleting the last area
        // reset it.
        PrefUtil.putBoolean(activity, "area_selected", true);
        swipe(0);
        assertTrue(store.getAreaList().isEmpty());
        assertEquals(View.VISIBLE, activity.emptyView.getVisibility());
        assertEquals(View.INVISIBLE, activity.areaListView.getVisibility());
        assertFalse(PrefUtil.getBoolean(activity, "area_selected", true));
        // Index 0 is the first broadcast sent during this test, the request to refresh the
        // notification.
        assertEquals("dorvidor.app.pureweather.action_show_notification", shadowOf(activity.getApplication()).getBroadcastIntents().get(0).getAction());
    }
}
