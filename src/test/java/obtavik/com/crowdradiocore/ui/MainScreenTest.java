/*
 * End-to-end Robolectric tests of the radio app's main screen. Each test starts from
 * AppStart.main(), clicks views, runs the main looper's queued work through
 * shadowOf(Looper.getMainLooper()) and waits with AppStart.waitFor for answers that arrive
 * asynchronously. The private helpers find drawer items, visible fragments, settings groups and
 * stream pages, and register other apps with the shadow package manager. Several tests depend on
 * process-wide state that they reset or fill first: the static Shouts configuration,
 * ImageHelper.background, the analytics hit list and the user stored by
 * UserSharedPreferenceManager.
 */
package obtavik.com.crowdradiocore.ui;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowMediaPlayer;

import obtavik.com.crowdradiocore.AppStart;
import obtavik.com.crowdradiocore.Helper.ImageHelper;
import obtavik.com.crowdradiocore.R;
import obtavik.com.crowdradiocore.audio.StreamPlayerService;
import obtavik.com.crowdradiocore.controller.colorMapper.ColorConstants;
import obtavik.com.crowdradiocore.controller.colorMapper.ColorMapper;
import obtavik.com.crowdradiocore.ui.activities.MainActivity;
import obtavik.com.crowdradiocore.ui.activities.SettingsPrivacyActivity;
import obtavik.com.crowdradiocore.ui.activities.ShoutsDetailActivity;
import obtavik.com.crowdradiocore.ui.activities.StreamSettingsActivity;
import obtavik.com.crowdradiocore.ui.activities.UserRegistrationLoginActivity;
import obtavik.com.crowdradiocore.ui.activities.UserRegistrationSelectionActivity;
import obtavik.com.crowdradiocore.ui.custom.CAEditText;
import obtavik.com.crowdradiocore.ui.fragment.PodcastPlayer;
import obtavik.com.crowdradiocore.ui.fragment.SettingsFragment;
import obtavik.com.crowdradiocore.ui.fragment.WebviewFragment;
import obtavik.com.models.response.appstart.MenuItem;
import obtavik.com.crowdradiocore.ui.fragment.StreamFragment;
import obtavik.com.models.response.streams.StreamMetaData;
import obtavik.com.models.response.user.User;
import obtavik.com.rms.controller.activity.AdvertiseActivity;
import obtavik.com.sharedpreferences.UserSharedPreferenceManager;

import de.fenranex.obtavik.shoutsprojekt.ShoutsFragment;
import de.fenranex.obtavik.shoutsprojekt.ShoutsIntegration;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.util.DataSource.toDataSource;

