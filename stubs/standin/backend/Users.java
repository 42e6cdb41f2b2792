/*
 * The user accounts of the backend stand-in (see BackendServer): the v1/mobileUsers endpoints of the app's
 * IApi. A login gives a token in the Authorization response header; the app sends it back as it is.
 * Errors: 401 wrong login, password or token; 409 with code 10 (username taken) and/or 11 (e-mail taken);
 * 423 a blocked user (a "blocked" user of the data file, or one blocked by the shouts reports rule, see
 * Shouts); 404 no such e-mail or image.
 */
package standin.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import standin.Request;
import standin.Router;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static standin.backend.BackendServer.error;
import static standin.backend.BackendServer.str;

final class Users {

    private static final String[] EDITABLE = {"username", "email", "forename", "surename", "phone", "birthday", "gender", "locale"};
    private static final String[] SIZES = {"160", "320", "640", "1024", "1200", "1600", "1980", "raw"};

    private final BackendServer backend;
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> verifyCodes = new HashMap<>();
    private int nextId = 1000;

    Users(BackendServer backend) {
        this.backend = backend;
        for (JsonElement user : backend.brand.getAsJsonArray("users")) {
            users.put(str(user.getAsJsonObject(), "accountID"), user.getAsJsonObject().deepCopy());
        }
    }

    void routes(Router router) {
        String base = "v1/mobileUsers/{brandKey}/";
        router.on("POST", base + "check", r -> {
            backend.brand(r);
            taken(r.json(), null);
            r.reply(200, null);
        });
        router.on("POST", base + "register", r -> {
            backend.brand(r);
            JsonObject body = r.json();
            if (str(body, "username") == null || str(body, "email") == null || str(body, "password") == null) {
                throw error(400);
            }
            taken(body, null);
            JsonObject user = new JsonObject();
            user.addProperty("accountID", String.valueOf(nextId++));
            user.addProperty("accountType", str(body, "accountType"));
            user.addProperty("password", str(body, "password"));
            user.addProperty("role", 0);
            edit(user, body);
            users.put(str(user, "accountID"), user);
            r.reply(201, null, "Authorization", login(user));
        });
        router.on("POST", base + "login", r -> {
            backend.brand(r);
            JsonObject body = r.json();
            for (JsonObject user : users.values()) {
                String login = String.valueOf(str(body, "login"));
                if ((login.equalsIgnoreCase(str(user, "username")) || login.equalsIgnoreCase(str(user, "email")))
                        && String.valueOf(str(body, "password")).equals(str(user, "password"))) {
                    r.reply(200, null, "Authorization", login(user));
                    return;
                }
            }
            throw error(401);
        });
        router.on("POST", base + "oAuth", r -> {
            backend.brand(r);
            JsonObject body = r.json();
            String oauth = str(body, "accountType") + ":" + str(body, "accountID");
            int status = 200;
            JsonObject user = null;
            for (JsonObject each : users.values()) {
                if (oauth.equals(str(each, "oauth"))) {
                    user = each;
                }
            }
            if (user == null) {
                // a first sign-in with that account creates the user: 201
                status = 201;
                user = new JsonObject();
                user.addProperty("accountID", String.valueOf(nextId++));
                user.addProperty("accountType", str(body, "accountType"));
                user.addProperty("oauth", oauth);
                user.addProperty("role", 0);
                user.addProperty("emailVerified", str(body, "email") != null);
                users.put(str(user, "accountID"), user);
                for (String key : EDITABLE) {
                    user.add(key, body.get(key));
                }
            }
            r.reply(status, null, "Authorization", login(user));
        });
        router.on("GET", base + "verify", r -> {
            JsonObject user = user(r);
            if (!user.has("emailVerified") || !user.get("emailVerified").getAsBoolean()) {
                sendVerification(user);
            }
            r.reply(200, null);
        });
        // the link of the verification mail, opened in a browser
        router.on("GET", base + "verify/{code}", r -> {
            backend.brand(r);
            JsonObject user = users.get(verifyCodes.remove(r.param("code")));
            if (user == null) {
                throw error(404);
            }
            user.addProperty("emailVerified", true);
            r.reply(200, "text/plain; charset=utf-8", "E-Mail-Adresse bestätigt.".getBytes("UTF-8"));
        });
        router.on("POST", base + "recover", r -> {
            backend.brand(r);
            String email = str(r.json(), "email");
            for (JsonObject user : users.values()) {
                if (email != null && email.equalsIgnoreCase(str(user, "email"))) {
                    String password = UUID.randomUUID().toString().substring(0, 10);
                    user.addProperty("password", password);
                    backend.mail(email, "Dein neues Passwort", "Dein neues Passwort lautet: " + password);
                    r.reply(200, null);
                    return;
                }
            }
            throw error(404);
        });
        router.on("GET", base + "logout", r -> {
            user(r);
            tokens.remove(r.header("Authorization"));
            r.reply(200, null);
        });
        router.on("GET", base + "me", r -> r.reply(200, view(user(r)), "Authorization", r.header("Authorization")));
        router.on("PUT", base + "me", r -> {
            JsonObject user = user(r);
            JsonObject body = r.json();
            taken(body, str(user, "accountID"));
            String email = str(user, "email");
            edit(user, body);
            if (email != null && !email.equalsIgnoreCase(str(user, "email"))) {
                user.addProperty("emailVerified", false);
                sendVerification(user);
            }
            r.reply(200, null);
        });
        router.on("POST", base + "image", this::image);
        router.on("PUT", base + "image", this::image);
        router.on("DELETE", base + "image", r -> {
            JsonObject user = user(r);
            if (!user.has("profilPic")) {
                throw error(404);
            }
            backend.unstore(str(user.getAsJsonObject("profilPic"), "imageUrl"));
            user.remove("profilPic");
            r.reply(200, null);
        });
        router.on("DELETE", base + "me", r -> {
            JsonObject user = user(r);
            String accountID = str(user, "accountID");
            logout(accountID);
            users.remove(accountID);
            if (user.has("profilPic")) {
                backend.unstore(str(user.getAsJsonObject("profilPic"), "imageUrl"));
            }
            backend.userDeleted(accountID);
            r.reply(200, null);
        });
        router.on("PUT", base + "password", r -> {
            JsonObject user = user(r);
            JsonObject body = r.json();
            if (!String.valueOf(str(body, "oldPassword")).equals(str(user, "password"))) {
                throw error(401);
            }
            if (str(body, "password") == null || str(body, "password").isEmpty()) {
                throw error(400);
            }
            user.addProperty("password", str(body, "password"));
            // a new token for this login; the user's other logins go on as they are
            r.reply(200, null, "Authorization", login(user));
        });
    }

