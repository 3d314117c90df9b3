package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Stand-in for the home's LAN gateway, a device (test stand-in, not a rebuild). On UDP it answers
 * the app's NSDP M-SEARCH with "HTTP/1.1 200 OK" (SN, LOCATION, URL-encoded MODEL) and can push
 * "NOTIFY * HTTP/1.1" status and property messages to the socket the search came from. At LOCATION
 * it serves the /smarthome paths of the apartment whose gatewaySn is its SN, from the same Store as
 * the cloud stand-in.
 */
public final class Gateway {
    public final String sn;
    final HttpServer http;
    private final Store store;
    private final DatagramSocket udp;
    private final String usn = UUID.randomUUID().toString();
    /** Where the last M-SEARCH came from: the app's NSDP socket. */
    private volatile SocketAddress app;

    Gateway(Store store, String sn, int udpPort) throws IOException {
        this.store = store;
        this.sn = sn;
        http = CloudApi.bind();
        http.createContext("/", ex -> {
            Req r = new Req(ex);
            synchronized (store) {
                r.envelope(req -> new SmartHome(store, apartment()).serve(req));
            }
        });
        udp = new DatagramSocket(new InetSocketAddress("127.0.0.1", udpPort));
        Thread listener = new Thread(this::listen, "stub-gateway-nsdp");
        listener.setDaemon(true);
        listener.start();
    }

    public String location() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** A device went online (2), offline (1) or unactivated (0): the state changes and the app is told. */
    public void pushStatus(String address, int status) throws IOException {
        synchronized (store) {
            device(address).addProperty("status", status);
        }
        push("nsdp:status", "address=" + address + "&value=" + status);
    }

    /** A device property changed on the device itself (targetType 1). */
    public void pushProperty(String address, String identifier, String value) throws IOException {
        synchronized (store) {
            SmartHome.control(device(address), identifier, value);
        }
        push("nsdp:properties", "address=" + address + "&targetType=1&identifier=" + identifier + "&value=" + value);
    }

    /** A property of the gateway itself changed (targetType 4). */
    public void pushGatewayProperty(String value) throws IOException {
        push("nsdp:properties", "address=" + sn + "&targetType=4&value=" + value);
    }

    void close() {
        udp.close();
        http.stop(0);
    }

    private void listen() {
        byte[] buf = new byte[2048];
        while (!udp.isClosed()) {
            DatagramPacket packet = new DatagramPacket(buf, buf.length);
            try {
                udp.receive(packet);
                String msg = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
                if (msg.startsWith("M-SEARCH * HTTP/1.1")) {
                    app = packet.getSocketAddress();
                    send("HTTP/1.1 200 OK\r\nST:nsdp:all\r\nLOCATION:" + location() + "\r\nMODEL:"
                            + model("device=AIGateway&productid=21&os=linux&sw=1.0&agent=stub") + "\r\nSN:"
                            + field(msg, "SN") + "\r\nUSN:" + usn + "\r\n\r\n");
                }
            } catch (IOException e) {
                if (!udp.isClosed()) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void push(String nts, String model) throws IOException {
        if (app == null) {
            throw new IllegalStateException("the app has sent no M-SEARCH yet");
        }
        send("NOTIFY * HTTP/1.1\r\nHOST:" + app.toString().replace("/", "") + "\r\nNTS:" + nts + "\r\nMODEL:" + model(model)
                + "\r\nUSN:" + usn + "\r\n\r\n");
    }

    private void send(String text) throws IOException {
        byte[] data = text.getBytes(StandardCharsets.UTF_8);
        udp.send(new DatagramPacket(data, data.length, app));
    }

    /** The MODEL value: "sn=<SN>&..." URL-encoded, as RecvMsg decodes it. */
    private String model(String rest) throws UnsupportedEncodingException {
        return URLEncoder.encode("sn=" + sn + "&" + rest, "UTF-8");
    }

    private static String field(String msg, String key) {
        for (String line : msg.split("\r\n")) {
            if (line.startsWith(key + ":")) {
                return line.substring(key.length() + 1).trim();
            }
        }
        return "";
    }

    private JsonObject apartment() {
        for (JsonElement e : store.apartments) {
            if (sn.equals(Store.str(e.getAsJsonObject(), "gatewaySn"))) {
                return e.getAsJsonObject();
            }
        }
        throw Req.notFound("apartment of gateway " + sn);
    }

    private JsonObject device(String address) {
        JsonObject d = Store.find(apartment().getAsJsonArray("devices"), address);
        if (d == null) {
            throw Req.notFound("device " + address);
        }
        return d;
    }
}
