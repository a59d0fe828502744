/*
 * Caches the icon and label views of one app list row, so AppListAdapter can rebind a recycled row
 * without looking them up again.
 */
package dorvidor.app.pureweather.widget;

import android.widget.ImageView;
import android.widget.TextView;

public final class AppViewHolder {
    final AppListAdapter adapter;
    ImageView icon;
    TextView label;

    public AppViewHolder(AppListAdapter appListAdapter) {
        this.adapter = appListAdapter;
    }

}
