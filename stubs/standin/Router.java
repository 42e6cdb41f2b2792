/*
 * Request routing shared by this project's stand-in servers (stubs/standin/**): routes of a method and a
 * path pattern ("v1/users/{id}/image", matched segment by segment from the root) to handlers. Handlers run
 * one at a time, so a server's state needs no locking; a handler ends early by throwing Request.Stop.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Router implements HttpHandler {

    public interface Handler {
        void handle(Request request) throws Exception;
    }

    private final List<String> methods = new ArrayList<>();
    private final List<String[]> patterns = new ArrayList<>();
    private final List<Handler> handlers = new ArrayList<>();

    public Router on(String method, String pattern, Handler handler) {
        methods.add(method);
        patterns.add(pattern.split("/"));
        handlers.add(handler);
        return this;
    }

    @Override
    public synchronized void handle(HttpExchange exchange) {
        Request request = null;
        try {
            request = new Request(exchange);
            String[] path = exchange.getRequestURI().getRawPath().replaceAll("^/+|/+$", "").split("/");
            boolean pathKnown = false;
            for (int i = 0; i < handlers.size(); i++) {
                Map<String, String> params = match(patterns.get(i), path);
                if (params != null) {
                    pathKnown = true;
                    if (methods.get(i).equals(exchange.getRequestMethod())) {
                        request.params = params;
                        handlers.get(i).handle(request);
                        return;
                    }
                }
            }
            request.reply(pathKnown ? 405 : 404, null);
        } catch (Request.Stop stop) {
            request.reply(stop.status, stop.body);
        } catch (Exception e) {
            e.printStackTrace();
            if (request != null) {
                request.reply(500, null);
            }
        } finally {
            exchange.close();
        }
    }

    private static Map<String, String> match(String[] pattern, String[] path) {
        if (pattern.length != path.length) {
            return null;
        }
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < pattern.length; i++) {
            if (pattern[i].startsWith("{")) {
                params.put(pattern[i].substring(1, pattern[i].length() - 1), Request.decode(path[i]));
            } else if (!pattern[i].equals(path[i])) {
                return null;
            }
        }
        return params;
    }
}
