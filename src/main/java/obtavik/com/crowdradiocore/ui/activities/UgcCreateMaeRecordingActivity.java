/*
 * Records a timed interview after a short countdown, using the recording logic it inherits.
 * onCreate reads the upload request and the paused flag from the intent and shows the prepare
 * layout. A tap, or a repeat extra, checks permissions and then swaps in the recording layout. A
 * handler countdown then starts recording. Pressing the same button while recording stops it, and
 * a permission denial finishes the activity.
 */
package obtavik.com.crowdradiocore.ui.activities;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import obtavik.com.crowdradiocore.R;
import obtavik.com.helper.helper.PermissionHelper;
import obtavik.com.models.request.UgcObjectUploadRequest;
import obtavik.com.sharedpreferences.ConfigSharedPreferenceManager;

public class UgcCreateMaeRecordingActivity extends UgcRecordActivity {

    /**
     * Counts down from 3 and is decremented once per second by the countdown runnable.
     */
    private int countdownSeconds = 3;
    /**
     * Set while the countdown runs, so further taps before recording starts are ignored.
     */
    private boolean countdownActive = false;
    private AnimationSet animationSet;
    /**
     * Nullable and Optional, because both bindings also run against the prepare layout, where
     * these views may be absent.
     */
    @Nullable @BindView(R.id.activity_ugc_mae_record_overlay) View overlay;
    @Nullable @BindView(R.id.activity_ugc_mae_record_countdown) TextView countdown;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ugc_mae_recording_prepare);
        ButterKnife.bind(this);
        if (getIntent() == null) {
            finish();
        } else {
            // Caps the interview at 60 seconds through the inherited field.
            this.maxRecordingTimeInSeconds = 60;
            this.findViewById(android.R.id.content)
                    .setBackgroundColor(Color.parseColor(
                            ConfigSharedPreferenceManager.getBranding(this).getPrimaryColor()));
            this.ugcObjectUploadRequest =
                    (UgcObjectUploadRequest) getIntent().getSerializableExtra(
                            UgcCreateFunctionsParentActivity.UGC_AUDIO_CREATE_REQUEST);
            this.pausedStreamPlayer = getIntent().getBooleanExtra(UGC_AUDIO_PAUSED_STREAM_PLAYER, false);
            // With this extra set the countdown starts at once, with no tap needed.
            boolean isRepeat = getIntent().getBooleanExtra("UGC_MAE_REPEAT", false);

            // the text animation
            setupTextAnimation();

            if (isRepeat) {
                startRecordingButton();
            }
        }
    }

    private void setupTextAnimation() {
        // Shrinks the text to 80 percent over one second and runs once. Together with the fade to
        // 25 percent alpha, this animates each countdown number.
        Animation sizeScaleAnimation = new ScaleAnimation(1.00f, 0.80f, 1.00f, 0.80f, 0.5f, 1.0f);
        sizeScaleAnimation.setDuration(1000);
        sizeScaleAnimation.setRepeatCount(0);

        Animation alphaFadeAnimation = new AlphaAnimation(1.00f, 0.25f);
        alphaFadeAnimation.setDuration(1000);
        alphaFadeAnimation.setRepeatCount(0);

        // With true, the scale and the fade share one interpolator.
        animationSet = new AnimationSet(true);
        animationSet.addAnimation(sizeScaleAnimation);
        animationSet.addAnimation(alphaFadeAnimation);
    }

    @Optional @OnClick(R.id.activity_ugc_mae_record_recording_button) @Override
    public void startRecordingButton() {
        // All three permissions are required.
        String[] permissions = {
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        // Missing permissions trigger a request. onRequestPermissionsResult then calls this method
        // again, so the user doesn't have to tap twice.
        if (!PermissionHelper.hasPermission(this, permissions)) {
            PermissionHelper.requestPermission(this, permissions, PermissionHelper.PERMISSION_REQUEST_CODE_RECORD_AUDIO);
        }

        // Start recording. Check for permissions first
        else if (isRecording) {
            // The same button works as stop while a recording runs.
            stopRecording();
        } else if (!countdownActive) {
            countdownActive = true;
            // Switching layout means binding again, so overlay and countdown point at the new
            // layout's views.
            setContentView(R.layout.activity_ugc_mae_recording_recording);
            ButterKnife.bind(this);
            // First run is immediate and shows 3. The next runs show 2 and then 1, one second
            // apart. At 3 s the count is 0, so the overlay hides and recording starts.
            handler.postDelayed(new Runnable() {
                @Override public void run() {
                    if (countdownSeconds <= 0) {
                        countdownActive = false;
                        overlay.setVisibility(View.GONE);
                        startRecording(MEDIA_TYPE_INTERVIEW);
                    } else {
                        handler.postDelayed(this, 1000);
                        countdown.startAnimation(animationSet);
                        // The text is set after the animation starts. The count is decremented
                        // after it is shown, so the sequence reads 3, 2, 1.
                        countdown.setText("" + countdownSeconds);
                        countdownSeconds--;
                    }
                }
            }, 0);
        }
    }

    @Override public void onRequestPermissionsResult(int requestCode,
                                                     @NonNull String[] permissions,
                                                     @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        int grantetResults = 0;
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_GRANTED) {
                grantetResults++;
            }
        }

        switch (requestCode) {
            case PermissionHelper.PERMISSION_REQUEST_CODE_RECORD_AUDIO:
                // Every result has to be granted. An empty result, as from a cancelled dialog, or
                // any single denial closes the screen.
                if (grantResults.length > 0 && grantResults.length == grantetResults) {
                    startRecordingButton();
                } else {
                    finish();
                }
                break;
        }
    }

    @Optional @OnClick(R.id.activity_ugc_mae_record_close) @Override public void closeActivity() {
        // as back: a running countdown ended, the recorder stopped and released, the radio resumed
        this.onBackPressed();
    }
}
