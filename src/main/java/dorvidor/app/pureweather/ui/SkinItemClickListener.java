/*
 * Saves the tapped grid position as the current_skin preference, closes the skin dialog, and
 * refreshes the app using the fragment's stored context.
 */
package dorvidor.app.pureweather.ui;

import android.view.View;
import android.widget.AdapterView;

import dorvidor.app.pureweather.parser.AppRefreshUtil;
import dorvidor.app.pureweather.parser.PrefUtil;

class SkinItemClickListener implements AdapterView.OnItemClickListener {
  final SkinPickerFragment  owner;

  SkinItemClickListener(SkinPickerFragment owner) {
    this.owner = owner;
  }

  @Override
  public void onItemClick(AdapterView parent, View view, int position, long id) {
    PrefUtil.putInt(this.owner.context, "current_skin", position);
    this.owner.dismiss();
    // Uses the context captured in onAttach, which is still in the field after dismiss, so refresh
    // receives the host context.
    AppRefreshUtil.refresh(this.owner.context);
  }
}
