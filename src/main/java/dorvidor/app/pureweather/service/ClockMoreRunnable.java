/*
 * When run, this task makes the "more" clock widget service start a weather fetch.
 */
package dorvidor.app.pureweather.service;

class ClockMoreRunnable implements Runnable {
    private final WidgetClockMoreService service;

    ClockMoreRunnable(WidgetClockMoreService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.fetchWeather();
    }
}
