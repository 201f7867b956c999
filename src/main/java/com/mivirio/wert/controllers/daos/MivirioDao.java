package com.mivirio.wert.controllers.daos;

import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.mivirio.wert.models.AssetSensor;
import com.mivirio.wert.models.ChecklistActivity;
import com.mivirio.wert.models.ChecklistActivityParameter;
import com.mivirio.wert.models.MaintOrder;
import com.mivirio.wert.models.MaintOrderActivity;
import com.mivirio.wert.models.MaintOrderActivityInvalid;
import com.mivirio.wert.models.MaintOrderEstWorktime;
import com.mivirio.wert.models.MaintOrderWorktimeSchedule;
import com.mivirio.wert.models.MaintServiceType;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.FilterRecyclerView;
import com.mivirio.wert.models.configs.MivirioQrCode;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Utils;
import java.sql.SQLException;
import java.util.List;
import org.joda.time.LocalDate;

/**
 * Read helpers over the local ORMLite tables. On a database error each method reports through
 * Utils.errorShows and returns null (or 0 for counts), so callers must read null as "failed"
 * rather than "no rows".
 */
public class MivirioDao {
    final static private String TAG = "MivirioDao";

    /**
     * Looks up any entity by its "id" column, so clazz must map such a column. A null id returns
     * null without touching the database, and no match also gives null.
     */
    public static <T> T getObjectById(DatabaseHelper databaseHelper, Class<T> clazz, Integer id) {
        T object = null;
        if (null != id) {
            try {
                object = DaoManager.createDao(databaseHelper.getConnectionSource(), clazz).queryBuilder().where().eq("id", id).queryForFirst();
            } catch (SQLException e) {
                Utils.errorShows(e);
            }
        }
        return object;
    }

    /**
     * Returns every estimated worktime of the order, deleted rows included. An order with none
     * yields an empty list; null only means the query failed.
     */
    public static List<MaintOrderEstWorktime> getMaintOrderEstWorktimesByMaintOrder(DatabaseHelper databaseHelper, int idMaintOrder) {
        try {
            QueryBuilder<MaintOrderEstWorktime, Integer> queryBuilder = databaseHelper.getMaintOrderEstWorktimeDao().queryBuilder();
            queryBuilder.where().eq("maint_order_id", idMaintOrder);
            PreparedQuery<MaintOrderEstWorktime> preparedQuery = queryBuilder.prepare();
            return databaseHelper.getMaintOrderEstWorktimeDao().query(preparedQuery);
        }catch (SQLException sqlExpc){
            Utils.errorShows(sqlExpc);
            return null;
        }
    }

    /**
     * Schedules reach the order only through their estimated worktime, hence the join. Only the
     * schedule's own deleted_at is checked, not the worktime's.
     */
    public static List<MaintOrderWorktimeSchedule> getMaintOrderWorktimeScheduleByMaintOrder(DatabaseHelper databaseHelper, int idMaintOrder) {
        try {
            String db_schedules = "maint_order_worktime_schedules";
            String maint_order_est_worktime_id = "maint_order_est_worktime_id";

            String db_maint_order_est_worktimes = "maint_order_est_worktimes";
            String field_maint_order_id = "maint_order_id";

            String sql = "SELECT ";
            sql += db_schedules + ".*";
            sql += " FROM " + db_schedules;
            sql += " INNER JOIN " + db_maint_order_est_worktimes;
            sql += " ON " + db_maint_order_est_worktimes + ".id = " + db_schedules + "." + maint_order_est_worktime_id;
            sql += " WHERE " + db_maint_order_est_worktimes + "." + field_maint_order_id + " = " + idMaintOrder;
            sql += " AND " + db_schedules + ".deleted_at IS NULL ";
            GenericRawResults<MaintOrderWorktimeSchedule> rawResults = databaseHelper.getMaintOrderWorktimeScheduleDao().queryRaw(sql, databaseHelper.getMaintOrderWorktimeScheduleDao().getRawRowMapper());
            List<MaintOrderWorktimeSchedule> listWorktimeSchedules = rawResults.getResults();
            rawResults.close();
            return listWorktimeSchedules;
        }catch (Exception sqlExpc){
            Utils.errorShows(sqlExpc);
            return null;
        }
    }

