/*
 * Paints an overcast sky: a day or night background plus three large, faint white circles centred
 * above the top edge that sway left and right one pixel per frame. initResources rebuilds the
 * paint, background and clouds for the current size and day flag, both at construction and on
 * every resize. draw paints the clouds first and then moves each one.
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
import dorvidor.app.pureweather.parser.DensityUtil;

import java.util.ArrayList;
import java.util.Random;

public class OvercastSkyRenderer implements WeatherRenderer {

    private int width;
    private int height;
    private boolean isDay;

    private Drawable background;
    private Paint paint;
    private ArrayList clouds;
    private CloudParticle current;

    public OvercastSkyRenderer(Context context, DynamicWeatherView view) {

        width = view.getRenderWidth();
        height = view.getRenderHeight();
        initResources(context);
    }

    /**
     * Yields begin to end - 1, or 1 when end is below begin. Equal bounds make Random.nextInt(0)
     * throw IllegalArgumentException.
     */
    private int randomInRange(int begin, int end) {

        return end < begin ? 1 : new Random().nextInt((end - begin)) + begin;
    }

    private void initResources(Context context) {

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);

        // The day flag is read only here; it selects the background and the end color but not the
        // cloud alpha.
        isDay = AppUtils.isDaytime(context);
        background = isDay ? context.getResources().getDrawable(R.drawable.overcast_sky_day)
                : context.getResources().getDrawable(R.drawable.overcast_sky_night);
        background.setBounds(0, 0, width, height);

        clouds = new ArrayList();
        initClouds(context);
    }

    private void initClouds(Context context) {

        // Cloud i has its home at i * (width / 3), its centre width/2.5 above the top, and travel
        // range (i + 1) * (width / 12). Alpha is 10..19 by day or night. With width 1200 the homes
        // are 0, 400, 800, y is -480, the radius is near 800, and the ranges are 100, 200, 300.
        for (int i = 0; i < 3; ++i) {
            CloudParticle cloud = new CloudParticle(this, (width / 3) * i,
                    -(int) (width / 2.5),
                    (width / 3) * i,
                    (int) (width / 1.5) - randomInRange(DensityUtil.dpToPx(context, 0.0f), DensityUtil.dpToPx(context, 10.0f)),
                    randomInRange(10, 20),
                    1,
                    (i + 1) * (width / 12),
                    true);
            clouds.add(cloud);
        }
    }

    private void clearCanvas(Canvas canvas) {

        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
    }

    @Override
    public int getEndColor() {
        // Returns a color resource id chosen by the day flag from the last rebuild.
        return isDay ? R.color.overcast_sky_day_end : R.color.overcast_sky_night_end;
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

        for (int i = 0; i < clouds.size(); ++i) {
            current = (CloudParticle) clouds.get(i);
            paint.setAlpha(current.alpha);
            canvas.drawCircle(current.x, current.y, current.radius, paint);
        }

        // clouds drift back and forth around their origin
        for (int i = 0; i < clouds.size(); ++i) {

            current = (CloudParticle) clouds.get(i);
            if (current.forward) {
                // The turn happens only on exact equality with originX plus or minus travelRange,
                // which the one-pixel step from an integer home always hits. For example, cloud 2
                // at width 1200 swings between 500 and 1100.
                if ((current.x += current.speed) == (current.originX + current.travelRange)) {
                    current.forward = false;
                }
            } else {
                if ((current.x -= current.speed) == (current.originX - current.travelRange)) {
                    current.forward = true;
                }
            }
        }
    }
}
