package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

/**
 * Record store of the replacement REST server (stubs/stubserver, standing in for the company's
 * server, which can't be had). It keeps one H2 table per REST path (areas, maint_orders, ...).
 * The columns are made from the JSON keys of what is loaded or sent: a number gives BIGINT or
 * DOUBLE PRECISION, a boolean BOOLEAN, a string VARCHAR, an object or list VARCHAR holding its
 * JSON text, and a null a column without a type yet. A column widens when a later value does not
 * fit. Every table has id, created_at, updated_at and deleted_at.
 */
final class Store {

    enum Kind { BIGINT, DOUBLE, BOOLEAN, TEXT, JSON, UNTYPED }

    static final Pattern IDENT = Pattern.compile("[a-z_][a-z0-9_]*");
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSXXX");

    private static final AtomicInteger DB_COUNT = new AtomicInteger();

    private final Connection db;
    private final Map<String, Map<String, Kind>> tables = new LinkedHashMap<>();

    Store() {
        try {
            db = DriverManager.getConnection("jdbc:h2:mem:stubserver" + DB_COUNT.incrementAndGet()
                    + ";MODE=PostgreSQL;DATABASE_TO_LOWER=TRUE;DEFAULT_NULL_ORDERING=HIGH"
                    + ";NON_KEYWORDS=KEY,VALUE,YEAR,MONTH,DAY,HOUR,MINUTE,SECOND,USER,TYPE");
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    static String now() {
        return OffsetDateTime.now().format(TIME);
    }

    static boolean isIdent(String name) {
        return name != null && IDENT.matcher(name).matches();
    }

    static String q(String ident) {
        if (!isIdent(ident)) {
            throw new IllegalArgumentException("bad name: " + ident);
        }
        return "\"" + ident + "\"";
    }

    /** A JSON key as a column name: snake case, or null when it can't be one. */
    static String columnName(String key) {
        StringBuilder sb = new StringBuilder();
        for (char c : key.toCharArray()) {
            if (Character.isUpperCase(c)) {
                if (sb.length() > 0) {
                    sb.append('_');
                }
                sb.append(Character.toLowerCase(c));
            } else {
                sb.append(c);
            }
        }
        String name = sb.toString();
        return isIdent(name) ? name : null;
    }

    synchronized void clear() {
        try (Statement st = db.createStatement()) {
            st.execute("DROP ALL OBJECTS");
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        tables.clear();
    }

    synchronized void close() {
        try {
            db.close();
        } catch (SQLException ignored) {
        }
    }

    synchronized boolean hasTable(String table) {
        return tables.containsKey(table);
    }

    synchronized Map<String, Kind> columns(String table) {
        Map<String, Kind> cols = tables.get(table);
        return cols == null ? new HashMap<>() : new LinkedHashMap<>(cols);
    }

    synchronized void ensureTable(String table) {
        if (tables.containsKey(table)) {
            return;
        }
        exec("CREATE TABLE " + q(table) + " (\"id\" BIGINT PRIMARY KEY, \"created_at\" VARCHAR,"
                + " \"updated_at\" VARCHAR, \"deleted_at\" VARCHAR)");
        Map<String, Kind> cols = new LinkedHashMap<>();
        cols.put("id", Kind.BIGINT);
        cols.put("created_at", Kind.TEXT);
        cols.put("updated_at", Kind.TEXT);
        cols.put("deleted_at", Kind.TEXT);
        tables.put(table, cols);
    }

    synchronized void ensureColumn(String table, String column) {
        ensureTable(table);
        if (!tables.get(table).containsKey(column)) {
            exec("ALTER TABLE " + q(table) + " ADD COLUMN " + q(column) + " VARCHAR");
            tables.get(table).put(column, Kind.UNTYPED);
        }
    }

    private static Kind kindOf(JsonElement v) {
        if (v == null || v.isJsonNull()) {
            return Kind.UNTYPED;
        }
        if (v.isJsonObject() || v.isJsonArray()) {
            return Kind.JSON;
        }
        JsonPrimitive p = v.getAsJsonPrimitive();
        if (p.isBoolean()) {
            return Kind.BOOLEAN;
        }
        if (p.isNumber()) {
            String s = p.getAsString();
            if (s.matches("-?\\d{1,18}")) {
                return Kind.BIGINT;
            }
            return Kind.DOUBLE;
        }
        return Kind.TEXT;
    }

    private static String sqlType(Kind k) {
        switch (k) {
            case BIGINT:
                return "BIGINT";
            case DOUBLE:
                return "DOUBLE PRECISION";
            case BOOLEAN:
                return "BOOLEAN";
            default:
                return "VARCHAR";
        }
    }

    /** Makes the column exist and able to hold the value, widening it where needed. */
    private void fit(String table, String column, JsonElement v) {
        ensureTable(table);
        Map<String, Kind> cols = tables.get(table);
        Kind want = kindOf(v);
        Kind have = cols.get(column);
        if (have == null) {
            exec("ALTER TABLE " + q(table) + " ADD COLUMN " + q(column) + " " + sqlType(want));
            cols.put(column, want);
            return;
        }
        if (want == Kind.UNTYPED || want == have || have == Kind.TEXT && want != Kind.JSON
                || have == Kind.JSON) {
            return;
        }
        Kind next;
        if (have == Kind.UNTYPED) {
            next = countNotNull(table, column) == 0 ? want : (want == Kind.JSON ? Kind.JSON : Kind.TEXT);
        } else if (have == Kind.BIGINT && want == Kind.DOUBLE) {
            next = Kind.DOUBLE;
        } else if (have == Kind.DOUBLE && want == Kind.BIGINT) {
            return;
        } else if (want == Kind.JSON) {
            next = Kind.JSON;
        } else if (want == Kind.TEXT && fitsText(have, v.getAsString())) {
            return;
        } else {
            next = Kind.TEXT;
        }
        if (sqlType(next).equals(sqlType(have))) {
            cols.put(column, next);
            return;
        }
        exec("ALTER TABLE " + q(table) + " ALTER COLUMN " + q(column) + " SET DATA TYPE " + sqlType(next));
        cols.put(column, next);
    }

    /** A number or boolean sent as text still fits a number or boolean column. */
    private static boolean fitsText(Kind have, String s) {
        try {
            if (have == Kind.BIGINT) {
                Long.parseLong(s.trim());
                return true;
            }
            if (have == Kind.DOUBLE) {
                Double.parseDouble(s.trim());
                return true;
            }
            if (have == Kind.BOOLEAN) {
                return s.trim().equalsIgnoreCase("true") || s.trim().equalsIgnoreCase("false");
            }
        } catch (NumberFormatException e) {
            return false;
        }
        return false;
    }

    /**
     * Gives a column that has no type yet, or holds text, the kind a comparison needs, when each
     * value it holds is of that kind (is_archived stored as "true" compared with false).
     */
    synchronized boolean retypeEmpty(String table, String column, Kind kind) {
        Map<String, Kind> cols = tables.get(table);
        if (cols == null || cols.get(column) != Kind.UNTYPED && cols.get(column) != Kind.TEXT || kind == Kind.UNTYPED
                || kind == Kind.TEXT || !allFit(table, column, kind)) {
            return false;
        }
        exec("ALTER TABLE " + q(table) + " ALTER COLUMN " + q(column) + " SET DATA TYPE " + sqlType(kind));
        cols.put(column, kind);
        return true;
    }

    private boolean allFit(String table, String column, Kind kind) {
        try (Statement st = db.createStatement();
             ResultSet rs = st.executeQuery("SELECT DISTINCT " + q(column) + " FROM " + q(table) + " WHERE " + q(column) + " IS NOT NULL")) {
            while (rs.next()) {
                if (!fitsText(kind, rs.getString(1))) {
                    return false;
                }
            }
            return true;
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    private long countNotNull(String table, String column) {
        try (Statement st = db.createStatement();
             ResultSet rs = st.executeQuery("SELECT COUNT(*) FROM " + q(table) + " WHERE " + q(column) + " IS NOT NULL")) {
            rs.next();
            return rs.getLong(1);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The value to bind for a JSON value going into a column of the given kind. */
    static Object bindValue(Kind kind, JsonElement v) {
        if (v == null || v.isJsonNull()) {
            return null;
        }
        if (kind == Kind.JSON) {
            return v.toString();
        }
        if (!v.isJsonPrimitive()) {
            return v.toString();
        }
        return textValue(kind, v.getAsString());
    }

    /** The value to bind for a text (a query value) compared with a column of the given kind. */
    static Object textValue(Kind kind, String s) {
        if (s == null) {
            return null;
        }
        try {
            if (kind == Kind.BIGINT) {
                return Long.parseLong(s.trim());
            }
            if (kind == Kind.DOUBLE) {
                return Double.parseDouble(s.trim());
            }
        } catch (NumberFormatException e) {
            return s;
        }
        if (kind == Kind.BOOLEAN) {
            if (s.trim().equalsIgnoreCase("true") || s.trim().equals("1")) {
                return Boolean.TRUE;
            }
            if (s.trim().equalsIgnoreCase("false") || s.trim().equals("0")) {
                return Boolean.FALSE;
            }
        }
        return s;
    }

    synchronized long nextId(String table) {
        ensureTable(table);
        try (Statement st = db.createStatement();
             ResultSet rs = st.executeQuery("SELECT COALESCE(MAX(\"id\"), 0) + 1 FROM " + q(table))) {
            rs.next();
            return rs.getLong(1);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Keys of the record as column names, with their values. */
    private static Map<String, JsonElement> fields(JsonObject rec) {
        Map<String, JsonElement> out = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : rec.entrySet()) {
            String col = columnName(e.getKey());
            if (col != null) {
                out.put(col, e.getValue());
            }
        }
        return out;
    }

    /**
     * Stores a new row. It keeps the given id (loaded data) or takes the next free one, and sets
     * created_at and updated_at when they are not given.
     */
    synchronized JsonObject insert(String table, JsonObject rec) {
        ensureTable(table);
        Map<String, JsonElement> f = fields(rec);
        JsonElement id = f.get("id");
        if (id == null || id.isJsonNull() || !id.isJsonPrimitive() || !kindOf(id).equals(Kind.BIGINT)
                || id.getAsLong() <= 0 || find(table, id.getAsLong()) != null) {
            f.put("id", new JsonPrimitive(nextId(table)));
        }
        String stamp = now();
        if (f.get("created_at") == null || f.get("created_at").isJsonNull()) {
            f.put("created_at", new JsonPrimitive(stamp));
        }
        if (f.get("updated_at") == null || f.get("updated_at").isJsonNull()) {
            f.put("updated_at", new JsonPrimitive(stamp));
        }
        derive(table, f, null);
        StringBuilder cols = new StringBuilder();
        StringBuilder marks = new StringBuilder();
        List<Object> params = new ArrayList<>();
        for (Map.Entry<String, JsonElement> e : f.entrySet()) {
            fit(table, e.getKey(), e.getValue());
            if (cols.length() > 0) {
                cols.append(", ");
                marks.append(", ");
            }
            cols.append(q(e.getKey()));
            marks.append("?");
            params.add(bindValue(tables.get(table).get(e.getKey()), e.getValue()));
        }
        update("INSERT INTO " + q(table) + " (" + cols + ") VALUES (" + marks + ")", params);
        return find(table, f.get("id").getAsLong());
    }

    /** Writes the given fields over row id and stamps updated_at. Returns null when no such row. */
    synchronized JsonObject update(String table, long id, JsonObject changes) {
        if (find(table, id) == null) {
            return null;
        }
        Map<String, JsonElement> f = fields(changes);
        f.remove("id");
        f.put("updated_at", new JsonPrimitive(now()));
        derive(table, f, find(table, id));
        StringBuilder set = new StringBuilder();
        List<Object> params = new ArrayList<>();
        for (Map.Entry<String, JsonElement> e : f.entrySet()) {
            fit(table, e.getKey(), e.getValue());
            if (set.length() > 0) {
                set.append(", ");
            }
            set.append(q(e.getKey())).append(" = ?");
            params.add(bindValue(tables.get(table).get(e.getKey()), e.getValue()));
        }
        params.add(id);
        update("UPDATE " + q(table) + " SET " + set + " WHERE \"id\" = ?", params);
        return find(table, id);
    }

    /**
     * The fields a list groups its rows by, computed from the row's dates as the company's server
     * does: created_at_group and opened_at_group (yyyy-MM-dd of created_at / opened_at),
     * scheduled_to_group (yyyy-MM-dd of scheduled_to) and month_year_scheduled_to (yyyy-MM).
     * A new row that brings its own keeps it. An execution of a simple checklist that has no
     * scheduled_to is scheduled to the day it was made.
     */
    private static void derive(String table, Map<String, JsonElement> f, JsonObject before) {
        if (table.equals("execute_simple_checklists") && date(f, before, "scheduled_to") == null
                && date(f, before, "created_at") != null) {
            f.put("scheduled_to", new JsonPrimitive(date(f, before, "created_at")));
        }
        for (String[] d : new String[][]{{"created_at", "created_at_group", "10"}, {"opened_at", "opened_at_group", "10"},
                {"scheduled_to", "scheduled_to_group", "10"}, {"scheduled_to", "month_year_scheduled_to", "7"}}) {
            String day = date(f, before, d[0]);
            if (before == null && f.get(d[1]) != null && f.get(d[1]).isJsonPrimitive() && !f.get(d[1]).getAsString().isEmpty()) {
                continue;
            }
            if (day != null || f.containsKey(d[0]) && before != null) {
                f.put(d[1], day == null ? com.google.gson.JsonNull.INSTANCE : new JsonPrimitive(day.substring(0, Integer.parseInt(d[2]))));
            }
        }
    }

    /** The yyyy-MM-dd day of a date field, as sent or else as stored; null without one. */
    private static String date(Map<String, JsonElement> f, JsonObject before, String key) {
        JsonElement v = f.containsKey(key) ? f.get(key) : before == null ? null : before.get(key);
        if (v == null || !v.isJsonPrimitive() || !v.getAsString().matches("\\d{4}-\\d{2}-\\d{2}.*")) {
            return null;
        }
        return v.getAsString().substring(0, 10);
    }

    /** Marks row id deleted (deleted_at), as the app's lists and syncs read it. */
    synchronized JsonObject delete(String table, long id) {
        JsonObject row = find(table, id);
        if (row == null) {
            return null;
        }
        String stamp = now();
        update("UPDATE " + q(table) + " SET \"deleted_at\" = ?, \"updated_at\" = ? WHERE \"id\" = ?",
                List.of(stamp, stamp, id));
        return find(table, id);
    }

    synchronized JsonObject find(String table, long id) {
        if (!hasTable(table)) {
            return null;
        }
        List<JsonObject> rows = select(table, "SELECT * FROM " + q(table) + " WHERE \"id\" = ?", List.of(id));
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Rows of the table whose column equals the value (text compared as the column's kind). */
    synchronized List<JsonObject> findBy(String table, String column, String value) {
        if (!hasTable(table) || !tables.get(table).containsKey(column)) {
            return new ArrayList<>();
        }
        Object bound = textValue(tables.get(table).get(column), value);
        return select(table, "SELECT * FROM " + q(table) + " WHERE " + q(column) + " = ? ORDER BY \"id\"",
                List.of(bound));
    }

    synchronized List<JsonObject> all(String table) {
        if (!hasTable(table)) {
            return new ArrayList<>();
        }
        return select(table, "SELECT * FROM " + q(table) + " WHERE \"deleted_at\" IS NULL ORDER BY \"id\"", List.of());
    }

    synchronized int update(String sql, List<Object> params) {
        try (PreparedStatement ps = db.prepareStatement(sql)) {
            bind(ps, params);
            return ps.executeUpdate();
        } catch (SQLException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    /** Runs a query whose columns come from the given table and turns each row into JSON. */
    synchronized List<JsonObject> select(String table, String sql, List<Object> params) {
        try (PreparedStatement ps = db.prepareStatement(sql)) {
            bind(ps, params);
            try (ResultSet rs = ps.executeQuery()) {
                return rows(table, rs);
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    /** Runs a query and returns the plain values of each row. Errors reach the caller. */
    synchronized List<Object[]> values(String sql, List<Object> params) throws SQLException {
        try (PreparedStatement ps = db.prepareStatement(sql)) {
            bind(ps, params);
            try (ResultSet rs = ps.executeQuery()) {
                List<Object[]> out = new ArrayList<>();
                int n = rs.getMetaData().getColumnCount();
                while (rs.next()) {
                    Object[] row = new Object[n];
                    for (int i = 0; i < n; i++) {
                        row[i] = rs.getObject(i + 1);
                    }
                    out.add(row);
                }
                return out;
            }
        }
    }

    private static void bind(PreparedStatement ps, List<Object> params) throws SQLException {
        for (int i = 0; i < params.size(); i++) {
            ps.setObject(i + 1, params.get(i));
        }
    }

    private List<JsonObject> rows(String table, ResultSet rs) throws SQLException {
        Map<String, Kind> cols = tables.getOrDefault(table, new HashMap<>());
        ResultSetMetaData md = rs.getMetaData();
        List<JsonObject> out = new ArrayList<>();
        while (rs.next()) {
            JsonObject o = new JsonObject();
            for (int i = 1; i <= md.getColumnCount(); i++) {
                String name = md.getColumnLabel(i).toLowerCase();
                Object v = rs.getObject(i);
                if (v == null) {
                    continue;
                }
                o.add(name, toJson(cols.get(name), v));
            }
            out.add(o);
        }
        return out;
    }

    private static JsonElement toJson(Kind kind, Object v) {
        if (v instanceof Boolean) {
            return new JsonPrimitive((Boolean) v);
        }
        if (v instanceof Number) {
            return new JsonPrimitive((Number) v);
        }
        String s = v.toString();
        if (kind == Kind.JSON) {
            try {
                return JsonParser.parseString(s);
            } catch (RuntimeException e) {
                return new JsonPrimitive(s);
            }
        }
        return new JsonPrimitive(s);
    }

    private void exec(String sql) {
        try (Statement st = db.createStatement()) {
            st.execute(sql);
        } catch (SQLException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }
}
