/*
 * When run, turns the given CustomListView's touchEnabled flag back on.
 */
package dorvidor.app.pureweather.widget;

class ResetListFlagRunnable implements Runnable {
    final CustomListView listView;

    ResetListFlagRunnable(CustomListView listView) {
        this.listView = listView;
    }

    @Override
    public void run() {
        listView.touchEnabled = true;
    }
}
