/*
 * Adapts Flurry banner, interstitial and native ads to the SolteBexAdapter callbacks. The
 * constructor reads the API key and ad space id and starts a Flurry session, which releaseMemory
 * ends. Each create method checks both ids, builds the SDK object with targeting derived from the
 * MNGPreference, registers this class as its listener, schedules the timeout and fetches. Flurry
 * reports back through separate overloads per ad kind, which map to the matching didLoad, didFail,
 * click and disappear calls. A fetched native ad is copied into an MNGNativeObject, and the later
 * media and asset calls draw on that object.
 */
package com.soltebex;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.flurry.android.FlurryAgent;
import com.flurry.android.ads.FlurryAdBanner;
import com.flurry.android.ads.FlurryAdBannerListener;
import com.flurry.android.ads.FlurryAdErrorType;
import com.flurry.android.ads.FlurryAdInterstitial;
import com.flurry.android.ads.FlurryAdInterstitialListener;
import com.flurry.android.ads.FlurryAdNative;
import com.flurry.android.ads.FlurryAdNativeListener;
import com.flurry.android.ads.FlurryAdTargeting;
import com.flurry.android.ads.FlurryGender;
import com.soltebex.global.MNGConstants;
import com.soltebex.util.MAdvertiseAssetsType;
import com.soltebex.util.MNGDebugLog;
import com.soltebex.util.MNGFrame;
import com.soltebex.util.MNGPreference;
import com.soltebex.util.MNGPriceType;
import com.soltebex.util.MNGUtils;

import java.util.HashMap;

/**
 * Bridges the Flurry ads SDK to SolteBexAdapter. There is one listener overload per ad kind, so
 * banner, interstitial and native callbacks arrive in separate methods.
 */
