/*
 * Takes red, green and blue from the reported colour while keeping the dialog's current alpha. It
 * then updates the preview and the hex field but leaves the sliders as they are, unlike
 * RgbChangeListener.
 */
package dorvidor.app.pureweather.widget;

import android.graphics.Color;

class HueChangeListener implements ColorListener {
    final HSVColorPickerDialog dialog;

    HueChangeListener(HSVColorPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onColorSelected(Integer color) {
        int alpha = Color.alpha(this.dialog.color);
        this.dialog.color = Color.argb(
                alpha,
                Color.red(color),
                Color.green(color),
                Color.blue(color)
        );
        this.dialog.previewView.setBackgroundColor(this.dialog.color);
        this.dialog.hexInput.setText(HSVColorPickerDialog.formatColor(this.dialog.color));
    }
}
