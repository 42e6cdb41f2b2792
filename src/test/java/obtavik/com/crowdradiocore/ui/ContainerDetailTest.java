package obtavik.com.crowdradiocore.ui;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Looper;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import obtavik.com.crowdradiocore.AppStart;
import obtavik.com.crowdradiocore.R;
import obtavik.com.crowdradiocore.audio.ContainerAudio;
import obtavik.com.crowdradiocore.audio.StreamPlayerService;
import obtavik.com.crowdradiocore.controller.colorMapper.ColorConstants;
import obtavik.com.crowdradiocore.controller.colorMapper.ColorMapper;
import obtavik.com.crowdradiocore.ui.activities.ContainerActivity;
import obtavik.com.crowdradiocore.ui.activities.MainActivity;
import obtavik.com.crowdradiocore.ui.custom.CACircleButton;
import obtavik.com.models.request.ContainerListRequest;
import obtavik.com.models.request.RangeRequest;
import obtavik.com.models.response.containerList.Container;
import obtavik.com.models.response.containerList.ContainerListResponse;
import obtavik.com.network.Api;
import obtavik.com.network.IResponseCallback;
import obtavik.com.sharedpreferences.ConfigSharedPreferenceManager;
import obtavik.com.sharedpreferences.FeedSharedPreferenceManager;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The detail screen of a container: its audio played in the player service, its voting. */
@RunWith(RobolectricTestRunner.class)
public class ContainerDetailTest {

    @Test
    public void audioPlaysInThePlayerServiceUntilAnotherAppTakesTheFocus() throws Exception {
        MainActivity main = AppStart.main();
        // 103 is the container these tests play as audio. 102 is used below for the voting and the
        // likes.
        Container interview = container(main, 103);
        // a description with paragraphs and a link, as the editors write them
        interview.setDescription("<p>Das ganze Gespräch: <a href=\"https://www.stationsite.example/interview\">zum Nachlesen</a></p><p>Viel Spaß!</p>");
        // opened from the timeline with the container as JSON
        ContainerActivity detail = Robolectric.buildActivity(ContainerActivity.class,
                new Intent(main, ContainerActivity.class).putExtra("CONTENT_CONTAINER_ID_KEY", new Gson().toJson(interview))).setup().get();
        CharSequence description = ((TextView) detail.findViewById(R.id.listview_container_description)).getText();
        // The two paragraphs end up one line break apart, with no break at the end. The anchor
        // keeps only its text, and its href moves to a URLSpan.
        assertEquals("Das ganze Gespräch: zum Nachlesen\nViel Spaß!", description.toString());
        assertEquals("https://www.stationsite.example/interview", ((Spanned) description).getSpans(0, description.length(), URLSpan.class)[0].getURL());
        // the data's duration, in milliseconds
        assertEquals("12:34 Min.", ((TextView) detail.findViewById(R.id.listview_container_length)).getText().toString());

        // Play hands the container to the bound StreamPlayerService. Playing starts
        // asynchronously, hence the wait.
        detail.findViewById(R.id.listview_container_play_pause).performClick();
        StreamPlayerService service = MainActivity.getmService();
        AppStart.waitFor(service::isPlayerPlaying);
        assertEquals(103, service.getContainerAudio().getId());
        assertTrue(service.isPlayerInitialized(new ContainerAudio(interview)));

        // another app takes the audio focus for good
        AudioManager audioManager = main.getSystemService(AudioManager.class);
        // AUDIOFOCUS_LOSS is the lasting loss, unlike the transient kinds. The player ends up
        // paused rather than stopped.
        shadowOf(audioManager).getLastAudioFocusRequest().listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(service.isPlayerPlaying());
        assertTrue(service.isPlayerPaused());
    }

    @Test
    public void playersNotificationOpensTheDetailOfThePlayingContainer() throws Exception {
        MainActivity main = AppStart.main();
        // Despite its name, the CONTENT_CONTAINER_ID_KEY extra carries the whole container as Gson
        // JSON, not an id. That is why the first test's edits to the container reach the screen.
        ContainerActivity detail = Robolectric.buildActivity(ContainerActivity.class,
                new Intent(main, ContainerActivity.class).putExtra("CONTENT_CONTAINER_ID_KEY", new Gson().toJson(container(main, 103)))).setup().get();
        detail.findViewById(R.id.listview_container_play_pause).performClick();
        StreamPlayerService service = MainActivity.getmService();
        AppStart.waitFor(service::isPlayerPlaying);

        // the media controls' title: the description as plain text, as the notification shows it (with the paragraph's end)
        Bundle metadata = ReflectionHelpers.getField(ReflectionHelpers.getField(ReflectionHelpers.getField(service, "mRemoteControlClientCompat"), "remoteControlClient"), "mMetadata");
        // The title key carries the container's description, not its title, with two line breaks
        // at its end. The lookup above goes three private fields deep, so renaming any of them
        // breaks it.
        assertEquals("Das ganze Gespräch aus der Morgensendung.\n\n", metadata.getString(String.valueOf(MediaMetadataRetriever.METADATA_KEY_TITLE)));
        // the listener taps the player's notification
        shadowOf(service).getLastForegroundNotification().contentIntent.send();
        // Sending the notification's PendingIntent starts the detail screen, which AppStart.next
        // returns.
        ContainerActivity opened = (ContainerActivity) AppStart.next();
        assertEquals("Das Interview zum Nachhören", ((TextView) opened.findViewById(R.id.listview_container_title_normal)).getText().toString());
        assertTrue(opened.findViewById(R.id.listview_container_play_pause).isShown());
    }

