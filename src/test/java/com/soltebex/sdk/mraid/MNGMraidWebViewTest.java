package com.soltebex.sdk.mraid;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.net.Uri;
import android.os.Environment;

import org.robolectric.RuntimeEnvironment;

import com.soltebex.sdk.util.MNGAdClosePosition;
import com.soltebex.sdk.util.MNGPlacementType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MNGMraidWebViewTest {

    /**
     * This list is filled by the controller below, one string per call. It starts empty because
     * each test gets a new instance.
     */
    private final List<String> calls = new ArrayList<>();

    /**
     * Every override only records its call, so no command has an effect beyond the list.
     */
    private final MNGMraidController controller = new MNGMraidController() {
        @Override
        public void useCustomClose(boolean isCustomClose) {
            calls.add("useCustomClose " + isCustomClose);
        }

        @Override
        public void close() {
            calls.add("close");
        }

        @Override
        public void expand(String url, boolean shouldUseCustomClose, boolean shouldLockOrientation) {
            calls.add("expand " + url);
        }

        @Override
        public void openUrl(String url) {
            calls.add("open " + url);
        }

        @Override
        public void showUserDownloadImageAlert(String url) {
            calls.add("storePicture " + url);
        }

        @Override
        public void resize(int width, int height, int offsetX, int offsetY, MNGAdClosePosition position, boolean allowOffscreen) {
            // The record has the form WxH+X+Y, then the position, then the offscreen flag, which
            // is exactly the string the first test compares against.
            calls.add("resize " + width + "x" + height + "+" + offsetX + "+" + offsetY + " " + position + " " + allowOffscreen);
        }

        @Override
        public void showVideo(String url) {
            calls.add("playVideo " + url);
        }

        @Override
        public void createCalendarEvent(Map<String, String> params) {
            // The calendar parameters are not recorded, only the fact that the call happened.
            calls.add("calendar");
        }

        @Override
        public void setorientationProperties(boolean allowOrientationChange, MNGMraidOrientation orientation) {
            calls.add("orientation");
        }
    };

    @Test
    public void creativeCommandsReachTheControllerAndUserOnlyCommandsNeedATap() {
        // The view uses the inline placement and the recording controller, and no user tap has
        // been simulated on it.
        MNGMraidWebView webView = new MNGMraidWebView(RuntimeEnvironment.getApplication(), null,
                MNGPlacementType.INLINE, controller, false);
        // The height comes as 250.0 but is recorded as 250, so the test expects the decimal to
        // arrive as an int. It also expects bottom-left to map to BOTTOMLEFT.
        webView.handleCommand(Uri.parse("mraid://resize?width=300&height=250.0&offsetX=0&offsetY=10"
                + "&customClosePosition=bottom-left&allowOffscreen=true"));
        webView.handleCommand(Uri.parse("mraid://usecustomclose?shouldUseCustomClose=true"));
        // inline expand and open need a user tap first; an unknown command does nothing
        webView.handleCommand(Uri.parse("mraid://expand"));
        // The url parameter is percent-encoded. This command must still not reach the controller
        // before a tap.
        webView.handleCommand(Uri.parse("mraid://open?url=https%3A%2F%2Fshop.example%2F"));
        webView.handleCommand(Uri.parse("mraid://explode"));
        // Only two of the five commands reach the controller: resize first, then usecustomclose.
        assertEquals(2, calls.size());
        assertEquals("resize 300x250+0+10 BOTTOMLEFT true", calls.get(0));
        assertEquals("useCustomClose true", calls.get(1));
    }

    @Test
    public void aPictureWhoseAddressIsNoUriIsReportedAsNotStored() throws Exception {
        // The write permission is granted and external storage is mounted, so neither of these is
        // the condition under test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Whichever listener callback runs completes this future, and it may run on another
        // thread. On success it completes with null, and the message check below would then fail.
        CompletableFuture<Exception> result = new CompletableFuture<>();
        // The address contains a space, which is not allowed unescaped in a URI.
        new MNGMraidNativeHandler().storePicture(RuntimeEnvironment.getApplication(), "https://cdn.example/ad picture.png",
                new MNGMraidNativeHandler.MraidCommandListener() {
                    @Override
                    public void onSuccess() {
                        result.complete(null);
                    }

                    @Override
                    public void onFailure(Exception e) {
                        result.complete(e);
                    }
                });
        // The test waits at most 10 seconds, and get throws TimeoutException if neither callback
        // has run by then.
        assertEquals("Failed to store picture", result.get(10, TimeUnit.SECONDS).getMessage());
    }
}
