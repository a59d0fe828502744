/*
 * Handles the end of an auto update of all saved areas: on success it refreshes the notification
 * and the widgets for the receiver's service, and on failure it does nothing.
 */
package dorvidor.app.pureweather.service;

import dorvidor.app.pureweather.fetch.ResultCallback;
import dorvidor.app.pureweather.parser.WidgetRefresher;

class AutoUpdateCityCallback implements ResultCallback {
    private final AutoUpdateReceiver receiver;

    AutoUpdateCityCallback(AutoUpdateReceiver autoUpdateReceiver) {
        this.receiver = autoUpdateReceiver;
    }

    @Override
    public void onSuccess() {
        WidgetRefresher.refreshNotification(receiver.service);
        WidgetRefresher.refreshWidgets(receiver.service);
    }

    @Override
    public void onFailure(String reason) {
    }
}
