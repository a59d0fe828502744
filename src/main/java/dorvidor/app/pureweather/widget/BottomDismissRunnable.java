/*
 * Dismisses the fragment held by the given BottomItemClickListener. Because it is posted,
 * dismissal waits until the current click handling has finished.
 */
package dorvidor.app.pureweather.widget;

class BottomDismissRunnable implements Runnable {
    final BottomItemClickListener listener;

    BottomDismissRunnable(BottomItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.fragment.dismiss();
    }
}
