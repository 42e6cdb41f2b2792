/*
 * Requests one ad (banner, infeed, interstitial or native) with the id read from the "s"
 * parameter, and reports its outcome to the SolteBexAdapter base. Each create method builds the
 * SDK object for its format, registers this adapter as its listener and copies any targeting from
 * MNGPreference onto it. It then arms the base timeout and calls loadAd. SDK callbacks come back
 * to the overloads below: the shared MNGAd callbacks choose the base notification from the
 * inherited mAdsType, while native and infeed ads have their own callbacks. A loaded native ad is
 * wrapped in an MNGNativeObject, and the later asset, view and media-container calls go through
 * mNativeAd and that wrapper.
 */
package com.soltebex;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.soltebex.global.MNGConstants;
import com.soltebex.sdk.MNGAd;
import com.soltebex.sdk.banner.MNGAdView;
import com.soltebex.sdk.infeed.MNGInfeedView;
import com.soltebex.sdk.interstitial.MNGInterstitialAd;
import com.soltebex.sdk.listener.MNGAdListener;
import com.soltebex.sdk.listener.MNGInfeedListener;
import com.soltebex.sdk.listener.MNGInterstitialAdListener;
import com.soltebex.sdk.listener.MNGNativeAdListener;
import com.soltebex.sdk.nativead.MNGNativeAd;
import com.soltebex.sdk.nativead.MNGPerfNativeAd;
import com.soltebex.sdk.util.MNGAdSize;
import com.soltebex.sdk.util.MNGGender;
import com.soltebex.sdk.util.MNGUtils;
import com.soltebex.util.MAdvertiseAssetsType;
import com.soltebex.util.MNGDebugLog;
import com.soltebex.util.MNGFrame;
import com.soltebex.util.MNGPreference;

import java.util.HashMap;

/**
 * Bridges the MNG SDK's banner, interstitial, native and infeed callbacks to the SolteBexAdapter
 * base. Each create method returns false without loading when the ad id is missing or empty.
 */
