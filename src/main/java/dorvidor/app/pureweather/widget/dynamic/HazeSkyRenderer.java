/*
 * Paints haze: a day or night background with 120 small radial gradient ovals drifting right and
 * wrapping back to the left. initResources picks the gradient colors and background by the current
 * day flag and rebuilds the particles for the current size, at construction and on each resize.
 * draw paints every particle with one shared GradientDrawable, logs the painting time, then
 * advances them.
 */
package dorvidor.app.pureweather.widget.dynamic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.parser.AppUtils;
import dorvidor.app.pureweather.parser.DensityUtil;
import dorvidor.app.pureweather.parser.DebugLog;

import java.util.ArrayList;
import java.util.Random;

public class HazeSkyRenderer implements WeatherRenderer {

    private int width;
    private int height;
    private boolean isDay;

    private Drawable background;
    private GradientDrawable gradient;

    private ArrayList particles;

    private HazeParticle current;

    public HazeSkyRenderer(Context context, DynamicWeatherView view) {
        this.width = view.getRenderWidth();
        this.height = view.getRenderHeight();
        initResources(context);
    }

    private int randomInRange(int begin, int end) {

        // Yields begin to end - 1, or 1 when end is below begin. Equal bounds make
        // Random.nextInt(0) throw IllegalArgumentException.
        return end < begin ? 1 : new Random().nextInt((end - begin)) + begin;
    }

    private void initResources(Context context) {

        isDay = AppUtils.isDaytime(context);
        // Day and night use different color pairs. Each particle's own alpha is then set on this
        // shared drawable just before it is drawn.
        gradient = isDay ? new GradientDrawable(GradientDrawable.Orientation.BL_TR, new int[]{
                        0x88CCA667, 0x33CCA667})
                : new GradientDrawable(GradientDrawable.Orientation.BL_TR, new int[]{
                        0x55D4BA3F, 0x22D4BA3F});
        gradient.setShape(GradientDrawable.OVAL);
        gradient.setGradientType(GradientDrawable.RADIAL_GRADIENT);

        background = isDay ? context.getResources().getDrawable(R.drawable.haze_sky_day)
                : context.getResources().getDrawable(R.drawable.haze_sky_night);
        background.setBounds(0, 0, width, height);

        particles = new ArrayList();
        initParticles(context);
    }

    private void initParticles(Context context) {

        // Each particle gets a size from dpToPx of 3 to 6 dp, a speed of 1..2 px per frame and
        // alpha 180..254.
        for (int i = 0; i < 120; ++i) {
            // Positions are drawn from 1 to width - 1 and 1 to height - 1, so the particles start
            // spread over the whole view.
            HazeParticle hazeParticle = new HazeParticle(this,
                    randomInRange(1, width),
                    randomInRange(1, height),
                    randomInRange(DensityUtil.dpToPx(context, 3.0f), DensityUtil.dpToPx(context, 6.0f)),
                    randomInRange(1, 3),
                    randomInRange(180, 255));
            particles.add(hazeParticle);
        }
    }

    private void clearCanvas(Canvas canvas) {

        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
    }

    @Override
    public int getEndColor() {
        return isDay ? R.color.haze_sky_day_end : R.color.haze_sky_night_end;
    }

    @Override
    public void onResize(Context context, int newWidth, int newHeight) {
        this.width = newWidth;
        this.height = newHeight;
        initResources(context);
    }

    @Override
    public void draw(Canvas canvas) {

        // The timestamp covers only clearing and painting, not the movement pass, so the logged
        // figure is the drawing cost of one frame.
        long stamp = System.currentTimeMillis();
        clearCanvas(canvas);
        background.draw(canvas);

        for (int i = 0; i < particles.size(); ++i) {
            current = (HazeParticle) particles.get(i);
            gradient.setBounds(current.x,
                    current.y,
                    current.x + current.size,
                    current.y + current.size);
            // The gradient radius is size/2.2, a little under half the square, so each oval fades
            // out close to its edge.
            gradient.setGradientRadius(current.size / 2.2f);
            gradient.setAlpha(current.alpha);
            gradient.draw(canvas);
        }

        DebugLog.log("spend:" + (System.currentTimeMillis() - stamp) + "ms");
        // particles drift right and wrap around to the left edge
        for (int i = 0; i < particles.size(); ++i) {
            current = (HazeParticle) particles.get(i);
            // Once x passes the width it restarts at -size, fully off the left edge, and slides
            // back in. For example, with width 1080, x 1079 and speed 2, x becomes 1081, which is
            // greater than 1080, so it is reset to -size.
            if ((current.x += current.speed) > width) {
                current.x = -current.size;
            }
        }
    }
}
