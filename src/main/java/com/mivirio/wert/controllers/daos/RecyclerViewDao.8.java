package com.mivirio.wert.controllers.daos;

import com.j256.ormlite.dao.GenericRawResults;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.models.LinkWorkCenterType;
import com.mivirio.wert.models.MaintOrder;
import com.mivirio.wert.models.Resource;
import com.mivirio.wert.models.Supplier;
import com.mivirio.wert.models.UserServer;
import com.mivirio.wert.models.UserStatusesUserStatusGroup;
import com.mivirio.wert.models.WorkCenter;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.FilterRecyclerView;
import com.mivirio.wert.utils.Utils;

import java.sql.SQLException;
import java.util.List;

/**
 * Builds raw SQL for the paged lists and their total counts. Every query leaves out rows whose
 * deleted_at is set. When a query fails, the error goes to Utils.errorShows. List methods then
 * return null and count methods return 0.
 */
public class RecyclerViewDao {

    /**
     * Page size of every list query. Pages are zero-based: page 0 reads rows 0 to 24, and page 2
     * uses OFFSET 50.
     */
    public static final Long LIMIT = 25L;

    /**
     * Returns one page of maint orders. The page can be narrowed to the filter's areas and to a
     * search text matched against description or order number.
     */
    public static List<MaintOrder> getAllMaintOrder(DatabaseHelper dbHelper, int page, FilterRecyclerView filterRecyclerView,
                                                    String query) {
        List<MaintOrder> maintOrders;
        String whereQuery = " WHERE maint_orders.deleted_at IS NULL";

        try {
            if (filterRecyclerView != null && filterRecyclerView.getAreaUser() != "") {
                // The area condition goes right after the base WHERE so the search clause below
                // can chain onto it with AND.
                whereQuery = " WHERE maint_orders.deleted_at IS NULL" + getFilterMaintOrder(filterRecyclerView);
            }
            if (!query.equals("")) {
                String queryEscape = getEscapeQuery(query);
                whereQuery += " AND ("
                        + ignoreAccentsLike("description", queryEscape) + " OR "
                        + ignoreAccentsLike("order_number", queryEscape)
                        + ")";
            }

            String sql = "SELECT maint_orders.* FROM maint_orders"
                    + whereQuery;

            // Grouping by id keeps each order to one row per page.
            sql += " GROUP BY maint_orders.id";
            sql += " LIMIT " + LIMIT + " OFFSET " + (LIMIT * page);

            GenericRawResults<MaintOrder> rawQuery = dbHelper.getMaintOrderDao()
                .queryRaw(sql, dbHelper.getMaintOrderDao().getRawRowMapper());

            maintOrders = rawQuery.getResults();
            rawQuery.close();
        } catch (Exception e) {
            maintOrders = null;
            Utils.errorShows(e);
        }
        return maintOrders;
    }

    /**
     * Counts the rows getAllMaintOrder can page through, using the same area and search conditions
     * so the totals match the list.
     */
    public static long getCountMaintOrder(DatabaseHelper dbHelper, FilterRecyclerView filterRecyclerView, String query) {
        long count = 0;
        String whereQuery = " WHERE maint_orders.deleted_at IS NULL";

        try {
            if (filterRecyclerView != null && filterRecyclerView.getAreaUser() != "") {
                whereQuery = " WHERE maint_orders.deleted_at IS NULL" + getFilterMaintOrder(filterRecyclerView);
            }

            String sql = "SELECT COUNT(maint_orders.id) FROM maint_orders";
            if (!query.equals("")) {
                String queryEscape = getEscapeQuery(query);
                sql += whereQuery + " AND ("
                    + ignoreAccentsLike("description", queryEscape) + " OR "
                    + ignoreAccentsLike("order_number", queryEscape)
                    + ")";
            } else {
                sql += whereQuery;
            }
            GenericRawResults<String[]> rawQuery = dbHelper.getMaintOrderDao().queryRaw(sql);
            // A COUNT query always returns exactly one row, and its first column holds the total
            // as text.
            String[] rawQueryResults = rawQuery.getResults().get(0);
            count = Long.parseLong(rawQueryResults[0]);
            rawQuery.close();
        } catch (Exception e) {
            Utils.errorShows(e);
        }
        return count;

    }

