package obtavik.com.crowdradiocore.ui.activities;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import obtavik.com.crowdradiocore.AppStart;
import obtavik.com.crowdradiocore.R;
import obtavik.com.models.response.appstart.MenuItem;
import obtavik.com.network.Api;
import obtavik.com.sharedpreferences.ConfigSharedPreferenceManager;
import obtavik.com.sharedpreferences.GpsSharedPreferenceManager;
import obtavik.com.sharedpreferences.SystemContainerSharedPreferenceManager;

import de.fenranex.obtavik.shoutsprojekt.ShoutsSharedPreferenceManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's start from the launcher: splash, disclaimer or announcement, the main screen with its drawer. */
@RunWith(RobolectricTestRunner.class)
public class AppLaunchTest {

    /**
     * Robolectric gives each test a new application, so the preferences read below start empty in
     * every test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void firstStartGoesThroughTheDisclaimerToTheMainScreenWithTheServersNavigation() throws Exception {
        Activity splash = AppStart.launch();
        assertTrue(splash instanceof SplashActivity);

        Activity disclaimer = AppStart.next();
        assertTrue(disclaimer instanceof DisclaimerActivity);
        assertEquals("Nutzungsbedingungen", ((TextView) disclaimer.findViewById(R.id.textview_title)).getText().toString());
        // The splash's progress bar has reached 3000 by the time the disclaimer opens, and the
        // splash finishes as it hands over.
        assertEquals(3000, ((RoundCornerProgressBar) splash.findViewById(R.id.activity_splash_progressbar)).getProgress(), 0);
        assertTrue(splash.isFinishing());
        // the system container and the featured shout fetched after the configuration
        AppStart.waitFor(() -> ShoutsSharedPreferenceManager.getFeaturedShout(app) != null);
        assertTrue(ShoutsSharedPreferenceManager.getFeaturedShout(app).contains("Welchen Song sollen wir heute Abend spielen?"));
        assertEquals("push", SystemContainerSharedPreferenceManager.getSystemContainer(app).getCollectContainers().get(0).getSystemContainers().get(0).getKey());
        // the ads' location: a point in the brand's area
        assertTrue(GpsSharedPreferenceManager.getLocationLatitude(app) >= 47.27 && GpsSharedPreferenceManager.getLocationLatitude(app) <= 50.56);
        assertTrue(GpsSharedPreferenceManager.getLocationLongitude(app) >= 8.97 && GpsSharedPreferenceManager.getLocationLongitude(app) <= 13.84);

        // Accepting the disclaimer opens the main screen and finishes the disclaimer.
        disclaimer.findViewById(R.id.button_accept).performClick();
        MainActivity main = (MainActivity) AppStart.next();
        assertTrue(disclaimer.isFinishing());
        assertEquals(Arrays.asList("Start", "Shouts", "Meine Shouts", "Meine Antworten", "Meine Bewertungen", "Community-Richtlinien",
                "Radiowecker", "Wecker", "Kontakt", "Website", "Programm", "Podcasts", "App teilen", "Einstellungen", "Verkehr Bayern", "Verkehr Berlin",
                "Verkehr in deiner Nähe", "Wetter"), drawer(main));
        // the first item's screen: the tab bar, its first page the timeline
        assertEquals(3, ((ViewGroup) ((ViewGroup) main.findViewById(R.id.pagerSlidingTabStrip)).getChildAt(0)).getChildCount());
        assertNotNull(main.findViewById(R.id.timeline_listview));
        // The main screen binds a service as it opens, with itself as the connection.
        assertTrue(shadowOf(app).getBoundServiceConnections().contains(main));
    }

    @Test
    public void laterStartShowsTheServersAnnouncementOnceThenGoesStraightToTheMainScreen() throws Exception {
        // The first start stores the configuration and the accepted disclaimer, so this launch
        // skips the disclaimer.
        firstStart();

        AppStart.launch();
        Activity announcement = AppStart.next();
        assertTrue(announcement instanceof AnnouncementActivity);
        assertEquals("Neues Morgenprogramm", ((TextView) announcement.findViewById(R.id.textview_title)).getText().toString());
        announcement.findViewById(R.id.button_accept).performClick();
        // This is the full drawer checked title by title in the first test.
        assertEquals(18, drawer((MainActivity) AppStart.next()).size());
        // The user leaves the app, so the next launch is a new start.
        AppStart.close();

        // The announcement was accepted above, so it does not come up again.
        AppStart.launch();
        assertTrue(AppStart.next() instanceof MainActivity);
    }

    @Test
    public void withoutTheServersConfigurationTheFirstStartSaysSoAndCloses() throws Exception {
        // the backend down: the app's Api at the stage deployment, where nothing answers (stubs/hosts)
        pointApiAt("https://stage.backend.example");
        // Both failures end the same way: one toast, and no screen after the splash.
        startFails();
        // the backend up, but it does not know the install's key: an error reply
        pointApiAt("https://api.backend.example");
        // The backend is reachable now, but it rejects this key.
        ConfigSharedPreferenceManager.setApiKey(app, "unbekannt");
        startFails();
    }

    @Test
    public void laterStartWithTheBackendDownOpensTheMainScreenOnceFromTheStoredConfiguration() throws Exception {
        firstStart();
        // The first start has stored a configuration, and the backend is now unreachable.
        pointApiAt("https://stage.backend.example");

        AppStart.launch();
        // The stored configuration is enough for the full drawer.
        assertEquals(18, drawer((MainActivity) AppStart.next()).size());
        // the splash's timer opens no second one
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** A first start through the disclaimer to the main screen; then the user leaves the app. */
    private static void firstStart() throws Exception {
        AppStart.launch();
        // After the splash a first start shows the disclaimer, and accepting it goes on.
        AppStart.next().findViewById(R.id.button_accept).performClick();
        assertTrue(AppStart.next() instanceof MainActivity);
        AppStart.close();
    }

    private void startFails() throws Exception {
        // This is counted before the launch, so the check below is for exactly one new toast, even
        // when the same test already showed one.
        int toasts = ShadowToast.shownToastCount();
        Activity splash = AppStart.launch();
        // The failure arrives asynchronously, so this waits for the splash to finish instead of
        // checking at once.
        AppStart.waitFor(splash::isFinishing);
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(app.getString(R.string.app_start_error_network_problem), ShadowToast.getTextOfLatestToast());
        // nothing else opens, not even when the splash's timer would have run out
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** As ObtaVikApplication.setupApi does, with another of BrandHelper's deployment URLs. */
    private static void pointApiAt(String url) {
        // Only the base URL differs from the app's own setup.
        Api.setup(false, url, "3.14.2", String.format("Android_%s", Build.VERSION.RELEASE));
    }

    /**
     * The titles of the drawer's MenuItem entries, in adapter order. Other kinds of entries are
     * skipped, so they never count toward the 18.
     */
    private static List<String> drawer(MainActivity main) {
        ListView drawer = (ListView) main.findViewById(R.id.listview_drawer_menu);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            if (drawer.getAdapter().getItem(i) instanceof MenuItem) {
                titles.add(((MenuItem) drawer.getAdapter().getItem(i)).getTitle());
            }
        }
        return titles;
    }
}
