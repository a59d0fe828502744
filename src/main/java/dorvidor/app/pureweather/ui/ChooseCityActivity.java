/*
 * Holds the state its separate listener classes share: the browse names with their level, the
 * province and city picked, the area and search result lists, and both adapters. All of these are
 * package-visible and passed around through this activity. The search box drives
 * CitySearchTextWatcher and CitySearchEditorActionListener. Taps in either list go to their own
 * click listeners, and the locate view goes through AreaLocator.
 */
package dorvidor.app.pureweather.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.data.local.CityRepository;
import dorvidor.app.pureweather.location.AreaLocator;
import dorvidor.app.pureweather.model.Area;

import java.util.ArrayList;

/**
 * Picks an area to save: from the search box (the hot cities while it is empty), by province,
 * city and district once the browse button is pressed (AddCityClickListener), or by locating.
 * Each pick saves the area and closes the screen.
 */
public class ChooseCityActivity extends AppCompatActivity implements View.OnClickListener {
    TextView titleView;
    View searchBar;
    TextView headerView;
    ListView listView;
    ChooseCityAdapter nameAdapter;
    SearchResultAdapter searchAdapter;

    /** The names the browse list shows: provinces at level 0, cities at 1, districts at 2. */
    ArrayList<String> itemNames;
    /**
     * The browse depth, 0 to 2, matching what itemNames holds.
     */
    int level;
    int mode;
    String province;
    String city;
    ArrayList<Area> areas;
    ArrayList<Area> searchResults;

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, ChooseCityActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_city);
        titleView = (TextView) findViewById(R.id.tv_choose_city_title);
        searchBar = findViewById(R.id.ll_choose_city_search);
        headerView = (TextView) findViewById(R.id.tv_choose_city_header);
        listView = (ListView) findViewById(R.id.lv_choose_city);
        findViewById(R.id.tv_choose_city_locate).setOnClickListener(this);
        // Browsing has its own listener; only the locate view uses this activity's onClick.
        findViewById(R.id.tv_choose_city_browse).setOnClickListener(new AddCityClickListener(this));

        // Browsing starts at the provinces, which is level 0, the field's default.
        itemNames = CityRepository.getProvinces();
        nameAdapter = new ChooseCityAdapter(this);
        listView.setAdapter(nameAdapter);
        listView.setOnItemClickListener(new CityListItemClickListener(this));

        // searchResults is filled before the search list and its adapter are set up.
        showHotCities();
        searchAdapter = new SearchResultAdapter(this);
        ListView searchList = (ListView) findViewById(R.id.lv_choose_city_search);
        searchList.setAdapter(searchAdapter);
        searchList.setOnItemClickListener(new SearchResultClickListener(this));
        searchList.setOnScrollListener(new CityListScrollListener(this));

        EditText searchView = (EditText) findViewById(R.id.et_choose_city_search);
        searchView.addTextChangedListener(new CitySearchTextWatcher(this));
        searchView.setOnEditorActionListener(new CitySearchEditorActionListener(this));
    }

    void showHotCities() {
        // Only the field changes here; searchResults becomes CityRepository's hot city list.
        searchResults = CityRepository.getHotCities();
    }

    /**
     * The locate action: LocateCallback saves the located area and closes the screen.
     */
    @Override
    public void onClick(View view) {
        // The locate view is the only view with this activity as its click listener, so the view
        // is not checked.
        AreaLocator.locate(this, new LocateCallback(this));
    }
}
