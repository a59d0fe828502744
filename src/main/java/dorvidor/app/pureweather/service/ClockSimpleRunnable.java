/*
 * When run, this task makes the simple clock widget service fetch weather.
 */
package dorvidor.app.pureweather.service;

class ClockSimpleRunnable implements Runnable {
    private final WidgetClockSimpleService service;

    ClockSimpleRunnable(WidgetClockSimpleService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.fetchWeather();
    }
}
