/*
 * Settings screen that shows the weather, notification, widget, reminder and background options
 * and writes every change back to stored preferences. onCreate loads the option label arrays
 * first. bindViews then looks up the rows and sets each switch, description and row visibility
 * from stored values. After that the rows get click listeners and the background image path is
 * fixed. A click on a row reaches onClick or one of the two annotated handlers. The handler either
 * flips a switch, saves the new value and starts or stops the matching service, or opens a
 * chooser, colour picker, time picker or dialog, and a separate listener object receives the
 * choice. Values live in two stores, PreferenceStore and PrefUtil, split by key. The home
 * background is picked, then cropped through activity results into one fixed file, which a later
 * action can delete.
 */
package dorvidor.app.pureweather.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.data.local.PreferenceStore;
import dorvidor.app.pureweather.parser.AppRefreshUtil;
import dorvidor.app.pureweather.parser.PrefUtil;
import dorvidor.app.pureweather.parser.ToastUtils;
import dorvidor.app.pureweather.service.AutoUpdateService;
import dorvidor.app.pureweather.service.NotificationService;
import dorvidor.app.pureweather.service.RemindService;
import dorvidor.app.pureweather.widget.BottomDialogFragment;
import dorvidor.app.pureweather.widget.HSVColorPickerDialog;
import dorvidor.app.pureweather.widget.MessageDialog;
import dorvidor.app.pureweather.widget.PureAlertDialog;
import dorvidor.app.pureweather.widget.SimpleSelectItemView;
import dorvidor.app.pureweather.widget.SwitchableItemView;

import java.io.File;

public class SettingsActivity extends BaseToolbarActivity implements View.OnClickListener {

    /**
     * File URI of the fixed home background image, set once in initHomeBgUri and passed as the
     * crop output, so it must be set before any crop starts.
     */
    private Uri homeBgUri;
    private SwitchableItemView autoCheckUpdateItem;
    private SwitchableItemView alarmNotificationItem;
    private SimpleSelectItemView customHomeBgItem;
    private SwitchableItemView weatherRemindItem;
    private SwitchableItemView morningRemindItem;
    private SwitchableItemView eveningRemindItem;
    private SimpleSelectItemView grantedPermissionItem;
    private SwitchableItemView showLivingIndexItem;
    private SwitchableItemView autoLocateItem;
    private SwitchableItemView notificationItem;
    private SwitchableItemView autoUpdateItem;

    /**
     * The only row bound through its annotation. bindViews does not look it up but does read it,
     * so the annotation binding must have run before bindViews.
     */
    @BindView(R.id.item_statusBarDisplay)
    SimpleSelectItemView mStatusBarDisplayStyleItem;

    SimpleSelectItemView autoUpdateModeItem;
    SimpleSelectItemView autoUpdateIntervalItem;
    SimpleSelectItemView notificationTextColorItem;
    SimpleSelectItemView widgetTextColorItem;
    SimpleSelectItemView morningRemindTimeItem;
    SimpleSelectItemView eveningRemindTimeItem;
    SimpleSelectItemView lineTypeItem;
    SimpleSelectItemView widgetBgColorItem;
    SimpleSelectItemView widgetClockFontStyleItem;
    SimpleSelectItemView realTimeWeatherSourceItem;
    SimpleSelectItemView switchLanguageItem;
    SimpleSelectItemView notificationBackgroundColorItem;

    /**
     * Assigned in onCreate before bindViews. Some keys are read and written through this store,
     * others through PrefUtil with explicit defaults, and a key must be read from the same store
     * it is written to.
     */
    PreferenceStore preferenceStore;
    /**
     * Label arrays filled by loadStringArrays. Stored integer preferences index into them, so each
     * stored index must be below its array's length or the setDesc call that uses it throws.
     */
    String[] autoRefreshModes;
    String[] autoRefreshIntervals;
    String[] forecastChartTypes;
    String[] clockFontStyles;
    String[] realTimeWeatherInterfaces;
    String[] supportedLanguages;
    String[] statusBarDisplayStyles;

    public static long[] autoRefreshIntervalValues = new long[]{1800000, 3600000, 7200000, 18000000};

