package stubserver;

import static stubserver.Store.find;
import static stubserver.Store.list;
import static stubserver.Store.merge;
import static stubserver.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;

/**
 * The /smarthome paths of one apartment, served alike by the cloud API stand-in and the gateway
 * stand-in (test stand-ins, not part of the app): zones, devices and their state, scenes,
 * automations ("reactors") and family members. Writes change the apartment in the Store.
 */
final class SmartHome {
    private final Store store;
    private final JsonObject ap;

    SmartHome(Store store, JsonObject apartment) {
        this.store = store;
        this.ap = apartment;
    }

    JsonElement serve(Req r) {
        JsonObject body = r.body();
        JsonArray zones = ap.getAsJsonArray("zones");
        JsonArray devices = ap.getAsJsonArray("devices");
        JsonArray scenes = ap.getAsJsonArray("scenes");
        JsonArray reactors = ap.getAsJsonArray("reactors");
        JsonArray families = ap.getAsJsonArray("families");
        if (r.is("POST", "/smarthome/login")) {
            JsonObject t = new JsonObject();
            t.addProperty("token", store.newId("gw-"));
            t.addProperty("expireTime", System.currentTimeMillis() + Store.DAY);
            JsonObject extend = new JsonObject();
            extend.addProperty("whitelistStatus", true);
            t.add("extend", extend);
            return t;
        }
        // zones
        if (r.is("GET", "/smarthome/zones")) {
            return list(zones);
        }
        if (r.is("PUT", "/smarthome/zones/*")) {
            return merge(get(zones, r.args[0], "zone"), body);
        }
        // devices
        if (r.is("GET", "/smarthome/devices")) {
            JsonArray out = new JsonArray();
            for (JsonObject d : filter(devices, r.param("zoneId"), r.param("isAttention"))) {
                out.add(view(d));
            }
            return list(out);
        }
        if (r.is("POST", "/smarthome/devices/status/realtime")) {
            JsonArray out = new JsonArray();
            for (JsonElement a : array(body, "address")) {
                JsonObject d = find(devices, a.getAsString());
                if (d != null) {
                    JsonObject s = new JsonObject();
                    s.addProperty("address", a.getAsString());
                    s.add("status", d.get("status"));
                    out.add(s);
                }
            }
            return wrap("deviceStatus", out);
        }
        if (r.is("POST", "/smarthome/devices/properties/realtime")) {
            JsonArray out = new JsonArray();
            for (JsonElement e : array(body, "properties")) {
                String address = str(e.getAsJsonObject(), "address");
                String id = str(e.getAsJsonObject(), "identifier");
                String value = str(props(find(devices, address)), id);
                if (value != null) {
                    JsonObject p = pair("address", address, "identifier", id);
                    p.addProperty("value", value);
                    out.add(p);
                }
            }
            return wrap("deviceProperty", out);
        }
        if (r.is("POST", "/smarthome/devices/*/control")) {
            control(get(devices, r.args[0], "device"), str(body, "identifier"), str(body, "value"));
            return null;
        }
        if (r.is("POST", "/smarthome/devices/attention")) {
            attention(devices, body);
            return null;
        }
        if (r.is("GET", "/smarthome/devices/*")) {
            return view(get(devices, r.args[0], "device"));
        }
        if (r.is("PUT", "/smarthome/devices/*")) {
            merge(get(devices, r.args[0], "device"), body);
            return null;
        }
        if (r.is("DELETE", "/smarthome/devices/*")) {
            devices.remove(get(devices, r.args[0], "device"));
            return null;
        }
        if (r.is("POST", "/smarthome/devices")) {
            // a camera is added with the verify code printed on it; without one the cloud asks for it
            if ("28".equals(str(body, "type")) && (str(body, "validateCode") == null || str(body, "validateCode").isEmpty())) {
                throw new Req.Fail("WISP_SMARTHOME_YING_SHI_20010", "camera verify code required");
            }
            JsonObject d = add(devices, body, "d");
            d.addProperty("status", 2);
            d.add("props", new JsonObject());
            return wrap("device", view(d));
        }
        if (r.is("GET", "/smarthome/infraredDevices")) {
            JsonArray out = new JsonArray();
            for (JsonElement e : devices) {
                if ("4".equals(str(e.getAsJsonObject(), "type"))) {
                    JsonObject d = e.getAsJsonObject();
                    JsonObject ir = pair("id", str(d, "id"), "address", str(d, "address"));
                    ir.addProperty("name", str(d, "name"));
                    out.add(ir);
                }
            }
            return list(out);
        }
        if (r.is("POST", "/smarthome/physicalDevices")) {
            JsonArray out = new JsonArray();
            for (JsonElement a : array(body, "address")) {
                JsonObject d = find(devices, a.getAsString());
                if (d != null) {
                    JsonObject p = pair("productId", str(d, "productId"), "address", str(d, "address"));
                    if (d.has("template")) {
                        p.add("template", d.get("template"));
                    }
                    out.add(p);
                }
            }
            return wrap("physicalDevices", out);
        }
        if (r.is("POST", "/smarthome/products")) {
            JsonArray out = new JsonArray();
            for (JsonElement id : array(body, "productIds")) {
                JsonObject p = product(id.getAsString());
                if (p != null) {
                    out.add(p);
                }
            }
            return wrap("products", out);
        }
        // scenes
        if (r.is("GET", "/smarthome/scenes")) {
            JsonArray out = new JsonArray();
            for (JsonObject s : filter(scenes, r.param("zoneId"), r.param("isAttention"))) {
                out.add(view(s));
            }
            return list(out);
        }
        if (r.is("POST", "/smarthome/scenes/attention")) {
            attention(scenes, body);
            return null;
        }
        if (r.is("POST", "/smarthome/scenes/*/control")) {
            for (JsonElement e : array(get(scenes, r.args[0], "scene"), "actions")) {
                JsonObject a = e.getAsJsonObject();
                JsonObject device = find(devices, str(a, "target"));
                JsonObject reactor = find(reactors, str(a, "target"));
                if ("1".equals(str(a, "targetType")) && device != null) {
                    control(device, str(a, "identifier"), str(a, "value"));
                } else if ("4".equals(str(a, "targetType")) && reactor != null) {
                    reactor.add("status", a.get("value"));
                }
            }
            return null;
        }
        if (r.is("GET", "/smarthome/scenes/*")) {
            return view(get(scenes, r.args[0], "scene"));
        }
        if (r.is("PUT", "/smarthome/scenes/*")) {
            return view(merge(get(scenes, r.args[0], "scene"), body));
        }
        if (r.is("DELETE", "/smarthome/scenes/*")) {
            scenes.remove(get(scenes, r.args[0], "scene"));
            return null;
        }
        if (r.is("POST", "/smarthome/scenes")) {
            return view(add(scenes, body, "s"));
        }
        // automations
        if (r.is("GET", "/smarthome/reactors")) {
            return list(reactors);
        }
        if (r.is("PUT", "/smarthome/reactors/*/status")) {
            get(reactors, r.args[0], "automation").add("status", body.get("status"));
            return null;
        }
        if (r.is("GET", "/smarthome/reactors/*")) {
            return get(reactors, r.args[0], "automation");
        }
        if (r.is("PUT", "/smarthome/reactors/*")) {
            return merge(get(reactors, r.args[0], "automation"), body);
        }
        if (r.is("DELETE", "/smarthome/reactors/*")) {
            reactors.remove(get(reactors, r.args[0], "automation"));
            return null;
        }
        if (r.is("POST", "/smarthome/reactors")) {
            return add(reactors, body, "r");
        }
        // family members
        if (r.is("GET", "/smarthome/families")) {
            return list(families);
        }
        if (r.is("PUT", "/smarthome/families/manager/*")) {
            get(families, r.args[0], "member").addProperty("type", 0);
            ap.addProperty("type", 1);
            return null;
        }
        if (r.is("PUT", "/smarthome/families/*")) {
            get(families, r.args[0], "member").add("smarthomeZonePermissionList", body.get("zonePermissionCreateReqList"));
            return null;
        }
        if (r.is("DELETE", "/smarthome/families/*")) {
            families.remove(get(families, r.args[0], "member"));
            return null;
        }
        throw new Req.Fail("404", "no such path: " + r.method + " " + r.path, 404);
    }

