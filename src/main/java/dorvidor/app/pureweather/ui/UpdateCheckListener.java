/*
 * Handles the result of a version check for the home screen. If the reported code is not newer
 * than the installed one, it shows a toast only when showToast is set. Otherwise it opens a
 * non-cancelable dialog with the version name and changelog, whose buttons open the download link
 * or dismiss.
 */
package dorvidor.app.pureweather.ui;

import android.widget.Toast;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.model.LatestVersion;
import dorvidor.app.pureweather.parser.AppRefreshUtil;
import dorvidor.app.pureweather.widget.PureAlertDialog;
import dorvidor.app.pureweather.service.VersionCallback;

class UpdateCheckListener implements VersionCallback{
    final HomeActivity home;
    final boolean showToast;
    UpdateCheckListener(HomeActivity home,boolean showToast){
        this.home = home;
        this.showToast = showToast;
    }
    @Override
    public void onVersionChecked(LatestVersion versionInfo) {
        // Equal codes count as up to date; for example, latest 12 against installed 12 shows no
        // dialog.
        if (versionInfo.getVersionCode() <= AppRefreshUtil.getVersionCode(home)) {
            // With showToast false, this up-to-date case produces no visible output.
            if (showToast) {
                Toast.makeText(home, R.string.activity_home_tip_no_update,
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            PureAlertDialog alertDialog = new PureAlertDialog(home, "New: "
                    + versionInfo.getVersionName(), versionInfo.getChangelog());
            android.support.v7.app.AlertDialog.Builder builder = alertDialog.getBuilder();
            builder.setPositiveButton(R.string.dialog_positive_btn_text_update_app,
                    new UpdateConfirmClickListener(this,versionInfo));
            builder.setNegativeButton(R.string.dialog_negative_btn_text_update_app,
                    new UpdateCancelClickListener(this));
            builder.setCancelable(false);
            alertDialog.show();
        }
    }

    @Override
    public void onError(String errorMsg) {
        // Errors are shown as a home tip whether or not showToast is set.
        home.showTip(errorMsg);
    }
}
