/*
 * Dialog button handler whose only effect is to dismiss the dialog that was clicked, whichever
 * button it is attached to.
 */
package dorvidor.app.pureweather.ui;

import android.content.DialogInterface;

class HomeDismissListener implements DialogInterface.OnClickListener{
    final HomeActivity home;
    HomeDismissListener(HomeActivity home){
        this.home =home;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
