/*
 * Animates falling snow over a day or night sky. init picks the sky drawable, sizes it to the
 * view, and creates 30 randomly placed snow particles that share one radial white gradient. Each
 * draw call clears the canvas, paints the sky and draws every flake as a soft dot within its
 * square bounds. It then moves each flake down by its speed and wraps it above the top edge after
 * it leaves the bottom. onResize reruns init, re-randomising every flake.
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

public class SnowRenderer implements WeatherRenderer
{
    private int viewWidth, viewHeight;
    private Drawable background;
    private ArrayList flakes;
    private Paint paint;
    private GradientDrawable gradient;

    private SnowParticle currentFlake;

    boolean isDay;

    public SnowRenderer(Context context, DynamicWeatherView view)
    {
        this.viewWidth = view.getRenderWidth();
        this.viewHeight = view.getRenderHeight();

        init(context);
    }

    /**
     * Yields start..end-1; an inverted range returns 1, and equal bounds reach nextInt(0), which
     * throws IllegalArgumentException.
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
        // Day or night is sampled only in init, that is, at construction and on resize.
        isDay = AppUtils.isDaytime(context);
        if (isDay) {
            background = context.getResources().getDrawable(R.drawable.rain_sky_day);
        } else {
            background = context.getResources().getDrawable(R.drawable.rain_sky_night);
        }

        background.setBounds(0, 0, viewWidth, viewHeight);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(10);

        // This one drawable is re-bounded for each flake rather than one being allocated per
        // particle.
        gradient = new GradientDrawable(GradientDrawable.Orientation.BL_TR,
                new int[] { 0xffffffff, 0x00ffffff });
        gradient.setShape(GradientDrawable.OVAL);
        gradient.setGradientType(GradientDrawable.RADIAL_GRADIENT);

        flakes = new ArrayList();
        addSnowflakes(context);
    }

    private void addSnowflakes(Context context)
    {
        int numSnowFlakes = 30;

        for (int i = 0; i < numSnowFlakes; i++) {

            // Because randomInRange excludes its end, the dpToPx(1)..dpToPx(2) draw stays below
            // dpToPx(2); if those give 3 and 6, the result is 3..5.
            SnowParticle flake = new SnowParticle(this,
                    randomInRange(1, viewWidth),
                    randomInRange(1, viewHeight),
                    randomInRange(DensityUtil.dpToPx(context,15), DensityUtil.dpToPx(context,30)),
                    randomInRange(DensityUtil.dpToPx(context,1), DensityUtil.dpToPx(context,2)),
                    randomInRange(100, 170));

            flakes.add(flake);
        }
    }

    private void clearCanvas(Canvas canvas)
    {
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
    }

    @Override
    public int getEndColor() {
        if (isDay) {
            return R.color.rain_sky_day_end;
        } else {
            return R.color.rain_sky_night_end;
        }
    }

    @Override
    public void onResize(Context context, int w, int h) {
        this.viewWidth = w;
        this.viewHeight = h;
        init(context);
    }

    @Override
    public void draw(Canvas canvas)
    {
        // Clearing first stops the last frame's flakes from leaving trails.
        clearCanvas(canvas);

        background.draw(canvas);

        for (int i = 0; i < flakes.size(); i++) {

            currentFlake = (SnowParticle) flakes.get(i);

            gradient.setBounds(currentFlake.x,
                    currentFlake.y,
                    currentFlake.x + currentFlake.size,
                    currentFlake.y + currentFlake.size);
            // Size 44 gives a radius of 20, so the fade ends just inside the 22-pixel oval.
            gradient.setGradientRadius(currentFlake.size / 2.2f);
            gradient.setAlpha(currentFlake.alpha);

            gradient.draw(canvas);
        }

        for (int i = 0; i < flakes.size(); i++) {
            currentFlake = (SnowParticle)flakes.get(i);

            // Movement follows drawing, so the new position appears on the next frame.
            currentFlake.y += currentFlake.speed;

            if (currentFlake.y > viewHeight) {
                // Minus the size puts the flake's square just above the top edge, so it drifts
                // back into view.
                currentFlake.y = -currentFlake.size;
            }
        }
    }
}
