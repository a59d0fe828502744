/*
 * Paints an animated clear sky, choosing a day or night scene from AppUtils.isDaytime whenever
 * resources are built. By day it draws a background drawable plus four translucent white circles
 * centred on the top-left corner. By night it draws the background plus 120 stars, each a radial
 * gradient oval whose alpha rises and falls every frame. Construction and onResize both rebuild
 * everything for the current size, and draw dispatches on the stored day flag.
 */
package dorvidor.app.pureweather.widget.dynamic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.parser.AppUtils;
import dorvidor.app.pureweather.parser.DensityUtil;

import java.util.ArrayList;
import java.util.Random;

public class ClearSkyRenderer implements WeatherRenderer {

    private int width;
    private int height;
    private boolean isDay;

    private Drawable background;
    private GradientDrawable gradient;

    private ArrayList particles;
    private ArrayList circles;

    private Paint paint;

    /**
     * These are scratch references reused by the draw loops; between frames they only point at the
     * last element visited.
     */
    private ClearSkyParticle currentParticle;
    private ClearSkyCircle currentCircle;

    public ClearSkyRenderer(Context context, DynamicWeatherView view) {
        this.width = view.getRenderWidth();
        this.height = view.getRenderHeight();
        initResources(context);
    }

    /**
     * Returns a value from begin to end - 1, so (1, 200) yields 1..199. If end is below begin it
     * returns 1, and if end equals begin, Random.nextInt(0) throws IllegalArgumentException.
     */
    private int randomInRange(int begin, int end) {

        return end < begin ? 1 : new Random().nextInt((end - begin)) + begin;
    }

    private void initResources(Context context) {

        // Day or night is decided only here, so the scene switches only when resources are
        // rebuilt, at construction or on resize.
        isDay = AppUtils.isDaytime(context);
        if (isDay) {
            background = context.getResources().getDrawable(R.drawable.clear_sky_day);
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(Color.WHITE);
            paint.setStyle(Paint.Style.FILL);

            initCircles();

        } else {
            // The second color has a zero alpha byte, so each radial gradient fades from opaque
            // white at the centre to transparent at its edge.
            gradient = new GradientDrawable(GradientDrawable.Orientation.BL_TR, new int[]{
                    Color.WHITE, 0xffffff
            });
            gradient.setShape(GradientDrawable.OVAL);
            gradient.setGradientType(GradientDrawable.RADIAL_GRADIENT);
            background = context.getResources().getDrawable(R.drawable.clear_sky_night);
            initParticles(context);
        }

        // Bounds use the size held at build time. With the zero size of a view that is not yet
        // laid out, the background covers nothing until onResize rebuilds it.
        background.setBounds(0, 0, width, height);
    }

    private void initCircles() {

        circles = new ArrayList();
        // Circle i gets a radius of i/5 of the width and alpha 40 - 8i. With width 1000 that gives
        // radii 200, 400, 600, 800 and alphas 32, 24, 16, 8, so the overlap is brightest near the
        // corner.
        for (int i = 1; i <= 4; ++i) {
            ClearSkyCircle circle = new ClearSkyCircle(this,
                    (int) (width * (i / 5.0)),
                    (int) (width * (i / 5.0)),
                    40 - 8 * i,
                    true);
            circles.add(circle);
        }
    }

    /**
     * Each star gets a random position, a size from dpToPx of 6 to 10 dp, speed 3 and a starting
     * alpha of 1..199, so the stars twinkle out of phase.
     */
    private void initParticles(Context context) {

        particles = new ArrayList();
        for (int i = 0; i < 120; ++i) {
            ClearSkyParticle particle = new ClearSkyParticle(this,
                    randomInRange(1, width),
                    randomInRange(1, height),
                    randomInRange(DensityUtil.dpToPx(context, 6.0f), DensityUtil.dpToPx(context, 10.0f)),
                    3,
                    randomInRange(1, 200),
                    true);
            particles.add(particle);
        }
    }

    private void drawDay(Canvas canvas) {

        // Clearing first means nothing from an earlier frame shows through when the background is
        // drawn.
        clearCanvas(canvas);
        background.draw(canvas);

        for (int i = 0; i < circles.size(); ++i) {
            currentCircle = (ClearSkyCircle) circles.get(i);
            paint.setAlpha(currentCircle.alpha);
            canvas.drawCircle(0, 0, currentCircle.radius, paint);
        }
    }

    private void drawNight(Canvas canvas) {

        clearCanvas(canvas);
        background.draw(canvas);

        for (int i = 0; i < particles.size(); ++i) {
            currentParticle = (ClearSkyParticle) particles.get(i);
            // Each star's gradient is laid out in a size-by-size square at its position. Its
            // radius is size/3.8, so the glow stays inside that square.
            gradient.setBounds(currentParticle.x,
                    currentParticle.y,
                    currentParticle.x + currentParticle.size,
                    currentParticle.y + currentParticle.size);
            gradient.setGradientRadius(currentParticle.size / 3.8f);
            // One GradientDrawable is shared by all stars, so bounds, radius and alpha must be
            // reset before each star is drawn.
            gradient.setAlpha(currentParticle.alpha);

            gradient.draw(canvas);
        }

        // stars fade in and out between fully transparent and opaque
        for (int i = 0; i < particles.size(); ++i) {
            currentParticle = (ClearSkyParticle) particles.get(i);
            // Alpha moves by speed each frame and is clamped before the direction flips. For
            // example, 253 + 3 = 256 is set to 255 and the star starts fading, and a later 2 - 3 =
            // -1 becomes 0 and it brightens again. This update runs after painting, so each frame
            // shows the previous step's alphas.
            if (currentParticle.alphaAdd) {
                currentParticle.alpha += currentParticle.speed;
                if (currentParticle.alpha >= 255) {
                    currentParticle.alpha = 255;
                    currentParticle.alphaAdd = false;
                }
            } else {
                currentParticle.alpha -= currentParticle.speed;
                if (currentParticle.alpha <= 0) {
                    currentParticle.alpha = 0;
                    currentParticle.alphaAdd = true;
                }
            }
        }
    }

    private void clearCanvas(Canvas canvas) {

        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
    }

    @Override
    public int getEndColor() {
        // Returns a color resource id, not a resolved color, picked by the same day flag as the
        // scene.
        return isDay ? R.color.clear_sky_day_end : R.color.clear_sky_night_end;
    }

    @Override
    public void onResize(Context context, int newWidth, int newHeight) {
        // The size is stored before initResources because the circles, stars and background bounds
        // are all derived from it.
        this.width = newWidth;
        this.height = newHeight;
        initResources(context);
    }

    @Override
    public void draw(Canvas canvas) {
        if (isDay) {
            drawDay(canvas);
        } else {
            drawNight(canvas);
        }
    }
}
