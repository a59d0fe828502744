/*
 * Holds the area, city and province TextViews of one search-result row, kept in the row view's
 * tag.
 */
package dorvidor.app.pureweather.ui;

import android.widget.TextView;

public final class SearchResultHolder {
    final SearchResultAdapter owner;

    TextView areaView;
    TextView cityView;
    TextView provinceView;

    public SearchResultHolder(SearchResultAdapter owner) {
        this.owner = owner;
    }
}
