/*
 * Adapts Facebook Audience Network banner, interstitial and native ads to the SolteBexAdapter
 * callbacks. Each create method first checks the placementId read in the constructor. It then
 * builds the SDK object, registers this class as its listener, schedules the timeout and starts
 * the load. Results come back through onAdLoaded and onError, which route by mAdsType to the
 * matching didLoad or didFail call; a loaded native ad is first copied into an MNGNativeObject.
 * Display, view registration, media and asset calls then work on the kept SDK objects, and
 * releaseMemory destroys them before the superclass release.
 */
package com.soltebex;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.soltebex.util.MAdvertiseAssetsType;
import com.soltebex.util.MNGDebugLog;
import com.soltebex.util.MNGFrame;
import com.soltebex.util.MNGPreference;
import com.soltebex.util.MNGPriceType;
import com.soltebex.util.MNGUtils;

import java.util.HashMap;

/**
 * Bridges the Facebook Audience Network SDK to SolteBexAdapter. One AdListener serves the banner,
 * interstitial and native objects, so callbacks are routed by mAdsType rather than by the Ad
 * argument.
 */
public class MNGFacebookAdapter extends SolteBexAdapter implements AdListener,
                                                                 InterstitialAdListener,MNGNativeObject.MNGNativeObjectListener {

    /**
     * Read once from the "placementId" parameter; when it is null or empty, every create method
     * returns false without loading anything.
     */
    private String mFBAdId = null;
    private AdView mBanner = null;
    private InterstitialAd mInterstitial = null;
    private com.facebook.ads.NativeAd mNative = null;
    private MNGNativeObject mMNGNativeObject = null;

    public MNGFacebookAdapter(HashMap<String, String> parameters, Context context,Handler handler,int timeOut) {
        super(parameters, context,handler,timeOut);

       mFBAdId = mParameters.get("placementId");
    }

    @Override
    public boolean createBanner(MNGFrame frame,MNGPreference preference) {
        boolean retValue = true;

        do{
            if(false == isValidId()){
                retValue = false;
                break;
            }

            AdSize adSize;
            // Picks the first size band the frame height falls under: below 90 gives the 50-high
            // banner, below 250 the 90-high one, anything else the 250 rectangle. For example, a
            // 100-high frame yields BANNER_HEIGHT_90 and mPreferredHeight 90, which bannerDidLoad
            // reports later.
            if (frame.getHeight() < 90 ){
                adSize = AdSize.BANNER_HEIGHT_50;
                mPreferredHeight = 50;
            }else if (frame.getHeight() < 250 ){
                adSize = AdSize.BANNER_HEIGHT_90;
                mPreferredHeight = 90;
            }else {
                adSize = AdSize.RECTANGLE_HEIGHT_250;
                mPreferredHeight = 250;
            }
            mBanner = new com.facebook.ads.AdView(mContext, mFBAdId,adSize);
            mBanner.setAdListener(this);
            // The timer is scheduled before loadAd, as in the other create methods, so the wait
            // covers the whole load.
            scheduleTimer(mTimeOut);
            mBanner.loadAd();
        }while(false);

        return retValue;
    }

    @Override
    public boolean createInterstitial(MNGPreference preference,boolean autoDisplay) {
        boolean retValue = true;

        do{
            if(false == isValidId()){
                retValue = false;
                break;
            }

            mInterstitial = new InterstitialAd(mContext, mFBAdId);
            mInterstitial.setAdListener(this);

            scheduleTimer(mTimeOut);
            mInterstitial.loadAd();
        }while(false);

        return retValue;
    }

    @Override
    public boolean createNative(MNGPreference preference) {
        boolean retValue = true;

        do{
            if(false == isValidId()){
                retValue = false;
                break;
            }

            mNative = new com.facebook.ads.NativeAd(mContext,mFBAdId);

            mNative.setAdListener(this);
            scheduleTimer(mTimeOut);
            mNative.loadAd();
        }while(false);

        return retValue;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // The Ad argument is ignored, so the branch depends on mAdsType rather than on which SDK
        // object called back.
        switch (mAdsType){
            case SolteBexTypeBanner:
                bannerDidLoad(mBanner, mPreferredHeight);
                break;
            case SolteBexTypeInterstitial:
                interstitialDidLoad();
                break;
            case SolteBexTypeNative:
                // Native fields are copied from mNative only now, after loading; the built object
                // is kept so that releaseMemory can destroy it.
                mMNGNativeObject = buildNativeObject(mNative,mContext);
                nativeObjectDidLoad(mMNGNativeObject);
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // Each failure is wrapped in a plain Exception that carries only the SDK error message,
        // and is routed the same way as loads.
        switch (mAdsType){
            case SolteBexTypeBanner:
                bannerDidFail(new Exception(adError.getErrorMessage()));
                break;
            case SolteBexTypeInterstitial:
                interstitialDidFail(new Exception(adError.getErrorMessage()));
                break;
            case SolteBexTypeNative:
                nativeObjectDidFail(new Exception(adError.getErrorMessage()));
                break;
            default:
                break;
        }
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        // Dismissal is the only interstitial lifecycle event passed on; the displayed callback
        // above does nothing.
        interstitialDisappear();
    }

    @Override
    public void onAdClicked(Ad ad) {
        // Calls the inherited no-argument onAdClicked, not this overload.
        onAdClicked();
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        MNGDebugLog.d(TAG,"onLoggingImpression");
    }

    private boolean isValidId(){
        boolean isValidId = true;
        // A null or empty id is logged and rejected.
        if((null == mFBAdId) || (mFBAdId.equals(""))) {
            MNGDebugLog.e(TAG, "verify your ids");
            isValidId = false;
        }
        return isValidId;
    }

    /**
     * A null SDK ad gives an object with no fields set. Star rating, icon and cover are optional
     * and skipped when absent, the price type is always unknown, and the default badge bitmap is
     * paired with an AdChoicesView built from the SDK ad.
     */
    private  com.soltebex.MNGNativeObject buildNativeObject(com.facebook.ads.NativeAd nativeAdFacebook, Context context){

        com.soltebex.MNGNativeObject mNativeObject = new MNGNativeObject(context,this);
        if(null != nativeAdFacebook){
            mNativeObject.setTitle(nativeAdFacebook.getAdTitle());
            mNativeObject.setSocialContext(nativeAdFacebook.getAdSocialContext());
            mNativeObject.setBody(nativeAdFacebook.getAdBody());
            mNativeObject.setCallToAction(nativeAdFacebook.getAdCallToAction());
            mNativeObject.setPriceType(MNGPriceType.MNGPriceTypeUnknown);
            if (nativeAdFacebook.getAdStarRating() != null) {
                mNativeObject.setStarRating(nativeAdFacebook.getAdStarRating().getValue());
            }
            if (nativeAdFacebook.getAdIcon() != null) {
                mNativeObject.setAdIconUrl(nativeAdFacebook.getAdIcon().getUrl());
            }
            if (nativeAdFacebook.getAdCoverImage() != null) {
                mNativeObject.setAdCoverImageUrl(nativeAdFacebook.getAdCoverImage().getUrl());
            }
            mNativeObject.setBadge(MNGUtils.getBitmapFromView(MNGNativeObject.getBadge(context)));
            mNativeObject.setUseDefaultBadge(true);
            mNativeObject.setAdChoiceBadgeView(new AdChoicesView(mContext, nativeAdFacebook, true));

        }
        return mNativeObject;
    }

    @Override
    public void releaseMemory() {

        // Only the first non-null of mBanner, mInterstitial and mNative is released, checked in
        // that order. The native path unregisters the clickable view before destroying the ad,
        // then destroys the built MNGNativeObject.
        if(null != mBanner){
            mBanner.destroy();
            mBanner = null;
        }else if(null != mInterstitial){
            mInterstitial.destroy();
            mInterstitial = null;
        }else if(null != mNative) {
            mNative.unregisterView();
            mNative.destroy();
            mNative = null;
            if(null != mMNGNativeObject){
                mMNGNativeObject.destroy();
                mMNGNativeObject = null;
            }
        }
        super.releaseMemory();
    }

    @Override
    public boolean displayInterstitial(){
        boolean retValue = false;

        // Returns false without showing anything when no interstitial exists or it has not
        // finished loading.
        if(isInterstitialReady()) {
            mInterstitial.show();
            retValue = true;
        }
        return retValue;
    }

    @Override
    public boolean isInterstitialReady(){
        boolean retValue = false;

        if(null != mInterstitial) {
           retValue = mInterstitial.isAdLoaded();
        }
        return retValue;
    }

    @Override
    public void registerViewForInteraction(View adClickView) {
        // Does nothing before createNative has run.
        if(null != mNative ) {
            mNative.registerViewForInteraction(adClickView);
        }
    }

    @Override
    public void setMediaContainer(ViewGroup mediaContainer) {
        if(null != mNative ) {
            // The MediaView fills the container and autoplays. It is added to the container before
            // being bound to the native ad, and a layout pass is then requested.
            MediaView mediaView = new MediaView(mContext);
            mediaView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            mediaView.setGravity(Gravity.CENTER);
            mNative.setMediaViewAutoplay(true);
            mediaContainer.addView(mediaView);
            mediaView.setNativeAd(mNative);
            mediaContainer.requestLayout();
        }
    }

    @Override
    public void downloadAssetsForType(MAdvertiseAssetsType assetsType,ImageView assetsImageView){

        // Fills the view only for the cover or icon type, and only when the SDK ad has that image;
        // any other case leaves the view untouched.
        if(null != mNative){
            if(assetsType.equals(MAdvertiseAssetsType.MAdvertiseAssetsCover)
            && (null != mNative.getAdCoverImage())){
                NativeAd.downloadAndDisplayImage(mNative.getAdCoverImage(),assetsImageView);
            }else if(assetsType.equals(MAdvertiseAssetsType.MAdvertiseAssetsIcon)
                    && (null != mNative.getAdIcon())){
                NativeAd.downloadAndDisplayImage(mNative.getAdIcon(),assetsImageView);
            }
        }
    }
}
