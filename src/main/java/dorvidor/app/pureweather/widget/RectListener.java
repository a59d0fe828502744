package dorvidor.app.pureweather.widget;

public interface RectListener {
    /**
     * Reports a rectangle as an origin plus a target width and height.
     */
    void onRectChanged(
            int originX,
            int originY,
            int targetWidth,
            int targetHeight
    );
}
