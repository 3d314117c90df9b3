/*
 * Serves every request through one handler that holds the Store's lock for the whole call, so
 * requests run one at a time and each sees the changes of the ones before it. serve tries the open
 * paths first, then requires a known token, and only checks expiry after that, so PUT /token
 * renews even an expired token. Account paths come next, then the user's own apartment list. Any
 * other path goes to SmartHome with the apartment that current picks: the one named in the header,
 * else the last one marked default, else the first, else an empty one. bind listens on loopback on
 * a port the system chooses.
 */
package stubserver;

import static stubserver.Store.str;
import static stubserver.Store.view;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the home cloud API, a server that commands devices (test stand-in, not a rebuild):
 * the paths, {code, desc, result} envelope and error codes that the app's WebApi sends and reads.
 * Login gives a token that later requests carry in Authorization; the /smarthome paths act on the
 * apartment named by UserApartmentId, else on the user's default one.
 */
public final class CloudApi {
    final HttpServer http;
    private final Store store;

    CloudApi(Store store, HttpServer http) {
        this.store = store;
        this.http = http;
        http.createContext("/", ex -> {
            Req r = new Req(ex);
            synchronized (store) {
                r.envelope(this::serve);
            }
        });
    }

    static HttpServer bind() throws IOException {
        return HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    }

    private JsonElement serve(Req r) {
        JsonObject body = r.body();
        String phone = r.param("mobilePhone");
        // paths open without a session
        if (r.is("POST", "/users/login")) {
            JsonObject user = store.user(r.param("loginName"));
            if (user == null || !Store.samePassword(str(user, "password"), r.param("password"))) {
                throw new Req.Fail("WISP_ACCOUNT_1003", "wrong login name or password");
            }
            return login(user);
        }
        if (r.is("POST", "/users/smsCode")) {
            store.sendSms(phone, r.param("type"));
            return null;
        }
        if (r.is("POST", "/users/smsCode/verify")) {
            store.checkSms(phone, r.param("type"), r.param("smsCode"));
            JsonObject user = store.user(phone);
            return view(store.newToken(user == null ? null : str(user, "id")));
        }
        if (r.is("POST", "/users/register")) {
            if (store.user(phone) != null) {
                throw new Req.Fail("WISP_ACCOUNT_1001", "phone already registered");
            }
            store.checkSms(phone, "0", r.param("smsCode"));
            JsonObject user = new JsonObject();
            user.addProperty("id", store.newId("u"));
            user.addProperty("loginName", phone);
            user.addProperty("mobilePhone", phone);
            user.addProperty("nickName", phone);
            user.addProperty("source", 1);
            user.addProperty("createTime", System.currentTimeMillis());
            user.addProperty("password", r.param("password"));
            user.add("apartmentIds", new JsonArray());
            store.users.add(user);
            return login(user);
        }
        if (r.is("POST", "/users/forgetPassword")) {
            JsonObject user = registered(phone);
            if (r.param("token") != null && !store.tokens.containsKey(r.param("token"))) {
                throw new Req.Fail("SYS_0050", "token invalid");
            }
            user.addProperty("password", r.param("password"));
            return null;
        }
        if (r.is("GET", "/app/config")) {
            return store.seed.get("appConfig");
        }
        if (r.is("GET", "/app/versions/latest")) {
            return store.seed.get("version");
        }
        if (r.is("GET", "/weather")) {
            JsonObject weather = store.seed.getAsJsonObject("weather").deepCopy();
            weather.addProperty("location", r.param("city"));
            return weather;
        }
        // the session: a missing, unknown or expired token fails with the codes WebApi handles
        String auth = r.header("Authorization");
        JsonObject token = auth == null ? null : store.tokens.get(auth);
        if (auth == null) {
            throw new Req.Fail("SYS_0020", "login required");
        }
        if (token == null || !token.has("userId")) {
            throw new Req.Fail("SYS_0050", "token invalid");
        }
        JsonObject user = store.user(str(token, "userId"));
        if (r.is("PUT", "/token")) {
            store.tokens.remove(auth);
            return view(store.newToken(str(user, "id")));
        }
        if (token.get("expireTime").getAsLong() < System.currentTimeMillis()) {
            throw new Req.Fail("SYS_0051", "token expired");
        }
        if (r.is("POST", "/users/logout")) {
            store.tokens.remove(auth);
            return null;
        }
        if (r.is("POST", "/push/devices")) {
            user.add("pushDevice", body);
            return null;
        }
        if (r.is("GET", "/users/info")) {
            return view(user);
        }
        if (r.is("PUT", "/users/info")) {
            Store.merge(user, body);
            return null;
        }
        if (r.is("PUT", "/users/password")) {
            if (!Store.samePassword(str(user, "password"), r.param("oldPassword"))) {
                throw new Req.Fail("WISP_ACCOUNT_1003", "wrong password");
            }
            setPassword(user, r.param("newPassword"), r.param("confirmNewPassword"));
            return null;
        }
        if (r.is("GET", "/messages")) {
            JsonArray all = newestFirst(store.seed.getAsJsonArray("messages"));
            int page = r.param("page") == null ? 0 : Integer.parseInt(r.param("page"));
            int size = r.param("size") == null ? Math.max(1, all.size()) : Integer.parseInt(r.param("size"));
            return Store.page(all, page, size);
        }
        if (r.is("GET", "/smarthome/custom/token")) {
            JsonObject t = new JsonObject();
            t.addProperty("accessToken", "ys-" + store.newId("t"));
            t.addProperty("expireTime", System.currentTimeMillis() + 7 * Store.DAY);
            store.ysTokens.put(str(t, "accessToken"), t.get("expireTime").getAsLong());
            return t;
        }
        // the user's apartments
        JsonArray mine = user.getAsJsonArray("apartmentIds");
        if (r.is("GET", "/smarthome/userApartments")) {
            JsonArray out = new JsonArray();
            for (JsonElement id : mine) {
                out.add(apartment(store.apartment(id.getAsString())));
            }
            return Store.list(out);
        }
        if (r.is("PUT", "/smarthome/userApartments")) {
            return null;
        }
        if (r.is("GET", "/smarthome/userApartments/*") || r.is("PUT", "/smarthome/userApartments/*")
                || r.is("DELETE", "/smarthome/userApartments/*")) {
            JsonObject ap = store.apartment(r.args[0]);
            if (ap == null || !mine.contains(ap.get("id")) && !r.method.equals("DELETE")) { // unbinding a home already left is done
                throw Req.notFound("apartment " + r.args[0]);
            }
            if (r.method.equals("GET")) {
                return apartment(ap);
            }
            if (r.method.equals("DELETE")) {
                mine.remove(ap.get("id"));
                return null;
            }
            // switching: this apartment becomes the default one
            for (JsonElement id : mine) {
                store.apartment(id.getAsString()).addProperty("isDefault", id.equals(ap.get("id")));
            }
            return apartment(ap);
        }
        return new SmartHome(store, current(r, mine)).serve(r);
    }

