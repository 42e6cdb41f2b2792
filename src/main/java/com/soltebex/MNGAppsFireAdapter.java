/*
 * Adapts an ad SDK's banner, interstitial and native formats to the SolteBexAdapter contract. Each
 * create method checks the publisher id, copies keyword, age, location and gender from the
 * preference onto a new SDK ad object, starts the base timeout timer and calls loadAd. The SDK's
 * callbacks then switch on mAdsType to report a load, a failure or a click back to the base class.
 * Banners with a frame height of 250 or more, and interstitials, go through one displayable native
 * ad, while shorter banners use a Himono ad sized 50 or 90. releaseMemory destroys the SDK objects
 * created.
 */
package com.soltebex;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.soltebex.global.MNGConstants;
import com.soltebex.sdk.appsfire.MNGAFUtils;
import com.soltebex.sdk.listener.MNGHimonoAdListener;
import com.soltebex.sdk.listener.MNGNativeAdListener;
import com.soltebex.sdk.listener.MNGSashimiAdListener;
import com.soltebex.sdk.listener.MNGSushiAdListener;
import com.soltebex.sdk.nativead.MNGDisplayableNativeAd;
import com.soltebex.sdk.nativead.MNGHimonoAd;
import com.soltebex.sdk.nativead.MNGNativeAd;
import com.soltebex.sdk.nativead.MNGSashimiAd;
import com.soltebex.sdk.nativead.MNGSushiAd;
import com.soltebex.sdk.util.MNGAdSize;
import com.soltebex.sdk.util.MNGGender;
import com.soltebex.sdk.util.MNGUtils;
import com.soltebex.util.MAdvertiseAssetsType;
import com.soltebex.util.MNGDebugLog;
import com.soltebex.util.MNGDisplayType;
import com.soltebex.util.MNGFrame;
import com.soltebex.util.MNGPreference;
import com.soltebex.util.MNGPriceType;

import java.util.HashMap;

