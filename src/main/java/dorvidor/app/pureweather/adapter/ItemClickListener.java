/*
 * Passes a row click to the adapter's OnPositionClickListener, reading the holder's position at
 * click time so rows that moved since binding report their current index.
 */
package dorvidor.app.pureweather.adapter;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
   final LocationManageAdapter adapter;
   final LocationViewHolder holder;

   ItemClickListener(LocationManageAdapter adapter, LocationViewHolder holder) {
      this.adapter = adapter;
      this.holder = holder;
   }

   @Override
   public void onClick(View view) {
      if(this.adapter.listener != null) {
         this.adapter.listener.onPositionClick(this.holder.getAdapterPosition());
      }

   }
}