    /**
     * Returns an AND clause for the caller's WHERE, or an empty string when there is no filter or
     * area list. The area value goes into IN as it stands, so it must be a comma-separated list of
     * ids: "3,5" gives " AND area_id IN (3,5)".
     */
    public static String getFilterMaintOrder(FilterRecyclerView filterRecyclerView) throws SQLException {
        String query = "";
        if (filterRecyclerView != null && filterRecyclerView.getAreaUser() != "") {
            query = " AND area_id IN (" + filterRecyclerView.getAreaUser() + ")";
        }
        return query;
    }

    /**
     * Same pattern as getAllMaintOrder for server users, searching full name or email.
     */
    public static List<UserServer> getAllUserServer(DatabaseHelper dbHelper, int page,
                                                    FilterRecyclerView filterRecyclerView, String query) {
        List<UserServer> userServers;
        String whereQuery = " WHERE user_server.deleted_at IS NULL";

        try {
            if (filterRecyclerView != null && filterRecyclerView.getAreaUser() != "") {
                whereQuery = " WHERE user_server.deleted_at IS NULL" + getFilterUser(filterRecyclerView);
            }

            if (!query.equals("")) {
                String queryEscape = getEscapeQuery(query);
                whereQuery += " AND ("
                        + ignoreAccentsLike("full_name", queryEscape) + " OR "
                        + ignoreAccentsLike("email", queryEscape)
                        + ")";
            }

            String sql = "SELECT user_server.* FROM user_server"
                    + whereQuery;

            sql += " GROUP BY user_server.id";
            sql += " LIMIT " + LIMIT + " OFFSET " + (LIMIT * page);

            GenericRawResults<UserServer> rawQuery = dbHelper.getUserServerDao()
                .queryRaw(sql, dbHelper.getUserServerDao().getRawRowMapper());

            userServers = rawQuery.getResults();
            rawQuery.close();
        } catch (Exception e) {
            userServers = null;
            Utils.errorShows(e);
        }
        return userServers;
    }

    /**
     * Counts the rows getAllUserServer can page through, with the same area and search conditions.
     */
    public static long getCountUserServer(DatabaseHelper dbHelper, FilterRecyclerView filterRecyclerView, String query) {
        long count = 0;
        String whereQuery = " WHERE user_server.deleted_at IS NULL";
        try {
            if (filterRecyclerView != null && filterRecyclerView.getAreaUser() != "") {
                whereQuery = " WHERE user_server.deleted_at IS NULL" + getFilterUser(filterRecyclerView);
            }

            String sql = "SELECT COUNT(user_server.id) FROM user_server";
            if (!query.equals("")) {
                String queryEscape = getEscapeQuery(query);
                sql += whereQuery + " AND ("
                        + ignoreAccentsLike("full_name", queryEscape) + " OR "
                        + ignoreAccentsLike("email", queryEscape)
                        + ")";
            } else {
                sql += whereQuery;
            }
            GenericRawResults<String[]> rawQuery = dbHelper.getUserServerDao().queryRaw(sql);
            String[] rawQueryResults = rawQuery.getResults().get(0);
            count = Long.parseLong(rawQueryResults[0]);
            rawQuery.close();
        } catch (Exception e) {
            Utils.errorShows(e);
        }
        return count;
    }

    /**
     * Same clause as getFilterMaintOrder, applied to the user_server table.
     */
    public static String getFilterUser(FilterRecyclerView filterRecyclerView) throws SQLException {
        String query = "";
        if (filterRecyclerView != null && filterRecyclerView.getAreaUser() != "") {
            query = " AND area_id IN (" + filterRecyclerView.getAreaUser() + ")";
        }
        return query;
    }

    /**
     * Suppliers have no area filter. Soft-deleted ones are left out and the search runs on the
     * name only.
     */
    public static List<Supplier> getAllSuplier(DatabaseHelper dbHelper, int page, String query) {
        List<Supplier> suppliers;
        try {
            String sql = "SELECT suppliers.* FROM suppliers";
            if (!query.equals("")) {
                String queryEscape = getEscapeQuery(query);
                sql+= " WHERE suppliers.deleted_at IS NULL AND ("
                        + ignoreAccentsLike("suppliers.name", queryEscape)
                        + ")";
            } else {

                sql += " WHERE suppliers.deleted_at IS NULL";

            }

            sql += " LIMIT " + LIMIT + " OFFSET " + (LIMIT * page);
            MivirioLog.i("RecyclerViewDao", sql);
            GenericRawResults<Supplier> rawQuery = dbHelper.getSupplierDao().queryRaw(sql, dbHelper.getSupplierDao().getRawRowMapper());

            suppliers = rawQuery.getResults();
            rawQuery.close();
        } catch (Exception e) {
            suppliers = null;
            Utils.errorShows(e);
        }
        return suppliers;
    }

