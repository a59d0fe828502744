package dorvidor.app.pureweather.ui;

import android.view.View;

import dorvidor.app.pureweather.data.local.CityRepository;
import dorvidor.app.pureweather.data.local.WeatherStore;

/**
 * Re-adds a deleted area and puts it back in the list. cityName holds the area id passed in by
 * SwipeDeleteCallback.
 */
class UndoDeleteClickListener implements View.OnClickListener {
    final SwipeDeleteCallback parent;

    final String cityName;

    UndoDeleteClickListener(SwipeDeleteCallback parent, String cityName) {
      this.parent = parent;
      this.cityName = cityName;
    }

    @Override
    public void onClick(View view) {
        WeatherStore.addArea(this.parent.activity, this.cityName);
        this.parent.activity.adapter.addCity(CityRepository.getArea(this.cityName));
        // A size of one means the list was empty before the undo, so the empty view is swapped
        // back for the list.
        if (this.parent.activity.areas.size() == 1) {
            this.parent.activity.emptyView.setVisibility(View.INVISIBLE);
            this.parent.activity.areaListView.setVisibility(View.VISIBLE);
        }
    }
}
