/*
 * Applies a chosen language index. It writes the index to the language preference through
 * PrefUtil, shows the supportedLanguages label, sets the language, then refreshes the app.
 */
package dorvidor.app.pureweather.ui;

import dorvidor.app.pureweather.parser.AppRefreshUtil;
import dorvidor.app.pureweather.parser.PrefUtil;
import dorvidor.app.pureweather.widget.BottomSelectionListener;

class LanguageListener implements BottomSelectionListener {
  final SettingsActivity activity;

  LanguageListener(SettingsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSelected(int value) {
    PrefUtil.putInt(activity, "language", value);
    activity.switchLanguageItem.setDesc(activity.supportedLanguages[value]);
    // The language is set before refresh is called, so the refreshed screens see the new setting.
    AppRefreshUtil.setLanguage(activity, value);
    AppRefreshUtil.refresh(activity);
  }
}
