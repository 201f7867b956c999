package com.mivirio.wert.controllers.daos;

import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.Where;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.controllers.services.MivirioServiceGET;
import com.mivirio.wert.models.AssetPart;
import com.mivirio.wert.models.Employee;
import com.mivirio.wert.models.FuelType;
import com.mivirio.wert.models.Location;
import com.mivirio.wert.models.Material;
import com.mivirio.wert.models.MeasureUnit;
import com.mivirio.wert.models.Warehouse;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.FilterRecyclerView;
import com.mivirio.wert.utils.Utils;

import java.sql.SQLException;
import java.util.List;

/**
 * Builds raw SQL for paged lists and their matching counts. Each getAllX has a getCountX that must
 * keep the same WHERE clause without GROUP BY or LIMIT, or the total will not match the pages. On
 * any exception the error is shown, list methods return null and count methods return 0.
 */
public class RecyclerViewDao {
    /**
     * Page size. OFFSET is LIMIT * page with a zero-based page, so page 0 gives OFFSET 0 and page
     * 2 gives OFFSET 50, rows 51 to 75. Being a Long makes the product long arithmetic.
     */
    public static final Long LIMIT = 25L;

    public static long getCountArea(DatabaseHelper databaseHelper,
                                    FilterRecyclerView filterRecyclerView,
                                    String searchText) {

        // This is the fallback when no area filter applies; line 31 rebuilds the same base before
        // adding the area ids.
        String where = " WHERE areas.deleted_at IS NULL";
        try {
            if (filterRecyclerView != null && filterRecyclerView.getAreaUser() != "") {
                where = " WHERE areas.deleted_at IS NULL" + getFilterArea(filterRecyclerView);
            }

            // searchText must not be null. A null throws here, is caught below, and the method
            // returns 0.
            if (!searchText.equals("")) {
                searchText = getEscapeQuery(searchText);
                where += " AND (" + ignoreAccentsLike("description", searchText)
                        + " OR " + ignoreAccentsLike("code", searchText) + ")";
            }

            String query = "SELECT COUNT(areas.id) FROM areas" + where;

            GenericRawResults<String[]> results = databaseHelper.getAreaDao().queryRaw(query);
            // COUNT always returns exactly one row with one column, so index [0][0] is present
            // even when nothing matches.
            long count = Long.parseLong(results.getResults().get(0)[0]);
            results.close();
            return count;
        } catch (Exception e) {
            Utils.errorShows(e);
        }
        return 0;
    }

    /**
     * Returns an empty string when there is no area restriction. Otherwise it returns an AND
     * clause meant to follow an existing WHERE.
     */
    public static String getFilterArea(FilterRecyclerView filterRecyclerView) throws SQLException {

        if (filterRecyclerView == null || filterRecyclerView.getAreaUser() == null || filterRecyclerView.getAreaUser() == "") {
            return "";
        }

        // getAreaUser is spliced inside IN (...), so it has to be a comma-separated id list such
        // as "3,7,9".
        return " AND id IN (" + filterRecyclerView.getAreaUser() + ")";

    }

    /**
     * Returns one page of measure units. isFuel is only used when filterByFuel is true; otherwise
     * fuel and non-fuel units are both listed.
     */
    public static List<MeasureUnit> getAllMeasureUnit(DatabaseHelper databaseHelper, int page,
                                                      FilterRecyclerView filterRecyclerView,
                                                      String searchText, boolean isFuel,
                                                      boolean filterByFuel) {

        try {
            String query = "SELECT measure_units.* FROM measure_units" + (filterByFuel ?
                    " WHERE measure_units.deleted_at IS NULL AND is_fuel = '" + (isFuel ? 1 : 0) + "'" :
                    " WHERE measure_units.deleted_at IS NULL ");

            if (!searchText.equals("")) {
                searchText = getEscapeQuery(searchText);
                query += " AND (" + ignoreAccentsLike("description", searchText)
                        + " OR " + ignoreAccentsLike("abbreviation", searchText) + ")";
            }


            // GROUP BY comes before LIMIT, so paging counts distinct ids.
            query += " GROUP BY measure_units.id";
            query += " LIMIT " + LIMIT + " OFFSET " + LIMIT * page;

            MivirioLog.i("RecyclerViewDao", query);

            GenericRawResults<MeasureUnit> results = databaseHelper.getMeasureUnitDao()
                    .queryRaw(query, databaseHelper.getMeasureUnitDao().getRawRowMapper());

            List<MeasureUnit> list = results.getResults();
            results.close();

            return list;
        } catch (Exception e) {
            Utils.errorShows(e);
        }
        return null;
    }

