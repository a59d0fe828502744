/*
 * Starts a refresh from code rather than from a pull: it opens the layout's header, sets the
 * refreshing state and turns on the loading animation. refreshLoadingView must already exist when
 * this runs.
 */
package dorvidor.app.pureweather.ui;

import dorvidor.app.pureweather.widget.RefreshableView;

class RefreshRunnable implements Runnable {
    final HomeActivity home;
    RefreshRunnable(HomeActivity home){
        this.home = home;
    }
    @Override
    public void run() {
        home.pullRefreshLayout.startRefresh();
        home.pullRefreshLayout.setRefreshState(RefreshableView.STATE_REFRESHING);
        home.refreshLoadingView.setRefreshing(true);
        home.refreshLoadingView.invalidate();
    }
}
