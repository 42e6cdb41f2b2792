package standin.backend;

import com.sun.net.httpserver.HttpServer;
import standin.StandInServer;

public final class BackendServer {
    public static void main(String[] args) throws Exception {
        HttpServer server = StandInServer.create("https://api.backend.example");
        server.createContext("/", exchange -> {
            byte[] body = ("{\"path\":\"" + exchange.getRequestURI().getPath() + "\"}").getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }
}
