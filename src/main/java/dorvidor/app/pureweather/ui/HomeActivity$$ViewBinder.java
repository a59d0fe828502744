/*
 * Hands target, finder and source to HomeActivityBinding and returns it as the Unbinder for the
 * activity's bound fields.
 */
package dorvidor.app.pureweather.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * The binder ButterKnife.bind(HomeActivity) finds by name.
 */
public class HomeActivity$$ViewBinder implements ViewBinder<HomeActivity> {
	@Override
	public Unbinder bind(Finder finder, HomeActivity target, Object source) {
		return new HomeActivityBinding(target, finder, source);
	}
}
