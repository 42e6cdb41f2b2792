/*
 * Hosts an MRAID ad creative in a web view inside this FrameLayout and carries out the container
 * commands the web view relays through MNGMraidController: close, expand, resize, orientation
 * properties, custom close, and native actions such as opening URLs, calendar events, video and
 * picture storage. The constructor starts loading the ad at once and reports success or failure to
 * the MraidListener. Expand and resize move the web view, or a second web view loaded from an
 * expand URL, into a closeable container added to the ad root view, and close moves it back.
 * mViewState decides which transitions each command may make; nothing in this class leaves LOADING
 * except the public setViewState. destroy unregisters the orientation receiver and releases both
 * web views, after which the commands that check mMraidWebView return early.
 */
package com.soltebex.sdk.mraid;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.soltebex.sdk.MNGAdResponse;
import com.soltebex.sdk.util.MNGAdClickType;
import com.soltebex.sdk.util.MNGAdClosePosition;
import com.soltebex.sdk.util.MNGAdFormat;
import com.soltebex.sdk.util.MNGDebugLog;
import com.soltebex.sdk.util.MNGPlacementType;
import com.soltebex.sdk.util.MNGUtils;
import com.soltebex.sdk.view.MNGCloseableContainer;

import java.util.Map;

public class MNGMraidView extends FrameLayout implements MNGMraidController {

    /**
     * Holds the web view while the ad is expanded or resized; it is attached to the ad root view
     * only in those states, and its close listener routes back into close().
     */
    private MNGCloseableContainer mCloseableAdContainer;
    /**
     * Web view that loads the ad content; it sits in this layout in DEFAULT state and moves into
     * the closeable container for resize and one-part expand. It is null after destroy, which the
     * command methods check first.
     */
    private MNGMraidWebView mMraidWebView;
    /**
     * Second web view created by expand when a URL is given; while it is attached,
     * getCurrentMraidWebView returns it instead of the main one, so bridge events go to it.
     */
    private MNGMraidWebView mTowPartMraidWebView;

    private MNGMraidNativeHandler mNativeCommandHandler;

    private MNGAdResponse mAdResponse;
    /**
     * Set to LOADING by initialize; close, expand and resize branch on it to choose the
     * transition.
     */
    private MNGViewState mViewState = MNGViewState.HIDDEN;
    /**
     * Cached result of getAdRootView; once non-null it is returned without looking up the
     * hierarchy again.
     */
    private ViewGroup mExpandParentContainer;
    /**
     * Requested orientation of the activity saved before the first lock; null means no lock is in
     * force, so unApplyOrientation has nothing to restore.
     */
    private Integer mOriginalActivityOrientation;

    private MraidListener mMraidListener;
    private UseCustomCloseListener mUseCloseButtonListener;

    private final String TAG = MNGMraidView.class.getSimpleName();

    /**
     * Orientation properties set through setorientationProperties and read by applyOrientation;
     * the defaults allow free rotation with no forced orientation.
     */
    private boolean mAllowOrientationChange = true;
    private MNGMraidOrientation mForceOrientation = MNGMraidOrientation.NONE;
    /**
     * Created with the field so initialize can register it before any web view exists.
     */
    private OrientationBroadcastReceiver mOrientationBroadcastReceiver = new OrientationBroadcastReceiver();
    private MNGPlacementType mPlacementType;
    
    /**
     * Callbacks for the host; onLoaded or onFailedToLoad can fire during construction because
     * showContent runs inside initialize.
     */
    public interface MraidListener {

        void onLoaded();
        void onFailedToLoad(final String pErrorMessage);
        void onClose();
        void onOpen();
        void onExpand();
        void onResize();
    }
    
    /**
     * Told whenever the creative switches between its own close control and the SDK close button.
     */
    public interface UseCustomCloseListener {
        void useCustomCloseChanged(boolean useCustomClose);
    }
    
    /**
     * Stores the collaborators before initialize, because initialize reads the ad response and
     * placement type and may already call the listener.
     */
    public MNGMraidView(final Context pContext, final MNGAdResponse pAdResponse, final MraidListener pMraidListenr, UseCustomCloseListener pUseCloseButtonListener, MNGPlacementType pPlacementType) {
        
        super(pContext);
        mMraidListener = pMraidListenr;
        mUseCloseButtonListener = pUseCloseButtonListener;
        mAdResponse = pAdResponse;
        mPlacementType = pPlacementType;
        initialize();        
    }

