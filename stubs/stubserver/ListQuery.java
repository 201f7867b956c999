package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One list request of the replacement REST server (stubs/stubserver): the page, limit, sort and
 * filter parameters that MivirioClient's builders write, turned into an H2 query on the path's
 * table. Filter fragments keep their text; their ? values, and every other value, are bound as
 * parameters. Joins name an association (asset, first_loc, maint_order ...) or a table; the
 * join condition is taken from the foreign keys the tables hold. A table that a fragment names
 * without a join is joined the same way.
 */
final class ListQuery {

    static final class Result {
        final List<JsonObject> rows;
        final int count;

        Result(List<JsonObject> rows, int count) {
            this.rows = rows;
            this.count = count;
        }
    }

    private static final class Join {
        String type;
        String table;
        String alias;
        String association;
        String parent;
        String on;
        String extra;
        List<Object> onParams = new ArrayList<>();
    }

    private static final class Cond {
        final String sql;
        final List<Object> params;

        Cond(String sql, List<Object> params) {
            this.sql = sql;
            this.params = params;
        }
    }

    private static final Pattern COLUMN_NOT_FOUND = Pattern.compile("Column \"([^\"]+)\" not found");
    private static final Pattern TABLE_NOT_FOUND = Pattern.compile("Table \"([^\"]+)\" not found");
    private static final Pattern LITERAL_COMPARISON = Pattern.compile(
            "([a-z_][a-z0-9_]*)\\s*\\.\\s*([a-z_][a-z0-9_]*)\\s*(?:=|<>|!=|<=|>=|<|>)\\s*(true|false|-?\\d+(?:\\.\\d+)?)\\b",
            Pattern.CASE_INSENSITIVE);
    private static final Pattern FIELD = Pattern.compile("([a-z_][a-z0-9_]*)(?:\\.([a-z_][a-z0-9_]*))?");
    private static final Pattern ALWAYS_TRUE = Pattern.compile("\\s*(\\(\\s*)?id\\s*!=\\s*0(\\s*\\))?\\s*|\\s*");

    /** Association names whose table is not their plural. */
    private static final Map<String, String> ASSOCIATIONS = new LinkedHashMap<>();

    static {
        ASSOCIATIONS.put("vehicle", "assets");
        ASSOCIATIONS.put("component", "assets");
        ASSOCIATIONS.put("assembly", "assets");
        ASSOCIATIONS.put("first_loc", "locations");
        ASSOCIATIONS.put("second_loc", "locations");
        ASSOCIATIONS.put("third_loc", "locations");
        ASSOCIATIONS.put("fourth_loc", "locations");
        ASSOCIATIONS.put("location", "locations");
        ASSOCIATIONS.put("operator", "employees");
        ASSOCIATIONS.put("operator_team", "employee_teams");
        ASSOCIATIONS.put("logged_user", "users");
        ASSOCIATIONS.put("requestor", "users");
        ASSOCIATIONS.put("asset_part_child", "asset_parts");
        ASSOCIATIONS.put("maint_req_mobile", "maint_reqs");
        ASSOCIATIONS.put("maint_order_origin", "maint_orders");
        ASSOCIATIONS.put("maint_order_destination", "maint_orders");
    }

    private final Store store;
    private final String base;
    private final List<Join> joins = new ArrayList<>();
    private final List<Cond> conds = new ArrayList<>();
    private final List<String[]> sorts = new ArrayList<>();
    private int page = 1;
    private int limit = 0;

    ListQuery(Store store, String table) {
        this.store = store;
        this.base = table;
    }

    // ------------------------------------------------------------------ names

    static String plural(String s) {
        if (s.endsWith("y") && s.length() > 1 && "aeiou".indexOf(s.charAt(s.length() - 2)) < 0) {
            return s.substring(0, s.length() - 1) + "ies";
        }
        if (s.endsWith("is")) {
            return s.substring(0, s.length() - 2) + "es";
        }
        if (s.endsWith("s") || s.endsWith("x") || s.endsWith("ch") || s.endsWith("sh")) {
            return s + "es";
        }
        return s + "s";
    }

