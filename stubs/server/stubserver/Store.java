package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * The in-memory state behind the stand-ins of the cloud API, the LAN gateway and the camera cloud
 * (test stand-ins, not part of the app): users, sessions, SMS codes and the apartments with their
 * zones, devices, scenes and automations, seeded from stubserver/seed.json. Callers lock on it.
 */
public final class Store {
    static final long DAY = 24L * 3600 * 1000;
    /** Keys that the stand-ins keep on users, tokens, devices and scenes but do not send. */
    private static final String[] INTERNAL = {"password", "apartmentIds", "userId", "status", "props", "attention", "order"};

    final JsonObject seed;
    final JsonArray users;
    final JsonArray apartments;
    /** Session tokens: {token, expireTime, createTime, userId}. */
    final Map<String, JsonObject> tokens = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, Long> ysTokens = new HashMap<>();
    private final Random random = new Random();
    private int nextId = 100;

    Store(String cloudUrl, String ossUrl) throws IOException {
        try (InputStream in = Store.class.getResourceAsStream("/stubserver/seed.json")) {
            String text = new String(Req.readAll(in), StandardCharsets.UTF_8);
            seed = JsonParser.parseString(text.replace("${cloud}", cloudUrl).replace("${oss}", ossUrl)).getAsJsonObject();
        }
        users = seed.getAsJsonArray("users");
        apartments = seed.getAsJsonArray("apartments");
    }

    /** For tests: the current value of a device property, looked up by device address. */
    public synchronized String property(String address, String identifier) {
        for (JsonElement a : apartments) {
            JsonObject d = find(a.getAsJsonObject().getAsJsonArray("devices"), address);
            if (d != null) {
                return str(d.getAsJsonObject("props"), identifier);
            }
        }
        return null;
    }

    /** For tests: the last SMS code sent to a phone for a verify type (0 register, 1 forget, 2 login). */
    public synchronized String smsCode(String phone, int type) {
        return smsCodes.get(phone + "/" + type);
    }

    /** For tests: lets every session token expire now, so the next request meets SYS_0051. */
    public synchronized void expireTokens() {
        for (JsonObject t : tokens.values()) {
            t.addProperty("expireTime", System.currentTimeMillis() - 1);
        }
    }

    /** For tests: another admin removes a user (id or login name) from an apartment. */
    public synchronized void leave(String user, String apartmentId) {
        user(user).getAsJsonArray("apartmentIds").remove(new JsonPrimitive(apartmentId));
    }

    JsonObject newToken(String userId) {
        long now = System.currentTimeMillis();
        JsonObject t = new JsonObject();
        t.addProperty("token", UUID.randomUUID().toString());
        t.addProperty("expireTime", now + 7 * DAY);
        t.addProperty("createTime", now);
        if (userId != null) {
            t.addProperty("userId", userId);
        }
        tokens.put(str(t, "token"), t);
        return t;
    }

    /** "Sends" an SMS code: it is kept for the check and printed, as the stand-in has no phone network. */
    void sendSms(String phone, String type) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone + "/" + type, code);
        System.out.println("stub SMS to " + phone + " (type " + type + "): " + code);
    }

    void checkSms(String phone, String type, String code) {
        if (code == null || !code.equals(smsCodes.get(phone + "/" + type))) {
            throw new Req.Fail("WISP_ACCOUNT_1005", "wrong SMS code");
        }
        smsCodes.remove(phone + "/" + type);
    }

    /** The seed keeps plain passwords; the app may send a password as it is or as its MD5 hex digest. */
    static boolean samePassword(String stored, String sent) {
        return stored != null && sent != null && (sent.equals(stored) || sent.equalsIgnoreCase(md5(stored.getBytes(StandardCharsets.UTF_8))));
    }

    JsonObject user(String key) {
        for (JsonElement u : users) {
            JsonObject o = u.getAsJsonObject();
            if (key != null && (key.equals(str(o, "id")) || key.equals(str(o, "loginName")) || key.equals(str(o, "mobilePhone")))) {
                return o;
            }
        }
        return null;
    }

    JsonObject apartment(String id) {
        return find(apartments, id);
    }

    String newId(String prefix) {
        return prefix + nextId++;
    }

    /** A copy without the stand-ins' own keys. */
    static JsonObject view(JsonObject o) {
        JsonObject copy = o.deepCopy();
        for (String key : INTERNAL) {
            copy.remove(key);
        }
        return copy;
    }

    /** The list result that WebApi reads for list calls. */
    static JsonObject page(JsonArray all, int page, int size) {
        JsonArray elements = new JsonArray();
        for (int i = page * size; i < Math.min(all.size(), (page + 1) * size); i++) {
            elements.add(all.get(i));
        }
        JsonObject o = new JsonObject();
        o.add("elements", elements);
        o.addProperty("totalElements", all.size());
        o.addProperty("totalPages", Math.max(1, (all.size() + size - 1) / size));
        o.addProperty("currentPage", page);
        return o;
    }

    static JsonObject list(JsonArray all) {
        return page(all, 0, Math.max(1, all.size()));
    }

    /** The element whose id (or address) is key, or null. */
    static JsonObject find(JsonArray array, String key) {
        for (JsonElement e : array) {
            JsonObject o = e.getAsJsonObject();
            if (key != null && (key.equals(str(o, "id")) || key.equals(str(o, "address")))) {
                return o;
            }
        }
        return null;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** Copies the body's fields onto the object, all but its id. */
    static JsonObject merge(JsonObject target, JsonObject body) {
        for (Map.Entry<String, JsonElement> e : body.entrySet()) {
            if (!e.getKey().equals("id")) {
                target.add(e.getKey(), e.getValue());
            }
        }
        return target;
    }

    static String md5(byte[] data) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
