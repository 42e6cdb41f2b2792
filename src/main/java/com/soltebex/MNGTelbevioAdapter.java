/*
 * Shows banners and interstitials for the placement id held in the "placementId" parameter and
 * reports the results to the SolteBexAdapter base. createBanner builds an AdView sized to the
 * frame, and createInterstitial builds an AdManager. Both copy the optional age and keywords and
 * arm the base timeout before requesting. This adapter is the listener for both objects, so the
 * shared load and no-fill callbacks choose their base notification from the inherited mAdsType.
 */
package com.soltebex;

import android.content.Context;
import android.os.Handler;

import com.soltebex.global.MNGConstants;
import com.soltebex.util.MNGDebugLog;
import com.soltebex.util.MNGFrame;
import com.soltebex.util.MNGPreference;
import com.telbevio.sdk.android.Ad;
import com.telbevio.sdk.android.AdListener;
import com.telbevio.sdk.android.AdManager;
import com.telbevio.sdk.android.banner.AdView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * MNGTelbevioAdapter (com.telbevio.sdk.android.AdListener)
 *
 * Adapter to display retencyads
 *
 */

public class MNGTelbevioAdapter extends SolteBexAdapter implements AdListener {

    private AdManager mInterstitial;
    /**
     * HashMap.get gives null when the key is missing, and isValidId then stops both create
     * methods.
     */
    private String mTelbevioPlacementId;
    private AdView mBanner;

    public MNGTelbevioAdapter(HashMap<String, String> params, Context context, Handler handler, int timeout){
        super(params, context, handler, timeout);
        mTelbevioPlacementId = mParameters.get("placementId");
    }

    @Override
    public boolean createBanner(MNGFrame frame, MNGPreference mngPreference) {

        if(!isValidId()){
            return false;
        }

        mBanner = new AdView(this.mContext, mTelbevioPlacementId);
        // The preferred height is the frame's exact height; it is handed back to the base class in
        // bannerDidLoad.
        mPreferredHeight = frame.getHeight();
        mBanner.setAdspaceWidth(frame.getWidth());
        mBanner.setAdspaceHeight(frame.getHeight());
        mBanner.setAdListener(this);

        if(mngPreference != null) {
            if (mngPreference.getAge() != MNGConstants.VARIABLE_NOT_SET) {
                // Age is passed as an int here.
                mBanner.setUserAge(mngPreference.getAge());
            }

            if (mngPreference.getKeyword() != null && !mngPreference.getKeyword().isEmpty()) {
                List<String> keyWords = new ArrayList<String>();
                // Keywords are separated by ';': "sport;news" gives ["sport", "news"].
                // String.split drops trailing empty pieces, so "sport;" gives ["sport"], while
                // ";sport" keeps a leading empty string.
                String[] words = mngPreference.getKeyword().split(";");
                for (int i = 0; i < words.length; i++) {
                    keyWords.add(words[i]);
                }
                mBanner.setKeywords(keyWords);
            }
        }

        // The timeout is armed before loadNextAd sends the request.
        scheduleTimer(this.mTimeOut);
        mBanner.loadNextAd();

        return true;
    }

    @Override
    public boolean createInterstitial(MNGPreference mngPreference, boolean autoDisplay) {

        if(!isValidId()){
            return false;
        }

        // Each call builds a new AdManager and replaces any earlier one in mInterstitial.
        mInterstitial = new AdManager(this.mContext, mTelbevioPlacementId);
        mInterstitial.setListener(this);

        if(mngPreference != null) {
            if (mngPreference.getAge() != MNGConstants.VARIABLE_NOT_SET) {
                mInterstitial.setUserAge(mngPreference.getAge());
            }

            if (mngPreference.getKeyword() != null && !mngPreference.getKeyword().isEmpty()) {
                List<String> keyWords = new ArrayList<String>();
                String[] words = mngPreference.getKeyword().split(";");
                for (int i = 0; i < words.length; i++) {
                    keyWords.add(words[i]);
                }
                mInterstitial.setKeywords(keyWords);
            }
        }

        scheduleTimer(this.mTimeOut);
        mInterstitial.requestAd();

        return true;
    }

    @Override
    public void adClicked() {
        this.onAdClicked();
    }

    @Override
    public void adClosed(Ad ad, boolean isIncentivized) {
        // Closing maps to interstitialDisappear whatever the value of isIncentivized.
        this.interstitialDisappear();
    }

    @Override
    public void adLoadSucceeded(Ad ad) {

        // Banner and interstitial loads share this callback, so mAdsType decides which base
        // notification fires.
        switch (mAdsType) {
            case SolteBexTypeBanner:
                bannerDidLoad(this.mBanner, mPreferredHeight);
                break;
            case SolteBexTypeInterstitial:
                interstitialDidLoad();
                break;
            default:
                // avoiding useless callbacks
                break;
        }
    }

    /**
     * Nothing is reported when the ad is shown.
     */
    @Override
    public void adShown(Ad ad, boolean isIncentivized) {

    }

    @Override
    public void noAdFound() {

        // The callback carries no cause, so each format fails with a fixed "noAdFound" exception.
        switch (mAdsType) {
            case SolteBexTypeBanner:
                bannerDidFail(new Exception("noAdFound"));
                break;
            case SolteBexTypeInterstitial:
                interstitialDidFail(new Exception("noAdFound"));
                break;
            default:
                // avoiding useless callbacks
                break;
        }
    }

    @Override
    public void releaseMemory() {

        // Releases the banner if there is one, otherwise the interstitial, and clears that field
        // before the base cleanup.
        if(mBanner != null){
            mBanner.release();
            mBanner = null;
        }
        else if(mInterstitial != null){
            mInterstitial.release();
            mInterstitial = null;
        }

        super.releaseMemory();
    }

    @Override
    public boolean displayInterstitial(){

        // showAd is called only once isAdLoaded reports true.
        if(this.isInterstitialReady()){
            mInterstitial.showAd();
            return true;
        }

        return false;
    }

    @Override
    public boolean isInterstitialReady(){
        // Returns false while no AdManager exists, that is before createInterstitial or after
        // releaseMemory clears it.
        return mInterstitial != null ? mInterstitial.isAdLoaded() : false;
    }

    private boolean isValidId(){
        // A null placement id and an empty one are both rejected, and an error is logged.
        if(mTelbevioPlacementId == null || mTelbevioPlacementId.equals("")){
            MNGDebugLog.e(TAG, "verify your ids");
            return false;
        }
        return true;
    }
}
