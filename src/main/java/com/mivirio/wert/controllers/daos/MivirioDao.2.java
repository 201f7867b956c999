package com.mivirio.wert.controllers.daos;

import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.mivirio.wert.models.AssetOperator;
import com.mivirio.wert.models.Checklist;
import com.mivirio.wert.models.ChecklistActivity;
import com.mivirio.wert.models.ChecklistActivityNextWorkingShift;
import com.mivirio.wert.models.ChecklistActivityParameter;
import com.mivirio.wert.models.ChecklistAppointment;
import com.mivirio.wert.models.ChecklistAppointmentInvalid;
import com.mivirio.wert.models.ChecklistStatus;
import com.mivirio.wert.models.MaintOrder;
import com.mivirio.wert.models.MaintOrderActivity;
import com.mivirio.wert.models.MaintOrderActivityInvalid;
import com.mivirio.wert.models.MaintOrderDefaultActivity;
import com.mivirio.wert.models.MaintOrderWorktime;
import com.mivirio.wert.models.MaintServiceType;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.MivirioQrCode;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Utils;
import java.sql.SQLException;
import java.util.List;

/**
 * Static query helpers over the DatabaseHelper DAOs. Every method catches the exception, reports
 * it through Utils.errorShows, and returns null for objects and lists or 0 for counts. A count of
 * 0 can therefore also mean the query failed.
 */
public class MivirioDao {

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
            List<ChecklistActivity> activities = database.getChecklistActivityDao().query(preparedQuery);
            return activities;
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
            List<ChecklistAppointment> appointments = database.getChecklistAppointmentDao().query(preparedQuery);
            return appointments;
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
            List<ChecklistAppointmentInvalid> appointmentInvalids = database.getChecklistAppointmentInvalidDao().query(preparedQuery);
            return appointmentInvalids;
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
            AssetOperator assetOperator = database.getAssetOperatorDao().queryForFirst(preparedQuery);
            return assetOperator;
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
            Checklist result = database.getChecklistDao().queryForFirst(preparedQuery);
            return result;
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
            List<MaintOrderDefaultActivity> list = database.getMaintOrderDefaultActivityDao().query(preparedQuery);
            return list;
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
            MaintOrderDefaultActivity maintOrderDefaultActivity = database.getMaintOrderDefaultActivityDao().queryForFirst(preparedQuery);
            return maintOrderDefaultActivity;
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
            MaintOrderActivity maintOrderActivity = database.getMaintOrderActivityDao().queryForFirst(preparedQuery);
            return maintOrderActivity;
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

}
