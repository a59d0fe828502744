/*
 * switchCity posts this task to a Handler when the new city has no data. Running it starts a
 * weather fetch for the current area.
 */
package dorvidor.app.pureweather.service;

class UpdateWeatherTask implements Runnable {
    private final WidgetNoClockSimpleService service;

    UpdateWeatherTask(WidgetNoClockSimpleService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.fetchWeather();
    }
}
