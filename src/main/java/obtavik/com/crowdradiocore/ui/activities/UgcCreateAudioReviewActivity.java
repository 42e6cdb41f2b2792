package obtavik.com.crowdradiocore.ui.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import obtavik.com.crowdradiocore.Helper.viewHelper;
import obtavik.com.crowdradiocore.R;
import obtavik.com.crowdradiocore.ui.custom.AudioScrobblerView;
import obtavik.com.crowdradiocore.ui.custom.UgcAudioScrobblerView;
import obtavik.com.helper.helper.FormatHelper;
import obtavik.com.models.request.MetaDataFile;
import obtavik.com.models.request.UgcObjectUploadRequest;

import java.io.File;
import java.io.IOException;

/**
 * Review step of an audio post: plays the recording at UGC_AUDIO_FILE_PATH with its progress and
 * scrobbler. Repeat records again; use puts the file and its duration into the request and goes
 * on to the text step.
 */
public class UgcCreateAudioReviewActivity extends UgcCreateFunctionsParentActivity {

    @BindView(R.id.activity_ugc_create_audio_record_start_playing)
    ImageView startStopPlayButton;
    @BindView(R.id.activity_ugc_create_audio_review_progress_container)
    View elapsedTimeProgressContainer;
    @BindView(R.id.activity_ugc_create_audio_review_progress_view)
    View elapsedTimeProgressBar;
    @BindView(R.id.activity_ugc_create_audio_review_progress_entire_play_time)
    TextView entirePlayTimeView;
    @BindView(R.id.activity_ugc_create_audio_review_audio_scrobbler)
    UgcAudioScrobblerView audioScrobbler;

