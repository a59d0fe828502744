/*
 * Paints rain: a day or night background plus 60 vertical white lines that fall each frame and
 * restart above the top edge. initResources rebuilds the background, paint and drops for the
 * current size and day flag, at construction and on every resize. draw paints all drops and only
 * then moves them.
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

public class RainSkyRenderer implements WeatherRenderer {

    private int width;
    private int height;
    private boolean isDay;

    private Drawable background;
    private Paint paint;
    private ArrayList raindrops;

    private RainDrop current;

    public RainSkyRenderer(Context context, DynamicWeatherView view) {

        this.width = view.getRenderWidth();
        this.height = view.getRenderHeight();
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

        isDay = AppUtils.isDaytime(context);
        background = isDay ? context.getResources().getDrawable(R.drawable.rain_sky_day)
                : context.getResources().getDrawable(R.drawable.rain_sky_night);
        background.setBounds(0, 0, width, height);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        // The 3 px stroke width sets the thickness of every drop line.
        paint.setStrokeWidth(3);

        raindrops = new ArrayList();
        initRaindrops(context);
    }

    private void initRaindrops(Context context) {

        // Each drop starts at a random position with a length from dpToPx of 9 to 15 dp, a speed
        // from dpToPx of 5 to 9 dp per frame and alpha 20..99.
        for (int i = 0; i < 60; ++i) {
            // Start positions run from 1 to width - 1 and 1 to height - 1, so the drops begin
            // scattered over the whole view rather than at the top.
            RainDrop raindrop = new RainDrop(this,
                    randomInRange(1, width),
                    randomInRange(1, height),
                    randomInRange(DensityUtil.dpToPx(context, 9.0f), DensityUtil.dpToPx(context, 15.0f)),
                    randomInRange(DensityUtil.dpToPx(context, 5.0f), DensityUtil.dpToPx(context, 9.0f)),
                    randomInRange(20, 100));

            raindrops.add(raindrop);
        }
    }

    private void clearCanvas(Canvas canvas) {

        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
    }

    @Override
    public int getEndColor() {
        // Returns a color resource id picked by the day flag from the last rebuild.
        return isDay ? R.color.rain_sky_day_end : R.color.rain_sky_night_end;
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

        for (int i = 0; i < raindrops.size(); ++i) {
            current = (RainDrop) raindrops.get(i);
            paint.setAlpha(current.alpha);
            // Each drop is a line from (x, y) down to (x, y + length). Since x never changes, the
            // drops fall straight down.
            canvas.drawLine(current.x,
                    current.y,
                    current.x,
                    current.y + current.length,
                    paint);
        }

        // drops fall down and restart above the top edge
        for (int i = 0; i < raindrops.size(); ++i) {
            current = (RainDrop) raindrops.get(i);
            current.y += current.speed;
            // Once a drop's top passes the bottom edge it restarts at -length, so it re-enters
            // from just above the top. For example, with height 1920, y 1915 and speed 12, y
            // becomes 1927, which is past 1920, so y is set to -length.
            if (current.y > height) {
                current.y = -current.length;
            }
        }
    }
}