    /**
     * Opens the settings screen from any activity with a plain intent that carries no extras.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, SettingsActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Starts an external crop of the picked picture. The result is saved as a PNG at homeBgUri and
     * arrives back in onActivityResult under request code 8.
     */
    private void cropImage(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // The crop is locked to the screen's proportions: the first entry of the returned array
        // goes to aspectX and the second to aspectY.
        int[] aspectRatio = AppRefreshUtil.getScreenSize(this);
        intent.putExtra("aspectX", aspectRatio[0]);
        intent.putExtra("aspectY", aspectRatio[1]);
        // With return-data false and an output URI, the crop activity is asked to write the image
        // to homeBgUri rather than return it in the result intent, so the code 8 result only needs
        // to show a tip.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, homeBgUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        // request code 8: cropped home background
        startActivityForResult(intent, 8);
    }

    /**
     * Shows the message through ToastUtils, anchored on the inherited mRootView.
     */
    void showTip(String content) {
        ToastUtils.make(this, mRootView, content)
                .show();
    }

    /**
     * Formats an int colour as '#' plus exactly eight hex digits. For example 255 gives "ff", so
     * six zeros are added and the result is "#000000ff"; any negative value, such as Color.WHITE,
     * already gives eight digits and gets no padding.
     */
    static String colorToHex(int color) {
        String hexString = Integer.toHexString(color);
        StringBuilder leadingZeroBuilder = new StringBuilder();
        // Integer.toHexString returns at most eight digits, so shortNum is never negative and the
        // loop adds zeros only for values with leading zero nibbles.
        int shortNum = 8 - hexString.length();
        for (int i = 0; i < shortNum; i++) {
            leadingZeroBuilder.append("0");
        }
        return "#" + leadingZeroBuilder.toString() + hexString;
    }

    /**
     * Must run before bindViews and before any chooser opens, because both index or show these
     * arrays.
     */
    private void loadStringArrays() {
        Resources res = getResources();
        realTimeWeatherInterfaces = res.getStringArray(R.array.array_real_time_weather_interface);
        clockFontStyles = res.getStringArray(R.array.array_widget_clock_font_style);
        autoRefreshModes = res.getStringArray(R.array.array_auto_refresh_weather_mode);
        autoRefreshIntervals = res.getStringArray(R.array.array_auto_refresh_weather_interval);
        forecastChartTypes = res.getStringArray(R.array.array_type_of_forecast_chart);
        supportedLanguages = res.getStringArray(R.array.array_support_languages);
        statusBarDisplayStyles = res.getStringArray(R.array.array_status_bar_display_style);
    }

