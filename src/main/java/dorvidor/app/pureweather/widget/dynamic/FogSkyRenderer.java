/*
 * Paints a fog scene: a day or night background plus two white circles, one centred on the
 * top-left corner and one on the bottom-right, whose radius pulses one pixel per frame.
 * initResources rebuilds the paint, background and both FogParticle objects for the current size
 * and day flag, at construction and on each resize.
 */
package dorvidor.app.pureweather.widget.dynamic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.parser.AppUtils;

import java.util.ArrayList;

public class FogSkyRenderer implements WeatherRenderer {

    private int width;
    private int height;
    private boolean isDay;

    private Drawable background;
    private Paint paint;
    private FogParticle current;
    private ArrayList fogs;

    public FogSkyRenderer(Context context, DynamicWeatherView view) {

        this.width = view.getRenderWidth();
        this.height = view.getRenderHeight();
        initResources(context);
    }

    private void initResources(Context context) {

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);

        isDay = AppUtils.isDaytime(context);
        background = isDay ? context.getResources().getDrawable(R.drawable.fog_sky_day)
                : context.getResources().getDrawable(R.drawable.fog_sky_night);
        background.setBounds(0, 0, width, height);

        fogs = new ArrayList();
        initFogs();
    }

    private void initFogs() {

        // Both particles are built from identical width-derived values, so the two corner circles
        // change radius in step.
        FogParticle fog1 = new FogParticle(this,
                (int) (width * 1.0),
                (int) (width * 1.0),
                30,
                (int) (width * (1.0 / 12)),
                true);

        fogs.add(fog1);

        FogParticle fog2 = new FogParticle(this,
                (int) (width * 1.0),
                (int) (width * 1.0),
                30,
                (int) (width * (1.0 / 12)),
                true);

        fogs.add(fog2);
    }

    private void clearCanvas(Canvas canvas) {

        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
    }

    @Override
    public int getEndColor() {
        // Returns a color resource id picked by the day flag from the last rebuild.
        return isDay ? R.color.fog_sky_day_end : R.color.fog_sky_night_end;
    }

    @Override
    public void onResize(Context context, int newWidth, int newHeight) {

        width = newWidth;
        height = newHeight;
        initResources(context);
    }

    @Override
    public void draw(Canvas canvas) {

        clearCanvas(canvas);
        background.draw(canvas);

        // draw reads the list by index 0 and 1, so it needs at least two particles, which initFogs
        // always adds.
        current = (FogParticle) fogs.get(0);
        paint.setAlpha(current.alpha);
        canvas.drawCircle(0, 0, current.radius, paint);

        current = (FogParticle) fogs.get(1);
        paint.setAlpha(current.alpha);
        // The second circle is centred on the bottom-right corner, mirroring the first one at the
        // origin.
        canvas.drawCircle(width, height, current.radius, paint);

        // fog circles pulse between their base radius and base radius + range
        for (int i = 0; i < fogs.size(); ++i) {
            current = (FogParticle) fogs.get(i);
            if (current.growing) {
                // Radius changes by exactly one pixel, so once it lies between baseRadius and
                // baseRadius + range, the equality tests cannot step past either bound.
                if (++current.radius == (current.baseRadius + current.range)) {
                    current.growing = false;
                }
            } else {
                if (--current.radius == current.baseRadius) {
                    current.growing = true;
                }
            }
        }
    }
}
