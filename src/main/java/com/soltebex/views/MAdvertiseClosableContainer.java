/*
 * Fills its parent with a white layout that holds a top-right close button and reports closing
 * through MAdvertiseCloseListener. A click on the button and, above API 19, the back key both call
 * onCloseClick(), and the container removes nothing itself, so the listener decides what closing
 * means. A null listener is allowed and makes both no-ops.
 */
package com.soltebex.views;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.soltebex.util.MNGUtils;

/**
 *
 * Simple layout containing a close button.
 *
 */
public class MAdvertiseClosableContainer extends RelativeLayout {

    public interface MAdvertiseCloseListener {
        void onCloseClick();
    }

    private Context mContext;
    private MAdvertiseCloseListener mCloseListener;

    public MAdvertiseClosableContainer(Context context, MAdvertiseCloseListener closeListener) {
        super(context);
        mContext = context;
        mCloseListener = closeListener;

        init();
    }

    private void init() {
        setBackgroundColor(Color.WHITE);
        // Lets the container take focus in touch mode, which it needs for dispatchKeyEvent to see
        // the back key.
        setFocusableInTouchMode(true);

        setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        MAdvertiseCloseButton mCloseButton = new MAdvertiseCloseButton(mContext, 25);
        RelativeLayout.LayoutParams mCloseParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        int mMargin = (int) MNGUtils.convertDpToPixel(10, mContext);
        mCloseParams.setMargins(0, mMargin, mMargin, 0);
        mCloseParams.addRule(ALIGN_PARENT_RIGHT);
        mCloseParams.addRule(ALIGN_PARENT_TOP);

        mCloseButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mCloseListener != null) {
                    mCloseListener.onCloseClick();
                }
            }
        });

        addView(mCloseButton, mCloseParams);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Starts true so the back key is always reported as handled, even on API 19 and below
        // where no callback is made.
        boolean mCallSuperValue = true;
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT && mCloseListener != null) {
                mCloseListener.onCloseClick();
            }
        } else {
            mCallSuperValue = super.dispatchKeyEvent(event);
        }

        return mCallSuperValue;
    }
}
