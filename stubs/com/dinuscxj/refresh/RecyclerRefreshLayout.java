/*
 * Stand-in for RecyclerRefreshLayout (com.dinuscxj:recyclerrefreshlayout, not served by Maven
 * Central): pull-to-refresh around a scrolling view. Pulling down while the view is at its top
 * moves it and the refresh view (an IRefreshStatus) down by half the finger's way; released at the
 * refresh view's height or further, it stays refreshing and calls the listener, else it goes back.
 * setRefreshing(false) moves it back in the animate-to-start duration.
 */
package com.dinuscxj.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class RecyclerRefreshLayout extends FrameLayout {
    public interface OnRefreshListener {
        void onRefresh();
    }

    private static final float DRAG_RATE = 0.5f;
    private static final int PULL_NONE = 0;
    private static final int PULL_TO_REFRESH = 1;
    private static final int RELEASE_TO_REFRESH = 2;

    private final int touchSlop;
    private View refreshView;
    private OnRefreshListener onRefreshListener;
    private int animateToStartDuration = 300;
    private boolean refreshing;
    private boolean dragging;
    private int pullState = PULL_NONE;
    private float downY;

    public RecyclerRefreshLayout(Context context) {
        this(context, null);
    }

    public RecyclerRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAnimateToStartDuration(int duration) {
        animateToStartDuration = duration;
    }

    public void setRefreshView(View view, ViewGroup.LayoutParams layoutParams) {
        if (!(view instanceof IRefreshStatus)) {
            throw new ClassCastException("the refresh view must implement IRefreshStatus");
        }
        if (refreshView != null) {
            removeView(refreshView);
        }
        refreshView = view;
        addView(refreshView, layoutParams);
        refreshView.setTranslationY(-refreshHeight());
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        if (this.refreshing == refreshing) {
            return;
        }
        this.refreshing = refreshing;
        if (refreshView == null) {
            return;
        }
        if (refreshing) {
            status().refreshing();
            // Jumps at once here; the library animates to the refreshing position over its refresh
            // duration.
            moveTo(refreshHeight(), 0);
        } else {
            status().reset();
            moveTo(0, animateToStartDuration);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        View target = target();
        if (!isEnabled() || refreshing || refreshView == null || target == null || target.canScrollVertically(-1)) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only the first pointer is followed here; the library tracks the active pointer
                // through multi-touch.
                downY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getY() - downY > touchSlop) {
                    dragging = true;
                }
                break;
            default:
                dragging = false;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || refreshing || refreshView == null || target() == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float height = refreshHeight();
                float distance = Math.max(0, (event.getY() - downY) * DRAG_RATE);
                moveTo(distance, 0);
                int state = distance >= height ? RELEASE_TO_REFRESH : PULL_TO_REFRESH;
                if (state != pullState) {
                    if (state == RELEASE_TO_REFRESH) {
                        status().releaseToRefresh();
                    } else {
                        status().pullToRefresh();
                    }
                    pullState = state;
                }
                status().pullProgress(distance, distance / height);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean release = pullState == RELEASE_TO_REFRESH && event.getActionMasked() == MotionEvent.ACTION_UP;
                dragging = false;
                pullState = PULL_NONE;
                if (release) {
                    setRefreshing(true);
                    if (onRefreshListener != null) {
                        onRefreshListener.onRefresh();
                    }
                } else {
                    status().reset();
                    moveTo(0, animateToStartDuration);
                }
                return true;
            default:
                return true;
        }
    }

    private void moveTo(float offset, int duration) {
        View target = target();
        if (target != null) {
            move(target, offset, duration);
        }
        move(refreshView, offset - refreshHeight(), duration);
    }

    private static void move(View view, float translationY, int duration) {
        view.animate().cancel();
        if (duration == 0) {
            view.setTranslationY(translationY);
        } else {
            view.animate().translationY(translationY).setDuration(duration);
        }
    }

    private float refreshHeight() {
        int height = refreshView.getHeight() > 0 ? refreshView.getHeight() : refreshView.getLayoutParams().height;
        return Math.max(1, height);
    }

    /** The scrolling view: the child that is not the refresh view. */
    private View target() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != refreshView) {
                return getChildAt(i);
            }
        }
        return null;
    }

    private IRefreshStatus status() {
        return (IRefreshStatus) refreshView;
    }
}
