/*
 * The main screen ties the store, the fetcher and the views together. onResume posts
 * HomeLoadRunnable, and loadData reads the current area from WeatherStore. showData then draws
 * everything stored for that area, and when the record is missing or expired, RefreshRunnable
 * starts a fetch that ends in onWeatherLoaded or onWeatherLoadFailed. loadArea changes the current
 * area, and locating, the permission answer and the AccuWeather dialogs lead back into these
 * methods. The many helper classes are each given this activity and call its package-visible
 * methods and fields, such as currentArea, forecasts and themeColor.
 */
package dorvidor.app.pureweather.ui;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.data.local.PreferenceStore;
import dorvidor.app.pureweather.data.local.WeatherStore;
import dorvidor.app.pureweather.fetch.WeatherFetcher;
import dorvidor.app.pureweather.location.AreaLocator;
import dorvidor.app.pureweather.model.Area;
import dorvidor.app.pureweather.model.DailyWeather;
import dorvidor.app.pureweather.model.HourlyWeather;
import dorvidor.app.pureweather.model.MetricRecord;
import dorvidor.app.pureweather.model.WeatherAqi;
import dorvidor.app.pureweather.model.WeatherForecast;
import dorvidor.app.pureweather.parser.AppRefreshUtil;
import dorvidor.app.pureweather.parser.PrefUtil;
import dorvidor.app.pureweather.parser.TempFileUtil;
import dorvidor.app.pureweather.parser.ToastUtils;
import dorvidor.app.pureweather.parser.WeatherResources;
import dorvidor.app.pureweather.parser.WidgetRefresher;
import dorvidor.app.pureweather.service.AutoUpdateService;
import dorvidor.app.pureweather.service.NotificationService;
import dorvidor.app.pureweather.service.RemindService;
import dorvidor.app.pureweather.widget.CustomListView;
import dorvidor.app.pureweather.widget.CustomSunView;
import dorvidor.app.pureweather.widget.CustomWeatherCurve;
import dorvidor.app.pureweather.widget.CustomWeatherLine;
import dorvidor.app.pureweather.widget.MessageDialog;
import dorvidor.app.pureweather.widget.PureAlertDialog;
import dorvidor.app.pureweather.widget.RefreshLoadingView;
import dorvidor.app.pureweather.widget.RefreshableView;
import dorvidor.app.pureweather.widget.WindSpeedView;
import dorvidor.app.pureweather.widget.dynamic.DynamicWeatherView;
import dorvidor.app.pureweather.widget.dynamic.WeatherRenderer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The launcher screen: the current city's stored weather over its animated sky, pulled down to
 * fetch it again. Its listeners are the Home* and Refresh* classes beside it.
 */
