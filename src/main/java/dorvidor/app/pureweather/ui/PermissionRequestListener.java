/*
 * On the dialog's button, requests storage read, storage write and phone-state permissions with
 * request code 0, then dismisses the dialog. The outcome arrives at the activity's permission
 * result callback.
 */
package dorvidor.app.pureweather.ui;

import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

class PermissionRequestListener implements DialogInterface.OnClickListener {
  final SettingsActivity activity;

  PermissionRequestListener(SettingsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    ActivityCompat.requestPermissions(activity,
        new String[] {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE"}, 0);
    dialog.dismiss();
  }
}
