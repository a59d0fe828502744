/*
 * Turns horizontal flings on the home screen into forecast day switches: a leftward swipe selects
 * day 1 and a rightward swipe selects day 0.
 */
package dorvidor.app.pureweather.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

import dorvidor.app.pureweather.parser.DensityUtil;

class HomeFlingListener extends GestureDetector.SimpleOnGestureListener {
    final HomeActivity home;
    HomeFlingListener(HomeActivity home){
        this.home = home;
    }
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2,
                           float velocityX, float velocityY) {

        boolean result;

        // Flings with a null event skip the distance checks and go to the default handler.
        if (e1==null||e2==null){
            result = super.onFling(e1,e2,velocityX,velocityY);
        }else if (Math.abs(e1.getY()-e2.getY())>200){
            result= true;
        }else if (e1.getX()-e2.getX()
                > DensityUtil.dpToPx(home, 70)){
            home.switchForecastDay(1);
            result=true;
        }else if (e2.getX()-e1.getX()>
                DensityUtil.dpToPx(home,70)){
            home.switchForecastDay(0);
            result=true;
        }else {
            result = super.onFling(e1,e2,velocityX,velocityY);
        }
        return result;
    }
}
