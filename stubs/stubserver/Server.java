package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Replacement for the company's REST server, which can't be had. It serves the endpoints of
 * SynchronizeGET and SynchronizePOST that MivirioClient calls, under /api/v1, /api/v2,
 * /api/mobile and /web, and keeps its records in an embedded H2 database (Store), one table per
 * REST path. It checks sign-in against the users it holds and answers every other /api call
 * only with a token that sign-in gave; lists page, sort and filter for real (ListQuery); posts,
 * puts and deletes change the records; uploads are kept as files and served back under
 * /system. The device-key check (registered_devices/auth_device) is a licence check and always
 * refuses. The AI chat paths go to AiChat, a plain stand-in.
 *
 * Start: mvn -q compile exec:java -Dexec.mainClass=stubserver.Server -Dexec.args="8080"
 * (an optional second argument names the data file; the default is
 * stubs/stubserver/data.json). From a test: new Server().start(0), load(json), url(), stop().
 */
public final class Server {

    static final String DEFAULT_DATA = "stubs/stubserver/data.json";

    /** Columns that never leave the server. */
    private static final Set<String> HIDDEN = new HashSet<>(Arrays.asList("password_digest", "password",
            "encrypted_password", "id_mobile"));

    /** REST actions below a table that answer another table's rows. */
    private static final Map<String, String> ACTION_TABLES = new LinkedHashMap<>();

