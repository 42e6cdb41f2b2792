/*
 * Adapts the imported ad SDK to the SolteBexAdapter contract for banner, interstitial, in-feed and
 * native ads. The constructor reads the ids from the parameter map. Each create method checks
 * them, applies keywords and location from the preference, and asks the SDK for an ad with this
 * object as the response handler. The SDK answers through adLoadingCompleted/adLoadingFailed or
 * the native callbacks, which switch on the inherited mAdsType to call the matching base
 * didLoad/didFail method. An interstitial must be created, then reported ready by
 * adLoadingCompleted, before displayInterstitial attaches its container to the activity's root
 * view; closing or disappearing detaches it again.
 */
package com.soltebex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.location.Location;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.soltebex.util.MAdvertiseAssetsType;
import com.soltebex.util.MNGDebugLog;
import com.soltebex.util.MNGFrame;
import com.soltebex.util.MNGPreference;
import com.soltebex.util.MNGPriceType;
import com.soltebex.util.MNGUtils;
import com.soltebex.views.MAdvertiseClosableContainer;
import com.soltebex.views.MAdvertiseSasView;
import com.smartadserver.android.library.SASBannerView;
import com.smartadserver.android.library.model.SASAdElement;
import com.smartadserver.android.library.model.SASNativeAdElement;
import com.smartadserver.android.library.model.SASNativeAdManager;
import com.smartadserver.android.library.model.SASNativeAdPlacement;
import com.smartadserver.android.library.ui.SASAdView;
import com.smartadserver.android.library.util.SASUtil;

import java.util.HashMap;

/**
 * Serves as the SDK's response handler for both regular and native ads, and as the close and
 * appearance listener for its own interstitial views.
 */
public class MNGSASAdapter extends SolteBexAdapter implements SASAdView.AdResponseHandler, SASNativeAdManager.NativeAdResponseHandler, MNGNativeObject.MNGNativeObjectListener, MAdvertiseSasView.MAdvertiseSasListener, MAdvertiseClosableContainer.MAdvertiseCloseListener {

    private SASBannerView mBanner;
    private SASBannerView mInfeedBanner;
    private MAdvertiseSasView mInterstitial;
    private String mPageId;
    /**
     * Set only when an interstitial load completes and cleared when it disappears;
     * displayInterstitial refuses to show anything while it is false.
     */
    private boolean mIsInterstitialReady;
    /**
     * White full-screen holder added to the root view on display; it hosts the closable container
     * until the ad appears.
     */
    private FrameLayout mInterstitialContainer;
    private MAdvertiseClosableContainer mClosableContainer;
    /**
     * True only when the window was not already full screen before display, so that disappearing
     * restores the window's original state.
     */
    private boolean mClearFlag;
    /**
     * -1 marks an id that is missing or could not be parsed; isValidId rejects any of the three
     * ids left at -1 or empty.
     */
    private int mSiteId = -1;
    private int mFormatId = -1;
    /**
     * Stays -1 in this class and is passed unchanged to each banner's setRefreshInterval.
     */
    private int mRefreshRate = -1;
    private SASNativeAdElement mSASNativeAdElement;
    private SASNativeAdManager mSASNativeManager;
    private MNGNativeObject mMNGNativeObject;
    private boolean mIsPrefetch;
    /**
     * Cached root view found by getAdRootView; interstitial containers are added to it and removed
     * from it.
     */
    private FrameLayout mExpandParentView;
    private boolean mIsBackPressed;

    public MNGSASAdapter(HashMap<String, String> params, Context context, Handler handler, int timeOut) {
        super(params, context, handler, timeOut);

        // Integer.parseInt throws NumberFormatException for a missing (null) value as well as bad
        // text. Because parsing stops at the first failure, a siteId of "abc" also leaves
        // mFormatId at -1 and prefetch off.
        try {
            mSiteId = Integer.parseInt(mParameters.get("siteId"));
            mFormatId = Integer.parseInt(mParameters.get("formatId"));
            String prefetchFlag = mParameters.get("prefetch");
            // Prefetch is enabled only for the exact value 1; "0", "2" or an absent key keep the
            // plain loadAd path.
            if (prefetchFlag != null && (Integer.parseInt(prefetchFlag) == 1)) {
                mIsPrefetch = true;
            }
        } catch (NumberFormatException e) {
            MNGDebugLog.e(TAG, e.toString());
        }
        // Read outside the try so a bad numeric id does not also lose the page id.
        mPageId = mParameters.get("pageId");

    }