    private void initialize() {

        // Stays LOADING until setViewState is called from outside; close, expand and resize all
        // refuse to act while it is LOADING.
        mViewState = MNGViewState.LOADING;

        // Part of the Mraid protocol is notifying the ad about the current
        // orientation,
        // so we listen for notifications about orientation changes to relay to
        // the ad.
        mOrientationBroadcastReceiver
                .register(getContext());

        mNativeCommandHandler = new MNGMraidNativeHandler();
        
        // The close position comes from the ad response; the container's close listener calls
        // close(), giving the SDK button the same path as the creative's close command.
        mCloseableAdContainer = new MNGCloseableContainer(getContext(), mAdResponse.getClosePosition());
        mCloseableAdContainer.setOnCloseListener(new MNGCloseableContainer.CloseListener() {
            
            @Override
            public void onClose() {
                close();                
            }
        });
        
        // The main web view passes false as its last argument, where the two-part web view built
        // in expand passes true.
        mMraidWebView = new MNGMraidWebView(getContext(), mAdResponse, mPlacementType, this, false);

        addView(mMraidWebView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        // Loading is started last, after the web view is attached to this layout.
        showContent();
    }
    
    private void notifyAdLoaded() {

        if (mMraidListener != null) {
            MNGDebugLog.d(TAG,"notify load succeeded");
            mMraidListener.onLoaded();
        }
    }
    
    private void notifyAdFailed(final String pError) {
        if (mMraidListener != null) {
            MNGDebugLog.e(TAG,"notify ad failed " + pError);
            mMraidListener.onFailedToLoad(pError);
        }
    }

    /**
     * Picks the load path: an HTML ad with a non-empty content URL is loaded from that URL; any
     * other format, or a null or empty URL, loads getContent as HTML data. onLoaded fires as soon
     * as the load call returns, and any Throwable thrown on the way is reported through
     * onFailedToLoad with its toString text.
     */
    private void showContent() {
        
       try {

           if(mAdResponse.getFormat() == MNGAdFormat.HTML && (mAdResponse.getContentUrl() != null && !"".equals(mAdResponse.getContentUrl()))) {
               mMraidWebView.loadUrl(mAdResponse.getContentUrl());
               MNGDebugLog.d(TAG,"load url ");
           }
           
           else {
               String tAdContent = mAdResponse.getContent();
               mMraidWebView.loadHtmlData(tAdContent, null);
               MNGDebugLog.d(TAG,"load content");
           }
           
           notifyAdLoaded();
        } catch (Throwable e) {
            MNGDebugLog.e(TAG, "Exception in show content", e);
            notifyAdFailed(e.toString());
        }
    }

    /**
     * MRAID javascript interface commands
     * Close
     */

    @Override
    public void close() {
    
        // Does nothing after destroy or while LOADING or HIDDEN. From RESIZED or EXPANDED it
        // returns to DEFAULT; from DEFAULT it hides the banner, moves to HIDDEN and is the only
        // path that calls onClose.
        if (mMraidWebView == null) {
            MNGDebugLog.e(TAG, "Unable to close after the WebView is destroyed");
            return;
        }
        if (mViewState == MNGViewState.LOADING
                || mViewState == MNGViewState.HIDDEN) {
            return;
        }
        // Any orientation lock taken by expand, or by an interstitial's orientation properties, is
        // released before the layout changes.
        if (mViewState == MNGViewState.EXPANDED
                || mPlacementType == MNGPlacementType.INTERSTITIAL) {
            unApplyOrientation();            
        }
        if (mViewState == MNGViewState.RESIZED
                || mViewState == MNGViewState.EXPANDED) {

            // With a two-part expansion the main web view never left this banner in the DEFAULT
            // case, and expand from RESIZED already moved it back, so only the second web view is
            // removed and destroyed; otherwise the main web view is moved back from the container.
            if (mTowPartMraidWebView != null && mTowPartMraidWebView.isAttached()) {
                mCloseableAdContainer.removeView(mTowPartMraidWebView);
                mTowPartMraidWebView.getMraidBridge().detach();
                mTowPartMraidWebView.destroy();
                mTowPartMraidWebView = null;
            } else {
                mCloseableAdContainer.removeView(mMraidWebView);
                addView(mMraidWebView, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));
            }
            
            // The banner was made invisible while its web view lived in the container, so it is
            // shown again before the container leaves the root view.
            setVisibility(View.VISIBLE);
            getAdRootView().removeView(mCloseableAdContainer);
            setViewState(MNGViewState.DEFAULT, true);
            
        } else if (mViewState == MNGViewState.DEFAULT) {
            setVisibility(View.INVISIBLE);
            setViewState(MNGViewState.HIDDEN, true);
            if (mMraidListener != null) {
                mMraidListener.onClose();
            }
        }
    }
    
