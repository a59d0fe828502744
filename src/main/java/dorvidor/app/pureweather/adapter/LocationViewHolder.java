/*
 * Holds one location row's four text views, looked up once when the row is inflated so
 * bindViewHolder can set area, city, province and temperature without searching the layout on
 * every bind.
 */
package dorvidor.app.pureweather.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import dorvidor.app.pureweather.R;

class LocationViewHolder extends RecyclerView.ViewHolder {
   final LocationManageAdapter adapter;
   TextView areaView;
   TextView cityView;
   TextView provinceView;
   TextView tempView;

   public LocationViewHolder(LocationManageAdapter adapter, View view) {
      super(view);
      this.adapter = adapter;
      this.areaView = (TextView)view.findViewById(R.id.tv_area);
      this.cityView = (TextView)view.findViewById(R.id.tv_city);
      this.provinceView = (TextView)view.findViewById(R.id.tv_province);
      this.tempView = (TextView)view.findViewById(R.id.tv_temp);
   }
}
