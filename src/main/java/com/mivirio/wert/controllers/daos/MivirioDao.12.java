package com.mivirio.wert.controllers.daos;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.field.SqlType;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.Where;
import com.mivirio.wert.models.AssetSensor;
import com.mivirio.wert.models.Checklist;
import com.mivirio.wert.models.ChecklistActivityAppointmentInvalid;
import com.mivirio.wert.models.ChecklistActivityNextWorkingShift;
import com.mivirio.wert.models.ChecklistAppointmentInvalid;
import com.mivirio.wert.models.CounterEntry;
import com.mivirio.wert.models.CounterEntryAppointment;
import com.mivirio.wert.models.CounterFuel;
import com.mivirio.wert.models.CounterFuelAppointment;
import com.mivirio.wert.models.Document;
import com.mivirio.wert.models.ExecuteSimpleChecklist;
import com.mivirio.wert.models.MaintOrder;
import com.mivirio.wert.models.MaintOrderActivity;
import com.mivirio.wert.models.MaintOrderActivityApproval;
import com.mivirio.wert.models.MaintOrderApproval;
import com.mivirio.wert.models.MaintOrderApprover;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Utils;
import java.sql.SQLException;
import java.util.List;

import org.joda.time.DateTime;

public class MivirioDao {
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

        if (assetSensor.getMeasurePointType() != null && assetSensor.getMeasurePointType().getId() == 2) {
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
}
