/*
 * Forwards clicks on the forecast area to HomeActivity.onForecastAreaClick, with ButterKnife's
 * debouncing base class calling doClick.
 */
package dorvidor.app.pureweather.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ForecastClickListener extends DebouncingOnClickListener {
    final HomeActivityBinding binding;
    final HomeActivity activity;

    ForecastClickListener(HomeActivityBinding binding, HomeActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        this.activity.onForecastAreaClick();
    }
}
