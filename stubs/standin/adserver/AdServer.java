/*
 * Stand-in for the ad servers of the SolteBex ad SDK (com.soltebex): its dispatcher
 * (https://dispatcher.adserver.example/, MNGConstants.WebService) and its first-party ad server
 * (https://mobile.adserver.example/, MNGRequestBuilder), both served by this one process from the
 * data files in -Dstandin.data (copied there from stubs/standin/adserver/data by the build).
 *
 * Dispatcher: GET /{version}/{appId} answers the app id's configuration from dispatcher.json with an
 * Expires date a day ahead; POST /{version}/event/{appId} and /{version}/adrequest/{appId} take the
 * SDK's telemetry and answer its next send interval. Ad server: GET /?rt=..&s=.. works out the format
 * asked for (native: rt android_app_native_json, in-feed: c_infeed, interstitial: c_vast, banner
 * otherwise) and answers the ad file ads.json names for that publisher id ("s") and format, after the
 * publisher's "delay" in ms if it has one, or {"error":"no ad"}; /imp, /click and /track count the
 * impressions, clicks and video events of the tracking URLs (by ad id), a click then leads on to its
 * "to" URL; /files/{name} serves the data file (VAST documents, images, landing page); /counts shows
 * the counts.
 */
package standin.adserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

import standin.StandInServer;

public final class AdServer {

    /** Seconds between the SDK's telemetry sends. */
    private static final String SEND_INTERVAL = "60";
    private static final String NO_AD = "{\"error\":\"no ad\"}";

    private static final Map<String, Integer> COUNTS = new TreeMap<>();
    private static File data;

    private AdServer() {
    }

    public static void main(String[] args) throws Exception {
        data = new File(System.getProperty("standin.data"));
        HttpServer mobile = StandInServer.create("https://mobile.adserver.example/");
        mobile.createContext("/", AdServer::ad);
        mobile.createContext("/imp", exchange -> count(exchange, "impression"));
        mobile.createContext("/click", exchange -> count(exchange, "click"));
        mobile.createContext("/track", exchange -> count(exchange, query(exchange).get("ev")));
        mobile.createContext("/files/", exchange -> {
            String name = exchange.getRequestURI().getPath().substring("/files/".length());
            File file = new File(data, name);
            if (!file.getName().equals(name) || !file.isFile()) {
                send(exchange, 404, "text/plain", new byte[0]);
            } else {
                send(exchange, 200, contentType(name), Files.readAllBytes(file.toPath()));
            }
        });
        mobile.createContext("/counts", exchange -> {
            String counts;
            synchronized (COUNTS) {
                counts = new Gson().toJson(COUNTS);
            }
            send(exchange, 200, "application/json", counts.getBytes(StandardCharsets.UTF_8));
        });
        HttpServer dispatcher = StandInServer.create("https://dispatcher.adserver.example/");
        dispatcher.createContext("/", AdServer::dispatch);
        mobile.start();
        dispatcher.start();
    }

    private static void dispatch(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        if (path.length == 4 && ("event".equals(path[2]) || "adrequest".equals(path[2]))) {
            count(path[2] + "-post");
            exchange.getResponseHeaders().set("event".equals(path[2]) ? "Event-Rsync-Interval" : "Adrequest-Rsync-Interval", SEND_INTERVAL);
            send(exchange, 200, "application/json", "{}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonElement configuration = path.length == 3 ? json("dispatcher.json").get(path[2]) : null;
        if (configuration == null) {
            send(exchange, 404, "application/json", NO_AD.getBytes(StandardCharsets.UTF_8));
            return;
        }
        SimpleDateFormat expires = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US);
        expires.setTimeZone(TimeZone.getTimeZone("GMT"));
        exchange.getResponseHeaders().set("Expires", expires.format(new Date(System.currentTimeMillis() + 24 * 3600 * 1000L)));
        send(exchange, 200, "application/json", configuration.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void ad(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange);
        String format = "android_app_native_json".equals(query.get("rt")) ? "native"
                : "1".equals(query.get("c_infeed")) ? "infeed"
                : query.containsKey("c_vast") ? "interstitial" : "banner";
        JsonElement publisher = query.get("s") == null ? null : json("ads.json").get(query.get("s"));
        JsonElement file = publisher == null ? null : publisher.getAsJsonObject().get(format);
        if (publisher != null && publisher.getAsJsonObject().has("delay")) {
            try {
                Thread.sleep(publisher.getAsJsonObject().get("delay").getAsLong());
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        byte[] body = file == null ? NO_AD.getBytes(StandardCharsets.UTF_8)
                : Files.readAllBytes(new File(data, file.getAsString()).toPath());
        send(exchange, 200, "application/json", body);
    }

    /** Counts the tracking URL's event for its ad; a click then leads on to its landing page. */
    private static void count(HttpExchange exchange, String event) throws IOException {
        Map<String, String> query = query(exchange);
        count(event + ":" + query.get("ad"));
        if (query.get("to") != null) {
            exchange.getResponseHeaders().set("Location", query.get("to"));
            send(exchange, 302, "text/plain", new byte[0]);
        } else {
            send(exchange, 200, "text/plain", new byte[0]);
        }
    }

    private static void count(String key) {
        synchronized (COUNTS) {
            COUNTS.merge(key, 1, Integer::sum);
        }
    }

    private static JsonObject json(String name) throws IOException {
        return new JsonParser().parse(new String(Files.readAllBytes(new File(data, name).toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static Map<String, String> query(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    query.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
                }
            }
        }
        return query;
    }

    private static String contentType(String name) {
        return name.endsWith(".xml") ? "application/xml" : name.endsWith(".png") ? "image/png"
                : name.endsWith(".html") ? "text/html" : "application/octet-stream";
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            exchange.getResponseBody().write(body);
        }
        exchange.close();
    }
}
