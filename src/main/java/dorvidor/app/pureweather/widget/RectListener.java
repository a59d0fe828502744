package dorvidor.app.pureweather.widget;

public interface RectListener {
    /**
     * Reports that the visible area scrolled: the new left and top scroll positions, then the
     * previous ones.
     */
    void onRectChanged(
            int left,
            int top,
            int oldLeft,
            int oldTop
    );
}