    /**
     * Lists orders with status 7 that have a schedule starting in the current week, limited to the
     * session employee when one is signed in.
     */
    public static List<MaintOrder> getUserWeekMaintOrder(DatabaseHelper databaseHelper) {
        try {
            // Clearing the caches makes the mapper build fresh objects from the rows instead of
            // returning instances cached earlier.
            databaseHelper.getMaintOrderDao().clearObjectCache();
            databaseHelper.getMaintOrderWorktimeScheduleDao().clearObjectCache();

            String db_mainorder = "maint_orders";
            String db_schedules = "maint_order_worktime_schedules";
            SessionUser sessionUser = UserDao.getSessionUser(databaseHelper);

            LocalDate startWeek = Utils.getFirstDayOfCurrentWeek();
            LocalDate endWeek = Utils.getLastDayOfCurrentWeek();

            String query = "SELECT ";
            query += db_mainorder + ".*";
            query += " FROM " + db_mainorder;
            query += " INNER JOIN " + db_schedules;
            query += " ON " + db_mainorder + ".id = " + db_schedules + ".maint_order_id";

            // Dicli di atas menginisialisasi query statemen untuk melakukan selection data pada table maint_orders
            // dengan join table maint_order_worktime_schedules menggunakan maint_orders.id dan field maint_order_id
            // pada table maint_order_worktime_schedules sebagai FK nya

            query += " WHERE";
            query += " (";
            // DATETIME(..., 'LOCALTIME') treats start_at as UTC and shifts it to device time
            // before comparing. LocalDate prints as yyyy-MM-dd, so the bounds compare as text
            // against DATETIME's yyyy-MM-dd HH:MM:SS form and cover the whole first and last day.
            query += " DATETIME(" + db_schedules + ".start_at, 'LOCALTIME') BETWEEN '"+ startWeek+" 00:00:00' AND '" + endWeek +" 23:59:59'";
            query += ")";
            query += " AND ";
            query += " " + db_mainorder + ".maint_order_status_id = 7";

            // Di atas menginisialisai WHERE CLAUSE query nya

            if (sessionUser != null){
                String areaUser = getAreaUser(databaseHelper);
                query += " AND";
                query += " " + db_schedules + ".employee_id = " + sessionUser.getEmployee().getId();

                // A non-empty area list rebuilds the whole query so the area condition can sit in
                // the join. The employee condition is added again because the rebuilt string drops
                // it. The list is pasted inside IN (...), so it must be a comma-separated list of
                // values.
                if (!areaUser.equals("")){
                    query = "SELECT ";
                    query += db_mainorder + ".*";
                    query += " FROM " + db_mainorder;
                    query += " INNER JOIN " + db_schedules;
                    query += " ON " + db_mainorder + ".id = " + db_schedules + ".maint_order_id";
                    query += " AND area_id IN (" + areaUser + ")";

                    query += " WHERE";
                    query += " (";
                    query += " DATETIME(" + db_schedules + ".start_at, 'LOCALTIME') BETWEEN '"+ startWeek+" 00:00:00' AND '" + endWeek +" 23:59:59'";
                    query += ")";
                    query += " AND ";
                    query += " " + db_mainorder + ".maint_order_status_id = 7";

                    query += " AND";
                    query += " " + db_schedules + ".employee_id = " + sessionUser.getEmployee().getId();
                }
            }

            // An order with several schedules in the week still appears once.
            query += " GROUP BY " + db_mainorder + ".id";
            query += " ORDER BY " + db_schedules + ".start_at";

            GenericRawResults<MaintOrder> rawResults = databaseHelper.getMaintOrderDao().queryRaw(query, databaseHelper.getMaintOrderDao().getRawRowMapper());
            List<MaintOrder> maintOrders = rawResults.getResults();
            rawResults.close();
            return maintOrders;

        } catch (Exception exception){
            Utils.errorShows(exception);
            return null;
        }
    }

