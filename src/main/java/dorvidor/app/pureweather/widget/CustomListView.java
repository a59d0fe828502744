/*
 * ListView that, whenever a layout pass changes its bounds, animates each child row in from 300 px
 * lower and fully transparent over 300 ms, with starts 100 ms apart. Only the rows currently laid
 * out are children, so only those animate. touchEnabled starts false, and while false every touch
 * is consumed without reaching the list. A ResetListFlagRunnable is posted for when the last row's
 * animation starts.
 */
package dorvidor.app.pureweather.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

public class CustomListView extends ListView{

    boolean touchEnabled;

    public CustomListView(Context context, AttributeSet attributeSet){
        super(context, attributeSet);
    }

    private void animateChild(View view, int index)
    {
        view.animate().cancel();
        view.setTranslationY(300.0F);
        view.setAlpha(0.0F);
        view.animate().alpha(1.0F).translationY(0.0F).setDuration(300L).setStartDelay(index * 100);
    }

    public boolean dispatchTouchEvent(MotionEvent event)
    {
        if (this.touchEnabled) {
            return super.dispatchTouchEvent(event);
        }
        return true;
    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            for (int i = 0; i < getChildCount(); i++)
            {
                animateChild(getChildAt(i), i);
                if (i == getChildCount() - 1) {
                    // Example: 5 rows give a post delay of 400 ms, the last row's start delay.
                    getHandler().postDelayed(new ResetListFlagRunnable(this), i * 100);
                }
            }
        }
    }
}
