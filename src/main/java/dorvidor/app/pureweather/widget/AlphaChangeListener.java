/*
 * Merges the alpha of a reported colour into the dialog's current colour and keeps its red, green
 * and blue. It then shows the result in the preview and the hex field.
 */
package dorvidor.app.pureweather.widget;

import android.graphics.Color;

class AlphaChangeListener implements ColorListener {
    final HSVColorPickerDialog dialog;

    AlphaChangeListener(HSVColorPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onColorSelected(Integer color) {
        // Only the alpha byte is taken from the argument. For example, 0x80FF0000 reported onto
        // 0xFF00FF00 gives 0x8000FF00.
        int alpha = Color.alpha(color);
        this.dialog.color = Color.argb(
                alpha,
                Color.red(this.dialog.color),
                Color.green(this.dialog.color),
                Color.blue(this.dialog.color)
        );
        this.dialog.previewView.setBackgroundColor(this.dialog.color);
        this.dialog.hexInput.setText(HSVColorPickerDialog.formatColor(this.dialog.color));
    }
}
