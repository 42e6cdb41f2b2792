/*
 * Shows a debug menu as two overlay windows: a full-screen half-transparent backdrop and, above
 * it, a wrap-content window holding a white 250 dp high card with a title, two buttons and a close
 * button. show() first checks overlay permission, and remove() takes down both windows; it is
 * reached from the close button, the back key or a touch outside the card. Each button opens a
 * fresh MAdvertisePlacementDebugView or MAdvertiseSettingsView as its own overlay and sets
 * isOtherViewOnScreen, so the next back key is passed on instead of closing this menu.
 */
package com.soltebex.views;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltebex.util.MAdvertiseDebug;
import com.soltebex.util.MNGDebugLog;
import com.soltebex.util.MNGUtils;

import java.util.Queue;

public class MAdvertiseDebugPopUp extends RelativeLayout {

    private RelativeLayout mBackgroundView;
    private RelativeLayout mContainerLayout;
    private MAdvertisePlacementDebugView mDebugView;
    private MAdvertiseSettingsView mSettingsView;
    private WindowManager mManager;
    private Context mContext;
    /**
     * Kept by reference and handed to each placement view created later, so those views see the
     * queue as it is when they are built.
     */
    private Queue<MAdvertiseDebug> mPlacements;
    /**
     * Set when attached and cleared by remove(); read through isOnScreen().
     */
    private boolean isOnScreen;
    /**
     * True after a button opened a child view; the next back key only resets it.
     */
    private boolean isOtherViewOnScreen = false;
    /**
     * Log tag, the simple class name.
     */
    protected String TAG = MAdvertiseDebugPopUp.class.getSimpleName();

    public MAdvertiseDebugPopUp(Context context, Queue<MAdvertiseDebug> mPlacements) {
        super(context);

        mContext = context;
        this.mPlacements = mPlacements;
        mManager = MNGUtils.getWindowManager(mContext);
        createView();
    }

    public void remove() {
        // Both windows must have been added by show(); the pop-up goes first, then the backdrop it
        // was layered over.
        mManager.removeView(MAdvertiseDebugPopUp.this);
        mManager.removeView(mBackgroundView);
        isOnScreen = false;
    }

