/*
 * Adds the tapped search result's area id to the stored areas and closes the city chooser.
 * position indexes the activity's searchResults, so that list must match what the search adapter
 * shows.
 */
package dorvidor.app.pureweather.ui;

import android.view.View;
import android.widget.AdapterView;

import dorvidor.app.pureweather.data.local.WeatherStore;

class SearchResultClickListener implements AdapterView.OnItemClickListener {
  final ChooseCityActivity activity;

  SearchResultClickListener(ChooseCityActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView parent, View view, int position, long id) {
    WeatherStore.addArea(activity, activity.searchResults.get(position).getId());
    activity.finish();
  }
}
