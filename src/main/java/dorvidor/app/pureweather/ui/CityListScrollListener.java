/*
 * Hides the city chooser's soft keyboard when the user starts dragging the list; scroll position
 * updates are ignored.
 */
package dorvidor.app.pureweather.ui;

import android.widget.AbsListView;

import dorvidor.app.pureweather.parser.AppRefreshUtil;

class CityListScrollListener implements AbsListView.OnScrollListener {
  final ChooseCityActivity activity;

  CityListScrollListener(ChooseCityActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    // do nothing
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {
    // Only the finger-drag state triggers this, so a fling or return to idle after release does
    // not call hideKeyboard again.
    if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
      AppRefreshUtil.hideKeyboard(activity);
    }
  }
}
