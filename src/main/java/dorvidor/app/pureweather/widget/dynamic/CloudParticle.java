/*
 * Holds the state for one drifting cloud circle: current and home x, y, radius, alpha, step per
 * frame, the distance it may travel to each side of home, and its direction. The renderers change
 * only x and forward after creation.
 */
package dorvidor.app.pureweather.widget.dynamic;

public class CloudParticle {

    final WeatherRenderer owner;

    int x, y, originX, radius, alpha, speed, travelRange;
    boolean forward;

    public CloudParticle(WeatherRenderer renderer,
                         int xPos, int yPos, int originXPos, int radius,
                         int alpha, int speed, int travelRange, boolean turnForward) {
        this.owner = renderer;
        this.x = xPos;
        this.y = yPos;
        this.originX = originXPos;
        this.radius = radius;
        this.alpha = alpha;
        this.speed = speed;
        this.travelRange = travelRange;
        this.forward = turnForward;
    }
}
