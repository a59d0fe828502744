/*
 * Checks SettingsActivity by clicking its rows by id and draining the main looper after each
 * click, so dialogs, broadcasts and service starts and stops have all happened before the asserts.
 * The fields are built for every test instance, with the activity first and the store and shadow
 * application taken from it, so each test starts from a fresh screen. desc reads a row's
 * description from its second child, pick chooses from the bottom dialog fragment tagged D, and
 * lastBroadcast returns the action of the latest broadcast.
 */
package dorvidor.app.pureweather.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.Timepoint;

import dorvidor.app.pureweather.AppTest;
import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.data.local.PreferenceStore;
import dorvidor.app.pureweather.parser.PrefUtil;
import dorvidor.app.pureweather.service.AutoUpdateService;
import dorvidor.app.pureweather.service.NotificationService;
import dorvidor.app.pureweather.service.RemindService;
import dorvidor.app.pureweather.widget.SwitchableItemView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

public class SettingsActivityTest extends AppTest {
    /**
     * Field initializers run in declaration order, and the two fields below read this activity.
     */
    private SettingsActivity activity = Robolectric.setupActivity(SettingsActivity.class);
    private PreferenceStore store = PreferenceStore.getInstance(activity);
    private ShadowApplication app = Shadows.shadowOf(activity.getApplication());

    private View click(int id) {
        View row = activity.findViewById(id);
        row.performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return row;
    }

