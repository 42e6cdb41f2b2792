/*
 * Adapts the DFP publisher SDK's banner, interstitial and native ads to the SolteBex adapter
 * contract. The constructor reads unitId, contentUrl and a forceSize JSON string from the
 * parameters. Each create method checks the unit id, builds a request with createRequest, calls
 * scheduleTimer with mTimeOut and then starts the load. SDK listeners report results through the
 * base-class callbacks, such as bannerDidLoad, interstitialDidFail, nativeObjectDidLoad and
 * onAdClicked. A loaded native ad is kept both as the SDK object and as an MNGNativeObject, which
 * registerViewForInteraction, setMediaContainer and downloadAssetsForType use later.
 */
package com.soltebex;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.soltebex.global.MNGConstants;
import com.soltebex.util.MAdvertiseAssetsType;
import com.soltebex.util.MNGAdSize;
import com.soltebex.util.MNGDebugLog;
import com.soltebex.util.MNGDisplayType;
import com.soltebex.util.MNGFrame;
import com.soltebex.util.MNGPreference;
import com.soltebex.util.MNGPriceType;
import com.soltebex.util.MNGUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * MNG DFP Ads Adapter
 */
public class MNGDFPAdapter extends SolteBexAdapter implements MNGNativeObject.MNGNativeObjectListener {

	private PublisherAdView mBanner;
	private PublisherInterstitialAd mInterstitial;
	private String mUnitId;
	private AdLoader mNativeAdLoader;
	/**
	 * At most one of mAppInstallAd and mContentAd is set by a single load.
	 * registerViewForInteraction checks mContentAd first.
	 */
	private NativeAppInstallAd mAppInstallAd;
	private NativeContentAd mContentAd;
	private MNGNativeObject mMNGNativeObject;
	private String mContentUrl;
    /**
     * The URL is trimmed before this limit is checked, so a URL of 513 characters is rejected and
     * one of 512 is accepted.
     */
    private static final int CONTENT_URL_MAX_LENGTH = 512;
	/**
	 * Null when forceSize is absent or is not valid JSON. A missing w or h key gives 0, which
	 * createBanner treats as no forced size.
	 */
	private MNGFrame mForceSizeFrame;

	/**
	 * Default Constructor
	 */
	public MNGDFPAdapter(HashMap<String, String> parameters, Context context, Handler handler, int timeOut) {
		super(parameters, context, handler, timeOut);
		mUnitId = mParameters.get("unitId");
		mContentUrl = mParameters.get("contentUrl");
		String sizehint = mParameters.get("forceSize");
		if(sizehint != null){
			try {
				JSONObject jsonSizehint = new JSONObject(sizehint);
				// optInt returns 0 for a missing key, so {"w":320} yields a 320x0 frame that
				// createBanner ignores.
				mForceSizeFrame = new MNGFrame(jsonSizehint.optInt("w"), jsonSizehint.optInt("h"));
			} catch (JSONException e) {
				// A parse failure is only logged, and mForceSizeFrame stays null.
				MNGDebugLog.e(TAG,e.toString());
			}
		}
	}


