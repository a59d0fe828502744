/*
 * Applies a time picked for the evening reminder. It builds a zero-padded HH:mm string and stores
 * it under evening_remind_time. It then puts the string into the settings row text, refreshes the
 * reminder, and shows a confirmation tip containing the same time.
 */
package dorvidor.app.pureweather.ui;

import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.parser.WidgetRefresher;

class EveningRemindTimeListener implements TimePickerDialog.OnTimeSetListener {
  final SettingsActivity activity;

  EveningRemindTimeListener(SettingsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
    // Pads one-digit values with a leading zero. For example, hour 7 and minute 5 become "07" and
    // "05", so time is "07:05". The picker's second argument is dropped.
    String hourText = (hourOfDay < 10) ? ("0" + hourOfDay) : (hourOfDay + "");
    String minuteText = (minute < 10) ? ("0" + minute) : (minute + "");
    String time = hourText + ":" + minuteText;
    this.activity.preferenceStore.put("evening_remind_time", time);
    this.activity.eveningRemindTimeItem.setDesc(String.format(this.activity.getString(R.string.activity_settings_item_desc_evening_remind_time), time));
    WidgetRefresher.refreshRemind(this.activity);
    this.activity.showTip(String.format(this.activity.getString(R.string.activity_settings_tip_evening_remind_time_set_success), time));
  }
}
