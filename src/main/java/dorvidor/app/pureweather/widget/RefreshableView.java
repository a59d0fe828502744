/*
 * Moves the header only by rewriting its top margin in applyOffset, which also records the visible
 * height every animation starts from. onInterceptTouchEvent decides when a drag belongs to the
 * header, onTouchEvent turns it into a height and a state, and a release animates either to the
 * refreshing height or back to rest. setRefreshCallback must run before any touch or refresh call,
 * since the header and callback are set only there. The content is taken to be the child at index
 * 1, behind the header at index 0.
 */
package dorvidor.app.pureweather.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Pull to refresh around one scrolling child: a header from the ItemViewCallback sits above the
 * child, hidden by a negative top margin, and is pulled into view while the child is scrolled to
 * its top. States: 33 normal, 34 pulling, 35 pulled far enough to refresh on release, 36
 * refreshing; each one set goes to the callback.
 */
public class RefreshableView extends LinearLayout {
    static final int STATE_NORMAL = 33;
    static final int STATE_PULLING = 34;
    static final int STATE_ARRIVED = 35;
    public static final int STATE_REFRESHING = 36;

    private ItemViewCallback callback;
    private View header;
    private int state = STATE_NORMAL;
    private int originRefreshHeight;
    /**
     * Visible header pixels at rest; this is 0 unless set, which hides the header fully.
     */
    private int refreshNormalHeight;
    private int refreshingHeight;
    private int refreshArrivedStateHeight;
    private int visibleHeight;
    /**
     * Set on ACTION_DOWN in onInterceptTouchEvent; onTouchEvent measures the pull from it.
     */
    private float downY;
    private final int touchSlop;

    public RefreshableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Adds the callback's header above the content. Until the callback says otherwise, the header
     * rests hidden and a pull of its full height refreshes.
     */
    public void setRefreshCallback(ItemViewCallback callback) {
        this.callback = callback;
        header = callback.createHeaderView();
        // UNSPECIFIED both ways lets the header take its own wanted height before any layout pass.
        header.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        originRefreshHeight = header.getMeasuredHeight();
        refreshingHeight = originRefreshHeight;
        refreshArrivedStateHeight = originRefreshHeight;
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, originRefreshHeight));
        applyOffset(header, refreshNormalHeight);
    }

    public int getOriginRefreshHeight() {
        return originRefreshHeight;
    }

    public void setRefreshNormalHeight(int height) {
        refreshNormalHeight = height;
    }

    public void setRefreshingHeight(int height) {
        refreshingHeight = height;
    }

    public void setRefreshArrivedStateHeight(int height) {
        refreshArrivedStateHeight = height;
    }

    public void setRefreshState(int state) {
        this.state = state;
        // Sent on every call, not only on change, so each move of a pull sends PULLING or ARRIVED
        // again.
        callback.onRefreshStateChanged(header, state);
    }

    /**
     * Shows the header at the refreshing height; the caller sets the refreshing state.
     */
    public void startRefresh() {
        animateHeader(refreshingHeight).start();
    }

    /**
     * Hides the header again; the state returns to normal when it is hidden.
     */
    public void finishRefresh() {
        ValueAnimator animator = animateHeader(refreshNormalHeight);
        animator.addListener(new RefreshAnimatorEndListener(this));
        animator.start();
    }

    private ValueAnimator animateHeader(int height) {
        // Starts at visibleHeight so the header moves on from wherever the drag left it, over 300
        // ms.
        ValueAnimator animator = ValueAnimator.ofInt(visibleHeight, height);
        animator.setDuration(300);
        animator.addUpdateListener(new RefreshAnimatorUpdateListener(this, header));
        return animator;
    }

    /**
     * Shows height pixels of the header.
     */
    void applyOffset(View target, Integer height) {
        visibleHeight = height;
        LayoutParams params = (LayoutParams) target.getLayoutParams();
        // With an origin of 120, height 50 gives margin -70 and shows 50 pixels; a height above
        // 120 makes the margin positive.
        params.topMargin = height - originRefreshHeight;
        target.setLayoutParams(params);
    }

    /**
     * Takes over a downward drag while the content is at its top and no refresh runs.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && state != STATE_REFRESHING) {
            // Only a downward move past the touch slop, with the content unable to scroll further
            // up, is taken; during a refresh none is.
            return event.getY() - downY > touchSlop && !getChildAt(1).canScrollVertically(-1);
        }
        return false;
    }

    /**
     * The header follows half the finger's way down; a release past the arrived height refreshes.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // The cast binds before the division: a 201.5-pixel drag gives 201, then 100; an
                // upward drag is held at 0.
                int pulled = Math.max(0, (int) (event.getY() - downY) / 2);
                callback.onPullProgress(pulled);
                applyOffset(header, refreshNormalHeight + pulled);
                // The threshold is compared with the pull alone, not with the rest height added to
                // it.
                setRefreshState(pulled >= refreshArrivedStateHeight ? STATE_ARRIVED : STATE_PULLING);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A release when arrived refreshes and a release while still pulling slides the
                // header back; in the normal or refreshing state nothing moves.
                if (state == STATE_ARRIVED) {
                    startRefresh();
                    setRefreshState(STATE_REFRESHING);
                } else if (state == STATE_PULLING) {
                    finishRefresh();
                }
                break;
        }
        // Consuming every event keeps the rest of the gesture here once it is taken.
        return true;
    }
}
