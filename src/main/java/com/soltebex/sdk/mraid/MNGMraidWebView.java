package com.soltebex.sdk.mraid;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.soltebex.sdk.MNGAdResponse;
import com.soltebex.sdk.MNGBaseWebView;
import com.soltebex.sdk.util.MNGDebugLog;
import com.soltebex.sdk.util.MNGPlacementType;
import com.soltebex.sdk.util.MNGUtils;

import java.io.InputStream;
import java.util.Map;

import org.json.JSONObject;

/**
 * Web view of an MRAID creative. The page gets the MRAID script (assets/mraid.js) ahead of its own
 * content; the creative's "mraid://command?params" navigations become {@link MNGMraidCommand}s run
 * against the controller, and the bridge tells the creative its state, placement, features and
 * sizes.
 */
@SuppressLint("ViewConstructor")
public class MNGMraidWebView extends MNGBaseWebView {

    private static final String TAG = MNGMraidWebView.class.getSimpleName();
    private static final String MRAID_SCHEME = "mraid";
    private static final String MRAID_SCRIPT = "mraid.js";
    /**
     * Read once and shared by every instance. A failed read is not stored, so it is tried again
     * next time.
     */
    private static String sMraidScript;

    private final MNGPlacementType mPlacementType;
    private final MNGMraidController mController;
    private final boolean mTwoPart;
    private final MraidBridge mMraidBridge = new MraidBridge();
    private final ScreenMetrics mScreenMetrics = new ScreenMetrics();
    private MNGMraidLoadTask mLoadTask;
    private boolean mAttached;

