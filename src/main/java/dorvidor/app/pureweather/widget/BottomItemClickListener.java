/*
 * Handles a tap in the bottom list: it marks the row, redraws the list, schedules dismissal and
 * reports the index.
 */
package dorvidor.app.pureweather.widget;

import android.view.View;
import android.widget.AdapterView;

class BottomItemClickListener implements AdapterView.OnItemClickListener {
    final BottomDialogFragment fragment;
    final BottomListAdapter adapter;

    BottomItemClickListener(BottomDialogFragment fragment, BottomListAdapter adapter) {
        this.fragment = fragment;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int i, long l) {
        this.fragment.selectedIndex = i;
        this.adapter.notifyDataSetChanged();
        // Dismissal is posted to the view's queue, so the listener call below runs first, while
        // the dialog is still showing.
        view.post(new BottomDismissRunnable(this));
        if (this.fragment.listener != null) {
            this.fragment.listener.onSelected(i);
        }
    }
}
