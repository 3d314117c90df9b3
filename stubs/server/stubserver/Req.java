package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * One request to a stand-in server (part of the test stand-ins, not of the app): its method, path,
 * query or form fields and JSON body, path matching, and the reply.
 */
final class Req {
    final HttpExchange ex;
    final String method;
    final String path;
    final byte[] raw;
    final Map<String, String> params = new HashMap<>();
    /** The segments that the '*' of the last matching pattern stood for. */
    final String[] args = new String[4];
    private JsonObject body;

    /** A reply with a non-"0" code (or, for http 404, an unknown path). */
    static final class Fail extends RuntimeException {
        final String code;
        final int http;

        Fail(String code, String desc) {
            this(code, desc, 200);
        }

        Fail(String code, String desc, int http) {
            super(desc);
            this.code = code;
            this.http = http;
        }
    }

    Req(HttpExchange ex) throws IOException {
        this.ex = ex;
        method = ex.getRequestMethod();
        path = ex.getRequestURI().getPath();
        raw = readAll(ex.getRequestBody());
        parseFields(ex.getRequestURI().getRawQuery());
        String type = header("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseFields(new String(raw, StandardCharsets.UTF_8));
        }
    }

    String header(String name) {
        return ex.getRequestHeaders().getFirst(name);
    }

    /** The JSON body, or an empty object when there is none. */
    JsonObject body() {
        if (body == null) {
            try {
                JsonElement e = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8));
                body = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            } catch (RuntimeException e) {
                body = new JsonObject();
            }
        }
        return body;
    }

    /** A field of the JSON body, else of the query or form; null when absent. */
    String param(String name) {
        JsonElement e = body().get(name);
        return e != null && !e.isJsonNull() ? e.getAsString() : params.get(name);
    }

    /** Matches the method and the path against a pattern whose '*' segments go to args. */
    boolean is(String m, String pattern) {
        String[] want = pattern.split("/");
        String[] have = path.split("/");
        if (!method.equals(m) || want.length != have.length) {
            return false;
        }
        int n = 0;
        for (int i = 0; i < want.length; i++) {
            if (want[i].equals("*")) {
                args[n++] = have[i];
            } else if (!want[i].equals(have[i])) {
                return false;
            }
        }
        return true;
    }

    /** Sends the {code, desc, result} envelope that the app's WebApi reads. */
    void envelope(Route route) throws IOException {
        JsonObject reply = new JsonObject();
        try {
            JsonElement result = route.serve(this);
            reply.addProperty("code", "0");
            reply.addProperty("desc", "ok");
            if (result != null) {
                reply.add("result", result);
            }
        } catch (Fail f) {
            if (f.http != 200) {
                send(f.http, "text/plain", f.getMessage().getBytes(StandardCharsets.UTF_8));
                return;
            }
            reply.addProperty("code", f.code);
            reply.addProperty("desc", f.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    void send(int status, String type, byte[] data) throws IOException {
        if (type != null) {
            ex.getResponseHeaders().set("Content-Type", type);
        }
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    static Fail notFound(String what) {
        return new Fail("WISP_SMARTHOME_1001", what + " not found");
    }

    interface Route {
        JsonElement serve(Req r);
    }

    private void parseFields(String text) throws UnsupportedEncodingException {
        if (text == null) {
            return;
        }
        for (String pair : text.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                params.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
