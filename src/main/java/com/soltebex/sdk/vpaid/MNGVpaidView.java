/*
 * Hosts a VPAID ad as a full-size web view with a centred progress bar drawn over it. The
 * constructor builds the web view and hands it a listener from createVpaidListener. Events from
 * that listener do one of three things: remove the progress bar, fire the matching VAST tracking
 * URLs through the shared tracking manager, or end the ad through destroy. All tracking reads
 * trackers, progress and the media URL from the ad response's VAST configuration, which is
 * captured once at construction.
 */
package com.soltebex.sdk.vpaid;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.soltebex.sdk.MNGAdResponse;
import com.soltebex.sdk.listener.MNGAdListener;
import com.soltebex.sdk.mraid.MNGMraidView;
import com.soltebex.sdk.util.MNGDebugLog;
import com.soltebex.sdk.util.MNGUtils;
import com.soltebex.sdk.vast.MNGTrackingManager;
import com.soltebex.sdk.vast.util.MNGVastConfiguration;

public class MNGVpaidView  extends RelativeLayout {
    private static final String TAG = MNGVpaidWebView.class.getSimpleName();

    private MNGAdResponse mAdresponse;
    MNGVpaidWebView mWebView;
    private MNGVpaidCloseListener mCloseLisetener;
    private MNGAdListener mAdListener;
    private MNGMraidView.UseCustomCloseListener mUseCustomCloseListener;

    private MNGVastConfiguration vastConfiguration;
    private MNGTrackingManager mTrackingManager;

    private ProgressBar mProgress;


    /**
     * The ad response must be non-null and carry a VAST configuration with a media file, because
     * both this constructor and the web view dereference it. The custom-close listener may be
     * null.
     */
    public MNGVpaidView(Context context, MNGAdResponse adresponse, MNGVpaidCloseListener vpaidListener, MNGAdListener adListener, MNGMraidView.UseCustomCloseListener customCloseListener) {
        super(context);
        mAdresponse = adresponse;
        // Cached once, so every tracking callback reads the same configuration object.
        vastConfiguration = mAdresponse.getVastConfiguration();
        mCloseLisetener = vpaidListener;
        mAdListener = adListener;
        mUseCustomCloseListener = customCloseListener;
        mTrackingManager = MNGTrackingManager.getInstancer();
        // The web view starts loading the ad script inside its own constructor, so its listener
        // must be created here and not later.
        mWebView = new MNGVpaidWebView(context, adresponse, createVpaidListener());
        mWebView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        addView(mWebView);

        // The progress bar is created after the web view is added, so RelativeLayout draws it on
        // top of the web view until an event removes it.
        mProgress = createProgressBar();
    }

