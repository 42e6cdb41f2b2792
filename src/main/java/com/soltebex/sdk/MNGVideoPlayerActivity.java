/*
 * A full-screen activity that plays the URL from the VIDEO_URL extra inside a closeable container
 * with a top-right close button. onCreate builds the view through getAdView. MNGVideoView reports
 * back through the listener methods here, which start playback once the video is prepared and
 * finish the activity on an error or on completion. The close button's listener also finishes the
 * activity. onDestroy stops a playing video and empties the container.
 */
package com.soltebex.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.RelativeLayout;

import com.soltebex.sdk.util.MNGAdClosePosition;
import com.soltebex.sdk.util.MNGDebugLog;
import com.soltebex.sdk.view.MNGCloseableContainer;

public class MNGVideoPlayerActivity extends Activity implements MNGVideoView.VideoViewListener {

    public static final String VIDEO_URL = "video_url";

    private MNGVideoView mVideoView;
    private MNGCloseableContainer mMNGClosebleContainer;

    private static final String TAG = MNGVideoPlayerActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before any content view is set, so this
        // runs before getAdView's result is attached.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // without intent extras there is nothing to play
        final Bundle bundle = getIntent().getExtras();
        // The check covers only missing extras; a bundle without VIDEO_URL still builds the view
        // and passes a null URL to MNGVideoView.
        if (bundle == null) {
            finish();
        }
        else {
            View view = getAdView();
            setContentView(view);
        }
    }

    /**
     * The MediaController is anchored to mVideoView and drives it, and the video fills the
     * container, centred. Each call creates new views and replaces both fields.
     */
    public View getAdView() {
        mMNGClosebleContainer = new MNGCloseableContainer(this, MNGAdClosePosition.TOPRIGHT);
        mVideoView = new MNGVideoView(this, getIntent().getStringExtra(VIDEO_URL), this);
        final MediaController mediaController = new MediaController(this);

        mediaController.setAnchorView(mVideoView);
        mediaController.setMediaPlayer(mVideoView);
        mVideoView.setMediaController(mediaController);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mMNGClosebleContainer.addView(mVideoView, layoutParams);
        mMNGClosebleContainer.setCloseButtonVisible(true);
        mMNGClosebleContainer.setOnCloseListener(new MNGCloseableContainer.CloseListener() {
            @Override
            public void onClose() {
                finish();
            }
        });
        return mMNGClosebleContainer;
    }

    @Override
    protected void onDestroy() {
        // Playback is stopped only if it is still running, and the container's children are
        // removed before the activity is destroyed.
        if (mVideoView != null && mVideoView.isPlaying()) {
            mVideoView.stopPlayback();
        }
        if (mMNGClosebleContainer != null) {
            mMNGClosebleContainer.removeAllViews();
        }
        super.onDestroy();
    }

    public void videoError() {
        MNGDebugLog.e(TAG, "Error: video can not be played.");
        finish();
    }

    public void videoCompleted() {
        finish();
    }

    public void videoClicked() {
        MNGDebugLog.d(TAG, "videoClicked.");
    }

    @Override
    public void videoPrepared() {
        mVideoView.start();
    }

    @Override
    public void videoPlay() {
        MNGDebugLog.e(TAG, "videoPlay.");
    }
}
