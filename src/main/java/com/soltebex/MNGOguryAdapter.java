/*
 * Shows interstitials through one Presage instance stored in a static field, so every adapter in
 * the process shares it. The first constructor sets its context and starts it. Two static flags
 * gate requests: mInstanceLock is set when a load starts and cleared on close, error, no-ad or
 * release. mCanRequestAd is cleared when an ad is displayed and restored CAPPING_TIME milliseconds
 * later by a runnable on the main looper.
 */
package com.soltebex;

import android.content.Context;
import android.os.Handler;

import com.soltebex.sdk.util.MNGDebugLog;
import com.soltebex.util.MNGPreference;

import io.presage.IADHandler;
import io.presage.Presage;

import java.util.HashMap;

/**
 * MNGOguryAdapter (io.presage.IADHandler)
 *
 * Adapter to display oguryads
 *
 */

public class MNGOguryAdapter extends SolteBexAdapter implements IADHandler {

    private static Presage mPresageInstance;
    /**
     * A successful load does not clear the lock; it stays set until the ad closes, fails or is
     * released.
     */
    private static boolean mInstanceLock = false;
    /**
     * Delay in milliseconds for postDelayed: 60000 ms is one minute.
     */
    private static final int CAPPING_TIME = 60000;
    private static boolean mCanRequestAd = true;
    private static Handler mCappingHandler;

    public MNGOguryAdapter(HashMap<String, String> params, Context context, Handler handler, int timeout) {
        super(params, context, handler, timeout);

        // Only the first adapter sets the context and starts the SDK; later adapters reuse that
        // instance and its first context.
        if(mPresageInstance == null){
            mPresageInstance = Presage.getInstance();
            mPresageInstance.setContext(this.mContext);
            mPresageInstance.start();
            mCanRequestAd = true; //reset ad capping when the shared instance is first set up
        }

        if(mCappingHandler == null){
            // Bound to the main looper, so the capping reset runs on the main thread whichever
            // thread reported the display.
            mCappingHandler = new Handler(this.mContext.getMainLooper());
        }
    }

    @Override
    public boolean createInterstitial(MNGPreference mngPreference, boolean autoDisplay) {

        // Refuses without arming the timer while another load holds the lock or while capping is
        // active.
        if (mInstanceLock || !MNGOguryAdapter.mCanRequestAd) {
            return false;
        }

        scheduleTimer(this.mTimeOut);
        // The lock is set before load, so any adapter calling createInterstitial meanwhile is
        // refused.
        mInstanceLock = true;
        mPresageInstance.load(this);

        return true;
    }

    @Override
    public void onAdClosed() {
        MNGDebugLog.d(TAG, "onAdClosed");
        mInstanceLock = false;
        interstitialDisappear();
    }

    @Override
    public void onAdError(int i) {
        MNGDebugLog.d(TAG, "onAdError " + i);
        mInstanceLock = false;
        interstitialDidFail(new Exception("ad not found"));
    }

    public void onAdNotAvailable() {
        MNGDebugLog.d(TAG, "onAdNotAvailable");
        mInstanceLock = false;
        interstitialDidFail(new Exception("ad not found"));
    }

    public void onAdLoaded() {
        MNGDebugLog.d(TAG, "onAdLoaded");
        interstitialDidLoad();
    }

    @Override
    public void onAdDisplayed() {
        MNGDebugLog.d(TAG, "onAdDisplayed");
        MNGOguryAdapter.mCanRequestAd = false;
        MNGDebugLog.d(TAG, "can display set to false");
        // Example: an ad displayed at time t blocks every new request until t plus 60 seconds.
        MNGOguryAdapter.mCappingHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                MNGOguryAdapter.mCanRequestAd = true;
                MNGDebugLog.d(TAG, "can display set to true");
            }
        }, CAPPING_TIME);
    }

    public void onAdAvailable() {
        MNGDebugLog.d(TAG, "onAdAvailable");
    }

    @Override
    public boolean isInterstitialReady() {
        if(mPresageInstance != null){
            MNGDebugLog.d(TAG, "canShow " + mPresageInstance.canShow());
            return mPresageInstance.canShow();
        }
        return false;
    }

    @Override
    public boolean displayInterstitial(){
        // show is called only when canShow reports true.
        if(this.isInterstitialReady()){
            mPresageInstance.show(this);
            return true;
        }
        return false;
    }

    @Override
    public void releaseMemory() {
        //here we don't destroy the static instance.
        mInstanceLock = false;
        super.releaseMemory();
    }
}
