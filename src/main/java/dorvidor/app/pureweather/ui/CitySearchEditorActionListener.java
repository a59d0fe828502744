/*
 * Reports an Enter key event as handled so the search field ignores it. Editor actions that arrive
 * with a null event return false and keep default handling.
 */
package dorvidor.app.pureweather.ui;

import android.view.KeyEvent;
import android.widget.TextView;

class CitySearchEditorActionListener implements TextView.OnEditorActionListener {
  final ChooseCityActivity activity;

  CitySearchEditorActionListener(ChooseCityActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    // consume the ENTER key
    return event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
  }
}
