/*
 * Reads one WeatherAlarm from WeatherStore by the area id in the intent and puts its parts into
 * the alert screen's text views. start builds that intent. BaseToolbarActivity has set the layout
 * and toolbar before this onCreate runs, so the findViewById calls here find their views.
 */
package dorvidor.app.pureweather.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.data.local.WeatherStore;
import dorvidor.app.pureweather.model.WeatherAlarm;

/**
 * Shows the weather alert stored for the area named by the area_id extra: from the home screen and
 * from the alert notification, which WeatherParser posts with that extra.
 */
public class AlarmInfoActivity extends BaseToolbarActivity {

    public static void start(Context context, String areaId) {
        Intent intent = new Intent(context, AlarmInfoActivity.class);
        // onCreate reads the id back under the same area_id key.
        intent.putExtra("area_id", areaId);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_alarm_info;
    }

    @Override
    public void setupToolbar() {
        setTitle(R.string.activity_title_alarm_info);
        showHomeAsUp(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A notification can outlive its alert: the next refresh clears the alert before saving a
        // new one, so there may be none to show.
        WeatherAlarm alarm = WeatherStore.getInstance(this).getWeatherAlarm(getIntent().getStringExtra("area_id"));
        TextView cityView = (TextView) findViewById(R.id.tv_alarm_city);
        if (alarm == null) {
            // Only the city view gets text in this case, and the other views keep whatever the
            // layout holds.
            cityView.setText(R.string.activity_alarm_info_none);
            return;
        }
        // When there is an alert, the city, the type with its degree, the text, the details and
        // the time each go into their own view, the last two through format strings.
        cityView.setText(alarm.getCityName());
        ((TextView) findViewById(R.id.tv_alarm_type)).setText(getString(
                R.string.activity_alarm_info_type_and_degree, alarm.getAlarmType(), alarm.getAlarmDegree()));
        ((TextView) findViewById(R.id.tv_alarm_text)).setText(alarm.getAlarmText());
        ((TextView) findViewById(R.id.tv_alarm_details)).setText(alarm.getAlarmDetails());
        ((TextView) findViewById(R.id.tv_alarm_time)).setText(getString(R.string.activity_alarm_info_time, alarm.getTime()));
    }
}
