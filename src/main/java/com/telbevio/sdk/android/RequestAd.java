package com.telbevio.sdk.android;

import com.telbevio.sdk.android.mraid.HttpClientFactory;

import java.io.InputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;

/**
 * An ad request: fetches the ad server's answer and hands it to the subclass's parser.
 */
public abstract class RequestAd<T> {

    InputStream is;
    /**
     * "banner" or "interstitial" (the constants below, compared by identity by the parser).
     */
    String requestedType;

    public static final String TYPE_BANNER = "banner";
    public static final String TYPE_INTERSTITIAL = "interstitial";

    /**
     * Blocking GET of the URL, parsed for an ad of the requested type.
     */
    public T sendRequest(String url, String type) throws RequestException {
        // Stored before the request so parse can read the type this call asked for.
        requestedType = type;
        try {
            HttpGet get = new HttpGet(url);
            get.setHeader("User-Agent", System.getProperty("http.agent"));
            HttpResponse response = HttpClientFactory.create().execute(get);
            // Anything but 200, or an answer without a body, counts as a failure.
            if (response.getStatusLine().getStatusCode() != 200 || response.getEntity() == null) {
                throw new RequestException("Server answered " + response.getStatusLine().getStatusCode());
            }
            return parse(response.getEntity().getContent(), response.getAllHeaders(), false);
        } catch (RequestException e) {
            throw e;
        } catch (Exception e) {
            throw new RequestException("Cannot read Response", e);
        }
    }

    /**
     * sendRequest always passes preflight as false.
     */
    abstract T parse(InputStream content, Header[] headers, boolean preflight) throws RequestException;

    abstract T parseTestString() throws RequestException;
}
