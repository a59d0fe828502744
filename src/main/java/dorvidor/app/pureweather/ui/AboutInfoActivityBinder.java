/*
 * Binds the about screen's views and click handlers for an AboutInfoActivity as a ButterKnife
 * Unbinder. The constructor fills the activity's toolbar and version text fields. It then finds
 * five row views, keeps each one in a field and gives it a listener that calls one method on the
 * activity. unbind undoes all of this: it clears the activity's fields, detaches each listener and
 * drops every reference. It relies on the constructor having set every field.
 */
package dorvidor.app.pureweather.ui;

import android.support.design.widget.CollapsingToolbarLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import dorvidor.app.pureweather.R;

public class AboutInfoActivityBinder implements Unbinder {
  protected AboutInfoActivity target;

  private View qqGroupItem;

  private View emailItem;

  private View weiboItem;

  private View rateItem;

  private View donateItem;

  protected AboutInfoActivityBinder(final AboutInfoActivity target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType fails at bind time when the id is missing from source, instead of
    // returning null; the quoted text names the field in that failure message.
    target.mCollapsingToolbarLayout = finder.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'mCollapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.mVersionInfoTextView = finder.findRequiredViewAsType(source, R.id.tv_version_info, "field 'mVersionInfoTextView'", TextView.class);
    View view;
    // One local is reused for every row; each row is also stored in a field so unbind can detach
    // its listener later.
    view = finder.findRequiredView(source, R.id.rl_qq_group, "method 'onQQGroupItemClick'");
    qqGroupItem = view;
    view.setOnClickListener(new AboutQqGroupClickListener(this, target));
    view = finder.findRequiredView(source, R.id.rl_email, "method 'onEmailItemClick'");
    emailItem = view;
    view.setOnClickListener(new AboutEmailClickListener(this, target));
    view = finder.findRequiredView(source, R.id.rl_weibo, "method 'onWeiboItemClick'");
    weiboItem = view;
    view.setOnClickListener(new AboutWeiboClickListener(this, target));
    view = finder.findRequiredView(source, R.id.rl_rate, "method 'onRateItemClick'");
    rateItem = view;
    view.setOnClickListener(new AboutRateClickListener(this, target));
    view = finder.findRequiredView(source, R.id.rl_donate, "method 'onDonateItemClick'");
    donateItem = view;
    view.setOnClickListener(new AboutDonateClickListener(this, target));
  }

  @Override
  public void unbind() {
    target.mCollapsingToolbarLayout = null;
    target.mVersionInfoTextView = null;
    // Each listener holds the activity, so it is removed from the view before the binder drops its
    // own reference to the view.
    qqGroupItem.setOnClickListener(null);
    qqGroupItem = null;
    emailItem.setOnClickListener(null);
    emailItem = null;
    weiboItem.setOnClickListener(null);
    weiboItem = null;
    rateItem.setOnClickListener(null);
    rateItem = null;
    donateItem.setOnClickListener(null);
    donateItem = null;
    // target is cleared last because every step above reads it.
    target = null;
  }
}