    /**
     * Finds every row and seeds its checked state, description and visibility from stored values.
     * The visibility rules here must stay in step with the matching toggle cases in onClick, which
     * show and hide the same rows.
     */
    private void bindViews() {
        notificationItem = (SwitchableItemView) findViewById(R.id.item_notification);
        autoUpdateItem = (SwitchableItemView) findViewById(R.id.item_autoUpdate);
        autoUpdateModeItem = (SimpleSelectItemView) findViewById(R.id.item_autoUpdateMode);
        autoUpdateIntervalItem = (SimpleSelectItemView) findViewById(R.id.item_autoUpdateInterval);
        notificationTextColorItem = (SimpleSelectItemView) findViewById(R.id.item_notificationTextColor);
        widgetTextColorItem = (SimpleSelectItemView) findViewById(R.id.item_widgetTextColor);
        autoCheckUpdateItem = (SwitchableItemView) findViewById(R.id.item_autoCheckUpdate);
        alarmNotificationItem = (SwitchableItemView) findViewById(R.id.item_alarmNotification);
        customHomeBgItem = (SimpleSelectItemView) findViewById(R.id.item_customHomeBG);
        weatherRemindItem = (SwitchableItemView) findViewById(R.id.item_weatherRemind);
        morningRemindItem = (SwitchableItemView) findViewById(R.id.item_morningRemind);
        eveningRemindItem = (SwitchableItemView) findViewById(R.id.item_eveningRemind);
        morningRemindTimeItem = (SimpleSelectItemView) findViewById(R.id.item_morningRemindTime);
        eveningRemindTimeItem = (SimpleSelectItemView) findViewById(R.id.item_eveningRemindTime);
        lineTypeItem = (SimpleSelectItemView) findViewById(R.id.item_lineType);
        widgetBgColorItem = (SimpleSelectItemView) findViewById(R.id.item_widgetBGColor);
        grantedPermissionItem = (SimpleSelectItemView) findViewById(R.id.item_grantedPermission);
        widgetClockFontStyleItem = (SimpleSelectItemView) findViewById(R.id.item_widgetClockFontStyle);
        realTimeWeatherSourceItem = (SimpleSelectItemView) findViewById(R.id.item_realTimeWeatherSource);
        showLivingIndexItem = (SwitchableItemView) findViewById(R.id.item_showLivingIndex);
        switchLanguageItem = (SimpleSelectItemView) findViewById(R.id.item_switchLanguage);
        autoLocateItem = (SwitchableItemView) findViewById(R.id.item_autoLocate);
        notificationBackgroundColorItem = (SimpleSelectItemView) findViewById(R.id.item_notificationBackgroundColor);


        // With the notification service off, its three dependent rows start hidden; the
        // notification case in onClick shows or hides the same three.
        boolean notification_service = preferenceStore.getBoolean("notification_service");
        notificationItem.setChecked(notification_service);
        if (!notification_service) {
            notificationTextColorItem.setVisibility(View.GONE);
            notificationBackgroundColorItem.setVisibility(View.GONE);
            mStatusBarDisplayStyleItem.setVisibility(View.GONE);
        }

        boolean auto_update_weather = preferenceStore.getBoolean("auto_update_weather");
        autoUpdateItem.setChecked(auto_update_weather);
        if (!auto_update_weather) {
            autoUpdateModeItem.setVisibility(View.GONE);
            autoUpdateIntervalItem.setVisibility(View.GONE);
        }

        // Read through PrefUtil with true as the default, so the switch starts on until the user
        // turns it off.
        boolean autoRemindUpdate = PrefUtil.getBoolean(this, "auto_check_update", true);
        autoCheckUpdateItem.setChecked(autoRemindUpdate);


        // Both stored integers are used directly as array indexes; a value outside the arrays
        // loaded from resources throws here.
        int auto_update_weather_mode = preferenceStore.getInt("auto_update_weather_mode");
        autoUpdateModeItem.setDesc(autoRefreshModes[auto_update_weather_mode]);
        int auto_update_weather_interval = preferenceStore.getInt("auto_update_weather_interval");
        autoUpdateIntervalItem.setDesc(autoRefreshIntervals[auto_update_weather_interval]);

        // Each stored colour is shown as text through colorToHex; for instance a stored 255
        // displays as "#000000ff".
        notificationTextColorItem.setDesc(colorToHex(preferenceStore.getInt("notification_text_color")));
        notificationBackgroundColorItem.setDesc(colorToHex(preferenceStore.getInt("notification_background_color")));
        widgetTextColorItem.setDesc(colorToHex(preferenceStore.getInt("desk_widget_text_color")));
        int widgetBackgroundColor = preferenceStore.getInt("widget_bg_color");
        widgetBgColorItem.setDesc(colorToHex(widgetBackgroundColor));

        boolean alarm_notification = preferenceStore.getBoolean("alarm_notification");
        alarmNotificationItem.setChecked(alarm_notification);

        // With weather reminders off, all four reminder rows start hidden whatever the two
        // sub-switches hold. The next two blocks may hide the time rows again, which changes
        // nothing.
        boolean enable_weather_remind = preferenceStore.getBoolean("weather_remind");
        weatherRemindItem.setChecked(enable_weather_remind);
        if (!enable_weather_remind) {
            morningRemindItem.setVisibility(View.GONE);
            eveningRemindItem.setVisibility(View.GONE);
            morningRemindTimeItem.setVisibility(View.GONE);
            eveningRemindTimeItem.setVisibility(View.GONE);
        }

        // The morning switch state is set even while its row is hidden, because onClick reads it
        // when weather reminders are turned back on to decide whether to show the time row.
        boolean morning_remind = preferenceStore.getBoolean("morning_remind");
        morningRemindItem.setChecked(morning_remind);
        if (!morning_remind) {
            morningRemindTimeItem.setVisibility(View.GONE);
        }

        boolean evening_remind = preferenceStore.getBoolean("evening_remind");
        eveningRemindItem.setChecked(evening_remind);
        if (!evening_remind) {
            eveningRemindTimeItem.setVisibility(View.GONE);
        }

        // The stored time string is inserted as-is into the description. showMorningTimePicker
        // parses the same string, so it must keep the hour:minute form.
        String morning_remind_time = preferenceStore.getString("morning_remind_time");
        morningRemindTimeItem.setDesc(String.format(getString(R.string.activity_settings_item_desc_morning_remind_time), morning_remind_time));

        String evening_remind_time = preferenceStore.getString("evening_remind_time");
        eveningRemindTimeItem.setDesc(String.format(getString(R.string.activity_settings_item_desc_evening_remind_time), evening_remind_time));

        // Line type lives in PrefUtil with default 0, so a fresh install shows the first chart
        // type; the line type chooser in onClick reads the same key the same way.
        int line_type = PrefUtil.getInt(this, "line_type", 0);
        lineTypeItem.setDesc(forecastChartTypes[line_type]);

        int widget_clock_font_style = preferenceStore.getInt("widget_clock_font_style");
        widgetClockFontStyleItem.setDesc(clockFontStyles[widget_clock_font_style]);

        // The key is spelled in upper case, and the chooser in onClick uses the same spelling; any
        // writer must match it exactly.
        int real_time_data_source = preferenceStore.getInt("REAL_TIME_WEATHER_SOURCE");
        realTimeWeatherSourceItem.setDesc(String.format(getString(R.string.activity_settings_item_desc_real_time_weather_interface), realTimeWeatherInterfaces[real_time_data_source]));

        boolean showLivingIndex = PrefUtil.getBoolean(this, "show_living_index", true);
        showLivingIndexItem.setChecked(showLivingIndex);

        // Language index comes from PrefUtil with default 0 and selects the label from
        // supportedLanguages.
        int setLanguage = PrefUtil.getInt(this, "language", 0);
        switchLanguageItem.setDesc(supportedLanguages[setLanguage]);

        boolean autoLocate = PrefUtil.getBoolean(this, "auto_locate", false);
        autoLocateItem.setChecked(autoLocate);

        // Status bar style index selects the label; this row is the annotation-bound one, so it
        // must already be bound here.
        int statusBarDisplay = preferenceStore.getInt("status_bar_display");
        mStatusBarDisplayStyleItem.setDesc(statusBarDisplayStyles[statusBarDisplay]);
    }

