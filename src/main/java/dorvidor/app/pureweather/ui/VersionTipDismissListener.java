/*
 * Dialog button handler that records the installed version code before closing the version tip
 * dialog.
 */
package dorvidor.app.pureweather.ui;

import android.content.DialogInterface;

import dorvidor.app.pureweather.parser.AppRefreshUtil;
import dorvidor.app.pureweather.parser.PrefUtil;

class VersionTipDismissListener implements DialogInterface.OnClickListener{
    final HomeActivity home;
    VersionTipDismissListener(HomeActivity home){
        this.home = home;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The code is stored as text under version_tips; for example, version code 12 is saved as
        // "12".
        PrefUtil.putString(home,"version_tips",String.valueOf(
                AppRefreshUtil.getVersionCode(home)
        ));
        dialog.dismiss();
    }
}
