package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the camera cloud's open REST API, the calls of YSApiKt.kt (test stand-in, not a
 * rebuild): form POSTs to /api/lapp/device/<op> answered with {code:"200", msg, data}. It accepts
 * the access tokens that the cloud stand-in hands out and keeps each camera's settings among the
 * camera device's properties in the Store.
 */
public final class YsCloud {
    static final String PREFIX = "/api/lapp/device/";
    final HttpServer http;
    private final Store store;

    YsCloud(Store store) throws IOException {
        this.store = store;
        http = CloudApi.bind();
        http.createContext("/", ex -> {
            Req r = new Req(ex);
            JsonObject reply = new JsonObject();
            synchronized (store) {
                try {
                    JsonElement data = serve(r);
                    if (data != null) {
                        reply.add("data", data);
                    }
                    reply.addProperty("code", "200");
                    reply.addProperty("msg", "Operation succeeded");
                } catch (Req.Fail f) {
                    reply.addProperty("code", f.code);
                    reply.addProperty("msg", f.getMessage());
                }
            }
            r.send(200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
        });
    }

    private JsonElement serve(Req r) {
        Long expires = store.ysTokens.get(r.params.get("accessToken"));
        if (expires == null || expires < System.currentTimeMillis()) {
            throw new Req.Fail("10002", "accessToken expired or invalid");
        }
        JsonObject camera = camera(r.params.get("deviceSerial"));
        JsonObject settings = camera.getAsJsonObject("props");
        String op = r.path.startsWith(PREFIX) ? r.path.substring(PREFIX.length()) : "";
        String enable = r.params.getOrDefault("enable", "0");
        switch (op) {
            case "capacity":
                // In this stub the capacity reply is fixed: whatever the serial, only
                // ptz_close_scene is reported, as 1, whereas the real camera cloud reports the
                // capabilities of the queried device.
                JsonObject capacity = new JsonObject();
                capacity.addProperty("ptz_close_scene", 1);
                return capacity;
            case "scene/switch/status":
                return status(r, settings, "privacy");
            case "mobile/status/get":
                return status(r, settings, "tracking");
            case "scene/switch/set":
                settings.addProperty("privacy", enable);
                return null;
            case "mobile/status/set":
                settings.addProperty("tracking", enable);
                return null;
            case "encrypt/on":
                settings.addProperty("encrypt", "1");
                return null;
            case "encrypt/off":
                String code = Store.str(camera, "validateCode");
                if (code != null && !code.equals(r.params.get("validateCode"))) {
                    throw new Req.Fail("60016", "wrong verify code");
                }
                settings.addProperty("encrypt", "0");
                return null;
            case "ptz/mirror":
                settings.addProperty("mirror", r.params.get("command"));
                return null;
            default:
                throw new Req.Fail("10001", "unknown operation: " + r.path);
        }
    }

    private static JsonObject status(Req r, JsonObject settings, String key) {
        JsonObject data = new JsonObject();
        data.addProperty("deviceSerial", r.params.get("deviceSerial"));
        data.addProperty("channelNo", 1);
        data.addProperty("enable", settings.has(key) ? settings.get(key).getAsInt() : 0);
        return data;
    }

    private JsonObject camera(String serial) {
        for (JsonElement a : store.apartments) {
            JsonObject d = Store.find(a.getAsJsonObject().getAsJsonArray("devices"), serial);
            if (d != null && "28".equals(Store.str(d, "type"))) {
                return d;
            }
        }
        throw new Req.Fail("20002", "device not found: " + serial);
    }
}
