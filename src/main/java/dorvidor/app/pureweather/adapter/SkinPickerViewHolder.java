/*
 * Stored in a skin picker row's tag so that SkinPickerAdapter.getView can reuse its
 * CircleColorView.
 */
package dorvidor.app.pureweather.adapter;

import dorvidor.app.pureweather.widget.CircleColorView;

public final class SkinPickerViewHolder {
   final SkinPickerAdapter adapter;
   CircleColorView circleView;

   public SkinPickerViewHolder(SkinPickerAdapter adapter) {
      this.adapter = adapter;
   }
}
