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
import android.text.TextUtils;
import com.google.gson.Gson;
import com.j256.ormlite.field.SqlType;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.mivirio.wert.MivirioApplication;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.controllers.services.MivirioServiceGET;
import com.mivirio.wert.models.ActivityGrouper;
import com.mivirio.wert.models.Area;
import com.mivirio.wert.models.AreaUser;
import com.mivirio.wert.models.AreasMaintOrderStatuses;
import com.mivirio.wert.models.Asset;
import com.mivirio.wert.models.AssetOperator;
import com.mivirio.wert.models.AssetType;
import com.mivirio.wert.models.Checklist;
import com.mivirio.wert.models.ChecklistActivityAppointment;
import com.mivirio.wert.models.ChecklistActivityAppointmentInvalid;
import com.mivirio.wert.models.ChecklistActivityNextWorkingShift;
import com.mivirio.wert.models.ChecklistAppointment;
import com.mivirio.wert.models.ChecklistAppointmentInvalid;
import com.mivirio.wert.models.ChecklistStatus;
import com.mivirio.wert.models.CostCenter;
import com.mivirio.wert.models.CostCenterPermission;
import com.mivirio.wert.models.CounterEntry;
import com.mivirio.wert.models.CounterEntryAppointment;
import com.mivirio.wert.models.CounterFuel;
import com.mivirio.wert.models.CounterFuelAppointment;
import com.mivirio.wert.models.Document;
import com.mivirio.wert.models.DocumentModel;
import com.mivirio.wert.models.Employee;
import com.mivirio.wert.models.EmployeeTeam;
import com.mivirio.wert.models.ExecuteSimpleChecklist;
import com.mivirio.wert.models.ExecuteSimpleChecklistActivity;
import com.mivirio.wert.models.ExecuteSimpleChecklistActivityParameter;
import com.mivirio.wert.models.ExecuteSimpleChecklistAppointmentInvalid;
import com.mivirio.wert.models.Location;
import com.mivirio.wert.models.MaintActionPlan;
import com.mivirio.wert.models.MaintAppointmentType;
import com.mivirio.wert.models.MaintOrderActivityApproval;
import com.mivirio.wert.models.MaintOrderActivityParameter;
import com.mivirio.wert.models.MaintOrderActivityStatus;
import com.mivirio.wert.models.MaintOrderAppointment;
import com.mivirio.wert.models.MaintOrderApproval;
import com.mivirio.wert.models.MaintOrderApprover;
import com.mivirio.wert.models.MaintOrderAssetDowntime;
import com.mivirio.wert.models.MaintOrderAssetDowntimesType;
import com.mivirio.wert.models.MaintOrderAssetDowntimesTypesExtract;
import com.mivirio.wert.models.MaintOrderDefaultActivity;
import com.mivirio.wert.models.MaintOrderEstMaterialsUsage;
import com.mivirio.wert.models.MaintOrderEstResourcesUsage;
import com.mivirio.wert.models.MaintOrderFcaGroup;
import com.mivirio.wert.models.MaintOrderMaterialsUsage;
import com.mivirio.wert.models.MaintOrderNecessaryMaterials;
import com.mivirio.wert.models.MaintOrderNote;
import com.mivirio.wert.models.MaintOrderOtherCost;
import com.mivirio.wert.models.MaintOrderPermissionInspectionActivity;
import com.mivirio.wert.models.MaintOrderPhotographReport;
import com.mivirio.wert.models.MaintOrderResourcesUsage;
import com.mivirio.wert.models.MaintOrderRework;
import com.mivirio.wert.models.MaintOrderSignature;
import com.mivirio.wert.models.MaintOrderStatus;
import com.mivirio.wert.models.MaintOrderWorktime;
import com.mivirio.wert.models.MaintPunchList;
import com.mivirio.wert.models.MaintReq;
import com.mivirio.wert.models.MaintReqNote;
import com.mivirio.wert.models.MaintReqStatus;
import com.mivirio.wert.models.MaintServiceTypesMaintServiceNature;
import com.mivirio.wert.models.MaintServiceTypesSubject;
import com.mivirio.wert.models.MaintSubject;
import com.mivirio.wert.models.Material;
import com.mivirio.wert.models.MeasurePointType;
import com.mivirio.wert.models.MivirioMobileSync;
import com.mivirio.wert.models.PermissionInspectionActivitiesSopEpi;
import com.mivirio.wert.models.PermissionInspectionActivitiesToolMethod;
import com.mivirio.wert.models.PermissionUserGroupDevice;
import com.mivirio.wert.models.Rating;
import com.mivirio.wert.models.RatingAnswer;
import com.mivirio.wert.models.RatingQuestion;
import com.mivirio.wert.models.RatingUsageType;
import com.mivirio.wert.models.RatingUserAnswer;
import com.mivirio.wert.models.RegisteredDevice;
import com.mivirio.wert.models.Resource;
import com.mivirio.wert.models.Setting;
import com.mivirio.wert.models.Specialty;
import com.mivirio.wert.models.Tag;
import com.mivirio.wert.models.TargetUserStatus;
import com.mivirio.wert.models.TypeOfRequest;
import com.mivirio.wert.models.User;
import com.mivirio.wert.models.Warehouse;
import com.mivirio.wert.models.WarehousesMaterial;
import com.mivirio.wert.models.WorkCenter;
import com.mivirio.wert.models.adfs.SettingAdfs;
import com.mivirio.wert.models.configs.SyncTable;
import com.mivirio.wert.models.staticsmodel.ListType;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.TimeZone;
import java.util.TreeMap;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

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
            List<MaintOrderEstWorktime> result = databaseHelper.getMaintOrderEstWorktimeDao().query(preparedQuery);
            for (MaintOrderEstWorktime worktime : result)
                worktime.setSpecialty(getObjectById(databaseHelper, Specialty.class, worktime.getSpecialtyId()));
            return result;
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

    /**
     * Pages through a checklist one activity per call. Offset 0 is the first activity in asset
     * point, exec_sequence, sequence order. An offset past the end returns a new empty
     * ChecklistActivity, not null; null comes only from an error.
     */
    public static ChecklistActivity getChecklistActivitiesByChecklist(DatabaseHelper database, Checklist checklist, int offset) {
        try {
            QueryBuilder<ChecklistActivity, Integer> queryBuilder = database.getChecklistActivityDao().queryBuilder();
            queryBuilder.where().eq("checklist_id", checklist.getId());
            // All three sort keys must stay the same between calls, or consecutive offsets can
            // skip or repeat activities.
            queryBuilder.orderBy("asset_point_id", true);
            queryBuilder.orderBy("exec_sequence", true);
            queryBuilder.orderBy("sequence", true);
            queryBuilder.offset((long)offset).limit(1L);
            PreparedQuery<ChecklistActivity> preparedQuery = queryBuilder.prepare();
            List<ChecklistActivity> activities = database.getChecklistActivityDao().query(preparedQuery);
            ChecklistActivity el = new ChecklistActivity();

            // No row at this offset: the blank object from above is returned, so callers see an
            // unsaved activity rather than null.
            if(activities.size() > 0) {
                el = activities.get(0);
            }

            return el;
        }
        catch (SQLException e) {
            Utils.errorShows(e);
            return null;
        }
    }

    /**
     * No ordering is applied; an empty list means no activities, and null means an error.
     */
    public static List<ChecklistActivity> getAllChecklistActivitiesByChecklist(DatabaseHelper database, Checklist checklist) {
        try {
            QueryBuilder<ChecklistActivity, Integer> queryBuilder = database.getChecklistActivityDao().queryBuilder();
            queryBuilder.where().eq("checklist_id", checklist.getId());
            PreparedQuery<ChecklistActivity> preparedQuery = queryBuilder.prepare();
            return database.getChecklistActivityDao().query(preparedQuery);
        }
        catch (SQLException e) {
            Utils.errorShows(e);
            return null;
        }
    }

    public static List<ChecklistAppointment> getAllChecklistAppointmentsByChecklist(DatabaseHelper database, Checklist checklist) {
        try {
            QueryBuilder<ChecklistAppointment, Integer> queryBuilder = database.getChecklistAppointmentDao().queryBuilder();
            queryBuilder.where().eq("checklist_id", checklist.getId());
            PreparedQuery<ChecklistAppointment> preparedQuery = queryBuilder.prepare();
            return database.getChecklistAppointmentDao().query(preparedQuery);
        }
        catch (SQLException e) {
            Utils.errorShows(e);
            return null;
        }
    }

    public static List<ChecklistAppointmentInvalid> getAllChecklistAppointmentInvalidsByChecklist(DatabaseHelper database, Checklist checklist) {
        try {
            QueryBuilder<ChecklistAppointmentInvalid, Integer> queryBuilder = database.getChecklistAppointmentInvalidDao().queryBuilder();
            // Only invalid appointments that are not soft-deleted and already have a finish time.
            queryBuilder.where().isNull("deleted_at").and().isNotNull("finished_at").and().eq("checklist_id", checklist.getId());
            PreparedQuery<ChecklistAppointmentInvalid> preparedQuery = queryBuilder.prepare();
            return database.getChecklistAppointmentInvalidDao().query(preparedQuery);
        }
        catch (SQLException e) {
            Utils.errorShows(e);
            return null;
        }
    }

    /**
     * Returns the first operator row of the asset whose operator_id differs from operatorId, or
     * null if there is none. With no orderBy, which matching row comes first is up to the
     * database.
     */
    public static AssetOperator getAssetOperatorByAsset(DatabaseHelper database, int assetId, int operatorId) {
        try {
            QueryBuilder<AssetOperator, Integer> queryBuilder = database.getAssetOperatorDao().queryBuilder();
            queryBuilder.where().ne("operator_id", operatorId).and().eq("asset_id", assetId);
            PreparedQuery<AssetOperator> preparedQuery = queryBuilder.prepare();
            return database.getAssetOperatorDao().queryForFirst(preparedQuery);
        }
        catch (SQLException e) {
            Utils.errorShows(e);
            return null;
        }
    }

    public static Checklist getChecklistByMaintPlan(DatabaseHelper database, Checklist checklist) {
        try {
            QueryBuilder<Checklist, Integer> queryBuilder = database.getChecklistDao().queryBuilder();
            // Looks for another opened checklist of the same auto maint plan scheduled at or after
            // this one. ge includes an equal scheduled_to, and ne on id excludes the checklist
            // itself.
            queryBuilder.where().eq("auto_maint_plan_id", checklist.getAutoMaintPlanId()).and().ge("scheduled_to", checklist.getScheduledTo()).and().eq("checklist_status_id", ChecklistStatus.OPENED).and().ne("id", checklist.getId());
            PreparedQuery<Checklist> preparedQuery = queryBuilder.prepare();
            return database.getChecklistDao().queryForFirst(preparedQuery);
        }
        catch (SQLException e) {
            Utils.errorShows(e);
            return null;
        }
    }

    /**
     * Two steps. First find a row that names this activity as the next one and has an original.
     * Then count every row sharing that original. For example, if original A carried over to B and
     * to C, calling this for B returns 2. A null activity, no linking row or an error gives 0.
     */
    public static long getCountChecklistActivityNextWorkingShiftByChecklist(DatabaseHelper database, ChecklistActivity checklistActivity) {
        if (checklistActivity == null)
            return 0;

        try {
            QueryBuilder<ChecklistActivityNextWorkingShift, Integer> queryBuilder = database.getChecklistActivityNextWorkingShiftDao().queryBuilder();

            queryBuilder.where().eq("next_checklist_activity_id", checklistActivity.getId()).and().isNotNull("original_checklist_activity_id");
            PreparedQuery<ChecklistActivityNextWorkingShift> preparedQuery = queryBuilder.prepare();

            ChecklistActivityNextWorkingShift result = database.getChecklistActivityNextWorkingShiftDao().queryForFirst(preparedQuery);
            long count = 0;

            if (result != null) {
                QueryBuilder<ChecklistActivityNextWorkingShift, Integer> queryBuilder1 = database.getChecklistActivityNextWorkingShiftDao().queryBuilder();
                queryBuilder1.setCountOf(true);
                queryBuilder1.where().eq("original_checklist_activity_id", result.getOriginalChecklistActivityId()).and().isNotNull("original_checklist_activity_id");
                PreparedQuery<ChecklistActivityNextWorkingShift> preparedQuery1 = queryBuilder1.prepare();
                count = database.getChecklistActivityNextWorkingShiftDao().countOf(preparedQuery1);
            }

            return count;
        } catch (SQLException e) {
            Utils.errorShows(e);
            return 0;
        }
    }

    /**
     * Counts next-shift rows keyed by the checklist's auto maint plan id. A null checklist or an
     * error gives 0.
     */
    public static long verifyHasNextWorkingShiftByChecklist(DatabaseHelper database, Checklist checklist) {
        if (checklist == null)
            return 0;

        try {
            QueryBuilder<ChecklistActivityNextWorkingShift, Integer> queryBuilder = database.getChecklistActivityNextWorkingShiftDao().queryBuilder();
            queryBuilder.setCountOf(true);
            queryBuilder.where().eq("original_checklist_activity_id", checklist.getAutoMaintPlanId()).and().isNotNull("original_checklist_activity_id");
            PreparedQuery<ChecklistActivityNextWorkingShift> preparedQuery = queryBuilder.prepare();
            return database.getChecklistActivityNextWorkingShiftDao().countOf(preparedQuery);
        } catch (SQLException e) {
            Utils.errorShows(e);
            return 0;
        }
    }

    public static long getCountChecklistActivity(DatabaseHelper database, Checklist checklist) {
        try {
            QueryBuilder<ChecklistActivity, Integer> queryBuilder = database.getChecklistActivityDao().queryBuilder();
            queryBuilder.setCountOf(true);
            queryBuilder.where().eq("checklist_id", checklist.getId());
            PreparedQuery<ChecklistActivity> preparedQuery = queryBuilder.prepare();

            return database.getChecklistActivityDao().countOf(preparedQuery);
        }
        catch (SQLException e) {
            Utils.errorShows(e);
            return 0;
        }
    }

    public static long getCountChecklistActivityParameters(DatabaseHelper database, ChecklistActivity checklistActivity) {
        try {
            QueryBuilder<ChecklistActivityParameter, Integer> queryBuilder = database.getChecklistActivityParameterDao().queryBuilder();
            queryBuilder.setCountOf(true);
            queryBuilder.where().eq("checklist_activity_id", checklistActivity.getId());
            PreparedQuery<ChecklistActivityParameter> preparedQuery = queryBuilder.prepare();

            return database.getChecklistActivityParameterDao().countOf(preparedQuery);
        }
        catch (SQLException e) {
            Utils.errorShows(e);
            return 0;
        }
    }

    /**
     * Pending means no checklist_activity_status_id has been set yet.
     */
    public static long getCountChecklistActivityPending(DatabaseHelper database, Checklist checklist) {
        try {
            QueryBuilder<ChecklistActivity, Integer> queryBuilder = database.getChecklistActivityDao().queryBuilder();
            queryBuilder.setCountOf(true);
            queryBuilder.where().eq("checklist_id", checklist.getId()).and().isNull("checklist_activity_status_id");
            queryBuilder.orderBy("sequence", true);
            PreparedQuery<ChecklistActivity> preparedQuery = queryBuilder.prepare();

            return database.getChecklistActivityDao().countOf(preparedQuery);
        }
        catch (SQLException e) {
            Utils.errorShows(e);
            return 0;
        }
    }

    public static long getCountMaintOrderActivity(DatabaseHelper database, int maintOrderId) {
        try {
            QueryBuilder<MaintOrderActivity, Integer> queryBuilder = database.getMaintOrderActivityDao().queryBuilder();
            queryBuilder.setCountOf(true);
            SessionUser sessionUser = UserDao.getSessionUser(database);
            Where<MaintOrderActivity, Integer> where = queryBuilder.where();
            where.isNull("deleted_at").and().eq("maint_order_id", maintOrderId);

            // The base clause above is already one clause. The eq/or pair below becomes a second
            // one, and and(2) joins the last two, giving (deleted_at IS NULL AND maint_order_id =
            // ?) AND (specialty_id = ? OR specialty_id IS NULL). With no session employee, all
            // specialties are counted.
            if(sessionUser != null && sessionUser.getEmployee() != null) {
                // only activities of the user's specialty or without a specialty
                where.eq("specialty_id", sessionUser.getEmployee().getSpecialtyId());
                where.or().isNull("specialty_id");
                where.and(2);
            }

            PreparedQuery<MaintOrderActivity> preparedQuery = queryBuilder.prepare();
            return database.getMaintOrderActivityDao().countOf(preparedQuery);
        }
        catch (SQLException e) {
            Utils.errorShows(e);
            return 0;
        }
    }

    /**
     * Invalid activities are matched by the order's mobile id, not its server id.
     */
    public static long getCountMaintOrderActivityInvalid(DatabaseHelper database, int maintOrderMobileId) {
        try {
            QueryBuilder<MaintOrderActivityInvalid, Integer> queryBuilder = database.getMaintOrderActivityInvalidDao().queryBuilder();
            queryBuilder.setCountOf(true);
            SessionUser sessionUser = UserDao.getSessionUser(database);
            Where<MaintOrderActivityInvalid, Integer> where = queryBuilder.where();
            where.isNull("deleted_at").and().eq("maint_order_mobile_id", maintOrderMobileId);

            // The specialty filter is built the same way as in the other activity count: and(2)
            // joins the base clause with the OR pair so the OR stays grouped.
            if(sessionUser != null && sessionUser.getEmployee() != null) {
                // only activities of the user's specialty or without a specialty
                where.eq("specialty_id", sessionUser.getEmployee().getSpecialtyId());
                where.or().isNull("specialty_id");
                where.and(2);
            }

            queryBuilder.orderBy("asset_record_ident", true);
            queryBuilder.orderBy("number", true);
            PreparedQuery<MaintOrderActivityInvalid> preparedQuery = queryBuilder.prepare();
            return database.getMaintOrderActivityInvalidDao().countOf(preparedQuery);
        }
        catch (SQLException e) {
            Utils.errorShows(e);
            return 0;
        }
    }

    /**
     * Raw SQL count used by the search screen. DISTINCT on the id means one activity is counted
     * once even when the joined table adds rows. An empty textSearch skips the text filter. A null
     * textSearch throws on isEmpty, which the catch turns into 0.
     */
    public static long getCountMaintOrderActivity(DatabaseHelper database, MaintOrder maintOrder, String textSearch, MivirioQrCode qrCode) {
        try {
            SessionUser sessionUser = UserDao.getSessionUser(database);
            String sql = "SELECT COUNT (DISTINCT maint_order_activities.id) FROM maint_order_activities";

            String sqlWhere = " WHERE maint_order_activities.maint_order_id = " + maintOrder.getId() + " AND maint_order_activities.deleted_at IS NULL";

            if(!textSearch.isEmpty()) {
                // escape quotes so the search text stays inside the SQL literals
                textSearch = textSearch.replace("'", "''");
                String textSearchSql = "maint_order_activities.task LIKE '%" + textSearch + "%'";
                if(maintOrder != null && maintOrder.getMaintServiceType() != null && (maintOrder.getMaintServiceType().getId() == MaintServiceType.INSPECTION_ROUTE || maintOrder.getMaintServiceType().getId() == MaintServiceType.LUBRICATION_ROUTE)) {
                    textSearchSql = textSearchSql + " OR assets.code LIKE '%" + textSearch + "%'";
                    textSearchSql = textSearchSql + " OR assets.description LIKE '%" + textSearch + "%'";
                    textSearchSql = textSearchSql + " OR asset_record_ident LIKE '%" + textSearch + "%'";
                    textSearchSql = textSearchSql + " OR vehicle_record_ident LIKE '%" + textSearch + "%'";
                    textSearchSql = textSearchSql + " OR first_loc_record_ident LIKE '%" + textSearch + "%'";
                    textSearchSql = textSearchSql + " OR second_loc_record_ident LIKE '%" + textSearch + "%'";
                    textSearchSql = textSearchSql + " OR third_loc_record_ident LIKE '%" + textSearch + "%'";
                    textSearchSql = textSearchSql + " OR fourth_loc_record_ident LIKE '%" + textSearch + "%'";
                    textSearchSql = textSearchSql + " OR asset_part_record_ident LIKE '%" + textSearch + "%'";
                    textSearchSql = textSearchSql + " OR assembly_record_ident LIKE '%" + textSearch + "%'";
                    textSearchSql = textSearchSql + " OR component_record_ident LIKE '%" + textSearch + "%'";
                    textSearchSql = textSearchSql + " OR component_part_record_ident LIKE '%" + textSearch + "%'";
                    textSearchSql = textSearchSql + " OR inspect_part LIKE '%" + textSearch + "%'";
                    // The asset columns searched above only exist through this join, so the FROM
                    // clause is swapped only for inspection and lubrication routes. LEFT JOIN
                    // keeps activities whose vehicle_id matches no asset.
                    sql = "SELECT COUNT (DISTINCT maint_order_activities.id) FROM maint_order_activities LEFT JOIN assets ON (vehicle_id = assets.id)";
                }

                sqlWhere = sqlWhere + " AND (" + textSearchSql +")";
            }

            // The QR filter applies only to route orders and only for the three table names below.
            // Any other table, or a non-route order, leaves the count unfiltered by the code.
            if(qrCode != null) {
                String table;
                if (maintOrder != null && maintOrder.getMaintServiceType() != null && (maintOrder.getMaintServiceType().getId() == MaintServiceType.INSPECTION_ROUTE || maintOrder.getMaintServiceType().getId() == MaintServiceType.LUBRICATION_ROUTE)) {
                    table = qrCode.getTable();
                    switch (table) {
                        case "assets":
                            sqlWhere = sqlWhere + " AND asset_id = " + qrCode.getId() + " OR vehicle_id = " + qrCode.getId() + " OR assembly_id = " + qrCode.getId() + " OR component_id = " + qrCode.getId();
                            break;
                        case "locations":
                            sqlWhere = sqlWhere + " AND first_loc_id = " + qrCode.getId() + " OR second_loc_id = " + qrCode.getId() + " OR third_loc_id = " + qrCode.getId() + " OR fourth_loc_id = " + qrCode.getId();
                            break;
                        case "asset_parts":
                            sqlWhere = sqlWhere + " AND asset_part_id = " + qrCode.getId() + " OR asset_part_child_id = " + qrCode.getId();
                            break;
                    }
                }
            }

            // The specialty condition is appended last and in parentheses, so it ANDs with
            // everything in sqlWhere.
            if(sessionUser != null && sessionUser.getEmployee() != null)
                sql = sql + sqlWhere + " AND (specialty_id = " + sessionUser.getEmployee().getSpecialtyId() + " OR specialty_id IS NULL)";
            else
                sql = sql + sqlWhere;

            // COUNT always yields exactly one row, so row 0, column 0 holds the number as text.
            GenericRawResults<String[]> result = database.getMaintOrderActivityDao().queryRaw(sql);
            long count = Long.parseLong(result.getResults().get(0)[0]);
            result.close();

            return count;
        }
        catch (Exception e) {
            Utils.errorShows(e);
            return 0;
        }
    }

    public static List<MaintOrderDefaultActivity> getMaintOrderDefaultActivitiesByMaintOrder(DatabaseHelper database, int maintOrderId) {
        try {
            QueryBuilder<MaintOrderDefaultActivity, Integer> queryBuilder = database.getMaintOrderDefaultActivityDao().queryBuilder();
            queryBuilder.where().eq("maint_order_id", maintOrderId);
            queryBuilder.orderBy("number", true);
            PreparedQuery<MaintOrderDefaultActivity> preparedQuery = queryBuilder.prepare();
            return database.getMaintOrderDefaultActivityDao().query(preparedQuery);
        }
        catch (SQLException e) {
            Utils.errorShows(e);
            return null;
        }
    }

    /**
     * Same filter as getMaintOrderDefaultActivitiesByMaintOrder, so the count matches that list's
     * size.
     */
    public static long getCountMaintOrderDefaultActivitiesByMaintOrder(DatabaseHelper database, int maintOrderId) {
        try {
            QueryBuilder<MaintOrderDefaultActivity, Integer> queryBuilder = database.getMaintOrderDefaultActivityDao().queryBuilder();
            queryBuilder.where().eq("maint_order_id", maintOrderId);
            queryBuilder.setCountOf(true);
            PreparedQuery<MaintOrderDefaultActivity> preparedQuery = queryBuilder.prepare();
            return database.getMaintOrderDefaultActivityDao().countOf(preparedQuery);
        }
        catch (SQLException e) {
            Utils.errorShows(e);
            return 0;
        }
    }

    /**
     * Picks which default activity list to show. The count checks whether the scheduled order has
     * a worktime schedule for the session employee's specialty and id, or any schedule when there
     * is no employee. With none, every default activity of the order is returned; otherwise only
     * the scheduled ones.
     */
    public static List<MaintOrderDefaultActivity> getMaintOrderDefaultActivitiesByEmployee(DatabaseHelper database, int maintOrderId) {
        try {
            SessionUser sessionUser = UserDao.getSessionUser(database);
            String sql = "SELECT COUNT(maint_orders.id_mobile) FROM maint_orders INNER JOIN maint_order_worktime_schedules ON maint_orders.id = maint_order_worktime_schedules.maint_order_id WHERE maint_order_worktime_schedules.maint_order_id = " + maintOrderId;

            sql = sql + " AND maint_orders.is_scheduled = 1 ";

            if (sessionUser != null && sessionUser.getEmployee() != null) {
                sql = sql + " AND maint_order_worktime_schedules.specialty_id = ";
                sql = sql + " " + sessionUser.getEmployee().getSpecialtyId();
                sql = sql + " AND maint_order_worktime_schedules.employee_id = ";
                sql = sql + " " + sessionUser.getEmployee().getId();
            }

            // COUNT already returns a single row, so LIMIT 1 does not change the result.
            sql = sql + " LIMIT 1";

            // The SQL names its own tables, so it runs through this DAO's connection even though
            // the DAO is for another entity.
            GenericRawResults<String[]> raw = database.getMaintReqDao().queryRaw(sql);
            long count = Long.parseLong(raw.getResults().get(0)[0]);
            raw.close();

            if(count == 0)
                return getMaintOrderDefaultActivitiesByMaintOrder(database, maintOrderId);

            return getMaintOrderDefaultActivitiesByMaintOrderScheduled(database, maintOrderId);
        } catch (Exception e) {
            Utils.errorShows(e);
            return null;
        }
    }

    /**
     * The join to worktime schedules yields one row per schedule. DISTINCT keeps each default
     * activity once. The raw row mapper turns the maint_order_default_activities.* columns back
     * into entities.
     */
    public static List<MaintOrderDefaultActivity> getMaintOrderDefaultActivitiesByMaintOrderScheduled(DatabaseHelper database, int maintOrderId) {
        try {
            SessionUser sessionUser = UserDao.getSessionUser(database);
            String sql = "SELECT DISTINCT maint_order_default_activities.*";
            sql = sql + " FROM maint_order_default_activities";
            sql = sql + " INNER JOIN maint_orders ON maint_orders.id = maint_order_default_activities.maint_order_id";
            sql = sql + " INNER JOIN maint_order_worktime_schedules ON maint_orders.id = maint_order_worktime_schedules.maint_order_id";
            sql = sql + " WHERE maint_order_default_activities.maint_order_id = " + maintOrderId;

            sql = sql + " AND maint_orders.is_scheduled = 1 ";

            if (sessionUser != null && sessionUser.getEmployee() != null) {
                sql = sql + " AND maint_order_default_activities.default_activity_specialty_id = ";
                sql = sql + " " + sessionUser.getEmployee().getSpecialtyId();
                sql = sql + " AND maint_order_worktime_schedules.specialty_id = ";
                sql = sql + " " + sessionUser.getEmployee().getSpecialtyId();
                sql = sql + " AND maint_order_worktime_schedules.employee_id = ";
                sql = sql + " " + sessionUser.getEmployee().getId();
            }

            // Same order by number as the unscheduled list, so both paths show activities in the
            // same sequence.
            sql = sql + " ORDER BY maint_order_default_activities.number";

            GenericRawResults<MaintOrderDefaultActivity> raw = database.getMaintOrderDefaultActivityDao().queryRaw(sql, database.getMaintOrderDefaultActivityDao().getRawRowMapper());
            List<MaintOrderDefaultActivity> list = raw.getResults();
            raw.close();

            return list;
        } catch (Exception e) {
            Utils.errorShows(e);
            return null;
        }
    }

    public static MaintOrderDefaultActivity getMaintOrderDefaultActivityById(DatabaseHelper database, Integer id) {
        try {
            QueryBuilder<MaintOrderDefaultActivity, Integer> queryBuilder = database.getMaintOrderDefaultActivityDao().queryBuilder();
            queryBuilder.where().eq("id", id);
            PreparedQuery<MaintOrderDefaultActivity> preparedQuery = queryBuilder.prepare();
            return database.getMaintOrderDefaultActivityDao().queryForFirst(preparedQuery);
        }
        catch (SQLException e) {
            Utils.errorShows(e);
            return null;
        }
    }

    public static MaintOrderActivity getMaintOrderActivityById(DatabaseHelper database, Integer id) {
        try {
            QueryBuilder<MaintOrderActivity, Integer> queryBuilder = database.getMaintOrderActivityDao().queryBuilder();
            queryBuilder.where().eq("id", id);
            PreparedQuery<MaintOrderActivity> preparedQuery = queryBuilder.prepare();
            return database.getMaintOrderActivityDao().queryForFirst(preparedQuery);
        }
        catch (SQLException e) {
            Utils.errorShows(e);
            return null;
        }
    }

    public static List<MaintOrderWorktime> getMaintOrderWorktimesByMaintOrder(DatabaseHelper database, MaintOrder maintOrder) {
        try {
            QueryBuilder<MaintOrderWorktime, Integer> queryBuilder = database.getMaintOrderWorktimeDao().queryBuilder();
            // Uses the server id when present and otherwise the mobile id. Soft-deleted worktimes
            // are left out in both cases.
            if(maintOrder.getId() != null) {
                queryBuilder.where().eq("maint_order_id", maintOrder.getId()).and().isNull("deleted_at");
            }
            else if(maintOrder.getIdMobile() != null) {
                queryBuilder.where().eq("maint_order_mobile_id", maintOrder.getIdMobile()).and().isNull("deleted_at");
            }
            PreparedQuery<MaintOrderWorktime> preparedQuery = queryBuilder.prepare();
            return database.getMaintOrderWorktimeDao().query(preparedQuery);
        }
        catch (SQLException e) {
            Utils.errorShows(e);
            return null;
        }
    }
    /**
     * Like every list query here, this returns null if the query fails and an empty list if
     * nothing matches. Callers need to handle both cases.
     */
    public static List<MaintOrderAppointment> getMaintOrderAppointmentByMaintOrder(DatabaseHelper databaseHelper, MaintOrder order) {
        List<MaintOrderAppointment> result = null;
        try {
            QueryBuilder<MaintOrderAppointment, Integer> query = databaseHelper.getMaintOrderAppointmentDao().queryBuilder();
            // The mobile id is checked first here. When an order has both ids, only rows linked
            // through maint_order_mobile_id match. The materials and downtime lookups prefer the
            // server id instead.
            if (order.getIdMobile() != null) {
                // Soft-deleted appointments, those with deleted_at set, are left out.
                query.where().eq("maint_order_mobile_id", order.getIdMobile()).and().isNull("deleted_at");
            } else {
                query.where().eq("maint_order_id", order.getId()).and().isNull("deleted_at");
            }
            PreparedQuery<MaintOrderAppointment> sql = query.prepare();
            result = databaseHelper.getMaintOrderAppointmentDao().query(sql);
        } catch (SQLException ex) {
            Utils.errorShows(ex);
        }
        return result;
    }

    public static List<MaintOrderAppointment> getMaintOrderAppointmentByMaintOrderVehicle(DatabaseHelper databaseHelper, MaintOrder order) {
        List<MaintOrderAppointment> result = null;
        try {
            QueryBuilder<MaintOrderAppointment, Integer> query = databaseHelper.getMaintOrderAppointmentDao().queryBuilder();
            if (order.getIdMobile() != null) {
                // Only appointments that are already synced and not yet finished are returned,
                // which means open appointments with no local changes pending.
                query.where().eq("maint_order_mobile_id", order.getIdMobile()).and().eq("need_sync", false).and().isNull("finished_at");
            } else {
                query.where().eq("maint_order_id", order.getId()).and().eq("need_sync", false).and().isNull("finished_at");
            }
            PreparedQuery<MaintOrderAppointment> sql = query.prepare();
            result = databaseHelper.getMaintOrderAppointmentDao().query(sql);
        } catch (SQLException ex) {
            Utils.errorShows(ex);
        }
        return result;
    }

    /**
     * Matches by server id only, so an order that exists only on the device returns an empty list.
     */
    public static List<MaintOrderEstMaterialsUsage> getMaintOrderEstMaterialsUsagesByMaintOrder(DatabaseHelper databaseHelper, int maintOrderId) {
        List<MaintOrderEstMaterialsUsage> result = null;
        try {
            QueryBuilder<MaintOrderEstMaterialsUsage, Integer> query = databaseHelper.getMaintOrderEstMaterialsUsageDao().queryBuilder();
            query.where().eq("maint_order_id", maintOrderId);
            PreparedQuery<MaintOrderEstMaterialsUsage> sql = query.prepare();
            result = databaseHelper.getMaintOrderEstMaterialsUsageDao().query(sql);
        } catch (SQLException ex) {
            Utils.errorShows(ex);
        }
        return result;
    }

    public static List<MaintOrderMaterialsUsage> getMaintOrderMaterialsUsagesByMaintOrder(DatabaseHelper databaseHelper, MaintOrder maintOrder) {
        List<MaintOrderMaterialsUsage> result = null;
        try {
            QueryBuilder<MaintOrderMaterialsUsage, Integer> query = databaseHelper.getMaintOrderMaterialsUsageDao().queryBuilder();
            // The server id takes precedence. Rows linked only by the mobile id are not found once
            // the order has a server id.
            if (maintOrder.getId() != null) {
                query.where().eq("maint_order_id", maintOrder.getId());
            } else {
                query.where().eq("maint_order_mobile_id", maintOrder.getIdMobile());
            }
            PreparedQuery<MaintOrderMaterialsUsage> sql = query.prepare();
            result = databaseHelper.getMaintOrderMaterialsUsageDao().query(sql);
        } catch (SQLException ex) {
            Utils.errorShows(ex);
        }
        return result;
    }

    public static Double getQuantityUsedMaintOrderMaterialsUsages(DatabaseHelper databaseHelper, MaintOrder maintOrder, int materialId, int warehouseId) {
        Double result = null;
        try {
            // The ids are concatenated into the statement instead of bound as parameters. This
            // works because all of them are numbers.
            String sql = "SELECT SUM(quantity) FROM maint_order_materials_usages" +
                    " WHERE material_id = " + materialId +
                    " AND warehouse_id = " + warehouseId;
            if (maintOrder.getId() != null) {
                sql += " AND maint_order_id = " + maintOrder.getId();
            } else {
                sql += " AND maint_order_mobile_id = " + maintOrder.getIdMobile();
            }
            // SUM returns NULL when no row matches, so parseDouble throws and the method returns
            // null after reporting the error, not 0. This is why the catch takes Exception rather
            // than only SQLException.
            GenericRawResults<Double> query = databaseHelper.getMaintOrderMaterialsUsageDao().queryRaw(sql, (columns, results) -> Double.parseDouble(results[0]));
            result = query.getResults().get(0);
            query.close();
        } catch (Exception ex) {
            Utils.errorShows(ex);
        }
        return result;
    }

    public static List<MaintOrderNecessaryMaterials> getMaintOrderNecessaryMaterialsByMaintOrder(DatabaseHelper databaseHelper, MaintOrder order) {
        List<MaintOrderNecessaryMaterials> result = null;
        try {
            QueryBuilder<MaintOrderNecessaryMaterials, Integer> query = databaseHelper.getMaintOrderNecessaryMaterialsDao().queryBuilder();
            if (order.getId() != null) {
                // Soft-deleted rows are left out.
                query.where().eq("maint_order_id", order.getId()).and().isNull("deleted_at");
            } else {
                query.where().eq("maint_order_mobile_id", order.getIdMobile()).and().isNull("deleted_at");
            }
            PreparedQuery<MaintOrderNecessaryMaterials> sql = query.prepare();
            result = databaseHelper.getMaintOrderNecessaryMaterialsDao().query(sql);
        } catch (SQLException ex) {
            Utils.errorShows(ex);
        }
        return result;
    }

    /**
     * Matches by server id only, so an order that exists only on the device returns an empty list.
     */
    public static List<MaintOrderEstResourcesUsage> getMaintOrderEstResourcesUsagesByMaintOrder(DatabaseHelper databaseHelper, int maintOrderId) {
        List<MaintOrderEstResourcesUsage> result = null;
        try {
            QueryBuilder<MaintOrderEstResourcesUsage, Integer> query = databaseHelper.getMaintOrderEstResourcesUsageDao().queryBuilder();
            query.where().eq("maint_order_id", maintOrderId);
            PreparedQuery<MaintOrderEstResourcesUsage> sql = query.prepare();
            result = databaseHelper.getMaintOrderEstResourcesUsageDao().query(sql);
        } catch (SQLException ex) {
            Utils.errorShows(ex);
        }
        return result;
    }

    public static List<MaintOrderResourcesUsage> getMaintOrderResourcesUsagesByMaintOrder(DatabaseHelper databaseHelper, int maintOrderId) {
        List<MaintOrderResourcesUsage> result = null;
        try {
            QueryBuilder<MaintOrderResourcesUsage, Integer> query = databaseHelper.getMaintOrderResourcesUsageDao().queryBuilder();
            // The join keeps only usages whose resource row exists locally. A usage pointing at a
            // missing resource is left out.
            query.join("resource_id", "id", databaseHelper.getResourceDao().queryBuilder());

            query.where().eq("maint_order_id", maintOrderId);
            PreparedQuery<MaintOrderResourcesUsage> sql = query.prepare();
            result = databaseHelper.getMaintOrderResourcesUsageDao().query(sql);
            for (MaintOrderResourcesUsage usage : result)
                usage.setResource(databaseHelper.getResourceDao().queryForId(usage.getResourceId()));
        } catch (SQLException ex) {
            Utils.errorShows(ex);
        }
        return result;
    }

    public static List<MaintOrderApprover> getMaintOrderApproversByMaintOrder(DatabaseHelper databaseHelper, int maintOrderId) {
        List<MaintOrderApprover> result = null;
        try {
            QueryBuilder<MaintOrderApprover, Integer> query = databaseHelper.getMaintOrderApproverDao().queryBuilder();
            query.where().eq("maint_order_id", maintOrderId);
            PreparedQuery<MaintOrderApprover> sql = query.prepare();
            result = databaseHelper.getMaintOrderApproverDao().query(sql);
        } catch (SQLException ex) {
            Utils.errorShows(ex);
        }
        return result;
    }

    public static List<MaintOrderAssetDowntime> getMaintOrderAssetDowntimesByMaintOrder(DatabaseHelper databaseHelper, MaintOrder order) {
        List<MaintOrderAssetDowntime> result = null;
        try {
            QueryBuilder<MaintOrderAssetDowntime, Integer> query = databaseHelper.getMaintOrderAssetDowntimeDao().queryBuilder();
            // If the order has neither id, no filter is added and every downtime row is returned.
            if (order.getId() != null) {
                query.where().eq("maint_order_id", order.getId());
            } else if (order.getIdMobile() != null){
                query.where().eq("maint_order_mobile_id", order.getIdMobile());
            }

            PreparedQuery<MaintOrderAssetDowntime> sql = query.prepare();
            result = databaseHelper.getMaintOrderAssetDowntimeDao().query(sql);
        } catch (SQLException ex) {
            Utils.errorShows(ex);
        }
        return result;
    }

    /**
     * Finds another downtime of the same order whose time range overlaps the given one, or null if
     * none does.
     */
    public static MaintOrderAssetDowntime getMaintOrderAssetDowntimeConflictedByMaintOrder(DatabaseHelper databaseHelper, MaintOrderAssetDowntime slotSave, String startedAt, String finishedAt) {
        MaintOrderAssetDowntime result = null;
        if (slotSave == null) return null;
        try {
            // A downtime with no order yields null, which is the same result as "no conflict".
            if (slotSave.getMaintOrderMobile() == null) return null;
            QueryBuilder<MaintOrderAssetDowntime, Integer> query = databaseHelper.getMaintOrderAssetDowntimeDao().queryBuilder();
            Where<MaintOrderAssetDowntime, Integer> where = query.where();
            if (slotSave.getMaintOrderMobile().getId() != null) {
                where.eq("maint_order_id", slotSave.getMaintOrderMobile().getId());
            } else if (slotSave.getMaintOrderMobile().getIdMobile() != null) {
                where.eq("maint_order_mobile_id", slotSave.getMaintOrderMobile().getIdMobile());
            }
            where.and().le("started_at", finishedAt)
                    .and().ge("finished_at", startedAt);
            // Exclude itself
            if (slotSave.getIdMobile() != null) {
                where.and().not().eq("id_mobile", slotSave.getIdMobile());
            }
            PreparedQuery<MaintOrderAssetDowntime> sql = query.prepare();
            result = databaseHelper.getMaintOrderAssetDowntimeDao().queryForFirst(sql);
        } catch (SQLException ex) {
            Utils.errorShows(ex);
        }
        return result;
    }

    /**
     * Finds another resources usage whose time range overlaps the given one, or null if none does.
     */
    public static MaintOrderResourcesUsage getMaintOrderResourceUsageConflictedByMaintOrder(DatabaseHelper databaseHelper, MaintOrderResourcesUsage slotSave, String startedAt, String finishedAt) {
        MaintOrderResourcesUsage result = null;
        if (slotSave == null) return null;
        try {
            QueryBuilder<MaintOrderResourcesUsage, Integer> query = databaseHelper.getMaintOrderResourcesUsageDao().queryBuilder();
            Where<MaintOrderResourcesUsage, Integer> where = query.where();
            where.le("started_at", finishedAt).and().ge("finished_at", startedAt);
            // Exclude itself
            if (slotSave.getIdMobile() != null) {
                where.and().not().eq("id_mobile", slotSave.getIdMobile());
            }
            PreparedQuery<MaintOrderResourcesUsage> sql = query.prepare();
            result = databaseHelper.getMaintOrderResourcesUsageDao().queryForFirst(sql);
        } catch (SQLException ex) {
            Utils.errorShows(ex);
        }
        return result;
    }

    public static List<CounterEntry> getCounterEntryByAsset(DatabaseHelper databaseHelper, Asset asset) {
        List<CounterEntry> result = null;
        try {
            QueryBuilder<CounterEntry, Integer> query = databaseHelper.getCounterEntryDao().queryBuilder();
            // A null asset adds no filter, so every counter entry is returned. The other asset
            // lookups below behave the same way.
            if (asset != null) {
                // Reversed entries are excluded so that only effective readings are returned.
                query.where().eq("asset_id", asset.getId()).and().eq("is_reversed", false);
            }
            PreparedQuery<CounterEntry> sql = query.prepare();
            result = databaseHelper.getCounterEntryDao().query(sql);
        } catch (SQLException ex) {
            Utils.errorShows(ex);
        }
        return result;
    }

    public static List<CounterFuel> getCounterFuelByAsset(DatabaseHelper databaseHelper, Asset asset) {
        List<CounterFuel> result = null;
        try {
            QueryBuilder<CounterFuel, Integer> query = databaseHelper.getCounterFuelDao().queryBuilder();
            if (asset != null) {
                query.where().eq("asset_id", asset.getId());
            }
            PreparedQuery<CounterFuel> sql = query.prepare();
            result = databaseHelper.getCounterFuelDao().query(sql);
        } catch (SQLException ex) {
            Utils.errorShows(ex);
        }
        return result;
    }

    public static List<CounterFuelAppointment> getCounterFuelAppointmentByAsset(DatabaseHelper databaseHelper, Asset asset) {
        List<CounterFuelAppointment> result = null;
        try {
            QueryBuilder<CounterFuelAppointment, Integer> query = databaseHelper.getCounterFuelAppointmentDao().queryBuilder();
            if (asset != null) {
                // Appointments still waiting to be sent, and sent ones with a date whose fill-up (same
                // date) is not yet among the downloaded counter fuels, which the list shows as well.
                QueryBuilder<CounterFuel, Integer> listed = databaseHelper.getCounterFuelDao().queryBuilder().selectColumns("date");
                listed.where().isNotNull("date");
                Where<CounterFuelAppointment, Integer> where = query.where();
                where.and(where.eq("asset_id", asset.getId()), where.or(where.eq("need_sync", true), where.and(where.isNotNull("date"), where.notIn("date", listed))));
            }
            PreparedQuery<CounterFuelAppointment> sql = query.prepare();
            result = databaseHelper.getCounterFuelAppointmentDao().query(sql);
        } catch (SQLException ex) {
            Utils.errorShows(ex);
        }
        return result;
    }

    public static List<CounterEntryAppointment> getCounterEntryAppointmentByAsset(DatabaseHelper databaseHelper, Asset asset) {
        List<CounterEntryAppointment> result = null;
        try {
            QueryBuilder<CounterEntryAppointment, Integer> query = databaseHelper.getCounterEntryAppointmentDao().queryBuilder();
            if (asset != null) {
                query.where().eq("asset_id", asset.getId());
            }
            PreparedQuery<CounterEntryAppointment> sql = query.prepare();
            result = databaseHelper.getCounterEntryAppointmentDao().query(sql);
        } catch (SQLException ex) {
            Utils.errorShows(ex);
        }
        return result;
    }

    public static List<MaintPunchList> getMaintPunchListsByMaintOrder(DatabaseHelper databaseHelper, MaintOrder order) {
        List<MaintPunchList> result = null;
        try {
            QueryBuilder<MaintPunchList, Integer> query = databaseHelper.getMaintPunchListDao().queryBuilder();
            // Unlike the downtime lookup, an order with neither id gets an empty list without a
            // query.
            if (order.getId() != null) {
                query.where().eq("maint_order_origin_id", order.getId());
            } else if (order.getIdMobile() != null){
                query.where().eq("maint_order_origin_mobile_id", order.getIdMobile());
            } else {
                return new ArrayList<>();
            }
            PreparedQuery<MaintPunchList> sql = query.prepare();
            result = databaseHelper.getMaintPunchListDao().query(sql);
        } catch (SQLException ex) {
            Utils.errorShows(ex);
        }
        return result;
    }

    /**
     * A list without a mobile id returns null without a query.
     */
    public static MaintPunchList getMaintPunchListByIdMobile(DatabaseHelper databaseHelper, MaintPunchList list) {
        MaintPunchList result = null;
        try {
            QueryBuilder<MaintPunchList, Integer> query = databaseHelper.getMaintPunchListDao().queryBuilder();
            if (list.getIdMobile() != null) {
                query.where().eq("id_mobile", list.getIdMobile());
                PreparedQuery<MaintPunchList> sql = query.prepare();
                result = databaseHelper.getMaintPunchListDao().queryForFirst(sql);
            }
        } catch (SQLException ex) {
            Utils.errorShows(ex);
        }
        return result;
    }

    /**
     * This matches punch lists attached to the order as their destination. The origin side is
     * handled by the lookup above.
     */
    public static List<MaintPunchList> getMaintPunchListsAttachedsByMaintOrder(DatabaseHelper databaseHelper, MaintOrder order) {
        List<MaintPunchList> result = null;
        try {
            QueryBuilder<MaintPunchList, Integer> query = databaseHelper.getMaintPunchListDao().queryBuilder();
            if (order.getId() != null) {
                query.where().eq("maint_order_destination_id", order.getId());
            } else if (order.getIdMobile() != null){
                query.where().eq("maint_order_destination_mobile_id", order.getIdMobile());
            } else {
                return new ArrayList<>();
            }
            PreparedQuery<MaintPunchList> sql = query.prepare();
            result = databaseHelper.getMaintPunchListDao().query(sql);
        } catch (SQLException ex) {
            Utils.errorShows(ex);
        }
        return result;
    }

    public static List<MaintOrderNote> getMaintOrderNotesByMaintOrder(DatabaseHelper databaseHelper, int maintOrderId) {
        List<MaintOrderNote> result = null;
        try {
            QueryBuilder<MaintOrderNote, Integer> query = databaseHelper.getMaintOrderNoteDao().queryBuilder();
            query.where().eq("maint_order_id", maintOrderId);
            // Notes come back newest first, ordered by descending id.
            query.orderBy("id", false);
            PreparedQuery<MaintOrderNote> sql = query.prepare();
            result = databaseHelper.getMaintOrderNoteDao().query(sql);
        } catch (SQLException ex) {
            Utils.errorShows(ex);
        }
        return result;
    }

    /**
     * Returns "0" when there is no session user, employee or area, when no row matches, and when
     * the query fails. columnTable names a boolean column marking which table the sync row covers.
     * msg is used only in the log line.
     */
    public static String getMaxUpdatedAt(DatabaseHelper databaseHelper, String msg, String columnTable) {
        String result = "0";
        Gson gson = new Gson();
        try {
            SessionUser sessionUser = UserDao.getSessionUser(databaseHelper);
            // Without an area the sync rows cannot be scoped, so the default "0" is returned
            // before any query runs.
            if (sessionUser == null || sessionUser.getEmployee() == null || sessionUser.getEmployee().getAreaId() == null) {
                return result;
            }
            QueryBuilder<SyncTable, Integer> query = databaseHelper.getSyncTableDao().queryBuilder();
            query.where().eq("user_id", sessionUser.getId()).and()
                    .eq("area_id", sessionUser.getEmployee().getAreaId()).and()
                    .eq(columnTable, true);
            // The highest id wins, so the most recently inserted sync row supplies the timestamp.
            query.orderBy("id", false);
            PreparedQuery<SyncTable> sql = query.prepare();
            SyncTable syncTable = databaseHelper.getSyncTableDao().queryForFirst(sql);
            MivirioLog.i("MivirioDao", "table: syncTable: " + msg + "  " + gson.toJson(syncTable));
            if (syncTable != null) {
                result = syncTable.getUpdatedAt();
            }
        } catch (SQLException ex) {
            Utils.errorShows(ex);
            return "0";
        }
        return result;
    }

    /**
     * The lookup is limited to the logged-in employee. With no session user or employee it returns
     * null, the same result as a missing record.
     */
    public static MaintOrderAppointment getMaintOrderAppointmentExist(DatabaseHelper databaseHelper, int maintOrderAppointmentId) {
        MaintOrderAppointment result = null;
        try {
            SessionUser sessionUser = UserDao.getSessionUser(databaseHelper);
            if (sessionUser == null) return null;
            if (sessionUser.getEmployee() == null) return null;
            QueryBuilder<MaintOrderAppointment, Integer> query = databaseHelper.getMaintOrderAppointmentDao().queryBuilder();
            query.where().eq("employee_id", sessionUser.getEmployee().getId()).
                    and().eq("id", maintOrderAppointmentId);
            PreparedQuery<MaintOrderAppointment> sql = query.prepare();
            result = databaseHelper.getMaintOrderAppointmentDao().queryForFirst(sql);
        } catch (SQLException ex) {
            Utils.errorShows(ex);
        }
        return result;
    }

    /**
     * Same scoping as the server-id lookup, but this one matches the appointment's mobile id.
     */
    public static MaintOrderAppointment getMaintOrderAppointmentExistMobile(DatabaseHelper databaseHelper, int maintOrderAppointmentIdMobile) {
        MaintOrderAppointment result = null;
        try {
            SessionUser sessionUser = UserDao.getSessionUser(databaseHelper);
            if (sessionUser == null) return null;
            if (sessionUser.getEmployee() == null) return null;
            QueryBuilder<MaintOrderAppointment, Integer> query = databaseHelper.getMaintOrderAppointmentDao().queryBuilder();
            query.where().eq("employee_id", sessionUser.getEmployee().getId()).
                    and().eq("id_mobile", maintOrderAppointmentIdMobile);
            PreparedQuery<MaintOrderAppointment> sql = query.prepare();
            result = databaseHelper.getMaintOrderAppointmentDao().queryForFirst(sql);
        } catch (SQLException ex) {
            Utils.errorShows(ex);
        }
        return result;
    }

    //Builds the date range condition on the selected date columns; empty when no range is given
    public static String getFilterBetweenDates(String since, String till, boolean filterOpenedAt, boolean filterScheduledTo, boolean filterEstFinishAt, boolean onlySqlite){
        if(since == null || till == null || since.equals("") || till.equals("")){
            return "";
        }

        DateTimeFormatter formatter = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");
        DateTime utcNow = new DateTime().withZone(DateTimeZone.UTC);
        // since is moved to 00:00:00 and till to 23:59:59, so both whole days fall inside the
        // BETWEEN range. Printing through a UTC-zoned DateTime gives the UTC wall time, whatever
        // the device zone.
        String sinceUTC =  formatter.print(utcNow.withMillis(Utils.parseStrintoDateTimeUTC(since).withTime(new LocalTime(0, 0, 0)).getMillis()));
        String tillUTC =  formatter.print(new DateTime().withZone(DateTimeZone.UTC).withMillis(Utils.parseStrintoDateTimeUTC(till).withTime(new LocalTime(23, 59, 59)).getMillis()));

        MivirioLog.i("MivirioDao", filterOpenedAt+"-"+filterScheduledTo+"-"+filterEstFinishAt);
        // The key is the three flags in the order opened-scheduled-estFinish. With several flags
        // set, every selected column must lie in the range. Primitive booleans always produce one
        // of the eight keys, so the default is not reached.
        switch (filterOpenedAt+"-"+filterScheduledTo+"-"+filterEstFinishAt){
            case "false-false-false":
                return "";

            case "true-false-false":
                return " (" + getWhereMethodWithTable(onlySqlite, "maint_orders.opened_at") + " BETWEEN '" + sinceUTC + "' AND '" + tillUTC + "')";

            case "false-true-false":
                return " (" + getWhereMethodWithTable(onlySqlite, "maint_orders.scheduled_to") + " BETWEEN '" + sinceUTC + "' AND '" + tillUTC + "')";

            case "false-false-true":
                return " (" + getWhereMethodWithTable(onlySqlite, "maint_orders.est_finish_at") + " BETWEEN '" + sinceUTC + "' AND '" + tillUTC + "')";

            case "true-true-false":
                return " (("+getWhereMethodWithTable(onlySqlite, "maint_orders.scheduled_to")+" BETWEEN '" + sinceUTC + "' AND '" + tillUTC + "') AND "+
                        "("+getWhereMethodWithTable(onlySqlite, "maint_orders.opened_at")+" BETWEEN '" + sinceUTC + "' AND '" + tillUTC + "'))";

            case "false-true-true":
                return " (("+getWhereMethodWithTable(onlySqlite, "maint_orders.est_finish_at")+" BETWEEN '" + sinceUTC + "' AND '" + tillUTC + "') AND "+
                        "("+getWhereMethodWithTable(onlySqlite, "maint_orders.scheduled_to")+" BETWEEN '" + sinceUTC + "' AND '" + tillUTC + "'))";

            case "true-false-true":
                return " (("+getWhereMethodWithTable(onlySqlite, "maint_orders.est_finish_at")+" BETWEEN '" + sinceUTC + "' AND '" + tillUTC + "') AND "+
                        "("+getWhereMethodWithTable(onlySqlite, "maint_orders.opened_at")+" BETWEEN '" + sinceUTC + "' AND '" + tillUTC + "'))";

            case "true-true-true":
                return " (("+getWhereMethodWithTable(onlySqlite, "maint_orders.scheduled_to")+" BETWEEN '" + sinceUTC + "' AND '" + tillUTC + "') AND "+
                        "("+getWhereMethodWithTable(onlySqlite, "maint_orders.est_finish_at")+" BETWEEN '" + sinceUTC + "' AND '" + tillUTC + "') AND ("+
                        getWhereMethodWithTable(onlySqlite, "maint_orders.opened_at")+" BETWEEN '" + sinceUTC + "' AND '" + tillUTC + "'))";

            default:
                throw new RuntimeException("filterOpenedAt:"+filterOpenedAt+" filterScheduledTo:"+filterScheduledTo + " filterEstFinishAt: "+filterEstFinishAt);
        }
    }

    public static String getWhereMethodWithTable(boolean onlySqlite, String fieldWhere){
        String queryWhere;
        if(onlySqlite) {
            // SQLite compares the stored value after converting it to the device's local time
            // text.
            queryWhere = "DATETIME("+fieldWhere+", 'LOCALTIME')";
        }else{
            // Converts the column from the device zone to UTC text and casts it back to TIMESTAMP
            // for the string BETWEEN comparison.
            queryWhere = "TO_CHAR("+fieldWhere+" AT TIME ZONE '"+TimeZone.getDefault().getID()+"' AT TIME ZONE 'UTC', 'YYYY-MM-DD HH24:MI:SS')::TIMESTAMP";
            // The fixed text of this expression is 80 characters, so the zone id is trimmed only
            // when the column name and zone id together exceed 40. For example,
            // "maint_orders.est_finish_at" (26) with "America/New_York" (16) gives 122, and the
            // zone becomes "America". With "maint_orders.opened_at" (22) it gives 118 and stays
            // whole.
            if(queryWhere.length() > 120 && TimeZone.getDefault().getID().contains("/")){
                String[] strsFullZoneTime = TimeZone.getDefault().getID().split("/");
                StringBuilder mergeFullZoneTime = new StringBuilder();
                // Drops only the second segment of the zone id and rejoins the rest with "/". For
                // example, "A/B/C" becomes "A/C" and a two-part id keeps only its first part.
                for(int i=0; i<strsFullZoneTime.length; i++){
                    //Remove index 1
                    if(i != 1) {
                        if (mergeFullZoneTime.length() > 0) {
                            mergeFullZoneTime.append("/");
                        }
                        mergeFullZoneTime.append(strsFullZoneTime[i]);
                    }
                }
                queryWhere = "TO_CHAR("+fieldWhere+" AT TIME ZONE '"+mergeFullZoneTime +"' AT TIME ZONE 'UTC', 'YYYY-MM-DD HH24:MI:SS')::TIMESTAMP";
            }
        }
        return queryWhere;
    }

    /**
     * Returns one page of orders grouped by scheduled_to_group, with keys in ascending string
     * order. Orders with no group are dropped, so a page can hold fewer than LIMIT orders. Any
     * exception is reported and the result is null. filterAreaIds must not be null.
     */
    public static TreeMap<String, List<MaintOrder>> getAllMaintOrdersScheduledTo(DatabaseHelper helper, String filterAreaIds, MaintReq maintReq, String since, String till,
                                                                                 boolean filterOpenedAt, boolean filterScheduledTo, boolean filterEstFinishAt, int page, String search, boolean onlyApprovers,
                                                                                 MaintOrderStatus maintOrderStatus, Specialty specialty, MaintServiceType maintServiceType, EmployeeTeam employeeTeam, boolean baseCorrectiveOnly,
                                                                                 FilterRecyclerView filterRecyclerView){
        TreeMap<String, List<MaintOrder>> mapMaintOrder;
        try {
            if(search == null){
                search = "";
            }
            MivirioLog.i("MivirioDao", "getAllMaintOrdersScheduledTo>>>> page: "+page+" search: "+search);
            // 0 means no request filter. The server id wins, and the mobile id is used only when
            // the request has no server id.
            Integer maintReqId = 0, maintReqMobileId = 0;
            if (maintReq != null){
                if(maintReq.getId() != null) {
                    maintReqId = maintReq.getId();
                }else{
                    maintReqMobileId = maintReq.getIdMobile();
                }
            }

            if(since == null){
                since = "";
            }
            if(till == null){
                till = "";
            }

            //build query
            String queriesWhere = " WHERE maint_orders.deleted_at IS NULL";
            String idQuery = " AND ((maint_orders.order_number LIKE ? OR maint_orders.custom_number LIKE ? OR maint_orders.description LIKE ?) OR " +
                    "(assets.code LIKE ? OR assets.description LIKE ?) OR " +
                    "( vehicles.code LIKE ? OR vehicles.description LIKE ?) OR " +
                    "( first_loc.code LIKE ? OR first_loc.description LIKE ?) OR " +
                    "( second_loc.code LIKE ? OR second_loc.description LIKE ?) OR " +
                    "( third_loc.code LIKE ? OR third_loc.description LIKE ?) OR " +
                    "( fourth_loc.code LIKE ? OR fourth_loc.description LIKE ?) OR " +
                    "(maint_service_types.description LIKE ?))";
            List<String> queryArgs = new ArrayList<>();

            // This method always builds SQLite expressions, so the non-SQLite branch of
            // getWhereMethodWithTable is not used from here.
            boolean onlySqlite = true;
            String queriesSubQuery = getFilterBetweenDates(since, till, filterOpenedAt, filterScheduledTo, filterEstFinishAt, onlySqlite);

            // DISTINCT keeps one row per order when a join to maint_order_est_worktimes matches
            // several worktime rows.
            String queriesJoin = "SELECT DISTINCT maint_orders.id_mobile,maint_orders.* ";
            queriesJoin += " FROM maint_orders";

            String idCostCenters = MivirioServiceGET.getFilterIdCostCenter(helper);
            String queriesCostCenter = "";
            if(!idCostCenters.equals("") && !idCostCenters.equals("null")){ //COST_CENTER MY_MAINT_ORDER
                // Orders with no cost center are kept alongside the listed ones.
                queriesCostCenter = " AND (cost_center_id IN ("+idCostCenters+") OR cost_center_id IS NULL)";
            }

            String idWorkCenters = MivirioServiceGET.getFilterIdWorkCenter(helper);
            String queriesWorkCenter = "";
            if(idWorkCenters != null && !idWorkCenters.equals("") && !idWorkCenters.equals("null")){
                queriesWorkCenter = " AND work_center_id IN ("+idWorkCenters+") ";
            }

            SessionUser sessionUser = UserDao.getSessionUser(helper);
            String stringMeApprovers = "";
            if(sessionUser != null && onlyApprovers){
                stringMeApprovers = " AND maint_orders.maint_order_status_id =  6 AND " +
                        "maint_orders.id IN ( SELECT DISTINCT maint_order_approvers.maint_order_id FROM maint_order_approvers WHERE " +
                        "maint_order_approvers.user_id = "+sessionUser.getId()+" AND " +
                        "maint_order_approvers.is_next_approver = 1 )";
            }

            // This replaces the base condition. Without a chosen status, only status 1 is listed.
            // In approver mode the status test comes from stringMeApprovers, which is empty when
            // there is no session user.
            if(!onlyApprovers) {
                if(maintOrderStatus != null) {
                    queriesWhere = " WHERE maint_orders.deleted_at IS NULL AND maint_orders.maint_order_status_id=" + maintOrderStatus.getId();
                }else{
                    queriesWhere = " WHERE maint_orders.deleted_at IS NULL AND maint_orders.maint_order_status_id=1";
                }
            }

            if(specialty != null) {
                // This reassigns queriesJoin instead of appending to it, so this block must stay
                // ahead of every later join that uses +=.
                queriesJoin = "SELECT DISTINCT maint_orders.id_mobile,maint_orders.* ";
                queriesJoin += " FROM maint_orders INNER JOIN maint_order_est_worktimes ON maint_orders.id = maint_order_est_worktimes.maint_order_id";

                queriesWhere += " AND maint_order_est_worktimes.specialty_id = "+specialty.getId();
            }

            if(maintServiceType != null){
                queriesWhere += " AND maint_orders.maint_service_type_id = "+maintServiceType.getId();
            }


            if(employeeTeam != null){
                queriesWhere += " AND maint_orders.employee_team_id = "+employeeTeam.getId();
            }

            if(filterRecyclerView != null){
                // Only the most specific location level that is set is applied.
                if(filterRecyclerView.getFourthLoc() != null){
                    queriesWhere += " AND maint_orders.fourth_loc_id = "+String.valueOf(filterRecyclerView.getFourthLoc().getId());
                }else if(filterRecyclerView.getThirdLoc() != null){
                    queriesWhere += " AND maint_orders.third_loc_id = "+String.valueOf(filterRecyclerView.getThirdLoc().getId());
                }else if(filterRecyclerView.getSecondLoc() != null){
                    queriesWhere += " AND maint_orders.second_loc_id = "+String.valueOf(filterRecyclerView.getSecondLoc().getId());
                }else if(filterRecyclerView.getFirstLoc() != null){
                    queriesWhere += " AND maint_orders.first_loc_id = "+String.valueOf(filterRecyclerView.getFirstLoc().getId());
                }

                // An asset id of 0 or less means no asset filter.
                if(filterRecyclerView.getAsset() != null && filterRecyclerView.getAsset().getId() > 0){
                    queriesWhere += " AND maint_orders.asset_id = "+String.valueOf(filterRecyclerView.getAsset().getId());
                }
            }

            if(baseCorrectiveOnly){
                queriesJoin += " INNER JOIN maint_service_types ON maint_orders.maint_service_type_id = maint_service_types.id";

                //SOLO ONLY CORRECTIVE - BASE .... PREVENTIVO PM
                queriesWhere += " AND (maint_service_types.id = "+String.valueOf(MaintServiceType.CORRECTIVE);

                //SUB CORRECTIVE OR PM
                queriesWhere += " OR maint_service_types.maint_service_type_id = "+String.valueOf(MaintServiceType.CORRECTIVE) + ")";
            }

            if(!filterAreaIds.equals("")){
                queriesWhere += " AND maint_orders.area_id IN ("+filterAreaIds+")";

                if(maintReqId > 0){
                    queriesWhere += " AND maint_orders.maint_req_id="+maintReqId;
                }else if(maintReqMobileId > 0){
                    queriesWhere += " AND maint_orders.maint_req_mobile_id="+maintReqMobileId;
                }

                if (!since.equals("") && !till.equals("") && (filterEstFinishAt || filterOpenedAt || filterScheduledTo)) {
                    queriesWhere += " AND " + queriesSubQuery;
                }

                if (!search.equals("")) {
                    queriesJoin += " LEFT OUTER JOIN assets ON assets.id = maint_orders.asset_id";
                    queriesJoin += " LEFT OUTER JOIN assets vehicles ON vehicles.id = maint_orders.vehicle_id";
                    queriesJoin += " LEFT OUTER JOIN locations AS first_loc ON first_loc.id = maint_orders.first_loc_id";
                    queriesJoin += " LEFT OUTER JOIN locations AS second_loc ON second_loc.id = maint_orders.second_loc_id";
                    queriesJoin += " LEFT OUTER JOIN locations AS third_loc ON third_loc.id = maint_orders.third_loc_id";
                    queriesJoin += " LEFT OUTER JOIN locations AS fourth_loc ON fourth_loc.id = maint_orders.fourth_loc_id";
                    queriesJoin += " LEFT OUTER JOIN maint_service_types ON maint_service_types.id = maint_orders.maint_service_type_id";

                    queriesWhere += idQuery;
                    addSearchArgs(queryArgs, idQuery, search);
                }

                queriesWhere += stringMeApprovers;

                queriesWhere += queriesCostCenter;

                queriesWhere += queriesWorkCenter;

            }else if(maintReq != null) {
                // A request object carrying neither id adds no request, date or search condition.
                if (maintReqId > 0 || maintReqMobileId > 0) {

                    if(maintReqId > 0) {
                        queriesWhere += " AND maint_orders.maint_req_id=" + maintReqId;
                    }else{
                        queriesWhere += " AND maint_orders.maint_req_mobile_id=" + maintReqMobileId;
                    }

                    if (!since.equals("") && !till.equals("") && (filterEstFinishAt || filterOpenedAt || filterScheduledTo)) {
                        queriesWhere += " AND " + queriesSubQuery;
                    }

                    if (!search.equals("")) {
                        queriesJoin += " LEFT OUTER JOIN assets ON assets.id = maint_orders.asset_id";
                        queriesJoin += " LEFT OUTER JOIN assets vehicles ON vehicles.id = maint_orders.vehicle_id";
                        queriesJoin += " LEFT OUTER JOIN locations AS first_loc ON first_loc.id = maint_orders.first_loc_id";
                        queriesJoin += " LEFT OUTER JOIN locations AS second_loc ON second_loc.id = maint_orders.second_loc_id";
                        queriesJoin += " LEFT OUTER JOIN locations AS third_loc ON third_loc.id = maint_orders.third_loc_id";
                        queriesJoin += " LEFT OUTER JOIN locations AS fourth_loc ON fourth_loc.id = maint_orders.fourth_loc_id";
                        queriesJoin += " LEFT OUTER JOIN maint_service_types ON maint_service_types.id = maint_orders.maint_service_type_id";

                        queriesWhere += idQuery;
                        addSearchArgs(queryArgs, idQuery, search);
                    }

                    queriesWhere += stringMeApprovers;

                    queriesWhere += queriesCostCenter;
                }
            }else{
                if (!since.equals("") && !till.equals("") && (filterEstFinishAt || filterOpenedAt || filterScheduledTo)) {
                    queriesWhere += " AND " + queriesSubQuery;

                    if (!search.equals("")) {
                        queriesJoin += " LEFT OUTER JOIN assets ON assets.id = maint_orders.asset_id";
                        queriesJoin += " LEFT OUTER JOIN assets vehicles ON vehicles.id = maint_orders.vehicle_id";
                        queriesJoin += " LEFT OUTER JOIN locations AS first_loc ON first_loc.id = maint_orders.first_loc_id";
                        queriesJoin += " LEFT OUTER JOIN locations AS second_loc ON second_loc.id = maint_orders.second_loc_id";
                        queriesJoin += " LEFT OUTER JOIN locations AS third_loc ON third_loc.id = maint_orders.third_loc_id";
                        queriesJoin += " LEFT OUTER JOIN locations AS fourth_loc ON fourth_loc.id = maint_orders.fourth_loc_id";
                        queriesJoin += " LEFT OUTER JOIN maint_service_types ON maint_service_types.id = maint_orders.maint_service_type_id";

                        queriesWhere += idQuery;
                        addSearchArgs(queryArgs, idQuery, search);
                    }

                } else {
                    if (!search.equals("")) {
                        queriesJoin += " LEFT OUTER JOIN assets ON assets.id = maint_orders.asset_id";
                        queriesJoin += " LEFT OUTER JOIN assets vehicles ON vehicles.id = maint_orders.vehicle_id";
                        queriesJoin += " LEFT OUTER JOIN locations AS first_loc ON first_loc.id = maint_orders.first_loc_id";
                        queriesJoin += " LEFT OUTER JOIN locations AS second_loc ON second_loc.id = maint_orders.second_loc_id";
                        queriesJoin += " LEFT OUTER JOIN locations AS third_loc ON third_loc.id = maint_orders.third_loc_id";
                        queriesJoin += " LEFT OUTER JOIN locations AS fourth_loc ON fourth_loc.id = maint_orders.fourth_loc_id";
                        queriesJoin += " LEFT OUTER JOIN maint_service_types ON maint_service_types.id = maint_orders.maint_service_type_id";
                        queriesWhere += idQuery;
                        addSearchArgs(queryArgs, idQuery, search);
                        queriesWhere += queriesCostCenter;

                    }
                }
            }

            if(sessionUser != null){
                // When the setting is on for the user's area, team leaders see their team's
                // orders. Other employees see only orders of their team with an estimated worktime
                // in their specialty. That inner join drops orders without any worktime rows.
                if(isRequiredKey(helper, Setting.MOBILE_FILTER_LIST_MAINT_ORDER, sessionUser.getEmployee().getAreaId())){
                    if(sessionUser.getEmployee().isTeamLeader()){
                        queriesWhere += " AND maint_orders.employee_team_id = "+sessionUser.getEmployee().getEmployeeTeamId();
                    }else {

                        queriesJoin += " INNER JOIN maint_order_est_worktimes ON maint_orders.id = maint_order_est_worktimes.maint_order_id";

                        String queryBuild = " AND " +
                                "( maint_orders.employee_team_id = " + sessionUser.getEmployee().getEmployeeTeamId();

                        queryBuild += " AND maint_order_est_worktimes.specialty_id = " + sessionUser.getEmployee().getSpecialtyId() + ")";

                        queriesWhere += queryBuild;
                    }
                }
                queriesWhere += stringMeApprovers;

                queriesWhere += queriesCostCenter;
            }

            // A NULL is_traceable also fails this test under SQL comparison rules, so such rows
            // are excluded too.
            queriesWhere += " AND (maint_orders.is_traceable <> 1) ";

            // Sorting by group first keeps each group's list in scheduled_to order when the rows
            // are split into the map below.
            queriesWhere += " ORDER BY maint_orders.scheduled_to_group ASC, maint_orders.scheduled_to ASC ";

            // page is zero-based. Page 2 skips the first 2 × LIMIT rows.
            queriesWhere += " LIMIT "+  RecyclerViewDao.LIMIT + " OFFSET " + (RecyclerViewDao.LIMIT*page);

            String queries = queriesJoin + queriesWhere;

            GenericRawResults<MaintOrder> rawResults = helper.getMaintOrderDao().queryRaw(queries, helper.getMaintOrderDao().getRawRowMapper(), queryArgs.toArray(new String[0]));
            // All rows are read before closing, so the list stays usable after close().
            List<MaintOrder> results = rawResults.getResults();
            rawResults.close();
            mapMaintOrder = new TreeMap<>();

            for (MaintOrder maintOrder: results) {
                if(maintOrder.getScheduledToGroup() != null) {
                    String groupDateSchedule = maintOrder.getScheduledToGroup();
                    // The first order seen for a group creates its list. Later ones append in
                    // query order.
                    if (mapMaintOrder.get(groupDateSchedule) == null) {
                        mapMaintOrder.put(groupDateSchedule, new ArrayList<MaintOrder>());
                    }
                    mapMaintOrder.get(groupDateSchedule).add(maintOrder);
                }
            }
            return mapMaintOrder;

        } catch (Exception e) {
            Utils.errorShows(e);
        }
        return null;
    }

    /**
     * Adds one copy of the pattern for every '?' in the fragment, so the argument count always
     * matches the placeholders (sixteen for idQuery). A literal '?' added to the fragment text
     * would shift every argument after it.
     */
    private static void addSearchArgs(List<String> args, String query, String search){
        // The search text becomes a contains-match, and any % or _ typed by the user acts as a
        // LIKE wildcard.
        String pattern = "%" + search + "%";
        for (char c : query.toCharArray()) {
            if (c == '?') {
                args.add(pattern);
            }
        }
    }

    public static long getCountMaintOrder(DatabaseHelper helper, String key_group,
                                          MaintReq filterMaintReq, String startDate, String endDate, boolean filterFNS, boolean filterKPD, boolean filterDiselesaikan,
                                          String searchKeyword, boolean isApproval, MaintOrderStatus filterMaintOrderStatus,
                                          Specialty filterSpecialty, MaintServiceType filterMaintServiceType,
                                          EmployeeTeam filterEmployeeTeam, boolean filterCorrective, FilterRecyclerView filterRecyclerView) {
        try {

            // Escape string
            String key = RecyclerViewDao.getEscapeQuery(searchKeyword);

            MivirioLog.i("MivirioDao", "getCountMaintOrder>>>>" + key);

            Integer idMaintReq = 0;
            Integer idMaintReqMobile = 0;
            if (filterMaintReq != null) {
                if(filterMaintReq.getId() != null){
                    idMaintReq = filterMaintReq.getId();
                } else {
                    idMaintReqMobile = filterMaintReq.getIdMobile();
                }
            }
            if (startDate == null) {
                startDate = "";
            }
            if (endDate == null) {
                endDate = "";
            }

            String keyCostCenter = MivirioServiceGET.getFilterIdCostCenter(helper);
            String keyWorkCenter = MivirioServiceGET.getFilterIdWorkCenter(helper);


            // Filter by dates
            String str_filter_date = getFilterBetweenDates(startDate, endDate, filterFNS, filterKPD, filterDiselesaikan, true);

            String join_location = " LEFT OUTER JOIN locations AS first_loc ON first_loc.id = maint_orders.first_loc_id";
            join_location += " LEFT OUTER JOIN locations AS second_loc ON second_loc.id = maint_orders.second_loc_id";
            join_location += " LEFT OUTER JOIN locations AS third_loc ON third_loc.id = maint_orders.third_loc_id";
            join_location += " LEFT OUTER JOIN locations AS fourth_loc ON fourth_loc.id = maint_orders.fourth_loc_id";

            String keyword_where = " AND ((maint_orders.order_number LIKE '%" + key + "%' OR maint_orders.custom_number LIKE '%" + key + "%' OR maint_orders.description LIKE '%" + key + "%') "
                    + "OR (assets.code LIKE '%" + key + "%' OR assets.description LIKE '%" + key + "%') "
                    + "OR ( vehicles.code LIKE '%" + key + "%' OR vehicles.description LIKE '%" + key + "%') "
                    + "OR ( first_loc.code LIKE '%" + key + "%' OR first_loc.description LIKE '%" + key + "%') "
                    + "OR ( second_loc.code LIKE '%" + key + "%' OR second_loc.description LIKE '%" + key + "%') "
                    + "OR ( third_loc.code LIKE '%" + key + "%' OR third_loc.description LIKE '%" + key + "%') "
                    + "OR ( fourth_loc.code LIKE '%" + key + "%' OR fourth_loc.description LIKE '%" + key + "%') "
                    + "OR (maint_service_types.description LIKE '%" + key + "%'))";

            String countQuery = "SELECT COUNT(DISTINCT maint_orders.id_mobile)  FROM maint_orders";

            String orderListQuery = " WHERE maint_orders.deleted_at IS NULL";
            String cost_center = "";
            if (!keyCostCenter.equals("") && !keyCostCenter.equals("null")) {
                cost_center = " AND (cost_center_id IN (" + keyCostCenter + ") OR cost_center_id IS NULL)";
            }

            String work_center = "";
            if (keyWorkCenter != null && !keyWorkCenter.equals("") && !keyWorkCenter.equals("null")) {
                work_center = " AND work_center_id IN (" + keyWorkCenter + ") ";
            }

            SessionUser sessionUser = UserDao.getSessionUser(helper);
            String forApprovalMaintOrder = "";
            if (sessionUser != null) {
                if (isApproval) {
                    forApprovalMaintOrder = " AND maint_orders.maint_order_status_id =  6 AND maint_orders.id IN (" +
                            " SELECT DISTINCT maint_order_approvers.maint_order_id" +
                            " FROM maint_order_approvers" +
                            " WHERE maint_order_approvers.user_id = "+sessionUser.getId()+
                            " AND maint_order_approvers.is_next_approver = 1 )";
                }
            }


            if (!isApproval) {
                if(filterMaintOrderStatus != null) {
                    orderListQuery = " WHERE maint_orders.deleted_at IS NULL " +
                            "AND maint_orders.maint_order_status_id="+filterMaintOrderStatus.getId()+"";
                } else {
                    orderListQuery = " WHERE maint_orders.deleted_at IS NULL " +
                            "AND maint_orders.maint_order_status_id=1";
                }
            }

            if (filterSpecialty != null) {
                countQuery = "SELECT COUNT(DISTINCT maint_orders.id_mobile)  FROM maint_orders INNER JOIN maint_order_est_worktimes ON maint_orders.id = maint_order_est_worktimes.maint_order_id";
                orderListQuery += " AND maint_order_est_worktimes.specialty_id = " + filterSpecialty.getId();
            }

            if (filterMaintServiceType != null) {
                orderListQuery += " AND maint_orders.maint_service_type_id = " + filterMaintServiceType.getId();
            }

            if (filterEmployeeTeam != null) {
                orderListQuery = orderListQuery + " AND maint_orders.employee_team_id = " + filterEmployeeTeam.getId();
            }

            if (filterRecyclerView != null) {
                if (filterRecyclerView.getFourthLoc() != null) {
                    orderListQuery = orderListQuery + " AND maint_orders.fourth_loc_id = " + String.valueOf(filterRecyclerView.getFourthLoc().getId());
                } else if (filterRecyclerView.getThirdLoc() != null) {
                    orderListQuery = orderListQuery + " AND maint_orders.third_loc_id = " + String.valueOf(filterRecyclerView.getThirdLoc().getId());
                } else if (filterRecyclerView.getSecondLoc() != null) {
                    orderListQuery = orderListQuery + " AND maint_orders.second_loc_id = " + String.valueOf(filterRecyclerView.getSecondLoc().getId());
                } else if (filterRecyclerView.getFirstLoc() != null) {
                    orderListQuery = orderListQuery + " AND maint_orders.first_loc_id = " + String.valueOf(filterRecyclerView.getFirstLoc().getId());
                }
                if (filterRecyclerView.getAsset() != null) {
                    if (filterRecyclerView.getAsset().getId() > 0) {
                        orderListQuery = orderListQuery + " AND maint_orders.asset_id = " + String.valueOf(filterRecyclerView.getAsset().getId());
                    }
                }
            }

            if (filterCorrective) {
                // Get correctives
                countQuery += " INNER JOIN maint_service_types ON maint_orders.maint_service_type_id = maint_service_types.id";
                orderListQuery = orderListQuery + " AND maint_service_types.id = " + String.valueOf(MaintServiceType.CORRECTIVE);
                orderListQuery = orderListQuery + " OR maint_service_types.maint_service_type_id = " + String.valueOf(MaintServiceType.CORRECTIVE);
            }

            if (!key_group.equals("")) {

                // Filter by Group
                orderListQuery += " AND maint_orders.area_id IN (" + key_group + ")";

                if (idMaintReq > 0) {
                    orderListQuery += " AND maint_orders.maint_req_id=" + idMaintReq;
                } else if (idMaintReqMobile > 0) {
                    orderListQuery += " AND maint_orders.maint_req_mobile_id=" + idMaintReqMobile;
                }

                // Filter by Datepicker
                if (!startDate.equals("") && !endDate.equals("")) {
                    if(filterFNS || filterDiselesaikan || filterKPD) {
                        orderListQuery += " AND " + str_filter_date;
                    }
                }

                // Filter by keyword
                if (!key.equals("")) {

                    countQuery += " LEFT OUTER JOIN assets ON assets.id = maint_orders.asset_id";
                    countQuery += " LEFT OUTER JOIN assets vehicles ON vehicles.id = maint_orders.vehicle_id";

                    countQuery += join_location;
                    countQuery += " LEFT OUTER JOIN maint_service_types ON maint_service_types.id = maint_orders.maint_service_type_id";

                    orderListQuery = orderListQuery + keyword_where;
                }
                orderListQuery = orderListQuery + forApprovalMaintOrder + cost_center + work_center;
            } else if (filterMaintReq != null) {
                if (idMaintReq > 0 || idMaintReqMobile > 0) {

                    // Filter by maintenance request

                    if (idMaintReq > 0) {
                        orderListQuery += " AND maint_orders.maint_req_id=" + idMaintReq;
                    } else {
                        orderListQuery += " AND maint_orders.maint_req_mobile_id=" + idMaintReqMobile;
                    }

                    // Filter by Datepicker
                    if (!startDate.equals("") && !endDate.equals("")) {
                        if(filterFNS || filterDiselesaikan || filterKPD) {
                            orderListQuery += " AND " + str_filter_date;
                        }
                    }

                    if (!key.equals("")) {

                        // Filter by KeyWord
                        countQuery += " LEFT OUTER JOIN assets ON assets.id = maint_orders.asset_id";
                        countQuery += " LEFT OUTER JOIN assets vehicles ON vehicles.id = maint_orders.vehicle_id";

                        countQuery += join_location;
                        countQuery += " LEFT OUTER JOIN maint_service_types ON maint_service_types.id = maint_orders.maint_service_type_id";

                        orderListQuery += keyword_where;
                    }

                    orderListQuery = orderListQuery + forApprovalMaintOrder + cost_center;
                }
            } else if (!startDate.equals("") && !endDate.equals("") && (filterFNS || filterDiselesaikan || filterKPD)) {
                orderListQuery += " AND " + str_filter_date;

                // Filter by keyword n datepicker
                if (!key.equals("")) {

                    countQuery += " LEFT OUTER JOIN assets ON assets.id = maint_orders.asset_id";
                    countQuery += " LEFT OUTER JOIN assets vehicles ON vehicles.id = maint_orders.vehicle_id";

                    countQuery += join_location;
                    countQuery += " LEFT OUTER JOIN maint_service_types ON maint_service_types.id = maint_orders.maint_service_type_id";

                    orderListQuery = orderListQuery + keyword_where;
                }
            } else if (!key.equals("")) {
                // Filter by keyword
                countQuery += " LEFT OUTER JOIN assets ON assets.id = maint_orders.asset_id";
                countQuery += " LEFT OUTER JOIN assets vehicles ON vehicles.id = maint_orders.vehicle_id";
                countQuery += join_location;
                countQuery += " LEFT OUTER JOIN maint_service_types ON maint_service_types.id = maint_orders.maint_service_type_id";
                orderListQuery = orderListQuery + keyword_where;
                orderListQuery = orderListQuery + cost_center;
            }

            if (sessionUser != null) {
                if (isRequiredKey(helper, Setting.MOBILE_FILTER_LIST_MAINT_ORDER, sessionUser.getEmployee().getAreaId())){
                    if (sessionUser.getEmployee().isTeamLeader()) {
                        orderListQuery += " AND maint_orders.employee_team_id = " + sessionUser.getEmployee().getEmployeeTeamId();
                    } else {
                        countQuery += " INNER JOIN maint_order_est_worktimes ON maint_orders.id = maint_order_est_worktimes.maint_order_id";
                        orderListQuery += " AND ( maint_orders.employee_team_id = " + sessionUser.getEmployee().getEmployeeTeamId();
                        orderListQuery += " AND maint_order_est_worktimes.specialty_id = " + sessionUser.getEmployee().getSpecialtyId()+")";
                    }
                }
                orderListQuery = orderListQuery + forApprovalMaintOrder + cost_center;
            }

            orderListQuery += " AND (maint_orders.is_traceable <> 1) ";

            String query = countQuery + orderListQuery;

            GenericRawResults<String[]> rawResults
                    = helper.getMaintOrderDao().queryRaw(query);

            long val = Long.parseLong(rawResults.getResults().get(0)[0]);

            rawResults.close();

            return val;
        } catch (Exception e) {
            Utils.errorShows(e);
        }
        return 0;
    }

    public static long getCountMyMaintOrder(DatabaseHelper helper, String key_group, String startDate, String endDate,
                                            boolean by_appointment_date, boolean by_start_date, boolean by_end_date,
                                            boolean completed_mto, String searchKeyword, boolean isSchedule,
                                            MaintOrderStatus filterMaintOrderStatus,
                                            Specialty filterSpecialty, MaintServiceType filterMaintServiceType,
                                            EmployeeTeam filterEmployeeTeam, FilterRecyclerView filterRecyclerView) {
        try {
            if (isSchedule) {
                return getCountMyMaintOrderSchedule(helper, key_group, startDate, endDate, by_appointment_date, by_start_date, by_end_date,
                        completed_mto, searchKeyword, filterMaintOrderStatus, filterSpecialty, filterMaintServiceType,
                        filterEmployeeTeam, filterRecyclerView);
            } else {
                return getCountMyMaintOrderEmployee(helper, key_group, startDate, endDate, by_appointment_date, by_start_date, by_end_date,
                        completed_mto, searchKeyword, filterMaintOrderStatus, filterSpecialty, filterMaintServiceType,
                        filterEmployeeTeam, filterRecyclerView);
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }
        return 0;
    }

    public static long getCountMyMaintOrderSchedule(DatabaseHelper helper, String key_group, String startDate, String endDate,
                                                    boolean by_appointment_date, boolean by_start_date, boolean by_end_date,
                                                    boolean completed_mto, String searchKeyword,
                                                    MaintOrderStatus filterMaintOrderStatus,
                                                    Specialty filterSpecialty, MaintServiceType filterMaintServiceType,
                                                    EmployeeTeam filterEmployeeTeam, FilterRecyclerView filterRecyclerView) {
        try {
            String fromDate;
            String toDate;
            if (startDate == null) {
                fromDate = "";
            } else {
                fromDate = startDate;
            }
            if (endDate == null) {
                toDate = "";
            } else {
                toDate = endDate;
            }

            // call filter between date
            String str_filter_date = getFilterBetweenDates(fromDate, toDate, by_appointment_date, by_start_date, by_end_date, true);

            String key = RecyclerViewDao.getEscapeQuery(searchKeyword);

            helper.getMaintOrderDao().clearObjectCache();
            helper.getMaintOrderWorktimeScheduleDao().clearObjectCache();

            SessionUser sessionUser = UserDao.getSessionUser(helper);

            LocalDate minusDate = Utils.getDayOfOneLessWeek();
            LocalDate plusDate = Utils.getDayOfOneMoreWeek();

            String countQuery = "SELECT COUNT( DISTINCT  maint_orders.id_mobile) FROM maint_orders" +
                    " INNER JOIN maint_order_worktime_schedules" +
                    " ON maint_orders.id = maint_order_worktime_schedules.maint_order_id";

            if (!key.equals("")) {
                // Filter by keyword
                countQuery = "SELECT COUNT( DISTINCT  maint_orders.id_mobile) FROM maint_orders" +
                        " INNER JOIN maint_order_worktime_schedules" +
                        " ON maint_orders.id = maint_order_worktime_schedules.maint_order_id " +
                        "LEFT JOIN locations AS first_loc " +
                        "ON first_loc.id = maint_orders.first_loc_id " +
                        "LEFT JOIN locations AS second_loc " +
                        "ON second_loc.id = maint_orders.second_loc_id " +
                        "LEFT JOIN locations AS third_loc " +
                        "ON third_loc.id = maint_orders.third_loc_id " +
                        "LEFT JOIN locations AS fourth_loc " +
                        "ON fourth_loc.id = maint_orders.fourth_loc_id " +
                        "LEFT OUTER JOIN assets ON assets.id = maint_orders.asset_id " +
                        "LEFT OUTER JOIN assets vehicles ON vehicles.id = maint_orders.vehicle_id";
            }

            if (filterSpecialty != null) {
                countQuery += " INNER JOIN maint_order_est_worktimes";
                countQuery += " ON maint_orders.id = maint_order_est_worktimes.maint_order_id";
            }

            if (completed_mto) {
                countQuery = countQuery + " LEFT JOIN maint_order_appointments" +
                        " ON maint_orders.id = maint_order_appointments.maint_order_id";

                countQuery = countQuery + " LEFT JOIN maint_order_worktimes" +
                        " ON maint_orders.id = maint_order_worktimes.maint_order_id";
            }


            String filterWhereSchedule = " WHERE maint_orders.deleted_at IS NULL" +
                    " AND (" + getWhereMethodWithTable(true, "maint_order_worktime_schedules.start_at") +
                    " BETWEEN '" + minusDate + " 00:00:00' AND '" + plusDate + " 23:59:59'";

            if (filterMaintOrderStatus != null) {
                filterWhereSchedule += " AND maint_orders.maint_order_status_id=" + filterMaintOrderStatus.getId() + "";
            } else {
                filterWhereSchedule += " AND maint_orders.maint_order_status_id=7";
            }

            if (!key_group.equals("")) {
                // Filter by Group
                filterWhereSchedule = filterWhereSchedule + " AND maint_orders.area_id IN (" + key_group + ")";
            }

            // Filter by Datepicker
            if (!fromDate.equals("") && !toDate.equals("")) {
                if (by_appointment_date || by_start_date || by_end_date) {
                    filterWhereSchedule = filterWhereSchedule + " AND " + str_filter_date;
                }
            }

            if (sessionUser != null) {
                filterWhereSchedule = filterWhereSchedule + ")" +
                        " AND maint_order_worktime_schedules.employee_id = '"
                        + sessionUser.getEmployee().getId() + "'";
                if (completed_mto) {
                    filterWhereSchedule = filterWhereSchedule + " AND (maint_order_appointments.employee_id ="
                            + sessionUser.getEmployee().getId();
                    filterWhereSchedule = filterWhereSchedule + " AND maint_order_appointments.deleted_at IS NULL ";
                    filterWhereSchedule = filterWhereSchedule + " OR maint_order_worktimes.employee_id ="
                            + sessionUser.getEmployee().getId();
                    filterWhereSchedule = filterWhereSchedule + " AND maint_order_worktimes.deleted_at IS NULL) ";

                    if (!fromDate.equals("") && !toDate.equals("")) {
                        filterWhereSchedule = filterWhereSchedule + " AND (("
                                + getWhereMethodWithTable(true, "maint_order_appointments.started_at") + " BETWEEN '"
                                + fromDate + " 00:00:00' AND '" + toDate + " 23:59:59'";
                        filterWhereSchedule = filterWhereSchedule + " AND "
                                + getWhereMethodWithTable(true, "maint_order_appointments.finished_at")
                                + " BETWEEN '" + fromDate + " 00:00:00' AND '" + toDate + " 23:59:59')";
                        filterWhereSchedule = filterWhereSchedule + " OR ("
                                + getWhereMethodWithTable(true, "maint_order_worktimes.started_at") + " BETWEEN '"
                                + fromDate + " 00:00:00' AND '" + toDate + " 23:59:59'";
                        filterWhereSchedule = filterWhereSchedule + " AND "
                                + getWhereMethodWithTable(true, "maint_order_worktimes.finished_at")
                                + " BETWEEN '" + fromDate + " 00:00:00' AND '" + toDate + " 23:59:59'))";
                    }
                }
            }

            if (filterSpecialty != null) {
                filterWhereSchedule += " AND maint_order_est_worktimes.specialty_id = " + filterSpecialty.getId();
            }
            if (filterMaintServiceType != null) {
                filterWhereSchedule += " AND maint_orders.maint_service_type_id = " + filterMaintServiceType.getId();
            }
            if (filterEmployeeTeam != null) {
                filterWhereSchedule = filterWhereSchedule + " AND maint_orders.employee_team_id = " + filterEmployeeTeam.getId();
            }


            if (filterRecyclerView != null) {
                if (filterRecyclerView.getFourthLoc() != null) {
                    filterWhereSchedule = filterWhereSchedule + " AND maint_orders.fourth_loc_id = " + String.valueOf(filterRecyclerView.getFourthLoc().getId());
                } else if (filterRecyclerView.getThirdLoc() != null) {
                    filterWhereSchedule = filterWhereSchedule + " AND maint_orders.third_loc_id = " + String.valueOf(filterRecyclerView.getThirdLoc().getId());
                } else if (filterRecyclerView.getSecondLoc() != null) {
                    filterWhereSchedule = filterWhereSchedule + " AND maint_orders.second_loc_id = " + String.valueOf(filterRecyclerView.getSecondLoc().getId());
                } else if (filterRecyclerView.getFirstLoc() != null) {
                    filterWhereSchedule = filterWhereSchedule + " AND maint_orders.first_loc_id = " + String.valueOf(filterRecyclerView.getFirstLoc().getId());
                }
                if (filterRecyclerView.getAsset() != null) {
                    if (filterRecyclerView.getAsset().getId() > 0) {
                        filterWhereSchedule = filterWhereSchedule + " AND maint_orders.asset_id = " + String.valueOf(filterRecyclerView.getAsset().getId());
                    }
                }
            }

            filterWhereSchedule += " AND (maint_orders.is_traceable <> 1) ";

            // WHERE keyword
            if (!key.equals("")) {
                filterWhereSchedule = filterWhereSchedule +
                        " AND (maint_orders.order_number LIKE '%" + key + "%'" +
                        " OR maint_orders.custom_number LIKE '%" + key + "%'" +
                        " OR maint_orders.description LIKE '%" + key + "%'" +
                        " OR (first_loc.code LIKE '%" + key + "%') OR (first_loc.description LIKE '%" + key + "%')" +
                        " OR (second_loc.code LIKE '%" + key + "%') OR (second_loc.description LIKE '%" + key + "%')" +
                        " OR (third_loc.code LIKE '%" + key + "%') OR (third_loc.description LIKE '%" + key + "%')" +
                        " OR (fourth_loc.code LIKE '%" + key + "%') OR (fourth_loc.description LIKE '%" + key + "%')" +
                        " OR (assets.code LIKE '%" + key + "%') OR (assets.description LIKE '%" + key + "%')" +
                        " OR (vehicles.code LIKE '%" + key + "%') OR (vehicles.description LIKE '%" + key + "%'))";
            }

            String query = countQuery + filterWhereSchedule;

            GenericRawResults<String[]> rawResults
                    = helper.getMaintOrderDao().queryRaw(query);

            long val = Long.parseLong(rawResults.getResults().get(0)[0]);

            rawResults.close();
            return val;
        } catch (Exception e) {
            Utils.errorShows(e);
        }
        return 0;
    }

    public static long getCountMyMaintOrderEmployee(DatabaseHelper helper, final String areaIds,
                                                    String startDate,
                                                    String endDate,
                                                    boolean byScheduledTo,
                                                    boolean byStartedAt,
                                                    boolean byFinishedAt,
                                                    boolean isAppoitmentsEnabeld,
                                                    String key,
                                                    MaintOrderStatus status,
                                                    Specialty specialty,
                                                    MaintServiceType type,
                                                    EmployeeTeam team,
                                                    FilterRecyclerView filterRecyclerView) {
        try {
            String whereString = "";
            if (startDate == null) {
                startDate = whereString;
            }
            if (endDate == null) {
                endDate = whereString;
            }
            final String filterDateBeetween = getFilterBetweenDates(startDate, endDate,
                    byScheduledTo, byStartedAt, byFinishedAt, true);
            String searchKey = RecyclerViewDao.getEscapeQuery(key);
            SessionUser sessionUser = UserDao.getSessionUser(helper);
            String filterIdCostCenter = MivirioServiceGET.getFilterIdCostCenter(helper);
            String queryString = "SELECT COUNT( DISTINCT maint_orders.id_mobile)  FROM maint_orders";
            // Location and asset joins are only needed for the text search
            if (!searchKey.equals("")) {
                queryString += " LEFT JOIN locations AS first_loc ON first_loc.id = maint_orders.first_loc_id";
                queryString += " LEFT JOIN locations AS second_loc";
                queryString += " ON second_loc.id = maint_orders.second_loc_id";
                queryString += " LEFT JOIN locations AS third_loc";
                queryString += " ON third_loc.id = maint_orders.third_loc_id";
                queryString += " LEFT JOIN locations AS fourth_loc";
                queryString += " ON fourth_loc.id = maint_orders.fourth_loc_id";
                queryString += " LEFT OUTER JOIN assets";
                queryString += " ON assets.id = maint_orders.asset_id";
                queryString += " LEFT OUTER JOIN assets vehicles";
                queryString += " ON vehicles.id = maint_orders.vehicle_id";
            }

            if (isAppoitmentsEnabeld) {
                queryString += " LEFT JOIN maint_order_appointments";
                queryString += " ON maint_orders.id = maint_order_appointments.maint_order_id";
                queryString += " LEFT JOIN maint_order_worktimes";
                queryString += " ON maint_orders.id = maint_order_worktimes.maint_order_id";
            }

            if (specialty != null) {
                queryString += " INNER JOIN maint_order_est_worktimes";
                queryString += " ON maint_orders.id = maint_order_est_worktimes.maint_order_id";
            }

            queryString += " WHERE maint_orders.deleted_at IS NULL";

            if (specialty != null) {
                queryString += " AND maint_order_est_worktimes.specialty_id = " + specialty.getId();
            }

            if (type != null) {
                queryString += " AND maint_orders.maint_service_type_id = " + type.getId();
            }

            if (team != null) {
                queryString += " AND maint_orders.employee_team_id = " + team.getId();
            }

            if (filterRecyclerView != null) {
                if (filterRecyclerView.getFourthLoc() != null) {
                    queryString += " AND maint_orders.fourth_loc_id = " + String.valueOf(filterRecyclerView.getFourthLoc().getId());
                } else if (filterRecyclerView.getThirdLoc() != null) {
                    queryString += " AND maint_orders.third_loc_id = " + String.valueOf(filterRecyclerView.getThirdLoc().getId());
                } else if (filterRecyclerView.getSecondLoc() != null) {
                    queryString += " AND maint_orders.second_loc_id = " + String.valueOf(filterRecyclerView.getSecondLoc().getId());
                } else if (filterRecyclerView.getFirstLoc() != null) {
                    queryString += " AND maint_orders.first_loc_id = " + String.valueOf(filterRecyclerView.getFirstLoc().getId());
                }

                if (filterRecyclerView.getAsset() != null) {
                    if (filterRecyclerView.getAsset().getId() > 0) {
                        queryString += " AND maint_orders.asset_id = " + String.valueOf(filterRecyclerView.getAsset().getId());
                    }
                }
            }

            if (status != null) {
                queryString += " AND maint_orders.maint_order_status_id=" + status.getId();
            } else {
                queryString += " AND maint_orders.maint_order_status_id=7";
            }
            if (sessionUser != null) {
                if (!filterIdCostCenter.equals("") && !filterIdCostCenter.equals("null")) {
                    queryString += " AND ( maint_orders.employee_id = " + sessionUser.getEmployee().getId()
                            + " AND maint_orders.cost_center_id IN (" + filterIdCostCenter + ")) ";
                } else {
                    queryString += " AND ( maint_orders.employee_id = " + sessionUser.getEmployee().getId() + ")";
                }
                if (isAppoitmentsEnabeld) {
                    queryString += " AND (maint_order_appointments.employee_id =" + sessionUser.getEmployee().getId();
                    queryString += " AND maint_order_appointments.deleted_at IS NULL";
                    queryString += " OR maint_order_worktimes.employee_id =" + sessionUser.getEmployee().getId();
                    queryString += " AND maint_order_worktimes.deleted_at IS NULL)";
                    if (!startDate.equals(whereString) && !endDate.equals(whereString)) {
                        queryString += " AND (("
                                + getWhereMethodWithTable(true, "maint_order_appointments.started_at")
                                + " BETWEEN '" + startDate + " 00:00:00" + "' AND '"
                                + endDate + " 23:59:59" + "'";
                        queryString += " AND "
                                + getWhereMethodWithTable(true, "maint_order_appointments.finished_at")
                                + " BETWEEN '" + startDate + " 00:00:00" + "' AND '"
                                + endDate + " 23:59:59" + "')";
                        queryString += " OR ("
                                + getWhereMethodWithTable(true, "maint_order_worktimes.started_at")
                                + " BETWEEN '" + startDate + " 00:00:00" + "' AND '"
                                + endDate + " 23:59:59" + "'";
                        queryString += " AND "
                                + getWhereMethodWithTable(true, "maint_order_worktimes.finished_at")
                                + " BETWEEN '" + startDate + " 00:00:00" + "' AND '"
                                + endDate + " 23:59:59" + "'))";
                    }
                }
            }

            if (!areaIds.equals("")) {
                queryString += " AND maint_orders.area_id IN (" + areaIds + ")";
                if (!startDate.equals(whereString) && !endDate.equals(whereString)) {
                    if (byScheduledTo || byStartedAt || byFinishedAt) {
                        queryString += " AND " + filterDateBeetween;
                    }
                }
                if (!searchKey.equals("")) {
                    queryString += " AND (maint_orders.order_number LIKE '%" + searchKey + "%'"
                            + " OR maint_orders.custom_number LIKE '%" + searchKey + "%'"
                            + " OR maint_orders.description LIKE '%" + searchKey + "%'";
                    queryString += " OR (first_loc.code LIKE '%" + searchKey + "%')"
                            + " OR (first_loc.description LIKE '%" + searchKey + "%')";
                    queryString += " OR (second_loc.code LIKE '%" + searchKey + "%')"
                            + " OR (second_loc.description LIKE '%" + searchKey + "%')";
                    queryString += " OR (third_loc.code LIKE '%" + searchKey + "%')"
                            + " OR (third_loc.description LIKE '%" + searchKey + "%')";
                    queryString += " OR (fourth_loc.code LIKE '%" + searchKey + "%')"
                            + " OR (fourth_loc.description LIKE '%" + searchKey + "%')";
                    queryString += " OR (assets.code LIKE '%" + searchKey + "%')"
                            + " OR (assets.description LIKE '%" + searchKey + "%')";
                    queryString += " OR (vehicles.code LIKE '%" + searchKey + "%')"
                            + " OR (vehicles.description LIKE '%" + searchKey + "%'))";
                }
            } else if (!startDate.equals(whereString) && !endDate.equals(whereString)
                    && (byScheduledTo || byStartedAt || byFinishedAt)) {
                queryString += " AND " + filterDateBeetween;
                if (!searchKey.equals("")) {
                    queryString += " AND (maint_orders.order_number LIKE '%" + searchKey + "%'"
                            + " OR maint_orders.custom_number LIKE '%" + searchKey + "%'"
                            + " OR maint_orders.description LIKE '%" + searchKey + "%'";
                    queryString += " OR (first_loc.code LIKE '%" + searchKey + "%')"
                            + " OR (first_loc.description LIKE '%" + searchKey + "%')";
                    queryString += " OR (second_loc.code LIKE '%" + searchKey + "%')"
                            + " OR (second_loc.description LIKE '%" + searchKey + "%')";
                    queryString += " OR (third_loc.code LIKE '%" + searchKey + "%')"
                            + " OR (third_loc.description LIKE '%" + searchKey + "%')";
                    queryString += " OR (fourth_loc.code LIKE '%" + searchKey + "%')"
                            + " OR (fourth_loc.description LIKE '%" + searchKey + "%')";
                    queryString += " OR (assets.code LIKE '%" + searchKey + "%')"
                            + " OR (assets.description LIKE '%" + searchKey + "%')";
                    queryString += " OR (vehicles.code LIKE '%" + searchKey + "%')"
                            + " OR (vehicles.description LIKE '%" + searchKey + "%'))";
                }
            } else if (!searchKey.equals("")) {
                queryString += " AND (maint_orders.order_number LIKE '%" + searchKey + "%'"
                        + " OR maint_orders.custom_number LIKE '%" + searchKey + "%'"
                        + " OR maint_orders.description LIKE '%" + searchKey + "%'";
                queryString += " OR (first_loc.code LIKE '%" + searchKey + "%')"
                        + " OR (first_loc.description LIKE '%" + searchKey + "%')";
                queryString += " OR (second_loc.code LIKE '%" + searchKey + "%')"
                        + " OR (second_loc.description LIKE '%" + searchKey + "%')";
                queryString += " OR (third_loc.code LIKE '%" + searchKey + "%')"
                        + " OR (third_loc.description LIKE '%" + searchKey + "%')";
                queryString += " OR (fourth_loc.code LIKE '%" + searchKey + "%')"
                        + " OR (fourth_loc.description LIKE '%" + searchKey + "%')";
                queryString += " OR (assets.code LIKE '%" + searchKey + "%')"
                        + " OR (assets.description LIKE '%" + searchKey + "%')";
                queryString += " OR (vehicles.code LIKE '%" + searchKey + "%')"
                        + " OR (vehicles.description LIKE '%" + searchKey + "%'))";
            }
            queryString += " AND (maint_orders.is_traceable <> 1) ";
            GenericRawResults genericRawResults = helper.getMaintOrderDao().queryRaw(queryString);
            String[] joResult = (String[]) genericRawResults.getResults().get(0);
            long number = Long.parseLong(joResult[0]);
            genericRawResults.close();
            return number;
        } catch (Exception e) {
            Utils.errorShows(e);
            return 0;
        }
    }

    public static long getCountMyMaintOrderScheduleByMaintOrderId(DatabaseHelper helper,
                                                                  final String areaIds,
                                                                  String startDate,
                                                                  String endDate,
                                                                  boolean byScheduledTo,
                                                                  boolean byStartedAt,
                                                                  boolean byFinishedAt,
                                                                  String key,
                                                                  MaintOrderStatus status,
                                                                  Integer maintOrderId) {
        String queryString, whereString = "";

        if (startDate == null) {
            startDate = whereString;
        }
        if (endDate == null) {
            endDate = whereString;
        }
        try {
            String filterDateBeetween = getFilterBetweenDates(startDate, endDate,
                    byScheduledTo, byStartedAt, byFinishedAt, true);
            String searchKey = RecyclerViewDao.getEscapeQuery(key);
            helper.getMaintOrderDao().clearObjectCache();
            helper.getMaintOrderWorktimeScheduleDao().clearObjectCache();
            SessionUser sessionUser = UserDao.getSessionUser(helper);

            LocalDate firstMonday = Utils.getFirstDayOfCurrentWeek();
            LocalDate currentWeekSunday = Utils.getLastDayOfCurrentWeek();

            // Conditions appended to the join, after the optional search clause
            String scheduleConditions = " AND (" + getWhereMethodWithTable(true, "maint_order_worktime_schedules.start_at") + " BETWEEN '" +
                    firstMonday + " 00:00:00" + "' AND '" + currentWeekSunday + " 23:59:59" + "'";
            scheduleConditions += " AND maint_orders.deleted_at IS NULL";
            if (status != null) {
                scheduleConditions += " AND maint_orders.maint_order_status_id=" + status.getId();
            } else {
                scheduleConditions += " AND maint_orders.maint_order_status_id=7";
            }

            if (!areaIds.equals("")) {
                queryString = "SELECT COUNT( DISTINCT  maint_orders.id_mobile) FROM maint_orders " +
                        "INNER JOIN maint_order_worktime_schedules " +
                        "ON maint_orders.id = maint_order_worktime_schedules.maint_order_id " +
                        "AND maint_orders.area_id IN (" + areaIds + ")";
            } else {
                queryString = "SELECT COUNT( DISTINCT  maint_orders.id_mobile) FROM maint_orders " +
                        "INNER JOIN maint_order_worktime_schedules " +
                        "ON maint_orders.id = maint_order_worktime_schedules.maint_order_id";
            }

            if (!startDate.equals(whereString) && !endDate.equals(whereString)) {
                if (byScheduledTo || byStartedAt || byFinishedAt) {
                    scheduleConditions += " AND " + filterDateBeetween;
                }
            }

            if (sessionUser != null) {
                scheduleConditions += ") AND maint_order_worktime_schedules.employee_id = '" +
                        sessionUser.getEmployee().getId() + "'";
            }

            if (!searchKey.equals("")) {
                queryString += " AND (maint_orders.order_number LIKE '%" + searchKey + "%'"
                        + " OR maint_orders.custom_number LIKE '%" + searchKey + "%'"
                        + " OR maint_orders.description LIKE '%" + searchKey + "%')";
            }
            if (maintOrderId != null) {
                scheduleConditions += " AND maint_orders.id = " + maintOrderId;
            }
            queryString += scheduleConditions;

            GenericRawResults<String[]> genericRawResults = helper.getMaintOrderDao().queryRaw(queryString);

            // there should be 1 result that is a long
            String[] joResult = genericRawResults.getResults().get(0);
            long number = Long.parseLong(joResult[0]);
            genericRawResults.close();
            return number;
        } catch (Exception e) {
            Utils.errorShows(e);
            return 0;
        }
    }

    public static TreeMap<String, List<MaintOrder>> getUserMaintOrdersScheduledTo(DatabaseHelper helper,
                                                                                  String areaIds,
                                                                                  String startDate,
                                                                                  String endDate,
                                                                                  boolean byScheduledTo,
                                                                                  boolean byStartedAt,
                                                                                  boolean byFinishedAt,
                                                                                  boolean isAppoitmentsEnabeld,
                                                                                  int resultLimit,
                                                                                  String searchKey,
                                                                                  boolean isScheduleMaintOrder,
                                                                                  MaintOrderStatus status,
                                                                                  Specialty specialty,
                                                                                  MaintServiceType type,
                                                                                  EmployeeTeam team,
                                                                                  FilterRecyclerView filterRecyclerView) {
        try {
            if (isScheduleMaintOrder) {
                return getUserMaintOrdersScheduledToSchedule(helper, areaIds, startDate, endDate,
                        byScheduledTo, byStartedAt, byFinishedAt, isAppoitmentsEnabeld,
                        resultLimit, searchKey, status, specialty, type, team, filterRecyclerView);
            } else {
                return getUserMaintOrdersScheduledToEmployee(helper, areaIds, startDate, endDate,
                        byScheduledTo, byStartedAt, byFinishedAt, isAppoitmentsEnabeld,
                        resultLimit, searchKey, status, specialty, type, team, filterRecyclerView);
            }
        } catch (Exception e) {
            Utils.errorShows(e);
            return null;
        }
    }

    public static MaintOrder getNextMaintOrderScheduledTo(DatabaseHelper helper, String areaIds, EmployeeTeam team,
                                                          MaintOrder maintOrder) {
        try {
            String startDate = Utils.getDayOfOneLessWeek() + " 00:00:00";
            String endDate = Utils.getDate() + " 23:59:59";
            String filterDateBeetween = getFilterBetweenDates(startDate, endDate,
                    false, true, false, true);
            helper.getMaintOrderDao().clearObjectCache();
            helper.getMaintOrderWorktimeScheduleDao().clearObjectCache();
            SessionUser sessionUser = UserDao.getSessionUser(helper);

            String queryString = "SELECT DISTINCT  maint_orders.id_mobile, maint_orders.* " +
                    " FROM maint_orders" +
                    " INNER JOIN maint_order_worktime_schedules" +
                    " ON maint_orders.id = maint_order_worktime_schedules.maint_order_id";
            queryString += " WHERE maint_orders.deleted_at IS NULL";
            queryString += " AND maint_orders.maint_order_status_id=7";

            if (team != null) {
                queryString += " AND maint_orders.employee_team_id = " + team.getId();
            }

            Integer assetId = maintOrder.getAsset() != null ? maintOrder.getAsset().getId() :
                    maintOrder.getAssetId();
            if (assetId != null) {
                queryString += " AND maint_orders.asset_id = " + assetId;
            }

            queryString += " AND maint_orders.id != " + maintOrder.getId();

            if (sessionUser != null) {
                queryString += " AND" + " maint_order_worktime_schedules.employee_id = '" +
                        sessionUser.getEmployee().getId() + "'";
            }

            if (!areaIds.equals("")) {
                queryString += " AND maint_orders.area_id IN (" + areaIds + ")";
            }

            if (!TextUtils.isEmpty(filterDateBeetween)) {
                queryString += " AND " + filterDateBeetween;
            }

            queryString += " AND (maint_orders.is_traceable <> 1) ";

            queryString += " ORDER BY maint_orders.scheduled_to_group ASC, maint_orders.scheduled_to ASC ";
            queryString += " LIMIT 1";

            GenericRawResults<MaintOrder> genericRawResults = helper.getMaintOrderDao().
                    queryRaw(queryString,
                            helper.getMaintOrderDao().getRawRowMapper());
            List<MaintOrder> list = genericRawResults.getResults();
            genericRawResults.close();
            if ((list.size() > 0)) {
                return list.get(0);
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }
        return null;
    }

    // Order type all MaintOrders scheduled between start_at and finished_at for employee
    public static TreeMap<String, List<MaintOrder>> getUserMaintOrdersScheduledToEmployee(DatabaseHelper databaseHelper, String strMyAreas, String startAt, String finishedAt, boolean withStartedAt, boolean withFinishedAt, boolean withScheduleTo, boolean withWorkTime, int offset, String query, MaintOrderStatus maintOrderStatus, Specialty specialty, MaintServiceType maintServiceType, EmployeeTeam employeeTeam, FilterRecyclerView filterRecyclerView) {
        List<MaintOrder> maintOrders = null;
        try{
            startAt = startAt == null ? "" : startAt;
            finishedAt = finishedAt == null ? "" : finishedAt;
            String sqlFilterBetweenDate = getFilterBetweenDates(startAt, finishedAt, withStartedAt, withFinishedAt, withScheduleTo, true);
            String search = RecyclerViewDao.getEscapeQuery(query);
            databaseHelper.getMaintOrderDao().clearObjectCache();
            databaseHelper.getMaintOrderWorktimeScheduleDao().clearObjectCache();
            SessionUser sessionUser = UserDao.getSessionUser(databaseHelper);
            String idCostCenters = MivirioServiceGET.getFilterIdCostCenter(databaseHelper);
            String idWorkCenters = MivirioServiceGET.getFilterIdWorkCenter(databaseHelper);
            String sqlOrders = "SELECT DISTINCT  maint_orders.id_mobile, maint_orders.*  FROM maint_orders";
            if(!search.equals("")){
                sqlOrders = "SELECT DISTINCT  maint_orders.id_mobile, maint_orders.*  FROM maint_orders";
                sqlOrders += " LEFT JOIN locations AS first_loc ON first_loc.id = maint_orders.first_loc_id";
                sqlOrders += " LEFT JOIN locations AS second_loc";
                sqlOrders += " ON second_loc.id = maint_orders.second_loc_id";
                sqlOrders += " LEFT JOIN locations AS third_loc";
                sqlOrders += " ON third_loc.id = maint_orders.third_loc_id";
                sqlOrders += " LEFT JOIN locations AS fourth_loc";
                sqlOrders += " ON fourth_loc.id = maint_orders.fourth_loc_id";
                sqlOrders += " LEFT OUTER JOIN assets ON assets.id = maint_orders.asset_id";
                sqlOrders += " LEFT OUTER JOIN assets vehicles ON vehicles.id = maint_orders.vehicle_id";
            }
            if(specialty != null){
                sqlOrders += " INNER JOIN maint_order_est_worktimes";
                sqlOrders += " ON maint_orders.id = maint_order_est_worktimes.maint_order_id";
            }
            if (withWorkTime) {
                sqlOrders += " LEFT JOIN maint_order_appointments";
                sqlOrders += " ON maint_orders.id = maint_order_appointments.maint_order_id";
                sqlOrders += " LEFT JOIN maint_order_worktimes";
                sqlOrders += " ON maint_orders.id = maint_order_worktimes.maint_order_id";
            }
            sqlOrders += " WHERE maint_orders.deleted_at IS NULL";
            if (maintOrderStatus != null)
                sqlOrders += " AND maint_orders.maint_order_status_id=" + maintOrderStatus.getId();
            else
                sqlOrders += " AND maint_orders.maint_order_status_id=1";
            if(specialty != null){
                sqlOrders += " AND maint_order_est_worktimes.specialty_id = " + specialty.getId();
            }
            if(maintServiceType != null){
                sqlOrders += " AND maint_orders.maint_service_type_id = " + maintServiceType.getId();
            }
            if(employeeTeam != null){
                sqlOrders += " AND maint_orders.employee_team_id = " + employeeTeam.getId();
            }
            if(filterRecyclerView != null){
                if(filterRecyclerView.getFourthLoc() != null){
                    sqlOrders += " AND maint_orders.fourth_loc_id = " + String.valueOf(filterRecyclerView.getFourthLoc().getId());
                }
                else if(filterRecyclerView.getThirdLoc() != null){
                    sqlOrders += " AND maint_orders.third_loc_id = " + String.valueOf(filterRecyclerView.getThirdLoc().getId());
                }
                else if(filterRecyclerView.getSecondLoc() != null){
                    sqlOrders += " AND maint_orders.second_loc_id = " + String.valueOf(filterRecyclerView.getSecondLoc().getId());
                }
                else if(filterRecyclerView.getFirstLoc() != null){
                    sqlOrders += " AND maint_orders.first_loc_id = " + String.valueOf(filterRecyclerView.getFirstLoc().getId());
                }
                if(filterRecyclerView.getAsset() != null && filterRecyclerView.getAsset().getId() > 0){
                    sqlOrders += " AND maint_orders.asset_id = " + String.valueOf(filterRecyclerView.getAsset().getId());
                }
            }
            if (sessionUser != null) {
                if (!idCostCenters.equals("") && !idCostCenters.equals("null"))
                    sqlOrders += " AND ( maint_orders.employee_id = " + sessionUser.getEmployee().getId() + " AND maint_orders.cost_center_id IN (" + idCostCenters + ")) ";
                else
                    sqlOrders += " AND ( maint_orders.employee_id = " + sessionUser.getEmployee().getId() + ")";
                if (idWorkCenters != null && !idWorkCenters.equals("") && !idWorkCenters.equals("null"))
                    sqlOrders += " AND maint_orders.work_center_id IN (" + idWorkCenters + ")";
                if (withWorkTime) {
                    sqlOrders += " AND (maint_order_appointments.employee_id =" + sessionUser.getEmployee().getId();
                    sqlOrders += " AND maint_order_appointments.deleted_at IS NULL";
                    sqlOrders += " OR maint_order_worktimes.employee_id =" + sessionUser.getEmployee().getId();
                    sqlOrders += " AND maint_order_worktimes.deleted_at IS NULL)";
                    if (!startAt.equals("") && !finishedAt.equals("")) { // si el usuario filtra por fecha entonces se muestra los días que el mismo empleado está en días diferente al planificado.
                        sqlOrders += " AND ((" + getWhereMethodWithTable(true, "maint_order_appointments.started_at") + " BETWEEN '" + startAt + " 00:00:00' AND '" + finishedAt + " 23:59:59'";
                        sqlOrders += " AND " + getWhereMethodWithTable(true, "maint_order_appointments.finished_at") + " BETWEEN '" + startAt + " 00:00:00' AND '" + finishedAt + " 23:59:59')";
                        sqlOrders += " OR (" + getWhereMethodWithTable(true, "maint_order_worktimes.started_at") + " BETWEEN '" + startAt + " 00:00:00' AND '" + finishedAt + " 23:59:59'";
                        sqlOrders += " AND " + getWhereMethodWithTable(true, "maint_order_worktimes.finished_at") + " BETWEEN '" + startAt + " 00:00:00' AND '" + finishedAt + " 23:59:59'))";
                    }
                }
            }
            if (!strMyAreas.equals("")) { // traer las ordenes que pertenece a todos mis areas
                sqlOrders += " AND maint_orders.area_id IN (" + strMyAreas + ")";
                if (!startAt.equals("") && !finishedAt.equals("") && (withScheduleTo || withStartedAt || withFinishedAt)) {
                    sqlOrders += " AND " + sqlFilterBetweenDate;
                }
                if (!search.equals("")) {
                    sqlOrders += " AND (maint_orders.order_number LIKE '%" + search + "%' OR maint_orders.custom_number LIKE '%" + search + "%' OR maint_orders.description LIKE '%" + search + "%'";
                    sqlOrders += " OR (first_loc.code LIKE '%" + search + "%') OR (first_loc.description LIKE '%" + search + "%')";
                    sqlOrders += " OR (second_loc.code LIKE '%" + search + "%') OR (second_loc.description LIKE '%" + search + "%')";
                    sqlOrders += " OR (third_loc.code LIKE '%" + search + "%') OR (third_loc.description LIKE '%" + search + "%')";
                    sqlOrders += " OR (fourth_loc.code LIKE '%" + search + "%') OR (fourth_loc.description LIKE '%" + search + "%')";
                    sqlOrders += " OR (assets.code LIKE '%" + search + "%') OR (assets.description LIKE '%" + search + "%')";
                    sqlOrders += " OR (vehicles.code LIKE '%" + search + "%') OR (vehicles.description LIKE '%" + search + "%'))";
                }
            } else {
                if (!startAt.equals("") && !finishedAt.equals("") && (withScheduleTo || withStartedAt || withFinishedAt)) {
                    sqlOrders += " AND " + sqlFilterBetweenDate;
                    if (!search.equals("")) {
                        sqlOrders += " AND (maint_orders.order_number LIKE '%" + search + "%' OR maint_orders.custom_number LIKE '%" + search + "%' OR maint_orders.description LIKE '%" + search + "%'";
                        sqlOrders += " OR (first_loc.code LIKE '%" + search + "%') OR (first_loc.description LIKE '%" + search + "%')";
                        sqlOrders += " OR (second_loc.code LIKE '%" + search + "%') OR (second_loc.description LIKE '%" + search + "%')";
                        sqlOrders += " OR (third_loc.code LIKE '%" + search + "%') OR (third_loc.description LIKE '%" + search + "%')";
                        sqlOrders += " OR (fourth_loc.code LIKE '%" + search + "%') OR (fourth_loc.description LIKE '%" + search + "%')";
                        sqlOrders += " OR (assets.code LIKE '%" + search + "%') OR (assets.description LIKE '%" + search + "%')";
                        sqlOrders += " OR (vehicles.code LIKE '%" + search + "%') OR (vehicles.description LIKE '%" + search + "%'))";
                    }
                } else {
                    if (!search.equals("")) {
                        sqlOrders += " AND (maint_orders.order_number LIKE '%" + search + "%' OR maint_orders.custom_number LIKE '%" + search + "%' OR maint_orders.description LIKE '%" + search + "%'";
                        sqlOrders += " OR (first_loc.code LIKE '%" + search + "%') OR (first_loc.description LIKE '%" + search + "%')";
                        sqlOrders += " OR (second_loc.code LIKE '%" + search + "%') OR (second_loc.description LIKE '%" + search + "%')";
                        sqlOrders += " OR (third_loc.code LIKE '%" + search + "%') OR (third_loc.description LIKE '%" + search + "%')";
                        sqlOrders += " OR (fourth_loc.code LIKE '%" + search + "%') OR (fourth_loc.description LIKE '%" + search + "%')";
                        sqlOrders += " OR (assets.code LIKE '%" + search + "%') OR (assets.description LIKE '%" + search + "%')";
                        sqlOrders += " OR (vehicles.code LIKE '%" + search + "%') OR (vehicles.description LIKE '%" + search + "%'))";
                    }
                }
            }
            sqlOrders += " AND (maint_orders.is_traceable <> 1) ";
            sqlOrders += " ORDER BY maint_orders.scheduled_to_group ASC, maint_orders.scheduled_to ASC ";
            sqlOrders += " LIMIT " + RecyclerViewDao.LIMIT + " OFFSET " + (RecyclerViewDao.LIMIT * offset);
            GenericRawResults<MaintOrder> rawCollections = databaseHelper.getMaintOrderDao().queryRaw(sqlOrders,
                    databaseHelper.getMaintOrderDao().getRawRowMapper());
            maintOrders = rawCollections.getResults();
            rawCollections.close();
            TreeMap<String, List<MaintOrder>> treeMapMaintOrders = new TreeMap<>();
            for(MaintOrder maintOrder : maintOrders){
                String floorname = maintOrder.getScheduledToGroup();
                if(treeMapMaintOrders.get(floorname) == null)
                    treeMapMaintOrders.put(floorname, new ArrayList<MaintOrder>());
                treeMapMaintOrders.get(floorname).add(maintOrder);
            }
            return treeMapMaintOrders;
        }
        catch (Exception e) {Utils.errorShows(e);}
        return null;
    }

    public static TreeMap<String, List<MaintOrder>> getUserMaintOrdersScheduledToSchedule(DatabaseHelper databaseHelper,
            String areaIds, String dateBegin, String dateEnd, boolean dateFlagA, boolean dateFlagB, boolean dateFlagC,
            boolean withAppointments, int page, String searchQuery, MaintOrderStatus maintOrderStatus,
            Specialty specialty, MaintServiceType maintServiceType, EmployeeTeam employeeTeam,
            FilterRecyclerView filterRecyclerView) {
        String begin = dateBegin == null ? "" : dateBegin;
        String end = dateEnd == null ? "" : dateEnd;
        try {
            String filterBetweenDates = getFilterBetweenDates(begin, end, dateFlagA, dateFlagB, dateFlagC, true);
            String escapeQuery = RecyclerViewDao.getEscapeQuery(searchQuery);
            databaseHelper.getMaintOrderDao().clearObjectCache();
            databaseHelper.getMaintOrderWorktimeScheduleDao().clearObjectCache();
            LocalDate dayOfOneLessWeek = Utils.getDayOfOneLessWeek();
            LocalDate dayOfOneMoreWeek = Utils.getDayOfOneMoreWeek();
            SessionUser sessionUser = UserDao.getSessionUser(databaseHelper);
            String filterIdCostCenter = MivirioServiceGET.getFilterIdCostCenter(databaseHelper);
            String filterIdWorkCenter = MivirioServiceGET.getFilterIdWorkCenter(databaseHelper);

            String joins = "SELECT maint_orders.* FROM maint_orders INNER JOIN maint_order_worktime_schedules ON maint_orders.id = maint_order_worktime_schedules.maint_order_id";
            if (!escapeQuery.equals("")) {
                joins += " LEFT JOIN locations AS first_loc" +
                        " ON first_loc.id = maint_orders.first_loc_id" +
                        " LEFT JOIN locations AS second_loc" +
                        " ON second_loc.id = maint_orders.second_loc_id" +
                        " LEFT JOIN locations AS third_loc" +
                        " ON third_loc.id = maint_orders.third_loc_id" +
                        " LEFT JOIN locations AS fourth_loc" +
                        " ON fourth_loc.id = maint_orders.fourth_loc_id" +
                        " LEFT OUTER JOIN assets ON assets.id = maint_orders.asset_id" +
                        " LEFT OUTER JOIN assets vehicles ON vehicles.id = maint_orders.vehicle_id";
            }
            if (specialty != null) {
                joins += " INNER JOIN maint_order_est_worktimes" +
                        " ON maint_orders.id = maint_order_est_worktimes.maint_order_id";
            }
            if (withAppointments) {
                joins += " LEFT JOIN maint_order_appointments" +
                        " ON maint_orders.id = maint_order_appointments.maint_order_id" +
                        " LEFT JOIN maint_order_worktimes" +
                        " ON maint_orders.id = maint_order_worktimes.maint_order_id";
            }

            String where;
            if (!filterIdCostCenter.equals("") && !filterIdCostCenter.equals("null")) {
                where = " WHERE maint_orders.deleted_at IS NULL AND (maint_orders.cost_center_id IN (" + filterIdCostCenter
                        + ") OR maint_orders.cost_center_id IS NULL)";
            } else {
                where = " WHERE maint_orders.deleted_at IS NULL";
            }
            if (filterIdWorkCenter != null && !filterIdWorkCenter.equals("") && !filterIdWorkCenter.equals("null")) {
                where += " AND maint_orders.work_center_id IN (" + filterIdWorkCenter + ")";
            }
            if (maintOrderStatus != null) {
                where += " AND maint_orders.maint_order_status_id=" + maintOrderStatus.getId();
            } else {
                where += " AND maint_orders.maint_order_status_id=7";
            }
            // Only schedules within one week before and after today
            where += " AND (" + getWhereMethodWithTable(true, "maint_order_worktime_schedules.start_at") + " BETWEEN '"
                    + dayOfOneLessWeek + " 00:00:00' AND '" + dayOfOneMoreWeek + " 23:59:59'";
            if (!areaIds.equals("")) {
                where += " AND maint_orders.area_id IN (" + areaIds + ")";
            }
            if (specialty != null) {
                where += " AND maint_order_est_worktimes.specialty_id = " + specialty.getId();
            }
            if (maintServiceType != null) {
                where += " AND maint_orders.maint_service_type_id = " + maintServiceType.getId();
            }
            if (employeeTeam != null) {
                where += " AND maint_orders.employee_team_id = " + employeeTeam.getId();
            }
            if (filterRecyclerView != null) {
                if (filterRecyclerView.getFourthLoc() != null) {
                    where += " AND maint_orders.fourth_loc_id = " + String.valueOf(filterRecyclerView.getFourthLoc().getId());
                } else if (filterRecyclerView.getThirdLoc() != null) {
                    where += " AND maint_orders.third_loc_id = " + String.valueOf(filterRecyclerView.getThirdLoc().getId());
                } else if (filterRecyclerView.getSecondLoc() != null) {
                    where += " AND maint_orders.second_loc_id = " + String.valueOf(filterRecyclerView.getSecondLoc().getId());
                } else if (filterRecyclerView.getFirstLoc() != null) {
                    where += " AND maint_orders.first_loc_id = " + String.valueOf(filterRecyclerView.getFirstLoc().getId());
                }
                if (filterRecyclerView.getAsset() != null && filterRecyclerView.getAsset().getId() > 0) {
                    where += " AND maint_orders.asset_id = " + String.valueOf(filterRecyclerView.getAsset().getId());
                }
            }
            if (!begin.equals("") && (!end.equals("") && (dateFlagC || dateFlagA || dateFlagB))) {
                where += " AND " + filterBetweenDates;
            }
            if (sessionUser != null) {
                where += ") AND maint_order_worktime_schedules.employee_id = '" + sessionUser.getEmployee().getId()
                        + "'";
                if (withAppointments) {
                    where += " AND (maint_order_appointments.employee_id =" + sessionUser.getEmployee().getId() +
                            " AND maint_order_appointments.deleted_at IS NULL" +
                            " OR maint_order_worktimes.employee_id =" + sessionUser.getEmployee().getId() +
                            " AND maint_order_worktimes.deleted_at IS NULL)";
                    if (!begin.equals("") && !end.equals("")) {
                        where += " AND ((" + getWhereMethodWithTable(true, "maint_order_appointments.started_at")
                                + " BETWEEN '" + begin + " 00:00:00' AND '" + end + " 23:59:59'" +
                                " AND " + getWhereMethodWithTable(true, "maint_order_appointments.finished_at")
                                + " BETWEEN '" + begin + " 00:00:00' AND '" + end + " 23:59:59')" +
                                " OR (" + getWhereMethodWithTable(true, "maint_order_worktimes.started_at")
                                + " BETWEEN '" + begin + " 00:00:00' AND '" + end + " 23:59:59'" +
                                " AND " + getWhereMethodWithTable(true, "maint_order_worktimes.finished_at")
                                + " BETWEEN '" + begin + " 00:00:00' AND '" + end + " 23:59:59'))";
                    }
                }
            }
            if (!escapeQuery.equals("")) {
                where += " AND (maint_orders.order_number LIKE '%" + escapeQuery
                        + "%' OR maint_orders.custom_number LIKE '%" + escapeQuery
                        + "%' OR maint_orders.description LIKE '%" + escapeQuery + "%'" +
                        " OR (first_loc.code LIKE '%" + escapeQuery + "%') OR (first_loc.description LIKE '%"
                        + escapeQuery + "%')" +
                        " OR (second_loc.code LIKE '%" + escapeQuery + "%') OR (second_loc.description LIKE '%"
                        + escapeQuery + "%')" +
                        " OR (third_loc.code LIKE '%" + escapeQuery + "%') OR (third_loc.description LIKE '%"
                        + escapeQuery + "%')" +
                        " OR (fourth_loc.code LIKE '%" + escapeQuery + "%') OR (fourth_loc.description LIKE '%"
                        + escapeQuery + "%')" +
                        " OR (assets.code LIKE '%" + escapeQuery + "%') OR (assets.description LIKE '%"
                        + escapeQuery + "%')" +
                        " OR (vehicles.code LIKE '%" + escapeQuery + "%') OR (vehicles.description LIKE '%"
                        + escapeQuery + "%'))";
            }
            where += " AND (maint_orders.is_traceable <> 1) ";

            String query = joins + where;
            query += " GROUP BY maint_orders.id";
            query += " ORDER BY maint_orders.scheduled_to_group ASC, maint_orders.scheduled_to ASC LIMIT "
                    + RecyclerViewDao.LIMIT + " OFFSET " + RecyclerViewDao.LIMIT * page;
            GenericRawResults<MaintOrder> rawResults = databaseHelper.getMaintOrderDao().queryRaw(query, databaseHelper.getMaintOrderDao().getRawRowMapper());
            List<MaintOrder> maintOrders = rawResults.getResults();
            rawResults.close();

            // Group the orders by their scheduled-to group key
            TreeMap<String, List<MaintOrder>> maintOrdersByGroup = new TreeMap<>();
            for (MaintOrder maintOrder : maintOrders) {
                String scheduledToGroup = maintOrder.getScheduledToGroup();
                if (maintOrdersByGroup.get(scheduledToGroup) == null) {
                    maintOrdersByGroup.put(scheduledToGroup, new ArrayList<>());
                }
                maintOrdersByGroup.get(scheduledToGroup).add(maintOrder);
            }
            return maintOrdersByGroup;
        } catch (Exception e) {
            Utils.errorShows(e);
        }
        return null;
    }

    public static List<Resource> getResources(DatabaseHelper databaseHelper) {
        try {
            String query = "SELECT resources.*" +
                    " FROM resources INNER JOIN maint_order_est_resources_usages ON resources.id = maint_order_est_resources_usages.resource_id" +
                    " INNER JOIN maint_orders ON maint_order_est_resources_usages.maint_order_id = maint_orders.id";
            query += " GROUP BY resources.id";
            GenericRawResults<Resource> rawResults = databaseHelper.getResourceDao().queryRaw(query, databaseHelper.getResourceDao().getRawRowMapper());
            List<Resource> resources = rawResults.getResults();
            rawResults.close();
            return resources;
        } catch (Exception e) {
            Utils.errorShows(e);
        }
        return null;
    }

    public static void getFilterMaintAppointmentType(Where<MaintAppointmentType, Integer> where, FilterRecyclerView filterRecyclerView) throws SQLException {
        if (filterRecyclerView != null) {
            if (filterRecyclerView.getArea() != null) {
                where.and().eq("area_id", filterRecyclerView.getArea().getId());
            } else if (filterRecyclerView.getAreaUser() != "") {
                where.and().in("area_id", filterRecyclerView.getAreaUser());
            }
        }
    }

    public static List<MaintAppointmentType> getAllMaintAppointmentType(DatabaseHelper databaseHelper, FilterRecyclerView filterRecyclerView) {
        try {
            String query = "SELECT maint_appointment_types.* FROM maint_appointment_types";
            query += " LEFT JOIN areas_maint_appointment_types ON maint_appointment_types.id = areas_maint_appointment_types.maint_appointment_type_id AND areas_maint_appointment_types.deleted_at IS NULL WHERE maint_appointment_types.deleted_at IS NULL  AND maint_appointment_types.is_active = 1 ";
            if (filterRecyclerView != null && filterRecyclerView.getArea() != null) {
                query += " AND (areas_maint_appointment_types.id IS NULL " +
                        " OR areas_maint_appointment_types.area_id = " + filterRecyclerView.getArea().getId() + ")";
            } else if (filterRecyclerView != null && filterRecyclerView.getAreaUser() != "") {
                query += " AND (areas_maint_appointment_types.id IS NULL " +
                        " OR areas_maint_appointment_types.area_id IN (" + filterRecyclerView.getAreaUser() + "))";
            } else {
                query += " AND areas_maint_appointment_types.id IS NULL ";
            }
            query += " GROUP BY maint_appointment_types.id";
            GenericRawResults<MaintAppointmentType> rawResults = databaseHelper.getMaintAppointmentTypeDao().queryRaw(query, databaseHelper.getMaintAppointmentTypeDao().getRawRowMapper());
            List<MaintAppointmentType> maintAppointmentTypes = rawResults.getResults();
            rawResults.close();
            return maintAppointmentTypes;
        } catch (Exception e) {
            Utils.errorShows(e);
        }
        return null;
    }

    public static List<MaintReqStatus> getAllMaintReqStatus(DatabaseHelper databaseHelper) {
        try {
            PreparedQuery<MaintReqStatus> query = databaseHelper.getMaintReqStatusDao().queryBuilder().prepare();
            return databaseHelper.getMaintReqStatusDao().query(query);
        } catch (SQLException e) {
            Utils.errorShows(e);
        }
        return null;
    }

    public static List<MaintSubject> getAllMaintSubject(DatabaseHelper databaseHelper) {
        try {
            PreparedQuery<MaintSubject> query = databaseHelper.getMaintSubjectDao().queryBuilder().prepare();
            return databaseHelper.getMaintSubjectDao().query(query);
        } catch (SQLException e) {
            Utils.errorShows(e);
        }
        return null;
    }

    public static MaintOrderAppointment getLastMaintOrderAppointmentInProgressFromSessionUser(DatabaseHelper databaseHelper) {
        if (databaseHelper==null)
            return null;
        SessionUser sessionUser = UserDao.getSessionUser(databaseHelper);
        if (sessionUser==null)
            return null;
        if (sessionUser.getEmployee()==null)
            return null;
        return getLastMaintOrderAppointmentInProgressByEmployeeId(databaseHelper,sessionUser.getEmployee().getId());
    }

    public static MaintOrderAppointment getLastMaintOrderDefaultActivityAppointmentInProgress(DatabaseHelper databaseHelper, MaintOrder maintOrder) {
        try {
            SessionUser sessionUser = UserDao.getSessionUser(databaseHelper);
            if (sessionUser == null)
                return null;
            QueryBuilder<MaintOrderAppointment, Integer> builder = databaseHelper.getMaintOrderAppointmentDao().queryBuilder();
            Where<MaintOrderAppointment, Integer> where;
            if (maintOrder!=null && maintOrder.getId() != null) {
                where = builder.where();
                where.isNull("finished_at").and().
                        isNotNull("maint_order_default_activity_id").and().
                        eq("maint_order_id", maintOrder.getId()).and().
                        eq("employee_id", sessionUser.getEmployee().getId()).and().
                        isNull("deleted_at");
            } else {
                where = builder.where();
                where.isNull("finished_at").and().
                        isNotNull("maint_order_default_activity_id").and().
                        eq("employee_id", sessionUser.getEmployee().getId()).and().
                        isNull("deleted_at");
            }
            PreparedQuery<MaintOrderAppointment> query = builder.prepare();
            return databaseHelper.getMaintOrderAppointmentDao().queryForFirst(query);
        } catch (SQLException e) {
            Utils.errorShows(e);
        }
        return null;
    }

    public static ChecklistAppointmentInvalid getLastChecklistAppointmentInProgress(DatabaseHelper databaseHelper, Checklist checklist, Integer operatorId) {
        ChecklistAppointmentInvalid checklistAppointmentInvalid = null;
        ChecklistAppointmentInvalid checklistAppointmentInvalid2 = null;
        try {
            QueryBuilder<ChecklistAppointmentInvalid, Integer> builder = databaseHelper.getChecklistAppointmentInvalidDao().queryBuilder();
            Where<ChecklistAppointmentInvalid, Integer> where;
            where = builder.where();
            where.eq("operator_id", operatorId);
            builder.orderBy("id_mobile", false);
            PreparedQuery<ChecklistAppointmentInvalid> query = builder.prepare();
            checklistAppointmentInvalid = databaseHelper.getChecklistAppointmentInvalidDao().queryForFirst(query);

            QueryBuilder<ChecklistAppointmentInvalid, Integer> builder2 = databaseHelper.getChecklistAppointmentInvalidDao().queryBuilder();
            where = builder2.where();
            where.eq("operator_id", operatorId);
            builder2.orderBy("id", false);
            PreparedQuery<ChecklistAppointmentInvalid> query2 = builder2.prepare();
            checklistAppointmentInvalid2 = databaseHelper.getChecklistAppointmentInvalidDao().queryForFirst(query2);


            if (checklistAppointmentInvalid != null && (checklistAppointmentInvalid.getDeletedAt() != null || checklistAppointmentInvalid.getFinishedAt() != null))
                checklistAppointmentInvalid = null;
            if (checklistAppointmentInvalid2 != null && (checklistAppointmentInvalid2.getDeletedAt() != null || checklistAppointmentInvalid2.getFinishedAt() != null))
                checklistAppointmentInvalid2 = null;

            if (checklistAppointmentInvalid != null && checklistAppointmentInvalid2 != null) {
                if (Utils.parseStrintoDateTimeUTC(checklistAppointmentInvalid.getStartedAt()).isAfter(Utils.parseStrintoDateTimeUTC(checklistAppointmentInvalid2.getStartedAt()))) {
                    return checklistAppointmentInvalid;
                }
                return checklistAppointmentInvalid2;
            } else {
                if (checklistAppointmentInvalid != null) {
                    return checklistAppointmentInvalid;
                } else if (checklistAppointmentInvalid2 != null) {
                    return checklistAppointmentInvalid2;
                }
                return null;
            }
        } catch (SQLException e) {
            Utils.errorShows(e);
        }
        return null;
    }

    public static ChecklistActivityAppointmentInvalid getLastChecklistActivityAppointmentInProgress(DatabaseHelper databaseHelper, ChecklistActivity checklistActivity, Integer operatorId) {
        ChecklistActivityAppointmentInvalid checklistActivityAppointmentInvalid = null;
        ChecklistActivityAppointmentInvalid checklistActivityAppointmentInvalid2 = null;
        try {
            QueryBuilder<ChecklistActivityAppointmentInvalid, Integer> builder = databaseHelper.getChecklistActivityAppointmentInvalidDao().queryBuilder();
            Where<ChecklistActivityAppointmentInvalid, Integer> where;
            where = builder.where();
            where.eq("operator_id", operatorId);
            builder.orderBy("id_mobile", false);
            PreparedQuery<ChecklistActivityAppointmentInvalid> query2 = builder.prepare();
            checklistActivityAppointmentInvalid = databaseHelper.getChecklistActivityAppointmentInvalidDao().queryForFirst(query2);

            QueryBuilder<ChecklistActivityAppointmentInvalid, Integer> builder2 = databaseHelper.getChecklistActivityAppointmentInvalidDao().queryBuilder();
            where = builder2.where();
            where.eq("operator_id", operatorId);
            builder2.orderBy("id", false);
            PreparedQuery<ChecklistActivityAppointmentInvalid> query3 = builder2.prepare();
            checklistActivityAppointmentInvalid2 = databaseHelper.getChecklistActivityAppointmentInvalidDao().queryForFirst(query3);


            if (checklistActivityAppointmentInvalid != null && (checklistActivityAppointmentInvalid.getDeletedAt() != null || checklistActivityAppointmentInvalid.getFinishedAt() != null))
                checklistActivityAppointmentInvalid = null;
            if (checklistActivityAppointmentInvalid2 != null && (checklistActivityAppointmentInvalid2.getDeletedAt() != null || checklistActivityAppointmentInvalid2.getFinishedAt() != null))
                checklistActivityAppointmentInvalid2 = null;

            if (checklistActivityAppointmentInvalid != null && checklistActivityAppointmentInvalid2 != null) {
                if (Utils.parseStrintoDateTimeUTC(checklistActivityAppointmentInvalid.getStartedAt()).isAfter(Utils.parseStrintoDateTimeUTC(checklistActivityAppointmentInvalid2.getStartedAt()))) {
                    return checklistActivityAppointmentInvalid;
                } else {
                    return checklistActivityAppointmentInvalid2;
                }
            } else {
                if (checklistActivityAppointmentInvalid != null) {
                    return checklistActivityAppointmentInvalid;
                } else if (checklistActivityAppointmentInvalid2 != null) {
                    return checklistActivityAppointmentInvalid2;
                }
                return null;
            }
        } catch (SQLException e) {
            Utils.errorShows(e);
        }
        return null;
    }

    public static ChecklistActivityAppointment verifyHasAppointmentByChecklistActivity(DatabaseHelper databaseHelper, ChecklistActivity checklistActivity, Integer operatorId) {
        try {
            QueryBuilder<ChecklistActivityAppointment, Integer> builder2 = databaseHelper.getChecklistActivityAppointmentDao().queryBuilder();
            builder2.where().eq("operator_id", operatorId).and().eq("checklist_activity_id", checklistActivity.getId()).and().isNull("deleted_at");
            PreparedQuery<ChecklistActivityAppointment> query2 = builder2.prepare();
            return databaseHelper.getChecklistActivityAppointmentDao().queryForFirst(query2);
        } catch (SQLException e) {
            Utils.errorShows(e);
        }
        return null;
    }


    /**
     * Returns the first non-deleted invalid-appointment row for this employee and checklist
     * activity. Null means either that none was found or that the query failed; callers cannot
     * tell the two apart.
     */
    public static ChecklistActivityAppointmentInvalid verifyHasAppointmentInvalidByChecklistActivity(DatabaseHelper databaseHelper, ChecklistActivity checklistActivity, Integer employeeId) {
        ChecklistActivityAppointmentInvalid checklistActivityAppointmentInvalid;

        try {
            QueryBuilder<ChecklistActivityAppointmentInvalid, Integer> queryBuilder = databaseHelper.getChecklistActivityAppointmentInvalidDao().queryBuilder();
            queryBuilder
                    .where()
                    .eq("operator_id", employeeId)
                    .and()
                    .eq("checklist_activity_id", checklistActivity.getId())
                    .and()
                    .isNull("deleted_at");

            PreparedQuery<ChecklistActivityAppointmentInvalid> preparedQuery = queryBuilder.prepare();
            checklistActivityAppointmentInvalid = databaseHelper.getChecklistActivityAppointmentInvalidDao().queryForFirst(preparedQuery);
        } catch (SQLException e) {
            Utils.errorShows(e);
            return null;
        }

        return checklistActivityAppointmentInvalid;
    }

    /**
     * A null helper or a null employee gives null without touching the database.
     */
    public static MaintOrderAppointment getLastMaintOrderAppointmentInProgressByEmployee(DatabaseHelper databaseHelper, Employee employee) {
        if (databaseHelper == null) return null;

        if (employee == null) return null;

        return getLastMaintOrderAppointmentInProgressByEmployeeId(databaseHelper, employee.getId());
    }

    /**
     * Looks at only two rows for the employee: the newest by id_mobile and the newest by id, since
     * the two orderings can pick different rows. Each candidate is dropped if it is deleted or
     * finished. An older open row behind a finished newest row is never reached. Returns null when
     * neither candidate survives, when the employee id is null, or when a query fails.
     */
    public static MaintOrderAppointment getLastMaintOrderAppointmentInProgressByEmployeeId(DatabaseHelper databaseHelper, Integer employeeId) {
        if (databaseHelper == null) return null;

        if (employeeId == null) return null;

        try {
            QueryBuilder<MaintOrderAppointment, Integer> queryBuilderApId;
            PreparedQuery<MaintOrderAppointment> preparedQueryApId;
            MaintOrderAppointment maintOrderAppointmentByIdMobile;

            queryBuilderApId = databaseHelper.getMaintOrderAppointmentDao().queryBuilder();
            queryBuilderApId.where()
                    .eq("employee_id", employeeId);

            queryBuilderApId.orderBy("id_mobile", false);
            preparedQueryApId = queryBuilderApId.prepare();
            maintOrderAppointmentByIdMobile = databaseHelper.getMaintOrderAppointmentDao().queryForFirst(preparedQueryApId);

            QueryBuilder<MaintOrderAppointment, Integer> queryBuilderId;
            PreparedQuery<MaintOrderAppointment> preparedQueryId;
            MaintOrderAppointment maintOrderAppointmentById;

            queryBuilderId = databaseHelper.getMaintOrderAppointmentDao().queryBuilder();
            queryBuilderId.where()
                    .eq("employee_id", employeeId);

            queryBuilderId.orderBy("id", false);
            preparedQueryId = queryBuilderId.prepare();
            maintOrderAppointmentById = databaseHelper.getMaintOrderAppointmentDao().queryForFirst(preparedQueryId);

            if (maintOrderAppointmentByIdMobile == null || maintOrderAppointmentByIdMobile.getDeletedAt() != null || maintOrderAppointmentByIdMobile.getFinishedAt() != null)
                maintOrderAppointmentByIdMobile = null;
            if (maintOrderAppointmentById == null || maintOrderAppointmentById.getDeletedAt() != null || maintOrderAppointmentById.getFinishedAt() != null)
                maintOrderAppointmentById = null;

            // When both candidates are open, the one with the later started_at wins. On equal
            // start times the row picked by id is returned.
            if (maintOrderAppointmentByIdMobile != null && maintOrderAppointmentById != null) {
                if (Utils.parseStrintoDateTimeUTC(maintOrderAppointmentByIdMobile.getStartedAt()).isAfter(Utils.parseStrintoDateTimeUTC(maintOrderAppointmentById.getStartedAt())))
                    return maintOrderAppointmentByIdMobile;

                return maintOrderAppointmentById;
            } else if (maintOrderAppointmentByIdMobile != null)
                return maintOrderAppointmentByIdMobile;
            else if (maintOrderAppointmentById != null)
                return maintOrderAppointmentById;

        } catch (SQLException e) {
            Utils.errorShows(e);
            return null;
        }

        return null;
    }

    /**
     * Counts non-deleted activities of the order, or of all orders when maintOrder is null. The
     * count is read from the first column of the first result row. Any exception yields 0.
     */
    public static long getCountMaintOrderActivity(DatabaseHelper databaseHelper, MaintOrder maintOrder) {
        try {
            String clauses = "";
            String sql = "";
            if (maintOrder != null)
                clauses += " WHERE maint_order_activities.deleted_at IS NULL AND maint_order_activities.maint_order_id = " + maintOrder.getId();
            else
                clauses += " WHERE maint_order_activities.deleted_at IS NULL";

            clauses += " ORDER BY maint_order_activities.id ASC ";
            sql += "SELECT COUNT( maint_order_activities.ID)  FROM maint_order_activities" + clauses;

            MivirioLog.i("MivirioDao", sql);

            GenericRawResults<String[]> rawResults = databaseHelper.getMaintOrderDao().queryRaw(sql);
            long count = Long.parseLong(rawResults.getResults().get(0)[0]);

            rawResults.close();

            return count;
        } catch (Exception e) {
            Utils.errorShows(e);
            return 0;
        }
    }

    public static List<MaintOrderActivity> getMaintOrderActivityWithoutResponding(DatabaseHelper databaseHelper, MaintOrder maintOrder) {
        try {
            QueryBuilder<MaintOrderActivity, Integer> queryBuilder = databaseHelper.getMaintOrderActivityDao().queryBuilder();

            Where<MaintOrderActivity, Integer> where = queryBuilder.where();
            // An order without a server id is matched through its mobile id.
            if (maintOrder.getId() != null)
                where.eq("maint_order_id", maintOrder.getId());
            else
                where.eq("maint_order_mobile_id", maintOrder.getIdMobile());

            where.and().isNull("deleted_at");
            where.and().isNull("status_id");
            // Keeps activities of the session employee's specialty or with no specialty. and(2)
            // must come after the eq/or pair: it ANDs that OR group with the chain built above,
            // giving (order AND not deleted AND no status) AND (same specialty OR no specialty).
            // Without a session employee the specialty filter is left out.
            SessionUser sessionUser = UserDao.getSessionUser(databaseHelper);
            if (sessionUser != null) {
                if (sessionUser.getEmployee() != null) {
                    where.eq("specialty_id", sessionUser.getEmployee().getSpecialtyId());
                    where.or().isNull("specialty_id");
                    where.and(2);
                }
            }

            // Returns at most 10 rows, in no declared order.
            queryBuilder.limit(10L);

            PreparedQuery<MaintOrderActivity> preparedQuery = queryBuilder.prepare();

            return databaseHelper.getMaintOrderActivityDao().query(preparedQuery);
        } catch (SQLException e) {
            Utils.errorShows(e);
            return null;
        }
    }

    /**
     * Has the same shape as the activity lookup, but is keyed on the destination order and has no
     * specialty filter. Returns at most 10 rows.
     */
    public static List<MaintPunchList> getMaintOrderPunchlistWithoutResponding(DatabaseHelper databaseHelper, MaintOrder maintOrder) {
        try {
            QueryBuilder<MaintPunchList, Integer> queryBuilder = databaseHelper.getMaintPunchListDao().queryBuilder();

            Where<MaintPunchList, Integer> where = queryBuilder.where();
            if (maintOrder.getId() != null)
                where.eq("maint_order_destination_id", maintOrder.getId());
            else
                where.eq("maint_order_destination_mobile_id", maintOrder.getIdMobile());

            where.and().isNull("deleted_at");
            where.and().isNull("status_id");

            queryBuilder.limit(10L);

            PreparedQuery<MaintPunchList> preparedQuery = queryBuilder.prepare();

            return databaseHelper.getMaintPunchListDao().query(preparedQuery);
        } catch (SQLException e) {
            Utils.errorShows(e);
            return null;
        }
    }

    /**
     * Counts open, non-deleted activities whose specialty differs from the session employee's. ne
     * compiles to SQL <>, which is never true against NULL, so activities with no specialty are
     * not counted. With no session employee, every open activity of the order is counted.
     */
    public static long getCountMaintOrderActivityOtherSpecialty(DatabaseHelper databaseHelper, MaintOrder maintOrder) {
        try {
            SessionUser sessionUser = UserDao.getSessionUser(databaseHelper);

            QueryBuilder<MaintOrderActivity, Integer> queryBuilder = databaseHelper.getMaintOrderActivityDao().queryBuilder();

            Where<MaintOrderActivity, Integer> where = queryBuilder.where();

            if (maintOrder.getId() != null)
                where.eq("maint_order_id", maintOrder.getId());
            else
                where.eq("maint_order_mobile_id", maintOrder.getIdMobile());

            where.and().isNull("deleted_at");

            //SÓ PARA ACTIVIES SEM STATUS (NÃO FINALIZADAS)
            where.and().isNull("status_id");

            //ESPECIALIDADE DIFERENTE DO USUÁRIO
            if (sessionUser != null) {
                if (sessionUser.getEmployee() != null) {
                    where.and().ne("specialty_id", sessionUser.getEmployee().getSpecialtyId());
                }
            }

            queryBuilder.setCountOf(true);

            PreparedQuery<MaintOrderActivity> preparedQuery = queryBuilder.prepare();
            return databaseHelper.getMaintOrderActivityDao().countOf(preparedQuery);
        } catch (SQLException e) {
            Utils.errorShows(e);
            return 0;
        }
    }

    /**
     * Counts non-deleted appointments of the order, matched by server id or else by mobile id.
     */
    public static long getCountAppointment(DatabaseHelper databaseHelper, MaintOrder maintOrder) {
        try {
            QueryBuilder<MaintOrderAppointment, Integer> queryBuilder = databaseHelper.getMaintOrderAppointmentDao().queryBuilder();

            Where<MaintOrderAppointment, Integer> where = queryBuilder.where();
            if (maintOrder.getId() != null)
                where.eq("maint_order_id", maintOrder.getId());
            else
                where.eq("maint_order_mobile_id", maintOrder.getIdMobile());

            where.and().isNull("deleted_at");

            queryBuilder.setCountOf(true);

            PreparedQuery<MaintOrderAppointment> preparedQuery = queryBuilder.prepare();
            return databaseHelper.getMaintOrderAppointmentDao().countOf(preparedQuery);
        } catch (SQLException e) {
            Utils.errorShows(e);
            return 0;
        }
    }

    /**
     * Counts non-deleted worktimes of the order, matched by server id or else by mobile id.
     */
    public static long getCountWorktime(DatabaseHelper databaseHelper, MaintOrder maintOrder) {
        try {
            QueryBuilder<MaintOrderWorktime, Integer> queryBuilder = databaseHelper.getMaintOrderWorktimeDao().queryBuilder();

            Where<MaintOrderWorktime, Integer> where = queryBuilder.where();
            if (maintOrder.getId() != null)
                where.eq("maint_order_id", maintOrder.getId());
            else
                where.eq("maint_order_mobile_id", maintOrder.getIdMobile());

            where.and().isNull("deleted_at");

            queryBuilder.setCountOf(true);

            PreparedQuery<MaintOrderWorktime> preparedQuery = queryBuilder.prepare();
            return databaseHelper.getMaintOrderWorktimeDao().countOf(preparedQuery);
        } catch (SQLException e) {
            Utils.errorShows(e);
            return 0;
        }
    }

    /**
     * Worktimes are queried only when no QR-code appointment was found.
     */
    public static boolean existAppointmentOrWorktimeWithMaintAppointmentTypeQrCodeFromSessionUser(DatabaseHelper databaseHelper, MaintOrder maintOrder) {
        long totalAppointmentWithMATQR = getCountAppointmentWithMaintAppointmentTypeQrCodeFromSessionUser(databaseHelper, maintOrder);

        if (totalAppointmentWithMATQR > 0) return true;

        long totalWorktimeWithMATQR = getCountWorktimeWithMaintAppointmentTypeQrCodeFromSessionUser(databaseHelper, maintOrder);

        return totalWorktimeWithMATQR > 0;
    }

    /**
     * Counts the session employee's non-deleted appointments on this order whose appointment type
     * has need_qr_code = 1. Returns 0 when there is no helper, session user or employee, or on any
     * exception.
     */
    public static long getCountAppointmentWithMaintAppointmentTypeQrCodeFromSessionUser(DatabaseHelper databaseHelper, MaintOrder maintOrder) {
        if (databaseHelper == null) return 0;
        try {
            SessionUser sessionUser = UserDao.getSessionUser(databaseHelper);

            if (sessionUser == null) return 0;
            if (sessionUser.getEmployee() == null) return 0;

            String query = "SELECT COUNT(id_mobile) FROM maint_order_appointments " +
                    "INNER JOIN maint_appointment_types ON maint_appointment_types.id = maint_order_appointments.maint_appointment_type_id" +
                    " WHERE maint_appointment_types.need_qr_code = 1";

            if (maintOrder.getId() != null)
                query += " AND maint_order_appointments.maint_order_id = " + maintOrder.getId();
            else
                query += " AND maint_order_appointments.maint_order_mobile_id = " + maintOrder.getIdMobile();

            query += " AND maint_order_appointments.employee_id = " + sessionUser.getEmployee().getId();
            query += " AND maint_order_appointments.deleted_at IS NULL";

            GenericRawResults<String[]> rawResults = databaseHelper.getMaintReqDao().queryRaw(query);
            long count = Long.parseLong(rawResults.getResults().get(0)[0]);

            rawResults.close();

            return count;
        } catch (Exception e) {
            Utils.errorShows(e);
            return 0;
        }
    }

    /**
     * Same count as the appointment variant, taken over maint_order_worktimes.
     */
    public static long getCountWorktimeWithMaintAppointmentTypeQrCodeFromSessionUser(DatabaseHelper databaseHelper, MaintOrder maintOrder) {
        if (databaseHelper == null) return 0;
        try {
            SessionUser sessionUser = UserDao.getSessionUser(databaseHelper);

            if (sessionUser == null) return 0;
            if (sessionUser.getEmployee() == null) return 0;

            String query = "SELECT COUNT(id_mobile) FROM maint_order_worktimes " +
                    "INNER JOIN maint_appointment_types ON maint_appointment_types.id = maint_order_worktimes.maint_appointment_type_id" +
                    " WHERE maint_appointment_types.need_qr_code = 1";

            if (maintOrder.getId() != null)
                query += " AND maint_order_worktimes.maint_order_id = " + maintOrder.getId();
            else
                query += " AND maint_order_worktimes.maint_order_mobile_id = " + maintOrder.getIdMobile();

            query += " AND maint_order_worktimes.employee_id = " + sessionUser.getEmployee().getId();
            query += " AND maint_order_worktimes.deleted_at IS NULL";

            GenericRawResults<String[]> rawResults = databaseHelper.getMaintReqDao().queryRaw(query);
            long count = Long.parseLong(rawResults.getResults().get(0)[0]);

            rawResults.close();

            return count;
        } catch (Exception e) {
            Utils.errorShows(e);
            return 0;
        }
    }

    public static long getCountMachineStop(DatabaseHelper databaseHelper, MaintOrder maintOrder) {
        try {
            QueryBuilder<MaintOrderAssetDowntime, Integer> queryBuilder = databaseHelper.getMaintOrderAssetDowntimeDao().queryBuilder();

            Where<MaintOrderAssetDowntime, Integer> where = queryBuilder.where();
            if (maintOrder.getId() != null)
                where.eq("maint_order_id", maintOrder.getId());
            else if (maintOrder.getIdMobile() != null)
                where.eq("maint_order_mobile_id", maintOrder.getIdMobile());
            where.and().isNull("deleted_at");

            queryBuilder.setCountOf(true);

            PreparedQuery<MaintOrderAssetDowntime> preparedQuery = queryBuilder.prepare();
            return databaseHelper.getMaintOrderAssetDowntimeDao().countOf(preparedQuery);
        } catch (SQLException e) {
            Utils.errorShows(e);
            return 0;
        }
    }

    /**
     * Counts downtimes of the order that are still open (no finished_at) and not deleted.
     */
    public static long getCountMachineStopWithoutFinish(DatabaseHelper databaseHelper, MaintOrder maintOrder) {
        try {
            QueryBuilder<MaintOrderAssetDowntime, Integer> queryBuilder = databaseHelper.getMaintOrderAssetDowntimeDao().queryBuilder();

            Where<MaintOrderAssetDowntime, Integer> where = queryBuilder.where();
            if (maintOrder.getId() != null)
                where.eq("maint_order_id", maintOrder.getId());
            else
                where.eq("maint_order_mobile_id", maintOrder.getIdMobile());

            where.and().isNull("finished_at");
            where.and().isNull("deleted_at");

            queryBuilder.setCountOf(true);

            PreparedQuery<MaintOrderAssetDowntime> preparedQuery = queryBuilder.prepare();
            return databaseHelper.getMaintOrderAssetDowntimeDao().countOf(preparedQuery);
        } catch (SQLException e) {
            Utils.errorShows(e);
            return 0;
        }
    }

    /**
     * Tests whether the stored interval overlaps [builtDateTime, builtDateTimeEnd]. A row matches
     * when it starts no later than the window ends and finishes no earlier than the window starts.
     * Example: 08:00–10:00 against 09:30–11:00 matches. 08:00–09:00 against 09:00–11:00 also
     * matches, because touching endpoints count. Rows with a null finished_at never match. Only
     * the first match is returned, with no ordering.
     */
    public static MaintOrderWorktime getMaintOrderWorktimeBetweenByEmployee(DatabaseHelper databaseHelper, DateTime builtDateTime, DateTime builtDateTimeEnd, int employeeId) {
        MaintOrderWorktime maintOrderWorktime;

        try {
            QueryBuilder<MaintOrderWorktime, Integer> queryBuilder = databaseHelper.getMaintOrderWorktimeDao().queryBuilder();
            queryBuilder.where()
                    .le("started_at", builtDateTimeEnd)
                    .and()
                    .ge("finished_at", builtDateTime)
                    .and()
                    .eq("employee_id", employeeId)
                    .and()
                    .isNull("deleted_at");

            PreparedQuery<MaintOrderWorktime> preparedQuery = queryBuilder.prepare();
            maintOrderWorktime = databaseHelper.getMaintOrderWorktimeDao().queryForFirst(preparedQuery);
        } catch (SQLException e) {
            Utils.errorShows(e);
            return null;
        }

        return maintOrderWorktime;
    }

    /**
     * Applies the same overlap rule as getMaintOrderWorktimeBetweenByEmployee, but to
     * appointments.
     */
    public static MaintOrderAppointment getMaintOrderAppointmentBetweenByEmployee(DatabaseHelper databaseHelper, DateTime builtDateTime, DateTime builtDateTimeEnd, int employeeId) {
        MaintOrderAppointment maintOrderAppointment;

        try {
            QueryBuilder<MaintOrderAppointment, Integer> queryBuilder = databaseHelper.getMaintOrderAppointmentDao().queryBuilder();
            queryBuilder.where()
                    .le("started_at", builtDateTimeEnd)
                    .and()
                    .ge("finished_at", builtDateTime)
                    .and()
                    .eq("employee_id", employeeId)
                    .and()
                    .isNull("deleted_at");

            PreparedQuery<MaintOrderAppointment> preparedQuery = queryBuilder.prepare();
            MivirioLog.i("MivirioDao", "MaintOrderAppointment - getMaintOrderAppointmentBetweenByEmployee");
            maintOrderAppointment = databaseHelper.getMaintOrderAppointmentDao().queryForFirst(preparedQuery);
        } catch (SQLException e) {
            Utils.errorShows(e);
            return null;
        }

        return maintOrderAppointment;
    }

    /**
     * No deleted_at filter is applied, so deleted requests are returned too.
     */
    public static MaintReq getMaintReqById(DatabaseHelper databaseHelper, int id) {
        MaintReq maintReq;

        try {
            QueryBuilder<MaintReq, Integer> queryBuilder = databaseHelper.getMaintReqDao().queryBuilder();
            queryBuilder.where()
                    .eq("id", id);

            PreparedQuery<MaintReq> preparedQuery = queryBuilder.prepare();
            maintReq = databaseHelper.getMaintReqDao().queryForFirst(preparedQuery);
        } catch (SQLException e) {
            Utils.errorShows(e);
            return null;
        }

        return maintReq;
    }

    /**
     * Returns the first request with this number label, deleted or not.
     */
    public static MaintReq getMaintReqByNumberLabel(DatabaseHelper databaseHelper, String numberLabel) {
        MaintReq maintReq;

        try {
            QueryBuilder<MaintReq, Integer> queryBuilder = databaseHelper.getMaintReqDao().queryBuilder();
            queryBuilder.where()
                    .eq("number_label", numberLabel);

            PreparedQuery<MaintReq> preparedQuery = queryBuilder.prepare();
            maintReq = databaseHelper.getMaintReqDao().queryForFirst(preparedQuery);
        } catch (SQLException e) {
            Utils.errorShows(e);
            return null;
        }

        return maintReq;
    }

    public static MaintReq getMaintReqByIdMobile(DatabaseHelper databaseHelper, Integer id_mobile) {
        MaintReq maintReq;

        try {
            QueryBuilder<MaintReq, Integer> queryBuilder = databaseHelper.getMaintReqDao().queryBuilder();
            queryBuilder.where()
                    .eq("id_mobile", id_mobile);

            PreparedQuery<MaintReq> preparedQuery = queryBuilder.prepare();
            maintReq = databaseHelper.getMaintReqDao().queryForFirst(preparedQuery);
        } catch (SQLException e) {
            Utils.errorShows(e);
            return null;
        }

        return maintReq;
    }

    /**
     * Counts maintenance requests with status ordered, narrowed by each filter that is set.
     * areasList, initialDate, finalDate and query must be non-null; an empty string turns that
     * filter off. Any exception yields 0.
     */
    public static long getCountMaintReq(DatabaseHelper databaseHelper, int ordered, String areasList, String initialDate, String finalDate, String query,  Boolean isAssetStopped, MaintSubject maintSubject) {
        try {
            String sql = "";
            String where = "";
            // Bound values are appended in the same order their ? markers are added to the WHERE
            // text: areas, then dates, then search terms. Moving a clause without moving its
            // args.add shifts every later binding.
            List<String> args = new ArrayList<>();
            String idsCostCenter = MivirioServiceGET.getFilterIdCostCenter(databaseHelper);
            String idsWokCenter = MivirioServiceGET.getFilterIdWorkCenter(databaseHelper);

            sql += "SELECT COUNT(id_mobile) FROM maint_reqs " +
                    "INNER JOIN maint_subjects ON maint_subjects.id = maint_reqs.maint_subject_id";

            // The location and asset joins are added only for a text search, because only the
            // search clauses refer to first_loc through fourth_loc and assets. Those clauses would
            // not compile without these joins.
            if (!query.equals("")) {
                sql += " LEFT JOIN locations AS first_loc ON first_loc.id = maint_reqs.first_loc_id" +
                        " LEFT JOIN locations AS second_loc ON second_loc.id = maint_reqs.second_loc_id" +
                        " LEFT JOIN locations AS third_loc ON third_loc.id = maint_reqs.third_loc_id" +
                        " LEFT JOIN locations AS fourth_loc ON fourth_loc.id = maint_reqs.fourth_loc_id" +
                        " LEFT OUTER JOIN assets ON assets.id = maint_reqs.asset_id" +
                        " LEFT OUTER JOIN assets vehicles ON vehicles.id = maint_reqs.vehicle_id";
            }

            where += " WHERE maint_req_status_id = " + ordered;

            if (!areasList.equals("")) {
                where += " AND maint_reqs.area_id IN (" + listPlaceholders(areasList, args) + ")";
            }
            if (maintSubject != null) {
                where += " AND maint_reqs.maint_subject_id = "+maintSubject.getId()+"";
            }
            // The date filter applies only when both dates are given. Each bound is widened to a
            // whole day, so an initial day D and a final day E become "D 00:00:00" and "E
            // 23:59:59". STRFTIME renders created_at in the same text layout, which makes BETWEEN
            // a text comparison. It orders correctly only if the dates passed in are zero-padded
            // year-month-day.
            if (!initialDate.equals("") && !finalDate.equals("")) {
                String datePlusAllDay = " 00:00:00";
                String datePlusAllDayFinal = " 23:59:59";
                where += " AND (STRFTIME('%Y-%m-%d %H:%M:%S', maint_reqs.created_at) BETWEEN ? AND ?)";
                args.add(initialDate + datePlusAllDay);
                args.add(finalDate + datePlusAllDayFinal);
            }

            // This is a substring search: the term is wrapped in % on both sides, so "pump"
            // matches "old pump 2". The same value is bound to all 13 placeholders below. Any % or
            // _ inside the term acts as a LIKE wildcard.
            if (!query.equals("")) {
                String like = "%" + query + "%";
                where += " AND (maint_reqs.req_number LIKE ? OR maint_reqs.solicitation LIKE ?)";
                Collections.addAll(args, like, like);
                where += " OR (maint_subjects.description LIKE ?)";
                args.add(like);
                where += " OR (first_loc.code LIKE ?) OR (first_loc.description LIKE ?)";
                Collections.addAll(args, like, like);
                where += " OR (second_loc.code LIKE ?) OR (second_loc.description LIKE ?)";
                Collections.addAll(args, like, like);
                where += " OR (third_loc.code LIKE ?) OR (third_loc.description LIKE ?)";
                Collections.addAll(args, like, like);
                where += " OR (fourth_loc.code LIKE ?) OR (fourth_loc.description LIKE ?)";
                Collections.addAll(args, like, like);
                where += " OR (assets.code LIKE ?) OR (assets.description LIKE ?)";
                Collections.addAll(args, like, like);
            }

            if (isAssetStopped != null) {
                where += " AND maint_reqs.is_asset_stopped = " + (isAssetStopped ? 1 : 0) + "";
            }

            // The cost center filter is skipped when the list is empty or is the text "null".
            if(!idsCostCenter.equals("") && !idsCostCenter.equals("null")){
                where += " AND cost_center_id IN (" + idsCostCenter + ") ";
            }

            // Requests without a work center are kept alongside those in the listed work centers.
            if(idsWokCenter != null && !idsWokCenter.equals("") && !idsWokCenter.equals("null")){
                where += " AND (work_center_id IN (" + idsWokCenter + ") OR work_center_id IS NULL)";
            }

            String orderBy = " ORDER BY maint_reqs.created_at DESC";

            sql += where;
            sql += orderBy;

            GenericRawResults<String[]> rawResults = databaseHelper.getMaintReqDao().queryRaw(sql, args.toArray(new String[0]));
            long count = Long.parseLong(rawResults.getResults().get(0)[0]);

            rawResults.close();

            return count;

        } catch (Exception e) {
            Utils.errorShows(e);
            return 0;
        }
    }

    /**
     * Turns a comma-separated list into one ? per item and appends each trimmed item to args. For
     * example, "3, 7,9" gives "?, ?, ?" and args gains "3", "7", "9". An empty list still yields
     * one ? bound to "".
     */
    private static String listPlaceholders(String list, List<String> args) {
        StringBuilder placeholders = new StringBuilder();
        for (String item : list.split(",")) {
            if (placeholders.length() > 0) placeholders.append(", ");
            placeholders.append("?");
            args.add(item.trim());
        }
        return placeholders.toString();
    }

    // Panggil array list data maint_reqs berdasarkan group dari hari dan jam ini dibuat (multi-group)
    public static TreeMap<String, List<MaintReq>> getAllMaintReqsByCreatedAt(DatabaseHelper databaseHelper, int maint_req_status_id, String area_ids, String createdAtStartDate, String createdAtEndDate, int offsetPage, String search, Boolean filterIsAssetStopped, MaintSubject filterMaintSubject) {
        try {
            List<String> arguments = new ArrayList<>();
            String filterIdCostCenter = MivirioServiceGET.getFilterIdCostCenter(databaseHelper);
            String filterIdWorkCenter = MivirioServiceGET.getFilterIdWorkCenter(databaseHelper);
            search = RecyclerViewDao.getEscapeQuery(search);

            String sql_query = "SELECT maint_reqs.* " +
                    " FROM maint_reqs";

            sql_query += " INNER JOIN maint_subjects ON maint_subjects.id = maint_reqs.maint_subject_id";

            if (!search.equals("")) {
                sql_query += " LEFT JOIN locations AS first_loc";
                sql_query += " ON first_loc.id = maint_reqs.first_loc_id";

                sql_query += " LEFT JOIN locations AS second_loc";
                sql_query += " ON second_loc.id = maint_reqs.second_loc_id";

                sql_query += " LEFT JOIN locations AS third_loc";
                sql_query += " ON third_loc.id = maint_reqs.third_loc_id";

                sql_query += " LEFT JOIN locations AS fourth_loc";
                sql_query += " ON fourth_loc.id = maint_reqs.fourth_loc_id";

                sql_query += " LEFT OUTER JOIN assets ON assets.id = maint_reqs.asset_id";
                sql_query += " LEFT OUTER JOIN assets vehicles ON vehicles.id = maint_reqs.vehicle_id";
            }

            sql_query += " WHERE maint_reqs.maint_req_status_id = " + maint_req_status_id;

            if (!area_ids.equals("")) {
                sql_query += " AND maint_reqs.area_id IN (" + area_ids + ")";
            }

            if (filterMaintSubject != null) {
                sql_query += " AND (maint_reqs.maint_subject_id = " + filterMaintSubject.getId();
                sql_query += " OR maint_reqs.maint_subject_child_id = " + filterMaintSubject.getId() + ")";
            }

            if (!createdAtStartDate.equals("") && !createdAtEndDate.equals("")) {
                createdAtStartDate += " 00:00:00";
                createdAtEndDate += " 23:59:59";
                sql_query += " AND (STRFTIME('%Y-%m-%d %H:%M:%S', maint_reqs.created_at) BETWEEN ? AND ?)";
                arguments.add(createdAtStartDate);
                arguments.add(createdAtEndDate);
            }

            if (!search.equals("")) {
                sql_query += " AND ((maint_reqs.req_number LIKE '%" + search + "%' OR solicitation LIKE '%" + search + "%')";
                sql_query += " OR (maint_subjects.description LIKE '%" + search + "%')";

                sql_query += " OR (first_loc.code LIKE '%" + search + "%') OR (first_loc.description LIKE '%" + search + "%')";
                sql_query += " OR (second_loc.code LIKE '%" + search + "%') OR (second_loc.description LIKE '%" + search + "%')";
                sql_query += " OR (third_loc.code LIKE '%" + search + "%') OR (third_loc.description LIKE '%" + search + "%')";
                sql_query += " OR (fourth_loc.code LIKE '%" + search + "%') OR (fourth_loc.description LIKE '%" + search + "%')";

                sql_query += " OR (assets.code LIKE '%" + search + "%') OR (assets.description LIKE '%" + search + "%'))";
            }

            if (filterIsAssetStopped != null) {
                sql_query += " AND is_asset_stopped = " + (filterIsAssetStopped ? 1 : 0);
            }

            if (!filterIdCostCenter.equals("") && !filterIdCostCenter.equals("null")) {
                sql_query += " AND cost_center_id IN (" + filterIdCostCenter + ") ";
            }
            if (filterIdWorkCenter != null && (!filterIdWorkCenter.equals("") && !filterIdWorkCenter.equals("null"))) {
                sql_query += " AND (work_center_id IN (" + filterIdWorkCenter + ") OR work_center_id IS NULL)";
            }

            sql_query += " ORDER BY created_at_group ASC LIMIT " + RecyclerViewDao.LIMIT + " OFFSET " + (RecyclerViewDao.LIMIT * offsetPage);

            GenericRawResults<MaintReq> rawResults = databaseHelper.getMaintReqDao()
                    .queryRaw(sql_query, databaseHelper.getMaintReqDao().getRawRowMapper(), arguments.toArray(new String[0]));

            List<MaintReq> datas = rawResults.getResults();

            rawResults.close();

            // buat treemap
            TreeMap<String, List<MaintReq>> treeMap = new TreeMap<>();

            // kelompokkan data berdasarkan created_at_group
            for (MaintReq data : datas) {
                String createdAtGroup = data.getCreatedAtGroup();

                if (createdAtGroup == null) continue;

                if (treeMap.get(createdAtGroup) == null) {
                    treeMap.put(createdAtGroup, new ArrayList<>());
                }

                treeMap.get(createdAtGroup).add(data);
            }

            // return map
            return treeMap;
        } catch (Exception e) {
            Utils.errorShows(e);
        }

        return null;
    }

    // Get count MaintReq untuk approval berdasarkan area_id dan maint order status id
    public static long getCountMaintReqForApproval(DatabaseHelper databaseHelper, int maint_order_status_id, String area_ids, String createdAtStartDate, String createdAtEndDate, String search, SessionUser sessionUser) {
        try {
            search = RecyclerViewDao.getEscapeQuery(search);

            List<String> arguments = new ArrayList<>();

            String sql_query = "SELECT COUNT(maint_reqs.id) FROM maint_reqs INNER JOIN maint_orders ON maint_orders.deleted_at IS NULL AND maint_orders.maint_req_id = maint_reqs.id" +
                    " INNER JOIN maint_order_approvers ON maint_order_approvers.deleted_at IS NULL AND maint_order_approvers.maint_order_id = maint_orders.id";

            if (!search.equals("")) {
                sql_query += " LEFT JOIN maint_subjects ON maint_subjects.id = maint_reqs.maint_subject_id";

                sql_query += " LEFT JOIN locations AS first_loc";
                sql_query += " ON first_loc.id = maint_reqs.first_loc_id";

                sql_query += " LEFT JOIN locations AS second_loc";
                sql_query += " ON second_loc.id = maint_reqs.second_loc_id";

                sql_query += " LEFT JOIN locations AS third_loc";
                sql_query += " ON third_loc.id = maint_reqs.third_loc_id";

                sql_query += " LEFT JOIN locations AS fourth_loc";
                sql_query += " ON fourth_loc.id = maint_reqs.fourth_loc_id";

                sql_query += " LEFT OUTER JOIN assets ON assets.id = maint_reqs.asset_id";
                sql_query += " LEFT OUTER JOIN assets vehicles ON vehicles.id = maint_reqs.vehicle_id";
            }

            // WHERE clause
            sql_query += " WHERE maint_orders.maint_order_status_id = " + maint_order_status_id;
            sql_query += " AND maint_reqs.deleted_at IS NULL";
            sql_query += " AND maint_orders.maint_req_id IS NOT NULL";
            sql_query += " AND maint_order_approvers.user_id = " + sessionUser.getId();
            sql_query += " AND maint_order_approvers.is_next_approver = '1'";

            if (!area_ids.equals("")) {
                sql_query += " AND maint_reqs.area_id IN (" + area_ids + ")";
            }

            if (!createdAtStartDate.equals("") && !createdAtEndDate.equals("")) {
                createdAtStartDate += " 00:00:00";
                createdAtEndDate += " 23:59:59";
                sql_query += " AND (STRFTIME('%Y-%m-%d %H:%M:%S', maint_reqs.created_at) BETWEEN ? AND ?)";
                arguments.add(createdAtStartDate);
                arguments.add(createdAtEndDate);
            }

            if (!search.equals("")) {
                sql_query += " AND ((maint_reqs.req_number LIKE '%" + search + "%' OR maint_reqs.solicitation LIKE '%" + search + "%')";
                sql_query += " OR (maint_subjects.description LIKE '%" + search + "%')";

                sql_query += " OR (first_loc.code LIKE '%" + search + "%') OR (first_loc.description LIKE '%" + search + "%')";
                sql_query += " OR (second_loc.code LIKE '%" + search + "%') OR (second_loc.description LIKE '%" + search + "%')";
                sql_query += " OR (third_loc.code LIKE '%" + search + "%') OR (third_loc.description LIKE '%" + search + "%')";
                sql_query += " OR (fourth_loc.code LIKE '%" + search + "%') OR (fourth_loc.description LIKE '%" + search + "%')";

                sql_query += " OR (assets.code LIKE '%" + search + "%') OR (assets.description LIKE '%" + search + "%'))";
            }

            GenericRawResults<String[]> rawResults = databaseHelper.getMaintReqDao()
                    .queryRaw(sql_query, arguments.toArray(new String[0]));

            List<String[]> results = rawResults.getResults();

            rawResults.close();

            return Long.parseLong(results.get(0)[0]);
        } catch (Exception e) {
            Utils.errorShows(e);
        }

        return 0;
    }

    // Get all MaintReq untuk approval
    public static List<MaintReq> getAllMaintReqForApproval(DatabaseHelper databaseHelper, int maint_order_status_id, String area_ids, String createdAtStartDate, String createdAtEndDate, int offsetPage, String search, SessionUser sessionUser) {
        try {
            search = RecyclerViewDao.getEscapeQuery(search);

            List<String> arguments = new ArrayList<>();

            String sql_query = "SELECT maint_reqs.* " +
                    " FROM maint_reqs INNER JOIN maint_orders ON maint_orders.deleted_at IS NULL AND maint_orders.maint_req_id = maint_reqs.id" +
                    " INNER JOIN maint_order_approvers ON maint_order_approvers.deleted_at IS NULL AND maint_order_approvers.maint_order_id = maint_orders.id";

            if (!search.equals("")) {
                sql_query += " LEFT JOIN maint_subjects ON maint_subjects.id = maint_reqs.maint_subject_id";

                sql_query += " LEFT JOIN locations AS first_loc";
                sql_query += " ON first_loc.id = maint_reqs.first_loc_id";

                sql_query += " LEFT JOIN locations AS second_loc";
                sql_query += " ON second_loc.id = maint_reqs.second_loc_id";

                sql_query += " LEFT JOIN locations AS third_loc";
                sql_query += " ON third_loc.id = maint_reqs.third_loc_id";

                sql_query += " LEFT JOIN locations AS fourth_loc";
                sql_query += " ON fourth_loc.id = maint_reqs.fourth_loc_id";

                sql_query += " LEFT OUTER JOIN assets ON assets.id = maint_reqs.asset_id";
                sql_query += " LEFT OUTER JOIN assets vehicles ON vehicles.id = maint_reqs.vehicle_id";
            }

            // WHERE clause
            sql_query += " WHERE maint_orders.maint_order_status_id = " + maint_order_status_id;
            sql_query += " AND maint_reqs.deleted_at IS NULL";
            sql_query += " AND maint_orders.maint_req_id IS NOT NULL";
            sql_query += " AND maint_order_approvers.user_id = " + sessionUser.getId();
            sql_query += " AND maint_order_approvers.is_next_approver = '1'";

            if (!area_ids.equals("")) {
                sql_query += " AND maint_reqs.area_id IN (" + area_ids + ")";
            }

            if (!createdAtStartDate.equals("") && !createdAtEndDate.equals("")) {
                createdAtStartDate += " 00:00:00";
                createdAtEndDate += " 23:59:59";
                sql_query += " AND (STRFTIME('%Y-%m-%d %H:%M:%S', maint_reqs.created_at) BETWEEN ? AND ?)";
                arguments.add(createdAtStartDate);
                arguments.add(createdAtEndDate);
            }

            if (!search.equals("")) {
                sql_query += " AND ((maint_reqs.req_number LIKE '%" + search + "%' OR maint_reqs.solicitation LIKE '%" + search + "%')";
                sql_query += " OR (maint_subjects.description LIKE '%" + search + "%')";

                sql_query += " OR (first_loc.code LIKE '%" + search + "%') OR (first_loc.description LIKE '%" + search + "%')";
                sql_query += " OR (second_loc.code LIKE '%" + search + "%') OR (second_loc.description LIKE '%" + search + "%')";
                sql_query += " OR (third_loc.code LIKE '%" + search + "%') OR (third_loc.description LIKE '%" + search + "%')";
                sql_query += " OR (fourth_loc.code LIKE '%" + search + "%') OR (fourth_loc.description LIKE '%" + search + "%')";

                sql_query += " OR (assets.code LIKE '%" + search + "%') OR (assets.description LIKE '%" + search + "%'))";
            }

            sql_query += " GROUP BY maint_orders.maint_req_id ORDER BY maint_reqs.id ASC LIMIT " + RecyclerViewDao.LIMIT + " OFFSET " + (RecyclerViewDao.LIMIT * offsetPage);

            GenericRawResults<MaintReq> rawResults = databaseHelper.getMaintReqDao()
                    .queryRaw(sql_query, databaseHelper.getMaintReqDao().getRawRowMapper(), arguments.toArray(new String[0]));

            List<MaintReq> datas = rawResults.getResults();

            rawResults.close();

            return datas;
        } catch (Exception e) {
            Utils.errorShows(e);
        }

        return null;
    }

    // Ambil data array list RatingUserAnswer berdasarkan rating (id_mobile atau id)
    public static List<RatingUserAnswer> getAllRatingUserAnswer(DatabaseHelper databaseHelper, Rating rating) {
        try {
            QueryBuilder<RatingUserAnswer, Integer> queryBuilder = databaseHelper.getRatingUserAnswerDao().queryBuilder();

            // mode id_mobile aktif
            if (rating.getIdMobile() != null) {
                queryBuilder.where().eq("rating_id_mobile", rating.getIdMobile());
            } else if (rating.getId() != null) {
                queryBuilder.where().eq("rating_id", rating.getId());
            }

            // lakukan sorting berdasarkan created_at
            queryBuilder.orderBy("created_at", false);

            PreparedQuery<RatingUserAnswer> query = queryBuilder.prepare();

            // query data
            return databaseHelper.getRatingUserAnswerDao().query(query);
        } catch (SQLException e) {
            Utils.errorShows(e);
        }

        return null;
    }

    // Ambil data arraylist PermissionInspectionActivitiesToolMethod dari permission_inspection_activity_id di MaintOrderPermissionInspectionActivity
    public static List<PermissionInspectionActivitiesToolMethod> getAllPermissionInspectionActivitiesToolMethods(DatabaseHelper databaseHelper, MaintOrderPermissionInspectionActivity maintOrderPermissionInspectionActivity) {
        try {
            if (maintOrderPermissionInspectionActivity != null && maintOrderPermissionInspectionActivity.getPermissionInspectionActivityId() != null) {
                QueryBuilder<PermissionInspectionActivitiesToolMethod, Integer> queryBuilder = databaseHelper.getPermissionInspectionActivitiesToolMethodDao().queryBuilder();

                // filter berdasarkan permission_inspection_activity_id
                queryBuilder.where().eq("permission_inspection_activity_id", maintOrderPermissionInspectionActivity.getPermissionInspectionActivityId());

                PreparedQuery<PermissionInspectionActivitiesToolMethod> query = queryBuilder.prepare();

                // query data
                return databaseHelper.getPermissionInspectionActivitiesToolMethodDao().query(query);
            }
        } catch (SQLException e) {
            Utils.errorShows(e);
        }

        return null;
    }

    // Ambil data arraylist PermissionInspectionActivitiesSopEpi dari permission_inspection_activity_id di MaintOrderPermissionInspectionActivity
    public static List<PermissionInspectionActivitiesSopEpi> getAllPermissionInspectionActivitiesSopEpis(DatabaseHelper databaseHelper, MaintOrderPermissionInspectionActivity maintOrderPermissionInspectionActivity) {
        try {
            if (maintOrderPermissionInspectionActivity != null && maintOrderPermissionInspectionActivity.getPermissionInspectionActivityId() != null) {
                QueryBuilder<PermissionInspectionActivitiesSopEpi, Integer> queryBuilder = databaseHelper.getPermissionInspectionActivitiesSopEpiDao().queryBuilder();

                // filter berdasarkan permission_inspection_activity_id
                queryBuilder.where().eq("permission_inspection_activity_id", maintOrderPermissionInspectionActivity.getPermissionInspectionActivityId());

                PreparedQuery<PermissionInspectionActivitiesSopEpi> query = queryBuilder.prepare();

                // query data
                return databaseHelper.getPermissionInspectionActivitiesSopEpiDao().query(query);
            }
        } catch (SQLException e) {
            Utils.errorShows(e);
        }

        return null;
    }

    // Ambil data arraylist MaintReqNote dari maint_req_id dari MaintReq Model
    public static List<MaintReqNote> getAllMaintReqNoteByMaintReq(DatabaseHelper databaseHelper, MaintReq maintReq) {
        try {
            QueryBuilder<MaintReqNote, Integer> queryBuilder = databaseHelper.getMaintReqNoteDao().queryBuilder();

            // pakai id jika ada, jika tidak pakai id_mobile
            if (maintReq.getId() != null) {
                queryBuilder.where().eq("maint_req_id", maintReq.getId());
            } else {
                queryBuilder.where().eq("maint_req_id_mobile", maintReq.getIdMobile());
            }

            // lakukan sorting berdasarkan created_at
            queryBuilder.orderBy("created_at", false);

            PreparedQuery<MaintReqNote> query = queryBuilder.prepare();

            // query data
            return databaseHelper.getMaintReqNoteDao().query(query);

        } catch (SQLException e) {
            Utils.errorShows(e);
        }

        return null;
    }

    // Ambil status Sync Dari Table SYNC (fokus ke Table SYNC, is_sync)
    public static SyncTable getSyncTable(DatabaseHelper databaseHelper) {
        try {
            QueryBuilder<SyncTable, Integer> queryBuilder = databaseHelper.getSyncTableDao().queryBuilder();

            queryBuilder.where().eq("is_sync", true);

            // query data
            PreparedQuery<SyncTable> query = queryBuilder.prepare();

            // return data pertama dari query
            return databaseHelper.getSyncTableDao().queryForFirst(query);
        } catch (java.sql.SQLException e) {
            Utils.errorShows(e);
        }

        return null;
    }

    // Load list area - id dari AreaUser berdasarkan user_id di sessionUSer
    public static String getAreaUser(DatabaseHelper databaseHelper) {
        List<Area> areas = new ArrayList<>();

        StringBuilder idAreas = new StringBuilder();

        try {
            SessionUser sessionUser = UserDao.getSessionUser(databaseHelper);
            if (sessionUser != null) {
                // dapatkan area_users, berdasarkan user_id
                QueryBuilder<AreaUser, Integer> queryBuilderAreaUser = databaseHelper.getAreaUserDao().queryBuilder();
                queryBuilderAreaUser.where().eq("user_id", sessionUser.getId());

                PreparedQuery<AreaUser> preparedQueryAreaUser = queryBuilderAreaUser.prepare();
                List<AreaUser> list_current_area_user = databaseHelper.getAreaUserDao().query(preparedQueryAreaUser);
                for (AreaUser areaUser: list_current_area_user) {
                    areas.add(areaUser.getArea());
                }

                if (areas.size() > 0) {
                    for (int i = 0; i < areas.size(); i++) {
                        Area area = areas.get(i);
                        if (area != null) {
                            if (areas.size() > 1) {
                                if (i == areas.size() - 1) {
                                    idAreas.append(area.getId());
                                } else {
                                    idAreas.append(area.getId()).append(",");
                                }
                            } else {
                                idAreas.append(area.getId());
                            }
                        }
                    }
                }
            }

            return idAreas.toString();
        } catch (SQLException e) {
            Utils.errorShows(e);
        }

        return null;
    }

    // Ambil semua data dari table MAINT REQ Where (id IS NULL OR need_sync == TRUE)
    public static List<MaintReq> getAllMaintReqsNew(DatabaseHelper databaseHelper) {
        try {
            // initialize query builder ambil data table MaintReq
            QueryBuilder<MaintReq, Integer> maintReqQueryBuilder = databaseHelper.getMaintReqDao().queryBuilder();

            // set where clause nya dari kolom id dan kolom need_sync
            maintReqQueryBuilder.where().isNull("id").or().eq("need_sync", true);

            // set orderby nya
            maintReqQueryBuilder.orderBy("id_mobile", false);

            // siapkan query
            PreparedQuery<MaintReq> maintReqPreparedQuery = maintReqQueryBuilder.prepare();

            // return query data maint reqs
            return  databaseHelper.getMaintReqDao().query(maintReqPreparedQuery);
        } catch (SQLException e) {
            Utils.errorShows(e);
        }

        return null;
    }

    // Get All Maint Orders dari Where clause (MAINT REQ id Mobile == Parameter) : Fokus di parameter "maint_req_id" mobile nya dari tabel MAINT ORDERS
    public static List<MaintOrder> getAllMaintOrdersNew(DatabaseHelper databaseHelper, Integer maint_req_mobile_id) {
        try {
            QueryBuilder<MaintOrder, Integer> queryBuilder = databaseHelper.getMaintOrderDao().queryBuilder();

            // jika maint req id mobile ada, filter berdasarkan maint_req_mobile_id
            if (maint_req_mobile_id != null) {
                queryBuilder.where().eq("maint_req_mobile_id", maint_req_mobile_id);
            } else { // set where clause nya dari kolom id dan kolom need_sync
                queryBuilder.where().isNull("id").or().eq("need_sync", true);
            }

            // lakukan sorting
            queryBuilder.orderBy("id_mobile", false);

            // set query
            PreparedQuery<MaintOrder> query = queryBuilder.prepare();

            // return query data
            return databaseHelper.getMaintOrderDao().query(query);

        } catch (SQLException e) {
            Utils.errorShows(e);
        }

        return null;
    }

    // Get all Maint Req Notes dari Table MaintReqNotes
    public static List<MaintReqNote> getAllMaintReqNotesNew(DatabaseHelper databaseHelper, Integer maint_req_mobile_id) {
        try {
            QueryBuilder<MaintReqNote, Integer> queryBuilder = databaseHelper.getMaintReqNoteDao().queryBuilder();

            // hanya note yang belum punya id, filter maint_req_id_mobile jika ada
            if (maint_req_mobile_id != null) {
                queryBuilder.where().isNull("id").and().eq("maint_req_id_mobile", maint_req_mobile_id);
            } else {
                queryBuilder.where().isNull("id").and().isNotNull("maint_req_id_mobile");
            }

            // lakukan sorting
            queryBuilder.orderBy("id_mobile", false);

            // query si queryBuilder
            PreparedQuery<MaintReqNote> query = queryBuilder.prepare();

            // laku query data
            return databaseHelper.getMaintReqNoteDao().query(query);
        } catch (SQLException e) {
            Utils.errorShows(e);
        }

        return null;
    }

    /**
     * Returns every row flagged need_sync, in ascending id_mobile order.
     */
    public static List<MivirioMobileSync> getAllMivirioMobileNeedSync(DatabaseHelper databaseHelper) {
        try {
            // FILTRANDO
            QueryBuilder<MivirioMobileSync, Integer> mivirioMobileSyncQueryBuilder = databaseHelper.getMivirioMobileSyncDao().queryBuilder();
            mivirioMobileSyncQueryBuilder.where().eq("need_sync", true);

            // ORDERNANDO
            mivirioMobileSyncQueryBuilder.orderBy("id_mobile", true);

            // CONSULTANDO
            PreparedQuery<MivirioMobileSync> preparedQuery = mivirioMobileSyncQueryBuilder.prepare();

            return databaseHelper.getMivirioMobileSyncDao().query(preparedQuery);
        } catch (SQLException err) {
            Utils.errorShows(err);
            return null;
        }
    }

    /**
     * Returns the row with the highest id_mobile for the session user, or null if the user has
     * none. sessionUser must be non-null, since its id is read while building the filter.
     */
    public static MivirioMobileSync getLastMivirioMobileSync(DatabaseHelper databaseHelper, SessionUser sessionUser) {
        try {
            // FILTRANDO
            QueryBuilder<MivirioMobileSync, Integer> mivirioMobileSyncQueryBuilder = databaseHelper.getMivirioMobileSyncDao().queryBuilder();
            mivirioMobileSyncQueryBuilder.where().eq("user_id", sessionUser.getId());

            // ORDERNANDO
            mivirioMobileSyncQueryBuilder.orderBy("id_mobile", false);

            // CONSULTANDO
            PreparedQuery<MivirioMobileSync> preparedQuery = mivirioMobileSyncQueryBuilder.prepare();

            return databaseHelper.getMivirioMobileSyncDao().queryForFirst(preparedQuery);
        } catch (SQLException err) {
            Utils.errorShows(err);
            return null;
        }
    }

    /**
     * Activities to send for one order, or for all orders when maintOrder or its id is null.
     * Results come back newest id first.
     */
    public static List<MaintOrderActivity> getAllMaintOrderActivityUpdated(DatabaseHelper databaseHelper,
                                                                           MaintOrder maintOrder) {
        try {
            QueryBuilder<MaintOrderActivity, Integer> maintOrderActivityQueryBuilder =
                    databaseHelper.getMaintOrderActivityDao().queryBuilder();
            Where<MaintOrderActivity, Integer> where = maintOrderActivityQueryBuilder.where();

            // With a known order id, where.or(2) joins the two AND pairs built below, giving
            // (need_sync AND order) OR (need_sync_executed AND order). Both new and
            // executed-but-changed activities of that one order come back. Without an id the
            // filter spans every order.
            if (maintOrder != null && maintOrder.getId() != null) {
                // ATIVIDADES NOVAS
                where.eq("need_sync", Boolean.TRUE).and().eq("maint_order_id", maintOrder.getId());

                // ATIVIDADES EXECUTADAS ATUALIZADAS
                where.eq("need_sync_executed", Boolean.TRUE).and().eq("maint_order_id", maintOrder.getId());

                // OR
                where.or(2);
            } else {
                // NULL
                where.isNull("id").or().eq("need_sync", Boolean.TRUE).or().eq("need_sync_executed", Boolean.TRUE);
            }

            // ORDERNANDO
            maintOrderActivityQueryBuilder.orderBy("id", Boolean.FALSE);

            PreparedQuery<MaintOrderActivity> maintOrderActivityPreparedQuery = maintOrderActivityQueryBuilder.prepare();

            return databaseHelper.getMaintOrderActivityDao().query(maintOrderActivityPreparedQuery);
        } catch (SQLException err) {
            Utils.errorShows(err);
            return null;
        }
    }

    /**
     * Reads from the invalid-activity table, not the activity table. Only rows flagged need_sync
     * qualify when an order is given.
     */
    public static List<MaintOrderActivityInvalid> getAllMaintOrderActivityNew(DatabaseHelper databaseHelper,
                                                                              MaintOrder maintOrder) {
        try {
            QueryBuilder<MaintOrderActivityInvalid, Integer> maintOrderActivityQueryBuilder =
                    databaseHelper.getMaintOrderActivityInvalidDao().queryBuilder();

            if (maintOrder != null) {
                // The order id is preferred when present. An order without one is matched through
                // its mobile id, so activities of orders that only exist locally are still found.
                if (maintOrder.getId() != null) {
                    // COM WERT_ID
                    maintOrderActivityQueryBuilder.where().eq("need_sync", Boolean.TRUE).and()
                            .eq("maint_order_id", maintOrder.getId());
                } else {
                    // APENAS WERT_MOBILE_ID
                    maintOrderActivityQueryBuilder.where().eq("need_sync", Boolean.TRUE).and()
                            .eq("maint_order_mobile_id", maintOrder.getIdMobile());
                }
            } else if (maintOrder != null) {
                // NULL
                maintOrderActivityQueryBuilder.where().isNull("id").and().eq("need_sync", Boolean.TRUE);
            }

            // ORDERNANDO
            maintOrderActivityQueryBuilder.orderBy("id", Boolean.FALSE);

            PreparedQuery<MaintOrderActivityInvalid> maintOrderActivityInvalidPreparedQuery =
                    maintOrderActivityQueryBuilder.prepare();

            return databaseHelper.getMaintOrderActivityInvalidDao().query(maintOrderActivityInvalidPreparedQuery);
        } catch (SQLException err) {
            Utils.errorShows(err);
            return null;
        }
    }

    /**
     * Counts activities of one order flagged need_sync when the order has an id. Without one, it
     * counts every row with a null id or need_sync set.
     */
    public static long getCountMaintOrderActivityNew(DatabaseHelper databaseHelper, MaintOrder maintOrder) {
        try {
            QueryBuilder<MaintOrderActivity, Integer> maintOrderActivityQueryBuilder =
                    databaseHelper.getMaintOrderActivityDao().queryBuilder();

            if (maintOrder != null && maintOrder.getId() != null) {
                maintOrderActivityQueryBuilder.where().eq("need_sync", Boolean.TRUE).and()
                        .eq("maint_order_id", maintOrder.getId());
            } else {
                // NULL
                maintOrderActivityQueryBuilder.where().isNull("id").or().eq("need_sync", Boolean.TRUE);
            }

            // ORDERNANDO
            maintOrderActivityQueryBuilder.orderBy("id", Boolean.FALSE);

            // COUNTOF
            maintOrderActivityQueryBuilder.setCountOf(true);

            PreparedQuery<MaintOrderActivity> maintOrderActivityPreparedQuery = maintOrderActivityQueryBuilder.prepare();

            // Dao.countOf with a PreparedQuery needs a query built with setCountOf(true), which is
            // why each count method sets that flag before prepare.
            return databaseHelper.getMaintOrderActivityDao().countOf(maintOrderActivityPreparedQuery);
        } catch (SQLException err) {
            Utils.errorShows(err);
            return 0;
        }
    }

    /**
     * Counts need_sync parameters of one activity. A null activity widens the count to all rows
     * with a null id or need_sync set.
     */
    public static long getCountMaintOrderActivityParameterNew(DatabaseHelper databaseHelper, MaintOrderActivity maintOrderActivity) {
        try {
            QueryBuilder<MaintOrderActivityParameter, Integer> maintOrderActivityParameterQueryBuilder =
                    databaseHelper.getMaintOrderActivityParameterDao().queryBuilder();

            if (maintOrderActivity != null) {
                maintOrderActivityParameterQueryBuilder.where().eq("need_sync", Boolean.TRUE).and()
                        .eq("maint_order_activity_id", maintOrderActivity.getId());
            } else {
                // NULL
                maintOrderActivityParameterQueryBuilder.where().isNull("id").or().eq("need_sync", Boolean.TRUE);
            }

            // ORDERNANDO
            maintOrderActivityParameterQueryBuilder.orderBy("id", Boolean.FALSE);

            // COUNTOF
            maintOrderActivityParameterQueryBuilder.setCountOf(true);

            PreparedQuery<MaintOrderActivityParameter> maintOrderActivityParameterPreparedQuery =
                    maintOrderActivityParameterQueryBuilder.prepare();

            return databaseHelper.getMaintOrderActivityParameterDao().countOf(maintOrderActivityParameterPreparedQuery);

        } catch (SQLException err) {
            Utils.errorShows(err);
            return 0;
        }
    }

    /**
     * Default activities are not scoped to an order. Any row with a null id or need_sync set
     * qualifies.
     */
    public static List<MaintOrderDefaultActivity> getAllMaintOrderDefaultActivityNew(DatabaseHelper databaseHelper) {
        try {
            QueryBuilder<MaintOrderDefaultActivity, Integer> maintOrderDefaultActivityQueryBuilder =
                    databaseHelper.getMaintOrderDefaultActivityDao().queryBuilder();

            // NULL
            maintOrderDefaultActivityQueryBuilder.where().isNull("id").or().eq("need_sync", Boolean.TRUE);

            // ORDERNANDO
            maintOrderDefaultActivityQueryBuilder.orderBy("id", Boolean.FALSE);

            PreparedQuery<MaintOrderDefaultActivity> maintOrderDefaultActivityPreparedQuery =
                    maintOrderDefaultActivityQueryBuilder.prepare();

            return databaseHelper.getMaintOrderDefaultActivityDao().query(maintOrderDefaultActivityPreparedQuery);
        } catch (SQLException err) {
            Utils.errorShows(err);
            return null;
        }
    }

    /**
     * Same selection as the default activities: rows with a null id or need_sync set, newest id
     * first.
     */
    public static List<ChecklistActivity> getAllChecklistActivity(DatabaseHelper databaseHelper) {
        try {
            QueryBuilder<ChecklistActivity, Integer> checklistActivityIntegerQueryBuilder =
                    databaseHelper.getChecklistActivityDao().queryBuilder();

            // NULL
            checklistActivityIntegerQueryBuilder.where().isNull("id").or().eq("need_sync", true);

            // ORDERNANDO
            checklistActivityIntegerQueryBuilder.orderBy("id", Boolean.FALSE);

            PreparedQuery<ChecklistActivity> checklistActivityPreparedQuery = checklistActivityIntegerQueryBuilder.prepare();

            return databaseHelper.getChecklistActivityDao().query(checklistActivityPreparedQuery);
        } catch (SQLException err) {
            Utils.errorShows(err);
            return null;
        }
    }

    /**
     * Unlike the other list queries, results are sorted by sequence ascending, not by id
     * descending. Rows with a null id, need_sync or need_sync_executed all qualify.
     */
    public static List<ExecuteSimpleChecklistActivity> getAllExecuteSimpleChecklistActivity(DatabaseHelper databaseHelper) {
        try {
            QueryBuilder<ExecuteSimpleChecklistActivity, Integer> checklistActivityIntegerQueryBuilder =
                    databaseHelper.getExecuteSimpleChecklistActivityDao().queryBuilder();

            // NULL
            checklistActivityIntegerQueryBuilder.where().isNull("id").or().eq("need_sync", true)
                    .or().eq("need_sync_executed", true);

            // ORDERNANDO
            checklistActivityIntegerQueryBuilder.orderBy("sequence", Boolean.TRUE);

            PreparedQuery<ExecuteSimpleChecklistActivity> executeSimpleChecklistActivityPreparedQuery =
                    checklistActivityIntegerQueryBuilder.prepare();

            return databaseHelper.getExecuteSimpleChecklistActivityDao().query(executeSimpleChecklistActivityPreparedQuery);
        } catch (SQLException err) {
            Utils.errorShows(err);
            return null;
        }
    }

    /**
     * Matches by maint_order_mobile_id rather than order id, so downtimes of an order that has no
     * id yet are included. With a null order, all rows with a null id or need_sync set are
     * returned.
     */
    public static List<MaintOrderAssetDowntime> getAllMaintOrderAssetDowntimeNew(DatabaseHelper databaseHelper,
                                                                                 MaintOrder maintOrder) {
        try {
            QueryBuilder<MaintOrderAssetDowntime, Integer> maintOrderAssetDowntimeQueryBuilder =
                    databaseHelper.getMaintOrderAssetDowntimeDao().queryBuilder();
            if (maintOrder != null) {
                maintOrderAssetDowntimeQueryBuilder.where().eq("need_sync", true).and()
                        .eq("maint_order_mobile_id", maintOrder.getIdMobile());
            } else {
                // NULL
                maintOrderAssetDowntimeQueryBuilder.where().isNull("id").or().eq("need_sync", true);
            }

            // ORDERNANDO
            maintOrderAssetDowntimeQueryBuilder.orderBy("id_mobile", false);

            PreparedQuery<MaintOrderAssetDowntime> maintOrderAssetDowntimePreparedQuery =
                    maintOrderAssetDowntimeQueryBuilder.prepare();

            return databaseHelper.getMaintOrderAssetDowntimeDao().query(maintOrderAssetDowntimePreparedQuery);
        } catch (SQLException err) {
            Utils.errorShows(err);
            return null;
        }
    }

    /**
     * With a null order, only need_sync is tested here. Unlike most other methods, rows with a
     * null id but need_sync false are not returned.
     */
    public static List<MaintOrderWorktime> getAllMaintOrderWorktimeUpdate(DatabaseHelper databaseHelper, MaintOrder maintOrder) {
        try {
            QueryBuilder<MaintOrderWorktime, Integer> maintOrderWorktimeQueryBuilder =
                    databaseHelper.getMaintOrderWorktimeDao().queryBuilder();

            if (maintOrder != null) {
                maintOrderWorktimeQueryBuilder.where().eq("need_sync", true).and()
                        .eq("maint_order_mobile_id", maintOrder.getIdMobile());
            } else {
                // NULL
                maintOrderWorktimeQueryBuilder.where().eq("need_sync", true);
            }

            // ORDERNANDO
            maintOrderWorktimeQueryBuilder.orderBy("id_mobile", false);

            PreparedQuery<MaintOrderWorktime> maintOrderWorktimePreparedQuery =
                    maintOrderWorktimeQueryBuilder.prepare();

            return databaseHelper.getMaintOrderWorktimeDao().query(maintOrderWorktimePreparedQuery);
        } catch (SQLException err) {
            Utils.errorShows(err);
            return null;
        }
    }

    /**
     * Same filters as getAllMaintOrderAssetDowntimeNew, returned as a count.
     */
    public static long getCountMaintOrderAssetDowntimeNew(DatabaseHelper databaseHelper, MaintOrder maintOrder) {
        try {
            QueryBuilder<MaintOrderAssetDowntime, Integer> maintOrderAssetDowntimeIntegerQueryBuilder =
                    databaseHelper.getMaintOrderAssetDowntimeDao().queryBuilder();

            if (maintOrder != null) {
                maintOrderAssetDowntimeIntegerQueryBuilder.where().eq("need_sync", true).and()
                        .eq("maint_order_mobile_id", maintOrder.getIdMobile());
            } else {
                // NULL
                maintOrderAssetDowntimeIntegerQueryBuilder.where().isNull("id").or().eq("need_sync", true);
            }

            // ORDERNANDO
            maintOrderAssetDowntimeIntegerQueryBuilder.orderBy("id_mobile", false);

            // COUNTOF
            maintOrderAssetDowntimeIntegerQueryBuilder.setCountOf(true);

            PreparedQuery<MaintOrderAssetDowntime> maintOrderAssetDowntimePreparedQuery =
                    maintOrderAssetDowntimeIntegerQueryBuilder.prepare();

            return databaseHelper.getMaintOrderAssetDowntimeDao().countOf(maintOrderAssetDowntimePreparedQuery);
        } catch (SQLException err) {
            Utils.errorShows(err);
            return 0;
        }
    }

    /**
     * Same filters as getAllMaintOrderWorktimeUpdate, returned as a count.
     */
    public static long getCountMaintOrderWorktimeUpdate(DatabaseHelper databaseHelper, MaintOrder maintOrder) {
        try {
            QueryBuilder<MaintOrderWorktime, Integer> maintOrderWorktimeIntegerQueryBuilder =
                    databaseHelper.getMaintOrderWorktimeDao().queryBuilder();

            if (maintOrder != null) {
                maintOrderWorktimeIntegerQueryBuilder.where().eq("need_sync", true).and()
                        .eq("maint_order_mobile_id", maintOrder.getIdMobile());
            } else {
                // NULL
                maintOrderWorktimeIntegerQueryBuilder.where().eq("need_sync", true);
            }

            // ORDERNANDO
            maintOrderWorktimeIntegerQueryBuilder.orderBy("id_mobile", false);

            // COUNTOF
            maintOrderWorktimeIntegerQueryBuilder.setCountOf(true);

            PreparedQuery<MaintOrderWorktime> maintOrderWorktimePreparedQuery =
                    maintOrderWorktimeIntegerQueryBuilder.prepare();

            return databaseHelper.getMaintOrderWorktimeDao().countOf(maintOrderWorktimePreparedQuery);
        } catch (SQLException err) {
            Utils.errorShows(err);
            return 0;
        }
    }

    /**
     * Selects tags whose id is still null. The need_sync flag is not consulted, and results are
     * ordered by id_mobile descending.
     */
    public static List<Tag> getAllAutoMaintPlanTagNew(DatabaseHelper databaseHelper) {
        try {
            QueryBuilder<Tag, Integer> tag4AutoMaintPlanQueryBuilder =
                    databaseHelper.getAutoMaintPlanTagDao().queryBuilder();

            // NULL
            tag4AutoMaintPlanQueryBuilder.where().isNull("id");

            // ORDERNANDO
            tag4AutoMaintPlanQueryBuilder.orderBy("id_mobile", false);

            PreparedQuery<Tag> autoMaintPlanTagPreparedQuery = tag4AutoMaintPlanQueryBuilder.prepare();

            return databaseHelper.getAutoMaintPlanTagDao().query(autoMaintPlanTagPreparedQuery);
        } catch (SQLException err) {
            Utils.errorShows(err);
            return null;
        }
    }

    /**
     * Only parameters that have a value and are flagged need_sync are returned. No order is set,
     * so row order is up to the database.
     */
    public static List<ChecklistActivityParameter> getAllChecklistActivityParameter(DatabaseHelper databaseHelper) {
        try {
            QueryBuilder<ChecklistActivityParameter, Integer> checklistActivityParameterIntegerQueryBuilder =
                    databaseHelper.getChecklistActivityParameterDao().queryBuilder();

            checklistActivityParameterIntegerQueryBuilder.where().isNotNull("value").and().eq("need_sync", true);

            PreparedQuery<ChecklistActivityParameter> checklistActivityParameterPreparedQuery =
                    checklistActivityParameterIntegerQueryBuilder.prepare();

            return databaseHelper.getChecklistActivityParameterDao().query(checklistActivityParameterPreparedQuery);
        } catch (SQLException err) {
            Utils.errorShows(err);
            return null;
        }
    }

    /**
     * Punch lists to send, either for one order with an id or, failing that, across all orders.
     */
    public static List<MaintPunchList> getAllMaintPunchListNew(DatabaseHelper databaseHelper, MaintOrder maintOrder) {
        try {
            QueryBuilder<MaintPunchList, Integer> maintPunchListQueryBuilder =
                    databaseHelper.getMaintPunchListDao().queryBuilder();
            Where<MaintPunchList, Integer> where = maintPunchListQueryBuilder.where();

            // The punch-list filter applies only when the order has an id. In that case or(3)
            // joins the three eq clauses into one group: origin mobile id, destination mobile id
            // and destination id. Punch lists raised by this order and punch lists received by it
            // are then both matched before the sync flags are added.
            if (maintOrder != null && maintOrder.getId() != null) {
                // OS ORIGEM E DESTINO ATUAIS
                // QUER ACOMPANHAM OS DOIS TIPOS DE PUNCHLIST (GERADAS E RECEBIDAS PELA OS EM QUESTÃO)
                where.eq("maint_order_origin_mobile_id", maintOrder.getIdMobile());
                where.eq("maint_order_destination_mobile_id", maintOrder.getIdMobile());
                where.eq("maint_order_destination_id", maintOrder.getId());

                // OR
                where.or(3);

                // AND COM PUNCHLISTS NOVAS OU ALTERADAS
                where.and().eq("need_sync", Boolean.TRUE);
                where.or().eq("need_sync_executed", Boolean.TRUE);
            } else {
                // NULL
                where.isNull("id").or().eq("need_sync", Boolean.TRUE);
                where.or().eq("need_sync_executed", Boolean.TRUE);
            }

            // ORDERNANDO
            maintPunchListQueryBuilder.orderBy("id_mobile", Boolean.FALSE);

            PreparedQuery<MaintPunchList> maintPunchListPreparedQuery = maintPunchListQueryBuilder.prepare();

            return databaseHelper.getMaintPunchListDao().query(maintPunchListPreparedQuery);
        } catch (SQLException err) {
            Utils.errorShows(err);
            return null;
        }
    }

    /**
     * Counts punch lists of one order by origin mobile id only. The list query above also matches
     * destination ids and need_sync_executed, so the count and the list length can differ for the
     * same order.
     */
    public static long getCountMaintPunchListNew(DatabaseHelper databaseHelper, MaintOrder maintOrder) {
        try {
            QueryBuilder<MaintPunchList, Integer> maintPunchListQueryBuilder =
                    databaseHelper.getMaintPunchListDao().queryBuilder();
            Where<MaintPunchList, Integer> where = maintPunchListQueryBuilder.where();

            // COUNTOF
            maintPunchListQueryBuilder.setCountOf(true);

            if (maintOrder != null && maintOrder.getId() != null) {
                where.eq("maint_order_origin_mobile_id", maintOrder.getIdMobile()).and()
                        .eq("need_sync", Boolean.TRUE);
            } else {
                // NULL
                where.isNull("id").or().eq("need_sync", Boolean.TRUE);
            }

            // ORDERNANDO
            maintPunchListQueryBuilder.orderBy("id_mobile", Boolean.FALSE);

            PreparedQuery<MaintPunchList> maintPunchListPreparedQuery = maintPunchListQueryBuilder.prepare();

            return databaseHelper.getMaintPunchListDao().countOf(maintPunchListPreparedQuery);
        } catch (SQLException err) {
            Utils.errorShows(err);
            return 0;
        }
    }

    /**
     * Counts punch lists addressed to an order that are neither deleted nor given a status.
     * Nothing here looks at need_sync.
     */
    public static long getCountMaintPunchListWithoutResponding(DatabaseHelper databaseHelper, MaintOrder maintOrder) {
        try {
            QueryBuilder<MaintPunchList, Integer> maintPunchListQueryBuilder =
                    databaseHelper.getMaintPunchListDao().queryBuilder();
            Where<MaintPunchList, Integer> where = maintPunchListQueryBuilder.where();

            // COUNTOF
            maintPunchListQueryBuilder.setCountOf(true);

            // The destination id is used when the order has one. Otherwise the match falls back to
            // the destination mobile id.
            if (maintOrder != null && maintOrder.getId() != null) {
                where.eq("maint_order_destination_id", maintOrder.getId());
            } else {
                where.eq("maint_order_destination_mobile_id", maintOrder.getIdMobile());
            }

            // NÃO EXCLUIDAS E SEM STATUS DE ATENDIMENTO
            where.and().isNull("deleted_at").and().isNull("status_id");


            // ORDERNANDO
            maintPunchListQueryBuilder.orderBy("id_mobile", Boolean.FALSE);

            PreparedQuery<MaintPunchList> maintPunchListPreparedQuery = maintPunchListQueryBuilder.prepare();

            return databaseHelper.getMaintPunchListDao().countOf(maintPunchListPreparedQuery);
        } catch (SQLException err) {
            Utils.errorShows(err);
            return 0;
        }
    }

    /**
     * Appointments for an order are matched by its mobile id. No ordering is set here.
     */
    public static List<MaintOrderAppointment> getAllMaintOrderAppointmentNew(DatabaseHelper databaseHelper, MaintOrder maintOrder) {
        try {
            QueryBuilder<MaintOrderAppointment, Integer> maintOrderAppointmentQueryBuilder =
                    databaseHelper.getMaintOrderAppointmentDao().queryBuilder();

            if (maintOrder != null) {
                // ORDERS LOCAIS OU NOVAS
                maintOrderAppointmentQueryBuilder.where().isNull("id").or().eq("need_sync", true).and()
                        .eq("maint_order_mobile_id", maintOrder.getIdMobile());
            } else {
                // NULL
                maintOrderAppointmentQueryBuilder.where().isNull("id").or().eq("need_sync", true);
            }

            PreparedQuery<MaintOrderAppointment> maintOrderAppointmentPreparedQuery =
                    maintOrderAppointmentQueryBuilder.prepare();

            return databaseHelper.getMaintOrderAppointmentDao().query(maintOrderAppointmentPreparedQuery);
        } catch (SQLException err) {
            Utils.errorShows(err);
            return null;
        }
    }

    /**
     * With an order, only need_sync rows of that order's mobile id are counted; rows with a null
     * id are not added in that case.
     */
    public static long getCountMaintOrderAppointmentNew(DatabaseHelper databaseHelper, MaintOrder maintOrder) {
        try {
            QueryBuilder<MaintOrderAppointment, Integer> maintOrderAppointmentQueryBuilder =
                    databaseHelper.getMaintOrderAppointmentDao().queryBuilder();

            // COUNTOF
            maintOrderAppointmentQueryBuilder.setCountOf(true);

            if (maintOrder != null) {
                maintOrderAppointmentQueryBuilder.where().eq("need_sync", true).and()
                        .eq("maint_order_mobile_id", maintOrder.getIdMobile());
            } else {
                // NULL
                maintOrderAppointmentQueryBuilder.where().isNull("id").or().eq("need_sync", true);
            }

            PreparedQuery<MaintOrderAppointment> maintOrderAppointmentPreparedQuery =
                    maintOrderAppointmentQueryBuilder.prepare();

            return databaseHelper.getMaintOrderAppointmentDao().countOf(maintOrderAppointmentPreparedQuery);
        } catch (SQLException err) {
            Utils.errorShows(err);
            return 0;
        }
    }

    /**
     * Materials usage is matched by the order's mobile id and sorted by id_mobile descending.
     */
    public static List<MaintOrderMaterialsUsage> getAllMaintOrderMaterialsUsageNew(DatabaseHelper databaseHelper,
                                                                                   MaintOrder maintOrder) {
        try {
            QueryBuilder<MaintOrderMaterialsUsage, Integer> maintOrderMaterialsUsageQueryBuilder =
                    databaseHelper.getMaintOrderMaterialsUsageDao().queryBuilder();

            if (maintOrder != null) {
                maintOrderMaterialsUsageQueryBuilder.where().isNull("id").or().eq("need_sync", true).and()
                        .eq("maint_order_mobile_id", maintOrder.getIdMobile());
            } else {
                maintOrderMaterialsUsageQueryBuilder.where().isNull("id").or().eq("need_sync", true);
            }

            // ORDENANDO PELO ID_MOBILE
            maintOrderMaterialsUsageQueryBuilder.orderBy("id_mobile", Boolean.FALSE);

            PreparedQuery<MaintOrderMaterialsUsage> maintOrderMaterialsUsagePreparedQuery =
                    maintOrderMaterialsUsageQueryBuilder.prepare();

            return databaseHelper.getMaintOrderMaterialsUsageDao().query(maintOrderMaterialsUsagePreparedQuery);
        } catch (SQLException err) {
            Utils.errorShows(err);
            return null;
        }
    }

    /**
     * Reworks are not scoped to an order. Rows with a null id or need_sync set are returned, in no
     * set order.
     */
    public static List<MaintOrderRework> getAllMaintOrderRework(DatabaseHelper databaseHelper) {
        try {
            QueryBuilder<MaintOrderRework, Integer> maintOrderReworkQueryBuilder =
                    databaseHelper.getMaintOrderReworkDao().queryBuilder();

            maintOrderReworkQueryBuilder.where().isNull("id").or().eq("need_sync", true);

            PreparedQuery<MaintOrderRework> maintOrderReworkPreparedQuery = maintOrderReworkQueryBuilder.prepare();

            return databaseHelper.getMaintOrderReworkDao().query(maintOrderReworkPreparedQuery);
        } catch (SQLException err) {
            Utils.errorShows(err);
            return null;
        }
    }

    /**
     * With a null order, only need_sync is tested, as in the worktime query.
     */
    public static List<MaintOrderNecessaryMaterials> getAllMaintOrderNecessaryMaterialsSync(DatabaseHelper databaseHelper,
                                                                                            MaintOrder maintOrder) {
        try {
            QueryBuilder<MaintOrderNecessaryMaterials, Integer> maintOrderNecessaryMaterialsIntegerQueryBuilder =
                    databaseHelper.getMaintOrderNecessaryMaterialsDao().queryBuilder();

            if (maintOrder != null) {
                maintOrderNecessaryMaterialsIntegerQueryBuilder.where().eq("need_sync", true).and()
                        .eq("maint_order_mobile_id", maintOrder.getIdMobile());
            } else {
                // NULL
                maintOrderNecessaryMaterialsIntegerQueryBuilder.where().eq("need_sync", true);
            }

            // ORDERNANDO
            maintOrderNecessaryMaterialsIntegerQueryBuilder.orderBy("id_mobile", Boolean.FALSE);

            PreparedQuery<MaintOrderNecessaryMaterials> maintOrderNecessaryMaterialsPreparedQuery =
                    maintOrderNecessaryMaterialsIntegerQueryBuilder.prepare();

            return databaseHelper.getMaintOrderNecessaryMaterialsDao().query(maintOrderNecessaryMaterialsPreparedQuery);
        } catch (SQLException err) {
            Utils.errorShows(err);
            return null;
        }
    }

    /**
     * With an order, counts only need_sync rows of its mobile id. Without one, rows with a null id
     * are counted too.
     */
    public static long getCountMaintOrderMaterialsUsageNew(DatabaseHelper databaseHelper, MaintOrder maintOrder) {
        try {
            QueryBuilder<MaintOrderMaterialsUsage, Integer> maintOrderMaterialsUsageIntegerQueryBuilder =
                    databaseHelper.getMaintOrderMaterialsUsageDao().queryBuilder();

            // COUNTOF
            maintOrderMaterialsUsageIntegerQueryBuilder.setCountOf(true);

            if (maintOrder != null) {
                maintOrderMaterialsUsageIntegerQueryBuilder.where().eq("need_sync", true).and()
                        .eq("maint_order_mobile_id", maintOrder.getIdMobile());
            } else {
                // NULL
                maintOrderMaterialsUsageIntegerQueryBuilder.where().isNull("id").or().eq("need_sync", true);
            }

            // ORDENANDO PELO ID_MOBILE
            maintOrderMaterialsUsageIntegerQueryBuilder.orderBy("id_mobile", Boolean.FALSE);

            PreparedQuery<MaintOrderMaterialsUsage> maintOrderMaterialsUsagePreparedQuery =
                    maintOrderMaterialsUsageIntegerQueryBuilder.prepare();

            return databaseHelper.getMaintOrderMaterialsUsageDao().countOf(maintOrderMaterialsUsagePreparedQuery);
        } catch (SQLException err) {
            Utils.errorShows(err);
            return 0;
        }
    }

    /**
     * Takes the order id directly instead of a MaintOrder. A null id drops the order filter.
     */
    public static List<MaintOrderApproval> getAllMaintOrderApprovalNew(DatabaseHelper databaseHelper, Integer maintOrderId) {
        try {
            QueryBuilder<MaintOrderApproval, Integer> maintOrderApprovalQueryBuilder =
                    databaseHelper.getMaintOrderApprovalDao().queryBuilder();

            if (maintOrderId != null) {
                maintOrderApprovalQueryBuilder.where().isNull("id").or().eq("need_sync", true)
                        .and().eq("maint_order_id", maintOrderId);
            } else {
                maintOrderApprovalQueryBuilder.where().isNull("id").or().eq("need_sync", true);
            }

            // ORDENANDO PELO ID_MOBILE
            maintOrderApprovalQueryBuilder.orderBy("id_mobile", Boolean.FALSE);

            PreparedQuery<MaintOrderApproval> maintOrderApprovalPreparedQuery = maintOrderApprovalQueryBuilder.prepare();

            return databaseHelper.getMaintOrderApprovalDao().query(maintOrderApprovalPreparedQuery);
        } catch (SQLException err) {
            Utils.errorShows(err);
            return null;
        }
    }

    /**
     * Approvals are matched by order id, not mobile id. An order without an id counts every row
     * with a null id or need_sync set.
     */
    public static long getCountMaintOrderApprovalNew(DatabaseHelper databaseHelper, MaintOrder maintOrder) {
        try {
            QueryBuilder<MaintOrderApproval, Integer> maintOrderQueryBuilder =
                    databaseHelper.getMaintOrderApprovalDao().queryBuilder();

            if (maintOrder != null && maintOrder.getId() != null) {
                maintOrderQueryBuilder.where().eq("need_sync", Boolean.TRUE).and()
                        .eq("maint_order_id", maintOrder.getId());
            } else {
                // NULL
                maintOrderQueryBuilder.where().isNull("id").or().eq("need_sync", Boolean.TRUE);
            }

            // ORDERNANDO
            maintOrderQueryBuilder.orderBy("id", Boolean.FALSE);

            // COUNTOF
            maintOrderQueryBuilder.setCountOf(true);

            PreparedQuery<MaintOrderApproval> maintOrderAppointmentPreparedQuery = maintOrderQueryBuilder.prepare();

            return databaseHelper.getMaintOrderApprovalDao().countOf(maintOrderAppointmentPreparedQuery);
        } catch (SQLException err) {
            Utils.errorShows(err);
            return 0;
        }
    }
    /**
     * Returns approvals still to upload: rows with no server id, or rows flagged need_sync. With a
     * null order, or an order without a server id, every pending approval is returned. Otherwise
     * only those belonging to the order's activities are returned. Returns null on error.
     */
    public static List<MaintOrderActivityApproval> getAllMaintOrderActivityApprovalNew(DatabaseHelper db, MaintOrder maintOrder) {
        try {
            // The joined query needs the order's server id, so orders not yet synced fall back to
            // the unscoped query.
            if (maintOrder == null || maintOrder.getId() == null) {
                QueryBuilder<MaintOrderActivityApproval, Integer> queryBuilder = db.getMaintOrderActivityApprovalDao().queryBuilder();
                Where<MaintOrderActivityApproval, Integer> where = queryBuilder.where();
                where.isNull("id").or().eq("need_sync", true);

                PreparedQuery<MaintOrderActivityApproval> preparedQuery = queryBuilder.prepare();
                return db.getMaintOrderActivityApprovalDao().query(preparedQuery);
            } else {
                String rawSql = "SELECT maint_order_activity_approvals.* " +
                        "FROM maint_order_activity_approvals " +
                        "INNER JOIN maint_order_activities ON maint_order_activities.id = maint_order_activity_approvals.maint_order_activity_id " +
                        "WHERE maint_order_activities.maint_order_id = " + maintOrder.getId();
                // The parentheses keep the OR inside the order filter. SQL binds AND tighter than
                // OR, so without them every need_sync row from any order would match.
                rawSql += " AND (maint_order_activity_approvals.id IS NULL ";
                // The raw SQL compares need_sync to 1 where the query builder uses true; in SQLite
                // the boolean is stored as 1.
                rawSql += " OR maint_order_activity_approvals.need_sync = 1) ";

                // The raw row mapper maps columns by name onto the entity, so the select list must
                // stay maint_order_activity_approvals.*.
                GenericRawResults<MaintOrderActivityApproval> itemsRaw =
                        db.getMaintOrderActivityApprovalDao().queryRaw(rawSql, db.getMaintOrderActivityApprovalDao().getRawRowMapper());
                List<MaintOrderActivityApproval> items = itemsRaw.getResults();
                // getResults has already read every row into the list, so closing the cursor here
                // leaves items usable.
                itemsRaw.close();
                return items;
            }
        } catch (Exception exception) {
            Utils.errorShows(exception);
        }

        return null;
    }

    /**
     * Returns the first approval by this user for the activity, or null if there is none or on
     * error. Both arguments must be non-null.
     */
    public static MaintOrderActivityApproval getApprovalByMaintOrderActivity(DatabaseHelper db, MaintOrderActivity activity, SessionUser sessionUser) {
        try {
            QueryBuilder<MaintOrderActivityApproval, Integer> queryBuilder = db.getMaintOrderActivityApprovalDao().queryBuilder();
            Where<MaintOrderActivityApproval, Integer> where = queryBuilder.where();
            where.eq("maint_order_activity_id", activity.getId());
            where.and().eq("user_id", sessionUser.getId());

            PreparedQuery<MaintOrderActivityApproval> preparedQuery = queryBuilder.prepare();
            return db.getMaintOrderActivityApprovalDao().queryForFirst(preparedQuery);
        } catch (SQLException e) {
            Utils.errorShows(e);
        }

        return null;
    }

    /**
     * Same rule as getApprovalByMaintOrderActivity, applied at the order level.
     */
    public static MaintOrderApproval getApprovalByMaintOrder(DatabaseHelper db, MaintOrder maintOrder, SessionUser sessionUser) {
        try {
            QueryBuilder<MaintOrderApproval, Integer> queryBuilder = db.getMaintOrderApprovalDao().queryBuilder();
            Where<MaintOrderApproval, Integer> where = queryBuilder.where();
            where.eq("maint_order_id", maintOrder.getId());
            where.and().eq("user_id", sessionUser.getId());

            PreparedQuery<MaintOrderApproval> preparedQuery = queryBuilder.prepare();
            return db.getMaintOrderApprovalDao().queryForFirst(preparedQuery);
        } catch (SQLException e) {
            Utils.errorShows(e);
        }

        return null;
    }

    /**
     * Takes raw ids, so callers without loaded entities can use it.
     */
    public static MaintOrderApprover getApproverByMaintOrder(DatabaseHelper db, Integer maintOrderId, Integer userId) {
        try {
            QueryBuilder<MaintOrderApprover, Integer> queryBuilder = db.getMaintOrderApproverDao().queryBuilder();
            Where<MaintOrderApprover, Integer> where = queryBuilder.where();
            where.eq("maint_order_id", maintOrderId);
            where.and().eq("user_id", userId);

            PreparedQuery<MaintOrderApprover> preparedQuery = queryBuilder.prepare();
            return db.getMaintOrderApproverDao().queryForFirst(preparedQuery);
        } catch (SQLException e) {
            Utils.errorShows(e);
        }

        return null;
    }

    /**
     * Counts the order's non-deleted activities. When the session user has an employee, only
     * activities of that employee's specialty or without a specialty are counted. Returns 0 on
     * error.
     */
    public static long getCountMaintOrderActivityByMaintOrder(DatabaseHelper db, MaintOrder maintOrder) {
        try {
            SessionUser sessionUser = UserDao.getSessionUser(db);

            QueryBuilder<MaintOrderActivity, Integer> queryBuilder = db.getMaintOrderActivityDao().queryBuilder();
            Where<MaintOrderActivity, Integer> where = queryBuilder.where();

            // Orders without a server id are matched by their mobile id.
            if (maintOrder.getId() != null)
                where.eq("maint_order_id", maintOrder.getId());
            else
                where.eq("maint_order_mobile_id", maintOrder.getIdMobile());

            where.and().isNull("deleted_at");
            // and(2) joins the two clauses still pending on the Where stack. The result is (order
            // match AND not deleted) AND (specialty = employee's OR specialty IS NULL), so the OR
            // stays confined to the specialty test.
            if (sessionUser != null && sessionUser.getEmployee() != null) {
                where.eq("specialty_id", sessionUser.getEmployee().getSpecialtyId());
                where.or().isNull("specialty_id");
                where.and(2);
            }

            // setCountOf turns the query into SELECT COUNT(*), which countOf requires.
            queryBuilder.setCountOf(true);
            PreparedQuery<MaintOrderActivity> preparedQuery = queryBuilder.prepare();

            return db.getMaintOrderActivityDao().countOf(preparedQuery);
        } catch (SQLException e) {
            Utils.errorShows(e);
        }

        return 0;
    }

    /**
     * Counts activities tied to the id through asset, vehicle, assembly or component. Returns 0
     * for a null id or database without querying.
     */
    public static long getCountMaintOrderActivityByAssetId(DatabaseHelper db, Integer assetId) {
        if (assetId == null || db == null) return 0;

        try {
            QueryBuilder<MaintOrderActivity, Integer> queryBuilder = db.getMaintOrderActivityDao().queryBuilder();
            Where<MaintOrderActivity, Integer> where = queryBuilder.where();

            where.isNull("deleted_at");
            where.and().eq("asset_id", assetId)
                    .or().eq("vehicle_id", assetId)
                    .or().eq("assembly_id", assetId)
                    .or().eq("component_id", assetId);

            queryBuilder.setCountOf(true);
            PreparedQuery<MaintOrderActivity> preparedQuery = queryBuilder.prepare();

            return db.getMaintOrderActivityDao().countOf(preparedQuery);
        } catch (SQLException e) {
            Utils.errorShows(e);
        }

        return 0;
    }

    /**
     * Counts the session user's approvals on activities of this order, optionally only approved
     * ones. Returns 0 when there is no session user or on error.
     */
    public static long getCountMaintOrderActivityApproval(DatabaseHelper db, MaintOrder maintOrder, boolean onlyApproved) {
        try {
            long totalRows = 0;
            SessionUser sessionUser = UserDao.getSessionUser(db);

            if (sessionUser != null) {
                String rawSql = "SELECT COUNT(id_mobile) FROM maint_order_activity_approvals WHERE user_id = " + sessionUser.getId();
                if (onlyApproved)
                    rawSql += " AND is_approved = 1 ";

                rawSql += " AND maint_order_activity_id IN (SELECT DISTINCT id FROM maint_order_activities WHERE maint_order_id = " + maintOrder.getId() + ")";
                rawSql += " ORDER BY created_at DESC";
                GenericRawResults<String[]> itemsRaw = db.getMaintOrderActivityApprovalDao().queryRaw(rawSql);
                List<String[]> items = itemsRaw.getResults();
                // A COUNT query always yields exactly one row, and raw results arrive as strings,
                // hence index 0 and parseLong.
                totalRows = Long.parseLong(items.get(0)[0]);
                itemsRaw.close();
            }

            return totalRows;
        } catch (Exception exception) {
            Utils.errorShows(exception);
        }

        return 0;
    }

    public static List<CounterEntryAppointment> getAllCounterEntryAppointmentNew(DatabaseHelper db) {
        try {
            QueryBuilder<CounterEntryAppointment, Integer> queryBuilder = db.getCounterEntryAppointmentDao().queryBuilder();
            Where<CounterEntryAppointment, Integer> where = queryBuilder.where();
            where.isNull("id").or().eq("need_sync", true);
            // Pending counter entry appointments are returned in ascending value.
            queryBuilder.orderBy("value", true);

            PreparedQuery<CounterEntryAppointment> preparedQuery = queryBuilder.prepare();
            return db.getCounterEntryAppointmentDao().query(preparedQuery);
        } catch (SQLException e) {
            Utils.errorShows(e);
        }

        return null;
    }

    public static List<ChecklistActivityAppointmentInvalid> getAllChecklistActivityAppointmentInvalidNew(DatabaseHelper db) {
        try {
            QueryBuilder<ChecklistActivityAppointmentInvalid, Integer> queryBuilder = db.getChecklistActivityAppointmentInvalidDao().queryBuilder();
            Where<ChecklistActivityAppointmentInvalid, Integer> where = queryBuilder.where();
            where.isNull("id").or().eq("need_sync", true);
            // Pending rows come back in descending id_mobile.
            queryBuilder.orderBy("id_mobile", false);

            PreparedQuery<ChecklistActivityAppointmentInvalid> preparedQuery = queryBuilder.prepare();
            return db.getChecklistActivityAppointmentInvalidDao().query(preparedQuery);
        } catch (SQLException e) {
            Utils.errorShows(e);
        }

        return null;
    }

    public static List<ChecklistAppointmentInvalid> getAllChecklistAppointmentInvalidNew(DatabaseHelper db) {
        try {
            QueryBuilder<ChecklistAppointmentInvalid, Integer> queryBuilder = db.getChecklistAppointmentInvalidDao().queryBuilder();
            Where<ChecklistAppointmentInvalid, Integer> where = queryBuilder.where();
            where.isNull("id").or().eq("need_sync", true);
            queryBuilder.orderBy("id_mobile", false);

            PreparedQuery<ChecklistAppointmentInvalid> preparedQuery = queryBuilder.prepare();
            return db.getChecklistAppointmentInvalidDao().query(preparedQuery);
        } catch (SQLException e) {
            Utils.errorShows(e);
        }

        return null;
    }

    public static List<ChecklistActivityNextWorkingShift> getAllChecklistActivityNextWorkingShift(DatabaseHelper db) {
        try {
            QueryBuilder<ChecklistActivityNextWorkingShift, Integer> queryBuilder = db.getChecklistActivityNextWorkingShiftDao().queryBuilder();
            Where<ChecklistActivityNextWorkingShift, Integer> where = queryBuilder.where();
            where.isNull("id").or().eq("need_sync", true);
            queryBuilder.orderBy("id_mobile", false);

            PreparedQuery<ChecklistActivityNextWorkingShift> preparedQuery = queryBuilder.prepare();
            return db.getChecklistActivityNextWorkingShiftDao().query(preparedQuery);
        } catch (SQLException e) {
            Utils.errorShows(e);
        }

        return null;
    }

    public static List<CounterFuelAppointment> getAllCounterFuelAppointmentNew(DatabaseHelper db) {
        try {
            QueryBuilder<CounterFuelAppointment, Integer> queryBuilder = db.getCounterFuelAppointmentDao().queryBuilder();
            Where<CounterFuelAppointment, Integer> where = queryBuilder.where();
            where.isNull("id").or().eq("need_sync", true);
            queryBuilder.orderBy("value", true);

            PreparedQuery<CounterFuelAppointment> preparedQuery = queryBuilder.prepare();
            return db.getCounterFuelAppointmentDao().query(preparedQuery);
        } catch (SQLException e) {
            Utils.errorShows(e);
        }

        return null;
    }

    /**
     * Unlike the other pending lookups, only need_sync decides here; rows without a server id are
     * not added.
     */
    public static List<Checklist> getAllChecklist(DatabaseHelper db) {
        try {
            QueryBuilder<Checklist, Integer> queryBuilder = db.getChecklistDao().queryBuilder();
            Where<Checklist, Integer> where = queryBuilder.where();
            where.eq("need_sync", true);

            PreparedQuery<Checklist> preparedQuery = queryBuilder.prepare();
            return db.getChecklistDao().query(preparedQuery);
        } catch (SQLException e) {
            Utils.errorShows(e);
        }

        return null;
    }

    public static List<ExecuteSimpleChecklist> getAllExecuteSimpleChecklist(DatabaseHelper db) {
        try {
            QueryBuilder<ExecuteSimpleChecklist, Integer> queryBuilder = db.getExecuteSimpleChecklistDao().queryBuilder();
            Where<ExecuteSimpleChecklist, Integer> where = queryBuilder.where();
            where.eq("need_sync", true);

            PreparedQuery<ExecuteSimpleChecklist> preparedQuery = queryBuilder.prepare();
            return db.getExecuteSimpleChecklistDao().query(preparedQuery);
        } catch (SQLException e) {
            Utils.errorShows(e);
        }

        return null;
    }

    /**
     * Returns an appointment for the sensor whose entry_date is later than entryDateFrom. strftime
     * normalizes entry_date to zero-padded 'YYYY-MM-DD HH:MM:SS' text, and the comparison is
     * textual. It is chronological only if entryDateFrom uses that same layout. No order is set,
     * so the database decides which later row is returned.
     */
    public static CounterEntryAppointment getCounterEntryAppointmentByAssetSensor(DatabaseHelper db, String entryDateFrom, AssetSensor assetSensor) {
        try {
            QueryBuilder<CounterEntryAppointment, Integer> queryBuilder = db.getCounterEntryAppointmentDao().queryBuilder();
            Where<CounterEntryAppointment, Integer> where = queryBuilder.where();
            where.raw("strftime('%Y-%m-%d %H:%M:%S',entry_date) > ?", new SelectArg(SqlType.STRING, entryDateFrom)).and().eq("asset_sensor_id", assetSensor.getId());

            PreparedQuery<CounterEntryAppointment> preparedQuery = queryBuilder.prepare();
            return db.getCounterEntryAppointmentDao().queryForFirst(preparedQuery);
        } catch (SQLException e) {
            Utils.errorShows(e);
        }

        return null;
    }

    /**
     * Same date rule as getCounterEntryAppointmentByAssetSensor, applied to stored counter
     * entries.
     */
    public static CounterEntry getCounterEntryByAssetSensor(DatabaseHelper db, String entryDateFrom, AssetSensor assetSensor) {
        try {
            QueryBuilder<CounterEntry, Integer> queryBuilder = db.getCounterEntryDao().queryBuilder();
            Where<CounterEntry, Integer> where = queryBuilder.where();
            where.raw("strftime('%Y-%m-%d %H:%M:%S',entry_date) > ?", new SelectArg(SqlType.STRING, entryDateFrom)).and().eq("asset_sensor_id", assetSensor.getId());

            PreparedQuery<CounterEntry> preparedQuery = queryBuilder.prepare();
            return db.getCounterEntryDao().queryForFirst(preparedQuery);
        } catch (SQLException e) {
            Utils.errorShows(e);
        }

        return null;
    }

    /**
     * For measure point type id 2, returns the value of the record with the later date. For other
     * types it returns the larger value. Each comparison is between the newest or largest pending
     * appointment and the stored entry. On equal dates or equal values, and when only one record
     * exists, the appointment's value wins at the fallback below. Example: appointment 120.5 and
     * entry 118 give 120.5; both 100 give the appointment's 100. Returns null when the sensor is
     * null or neither record exists.
     */
    public static Float getMaxCounterEntry(DatabaseHelper db, AssetSensor assetSensor) {
        if (assetSensor == null) return null;

        CounterEntryAppointment maxCounterEntryAppointment;
        CounterEntry maxCounterEntry;

        if (assetSensor.getMeasurePointType() != null && assetSensor.getMeasurePointType().getId() == MeasurePointType.HOUR_METER_SEQUENTIAL) {
            maxCounterEntryAppointment = MivirioDao.getMaxDateCounterEntryAppointmentByAssetSensor(db, assetSensor);
            maxCounterEntry = MivirioDao.getMaxDateCounterEntryByAssetSensor(db, assetSensor);
            DateTime dateTimeMaxCounterEntryAppointment = null;
            DateTime dateTimeMaxCounterEntry = null;

            try {
                // DateTime.parse reads ISO-8601 text, so getDate must hold that format.
                if (maxCounterEntryAppointment != null) dateTimeMaxCounterEntryAppointment = DateTime.parse(maxCounterEntryAppointment.getDate());
                if (maxCounterEntry != null) dateTimeMaxCounterEntry = DateTime.parse(maxCounterEntry.getDate());
            } catch (Exception exception) {
                Utils.errorShows(exception);
                dateTimeMaxCounterEntryAppointment = null;
                dateTimeMaxCounterEntry = null;
            }

            if (maxCounterEntryAppointment != null && maxCounterEntry != null) {
                if (dateTimeMaxCounterEntryAppointment.isAfter(dateTimeMaxCounterEntry)) return maxCounterEntryAppointment.getValue();
                else if (dateTimeMaxCounterEntry.isAfter(dateTimeMaxCounterEntryAppointment)) return maxCounterEntry.getValue();
            }
        } else {
            maxCounterEntryAppointment = MivirioDao.getMaxValueCounterEntryAppointmentByAssetSensor(db, assetSensor);
            maxCounterEntry = MivirioDao.getMaxValueCounterEntryByAssetSensor(db, assetSensor);

            if (maxCounterEntryAppointment != null && maxCounterEntry != null) {
                if (maxCounterEntryAppointment.getValue() > maxCounterEntry.getValue()) return maxCounterEntryAppointment.getValue();
                else if (maxCounterEntry.getValue() > maxCounterEntryAppointment.getValue()) return maxCounterEntry.getValue();
            }
        }

        // Reached on ties and when only one side exists; the appointment is checked first.
        if (maxCounterEntryAppointment != null) return maxCounterEntryAppointment.getValue();
        else if (maxCounterEntry != null) return maxCounterEntry.getValue();

        return null;
    }

    /**
     * Only appointments still flagged need_sync are considered. Rows are sorted by value
     * descending, so the first row is the maximum.
     */
    public static CounterEntryAppointment getMaxValueCounterEntryAppointmentByAssetSensor(DatabaseHelper db, AssetSensor assetSensor) {
        try {
            QueryBuilder<CounterEntryAppointment, Integer> queryBuilder = db.getCounterEntryAppointmentDao().queryBuilder();
            Where<CounterEntryAppointment, Integer> where = queryBuilder.where();
            where.eq("asset_sensor_id", assetSensor.getId())
                    .and()
                    .eq("need_sync", true);

            queryBuilder.orderBy("value", false);

            PreparedQuery<CounterEntryAppointment> preparedQuery = queryBuilder.prepare();
            return db.getCounterEntryAppointmentDao().queryForFirst(preparedQuery);
        } catch (SQLException e) {
            Utils.errorShows(e);
        }

        return null;
    }

    public static CounterEntry getMaxValueCounterEntryByAssetSensor(DatabaseHelper db, AssetSensor assetSensor) {
        try {
            QueryBuilder<CounterEntry, Integer> queryBuilder = db.getCounterEntryDao().queryBuilder();
            Where<CounterEntry, Integer> where = queryBuilder.where();
            where.eq("asset_sensor_id", assetSensor.getId());

            queryBuilder.orderBy("value", false);

            PreparedQuery<CounterEntry> preparedQuery = queryBuilder.prepare();
            return db.getCounterEntryDao().queryForFirst(preparedQuery);
        } catch (SQLException e) {
            Utils.errorShows(e);
        }

        return null;
    }

    /**
     * Returns the larger of the top fuel appointment and the top stored fuel value, with the
     * appointment winning ties. Example: 40 vs 55 gives 55; 40 vs 40 gives the appointment's 40.
     * Returns null if neither exists.
     */
    public static Float getMaxCounterFuel(DatabaseHelper db, AssetSensor assetSensor) {
        CounterFuelAppointment maxCounterFuelAppointment = MivirioDao.getMaxCounterFuelAppointmentByAssetSensor(db, assetSensor);
        CounterFuel maxCounterFuel = MivirioDao.getMaxCounterFuelByAssetSensor(db, assetSensor);

        if (maxCounterFuelAppointment != null && maxCounterFuel != null) {
            if (maxCounterFuelAppointment.getValue() > maxCounterFuel.getValue()) return maxCounterFuelAppointment.getValue();
            else if (maxCounterFuel.getValue() > maxCounterFuelAppointment.getValue()) return maxCounterFuel.getValue();
        }

        if (maxCounterFuelAppointment != null) return maxCounterFuelAppointment.getValue();
        else if (maxCounterFuel != null) return maxCounterFuel.getValue();

        return null;
    }

    /**
     * Unlike the counter entry appointment lookup, there is no need_sync filter here; every fuel
     * appointment for the sensor counts.
     */
    public static CounterFuelAppointment getMaxCounterFuelAppointmentByAssetSensor(DatabaseHelper db, AssetSensor assetSensor) {
        try {
            QueryBuilder<CounterFuelAppointment, Integer> queryBuilder = db.getCounterFuelAppointmentDao().queryBuilder();
            Where<CounterFuelAppointment, Integer> where = queryBuilder.where();
            where.eq("asset_sensor_id", assetSensor.getId());

            queryBuilder.orderBy("value", false);

            PreparedQuery<CounterFuelAppointment> preparedQuery = queryBuilder.prepare();
            return db.getCounterFuelAppointmentDao().queryForFirst(preparedQuery);
        } catch (SQLException e) {
            Utils.errorShows(e);
        }

        return null;
    }

    /**
     * Returns the newest pending appointment by sorting date descending. Because getDate is parsed
     * from text, the sort is chronological only if all stored values share one fixed-width format.
     */
    public static CounterEntryAppointment getMaxDateCounterEntryAppointmentByAssetSensor(DatabaseHelper db, AssetSensor assetSensor) {
        try {
            QueryBuilder<CounterEntryAppointment, Integer> queryBuilder = db.getCounterEntryAppointmentDao().queryBuilder();
            Where<CounterEntryAppointment, Integer> where = queryBuilder.where();
            where.eq("asset_sensor_id", assetSensor.getId())
                    .and()
                    .eq("need_sync", true);

            queryBuilder.orderBy("date", false);

            PreparedQuery<CounterEntryAppointment> preparedQuery = queryBuilder.prepare();
            return db.getCounterEntryAppointmentDao().queryForFirst(preparedQuery);
        } catch (SQLException e) {
            Utils.errorShows(e);
        }

        return null;
    }

    /**
     * Same as getMaxDateCounterEntryAppointmentByAssetSensor, but over all stored entries with no
     * need_sync filter.
     */
    public static CounterEntry getMaxDateCounterEntryByAssetSensor(DatabaseHelper db, AssetSensor assetSensor) {
        try {
            QueryBuilder<CounterEntry, Integer> queryBuilder = db.getCounterEntryDao().queryBuilder();
            Where<CounterEntry, Integer> where = queryBuilder.where();
            where.eq("asset_sensor_id", assetSensor.getId());

            queryBuilder.orderBy("date", false);

            PreparedQuery<CounterEntry> preparedQuery = queryBuilder.prepare();
            return db.getCounterEntryDao().queryForFirst(preparedQuery);
        } catch (SQLException e) {
            Utils.errorShows(e);
        }

        return null;
    }

    public static CounterFuel getMaxCounterFuelByAssetSensor(DatabaseHelper db, AssetSensor assetSensor) {
        try {
            QueryBuilder<CounterFuel, Integer> queryBuilder = db.getCounterFuelDao().queryBuilder();
            Where<CounterFuel, Integer> where = queryBuilder.where();
            where.eq("asset_sensor_id", assetSensor.getId());

            queryBuilder.orderBy("value", false);

            PreparedQuery<CounterFuel> preparedQuery = queryBuilder.prepare();
            return db.getCounterFuelDao().queryForFirst(preparedQuery);
        } catch (SQLException e) {
            Utils.errorShows(e);
        }

        return null;
    }

    /**
     * Returns pending documents. With modelIdMobile the chain reads (id IS NULL OR need_sync) AND
     * model_id_mobile = value, since the builder combines clauses left to right. Returns null on
     * error.
     */
    public static List<Document> getAllDocumentNew(DatabaseHelper db, Integer modelIdMobile, String recordModelName) {
        try {
            QueryBuilder<Document, Integer> queryBuilder = db.getDocumentDao().queryBuilder();
            if (modelIdMobile != null) {
                Where<Document, Integer> where = queryBuilder.where();
                where.isNull("id").or().eq("need_sync", true).and().eq("model_id_mobile", modelIdMobile);
            } else {
                Where<Document, Integer> where = queryBuilder.where();
                where.isNull("id").or().eq("need_sync", true);
            }

            // An empty name is treated the same as null.
            if (recordModelName != null && !recordModelName.isEmpty())
                queryBuilder.where().eq("record_model_name", recordModelName);

            PreparedQuery<Document> preparedQuery = queryBuilder.prepare();
            return db.getDocumentDao().query(preparedQuery);
        } catch (SQLException e) {
            Utils.errorShows(e);
        }

        return null;
    }
    public static MaintOrder getMaintOrderById(DatabaseHelper databaseHelper, Integer maintOrderId) {
        // A null id returns null without running a query.
        if (maintOrderId == null) return null;
        try {
            QueryBuilder<MaintOrder, Integer> queryBuilder = databaseHelper.getMaintOrderDao().queryBuilder();
            queryBuilder.where().eq("id", maintOrderId);
            PreparedQuery<MaintOrder> preparedQuery = queryBuilder.prepare();
            return databaseHelper.getMaintOrderDao().queryForFirst(preparedQuery);

        } catch (SQLException e) {
            Utils.errorShows(e);
            return null;
        }
    }

    public static MaintOrder getMaintOrderByIdMobile(DatabaseHelper databaseHelper, Integer maintOrderIdMobile) {
        try {
            QueryBuilder<MaintOrder, Integer> queryBuilder = databaseHelper.getMaintOrderDao().queryBuilder();
            queryBuilder.where()
                    .eq("id_mobile", maintOrderIdMobile);
            PreparedQuery<MaintOrder> preparedQuery = queryBuilder.prepare();
            return databaseHelper.getMaintOrderDao().queryForFirst(preparedQuery);

        } catch (SQLException e) {
            Utils.errorShows(e);
            return null;
        }
    }

    public static Rating getRatingByMaintReq(DatabaseHelper databaseHelper, MaintReq maintReq) {
        try {
            QueryBuilder<Rating, Integer> queryBuilder = databaseHelper.getRatingDao().queryBuilder();
            // The mobile id takes precedence here, the reverse of the maintenance order lookup
            // below. If both ids are null, no filter is added and the first rating in the table is
            // returned.
            if (maintReq.getIdMobile() != null) {
                queryBuilder.where().eq("model_id_mobile", maintReq.getIdMobile());
            } else if (maintReq.getId() != null) {
                queryBuilder.where().eq("model_id", maintReq.getId());
            }
            PreparedQuery<Rating> preparedQuery = queryBuilder.prepare();
            return databaseHelper.getRatingDao().queryForFirst(preparedQuery);

        } catch (SQLException e) {
            Utils.errorShows(e);
            return null;
        }
    }

    public static List<Rating> getRatingByMaintOrder(DatabaseHelper databaseHelper, MaintOrder maintOrder) {
        try {
            QueryBuilder<Rating, Integer> queryBuilder = databaseHelper.getRatingDao().queryBuilder();
            Where<Rating, Integer> whereRating = queryBuilder.where();

            // The server id takes precedence. Only ratings of the maintenance order usage type are
            // kept.
            if (maintOrder.getId() != null) {
                whereRating.eq("model_id", maintOrder.getId());
            } else if (maintOrder.getIdMobile() != null) {
                whereRating.eq("model_id_mobile", maintOrder.getIdMobile());
            }
            whereRating.and();
            whereRating.eq("rating_usage_type_id", RatingUsageType.MAINT_ORDER);
            PreparedQuery<Rating> preparedQuery = queryBuilder.prepare();
            List<Rating> ratings = databaseHelper.getRatingDao().query(preparedQuery);
            for (Rating rating : ratings) {
                QueryBuilder<RatingUserAnswer, Integer> ratingUserAnswerIntegerQueryBuilder = databaseHelper.getRatingUserAnswerDao().queryBuilder();
                Where<RatingUserAnswer, Integer> where = ratingUserAnswerIntegerQueryBuilder.where();
                where.eq("rating_id", rating.getId() != null ? rating.getId() : 0)
                        .or()
                        .eq("rating_id_mobile", rating.getIdMobile() != null ? rating.getIdMobile() : 0);
                PreparedQuery<RatingUserAnswer> ratingUserAnswerPreparedQuery = ratingUserAnswerIntegerQueryBuilder.prepare();
                rating.setRatingUserAnswers(databaseHelper.getRatingUserAnswerDao().query(ratingUserAnswerPreparedQuery));
            }
            return ratings;

        } catch (SQLException e) {
            Utils.errorShows(e);
            return null;
        }
    }

    public static List<Document> getAllDocumentByModel(DatabaseHelper databaseHelper, String modelName, MaintReq maintReq, MaintOrder maintOrder, String modelNameForDocument) {
        String whereString = "";
        if (databaseHelper == null) return null;
        try {
            // The caches are cleared so the raw queries below map rows as they are now in the
            // database.
            databaseHelper.getDocumentDao().clearObjectCache();
            databaseHelper.getDocumentModelDao().clearObjectCache();

            List<Document> documents = new ArrayList<>();
            // 0 means "no id". Each branch below runs only when its id is greater than 0, and when
            // no id is found the result is an empty list, not null.
            Integer typeId = 0;
            Integer typeIdMobile = 0;
            Integer typeMReqId = 0;

            if (maintOrder != null && modelName != null && modelName == "MaintOrder") {
                if (maintOrder.getId() != null) {
                    typeId = maintOrder.getId();
                }
                if (maintOrder.getIdMobile() != null) {
                    typeIdMobile = maintOrder.getIdMobile();
                }
                if ((maintOrder.getMaintReqId() != null)) {
                    typeMReqId = maintOrder.getMaintReqId();
                }

            }
            if (maintReq != null && modelName != null && modelName == "MaintReq") {
                if (maintReq.getId() != null) {
                    typeId = maintReq.getId();
                }
                if (maintReq.getIdMobile() != null) {
                    typeIdMobile = maintReq.getIdMobile();
                }
            }

            String OrderFilter = "";
            // This closes the parenthesis opened in the WHERE clause below. For an order,
            // documents linked under the MaintReq model name also match.
            if (maintOrder != null) {
                OrderFilter = " OR documents_models.record_model_name LIKE 'MaintReq')";
            } else {
                OrderFilter = ")";
            }

            // The model name is bound as a query argument
            if (!modelName.equals("Document")) {
                whereString = " WHERE (documents_models.record_model_name LIKE ? OR documents.record_model_name LIKE ?" + OrderFilter;
            }

            if (typeId > 0 && !modelName.equals("Document")) {
                // The server id, the order's request id and the mobile id are all matched. For
                // example, typeId 12, typeMReqId 0 and typeIdMobile 5 give
                // "documents_models.model_id = 12 OR documents_models.model_id = 0 OR
                // documents.model_id = 5 OR documents.model_id_mobile = 5".
                whereString += " AND (documents_models.model_id = " + typeId + " OR documents_models.model_id = " + typeMReqId + " OR documents.model_id = " + typeIdMobile + " OR documents.model_id_mobile = " + typeIdMobile + ")";
                String query = "SELECT documents.*" + " FROM " + "documents" + " LEFT OUTER JOIN" + " " + "documents_models" + " " + "ON " + "documents" + "." + "id" + " = " + "documents_models" + "." + "document_id" + whereString;
                // The two modelName arguments fill the two "?" placeholders, in order.
                GenericRawResults<Document> genericRawResults = databaseHelper.getDocumentDao().queryRaw(query, databaseHelper.getDocumentDao().getRawRowMapper(), modelName, modelName);
                List<Document> results = genericRawResults.getResults();
                // getResults has already read every row, so closing here releases the cursor
                // without losing data.
                genericRawResults.close();
                documents.addAll(results);
            } else if (typeIdMobile > 0) {
                String[] arguments;
                if (!modelName.equals("Document")) {
                    whereString = "SELECT documents.*" + " FROM " + "documents" + " WHERE " + "(documents.record_model_name LIKE ?)";
                    arguments = new String[]{modelName};
                } else {
                    whereString = "SELECT documents.*" + " FROM " + "documents";
                    arguments = new String[0];
                }
                whereString = whereString + " AND " + "documents.model_id_mobile = " + typeIdMobile;
                GenericRawResults<Document> genericRawResults = databaseHelper.getDocumentDao().queryRaw(whereString, databaseHelper.getDocumentDao().getRawRowMapper(), arguments);
                List<Document> results = genericRawResults.getResults();
                genericRawResults.close();
                documents.addAll(results);
            }
            return documents;

        } catch (Exception e) {
            Utils.errorShows(e);
            MivirioLog.e("MivirioDao", e.getMessage() + "");
            return null;
        }
    }

    public static List<RatingQuestion> getAllRatingQuestionByMaintReq(DatabaseHelper databaseHelper, Integer isVehicle) {
        try {
            QueryBuilder<RatingQuestion, Integer> queryBuilder = databaseHelper.getRatingQuestionDao().queryBuilder();
            Where<RatingQuestion, Integer> where = queryBuilder.where();
            // The two clauses before or(2) combine as (area_id IS NULL AND type) OR (area_id =
            // isVehicle AND type). The result is the questions with no area plus those of the
            // given area.
            if (isVehicle != null) {
                where.isNull("area_id").and().eq("rating_usage_type_id", RatingUsageType.MAINT_REQ);
                where.eq("area_id", isVehicle).and().eq("rating_usage_type_id", RatingUsageType.MAINT_REQ);
                where.or(2);
            } else {
                where.in("rating_usage_type_id", RatingUsageType.MAINT_REQ);
            }
            PreparedQuery<RatingQuestion> preparedQuery = queryBuilder.prepare();
            return databaseHelper.getRatingQuestionDao().query(preparedQuery);

        } catch (SQLException e) {
            Utils.errorShows(e);
            return null;
        }
    }

    public static List<RatingQuestion> getMaintOrderRatingQuestions(DatabaseHelper databaseHelper, Integer isVehicle) {
        try {
            QueryBuilder<RatingQuestion, Integer> queryBuilder = databaseHelper.getRatingQuestionDao().queryBuilder();
            Where<RatingQuestion, Integer> where = queryBuilder.where();
            // Same grouping as for maintenance requests: questions with no area, or with area_id
            // equal to isVehicle, limited to the maintenance order usage type.
            if (isVehicle != null) {
                where.isNull("area_id").and().eq("rating_usage_type_id", RatingUsageType.MAINT_ORDER);
                where.eq("area_id", isVehicle).and().eq("rating_usage_type_id", RatingUsageType.MAINT_ORDER);
                where.or(2);
            } else {
                where.in("rating_usage_type_id", RatingUsageType.MAINT_ORDER);
            }
            PreparedQuery<RatingQuestion> preparedQuery = queryBuilder.prepare();
            return databaseHelper.getRatingQuestionDao().query(preparedQuery);

        } catch (SQLException e) {
            Utils.errorShows(e);
            return null;
        }
    }

    public static List<RatingAnswer> getAllRatingAnswerByRatingQuestion(DatabaseHelper databaseHelper, RatingQuestion ratingQuestion) {
        try {
            QueryBuilder<RatingAnswer, Integer> queryBuilder = databaseHelper.getRatingAnswerDao().queryBuilder();
            // With no answer group, every answer is returned, sorted by answer_order ascending.
            if (ratingQuestion.getRatingAnswerGroup() != null)
                queryBuilder.where().in("rating_answer_group_id", ratingQuestion.getRatingAnswerGroup().getId());
            queryBuilder.orderBy("answer_order", true);
            PreparedQuery<RatingAnswer> preparedQuery = queryBuilder.prepare();
            return databaseHelper.getRatingAnswerDao().query(preparedQuery);

        } catch (SQLException e) {
            Utils.errorShows(e);
            return null;
        }
    }

    public static List<PermissionUserGroupDevice> getAllPermissionUserGroupDevice(DatabaseHelper databaseHelper, SessionUser sessionUser) {
        try {
            QueryBuilder<PermissionUserGroupDevice, Integer> queryBuilder = databaseHelper.getPermissionUserGroupDeviceDao().queryBuilder();
            // The id of the loaded group is preferred over the stored group id. With no session
            // user, no filter is applied and rows with deleted_at set are returned as well.
            if (sessionUser != null && sessionUser.getUserGroup() != null) {
                queryBuilder.where().eq("user_group_id", sessionUser.getUserGroup().getId()).and().isNull("deleted_at");
            } else if (sessionUser != null) {
                queryBuilder.where().eq("user_group_id", sessionUser.getUserGroupId()).and().isNull("deleted_at");
            }
            queryBuilder.orderBy("permission_device_id", true);
            PreparedQuery<PermissionUserGroupDevice> preparedQuery = queryBuilder.prepare();
            return databaseHelper.getPermissionUserGroupDeviceDao().query(preparedQuery);

        } catch (SQLException e) {
            Utils.errorShows(e);
            return null;
        }
    }

    //Get General Settings
    public static Setting getSettingByKey(DatabaseHelper databaseHelper, int settingKeyId) {
        if (databaseHelper == null) return null;
        try {
            QueryBuilder<Setting, Integer> queryBuilder = databaseHelper.getSettingDao().queryBuilder();
            // Only general settings match, meaning those with no area.
            queryBuilder.where().eq("setting_key_id", settingKeyId).and().isNull("area_id");
            PreparedQuery<Setting> preparedQuery = queryBuilder.prepare();
            return databaseHelper.getSettingDao().queryForFirst(preparedQuery);
        } catch (SQLException e) {
            Utils.errorShows(e);
            return null;
        }
    }

    public static PermissionUserGroupDevice getPermissionUserGroupDeviceByKey(DatabaseHelper databaseHelper, int settingKeyId) {
        try {
            QueryBuilder<PermissionUserGroupDevice, Integer> queryBuilder = databaseHelper.getPermissionUserGroupDeviceDao().queryBuilder();
            SessionUser sessionUser = UserDao.getSessionUser(databaseHelper);
            // With no session user, any group's row for this device permission can match,
            // including deleted ones. Only the first row is returned.
            if (sessionUser != null && sessionUser.getUserGroup() != null) {
                queryBuilder.where().eq("user_group_id", sessionUser.getUserGroup().getId()).and().isNull("deleted_at").and().eq("permission_device_id", settingKeyId);
            } else if (sessionUser != null) {
                queryBuilder.where().eq("user_group_id", sessionUser.getUserGroupId()).and().isNull("deleted_at").and().eq("permission_device_id", settingKeyId);
            } else {
                queryBuilder.where().eq("permission_device_id", settingKeyId);
            }
            PreparedQuery<PermissionUserGroupDevice> preparedQuery = queryBuilder.prepare();
            return databaseHelper.getPermissionUserGroupDeviceDao().queryForFirst(preparedQuery);
        } catch (SQLException e) {
            Utils.errorShows(e);
            return null;
        }
    }

    public static boolean isRequiredKey(DatabaseHelper databaseHelper, int settingKeyId, Integer isVehicle) {
        if (isVehicle != null) {
            Setting areaSetting = MivirioDao.getSettingByKey(databaseHelper, settingKeyId, isVehicle);
            // A matching area setting can only switch the key on. An area value other than "1"
            // still falls back to the general setting, so an area cannot override a general "1".
            if (areaSetting != null && areaSetting.getSettingValue().equals("1")) {
                return true;
            } else {
                Setting generalSetting = MivirioDao.getSettingByKey(databaseHelper, settingKeyId);
                if (generalSetting != null && generalSetting.getSettingValue().equals("1")) {
                    return true;
                }
            }
        } else {
            Setting generalSetting = MivirioDao.getSettingByKey(databaseHelper, settingKeyId);
            if (generalSetting != null && generalSetting.getSettingValue().equals("1")) {
                return true;
            }
        }
        return false;
    }

    //Get Areas Settings
    public static Setting getSettingByKey(DatabaseHelper databaseHelper, int settingKeyId, Integer idAreaDb) {
        if (databaseHelper == null) return null;
        if (idAreaDb == null) return null;
        try {
            QueryBuilder<Setting, Integer> queryBuilder = databaseHelper.getSettingDao().queryBuilder();
            queryBuilder.where().eq("setting_key_id", settingKeyId).and().eq("area_id", idAreaDb);
            PreparedQuery<Setting> preparedQuery = queryBuilder.prepare();
            Setting setting = databaseHelper.getSettingDao().queryForFirst(preparedQuery);
            if (setting != null) {
                return setting;
            } else {
                // With no row for this area, the general setting (area_id IS NULL) is used. A null
                // area returns null rather than the general setting.
                return getSettingByKey(databaseHelper, settingKeyId);
            }
        } catch (SQLException e) {
            Utils.errorShows(e);
            return null;
        }
    }

    public static void getDeleteAreaUserByUser(DatabaseHelper databaseHelper, User user) {
        try {
            if (user == null) return;
            QueryBuilder<AreaUser, Integer> queryBuilder = databaseHelper.getAreaUserDao().queryBuilder();
            // The rows are loaded first and then deleted as a list. An empty result skips the
            // delete call.
            queryBuilder.where().in("user_id", user.getId());
            PreparedQuery<AreaUser> preparedQuery = queryBuilder.prepare();
            List<AreaUser> areaUsers = databaseHelper.getAreaUserDao().query(preparedQuery);
            if (areaUsers.size() > 0) {
                databaseHelper.getAreaUserDao().delete(areaUsers);
            }

        } catch (SQLException e) {
            Utils.errorShows(e);
        }
    }


    public static Asset getAssetById(DatabaseHelper databaseHelper, int assetId) {
        try {
            QueryBuilder<Asset, Integer> assetQueryBuilder = databaseHelper.getAssetDao().queryBuilder();
            // An empty filter or the literal "null" means no cost-center restriction. Otherwise
            // the asset must belong to the listed cost centers.
            String getSessionUserCostCenters = MivirioServiceGET.getFilterIdCostCenter(databaseHelper);
            Where<Asset, Integer> assetIntegerWhere = assetQueryBuilder.where();
            // Returns null when the asset is deleted, inactive, or outside the user's cost
            // centers.
            assetIntegerWhere.isNull("deleted_at").and().eq("is_active", Boolean.TRUE).and().eq("id", assetId);
            if (!getSessionUserCostCenters.equals("") && !getSessionUserCostCenters.equals("null")) {
                assetIntegerWhere.and().in("cost_center_id", getSessionUserCostCenters);
            }
            PreparedQuery<Asset> preparedQueryAsset = assetQueryBuilder.prepare();
            return databaseHelper.getAssetDao().queryForFirst(preparedQueryAsset);

        } catch (SQLException e) {
            Utils.errorShows(e);
            return null;
        }
    }

    public static Location getLocationById(DatabaseHelper databaseHelper, int locationId) {
        try {
            QueryBuilder<Location, Integer> locationQueryBuilder = databaseHelper.getLocationDao().queryBuilder();
            String getSessionUserCostCenters = MivirioServiceGET.getFilterIdCostCenter(databaseHelper);
            Where<Location, Integer> locationIntegerWhere = locationQueryBuilder.where();
            // The same rules as for assets: the location must not be deleted, must be active, and
            // must fall within the user's cost centers when a filter exists.
            locationIntegerWhere.isNull("deleted_at").and().eq("is_active", Boolean.TRUE).and().eq("id", locationId);
            if (!getSessionUserCostCenters.equals("") && !getSessionUserCostCenters.equals("null")) {
                locationIntegerWhere.and().in("cost_center_id", getSessionUserCostCenters);
            }
            PreparedQuery<Location> preparedQueryLoc = locationQueryBuilder.prepare();
            return databaseHelper.getLocationDao().queryForFirst(preparedQueryLoc);

        } catch (SQLException e) {
            Utils.errorShows(e);
            return null;
        }
    }

    public static MaintOrder getMaintOrderByAsset(DatabaseHelper databaseHelper, int assetId) {
        try {
            QueryBuilder<MaintOrder, Integer> maintOrderQueryBuilder = databaseHelper.getMaintOrderDao().queryBuilder();
            // Only orders with a server id, on a vehicle, for this asset and with status 1 are
            // considered. Descending id order returns the one with the highest id.
            maintOrderQueryBuilder.where().isNull("deleted_at").and().isNotNull("id").and().eq("is_vehicle", Boolean.TRUE).and().eq("asset_id", assetId).and().eq("maint_order_status_id", 1);
            maintOrderQueryBuilder.orderBy("id", false);
            PreparedQuery<MaintOrder> preparedQueryMaintOrder = maintOrderQueryBuilder.prepare();
            return databaseHelper.getMaintOrderDao().queryForFirst(preparedQueryMaintOrder);

        } catch (SQLException e) {
            Utils.errorShows(e);
            return null;
        }
    }


    // Removes synced orders scheduled more than a week before or after now
    public static void deleteOmsAfterTwoWeeks(DatabaseHelper databaseHelper) {
        try {
            DeleteBuilder<MaintOrder, Integer> deleteMaintOrders = databaseHelper.getMaintOrderDao().deleteBuilder();
            // Dates are compared as text, so this pattern must match how the dates are stored.
            // "yyyy-MM-dd HH:mm:ss" sorts in time order, for example "2020-01-09 08:00:00" <
            // "2020-01-10 07:00:00".
            DateTimeFormatter formatter = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");
            Where<MaintOrder, Integer> where = deleteMaintOrders.where();
            where.isNull("deleted_at")
                    .and()
                    .le("scheduled_to", formatter.print(Utils.getDayWithHourOfOneLessWeek()));
            where.isNull("deleted_at")
                    .and()
                    .ge("scheduled_to", formatter.print(Utils.getDayWithHourOfOneMoreWeek()));
            where.or(2);
            where.and().eq("need_sync", Boolean.FALSE);
            deleteMaintOrders.delete();

        } catch (SQLException e) {
            Utils.errorShows(e);
        }
    }

    public static void deleteSsAfterThreeWeeks(DatabaseHelper databaseHelper) {
        try {
            DeleteBuilder<MaintReq, Integer> deleteMaintReq = databaseHelper.getMaintReqDao().deleteBuilder();
            DateTimeFormatter formatter = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");
            Where<MaintReq, Integer> where = deleteMaintReq.where();
            where.isNull("deleted_at")
                    .and()
                    .le("created_at", formatter.print(Utils.getDayWithHourOfOneLessWeek()));
            where.isNull("deleted_at")
                    .and()
                    .ge("created_at", formatter.print(Utils.getDayWithHourOfOneMoreWeek()));
            where.or(2);
            where.and().eq("need_sync", Boolean.FALSE);
            deleteMaintReq.delete();

        } catch (SQLException e) {
            Utils.errorShows(e);
        }
    }

    public static String getAllSSsIds(DatabaseHelper databaseHelper) {
        StringBuilder alarmReqIdsSb = new StringBuilder();
        try {
            QueryBuilder<MaintReq, Integer> queryBuilderReq = databaseHelper.getMaintReqDao().queryBuilder();
            // Only the id column is selected, so other fields of the returned objects stay unset.
            queryBuilderReq.selectColumns("id").where().isNull("deleted_at").and().isNotNull("id");
            PreparedQuery<MaintReq> preparedQuery = queryBuilderReq.prepare();
            List<MaintReq> maintReqs = databaseHelper.getMaintReqDao().query(preparedQuery);
            // Builds a comma-separated id list with no trailing comma, for example ids 3, 7 and 9
            // give "3,7,9". With no rows the result is the literal "null", and an SQL error
            // returns null.
            if (maintReqs.size() > 0) {
                for (int i = 0; i < maintReqs.size(); i++) {
                    MaintReq req = maintReqs.get(i);
                    if (req != null) {
                        if (maintReqs.size() > 1) {
                            if (i == maintReqs.size() - 1) {
                                alarmReqIdsSb.append(req.getId());
                            } else {
                                alarmReqIdsSb.append(req.getId()).append(",");
                            }
                        } else {
                            alarmReqIdsSb.append(req.getId());
                        }
                    }
                }
            } else {
                alarmReqIdsSb.append("null");
            }
            return alarmReqIdsSb.toString();

        } catch (SQLException e) {
            Utils.errorShows(e);
            return null;
        }
    }

    public static String getAllOMsIds(DatabaseHelper databaseHelper) {
        StringBuilder omIdsSb = new StringBuilder();
        try {
            QueryBuilder<MaintOrder, Integer> queryBuilderMaintORder = databaseHelper.getMaintOrderDao().queryBuilder();
            queryBuilderMaintORder.selectColumns("id").where().isNull("deleted_at").and().isNotNull("id");
            PreparedQuery<MaintOrder> preparedQueryMaintORder = queryBuilderMaintORder.prepare();
            List<MaintOrder> maintOrders = databaseHelper.getMaintOrderDao().query(preparedQueryMaintORder);
            // Same format as the request list: "3,7,9" for several ids, and "null" when there are
            // no orders.
            if (maintOrders.size() > 0) {
                for (int i = 0; i < maintOrders.size(); i++) {
                    MaintOrder order = maintOrders.get(i);
                    if (order != null) {
                        if (maintOrders.size() > 1) {
                            if (i == maintOrders.size() - 1) {
                                omIdsSb.append(order.getId());
                            } else {
                                omIdsSb.append(order.getId()).append(",");
                            }
                        } else {
                            omIdsSb.append(order.getId());
                        }
                    }
                }
            } else {
                omIdsSb.append("null");
            }
            return omIdsSb.toString();

        } catch (SQLException e) {
            Utils.errorShows(e);
            return null;
        }
    }

    public static String getAllCHKsIds(DatabaseHelper databaseHelper) {
        StringBuilder chkIdsSb = new StringBuilder();
        try {
            QueryBuilder<Checklist, Integer> queryBuilderChk = databaseHelper.getChecklistDao().queryBuilder();
            queryBuilderChk.selectColumns("id").where().isNull("deleted_at").and().isNotNull("id");
            PreparedQuery<Checklist> preparedQueryChk = queryBuilderChk.prepare();
            List<Checklist> checklists = databaseHelper.getChecklistDao().query(preparedQueryChk);
            // Same format as the other id lists: comma-separated ids, or "null" when there are no
            // checklists.
            if (checklists.size() > 0) {
                for (int i = 0; i < checklists.size(); i++) {
                    Checklist checklist = checklists.get(i);
                    if (checklist != null) {
                        if (checklists.size() > 1) {
                            if (i == checklists.size() - 1) {
                                chkIdsSb.append(checklist.getId());
                            } else {
                                chkIdsSb.append(checklist.getId()).append(",");
                            }
                        } else {
                            chkIdsSb.append(checklist.getId());
                        }
                    }
                }
            } else {
                chkIdsSb.append("null");
            }
            return chkIdsSb.toString();

        } catch (SQLException e) {
            Utils.errorShows(e);
            return null;
        }


    }

    /**
     * @param databaseHelper
     * @return String - CHK Simples
     */
    public static String getAllExecuteSimpleCHKsIds(DatabaseHelper databaseHelper) {
        // This returns the ids of undeleted simple checklists joined by commas, for example
        // "4,9,12". Only the id column is loaded, so the other fields of each row are not filled.
        StringBuilder sb = new StringBuilder();
        try {
            List<ExecuteSimpleChecklist> results;
            QueryBuilder<ExecuteSimpleChecklist, Integer> queryBuilder = databaseHelper.getExecuteSimpleChecklistDao().queryBuilder();
            queryBuilder.selectColumns("id")
                    .where().isNull("deleted_at").and()
                    .isNotNull("id");

            PreparedQuery<ExecuteSimpleChecklist> preparedQuery = queryBuilder.prepare();
            results = databaseHelper.getExecuteSimpleChecklistDao().query(preparedQuery);
            if (results.size() > 0) {
                for (int i = 0; i < results.size(); i++) {
                    ExecuteSimpleChecklist executeSimpleChecklist = results.get(i);
                    if (executeSimpleChecklist != null) {
                        // A comma is written after every element except the last. So a single row
                        // gives "4" and three rows give "4,9,12".
                        if (results.size() > 1) {
                            if (i == results.size() - 1) {
                                sb.append(executeSimpleChecklist.getId());
                            } else {
                                sb.append(executeSimpleChecklist.getId()).append(",");
                            }
                        } else {
                            sb.append(executeSimpleChecklist.getId());
                        }
                    }
                }
            } else {
                // With no matching rows the result is the four letters "null", not an empty string
                // or a Java null. Callers can tell "no rows" apart from a failed query, which
                // returns Java null.
                sb.append("null");
            }
            return sb.toString();
        } catch (SQLException e) {
            Utils.errorShows(e);
            return null;
        }
    }

    /**
     * @param databaseHelper
     * @return String - CostCenters
     */
    public static String getAllCostCentersIds(DatabaseHelper databaseHelper) {
        // This returns comma-separated cost center ids: the user's permitted centers, then, where
        // needed, their children. With no session user the result is an empty string. With no
        // permissions it is the literal text "null". Any exception, not just SQLException, gives
        // null.
        StringBuilder sb = new StringBuilder();
        try {
            SessionUser loggedUser = UserDao.getSessionUser(databaseHelper);
            List<CostCenterPermission> results;
            if (loggedUser != null) {
                QueryBuilder<CostCenterPermission, Integer> queryBuilder = databaseHelper.getCostCenterPermissionDao().queryBuilder();
                queryBuilder.selectColumns("cost_center_id")
                        .where().isNull("deleted_at").and()
                        .eq("user_id", loggedUser.getId());

                PreparedQuery<CostCenterPermission> preparedQuery = queryBuilder.prepare();
                results = databaseHelper.getCostCenterPermissionDao().query(preparedQuery);
                if (results.size() > 0) {
                    for (int i = 0; i < results.size(); i++) {
                        CostCenterPermission costCenterPermission = results.get(i);
                        if (costCenterPermission != null) {
                            if (results.size() > 1) {
                                if (i == results.size() - 1) {
                                    sb.append(costCenterPermission.getCostCenterId());
                                } else {
                                    sb.append(costCenterPermission.getCostCenterId()).append(",");
                                }
                            } else {
                                sb.append(costCenterPermission.getCostCenterId());
                            }
                        }
                    }
                } else {
                    sb.append("null");
                }
                // Filhos
                GenericRawResults<CostCenter> rawResultCostCenter;
                List<CostCenter> resultsCostCenter;
                // For each permitted cost center, its direct children are added only when the user
                // holds no permission on any of them. Example: permissions on 3 and 5, where 3 has
                // undeleted children 7 and 8 and the user has no permission on either, gives
                // "3,5,7,8". Only one level of children is read; grandchildren are never added.
                for (CostCenterPermission costCenterPermission : results) {
                    String sqlQuery = " SELECT cost_center_permissions.cost_center_id FROM cost_center_permissions";
                    sqlQuery += " JOIN cost_centers";
                    sqlQuery += " ON cost_centers.id = ";
                    sqlQuery += "cost_center_permissions.cost_center_id";
                    sqlQuery += " WHERE cost_center_permissions.deleted_at IS NULL";
                    sqlQuery += " AND cost_center_permissions.user_id = " + loggedUser.getId();
                    sqlQuery += " AND cost_centers.cost_center_id = " + costCenterPermission.getCostCenterId();

                    GenericRawResults<CostCenterPermission> rawResultIf = databaseHelper.getCostCenterPermissionDao().queryRaw(sqlQuery, databaseHelper.getCostCenterPermissionDao().getRawRowMapper());
                    List<CostCenterPermission> resultsIf = rawResultIf.getResults();
                    // getResults has already read all rows into the list, so the raw results can
                    // be closed before the list is used.
                    rawResultIf.close();
                    // Se não tiver pegar as centrais filha
                    if (resultsIf.size() == 0) {
                        sqlQuery = "SELECT id FROM cost_centers WHERE cost_center_id = " + costCenterPermission.getCostCenterId();
                        sqlQuery += " AND deleted_at IS NULL ";
                        sqlQuery += " ORDER BY cost_centers.id";
                        rawResultCostCenter = databaseHelper.getCostCenterDao().queryRaw(sqlQuery, databaseHelper.getCostCenterDao().getRawRowMapper());
                        resultsCostCenter = rawResultCostCenter.getResults();
                        rawResultCostCenter.close();
                        if (resultsCostCenter.size() > 0) {
                            // The leading comma joins the child ids onto what is already in the
                            // builder. It assumes the permission list above wrote at least one id.
                            sb.append(",");
                            for (int i = 0; i < resultsCostCenter.size(); i++) {
                                CostCenter costCenter = resultsCostCenter.get(i);
                                if (costCenter != null) {
                                    if (resultsCostCenter.size() > 1) {
                                        if (i == resultsCostCenter.size() - 1) {
                                            sb.append(costCenter.getId());
                                        } else {
                                            sb.append(costCenter.getId()).append(",");
                                        }
                                    } else {
                                        sb.append(costCenter.getId());
                                    }
                                }
                            }
                        }
                    }
                }
            }
            return sb.toString();
        } catch (Exception e) {
            Utils.errorShows(e);
            return null;
        }
    }

    /**
     * @param databaseHelper
     * @return User - Utimo a sincroniza
     */
    public static User getLastSyncUser(DatabaseHelper databaseHelper) {
        try {
            QueryBuilder<User, Integer> queryBuilder = databaseHelper.getUserDao().queryBuilder();
            // The sort is descending, so queryForFirst returns the user with the most recent
            // last_syn_date.
            queryBuilder.orderBy("last_syn_date", false);

            PreparedQuery<User> preparedQuery = queryBuilder.prepare();
            return databaseHelper.getUserDao().queryForFirst(preparedQuery);
        } catch (SQLException e) {
            Utils.errorShows(e);
            return null;
        }
    }

    /**
     * @param databaseHelper
     * @param table flag column that has to be set
     * @return SyncTable - latest sync record of the logged user's area with the given flag set
     */
    public static SyncTable getLastSyncTableFromTable(DatabaseHelper databaseHelper, String table) {
        // The table argument is used as a column name and must hold a boolean flag. A session user
        // with an employee and an area is required; without one the method returns null. The
        // newest record is the one with the highest id.
        try {
            SessionUser loggedUser = UserDao.getSessionUser(databaseHelper);
            if (loggedUser != null && loggedUser.getEmployee() != null && loggedUser.getEmployee().getAreaId() != null) {
                QueryBuilder<SyncTable, Integer> queryBuilder = databaseHelper.getSyncTableDao().queryBuilder();
                queryBuilder.where().eq("user_id", loggedUser.getId())
                        .and().eq("area_id", loggedUser.getEmployee().getAreaId())
                        .and().eq(table, true);
                queryBuilder.orderBy("id", false);

                PreparedQuery<SyncTable> preparedQuery = queryBuilder.prepare();
                return databaseHelper.getSyncTableDao().queryForFirst(preparedQuery);
            }
        } catch (SQLException e) {
            Utils.errorShows(e);
        }
        return null;
    }

    /**
     * @param databaseHelper
     * @return SyncTable - latest sync record of the logged user's area
     */
    public static SyncTable getLastSyncTable(DatabaseHelper databaseHelper) {
        // This is the same lookup as getLastSyncTableFromTable, without the flag filter. It
        // returns the newest sync record of this user and area.
        try {
            SessionUser loggedUser = UserDao.getSessionUser(databaseHelper);
            if (loggedUser != null && loggedUser.getEmployee() != null && loggedUser.getEmployee().getAreaId() != null) {
                QueryBuilder<SyncTable, Integer> queryBuilder = databaseHelper.getSyncTableDao().queryBuilder();
                queryBuilder.where().eq("user_id", loggedUser.getId())
                        .and().eq("area_id", loggedUser.getEmployee().getAreaId());
                queryBuilder.orderBy("id", false);

                PreparedQuery<SyncTable> preparedQuery = queryBuilder.prepare();
                return databaseHelper.getSyncTableDao().queryForFirst(preparedQuery);
            }
        } catch (SQLException e) {
            Utils.errorShows(e);
        }
        return null;
    }

    /**
     * @param databaseHelper
     * @param material
     * @param warehouse
     * @return WarehousesMaterial
     */
    public static WarehousesMaterial getWarehousesMaterialById(DatabaseHelper databaseHelper, Material material, Warehouse warehouse) {
        try {
            QueryBuilder<WarehousesMaterial, Integer> queryBuilder = databaseHelper.getWarehousesMaterialDao().queryBuilder();
            // This returns the stock row for this material and warehouse pair, or null if the pair
            // has none.
            queryBuilder.where().eq("material_id", material.getId())
                    .and().eq("warehouse_id", warehouse.getId());

            PreparedQuery<WarehousesMaterial> preparedQuery = queryBuilder.prepare();
            return databaseHelper.getWarehousesMaterialDao().queryForFirst(preparedQuery);
        } catch (SQLException e) {
            Utils.errorShows(e);
            return null;
        }
    }

    /**
     * @param databaseHelper
     * @param text
     * @param warehouse
     * @return Material by barcode
     */
    public static Material getMaterialByBarCode(DatabaseHelper databaseHelper, String text, Warehouse warehouse) {
        try {
            // An empty text adds no barcode filter, so the query returns the first undeleted
            // material, or the first one linked to the warehouse. A null text throws inside the
            // try, and the method returns null.
            String sqlQuery = "SELECT materials.* FROM materials";
            String sqlWhere = " WHERE materials.deleted_at IS NULL";
            String[] arguments = new String[0];
            if (!text.equals("")) {
                sqlWhere += " AND materials.barcode = ?";
                // The arguments array holds one value only when the "?" placeholder has been
                // added. The count of arguments must match the count of placeholders.
                arguments = new String[]{text};
            }
            if (warehouse != null) {
                // The join can yield one row per warehouse link. GROUP BY materials.id and LIMIT 1
                // reduce that to a single material.
                sqlQuery = "SELECT materials.* FROM materials INNER JOIN warehouses_materials ON materials.id = warehouses_materials.material_id";
                sqlWhere += " AND warehouses_materials.warehouse_id = " + warehouse.getId();
            }
            sqlQuery += sqlWhere;
            sqlQuery += " GROUP BY materials.id";
            sqlQuery += " LIMIT 1";
            GenericRawResults<Material> rawResult = databaseHelper.getMaterialDao().queryRaw(sqlQuery, databaseHelper.getMaterialDao().getRawRowMapper(), arguments);
            List<Material> results = rawResult.getResults();
            // The method returns an empty Material only when the result list itself is null.
            // Otherwise it takes the first row.
            Material material = new Material();
            if (results != null) {
                material = results.get(0);
            }
            rawResult.close();
            return material;
        } catch (Exception e) {
            Utils.errorShows(e);
            return null;
        }
    }

    /**
     * @param databaseHelper
     * @param maintOrder
     * @return Count Approvers
     */
    public static long getCountMaintOrderApprover(DatabaseHelper databaseHelper, MaintOrder maintOrder) {
        // On SQLException the count is 0, the same value as "no approvers".
        try {
            QueryBuilder<MaintOrderApprover, Integer> queryBuilder = databaseHelper.getMaintOrderApproverDao().queryBuilder();
            queryBuilder.where().eq("maint_order_id", maintOrder.getId());
            queryBuilder.setCountOf(true);

            PreparedQuery<MaintOrderApprover> preparedQuery = queryBuilder.prepare();
            return databaseHelper.getMaintOrderApproverDao().countOf(preparedQuery);
        } catch (SQLException e) {
            Utils.errorShows(e);
        }
        return 0;
    }

    /**
     * @param databaseHelper
     * @param maintServiceType
     * @return Count service natures of the service type
     */
    public static long getCountMaintServiceNatureByMaintServiceType(DatabaseHelper databaseHelper, MaintServiceType maintServiceType) {
        try {
            QueryBuilder<MaintServiceTypesMaintServiceNature, Integer> queryBuilder = databaseHelper.getMaintServiceTypesMaintServiceNatureDao().queryBuilder();
            queryBuilder.where().eq("maint_service_type_id", maintServiceType.getId());
            queryBuilder.setCountOf(true);

            PreparedQuery<MaintServiceTypesMaintServiceNature> preparedQuery = queryBuilder.prepare();
            return databaseHelper.getMaintServiceTypesMaintServiceNatureDao().countOf(preparedQuery);
        } catch (SQLException e) {
            Utils.errorShows(e);
        }
        return 0;
    }

    /**
     * @param databaseHelper
     * @param maintSubject
     * @return Count service types of the subject
     */
    public static long getCountMaintServiceTypesSubjectByMaintSubject(DatabaseHelper databaseHelper, MaintSubject maintSubject) {
        try {
            QueryBuilder<MaintServiceTypesSubject, Integer> queryBuilder = databaseHelper.getMaintServiceTypesSubjectDao().queryBuilder();
            queryBuilder.where().eq("maint_subject_id", maintSubject.getId());
            queryBuilder.setCountOf(true);

            PreparedQuery<MaintServiceTypesSubject> preparedQuery = queryBuilder.prepare();
            return databaseHelper.getMaintServiceTypesSubjectDao().countOf(preparedQuery);
        } catch (SQLException e) {
            Utils.errorShows(e);
        }
        return 0;
    }

    /**
     * @param databaseHelper
     * @return List MaintOrderAssetDowntimesType
     */
    public static List<MaintOrderAssetDowntimesType> getMaintOrderAssetDowntimesType(DatabaseHelper databaseHelper) {
        try {
            // No filter is applied, so deleted types are included as well.
            PreparedQuery<MaintOrderAssetDowntimesType> maintOrderAssetDowntimesTypePrepare = databaseHelper.getMaintOrderAssetDowntimesTypeDao().queryBuilder().prepare();
            return databaseHelper.getMaintOrderAssetDowntimesTypeDao().query(maintOrderAssetDowntimesTypePrepare);
        } catch (SQLException e) {
            Utils.errorShows(e);
        }
        return null;
    }

    /**
     * @param databaseHelper
     * @param maintOrderAssetDowntime
     * @return list MaintOrderAssetDowntimesTypesExtract
     */
    public static List<MaintOrderAssetDowntimesTypesExtract> getAllMaintOrderAssetDowntimesTypesExtractNew(DatabaseHelper databaseHelper, MaintOrderAssetDowntime maintOrderAssetDowntime) {
        try {
            QueryBuilder<MaintOrderAssetDowntimesTypesExtract, Integer> queryBuilder = databaseHelper.getMaintOrderAssetDowntimesTypesExtractDao().queryBuilder();
            // With a downtime, this returns its extracts flagged need_sync, matched by the
            // downtime's mobile id. Without one, it returns extracts never sent (id is null) or
            // flagged need_sync, newest mobile id first.
            if (maintOrderAssetDowntime != null) {
                queryBuilder.where().eq("need_sync", true)
                        .and().eq("maint_order_asset_downtime_id_mobile", maintOrderAssetDowntime.getIdMobile());
            } else {
                queryBuilder.where().isNull("id").or().eq("need_sync", true);
            }
            queryBuilder.orderBy("id_mobile", false);

            PreparedQuery<MaintOrderAssetDowntimesTypesExtract> preparedQuery = queryBuilder.prepare();
            return databaseHelper.getMaintOrderAssetDowntimesTypesExtractDao().query(preparedQuery);
        } catch (SQLException e) {
            Utils.errorShows(e);
            return null;
        }
    }

    /**
     * @param databaseHelper
     * @param maintOrderAssetDowntime
     * @return list MaintOrderAssetDowntimesTypesExtract
     */
    public static List<MaintOrderAssetDowntimesTypesExtract> getAllMaintOrderAssetDowntimesTypesExtract(DatabaseHelper databaseHelper, MaintOrderAssetDowntime maintOrderAssetDowntime) {
        try {
            QueryBuilder<MaintOrderAssetDowntimesTypesExtract, Integer> queryBuilder = databaseHelper.getMaintOrderAssetDowntimesTypesExtractDao().queryBuilder();
            if (maintOrderAssetDowntime != null) {
                // The server id wins when present. Otherwise the mobile id links the extract to a
                // downtime created on the device. A null downtime adds no filter and returns every
                // extract.
                if (maintOrderAssetDowntime.getId() != null) {
                    queryBuilder.where().eq("maint_order_asset_downtime_id", maintOrderAssetDowntime.getId());
                } else {
                    queryBuilder.where().eq("maint_order_asset_downtime_id_mobile", maintOrderAssetDowntime.getIdMobile());
                }
            }
            PreparedQuery<MaintOrderAssetDowntimesTypesExtract> preparedQuery = queryBuilder.prepare();
            return databaseHelper.getMaintOrderAssetDowntimesTypesExtractDao().query(preparedQuery);
        } catch (SQLException e) {
            Utils.errorShows(e);
        }
        return null;
    }

    /**
     * @param databaseHelper
     * @param maintOrder
     * @return MaintOrderFcaGroup list by maintorder
     */
    public static List<MaintOrderFcaGroup> getMaintOrderFcaGroupByMaintOrder(DatabaseHelper databaseHelper, MaintOrder maintOrder) {
        try {
            QueryBuilder<MaintOrderFcaGroup, Integer> queryBuilder = databaseHelper.getMaintOrderFcaGroupDao().queryBuilder();
            // If neither id is set, no filter is added and every group row is returned.
            if (maintOrder.getId() != null) {
                queryBuilder.where().eq("maint_order_id", maintOrder.getId());
            } else if (maintOrder.getIdMobile() != null) {
                queryBuilder.where().eq("maint_order_mobile_id", maintOrder.getIdMobile());
            }
            PreparedQuery<MaintOrderFcaGroup> preparedQuery = queryBuilder.prepare();
            return databaseHelper.getMaintOrderFcaGroupDao().query(preparedQuery);
        } catch (SQLException e) {
            Utils.errorShows(e);
        }
        return null;
    }

    /**
     * @param databaseHelper
     * @param maintOrder
     * @return list MaintOrderFcaGroup
     */
    public static List<MaintOrderFcaGroup> getAllMaintOrderFcaGroupNew(DatabaseHelper databaseHelper, MaintOrder maintOrder) {
        try {
            QueryBuilder<MaintOrderFcaGroup, Integer> queryBuilder = databaseHelper.getMaintOrderFcaGroupDao().queryBuilder();
            if (maintOrder != null) {
                queryBuilder.where().isNull("id").or().eq("need_sync", true).and().eq("maint_order_mobile_id", maintOrder.getIdMobile());
            } else {
                queryBuilder.where().isNull("id").or().eq("need_sync", true);
            }
            queryBuilder.orderBy("id_mobile", false);

            PreparedQuery<MaintOrderFcaGroup> preparedQuery = queryBuilder.prepare();
            return databaseHelper.getMaintOrderFcaGroupDao().query(preparedQuery);
        } catch (SQLException e) {
            Utils.errorShows(e);
            return null;
        }
    }

    /**
     * @param databaseHelper
     * @return list ActivityGrouper
     */
    public static List<ActivityGrouper> getAllActivityGrouperNew(DatabaseHelper databaseHelper) {
        try {
            QueryBuilder<ActivityGrouper, Integer> queryBuilder = databaseHelper.getActivityGrouperDao().queryBuilder();
            // This selects groupers never sent (id is null) or flagged need_sync.
            queryBuilder.where().isNull("id").or().eq("need_sync", true);
            queryBuilder.orderBy("id", false);

            PreparedQuery<ActivityGrouper> preparedQuery = queryBuilder.prepare();
            return databaseHelper.getActivityGrouperDao().query(preparedQuery);
        } catch (SQLException e) {
            Utils.errorShows(e);
            return null;
        }
    }

    /**
     * @param databaseHelper
     * @param maintOrder
     * @return long - countMaintOrderFcaGroup
     */
    public static long getCountMaintOrderFcaGroup(DatabaseHelper databaseHelper, MaintOrder maintOrder) {
        try {
            QueryBuilder<MaintOrderFcaGroup, Integer> queryBuilder = databaseHelper.getMaintOrderFcaGroupDao().queryBuilder();
            Where<MaintOrderFcaGroup, Integer> where = queryBuilder.where();
            // Orders already on the server are matched by maint_order_id. Orders created on the
            // device and not yet synced are matched by maint_order_mobile_id. Soft-deleted groups
            // are not counted.
            if (maintOrder.getId() != null) {
                where.eq("maint_order_id", maintOrder.getId());
            } else {
                where.eq("maint_order_mobile_id", maintOrder.getIdMobile());
            }
            where.and().isNull("deleted_at");
            queryBuilder.setCountOf(true);

            PreparedQuery<MaintOrderFcaGroup> preparedQuery = queryBuilder.prepare();
            return databaseHelper.getMaintOrderFcaGroupDao().countOf(preparedQuery);
        } catch (SQLException e) {
            Utils.errorShows(e);
        }
        return 0;
    }

    /**
     * @param databaseHelper
     * @param maintOrder
     * @param maintOrderFcaGroup
     * @return long - countMaintOrderFcaGroup
     */
    public static long getCountMaintOrderFcaGroupInUse(DatabaseHelper databaseHelper, MaintOrder maintOrder, MaintOrderFcaGroup maintOrderFcaGroup) {
        // Only the cause, action, failure and object-part fields that are set on the group become
        // filters. A null field matches any value. The server id of the order is preferred; the
        // mobile id is used only when the server id is absent.
        try {
            QueryBuilder<MaintOrderFcaGroup, Integer> queryBuilder = databaseHelper.getMaintOrderFcaGroupDao().queryBuilder();
            Where<MaintOrderFcaGroup, Integer> where = queryBuilder.where();
            if (maintOrder.getId() != null) {
                where.eq("maint_order_id", maintOrder.getId());
            } else {
                where.eq("maint_order_mobile_id", maintOrder.getIdMobile());
            }
            if (maintOrderFcaGroup.getMaintCauseId() != null) {
                where.and().eq("maint_cause_id", maintOrderFcaGroup.getMaintCauseId());
            }
            if (maintOrderFcaGroup.getMaintActionId() != null) {
                where.and().eq("maint_action_id", maintOrderFcaGroup.getMaintActionId());
            }
            if (maintOrderFcaGroup.getMaintFailureId() != null) {
                where.and().eq("maint_failure_id", maintOrderFcaGroup.getMaintFailureId());
            }
            if (maintOrderFcaGroup.getFcaObjectPartId() != null) {
                where.and().eq("fca_object_part_id", maintOrderFcaGroup.getFcaObjectPartId());
            }
            where.and().isNull("deleted_at");
            queryBuilder.setCountOf(true);

            PreparedQuery<MaintOrderFcaGroup> preparedQuery = queryBuilder.prepare();
            return databaseHelper.getMaintOrderFcaGroupDao().countOf(preparedQuery);
        } catch (SQLException e) {
            Utils.errorShows(e);
        }
        return 0;
    }

    /**
     * @param databaseHelper
     * @param maintOrderActivity
     * @return MaintReq
     */
    public static MaintReq getMaintReqNOKbyMaintOrderActivity(DatabaseHelper databaseHelper, MaintOrderActivity maintOrderActivity) {
        try {
            QueryBuilder<MaintReq, Integer> queryBuilder = databaseHelper.getMaintReqDao().queryBuilder();
            // This returns the first MaintReq linked to the activity's server id, or null if none
            // exists.
            queryBuilder.where().eq("maint_order_activity_id", maintOrderActivity.getId());

            PreparedQuery<MaintReq> preparedQuery = queryBuilder.prepare();
            return databaseHelper.getMaintReqDao().queryForFirst(preparedQuery);
        } catch (SQLException e) {
            Utils.errorShows(e);
            return null;
        }
    }

    /**
     * @param databaseHelper
     * @param maintOrderActivity
     * @return MaintPunchList
     */
    public static MaintPunchList getMaintPunchListNOKbyMaintOrderActivity(DatabaseHelper databaseHelper, MaintOrderActivity maintOrderActivity) {
        try {
            QueryBuilder<MaintPunchList, Integer> queryBuilder = databaseHelper.getMaintPunchListDao().queryBuilder();
            queryBuilder.where().eq("maint_order_activity_id", maintOrderActivity.getId());

            PreparedQuery<MaintPunchList> preparedQuery = queryBuilder.prepare();
            return databaseHelper.getMaintPunchListDao().queryForFirst(preparedQuery);
        } catch (SQLException e) {
            Utils.errorShows(e);
            return null;
        }
    }

    /**
     * @param databaseHelper
     * @param maintOrder
     * @return MaintOrderAppointment
     */
    public static MaintOrderAppointment getLastMaintOrderActivityAppointmentInProgress(DatabaseHelper databaseHelper, MaintOrder maintOrder) {
        try {
            SessionUser loggedUser = UserDao.getSessionUser(databaseHelper);
            if (loggedUser != null) {
                QueryBuilder<MaintOrderAppointment, Integer> queryBuilder = databaseHelper.getMaintOrderAppointmentDao().queryBuilder();

                // Only open appointments are returned: finished_at is unset, an activity is
                // attached, and the row belongs to the logged employee. Without an order server
                // id, the search covers all orders. No sort order is set, so the query alone does
                // not decide which of several open rows is returned.
                if (maintOrder != null && maintOrder.getId() != null) {
                    queryBuilder.where().isNull("finished_at").and()
                            .isNotNull("maint_order_activity_id").and()
                            .eq("maint_order_id", maintOrder.getId()).and()
                            .eq("employee_id", loggedUser.getEmployee().getId()).and()
                            .isNull("deleted_at");
                } else {
                    queryBuilder.where().isNull("finished_at").and()
                            .isNotNull("maint_order_activity_id").and()
                            .eq("employee_id", loggedUser.getEmployee().getId()).and()
                            .isNull("deleted_at");
                }

                PreparedQuery<MaintOrderAppointment> preparedQuery = queryBuilder.prepare();
                return databaseHelper.getMaintOrderAppointmentDao().queryForFirst(preparedQuery);
            }
        } catch (SQLException e) {
            Utils.errorShows(e);
        }
        return null;
    }

    /**
     * @param databaseHelper
     * @param maintOrderActivity
     * @return Count MaintOrderWorktimes
     */
    public static long getCountMaintOrderWorktimesByMaintOrdertActivity(DatabaseHelper databaseHelper, MaintOrderActivity maintOrderActivity) {
        try {
            QueryBuilder<MaintOrderWorktime, Integer> queryBuilder = databaseHelper.getMaintOrderWorktimeDao().queryBuilder();
            // Only worktimes with finished_at set are counted. Entries still running are excluded.
            queryBuilder.where().eq("maint_order_activity_id", maintOrderActivity.getId()).and().isNotNull("finished_at");
            queryBuilder.setCountOf(true);

            PreparedQuery<MaintOrderWorktime> preparedQuery = queryBuilder.prepare();
            return databaseHelper.getMaintOrderWorktimeDao().countOf(preparedQuery);
        } catch (SQLException e) {
            Utils.errorShows(e);
        }
        return 0;
    }



    /**
     * Counts only finished appointments, those with finished_at set. The 0 returned on a SQL error
     * cannot be told apart from a real count of zero.
     */
    public static long getCountMaintOrderAppointmentByMaintOrderActivity(DatabaseHelper helper, MaintOrderActivity maintOrderActivity) {
        try {
            QueryBuilder<MaintOrderAppointment, Integer> queryBuilder = helper.getMaintOrderAppointmentDao().queryBuilder();
            queryBuilder.where().eq("maint_order_activity_id", maintOrderActivity.getId()).and().isNotNull("finished_at");
            // setCountOf turns the query into SELECT COUNT(*), which countOf requires.
            queryBuilder.setCountOf(true);
            PreparedQuery<MaintOrderAppointment> query = queryBuilder.prepare();
            return helper.getMaintOrderAppointmentDao().countOf(query);
        } catch (SQLException e) {
            Utils.errorShows(e);
        }
        return 0;
    }
    public static List<User> getUsers(DatabaseHelper helper) {
        try {
            PreparedQuery<User> query = helper.getUserDao().queryBuilder().prepare();
            // Returns an empty list when there are no users and null only on a SQL error.
            return helper.getUserDao().query(query);
        } catch (SQLException e) {
            Utils.errorShows(e);
        }
        return null;
    }
    public static void deleteDocumentMaintReq(DatabaseHelper helper) {
        try {
            QueryBuilder<MaintReq, Integer> queryBuilder = helper.getMaintReqDao().queryBuilder();

            DateTimeFormatter formatterRequest = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");
            Where<MaintReq, Integer> where = queryBuilder.where();
            where.isNull("deleted_at").and().le("created_at", formatterRequest.print(Utils.getDayWithHourOfOneLessWeek()));
            where.isNull("deleted_at").and().ge("created_at", formatterRequest.print(Utils.getDayWithHourOfOneMoreWeek()));
            where.or(2);
            where.and().eq("need_sync", false);

            PreparedQuery<MaintReq> query = queryBuilder.prepare();
            List<MaintReq> listMaintReqs = helper.getMaintReqDao().query(query);

            if (listMaintReqs != null && listMaintReqs.size() > 0) {
                List<Integer> listIdMaintReqs = new ArrayList<>();
                StringBuilder builderMaintReqs = new StringBuilder();
                // Builds the comma-joined id list for the raw SQL, for example ids 4, 9, 12 give
                // "4,9,12". The id list built alongside it is used later for the documents_models
                // delete.
                for (int index = 0; index < listMaintReqs.size(); index++) {
                    MaintReq maintReq = listMaintReqs.get(index);
                    if (maintReq != null && maintReq.getId() != null) {
                        listIdMaintReqs.add(maintReq.getId());
                        if (listMaintReqs.size() > 1) {
                            if (index == (listMaintReqs.size() - 1)) {
                                builderMaintReqs.append(maintReq.getId());
                            } else {
                                builderMaintReqs.append(maintReq.getId()).append(",");
                            }
                        } else {
                            builderMaintReqs.append(maintReq.getId());
                        }

                    }
                }
                String selectByIdMaintReqs = "SELECT documents.id, ";
                selectByIdMaintReqs += "documents.id_mobile, ";
                selectByIdMaintReqs += "documents.attached_document_file_name, ";
                selectByIdMaintReqs += "documents_models.record_model_name, ";
                selectByIdMaintReqs += "documents_models.model_id";
                selectByIdMaintReqs += " FROM documents";
                selectByIdMaintReqs += " INNER JOIN documents_models";
                selectByIdMaintReqs += " ON documents.id = documents_models.document_id";
                // builderMaintReqs is spliced into both IN lists. A document matches either
                // through its own model_id and record_model_name, or through a documents_models
                // link to one of the selected requests.
                selectByIdMaintReqs += " WHERE (documents.model_id IN( " + builderMaintReqs.toString() + " ) ";
                selectByIdMaintReqs += " AND documents.record_model_name = 'MaintReq')";
                selectByIdMaintReqs += " OR (documents_models.model_id IN( " + builderMaintReqs.toString() + " ) ";
                selectByIdMaintReqs += " AND documents_models.record_model_name = 'MaintReq') ";
                selectByIdMaintReqs += " AND documents.need_sync = 0";

                GenericRawResults<Document> genericRawResults = helper.getDocumentDao().queryRaw(selectByIdMaintReqs, helper.getDocumentDao().getRawRowMapper());
                List<Document> listDocuments = genericRawResults.getResults();
                // getResults reads every row up front, so the cursor can be released before the
                // rows are used.
                genericRawResults.close();

                if (listDocuments != null && listDocuments.size() > 0) {
                    List<Integer> listIdMaintDocuments = new ArrayList<>();
                    for (Document document : listDocuments) {
                        listIdMaintDocuments.add(document.getId());
                        // Each document has two places on disk: the attachment under
                        // .MivirioHidden/MaintReq/New/<modelId>/<fileName>, and a directory named
                        // by the document id under .MivirioHidden. Both are removed when they
                        // exist.
                        String filePath = MivirioApplication.getContext().getExternalFilesDir(null) +
                                File.separator + ".MivirioHidden" + File.separator +
                                "MaintReq" + File.separator +
                                "New" + File.separator +
                                document.getModelId() + File.separator +
                                document.getAttachedDocumentFileName();
                        String directoryPath = MivirioApplication.getContext().getExternalFilesDir(null) +
                                File.separator + ".MivirioHidden" +
                                File.separator + document.getId();
                        File file = new File(filePath);
                        File directory = new File(directoryPath);
                        if (file.exists()) {
                            Utils.deleteRecursive(file);
                        }
                        if (directory.exists()) {
                            Utils.deleteRecursive(directory);
                        }
                    }
                    // The files are removed first, then the documents_models link rows, then the
                    // documents. The MaintReq rows themselves are never deleted here, only their
                    // documents.
                    DeleteBuilder<DocumentModel, Integer> deleteBuilder = helper.getDocumentModelDao().deleteBuilder();
                    deleteBuilder.where().in("document_id", listIdMaintDocuments);
                    deleteBuilder.delete();

                    helper.getDocumentDao().delete(listDocuments);
                }
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }
    public static void deleteDocumentMaintOrder(DatabaseHelper helper) {
        try {
            QueryBuilder<MaintOrder, Integer> queryBuilder = helper.getMaintOrderDao().queryBuilder();
            DateTimeFormatter formatterRequest = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");
            Where<MaintOrder, Integer> where = queryBuilder.where();
            where.isNull("deleted_at").and().le("scheduled_to", formatterRequest.print(Utils.getDayWithHourOfOneLessWeek()));
            where.isNull("deleted_at").and().ge("scheduled_to", formatterRequest.print(Utils.getDayWithHourOfOneMoreWeek()));
            where.or(2);
            where.and().eq("need_sync", false);

            PreparedQuery<MaintOrder> query = queryBuilder.prepare();
            List<MaintOrder> listMaintOrder = helper.getMaintOrderDao().query(query);

            if (listMaintOrder != null && listMaintOrder.size() > 0) {
                List<Integer> listIdMaintOrder = new ArrayList<>();
                StringBuilder builderMaintOrder = new StringBuilder();
                for (int index = 0; index < listMaintOrder.size(); index++) {
                    MaintOrder maintOrder = listMaintOrder.get(index);
                    if (maintOrder != null && maintOrder.getId() != null) {
                        listIdMaintOrder.add(maintOrder.getId());
                        if (listMaintOrder.size() > 1) {
                            if (index == (listMaintOrder.size() - 1)) {
                                builderMaintOrder.append(maintOrder.getId());
                            } else {
                                builderMaintOrder.append(maintOrder.getId()).append(",");
                            }
                        } else {
                            builderMaintOrder.append(maintOrder.getId());
                        }

                    }
                }

                QueryBuilder<MaintOrderActivity, Integer> queryBuilderActivity = helper.getMaintOrderActivityDao().queryBuilder();
                queryBuilderActivity.where().in("maint_order_id", listIdMaintOrder);
                PreparedQuery<MaintOrderActivity> queryMaintOrderActivity = queryBuilderActivity.prepare();
                List<MaintOrderActivity> listMaintOrderActivities = helper.getMaintOrderActivityDao().query(queryMaintOrderActivity);

                String selectByIdMaintOrder = "SELECT documents.id, ";
                selectByIdMaintOrder += "documents.id_mobile, ";
                selectByIdMaintOrder += "documents.attached_document_file_name, ";
                selectByIdMaintOrder += "documents_models.record_model_name, ";
                selectByIdMaintOrder += "documents_models.model_id";
                selectByIdMaintOrder += " FROM documents";
                selectByIdMaintOrder += " INNER JOIN documents_models";
                selectByIdMaintOrder += " ON documents.id = documents_models.document_id";
                selectByIdMaintOrder += " WHERE (documents.model_id IN( " + builderMaintOrder.toString() + " ) ";
                selectByIdMaintOrder += " AND documents.record_model_name = 'MaintOrder')";
                selectByIdMaintOrder += " OR (documents_models.record_model_name = 'MaintOrder'";
                selectByIdMaintOrder += " AND documents_models.model_id IN( " + builderMaintOrder.toString() + " )) ";
                selectByIdMaintOrder += " AND documents.need_sync = 0";
                GenericRawResults<Document> genericRawResults = helper.getDocumentDao().queryRaw(selectByIdMaintOrder, helper.getDocumentDao().getRawRowMapper());
                List<Document> listDocuments = genericRawResults.getResults();
                genericRawResults.close();

                if (listDocuments != null && listDocuments.size() > 0) {
                    List<Integer> listIdMaintDocuments = new ArrayList<>();
                    for (Document document : listDocuments) {
                        listIdMaintDocuments.add(document.getId());
                        String filePath = MivirioApplication.getContext().getExternalFilesDir(null) +
                                File.separator + ".MivirioHidden" +
                                File.separator + "MaintOrder" +
                                File.separator + "New" +
                                File.separator + document.getModelId() +
                                File.separator + document.getAttachedDocumentFileName();

                        String directoryPath = MivirioApplication.getContext().getExternalFilesDir(null) +
                                File.separator + ".MivirioHidden" +
                                File.separator + document.getId();
                        File file = new File(filePath);
                        File directory = new File(directoryPath);
                        if (file.exists()) {
                            Utils.deleteRecursive(file);
                        }
                        if (directory.exists()) {
                            Utils.deleteRecursive(directory);
                        }
                    }
                    DeleteBuilder<DocumentModel, Integer> deleteBuilder = helper.getDocumentModelDao().deleteBuilder();
                    deleteBuilder.where().in("document_id", listIdMaintDocuments);
                    deleteBuilder.delete();

                    helper.getDocumentDao().delete(listDocuments);
                }
                // Only activity and approver directories are removed here. Their database rows
                // stay, and activities are selected by order id without a deleted_at filter.
                if (listMaintOrderActivities != null && listMaintOrderActivities.size() > 0) {
                    for (MaintOrderActivity maintOrderActivity : listMaintOrderActivities) {
                        String directoryPath = Utils.directoryActivity(maintOrderActivity);
                        File directory = new File(directoryPath);
                        File directoryNew = new File(directoryPath + File.separator + "New" + File.separator);
                        if (directory.exists()) {
                            Utils.deleteRecursive(directory);
                        }
                        // When New sits inside the directory just deleted, it is already gone and
                        // exists() returns false. It is only removed here when it survived the
                        // first delete.
                        if (directoryNew.exists()){
                            Utils.deleteRecursive(directoryNew);
                        }
                    }
                }
                QueryBuilder<MaintOrderApprover, Integer> queryBuilderApprover = helper.getMaintOrderApproverDao().queryBuilder();
                queryBuilderApprover.where().in("maint_order_id", listIdMaintOrder);
                PreparedQuery<MaintOrderApprover> queryMaintOrderApprover = queryBuilderApprover.prepare();
                List<MaintOrderApprover> listMaintOrderApprovers = helper.getMaintOrderApproverDao().query(queryMaintOrderApprover);
                if (listMaintOrderApprovers != null && listMaintOrderApprovers.size() > 0) {
                    for (MaintOrderApprover maintOrderApprover : listMaintOrderApprovers) {
                        String directoryPath = Utils.directoryMaintOrderApprover(maintOrderApprover);
                        File directory = new File(directoryPath);
                        File directoryNew = new File(directoryPath + File.separator + "New" + File.separator);
                        if (directory.exists()) {
                            Utils.deleteRecursive(directory);
                        }
                        if (directoryNew.exists()){
                            Utils.deleteRecursive(directoryNew);
                        }
                    }
                }
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }
    /**
     * Removes only the order's unfinished appointments; finished ones are kept. A null id does
     * nothing.
     */
    public static void deleteAppointmentByOMDeleted(DatabaseHelper helper,Integer maintOrderId) {
        if (maintOrderId!=null){
            try {
                DeleteBuilder<MaintOrderAppointment, Integer> deleteBuilder = helper.getMaintOrderAppointmentDao().deleteBuilder();
                deleteBuilder.where().eq("maint_order_id",maintOrderId).and().isNull("finished_at");
                deleteBuilder.delete();
            } catch (SQLException e) {
                Utils.errorShows(e);
            }
        }
    }
    public static TreeMap<String,List<MaintOrderActivity>> getAllMaintOrderActivity(DatabaseHelper helper,int pageCount, MaintOrder maintOrder) {
        try {
            String select_request = "";

            if (maintOrder!=null){
                select_request += " WHERE maint_order_activities.deleted_at IS NULL AND maint_order_activities.maint_order_id = " + maintOrder.getId();
            }else {
                select_request += " WHERE maint_order_activities.deleted_at IS NULL";
            }
            select_request += " ORDER BY maint_order_activities.id ASC ";
            // pageCount is zero-based. With a LIMIT of 20, page 2 gives OFFSET 40. Ordering by id
            // keeps pages stable between calls.
            select_request += " LIMIT " + RecyclerViewDao.LIMIT + " OFFSET " + (RecyclerViewDao.LIMIT * pageCount);
            select_request = "SELECT DISTINCT maint_order_activities.ID, maint_order_activities.* "+ " FROM maint_order_activities" + select_request;
            // Logs the full SQL, including the order id and paging values.
            MivirioLog.i(MivirioDao.class.getSimpleName(), select_request);
            GenericRawResults<MaintOrderActivity> genericRawResults = helper.getMaintOrderActivityDao().queryRaw(select_request, helper.getMaintOrderActivityDao().getRawRowMapper());
            List<MaintOrderActivity> maintOrderActivityArrayList = genericRawResults.getResults();
            genericRawResults.close();
            TreeMap<String, List<MaintOrderActivity>> calendarDateMap = new TreeMap<>();
            // Rows with a null grouper are dropped after paging, so a page can hold fewer than
            // LIMIT activities. One grouper can also span pages. TreeMap keys sort as strings, so
            // "10" comes before "9".
            for (MaintOrderActivity activity : maintOrderActivityArrayList) {
                if (activity.getActivityGrouper() != null) {
                    String activityGrouper = activity.getActivityGrouper();
                    if (calendarDateMap.get(activityGrouper) == null) {
                        calendarDateMap.put(activityGrouper, new ArrayList<MaintOrderActivity>());
                    }
                    calendarDateMap.get(activityGrouper).add(activity);
                }
            }
            return calendarDateMap;
        } catch (Exception e) {
            Utils.errorShows(e);
            return null;
        }
    }
    public static List<MaintOrderActivity> getMaintOrderActivityAgrouper(DatabaseHelper helper,String activityGrouper) {
        try {
            QueryBuilder<MaintOrderActivity, Integer> builder = helper.getMaintOrderActivityDao().queryBuilder();
            // Only activities with no status_id set are returned for the grouper.
            builder.where().eq("activity_grouper",activityGrouper).and().isNull("deleted_at").and().isNull("status_id");
            PreparedQuery<MaintOrderActivity> queryMaintOrders = builder.prepare();
            return helper.getMaintOrderActivityDao().query(queryMaintOrders);
        } catch (SQLException e) {
            Utils.errorShows(e);
        }
        return null;
    }
    public static ActivityGrouper getActivityGrouper(DatabaseHelper helper, Integer id) {
        try {
            QueryBuilder<ActivityGrouper, Integer> builder = helper.getActivityGrouperDao().queryBuilder();
            builder.where().eq("activity_grouper",id);
            PreparedQuery<ActivityGrouper> queryMaintOrders = builder.prepare();
            // queryForFirst returns null when no row matches, the same value returned on a SQL
            // error.
            return helper.getActivityGrouperDao().queryForFirst(queryMaintOrders);
        } catch (SQLException e) {
            Utils.errorShows(e);
        }
        return null;
    }
    public static List<MaintOrderStatus> getAllMaintOrderStatus(DatabaseHelper helper, boolean scheduled, Integer areaId) {
        try {
            QueryBuilder<MaintOrderStatus, Integer> builder = helper.getMaintOrderStatusDao().queryBuilder();
            Where<MaintOrderStatus, Integer> where = builder.where();
            if(scheduled){
                where.in("maint_order_status_id", "6");
            }
            else{
                where.in("id", "1,7")
                        .or()
                        .in("maint_order_status_id", "1");
            }
            where.and().eq("is_active", true);
            // Area filtering applies only for a positive areaId. The left join keeps statuses with
            // no area row (id IS NULL) or with a row for this area.
            if(areaId != null && areaId > 0){
                QueryBuilder<AreasMaintOrderStatuses, Integer> queryBuilderJoin = helper.getAreasMaintOrderStatusesDao().queryBuilder();
                queryBuilderJoin.where().isNull("id").or().eq("area_id", areaId);
                builder.leftJoin(queryBuilderJoin);
            }
            // Groups by id so a status linked to several areas comes back once.
            builder.groupBy("id");
            PreparedQuery<MaintOrderStatus> queryMaintCategories = builder.prepare();
            return helper.getMaintOrderStatusDao().query(queryMaintCategories);
        } catch (SQLException e) {
            Utils.errorShows(e);
        }
        return null;
    }
    public static List<Specialty> getAllSpecialities(DatabaseHelper helper) {
        try {
            QueryBuilder<Specialty, Integer> builder = helper.getSpecialtyDao().queryBuilder();
            builder.where().isNull("deleted_at");
            PreparedQuery<Specialty> queryEncabezado = builder.prepare();
            return helper.getSpecialtyDao().query(queryEncabezado);
        } catch (SQLException e) {
            Utils.errorShows(e);
        }
        return null;
    }
    public static List<EmployeeTeam> getAllEmployeeTeams(DatabaseHelper helper) {
        try {
            QueryBuilder<EmployeeTeam, Integer> builder = helper.getEmployeeTeamDao().queryBuilder();
            builder.where().isNull("deleted_at");
            PreparedQuery<EmployeeTeam> queryEncabezado = builder.prepare();
            return helper.getEmployeeTeamDao().query(queryEncabezado);
        } catch (SQLException e) {
            Utils.errorShows(e);
        }
        return null;
    }
    public static List<MaintServiceType> getAllMaintServiceTypes(DatabaseHelper helper) {
        try {
            String areaIds = getAreaUser(helper);
            // The deleted_at test sits in the ON clause, which affects only the join. The WHERE
            // clause repeats it to filter the service types themselves.
            String query = "SELECT maint_service_types.* FROM maint_service_types LEFT JOIN areas_maint_service_types" +
                    " ON maint_service_types.id = areas_maint_service_types.maint_service_type_id AND maint_service_types.deleted_at IS NULL";
            // Types with no area link are always offered. Linked types appear only when one of the
            // user's areas matches. With no user areas, only unlinked types are returned.
            if (!TextUtils.isEmpty(areaIds)) {
                query += " WHERE maint_service_types.deleted_at IS NULL AND maint_service_types.is_active = 1 " +
                        " AND (areas_maint_service_types.id IS NULL " +
                        " OR areas_maint_service_types.area_id IN (" + areaIds + "))";
            } else {
                query += " WHERE maint_service_types.deleted_at IS NULL AND maint_service_types.is_active = 1 " +
                        " AND areas_maint_service_types.id IS NULL ";
            }
            // Collapses the duplicate rows produced when a type is linked to several areas.
            query += " GROUP BY maint_service_types.id";
            GenericRawResults<MaintServiceType> genericRawResults = helper.getMaintServiceTypeDao().queryRaw(query, helper.getMaintServiceTypeDao().getRawRowMapper());
            List<MaintServiceType> maintServiceTypeList = genericRawResults.getResults();
            genericRawResults.close();
            return maintServiceTypeList;
        } catch (Exception e) {
            Utils.errorShows(e);
        }
        return null;
    }
    public static List<MaintOrderStatus> getAllMaintOrderStatusScheduled(DatabaseHelper helper) {
        try {
            QueryBuilder<MaintOrderStatus, Integer> builder = helper.getMaintOrderStatusDao().queryBuilder();
            // Unlike the opened and general status lists, no is_active filter is applied here.
            builder.where().eq("id", 7);
            PreparedQuery<MaintOrderStatus> queryMaintCategories = builder.prepare();
            return helper.getMaintOrderStatusDao().query(queryMaintCategories);
        } catch (SQLException e) {
            Utils.errorShows(e);
        }
        return null;
    }
    public static List<MaintOrderStatus> getAllMaintOrderStatusOpened(DatabaseHelper helper) {
        try {
            QueryBuilder<MaintOrderStatus, Integer> builder = helper.getMaintOrderStatusDao().queryBuilder();
            Where<MaintOrderStatus, Integer> where = builder.where();
            where.eq("id", 1).or().eq("maint_order_status_id", 1);
            where.and().eq("is_active", true);
            PreparedQuery<MaintOrderStatus> queryMaintCategories = builder.prepare();
            return helper.getMaintOrderStatusDao().query(queryMaintCategories);
        } catch (SQLException e) {
            Utils.errorShows(e);
        }
        return null;
    }
    public static SettingAdfs getSettingAdfs(DatabaseHelper helper, RegisteredDevice registeredDevice) {
        try {
            QueryBuilder<SettingAdfs, Integer> builder = helper.getSettingAdfsDao().queryBuilder();
            // When the device has no URL or the host is empty, no filter is added and the first
            // row of the whole table is returned.
            if (registeredDevice != null && registeredDevice.getApplicationDevice() != null && registeredDevice.getApplicationDevice().getUrl() != null) {
                String host = Utils.getUrlHostByRegisteredDevice();
                if (!host.isEmpty()) {
                    // This is a substring match on restrict_by_host, so a host also matches any
                    // entry that contains it. queryForFirst picks one row without any ordering.
                    builder.where().like("restrict_by_host", "%" + host + "%");
                }
            }
            PreparedQuery<SettingAdfs> query = builder.prepare();
            return helper.getSettingAdfsDao().queryForFirst(query);
        } catch (SQLException e) {
            Utils.errorShows(e);
            return null;
        }
    }

    public static long getCountExecuteSimpleChecklistActivity(DatabaseHelper helper, ExecuteSimpleChecklist simpleChecklist) {
        try {
            QueryBuilder<ExecuteSimpleChecklistActivity, Integer> queryBuilder = helper.getExecuteSimpleChecklistActivityDao().queryBuilder();
            queryBuilder.setCountOf(true);
            queryBuilder.where().eq("execute_simple_checklist_id",simpleChecklist.getId());
            // Ordering does not change a count. The query counts every activity of the checklist.
            queryBuilder.orderBy("sequence",true);
            PreparedQuery<ExecuteSimpleChecklistActivity> query = queryBuilder.prepare();
            return helper.getExecuteSimpleChecklistActivityDao().countOf(query);
        } catch (SQLException e) {
            Utils.errorShows(e);
        }
        return 0;
    }

    public static long getCountExecuteSimpleChecklistActivityParameters(DatabaseHelper helper, ExecuteSimpleChecklistActivity simpleChecklistActivity) {
        try {
            QueryBuilder<ExecuteSimpleChecklistActivityParameter, Integer> queryBuilder = helper.getSimpleChecklistActivityParameterDao().queryBuilder();
            queryBuilder.setCountOf(true);
            queryBuilder.where().eq("execute_simple_checklist_activity_id",simpleChecklistActivity.getId());
            // Ordering does not change a count. The query counts every parameter of the activity.
            queryBuilder.orderBy("id",true);
            PreparedQuery<ExecuteSimpleChecklistActivityParameter> query = queryBuilder.prepare();
            return helper.getSimpleChecklistActivityParameterDao().countOf(query);
        } catch (SQLException e) {
            Utils.errorShows(e);
        }
        return 0;
    }

    /**
     * First parameter of the activity that still has no value; null means all are filled or the
     * query failed.
     */
    public static ExecuteSimpleChecklistActivityParameter getExecSimpleChecklistActivityParameterByChecklistAct(DatabaseHelper helper,
                                                                                                                ExecuteSimpleChecklistActivity execSimpleChkAct) {
        ExecuteSimpleChecklistActivityParameter result = null;
        try {
            QueryBuilder<ExecuteSimpleChecklistActivityParameter, Integer> qb = helper.getSimpleChecklistActivityParameterDao().queryBuilder();
            qb.where().eq("execute_simple_checklist_activity_id", execSimpleChkAct.getId())
                    .and().isNull("value");
            PreparedQuery<ExecuteSimpleChecklistActivityParameter> preparedQuery = qb.prepare();
            result = helper.getSimpleChecklistActivityParameterDao().queryForFirst(preparedQuery);
        } catch (SQLException e) {
            Utils.errorShows(e);
        }
        return result;
    }

    /**
     * Parameters of the activity that have a value and still need syncing; null only after an
     * SQLException.
     */
    public static List<ExecuteSimpleChecklistActivityParameter> getExecSimpleChecklistActivityParameterByChecklist(DatabaseHelper helper,
                                                                                                                  ExecuteSimpleChecklistActivity execSimpleChkAct) {
        List<ExecuteSimpleChecklistActivityParameter> result = null;
        try {
            QueryBuilder<ExecuteSimpleChecklistActivityParameter, Integer> qb = helper.getSimpleChecklistActivityParameterDao().queryBuilder();
            qb.where().eq("execute_simple_checklist_activity_id", execSimpleChkAct.getId())
                    .and().isNotNull("value")
                    .and().eq("need_sync", Boolean.TRUE);
            PreparedQuery<ExecuteSimpleChecklistActivityParameter> preparedQuery = qb.prepare();
            result = helper.getSimpleChecklistActivityParameterDao().query(preparedQuery);
        } catch (SQLException e) {
            Utils.errorShows(e);
        }
        return result;
    }

    /**
     * Returns the activity at zero-based position currectActSimpleChk, with the checklist's
     * activities ordered by sequence. For example, 0 gives the lowest sequence and 2 the third.
     * Past the end it returns an empty new ExecuteSimpleChecklistActivity, not null; null only
     * follows an SQLException.
     */
    public static ExecuteSimpleChecklistActivity getExecuteSimpleChecklistActivityByChecklist(DatabaseHelper helper,
                                                                                              ExecuteSimpleChecklist execSimpleChk,
                                                                                              int currectActSimpleChk) {

        List<ExecuteSimpleChecklistActivity> activities;
        try {
            QueryBuilder<ExecuteSimpleChecklistActivity, Integer> qb = helper.getExecuteSimpleChecklistActivityDao().queryBuilder();
            qb.where().eq("execute_simple_checklist_id", execSimpleChk.getId());
            qb.orderBy("sequence", true);
            // offset skips that many rows and limit(1) keeps just one.
            qb.offset((long) currectActSimpleChk).limit(1l);
            PreparedQuery<ExecuteSimpleChecklistActivity> preparedQuery = qb.prepare();
            activities = helper.getExecuteSimpleChecklistActivityDao().query(preparedQuery);

            ExecuteSimpleChecklistActivity result = new ExecuteSimpleChecklistActivity();
            if (activities.size() > 0)
                result = activities.get(0);

            return result;
        } catch (SQLException e) {
            Utils.errorShows(e);
        }
        return null;
    }

    /**
     * Rows with no id or flagged need_sync, highest id_mobile first.
     */
    public static List<ExecuteSimpleChecklistAppointmentInvalid> getAllExecuteSimpleChecklistAppointmentInvalidNew(DatabaseHelper helper) {
        List<ExecuteSimpleChecklistAppointmentInvalid> result = null;
        try {
            QueryBuilder<ExecuteSimpleChecklistAppointmentInvalid, Integer> qb = helper.getExecuteSimpleChecklistAppointmentInvalidDao().queryBuilder();
            qb.where().isNull("id")
                    .or().eq("need_sync", Boolean.TRUE);
            qb.orderBy("id_mobile", false);
            PreparedQuery<ExecuteSimpleChecklistAppointmentInvalid> preparedQuery = qb.prepare();
            result = helper.getExecuteSimpleChecklistAppointmentInvalidDao().query(preparedQuery);

        } catch (SQLException e) {
            Utils.errorShows(e);
        }
        return result;
    }

    /**
     * First unfinished, undeleted appointment of the checklist. No ordering is applied, so with
     * several open rows the one returned is whichever the database yields first.
     */
    public static ExecuteSimpleChecklistAppointmentInvalid getLastExecuteChecklistAppointmentInProgress(DatabaseHelper helper, ExecuteSimpleChecklist execSimpleChk) {
        ExecuteSimpleChecklistAppointmentInvalid result = null;
        try {
            QueryBuilder<ExecuteSimpleChecklistAppointmentInvalid, Integer> qb = helper.getExecuteSimpleChecklistAppointmentInvalidDao().queryBuilder();
            qb.where().isNull("finished_at")
                    .and().eq("execute_simple_checklist_id", execSimpleChk.getId())
                    .and().isNull("deleted_at");
            PreparedQuery<ExecuteSimpleChecklistAppointmentInvalid> preparedQuery = qb.prepare();
            result = helper.getExecuteSimpleChecklistAppointmentInvalidDao().queryForFirst(preparedQuery);
        } catch (SQLException e) {
            Utils.errorShows(e);
        }
        return result;
    }

    /**
     * Matches any appointment of the checklist, finished or deleted ones included; null means none
     * is stored.
     */
    public static ExecuteSimpleChecklistAppointmentInvalid verifyIfHasExecuteChecklistAppointment(DatabaseHelper helper, ExecuteSimpleChecklist execSimpleChk) {
        ExecuteSimpleChecklistAppointmentInvalid result = null;
        try {
            QueryBuilder<ExecuteSimpleChecklistAppointmentInvalid, Integer> qb = helper.getExecuteSimpleChecklistAppointmentInvalidDao().queryBuilder();
            qb.where().eq("execute_simple_checklist_id", execSimpleChk.getId());
            PreparedQuery<ExecuteSimpleChecklistAppointmentInvalid> preparedQuery = qb.prepare();
            result = helper.getExecuteSimpleChecklistAppointmentInvalidDao().queryForFirst(preparedQuery);
        } catch (SQLException e) {
            Utils.errorShows(e);
        }
        return result;
    }

    /**
     * Same selection and order as for appointments: no id or need_sync, highest id_mobile first.
     */
    public static List<MaintActionPlan> getAllMaintActionPlanNew(DatabaseHelper helper) {
        List<MaintActionPlan> maintActionPlanList = null;
        try {
            QueryBuilder<MaintActionPlan, Integer> qb = helper.getMaintActionPlanDao().queryBuilder();
            qb.where().isNull("id")
                    .or().eq("need_sync", Boolean.TRUE);
            qb.orderBy("id_mobile", false);
            PreparedQuery<MaintActionPlan> preparedQuery = qb.prepare();
            maintActionPlanList = helper.getMaintActionPlanDao().query(preparedQuery);
        } catch (SQLException e) {
            Utils.errorShows(e);
        }
        return maintActionPlanList;
    }

    /**
     * The session user must exist and have an employee; a NullPointerException from either is not
     * caught by the SQLException handler. Finds an unfinished, undeleted appointment of that
     * employee.
     */
    public static ExecuteSimpleChecklistAppointmentInvalid getLastExecuteSimpleChecklistAppointmentInProgress(DatabaseHelper helper) {
        ExecuteSimpleChecklistAppointmentInvalid result = null;
        try {
            SessionUser sessionUser = UserDao.getSessionUser(helper);
            QueryBuilder<ExecuteSimpleChecklistAppointmentInvalid, Integer> qb = helper.getExecuteSimpleChecklistAppointmentInvalidDao().queryBuilder();
            qb.where().isNull("finished_at")
                    .and().eq("employee_id", sessionUser.getEmployee().getId())
                    .and().isNull("deleted_at");
            PreparedQuery<ExecuteSimpleChecklistAppointmentInvalid> preparedQuery = qb.prepare();
            result = helper.getExecuteSimpleChecklistAppointmentInvalidDao().queryForFirst(preparedQuery);
        } catch (SQLException e) {
            Utils.errorShows(e);
        }
        return result;
    }

    /**
     * Like the other NOK lookups, returns the first row linked to the executed activity, or null
     * when none exists or the query fails.
     */
    public static MaintActionPlan getMaintActionPlanNOK(DatabaseHelper helper, ExecuteSimpleChecklistActivity act) {
        MaintActionPlan result = null;
        try {
            QueryBuilder<MaintActionPlan, Integer> qb = helper.getMaintActionPlanDao().queryBuilder();
            qb.where().eq("execute_simple_checklist_activity_id", act.getId());
            PreparedQuery<MaintActionPlan> preparedQuery = qb.prepare();
            result = helper.getMaintActionPlanDao().queryForFirst(preparedQuery);

        } catch (SQLException e) {
            Utils.errorShows(e);
        }
        return result;
    }

    public static MaintOrder getMaintOrderNOK(DatabaseHelper helper, ExecuteSimpleChecklistActivity act) {
        MaintOrder result = null;
        try {
            QueryBuilder<MaintOrder, Integer> qb = helper.getMaintOrderDao().queryBuilder();
            qb.where().eq("execute_simple_checklist_activity_id", act.getId());
            PreparedQuery<MaintOrder> preparedQuery = qb.prepare();
            result = helper.getMaintOrderDao().queryForFirst(preparedQuery);

        } catch (SQLException e) {
            Utils.errorShows(e);
        }
        return result;
    }

    public static MaintReq getMaintReqNOK(DatabaseHelper helper, ExecuteSimpleChecklistActivity act) {
        MaintReq result = null;
        try {
            QueryBuilder<MaintReq, Integer> qb = helper.getMaintReqDao().queryBuilder();
            qb.where().eq("execute_simple_checklist_activity_id", act.getId());
            PreparedQuery<MaintReq> preparedQuery = qb.prepare();
            result = helper.getMaintReqDao().queryForFirst(preparedQuery);

        } catch (SQLException e) {
            Utils.errorShows(e);
        }
        return result;
    }

    public static Tag getTagNOK(DatabaseHelper helper, ExecuteSimpleChecklistActivity act) {
        Tag result = null;
        try {
            QueryBuilder<Tag, Integer> qb = helper.getAutoMaintPlanTagDao().queryBuilder();
            qb.where().eq("execute_simple_checklist_activity_id", act.getId());
            PreparedQuery<Tag> preparedQuery = qb.prepare();
            result = helper.getAutoMaintPlanTagDao().queryForFirst(preparedQuery);

        } catch (SQLException e) {
            Utils.errorShows(e);
        }
        return result;
    }

    /**
     * Keyed by checklist_activity_id rather than execute_simple_checklist_activity_id.
     */
    public static Tag getTagNOKPilarAM(DatabaseHelper helper, ChecklistActivity act) {
        Tag result = null;
        try {
            QueryBuilder<Tag, Integer> qb = helper.getAutoMaintPlanTagDao().queryBuilder();
            qb.where().eq("checklist_activity_id", act.getId());
            PreparedQuery<Tag> preparedQuery = qb.prepare();
            result = helper.getAutoMaintPlanTagDao().queryForFirst(preparedQuery);

        } catch (SQLException e) {
            Utils.errorShows(e);
        }
        return result;
    }

    /**
     * All parameters that have a value and still need syncing, across every order.
     */
    public static List<MaintOrderActivityParameter> getAllMaintOrderActivityParameterNew(DatabaseHelper helper) {
        List<MaintOrderActivityParameter> result = null;
        try {
            QueryBuilder<MaintOrderActivityParameter, Integer> qb = helper.getMaintOrderActivityParameterDao().queryBuilder();
            qb.where().isNotNull("value")
                    .and().eq("need_sync", Boolean.TRUE);
            PreparedQuery<MaintOrderActivityParameter> preparedQuery = qb.prepare();
            result = helper.getMaintOrderActivityParameterDao().query(preparedQuery);

        } catch (SQLException e) {
            Utils.errorShows(e);
        }
        return result;
    }

    /**
     * Returns parameters that have a value and still need syncing. When the order has an id, only
     * that order's activities count; otherwise every order's parameters are returned.
     */
    public static List<MaintOrderActivityParameter> getAllMaintOrderActivityParameterNewByMaintOrder(DatabaseHelper helper, MaintOrder order) {
        List<MaintOrderActivityParameter> result = null;
        try {
            if (order != null && order.getId() != null) {
                String query = "SELECT maint_order_activity_parameters.* FROM maint_order_activity_parameters "
                        + "INNER JOIN maint_order_activities ON maint_order_activities.id = maint_order_activity_parameters.maint_order_activity_id "
                        + "WHERE maint_order_activities.maint_order_id = " + order.getId();
                query += " AND maint_order_activity_parameters.value IS NOT NULL ";
                // Raw SQL bypasses ORMLite's boolean mapping, so need_sync is compared with 1, the
                // integer SQLite keeps for true.
                query += " AND maint_order_activity_parameters.need_sync = 1 ";
                GenericRawResults<MaintOrderActivityParameter> rawResults = helper.getMaintOrderActivityParameterDao().queryRaw(
                        query,
                        helper.getMaintOrderActivityParameterDao().getRawRowMapper()
                );
                // The results are read fully into the list before the raw result set is closed.
                result = rawResults.getResults();
                rawResults.close();
            } else  {
                QueryBuilder<MaintOrderActivityParameter, Integer> qb = helper.getMaintOrderActivityParameterDao().queryBuilder();
                qb.where().isNotNull("value")
                        .and().eq("need_sync", Boolean.TRUE);
                PreparedQuery<MaintOrderActivityParameter> preparedQuery = qb.prepare();
                result = helper.getMaintOrderActivityParameterDao().query(preparedQuery);
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }
        return result;
    }

    /**
     * First parameter of the maintenance order activity that still has no value.
     */
    public static MaintOrderActivityParameter getMaintOrderActivityParameterByChecklistAct(DatabaseHelper helper, MaintOrderActivity maintAct) {
        MaintOrderActivityParameter result = null;
        try {
            QueryBuilder<MaintOrderActivityParameter, Integer> qb = helper.getMaintOrderActivityParameterDao().queryBuilder();
            qb.where().eq("maint_order_activity_id", maintAct.getId())
                    .and().isNull("value");
            PreparedQuery<MaintOrderActivityParameter> preparedQuery = qb.prepare();
            result = helper.getMaintOrderActivityParameterDao().queryForFirst(preparedQuery);
        } catch (SQLException e) {
            Utils.errorShows(e);
        }
        return result;
    }

    public static List<MaintOrderActivityParameter> getMaintOrderActivityParameter(DatabaseHelper helper, MaintOrderActivity maintAct) {
        List<MaintOrderActivityParameter> result = null;
        try {
            QueryBuilder<MaintOrderActivityParameter, Integer> qb = helper.getMaintOrderActivityParameterDao().queryBuilder();
            qb.where().eq("maint_order_activity_id", maintAct.getId());
            PreparedQuery<MaintOrderActivityParameter> preparedQuery = qb.prepare();
            result = helper.getMaintOrderActivityParameterDao().query(preparedQuery);
        } catch (SQLException e) {
            Utils.errorShows(e);
        }
        return result;
    }

    /**
     * Counts parameters of the activity that still have no value. It returns 0 when the
     * ALLOW_BLANK_PARAMETER_IN_NOK_ACTIVITIES setting for the cost center is "1", so blanks never
     * block there. 0 also comes back on SQLException, the same as when nothing is missing.
     */
    public static long verifyMaintOrderActivityParametersWithoutValue(DatabaseHelper helper, MaintOrderActivity maintAct, Integer costCenterId) {
        try {
            Setting allowBlankParameter = getSettingByKey(helper, Setting.ALLOW_BLANK_PARAMETER_IN_NOK_ACTIVITIES, costCenterId);
            if(allowBlankParameter != null && "1".equals(allowBlankParameter.getSettingValue())){
                return 0;
            }

            QueryBuilder<MaintOrderActivityParameter, Integer> qb = helper.getMaintOrderActivityParameterDao().queryBuilder();
            qb.setCountOf(true); // Will allow us to perform a COUNT of the resulting query
            // With no activity, no filter is added and the count covers every parameter row.
            if(maintAct != null) {
                qb.where().eq("maint_order_activity_id", maintAct.getId())
                        .and().isNull("value");
            }
            PreparedQuery<MaintOrderActivityParameter> preparedQuery = qb.prepare();
            return helper.getMaintOrderActivityParameterDao().countOf(preparedQuery);
        } catch (SQLException e) {
            Utils.errorShows(e);
        }
        return 0;
    }

    /**
     * Counts all parameters of the activity, filled or not; 0 on SQLException.
     */
    public static long getCountMaintOrderActivityParameters(DatabaseHelper helper, MaintOrderActivity maintAct) {
        try {
            QueryBuilder<MaintOrderActivityParameter, Integer> qb = helper.getMaintOrderActivityParameterDao().queryBuilder();
            qb.setCountOf(true); // Will allow us to perform a COUNT of the resulting query
            qb.where().eq("maint_order_activity_id", maintAct.getId());
            PreparedQuery<MaintOrderActivityParameter> preparedQuery = qb.prepare();
            return helper.getMaintOrderActivityParameterDao().countOf(preparedQuery);
        } catch (SQLException e) {
            Utils.errorShows(e);
        }
        return 0;
    }

    /**
     * All checklist activity parameters that have a value and still need syncing.
     */
    public static List<ExecuteSimpleChecklistActivityParameter> getAllSimpleChecklistActivityParameter(DatabaseHelper helper) {
        List<ExecuteSimpleChecklistActivityParameter> result = null;
        try {
            QueryBuilder<ExecuteSimpleChecklistActivityParameter, Integer> qb = helper.getSimpleChecklistActivityParameterDao().queryBuilder();

            qb.where().isNotNull("value")
                    .and().eq("need_sync", Boolean.TRUE);
            PreparedQuery<ExecuteSimpleChecklistActivityParameter> preparedQuery = qb.prepare();
            result = helper.getSimpleChecklistActivityParameterDao().query(preparedQuery);

        } catch (SQLException e) {
            Utils.errorShows(e);
        }
        return result;
    }

    /**
     * Same query and result as getExecSimpleChecklistActivityParameterByChecklistAct.
     */
    public static ExecuteSimpleChecklistActivityParameter getSimpleChecklistActivityParameterByChecklistAct(DatabaseHelper helper,
                                                                                                            ExecuteSimpleChecklistActivity execSimpleChkAct) {
        ExecuteSimpleChecklistActivityParameter result = null;
        try {
            QueryBuilder<ExecuteSimpleChecklistActivityParameter, Integer> qb = helper.getSimpleChecklistActivityParameterDao().queryBuilder();
            qb.where().eq("execute_simple_checklist_activity_id", execSimpleChkAct.getId())
                    .and().isNull("value");
            PreparedQuery<ExecuteSimpleChecklistActivityParameter> preparedQuery = qb.prepare();
            result = helper.getSimpleChecklistActivityParameterDao().queryForFirst(preparedQuery);
        } catch (SQLException e) {
            Utils.errorShows(e);
        }
        return result;
    }

    public static List<ExecuteSimpleChecklistActivityParameter> getSimpleChecklistActivityParameters(DatabaseHelper helper, ExecuteSimpleChecklistActivity execSimpleChkAct) {
        List<ExecuteSimpleChecklistActivityParameter> result = null;
        try {
            QueryBuilder<ExecuteSimpleChecklistActivityParameter, Integer> qb = helper.getSimpleChecklistActivityParameterDao().queryBuilder();
            qb.where().eq("execute_simple_checklist_activity_id", execSimpleChkAct.getId());
            PreparedQuery<ExecuteSimpleChecklistActivityParameter> preparedQuery = qb.prepare();
            result = helper.getSimpleChecklistActivityParameterDao().query(preparedQuery);
        } catch (SQLException e) {
            Utils.errorShows(e);
        }
        return result;
    }

    /**
     * Looks up an active, undeleted asset or vehicle by code. Only when none matches does it look
     * for an undeleted location with that code. The result is cast unchecked, so the caller gets
     * either an Asset or a Location and must test which.
     */
    public static <T> T getObjectByCode(DatabaseHelper helper, String code) {
        Object result = null;
        try {
            String costCenterID =  MivirioServiceGET.getFilterIdCostCenter(helper);
            QueryBuilder<Asset, Integer> qb = helper.getAssetDao().queryBuilder();
            Where<Asset, Integer> condition = qb.where().isNull("deleted_at")
                    .and().eq("is_active", Boolean.TRUE)
                    .and().eq("code", code);

            // A blank cost center, or the literal text "null", means no cost center filter. The
            // asset-type OR is a single clause, and and(2) joins it with the deleted/active/code
            // clause built above. The count must equal the number of clauses still pending.
            if(TextUtils.isEmpty(costCenterID) || costCenterID.equals("null")){
                condition.eq("asset_type_id", AssetType.ASSET)
                    .or().eq("asset_type_id", AssetType.VEHICLE).and(2);
            }
            else{
                // Here the cost center clause is pending as well, so the type clause is joined
                // with and(3). Adding or removing a clause means changing that count.
                condition.in("cost_center_id", costCenterID);
                condition.eq("asset_type_id", AssetType.ASSET)
                        .or().eq("asset_type_id", AssetType.VEHICLE).and(3);
            }
            PreparedQuery<Asset> asset = qb.prepare();
            result = helper.getAssetDao().queryForFirst(asset);
            // When an asset matched, the same builder is queried again and that row is returned;
            // otherwise the location lookup runs.
            if (result != null)
                return (T) qb.queryForFirst();
            else {
                QueryBuilder<Location, Integer> qbLocation = helper.getLocationDao().queryBuilder();
                // Locations are filtered only by code and cost center, with no active flag and no
                // type.
                if(TextUtils.isEmpty(costCenterID) || costCenterID.equals("null")){
                    qbLocation.where().isNull("deleted_at")
                            .and().eq("code", code);
                }
                else{
                    qbLocation.where().isNull("deleted_at")
                            .and().eq("code", code)
                            .and().in("cost_center_id", costCenterID);
                }
                return (T) qbLocation.queryForFirst();
            }
        } catch (SQLException e) {
            Utils.errorShows(e);
        }
        return null;
    }

    /**
     * The registration is kept as the row with id 1. Any exception is printed rather than
     * reported, and yields null.
     */
    public static RegisteredDevice getDeviceRegistration(DatabaseHelper helper) {
        RegisteredDevice registeredDevice = null;
        try {
            registeredDevice = helper.getRegisteredDeviceDao().queryForId(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return registeredDevice;
    }

    /**
     * Counts approvers of the order, other than userId, whose is_approved_by_user_sequence is
     * true. For example, three approvers with two others approved gives 2, whatever userId's own
     * row says.
     */
    public static long getCountMaintOrderApproverAlreadyApproved(DatabaseHelper helper, MaintOrder order, int userId) {
        try {
            QueryBuilder<MaintOrderApprover, Integer> qb = helper.getMaintOrderApproverDao().queryBuilder();
            qb.where().eq("maint_order_id", order.getId())
                    .and().ne("user_id", userId)
                    .and().eq("is_approved_by_user_sequence", true);
            qb.setCountOf(true); // Will allow us to perform a COUNT of the resulting query
            PreparedQuery<MaintOrderApprover> preparedQuery = qb.prepare();
            return helper.getMaintOrderApproverDao().countOf(preparedQuery);
        } catch (SQLException e) {
            Utils.errorShows(e);
        }
        return 0;
    }

    /**
     * Returns the first activity of the same order, numbered below the selected one, that has no
     * executed_file_name and is not NA. Null means every earlier activity is executed or NA.
     */
    public static MaintOrderActivity verifySequenceAnsweredActivities(DatabaseHelper helper, MaintOrderActivity activitySelected) {
        try {
            QueryBuilder<MaintOrderActivity, Integer> qb = helper.getMaintOrderActivityDao().queryBuilder();
            Where<MaintOrderActivity, Integer> condition = qb.where();
            // The order comes either from the linked object or from the bare id. One of them must
            // be set, because and(2) below expects this clause to exist.
            if(activitySelected.getMaintOrder() != null)
                condition.eq("maint_order_id", activitySelected.getMaintOrder().getId())
                        .and().lt("number", activitySelected.getNumber());
            else if(activitySelected.getMaintOrderId() != null)
                condition.eq("maint_order_id", activitySelected.getMaintOrderId())
                        .and().lt("number", activitySelected.getNumber());

            // In SQL, status_id <> NA is never true for a NULL status, so NULL is tested
            // separately. The chain reads left to right as ((executed_file_name IS NULL AND status
            // <> NA) OR status IS NULL), and and(2) then ANDs that with the order clause.
            condition.isNull("executed_file_name")
                    .and().ne("status_id", MaintOrderActivityStatus.NA).or().isNull("status_id").and(2);
            PreparedQuery<MaintOrderActivity> preparedQuery = qb.prepare();
            return helper.getMaintOrderActivityDao().queryForFirst(preparedQuery);
        } catch (SQLException e) {
            Utils.errorShows(e);
        }
        return null;
    }

    /**
     * Rows linked by server id take precedence. Rows keyed by the mobile id are counted only when
     * the order has no server id or has no such links. A null order or an SQL error gives 0.
     */
    public static long getCountMaintOrderDocument(DatabaseHelper databaseHelper, MaintOrder maintOrder) {
        if (maintOrder == null)
            return 0;

        try {
            if (maintOrder.getId() != null) {
                QueryBuilder<DocumentModel, Integer> queryBuilder = databaseHelper.getDocumentModelDao().queryBuilder();
                queryBuilder.setCountOf(true);
                queryBuilder.where().eq("model_id", maintOrder.getId()).and().eq("record_model_name", "MaintOrder").and().isNull("deleted_at");
                PreparedQuery<DocumentModel> preparedQuery = queryBuilder.prepare();
                long count = databaseHelper.getDocumentModelDao().countOf(preparedQuery);

                // A zero count falls through on purpose, so documents recorded against the mobile
                // id are still counted.
                if (count > 0) {
                    return count;
                }
            }
            QueryBuilder<Document, Integer> queryBuilder = databaseHelper.getDocumentDao().queryBuilder();
            queryBuilder.setCountOf(true);
            queryBuilder.where().eq("model_id_mobile", maintOrder.getIdMobile()).and().eq("record_model_name", "MaintOrder").and().isNull("deleted_at");
            PreparedQuery<Document> preparedQuery = queryBuilder.prepare();
            return databaseHelper.getDocumentDao().countOf(preparedQuery);
        } catch (SQLException e) {
            Utils.errorShows(e);
        }

        return 0;
    }

    public static List<MaintOrderOtherCost> getAllMaintOrderOtherCostNew(DatabaseHelper databaseHelper, MaintOrder maintOrder) {
        try {
            QueryBuilder<MaintOrderOtherCost, Integer> queryBuilder = databaseHelper.getMaintOrderOtherCostDao().queryBuilder();
            // With a server id, only this order's rows pending sync are returned. Otherwise the
            // result is every row, for any order, that has no server id or is pending sync.
            if (maintOrder != null && maintOrder.getId() != null) {
                queryBuilder.where().eq("need_sync", true).and().eq("maint_order_mobile_id", maintOrder.getIdMobile());
            } else {
                queryBuilder.where().isNull("id").or().eq("need_sync", true);
            }

            PreparedQuery<MaintOrderOtherCost> preparedQuery = queryBuilder.prepare();

            return databaseHelper.getMaintOrderOtherCostDao().query(preparedQuery);
        } catch (SQLException e) {
            Utils.errorShows(e);
        }
        return null;
    }

    public static long getCountMaintOrderOtherCostNew(DatabaseHelper databaseHelper, MaintOrder maintOrder) {
        try {
            QueryBuilder<MaintOrderOtherCost, Integer> queryBuilder = databaseHelper.getMaintOrderOtherCostDao().queryBuilder();
            queryBuilder.setCountOf(true);
            if (maintOrder != null && maintOrder.getId() != null) {
                queryBuilder.where().eq("need_sync", true).and().eq("maint_order_mobile_id", maintOrder.getIdMobile());
            } else {
                queryBuilder.where().isNull("id").or().eq("need_sync", true);
            }

            queryBuilder.orderBy("id_mobile", false);

            PreparedQuery<MaintOrderOtherCost> preparedQuery = queryBuilder.prepare();

            return databaseHelper.getMaintOrderOtherCostDao().countOf(preparedQuery);
        } catch (SQLException e) {
            Utils.errorShows(e);
        }
        return 0;
    }

    public static List<MaintOrderPermissionInspectionActivity> getAllMaintOrderPermissionInspectionActivityNew(DatabaseHelper databaseHelper, MaintOrder maintOrder) {
        try {
            QueryBuilder<MaintOrderPermissionInspectionActivity, Integer> queryBuilder = databaseHelper.getMaintOrderPermissionInspectionActivityDao().queryBuilder();
            // Without a server id, every row pending sync is returned across all orders, not only
            // this order's. A null return means an SQL error, not "no rows".
            if (maintOrder != null && maintOrder.getId() != null) {
                queryBuilder.where().eq("need_sync", true).and().eq("maint_order_id", maintOrder.getId());
            } else {
                queryBuilder.where().eq("need_sync", true);
            }

            PreparedQuery<MaintOrderPermissionInspectionActivity> preparedQuery = queryBuilder.prepare();

            return databaseHelper.getMaintOrderPermissionInspectionActivityDao().query(preparedQuery);
        } catch (SQLException e) {
            Utils.errorShows(e);
        }
        return null;
    }

    public static long getCountMaintOrderPermissionInspectionActivityNew(DatabaseHelper databaseHelper, MaintOrder maintOrder) {
        try {
            QueryBuilder<MaintOrderPermissionInspectionActivity, Integer> queryBuilder = databaseHelper.getMaintOrderPermissionInspectionActivityDao().queryBuilder();
            queryBuilder.setCountOf(true);
            // The filter must match the one in getAllMaintOrderPermissionInspectionActivityNew so
            // the count agrees with the list.
            if (maintOrder != null && maintOrder.getId() != null) {
                queryBuilder.where().eq("need_sync", true).and().eq("maint_order_id", maintOrder.getId());
            } else {
                queryBuilder.where().eq("need_sync", true);
            }

            PreparedQuery<MaintOrderPermissionInspectionActivity> preparedQuery = queryBuilder.prepare();

            return databaseHelper.getMaintOrderPermissionInspectionActivityDao().countOf(preparedQuery);
        } catch (SQLException e) {
            Utils.errorShows(e);
        }
        return 0;
    }

    public static List<MaintOrderOtherCost> getMaintOrderOtherCostsByMaintOrder(DatabaseHelper databaseHelper, MaintOrder maintOrder) {
        List<MaintOrderOtherCost> res = null;
        try {
            QueryBuilder<MaintOrderOtherCost, Integer> queryBuilder = databaseHelper.getMaintOrderOtherCostDao().queryBuilder();
            // maintOrder must be non-null here. The server id is preferred, and the mobile id is
            // used only when no server id has been assigned.
            if (maintOrder.getId() != null) {
                queryBuilder.where().eq("maint_order_id", maintOrder.getId());
            } else {
                queryBuilder.where().eq("maint_order_mobile_id", maintOrder.getIdMobile());
            }

            PreparedQuery<MaintOrderOtherCost> preparedQuery = queryBuilder.prepare();
            res = databaseHelper.getMaintOrderOtherCostDao().query(preparedQuery);
        } catch (SQLException e) {
            Utils.errorShows(e);
        }

        return res;
    }

    /**
     * A material counts when it is enabled, not deleted, and has no link to an estimated materials
     * usage. An error gives 0.
     */
    public static long getCountMaintOrderNecessaryMaterialInvalid(DatabaseHelper dbHelper, MaintOrder maintOrder) {
        try {
            QueryBuilder<MaintOrderNecessaryMaterials, Integer> queryBuilder = dbHelper.getMaintOrderNecessaryMaterialsDao().queryBuilder();
            Where<MaintOrderNecessaryMaterials, Integer> where = queryBuilder.where();

            if (maintOrder.getId() != null) {
                where.eq("maint_order_id", maintOrder.getId());
            } else {
                where.eq("maint_order_mobile_id", maintOrder.getIdMobile());
            }

            where.and().isNull("maint_order_est_materials_usage_id").and().eq("is_enabled", true).and().isNull("deleted_at");
            queryBuilder.setCountOf(true);
            PreparedQuery<MaintOrderNecessaryMaterials> preparedQuery = queryBuilder.prepare();

            return dbHelper.getMaintOrderNecessaryMaterialsDao().countOf(preparedQuery);
        } catch (SQLException e) {
            Utils.errorShows(e);
        }

        return 0;
    }

    /**
     * Counts the order's activities that are not deleted and need the asset stopped. A zero result
     * cannot be told apart from an error.
     */
    public static long getCountMaintOrderActivityWithNeedAssetStopByMaintOrder(DatabaseHelper dbHelper, MaintOrder maintOrder) {
        try {
            QueryBuilder<MaintOrderActivity, Integer> queryBuilder = dbHelper.getMaintOrderActivityDao().queryBuilder();
            Where<MaintOrderActivity, Integer> where = queryBuilder.where();

            if (maintOrder.getId() != null) {
                where.eq("maint_order_id", maintOrder.getId());
            } else {
                where.eq("maint_order_mobile_id", maintOrder.getIdMobile());
            }

            where.and().eq("need_asset_stop", true).and().isNull("deleted_at");
            queryBuilder.setCountOf(true);
            PreparedQuery<MaintOrderActivity> preparedQuery = queryBuilder.prepare();

            return dbHelper.getMaintOrderActivityDao().countOf(preparedQuery);
        } catch (SQLException e) {
            Utils.errorShows(e);
        }

        return 0;
    }

    /*
     * Comma-separated ids of the session employee's work center and its child work centers
     * */
    public static String getAllWorkCentersId(DatabaseHelper dbHelper) {
        // The work center is taken from the employee first, then from the loaded team, then from
        // the team fetched by id. When none of these yields an id, the result is the empty string.
        StringBuilder workCenterIds = new StringBuilder();

        try {
            SessionUser sessionUser = UserDao.getSessionUser(dbHelper);
            Integer workCenterId = null;
            if (sessionUser != null && sessionUser.getEmployee() != null) {
                if (sessionUser.getEmployee().getWorkCenterId() != null) {
                    workCenterId = sessionUser.getEmployee().getWorkCenterId();
                } else if (sessionUser.getEmployee().getEmployeeTeam() != null && sessionUser.getEmployee().getEmployeeTeam().getWorkCenterId() != null) {
                    workCenterId = sessionUser.getEmployee().getEmployeeTeam().getWorkCenterId();
                } else if (sessionUser.getEmployee().getEmployeeTeamId() != null) {
                    EmployeeTeam employeeTeam = dbHelper.getEmployeeTeamDao().queryForId(sessionUser.getEmployee().getEmployeeTeamId());
                    if (employeeTeam != null && employeeTeam.getWorkCenterId() != null) {
                        workCenterId = employeeTeam.getWorkCenterId();
                    }
                }

                if (workCenterId != null) {
                    QueryBuilder<WorkCenter, Integer> queryBuilder = dbHelper.getWorkCenterDao().queryBuilder();
                    // Checks whether the resolved work center is itself a child, meaning it is not
                    // deleted and has a parent. If so, only its own id is used and its children
                    // are not listed.
                    queryBuilder.selectColumns("id").where().isNull("deleted_at").and().eq("id", workCenterId).and().isNotNull("work_center_id");
                    PreparedQuery<WorkCenter> preparedQuery = queryBuilder.prepare();
                    List<WorkCenter> workCenters = dbHelper.getWorkCenterDao().query(preparedQuery);

                    if (workCenters.size() > 0) {
                        workCenterIds.append(workCenters.get(0).getId());
                    } else {
                        String rawQuery = "SELECT id FROM work_centers WHERE work_center_id = " + workCenterId;

                        rawQuery += " AND deleted_at IS NULL ";
                        rawQuery += " ORDER BY work_centers.id";

                        GenericRawResults<WorkCenter> rawResults = dbHelper.getWorkCenterDao().queryRaw(rawQuery, dbHelper.getWorkCenterDao().getRawRowMapper());
                        workCenters.addAll(rawResults.getResults());
                        rawResults.close();

                        // At this point workCenters held nothing from the first query, so it
                        // contains only the children. The size check keeps a comma between ids and
                        // none after the last one.
                        for (int i = 0; i < workCenters.size(); i++) {
                            WorkCenter workCenter = workCenters.get(i);
                            if (workCenter != null) {
                                if (workCenters.size() > 1) {
                                    if (i == workCenters.size() - 1) {
                                        workCenterIds.append(workCenter.getId());
                                    } else {
                                        workCenterIds.append(workCenter.getId()).append(",");
                                    }
                                } else {
                                    workCenterIds.append(workCenter.getId());
                                }
                            }
                        }
                    }

                    // This query and the one above are mutually exclusive on work_center_id, so at
                    // most one of them yields the work center's own id. A top-level work center's
                    // own id is appended after its children. For example, top-level 5 with
                    // children 7 and 9 gives "7,9,5", child 7 gives "7", and top-level 5 with no
                    // children gives "5".
                    String rawQueryParentId = " SELECT work_centers.id FROM work_centers";
                    rawQueryParentId += " WHERE work_centers.deleted_at IS NULL";
                    rawQueryParentId += " AND work_centers.id = " + workCenterId;
                    rawQueryParentId += " AND work_centers.work_center_id IS NULL";

                    GenericRawResults<WorkCenter> rawResults = dbHelper.getWorkCenterDao().queryRaw(rawQueryParentId, dbHelper.getWorkCenterDao().getRawRowMapper());
                    List<WorkCenter> listWCParentString = rawResults.getResults();
                    rawResults.close();

                    // A comma is needed only when child ids were already written. Otherwise the
                    // parent id stands alone.
                    if (workCenters.size() > 0 && listWCParentString.size() > 0) {
                        workCenterIds.append(",").append(listWCParentString.get(0).getId());
                    } else if (listWCParentString.size() > 0) {
                        workCenterIds.append(listWCParentString.get(0).getId());
                    }
                }
            } else {
                // The literal text null is returned when there is no session employee, unlike the
                // empty string returned on error or when no work center is found.
                workCenterIds.append("null");
            }

            return workCenterIds.toString();
        } catch (Exception e) {
            Utils.errorShows(e);
        }

        return "";
    }

    /**
     * Only the first matching signature is returned. There is no ordering, so the first row is not
     * defined when several exist. No match or an error gives null.
     */
    public static MaintOrderSignature getMaintOrderSignatureByMaintOrderId(DatabaseHelper dbHelper, int maintOrderId) {
        MaintOrderSignature maintOrderSignature = null;
        try {
            QueryBuilder<MaintOrderSignature, Integer> queryBuilder = dbHelper.getMaintOrderSignatureDao().queryBuilder();
            queryBuilder.where().eq("maint_order_id", maintOrderId);
            PreparedQuery<MaintOrderSignature> preparedQuery = queryBuilder.prepare();
            List<MaintOrderSignature> maintOrderSignatures = dbHelper.getMaintOrderSignatureDao().query(preparedQuery);

            if (maintOrderSignatures.size() > 0) {
                maintOrderSignature = maintOrderSignatures.get(0);
            }
        } catch (SQLException e) {
            Utils.errorShows(e);
        }
        return maintOrderSignature;
    }

    public static List<MaintOrderSignature> getAllMaintOrderSignatureByMaintOrderNew(DatabaseHelper databaseHelper, MaintOrder maintOrder) {
        try {
            QueryBuilder<MaintOrderSignature, Integer> queryBuilder = databaseHelper.getMaintOrderSignatureDao().queryBuilder();

            // Any non-null order filters by its server id, even when that id is null. The sibling
            // methods fall back to all rows pending sync in that case.
            if (maintOrder != null) {
                queryBuilder.where().eq("need_sync", true).and().eq("maint_order_id", maintOrder.getId());
            } else {
                queryBuilder.where().eq("need_sync", true);
            }

            PreparedQuery<MaintOrderSignature> preparedQuery = queryBuilder.prepare();

            return databaseHelper.getMaintOrderSignatureDao().query(preparedQuery);
        } catch (SQLException e) {
            Utils.errorShows(e);
        }
        return null;
    }

    public static List<MaintOrderPermissionInspectionActivity> getMaintOrderPermissionActivityByOrderId(DatabaseHelper databaseHelper, int maintOrderId) {
        try {
            QueryBuilder<MaintOrderPermissionInspectionActivity, Integer> queryBuilder = databaseHelper.getMaintOrderPermissionInspectionActivityDao().queryBuilder();
            // Only rows of the permission list type are returned, sorted by number in ascending
            // order.
            queryBuilder.where().eq("maint_order_id", maintOrderId).and().eq("list_type_id", ListType.PERMISSION.getValue());
            queryBuilder.orderBy("number", true);
            PreparedQuery<MaintOrderPermissionInspectionActivity> preparedQuery = queryBuilder.prepare();
            return databaseHelper.getMaintOrderPermissionInspectionActivityDao().query(preparedQuery);
        } catch (SQLException e) {
            Utils.errorShows(e);
        }
        return null;
    }

    public static List<TargetUserStatus> getAllTargetUserStatusesByMaintOrder(DatabaseHelper databaseHelper, MaintOrder maintOrder) {
        try {
            QueryBuilder<TargetUserStatus, Integer> queryBuilder = databaseHelper.getTargetUserStatusDao().queryBuilder();
            // A null order gives null, not all rows pending sync.
            if (maintOrder != null) {
                queryBuilder.where().eq("need_sync", true).and().eq("target_id", maintOrder.getId()).and().eq("target_type", "MaintOrder");
                PreparedQuery<TargetUserStatus> preparedQuery = queryBuilder.prepare();
                return databaseHelper.getTargetUserStatusDao().query(preparedQuery);
            }
        } catch (SQLException e) {
            Utils.errorShows(e);
        }
        return null;
    }

    /**
     * Returns the first row that matches and is not deleted. user_status_id narrows the match only
     * for non-primary rows. For a primary row it is ignored, since a primary row is looked up by
     * target alone.
     */
    public static TargetUserStatus getTargetUserStatus(DatabaseHelper databaseHelper, Integer targetId, String targetType, boolean isPrimary, Integer userStatusId) {
        TargetUserStatus targetUserStatus = null;
        try {
            QueryBuilder<TargetUserStatus, Integer> queryBuilder = databaseHelper.getTargetUserStatusDao().queryBuilder();
            Where<TargetUserStatus, Integer> where = queryBuilder.where();
            where.eq("target_type", targetType).and().eq("target_id", targetId)
                    .and().eq("is_primary", (isPrimary) ? Boolean.TRUE : Boolean.FALSE).and().isNull("deleted_at");

            if (!isPrimary && userStatusId != null) {
                where.and().eq("user_status_id", userStatusId);
            }

            PreparedQuery<TargetUserStatus> preparedQuery = queryBuilder.prepare();
            targetUserStatus = databaseHelper.getTargetUserStatusDao().queryForFirst(preparedQuery);
        } catch (SQLException e) {
            Utils.errorShows(e);
        }
        return targetUserStatus;
    }

    public static List<MaintOrderPermissionInspectionActivity> getMaintOrderInspectionActivityByOrderId(DatabaseHelper databaseHelper, int maintOrderId) {
        try {
            QueryBuilder<MaintOrderPermissionInspectionActivity, Integer> queryBuilder = databaseHelper.getMaintOrderPermissionInspectionActivityDao().queryBuilder();
            // Same as the permission query above, but for the inspection list type.
            queryBuilder.where().eq("maint_order_id", maintOrderId).and().eq("list_type_id", ListType.INSPECTION.getValue());
            queryBuilder.orderBy("number", true);
            PreparedQuery<MaintOrderPermissionInspectionActivity> preparedQuery = queryBuilder.prepare();
            return databaseHelper.getMaintOrderPermissionInspectionActivityDao().query(preparedQuery);
        } catch (SQLException e) {
            Utils.errorShows(e);
        }
        return null;
    }

    public static List<TargetUserStatus> getAllTargetUserStatuses(DatabaseHelper databaseHelper) {
        try {
            QueryBuilder<TargetUserStatus, Integer> queryBuilder = databaseHelper.getTargetUserStatusDao().queryBuilder();
            // Selects rows that were never given a server id or that are pending sync.
            queryBuilder.where().isNull("id").or().eq("need_sync", true);
            PreparedQuery<TargetUserStatus> preparedQuery = queryBuilder.prepare();
            return databaseHelper.getTargetUserStatusDao().query(preparedQuery);
        } catch (SQLException e) {
            Utils.errorShows(e);
        }
        return null;
    }

    /**
     * True when at least one row exists. An error also gives false, so false does not prove the
     * table is empty.
     */
    public static Boolean getCountTypeOfRequest(DatabaseHelper databaseHelper) {
        try {
            QueryBuilder<TypeOfRequest, Integer> queryBuilder = databaseHelper.getCountTypeOfRequestDao().queryBuilder();
            queryBuilder.setCountOf(true);
            PreparedQuery<TypeOfRequest> preparedQuery = queryBuilder.prepare();
            return databaseHelper.getCountTypeOfRequestDao().countOf(preparedQuery) > 0;
        } catch (SQLException e) {
            Utils.errorShows(e);
        }
        return false;
    }
    
    public static List<TypeOfRequest> getAllTypeOfRequest(DatabaseHelper databaseHelper) {
        try {
            QueryBuilder<TypeOfRequest, Integer> queryBuilder = databaseHelper.getCountTypeOfRequestDao().queryBuilder();
            PreparedQuery<TypeOfRequest> preparedQuery = queryBuilder.prepare();
            return databaseHelper.getCountTypeOfRequestDao().query(preparedQuery);
        } catch (SQLException e) {
            Utils.errorShows(e);
        }
        return null;
    }


    /**
     * maintOrder must be non-null. The server id is preferred, and the mobile id is used only when
     * the order has no server id.
     */
    public static List<MaintOrderPhotographReport> getMaintOrderPhotographReportByMaintOrder(DatabaseHelper databaseHelper, MaintOrder maintOrder) {
        try {
            QueryBuilder<MaintOrderPhotographReport, Integer> queryBuilder = databaseHelper.getMaintOrderPhotographReportDao().queryBuilder();
            if (maintOrder.getId() != null) {
                queryBuilder.where().eq("maint_order_id", maintOrder.getId());
            } else {
                queryBuilder.where().eq("maint_order_mobile_id", maintOrder.getIdMobile());
            }

            PreparedQuery<MaintOrderPhotographReport> preparedQuery = queryBuilder.prepare();

            return databaseHelper.getMaintOrderPhotographReportDao().query(preparedQuery);
        } catch (SQLException e) {
            Utils.errorShows(e);
        }
        return null;
    }

    public static List<MaintOrderPhotographReport> getAllMaintOrderPhotographReportNew(DatabaseHelper databaseHelper, MaintOrder maintOrder) {
        try {
            QueryBuilder<MaintOrderPhotographReport, Integer> queryBuilder = databaseHelper.getMaintOrderPhotographReportDao().queryBuilder();

            // An order without a server id falls back to every row pending sync across all orders.
            if (maintOrder != null && maintOrder.getId() != null) {
                queryBuilder.where().eq("need_sync", true).and().eq("maint_order_id", maintOrder.getId());
            } else {
                queryBuilder.where().eq("need_sync", true);
            }

            PreparedQuery<MaintOrderPhotographReport> preparedQuery = queryBuilder.prepare();
            return databaseHelper.getMaintOrderPhotographReportDao().query(preparedQuery);
        } catch (SQLException e) {
            Utils.errorShows(e);
        }
        return null;
    }


    public static List<MaintOrderResourcesUsage> getAllMaintOrderResourcesUsageNew(DatabaseHelper databaseHelper, MaintOrder maintOrder) {
        try {
            QueryBuilder<MaintOrderResourcesUsage, Integer> queryBuilder = databaseHelper.getMaintOrderResourcesUsageDao().queryBuilder();
            // Same fallback as the photograph reports: with no server id, every row pending sync
            // is returned.
            if (maintOrder != null && maintOrder.getId() != null) {
                queryBuilder.where().eq("need_sync", true).and().eq("maint_order_id", maintOrder.getId());
            } else {
                queryBuilder.where().eq("need_sync", true);
            }

            PreparedQuery<MaintOrderResourcesUsage> preparedQuery = queryBuilder.prepare();

            return databaseHelper.getMaintOrderResourcesUsageDao().query(preparedQuery);
        } catch (SQLException e) {
            Utils.errorShows(e);
        }
        return null;
    }

    /**
     * Counts estimated resources for the order whose resource_id has no matching actual usage row.
     * A count of zero means every estimated resource was used. Any exception, including a failed
     * parse of the count, gives false, so false alone does not mean resources are missing.
     */
    public static boolean areAllEstimatedResourcesUsed(DatabaseHelper databaseHelper, Integer maintOrderId) {
        try {
            String query = "SELECT COUNT(*) FROM maint_order_est_resources_usages WHERE maint_order_id = ? " +
                    " AND resource_id NOT IN (SELECT resource_id FROM maint_order_resources_usages WHERE maint_order_id = ?)";

            GenericRawResults<String[]> strings = databaseHelper.getMaintOrderEstResourcesUsageDao().queryRaw(query, String.valueOf(maintOrderId), String.valueOf(maintOrderId));
            String[] results = strings.getFirstResult();


            int count = Integer.parseInt(results[0]);

            return (count == 0);

        } catch (Exception e) {
            Utils.errorShows(e);
        }

        return false;
    }

    /**
     * Returns the same set as rows. For example, estimated resources 1, 2 and 3 with usage
     * recorded only for 2 returns the rows for 1 and 3. An error gives null, not an empty list.
     */
    public static List<MaintOrderEstResourcesUsage> allEstimatedResourcesNotUsed(DatabaseHelper databaseHelper, Integer maintOrderId) {
        try {
            String query = "SELECT * FROM maint_order_est_resources_usages WHERE maint_order_id = " + maintOrderId +
                    " AND resource_id NOT IN (SELECT resource_id FROM maint_order_resources_usages WHERE maint_order_id = " + maintOrderId + ")";

            GenericRawResults<MaintOrderEstResourcesUsage> rawResults = databaseHelper.getMaintOrderEstResourcesUsageDao().queryRaw(query, databaseHelper.getMaintOrderEstResourcesUsageDao().getRawRowMapper());
            List<MaintOrderEstResourcesUsage> maintOrderEstResourcesUsages = rawResults.getResults();
            rawResults.close();

            return maintOrderEstResourcesUsages;
        } catch (Exception e) {
            Utils.errorShows(e);
        }

        return null;
    }
}
