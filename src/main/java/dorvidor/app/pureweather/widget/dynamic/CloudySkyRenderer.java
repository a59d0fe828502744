/*
 * Paints a cloudy sky: a day or night background plus four large, faint white circles centred
 * above the top edge that sway left and right. initResources rebuilds the paint, background and
 * clouds for the current size and day flag, both at construction and on every resize. draw paints
 * the current state and then moves each cloud one step.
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

public class CloudySkyRenderer implements WeatherRenderer {

    private int width;
    private int height;
    private boolean isDay;

    private Drawable background;
    private Paint paint;
    private ArrayList clouds;
    private CloudParticle currentCloud;

    public CloudySkyRenderer(Context context, DynamicWeatherView view) {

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

        // The day flag is read only here, so a day/night change shows after the next rebuild.
        isDay = AppUtils.isDaytime(context);
        background = isDay ? context.getResources().getDrawable(R.drawable.cloudy_sky_day)
                : context.getResources().getDrawable(R.drawable.cloudy_sky_night);
        background.setBounds(0, 0, width, height);

        clouds = new ArrayList();
        initClouds(context);
    }

    private void initClouds(Context context) {

        for (int i = 0; i < 4; ++i) {

            // Day clouds get alpha 20..39 and night clouds 10..19.
            int alpha = isDay ? randomInRange(20, 40) : randomInRange(10, 20);
            // Cloud i has its home x at i * (width / 3) and its centre at -width/2.5. The radius
            // is width/1.5 minus up to dpToPx(10) pixels, so only the lower part of each circle
            // shows. With width 900 the homes are 0, 300, 600, 900, y is -360, the radius is near
            // 600, and the travel ranges are 75, 150, 225, 300.
            CloudParticle cloud = new CloudParticle(this, (width / 3) * i,
                    -(int) (width / 2.5),
                    (width / 3) * i,
                    (int) (width / 1.5) - randomInRange(DensityUtil.dpToPx(context, 0.0f), DensityUtil.dpToPx(context, 10.0f)),
                    alpha,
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
        // Returns a color resource id chosen by the day flag read at the last rebuild.
        return isDay ? R.color.cloudy_sky_day_end : R.color.cloudy_sky_night_end;
    }

    @Override
    public void onResize(Context context, int newWidth, int newHeight) {

        width = newWidth;
        height = newHeight;
        // Rebuilding replaces the cloud list, so any drift progress restarts from the home
        // positions.
        initResources(context);
    }

    @Override
    public void draw(Canvas canvas) {

        clearCanvas(canvas);
        background.draw(canvas);

        for (int i = 0; i < clouds.size(); ++i) {
            currentCloud = (CloudParticle) clouds.get(i);
            paint.setAlpha(currentCloud.alpha);
            canvas.drawCircle(currentCloud.x, currentCloud.y, currentCloud.radius, paint);
        }

        // clouds drift back and forth around their origin
        for (int i = 0; i < clouds.size(); ++i) {

            currentCloud = (CloudParticle) clouds.get(i);
            if (currentCloud.forward) {
                // The direction flips only when x lands exactly on originX plus or minus
                // travelRange. With speed 1 from an integer start at originX, every value is
                // passed, so each turn fires. For example, cloud 1 at width 900 runs from 300 up
                // to 450, back down to 150, and up again.
                if ((currentCloud.x += currentCloud.speed) == (currentCloud.originX + currentCloud.travelRange)) {
                    currentCloud.forward = false;
                }
            } else {
                if ((currentCloud.x -= currentCloud.speed) == (currentCloud.originX - currentCloud.travelRange)) {
                    currentCloud.forward = true;
                }
            }
        }
    }
}
