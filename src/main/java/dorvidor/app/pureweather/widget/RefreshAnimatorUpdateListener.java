/*
 * Applies each animated integer to the target view through RefreshableView.applyOffset, so a
 * ValueAnimator can move the target frame by frame.
 */
package dorvidor.app.pureweather.widget;

import android.animation.ValueAnimator;
import android.view.View;

class RefreshAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final RefreshableView refreshableView;
    final View target;

    RefreshAnimatorUpdateListener(
            RefreshableView refreshableView,
            View target
    ) {
        this.refreshableView = refreshableView;
        this.target = target;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce integers, as ofInt does; a float animator would fail this
        // cast.
        Integer val = (Integer) animation.getAnimatedValue();
        if (null != val) {
            this.refreshableView.applyOffset(target, val);
        }
    }
}
