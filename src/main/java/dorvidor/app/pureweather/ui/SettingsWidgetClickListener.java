/*
 * Forwards a debounced click on its view to the settings screen's onWidgetClickEventItemClick; the
 * binder and activity are kept from construction.
 */
package dorvidor.app.pureweather.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SettingsWidgetClickListener extends DebouncingOnClickListener {
    final SettingsActivityBinder holder;

    final SettingsActivity activity;

    SettingsWidgetClickListener(SettingsActivityBinder holder, SettingsActivity target) {
        this.holder = holder;
        this.activity = target;
    }

    @Override
    public void doClick(View view) {
        this.activity.onWidgetClickEventItemClick();
    }
}