    /**
     * Counts the rows getAllSuplier can page through, with the same search condition.
     */
    public static long getCountSupplier(DatabaseHelper dbHelper, FilterRecyclerView filterRecyclerView, String query) {
        long count = 0;
        try {
            String sql = "SELECT COUNT(suppliers.id) FROM suppliers";
            if (!query.equals("")) {
                String queryEscape = getEscapeQuery(query);
                sql+= " WHERE suppliers.deleted_at IS NULL AND ("
                        + ignoreAccentsLike("suppliers.name", queryEscape)
                        + ")";
            } else {

                sql += " WHERE suppliers.deleted_at IS NULL";
            }

            GenericRawResults<String[]> rawQuery = dbHelper.getSupplierDao().queryRaw(sql);
            String[] rawQueryResults = rawQuery.getResults().get(0);
            count = Long.parseLong(rawQueryResults[0]);
            rawQuery.close();
        } catch (Exception e) {
            Utils.errorShows(e);
        }
        return count;
    }

    /**
     * Returns one page of work centers. They are narrowed in turn by area, search text, links to
     * the selected vehicle, asset or location, and an optional list of allowed ids.
     */
    public static List<WorkCenter> getAllWorkCenter(DatabaseHelper dbHelper, int page, FilterRecyclerView filterRecyclerView,
                                                    String query, List<Integer> restrictWorkCenterIds) {
        List<WorkCenter> workCenters;
        String sqlIds = "";

        try {
            String sql = "SELECT work_centers.* FROM work_centers";
            // Left join so work centers with no link rows stay in the result. The link conditions
            // added below are what narrow it.
            sql += " LEFT JOIN link_work_centers ON work_centers.id = link_work_centers.work_center_id";
            String whereQuery =  " WHERE work_centers.deleted_at IS NULL";
            String areaIds =  MivirioDao.getAreaUser(dbHelper);
            // A chosen area wins over the user's own areas. The join on areas_work_centers is
            // added only together with its condition, because the condition names that table.
            if (filterRecyclerView != null && filterRecyclerView.getArea() != null && filterRecyclerView.getArea().getId() > 0) {
                whereQuery =  " WHERE work_centers.deleted_at IS NULL";
                // A work center with no area row gets a NULL id from the left join, so it stays
                // visible in every area.
                whereQuery +=  " AND (areas_work_centers.id IS NULL OR areas_work_centers.area_id = " + filterRecyclerView.getArea().getId() + ")";
                sql += " LEFT JOIN areas_work_centers ON work_centers.id = areas_work_centers.work_center_id";
            } else if (areaIds != null && !areaIds.isEmpty()) {
                whereQuery =  " WHERE work_centers.deleted_at IS NULL";
                whereQuery +=  " AND (areas_work_centers.id IS NULL OR areas_work_centers.area_id IN (" + areaIds + "))";
                sql += " LEFT JOIN areas_work_centers ON work_centers.id = areas_work_centers.work_center_id";
            }

            if (!query.equals("")) {
                String queryEscape = getEscapeQuery(query);
                whereQuery += " AND ("
                        + ignoreAccentsLike("work_centers.code", queryEscape) + " OR "
                        + ignoreAccentsLike("work_centers.description", queryEscape)
                        + ")";
            }

            // restrict to the linked work centers only when the selected element has any
            if (filterRecyclerView.getVehicle() != null) {
                // The links are looked up first. This way an element without any links shows all
                // work centers instead of none.
                String sqlLink = "SELECT * FROM link_work_centers WHERE relation_id = $1 AND relation_type = $2";
                sqlLink = sqlLink.replace("$1", filterRecyclerView.getVehicle().getId() + "").replace("$2", LinkWorkCenterType.VEHICLE+"");
                GenericRawResults<?> rawQueryLink = dbHelper.getLinkWorkCenterDao().queryRaw(sqlLink, dbHelper.getLinkWorkCenterDao().getRawRowMapper());
                List<?> linkWorkCenters = rawQueryLink.getResults();
                if (linkWorkCenters != null && linkWorkCenters.size() > 0) {
                    whereQuery += " AND link_work_centers.relation_id = " + filterRecyclerView.getVehicle().getId();
                    whereQuery += " AND link_work_centers.relation_type = " + LinkWorkCenterType.VEHICLE;
                }
                rawQueryLink.close();
            } else if (filterRecyclerView.getAsset() != null) {
                String sqlLink = "SELECT * FROM link_work_centers WHERE relation_id = $1 AND relation_type = $2";
                sqlLink = sqlLink.replace("$1", filterRecyclerView.getAsset().getId() + "").replace("$2", LinkWorkCenterType.ASSET+"");
                GenericRawResults<?> rawQueryLink = dbHelper.getLinkWorkCenterDao().queryRaw(sqlLink, dbHelper.getLinkWorkCenterDao().getRawRowMapper());
                List<?> linkWorkCenters = rawQueryLink.getResults();
                if (linkWorkCenters != null && linkWorkCenters.size() > 0) {
                    whereQuery += " AND link_work_centers.relation_id = " + filterRecyclerView.getAsset().getId();
                    whereQuery += " AND link_work_centers.relation_type = " + LinkWorkCenterType.ASSET;
                }
                rawQueryLink.close();
            } else if (filterRecyclerView.getFourthLoc() != null) {
                String sqlLink = "SELECT * FROM link_work_centers WHERE relation_id = $1 AND relation_type = $2";
                sqlLink = sqlLink.replace("$1", filterRecyclerView.getFourthLoc().getId() + "").replace("$2", LinkWorkCenterType.LOCATION+"");
                GenericRawResults<?> rawQueryLink = dbHelper.getLinkWorkCenterDao().queryRaw(sqlLink, dbHelper.getLinkWorkCenterDao().getRawRowMapper());
                List<?> linkWorkCenters = rawQueryLink.getResults();
                if (linkWorkCenters != null && linkWorkCenters.size() > 0) {
                    whereQuery += " AND link_work_centers.relation_id = " + filterRecyclerView.getFourthLoc().getId();
                    whereQuery += " AND link_work_centers.relation_type = " + LinkWorkCenterType.LOCATION;
                }
                rawQueryLink.close();
            } else if (filterRecyclerView.getThirdLoc() != null) {
                String sqlLink = "SELECT * FROM link_work_centers WHERE relation_id = $1 AND relation_type = $2";
                sqlLink = sqlLink.replace("$1", filterRecyclerView.getThirdLoc().getId() + "").replace("$2", LinkWorkCenterType.LOCATION+"");
                GenericRawResults<?> rawQueryLink = dbHelper.getLinkWorkCenterDao().queryRaw(sqlLink, dbHelper.getLinkWorkCenterDao().getRawRowMapper());
                List<?> linkWorkCenters = rawQueryLink.getResults();
                if (linkWorkCenters != null && linkWorkCenters.size() > 0) {
                    whereQuery += " AND link_work_centers.relation_id = " + filterRecyclerView.getThirdLoc().getId();
                    whereQuery += " AND link_work_centers.relation_type = " + LinkWorkCenterType.LOCATION;
                }
                rawQueryLink.close();
            } else if (filterRecyclerView.getSecondLoc() != null) {
                String sqlLink = "SELECT * FROM link_work_centers WHERE relation_id = $1 AND relation_type = $2";
                sqlLink = sqlLink.replace("$1", filterRecyclerView.getSecondLoc().getId() + "").replace("$2", LinkWorkCenterType.LOCATION+"");
                GenericRawResults<?> rawQueryLink = dbHelper.getLinkWorkCenterDao().queryRaw(sqlLink, dbHelper.getLinkWorkCenterDao().getRawRowMapper());
                List<?> linkWorkCenters = rawQueryLink.getResults();
                if (linkWorkCenters != null && linkWorkCenters.size() > 0) {
                    whereQuery += " AND link_work_centers.relation_id = " + filterRecyclerView.getSecondLoc().getId();
                    whereQuery += " AND link_work_centers.relation_type = " + LinkWorkCenterType.LOCATION;
                }
                rawQueryLink.close();
            } else if (filterRecyclerView.getFirstLoc() != null) {
                String sqlLink = "SELECT * FROM link_work_centers WHERE relation_id = $1 AND relation_type = $2";
                sqlLink = sqlLink.replace("$1", filterRecyclerView.getFirstLoc().getId() + "").replace("$2", LinkWorkCenterType.LOCATION+"");
                GenericRawResults<?> rawQueryLink = dbHelper.getLinkWorkCenterDao().queryRaw(sqlLink, dbHelper.getLinkWorkCenterDao().getRawRowMapper());
                List<?> linkWorkCenters = rawQueryLink.getResults();
                if (linkWorkCenters != null && linkWorkCenters.size() > 0) {
                    whereQuery += " AND link_work_centers.relation_id = " + filterRecyclerView.getFirstLoc().getId();
                    whereQuery += " AND link_work_centers.relation_type = " + LinkWorkCenterType.LOCATION;
                }
                rawQueryLink.close();
            }

            if (restrictWorkCenterIds != null && restrictWorkCenterIds.size() > 0) {
                for (Integer restrictWorkCenterId : restrictWorkCenterIds) {
                    sqlIds += restrictWorkCenterId + ", ";
                }
                // Drops the trailing ", ": ids 3 and 7 build "3, 7, " and leave "3, 7". A null or
                // empty list adds no restriction.
                sqlIds = sqlIds.substring(0, sqlIds.length() - 2);
                whereQuery += " AND work_centers.id IN (" + sqlIds + ")";
            }

            sql += whereQuery;
                // The joins can return one row per link and per area. Grouping keeps one row per
                // work center, so paging counts each center once.
                sql += " GROUP BY work_centers.id";
            sql += " LIMIT " + LIMIT + " OFFSET " + (LIMIT * page);

            MivirioLog.i("RecyclerViewDao", sql);

            GenericRawResults<WorkCenter> rawQuery = dbHelper.getWorkCenterDao()
                .queryRaw(sql, dbHelper.getWorkCenterDao().getRawRowMapper());

            workCenters = rawQuery.getResults();
            rawQuery.close();
        } catch (Exception e) {
            workCenters = null;
            Utils.errorShows(e);
        }
        return workCenters;
    }

