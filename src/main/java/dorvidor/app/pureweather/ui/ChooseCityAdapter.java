package dorvidor.app.pureweather.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import dorvidor.app.pureweather.R;

/**
 * Reads activity.itemNames on every call, so list changes show once the adapter is notified.
 */
class ChooseCityAdapter extends BaseAdapter {
    final ChooseCityActivity activity;

    ChooseCityAdapter(ChooseCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.itemNames.size();
    }

    @Override
    public Object getItem(int i) {
        // getItem always returns null and getItemId always 0; callers index itemNames by
        // position instead.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        CityItemHolder holder;
        // A row is inflated only when none is passed in for reuse. Its holder caches the TextView
        // in the view tag.
        if (view == null) {
            view = View.inflate(activity, R.layout.item_location, null);
            holder = new CityItemHolder(this);
            holder.nameView = (TextView) view.findViewById(R.id.tv_name);
            view.setTag(holder);
        } else {
            holder = (CityItemHolder) view.getTag();
        }
        holder.nameView.setText(activity.itemNames.get(i));
        return view;
    }
}
