package obtavik.com.rms.controller;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import obtavik.com.rms.R;
import obtavik.com.rms.controller.activity.AdvertiseActivity;
import obtavik.com.rms.controller.callback.IAsyncCallbackHandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.util.DataSource.toDataSource;

/** Audio ads as StreamPlayerService runs them, against the VAST stand-in (stubs/standin/vast, zone "radio"). */
@RunWith(RobolectricTestRunner.class)
public class RMSTest {

    private static final Uri MEDIA = Uri.parse("http://ads.example/media/ad.wav");

    // StreamPlayerService gets its context from the player fragment: an activity
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Filled by the callbacks and polled by the test thread, so access is synchronized.
     */
    private final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    private final IAsyncCallbackHandler callbacks = new IAsyncCallbackHandler() {
        public void onAdvertiseNotAvailable(HashMap<String, Object> map) { calls.add("notAvailable"); }
        public void onAdvertiseAvailable(HashMap<String, Object> map) { calls.add("available"); }
        public void onSoundCompletion(HashMap<String, Object> map) { calls.add("soundCompletion"); }
        public void onAdvertiseCompletion(HashMap<String, Object> map) { calls.add("advertiseCompletion"); }
        public void onStop(HashMap<String, Object> map) { calls.add("stop"); }
        public void onFailure(HashMap<String, Object> map) { calls.add("failure"); }
    };

    @Before
    public void theAdsMediaLastsFourSeconds() {
        // screen frames (and the close countdown's animation) move on only as play() moves the clock
        ShadowChoreographer.setPaused(true);
        // The ad's media is reported as 4000 ms long with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(toDataSource(host, MEDIA), new ShadowMediaPlayer.MediaInfo(4000, 0));
    }

    @After
    public void stopTheAd() {
        // RMS keeps its state statically; stopping after each test keeps an ad from running into
        // the next.
        RMS.stopAdvertise();
    }

    @Test
    public void audioAdPlaysWithItsScreenAndTrackersThenHandsBackToTheStream() throws Exception {
        // The recorded requests pile up across tests, so only those after this count are compared.
        int seen = record().size();
        AdvertiseActivity screen = startAd();
        // 4000 ms shows as 00:00:04.
        assertEquals("00:00:04", ((TextView) screen.findViewById(R.id.textview_duration)).getText().toString());

        play(1000);
        // 1000 of 4000 ms is 25 percent, leaving 3 seconds.
        assertEquals(25f, AdvertiseActivity.progressbar.getProgress(), 0f);
        assertEquals("Advertisement - 00:03", AdvertiseActivity.textViewRemainingTime.getText().toString());

        // 5000 ms have now run, past the 4000 ms of sound.
        play(4000);
        // the sound is over: the caller unmutes its stream; the screen stays a moment longer
        assertEquals(Arrays.asList("available", "soundCompletion"), calls);
        assertFalse(screen.isFinishing());
        play(2500);
        assertTrue(screen.isFinishing());
        assertEquals(Arrays.asList("available", "soundCompletion", "advertiseCompletion"), calls);

        List<String> expected = Arrays.asList("/track/radio/start", "/track/radio/creativeView", "/track/radio/firstQuartile",
                "/track/radio/midpoint", "/track/radio/thirdQuartile", "/track/radio/complete", "/impression/radio");
        List<String> got = Collections.emptyList();
        // Trackers are sent in the background; polling waits up to 100 times 50 ms, five seconds.
        for (int i = 0; i < 100 && !got.containsAll(expected); i++, Thread.sleep(50)) {
            List<String> all = record();
            got = all.subList(seen, all.size());
        }
        assertTrue(got.toString(), got.containsAll(expected));
        // The first request is the VAST fetch carrying two 32-digit hex ids.
        assertTrue(got.get(0), got.get(0).matches("/vast/radio/vast\\.json\\?lid=[0-9a-f]{32}&sid=[0-9a-f]{32}"));
    }