    /**
     * Must keep the same fuel and search conditions as getAllMeasureUnit so that the total matches
     * the pages.
     */
    public static long getCountMeasureUnit(DatabaseHelper databaseHelper,
                                           FilterRecyclerView filterRecyclerView,
                                           String searchText, boolean isFuel,
                                           boolean filterByFuel) {

        try {

            String query = "SELECT COUNT(measure_units.id) FROM measure_units" + (filterByFuel ?
                    " WHERE measure_units.deleted_at IS NULL AND is_fuel = '" + (isFuel ? 1 : 0) + "'" :
                    " WHERE measure_units.deleted_at IS NULL ");

            if (!searchText.equals("")) {
                searchText = getEscapeQuery(searchText);
                query += " AND (" + ignoreAccentsLike("description", searchText)
                        + " OR " + ignoreAccentsLike("abbreviation", searchText) + ")";
            }

            GenericRawResults<String[]> results = databaseHelper.getMeasureUnitDao().queryRaw(query);
            long count = Long.parseLong(results.getResults().get(0)[0]);
            results.close();
            return count;
        } catch (Exception e) {
            Utils.errorShows(e);
        }
        return 0;
    }

    /**
     * Both branches add the same deleted_at condition; the search branch only adds the description
     * match.
     */
    public static List<FuelType> getAllFuelType(DatabaseHelper databaseHelper, int page,
                                                FilterRecyclerView filterRecyclerView,
                                                String searchText) {
        try {

            String query = "SELECT fuel_types.* FROM fuel_types";

            if (!searchText.equals("")) {
                searchText = getEscapeQuery(searchText);
                query += " WHERE fuel_types.deleted_at IS NULL ";

                query += " AND (" + ignoreAccentsLike("description", searchText) + ")";

            } else {

                query += " WHERE fuel_types.deleted_at IS NULL ";

            }

            query += " GROUP BY fuel_types.id";
            query += " LIMIT " + LIMIT + " OFFSET " + LIMIT * page;

            GenericRawResults<FuelType> results = databaseHelper.getFuelTypeDao()
                    .queryRaw(query, databaseHelper.getFuelTypeDao().getRawRowMapper());
            List<FuelType> list = results.getResults();
            results.close();
            return list;
        } catch (Exception e) {
            Utils.errorShows(e);
        }
        return null;
    }

    /**
     * Mirrors getAllFuelType's WHERE clause without GROUP BY or LIMIT.
     */
    public static long getCountFuelType(DatabaseHelper databaseHelper,
                                        FilterRecyclerView filterRecyclerView,
                                        String searchText) {

        try {
            String query = "SELECT COUNT(fuel_types.id) FROM fuel_types";

            if (!searchText.equals("")) {
                searchText = getEscapeQuery(searchText);
                query += " WHERE fuel_types.deleted_at IS NULL ";

                query += " AND (" + ignoreAccentsLike("description", searchText) + ")";

            } else {
                query += " WHERE fuel_types.deleted_at IS NULL ";
            }

            GenericRawResults<String[]> results = databaseHelper.getFuelTypeDao().queryRaw(query);
            long count = Long.parseLong(results.getResults().get(0)[0]);
            results.close();
            return count;
        } catch (Exception e) {
            Utils.errorShows(e);
        }
        return 0;
    }

