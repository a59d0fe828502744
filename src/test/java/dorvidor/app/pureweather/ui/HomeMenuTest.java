/*
 * Drives the home screen's toolbar menu and navigation drawer against the local weather server.
 * setUp marks the database as current, turns the update check off, marks tip 1 as seen, and saves
 * AREA with stored responses marked as just updated. menu and click fire an item or a dialog
 * button and then drain the main looper, so the dialogs and activities they lead to already exist.
 * list searches the latest dialog's view tree depth first and returns the first ListView it finds.
 */
package dorvidor.app.pureweather.ui;

import static dorvidor.app.pureweather.ui.HomeActivityTest.AREA;
import static dorvidor.app.pureweather.ui.HomeActivityTest.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.data.local.WeatherStore;
import dorvidor.app.pureweather.fetch.ServerTest;
import dorvidor.app.pureweather.parser.AppRefreshUtil;
import dorvidor.app.pureweather.parser.PrefUtil;
import dorvidor.app.pureweather.parser.WeatherParser;
import dorvidor.app.pureweather.parser.WeatherParserTest;
import dorvidor.app.pureweather.parser.WeatherResources;
import dorvidor.app.pureweather.widget.MessageDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The home screen's menu and drawer, with 海淀 saved and the weather stand-in running.
 */
public class HomeMenuTest extends ServerTest {
    private WeatherStore store;

