/*
 * Reviews a finished recording, then either reopens the recording screen for a retake or attaches
 * the recorded file to the upload request and moves on to the audio or video screen that matches
 * the request's type. The request, the file path and the paused-player flag arrive as intent
 * extras and are forwarded, so the next screen keeps the same request.
 */
package obtavik.com.crowdradiocore.ui.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import obtavik.com.crowdradiocore.Helper.viewHelper;
import obtavik.com.crowdradiocore.R;
import obtavik.com.models.request.UgcObjectUploadRequest;
import obtavik.com.models.response.ugc.UgcType;
import obtavik.com.sharedpreferences.ConfigSharedPreferenceManager;

import java.io.File;

public class UgcCreateMaeReviewActivity extends UgcCreateFunctionsParentActivity {
	/**
	 * This extra key is set to true on the intent that reopens the recording screen from
	 * repeatRecordProcess.
	 */
	public final static String UGC_MAE_REPEAT = "UGC_MAE_REPEAT";
	private String audioFilePath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ugc_mae_recording_review);
		ButterKnife.bind(this);
		if (getIntent() == null) {
			finish();
		} else {
			// The background takes the branding primary color. Color.parseColor throws
			// IllegalArgumentException if the stored string cannot be parsed as a color.
			findViewById(android.R.id.content).setBackgroundColor(Color.parseColor(ConfigSharedPreferenceManager.getBranding(this).getPrimaryColor()));
			ugcObjectUploadRequest = (UgcObjectUploadRequest) getIntent().getSerializableExtra("UGC_AUDIO_CREATE_REQUEST");
			audioFilePath = getIntent().getStringExtra("UGC_AUDIO_FILE_PATH");
			// The flag defaults to false when the extra is absent.
			pausedStreamPlayer = getIntent().getBooleanExtra("UGC_AUDIO_PAUSED_STREAM_PLAYER", false);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// The restart comes before super, so the player resumes even though the activity then
		// finishes.
		restartStreamPlayer();
		super.onBackPressed();
	}

	@OnClick(R.id.activity_ugc_mae_review_repeat_button)
	public void repeatRecordProcess() {
		Intent startMaeRecordingIntent = new Intent(this, UgcCreateMaeRecordingActivity.class);
		startMaeRecordingIntent.putExtra("UGC_AUDIO_CREATE_REQUEST", ugcObjectUploadRequest);
		startMaeRecordingIntent.putExtra("UGC_AUDIO_PAUSED_STREAM_PLAYER", pausedStreamPlayer);
		startMaeRecordingIntent.putExtra(UGC_MAE_REPEAT, true);
		startActivity(startMaeRecordingIntent);
		// Finishing keeps this review screen from staying on the back stack beneath the new
		// recording screen.
		finish();
	}

	@OnClick(R.id.activity_ugc_mae_review_use_button)
	public void useRecording() {
		// The recording is stored as the request's disclaimer before the type check, so it is
		// already set even when the check below throws.
		ugcObjectUploadRequest.setDisclaimer(new File(audioFilePath));
		Intent continueUgcProcessIntent;
		if (ugcObjectUploadRequest.getUgcType() == UgcType.UgcTypes.audio) {
			continueUgcProcessIntent = new Intent(this, UgcCreateAudioRecordActivity.class);
		} else if (ugcObjectUploadRequest.getUgcType() == UgcType.UgcTypes.video) {
			continueUgcProcessIntent = new Intent(this, UgcCreateVideoActivity.class);
		} else {
			// A request of any type other than audio or video stops here with an exception rather
			// than continuing.
			throw new IllegalStateException("MAE is only for audio and video. Other types are not allowed");
		}
		continueUgcProcessIntent.putExtra("UGC_AUDIO_CREATE_REQUEST", ugcObjectUploadRequest);
		continueUgcProcessIntent.putExtra("UGC_AUDIO_PAUSED_STREAM_PLAYER", pausedStreamPlayer);
		startActivity(continueUgcProcessIntent);
		finish();
	}

	@OnClick({R.id.activity_ugc_mae_review_close})
	public void closeActivity() {
		viewHelper.showDialog(this, getString(R.string.general_attention), getString(R.string.ugc_create_dialog_audio_is_not_send), getString(android.R.string.cancel), null, getString(android.R.string.ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Pressing OK goes through onBackPressed, so the stream player is restarted before
				// the activity closes. The transition override then replaces the default exit
				// animation.
				onBackPressed();
				overridePendingTransition(android.R.anim.fade_in, R.anim.push_out_to_bottom);
			}
		}, null, true);
	}

}