    /**
     * Only start_at is selected, so the returned schedule carries that field alone and every other
     * field stays at its default. No order is given, so with several matching rows whichever comes
     * first wins.
     */
    public static MaintOrderWorktimeSchedule getScheduledToByMaintOrderId(DatabaseHelper databaseHelper, Integer maint_order_id){
        try {
            databaseHelper.getMaintOrderWorktimeScheduleDao().clearObjectCache();
            SessionUser sessionUser = UserDao.getSessionUser(databaseHelper);
            String query = "SELECT start_at FROM maint_order_worktime_schedules WHERE maint_order_id = " + maint_order_id;
            query += " AND deleted_at IS NULL";
            if (sessionUser != null){
                query += " AND employee_id = " + sessionUser.getEmployee().getId();
            }
            GenericRawResults<MaintOrderWorktimeSchedule> rawResults = databaseHelper.getMaintOrderWorktimeScheduleDao().queryRaw(query, databaseHelper.getMaintOrderWorktimeScheduleDao().getRawRowMapper());
            MaintOrderWorktimeSchedule maintOrderWorktimeSchedule = rawResults.getFirstResult();
            rawResults.close();
            return maintOrderWorktimeSchedule;
        }catch (Exception exception){
            Utils.errorShows(exception);
            return null;
        }
    }

    /**
     * Counts every row in the table, across all orders and including deleted rows.
     */
    public static long getCountMaintOrderActivity(DatabaseHelper databaseHelper){
        try{
            QueryBuilder<MaintOrderActivity, Integer> queryBuilder = databaseHelper.getMaintOrderActivityDao().queryBuilder();
            queryBuilder.setCountOf(true);
            PreparedQuery<MaintOrderActivity> preparedQuery = queryBuilder.prepare();
            return databaseHelper.getMaintOrderActivityDao().countOf(preparedQuery);
        } catch (SQLException exception){
            Utils.errorShows(exception);
            return 0;
        }
    }

    /**
     * Re-reads the activity by its id. The argument must be non-null, since only SQLException is
     * caught.
     */
    public static MaintOrderActivity getMaintOrderActivityById(DatabaseHelper databaseHelper, MaintOrderActivity maintOrderActivity){
        try{
            QueryBuilder<MaintOrderActivity, Integer> queryBuilder = databaseHelper.getMaintOrderActivityDao().queryBuilder();
            queryBuilder.where().eq("id", maintOrderActivity.getId());
            PreparedQuery<MaintOrderActivity> preparedQuery = queryBuilder.prepare();
            return databaseHelper.getMaintOrderActivityDao().queryForFirst(preparedQuery);
        } catch (SQLException exception){
            Utils.errorShows(exception);
            return null;
        }
    }

