/*
 * Draws the low and high daily temperatures as two white polylines, with a dot at each point, a
 * degree label above each high and one below each low. setForecastDataList parses the
 * temperatures, and computePositions maps them to float pixel coordinates from the measured size;
 * onMeasure runs it again on every measure. onDraw passes each series' coordinates to drawSeries,
 * which joins neighbours with 1 dp lines, adds dots and then draws the labels.
 */
package dorvidor.app.pureweather.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.util.AttributeSet;
import android.view.View;

import dorvidor.app.pureweather.model.WeatherForecast;
import dorvidor.app.pureweather.parser.DensityUtil;

import java.util.ArrayList;

public class CustomWeatherLine extends View {
	/**
	 * Number of entries; while it is 0, onDraw and computePositions return at once.
	 */
	private int count = 0;
	private float[] xCoords;
	private float[] lowYs;
	private float[] highYs;
	private int[] lowTemps;
	private int[] highTemps;
	private ArrayList forecastList;
	
	private int width;
	private int height;
	
	/**
	 * dotRadius also lifts the high labels so that they clear their dots.
	 */
	private float dotRadius;
	private float padding;
	private float labelOffset;
	private float textSize;
	private Context context;

	public CustomWeatherLine(Context context) {
		this(context, null);
	}

	public CustomWeatherLine(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public CustomWeatherLine(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		
        this.context = context;
        
        dotRadius = DensityUtil.dpToPx(this.context, 3);
        padding = DensityUtil.dpToPx(this.context, 30);
        labelOffset = DensityUtil.dpToPx(this.context, 7);
        textSize = DensityUtil.dpToPx(this.context, 12);
	}

	/**
	 * Needed after setHighTempList or setLowTempList, which replace arrays without recomputing the
	 * y positions.
	 */
	public void refresh() {
		computePositions();
		invalidate();
	}
	
	@Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Skip if no data is set
        if (count == 0)
            return;
        
        drawSeries(canvas, xCoords, lowYs, 0);
        drawSeries(canvas, xCoords, highYs, 1);
	}

	/**
	 * Draws count - 1 lines between neighbouring points, so a single entry gets only its dot. Dots
	 * are painted after the lines so they sit on top. Each call also draws every label of both
	 * series through drawLabels.
	 */
	private void drawSeries(Canvas canvas, float[] xCoord, float[] yCoord, int color) {
		// Draw the lines
		Paint pt = new Paint();
		pt.setAntiAlias(true);
		pt.setStyle(Style.FILL);
		pt.setColor(Color.WHITE);
		pt.setStrokeWidth(DensityUtil.dpToPx(context, 1));
		for (int i = 0; i < (count - 1); i++) {
			canvas.drawLine(xCoord[i], yCoord[i], xCoord[i+1], yCoord[i+1], pt);
		}
		
		// Draw the dots
		pt = new Paint();
		pt.setAntiAlias(true);
		pt.setStyle(Style.FILL);
		pt.setColor(Color.WHITE);
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(xCoord[i], yCoord[i], dotRadius, pt);
		}
		
		drawLabels(canvas, 1);
		drawLabels(canvas, 0);
	}
	
	/**
	 * Places labels as the curve view does, except that the high label clears dotRadius instead of
	 * a fixed gap. With a 3 dp dot and a 7 dp offset, its baseline sits 10 dp above the point.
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
				canvas.drawText(this.highTemps[i] + "°", xCoords[i], highYs[i] - labelOffset - dotRadius, pt);
			}
		} else if (mode == 0) {
			int i;
			for (i = 0; i < count; i++) {
				canvas.drawText(lowTemps[i] + "°", xCoords[i], lowYs[i] + labelOffset + textSize, pt);
			}
		}
	}

	/**
	 * Takes the parent's size when it is fixed, otherwise 200 dp capped by any AT_MOST limit.
	 * Positions are then recomputed, since they depend on the size.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Set the view size based on measurement specs
		// Width
		width = 0;
		int specModeW = MeasureSpec.getMode(widthMeasureSpec);
		int specSizeW = MeasureSpec.getSize(widthMeasureSpec);
		if (specModeW == MeasureSpec.EXACTLY) {
			// We were told how big to be
			width = specSizeW;
		} else {
			// Measure the width needed
			width = DensityUtil.dpToPx(context, 200);
			if (specModeW == MeasureSpec.AT_MOST) {
				// Respect AT_MOST value if it was supplied
				width = Math.min(width, specSizeW);
			}
		}

		// Height
		height = 0;
		int specModeH = MeasureSpec.getMode(heightMeasureSpec);
		int specSizeH = MeasureSpec.getSize(heightMeasureSpec);
		if (specModeH == MeasureSpec.EXACTLY) {
			// We were told how big to be
			height = specSizeH;
		} else {
			// Measure the height needed
			height = DensityUtil.dpToPx(context, 200);
			if (specModeH == MeasureSpec.AT_MOST) {
				// Respect AT_MOST value if it was supplied
				height = Math.min(height, specSizeH);
			}
		}

		setMeasuredDimension(width, height);

		computePositions();
	}

	/**
	 * Coordinates are kept as floats, with no cut to whole pixels. Example: width 360, padding 30
	 * and three entries give x values 30, 180, 330.
	 */
	private void computePositions() {
		// Skip if not set
		if (count == 0)
			return;
		
		// Set position for each object
		float span = (float) width - padding * 2;
		for (int i = 0; i < count; i++) {
			// The coordinates stay float, so spacing is exact. A single entry stands at the left
			// padding.
			xCoords[i] = padding + i * span / Math.max(count - 1, 1);
		}

		// The lowest value covers both series, so both lines share one vertical scale.
		int lowest = lowTemps[0];
		for (int tmp : lowTemps) {
			if (tmp < lowest)
				lowest = tmp;
		}
		for (int tmp : highTemps) {
			if (tmp < lowest)
				lowest = tmp;
		}

		int highest = lowTemps[0];
		for (int tmp : highTemps) {
			if (tmp > highest)
				highest = tmp;
		}
		for (int tmp : highTemps) {
			if (tmp > highest)
				highest = tmp;
		}
		int diff = highest - lowest;
		span = (float) height - padding * 2;
		for (int i = 0; i < count; i++) {
			// Larger temperatures map to smaller y. When diff is 0, every point lies on the lowest
			// line.
			lowYs[i] = height - padding - (lowTemps[i] - lowest) * span / Math.max(diff, 1);
		}
		for (int i = 0; i < count; i++) {
			highYs[i] = height - padding - (highTemps[i] - lowest) * span / Math.max(diff, 1);
		}
	}
	
	/**
	 * Entries must be WeatherForecast objects whose min and max strings are plain integers, or
	 * Integer.parseInt throws NumberFormatException. Every array is reallocated to the list's
	 * size. No invalidate happens here; refresh does that.
	 */
	public void setForecastDataList(ArrayList list) {
		forecastList = list;
		count = list.size();
		
		xCoords = new float[count];
		lowYs = new float[count];
		highYs = new float[count];
		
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
	 * Replaces the high temperatures without changing count or the coordinates. The array needs at
	 * least count entries, because drawLabels and computePositions index it up to count - 1. Call
	 * refresh afterwards to move the points.
	 */
	public void setHighTempList(int[] list) {
		highTemps = list;
	}
	
	/**
	 * Same rules as setHighTempList, for the low series.
	 */
	public void setLowTempList(int[] list) {
		lowTemps = list;
	}
}
