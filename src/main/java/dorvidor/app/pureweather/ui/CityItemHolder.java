/*
 * Holds the name TextView of one city row, kept in the row view's tag for reuse.
 */
package dorvidor.app.pureweather.ui;

import android.widget.TextView;

public final class CityItemHolder {
    final ChooseCityAdapter owner;

    TextView nameView;

    public CityItemHolder(ChooseCityAdapter owner) {
        this.owner = owner;
    }
}
