/*
 * Records microphone audio to an MPEG-4/AAC file for user-generated content, showing elapsed time
 * and a progress bar, then hands the file to a review screen. The record button passes a
 * permission check and then toggles between startRecording and stopRecording. startRecording
 * configures a MediaRecorder and posts a runnable on the shared handler that ticks once per second
 * until stopUpdates is set or the time limit calls stopRecording. stopRecording releases the
 * recorder and starts the review activity with the file path, while back navigation releases it
 * and clears the handler without any review. isRecording, mRecorder and the elapsed counters are
 * shared by all these paths and reset on each start.
 */
package obtavik.com.crowdradiocore.ui.activities;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import obtavik.com.crowdradiocore.Helper.viewHelper;
import obtavik.com.crowdradiocore.R;
import obtavik.com.helper.helper.FormatHelper;
import obtavik.com.helper.helper.PermissionHelper;
import obtavik.com.models.response.appstart.AppConfig;
import obtavik.com.sharedpreferences.ConfigSharedPreferenceManager;

import java.io.IOException;

public abstract class UgcRecordActivity extends UgcCreateFunctionsParentActivity {

    /**
     * Delay between progress ticks, in milliseconds as passed to Handler.postDelayed.
     */
    public static final long UPDATE_EVERY_SECOND = 1000;
    /**
     * Request code matched in onRequestPermissionsResult to resume the record action after the
     * permission dialog.
     */
    public static final int PERMISSION_REQUEST_CODE_MICROPHONE = 3512;

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * constructs the activity; the tick runnable runs there, and onBackPressed clears everything
     * queued on it.
     */
    protected final Handler handler = new Handler();

    /**
     * These views are nullable because the binding looks them up optionally, but the recording
     * methods use them without null checks, so layouts used with this class must contain them.
     */
    @Nullable
    @BindView(R.id.activity_ugc_create_audio_record_start_recording_textview)
    TextView startRecordingTextview;

    @Nullable
    @BindView(R.id.activity_ugc_create_audio_record_progress_elapsed_time)
    TextView elapsedTimeTextview;

    @Nullable
    @BindView(R.id.activity_ugc_create_audio_record_progress_container)
    View elapsedTimeProgressContainer;

    @Nullable
    @BindView(R.id.activity_ugc_create_audio_record_progress_view)
    View elapsedTimeProgressBar;

    @Nullable
    @BindView(R.id.activity_ugc_create_audio_record_progress_max_time)
    TextView maxRecordingTimeTextView;

