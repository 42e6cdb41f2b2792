package obtavik.com.crowdradiocore.ui;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import obtavik.com.advertisingutils.model.EAdvertisingType;
import obtavik.com.crowdradiocore.AppStart;
import obtavik.com.crowdradiocore.R;
import obtavik.com.crowdradiocore.controller.advertising.Advertising;
import obtavik.com.crowdradiocore.ui.activities.MainActivity;

import de.fenranex.obtavik.shoutsprojekt.ShoutsFragment;
import de.fenranex.obtavik.shoutsprojekt.ShoutsStreamAdapter;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The ad rows of the timeline and of the shouts tab's stream (the ad server stand-in's placements; the first ad
 * row is the lists' third), which share the one ad the request cycle holds.
 */
@RunWith(RobolectricTestRunner.class)
public class ListAdsTest {

    @Test
    public void shoutsStreamShowsItsAdRowWhileTheTimelineRefreshesBehindIt() throws Exception {
        MainActivity main = start();
        // A view has at most one parent, so the ad view's parent shows which list's row holds the
        // one shared ad.
        View ad = Advertising.getInstance().getResponse().getView();
        assertEquals(EAdvertisingType.INTERSCROLLER, Advertising.getInstance().getResponse().getType());
        ListView timeline = (ListView) main.findViewById(R.id.timeline_listview);
        // Scrolling the timeline to its ad row first places the ad there, so the assertion below
        // shows that it moved to the stream.
        adRow(timeline);
        tab(main, 2).performClick();
        assertSame(adRow(main).relativeLayoutWrapper, ad.getParent());

        // back to the timeline and at once to the shouts again (the second tap queued behind the first): the
        // timeline's refresh answers behind the stream
        View before = timeline.getChildAt(0);
        tab(main, 0).performClick();
        // The second tap is posted, so it runs after the first tap's work on the main looper, like
        // a quick double switch.
        new Handler(Looper.getMainLooper()).post(() -> tab(main, 2).performClick());
        // Half a second of real time for the refresh's network reply, then a second of looper time
        // to deliver it.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A new first child shows that the refresh rebuilt the timeline, yet the ad stays in the
        // stream's row.
        assertNotSame(before, timeline.getChildAt(0));
        assertSame(adRow(main).relativeLayoutWrapper, ad.getParent());
    }

