/*
 * Asks, before recording, whether the upload is an interview, and then forwards to the matching
 * recording activity. onCreate pauses the radio stream and builds the upload request from intent
 * extras. When the app config isn't MAE it skips the question and starts audio or video recording
 * at once. Each forward passes on the request and the paused flag, then finishes this screen.
 */
package obtavik.com.crowdradiocore.ui.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import obtavik.com.crowdradiocore.R;
import obtavik.com.models.request.UgcObjectUploadRequest;
import obtavik.com.models.response.ugc.UgcType;
import obtavik.com.sharedpreferences.ConfigSharedPreferenceManager;

public class UgcCreateMaeQuestionActivity extends UgcCreateFunctionsParentActivity {

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Runs before any forward, so pausedStreamPlayer is already decided when it is put into the
    // next intent.
    checkAndPauseStreamService();

    // A missing extra gives 0 for both ids.
    int taskId = getIntent().getIntExtra(UGC_CREATE_TASK_ID, 0);
    int typeId = getIntent().getIntExtra(UGC_CREATE_TYPE_ID, 0);
    // If the extra is absent this is null. On the non-MAE path a null type matches neither branch
    // and the throw at the end of startRecordingWithoutInterview is reached.
    ugcType = (UgcType.UgcTypes) getIntent().getSerializableExtra(UGC_CREATE_TYPE_ENUM);
    ugcObjectUploadRequest = new UgcObjectUploadRequest(ConfigSharedPreferenceManager.getApiKey(this),
        taskId, typeId, ugcType);
    // On this path no layout is set and the activity finishes right after starting the next one.
    if (!ConfigSharedPreferenceManager.getAppConfig(this).isMAE()) {
      // Without MAE the interview question is not asked: go straight to recording.
      startRecordingWithoutInterview();
    } else {
      setContentView(R.layout.activity_ugc_mae_question);
      ButterKnife.bind(this);
      this.findViewById(android.R.id.content)
          .setBackgroundColor(Color.parseColor(
              ConfigSharedPreferenceManager.getBranding(this).getPrimaryColor()));

      if (getIntent() == null) {
        finish();
      }
    }
  }

  /**
   * The stream resumes only if it was paused on entry to the flow.
   */
  @Override public void onBackPressed() {
    restartStreamPlayer();
    super.onBackPressed();
  }

  /**
   * The desired ugc type for this activity
   */
  private UgcType.UgcTypes ugcType;

  private void startRecordingWithoutInterview() {
    // Depending on the parameter start a new activity with the content to
    // create
    Intent startContentRecordingIntent;
    // Only audio and video are accepted. Audio goes to the audio recorder and video to the video
    // screen; any other type throws.
    if (ugcType == UgcType.UgcTypes.audio) {
      // Open audio activity
      startContentRecordingIntent = new Intent(this, UgcCreateAudioRecordActivity.class);
    } else if (ugcType == UgcType.UgcTypes.video) {
      // Open video-create activity
      startContentRecordingIntent = new Intent(this, UgcCreateVideoActivity.class);
    } else {
      throw new IllegalStateException("MAE is only for video or audio. No other types are allowed here.");
    }
    // The request and the paused flag travel on, so the next screen can resume the radio when the
    // flow ends.
    startContentRecordingIntent.putExtra(UGC_AUDIO_CREATE_REQUEST, ugcObjectUploadRequest);
    startContentRecordingIntent.putExtra(UGC_AUDIO_PAUSED_STREAM_PLAYER, pausedStreamPlayer);
    startActivity(startContentRecordingIntent);
    finish();
  }

  @OnClick(R.id.activity_ugc_mae_question_not_an_interview)
  public void notAnInterview() {
    // Not an interview: go straight to recording.
    startRecordingWithoutInterview();
  }

  /**
   * The interview path always records with the MAE recording screen, whatever the ugc type.
   */
  @OnClick(R.id.activity_ugc_mae_question_yes_is_an_interview)
  public void isAnInterview() {
    // Continue with the interview recording
    Intent startMaeRecordingIntent = new Intent(this, UgcCreateMaeRecordingActivity.class);
    startMaeRecordingIntent.putExtra(UGC_AUDIO_CREATE_REQUEST, ugcObjectUploadRequest);
    startMaeRecordingIntent.putExtra(UGC_AUDIO_PAUSED_STREAM_PLAYER, pausedStreamPlayer);
    startActivity(startMaeRecordingIntent);
    finish();
  }

  /**
   * Close shares the back path, so the stream is restarted here too.
   */
  @OnClick(R.id.activity_ugc_mae_question_close)
  public void closeActivity() {
    onBackPressed();
  }
}
