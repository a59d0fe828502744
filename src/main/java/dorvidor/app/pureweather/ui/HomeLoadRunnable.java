/*
 * Runnable that calls HomeActivity.loadData on whatever thread or handler runs it.
 */
package dorvidor.app.pureweather.ui;

class HomeLoadRunnable implements Runnable {
    final HomeActivity activity;

    HomeLoadRunnable(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.loadData();
    }
}