    @Override
    public boolean createBanner(MNGFrame frame, MNGPreference preference) {
        boolean ready = isValidId();
        if (!ready) return false;
        // The frame height is the fallback result; adLoadingCompleted replaces it only when the ad
        // reports a non-zero height.
        mPreferredHeight = frame.getHeight();
        mBanner = new SASBannerView(mContext);

        String keywors = null;
        if (preference != null) {
            keywors = preference.getKeyword();
            if (preference.getLocation() != null) {
                mBanner.setLocation(preference.getLocation());
            }
        }
        mBanner.setRefreshInterval(mRefreshRate);
        // Starts the base-class timeout before the request, so a slow SDK answer is still bounded
        // by mTimeOut.
        scheduleTimer(mTimeOut);
        if (mIsPrefetch) {
            mBanner.displayAndPrefetchAd(mSiteId, mPageId, mFormatId, true, keywors, this);
        } else {
            mBanner.loadAd(mSiteId, mPageId, mFormatId, true, keywors, this);
        }
        return true;
    }

    @Override
    public boolean createInterstitial(MNGPreference preference, boolean autodisplay) {
        boolean valid = isValidId();
        // An interstitial needs an Activity context and a FrameLayout root, because display adds
        // the container to that root and toggles the window's full-screen flag.
        if (valid && isValidRootView()) {
            // Resets the back-press state for each new interstitial; onInterstitialDisappear
            // removes the container only while this stays false.
            mIsBackPressed = false;
            mInterstitial = new MAdvertiseSasView(mContext, this);
            mInterstitialContainer = new FrameLayout(mContext) {
                @Override
                protected void onSizeChanged(int w, int h, int oldw, int oldh) {
                    // Recomputes the system-bar margins each time the container is resized, so the
                    // ad keeps clear of the visible display frame. As in displayInterstitial, the
                    // top margin is forced to 0.
                    super.onSizeChanged(w, h, oldw, oldh);
                    int[] margins = getNeededMargin();
                    LayoutParams layoutParams = (LayoutParams) mInterstitialContainer.getLayoutParams();
                    layoutParams.setMargins(margins[0], 0, margins[2], margins[3]);
                    mInterstitialContainer.setLayoutParams(layoutParams);
                    MNGDebugLog.d(TAG, "onSizeChanged");
                }
            };
            mInterstitialContainer.setBackgroundColor(Color.WHITE);
            // Placeholder holding a close control; it is removed in onInterstitialDidAppear once
            // the ad itself is showing.
            mClosableContainer = new MAdvertiseClosableContainer(mContext, this);
            mInterstitialContainer.addView(mClosableContainer);
            mInterstitial.setExpandParentContainer(mInterstitialContainer);
            String keywors = null;
            if (preference != null) {
                keywors = preference.getKeyword();
                if (preference.getLocation() != null) {
                    mInterstitial.setLocation(preference.getLocation());
                }
            }
            // Unlike the banner paths, no timer is scheduled here; the timeout is handed to the
            // interstitial view itself.
            if (mIsPrefetch) {
                mInterstitial.displayAndPrefetchAd(mSiteId, mPageId, mFormatId, true, keywors, this, mTimeOut);
            } else {
                mInterstitial.loadAd(mSiteId, mPageId, mFormatId, true, keywors, this, mTimeOut);
            }
        } else {
            return false;
        }
        return true;
    }

    @Override
    public boolean createInfeed(MNGFrame frame, MNGPreference preference) {
        boolean valid = isValidId();
        if (!valid) {
            return false;
        }
        // Follows the same steps as createBanner but keeps its own view and leaves
        // mPreferredHeight untouched.
        mInfeedBanner = new SASBannerView(mContext);

        String keywors = null;
        if (preference != null) {
            keywors = preference.getKeyword();
            if (preference.getLocation() != null) {
                mInfeedBanner.setLocation(preference.getLocation());
            }
        }
        mInfeedBanner.setRefreshInterval(mRefreshRate);
        scheduleTimer(mTimeOut);
        if (mIsPrefetch) {
            mInfeedBanner.displayAndPrefetchAd(mSiteId, mPageId, mFormatId, true, keywors, this);
        } else {
            mInfeedBanner.loadAd(mSiteId, mPageId, mFormatId, true, keywors, this);
        }
        return true;
    }

