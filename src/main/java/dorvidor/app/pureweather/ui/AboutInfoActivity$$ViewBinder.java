/*
 * Hands target, finder and source unchanged to AboutInfoActivityBinder and returns that object as
 * the Unbinder for the activity's bindings.
 */
package dorvidor.app.pureweather.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Found by name by ButterKnife.bind; each call returns a new AboutInfoActivityBinder.
 */
public class AboutInfoActivity$$ViewBinder implements ViewBinder<AboutInfoActivity> {
  @Override
  public Unbinder bind(Finder finder, AboutInfoActivity target, Object source) {
    return new AboutInfoActivityBinder(target, finder, source);
  }
}
