/*
 * ButterKnife entry point for WidgetClickEventActivity: bind creates a
 * WidgetClickEventActivityBinding for the target and source and returns it as the Unbinder that
 * later releases them.
 */
package dorvidor.app.pureweather.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class WidgetClickEventActivity$$ViewBinder implements ViewBinder<WidgetClickEventActivity> {
  @Override
  public Unbinder bind(Finder finder, WidgetClickEventActivity target, Object source) {
    return new WidgetClickEventActivityBinding(target, finder, source);
  }
}
