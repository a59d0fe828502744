package dorvidor.app.pureweather.widget;

public interface BottomSelectionListener {
    /**
     * Receives the clicked position as an index into the items passed to setup.
     */
    void onSelected(int position);
}
