/*
 * Overlays play, forward and backward buttons and a seek bar on a VideoView that is handed in
 * through setVideo. One Handler runs two jobs: seekbarUpdater copies the playback position into
 * the seek bar, and showHideRunnable fades the whole overlay to alpha 0 after controlsVisibleTime
 * ms. Button presses, seek-bar drags and pausing cancel or re-arm that fade. Shown and hidden are
 * expressed through alpha, not View visibility, and isVisible reads alpha back. setVideo must run
 * before the seek bar is dragged, because the drag listener calls videoView directly.
 */
package obtavik.com.crowdradiocore.ui.custom;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import obtavik.com.crowdradiocore.Helper.viewHelper;
import obtavik.com.crowdradiocore.R;

public class CAMediaControls extends LinearLayout {

    @BindView(R.id.imageview_play_button)
    ImageButton playButton;

    @BindView(R.id.imageview_forward_button)
    ImageButton forwardButton;

    @BindView(R.id.imageview_backward_button)
    ImageButton backwardButton;

    @BindView(R.id.ca_mediacontrols_seekbar)
    AppCompatSeekBar seekBar;

    private Handler seekbarHandler;
    /**
     * Milliseconds jumped per forward or backward press; at 4500 ms a forward press seeks to 5500.
     */
    private int seekAmount = 1000;
    private int animationDuration = 1000;
    /**
     * Milliseconds the controls stay opaque before showHideRunnable fades them.
     */
    private int controlsVisibleTime = 3000;

    /**
     * seekbar updater
     */
    private Runnable seekbarUpdater = new Runnable() {
        @Override
        public void run() {
            // Max is reset on every tick to the duration, so progress and the value later passed
            // to seekTo share millisecond units.
            seekBar.setMax(videoView.getDuration());
            seekBar.setProgress(videoView.getCurrentPosition());
            // Reposts itself every 50 ms. The removeCallbacks calls made while dragging or on
            // detach stop it.
            seekbarHandler.postDelayed(seekbarUpdater, 50);
        }
    };

    private VideoView videoView;

    /**
     * Inflates the layout into this view and binds before setup, because setup uses seekBar and
     * the buttons.
     */
    public CAMediaControls(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = inflate(context, R.layout.ca_media_controls, this);
        ButterKnife.bind(view, this);
        setup();
    }

    private void setup() {
        setupVariables();
        setupListener();
        setupButtonFeedback();
    }

    private void setupVariables() {
        seekbarHandler = new Handler();
    }

    private void setupListener() {
        setSeekbarListener();
    }

    /**
     * The play button gets no feedback here; playButtonPressed swaps its image.
     */
    private void setupButtonFeedback() {
        viewHelper.setButtonFeedback(getContext(), backwardButton);
        viewHelper.setButtonFeedback(getContext(), forwardButton);
    }

    private void setSeekbarListener() {
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Stops the updater so it does not move the thumb under the finger, and cancels
                // the fade so the controls stay visible during the drag.
                seekbarHandler.removeCallbacks(seekbarUpdater);
                seekbarHandler.removeCallbacks(showHideRunnable);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks to where the thumb was released and restarts polling. The fade is re-armed
                // only while playing, so a paused video keeps its controls.
                videoView.seekTo(seekBar.getProgress());
                seekbarHandler.post(seekbarUpdater);
                if(videoView.isPlaying()) {
                    seekbarHandler.postDelayed(showHideRunnable, controlsVisibleTime);
                }
            }
        });
    }

    @OnClick(R.id.imageview_play_button)
    public void playButtonPressed(View _view) {
        if(videoView != null) {
            if (videoView.isPlaying()) {
                videoView.pause();
                // setVisibility(true) posts a fade, and the removeCallbacks on the next line
                // cancels it. This order keeps the controls on screen while paused.
                setVisibility(true);
                seekbarHandler.removeCallbacks(showHideRunnable);
            } else {
                videoView.start();
                seekbarHandler.postDelayed(showHideRunnable, controlsVisibleTime);
            }
        }
        // The icon is chosen from the state after the toggle: playing shows pause, while paused or
        // a null videoView shows play.
        if(videoView != null && videoView.isPlaying()) {
            playButton.setImageResource(R.drawable.ic_streampl_pause_button);
        }
        else {
            playButton.setImageResource(R.drawable.ic_streampl_play_button);
        }
    }

    @OnClick(R.id.imageview_forward_button)
    public void forwardButtonPressed(View _view) {
        // Each press pushes the hide time back by a full controlsVisibleTime.
        refreshShowHideCounter();
        if(videoView != null) {
            videoView.seekTo(videoView.getCurrentPosition() + seekAmount);
        }
    }

    @OnClick(R.id.imageview_backward_button)
    public void backwardButtonPressed(View _view) {
        refreshShowHideCounter();
        if(videoView != null)
        {
            // Clamps at the start: at 600 ms with seekAmount 1000 it seeks to 0, not -400.
            if(videoView.getCurrentPosition() < seekAmount)
            {
                videoView.seekTo(0);
            }
            else {
                videoView.seekTo(videoView.getCurrentPosition() - seekAmount);
            }
        }
    }

    /**
     * Removes any pending fade before posting, so repeated presses restart one countdown rather
     * than queueing several.
     */
    private void refreshShowHideCounter() {
        seekbarHandler.removeCallbacks(showHideRunnable);
        if (videoView != null && videoView.isPlaying()) {
            seekbarHandler.postDelayed(showHideRunnable, controlsVisibleTime);
        }
    }

    /**
     * Starts polling at once and arms the first fade for the new video.
     */
    public void setVideo(VideoView _videoView) {
        videoView = _videoView;
        seekbarHandler.post(seekbarUpdater);
        seekbarHandler.postDelayed(showHideRunnable, controlsVisibleTime);
    }

    private Runnable showHideRunnable = new Runnable() {
        @Override
        public void run() {
            // Only alpha is animated, so the view stays laid out and still receives touches while
            // transparent.
            CAMediaControls.this.animate().alpha(0f).setDuration(animationDuration);
        }
    };

    /**
     * Takes a boolean, separate from View.setVisibility(int). Showing re-arms the fade; hiding
     * leaves any pending fade in the queue.
     */
    public void setVisibility(boolean isVisible) {
        if(isVisible) {
            CAMediaControls.this.animate().alpha(1f).setDuration(animationDuration);
            seekbarHandler.postDelayed(showHideRunnable, controlsVisibleTime);
        }
        else {
            CAMediaControls.this.animate().alpha(0f).setDuration(animationDuration);
        }
    }

    public boolean isVisible() {
        // Stays true during a fade-out until alpha actually reaches 0.
        return CAMediaControls.this.getAlpha() > 0f;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (videoView != null) {
            // Removing before posting keeps a re-attach from starting a second polling loop.
            seekbarHandler.removeCallbacks(seekbarUpdater);
            seekbarHandler.post(seekbarUpdater);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops polling once off screen; a pending fade is left queued.
        seekbarHandler.removeCallbacks(seekbarUpdater);
        super.onDetachedFromWindow();
    }
}
