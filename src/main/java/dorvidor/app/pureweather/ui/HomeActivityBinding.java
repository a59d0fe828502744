/*
 * Binds HomeActivity's view fields and the forecast-area click as a ButterKnife Unbinder. The
 * constructor looks up each required view in source through the Finder, assigns it to a field of
 * the target, then sets a ForecastClickListener on the forecast area. unbind clears the same
 * fields and removes that listener. It must follow construction and is not meant to run twice,
 * because it reads target and forecastArea, which it leaves null.
 */
package dorvidor.app.pureweather.ui;

import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import dorvidor.app.pureweather.R;

public class HomeActivityBinding implements Unbinder {
    protected HomeActivity target;

    private View forecastArea;

    protected HomeActivityBinding(final HomeActivity target, Finder finder, Object source) {
        this.target = target;

        // Each required lookup raises an error when the id is absent from source; the quoted
        // string names the field or method for that error.
        target.mNavigationView = finder.findRequiredViewAsType(source,
                R.id.nav_view, "field 'mNavigationView'", NavigationView.class);
        target.mRealTypeTextView = finder.findRequiredViewAsType(source,
                R.id.tv_real_type, "field 'mRealTypeTextView'", TextView.class);
        target.mDate1TextView = finder.findRequiredViewAsType(source,
                R.id.tv_date1, "field 'mDate1TextView'", TextView.class);
        target.mDate2TextView = finder.findRequiredViewAsType(source,
                R.id.tv_date2, "field 'mDate2TextView'", TextView.class);
        target.mDate3TextView = finder.findRequiredViewAsType(source,
                R.id.tv_date3, "field 'mDate3TextView'", TextView.class);
        target.mDate4TextView = finder.findRequiredViewAsType(source,
                R.id.tv_date4, "field 'mDate4TextView'", TextView.class);
        target.mDate5TextView = finder.findRequiredViewAsType(source,
                R.id.tv_date5, "field 'mDate5TextView'", TextView.class);
        target.mDate6TextView = finder.findRequiredViewAsType(source,
                R.id.tv_date6, "field 'mDate6TextView'", TextView.class);
        target.mWeekArea = finder.findRequiredViewAsType(source,
                R.id.ll_week, "field 'mWeekArea'", LinearLayout.class);
        target.mDateArea = finder.findRequiredViewAsType(source,
                R.id.ll_date, "field 'mDateArea'", LinearLayout.class);
        target.mHourForecastArea = finder.findRequiredViewAsType(source,
                R.id.ll_hour_forecast, "field 'mHourForecastArea'", LinearLayout.class);
        // Only the forecast area is kept here, because unbind must later remove its listener; the
        // other views live on the target.
        forecastArea = finder.findRequiredView(source,
                R.id.ll_forecast, "method 'onForecastAreaClick'");
        forecastArea.setOnClickListener(new ForecastClickListener(this, target));
    }

    @Override
    public void unbind() {
        HomeActivity target = this.target;
        target.mNavigationView = null;
        target.mRealTypeTextView = null;
        target.mDate1TextView = null;
        target.mDate2TextView = null;
        target.mDate3TextView = null;
        target.mDate4TextView = null;
        target.mDate5TextView = null;
        target.mDate6TextView = null;
        target.mWeekArea = null;
        target.mDateArea = null;
        target.mHourForecastArea = null;
        // Removing the listener drops the view's reference to the listener, which holds this
        // binding and the activity.
        forecastArea.setOnClickListener(null);
        forecastArea = null;
        // Clearing target leaves the binding holding no activity after unbind.
        this.target = null;
    }
}
