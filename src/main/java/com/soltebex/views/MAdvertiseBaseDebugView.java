/*
 * Shows a full-screen overlay window with a top-right close button, and takes it down again on the
 * close click or the back key. show() adds the view to the WindowManager only when overlays may be
 * drawn. When the context is an Activity whose window was not fullscreen, show() also makes that
 * window fullscreen, and remove() undoes it. isOnScreen turns true when the view is attached and
 * false in remove().
 */
package com.soltebex.views;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.soltebex.util.MNGUtils;

/**
 * Base class for extended debug views.
 */
public class MAdvertiseBaseDebugView extends RelativeLayout {

    protected Context mContext;
    /**
     * True only when show() found an Activity window without FLAG_FULLSCREEN, which is also the
     * only case where remove() casts mContext to Activity.
     */
    private boolean mClearFlag;
    /**
     * Created with a top-right 5 dp margin but not added here; a subclass must put it in a
     * RelativeLayout for those rules and the button to appear.
     */
    protected MAdvertiseCloseButton mCloseButton;
    protected WindowManager mManager;

    private boolean isOnScreen;

    public MAdvertiseBaseDebugView(Context context) {
        super(context);

        mContext = context;
        mManager = MNGUtils.getWindowManager(mContext);

        mCloseButton = new MAdvertiseCloseButton(mContext, 25);
        RelativeLayout.LayoutParams mCloseParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mCloseParams.addRule(ALIGN_PARENT_TOP);
        mCloseParams.setMargins(0, (int) MNGUtils.convertDpToPixel(5, mContext), (int) MNGUtils.convertDpToPixel(5, mContext), 0);
        mCloseParams.addRule(ALIGN_PARENT_RIGHT);

        mCloseButton.setLayoutParams(mCloseParams);
        mCloseButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                remove();
            }
        });

    }

    public void show() {

        // Below API 23 no runtime check is made; from 23 on, without overlay permission show()
        // does nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.canDrawOverlays(mContext))
                ) {

            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
            // This later assignment replaces the CENTER set above, so TOP is what the window uses.
            layoutParams.gravity = Gravity.TOP;

            if (mContext instanceof Activity) {
                Activity activity = (Activity) mContext;
                Window appWindow = activity.getWindow();
                // remember whether fullscreen has to be cleared again on remove
                mClearFlag = (appWindow.getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == 0;
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    appWindow.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                } else {
                    appWindow.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
            }

            mManager.addView(MAdvertiseBaseDebugView.this, layoutParams);
        }
    }

    public void remove() {
        // Expects show() to have added the view; WindowManager rejects removing a view it does not
        // hold.
        mManager.removeView(MAdvertiseBaseDebugView.this);
        isOnScreen = false;

        if (mClearFlag) {
            ((Activity) mContext).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean mCallSuperValue;

        // Back is consumed here and never reaches the children; every other key follows the normal
        // dispatch path.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            remove();
            mCallSuperValue = true;
        } else {
            mCallSuperValue = super.dispatchKeyEvent(event);
        }

        return mCallSuperValue;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        isOnScreen = true;
    }

    public boolean isOnScreen() {
        return isOnScreen;
    }
}
