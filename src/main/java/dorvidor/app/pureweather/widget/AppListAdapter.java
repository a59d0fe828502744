/*
 * Feeds the dialog's items list to its ListView, one row per LabeledIcon showing icon and label.
 * Rows are recycled: a new row is inflated only when the list offers no view to reuse, and its
 * child views are cached in an AppViewHolder kept as the view's tag.
 */
package dorvidor.app.pureweather.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.model.LabeledIcon;

public class AppListAdapter extends BaseAdapter {
    final AppPickerDialog dialog;

    public AppListAdapter(AppPickerDialog appPickerDialog) {
        this.dialog = appPickerDialog;
    }

    @Override
    public int getCount() {
        // Reads the dialog's list on every call, so the count follows whichever list LoadAppsTask
        // last assigned.
        return dialog.items.size();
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
        AppViewHolder appViewHolder;

        // A recycled view already carries its holder as its tag, so findViewById runs only once
        // for each row view.
        if (view == null) {
            view = View.inflate(this.dialog.context, R.layout.item_app_list, null);
            appViewHolder = new AppViewHolder(this);
            appViewHolder.icon = (ImageView) view.findViewById(R.id.app_icon);
            appViewHolder.label = (TextView) view.findViewById(R.id.app_label);
            view.setTag(appViewHolder);
        } else {
            appViewHolder = (AppViewHolder) view.getTag();
        }

        appViewHolder.icon.setImageDrawable(
                ((LabeledIcon) this.dialog.items.get(i)).icon
        );
        appViewHolder.label.setText(
                ((LabeledIcon) this.dialog.items.get(i)).label
        );

        return view;
    }
}
