package obtavik.com.crowdradiocore.ui.activities;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import obtavik.com.crowdradiocore.AppStart;
import obtavik.com.crowdradiocore.R;
import obtavik.com.models.request.UgcObjectListRequest;
import obtavik.com.models.request.UgcObjectUploadRequest;
import obtavik.com.models.response.ugc.UgcObject;
import obtavik.com.models.response.ugc.UgcObjectListResponse;
import obtavik.com.models.response.ugc.UgcType;
import obtavik.com.models.response.user.User;
import obtavik.com.network.Api;
import obtavik.com.network.IResponseCallback;
import obtavik.com.sharedpreferences.ConfigSharedPreferenceManager;
import obtavik.com.sharedpreferences.UserSharedPreferenceManager;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.util.DataSource.toDataSource;

/** User posts: the text step uploading to the backend, the audio steps handing the recording on to it, a post's photo full screen. */
@RunWith(RobolectricTestRunner.class)
public class UgcCreateTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        AppStart.configure();
    }

    @Test
    public void textPostIsUploadedAfterTheLogin() throws Exception {
        // as the detail screen of the container with UGC task 501 (type 2: text) starts it
        Intent intent = new Intent(app, UgcCreateTextActivity.class).putExtra("UGC_CREATE_TASK_ID", 501)
                .putExtra("UGC_CREATE_TYPE_ID", 2).putExtra("UGC_CREATE_TYPE_ENUM", UgcType.UgcTypes.text);
        UgcCreateTextActivity activity = Robolectric.buildActivity(UgcCreateTextActivity.class, intent).setup().get();
        String title = "Grüße ins Studio " + System.nanoTime();
        ((EditText) activity.findViewById(R.id.activity_ugc_create_text_edittext)).setText(title);
        activity.findViewById(R.id.activity_ugc_create_text_send).performClick();

        // logged out: the login comes first, and its result sends the post
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserRegistrationLoginActivity.class.getName(), login.getComponent().getClassName());
        User user = new User();
        user.setAccountID("668");
        user.setUsername("Moderatorin");
        UserSharedPreferenceManager.putUser(app, user);
        shadowOf(activity).receiveResult(login, Activity.RESULT_OK, null);
        AppStart.waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        List<UgcObjectListResponse> lists = new ArrayList<>();
        Api.postUgcObjectList(new UgcObjectListRequest(ConfigSharedPreferenceManager.getApiKey(app), 501, new ArrayList<Integer>(), 100, 0),
                new IResponseCallback() {
                    @Override
                    public void onResponse(Object _object) {
                        lists.add((UgcObjectListResponse) _object);
                    }

                    @Override
                    public void onFailure(String _message) {
                    }
                });
        AppStart.waitFor(() -> !lists.isEmpty());
        UgcObject post = null;
        for (UgcObject each : lists.get(0).getCreated()) {
            if (title.equals(each.getTitle())) {
                post = each;
            }
        }
        assertEquals(UgcType.UgcTypes.text, post.getType().getName());
        assertEquals("Moderatorin", post.getUsername());
    }

    @Test
    public void audioRecordingGoesThroughItsReviewToTheTextStep() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        UgcObjectUploadRequest request = new UgcObjectUploadRequest(ConfigSharedPreferenceManager.getApiKey(app), 501, 3, UgcType.UgcTypes.audio);
        Intent intent = new Intent(app, UgcCreateAudioRecordActivity.class).putExtra("UGC_AUDIO_CREATE_REQUEST", request);
        UgcCreateAudioRecordActivity record = Robolectric.buildActivity(UgcCreateAudioRecordActivity.class, intent).setup().get();
        // the app start's limit of 60 s
        assertEquals("01:00", ((TextView) record.findViewById(R.id.activity_ugc_create_audio_record_progress_max_time)).getText().toString());

        record.findViewById(R.id.activity_ugc_create_audio_record_start_recording_button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertEquals("00:03", ((TextView) record.findViewById(R.id.activity_ugc_create_audio_record_progress_elapsed_time)).getText().toString());
        record.findViewById(R.id.activity_ugc_create_audio_record_start_recording_button).performClick();
        Intent review = shadowOf(record).getNextStartedActivity();
        assertTrue(record.isFinishing());

        // what the microphone recorded (the host's recorder writes no file)
        String path = review.getStringExtra("UGC_AUDIO_FILE_PATH");
        Files.write(new File(path).toPath(), new byte[]{0, 0, 0, 24});
        ShadowMediaPlayer.addMediaInfo(toDataSource(path), new ShadowMediaPlayer.MediaInfo(3000, 0));
        UgcCreateAudioReviewActivity reviewActivity = Robolectric.buildActivity(UgcCreateAudioReviewActivity.class, review).setup().get();
        assertEquals("00:03", ((TextView) reviewActivity.findViewById(R.id.activity_ugc_create_audio_review_progress_entire_play_time)).getText().toString());

        reviewActivity.findViewById(R.id.activity_ugc_create_audio_review_use_button).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes clicks again
        Intent text = shadowOf(reviewActivity).getNextStartedActivity();
        assertEquals(UgcCreateTextActivity.class.getName(), text.getComponent().getClassName());
        UgcObjectUploadRequest upload = (UgcObjectUploadRequest) text.getSerializableExtra(UgcCreateTextActivity.UGC_FINISH_MEDIA);
        assertEquals(path, upload.getMediaFile().getPath());
        assertEquals(3000, upload.getMetaMediaFile().getDuration());
        assertEquals(UgcType.UgcTypes.audio, upload.getUgcType());
        assertEquals(501, upload.getTask());
    }

    @Test
    public void postPhotoShowsFullScreenAndClosesOnTap() throws Exception {
        // as a post's photo opens it
        FullScreenImageActivity activity = Robolectric.buildActivity(FullScreenImageActivity.class, new Intent(app, FullScreenImageActivity.class)
                .putExtra(FullScreenImageActivity.IMAGE_URL, "https://api.backend.example/media/solid/27AE60.png")).setup().get();
        ImageView image = (ImageView) activity.findViewById(R.id.imageView);
        AppStart.waitFor(() -> image.getDrawable() != null);

        image.performClick();
        assertTrue(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes clicks again
    }
}
