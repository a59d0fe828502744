/*
 * When run, this task makes the Ky clock widget service start a weather fetch.
 */
package dorvidor.app.pureweather.service;

class ClockKyRunnable implements Runnable {
    private final WidgetClockKyService service;

    ClockKyRunnable(WidgetClockKyService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.fetchWeather();
    }
}
