/*
 * Stand-in for the audio ad (VAST) server that obtavik.com.rms calls at http://ads.example/
 * (rms/controller/network/IAPI.java). A plain ad service: it answers a zone's VAST JSON from
 * stubs/standin/vast/zones/<zone>.json (other zones get a VAST without an ad: no fill), serves the
 * media files its ads name from stubs/standin/vast/media, and records the ad requests and the
 * impression, tracking and click calls. For tests only: /standin/record lists what was recorded,
 * one request a line; /standin/down?ms=N stops it listening for N ms.
 */
package standin.vast;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import standin.StandInServer;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class VastServer {

    private static final File DATA = new File("stubs/standin/vast");
    private static final byte[] NO_AD = "{\"VAST\":{\"@version\":\"2.0\"}}".getBytes();
    private static final List<String> RECORD = Collections.synchronizedList(new ArrayList<String>());
    private static HttpServer server;

    private VastServer() {
    }

    public static void main(String[] args) throws Exception {
        listen();
    }

    private static void listen() throws Exception {
        server = StandInServer.create("http://ads.example");
        server.createContext("/vast/", exchange -> {
            record(exchange);
            // /vast/{zoneID}/vast.json
            File zone = new File(DATA, "zones/" + exchange.getRequestURI().getPath().split("/")[2] + ".json");
            send(exchange, 200, "application/json", zone.isFile() ? Files.readAllBytes(zone.toPath()) : NO_AD);
        });
        server.createContext("/media/", exchange -> {
            File file = new File(DATA, exchange.getRequestURI().getPath());
            if (file.isFile()) {
                send(exchange, 200, URLConnection.guessContentTypeFromName(file.getName()), Files.readAllBytes(file.toPath()));
            } else {
                send(exchange, 404, null, null);
            }
        });
        HttpHandler counted = exchange -> {
            record(exchange);
            send(exchange, 204, null, null);
        };
        server.createContext("/impression/", counted);
        server.createContext("/track/", counted);
        server.createContext("/click/", counted);
        server.createContext("/standin/record", exchange -> {
            synchronized (RECORD) {
                send(exchange, 200, "text/plain", String.join("\n", RECORD).getBytes());
            }
        });
        server.createContext("/standin/down", exchange -> {
            final long millis = Long.parseLong(exchange.getRequestURI().getQuery().replace("ms=", ""));
            send(exchange, 204, null, null);
            new Thread(() -> {
                try {
                    server.stop(0);
                    Thread.sleep(millis);
                    listen();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }).start();
        });
        server.start();
    }

    private static void record(HttpExchange exchange) {
        RECORD.add(exchange.getRequestURI().toString());
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        if (type != null) {
            exchange.getResponseHeaders().set("Content-Type", type);
        }
        exchange.sendResponseHeaders(status, body == null ? -1 : body.length);
        if (body != null) {
            exchange.getResponseBody().write(body);
        }
        exchange.close();
    }
}
