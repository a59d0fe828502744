/*
 * On click, retitles the city chooser, shows its list view, hides the search bar, sets the
 * activity's mode field to 3 and hides the soft keyboard.
 */
package dorvidor.app.pureweather.ui;

import android.view.View;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.parser.AppRefreshUtil;

class AddCityClickListener implements View.OnClickListener {
  final ChooseCityActivity activity;

  AddCityClickListener(ChooseCityActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.titleView.setText(R.string.add_city);
    activity.listView.setVisibility(View.VISIBLE);
    activity.searchBar.setVisibility(View.INVISIBLE);
    activity.mode = 3;
    AppRefreshUtil.hideKeyboard(activity);
  }
}