    /**
     * Full activity list for one order, narrowed by searchKey. maintOrder and searchKey must be
     * non-null, because the order's id and the key are read before any null check.
     */
    public static List<MaintOrderActivity> getListMaintOrderActivitiesByMaintOrder(DatabaseHelper databaseHelper, MaintOrder maintOrder,
                                                                                   String searchKey, MivirioQrCode mivirioQrCode){
        try{
            SessionUser sessionUser = UserDao.getSessionUser(databaseHelper);

            String query = "SELECT DISTINCT maint_order_activities.* FROM maint_order_activities";
            String findBySearchKey = " WHERE maint_order_activities.maint_order_id = " + maintOrder.getId() + " AND maint_order_activities.deleted_at IS NULL ";

            // An empty key adds no text filter. The key is matched as a substring with LIKE, so %
            // and _ typed by the user still act as wildcards.
            if (!searchKey.isEmpty()){
                // escape single quotes for the SQL string literals
                searchKey = searchKey.replace("'", "''");
                findBySearchKey += "AND (";
                findBySearchKey += "maint_order_activities.task LIKE '%"+searchKey+"%'";

                // Route orders join assets through vehicle_id so the vehicle's code and
                // description can be searched too. The LEFT JOIN keeps activities that have no
                // vehicle.
                if (maintOrder != null && maintOrder.getMaintServiceType() != null && (maintOrder.getMaintServiceType().getId() == MaintServiceType.INSPECTION_ROUTE || maintOrder.getMaintServiceType().getId() == MaintServiceType.LUBRICATION_ROUTE)){
                    query = "SELECT DISTINCT maint_order_activities.* FROM maint_order_activities LEFT JOIN assets ON (vehicle_id = assets.id)";
                    findBySearchKey += " OR assets.code LIKE '%" + searchKey + "%'";
                    findBySearchKey += " OR assets.description LIKE '%" + searchKey + "%'";
                    findBySearchKey += " OR asset_record_ident LIKE '%" + searchKey + "%'";
                    findBySearchKey += " OR vehicle_record_ident LIKE '%" + searchKey + "%'";
                    findBySearchKey += " OR first_loc_record_ident LIKE '%" + searchKey + "%'";
                    findBySearchKey += " OR second_loc_record_ident LIKE '%" + searchKey + "%'";
                    findBySearchKey += " OR third_loc_record_ident LIKE '%" + searchKey + "%'";
                    findBySearchKey += " OR fourth_loc_record_ident LIKE '%" + searchKey + "%'";
                    findBySearchKey += " OR asset_part_record_ident LIKE '%" + searchKey + "%'";
                    findBySearchKey += " OR assembly_record_ident LIKE '%" + searchKey + "%'";
                    findBySearchKey += " OR component_record_ident LIKE '%" + searchKey + "%'";
                    findBySearchKey += " OR component_part_record_ident LIKE '%" + searchKey + "%'";
                    findBySearchKey += " OR inspect_part LIKE '%" + searchKey + "%'";
                }
                findBySearchKey += ")";
            }

            query += findBySearchKey;

            // The WHERE clause is already open, so this appends with AND. The user sees activities
            // of their own specialty plus those with no specialty.
            if (sessionUser != null && sessionUser.getEmployee() != null){
                query += " AND (specialty_id = " + sessionUser.getEmployee().getSpecialtyId() + " OR specialty_id IS NULL)";
            }
            // Keep this ordering the same as in both getMaintOrderActivitiesByMaintOrder lookups,
            // so a position in this list and an offset there reach the same activity.
            query += " ORDER BY sequence ASC";
            query += ",specialty_id ASC";

            if (maintOrder != null && maintOrder.getMaintServiceType() != null && (maintOrder.getMaintServiceType().getId() == MaintServiceType.INSPECTION_ROUTE || maintOrder.getMaintServiceType().getId() == MaintServiceType.LUBRICATION_ROUTE)){
                query += ",asset_id ASC";
                query += ",vehicle_id ASC";
            }
            query += ",number ASC";

            GenericRawResults<MaintOrderActivity> rawResults = databaseHelper.getMaintOrderActivityDao().queryRaw(query, databaseHelper.getMaintOrderActivityDao().getRawRowMapper());
            List<MaintOrderActivity> activities = rawResults.getResults();
            rawResults.close();
            return activities;
        } catch (Exception exception){
            Utils.errorShows(exception);
            return null;
        }
    }

    /**
     * Returns the activity at position offset (0-based) in the same ordering as the list query, or
     * null when offset is past the end.
     */
    public static MaintOrderActivity getMaintOrderActivitiesByMaintOrder(DatabaseHelper databaseHelper, MaintOrder maintOrder, int offset){
        try{
            SessionUser sessionUser = UserDao.getSessionUser(databaseHelper);
            QueryBuilder<MaintOrderActivity, Integer> queryBuilder = databaseHelper.getMaintOrderActivityDao().queryBuilder();
            queryBuilder.where().eq("maint_order_id", maintOrder.getId());
            // where() starts a new Where on the builder and replaces the one set just above, so
            // the conditions built from here are the ones the query runs with.
            Where<MaintOrderActivity, Integer> where = queryBuilder.where();
            where.isNull("deleted_at").and().eq("maint_order_id", maintOrder.getId());
            // Clause stack: first comes (deleted_at IS NULL AND maint_order_id = x). Then eq and
            // or().isNull fold into (specialty_id = s OR specialty_id IS NULL), and and(2) joins
            // those two clauses with AND.
            if (sessionUser != null && sessionUser.getEmployee() != null){
                where.eq("specialty_id", sessionUser.getEmployee().getSpecialtyId());
                // the specialty OR clause is joined with the previous clause
                where.or().isNull("specialty_id").and(2);
            }
            queryBuilder.orderBy("sequence", true);
            queryBuilder.orderBy("specialty_id", true);
            if (maintOrder != null && maintOrder.getMaintServiceType() != null && (maintOrder.getMaintServiceType().getId() == MaintServiceType.INSPECTION_ROUTE || maintOrder.getMaintServiceType().getId() == MaintServiceType.LUBRICATION_ROUTE)){
                queryBuilder.orderBy("asset_id", true);
                queryBuilder.orderBy("vehicle_id", true);
            }
            queryBuilder.orderBy("number", true);
            // OFFSET n with LIMIT 1 picks row n+1, so offset 0 gives the first activity and offset
            // 3 the fourth.
            queryBuilder.offset((long) offset).limit(1L);
            PreparedQuery<MaintOrderActivity> preparedQuery = queryBuilder.prepare();
            List<MaintOrderActivity> maintOrderActivities = databaseHelper.getMaintOrderActivityDao().query(preparedQuery);
            return maintOrderActivities.size() > 0 ? maintOrderActivities.get(0) : null;
        } catch (SQLException e){
            Utils.errorShows(e);
            return null;
        }
    }

