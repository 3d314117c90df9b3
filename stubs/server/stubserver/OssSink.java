package stubserver;

import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the OSS object storage that takes the avatar uploads (test stand-in, not a
 * rebuild). The OSS SDK addresses an http://127.0.0.1:port endpoint path style: PUT /bucket/key
 * stores the object, GET /bucket/key (any query, such as x-oss-process, is ignored) serves it.
 */
public final class OssSink {
    final HttpServer http;
    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();

    OssSink() throws IOException {
        http = CloudApi.bind();
        http.createContext("/", ex -> {
            Req r = new Req(ex);
            String key = r.path.substring(1);
            if (r.method.equals("PUT")) {
                objects.put(key, r.raw);
                ex.getResponseHeaders().set("ETag", "\"" + Store.md5(r.raw).toUpperCase() + "\"");
                ex.getResponseHeaders().set("x-oss-request-id", Long.toHexString(System.nanoTime()));
                r.send(200, null, new byte[0]);
            } else if (r.method.equals("GET") && objects.containsKey(key)) {
                r.send(200, "application/octet-stream", objects.get(key));
            } else {
                r.send(404, "application/xml", "<Error><Code>NoSuchKey</Code></Error>".getBytes(StandardCharsets.UTF_8));
            }
        });
    }

    /** For tests: the stored bytes of "bucket/key", or null. */
    public byte[] object(String bucketAndKey) {
        return objects.get(bucketAndKey);
    }
}
