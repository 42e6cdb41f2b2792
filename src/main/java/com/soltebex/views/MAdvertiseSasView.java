/*
 * Wraps the third-party interstitial view so the host learns when it appears and disappears.
 * Appearance is reported on each attach while a listener is set. Disappearance is reported once,
 * either on detach or, above API 19, on the back key, and the listener is cleared before the call
 * so neither path can report it again.
 */
package com.soltebex.views;

import android.content.Context;
import android.os.Build;
import android.view.KeyEvent;

import com.smartadserver.android.library.SASInterstitialView;

public class MAdvertiseSasView extends SASInterstitialView {

    public interface MAdvertiseSasListener {
        void onInterstitialDisappear();
        void onInterstitialDidAppear();
    }

    private MAdvertiseSasListener mSasListener;

    public MAdvertiseSasView(Context context, MAdvertiseSasListener sasListener) {
        super(context);
        this.mSasListener = sasListener;
    }

    @Override
    protected void onDetachedFromWindow() {

        if(mSasListener != null){
            MAdvertiseSasListener listener = mSasListener;
            mSasListener = null;
            listener.onInterstitialDisappear();
        }

        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {

        super.onAttachedToWindow();
        if (mSasListener != null) {
            mSasListener.onInterstitialDidAppear();
        }

        // Focusable in touch mode so the back key reaches dispatchKeyEvent.
        setFocusableInTouchMode(true);
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The back key is always consumed, even on API 19 and below or after the listener has been
        // cleared.
        boolean mCallSuperValue = true;
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT && mSasListener != null) {
                MAdvertiseSasListener listener = mSasListener;
                mSasListener = null;
                listener.onInterstitialDisappear();
            }
        } else {
            mCallSuperValue =  super.dispatchKeyEvent(event);
        }

        return mCallSuperValue;
    }
}
