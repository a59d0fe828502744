/*
 * Draws a windmill whose three rounded blades turn faster at a higher wind level, on two legs
 * running from the hub to the bottom edge. onMeasure fixes the size, defaulting to 100 dp wide and
 * 1.5 times as tall, and calculateSizes then derives the hub position and a length unit. Each
 * onDraw draws the legs, rotates the canvas by the accumulated angle, draws a blade at each of
 * three 120 degree steps, advances the angle and requests the next animation frame. The view
 * therefore redraws continuously while it is drawn.
 */
package dorvidor.app.pureweather.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

import dorvidor.app.pureweather.parser.DensityUtil;

/**
 * <h1>风速指示器</h1>
 */
public class WindSpeedView extends View {
    private Context context;
    private Paint paint;
    private Path path;

    private float rotation = 0;
    private float unit;

    private int viewWidth;
    private int viewHeight;

    private float originX;
    private float originY;

    private float centerX;
    private float centerY;

    private float curveOffset;

    private int windLevel;

    @SuppressWarnings({"SuspiciousNameCombination"})
    private void calculateSizes() {
        // The hub sits at half the width and a third of the height, and unit is width/32. For
        // example, 320 by 480 px gives the hub at (160, 160), unit 10, and the blade origin 20 px
        // right of the hub.
        centerX = (float) (viewWidth / 2.0);
        centerY = (float) (viewHeight / 3.0);
        unit = (float) ((viewWidth / 2.0) / 16);
        originX = centerX + 2 * unit;
        originY = centerY;
        //贝塞尔曲线系数
        curveOffset = unit * 0.55191505f;
    }

    /**
     * 绘制底座
     * @param canvas  the canvas
     */
    private void drawAxis(Canvas canvas) {
        // Each leg runs from the hub to the bottom edge, ending 4 units to one side; in the
        // example above they end at x 120 and x 200.
        canvas.drawLine(
                centerX,
                centerY,
                centerX - 4 * unit,
                viewHeight,
                paint
        );
        canvas.drawLine(
                centerX,
                centerY,
                centerX + 4 * unit,
                viewHeight,
                paint
        );
    }

    /**
     * 绘制风车片
     * @param canvas   canvas 画布
     */
    private void drawBlade(Canvas canvas) {
        // A blade is a closed path of four cubic segments. It runs from 1 unit below the origin
        // out to 10 units right, back to 1 unit above, round to 1 unit left, and back to the
        // start. The long side forms the blade and the short side its rounded root.
        path.moveTo(originX, originY + unit);
        //四 三 二 一
        path.cubicTo(
                originX + curveOffset,
                originY + unit,
                originX + 10 * unit,
                originY + curveOffset,
                originX + 10 * unit,
                originY
        );
        path.cubicTo(
                originX + 10 * unit,
                originY - curveOffset,
                originX + curveOffset,
                originY - unit,
                originX,
                originY - unit
        );
        path.cubicTo(
                originX - curveOffset,
                originY - unit,
                originX - unit,
                originY - curveOffset,
                originX - unit,
                originY
        );
        path.cubicTo(
                originX - unit,
                originY + curveOffset,
                originX - curveOffset,
                originY + unit,
                originX,
                originY + unit
        );
        path.close();
        canvas.drawPath(path, paint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //画坐标轴
        drawAxis(canvas);
        //旋转
        canvas.rotate(rotation, centerX, centerY);
        //绘制叶片
        path.reset();
        drawBlade(canvas);
        // Both rotations pivot on the hub, so the blades turn around it. Two 120 degree steps
        // space the three blades evenly.
        canvas.rotate(120, centerX, centerY);
        drawBlade(canvas);
        canvas.rotate(120, centerX, centerY);
        drawBlade(canvas);
        //跟踪下一帧
        rotation += Math.pow(1.5, windLevel);
        //刷新
        ViewCompat.postInvalidateOnAnimation(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        viewWidth = 0;
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        // EXACTLY takes the given width. Otherwise the width is 100 dp, capped by the limit under
        // AT_MOST.
        if (widthMode == MeasureSpec.EXACTLY) {
            viewWidth = widthSize;
        } else {
            viewWidth = DensityUtil.dpToPx(context, 100);
            if (widthMode == MeasureSpec.AT_MOST) {
                viewWidth = Math.min(viewWidth, widthSize);
            }
        }

        viewHeight = 0;
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        if (heightMode == MeasureSpec.EXACTLY) {
            viewHeight = heightSize;
        } else {
            // Unless fixed, the height is 1.5 times the final width, so 100 px wide gives 150 px,
            // again capped under AT_MOST.
            viewHeight = (int) (viewWidth * 1.5);
            if (heightMode == MeasureSpec.AT_MOST) {
                viewHeight = Math.min(viewHeight, heightSize);
            }
        }
        setMeasuredDimension(viewWidth, viewHeight);

        // Every derived size depends on the measured dimensions, so it is recomputed after each
        // measure pass.
        calculateSizes();
    }

    public WindSpeedView(Context context) {
        this(context, null);
    }

    public WindSpeedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WindSpeedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        path = new Path();
        paint = new Paint();
        paint.setAntiAlias(true);
        // Stroke width affects only the legs; the blades are filled.
        paint.setStrokeWidth(3);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * 设置风速级别
     * @param windLevel
     */
    public void setWindLevel(int windLevel) {
        // Requests no redraw. The new speed takes effect from the next frame, which onDraw already
        // schedules.
        this.windLevel = windLevel;
    }
}
