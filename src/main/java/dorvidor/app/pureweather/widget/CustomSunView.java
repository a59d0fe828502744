/*
 * Draws a sunrise-to-sunset dial: a dashed semicircle that grows in from the left, a small sun
 * circle on it at the current time's place, a filled shade under it, and sunrise and sunset labels
 * along the bottom. setSunTime maps the current time to targetProgress on a 0 to 500 scale. onDraw
 * then moves two counters each frame, currentProgress by 6 toward the target and drawnProgress by
 * 7 toward 500, and requests frames until both finish. onMeasure must run before onDraw, since it
 * sets the size and builds arcRect; reset zeroes both counters to replay the animation.
 */
package dorvidor.app.pureweather.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.parser.DensityUtil;

import java.util.Calendar;

public class CustomSunView extends View
{
    private Paint arcPaint;
    private Paint shadowPaint;
    private Paint circlePaint;
    private Context context;
    /**
     * Sun position on the 0 to maxProgress scale, stepped each frame toward targetProgress.
     */
    private float currentProgress;
    /**
     * Length of the dashed arc on the same scale, an int stepped by 7 per frame and capped at
     * maxProgress.
     */
    private int drawnProgress;
    private Paint leftTextPaint;
    /**
     * 500 stands for the full 180 degrees of the dial on both counters.
     */
    private float maxProgress;
    private Paint rightTextPaint;
    private int width;
    private int height;
    private RectF arcRect;
    /**
     * currentProgress mapped to 0 to 180 degrees, recomputed on every draw.
     */
    private float sunAngle;
    private float arcSweep;
    private float sunRadius;
    private String sunriseTime;
    private String sunsetTime;
    /**
     * Set only by setSunTime, and 0 until it is called.
     */
    private float targetProgress;
    private float textMargin;

    public CustomSunView(Context context)
    {
        this(context, null, 0);
    }

    public CustomSunView(Context context, AttributeSet attributeSet)
    {
        this(context, attributeSet, 0);
    }

    public CustomSunView(Context context, AttributeSet attributeSet, int defStyleAttr)
    {
        super(context, attributeSet, defStyleAttr);
        this.maxProgress = 500.0F;
        this.currentProgress = 0.0F;
        this.drawnProgress = 0;
        this.sunAngle = 0.0F;
        this.arcSweep = 0.0F;
        this.sunRadius = 0.0F;
        this.context = context;
        initPaints(context);
    }

    private void initPaints(Context context)
    {
        this.arcPaint = new Paint();
        this.arcPaint.setStyle(Paint.Style.STROKE);
        // Dashes are 8 dp drawn then 8 dp blank, with a phase of 1.
        DashPathEffect dashPathEffect = new DashPathEffect(new float[] { DensityUtil.dpToPx(context, 8.0F), DensityUtil.dpToPx(context, 8.0F) }, 1.0F);
        this.arcPaint.setPathEffect(dashPathEffect);
        this.arcPaint.setStrokeWidth(DensityUtil.dpToPx(context, 1.0F));
        this.arcPaint.setAntiAlias(true);
        this.arcPaint.setColor(getResources().getColor(R.color.sun_arc_paint_color));
        this.shadowPaint = new Paint();
        this.shadowPaint.setColor(getResources().getColor(R.color.sun_shadow_paint_color));
        this.shadowPaint.setStrokeWidth(0.0F);
        this.shadowPaint.setAntiAlias(true);
        this.shadowPaint.setStyle(Paint.Style.FILL);
        this.circlePaint = new Paint();
        this.circlePaint.setStyle(Paint.Style.STROKE);
        this.circlePaint.setStrokeWidth(DensityUtil.dpToPx(context, 1.0F));
        this.circlePaint.setAntiAlias(true);
        // The sun circle's radius is 10 dp.
        this.sunRadius = DensityUtil.dpToPx(context, 10.0F);
        this.circlePaint.setColor(getResources().getColor(R.color.white));
        this.leftTextPaint = new Paint();
        this.leftTextPaint.setAntiAlias(true);
        this.leftTextPaint.setTextSize(DensityUtil.dpToPx(this.context, 12.0F));
        this.leftTextPaint.setColor(Color.WHITE);
        this.leftTextPaint.setTextAlign(Paint.Align.LEFT);
        this.rightTextPaint = new Paint();
        this.rightTextPaint.setAntiAlias(true);
        this.rightTextPaint.setTextSize(DensityUtil.dpToPx(this.context, 12.0F));
        this.rightTextPaint.setColor(Color.WHITE);
        this.rightTextPaint.setTextAlign(Paint.Align.RIGHT);
        this.textMargin = DensityUtil.dpToPx(context, 5.0F);
    }

