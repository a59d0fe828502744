/*
 * The contract every sky renderer implements: draw one frame onto a canvas, rebuild for a new
 * size, and report an end color.
 */
package dorvidor.app.pureweather.widget.dynamic;

import android.content.Context;
import android.graphics.Canvas;

public interface WeatherRenderer {

    int getEndColor();

    void onResize(Context context, int newWidth, int newHeight);

    void draw(Canvas canvas);
}