	@Override
	public boolean createBanner(MNGFrame frame,MNGPreference preferences) {

		// An invalid id returns false before any SDK object or timer is created.
		if (!isValidId()) {
			return false;
		}

		mBanner = new PublisherAdView(mContext);

		// A forced size takes priority over the frame the caller offers, but only when both of its
		// dimensions are non-zero.
		if(mForceSizeFrame != null && mForceSizeFrame.getWidth() != 0 && mForceSizeFrame.getHeight() != 0){
			mPreferredHeight = mForceSizeFrame.getHeight();
			mBanner.setAdSizes(new com.google.android.gms.ads.AdSize(mForceSizeFrame.getWidth(), mForceSizeFrame.getHeight()));
		}else{

			MNGFrame mFrame = frame;
			// Candidates are tried in this order, and the first one that fits inside frame in both
			// dimensions wins. If none fits, mFrame keeps the caller's frame unchanged.
			MNGFrame[] mAvailableSizes = {MNGAdSize.MNG_MEDIUM_RECTANGLE,
					MNGAdSize.MNG_LEADERBOARD,
					MNGAdSize.MNG_FULL_BANNER,
					MNGAdSize.MNG_LARGE_BANNER,
					MNGAdSize.MNG_BANNER};
			for(MNGFrame _frame : mAvailableSizes){
				if(_frame.getWidth() <= frame.getWidth() && _frame.getHeight() <= frame.getHeight()){
					mFrame = _frame;
					break;
				}
			}
			// The chosen height is passed to bannerDidLoad when the ad arrives.
			mPreferredHeight = mFrame.getHeight();
			mBanner.setAdSizes(new com.google.android.gms.ads.AdSize(mFrame.getWidth(), mFrame.getHeight()));
		}
		mBanner.setAdUnitId(mUnitId);
		mBanner.setAdListener(new AdListener() {
			@Override
			public void onAdOpened() {
				super.onAdOpened();
				// Opening the banner's ad is reported as a click.
				onAdClicked();
			}
			@Override
			public void onAdLoaded() {
				bannerDidLoad(mBanner,mPreferredHeight);
			}
			@Override
			public void onAdFailedToLoad(int errorCode) {
				// An error code that getErrorReason does not know becomes an exception with an
				// empty message.
				bannerDidFail(new Exception(getErrorReason(errorCode)));
			}
		});

		PublisherAdRequest.Builder adRequestBuilder = createRequest(preferences);

		PublisherAdRequest adRequest = adRequestBuilder.build();
		// In every create method the timer is scheduled just before loadAd, so the timeout spans
		// the whole load.
		scheduleTimer(mTimeOut);
		mBanner.loadAd(adRequest);

		return true;
	}

