/*
 * Receives Accu city search results for the matching listener: the list goes to the home
 * activity's city picker dialog, and an error is shown as a tip. It reaches home through its
 * owner's field.
 */
package dorvidor.app.pureweather.ui;

import java.util.ArrayList;

import dorvidor.app.pureweather.service.CityListCallback;

class MatchAccuResultCallback implements CityListCallback{
    final MatchAccuActionListener owner;
    MatchAccuResultCallback(MatchAccuActionListener owner){
        this.owner = owner;
    }
    @Override
    public void onError(String errMsg) {
        owner.home.showTip(errMsg);
    }

    @Override
    public void onResult(ArrayList cities) {
        owner.home.showAccuCityDialog(cities);
    }
}
