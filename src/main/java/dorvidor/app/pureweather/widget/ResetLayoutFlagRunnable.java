/*
 * When run, turns the given CustomLinearLayout's touchEnabled flag back on.
 */
package dorvidor.app.pureweather.widget;

class ResetLayoutFlagRunnable implements Runnable {
    final CustomLinearLayout layout;

    ResetLayoutFlagRunnable(CustomLinearLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        layout.touchEnabled = true;
    }
}
