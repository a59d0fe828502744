/*
 * Takes red, green and blue from the reported colour and keeps the dialog's current alpha. It then
 * refreshes both sliders, the preview and the hex field from the combined colour.
 */
package dorvidor.app.pureweather.widget;

import android.graphics.Color;

class RgbChangeListener implements ColorListener {
    final HSVColorPickerDialog dialog;

    RgbChangeListener(HSVColorPickerDialog dialog) {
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

        this.dialog.valueSlider.update(dialog.color, true, true);
        this.dialog.alphaSlider.update(dialog.color, true, true);
        this.dialog.previewView.setBackgroundColor(this.dialog.color);
        this.dialog.hexInput.setText(HSVColorPickerDialog.formatColor(this.dialog.color));
    }
}