    @Nullable
    @BindView(R.id.activity_ugc_create_audio_record_start_recording_button)
    ImageView recordButton;
    /**
     * Non-null only between startRecording and the stop or back path; stopRecording's null check
     * means it acts only once per recording.
     */
    protected MediaRecorder mRecorder = null;
    protected boolean isRecording = false;
    /**
     * Time limit checked by the tick; 60 unless the app config supplies a non-zero value in
     * onCreate.
     */
    protected int maxRecordingTimeInSeconds = 60;
    private int elapsedSeconds = 0;
    /**
     * Set by stopRecording so that a tick already queued on the handler returns without re-posting
     * itself; cleared on each start.
     */
    private boolean stopUpdates = false;
    /**
     * Chosen in startRecording and read in stopRecording to pick which review screen opens.
     */
    private boolean isMaeRecording = false;
    /**
     * Output path chosen at start and handed to the review screen as UGC_AUDIO_FILE_PATH.
     */
    private String audioFilePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppConfig appConfig = ConfigSharedPreferenceManager.getAppConfig(this);
        // A configured duration of 0 keeps the 60-second default.
        if (appConfig.getDefaultUGCMediaMaxDuration() != 0) {
            maxRecordingTimeInSeconds = appConfig.getDefaultUGCMediaMaxDuration();
        }
    }

    /**
     * Each call builds a new runnable that re-posts itself every second, so startRecording calls
     * it once per recording.
     */
    public Runnable updateUiEverySecond() {
        return new Runnable() {
            @Override
            public void run() {
                if (stopUpdates) {
                    return;
                }

                // With the default 60, ticks 1 to 60 raise the counter to 60, and the 61st tick,
                // about 61 seconds after start, stops the recording instead of counting.
                if (elapsedSeconds >= maxRecordingTimeInSeconds) {
                    stopRecording();
                } else {
                    elapsedSeconds++;
                    // Seconds are multiplied by 1000 before formatting, e.g. 15 becomes 15000.
                    String duration = FormatHelper.getDuration(elapsedSeconds * 1000);

                    elapsedTimeTextview.setText(duration);

                    int parentWidth = elapsedTimeProgressContainer.getWidth();
                    // Bar width is proportional to elapsed time: a 600 px container with a 60 s
                    // limit at 15 s gives round(10 × 15) = 150 px.
                    int progressWidth = Math.round(((float) parentWidth / (float) maxRecordingTimeInSeconds) * (float) elapsedSeconds);

                    // The new params assume the bar sits in a LinearLayout; its height stays
                    // match-parent.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(progressWidth, ViewGroup.LayoutParams.MATCH_PARENT);
                    elapsedTimeProgressBar.setLayoutParams(layoutParams);

                    // Re-posts this same instance, keeping the chain going until stopUpdates or
                    // the limit ends it.
                    handler.postDelayed(this, UPDATE_EVERY_SECOND);
                }
            }
        };
    }

    protected void startRecording(int mediaType) {
        // MEDIA_TYPE_INTERVIEW sends the finished file to the Mae review screen; any other value
        // sends it to the audio review screen.
        if (mediaType == MEDIA_TYPE_INTERVIEW) {
            isMaeRecording = true;
        } else {
            isMaeRecording = false;
        }
        findViewById(android.R.id.content).setBackgroundColor(getResources().getColor(R.color.ugc_record_audio_video_background));

        // State is reset before the recorder is built so that a repeat recording counts from zero.
        isRecording = true;
        stopUpdates = false;
        elapsedSeconds = 0;

        startRecordingTextview.setText(R.string.ugc_create_audio_stop_recording);
        startRecordingTextview.setTextColor(getResources().getColor(android.R.color.holo_red_dark));

        // The record button pulses while recording; the prepare-failure path clears the animation
        // again.
        Animation animationSet = AnimationUtils.loadAnimation(this, R.anim.pulsing_size_animation);
        recordButton.setAnimation(animationSet);

        // MediaRecorder requires this order: audio source, then output format, then encoder and
        // its settings, then output file, prepare and start.
        mRecorder = new MediaRecorder();
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mRecorder.setAudioSamplingRate(48000);
        mRecorder.setAudioChannels(1);
        // 128 / 2 * 1000 evaluates to 64000 bits per second for this mono 48 kHz stream.
        mRecorder.setAudioEncodingBitRate(128 / 2 * 1000);

        // The media type also chooses the output file through the parent's getOutputMediaFile.
        audioFilePath = getOutputMediaFile(mediaType, false).getPath();
        mRecorder.setOutputFile(audioFilePath);

        try {
            mRecorder.prepare();
        } catch (IOException e) {
            // On prepare failure the recorder is released and the text, colour and animation
            // revert, so the next press starts afresh; no tick is posted.
            Log.e("ObtaVik App", "prepare() failed");
            mRecorder.release();
            mRecorder = null;
            isRecording = false;
            startRecordingTextview.setText(R.string.ugc_create_audio_start_recording);
            startRecordingTextview.setTextColor(getResources().getColor(android.R.color.black));
            recordButton.clearAnimation();
            return;
        }

        mRecorder.start();

        // The first tick fires one second after recording starts.
        handler.postDelayed(updateUiEverySecond(), UPDATE_EVERY_SECOND);
    }

    @Override
    public void onBackPressed() {
        restartStreamPlayer();

        // Leaving by back stops and releases any recorder without opening a review screen.
        isRecording = false;
        if (mRecorder != null) {
            try {
                mRecorder.stop();
            } catch (RuntimeException exception) {
                // Nothing was recorded; the recorder is still released below.
            }
            mRecorder.release();
            mRecorder = null;
        }
        // The posted update runnable is a separate instance (and a subclass's countdown may be
        // queued), so clear everything queued on the handler
        handler.removeCallbacksAndMessages(null);

        super.onBackPressed();
    }

    /**
     * Does nothing when no recorder exists, so a second call after the time limit or a button
     * press is a no-op.
     */
    protected void stopRecording() {
        if (mRecorder != null) {
            // stop() throws a RuntimeException if nothing was recorded. It is ignored here so the
            // release, state reset and navigation still happen.
            try {
                mRecorder.stop();
            } catch (Exception exception) {
            }
            mRecorder.release();
            mRecorder = null;

            isRecording = false;
            // Keeps a tick already on the handler from updating the UI again.
            stopUpdates = true;

            startRecordingTextview.setText(R.string.ugc_create_audio_start_recording);
            startRecordingTextview.setTextColor(getResources().getColor(android.R.color.black));

            Intent reviewRecordingIntent;
            if (isMaeRecording) {
                reviewRecordingIntent = new Intent(this, UgcCreateMaeReviewActivity.class);
            } else {
                reviewRecordingIntent = new Intent(this, UgcCreateAudioReviewActivity.class);
            }
            // The review screen receives the file path, the upload request object and the paused
            // stream player state held by the parent.
            reviewRecordingIntent.putExtra("UGC_AUDIO_FILE_PATH", audioFilePath);
            reviewRecordingIntent.putExtra("UGC_AUDIO_CREATE_REQUEST", ugcObjectUploadRequest);
            reviewRecordingIntent.putExtra("UGC_AUDIO_PAUSED_STREAM_PLAYER", pausedStreamPlayer);
            startActivity(reviewRecordingIntent);

            // Finishing removes the recorder from the back stack, so leaving the review screen
            // does not return here.
            finish();
        }
    }

    @Optional
    @OnClick(R.id.activity_ugc_create_audio_record_start_recording_button)
    public void startRecordingButton() {
        // All three permissions must be held; otherwise the system dialog is shown and its outcome
        // arrives in onRequestPermissionsResult.
        String[] permissions = new String[]{
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };

        if (PermissionHelper.hasPermission(this, permissions)) {
            recordingButtonafterPermission();
        } else {
            PermissionHelper.requestPermission(this, permissions, PERMISSION_REQUEST_CODE_MICROPHONE);
        }
    }

    /**
     * The same button toggles: it stops an active recording, otherwise it starts one with media
     * type MEDIA_TYPE_AUDIO.
     */
    private void recordingButtonafterPermission() {
        if (isRecording) {
            stopRecording();
        } else {
            startRecording(MEDIA_TYPE_AUDIO);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case PERMISSION_REQUEST_CODE_MICROPHONE: {
                // Counts granted entries: for three requested permissions with two granted, count
                // is 2, which is not equal to 3, so the activity finishes.
                int count = 0;
                for (int result : grantResults) {
                    if (result == PackageManager.PERMISSION_GRANTED) {
                        count++;
                    }
                }

                // If request is cancelled, the result arrays are empty.
                if ((grantResults.length > 0) && (grantResults.length == count)) {
                    recordingButtonafterPermission();
                } else {
                    // Any denial closes the recording screen instead of asking again.
                    finish();
                }
                return;
            }
        }
    }

    @Optional
    @OnClick(R.id.activity_ugc_create_audio_record_close)
    public void closeActivity() {
        // A running recording needs confirmation first; the dialog listener runs the same back
        // path and then a slide-down exit transition.
        if (isRecording) {
            viewHelper.showDialog(this,
                    getString(R.string.general_attention),
                    getString(R.string.ugc_create_dialog_audio_is_not_send),
                    getString(android.R.string.cancel),
                    null,
                    getString(android.R.string.yes),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            UgcRecordActivity.this.onBackPressed();
                            UgcRecordActivity.this.overridePendingTransition(android.R.anim.fade_in, R.anim.push_out_to_bottom);
                        }
                    }, null,
                    true);
        } else {
            onBackPressed();
        }
    }
}
