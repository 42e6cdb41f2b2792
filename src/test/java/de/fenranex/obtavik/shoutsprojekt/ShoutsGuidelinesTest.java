package de.fenranex.obtavik.shoutsprojekt;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import obtavik.com.crowdradiocore.R;
import obtavik.com.crowdradiocore.ui.activities.ShoutsDetailActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShoutsGuidelinesTest {

    @Test
    public void guidelinesPageShowsTheTextsInTheShoutsColours() {
        // the host activity shows the screen named in the intent, as the drawer's guidelines item does
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShoutsDetailActivity.class)
                .putExtra("fragment-class", ShoutsGuidelineFragment.class);
        ShoutsDetailActivity activity = Robolectric.buildActivity(ShoutsDetailActivity.class, intent).setup().get();
        // Runs 300 ms of main-looper work so the page has been loaded before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        WebView webView = (WebView) activity.findViewById(R.id.guidelines_web_view);
        // The HTML of the last loadDataWithBaseURL call on the WebView.
        String page = shadowOf(webView).getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains(activity.getString(R.string.shouts_community_guidelines_intro_title)));
        assertTrue(page.contains(activity.getString(R.string.shouts_community_guidelines_explanation_text)));
        assertTrue(page.contains("background: #145e9b"));
        assertEquals(activity.getString(R.string.shouts_title_community_guidelines), activity.getSupportActionBar().getTitle());
    }
}
