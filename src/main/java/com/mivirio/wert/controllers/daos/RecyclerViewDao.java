package com.mivirio.wert.controllers.daos;

import android.text.TextUtils;

import com.j256.ormlite.dao.GenericRawResults;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.controllers.services.MivirioServiceGET;
import com.mivirio.wert.models.Area;
import com.mivirio.wert.models.Asset;
import com.mivirio.wert.models.AssetSensor;
import com.mivirio.wert.models.AssetType;
import com.mivirio.wert.models.Calendar;
import com.mivirio.wert.models.Checklist;
import com.mivirio.wert.models.ChecklistStatus;
import com.mivirio.wert.models.LinkWorkCenterType;
import com.mivirio.wert.models.Vehicle;
import com.mivirio.wert.models.WorkingShift;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.FilterRecyclerView;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Utils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class RecyclerViewDao {

    private static final String TAG = "RecyclerViewDao";

    /**
     * Page size for every list here. The offset is LIMIT * page with page starting at 0, so page 2
     * gives OFFSET 50, which is rows 51 to 75. Being a Long, the product is computed as long.
     */
    public static final Long LIMIT = 25L;

    /**
     * Builds an accent-insensitive substring match. The field is lowered first, so only the
     * lowercase accented letters listed need mapping. For example, "Válvula" becomes "valvula" and
     * matches the value "valv". The value is inserted as given, between % wildcards, so callers
     * escape it with getEscapeQuery first.
     */
    public static String ignoreAccentsLike(String field, String value) {
        return "replace(replace(replace(replace(replace(replace(replace(replace(replace(replace(replace( lower(" + field + "), 'á','a'), 'ã','a'), 'â','a'), 'é','e'), 'ê','e'), 'í','i'),'ó','o') ,'õ','o') ,'ô','o'),'ú','u'), 'ç','c') LIKE '%" + value + "%'";
    }

    /**
     * Returns "" for a null filter. A chosen area wins over the user's area list, which is placed
     * inside IN (...) as given.
     */
    public static String getFilterFieldArea(FilterRecyclerView filterRecyclerView) throws SQLException {

        String filterAND = "";

        if (filterRecyclerView != null) {
            if (filterRecyclerView.getArea() != null) {
                filterAND += " AND area_id = " + filterRecyclerView.getArea().getId();
            } else {
                if (filterRecyclerView.getAreaUser() != "") {
                    filterAND += " AND area_id IN (" + filterRecyclerView.getAreaUser() + ")";
                }
            }
        }

        return filterAND;
    }

    /**
     * Only the first non-null of component, assembly, vehicle and asset is used, checked in that
     * order. A row passes when its subject has no asset group or has the chosen one. In the
     * checklist form, a null maint_subjects group falls back to maint_subject's group, so the
     * enclosing query must expose both tables.
     */
    public static String getFilterSubject(FilterRecyclerView filterRecyclerView, boolean isChecklist) {

        String filterSubjectAND = "";

        if (filterRecyclerView != null) {
            if (isChecklist) {
                if (filterRecyclerView.getComponent() != null) {
                    filterSubjectAND += " AND ((maint_subjects.asset_group_id IS NULL AND (maint_subject.asset_group_id IS NULL OR maint_subject.asset_group_id = " + filterRecyclerView.getComponent().getAssetGroupId() + ")) OR maint_subjects.asset_group_id = " + filterRecyclerView.getComponent().getAssetGroupId() + ") ";
                } else if (filterRecyclerView.getAssembly() != null) {
                    filterSubjectAND += " AND ((maint_subjects.asset_group_id IS NULL AND (maint_subject.asset_group_id IS NULL OR maint_subject.asset_group_id = " + filterRecyclerView.getAssembly().getAssetGroupId() + ")) OR maint_subjects.asset_group_id = " + filterRecyclerView.getAssembly().getAssetGroupId() + ") ";
                } else if (filterRecyclerView.getVehicle() != null) {
                    filterSubjectAND += " AND ((maint_subjects.asset_group_id IS NULL AND (maint_subject.asset_group_id IS NULL OR maint_subject.asset_group_id = " + filterRecyclerView.getVehicle().getAssetGroupId() + ")) OR maint_subjects.asset_group_id = " + filterRecyclerView.getVehicle().getAssetGroupId() + ") ";
                } else if (filterRecyclerView.getAsset() != null) {
                    filterSubjectAND += " AND ((maint_subjects.asset_group_id IS NULL AND (maint_subject.asset_group_id IS NULL OR maint_subject.asset_group_id = " + filterRecyclerView.getAsset().getAssetGroupId() + ")) OR maint_subjects.asset_group_id = " + filterRecyclerView.getAsset().getAssetGroupId() + ") ";
                }
            } else {

                if (filterRecyclerView.getComponent() != null) {
                    filterSubjectAND += " AND (maint_subjects.asset_group_id IS NULL OR maint_subjects.asset_group_id = " + filterRecyclerView.getComponent().getAssetGroupId() + ") ";
                } else if (filterRecyclerView.getAssembly() != null) {
                    filterSubjectAND += " AND (maint_subjects.asset_group_id IS NULL OR maint_subjects.asset_group_id = " + filterRecyclerView.getAssembly().getAssetGroupId() + ") ";
                } else if (filterRecyclerView.getVehicle() != null) {
                    filterSubjectAND += " AND (maint_subjects.asset_group_id IS NULL OR maint_subjects.asset_group_id = " + filterRecyclerView.getVehicle().getAssetGroupId() + ") ";
                } else if (filterRecyclerView.getAsset() != null) {
                    filterSubjectAND += " AND (maint_subjects.asset_group_id IS NULL OR maint_subjects.asset_group_id = " + filterRecyclerView.getAsset().getAssetGroupId() + ") ";
                }
            }
        }

        return filterSubjectAND;
    }

    /**
     * Makes user text usable inside a single-quoted SQL literal. Null becomes "" and each quote is
     * doubled, so "d'agua" becomes "d''agua". The % and _ characters are left as they are, so they
     * keep their LIKE meaning.
     */
    public static String getEscapeQuery(String query) {

        if (query == null) {
            query = "";
        }

        if (query.contains("'")) {
            query = query.replaceAll("'", "''");
        }

        return query;
    }

    /**
     * Returns one page of assets, or null after reporting any error through Utils.errorShows.
     * query and filterRecyclerView must be non-null. An assetId above 0 narrows the page to that
     * one asset.
     */
    public static List<Asset> getAllAsset(DatabaseHelper databaseHelper, int page, int ASSET_TYPE, FilterRecyclerView filterRecyclerView, String query, int assetId) {

        try {

            List<Asset> assets = null;
            String fieldLinkWorkCenter = "";
            String filterAND = " WHERE assets.deleted_at IS NULL";

            String filterCostCenter = MivirioServiceGET.getFilterIdCostCenter(databaseHelper);

            // The work center join applies only to assets and vehicles. relation_type picks the
            // matching link kind.
            if ((ASSET_TYPE == AssetType.ASSET || ASSET_TYPE == AssetType.VEHICLE) && filterRecyclerView.getWorkCenter() != null) {
                fieldLinkWorkCenter = " INNER JOIN link_work_centers ON link_work_centers.relation_id = assets.id  " +
                        "LEFT JOIN work_centers ON work_centers.id = link_work_centers.work_center_id " +
                        "AND link_work_centers.deleted_at IS NULL  " +
                        "AND link_work_centers.relation_type = " + (ASSET_TYPE == AssetType.ASSET ? LinkWorkCenterType.ASSET : LinkWorkCenterType.VEHICLE) + " ";
                // This replaces the whole WHERE clause rather than appending to it. It must run
                // before the cost center, asset id and type filters are added, or they would be
                // lost. It keeps assets linked to the chosen work center directly, or to a work
                // center whose work_center_id is the chosen one.
                filterAND = " WHERE assets.deleted_at IS NULL AND (link_work_centers.work_center_id = " + filterRecyclerView.getWorkCenter().getId() + " OR work_centers.work_center_id = " + filterRecyclerView.getWorkCenter().getId() + ") ";
            }

            // The cost center filter is skipped both for "" and for the literal text "null".
            // Assets with no cost center always pass it.
            if (!filterCostCenter.equals("") && !filterCostCenter.equals("null")) {
                filterAND += " AND (cost_center_id IN (" + filterCostCenter + ") OR cost_center_id IS NULL)";
            }

            if (assetId > 0) {
                filterAND += " AND assets.id=" + assetId;
            }

            filterAND += getFilterAsset(ASSET_TYPE, filterRecyclerView);

            if (!query.equals("")) {
                query = getEscapeQuery(query);
                filterAND += " AND (" + ignoreAccentsLike("description", query) + " OR " + ignoreAccentsLike("code", query) + ")";
            }
            // GROUP BY collapses the duplicate rows the work center join yields when an asset has
            // several links. Ordering by code keeps page boundaries stable between calls.
            String sqlString = "SELECT assets.* FROM assets" + fieldLinkWorkCenter
                    + filterAND
                    + " GROUP BY assets.id"
                    + " ORDER BY code ASC "
                    + " LIMIT " + LIMIT + " OFFSET " + (LIMIT * page);

            GenericRawResults<Asset> rawResults = databaseHelper.getAssetDao().queryRaw(sqlString, databaseHelper.getAssetDao().getRawRowMapper());
            assets = rawResults.getResults();
            rawResults.close();

            return assets;
        } catch (Exception e) {
            Utils.errorShows(e);
        }
        return null;
    }

    /**
     * The filter must not be null here, because getShowDisabled is read before the null check
     * below. For locations only the most specific choice applies: third, then second, then first
     * location, then a chosen area with a positive id, then the user's area list. The area list
     * goes into IN (...) as given.
     */
    public static String getFilterAsset(int ASSET_TYPE, FilterRecyclerView filterRecyclerView) {

        String filterAND = "";

        filterAND += " AND asset_type_id = '" + ASSET_TYPE + "'";
        filterAND += " AND is_allocated = '1'";

        if (!filterRecyclerView.getShowDisabled()) {
            filterAND += " AND is_active = 1 ";
        }

        // Components and assemblies hang off a parent asset, so rows without asset_id are excluded
        // for these types.
        if (ASSET_TYPE == AssetType.COMPONENT || ASSET_TYPE == AssetType.ASSEMBLY) {
            filterAND += " AND asset_id IS NOT NULL ";
        }

        if (filterRecyclerView != null) {
            if (filterRecyclerView.getThirdLoc() != null) {
                filterAND += " AND third_loc_id = " + filterRecyclerView.getThirdLoc().getId();
            } else if (filterRecyclerView.getSecondLoc() != null) {
                filterAND += " AND second_loc_id = " + filterRecyclerView.getSecondLoc().getId();
            } else if (filterRecyclerView.getFirstLoc() != null) {
                filterAND += " AND first_loc_id = " + filterRecyclerView.getFirstLoc().getId();
            } else if (filterRecyclerView.getArea() != null && filterRecyclerView.getArea().getId() > 0) {
                filterAND += " AND area_id = " + filterRecyclerView.getArea().getId();
            } else if (!TextUtils.isEmpty(filterRecyclerView.getAreaUser())) {
                filterAND += " AND area_id IN (" + filterRecyclerView.getAreaUser() + ")";
            }

            // The parent filter depends on the type. Components and assemblies match the chosen
            // asset, and vehicles match the chosen vehicle's id, both against asset_id.
            if (ASSET_TYPE == AssetType.COMPONENT || ASSET_TYPE == AssetType.ASSEMBLY) {
                if (filterRecyclerView.getAsset() != null) {
                    filterAND += " AND asset_id = " + filterRecyclerView.getAsset().getId();
                }
            } else if (ASSET_TYPE == AssetType.VEHICLE) {
                if (filterRecyclerView.getVehicle() != null) {
                    filterAND += " AND asset_id = " + filterRecyclerView.getVehicle().getId();
                }
            }
        }

        return filterAND;
    }

    /**
     * Counts assets using the cost center, type, location and text filters that the asset list
     * also applies. Returns 0 on any error.
     */
    public static long getCountAsset(DatabaseHelper databaseHelper, int ASSET_TYPE, FilterRecyclerView filterRecyclerView, String query) {

        try {

            long count = 0;
            String filterAND = "";

            String filterCostCenter = MivirioServiceGET.getFilterIdCostCenter(databaseHelper);
            if (!filterCostCenter.equals("") && !filterCostCenter.equals("null")) {
                filterAND = " WHERE assets.deleted_at IS NULL AND (cost_center_id IN (" + filterCostCenter + ") OR cost_center_id IS NULL)";
            } else {
                filterAND = " WHERE assets.deleted_at IS NULL";
            }

            filterAND += getFilterAsset(ASSET_TYPE, filterRecyclerView);
            MivirioLog.i(TAG, getFilterAsset(ASSET_TYPE, filterRecyclerView));

            if (!query.equals("")) {
                query = getEscapeQuery(query);
                filterAND += " AND (" + ignoreAccentsLike("description", query) + " OR " + ignoreAccentsLike("code", query) + ")";
            }

            String sqlString = "SELECT COUNT(assets.id) FROM assets"
                    + filterAND;

            GenericRawResults<String[]> rawResults = databaseHelper.getAssetDao().queryRaw(sqlString);
            // COUNT yields a single row with a single column, read as text and parsed.
            count = Long.parseLong(rawResults.getResults().get(0)[0]);
            rawResults.close();

            return count;
        } catch (Exception e) {
            Utils.errorShows(e);
        }
        return 0L;
    }

    /**
     * Vehicles are stored in the assets table. They are queried through the asset DAO but mapped
     * with the vehicle row mapper. No cost center filter is applied to this list.
     */
    public static List<Vehicle> getAllVehicle(DatabaseHelper databaseHelper, int page, int ASSET_TYPE, FilterRecyclerView filterRecyclerView, String query) {

        try {

            List<Vehicle> Vehicles = null;

            String filterAND = " WHERE assets.deleted_at IS NULL";
            filterAND += getFilterAsset(ASSET_TYPE, filterRecyclerView);

            if (!query.equals("")) {
                query = getEscapeQuery(query);
                filterAND += " AND (" + ignoreAccentsLike("description", query) + " OR " + ignoreAccentsLike("code", query) + ")";
            }
            String sqlString = "SELECT assets.* FROM assets"
                    + filterAND
                    + " GROUP BY assets.id"
                    + " ORDER BY code ASC "
                    + " LIMIT " + LIMIT + " OFFSET " + (LIMIT * page);

            GenericRawResults<Vehicle> rawResults = databaseHelper.getAssetDao().queryRaw(sqlString, databaseHelper.getVehicleDao().getRawRowMapper());
            Vehicles = rawResults.getResults();
            rawResults.close();

            return Vehicles;
        } catch (Exception e) {
            Utils.errorShows(e);
        }
        return null;
    }

    /**
     * Returns today's opened checklists that have an asset, grouped by the month/year key of each
     * checklist. Only SQLException is caught here, so other exceptions reach the caller.
     */
    public static TreeMap<String, List<Checklist>> getAllChecklistRecycleView(DatabaseHelper databaseHelper, int page, String query, Asset asset) {

        try {

            List<Checklist> Checklists = null;

            String filterCostCenter = MivirioServiceGET.getFilterIdCostCenter(databaseHelper);

            String filterAND = "SELECT checklists.* FROM checklists INNER JOIN assets ON checklists.asset_id = assets.id";
            // scheduled_to is compared as text with Utils.getDateLocal(), so both must use the
            // same date format for any row to match.
            filterAND += " WHERE (checklists.checklist_status_id = " + ChecklistStatus.OPENED + " AND checklists.scheduled_to = '" + Utils.getDateLocal() + "' AND checklists.asset_id IS NOT NULL)";

            if (filterCostCenter != null && !filterCostCenter.isEmpty() && !filterCostCenter.equals("null")) {
                filterAND += " AND (assets.cost_center_id IN (" + filterCostCenter + ") OR cost_center_id IS NULL)";
            }

            if (asset != null && asset.getId() > 0) {
                filterAND += " AND checklists.asset_id = " + asset.getId();
            }

            // With no session or no employee, checklists from every calendar are listed.
            SessionUser session = UserDao.getSessionUser(databaseHelper);

            if (session != null && session.getEmployee() != null) {
                filterAND += " AND checklists.calendar_id = " + session.getEmployee().getCalendarId();
            }

            if (!query.equals("")) {
                query = getEscapeQuery(query);
                filterAND += " AND (" + ignoreAccentsLike("checklists.description", query) + " OR " + ignoreAccentsLike("checklists.checklist_number", query) + " OR " + ignoreAccentsLike("assets.description", query) + " OR " + ignoreAccentsLike("assets.code", query) + " ) ";
            }

            String sqlString = filterAND
                    + " ORDER BY scheduled_to ASC "
                    + " LIMIT " + LIMIT + " OFFSET " + (LIMIT * page);

            GenericRawResults<Checklist> rawResults = databaseHelper.getChecklistDao().queryRaw(sqlString, databaseHelper.getChecklistDao().getRawRowMapper());
            Checklists = rawResults.getResults();

            // Group checklists by month/year of their scheduled date
            TreeMap<String, List<Checklist>> CHECKLIST_LIST = new TreeMap<>();
            String yearMonth = null;
            for (Checklist e : Checklists) {
                yearMonth = e.getMonthYearScheduledTo();
                if (CHECKLIST_LIST.get(yearMonth) == null) {
                    CHECKLIST_LIST.put(yearMonth, new ArrayList<>());
                }
                CHECKLIST_LIST.get(yearMonth).add(e);
            }

            return CHECKLIST_LIST;
        } catch (SQLException sqle) {
            Utils.errorShows(sqle);
        }
        return null;
    }

    /**
     * Counts with the same conditions as getAllChecklistRecycleView, so the total agrees with the
     * pages it lists.
     */
    public static long getCountChecklist(DatabaseHelper databaseHelper, String query, Asset asset) {

        try {

            long count = 0;

            String filterCostCenter = MivirioServiceGET.getFilterIdCostCenter(databaseHelper);

            String sqlString = "SELECT COUNT( checklists.id) FROM checklists INNER JOIN assets ON checklists.asset_id = assets.id";
            sqlString += " WHERE (checklists.checklist_status_id = " + ChecklistStatus.OPENED + " AND checklists.scheduled_to = '" + Utils.getDateLocal() + "' AND checklists.asset_id IS NOT NULL)";

            if (filterCostCenter != null && !filterCostCenter.isEmpty() && !filterCostCenter.equals("null")) {
                sqlString += " AND (assets.cost_center_id IN (" + filterCostCenter + ") OR cost_center_id IS NULL)";
            }

            if (asset != null && asset.getId() > 0) {
                sqlString += " AND checklists.asset_id = " + asset.getId();
            }

            SessionUser session = UserDao.getSessionUser(databaseHelper);

            if (session != null && session.getEmployee() != null) {
                sqlString += " AND checklists.calendar_id = " + session.getEmployee().getCalendarId();
            }

            if (!query.equals("")) {
                query = getEscapeQuery(query);
                sqlString += " AND (" + ignoreAccentsLike("checklists.description", query) + " OR " + ignoreAccentsLike("checklists.checklist_number", query) + " OR " + ignoreAccentsLike("assets.description", query) + " OR " + ignoreAccentsLike("assets.code", query) + " ) ";
            }

            GenericRawResults<String[]> rawResults = databaseHelper.getChecklistDao().queryRaw(sqlString);
            count = Long.parseLong(rawResults.getResults().get(0)[0]);
            rawResults.close();

            return count;
        } catch (Exception e) {
            Utils.errorShows(e);
        }
        return 0L;
    }

    /**
     * Lists active, non-deleted sensors. A chosen asset takes precedence over a chosen vehicle,
     * and both are matched on asset_id. The search covers only identification.
     */
    public static List<AssetSensor> getAllAssetSensor(DatabaseHelper databaseHelper, int page, FilterRecyclerView filterRecyclerView, String query) {

        try {

            List<AssetSensor> AssetSensors = null;

            String filterAND = " WHERE asset_sensors.deleted_at IS NULL AND asset_sensors.is_active = 1";
            // Assigning here replaces the base clause, which is why each branch repeats the
            // deleted and active conditions.
            if (filterRecyclerView.getAsset() != null) {
                filterAND = " WHERE asset_sensors.deleted_at IS NULL AND asset_sensors.is_active = 1 AND asset_sensors.asset_id = " + filterRecyclerView.getAsset().getId();
            } else if (filterRecyclerView.getVehicle() != null) {
                filterAND = " WHERE asset_sensors.deleted_at IS NULL AND asset_sensors.is_active = 1 AND asset_sensors.asset_id = " + filterRecyclerView.getVehicle().getId();
            }

            if (!query.equals("")) {
                query = getEscapeQuery(query);
                filterAND += " AND (" + ignoreAccentsLike("identification", query) + ")";
            }
            String sqlString = "SELECT asset_sensors.* FROM asset_sensors"
                    + filterAND
                    + " GROUP BY asset_sensors.id"
                    + " LIMIT " + LIMIT + " OFFSET " + (LIMIT * page);

            GenericRawResults<AssetSensor> rawResults = databaseHelper.getAssetSensorDao().queryRaw(sqlString, databaseHelper.getAssetSensorDao().getRawRowMapper());
            AssetSensors = rawResults.getResults();
            rawResults.close();

            return AssetSensors;
        } catch (Exception e) {
            Utils.errorShows(e);
        }
        return null;
    }

    /**
     * Applies the same conditions as getAllAssetSensor, so counts and pages agree.
     */
    public static long getCountAssetSensor(DatabaseHelper databaseHelper, FilterRecyclerView filterRecyclerView, String query) {

        try {

            long count = 0;
            String filterAND = " WHERE asset_sensors.deleted_at IS NULL AND asset_sensors.is_active = 1";
            if (filterRecyclerView.getAsset() != null) {
                filterAND = " WHERE asset_sensors.deleted_at IS NULL AND asset_sensors.is_active = 1 AND asset_sensors.asset_id = " + filterRecyclerView.getAsset().getId();
            } else if (filterRecyclerView.getVehicle() != null) {
                filterAND = " WHERE asset_sensors.deleted_at IS NULL AND asset_sensors.is_active = 1 AND asset_sensors.asset_id = " + filterRecyclerView.getVehicle().getId();
            }

            if (!query.equals("")) {
                query = getEscapeQuery(query);
                filterAND += " AND (" + ignoreAccentsLike("identification", query) + ")";
            }

            String sqlString = "SELECT COUNT(asset_sensors.id) FROM asset_sensors" + filterAND;

            GenericRawResults<String[]> rawResults = databaseHelper.getAssetSensorDao().queryRaw(sqlString);
            count = Long.parseLong(rawResults.getResults().get(0)[0]);
            rawResults.close();

            return count;
        } catch (Exception e) {
            Utils.errorShows(e);
        }
        return 0L;
    }

    /**
     * Lists non-deleted working shifts, matching only the description.
     */
    public static List<WorkingShift> getAllWorkingShift(DatabaseHelper databaseHelper, int page, FilterRecyclerView filterRecyclerView, String query) {

        try {

            List<WorkingShift> WorkingShifts = null;

            String filterAND = " WHERE working_shifts.deleted_at IS NULL";

            if (!query.equals("")) {
                query = getEscapeQuery(query);
                filterAND += " AND (" + ignoreAccentsLike("description", query) + ")";
            }
            String sqlString = "SELECT working_shifts.* FROM working_shifts"
                    + filterAND
                    + " GROUP BY working_shifts.id"
                    + " LIMIT " + LIMIT + " OFFSET " + (LIMIT * page);

            GenericRawResults<WorkingShift> rawResults = databaseHelper.getWorkingShiftDao().queryRaw(sqlString, databaseHelper.getWorkingShiftDao().getRawRowMapper());
            WorkingShifts = rawResults.getResults();
            rawResults.close();

            return WorkingShifts;
        } catch (Exception e) {
            Utils.errorShows(e);
        }
        return null;
    }

    /**
     * Applies the same conditions as getAllWorkingShift.
     */
    public static long getCountWorkingShift(DatabaseHelper databaseHelper, FilterRecyclerView filterRecyclerView, String query) {

        try {

            long count = 0;
            String filterAND = " WHERE working_shifts.deleted_at IS NULL";

            if (!query.equals("")) {
                query = getEscapeQuery(query);
                filterAND += " AND (" + ignoreAccentsLike("description", query) + ")";
            }

            String sqlString = "SELECT COUNT(working_shifts.id) FROM working_shifts" + filterAND;

            GenericRawResults<String[]> rawResults = databaseHelper.getWorkingShiftDao().queryRaw(sqlString);
            count = Long.parseLong(rawResults.getResults().get(0)[0]);
            rawResults.close();

            return count;
        } catch (Exception e) {
            Utils.errorShows(e);
        }
        return 0L;
    }

    /**
     * Lists active, non-deleted calendars. When a calendar use is set, the inner join keeps only
     * calendars linked to that use.
     */
    public static List<Calendar> getAllCalendar(DatabaseHelper databaseHelper, int page, FilterRecyclerView filterRecyclerView, String query) {

        try {

            List<Calendar> Calendars = null;

            String filterAND = "";

            if (!query.equals("")) {
                query = getEscapeQuery(query);
                filterAND += " WHERE calendars.deleted_at IS NULL AND calendars.is_active = 1 AND (" + ignoreAccentsLike("description", query) + ")";
            } else {
                filterAND = " WHERE calendars.deleted_at IS NULL AND calendars.is_active = 1";
            }

            String sqlString = "";

            // The join's ON clause is followed directly by filterAND, which starts with " WHERE".
            if (filterRecyclerView.isFilterCalendarUse() != null) {
                sqlString = "SELECT calendars.* FROM calendars INNER JOIN calendar_uses_calendars ON calendars.id = calendar_uses_calendars.calendar_id AND calendar_uses_calendars.calendar_use_id = " + filterRecyclerView.isFilterCalendarUse() + filterAND
                        + " GROUP BY calendars.id"
                        + " LIMIT " + LIMIT + " OFFSET " + (LIMIT * page);
            } else {
                sqlString = "SELECT calendars.* FROM calendars"
                        + filterAND
                        + " GROUP BY calendars.id"
                        + " LIMIT " + LIMIT + " OFFSET " + (LIMIT * page);
            }

            GenericRawResults<Calendar> rawResults = databaseHelper.getCalendarDao().queryRaw(sqlString, databaseHelper.getCalendarDao().getRawRowMapper());
            Calendars = rawResults.getResults();
            rawResults.close();

            return Calendars;
        } catch (Exception e) {
            Utils.errorShows(e);
        }
        return null;
    }

    /**
     * Builds the same clauses as getAllCalendar but counts the rows instead of paging them.
     */
    public static long getCountCalendar(DatabaseHelper databaseHelper, FilterRecyclerView filterRecyclerView, String query) {

        try {

            long count = 0;
            String filterAND = "";

            if (!query.equals("")) {
                query = getEscapeQuery(query);
                filterAND += " WHERE calendars.deleted_at IS NULL AND calendars.is_active = 1 AND (" + ignoreAccentsLike("description", query) + ")";
            } else {
                filterAND = " WHERE calendars.deleted_at IS NULL AND calendars.is_active = 1";
            }

            String sqlString = "";

            if (filterRecyclerView.isFilterCalendarUse() != null) {
                sqlString = "SELECT COUNT(calendars.id) FROM calendars INNER JOIN calendar_uses_calendars ON calendars.id = calendar_uses_calendars.calendar_id AND calendar_uses_calendars.calendar_use_id = " + filterRecyclerView.isFilterCalendarUse() + filterAND;
            } else {
                sqlString = "SELECT COUNT(calendars.id) FROM calendars" + filterAND;
            }

            GenericRawResults<String[]> rawResults = databaseHelper.getCalendarDao().queryRaw(sqlString);
            count = Long.parseLong(rawResults.getResults().get(0)[0]);
            rawResults.close();

            return count;
        } catch (Exception e) {
            Utils.errorShows(e);
        }
        return 0L;
    }

    /**
     * Returns one page of non-deleted areas, or null on error. When a user area list is present,
     * the base clause is rebuilt with getFilterArea's output. A chosen area with a positive id
     * narrows the page further to that single area.
     */
    public static List<Area> getAllArea(DatabaseHelper databaseHelper, int page, FilterRecyclerView filterRecyclerView, String query) {

        try {

            List<Area> Areas = null;
            String filterAND = " WHERE areas.deleted_at IS NULL";

            if (filterRecyclerView != null) {
                if (filterRecyclerView.getAreaUser() != "") {
                    filterAND = " WHERE areas.deleted_at IS NULL" + getFilterArea(filterRecyclerView);
                }

                if (filterRecyclerView.getArea() != null && filterRecyclerView.getArea().getId() > 0) {
                    filterAND += " AND areas.id=" + filterRecyclerView.getArea().getId();
                }
            }

            if (!query.equals("")) {
                query = getEscapeQuery(query);
                filterAND += " AND (" + ignoreAccentsLike("description", query) + " OR " + ignoreAccentsLike("code", query) + ")";
            }
            String sqlString = "SELECT areas.* FROM areas"
                    + filterAND
                    + " GROUP BY areas.id"
                    + " LIMIT " + LIMIT + " OFFSET " + (LIMIT * page);

            GenericRawResults<Area> rawResults = databaseHelper.getAreaDao().queryRaw(sqlString, databaseHelper.getAreaDao().getRawRowMapper());
            Areas = rawResults.getResults();
            rawResults.close();

            return Areas;
        } catch (Exception e) {
            Utils.errorShows(e);
        }
        return null;
    }

}
