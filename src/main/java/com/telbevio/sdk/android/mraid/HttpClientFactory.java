package com.telbevio.sdk.android.mraid;

import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.impl.client.HttpClientBuilder;

public final class HttpClientFactory {

    /**
     * Applies to connecting, to each read and to waiting for a pooled connection: 10 seconds each.
     */
    private static final int TIMEOUT_MS = 10000;

    private HttpClientFactory() {
    }

    /**
     * A client with bounded connect and read times.
     */
    public static HttpClient create() {
        RequestConfig config = RequestConfig.custom().setConnectTimeout(TIMEOUT_MS)
                .setSocketTimeout(TIMEOUT_MS).setConnectionRequestTimeout(TIMEOUT_MS).build();
        // A new client is built on every call, so nothing is shared between requests.
        return HttpClientBuilder.create().setDefaultRequestConfig(config).build();
    }
}
