/*
 * Opens the city management screen from the home activity when run, so the opening can be posted
 * or deferred.
 */
package dorvidor.app.pureweather.ui;

class OpenCityManageRunnable implements Runnable {
    final HomeActivity home;

    OpenCityManageRunnable(HomeActivity home) {
        this.home = home;
    }

    @Override
    public void run() {
        CityManageActivity.start(home);
    }
}
