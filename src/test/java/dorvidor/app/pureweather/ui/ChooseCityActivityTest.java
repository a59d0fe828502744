/*
 * Drives ChooseCityActivity through its three ways of adding an area: browsing province, city and
 * district lists, searching by name, and locating. Each path ends with the chosen area saved in
 * WeatherStore and the activity finishing. The locate path reads its place from the amap.location
 * system property, which one test sets and the After method clears.
 */
package dorvidor.app.pureweather.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import dorvidor.app.pureweather.AppTest;
import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.data.local.WeatherStore;
import dorvidor.app.pureweather.parser.TempFileUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ChooseCityActivityTest extends AppTest {
    private ChooseCityActivity activity;

    @Before
    public void setUp() {
        // The area table is loaded before the activity is built, because its lists and search draw
        // from it.
        TempFileUtil.loadAreas(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(ChooseCityActivity.class).setup().get();
    }

    @After
    public void clearPlace() {
        // Cleared so a located place does not carry into later tests.
        System.clearProperty("amap.location");
    }

    private boolean saved(String id) {
        return WeatherStore.getInstance(activity).containsArea(id);
    }

    private void pick(ListView list, String name) {
        // The position is the name's index in itemNames, so the list must hold those names in the
        // same order. No item view is passed.
        list.performItemClick(null, activity.itemNames.indexOf(name), 0);
    }

    @Test
    public void browsingByProvinceCityAndDistrictAddsTheDistrict() {
        activity.findViewById(R.id.tv_choose_city_browse).performClick();
        assertEquals(View.VISIBLE, activity.listView.getVisibility());
        pick(activity.listView, "广东");
        pick(activity.listView, "深圳");
        assertEquals("深圳", activity.titleView.getText().toString());
        // After the drill-down, the adapter shows exactly as many entries as itemNames holds.
        assertEquals(activity.itemNames.size(), activity.listView.getAdapter().getCount());
        pick(activity.listView, "宝安");
        assertTrue(saved("101280603"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void searchShowsHotCitiesWhenEmptyAndAddsAPickedResult() {
        ListView results = (ListView) activity.findViewById(R.id.lv_choose_city_search);
        EditText search = (EditText) activity.findViewById(R.id.et_choose_city_search);
        // With an empty query, the list shows the eight hot cities.
        assertEquals(8, results.getAdapter().getCount());
        search.setText("火星");
        // A name with no match leaves the list empty, but the header still reads as search
        // results.
        assertEquals(0, results.getAdapter().getCount());
        assertEquals(activity.getString(R.string.activity_choose_city_search_results), activity.headerView.getText().toString());
        search.setText("宝安");
        assertEquals(1, results.getAdapter().getCount());
        results.performItemClick(null, 0, 0);
        assertTrue(saved("101280603"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void locateSavesTheLocatedAreaAndClosesOrShowsTheError() {
        View locate = activity.findViewById(R.id.tv_choose_city_locate);
        locate.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("no position"));

        // The property gives province, city and district as one comma-separated string, which here
        // resolves to 宝安.
        System.setProperty("amap.location", "广东省,深圳市,宝安区");
        locate.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(saved("101280603"));
        assertTrue(activity.isFinishing());
    }
}
