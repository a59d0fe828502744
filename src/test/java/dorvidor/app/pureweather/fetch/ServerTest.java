/*
 * Base for tests that talk HTTP: before each test it loads the area data, starts a WeatherServer
 * and points the weather_server preference at its port, and afterwards it stops the server. await
 * lets a test wait for callbacks that arrive from request threads.
 */
package dorvidor.app.pureweather.fetch;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import dorvidor.app.pureweather.AppTest;
import dorvidor.app.pureweather.parser.PrefUtil;
import dorvidor.app.pureweather.parser.TempFileUtil;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import stubs.weather.WeatherServer;

/**
 * Tests against the weather stand-in, started in-process on a free port that the weather_server
 * setting points at; the area database is loaded.
 */
public abstract class ServerTest extends AppTest {
    protected Application app;
    protected WeatherServer server;

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TempFileUtil.loadAreas(app);
        // getPort gives the port actually bound, which the preference URL must use; the data
        // folder is relative to the working directory.
        server = new WeatherServer(0, new File("stubs/weather-server/data"));
        PrefUtil.putString(app, "weather_server", "http://localhost:" + server.getPort());
    }

    @After
    public void stopServer() {
        // JUnit runs a subclass's @After methods before its superclass's, so the server is stopped
        // before AppTest clears the statics.
        server.stop();
    }

    /** Runs the main thread's tasks until done holds, as the requests answer from their own threads. */
    protected static void await(BooleanSupplier done) throws InterruptedException {
        // A ten-second deadline; the assertion fails the test instead of letting it hang when no
        // callback comes.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("no callback within 10 s", System.currentTimeMillis() < end);
            Thread.sleep(10);
            // Callbacks posted to the main looper run only when the test idles it, so each poll
            // drains them.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