    /**
     * Counts work centers for the same area and search conditions as getAllWorkCenter.
     * COUNT(DISTINCT) absorbs the duplicate rows the joins produce.
     */
    public static long getCountWorkCenter(DatabaseHelper dbHelper, FilterRecyclerView filterRecyclerView, String query) {
        long count = 0;
        try {
            String selectSql = "SELECT COUNT(DISTINCT work_centers.id) FROM work_centers";
            selectSql += " LEFT JOIN link_work_centers ON work_centers.id = link_work_centers.work_center_id";
            String whereQuery = " WHERE work_centers.deleted_at IS NULL";
            String areaIds =  MivirioDao.getAreaUser(dbHelper);
            if (filterRecyclerView != null && filterRecyclerView.getArea() != null && filterRecyclerView.getArea().getId() > 0) {
                whereQuery = " WHERE work_centers.deleted_at IS NULL";
                whereQuery += " AND (areas_work_centers.id IS NULL OR areas_work_centers.area_id = " + filterRecyclerView.getArea().getId() + ")";
                selectSql += " LEFT JOIN areas_work_centers ON work_centers.id = areas_work_centers.work_center_id";
            } else if (areaIds != null && !areaIds.isEmpty()) {
                whereQuery = " WHERE work_centers.deleted_at IS NULL";
                whereQuery += " AND (areas_work_centers.id IS NULL OR areas_work_centers.area_id IN (" + areaIds + "))";
                selectSql += " LEFT JOIN areas_work_centers ON work_centers.id = areas_work_centers.work_center_id";
            }

            if (!query.equals("")) {
                String queryEscape = getEscapeQuery(query);
                whereQuery += " AND ("
                        + ignoreAccentsLike("work_centers.code", queryEscape) + " OR "
                        + ignoreAccentsLike("work_centers.description", queryEscape)
                        + ")";
            }

            // Here the vehicle or asset link condition is added without first checking that links
            // exist. With none, the count is 0 and the fallback below recounts.
            if (filterRecyclerView.getVehicle() != null) {
                whereQuery += " AND link_work_centers.relation_id = " + filterRecyclerView.getVehicle().getId();
                whereQuery += " AND link_work_centers.relation_type = " + LinkWorkCenterType.VEHICLE;
            } else if (filterRecyclerView.getAsset() != null) {
                whereQuery += " AND link_work_centers.relation_id = " + filterRecyclerView.getAsset().getId();
                whereQuery += " AND link_work_centers.relation_type = " + LinkWorkCenterType.ASSET;
            }

            selectSql += whereQuery;
            GenericRawResults<String[]> rawQuery = dbHelper.getWorkCenterDao().queryRaw(selectSql);
            String[] rawQueryResults = rawQuery.getResults().get(0);
            count = Long.parseLong(rawQueryResults[0]);
            // nothing found with the filters: count by the search text only
            if (count == 0){
                selectSql = "SELECT COUNT(DISTINCT work_centers.id) FROM work_centers";
                selectSql += " LEFT JOIN link_work_centers ON work_centers.id = link_work_centers.work_center_id";
                whereQuery = " WHERE work_centers.deleted_at IS NULL";

                if (!query.equals("")) {
                    String queryEscape = getEscapeQuery(getEscapeQuery(query));
                    whereQuery += " AND ("
                            + ignoreAccentsLike("work_centers.code", queryEscape) + " OR "
                            + ignoreAccentsLike("work_centers.description", queryEscape)
                            + ")";
                }

                selectSql += whereQuery;
                rawQuery = dbHelper.getWorkCenterDao().queryRaw(selectSql);
                rawQueryResults = rawQuery.getResults().get(0);
                count = Long.parseLong(rawQueryResults[0]);
            }
            rawQuery.close();
        } catch (Exception e) {
            Utils.errorShows(e);
        }
        return count;
    }