    private boolean shown(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private String desc(int id) {
        // The description is the row's child at index 1; a row laid out otherwise would throw
        // ClassCastException.
        return ((TextView) ((ViewGroup) activity.findViewById(id)).getChildAt(1)).getText().toString();
    }

    /** Clicks the row, then the item at index in the bottom dialog it opens. */
    private void pick(int id, int index) {
        click(id);
        ListView list = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("D")).getView().findViewById(R.id.list_view);
        // getView builds a fresh item view for the index to pass as the clicked view.
        list.performItemClick(list.getAdapter().getView(index, null, list), index, 0);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    private String lastBroadcast() {
        List<Intent> sent = app.getBroadcastIntents();
        // This throws IndexOutOfBoundsException if nothing has been broadcast yet.
        return sent.get(sent.size() - 1).getAction();
    }

    @Test
    public void serviceSwitchesStartOrStopTheirServiceAndShowOrHideTheirRows() {
        click(R.id.item_notification);
        // The first click turns the notification service off and stops it, and its three dependent
        // rows hide.
        assertEquals(NotificationService.class.getName(), app.getNextStoppedService().getComponent().getClassName());
        assertFalse(store.getBoolean("notification_service") || shown(R.id.item_notificationTextColor)
                || shown(R.id.item_notificationBackgroundColor) || shown(R.id.item_statusBarDisplay));
        click(R.id.item_notification);
        assertTrue(store.getBoolean("notification_service") && shown(R.id.item_statusBarDisplay));

        click(R.id.item_autoUpdate);
        assertFalse(store.getBoolean("auto_update_weather") || shown(R.id.item_autoUpdateMode) || shown(R.id.item_autoUpdateInterval));
        click(R.id.item_autoUpdate);
        assertTrue(store.getBoolean("auto_update_weather") && shown(R.id.item_autoUpdateInterval));

        // The morning time row comes back with the reminders only while its own switch is on.
        click(R.id.item_morningRemind);
        // With morning_remind off its time row hides.
        assertFalse(store.getBoolean("morning_remind") || shown(R.id.item_morningRemindTime));
        click(R.id.item_weatherRemind);
        // Turning weather_remind off hides every reminder row.
        assertFalse(store.getBoolean("weather_remind") || shown(R.id.item_morningRemind) || shown(R.id.item_eveningRemindTime));
        click(R.id.item_weatherRemind);
        // Once reminders are back on, the morning time row stays hidden because morning_remind is
        // still off.
        assertTrue(shown(R.id.item_morningRemind) && shown(R.id.item_eveningRemindTime) && !shown(R.id.item_morningRemindTime));

        // The started services are recorded in the order their switches came back on.
        for (Class<?> service : new Class<?>[]{NotificationService.class, AutoUpdateService.class, RemindService.class}) {
            assertEquals(service.getName(), app.getNextStartedService().getComponent().getClassName());
        }
    }

    @Test
    public void plainSwitchesFlipTheirStoredValue() {
        click(R.id.item_alarmNotification);
        assertFalse(store.getBoolean("alarm_notification"));
        // auto_locate starts off, so one click turns it on; show_living_index starts on, so one
        // click turns it off.
        assertTrue(((SwitchableItemView) click(R.id.item_autoLocate)).isChecked());
        assertTrue(PrefUtil.getBoolean(activity, "auto_locate", false));
        assertFalse(((SwitchableItemView) click(R.id.item_showLivingIndex)).isChecked());
        assertFalse(PrefUtil.getBoolean(activity, "show_living_index", true));
        click(R.id.item_autoCheckUpdate);
        assertFalse(PrefUtil.getBoolean(activity, "auto_check_update", true));
    }

    @Test
    public void bottomDialogPicksAreStoredShownAndPassedOn() {
        pick(R.id.item_lineType, 1);
        assertEquals(1, PrefUtil.getInt(activity, "line_type", 0));
        // The row's description shows the label of the picked item.
        assertEquals(activity.forecastChartTypes[1], desc(R.id.item_lineType));

        pick(R.id.item_statusBarDisplay, 2);
        assertEquals(2, store.getInt("status_bar_display"));
        assertEquals(activity.statusBarDisplayStyles[2], desc(R.id.item_statusBarDisplay));
        // A new status bar style reaches the notification through the show_notification broadcast.
        assertEquals("dorvidor.app.pureweather.action_show_notification", lastBroadcast());
    }

    @Test
    public void aColourTypedInThePickerIsStoredOnOkAndTheDefaultOnItsButton() {
        click(R.id.item_widgetTextColor);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's content is the first child of the custom frame, and its child at index 4 is
        // the hex text field.
        ViewGroup content = (ViewGroup) ((ViewGroup) dialog.findViewById(R.id.custom)).getChildAt(0);
        ((EditText) content.getChildAt(4)).setText("#ff112233");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The typed "#ff112233" is stored as the ARGB int 0xFF112233.
        assertEquals(0xFF112233, store.getInt("desk_widget_text_color"));
        assertEquals("#ff112233", desc(R.id.item_widgetTextColor));
        assertEquals("dorvidor.app.pureweather.action_update_widget_text_color", lastBroadcast());

        click(R.id.item_notificationBackgroundColor);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The neutral button stores the default 0x00FFFFFF, white with zero alpha.
        assertEquals(0x00FFFFFF, store.getInt("notification_background_color"));
        assertEquals("dorvidor.app.pureweather.action_show_notification", lastBroadcast());
    }

    @Test
    public void aMorningTimePickedIsStoredAsHoursAndMinutes() {
        click(R.id.item_morningRemindTime);
        // The time picker is a platform fragment; executing pending transactions attaches it so
        // the lookup by tag finds it.
        activity.getFragmentManager().executePendingTransactions();
        View picker = activity.getFragmentManager().findFragmentByTag("Timepickerdialog").getView();
        ((RadialPickerLayout) picker.findViewById(R.id.time_picker)).setTime(new Timepoint(6, 5));
        picker.findViewById(R.id.ok).performClick();
        // Timepoint(6, 5) is stored as two-digit hours and minutes.
        assertEquals("06:05", store.getString("morning_remind_time"));
        assertEquals(String.format(activity.getString(R.string.activity_settings_item_desc_morning_remind_time), "06:05"), desc(R.id.item_morningRemindTime));
        assertEquals("dorvidor.app.pureweather.action_remind_time_change", lastBroadcast());
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void englishPickedShowsTheEnglishStringsAndRestartsTheApp() {
        assertEquals("设置", activity.getString(R.string.activity_title_settings));
        // Item 2 stores language 2; the strings change at once and HomeActivity is started again.
        pick(R.id.item_switchLanguage, 2);
        assertEquals(2, PrefUtil.getInt(activity, "language", 0));
        assertEquals("Settings", activity.getString(R.string.activity_title_settings));
        assertEquals(HomeActivity.class.getName(), Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeBackgroundAsksForPermissionsThenIsPickedCroppedAndCleared() throws Exception {
        String[] permissions = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE"};
        // Without the permissions, the first click opens an explanation dialog whose positive
        // button requests all three.
        click(R.id.item_customHomeBG);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity screen = Shadows.shadowOf(activity);
        assertArrayEquals(permissions, screen.getLastRequestedPermission().requestedPermissions);

        app.grantPermissions(permissions);
        // With the permissions granted, the click opens a dialog whose positive button starts an
        // image pick.
        click(R.id.item_customHomeBG);
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_positive).performClick();
        ShadowActivity.IntentForResult pick = screen.getNextStartedActivityForResult();
        // The pick is an ACTION_PICK started with request code 27.
        assertEquals(Intent.ACTION_PICK + " 27", pick.intent.getAction() + " " + pick.requestCode);
        // Returning a content Uri makes the activity start a crop of that same Uri.
        screen.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        Intent crop = screen.getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP content://media/1", crop.getAction() + " " + crop.getDataString());

        // The crop app writes the picture where it was told to; the clear button removes it.
        File homeBg = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        homeBg.getParentFile().mkdirs();
        assertTrue(homeBg.createNewFile());
        click(R.id.item_customHomeBG);
        // The negative button deletes the saved background.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_negative).performClick();
        assertFalse(homeBg.exists());
    }
}