    /**
     * Made on the main thread, so the progress runnable runs there and may touch views.
     */
    private final Handler handler = new Handler();
    private MediaPlayer mediaPlayer;
    private String audioFilePath;
    private int durationInMilis;
    /**
     * Set by the scrobbler; while it is true, the timed updates leave the bar to the drag.
     */
    private boolean isDragging = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ugc_create_audio_review);
        ButterKnife.bind(this);

        ugcObjectUploadRequest = (UgcObjectUploadRequest) getIntent().getSerializableExtra(UGC_AUDIO_CREATE_REQUEST);
        audioFilePath = getIntent().getStringExtra(UGC_AUDIO_FILE_PATH);
        pausedStreamPlayer = getIntent().getBooleanExtra(UGC_AUDIO_PAUSED_STREAM_PLAYER, false);

        setupPlayer();
        setupScrobbler();
    }

    @Override
    protected void onDestroy() {
        // Pending ticks go first, because the runnable reads the position of the player released
        // next.
        handler.removeCallbacksAndMessages(null);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back drops the post, so the stream player is restarted here; the repeat and use paths
        // pass pausedStreamPlayer on instead.
        restartStreamPlayer();
        super.onBackPressed();
    }

    private void setupPlayer() {
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(audioFilePath);
            // prepare() is synchronous, so the duration read below is known once it returns.
            mediaPlayer.prepare();
        } catch (IOException e) {
            Log.e("ObtaVik App", "prepare() failed");
        }
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Ticking stops and the bar is drawn full, as the last tick may have come up to a
                // second before the end.
                handler.removeCallbacksAndMessages(null);
                startStopPlayButton.setImageResource(R.drawable.ic_play_quicknavibutton);
                updateProgress(durationInMilis);
            }
        });

        durationInMilis = mediaPlayer.getDuration();
        entirePlayTimeView.setText(FormatHelper.getDuration(durationInMilis));
    }

    private void setupScrobbler() {
        // The scrobbler maps a drag to milliseconds through the overall time; it stays hidden
        // until the first play.
        audioScrobbler.setOverallTime(durationInMilis);
        audioScrobbler.setVisibility(View.INVISIBLE);
        // The container's width is known only after layout.
        elapsedTimeProgressContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener stays registered, so any later layout change updates the width too.
                audioScrobbler.setViewWidth(elapsedTimeProgressContainer.getWidth());
            }
        });
        // A drag moves the bar, its end seeks to the dragged position.
        audioScrobbler.setTouchCallback(new AudioScrobblerView.AudioScrobblerInterface() {
            @Override
            public void isDragging(boolean draggingIsEnabled, boolean isDragging, int movedProgressMilis) {
                UgcCreateAudioReviewActivity.this.isDragging = isDragging;
                if (!isDragging) {
                    // Seeking happens once, when the drag ends, not on every move.
                    mediaPlayer.seekTo(movedProgressMilis);
                }
            }

            @Override
            public void updateProgressView(LinearLayout.LayoutParams lp) {
                elapsedTimeProgressBar.setLayoutParams(lp);
            }
        });
    }

    private Runnable updateUiEverySecond = new Runnable() {
        @Override
        public void run() {
            // While dragging, only the drawing is skipped; the runnable keeps rescheduling, so
            // updates resume after the drag.
            if (!isDragging) {
                updateProgress(mediaPlayer.getCurrentPosition());
            }
            // Reposts itself; the chain ends only through removeCallbacksAndMessages on pause,
            // completion or destroy.
            handler.postDelayed(this, UgcRecordActivity.UPDATE_EVERY_SECOND);
        }
    };

    /**
     * Example: a 600 px container, 120000 ms in all and 30000 ms played give a 150 px bar.
     */
    private void updateProgress(int positionInMilis) {
        // Float division first keeps a small ratio from becoming 0; a zero or negative duration
        // draws no bar.
        int progressWidth = durationInMilis > 0 ? Math.round((float) elapsedTimeProgressContainer.getWidth() / durationInMilis * positionInMilis) : 0;
        elapsedTimeProgressBar.setLayoutParams(new LinearLayout.LayoutParams(progressWidth, LinearLayout.LayoutParams.MATCH_PARENT));
        // The scrobbler gets the same position and width, so it stays at the end of the bar.
        audioScrobbler.updateProgress(this, positionInMilis, progressWidth);
    }

    @OnClick(R.id.activity_ugc_create_audio_record_start_playing)
    public void startPlayingButton() {
        // Toggles play and pause; pausing also stops the ticking.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            handler.removeCallbacksAndMessages(null);
            startStopPlayButton.setImageResource(R.drawable.ic_play_quicknavibutton);
        } else {
            mediaPlayer.start();
            audioScrobbler.setVisibility(View.VISIBLE);
            startStopPlayButton.setImageResource(R.drawable.ic_pause_button);
            // Posted without delay, so the first update comes at once and then one every
            // UPDATE_EVERY_SECOND.
            handler.post(updateUiEverySecond);
        }
    }

    @OnClick(R.id.activity_ugc_create_audio_review_repeat_button)
    public void repeatRecordProcess() {
        // Records again with the same request; this review finishes, so it does not stay beneath
        // the recorder.
        Intent recordIntent = new Intent(this, UgcCreateAudioRecordActivity.class);
        recordIntent.putExtra(UGC_AUDIO_CREATE_REQUEST, ugcObjectUploadRequest);
        recordIntent.putExtra(UGC_AUDIO_PAUSED_STREAM_PLAYER, pausedStreamPlayer);
        startActivity(recordIntent);
        finish();
    }

    @OnClick(R.id.activity_ugc_create_audio_review_use_button)
    public void useRecording() {
        // The duration is in milliseconds; an existing meta data object is kept and only its
        // duration set.
        ugcObjectUploadRequest.setMediaFile(new File(audioFilePath));
        if (ugcObjectUploadRequest.getMetaMediaFile() == null) {
            ugcObjectUploadRequest.setMetaMediaFile(new MetaDataFile());
        }
        ugcObjectUploadRequest.getMetaMediaFile().setDuration(durationInMilis);

        Intent textIntent = new Intent(this, UgcCreateTextActivity.class);
        // Sent as UGC_FINISH_MEDIA, which makes the text step use this request instead of building
        // a new one.
        textIntent.putExtra(UgcCreateTextActivity.UGC_FINISH_MEDIA, ugcObjectUploadRequest);
        textIntent.putExtra(UGC_AUDIO_PAUSED_STREAM_PLAYER, pausedStreamPlayer);
        startActivity(textIntent);
        finish();
    }

    /**
     * Bound as a touch listener, so it runs for every event of a touch: it consumes them all and
     * asks once whether to leave without sending.
     */
    @OnTouch(R.id.activity_ugc_create_audio_review_close)
    public boolean closeActivity() {
        if (dialog == null || !dialog.isShowing()) {
            dialog = viewHelper.showDialog(this, getString(R.string.general_attention), getString(R.string.ugc_create_dialog_audio_is_not_send), getString(android.R.string.cancel), null, getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // OK leaves through onBackPressed, so the stream player is restarted as it
                    // would be by a back press.
                    onBackPressed();
                    overridePendingTransition(android.R.anim.fade_in, R.anim.push_out_to_bottom);
                }
            }, null, true);
        }
        return true;
    }
}