    static String singular(String s) {
        if (s.endsWith("ies")) {
            return s.substring(0, s.length() - 3) + "y";
        }
        if (s.endsWith("sses") || s.endsWith("uses") || s.endsWith("xes") || s.endsWith("ches") || s.endsWith("shes")) {
            return s.substring(0, s.length() - 2);
        }
        if (s.endsWith("ses") && !s.endsWith("ases")) {
            return s.substring(0, s.length() - 2);
        }
        if (s.endsWith("s") && !s.endsWith("ss")) {
            return s.substring(0, s.length() - 1);
        }
        return s;
    }

    /** The table an association or table name stands for. */
    String tableFor(String name) {
        if (store.hasTable(name)) {
            return name;
        }
        String p = plural(name);
        if (store.hasTable(p)) {
            return p;
        }
        if (ASSOCIATIONS.containsKey(name)) {
            return ASSOCIATIONS.get(name);
        }
        return name.endsWith("s") ? name : p;
    }

    // ------------------------------------------------------------------ parameters

    void page(String page, String limit) {
        try {
            this.page = Math.max(1, Integer.parseInt(page.trim()));
        } catch (RuntimeException ignored) {
            this.page = 1;
        }
        try {
            this.limit = Math.max(0, Integer.parseInt(limit.trim()));
        } catch (RuntimeException ignored) {
            this.limit = 0;
        }
    }

    void withoutDeleted() {
        conds.add(new Cond(Store.q(base) + ".\"deleted_at\" IS NULL", new ArrayList<>()));
    }

    /** A plain parameter naming a column of the table is an equality filter. */
    void equal(String column, String value) {
        String[] f = field(column);
        if (f == null) {
            return;
        }
        conds.add(new Cond(ref(f) + " = ?", listOf(bindFor(f, value))));
    }

    /**
     * Orders whose traceable (maint_order_traceables, by maint_order_traceable_id or
     * maint_order_id) is in the state a Tracksis tab sends as filter_code: WAITING (not yet
     * answered), ACCEPTED (accepted, not on the way), ON_THE_WAY (not arrived), HAS_ARRIVED;
     * Home's only_accepted_and_pending: not declined.
     */
    void traceableState(String code) {
        String state;
        switch (code) {
            case "WAITING":
                state = "x.\"has_accepted\" IS NULL";
                break;
            case "ACCEPTED":
                state = "x.\"has_accepted\" = TRUE AND x.\"is_on_the_way\" IS NOT TRUE AND x.\"has_arrived\" IS NOT TRUE";
                break;
            case "ON_THE_WAY":
                state = "x.\"is_on_the_way\" = TRUE AND x.\"has_arrived\" IS NOT TRUE";
                break;
            case "HAS_ARRIVED":
                state = "x.\"has_arrived\" = TRUE";
                break;
            case "ACCEPTED_AND_PENDING":
                state = "x.\"has_accepted\" IS NOT FALSE";
                break;
            default:
                throw new BadRequest("unknown filter_code: " + code);
        }
        store.ensureColumn(base, "maint_order_traceable_id");
        store.ensureColumn("maint_order_traceables", "maint_order_id");
        for (String flag : new String[]{"has_accepted", "is_on_the_way", "has_arrived"}) {
            store.ensureColumn("maint_order_traceables", flag);
            store.retypeEmpty("maint_order_traceables", flag, Store.Kind.BOOLEAN);
        }
        conds.add(new Cond("EXISTS (SELECT 1 FROM \"maint_order_traceables\" x WHERE (x.\"id\" = " + Store.q(base)
                + ".\"maint_order_traceable_id\" OR x.\"maint_order_id\" = " + Store.q(base) + ".\"id\")"
                + " AND x.\"deleted_at\" IS NULL AND " + state + ")", new ArrayList<>()));
    }

