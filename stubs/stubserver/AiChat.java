package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * PLAIN STAND-IN for the AI chat service (sessions-list, session-read, model-5, model-6), whose
 * answering model is an outside service that is not rebuilt here. It keeps the chat sessions
 * and their messages, so listing and reading work, but the answer to a message is only a plain
 * notice that no model is available; nothing is generated from the question. What the service
 * does besides the model's words is done: on the open-request model (model-5), once the session
 * has its asset and the user has written after the opening prompt, that message opens a
 * maintenance request for the asset in the server's store, and the answer carries its id (id_ss).
 */
final class AiChat {

    static final Set<String> PATHS = new HashSet<>(Arrays.asList("sessions-list", "session-read", "model-5", "model-6"));

    static final String NO_MODEL = "The assistant's model is not available on this server.";

    private static final class ChatSession {
        int id;
        String application;
        String userId;
        String userName;
        String day;
        String title;
        Integer assetId;
        String reqNumber;
        final List<JsonObject> interactions = new ArrayList<>();
    }

    private final List<ChatSession> sessions = new ArrayList<>();
    private final Store store;

    AiChat(Store store) {
        this.store = store;
    }

    synchronized JsonObject handle(String path, String method, Map<String, String> query, JsonElement body, Long userId) {
        switch (path) {
            case "model-5":
            case "model-6":
                return answer(path, body.isJsonObject() ? body.getAsJsonObject() : new JsonObject(), userId);
            case "sessions-list":
                return listing(query);
            default:
                return reading(query);
        }
    }

    private static String text(JsonObject o, String... keys) {
        for (String k : keys) {
            if (o.has(k) && o.get(k).isJsonPrimitive()) {
                return o.get(k).getAsString();
            }
        }
        return null;
    }

    private JsonObject answer(String model, JsonObject message, Long userId) {
        String sessionId = text(message, "session_id", "sessionId");
        ChatSession s = null;
        for (ChatSession x : sessions) {
            if (String.valueOf(x.id).equals(sessionId)) {
                s = x;
            }
        }
        String question = text(message, "text");
        boolean opening = s == null;
        if (s == null) {
            s = new ChatSession();
            s.id = sessions.size() + 1;
            s.application = text(message, "mivirio4_application", "mivirio4Application");
            s.userId = userId == null ? null : String.valueOf(userId);
            s.userName = text(message, "user_name", "userName");
            s.day = LocalDate.now().toString();
            s.title = question;
            String asset = text(message, "asset_id", "assetId");
            s.assetId = asset == null || !asset.matches("\\d+") ? null : Integer.valueOf(asset);
            sessions.add(s);
        }
        JsonObject asked = new JsonObject();
        asked.addProperty("id", String.valueOf(s.interactions.size() + 1));
        asked.addProperty("text", question);
        asked.addProperty("user_name", s.userName);
        asked.addProperty("model", model);
        s.interactions.add(asked);

        JsonObject reply = new JsonObject();
        reply.addProperty("id", String.valueOf(s.interactions.size() + 1));
        reply.addProperty("text", NO_MODEL);
        reply.addProperty("completion", NO_MODEL);
        reply.addProperty("session_id", String.valueOf(s.id));
        if (model.equals("model-5") && !opening && s.assetId != null && s.reqNumber == null
                && question != null && !question.trim().isEmpty()) {
            reply.addProperty("id_ss", String.valueOf(openRequest(s, question.trim(), userId)));
        }
        s.interactions.add(reply);
        return reply;
    }

    /** Stores the maintenance request the chat asked for: the asset's place, the user's words. */
    private long openRequest(ChatSession s, String description, Long userId) {
        JsonObject req = new JsonObject();
        req.addProperty("solicitation", description);
        req.addProperty("asset_id", s.assetId);
        JsonObject asset = store.find("assets", s.assetId);
        for (String key : new String[]{"company_id", "area_id", "first_loc_id", "second_loc_id", "third_loc_id", "fourth_loc_id"}) {
            if (asset != null && asset.has(key)) {
                req.add(key, asset.get(key));
            }
        }
        // The status a new request gets (the app's MaintReqStatus.NEW).
        req.addProperty("maint_req_status_id", 2);
        JsonObject user = userId == null ? null : store.find("users", userId);
        if (user != null) {
            req.addProperty("logged_user_id", userId);
            req.add("requestor", user.get("full_name"));
        }
        long id = store.insert("maint_reqs", req).get("id").getAsLong();
        s.reqNumber = String.format("SS-%04d", id);
        JsonObject number = new JsonObject();
        number.addProperty("req_number", s.reqNumber);
        store.update("maint_reqs", id, number);
        return id;
    }

    private JsonObject listing(Map<String, String> query) {
        String application = query.get("mivirio4_application");
        String user = query.get("mivirio4_user_id");
        int perPage = parse(query.get("answers_per_page"), 20);
        int page = Math.max(1, parse(query.get("page"), 1));
        List<ChatSession> mine = new ArrayList<>();
        int withRequest = 0;
        for (ChatSession s : sessions) {
            if ((application == null || application.equals(s.application)) && (user == null || user.equals(s.userId))) {
                mine.add(0, s);
                withRequest += s.reqNumber == null ? 0 : 1;
            }
        }
        int pages = Math.max(1, (mine.size() + perPage - 1) / perPage);
        // A page past the last answers the last one.
        page = Math.min(page, pages);
        Map<String, JsonArray> byDay = new LinkedHashMap<>();
        for (int i = (page - 1) * perPage; i < Math.min(mine.size(), page * perPage); i++) {
            ChatSession s = mine.get(i);
            JsonObject o = new JsonObject();
            o.addProperty("id", s.id);
            o.addProperty("session_id", s.id);
            o.addProperty("session_name", s.title);
            o.addProperty("created_at", s.day);
            if (s.assetId != null) {
                o.addProperty("asset_id", s.assetId);
            }
            byDay.computeIfAbsent(s.day, k -> new JsonArray()).add(o);
        }
        JsonObject grouped = new JsonObject();
        for (Map.Entry<String, JsonArray> e : byDay.entrySet()) {
            grouped.add(e.getKey(), e.getValue());
        }
        JsonObject out = new JsonObject();
        out.add("sessions", grouped);
        out.addProperty("total_sessions", mine.size());
        out.addProperty("total_sessions_ss", withRequest);
        out.addProperty("total_pages", pages);
        out.addProperty("current_page", page);
        return out;
    }

    private JsonObject reading(Map<String, String> query) {
        String id = query.get("session_id");
        JsonObject out = new JsonObject();
        for (ChatSession s : sessions) {
            if (String.valueOf(s.id).equals(id)) {
                out.addProperty("session_id", s.id);
                if (s.reqNumber != null) {
                    out.addProperty("req_number", s.reqNumber);
                }
                JsonArray list = new JsonArray();
                for (JsonObject m : s.interactions) {
                    list.add(m);
                }
                out.add("interactions", list);
                return out;
            }
        }
        out.addProperty("error", "session not found");
        return out;
    }

    private static int parse(String s, int dflt) {
        try {
            return s == null ? dflt : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }
}