    /**
     * Same lookup in raw SQL. It adds the text search and, for route orders, a QR code filter.
     * maintOrder and searchKey must be non-null.
     */
    public static MaintOrderActivity getMaintOrderActivitiesByMaintOrder(DatabaseHelper databaseHelper, MaintOrder maintOrder, int offset,
                                                                         String searchKey, MivirioQrCode mivirioQrCode){
        try{
            SessionUser sessionUser = UserDao.getSessionUser(databaseHelper);

            String findByQrCode = "";

            String query = "SELECT DISTINCT maint_order_activities.* FROM maint_order_activities";
            String findBySearchKey = " WHERE maint_order_activities.maint_order_id = " + maintOrder.getId() + " AND maint_order_activities.deleted_at IS NULL ";

            if (!searchKey.isEmpty()){
                // escape single quotes for the SQL string literals
                searchKey = searchKey.replace("'", "''");
                findBySearchKey += "AND (";
                findBySearchKey += "maint_order_activities.task LIKE '%"+searchKey+"%'";

                if (maintOrder != null && maintOrder.getMaintServiceType() != null && (maintOrder.getMaintServiceType().getId() == MaintServiceType.INSPECTION_ROUTE || maintOrder.getMaintServiceType().getId() == MaintServiceType.LUBRICATION_ROUTE)){
                    query = "SELECT DISTINCT maint_order_activities.* FROM maint_order_activities LEFT JOIN assets ON (vehicle_id = assets.id)";
                    findBySearchKey += " OR assets.code LIKE '%" + searchKey + "%'";
                    findBySearchKey += " OR assets.description LIKE '%" + searchKey + "%'";
                    findBySearchKey += " OR asset_record_ident LIKE '%" + searchKey + "%'";
                    findBySearchKey += " OR vehicle_record_ident LIKE '%" + searchKey + "%'";
                    findBySearchKey += " OR first_loc_record_ident LIKE '%" + searchKey + "%'";
                    findBySearchKey += " OR second_loc_record_ident LIKE '%" + searchKey + "%'";
                    findBySearchKey += " OR third_loc_record_ident LIKE '%" + searchKey + "%'";
                    findBySearchKey += " OR fourth_loc_record_ident LIKE '%" + searchKey + "%'";
                    findBySearchKey += " OR asset_part_record_ident LIKE '%" + searchKey + "%'";
                    findBySearchKey += " OR assembly_record_ident LIKE '%" + searchKey + "%'";
                    findBySearchKey += " OR component_record_ident LIKE '%" + searchKey + "%'";
                    findBySearchKey += " OR component_part_record_ident LIKE '%" + searchKey + "%'";
                    findBySearchKey += " OR inspect_part LIKE '%" + searchKey + "%'";
                }
                findBySearchKey += ")";
            }

            // The QR code narrows only route orders. Its table picks which id columns are matched,
            // and any other table adds no filter. An asset id matches whether it sits in the
            // asset, vehicle, assembly or component column.
            if (mivirioQrCode != null && maintOrder != null && maintOrder.getMaintServiceType() != null && (maintOrder.getMaintServiceType().getId() == MaintServiceType.INSPECTION_ROUTE || maintOrder.getMaintServiceType().getId() == MaintServiceType.LUBRICATION_ROUTE)){
                switch (mivirioQrCode.getTable()){
                    case "assets":
                        findByQrCode += " AND (asset_id = " + mivirioQrCode.getId() + " OR vehicle_id = " + mivirioQrCode.getId() + " OR assembly_id = " + mivirioQrCode.getId() + " OR component_id = " + mivirioQrCode.getId() + ")";
                        break;
                    case "locations":
                        findByQrCode += " AND (first_loc_id = " + mivirioQrCode.getId() + " OR second_loc_id = " + mivirioQrCode.getId() + " OR third_loc_id = " + mivirioQrCode.getId() + " OR fourth_loc_id = " + mivirioQrCode.getId() + ")";
                        break;
                    case "asset_parts":
                        findByQrCode += " AND (asset_part_id = " + mivirioQrCode.getId() + " OR asset_part_child_id = " + mivirioQrCode.getId() + ")";
                        break;
                }
            }

            query += findBySearchKey;
            query += findByQrCode;

            if (sessionUser != null && sessionUser.getEmployee() != null){
                query += " AND (specialty_id = " + sessionUser.getEmployee().getSpecialtyId() + " OR specialty_id IS NULL)";
            }
            query += " ORDER BY sequence ASC";
            query += ",specialty_id ASC";

            if (maintOrder != null && maintOrder.getMaintServiceType() != null && (maintOrder.getMaintServiceType().getId() == MaintServiceType.INSPECTION_ROUTE || maintOrder.getMaintServiceType().getId() == MaintServiceType.LUBRICATION_ROUTE)){
                query += ",asset_id ASC";
                query += ",vehicle_id ASC";
            }
            query += ",number ASC";

            // Offset 2 returns the third activity of the ordered result, or null when fewer than
            // three match.
            query += " LIMIT 1 OFFSET " + offset;

            GenericRawResults<MaintOrderActivity> rawResults = databaseHelper.getMaintOrderActivityDao().queryRaw(query, databaseHelper.getMaintOrderActivityDao().getRawRowMapper());
            List<MaintOrderActivity> activities = rawResults.getResults();
            rawResults.close();
            return activities.size() > 0 ? activities.get(0) : null;

        } catch (Exception exception){
            Utils.errorShows(exception);
            return null;
        }
    }

