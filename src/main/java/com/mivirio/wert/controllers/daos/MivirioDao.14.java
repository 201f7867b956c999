package com.mivirio.wert.controllers.daos;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.mivirio.wert.models.ActivityGrouper;
import com.mivirio.wert.models.CostCenter;
import com.mivirio.wert.models.CostCenterPermission;
import com.mivirio.wert.models.ExecuteSimpleChecklist;
import com.mivirio.wert.models.MaintOrder;
import com.mivirio.wert.models.MaintOrderActivity;
import com.mivirio.wert.models.MaintOrderAppointment;
import com.mivirio.wert.models.MaintOrderApprover;
import com.mivirio.wert.models.MaintOrderAssetDowntime;
import com.mivirio.wert.models.MaintOrderAssetDowntimesType;
import com.mivirio.wert.models.MaintOrderAssetDowntimesTypesExtract;
import com.mivirio.wert.models.MaintOrderFcaGroup;
import com.mivirio.wert.models.MaintOrderWorktime;
import com.mivirio.wert.models.MaintPunchList;
import com.mivirio.wert.models.MaintReq;
import com.mivirio.wert.models.MaintServiceType;
import com.mivirio.wert.models.MaintServiceTypesMaintServiceNature;
import com.mivirio.wert.models.MaintServiceTypesSubject;
import com.mivirio.wert.models.MaintSubject;
import com.mivirio.wert.models.Material;
import com.mivirio.wert.models.User;
import com.mivirio.wert.models.Warehouse;
import com.mivirio.wert.models.WarehousesMaterial;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.models.configs.SyncTable;
import com.mivirio.wert.utils.Utils;
import java.sql.SQLException;
import java.util.List;

/**
 * These are static query helpers over the DatabaseHelper DAOs. On SQLException most of them report
 * through Utils.errorShows and return null, or 0 for counts, instead of throwing.
 */
public class MivirioDao {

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
            List<MaintOrderAssetDowntimesTypesExtract> list = databaseHelper.getMaintOrderAssetDowntimesTypesExtractDao().query(preparedQuery);
            return list;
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
            List<MaintOrderFcaGroup> list = databaseHelper.getMaintOrderFcaGroupDao().query(preparedQuery);
            return list;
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

}
