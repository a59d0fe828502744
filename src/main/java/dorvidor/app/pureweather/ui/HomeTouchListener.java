/*
 * Passes every touch on its view to the home gesture detector and returns false, so the view still
 * gets the event for its own scrolling and clicks.
 */
package dorvidor.app.pureweather.ui;

import android.view.MotionEvent;
import android.view.View;

class HomeTouchListener implements View.OnTouchListener{
    final HomeActivity home;
    HomeTouchListener(HomeActivity home){
        this.home = home;
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        home.gestureDetector.onTouchEvent(event);
        return false;
    }
}
