package obtavik.com.crowdradiocore.ui.activities;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;

import obtavik.com.crowdradiocore.AppStart;
import obtavik.com.crowdradiocore.R;
import obtavik.com.crowdradiocore.ui.ContainerDetailTest;
import obtavik.com.models.request.UgcObjectListRequest;
import obtavik.com.models.response.ugc.UgcObject;
import obtavik.com.models.response.ugc.UgcObjectListResponse;
import obtavik.com.models.response.ugc.UgcType;
import obtavik.com.models.response.user.User;
import obtavik.com.network.Api;
import obtavik.com.network.IResponseCallback;
import obtavik.com.sharedpreferences.ConfigSharedPreferenceManager;
import obtavik.com.sharedpreferences.UserSharedPreferenceManager;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.util.DataSource.toDataSource;

/** User posts: the text step uploading to the backend, a video picked from the gallery, an audio post after the interview consent, the consent recording closed, a post's photo full screen. */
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
        // nanoTime makes the title unique, so post(title) finds this run's post among the task's
        // earlier posts.
        String title = "Grüße ins Studio " + System.nanoTime();
        ((EditText) activity.findViewById(R.id.activity_ugc_create_text_edittext)).setText(title);
        activity.findViewById(R.id.activity_ugc_create_text_send).performClick();

        // logged out: the login comes first, and its result sends the post
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserRegistrationLoginActivity.class.getName(), login.getComponent().getClassName());
        // The user is stored as a finished login would store it, before its result arrives.
        User user = new User();
        user.setAccountID("668");
        user.setUsername("Moderatorin");
        UserSharedPreferenceManager.putUser(app, user);
        // The result carries no data, so the post goes out as the user stored just above.
        shadowOf(activity).receiveResult(login, Activity.RESULT_OK, null);
        // The upload is asynchronous, and the screen finishes once it is sent.
        AppStart.waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        UgcObject post = post(title);
        assertEquals(UgcType.UgcTypes.text, post.getType().getName());
        assertEquals("Moderatorin", post.getUsername());
    }

    @Test
    public void videoPostFromTheGalleryIsUploaded() throws Exception {
        // Picking from the gallery needs the storage permissions.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity question = fromTheContainer(R.id.linearlayout_ugc_video);
        // not an interview: straight on to the video
        question.findViewById(R.id.activity_ugc_mae_question_not_an_interview).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes clicks again
        UgcCreateVideoActivity video = (UgcCreateVideoActivity) AppStart.next();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // "Video auswählen"
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult pick = shadowOf(video).getNextStartedActivityForResult();
        // No gallery runs here, so its answer is given by hand below.
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        // the gallery's video: its media store entry, its first frame and length
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, "urlaub.mp4");
        values.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
        // The entry is inserted into the media store so the picked URI resolves and has a file
        // behind it.
        Uri picked = app.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream out = app.getContentResolver().openOutputStream(picked)) {
            // A few bytes, so the file is not empty.
            out.write(new byte[]{0, 0, 0, 24});
        }
        String file;
        // The DATA column gives the file path that the metadata retriever is keyed by.
        try (Cursor entry = app.getContentResolver().query(picked, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            entry.moveToFirst();
            file = entry.getString(0);
        }
        // A 64×36 frame at time 0; the thumbnail's width of 64 checked below comes from it.
        ShadowMediaMetadataRetriever.addFrame(toDataSource(file), 0, Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888));
        // A 5000 ms length keyed by the content URI; the post's duration of 5000 comes from it.
        ShadowMediaPlayer.addMediaInfo(toDataSource(video, picked), new ShadowMediaPlayer.MediaInfo(5000, 0));
        shadowOf(video).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));

        video.findViewById(R.id.activity_ugc_create_video_use).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Using the video goes on to the text step, which sends the post.
        UgcObject post = send((UgcCreateTextActivity) AppStart.next());
        assertEquals(UgcType.UgcTypes.video, post.getType().getName());
        assertEquals("mp4", post.getMediaFile().getExtension());
        assertEquals(5000, post.getMediaFile().getDuration());
        assertEquals(64, post.getThumbnail().getResolutionX());
        // the radio the post paused plays again
        assertTrue(MainActivity.getmService().isPlayerPlaying());
    }

    @Test
    public void audioPostRecordsTheInterviewConsentFirst() throws Exception {
        // The recorder is already running past the countdown here.
        UgcCreateMaeRecordingActivity consent = consentRecording();
        consent.findViewById(R.id.activity_ugc_create_audio_record_start_recording_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        UgcCreateMaeReviewActivity consentReview = (UgcCreateMaeReviewActivity) AppStart.next();
        // The host's recorder writes no file, so bytes are placed where the review looks for the
        // consent.
        Files.write(new File(consentReview.getIntent().getStringExtra("UGC_AUDIO_FILE_PATH")).toPath(), new byte[]{0, 0, 0, 24});
        consentReview.findViewById(R.id.activity_ugc_mae_review_use_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        UgcCreateAudioRecordActivity record = (UgcCreateAudioRecordActivity) AppStart.next();
        // the app start's limit of 60 s
        assertEquals("01:00", ((TextView) record.findViewById(R.id.activity_ugc_create_audio_record_progress_max_time)).getText().toString());
        record.findViewById(R.id.activity_ugc_create_audio_record_start_recording_button).performClick();
        // 3500 ms shows as 00:03, so the time is counted in whole seconds, rounded down.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertEquals("00:03", ((TextView) record.findViewById(R.id.activity_ugc_create_audio_record_progress_elapsed_time)).getText().toString());
        // A second press stops the recording and opens the review.
        record.findViewById(R.id.activity_ugc_create_audio_record_start_recording_button).performClick();
        Intent review = shadowOf(record).getNextStartedActivity();
        assertTrue(record.isFinishing());

        // what the microphone recorded (the host's recorder writes no file)
        String path = review.getStringExtra("UGC_AUDIO_FILE_PATH");
        Files.write(new File(path).toPath(), new byte[]{0, 0, 0, 24});
        // A 3000 ms length, shown as 00:03 and sent as the post's duration of 3000.
        ShadowMediaPlayer.addMediaInfo(toDataSource(path), new ShadowMediaPlayer.MediaInfo(3000, 0));
        // The review is built by hand from the started intent, since it does not open on its own.
        UgcCreateAudioReviewActivity reviewActivity = Robolectric.buildActivity(UgcCreateAudioReviewActivity.class, review).setup().get();
        assertEquals("00:03", ((TextView) reviewActivity.findViewById(R.id.activity_ugc_create_audio_review_progress_entire_play_time)).getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        reviewActivity.findViewById(R.id.activity_ugc_create_audio_review_use_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        UgcObject post = send((UgcCreateTextActivity) AppStart.next());
        assertEquals(UgcType.UgcTypes.audio, post.getType().getName());
        assertEquals(3000, post.getMediaFile().getDuration());
        // The consent recording is sent with the post.
        assertNotNull(post.getMediaFile().getDisclaimerPath());
    }

    @Test
    public void closingTheConsentRecordingStopsTheRecorderAndResumesTheRadio() throws Exception {
        UgcCreateMaeRecordingActivity consent = consentRecording();
        // The recorder is kept so its state can be checked after the screen closes.
        MediaRecorder recorder = consent.mRecorder;
        // Recording paused the radio.
        assertFalse(MainActivity.getmService().isPlayerPlaying());

        // Cleared so that the check below sees only what starts after the close.
        shadowOf(app).clearNextStartedActivities();
        consent.findViewById(R.id.activity_ugc_create_audio_record_close).performClick();
        assertTrue(consent.isFinishing());
        // The recorder is released, not only stopped.
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
        assertTrue(MainActivity.getmService().isPlayerPlaying());
        // no review a minute later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void closingTheConsentRecordingDuringItsCountdownStartsNoRecorder() throws Exception {
        UgcCreateMaeRecordingActivity consent = consentCountdown();
        // the countdown's first tick (3), the clock held instead of moved on by its animation's frames
        ShadowChoreographer.setPaused(true);
        shadowOf(Looper.getMainLooper()).idle();
        // Frames are resumed before the close, so the rest runs as usual.
        ShadowChoreographer.setPaused(false);
        shadowOf(app).clearNextStartedActivities();
        consent.findViewById(R.id.activity_ugc_create_audio_record_close).performClick();
        assertTrue(MainActivity.getmService().isPlayerPlaying());
        // past the countdown's end no recorder runs, and a minute later no review opens
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(consent.mRecorder);
        // 62 s goes beyond the 60 s recording limit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(62));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void postPhotoShowsFullScreenAndClosesOnTap() throws Exception {
        // as a post's photo opens it
        FullScreenImageActivity activity = Robolectric.buildActivity(FullScreenImageActivity.class, new Intent(app, FullScreenImageActivity.class)
                .putExtra(FullScreenImageActivity.IMAGE_URL, "https://api.backend.example/media/solid/27AE60.png")).setup().get();
        ImageView image = (ImageView) activity.findViewById(R.id.imageView);
        // The image loads asynchronously.
        AppStart.waitFor(() -> image.getDrawable() != null);

        image.performClick();
        assertTrue(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes clicks again
    }

    /** With the radio playing, the logged-in user taps a post button of the container with UGC task 501; the interview question comes up. */
    private Activity fromTheContainer(int button) throws Exception {
        MainActivity main = AppStart.main();
        // The radio plays first, so the tests can check that a post pauses it and resumes it.
        main.findViewById(R.id.fragment_player_module_info_play_pause).performClick();
        AppStart.waitFor(() -> MainActivity.getmService().isPlayerPlaying());
        User user = new User();
        user.setAccountID("668");
        user.setUsername("Moderatorin");
        // The post buttons are used by a logged-in user here, so no login comes between.
        UserSharedPreferenceManager.putUser(app, user);
        ContainerActivity detail = Robolectric.buildActivity(ContainerActivity.class, new Intent(main, ContainerActivity.class)
                .putExtra("CONTENT_CONTAINER_ID_KEY", new Gson().toJson(ContainerDetailTest.container(main, 101)))).setup().get();
        assertTrue(detail.findViewById(button).isShown());
        detail.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return AppStart.next();
    }

    /**
     * An audio post from the container, an interview: the consent is recorded first, after a 3-2-1
     * countdown; its recording screen once the recorder runs.
     */
    private UgcCreateMaeRecordingActivity consentRecording() throws Exception {
        UgcCreateMaeRecordingActivity consent = consentCountdown();
        // 3500 ms is past the 3-2-1 countdown's 3 s, so the recorder is running.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        return consent;
    }

    /** The interview's consent recording screen as its start is pressed, before the countdown. */
    private UgcCreateMaeRecordingActivity consentCountdown() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity question = fromTheContainer(R.id.linearlayout_ugc_audio);
        question.findViewById(R.id.activity_ugc_mae_question_yes_is_an_interview).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        UgcCreateMaeRecordingActivity consent = (UgcCreateMaeRecordingActivity) AppStart.next();
        consent.findViewById(R.id.activity_ugc_mae_prepare_record_start_recording_button).performClick();
        return consent;
    }

    /** The text step: a title, sent; the post as the backend lists it. */
    private UgcObject send(UgcCreateTextActivity text) throws Exception {
        // nanoTime keeps the title unique, for the lookup in post(title).
        String title = "Aus dem Studio " + System.nanoTime();
        ((EditText) text.findViewById(R.id.activity_ugc_create_text_edittext)).setText(title);
        text.findViewById(R.id.activity_ugc_create_text_send).performClick();
        AppStart.waitFor(text::isFinishing);
        return post(title);
    }

    /** The post with the given title in task 501's list. */
    private UgcObject post(String title) throws Exception {
        List<UgcObjectListResponse> lists = new ArrayList<>();
        // One request for task 501's list; only its first response is searched.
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
        // Only the list's created posts are searched.
        for (UgcObject each : lists.get(0).getCreated()) {
            if (title.equals(each.getTitle())) {
                return each;
            }
        }
        // The backend did not list a post with this title.
        throw new AssertionError("no post " + title);
    }
}