    @Override
    public boolean createNative(MNGPreference preference) {
        boolean ready = isValidId();
        if (!ready) {
            return false;
        }

        Location location = null;
        String keywords = null;
        if (preference != null) {
            keywords = preference.getKeyword();
            location = preference.getLocation();
        }

        // Builds the native placement from the same three ids and the keywords; location is
        // applied separately to the manager afterwards.
        SASNativeAdPlacement nativeAdPlacement = new SASNativeAdPlacement("http://mobile.smartadserver.com", mSiteId, mPageId, mFormatId, keywords);
        mSASNativeManager = new SASNativeAdManager(mContext, nativeAdPlacement);

        if (location != null) {
            mSASNativeManager.setLocation(location);
        }

        scheduleTimer(mTimeOut);
        // The response comes back through nativeAdLoadingCompleted or nativeAdLoadingFailed on
        // this object.
        mSASNativeManager.requestNativeAd(this, 0);

        return true;
    }

    @Override
    public void registerViewForInteraction(View view) {
        // Does nothing until a native ad has loaded, so calling it earlier is silently ignored.
        if (mSASNativeAdElement != null) {
            mSASNativeAdElement.registerView(view);
        }
    }

    @Override
    public void setMediaContainer(ViewGroup container) {
        if (mMNGNativeObject != null) {
            mMNGNativeObject.displayCoverImage(container);
        }
    }

    @Override
    public void onCloseClick() {
        onCloseClickProcess();
    }

    @Override
    public void downloadAssetsForType(MAdvertiseAssetsType type, ImageView imageView) {
        // mMNGNativeObject is assigned together with mSASNativeAdElement in
        // nativeAdLoadingCompleted, so the element check also covers it. An asset type whose URL
        // is missing leaves the ImageView unchanged.
        if (mSASNativeAdElement != null) {
            if (type.equals(MAdvertiseAssetsType.MAdvertiseAssetsIcon) && mSASNativeAdElement.getIcon() != null) {
                mMNGNativeObject.displayAssets(imageView, mSASNativeAdElement.getIcon().getUrl());
            } else if (type.equals(MAdvertiseAssetsType.MAdvertiseAssetsCover) && mSASNativeAdElement.getCoverImage() != null) {
                mMNGNativeObject.displayAssets(imageView, mSASNativeAdElement.getCoverImage().getUrl());
            }
        }
    }

    @Override
    public void adLoadingCompleted(SASAdElement sasAdElement) {

        // One handler serves all formats, so the inherited mAdsType decides which view and which
        // base callback the result belongs to.
        switch (mAdsType) {
            case SolteBexTypeBanner:
                // Portrait height wins over landscape. For example, portrait 0 with landscape 50
                // gives 50, and both 0 keep the frame height set in createBanner.
                if (sasAdElement.getPortraitHeight() != 0) {
                    MNGDebugLog.d(TAG, "getPortraitHeight " + sasAdElement.getPortraitHeight());
                    mPreferredHeight = sasAdElement.getPortraitHeight();
                } else if (sasAdElement.getLandscapeHeight() != 0) {
                    MNGDebugLog.d(TAG, "getLandscapeHeight " + sasAdElement.getLandscapeHeight());
                    mPreferredHeight = sasAdElement.getLandscapeHeight();
                }
                bannerDidLoad(mBanner, mPreferredHeight);
                break;
            case SolteBexTypeInterstitial:
                // The flag must be set before interstitialDidLoad so a listener that calls
                // displayInterstitial right away sees it as ready.
                mIsInterstitialReady = true;
                interstitialDidLoad();
                break;
            case SolteBexTypeInfeed:
                infeedDidLoad(mInfeedBanner);
                break;
            default:
                break;
        }
    }

    @Override
    public void adLoadingFailed(Exception e) {
        switch (mAdsType) {
            case SolteBexTypeBanner:
                bannerDidFail(e);
                break;
            case SolteBexTypeInterstitial:
                interstitialDidFail(e);
                break;
            case SolteBexTypeInfeed:
                infeedDidFail(e);
                break;
            default:
                break;
        }

    }

    @Override
    public void onInterstitialDidAppear() {
        // Runs only while the placeholder is still attached; it is then dropped so later close
        // handling cannot find it.
        if (mClosableContainer.getParent() != null && mInterstitialContainer != null) {
            MNGDebugLog.d(TAG, "onInterstitialDidAppear removing closableContainer");
            mInterstitialContainer.removeView(mClosableContainer);
            mClosableContainer = null;
        }
    }

