/*
 * Plain holder for one rain line's position, length, speed and alpha; owner is typed as
 * WeatherRenderer, so more than one renderer can own drops.
 */
package dorvidor.app.pureweather.widget.dynamic;

/**
 * One falling line, for both the rain and the rain-and-snow renderer. Each frame y moves down by
 * speed; the line hangs length below y.
 */
public class RainDrop {

    /**
     * The renderer that created this drop.
     */
    final WeatherRenderer owner;

    int x, y, length, speed, alpha;

    public RainDrop(WeatherRenderer renderer, int xPos, int yPos, int length, int speed, int alpha) {
        this.owner = renderer;
        this.x = xPos;
        this.y = yPos;
        this.length = length;
        this.speed = speed;
        this.alpha = alpha;
    }
}