    /**
     * filterRecyclerView must not be null here, because getMaterial is called without a check.
     */
    public static List<Warehouse> getAllWarehouse(DatabaseHelper databaseHelper, int page,
                                                  FilterRecyclerView filterRecyclerView,
                                                  String searchText) {

        try {

            String query = "SELECT warehouses.* FROM warehouses";
            String where = " WHERE warehouses.deleted_at IS NULL";

            if (!searchText.equals("")) {
                searchText = getEscapeQuery(searchText);
                where += " AND (" + ignoreAccentsLike("description", searchText) + " OR "
                        + ignoreAccentsLike("code", searchText) + ")";

            }

            // This replaces the FROM part instead of appending to it, so the join has to be set
            // before line 207 adds the WHERE. Only warehouses linked to the chosen material
            // remain.
            if (filterRecyclerView.getMaterial() != null) {
                query = "SELECT warehouses.* FROM warehouses INNER JOIN warehouses_materials ON warehouses.id = " +
                        "warehouses_materials.warehouse_id";
                where += " AND warehouses_materials.material_id = " + filterRecyclerView.getMaterial().getId();
            }

            query += where;
            // The join can produce several rows per warehouse; grouping keeps one row per id
            // before LIMIT is applied.
            query += " GROUP BY warehouses.id";
            query += " LIMIT " + LIMIT + " OFFSET " + LIMIT * page;

            GenericRawResults<Warehouse> results = databaseHelper.getWarehouseDao()
                    .queryRaw(query, databaseHelper.getWarehouseDao().getRawRowMapper());

            List<Warehouse> list = results.getResults();
            results.close();

            return list;
        } catch (Exception e) {
            Utils.errorShows(e);
        }
        return null;
    }

    /**
     * Must stay in step with getAllWarehouse: same search, same material join, and no GROUP BY.
     */
    public static long getCountWarehouse(DatabaseHelper databaseHelper,
                                         FilterRecyclerView filterRecyclerView,
                                         String searchText) {

        try {
            String query = "SELECT COUNT(warehouses.id) FROM warehouses";
            String where = " WHERE warehouses.deleted_at IS NULL";

            if (!searchText.equals("")) {
                searchText = getEscapeQuery(searchText);
                where += " AND (" + ignoreAccentsLike("description", searchText) + " OR "
                        + ignoreAccentsLike("code", searchText) + ")";
            }

            if (filterRecyclerView.getMaterial() != null) {
                query = "SELECT COUNT(warehouses.id) FROM warehouses INNER JOIN warehouses_materials ON warehouses.id = " +
                        "warehouses_materials.warehouse_id";
                where += " AND warehouses_materials.material_id = " + filterRecyclerView.getMaterial().getId();
            }


            query += where;

            GenericRawResults<String[]> results = databaseHelper.getWarehouseDao().queryRaw(query);
            long count = Long.parseLong(results.getResults().get(0)[0]);
            results.close();
            return count;
        } catch (Exception e) {
            Utils.errorShows(e);
        }
        return 0;
    }

    /**
     * Only active, non-deleted materials are listed. filterRecyclerView must not be null.
     */
    public static List<Material> getAllMaterial(DatabaseHelper databaseHelper, int page,
                                                FilterRecyclerView filterRecyclerView, String searchText) {
        try {

            String query = "SELECT materials.* FROM materials";
            String where = " WHERE materials.deleted_at IS NULL AND materials.is_active = 1";

            if (!searchText.equals("")) {
                searchText = getEscapeQuery(searchText);
                where += " AND (" + ignoreAccentsLike("description", searchText) + " OR "
                        + ignoreAccentsLike("code", searchText) + ")";

            }

            // This block replaces the base query, so it has to run before the asset-group LEFT
            // JOIN below appends to it. Otherwise that join would be dropped.
            if (filterRecyclerView.getWarehouse() != null) {
                query = "SELECT materials.* FROM materials INNER JOIN warehouses_materials ON materials.id = " +
                        "warehouses_materials.material_id";
                where += " AND warehouses_materials.warehouse_id = " + filterRecyclerView.getWarehouse().getId();
            }


            // A maintenance order takes precedence over a maintenance request, and only one
            // asset-group join is ever added. The deleted_at checks sit in the ON clause, so a
            // material whose only links are soft-deleted joins to NULL and is kept as
            // unrestricted.
            if (filterRecyclerView.getMaintOrder() != null) {
                query += " LEFT JOIN ";
                query += "material_asset_groups";
                query += " ON materials.id = ";
                query += "material_asset_groups.material_id";
                query += " AND material_asset_groups.deleted_at IS NULL";
                query += " AND materials.deleted_at IS NULL";
                where += " AND (material_asset_groups.asset_group_id = " + filterRecyclerView.getMaintOrder().getAssetGroupId();
                where += " OR material_asset_groups.asset_group_id IS NULL)";
            } else if (filterRecyclerView.getMaintReq() != null) {
                query += " LEFT JOIN ";
                query += "material_asset_groups";
                query += " ON materials.id = ";
                query += "material_asset_groups.material_id";
                query += " AND material_asset_groups.deleted_at IS NULL";
                query += " AND materials.deleted_at IS NULL";
                where += " AND (material_asset_groups.asset_group_id = " + filterRecyclerView.getMaintReq().getAssetGroupId();
                where += " OR material_asset_groups.asset_group_id IS NULL)";
            }

            query += where;
            // Grouping collapses the extra rows that the warehouse and asset-group joins can
            // produce for one material.
            query += " GROUP BY materials.id";
            query += " LIMIT " + LIMIT + " OFFSET " + LIMIT * page;

            GenericRawResults<Material> results = databaseHelper.getMaterialDao()
                    .queryRaw(query, databaseHelper.getMaterialDao().getRawRowMapper());

            List<Material> list = results.getResults();
            results.close();

            return list;
        } catch (Exception e) {
            Utils.errorShows(e);
        }
        return null;
    }

