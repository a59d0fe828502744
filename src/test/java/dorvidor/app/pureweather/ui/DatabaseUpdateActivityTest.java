/*
 * Checks DatabaseUpdateActivity, which rebuilds the area database through a DatabaseUpdateTask and
 * shows its progress. The first test replaces Robolectric's paused AsyncTask executor with
 * Runnable::run, so the whole load finishes during setup and one looper idle. The activity then
 * shows 100, has cleared the saved areas, stored version 2 and started ChooseCityActivity. The
 * second test gives the task an executor that drops it, then calls onPostExecute(false) by hand to
 * reach the failure path alone.
 */
package dorvidor.app.pureweather.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import dorvidor.app.pureweather.AppTest;
import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.data.local.CityRepository;
import dorvidor.app.pureweather.data.local.WeatherStore;
import dorvidor.app.pureweather.parser.PrefUtil;
import dorvidor.app.pureweather.parser.TempFileUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

public class DatabaseUpdateActivityTest extends AppTest {

    @Test
    public void theUpdateClearsTheSavedAreasReachesOneHundredAndGoesOnToChooseACity() {
        Context context = RuntimeEnvironment.getApplication();
        TempFileUtil.loadAreas(context);
        WeatherStore.addArea(context, "101010100");
        // With area.db deleted, the update has to build the database from nothing.
        context.deleteDatabase("area.db");
        // Runnable::run executes the background work on the calling thread as soon as the task is
        // executed, so nothing needs awaiting.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

        DatabaseUpdateActivity activity = Robolectric.buildActivity(DatabaseUpdateActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(100, activity.progressBar.getProgress());
        assertTrue(activity.progressTextView.getText().toString().endsWith(" 100%"));
        assertEquals(6, CityRepository.getProvinces().size());
        assertTrue(WeatherStore.getInstance(context).getAreaList().isEmpty());
        // Version 2 is what HomeActivityTest stores to mark the database as current; version 0
        // sends the home screen here.
        assertEquals(2, PrefUtil.getInt(context, "current_location_db_version", 0));
        assertEquals(ChooseCityActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFailedLoadToastsAndLeavesTheVersionSoTheNextStartUpdatesAgain() {
        Context context = RuntimeEnvironment.getApplication();
        // An executor that ignores its task keeps the real load from ever running, so only the
        // forced false result is seen.
        ShadowPausedAsyncTask.overrideExecutor(task -> { });
        DatabaseUpdateActivity activity = Robolectric.buildActivity(DatabaseUpdateActivity.class).setup().get();

        new DatabaseUpdateTask(activity).onPostExecute(false);

        assertEquals(context.getString(R.string.tip_database_update_fail), ShadowToast.getTextOfLatestToast());
        // The version stays at its default 0, which is the value that routes the next start back
        // to the update.
        assertEquals(0, PrefUtil.getInt(context, "current_location_db_version", 0));
        assertTrue(activity.isFinishing());
    }
}