    /**
     * Sends every row found in bindViews to onClick. The status bar style row and the widget click
     * event row are not in this list; their annotated handlers take their clicks instead.
     */
    private void setClickListeners() {
        autoUpdateItem.setOnClickListener(this);
        notificationItem.setOnClickListener(this);
        autoUpdateModeItem.setOnClickListener(this);
        autoUpdateIntervalItem.setOnClickListener(this);
        notificationTextColorItem.setOnClickListener(this);
        widgetTextColorItem.setOnClickListener(this);
        autoCheckUpdateItem.setOnClickListener(this);
        alarmNotificationItem.setOnClickListener(this);
        customHomeBgItem.setOnClickListener(this);
        weatherRemindItem.setOnClickListener(this);
        morningRemindItem.setOnClickListener(this);
        eveningRemindItem.setOnClickListener(this);
        morningRemindTimeItem.setOnClickListener(this);
        eveningRemindTimeItem.setOnClickListener(this);
        lineTypeItem.setOnClickListener(this);
        widgetBgColorItem.setOnClickListener(this);
        grantedPermissionItem.setOnClickListener(this);
        widgetClockFontStyleItem.setOnClickListener(this);
        realTimeWeatherSourceItem.setOnClickListener(this);
        showLivingIndexItem.setOnClickListener(this);
        switchLanguageItem.setOnClickListener(this);
        autoLocateItem.setOnClickListener(this);
        notificationBackgroundColorItem.setOnClickListener(this);
    }

    /**
     * Builds the background choice dialog. It is shown first and then set up, and the listener
     * gets both the activity and the dialog so it can act on the activity and close the dialog.
     */
    private void showHomeBgDialog() {
        MessageDialog messageDialog = new MessageDialog(SettingsActivity.this);
        messageDialog.show();
        messageDialog.setTitleRes(R.string.dialog_title_custom_homepage_background);
        messageDialog.setNegativeText(R.string.dialog_negative_btn_text_custom_homepage_background);
        messageDialog.setPositiveText(R.string.dialog_positive_btn_text_custom_homepage_background);
        messageDialog.setIcon(R.drawable.ic_dialog_select_pic);
        messageDialog.setContentText(null);
        messageDialog.setButtonListener(new BackgroundImageDialogListener(this, messageDialog));
    }

