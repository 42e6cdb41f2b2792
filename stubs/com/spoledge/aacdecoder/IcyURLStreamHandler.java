/*
 * Stand-in for aacdecoder-android's IcyURLStreamHandler (not served by Maven Central): opens an
 * "icy" (Shoutcast) URL as the HTTP URL with the same host, port and path.
 */
package com.spoledge.aacdecoder;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

public class IcyURLStreamHandler extends URLStreamHandler {
    @Override
    protected URLConnection openConnection(URL url) throws IOException {
        // The library returns its own connection that reads ICY status lines; this is plain HTTP.
        return new URL("http", url.getHost(), url.getPort(), url.getFile()).openConnection();
    }
}
