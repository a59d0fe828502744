/*
 * Caches the text view of one bottom list row, so BottomListAdapter can reuse a recycled row
 * without looking the view up again.
 */
package dorvidor.app.pureweather.widget;

import android.widget.TextView;

public final class BottomViewHolder {
    final BottomListAdapter adapter;
    public TextView label;

    public BottomViewHolder(BottomListAdapter bottomListAdapter) {
        this.adapter = bottomListAdapter;
    }

}
