/*
 * Draws a 270-degree arc inset by its stroke width. While the refreshing flag is set, it moves the
 * start angle 10 degrees per frame and asks for the next frame from inside onDraw, so spinning
 * lasts until the flag clears.
 */
package dorvidor.app.pureweather.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

import dorvidor.app.pureweather.parser.DensityUtil;

/**
 * The spinner in RefreshableView's header: a white arc that turns while refreshing and stands
 * still while the user pulls.
 */
public class RefreshLoadingView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private boolean refreshing;
    private float angle;

    public RefreshLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(DensityUtil.dpToPx(context, 3));
    }

    public void setRefreshing(boolean refreshing) {
        // Only stores the flag; nothing redraws until something invalidates the view.
        this.refreshing = refreshing;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = paint.getStrokeWidth();
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(bounds, angle, 270, false, paint);
        if (refreshing) {
            // Modulo keeps the angle in 0..350; a full turn takes 36 frames.
            angle = (angle + 10) % 360;
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }
}