    @Test
    public void votingResultsTurnInAfterTheVote() throws Exception {
        MainActivity main = AppStart.main();
        ContainerActivity detail = Robolectric.buildActivity(ContainerActivity.class,
                new Intent(main, ContainerActivity.class).putExtra("CONTENT_CONTAINER_ID_KEY", new Gson().toJson(container(main, 102)))).setup().get();
        ViewGroup answers = (ViewGroup) detail.findViewById(R.id.listview_container_voting_action_wrapper);
        View results = detail.findViewById(R.id.listview_container_voting_result_wrapper);
        // the editors' paragraph, whole, drawn in a colour other than the detail's background
        TextView description = (TextView) detail.findViewById(R.id.listview_container_description);
        assertEquals("Welcher Sommerhit läuft bei euch in Dauerschleife?", description.getText().toString());
        // A text colour equal to the background would leave the description unreadable.
        assertNotEquals(ColorMapper.get(ColorConstants.mapDetailBgColor), description.getCurrentTextColor());
        assertEquals(3, answers.getChildCount());

        // the answer, then its vote button; the backend's answer brings the results
        answers.getChildAt(1).findViewById(R.id.listview_container_voting_option_text).performClick();
        // Answer 1 of the three is picked before its own vote button is tapped.
        answers.getChildAt(1).findViewById(R.id.listview_container_voting_action).performClick();
        // the card turns (FlipAnimation), showing the results from half way
        AppStart.waitFor(results::isShown);
        // By the time the results show, the answers are hidden. There is one result row per
        // answer.
        assertFalse(answers.isShown());
        assertEquals(3, ((ViewGroup) results).getChildCount());
    }

    @Test
    public void takingBackALikeCountsDownFromAThousand() throws Exception {
        MainActivity main = AppStart.main();
        Container container = container(main, 102);
        // 1000 is drawn shortened. Taking one away gives 999, which is below the thousands and
        // drawn in full.
        container.setUserLikeCount(1000);
        // The like is stored locally first, so the tap takes it back instead of adding one.
        FeedSharedPreferenceManager.addContainerLike(main, 102);
        ContainerActivity detail = Robolectric.buildActivity(ContainerActivity.class,
                new Intent(main, ContainerActivity.class).putExtra("CONTENT_CONTAINER_ID_KEY", new Gson().toJson(container))).setup().get();
        CACircleButton like = (CACircleButton) detail.findViewById(R.id.like_circlebutton);

        // shown as "1.0k"; the backend takes the like back, and the count goes on from the number
        like.findViewById(R.id.detailviewbutton_imageview).performClick();
        AppStart.waitFor(() -> "999".equals(like.getText()));
        // Taking the like back also removes the stored like.
        assertFalse(FeedSharedPreferenceManager.containsContainerLike(main, 102));
    }

    /** The container with the given id from the backend's timeline, as the timeline fetches it. */
    public static Container container(MainActivity main, int id) throws Exception {
        // Fetches the timeline from the start (since 0) with a range of 100 and waits for the
        // first reply. onFailure adds nothing, so a failed request leaves the wait with no reply.
        ContainerListRequest request = new ContainerListRequest();
        request.setApiKey(ConfigSharedPreferenceManager.getApiKey(main));
        request.setSince(0);
        request.setRange(new RangeRequest(new ArrayList<Integer>(), 100));
        List<ContainerListResponse> replies = new ArrayList<>();
        Api.postContainerList(request, new IResponseCallback() {
            @Override
            public void onResponse(Object _object) {
                replies.add((ContainerListResponse) _object);
            }

            @Override
            public void onFailure(String _message) {
            }
        });
        AppStart.waitFor(() -> !replies.isEmpty());
        // Only the reply's created containers are searched. An id not among them fails the test.
        for (Container container : replies.get(0).getCreated()) {
            if (container.getId() == id) {
                return container;
            }
        }
        throw new AssertionError("no container " + id);
    }
}