    @Override
    public void expand(String url, final boolean shouldUseCustomClose, final boolean shouldLockOrientation) {
        if (mMraidWebView == null) {
            return;
        }

        if (mViewState != MNGViewState.DEFAULT && mViewState != MNGViewState.RESIZED) {
            return;
        }

        // Apply macros to the URL, then check its validity.
        url = MNGUtils.applayMacro(url,mAdResponse.getAdId(),mAdResponse.getUrlClick(), mAdResponse.getRequestBuilder(), mAdResponse.getPublisherId());
        // An invalid URL is reported to the creative as an error event and leaves the layout and
        // orientation untouched.
        if (url != null && !URLUtil.isValidUrl(url)) {
            getCurrentMraidWebView().getMraidBridge().fireErrorEvent(MNGMraidCommandFactory.MraidJavascriptCommand.EXPAND.getCommand(),
                    "URL passed to expand() was invalid.");
            return;
        }
        
        // Orientation is applied before the layout change so the expanded container is laid out
        // for the locked orientation.
        applyOrientation();

        boolean useTwoPartExpansion = (url != null);

        if (useTwoPartExpansion) {
            mTowPartMraidWebView = new MNGMraidWebView(getContext(), mAdResponse, mPlacementType, this, true);
            mTowPartMraidWebView.loadUrl(url);
        }

        FrameLayout.LayoutParams expandedParams = new FrameLayout.LayoutParams(
                android.widget.FrameLayout.LayoutParams.MATCH_PARENT,
                android.widget.FrameLayout.LayoutParams.MATCH_PARENT);

        // From DEFAULT the container is not yet attached. For two-part the new web view goes into
        // it and the main web view stays in the visible banner; for one-part the main web view is
        // moved into the container and the banner is hidden. The container then fills the root
        // view inset by getNeededMargin.
        if (mViewState == MNGViewState.DEFAULT) {
            
            if (useTwoPartExpansion) {
                mCloseableAdContainer.addView(mTowPartMraidWebView, expandedParams);
            } else {
                this.removeView(mMraidWebView);
                setVisibility(View.INVISIBLE);
                mCloseableAdContainer.addView(mMraidWebView, expandedParams);
            }
            
            getAdRootView().addView(mCloseableAdContainer,
                    applayMargin(new FrameLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.MATCH_PARENT,
                            android.widget.FrameLayout.LayoutParams.MATCH_PARENT)));
            
        } else if (mViewState == MNGViewState.RESIZED) {   
            
            // From RESIZED the container is already in the root view holding the main web view, so
            // for two-part the main web view is returned to the hidden banner and the new web view
            // takes its place; in both cases the container is then stretched to full size with the
            // needed margins.
            if (useTwoPartExpansion) {
                
                mCloseableAdContainer.removeView(mMraidWebView);
                addView(mMraidWebView, expandedParams);
                setVisibility(View.INVISIBLE);
                mCloseableAdContainer.addView(mTowPartMraidWebView, expandedParams);
            }
            
            mCloseableAdContainer
            .setLayoutParams(applayMargin(new FrameLayout.LayoutParams(
                    android.widget.FrameLayout.LayoutParams.MATCH_PARENT,
                    android.widget.FrameLayout.LayoutParams.MATCH_PARENT)));
            
        }

        useCustomClose(shouldUseCustomClose);

