/*
 * Feeds color circles to an AdapterView, one per entry in colors, and marks the circle at
 * selectedIndex as selected. getItem and getItemId return fixed values, so callers work from
 * positions.
 */
package dorvidor.app.pureweather.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.widget.CircleColorView;

public class SkinPickerAdapter extends BaseAdapter {
   private Context context;
   private int[] colors;
   private int selectedIndex;

   public SkinPickerAdapter(Context context, int[] colors, int selectedIndex) {
      this.context = context;
      this.colors = colors;
      this.selectedIndex = selectedIndex;
   }

   public int getCount() {
      return this.colors.length;
   }

   public Object getItem(int position) {
      return null;
   }

   public long getItemId(int position) {
      return 0L;
   }

   /**
    * A recycled view keeps its SkinPickerViewHolder in the view tag, so only a fresh inflate looks
    * up the CircleColorView. Color and selection are set on every call because a reused view still
    * shows its previous position.
    */
   public View getView(int position, View convertView, ViewGroup parent) {
      View view;
      SkinPickerViewHolder holder;
      if(convertView == null) {
         view = View.inflate(this.context, R.layout.item_skin_picker, null);
         holder = new SkinPickerViewHolder(this);
         holder.circleView = (CircleColorView)view.findViewById(R.id.circle_view);
         view.setTag(holder);
      } else {
         view = convertView;
         holder = (SkinPickerViewHolder)convertView.getTag();
      }

      holder.circleView.setColor(this.colors[position]);
      holder.circleView.setSelected(position == this.selectedIndex);

      return view;
   }
}
