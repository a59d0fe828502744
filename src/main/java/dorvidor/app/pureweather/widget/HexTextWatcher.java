/*
 * Keeps HSVColorPickerDialog in step with typed hex text. Each edit is normalised, parsed as an
 * ARGB value and pushed to the picker, both sliders and the preview.
 */
package dorvidor.app.pureweather.widget;

import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import java.math.BigInteger;

class HexTextWatcher implements TextWatcher {
    final HSVColorPickerDialog dialog;

    HexTextWatcher(HSVColorPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        String argb = this.dialog.hexInput.getText().toString();
        // When normalising changes the text, it is written back and the cursor returned to the
        // edit start. setText re-enters this method before the rest of this pass runs.
        String newArgb = HSVColorPickerDialog.normalizeHex(argb);

        if (!argb.equals(newArgb)) {
            this.dialog.hexInput.setText(newArgb);
            this.dialog.hexInput.setSelection(start);
        }

        try {
            // BigInteger parses values above 0x7FFFFFFF, such as FF000000. intValue then keeps the
            // low 32 bits, giving the negative int Android uses for an opaque colour.
            this.dialog.color = new BigInteger(newArgb, 16).intValue();
            this.dialog.colorPicker.setColor(this.dialog.color);
            this.dialog.valueSlider.update(this.dialog.color, false, false);
            this.dialog.alphaSlider.update(this.dialog.color, true, false);
            this.dialog.previewView.setBackground(new ColorDrawable(this.dialog.color));
        } catch (Exception ignored) {

        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
