package obtavik.com.crowdradiocore.ui.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import obtavik.com.crowdradiocore.Helper.ApiHelper;
import obtavik.com.crowdradiocore.Helper.BrandHelper;
import obtavik.com.crowdradiocore.Helper.viewHelper;
import obtavik.com.crowdradiocore.R;
import obtavik.com.helper.helper.RandomHelper;
import obtavik.com.models.request.MetaDataFile;
import obtavik.com.models.request.UgcObjectUploadRequest;
import obtavik.com.models.response.ugc.UgcType;
import obtavik.com.network.Api;
import obtavik.com.network.IResponseCallback;
import obtavik.com.sharedpreferences.ConfigSharedPreferenceManager;
import obtavik.com.sharedpreferences.UserSharedPreferenceManager;

import java.io.File;

/**
 * Last step of every user post. A text post starts here from ContainerActivity with the task
 * and type extras; a photo, video or audio post arrives with its request as UGC_FINISH_MEDIA. The
 * text goes into the request's title, a logged-out user logs in or registers first, and then the
 * request is uploaded.
 */
public class UgcCreateTextActivity extends UgcCreateFunctionsParentActivity {

    /**
     * Its presence alone puts the text step in media mode.
     */
    public static final String UGC_FINISH_MEDIA = "UGC_FINISH_MEDIA";

    private EditText editText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ugc_create_text);
        findViewById(android.R.id.content).setBackgroundColor(Color.parseColor(ConfigSharedPreferenceManager.getBranding(this).getPrimaryColor()));
        editText = (EditText) findViewById(R.id.activity_ugc_create_text_edittext);

        // A media post keeps its request, file and meta data included.
        if (getIntent().hasExtra(UGC_FINISH_MEDIA)) {
            ugcObjectUploadRequest = (UgcObjectUploadRequest) getIntent().getSerializableExtra(UGC_FINISH_MEDIA);
            pausedStreamPlayer = getIntent().getBooleanExtra(UGC_AUDIO_PAUSED_STREAM_PLAYER, false);
        } else {
            // A text post builds its request from the API key, task id, type id and type enum; a
            // missing id is 0.
            ugcObjectUploadRequest = new UgcObjectUploadRequest(ConfigSharedPreferenceManager.getApiKey(this),
                    getIntent().getIntExtra(UGC_CREATE_TASK_ID, 0), getIntent().getIntExtra(UGC_CREATE_TYPE_ID, 0),
                    (UgcType.UgcTypes) getIntent().getSerializableExtra(UGC_CREATE_TYPE_ENUM));
        }

        findViewById(R.id.activity_ugc_create_text_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendUgcObject();
            }
        });
        findViewById(R.id.activity_ugc_create_text_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        restartStreamPlayer();
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // back from login or registration: send with the user now stored
        if (requestCode == UserRegistrationLoginActivity.REQUEST_REGISTRATION_LOGIN && resultCode == RESULT_OK) {
            sendUgcObject();
        }
    }

    public void sendUgcObject() {
        // Trimmed, so text of only whitespace counts as empty, and the trimmed text becomes the
        // title.
        String text = editText.getText().toString().trim();
        if (text.isEmpty()) {
            viewHelper.showNotificationShort(this, getString(R.string.ugc_create_text_empty));
        } else if (UserSharedPreferenceManager.getUser(this) == null) {
            // Nothing is sent yet; onActivityResult calls this again once the login succeeds.
            startActivityForResult(new Intent(this, UserRegistrationLoginActivity.class), UserRegistrationLoginActivity.REQUEST_REGISTRATION_LOGIN);
            overridePendingTransition(R.anim.pull_left_from_right, R.anim.fade_out_slow);
        } else {
            // The title is set only on sending, so edits up to then count.
            ugcObjectUploadRequest.setTitle(text);
            upload();
        }
    }

    private void upload() {
        // The media type is used both for the file's meta data and by the upload call.
        String mediaType = ApiHelper.getMediaType(ugcObjectUploadRequest.getUgcType());
        ugcObjectUploadRequest.setBrandKey(BrandHelper.getBrandKey());
        // getUser is not null here, as sendUgcObject checks it before calling upload.
        ugcObjectUploadRequest.setUserId(UserSharedPreferenceManager.getUser(this).getAccountID());
        // Set anew on every attempt, a resend after a failure included.
        ugcObjectUploadRequest.setUploadHash(RandomHelper.getRandomHexHash(32));

        // A media upload sends the file's meta data; the photo and audio steps leave it to this
        // step, e.g. "resized_image" becomes extension "jpeg" and type "image/jpeg".
        File mediaFile = ugcObjectUploadRequest.getMediaFile();
        if (mediaFile != null) {
            if (ugcObjectUploadRequest.getMetaMediaFile() == null) {
                ugcObjectUploadRequest.setMetaMediaFile(new MetaDataFile());
            }
            MetaDataFile metaMediaFile = ugcObjectUploadRequest.getMetaMediaFile();
            metaMediaFile.setResolutionX(ugcObjectUploadRequest.getResolutionX());
            metaMediaFile.setResolutionY(ugcObjectUploadRequest.getResolutionY());
            String name = mediaFile.getName();
            // lastIndexOf takes the last part, e.g. "a.b.mp4" gives "mp4"; a media type without
            // '/' is used whole.
            metaMediaFile.setExtension(name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : mediaType.substring(mediaType.indexOf('/') + 1));
            metaMediaFile.setType(mediaType);
        }

        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(getString(R.string.ugc_creation_uploading));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Indeterminate, as the upload reports no progress.
        progressDialog.setIndeterminate(true);
        progressDialog.show();

        Api.postUgcObjectUpload(ugcObjectUploadRequest, mediaType, new IResponseCallback() {
            @Override
            public void onResponse(Object _object) {
                // Dismissed first on every outcome.
                progressDialog.dismiss();
                // An error reply has no body.
                if (_object == null) {
                    viewHelper.showNotificationShort(UgcCreateTextActivity.this, getString(R.string.general_could_not_send_request));
                    return;
                }
                viewHelper.showNotificationShort(UgcCreateTextActivity.this, getString(R.string.ugc_create_text_sent));
                restartStreamPlayer();
                // Only a sent post restarts the stream player and returns RESULT_OK to the caller.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(String _errorMessage) {
                progressDialog.dismiss();
                // The screen stays open with its text, so sending can be tried again.
                viewHelper.showNotificationShort(UgcCreateTextActivity.this, getString(R.string.general_could_not_send_request));
            }
        });
    }
}