	@Override
	public boolean createInterstitial(MNGPreference preferences,boolean interstitialwaitforfullyload) {
		if (!isValidId()) {
			return false;
		}

		mInterstitial = new PublisherInterstitialAd(mContext);
		mInterstitial.setAdUnitId(mUnitId);
		mInterstitial.setAdListener(new AdListener() {
			@Override
			public void onAdLeftApplication() {
				super.onAdLeftApplication();
				// For interstitials, a click is detected when the ad leaves the application rather
				// than when it opens.
				onAdClicked();
			}
			@Override
			public void onAdLoaded() {
				interstitialDidLoad();
			}

			@Override
			public void onAdClosed() {

				interstitialDisappear();
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {

				interstitialDidFail(new Exception(getErrorReason(errorCode)));

			}
		});

		PublisherAdRequest.Builder adRequestBuilder = createRequest(preferences);
		PublisherAdRequest adRequest = adRequestBuilder.build();
		scheduleTimer(mTimeOut);
		mInterstitial.loadAd(adRequest);

		return true;
	}

	@Override
	public boolean createNative(MNGPreference preferences) {
		if (!isValidId()) {
			return false;
		}

		// One loader accepts both app-install and content formats. Whichever format arrives is
		// stored so that the view and asset methods can use it, then wrapped and reported.
		// setReturnUrlsForImageAssets(true) makes the SDK return image URIs rather than images,
		// which is why every image here is read through getUri.
		mNativeAdLoader = new AdLoader.Builder(mContext, mUnitId)
				.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
					@Override
					public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {
						mAppInstallAd = appInstallAd;
						mMNGNativeObject = buildNativeObject(appInstallAd, mContext);
						nativeObjectDidLoad(mMNGNativeObject);
					}
				})
				.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
					@Override
					public void onContentAdLoaded(NativeContentAd contentAd) {
						mContentAd = contentAd;
						mMNGNativeObject = buildNativeObject(contentAd,mContext);
						nativeObjectDidLoad(mMNGNativeObject);
					}
				})
				.withAdListener(new AdListener() {
					@Override
					public void onAdOpened() {
						super.onAdOpened();
						onAdClicked();
					}
					@Override
					public void onAdFailedToLoad(int errorCode) {
						nativeObjectDidFail(new Exception(getErrorReason(errorCode)));
					}
				})
				.withNativeAdOptions(
						new NativeAdOptions.Builder()
								.setReturnUrlsForImageAssets(true)
								.build())
				.build();

		PublisherAdRequest.Builder adRequestBuilder = createRequest(preferences);
		PublisherAdRequest adRequest = adRequestBuilder.build();
		scheduleTimer(mTimeOut);
		mNativeAdLoader.loadAd(adRequest);

		return true;
	}

	/**
	 * Create Request Object
	 * @param preferences Optional preferences
	 * @return PublisherAdRequest
	 */
	private PublisherAdRequest.Builder createRequest(MNGPreference preferences) {
		PublisherAdRequest.Builder adRequestBuilder = new PublisherAdRequest.Builder();

        // The contentUrl parameter is the default; a valid content URL from preferences replaces
        // it further down.
        if(isValidContentUrl(mContentUrl)) adRequestBuilder.setContentUrl(mContentUrl);
		// Add preferences override
		if(preferences != null){
			if(preferences.getKeyword() != null && !preferences.getKeyword().isEmpty()){
				// Each piece split on ";" is added as a keyword. Pieces that contain "=" also
				// become custom targeting. For example, "sport;team=paris" adds the keywords
				// "sport" and "team=paris" plus the targeting pair team to paris.
				String [] keyswords = preferences.getKeyword().split(";");
				for(int i = 0; i < keyswords.length; i++){
					adRequestBuilder.addKeyword(keyswords[i]);

					if(keyswords[i].contains("=")){
						// With a limit of -1, trailing empty strings are kept, so "team=" gives an
						// empty value and is skipped. "a=b=c" uses only "a" and "b".
						String [] value = keyswords[i].split("=", -1);
						String paramKey = value[0];
						String paramValue = value[1];
						// Pairs with an empty key, such as "=x", or with an empty value are
						// skipped.
						if(paramKey != null && !paramKey.isEmpty() && paramValue != null && !paramValue.isEmpty()){
							adRequestBuilder.addCustomTargeting(paramKey,paramValue);
						}
						
					}
				}
			}
			// The birthday is estimated as age*365 days before now, ignoring leap days. For example,
			// age 30 gives a date 10950 days ago.
			if(preferences.getAge() != MNGConstants.VARIABLE_NOT_SET){
				Calendar birthDay = Calendar.getInstance();
				birthDay.setTime(new Date());
				birthDay.add(Calendar.DAY_OF_MONTH, - (int) (preferences.getAge()  * (365) ));
				adRequestBuilder.setBirthday(birthDay.getTime());
			}
			// A gender constant not listed here leaves the request's gender unset.
			switch (preferences.getGender()){
			case MNGGenderUnknown :
				adRequestBuilder.setGender(AdRequest.GENDER_UNKNOWN);
				break;
			case MNGGenderMale :
				adRequestBuilder.setGender(AdRequest.GENDER_MALE);
				break;                
			case MNGGenderFemale :
				adRequestBuilder.setGender(AdRequest.GENDER_FEMALE);
				break;
			}
			if(preferences.getLocation() != null) adRequestBuilder.setLocation(preferences.getLocation());
            // This runs after the constructor's contentUrl has been set, so a valid preference URL
            // overrides it.
            if(isValidContentUrl(preferences.getContentUrl())) adRequestBuilder.setContentUrl(preferences.getContentUrl());
		}

		return (adRequestBuilder);
	}

    /**
     * Check if content URL is valid or not
     * @return True if valid, false otherwise
     */
	private boolean isValidContentUrl(String url){
		// Trimming is used only for the checks; callers pass the untrimmed string to
		// setContentUrl. A blank string such as "  " is rejected.
		return url !=  null && !url.trim().isEmpty() && url.trim().length() <= CONTENT_URL_MAX_LENGTH;
	}

	@Override
	public void releaseMemory() {
		// Only the first non-null of banner, interstitial and native object is released in a call,
		// while the loader reference is always cleared. The interstitial is detached from its
		// listener rather than destroyed.
		if (mBanner != null) {
			mBanner.destroy();
			mBanner = null;
		} else if (mInterstitial != null) {
			mInterstitial.setAdListener(null);
			mInterstitial = null;
		} else if(mMNGNativeObject != null) {
			mMNGNativeObject.destroy();
			mMNGNativeObject = null;
		}
		mNativeAdLoader = null;
		super.releaseMemory();
	}

	private String getErrorReason(int errorCode) {
		// Codes not matched below return this empty string.
		String errorMessage = "";
		switch (errorCode) {
		case AdRequest.ERROR_CODE_INTERNAL_ERROR:
			errorMessage = "Internal error";
			break;
		case AdRequest.ERROR_CODE_INVALID_REQUEST:
			errorMessage = "Invalid request";
			break;
		case AdRequest.ERROR_CODE_NETWORK_ERROR:
			errorMessage = "Network Error";
			break;
		case AdRequest.ERROR_CODE_NO_FILL:
			errorMessage = "No fill";
			break;
		}

		return errorMessage;
	}

	@Override
	public boolean displayInterstitial() {
		// Returns false before createInterstitial has been called or while the interstitial is
		// still loading.
		if (isInterstitialReady()) {
			mInterstitial.show();
			return true;
		}

		return false;
	}

	@Override
	public boolean isInterstitialReady() {
		if (mInterstitial != null) {
			return mInterstitial.isLoaded();
		}

		return false;
	}


	/**
	 * Check if current ids are valid
	 * 
	 * @return Returns <code>true</code> if ids are valid, <code>false</code>
	 *         otherwise
	 */
	private boolean isValidId() {
		// Both null and empty ids fail and are logged.
		if (mUnitId == null || mUnitId.equals("")) {
			MNGDebugLog.e(TAG, "verify your ids");
			return false;
		}

		return true;
	}

	/**
	 * Maps a content ad onto an MNGNativeObject. The advertiser becomes the social context, the
	 * logo URI becomes the icon and the first image URI becomes the cover. The price type is
	 * always unknown. Unlike the app-install mapping, this one also sets setUseDefaultBadge(true).
	 */
	private MNGNativeObject buildNativeObject(NativeContentAd contentAd,Context context){
		MNGNativeObject mngNativeAd = new MNGNativeObject(context,this);

		if (contentAd.getHeadline() != null)
			mngNativeAd.setTitle(contentAd.getHeadline().toString());

		if (contentAd.getAdvertiser() != null)
			mngNativeAd.setSocialContext(contentAd.getAdvertiser().toString());

		if (contentAd.getBody() != null)
			mngNativeAd.setBody(contentAd.getBody().toString());

		if (contentAd.getCallToAction() != null)
			mngNativeAd.setCallToAction(contentAd.getCallToAction().toString());

		mngNativeAd.setPriceType(MNGPriceType.MNGPriceTypeUnknown);

		if(contentAd.getLogo() != null)
			mngNativeAd.setAdIconUrl(contentAd.getLogo().getUri().toString());

		if(contentAd.getImages() != null && contentAd.getImages().size() > 0)
			mngNativeAd.setAdCoverImageUrl(contentAd.getImages().get(0).getUri().toString());

        // The badge view from MNGNativeObject.getBadge is rendered to a bitmap.
        mngNativeAd.setBadge(MNGUtils.getBitmapFromView(MNGNativeObject.getBadge(context)));
		mngNativeAd.setUseDefaultBadge(true);

		mngNativeAd.setDisplayType(MNGDisplayType.MNGDisplayTypeContent);

		return mngNativeAd;
	}

	/**
	 * Maps an app-install ad. The store name becomes the social context, and price text and star
	 * rating are copied, with the icon URI and first image URI used as icon and cover. The price
	 * type is set to unknown even when price text is present.
	 */
	MNGNativeObject buildNativeObject(NativeAppInstallAd nativeAppInstallAd,Context context){
		MNGNativeObject mngNativeAd = new MNGNativeObject(context,this);

		if (nativeAppInstallAd.getHeadline() != null)
			mngNativeAd.setTitle(nativeAppInstallAd.getHeadline().toString());

		if (nativeAppInstallAd.getStore() != null)
			mngNativeAd.setSocialContext(nativeAppInstallAd.getStore().toString());

		if (nativeAppInstallAd.getBody() != null)
			mngNativeAd.setBody(nativeAppInstallAd.getBody().toString());

		if (nativeAppInstallAd.getCallToAction() != null)
			mngNativeAd.setCallToAction(nativeAppInstallAd.getCallToAction().toString());

		mngNativeAd.setPriceType(MNGPriceType.MNGPriceTypeUnknown);

		if (nativeAppInstallAd.getPrice() != null)
			mngNativeAd.setPriceText(nativeAppInstallAd.getPrice().toString());

		mngNativeAd.setStarRating(nativeAppInstallAd.getStarRating());

		if(nativeAppInstallAd.getIcon() != null)
			mngNativeAd.setAdIconUrl(nativeAppInstallAd.getIcon().getUri().toString());

		if(nativeAppInstallAd.getImages() != null && nativeAppInstallAd.getImages().size() > 0)
			mngNativeAd.setAdCoverImageUrl(nativeAppInstallAd.getImages().get(0).getUri().toString());

        mngNativeAd.setBadge(MNGUtils.getBitmapFromView(MNGNativeObject.getBadge(context)));

		mngNativeAd.setDisplayType(MNGDisplayType.MNGDisplayTypeAppInstall);

		return mngNativeAd;
	}

	@Override
	public void registerViewForInteraction(View adClickView) {

		// Does nothing until a native ad has loaded. The caller's view is wrapped in the matching
		// SDK ad view, set as its call-to-action view and bound to the ad, so the SDK tracks
		// clicks on it.
		if(mMNGNativeObject != null){
			if(mContentAd != null){
				NativeContentAdView nativeAdView = new NativeContentAdView(mContext);
				updateView(nativeAdView,adClickView);
				nativeAdView.setCallToActionView(adClickView);
				nativeAdView.setNativeAd(mContentAd);
			}else if (mAppInstallAd != null){
				NativeAppInstallAdView nativeAdView = new NativeAppInstallAdView(mContext);
				updateView(nativeAdView,adClickView);
				nativeAdView.setCallToActionView(adClickView);
				nativeAdView.setNativeAd(mAppInstallAd);
			}
		}
	}

	@Override
	public void setMediaContainer(ViewGroup mediaContainer) {
		if(mMNGNativeObject != null){
			// Delegates to the wrapped object; nothing happens before a native ad has loaded.
			mMNGNativeObject.displayCoverImage(mediaContainer);
		}
	}

	private void displayImage(final ImageView imageView, final Drawable drawable) {
                // The cast requires a BitmapDrawable, and a null bitmap leaves the image view
                // unchanged.
                Bitmap myBitmap = ((BitmapDrawable) drawable).getBitmap();
                if (myBitmap != null) {
                    imageView.setImageBitmap(myBitmap);
                }
	}

	@Override
	public void downloadAssetsForType(MAdvertiseAssetsType type,final ImageView assetsImageView) {

		// Cover uses the first image and Icon uses the app-install icon or the content logo. Other
		// asset types do nothing. Both ad checks run independently, so if both ads were set, the
		// content ad's asset is displayed last. A set ad requires mMNGNativeObject to be non-null.
		if(type.equals(MAdvertiseAssetsType.MAdvertiseAssetsCover)){
			if(mAppInstallAd != null && mAppInstallAd.getImages() != null && mAppInstallAd.getImages().size() > 0){
				mMNGNativeObject.displayAssets(assetsImageView,mAppInstallAd.getImages().get(0).getUri().toString());
			}
			if(mContentAd != null && mContentAd.getImages() != null && mContentAd.getImages().size() > 0){
				mMNGNativeObject.displayAssets(assetsImageView, mContentAd.getImages().get(0).getUri().toString());

			}
		}else if(type.equals(MAdvertiseAssetsType.MAdvertiseAssetsIcon)){
			if(mAppInstallAd != null && mAppInstallAd.getIcon() != null){
				mMNGNativeObject.displayAssets(assetsImageView, mAppInstallAd.getIcon().getUri().toString());
			}
			if(mContentAd != null && mContentAd.getLogo() != null){
				mMNGNativeObject.displayAssets(assetsImageView,mContentAd.getLogo().getUri().toString());
			}
		}
		
	}

	/**
	 * Update given {@link ViewGroup} native ads view
	 * @param nativeAdView Ad assets {@link ViewGroup}
	 * @param adClickView Ad click {@link View}
	 */
	private void updateView(ViewGroup nativeAdView,View adClickView){
		
		// The wrapper takes over the click view's layout params, and the click view then fills the
		// wrapper.
		nativeAdView.setLayoutParams(adClickView.getLayoutParams());
		adClickView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// The click view must already have a ViewGroup parent, or indexOfChild fails.
		ViewGroup parent = (ViewGroup)adClickView.getParent();
		int index = parent.indexOfChild(adClickView);
		// Inserting at the click view's index keeps the wrapper in the same position among its
		// siblings. The click view must be removed before it is added to the wrapper, because
		// Android rejects adding a view that still has a parent.
		parent.addView(nativeAdView,index);
		parent.removeView(adClickView);
		nativeAdView.addView(adClickView);
	}

}
