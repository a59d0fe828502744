package dorvidor.app.pureweather.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import dorvidor.app.pureweather.AppTest;
import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.data.local.WeatherStore;
import dorvidor.app.pureweather.model.WeatherAlarm;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

public class AlarmInfoActivityTest extends AppTest {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheAlertStoredForTheArea() {
        Application app = RuntimeEnvironment.getApplication();
        WeatherAlarm alarm = new WeatherAlarm();
        alarm.setCityName("海淀");
        alarm.setAlarmType("暴雨");
        alarm.setAlarmDegree("蓝色");
        alarm.setAlarmText("海淀区气象台发布暴雨蓝色预警");
        alarm.setAlarmDetails("预计未来六小时有暴雨。");
        alarm.setTime("07-01 08:00");
        WeatherStore.getInstance(app).saveWeatherAlarm("101010200", alarm);

        AlarmInfoActivity.start(app, "101010200");
        Intent intent = Shadows.shadowOf(app).getNextStartedActivity();
        Activity activity = Robolectric.buildActivity(AlarmInfoActivity.class, intent).setup().get();
        assertEquals("海淀", text(activity, R.id.tv_alarm_city));
        assertEquals("暴雨 · 蓝色", text(activity, R.id.tv_alarm_type));
        assertEquals("海淀区气象台发布暴雨蓝色预警", text(activity, R.id.tv_alarm_text));
        assertEquals("预计未来六小时有暴雨。", text(activity, R.id.tv_alarm_details));
        assertEquals(app.getString(R.string.activity_alarm_info_time, "07-01 08:00"), text(activity, R.id.tv_alarm_time));

        // An alert cleared by a later refresh leaves the screen saying there is none.
        WeatherStore.getInstance(app).clearWeatherAlarm("101010200");
        activity = Robolectric.buildActivity(AlarmInfoActivity.class, intent).setup().get();
        assertEquals(app.getString(R.string.activity_alarm_info_none), text(activity, R.id.tv_alarm_city));
    }
}