    /**
     * Mirrors getAllMaterial: same joins, same order of query building, and no GROUP BY or LIMIT.
     */
    public static long getCountMaterial(DatabaseHelper databaseHelper,
                                        FilterRecyclerView filterRecyclerView,
                                        String searchText) {

        try {
            String query = "SELECT COUNT(materials.id) FROM materials";
            String where = " WHERE materials.deleted_at IS NULL AND materials.is_active = 1";

            if (!searchText.equals("")) {
                searchText = getEscapeQuery(searchText);
                where += " AND (" + ignoreAccentsLike("description", searchText) + " OR "
                        + ignoreAccentsLike("code", searchText) + ")";
            }

            if (filterRecyclerView.getWarehouse() != null) {
                query = "SELECT COUNT(materials.id) FROM materials INNER JOIN warehouses_materials ON materials.id = " +
                        "warehouses_materials.material_id";
                where += " AND warehouses_materials.warehouse_id = " + filterRecyclerView.getWarehouse().getId();
            }

            if (filterRecyclerView.getMaintOrder() != null) {
                query += " LEFT JOIN ";
                query += "material_asset_groups";
                query += " ON materials.id = ";
                query += "material_asset_groups.material_id";
                query += " AND material_asset_groups.deleted_at IS NULL";
                query += " AND materials.deleted_at IS NULL";
                where += " AND (material_asset_groups.asset_group_id = " + filterRecyclerView.getMaintOrder().getAssetGroupId();
                where += " OR material_asset_groups.asset_group_id IS NULL)";
            } else if (filterRecyclerView.getMaintReq() != null) {
                query += " LEFT JOIN ";
                query += "material_asset_groups";
                query += " ON materials.id = ";
                query += "material_asset_groups.material_id";
                query += " AND material_asset_groups.deleted_at IS NULL";
                query += " AND materials.deleted_at IS NULL";
                where += " AND (material_asset_groups.asset_group_id = " + filterRecyclerView.getMaintReq().getAssetGroupId();
                where += " OR material_asset_groups.asset_group_id IS NULL)";
            }

            query += where;

            GenericRawResults<String[]> results = databaseHelper.getMaterialDao().queryRaw(query);
            long count = Long.parseLong(results.getResults().get(0)[0]);
            results.close();
            return count;
        } catch (Exception e) {
            Utils.errorShows(e);
        }
        return 0;
    }