    /**
     * Three outcomes: below Android M an explanation with a single confirm button; on M and above
     * with all three permissions granted, only a tip; otherwise an explanation whose buttons
     * request the permissions or close the dialog.
     */
    private void checkPermissions() {
        // Below M permissions are granted at install time, so there is nothing to request and the
        // dialog only explains.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            PureAlertDialog pureAlertDialog = new PureAlertDialog(this, R.string.activity_settings_item_permission_description, R.string.dialog_content_permission_description);
            AlertDialog.Builder builder = pureAlertDialog.getBuilder();
            builder.setPositiveButton(R.string.dialog_permission_description_action_btn_confirm, new DialogDismissListener(this));
            pureAlertDialog.show();
        } else if (ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, "android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED) {
            showTip(getString(R.string.activity_settings_tip_permissions_granted));
        } else {
            PureAlertDialog pureAlertDialog = new PureAlertDialog(this, R.string.activity_settings_item_permission_description, R.string.dialog_content_permission_description_m_plus);
            AlertDialog.Builder builder = pureAlertDialog.getBuilder();
            builder.setPositiveButton(R.string.dialog_positive_btn_text_permission_description_m_plus, new PermissionRequestListener(this));
            builder.setNegativeButton(R.string.dialog_negative_btn_text_permission_description_m_plus, new DialogCloseListener(this));
            pureAlertDialog.show();
        }
    }

    /**
     * Opens a picker preset to the stored morning time. The string must have the form hour:minute;
     * with fewer than two parts the index throws, and non-numeric parts throw
     * NumberFormatException.
     */
    private void showMorningTimePicker() {
        String morning_remind_time = preferenceStore.getString("morning_remind_time");
        String[] morning_remind_time_arr = morning_remind_time.split(":");
        // For example "07:30" splits into "07" and "30" and presets hour 7, minute 30; the final
        // true selects 24-hour mode.
        TimePickerDialog timePickerDialog = TimePickerDialog.newInstance(new MorningRemindTimeListener(this), Integer.parseInt(morning_remind_time_arr[0]), Integer.parseInt(morning_remind_time_arr[1]), true);
        timePickerDialog.setTitle(getString(R.string.dialog_title_set_morning_remind_time));
        timePickerDialog.show(getFragmentManager(), "Timepickerdialog");
    }

    /**
     * Same as the morning picker but for the evening key and listener; both pickers share one
     * fragment tag.
     */
    private void showEveningTimePicker() {
        String evening_remind_time = preferenceStore.getString("evening_remind_time");
        String[] evening_remind_time_arr = evening_remind_time.split(":");
        TimePickerDialog timePickerDialog = TimePickerDialog.newInstance(new EveningRemindTimeListener(this), Integer.parseInt(evening_remind_time_arr[0]), Integer.parseInt(evening_remind_time_arr[1]), true);
        timePickerDialog.setTitle(getString(R.string.dialog_title_set_evening_remind_time));
        timePickerDialog.show(getFragmentManager(), "Timepickerdialog");
    }

    /**
     * Fixes the target file for the cropped background at a hidden folder on external storage,
     * creating the folder if it is absent so the crop has somewhere to write.
     */
    private void initHomeBgUri() {
        File pureWeatherDir = new File(Environment.getExternalStorageDirectory(), ".pureweather");
        if (!pureWeatherDir.exists()) {
            pureWeatherDir.mkdir();
        }
        File homebg = new File(pureWeatherDir, "homebg.png");
        homeBgUri = Uri.fromFile(homebg);
    }

    /**
     * Rebuilds the same path as initHomeBgUri, so the two must change together. If both the folder
     * and the file exist it deletes the file and shows the success tip; otherwise it shows the
     * failure tip.
     */
    final void clearCustomHomeBg() {
        File pureWeatherDir = new File(Environment.getExternalStorageDirectory(), ".pureweather");
        File homebg = new File(pureWeatherDir, "homebg.png");
        if (pureWeatherDir.exists() && homebg.exists()) {
            homebg.delete();
            showTip(getString(R.string.activity_settings_tip_custom_homepage_background_clear_success));
        } else {
            showTip(getString(R.string.activity_settings_tip_custom_homepage_background_clear_fail));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    public void setupToolbar() {
        this.showHomeAsUp(true);
    }

    /**
     * Handles both steps of the background flow: the picked image is passed on to be cropped, and
     * a finished crop is reported to the user.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // request code 27: picture picked, 8: picture cropped
        if (requestCode == 27) {
            // For the pick only the presence of returned data is checked, not resultCode; a result
            // without data starts no crop.
            if (data != null) {
                Uri uri = data.getData();
                cropImage(uri);
            }
        } else if (requestCode == 8 && resultCode == RESULT_OK) {
            showTip(getString(R.string.activity_settings_tip_set_success));
        }
    }

    /**
     * One handler for every row given this listener, dispatched on view id. Toggle cases read the
     * current state, act on it, then store the inverse; chooser and picker cases only open a
     * dialog, and their listener objects apply the choice.
     */
    @Override
    public void onClick(View v) {
        // Holds the state before the click, so inside each case the true branch means the user is
        // switching the option off.
        boolean isChecked;
        switch (v.getId()) {
            case R.id.item_weatherRemind:
                isChecked = weatherRemindItem.isChecked();
                Intent intent = new Intent(this, RemindService.class);
                // Turning reminders off stops RemindService and hides all four reminder rows.
                if (isChecked) {
                    stopService(intent);
                    morningRemindItem.setVisibility(View.GONE);
                    eveningRemindItem.setVisibility(View.GONE);
                    morningRemindTimeItem.setVisibility(View.GONE);
                    eveningRemindTimeItem.setVisibility(View.GONE);
                } else {
                    startService(intent);
                    morningRemindItem.setVisibility(View.VISIBLE);
                    eveningRemindItem.setVisibility(View.VISIBLE);
                    // When turning back on, each time row is shown only if its own switch is on,
                    // matching the rule in bindViews.
                    if (morningRemindItem.isChecked()) {
                        morningRemindTimeItem.setVisibility(View.VISIBLE);
                    }
                    if(eveningRemindItem.isChecked()) {
                        eveningRemindTimeItem.setVisibility(View.VISIBLE);
                    }
                }
                // The view and the stored value are updated after the branches, because both
                // branches rely on isChecked holding the old state.
                weatherRemindItem.setChecked(!isChecked);
                preferenceStore.putBoolean("weather_remind", !isChecked);
                break;
            case R.id.item_morningRemindTime:
                showMorningTimePicker();
                break;
            case R.id.item_eveningRemindTime:
                showEveningTimePicker();
                break;
            // The morning switch only controls whether its time row shows; no service is started
            // or stopped here.
            case R.id.item_morningRemind:
                isChecked = morningRemindItem.isChecked();
                if (isChecked) {
                    morningRemindTimeItem.setVisibility(View.GONE);
                } else {
                    morningRemindTimeItem.setVisibility(View.VISIBLE);
                }
                morningRemindItem.setChecked(!isChecked);
                preferenceStore.putBoolean("morning_remind", !isChecked);
                break;
            case R.id.item_eveningRemind:
                isChecked = eveningRemindItem.isChecked();
                if (isChecked) {
                    eveningRemindTimeItem.setVisibility(View.GONE);
                } else {
                    eveningRemindTimeItem.setVisibility(View.VISIBLE);
                }
                eveningRemindItem.setChecked(!isChecked);
                preferenceStore.putBoolean("evening_remind", !isChecked);
                break;
            // Only the stored flag and the switch change; nothing else happens here.
            case R.id.item_alarmNotification:
                isChecked = alarmNotificationItem.isChecked();
                alarmNotificationItem.setChecked(!isChecked);
                preferenceStore.putBoolean("alarm_notification", !isChecked);
                break;
            // The line type chooser is preselected from PrefUtil with default 0, the same store
            // and default bindViews uses; LineTypeListener receives the choice.
            case R.id.item_lineType:
                BottomDialogFragment line_type_dialog = new BottomDialogFragment();
                line_type_dialog.setup(getString(R.string.activity_settings_item_type_of_forecast_chart), forecastChartTypes, PrefUtil.getInt(this, "line_type", 0));
                line_type_dialog.setOnSelectedListener(new LineTypeListener(this));
                line_type_dialog.show(getSupportFragmentManager(), "D");
                break;
            case R.id.item_widgetTextColor:
                // Opens the colour picker at the stored widget text colour; the picked value goes
                // to DeskWidgetTextColorListener.
                new HSVColorPickerDialog(this,
                        preferenceStore.getInt("desk_widget_text_color"),
                        Color.WHITE,
                        new DeskWidgetTextColorListener(this)).show();
                break;
            case R.id.item_widgetBGColor:
                // Same picker for the widget background colour, starting at its stored value, with
                // WidgetBgColorListener receiving the pick.
                new HSVColorPickerDialog(this,
                        preferenceStore.getInt("widget_bg_color"),
                        16777215,
                        new WidgetBgColorListener(this)).show();
                break;
            // On M and above the background dialog opens only when all three permissions are
            // granted; otherwise the same explanation as checkPermissions is shown with a request
            // button. Below M it opens directly.
            case R.id.item_customHomeBG:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(this, "android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED) {
                        showHomeBgDialog();
                    } else {
                        PureAlertDialog pureAlertDialog = new PureAlertDialog(this, R.string.activity_settings_item_permission_description, R.string.dialog_content_permission_description_m_plus);
                        AlertDialog.Builder builder = pureAlertDialog.getBuilder();
                        builder.setPositiveButton(getString(R.string.dialog_positive_btn_text_permission_description_m_plus), new PermissionRequestListener(this));
                        builder.setNegativeButton(getString(R.string.dialog_negative_btn_text_permission_description_m_plus), new DialogCancelListener(this));
                        // Not cancelable, so the dialog can only be closed through one of its two
                        // buttons.
                        builder.setCancelable(false);
                        pureAlertDialog.show();
                    }
                } else {
                    showHomeBgDialog();
                }
                break;
            // Same pattern as the reminders: turning off stops AutoUpdateService and hides the
            // mode and interval rows; turning on starts the service and shows them.
            case R.id.item_autoUpdate:
                isChecked = autoUpdateItem.isChecked();
                Intent updateIntent = new Intent(this, AutoUpdateService.class);
                if (isChecked) {
                    stopService(updateIntent);
                    autoUpdateModeItem.setVisibility(View.GONE);
                    autoUpdateIntervalItem.setVisibility(View.GONE);
                } else {
                    startService(updateIntent);
                    autoUpdateModeItem.setVisibility(View.VISIBLE);
                    autoUpdateIntervalItem.setVisibility(View.VISIBLE);
                }
                autoUpdateItem.setChecked(!isChecked);
                preferenceStore.putBoolean("auto_update_weather", !isChecked);
                break;
            // Mode chooser preselected on the stored index; AutoUpdateModeListener receives the
            // new selection.
            case R.id.item_autoUpdateMode:
                BottomDialogFragment modeDialog = new BottomDialogFragment();
                modeDialog.setup(getString(R.string.activity_settings_item_auto_refresh_mode), autoRefreshModes, preferenceStore.getInt("auto_update_weather_mode"));
                modeDialog.setOnSelectedListener(new AutoUpdateModeListener(this));
                modeDialog.show(getSupportFragmentManager(), "D");
                break;
            // Interval chooser preselected on the stored index; AutoUpdateIntervalListener
            // receives the new selection.
            case R.id.item_autoUpdateInterval:
                BottomDialogFragment intervalDialog = new BottomDialogFragment();
                intervalDialog.setup(getString(R.string.activity_settings_item_auto_refresh_interval), autoRefreshIntervals, preferenceStore.getInt("auto_update_weather_interval"));
                intervalDialog.setOnSelectedListener(new AutoUpdateIntervalListener(this));
                intervalDialog.show(getSupportFragmentManager(), "D");
                break;
            // Clock font chooser preselected on the stored index from PreferenceStore.
            case R.id.item_widgetClockFontStyle:
                BottomDialogFragment bottomDialogFragment = new BottomDialogFragment();
                bottomDialogFragment.setup(getString(R.string.activity_settings_item_widget_clock_font_style), clockFontStyles, preferenceStore.getInt("widget_clock_font_style"));
                bottomDialogFragment.setOnSelectedListener(new ClockFontStyleListener(this));
                bottomDialogFragment.show(getSupportFragmentManager(), "D");
                break;
            // Auto locate is stored through PrefUtil, matching how bindViews reads it with default
            // false.
            case R.id.item_autoLocate:
                isChecked = autoLocateItem.isChecked();
                autoLocateItem.setChecked(!isChecked);
                PrefUtil.putBoolean(this, "auto_locate", !isChecked);
                break;
            // Language chooser preselected from PrefUtil with default 0, the same read bindViews
            // uses.
            case R.id.item_switchLanguage:
                BottomDialogFragment langDialog = new BottomDialogFragment();
                langDialog.setup(getString(R.string.activity_settings_item_switch_language), supportedLanguages, PrefUtil.getInt(this, "language", 0));
                langDialog.setOnSelectedListener(new LanguageListener(this));
                langDialog.show(getSupportFragmentManager(), "D");
                break;
            // Data source chooser preselected on the stored index under the upper-case key.
            case R.id.item_realTimeWeatherSource:
                BottomDialogFragment interfaceDialog = new BottomDialogFragment();
                interfaceDialog.setup(getString(R.string.activity_settings_item_real_time_weather_interface), realTimeWeatherInterfaces, preferenceStore.getInt("REAL_TIME_WEATHER_SOURCE"));
                interfaceDialog.setOnSelectedListener(new RealTimeWeatherSourceListener(this));
                interfaceDialog.show(getSupportFragmentManager(), "D");
                break;
            // Turning the notification off stops NotificationService and hides its three rows;
            // turning it on starts the service and shows them, mirroring bindViews.
            case R.id.item_notification:
                isChecked = notificationItem.isChecked();
                Intent notificationIntent = new Intent(this, NotificationService.class);
                if (isChecked) {
                    stopService(notificationIntent);
                    notificationTextColorItem.setVisibility(View.GONE);
                    notificationBackgroundColorItem.setVisibility(View.GONE);
                    mStatusBarDisplayStyleItem.setVisibility(View.GONE);
                } else {
                    startService(notificationIntent);
                    notificationTextColorItem.setVisibility(View.VISIBLE);
                    notificationBackgroundColorItem.setVisibility(View.VISIBLE);
                    mStatusBarDisplayStyleItem.setVisibility(View.VISIBLE);
                }
                notificationItem.setChecked(!isChecked);
                preferenceStore.putBoolean("notification_service", !isChecked);
                break;
            // Reports the permission state or offers to request permissions, as set out in
            // checkPermissions.
            case R.id.item_grantedPermission:
                checkPermissions();
                break;
            // Stored through PrefUtil, where bindViews reads it with default true.
            case R.id.item_showLivingIndex:
                isChecked = showLivingIndexItem.isChecked();
                showLivingIndexItem.setChecked(!isChecked);
                PrefUtil.putBoolean(this, "show_living_index", !isChecked);
                break;
            // Colour picker at the stored notification text colour; NotificationTextColorListener
            // receives the choice.
            case R.id.item_notificationTextColor:
                new HSVColorPickerDialog(this,
                        preferenceStore.getInt("notification_text_color"),
                        -12896457,
                        new NotificationTextColorListener(this)).show();
                break;
            // Colour picker at the stored notification background colour;
            // NotificationBackgroundColorListener receives the choice.
            case R.id.item_notificationBackgroundColor:
                new HSVColorPickerDialog(this,
                        preferenceStore.getInt("notification_background_color"),
                        16777215,
                        new NotificationBackgroundColorListener(this)).show();
                break;
            // Stored through PrefUtil, where bindViews reads it with default true.
            case R.id.item_autoCheckUpdate:
                isChecked = autoCheckUpdateItem.isChecked();
                autoCheckUpdateItem.setChecked(!isChecked);
                PrefUtil.putBoolean(this, "auto_check_update", !isChecked);
                break;
        }
    }

    /**
     * The order matters: the store and label arrays must exist before bindViews reads and indexes
     * them, and listeners are attached only after the rows are found.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, which must have set up the action bar; otherwise
        // getSupportActionBar returns null and this line throws.
        getSupportActionBar().setTitle(getString(R.string.activity_title_settings));
        preferenceStore = PreferenceStore.getInstance(this);
        loadStringArrays();
        bindViews();
        setClickListeners();
        // Sets homeBgUri before the user can start a pick, so a later crop always has its output
        // file.
        initHomeBgUri();
    }

    /**
     * Opens the status bar style chooser preselected on the stored index; StatusBarStyleListener
     * receives the selection.
     */
    @OnClick(R.id.item_statusBarDisplay)
    void onStatusBarDisplayStyleItemClick() {
        BottomDialogFragment statusBarStyleDialog = new BottomDialogFragment();
        statusBarStyleDialog.setup(getString(R.string.activity_settings_item_status_bar_display),
                statusBarDisplayStyles,
                preferenceStore.getInt("status_bar_display"));
        statusBarStyleDialog.setOnSelectedListener(new StatusBarStyleListener(this));
        statusBarStyleDialog.show(getSupportFragmentManager(), "D");
    }

    /**
     * Opens the separate screen for choosing what a widget click does; nothing is stored here.
     */
    @OnClick(R.id.item_widgetClickEvent)
    void onWidgetClickEventItemClick() {
        WidgetClickEventActivity.start(this);
    }
}
