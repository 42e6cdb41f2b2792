/*
 * The shouts of the backend stand-in (see BackendServer): the endpoints of the shouts module's ShoutsApi and
 * the app's featuredVibe. Shouts are kept per brand and shouts project (the data file's shouts.shoutsId);
 * users are the app's accounts (userID = accountID). Dates ("created") go out as
 * "yyyy-MM-dd HH:mm:ss.SSSZ" in UTC, e.g. "2017-05-03 10:11:12.000+0000".
 * Votes: 1 = up (a second 1 = top), -1 = down, once per user and shout. A user who is blocked or unknown
 * gets 401 on create and vote. Reports: when the shouts of a user have been reported by blockAfterReports
 * different users (data file), that user is blocked (app: 423, shouts: 401).
 * Featured (featuredVibe): the shouts marked "featured" in the data file, newest first.
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import standin.Request;
import standin.Router;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import static standin.backend.BackendServer.error;
import static standin.backend.BackendServer.str;

final class Shouts {

    static final String DATE = "yyyy-MM-dd HH:mm:ss.SSSZ";

    private static final class Shout {
        String id;
        String parent;
        String user;
        String description;
        long created;
        JsonObject image;
        boolean featured;
        int up;
        int down;
        int top;
        final Map<String, Integer> votes = new HashMap<>();

        int score() {
            return up - down + top;
        }
    }

    private final BackendServer backend;
    private final JsonObject config;
    private final Map<String, Shout> shouts = new LinkedHashMap<>();
    private final Map<String, Set<String>> reporters = new HashMap<>();
    private final List<JsonObject> reports = new ArrayList<>();
    private int nextId = 1000;

    Shouts(BackendServer backend) throws ParseException {
        this.backend = backend;
        this.config = backend.brand.getAsJsonObject("shouts");
        for (JsonElement element : config.getAsJsonArray("items")) {
            Shout shout = shout(element.getAsJsonObject());
            shout.featured = element.getAsJsonObject().has("featured") && element.getAsJsonObject().get("featured").getAsBoolean();
            shouts.put(shout.id, shout);
        }
    }

    void routes(Router router) {
        router.on("GET", "v1/shouts/{brandKey}/create", r -> {
            backend.brand(r);
            JsonObject board = new JsonObject();
            board.addProperty("brandkey", backend.brandKey);
            for (String key : new String[]{"shoutsId", "maxItems", "downVoteRule"}) {
                board.add(key, config.get(key));
            }
            r.reply(200, board);
        });
        router.on("GET", "v1/shouts/{brandKey}/{projectId}/featuredVibe", r -> {
            JsonArray featured = new JsonArray();
            for (Shout shout : list(r, null, Comparator.comparingLong(s -> -s.created))) {
                if (shout.featured) {
                    featured.add(render(shout, null, false));
                }
            }
            JsonObject reply = new JsonObject();
            reply.add("shouts", featured);
            r.reply(200, reply);
        });
        router.on("GET", "v1/shouts/{brandKey}/{projectId}/combined/{mode}", this::combined);
        router.on("GET", "v1/shouts/{brandKey}/{projectId}/{userId}/combined/{mode}", this::combined);
        router.on("GET", "v1/shouts/{id}/detail", this::detail);
        router.on("GET", "v1/shouts/{id}/{userId}/detail", this::detail);
        router.on("POST", "v1/shouts/{id}/vote", r -> {
            Map<String, String> form = r.form();
            Shout shout = find(r.param("id"));
            String user = author(form.get("userID"));
            int state = shout.votes.getOrDefault(user, 0);
            String vote = form.get("vote");
            if ("1".equals(vote) && state == 0) {
                shout.up++;
                state = 1;
            } else if ("1".equals(vote) && state == 1) {
                shout.top++;
                state = 2;
            } else if ("-1".equals(vote) && state == 0) {
                shout.down++;
                state = -1;
            } else {
                throw error(409);
            }
            shout.votes.put(user, state);
            r.reply(200, null);
        });
        router.on("POST", "v1/shouts/{brandKey}/{projectId}", r -> {
            project(r);
            Map<String, Request.Part> parts = r.parts();
            Shout shout = new Shout();
            shout.id = String.valueOf(nextId++);
            shout.user = author(parts.containsKey("userID") ? parts.get("userID").text() : null);
            shout.description = parts.containsKey("description") ? parts.get("description").text().trim() : "";
            String parent = parts.containsKey("parent") ? parts.get("parent").text() : "";
            shout.parent = parent.isEmpty() ? null : find(parent).id;
            shout.created = BackendServer.now();
            if (parts.containsKey("image") && parts.get("image").filename != null) {
                shout.image = new JsonObject();
                shout.image.addProperty("url", backend.store("shouts", shout.id, parts.get("image").data));
                JsonArray resolutions = new JsonArray();
                resolutions.add(640);
                shout.image.add("resolutions", resolutions);
            }
            if (shout.description.isEmpty() && shout.image == null) {
                throw error(400);
            }
            shouts.put(shout.id, shout);
            r.reply(200, render(shout, shout.user, false));
        });
        router.on("POST", "v1/shouts/{brandKey}/{projectId}/report", r -> {
            project(r);
            Map<String, String> form = r.form();
            Shout shout = find(form.get("shoutId"));
            JsonObject report = new JsonObject();
            for (String key : new String[]{"userID", "shoutId", "reason"}) {
                report.addProperty(key, form.get(key));
            }
            reports.add(report);
            JsonObject reporter = backend.users.byId(form.get("userID"));
            JsonObject author = backend.users.byId(shout.user);
            if (reporter != null && author != null && !reporter.equals(author)) {
                Set<String> by = reporters.computeIfAbsent(shout.user, user -> new HashSet<>());
                by.add(form.get("userID"));
                if (by.size() >= backend.brand.get("blockAfterReports").getAsInt()) {
                    author.addProperty("blocked", true);
                }
            }
            r.reply(200, null);
        });
        router.on("DELETE", "v1/shouts/{brandKey}/{projectId}/shout/{id}", r -> {
            project(r);
            Shout shout = find(r.param("id"));
            shouts.values().removeIf(each -> shout.id.equals(each.parent));
            shouts.remove(shout.id);
            r.reply(200, null);
        });
        router.on("GET", "v1/shouts/{brandKey}/{projectId}/{userId}/mine/combined", r -> {
            String user = known(r.param("userId"));
            JsonObject reply = new JsonObject();
            reply.add("hyped", array(list(r, user, Comparator.comparingInt(s -> -s.score())), user));
            reply.add("mostrecent", array(list(r, user, Comparator.comparingLong(s -> -s.created)), user));
            reply.add("mostcommented", array(list(r, user, Comparator.comparingInt(s -> -answers(s).size())), user));
            r.reply(200, reply);
        });
        router.on("GET", "v1/shouts/{brandKey}/{projectId}/{userId}/myanswers", r -> {
            project(r);
            String user = known(r.param("userId"));
            List<Shout> answers = new ArrayList<>();
            for (Shout shout : shouts.values()) {
                if (shout.parent != null && shout.user.equals(user)) {
                    answers.add(shout);
                }
            }
            answers.sort(Comparator.comparingLong(s -> -s.created));
            r.reply(200, array(answers, user));
        });
        router.on("GET", "v1/shouts/{userId}/myvotedshouts", r -> {
            String user = known(r.param("userId"));
            List<Shout> voted = new ArrayList<>();
            for (Shout shout : shouts.values()) {
                if (shout.votes.containsKey(user)) {
                    voted.add(shout);
                }
            }
            voted.sort(Comparator.comparingLong(s -> -s.created));
            r.reply(200, array(voted, user));
        });
    }

    /** recent, hyped and most commented top-level shouts; in mode 1 (a new install) the welcome shout first. */
    private void combined(Request r) throws ParseException {
        String user = r.param("userId") == null || r.param("userId").isEmpty() ? null : r.param("userId");
        JsonArray recent = array(list(r, null, Comparator.comparingLong(s -> -s.created)), user);
        if ("1".equals(r.param("mode"))) {
            JsonArray withWelcome = new JsonArray();
            withWelcome.add(render(shout(config.getAsJsonObject("welcome")), user, false));
            withWelcome.get(0).getAsJsonObject().addProperty("isDefaultShout", true);
            withWelcome.addAll(recent);
            recent = withWelcome;
        }
        JsonObject reply = new JsonObject();
        reply.add("recent", recent);
        reply.add("hyped", array(list(r, null, Comparator.comparingInt(s -> -s.score())), user));
        reply.add("mostcommented", array(list(r, null, Comparator.comparingInt(s -> -answers(s).size())), user));
        r.reply(200, reply);
    }

    /** A shout (or an answer) with its answers, oldest first. */
    private void detail(Request r) {
        String user = r.param("userId") == null || r.param("userId").isEmpty() ? null : r.param("userId");
        r.reply(200, render(find(r.param("id")), user, true));
    }

    /** The project's top-level shouts (of one user, if given), sorted, at most maxItems. */
    private List<Shout> list(Request r, String user, Comparator<Shout> order) {
        project(r);
        List<Shout> list = new ArrayList<>();
        for (Shout shout : shouts.values()) {
            if (shout.parent == null && (user == null || user.equals(shout.user))) {
                list.add(shout);
            }
        }
        list.sort(order);
        return list.subList(0, Math.min(list.size(), config.get("maxItems").getAsInt()));
    }

    private List<Shout> answers(Shout shout) {
        List<Shout> answers = new ArrayList<>();
        for (Shout each : shouts.values()) {
            if (shout.id.equals(each.parent)) {
                answers.add(each);
            }
        }
        answers.sort(Comparator.comparingLong(s -> s.created));
        return answers;
    }

    private JsonArray array(List<Shout> list, String user) {
        JsonArray array = new JsonArray();
        for (Shout shout : list) {
            array.add(render(shout, user, false));
        }
        return array;
    }

    /** A shout as the module's Shout reads it; voted is the state of the given user's vote. */
    private JsonObject render(Shout shout, String user, boolean withAnswers) {
        SimpleDateFormat format = new SimpleDateFormat(DATE);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        JsonObject json = new JsonObject();
        json.addProperty("id", shout.id);
        json.addProperty("parent", shout.parent);
        json.addProperty("userID", shout.user);
        json.addProperty("description", shout.description);
        json.addProperty("created", format.format(shout.created));
        json.addProperty("favedCount", shout.top);
        json.addProperty("upvoteCount", shout.up);
        json.addProperty("downvoteCount", shout.down);
        json.addProperty("voted", user == null ? 0 : shout.votes.getOrDefault(user, 0));
        json.addProperty("voteScore", shout.score());
        List<Shout> answers = answers(shout);
        json.addProperty("answerCount", answers.size());
        if (withAnswers) {
            json.add("answers", array(answers, user));
        }
        JsonObject author = backend.users.byId(shout.user);
        if (author != null) {
            json.addProperty("userName", str(author, "username"));
            json.addProperty("userRole", author.get("role").getAsInt());
            json.add("userImage", author.get("profilPic"));
        }
        json.addProperty("isAdvertising", false);
        json.addProperty("isDefaultShout", false);
        json.add("image", shout.image);
        return json;
    }

    private Shout shout(JsonObject json) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat(DATE);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        Shout shout = new Shout();
        shout.id = str(json, "id");
        shout.user = str(json, "userID");
        shout.description = str(json, "description");
        shout.created = format.parse(str(json, "created")).getTime();
        return shout;
    }

    private Shout find(String id) {
        Shout shout = id == null ? null : shouts.get(id);
        if (shout == null) {
            throw error(404);
        }
        return shout;
    }

    private void project(Request r) {
        backend.brand(r);
        if (!config.get("shoutsId").getAsString().equals(r.param("projectId"))) {
            throw error(404);
        }
    }

    /** The user of a create or vote: 401 when unknown or blocked. */
    private String author(String userId) {
        JsonObject user = backend.users.byId(userId);
        if (user == null || Users.isBlocked(user)) {
            throw error(401);
        }
        return userId;
    }

    private String known(String userId) {
        if (backend.users.byId(userId) == null) {
            throw error(404);
        }
        return userId;
    }
}
