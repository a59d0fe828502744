/*
 * Maps HSVColorPickerDialog's buttons to results. Neutral closes the dialog and reports
 * defaultColor, positive reports the current colour, and negative only closes.
 */
package dorvidor.app.pureweather.widget;

import android.content.DialogInterface;

class ButtonClickListener implements DialogInterface.OnClickListener {
    final HSVColorPickerDialog dialog;

    ButtonClickListener(HSVColorPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // Reports go through dialog.listener with no null check, so a listener must be set before
        // the neutral or positive button is pressed.
        switch (which) {
            case DialogInterface.BUTTON_NEUTRAL:
                dialogInterface.dismiss();
                this.dialog.listener.onColorSelected(this.dialog.defaultColor);
                break;
            case DialogInterface.BUTTON_POSITIVE:
                this.dialog.listener.onColorSelected(this.dialog.color);
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                dialogInterface.dismiss();
                break;
            default:
                break;
        }
    }
}
