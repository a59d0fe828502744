/*
 * Refreshes the simple clock widget through refreshWidget after any weather fetch outcome. Success
 * and failure take the same path.
 */
package dorvidor.app.pureweather.service;

import dorvidor.app.pureweather.fetch.ResultCallback;

class ClockSimpleCallback implements ResultCallback {
    private final WidgetClockSimpleService service;

    ClockSimpleCallback(WidgetClockSimpleService service) {
        this.service = service;
    }

    @Override
    public void onSuccess() {
        service.refreshWidget();
    }

    @Override
    public void onFailure(String reason) {
        service.refreshWidget();
    }
}
