/*
 * Holds the changing state of one fog circle in package-private fields, which the renderer in this
 * package reads and updates directly.
 */
package dorvidor.app.pureweather.widget.dynamic;

/**
 * One fog circle. radius grows by 1 per frame up to baseRadius + range while growing, then shrinks
 * back to baseRadius.
 */
public class FogParticle {

    final FogSkyRenderer owner;

    /**
     * The starting radius need not equal baseRadius; growing tells which way radius moves next.
     */
    int radius, baseRadius, alpha, range;
    boolean growing;

    public FogParticle(FogSkyRenderer renderer, int radius, int baseRadius, int alpha, int range, boolean growing) {
        this.owner = renderer;
        this.radius = radius;
        this.baseRadius = baseRadius;
        this.alpha = alpha;
        this.range = range;
        this.growing = growing;
    }
}