    @Before
    public void setUp() throws Exception {
        PrefUtil.putInt(app, "current_location_db_version", 2);
        PrefUtil.putBoolean(app, "auto_check_update", false);
        // The app's version code is 1 here, as the update test shows by expecting "1" to be saved.
        PrefUtil.putString(app, "version_tips", "1");
        WeatherStore.addArea(app, AREA);
        store = WeatherStore.getInstance(app);
        WeatherParser.saveWeather(app, WeatherParserTest.responses("1782864000000"), AREA);
        store.setLastUpdateTime(AREA, System.currentTimeMillis());
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void menu(HomeActivity home, int id) {
        ((Toolbar) home.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
        // Draining the looper lets the item's dialog or started activity appear before the caller
        // reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list of the latest dialog. */
    private static ListView list(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        // The search is depth first and stops at the first ListView; null means the tree has none.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = list(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    private static ListView list() {
        return list(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    @Test
    public void theShareTextNamesTheCityAndWeatherAndAPreviewedSkyGivesItsColour() throws Exception {
        HomeActivity home = launch(app);
        menu(home, R.id.menu_share);
        // The started activity is a chooser, so the ACTION_SEND intent itself sits in
        // EXTRA_INTENT.
        Intent share = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The text must start with the city name, then one or more characters that are not ASCII
        // letters, digits or underscores, then 晴 23°.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).matches("海淀\\W+晴 23°.*"));

        menu(home, R.id.menu_weather_preview);
        // The item's position is the index of 雨 in the weather type list; a null view is enough
        // for the click.
        list().performItemClick(null, WeatherResources.getWeatherTypes().indexOf("雨"), 0);
        int rain = home.getResources().getColor(
                WeatherResources.createWeatherAnimation(home, "雨", home.dynamicWeatherView).getEndColor());
        assertEquals(rain, ((ColorDrawable) home.topBar.getBackground()).getColor());
    }

    @Test
    public void matchStoresThePickedAccuWeatherKeyAndClearForgetsIt() throws Exception {
        HomeActivity home = launch(app);
        menu(home, R.id.menu_matchAccu);
        MessageDialog match = (MessageDialog) ShadowDialog.getLatestDialog();
        match.findViewById(R.id.bt_positive).performClick();
        // The positive button asks the server for matches; await holds until a new list dialog
        // replaces the match dialog.
        await(() -> ShadowDialog.getLatestDialog() != match);
        list().performItemClick(null, 0, 0);
        // The first entry's key is stored for AREA.
        assertEquals("2101002", store.getAccuKey(AREA));
        assertTrue(store.isAccuWeatherCity(AREA));

        menu(home, R.id.menu_matchAccu);
        // The negative button clears the match.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_negative).performClick();
        assertFalse(store.isAccuWeatherCity(AREA));
    }

    @Test
    public void aNewerVersionOffersItsDownloadAndTheVersionTipIsSavedOnceDismissed() throws Exception {
        // Turning the check back on and clearing the seen tip make both the tip dialog and the
        // update dialog open.
        PrefUtil.putBoolean(app, "auto_check_update", true);
        PrefUtil.putString(app, "version_tips", "");
        HomeActivity home = launch(app);
        // the tip is shown at once, the update when the service answers
        click((AlertDialog) ShadowDialog.getShownDialogs().get(0), DialogInterface.BUTTON_POSITIVE);
        // Confirming the tip saves the running version code as seen.
        assertEquals("1", PrefUtil.getString(app, "version_tips", ""));
        // The second dialog is the update offer, shown once the server answers.
        await(() -> ShadowDialog.getShownDialogs().size() == 2);
        AlertDialog update = (AlertDialog) ShadowDialog.getShownDialogs().get(1);
        assertEquals("New: 1.1", ((TextView) update.findViewById(R.id.tv_title)).getText().toString());
        click(update, DialogInterface.BUTTON_POSITIVE);
        Intent download = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        // The download address is built from the server's port and a path named after version 1.1.
        assertEquals("http://localhost:" + server.getPort() + "/download/pureweather-1.1.apk", download.getDataString());

        // the app at the stand-in's version: no dialog, and the tip of version 1 is not shown again
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        // With version 2 running and its tip seen, no new dialog opens, so the count stays at the
        // 2 shown earlier.
        PrefUtil.putString(app, "version_tips", "2");
        launch(app);
        // The sleep gives the background check time to answer before the idle, so a late dialog
        // would still be counted.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void thePickedSkinIsTheThemeColourReadByTheViewsAndTheAppRestarts() {
        HomeActivity home = launch(app);
        home.mNavigationView.getMenu().performIdentifierAction(R.id.nav_skin, 0);
        shadowOf(Looper.getMainLooper()).idle();
        SkinPickerFragment picker = (SkinPickerFragment) home.getSupportFragmentManager().findFragmentByTag("skin");
        GridView grid = (GridView) picker.getDialog().findViewById(R.id.grid_view);
        // Item 0 is stored as skin 0; getInt's default of 2 shows that the stored value really
        // changed.
        grid.performItemClick(null, 0, 0);

        assertEquals(0, PrefUtil.getInt(app, "current_skin", 2));
        int blue = app.getResources().getColor(R.color.material_blue);
        assertEquals(blue, AppRefreshUtil.getThemeColor(home));
        // Picking a skin restarts HomeActivity.
        assertEquals(HomeActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.showTip("tip");
        shadowOf(Looper.getMainLooper()).idle();
        // The snackbar text's grandparent is the Snackbar layout, whose background carries the
        // theme colour.
        View snackbar = (View) home.findViewById(android.support.design.R.id.snackbar_text).getParent().getParent();
        assertEquals(blue, ((ColorDrawable) snackbar.getBackground()).getColor());
    }

    @Test
    public void theDrawersUpdateCheckTipsAnUpToDateAppAndAServerError() throws Exception {
        // With version 2 running, the server offers nothing newer, so the drawer's check shows the
        // no-update toast.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        PrefUtil.putString(app, "version_tips", "2");
        HomeActivity home = launch(app);
        home.mNavigationView.getMenu().performIdentifierAction(R.id.nav_check_update, 0);
        await(() -> ShadowToast.showedToast(app.getString(R.string.activity_home_tip_no_update)));

        server.stop();
        home.mNavigationView.getMenu().performIdentifierAction(R.id.nav_check_update, 0);
        String tip = app.getString(R.string.fetch_error_no_network);
        await(() -> HomeActivityTest.tipShown(home, tip));
        // A failed check shows only the tip; no dialog opens during the whole test.
        assertEquals(0, ShadowDialog.getShownDialogs().size());
    }
}
