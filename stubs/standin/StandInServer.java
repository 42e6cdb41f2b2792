/*
 * Start-up shared by this project's stand-in servers (stubs/standin/**), which replace servers the app
 * talks to and that can't be had here. Each runs in its own JVM (started by the build before the tests,
 * see pom.xml), binds the address that the hosts file (-Djdk.net.hosts.file, stubs/hosts) gives the
 * host name of the URL the app's code names, and answers on that URL's scheme and port: https with the
 * certificate the build makes (-Dstandin.keystore, -Dstandin.storepass), or plain http.
 */
package standin;

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.lang.management.ManagementFactory;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.security.KeyStore;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServer {

    private StandInServer() {
    }

    /** Binds a server for the scheme, host and port of the given URL; the caller adds contexts, then calls start(). */
    public static HttpServer create(String url) throws Exception {
        URL u = new URL(url);
        boolean https = "https".equals(u.getProtocol());
        int port = u.getPort() != -1 ? u.getPort() : (https ? 443 : 80);
        InetSocketAddress address = new InetSocketAddress(InetAddress.getByName(u.getHost()), port);
        HttpServer server;
        if (https) {
            HttpsServer httpsServer = HttpsServer.create(address, 50);
            httpsServer.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            server = httpsServer;
        } else {
            server = HttpServer.create(address, 50);
        }
        server.setExecutor(Executors.newCachedThreadPool());
        writePid();
        return server;
    }

    private static SSLContext sslContext() throws Exception {
        char[] password = System.getProperty("standin.storepass", "standin").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("standin.keystore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keyManagers.getKeyManagers(), null, null);
        return context;
    }

    /** Writes this JVM's process id where -Dstandin.pidfile says, so that the build can stop it. */
    private static void writePid() throws Exception {
        String file = System.getProperty("standin.pidfile");
        if (file == null) {
            return;
        }
        try (FileWriter out = new FileWriter(file)) {
            out.write(ManagementFactory.getRuntimeMXBean().getName().split("@")[0]);
        }
    }
}