    /**
     * Counts active resources that are not already assigned to the asset with this id, optionally
     * matching the search text on code or description.
     */
    public static long getCountResource(DatabaseHelper dbHelper, Integer id, String query) {
        long count = 0;
        try {
            String whereQuery = " WHERE resources.deleted_at IS NULL "
                    + " AND resources.is_active = 1 "
                    + " AND (resources.asset_id != " + id + " OR resources.asset_id IS NULL)";

            if (!query.equals("")) {
                String queryEscape = getEscapeQuery(query);
                whereQuery += " AND (" + ignoreAccentsLike("resources.code", queryEscape) + " OR "
                        + ignoreAccentsLike("resources.description", queryEscape) + ")";
            }

            String sql = " SELECT COUNT( resources.id ) FROM resources" + whereQuery;

            GenericRawResults<String[]> rawQuery = dbHelper.getResourceDao().queryRaw(sql);
            String[] rawQueryResults = rawQuery.getResults().get(0);
            count = Long.parseLong(rawQueryResults[0]);
            rawQuery.close();

        } catch (Exception e) {
            Utils.errorShows(e);
        }
        return count;
    }

    /**
     * Returns one page of the resources getCountResource counts, built from the same conditions.
     */
    public static List<Resource> getAllResource(DatabaseHelper dbHelper, int page, Integer id, String query) {
        List<Resource> resources;

        try {
            String whereQuery = " WHERE resources.deleted_at IS NULL "
                    + " AND resources.is_active = 1 "
                    + " AND (resources.asset_id != " + id + " OR resources.asset_id IS NULL)";

            if (!query.equals("")) {
                String queryEscape = getEscapeQuery(query);
                whereQuery += " AND (" + ignoreAccentsLike("resources.code", queryEscape) + " OR "
                        + ignoreAccentsLike("resources.description", queryEscape) + ")";
            }

            String sql = "SELECT resources.* FROM resources" + whereQuery;
            sql += " LIMIT " + LIMIT + " OFFSET " + (LIMIT * page);

            MivirioLog.i("RecyclerViewDao", sql);
            GenericRawResults<Resource> rawQuery = dbHelper.getResourceDao()
                .queryRaw(sql, dbHelper.getResourceDao().getRawRowMapper());

            resources = rawQuery.getResults();
            rawQuery.close();

        } catch (Exception e) {
            resources = null;
            Utils.errorShows(e);
        }
        return resources;
    }

