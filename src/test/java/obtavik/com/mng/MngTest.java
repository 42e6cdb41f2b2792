package obtavik.com.mng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.soltebex.SolteBexFactory;
import com.soltebex.SolteBexFactoryTest;
import com.soltebex.sdk.MNGInAppWebView;
import com.soltebex.sdk.MNGVideoView;
import com.soltebex.sdk.MNGWebView;
import com.soltebex.sdk.banner.MNGAdView;
import com.soltebex.sdk.infeed.MNGInfeedView;
import com.soltebex.sdk.interstitial.MNGInterstitialAdActivity;
import com.soltebex.util.MNGInterstitialManager;
import com.soltebex.util.MNGSharedPreferences;
import com.soltebex.views.MAdvertiseCloseButton;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import obtavik.com.advertisingutils.IAdvertisingCallback;
import obtavik.com.advertisingutils.model.AdvertisingResponse;
import obtavik.com.advertisingutils.model.EAdvertisingType;
import obtavik.com.advertisingutils.model.EState;
import obtavik.com.advertisingutils.model.Preference;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

/**
 * Mng as Advertising drives it, against the ad server stand-in (stubs/standin/adserver: app id 4242,
 * a third-party network answering no fill before the first-party server on each placement).
 */
@RunWith(RobolectricTestRunner.class)
public class MngTest {

    /**
     * Must match the first segment of every placement path used below, as in "/4242/banner".
     */
    private static final String APP_ID = "4242";

    private Activity host;
    private Mng mng;

    /** Records what a request answers. */
    private static class Answer implements IAdvertisingCallback {
        /**
         * These are lists rather than flags, so a second answer to one request shows up in the
         * size checks.
         */
        final List<AdvertisingResponse> responses = new ArrayList<>();
        final List<String> failures = new ArrayList<>();

        @Override
        public void onResponse(AdvertisingResponse _response) {
            responses.add(_response);
        }

        @Override
        public void onFailure(String _errorMessage) {
            failures.add(_errorMessage);
        }

        /**
         * True once either callback has fired.
         */
        boolean given() {
            return responses.size() + failures.size() > 0;
        }
    }

    @Before
    public void setUp() throws Exception {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        mng = new Mng();
        mng.setup(host, APP_ID);
        mng.onResume(host);
        // setup fetches the configuration in the background. Every test waits until the app id is
        // stored, so its requests find it.
        await(() -> APP_ID.equals(new MNGSharedPreferences(host).getAppId()));
    }

    @After
    public void tearDown() throws InterruptedException {
        // the requests' analytics tasks end before the app is reset (see SolteBexFactoryTest)
        SolteBexFactoryTest.awaitAnalyticsTasks();
    }