    /** Sets a device property, as the gateway does when told to. */
    static void control(JsonObject device, String identifier, String value) {
        if (identifier == null) {
            throw new Req.Fail("WISP_SMARTHOME_1002", "identifier required");
        }
        device.getAsJsonObject("props").addProperty(identifier, value);
    }

    /** A device or scene as the app reads it: with its zone's name, without the stand-in's keys. */
    private JsonObject view(JsonObject o) {
        JsonObject v = Store.view(o);
        JsonObject zone = find(ap.getAsJsonArray("zones"), str(o, "zoneId"));
        if (zone != null) {
            v.addProperty("zoneName", str(zone, "name"));
        }
        return v;
    }

    /** The elements of a zone (when given), or the favourites in their order (isAttention=1). */
    private static List<JsonObject> filter(JsonArray all, String zoneId, String isAttention) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : all) {
            JsonObject o = e.getAsJsonObject();
            if ((zoneId == null || zoneId.equals(str(o, "zoneId"))) && (!"1".equals(isAttention) || "1".equals(str(o, "attention")))) {
                out.add(o);
            }
        }
        if ("1".equals(isAttention)) {
            out.sort((a, b) -> order(a) - order(b));
        }
        return out;
    }

    /** Makes exactly the listed elements favourites, in the given order. */
    private static void attention(JsonArray all, JsonObject body) {
        for (JsonElement e : all) {
            e.getAsJsonObject().addProperty("attention", 0);
        }
        for (JsonElement e : array(body, "attentionList")) {
            JsonObject item = e.getAsJsonObject();
            JsonObject o = find(all, str(item, "id"));
            if (o != null) {
                o.addProperty("attention", 1);
                o.add("order", item.get("order"));
            }
        }
    }

    private JsonObject add(JsonArray all, JsonObject body, String prefix) {
        JsonObject o = body.deepCopy();
        o.addProperty("id", store.newId(prefix));
        all.add(o);
        return o;
    }

    private JsonObject product(String productId) {
        for (JsonElement e : store.seed.getAsJsonArray("products")) {
            if (e.getAsJsonObject().get("productId").getAsString().equals(productId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static int order(JsonObject o) {
        JsonElement e = o.get("order");
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    private static JsonObject get(JsonArray all, String key, String what) {
        JsonObject o = find(all, key);
        if (o == null) {
            throw Req.notFound(what + " " + key);
        }
        return o;
    }

    private static JsonObject props(JsonObject device) {
        return device == null ? null : device.getAsJsonObject("props");
    }

    private static JsonArray array(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private static JsonObject pair(String k1, String v1, String k2, String v2) {
        JsonObject o = new JsonObject();
        o.addProperty(k1, v1);
        o.addProperty(k2, v2);
        return o;
    }

    private static JsonObject wrap(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }
}