    /**
     * Returns an AND clause for the locations table. The loc_type condition is always present.
     * Cost-center restriction is only added through one of the branches below, so with a null
     * filter or no matching branch only loc_type applies.
     */
    public static String getFilterLocation(int locType, FilterRecyclerView filterRecyclerView, DatabaseHelper databaseHelper) throws SQLException {

        String query = " AND loc_type = " + locType;
        String costCenterIds = MivirioServiceGET.getFilterIdCostCenter(databaseHelper);
        String queryCostCenter = "";

        // Both an empty string and the literal text "null" mean there are no cost-center ids, and
        // the clause is then left out.
        if (!costCenterIds.equals("") && !costCenterIds.equals("null")) {
            // Rows with no cost center stay visible together with rows in the listed cost centers.
            queryCostCenter = " AND (cost_center_id IN (" + costCenterIds + ") OR cost_center_id IS NULL)";
        }

        if (filterRecyclerView != null) {


            // The most specific parent available for the requested level wins. The third parent
            // applies only to type 4, the second to types 3 and 4, and the first to types 2 to 4.
            // For example, locType 4 with only the second parent set filters on that parent's id.
            if (filterRecyclerView.getThirdLoc() != null && locType == 4) {

                // queryCostCenter is placed inside the parentheses, giving for example " AND
                // (location_id = 7 AND (cost_center_id IN (1,2) OR cost_center_id IS NULL))".
                query += " AND (location_id = " + filterRecyclerView.getThirdLoc().getId() + queryCostCenter + ")";

            } else if (filterRecyclerView.getSecondLoc() != null && (locType == 3 || locType == 4)) {

                query += " AND (location_id = " + filterRecyclerView.getSecondLoc().getId() + queryCostCenter + ")";

            } else if (filterRecyclerView.getFirstLoc() != null && (locType == 2 || locType == 3 || locType == 4)) {

                query += " AND (location_id = " + filterRecyclerView.getFirstLoc().getId() + queryCostCenter + ")";

            } else if (filterRecyclerView.getFirstLoc() == null && locType == 2) {

                query += queryCostCenter;

            } else if (filterRecyclerView.getArea() != null) {

                query += " AND (area_id = " + filterRecyclerView.getArea().getId() + queryCostCenter + ")";

            } else if (filterRecyclerView.getAreaUser() != "") {

                query += " AND (area_id IN (" + filterRecyclerView.getAreaUser() + ")" + queryCostCenter + ")";

            }

        }

        return query;
    }

    /**
     * Returns null on failure, because list stays null until the results are read.
     */
    public static List<Location> getAllLocation(DatabaseHelper databaseHelper, int page, int locType,
                                                FilterRecyclerView filterRecyclerView, String searchText) {
        List<Location> list = null;
        try {

            // Inactive locations are listed only when getShowDisabled is true. getCountLocation
            // applies the same rule.
            String query = filterRecyclerView.getShowDisabled() ?
                    " WHERE locations.deleted_at IS NULL " :
                    " WHERE locations.deleted_at IS NULL  AND locations.is_active = 1 ";

            query += getFilterLocation(locType, filterRecyclerView, databaseHelper);


            if (!searchText.equals("")) {
                searchText = getEscapeQuery(searchText);
                query += " AND (" + ignoreAccentsLike("description", searchText) + " OR "
                        + ignoreAccentsLike("code", searchText) + ")";
            }

            // The WHERE clause is built first and the SELECT is prepended here, so everything
            // added to query before this line must be a condition.
            query = "SELECT locations.* FROM locations" + query;
            query += " GROUP BY locations.id";
            query += " LIMIT " + LIMIT + " OFFSET " + LIMIT * page;

            MivirioLog.i("RecyclerViewDao", "getAllLocation: " + query);

            GenericRawResults<Location> results = databaseHelper.getLocationDao()
                    .queryRaw(query, databaseHelper.getLocationDao().getRawRowMapper());

            list = results.getResults();

            results.close();

        } catch (Exception e) {
            Utils.errorShows(e);
        }
        return list;
    }

