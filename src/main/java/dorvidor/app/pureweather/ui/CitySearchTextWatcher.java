/*
 * Turns each edit of the city search text into a list refresh. A non-blank keyword loads matching
 * areas into the activity's searchResults. A blank one restores the hot-cities header and list,
 * and the search adapter is notified either way.
 */
package dorvidor.app.pureweather.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.data.local.CityRepository;

class CitySearchTextWatcher implements TextWatcher {
  final ChooseCityActivity activity;

  CitySearchTextWatcher(ChooseCityActivity activity) {
    this.activity = activity;
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    // do nothing
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    // Trimming makes space-only input, for example "   ", count as empty, so it shows hot cities
    // instead of searching.
    String keyword = s.toString().trim();
    if (!TextUtils.isEmpty(keyword)) {
      activity.headerView.setText(R.string.activity_choose_city_search_results);
      activity.searchResults = CityRepository.searchAreas(keyword);
    } else {
      activity.headerView.setText(R.string.activity_choose_city_hot_cities);
      activity.showHotCities();
    }
    // Called in both branches so the list redraws from whatever data the activity now holds.
    activity.searchAdapter.notifyDataSetChanged();
  }

  @Override
  public void afterTextChanged(Editable s) {
    // do nothing
  }
}
