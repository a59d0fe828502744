/*
 * Redraws the CM-style widget through updateWidget after a weather fetch, treating success and
 * failure the same. The reason is ignored.
 */
package dorvidor.app.pureweather.service;

import dorvidor.app.pureweather.fetch.ResultCallback;

class CmStyleCallback implements ResultCallback {
    private final WidgetCMStyleService service;

    CmStyleCallback(WidgetCMStyleService service) {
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
