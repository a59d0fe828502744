package dorvidor.app.pureweather.ui;

import dorvidor.app.pureweather.fetch.ResultCallback;

/**
 * Forwards a weather load outcome to the activity: success means loaded, a failure carries its message.
 */
class HomeResultCallback implements ResultCallback {
    final HomeActivity home;
    HomeResultCallback(HomeActivity home){
        this.home = home;
    }
    @Override
    public void onSuccess() {
        home.onWeatherLoaded();    }

    @Override
    public void onFailure(String msg) {
        home.onWeatherLoadFailed(msg);
    }
}
