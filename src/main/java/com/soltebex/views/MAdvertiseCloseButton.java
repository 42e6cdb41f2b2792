/*
 * Draws a square close button as a translucent black disc, a translucent grey ring and a white
 * cross. The side is fixed at construction by converting the given dp size to pixels, and
 * onMeasure reports that size whatever the parent offers, while onDraw scales every shape from the
 * current width and height.
 */
package com.soltebex.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.widget.ImageButton;

import com.soltebex.util.MNGUtils;

/**
 * 
 * Close button drawn as a circle with a cross mark.
 * 
 */
public class MAdvertiseCloseButton extends ImageButton {

    /**
     * Ring inset and ring stroke width, in raw pixels rather than dp.
     */
    private final int STROKE_WIDTH = 3;

    private Paint mCloseCirclePaint;
    private Paint mCloseInnerCirclePaint;
    private Paint mMarkPaint;
    private RectF mCloseOuterRect = new RectF();
    private int mCloseCircleColor = Color.argb(150, 204, 204, 204);
    private int mCloseInnerBackgroundColor = Color.argb(200, 0, 0, 0);
    private int mMarkColor = Color.rgb(255, 255, 255);

    private int mSizePix;

    public MAdvertiseCloseButton(Context context, int size) {
        super(context);

        mSizePix = (int) MNGUtils.convertDpToPixel(size, context);
        setBackgroundColor(Color.TRANSPARENT);

        mCloseCirclePaint = new Paint();
        mCloseCirclePaint.setStyle(Paint.Style.STROKE);
        mCloseCirclePaint.setColor(mCloseCircleColor);
        mCloseCirclePaint.setAntiAlias(true);
        mCloseCirclePaint.setStrokeWidth(STROKE_WIDTH);

        mCloseInnerCirclePaint = new Paint();
        mCloseInnerCirclePaint.setColor(mCloseInnerBackgroundColor);
        mCloseInnerCirclePaint.setAntiAlias(true);

        mMarkPaint = new Paint();
        mMarkPaint.setColor(mCloseCircleColor);
        mMarkPaint.setAntiAlias(true);
        mMarkPaint.setStyle(Paint.Style.FILL);
        mMarkPaint.setStrokeWidth(1);
        // This color replaces the ring color set a few lines above, so the cross is drawn white.
        mMarkPaint.setColor(mMarkColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        mCloseOuterRect.set(STROKE_WIDTH, STROKE_WIDTH, getWidth() - STROKE_WIDTH,
                getHeight() - STROKE_WIDTH);
        // The subtraction and division are done in int before the float conversion: for a 75 px
        // side, (75 - 3) / 2 gives a radius of 36 around the centre at 37.5.
        float mInnerCircleRadius = (getWidth() - STROKE_WIDTH) / 2;
        canvas.drawCircle(getWidth() / 2.0f, getHeight() / 2.0f, mInnerCircleRadius,
                mCloseInnerCirclePaint);
        canvas.drawArc(mCloseOuterRect, 0, 360, false, mCloseCirclePaint);

        // The cross spans the middle third: with a 75 px side the offset is 25, giving lines from
        // (25,25) to (50,50) and from (50,25) to (25,50).
        int mMarkOffset = getWidth() / 3;

        canvas.drawLine(mMarkOffset, mMarkOffset, (mMarkOffset) * 2, (mMarkOffset) * 2, mMarkPaint);
        canvas.drawLine((mMarkOffset) * 2, mMarkOffset, mMarkOffset, (mMarkOffset) * 2, mMarkPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores both measure specs, so the button is always mSizePix by mSizePix pixels.
        setMeasuredDimension(mSizePix, mSizePix);
    }
}
