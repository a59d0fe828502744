/*
 * Builds both forecast charts in code, gives each a one-day forecast and runs it through measure,
 * layout and draw on a bitmap-backed canvas. Only the measured height is asserted; otherwise the
 * test passes as long as nothing throws.
 */
package dorvidor.app.pureweather.widget;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import dorvidor.app.pureweather.AppTest;
import dorvidor.app.pureweather.model.WeatherForecast;
import dorvidor.app.pureweather.parser.DensityUtil;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The two forecast charts that home shows per line_type.
 */
public class ForecastChartTest extends AppTest {

    /**
     * Made in code with the one-argument constructor, each chart takes its 200 dp default size
     * and draws a forecast of a single day.
     */
    @Test
    public void bothChartsMadeInCodeMeasureAndDrawASingleDay() {
        Context context = RuntimeEnvironment.getApplication();
        WeatherForecast day = new WeatherForecast();
        day.setTempMin("18");
        day.setTempMax("25");
        ArrayList<WeatherForecast> days = new ArrayList<WeatherForecast>();
        days.add(day);
        CustomWeatherLine line = new CustomWeatherLine(context);
        line.setForecastDataList(days);
        CustomWeatherCurve curve = new CustomWeatherCurve(context);
        curve.setForecastDataList(days);
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888));
        // The spec imposes no size, so each chart picks its own height, which the assertion below
        // expects to be 200 dp converted through DensityUtil.
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        for (View chart : new View[]{line, curve}) {
            chart.measure(unspecified, unspecified);
            assertEquals(DensityUtil.dpToPx(context, 200), chart.getMeasuredHeight());
            // Layout gives the chart its measured bounds before draw, so drawing sees the real
            // width and height instead of the zero size an unlaid view has.
            chart.layout(0, 0, chart.getMeasuredWidth(), chart.getMeasuredHeight());
            chart.draw(canvas);
        }
    }
}