    /**
     * Invalid activities are found by the order's server id when it has one, otherwise by its
     * mobile id.
     */
    public static MaintOrderActivityInvalid getMaintOrderActivitiesInvalidByMaintOrder(DatabaseHelper databaseHelper, MaintOrder maintOrder, int offset){
        try{
            QueryBuilder<MaintOrderActivityInvalid, Integer> queryBuilder = databaseHelper.getMaintOrderActivityInvalidDao().queryBuilder();

            if (maintOrder.getId() != null){
                queryBuilder.where().eq("maint_order_id", maintOrder.getId());
            } else {
                queryBuilder.where().eq("maint_order_mobile_id", maintOrder.getIdMobile());
            }

            SessionUser sessionUser = UserDao.getSessionUser(databaseHelper);
            // As in the lookup above, where() replaces the clause set just before it, so only this
            // Where reaches the query. The specialty clauses fold the same way.
            Where<MaintOrderActivityInvalid, Integer> where = queryBuilder.where();
            if (maintOrder.getId() != null){
                where.isNull("deleted_at").and().eq("maint_order_id", maintOrder.getId());
            } else {
                where.isNull("deleted_at").and().eq("maint_order_mobile_id", maintOrder.getIdMobile());
            }

            if (sessionUser != null && sessionUser.getEmployee() != null){
                where.eq("specialty_id", sessionUser.getEmployee().getSpecialtyId());
                where.or().isNull("specialty_id").and(2);
            }

            // getMaintServiceType() must be non-null here, as it is read without a check.
            if (maintOrder.getMaintServiceType().getId() == MaintServiceType.INSPECTION_ROUTE || maintOrder.getMaintServiceType().getId() == MaintServiceType.LUBRICATION_ROUTE){
                queryBuilder.orderBy("asset_record_ident", true);
            }
            queryBuilder.orderBy("number", true);
            queryBuilder.offset((long) offset).limit(1L);
            PreparedQuery<MaintOrderActivityInvalid> preparedQuery = queryBuilder.prepare();
            List<MaintOrderActivityInvalid> maintOrderActivitiesInvalid = databaseHelper.getMaintOrderActivityInvalidDao().query(preparedQuery);
            return maintOrderActivitiesInvalid != null && maintOrderActivitiesInvalid.size() > 0 ? maintOrderActivitiesInvalid.get(0) : null;
        } catch (SQLException e){
            Utils.errorShows(e);
            return null;
        }
    }

