/*
 * Base for ad network adapters. It holds the context, a timeout and one listener per ad format.
 * Its create, display and readiness methods return false, meaning the format is not served.
 * Subclasses override the formats they support and report back through the listeners the caller
 * sets. releaseMemory drops every listener reference so that a finished adapter no longer holds
 * them.
 */
package com.soltebex;

import android.content.Context;

import com.soltebex.listener.MNGBannerListener;
import com.soltebex.listener.MNGClickListener;
import com.soltebex.listener.MNGInfeedListener;
import com.soltebex.listener.MNGInterstitialListener;
import com.soltebex.listener.MNGNativeCollectionListener;
import com.soltebex.listener.MNGNativeListener;
import com.soltebex.listener.MNGRefreshListener;
import com.soltebex.util.MNGFrame;
import com.soltebex.util.MNGPreference;

public abstract class MNGAdapter {

    protected MNGBannerListener mBannerListener;
    protected MNGInterstitialListener mInterstitialListener;
    protected MNGNativeListener mNativeListener;
    protected MNGNativeCollectionListener mNativeCollectionListener;
    protected MNGClickListener mClickListener;
    protected MNGInfeedListener mInfeedListener;
    protected MNGRefreshListener mRefreshListener;

    protected Context mContext;
    /**
     * Not assigned in this class; MNGAmazonAdapter passes it to scheduleTimer before each load.
     */
    protected int mTimeOut;

    /**
     * Set from the runtime class, so each subclass logs under its own simple name, for example
     * "MNGAmazonAdapter".
     */
    protected String TAG;

    public MNGAdapter(Context pContext) {
        mContext = pContext;
        TAG = this.getClass().getSimpleName();
    }


    /**
     * A false return tells the caller no request was made for this format. The Amazon overrides
     * return true once loading has started.
     */
    public boolean createBanner(MNGFrame pFrame, MNGPreference pPreference){
        return false;
    }

    public boolean createInterstitial(MNGPreference pPreference, boolean pInterstitialFullscreen){
        return false;
    }

    public boolean createNative(MNGPreference pPreference) {
        return false;
    }

    public boolean createNativeCollection(int pRequestedCollectionSize, MNGPreference pPreference) {
        return false;
    }

    public boolean createInfeed(MNGFrame pFrame, MNGPreference pPreference) {
        return false;
    }

    /**
     * Only clears listener references. Subclasses that own SDK objects free those first and then
     * call this.
     */
    protected void releaseMemory(){
        mBannerListener = null;
        mInterstitialListener = null;
        mNativeListener = null;
        mNativeCollectionListener = null;
        mClickListener = null;
        mInfeedListener = null;
        mRefreshListener = null;
    }


    // listener setter
    public void setBannerListener(MNGBannerListener pListener){
        mBannerListener = pListener;
    }

    public void setInterstitialListener(MNGInterstitialListener pListener){
        mInterstitialListener = pListener;
    }

    public void setNativeListener(MNGNativeListener pListener){
        mNativeListener = pListener;
    }

    public void setNativeCollectionListener(MNGNativeCollectionListener pListener){
        this.mNativeCollectionListener = pListener;
    }

    public void setInfeedListener(MNGInfeedListener pListener) {
        this.mInfeedListener = pListener;
    }

    /**
     * Nothing is shown by default. MNGAmazonAdapter shows an interstitial only after
     * isInterstitialReady returns true.
     */
    public boolean displayInterstitial() {
        return false;
    }


    /**
     * The default means no interstitial is ever ready, which keeps displayInterstitial overrides
     * that check it from showing anything.
     */
    public boolean isInterstitialReady()
    {
        return false;
    }

    public void setClickListener(MNGClickListener pClickListener){
        this.mClickListener = pClickListener;
    }

    public void setRefreshListener(MNGRefreshListener pRefreshListener) {
        this.mRefreshListener = pRefreshListener;
    }

}
