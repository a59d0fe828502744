/*
 * Supplies one text row per entry of the fragment's items. The row at selectedIndex is drawn in
 * the theme colour and every other row in grey. Both fields are read on each call, so
 * notifyDataSetChanged after selectedIndex changes moves the highlight.
 */
package dorvidor.app.pureweather.widget;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.parser.AppRefreshUtil;

class BottomListAdapter extends BaseAdapter {
    final BottomDialogFragment fragment;

    BottomListAdapter(BottomDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        // Throws unless setup has supplied a non-null array; an empty array gives an empty list.
        return fragment.items.length;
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
        BottomViewHolder viewHolder;
        if (view == null) {
            viewHolder = new BottomViewHolder(this);
            view = LayoutInflater.from(this.fragment.context).inflate(R.layout.item_bottom_dialog_list, null);
            viewHolder.label = (TextView) view.findViewById(R.id.text);
            view.setTag(viewHolder);
        } else {
            viewHolder = (BottomViewHolder) view.getTag();
        }

        viewHolder.label.setText(fragment.items[i]);

        // Both branches set a colour, so a recycled row never keeps an earlier highlight. An index
        // outside the array, such as -1, leaves every row grey.
        if (i == fragment.selectedIndex) {
            viewHolder.label.setTextColor(AppRefreshUtil.getThemeColor(fragment.context));
        } else {
            viewHolder.label.setTextColor(Color.GRAY);
        }

        return view;
    }
}
