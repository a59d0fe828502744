package dorvidor.app.pureweather.ui;

import android.view.View;

import dorvidor.app.pureweather.data.local.CityRepository;
import dorvidor.app.pureweather.data.local.WeatherStore;

/**
 * Re-adds a deleted area and puts it back in the list. areaId is the id passed in by
 * SwipeDeleteCallback.
 */
class UndoDeleteClickListener implements View.OnClickListener {
    final SwipeDeleteCallback parent;

    final String areaId;

    UndoDeleteClickListener(SwipeDeleteCallback parent, String areaId) {
      this.parent = parent;
      this.areaId = areaId;
    }

    @Override
    public void onClick(View view) {
        WeatherStore.addArea(this.parent.activity, this.areaId);
        this.parent.activity.adapter.addCity(CityRepository.getArea(this.areaId));
        // A size of one means the list was empty before the undo, so the empty view is swapped
        // back for the list.
        if (this.parent.activity.areas.size() == 1) {
            this.parent.activity.emptyView.setVisibility(View.INVISIBLE);
            this.parent.activity.areaListView.setVisibility(View.VISIBLE);
        }
    }
}