    /** The user of a request's Authorization token: 401 for an unknown token, 423 when blocked. */
    private JsonObject user(Request r) {
        backend.brand(r);
        JsonObject user = users.get(tokens.get(r.header("Authorization")));
        if (user == null) {
            throw error(401);
        }
        if (isBlocked(user)) {
            throw error(423);
        }
        return user;
    }

    JsonObject byId(String accountID) {
        return accountID == null ? null : users.get(accountID);
    }

    static boolean isBlocked(JsonObject user) {
        return user.has("blocked") && user.get("blocked").getAsBoolean();
    }

    private String login(JsonObject user) {
        if (isBlocked(user)) {
            throw error(423);
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, str(user, "accountID"));
        return token;
    }

    private void logout(String accountID) {
        for (Iterator<String> owners = tokens.values().iterator(); owners.hasNext(); ) {
            if (owners.next().equals(accountID)) {
                owners.remove();
            }
        }
    }

    /** 409 with 10 (username) and/or 11 (e-mail) when another user has them. */
    private void taken(JsonObject body, String self) {
        List<Integer> codes = new ArrayList<>();
        for (JsonObject user : users.values()) {
            if (str(user, "accountID").equals(self)) {
                continue;
            }
            if (str(body, "username") != null && str(body, "username").equalsIgnoreCase(str(user, "username")) && !codes.contains(10)) {
                codes.add(10);
            }
            if (str(body, "email") != null && str(body, "email").equalsIgnoreCase(str(user, "email")) && !codes.contains(11)) {
                codes.add(11);
            }
        }
        if (!codes.isEmpty()) {
            int[] list = new int[codes.size()];
            for (int i = 0; i < list.length; i++) {
                list[i] = codes.get(i);
            }
            throw error(409, list);
        }
    }

    private void edit(JsonObject user, JsonObject body) throws Exception {
        boolean isNew = !user.has("email");
        for (String key : EDITABLE) {
            if (body.has(key) && !body.get(key).isJsonNull()) {
                user.add(key, body.get(key));
            }
        }
        if (isNew) {
            user.addProperty("emailVerified", false);
            sendVerification(user);
        }
    }

    private void sendVerification(JsonObject user) throws Exception {
        String code = UUID.randomUUID().toString().replace("-", "");
        verifyCodes.put(code, str(user, "accountID"));
        backend.mail(str(user, "email"), "Bitte bestätige deine E-Mail-Adresse",
                "Zum Bestätigen öffne: " + BackendServer.URL + "/v1/mobileUsers/" + backend.brandKey + "/verify/" + code);
    }

    /** Upload or replacement of the profile image (part "profilpic"); each size names the stored image. */
    private void image(Request r) throws Exception {
        JsonObject user = user(r);
        Request.Part part = r.parts().get("profilpic");
        if (part == null) {
            throw error(400);
        }
        if (user.has("profilPic")) {
            backend.unstore(str(user.getAsJsonObject("profilPic"), "imageUrl"));
        }
        String url = backend.store("profiles", str(user, "accountID") + "-" + UUID.randomUUID().toString().substring(0, 8) + ".jpg", part.data);
        JsonObject sizes = new JsonObject();
        for (String size : SIZES) {
            sizes.addProperty(size, url);
        }
        JsonObject picture = new JsonObject();
        picture.addProperty("imageUrl", url);
        picture.add("imageObj", sizes);
        user.add("profilPic", picture);
        r.reply(200, null);
    }

    /** The user as the app reads it (User). */
    static JsonObject view(JsonObject user) {
        JsonObject view = user.deepCopy();
        view.remove("password");
        view.remove("blocked");
        view.remove("oauth");
        boolean verified = user.has("emailVerified") && user.get("emailVerified").getAsBoolean();
        view.addProperty("emailVerified", verified);
        view.addProperty("verified", verified);
        view.addProperty("unblocked", !isBlocked(user));
        view.addProperty("deleted", false);
        view.addProperty("globalLogout", false);
        return view;
    }
}
