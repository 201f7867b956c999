package com.mivirio.wert.controllers.daos;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.mivirio.wert.models.Document;
import com.mivirio.wert.models.DocumentModel;
import com.mivirio.wert.models.EmployeeTeam;
import com.mivirio.wert.models.MaintOrder;
import com.mivirio.wert.models.MaintOrderActivity;
import com.mivirio.wert.models.MaintOrderEstResourcesUsage;
import com.mivirio.wert.models.MaintOrderNecessaryMaterials;
import com.mivirio.wert.models.MaintOrderOtherCost;
import com.mivirio.wert.models.MaintOrderPermissionInspectionActivity;
import com.mivirio.wert.models.MaintOrderPhotographReport;
import com.mivirio.wert.models.MaintOrderResourcesUsage;
import com.mivirio.wert.models.MaintOrderSignature;
import com.mivirio.wert.models.TargetUserStatus;
import com.mivirio.wert.models.TypeOfRequest;
import com.mivirio.wert.models.WorkCenter;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.models.staticsmodel.ListType;
import com.mivirio.wert.utils.Utils;
import java.sql.SQLException;
import java.util.List;

public class MivirioDao {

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
