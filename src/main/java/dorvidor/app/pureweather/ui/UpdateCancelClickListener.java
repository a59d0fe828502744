/*
 * Negative button of the update dialog: it only dismisses the dialog and starts no download.
 */
package dorvidor.app.pureweather.ui;

import android.content.DialogInterface;

class UpdateCancelClickListener implements DialogInterface.OnClickListener {
    final UpdateCheckListener owner;

    UpdateCancelClickListener(UpdateCheckListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
