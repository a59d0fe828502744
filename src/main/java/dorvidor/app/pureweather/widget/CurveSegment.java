/*
 * Stores four cubic coefficients and evaluates the polynomial at a point.
 */
package dorvidor.app.pureweather.widget;

/**
 * One piece of CustomWeatherCurve's spline: the cubic a + b·u + c·u² + d·u³ for u from 0 to 1.
 */
class CurveSegment {
    private final float a, b, c, d;

    CurveSegment(float a, float b, float c, float d) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
    }

    float evaluate(float u) {
        // Horner form needs three multiplies and three adds; u=0 gives a, and u=1 gives a+b+c+d.
        return ((d * u + c) * u + b) * u + a;
    }
}
