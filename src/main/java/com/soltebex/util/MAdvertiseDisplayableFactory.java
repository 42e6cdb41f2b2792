/*
 * Process-wide singleton that tracks which factory currently holds an interstitial, together with
 * the last placement, the context and the listeners tied to it. Callers register a factory with
 * setCurrentFactory and set the placement and the context. Later, shouldIgnoreRequest and
 * isInterstitialAvailable tell whether a new request repeats the held one or competes with it.
 * releaseFactory clears the factory, placement and context but keeps the listeners.
 */
package com.soltebex.util;

import android.content.Context;

import com.soltebex.SolteBexFactory;
import com.soltebex.listener.MNGClickListener;
import com.soltebex.listener.MNGInterstitialListener;

public class MAdvertiseDisplayableFactory {

    private final String TAG = MAdvertiseDisplayableFactory.class.getSimpleName();
    private static MAdvertiseDisplayableFactory mInstance;
    private SolteBexFactory mInterstitialAvailableFactory;
    private String mLastPlacement = "";

    private Context mCurrentContext = null;
    private MNGInterstitialListener mInterstitialListener;
    private MNGClickListener mClickListener;


    private MAdvertiseDisplayableFactory() {

    }

    public static MAdvertiseDisplayableFactory getInstance() {
        if (mInstance == null) {
            mInstance = new MAdvertiseDisplayableFactory();
        }
        return mInstance;
    }

    public void displayInterstitial() {
        if (mInterstitialAvailableFactory != null) {
            mInterstitialAvailableFactory.displayInterstitial();
        }
    }

    public void setCurrentFactory(
            SolteBexFactory factory,
            MNGClickListener clickListener,
            MNGInterstitialListener interstitialListener) {
        mInterstitialAvailableFactory = factory;
        mInterstitialListener = interstitialListener;
        mClickListener = clickListener;
    }

    public void releaseFactory(SolteBexFactory factory) {
        // Compares by identity, so a factory that has already been replaced cannot clear its
        // successor.
        if (mInterstitialAvailableFactory == factory) {
            releaseFactory();
        }
    }

    public void releaseFactory() {
        mInterstitialAvailableFactory = null;
        mLastPlacement = "";
        mCurrentContext = null;
    }

    public void setLastPlacement(String lastPlacement) {
        mLastPlacement = lastPlacement;
    }

    /**
     * True only when the same placement is asked for again from the very same Context instance
     * while the held factory reports its interstitial ready. A different context or placement
     * never matches.
     */
    public boolean shouldIgnoreRequest(String placementId, Context context) {
        boolean result = mInterstitialAvailableFactory != null
                && mLastPlacement.equals(placementId)
                && mCurrentContext == context
                && mInterstitialAvailableFactory.isInterstitialReady();

        return result;
    }

    /**
     * True when a different factory instance already holds an interstitial for this same context;
     * passing the held factory itself gives false.
     */
    public boolean isInterstitialAvailable(SolteBexFactory factory, Context context) {
        boolean result = mInterstitialAvailableFactory != null
                && mInterstitialAvailableFactory != factory
                && mCurrentContext == context;


        return result;
    }

    public void setCurrentContext(Context context) {
        mCurrentContext = context;
    }

    public SolteBexFactory getCurrentFactory() {
        return mInterstitialAvailableFactory;
    }

    /**
     * Reapplies the listeners saved by setCurrentFactory to the held factory, and does nothing
     * when no factory is held.
     */
    public void resetListeners() {
        if (mInterstitialAvailableFactory != null) {
            mInterstitialAvailableFactory.setClickListener(mClickListener);
            mInterstitialAvailableFactory.setInterstitialListener(mInterstitialListener);
        }
    }

    public String getLastPlacement() {
        return mLastPlacement;
    }
}
