package de.fenranex.obtavik.shoutsprojekt.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.dinuscxj.refresh.IRefreshStatus;

import de.fenranex.obtavik.shoutsprojekt.ShoutsIntegration;
import de.fenranex.obtavik.shoutsprojekt.ui.utils.DisplayUtils;

/**
 * Pull-to-refresh indicator of the Shouts lists: a ring that closes as the list is pulled and
 * turns while the refresh runs.
 */
public class ShoutsRefreshView extends View implements IRefreshStatus {
    private static final int RING_SIZE_DP = 32;
    private static final int RING_WIDTH_DP = 3;
    /**
     * At 60 frames a second this is 600 degrees a second.
     */
    private static final float DEGREES_PER_FRAME = 10f;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBounds = new RectF();
    private float mSweep;
    private float mRotation;
    private boolean mRefreshing;

    public ShoutsRefreshView(final Context context) {
        super(context);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(DisplayUtils.px(context, RING_WIDTH_DP));
    }

    @Override
    public void reset() {
        mRefreshing = false;
        mSweep = 0;
        mRotation = 0;
        invalidate();
    }

    @Override
    public void refreshing() {
        mRefreshing = true;
        // Three quarters of a ring, the same as a full pull, so the arc does not jump when
        // refreshing starts.
        mSweep = 270;
        invalidate();
    }

    @Override
    public void pullToRefresh() {
        mRefreshing = false;
    }

    @Override
    public void releaseToRefresh() {
        mRefreshing = false;
    }

    @Override
    public void pullProgress(final float pullDistance, final float pullProgress) {
        // Overpull is capped: progress 0.5 gives 135 degrees, and 1 or more gives 270.
        mSweep = 270 * Math.min(pullProgress, 1f);
        invalidate();
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        final float size = DisplayUtils.px(getContext(), RING_SIZE_DP);
        final float left = (getWidth() - size) / 2;
        final float top = (getHeight() - size) / 2;
        mBounds.set(left, top, left + size, top + size);
        mPaint.setColor(ShoutsIntegration.getFontKeyColor1());
        // drawArc counts clockwise from 3 o'clock, so -90 starts the arc at 12 o'clock.
        canvas.drawArc(mBounds, mRotation - 90, mSweep, false, mPaint);
        if (mRefreshing) {
            // Each frame advances the turn and schedules the next one. The loop stops once
            // mRefreshing is false.
            mRotation = (mRotation + DEGREES_PER_FRAME) % 360;
            postInvalidateOnAnimation();
        }
    }
}
