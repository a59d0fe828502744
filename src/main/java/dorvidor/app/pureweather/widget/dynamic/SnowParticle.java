/*
 * Plain holder for one flake's position, size, speed and alpha; owner is typed as WeatherRenderer,
 * so more than one renderer can own flakes.
 */
package dorvidor.app.pureweather.widget.dynamic;

/**
 * One gradient flake, for both the snow and the rain-and-snow renderer. Each frame y moves down by
 * speed; size is the side of its square bounds.
 */
public class SnowParticle {

    /**
     * The renderer that created this flake.
     */
    final WeatherRenderer owner;

    int x, y, size, speed, alpha;

    public SnowParticle(WeatherRenderer renderer, int xPos, int yPos, int size, int speed, int alpha) {
        this.owner = renderer;
        this.x = xPos;
        this.y = yPos;
        this.size = size;
        this.speed = speed;
        this.alpha = alpha;
    }
}
