/*
 * Resizes the spacer under the top bar to the bar's measured height; it must run after layout,
 * since getHeight is zero before the bar is measured.
 */
package dorvidor.app.pureweather.ui;

import android.view.ViewGroup;

class HeaderHeightRunnable implements Runnable {
    final HomeActivity home;

    HeaderHeightRunnable(HomeActivity home) {
        this.home = home;
    }

    @Override
    public void run() {
        ViewGroup.LayoutParams params = home.topBarSpace.getLayoutParams();
        params.height = home.topBar.getHeight();
        home.topBarSpace.setLayoutParams(params);
    }
}
