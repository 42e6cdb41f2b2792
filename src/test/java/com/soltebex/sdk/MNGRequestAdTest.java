/*
 * Robolectric tests of the ad SDK's request path. MNGRequestBuilder turns a publisher id, a
 * semicolon-separated seen-ads string and targeting setters into the ad-server URL, and
 * MNGRequestAd turns JSON answers into MNGAdResponse objects. Those answers are either passed
 * straight to parse or fetched by sendRequest from a local HTTP server. Every test builds its
 * builder on the Robolectric application and calls getUrl on it before parsing or sending with it.
 */
package com.soltebex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

import com.soltebex.sdk.util.MNGAdFormat;
import com.soltebex.sdk.util.MNGAdType;
import com.soltebex.sdk.util.MNGGender;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MNGRequestAdTest {

    /**
     * JUnit makes a new test instance for each test method, so each test gets this Robolectric
     * application context afresh.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void requestUrlCarriesTargetingSizeAndSeenAds() {
        // The third argument holds name=value pairs split by semicolons. The test expects each
        // complete pair to become a query parameter of its own, and the pair with an empty value
        // to be left out.
        MNGRequestBuilder builder = new MNGRequestBuilder(context, "pub-1", "seenad[12]=100;broken=;seenad[13]=200");
        // Width and height come back below as the separate w and h query parameters.
        builder.setAdSize(320, 50);
        builder.setAge("30");
        builder.setGender(MNGGender.FEMALE);
        builder.setKeyWord("music");
        builder.enableVast();
        builder.enableRaldevia();
        // The URL is parsed again so the assertions read decoded parameter values and do not
        // depend on the order of parameters in the string.
        Uri url = Uri.parse(builder.getUrl());
        assertEquals("mobile.adserver.example", url.getHost());
        assertEquals("android_app_json", url.getQueryParameter("rt"));
        assertEquals("pub-1", url.getQueryParameter("s"));
        // This is a literal, so it has to match whatever version string the builder writes.
        assertEquals("2.7.3", url.getQueryParameter("v"));
        assertEquals("320", url.getQueryParameter("w"));
        assertEquals("50", url.getQueryParameter("h"));
        assertEquals("30", url.getQueryParameter("age"));
        // The expected value is taken from the enum itself, so the test does not fix the gender's
        // wire value.
        assertEquals(MNGGender.FEMALE.getGender(), url.getQueryParameter("gender"));
        assertEquals("music", url.getQueryParameter("tgt"));
        // The test expects enableVast to show up as c_vast=2.
        assertEquals("2", url.getQueryParameter("c_vast"));
        assertEquals("100", url.getQueryParameter("seenad[12]"));
        assertEquals("200", url.getQueryParameter("seenad[13]"));
        // A pair whose value is empty must not reach the query at all, not even as an empty
        // parameter.
        assertFalse(url.getQueryParameterNames().contains("broken"));
        // the face-detection engine is on the classpath, so the request offers it
        assertEquals("1", url.getQueryParameter("c_facedetection"));
    }

    @Test
    public void adResponsesAreParsedByFormatAndType() throws Exception {
        MNGRequestBuilder builder = new MNGRequestBuilder(context, "pub-1", "");
        builder.getUrl(); // the request is sent before its answer is parsed
        // One parser handles four different answers here, and each result must reflect only its
        // own JSON.
        MNGRequestAd request = new MNGRequestAd();

        // Lower-case format and type strings are expected to map to the HTML and INTERSTITIAL enum
        // constants.
        MNGAdResponse html = request.parse("{\"format\":\"html\",\"type\":\"interstitial\",\"adid\":7,\"mraid\":true,"
                + "\"content\":\"<b>ad</b>\",\"clicktype\":\"external\",\"closePosition\":\"top-left\",\"closeAppearanceDelay\":5}", builder);
        assertEquals(MNGAdFormat.HTML, html.getFormat());
        assertEquals(MNGAdType.INTERSTITIAL, html.getType());
        assertEquals(7, html.getAdId());
        assertTrue(html.isMraid());
        assertFalse(html.isVast());
        assertEquals("<b>ad</b>", html.getContent());
        // Worked through: 5 seconds times 1000 gives 5000.
        assertEquals(5000, html.getCloseAppearanceDelay()); // sent in seconds, kept in ms

        // A VAST answer carries a contentUrl instead of content, and isVast reports true for it.
        MNGAdResponse vast = request.parse("{\"format\":\"vast\",\"type\":\"interstitial\",\"contentUrl\":\"https://v.example/vast.xml\"}", builder);
        assertTrue(vast.isVast());
        assertEquals("https://v.example/vast.xml", vast.getContentUrl());

        // This answer has neither a format nor a type key. The test expects it to come back as a
        // NATIVE ad in IMAGE format, with the JSON array of screenshots turned into a String
        // array.
        MNGAdResponse nativeAd = request.parse("{\"title\":\"Game\",\"description\":\"Play it\",\"iconurl\":\"https://i.example/i.png\","
                + "\"screenshotUrls\":[\"https://i.example/s.png\"],\"averageUserRating\":4.5,\"raldevia\":1}", builder);
        assertEquals(MNGAdType.NATIVE, nativeAd.getType());
        assertEquals(MNGAdFormat.IMAGE, nativeAd.getFormat());
        assertEquals("Game", nativeAd.getTitle());
        assertEquals("https://i.example/s.png", nativeAd.getScreenshotURLs()[0]);
        // A delta of 0 asks for an exact match, which holds because 4.5 is exactly representable
        // as a double.
        assertEquals(4.5, nativeAd.getAverageUserRating(), 0);
        assertFalse(nativeAd.isFaceDetectionEnabled()); // the request did not offer it

        // If parse returns normally instead of throwing, fail() makes the test fail.
        try {
            request.parse("{\"error\":\"no ad\"}", builder);
            fail();
        } catch (MNGRequestException e) {
            // An answer that carries only an error key must become MNGRequestException with the
            // NO_FILL message.
            assertEquals(MNGRequestException.NO_FILL, e.getMessage());
        }
    }

    @Test
    public void aRequestAskedAgainParsesTheAnswerItHasRead() throws Exception {
        // Port 0 lets the system pick a free port, which is read back further down to build the
        // request URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every request to /ad gets the same banner JSON with status 200 and its exact byte
        // length.
        server.createContext("/ad", exchange -> {
            byte[] body = "{\"type\":\"banner\",\"adid\":9}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            // Closing the response body with try-with-resources completes the exchange, so the
            // client sees the end of the body.
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            MNGRequestBuilder builder = new MNGRequestBuilder(context, "pub-1", "");
            builder.getUrl(); // the ad server's address, with what the answer's macros take
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/ad";
            MNGRequestAd request = new MNGRequestAd();
            // The same MNGRequestAd sends twice, and both times it must return ad id 9.
            assertEquals(9, request.sendRequest(url, builder).getAdId());
            assertEquals(9, request.sendRequest(url, builder).getAdId());
        } finally {
            // Stopping the server in finally with no delay frees the port even when an assertion
            // fails.
            server.stop(0);
        }
    }
}
