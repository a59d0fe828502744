/*
 * When run, this task asks the big-clock widget service to fetch weather, for example after being
 * posted to a Handler.
 */
package dorvidor.app.pureweather.service;

class BigClockSimpleRunnable implements Runnable {
    private final WidgetBigClockSimpleService service;

    BigClockSimpleRunnable(WidgetBigClockSimpleService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.fetchWeather();
    }
}
