package stubserver;

import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;

/**
 * Starts and stops the stand-in servers on 127.0.0.1 (test stand-ins, not part of the app): the
 * cloud API, the LAN gateway (NSDP on UDP 1912, HTTP at its LOCATION), the camera cloud's REST API
 * and the OSS object sink. HTTP ports are ephemeral. Point the app at them with
 * Constants.baseUrl = cloudUrl(), the NSDP broadcast address = 127.0.0.1 and the camera REST base
 * = ysUrl(); the OSS endpoint reaches the app through GET /app/config.
 * <pre>try (StubServers s = StubServers.start()) { ... }</pre> or run main() from a shell.
 */
public final class StubServers implements AutoCloseable {
    public static final int NSDP_PORT = 1912;

    public final Store store;
    public final CloudApi cloud;
    public final Gateway gateway;
    public final YsCloud ys;
    public final OssSink oss;

    private StubServers(int nsdpPort) throws IOException {
        oss = new OssSink();
        HttpServer cloudHttp = CloudApi.bind();
        store = new Store(url(cloudHttp), url(oss.http));
        cloud = new CloudApi(store, cloudHttp);
        String sn = null;
        for (JsonElement a : store.apartments) {
            String gatewaySn = Store.str(a.getAsJsonObject(), "gatewaySn");
            if (sn == null && gatewaySn != null && !gatewaySn.isEmpty()) {
                sn = gatewaySn;
            }
        }
        gateway = new Gateway(store, sn, nsdpPort);
        ys = new YsCloud(store);
        for (HttpServer http : new HttpServer[]{cloud.http, gateway.http, ys.http, oss.http}) {
            http.start();
        }
    }

    public static StubServers start() throws IOException {
        return start(NSDP_PORT);
    }

    public static StubServers start(int nsdpPort) throws IOException {
        return new StubServers(nsdpPort);
    }

    public String cloudUrl() {
        return url(cloud.http);
    }

    /** The gateway's LOCATION, which the app learns from the NSDP reply. */
    public String gatewayUrl() {
        return gateway.location();
    }

    /** The camera cloud's REST base; the app's calls go to ysUrl() + "/api/lapp/device/<op>". */
    public String ysUrl() {
        return url(ys.http);
    }

    public String ossUrl() {
        return url(oss.http);
    }

    public void stop() {
        gateway.close();
        for (HttpServer http : new HttpServer[]{cloud.http, ys.http, oss.http}) {
            http.stop(0);
        }
    }

    @Override
    public void close() {
        stop();
    }

    private static String url(HttpServer http) {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public static void main(String[] args) throws Exception {
        StubServers s = start();
        System.out.println("cloud API   " + s.cloudUrl());
        System.out.println("gateway     " + s.gatewayUrl() + " (NSDP udp://127.0.0.1:" + NSDP_PORT + ", SN " + s.gateway.sn + ")");
        System.out.println("camera REST " + s.ysUrl());
        System.out.println("OSS sink    " + s.ossUrl());
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        Thread.currentThread().join();
    }
}
