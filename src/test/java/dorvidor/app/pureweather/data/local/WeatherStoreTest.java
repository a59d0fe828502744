/*
 * Exercises WeatherStore's list of saved areas (adding, choosing the current one, deleting,
 * clearing) and its one-hour expiry of stored weather. Areas are added through the static addArea
 * and queried through the instance, and the area data is loaded first so saved areas carry their
 * names and provinces.
 */
package dorvidor.app.pureweather.data.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import dorvidor.app.pureweather.AppTest;
import dorvidor.app.pureweather.parser.TempFileUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class WeatherStoreTest extends AppTest {

    @Test
    public void savedAreasAreAddedMadeCurrentAndDeleted() {
        Context context = RuntimeEnvironment.getApplication();
        TempFileUtil.loadAreas(context);
        WeatherStore store = WeatherStore.getInstance(context);
        // No area is current before any is saved.
        assertNull(store.getCurrentAreaId());

        // The first area saved becomes current; later ones, and one saved twice, do not.
        WeatherStore.addArea(context, "101010200");
        WeatherStore.addArea(context, "101280601");
        WeatherStore.addArea(context, "101280601");
        assertEquals("101010200", store.getCurrentAreaId());
        assertEquals(2, store.getAreaList().size());
        assertEquals("深圳", store.getAreaList().get(1).getName());
        assertTrue(store.containsArea("101280601"));

        // Picking another area, as the city list and the widgets do.
        store.setSelectedState("101280601", 1);
        store.setSelectedState("101010200", 0);
        assertEquals("广东", store.getCurrentArea().getProvince());

        // deleteArea reports whether a row went away: true the first time, false once it is gone.
        assertTrue(store.deleteArea("101280601"));
        assertFalse(store.deleteArea("101280601"));
        assertFalse(store.containsArea("101280601"));
        // Deleting the current area leaves none current; the remaining Beijing area is not made
        // current in its place.
        assertNull(store.getCurrentAreaId());

        // The area database update forgets every saved area.
        store.clearAreas();
        assertTrue(store.getAreaList().isEmpty());
    }

    @Test
    public void weatherExpiresAnHourAfterItsLastUpdate() {
        Context context = RuntimeEnvironment.getApplication();
        TempFileUtil.loadAreas(context);
        WeatherStore.addArea(context, "101020100");
        WeatherStore store = WeatherStore.getInstance(context);
        // An area with no recorded update counts as expired.
        assertTrue(store.isWeatherExpired("101020100"));
        // 50 minutes ago is inside the hour and 70 minutes is past it; the exact 60-minute
        // boundary is not checked here.
        store.setLastUpdateTime("101020100", System.currentTimeMillis() - 50 * 60 * 1000);
        assertFalse(store.isWeatherExpired("101020100"));
        store.setLastUpdateTime("101020100", System.currentTimeMillis() - 70 * 60 * 1000);
        assertTrue(store.isWeatherExpired("101020100"));
    }
}
