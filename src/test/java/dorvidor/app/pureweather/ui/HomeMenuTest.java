package dorvidor.app.pureweather.ui;

import static dorvidor.app.pureweather.ui.HomeActivityTest.launch;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.data.local.WeatherStore;
import dorvidor.app.pureweather.fetch.ServerTest;
import dorvidor.app.pureweather.parser.AppRefreshUtil;
import dorvidor.app.pureweather.parser.PrefUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * The home screen's menu and drawer, with 海淀 saved and the weather stand-in running.
 */
public class HomeMenuTest extends ServerTest {
    private WeatherStore store;

    @Before
    public void setUp() {
        PrefUtil.putInt(app, "current_location_db_version", 2);
        WeatherStore.addArea(app, HomeActivityTest.AREA);
        store = WeatherStore.getInstance(app);
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aNewerVersionOffersItsDownloadAndTheVersionTipIsSavedOnceDismissed() throws Exception {
        HomeActivity home = launch(app);
        // the tip is shown at once, the update when the service answers
        click((AlertDialog) ShadowDialog.getShownDialogs().get(0), DialogInterface.BUTTON_POSITIVE);
        assertEquals("1", PrefUtil.getString(app, "version_tips", ""));
        await(() -> ShadowDialog.getShownDialogs().size() == 2);
        AlertDialog update = (AlertDialog) ShadowDialog.getShownDialogs().get(1);
        assertEquals("New: 1.1", ((TextView) update.findViewById(R.id.tv_title)).getText().toString());
        click(update, DialogInterface.BUTTON_POSITIVE);
        Intent download = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://localhost:" + server.getPort() + "/download/pureweather-1.1.apk", download.getDataString());

        // the app at the stand-in's version: no dialog, and the tip of version 1 is not shown again
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        PrefUtil.putString(app, "version_tips", "2");
        launch(app);
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void thePickedSkinIsTheThemeColourReadByTheViewsAndTheAppRestarts() {
        PrefUtil.putBoolean(app, "auto_check_update", false);
        HomeActivity home = launch(app);
        home.mNavigationView.getMenu().performIdentifierAction(R.id.nav_skin, 0);
        shadowOf(Looper.getMainLooper()).idle();
        SkinPickerFragment picker = (SkinPickerFragment) home.getSupportFragmentManager().findFragmentByTag("skin");
        GridView grid = (GridView) picker.getDialog().findViewById(R.id.grid_view);
        grid.performItemClick(null, 0, 0);

        assertEquals(0, PrefUtil.getInt(app, "current_skin", 2));
        int blue = app.getResources().getColor(R.color.material_blue);
        assertEquals(blue, AppRefreshUtil.getThemeColor(home));
        assertEquals(HomeActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.showTip("tip");
        shadowOf(Looper.getMainLooper()).idle();
        View snackbar = (View) home.findViewById(android.support.design.R.id.snackbar_text).getParent().getParent();
        assertEquals(blue, ((ColorDrawable) snackbar.getBackground()).getColor());
    }
}
