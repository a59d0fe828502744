/*
 * Dialog button handler that dismisses the dialog for any button index and changes no settings.
 */
package dorvidor.app.pureweather.ui;

import android.content.DialogInterface;

class DialogCloseListener implements DialogInterface.OnClickListener {
  final SettingsActivity activity;

  DialogCloseListener(SettingsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
