/*
 * Drives the widget click screen from a tap on the time-spot item through the app picker dialog.
 * Once the first listed app is chosen, the test expects four results: the label stored through
 * PrefUtil and the package through PreferenceStore, a rebind broadcast sent, the item relabelled,
 * and the dialog closed.
 */
package dorvidor.app.pureweather.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import dorvidor.app.pureweather.AppTest;
import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.data.local.PreferenceStore;
import dorvidor.app.pureweather.parser.PrefUtil;
import dorvidor.app.pureweather.widget.AppPickerDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

public class WidgetClickEventActivityTest extends AppTest {

    /**
     * The picker lists the launcher apps, which here is this app's own home screen.
     */
    @Test
    public void anAppPickedForTheTimeSpotIsStoredAndTheWidgetsRebind() {
        // Makes any AsyncTask the screen or dialog starts run its background work inline on the
        // calling thread, so the test never has to wait for another thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        WidgetClickEventActivity activity = Robolectric.setupActivity(WidgetClickEventActivity.class);
        activity.findViewById(R.id.item_time_spot).performClick();
        AppPickerDialog dialog = (AppPickerDialog) ShadowDialog.getLatestDialog();
        // Runs the work posted to the paused main looper, so the list is filled before the test
        // reads it.
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        // The list is found by position: the dialog's custom frame holds one content view, and the
        // list is that view's first child. A change to that layout breaks these casts.
        ViewGroup content = (ViewGroup) ((ViewGroup) dialog.findViewById(R.id.custom)).getChildAt(0);
        ListView list = (ListView) content.getChildAt(0);
        list.performItemClick(null, 0, 0);

        String label = activity.getString(R.string.app_name);
        assertEquals(label, PrefUtil.getString(activity, "widget_hot_spot_time", null));
        assertEquals("dorvidor.app.pureweather", PreferenceStore.getInstance(activity).getString("widget_time_spot"));
        Intent sent = Shadows.shadowOf(activity.getApplication()).getBroadcastIntents().get(0);
        assertEquals("dorvidor.app.pureweather.action_set_widget_click_listener", sent.getAction());
        assertEquals(label, ((TextView) ((ViewGroup) activity.findViewById(R.id.item_time_spot)).getChildAt(1)).getText());
        assertFalse(dialog.isShowing());
    }
}
