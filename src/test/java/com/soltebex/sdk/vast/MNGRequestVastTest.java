/*
 * Tests MNGRequestVast. parse gets a VAST wrapper whose VASTAdTagURI points to a local HTTP
 * server, follows it to an inline ad, and returns an MNGVastConfiguration. That configuration must
 * hold the media file that best fits the builder's ad size, the duration in milliseconds, the
 * click-through, and the impression trackers of both documents. A tag that cannot be loaded must
 * give null, and a request that sends twice must still parse the second answer.
 */
package com.soltebex.sdk.vast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.robolectric.RuntimeEnvironment;

import com.soltebex.sdk.MNGRequestBuilder;
import com.soltebex.sdk.vast.util.MNGTracker;
import com.soltebex.sdk.vast.util.MNGVastConfiguration;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MNGRequestVastTest {

    /**
     * This inline ad has a 20-second linear creative with one landscape file (640x360) and one
     * portrait file (360x640), plus its own impression tracker on a loopback address.
     */
    private static final String INLINE = "<VAST version=\"2.0\"><Ad id=\"1\"><InLine><AdSystem>s</AdSystem><AdTitle>t</AdTitle>"
            + "<Impression><![CDATA[http://127.0.0.1:1/inline-imp]]></Impression><Creatives><Creative><Linear>"
            + "<Duration>00:00:20</Duration><VideoClicks><ClickThrough><![CDATA[https://landing.example/]]></ClickThrough></VideoClicks>"
            + "<MediaFiles>"
            + "<MediaFile delivery=\"progressive\" type=\"video/mp4\" width=\"640\" height=\"360\"><![CDATA[https://cdn.example/wide.mp4]]></MediaFile>"
            + "<MediaFile delivery=\"progressive\" type=\"video/mp4\" width=\"360\" height=\"640\"><![CDATA[https://cdn.example/tall.mp4]]></MediaFile>"
            + "</MediaFiles></Linear></Creative></Creatives></InLine></Ad></VAST>";

    /**
     * The tag URI goes inside CDATA, so its characters need no XML escaping. The wrapper's Linear
     * is empty, so the media, duration and click-through can only come from the inline ad.
     */
    private static String wrapper(String tagUri) {
        return "<VAST version=\"2.0\"><Ad id=\"w\"><Wrapper><AdSystem>s</AdSystem>"
                + "<VASTAdTagURI><![CDATA[" + tagUri + "]]></VASTAdTagURI>"
                + "<Impression><![CDATA[http://127.0.0.1:1/wrapper-imp]]></Impression>"
                + "<Creatives><Creative><Linear></Linear></Creative></Creatives></Wrapper></Ad></VAST>";
    }

    @Test
    public void wrapperIsFollowedToTheInlineAdAndMergedIntoIt() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Only /inline.xml gets a handler here, so any other path, such as /missing.xml, gets the
        // server's not-found answer.
        server.createContext("/inline.xml", exchange -> {
            byte[] body = INLINE.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            MNGRequestBuilder builder = new MNGRequestBuilder(RuntimeEnvironment.getApplication(), "pub", "");
            // A 320x480 space has a ratio of about 0.67. The portrait file's 360/640 is about 0.56
            // and the landscape file's 640/360 is about 1.78, so the portrait file is the closer
            // fit.
            builder.setAdSize(320, 480);
            String base = "http://127.0.0.1:" + server.getAddress().getPort();

            MNGVastConfiguration vast = new MNGRequestVast().parse(wrapper(base + "/inline.xml"), builder);
            // the portrait file fits the portrait ad space best
            assertEquals("https://cdn.example/tall.mp4", vast.getMediaFile().getMediaUrl());
            // 00:00:20 is 20 seconds, times 1000 gives 20000 ms. It is compared as an Integer
            // because getDuration returns a boxed value.
            assertEquals(Integer.valueOf(20000), vast.getDuration());
            assertEquals("https://landing.example/", vast.getClickThroughUrl());
            List<String> impressions = new ArrayList<>();
            for (MNGTracker tracker : vast.getImpressionTracker()) {
                impressions.add(tracker.getTrackingUrl());
            }
            // The inline ad's impression must come first and the wrapper's second, and no tracker
            // may be added twice.
            assertEquals(2, impressions.size());
            assertEquals("http://127.0.0.1:1/inline-imp", impressions.get(0));
            assertEquals("http://127.0.0.1:1/wrapper-imp", impressions.get(1));

            // a wrapper whose tag leads nowhere gives no ad
            assertNull(new MNGRequestVast().parse(wrapper(base + "/missing.xml"), builder));

            // asked again, a request parses the answer it has read
            MNGRequestVast request = new MNGRequestVast();
            // The result of the first send is thrown away. Only the second send, on the same
            // object, is checked.
            request.sendRequest(base + "/inline.xml", builder);
            assertEquals("https://cdn.example/tall.mp4", request.sendRequest(base + "/inline.xml", builder).getMediaFile().getMediaUrl());
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }
}
