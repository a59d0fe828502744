/*
 * Forwards a click on the status bar display row to the activity's
 * onStatusBarDisplayStyleItemClick, through ButterKnife's debouncing listener, which filters rapid
 * repeat clicks before doClick runs.
 */
package dorvidor.app.pureweather.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class StatusBarDisplayClickListener extends DebouncingOnClickListener {
    final SettingsActivityBinder owner;
    final SettingsActivity target;

    StatusBarDisplayClickListener(SettingsActivityBinder owner, SettingsActivity target) {
        this.owner = owner;
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        target.onStatusBarDisplayStyleItemClick();
    }
}
