/*
 * Closes whichever dialog reports the click. AppPickerDialog uses it for its Cancel button.
 */
package dorvidor.app.pureweather.widget;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
    final AppPickerDialog dialog;

    DialogDismissListener(AppPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
