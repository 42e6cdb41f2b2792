package com.soltebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.soltebex.exceptions.MAdvertiseNoAdException;
import com.soltebex.global.MNGConstants;
import com.soltebex.listener.MNGBannerListener;
import com.soltebex.tasks.MNGEventTask;
import com.soltebex.tasks.MNGRequestTask;
import com.soltebex.util.MNGFrame;
import com.soltebex.util.MNGInterstitialManager;
import com.soltebex.util.MNGPlacementServer;
import com.soltebex.util.MNGSharedPreferences;
import com.soltebex.util.SolteBexType;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SolteBexFactoryTest {

    private Application app;
    /**
     * Every listener callback is appended here in arrival order: the ad view on a fill, the
     * exception on a failure.
     */
    private final List<Object> results = new ArrayList<>();

    private final MNGBannerListener listener = new MNGBannerListener() {
        @Override
        public void bannerDidLoad(View bannerView, int preferredHeight) {
            results.add(bannerView);
        }

        @Override
        public void bannerDidFail(Exception adsException) {
            results.add(adsException);
        }

        @Override
        public void bannerResize(MNGFrame frame) {
        }
    };

    /** fb (priority 1) then amazon (priority 2), both served here by stand-ins answering "no fill". */
    private static final String DISPATCHER = "{\"debug\":\"0\",\"placements\":["
            + "{\"id\":\"/app/banner\",\"timeout\":2000,\"capping\":2,\"capping-shift\":0,\"refresh-rate\":0,\"keywords\":\"k=v\","
            + "\"adservers\":{\"amazon\":{\"adapter\":\"amazon\",\"priority\":2,\"params\":{\"AppKey\":\"key\"}},"
            + "\"fb\":{\"adapter\":\"fb\",\"priority\":1,\"params\":{\"placementId\":\"fb-1\"}}}},"
            + "{\"id\":\"/app/other\",\"adservers\":{\"x\":{\"adapter\":\"unknown\"}}},"
            + "{\"id\":\"/app/interstitial\",\"adservers\":{\"fb\":{\"adapter\":\"fb\",\"params\":{\"placementId\":\"fb-2\"}}}}]}";
    /**
     * An expiry well ahead, so the stored configuration stays in force throughout the test.
     */
    private static final String EXPIRES = "Fri, 01 Jan 2100 00:00:00 GMT";

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        MNGSharedPreferences prefs = new MNGSharedPreferences(app);
        // analytics stay on the device: with a positive interval the tasks only store
        prefs.setTrackingEventsInterval(3600);
        prefs.setTrackingRequestsInterval(3600);
        // Every test starts from DISPATCHER stored under "app".
        assertTrue(SolteBexFactory.storeConfiguration(app, "app", DISPATCHER, EXPIRES));
    }

    @After
    public void tearDown() throws InterruptedException {
        awaitAnalyticsTasks();
    }

    /**
     * Each request stores its analytics on threads of its own (MNGEventTask, MNGRequestTask), which
     * commit to one preferences file under the managers' locks. They have to end before Robolectric
     * resets the app after a test: the reset drops a write still queued in QueuedWork, and the commit
     * waiting for it would keep the manager's lock for good, so no later test's event got stored.
     */
    public static void awaitAnalyticsTasks() throws InterruptedException {
        // This takes a snapshot of the threads alive now. Each task is waited for at most 15 s, so
        // a stuck task cannot hang the run.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof MNGEventTask || thread instanceof MNGRequestTask) {
                thread.join(15000);
            }
        }
    }

    @Test
    public void dispatcherConfigurationIsParsedIntoPlacementsAndServers() {
        MNGPlacementServer placement = SolteBexFactory.getPlacementServer(app, "/app/banner");
        assertEquals(2, placement.getCapping());
        assertEquals(0, placement.getCappingShift());
        assertEquals(0, placement.getRefreshRate());
        assertEquals("k=v", placement.getKyeWords());
        assertEquals("fb", placement.getAdServers().get("fb").getAdapter());
        assertEquals(2, placement.getAdServers().get("amazon").getPriority());
        assertEquals("key", placement.getAdServers().get("amazon").getParams().get("AppKey"));
        // A placement that sends no capping reports CAPPING_NOT_SET.
        assertEquals(MNGConstants.CAPPING_NOT_SET, SolteBexFactory.getPlacementServer(app, "/app/other").getCapping());
        assertNull(SolteBexFactory.getPlacementServer(app, "/app/none"));

        // A placement without adservers is refused, and so is text that is not JSON; neither
        // stores placement "p".
        assertFalse(SolteBexFactory.storeConfiguration(app, "app", "{\"placements\":[{\"id\":\"p\"}]}", null));
        assertFalse(SolteBexFactory.storeConfiguration(app, "app", "not json", null));
        assertNull(SolteBexFactory.getPlacementServer(app, "p"));
    }

    @Test
    public void waterfallTriesServersByPriorityAndReportsTheFirstFill() throws Exception {
        SolteBexFactory factory = banner("/app/banner");
        // fb has priority 1, so it is asked before amazon, which has priority 2.
        assertTrue(factory.createBanner(new MNGFrame(320, 50), null));
        // fb answers no fill: amazon is asked (told here, as the main looper may first hold the
        // backend's answer to the app's start; fb's own late answer changes nothing)
        factory.bannerDidFail(new MAdvertiseNoAdException());
        View ad = new View(app);
        factory.bannerDidLoad(ad, 50); // amazon fills
        shadowOf(Looper.getMainLooper()).idle(); // amazon's late "no fill" changes nothing
        // fb's "no fill" stays inside the waterfall; the app's listener hears only the final fill.
        assertEquals(1, results.size());
        assertSame(ad, results.get(0));

        // The stack lists the servers in the order they were tried, each with its outcome.
        JSONArray stack = storedEvent().getJSONArray("stack");
        assertEquals("fb", stack.getJSONObject(0).getString("adserver"));
        assertEquals(MNGConstants.Tracking.STATUS_NO_AD, stack.getJSONObject(0).getString("status"));
        assertEquals("amazon", stack.getJSONObject(1).getString("adserver"));
        assertEquals(MNGConstants.Tracking.STATUS_SUCCESS, stack.getJSONObject(1).getString("status"));

        // every server answers "no fill": the request fails once, with no ad
        results.clear();
        // Capping 0 here, so the fill above does not cause this request to be skipped.
        SolteBexFactory.storeConfiguration(app, "app", DISPATCHER.replace("\"capping\":2", "\"capping\":0"), EXPIRES);
        assertTrue(banner("/app/banner").createBanner(new MNGFrame(320, 50), null));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, results.size());
        assertTrue(results.get(0) instanceof MAdvertiseNoAdException);

        // an unknown placement, or one whose only adapter is unknown, does not start
        assertFalse(banner("/app/none").createBanner(new MNGFrame(320, 50), null));
        // The only adapter of "/app/other" is "unknown".
        assertFalse(banner("/app/other").createBanner(new MNGFrame(320, 50), null));
    }

    @Test
    public void adServerThatDoesNotAnswerTimesOut() {
        List<Exception> failures = new ArrayList<>();
        // The adapter's timeout is 500 ms. This createBanner only starts the timer and never
        // answers.
        SolteBexAdapter silent = new SolteBexAdapter(new HashMap<String, String>(), app, new Handler(Looper.getMainLooper()), 500) {
            @Override
            public boolean createBanner(MNGFrame frame, com.soltebex.util.MNGPreference preference) {
                scheduleTimer(mTimeOut);
                return true;
            }
        };
        silent.mAdsType = SolteBexType.SolteBexTypeBanner;
        silent.setBannerListener(new MNGBannerListener() {
            @Override
            public void bannerDidLoad(View bannerView, int preferredHeight) {
                failures.add(null);
            }

            @Override
            public void bannerDidFail(Exception adsException) {
                failures.add(adsException);
            }

            @Override
            public void bannerResize(MNGFrame frame) {
            }
        });
        silent.createBanner(new MNGFrame(320, 50), null);
        // At 499 ms the timer has not fired; one more millisecond reaches 500 and the request
        // fails.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499));
        assertTrue(failures.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        // A load after the timeout is not delivered, so failures keeps its single entry.
        silent.bannerDidLoad(new View(app), 50); // too late
        assertEquals(1, failures.size());
        assertEquals(MNGConstants.TIME_OUT_ERROR, failures.get(0).getMessage());
    }

    @Test
    public void cappingSkipsRequestsAfterAFillAndInterstitialsWaitForTheCoolDown() throws Exception {
        SolteBexFactory.storeConfiguration(app, "app", DISPATCHER.replace("/app/banner", "/app/capped"), EXPIRES);
        SolteBexFactory first = banner("/app/capped");
        assertTrue(first.createBanner(new MNGFrame(320, 50), null));
        first.bannerDidLoad(new View(app), 50);
        // capping 2: the next two requests are skipped, the third goes out
        assertFalse(banner("/app/capped").createBanner(new MNGFrame(320, 50), null));
        assertFalse(banner("/app/capped").createBanner(new MNGFrame(320, 50), null));
        assertTrue(banner("/app/capped").createBanner(new MNGFrame(320, 50), null));

        SolteBexFactory interstitial = banner("/app/interstitial");
        assertTrue(interstitial.createInterstitial(null, false));
        interstitial.releaseMemory();
        MNGInterstitialManager.getInstance().setInterstitialShowen(true); // another one is on screen
        assertFalse(interstitial.createInterstitial(null, false));
        MNGInterstitialManager.getInstance().interstitialDisappear();
        assertFalse(interstitial.createInterstitial(null, false)); // within the 5 s cool-down
    }

    private SolteBexFactory banner(String placementId) {
        // Each call makes a new factory for the placement, sharing one listener and so one results
        // list.
        SolteBexFactory factory = new SolteBexFactory(app);
        factory.setPlacementId(placementId);
        factory.setBannerListener(listener);
        return factory;
    }

    /** The analytics event the request stored (written by a background task). */
    private JSONObject storedEvent() throws Exception {
        MNGSharedPreferences prefs = new MNGSharedPreferences(app);
        // Polls up to 100 times at 50 ms, about 5 s, because the event is committed by a
        // background task.
        for (int i = 0; i < 100 && !prefs.getTrackingEvents().contains("\"stack\""); i++) {
            Thread.sleep(50);
        }
        JSONArray events = new JSONArray(prefs.getTrackingEvents());
        // The last entry is the event this request stored most recently.
        return events.getJSONObject(events.length() - 1);
    }
}
