/*
 * Turns a tap on the app list into a selection: the dialog closes, then its listener receives the
 * LabeledIcon at the tapped position.
 */
package dorvidor.app.pureweather.widget;

import android.view.View;
import android.widget.AdapterView;

import dorvidor.app.pureweather.model.LabeledIcon;

class AppItemClickListener implements AdapterView.OnItemClickListener {
    final AppPickerDialog dialog;

    AppItemClickListener(AppPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int i, long l) {
        // With no listener set, taps do nothing and the dialog stays open.
        if (this.dialog.selectListener != null) {
            this.dialog.dismiss();
            this.dialog.selectListener.onSpotSelected(
                    ((LabeledIcon) this.dialog.items.get(i))
            );
        }
    }
}
