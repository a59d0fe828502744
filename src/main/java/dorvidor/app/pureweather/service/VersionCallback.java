/*
 * Receives the version check's result: onVersionChecked with the latest version information, or
 * onError with a message.
 */
package dorvidor.app.pureweather.service;

import dorvidor.app.pureweather.model.LatestVersion;

/**
 * The outcome of the version check, called back on the main thread.
 */
public interface VersionCallback {
    void onVersionChecked(LatestVersion versionInfo);

    void onError(String errorMsg);
}
