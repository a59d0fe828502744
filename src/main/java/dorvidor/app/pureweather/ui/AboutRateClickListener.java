/*
 * Forwards a debounced click on its view to the about screen's onRateItemClick. The binder and
 * activity given at construction are stored, and doClick makes only that one call.
 */
package dorvidor.app.pureweather.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AboutRateClickListener extends DebouncingOnClickListener {
    final AboutInfoActivityBinder holder;

    final AboutInfoActivity activity;

    AboutRateClickListener(AboutInfoActivityBinder holder, AboutInfoActivity target) {
        this.holder = holder;
        this.activity = target;
    }

    @Override
    public void doClick(View view) {
        this.activity.onRateItemClick();
    }
}
