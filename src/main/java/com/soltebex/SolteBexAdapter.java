package com.soltebex;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.soltebex.global.MNGConstants;
import com.soltebex.util.MNGDebugLog;
import com.soltebex.util.SolteBexType;

import java.util.HashMap;

/**
 * Base of the network adapters. The factory sets {@link #mAdsType} before a create call; the
 * adapter arms {@link #scheduleTimer} when it starts its load and reports through the callbacks
 * below, which cancel the timer and reach the factory's listeners. A request's first outcome
 * (load, failure or time-out) is its only one; later load or failure callbacks are dropped.
 */
public abstract class SolteBexAdapter extends MNGAdapter {

    /**
     * The server's "params" from the dispatcher.
     */
    protected HashMap<String, String> mParameters;

    /**
     * Height in dp the banner reports with bannerDidLoad.
     */
    protected int mPreferredHeight;

    protected SolteBexType mAdsType;

    private Handler mTimerHandler;
    /**
     * False while a request may still report. scheduleTimer resets it, and the first outcome sets
     * it.
     */
    private boolean mRequestDone;

    private final Runnable mTimeOutRunnable = new Runnable() {
        @Override
        public void run() {
            MNGDebugLog.d(TAG, "time out after " + mTimeOut + " ms");
            // The factory recognises a time-out by exactly this message.
            Exception timeOut = new Exception(MNGConstants.TIME_OUT_ERROR);
            // When no type was set, the time-out reports nothing.
            if (mAdsType == null) {
                return;
            }
            switch (mAdsType) {
                case SolteBexTypeBanner:
                    bannerDidFail(timeOut);
                    break;
                case SolteBexTypeInterstitial:
                    interstitialDidFail(timeOut);
                    break;
                case SolteBexTypeNative:
                    nativeObjectDidFail(timeOut);
                    break;
                case SolteBexTypeInfeed:
                    infeedDidFail(timeOut);
                    break;
            }
        }
    };

    public SolteBexAdapter(HashMap<String, String> parameters, Context context, Handler timerHandler, int timeOut) {
        super(context);
        // A null parameter map becomes an empty one, so adapters can read it without checking for
        // null.
        mParameters = parameters != null ? parameters : new HashMap<String, String>();
        mTimerHandler = timerHandler;
        mTimeOut = timeOut;
    }

    /**
     * Fails the current request after the given milliseconds unless it reported before.
     */
    protected void scheduleTimer(int timeOutMs) {
        // Opens a new request, so its first outcome passes again. Any earlier time-out is removed,
        // so at most one is pending.
        mRequestDone = false;
        // Without a handler no time-out ever fires.
        if (mTimerHandler != null) {
            mTimerHandler.removeCallbacks(mTimeOutRunnable);
            mTimerHandler.postDelayed(mTimeOutRunnable, timeOutMs);
        }
    }

    /**
     * True for the request's first outcome only; it also stops the timer.
     */
    private boolean finishRequest() {
        // The timer is removed even for a repeated outcome.
        if (mTimerHandler != null) {
            mTimerHandler.removeCallbacks(mTimeOutRunnable);
        }
        if (mRequestDone) {
            return false;
        }
        mRequestDone = true;
        return true;
    }

    /**
     * Adapters switch their network's own logging here.
     */
    protected void setDebugMode(boolean debugMode) {
        MNGDebugLog.d(TAG, "debug mode " + debugMode);
    }

    @Override
    public void releaseMemory() {
        // Marks the request as done, so load or failure callbacks that arrive after the release
        // are dropped.
        finishRequest();
        super.releaseMemory();
    }

    public void bannerDidLoad(View bannerView, int preferredHeight) {
        if (finishRequest() && mBannerListener != null) {
            mBannerListener.bannerDidLoad(bannerView, preferredHeight);
        }
    }

    public void bannerDidFail(Exception exception) {
        if (finishRequest() && mBannerListener != null) {
            mBannerListener.bannerDidFail(exception);
        }
    }

    public void interstitialDidLoad() {
        if (finishRequest() && mInterstitialListener != null) {
            mInterstitialListener.interstitialDidLoad();
        }
    }

    public void interstitialDidFail(Exception exception) {
        if (finishRequest() && mInterstitialListener != null) {
            mInterstitialListener.interstitialDidFail(exception);
        }
    }

    /**
     * Not guarded: this and clicks may come any number of times after the load.
     */
    public void interstitialDisappear() {
        if (mInterstitialListener != null) {
            mInterstitialListener.interstitialDisappear();
        }
    }

    public void nativeObjectDidLoad(MNGNativeObject nativeObject) {
        if (finishRequest() && mNativeListener != null) {
            mNativeListener.nativeObjectDidLoad(nativeObject);
        }
    }

    public void nativeObjectDidFail(Exception exception) {
        if (finishRequest() && mNativeListener != null) {
            mNativeListener.nativeObjectDidFail(exception);
        }
    }

    public void infeedDidLoad(View infeedView) {
        if (finishRequest() && mInfeedListener != null) {
            mInfeedListener.infeedDidLoad(infeedView);
        }
    }

    public void infeedDidFail(Exception exception) {
        if (finishRequest() && mInfeedListener != null) {
            mInfeedListener.infeedDidFail(exception);
        }
    }

    public void onAdClicked() {
        if (mClickListener != null) {
            mClickListener.onAdClicked();
        }
    }
}