    /**
     * Returns only the first non-deleted sensor that matches. With no asset in the filter and a
     * null type, that is any non-deleted sensor. No ordering is set, so which row comes first is
     * up to the database. filterRecyclerView must be non-null.
     */
    public static AssetSensor getAllAssetSensorByAsset(DatabaseHelper databaseHelper, FilterRecyclerView filterRecyclerView, Integer measure_point_type_id){
        try {
            QueryBuilder<AssetSensor, Integer> queryBuilder = databaseHelper.getAssetSensorDao().queryBuilder();
            Where<AssetSensor, Integer> accu = queryBuilder.where().isNull("deleted_at");
            if (measure_point_type_id != null){
                accu.and().eq("measure_point_type_id", measure_point_type_id);
            }
            if (filterRecyclerView.getAsset() != null){
                accu.and().eq("asset_id", filterRecyclerView.getAsset().getId());
            }
            PreparedQuery<AssetSensor> preparedQuery = queryBuilder.prepare();
            return databaseHelper.getAssetSensorDao().queryForFirst(preparedQuery);
        } catch (SQLException exception){
            Utils.errorShows(exception);
            return null;
        }
    }

    /**
     * Finds the replied activity (status_id set) with the highest id and returns the number of the
     * order's activities with a lower id, minus one. For example, with ids 10 to 14 and 13 as the
     * last replied, there are three lower ids and the result is 2. If the first activity is the
     * last replied, the result is -1. With none replied, or on error, it is 0. Deleted rows are
     * counted too.
     */
    public static long getLastMaintOrderActivitiesReplied(DatabaseHelper databaseHelper, int idMaintOrder){
        try{
            QueryBuilder<MaintOrderActivity, Integer> queryBuilder = databaseHelper.getMaintOrderActivityDao().queryBuilder();
            queryBuilder.where().eq("maint_order_id", idMaintOrder).and().isNotNull("status_id");
            queryBuilder.orderBy("id", false);
            PreparedQuery<MaintOrderActivity> preparedQuery = queryBuilder.prepare();
            MaintOrderActivity maintOrderActivity = databaseHelper.getMaintOrderActivityDao().queryForFirst(preparedQuery);
            if (maintOrderActivity != null){
                QueryBuilder<MaintOrderActivity, Integer> queryBuilderCount = databaseHelper.getMaintOrderActivityDao().queryBuilder();
                queryBuilderCount.where().eq("maint_order_id", idMaintOrder).and().lt("id", maintOrderActivity.getId());
                queryBuilderCount.setCountOf(true);
                PreparedQuery<MaintOrderActivity> preparedQueryCount = queryBuilderCount.prepare();
                long x = databaseHelper.getMaintOrderActivityDao().countOf(preparedQueryCount);
                return x - 1;
            }
        } catch (SQLException exception){
            Utils.errorShows(exception);
        }
        return 0L;
    }

    /**
     * Empty list when the activity has no parameters; null only on error. checklistActivity must
     * be non-null.
     */
    public static List<ChecklistActivityParameter> getChecklistActivityParameters(DatabaseHelper databaseHelper, ChecklistActivity checklistActivity){
        try {
            QueryBuilder<ChecklistActivityParameter, Integer> queryBuilder = databaseHelper.getChecklistActivityParameterDao().queryBuilder();
            queryBuilder.where().eq("checklist_activity_id", checklistActivity.getId());
            PreparedQuery<ChecklistActivityParameter> preparedQuery = queryBuilder.prepare();
            return databaseHelper.getChecklistActivityParameterDao().query(preparedQuery);
        } catch(SQLException exception){
            Utils.errorShows(exception);
            return null;
        }
    }

    /**
     * First parameter of the checklist activity whose value is still null, or null when every
     * parameter has a value.
     */
    public static ChecklistActivityParameter getChecklistActivityParameterByChecklistAct(DatabaseHelper databaseHelper, ChecklistActivity checklistActivity){
        try{
            QueryBuilder<ChecklistActivityParameter, Integer> queryBuilder = databaseHelper.getChecklistActivityParameterDao().queryBuilder();
            queryBuilder.where().eq("checklist_activity_id", checklistActivity.getId()).and().isNull("value");
            PreparedQuery<ChecklistActivityParameter> preparedQuery = queryBuilder.prepare();
            return databaseHelper.getChecklistActivityParameterDao().queryForFirst(preparedQuery);
        } catch(SQLException exception){
            Utils.errorShows(exception);
            return null;
        }
    }

}