public class MNGAppsFireAdapter extends SolteBexAdapter implements
		MNGNativeAdListener, MNGSushiAdListener, MNGHimonoAdListener,
		MNGSashimiAdListener, MNGNativeObject.MNGNativeObjectListener {

	/**
	 * Static, so it is shared by every instance: each constructor overwrites it, and the id set by
	 * the most recently built adapter is the one all instances send.
	 */
	private static String mAppsfirePublisherId;
	/**
	 * Set to 50 or 90 by createAFHimono from the frame height.
	 */
	private int mAFAdSDKHimonoBannerViewHeight = 50;
	private MNGFrame mFrame;

	// MNGSashimiAd
	private MNGSushiAd mSushiAd;
	private MNGSashimiAd mSashimiAd;
	private MNGDisplayableNativeAd mDisplayableNativeAd;

	// MNGHimonoAd
	private MNGHimonoAd mHimonoAd;

	// MNGNativeAd
	private MNGNativeAd mNativeAd;
	private MNGNativeObject mMNGNativeObject;

	public MNGAppsFireAdapter(HashMap<String, String> adsId, Context context,
			Handler handler, int timeout) {
		super(adsId, context, handler, timeout);

		// Read from the "s" entry of adsId. If that key is absent the value is null, and isValidId
		// then makes every create method return false.
		mAppsfirePublisherId = adsId.get("s");
	}

	@Override
	public boolean createBanner(MNGFrame frame, MNGPreference mngPreference) {
		if (!isValidId()) {
			return false;
		}

		mFrame = frame;
		// This starts as the frame height. It is later replaced by 50 or 90 on the Himono path, or
		// by 250 in setSashimiAd.
		mPreferredHeight = mFrame.getHeight();

		// For example, a 300-high frame takes the displayable-native path, and a 100-high frame
		// takes the Himono path.
		if (mFrame.getHeight() >= 250) {
			createAFSashimi(mngPreference);
		} else {
			createAFHimono(mngPreference);
		}

		return true;
	}

	private void createAFHimono(MNGPreference mngPreference) {
		// A height of 50 or less gets the 50 banner. Heights from 51 to 249 get the 90 banner, so
		// a 60-high frame reports 90.
		if (mFrame.getHeight() <= 50) {
			mAFAdSDKHimonoBannerViewHeight = 50;
			mPreferredHeight = mAFAdSDKHimonoBannerViewHeight;

			MNGAdSize mngAdSize = MNGAdSize
					.getSolteBexHeight50Banner(mFrame.getWidth());
			mHimonoAd = new MNGHimonoAd(mContext, mngAdSize);
		} else {
			mAFAdSDKHimonoBannerViewHeight = 90;
			mPreferredHeight = mAFAdSDKHimonoBannerViewHeight;

			MNGAdSize mngAdSize = MNGAdSize
					.getSolteBexHeight90Banner(mFrame.getWidth());
			mHimonoAd = new MNGHimonoAd(mContext, mngAdSize);
		}

		mHimonoAd.setHimonoListener(this);

		if (mngPreference != null) {
			if (mngPreference.getKeyword() != null
					&& !mngPreference.getKeyword().isEmpty()) {
				mHimonoAd.setKeyWord(mngPreference.getKeyword());
			}

			// A set age is sent as its decimal string, so 34 becomes "34".
			if (mngPreference.getAge() != MNGConstants.VARIABLE_NOT_SET) {
				mHimonoAd.setAge("" + mngPreference.getAge());
			}

			if (mngPreference.getLocation() != null) {
				mHimonoAd.setLocation(mngPreference.getLocation());
			}

			// Only the two listed genders are forwarded; any other value leaves the SDK gender
			// unset.
			switch (mngPreference.getGender()) {
			case MNGGenderMale:
				mHimonoAd.setGender(MNGGender.MALE);
				break;
			case MNGGenderFemale:
				mHimonoAd.setGender(MNGGender.FEMALE);
				break;
			}
		}

		// The timer is scheduled before loadAd, so the timeout covers the whole load.
		scheduleTimer(mTimeOut);

		mHimonoAd.loadAd(mAppsfirePublisherId);
	}

	private void createAFSashimi(MNGPreference mngPreference) {
		// Only the data load starts here; the Sashimi view is built from the loaded ad in
		// onAdLoaded.
		requestDisplayableNativeAd(mngPreference);
	}

	private void requestDisplayableNativeAd(MNGPreference mngPreference) {
		mDisplayableNativeAd = new MNGDisplayableNativeAd(mContext,
				mAppsfirePublisherId);
		mDisplayableNativeAd.setNativeAdListener(this);
		
		if (mngPreference != null) {
			if (mngPreference.getKeyword() != null
					&& !mngPreference.getKeyword().isEmpty()) {
				mDisplayableNativeAd.setKeyWord(mngPreference.getKeyword());
			}

			if (mngPreference.getAge() != MNGConstants.VARIABLE_NOT_SET) {
				mDisplayableNativeAd.setAge(""+ mngPreference.getAge());
			}

			if (mngPreference.getLocation() != null) {
				mDisplayableNativeAd.setLocation(mngPreference.getLocation());
			}

			switch (mngPreference.getGender()) {
			case MNGGenderMale:
				mDisplayableNativeAd.setGender(MNGGender.MALE);
				break;
			case MNGGenderFemale:
				mDisplayableNativeAd.setGender(MNGGender.FEMALE);
				break;
			}
		}

		scheduleTimer(mTimeOut);

		// No id is passed to loadAd, because the publisher id was given to the constructor.
		mDisplayableNativeAd.loadAd();
	}

	@Override
	public boolean createInterstitial(MNGPreference mngPreference, boolean autoDisplay) {
		if (!isValidId()) {
			return false;
		}

		// Interstitials load the same displayable native ad as tall banners. Showing it is left to
		// displayInterstitial.
		requestDisplayableNativeAd(mngPreference);

		return true;
	}

	@Override
	public boolean createNative(MNGPreference mngPreference) {
		if (!isValidId()) {
			return false;
		}

		mNativeAd = new MNGNativeAd(mContext, mAppsfirePublisherId);
		mNativeAd.setNativeAdListener(this);

		if (mngPreference != null) {
			if (mngPreference.getKeyword() != null && !mngPreference.getKeyword().isEmpty()) {
				mNativeAd.setKeyWord(mngPreference.getKeyword());
			}

			if (mngPreference.getAge() != MNGConstants.VARIABLE_NOT_SET) {
				mNativeAd.setAge("" + mngPreference.getAge());
			}

			if (mngPreference.getLocation() != null) {
				mNativeAd.setLocation(mngPreference.getLocation());
			}

			switch (mngPreference.getGender()) {
			case MNGGenderMale:
				mNativeAd.setGender(MNGGender.MALE);
				break;
			case MNGGenderFemale:
				mNativeAd.setGender(MNGGender.FEMALE);
				break;
			}
		}

		scheduleTimer(mTimeOut);

		mNativeAd.loadAd();

		return true;
	}

	@Override
	public boolean displayInterstitial() {
		boolean interstitialIsDisplayable = false;
		if (isInterstitialReady()) {
			// The Sushi ad is taken from the loaded displayable ad, and its listener is set before
			// showAd so that the dismissal and click callbacks reach this adapter.
			mSushiAd = mDisplayableNativeAd.getSushiAd();
			mSushiAd.setSushiAdListener(this);
			mSushiAd.showAd();

			interstitialIsDisplayable = true;
		}

		return interstitialIsDisplayable;
	}

	@Override
	public boolean isInterstitialReady() {
		boolean interstitialIsReady = false;
		// This is false before any request, and after releaseMemory has nulled the displayable ad.
		if (mDisplayableNativeAd != null) {
			interstitialIsReady = mDisplayableNativeAd.isAdLoaded();
		}

		return interstitialIsReady;
	}

	private boolean isValidId() {
		// A null or empty id is logged, and the create method returns before any SDK object or
		// timer is created.
		if (mAppsfirePublisherId == null || mAppsfirePublisherId.equals("")) {
			MNGDebugLog.e(TAG, "verify your ids");
			return false;
		} else {
			return true;
		}
	}

	@Override
	public void onAdLoaded(MNGNativeAd mngNativeAd) {
		// A banner load builds the Sashimi view and reports it with height 250. An interstitial
		// load only signals readiness. A native load wraps the ad's data in an MNGNativeObject,
		// which is kept for downloadAssetsForType and releaseMemory. Any other type does nothing.
		switch (mAdsType) {
		case SolteBexTypeBanner:
			setSashimiAd();
			bannerDidLoad(mSashimiAd.getView(), mPreferredHeight);
			break;
		case SolteBexTypeInterstitial:
			interstitialDidLoad();
			break;
		case SolteBexTypeNative:
			mMNGNativeObject = buildNativeObject(mngNativeAd, mContext);
			nativeObjectDidLoad(mMNGNativeObject);
			break;
		}
	}

	private void setSashimiAd() {
		// A fixed 250 overrides the frame height, so a 300-high frame still reports 250.
		mPreferredHeight = 250;
		mSashimiAd = mDisplayableNativeAd.getExtendedSashimiAd(MNGAdSize
				.getSolteBexSizeHeight250Rectangle());
		mSashimiAd.setSashimiAdListener(this);
	}

	@Override
	public void onError(MNGNativeAd mngNativeAd, Exception adsException) {
		// Failures are routed by ad type in the same way as loads.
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
	public void onAdClicked(MNGNativeAd nativeAd) {
		// Every click callback in this adapter ends in the base onAdClicked.
		onAdClicked();
	}

	@Override
	public void onAdClicked(MNGSushiAd sushiAd) {
		onAdClicked();
	}

	@Override
	public void onInterstitialDismissed(MNGSushiAd sushiAd) {
		interstitialDisappear();
	}

	@Override
	public void onInterstitialDisplayed(MNGSushiAd sushiAd) {
	}

	@Override
	public void himonoBannerViewDidFailToLoadAd(MNGHimonoAd himonoAd,
			Exception adsException) {
		bannerDidFail(adsException);
	}

	@Override
	public void himonoBannerViewDidLoadAd(MNGHimonoAd himonoAd) {
		// This reports mHimonoAd with the 50 or 90 height chosen when it was created.
		bannerDidLoad(mHimonoAd, mPreferredHeight);
	}

	@Override
	public void himonoBannerViewDidRecordClick(MNGHimonoAd himonoAd) {
		this.onAdClicked();
	}

	@Override
	public void onSashimiAdClicked(MNGSashimiAd sashimiAd) {
		onAdClicked();
	}

	@Override
	public void onSashimiAdDisplayed(MNGSashimiAd sashimiAd) {
		// No action is needed
	}

	@Override
	public void onSashimiAdSeen(MNGSashimiAd sashimiAd) {
		// No action is needed
	}

	@Override
	public void releaseMemory() {
		// The three branches are an else-if chain, so only the first non-null group among
		// displayable, Himono and native is destroyed before the base release.
		if (mDisplayableNativeAd != null) {
			mDisplayableNativeAd.destroy();
			mDisplayableNativeAd = null;

			if (mSashimiAd != null) {
				mSashimiAd.destroy();
				mSashimiAd = null;
			}
		} else if (mHimonoAd != null) {
			mHimonoAd.destroy();
			mHimonoAd = null;
		} else if (mNativeAd != null) {
			mNativeAd.destroy();
			mNativeAd = null;
			
			if (mMNGNativeObject != null) {
				mMNGNativeObject.destroy();
				mMNGNativeObject = null;
			}
		}

		super.releaseMemory();
	}

	/**
	 * Copies the SDK ad's fields onto a new native object that reports back to this adapter. The
	 * price type comes from isFree, and the cover is the first screenshot when at least one
	 * exists. The default badge is turned off in favour of the bundled "adbadgedark.png" bitmap.
	 */
	MNGNativeObject buildNativeObject(MNGNativeAd nativeAdAppsFire,
			Context context) {
		MNGNativeObject nativeObject = new MNGNativeObject(context, this);
		nativeObject.setTitle(nativeAdAppsFire.getTitle());
		nativeObject.setSocialContext(nativeAdAppsFire.getCategory());
		nativeObject.setBody(nativeAdAppsFire.getDescription());
		nativeObject.setCallToAction(nativeAdAppsFire.getCallToActionButtonText());
		nativeObject.setStarRating(nativeAdAppsFire.getAverageUserRating());
		nativeObject.setAdIconUrl(nativeAdAppsFire.getIconURL());
		nativeObject.setPriceText(nativeAdAppsFire.getPrice());

		if (nativeAdAppsFire.isFree()) {
			nativeObject.setPriceType(MNGPriceType.MNGPriceTypeFree);
		} else {
			nativeObject.setPriceType(MNGPriceType.MNGPriceTypePayable);
		}

		if (nativeAdAppsFire.getScreenshotURLs() != null && 
				nativeAdAppsFire.getScreenshotURLs().length > 0) {
			nativeObject.setAdCoverImageUrl(nativeAdAppsFire.getScreenshotURLs()[0]);
		}

		nativeObject.setAdChoiceBadgeView(nativeAdAppsFire.getAdChoiceView(mContext));
		nativeObject.setBadge(MNGAFUtils.getInstance()
				.loadStaticBitmap(mContext, "adbadgedark.png").getBitmap());
		nativeObject.setUseDefaultBadge(false);
		nativeObject.setDisplayType(MNGDisplayType.MNGDisplayTypeAppInstall);

		return nativeObject;
	}

	@Override
	public void registerViewForInteraction(View view) {
		// Forwarding happens only after createNative has created mNativeAd.
		if (mNativeAd != null) {
			mNativeAd.registerViewForInteraction(view);
		}
	}

	@Override
	public void setMediaContainer(ViewGroup mediaContainer) {
		if (mNativeAd != null) {
			mNativeAd.setMediaContainer(mediaContainer);
		}
	}

	@Override
	public void downloadAssetsForType(MAdvertiseAssetsType assetsType,
								ImageView assetsImageView) {
		// A cover request uses the first screenshot URL and an icon request uses the icon URL.
		// Other types, or missing URLs, do nothing. This requires mMNGNativeObject, which
		// onAdLoaded sets only for a native load.
		if (mNativeAd != null) {
			if ((assetsType.equals(MAdvertiseAssetsType.MAdvertiseAssetsCover))
					&& (mNativeAd.getScreenshotURLs() != null)
					&& (mNativeAd.getScreenshotURLs().length > 0)) {
				mMNGNativeObject.displayAssets(assetsImageView,
						mNativeAd.getScreenshotURLs()[0]);
			} else if ((assetsType.equals(MAdvertiseAssetsType.MAdvertiseAssetsIcon))
					&& (mNativeAd.getIconURL() != null)) {
				mMNGNativeObject.displayAssets(assetsImageView,
						mNativeAd.getIconURL());
			}
		}
	}

	@Override
	protected void setDebugMode(boolean debugMode) {
		super.setDebugMode(debugMode);

		// The SDK's own debug logging is switched along with the base flag.
		MNGUtils.setDebugModeEnabled(debugMode);
	}

}