    /**
     * Builds the bridge from web-view events to tracking and host callbacks. Every tracking call
     * passes the media URL as its last argument, and all except skip also pass the configuration's
     * progress.
     */
    private MNGVPAIDListener createVpaidListener(){
        return new MNGVPAIDListener() {
            @Override
            public void onAdLoaded() {
                MNGDebugLog.d(TAG, "onAdLoaded");
                // onAdLoaded, onAdStarted and onAdVideoStart all remove the progress bar, so
                // whichever arrives first hides it and the later calls do nothing.
                removeProgresse();
            }

            @Override
            public void onAdStopped() {
                MNGDebugLog.d(TAG, "stopped");
                destroy();
            }

            @Override
            public void onAdStarted() {
                MNGDebugLog.d(TAG, "onAdStarted");
                removeProgresse();
            }

            @Override
            public void onAdSkipped() {
                MNGDebugLog.d(TAG, "onAdSkipped");
                // Unlike the other trackers, skip tracking passes null for the progress argument.
                mTrackingManager.makeVastTrackingHttpRequest(vastConfiguration.getSkipTrackers(), null , null, vastConfiguration.getMediaFile().getMediaUrl());
            }

            @Override
            public void onAdImpression() {
                MNGDebugLog.d(TAG, "onAdImpression");
                mTrackingManager.makeVastTrackingHttpRequest(vastConfiguration.getImpressionTracker(), null, vastConfiguration.getProgress(), vastConfiguration.getMediaFile().getMediaUrl());
            }

            @Override
            public void onAdClickThru(String url) {
                MNGDebugLog.d(TAG, "onAdClickThru");
                // An empty URL arrives when the ad fired AdClickThru without a URL. In that case
                // nothing is tracked or opened and the ad listener is not told.
                if (null != url && !url.isEmpty()) {
                    mTrackingManager.makeVastTrackingHttpRequest(vastConfiguration.getClickTrackers(), null, vastConfiguration.getProgress(), vastConfiguration.getMediaFile().getMediaUrl());
                    // The URL is opened according to the response's click type, and the ad
                    // listener is notified only after the trackers are fired.
                    MNGUtils.openUrl(url, mAdresponse.getClicktype(),getContext());
                    mAdListener.onAdClicked(null);
                }
            }

            @Override
            public void onAdVideoStart() {
                MNGDebugLog.d(TAG, "onAdVideoStart");
                if (mUseCustomCloseListener != null) {
                    // Reports false to the custom-close listener when the video starts, if such a
                    // listener was supplied.
                    mUseCustomCloseListener.useCustomCloseChanged(false);
                }
                removeProgresse();
                mTrackingManager.makeVastTrackingHttpRequest(vastConfiguration.getStartTrackers(), null, vastConfiguration.getProgress(), vastConfiguration.getMediaFile().getMediaUrl());
            }

            @Override
            public void onAdVideoFirstQuartile() {
                MNGDebugLog.d(TAG, "onAdVideoFirstQuartile");
                mTrackingManager.makeVastTrackingHttpRequest(vastConfiguration.getFirstQuartileTrackers(), null, vastConfiguration.getProgress(), vastConfiguration.getMediaFile().getMediaUrl());
            }

            @Override
            public void onAdVideoThirdQuartile() {
                MNGDebugLog.d(TAG, "onAdVideoThirdQuartile");
                mTrackingManager.makeVastTrackingHttpRequest(vastConfiguration.getThirdQuartileTrackers(), null, vastConfiguration.getProgress(), vastConfiguration.getMediaFile().getMediaUrl());
            }

            @Override
            public void onAdVideoMidPoint() {
                MNGDebugLog.d(TAG, "onAdVideoMidPoint");
                mTrackingManager.makeVastTrackingHttpRequest(vastConfiguration.getMidllePointTrackers(), null, vastConfiguration.getProgress(), vastConfiguration.getMediaFile().getMediaUrl());
            }

            @Override
            public void onAdVideoComplete() {
                MNGDebugLog.d(TAG, "onAdVideoComplete");
                mTrackingManager.makeVastTrackingHttpRequest(vastConfiguration.getCompleteTrackers(), null, vastConfiguration.getProgress(), vastConfiguration.getMediaFile().getMediaUrl());
                // Complete, stopped, user-close and error all end in destroy. If an ad sends more
                // than one of these events, onClose fires once per event.
                destroy();
            }

            @Override
            public void onAdUserClose() {
                MNGDebugLog.d(TAG, "onAdUserClose");
                destroy();
            }

            @Override
            public void onAdError() {
                MNGDebugLog.d(TAG, "onAdError");
                destroy();
            }

            @Override
            public void onAdPaused() {
                MNGDebugLog.d(TAG, "onAdPaused");
                mTrackingManager.makeVastTrackingHttpRequest(vastConfiguration.getPauseTrackers(), null, vastConfiguration.getProgress(), vastConfiguration.getMediaFile().getMediaUrl());

            }

            @Override
            public void onAdResumed() {
                mTrackingManager.makeVastTrackingHttpRequest(vastConfiguration.getResumeTrackers(), null, vastConfiguration.getProgress(), vastConfiguration.getMediaFile().getMediaUrl());
                MNGDebugLog.d(TAG, "onAdResumed");
            }
        };
    }

    /**
     * Does not tear down any views. It only forwards to the close listener, and does nothing when
     * that listener is null.
     */
    public void destroy() {
        if (mCloseLisetener != null) {
            mCloseLisetener.onClose();
        }
    }

    private void removeProgresse() {
        if(mProgress != null) {
            // Removing a view that is no longer a child leaves the layout unchanged, so repeated
            // calls are harmless.
            removeView(mProgress);
        }
    }

    private ProgressBar createProgressBar() {
        ProgressBar progress = new ProgressBar(getContext());
        progress.setScrollBarStyle(android.R.attr.progressBarStyleSmall);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT );
        // Centred in the full-size layout, so the spinner sits in the middle of the ad area.
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(progress, params);
        return progress;
    }
}