    @Test
    public void noInFeedAd_theTimelineShowsTheNativeAdWithItsLabel_aTapOnTheShoutsStreamsOpensItsClickUrl() throws Exception {
        Path ads = Paths.get("target/standin/adserver/ads.json");
        String data = new String(Files.readAllBytes(ads), StandardCharsets.UTF_8);
        // Without the infeed entry the request cycle ends with a native ad. The inequality check
        // guards against the entry's text having changed, which would leave the file untouched.
        String noInFeed = data.replace(", \"infeed\": \"infeed.json\"", "");
        assertNotEquals(data, noInFeed);
        // The file is changed on disk for this test only and written back in finally, so other
        // tests read it whole.
        Files.write(ads, noInFeed.getBytes(StandardCharsets.UTF_8));
        try {
            MainActivity main = start();
            assertEquals(EAdvertisingType.NATIVE_AD, Advertising.getInstance().getResponse().getType());
            View row = adRow((ListView) main.findViewById(R.id.timeline_listview));
            AppStart.waitFor(() -> ((ImageView) row.findViewById(R.id.imageview_teaser_image)).getDrawable() != null); // its picture
            TextView label = (TextView) row.findViewById(R.id.textview_duration);
            assertTrue(label.isShown());
            // In the native ad's row, the label "Anzeige" sits in the view that other rows use for
            // a duration.
            assertEquals("Anzeige", label.getText().toString());

            tab(main, 2).performClick();
            ShoutsStreamAdapter.ViewHolderAdvertising ad = adRow(main);
            AppStart.waitFor(() -> ad.imageViewBackground.getHeight() > 0); // its picture
            // Activities started so far are dropped, so the next started one is the click's.
            shadowOf(main.getApplication()).clearNextStartedActivities();
            // a tap on the middle of the picture's part in sight
            RecyclerView stream = (RecyclerView) ad.itemView.getParent();
            // The picture's bounds are moved into the stream's coordinates and cut to the stream's
            // own bounds, so the tap lands on the part in sight. intersect is false if none of it
            // is.
            Rect picture = new Rect(0, 0, ad.imageViewBackground.getWidth(), ad.imageViewBackground.getHeight());
            stream.offsetDescendantRectToMyCoords(ad.imageViewBackground, picture);
            assertTrue(picture.intersect(0, 0, stream.getWidth(), stream.getHeight()));
            // Down and up at the same point 50 ms apart make a tap, well short of a long press.
            stream.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, picture.centerX(), picture.centerY(), 0));
            stream.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, picture.centerX(), picture.centerY(), 0));
            shadowOf(Looper.getMainLooper()).idle();
            Intent click = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, click.getAction());
            // The click goes through the ad server's click URL, with the landing page URL-encoded
            // in its to parameter.
            assertEquals("https://mobile.adserver.example/click?ad=103&to=https%3A%2F%2Fmobile.adserver.example%2Ffiles%2Flanding.html", click.getDataString());
        } finally {
            Files.write(ads, data.getBytes(StandardCharsets.UTF_8));
        }
    }

    @Test
    public void shoutsStreamsNativeAdRow_titleBelowThePictureWithoutIcon_partsShownAgainForTheNextAd() throws Exception {
        Path ads = Paths.get("target/standin/adserver/ads.json");
        Path nativeAd = Paths.get("target/standin/adserver/native.json");
        String data = new String(Files.readAllBytes(ads), StandardCharsets.UTF_8);
        String full = new String(Files.readAllBytes(nativeAd), StandardCharsets.UTF_8);
        // no in-feed fill, and the native ad without icon and call to action
        String plain = full.replaceAll("\"(iconurl|cta)\": \"[^\"]*\",\\s*", "");
        // The regex drops the iconurl and cta entries together with their trailing comma and
        // spacing. The JSON stays valid as long as neither is the file's last entry.
        assertNotEquals(full, plain);
        Files.write(ads, data.replace(", \"infeed\": \"infeed.json\"", "").getBytes(StandardCharsets.UTF_8));
        Files.write(nativeAd, plain.getBytes(StandardCharsets.UTF_8));
        try {
            MainActivity main = start();
            tab(main, 2).performClick();
            ShoutsStreamAdapter.ViewHolderAdvertising ad = adRow(main);
            AppStart.waitFor(() -> ad.imageViewBackground.getHeight() > 0); // its picture
            assertEquals(View.GONE, ad.imageViewIcon.getVisibility());
            assertEquals("Anzeige", ad.textViewBadge.getText().toString());
            // The title is laid out below the badge rather than over it.
            assertTrue(ad.textViewTitle.getTop() >= ad.textViewBadge.getBottom()); // the label uncovered

            // the request cycle's next ad (after its interval, 120 s) has both, bound to the row
            Files.write(nativeAd, full.getBytes(StandardCharsets.UTF_8));
            // The full native ad is already back on disk, so the cycle's next request gets it.
            Object first = Advertising.getInstance().getResponse();
            // 121 seconds of looper time pass the 120-second interval by one.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
            // Identity, not equality: a new response object marks the next ad.
            AppStart.waitFor(() -> Advertising.getInstance().getResponse() != first);
            ShoutsStreamAdapter.ViewHolderAdvertising next = adRow(main);
            AppStart.waitFor(() -> next.imageViewIcon.getDrawable() != null);
            // The icon and the title that were hidden for the previous ad are shown again for this
            // one.
            assertTrue(next.imageViewIcon.isShown());
            assertTrue(next.textViewTitle.isShown());
            assertEquals("Shop now", next.textViewCallToAction.getText().toString());
            assertTrue(next.textViewCallToAction.isShown());
        } finally {
            Files.write(ads, data.getBytes(StandardCharsets.UTF_8));
            Files.write(nativeAd, full.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The main screen of a fresh start (a new process: no ad yet), once the request cycle holds its ad. */
    private static MainActivity start() throws Exception {
        // Clearing the private static instance by reflection makes getInstance build a new
        // Advertising, as a new process would. The field name has to match.
        Field instance = Advertising.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        MainActivity main = AppStart.main();
        AppStart.waitFor(() -> Advertising.getInstance().getResponse() != null);
        return main;
    }

    /** The main screen's tab at that position. */
    private static View tab(MainActivity main, int position) {
        return ((ViewGroup) ((ViewGroup) main.findViewById(R.id.pagerSlidingTabStrip)).getChildAt(0)).getChildAt(position);
    }

    /** The timeline scrolled to its ad row. */
    private static View adRow(ListView timeline) throws Exception {
        // Position 2, the ad row, goes to the top, so once laid out it is child 0.
        timeline.setSelection(2);
        AppStart.waitFor(() -> timeline.getFirstVisiblePosition() == 2);
        return timeline.getChildAt(0);
    }

    /** The shouts tab's stream scrolled to its ad row. */
    private static ShoutsStreamAdapter.ViewHolderAdvertising adRow(MainActivity main) throws Exception {
        // The one-slot array lets the lambdas read the stream. The stream lives in the
        // ShoutsFragment's first child fragment.
        RecyclerView[] stream = new RecyclerView[1];
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ShoutsFragment) {
                stream[0] = (RecyclerView) fragment.getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.shouts_recyclerview);
            }
        }
        // Position 2 exists only once the adapter holds more than two items.
        AppStart.waitFor(() -> stream[0].getAdapter().getItemCount() > 2);
        stream[0].scrollToPosition(2);
        AppStart.waitFor(() -> stream[0].findViewHolderForAdapterPosition(2) != null);
        return (ShoutsStreamAdapter.ViewHolderAdvertising) stream[0].findViewHolderForAdapterPosition(2);
    }
}
