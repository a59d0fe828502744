/*
 * Drives the three-level city chooser, using level, itemNames and areas shared with the activity.
 * A tap at level 0 picks a province and loads its cities. At level 1 it picks a city and loads its
 * districts and areas. At any other level it saves the tapped area and closes the screen.
 */
package dorvidor.app.pureweather.ui;

import android.view.View;
import android.widget.AdapterView;

import dorvidor.app.pureweather.data.local.CityRepository;
import dorvidor.app.pureweather.data.local.WeatherStore;

class CityListItemClickListener implements AdapterView.OnItemClickListener {
  final ChooseCityActivity activity;

  CityListItemClickListener(ChooseCityActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView parent, View view, int position, long id) {
    if (activity.level == 0) {
      activity.province = activity.itemNames.get(position);
      activity.titleView.setText(activity.province);
      activity.itemNames = CityRepository.getCities(activity.province);
      activity.level = 1;
    } else if (activity.level == 1) {
      activity.city = activity.itemNames.get(position);
      activity.titleView.setText(activity.city);
      activity.itemNames = CityRepository.getDistricts(activity.city);
      // At the next level the tapped position indexes areas, not itemNames, so the two lists
      // loaded here are expected to line up row for row.
      activity.areas = CityRepository.getAreas(activity.city);
      activity.level = 2;
    } else {
      // Reached for level 2 or any other value.
      WeatherStore.addArea(activity, activity.areas.get(position).getId());
      activity.finish();
    }
    // Runs after every branch, including the finishing one, so the adapter redraws and the list
    // jumps to the top for the new level.
    activity.nameAdapter.notifyDataSetChanged();
    activity.listView.setSelection(0);
  }
}
