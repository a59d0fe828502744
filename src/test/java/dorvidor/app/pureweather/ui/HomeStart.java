/*
 * Runs the home screen once against the local weather server for the city named by the system
 * property city, then records what it shows. The city is saved with the database marked current,
 * and await holds until the weather panel is visible, which happens once the first load's fetch
 * has finished. The visible texts are printed and must include the fetched temperature, and the
 * decor view is drawn into a bitmap saved as target/home.png.
 */
package dorvidor.app.pureweather.ui;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.data.local.WeatherStore;
import dorvidor.app.pureweather.fetch.ServerTest;
import dorvidor.app.pureweather.parser.PrefUtil;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;

/**
 * The start command (README, "Start"): the weather stand-in serves the data of the city named by
 * the system property city (default 101280603, 宝安), the city is saved as on a device where it
 * was chosen before, and HomeActivity opens as the launcher intent opens it; its first load fetches
 * the weather. The home screen's visible texts are printed and its picture saved as
 * target/home.png.
 */
public class HomeStart extends ServerTest {
    @Test
    public void start() throws Exception {
        String city = System.getProperty("city", "101280603");
        PrefUtil.putInt(app, "current_location_db_version", 2);
        WeatherStore.addArea(app, city);
        HomeActivity home = HomeActivityTest.launch(app);
        View weather = home.findViewById(R.id.ll_weather);
        // The weather panel becomes visible only after the first load has fetched and shown the
        // weather.
        await(() -> weather.getVisibility() == View.VISIBLE);

        View screen = home.getWindow().getDecorView();
        String texts = HomeActivityTest.texts(screen);
        System.out.println(texts);
        assertTrue(texts.contains(WeatherStore.getInstance(app).getDailyWeather(city).getTemperature() + "°"));
        // The bitmap matches the laid-out decor view in size; ARGB_8888 keeps every colour channel
        // at full depth.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The path is relative to the working directory, and FileOutputStream throws if target
        // does not exist.
        try (OutputStream out = new FileOutputStream("target/home.png")) {
            // PNG is lossless, so the quality value of 100 has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
