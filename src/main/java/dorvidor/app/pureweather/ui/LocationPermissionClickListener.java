/*
 * On click, checks whether the home activity holds the storage and phone-state permissions before
 * it continues to onPermissionsGranted. From Android M on, one missing permission is enough to
 * show an explanatory dialog. Its positive button goes to PermissionGrantClickListener, and its
 * negative button only dismisses the dialog. Below M the activity proceeds at once.
 */
package dorvidor.app.pureweather.ui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.widget.PureAlertDialog;

class LocationPermissionClickListener implements View.OnClickListener{
    final HomeActivity home;
    LocationPermissionClickListener(HomeActivity home){
        this.home = home;
    }
    @Override
    public void onClick(View v) {
        // Runtime permission checks exist only from API 23 (M); earlier versions grant permissions
        // at install.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            // All three permissions are required; a single denied one sends the flow to the dialog
            // instead of proceeding.
            if(android.support.v4.content.ContextCompat.checkSelfPermission(home, Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED||
                    android.support.v4.content.ContextCompat.checkSelfPermission(home,Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED
                    ||android.support.v4.content.ContextCompat.checkSelfPermission(home,Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED){
                PureAlertDialog alertDialog = new PureAlertDialog(home,R.string.activity_settings_item_permission_description,R.string.dialog_content_permission_description_m_plus);
                android.support.v7.app.AlertDialog.Builder builder = alertDialog.getBuilder();
                builder.setPositiveButton(R.string.dialog_positive_btn_text_permission_description_m_plus,new PermissionGrantClickListener(this));
                builder.setNegativeButton(R.string.dialog_negative_btn_text_permission_description_m_plus, new PermissionDismissListener(this));
                // The dialog is not cancelable, so back or an outside tap cannot close it; the
                // user must choose a button.
                builder.setCancelable(false);
                alertDialog.show();
            }else {
                home.onPermissionsGranted();
            }
        }else {
            home.onPermissionsGranted();
        }
    }
}