    /**
     * Counts status-group rows with the given primary flag. workOrderType is bound to the single ?
     * placeholder, which sets target_type.
     */
    public static long getCountUserStatusesUserStatusGroup(DatabaseHelper dbHelper, Integer groupId, String workOrderType, Integer id,
                                                           boolean isPrimary) {
        long count = 0;
        try {
            String selectSql = "SELECT DISTINCT COUNT(*) FROM user_statuses_user_status_groups";
            selectSql += " LEFT OUTER JOIN user_statuses ON user_statuses_user_status_groups.user_status_id = user_statuses.id";
            selectSql += " LEFT OUTER JOIN target_user_statuses";
            // The target conditions sit in the ON clause rather than in WHERE. That way statuses
            // with no matching target row still count.
            selectSql += " ON user_statuses.id = target_user_statuses.user_status_id" ;
            selectSql += " AND target_user_statuses.target_type = ?";
            selectSql += " AND target_user_statuses.target_id = " + id;
            selectSql += " AND target_user_statuses.deleted_at IS NULL ";

            if (isPrimary) {
                selectSql += " WHERE user_statuses_user_status_groups.deleted_at IS NULL AND user_statuses_user_status_groups.is_primary = 1";
            } else {
                selectSql += " WHERE user_statuses_user_status_groups.deleted_at IS NULL AND user_statuses_user_status_groups.is_primary = 0";
            }

            GenericRawResults<String[]> rawQuery = dbHelper.getUserStatusesUserStatusGroupDao().queryRaw(selectSql, workOrderType);
            String[] rawQueryResults = rawQuery.getResults().get(0);
            count = Long.parseLong(rawQueryResults[0]);
            rawQuery.close();
        } catch (Exception e) {
            Utils.errorShows(e);
        }
        return count;
    }