    public static long getCountLocation(DatabaseHelper databaseHelper,
                                        int locType, FilterRecyclerView filterRecyclerView,
                                        String searchText) {

        try {

            // The is_active condition is appended at line 462 rather than here. The resulting
            // conditions are the same as in getAllLocation.
            String query = " WHERE locations.deleted_at IS NULL " + getFilterLocation(locType, filterRecyclerView, databaseHelper);

            if (!searchText.equals("")) {
                searchText = getEscapeQuery(searchText);
                query += " AND (" + ignoreAccentsLike("description", searchText) + " OR "
                        + ignoreAccentsLike("code", searchText) + ")";
            }

            query = "SELECT COUNT(locations.id) FROM locations" + (filterRecyclerView.getShowDisabled() ?
                    query : query + " AND locations.is_active = 1 ");

            GenericRawResults<String[]> results = databaseHelper.getLocationDao().queryRaw(query);
            long count = Long.parseLong(results.getResults().get(0)[0]);
            results.close();

            return count;
        } catch (Exception e) {
            Utils.errorShows(e);
        }
        return 0;
    }

    /**
     * hasAssetPart chooses rows with or without an asset_part_id, and asset_id is always required.
     * Only the first available of asset, asset part, area and user areas is applied.
     */
    public static String getFilterAssetPart(boolean hasAssetPart, FilterRecyclerView filterRecyclerView) throws SQLException {

        String query = hasAssetPart ? " AND asset_part_id IS NOT NULL " : " AND asset_part_id IS NULL ";
        query += " AND asset_id IS NOT NULL ";

        if (filterRecyclerView != null) {

            if (filterRecyclerView.getAsset() != null) {
                query += " AND asset_id = " + filterRecyclerView.getAsset().getId();
            } else if (filterRecyclerView.getAssetPart() != null) {
                query += " AND asset_part_id = " + filterRecyclerView.getAssetPart().getId();
            } else if (filterRecyclerView.getArea() != null) {
                query += " AND area_id = " + filterRecyclerView.getArea().getId();
            } else if (filterRecyclerView.getAreaUser() != "") {
                query += " AND area_id IN (" + filterRecyclerView.getAreaUser() + ")";
            }

        }

        return query;
    }

    /**
     * Builds the WHERE clause from getFilterAssetPart, then prepends the SELECT at line 511, the
     * same way getAllLocation does.
     */
    public static List<AssetPart> getAllAssetPart(DatabaseHelper databaseHelper, int page, boolean hasAssetPart,
                                                  FilterRecyclerView filterRecyclerView, String searchText) {

        try {
            String query = " WHERE asset_parts.deleted_at IS NULL " +
                    getFilterAssetPart(hasAssetPart, filterRecyclerView);

            if (!searchText.equals("")) {
                searchText = getEscapeQuery(searchText);
                query += " AND (" + ignoreAccentsLike("description", searchText) + " OR "
                        + ignoreAccentsLike("code", searchText) + ")";
            }

            query = "SELECT asset_parts.* FROM asset_parts" + query;
            query += " GROUP BY asset_parts.id";
            query += " LIMIT " + LIMIT + " OFFSET " + LIMIT * page;

            GenericRawResults<AssetPart> results = databaseHelper.getAssetPartDao()
                    .queryRaw(query, databaseHelper.getAssetPartDao().getRawRowMapper());
            List<AssetPart> list = results.getResults();
            results.close();
            return list;
        } catch (Exception e) {
            Utils.errorShows(e);
        }
        return null;
    }

    /**
     * Mirrors getAllAssetPart without GROUP BY or LIMIT.
     */
    public static long getCountAssetPart(DatabaseHelper databaseHelper,
                                         boolean hasAssetPart, FilterRecyclerView filterRecyclerView,
                                         String searchText) {

        try {
            String query = " WHERE asset_parts.deleted_at IS NULL " +
                    getFilterAssetPart(hasAssetPart, filterRecyclerView);

            if (!searchText.equals("")) {
                searchText = getEscapeQuery(searchText);
                query += " AND (" + ignoreAccentsLike("description", searchText) + " OR "
                        + ignoreAccentsLike("code", searchText) + ")";
            }

            query = "SELECT COUNT(asset_parts.id) FROM asset_parts" + query;

            GenericRawResults<String[]> results = databaseHelper.getAssetPartDao().queryRaw(query);
            long count = Long.parseLong(results.getResults().get(0)[0]);
            results.close();
            return count;
        } catch (Exception e) {
            Utils.errorShows(e);
        }
        return 0;
    }