public class MNGMngPerfAdapter extends SolteBexAdapter implements MNGAdListener,
        MNGInterstitialAdListener, MNGNativeAdListener, MNGNativeObject.MNGNativeObjectListener, MNGInfeedListener {

    private MNGAdView mBanner;
    private MNGInterstitialAd mInterstitial;
    private MNGPerfNativeAd mNativeAd;
    /**
     * Set only in onAdLoaded(MNGNativeAd), from the loaded native ad; downloadAssetsForType draws
     * images through this wrapper.
     */
    private MNGNativeObject mMNGNativeObject;
    /**
     * Holds the value of the "s" key; HashMap.get gives null when the key is absent, and isValidId
     * then blocks every create method.
     */
    private String mMNGperfAdId;
    private MNGInfeedView mInfeedView;

    public MNGMngPerfAdapter(HashMap<String, String> params, Context context, Handler handler, int timeout) {
        super(params, context, handler, timeout);
        mMNGperfAdId = mParameters.get("s");
    }

    @Override
    public boolean createInfeed(MNGFrame frame, MNGPreference preference) {

        if(!isValidId()){
            return false;
        }

        // The infeed view takes the frame's exact width and height, whereas createBanner snaps the
        // height to one of three fixed slots.
        mInfeedView = new MNGInfeedView(mContext, mMNGperfAdId, frame.getWidth(), frame.getHeight());
        mInfeedView.setInfeedListener(this);

        if(preference != null){

            // Only male and female map to an SDK gender; any other gender value leaves the view's
            // gender untouched.
            switch (preference.getGender()) {
                case MNGGenderMale:
                    mInfeedView.setGender(MNGGender.MALE);
                    break;
                case MNGGenderFemale:
                    mInfeedView.setGender(MNGGender.FEMALE);
                    break;
            }

            // The SDK takes the age as text, so 25 is sent as "25".
            if(preference.getAge() != MNGConstants.VARIABLE_NOT_SET){
                mInfeedView.setAge("" + preference.getAge());
            }

            if(preference.getLocation() != null){
                mInfeedView.setLocation(preference.getLocation());
            }

            if(preference.getKeyword() != null && !preference.getKeyword().isEmpty()){
                mInfeedView.setKeyWords(preference.getKeyword());
            }
        }

        // The base timeout is armed with mTimeOut before loadAd, so the wait covers the whole
        // request.
        scheduleTimer(this.mTimeOut);
        mInfeedView.loadAd();

        return true;
    }

    @Override
    public boolean createBanner(MNGFrame frame, MNGPreference preference) {

        if(!isValidId()){
            return false;
        }

        MNGAdSize adSize;

        // Picks a fixed slot from the frame height: 80 gives the 50 slot, 120 gives 90, and 300
        // gives the 250 rectangle, which ignores the frame width. mPreferredHeight is later passed
        // to bannerDidLoad.
        if (frame.getHeight() < 90) {
            mPreferredHeight = 50;
            adSize = MNGAdSize.getSolteBexHeight50Banner(frame.getWidth());
        } else if (frame.getHeight() < 250) {
            mPreferredHeight = 90;
            adSize = MNGAdSize.getSolteBexHeight90Banner(frame.getWidth());
        } else {
            mPreferredHeight = 250;
            adSize = MNGAdSize.getSolteBexSizeHeight250Rectangle();
        }

        // The size is a constructor argument, so the banner can only be built once the slot is
        // chosen.
        mBanner = new MNGAdView(mContext, mMNGperfAdId, adSize);
        mBanner.setAdListener(this);

        if(preference != null){

            switch (preference.getGender()) {
                case MNGGenderMale:
                    mBanner.setGender(MNGGender.MALE);
                    break;
                case MNGGenderFemale:
                    mBanner.setGender(MNGGender.FEMALE);
                    break;
            }

            if(preference.getAge() != MNGConstants.VARIABLE_NOT_SET){
                mBanner.setAge("" + preference.getAge());
            }

            if(preference.getLocation() != null){
                mBanner.setLocation(preference.getLocation());
            }

            if(preference.getKeyword() != null && !preference.getKeyword().isEmpty()){
                mBanner.setKeyWords(preference.getKeyword());
            }
        }

        scheduleTimer(this.mTimeOut);
        mBanner.loadAd();

        return true;
    }

    @Override
    public boolean createInterstitial(MNGPreference preference, boolean autoDisplay) {

        if(!isValidId()){
            return false;
        }

        // Interstitials need no frame; the context and id are all the constructor takes.
        mInterstitial = new MNGInterstitialAd(mContext, mMNGperfAdId);
        mInterstitial.setInterstitialAdListener(this);

        if(preference != null){

            switch (preference.getGender()){
                case MNGGenderMale:
                    mInterstitial.setGender(MNGGender.MALE);
                    break;
                case MNGGenderFemale:
                    mInterstitial.setGender(MNGGender.FEMALE);
                    break;
            }

            if(preference.getAge() != MNGConstants.VARIABLE_NOT_SET){
                mInterstitial.setAge("" + preference.getAge());
            }

            if(preference.getLocation() != null){
                mInterstitial.setLocation(preference.getLocation());
            }

            if(preference.getKeyword() != null && !preference.getKeyword().isEmpty()){
                mInterstitial.setKeyWords(preference.getKeyword());
            }
        }

        scheduleTimer(this.mTimeOut);
        mInterstitial.loadAd();

        return true;
    }

    @Override
    public boolean createNative(MNGPreference preference) {

        if(!isValidId()){
            return false;
        }

        // Native targeting covers the same four fields as the other formats, but the keyword goes
        // through setKeyWord.
        mNativeAd = new MNGPerfNativeAd(mContext, mMNGperfAdId);
        mNativeAd.setNativeAdListener(this);

        if(preference != null){

            if(preference.getKeyword() != null && !preference.getKeyword().isEmpty()){
                mNativeAd.setKeyWord(preference.getKeyword());
            }

            if(preference.getAge() != MNGConstants.VARIABLE_NOT_SET){
                mNativeAd.setAge("" + preference.getAge());
            }

            if(preference.getLocation() != null){
                mNativeAd.setLocation(preference.getLocation());
            }

            switch (preference.getGender()){
                case MNGGenderMale:
                    mNativeAd.setGender(MNGGender.MALE);
                    break;
                case MNGGenderFemale:
                    mNativeAd.setGender(MNGGender.FEMALE);
                    break;
            }
        }

        scheduleTimer(this.mTimeOut);
        mNativeAd.loadAd();

        return true;
    }

    @Override
    public void releaseMemory() {

        // Checks the fields in a fixed order and destroys and clears only the first non-null one;
        // the native branch also destroys the wrapper built from it.
        if(mBanner != null){
            mBanner.destroy();
            mBanner = null;
        }
        else if(mInterstitial != null){
            mInterstitial.destroy();
            mInterstitial = null;
        }
        else if(mNativeAd != null){
            mNativeAd.destroy();
            mNativeAd = null;
            if(mMNGNativeObject != null){
                mMNGNativeObject.destroy();
                mMNGNativeObject = null;
            }
        }
        else if(mInfeedView != null){
            mInfeedView.destroy();
            mInfeedView = null;
        }

        // The base cleanup runs after the SDK objects have been handled.
        super.releaseMemory();
    }

    @Override
    public boolean displayInterstitial() {
        // Shows the ad only when it has loaded; before createInterstitial, or after releaseMemory
        // clears the field, this returns false.
        if(isInterstitialReady()){
            mInterstitial.showAd();
            return true;
        }
        return false;
    }

    @Override
    public boolean isInterstitialReady() {
        return mInterstitial != null ? mInterstitial.isAdLoaded() : false;
    }

    private boolean isValidId(){
        // A null id and an empty id are both rejected, and an error is logged.
        if(mMNGperfAdId == null || mMNGperfAdId.equals("")){
            MNGDebugLog.e(TAG, "verify your ids");
            return false;
        }
        return true;
    }

    @Override
    public void onAdClicked(MNGAd mngAd) {
        this.onAdClicked();
    }

    @Override
    public void onAdLoaded(MNGAd mngAd) {
        // Banner and interstitial loads share this callback, so mAdsType picks the notification;
        // native and infeed loads arrive through their own callbacks.
        switch (mAdsType) {
            case SolteBexTypeBanner:
                bannerDidLoad(this.mBanner, mPreferredHeight);
                break;
            case SolteBexTypeInterstitial:
                interstitialDidLoad();
                break;
        }
    }

    @Override
    public void onError(MNGAd mngAd, Exception adsException) {
        // Unlike the load callback, this one also covers the native type.
        switch (mAdsType) {
            case SolteBexTypeBanner:
                bannerDidFail(adsException);
                break;
            case SolteBexTypeInterstitial:
                interstitialDidFail(adsException);
                break;
            case SolteBexTypeNative:
                nativeObjectDidFail(adsException);
                break;
        }
    }

    @Override
    public void onInterstitialDismissed(MNGAd mngAd) {
        this.interstitialDisappear();
    }

    /**
     * Nothing is reported on display; only dismissal reaches the base class, through
     * interstitialDisappear.
     */
    @Override
    public void onInterstitialDisplayed(MNGAd mngAd) {

    }

    @Override
    protected void setDebugMode(boolean bool) {
        super.setDebugMode(bool);
        // The debug flag goes both to the base adapter and to the SDK's own utilities.
        MNGUtils.setDebugModeEnabled(bool);
    }

    @Override
    public void onError(MNGNativeAd mngNativeAd, Exception adsException) {
        // The native error overload reports a native failure whatever mAdsType holds.
        this.nativeObjectDidFail(adsException);
    }

    @Override
    public void onAdLoaded(MNGNativeAd mngNativeAd) {
        // The wrapper is stored before the base class is told, so later asset calls find it in
        // place.
        this.mMNGNativeObject = buildNativeObject(mngNativeAd, this.mContext);
        nativeObjectDidLoad(this.mMNGNativeObject);
    }

    @Override
    public void onAdClicked(MNGNativeAd mngNativeAd) {
        this.onAdClicked();
    }

    /**
     * Copies title, category, description, button text, rating and icon URL into a new wrapper.
     * Only the first screenshot becomes the cover: with screenshots "a" and "b", the cover URL is
     * "a".
     */
    MNGNativeObject buildNativeObject(MNGNativeAd nativeAdMngperf, Context context){
        MNGNativeObject nativeAd = new MNGNativeObject(context, this);
        nativeAd.setTitle(nativeAdMngperf.getTitle());
        nativeAd.setSocialContext(nativeAdMngperf.getCategory());
        nativeAd.setBody(nativeAdMngperf.getDescription());
        nativeAd.setCallToAction(nativeAdMngperf.getCallToActionButtonText());
        nativeAd.setStarRating(nativeAdMngperf.getAverageUserRating());
        nativeAd.setAdIconUrl(nativeAdMngperf.getIconURL());

        // A null or empty screenshot array leaves the cover URL unset.
        if(nativeAdMngperf.getScreenshotURLs() != null && nativeAdMngperf.getScreenshotURLs().length > 0){
            nativeAd.setAdCoverImageUrl(nativeAdMngperf.getScreenshotURLs()[0]);
        }

        //here you can set your adchoice view if you want to display it,
        //an ad choice badge view is already provided on soltebex, but sometimes you might want to display your own.
        nativeAd.setAdChoiceBadgeView(nativeAdMngperf.getAdChoiceView(this.mContext));
        nativeAd.setUseDefaultBadge(true); //if you want to use the ad choice badge view provided by soltebex
        // The default badge view is rendered to a bitmap and stored on the wrapper.
        nativeAd.setBadge(com.soltebex.util.MNGUtils.getBitmapFromView(MNGNativeObject.getBadge(context))); //for default ad choice badge view
        return nativeAd;
    }


    @Override
    public void registerViewForInteraction(View adView){
        // Does nothing until createNative has created the native ad.
        if(this.mNativeAd != null){
            mNativeAd.registerViewForInteraction(adView);
        }
    }

    @Override
    public void setMediaContainer(ViewGroup mediaContainer){
        if(this.mNativeAd != null){
            mNativeAd.setMediaContainer(mediaContainer);
        }
    }

    @Override
    public void downloadAssetsForType(final MAdvertiseAssetsType assetsType, final ImageView assetsImageView){

        //if no native ad was created, return
        if(this.mNativeAd == null){
            return;
        }

        // A cover request uses the first screenshot URL and an icon request uses the icon URL.
        // Other asset types, a missing screenshot array or a null icon URL leave the image view
        // unchanged.
        if(assetsType.equals(MAdvertiseAssetsType.MAdvertiseAssetsCover) && this.mNativeAd.getScreenshotURLs() != null && this.mNativeAd.getScreenshotURLs().length > 0){
            this.mMNGNativeObject.displayAssets(assetsImageView, this.mNativeAd.getScreenshotURLs()[0]);
        }
        else if(assetsType.equals(MAdvertiseAssetsType.MAdvertiseAssetsIcon) && this.mNativeAd.getIconURL() != null){
            this.mMNGNativeObject.displayAssets(assetsImageView, this.mNativeAd.getIconURL());
        }
    }

    @Override
    public void onInfeedLoaded(MNGAd mngAd) {
        // The loaded infeed view itself is handed to the base class for display.
        this.infeedDidLoad(this.mInfeedView);
    }

    @Override
    public void onInfeedFailed(MNGAd mngAd, Exception adsException) {
        infeedDidFail(adsException);
    }

    /**
     * This callback reports nothing; infeed failures reach the base class only through
     * onInfeedFailed.
     */
    @Override
    public void onInfeedError(MNGAd mngAd, Exception adsException) {

    }

    @Override
    public void onInfeedCompleted(MNGAd mngAd) {

    }

    @Override
    public void onInfeedClicked(MNGAd mngAd) {
        // Clicks from every format go to the same base onAdClicked.
        this.onAdClicked();
    }
}
