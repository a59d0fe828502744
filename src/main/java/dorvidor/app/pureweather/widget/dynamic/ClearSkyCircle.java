/*
 * Holds the mutable state for one daytime clear-sky circle: current and base radius, alpha and a
 * growth direction flag, kept for ClearSkyRenderer.
 */
package dorvidor.app.pureweather.widget.dynamic;

public class ClearSkyCircle {

    final ClearSkyRenderer owner;

    int radius, baseRadius, alpha;
    boolean growing;

    public ClearSkyCircle(ClearSkyRenderer renderer, int radius, int baseRadius, int alpha, boolean growing) {
        this.owner = renderer;
        this.radius = radius;
        this.baseRadius = baseRadius;
        this.alpha = alpha;
        this.growing = growing;
    }
}