    /** The sort parameter: a list of {field, direction} (or "field direction" texts). */
    void sort(String json) {
        if (json == null || json.trim().isEmpty()) {
            return;
        }
        JsonElement e;
        try {
            e = JsonParser.parseString(json);
        } catch (RuntimeException ex) {
            e = new com.google.gson.JsonPrimitive(json);
        }
        addSort(e);
    }

    private void addSort(JsonElement e) {
        if (e == null || e.isJsonNull()) {
            return;
        }
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                addSort(x);
            }
            return;
        }
        String field = null;
        String dir = "ASC";
        if (e.isJsonPrimitive()) {
            String[] parts = e.getAsString().trim().split("\\s+");
            field = parts[0];
            if (parts.length > 1) {
                dir = parts[1];
            }
        } else if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            field = text(o, "field", "column", "property", "sort", "name", "key");
            String d = text(o, "direction", "order", "dir", "type", "value");
            if (d != null) {
                dir = d;
            }
            if (field == null && o.size() == 1) {
                Map.Entry<String, JsonElement> only = o.entrySet().iterator().next();
                field = only.getKey();
                dir = only.getValue().getAsString();
            }
        }
        String[] f = field == null ? null : field(field.trim().toLowerCase(Locale.ROOT));
        if (f == null) {
            // A value that names no column (Home sends its filter here) sorts nothing.
            return;
        }
        dir = dir.trim().toUpperCase(Locale.ROOT);
        if (!dir.equals("ASC") && !dir.equals("DESC")) {
            throw new BadRequest("bad sort direction: " + dir);
        }
        sorts.add(new String[]{ref(f), dir});
    }

    /** The filter parameter: a JSON list of the filters MivirioClient's builders write. */
    void filter(String json) {
        if (json == null || json.trim().isEmpty()) {
            return;
        }
        JsonElement e;
        try {
            e = JsonParser.parseString(json);
        } catch (RuntimeException ex) {
            throw new BadRequest("filter is not JSON: " + json);
        }
        List<Runnable> afterJoins = new ArrayList<>();
        addFilter(e, afterJoins);
        for (Runnable r : afterJoins) {
            r.run();
        }
    }

    /**
     * Reads one filter element. The keys are those MivirioClient's filter builders write; see Filters in
     * the server's notes (README of stubs/stubserver).
     */
    private void addFilter(JsonElement e, List<Runnable> afterJoins) {
        if (e == null || e.isJsonNull()) {
            return;
        }
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                addFilter(x, afterJoins);
            }
            return;
        }
        if (e.isJsonPrimitive()) {
            // A filter list sent as a JSON string inside the list.
            String s = e.getAsString().trim();
            if (s.startsWith("[") || s.startsWith("{")) {
                addFilter(JsonParser.parseString(s), afterJoins);
                return;
            }
            throw new BadRequest("bad filter: " + s);
        }
        apply(Filters.read(e.getAsJsonObject()), afterJoins);
    }

    private void apply(Filters.Filter f, List<Runnable> afterJoins) {
        if (f.join != null && !f.join.isEmpty() || f.target != null && !f.target.isEmpty()) {
            addJoin(f);
        }
        switch (f.kind) {
            case FIELD:
                afterJoins.add(() -> fieldFilter(f.column, f.operator, f.value));
                break;
            case LIKE:
                afterJoins.add(() -> likeFilter(f.column, f.value));
                break;
            case WHERE:
                afterJoins.add(() -> whereFilter(f.where, f.values));
                break;
            case NAMED:
                afterJoins.add(() -> namedFilter(f.where, f.values, f.table));
                break;
            case JOIN_ONLY:
            default:
                break;
        }
    }

    private void addJoin(Filters.Filter f) {
        Join j = new Join();
        String type = f.join == null ? "" : f.join.trim().toUpperCase(Locale.ROOT);
        j.type = type.equals("INNER") ? "INNER" : "LEFT";
        String target = f.target == null || f.target.isEmpty() ? f.table : f.target;
        if (target == null || !Store.isIdent(target)) {
            throw new BadRequest("bad join: " + target);
        }
        j.association = singular(target);
        j.table = tableFor(target);
        j.alias = f.alias != null && Store.isIdent(f.alias) ? f.alias : j.table;
        if (f.through != null && Store.isIdent(f.through)) {
            String throughTable = tableFor(f.through);
            String throughAlias = aliasOf(throughTable);
            if (throughAlias == null && !throughTable.equals(base)) {
                Join t = autoJoin(throughTable, throughTable, "LEFT", base);
                throughAlias = t.alias;
            }
            j.parent = throughAlias == null ? base : throughAlias;
        } else {
            j.parent = base;
        }
        if (f.on != null && !f.on.trim().isEmpty()) {
            j.on = checkFragment(f.on);
        }
        if (f.extraOn != null && !f.extraOn.trim().isEmpty()) {
            j.extra = checkFragment(f.extraOn);
        }
        if (j.alias.equals(base) || findJoin(j.alias) != null) {
            return;
        }
        store.ensureTable(j.table);
        joins.add(j);
    }

    private Join findJoin(String alias) {
        for (Join j : joins) {
            if (j.alias.equals(alias)) {
                return j;
            }
        }
        return null;
    }

    /** Table behind an alias of this query, or null. */
    private String aliasOf(String alias) {
        if (alias.equals(base)) {
            return base;
        }
        Join j = findJoin(alias);
        return j == null ? null : j.table;
    }

    private Join autoJoin(String table, String alias, String type, String parent) {
        Join j = new Join();
        j.type = type;
        j.table = table;
        j.alias = alias;
        j.association = singular(table);
        j.parent = parent;
        store.ensureTable(table);
        joins.add(j);
        return j;
    }

    private String tableOfAlias(String alias) {
        String t = aliasOf(alias);
        return t == null ? alias : t;
    }

    private String onCondition(Join j) {
        String on = j.on != null ? j.on : keyCondition(j);
        return j.extra == null ? on : "(" + on + ") AND (" + j.extra + ")";
    }

    private String keyCondition(Join j) {
        String parentTable = tableOfAlias(j.parent);
        Map<String, Store.Kind> parentCols = store.columns(parentTable);
        Map<String, Store.Kind> cols = store.columns(j.table);
        String fk = j.association + "_id";
        if (parentCols.containsKey(fk)) {
            return Store.q(j.alias) + ".\"id\" = " + Store.q(j.parent) + "." + Store.q(fk);
        }
        String back = singular(parentTable) + "_id";
        if (cols.containsKey(back)) {
            return Store.q(j.alias) + "." + Store.q(back) + " = " + Store.q(j.parent) + ".\"id\"";
        }
        return "1 = 1";
    }

    // ------------------------------------------------------------------ filters

    private void fieldFilter(String column, String operator, String value) {
        String[] f = field(column);
        if (f == null) {
            throw new BadRequest("bad filter column: " + column);
        }
        String op = operator == null ? "" : operator.trim().toUpperCase(Locale.ROOT).replaceAll("\\s+", " ");
        String ref = ref(f);
        switch (op) {
            case "ISNULL":
            case "IS NULL":
            case "NULL":
                conds.add(new Cond(ref + " IS NULL", new ArrayList<>()));
                return;
            case "NOTNULL":
            case "NOT NULL":
            case "IS NOT NULL":
                conds.add(new Cond(ref + " IS NOT NULL", new ArrayList<>()));
                return;
            case "":
            case "=":
            case "==":
                conds.add(new Cond(ref + " = ?", listOf(bindFor(f, value))));
                return;
            case "!=":
            case "<>":
                conds.add(new Cond("(" + ref + " <> ? OR " + ref + " IS NULL)", listOf(bindFor(f, value))));
                return;
            case ">":
            case ">=":
            case "<":
            case "<=":
                conds.add(new Cond(ref + " " + op + " ?", listOf(bindFor(f, value))));
                return;
            case "LIKE":
            case "ILIKE":
                likeFilter(column, value);
                return;
            case "IN":
            case "NOT IN": {
                List<Object> params = new ArrayList<>();
                StringBuilder marks = new StringBuilder();
                for (String v : value == null || value.isEmpty() ? new String[0] : value.split(",")) {
                    if (marks.length() > 0) {
                        marks.append(", ");
                    }
                    marks.append("?");
                    params.add(bindFor(f, v.trim()));
                }
                if (params.isEmpty()) {
                    conds.add(new Cond(op.equals("IN") ? "1 = 0" : "1 = 1", params));
                } else {
                    conds.add(new Cond(ref + " " + op + " (" + marks + ")", params));
                }
                return;
            }
            default:
                throw new BadRequest("bad filter operator: " + operator);
        }
    }

    private void likeFilter(String column, String value) {
        String[] f = field(column);
        if (f == null) {
            throw new BadRequest("bad filter column: " + column);
        }
        String v = value == null ? "" : value;
        conds.add(new Cond("CAST(" + ref(f) + " AS VARCHAR) ILIKE ?", listOf(v.contains("%") ? v : "%" + v + "%")));
    }

    /** A where fragment as written by the app, its ? values bound in order. */
    private void whereFilter(String where, List<String> values) {
        if (where == null || ALWAYS_TRUE.matcher(where).matches()) {
            return;
        }
        String sql = checkFragment(where);
        List<Boolean> likes = placeholders(sql);
        List<Object> params = new ArrayList<>();
        if (likes.isEmpty() && values != null && values.size() == 1 && FIELD.matcher(sql.trim()).matches()) {
            // A bare column with one value: the column equals the value.
            String[] f = field(sql.trim());
            conds.add(new Cond(ref(f) + " = ?", listOf(bindFor(f, values.get(0)))));
            return;
        }
        for (int i = 0; i < likes.size(); i++) {
            String v = values == null || values.isEmpty() ? "" : values.get(Math.min(i, values.size() - 1));
            if (likes.get(i) && v != null && !v.contains("%")) {
                v = "%" + v + "%";
            }
            params.add(v);
        }
        conds.add(new Cond("(" + sql + ")", params));
    }

    /**
     * Filters that the server knows by name (the builders' "SF" kind): the value is the id the
     * name speaks of.
     */
    private void namedFilter(String name, List<String> values, String table) {
        String value = values == null || values.isEmpty() ? null : values.get(0);
        String t = table == null || table.isEmpty() || !Store.isIdent(table) ? base : table;
        String tAlias = aliasOf(t) != null ? t : base;
        t = tableOfAlias(tAlias);
        Matcher areas = Pattern.compile("AREAS_([A-Z_]+)_AREAS_FILTER").matcher(name);
        if (areas.matches()) {
            // Rows linked to no area, or linked to the given area, through areas_<table>.
            String link = "areas_" + t;
            String key = singular(t) + "_id";
            store.ensureColumn(link, key);
            store.ensureColumn(link, "area_id");
            String l = Store.q(link);
            conds.add(new Cond("(NOT EXISTS (SELECT 1 FROM " + l + " x WHERE x." + Store.q(key) + " = "
                    + Store.q(tAlias) + ".\"id\" AND x.\"deleted_at\" IS NULL) OR EXISTS (SELECT 1 FROM " + l
                    + " x WHERE x." + Store.q(key) + " = " + Store.q(tAlias) + ".\"id\" AND x.\"deleted_at\" IS NULL"
                    + " AND x.\"area_id\" = ?))", listOf(Store.textValue(Store.Kind.BIGINT, value))));
            return;
        }
        switch (name) {
            case "MAINT_ORDER_APPROVERS_FILTER": {
                // Orders that the given user is an approver of.
                store.ensureColumn("maint_order_approvers", "maint_order_id");
                store.ensureColumn("maint_order_approvers", "user_id");
                conds.add(new Cond("EXISTS (SELECT 1 FROM \"maint_order_approvers\" x WHERE x.\"maint_order_id\" = "
                        + Store.q(base) + ".\"id\" AND x.\"user_id\" = ? AND x.\"deleted_at\" IS NULL)",
                        listOf(Store.textValue(Store.Kind.BIGINT, value))));
                return;
            }
            case "MAINT_ORDER_CAUSE_OF_NON_ADHERENCES_FILTER": {
                // Orders for which the given user has given no cause of non-adherence yet.
                store.ensureColumn("maint_order_cause_of_non_adherences", "maint_order_id");
                store.ensureColumn("maint_order_cause_of_non_adherences", "user_id");
                conds.add(new Cond("NOT EXISTS (SELECT 1 FROM \"maint_order_cause_of_non_adherences\" x WHERE x.\"maint_order_id\" = "
                        + Store.q(base) + ".\"id\" AND x.\"user_id\" = ? AND x.\"deleted_at\" IS NULL)",
                        listOf(Store.textValue(Store.Kind.BIGINT, value))));
                return;
            }
            default:
                throw new BadRequest("unknown named filter: " + name);
        }
    }

    /** For each ? outside quotes: whether it follows LIKE or ILIKE. */
    private static List<Boolean> placeholders(String sql) {
        List<Boolean> out = new ArrayList<>();
        boolean quoted = false;
        for (int i = 0; i < sql.length(); i++) {
            char c = sql.charAt(i);
            if (c == '\'') {
                quoted = !quoted;
            } else if (c == '?' && !quoted) {
                String before = sql.substring(0, i).trim().toUpperCase(Locale.ROOT);
                out.add(before.endsWith("LIKE"));
            }
        }
        return out;
    }

    /** Fragments are SQL conditions only: one statement, no comments. */
    private static String checkFragment(String sql) {
        if (sql.contains(";") || sql.contains("--") || sql.contains("/*")) {
            throw new BadRequest("bad filter fragment: " + sql);
        }
        return sql;
    }

    private String[] field(String s) {
        if (s == null) {
            return null;
        }
        Matcher m = FIELD.matcher(s.trim());
        if (!m.matches()) {
            return null;
        }
        return m.group(2) == null ? new String[]{base, m.group(1)} : new String[]{m.group(1), m.group(2)};
    }

    private static String ref(String[] f) {
        return Store.q(f[0]) + "." + Store.q(f[1]);
    }

    private Object bindFor(String[] f, String value) {
        Store.Kind k = store.columns(tableOfAlias(f[0])).get(f[1]);
        return Store.textValue(k == null ? Store.Kind.TEXT : k, value);
    }

    private static List<Object> listOf(Object o) {
        List<Object> l = new ArrayList<>();
        l.add(o);
        return l;
    }

    private static String text(JsonObject o, String... keys) {
        for (String k : keys) {
            if (o.has(k) && o.get(k).isJsonPrimitive()) {
                return o.get(k).getAsString();
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ running

    private String from(List<Object> params) {
        StringBuilder sb = new StringBuilder(" FROM ").append(Store.q(base));
        for (Join j : joins) {
            sb.append(' ').append(j.type).append(" JOIN ").append(Store.q(j.table)).append(' ')
                    .append(Store.q(j.alias)).append(" ON ").append(onCondition(j));
            params.addAll(j.onParams);
        }
        StringBuilder where = new StringBuilder();
        for (Cond c : conds) {
            where.append(where.length() == 0 ? " WHERE " : " AND ").append(c.sql);
            params.addAll(c.params);
        }
        return sb.append(where).toString();
    }

    Result run() {
        store.ensureTable(base);
        for (int attempt = 0; ; attempt++) {
            try {
                return runOnce();
            } catch (SQLException e) {
                if (attempt > 40 || !repair(e.getMessage())) {
                    throw new BadRequest("filter could not be run: " + e.getMessage());
                }
            }
        }
    }

    private Result runOnce() throws SQLException {
        List<Object> countParams = new ArrayList<>();
        String from = from(countParams);
        int count = ((Number) store.values("SELECT COUNT(DISTINCT " + Store.q(base) + ".\"id\")" + from,
                countParams).get(0)[0]).intValue();

        List<Object> params = new ArrayList<>();
        StringBuilder sql = new StringBuilder("SELECT ").append(Store.q(base)).append(".\"id\"");
        StringBuilder order = new StringBuilder();
        for (int i = 0; i < sorts.size(); i++) {
            String[] s = sorts.get(i);
            sql.append(", ").append(s[1].equals("DESC") ? "MAX(" : "MIN(").append(s[0]).append(") AS s").append(i);
            order.append(order.length() == 0 ? " ORDER BY " : ", ").append("s").append(i).append(' ').append(s[1]);
        }
        order.append(order.length() == 0 ? " ORDER BY " : ", ").append(Store.q(base)).append(".\"id\" ASC");
        sql.append(from(params)).append(" GROUP BY ").append(Store.q(base)).append(".\"id\"").append(order);
        if (limit > 0) {
            sql.append(" LIMIT ? OFFSET ?");
            params.add(limit);
            params.add((long) (page - 1) * limit);
        }
        List<Object[]> ids = store.values(sql.toString(), params);
        List<JsonObject> rows = new ArrayList<>();
        for (Object[] id : ids) {
            JsonObject row = store.find(base, ((Number) id[0]).longValue());
            if (row != null) {
                rows.add(row);
            }
        }
        return new Result(rows, count);
    }

    /**
     * Mends a query that names a column or table the store does not hold yet: the column is
     * added (no row has a value in it), the table created, or a table named in a fragment
     * joined. Returns false when the error is of another kind.
     */
    private boolean repair(String message) {
        Matcher m = COLUMN_NOT_FOUND.matcher(message);
        if (m.find()) {
            String name = m.group(1).toLowerCase(Locale.ROOT);
            String[] parts = name.split("\\.");
            String qualifier = parts.length > 1 ? parts[parts.length - 2] : base;
            String column = parts[parts.length - 1];
            if (!Store.isIdent(qualifier) || !Store.isIdent(column)) {
                return false;
            }
            String table = aliasOf(qualifier);
            if (table == null) {
                String t = tableFor(qualifier);
                autoJoin(t, qualifier, "LEFT", base);
                return true;
            }
            if (store.columns(table).containsKey(column)) {
                // Added meanwhile by another request (or needing a type): run again.
                retypeFromLiterals();
                return true;
            }
            store.ensureColumn(table, column);
            retypeFromLiterals();
            return true;
        }
        if (message.contains("are not comparable")) {
            return retypeFromLiterals();
        }
        m = TABLE_NOT_FOUND.matcher(message);
        if (m.find()) {
            String name = m.group(1).toLowerCase(Locale.ROOT);
            if (!Store.isIdent(name)) {
                return false;
            }
            // Made here, or meanwhile by another request: run again.
            store.ensureTable(name);
            return true;
        }
        return false;
    }

    /**
     * A column made for a query (no row has a value in it) takes the type of the literal it is
     * compared with in a fragment, e.g. boolean for "x.is_traceable = false".
     */
    private boolean retypeFromLiterals() {
        boolean changed = false;
        List<String> texts = new ArrayList<>();
        for (Cond c : conds) {
            texts.add(c.sql);
        }
        for (Join j : joins) {
            if (j.on != null) {
                texts.add(j.on);
            }
            if (j.extra != null) {
                texts.add(j.extra);
            }
        }
        for (String sql : texts) {
            Matcher m = LITERAL_COMPARISON.matcher(sql);
            while (m.find()) {
                String table = aliasOf(m.group(1).toLowerCase(Locale.ROOT));
                if (table == null) {
                    continue;
                }
                String lit = m.group(3).toLowerCase(Locale.ROOT);
                Store.Kind kind = lit.equals("true") || lit.equals("false") ? Store.Kind.BOOLEAN
                        : lit.contains(".") ? Store.Kind.DOUBLE : Store.Kind.BIGINT;
                changed |= store.retypeEmpty(table, m.group(2).toLowerCase(Locale.ROOT), kind);
            }
        }
        return changed;
    }
}
