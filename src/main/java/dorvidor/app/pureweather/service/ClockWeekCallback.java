/*
 * Refreshes the week clock widget via refreshWidget when a weather fetch ends. Both outcomes do
 * the same and the failure reason is unused.
 */
package dorvidor.app.pureweather.service;

import dorvidor.app.pureweather.fetch.ResultCallback;

class ClockWeekCallback implements ResultCallback {
    private final WidgetClockWeekService service;

    ClockWeekCallback(WidgetClockWeekService service) {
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
