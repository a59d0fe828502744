package dorvidor.app.pureweather.widget;

import android.view.View;

/**
 * Implementers supply the item view, whether each position is enabled, and how a child moves by an
 * offset.
 */
public interface ItemViewCallback {
    View getItemView();

    boolean isItemEnabled(int position);

    void animateChild(View itemView, int offset);
}
