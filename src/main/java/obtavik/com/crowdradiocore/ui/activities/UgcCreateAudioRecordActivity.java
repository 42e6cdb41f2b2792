package obtavik.com.crowdradiocore.ui.activities;

import android.graphics.Color;
import android.os.Bundle;

import butterknife.ButterKnife;

import obtavik.com.crowdradiocore.R;
import obtavik.com.helper.helper.FormatHelper;
import obtavik.com.models.request.UgcObjectUploadRequest;
import obtavik.com.sharedpreferences.ConfigSharedPreferenceManager;

/**
 * Audio recording step of an audio post. Recording, its limit and the hand-over to
 * UgcCreateAudioReviewActivity are UgcRecordActivity's; the views are bound by its binding.
 */
public class UgcCreateAudioRecordActivity extends UgcRecordActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ugc_create_audio_record);
        // Bound after setContentView, so the recorder's views, such as maxRecordingTimeTextView,
        // come from this layout.
        ButterKnife.bind(this);
        findViewById(android.R.id.content).setBackgroundColor(Color.parseColor(ConfigSharedPreferenceManager.getBranding(this).getPrimaryColor()));

        // The same request is passed on through the record and review steps, up to the text step.
        ugcObjectUploadRequest = (UgcObjectUploadRequest) getIntent().getSerializableExtra(UGC_AUDIO_CREATE_REQUEST);
        pausedStreamPlayer = getIntent().getBooleanExtra(UGC_AUDIO_PAUSED_STREAM_PLAYER, false);
        // The limit is in seconds and getDuration takes milliseconds, e.g. 60 s is passed as
        // 60000.
        maxRecordingTimeTextView.setText(FormatHelper.getDuration(maxRecordingTimeInSeconds * 1000));
    }
}
