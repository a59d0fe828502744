/*
 * Forwards a debounced click on the date hot-spot row to the widget click event screen's
 * onDateSpotItemClick; the binding and activity are kept from construction.
 */
package dorvidor.app.pureweather.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class DateSpotClickListener extends DebouncingOnClickListener {
    final WidgetClickEventActivityBinding holder;

    final WidgetClickEventActivity activity;

    DateSpotClickListener(WidgetClickEventActivityBinding holder, WidgetClickEventActivity target) {
        this.holder = holder;
        this.activity = target;
    }

    @Override
    public void doClick(View view) {
        this.activity.onDateSpotItemClick();
    }
}
