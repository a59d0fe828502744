/*
 * Particles are reached by reflection on the renderer, and their primitive fields are compared as
 * text. The local hour is set by replacing the default time zone, which the @After method puts
 * back. The first test walks each weather type at both hours through end colour, movement and edge
 * wrap. The second runs RenderThread once on the test thread against a SurfaceHolder that records
 * its calls.
 */
package dorvidor.app.pureweather.widget.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;

import dorvidor.app.pureweather.AppTest;
import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.parser.AppUtils;
import dorvidor.app.pureweather.parser.WeatherResources;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * Each weather text of WeatherResources.getWeatherTypes() with the renderer that
 * createWeatherAnimation picks for it, at noon and at midnight.
 */
public class SkyRendererTest extends AppTest {
    /**
     * Size of the view and the canvas, and also the bottom and right edges that the wrap checks
     * push particles to.
     */
    private static final int W = 320, H = 480;
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /**
     * Row i belongs to the i-th text of getWeatherTypes(): column 0 is day and column 1 is night.
     * The three rain rows share one pair of colours, and a type list longer than eight entries
     * would index past this table.
     */
    private static final int[][] END_COLORS = {
            {R.color.clear_sky_day_end, R.color.clear_sky_night_end},
            {R.color.cloudy_sky_day_end, R.color.cloudy_sky_night_end},
            {R.color.overcast_sky_day_end, R.color.overcast_sky_night_end},
            {R.color.fog_sky_day_end, R.color.fog_sky_night_end},
            {R.color.rain_sky_day_end, R.color.rain_sky_night_end},
            {R.color.rain_sky_day_end, R.color.rain_sky_night_end},
            {R.color.rain_sky_day_end, R.color.rain_sky_night_end},
            {R.color.haze_sky_day_end, R.color.haze_sky_night_end}};

    /** Every particle in the renderer's lists. */
    private static List<Object> particles(WeatherRenderer renderer) throws Exception {
        List<Object> all = new ArrayList<>();
        // getDeclaredFields covers only the renderer's own class, and only fields typed exactly
        // ArrayList count. The particle objects themselves are collected, not copies, so later
        // reads and writes reach the renderer's own particles.
        for (Field field : renderer.getClass().getDeclaredFields()) {
            field.setAccessible(true);
            if (field.getType() == ArrayList.class && field.get(renderer) != null) {
                all.addAll((ArrayList<?>) field.get(renderer));
            }
        }
        return all;
    }

    private static String state(List<Object> particles) throws Exception {
        StringBuilder state = new StringBuilder();
        for (Object particle : particles) {
            for (Field field : particle.getClass().getDeclaredFields()) {
                // Primitive fields are read without setAccessible, so a private one makes
                // field.get throw IllegalAccessException. The values are joined with commas into
                // one string, so two snapshots can be compared directly.
                if (field.getType().isPrimitive()) {
                    state.append(field.get(particle)).append(',');
                }
            }
        }
        return state.toString();
    }

    @Test
    public void everySkyDrawsMovesAndWrapsItsParticlesAndEndsInTheDayOrNightColour() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        DynamicWeatherView view = new DynamicWeatherView(context);
        view.layout(0, 0, W, H);
        Canvas canvas = new Canvas(Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888));
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        for (int hour : new int[]{12, 0}) {
            // Offsets the zone by whole hours from UTC so that local time reads hour:mm. For
            // example, with UTC at 09:xx, noon needs +3 h and midnight needs -9 h.
            TimeZone.setDefault(new SimpleTimeZone((hour - utcHour) * 3600000, "sky"));
            boolean day = AppUtils.isDaytime(context);
            assertEquals(hour == 12, day);
            ArrayList<?> types = WeatherResources.getWeatherTypes();
            for (int i = 0; i < types.size(); i++) {
                WeatherRenderer sky = WeatherResources.createWeatherAnimation(context, (String) types.get(i), view);
                assertEquals(END_COLORS[i][day ? 0 : 1], sky.getEndColor());
                List<Object> particles = particles(sky);
                String before = state(particles);
                sky.draw(canvas);
                // only the clear day sky holds still
                if (!(sky instanceof ClearSkyRenderer && day)) {
                    assertNotEquals(sky + (day ? " day" : " night"), before, state(particles));
                }
                // a drop or flake past the bottom, or a haze speck past the right edge, restarts
                // just outside the opposite edge
                for (Object p : particles) {
                    // A position of exactly H or W already counts as past the edge.
                    if (p instanceof RainDrop) ((RainDrop) p).y = H;
                    if (p instanceof SnowParticle) ((SnowParticle) p).y = H;
                    if (p instanceof HazeParticle) ((HazeParticle) p).x = W;
                }
                sky.draw(canvas);
                for (Object p : particles) {
                    // One draw from the edge must leave each particle at exactly minus its length
                    // or size. This means a wrapped particle is not also moved in that frame.
                    if (p instanceof RainDrop) assertEquals(-((RainDrop) p).length, ((RainDrop) p).y);
                    if (p instanceof SnowParticle) assertEquals(-((SnowParticle) p).size, ((SnowParticle) p).y);
                    if (p instanceof HazeParticle) assertEquals(-((HazeParticle) p).size, ((HazeParticle) p).x);
                }
            }
        }
    }

    /**
     * The surface goes away (surfaceDestroyed stops the thread) while a frame is drawn: the
     * locked canvas is posted all the same, so the surface is not left locked.
     */
    @Test
    public void aFrameStoppedWhileItIsDrawnIsStillPosted() {
        DynamicWeatherView view = new DynamicWeatherView(RuntimeEnvironment.getApplication());
        view.layout(0, 0, W, H);
        final RenderThread thread = new RenderThread(view);
        final Canvas canvas = new Canvas(Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888));
        final List<String> calls = new ArrayList<>();
        // Every holder call is recorded by name, so the assertion below sees the full sequence of
        // calls.
        view.holder = (SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(),
                new Class<?>[]{SurfaceHolder.class}, (proxy, method, args) -> {
                    calls.add(method.getName());
                    return method.getName().equals("lockCanvas") ? canvas : null;
                });
        view.setRenderer(new WeatherRenderer() {
            public int getEndColor() {
                return 0;
            }

            public void onResize(Context context, int newWidth, int newHeight) {
            }

            public void draw(Canvas c) {
                // Clearing running here ends the loop after this frame, so run() returns on its
                // own.
                thread.setRunning(false);
            }
        });
        thread.setRunning(true);
        // run() is called directly on the test thread, so no second thread starts, and the
        // assertion runs only after run() returns.
        thread.run();
        // Exactly one lock and one post, in that order: no second frame starts after running is
        // cleared.
        assertEquals(Arrays.asList("lockCanvas", "unlockCanvasAndPost"), calls);
    }
}
