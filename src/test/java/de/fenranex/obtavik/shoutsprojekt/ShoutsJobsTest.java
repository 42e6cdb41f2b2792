package de.fenranex.obtavik.shoutsprojekt;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import de.fenranex.obtavik.shoutsprojekt.api.ShoutsApi;
import de.fenranex.obtavik.shoutsprojekt.api.models.CombinedFeed;
import de.fenranex.obtavik.shoutsprojekt.api.models.Shout;
import de.fenranex.obtavik.shoutsprojekt.api.models.Vote;
import hirondelle.date4j.DateTime;
import obtavik.com.crowdradiocore.ui.activities.ShoutsDetailActivity;
import obtavik.com.models.response.shouts.ShoutsResponse;
import obtavik.com.models.response.user.ResponseError;
import obtavik.com.models.response.user.User;
import obtavik.com.network.Api;
import obtavik.com.network.IResponseErrorCallback;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The shouts module's jobs against the backend stand-in (project station-shouts), each started from the
 * screen a user reaches it by: the stream screens in a FragmentActivity (in the app, MainActivity
 * hosts them), detail and create in ShoutsDetailActivity. ShoutsIntegration is
 * set up per test as ObtaVikApplication.setupShouts and MainActivity.setupShouts do.
 */
@RunWith(RobolectricTestRunner.class)
public class ShoutsJobsTest {

    private static final String BRAND_KEY = "YOUR_PRODUCTION_BRAND_KEY";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * These count the module's login requests and its sPush calls; tests assert exact numbers of
     * each.
     */
    private int loginViews;
    private int pushAlerts;

    @Before
    public void setupShouts() throws Exception {
        // ObtaVikApplication.setupApi with BrandHelper's production URL
        Api.setup(false, "https://api.backend.example", "3.14.2", String.format("Android_%s", Build.VERSION.RELEASE));
        // the brand has no bundled shouts id: the app asks the backend, then sets Shouts up
        ShoutsResponse configuration = api(r -> Api.getShoutsConfiguration(BRAND_KEY, r));
        // Init uses the shouts id from the backend's configuration answer.
        init(configuration.getShoutsId());
        // MainActivity.setupShouts (no ads configured)
        ShoutsIntegration.setAppIconResource(R.drawable.ic_launcher);
        ShoutsIntegration.sPush = () -> pushAlerts++;
    }

    @Test
    public void initFetchesTheBoardWhoseShoutsIdWins() throws Exception {
        // a fresh install of a brand with a bundled id: it counts until the Board has come
        app.getSharedPreferences("de.fenranex.shouts", 0).edit().clear().commit();
        init("bundled-id");
        // Right after init the bundled id is in use; the Board's id replaces it once it has
        // loaded.
        assertEquals("bundled-id", ShoutsIntegration.getShoutId());
        until(() -> ShoutsIntegration.getShoutId().equals("station-shouts"));
    }

