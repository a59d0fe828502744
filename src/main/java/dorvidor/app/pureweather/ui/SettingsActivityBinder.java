/*
 * Binds two settings rows of a SettingsActivity. The status bar row is stored in the activity's
 * field and also gets a click listener; the widget click event row only gets a listener. Both
 * views are kept so unbind can detach their listeners before clearing the references and the
 * target.
 */
package dorvidor.app.pureweather.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import dorvidor.app.pureweather.R;

public class SettingsActivityBinder implements Unbinder {
  protected SettingsActivity target;

  private View statusBarDisplayItem;

  private View widgetClickEventItem;

  protected SettingsActivityBinder(final SettingsActivity target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.item_statusBarDisplay, "field 'mStatusBarDisplayStyleItem' and method 'onStatusBarDisplayStyleItemClick'");
    // castView reuses the view found above rather than looking it up again, and converts it to the
    // field's type.
    target.mStatusBarDisplayStyleItem = finder.castView(view, R.id.item_statusBarDisplay, "field 'mStatusBarDisplayStyleItem'");
    statusBarDisplayItem = view;
    view.setOnClickListener(new StatusBarDisplayClickListener(this, target));
    view = finder.findRequiredView(source, R.id.item_widgetClickEvent, "method 'onWidgetClickEventItemClick'");
    widgetClickEventItem = view;
    view.setOnClickListener(new SettingsWidgetClickListener(this, target));
  }

  @Override
  public void unbind() {
    target.mStatusBarDisplayStyleItem = null;
    statusBarDisplayItem.setOnClickListener(null);
    statusBarDisplayItem = null;
    widgetClickEventItem.setOnClickListener(null);
    widgetClickEventItem = null;
    target = null;
  }
}
