/*
 * Shows ChooseCityActivity.searchResults as rows of area, city and province names. It reads the
 * activity's list on every call, so rows follow that list once the adapter is notified. getItem
 * returns null and getItemId returns 0, so callers index searchResults by position.
 */
package dorvidor.app.pureweather.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.model.Area;

class SearchResultAdapter extends BaseAdapter {
    final ChooseCityActivity activity;

    SearchResultAdapter(ChooseCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.searchResults.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        SearchResultHolder holder;
        // A row is inflated only when no recycled view is offered; its three TextViews are found
        // once and kept in a SearchResultHolder tag, so recycled rows skip findViewById.
        if (view == null) {
            view = View.inflate(activity, R.layout.item_search_location, null);
            holder = new SearchResultHolder(this);
            holder.areaView = (TextView) view.findViewById(R.id.tv_area);
            holder.cityView = (TextView) view.findViewById(R.id.tv_city);
            holder.provinceView = (TextView) view.findViewById(R.id.tv_province);
            view.setTag(holder);
        } else {
            holder = (SearchResultHolder) view.getTag();
        }
        // Every row is refilled from position i, since a recycled view may still show an earlier
        // area.
        Area area = activity.searchResults.get(i);
        holder.areaView.setText(area.getName());
        holder.cityView.setText(area.getCity());
        holder.provinceView.setText(area.getProvince());
        return view;
    }
}
