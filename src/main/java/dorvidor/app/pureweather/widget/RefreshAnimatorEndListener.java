/*
 * Returns the RefreshableView to STATE_NORMAL when the animation it listens to finishes.
 */
package dorvidor.app.pureweather.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class RefreshAnimatorEndListener extends AnimatorListenerAdapter {
    final RefreshableView refreshableView;

    RefreshAnimatorEndListener(RefreshableView refreshableView) {
        this.refreshableView = refreshableView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // This also runs after a cancel, because Animator calls onAnimationEnd after
        // onAnimationCancel.
        this.refreshableView.setRefreshState(RefreshableView.STATE_NORMAL);
    }
}
