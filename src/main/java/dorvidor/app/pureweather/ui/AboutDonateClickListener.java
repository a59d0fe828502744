/*
 * Forwards a debounced click on its view to the about screen's onDonateItemClick. The binder and
 * activity given at construction are stored, and doClick makes only that one call.
 */
package dorvidor.app.pureweather.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AboutDonateClickListener extends DebouncingOnClickListener {
    final AboutInfoActivityBinder holder;

    final AboutInfoActivity activity;

    AboutDonateClickListener(AboutInfoActivityBinder holder, AboutInfoActivity target) {
        this.holder = holder;
        this.activity = target;
    }

    @Override
    public void doClick(View view) {
        this.activity.onDonateItemClick();
    }
}
