package dorvidor.app.pureweather.ui;

import dorvidor.app.pureweather.service.ResultCallback;

/**
 * Forwards a weather load outcome to the activity: done means loaded, a message means failure.
 */
class HomeResultCallback implements ResultCallback {
    final HomeActivity home;
    HomeResultCallback(HomeActivity home){
        this.home = home;
    }
    @Override
    public void onDone() {
        home.onWeatherLoaded();    }

    @Override
    public void onMessage(String msg) {
        home.onWeatherLoadFailed(msg);
    }
}
