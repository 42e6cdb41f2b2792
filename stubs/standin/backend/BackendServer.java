/*
 * Stands in for the app's backend, https://api.backend.example (BrandHelper.getDeploymentUrl(); the
 * environment is production), which can't be had here. Written from the app's calls: every endpoint of
 * obtavik.com.network.IApi (this class: app init/start, containers, votes, likes, shares, UGC, system
 * container, cross-promotion, stream meta, contact form, files; Users: the mobileUsers endpoints) and of the
 * shouts module's ShoutsApi (Shouts), with the request and response shapes the app's models read.
 *
 * The brand's configuration and editorial content (app start configuration, the alert that app start
 * (not init) carries, system container, cross-promotion, playlists, seeded users, containers, shouts) are
 * the data file backend/brand.json under -Dstandin.stubs (default stubs/standin). All the app sends is kept in
 * memory; uploaded files and the mails the server would send (outbox/) go to -Dstandin.data.
 *
 * Wire formats: "date" and "since" are epoch milliseconds. Dates the app reads with FormatHelper.getDate
 * (container and menu dates, UGC created, stream meta begin) are "yyyy-MM-dd HH:mm:ss" in the server's time
 * zone. Shouts dates ("created") are "yyyy-MM-dd HH:mm:ss.SSSZ" in UTC, e.g. "2017-05-03 10:11:12.000+0000",
 * the format of the shouts module's DateParser; its MoshiDate4JAdapter reads and writes this one format.
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import standin.Request;
import standin.Router;
import standin.StandInServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.imageio.ImageIO;

public final class BackendServer {

    static final String URL = "https://api.backend.example";
    static final String DATE = "yyyy-MM-dd HH:mm:ss";

    /** A stored container or UGC object: shown from created until deleted, changed at updated. */
    static final class Entry {
        JsonObject json;
        long created;
        long updated;
        long deleted = Long.MAX_VALUE;
    }

    final JsonObject brand;
    final String brandKey;
    private final File data;
    private final Set<String> apiKeys = new HashSet<>();
    private final Map<Integer, Entry> containers = new LinkedHashMap<>();
    private final Map<Integer, Entry> ugcObjects = new LinkedHashMap<>();
    private final Map<String, Integer> uploadHashes = new HashMap<>();
    /** voting task id -> API key -> answer id */
    private final Map<Integer, Map<String, Integer>> votes = new HashMap<>();
    final Users users;
    private int nextId = 1;

    public static void main(String[] args) throws Exception {
        File brandFile = new File(System.getProperty("standin.stubs", "stubs/standin"), "backend/brand.json");
        BackendServer backend = new BackendServer(new JsonParser().parse(
                new String(Files.readAllBytes(brandFile.toPath()), StandardCharsets.UTF_8)).getAsJsonObject(),
                new File(System.getProperty("standin.data", "target/standin/backend")));
        HttpServer server = StandInServer.create(URL);
        server.createContext("/", backend.routes(new Router()));
        server.start();
    }

    BackendServer(JsonObject brand, File data) throws ParseException {
        this.brand = brand;
        this.brandKey = brand.get("brandKey").getAsString();
        this.data = data;
        this.users = new Users(this);
        for (JsonElement element : brand.getAsJsonArray("containers")) {
            Entry entry = new Entry();
            entry.json = element.getAsJsonObject().deepCopy();
            entry.created = time(str(entry.json, "presentationStartDate"), 0);
            entry.deleted = time(str(entry.json, "presentationEndDate"), Long.MAX_VALUE);
            entry.updated = entry.created;
            containers.put(entry.json.get("id").getAsInt(), entry);
        }
    }

    Router routes(Router router) throws ParseException {
        router.on("POST", "app/init", r -> {
            JsonObject body = r.json();
            if (!brandKey.equals(str(body, "brandKey"))) {
                throw error(404);
            }
            // a new install: its API key, which app start then sends
            String apiKey = UUID.randomUUID().toString();
            apiKeys.add(apiKey);
            r.reply(200, appStart(apiKey));
        });
        router.on("POST", "app/start", r -> {
            JsonObject reply = appStart(apiKey(str(r.json(), "apiKey")));
            // the editors' current alert, for installs that started before (a new one gets the disclaimer)
            reply.getAsJsonObject("response").add("alert", brand.get("alert"));
            r.reply(200, reply);
        });
        router.on("POST", "app/vote/{answerId}", r -> vote(r, Integer.parseInt(r.param("answerId")), apiKey(str(r.json(), "apiKey"))));
        router.on("POST", "container/list", r -> {
            JsonObject body = r.json();
            String apiKey = apiKey(str(body, "apiKey"));
            JsonObject timeline = changes(containers.values(), body, apiKey, null);
            r.reply(200, answer("timeline", timeline));
        });
        router.on("POST", "container/userShare/{containerId}", r -> {
            apiKey(str(r.json(), "apiKey"));
            Entry entry = container(Integer.parseInt(r.param("containerId")));
            count(entry, "userShareCount", 1);
            JsonObject reply = new JsonObject();
            reply.addProperty("date", now());
            r.reply(200, reply);
        });
        router.on("GET", "v1/container/{brandKey}/like/{containerId}", r -> {
            brand(r);
            JsonObject reply = new JsonObject();
            reply.addProperty("userLikeCount", container(Integer.parseInt(r.param("containerId"))).json.get("userLikeCount").getAsString());
            r.reply(200, reply);
        });
        router.on("POST", "v1/container/{brandKey}/like/{containerId}", r -> like(r, 1));
        router.on("DELETE", "v1/container/{brandKey}/like/{containerId}", r -> like(r, -1));
        router.on("GET", "v1/systemContainer/{brandKey}/app/combined", r -> {
            brand(r);
            apiKey(r.header("apiKey"));
            JsonObject reply = new JsonObject();
            reply.add("config", brand.get("systemContainer"));
            r.reply(200, reply);
        });
        router.on("GET", "v1/crosspromotion/{brandKey}", r -> {
            brand(r);
            r.reply(200, brand.get("crosspromotion"));
        });
        router.on("POST", "stream/meta", r -> r.reply(200, answer("streammeta", streamMeta(r.json()))));
        router.on("POST", "ugcObject/list", r -> {
            JsonObject body = r.json();
            String apiKey = apiKey(str(body, "apiKey"));
            int task = body.getAsJsonObject("filter").get("ugcTask").getAsInt();
            List<Entry> entries = new ArrayList<>();
            for (Entry entry : ugcObjects.values()) {
                if (entry.json.getAsJsonObject("ugcTask").get("id").getAsInt() == task) {
                    entries.add(entry);
                }
            }
            boolean[] endOfList = new boolean[1];
            JsonObject reply = answer("ugcObjects", changes(entries, body, apiKey, endOfList));
            reply.addProperty("endOfList", endOfList[0]);
            r.reply(200, reply);
        });
        router.on("POST", "ugcObject/upload", this::upload);
        router.on("POST", "v1/contactForm/{brandKey}", r -> {
            brand(r);
            File dir = new File(data, "contact/" + nextId++);
            dir.mkdirs();
            for (Request.Part part : r.parts().values()) {
                Files.write(new File(dir, part.filename == null ? part.name + ".txt" : part.name + ".jpg").toPath(), part.data);
            }
            r.reply(200, null);
        });
        router.on("GET", "media/{dir}/{name}", this::media);
        users.routes(router);
        new Shouts(this).routes(router);
        return router;
    }

    private JsonObject appStart(String apiKey) {
        JsonObject response = brand.getAsJsonObject("response").deepCopy();
        response.getAsJsonObject("appstart").addProperty("apiKey", apiKey);
        JsonObject reply = new JsonObject();
        reply.addProperty("date", now());
        reply.add("response", response);
        return reply;
    }

    /**
     * The CREATED / UPDATED / DELETED lists for a client that holds range.currentIds and last asked at
     * since: held entries gone since -> DELETED, held entries changed since then -> UPDATED, entries it
     * lacks that appeared since then plus the next range.length of the older ones -> CREATED.
     */
    private JsonObject changes(Collection<Entry> entries, JsonObject request, String apiKey, boolean[] endOfList) {
        long now = now();
        long since = request.has("since") ? request.get("since").getAsLong() : 0;
        JsonObject range = request.has("range") ? request.getAsJsonObject("range") : new JsonObject();
        int length = range.has("length") ? range.get("length").getAsInt() : 0;
        Set<Integer> held = new HashSet<>();
        if (range.has("currentIds") && range.get("currentIds").isJsonArray()) {
            for (JsonElement id : range.getAsJsonArray("currentIds")) {
                held.add(id.getAsInt());
            }
        }
        JsonArray created = new JsonArray();
        JsonArray updated = new JsonArray();
        JsonArray deleted = new JsonArray();
        List<Entry> lacking = new ArrayList<>();
        for (Entry entry : entries) {
            boolean shown = entry.created <= now && now < entry.deleted;
            if (held.remove(entry.json.get("id").getAsInt())) {
                if (!shown) {
                    deleted.add(render(entry, apiKey));
                } else if (entry.updated >= since) {
                    updated.add(render(entry, apiKey));
                }
            } else if (shown) {
                lacking.add(entry);
            }
        }
        for (Integer id : held) {
            JsonObject gone = new JsonObject();
            gone.addProperty("id", id);
            deleted.add(gone);
        }
        lacking.sort((a, b) -> Long.compare(b.json.get("sortflag").getAsLong(), a.json.get("sortflag").getAsLong()));
        int left = 0;
        for (Entry entry : lacking) {
            if ((since > 0 && entry.created >= since) || length-- > 0) {
                created.add(render(entry, apiKey));
            } else {
                left++;
            }
        }
        if (endOfList != null) {
            endOfList[0] = left == 0;
        }
        JsonObject lists = new JsonObject();
        lists.add("CREATED", created);
        lists.add("UPDATED", updated);
        lists.add("DELETED", deleted);
        return lists;
    }

    /** A container as this install sees it: whether and what it voted. */
    private JsonObject render(Entry entry, String apiKey) {
        JsonObject json = entry.json.deepCopy();
        if (json.has("votingTask")) {
            JsonObject task = json.getAsJsonObject("votingTask");
            Integer voted = votes.getOrDefault(task.get("id").getAsInt(), new HashMap<>()).get(apiKey);
            task.addProperty("isVoted", voted != null);
            for (JsonElement answer : task.getAsJsonArray("votingAnswers")) {
                answer.getAsJsonObject().addProperty("isVotedElement", voted != null && voted == answer.getAsJsonObject().get("id").getAsInt());
            }
        }
        return json;
    }

    /** One vote per install and voting task; the reply carries the voted container with the results. */
    private void vote(Request r, int answerId, String apiKey) {
        for (Entry entry : containers.values()) {
            JsonObject task = entry.json.getAsJsonObject("votingTask");
            if (task == null || !task.get("isActive").getAsBoolean()) {
                continue;
            }
            JsonArray answers = task.getAsJsonArray("votingAnswers");
            for (JsonElement answer : answers) {
                if (answer.getAsJsonObject().get("id").getAsInt() != answerId) {
                    continue;
                }
                Map<String, Integer> taskVotes = votes.computeIfAbsent(task.get("id").getAsInt(), id -> new HashMap<>());
                if (!taskVotes.containsKey(apiKey)) {
                    taskVotes.put(apiKey, answerId);
                    answer.getAsJsonObject().addProperty("count", answer.getAsJsonObject().get("count").getAsInt() + 1);
                    int total = 0;
                    for (JsonElement each : answers) {
                        total += each.getAsJsonObject().get("count").getAsInt();
                    }
                    for (JsonElement each : answers) {
                        each.getAsJsonObject().addProperty("percent", Math.round(each.getAsJsonObject().get("count").getAsInt() * 100f / total));
                    }
                    task.addProperty("countAnswers", total);
                    entry.updated = now();
                }
                JsonObject lists = new JsonObject();
                JsonArray created = new JsonArray();
                created.add(render(entry, apiKey));
                lists.add("CREATED", created);
                lists.add("UPDATED", new JsonArray());
                lists.add("DELETED", new JsonArray());
                r.reply(200, answer("timeline", lists));
                return;
            }
        }
        throw error(404);
    }

    private void like(Request r, int change) {
        brand(r);
        Entry entry = container(Integer.parseInt(r.param("containerId")));
        int likes = Integer.parseInt(entry.json.get("userLikeCount").getAsString());
        entry.json.addProperty("userLikeCount", String.valueOf(Math.max(0, likes + change)));
        entry.updated = now();
        r.reply(200, null);
    }

    /** Stores a UGC post (multipart with its files, or JSON for text) under its container's UGC task. */
    private void upload(Request r) throws IOException {
        boolean multipart = String.valueOf(r.header("Content-Type")).startsWith("multipart/");
        Map<String, Request.Part> parts = multipart ? r.parts() : new HashMap<>();
        JsonObject fields = multipart ? new JsonObject() : r.json();
        for (Request.Part part : parts.values()) {
            if (part.filename == null && !part.text().equals("null")) {
                fields.addProperty(part.name, part.text());
            }
        }
        apiKey(str(fields, "apiKey"));
        String hash = str(fields, "uploadHash");
        if (hash != null && uploadHashes.containsKey(hash)) {
            r.reply(200, ugcObjects.get(uploadHashes.get(hash)).json);
            return;
        }
        int taskId = fields.get("task").getAsInt();
        int typeId = fields.get("type").getAsInt();
        JsonObject task = null;
        Entry container = null;
        for (Entry entry : containers.values()) {
            if (entry.json.has("ugcTask") && entry.json.getAsJsonObject("ugcTask").get("id").getAsInt() == taskId) {
                task = entry.json.getAsJsonObject("ugcTask");
                container = entry;
            }
        }
        JsonObject type = null;
        for (JsonElement each : task == null ? new JsonArray() : task.getAsJsonArray("types")) {
            if (each.getAsJsonObject().get("id").getAsInt() == typeId) {
                type = each.getAsJsonObject();
            }
        }
        if (type == null) {
            throw error(404);
        }
        if (multipart && !parts.containsKey("mediaFile")) {
            throw error(400);
        }
        int id = nextId++;
        long now = now();
        JsonObject post = new JsonObject();
        post.addProperty("id", id);
        post.addProperty("title", str(fields, "title"));
        if ("text".equals(str(type, "name"))) {
            post.addProperty("text", str(fields, "title"));
        }
        post.addProperty("created", new SimpleDateFormat(DATE).format(now));
        post.addProperty("editorChoice", false);
        post.addProperty("sortflag", now);
        post.addProperty("isActive", true);
        post.add("type", type);
        JsonObject taskRef = new JsonObject();
        taskRef.addProperty("id", taskId);
        post.add("ugcTask", taskRef);
        JsonObject author = users.byId(str(fields, "userId"));
        if (author != null) {
            post.addProperty("userId", str(author, "accountID"));
            post.addProperty("username", str(author, "username"));
            post.addProperty("userRole", author.get("role").getAsInt());
            post.add("userImage", author.get("profilPic"));
        }
        if (parts.containsKey("mediaFile")) {
            post.add("mediaFile", mediaObject(id, parts.get("mediaFile"), fields, "metaMediaFile"));
        }
        if (parts.containsKey("thumbnail")) {
            post.add("thumbnail", mediaObject(id, parts.get("thumbnail"), fields, "metaThumbnail"));
        }
        if (parts.containsKey("disclaimer")) {
            post.getAsJsonObject("mediaFile").addProperty("disclaimerPath", store("ugc", id + "-disclaimer.jpg", parts.get("disclaimer").data));
        }
        Entry entry = new Entry();
        entry.json = post;
        entry.created = now;
        entry.updated = now;
        ugcObjects.put(id, entry);
        if (hash != null) {
            uploadHashes.put(hash, id);
        }
        count(container, "UGCObjectsCount", 1);
        r.reply(201, post);
    }

    private JsonObject mediaObject(int id, Request.Part part, JsonObject fields, String meta) throws IOException {
        String extension = str(fields, meta + "[extension]");
        JsonObject media = new JsonObject();
        media.addProperty("id", id);
        media.addProperty("name", part.filename);
        media.addProperty("url", store("ugc", id + "-" + part.name + (extension == null ? "" : "." + extension), part.data));
        media.addProperty("filesize", part.data.length);
        media.addProperty("extension", extension);
        media.addProperty("type", str(fields, meta + "[type]"));
        for (String key : new String[]{"resolutionX", "resolutionY", "duration"}) {
            String value = str(fields, meta + "[" + key + "]");
            if (value != null) {
                media.addProperty(key, Long.parseLong(value));
            }
        }
        return media;
    }

    /** The author's posts leave the lists (DELETED) when the account is deleted. */
    void userDeleted(String accountID) {
        for (Entry entry : ugcObjects.values()) {
            if (accountID.equals(str(entry.json, "userId")) && entry.deleted == Long.MAX_VALUE) {
                entry.deleted = now();
                entry.updated = entry.deleted;
            }
        }
    }

    /** Each stream's playlist runs in a loop from the epoch on; the songs around the present one. */
    private JsonObject streamMeta(JsonObject request) {
        int from = request.has("range-from") ? request.get("range-from").getAsInt() : -10;
        int to = request.has("range-to") ? request.get("range-to").getAsInt() : 10;
        long now = now();
        JsonObject streams = new JsonObject();
        for (Map.Entry<String, JsonElement> playlist : brand.getAsJsonObject("playlists").entrySet()) {
            JsonArray songs = playlist.getValue().getAsJsonArray();
            long loop = 0;
            for (JsonElement song : songs) {
                loop += song.getAsJsonObject().get("duration").getAsLong() * 1000;
            }
            long offset = now % loop;
            int present = 0;
            long begin = now - offset;
            while (begin + duration(songs, present) <= now) {
                begin += duration(songs, present++);
            }
            JsonArray items = new JsonArray();
            long start = begin;
            int index = present;
            for (int i = 0; i > from; i--) {
                index = (index + songs.size() - 1) % songs.size();
                start -= duration(songs, index);
            }
            for (int i = from; i <= to; i++) {
                JsonObject item = songs.get(index).getAsJsonObject().deepCopy();
                item.remove("duration");
                item.addProperty("begin", new SimpleDateFormat(DATE).format(start));
                item.addProperty("sequence", i < 0 ? "past" : i == 0 ? "present" : "future");
                items.add(item);
                start += duration(songs, index);
                index = (index + 1) % songs.size();
            }
            streams.add(playlist.getKey(), items);
        }
        return streams;
    }

    private static long duration(JsonArray songs, int index) {
        return songs.get(index).getAsJsonObject().get("duration").getAsLong() * 1000;
    }

    /** Stored files; "solid/RRGGBB.png" is a plain placeholder image of that colour. */
    private void media(Request r) throws IOException {
        String dir = r.param("dir");
        String name = r.param("name");
        if (dir.startsWith(".") || name.startsWith(".")) {
            throw error(404);
        }
        if (dir.equals("solid") && name.matches("[0-9A-Fa-f]{6}\\.png")) {
            BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            Graphics graphics = image.getGraphics();
            graphics.setColor(new Color(Integer.parseInt(name.substring(0, 6), 16)));
            graphics.fillRect(0, 0, 64, 64);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            r.reply(200, "image/png", png.toByteArray());
            return;
        }
        File file = new File(data, dir + "/" + name);
        if (!file.isFile()) {
            // shouts images are asked for as <url>_<resolution>
            file = new File(data, dir + "/" + name.replaceFirst("_\\d+$", ""));
        }
        if (!file.isFile()) {
            throw error(404);
        }
        String type = Files.probeContentType(file.toPath());
        r.reply(200, type == null ? "image/jpeg" : type, Files.readAllBytes(file.toPath()));
    }

    /** Writes a file under the data directory and answers its URL. */
    String store(String dir, String name, byte[] bytes) throws IOException {
        File file = new File(data, dir + "/" + name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), bytes);
        return URL + "/media/" + dir + "/" + name;
    }

    void unstore(String url) {
        if (url != null && url.startsWith(URL + "/media/")) {
            new File(data, url.substring(URL.length() + 7)).delete();
        }
    }

    /** The mails the backend sends are written to the outbox directory. */
    void mail(String to, String subject, String text) throws IOException {
        store("outbox", (nextId++) + "-" + to + ".txt", ("To: " + to + "\nSubject: " + subject + "\n\n" + text + "\n").getBytes(StandardCharsets.UTF_8));
    }

    private Entry container(int id) {
        Entry entry = containers.get(id);
        long now = now();
        if (entry == null || entry.created > now || now >= entry.deleted) {
            throw error(404);
        }
        return entry;
    }

    private void count(Entry entry, String key, int change) {
        entry.json.addProperty(key, entry.json.get(key).getAsInt() + change);
        entry.updated = now();
    }

    private String apiKey(String apiKey) {
        if (!apiKeys.contains(apiKey)) {
            throw error(401);
        }
        return apiKey;
    }

    void brand(Request r) {
        if (!brandKey.equals(r.param("brandKey"))) {
            throw error(404);
        }
    }

    static JsonObject answer(String name, JsonObject content) {
        JsonObject response = new JsonObject();
        response.add(name, content);
        JsonObject reply = new JsonObject();
        reply.addProperty("date", now());
        reply.add("response", response);
        return reply;
    }

    /** The backend's error reply: the status and {"code":[...]} with the codes the app knows. */
    static Request.Stop error(int status, int... codes) {
        JsonObject body = new JsonObject();
        JsonArray list = new JsonArray();
        for (int code : codes) {
            list.add(code);
        }
        body.add("code", list);
        return new Request.Stop(status, body);
    }

    static String str(JsonObject object, String key) {
        JsonElement value = object == null ? null : object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    static long now() {
        return System.currentTimeMillis();
    }

    private static long time(String date, long none) throws ParseException {
        return date == null ? none : new SimpleDateFormat(DATE).parse(date).getTime();
    }
}
