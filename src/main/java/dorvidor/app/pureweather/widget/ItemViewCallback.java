package dorvidor.app.pureweather.widget;

import android.view.View;

/**
 * RefreshableView's header: implementers supply the header view, follow the pull height and react
 * to each refresh state.
 */
public interface ItemViewCallback {
    View createHeaderView();

    boolean onPullProgress(int progressHeight);

    void onRefreshStateChanged(View view, int state);
}
