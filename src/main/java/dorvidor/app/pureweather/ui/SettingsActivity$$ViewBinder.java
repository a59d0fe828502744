/*
 * Butter Knife binding entry for SettingsActivity: bind wraps target, finder and source in a
 * SettingsActivityBinder and returns it as the Unbinder.
 */
package dorvidor.app.pureweather.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class SettingsActivity$$ViewBinder implements ViewBinder<SettingsActivity> {
	@Override
	public Unbinder bind(Finder finder, SettingsActivity target, Object source) {
		return new SettingsActivityBinder(target, finder, source);
	}
}