    /**
     * Returns today's time in millis with the given hour and minute and zero seconds and millis.
     * Non-numeric parts throw NumberFormatException.
     */
    private long parseTimeMillis(String hour, String minute)
    {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hour));
        calendar.set(Calendar.MINUTE, Integer.parseInt(minute));
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    private void updateArcRect()
    {
        // The square spans 10% to 90% of the width on both axes, so with height width/2 its centre
        // lies on the bottom edge and only the upper half shows. Example: width 400 gives (40, 40,
        // 360, 360), radius 160, centre (200, 200).
        this.arcRect = new RectF(0.1F * this.width, 0.1F * this.width, 0.9F * this.width, 0.9F * this.width);
    }

    public void reset()
    {
        // targetProgress is kept, so the replay heads for the same sun position.
        this.drawnProgress = 0;
        this.currentProgress = 0.0F;
        postInvalidate();
    }

    public void setSunTime(String sunrise, String sunset)
    {
        // Visibility is set only for non-empty input; empty input leaves visibility unchanged and
        // uses 00:00 for both times.
        if (!TextUtils.isEmpty(sunrise) && !TextUtils.isEmpty(sunset))
        {
            this.sunriseTime = sunrise;
            this.sunsetTime = sunset;
            setVisibility(View.VISIBLE);
        }
        else
        {
            this.sunriseTime = "00:00";
            this.sunsetTime = "00:00";
        }

        // Each time needs an hour and a minute split by a colon; with no colon the [1] index
        // throws.
        String[] sunriseParts = sunriseTime.split(":");
        String[] sunsetParts = this.sunsetTime.split(":");
        long sunriseMillis = parseTimeMillis(sunriseParts[0], sunriseParts[1]);
        long sunsetMillis = parseTimeMillis(sunsetParts[0], sunsetParts[1]);
        long nowMillis = Calendar.getInstance().getTimeInMillis();
        // Example: sunrise 06:00, sunset 18:00, now 09:00 gives 500 * 3/12 = 125.
        if ((nowMillis > sunriseMillis) && (nowMillis < sunsetMillis))
        {
            this.targetProgress = (this.maxProgress * ((float) (nowMillis - sunriseMillis) / (float) (sunsetMillis - sunriseMillis)));
            return;
        }
        if (nowMillis < sunriseMillis)
        {
            this.targetProgress = 0.0F;
            return;
        }
        // With 00:00 for both times, any moment after midnight lands here, so the sun sits at the
        // end of the dial.
        if (nowMillis > sunsetMillis)
        {
            this.targetProgress = this.maxProgress;
            return;
        }
        // Reached when now equals sunrise or sunset to the millisecond, or when sunset is earlier
        // than sunrise and now falls between them.
        this.targetProgress = 0.0F;
    }

    protected void onDraw(Canvas canvas)
    {
        // Example: drawnProgress 250 gives a sweep of 90 degrees.
        this.arcSweep = (180.0F * (this.drawnProgress / this.maxProgress));
        // Android measures angles clockwise from the right, so starting at 180 puts the arc's
        // start at the left end and sweeps it over the top.
        canvas.drawArc(this.arcRect, 180.0F, this.arcSweep, false, this.arcPaint);
        // Labels share a baseline textMargin above the bottom and sit 4 margins (20 dp) in from
        // the arc ends; left and right alignment keeps each label inside its end.
        canvas.drawText(String.format(this.context.getString(R.string.custom_sun_view_str_sunrise), this.sunriseTime), this.arcRect.left + 4.0F * this.textMargin, this.height - this.textMargin, this.leftTextPaint);
        canvas.drawText(String.format(this.context.getString(R.string.custom_sun_view_str_sunset), this.sunsetTime), this.arcRect.right - 4.0F * this.textMargin, this.height - this.textMargin, this.rightTextPaint);
        this.sunAngle = (180.0F * (this.currentProgress / this.maxProgress));
        if (this.sunAngle > 180.0F) {
            this.sunAngle = 180.0F;
        }
        // The sun's y uses height as the arc's centre line, which matches arcRect's centre only
        // when height is width/2, the default from onMeasure.
        if (this.sunAngle == 0.0F) {
            canvas.drawCircle(this.arcRect.left, this.height, this.sunRadius, this.circlePaint);
        } else {
            float offsetY = (float) (Math.sin(Math.toRadians(this.sunAngle)) * this.arcRect.width() / 2.0);
            // offsetY is r sin(angle) and offsetX is r cos(angle), so the sun sits on the arc; at
            // 90 degrees offsetX is about 0 and the sun is at the top.
            float offsetX = (float) (offsetY / Math.tan(Math.toRadians(this.sunAngle)));
            canvas.drawCircle(this.width / 2 - offsetX, this.height - offsetY, this.sunRadius, this.circlePaint);
        }
        float startAngle = 180.0F - this.sunAngle;
        float sweepAngle = 2.0F * this.sunAngle;
        // The sweep runs from the sun's mirror point below the centre line to the sun itself, so
        // the filled segment's chord is vertical at the sun's x and the shade covers the part of
        // the half disc left of the sun.
        canvas.drawArc(this.arcRect, startAngle, sweepAngle, false, this.shadowPaint);
        // Frames continue while the sun is short of its target or the arc is under 180 degrees;
        // each step is clamped so both stop exactly at their ends. Example: target 125 takes 21
        // frames for the sun (126 clamped to 125) and the arc takes 72 (504 clamped to 500).
        if ((this.currentProgress < this.targetProgress) || (this.arcSweep < 180.0D))
        {
            this.currentProgress = (6.0F + this.currentProgress);
            if (this.currentProgress > this.targetProgress) {
                this.currentProgress = this.targetProgress;
            }
            this.drawnProgress = (7 + this.drawnProgress);
            if (this.drawnProgress > this.maxProgress) {
                this.drawnProgress = (int)this.maxProgress;
            }
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    /**
     * Width defaults to 100 dp and height to half the width; EXACTLY takes the given size and
     * AT_MOST caps the default.
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        this.width = 0;
        int mode = View.MeasureSpec.getMode(widthMeasureSpec);
        int size = View.MeasureSpec.getSize(widthMeasureSpec);
        if (mode == MeasureSpec.EXACTLY) {
            this.width = size;
        }
        else
        {
            this.width = DensityUtil.dpToPx(this.context, 100.0F);
            if (mode == MeasureSpec.AT_MOST) {
                this.width = Math.min(this.width, size);
            }
        }
        this.height = 0;
        mode = View.MeasureSpec.getMode(heightMeasureSpec);
        size = View.MeasureSpec.getSize(heightMeasureSpec);
        if (mode == MeasureSpec.EXACTLY) {
            this.height = size;
        }
        else
        {
            this.height = (this.width / 2);
            if (mode == MeasureSpec.AT_MOST) {
                this.height = Math.min(this.height, size);
            }
        }
        setMeasuredDimension(this.width, this.height);
        // arcRect is rebuilt after every measure, so onDraw uses the latest width.
        updateArcRect();
    }
}
