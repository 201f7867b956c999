package tracksis;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Replacement for the positions (Tracksis) server, which can't be had. Two ports, as the app
 * uses them (utils/SocketTracksis, LocationService, tracksis/MapFragment):
 * - the position port (5055 by default) takes a device's position as query parameters
 *   (id = the device's unique id, lat, lon, timestamp, speed, bearing, altitude, accuracy), sent
 *   by LocationService to the URL of the TRACKSIS_URL setting;
 * - the API port (8082 by default) answers GET /api/session?token= (the admin token of the
 *   TRACKSIS_ADMIN_TOKEN setting) with a session cookie, GET /api/positions (with that cookie)
 *   with the last position of each device, and /api/socket (a WebSocket, with that cookie) with
 *   {"positions": [...]} messages, the last positions first and then each new one. The API port
 *   also takes positions, so one port can serve both.
 * Devices and the admin token come from the "tracksis" part of stubs/stubserver/data.json or
 * from load(json): {"token": "...", "devices": [{"id": 1, "name": "...", "uniqueId": "..."}]}.
 * Start: mvn -q compile exec:java -Dexec.mainClass=tracksis.TracksisServer -Dexec.args="5055 8082"
 */
public final class TracksisServer {

    private static final String WS_GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11";

    private final Map<String, Integer> devices = new ConcurrentHashMap<>();
    private final Map<Integer, JsonObject> last = new ConcurrentHashMap<>();
    private final Map<String, Boolean> sessions = new ConcurrentHashMap<>();
    private final List<OutputStream> sockets = new CopyOnWriteArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private volatile String token;
    private long nextPositionId = 1;
    private final List<ServerSocket> listeners = new ArrayList<>();
    private ExecutorService pool;

    public static void main(String[] args) throws IOException, InterruptedException {
        int sendPort = args.length > 0 ? Integer.parseInt(args[0].trim()) : 5055;
        int apiPort = args.length > 1 ? Integer.parseInt(args[1].trim()) : 8082;
        Path data = Paths.get(args.length > 2 ? args[2] : "stubs/stubserver/data.json");
        TracksisServer server = new TracksisServer();
        if (Files.exists(data)) {
            JsonObject root = JsonParser.parseString(new String(Files.readAllBytes(data), StandardCharsets.UTF_8)).getAsJsonObject();
            if (root.has("tracksis")) {
                server.load(root.get("tracksis").toString());
            }
        }
        server.start(sendPort, apiPort);
        System.out.println("tracksis: positions on port " + server.sendPort() + ", API on port " + server.apiPort());
        // The listeners run on daemon threads; the program lives until it is stopped.
        Thread.currentThread().join();
    }

    /** Loads the admin token and the devices: {"token": ..., "devices": [{id, uniqueId}]}. */
    public void load(String json) {
        JsonObject o = JsonParser.parseString(json).getAsJsonObject();
        if (o.has("token")) {
            token = o.get("token").getAsString();
        }
        if (o.has("devices")) {
            for (JsonElement d : o.getAsJsonArray("devices")) {
                JsonObject dev = d.getAsJsonObject();
                devices.put(dev.get("uniqueId").getAsString(), dev.get("id").getAsInt());
            }
        }
    }

    /** Starts both listeners (0 takes a free port). */
    public synchronized TracksisServer start(int sendPort, int apiPort) throws IOException {
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "tracksis");
            t.setDaemon(true);
            return t;
        });
        listen(sendPort);
        listen(apiPort);
        return this;
    }

    public int sendPort() {
        return listeners.get(0).getLocalPort();
    }

    public int apiPort() {
        return listeners.get(1).getLocalPort();
    }

    public synchronized void stop() {
        for (ServerSocket s : listeners) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
        listeners.clear();
        for (OutputStream o : sockets) {
            try {
                o.close();
            } catch (IOException ignored) {
            }
        }
        if (pool != null) {
            pool.shutdownNow();
        }
    }

    /** The last position of each device, as /api/positions gives them. */
    public JsonArray positions() {
        JsonArray a = new JsonArray();
        for (JsonObject p : last.values()) {
            a.add(p);
        }
        return a;
    }

    private void listen(int port) throws IOException {
        ServerSocket ss = new ServerSocket();
        ss.setReuseAddress(true);
        ss.bind(new InetSocketAddress(port));
        listeners.add(ss);
        pool.execute(() -> {
            while (!ss.isClosed()) {
                try {
                    Socket s = ss.accept();
                    pool.execute(() -> serve(s));
                } catch (IOException e) {
                    return;
                }
            }
        });
    }

    // ------------------------------------------------------------------ HTTP

    private static final class Request {
        String method;
        String path;
        Map<String, String> query = new LinkedHashMap<>();
        Map<String, String> headers = new LinkedHashMap<>();
    }

    private void serve(Socket s) {
        try {
            s.setSoTimeout(15000);
            InputStream in = s.getInputStream();
            OutputStream out = s.getOutputStream();
            Request r = read(in);
            if (r == null) {
                s.close();
                return;
            }
            if (r.path.equals("/api/socket")) {
                socket(s, r, in, out);
                return;
            }
            respond(out, handle(r));
            s.close();
        } catch (IOException | RuntimeException e) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static String line(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) >= 0 && c != '\n') {
            if (c != '\r') {
                b.write(c);
            }
        }
        if (c < 0 && b.size() == 0) {
            return null;
        }
        return b.toString("ISO-8859-1");
    }

    private static Request read(InputStream in) throws IOException {
        String first = line(in);
        if (first == null || first.isEmpty()) {
            return null;
        }
        String[] parts = first.split(" ");
        if (parts.length < 2) {
            return null;
        }
        Request r = new Request();
        r.method = parts[0].toUpperCase(Locale.ROOT);
        String target = parts[1];
        int qm = target.indexOf('?');
        r.path = qm < 0 ? target : target.substring(0, qm);
        if (r.path.length() > 1 && r.path.endsWith("/")) {
            r.path = r.path.substring(0, r.path.length() - 1);
        }
        if (qm >= 0) {
            parseQuery(target.substring(qm + 1), r.query);
        }
        String h;
        while ((h = line(in)) != null && !h.isEmpty()) {
            int colon = h.indexOf(':');
            if (colon > 0) {
                r.headers.put(h.substring(0, colon).trim().toLowerCase(Locale.ROOT), h.substring(colon + 1).trim());
            }
        }
        String length = r.headers.get("content-length");
        if (length != null && !r.path.equals("/api/socket")) {
            int n = Integer.parseInt(length.trim());
            byte[] body = in.readNBytes(n);
            String type = r.headers.getOrDefault("content-type", "");
            if (type.startsWith("application/x-www-form-urlencoded")) {
                parseQuery(new String(body, StandardCharsets.UTF_8), r.query);
            }
        }
        return r;
    }

    private static void parseQuery(String q, Map<String, String> into) {
        for (String pair : q.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            into.put(k, v);
        }
    }

    private static final class Answer {
        int status;
        String body;
        String cookie;

        Answer(int status, String body) {
            this.status = status;
            this.body = body;
        }
    }

    private static void respond(OutputStream out, Answer a) throws IOException {
        byte[] body = a.body == null ? new byte[0] : a.body.getBytes(StandardCharsets.UTF_8);
        StringBuilder head = new StringBuilder("HTTP/1.1 ").append(a.status).append(' ').append(reason(a.status)).append("\r\n");
        head.append("Content-Type: application/json; charset=utf-8\r\n");
        head.append("Content-Length: ").append(body.length).append("\r\n");
        if (a.cookie != null) {
            head.append("Set-Cookie: ").append(a.cookie).append("\r\n");
        }
        head.append("Connection: close\r\n\r\n");
        out.write(head.toString().getBytes(StandardCharsets.ISO_8859_1));
        out.write(body);
        out.flush();
    }

    private static String reason(int status) {
        switch (status) {
            case 200:
                return "OK";
            case 400:
                return "Bad Request";
            case 401:
                return "Unauthorized";
            case 404:
                return "Not Found";
            default:
                return "Status";
        }
    }

    private Answer handle(Request r) {
        if (r.path.equals("/api/session")) {
            String t = r.query.get("token");
            if (token == null || t == null || !MessageDigest.isEqual(t.getBytes(StandardCharsets.UTF_8),
                    token.getBytes(StandardCharsets.UTF_8))) {
                return new Answer(401, "{\"error\":\"invalid token\"}");
            }
            byte[] b = new byte[16];
            random.nextBytes(b);
            String id = Base64.getUrlEncoder().withoutPadding().encodeToString(b);
            sessions.put(id, Boolean.TRUE);
            JsonObject user = new JsonObject();
            user.addProperty("id", 1);
            user.addProperty("name", "admin");
            user.addProperty("administrator", true);
            Answer a = new Answer(200, user.toString());
            a.cookie = "JSESSIONID=" + id + "; Path=/";
            return a;
        }
        if (r.path.equals("/api/positions")) {
            if (!signedIn(r)) {
                return new Answer(401, "{\"error\":\"no session\"}");
            }
            JsonArray out = new JsonArray();
            String deviceId = r.query.get("deviceId");
            for (JsonObject p : last.values()) {
                if (deviceId == null || deviceId.equals(p.get("deviceId").getAsString())) {
                    out.add(p);
                }
            }
            return new Answer(200, out.toString());
        }
        if (r.path.equals("/") || r.path.isEmpty()) {
            return position(r.query);
        }
        return new Answer(404, "{\"error\":\"not found\"}");
    }

    private boolean signedIn(Request r) {
        String cookie = r.headers.get("cookie");
        if (cookie == null) {
            return false;
        }
        for (String c : cookie.split(";")) {
            String[] kv = c.trim().split("=", 2);
            if (kv.length == 2 && kv[0].equals("JSESSIONID") && sessions.containsKey(kv[1].trim())) {
                return true;
            }
        }
        return false;
    }

    private static String first(Map<String, String> q, String... keys) {
        for (String k : keys) {
            String v = q.get(k);
            if (v != null && !v.isEmpty()) {
                return v;
            }
        }
        return null;
    }

    private static double number(Map<String, String> q, double dflt, String... keys) {
        String v = first(q, keys);
        try {
            return v == null ? dflt : Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    /** A position sent by a device: kept as its last one and passed to the open sockets. */
    private Answer position(Map<String, String> q) {
        String uniqueId = first(q, "id", "deviceid", "uniqueId");
        Integer deviceId = uniqueId == null ? null : devices.get(uniqueId);
        String lat = first(q, "lat", "latitude");
        String lon = first(q, "lon", "lng", "longitude");
        if (deviceId == null || lat == null || lon == null) {
            return new Answer(400, "");
        }
        long fixTime = System.currentTimeMillis();
        String ts = first(q, "timestamp", "time", "fixTime");
        if (ts != null) {
            try {
                long n = (long) Double.parseDouble(ts);
                fixTime = n < 100000000000L ? n * 1000 : n;
            } catch (NumberFormatException e) {
                try {
                    fixTime = Instant.parse(ts).toEpochMilli();
                } catch (RuntimeException ignored) {
                    return new Answer(400, "");
                }
            }
        }
        JsonObject p = new JsonObject();
        synchronized (this) {
            p.addProperty("id", nextPositionId++);
        }
        try {
            p.addProperty("deviceId", deviceId);
            p.addProperty("latitude", Double.parseDouble(lat));
            p.addProperty("longitude", Double.parseDouble(lon));
        } catch (NumberFormatException e) {
            return new Answer(400, "");
        }
        p.addProperty("altitude", number(q, 0, "altitude"));
        p.addProperty("speed", number(q, 0, "speed"));
        p.addProperty("course", number(q, 0, "bearing", "course", "heading"));
        p.addProperty("accuracy", number(q, 0, "accuracy", "hdop"));
        p.addProperty("fixTime", fixTime);
        p.addProperty("serverTime", System.currentTimeMillis());
        p.addProperty("valid", true);
        last.put(deviceId, p);
        JsonArray one = new JsonArray();
        one.add(p);
        JsonObject msg = new JsonObject();
        msg.add("positions", one);
        broadcast(msg.toString());
        return new Answer(200, "");
    }

    // ------------------------------------------------------------------ WebSocket

    private void socket(Socket s, Request r, InputStream in, OutputStream out) throws IOException {
        String key = r.headers.get("sec-websocket-key");
        if (!signedIn(r) || key == null || !"websocket".equalsIgnoreCase(r.headers.get("upgrade"))) {
            respond(out, new Answer(401, "{\"error\":\"no session\"}"));
            s.close();
            return;
        }
        String accept;
        try {
            accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                    .digest((key + WS_GUID).getBytes(StandardCharsets.ISO_8859_1)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        out.flush();
        s.setSoTimeout(0);
        sockets.add(out);
        JsonObject hello = new JsonObject();
        hello.add("positions", positions());
        send(out, 0x1, hello.toString().getBytes(StandardCharsets.UTF_8));
        try {
            while (true) {
                int b0 = in.read();
                int b1 = in.read();
                if (b0 < 0 || b1 < 0) {
                    break;
                }
                int opcode = b0 & 0x0f;
                long len = b1 & 0x7f;
                if (len == 126) {
                    len = (in.read() << 8) | in.read();
                } else if (len == 127) {
                    len = 0;
                    for (int i = 0; i < 8; i++) {
                        len = (len << 8) | in.read();
                    }
                }
                byte[] mask = (b1 & 0x80) != 0 ? in.readNBytes(4) : null;
                byte[] payload = in.readNBytes((int) len);
                if (mask != null) {
                    for (int i = 0; i < payload.length; i++) {
                        payload[i] ^= mask[i % 4];
                    }
                }
                if (opcode == 0x8) {
                    send(out, 0x8, payload);
                    break;
                }
                if (opcode == 0x9) {
                    send(out, 0xA, payload);
                }
            }
        } finally {
            sockets.remove(out);
            s.close();
        }
    }

    private void broadcast(String text) {
        byte[] data = text.getBytes(StandardCharsets.UTF_8);
        for (OutputStream o : sockets) {
            try {
                send(o, 0x1, data);
            } catch (IOException e) {
                sockets.remove(o);
            }
        }
    }

    private static void send(OutputStream out, int opcode, byte[] payload) throws IOException {
        synchronized (out) {
            ByteArrayOutputStream f = new ByteArrayOutputStream();
            f.write(0x80 | opcode);
            if (payload.length < 126) {
                f.write(payload.length);
            } else if (payload.length < 65536) {
                f.write(126);
                f.write(payload.length >> 8);
                f.write(payload.length & 0xff);
            } else {
                f.write(127);
                for (int i = 7; i >= 0; i--) {
                    f.write((int) ((long) payload.length >> (8 * i)) & 0xff);
                }
            }
            f.write(payload);
            out.write(f.toByteArray());
            out.flush();
        }
    }
}
