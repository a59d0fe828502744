/*
 * SwipeRefreshLayout that lets sideways drags reach its children: once a move has gone more than
 * the touch slop sideways from where the finger went down, it declines to intercept, and otherwise
 * the normal refresh handling decides.
 */
package dorvidor.app.pureweather.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class CustomSwipeToRefresh extends SwipeRefreshLayout {

    private float mDownX;

    private int mTouchSlop;

    public CustomSwipeToRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: 
                // The down position is recorded so each later move in the gesture can be compared
                // with it.
                mDownX = MotionEvent.obtain(ev).getX();
                break;
            case MotionEvent.ACTION_MOVE: 
                float x = ev.getX();
                // Only horizontal distance is checked, so a drag past the slop sideways is not
                // intercepted here even when it also moves vertically.
                if (Math.abs(x - mDownX) > mTouchSlop) {
                    return false;
                }
                break;
            default:
                break;
        }

        return super.onInterceptTouchEvent(ev);
    }
}
