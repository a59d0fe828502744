/*
 * Redraws the big-clock widget through its service once a weather fetch ends. It does so whether
 * the fetch succeeded or failed, and it ignores the failure reason.
 */
package dorvidor.app.pureweather.service;

import dorvidor.app.pureweather.fetch.ResultCallback;

class BigClockSimpleCallback implements ResultCallback {
    private final WidgetBigClockSimpleService service;

    BigClockSimpleCallback(WidgetBigClockSimpleService service) {
        this.service = service;
    }

    @Override
    public void onSuccess() {
        service.updateWidget();
    }

    @Override
    public void onFailure(String reason) {
        service.updateWidget();
    }
}
