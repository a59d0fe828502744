/*
 * Checks AreaLocator against the loaded area data, with the position supplied as a
 * "province,city,district" string in the amap.location system property. The after-hook clears the
 * property so no place leaks into the next test.
 */
package dorvidor.app.pureweather.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.amap.api.location.AMapLocation;

import dorvidor.app.pureweather.AppTest;
import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.model.Area;
import dorvidor.app.pureweather.parser.TempFileUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AreaLocatorTest extends AppTest {
    private Context context;
    /**
     * located and error hold the last locate call's outcome; both are reset first so a test sees
     * only that call's callback.
     */
    private Area located;
    private String error;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        TempFileUtil.loadAreas(context);
    }

    @After
    public void clearPlace() {
        System.clearProperty("amap.location");
    }

    private void locate(String place) {
        // null leaves the property as it is, which lets a test locate with no place set.
        if (place != null) {
            System.setProperty("amap.location", place);
        }
        located = null;
        error = null;
        AreaLocator.locate(context, new LocationCallback() {
            @Override
            public void onLocated(AMapLocation location, Area area) {
                located = area;
            }

            @Override
            public void onLocateFailed(AMapLocation location, String message) {
                error = message;
            }
        });
        // Idling runs whatever locate posted to the main thread, so the fields are set when locate
        // returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aDistrictOrItsCityIsFoundAndAnythingElseFailsWithItsReason() {
        locate("广东省,深圳市,宝安区");
        // 宝安区 has its own area id, while 南山区 has none in this data, so Shenzhen's city id
        // 101280601 is returned instead.
        assertEquals("101280603", located.getId());
        locate("广东省,深圳市,南山区");
        assertEquals("101280601", located.getId());

        locate("湖北省,武汉市,洪山区");
        assertNull(located);
        // An unmatched place fails with the three names joined by spaces in the not-found message.
        assertEquals(String.format(context.getString(R.string.tip_locate_area_not_found), "湖北省 武汉市 洪山区"), error);

        // Cleared here so locate(null) runs with no property at all and gets the message for a
        // machine with no position.
        System.clearProperty("amap.location");
        locate(null);
        assertNull(located);
        assertEquals("no position on this machine: set amap.location to \"province,city,district\"", error);
    }
}