        // The state is assigned directly rather than through setViewState, so the main web view is
        // told of the change only in the one-part case, and no screen metrics update is requested
        // here.
        mViewState = MNGViewState.EXPANDED;
        if (!useTwoPartExpansion) {
            mMraidWebView.getMraidBridge().notifyViewState(mViewState);
        }
        notifyExpand();
    }
    
    @Override
    public void setorientationProperties(final boolean pAllowOrientationChange, 
            final MNGMraidOrientation pForceOrientation) {
        
        // A forced orientation the activity cannot take is rejected without changing either stored
        // property.
        if (!shouldAllowForceOrientation(pForceOrientation)) {
            MNGDebugLog.e(TAG, "Unable to force orientation to " + pForceOrientation);
            return;
        }

        mAllowOrientationChange = pAllowOrientationChange;
        mForceOrientation = pForceOrientation;

        // Applied at once only when expanded or for an interstitial; for a banner in DEFAULT or
        // RESIZED the values wait for the next expand.
        if (mViewState == MNGViewState.EXPANDED
                || mPlacementType == MNGPlacementType.INTERSTITIAL) {

            applyOrientation();
        }
    }

    /**
     * Three cases: a forced orientation locks to its ActivityInfo value; with none forced and
     * rotation allowed, any earlier lock is undone; with none forced and rotation not allowed, the
     * current screen orientation is locked, which needs an Activity context.
     */
    private void applyOrientation() {
    
        if (mForceOrientation != MNGMraidOrientation.NONE) {
            lockOrientation(mForceOrientation.getActivityInfoOrientation());
        } else if (mAllowOrientationChange) {
                    unApplyOrientation();
        } else {
            if (!(getContext() instanceof Activity)) {
                MNGDebugLog.e(TAG,
                        "Unable to set MRAID expand orientation to 'none'; expected passed in Activity Context.");
                return;
            }
            Activity activity = (Activity) getContext();

            int currentOrientation = MNGUtils.getScreenOrientation(activity);

            lockOrientation(currentOrientation);
        }
    }

    /**
     * Restores the orientation saved by the first lockOrientation call and clears it, so repeated
     * calls are harmless and a later lock saves afresh.
     */
    private void unApplyOrientation() {
        
        // Only unlock the orientation if mMraidView has previously changed it.
        if (mOriginalActivityOrientation == null) {
            return;
        }

        // Only act if our Context is an Activity; otherwise, we can't set the orientation.
        if (getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            activity.setRequestedOrientation(mOriginalActivityOrientation);
        }
        // Cleared even when the context is not an Activity, so the saved value never outlives one
        // lock cycle.
        mOriginalActivityOrientation = null;
    }
    
    private void lockOrientation(final int activityInfoOrientation) {

        // The check is made against mForceOrientation rather than the argument; with NONE it
        // always passes, which lets applyOrientation lock to the current orientation.
        if(!shouldAllowForceOrientation(mForceOrientation)) {
            MNGDebugLog.e(TAG, "Attempted to lock orientation to unsupported value: " + mForceOrientation.name());
            return;
        }
        
        Activity activity = (Activity) getContext();

        // Only save the current orientation if the orientation is not locked yet. Otherwise, subsequent orientation changes will result in the wrong savedOrientation.
        if (mOriginalActivityOrientation == null) {
            // Saved only on the first lock, so locking to landscape and then to portrait still
            // restores the orientation that was in force before either.
            mOriginalActivityOrientation = activity.getRequestedOrientation();
        }

        activity.setRequestedOrientation(activityInfoOrientation);
    }

    /**
     * Returns true for NONE. For any other value the context must be an Activity whose manifest
     * entry can be read; if that entry fixes screenOrientation, only the exactly matching value is
     * allowed, otherwise the result comes from configChanges.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    boolean shouldAllowForceOrientation(final MNGMraidOrientation pForceOrientation) {

        /*
         *  Pre-Honeycomb's getActivityInfo().configChanges doesn't include SCREEN_SIZE.
         *  Thus, to prevent faulty configurations slipping through, we blend the criteria
         *  for the Honeycomb and pre-Honeycomb.
         */

        if (pForceOrientation == MNGMraidOrientation.NONE) {
            return true;
        }

        if (!(getContext() instanceof Activity)) {
            return false;
        }
        Activity activity = (Activity) this.getContext();

        final ActivityInfo activityInfo;
        try {
            ComponentName componentName = new ComponentName(activity, activity.getClass());
            activityInfo = activity.getPackageManager().getActivityInfo(componentName, 0);
        } catch (Exception e) {
            // Any failure to read the activity's manifest entry counts as not allowed.
            return false;
        }

        final int activityInfoOrientation = activityInfo.screenOrientation;
        if (activityInfoOrientation != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
            return activityInfoOrientation == pForceOrientation.getActivityInfoOrientation();
        }

        // Required for SDKs lower than Honeycomb
        boolean shouldAllowOrientationChange = MNGUtils.bitMaskContainsFlag(activityInfo.configChanges, ActivityInfo.CONFIG_ORIENTATION);

        // From HONEYCOMB_MR2 on, configChanges is also checked for CONFIG_SCREEN_SIZE alongside
        // CONFIG_ORIENTATION; for example, an activity declaring only orientation in configChanges
        // is allowed on older releases and refused on newer ones.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            shouldAllowOrientationChange = shouldAllowOrientationChange && MNGUtils.bitMaskContainsFlag(activityInfo.configChanges, ActivityInfo.CONFIG_SCREEN_SIZE);
        }

        return shouldAllowOrientationChange;
    }
  
    @Override
    public void useCustomClose(final boolean shouldUseCustomClose) {
        
        // Show the SDK close button only while the creative does not draw its own.
        mCloseableAdContainer.setCloseButtonVisible(!shouldUseCustomClose);
        
        // The listener is informed after the button visibility has changed, with the creative's
        // value rather than the button state.
        if  (mUseCloseButtonListener != null) {
            mUseCloseButtonListener.useCustomCloseChanged(shouldUseCustomClose);
        }   
        
    }
    
    /**
     * Macros are applied to the URL before it is opened as an external click, and onOpen follows
     * without waiting for any result.
     */
    @Override
    public void openUrl(String pUrl) {
        
        
        pUrl = MNGUtils.applayMacro(pUrl,mAdResponse.getAdId(),mAdResponse.getUrlClick(), mAdResponse.getRequestBuilder(), mAdResponse.getPublisherId());
        MNGUtils.openUrl(pUrl, MNGAdClickType.EXTERNAL, getContext());
        notifyOpen();
    }

    /**
     * Failures thrown by the native handler become an error event on the current web view; onOpen
     * is still called afterwards in both cases.
     */
    @Override
    public void createCalendarEvent(final Map<String, String> pParams) {
        try {
            mNativeCommandHandler.createCalendarEvent(getContext(), pParams);
        } catch (Exception e) {
            MNGMraidWebView currentWebView = getCurrentMraidWebView();
            if (currentWebView != null) {
                currentWebView.getMraidBridge().fireErrorEvent(MNGMraidCommandFactory.MraidJavascriptCommand.CREATE_CALENDAR_EVENT.getCommand(), "Failed to create event");
            } else {
                MNGDebugLog.e(TAG, "Unable to fire error after the WebView is destroyed");
            }
        }
        notifyOpen();
    }

    @Override
    public void showVideo(String pUrl) {

        // The URL gets the same macro expansion as openUrl before the native handler plays it, and
        // onOpen follows immediately.
        pUrl = MNGUtils.applayMacro(pUrl,mAdResponse.getAdId(),mAdResponse.getUrlClick(), mAdResponse.getRequestBuilder(), mAdResponse.getPublisherId());
        mNativeCommandHandler.playVideo(getContext(), pUrl);
        notifyOpen();
    }

    @Override
    public void showUserDownloadImageAlert(String pImageUrl) {

         // Storing is asynchronous: the callbacks use post so the toast and the error event run on
         // this view's UI thread. A synchronous exception gets the same error event, and onOpen is
         // called at once, before the outcome is known.
         pImageUrl = MNGUtils.applayMacro(pImageUrl,mAdResponse.getAdId(),mAdResponse.getUrlClick(), mAdResponse.getRequestBuilder(), mAdResponse.getPublisherId());
        try {
            mNativeCommandHandler.storePicture(getContext(), pImageUrl, new MNGMraidNativeHandler.MraidCommandListener() {
                
                @Override
                public void onSuccess() {
                    
                    post(new Runnable() {                    
                        @Override
                        public void run() {
                            Toast.makeText(getContext(), "Image successfully saved.", Toast.LENGTH_SHORT).show();                            
                        }
                    });
                }
                
                @Override
                public void onFailure(Exception pE) {
                    post(new Runnable() {
                                          
                        @Override
                        public void run() {
                            // The current web view is looked up when the posted task runs, because
                            // the view may have been destroyed between the failure and the task.
                            MNGMraidWebView currentWebView = getCurrentMraidWebView(); 
                            if (currentWebView != null) {
                            currentWebView.getMraidBridge().fireErrorEvent(MNGMraidCommandFactory.MraidJavascriptCommand.STORE_PICTURE.getCommand(),
                                "Failed to store picture");
                            } else {
                                MNGDebugLog.e(TAG, "Unable to fire error after the WebView is destroyed");
                            }
                        }
                    });
                    
                }
            });
            
        } catch (Exception e) {
            MNGMraidWebView currentWebView = getCurrentMraidWebView(); 
            if (currentWebView != null) {
                currentWebView.getMraidBridge().fireErrorEvent(MNGMraidCommandFactory.MraidJavascriptCommand.STORE_PICTURE.getCommand(),
                    "Failed to store picture");
            } else {
                MNGDebugLog.e(TAG, "Unable to fire error after the WebView is destroyed");
            }
        }
        notifyOpen();
    }

    @Override
    public void resize(final int pWidth, final int pHeight, final int pOffsetX, final int pOffsetY, final MNGAdClosePosition pClosePosition, final boolean pAllowOffsetScreen) {
    
        if (mMraidWebView == null) {
            MNGDebugLog.e(TAG, "Unable to resize after the WebView is destroyed");
            return;
        }

        if (mViewState == MNGViewState.LOADING
                || mViewState == MNGViewState.HIDDEN) {
            return;
        }

        if (mViewState == MNGViewState.EXPANDED) {
            MNGDebugLog.e(TAG, "Not allowed to resize from an already expanded ad");
            getCurrentMraidWebView().getMraidBridge().fireErrorEvent(MNGMraidCommandFactory.MraidJavascriptCommand.RESIZE.getCommand(),
                    "Not allowed to resize from an already expanded ad");
            return;
        }

        if (mPlacementType == MNGPlacementType.INTERSTITIAL) {
            MNGDebugLog.e(TAG, "Not allowed to resize from an interstitial ad");
            getCurrentMraidWebView().getMraidBridge().fireErrorEvent(MNGMraidCommandFactory.MraidJavascriptCommand.RESIZE.getCommand(),
                    "Not allowed to resize from an interstitial ad");
            return;
        }
        
        int width = (int) MNGUtils.convertDpToPixel(pWidth, getContext());
        int height = (int) MNGUtils.convertDpToPixel(pHeight, getContext());
        int offsetX = (int) MNGUtils.convertDpToPixel(pOffsetX, getContext());
        int offsetY = (int) MNGUtils.convertDpToPixel(pOffsetY, getContext());
                
        // Compute the resized ad rectangle, in pixels.
        Rect resizeRect = new Rect();
        // Offsets are added to this banner view's position relative to the ad root view. The banner
        // stays in place (invisible) while the ad is resized.
        int[] tBannerLocation = new int[2];
        int[] tRootLocation = new int[2];
        getLocationOnScreen(tBannerLocation);
        getAdRootView().getLocationOnScreen(tRootLocation);
        int left = tBannerLocation[0] - tRootLocation[0];
        int top = tBannerLocation[1] - tRootLocation[1];
        left += offsetX;
        top += offsetY;
                
        resizeRect.set(left, top, left + width, top + height);
        
        // When the ad may not leave the screen, a rectangle larger than the root area is refused
        // with a log entry only, no error event; otherwise it is shifted inside the area.
        if (!pAllowOffsetScreen) {
            Rect currentSizeArea = getCurrentMraidWebView().getScreenMetrics().getRootViewRect();
            if (resizeRect.width() > currentSizeArea.width()
                    || resizeRect.height() > currentSizeArea.height()) {
                MNGDebugLog.e(TAG, "resizeProperties specified a size ("
                                + pWidth
                                + ", "
                                + pHeight
                                + ") and offset ("
                                + pOffsetX
                                + ", "
                                + pOffsetY
                                + ") that doesn't allow the ad to appear within the max allowed size ("
                                + getCurrentMraidWebView().getScreenMetrics().getRootViewRectDips().width()
                                + ", "
                                + getCurrentMraidWebView().getScreenMetrics().getRootViewRectDips().height()
                                + ")");
                return;
            }


            // Example: area 0 to 720 wide, ad 640 wide requested at left 100; the upper bound is
            // 720 - 640 = 80, so left becomes 80 and the ad keeps its size.
            int resizeLeft = clampInt(currentSizeArea.left, resizeRect.left, currentSizeArea.right - resizeRect.width());
            int resizeTop = clampInt(currentSizeArea.top, resizeRect.top, currentSizeArea.bottom - resizeRect.height());
            resizeRect.offsetTo(resizeLeft, resizeTop);
        }

        // The container is positioned by its left and top margins inside the root FrameLayout,
        // with the rectangle's size as its exact width and height.
        FrameLayout.LayoutParams initializedParams = new FrameLayout.LayoutParams(resizeRect.width(), resizeRect.height());
        initializedParams.leftMargin = resizeRect.left;
        initializedParams.topMargin = resizeRect.top;

        // The first resize moves the main web view into the container, hides the banner and
        // attaches the container; a later resize only replaces the container's layout params.
        if (mViewState == MNGViewState.DEFAULT) {
            this.removeView(mMraidWebView);
            setVisibility(View.INVISIBLE);
            mCloseableAdContainer.addView(mMraidWebView, 
                    new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            
            getAdRootView().addView(mCloseableAdContainer, initializedParams);
            
        }
        
        else if (mViewState == MNGViewState.RESIZED) {
            mCloseableAdContainer.setLayoutParams(initializedParams);
        }


        // The close region is placed from the requested close position, the final rectangle and
        // the root area, after any clamping.
        mCloseableAdContainer.applyCloseRegionBounds(pClosePosition, resizeRect, getCurrentMraidWebView().getScreenMetrics().getRootViewRect());

        // Passing true also makes the web view recompute its screen metrics for the new size.
        setViewState(MNGViewState.RESIZED, true);
        notifyResize();
    }
    
    private void notifyResize() {
        if (mMraidListener != null) {
            MNGDebugLog.d(TAG,"notify ad resized");
            mMraidListener.onResize();
        }
    }
    
    private void notifyExpand() {
        if (mMraidListener != null) {
            MNGDebugLog.d(TAG,"notify ad expand");
            mMraidListener.onExpand();
        }
    }
    
    private void notifyOpen() {
        if (mMraidListener != null) {
            MNGDebugLog.d(TAG,"notify ad opened");
            mMraidListener.onOpen();
        }
    }

    /*
     * Miscellaneous
     */
    public MNGMraidWebView getCurrentMraidWebView() {
        if (mTowPartMraidWebView != null && mTowPartMraidWebView.isAttached()) {
            return mTowPartMraidWebView;
        } else {
            return mMraidWebView;
        }
    }
    
    /**
     * Stores the state and tells the current web view; with pUpdateScreenFlags it also asks that
     * web view to refresh its screen metrics. After destroy the state is still stored but only a
     * log entry is made.
     */
    public void setViewState(final MNGViewState pViewState, final boolean pUpdateScreenFlags) {
        
        mViewState = pViewState;
        MNGMraidWebView currentWebview = getCurrentMraidWebView();
        if (currentWebview != null) {
            currentWebview.getMraidBridge().notifyViewState(mViewState);
            if (pUpdateScreenFlags) {
                currentWebview.updateScreenMetricsAsync(null);
            }
        } else {
            MNGDebugLog.e(TAG,
                    "Unable to update view state after the WebView is destroyed");
        }
    }

    /**
     * Uses the activity's decor view, or this view's root view for other contexts; if that is not
     * a FrameLayout, the view with id android.R.id.content is tried. The result may be null, and a
     * null result is not kept, so the lookup runs again on the next call.
     */
    public ViewGroup getAdRootView() {

        if (mExpandParentContainer != null) {
            return mExpandParentContainer;
        }

        // The following divulges a description of the WebView parent heirarchy. The root of the heirarchy is generally an Android
        // PhoneWindow. This is what one can expect is displayed when checking the parent view when
        // MNGMraidView is attached to different Activity Contexts: ActionBarActivity: MNGMraidView.parent =
        // ContentFrameLayout.parent = ActionBarOverlayLayout.parent = ViewGroup.parent = PhoneWindow$Decor.parent = null
        // ActionBarActivity: MNGMraidView.parent = PhoneWindow$Decor.parent = null
        // Activity: MNGMraidView.parent = Phone Window = PhoneWindow$Decor.parent = null

        // ADJUSTING FOR MARGIN:
        // In ActionBarActivity, ContentFrameLayout corresponds to the id android.R.id.content, which is the highest root we can use.
        // In Activity, PhoneWindow corresponds to the id android.R.id.content, which is the highest root we can use.

        ViewGroup parentContainer = null;
        
        Context context = getContext();
        View rootContentView;
        if (context instanceof Activity) {
            rootContentView = ((Activity) getContext()).getWindow().getDecorView();
        } else {
            rootContentView = getRootView();
        }

        if (rootContentView instanceof FrameLayout) {
            parentContainer = (FrameLayout) rootContentView;
        } else if (rootContentView != null) {
            rootContentView = rootContentView.findViewById(android.R.id.content);
            if (rootContentView instanceof FrameLayout) {
                parentContainer = (FrameLayout) rootContentView;
            }
        }

        mExpandParentContainer = parentContainer;
        
        return mExpandParentContainer;
    }
    
    /**
     * Margins are computed only when the root view sits at the very top of the screen, where it
     * would otherwise extend under system bars. Example: a 1080 by 1920 root at y 0 with a visible
     * frame from top 63 to bottom 1920 gives left 0, top 63, right 0, bottom 0. The array order is
     * left, top, right, bottom, as setMargins takes them.
     */
    public int[] getNeededMargin() {
        
        int topMargin = 0;
        int leftMarin = 0;
        int rightMargin = 0;
        int bottomMargin = 0;
        ViewGroup tAdRootView = getAdRootView();
        int[] tRootViewLocation = new int[2];
        if (tAdRootView != null) {

            tAdRootView.getLocationOnScreen(tRootViewLocation);
            if (tRootViewLocation[1] == 0) {
                Rect rect = new Rect();
               tAdRootView.getWindowVisibleDisplayFrame(rect);
                topMargin = rect.top;
                leftMarin = rect.left;
                bottomMargin = tAdRootView.getHeight() - rect.bottom;
                rightMargin = tAdRootView.getWidth() - rect.right;
            }
        }

        MNGDebugLog.d(TAG, " leftMarin : " + leftMarin + " topMargin : " + topMargin + " rightMargin : " + rightMargin + " bottomMargin : " + bottomMargin);
        return new int[] { leftMarin, topMargin, rightMargin, bottomMargin };
    }
    
    /**
     * Returns pValue bounded to the range pMin to pMax, with the lower bound winning. If
     * pMax is below pMin, the result is always pMin.
     */
    private int clampInt(final int pMin, final int pValue, final int pMax) {
        return Math.max(pMin, Math.min(pValue, pMax));
    }

    /**
     * Modifies the passed params in place and returns the same object for chaining.
     */
    private FrameLayout.LayoutParams applayMargin(final FrameLayout.LayoutParams pLayoutParams) {
        final int[] tNeededMargin = getNeededMargin();
        pLayoutParams.setMargins(tNeededMargin[0], tNeededMargin[1], tNeededMargin[2], tNeededMargin[3]);
        return pLayoutParams;
    }
    
    /**
     * Releases everything in turn: the receiver is unregistered, the container is taken out of
     * whatever parent holds it, the native handler is destroyed, each web view's bridge is
     * detached before the web view is destroyed, and this view leaves its parent. The fields are
     * nulled so the later guards in close, expand and resize return early.
     */
    public void destroy() {

        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered, which is caught and logged here.
            mOrientationBroadcastReceiver.unregister();

        } catch (IllegalArgumentException e) {
            MNGDebugLog.e(TAG, "IllegalArgumentException : " + e.toString());
        }
        
        if (mCloseableAdContainer.getParent() != null && mCloseableAdContainer.getParent() instanceof ViewGroup) {
            ((ViewGroup) (mCloseableAdContainer.getParent())).removeView(mCloseableAdContainer);
        }
        
        if (mNativeCommandHandler != null) {
            mNativeCommandHandler.destroy();
            mNativeCommandHandler = null;
        }

        if (mMraidWebView != null) {
            mMraidWebView.getMraidBridge().detach();
            mMraidWebView.destroy();
            mMraidWebView = null;
        }

        if (mTowPartMraidWebView != null) {
            mTowPartMraidWebView.getMraidBridge().detach();
            mTowPartMraidWebView.destroy();
            mTowPartMraidWebView = null;
        }

        if(getParent() != null && getParent() instanceof ViewGroup) {
             ((ViewGroup) getParent()).removeView(this);
        }
    }

    /**
     * Refreshes the current web view's screen metrics when a configuration change comes with a new
     * display rotation, so the creative learns of the new orientation.
     */
    private class OrientationBroadcastReceiver extends BroadcastReceiver {

        private Context mContext;
        /**
         * Starts at -1, which no rotation value matches, so the first configuration change always
         * triggers a refresh.
         */
        private int mLastRotation = -1;

        @Override
        public void onReceive(Context context, Intent intent) {
            // A null context means the receiver was unregistered, and late broadcasts are ignored.
            if (mContext != null) {
                if (Intent.ACTION_CONFIGURATION_CHANGED.equals(intent.getAction())) {
                    WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
                    int currentOrientation = wm.getDefaultDisplay().getRotation();

                    // Configuration changes that keep the same rotation, such as a locale or
                    // keyboard change, are ignored.
                    if (currentOrientation != mLastRotation) {
                        mLastRotation = currentOrientation;

                        MNGMraidWebView currentWebview = getCurrentMraidWebView();
                        if (currentWebview != null) {
                            currentWebview.updateScreenMetricsAsync(null);
                        } else {
                            MNGDebugLog.e(TAG, "Unable to update orientation after the WebView is destroyed");
                        }
                    }
                }
            }
        }

        /**
         * Keeps the context so unregister can use the same one; a null context registers nothing.
         */
        public void register(final Context context) {
            mContext = context;
            if (mContext != null) {
                mContext.registerReceiver(this, new IntentFilter(Intent.ACTION_CONFIGURATION_CHANGED));
            }
        }

        /**
         * Clearing the context makes a second call do nothing and makes onReceive ignore any
         * broadcast still in flight.
         */
        public void unregister() {
            if (mContext != null) {
                mContext.unregisterReceiver(OrientationBroadcastReceiver.this);
                mContext = null;
            }
        }
    }
    
}
