/*
 * Plays a VAST linear video ad and, once playback ends, replaces it with a companion ad web view
 * for the current orientation or, if none has loaded, a fallback image of the video's last frame.
 * The constructor builds every child view up front: hidden companion web views, a hidden fallback
 * container, the video container, a centered spinner and a bottom control bar with a play/pause
 * button and a progress view. MNGVideoView callbacks, play/pause clicks and companion clicks each
 * send the matching tracker list through the shared tracking manager, then notify the
 * VastListener. The mIsVideoCompleted flag links these paths: it decides whether a rotation
 * reshows a companion, whether hiding the view brings back the spinner, and whether destroy stops
 * playback.
 */
package com.soltebex.sdk.vast;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.soltebex.sdk.MNGAdResponse;
import com.soltebex.sdk.MNGVideoView;
import com.soltebex.sdk.util.MNGAdClickType;
import com.soltebex.sdk.util.MNGDebugLog;
import com.soltebex.sdk.util.MNGUtils;
import com.soltebex.sdk.vast.util.MNGCompanionAdConfiguration;
import com.soltebex.sdk.vast.util.MNGErrorCode;
import com.soltebex.sdk.vast.util.MNGMediaFile;
import com.soltebex.sdk.vast.util.MNGTracker;
import com.soltebex.sdk.vast.util.MNGVastConfiguration;
import com.soltebex.sdk.view.MNGDeterminateProgress;
import com.soltebex.sdk.view.MNGPlayPauseButton;

import java.util.HashMap;
import java.util.List;

/**
 * Receives callbacks from three sources: the video view for playback events, the play/pause button
 * for user toggles, and the companion web views for clicks.
 */
