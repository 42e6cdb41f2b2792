package com.soltebex.sdk.util;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Opens the SDK's GET connections: its user agent, bounded connect and read times.
 */
public class MNGHttpUrlConnection {

    private static final int CONNECT_TIMEOUT_MS = 10000;
    private static final int READ_TIMEOUT_MS = 10000;

    /**
     * @throws IllegalArgumentException for a URL that is not http or https
     */
    public static HttpURLConnection getHttpUrlConnection(String url) throws IOException {
        URL requestUrl = new URL(url);
        // The scheme is checked before opening, so file, jar or other schemes are never opened. A
        // malformed URL has already failed above as an IOException.
        if (!"http".equals(requestUrl.getProtocol()) && !"https".equals(requestUrl.getProtocol())) {
            throw new IllegalArgumentException("Not an http(s) URL: " + url);
        }
        HttpURLConnection connection = (HttpURLConnection) requestUrl.openConnection();
        connection.setRequestProperty("User-Agent", MNGUtils.buildUserAgent());
        connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
        // Each limit is 10 s. The read limit bounds each wait for data, not the whole transfer.
        connection.setReadTimeout(READ_TIMEOUT_MS);
        connection.setUseCaches(false);
        return connection;
    }
}
