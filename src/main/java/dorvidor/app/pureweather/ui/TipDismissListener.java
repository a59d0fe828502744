/*
 * Dialog button listener that writes location_manage_tips_showed as true to preferences, then
 * dismisses the dialog.
 */
package dorvidor.app.pureweather.ui;

import android.content.DialogInterface;

import dorvidor.app.pureweather.parser.PrefUtil;

class TipDismissListener implements DialogInterface.OnClickListener {
    final CityManageActivity activity;

    TipDismissListener(CityManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // 设置提示信息已显示
        PrefUtil.putBoolean(this.activity, "location_manage_tips_showed",
                true);
        dialogInterface.dismiss();
    }
}
