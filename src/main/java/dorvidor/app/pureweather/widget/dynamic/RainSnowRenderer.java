/*
 * Animates a rain-and-snow scene on a canvas. init picks a day or night sky drawable, sizes it to
 * the view, and fills two lists with 30 randomly placed rain drops and 30 snow particles. Each
 * draw call wipes the canvas, paints the sky, and strokes every drop as a vertical white line and
 * every flake as a radial white blur. It then moves each particle down by its speed and wraps it
 * back above the top once it passes the bottom. onResize reruns init, so every particle is
 * re-randomised.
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

public class RainSnowRenderer implements WeatherRenderer
{
    private int viewWidth, viewHeight;
    private Drawable background;
    private ArrayList rainDrops;
    private ArrayList snowflakes;
    private RainDrop currentRainDrop;
    private SnowParticle currentSnowflake;
    private Paint linePaint;
    private GradientDrawable flakeGradient;

    boolean isDay;

    public RainSnowRenderer(Context context, DynamicWeatherView view)
    {
        this.viewWidth = view.getRenderWidth();
        this.viewHeight = view.getRenderHeight();

        init(context);
    }

    /**
     * Returns a value from start to end - 1, so (20, 100) gives 20..99; an inverted range yields
     * 1, and end equal to start reaches nextInt(0), which throws IllegalArgumentException.
     */
    private int randomInRange(int start, int end)
    {
        if (end < start)
        {
            return 1;
        }

        return new Random().nextInt(end - start) + start;
    }

    private void init(Context context)
    {
        // Day or night is read only here, so it changes only on construction and resize, not per
        // frame.
        isDay = AppUtils.isDaytime(context);
        if (isDay) {
            background = context.getResources().getDrawable(R.drawable.rain_sky_day);
        } else {
            background = context.getResources().getDrawable(R.drawable.rain_sky_night);
        }

        // The sky covers the whole view; rerunning init on resize sets these bounds again.
        background.setBounds(0, 0, viewWidth, viewHeight);

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(Color.WHITE);
        linePaint.setStrokeWidth(3);

        // Opaque white fading to transparent white in a radial oval draws each flake as a soft
        // dot; this one drawable is re-bounded for every flake.
        flakeGradient = new GradientDrawable(GradientDrawable.Orientation.BL_TR,
                new int[] { 0xffffffff, 0x00ffffff });
        flakeGradient.setShape(GradientDrawable.OVAL);
        flakeGradient.setGradientType(GradientDrawable.RADIAL_GRADIENT);

        rainDrops = new ArrayList();
        addRaindrops(context);

        snowflakes = new ArrayList();
        addSnowflakes(context);
    }

    private void addSnowflakes(Context context)
    {
        int numSnowFlakes = 30;

        for (int i = 0; i < numSnowFlakes; i++) {

            // The start positions fall within 1..viewWidth-1 and 1..viewHeight-1, so flakes begin
            // spread over the screen rather than above it.
            SnowParticle flake = new SnowParticle(this,
                    randomInRange(1, viewWidth),
                    randomInRange(1, viewHeight),
                    randomInRange(DensityUtil.dpToPx(context,15), DensityUtil.dpToPx(context,30)),
                    randomInRange(DensityUtil.dpToPx(context,1), DensityUtil.dpToPx(context,2)),
                    randomInRange(100, 170));

            snowflakes.add(flake);
        }
    }

    private void clearCanvas(Canvas canvas)
    {
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
    }

    private void addRaindrops(Context context)
    {
        int numRaindrops = 30;

        for (int i = 0; i < numRaindrops; i++) {
            RainDrop drop = new RainDrop(this,
                                        randomInRange(1, viewWidth),
                                        randomInRange(1, viewHeight),
                                        randomInRange(DensityUtil.dpToPx(context, 9), DensityUtil.dpToPx(context, 12)),
                                        DensityUtil.dpToPx(context, 7),
                                        randomInRange(20, 100));

            rainDrops.add(drop);
        }
    }

    /**
     * Returns a color resource id for the sky's end shade, not a resolved ARGB value.
     */
    @Override
    public int getEndColor() {
        if (isDay) {
            return R.color.rain_sky_day_end;
        } else {
            return R.color.rain_sky_night_end;
        }
    }

    /**
     * Rebuilds everything through init, discarding the current particle positions.
     */
    @Override
    public void onResize(Context context, int w, int h) {
        this.viewWidth = w;
        this.viewHeight = h;
        init(context);
    }

    @Override
    public void draw(Canvas canvas)
    {
        // CLEAR mode wipes every pixel to transparent, so the previous frame's particles do not
        // smear.
        clearCanvas(canvas);

        background.draw(canvas);

        // draw rain
        for (int i = 0; i < rainDrops.size(); i++) {

            currentRainDrop = (RainDrop) rainDrops.get(i);
            // The single shared paint takes each drop's alpha just before that drop's line is
            // stroked.
            linePaint.setAlpha(currentRainDrop.alpha);
            canvas.drawLine(currentRainDrop.x, currentRainDrop.y, currentRainDrop.x, currentRainDrop.y + currentRainDrop.length, linePaint);
        }

        // draw snow
        for (int i = 0; i < snowflakes.size(); i++) {
            currentSnowflake = (SnowParticle) snowflakes.get(i);

            flakeGradient.setBounds(currentSnowflake.x,
                    currentSnowflake.y,
                    currentSnowflake.x + currentSnowflake.size,
                    currentSnowflake.y + currentSnowflake.size);
            // The radius is a little under half the square side (size 44 gives 20), so the fade
            // reaches transparency just inside the bounds.
            flakeGradient.setGradientRadius(currentSnowflake.size / 2.2f);
            flakeGradient.setAlpha(currentSnowflake.alpha);

            flakeGradient.draw(canvas);
        }

        // move raindrops
        for (int i=0; i < rainDrops.size(); i++) {
            currentRainDrop = (RainDrop) rainDrops.get(i);

            // Movement runs after drawing, so each frame shows the positions from the previous
            // step.
            currentRainDrop.y += currentRainDrop.speed;

            if (currentRainDrop.y > viewHeight) {
                // Resetting to minus the length places the whole line above the top edge (length
                // 30 spans -30 to 0), so the drop slides in rather than popping into view.
                currentRainDrop.y = -currentRainDrop.length;
            }
        }

        // move the flakes
        for (int i = 0; i < snowflakes.size(); i++) {
            currentSnowflake = (SnowParticle)snowflakes.get(i);

            currentSnowflake.y += currentSnowflake.speed;

            if (currentSnowflake.y > viewHeight) {
                // Flakes wrap the same way, using their size so the square restarts fully off
                // screen.
                currentSnowflake.y = -currentSnowflake.size;
            }
        }
    }
}
