/*
 * Settings screen for choosing what the widget does when its time, date or other area is tapped.
 * Each of the three rows opens an app picker dialog, and each dialog has its own listener to
 * record the choice. The rows show the current choices read from preferences, with fallback text
 * when nothing is stored.
 */
package dorvidor.app.pureweather.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;

import butterknife.BindView;
import butterknife.OnClick;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.data.local.PreferenceStore;
import dorvidor.app.pureweather.parser.PrefUtil;
import dorvidor.app.pureweather.widget.AppPickerDialog;
import dorvidor.app.pureweather.widget.SimpleSelectItemView;

public class WidgetClickEventActivity extends BaseToolbarActivity {

    @BindView(R.id.item_time_spot)
    SimpleSelectItemView mTimeSpotItem;
    @BindView(R.id.item_date_spot)
    SimpleSelectItemView mDateSpotItem;
    @BindView(R.id.item_other_spot)
    SimpleSelectItemView mOtherSpotItem;

    PreferenceStore appSettings;

    public static void start(Context context){
        context.startActivity(new Intent(context,WidgetClickEventActivity.class));
    }

    /**
     * Reads the three widget_hot_spot keys; time and date fall back to the none string and other
     * falls back to the app name. It needs the rows already bound, so it runs after
     * super.onCreate.
     */
    private void refreshSpotItems(){
        mTimeSpotItem.setDesc(PrefUtil.getString(this, "widget_hot_spot_time",getString(R.string.none)));
        mDateSpotItem.setDesc(PrefUtil.getString(this,"widget_hot_spot_date",getString(R.string.none)));
        mOtherSpotItem.setDesc(PrefUtil.getString(this,"widget_hot_spot_other",getString(R.string.app_name)));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_widget_click_event;
    }

    @Override
    public void setupToolbar() {
        showHomeAsUp(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar can return null, so the title is set only when an action bar exists.
        if (actionBar!=null){
            actionBar.setTitle(R.string.activity_title_widget_click_event);
        }
        appSettings = PreferenceStore.getInstance(this);
        refreshSpotItems();
    }

    @OnClick
    void onTimeSpotItemClick(){
       AppPickerDialog dialog = new AppPickerDialog(this);
       // Each row gets its own listener class, so the three rows share one dialog type but store
       // separate choices.
       dialog.setOnAppPickListener(new TimeSpotSelectListener(this));
       dialog.show();
    }

    @OnClick
    void onDateSpotItemClick(){
        AppPickerDialog dialog = new AppPickerDialog(this);
        dialog.setOnAppPickListener(new DateSpotSelectListener(this));
        dialog.show();
    }

    @OnClick
    void onOtherSpotItemClick(){
        AppPickerDialog dialog = new AppPickerDialog(this);
        dialog.setOnAppPickListener(new OtherSpotSelectListener(this));
        dialog.show();
    }
}
