package dorvidor.app.pureweather.widget;

public interface ColorListener {
    /**
     * The colour arrives boxed as an Integer.
     */
    void onColorChanged(Integer color);
}