    /**
     * Types 1 and 2 restrict to that employee type and to active rows. Types above 2 only require
     * active rows. Team filters use the same employee_team_id column: the employee team applies to
     * type 1 and the operator team to type 2.
     */
    public static void getFilterEmployee(Where<Employee, Integer> where,
                                         int employeeType,
                                         FilterRecyclerView filterRecyclerView) throws SQLException {

        if (employeeType == 1 || employeeType == 2) {
            where.eq("employee_type_id", employeeType)
                    .and().eq("is_active", true);
        }

        if (employeeType > 2) {
            where.eq("is_active", true);
        }

        if (filterRecyclerView != null) {

            // A single selected area takes precedence over the user's area list.
            if (filterRecyclerView.getArea() != null) {
                where.and().eq("area_id", filterRecyclerView.getArea().getId());
            } else if (filterRecyclerView.getAreaUser() != "") {
                where.and().in("area_id", filterRecyclerView.getAreaUser());
            }

            if (filterRecyclerView.getEmployeeTeam() != null && employeeType == 1) {
                where.and().eq("employee_team_id", filterRecyclerView.getEmployeeTeam().getId());
            }

            if (filterRecyclerView.getOperatorTeam() != null && employeeType == 2) {
                where.and().eq("employee_team_id", filterRecyclerView.getOperatorTeam().getId());
            }

        }

    }

    public static List<Employee> getAllEmployee(DatabaseHelper databaseHelper, int page, int employeeType, FilterRecyclerView filterRecyclerView, String searchText, String employeeFilterInterval) {
        try {

            String query = "SELECT employees.* FROM employees";
            String queryWhere = " WHERE employees.deleted_at IS NULL";

            // The area join only applies for a positive area id.
            if (filterRecyclerView != null && filterRecyclerView.getArea() != null && filterRecyclerView.getArea().getId() > 0) {

                query = "SELECT employees.* FROM employees" +
                        " LEFT JOIN areas_employees ON employees.id = " +
                        "areas_employees.employee_id" + " AND areas_employees.deleted_at IS NULL";


                // Employees with no live area link are kept for every area, alongside those linked
                // to the chosen area.
                queryWhere = " WHERE employees.deleted_at IS NULL" +
                        " AND (areas_employees.id IS NULL " +
                        " OR areas_employees.area_id = " + filterRecyclerView.getArea().getId() + ")";
            }

            // Appends the string-returning getFilterEmployee overload, which takes the interval
            // and database helper, to the WHERE clause.
            queryWhere += getFilterEmployee(employeeType, filterRecyclerView, databaseHelper, employeeFilterInterval);

            if (!searchText.equals("")) {
                searchText = getEscapeQuery(searchText);
                queryWhere = queryWhere + " AND (" + ignoreAccentsLike("employees.name", searchText)
                        + " OR " + ignoreAccentsLike("employees.registration", searchText) + ")";
            }

            // filterRecyclerView must not be null from this point on. With the LEFT JOIN,
            // appointment id IS NULL keeps only employees that have no appointment row.
            if (filterRecyclerView.isFilterEmployeeHaveNotes()) {
                query += " LEFT JOIN ";
                query += "maint_order_appointments";
                query += " ON employees.id = ";
                query += "maint_order_appointments.employee_id";
                queryWhere += " AND maint_order_appointments.finished_at IS NULL AND maint_order_appointments.id IS NULL";
            }

            if (filterRecyclerView.getWorkCenter() != null) {
                queryWhere += " AND employees.work_center_id = " + filterRecyclerView.getWorkCenter().getId();
            }


            // GROUP BY and LIMIT are appended to the WHERE string, so every condition has to be
            // added before this line.
            queryWhere += " GROUP BY employees.id";
            queryWhere += " LIMIT " + LIMIT + " OFFSET " + LIMIT * page;

            query += queryWhere;

            MivirioLog.i("RecyclerViewDao", query);
            GenericRawResults<Employee> results = databaseHelper.getEmployeeDao().queryRaw(
                    query, databaseHelper.getEmployeeDao().getRawRowMapper());

            List<Employee> employees = results.getResults();
            results.close();

            return employees;
        } catch (Exception e) {

            Utils.errorShows(e);

        }

        return null;
    }

}