    private JsonObject login(JsonObject user) {
        JsonObject result = new JsonObject();
        result.add("tokenInfo", view(store.newToken(str(user, "id"))));
        result.add("userInfo", view(user));
        return result;
    }

    private JsonObject registered(String phone) {
        JsonObject user = store.user(phone);
        if (user == null) {
            throw new Req.Fail("WISP_ACCOUNT_1004", "phone not registered");
        }
        return user;
    }

    private static void setPassword(JsonObject user, String password, String confirm) {
        if (password == null || !password.equals(confirm)) {
            throw new Req.Fail("WISP_ACCOUNT_1006", "passwords differ");
        }
        user.addProperty("password", password);
    }

    /** The apartment that a /smarthome request acts on; one the user lost answers WISP_SMARTHOME_1009. */
    private JsonObject current(Req r, JsonArray mine) {
        String id = r.header("UserApartmentId");
        if (id != null) {
            JsonObject ap = store.apartment(id);
            if (ap == null || !mine.contains(ap.get("id"))) {
                throw new Req.Fail("WISP_SMARTHOME_1009", "no permission on apartment " + id);
            }
            return ap;
        }
        JsonObject chosen = null;
        for (JsonElement e : mine) {
            JsonObject ap = store.apartment(e.getAsString());
            if (chosen == null || ap.get("isDefault").getAsBoolean()) {
                chosen = ap;
            }
        }
        if (chosen != null) {
            return chosen;
        }
        // a user without an apartment sees empty lists
        JsonObject none = new JsonObject();
        for (String key : new String[]{"zones", "devices", "scenes", "reactors", "families"}) {
            none.add(key, new JsonArray());
        }
        return none;
    }

    /** An apartment as the app reads it: its own fields and the number of its zones (the app keeps which is current). */
    private static JsonObject apartment(JsonObject ap) {
        JsonObject v = new JsonObject();
        for (String key : new String[]{"id", "apartmentName", "gatewaySn", "province", "city", "area", "type"}) {
            v.add(key, ap.get(key));
        }
        v.addProperty("zoneNum", ap.getAsJsonArray("zones").size());
        return v;
    }

    private static JsonArray newestFirst(JsonArray all) {
        List<JsonElement> list = new ArrayList<>();
        all.forEach(list::add);
        list.sort(Comparator.comparingLong(m -> -m.getAsJsonObject().get("createtime").getAsLong()));
        JsonArray out = new JsonArray();
        list.forEach(out::add);
        return out;
    }
}