public class MNGVastView extends RelativeLayout implements MNGVideoView.VideoViewListener,
        MNGPlayPauseButton.ClickListener, MNGVastWebView.WebViewListener {

    /**
     * Interface definition of listener receiver all vast video view state.
     */
    public interface VastListener {

        /**
         * Called in error case
         * @param exception the error
         */
        void onAdError(Exception exception);
        
        /**
         * Called when the video ad has completed
         */
        void onAdCompleted();
        
        /**
         * Called when a ad is clicked
         */
        void onAdClicked();
        
        
        /**
         * Called when companion ad clicked.
         */
        void onAdCompanionClicked();
    }
    
    private static final String TAG = MNGVastView.class.getSimpleName();
    private RelativeLayout mFallBackView;
    private MNGVideoView mVastMediaView;
    private MNGVastConfiguration mVastConfig;
    private VastListener mVastListener;
    private MNGMediaFile mMediaFile;
    private MNGTrackingManager mTrackingManager;
    private ProgressBar mProgressBar;
    private MNGPlayPauseButton mPlayPause;
    private LinearLayout mVideoContoller;
    private ImageView mFallBackImageView;
    /**
     * Set only in videoCompleted and never cleared, so once true the view stays in its post-video
     * state.
     */
    private boolean mIsVideoCompleted;
    private MNGDeterminateProgress mProgressView;
    /**
     * Parent of the video view, read back in the constructor; removing it on error or completion
     * also removes the control bar it holds.
     */
    private RelativeLayout mVideoConatiner;
    /**
     * Both companion views stay null when the configuration has no companion for that orientation,
     * and destroy nulls them again.
     */
    private MNGVastWebView mLandscapeCompanionAdView;
    private MNGVastWebView mPortraitCompanionAdView;
    private MNGAdClickType mAdClickType;

    
    /**
     * Instantiates a new mNG vast view.
     *
     * @param context the context
     * @param adResponse the ad response holding the vast configuration
     * @param vastListener the listener to receive all vast video view state.
     */
    public MNGVastView(Context context, MNGAdResponse adResponse, VastListener vastListener) {
        super(context);
        mTrackingManager = MNGTrackingManager.getInstancer();
        mVastListener = vastListener;
        mVastConfig = adResponse.getVastConfiguration();
        mAdClickType = adResponse.getClicktype();
        mMediaFile = mVastConfig.getMediaFile();
        
        // Children are added in this order, so later views draw above earlier ones: companion
        // containers at the bottom, then the fallback, the video container and finally the spinner
        // on top.
        mPortraitCompanionAdView = createCompanionAdView(mVastConfig.getPortraitVastCompanionAd());
        mLandscapeCompanionAdView = createCompanionAdView(mVastConfig.getLandscapeVastCompanionAd());
        mFallBackImageView = new ImageView(getContext());
        mFallBackView = createFallBackView(mFallBackImageView);
        mVastMediaView = createMediaView();
        // Must follow createMediaView, which wraps the video view in its own container; the
        // control bar and progress view below need that container and the video view.
        mVideoConatiner = (RelativeLayout) mVastMediaView.getParent();
        mProgressBar = createProgressBar();
        mPlayPause = new MNGPlayPauseButton(getContext(), this);
        mVideoContoller = createControlView(mVideoConatiner, mPlayPause, mVastMediaView);
        mProgressView = createDeterminateProgress(mVideoContoller, mPlayPause);
    }
    

    private RelativeLayout createFallBackView(ImageView imageView) {
        RelativeLayout container = new RelativeLayout(getContext());
        
        android.widget.RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 
                LayoutParams.MATCH_PARENT);
        layout.addRule(RelativeLayout.CENTER_IN_PARENT);
        // Tapping the last-frame image behaves like tapping the video, opening the click-through
        // URL and firing the click trackers.
        imageView.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                videoClicked();
            }
        });
        container.addView(imageView, layout);
        RelativeLayout.LayoutParams layoutContainer = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 
                LayoutParams.MATCH_PARENT);
        addView(container, layoutContainer);
        container.setVisibility(GONE);
        return container;
    }


    /**
     * Returns null when no companion is configured; otherwise the web view is sized from its dp
     * width and height, centered in a full-size container and left hidden until
     * showCompanionAdView picks it.
     */
    private MNGVastWebView createCompanionAdView(MNGCompanionAdConfiguration companionAdConfiguration) {
        MNGVastWebView rtrWebView = null;
        if (companionAdConfiguration != null) {
            RelativeLayout container = new RelativeLayout(getContext());
            android.widget.RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 
                    LayoutParams.MATCH_PARENT);
            container.setGravity(Gravity.CENTER);
            
            rtrWebView = new MNGVastWebView(getContext(), companionAdConfiguration, this);
            int widthPix = (int) MNGUtils.convertDpToPixel(companionAdConfiguration.getWidthDP(), getContext());
            int heightPix = (int) MNGUtils.convertDpToPixel(companionAdConfiguration.getHeightDP(), getContext());
            LayoutParams vastWebViewLayout = new RelativeLayout.LayoutParams(widthPix,
                    heightPix);
            addView(container, layout);
            rtrWebView.setVisibility(GONE);
            container.addView(rtrWebView, vastWebViewLayout);
        }
        
        return rtrWebView;
    }

    /**
     * Builds a 56dp bar with 10dp side margins, pinned to the bottom of the video view by id; it
     * stays hidden until videoPlay reports that playback has started.
     */
    private LinearLayout createControlView(RelativeLayout videoContainer, MNGPlayPauseButton playPause, MNGVideoView vastMediaView) {
        LinearLayout videoContoller;
        videoContoller = new LinearLayout(getContext());
        videoContoller.setOrientation(LinearLayout.HORIZONTAL);
        int height = (int) MNGUtils.convertDpToPixel(56, getContext());
        RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
        int marging = (int) MNGUtils.convertDpToPixel(10.0f, getContext());
        layout.leftMargin = marging;
        layout.rightMargin = marging;
        int pading = (int) MNGUtils.convertDpToPixel(3.0f, getContext());
        videoContoller.setPadding(0, pading, 0, pading);
        // Works because the bar and the video view share the same container and createMediaView
        // gave the video view id 1.
        layout.addRule(ALIGN_BOTTOM, vastMediaView.getId());
        videoContoller.setVisibility(GONE);
        videoContoller.setGravity(Gravity.CENTER_VERTICAL);
        videoContoller.addView(playPause, new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        videoContainer.addView(videoContoller,layout);
        return videoContoller;
    }
    
    private MNGDeterminateProgress createDeterminateProgress(LinearLayout videoContoller, MNGPlayPauseButton playPause) {
        // A missing duration in the configuration is passed on as -1 instead of null.
        int i = mVastConfig.getDuration() == null ? -1 : mVastConfig.getDuration();
        int marging = (int) MNGUtils.convertDpToPixel(10.0f, getContext());
        MNGDeterminateProgress progressView = new MNGDeterminateProgress(getContext(), mVastMediaView, mVastConfig, i, playPause);
        LinearLayout.LayoutParams progressLayout = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        int marging2 = (int) MNGUtils.convertPixelsToDp(3.0f, getContext());
        progressLayout.setMargins(marging, 0, marging2, 0);
        videoContoller.addView(progressView, progressLayout);
        
        return progressView;
    }
    
    private ProgressBar createProgressBar() {
        ProgressBar progressBar = new ProgressBar(getContext());
        progressBar.setScrollBarStyle(android.R.attr.progressBarStyleSmall);
        android.widget.RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 
                LayoutParams.WRAP_CONTENT);
        layout.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(progressBar, layout);
        return progressBar;
    }

    private MNGVideoView createMediaView() {
        MNGVideoView vastMediaView = new MNGVideoView(getContext(), mMediaFile.getMediaUrl(), this);
        // Gives the video view an id so the control bar's ALIGN_BOTTOM rule can refer to it.
        vastMediaView.setId(1);
        RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 
                LayoutParams.MATCH_PARENT);
        layout.addRule(RelativeLayout.CENTER_IN_PARENT);
        RelativeLayout.LayoutParams layoutContainer = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 
                LayoutParams.WRAP_CONTENT);
        RelativeLayout videoContainer = new RelativeLayout(getContext());
        videoContainer.addView(vastMediaView, layout);
        layoutContainer.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(videoContainer,layoutContainer);
        return vastMediaView;
    }
    
    @Override
    public void videoError() {
        MNGDebugLog.d(TAG, "videoError");
        // Reports the failure with the VAST linear error code; mIsVideoCompleted stays false, so
        // no companion is shown later and destroy will still stop playback.
        mTrackingManager.makeVastTrackingHttpRequest(mVastConfig.getErrorTrackers(), MNGErrorCode.VAST_LINEAR_AD_ERROR, 
                mVastConfig.getProgress(), mMediaFile.getMediaUrl());
        removeView(mVideoConatiner);
        if (mVastListener != null) {
            mVastListener.onAdError(new Exception("videoError"));
        }
    }

    @Override
    public void videoCompleted() {
        MNGDebugLog.d(TAG, "videoCompleted");
        // Set before showCompanionAdView so that later orientation changes know to reshow a
        // companion.
        mIsVideoCompleted = true;
        mTrackingManager.makeVastTrackingHttpRequest(mVastConfig.getCompleteTrackers(), null, 
                mVastConfig.getProgress(), mMediaFile.getMediaUrl());
        removeView(mVideoConatiner);
        showCompanionAdView();
        if (mVastListener != null) {
            mVastListener.onAdCompleted();
        } 
    }

    @Override
    public void videoClicked() {
        
        MNGUtils.openUrl(mVastConfig.getClickThroughUrl(), mAdClickType, getContext());
        // Unlike the other playback trackers, this one passes the progress view's duration instead
        // of the configured progress.
        mTrackingManager.makeVastTrackingHttpRequest(mVastConfig.getClickTrackers(), null, 
                mProgressView.getDuration(), mMediaFile.getMediaUrl()); 
        if (mVastListener != null) {
            MNGDebugLog.d(TAG, "videoClicked");
            mVastListener.onAdClicked();
        }        
        
    }

    @Override
    public void videoPrepared() {
        MNGDebugLog.d(TAG, "videoPrepared");

        // Resumes from the position stored in the configuration before starting playback.
        mVastMediaView.seekTo(mVastConfig.getProgress());
        // Grabs the frame at the full duration on a background thread, so the fallback image is
        // ready when the video ends.
        getLastFrame(mMediaFile.getMediaUrl(), mVastMediaView.getDuration());
        mVastMediaView.start();
        mPlayPause.setPlaying(true);
        mTrackingManager.makeVastTrackingHttpRequest(mVastConfig.getImpressionTracker(), null, 
                mVastConfig.getProgress(), mMediaFile.getMediaUrl());
    }

    @Override
    public void videoPauseButton() {
        mVastMediaView.pause();
        mTrackingManager.makeVastTrackingHttpRequest(mVastConfig.getPauseTrackers(), null, 
                mVastConfig.getProgress(), mMediaFile.getMediaUrl());
    }

    @Override
    public void videoPlayButton() {
        mVastMediaView.start();
        mTrackingManager.makeVastTrackingHttpRequest(mVastConfig.getResumeTrackers(), null, 
                mVastConfig.getProgress(), mMediaFile.getMediaUrl());
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        // While the ad is hidden before completion, the spinner returns and the controls
        // disappear; videoPlay reverses this once playback runs again.
        if (visibility != View.VISIBLE && !mIsVideoCompleted) {
                mProgressBar.setVisibility(View.VISIBLE);
                mVideoContoller.setVisibility(View.GONE);
            }
        super.onVisibilityChanged(changedView, visibility);
    }
    
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // After completion, recomputes which companion matches the new orientation; each call
        // sends that companion's creative-view trackers again.
        if (mIsVideoCompleted) {
            showCompanionAdView();
        }
    }

    @Override
    public void videoPlay() {
        MNGDebugLog.d(TAG, "videoPlay");
        mProgressBar.setVisibility(View.GONE);
        mVideoContoller.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(String url) {
        MNGUtils.openUrl(url, mAdClickType, getContext());
        handleCompanionClickTracker();
        if (mVastListener != null) {
            MNGDebugLog.d(TAG, "Companion Ad clicked " + url);
            mVastListener.onAdCompanionClicked();
        }
    }

    /**
     * Picks the portrait companion if its view exists and is not GONE, otherwise the landscape
     * one; for example, after a rotation to landscape, showCompanionAdView has set the portrait
     * view to GONE, so the landscape configuration is used.
     */
    private void handleCompanionClickTracker() {
        MNGCompanionAdConfiguration companionAdConfiguration;
        if (mPortraitCompanionAdView != null && mPortraitCompanionAdView.getVisibility() != View.GONE) {
            companionAdConfiguration = mVastConfig.getPortraitVastCompanionAd();
        } else {
            companionAdConfiguration = mVastConfig.getLandscapeVastCompanionAd();
        }
        mTrackingManager.makeVastTrackingHttpRequest(companionAdConfiguration.getClickTrackers(), null, 
                mProgressView.getDuration(), mMediaFile.getMediaUrl());
    }
    
    /**
     * Returns true when a loaded companion for the current orientation is shown and its
     * creative-view trackers fired; otherwise shows the fallback view and returns false. Any
     * orientation other than landscape is treated as portrait.
     */
    private boolean showCompanionAdView() {
        if (getContext().getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            if (mLandscapeCompanionAdView != null) {
                mLandscapeCompanionAdView.setVisibility(View.GONE);
            }
            if (mPortraitCompanionAdView != null && mPortraitCompanionAdView.isLoaded()) {
                mFallBackView.setVisibility(View.GONE);
                mPortraitCompanionAdView.setVisibility(View.VISIBLE);
                List<MNGTracker> listTrackers = mVastConfig.getPortraitVastCompanionAd().getCreativeViewTrackers();
                mTrackingManager.makeVastTrackingHttpRequest(listTrackers, null, 
                        mProgressView.getDuration(), mMediaFile.getMediaUrl());
                return true;
            }
        } else {
            if (mPortraitCompanionAdView != null) {
                mPortraitCompanionAdView.setVisibility(View.GONE);
            }
            if (mLandscapeCompanionAdView != null && mLandscapeCompanionAdView.isLoaded()) {
                mFallBackView.setVisibility(View.GONE);
                mLandscapeCompanionAdView.setVisibility(View.VISIBLE);
                List<MNGTracker> listTrackers = mVastConfig.getLandscapeVastCompanionAd().getCreativeViewTrackers();
                mTrackingManager.makeVastTrackingHttpRequest(listTrackers, null, 
                        mProgressView.getDuration(), mMediaFile.getMediaUrl());
                return true;
            }
        }
        mFallBackView.setVisibility(View.VISIBLE);
        return false;
    }
    
    /**
     * Destroy and release all video and webview ressources
     */
    public void destroy() {
        // A completed or never-started video only needs its companions released; playback is
        // stopped only while it may still be running.
        if (!mIsVideoCompleted) {
            mVastMediaView.stopPlayback();
        }
        if (mPortraitCompanionAdView != null) {
            mPortraitCompanionAdView.destroy();
            mPortraitCompanionAdView = null;
        }
        if (mLandscapeCompanionAdView != null) {
            mLandscapeCompanionAdView.destroy();
            mLandscapeCompanionAdView = null;
        }
        // Close trackers fire on every destroy, whether the video completed, failed or was still
        // playing.
        mTrackingManager.makeVastTrackingHttpRequest(mVastConfig.getCloseTrackers(), null, 
                mVastConfig.getProgress(), mMediaFile.getMediaUrl());
        // Detaches this view from its parent so the host layout no longer holds it.
        if (this.getParent() != null && this.getParent() instanceof ViewGroup) {
            ((ViewGroup) this.getParent()).removeView(this);
        } 
    }
    
    @TargetApi(14)
    private void getLastFrame(final String url, final int time) {
        // Runs on a worker thread because setting a remote data source and decoding a frame can
        // block; failures are only logged, which leaves the fallback image empty.
        Thread getFrameThread = new Thread(new Runnable() {
            
            @Override
            public void run() {
                try {
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        retriever.setDataSource(url, new HashMap<String, String>()); 
                    } else {
                        retriever.setDataSource(url);
                    }
                    // time is in milliseconds, getFrameAtTime expects microseconds
                    final Bitmap bitmap = retriever.getFrameAtTime(time * 1000);
                    // The bitmap is handed to the UI thread through post, since views may only be
                    // changed on that thread.
                    mFallBackImageView.post(new Runnable() {
                        
                        @Override
                        public void run() {
                            mFallBackImageView.setImageBitmap(bitmap);
                        }
                    });
                    retriever.release();
                } catch (Exception ex) {
                    MNGDebugLog.e(TAG, ex.toString());
                }
            }
        });
        getFrameThread.start();
    }
}
