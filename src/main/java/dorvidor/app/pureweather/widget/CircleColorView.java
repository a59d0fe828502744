/*
 * Draws a colour swatch as a filled circle, with a white ring and a centre dot when selected. The
 * circle is centred and its radius is half the measured height, so a view wider than tall leaves
 * side margins. onMeasure stores width and height for onDraw to use. setColor and setSelected only
 * store values and do not redraw, so a caller must invalidate. The paint's colour is reset from
 * the color field on every draw, and color is 0 until setColor is called.
 */
package dorvidor.app.pureweather.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import dorvidor.app.pureweather.parser.AppRefreshUtil;
import dorvidor.app.pureweather.parser.DensityUtil;

public class CircleColorView
extends View
{
    private Context context;

    private Paint paint;

    private int width;
    private int height;

    private int color;

    private boolean selected = false;
    public CircleColorView(Context context)
    {
        this(context, null, 0);
    }

    public CircleColorView(Context context, AttributeSet attributeSet)
    {
        this(context, attributeSet, 0);
    }

    public CircleColorView(Context context, AttributeSet attributeSet, int defStyleAttr)
    {
        super(context, attributeSet, defStyleAttr);
        this.context = context;
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setColor(AppRefreshUtil.getThemeColor(context));
    }

    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        this.paint.setColor(this.color);
        // Example: 100 by 50 px gives centre (50, 25) and radius 25; integer division truncates,
        // so 51 px high still gives radius 25.
        canvas.drawCircle(this.width / 2, this.height / 2, this.height / 2, this.paint);
        if (this.selected)
        {
            // White first; the color is set back for the inner dot.
            this.paint.setColor(Color.WHITE);
            // The white disc has radius height/4 and the inner dot height/8, so at 48 px high the
            // circle is 24, the white disc 12 and the dot 6, leaving a white ring 6 px wide.
            canvas.drawCircle(this.width / 2, this.height / 2, this.height / 4, this.paint);
            this.paint.setColor(this.color);
            canvas.drawCircle(this.width / 2, this.height / 2, this.height / 8,this.paint);
        }
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        this.width = 0;
        int mode = View.MeasureSpec.getMode(widthMeasureSpec);
        int size = View.MeasureSpec.getSize(widthMeasureSpec);
        // EXACTLY takes the given size; otherwise 50 dp is used, capped by the offered size under
        // AT_MOST, so UNSPECIFIED gets the full 50 dp.
        if (mode == MeasureSpec.EXACTLY)
        {
            this.width = size;
        }
        else
        {
            this.width = DensityUtil.dpToPx(this.context, 50.0F);
            if (mode == MeasureSpec.AT_MOST) {
                this.width = Math.min(this.width, size);
            }
        }
        this.height = 0;
        mode = View.MeasureSpec.getMode(heightMeasureSpec);
        size = View.MeasureSpec.getSize(heightMeasureSpec);
        if (mode == MeasureSpec.EXACTLY)
        {
            this.height = size;
        }
        else
        {
            this.height = DensityUtil.dpToPx(this.context, 50.0F);
            if (mode == MeasureSpec.AT_MOST) {
                this.height = Math.min(this.height, size);
            }
        }
        setMeasuredDimension(this.width, this.height);
    }


    public void setColor(int color)
    {
        this.color = color;
    }

    /**
     * Overrides View.setSelected without calling super, so only onDraw sees this flag; the view's
     * own selected state does not change.
     */
    public void setSelected(boolean selected)
    {
        this.selected = selected;
    }
}