    @Test
    public void streamShowsEachSortAsTheServerOrdersIt() {
        FragmentActivity host = host(new ShoutsFragment());
        ShoutsStreamCombinedFragment stream = stream(host);
        // the first day after installation asks for mode 1: the welcome shout first
        CombinedFeed feed = call(cb -> ShoutsIntegration.combined(cb, 1));
        List<List<Shout>> sorts = Arrays.asList(feed.recent, feed.hyped, feed.mostcommented);
        // Recent and hyped must differ, or the checks below could not tell the sorts apart.
        assertNotEquals(ids(feed.recent), ids(feed.hyped));
        // Spinner position n shows sorts.get(n): 1 is hyped, 2 is most commented, 0 is recent.
        for (int sort : new int[]{1, 2, 0}) {
            stream.mSpinnerView.setSelection(sort);
            until(() -> ids(sorts.get(sort)).equals(ids(stream.getAdapter())));
        }
        ShoutsStreamAdapter.ViewHolder welcome = row(stream.mRecyclerView, 0);
        assertEquals(feed.recent.get(0).description, welcome.description.getText().toString());
        assertEquals(View.INVISIBLE, welcome.time.getVisibility());
        // dates are UTC as the server writes them: the data file's shout 1 of 2024-05-03 10:11:12.000+0000
        Shout seeded = stream.getAdapter().getShout(ids(stream.getAdapter()).indexOf("1"));
        assertEquals(new DateTime("2024-05-03 10:11:12").getMilliseconds(TimeZone.getTimeZone("UTC")),
                seeded.created.getMilliseconds(TimeZone.getTimeZone("UTC")));

        // logged out, the create button asks the app to log in and opens nothing
        stream.mFabView.performClick();
        assertEquals(1, loginViews);
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void rowOpensTheDetailWithItsAnswers() {
        // Each login() registers a new account. A second account writes the answers, so they are
        // not the author's own.
        login();
        Shout parent = post("Was läuft heute Abend?", null);
        login();
        Shout first = post("Jazz", parent.id);
        Shout second = post("Rock", parent.id);
        // Logged out again so the stream is read as a visitor.
        ShoutsIntegration.setUserLoggedOut();

        FragmentActivity host = host(new ShoutsFragment());
        ShoutsStreamCombinedFragment stream = stream(host);
        until(() -> ids(stream.getAdapter()).contains(parent.id));
        // The row is found by id because other tests' shouts share the stream.
        row(stream.mRecyclerView, ids(stream.getAdapter()).indexOf(parent.id)).itemView.performClick();

        ShoutsDetailFragment detail = fragment(open(shadowOf(host).getNextStartedActivity()));
        // The shout plus its two answers, in the order they were posted.
        until(() -> detail.getAdapter().getItemCount() == 3);
        assertEquals(Arrays.asList(parent.id, first.id, second.id), ids(detail.getAdapter()));
        assertEquals(app.getString(R.string.shouts_post_replies, 2), row(detail.mRecyclerView, 0).replies.getText().toString());
        assertEquals("Rock", row(detail.mRecyclerView, 2).description.getText().toString());
        long created = detail.getAdapter().getShout(2).created.getMilliseconds(TimeZone.getTimeZone("UTC"));
        // The server dates a new shout when it is created, in UTC; one minute allows for the clock
        // and the round trip.
        assertTrue(Math.abs(System.currentTimeMillis() - created) < 60000);
    }

    @Test
    public void votesUpTopAndDownUpdateCountsAndArrows() {
        login();
        Shout parent = post("Bester Song der Woche?", null);
        for (String answer : new String[]{"Dieser", "Jener", "Keiner"}) {
            post(answer, parent.id);
        }
        ShoutsIntegration.setUserLoggedOut();
        ShoutsDetailFragment detail = fragment(screen(ShoutsDetailFragment.class, parent));
        until(() -> detail.getAdapter().getItemCount() == 4);
        // logged out, a vote asks the app to log in
        row(detail.mRecyclerView, 0).btn_upvote.performClick();
        assertEquals(1, loginViews);

        login();
        // up, then top with the up arrow again, on three rows: the day's three top votes
        for (int position = 0; position < 3; position++) {
            int at = position;
            ShoutsStreamAdapter.ViewHolder row = row(detail.mRecyclerView, at);
            row.btn_upvote.performClick();
            // State 1 after the first up arrow, 2 after it turns into a top vote.
            until(() -> detail.getAdapter().getShout(at).state == 1);
            assertEquals(app.getString(R.string.shouts_post_upvotes, 1), row.votes.getText().toString());
            assertTrue(row.btn_upvote.isSelected() && row.btn_upvote.isEnabled() && !row.btn_downvote.isEnabled());
            row.btn_upvote.performClick();
            until(() -> detail.getAdapter().getShout(at).state == 2);
            assertEquals(app.getString(R.string.shouts_post_topvotes, 1), row.topvotes.getText().toString());
        }
        // The third top vote used the last one, so the up arrows are disabled.
        assertEquals(app.getString(R.string.shouts_general_no_remaining_votes_left), ShadowToast.getTextOfLatestToast());
        assertFalse(row(detail.mRecyclerView, 0).btn_upvote.isEnabled());
        ShoutsStreamAdapter.ViewHolder down = row(detail.mRecyclerView, 3);
        down.btn_downvote.performClick();
        // Row 3 is the third answer: a down vote gives state -1 and shows -1.
        until(() -> detail.getAdapter().getShout(3).state == -1);
        assertEquals(app.getString(R.string.shouts_post_upvotes, -1), down.votes.getText().toString());
        assertTrue(down.btn_downvote.isSelected() && !down.btn_upvote.isEnabled());

        // the server holds them for this user
        Shout held = call(cb -> ShoutsIntegration.answers(parent, cb));
        // The shout holds state 2 with 1 up and 1 top vote. Its third answer, voted down, holds
        // state -1 with one down vote.
        assertEquals(Arrays.asList(2, 1, 1), Arrays.asList(held.state, held.upvotes, held.top));
        assertEquals(Arrays.asList(-1, 1), Arrays.asList(held.answersObj.get(2).state, held.answersObj.get(2).downvotes));

        // an account blocked after its login (the data file's 669) is refused: the blocked hint
        ShoutsIntegration.setUserLoggedIn("669");
        ShoutsDetailFragment blocked = fragment(screen(ShoutsDetailFragment.class, parent));
        until(() -> blocked.getAdapter().getItemCount() == 4);
        row(blocked.mRecyclerView, 1).btn_downvote.performClick();
        until(() -> app.getString(R.string.shouts_hint_blocked_user).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void createButtonPostsTextAndPhotoShoutsOnTopOfTheStream() throws Exception {
        login();
        FragmentActivity host = host(new ShoutsFragment());
        ShoutsStreamCombinedFragment stream = stream(host);
        until(() -> stream.getAdapter().getItemCount() > 0);

        stream.mFabView.performClick();
        // The create screen is started for a result; the request is kept so the result can be
        // handed back.
        IntentForResult request = shadowOf(host).getNextStartedActivityForResult();
        ShoutsDetailActivity create = send(open(request.intent), "Hallo Studio!");
        until(create::isFinishing);
        // Once the result is handed back, the stream shows the new shout at position 0.
        back(host, request, create);
        Shout text = stream.getAdapter().getShout(0);
        assertEquals("Hallo Studio!", text.description);
        assertEquals(text.description, ShoutsJobsTest.<Shout>call(cb -> ShoutsIntegration.answers(text, cb)).description);

        // a photo from the gallery, no text
        stream.mFabView.performClick();
        request = shadowOf(host).getNextStartedActivityForResult();
        create = open(request.intent);
        ShoutsCreateFragment form = fragment(create);
        // Granted before the image tap, so no permission prompt comes between the tap and the
        // picker.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        form.cameraBackgroundImageView.performClick();
        // Item 1 of the image dialog is the gallery, as the ACTION_PICK check confirms.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        IntentForResult pick = shadowOf(create).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File photo = new File(app.getFilesDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 64x48 PNG, returned as the gallery's pick.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(create).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertEquals(View.VISIBLE, form.relativeLayoutPreviewOuter.getVisibility());
        form.mButton.performClick();
        until(create::isFinishing);
        back(host, request, create);
        Shout image = stream.getAdapter().getShout(0);
        assertNotEquals(text.id, image.id);
        // The uploaded file is the cached preview_image. The server's copy at URL + "_" + first
        // resolution must match it byte for byte.
        byte[] uploaded = Files.readAllBytes(new File(app.getCacheDir(), "preview_image").toPath());
        try (InputStream served = new URL(image.image.getUrl() + "_" + image.image.getResolutions().get(0)).openStream()) {
            assertArrayEquals(uploaded, served.readAllBytes());
        }
        // One sPush per shout posted from the create screen.
        assertEquals(2, pushAlerts);
    }

    @Test
    public void pushOpensAShoutById_aReplyJoinsItsAnswers() {
        login();
        Shout parent = post("Grüße an alle Frühaufsteher", null);
        login();
        // MainActivity.resumeByPush for an "influencer" push, then the stream's tab
        ShoutsStreamCombinedFragment.openShoutId(parent.id);
        FragmentActivity host = host(new ShoutsFragment());
        stream(host);
        ShoutsDetailActivity detail = open(shadowOf(host).getNextStartedActivity());
        ShoutsDetailFragment shown = fragment(detail);
        until(() -> parent.description.equals(shown.getAdapter().getShout(0).description));

        shown.mReplyButton.performClick();
        IntentForResult request = shadowOf(detail).getNextStartedActivityForResult();
        ShoutsDetailActivity create = send(open(request.intent), "Guten Morgen!");
        until(create::isFinishing);
        back(detail, request, create);
        // The reply joins the shout's answers at position 1.
        assertEquals("Guten Morgen!", shown.getAdapter().getShout(1).description);
        Shout held = call(cb -> ShoutsIntegration.answers(parent, cb));
        assertEquals(shown.getAdapter().getShout(1).id, held.answersObj.get(0).id);
    }

    @Test
    public void reportingAnAnswerRemovesItsRow_reportingTheShoutClosesTheScreen() {
        login();
        Shout parent = post("Werbung hier!", null);
        post("Noch mehr Werbung", parent.id);
        login();
        ShoutsDetailActivity screen = screen(ShoutsDetailFragment.class, parent);
        ShoutsDetailFragment detail = fragment(screen);
        until(() -> detail.getAdapter().getItemCount() == 2);

        // On an answer, entry 1 is the second report option; reporting removes that row.
        assertEquals(app.getResources().getStringArray(R.array.shouts_report_options)[1], more(row(detail.mRecyclerView, 1), 1));
        until(() -> detail.getAdapter().getItemCount() == 1);
        assertEquals(app.getString(R.string.shouts_successful_report_answer), ShadowToast.getTextOfLatestToast());
        more(row(detail.mRecyclerView, 0), 0);
        until(screen::isFinishing);
        assertEquals(app.getString(R.string.shouts_successful_report_shout), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deletingMyAnswerRemovesItsRow_deletingMyShoutClosesTheScreen() {
        login();
        Shout parent = post("Tippfehler", null);
        Shout answer = post("Noch ein Tippfehler", parent.id);
        ShoutsDetailActivity screen = screen(ShoutsDetailFragment.class, parent);
        ShoutsDetailFragment detail = fragment(screen);
        until(() -> detail.getAdapter().getItemCount() == 2);

        assertEquals(app.getString(R.string.shouts_report_answer_delete), more(row(detail.mRecyclerView, 1), 0));
        until(() -> detail.getAdapter().getItemCount() == 1);
        assertEquals(app.getString(R.string.shouts_hint_delete_answer), ShadowToast.getTextOfLatestToast());
        // The deleted answer is gone from the server: 404.
        assertEquals(404, (int) reply(ShoutsJobsTest.<Shout>callback(cb -> ShoutsIntegration.answers(answer, cb))));
        assertEquals(app.getString(R.string.shouts_report_delete), more(row(detail.mRecyclerView, 0), 0));
        until(screen::isFinishing);
        assertEquals(app.getString(R.string.shouts_hint_delete), ShadowToast.getTextOfLatestToast());
        assertEquals(404, (int) reply(ShoutsJobsTest.<Shout>callback(cb -> ShoutsIntegration.answers(parent, cb))));
    }

    @Test
    public void myShoutsListsMineNewestFirst() throws Exception {
        String me = login();
        Shout older = post("Mein erster Shout", null);
        // Without the pause both shouts could carry the same time, and newest-first would not be
        // fixed.
        Thread.sleep(2); // the server dates shouts to the millisecond
        Shout newer = post("Mein zweiter Shout", null);
        login();
        post("Nicht meiner", null);
        // Back to the first account, so My Shouts holds only its two shouts.
        ShoutsIntegration.setUserLoggedIn(me);
        // a "creator" push opens its shout from My Shouts
        ShoutsMyShoutsCombinedFragment.openShoutId(older.id);
        ShoutsMyShoutsCombinedFragment mine = new ShoutsMyShoutsCombinedFragment();
        FragmentActivity host = host(mine);
        assertEquals(older.id, opened(shadowOf(host).getNextStartedActivity()).id);
        until(() -> ids(mine.getAdapter()).equals(Arrays.asList(newer.id, older.id)));
    }

    @Test
    public void myAnswersListsMyReplies_loggedOutTheEmptyState() {
        // logged out the module answers 404 itself, without a request
        ShoutsMyAnswersFragment none = new ShoutsMyAnswersFragment();
        host(none);
        until(() -> none.mEmptyView.getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.shouts_empty_my_replies), none.mEmptyCaveat.getText().toString());

        login();
        Shout parent = post("Frage in die Runde", null);
        login();
        Shout answer = post("Meine Antwort", parent.id);
        // any other push opens its shout from My Answers
        ShoutsMyAnswersFragment.openShoutId(parent.id);
        ShoutsMyAnswersFragment mine = new ShoutsMyAnswersFragment();
        FragmentActivity host = host(mine);
        assertEquals(parent.id, opened(shadowOf(host).getNextStartedActivity()).id);
        until(() -> ids(mine.getAdapter()).equals(Collections.singletonList(answer.id)));
        assertEquals(parent.id, mine.getAdapter().getShout(0).parent);
        row(mine.mRecyclerView, 0).itemView.performClick();
        assertEquals(answer.id, opened(shadowOf(host).getNextStartedActivity()).id);
    }

    @Test
    public void myVotesListsWhatIVotedOn_emptyBeforeAnyVote() {
        login();
        Shout shout = post("Daumen hoch oder runter?", null);
        login();
        ShoutsMyVotesFragment before = new ShoutsMyVotesFragment();
        host(before);
        until(() -> before.mEmptyView.getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.shouts_empty_my_scorings), before.mEmptyCaveat.getText().toString());

        // Votes through the client directly; a new fragment then loads My Votes again.
        ShoutsJobsTest.<Void>call(cb -> ShoutsIntegration.vote(shout, Vote.Down, cb));
        ShoutsMyVotesFragment after = new ShoutsMyVotesFragment();
        host(after);
        until(() -> ids(after.getAdapter()).equals(Collections.singletonList(shout.id)));
        assertEquals(-1, after.getAdapter().getShout(0).state);
    }

    @Test
    public void createScreenSendsNoEmptyText_failedUploadsKeepTheScreen() {
        login();
        Shout parent = post("Gleich wieder weg", null);
        // Empty text sends nothing: after a second there is no progress dialog and the screen
        // stays open.
        ShoutsDetailActivity empty = send(screen(ShoutsCreateFragment.class, null), "");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(empty.isFinishing());

        // a reply to a shout deleted meanwhile
        ShoutsDetailActivity reply = screen(ShoutsCreateFragment.class, parent);
        // Deleted after the reply screen opened but before sending.
        ShoutsJobsTest.<Void>call(cb -> ShoutsIntegration.delete(parent, cb));
        ShoutsCreateFragment form = fragment(send(reply, "Zu spät"));
        until(() -> app.getString(R.string.shouts_error_send_answer).equals(ShadowToast.getTextOfLatestToast()));
        // After the failure the button can be tapped again and the screen stays.
        assertTrue(form.mButton.isClickable());
        assertFalse(reply.isFinishing());

        // an account blocked after its login (the data file's 669)
        ShoutsIntegration.setUserLoggedIn("669");
        ShoutsDetailActivity blocked = send(screen(ShoutsCreateFragment.class, null), "Hallo?");
        until(() -> app.getString(R.string.shouts_hint_blocked_user).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(blocked.isFinishing());
    }

    // ----- set-up as the app does it

    private void init(String shoutsId) throws Exception {
        // ShoutsIntegration configures itself once per process; each test is a fresh one
        Field configuration = ShoutsIntegration.class.getDeclaredField("sConfiguration");
        configuration.setAccessible(true);
        configuration.set(null, null);
        // Every test starts logged out.
        ShoutsIntegration.setUserLoggedOut();
        // ObtaVikApplication.setupShouts(String); its login callback opens the app's login screen
        ShoutsIntegration.init(app, new ShoutsIntegration.Configuration.Builder()
                .setBaseUrl("https://api.backend.example")
                .setBrandKey(BRAND_KEY)
                .setAppVersion("3.14.2")
                .setSystemOs(String.format("Android_%s", Build.VERSION.RELEASE))
                .setShoutId(shoutsId)
                .setActivityClass(ShoutsDetailActivity.class)
                .setDebugEnabled(false)
                .setShoutsIntegrationCallback(context -> loginViews++)
                .build());
    }

    /** A new account, logged in as the app does it: GET user/me, then ApiHelper's setUserLoggedIn. */
    private static String login() {
        User user = new User();
        // nanoTime makes each username new, also across runs against the same server.
        user.setUsername("shouter" + System.nanoTime());
        user.setEmail(user.getUsername() + "@mail.example");
        user.setPassword("geheim-1");
        // Registration answers with a token, which user/me needs.
        String token = api(r -> Api.postUserRegister(BRAND_KEY, user, r));
        User me = api(r -> Api.getUserMe(token, BRAND_KEY, r));
        ShoutsIntegration.setUserLoggedIn(me.getAccountID());
        return me.getAccountID();
    }

    private static Shout post(String text, String parent) {
        // A text shout with no image; parent null makes a shout, otherwise an answer.
        return call(cb -> ShoutsIntegration.create(text, parent, null, cb));
    }

    // ----- screens

    /** A stream screen added to an activity as MainActivity adds it. */
    private static FragmentActivity host(Fragment screen) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        screen.setArguments(new Bundle());
        // commitNow attaches the fragment before host returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, screen).commitNow();
        return host;
    }

    /** The stream ShoutsFragment shows. */
    private static ShoutsStreamCombinedFragment stream(FragmentActivity host) {
        Fragment shouts = host.getSupportFragmentManager().findFragmentById(android.R.id.content);
        // ShoutsFragment adds the stream as a child later, so this waits for it.
        until(() -> !shouts.getChildFragmentManager().getFragments().isEmpty());
        return (ShoutsStreamCombinedFragment) shouts.getChildFragmentManager().getFragments().get(0);
    }

    /** The host activity as the module starts it: the screen's class and, for detail and reply, the shout. */
    private static ShoutsDetailActivity screen(Class<? extends Fragment> screen, Shout shout) {
        return open(new Intent(RuntimeEnvironment.getApplication(), ShoutsDetailActivity.class)
                .putExtra("fragment-class", screen).putExtra("fragment-parcelable", (Parcelable) shout));
    }

    private static ShoutsDetailActivity open(Intent intent) {
        // Fails if the intent does not start ShoutsDetailActivity.
        assertEquals(ShoutsDetailActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ShoutsDetailActivity.class, intent).setup().get();
    }

    private static Shout opened(Intent intent) {
        assertEquals(ShoutsDetailFragment.class, intent.getSerializableExtra("fragment-class"));
        return intent.getParcelableExtra("fragment-parcelable");
    }

    @SuppressWarnings("unchecked")
    private static <F extends Fragment> F fragment(ShoutsDetailActivity activity) {
        // The screen is tagged with ShoutsActivityDelegate's class name. The unchecked cast trusts
        // the caller to ask for the right fragment type.
        return (F) activity.getSupportFragmentManager().findFragmentByTag(ShoutsActivityDelegate.class.getName());
    }

    private static ShoutsDetailActivity send(ShoutsDetailActivity create, String text) {
        ShoutsCreateFragment form = fragment(create);
        form.mEditText.setText(text);
        form.mButton.performClick();
        return create;
    }

    /** Hands a finished screen's result to the one that asked for it. */
    private static void back(Activity requester, IntentForResult request, Activity finished) {
        shadowOf(requester).receiveResult(request.intent, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    private static ShoutsStreamAdapter.ViewHolder row(RecyclerView list, int position) {
        // Only bound positions have a view holder, so the row is scrolled into view and the wait
        // lasts until it is bound.
        list.scrollToPosition(position);
        until(() -> list.findViewHolderForAdapterPosition(position) != null);
        return (ShoutsStreamAdapter.ViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    /** Picks an entry of a row's "more" menu; returns its text. */
    private static String more(ShoutsStreamAdapter.ViewHolder row, int entry) {
        row.more.performClick();
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The popup's content is either one TextView or a group whose first child holds the
        // entries.
        TextView item = (TextView) (menu instanceof TextView ? menu : ((ViewGroup) ((ViewGroup) menu).getChildAt(0)).getChildAt(entry));
        item.performClick();
        return item.getText().toString();
    }

    private static List<String> ids(List<Shout> shouts) {
        List<String> ids = new ArrayList<>();
        for (Shout shout : shouts) {
            ids.add(shout.id);
        }
        return ids;
    }

    private static List<String> ids(ShoutsStreamAdapter adapter) {
        List<Shout> shouts = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            shouts.add(adapter.getShout(i));
        }
        return ids(shouts);
    }

    // ----- waiting: Retrofit and the screens' handlers post to the main looper

    private static void until(BooleanSupplier done) {
        // Gives up after 20 s. Each round runs 20 ms of main-looper time and sleeps 5 ms so
        // network threads can deliver.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A call of the app's Api; its answer. */
    @SuppressWarnings("unchecked")
    private static <T> T api(Consumer<IResponseErrorCallback> call) {
        // An array slot lets the anonymous callback hand its answer out.
        Object[] reply = new Object[1];
        call.accept(new IResponseErrorCallback() {
            @Override
            public void onResponse(Object _response) {
                reply[0] = _response;
            }

            @Override
            public void onFailure(String _message) {
                // Failures are stored and thrown on the test thread, since an error thrown inside
                // the callback would not reach the test.
                reply[0] = new AssertionError(_message);
            }

            @Override
            public void onResponseError(Object _response) {
                reply[0] = new AssertionError(((ResponseError) _response).getStatusCode());
            }
        });
        until(() -> reply[0] != null);
        if (reply[0] instanceof AssertionError) {
            throw (AssertionError) reply[0];
        }
        return (T) reply[0];
    }

    /** A call of the module's client, for the state a test starts from and what the server holds after. */
    private static <T> List<Object> callback(Consumer<ShoutsApi.Callback<T>> call) {
        // Holds either the response or the failure code; the callback may fire later, and reply()
        // waits for it.
        List<Object> reply = new ArrayList<>();
        call.accept(new ShoutsApi.Callback<T>() {
            @Override
            public void onSuccess(T response) {
                reply.add(response);
            }

            @Override
            public void onFailure(int code, Throwable throwable) {
                // The code is stored as an Integer, which is how call tells a failure from a
                // success.
                reply.add(code);
            }
        });
        return reply;
    }

    private static Object reply(List<Object> reply) {
        until(() -> !reply.isEmpty());
        return reply.get(0);
    }

    @SuppressWarnings("unchecked")
    private static <T> T call(Consumer<ShoutsApi.Callback<T>> call) {
        // Any Integer reply counts as a failure, and the test stops with its code.
        Object reply = reply(callback(call));
        assertFalse("failed: " + reply, reply instanceof Integer);
        return (T) reply;
    }
}