    public void show() {

        MNGDebugLog.d(TAG, "show");
            // From API 23 the runtime overlay setting decides: without it the settings screen is
            // requested and nothing is shown, so show() has to be called again once the user
            // grants it. Below 23 the manifest permission is checked instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.canDrawOverlays(mContext)) {
                    // NOTHING TO DO
                } else {
                    getDrawOverlayPermission();
                    return;
                }
            } else if (!checkDrawOverlayPermission()) {
                MNGDebugLog.e(TAG, "missing <uses-permission android:name=\"android.permission.SYSTEM_ALERT_WINDOW\" /> in manifest.xml ");
                return;

            }


        // The backdrop is added before the pop-up window so the pop-up sits on top of it; the
        // window alpha of 0.5 makes it half transparent.
        WindowManager.LayoutParams mBackgroundParams = new WindowManager.LayoutParams();
        mBackgroundParams.gravity = Gravity.CENTER;
        mBackgroundParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        mBackgroundParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        mBackgroundParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        mBackgroundParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        mBackgroundParams.alpha = 0.5f;
        mManager.addView(mBackgroundView, mBackgroundParams);

        WindowManager.LayoutParams mLayoutParams = new WindowManager.LayoutParams();
        mLayoutParams.gravity = Gravity.CENTER;
        mLayoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        mLayoutParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        // Wrap-content lets this window size itself to the card, which is MATCH_PARENT wide and
        // 250 dp high.
        mLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        mManager.addView(MAdvertiseDebugPopUp.this, mLayoutParams);
    }

    private void createView() {

        // Empty layout used as the backdrop window; it is built here but only added to the
        // WindowManager in show().
        mBackgroundView = new RelativeLayout(mContext);

        mContainerLayout = new RelativeLayout(mContext);
        mContainerLayout.setBackgroundColor(Color.WHITE);
        mContainerLayout.setAlpha(1.0f);

        TextView mTitle = new TextView(mContext);
        mTitle.setTextColor(Color.BLACK);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mTitle.setText("MAdvertise Debug Mode");
        mTitle.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams mTitleParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mTitleParams.setMargins(0, (int) MNGUtils.convertDpToPixel(30, mContext), 0, 0);
        mTitleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        mTitleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mTitle.setLayoutParams(mTitleParams);
        mContainerLayout.addView(mTitle);

        LinearLayout mButtonsContainer = new LinearLayout(mContext);
        mButtonsContainer.setGravity(Gravity.CENTER);
        mButtonsContainer.setOrientation(LinearLayout.HORIZONTAL);

        Button mPlacementsButton = new Button(mContext);
        mPlacementsButton.setText("Debug Placements");
        mPlacementsButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mPlacementsButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                debugPlacementClickProcess();
            }
        });

        Button mSettingsButton = new Button(mContext);
        mSettingsButton.setText("Mediation Settings");
        mSettingsButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mSettingsButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                settingsClickProcess();
            }
        });

        mButtonsContainer.addView(mPlacementsButton);
        mButtonsContainer.addView(mSettingsButton);

        RelativeLayout.LayoutParams mButtonsParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mButtonsParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mButtonsParams.setMargins(0, 0, 0, (int) MNGUtils.convertDpToPixel(30, mContext));
        mContainerLayout.addView(mButtonsContainer, mButtonsParams);

        // The card is centred in this view, and together with the wrap-content window this gives
        // the visible size of the pop-up.
        LayoutParams mContainerParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) MNGUtils.convertDpToPixel(250, mContext));
        mContainerParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        MAdvertiseCloseButton mCloseButton = new MAdvertiseCloseButton(mContext, 25);
        RelativeLayout.LayoutParams mCloseParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mCloseParams.addRule(ALIGN_PARENT_TOP);
        int mMargin = (int) MNGUtils.convertDpToPixel(5, mContext);
        mCloseParams.setMargins(0, mMargin, mMargin, 0);
        mCloseParams.addRule(ALIGN_PARENT_RIGHT);

        mCloseButton.setLayoutParams(mCloseParams);
        mCloseButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                remove();
            }
        });

        mContainerLayout.addView(mCloseButton);
        addView(mContainerLayout, mContainerParams);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean mCallSuperValue;
        Rect mContentRect = new Rect();
        // Recomputed on every intercepted event; the bounds check below includes all four edges.
        mContainerLayout.getGlobalVisibleRect(mContentRect);
        // a touch outside the content closes the pop-up
        if (ev.getX() >= mContentRect.left && ev.getX()<= mContentRect.right && ev.getY() <= mContentRect.bottom && ev.getY() >= mContentRect.top) {
            mCallSuperValue = super.onInterceptTouchEvent(ev);
        } else {
            remove();
            mCallSuperValue = true;
        }
        return mCallSuperValue;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean mCallSuperValue;

        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // With a child view open, the first back press clears the flag and dispatches
            // normally; the press after it closes the menu.
            if (isOtherViewOnScreen) {
                isOtherViewOnScreen = false;
                mCallSuperValue = super.dispatchKeyEvent(event);
            } else {
                remove();
                mCallSuperValue = true;
            }
        } else {
            mCallSuperValue = super.dispatchKeyEvent(event);
        }

        return mCallSuperValue;
    }

    private void settingsClickProcess() {
        // A settings view still attached is removed before a new one replaces the reference, so
        // the earlier instance does not stay under the new one.
        if (mSettingsView != null && mSettingsView.isOnScreen()) {
            mSettingsView.remove();
        }
            mSettingsView = new MAdvertiseSettingsView(mContext);
            mSettingsView.show();
            isOtherViewOnScreen = true;
    }

    private void debugPlacementClickProcess() {
        if (mDebugView != null && mDebugView.isOnScreen()) {
            mDebugView.remove();
        }

            // A new view is built on every click, so it lists the queue as it is at that moment.
            mDebugView = new MAdvertisePlacementDebugView(mContext, mPlacements);
            mDebugView.show();
            isOtherViewOnScreen = true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        isOnScreen = true;
    }

    public boolean isOnScreen() {
        return isOnScreen;
    }

    /**
     * Re-checks the permission; the settings screen opens only from an Activity context, with
     * request code 1, and this class does not read the result.
     */
    private void getDrawOverlayPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(mContext)) {

            MNGDebugLog.d(TAG, "request Draw Overlay Permission");
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + mContext.getPackageName()));
            if (mContext instanceof Activity) {
                ((Activity) mContext).startActivityForResult(intent, 1);
            }
        }
    }

    private boolean checkDrawOverlayPermission() {
        // Used below API 23, where the manifest-declared SYSTEM_ALERT_WINDOW permission is
        // checked; returns true only for PERMISSION_GRANTED.
        int result = ContextCompat.checkSelfPermission(mContext, Manifest.permission.SYSTEM_ALERT_WINDOW);
        boolean granted = false;
        if (result == PackageManager.PERMISSION_GRANTED) {
            granted = true;
        } else {
            granted = false;
        }
        return granted;

    }
}
