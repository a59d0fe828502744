/*
 * Plain holder for one haze speck's position, size, speed and alpha, kept in package-private
 * fields that the haze renderer updates directly.
 */
package dorvidor.app.pureweather.widget.dynamic;

/**
 * One haze speck. Each frame x moves right by speed; y, size and alpha stay fixed.
 */
public class HazeParticle {

    final HazeSkyRenderer owner;

    /**
     * speed is the distance added to x each frame.
     */
    int x, y, size, speed, alpha;

    public HazeParticle(HazeSkyRenderer renderer, int xPos, int yPos, int size, int speed, int alpha) {
        this.owner = renderer;
        this.x = xPos;
        this.y = yPos;
        this.size = size;
        this.speed = speed;
        this.alpha = alpha;
    }
}
