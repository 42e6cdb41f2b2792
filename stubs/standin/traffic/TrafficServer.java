/*
 * Stand-in for the two traffic report feeds that the app's traffic lists read
 * (ui/fragment/customerspecific): http://www.br.de/verkehrskarte/verkehrsdaten/verkehrsmeldungen.json, which
 * Bayern3Traffic POSTs to, and http://www.radioapp.example/app_static_views/station/traffic.json, which
 * KissFMTraffic GETs. Both host names point at this server's one address (stubs/hosts); it tells them apart
 * by the Host header. Each feed answers its host's reports in the data file traffic/reports.json under
 * -Dstandin.stubs (default stubs/standin), in the format its fragment parses:
 * {"bmtKategorien": [{"titel", "meldungen": [{"headline", "absatz": [text], "visualisierung", "lat", "lon"}]}]}
 * and {"traffic": [{"title", "reports": [{"headline", "message", "image", "lat", "lon"}]}]}. The file is read
 * on each request, so the feeds are as current as the file.
 */
package standin.traffic;

import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import standin.Request;
import standin.Router;
import standin.StandInServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public final class TrafficServer {

    private static final File DATA = new File(System.getProperty("standin.stubs", "stubs/standin"), "traffic/reports.json");

    private TrafficServer() {
    }

    public static void main(String[] args) throws Exception {
        Map<String, Router> hosts = new HashMap<>();
        hosts.put("www.br.de", new Router().on("POST", "verkehrskarte/verkehrsdaten/verkehrsmeldungen.json", request -> feed(request, "www.br.de")));
        hosts.put("www.radioapp.example", new Router().on("GET", "app_static_views/station/traffic.json", request -> feed(request, "www.radioapp.example")));
        HttpServer server = StandInServer.create("http://www.br.de");
        server.createContext("/", exchange -> {
            Router router = hosts.get(String.valueOf(exchange.getRequestHeaders().getFirst("Host")).split(":")[0]);
            // an unknown host has no routes: 404
            (router != null ? router : new Router()).handle(exchange);
        });
        server.start();
    }

    private static void feed(Request request, String host) throws Exception {
        String data = new String(Files.readAllBytes(DATA.toPath()), StandardCharsets.UTF_8);
        request.reply(200, new JsonParser().parse(data).getAsJsonObject().get(host));
    }
}