    public MNGMraidWebView(Context context, MNGAdResponse adResponse, MNGPlacementType placementType,
                           MNGMraidController controller, boolean twoPart) {
        super(context, true);
        mPlacementType = placementType;
        mController = controller;
        mTwoPart = twoPart;
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                // "mraid:" navigations never load. They are handled as commands and consumed.
                if (MRAID_SCHEME.equals(uri.getScheme())) {
                    handleCommand(uri);
                    return true;
                }
                // After a user tap, other URLs open through the controller. Before one, the
                // WebView loads them itself.
                if (wasClicked()) {
                    mController.openUrl(url);
                    return true;
                }
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                onPageLoaded();
            }
        });
    }

    /**
     * Fetches the page and shows it with the MRAID script; "javascript:" URLs run as usual.
     */
    @Override
    public void loadUrl(String url) {
        // These run in place; fetching them as a page would fail.
        if (url.startsWith("javascript:")) {
            super.loadUrl(url);
            return;
        }
        // The page is fetched by a task so its HTML can be prefixed with the MRAID script.
        mLoadTask = new MNGMraidLoadTask(url);
        mLoadTask.setTaskListener(new MNGMraidLoadTask.TaskListener() {
            @Override
            public void onTaskSucceed(final String htmlString, final String baseUrl) {
                // Posted so the WebView is loaded on its own thread.
                post(new Runnable() {
                    @Override
                    public void run() {
                        loadHtmlData(htmlString, baseUrl);
                    }
                });
            }

            @Override
            public void onTaskFailed(Exception exception) {
                // A failed fetch is only logged. The creative gets no event.
                MNGDebugLog.e(TAG, "MRAID page not loaded: " + exception.toString());
            }
        });
        mLoadTask.start();
    }

    public void loadHtmlData(String html, String baseUrl) {
        String script = getMraidScript(getContext());
        // The script comes before the creative's HTML, so the MRAID script runs before any of the
        // creative's scripts. A null html gives a page holding only the script, and baseUrl
        // resolves the creative's relative links.
        loadDataWithBaseURL(baseUrl, "<script>" + script + "</script>" + (html == null ? "" : html),
                "text/html", "UTF-8", null);
    }

    /**
     * Synchronized so concurrent first loads read the asset only once. A missing asset yields "",
     * and the page loads without MRAID.
     */
    private static synchronized String getMraidScript(Context context) {
        if (sMraidScript == null) {
            try {
                InputStream in = context.getAssets().open(MRAID_SCRIPT);
                sMraidScript = MNGUtils.readStream(in);
                in.close();
            } catch (Exception e) {
                MNGDebugLog.e(TAG, "no " + MRAID_SCRIPT + ": " + e.toString());
                return "";
            }
        }
        return sMraidScript;
    }

    /**
     * Runs one command of the creative; a command that needs a user tap runs only after one.
     */
    void handleCommand(Uri uri) {
        String name = uri.getHost();
        try {
            Map<String, String> params = MNGUtils.getParametersFromUri(uri);
            MNGMraidCommand command = MNGMraidCommandFactory.create(name, params, this);
            if (command == null) {
                mMraidBridge.fireErrorEvent(name, "Unknown command");
            } else if (command.isCommandDependentOnUserClick(mPlacementType) && !wasClicked()) {
                mMraidBridge.fireErrorEvent(name, "Command needs a user interaction");
            } else {
                command.execute();
            }
        } catch (Exception e) {
            // Any exception from parsing or running becomes an error event and does not reach the
            // WebView.
            mMraidBridge.fireErrorEvent(name, e.toString());
        }
        // Sent after every command, whatever its outcome.
        mMraidBridge.nativeCallComplete();
    }

    private void onPageLoaded() {
        // Placement and features first, sizes after layout, then the state, and the ready event
        // last, so every value is set before ready fires.
        mMraidBridge.notifyPlacementType();
        mMraidBridge.notifySupports();
        updateScreenMetricsAsync(new Runnable() {
            @Override
            public void run() {
                // A two-part creative starts expanded. An MNGMraidView controller sets the state
                // through its own method; any other controller is only notified.
                if (mTwoPart) {
                    mMraidBridge.notifyViewState(MNGViewState.EXPANDED);
                } else if (mController instanceof MNGMraidView) {
                    ((MNGMraidView) mController).setViewState(MNGViewState.DEFAULT, false);
                } else {
                    mMraidBridge.notifyViewState(MNGViewState.DEFAULT);
                }
                // Viewability is judged once, when the page finishes loading.
                mMraidBridge.inject("mraidbridge.setIsViewable(" + isShown() + ")");
                mMraidBridge.inject("mraidbridge.fireReadyEvent()");
            }
        });
    }

    /**
     * Measures the screen, the root view and this view once laid out, tells the creative, then
     * runs the callback (may be null).
     */
    public void updateScreenMetricsAsync(final Runnable callback) {
        // Posted so the measuring runs after any pending layout, when sizes are known.
        post(new Runnable() {
            @Override
            public void run() {
                mScreenMetrics.update();
                mMraidBridge.notifyScreenMetrics();
                if (callback != null) {
                    callback.run();
                }
            }
        });
    }

    public ScreenMetrics getScreenMetrics() {
        return mScreenMetrics;
    }

    public MraidBridge getMraidBridge() {
        return mMraidBridge;
    }

    public MNGMraidController getController() {
        return mController;
    }

    public boolean isAttached() {
        return mAttached;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mAttached = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cleared before super, so isAttached is already false while detach is handled.
        mAttached = false;
        super.onDetachedFromWindow();
    }

    @Override
    public void destroy() {
        if (mLoadTask != null) {
            // Cancelled so a page fetched late is not loaded into a destroyed view.
            mLoadTask.cancelCallBack();
        }
        super.destroy();
    }

    /**
     * The native side of the MRAID script's window.mraidbridge.
     */
    public class MraidBridge {

        private boolean mDetached;

        void inject(String javaScript) {
            // After detach, every injection is dropped silently.
            if (!mDetached) {
                evaluateJavascript(javaScript, null);
            }
        }

        public void detach() {
            mDetached = true;
        }

        public void fireErrorEvent(String command, String message) {
            // JSONObject.quote turns each value into a valid JavaScript string literal: He said
            // "hi" becomes "He said \"hi\"". The message goes first, then the command.
            inject("mraidbridge.fireErrorEvent(" + JSONObject.quote(message) + "," + JSONObject.quote(command) + ")");
        }

        public void notifyViewState(MNGViewState viewState) {
            inject("mraidbridge.setState(" + JSONObject.quote(viewState.toJavascriptString()) + ")");
        }

        void notifyPlacementType() {
            inject("mraidbridge.setPlacementType(" + JSONObject.quote(mPlacementType.toJavascriptString()) + ")");
        }

        void notifySupports() {
            Context context = getContext();
            // Each Java boolean is written as a JavaScript true or false literal.
            inject("mraidbridge.setSupports({sms:" + MNGUtils.isSmsAvailable(context)
                    + ",tel:" + MNGUtils.isTelAvailable(context)
                    + ",calendar:" + MNGUtils.isCalendarAvailable(context)
                    + ",storePicture:" + MNGUtils.isStorePictureSupported(context)
                    + ",inlineVideo:" + MNGUtils.isInlineVideoAvailable(context, MNGMraidWebView.this) + "})");
        }

        void notifyScreenMetrics() {
            Rect screen = mScreenMetrics.mScreenRectDips;
            Rect root = mScreenMetrics.mRootViewRectDips;
            Rect view = mScreenMetrics.mViewRectDips;
            // All values are in dp. The max size is the root view, the area the ad may expand
            // into.
            inject("mraidbridge.setScreenSize(" + screen.width() + "," + screen.height() + ")");
            inject("mraidbridge.setMaxSize(" + root.width() + "," + root.height() + ")");
            inject("mraidbridge.setCurrentPosition(" + view.left + "," + view.top + "," + view.width() + "," + view.height() + ")");
            // The default position is sent once per view. Later updates change only the current
            // position.
            if (!mScreenMetrics.mDefaultPositionSent) {
                mScreenMetrics.mDefaultPositionSent = true;
                inject("mraidbridge.setDefaultPosition(" + view.left + "," + view.top + "," + view.width() + "," + view.height() + ")");
            }
        }

        void nativeCallComplete() {
            inject("mraidbridge.nativeCallComplete()");
        }
    }

    /**
     * Sizes of the screen, the root view the ad may expand into, and this view, in px and dp.
     */
    public class ScreenMetrics {

        private final Rect mRootViewRect = new Rect();
        private final Rect mRootViewRectDips = new Rect();
        private final Rect mScreenRectDips = new Rect();
        private final Rect mViewRectDips = new Rect();
        private boolean mDefaultPositionSent;

        void update() {
            Context context = getContext();
            mScreenRectDips.set(0, 0, MNGUtils.getScreenWidthDP(context), MNGUtils.getScreenHeightDP(context));
            // For an Activity, the content view of its window; otherwise, or when none is found,
            // this view's root.
            View root = context instanceof Activity
                    ? ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content)
                    : getRootView();
            if (root == null) {
                root = getRootView();
            }
            int[] location = new int[2];
            // Screen coordinates, so the root and this view share one origin.
            root.getLocationOnScreen(location);
            mRootViewRect.set(location[0], location[1], location[0] + root.getWidth(), location[1] + root.getHeight());
            toDips(mRootViewRect, mRootViewRectDips);
            getLocationOnScreen(location);
            toDips(new Rect(location[0], location[1], location[0] + getWidth(), location[1] + getHeight()), mViewRectDips);
        }

        private void toDips(Rect pixels, Rect dips) {
            Context context = getContext();
            // Each edge is converted and truncated on its own.
            dips.set((int) MNGUtils.convertPixelsToDp(pixels.left, context), (int) MNGUtils.convertPixelsToDp(pixels.top, context),
                    (int) MNGUtils.convertPixelsToDp(pixels.right, context), (int) MNGUtils.convertPixelsToDp(pixels.bottom, context));
        }

        public Rect getRootViewRect() {
            return mRootViewRect;
        }

        public Rect getRootViewRectDips() {
            return mRootViewRectDips;
        }
    }
}
