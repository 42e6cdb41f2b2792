/*
 * Wraps a native ad in a sashimi view that can be placed in a layout. The view is either the
 * built-in MNGAFSashimiView or a subclass built by reflection, and its size comes from an
 * MNGAdSize converted from dp to pixels. Construction fills the view with icon and screenshot
 * bitmaps decoded from the ad's file paths, then attaches an event listener. That listener turns
 * display, seen and click events into calls on the native ad and on the optional
 * MNGSashimiAdListener. A display event that arrives before any listener is set is held in a flag
 * and replayed by setSashimiAdListener, and impressions reported by the view fire the ad's
 * impression URL and build an impression web view that destroy releases.
 */
package com.soltebex.sdk.nativead;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;

import com.soltebex.sdk.MNGAdResponse;
import com.soltebex.sdk.MNGBaseAdContainer;
import com.soltebex.sdk.appsfire.MNGAFBaseSashimiView;
import com.soltebex.sdk.appsfire.MNGAFSashimiView;
import com.soltebex.sdk.appsfire.MNGAFUtils;
import com.soltebex.sdk.appsfire.MNGAFViewType;
import com.soltebex.sdk.listener.MNGSashimiAdListener;
import com.soltebex.sdk.util.MNGAdSize;
import com.soltebex.sdk.util.MNGDebugLog;
import com.soltebex.sdk.util.MNGImpressionWebView;
import com.soltebex.sdk.util.MNGUtils;

import java.lang.reflect.Constructor;

/**
 * This class implement the Sashimi Ad.
 * The Sashimi Ad is using {@code MNGAFBaseSashimiView} to display the ad and
 * is covered by this class with a {@link com.soltebex.sdk.listener.MNGSashimiAdListener} and
 * some initializing process.
 */
public class MNGSashimiAd {

    private static final String TAG = MNGSashimiAd.class.getSimpleName();

    private Context mContext;
    private MNGDisplayableNativeAd mNativeAd;
    private MNGSashimiAdListener mSashimiAdListener;
    private MNGAFBaseSashimiView mSashimiView;
    private MNGImpressionWebView mImpressionWebView;

    private int mWidth;
    private int mHeight;

    /**
     * Set when the view reports it was displayed while no listener was attached, so the event can
     * be delivered later; cleared once it is handed over.
     */
    private boolean mDisplayed;

    /**
     * The sashimi type only picks the view shape: Extended gives a SQUARE view, and any other type
     * gives a BANNER view.
     */
    MNGSashimiAd(Context context, MNGDisplayableNativeAd nativeAd, MNGAdSize adSize, MNGAFBaseSashimiView.AFAdSDKSashimiAdType sashimiAdType) {
        this.mContext = context;
        mNativeAd = nativeAd;
        mNativeAd.setNativeAdType(5);
        mSashimiAdListener = null;
        mDisplayed = false;
        mSashimiView = new MNGAFSashimiView(this.mContext, createImpressionListener(), mNativeAd.getAdResponse());
        if (sashimiAdType == MNGAFBaseSashimiView.AFAdSDKSashimiAdType.Extended) {
            mSashimiView.setViewType(MNGAFViewType.SQUARE);
        } else {
            mSashimiView.setViewType(MNGAFViewType.BANNER);
        }
        // These pixel sizes also bound the bitmap decoding in initializeView, so they must hold
        // their final values before it runs.
        mWidth = (int) MNGUtils.convertDpToPixel(adSize.getWidth(), mContext);
        mHeight = (int) MNGUtils.convertDpToPixel(adSize.getHeight(), mContext);
        // A MATCH_PARENT width is passed on as is and not converted from dp. The height has no
        // such case.
        if (adSize.getWidth() == ViewGroup.LayoutParams.MATCH_PARENT)
            mWidth = ViewGroup.LayoutParams.MATCH_PARENT;
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(mWidth, mHeight);
        mSashimiView.setLayoutParams(params);
        initializeView();
    }

    /**
     * Builds the given view class through its public (Context, ImpressionListener, MNGAdResponse)
     * constructor and always uses the BANNER shape; any failure, such as a class without that
     * constructor, is logged and leaves the view unset.
     */
    MNGSashimiAd(Context context, MNGDisplayableNativeAd nativeAd, MNGAdSize adSize, Class<?> subclass) {
        this.mContext = context;
        mNativeAd = nativeAd;
        mSashimiAdListener = null;
        try {
            Constructor<?> ctor = subclass.getConstructor((new Class[]{Context.class, MNGBaseAdContainer.ImpressionListener.class, MNGAdResponse.class}));
            mSashimiView = (MNGAFBaseSashimiView) ctor.newInstance(this.mContext, createImpressionListener(), mNativeAd.getAdResponse());
            mSashimiView.setViewType(MNGAFViewType.BANNER);
            mWidth = (int) MNGUtils.convertDpToPixel(adSize.getWidth(), mContext);
            mHeight = (int) MNGUtils.convertDpToPixel(adSize.getHeight(), mContext);
            if (adSize.getWidth() == ViewGroup.LayoutParams.MATCH_PARENT)
                mWidth = ViewGroup.LayoutParams.MATCH_PARENT;
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(mWidth, mHeight);
            mSashimiView.setLayoutParams(params);
            initializeView();
        } catch (Exception ex) {
            MNGDebugLog.e(TAG, "exception creating view: " + ex.toString(), ex);
        }
    }

