/*
 * When run, this task makes the week clock widget service fetch weather.
 */
package dorvidor.app.pureweather.service;

class ClockWeekRunnable implements Runnable {
    private final WidgetClockWeekService service;

    ClockWeekRunnable(WidgetClockWeekService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.fetchWeather();
    }
}
