/*
 * Handles a pick in the weather-type list dialog: it shows that weather's animation, recolors the
 * theme from the animation's end color, then closes the dialog. position indexes weatherTypes, so
 * that list must hold strings in the same order as the dialog's rows.
 */
package dorvidor.app.pureweather.ui;

import android.view.View;
import android.widget.AdapterView;

import dorvidor.app.pureweather.parser.WeatherResources;
import dorvidor.app.pureweather.widget.dynamic.WeatherRenderer;

import java.util.ArrayList;

class CityPickItemClickListener implements AdapterView.OnItemClickListener{
    final HomeActivity home;
    final ArrayList weatherTypes;
    final android.support.v7.app.AlertDialog dialog;
    CityPickItemClickListener(HomeActivity home,ArrayList weatherTypes,android.support.v7.app.AlertDialog dialog){
        this.home = home;
        this.weatherTypes = weatherTypes;
        this.dialog = dialog;
    }
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        home.showWeatherAnimation((String) weatherTypes.get(position));
        WeatherRenderer renderer = WeatherResources.
                createWeatherAnimation(home, (String) weatherTypes.get(position), home.dynamicWeatherView);
        // getEndColor yields a color resource id, so it is resolved through getResources before
        // applyThemeColor reads themeColor.
        home.themeColor = home.getResources().getColor(renderer.getEndColor());
        home.applyThemeColor();
        dialog.dismiss();
    }
}
