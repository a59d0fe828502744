/*
 * Checks that PreferenceStore starts with its default settings, that values put through it or
 * through PrefUtil read back, and that the theme colour follows the stored skin index.
 */
package dorvidor.app.pureweather.data.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import dorvidor.app.pureweather.AppTest;
import dorvidor.app.pureweather.parser.AppRefreshUtil;
import dorvidor.app.pureweather.parser.PrefUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class PreferenceStoreTest extends AppTest {

    @Test
    public void settingsStartAtTheirDefaultsAndKeepWhatIsPut() {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceStore settings = PreferenceStore.getInstance(context);
        assertTrue(settings.getBoolean("alarm_notification"));
        assertEquals(0xFF3B3737, settings.getInt("notification_text_color"));
        assertEquals("07:00", settings.getString("morning_remind_time"));
        // The skin is pink (index 2) until one is picked.
        assertEquals(0xFFE91E63, AppRefreshUtil.getThemeColor(context));

        settings.putBoolean("alarm_notification", false);
        settings.put("evening_remind_time", "21:30");
        // The skin index is written through PrefUtil and read back with a default of 2, so reading
        // 0 proves the write took effect rather than the default answering.
        PrefUtil.putInt(context, "current_skin", 0);
        assertFalse(settings.getBoolean("alarm_notification"));
        assertEquals("21:30", settings.getString("evening_remind_time"));
        assertEquals(0, PrefUtil.getInt(context, "current_skin", 2));
        // The application saves the locale it started with.
        assertEquals("en", PrefUtil.getString(context, "default_language", null));
    }
}
