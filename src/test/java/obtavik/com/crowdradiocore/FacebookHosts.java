package obtavik.com.crowdradiocore;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.spi.URLStreamHandlerProvider;
import java.util.List;
import java.util.Map;

/**
 * The test JVM's https connections to Facebook's hosts made as a device makes them (a URL stream
 * handler provider: META-INF/services). The Facebook SDK's GraphRequest sets chunked streaming on
 * every connection; Android's HttpURLConnection sends a GET without a body all the same, while the
 * JVM's refuses to read a reply before a body is written (ProtocolException), so no Graph GET would
 * get through. Here the JVM's connection is opened once the request is set, chunked only if it has a
 * body. Other hosts get the JVM's connections as they are (its https handler: the --add-exports in the
 * failsafe argLine).
 */
public final class FacebookHosts extends URLStreamHandlerProvider {

    @Override
    public URLStreamHandler createURLStreamHandler(String protocol) {
        // Returning null leaves other protocols to the JVM's default handlers.
        if (!"https".equals(protocol)) {
            return null;
        }
        final URLStreamHandler jvm;
        try {
            // The JVM's own https handler. Failing to load it makes creating the handler throw.
            jvm = (URLStreamHandler) Class.forName("sun.net.www.protocol.https.Handler").getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) throws IOException {
                // A host of exactly "facebook.com" is not matched. The URL is rebuilt with the
                // JVM's handler, so this provider is not asked again.
                return url.getHost().endsWith(".facebook.com") ? new Connection(url, jvm) : new URL(null, url.toExternalForm(), jvm).openConnection();
            }

            @Override
            protected int getDefaultPort() {
                return 443;
            }
        };
    }

    /** Keeps the request's settings, then hands them to the JVM's connection. */
    private static final class Connection extends HttpURLConnection {

        private final URLStreamHandler jvm;
        /**
         * Opened lazily, on the first call that needs the network, so every setting made before
         * that is copied.
         */
        private HttpURLConnection real;

        Connection(URL url, URLStreamHandler jvm) {
            super(url);
            this.jvm = jvm;
        }

        private HttpURLConnection real() throws IOException {
            if (real == null) {
                // Settings are copied only once; setters called on this wrapper later never reach
                // the real connection.
                real = (HttpURLConnection) new URL(null, url.toExternalForm(), jvm).openConnection();
                real.setRequestMethod(method);
                real.setDoOutput(doOutput);
                real.setUseCaches(useCaches);
                real.setInstanceFollowRedirects(instanceFollowRedirects);
                real.setConnectTimeout(getConnectTimeout());
                real.setReadTimeout(getReadTimeout());
                for (Map.Entry<String, List<String>> property : getRequestProperties().entrySet()) {
                    for (String value : property.getValue()) {
                        // add rather than set keeps every value of a header that has several.
                        real.addRequestProperty(property.getKey(), value);
                    }
                }
                // A chunkLength of -1 means chunked mode was never asked for. A request without
                // output, such as a Graph GET, is therefore sent unchunked.
                if (doOutput && chunkLength != -1) {
                    real.setChunkedStreamingMode(chunkLength);
                }
                // Marked connected so that later setters on this wrapper refuse, as they would on
                // a connected connection.
                connected = true;
            }
            return real;
        }

        @Override
        public void connect() throws IOException {
            real().connect();
        }

        @Override
        public void disconnect() {
            if (real != null) {
                real.disconnect();
            }
        }

        @Override
        public boolean usingProxy() {
            // Always answers false, whatever the real connection does.
            return false;
        }

        @Override
        public OutputStream getOutputStream() throws IOException {
            return real().getOutputStream();
        }

        @Override
        public InputStream getInputStream() throws IOException {
            return real().getInputStream();
        }

        @Override
        public InputStream getErrorStream() {
            return real == null ? null : real.getErrorStream();
        }

        @Override
        public int getResponseCode() throws IOException {
            return real().getResponseCode();
        }

        @Override
        public String getResponseMessage() throws IOException {
            return real().getResponseMessage();
        }

        @Override
        public String getHeaderField(String name) {
            // Header getters cannot throw, so a failure to open the connection yields null.
            try {
                return real().getHeaderField(name);
            } catch (IOException e) {
                return null;
            }
        }

        @Override
        public String getHeaderField(int n) {
            try {
                return real().getHeaderField(n);
            } catch (IOException e) {
                return null;
            }
        }

        @Override
        public String getHeaderFieldKey(int n) {
            try {
                return real().getHeaderFieldKey(n);
            } catch (IOException e) {
                return null;
            }
        }

        @Override
        public Map<String, List<String>> getHeaderFields() {
            try {
                return real().getHeaderFields();
            } catch (IOException e) {
                // If the connection cannot be opened, the base class's header map is returned.
                return super.getHeaderFields();
            }
        }
    }
}
