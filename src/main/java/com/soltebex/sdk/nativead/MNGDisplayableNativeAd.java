/*
 * Loads a native ad whose icon and first screenshot are downloaded to local files before success
 * is reported, and hands out sushi and sashimi views built from it. When the superclass calls
 * onMetadataLoaded, the response is checked, the icon is downloaded, then the screenshot is
 * downloaded inside the icon's success callback, and only after both succeed is notifyAdLoaded
 * called. Any missing entry or failed download ends in notifyLoadAdFailed. At most one sushi and
 * one sashimi view are held at a time: each getter destroys the previous one of its kind, and
 * loadAd and destroy tear both down before delegating to the superclass.
 */
package com.soltebex.sdk.nativead;

import android.content.Context;

import com.soltebex.sdk.MNGAdResponse;
import com.soltebex.sdk.appsfire.MNGAFBaseSashimiView;
import com.soltebex.sdk.appsfire.MNGAFUtils;
import com.soltebex.sdk.util.MNGAdSize;
import com.soltebex.sdk.util.MNGDebugLog;

/**
 * Represents a native ad that will be automatically rendered by the Adperf SDK. The icon and the first
 * screenshot described by the ad response are downloaded before the ad is reported as loaded.
 */
public class MNGDisplayableNativeAd extends MNGNativeAd {
	
	public static final String BRODCAST_TAG = "message";
	
    private static final String TAG = MNGDisplayableNativeAd.class.getSimpleName();

    private Context mContext;
    private String mIconFilePath;
    private String mScreenshotFilePath;
    private boolean mIsShown;

	private MNGSushiAd mSushiAd;
	private MNGSashimiAd mSashimiAd;


    public MNGDisplayableNativeAd(Context context, String publisherId) {
        super(context, publisherId);
        mContext = context;
    }

    @Override
    public void loadAd() {
    	// While setIsShown has marked the ad as displayed, a reload is refused and only logged, so
    	// a shown ad is not swapped out from under its view.
    	if (mIsShown) {
    		MNGDebugLog.e(
    				TAG,
    				"InterstitialAd cannot be loaded while being displayed. "
    						+ "Make sure your adapter calls "
    						+ "adapterListener.onInterstitialDismissed().");
    		return;
    	}
    	// Views built from the previous response are destroyed before reloading, since the new
    	// load replaces the data they render.
    	if(mSushiAd != null) {
    		mSushiAd.destroy();
    	}
    	if(mSashimiAd != null) {
    		mSashimiAd.destroy();
    	}
    	super.loadAd();
    }
    
    @Override
    public void destroy() {
    	if(mSushiAd != null) {
    		mSushiAd.destroy();
    	}
    	if(mSashimiAd != null) {
    		mSashimiAd.destroy();
    	}
    	super.destroy();
    }
    
	/**
	 * Each call destroys the sushi ad handed out earlier and builds a new one, so callers must
	 * drop their old reference; the sashimi slot is separate and is left alone.
	 */
	public MNGSushiAd getSushiAd() {
		
		if (mSushiAd != null) {
			mSushiAd.destroy();
		}
		mSushiAd = new MNGSushiAd(mContext, this);
		return mSushiAd;
	}

	/**
	 * All three sashimi getters share the single mSashimiAd slot, so asking for a minimal one
	 * destroys any extended or custom one handed out before.
	 */
	public MNGSashimiAd getMinimalSashimiAd(MNGAdSize adSize) {
		
		if (mSashimiAd != null) {
			mSashimiAd.destroy();
		}
		mSashimiAd = new MNGSashimiAd(mContext, this, adSize, MNGAFBaseSashimiView.AFAdSDKSashimiAdType.Minimal);
		return mSashimiAd;
		
	}

	public MNGSashimiAd getExtendedSashimiAd(MNGAdSize adSize) {
		
		if (mSashimiAd != null) {
			mSashimiAd.destroy();
		}
		mSashimiAd = new MNGSashimiAd(mContext, this, adSize, MNGAFBaseSashimiView.AFAdSDKSashimiAdType.Extended);
		return mSashimiAd;
		
	}

	/**
	 * The given subclass is passed through in place of one of the preset sashimi types.
	 */
	public MNGSashimiAd getCustomSashimiAd(MNGAdSize adSize, Class<?> subclass) {
		
		if (mSashimiAd != null) {
			mSashimiAd.destroy();
		}
		mSashimiAd = new MNGSashimiAd(mContext, this, adSize, subclass);
		return mSashimiAd;
		
	}
    
    public boolean isShown() {
        return mIsShown;
    }

    protected void setIsShown(boolean isShown) {
        this.mIsShown = isShown;
    }

    protected String getIconFilePath() {
        return mIconFilePath;
    }

    protected String getScreenshotFilePath() {
        return mScreenshotFilePath;
    }

    @Override
    protected void onMetadataLoaded() {
        final MNGAdResponse adResponse = getAdResponse();
        // Both an icon URL and at least one screenshot URL are required; a null or empty value of
        // either fails the load at once with a bare exception, before any download starts.
        if (adResponse.getIconURL() == null || adResponse.getIconURL().length() == 0 ||
                adResponse.getScreenshotURLs() == null || adResponse.getScreenshotURLs().length == 0) {
            MNGDebugLog.e(TAG, "missing entries in response: " + adResponse);
            notifyLoadAdFailed(new Exception());
            return;
        }

        // load icon
        String iconUrl = adResponse.getIconURL();
        // The screenshot download starts only from the icon's success callback, so the two fetches
        // run one after the other and mIconFilePath is set before notifyAdLoaded runs.
        MNGAFUtils.getInstance().downloadImageAsync(mContext, iconUrl, new MNGAFUtils.DownloadImageAsyncTaskListener() {

            @Override
            public void onSuccess(String remoteFilePath) {
                // stash icon path and load screenshot
                mIconFilePath = remoteFilePath;
                // Only the first screenshot is used; with three URLs, indices 1 and 2 are never
                // downloaded.
                String screenshotUrl = adResponse.getScreenshotURLs()[0];
                MNGAFUtils.getInstance().downloadImageAsync(mContext, screenshotUrl, new MNGAFUtils.DownloadImageAsyncTaskListener() {

                    @Override
                    public void onSuccess(String remoteFilePath) {
                        // stash screenshot path and notify listeners
                        mScreenshotFilePath = remoteFilePath;
                        notifyAdLoaded();
                    }

                    @Override
                    public void onFailure(Exception exception) {
                        MNGDebugLog.e(TAG, "failed to load screenshot at: " + adResponse.getScreenshotURLs()[0], exception);
                        // A null exception from the downloader is replaced, so notifyLoadAdFailed
                        // always receives a non-null cause.
                        Exception e = exception;
                        if (e == null) {
                            e = new Exception();
                        }
                        notifyLoadAdFailed(e);
                    }
                });

            }

            @Override
            public void onFailure(Exception exception) {
                MNGDebugLog.e(TAG, "failed to load icon at: " + adResponse.getIconURL(), exception);
                // After an icon failure the screenshot is never requested; the same null guard
                // applies here.
                Exception e = exception;
                if (e == null) {
                    e = new Exception();
                }
                notifyLoadAdFailed(e);
            }
        });
    }
}
