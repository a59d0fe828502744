package dorvidor.app.pureweather.ui;

import android.view.View;

import butterknife.a.a_2;

/**
 * Forwards a click on the forecast area to HomeActivity.onForecastAreaClick.
 */
class ForecastClickListener extends a_2 {
    final HomeActivityBinding binding;
    final HomeActivity activity;

    ForecastClickListener(HomeActivityBinding binding, HomeActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void a(View view) {
        this.activity.onForecastAreaClick();
    }
}
