/*
 * When run, this task makes the CM-style widget service fetch weather.
 */
package dorvidor.app.pureweather.service;

class CmStyleRunnable implements Runnable {
    private final WidgetCMStyleService service;

    CmStyleRunnable(WidgetCMStyleService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.fetchWeather();
    }
}
