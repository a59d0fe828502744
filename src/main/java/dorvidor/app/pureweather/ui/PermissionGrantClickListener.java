/*
 * Asks the system, when the dialog's positive button is pressed, for storage read, storage write
 * and phone-state permissions under request code 1, with owner's home as the asking activity, then
 * closes the dialog.
 */
package dorvidor.app.pureweather.ui;

import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

/**
 * Positive button of the home screen's permission explanation: requests the three permissions
 * LocationPermissionClickListener checks; the answer reaches HomeActivity.onRequestPermissionsResult.
 */
class PermissionGrantClickListener implements DialogInterface.OnClickListener {
    final LocationPermissionClickListener owner;

    PermissionGrantClickListener(LocationPermissionClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // requestPermissions returns at once and the user's answer comes later, so the dismiss
        // below never waits for it.
        ActivityCompat.requestPermissions(owner.home,
                new String[] {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE"}, 1);
        dialog.dismiss();
    }
}
