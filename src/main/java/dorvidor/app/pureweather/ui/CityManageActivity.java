/*
 * Keeps areas and the adapter in step. onResume reloads both from WeatherStore each time the
 * screen shows, pairing every area with its stored temperature, and switches between the list and
 * the empty view. The pick, swipe, add and tip listeners are given this activity and work on its
 * package-visible fields. onAreasEmpty switches the screen to the empty view, which happens when
 * the reload finds no areas.
 */
package dorvidor.app.pureweather.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.adapter.LocationManageAdapter;
import dorvidor.app.pureweather.data.local.WeatherStore;
import dorvidor.app.pureweather.model.Area;
import dorvidor.app.pureweather.model.DailyWeather;
import dorvidor.app.pureweather.parser.PrefUtil;

import java.util.ArrayList;

/**
 * The saved areas with their stored temperatures: a tap makes one current (CityPickListener), a
 * swipe deletes it with an undo (SwipeDeleteCallback), the add button opens ChooseCityActivity.
 */
public class CityManageActivity extends BaseToolbarActivity {
    WeatherStore weatherStore;
    /**
     * Starts empty for the adapter made in onCreate; reloadAreas replaces it with the store's
     * list.
     */
    ArrayList<Area> areas = new ArrayList<Area>();
    LocationManageAdapter adapter;
    View rootView;
    View emptyView;
    RecyclerView areaListView;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, CityManageActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_city_manage;
    }

    @Override
    public void setupToolbar() {
        setTitle(R.string.activity_title_city_manage);
        showHomeAsUp(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        weatherStore = WeatherStore.getInstance(this);
        rootView = findViewById(R.id.rootView_city_manage);
        emptyView = findViewById(R.id.tv_city_manage_empty);
        areaListView = (RecyclerView) findViewById(R.id.rv_city_manage);
        areaListView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with the empty areas list and no temperatures, and gets its real data
        // from the first onResume.
        adapter = new LocationManageAdapter(this, areas, new ArrayList<String>());
        adapter.setOnPositionClickListener(new CityPickListener(this));
        areaListView.setAdapter(adapter);
        // A drag flag of 0 means rows cannot be moved; swipes to either side reach
        // SwipeDeleteCallback.
        new ItemTouchHelper(new SwipeDeleteCallback(this, 0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT))
                .attachToRecyclerView(areaListView);
        findViewById(R.id.btn_city_manage_add).setOnClickListener(new ManageAddClickListener(this));

        // The tip appears on each creation of the screen until location_manage_tips_showed is
        // true.
        if (!PrefUtil.getBoolean(this, "location_manage_tips_showed", false)) {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.activity_city_manage_tip)
                    .setPositiveButton(R.string.activity_city_manage_tip_confirm, new TipDismissListener(this))
                    .show();
        }
    }

    /**
     * Runs on every return from ChooseCityActivity, so an area added there is listed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        reloadAreas();
        if (areas.isEmpty()) {
            onAreasEmpty();
        } else {
            // INVISIBLE keeps the empty view's space in the layout, unlike GONE.
            emptyView.setVisibility(View.INVISIBLE);
            areaListView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads the saved areas anew and hands the adapter the new lists; areas stays the adapter's own
     * list, as the undo counts on.
     */
    void reloadAreas() {
        areas = weatherStore.getAreaList();
        ArrayList<String> temperatures = new ArrayList<String>();
        for (Area area : areas) {
            DailyWeather weather = weatherStore.getDailyWeather(area.getId());
            // An area with no stored daily weather gets "N/A", so temperatures has one entry per
            // area in the same order; for example, three areas with weather stored for two give
            // two temperatures and one "N/A".
            temperatures.add(weather == null ? "N/A" : weather.getTemperature());
        }
        adapter.setData(areas, temperatures);
        // The whole list is redrawn, since any row may have changed.
        adapter.notifyDataSetChanged();
    }

    void onAreasEmpty() {
        emptyView.setVisibility(View.VISIBLE);
        areaListView.setVisibility(View.INVISIBLE);
    }
}
