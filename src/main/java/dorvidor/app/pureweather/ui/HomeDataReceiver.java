/*
 * Calls showData on the home activity when it receives the action string below; broadcasts with
 * any other action are ignored.
 */
package dorvidor.app.pureweather.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class HomeDataReceiver extends BroadcastReceiver{
    final HomeActivity home;
    HomeDataReceiver(HomeActivity home){
        this.home = home;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // The comparison is exact and case-sensitive, so a sender must use this full string.
        if (action.equals("dorvidor.app.pureweather.action_showdata")){
            home.showData();
        }
    }
}
