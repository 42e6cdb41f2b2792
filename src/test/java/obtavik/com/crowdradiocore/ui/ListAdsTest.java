package obtavik.com.crowdradiocore.ui;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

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
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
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
        View ad = Advertising.getInstance().getResponse().getView();
        assertEquals(EAdvertisingType.INTERSCROLLER, Advertising.getInstance().getResponse().getType());
        ListView timeline = (ListView) main.findViewById(R.id.timeline_listview);
        adRow(timeline);
        tab(main, 2).performClick();
        assertSame(adRow(main).relativeLayoutWrapper, ad.getParent());

        // back to the timeline and at once to the shouts again (the second tap queued behind the first): the
        // timeline's refresh answers behind the stream
        View before = timeline.getChildAt(0);
        tab(main, 0).performClick();
        new Handler(Looper.getMainLooper()).post(() -> tab(main, 2).performClick());
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotSame(before, timeline.getChildAt(0));
        assertSame(adRow(main).relativeLayoutWrapper, ad.getParent());
    }

    /** The main screen of a fresh start (a new process: no ad yet), once the request cycle holds its ad. */
    private static MainActivity start() throws Exception {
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
        timeline.setSelection(2);
        AppStart.waitFor(() -> timeline.getFirstVisiblePosition() == 2);
        return timeline.getChildAt(0);
    }

    /** The shouts tab's stream scrolled to its ad row. */
    private static ShoutsStreamAdapter.ViewHolderAdvertising adRow(MainActivity main) throws Exception {
        RecyclerView[] stream = new RecyclerView[1];
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ShoutsFragment) {
                stream[0] = (RecyclerView) fragment.getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.shouts_recyclerview);
            }
        }
        AppStart.waitFor(() -> stream[0].getAdapter().getItemCount() > 2);
        stream[0].scrollToPosition(2);
        AppStart.waitFor(() -> stream[0].findViewHolderForAdapterPosition(2) != null);
        return (ShoutsStreamAdapter.ViewHolderAdvertising) stream[0].findViewHolderForAdapterPosition(2);
    }
}
