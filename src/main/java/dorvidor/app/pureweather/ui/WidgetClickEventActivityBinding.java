/*
 * Wires the widget click event screen's three hot-spot rows. For each id it finds the required
 * view and casts it into the activity's field. It then attaches a debounced listener that calls
 * the matching handler and keeps the view for later. unbind reverses this by clearing the activity
 * fields, removing the listeners and dropping references, and it expects to run once after
 * construction.
 */
package dorvidor.app.pureweather.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import dorvidor.app.pureweather.R;

public class WidgetClickEventActivityBinding implements Unbinder{
    protected WidgetClickEventActivity target;

    private View timeSpotView;
    private View dateSpotView;
    private View otherSpotView;

    protected WidgetClickEventActivityBinding(final WidgetClickEventActivity target, Finder finder, Object source) {
        this.target = target;

        View view;
        // findRequiredView fails if the id is missing from source. The description string is only
        // used to name the field and method in that failure.
        view = finder.findRequiredView(source, R.id.item_time_spot, "field 'mTimeSpotItem' and method 'onTimeSpotItemClick'");
        target.mTimeSpotItem = finder.castView(view, R.id.item_time_spot, "field 'mTimeSpotItem'");
        this.timeSpotView = view;
        // Each listener gets this binding and the target, and calls only the matching on…ItemClick
        // handler.
        view.setOnClickListener(new TimeSpotClickListener(this, target));
        view = finder.findRequiredView(source, R.id.item_date_spot, "field 'mDateSpotItem' and method 'onDateSpotItemClick'");
        target.mDateSpotItem = finder.castView(view, R.id.item_date_spot, "field 'mDateSpotItem'");
        this.dateSpotView = view;
        view.setOnClickListener(new DateSpotClickListener(this, target));
        view = finder.findRequiredView(source, R.id.item_other_spot, "field 'mOtherSpotItem' and method 'onOtherSpotItemClick'");
        target.mOtherSpotItem = finder.castView(view, R.id.item_other_spot, "field 'mOtherSpotItem'");
        this.otherSpotView = view;
        view.setOnClickListener(new OtherSpotClickListener(this, target));
    }

    @Override
    public void unbind() {
        // After unbind, the activity's three row fields are null, so code that reads them later
        // must expect null.
        target.mTimeSpotItem = null;
        target.mDateSpotItem = null;
        target.mOtherSpotItem = null;
        // The listeners are detached so the views no longer hold listeners that point back to the
        // activity.
        timeSpotView.setOnClickListener(null);
        timeSpotView = null;
        dateSpotView.setOnClickListener(null);
        dateSpotView = null;
        otherSpotView.setOnClickListener(null);
        otherSpotView = null;
        target = null;
    }
}
