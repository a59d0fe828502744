/*
 * Forwards a debounced click on the other hot-spot row to the widget click event screen's
 * onOtherSpotItemClick; the binding and activity are kept from construction.
 */
package dorvidor.app.pureweather.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class OtherSpotClickListener extends DebouncingOnClickListener {
    final WidgetClickEventActivityBinding holder;

    final WidgetClickEventActivity activity;

    OtherSpotClickListener(WidgetClickEventActivityBinding holder, WidgetClickEventActivity target) {
        this.holder = holder;
        this.activity = target;
    }

    @Override
    public void doClick(View view) {
        this.activity.onOtherSpotItemClick();
    }
}