public class HomeActivity extends AppCompatActivity implements NestedScrollView.OnScrollChangeListener,
        NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {
    /**
     * The m-prefixed views are set by ButterKnife.bind; the rest are looked up in findViews.
     */
    NavigationView mNavigationView;
    TextView mRealTypeTextView;
    TextView mDate1TextView;
    TextView mDate2TextView;
    TextView mDate3TextView;
    TextView mDate4TextView;
    TextView mDate5TextView;
    TextView mDate6TextView;
    LinearLayout mWeekArea;
    LinearLayout mDateArea;
    LinearLayout mHourForecastArea;

    WeatherStore weatherStore;
    /** The area shown; its id is empty while no area is saved. */
    Area currentArea = new Area("", "", "", "");
    /**
     * The current sky's end colour: showWeatherAnimation sets it and applyThemeColor reads it, so
     * showData calls them in that order.
     */
    int themeColor;

    View topBar;
    View topBarSpace;
    View sectionView;
    View footerView;
    TextView cityNameTextView;
    ImageView navHeaderImageView;
    DynamicWeatherView dynamicWeatherView;
    RefreshableView pullRefreshLayout;
    RefreshLoadingView refreshLoadingView;
    GestureDetector gestureDetector;

    private DrawerLayout drawerLayout;
    private ImageView homeBgImageView;
    private View weatherView;
    private TextView tempTextView;
    private TextView detailTextView;
    private TextView aqiTextView;
    private TextView alarmTextView;
    private TextView forecastDayTextView;
    private TextView updateTimeTextView;
    private LinearLayout forecastIconArea;
    private LinearLayout indexArea;
    private CustomWeatherLine weatherLine;
    private CustomWeatherCurve weatherCurve;
    private CustomSunView sunView;
    private WindSpeedView windSpeedView;
    private HomeScrollListener scrollListener;
    private HomeDataReceiver dataReceiver;
    private Unbinder unbinder;
    /**
     * Starts empty, so switchForecastDay does nothing before showData has read the store.
     */
    private ArrayList<WeatherForecast> forecasts = new ArrayList<WeatherForecast>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Binding must come before findViews, which reads the header view of the bound
        // mNavigationView.
        unbinder = ButterKnife.bind(this);
        weatherStore = WeatherStore.getInstance(this);
        findViews();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.activity_home_drawer_open, R.string.activity_home_drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        // syncState matches the toolbar's drawer icon to the drawer's current open or closed
        // state.
        drawerToggle.syncState();
        toolbar.inflateMenu(R.menu.menu_home);
        toolbar.setOnMenuItemClickListener(new HomeMenuItemListener(this));
        mNavigationView.setNavigationItemSelectedListener(this);
        navHeaderImageView.setOnClickListener(this);
        showHeaderImage();

        pullRefreshLayout.setRefreshCallback(new RefreshHeaderProvider(this));
        scrollListener = new HomeScrollListener(this);
        NestedScrollView scrollView = (NestedScrollView) findViewById(R.id.scroll_view);
        scrollView.setOnScrollChangeListener(this);
        // A sideways fling over the content switches the forecast day.
        gestureDetector = new GestureDetector(this, new HomeFlingListener(this));
        scrollView.setOnTouchListener(new HomeTouchListener(this));
        forecastDayTextView.setOnClickListener(new ForecastDayClickListener(this));
        alarmTextView.setOnClickListener(new AlarmClickListener(this));
        View locateView = findViewById(R.id.tv_locate);
        locateView.setOnClickListener(new LocateClickListener(this));
        // Posted, so HeaderHeightRunnable runs after topBar has been laid out.
        topBar.post(new HeaderHeightRunnable(this));

        dataReceiver = new HomeDataReceiver(this);
        // HomeDataReceiver gets action_showdata broadcasts for as long as the activity exists;
        // onDestroy unregisters it.
        registerReceiver(dataReceiver, new IntentFilter("dorvidor.app.pureweather.action_showdata"));

        // Runs on every creation; startService on a service that is already running only delivers
        // the intent again.
        startServices();
        // First start: the area database is loaded, then a city chosen (DatabaseUpdateActivity
        // goes on to ChooseCityActivity). Locating needs the area database too.
        if (PrefUtil.getInt(this, "current_location_db_version", 0) != 2) {
            startActivity(new Intent(this, DatabaseUpdateActivity.class));
        } else {
            if (weatherStore.getCurrentAreaId() == null) {
                // The chooser opens over this screen, and onResume reloads on return.
                ChooseCityActivity.launch(this);
            } else {
                // the located area is compared with it before loadData runs
                currentArea = weatherStore.getCurrentArea();
            }
            if (PrefUtil.getBoolean(this, "auto_locate", false)) {
                // Auto locate replays a click on the locate view through
                // LocationPermissionClickListener.
                new LocationPermissionClickListener(this).onClick(locateView);
            }
        }
        if (PrefUtil.getBoolean(this, "auto_check_update", true)) {
            // false here and true from the menu item tell UpdateCheckListener which kind of check
            // this is.
            WeatherFetcher.checkVersion(this, new UpdateCheckListener(this, false));
        }
        showVersionTip();
    }

    /**
     * Once per version, how the home screen is used; "got it" saves the version as seen.
     */
    private void showVersionTip() {
        // This build's version code, as a string, is compared with the one saved under
        // version_tips.
        if (!String.valueOf(AppRefreshUtil.getVersionCode(this)).equals(PrefUtil.getString(this, "version_tips", ""))) {
            PureAlertDialog tip = new PureAlertDialog(this, R.string.dialog_title_version_tip, R.string.dialog_content_version_tip);
            tip.getBuilder().setPositiveButton(R.string.dialog_permission_description_action_btn_confirm, new VersionTipDismissListener(this));
            tip.getBuilder().setNegativeButton(R.string.dialog_negative_btn_text_version_tip, new HomeDismissListener(this));
            // Not cancelable, so only the two buttons close the tip.
            tip.getBuilder().setCancelable(false);
            tip.show();
        }
    }

    private void findViews() {
        // Finds every view ButterKnife does not bind; showData and the listeners rely on these
        // fields being set.
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        topBar = findViewById(R.id.top_bar);
        topBarSpace = findViewById(R.id.top_bar_space);
        sectionView = findViewById(R.id.ll_section);
        footerView = findViewById(R.id.ll_footer);
        cityNameTextView = (TextView) findViewById(R.id.tv_city_name);
        navHeaderImageView = (ImageView) mNavigationView.getHeaderView(0).findViewById(R.id.iv_nav_header);
        dynamicWeatherView = (DynamicWeatherView) findViewById(R.id.dynamic_weather_view);
        pullRefreshLayout = (RefreshableView) findViewById(R.id.pull_refresh_layout);
        homeBgImageView = (ImageView) findViewById(R.id.iv_home_bg);
        weatherView = findViewById(R.id.ll_weather);
        tempTextView = (TextView) findViewById(R.id.tv_real_temp);
        detailTextView = (TextView) findViewById(R.id.tv_real_detail);
        aqiTextView = (TextView) findViewById(R.id.tv_aqi);
        alarmTextView = (TextView) findViewById(R.id.tv_alarm);
        forecastDayTextView = (TextView) findViewById(R.id.tv_forecast_day);
        updateTimeTextView = (TextView) findViewById(R.id.tv_update_time);
        forecastIconArea = (LinearLayout) findViewById(R.id.ll_forecast_icon);
        indexArea = (LinearLayout) findViewById(R.id.ll_index);
        weatherLine = (CustomWeatherLine) findViewById(R.id.weather_line);
        weatherCurve = (CustomWeatherCurve) findViewById(R.id.weather_curve);
        sunView = (CustomSunView) findViewById(R.id.sun_view);
        windSpeedView = (WindSpeedView) findViewById(R.id.wind_speed_view);
    }

    /**
     * The background services that the settings turn on.
     */
    private void startServices() {
        PreferenceStore settings = PreferenceStore.getInstance(this);
        if (settings.getBoolean("notification_service")) {
            startService(new Intent(this, NotificationService.class));
        }
        if (settings.getBoolean("weather_remind")) {
            startService(new Intent(this, RemindService.class));
        }
        if (settings.getBoolean("auto_update_weather")) {
            startService(new Intent(this, AutoUpdateService.class));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posted so the screen is drawn before the stores are read; the current area may have
        // changed on another screen.
        pullRefreshLayout.post(new HomeLoadRunnable(this));
    }

    @Override
    protected void onDestroy() {
        // Unregistered first, matching the registration in onCreate, then unbound, before super.
        unregisterReceiver(dataReceiver);
        unbinder.unbind();
        super.onDestroy();
    }

    /**
     * Shows the current area and fetches its weather when none is stored or it is over an hour
     * old.
     */
    void loadData() {
        String areaId = weatherStore.getCurrentAreaId();
        // With no saved area, currentArea becomes an Area of empty strings, which showData,
        // shareWeather and matchAccu detect with TextUtils.isEmpty.
        currentArea = areaId == null ? new Area("", "", "", "") : weatherStore.getCurrentArea();
        cityNameTextView.setText(currentArea.getName());
        showData();
        // The fetch is posted rather than started here, so it begins after the stored data has
        // been drawn.
        if (areaId != null && (!weatherStore.hasWeather(areaId) || weatherStore.isWeatherExpired(areaId))) {
            pullRefreshLayout.post(new RefreshRunnable(this));
        }
    }

    /**
     * Makes the area current, saving it first when it is new, and shows it.
     */
    void loadArea(Area area) {
        // addArea runs even for an area that is already saved; the selected flag then moves from
        // the old current area to the new one, which loadData reads back.
        WeatherStore.addArea(this, area.getId());
        // An empty id means no area was current, so there is no flag to clear.
        if (!TextUtils.isEmpty(currentArea.getId())) {
            weatherStore.setSelectedState(currentArea.getId(), 0);
        }
        weatherStore.setSelectedState(area.getId(), 1);
        loadData();
    }

    void locateCity() {
        // The result goes to LocationResultListener, which is given this activity.
        AreaLocator.locate(this, new LocationResultListener(this));
    }

    void onPermissionsGranted() {
        locateCity();
    }

    /**
     * The answer to PermissionGrantClickListener's request: locates once all are granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                // A single denied permission ends this without locating.
                return;
            }
        }
        onPermissionsGranted();
    }

    /**
     * Draws the current area's stored weather; without any the weather views are hidden.
     */
    void showData() {
        showHomeBackground();
        String areaId = currentArea.getId();
        // Weather shows only for a non-empty id with a stored record; otherwise the whole block
        // turns invisible and keeps its space.
        boolean hasWeather = !TextUtils.isEmpty(areaId) && weatherStore.hasWeather(areaId);
        weatherView.setVisibility(hasWeather ? View.VISIBLE : View.INVISIBLE);
        if (!hasWeather) {
            return;
        }
        DailyWeather weather = weatherStore.getDailyWeather(areaId);
        tempTextView.setText(weather.getTemperature() + "°");
        mRealTypeTextView.setText(weather.getWeather());
        detailTextView.setText(String.format(getString(R.string.activity_home_str_detail), weather.getHumidity(),
                weather.getWindDirection(), weather.getWindScale(), weather.getRealFeel()));
        // Air quality and alert are optional for an area; GONE collapses their rows when the store
        // has none.
        if (weatherStore.hasAirQuality(areaId)) {
            WeatherAqi aqi = weatherStore.getAirQuality(areaId);
            aqiTextView.setText(String.format(getString(R.string.activity_home_str_aqi), aqi.getQuality(), aqi.getAqi()));
        }
        aqiTextView.setVisibility(weatherStore.hasAirQuality(areaId) ? View.VISIBLE : View.GONE);
        alarmTextView.setText(weatherStore.hasAlarm(areaId) ? weatherStore.getAlarmText(areaId) : "");
        alarmTextView.setVisibility(weatherStore.hasAlarm(areaId) ? View.VISIBLE : View.GONE);
        updateTimeTextView.setText(String.format(getString(R.string.activity_home_str_update_time), weather.getUpdateTime()));
        showWeatherAnimation(weather.getWeather());
        applyThemeColor();

        // forecasts is replaced before showForecasts and switchForecastDay read it, and day 0
        // resets the panel to today.
        forecasts = weatherStore.getForecasts(areaId);
        showForecasts();
        switchForecastDay(0);
        showHourlyForecast(weatherStore.getHourlyWeather(areaId));
        showIndexes(weatherStore.getIndexes(areaId));
        sunView.setSunTime(weather.getSunrise(), weather.getSunset());
        // The wind gauge gets the first number of the wind scale, as windLevel parses it.
        windSpeedView.setWindLevel(windLevel(weather.getWindScale()));
    }

    /**
     * The custom background that the settings crop into .pureweather/homebg.png covers the sky.
     */
    private void showHomeBackground() {
        // Checked on every showData, so a background set or removed in the settings shows on
        // return.
        File homeBg = new File(new File(Environment.getExternalStorageDirectory(), ".pureweather"), "homebg.png");
        if (homeBg.exists()) {
            homeBgImageView.setImageBitmap(BitmapFactory.decodeFile(homeBg.getPath()));
        }
        homeBgImageView.setVisibility(homeBg.exists() ? View.VISIBLE : View.GONE);
    }

    /**
     * Up to six days: the week, date and icon columns and the chart that line_type picks (0 line,
     * 1 curve).
     */
    private void showForecasts() {
        TextView[] dateViews = {mDate1TextView, mDate2TextView, mDate3TextView,
                mDate4TextView, mDate5TextView, mDate6TextView};
        // Copied into a new list because subList is only a view of forecasts; at most six days are
        // kept, so eight forecasts give days 0 to 5, and three give days 0 to 2 with the other
        // three columns hidden.
        ArrayList<WeatherForecast> days = new ArrayList<WeatherForecast>(
                forecasts.subList(0, Math.min(forecasts.size(), dateViews.length)));
        for (int i = 0; i < dateViews.length; i++) {
            int visibility = i < days.size() ? View.VISIBLE : View.GONE;
            // The week and icon areas must each hold at least six children, in the same order as
            // the date views.
            TextView weekView = (TextView) mWeekArea.getChildAt(i);
            ImageView iconView = (ImageView) forecastIconArea.getChildAt(i);
            weekView.setVisibility(visibility);
            dateViews[i].setVisibility(visibility);
            iconView.setVisibility(visibility);
            if (i < days.size()) {
                weekView.setText(days.get(i).getWeek());
                dateViews[i].setText(days.get(i).getDate());
                iconView.setImageResource(WeatherResources.getWeatherIcon(this, days.get(i).getWeatherStart(), false, false));
            }
        }
        // Only the chart in use gets the data and is refreshed; the other stays hidden.
        boolean curve = PrefUtil.getInt(this, "line_type", 0) == 1;
        weatherLine.setVisibility(curve ? View.GONE : View.VISIBLE);
        weatherCurve.setVisibility(curve ? View.VISIBLE : View.GONE);
        if (curve) {
            weatherCurve.setForecastDataList(days);
            weatherCurve.refresh();
        } else {
            weatherLine.setForecastDataList(days);
            weatherLine.refresh();
        }
    }

    private void showHourlyForecast(ArrayList<HourlyWeather> hours) {
        // Rebuilt from nothing on each call; the area's parent view is hidden when the list of
        // hours is empty.
        mHourForecastArea.removeAllViews();
        for (HourlyWeather hour : hours) {
            TextView hourView = new TextView(this);
            hourView.setText(String.format(getString(R.string.activity_home_str_hour), hour.getTime(),
                    hour.getWeather(), hour.getTemp()));
            // The colour and padding are set in code because these rows are created here, not
            // inflated from a layout.
            hourView.setTextColor(getResources().getColor(R.color.white));
            hourView.setGravity(Gravity.CENTER);
            hourView.setPadding(24, 0, 24, 0);
            mHourForecastArea.addView(hourView);
        }
        ((View) mHourForecastArea.getParent()).setVisibility(hours.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * The living indexes, each after its icon, when show_living_index is on.
     */
    private void showIndexes(ArrayList<MetricRecord> indexes) {
        // The rows are built even when show_living_index is off; the setting only hides the area,
        // which is also hidden when there are no indexes.
        indexArea.removeAllViews();
        // Icons are matched to indexes by position; an index past the end of the icon list gets no
        // drawable, shown by the value 0.
        ArrayList icons = WeatherResources.getIndexIcons(indexes);
        for (int i = 0; i < indexes.size(); i++) {
            MetricRecord index = indexes.get(i);
            TextView indexView = new TextView(this);
            indexView.setText(String.format(getString(R.string.activity_home_str_index), index.getLabel(),
                    index.getLevel(), index.getNote()));
            indexView.setTextColor(getResources().getColor(R.color.white));
            indexView.setCompoundDrawablesWithIntrinsicBounds(i < icons.size() ? (Integer) icons.get(i) : 0, 0, 0, 0);
            indexView.setCompoundDrawablePadding(24);
            indexView.setPadding(24, 24, 24, 24);
            indexArea.addView(indexView);
        }
        indexArea.setVisibility(PrefUtil.getBoolean(this, "show_living_index", true) && !indexes.isEmpty()
                ? View.VISIBLE : View.GONE);
    }

    /**
     * The first number of a wind scale such as "3级" or "3-4级"; 0 for "微风".
     */
    private static int windLevel(String scale) {
        // Digits are matched greedily, so a scale of "12级" gives 12, not 1.
        Matcher matcher = Pattern.compile("\\d+").matcher(scale);
        return matcher.find() ? Integer.parseInt(matcher.group()) : 0;
    }

    /**
     * Day 0 (today) or 1 (tomorrow) of the forecast in the panel under the realtime weather.
     */
    void switchForecastDay(int index) {
        // An index past the stored forecasts, such as any index before the first load, leaves the
        // panel as it was.
        if (index >= forecasts.size()) {
            return;
        }
        WeatherForecast day = forecasts.get(index);
        // Any index other than 0 is labelled tomorrow.
        forecastDayTextView.setText(String.format(getString(R.string.activity_home_str_forecast_day),
                getString(index == 0 ? R.string.activity_home_str_today : R.string.activity_home_str_tomorrow),
                day.getWeatherStart(), day.getTempMin(), day.getTempMax(), day.getWindDirection(), day.getWindScale(), day.getPreciPro()));
    }

    /**
     * The forecast columns are headed by the week days or, after a click, by the dates.
     */
    void onForecastAreaClick() {
        // Whichever heading row is visible is swapped with the other, so each click flips between
        // week days and dates.
        boolean showDates = mDateArea.getVisibility() != View.VISIBLE;
        mDateArea.setVisibility(showDates ? View.VISIBLE : View.GONE);
        mWeekArea.setVisibility(showDates ? View.GONE : View.VISIBLE);
    }

    /**
     * Puts the sky of that weather behind the screen and takes its end colour as the theme colour.
     */
    void showWeatherAnimation(String weather) {
        WeatherRenderer renderer = WeatherResources.createWeatherAnimation(this, weather, dynamicWeatherView);
        // The renderer is made for dynamicWeatherView and set on it; its end colour resource is
        // then turned into a colour value.
        dynamicWeatherView.setRenderer(renderer);
        themeColor = getResources().getColor(renderer.getEndColor());
    }

    void applyThemeColor() {
        topBar.setBackgroundColor(themeColor);
        // The status bar colour can only be set from Lollipop on; older versions change only
        // topBar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(themeColor);
        }
    }

    @Override
    public void onScrollChange(NestedScrollView v, int left, int top, int oldLeft, int oldTop) {
        scrollListener.onRectChanged(left, top, oldLeft, oldTop);
    }

    /**
     * The sun climbs its arc again when the section scrolls into view.
     */
    void animateSection() {
        sunView.reset();
    }

    void animateFooter() {
        // Resetting alpha to 0 first means each call replays the half-second fade-in, even for a
        // footer that is already visible.
        footerView.setAlpha(0);
        footerView.animate().alpha(1).setDuration(500);
    }

    void refreshWeather() {
        // Uses currentArea's id at the time of the call; the outcome returns through
        // HomeResultCallback to onWeatherLoaded or onWeatherLoadFailed.
        WeatherFetcher.updateCity(this, currentArea.getId(), new HomeResultCallback(this));
    }

    /**
     * The fetched weather is shown here and in the notification and widgets.
     */
    void onWeatherLoaded() {
        // Both outcomes stop the pull header and the loading view first.
        stopRefreshing();
        showData();
        WidgetRefresher.refreshNotification(this);
        WidgetRefresher.refreshWidgets(this);
    }

    void onWeatherLoadFailed(String message) {
        stopRefreshing();
        showTip(message);
    }

    private void stopRefreshing() {
        pullRefreshLayout.finishRefresh();
        refreshLoadingView.setRefreshing(false);
    }

    void showTip(String text) {
        // The tip is anchored to the drawer layout.
        ToastUtils.make(this, drawerLayout, text).show();
    }

    /**
     * The current weather as text for a share intent.
     */
    void shareWeather() {
        String areaId = currentArea.getId();
        // The same test as showData: there is nothing to share without a saved area that has
        // stored weather.
        if (TextUtils.isEmpty(areaId) || !weatherStore.hasWeather(areaId)) {
            showTip(getString(R.string.widget_tip_no_data));
            return;
        }
        DailyWeather weather = weatherStore.getDailyWeather(areaId);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The detail part is taken from the text view as showData last formatted it, so the shared
        // text matches the screen.
        intent.putExtra(Intent.EXTRA_TEXT, String.format(getString(R.string.activity_home_str_share),
                currentArea.getName(), weather.getWeather(), weather.getTemperature(), detailTextView.getText()));
        startActivity(Intent.createChooser(intent, getString(R.string.activity_home_menu_share)));
    }

    /**
     * A list of the weather types; the picked one's sky and colour are shown until the next
     * showData.
     */
    void showWeatherPreview() {
        ArrayList types = WeatherResources.getWeatherTypes();
        ListView listView = new CustomListView(this, null);
        AlertDialog dialog = createListDialog(R.string.dialog_title_weather_preview, listView, types);
        // The listener gets the same type list and the dialog that shows it.
        listView.setOnItemClickListener(new CityPickItemClickListener(this, types, dialog));
        dialog.show();
    }

    /**
     * Match searches AccuWeather by the current area's name; clear forgets the match.
     */
    void matchAccu() {
        // Without a current area there is no name to search by.
        if (TextUtils.isEmpty(currentArea.getId())) {
            showTip(getString(R.string.activity_home_tip_no_city));
            return;
        }
        MessageDialog dialog = new MessageDialog(this);
        dialog.show();
        dialog.setTitleRes(R.string.dialog_title_match_accu);
        dialog.setContentText(String.format(getString(R.string.dialog_content_match_accu), currentArea.getName()));
        dialog.setNegativeText(R.string.dialog_negative_btn_text_match_accu);
        dialog.setPositiveText(R.string.dialog_positive_btn_text_match_accu);
        dialog.setButtonListener(new MatchAccuActionListener(this, dialog));
    }

    /**
     * The AccuWeather cities found for the current area; the picked one is matched to it.
     */
    void showAccuCityDialog(ArrayList cities) {
        ListView listView = new CustomListView(this, null);
        AlertDialog dialog = createListDialog(R.string.dialog_title_match_accu, listView, cities);
        listView.setOnItemClickListener(new HomeCitySelectListener(this, cities, dialog));
        dialog.show();
    }

    private AlertDialog createListDialog(int titleRes, ListView listView, ArrayList items) {
        // Each item is shown through its toString in a plain one-line row.
        listView.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_1, items));
        // Created, not shown, so the caller can first attach the item listener, which needs the
        // dialog.
        return new AlertDialog.Builder(this).setTitle(titleRes).setView(listView).create();
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // The drawer is closed for every item, and returning false leaves no menu item marked as
        // selected.
        drawerLayout.closeDrawers();
        switch (item.getItemId()) {
            case R.id.nav_city_manage:
                // opened once the drawer has closed
                drawerLayout.postDelayed(new OpenCityManageRunnable(this), 250);
                break;
            case R.id.nav_settings:
                SettingsActivity.start(this);
                break;
            case R.id.nav_about:
                startActivity(new Intent(this, AboutInfoActivity.class));
                break;
            case R.id.nav_skin:
                new SkinPickerFragment().show(getSupportFragmentManager(), "skin");
                break;
            case R.id.nav_check_update:
                WeatherFetcher.checkVersion(this, new UpdateCheckListener(this, true));
                break;
        }
        return false;
    }

    /**
     * The drawer header was tapped: pick its image or restore the default.
     */
    @Override
    public void onClick(View v) {
        MessageDialog dialog = new MessageDialog(this);
        dialog.show();
        dialog.setTitleRes(R.string.dialog_title_nav_header);
        dialog.setNegativeText(R.string.dialog_negative_btn_text_custom_homepage_background);
        dialog.setPositiveText(R.string.dialog_positive_btn_text_custom_homepage_background);
        dialog.setIcon(R.drawable.ic_dialog_select_pic);
        dialog.setContentText(null);
        // Both buttons go to PhotoPickCallback along with the dialog.
        dialog.setButtonListener(new PhotoPickCallback(this, dialog));
    }

    private void showHeaderImage() {
        File header = TempFileUtil.getHeaderImageFile();
        // Without a saved header image, the layout's own image stays.
        if (header.exists()) {
            navHeaderImageView.setImageBitmap(BitmapFactory.decodeFile(header.getPath()));
        }
    }

    /**
     * The gallery image picked for the drawer header (request 27) is copied into its file.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 27 is handled; a cancelled pick leaves the header
        // as it was.
        if (requestCode == 27 && resultCode == RESULT_OK) {
            try {
                InputStream in = getContentResolver().openInputStream(data.getData());
                OutputStream out = new FileOutputStream(TempFileUtil.getHeaderImageFile());
                byte[] buffer = new byte[8192];
                // Copies up to 8 KB at a time until read returns no more bytes.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                in.close();
                out.close();
                // The header is redrawn from the file just written, not from the picked URI.
                showHeaderImage();
            } catch (IOException e) {
                // A failed read or write only shows its message as a tip.
                showTip(e.getMessage());
            }
        }
    }
}