    @Override
    public void onInterstitialDisappear() {
        MNGDebugLog.d(TAG, "onInterstitialDisappear");
        // A shown interstitial cannot be displayed again until a new load completes.
        mIsInterstitialReady = false;
        // Clears full screen only if displayInterstitial found it off. An app that was already
        // full screen keeps the flag.
        if (mClearFlag) {
            ((Activity) mContext).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // Skips the removal when the container was never attached or was already detached, for
        // example by onCloseClickProcess.
        if (mInterstitialContainer != null && mInterstitialContainer.getParent() != null && !mIsBackPressed) {
            mExpandParentView.removeView(mInterstitialContainer);
        }

        interstitialDisappear();
    }

    @Override
    public void releaseMemory() {

        // The else-if chain destroys at most one ad object, the first non-null one in the order
        // banner, in-feed, interstitial, native. The native branch also drops the loaded element
        // and destroys the wrapper built from it.
        if (mBanner != null) {
            mBanner.onDestroy();
            mBanner = null;
        } else if (mInfeedBanner != null) {
            mInfeedBanner.onDestroy();
            mInfeedBanner = null;
        } else if (mInterstitial != null) {
            mInterstitial.onDestroy();
            mInterstitial = null;
        } else if (mSASNativeManager != null) {
            mSASNativeManager.onDestroy();
            mSASNativeManager = null;
            mSASNativeAdElement = null;
            if (mMNGNativeObject != null) {
                mMNGNativeObject.destroy();
                mMNGNativeObject = null;
            }
        }
        super.releaseMemory();
    }

    public FrameLayout getAdRootView() {
        // The lookup runs once; later calls return the cached view even if the window changes.
        if (mExpandParentView == null) {
            View decor = ((Activity) mContext).getWindow().getDecorView();
            // Uses the decor view when it is a FrameLayout; otherwise it falls back to the content
            // view. If neither is a FrameLayout the result is null, which makes isValidRootView
            // fail.
            if (decor instanceof FrameLayout) {
                mExpandParentView = (FrameLayout) decor;
            } else if (decor != null) {
                View root = decor.findViewById(android.R.id.content);
                if (root instanceof FrameLayout) {
                    mExpandParentView = (FrameLayout) root;
                }
            }
        }
        return mExpandParentView;
    }

    private int[] getNeededMargin() {
        int topMargin = 0;
        int bottomMargin = 0;
        int leftMarin = 0;
        int rightMargin = 0;
        ViewGroup expandParentView = getAdRootView();
        int[] location = new int[2];

        if (expandParentView != null) {
            expandParentView.getLocationOnScreen(location);

            // Insets are measured only when the root sits at the top of the screen (y of 0), where
            // it can lie under the system bars. Any other position keeps all four margins at 0.
            if (location[1] == 0) {
                Rect r = new Rect();
                expandParentView.getWindowVisibleDisplayFrame(r);
                topMargin = r.top;
                leftMarin = r.left;
                // The bottom and right margins are the parts of the root outside the visible
                // frame. For example, a root 1920 tall with a visible bottom of 1776 gives a
                // bottom margin of 144.
                bottomMargin = expandParentView.getHeight() - r.bottom;
                rightMargin = expandParentView.getWidth() - r.right;
            }
        }
        // Negative values are only logged; the array is still returned as computed.
        if (leftMarin < 0 || topMargin < 0 || rightMargin < 0 || bottomMargin < 0) {
            MNGDebugLog.e(TAG, "you must instantiate once SolteBexFactory by activity");
        }
        MNGDebugLog.d(TAG, " leftMarin : " + leftMarin + " topMargin : " + topMargin + " rightMargin : " + rightMargin + " bottomMargin : " + bottomMargin);
        // The order is left, top, right, bottom; callers read indices 0, 2 and 3.
        return new int[]{leftMarin, topMargin, rightMargin, bottomMargin};

    }

    private boolean isValidRootView() {
        if (!(mContext instanceof Activity)) {
            MNGDebugLog.e(TAG, "context is not instanceof activity");
            return false;
        } else if (getAdRootView() == null) {
            MNGDebugLog.e(TAG, "cannot find root view");
            return false;
        }
        return true;
    }

    @Override
    public boolean displayInterstitial() {

        // Returns false without touching the window when no loaded interstitial is waiting.
        if (isInterstitialReady()) {
            Activity activity = (Activity) mContext;
            MNGDebugLog.d(TAG, "displaying inter");
            Window window = activity.getWindow();
            // Records whether full screen was off before forcing it on. For example, flags without
            // FLAG_FULLSCREEN give true, so onInterstitialDisappear clears it later.
            mClearFlag = (window.getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == 0;
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            ViewGroup rootView = getAdRootView();
            int[] margins = getNeededMargin();
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.setMargins(margins[0], 0, margins[2], margins[3]);
            // The container fills the root minus the measured side and bottom insets, so it sits
            // above the app's content.
            rootView.addView(mInterstitialContainer, layoutParams);
            // Focus is given to the ad view after it is attached.
            mInterstitial.setFocusable(true);
            mInterstitial.setFocusableInTouchMode(true);
            mInterstitial.requestFocus();
            return true;
        }
        return false;
    }

    @Override
    public boolean isInterstitialReady() {
        return mIsInterstitialReady;
    }

    private boolean isValidId() {
        // A page id of "" counts as missing just as null does. For example, siteId 12, formatId 34
        // and pageId "" returns false.
        if (mFormatId == -1 || mSiteId == -1 || mPageId == null || mPageId.equals("")) {
            MNGDebugLog.e(TAG, "verify your ids");
            return false;
        }
        return true;
    }

    @Override
    public void nativeAdLoadingCompleted(SASNativeAdElement sasNativeAdElement) {
        // The click handler is installed before the element is stored or reported, so no click can
        // reach the SDK's default handling first.
        sasNativeAdElement.setClickHandler(new SASNativeAdElement.ClickHandler() {
            @Override
            public boolean handleClick(String clickUrl, SASNativeAdElement adElement) {

                onAdClicked();

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(clickUrl));
                // Starting an activity from a non-Activity context requires
                // FLAG_ACTIVITY_NEW_TASK, otherwise startActivity throws.
                if (!(mContext instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }

                mContext.startActivity(intent);
                return true;  // Prevents Smart SDK for opening clickUrl as it has already been done (return false if you want SDK to continue)
            }
        });

        // Stored before building the wrapper so registerViewForInteraction and
        // downloadAssetsForType work as soon as nativeObjectDidLoad notifies listeners.
        mSASNativeAdElement = sasNativeAdElement;
        mMNGNativeObject = buildNativeObject(sasNativeAdElement, mContext);
        nativeObjectDidLoad(mMNGNativeObject);
    }

    @Override
    public void nativeAdLoadingFailed(Exception e) {
        nativeObjectDidFail(e);
    }

    private MNGNativeObject buildNativeObject(SASNativeAdElement sasNativeAdElement, Context context) {
        MNGNativeObject nativeObject = new MNGNativeObject(context, this);

        nativeObject.setTitle(sasNativeAdElement.getTitle());
        nativeObject.setSocialContext(sasNativeAdElement.getSubtitle());
        nativeObject.setBody(sasNativeAdElement.getBody());
        nativeObject.setCallToAction(sasNativeAdElement.getCalltoAction());
        // The subtitle is mapped to the social context field, and the price type is always
        // reported as unknown.
        nativeObject.setStarRating(sasNativeAdElement.getRating());

        if (sasNativeAdElement.getIcon() != null) {
            nativeObject.setAdIconUrl(sasNativeAdElement.getIcon().getUrl());
        }

        nativeObject.setPriceType(MNGPriceType.MNGPriceTypeUnknown);

        if (sasNativeAdElement.getCoverImage() != null) {
            nativeObject.setAdCoverImageUrl(sasNativeAdElement.getCoverImage().getUrl());
        }

        // The badge bitmap is rendered from the default badge view, and the default badge is
        // enabled.
        nativeObject.setBadge(MNGUtils.getBitmapFromView(MNGNativeObject.getBadge(context)));
        nativeObject.setUseDefaultBadge(true);
        return nativeObject;
    }

    private void onCloseClickProcess() {
        // Acts only if the container is currently attached, so a second close, or a close after
        // disappearance, does nothing.
        if (mExpandParentView != null && mInterstitialContainer.getParent() != null) {
            MNGDebugLog.d(TAG, "removing interstitialContainer");
            mExpandParentView.removeView(mInterstitialContainer);
            interstitialDisappear();
        }
    }

    @Override
    protected void setDebugMode(boolean debug) {
        super.setDebugMode(debug);
        // Turning debug off does not call any SDK method to disable logging again.
        if (debug) {
            SASUtil.enableLogging();
        }
    }
}
