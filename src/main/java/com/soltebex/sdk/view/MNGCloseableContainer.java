package com.soltebex.sdk.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltebex.sdk.util.MNGAdClosePosition;
import com.soltebex.sdk.util.MNGUtils;
import com.soltebex.views.MAdvertiseCloseButton;

/**
 * Holds an ad and a close button at one corner. The button can wait for a count-down (the seconds
 * left are shown in its place) and can be hidden while the ad draws its own close.
 */
public class MNGCloseableContainer extends RelativeLayout {

    public interface CloseListener {
        void onClose();
    }

    public interface CountDownListener {
        void onCountDownFinish();
    }

    private static final int CLOSE_BUTTON_SIZE_DP = 30;

    private final MAdvertiseCloseButton mCloseButton;
    private final TextView mCountDownView;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private CloseListener mCloseListener;
    private boolean mShowCloseButton = true;
    private boolean mCountingDown;
    private int mSecondsLeft;

    public MNGCloseableContainer(Context context, MNGAdClosePosition closePosition) {
        super(context);
        mCloseButton = new MAdvertiseCloseButton(context, CLOSE_BUTTON_SIZE_DP);
        mCloseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time; with none set, the tap does nothing.
                if (mCloseListener != null) {
                    mCloseListener.onClose();
                }
            }
        });
        mCountDownView = new TextView(context);
        mCountDownView.setTextColor(Color.WHITE);
        mCountDownView.setBackgroundColor(Color.argb(150, 0, 0, 0));
        mCountDownView.setGravity(Gravity.CENTER);
        mCountDownView.setVisibility(GONE);
        // A null position means top right.
        placeCloseRegion(closePosition == null ? MNGAdClosePosition.TOPRIGHT : closePosition);
    }

    private void placeCloseRegion(MNGAdClosePosition closePosition) {
        int size = (int) MNGUtils.convertDpToPixel(CLOSE_BUTTON_SIZE_DP, getContext());
        // Both views are removed and re-added last so they stay above the ad and share one corner.
        // The count-down sits in the button's place.
        removeView(mCloseButton);
        removeView(mCountDownView);
        LayoutParams buttonParams = MNGUtils.createLayoutParams(closePosition);
        buttonParams.width = size;
        buttonParams.height = size;
        super.addView(mCloseButton, -1, buttonParams);
        LayoutParams countDownParams = MNGUtils.createLayoutParams(closePosition);
        countDownParams.width = size;
        countDownParams.height = size;
        super.addView(mCountDownView, -1, countDownParams);
    }

    /**
     * Ad content goes below the close region.
     */
    @Override
    public void addView(View child, int index, android.view.ViewGroup.LayoutParams params) {
        // Children added without an index go just below the close button, which keeps the close
        // region on top. An explicit index is used as given.
        if (child == mCloseButton || child == mCountDownView || index >= 0) {
            super.addView(child, index, params);
        } else {
            super.addView(child, indexOfChild(mCloseButton) < 0 ? -1 : indexOfChild(mCloseButton), params);
        }
    }

    public void setOnCloseListener(CloseListener closeListener) {
        mCloseListener = closeListener;
    }

    /**
     * Shows the seconds left in place of the close button, then the button.
     */
    public void showCountDown(int delayMs, final CountDownListener listener) {
        // The delay is rounded up to whole seconds: 2500 ms shows 3, 2, 1 a second apart. Zero or
        // less gives no count-down, and the listener is then called on the next main-loop turn.
        mSecondsLeft = (delayMs + 999) / 1000;
        mCountingDown = mSecondsLeft > 0;
        updateCloseRegion();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The number shown is the one before the decrement, so the button appears one
                // second after "1".
                if (mSecondsLeft > 0) {
                    mCountDownView.setText(String.valueOf(mSecondsLeft));
                    mSecondsLeft--;
                    mHandler.postDelayed(this, 1000);
                    return;
                }
                mCountingDown = false;
                updateCloseRegion();
                if (listener != null) {
                    listener.onCountDownFinish();
                }
            }
        });
    }

    /**
     * Whether the close button is shown (once any count-down is over).
     */
    public void setCloseButtonVisible(boolean showCloseButton) {
        mShowCloseButton = showCloseButton;
        updateCloseRegion();
    }

    public boolean isCloseButtonVisible() {
        // This is false during a count-down, even when the button is wanted.
        return mCloseButton.getVisibility() == VISIBLE;
    }

    private void updateCloseRegion() {
        // Hiding wins over the count-down, and at most one of the two views is visible.
        mCountDownView.setVisibility(mCountingDown && mShowCloseButton ? VISIBLE : GONE);
        mCloseButton.setVisibility(!mCountingDown && mShowCloseButton ? VISIBLE : GONE);
    }

    /**
     * Places the close region at the given corner of the (resized) ad; a corner that would fall
     * outside the root view is replaced by the one inside it.
     */
    public void applyCloseRegionBounds(MNGAdClosePosition closePosition, Rect adRect, Rect rootRect) {
        boolean top = closePosition == MNGAdClosePosition.TOPLEFT || closePosition == MNGAdClosePosition.TOPRIGHT;
        boolean left = closePosition == MNGAdClosePosition.TOPLEFT || closePosition == MNGAdClosePosition.BOTTOMLEFT;
        // Each axis flips at most once, toward the side inside the root. For example, top right
        // with adRect.top -20 and rootRect.top 0 becomes bottom right. Both rects must share one
        // coordinate space.
        if (top && adRect.top < rootRect.top) {
            top = false;
        } else if (!top && adRect.bottom > rootRect.bottom) {
            top = true;
        }
        if (left && adRect.left < rootRect.left) {
            left = false;
        } else if (!left && adRect.right > rootRect.right) {
            left = true;
        }
        placeCloseRegion(top ? (left ? MNGAdClosePosition.TOPLEFT : MNGAdClosePosition.TOPRIGHT)
                : (left ? MNGAdClosePosition.BOTTOMLEFT : MNGAdClosePosition.BOTTOMRIGHT));
    }

    @Override
    protected void onDetachedFromWindow() {
        // This drops a pending count-down, so its listener is never called after detaching.
        mHandler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }
}
