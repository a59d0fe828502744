/*
 * Negative button of the permission dialog: it closes the dialog and nothing else, so
 * onPermissionsGranted is not reached on this path.
 */
package dorvidor.app.pureweather.ui;

import android.content.DialogInterface;

class PermissionDismissListener implements DialogInterface.OnClickListener {
    final LocationPermissionClickListener owner;

    PermissionDismissListener(LocationPermissionClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