    @Test
    public void skinningSettersDressTheAdScreen() throws Exception {
        Bitmap background = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        Bitmap stopImage = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        RMS.setProgressColor(Color.RED);
        RMS.setProgressBackgroundColor(Color.DKGRAY);
        RMS.setBackground(background);
        RMS.setStopImage(stopImage);

        AdvertiseActivity screen = startAd();
        assertEquals(Color.RED, AdvertiseActivity.progressbar.getProgressColor());
        assertEquals(Color.DKGRAY, AdvertiseActivity.progressbar.getProgressBackgroundColor());
        // assertSame: the screen uses the very bitmaps handed to the setters.
        assertSame(background, ((BitmapDrawable) AdvertiseActivity.layoutOuter.getBackground()).getBitmap());
        assertSame(stopImage, ((BitmapDrawable) screen.findViewById(R.id.button_stop).getBackground()).getBitmap());
    }

    @Test
    public void stoppingEndsTheAdEarly() throws Exception {
        // the service pauses or stops its stream
        AdvertiseActivity screen = startAd();
        play(1000);
        RMS.stopAdvertise();
        assertTrue(screen.isFinishing());
        // Ten more seconds bring no further callback after the stop.
        play(10000);
        assertEquals(Collections.singletonList("available"), calls);

        // the listener taps the screen's stop button: the caller is told to stop its stream too
        calls.clear();
        screen = startAd();
        screen.findViewById(R.id.button_stop).performClick();
        assertTrue(screen.isFinishing());
        play(10000);
        assertEquals(Arrays.asList("available", "stop"), calls);
    }

    @Test
    public void aZoneWithoutAnAdLetsTheStreamStart() throws Exception {
        RMS.showAdvertise(host, "no-campaign", callbacks);
        await("notAvailable");
        // Without an ad no ad screen is started.
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void afterAFailureTheNextAdStillRuns() throws Exception {
        // the ad server is down
        status("/standin/down?ms=3000");
        while (status("/standin/record") != -1) {
            Thread.sleep(10);
        }
        RMS.showAdvertise(host, "radio", callbacks);
        await("failure");

        // the ad's media cannot be played
        calls.clear();
        // Every later attempt to load this media now throws.
        ShadowMediaPlayer.addException(toDataSource(host, MEDIA), new IOException("unreachable"));
        // record() waits until the server listens again.
        record(); // the server is back
        RMS.showAdvertise(host, "radio", callbacks);
        await("failure");

        // Resetting drops the exception and the media info, so the 4000 ms info is added again.
        ShadowMediaPlayer.resetStaticState();
        theAdsMediaLastsFourSeconds();
        calls.clear();
        startAd();
        assertEquals(Collections.singletonList("available"), calls);
    }

    private AdvertiseActivity startAd() throws InterruptedException {
        RMS.showAdvertise(host, "radio", callbacks);
        await("available");
        return Robolectric.buildActivity(AdvertiseActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    private void await(String call) throws InterruptedException {
        for (int i = 0; i < 500 && !calls.contains(call); i++) {
            Thread.sleep(10);
            // Callbacks may be posted to the main looper, so waiting also runs it.
            play(10);
        }
        assertTrue(call + " in " + calls, calls.contains(call));
    }

    /** Lets the host's clock run in small steps, so that screen updates take turns with the ad's ticks. */
    private static void play(long millis) {
        // 10 ms steps let screen updates take turns with the ad's ticks.
        for (long t = 0; t < millis; t += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    /** The stand-in's answer code for a path, -1 while it is not listening. */
    private static int status(String path) throws IOException {
        try {
            return ((HttpURLConnection) new URL("http://ads.example" + path).openConnection()).getResponseCode();
        } catch (ConnectException e) {
            return -1;
        }
    }

    /** The requests the stand-in has recorded, waiting for it to listen again. */
    private static List<String> record() throws Exception {
        // Waits up to 200 times 50 ms, ten seconds, then reads anyway.
        for (int i = 0; status("/standin/record") == -1 && i < 200; i++) {
            Thread.sleep(50);
        }
        try (InputStream in = new URL("http://ads.example/standin/record").openStream()) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // An empty answer means no requests; one line per request otherwise.
            return text.isEmpty() ? new ArrayList<String>() : Arrays.asList(text.split("\n"));
        }
    }
}
