/*
 * Handles the two buttons of a settings message dialog. Positive opens the system image picker for
 * a result, negative clears the custom home background, and both then dismiss the dialog.
 */
package dorvidor.app.pureweather.ui;

import android.content.Intent;
import android.provider.MediaStore;

import dorvidor.app.pureweather.widget.DialogButtonListener;
import dorvidor.app.pureweather.widget.MessageDialog;

class BackgroundImageDialogListener implements DialogButtonListener {
  final SettingsActivity activity;

  final MessageDialog dialog;

  BackgroundImageDialogListener(SettingsActivity activity, MessageDialog dialog) {
    this.activity = activity;
    this.dialog = dialog;
  }

  @Override
  public void onPositiveClick() {
    Intent intent = new Intent(Intent.ACTION_PICK, null);
    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
    // The picked image returns through the activity's result callback with request code 27, which
    // the activity must check for.
    activity.startActivityForResult(intent, 27);
    dialog.dismiss();
  }

  @Override
  public void onNegativeClick() {
    activity.clearCustomHomeBg();
    dialog.dismiss();
  }
}
