package com.soltebex.sdk.util;

import java.io.IOException;
import java.net.HttpURLConnection;

import javax.net.ssl.HttpsURLConnection;

/**
 * An SDK connection ({@link MNGHttpUrlConnection}) that, over https, speaks TLS 1.1/1.2 only.
 */
public class MNGHttpsUrlConnection {

    public static HttpURLConnection getHttpsUrlConnection(String url) throws IOException {
        HttpURLConnection connection = MNGHttpUrlConnection.getHttpUrlConnection(url);
        // Plain http connections come back unchanged. The connection is not yet connected, so the
        // factory still applies. If the factory cannot be built, the platform default stays.
        if (connection instanceof HttpsURLConnection) {
            try {
                ((HttpsURLConnection) connection).setSSLSocketFactory(new TLSSocketFactory());
            } catch (Exception e) {
                MNGDebugLog.e(MNGHttpsUrlConnection.class.getSimpleName(), "default TLS kept: " + e.toString());
            }
        }
        return connection;
    }
}
