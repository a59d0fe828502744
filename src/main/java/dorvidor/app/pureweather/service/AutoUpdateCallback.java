/*
 * Handles the end of an auto update of the current area: on success it refreshes the notification
 * and the widgets for the receiver's service, and on failure nothing is refreshed.
 */
package dorvidor.app.pureweather.service;

import dorvidor.app.pureweather.fetch.ResultCallback;
import dorvidor.app.pureweather.parser.WidgetRefresher;

class AutoUpdateCallback implements ResultCallback {
    private final AutoUpdateReceiver receiver;

    AutoUpdateCallback(AutoUpdateReceiver autoUpdateReceiver) {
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
