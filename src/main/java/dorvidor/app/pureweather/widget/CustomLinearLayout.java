/*
 * LinearLayout that, whenever a layout pass changes its bounds, animates each child in from 300 px
 * lower and fully transparent over 200 ms, with starts 100 ms apart in child order. touchEnabled
 * starts false, and while it is false every touch is consumed without reaching the children. A
 * ResetLayoutFlagRunnable is posted to run when the last child's animation starts.
 */
package dorvidor.app.pureweather.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public class CustomLinearLayout extends LinearLayout
{
    boolean touchEnabled;

    public CustomLinearLayout(Context context, AttributeSet attributeSet)
    {
        this(context, attributeSet, 0);
    }

    public CustomLinearLayout(Context context, AttributeSet attributeSet, int defStyleAttr)
    {
        super(context, attributeSet, defStyleAttr);
    }

    private void animateChild(View view, int index)
    {
        // Cancelling first stops an earlier entrance animation before the start values are set
        // again.
        view.animate().cancel();
        view.setTranslationY(300.0F);
        view.setAlpha(0.0F);
        view.animate().alpha(1.0F).translationY(0.0F).setDuration(200L).setStartDelay(index * 100);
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
                // Example: 4 children start at 0, 100, 200 and 300 ms, and the runnable is posted
                // for 300 ms, when the last child starts rather than when it ends.
                if (i == getChildCount() - 1) {
                    getHandler().postDelayed(new ResetLayoutFlagRunnable(this), i * 100);
                }
            }
        }
    }
}
