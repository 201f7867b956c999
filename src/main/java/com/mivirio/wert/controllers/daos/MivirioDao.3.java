package com.mivirio.wert.controllers.daos;

import com.google.gson.Gson;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.models.Asset;
import com.mivirio.wert.models.CounterEntry;
import com.mivirio.wert.models.CounterEntryAppointment;
import com.mivirio.wert.models.CounterFuel;
import com.mivirio.wert.models.CounterFuelAppointment;
import com.mivirio.wert.models.MaintOrder;
import com.mivirio.wert.models.MaintOrderAppointment;
import com.mivirio.wert.models.MaintOrderApprover;
import com.mivirio.wert.models.MaintOrderAssetDowntime;
import com.mivirio.wert.models.MaintOrderEstMaterialsUsage;
import com.mivirio.wert.models.MaintOrderEstResourcesUsage;
import com.mivirio.wert.models.MaintOrderMaterialsUsage;
import com.mivirio.wert.models.MaintOrderNecessaryMaterials;
import com.mivirio.wert.models.MaintOrderNote;
import com.mivirio.wert.models.MaintOrderResourcesUsage;
import com.mivirio.wert.models.MaintPunchList;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.models.configs.SyncTable;
import com.mivirio.wert.utils.Utils;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

// Static query helpers that read maintenance order related records, counters and sync state from the
// local database, reporting any SQL failure through Utils.
public class MivirioDao {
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
                // Only fuel appointments still waiting to be sent are returned.
                query.where().eq("asset_id", asset.getId()).and().eq("need_sync", true);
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

}
