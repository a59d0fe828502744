/*
 * Draws two smooth white curves across the view, one through each day's low temperature and one
 * through each day's high, with a degree label at every point. setForecastDataList parses the
 * temperatures into int arrays, and computePositions turns them into pixel coordinates from the
 * measured width and height. onMeasure runs computePositions again, so the positions follow the
 * view size. onDraw copies one series at a time into the shared points list, and drawCurve fits a
 * spline to it with buildSegments and samples that spline into a Path. All the per-entry arrays
 * share one index and the length count.
 */
package dorvidor.app.pureweather.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import dorvidor.app.pureweather.model.WeatherForecast;
import dorvidor.app.pureweather.parser.DensityUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class CustomWeatherCurve extends View {
	/**
	 * Number of forecast entries; while it is 0, onDraw and computePositions do nothing.
	 */
	private int count = 0;
	/**
	 * Pixel positions, one per entry and in step with lowTemps and highTemps; computePositions
	 * fills them and setForecastDataList reallocates them to count.
	 */
	private int[] xCoords;
	private int[] lowYs;
	private int[] highYs;
	private int[] lowTemps;
	private int[] highTemps;
	private ArrayList forecastList;
	
	private int width;
	private int height;
	
	/**
	 * gap is extra space between a high label and its point; padding is the margin kept free on
	 * each side of the plotted points.
	 */
	private float gap, padding;
	private float labelOffset;
	private float textSize;
	private Context context;
	private float strokeWidth;
	
    Paint curvePaint;
    Path curvePath;
    /**
     * Scratch list that onDraw fills with one series at a time; drawCurve reads it, so it must
     * hold only that series when drawCurve runs.
     */
    List points;
    /**
     * The x and y coordinates of points, split so that buildSegments can fit each one on its own.
     */
    List xValues, yValues;
    boolean ready;
    boolean enabled;

	public CustomWeatherCurve(Context context) {
		this(context, null);
	}

	public CustomWeatherCurve(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		init();
	}
	
	public CustomWeatherCurve(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	    init();
		
        this.context = context;
        
        strokeWidth = 3.0f;
        
        gap = DensityUtil.dpToPx(this.context, 4);
        padding = DensityUtil.dpToPx(this.context, 30);
        labelOffset = DensityUtil.dpToPx(this.context, 7);
        textSize = DensityUtil.dpToPx(this.context, 12);
	}

	/**
	 * Fits a natural cubic spline through values, with each index one unit step apart, and returns
	 * one segment per gap between neighbours. It first solves for the slope d[i] at each point
	 * with the forward and backward sweeps of the tridiagonal (Thomas) method. values needs at
	 * least two entries: with one, n is 0 and gamma[n - 1] reads index -1.
	 */
	private List buildSegments(List values) {
        int n = values.size() - 1;

        // Solve the tridiagonal system of a natural cubic spline
        float[] gamma = new float[n + 1];
        float[] delta = new float[n + 1];
        float[] d = new float[n + 1];
        int i;
        // Forward sweep coefficients
        gamma[0] = 1.0f / 2.0f;
        for (i = 1; i < n; i++)
            gamma[i] = 1 / (4 - gamma[i - 1]);
        // The first and last rows have 2 on the diagonal instead of 4, as the natural end
        // conditions require.
        gamma[n] = 1 / (2 - gamma[n - 1]);
        // Right-hand side, forward eliminated.
        delta[0] = 3 * (((Integer) values.get(1)).intValue() - ((Integer) values.get(0)).intValue()) * gamma[0];
        for (i = 1; i < n; i++) {
            delta[i] = (3 * (((Integer) values.get(i + 1)).intValue() - ((Integer) values.get(i - 1)).intValue())
                    - delta[i - 1])
                    * gamma[i];
        }
        delta[n] = (3 * (((Integer) values.get(n)).intValue() - ((Integer) values.get(n - 1)).intValue()) - delta[n - 1])
                * gamma[n];
        // Compute solution vector.
        d[n] = delta[n];
        // Back substitution. For values 0, 3, 0, gamma is 0.5, 0.2857, 0.5833 and delta is 4.5,
        // -1.2857, -4.5, giving d[2] = -4.5, d[1] = 0, d[0] = 4.5: rising, flat at the peak, then
        // falling.
        for (i = n - 1; i >= 0; i--)
            d[i] = delta[i] - gamma[i] * d[i + 1];

        // One cubic segment per interval.
        List segments = new LinkedList();
        for (i = 0; i < n; i++) {
            segments.add(new CurveSegment(((Integer) values.get(i)).intValue(), d[i], 3
                    * (((Integer) values.get(i + 1)).intValue() - ((Integer) values.get(i)).intValue()) - 2 * d[i]
                    - d[i + 1], 2 * (((Integer) values.get(i)).intValue() - ((Integer) values.get(i + 1)).intValue())
                    + d[i] + d[i + 1]));
        }

        return segments;
    }
	
	/**
	 * Recomputes pixel positions from the current temperatures and size, then schedules a redraw
	 * with invalidate.
	 */
	public void refresh() {
		computePositions();
		invalidate();
	}

	@Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The paint is set up on every draw, because init only creates it.
        curvePaint.setAntiAlias(true);
        curvePaint.setStyle(Style.STROKE);
        curvePaint.setStrokeWidth(strokeWidth);

        if (count == 0)
            return;
        
        curvePath.reset();
        
        int i;
        // Low series first. The points come from the cached pixel arrays, so computePositions must
        // have run since the data or size last changed.
        for (i = 0; i < count; i++) {
			points.add(new Point(xCoords[i], lowYs[i]));
		}
        drawCurve(canvas);
        
        // Cleared so that the high curve is not fitted through the low points too.
        points.clear();
        for (i = 0; i < count; i++) {
			points.add(new Point(xCoords[i], highYs[i]));
		}
        drawCurve(canvas);
        points.clear();
        
        // Mode 1 puts high labels above their points; mode 0 puts low labels below theirs.
        drawLabels(canvas, 1);
        drawLabels(canvas, 0);
	}

	/**
	 * Fits separate splines to the x and y coordinates, both indexed by point order, then
	 * approximates each segment with 30 straight pieces at u = 1/30, 2/30, …, 1. The path starts
	 * at the first segment at u = 0, so four points give one moveTo and 90 lineTo calls.
	 */
	private void drawCurve(Canvas canvas) {
		int i;
		// A single point has no curve through it; its labels are still drawn.
		if (points.size() < 2)
			return;
		
		curvePaint.setColor(Color.WHITE);
        
        xValues.clear();
        yValues.clear();
        for (int idx = 0; idx < points.size(); idx++) {
            xValues.add(Integer.valueOf(((Point) points.get(idx)).x));
            yValues.add(Integer.valueOf(((Point) points.get(idx)).y));
        }

        List xSegs = buildSegments(xValues);
        List ySegs = buildSegments(yValues);

        curvePath.moveTo(((CurveSegment) xSegs.get(0)).evaluate(0), ((CurveSegment) ySegs.get(0)).evaluate(0));

        for (i = 0; i < xSegs.size(); i++) {
            int j;
            for (j = 1; j <= 30; j++) {
                float u = j / (float) 30;
                curvePath.lineTo(((CurveSegment) xSegs.get(i)).evaluate(u), ((CurveSegment) ySegs.get(i))
                        .evaluate(u));
            }
        }
        
        canvas.drawPath(curvePath, curvePaint);
	}
	
	/**
	 * Text is centred on each point's x, and the y passed to drawText is the baseline. High labels
	 * sit labelOffset + gap above the point. Low labels put the baseline labelOffset + textSize
	 * below it, so the text starts about labelOffset under the point. A mode other than 0 or 1
	 * draws nothing.
	 */
	private void drawLabels(Canvas canvas, int mode) {
		Paint pt = new Paint();
		pt.setAntiAlias(true);
		pt.setTextSize(textSize);
		pt.setColor(Color.WHITE); 
		
		pt.setTextAlign(Align.CENTER);
		
		if (mode == 1) {
			int i;
			for (i = 0; i < count; i++) {
				canvas.drawText(highTemps[i] + "°", xCoords[i], highYs[i] - labelOffset - gap, pt);
			}
		} else if (mode == 0) {
			int i;
			for (i = 0; i < count; i++) {
				canvas.drawText(lowTemps[i] + "°", xCoords[i], lowYs[i] + labelOffset + textSize, pt);
			}
		}
	}

	/**
	 * Takes the parent's size when it is fixed, otherwise a 200 dp default capped by any AT_MOST
	 * limit. For example, if 200 dp comes to 400 px and the parent allows at most 150 px, the
	 * width is 150.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Set the view size based on measurement specs
		// Width
		width = 0;
		int specModeW = MeasureSpec.getMode(widthMeasureSpec);
		int specSizeW = MeasureSpec.getSize(widthMeasureSpec);
		if(specModeW == MeasureSpec.EXACTLY) {
			// We were told how big to be
			width = specSizeW;
		} else {
			// Measure the width needed
			width = DensityUtil.dpToPx(context, 200);
			if(specModeW == MeasureSpec.AT_MOST) {
				// Respect AT_MOST value if it was supplied
				width = Math.min(width, specSizeW);
			}
		}
		
		// Height
		height = 0;
		int specModeH = MeasureSpec.getMode(heightMeasureSpec);
		int specSizeH = MeasureSpec.getSize(heightMeasureSpec);
		if(specModeH == MeasureSpec.EXACTLY) {
			// We were told how big to be
			height = specSizeH;
		} else {
			// Measure the height needed
			height = DensityUtil.dpToPx(context, 200);
			if(specModeH == MeasureSpec.AT_MOST) {
				// Respect AT_MOST value if it was supplied
				height = Math.min(height, specSizeH);
			}
		}
		
		setMeasuredDimension(width, height);
	
		// Positions depend on width and height, so they are recomputed on every measure.
		computePositions();
	}

	/**
	 * Spreads the entries evenly across the width inside the padding and scales the temperatures
	 * into the height inside the padding, cutting each value down to whole pixels. Example: width
	 * 360, padding 30 and four entries give a span of 300 and x values 30, 130, 230, 330. With one
	 * entry, max(count - 1, 1) avoids dividing by zero and puts it at the left padding.
	 */
	private void computePositions() {
		if (count != 0) {
            points.clear();
			
			// Set position for each object
			int i;
			float span = (float)width - padding * 2; 
			for (i = 0; i < count; i++) {
				xCoords[i] = (int) (padding + i * span / Math.max(count - 1, 1));
			}
			
			// The lowest value is taken over both series, so both curves share one vertical scale.
			int lowest = lowTemps[0];
			for (int tmp : lowTemps) {
				if (tmp < lowest) lowest = tmp;
			}
			for (int tmp : highTemps) {
				if (tmp < lowest) lowest = tmp;
			}
			
			int highest = lowTemps[0];
			for (int tmp : highTemps) {
				if (tmp > highest) highest = tmp;
			}
			for (int tmp : highTemps) {
				if (tmp > highest) highest = tmp;
			}
			int diff = highest - lowest;
			span = (float)height - padding * 2; 
			for (i = 0; i < count; i++) {
				// Higher temperatures get smaller y, which is higher on screen. Example: height
				// 300, padding 30, lowest 10, diff 20: temp 20 maps to y = 150. When diff is 0,
				// every point lies on the lowest line.
				lowYs[i] = (int) (height - padding - (lowTemps[i] - lowest) * span / Math.max(diff, 1));
			}
			for (i = 0; i < count; i++) {
				highYs[i] = (int) (height - padding - (highTemps[i] - lowest) * span / Math.max(diff, 1));
			}
		}
	}
	
	/**
	 * Each entry must be a WeatherForecast whose min and max strings are plain integers; otherwise
	 * Integer.parseInt throws NumberFormatException, for example on "21.5". An empty list sets
	 * count to 0 and nothing is drawn. Before the first measure, width and height are 0, so the
	 * positions hold only until onMeasure recomputes them. No invalidate happens here; refresh
	 * does that.
	 */
	public void setForecastDataList(ArrayList list) {
		forecastList = list;
		count = list.size();
		
		xCoords = new int[count];
		lowYs = new int[count];
		highYs = new int[count];
		
		lowTemps = new int[count];
		highTemps = new int[count];
		for (int i = 0; i < count; i++) {
			lowTemps[i] = Integer.parseInt(((WeatherForecast)forecastList.get(i)).getTempMin());
		}
		for (int i = 0; i < count; i++) {
			highTemps[i] = Integer.parseInt(((WeatherForecast)forecastList.get(i)).getTempMax());
		}
		
		computePositions();
	}

	/**
	 * Creates the drawing objects that every frame reuses.
	 */
	private void init() {
		// Initialize this new component by settings up all the elements involved 
		curvePaint = new Paint();
		curvePath = new Path();
		points = new LinkedList();
		xValues = new LinkedList();
		yValues = new LinkedList();
		ready = true;
		enabled = true;
	}
}
