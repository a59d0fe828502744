/*
 * Opens the HSV colour dialog at half-transparent red and drives the value slider, colour picker,
 * alpha slider and hex field one after another. The hex field is read after each step to show that
 * all of them edit one shared colour.
 */
package dorvidor.app.pureweather.widget;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.View;

import dorvidor.app.pureweather.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class HSVColorPickerDialogTest extends AppTest {

    private String touch(HSVColorPickerDialog dialog, View control, float x, float y) {
        // The control is 360 wide, so x lands at the same fraction across it. For example, x 180
        // is halfway, and half of FF rounds to 80, which turns 0x80FF0000 into 80800000.
        control.layout(0, 0, 360, 100);
        control.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        return dialog.hexInput.getText().toString();
    }

    /**
     * Each control changes only its own part of the colour, and the hex field moves the others.
     */
    @Test
    public void eachControlKeepsWhatTheOthersSet() {
        HSVColorPickerDialog dialog = new HSVColorPickerDialog(RuntimeEnvironment.getApplication(), 0x80FF0000, 0, null);
        assertEquals("80800000", touch(dialog, dialog.valueSlider, 180, 50));
        assertEquals("80008000", touch(dialog, dialog.colorPicker, 120, 0));
        assertEquals("FF008000", touch(dialog, dialog.alphaSlider, 360, 50));
        // Black keeps the slider's hue, so bringing the value back restores green.
        assertEquals("FF000000", touch(dialog, dialog.valueSlider, 0, 50));
        assertEquals("FF00FF00", touch(dialog, dialog.valueSlider, 360, 50));

        dialog.hexInput.setText("ff0000fg");
        // The invalid g is dropped and the text upper-cased.
        assertEquals("FF0000F", dialog.hexInput.getText().toString());
        dialog.hexInput.setText("FF0000FF");
        assertEquals("FF000080", touch(dialog, dialog.valueSlider, 180, 50));
    }
}