    static {
        ACTION_TABLES.put("maint_order_traceables/maint_orders", "maint_orders");
        ACTION_TABLES.put("maint_order_traceables/requestor_maint_orders", "maint_orders");
        ACTION_TABLES.put("general_reqs/general_req_materials_allowed", "materials");
        ACTION_TABLES.put("general_reqs/general_req_warehouses_allowed", "warehouses");
        ACTION_TABLES.put("maint_plans/get_preventives", "maint_plan_interventions");
        ACTION_TABLES.put("maint_plans/get_routes", "maint_plan_interventions");
        ACTION_TABLES.put("oee/get_oee_count_by_status", "oee_appointment_statuses");
        ACTION_TABLES.put("employees/productivity", "employee_productivities");
    }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Store store = new Store();
    private final Map<String, Long> sessions = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final AiChat ai = new AiChat(store);
    private HttpServer http;
    private ExecutorService pool;
    private Path files;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0].trim()) : 8080;
        Path data = Paths.get(args.length > 1 ? args[1] : DEFAULT_DATA);
        Server server = new Server();
        if (Files.exists(data)) {
            server.load(new String(Files.readAllBytes(data), StandardCharsets.UTF_8));
        } else {
            System.err.println("stubserver: no data file at " + data.toAbsolutePath());
        }
        server.start(port);
        System.out.println("stubserver: listening on " + server.url() + " (data " + data + ")");
    }

    /** Starts listening on the port of this machine (0 takes a free one). */
    public synchronized Server start(int port) throws IOException {
        files = Files.createTempDirectory("stubserver-files");
        http = HttpServer.create(new InetSocketAddress(port), 0);
        pool = Executors.newFixedThreadPool(8);
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
        return this;
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            pool.shutdownNow();
            http = null;
        }
        store.close();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The base URL to put in the ApplicationDevice row, ending in a slash. */
    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /**
     * Loads records: {"tables": {"users": [...], "areas": [...], ...}} (the form of data.json),
     * or the table map itself. A user's "password" is kept only as a salted digest.
     */
    public void load(String json) {
        JsonObject root = JsonParser.parseString(json).getAsJsonObject();
        JsonObject tables = root.has("tables") ? root.getAsJsonObject("tables") : root;
        synchronized (store) {
            for (Map.Entry<String, JsonElement> e : tables.entrySet()) {
                if (!Store.isIdent(e.getKey()) || !e.getValue().isJsonArray()) {
                    continue;
                }
                store.ensureTable(e.getKey());
            }
            for (Map.Entry<String, JsonElement> e : tables.entrySet()) {
                if (!Store.isIdent(e.getKey()) || !e.getValue().isJsonArray()) {
                    continue;
                }
                for (JsonElement row : e.getValue().getAsJsonArray()) {
                    if (row.isJsonObject()) {
                        JsonObject r = row.getAsJsonObject().deepCopy();
                        if (e.getKey().equals("users") && r.has("password")) {
                            r.addProperty("password_digest", digest(r.get("password").getAsString()));
                            r.remove("password");
                        }
                        store.insert(e.getKey(), r);
                    }
                }
            }
        }
    }

    /** Drops every record (a test can then load its own). */
    public void clear() {
        store.clear();
        sessions.clear();
    }

    /** Rows of a table as the server holds them (for tests). */
    public List<JsonObject> rows(String table) {
        return store.all(table);
    }

    // ================================================================== HTTP

    private static final class Request {
        String method;
        String path;
        List<String> segments;
        Map<String, String> query = new LinkedHashMap<>();
        String contentType;
        byte[] body;
        HttpExchange ex;

        JsonElement json() {
            if (body == null || body.length == 0) {
                return new JsonObject();
            }
            try {
                return JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            } catch (RuntimeException e) {
                throw new BadRequest("body is not JSON");
            }
        }

        JsonObject jsonObject() {
            JsonElement e = json();
            if (!e.isJsonObject()) {
                throw new BadRequest("body is not a JSON object");
            }
            return e.getAsJsonObject();
        }

        String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        String base() {
            String host = header("Host");
            return "http://" + (host == null ? "127.0.0.1" : host);
        }
    }

    private static final class Answer {
        final int status;
        final byte[] body;
        final String type;

        Answer(int status, byte[] body, String type) {
            this.status = status;
            this.body = body;
            this.type = type;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Answer a;
        try {
            Request r = read(ex);
            a = route(r);
        } catch (HttpError e) {
            a = error(e.status, e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            a = error(500, String.valueOf(e.getMessage()));
        }
        ex.getResponseHeaders().set("Content-Type", a.type);
        if (a.body.length == 0) {
            ex.sendResponseHeaders(a.status, -1);
        } else {
            ex.sendResponseHeaders(a.status, a.body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(a.body);
            }
        }
        ex.close();
    }

    private static Request read(HttpExchange ex) throws IOException {
        Request r = new Request();
        r.ex = ex;
        r.method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
        String path = ex.getRequestURI().getRawPath();
        path = URLDecoder.decode(path.replace("+", "%2B"), StandardCharsets.UTF_8.name());
        path = path.replaceAll("/+", "/");
        if (path.length() > 1 && path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        r.path = path;
        r.segments = new ArrayList<>();
        for (String s : path.split("/")) {
            if (!s.isEmpty()) {
                r.segments.add(s);
            }
        }
        String rawQuery = ex.getRequestURI().getRawQuery();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8.name());
                String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8.name());
                r.query.put(k, v);
            }
        }
        r.contentType = ex.getRequestHeaders().getFirst("Content-Type");
        try (InputStream in = ex.getRequestBody()) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            int n;
            while ((n = in.read(chunk)) > 0) {
                buf.write(chunk, 0, n);
            }
            r.body = buf.toByteArray();
        }
        return r;
    }

    private Answer json(int status, JsonElement body) {
        return new Answer(status, gson.toJson(body).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    private Answer error(int status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", "false");
        o.addProperty("errors", message);
        JsonObject meta = new JsonObject();
        meta.addProperty("success", "false");
        meta.addProperty("message", message);
        o.add("meta", meta);
        return json(status, o);
    }

    private static JsonObject meta(boolean success) {
        JsonObject meta = new JsonObject();
        meta.addProperty("success", success ? "true" : "false");
        return meta;
    }

    /** GenericResponsePost (and its New / Base / Message forms): {data, meta:{success}}. */
    private Answer one(JsonElement data) {
        JsonObject o = new JsonObject();
        o.add("data", data == null ? JsonNull.INSTANCE : data);
        o.add("meta", meta(true));
        return json(200, o);
    }

    /** GenericResponseGet: {data:[...], meta:{success, count}}. */
    private Answer many(JsonArray data, int count) {
        JsonObject o = new JsonObject();
        o.add("data", data);
        JsonObject meta = meta(true);
        meta.addProperty("count", count);
        o.add("meta", meta);
        return json(200, o);
    }

    // ================================================================== routing

    private Answer route(Request r) throws IOException {
        List<String> s = r.segments;
        if (!s.isEmpty() && s.get(0).equals("system")) {
            return file(r);
        }
        if (!s.isEmpty() && AiChat.PATHS.contains(s.get(s.size() - 1))) {
            return json(200, ai.handle(s.get(s.size() - 1), r.method, r.query, r.json(), userOrNull(r)));
        }
        int skip;
        if (s.size() >= 2 && s.get(0).equals("api") && (s.get(1).equals("v1") || s.get(1).equals("v2")
                || s.get(1).equals("mobile"))) {
            skip = 2;
        } else if (s.size() >= 1 && s.get(0).equals("web")) {
            skip = 1;
        } else {
            throw new HttpError(404, "no such path: " + r.path);
        }
        List<String> p = new ArrayList<>(s.subList(skip, s.size()));
        if (p.isEmpty()) {
            throw new HttpError(404, "no such path: " + r.path);
        }
        for (String seg : p) {
            if (!Store.isIdent(seg) && !seg.matches("\\d+")) {
                throw new HttpError(404, "no such path: " + r.path);
            }
        }
        String table = p.get(0);
        String action = p.size() > 1 && !isId(p.get(1)) ? p.get(1) : null;

        // Calls made before sign-in.
        if (table.equals("users") && action != null) {
            switch (action) {
                case "sign_in":
                    return signIn(r);
                case "oauth2":
                    return signInOauth2(r);
                case "external_authentication_methods":
                    return list(r, "external_authentication_methods", r.query);
                case "reset_password":
                    return resetPassword(r);
                case "reset_expired_password":
                    return resetExpiredPassword(r);
                default:
                    break;
            }
        }
        if (table.equals("registered_devices") && "auth_device".equals(action)) {
            // The device-key check is a licence check: it stays in force and no key passes.
            throw new HttpError(403, "device key not accepted");
        }
        if ((table.equals("application_version_devices") || table.equals("registered_devices")) && r.method.equals("GET")) {
            // Asked before sign-in: the version check and the registered device's refresh.
            return get(r, p, table, action);
        }

        long userId = requireUser(r);
        if (table.equals("users") && action != null) {
            switch (action) {
                case "get_current":
                    return current(userId);
                case "sign_out":
                    sessions.remove(token(r));
                    JsonObject out = new JsonObject();
                    out.addProperty("success", "true");
                    return json(200, out);
                default:
                    break;
            }
        }
        if (table.equals("users") && p.size() == 2 && isId(p.get(1)) && r.method.equals("PUT")) {
            return updateUser(r, userId, Long.parseLong(p.get(1)));
        }
        if (table.equals("helpers")) {
            return helper(r, p);
        }
        if (table.equals("maint_order_activity_approvals") && "check_answered_activities".equals(action)) {
            return checkAnsweredActivities(r, userId);
        }
        if (table.equals("oee") && action != null && (action.startsWith("get_oee_chart_") || action.equals("get_oee_progress_bar"))) {
            return oeeChart(r, action);
        }
        if (table.equals("maint_order_activities") && "change_grouped_status".equals(action)) {
            return changeGroupedStatus(r);
        }
        if (table.equals("asset_tree_movimentation_requests") && r.method.equals("PUT") && p.size() == 2 && isId(p.get(1))
                && r.query.containsKey("qr_code_id")) {
            return confirmMovement(r, Long.parseLong(p.get(1)));
        }

        switch (r.method) {
            case "GET":
                return get(r, p, table, action);
            case "POST":
                return post(r, p, table, action, userId);
            case "PUT":
            case "PATCH":
                return put(r, p, table, action);
            case "DELETE":
                if (p.size() == 2 && isId(p.get(1))) {
                    JsonObject row = store.delete(table, Long.parseLong(p.get(1)));
                    if (row == null) {
                        throw new HttpError(404, table + " " + p.get(1) + " not found");
                    }
                    return one(present(table, row, true));
                }
                throw new HttpError(404, "no such path: " + r.path);
            default:
                throw new HttpError(405, "method not allowed");
        }
    }

    private static boolean isId(String s) {
        return s.matches("\\d{1,18}");
    }

    // ================================================================== sign-in

    private String token(Request r) {
        String t = r.query.get("token");
        if (t == null || t.isEmpty()) {
            t = r.header("Authorization");
            if (t != null) {
                t = t.trim();
                for (String prefix : new String[]{"Bearer ", "Token token=", "Token ", "token="}) {
                    if (t.regionMatches(true, 0, prefix, 0, prefix.length())) {
                        t = t.substring(prefix.length()).trim();
                    }
                }
                t = t.replace("\"", "");
            }
        }
        for (String h : new String[]{"X-Auth-Token", "X-User-Token", "Token", "X-Access-Token"}) {
            if (t == null || t.isEmpty()) {
                t = r.header(h);
            }
        }
        if ((t == null || t.isEmpty()) && Multipart.is(r.contentType)) {
            for (Multipart.Part part : Multipart.parse(r.contentType, r.body)) {
                if ("token".equals(part.name) && part.fileName == null) {
                    t = part.text().trim();
                }
            }
        }
        return t == null ? "" : t;
    }

    private Long userOrNull(Request r) {
        return sessions.get(token(r));
    }

    private long requireUser(Request r) {
        Long id = userOrNull(r);
        if (id == null) {
            throw new HttpError(401, "invalid_token");
        }
        return id;
    }

    private static final SecureRandom SALTS = new SecureRandom();

    private static String digest(String password) {
        return digest(password, Long.toHexString(SALTS.nextLong()));
    }

    private static String digest(String password, String salt) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            byte[] h = md.digest((salt + ":" + password).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(salt).append('$');
            for (byte b : h) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean passwordMatches(JsonObject user, String password) {
        if (password == null || !user.has("password_digest")) {
            return false;
        }
        String stored = user.get("password_digest").getAsString();
        int cut = stored.indexOf('$');
        return cut > 0 && MessageDigest.isEqual(stored.getBytes(StandardCharsets.UTF_8),
                digest(password, stored.substring(0, cut)).getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject userByLogin(String login) {
        if (login == null || login.trim().isEmpty()) {
            return null;
        }
        for (JsonObject u : store.all("users")) {
            for (String key : new String[]{"email", "username"}) {
                if (u.has(key) && u.get(key).getAsString().trim().equalsIgnoreCase(login.trim())) {
                    return u;
                }
            }
        }
        return null;
    }

    /** The credentials of a sign-in body: {"user": {"email", "password"}} or the flat form. */
    private static String[] credentials(JsonObject body) {
        JsonObject u = body;
        for (String k : new String[]{"user", "session"}) {
            if (body.has(k) && body.get(k).isJsonObject()) {
                u = body.getAsJsonObject(k);
            }
        }
        String login = null;
        for (String k : new String[]{"email", "login", "username"}) {
            if (login == null && u.has(k) && u.get(k).isJsonPrimitive()) {
                login = u.get(k).getAsString();
            }
        }
        String password = u.has("password") && u.get("password").isJsonPrimitive() ? u.get("password").getAsString() : null;
        return new String[]{login, password};
    }

    private static boolean flag(JsonObject row, String key) {
        return row.has(key) && row.get(key).isJsonPrimitive() && (row.get(key).getAsString().equalsIgnoreCase("true")
                || row.get(key).getAsString().equals("1"));
    }

    private Answer signIn(Request r) {
        if (!r.method.equals("POST")) {
            throw new HttpError(405, "method not allowed");
        }
        String[] c = credentials(r.jsonObject());
        JsonObject user = userByLogin(c[0]);
        if (user == null || !passwordMatches(user, c[1])) {
            throw new HttpError(401, "Invalid email or password.");
        }
        if (flag(user, "need_password_change")) {
            return passwordToChange("need_password_change", "É preciso trocar a sua senha antes de entrar.");
        }
        if (flag(user, "password_expired")) {
            return passwordToChange("password_expired", "A sua senha expirou. Cadastre uma nova senha para entrar.");
        }
        return session(user);
    }

    /** A refused sign-in whose password must change first: its reason's code, and a sentence the user reads. */
    private Answer passwordToChange(String code, String sentence) {
        JsonObject o = new JsonObject();
        o.addProperty("success", "false");
        o.addProperty("errors", sentence);
        o.addProperty("error_code", code);
        JsonObject meta = meta(false);
        meta.addProperty("message", sentence);
        o.add("meta", meta);
        return json(401, o);
    }

    private Answer session(JsonObject user) {
        byte[] b = new byte[24];
        random.nextBytes(b);
        StringBuilder t = new StringBuilder();
        for (byte x : b) {
            t.append(String.format("%02x", x));
        }
        long id = user.get("id").getAsLong();
        sessions.put(t.toString(), id);
        JsonObject s = new JsonObject();
        s.addProperty("success", "true");
        s.addProperty("token", t.toString());
        s.add("user", present("users", store.find("users", id), true));
        return json(200, s);
    }

    /** Azure sign-in's token is checked against the oauth2_token the users hold. */
    private Answer signInOauth2(Request r) {
        JsonObject body = r.jsonObject();
        String token = null;
        for (String k : new String[]{"oauth2_token", "access_token", "token"}) {
            if (token == null && body.has(k) && body.get(k).isJsonPrimitive()) {
                token = body.get(k).getAsString();
            }
        }
        if (token != null && !token.isEmpty()) {
            for (JsonObject u : store.findBy("users", "oauth2_token", token)) {
                if (!u.has("deleted_at")) {
                    return session(u);
                }
            }
        }
        throw new HttpError(401, "Invalid authentication token.");
    }

    private Answer current(long userId) {
        JsonObject user = store.find("users", userId);
        if (user == null || user.has("deleted_at")) {
            throw new HttpError(401, "invalid_token");
        }
        JsonObject out = present("users", user, true);
        out.addProperty("date_server", Store.now());
        return one(out);
    }

    private Answer resetPassword(Request r) {
        String login = null;
        for (String k : new String[]{"email", "user[email]", "login", "username"}) {
            if (login == null) {
                login = r.query.get(k);
            }
        }
        JsonObject s = new JsonObject();
        JsonObject user = userByLogin(login);
        if (user == null) {
            s.addProperty("success", "false");
            s.addProperty("errors", "Email not found");
        } else {
            JsonObject change = new JsonObject();
            change.addProperty("reset_password_sent_at", Store.now());
            store.update("users", user.get("id").getAsLong(), change);
            s.addProperty("success", "true");
        }
        return json(200, s);
    }

    private Answer resetExpiredPassword(Request r) {
        JsonObject body = r.jsonObject();
        if (body.has("user") && body.get("user").isJsonObject()) {
            body = body.getAsJsonObject("user");
        }
        String email = text(body, "email");
        String current = text(body, "current_password");
        String next = text(body, "new_password");
        String confirm = text(body, "new_password_confirmation");
        JsonObject user = userByLogin(email);
        if (user == null || !passwordMatches(user, current)) {
            throw new HttpError(401, "Invalid email or password.");
        }
        if (next == null || next.length() < 8) {
            throw new HttpError(422, "new_password is too short");
        }
        if (!next.equals(confirm)) {
            throw new HttpError(422, "new_password_confirmation does not match");
        }
        JsonObject change = new JsonObject();
        change.addProperty("password_digest", digest(next));
        change.addProperty("password_changed_at", Store.now());
        change.addProperty("need_password_change", false);
        change.addProperty("password_expired", false);
        change.addProperty("password_change_alert", false);
        JsonObject row = store.update("users", user.get("id").getAsLong(), change);
        return one(present("users", row, true));
    }

    private Answer updateUser(Request r, long userId, long id) {
        if (id != userId) {
            throw new HttpError(403, "a user may change only itself");
        }
        JsonObject body = clean("users", r.jsonObject());
        JsonObject row = store.update("users", id, body);
        return json(200, present("users", row, true));
    }

    // ================================================================== records

    /** A row as the app reads it: hidden columns dropped, belongs-to rows nested one level. */
    JsonObject present(String table, JsonObject row, boolean nest) {
        if (row == null) {
            return null;
        }
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> e : row.entrySet()) {
            if (!HIDDEN.contains(e.getKey())) {
                out.add(e.getKey(), e.getValue());
            }
        }
        if (table.equals("application_devices") && http != null) {
            // The app reaches the company's server through this url: here, this server.
            out.addProperty("url", url());
        }
        if (!nest) {
            return out;
        }
        fill(table, row, out);
        if (table.equals("maint_reqs") && !out.has("rating_user_answers")) {
            // A request comes with the answers to its questionnaire, empty when it has none.
            JsonArray answers = new JsonArray();
            if (store.hasTable("rating_user_answers") && row.has("rating_id") && row.get("rating_id").isJsonPrimitive()) {
                for (JsonObject answer : store.findBy("rating_user_answers", "rating_id", row.get("rating_id").getAsString())) {
                    answers.add(present("rating_user_answers", answer, false));
                }
            }
            out.add("rating_user_answers", answers);
        }
        if (table.equals("maint_order_permission_inspection_activities")) {
            // An activity comes with its tools/methods and SOP/PPE lists, empty when it has none.
            for (String list : new String[]{"permission_inspection_activities_tool_methods", "permission_inspection_activities_sop_epis"}) {
                JsonArray items = new JsonArray();
                if (store.hasTable(list) && row.has("permission_inspection_activity_id") && !row.get("permission_inspection_activity_id").isJsonNull()) {
                    for (JsonObject item : store.findBy(list, "permission_inspection_activity_id", row.get("permission_inspection_activity_id").getAsString())) {
                        items.add(present(list, item, false));
                    }
                }
                if (!out.has(list) || !out.get(list).isJsonArray()) {
                    out.add(list, items);
                }
            }
        }
        ListQuery names = new ListQuery(store, table);
        for (Map.Entry<String, JsonElement> e : row.entrySet()) {
            String key = e.getKey();
            if (!key.endsWith("_id") || key.length() <= 3 || !e.getValue().isJsonPrimitive()
                    || !e.getValue().getAsJsonPrimitive().isNumber()) {
                continue;
            }
            String name = key.substring(0, key.length() - 3);
            if (out.has(name) && !out.get(name).isJsonNull()) {
                continue;
            }
            String target = names.tableFor(name);
            if (target.equals(table) || !store.hasTable(target)) {
                continue;
            }
            JsonObject ref = store.find(target, e.getValue().getAsLong());
            if (ref != null) {
                JsonObject nested = present(target, ref, false);
                // A nested asset comes with its own locations, as the company's server sends it.
                for (String loc : target.equals("assets") ? new String[]{"first_loc", "second_loc", "third_loc", "fourth_loc"} : new String[0]) {
                    JsonObject place = ref.has(loc + "_id") && ref.get(loc + "_id").isJsonPrimitive()
                            ? store.find("locations", ref.get(loc + "_id").getAsLong()) : null;
                    if (place != null) {
                        nested.add(loc, present("locations", place, false));
                    }
                }
                out.add(name, nested);
            }
        }
        if (table.equals("locations")) {
            // The location's parent, the parent's parent and the one above, as the pickers read them.
            JsonObject up = row;
            for (String name : new String[]{"location", "location_location", "first_loc"}) {
                up = up.has("location_id") && up.get("location_id").isJsonPrimitive() && !out.has(name)
                        ? store.find("locations", up.get("location_id").getAsLong()) : null;
                if (up == null) {
                    break;
                }
                out.add(name, present("locations", up, false));
            }
        }
        if (table.equals("checklist_activities") && !out.has("tag")) {
            // The TPM tag made for the activity comes with it.
            for (JsonObject tag : store.findBy("tags", "checklist_activity_id", row.get("id").getAsString())) {
                if (!tag.has("deleted_at")) {
                    out.add("tag", present("tags", tag, false));
                }
            }
        }
        if (table.equals("assets") && !out.has("technical_characteristic_values")) {
            // The asset's stored characteristic values come with it, as the company's server sends them.
            JsonArray values = new JsonArray();
            for (JsonObject v : store.findBy("technical_characteristic_values", "model_id", row.get("id").getAsString())) {
                if (v.has("technical_characteristic_field_id") && !v.get("technical_characteristic_field_id").isJsonNull()) {
                    values.add(present("technical_characteristic_values", v, false));
                }
            }
            out.add("technical_characteristic_values", values);
        }
        if (table.equals("execute_simple_checklist_activities")) {
            JsonArray parameters = new JsonArray();
            for (JsonObject p : store.findBy("execute_simple_checklist_activity_parameters", "execute_simple_checklist_activity_id",
                    row.get("id").getAsString())) {
                if (!p.has("deleted_at")) {
                    parameters.add(present("execute_simple_checklist_activity_parameters", p, false));
                }
            }
            out.add("execute_simple_checklist_activity_parameters", parameters);
            // The tag, request, order or action plan made from the activity's NOK answer comes as
            // the text the screen shows for it (its description, "SS"/"OM" and number, its number).
            String[][] made = {{"tags", "tag_to_string", "", "description"},
                    {"maint_reqs", "maint_req_to_string", "SS ", "custom_number", "req_number"},
                    {"maint_orders", "maint_order_to_string", "OM ", "custom_number", "order_number"},
                    {"maint_action_plans", "maint_action_to_string", "", "plan_number", "id"}};
            for (String[] m : made) {
                for (JsonObject rec : store.findBy(m[0], "execute_simple_checklist_activity_id", row.get("id").getAsString())) {
                    for (int i = 3; i < m.length && !rec.has("deleted_at"); i++) {
                        if (rec.has(m[i]) && !rec.get(m[i]).isJsonNull()) {
                            out.addProperty(m[1], m[2] + rec.get(m[i]).getAsString());
                            break;
                        }
                    }
                }
            }
        }
        return out;
    }

    /**
     * A record as sent, made ready to store: a wrapped record ({"maint_order": {...}}) is
     * unwrapped, the id and hidden columns are dropped, and a nested row that the store holds
     * is kept as its id.
     */
    private JsonObject clean(String table, JsonObject body) {
        String single = ListQuery.singular(table);
        if (body.size() == 1 && body.has(single) && body.get(single).isJsonObject()) {
            body = body.getAsJsonObject(single);
        }
        JsonObject out = new JsonObject();
        ListQuery names = new ListQuery(store, table);
        for (Map.Entry<String, JsonElement> e : body.entrySet()) {
            String key = Store.columnName(e.getKey());
            if (key == null || key.equals("id") || key.equals("password_digest") || key.equals("encrypted_password")
                    || key.equals("password") || key.equals("need_sync")) {
                // need_sync is the device's own mark of a record still to send: the server keeps none.
                continue;
            }
            JsonElement v = e.getValue();
            if (v.isJsonObject() && v.getAsJsonObject().has("id") && v.getAsJsonObject().get("id").isJsonPrimitive()
                    && v.getAsJsonObject().get("id").getAsJsonPrimitive().isNumber()) {
                String target = names.tableFor(key);
                long refId = v.getAsJsonObject().get("id").getAsLong();
                if (store.hasTable(target) && store.find(target, refId) != null) {
                    if (!body.has(key + "_id") || body.get(key + "_id").isJsonNull()) {
                        out.addProperty(key + "_id", refId);
                    }
                    continue;
                }
            }
            out.add(key, nullIfBlank(table, key, v));
        }
        return out;
    }

    /** Date, time and number columns the app names by these forms. */
    private static final java.util.regex.Pattern DATE_OR_NUMBER = java.util.regex.Pattern.compile(
            "(init_|end_|days_|date).*|.*(_at|_to|_id|_time|_date|_from|_until)");

    /**
     * "null", and "" for a date or number column, are sent for no value: stored as null, as the
     * company's server casts them.
     */
    private JsonElement nullIfBlank(String table, String key, JsonElement v) {
        if (!v.isJsonPrimitive() || !v.getAsJsonPrimitive().isString()) {
            return v;
        }
        String s = v.getAsString();
        Store.Kind kind = store.columns(table).get(key);
        if (s.equals("null") || s.isEmpty() && (DATE_OR_NUMBER.matcher(key).matches() || kind == Store.Kind.BIGINT
                || kind == Store.Kind.DOUBLE || kind == Store.Kind.BOOLEAN)) {
            return JsonNull.INSTANCE;
        }
        return v;
    }

    private Answer get(Request r, List<String> p, String table, String action) {
        if (p.size() == 1) {
            return list(r, table, r.query);
        }
        if (p.size() == 2 && action == null) {
            JsonObject row = store.find(table, Long.parseLong(p.get(1)));
            String other = new ListQuery(store, table).tableFor(ListQuery.singular(table));
            if (row == null && !other.equals(table)) {
                // vehicles/{id}: a vehicle is an asset row when no table of its own is held.
                table = other;
                row = store.find(table, Long.parseLong(p.get(1)));
            }
            if (row == null || row.has("deleted_at")) {
                throw new HttpError(404, table + " " + p.get(1) + " not found");
            }
            return one(present(table, row, true));
        }
        if ("qr_code_record".equals(action) && p.size() == 3 && isId(p.get(2))) {
            JsonObject row = store.find(table, Long.parseLong(p.get(2)));
            if (row == null || row.has("deleted_at")) {
                throw new HttpError(404, table + " " + p.get(2) + " not found");
            }
            return one(present(table, row, true));
        }
        if ("has_checklist_activity_appointments".equals(action) && p.size() == 3 && isId(p.get(2))) {
            // The activity's appointments, started or finished, as the app looks for them offline.
            JsonArray rows = new JsonArray();
            for (String t : new String[]{"checklist_activity_appointments", "checklist_activity_appointment_invalids"}) {
                for (JsonObject a : store.findBy(t, "checklist_activity_id", p.get(2))) {
                    if (!a.has("deleted_at")) {
                        rows.add(present(t, a, false));
                    }
                }
            }
            return many(rows, rows.size());
        }
        if ("tree".equals(action)) {
            // The categories below the one named, or the top ones.
            Map<String, String> q = new LinkedHashMap<>(r.query);
            ListQuery lq = query(table, q);
            if (p.size() == 3 && isId(p.get(2))) {
                lq.equal(ListQuery.singular(table) + "_id", p.get(2));
            }
            return run(table, lq);
        }
        if (action == null) {
            throw new HttpError(404, "no such path: " + r.path);
        }
        String key = table + "/" + action;
        String target = ACTION_TABLES.getOrDefault(key, action != null && store.hasTable(action) ? action : table);
        Map<String, String> q = new LinkedHashMap<>(r.query);
        if (key.equals("general_reqs/get_general_req_to_maint_orders") && q.containsKey("maint_order_id")) {
            // The order's requisitions are those made from it.
            store.ensureColumn("general_reqs", "maint_order_origin_id");
            q.put("maint_order_origin_id", q.remove("maint_order_id"));
        }
        ListQuery lq = query(target, q);
        if (key.equals("maint_orders/waiting_approval")) {
            // The orders at status 6 whose next approver is the user who asks, as the app's offline list keeps them.
            List<String> ids = new ArrayList<>();
            for (JsonObject approver : store.findBy("maint_order_approvers", "user_id", String.valueOf(requireUser(r)))) {
                if (!approver.has("deleted_at") && flag(approver, "is_next_approver")) {
                    ids.add(approver.get("maint_order_id").getAsString());
                }
            }
            lq.equal("maint_order_status_id", "6");
            lq.filter("[{\"property\": \"id\", \"operator\": \"IN\", \"value\": \"" + String.join(",", ids) + "\"}]");
        }
        String last = p.get(p.size() - 1);
        if (isId(last)) {
            // The id names the action's record (maint_order/{id}) or the path's table's.
            Map<String, Store.Kind> cols = store.columns(target);
            String byAction = ListQuery.singular(action) + "_id";
            String byTable = ListQuery.singular(table) + "_id";
            if (cols.containsKey(byAction)) {
                lq.equal(byAction, last);
            } else if (cols.containsKey(byTable)) {
                lq.equal(byTable, last);
            } else if (target.equals(table)) {
                lq.equal("id", last);
            }
        }
        return run(target, lq);
    }

    /**
     * The user's answers to the activities of the orders that the filter names; meta says, as
     * text, whether every live activity is answered and whether any answer disapproves.
     */
    private Answer checkAnsweredActivities(Request r, long userId) {
        JsonArray answers = new JsonArray();
        boolean all = true;
        boolean disapproved = false;
        for (JsonObject order : query("maint_orders", r.query).run().rows) {
            for (JsonObject activity : store.findBy("maint_order_activities", "maint_order_id", order.get("id").getAsString())) {
                if (activity.has("deleted_at")) {
                    continue;
                }
                JsonObject answer = null;
                for (JsonObject a : store.findBy("maint_order_activity_approvals", "maint_order_activity_id", activity.get("id").getAsString())) {
                    if (!a.has("deleted_at") && a.has("user_id") && a.get("user_id").getAsLong() == userId) {
                        answer = a;
                    }
                }
                all &= answer != null;
                if (answer != null) {
                    answers.add(present("maint_order_activity_approvals", answer, false));
                    disapproved |= answer.has("is_approved") && !answer.get("is_approved").getAsBoolean();
                }
            }
        }
        JsonObject o = new JsonObject();
        o.add("data", answers);
        JsonObject meta = meta(true);
        meta.addProperty("all_activities_answered", String.valueOf(all));
        meta.addProperty("maint_order_disapproved", String.valueOf(disapproved));
        o.add("meta", meta);
        return json(200, o);
    }

    /**
     * Sets the status of the activities grouped under activity_grouper: done, or not done with
     * its reason and description. Answers the group with need_sync false.
     */
    private Answer changeGroupedStatus(Request r) {
        String grouper = r.query.get("activity_grouper");
        String isDone = r.query.get("is_done");
        if (grouper == null || grouper.isEmpty() || isDone == null) {
            throw new BadRequest("activity_grouper and is_done are needed");
        }
        boolean done = isDone.equals("1") || isDone.equalsIgnoreCase("true");
        JsonObject change = new JsonObject();
        change.addProperty("is_done", done);
        change.addProperty("executed_at", Store.now());
        change.add("maint_order_activity_not_done_reason_id", done || r.query.get("reason_id") == null ? JsonNull.INSTANCE
                : Store.textValue(Store.Kind.BIGINT, r.query.get("reason_id")) instanceof Long
                ? new JsonPrimitive(Long.parseLong(r.query.get("reason_id"))) : JsonNull.INSTANCE);
        change.add("maint_order_activity_not_done_description", done || r.query.get("description") == null
                ? JsonNull.INSTANCE : new JsonPrimitive(r.query.get("description")));
        for (JsonObject activity : store.findBy("maint_order_activities", "activity_grouper", grouper)) {
            if (!activity.has("deleted_at")) {
                store.update("maint_order_activities", activity.get("id").getAsLong(), change);
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("activity_grouper", grouper);
        out.addProperty("is_done", done);
        for (String k : new String[]{"reason_id", "description"}) {
            if (r.query.containsKey(k)) {
                out.addProperty(k, r.query.get(k));
            }
        }
        out.addProperty("need_sync", false);
        return one(out);
    }

    /**
     * A movement request confirmed by scanning its origin: the scanned record (qr_code_id of
     * table, or a bar code's tag) must be the request's origin; then the request moves on to
     * the next status. A mismatch is answered in meta errors, as the app shows them.
     */
    private Answer confirmMovement(Request r, long id) {
        JsonObject request = store.find("asset_tree_movimentation_requests", id);
        if (request == null || request.has("deleted_at")) {
            throw new HttpError(404, "asset_tree_movimentation_requests " + id + " not found");
        }
        String table = r.query.get("table");
        String tag = r.query.get("tag");
        boolean same = false;
        if (table != null && Store.isIdent(table)) {
            String origin = ListQuery.singular(table) + "_origin_id";
            same = request.has(origin) && request.get(origin).isJsonPrimitive()
                    && request.get(origin).getAsString().equals(r.query.get("qr_code_id"));
        } else if (tag != null && request.has("asset_origin_id") && request.get("asset_origin_id").isJsonPrimitive()) {
            JsonObject asset = store.find("assets", request.get("asset_origin_id").getAsLong());
            for (String col : new String[]{"bar_code", "barcode", "code"}) {
                same |= asset != null && asset.has(col) && asset.get(col).isJsonPrimitive() && asset.get(col).getAsString().equals(tag);
            }
        }
        if (!same) {
            JsonObject o = new JsonObject();
            o.add("data", present("asset_tree_movimentation_requests", request, true));
            JsonObject meta = meta(false);
            JsonObject errors = new JsonObject();
            JsonArray lines = new JsonArray();
            lines.add("o registro lido não é a origem da movimentação");
            errors.add("qr_code", lines);
            meta.add("errors", errors);
            o.add("meta", meta);
            return json(200, o);
        }
        JsonObject change = new JsonObject();
        long status = request.has("asset_tree_movimentation_status_id") && request.get("asset_tree_movimentation_status_id").isJsonPrimitive()
                ? request.get("asset_tree_movimentation_status_id").getAsLong() : 0;
        change.addProperty("asset_tree_movimentation_status_id", status + 1);
        return one(present("asset_tree_movimentation_requests", store.update("asset_tree_movimentation_requests", id, change), true));
    }

    /**
     * The daily registry's (the filter names it) availability, productivity and quality, from
     * its losses: availability is the planned time (start to finish) less the time of its
     * losses, productivity the produced quantity over the expected production, quality the
     * produced quantity less the nonconforming one over the produced quantity. A chart answers
     * its share and the rest ({label, total, percent}); the progress bar ["OEE", "n%"], their
     * product.
     */
    private Answer oeeChart(Request r, String action) {
        double planned = 0, down = 0, produced = 0, bad = 0, expected = 0;
        for (JsonObject registry : query("oee_daily_registries", r.query).run().rows) {
            String start = firstText(registry, "start_time", "intended_start_time");
            String finish = firstText(registry, "finish_time", "intended_finish_time");
            planned += seconds(start, finish == null ? Store.now() : finish);
            expected += number(registry, "expected_production");
            for (JsonObject loss : store.findBy("oee_losses", "oee_daily_registry_id", registry.get("id").getAsString())) {
                if (!loss.has("deleted_at")) {
                    down += seconds(firstText(loss, "start_time"), firstText(loss, "finish_time"));
                    produced += number(loss, "produced_quantity");
                    bad += number(loss, "nonconforming_quantity");
                }
            }
        }
        double availability = planned > 0 ? Math.max(0, planned - down) / planned : 0;
        double productivity = expected > 0 ? Math.min(1, produced / expected) : 0;
        double quality = produced > 0 ? Math.max(0, produced - bad) / produced : 0;
        if (action.equals("get_oee_progress_bar")) {
            JsonArray data = new JsonArray();
            data.add("OEE");
            data.add(String.format(Locale.ROOT, "%.1f%%", availability * productivity * quality * 100));
            JsonObject o = new JsonObject();
            o.add("data", data);
            o.add("meta", meta(true));
            return json(200, o);
        }
        String[] labels;
        double share;
        double[] totals;
        switch (action) {
            case "get_oee_chart_availability":
                labels = new String[]{"Disponível", "Indisponível"};
                share = availability;
                totals = new double[]{Math.max(0, planned - down), Math.min(planned, down)};
                break;
            case "get_oee_chart_productivity":
                labels = new String[]{"Produzido", "Não produzido"};
                share = productivity;
                totals = new double[]{produced, Math.max(0, expected - produced)};
                break;
            case "get_oee_chart_quality":
                labels = new String[]{"Conforme", "Não conforme"};
                share = quality;
                totals = new double[]{Math.max(0, produced - bad), Math.min(produced, bad)};
                break;
            default:
                throw new HttpError(404, "no such path: " + r.path);
        }
        JsonArray data = new JsonArray();
        for (int i = 0; i < 2; i++) {
            JsonObject part = new JsonObject();
            part.addProperty("label", labels[i]);
            part.addProperty("total", String.format(Locale.ROOT, "%.1f", totals[i]));
            part.addProperty("percent", String.format(Locale.ROOT, "%.1f", (i == 0 ? share : 1 - share) * 100));
            data.add(part);
        }
        return many(data, 2);
    }

    private static String firstText(JsonObject row, String... keys) {
        for (String k : keys) {
            if (row.has(k) && row.get(k).isJsonPrimitive() && !row.get(k).getAsString().isEmpty()) {
                return row.get(k).getAsString();
            }
        }
        return null;
    }

    private static double number(JsonObject row, String key) {
        try {
            return row.has(key) && row.get(key).isJsonPrimitive() ? Double.parseDouble(row.get(key).getAsString()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Seconds from one date-time to another (ISO forms); 0 when either is missing. */
    private static double seconds(String from, String to) {
        if (from == null || to == null) {
            return 0;
        }
        try {
            return Math.max(0, java.time.Duration.between(instant(from), instant(to)).getSeconds());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static java.time.Instant instant(String s) {
        try {
            return java.time.OffsetDateTime.parse(s.replace(' ', 'T').replaceAll("([+-]\\d{2})(\\d{2})$", "$1:$2")).toInstant();
        } catch (RuntimeException e) {
            return java.time.LocalDateTime.parse(s.replace(' ', 'T')).toInstant(java.time.ZoneOffset.UTC);
        }
    }

    private Answer list(Request r, String table, Map<String, String> params) {
        return run(table, query(table, params));
    }

    private ListQuery query(String table, Map<String, String> params) {
        store.ensureTable(table);
        ListQuery q = new ListQuery(store, table);
        Map<String, Store.Kind> cols = store.columns(table);
        String withDeleted = params.get("with_deleted");
        if (withDeleted == null || !(withDeleted.equals("1") || withDeleted.equalsIgnoreCase("true"))) {
            q.withoutDeleted();
        }
        for (Map.Entry<String, String> e : params.entrySet()) {
            String k = e.getKey();
            if (k.equals("filter") || k.equals("filters")) {
                q.filter(e.getValue());
            } else if (k.equals("sort") || k.equals("order")) {
                q.sort(e.getValue());
            } else if (k.equals("filter_code") && table.equals("maint_orders")) {
                q.traceableState(e.getValue());
            } else if (k.equals("only_accepted_and_pending") && table.equals("maint_orders") && e.getValue().equals("true")) {
                q.traceableState("ACCEPTED_AND_PENDING");
            } else if (cols.containsKey(k) && !k.equals("deleted_at")) {
                q.equal(k, e.getValue());
            }
        }
        q.page(params.getOrDefault("page", "1"), params.getOrDefault("limit", params.getOrDefault("per_page", "0")));
        return q;
    }

    private Answer run(String table, ListQuery q) {
        ListQuery.Result res = q.run();
        JsonArray data = new JsonArray();
        for (JsonObject row : res.rows) {
            data.add(present(table, row, true));
        }
        return many(data, res.count);
    }

    private Answer post(Request r, List<String> p, String table, String action, long userId) throws IOException {
        if ("index_mobile".equals(action)) {
            Map<String, String> params = new LinkedHashMap<>(r.query);
            JsonElement body = r.json();
            if (body.isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : body.getAsJsonObject().entrySet()) {
                    params.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                }
            }
            return list(r, table, params);
        }
        if (Multipart.is(r.contentType)) {
            return upload(r, p, table, action, userId);
        }
        if (action != null) {
            return postAction(r, p, table, action);
        }
        if (p.size() == 2 && isId(p.get(1))) {
            // POST on a record (assets/{id} with a Component body): an update.
            return put(r, p, table, null);
        }
        JsonObject body = r.jsonObject();
        JsonElement idMobile = body.get("id_mobile");
        JsonObject rec = clean(table, body);
        JsonObject row = null;
        if (rec.has("mobile_uuid") && rec.get("mobile_uuid").isJsonPrimitive()
                && !rec.get("mobile_uuid").getAsString().isEmpty()) {
            // A record sent again (same mobile_uuid) updates the one already made.
            List<JsonObject> same = store.findBy(table, "mobile_uuid", rec.get("mobile_uuid").getAsString());
            if (!same.isEmpty()) {
                row = store.update(table, same.get(0).get("id").getAsLong(), rec);
            }
        }
        synchronized (store) {
            if (row == null) {
                row = makeOnce(table, rec, idMobile, userId);
            }
        }
        JsonObject out = present(table, row, true);
        if (idMobile != null) {
            out.add("id_mobile", idMobile);
        }
        if (table.equals("employee_absences")) {
            return json(200, out);
        }
        return one(out);
    }

    /**
     * What the company's server fills in on a new record: the signed-in user on loss notes, waste
     * collections and cart uses, which start in progress; a new maint req's initial status
     * (new), a new RQ's (the first of the sequence); the number of an OEE anomaly, a waste
     * collection, an order, a request, an RQ, a quotation and a punch-list item; a new RQ's custom
     * forms and values; a seal's sequence in its collection.
     */
    private JsonObject created(String table, JsonObject rec, long userId) {
        if (table.equals("oee_loss_notes") || table.equals("waste_collections") || table.equals("waste_collection_asset_uses")) {
            rec.addProperty("user_id", userId);
        }
        if ((table.equals("waste_collections") || table.equals("waste_collection_asset_uses")) && missing(rec, "waste_collection_status_id")) {
            rec.addProperty("waste_collection_status_id", 1);
        }
        if (table.equals("maint_reqs") && missing(rec, "maint_req_status_id")) {
            rec.addProperty("maint_req_status_id", 2);
        }
        if (table.equals("oee_daily_registry_anomalies") && missing(rec, "anomaly_number")) {
            rec.addProperty("anomaly_number", String.valueOf(store.nextId(table)));
        }
        if (table.equals("waste_collections") && missing(rec, "collect_number")) {
            rec.addProperty("collect_number", store.nextId(table));
        }
        if (table.equals("maint_orders") && missing(rec, "order_number")) {
            rec.addProperty("order_number", String.valueOf(store.nextId(table)));
        }
        if ((table.equals("maint_reqs") || table.equals("general_reqs")) && missing(rec, "req_number")) {
            rec.addProperty("req_number", String.valueOf(store.nextId(table)));
        }
        if (table.equals("quotations") && missing(rec, "number")) {
            rec.addProperty("number", String.valueOf(store.nextId(table)));
        }
        if (table.equals("maint_punch_lists") && missing(rec, "punch_list_number")) {
            rec.addProperty("punch_list_number", String.valueOf(store.nextId(table)));
        }
        if (table.equals("general_reqs") && missing(rec, "general_req_status_id")) {
            // An RQ starts at the first status of the sequence, the one "my requests" lists first.
            JsonObject first = null;
            for (JsonObject status : store.all("general_req_statuses")) {
                if (first == null || number(status, "sequence") < number(first, "sequence")) {
                    first = status;
                }
            }
            if (first != null) {
                rec.add("general_req_status_id", first.get("id"));
            }
        }
        if (table.equals("general_reqs") && !missing(rec, "data_custom_form")) {
            // A new RQ is read back as an updated one: with the custom forms its fields came from
            // (the new-RQ form's: GeneralReq's form_general_req with a condition), each with its fields.
            JsonArray forms = new JsonArray();
            for (JsonObject form : store.findBy("custom_forms", "item_id", "form_general_req")) {
                if (!form.has("deleted_at") && "GeneralReq".equals(text(form, "record_model_name"))
                        && form.has("condition") && !form.get("condition").isJsonNull()) {
                    JsonArray fields = new JsonArray();
                    for (JsonObject field : store.findBy("custom_form_fields", "custom_form_id", form.get("id").getAsString())) {
                        if (!field.has("deleted_at")) {
                            fields.add(present("custom_form_fields", field, false));
                        }
                    }
                    JsonObject shown = present("custom_forms", form, false);
                    shown.add("custom_form_fields", fields);
                    forms.add(shown);
                }
            }
            rec.add("custom_forms", forms);
            rec.add("custom_form_values_array", customFormValues(null, rec.get("data_custom_form").getAsString()));
        }
        if (table.equals("waste_collection_seals") && missing(rec, "sequence") && !missing(rec, "waste_collection_id")) {
            // A seal is numbered after the seals its collection already holds.
            int sequence = 1;
            for (JsonObject seal : store.findBy(table, "waste_collection_id", rec.get("waste_collection_id").getAsString())) {
                if (!seal.has("deleted_at") && seal.has("sequence") && !seal.get("sequence").isJsonNull()) {
                    sequence = Math.max(sequence, seal.get("sequence").getAsInt() + 1);
                }
            }
            rec.addProperty("sequence", sequence);
        }
        return rec;
    }

    /**
     * A new record made once: the same record sent again (same id_mobile) is the one already made;
     * else it is inserted with its id_mobile, filled in and acted on. Callers hold the store's lock.
     */
    private JsonObject makeOnce(String table, JsonObject rec, JsonElement idMobile, long userId) {
        JsonObject row = held(table, idMobile);
        if (row == null) {
            if (idMobile != null && !idMobile.isJsonNull()) {
                rec.add("id_mobile", idMobile);
            }
            row = store.insert(table, created(table, rec, userId));
            made(table, row);
        }
        return row;
    }

    /** The record of the table that a device's id_mobile already made, or null. */
    private JsonObject held(String table, JsonElement idMobile) {
        if (idMobile == null || !idMobile.isJsonPrimitive() || idMobile.getAsString().isEmpty()) {
            return null;
        }
        for (JsonObject row : store.findBy(table, "id_mobile", idMobile.getAsString())) {
            if (!row.has("deleted_at")) {
                return row;
            }
        }
        return null;
    }

    /** Tyre columns that a movement's destination sets. */
    private static final String[][] TIRE_DESTINATION = {{"destination_area_id", "area_id"}, {"destination_first_loc_id", "first_loc_id"},
            {"destination_second_loc_id", "second_loc_id"}, {"destination_third_loc_id", "third_loc_id"},
            {"destination_fourth_loc_id", "fourth_loc_id"}, {"destination_asset_id", "asset_id"},
            {"destination_vehicle_axis_id", "asset_vehicle_axis_id"}, {"destination_axis_position_id", "axis_position"},
            {"is_spare_tire", "is_spare_tire"}};

    /**
     * What the company's server does further with a new record: a counter reading or fill-up
     * appointment is entered in the counter's entries (counter_entries, counter_fuels, which the
     * lists read); a tyre movement puts the tyre where it names (off its axle when it names none);
     * an order's approval (the approver's, or a request's through its order) is decided.
     */
    private void made(String table, JsonObject row) {
        if (table.equals("maint_order_approvals") && !missing(row, "maint_order_id")) {
            decide(row);
        }
        if (table.equals("counter_entry_appointments") || table.equals("counter_fuel_appointments")) {
            JsonObject entry = row.deepCopy();
            for (String k : new String[]{"id", "id_mobile", "created_at", "updated_at", "created_at_group"}) {
                entry.remove(k);
            }
            store.insert(table.equals("counter_entry_appointments") ? "counter_entries" : "counter_fuels", entry);
        }
        if (table.equals("tire_movimentation_histories") && row.has("tire_id") && row.get("tire_id").isJsonPrimitive()) {
            JsonObject change = new JsonObject();
            for (String[] d : TIRE_DESTINATION) {
                change.add(d[1], row.has(d[0]) ? row.get(d[0]) : JsonNull.INSTANCE);
            }
            for (String flag : new String[]{"is_allocated", "is_in_repair", "is_discarded"}) {
                if (row.has(flag) && !row.get(flag).isJsonNull()) {
                    change.add(flag, row.get(flag));
                }
            }
            store.update("tires", row.get("tire_id").getAsLong(), change);
        }
    }

    /**
     * An approval decided by its user: the user's approver row of the order is no longer the next
     * one and keeps the decision. A disapproval puts the order at status 8; an approval, the
     * status that setting 184 names for the order's area (else the general one, else 2), once the
     * approver has no sequence or every other approver of the order has approved; till then the
     * first of the sequence still to approve is the next approver, whose turn it now is
     * (is_approved_by_user_sequence). The lists that wait for an
     * approval read status 6 and the next approver.
     */
    private void decide(JsonObject approval) {
        String orderId = approval.get("maint_order_id").getAsString();
        boolean approved = flag(approval, "is_approved");
        Set<String> approvedBy = new HashSet<>();
        for (JsonObject a : store.findBy("maint_order_approvals", "maint_order_id", orderId)) {
            if (!a.has("deleted_at") && flag(a, "is_approved") && !missing(a, "user_id")) {
                approvedBy.add(a.get("user_id").getAsString());
            }
        }
        boolean inSequence = false;
        JsonObject next = null;
        for (JsonObject approver : store.findBy("maint_order_approvers", "maint_order_id", orderId)) {
            if (approver.has("deleted_at")) {
                continue;
            }
            if (!missing(approver, "user_id") && approver.get("user_id").getAsString().equals(text(approval, "user_id"))) {
                JsonObject change = new JsonObject();
                change.addProperty("is_next_approver", false);
                change.addProperty("is_maint_order_approved", approved);
                store.update("maint_order_approvers", approver.get("id").getAsLong(), change);
                inSequence |= !missing(approver, "sequence");
            } else if (!approvedBy.contains(text(approver, "user_id"))
                    && (next == null || number(approver, "sequence") < number(next, "sequence"))) {
                next = approver;
            }
        }
        JsonObject order = store.find("maint_orders", Long.parseLong(orderId));
        if (approved && inSequence && next != null) {
            JsonObject change = new JsonObject();
            change.addProperty("is_next_approver", true);
            change.addProperty("is_approved_by_user_sequence", true);
            store.update("maint_order_approvers", next.get("id").getAsLong(), change);
        } else if (order != null) {
            String general = "2", own = null;
            for (JsonObject setting : store.findBy("settings", "setting_key_id", "184")) {
                if (missing(setting, "area_id")) {
                    general = setting.get("setting_value").getAsString();
                } else if (setting.get("area_id").getAsString().equals(text(order, "area_id"))) {
                    own = setting.get("setting_value").getAsString();
                }
            }
            JsonObject change = new JsonObject();
            change.addProperty("maint_order_status_id", Long.parseLong(!approved ? "8" : own != null ? own : general));
            change.addProperty("is_approved", approved);
            store.update("maint_orders", order.get("id").getAsLong(), change);
        }
    }

    /**
     * What the company's server works out for a row it answers, when the row lacks it: a
     * checklist's activity counts (pending: not answered), a worktime's hours from its start and
     * finish, a material usage's costs from its warehouse's unitary cost and its quantity (a used
     * one's units returned, an estimated one's availability from the warehouse's stock, the order's used quantity
     * of it and its RQ's number), and the user fields the rows
     * read from the record's user (a note's author and date, an approver's username, a request's
     * user).
     */
    private void fill(String table, JsonObject row, JsonObject out) {
        if (table.equals("checklists") && missing(row, "qtd_activities")) {
            int all = 0, pending = 0;
            for (JsonObject activity : store.findBy("checklist_activities", "checklist_id", row.get("id").getAsString())) {
                if (!activity.has("deleted_at")) {
                    all++;
                    pending += missing(activity, "checklist_activity_status_id") ? 1 : 0;
                }
            }
            out.addProperty("qtd_activities", all);
            out.addProperty("qtd_activities_pending", pending);
        }
        if (table.equals("maint_order_worktimes") && missing(row, "worktime")) { // none yet while it runs
            out.addProperty("worktime", missing(row, "finished_at") ? 0 : seconds(firstText(row, "started_at"), firstText(row, "finished_at")) / 3600);
        }
        boolean used = table.equals("maint_order_materials_usages");
        if ((used || table.equals("maint_order_est_materials_usages")) && !missing(row, "material_id")) {
            double stock = 0;
            JsonObject held = null;
            for (JsonObject w : store.findBy("warehouses_materials", "material_id", row.get("material_id").getAsString())) {
                if (!w.has("deleted_at") && (missing(row, "warehouse_id") || !missing(w, "warehouse_id")
                        && w.get("warehouse_id").getAsLong() == row.get("warehouse_id").getAsLong())) {
                    stock += number(w, "current_stock");
                    held = held == null || missing(held, "unitary_cost") ? w : held;
                }
            }
            String unit = used ? "unit_cost" : "unitary_cost";
            if (missing(row, unit) && held != null && !missing(held, "unitary_cost")) {
                double cost = number(held, "unitary_cost");
                out.add(unit, used ? new JsonPrimitive(cost) : new JsonPrimitive(String.valueOf(cost)));
                if (missing(row, "total_cost")) {
                    double total = cost * number(row, "quantity");
                    out.add("total_cost", used ? new JsonPrimitive(total) : new JsonPrimitive(String.valueOf(total)));
                }
            }
            if (used && missing(row, "total_maint_order_material_usage_returns")) {
                // The units given back so far; a return is taken in as it is stored, so none is left pending.
                int returned = 0;
                for (JsonObject r : store.findBy("maint_order_material_usage_returns", "maint_order_materials_usage_id", row.get("id").getAsString())) {
                    returned += r.has("deleted_at") ? 0 : (int) number(r, "quantity");
                }
                out.addProperty("total_maint_order_material_usage_returns", returned);
                out.addProperty("total_pending_maint_order_material_usage_returns", 0);
            }
            if (!used) {
                // Worked out on every answer: the app sends the flag false with each save.
                out.addProperty("is_material_reservation_available", stock >= number(row, "quantity"));
                if (missing(row, "material_used")) {
                    double taken = 0;
                    for (JsonObject u : store.findBy("maint_order_materials_usages", "material_id", row.get("material_id").getAsString())) {
                        taken += u.has("deleted_at") || !java.util.Objects.equals(firstText(u, "maint_order_id"), firstText(row, "maint_order_id")) ? 0 : number(u, "quantity");
                    }
                    out.addProperty("material_used", taken);
                }
                JsonObject req = missing(row, "general_req_id") ? null : store.find("general_reqs", row.get("general_req_id").getAsLong());
                if (req != null && missing(row, "general_req_number")) {
                    out.add("general_req_number", req.get("req_number"));
                }
            }
        }
        if (table.equals("maint_order_notes") || table.equals("maint_order_approvers") || table.equals("maint_reqs")) {
            String by = !missing(row, "user_id") ? "user_id" : "logged_user_id";
            JsonObject user = missing(row, by) ? null : store.find("users", row.get(by).getAsLong());
            if (user != null && table.equals("maint_order_notes") && missing(row, "full_name")) {
                out.add("full_name", user.get("full_name"));
            }
            if (user != null && table.equals("maint_order_approvers") && missing(row, "username")) {
                out.add("username", user.get("username"));
            }
            if (user != null && table.equals("maint_reqs") && !row.has("user")) {
                out.add("user", present("users", user, false));
            }
            if (table.equals("maint_order_notes") && missing(row, "timeline_created_in")) {
                out.add("timeline_created_in", row.get("created_at"));
            }
        }
    }

    private static boolean missing(JsonObject rec, String key) {
        return !rec.has(key) || rec.get(key).isJsonNull() || rec.get(key).getAsString().isEmpty();
    }

    private Answer put(Request r, List<String> p, String table, String action) {
        String idText = p.get(p.size() - 1);
        JsonObject body = r.jsonObject();
        JsonElement idMobile = body.get("id_mobile");
        if (table.equals("maint_order_activities") && body.has("maint_req") && body.get("maint_req").isJsonObject()) {
            // A request made from the activity's NOK comes inside the activity: it is made a request.
            JsonObject req = body.getAsJsonObject("maint_req");
            synchronized (store) {
                JsonObject saved = req.has("id") && req.get("id").isJsonPrimitive() ? store.find("maint_reqs", req.get("id").getAsLong()) : null;
                if (saved == null) {
                    saved = makeOnce("maint_reqs", clean("maint_reqs", req), req.get("id_mobile"), requireUser(r));
                }
                body.remove("maint_req");
                body.add("maint_req_id", saved.get("id"));
            }
        }
        JsonObject rec = clean(table, body);
        long id;
        if (isId(idText)) {
            id = Long.parseLong(idText);
        } else if (body.has("id") && body.get("id").isJsonPrimitive()) {
            // PUT maint_orders/change_structure_mo_ss: the record names itself.
            id = body.get("id").getAsLong();
        } else {
            throw new HttpError(404, "no such path: " + r.path);
        }
        if (table.equals("general_reqs") && !missing(rec, "data_custom_form")) {
            rec.add("custom_form_values_array", customFormValues(store.find(table, id), rec.get("data_custom_form").getAsString()));
        }
        JsonObject row = store.update(table, id, rec);
        if (row == null) {
            throw new HttpError(404, table + " " + id + " not found");
        }
        if (table.equals("maint_order_activities") && !missing(rec, "punch_list_description") && !flag(rec, "update_without_punchlist")
                && !flag(body, "app_offline")) {
            punchList(row, requireUser(r));
        }
        JsonObject out = present(table, row, true);
        if (idMobile != null) {
            out.add("id_mobile", idMobile);
        }
        return one(out);
    }

    /**
     * The punch-list item written at an activity's NOK comes inside the activity saved online (the
     * offline upload sends its own item): it is made a punch-list item of the activity's order (its
     * text, specialty, category and predicted time, the order's place, opened now by the user, with
     * the status 0 the phone's own new items carry), once: not when the activity already has one
     * with that text.
     */
    private void punchList(JsonObject activity, long userId) {
        String text = activity.get("punch_list_description").getAsString();
        synchronized (store) {
            for (JsonObject held : store.findBy("maint_punch_lists", "maint_order_activity_id", activity.get("id").getAsString())) {
                if (!held.has("deleted_at") && String.valueOf(text(held, "description")).contains(text)) {
                    return;
                }
            }
            JsonObject order = missing(activity, "maint_order_id") ? null : store.find("maint_orders", activity.get("maint_order_id").getAsLong());
            JsonObject user = store.find("users", userId);
            JsonObject item = new JsonObject();
            for (String k : new String[]{"company_id", "area_id", "first_loc_id", "second_loc_id", "third_loc_id", "fourth_loc_id", "asset_id", "vehicle_id"}) {
                if (order != null && !missing(order, k)) {
                    item.add(k, order.get(k));
                }
            }
            item.addProperty("description", text);
            item.add("maint_order_origin_id", activity.get("maint_order_id"));
            item.add("maint_order_activity_id", activity.get("id"));
            item.add("specialty_id", activity.get("maint_punch_list_specialty_id"));
            item.add("maint_punch_list_category_id", activity.get("maint_punch_list_category_id"));
            item.add("predicted_time", activity.get("predicted_time"));
            item.addProperty("user_id", userId);
            item.add("username", user == null ? null : user.get("full_name"));
            item.addProperty("opened_at", Store.now());
            item.addProperty("punch_list_status_id", 0);
            makeOnce("maint_punch_lists", item, null, userId);
        }
    }

    /**
     * An RQ's custom form values, the list it is read back with ({"id": field name, "value": ...}):
     * its stored ones, with the values sent as data_custom_form (JSON text, field name to value) in
     * place of theirs.
     */
    private static JsonArray customFormValues(JsonObject stored, String sent) {
        Map<String, JsonElement> values = new LinkedHashMap<>();
        if (stored != null && stored.has("custom_form_values_array") && stored.get("custom_form_values_array").isJsonArray()) {
            for (JsonElement v : stored.getAsJsonArray("custom_form_values_array")) {
                values.put(v.getAsJsonObject().get("id").getAsString(), v.getAsJsonObject().get("value"));
            }
        }
        for (Map.Entry<String, JsonElement> e : JsonParser.parseString(sent).getAsJsonObject().entrySet()) {
            values.put(e.getKey(), e.getValue());
        }
        JsonArray out = new JsonArray();
        for (Map.Entry<String, JsonElement> e : values.entrySet()) {
            JsonObject v = new JsonObject();
            v.addProperty("id", e.getKey());
            v.add("value", e.getValue());
            out.add(v);
        }
        return out;
    }

    private Answer postAction(Request r, List<String> p, String table, String action) {
        JsonElement bodyElement = r.json();
        JsonObject body = bodyElement.isJsonObject() ? bodyElement.getAsJsonObject() : new JsonObject();
        switch (action) {
            case "create_or_update": {
                JsonElement idMobile = body.get("id_mobile");
                JsonObject rec = clean(table, body);
                JsonObject row = null;
                if (body.has("id") && body.get("id").isJsonPrimitive()) {
                    row = store.update(table, body.get("id").getAsLong(), rec);
                }
                if (row == null) {
                    row = store.insert(table, rec);
                }
                JsonObject out = present(table, row, true);
                if (idMobile != null) {
                    out.add("id_mobile", idMobile);
                }
                return one(out);
            }
            case "save_values": {
                // One row per value sent; for custom_form_values the body maps each field to
                // its value, the record is model_id.
                JsonArray saved = new JsonArray();
                if (table.equals("custom_form_values")) {
                    for (Map.Entry<String, JsonElement> e : body.entrySet()) {
                        JsonObject values = e.getValue().isJsonObject() ? e.getValue().getAsJsonObject() : new JsonObject();
                        for (Map.Entry<String, JsonElement> v : values.entrySet()) {
                            JsonObject rec = new JsonObject();
                            if (r.query.containsKey("model_id")) {
                                rec.addProperty("model_id", Store.textValue(Store.Kind.BIGINT, r.query.get("model_id")).toString());
                            }
                            rec.addProperty("record_model_name", e.getKey());
                            rec.addProperty("custom_form_field_id", v.getKey());
                            rec.add("value", v.getValue());
                            saved.add(present(table, store.insert(table, rec), true));
                        }
                    }
                    return many(saved, saved.size());
                }
                if (table.equals("technical_characteristic_values") && body.has("data") && body.get("data").isJsonObject()) {
                    // data maps each field's id to its value: one row per field of the record
                    // (model_id), the one it already has updated.
                    JsonObject rec = clean(table, body);
                    rec.remove("data");
                    for (Map.Entry<String, JsonElement> v : body.getAsJsonObject("data").entrySet()) {
                        if (!isId(v.getKey())) {
                            continue;
                        }
                        JsonObject value = rec.deepCopy();
                        value.addProperty("technical_characteristic_field_id", Long.parseLong(v.getKey()));
                        value.add("value", v.getValue());
                        JsonObject row = null;
                        for (JsonObject held : rec.has("model_id") ? store.findBy(table, "model_id", rec.get("model_id").getAsString()) : new ArrayList<JsonObject>()) {
                            if (!held.has("deleted_at") && held.has("technical_characteristic_field_id")
                                    && held.get("technical_characteristic_field_id").getAsString().equals(v.getKey())) {
                                row = store.update(table, held.get("id").getAsLong(), value);
                            }
                        }
                        saved.add(present(table, row != null ? row : store.insert(table, value), true));
                    }
                    return one(saved);
                }
                saved.add(present(table, store.insert(table, clean(table, body)), true));
                return one(saved);
            }
            case "mark_messages": {
                String ids = text(body, "message_ids");
                String field = Store.columnName(String.valueOf(text(body, "field_to_mark")));
                String value = text(body, "field_value");
                if (ids == null || field == null || field.equals("id")) {
                    throw new BadRequest("message_ids and field_to_mark are needed");
                }
                for (String id : ids.replaceAll("[\\[\\]\\s]", "").split("[,;]")) {
                    if (isId(id)) {
                        JsonObject change = new JsonObject();
                        change.add(field, value == null ? JsonNull.INSTANCE
                                : value.equalsIgnoreCase("true") || value.equalsIgnoreCase("false")
                                ? new JsonPrimitive(Boolean.parseBoolean(value)) : new JsonPrimitive(value));
                        store.update("messages", Long.parseLong(id), change);
                    }
                }
                JsonObject res = new JsonObject();
                res.addProperty("sucess", true);
                return one(res);
            }
            case "accept":
            case "decline": {
                if (p.size() != 3 || !isId(p.get(2))) {
                    throw new HttpError(404, "no such path: " + r.path);
                }
                JsonObject change = new JsonObject();
                change.addProperty("has_accepted", action.equals("accept"));
                JsonObject row = store.update(table, Long.parseLong(p.get(2)), change);
                if (row == null) {
                    throw new HttpError(404, table + " " + p.get(2) + " not found");
                }
                return one(present(table, row, true));
            }
            case "clear_activities": {
                // The motive is kept; the activities it names lose their execution.
                JsonObject motive = store.insert("clear_activity_motives", clean("clear_activity_motives", body));
                String ids = text(body, "activity_id");
                if (ids != null) {
                    for (String id : ids.replaceAll("[\\[\\]\\s]", "").split(",")) {
                        if (isId(id)) {
                            JsonObject change = new JsonObject();
                            change.add("is_done", JsonNull.INSTANCE);
                            change.add("executed_at", JsonNull.INSTANCE);
                            store.update("maint_order_activities", Long.parseLong(id), change);
                        }
                    }
                }
                return one(present("clear_activity_motives", motive, false));
            }
            case "close_daily_appointments": {
                JsonObject row = store.insert("maint_order_appointments", clean("maint_order_appointments", body));
                return json(200, present("maint_order_appointments", row, true));
            }
            default:
                if (p.size() == 3 && isId(p.get(2))) {
                    JsonObject row = store.update(table, Long.parseLong(p.get(2)), clean(table, body));
                    if (row == null) {
                        throw new HttpError(404, table + " " + p.get(2) + " not found");
                    }
                    return one(present(table, row, true));
                }
                throw new HttpError(404, "no such path: " + r.path);
        }
    }

    private Answer helper(Request r, List<String> p) {
        String action = p.size() > 1 ? p.get(1) : "";
        String arg = p.size() > 2 ? p.get(2) : null;
        switch (action) {
            case "asset_with_work_center_ids": {
                JsonObject asset = arg == null ? null : store.find("assets", Long.parseLong(arg));
                if (asset == null) {
                    throw new HttpError(404, "asset not found");
                }
                JsonObject out = present("assets", asset, true);
                JsonArray ids = new JsonArray();
                for (JsonObject link : store.findBy("link_work_centers", "relation_id", arg)) {
                    if (link.has("work_center_id") && !link.has("deleted_at")) {
                        ids.add(link.get("work_center_id"));
                    }
                }
                out.add("work_center_ids", ids);
                return one(out);
            }
            case "bar_code_record": {
                for (String table : new String[]{"assets", "materials", "locations", "asset_parts"}) {
                    for (String col : new String[]{"bar_code", "barcode", "code"}) {
                        for (JsonObject row : store.findBy(table, col, arg)) {
                            if (!row.has("deleted_at")) {
                                JsonObject out = present(table, row, true);
                                out.addProperty("table", table);
                                return one(out);
                            }
                        }
                    }
                }
                throw new HttpError(404, "no record with code " + arg);
            }
            case "custom_form_combo_table":
                if (arg == null || !Store.isIdent(arg)) {
                    throw new HttpError(404, "no such table");
                }
                return list(r, arg, r.query);
            case "exist_qr_code_appointment": {
                Map<String, String> q = new LinkedHashMap<>(r.query);
                return list(r, "maint_order_qr_code_validations", q);
            }
            default:
                throw new HttpError(404, "no such path: " + r.path);
        }
    }

    // ================================================================== files

    /**
     * Multipart posts: POST table/{id} attaches the files to that record; POST table creates a
     * record from the query and the text parts; save_signature attaches a signature.
     */
    private Answer upload(Request r, List<String> p, String table, String action, long userId) throws IOException {
        List<Multipart.Part> parts = Multipart.parse(r.contentType, r.body);
        JsonObject fields = new JsonObject();
        for (Map.Entry<String, String> e : r.query.entrySet()) {
            String k = Store.columnName(e.getKey());
            if (k != null && !k.equals("token") && !k.equals("app_offline")) {
                fields.add(k, nullIfBlank(table, k, typed(e.getValue())));
            }
        }
        for (Multipart.Part part : parts) {
            String k = part.name == null ? null : Store.columnName(part.name);
            if (part.fileName == null && k != null && !k.equals("token")) {
                fields.add(k, nullIfBlank(table, k, typed(part.text())));
            }
        }
        JsonElement idMobile = fields.remove("id_mobile");

        if ("save_signature".equals(action)) {
            String idMobileKey = "employee_protection_material_or_uniform_id_mobile";
            if (fields.has(idMobileKey)) {
                JsonArray out = new JsonArray();
                // The app sends the record's server id under this name.
                JsonObject row = isId(fields.get(idMobileKey).getAsString())
                        ? store.find(table, fields.get(idMobileKey).getAsLong()) : null;
                if (row != null) {
                    for (Multipart.Part part : parts) {
                        if (part.fileName != null && "signature_employee_approval".equals(part.name)) {
                            // The employee's signature confirms the receipt: dated now, by the signed-in user.
                            JsonObject signed = new JsonObject();
                            signed.addProperty("signature_employee_approval_at", Store.now());
                            signed.addProperty("signature_employee_approval_logged_user_id", userId);
                            store.update(table, row.get("id").getAsLong(), signed);
                        }
                    }
                    out.add(present(table, attach(r, table, row.get("id").getAsLong(), parts), true));
                }
                return one(out);
            }
            if (fields.has("logged_user_id") && !fields.has("user_id")) {
                fields.add("user_id", fields.get("logged_user_id"));
            }
            JsonObject row = store.insert(table, fields);
            return one(present(table, attach(r, table, row.get("id").getAsLong(), parts), true));
        }
        if (p.size() >= 2 && isId(p.get(p.size() - 1))) {
            long id = Long.parseLong(p.get(p.size() - 1));
            if (store.find(table, id) == null) {
                throw new HttpError(404, table + " " + id + " not found");
            }
            if (fields.size() > 0) {
                store.update(table, id, fields);
            }
            return one(present(table, attach(r, table, id, parts), true));
        }
        if (action != null) {
            throw new HttpError(404, "no such path: " + r.path);
        }
        if (!fields.has("user_id")) {
            fields.addProperty("user_id", userId);
        }
        JsonObject row;
        List<JsonObject> same = fields.has("mobile_uuid") && !fields.get("mobile_uuid").isJsonNull()
                && !fields.get("mobile_uuid").getAsString().isEmpty()
                ? store.findBy(table, "mobile_uuid", fields.get("mobile_uuid").getAsString()) : new ArrayList<>();
        if (!same.isEmpty()) {
            row = store.update(table, same.get(0).get("id").getAsLong(), fields);
        } else {
            if (idMobile != null) {
                fields.add("id_mobile", idMobile);
            }
            row = store.insert(table, created(table, fields, userId));
        }
        row = attach(r, table, row.get("id").getAsLong(), parts);
        JsonObject out = present(table, row, true);
        if (table.equals("documents") && r.segments.contains("mobile")) {
            // The mobile form links the new document to the record it was attached to.
            JsonObject link = new JsonObject();
            link.add("document_id", row.get("id"));
            for (String k : new String[]{"model_id", "record_model_name", "mobile_uuid"}) {
                if (row.has(k)) {
                    link.add(k, row.get(k));
                }
            }
            JsonObject linkRow = store.insert("documents_models", link);
            out = present("documents_models", linkRow, true);
        }
        if (idMobile != null) {
            out.add("id_mobile", idMobile);
        }
        return one(out);
    }

    private static JsonElement typed(String v) {
        if (v.matches("-?(0|[1-9]\\d{0,17})")) {
            return new JsonPrimitive(Long.parseLong(v));
        }
        if (v.equals("true") || v.equals("false")) {
            return new JsonPrimitive(Boolean.parseBoolean(v));
        }
        return new JsonPrimitive(v);
    }

    /**
     * Keeps each file part under /system/table/part/id/ and writes the attachment columns
     * (part, part_file_name, part_content_type, part_file_size, part_updated_at). Documents get
     * the full URL, as the app opens it directly; the others the path, which the app puts after
     * its base URL.
     */
    private JsonObject attach(Request r, String table, long id, List<Multipart.Part> parts) throws IOException {
        JsonObject change = new JsonObject();
        for (Multipart.Part part : parts) {
            if (part.fileName == null || part.name == null || Store.columnName(part.name) == null) {
                continue;
            }
            String column = Store.columnName(part.name);
            String name = Paths.get(part.fileName.replace('\\', '/')).getFileName().toString()
                    .replaceAll("[^A-Za-z0-9._-]", "_");
            if (name.isEmpty() || name.startsWith(".")) {
                name = "file" + name;
            }
            Path dir = files.resolve(table).resolve(column).resolve(String.valueOf(id));
            Files.createDirectories(dir);
            Files.write(dir.resolve(name), part.data);
            String path = "/system/" + table + "/" + column + "/" + id + "/" + name;
            change.addProperty(column, table.equals("documents") ? r.base() + path : path);
            change.addProperty(column + "_file_name", name);
            change.addProperty(column + "_content_type", part.contentType == null ? "application/octet-stream" : part.contentType);
            change.addProperty(column + "_file_size", part.data.length);
            change.addProperty(column + "_updated_at", Store.now());
            if (store.columns(table).containsKey(column + "_thumbnail")) {
                change.addProperty(column + "_thumbnail", path);
            }
        }
        return change.size() == 0 ? store.find(table, id) : store.update(table, id, change);
    }

    private Answer file(Request r) throws IOException {
        if (!r.method.equals("GET") && !r.method.equals("HEAD")) {
            throw new HttpError(405, "method not allowed");
        }
        List<String> s = r.segments;
        if (s.size() != 5 || !Store.isIdent(s.get(1)) || !Store.isIdent(s.get(2)) || !isId(s.get(3))
                || !s.get(4).matches("[A-Za-z0-9._-]+") || s.get(4).startsWith(".")) {
            throw new HttpError(404, "no such file");
        }
        Path f = files.resolve(s.get(1)).resolve(s.get(2)).resolve(s.get(3)).resolve(s.get(4));
        if (!Files.isRegularFile(f)) {
            throw new HttpError(404, "no such file");
        }
        String type = null;
        JsonObject row = store.find(s.get(1), Long.parseLong(s.get(3)));
        if (row != null && row.has(s.get(2) + "_content_type")) {
            type = row.get(s.get(2) + "_content_type").getAsString();
        }
        if (type == null) {
            type = Files.probeContentType(f);
        }
        return new Answer(200, Files.readAllBytes(f), type == null ? "application/octet-stream" : type);
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonPrimitive() ? o.get(key).getAsString() : null;
    }
}
