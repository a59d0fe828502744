package dorvidor.app.pureweather.widget;

public interface ColorListener {
    /**
     * The colour arrives boxed as an Integer. HSVColorPickerDialog's field and sliders report each
     * move through it, and the dialog reports the colour picked with OK or default to its caller.
     */
    void onColorSelected(Integer color);
}