    @Test
    public void setupFetchesTheAppsConfigurationAndKeepsItUntilItExpires() throws Exception {
        assertTrue(mng.isInitialized());
        MNGSharedPreferences stored = new MNGSharedPreferences(host);
        assertEquals(APP_ID, stored.getAppId());
        Date expires = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US).parse(stored.getExpiresDate());
        assertTrue(expires.after(new Date()));
        // Two servers per placement: the network answering no fill, then the first-party server.
        assertEquals(2, SolteBexFactory.getPlacementServer(host, "/4242/banner").getAdServers().size());
    }

    @Test
    public void interstitialShowsItsHtmlAdInTheAdActivityAndAnswersWhenClosed() throws Exception {
        // an interstitial closed by an earlier test may still be cooling down
        for (int i = 0; i < 60 && MNGInterstitialManager.getInstance().shouldIgnore(); i++) {
            Thread.sleep(100);
        }
        // The server's counts keep growing across tests and runs. Each test compares against the
        // count taken before its own request.
        int impressions = count("impression:102");
        Answer answer = new Answer();
        assertTrue(mng.showInterstitial("/4242/interstitial", preference(), answer));
        await(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(MNGInterstitialAdActivity.class.getName(), intent.getComponent().getClassName());
        // Robolectric only records the started intent, so the test builds the ad activity from
        // that intent itself.
        MNGInterstitialAdActivity adActivity = Robolectric.buildActivity(MNGInterstitialAdActivity.class, intent).setup().get();
        View screen = adActivity.getWindow().getDecorView();
        assertTrue(shadowOf(find(screen, MNGWebView.class)).getLastLoadDataWithBaseURL().data.contains("Concert tickets on sale"));
        await(() -> count("impression:102") == impressions + 1);
        // An interstitial gives no answer while it is shown, and Mng stays busy until it is
        // closed.
        assertFalse(answer.given());
        assertTrue(mng.isBusy());

        idle(Duration.ofSeconds(3)); // the ad's close delay
        find(screen, MAdvertiseCloseButton.class).performClick();
        await(answer::given);
        assertEquals(EAdvertisingType.INTERSTITIAL, answer.responses.get(0).getType());
        assertEquals(EState.REQUEST, answer.responses.get(0).getState());
        assertFalse(mng.isBusy());

        // the next one falls into the cool-down: it is answered at once
        Answer next = new Answer();
        // false and one failure without any waiting: inside the cool-down the answer comes
        // synchronously.
        assertFalse(mng.showInterstitial("/4242/interstitial", null, next));
        assertEquals(1, next.failures.size());
    }

    @Test
    public void bannerLoadsItsAdIntoItsContainer() throws Exception {
        int impressions = count("impression:101");
        AdvertisingResponse banner = load(answer -> mng.showBanner("/4242/banner", preference(), answer));
        assertEquals(EAdvertisingType.BANNER, banner.getType());
        assertEquals(EState.RESPONSE, banner.getState());
        assertEquals(50, banner.getViewHeight());
        assertTrue(banner.getView() instanceof MNGAdView);
        assertTrue(shadowOf(find(banner.getView(), MNGWebView.class)).getLastLoadDataWithBaseURL().data.contains("Station shop: 20% off"));
        await(() -> count("impression:101") == impressions + 1);
    }

    @Test
    public void nativeAdLoadsWithItsAssetsAndCountsItsImpression() throws Exception {
        int impressions = count("impression:103");
        AdvertisingResponse nativeAd = load(answer -> mng.showNativeAd("/4242/native", preference(), answer));
        assertEquals(EAdvertisingType.NATIVE_AD, nativeAd.getType());
        assertTrue(nativeAd.getView() instanceof ImageView);
        assertEquals("Station shop", nativeAd.getTitle());
        assertEquals("Mugs, shirts and caps of your station", nativeAd.getSubtitle());
        assertEquals("Shop now", nativeAd.getCallToAction());
        assertEquals("https://mobile.adserver.example/files/icon.png", nativeAd.getIconUrl());
        assertEquals("https://mobile.adserver.example/files/cover.png", nativeAd.getImageUrl());
        await(() -> count("impression:103") == impressions + 1);
    }

    @Test
    public void inFeedAdLoads() throws Exception {
        AdvertisingResponse inFeed = load(answer -> mng.showInterscroller("/4242/infeed", null, answer));
        assertEquals(EAdvertisingType.INTERSCROLLER, inFeed.getType());
        assertTrue(inFeed.getView() instanceof MNGInfeedView);
        assertTrue(shadowOf(find(inFeed.getView(), MNGWebView.class)).getLastLoadDataWithBaseURL().data.contains("Morning show podcast"));
    }

    @Test
    public void vastVideoPlaysAndFiresItsStartAndQuartileTrackers() throws Exception {
        int start = count("start:105");
        int firstQuartile = count("firstQuartile:105");
        int midpoint = count("midpoint:105");
        AdvertisingResponse video = load(answer -> mng.showInterscroller("/4242/video", null, answer));
        host.setContentView(video.getView());
        MNGVideoView player = find(video.getView(), MNGVideoView.class);
        ShadowVideoView playback = shadowOf(player);
        assertEquals("https://mobile.adserver.example/files/video.mp4", playback.getVideoPath());
        // The shadow VideoView plays no media. The duration is set and onPrepared is called by
        // hand to start playback.
        playback.setDuration(20000);
        playback.getOnPreparedListener().onPrepared(null);
        assertTrue(player.isPlaying());

        player.seekTo(6000); // past the first quarter of 20 s
        // Advances the main looper clock so that work posted by the player sees the new position.
        idle(Duration.ofMillis(500));
        await(() -> count("start:105") == start + 1 && count("firstQuartile:105") == firstQuartile + 1);
        // At 6 s of 20 s the midpoint at 10 s is not reached yet.
        assertEquals(midpoint, count("midpoint:105"));
        // 11 s passes the 10 s midpoint.
        player.seekTo(11000);
        idle(Duration.ofMillis(500));
        await(() -> count("midpoint:105") == midpoint + 1);
        assertEquals(start + 1, count("start:105")); // each tracker once
        assertEquals(firstQuartile + 1, count("firstQuartile:105"));
    }

    @Test
    public void aClickOpensTheInAppOrTheExternalBrowserAsTheAdSays() throws Exception {
        AdvertisingResponse banner = load(answer -> mng.showBanner("/4242/banner", null, answer));
        MNGWebView creative = find(banner.getView(), MNGWebView.class);
        creative.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        String link = "https://mobile.adserver.example/click?ad=101&to=https%3A%2F%2Fmobile.adserver.example%2Ffiles%2Flanding.html";
        assertTrue(shadowOf(creative).getLastLoadDataWithBaseURL().data.contains("href=\"" + link + "\""));
        // true means the web view does not load the click link itself. For this banner's ad, an
        // in-app browser activity is started instead.
        assertTrue(shadowOf(creative).getWebViewClient().shouldOverrideUrlLoading(creative, link));
        Intent inApp = shadowOf(host).getNextStartedActivity();
        assertEquals(MNGInAppWebView.class.getName(), inApp.getComponent().getClassName());
        Activity browser = Robolectric.buildActivity(MNGInAppWebView.class, inApp).setup().get();
        assertEquals(link, shadowOf(find(browser.getWindow().getDecorView(), android.webkit.WebView.class)).getLastLoadedUrl());

        AdvertisingResponse nativeAd = load(answer -> mng.showNativeAd("/4242/native", null, answer));
        nativeAd.getView().performClick();
        // The native ad's click goes to an ACTION_VIEW intent instead. It carries the same click
        // link, with ad 101 replaced by 103.
        Intent external = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, external.getAction());
        assertEquals(link.replace("101", "103"), external.getDataString());
    }

    @Test
    public void noFillFromEveryServerAndATimeOutAreAnsweredAsFailures() throws Exception {
        Answer noFill = new Answer();
        // true only means the request started. The no-fill answer arrives later through the
        // callback.
        assertTrue(mng.showBanner("/4242/house", null, noFill));
        await(noFill::given);
        assertEquals(1, noFill.failures.size());
        assertFalse(mng.isBusy());

        // the server answers this placement after 3 s, its time-out is 1 s
        Answer slow = new Answer();
        assertTrue(mng.showNativeAd("/4242/slow", null, slow));
        // Advancing the clock by 1 s reaches the time-out. The failure is checked at once, before
        // the server's 3 s answer could arrive.
        idle(Duration.ofSeconds(1));
        assertEquals(1, slow.failures.size());
        assertTrue(slow.responses.isEmpty());
        assertFalse(mng.isBusy());
    }

    private interface Request {
        boolean start(Answer answer);
    }

    private static AdvertisingResponse load(Request request) throws Exception {
        Answer answer = new Answer();
        assertTrue(request.start(answer));
        await(answer::given);
        // If no response came, the failure messages become the assertion message.
        assertEquals(answer.failures.toString(), 1, answer.responses.size());
        return answer.responses.get(0);
    }

    private static Preference preference() {
        Location location = new Location("Ads");
        location.setLatitude(52.52);
        location.setLongitude(13.40);
        Preference preference = new Preference();
        preference.setLocation(location);
        preference.setAge(30);
        return preference;
    }

    /** Runs the main looper until the condition holds; background work goes on meanwhile. */
    private static void await(Callable<Boolean> condition) throws Exception {
        // At most 500 rounds of 20 ms sleep, about 10 s, before the final assertion fails.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.call());
    }

    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** How often the ad server stand-in saw that tracking event of that ad. */
    private static int count(String key) throws Exception {
        // Fetches the server's current counts on every call. optInt gives 0 for an event not seen
        // yet.
        try (InputStream in = new URL("https://mobile.adserver.example/counts").openStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).optInt(key);
        }
    }

    /**
     * Depth-first search. It returns the view itself if it matches, otherwise the first match in
     * child order, or null.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