/**
 * Parts of the main screen: the tab strip over its pages, the radio page's playlist, song and audio ad, the
 * feedback form, the shouts' create button, the drawer's web page, podcasts, app sharing and the station's other
 * apps, its screens tracked.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void tabStripShowsThePageOfTheTappedTab() throws Exception {
        MainActivity main = AppStart.main();
        // The strip's first child is the container that holds one view per tab, so index 1 is the
        // radio tab.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.pagerSlidingTabStrip)).getChildAt(0);
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewPager);
        // the tab bar of the backend's navigation
        assertEquals(3, tabs.getChildCount());
        assertEquals("RADIO", ((TextView) tabs.getChildAt(1)).getText().toString());
        // Before any tap, the pager shows its first page.
        assertEquals(0, pager.getCurrentItem());

        // The tab click only takes effect on the pager once the looper has run the work it queued.
        tabs.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        // Colors are read from ColorMapper, so the test follows the configured theme rather than
        // fixed values: the selected tab gets the highlight color and the others the plain tab
        // color.
        assertEquals(ColorMapper.get(ColorConstants.mapTabbarHighlightFontColor), ((TextView) tabs.getChildAt(1)).getCurrentTextColor());
        assertEquals(ColorMapper.get(ColorConstants.mapTabbarFontColor), ((TextView) tabs.getChildAt(0)).getCurrentTextColor());
    }

    @Test
    public void radioPageShowsTheStreamsPlaylist() throws Exception {
        MainActivity main = radioPage();
        ListView playlist = (ListView) main.findViewById(R.id.fragment_playlist_module_listview);
        // The playlist fills asynchronously, so the rows are checked only once the adapter has
        // any.
        AppStart.waitFor(() -> playlist.getAdapter().getCount() > 0);

        // the songs of the first stream ("Live"), one of them on air now
        boolean present = false;
        for (int i = 0; i < playlist.getAdapter().getCount(); i++) {
            // Passing a null convertView inflates a fresh row for every position, so rows that are
            // off screen are checked as well.
            View row = playlist.getAdapter().getView(i, null, playlist);
            String artist = ((TextView) row.findViewById(R.id.listview_stream_meta_item_artist_name)).getText().toString();
            // Each artist must be a substring of this joined list of expected names, and a failure
            // reports the artist.
            assertTrue(artist, "Die Frühaufsteher Ampelgrün Radio Station Fernweh".contains(artist));
            // This becomes true once any row's time field shows the "playing now" text.
            present |= main.getString(R.string.stream_player_playing_now).equals(((TextView) row.findViewById(R.id.listview_stream_meta_item_time)).getText().toString());
        }
        assertTrue(present);
    }

    @Test
    public void songPlayingNowCanBeLookedUpInThePlayStore() throws Exception {
        MainActivity main = radioPage();
        // This starts playback and opens the settings of the song on air, as songSettings
        // describes.
        StreamSettingsActivity settings = songSettings(main);
        StreamMetaData song = main.getCurrentSong();
        header(settings, R.string.stream_like_open_in_google_play).performClick();
        Intent search = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, search.getAction());
        // no store app here: the store's web search
        assertEquals("https://play.google.com/store/search?c=music&q=" + Uri.encode(song.getArtist() + " " + song.getTitle()), search.getDataString());
    }

    @Test
    public void songLikedIsListedInTheLikedSongsAtOnce() throws Exception {
        MainActivity main = radioPage();
        StreamSettingsActivity settings = songSettings(main);
        StreamMetaData song = main.getCurrentSong();
        header(settings, R.string.stream_like_like_song).performClick();

        // the first tap on "Gemerkte Songs" opens it with the song
        ExpandableListView list = (ExpandableListView) settings.findViewById(R.id.stream_settings_expandable_listview);
        View liked = header(settings, R.string.stream_like_liked_song);
        // A performItemClick at the header's flat position toggles its group, the way a tap would.
        int position = list.getPositionForView(liked);
        list.performItemClick(liked, position, list.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idle();
        // Once the group is open, the row right after its header must read title-artist.
        assertEquals(song.getTitle() + "-" + song.getArtist(), ((TextView) list.getChildAt(position + 1)).getText().toString());
    }

    @Test
    public void hitsPlaysTheAudioAdThenTheStream() throws Exception {
        MainActivity main = radioPage();
        // This registers the ad's audio with the shadow MediaPlayer as 4000 ms long with no
        // preparation delay, so it can be played to its end.
        ShadowMediaPlayer.addMediaInfo(toDataSource(main, Uri.parse("http://ads.example/media/ad.wav")), new ShadowMediaPlayer.MediaInfo(4000, 0));
        // the second stream's page
        ((ViewPager) main.findViewById(R.id.fragment_radio_viewpager)).setCurrentItem(1);
        // One second lets the switch to the second stream's page settle before its fragment is
        // looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        StreamFragment hits = stream(main.getSupportFragmentManager(), "Hits");
        shadowOf(main.getApplication()).clearNextStartedActivities(); // the splash's
        // The tap is on the Hits page's own play button, not the main screen's first one.
        hits.getView().findViewById(R.id.fragment_player_module_info_play_pause).performClick();

        // the ad (the VAST stand-in's zone "radio") on its screen, the stream waiting beneath it
        AdvertiseActivity ad = (AdvertiseActivity) AppStart.next();
        StreamPlayerService service = MainActivity.getmService();
        // While the ad plays, the Hits player must already be initialized.
        assertTrue(service.isPlayerInitialized(hits.getStreamDescription()));
        // The ad screen finishes once its 4-second audio has run, and only then must the stream
        // play.
        AppStart.waitFor(ad::isFinishing);
        assertTrue(service.isPlayerPlaying());
    }

    @Test
    public void feedbackFormIsSentToTheBrandsContactRoute() throws Exception {
        MainActivity main = AppStart.main();
        // A logged-in user is stored first, so the form can fill in its name and e-mail fields.
        User user = new User();
        user.setUsername("Moderatorin");
        user.setEmail("moderation@stationsite.example");
        UserSharedPreferenceManager.putUser(main, user);
        main.switchToNavigationItem("feedbackNew"); // the drawer's "Kontakt"
        // Two seconds of looper time let the form's fields be built.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // name, e-mail, phone and message; the logged-in user's data filled in
        List<CAEditText> fields = new ArrayList<>();
        ViewGroup items = (ViewGroup) main.findViewById(R.id.linearlayout_items_container);
        // Only CAEditText children count. Any other children of the container are skipped.
        for (int i = 0; i < items.getChildCount(); i++) {
            if (items.getChildAt(i) instanceof CAEditText) {
                fields.add((CAEditText) items.getChildAt(i));
            }
        }
        assertEquals(4, fields.size());
        assertEquals("Moderatorin", fields.get(0).getText());
        assertEquals("moderation@stationsite.example", fields.get(1).getText());
        // The nanoTime suffix makes the message unique, so the file search below matches only this
        // run's submission even when earlier runs left forms behind.
        String message = "Bitte mehr Musik am Morgen " + System.nanoTime();
        fields.get(3).setText(message);
        main.findViewById(R.id.button_send).performClick();

        // the backend keeps what its contact route receives
        File[] sent = new File[1];
        // listFiles returns null while the directory does not exist, which is treated here as no
        // forms yet.
        AppStart.waitFor(() -> {
            File[] forms = new File("target/standin/backend/contact").listFiles();
            for (File form : forms == null ? new File[0] : forms) {
                File text = new File(form, "message.txt");
                if (text.exists() && new String(Files.readAllBytes(text.toPath()), StandardCharsets.UTF_8).equals(message)) {
                    // A single-element array holds the result because a lambda can only capture
                    // effectively final variables.
                    sent[0] = form;
                }
            }
            return sent[0] != null;
        });
        // The name file of the same submission must hold the name filled in from the user.
        assertEquals("Moderatorin", new String(Files.readAllBytes(new File(sent[0], "name.txt").toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void shoutsCreateButtonOpensTheLoginLoggedOut_loggedInTheNewShoutTopsTheStream() throws Exception {
        // ShoutsIntegration keeps its configuration and user for the process; each test's app is a fresh
        // one, whose setupShouts configures it with the app's login callback
        Field configuration = ShoutsIntegration.class.getDeclaredField("sConfiguration");
        configuration.setAccessible(true);
        // Setting the static field to null through reflection, and logging the user out, must
        // happen before AppStart.main(), so the fresh app's setup configures Shouts again.
        configuration.set(null, null);
        ShoutsIntegration.setUserLoggedOut();
        MainActivity main = AppStart.main();
        main.switchToNavigationItem("shoutsMenu"); // the drawer's "Shouts"
        // A single-element array so the lambda below can hand back the fragment.
        Fragment[] shouts = new Fragment[1];
        AppStart.waitFor(() -> {
            for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
                // The Shouts list lives in a child fragment of ShoutsFragment, so the first child
                // is taken once any exists.
                if (fragment instanceof ShoutsFragment && !fragment.getChildFragmentManager().getFragments().isEmpty()) {
                    shouts[0] = fragment.getChildFragmentManager().getFragments().get(0);
                }
            }
            // The child's view must exist too, because the RecyclerView is read from it.
            return shouts[0] != null && shouts[0].getView() != null;
        });
        RecyclerView stream = (RecyclerView) shouts[0].getView().findViewById(R.id.shouts_recyclerview);
        AppStart.waitFor(() -> stream.getAdapter().getItemCount() > 0);

        // logged out: the app's register-or-login screen over a blurred picture of this one
        ImageHelper.background = null;
        shouts[0].getView().findViewById(R.id.fab).performClick();
        assertEquals(UserRegistrationLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertNotNull(ImageHelper.background);

        // logged in (the data file's Moderatorin): the create screen's shout comes back to the stream
        ShoutsIntegration.setUserLoggedIn("668");
        // Logged in, the same button starts an activity for a result instead of the login screen.
        shouts[0].getView().findViewById(R.id.fab).performClick();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        // Robolectric does not start the activity on its own, so it is built by hand from the
        // recorded intent.
        ShoutsDetailActivity create = Robolectric.buildActivity(ShoutsDetailActivity.class, request.intent).setup().get();
        String text = "Grüße aus der Küche " + System.nanoTime();
        ((EditText) create.findViewById(android.R.id.inputArea)).setText(text);
        create.findViewById(android.R.id.button1).performClick();
        AppStart.waitFor(create::isFinishing);
        // This passes the create screen's result code and data back to the main screen, as the
        // platform would on return.
        shadowOf(main).receiveResult(request.intent, shadowOf(create).getResultCode(), shadowOf(create).getResultIntent());
        // Scrolling to the top makes sure the holder at position 0 gets bound and can be read.
        stream.scrollToPosition(0);
        AppStart.waitFor(() -> stream.findViewHolderForAdapterPosition(0) != null);
        assertEquals(text, ((TextView) stream.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.shouts_txt_description)).getText().toString());
    }

    @Test
    public void webPageAndPodcastsOpenInTheAppAtTheirItemsUrls() throws Exception {
        MainActivity main = AppStart.main();
        tapDrawerItem(main, "Programm");
        WebviewFragment page = shown(main, WebviewFragment.class);
        WebView web = (WebView) page.getView().findViewById(R.id.webview);
        assertEquals("https://www.stationsite.example/programm", shadowOf(web).getLastLoadedUrl());
        // a link on the page: the web view follows it itself, the app does not load it a second time
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.stationsite.example/team"));
        assertEquals("https://www.stationsite.example/programm", shadowOf(web).getLastLoadedUrl());

        tapDrawerItem(main, "Podcasts");
        PodcastPlayer podcasts = shown(main, PodcastPlayer.class);
        assertEquals("https://www.stationsite.example/podcasts", shadowOf((WebView) podcasts.getView().findViewById(R.id.webview)).getLastLoadedUrl());
        // Opening Podcasts hides the earlier page rather than removing it.
        assertTrue(page.isHidden());
    }

    @Test
    public void myProfileAsksTheBackendForTheUser_whoseAnswerOpensNothingOnceTheScreenIsGone() throws Exception {
        MainActivity main = AppStart.main();
        tapDrawerItem(main, "Einstellungen");
        SettingsFragment settings = shown(main, SettingsFragment.class);
        User earlier = new User();
        // A stored user whose bearer token the backend no longer accepts.
        earlier.setBearerToken("abgelaufen");
        UserSharedPreferenceManager.putUser(main, earlier);
        settings.getView().findViewById(R.id.textview_my_profile).performClick();
        // the backend no longer takes the token: logged out, the registration opens
        assertEquals(UserRegistrationSelectionActivity.class, AppStart.next().getClass());

        // The first click logged the user out, so the same user is stored again for the second
        // run.
        UserSharedPreferenceManager.putUser(main, earlier);
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes clicks again
        settings.getView().findViewById(R.id.textview_my_profile).performClick();
        // The fragment is removed at once with commitNow while its profile request is still
        // pending.
        main.getSupportFragmentManager().beginTransaction().remove(settings).commitNow();
        // The user being cleared shows that the backend's rejection has arrived after the screen
        // was gone.
        AppStart.waitFor(() -> UserSharedPreferenceManager.getUser(main) == null);
        // That late answer must not start the registration screen.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void sharingTheAppSendsItsStoreLink() throws Exception {
        MainActivity main = AppStart.main();
        // an app of the device's that takes shared text
        ComponentName messenger = new ComponentName("com.messenger.example", "com.messenger.example.Share");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND, "text/plain");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        installActivity(main, messenger, filter);

        tapDrawerItem(main, "App teilen");
        // The chooser carries the actual send intent in EXTRA_INTENT, and the shared text is read
        // from there.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Schau Frage Kanal: https://play.google.com/store/apps/details?id=com.crowdtv.fragekanal",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void stationsOtherAppOpensWhenInstalled_otherwiseTheStoreIsOffered() throws Exception {
        MainActivity main = AppStart.main();
        ListView drawer = (ListView) main.findViewById(R.id.listview_drawer_menu);
        // The footer with the station's other apps is added asynchronously.
        AppStart.waitFor(() -> drawer.getFooterViewsCount() > 0);
        // With a footer present, the adapter's last position is the footer view, and its child 1
        // is the app entry checked next.
        ViewGroup footer = (ViewGroup) drawer.getAdapter().getView(drawer.getAdapter().getCount() - 1, null, drawer);
        View app = footer.getChildAt(1);
        assertEquals("Radio Station TV", ((TextView) app.findViewById(R.id.partial_view_srf3_crosspromotion_app_name)).getText().toString());

        // not installed: asks to open its store page
        app.performClick();
        // With the app missing, the latest dialog's positive button opens its store page.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=com.crowdtv.stationtv", shadowOf(main).getNextStartedActivity().getDataString());

        // installed: it is started
        ComponentName tv = new ComponentName("com.crowdtv.stationtv", "com.crowdtv.stationtv.Start");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // A launcher filter lets the package's launch intent resolve, so the next click starts the
        // app instead of asking.
        installActivity(main, tv, launcher);
        app.performClick();
        assertEquals(tv, shadowOf(main).getNextStartedActivity().getComponent());
    }

    @Test
    public void screensOpenedFromTheDrawerAreTrackedUntilThePrivacySwitchTurnsTrackingOff() throws Exception {
        MainActivity main = AppStart.main();
        // the hits the Google Analytics stand-in was sent
        Field kept = GoogleAnalytics.class.getDeclaredField("hits");
        kept.setAccessible(true);
        // The unchecked cast reads the analytics object's private list of sent hits, and clearing
        // it means only this test's hits are counted.
        List<Map<String, String>> hits = (List<Map<String, String>>) kept.get(GoogleAnalytics.getInstance(main));
        hits.clear();
        tapDrawerItem(main, "Radiowecker");
        tapDrawerItem(main, "Kontakt");

        // each screen to both of the backend's Google Analytics accounts
        List<String> screens = new ArrayList<>();
        for (Map<String, String> hit : hits) {
            screens.add(hit.get("trackingId") + " " + hit.get("screenName"));
        }
        // Each screen produces one hit per tracking id, in the order the screens were opened.
        assertEquals(Arrays.asList("UA-10000001-1 alarm", "UA-10000002-1 alarm", "UA-10000001-1 contact", "UA-10000002-1 contact"), screens);

        Switch tracking = (Switch) Robolectric.buildActivity(SettingsPrivacyActivity.class).setup().get().findViewById(R.id.settings_privacy_tracking);
        // The switch must be visible and on before it is tapped.
        assertTrue(tracking.isShown() && tracking.isChecked());
        // The tap turns tracking off, so opening another screen must leave the count at 4.
        tracking.performClick();
        tapDrawerItem(main, "Radiowecker");
        assertEquals(4, hits.size());
    }

    /** A tap on the drawer's item of that title. */
    private static void tapDrawerItem(MainActivity main, String title) {
        ListView drawer = (ListView) main.findViewById(R.id.listview_drawer_menu);
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            Object item = drawer.getAdapter().getItem(i);
            if (item instanceof MenuItem && ((MenuItem) item).getTitle().equals(title)) {
                // Every item whose title matches is clicked, with a null view and the position
                // used as the id.
                drawer.performItemClick(null, i, i);
            }
        }
        // Idling lets the queued fragment change run before the caller looks for it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The main screen's shown fragment of that class. */
    private static <T extends Fragment> T shown(MainActivity main, Class<T> type) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            // The class is compared with ==, so subclasses do not match, and hidden fragments of
            // that class are passed over.
            if (fragment.getClass() == type && !fragment.isHidden()) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    /** Another app on the device, with an activity for the filter's intents. */
    private static void installActivity(MainActivity main, ComponentName activity, IntentFilter filter) throws Exception {
        ShadowPackageManager packageManager = shadowOf(main.getPackageManager());
        // The activity must be registered before its filter can be added, so queries for the
        // filter's intents find it.
        packageManager.addActivityIfNotPresent(activity);
        packageManager.addIntentFilterForActivity(activity, filter);
    }

    /** The settings of the song on air, opened by the player's like button once the stream plays. */
    private static StreamSettingsActivity songSettings(MainActivity main) throws Exception {
        main.findViewById(R.id.fragment_player_module_info_play_pause).performClick();
        // The player service must be playing before the song on air can be known.
        AppStart.waitFor(() -> MainActivity.getmService().isPlayerPlaying());
        // the playlist's next reload hands the song on air to the player
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        AppStart.waitFor(() -> main.getCurrentSong() != null);
        main.findViewById(R.id.fragment_player_module_info_like).performClick();
        // The intent that the like button started is used to build the settings screen by hand.
        return Robolectric.buildActivity(StreamSettingsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** The settings' group with the given header. */
    private static View header(StreamSettingsActivity settings, int title) {
        ViewGroup list = (ViewGroup) settings.findViewById(R.id.stream_settings_expandable_listview);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only children that are laid out are searched, and those without a header view give
            // null and are skipped.
            TextView header = (TextView) list.getChildAt(i).findViewById(R.id.view_stream_settings_header_header);
            if (header != null && header.getText().toString().equals(settings.getString(title))) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no group " + settings.getString(title));
    }

    /** The radio page of the stream with the given title. */
    private static StreamFragment stream(FragmentManager fragments, String title) {
        // a manager that never held one has no list
        for (Fragment fragment : fragments.getFragments() == null ? new ArrayList<Fragment>() : fragments.getFragments()) {
            // A page matches by the title of its stream's config.
            if (fragment instanceof StreamFragment && ((StreamFragment) fragment).getStreamDescription().getConfig().getTitle().equals(title)) {
                return (StreamFragment) fragment;
            }
            // Null entries are skipped, and the search goes down into each fragment's child
            // manager, so pages nested inside the radio pager are found too.
            StreamFragment page = fragment == null ? null : stream(fragment.getChildFragmentManager(), title);
            if (page != null) {
                return page;
            }
        }
        // null when no page at any depth has that title.
        return null;
    }

    /** The main screen with the radio tab tapped. */
    private static MainActivity radioPage() throws Exception {
        MainActivity main = AppStart.main();
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.pagerSlidingTabStrip)).getChildAt(0);
        // Index 1 is the radio tab, as the first test checks.
        tabs.getChildAt(1).performClick();
        // One second of looper time lets the radio page come up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return main;
    }
}
