/*
 * Shows saved locations as RecyclerView rows built from two parallel lists: cities holds Area
 * objects and temperatures holds strings at the same indexes. RecyclerView calls
 * onCreateViewHolder and onBindViewHolder, which hand off to createHolder and bindViewHolder. Each
 * bound row gets an ItemClickListener that reports its position to the listener set through
 * setOnPositionClickListener. addCity and removeCity change both lists together and notify the
 * view, which keeps the indexes aligned.
 */
package dorvidor.app.pureweather.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.model.Area;

import java.util.ArrayList;

public class LocationManageAdapter extends RecyclerView.Adapter {
   private ArrayList cities;
   private ArrayList temperatures;
   private LayoutInflater inflater;
   OnPositionClickListener listener;

   public LocationManageAdapter(Context context, ArrayList cities, ArrayList temperatures) {
      this.inflater = LayoutInflater.from(context);
      this.cities = cities;
      this.temperatures = temperatures;
   }

   public LocationViewHolder createHolder(ViewGroup parent, int viewType) {
      View view = this.inflater.inflate(R.layout.item_location_manage, parent, false);
      return new LocationViewHolder(this, view);
   }

   @Override
   public int getItemCount() {
      return this.cities.size();
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      this.bindViewHolder((LocationViewHolder)holder, position);
   }

   public void addCity(Area area) {
      this.cities.add(area);
      // A new city has no reading yet, so this placeholder keeps both lists the same length; once
      // bound it shows as N/A°.
      this.temperatures.add("N/A");
      this.notifyItemInserted(this.cities.size() - 1);
   }

   public void bindViewHolder(LocationViewHolder holder, int position) {
      holder.areaView.setText(((Area)this.cities.get(position)).getName());
      holder.cityView.setText(((Area)this.cities.get(position)).getCity());
      holder.provinceView.setText(((Area)this.cities.get(position)).getProvince());
      // Adding a char to a String concatenates, so "23" shows as "23°".
      holder.tempView.setText((String)this.temperatures.get(position) + '°');
      holder.itemView.setOnClickListener(new ItemClickListener(this, holder));
   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return this.createHolder(parent, viewType);
   }

   public void removeCity(int position) {
      this.cities.remove(position);
      this.temperatures.remove(position);
      this.notifyItemRemoved(position);
   }

   public void setData(ArrayList cities, ArrayList temperatures) {
      this.cities = cities;
      this.temperatures = temperatures;
   }

   public void setOnPositionClickListener(OnPositionClickListener listener) {
      this.listener = listener;
   }
}