public class MNGFlurryAdapter extends SolteBexAdapter implements FlurryAdBannerListener,
        FlurryAdInterstitialListener,FlurryAdNativeListener,MNGNativeObject.MNGNativeObjectListener {

    /**
     * Both ids come from the parameter map under "FLURRY_API_KEY" and "ADSPACEID"; if either is
     * null or empty, isValidId fails and nothing is fetched.
     */
    private String mFlurryApiKey = null;
    private String mAdSpaceId = null;

    private FlurryAdBanner mBanner = null;
    private FlurryAdInterstitial mInterstitial = null;
    private FlurryAdNative  mAdNative = null;

    private MNGNativeObject mMNGNativeObject = null;
    /**
     * The container the banner is rendered into; bannerDidLoad receives this layout, not the
     * FlurryAdBanner.
     */
    private FrameLayout mBannerAdLayout;



    public MNGFlurryAdapter(HashMap<String, String> parameters, Context context,Handler handler,int timeOut) {
        super(parameters, context,handler,timeOut);

        mFlurryApiKey = mParameters.get("FLURRY_API_KEY");
        mAdSpaceId = mParameters.get("ADSPACEID");
        // Starts the Flurry session

        try{
            // Session start is wrapped so that an SDK exception is only logged and the adapter is
            // still constructed, even with a missing key, which the create methods then reject.
            new FlurryAgent.Builder().build(mContext, mFlurryApiKey);
            FlurryAgent.onStartSession(mContext);
        }catch(Exception e){
            MNGDebugLog.e(TAG, "Exception thrown: " + e.toString());
        }
    }

    @Override
    public boolean createBanner(MNGFrame frame,MNGPreference preference) {
        boolean retValue = true;
        do{

            if(false == isValidId()){
                retValue = false;
                break;
            }

            mBannerAdLayout = new FrameLayout(mContext);
            // Frame width and height are treated as dp and converted to pixels for the container,
            // while mPreferredHeight below keeps the unconverted height.
            mBannerAdLayout.setLayoutParams(new FrameLayout.LayoutParams(
                    (int) MNGUtils.convertDpToPixel(frame.getWidth(),mContext),
                    (int) MNGUtils.convertDpToPixel(frame.getHeight(),mContext)));
            this.mBanner = new FlurryAdBanner(mContext,mBannerAdLayout, mAdSpaceId);
            mBanner.setListener(this);
            mBanner.setTargeting(buildTargetingFromPreferences(preference));

            // This unconverted frame height is what bannerDidLoad reports when the fetch
            // completes.
            mPreferredHeight = frame.getHeight();

            //start timer
            scheduleTimer(mTimeOut);
            // The timer is already scheduled when the fetch starts, as in the interstitial and
            // native paths.
            mBanner.fetchAd();
        }while (false);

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
            mInterstitial = new FlurryAdInterstitial(mContext, mAdSpaceId);
            mInterstitial.setListener(this);
            mInterstitial.setTargeting(buildTargetingFromPreferences(preference));
            //start timer
            scheduleTimer(mTimeOut);
            mInterstitial.fetchAd();
        }while (false);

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
            mAdNative = new FlurryAdNative(mContext, mAdSpaceId);
            mAdNative.setListener(this);
            mAdNative.setTargeting(buildTargetingFromPreferences(preference));
            //start timer
            scheduleTimer(mTimeOut);
            mAdNative.fetchAd();
        }while (false);

        return retValue;
    }

    @Override
    public void releaseMemory() {
        try{
            // Ends the session started in the constructor; a failure here is only logged, so the
            // ad objects below are still released.
            FlurryAgent.onEndSession(mContext);
        }catch (Exception e)
        {
            MNGDebugLog.e(TAG, "Exception thrown: " + e.toString());
        }

        // Only the first non-null of mBanner, mInterstitial and mAdNative is destroyed, checked in
        // that order; the native path also destroys the built MNGNativeObject.
        if (mBanner != null) {
            mBanner.destroy();
            mBanner = null;
        }else if (mInterstitial != null) {
            mInterstitial.destroy();
            mInterstitial = null;
        }else if (mAdNative != null) {
            mAdNative.destroy();
            mAdNative = null;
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

        // Returns false without displaying when no interstitial exists or Flurry reports it is not
        // ready.
        if(isInterstitialReady()) {
            mInterstitial.displayAd();
            retValue = true;
        }
        return retValue;
    }

    @Override
    public boolean isInterstitialReady(){
        boolean retValue = false;

        if(null != mInterstitial) {
            retValue = mInterstitial.isReady();
        }
        return retValue;
    }

    private boolean isValidId(){
        boolean isValidId = true;
        // Both the API key and the ad space id must be non-null and non-empty.
        if((null == mFlurryApiKey) || (mFlurryApiKey.equals(""))
                || (null == mAdSpaceId) || (mAdSpaceId.equals(""))) {
            MNGDebugLog.e(TAG, "verify your ids");
            isValidId = false;
        }
        return isValidId;
    }

    /**
     * FlurryAdBannerListener callbacks.
     */

    @Override
    public void onAppExit(FlurryAdBanner flurryAdBanner) {

    }

    @Override
    public void onClicked(FlurryAdBanner flurryAdBanner) {
        // Calls the inherited no-argument onAdClicked; clicks on all three ad kinds end in the
        // same call.
        onAdClicked();

    }

    @Override
    public void onCloseFullscreen(FlurryAdBanner flurryAdBanner) {

    }

    @Override
    public void onError(FlurryAdBanner flurryAdBanner, FlurryAdErrorType flurryAdErrorType, int errorCode) {
        // The message carries both the Flurry error type and the numeric code, since only an
        // Exception reaches bannerDidFail.
        String msg = "Banner ad load error - Error type: " + flurryAdErrorType + " Code: " + errorCode;
        bannerDidFail(new Exception(msg));
    }

    @Override
    public void onFetched(FlurryAdBanner flurryAdBanner) {
        // The load is reported with the container first, then the ad is displayed into that
        // container.
        bannerDidLoad(mBannerAdLayout, mPreferredHeight);

        mBanner.displayAd();

    }

    @Override
    public void onRendered(FlurryAdBanner flurryAdBanner) {

    }

    @Override
    public void onShowFullscreen(FlurryAdBanner flurryAdBanner) {

    }

    @Override
    public void onVideoCompleted(FlurryAdBanner flurryAdBanner) {

    }

    /**
     * FlurryAdInterstitialListener callbacks.
     */

    @Override
    public void onAppExit(FlurryAdInterstitial flurryAdInterstitial) {

    }

    @Override
    public void onClicked(FlurryAdInterstitial flurryAdInterstitial) {
        onAdClicked();


    }

    @Override
    public void onClose(FlurryAdInterstitial flurryAdInterstitial) {
        // Closing the interstitial is reported as its disappearance; the display callback below
        // does nothing.
        interstitialDisappear();
    }

    @Override
    public void onDisplay(FlurryAdInterstitial flurryAdInterstitial) {

    }

    @Override
    public void onError(FlurryAdInterstitial flurryAdInterstitial, FlurryAdErrorType flurryAdErrorType, int errorCode) {
        String msg = "interstitial ad load error - Error type: " + flurryAdErrorType + " Code: " + errorCode;
        interstitialDidFail(new Exception(msg));
    }

    @Override
    public void onFetched(FlurryAdInterstitial flurryAdInterstitial) {
        // A fetched interstitial is only reported here; it is shown later through
        // displayInterstitial.
        interstitialDidLoad();
    }

    @Override
    public void onRendered(FlurryAdInterstitial flurryAdInterstitial) {

    }

    @Override
    public void onVideoCompleted(FlurryAdInterstitial flurryAdInterstitial) {

    }

    /**
     * FlurryAdNativeListener callbacks.
     */


    @Override
    public void onAppExit(FlurryAdNative flurryAdNative) {

    }

    @Override
    public void onClicked(FlurryAdNative flurryAdNative) {
        onAdClicked();

    }

    @Override
    public void onCloseFullscreen(FlurryAdNative flurryAdNative) {

    }

    @Override
    public void onCollapsed(FlurryAdNative flurryAdNative) {

    }

    @Override
    public void onError(FlurryAdNative flurryAdNative, FlurryAdErrorType flurryAdErrorType, int errorCode) {
        String msg = "native ad load error - Error type: " + flurryAdErrorType + " Code: " + errorCode;
        // Native failures carry the same type and code message as the other two kinds.
        nativeObjectDidFail(new Exception(msg));
    }

    @Override
    public void onExpanded(FlurryAdNative flurryAdNative) {

    }

    @Override
    public void onFetched(FlurryAdNative flurryAdNative) {
        // Built from the fetched ad passed in and kept in mMNGNativeObject, which
        // setMediaContainer and downloadAssetsForType rely on.
        mMNGNativeObject = buildNativeObject(flurryAdNative,mContext);
        nativeObjectDidLoad(mMNGNativeObject);
    }

    @Override
    public void onImpressionLogged(FlurryAdNative flurryAdNative) {

    }

    @Override
    public void onShowFullscreen(FlurryAdNative flurryAdNative) {

    }

    private  com.soltebex.MNGNativeObject buildNativeObject(FlurryAdNative nativeAdFlurry, Context context){

        com.soltebex.MNGNativeObject mNativeObject = new MNGNativeObject(context,this);

        // Flurry assets are looked up by name: headline to title, appCategory to social context,
        // summary to body and callToAction to call to action. Each asset is fetched twice, and a
        // missing asset leaves its field unset.
        if( null != nativeAdFlurry.getAsset("headline")){
            mNativeObject.setTitle(nativeAdFlurry.getAsset("headline").getValue());
        }

        if( null != nativeAdFlurry.getAsset("appCategory")){
            mNativeObject.setSocialContext(nativeAdFlurry.getAsset("appCategory").getValue());
        }

        if( null != nativeAdFlurry.getAsset("summary")){
            mNativeObject.setBody(nativeAdFlurry.getAsset("summary").getValue());
        }

        if( null != nativeAdFlurry.getAsset("callToAction")){
            mNativeObject.setCallToAction(nativeAdFlurry.getAsset("callToAction").getValue());

        }

        // The price type is always unknown.
        mNativeObject.setPriceType(MNGPriceType.MNGPriceTypeUnknown);

        // secImage is used as the icon and secHqImage as the cover, the same names
        // downloadAssetsForType reads.
        if(null != nativeAdFlurry.getAsset("secImage")){
            mNativeObject.setAdIconUrl(nativeAdFlurry.getAsset("secImage").getValue());
        }

        if(null != nativeAdFlurry.getAsset("secHqImage")){
            mNativeObject.setAdCoverImageUrl(nativeAdFlurry.getAsset("secHqImage").getValue());
        }

        // Stays null when no branding logo is present, and that null is passed on to
        // getAdChoiceFromUri.
        String sponsoredPic = null;

        if(null != nativeAdFlurry.getAsset("secHqBrandingLogo")){
            sponsoredPic = nativeAdFlurry.getAsset("secHqBrandingLogo").getValue();
        }

        mNativeObject.setBadge(MNGUtils.getBitmapFromView(MNGNativeObject.getBadge(context)));

        mNativeObject.setUseDefaultBadge(true);
        mNativeObject.setAdChoiceBadgeView( MNGNativeObject.getAdChoiceFromUri(context,sponsoredPic));

        return mNativeObject;
    }

    @Override
    public void registerViewForInteraction(View adClickView) {
        if(null != mAdNative ) {
            // Does nothing before createNative has run; otherwise the given view becomes the
            // tracking view.
            mAdNative.setTrackingView(adClickView);
        }
    }

    @Override
    public void setMediaContainer(ViewGroup mediaContainer) {
        // Nothing happens until a native ad has been fetched and built. Video ads load their
        // "videoUrl" asset straight into the container; any other ad shows the cover image through
        // the native object.
        if(null != mMNGNativeObject ) {
            if( (null != mAdNative ) && (mAdNative.isVideoAd())){
                mAdNative.getAsset("videoUrl").loadAssetIntoView(mediaContainer);
                mediaContainer.requestLayout();
            }else{
                mMNGNativeObject.displayCoverImage(mediaContainer);
            }
        }
    }

    @Override
    public void downloadAssetsForType(MAdvertiseAssetsType assetsType,ImageView assetsImageView){

        // Fills the view only for the cover or icon type when the matching secHqImage or secImage
        // asset exists, and draws it through the built native object.
        if(null != mAdNative){
            if(assetsType.equals(MAdvertiseAssetsType.MAdvertiseAssetsCover)
                    && (null != mAdNative.getAsset("secHqImage"))){
                mMNGNativeObject.displayAssets(assetsImageView,mAdNative.getAsset("secHqImage").getValue());
            }else if(assetsType.equals(MAdvertiseAssetsType.MAdvertiseAssetsIcon)
                    && (null != mAdNative.getAsset("secImage"))){
                mMNGNativeObject.displayAssets(assetsImageView,mAdNative.getAsset("secImage").getValue());
            }
        }

    }

    /**
     * A null preference gives empty targeting. An unset age is skipped.
     * Coordinates are narrowed to float.
     */
    private  FlurryAdTargeting buildTargetingFromPreferences(MNGPreference mngPreference){

        FlurryAdTargeting mFlurryTargeting = new FlurryAdTargeting();

        if(null != mngPreference){

            if(MNGConstants.VARIABLE_NOT_SET != mngPreference.getAge()){
                mFlurryTargeting.setAge(mngPreference.getAge());
            }
            if( null != mngPreference.getLocation()){
                mFlurryTargeting.setLocation((float) mngPreference.getLocation().getLatitude(),
                        (float) mngPreference.getLocation().getLongitude());
            }

            // keywords come as "key=value" pairs separated by ';'
            if( (null != mngPreference.getKeyword()) && (!mngPreference.getKeyword().isEmpty())){
                // Example: "a=1;b=;c=3=4;d=5" keeps a to 1 and d to 5. "b=" splits into one part
                // because trailing empty strings are dropped, and "c=3=4" splits into three, so
                // both are skipped.
                String[] mKeywords = mngPreference.getKeyword().split(";");
                String[] mCurrentKeyWord;
                String mKey, mValue;
                HashMap<String, String> mKeyWordsMap = new HashMap<String, String>();
                for (int i = 0; i < mKeywords.length; i++) {
                    mCurrentKeyWord = mKeywords[i].split("=");
                    if(mCurrentKeyWord.length == 2){
                        mKey = mCurrentKeyWord[0];
                        mValue = mCurrentKeyWord[1];
                        if((null != mKey && false == mKey.isEmpty())
                                &&(null != mValue && false == mValue.isEmpty())){
                            // A repeated key keeps its last value.
                            mKeyWordsMap.put(mKey,mValue);
                        }
                    }
                }
                // The map is set even when every pair was skipped; for example, ";;" sets an empty
                // map.
                mFlurryTargeting.setKeywords(mKeyWordsMap);
            }

            // Any gender other than male or female, including an unset one, is sent as UNKNOWN.
            switch (mngPreference.getGender()){
                case MNGGenderMale:
                    mFlurryTargeting.setGender(FlurryGender.MALE);
                    break;
                case MNGGenderFemale:
                    mFlurryTargeting.setGender(FlurryGender.FEMALE);
                    break;
                default:
                    mFlurryTargeting.setGender(FlurryGender.UNKNOWN);
                    break;
            }
        }
        return  mFlurryTargeting;
    }
}
