/*
 * Holds the state for one night star: position, size, fade step, alpha and whether alpha is
 * rising. ClearSkyRenderer changes only alpha and alphaAdd after creation.
 */
package dorvidor.app.pureweather.widget.dynamic;

public class ClearSkyParticle {

    final ClearSkyRenderer owner;

    int x, y, size, speed, alpha;
    boolean alphaAdd;

    public ClearSkyParticle(ClearSkyRenderer renderer, int xPos, int yPos, int size, int speed, int alpha, boolean alphaAdd) {
        this.owner = renderer;
        this.x = xPos;
        this.y = yPos;
        this.size = size;
        this.speed = speed;
        this.alpha = alpha;
        this.alphaAdd = alphaAdd;
    }
}
