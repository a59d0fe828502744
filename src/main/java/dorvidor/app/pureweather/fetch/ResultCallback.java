/*
 * Reports how an update ended; reason is text ready to show the user.
 */
package dorvidor.app.pureweather.fetch;

/**
 * The outcome of a weather update, called back on the main thread.
 */
public interface ResultCallback {
    void onSuccess();

    void onFailure(String reason);
}
