/*
 * Stand-in for Facebook's server that the Facebook SDK 4.42.0 calls on the app's sign-in
 * (Helper/FacebookHelper): the Graph API at https://graph.facebook.com (the SDK's ServerProtocol; its
 * version path v3.2). A plain server, not a sign-in service: the login dialog that hands the app an
 * access token is the user's and the device's part and is not served here. The users are the data file
 * facebook/users.json under -Dstandin.stubs (default stubs/standin), each with the access token its
 * login gives.
 *
 * GET [/{version}]/me answers the token's user with the fields asked for ("fields", their modifiers such
 * as picture.type(large) left aside) that the user has, and its id; "picture" is {"data":{"url":...}}
 * pointing at GET /{id}/picture, a plain placeholder image of the user's colour. A missing or unknown
 * token gets Graph's error 190 (OAuthException). Every other request (what the SDK fetches at its start:
 * app settings, gatekeepers, the install and app events posts) gets Graph's error 100, so the SDK keeps
 * its defaults.
 */
package standin.facebook;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import standin.StandInServer;

public final class GraphServer {

    static final String URL = "https://graph.facebook.com";

    /** The users by access token. */
    private static final Map<String, JsonObject> USERS = new HashMap<>();

    private GraphServer() {
    }

    public static void main(String[] args) throws Exception {
        File file = new File(System.getProperty("standin.stubs", "stubs/standin"), "facebook/users.json");
        JsonObject data = new JsonParser().parse(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement user : data.getAsJsonArray("users")) {
            USERS.put(user.getAsJsonObject().get("access_token").getAsString(), user.getAsJsonObject());
        }
        HttpServer server = StandInServer.create(URL);
        server.createContext("/", GraphServer::handle);
        server.start();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            // the version path is optional on Graph
            String path = exchange.getRequestURI().getPath().replaceFirst("^/(v\\d+\\.\\d+/?)?", "");
            Map<String, String> query = query(exchange);
            if (path.equals("me") && "GET".equals(exchange.getRequestMethod())) {
                JsonObject user = USERS.get(query.get("access_token"));
                if (user == null) {
                    send(exchange, 400, "application/json", error(190, "OAuthException", "Invalid OAuth access token."));
                } else {
                    send(exchange, 200, "application/json", profile(user, query.get("fields")).toString().getBytes(StandardCharsets.UTF_8));
                }
                return;
            }
            for (JsonObject user : USERS.values()) {
                if (path.equals(user.get("id").getAsString() + "/picture") && user.has("picture")) {
                    // This stub sends the PNG itself with status 200, unlike Graph, whose
                    // /{id}/picture by default answers with a redirect to the image.
                    send(exchange, 200, "image/png", picture(user.get("picture").getAsString()));
                    return;
                }
            }
            send(exchange, 400, "application/json", error(100, "GraphMethodException", "Unsupported request."));
        } finally {
            exchange.close();
        }
    }

    private static JsonObject profile(JsonObject user, String fields) {
        JsonObject profile = new JsonObject();
        profile.add("id", user.get("id"));
        // With no "fields", this stub answers only the id, unlike Graph, whose /me without fields
        // also gives the user's name.
        for (String field : fields == null ? new String[0] : fields.split(",")) {
            String name = field.trim().split("\\.")[0];
            if (name.equals("picture") && user.has("picture")) {
                JsonObject data = new JsonObject();
                data.addProperty("url", URL + "/" + user.get("id").getAsString() + "/picture");
                data.addProperty("is_silhouette", false);
                JsonObject picture = new JsonObject();
                picture.add("data", data);
                profile.add("picture", picture);
            } else if (user.has(name) && !name.equals("access_token")) {
                profile.add(name, user.get(name));
            }
        }
        return profile;
    }

    /** A square PNG of one colour ("RRGGBB"). */
    private static byte[] picture(String color) throws IOException {
        BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        Graphics graphics = image.getGraphics();
        graphics.setColor(new Color(Integer.parseInt(color, 16)));
        graphics.fillRect(0, 0, 200, 200);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    private static byte[] error(int code, String type, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("message", message);
        error.addProperty("type", type);
        error.addProperty("code", code);
        JsonObject body = new JsonObject();
        body.add("error", error);
        return body.toString().getBytes(StandardCharsets.UTF_8);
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

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
    }
}
