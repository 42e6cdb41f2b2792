package com.soltebex.sdk.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.soltebex.sdk.MNGVideoView;
import com.soltebex.sdk.vast.util.MNGVastConfiguration;

/**
 * The VAST video's progress bar and seconds left. While the video plays it hands the position to
 * the configuration, which sends the trackers due: start, quartiles, mid-point and progress events.
 */
public class MNGDeterminateProgress extends LinearLayout {

    /**
     * Four polls a second. Trackers are checked only on a poll, so one can fire up to 250 ms after
     * its moment.
     */
    private static final int POLL_INTERVAL_MS = 250;

    private final MNGVideoView mVideoView;
    private final MNGVastConfiguration mVastConfiguration;
    private final MNGPlayPauseButton mPlayPauseButton;
    private final ProgressBar mProgressBar;
    private final TextView mTimeLeft;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private int mDuration;

    /**
     * Runs on the main looper from attach to detach. It reschedules itself even while paused, so
     * playback that resumes is picked up without a restart.
     */
    private final Runnable mPoll = new Runnable() {
        @Override
        public void run() {
            if (mVideoView.isPlaying()) {
                onProgress(mVideoView.getCurrentPosition());
            }
            mHandler.postDelayed(this, POLL_INTERVAL_MS);
        }
    };

    /**
     * @param duration the video's length in ms, or -1 to take the player's
     */
    public MNGDeterminateProgress(Context context, MNGVideoView videoView, MNGVastConfiguration vastConfiguration,
                                  int duration, MNGPlayPauseButton playPauseButton) {
        super(context);
        mVideoView = videoView;
        mVastConfiguration = vastConfiguration;
        mPlayPauseButton = playPauseButton;
        mDuration = duration;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // Progress is kept in thousandths of the duration, whatever the video's length.
        mProgressBar.setMax(1000);
        addView(mProgressBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mTimeLeft = new TextView(context);
        mTimeLeft.setTextColor(Color.WHITE);
        mTimeLeft.setPadding(10, 0, 0, 0);
        addView(mTimeLeft, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * The video's length in ms (once known), used as the play-head of click and companion trackers.
     */
    public Integer getDuration() {
        // A duration of -1 or 0 given at construction is replaced by the player's once the player
        // reports a positive one. Until then it stays as given.
        if (mDuration <= 0 && mVideoView.getDuration() > 0) {
            mDuration = mVideoView.getDuration();
        }
        return mDuration;
    }

    void onProgress(int position) {
        int duration = getDuration();
        // The position is handed over before checkTrackers, so the check sees the current one.
        // Both run even while the duration is unknown.
        mVastConfiguration.setProgress(position);
        // Any reported progress means the video plays, so the button shows "Pause" even if
        // playback was started elsewhere.
        mPlayPauseButton.setPlaying(true);
        if (duration > 0) {
            // The long product keeps long videos from overflowing int: 30000 ms of 120000 ms gives
            // 250.
            mProgressBar.setProgress((int) (1000L * position / duration));
            // Rounds seconds up and clamps at 0: 90000 ms left shows 90, 1 ms left shows 1, and a
            // position past the end shows 0.
            mTimeLeft.setText(String.valueOf(Math.max(0, (duration - position + 999) / 1000)));
        }
        mVastConfiguration.checkTrackers();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mHandler.post(mPoll);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the loop; otherwise the main handler would keep this view and poll a detached
        // player.
        mHandler.removeCallbacks(mPoll);
        super.onDetachedFromWindow();
    }
}
