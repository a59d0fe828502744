/*
 * Supplies the pull-to-refresh header for the home screen and reacts to its state.
 * createHeaderView inflates the header and hands its loading view to the activity; the later
 * callbacks and RefreshRunnable rely on that view. onPullProgress resets the layout's heights.
 * Entering the refreshing state starts a weather refresh when an area is selected.
 */
package dorvidor.app.pureweather.ui;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.widget.ItemViewCallback;
import dorvidor.app.pureweather.widget.RefreshLoadingView;
import dorvidor.app.pureweather.widget.RefreshableView;

class RefreshHeaderProvider implements ItemViewCallback {
    final HomeActivity home;
    RefreshHeaderProvider(HomeActivity home){
        this.home = home;
    }
    @Override
    public View createHeaderView() {
        final View view = LayoutInflater.from(home).
                inflate(R.layout.refresh_header,null);
        // This assignment must happen before any state change, since onRefreshStateChanged and
        // RefreshRunnable dereference refreshLoadingView.
        home.refreshLoadingView = (RefreshLoadingView) view.findViewById(R.id.refresh_loading_view);
        return view;
    }

    @Override
    public boolean onPullProgress(int progressHeight) {
        // A normal height of 0 hides the header at rest, while the refreshing and arrived heights
        // return to the layout's original height on every pull.
        home.pullRefreshLayout.setRefreshNormalHeight(0);
        home.pullRefreshLayout.setRefreshingHeight(home.pullRefreshLayout.getOriginRefreshHeight());
        home.pullRefreshLayout.setRefreshArrivedStateHeight(home.pullRefreshLayout.getOriginRefreshHeight());
        return false;
    }

    @Override
    public void onRefreshStateChanged(View view, int state) {
        switch (state){
            case RefreshableView.STATE_REFRESHING:
                home.refreshLoadingView.setRefreshing(true);
                home.refreshLoadingView.invalidate();
                // TextUtils.isEmpty treats both null and an empty id as no city chosen.
                if (!TextUtils.isEmpty(home.currentArea.getId())){
                    home.refreshWeather();
                }else {
                    // Without a city, the refresh is ended here and the spinner stopped before the
                    // user is told to pick a city.
                    home.pullRefreshLayout.finishRefresh();
                    home.refreshLoadingView.setRefreshing(false);
                    home.showTip(home.getString(R.string.activity_home_tip_no_city));
                }
                break;
        }
    }
}