    public void destroy() {
        if (mSashimiView != null)
            mSashimiView.finish();
        if (mImpressionWebView != null) {
            mImpressionWebView.destroy();
            mImpressionWebView = null;
        }
    }

    /**
     * The target is to fill the Sashimi view with the required icon and screenshot.
     */
    private void initializeView() {
        // Both images are decoded sampled toward the view's pixel size; with a MATCH_PARENT width
        // the decoder receives -1 as the target width.
        Bitmap iconBm = null;
        Bitmap screenshotBm = null;

        try {
            String iconFilePath = mNativeAd.getIconFilePath();
            iconBm = MNGAFUtils.decodeSampledBitmap(this.mContext, iconFilePath, mWidth, mHeight);
            String screenshotFilePath = mNativeAd.getScreenshotFilePath();
            screenshotBm = MNGAFUtils.decodeSampledBitmap(this.mContext, screenshotFilePath, mWidth, mHeight);
            mSashimiView.provideAssets(iconBm, screenshotBm);
        } catch (OutOfMemoryError e) {
            MNGDebugLog.e(TAG, "an out of memory error was detected in loading bitmap ");
            mSashimiView.provideAssets(iconBm, screenshotBm);
        } catch (Exception ex) {
            MNGDebugLog.e(TAG, "exception creating sashimi view: " + ex.toString(), ex);
        }
        // The event listener is attached even when asset loading threw, so events from the view
        // are still forwarded.
        mSashimiView.setEventListener(new MNGAFBaseSashimiView.EventListener() {
            @Override
            public void onSashimiDisplayed(MNGAFBaseSashimiView view) {
                MNGDebugLog.d(TAG, "onSashimiDisplayed");
                // With no listener yet, the display event is recorded for setSashimiAdListener
                // rather than dropped.
                if (null != mSashimiAdListener) {
                    mSashimiAdListener.onSashimiAdDisplayed(MNGSashimiAd.this);
                } else {
                    mDisplayed = true;
                }
            }

            @Override
            public void onSashimiSeen(MNGAFBaseSashimiView view) {
                MNGDebugLog.d(TAG, "onSashimiSeen");
                // The native ad records its impression before the app listener hears of the seen
                // event; clicks below follow the same order.
                if (mNativeAd != null) {
                    mNativeAd.doImpressionAction();
                }
                if (mSashimiAdListener != null) {
                    mSashimiAdListener.onSashimiAdSeen(MNGSashimiAd.this);
                }
            }

            @Override
            public void onSashimiClicked(MNGAFBaseSashimiView view) {
                MNGDebugLog.d(TAG, "onSashimiClicked");
                if (mNativeAd != null) {
                    mNativeAd.doClickAction(false);
                }
                if (mSashimiAdListener != null) {
                    mSashimiAdListener.onSashimiAdClicked(MNGSashimiAd.this);
                }
            }
        });
    }


    public MNGAFBaseSashimiView getView() {
        return mSashimiView;
    }

    public MNGDisplayableNativeAd getNativeAd(){
        return mNativeAd;
    }

    public MNGSashimiAdListener getSashimiAdListener() {
        return mSashimiAdListener;
    }

    /**
     * If the view has already displayed, a non-null listener gets onSashimiAdDisplayed at once,
     * and only once; passing null clears the pending event without delivering it.
     */
    public void setSashimiAdListener(MNGSashimiAdListener sashimiAdListener) {
        this.mSashimiAdListener = sashimiAdListener;
        if (mDisplayed) {
            mDisplayed = false;
            if (null != mSashimiAdListener) {
                mSashimiAdListener.onSashimiAdDisplayed(MNGSashimiAd.this);
            }
        }
    }

    /**
     * Passed to the view's constructor, so it exists before initializeView runs; it reads
     * mNativeAd each time it fires instead of capturing it.
     */
    private MNGBaseAdContainer.ImpressionListener createImpressionListener() {

        return new MNGBaseAdContainer.ImpressionListener() {
            @Override
            public void onImpression() {
                MNGDebugLog.d(TAG, "onImpression");
                if (null != mNativeAd) {
                    final MNGAdResponse adResponse = mNativeAd.getAdResponse();
                    if (null != adResponse){
                        adResponse.callAdImpressionUrl();
                    }
                    // Building the impression web view is posted to the native ad's handler, so it
                    // runs on that handler's thread rather than the caller's.
                    mNativeAd.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            mImpressionWebView = new MNGImpressionWebView(mContext);
                            mImpressionWebView.loadImpressionsScripts(adResponse);
                        }
                    });
                }
            }
        };
    }
}