    /**
     * Returns one page of status-group rows with their status code and description. is_checked is
     * 1 when the status is set for the target with this id and type.
     */
    public static List<UserStatusesUserStatusGroup> getAllUserStatusesUserStatusGroupByGroupId(DatabaseHelper dbHelper,
                                                                                               int page, String groupTarget,
                                                                                               Integer id, Integer groupId,
                                                                                               boolean isPrimary) {
        List<UserStatusesUserStatusGroup> userStatusesUserStatusGroups;
        try {
            String sql = "SELECT DISTINCT user_statuses_user_status_groups.id, " +
                    "user_statuses_user_status_groups.user_status_id, " +
                    "user_statuses_user_status_groups.user_status_group_id, " +
                    "user_statuses_user_status_groups.is_selected, ";
            sql += "user_statuses_user_status_groups.is_primary, ";
            sql += "user_statuses.code, ";
            sql += "user_statuses.description, ";

            // is the status set for the target
            sql += " (CASE WHEN target_user_statuses.target_type = ?";
            sql += " AND target_user_statuses.target_id = " + id;
            sql += " AND target_user_statuses.deleted_at IS NULL ";
            sql += " THEN 1 ELSE 0 END) AS is_checked";

            sql += " FROM user_statuses_user_status_groups";
            sql += " LEFT OUTER JOIN user_statuses";
            sql += " ON user_statuses_user_status_groups.user_status_id = user_statuses.id";
            // As in the count, keeping the target conditions in ON keeps statuses that are not set
            // for the target. For those rows the CASE above yields 0.
            sql += " LEFT OUTER JOIN target_user_statuses";
            sql += " ON user_statuses.id = target_user_statuses.user_status_id" ;
            sql += " AND target_user_statuses.target_type = ?";
            sql += " AND target_user_statuses.target_id = " + id;
            sql += " AND target_user_statuses.deleted_at IS NULL ";

            // isPrimary picks either the primary or the secondary rows of the group table.
            if (isPrimary) {
                sql += " WHERE user_statuses_user_status_groups.deleted_at IS NULL AND user_statuses_user_status_groups.is_primary = 1";
            } else {
                sql += " WHERE user_statuses_user_status_groups.deleted_at IS NULL AND user_statuses_user_status_groups.is_primary = 0";
            }

            sql += " LIMIT " + LIMIT + " OFFSET " + (LIMIT * page);
            MivirioLog.i("RecyclerViewDao", sql);

            // The SQL has two ? placeholders, one in the CASE and one in the join, so groupTarget
            // is bound twice in that order.
            GenericRawResults<UserStatusesUserStatusGroup> rawQuery = dbHelper.getUserStatusesUserStatusGroupDao().queryRaw(sql,
                dbHelper.getUserStatusesUserStatusGroupDao().getRawRowMapper(), groupTarget, groupTarget);

            userStatusesUserStatusGroups = rawQuery.getResults();
            rawQuery.close();

        } catch (Exception e) {
            userStatusesUserStatusGroups = null;
            Utils.errorShows(e);
        }
        return userStatusesUserStatusGroups;
    }

}
