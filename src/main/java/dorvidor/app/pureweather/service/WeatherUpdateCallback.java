/*
 * Redraws the no-clock widget via updateWidgetView when the fetch started by fetchWeather
 * finishes. Success and failure are handled alike, and the reason is ignored.
 */
package dorvidor.app.pureweather.service;

import dorvidor.app.pureweather.fetch.ResultCallback;

class WeatherUpdateCallback implements ResultCallback {
    private final WidgetNoClockSimpleService service;

    WeatherUpdateCallback(WidgetNoClockSimpleService service) {
        this.service = service;
    }

    @Override
    public void onSuccess() {
        service.updateWidgetView();
    }

    @Override
    public void onFailure(String reason) {
        service.updateWidgetView();
    }
}
