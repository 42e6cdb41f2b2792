/*
 * Serves banner and interstitial ads through the Amazon mobile ads SDK and acts as its own
 * AdListener. The constructor registers the AppKey parameter with AdRegistration. Each create call
 * checks that key, builds the SDK object, schedules the parent's timer and starts loading.
 * onAdLoaded and onAdFailedToLoad route results by mAdsType to the banner or interstitial
 * callbacks inherited from SolteBexAdapter. releaseMemory frees the SDK object before clearing the
 * listeners.
 */
package com.soltebex;

import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdListener;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.AdSize;
import com.amazon.device.ads.InterstitialAd;
import com.soltebex.util.MNGDebugLog;
import com.soltebex.util.MNGFrame;
import com.soltebex.util.MNGPreference;
import com.soltebex.util.MNGUtils;

import java.util.HashMap;

public class MNGAmazonAdapter extends SolteBexAdapter implements AdListener {

    private AdLayout mBanner;

    private InterstitialAd mInterstitial;

    private String mMNGAppKey = null;

    public MNGAmazonAdapter(HashMap<String, String> pParameters, Context pContext, Handler pRefreshTimerHandler, int pRefreshTimerINterval) {
        super(pParameters, pContext, pRefreshTimerHandler, pRefreshTimerINterval);

        // A missing AppKey leaves the key null, and isValidId then stops every create call.
        mMNGAppKey = this.mParameters.get("AppKey");

        try {
            // If the SDK rejects the key, the exception is only logged, so the adapter is still
            // constructed.
            AdRegistration.setAppKey(mMNGAppKey);
        } catch (IllegalArgumentException e1) {
            MNGDebugLog.e(TAG, "IllegalArgumentException thrown: " + e1.toString());
        }
    }

    @Override
    public boolean createBanner(MNGFrame pFrame, MNGPreference pPreference){

        if ( !isValidId()) {
            return false;
        }

        MNGFrame mFrame = pFrame;
        // Picks the first listed size that fits inside the requested frame. For a 320x100 frame,
        // 300x250 fails on height, the next three fail on width, and 320x50 is chosen. If nothing
        // fits, the requested frame itself is used.
        for(MNGFrame _frame : new MNGFrame[]{new MNGFrame(300, 250), new MNGFrame(728, 90), new MNGFrame(600, 90), new MNGFrame(1024, 50), new MNGFrame(320, 50), new MNGFrame(300, 50) }){
            if(_frame.getWidth() <= pFrame.getWidth() && _frame.getHeight() <= pFrame.getHeight()){
                mFrame = _frame;
                break;
            }
        }

        // Kept in dp and passed to bannerDidLoad when the banner arrives.
        mPreferredHeight = mFrame.getHeight();

        mBanner = new AdLayout(mContext, new AdSize(mFrame.getWidth(), mFrame.getHeight()));

        // The layout params take pixel values converted from the chosen dp size, so the view
        // matches the ad size on any screen density.
        int widthPX = (int) MNGUtils.convertDpToPixel(mFrame.getWidth(), mContext);
        int heightPX = (int) MNGUtils.convertDpToPixel(mFrame.getHeight(), mContext);
        mBanner.setLayoutParams(new ViewGroup.LayoutParams(widthPX, heightPX));
        mBanner.setListener(this);
        scheduleTimer(mTimeOut);
        mBanner.loadAd();

        return true;
    }

    @Override
    public boolean createInterstitial(MNGPreference pPreference, boolean pInterstitialFullscreen){

        if ( !isValidId() ) {
            return false;
        }

        mInterstitial = new InterstitialAd(mContext);
        mInterstitial.setListener(this);
        scheduleTimer(mTimeOut);
        mInterstitial.loadAd();
        return true;

    }

    @Override
    public boolean displayInterstitial() {
        // Returns false without calling the SDK if no interstitial was created or the SDK does not
        // report it ready.
        if ( isInterstitialReady() ) {
            mInterstitial.showAd();
            return true;
        }
        return false;
    }

    @Override
    public boolean isInterstitialReady() {
        return (mInterstitial != null) ? mInterstitial.isReady() : false;
    }

    @Override
    public void onAdCollapsed(Ad arg0) {
        // N/A
    }
    @Override
    public void onAdDismissed(Ad arg0) {
        // Dismissal is the only one of these four view events that is acted on. It reports that
        // the interstitial has closed.
        interstitialDisappear();
    }
    @Override
    public void onAdExpanded(Ad arg0) {
        // N/A
    }
    @Override
    public void onAdFailedToLoad(Ad arg0, AdError arg1) {
        // mAdsType, set in the parent, decides which failure callback receives the SDK message
        // wrapped in a plain Exception. Other ad types ignore the failure.
        switch (mAdsType) {
            case SolteBexTypeBanner:
                bannerDidFail(new Exception(arg1.getMessage()));
                break;
            case SolteBexTypeInterstitial:
                interstitialDidFail(new Exception(arg1.getMessage()));
                break;
            default:
                break;
        }
    }
    @Override
    public void onAdLoaded(Ad arg0, AdProperties arg1) {
        switch (mAdsType) {
            case SolteBexTypeBanner:
                bannerDidLoad(mBanner, mPreferredHeight);
                break;
            case SolteBexTypeInterstitial:
                interstitialDidLoad();
                break;
            default:
                break;
        }
    }

    @Override
    public void releaseMemory() {
        // If a banner exists it is destroyed. Otherwise the interstitial's listener is detached so
        // no later callback reaches this adapter. super then clears the shared listeners.
        if (mBanner != null) {
            mBanner.destroy();
            mBanner = null;
        } else if (mInterstitial != null) {
            mInterstitial.setListener(null);
            mInterstitial = null;
        }
        super.releaseMemory();
    }


    private boolean isValidId()
    {
        // A null or empty key makes both create methods return false before any SDK object is
        // built.
        if (mMNGAppKey == null || mMNGAppKey.equals("") ) {
            MNGDebugLog.e(TAG, "verify your ids");
            return false;
        }
        return true;
    }

    @Override
    protected void setDebugMode(boolean pDebugMode) {
        super.setDebugMode(pDebugMode);
        // Switches SDK logging to match the debug mode passed to the parent.
        AdRegistration.enableLogging(pDebugMode);
    }

}
