/*
 * Builds raw SQL text for the app's paged, searchable pick lists and runs it on the local database
 * through the helper's ORMLite DAOs. Most lists come as a pair: a getAll method returns one page
 * of LIMIT rows mapped to model objects, and a getCount method repeats the same conditions under
 * COUNT so the caller knows when paging ends. Shared getFilter helpers turn a FilterRecyclerView
 * into AND fragments. Search text passes through getEscapeQuery and ignoreAccentsLike. Caught
 * errors go to Utils.errorShows, after which lists come back null and counts zero.
 */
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
import com.j256.ormlite.stmt.Where;
import com.mivirio.wert.MivirioApplication;
import com.mivirio.wert.models.AssetPart;
import com.mivirio.wert.models.Employee;
import com.mivirio.wert.models.EmployeeTeam;
import com.mivirio.wert.models.ExecuteSimpleChecklist;
import com.mivirio.wert.models.FcaObjectPart;
import com.mivirio.wert.models.FuelType;
import com.mivirio.wert.models.Location;
import com.mivirio.wert.models.MaintAction;
import com.mivirio.wert.models.MaintActionPlanCategory;
import com.mivirio.wert.models.MaintAppointmentType;
import com.mivirio.wert.models.MaintCause;
import com.mivirio.wert.models.MaintFailure;
import com.mivirio.wert.models.MaintOrder;
import com.mivirio.wert.models.MaintOrderActivity;
import com.mivirio.wert.models.MaintOrderActivityNotDoneReason;
import com.mivirio.wert.models.MaintOrderDefaultActivity;
import com.mivirio.wert.models.MaintOrderReworkType;
import com.mivirio.wert.models.MaintPunchList;
import com.mivirio.wert.models.MaintPunchListCategory;
import com.mivirio.wert.models.MaintReq;
import com.mivirio.wert.models.MaintReqAction;
import com.mivirio.wert.models.MaintReqStatus;
import com.mivirio.wert.models.MaintServiceNature;
import com.mivirio.wert.models.MaintServiceType;
import com.mivirio.wert.models.MaintSubject;
import com.mivirio.wert.models.Material;
import com.mivirio.wert.models.MeasureUnit;
import com.mivirio.wert.models.Resource;
import com.mivirio.wert.models.Setting;
import com.mivirio.wert.models.Specialty;
import com.mivirio.wert.models.Supplier;
import com.mivirio.wert.models.TagAnomaly;
import com.mivirio.wert.models.TagFont;
import com.mivirio.wert.models.TagPriority;
import com.mivirio.wert.models.TagRelation;
import com.mivirio.wert.models.TagTpm;
import com.mivirio.wert.models.TagType;
import com.mivirio.wert.models.TagTypification;
import com.mivirio.wert.models.UserGroup;
import com.mivirio.wert.models.UserServer;
import com.mivirio.wert.models.UserStatusesUserStatusGroup;
import com.mivirio.wert.models.Warehouse;
import com.mivirio.wert.models.WorkCenter;

/**
 * Keeps no state beyond two constants. Every method is static and takes the DatabaseHelper whose
 * DAOs run the SQL, so calls need no set-up and may come in any order.
 */
public class RecyclerViewDao {

    /**
     * Tag for the log line written by getCountAsset; the other log calls in the class pass the
     * class name as a literal instead.
     */
    private static final String TAG = "RecyclerViewDao";

    /**
     * Page size for every paged query: page number p becomes LIMIT 25 OFFSET 25*p, so page 0
     * covers rows 1 to 25 and page 2 covers rows 51 to 75. Because this is a Long, the product is
     * worked out in long arithmetic.
     */
    public static final Long LIMIT = 25L;

    /**
     * Builds a LIKE condition that ignores case and the accents á, ã, â, é, ê, í, ó, õ, ô, ú and ç
     * on the column side. The column is lowered, each of those letters is replaced by its plain
     * one, and the result is matched against %value%. The value is spliced between single quotes
     * exactly as given, so callers in this class run it through getEscapeQuery first. For example,
     * field code with value ab gives ...lower(code)... LIKE '%ab%'.
     */
    public static String ignoreAccentsLike(String field, String value) {
        return "replace(replace(replace(replace(replace(replace(replace(replace(replace(replace(replace( lower(" + field + "), 'á','a'), 'ã','a'), 'â','a'), 'é','e'), 'ê','e'), 'í','i'),'ó','o') ,'õ','o') ,'ô','o'),'ú','u'), 'ç','c') LIKE '%" + value + "%'";
    }

    /**
     * Returns the area rule used by the tag, punch list and employee queries: an exact area_id
     * when the filter holds an area, otherwise the filter's getAreaUser id list inside IN. A null
     * filter gives an empty string, so the caller's WHERE is left unchanged. The column is
     * unqualified, so it binds to whichever table the caller selects from.
     */
    public static String getFilterFieldArea(FilterRecyclerView filterRecyclerView) throws SQLException {

        String filterAND = "";

        // The area id takes precedence, so a chosen area hides the id list completely. With area 4
        // and list 1,3 the result is AND area_id = 4.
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
     * Narrows maint subjects by the asset group of the most specific element in the filter,
     * checked in the order component, assembly, vehicle, asset; only the first one present counts.
     * In checklist form the query must already join maint_subjects a second time under the alias
     * maint_subject, because the fragment reads maint_subject.asset_group_id. getAllMaintSubject
     * and getCountMaintSubject add that join when their flag is true. A null filter, or one with
     * none of the four elements, adds nothing.
     */
    public static String getFilterSubject(FilterRecyclerView filterRecyclerView, boolean isChecklist) {

        String filterSubjectAND = "";

        if (filterRecyclerView != null) {
            // Checklist form. A subject that has its own group passes only if that group matches.
            // A subject with no group passes when its joined child row has no group or has the
            // matching group. For group 12, a subject with group 7 is dropped, and a subject with
            // no group whose child has group 12 is kept.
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

                // Plain form: keeps subjects with no asset group or with the element's group. With
                // group 12, both a null group and 12 pass, and 7 does not.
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
     * Prepares text to sit inside a single-quoted SQL literal by doubling each apostrophe, as SQL
     * expects; d'agua becomes d''agua. A null input becomes the empty string, so the result can
     * always be compared or concatenated.
     */
    public static String getEscapeQuery(String query) {

        if (query == null) {
            query = "";
        }

        // replaceAll takes a regular expression, but an apostrophe has no special meaning there
        // and the replacement holds no $ or backslash. Every apostrophe is therefore doubled
        // literally.
        if (query.contains("'")) {
            query = query.replaceAll("'", "''");
        }

        return query;
    }

    /**
     * Returns one page of undeleted assets of the given asset type, sorted by code. They are
     * narrowed by cost center, by work center, by a single asset when assetId is above zero, by
     * getFilterAsset's type and location rules, and by the search text. The filter is required,
     * because its getters are called directly, and query must not be null.
     */
    public static List<Asset> getAllAsset(DatabaseHelper databaseHelper, int page, int ASSET_TYPE, FilterRecyclerView filterRecyclerView, String query, int assetId) {

        try {

            List<Asset> assets = null;
            String fieldLinkWorkCenter = "";
            String filterAND = " WHERE assets.deleted_at IS NULL";

            // Holds the ids of the cost centers that apply. The checks below treat an empty
            // result, or the text null, as no cost center restriction.
            String filterCostCenter = MivirioServiceGET.getFilterIdCostCenter(databaseHelper);

            // For assets and vehicles, a chosen work center adds joins. Assets reach
            // link_work_centers through relation_id, and the linked work center row is joined so
            // that its own work_center_id can be read. The link's deleted_at and relation type
            // conditions sit in the ON clause of the LEFT JOIN to work_centers. The link type
            // constant is chosen by whether the list shows assets or vehicles.
            if ((ASSET_TYPE == AssetType.ASSET || ASSET_TYPE == AssetType.VEHICLE) && filterRecyclerView.getWorkCenter() != null) {
                fieldLinkWorkCenter = " INNER JOIN link_work_centers ON link_work_centers.relation_id = assets.id  " +
                        "LEFT JOIN work_centers ON work_centers.id = link_work_centers.work_center_id " +
                        "AND link_work_centers.deleted_at IS NULL  " +
                        "AND link_work_centers.relation_type = " + (ASSET_TYPE == AssetType.ASSET ? LinkWorkCenterType.ASSET : LinkWorkCenterType.VEHICLE) + " ";
                // Replaces the WHERE started above. It keeps the deleted_at test and requires the
                // asset to be linked either to the chosen work center itself or to a work center
                // whose work_center_id points at it. With work center 5, a link to 5 passes, and
                // so does a link to work center 9 whose work_center_id is 5.
                filterAND = " WHERE assets.deleted_at IS NULL AND (link_work_centers.work_center_id = " + filterRecyclerView.getWorkCenter().getId() + " OR work_centers.work_center_id = " + filterRecyclerView.getWorkCenter().getId() + ") ";
            }

            // Rows with no cost center stay visible alongside those in the listed cost centers.
            // With ids 2,5, an asset in cost center 7 is dropped, and one with none is kept.
            if (!filterCostCenter.equals("") && !filterCostCenter.equals("null")) {
                filterAND += " AND (cost_center_id IN (" + filterCostCenter + ") OR cost_center_id IS NULL)";
            }

            // An assetId of zero or less means no single asset is asked for, so no id test is
            // added.
            if (assetId > 0) {
                filterAND += " AND assets.id=" + assetId;
            }

            // Adds the type, allocation, active, location and parent rules built by
            // getFilterAsset.
            filterAND += getFilterAsset(ASSET_TYPE, filterRecyclerView);

            // Empty search text adds nothing. Otherwise the asset's description or code must
            // contain the escaped text, with accents ignored on the column side.
            if (!query.equals("")) {
                query = getEscapeQuery(query);
                filterAND += " AND (" + ignoreAccentsLike("description", query) + " OR " + ignoreAccentsLike("code", query) + ")";
            }
            // GROUP BY assets.id folds the repeated rows that a join to several links can produce,
            // so each asset is listed once. For page 1 the tail reads LIMIT 25 OFFSET 25.
            String sqlString = "SELECT assets.* FROM assets" + fieldLinkWorkCenter
                    + filterAND
                    + " GROUP BY assets.id"
                    + " ORDER BY code ASC "
                    + " LIMIT " + LIMIT + " OFFSET " + (LIMIT * page);

            // The asset DAO's row mapper turns each assets.* row into an Asset. The rows are read
            // fully into a list before the raw results are closed.
            GenericRawResults<Asset> rawResults = databaseHelper.getAssetDao().queryRaw(sqlString, databaseHelper.getAssetDao().getRawRowMapper());
            assets = rawResults.getResults();
            rawResults.close();

            return assets;
        } catch (Exception e) {
            // Any exception is reported and the method falls through to return null, so callers
            // must handle a null list as well as an empty one.
            Utils.errorShows(e);
        }
        return null;
    }

    /**
     * Returns the AND fragment shared by the asset list, the asset count and the vehicle list. It
     * restricts the asset type and requires is_allocated to be '1'. It keeps only active rows
     * unless the filter asks to show disabled ones. Components and assemblies must also have a
     * parent asset_id. The filter must be non-null.
     */
    public static String getFilterAsset(int ASSET_TYPE, FilterRecyclerView filterRecyclerView) {

        String filterAND = "";

        // The type number is written between quotes, so it is compared as the text form of
        // ASSET_TYPE, for example '3' for type 3.
        filterAND += " AND asset_type_id = '" + ASSET_TYPE + "'";
        filterAND += " AND is_allocated = '1'";

        if (!filterRecyclerView.getShowDisabled()) {
            filterAND += " AND is_active = 1 ";
        }

        // Components and assemblies always hang under a parent asset, so rows without asset_id are
        // left out even when no parent is chosen.
        if (ASSET_TYPE == AssetType.COMPONENT || ASSET_TYPE == AssetType.ASSEMBLY) {
            filterAND += " AND asset_id IS NOT NULL ";
        }

        // The location rule uses the most specific level that is set: third location, then second,
        // then first, then a chosen area with an id above zero, then the getAreaUser list. Only
        // one of these is added. With both a first and a third location set, only third_loc_id is
        // tested.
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

            // Components and assemblies are narrowed to children of the chosen asset, and vehicles
            // to those whose asset_id is the chosen vehicle. Plain assets take no parent rule
            // here.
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
     * Counts the assets that match the cost center rule, getFilterAsset and the search, so the
     * asset list knows its total. It returns zero after any error. The first WHERE is picked as a
     * whole, according to whether a cost center restriction applies.
     */
    public static long getCountAsset(DatabaseHelper databaseHelper, int ASSET_TYPE, FilterRecyclerView filterRecyclerView, String query) {

        try {

            long count = 0;
            String filterAND = "";

            // Uses the same empty-or-null check on the cost center ids as the list, so both treat
            // a missing restriction alike.
            String filterCostCenter = MivirioServiceGET.getFilterIdCostCenter(databaseHelper);
            if (!filterCostCenter.equals("") && !filterCostCenter.equals("null")) {
                filterAND = " WHERE assets.deleted_at IS NULL AND (cost_center_id IN (" + filterCostCenter + ") OR cost_center_id IS NULL)";
            } else {
                filterAND = " WHERE assets.deleted_at IS NULL";
            }

            filterAND += getFilterAsset(ASSET_TYPE, filterRecyclerView);
            // Logs the type and location fragment by building it a second time.
            MivirioLog.i(TAG, getFilterAsset(ASSET_TYPE, filterRecyclerView));

            if (!query.equals("")) {
                query = getEscapeQuery(query);
                filterAND += " AND (" + ignoreAccentsLike("description", query) + " OR " + ignoreAccentsLike("code", query) + ")";
            }

            String sqlString = "SELECT COUNT(assets.id) FROM assets"
                    + filterAND;

            GenericRawResults<String[]> rawResults = databaseHelper.getAssetDao().queryRaw(sqlString);
            // COUNT yields one row with one column. Its text is parsed as a long, so a result like
            // 42 becomes 42L.
            count = Long.parseLong(rawResults.getResults().get(0)[0]);
            rawResults.close();

            return count;
        } catch (Exception e) {
            Utils.errorShows(e);
        }
        return 0L;
    }

    /**
     * Returns one page of vehicles from the assets table, sorted by code, using only
     * getFilterAsset's rules and the search text. The filter must be non-null.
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

            // The SQL runs on the asset DAO, but the rows are mapped by the vehicle DAO's mapper,
            // so each assets.* row comes back as a Vehicle.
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
     * Returns today's opened checklists that belong to an asset, as a sorted map from each row's
     * month-year text to its checklists. Rows are narrowed by cost center, by the given asset when
     * its id is above zero, by the session employee's calendar and by the search text. They are
     * then paged in scheduled_to order.
     */
    public static TreeMap<String, List<Checklist>> getAllChecklistRecycleView(DatabaseHelper databaseHelper, int page, String query, Asset asset) {

        try {

            List<Checklist> Checklists = null;

            String filterCostCenter = MivirioServiceGET.getFilterIdCostCenter(databaseHelper);

            String filterAND = "SELECT checklists.* FROM checklists INNER JOIN assets ON checklists.asset_id = assets.id";
            // The date comes from Utils.getDateLocal and is compared as text with scheduled_to. A
            // row matches only when the stored value has exactly the same text form, so a page
            // holds only checklists due today.
            filterAND += " WHERE (checklists.checklist_status_id = " + ChecklistStatus.OPENED + " AND checklists.scheduled_to = '" + Utils.getDateLocal() + "' AND checklists.asset_id IS NOT NULL)";

            if (filterCostCenter != null && !filterCostCenter.isEmpty() && !filterCostCenter.equals("null")) {
                filterAND += " AND (assets.cost_center_id IN (" + filterCostCenter + ") OR cost_center_id IS NULL)";
            }

            // A null asset, or one with an id of zero or less, leaves checklists of every asset in
            // the result.
            if (asset != null && asset.getId() > 0) {
                filterAND += " AND checklists.asset_id = " + asset.getId();
            }

            // With a logged-in employee, only checklists on that employee's calendar are shown.
            // With no session or no employee, all calendars pass.
            SessionUser session = UserDao.getSessionUser(databaseHelper);

            if (session != null && session.getEmployee() != null) {
                filterAND += " AND checklists.calendar_id = " + session.getEmployee().getCalendarId();
            }

            if (!query.equals("")) {
                query = getEscapeQuery(query);
                // The search covers the checklist's description and number and the asset's
                // description and code. Table prefixes are needed because both joined tables have
                // a description column.
                filterAND += " AND (" + ignoreAccentsLike("checklists.description", query) + " OR " + ignoreAccentsLike("checklists.checklist_number", query) + " OR " + ignoreAccentsLike("assets.description", query) + " OR " + ignoreAccentsLike("assets.code", query) + " ) ";
            }

            String sqlString = filterAND
                    + " ORDER BY scheduled_to ASC "
                    + " LIMIT " + LIMIT + " OFFSET " + (LIMIT * page);

            // The page is read into a list, and the grouping below works on that list in its
            // scheduled_to order.
            GenericRawResults<Checklist> rawResults = databaseHelper.getChecklistDao().queryRaw(sqlString, databaseHelper.getChecklistDao().getRawRowMapper());
            Checklists = rawResults.getResults();

            // Group checklists by month/year of their scheduled date
            TreeMap<String, List<Checklist>> CHECKLIST_LIST = new TreeMap<>();
            // Keys are the texts returned by getMonthYearScheduledTo. TreeMap sorts them in string
            // order, and within a key the rows keep their query order.
            String yearMonth = null;
            for (Checklist e : Checklists) {
                yearMonth = e.getMonthYearScheduledTo();
                // The first row for a key creates its list, and later rows with the same key are
                // appended to it.
                if (CHECKLIST_LIST.get(yearMonth) == null) {
                    CHECKLIST_LIST.put(yearMonth, new ArrayList<>());
                }
                CHECKLIST_LIST.get(yearMonth).add(e);
            }

            return CHECKLIST_LIST;
        } catch (SQLException sqle) {
            // Only SQLException is caught here, so other exceptions reach the caller. After an
            // SQLException the result is null.
            Utils.errorShows(sqle);
        }
        return null;
    }

    /**
     * Counts the rows that getAllChecklistRecycleView pages through, using the same today, opened,
     * asset, cost center, calendar and search conditions. The two methods stay in step only while
     * both are changed together.
     */
    public static long getCountChecklist(DatabaseHelper databaseHelper, String query, Asset asset) {

        try {

            long count = 0;

            String filterCostCenter = MivirioServiceGET.getFilterIdCostCenter(databaseHelper);

            String sqlString = "SELECT COUNT( checklists.id) FROM checklists INNER JOIN assets ON checklists.asset_id = assets.id";
            // The date is read again at count time, so a count taken just after midnight can
            // differ from a page read before it.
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
     * Returns one page of active, undeleted asset sensors. They are narrowed to the filter's
     * asset, or failing that its vehicle, and to sensors whose identification contains the search
     * text. The filter must be non-null.
     */
    public static List<AssetSensor> getAllAssetSensor(DatabaseHelper databaseHelper, int page, FilterRecyclerView filterRecyclerView, String query) {

        try {

            List<AssetSensor> AssetSensors = null;

            String filterAND = " WHERE asset_sensors.deleted_at IS NULL AND asset_sensors.is_active = 1";
            // An asset in the filter wins over a vehicle. Each branch rewrites the whole WHERE
            // with an extra asset_id test, because vehicles are kept in the assets table and share
            // that column.
            if (filterRecyclerView.getAsset() != null) {
                filterAND = " WHERE asset_sensors.deleted_at IS NULL AND asset_sensors.is_active = 1 AND asset_sensors.asset_id = " + filterRecyclerView.getAsset().getId();
            } else if (filterRecyclerView.getVehicle() != null) {
                filterAND = " WHERE asset_sensors.deleted_at IS NULL AND asset_sensors.is_active = 1 AND asset_sensors.asset_id = " + filterRecyclerView.getVehicle().getId();
            }

            // Only the identification column is searched, with accents ignored.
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
     * Counts sensors under the same asset or vehicle and identification rules as
     * getAllAssetSensor, and returns zero after any error.
     */
    public static long getCountAssetSensor(DatabaseHelper databaseHelper, FilterRecyclerView filterRecyclerView, String query) {

        try {

            long count = 0;
            // The base WHERE is replaced, not extended, when an asset or vehicle is set, exactly
            // as in the list method.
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
     * Returns one page of undeleted working shifts whose description contains the search text.
     */
    public static List<WorkingShift> getAllWorkingShift(DatabaseHelper databaseHelper, int page, FilterRecyclerView filterRecyclerView, String query) {

        try {

            List<WorkingShift> WorkingShifts = null;

            // The deleted_at test is the only fixed rule; the search clause is the only optional
            // one.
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
     * Counts the undeleted working shifts that match the search, so the caller can tell when the
     * last page has been read.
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
     * Returns one page of active, undeleted calendars whose description contains the search text.
     * When the filter carries a calendar use, an INNER JOIN keeps only the calendars linked to
     * that use. The filter must be non-null.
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

            // isFilterCalendarUse returns a value that is placed straight into the join as
            // calendar_use_id, and null means no use was chosen. The WHERE text follows the join
            // condition directly, which works because filterAND always starts with a space and
            // WHERE.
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
     * Counts calendars with the same active, search and calendar use rules as getAllCalendar.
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

            // With a calendar use, the count also goes through the INNER JOIN, so calendars
            // outside that use are not counted.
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
     * Returns one page of undeleted areas. They are narrowed to the getAreaUser list through
     * getFilterArea, to the chosen area when its id is above zero, and to the search on
     * description or code.
     */
    public static List<Area> getAllArea(DatabaseHelper databaseHelper, int page, FilterRecyclerView filterRecyclerView, String query) {

        try {

            List<Area> Areas = null;
            String filterAND = " WHERE areas.deleted_at IS NULL";

            // A null filter leaves every undeleted area open to the search.
            if (filterRecyclerView != null) {
                if (filterRecyclerView.getAreaUser() != "") {
                    filterAND = " WHERE areas.deleted_at IS NULL" + getFilterArea(filterRecyclerView);
                }

                // A chosen area with id 4 adds areas.id=4 on top of the list rule, so an area
                // outside the list yields no rows.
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

    /**
     * Counts undeleted areas under the getAreaUser list and the search text, and returns zero
     * after any error. searchText must not be null.
     */
    public static long getCountArea(DatabaseHelper databaseHelper,
                                    FilterRecyclerView filterRecyclerView,
                                    String searchText) {

        String where = " WHERE areas.deleted_at IS NULL";
        try {
            if (filterRecyclerView != null && filterRecyclerView.getAreaUser() != "") {
                where = " WHERE areas.deleted_at IS NULL" + getFilterArea(filterRecyclerView);
            }

            // The search is escaped and tested against description and code, as in the list.
            if (!searchText.equals("")) {
                searchText = getEscapeQuery(searchText);
                where += " AND (" + ignoreAccentsLike("description", searchText)
                        + " OR " + ignoreAccentsLike("code", searchText) + ")";
            }

            String query = "SELECT COUNT(areas.id) FROM areas" + where;

            GenericRawResults<String[]> results = databaseHelper.getAreaDao().queryRaw(query);
            long count = Long.parseLong(results.getResults().get(0)[0]);
            results.close();
            return count;
        } catch (Exception e) {
            Utils.errorShows(e);
        }
        return 0;
    }

    /**
     * Returns an IN rule on the bare id column, so it fits only a query whose single table is
     * areas. It returns nothing when the filter or its area list is missing. Example: an area list
     * of 1,3 gives AND id IN (1,3).
     */
    public static String getFilterArea(FilterRecyclerView filterRecyclerView) throws SQLException {

        if (filterRecyclerView == null || filterRecyclerView.getAreaUser() == null || filterRecyclerView.getAreaUser() == "") {
            return "";
        }

        return " AND id IN (" + filterRecyclerView.getAreaUser() + ")";

    }

    /**
     * Returns one page of undeleted measure units that match the search on description or
     * abbreviation. filterByFuel decides whether is_fuel is tested at all, and when it is, isFuel
     * picks 1 or 0. So filterByFuel true with isFuel false adds is_fuel = '0', and filterByFuel
     * false ignores isFuel.
     */
    public static List<MeasureUnit> getAllMeasureUnit(DatabaseHelper databaseHelper, int page,
                                                      FilterRecyclerView filterRecyclerView,
                                                      String searchText, boolean isFuel,
                                                      boolean filterByFuel) {

        try {
            // Both branches end right after the deleted_at or is_fuel test, so the optional search
            // below can be appended as AND.
            String query = "SELECT measure_units.* FROM measure_units" + (filterByFuel ?
                    " WHERE measure_units.deleted_at IS NULL AND is_fuel = '" + (isFuel ? 1 : 0) + "'" :
                    " WHERE measure_units.deleted_at IS NULL ");

            if (!searchText.equals("")) {
                searchText = getEscapeQuery(searchText);
                query += " AND (" + ignoreAccentsLike("description", searchText)
                        + " OR " + ignoreAccentsLike("abbreviation", searchText) + ")";
            }


            query += " GROUP BY measure_units.id";
            // No parentheses are needed: LIMIT * page is worked out before the string
            // concatenation, so page 3 gives OFFSET 75.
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
     * Counts measure units under the same fuel and search rules as getAllMeasureUnit.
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
     * Returns one page of undeleted fuel types whose description contains the search text.
     */
    public static List<FuelType> getAllFuelType(DatabaseHelper databaseHelper, int page,
                                                FilterRecyclerView filterRecyclerView,
                                                String searchText) {
        try {

            String query = "SELECT fuel_types.* FROM fuel_types";

            // Both branches add the same deleted_at rule; the search branch also adds the
            // description test.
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
     * Counts undeleted fuel types that match the search, and returns zero after any error.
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
     * Returns one page of undeleted warehouses that match the search on description or code. When
     * the filter names a material, an INNER JOIN to warehouses_materials keeps only warehouses
     * linked to that material. The filter must be non-null.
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

            // The search is added to where first, and the material branch later replaces only the
            // SELECT text, so both rules survive in the final statement.
            if (filterRecyclerView.getMaterial() != null) {
                query = "SELECT warehouses.* FROM warehouses INNER JOIN warehouses_materials ON warehouses.id = " +
                        "warehouses_materials.warehouse_id";
                where += " AND warehouses_materials.material_id = " + filterRecyclerView.getMaterial().getId();
            }

            query += where;
            // A warehouse linked to the material through several rows would otherwise repeat;
            // GROUP BY warehouses.id lists it once.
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
     * Counts warehouses under the same search and material rules as getAllWarehouse.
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
     * Returns one page of active, undeleted materials that match the search. Optionally it keeps
     * only materials stocked in the filter's warehouse. For a maint order, or else a maint
     * request, it keeps only materials whose asset group link is missing or equals that record's
     * asset group. The filter must be non-null.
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

            // The warehouse join replaces the base SELECT. The asset group join below is appended
            // after it, so both joins can be present at once.
            if (filterRecyclerView.getWarehouse() != null) {
                query = "SELECT materials.* FROM materials INNER JOIN warehouses_materials ON materials.id = " +
                        "warehouses_materials.material_id";
                where += " AND warehouses_materials.warehouse_id = " + filterRecyclerView.getWarehouse().getId();
            }


            // The LEFT JOIN keeps materials with no group link, and the WHERE accepts them through
            // IS NULL. Materials whose link matches the order's asset group are also accepted.
            // With group 6, a material linked to groups 2 and 6 appears once, through its row for
            // 6, after GROUP BY.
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
                // Same asset group rule, taken from the maint request, when no maint order is set.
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
     * Counts materials under the same search, warehouse and asset group rules as getAllMaterial.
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

            // The order takes precedence over the request here too, so both methods pick the same
            // asset group.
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
     * Returns the AND fragment for one location level. loc_type is always tested. The first
     * matching branch then ties the row to its parent location or area, with the cost center rule
     * inside the same parentheses. Example: locType 3 with second location 7 and cost centers 2,5
     * gives AND loc_type = 3 AND (location_id = 7 AND (cost_center_id IN (2,5) OR cost_center_id
     * IS NULL)).
     */
    public static String getFilterLocation(int locType, FilterRecyclerView filterRecyclerView, DatabaseHelper databaseHelper) throws SQLException {

        String query = " AND loc_type = " + locType;
        String costCenterIds = MivirioServiceGET.getFilterIdCostCenter(databaseHelper);
        String queryCostCenter = "";

        // queryCostCenter starts with AND, so it can be appended inside any of the parenthesised
        // conditions below, or on its own.
        if (!costCenterIds.equals("") && !costCenterIds.equals("null")) {
            queryCostCenter = " AND (cost_center_id IN (" + costCenterIds + ") OR cost_center_id IS NULL)";
        }

        // With a null filter only the loc_type test is returned, and no cost center rule is
        // applied.
        if (filterRecyclerView != null) {


            // A third location is a parent only for locType 4, a second for 3 or 4, and a first
            // for 2 to 4. For locType 4 with only a first location chosen, location_id is tested
            // against that first location.
            if (filterRecyclerView.getThirdLoc() != null && locType == 4) {

                query += " AND (location_id = " + filterRecyclerView.getThirdLoc().getId() + queryCostCenter + ")";

            } else if (filterRecyclerView.getSecondLoc() != null && (locType == 3 || locType == 4)) {

                query += " AND (location_id = " + filterRecyclerView.getSecondLoc().getId() + queryCostCenter + ")";

            } else if (filterRecyclerView.getFirstLoc() != null && (locType == 2 || locType == 3 || locType == 4)) {

                query += " AND (location_id = " + filterRecyclerView.getFirstLoc().getId() + queryCostCenter + ")";

            } else if (filterRecyclerView.getFirstLoc() == null && locType == 2) {

                // For locType 2 without a first location, only the cost center rule is added, and
                // the area branches below are skipped.
                query += queryCostCenter;

            } else if (filterRecyclerView.getArea() != null) {

                // When no parent location applies, a chosen area, or else the getAreaUser list,
                // ties the location to areas, again with the cost center rule inside the
                // parentheses.
                query += " AND (area_id = " + filterRecyclerView.getArea().getId() + queryCostCenter + ")";

            } else if (filterRecyclerView.getAreaUser() != "") {

                query += " AND (area_id IN (" + filterRecyclerView.getAreaUser() + ")" + queryCostCenter + ")";

            }

        }

        return query;
    }

    /**
     * Returns one page of locations of the given level, active only unless the filter shows
     * disabled rows. getFilterLocation adds the parent, area and cost center rules, and the search
     * covers description or code. The filter must be non-null. After an error the list stays null.
     */
    public static List<Location> getAllLocation(DatabaseHelper databaseHelper, int page, int locType,
                                                FilterRecyclerView filterRecyclerView, String searchText) {
        List<Location> list = null;
        try {

            // The WHERE is built first and the SELECT head is put in front of it afterwards, once
            // all the rules are in place.
            String query = filterRecyclerView.getShowDisabled() ?
                    " WHERE locations.deleted_at IS NULL " :
                    " WHERE locations.deleted_at IS NULL  AND locations.is_active = 1 ";

            // getFilterLocation may run a cost center lookup of its own before this query is
            // built.
            query += getFilterLocation(locType, filterRecyclerView, databaseHelper);


            if (!searchText.equals("")) {
                searchText = getEscapeQuery(searchText);
                query += " AND (" + ignoreAccentsLike("description", searchText) + " OR "
                        + ignoreAccentsLike("code", searchText) + ")";
            }

            query = "SELECT locations.* FROM locations" + query;
            query += " GROUP BY locations.id";
            query += " LIMIT " + LIMIT + " OFFSET " + LIMIT * page;

            MivirioLog.i("RecyclerViewDao", "getAllLocation: " + query);

            GenericRawResults<Location> results = databaseHelper.getLocationDao()
                    .queryRaw(query, databaseHelper.getLocationDao().getRawRowMapper());

            list = results.getResults();

            results.close();

        } catch (Exception e) {
            // Any failure, including in getFilterLocation, leaves list null, and null is what gets
            // returned.
            Utils.errorShows(e);
        }
        return list;
    }

    /**
     * Counts the same locations as getAllLocation. Here the active rule is appended after the
     * search clause, and it is left out when disabled rows are shown.
     */
    public static long getCountLocation(DatabaseHelper databaseHelper,
                                        int locType, FilterRecyclerView filterRecyclerView,
                                        String searchText) {

        try {

            String query = " WHERE locations.deleted_at IS NULL " + getFilterLocation(locType, filterRecyclerView, databaseHelper);

            if (!searchText.equals("")) {
                searchText = getEscapeQuery(searchText);
                query += " AND (" + ignoreAccentsLike("description", searchText) + " OR "
                        + ignoreAccentsLike("code", searchText) + ")";
            }

            // The choice between counting all rows and counting active ones is made when the
            // SELECT head is joined to the WHERE.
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
     * Returns the rules for asset parts. hasAssetPart true keeps rows that have an asset_part_id,
     * false keeps those that do not, and every row needs an asset_id. One narrowing is then added,
     * tried in the order asset, asset part, area, getAreaUser list.
     */
    public static String getFilterAssetPart(boolean hasAssetPart, FilterRecyclerView filterRecyclerView) throws SQLException {

        String query = hasAssetPart ? " AND asset_part_id IS NOT NULL " : " AND asset_part_id IS NULL ";
        query += " AND asset_id IS NOT NULL ";

        // Only the first element present is used, so a chosen asset hides a chosen asset part or
        // area.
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
     * Returns one page of undeleted asset parts under getFilterAssetPart's rules and the search on
     * description or code.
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

            // The SELECT head goes in front only after the WHERE and search are complete.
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
     * Counts the asset parts getAllAssetPart pages through, with the same hasAssetPart, filter and
     * search arguments.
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
     * Adds employee conditions to an ORMLite Where builder instead of to SQL text. Types 1 and 2
     * test both the type and is_active; any type above 2 tests only is_active. Area and team rules
     * follow; each is joined with and().
     */
    public static void getFilterEmployee(Where<Employee, Integer> where,
                                         int employeeType,
                                         FilterRecyclerView filterRecyclerView) throws SQLException {

        // The first condition is added without and(), so it starts the builder's chain for the
        // rules below.
        if (employeeType == 1 || employeeType == 2) {
            where.eq("employee_type_id", employeeType)
                    .and().eq("is_active", true);
        }

        if (employeeType > 2) {
            where.eq("is_active", true);
        }

        // A chosen area is matched exactly; otherwise the getAreaUser text is handed to the
        // builder's in().
        if (filterRecyclerView != null) {

            if (filterRecyclerView.getArea() != null) {
                where.and().eq("area_id", filterRecyclerView.getArea().getId());
            } else if (filterRecyclerView.getAreaUser() != "") {
                where.and().in("area_id", filterRecyclerView.getAreaUser());
            }

            // Team filters read the employee team for type 1 and the operator team for type 2, so
            // one filter object can carry both.
            if (filterRecyclerView.getEmployeeTeam() != null && employeeType == 1) {
                where.and().eq("employee_team_id", filterRecyclerView.getEmployeeTeam().getId());
            }

            if (filterRecyclerView.getOperatorTeam() != null && employeeType == 2) {
                where.and().eq("employee_team_id", filterRecyclerView.getOperatorTeam().getId());
            }

        }

    }

    /**
     * Returns one page of undeleted employees of the given type, with area, team, search,
     * appointment and work center rules. employeeFilterInterval is passed to getFilterEmployee as
     * its table name. There, any value other than employees can add the area_id rule.
     */
    public static List<Employee> getAllEmployee(DatabaseHelper databaseHelper, int page, int employeeType, FilterRecyclerView filterRecyclerView, String searchText, String employeeFilterInterval) {
        try {

            String query = "SELECT employees.* FROM employees";
            String queryWhere = " WHERE employees.deleted_at IS NULL";

            // With a chosen area whose id is above zero, employees are joined to their area links.
            // They pass when they have no link at all or have one to that area; the LEFT JOIN
            // keeps the unlinked ones.
            if (filterRecyclerView != null && filterRecyclerView.getArea() != null && filterRecyclerView.getArea().getId() > 0) {

                query = "SELECT employees.* FROM employees" +
                        " LEFT JOIN areas_employees ON employees.id = " +
                        "areas_employees.employee_id" + " AND areas_employees.deleted_at IS NULL";


                queryWhere = " WHERE employees.deleted_at IS NULL" +
                        " AND (areas_employees.id IS NULL " +
                        " OR areas_employees.area_id = " + filterRecyclerView.getArea().getId() + ")";
            }

            // Appends the type, active, setting-driven area and team rules from the string form of
            // getFilterEmployee.
            queryWhere += getFilterEmployee(employeeType, filterRecyclerView, databaseHelper, employeeFilterInterval);

            if (!searchText.equals("")) {
                searchText = getEscapeQuery(searchText);
                queryWhere = queryWhere + " AND (" + ignoreAccentsLike("employees.name", searchText)
                        + " OR " + ignoreAccentsLike("employees.registration", searchText) + ")";
            }

            // This join keeps only employees with no maint order appointment rows. A row where the
            // appointment id is null is one the LEFT JOIN found no match for, which also makes
            // finished_at null.
            if (filterRecyclerView.isFilterEmployeeHaveNotes()) {
                query += " LEFT JOIN ";
                query += "maint_order_appointments";
                query += " ON employees.id = ";
                query += "maint_order_appointments.employee_id";
                queryWhere += " AND maint_order_appointments.finished_at IS NULL AND maint_order_appointments.id IS NULL";
            }

            // Work center is matched on the employee's own column, with no join.
            if (filterRecyclerView.getWorkCenter() != null) {
                queryWhere += " AND employees.work_center_id = " + filterRecyclerView.getWorkCenter().getId();
            }


            // GROUP BY and paging go into the WHERE text before it is appended, so every join must
            // already be in query at this point.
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

    /**
     * Counts employees under the conditions of getAllEmployee, and returns zero after any error.
     * The table argument plays the part that employeeFilterInterval plays there.
     */
    public static long getCountEmployee(DatabaseHelper databaseHelper, int type_employee, FilterRecyclerView filterRecyclerView, String query, String table) {
        try {
            String sql = "SELECT COUNT(employees.id) FROM employees";
            String where = " WHERE employees.deleted_at IS NULL";

            // Same area link rule as the list: unlinked employees, or those linked to the chosen
            // area, pass.
            if (filterRecyclerView != null && (filterRecyclerView.getArea() != null && filterRecyclerView.getArea().getId() > 0)) {
                sql = "SELECT COUNT(employees.id) FROM employees LEFT JOIN areas_employees ON employees.id = areas_employees.employee_id AND areas_employees.deleted_at IS NULL";
                where = " WHERE employees.deleted_at IS NULL AND (areas_employees.id IS NULL  OR areas_employees.area_id = " + filterRecyclerView.getArea().getId() + ")";
            }
            where += getFilterEmployee(type_employee, filterRecyclerView, databaseHelper, table);

            //Filtro de nome ou registro
            if (!query.equals("")) {
                query = getEscapeQuery(query);
                where += " AND (" + ignoreAccentsLike("employees.name", query) + " OR " + ignoreAccentsLike("employees.registration", query) + ")";
            }
            // As in the list, the appointments LEFT JOIN together with id IS NULL keeps only
            // employees with no appointments.
            if (filterRecyclerView.isFilterEmployeeHaveNotes()) {
                sql += " LEFT JOIN ";
                sql += "maint_order_appointments";
                sql += " ON employees.id = ";
                sql += "maint_order_appointments.employee_id";
                where += " AND maint_order_appointments.finished_at IS NULL AND maint_order_appointments.id IS NULL";
            }

            // The work center rule is added at the very end, when the WHERE is attached to the
            // SELECT.
            if (filterRecyclerView.getWorkCenter() != null) {
                sql += where + " AND employees.work_center_id = " + filterRecyclerView.getWorkCenter().getId();
            } else {
                sql += where;
            }

            GenericRawResults<String[]> rawResults = databaseHelper.getEmployeeDao().queryRaw(sql);

            long count = Long.parseLong(rawResults.getResults().get(0)[0]);
            rawResults.close();
            return count;
        } catch (Exception e) {
            Utils.errorShows(e);
            return 0;
        }
    }

    /**
     * Returns the type and active rule plus the area and team rules. The area rule depends on the
     * MANAGEMENT_OF_FLYING_TEAM setting, read for the chosen area or else globally. When the
     * setting is absent or its value is 0, and table is not employees, getFilterFieldArea adds an
     * area_id rule. Any other value, including an empty one, leaves areas open.
     */
    public static String getFilterEmployee(int type_employee, FilterRecyclerView filterRecyclerView, DatabaseHelper databaseHelper, String table) throws SQLException {
        String where = " AND employees.employee_type_id = " + type_employee + " AND employees.is_active = '1'";
        if (filterRecyclerView != null) {
            Setting setting;
            // A chosen area makes the setting lookup use that area's id, so areas can differ in
            // whether employees are limited by area.
            if (filterRecyclerView.getArea() != null) {
                setting = MivirioDao.getSettingByKey(databaseHelper, Setting.MANAGEMENT_OF_FLYING_TEAM, Integer.valueOf(filterRecyclerView.getArea().getId()));
            } else {
                setting = MivirioDao.getSettingByKey(databaseHelper, Setting.MANAGEMENT_OF_FLYING_TEAM);
            }
            // Example: a setting value of 0 with table set to anything but employees adds AND
            // area_id = ... ; the value 1 adds nothing.
            if (setting == null || (!TextUtils.isEmpty(setting.getSettingValue()) && setting.getSettingValue().equals("0"))) {
                if (!table.equals("employees")) {
                    where += getFilterFieldArea(filterRecyclerView);
                }
            }

            // Team rules mirror the Where builder's: the employee team for type 1 and the operator
            // team for type 2.
            if (filterRecyclerView.getEmployeeTeam() != null && type_employee == 1) {
                where += " AND employees.employee_team_id = " + filterRecyclerView.getEmployeeTeam().getId();
            }
            if (filterRecyclerView.getOperatorTeam() != null && type_employee == 2) {
                where += " AND employees.employee_team_id = " + filterRecyclerView.getOperatorTeam().getId();
            }
        }
        return where;
    }


    /**
     * Returns one page of active, undeleted employee teams. They must match the search on
     * description and the filter's work center, and pass an area rule. A team with no area link
     * passes, as does one linked to the chosen area or to any area in the getAreaUser list. The
     * filter must be non-null.
     */
    public static List<EmployeeTeam> getAllEmployeeTeam(DatabaseHelper databaseHelper, int page, FilterRecyclerView filterRecyclerView, String query) {
        try {
            String sql;
            String where = " WHERE employee_teams.deleted_at IS NULL  AND employee_teams.is_active = 1";

            if (!query.equals("")) {
                query = getEscapeQuery(query);
                where = " WHERE employee_teams.deleted_at IS NULL  AND employee_teams.is_active = 1 AND (" + ignoreAccentsLike("description", query) + ")";
            }

            // Work center is matched on the team's own column.
            if (filterRecyclerView.getWorkCenter() != null) {
                where += " AND employee_teams.work_center_id = " + filterRecyclerView.getWorkCenter().getId();
            }

            // The area rule names areas_employee_teams, which the SELECT below always LEFT JOINs,
            // so unlinked teams appear with a null link id.
            if (filterRecyclerView.getArea() != null) {
                where += " AND (areas_employee_teams.id IS NULL ";
                where += " OR areas_employee_teams.area_id = " + filterRecyclerView.getArea().getId() + ")";
            } else if (!TextUtils.isEmpty(filterRecyclerView.getAreaUser())) {
                where += " AND (areas_employee_teams.id IS NULL ";
                where += " OR areas_employee_teams.area_id IN (" + filterRecyclerView.getAreaUser() + "))";
            }

            // The link's deleted_at test is in the ON clause, so a deleted link behaves as no
            // link.
            sql = "SELECT employee_teams.* FROM employee_teams LEFT JOIN areas_employee_teams ON employee_teams.id = areas_employee_teams.employee_team_id AND areas_employee_teams.deleted_at IS NULL";
            sql += where;

            // A team linked to several areas yields several joined rows; GROUP BY lists it once.
            sql += " GROUP BY employee_teams.id";
            sql += " LIMIT " + LIMIT +
                    " OFFSET " + (LIMIT * page);

            MivirioLog.i("RecyclerViewDao", sql);

            GenericRawResults<EmployeeTeam> results = databaseHelper.getEmployeeTeamDao().queryRaw(sql, databaseHelper.getEmployeeTeamDao().getRawRowMapper());
            List<EmployeeTeam> list;
            list = results.getResults();
            results.close();
            return list;

        } catch (Exception e) {
            Utils.errorShows(e);
            return null;
        }
    }

    /**
     * Counts employee teams under the same work center, area and search rules as
     * getAllEmployeeTeam.
     */
    public static long getCountEmployeeTeam(DatabaseHelper databaseHelper, FilterRecyclerView filterRecyclerView, String query) {
        try {

            String sql;
            String where = " WHERE employee_teams.deleted_at IS NULL  AND employee_teams.is_active = 1";

            if (filterRecyclerView.getWorkCenter() != null) {
                where = " WHERE employee_teams.deleted_at IS NULL  AND employee_teams.is_active = 1 AND employee_teams.work_center_id = " + filterRecyclerView.getWorkCenter().getId();
            }

            if (filterRecyclerView.getArea() != null) {
                where += " AND (areas_employee_teams.id IS NULL ";
                where += " OR areas_employee_teams.area_id = " + filterRecyclerView.getArea().getId() + ")";
            } else if (!TextUtils.isEmpty(filterRecyclerView.getAreaUser())) {
                where += " AND (areas_employee_teams.id IS NULL ";
                where += " OR areas_employee_teams.area_id IN (" + filterRecyclerView.getAreaUser() + "))";
            }

            // COUNT(DISTINCT) gives the same one-per-team figure as the list's GROUP BY, since the
            // area join can repeat a team.
            sql = "SELECT COUNT(DISTINCT employee_teams.id) FROM employee_teams LEFT JOIN areas_employee_teams ON employee_teams.id = areas_employee_teams.employee_team_id AND areas_employee_teams.deleted_at IS NULL";

            if (!query.equals("")) {
                query = getEscapeQuery(query);
                where += " " + "AND (" + ignoreAccentsLike("description", query) + ")";
            }
            sql += where;

            GenericRawResults<String[]> rawResults =
                    databaseHelper.getEmployeeTeamDao().queryRaw(sql);

            long count = Long.parseLong(rawResults.getResults().get(0)[0]);
            rawResults.close();
            return count;
        } catch (Exception e) {
            Utils.errorShows(e);
            return 0;
        }
    }

    /**
     * Returns one page of maintenance service types. With filterNone, only deleted_at and the
     * search apply, on the bare table. Otherwise the types must be non-systematic and active, pass
     * the area rule through areas_maint_service_types, and, for a vehicle, pass
     * getWhereMaintServiceTypeVehicle.
     */
    public static List<MaintServiceType> getAllMaintServiceType(DatabaseHelper databaseHelper, int page, FilterRecyclerView filterRecyclerView, String query, boolean isVehicle, boolean filterNone) {
        try {
            String sql = "SELECT maint_service_types.* FROM maint_service_types";
            String where = " WHERE maint_service_types.deleted_at IS NULL";

            // Everything inside this block is skipped for filterNone, including the area join and
            // the vehicle rule.
            if (!filterNone) {
                // Area rule: a type with no area link passes. With a chosen area or a getAreaUser
                // list, a type linked to one of them also passes. With neither, only unlinked
                // types pass.
                if (filterRecyclerView.getArea() != null) {
                    where = " WHERE maint_service_types.deleted_at IS NULL AND is_sistematic = '0'  AND maint_service_types.is_active = 1  AND (areas_maint_service_types.id IS NULL  OR areas_maint_service_types.area_id = " + filterRecyclerView.getArea().getId() + ")";
                } else if (filterRecyclerView.getAreaUser() != "") {
                    where = " WHERE maint_service_types.deleted_at IS NULL AND is_sistematic = '0'  AND maint_service_types.is_active = 1  AND (areas_maint_service_types.id IS NULL  OR areas_maint_service_types.area_id IN (" + filterRecyclerView.getAreaUser() + "))";
                } else {
                    where = " WHERE maint_service_types.deleted_at IS NULL AND is_sistematic = '0'  AND maint_service_types.is_active = 1  AND areas_maint_service_types.id IS NULL ";
                }

                // A maint request that has both an area and a subject can limit the types to those
                // tied to the subject. Two things must hold: the area's
                // MAINT_MAINTENANCE_TYPE_FOR_MAINT_SUBJECTS setting is 1, and the subject has at
                // least one such tie. Then an INNER JOIN to maint_service_types_subjects drops
                // every other type.
                if (filterRecyclerView.getMaintReq() != null && filterRecyclerView.getMaintReq().getArea() != null && filterRecyclerView.getMaintReq().getMaintSubject() != null) {
                    Setting setting = MivirioDao.getSettingByKey(databaseHelper, Setting.MAINT_MAINTENANCE_TYPE_FOR_MAINT_SUBJECTS, Integer.valueOf(filterRecyclerView.getMaintReq().getArea().getId()));
                    long countMaintSubjects = MivirioDao.getCountMaintServiceTypesSubjectByMaintSubject(databaseHelper, filterRecyclerView.getMaintReq().getMaintSubject());
                    // The setting value is parsed as an integer. A missing setting, another value,
                    // or a subject with no ties falls back to the plain area join.
                    if (setting != null && Integer.parseInt(setting.getSettingValue()) == 1 && countMaintSubjects >= 1) {
                        // Every branch here joins areas_maint_service_types, because the WHERE
                        // built above names it.
                        sql = "SELECT maint_service_types.* FROM maint_service_types LEFT JOIN areas_maint_service_types ON maint_service_types.id = areas_maint_service_types.maint_service_type_id AND maint_service_types.deleted_at IS NULL";
                        sql += " INNER JOIN maint_service_types_subjects ON maint_service_types.id = maint_service_types_subjects.maint_service_type_id AND maint_service_types_subjects.maint_subject_id = " + filterRecyclerView.getMaintReq().getMaintSubject().getId();
                    } else {
                        sql = "SELECT maint_service_types.* FROM maint_service_types LEFT JOIN areas_maint_service_types ON maint_service_types.id = areas_maint_service_types.maint_service_type_id AND maint_service_types.deleted_at IS NULL";
                    }
                } else {
                    sql = "SELECT maint_service_types.* FROM maint_service_types LEFT JOIN areas_maint_service_types ON maint_service_types.id = areas_maint_service_types.maint_service_type_id AND maint_service_types.deleted_at IS NULL";
                }

                // The vehicle rule is added only in this block, so isVehicle has no effect when
                // filterNone is true.
                if (isVehicle) {
                    where += getWhereMaintServiceTypeVehicle();
                }
            }

            // The search applies in both modes, after all other rules.
            if (!query.equals("")) {
                query = getEscapeQuery(query);
                where += " AND (" + ignoreAccentsLike("description", query) + ")";
            }
            sql += where;

            sql += " GROUP BY maint_service_types.id";
            sql += " LIMIT " + LIMIT +
                    " OFFSET " + (LIMIT * page);

            MivirioLog.i("RecyclerViewDao", sql);

            GenericRawResults<MaintServiceType> results = databaseHelper.getMaintServiceTypeDao().queryRaw(sql, databaseHelper.getMaintServiceTypeDao().getRawRowMapper());
            List<MaintServiceType> list;
            list = results.getResults();
            results.close();
            return list;
        } catch (Exception e) {
            Utils.errorShows(e);
            return null;
        }
    }

    /**
     * Excludes the ids listed by MaintServiceType.getMaintServicesStatic, and every type whose
     * parent maint_service_type_id is CORRECTIVE; a type with no parent passes the second test.
     * Example: a static list of 3 and 4 becomes NOT IN (3,4).
     */
    private static String getWhereMaintServiceTypeVehicle() {
        String where = "";
        // If building fails partway, the error is reported and whatever text was built so far is
        // returned, possibly empty.
        try {
            where += " AND maint_service_types.id NOT IN (" + TextUtils.join(",", MaintServiceType.getMaintServicesStatic()) + ")";
            where += " AND (maint_service_types.maint_service_type_id <> " + MaintServiceType.CORRECTIVE + " OR maint_service_types.maint_service_type_id IS NULL)";

        } catch (Exception e) {
            // Errors end up here rather than in the caller, so the caller's query still runs.
            Utils.errorShows(e);
        }
        return where;
    }

    /**
     * Counts service types under the same filterNone, area, subject, vehicle and search rules as
     * getAllMaintServiceType.
     */
    public static long getCountMaintServiceType(DatabaseHelper databaseHelper, FilterRecyclerView filterRecyclerView, String query, boolean isVehicle, boolean filterNone) {
        try {
            String sql = "SELECT COUNT(maint_service_types.id) FROM maint_service_types";
            String where = " WHERE maint_service_types.deleted_at IS NULL";

            // The block mirrors the list method line by line, so any change there needs the same
            // change here.
            if (!filterNone) {
                if (filterRecyclerView.getArea() != null) {
                    where = " WHERE maint_service_types.deleted_at IS NULL AND is_sistematic = '0'  AND maint_service_types.is_active = 1  AND (areas_maint_service_types.id IS NULL  OR areas_maint_service_types.area_id = " + filterRecyclerView.getArea().getId() + ")";
                } else if (filterRecyclerView.getAreaUser() != "") {
                    where = " WHERE maint_service_types.deleted_at IS NULL AND is_sistematic = '0'  AND maint_service_types.is_active = 1  AND (areas_maint_service_types.id IS NULL  OR areas_maint_service_types.area_id IN (" + filterRecyclerView.getAreaUser() + "))";
                } else {
                    where = " WHERE maint_service_types.deleted_at IS NULL AND is_sistematic = '0'  AND maint_service_types.is_active = 1  AND areas_maint_service_types.id IS NULL ";
                }
                if (filterRecyclerView.getMaintReq() != null && filterRecyclerView.getMaintReq().getArea() != null && filterRecyclerView.getMaintReq().getMaintSubject() != null) {
                    Setting setting = MivirioDao.getSettingByKey(databaseHelper, Setting.MAINT_MAINTENANCE_TYPE_FOR_MAINT_SUBJECTS, Integer.valueOf(filterRecyclerView.getMaintReq().getArea().getId()));
                    long countMaintSubjects = MivirioDao.getCountMaintServiceTypesSubjectByMaintSubject(databaseHelper, filterRecyclerView.getMaintReq().getMaintSubject());
                    if (setting != null && Integer.parseInt(setting.getSettingValue()) == 1 && countMaintSubjects >= 1) {
                        sql = "SELECT COUNT(maint_service_types.id) FROM maint_service_types LEFT JOIN areas_maint_service_types ON maint_service_types.id = areas_maint_service_types.maint_service_type_id AND maint_service_types.deleted_at IS NULL";
                        sql += " INNER JOIN maint_service_types_subjects ON maint_service_types.id = maint_service_types_subjects.maint_service_type_id AND maint_service_types_subjects.maint_subject_id = " + filterRecyclerView.getMaintReq().getMaintSubject().getId();
                    } else {
                        sql = "SELECT COUNT(maint_service_types.id) FROM maint_service_types LEFT JOIN areas_maint_service_types ON maint_service_types.id = areas_maint_service_types.maint_service_type_id AND maint_service_types.deleted_at IS NULL";
                    }
                } else {
                    sql = "SELECT COUNT(maint_service_types.id) FROM maint_service_types LEFT JOIN areas_maint_service_types ON maint_service_types.id = areas_maint_service_types.maint_service_type_id AND maint_service_types.deleted_at IS NULL";
                }
                if (isVehicle) {
                    where += getWhereMaintServiceTypeVehicle();
                }
            }

            if (!query.equals("")) {
                query = getEscapeQuery(query);
                where += " AND (" + ignoreAccentsLike("description", query) + ")";
            }
            sql += where;

            GenericRawResults<String[]> rawResults =
                    databaseHelper.getMaintServiceTypeDao().queryRaw(sql);

            long count = Long.parseLong(rawResults.getResults().get(0)[0]);
            rawResults.close();
            return count;
        } catch (Exception e) {
            Utils.errorShows(e);
            return 0;
        }
    }

    /**
     * Returns one page of active, undeleted maintenance service natures. When the filter's service
     * type has natures tied to it, an INNER JOIN keeps only those; a type with no ties leaves all
     * natures. The area rule through areas_maint_service_natures works as for service types:
     * unlinked natures pass.
     */
    public static List<MaintServiceNature> getAllMaintServiceNature(DatabaseHelper databaseHelper, int page, FilterRecyclerView filterRecyclerView, String query) {
        try {
            String sql = "SELECT maint_service_natures.* FROM maint_service_natures LEFT JOIN areas_maint_service_natures ON maint_service_natures.id = areas_maint_service_natures.maint_service_nature_id AND areas_maint_service_natures.deleted_at IS NULL";
            // MivirioDao.getCountMaintServiceNatureByMaintServiceType runs a query of its own
            // before the main one, to decide whether the join applies.
            if (filterRecyclerView.getMaintServiceType() != null && MivirioDao.getCountMaintServiceNatureByMaintServiceType(databaseHelper, filterRecyclerView.getMaintServiceType()) > 0) {
                sql = "SELECT maint_service_natures.* FROM maint_service_natures LEFT JOIN areas_maint_service_natures ON maint_service_natures.id = areas_maint_service_natures.maint_service_nature_id AND areas_maint_service_natures.deleted_at IS NULL";
                sql += " INNER JOIN maint_service_types_maint_service_natures ON maint_service_natures.id = maint_service_types_maint_service_natures.maint_service_nature_id AND maint_service_types_maint_service_natures.maint_service_type_id = " + filterRecyclerView.getMaintServiceType().getId();
            }

            String where;
            // The filter must be non-null, since getArea is read directly.
            if (filterRecyclerView.getArea() != null) {
                where = " WHERE maint_service_natures.deleted_at IS NULL  AND maint_service_natures.is_active = 1  AND (areas_maint_service_natures.id IS NULL  OR areas_maint_service_natures.area_id = " + filterRecyclerView.getArea().getId() + ")";
            } else if (filterRecyclerView.getAreaUser() != "") {
                where = " WHERE maint_service_natures.deleted_at IS NULL  AND maint_service_natures.is_active = 1  AND (areas_maint_service_natures.id IS NULL  OR areas_maint_service_natures.area_id IN (" + filterRecyclerView.getAreaUser() + "))";
            } else {
                where = " WHERE maint_service_natures.deleted_at IS NULL  AND maint_service_natures.is_active = 1  AND areas_maint_service_natures.id IS NULL ";
            }

            if (!query.equals("")) {
                query = getEscapeQuery(query);
                where += " AND (" + ignoreAccentsLike("description", query) + ")";
            }
            sql += where;

            sql += " GROUP BY maint_service_natures.id";
            sql += " LIMIT " + LIMIT +
                    " OFFSET " + (LIMIT * page);

            GenericRawResults<MaintServiceNature> results = databaseHelper.getMaintServiceNatureDao().queryRaw(sql, databaseHelper.getMaintServiceNatureDao().getRawRowMapper());
            List<MaintServiceNature> list;
            list = results.getResults();
            results.close();
            return list;
        } catch (Exception e) {
            Utils.errorShows(e);
            return null;

        }
    }

    /**
     * Counts natures under the same service type, area and search rules as
     * getAllMaintServiceNature.
     */
    public static long getCountMaintServiceNature(DatabaseHelper databaseHelper, FilterRecyclerView filterRecyclerView, String query) {
        try {
            String sql = "SELECT COUNT(maint_service_natures.id) FROM maint_service_natures LEFT JOIN areas_maint_service_natures ON maint_service_natures.id = areas_maint_service_natures.maint_service_nature_id AND areas_maint_service_natures.deleted_at IS NULL";
            if (filterRecyclerView.getMaintServiceType() != null && MivirioDao.getCountMaintServiceNatureByMaintServiceType(databaseHelper, filterRecyclerView.getMaintServiceType()) > 0) {
                sql = "SELECT COUNT(maint_service_natures.id) FROM maint_service_natures LEFT JOIN areas_maint_service_natures ON maint_service_natures.id = areas_maint_service_natures.maint_service_nature_id AND areas_maint_service_natures.deleted_at IS NULL";
                sql += " INNER JOIN maint_service_types_maint_service_natures ON maint_service_natures.id = maint_service_types_maint_service_natures.maint_service_nature_id AND maint_service_types_maint_service_natures.maint_service_type_id = " + filterRecyclerView.getMaintServiceType().getId();
            }

            String where;
            if (filterRecyclerView.getArea() != null) {
                where = " WHERE maint_service_natures.deleted_at IS NULL  AND maint_service_natures.is_active = 1  AND (areas_maint_service_natures.id IS NULL  OR areas_maint_service_natures.area_id = " + filterRecyclerView.getArea().getId() + ")";
            } else if (filterRecyclerView.getAreaUser() != "") {
                where = " WHERE maint_service_natures.deleted_at IS NULL  AND maint_service_natures.is_active = 1  AND (areas_maint_service_natures.id IS NULL  OR areas_maint_service_natures.area_id IN (" + filterRecyclerView.getAreaUser() + "))";
            } else {
                where = " WHERE maint_service_natures.deleted_at IS NULL  AND maint_service_natures.is_active = 1  AND areas_maint_service_natures.id IS NULL ";
            }

            if (!query.equals("")) {
                query = getEscapeQuery(query);
                where += " AND (" + ignoreAccentsLike("description", query) + ")";
            }
            sql += where;

            GenericRawResults<String[]> rawResults =
                    databaseHelper.getMaintServiceNatureDao().queryRaw(sql);
            // Only SQLException is caught in this method, so an exception of another kind, such as
            // a failed number parse, reaches the caller.
            return Long.parseLong(rawResults.getResults().get(0)[0]);
        } catch (SQLException e) {
            Utils.errorShows(e);
            return 0;
        }
    }

    /**
     * Returns one page of active, undeleted maint subjects. hasParent false lists top-level
     * subjects. hasParent true lists sub-subjects, only those under the filter's subject when one
     * is set. Area links, the search and getFilterSubject's asset group rule follow.
     */
    public static List<MaintSubject> getAllMaintSubject(DatabaseHelper databaseHelper, int page, FilterRecyclerView filterRecyclerView, String query, boolean hasParent) {
        try {
            String sql = "";
            // For sub-subjects the table is joined to itself under the alias maint_subject,
            // pairing each subject with its children. getFilterSubject, called with hasParent,
            // reads that alias, so the two flags must stay the same.
            if (hasParent) {
                sql += " LEFT JOIN maint_subjects AS maint_subject ON maint_subjects.id = maint_subject.maint_subject_id";
            }

            // The WHERE keyword is written here, so the first condition below starts without AND.
            sql += " LEFT JOIN areas_maint_subjects ON maint_subjects.id = areas_maint_subjects.maint_subject_id AND areas_maint_subjects.deleted_at IS NULL WHERE";


            sql += " maint_subjects.deleted_at IS NULL ";
            sql += " AND maint_subjects.is_active = 1 ";

            if (filterRecyclerView.getArea() != null) {
                sql += " AND (areas_maint_subjects.id IS NULL ";
                sql += " OR areas_maint_subjects.area_id = " + filterRecyclerView.getArea().getId() + ")";
            } else if (filterRecyclerView.getAreaUser() != "") {
                sql += " AND (areas_maint_subjects.id IS NULL ";
                sql += " OR areas_maint_subjects.area_id IN (" + filterRecyclerView.getAreaUser() + "))";
            } else {
                sql += " AND areas_maint_subjects.id IS NULL ";
            }

            // A sub-subject must have a parent: the chosen one, or any when none is chosen.
            if (hasParent) {
                if (filterRecyclerView.getMaintSubject() != null) {
                    sql += " AND maint_subjects.maint_subject_id = " + filterRecyclerView.getMaintSubject().getId();
                } else {
                    sql += " AND maint_subjects.maint_subject_id IS NOT NULL ";
                }
            } else {
                sql += " AND maint_subjects.maint_subject_id IS NULL ";
            }

            if (!query.equals("")) {
                query = getEscapeQuery(query);
                sql += " AND (" + ignoreAccentsLike("maint_subjects.description", query) + ")";
            }

            // Appended after the search, so the asset group rule narrows the already searched
            // subjects.
            sql += getFilterSubject(filterRecyclerView, hasParent);

            // The SELECT head is put in front only after all joins and conditions are built.
            sql = "SELECT maint_subjects.* FROM maint_subjects" + sql;

            // The self join gives one row per child, and GROUP BY brings each subject back to a
            // single row.
            sql += " GROUP BY maint_subjects.id";
            sql += " LIMIT " + LIMIT + " OFFSET " + (LIMIT * page);

            GenericRawResults<MaintSubject> results = databaseHelper.getMaintSubjectDao().queryRaw(sql, databaseHelper.getMaintSubjectDao().getRawRowMapper());
            List<MaintSubject> list;
            list = results.getResults();
            results.close();
            return list;
        } catch (Exception e) {
            Utils.errorShows(e);
            return null;
        }
    }

    /**
     * Counts the subjects getAllMaintSubject pages through, using COUNT(DISTINCT) in place of its
     * GROUP BY. Only SQLException is caught; after one, the count stays zero.
     */
    public static long getCountMaintSubject(DatabaseHelper helper, FilterRecyclerView filter, String query, boolean isSubSubject) {
        long count = 0;

        try {

            // The joins follow the same flag, so the alias maint_subject exists exactly when
            // getFilterSubject below reads it.
            String leftJoin1 = "SELECT COUNT(DISTINCT maint_subjects.id) FROM maint_subjects";

            if (isSubSubject) {
                leftJoin1 += " LEFT JOIN maint_subjects AS maint_subject ON maint_subjects.id = maint_subject.maint_subject_id";
                leftJoin1 += " LEFT JOIN areas_maint_subjects ON maint_subjects.id = areas_maint_subjects.maint_subject_id AND areas_maint_subjects.deleted_at IS NULL";
            }
            else {
                leftJoin1 += " LEFT JOIN areas_maint_subjects ON maint_subjects.id = areas_maint_subjects.maint_subject_id AND areas_maint_subjects.deleted_at IS NULL";
            }

            leftJoin1 += " WHERE maint_subjects.deleted_at IS NULL ";

            leftJoin1 += " AND maint_subjects.is_active = 1 ";
            if (filter.getArea() != null) {
                leftJoin1 += " AND (areas_maint_subjects.id IS NULL ";
                leftJoin1 += " OR areas_maint_subjects.area_id = " + filter.getArea().getId() + ")";
            }
            else if(filter.getAreaUser() != "") {
                leftJoin1 += " AND (areas_maint_subjects.id IS NULL ";
                leftJoin1 += " OR areas_maint_subjects.area_id IN (" + filter.getAreaUser() + "))";
            }else {
                leftJoin1 += " AND areas_maint_subjects.id IS NULL ";
            }
            if (isSubSubject) {
                if (filter.getMaintSubject() != null)
                    leftJoin1 += " AND maint_subjects.maint_subject_id = " + filter.getMaintSubject().getId();
                else
                    leftJoin1 += " AND maint_subjects.maint_subject_id IS NOT NULL ";
            }
            else
                leftJoin1 += " AND maint_subjects.maint_subject_id IS NULL ";

            if (!query.equals(""))
                leftJoin1 += " AND (" + ignoreAccentsLike("maint_subjects.description", getEscapeQuery(query)) + ")";

            // isSubSubject is passed as the checklist flag, matching the alias join chosen above.
            leftJoin1 = leftJoin1 + getFilterSubject(filter, isSubSubject);

            GenericRawResults<String[]> result = helper.getMaintSubjectDao().queryRaw(leftJoin1);
            count = Long.parseLong(result.getResults().get(0)[0]);
        }
        catch (SQLException error) {
            Utils.errorShows(error);
        }

        // Returns zero when the query fails, which looks the same as an empty list to the caller.
        return count;
    }

    /**
     * Retorna todas requisicoes de acao de manutencao.
     * @param helper DatabaseHelper
     * @param pag Pagina
     * @param searchfilter FilterRecyclerView
     * @param query String
     * @return List<MaintReqAction>
     */
    public static List<MaintReqAction> getAllMaintReqAction(DatabaseHelper helper, int pag,  FilterRecyclerView searchfilter, String query) {
        // results stays null after any failure, and the caller receives that null in place of a
        // page.
        List<MaintReqAction> results = null;
        try {
            String sql = " WHERE maint_req_actions.deleted_at IS NULL";

            // Online the filter comes without its leading AND (it is the server's form).
            String filterByUser = getFilterMaintReqAction(UserDao.getSessionUser(helper), searchfilter);
            sql += (MivirioApplication.isOnline() && !filterByUser.equals("") ? " AND " : "") + filterByUser;

            if (!query.equals(""))
                sql += " AND (" + ignoreAccentsLike("description", getEscapeQuery(query)) + ")";

            // There is no ORDER BY, so row order inside a page is whatever the database returns.
            String leftjoin1 = "SELECT maint_req_actions.* FROM maint_req_actions" + sql;

            String leftjoin2 = " GROUP BY maint_req_actions.id";

            leftjoin2 += " LIMIT " + LIMIT + " OFFSET " + (LIMIT * pag);
            MivirioLog.i("RecyclerViewDao", leftjoin1 + leftjoin2);

            // The whole statement is logged just before it runs, with the same text that is
            // executed.
            GenericRawResults<MaintReqAction> rawResults = helper.getMaintReqActionDao().queryRaw((leftjoin1 + leftjoin2), helper.getMaintReqActionDao().getRawRowMapper());
            results = rawResults.getResults();
            rawResults.close();
        }
        catch (Exception error) {
            Utils.errorShows(error);
            results = null;
        }

        return results;
    }

    /**
     * Retorna a contagem da quantidade de requisicoes de acao de manutencao de acordo com os parametros informados
     * @param helper DatabaseHelper
     * @param searchfilter FilterRecyclerView
     * @param query String
     * @return long
     */
    public static long getCountMaintReqAction(DatabaseHelper helper,  FilterRecyclerView searchfilter, String query) {
        // The count shares the action filter and search of getAllMaintReqAction, so both see the
        // same set of rows.
        long count = 0;

        try {
            String sql = " WHERE maint_req_actions.deleted_at IS NULL";

            // Online the filter comes without its leading AND (it is the server's form).
            String filterByUser = getFilterMaintReqAction(UserDao.getSessionUser(helper), searchfilter);
            sql += (MivirioApplication.isOnline() && !filterByUser.equals("") ? " AND " : "") + filterByUser;

            if (!query.equals(""))
                sql += " AND (" + ignoreAccentsLike("description", getEscapeQuery(query)) + ")";

            // COUNT over the same WHERE as the list, without GROUP BY or paging.
            String leftJoin1 = "SELECT COUNT(maint_req_actions.id) FROM maint_req_actions" + sql;
            GenericRawResults<String[]> result = helper.getMaintReqActionDao().queryRaw(leftJoin1);
            count = Long.parseLong(result.getResults().get(0)[0]);
        }
        catch (SQLException error) {
            Utils.errorShows(error);
        }

        return count;
    }

    /**
     * Retorna os filtros para acoes de manutencao
     * @param sessionUser SessionUser
     * @param searchfilter FilterRecyclerView (nao precisa enviar)
     * @return String (query com os filtros)
     */
    public static String getFilterMaintReqAction(SessionUser sessionUser, FilterRecyclerView searchfilter) {
        // With no maint request in the filter, the result stays empty and every undeleted action
        // is allowed.
        String filter = "";
        UserGroup userGroup = null;

        // The user group is loaded by id, taken from the session's group object or, lacking one,
        // its group id. It stays null without a session or group, and a null group counts as not
        // admin below.
        if (sessionUser != null && sessionUser.getUserGroup() != null)
            userGroup = MivirioDao.getObjectById(DatabaseHelper.getHelper(MivirioApplication.getContext()), UserGroup.class, sessionUser.getUserGroup().getId());
        else if (sessionUser != null && sessionUser.getUserGroupId() != null)
           userGroup = MivirioDao.getObjectById(DatabaseHelper.getHelper(MivirioApplication.getContext()), UserGroup.class, sessionUser.getUserGroupId());

        // Only a filter with a maint request builds an id list; the request is read from the
        // filter once.
        if (searchfilter != null && searchfilter.getMaintReq() != null) {
            List<Integer> ids = new ArrayList<>();
            MaintReq maintReq = searchfilter.getMaintReq();

            // MESSAGE is always offered, and the request's status adds more. Draft and in-analysis
            // add CANCELED. NEW adds SEND_DRAFT for admins, then CANCELED. In-approval adds
            // APPROVAL for admins, then CANCELED. In-execution and on-hold add CANCELED. A NEW
            // request seen by an admin gives ids MESSAGE, SEND_DRAFT and CANCELED.
            ids.add(MaintReqAction.MESSAGE);
            if (maintReq != null && maintReq.getMaintReqStatus() != null) {
                if (maintReq.getMaintReqStatus().getId() == MaintReqStatus.DRAFT || maintReq.getMaintReqStatus().getId() == MaintReqStatus.IN_ANALYSIS)
                    ids.add(MaintReqAction.CANCELED);
                else if (maintReq.getMaintReqStatus().getId() == MaintReqStatus.NEW) {
                    if (userGroup != null && userGroup.getRoleId() != null && userGroup.getRoleId() == UserGroup.ADMIN)
                        ids.add(MaintReqAction.SEND_DRAFT);
                    ids.add(MaintReqAction.CANCELED);
                }else if (maintReq.getMaintReqStatus().getId() == MaintReqStatus.IN_APPROVAL) {
                    if (userGroup != null && userGroup.getRoleId() != null && userGroup.getRoleId() == UserGroup.ADMIN)
                        ids.add(MaintReqAction.APPROVAL);
                    ids.add(MaintReqAction.CANCELED);
                }else if (maintReq.getMaintReqStatus().getId() == MaintReqStatus.IN_EXECUTION || maintReq.getMaintReqStatus().getId() == MaintReqStatus.ON_HOLD)
                    ids.add(MaintReqAction.CANCELED);
            }

            // Online, the column is qualified and there is no leading AND. Offline, the fragment
            // starts with AND and uses the bare ID column.
            if(MivirioApplication.isOnline())
                filter += "maint_req_actions.id IN " + "(" + TextUtils.join(",",ids) + ")";
            else
                filter += " AND ID IN " + "(" + TextUtils.join(",",ids) + ")";

        }

        return filter;
    }

    /**
     * Retorna todos tipos de apontamento de manutencao.
     * @param helper DatabaseHelper
     * @param pag Pagina
     * @param query String
     * @return List<MaintAppointmentType>
     */
    public static List<MaintAppointmentType> getAllMaintAppointmentType(DatabaseHelper helper, int pag, FilterRecyclerView filter, String query) {
        // Each branch writes the same LEFT JOIN and WHERE head, then the area rule. Unlinked types
        // pass; linked types pass for the chosen area or the getAreaUser list. Without either,
        // only unlinked types pass. The filter must be non-null.
        List<MaintAppointmentType> results = null;
        try {
            String sql = "";

            // The link's deleted_at test sits in the ON clause, so a deleted link counts as no
            // link.
            if (filter.getArea() != null) {
                sql += " LEFT JOIN areas_maint_appointment_types ON maint_appointment_types.id = areas_maint_appointment_types.maint_appointment_type_id AND areas_maint_appointment_types.deleted_at IS NULL WHERE maint_appointment_types.deleted_at IS NULL  AND maint_appointment_types.is_active = 1 ";
                sql += " AND (areas_maint_appointment_types.id IS NULL ";
                sql += " OR areas_maint_appointment_types.area_id = " + filter.getArea().getId() + ")";
            }
            else if(filter.getAreaUser() != "") {
                sql += " LEFT JOIN areas_maint_appointment_types ON maint_appointment_types.id = areas_maint_appointment_types.maint_appointment_type_id AND areas_maint_appointment_types.deleted_at IS NULL WHERE maint_appointment_types.deleted_at IS NULL  AND maint_appointment_types.is_active = 1 ";
                sql += " AND (areas_maint_appointment_types.id IS NULL ";
                sql += " OR areas_maint_appointment_types.area_id IN (" + filter.getAreaUser() + "))";
            }else {
                sql += " LEFT JOIN areas_maint_appointment_types ON maint_appointment_types.id = areas_maint_appointment_types.maint_appointment_type_id AND areas_maint_appointment_types.deleted_at IS NULL WHERE maint_appointment_types.deleted_at IS NULL  AND maint_appointment_types.is_active = 1 ";
                sql += " AND areas_maint_appointment_types.id IS NULL ";
            }

            if (!query.equals(""))
                sql += " AND (" + ignoreAccentsLike("description", getEscapeQuery(query)) + ")";

            String leftJoin1 = "SELECT maint_appointment_types.* FROM maint_appointment_types" + sql;
            String leftJoin2 = " GROUP BY maint_appointment_types.id";

            leftJoin2 += " LIMIT " + LIMIT + " OFFSET " + (LIMIT * pag);

            // The list query runs on the appointment type DAO, whose row mapper builds
            // MaintAppointmentType objects.
            GenericRawResults<MaintAppointmentType> rawResults = helper.getMaintAppointmentTypeDao().queryRaw(leftJoin1 + leftJoin2, helper.getMaintAppointmentTypeDao().getRawRowMapper());
            results = rawResults.getResults();
            rawResults.close();
        }
        catch (Exception error) {
            Utils.errorShows(error);
            results = null;
        }

        return results;
    }

    /**
     * Retorna a contagem da quantidade de tipos de apontamento de manutencao de acordo com os parametros informados.
     * @param helper DatabaseHelper
     * @param query String
     * @return long
     */
    public static long getCountMaintAppointmentType(DatabaseHelper helper, FilterRecyclerView filter, String query) {
        // Counts appointment types under the same area and search rules as
        // getAllMaintAppointmentType, and returns zero after an SQLException.
        long count = 0;

        try {
            String sql = "";

            if (filter.getArea() != null) {
                sql += " LEFT JOIN areas_maint_appointment_types ON maint_appointment_types.id = areas_maint_appointment_types.maint_appointment_type_id AND areas_maint_appointment_types.deleted_at IS NULL WHERE maint_appointment_types.deleted_at IS NULL  AND maint_appointment_types.is_active = 1 ";
                sql += " AND (areas_maint_appointment_types.id IS NULL ";
                sql += " OR areas_maint_appointment_types.area_id = " + filter.getArea().getId() + ")";
            }
            else if(filter.getAreaUser() != "") {
                sql += " LEFT JOIN areas_maint_appointment_types ON maint_appointment_types.id = areas_maint_appointment_types.maint_appointment_type_id AND areas_maint_appointment_types.deleted_at IS NULL WHERE maint_appointment_types.deleted_at IS NULL  AND maint_appointment_types.is_active = 1 ";
                sql += " AND (areas_maint_appointment_types.id IS NULL ";
                sql += " OR areas_maint_appointment_types.area_id IN (" + filter.getAreaUser() + "))";
            }else {
                sql += " LEFT JOIN areas_maint_appointment_types ON maint_appointment_types.id = areas_maint_appointment_types.maint_appointment_type_id AND areas_maint_appointment_types.deleted_at IS NULL WHERE maint_appointment_types.deleted_at IS NULL  AND maint_appointment_types.is_active = 1 ";
                sql += " AND areas_maint_appointment_types.id IS NULL ";
            }

            if (!query.equals(""))
                sql += " AND (" + ignoreAccentsLike("description", getEscapeQuery(query)) + ")";

            String leftJoin1 = "SELECT COUNT(maint_appointment_types.id) FROM maint_appointment_types" + sql;
            // A raw COUNT returns plain strings, so any DAO's queryRaw can run it; only the first
            // cell is read.
            GenericRawResults<String[]> result = helper.getMaintReqActionDao().queryRaw(leftJoin1);
            count = Long.parseLong(result.getResults().get(0)[0]);
        }
        catch (SQLException error) {
            Utils.errorShows(error);
        }

        return count;
    }

    /**
     * Retorna todos tipos de apontamento de manutencao que tem area null.
     * @param helper DatabaseHelper
     * @param pag Pagina
     * @param query String
     * @return List<MaintAppointmentType>
     */
    public static List<MaintAppointmentType> getAllMaintAppointmentTypeAreaNull(DatabaseHelper helper, int pag, String query) {
        // Here the area is the type's own area_id column, with no join: only types whose area_id
        // is null and that are not deleted.
        List<MaintAppointmentType> results = null;
        try {
            String sql = "";

            // The search is escaped inline as the text is built.
            if (!query.equals(""))
                sql += " WHERE maint_appointment_types.deleted_at IS NULL AND area_id IS NULL  AND (" + ignoreAccentsLike("description", getEscapeQuery(query)) + ")";
            else
                sql += " WHERE maint_appointment_types.deleted_at IS NULL AND area_id IS NULL ";

            String leftJoin1 = "SELECT maint_appointment_types.* FROM maint_appointment_types" + sql;
            String leftJoin2 = " GROUP BY maint_appointment_types.id";

            leftJoin2 += " LIMIT " + LIMIT + " OFFSET " + (LIMIT * pag);

            GenericRawResults<MaintAppointmentType> rawResults = helper.getMaintAppointmentTypeDao().queryRaw(leftJoin1 + leftJoin2, helper.getMaintAppointmentTypeDao().getRawRowMapper());
            results = rawResults.getResults();
            rawResults.close();
        }
        catch (Exception error) {
            Utils.errorShows(error);
            results = null;
        }
        return results;
    }

    /**
     * Retorna a contagem dos tipos de apontamento de manutencao que tem area null.
     * @param helper DatabaseHelper
     * @param query String
     * @return long
     */
    public static long getCountMaintAppointmentTypeAreaNull(DatabaseHelper helper, String query) {
        // Counts the area-less appointment types that getAllMaintAppointmentTypeAreaNull pages
        // through.
        long count = 0;

        try {
            String sql = "";

            if (!query.equals(""))
                sql += " WHERE maint_appointment_types.deleted_at IS NULL AND area_id IS NULL  AND (" + ignoreAccentsLike("description", getEscapeQuery(query)) + ")";
            else
                sql += " WHERE maint_appointment_types.deleted_at IS NULL AND area_id IS NULL ";

            String leftJoin1 = "SELECT COUNT(maint_appointment_types.id) FROM maint_appointment_types" + sql;
            GenericRawResults<String[]> result = helper.getMaintReqActionDao().queryRaw(leftJoin1);
            count = Long.parseLong(result.getResults().get(0)[0]);
        }
        catch (SQLException error) {
            Utils.errorShows(error);
        }

        return count;
    }

    //Métodos de ações de manutenção
    /**
     * Retorna todas ações de manutenção.
     * @param helper DatabaseHelper
     * @param pag Pagina
     * @param query String
     * @return List<MaintAction>
     */
    public static List<MaintAction> getAllMaintAction(DatabaseHelper helper, int pag, FilterRecyclerView filter, String query) {
        // Returns one page of actions with status 1 that are not deleted. When the filter's maint
        // order has an FCA group, fca_group_actions is LEFT JOINed so that getFilterMaintAction
        // can accept actions of that group. areas_maint_actions is joined in every case for the
        // area rule.
        List<MaintAction> results = null;
        try {
            String leftJoin1 = "SELECT maint_actions.* FROM maint_actions";
            // The FCA join comes before the area join, so the fragment from getFilterMaintAction
            // can name both tables.
            if(filter != null && filter.getMaintOrder() != null && filter.getMaintOrder().getFcaGroupId() != null)
                leftJoin1 = "SELECT maint_actions.* FROM maint_actions" + " LEFT JOIN fca_group_actions ON maint_actions.id = fca_group_actions.maint_action_id";
            // A null filter gets an empty fragment from getFilterMaintAction, leaving only the
            // status and deleted_at tests.
            String sql = " LEFT JOIN areas_maint_actions ON maint_actions.id = areas_maint_actions.maint_action_id AND areas_maint_actions.deleted_at IS NULL WHERE maint_actions.deleted_at IS NULL AND maint_actions.status = 1 " + getFilterMaintAction(filter);

            if (!query.equals(""))
                sql += " AND (" + ignoreAccentsLike("description", getEscapeQuery(query)) + ")";

            leftJoin1 += sql;
            String leftJoin2 = " GROUP BY maint_actions.id";

            leftJoin2 += " LIMIT " + LIMIT + " OFFSET " + (LIMIT * pag);
            // The full statement is logged just before it runs.
            MivirioLog.i("RecyclerViewDao", leftJoin1 + leftJoin2);
            GenericRawResults<MaintAction> rawResults = helper.getMaintActionDao().queryRaw(leftJoin1 + leftJoin2, helper.getMaintActionDao().getRawRowMapper());
            results = rawResults.getResults();
            rawResults.close();
        }
        catch (Exception error) {
            Utils.errorShows(error);
            results = null;
        }

        return results;
    }

    /**
     * Retorna a contagem de ações de manutenção de acordo com os parâmetros informados.
     * @param helper DatabaseHelper
     * @param query String
     * @return long
     */
    public static long getCountMaintAction(DatabaseHelper helper, FilterRecyclerView filter, String query) {
        // Counts actions under the FCA group, cause, area and search rules, and returns zero after
        // any error.
        long count = 0;

        try {
            String leftJoin1 = "SELECT COUNT(maint_actions.id) FROM maint_actions";
            // With an FCA group on the order, this count reaches fca_group_actions through an
            // INNER JOIN.
            if(filter != null && filter.getMaintOrder() != null && filter.getMaintOrder().getFcaGroupId() != null)
                leftJoin1 = "SELECT COUNT(maint_actions.id) FROM maint_actions INNER JOIN fca_group_actions ON maint_actions.id = fca_group_actions.maint_action_id";
            String sql = " LEFT JOIN areas_maint_actions ON maint_actions.id = areas_maint_actions.maint_action_id AND areas_maint_actions.deleted_at IS NULL WHERE maint_actions.deleted_at IS NULL AND maint_actions.status = 1 " + getFilterMaintAction(filter);

            if (!query.equals(""))
                sql += " AND (" + ignoreAccentsLike("description", getEscapeQuery(query)) + ")";

            leftJoin1 += sql;
            GenericRawResults<String[]> result = helper.getMaintActionDao().queryRaw(leftJoin1);
            count = Long.parseLong(result.getResults().get(0)[0]);
            result.close();
        }
        catch (Exception error) {
            Utils.errorShows(error);
            count = 0;
        }

        return count;
    }

    /**
     * Retorna os filtros para ações de manutenção.
     * @param searchfilter FilterRecyclerView (nao precisa enviar)
     * @return String (query com os filtros)
     */
    public static String getFilterMaintAction(FilterRecyclerView searchfilter) {
        // With an order that has an FCA group and a chosen cause, an action passes when it belongs
        // to that cause. It also passes when it has no cause and its fca_group_actions row is in
        // the order's group. Without the FCA group, a chosen cause admits its own actions and
        // those with no cause. The area rule on areas_maint_actions follows, and a null filter
        // adds nothing.
        String filter = "";
        if (searchfilter != null) {
            // Example with cause 4 and group 9: an action of cause 4 passes, an action with no
            // cause in group 9 passes, and an action of cause 5 is dropped.
            if(searchfilter.getMaintOrder() != null && searchfilter.getMaintOrder().getFcaGroupId() != null && searchfilter.getMaintCause() != null) {
                filter += " AND (maint_actions.maint_cause_id = " + searchfilter.getMaintCause().getId() + " OR (fca_group_actions.fca_group_id = " + searchfilter.getMaintOrder().getFcaGroupId() +" AND maint_actions.maint_cause_id IS NULL" + "))";
            } else if (searchfilter.getMaintCause() != null) {
                // Without an FCA group, generic actions with no cause still show next to the
                // chosen cause's actions.
                filter += " AND (maint_cause_id = " + searchfilter.getMaintCause().getId() + " OR maint_cause_id IS NULL)";
            }
            // The area rule always names areas_maint_actions, so every caller must LEFT JOIN that
            // table.
            if (searchfilter.getArea() != null) {
                filter += " AND (areas_maint_actions.id IS NULL ";
                filter += " OR areas_maint_actions.area_id = " + searchfilter.getArea().getId() + ")";
            }
            else if(!TextUtils.isEmpty((searchfilter.getAreaUser()))){
                filter += " AND (areas_maint_actions.id IS NULL ";
                filter += " OR areas_maint_actions.area_id IN (" + searchfilter.getAreaUser() + "))";
            }
            else {
                filter += " AND areas_maint_actions.id IS NULL ";
            }
        }
        return filter;
    }

    //Métodos de falhas de manutenção.
    /**
     * Retorna todas as falhas de manutenção
     * @param helper DatabaseHelper
     * @param pag int (Pagina)
     * @param query
     * @return List<MaintFailure>
     */
    public static List<MaintFailure> getAllMaintFailure(DatabaseHelper helper, int pag, FilterRecyclerView filter, String query) {
        // Returns one page of failures with status 1 that are not deleted, under area and search
        // rules. For an order with an FCA group, failures come through an INNER JOIN to
        // fca_group_failures.
        List<MaintFailure> results = null;
        try {

            String leftJoin1 = "SELECT maint_failures.* FROM maint_failures";
            String leftJoin3 = "";
            // leftJoin3 is placed right after the FCA join and extends its ON clause, so only
            // links of the order's group match. With group 9, only failures linked to group 9
            // remain.
            if(filter != null && filter.getMaintOrder() != null && filter.getMaintOrder().getFcaGroupId() != null){
                leftJoin1 = "SELECT maint_failures.* FROM maint_failures" + " INNER JOIN fca_group_failures ON maint_failures.id = fca_group_failures.maint_failure_id";
                leftJoin3 = " AND fca_group_failures.fca_group_id = " + filter.getMaintOrder().getFcaGroupId();
            }
            // The area join and the WHERE are appended after the optional FCA join text.
            leftJoin1 += leftJoin3 + " LEFT JOIN areas_maint_failures ON maint_failures.id = areas_maint_failures.maint_failure_id AND areas_maint_failures.deleted_at IS NULL WHERE maint_failures.deleted_at IS NULL" + " AND maint_failures.status = 1 ";

            // The area rule reads the filter directly, so the filter must be non-null even without
            // an order.
            if (filter.getArea() != null) {
                leftJoin1 += " AND (areas_maint_failures.id IS NULL ";
                leftJoin1 += " OR areas_maint_failures.area_id = " + filter.getArea().getId() + ")";
            }
            else if(!TextUtils.isEmpty(filter.getAreaUser())) {
                leftJoin1 += " AND (areas_maint_failures.id IS NULL ";
                leftJoin1 += " OR areas_maint_failures.area_id IN (" + filter.getAreaUser() + "))";
            }
            else {
                leftJoin1 += " AND areas_maint_failures.id IS NULL ";
            }

            if (!query.equals(""))
                leftJoin1 += " AND (" + ignoreAccentsLike("description", getEscapeQuery(query)) + ")";

            String leftJoin2 = " GROUP BY maint_failures.id";

            leftJoin2 += " LIMIT " + LIMIT + " OFFSET " + (LIMIT * pag);

            GenericRawResults<MaintFailure> rawResults = helper.getMaintFailureDao().queryRaw(leftJoin1 + leftJoin2, helper.getMaintFailureDao().getRawRowMapper());
            results = rawResults.getResults();
            rawResults.close();
        }
        catch (Exception error) {
            Utils.errorShows(error);
            results = null;
        }
        return results;
    }

    /**
     * Retorna a contagem de falhas de manutenção.
     * @param helper DatabaseHelper
     * @param query
     * @return long
     */
    public static long getCountMaintFailure(DatabaseHelper helper, FilterRecyclerView filter, String query) {
        // Counts failures under the same FCA, area and search rules as getAllMaintFailure.
        long count = 0;

        try {
            String leftJoin1 = "SELECT COUNT(maint_failures.id)FROM maint_failures";
            String leftJoin3 = "";
            if(filter != null && filter.getMaintOrder() != null && filter.getMaintOrder().getFcaGroupId() != null){
                leftJoin1 = "SELECT COUNT(maint_failures.id)FROM maint_failures" + " INNER JOIN fca_group_failures ON maint_failures.id = fca_group_failures.maint_failure_id";
                leftJoin3 = " AND fca_group_failures.fca_group_id = " + filter.getMaintOrder().getFcaGroupId();
            }
            // The search clause is added before the area rule here. Every part is joined by AND,
            // so the order does not change the result.
            leftJoin1 += leftJoin3 + " LEFT JOIN areas_maint_failures ON maint_failures.id = areas_maint_failures.maint_failure_id AND areas_maint_failures.deleted_at IS NULL WHERE maint_failures.deleted_at IS NULL" + " AND maint_failures.status = 1 ";

            if (!query.equals(""))
                leftJoin1 += " AND (" + ignoreAccentsLike("description", getEscapeQuery(query)) + ")";

            if (filter.getArea() != null) {
                leftJoin1 += " AND (areas_maint_failures.id IS NULL ";
                leftJoin1 += " OR areas_maint_failures.area_id = " + filter.getArea().getId() + ")";
            }
            else if(!TextUtils.isEmpty(filter.getAreaUser())) {
                leftJoin1 += " AND (areas_maint_failures.id IS NULL ";
                leftJoin1 += " OR areas_maint_failures.area_id IN (" + filter.getAreaUser() + "))";
            }
            else {
                leftJoin1 += " AND areas_maint_failures.id IS NULL ";
            }

            GenericRawResults<String[]> result = helper.getMaintFailureDao().queryRaw(leftJoin1);
            count = Long.parseLong(result.getResults().get(0)[0]);
            result.close();
        }
        catch (Exception error) {
            Utils.errorShows(error);
            count = 0;
        }

        return count;
    }//limit for pagination

    /**
     * Returns one page of causes with status 1 that are not deleted. fca_group_causes is LEFT
     * JOINed when the order has an FCA group, so that getFilterMaintCause can admit causes of that
     * group that have no failure. areas_maint_causes is always joined for the area rule.
     */
    public static List<MaintCause> getAllMaintCause(DatabaseHelper helper, int page, FilterRecyclerView filter, String search){
        try {
            String SELECT = "SELECT maint_causes.* FROM maint_causes";
            String WHERE;

            // The join is added only when the filter has an order with an FCA group, the same test
            // getFilterMaintCause makes.
            if(filter != null && filter.getMaintOrder() != null && filter.getMaintOrder().getFcaGroupId() != null){
                SELECT = "SELECT maint_causes.* FROM maint_causes LEFT JOIN fca_group_causes ON maint_causes.id = fca_group_causes.maint_cause_id";
            }

            // The area join is written into the WHERE text, so it lands after the optional FCA
            // join.
            WHERE = " LEFT JOIN areas_maint_causes ON maint_causes.id = areas_maint_causes.maint_cause_id AND areas_maint_causes.deleted_at IS NULL" +
                    " WHERE maint_causes.deleted_at IS NULL AND maint_causes.status = 1 " + getFilterMaintCause(filter);

            if(!search.equals("")){
                WHERE+= " AND ("+ ignoreAccentsLike("description", getEscapeQuery(search))+")";
            }
            String QUERY = SELECT + WHERE;
            QUERY += " GROUP BY maint_causes.id";
            // Offset is page times LIMIT, so page 2 reads rows 51 to 75.
            QUERY += " LIMIT "+LIMIT +" OFFSET "+page*LIMIT;
            GenericRawResults<MaintCause> rawResults = helper
                    .getMaintCauseDao()
                    .queryRaw(QUERY,helper.getMaintCauseDao().getRawRowMapper());
            List<MaintCause> maintCauses = rawResults.getResults();
            rawResults.close();

            return maintCauses;
        } catch (Exception e) {
            Utils.errorShows(e);
            return null;
        }
    }

    /**
     * Counts causes under the same FCA, failure, area and search rules as getAllMaintCause.
     */
    public static long getCountMaintCause(DatabaseHelper helper, FilterRecyclerView filter, String search){
        try {
            String COUNT = "SELECT COUNT(maint_causes.id) FROM maint_causes";
            String WHERE;

            // For the count, the FCA table is reached through an INNER JOIN.
            if(filter != null && filter.getMaintOrder() != null && filter.getMaintOrder().getFcaGroupId() != null){
                COUNT = "SELECT COUNT(maint_causes.id) FROM maint_causes INNER JOIN fca_group_causes ON maint_causes.id = fca_group_causes.maint_cause_id";
            }

            WHERE = " LEFT JOIN areas_maint_causes ON maint_causes.id = areas_maint_causes.maint_cause_id AND areas_maint_causes.deleted_at IS NULL" +
                    " WHERE maint_causes.deleted_at IS NULL AND maint_causes.status = 1 " + getFilterMaintCause(filter);

            if(!search.equals("")){
                WHERE+= " AND ("+ ignoreAccentsLike("description", getEscapeQuery(search))+")";
            }
            String QUERY = COUNT + WHERE;
            GenericRawResults<String[]> rawResults = helper
                    .getMaintCauseDao()
                    .queryRaw(QUERY);

            long count = Long.parseLong(rawResults.getResults().get(0)[0]);
            rawResults.close();

            return count;
        } catch (Exception e) {
            Utils.errorShows(e);
            return 0L;
        }
    }

    /**
     * Counts undeleted rework types, of one area when filter, here an area id, is given, matching
     * the search.
     */
    public static long getCountMaintOrderReworkTypes(DatabaseHelper helper, Integer filter, String search){
        try {

            String QUERY = "SELECT COUNT(maint_order_rework_types.id) FROM maint_order_rework_types";
            String WHERE = " WHERE maint_order_rework_types.deleted_at IS NULL";

            // A null area id lists rework types of every area.
            if(filter != null){
                WHERE += " AND maint_order_rework_types.area_id = "+filter;
            }


            if(!search.equals("")){
               WHERE += " AND ("+ignoreAccentsLike("description",getEscapeQuery(search))+")";
            }
            QUERY+=WHERE;
            GenericRawResults<String[]> rawResults = helper
                    .getMaintFailureDao()
                    .queryRaw(QUERY);

            long count = Long.parseLong(rawResults.getResults().get(0)[0]);
            rawResults.close();

            return count;
        } catch (Exception e) {
            Utils.errorShows(e);
            return 0L;
        }
    }

    /**
     * Returns one page of undeleted rework types, of the given area id when set, matching the
     * search on description.
     */
    public static List<MaintOrderReworkType> getAllMaintMaintOrderReworks(DatabaseHelper helper, int page, Integer filter, String search){
        try {

            String QUERY = "SELECT maint_order_rework_types.* FROM maint_order_rework_types";
            String WHERE = " WHERE maint_order_rework_types.deleted_at IS NULL";

            // The area is compared with the rework type's own area_id column, with no link table.
            if( filter != null ) {
                WHERE += " AND maint_order_rework_types.area_id = " + filter;
            }

            if(!search.equals("")){
                WHERE += " AND ("+ignoreAccentsLike("description",getEscapeQuery(search))+")";
            }
            QUERY +=WHERE;
            QUERY+= " GROUP BY maint_order_rework_types.id";
            QUERY+= " LIMIT "+LIMIT +" OFFSET "+page*LIMIT;
            GenericRawResults<MaintOrderReworkType> rawResults = helper
                    .getMaintOrderReworkTypeDao()
                    .queryRaw(QUERY,helper.getMaintOrderReworkTypeDao().getRawRowMapper());
            List<MaintOrderReworkType> maintOrderReworkTypes = rawResults.getResults();
            rawResults.close();

            return maintOrderReworkTypes;
        } catch (Exception e) {
            Utils.errorShows(e);
            return null;
        }
    }

    /**
     * With an FCA group on the order, a cause passes when it belongs to the filter's failure, or
     * when it has no failure and a fca_group_causes row in the order's group. The filter must then
     * hold a failure, because its id is read directly. Otherwise a chosen failure admits its own
     * causes and those with none. The area rule on areas_maint_causes follows.
     */
    public static String getFilterMaintCause(FilterRecyclerView filter) throws SQLException {
        String WHERE = "";
        StringBuffer filterQuery = new StringBuffer(WHERE);
        if(filter != null) {
            // Example with failure 3 and group 9: a cause of failure 3 passes, a cause with no
            // failure in group 9 passes, and a cause of failure 4 is dropped.
            if(filter.getMaintOrder() != null && filter.getMaintOrder().getFcaGroupId() != null){
                filterQuery.append(" AND (maint_causes.maint_failure_id = ").append(filter.getMaintFailure().getId()).append(
                        " OR (fca_group_causes.fca_group_id = ").append(filter.getMaintOrder().getFcaGroupId()).append(" AND maint_causes.maint_failure_id IS NULL))");
            }else{
                // Without an FCA group and with no failure chosen, causes are not narrowed by
                // failure.
                if (filter.getMaintFailure() != null)
                    filterQuery.append(" AND (maint_failure_id = ").append(filter.getMaintFailure().getId()).append(" OR maint_failure_id IS NULL)");
            }

            // The area rule always names areas_maint_causes, so both callers join it.
            if (filter.getArea() != null)
                filterQuery.append(" AND (areas_maint_causes.id IS NULL ").append(" OR areas_maint_causes.area_id = ").append(filter.getArea().getId()).append(")");
            else if (!TextUtils.isEmpty(filter.getAreaUser()))
                filterQuery.append(" AND (areas_maint_causes.id IS NULL ").append(" OR areas_maint_causes.area_id IN (").append(filter.getAreaUser()).append("))");
            else
                filterQuery.append(" AND areas_maint_causes.id IS NULL ");

        }
        return filterQuery.toString();
    }

    /**
     * Returns one page of undeleted punch lists with no destination order, narrowed by area and by
     * the target of the filter's order. Only rows whose punch_list_status_id is not 4 are kept,
     * and the search applies to description.
     */
    public static List<MaintPunchList> getAllMaintPunchList(DatabaseHelper helper, int page, FilterRecyclerView filter, String search){
        try {
            String SELECT = "SELECT maint_punch_lists.* FROM maint_punch_lists";
            String WHERE = " WHERE maint_punch_lists.deleted_at IS NULL";
            // getFilterMaintPunchList supplies the destination, area and order target rules.
            WHERE +=getFilterMaintPunchList(filter);
            // The status test is added after the filter, so it applies whatever the filter holds.
            WHERE +=" AND maint_punch_lists.punch_list_status_id != 4";
            if(!search.equals("")){
                WHERE += " AND ("+ignoreAccentsLike("description",getEscapeQuery(search))+")";
            }
            SELECT+=WHERE;
            SELECT+=" GROUP BY maint_punch_lists.id";
            SELECT+= " LIMIT "+LIMIT +" OFFSET "+page*LIMIT;
            GenericRawResults<MaintPunchList> rawResults = helper
                    .getMaintPunchListDao()
                    .queryRaw(SELECT,helper.getMaintPunchListDao().getRawRowMapper());
            List<MaintPunchList> maintPunchLists = rawResults.getResults();
            rawResults.close();
            return maintPunchLists;
        } catch (Exception e) {
            Utils.errorShows(e);
            return null;
        }
    }

    /**
     * Counts the punch lists getAllMaintPunchList pages through, under the same status, filter and
     * search rules.
     */
    public static long getCountMaintPunchList(DatabaseHelper helper, FilterRecyclerView filter, String search){
        try {
            String SELECT = "SELECT COUNT(maint_punch_lists.id) FROM maint_punch_lists";
            String WHERE = " WHERE maint_punch_lists.deleted_at IS NULL";
            WHERE +=getFilterMaintPunchList(filter);
            WHERE +=" AND maint_punch_lists.punch_list_status_id != 4";
            if(!search.equals("")){
                WHERE += " AND ("+ignoreAccentsLike("description",getEscapeQuery(search))+")";
            }
            SELECT+=WHERE;
            GenericRawResults<String[]> rawResults = helper.getMaintPunchListDao().queryRaw(SELECT);
            return Long.parseLong(rawResults.getResults().get(0)[0]);
        } catch (Exception e) {
            Utils.errorShows(e);
            return 0L;
        }
    }

    /**
     * Requires maint_order_destination_id IS NULL in every case. With a filter,
     * getFilterFieldArea's area rule is added. For a maint order, one column is matched to the
     * order's most specific target: assembly, then vehicle, asset, fourth, third, second and first
     * location.
     */
    public static String getFilterMaintPunchList(FilterRecyclerView filter) throws SQLException {
        String WHERE = " AND maint_order_destination_id IS NULL";
        StringBuffer filterQuery = new StringBuffer(WHERE);
        if(filter != null) {
            // The area rule comes before the order rules, and both apply together.
            filterQuery.append(getFilterFieldArea(filter));
            // An order with both an asset and a third location is matched on asset_id only,
            // because the chain stops at the first target set.
            if(filter.getMaintOrder() != null) {
                if (filter.getMaintOrder().getAssembly() != null)
                    filterQuery.append(" AND assembly_id = ").append(filter.getMaintOrder().getAssembly().getId());
                else if (filter.getMaintOrder().getVehicle() != null)
                    filterQuery.append(" AND vehicle_id = ").append(filter.getMaintOrder().getVehicle().getId());
                else if (filter.getMaintOrder().getAsset() != null)
                    filterQuery.append(" AND asset_id = ").append(filter.getMaintOrder().getAsset().getId());
                else if (filter.getMaintOrder().getFourthLoc() != null)
                    filterQuery.append(" AND fourth_loc_id = ").append(filter.getMaintOrder().getFourthLoc().getId());
                else if (filter.getMaintOrder().getThirdLoc() != null)
                    filterQuery.append(" AND third_loc_id = ").append(filter.getMaintOrder().getThirdLoc().getId());
                else if (filter.getMaintOrder().getSecondLoc() != null)
                    filterQuery.append(" AND second_loc_id = ").append(filter.getMaintOrder().getSecondLoc().getId());
                else if (filter.getMaintOrder().getFirstLoc() != null)
                    filterQuery.append(" AND first_loc_id = ").append(filter.getMaintOrder().getFirstLoc().getId());
            }
        }
        return  filterQuery.toString();
    }

    /**
     * Returns one page of active, undeleted punch list categories, matching the search. Unlinked
     * categories pass the area rule; linked ones pass for the chosen area or the getAreaUser list.
     * The filter must be non-null.
     */
    public static List<MaintPunchListCategory> getAllMaintPunchListCategory(DatabaseHelper helper, int page, FilterRecyclerView filter, String search){
        try {
            String SELECT = "SELECT maint_punch_list_categories.* FROM maint_punch_list_categories";
            String WHERE;

            StringBuffer areaQuery = new StringBuffer("");
            // The link's deleted_at test is in the ON clause, so a deleted link behaves as no
            // link.
            areaQuery .append(" LEFT JOIN areas_maint_punch_list_categories ON maint_punch_list_categories.id = areas_maint_punch_list_categories.maint_punch_list_category_id" +
                    " AND areas_maint_punch_list_categories.deleted_at IS NULL WHERE maint_punch_list_categories.deleted_at IS NULL " +
                    " AND maint_punch_list_categories.is_active = 1 ");
            // Without an area or list, only categories with no area link are shown.
            if(filter.getArea() != null) {
                areaQuery.append(" AND (areas_maint_punch_list_categories.id IS NULL ").append(" OR areas_maint_punch_list_categories.area_id = ").append(filter.getArea().getId()).append(")");
            }else if(!TextUtils.isEmpty(filter.getAreaUser())) {
                areaQuery.append(" AND (areas_maint_punch_list_categories.id IS NULL ").append(" OR areas_maint_punch_list_categories.area_id IN (").append(filter.getAreaUser()).append("))");
            }else{
                areaQuery.append(" AND areas_maint_punch_list_categories.id IS NULL ");
            }

            WHERE=areaQuery.toString();

            if(!search.equals("")){
                WHERE+= " AND ("+ ignoreAccentsLike("description",getEscapeQuery(search)) + ")";
            }
            SELECT += WHERE;
            SELECT+=" GROUP BY maint_punch_list_categories.id";
            SELECT += " LIMIT "+LIMIT +" OFFSET "+page*LIMIT;
            GenericRawResults<MaintPunchListCategory> rawResults = helper
                    .getMaintPunchListCategoryDao()
                    .queryRaw(SELECT,helper.getMaintPunchListCategoryDao().getRawRowMapper());
            List<MaintPunchListCategory> punchListCategories = rawResults.getResults();
            rawResults.close();

            return punchListCategories;
        } catch (Exception e) {
            Utils.errorShows(e);
            return null;
        }
    }

    /**
     * Counts punch list categories under the same area and search rules; only SQLException is
     * caught.
     */
    public static long getCountMaintPunchListCategory(DatabaseHelper helper, FilterRecyclerView filter, String search){
        try {
            String SELECT = "SELECT COUNT(maint_punch_list_categories.id) FROM maint_punch_list_categories";
            String WHERE;

            StringBuffer areaQuery = new StringBuffer("");
            areaQuery .append(" LEFT JOIN areas_maint_punch_list_categories ON maint_punch_list_categories.id = areas_maint_punch_list_categories.maint_punch_list_category_id" +
                    " AND areas_maint_punch_list_categories.deleted_at IS NULL WHERE maint_punch_list_categories.deleted_at IS NULL" +
                    " AND maint_punch_list_categories.is_active = 1 ");
            if(filter.getArea() != null) {
                areaQuery.append(" AND (areas_maint_punch_list_categories.id IS NULL ").append(" OR areas_maint_punch_list_categories.area_id = ").append(filter.getArea().getId()).append(")");
            }else if(!TextUtils.isEmpty(filter.getAreaUser())) {
                areaQuery.append(" AND (areas_maint_punch_list_categories.id IS NULL ").append(" OR areas_maint_punch_list_categories.area_id IN (").append(filter.getAreaUser()).append("))");
            }else{
                areaQuery.append(" AND areas_maint_punch_list_categories.id IS NULL ");
            }

            WHERE=areaQuery.toString();
            if(!search.equals("")){
                WHERE+= " AND ("+ ignoreAccentsLike("description",getEscapeQuery(search)) + ")";
            }
            SELECT += WHERE;
            GenericRawResults<String[]> rawResults = helper
                    .getMaintPunchListCategoryDao()
                    .queryRaw(SELECT);

            return Long.parseLong(rawResults.getResults().get(0)[0]);
        } catch (SQLException e) {
            Utils.errorShows(e);
            return 0;
        }
    }

    /**
     * Returns one page of active, undeleted specialties. Unlinked specialties pass the area rule,
     * and linked ones pass for the chosen area or the getAreaUser list. The search applies to
     * description.
     */
    public static List<Specialty> getAllSpecialty(DatabaseHelper helper, int page, FilterRecyclerView filter, String search){
        try {
            String SELECT = "SELECT specialties.* FROM specialties";
            String WHERE;

            StringBuffer areaQuery = new StringBuffer("");
            // The LEFT JOIN keeps specialties without area links, so the IS NULL test below can
            // accept them.
            areaQuery .append(" LEFT JOIN areas_specialties ON specialties.id = areas_specialties.specialty_id" +
                    " AND areas_specialties.deleted_at IS NULL WHERE specialties.deleted_at IS NULL " +
                    " AND specialties.is_active = 1 ");
            if(filter.getArea() != null) {
                areaQuery.append(" AND (areas_specialties.id IS NULL ").append(" OR areas_specialties.area_id = ").append(filter.getArea().getId()).append(")");
            }else if(!TextUtils.isEmpty(filter.getAreaUser())) {
                areaQuery.append(" AND (areas_specialties.id IS NULL ").append(" OR areas_specialties.area_id IN (").append(filter.getAreaUser()).append("))");
            }else{
                areaQuery.append(" AND areas_specialties.id IS NULL ");
            }

            WHERE=areaQuery.toString();

            if(!search.equals("")){
                WHERE+= " AND ("+ ignoreAccentsLike("description",getEscapeQuery(search)) + ")";
            }
            SELECT += WHERE;
            SELECT+=" GROUP BY specialties.id";
            SELECT += " LIMIT "+LIMIT +" OFFSET "+page*LIMIT;
            GenericRawResults<Specialty> rawResults = helper
                    .getSpecialtyDao()
                    .queryRaw(SELECT,helper.getSpecialtyDao().getRawRowMapper());
            List<Specialty> specialties = rawResults.getResults();
            rawResults.close();
            return specialties;
        } catch (Exception e) {
            Utils.errorShows(e);
            return null;
        }
    }

    /**
     * Counts specialties under the same area and search rules as getAllSpecialty; only
     * SQLException is caught.
     */
    public static long getCountSpecialty(DatabaseHelper helper, FilterRecyclerView filter, String search){
        try {
            String SELECT = "SELECT COUNT(specialties.id) FROM specialties";
            String WHERE;

            StringBuffer areaQuery = new StringBuffer("");
            areaQuery .append(" LEFT JOIN areas_specialties ON specialties.id = areas_specialties.specialty_id" +
                    " AND areas_specialties.deleted_at IS NULL WHERE specialties.deleted_at IS NULL " +
                    " AND specialties.is_active = 1 ");
            if(filter.getArea() != null) {
                areaQuery.append(" AND (areas_specialties.id IS NULL ").append(" OR areas_specialties.area_id = ").append(filter.getArea().getId()).append(")");
            }else if(!TextUtils.isEmpty(filter.getAreaUser())) {
                areaQuery.append(" AND (areas_specialties.id IS NULL ").append(" OR areas_specialties.area_id IN (").append(filter.getAreaUser()).append("))");
            }else{
                areaQuery.append(" AND areas_specialties.id IS NULL ");
            }

            WHERE=areaQuery.toString();
            if(!search.equals("")){
                WHERE+= " AND ("+ ignoreAccentsLike("description",getEscapeQuery(search)) + ")";
            }
            SELECT += WHERE;
            GenericRawResults<String[]> rawResults = helper
                     .getSpecialtyDao()
                     .queryRaw(SELECT);

            return Long.parseLong(rawResults.getResults().get(0)[0]);
        } catch (SQLException e) {
            Utils.errorShows(e);
            return 0;
        }
    }

    /**
     * Undeleted activities, of the filter's maint order when it has one, whose code or description
     * holds the search text (any, when it is empty), one page at a time.
     */
    public static List<MaintOrderDefaultActivity> getAllMaintOrderDefaultActivity(DatabaseHelper helper, int page, FilterRecyclerView filter, String search){
        // GROUP BY on the id keeps one row per activity, and the page follows LIMIT and the page
        // number.
        try {
            String SELECT = "SELECT maint_order_default_activities.* FROM maint_order_default_activities";
            String WHERE = " WHERE maint_order_default_activities.deleted_at IS NULL";
            // keeps to the activities of the maint order in the filter, when it has one
            WHERE += getFilterMaintOrderDefaultActivity(filter);
            // With no search, the argument array is empty, matching the SQL's zero ? marks. With a
            // search, two values fill the two marks, so the text is bound rather than quoted into
            // the SQL. This LIKE does not fold accents.
            String[] args = {};
            if(!search.equals("")){
                WHERE += " AND (default_activity_code LIKE ? OR default_activity_description LIKE ?)";
                // For the search abc, both marks receive %abc%, matching a code or description
                // that contains abc.
                args = new String[]{"%" + search + "%", "%" + search + "%"};
            }
            SELECT+=WHERE;
            SELECT+=" GROUP BY maint_order_default_activities.id";
            SELECT+= " LIMIT "+LIMIT +" OFFSET "+page*LIMIT;
            GenericRawResults<MaintOrderDefaultActivity> rawResults = helper
                    .getMaintOrderDefaultActivityDao()
                    .queryRaw(SELECT,helper.getMaintOrderDefaultActivityDao().getRawRowMapper(), args);
            List<MaintOrderDefaultActivity> maintOrderDefaultActivity = rawResults.getResults();
            rawResults.close();

            return maintOrderDefaultActivity;
        } catch (Exception e) {
            Utils.errorShows(e);
            return null;
        }
    }

    /**
     * Counts activities under the same order filter and bound LIKE search as
     * getAllMaintOrderDefaultActivity.
     */
    public static long getCountMaintOrderDefaultActivity(DatabaseHelper helper, FilterRecyclerView filter, String search){
        try {

            String SELECT = "SELECT COUNT(maint_order_default_activities.id) FROM maint_order_default_activities WHERE maint_order_default_activities.deleted_at IS NULL";
            SELECT += getFilterMaintOrderDefaultActivity(filter);
            String[] args = {};
            if(!search.equals("")){
                SELECT += " AND (default_activity_code LIKE ? OR default_activity_description LIKE ?)";
                args = new String[]{"%" + search + "%", "%" + search + "%"};
            }
            // The argument array must keep the same length as the ? marks, zero or two.
            GenericRawResults<String[]> rawResults = helper.getMaintOrderDefaultActivityDao().queryRaw(SELECT, args);
            return Long.parseLong(rawResults.getResults().get(0)[0]);
        } catch (Exception e) {
            Utils.errorShows(e);
            return 0L;
        }
    }

    /**
     * Returns every matching default activity at once, with no LIMIT or GROUP BY. It uses
     * accent-insensitive matching on code or description, with the escaped text placed in the SQL.
     */
    public static List<MaintOrderDefaultActivity> getLikeMaintOrderDefaultActivity(DatabaseHelper helper, String search, FilterRecyclerView filter){
        try {
            String SELECT = "SELECT maint_order_default_activities.* FROM maint_order_default_activities";
            String WHERE = " WHERE maint_order_default_activities.deleted_at IS NULL";
            WHERE += getFilterMaintOrderDefaultActivity(filter);
            // An empty search returns all undeleted activities under the order filter.
            if(!search.equals("")){
                String q = getEscapeQuery(search);
                WHERE += " AND (" + ignoreAccentsLike("default_activity_code" , q)+" OR "+ignoreAccentsLike("default_activity_description",q)+")";
            }
            SELECT+=WHERE;
            // No paging here, so the list can be as long as the table.
            GenericRawResults<MaintOrderDefaultActivity> rawResults = helper
                    .getMaintOrderDefaultActivityDao()
                    .queryRaw(SELECT,helper.getMaintOrderDefaultActivityDao().getRawRowMapper());
            List<MaintOrderDefaultActivity> maintOrderDefaultActivity = rawResults.getResults();
            rawResults.close();
            return maintOrderDefaultActivity;
        } catch (Exception e) {
            Utils.errorShows(e);
            return null;
        }
    }

    /**
     * Adds the order id only when the filter, the order and its id are all present. An order
     * without an id therefore lists activities of every order.
     */
    public static String getFilterMaintOrderDefaultActivity(FilterRecyclerView filter) throws SQLException {
        String WHERE = "";
        // Each null check guards the next getter, so any missing link gives an empty rule.
        if(filter == null || filter.getMaintOrder() == null || filter.getMaintOrder().getId() == null) {
            return WHERE;
        }
        return " AND maint_order_id = " + filter.getMaintOrder().getId();
    }

    /**
     * Counts tag types that are undeleted or of company 1 and that pass the area rule. When the
     * filter asks for the AM pillar, the AM and PM types are also counted whatever their area.
     * COUNT(DISTINCT) counts each type once.
     */
    public static long getCountTagType (DatabaseHelper helper, FilterRecyclerView filter, String search){
        try {
            // The outer parenthesis opened here is closed after the optional id list, so the
            // search that follows applies to every row.
            String WHERE = " WHERE ((tag_types.deleted_at IS NULL OR tag_types.company_id = 1)";
            WHERE+= getFilterFieldArea(filter);
            // Inside the parentheses AND binds tighter than OR, so the id list is an alternative
            // to the whole area-restricted test.
            if(filter != null && filter.isFilterPilarAM()){
                WHERE += " OR id IN ("+ TagType.AM+","+TagType.PM+")";
            }
            // Closes the condition so the search below restricts every row.
            WHERE += ")";
            // The SELECT head is joined to the WHERE after the search is added below.
            String SELECT = "SELECT COUNT(DISTINCT tag_types.id) FROM tag_types";
            if(!search.equals("")){
                WHERE += " AND ("+ignoreAccentsLike("description",getEscapeQuery(search))+" )";
            }

            SELECT += WHERE;
            GenericRawResults<String[]> rawResults = helper.getTagTypeDao().queryRaw(SELECT);
            return Long.parseLong(rawResults.getResults().get(0)[0]);
        } catch (SQLException e) {
            Utils.errorShows(e);
            return 0;
        }
    }
    
    /**
     * Returns one page of tag types. Example with area 3 and the pillar flag: WHERE ((deleted_at
     * IS NULL OR company_id = 1) AND area_id = 3 OR id IN (AM, PM)), then the search. A PM type of
     * area 8 still appears.
     */
    public static List<TagType> getAllTagType(DatabaseHelper databaseHelper, int page, FilterRecyclerView filter, String search) {
        try {
            // getFilterFieldArea handles a null filter by returning an empty string, so no null
            // check is needed here.
            String where = " WHERE ((tag_types.deleted_at IS NULL OR tag_types.company_id = 1)" + getFilterFieldArea(filter);

            if (filter != null && filter.isFilterPilarAM()) {
                where = where + " OR id IN (" + TagType.AM + "," + TagType.PM + ")";
            }
            // Closes the condition so the search below restricts every row.
            where += ")";

            if (!search.equals("")) {
                where += " AND (" +
                        ignoreAccentsLike("description", getEscapeQuery(search)) + " )";
            }

            String select = "SELECT tag_types.* FROM tag_types"
                + where;

            // GROUP BY tag_types.id keeps one row per type before paging.
            select += " GROUP BY tag_types.id";
            select += " LIMIT "+ LIMIT +" OFFSET "+(LIMIT*page);


            GenericRawResults rawResults = databaseHelper.getTagTypeDao().queryRaw(select, databaseHelper.getTagTypeDao().getRawRowMapper());
            List<TagType> results = rawResults.getResults();
            rawResults.close();

            return results;
        } catch (Exception e) {
            Utils.errorShows(e);
        }

        return null;
    }

    /**
     * Returns the sum of two counts: tag fonts with an area, under getFilterFieldArea and the
     * search, and tag fonts with no area, from getCountTagFontAreaNull. This matches the list,
     * where fonts without an area are listed for every area.
     */
    public static long getCountTagFont(DatabaseHelper databaseHelper, FilterRecyclerView filter, String search) {
        try {
            String where = " WHERE tag_fonts.deleted_at IS NULL AND tag_fonts.area_id IS NOT NULL" + getFilterFieldArea(filter);

            if (!search.equals("")) {
                search = getEscapeQuery(search);
                where += " AND (" +
                        ignoreAccentsLike("description", search) + " )";
            }

            String select = "SELECT COUNT(tag_fonts.id) FROM tag_fonts"
                + where;

            GenericRawResults rawResults = databaseHelper.getTagTypeDao().queryRaw(select);
            long count = Long.parseLong(((String[]) rawResults.getResults().get(0))[0]);

            // The area-less count is taken with the same search, and the two figures are added.
            return count + getCountTagFontAreaNull(databaseHelper, search);

        } catch (SQLException e) {
            Utils.errorShows(e);
        }

        return 0L;
    }

    /**
     * Counts undeleted tag fonts whose area_id is null and that match the search.
     */
    public static long getCountTagFontAreaNull(DatabaseHelper databaseHelper, String search) {
        try {
            String where = " WHERE tag_fonts.deleted_at IS NULL AND tag_fonts.area_id IS NULL";

            if (!search.equals("")) {
                where += " AND (" +
                        ignoreAccentsLike("description", getEscapeQuery(search)) + " )";
            }

            String select = "SELECT COUNT(tag_fonts.id) FROM tag_fonts"
                    + where;

            GenericRawResults rawResults = databaseHelper.getTagTypeDao().queryRaw(select);
            long count = Long.parseLong(((String[]) rawResults.getResults().get(0))[0]);

            return count;

        } catch (SQLException e) {
            Utils.errorShows(e);
        }

        return 0L;
    }

    /**
     * One page combines two queries at the same page number: up to 25 fonts with an area, then up
     * to 25 without. So page 1 holds rows 26 to 50 of each set, and one page may hold up to 50
     * items.
     */
    public static List<TagFont> getAllTagFont(DatabaseHelper databaseHelper, int page, FilterRecyclerView filter, String search) {
        try {
            // The area rule comes from getFilterFieldArea, which takes only the chosen area or the
            // getAreaUser list.
            String where = " WHERE tag_fonts.deleted_at IS NULL AND tag_fonts.area_id IS NOT NULL" + getFilterFieldArea(filter);

            if (!search.equals("")) {
                search = getEscapeQuery(search);
                where += " AND (" +
                        ignoreAccentsLike("description", search) + " )";
            }

            String select = "SELECT tag_fonts.* FROM tag_fonts"
                + where;

            // Paging applies to the area-linked query alone; the area-less part pages on its own
            // below.
            select += " GROUP BY tag_fonts.id";
            select += " LIMIT "+ LIMIT +" OFFSET "+(LIMIT*page);


            GenericRawResults rawResults = databaseHelper.getTagFontDao().queryRaw(select, databaseHelper.getTagFontDao().getRawRowMapper());
            List<TagFont> results = rawResults.getResults();
            rawResults.close();

            // The area-less rows are appended after the area-linked ones. If that query fails it
            // returns null, addAll throws, and the exception is caught below, turning the whole
            // page into null.
            results.addAll(getAllTagFontAreaNull(databaseHelper, page, search));

            return results;
        } catch (Exception e) {
            Utils.errorShows(e);
        }

        return null;
    }

    /**
     * Returns one page of undeleted tag fonts with no area, matching the search, for use beside
     * the area-linked page.
     */
    public static List<TagFont> getAllTagFontAreaNull(DatabaseHelper databaseHelper, int page, String search) {
        try {
            String where = " WHERE tag_fonts.deleted_at IS NULL AND tag_fonts.area_id IS NULL";

            if (!search.equals("")) {
                where += " AND (" +
                        ignoreAccentsLike("description", getEscapeQuery(search)) + " )";
            }

            String select = "SELECT tag_fonts.* FROM tag_fonts"
                    + where;

            select += " GROUP BY tag_fonts.id";
            select += " LIMIT "+ LIMIT +" OFFSET "+(LIMIT*page);


            GenericRawResults rawResults = databaseHelper.getTagFontDao().queryRaw(select, databaseHelper.getTagFontDao().getRawRowMapper());
            List<TagFont> results = rawResults.getResults();
            rawResults.close();

            return results;
        } catch (Exception e) {
            Utils.errorShows(e);
        }

        return null;
    }

    /**
     * Sum of the area-linked tag relation count, under the area rule and search, and the area-less
     * count from getCountTagRelationAreaNull.
     */
    public static long getCountTagRelation(DatabaseHelper databaseHelper, FilterRecyclerView filter, String search) {
        try {
            String where = " WHERE tag_relations.deleted_at IS NULL AND tag_relations.area_id IS NOT NULL" + getFilterFieldArea(filter);

            if (!search.equals("")) {
                search = getEscapeQuery(search);
                where += " AND (" +
                        ignoreAccentsLike("description", search) + " )";
            }

            String select = "SELECT COUNT(tag_relations.id) FROM tag_relations"
                + where;

            GenericRawResults rawResults = databaseHelper.getTagRelationDao().queryRaw(select);
            long count = Long.parseLong(((String[]) rawResults.getResults().get(0))[0]);

            // The two counts come from separate queries, so their total matches the two-part list.
            return count + getCountTagRelationAreaNull(databaseHelper, search);

        } catch (SQLException e) {
            Utils.errorShows(e);
        }

        return 0L;
    }

    /**
     * Counts undeleted tag relations whose area_id is null and that match the search.
     */
    public static long getCountTagRelationAreaNull(DatabaseHelper databaseHelper, String search) {
        try {
            String where = " WHERE tag_relations.deleted_at IS NULL AND tag_relations.area_id IS NULL";

            if (!search.equals("")) {
                where += " AND (" +
                        ignoreAccentsLike("description", getEscapeQuery(search)) + " )";
            }

            String select = "SELECT COUNT(tag_relations.id) FROM tag_relations"
                    + where;

            GenericRawResults rawResults = databaseHelper.getTagRelationDao().queryRaw(select);
            long count = Long.parseLong(((String[]) rawResults.getResults().get(0))[0]);

            return count;

        } catch (SQLException e) {
            Utils.errorShows(e);
        }

        return 0L;
    }

    /**
     * A page of tag relations with an area, followed by the same page of those without one, so a
     * page can hold up to 50 items.
     */
    public static List<TagRelation> getAllTagRelation(DatabaseHelper databaseHelper, int page, FilterRecyclerView filter, String search) {
        try {
            String where = " WHERE tag_relations.deleted_at IS NULL AND tag_relations.area_id IS NOT NULL" + getFilterFieldArea(filter);

            if (!search.equals("")) {
                search = getEscapeQuery(search);
                where += " AND (" +
                        ignoreAccentsLike("description", search) + " )";
            }

            String select = "SELECT tag_relations.* FROM tag_relations"
                + where;

            select += " GROUP BY tag_relations.id";
            select += " LIMIT "+ LIMIT +" OFFSET "+(LIMIT*page);


            GenericRawResults rawResults = databaseHelper.getTagRelationDao().queryRaw(select, databaseHelper.getTagRelationDao().getRawRowMapper());
            List<TagRelation> results = rawResults.getResults();
            rawResults.close();

            // Appends the area-less page; a failure there turns the whole result into null through
            // the catch below.
            results.addAll(getAllTagRelationAreaNull(databaseHelper, page, search));

            return results;
        } catch (Exception e) {
            Utils.errorShows(e);
        }

        return null;
    }

    /**
     * Returns one page of undeleted tag relations with no area, matching the search.
     */
    public static List<TagRelation> getAllTagRelationAreaNull(DatabaseHelper databaseHelper, int page, String search) {
        try {
            String where = " WHERE tag_relations.deleted_at IS NULL AND tag_relations.area_id IS NULL";

            if (!search.equals("")) {
                where += " AND (" +
                        ignoreAccentsLike("description", getEscapeQuery(search)) + " )";
            }

            String select = "SELECT tag_relations.* FROM tag_relations"
                    + where;

            select += " GROUP BY tag_relations.id";
            select += " LIMIT "+ LIMIT +" OFFSET "+(LIMIT*page);


            GenericRawResults rawResults = databaseHelper.getTagRelationDao().queryRaw(select, databaseHelper.getTagRelationDao().getRawRowMapper());
            List<TagRelation> results = rawResults.getResults();
            rawResults.close();

            return results;
        } catch (Exception e) {
            Utils.errorShows(e);
        }

        return null;
    }

    /**
     * Sum of the area-linked TPM tag count, under the area rule and search, and the area-less
     * count from getCountTagTpmAreaNull.
     */
    public static long getCountTagTpm(DatabaseHelper databaseHelper, FilterRecyclerView filter, String search) {
        try {
            String where = " WHERE tag_tpms.deleted_at IS NULL AND tag_tpms.area_id IS NOT NULL" + getFilterFieldArea(filter);

            if (!search.equals("")) {
                search = getEscapeQuery(search);
                where += " AND (" +
                        ignoreAccentsLike("description", search) + " )";
            }

            String select = "SELECT COUNT(tag_tpms.id) FROM tag_tpms"
                + where;

            GenericRawResults rawResults = databaseHelper.getTagTpmDao().queryRaw(select);
            long count = Long.parseLong(((String[]) rawResults.getResults().get(0))[0]);

            // Adds the area-less count to the area-linked one, as the list adds the two pages.
            return count + getCountTagTpmAreaNull(databaseHelper, search);

        } catch (SQLException e) {
            Utils.errorShows(e);
        }

        return 0L;
    }

    /**
     * Counts undeleted TPM tags whose area_id is null and that match the search.
     */
    public static long getCountTagTpmAreaNull(DatabaseHelper databaseHelper, String search) {
        try {
            String where = " WHERE tag_tpms.deleted_at IS NULL AND tag_tpms.area_id IS NULL";

            if (!search.equals("")) {
                where += " AND (" +
                        ignoreAccentsLike("description", getEscapeQuery(search)) + " )";
            }

            String select = "SELECT COUNT(tag_tpms.id) FROM tag_tpms"
                    + where;

            GenericRawResults rawResults = databaseHelper.getTagTpmDao().queryRaw(select);
            long count = Long.parseLong(((String[]) rawResults.getResults().get(0))[0]);

            return count;

        } catch (SQLException e) {
            Utils.errorShows(e);
        }

        return 0L;
    }

    /**
     * A page of TPM tags with an area, followed by the same page of those without one, so a page
     * can hold up to 50 items.
     */
    public static List<TagTpm> getAllTagTpm(DatabaseHelper databaseHelper, int page, FilterRecyclerView filter, String search) {
        try {
            String where = " WHERE tag_tpms.deleted_at IS NULL AND tag_tpms.area_id IS NOT NULL" + getFilterFieldArea(filter);

            if (!search.equals("")) {
                search = getEscapeQuery(search);
                where += " AND (" +
                        ignoreAccentsLike("description", search) + " )";
            }

            String select = "SELECT tag_tpms.* FROM tag_tpms"
                + where;

            select += " GROUP BY tag_tpms.id";
            select += " LIMIT "+ LIMIT +" OFFSET "+(LIMIT*page);


            GenericRawResults rawResults = databaseHelper.getTagTpmDao().queryRaw(select, databaseHelper.getTagTpmDao().getRawRowMapper());
            List<TagTpm> results = rawResults.getResults();
            rawResults.close();

            // Appends the area-less page after the area-linked rows, at the same page number.
            results.addAll(getAllTagTpmAreaNull(databaseHelper, page, search));

            return results;
        } catch (Exception e) {
            Utils.errorShows(e);
        }

        return null;
    }

    /**
     * Returns one page of undeleted TPM tags with no area, matching the search.
     */
    public static List<TagTpm> getAllTagTpmAreaNull(DatabaseHelper databaseHelper, int page, String search) {
        try {
            String where = " WHERE tag_tpms.deleted_at IS NULL AND tag_tpms.area_id IS NULL";

            if (!search.equals("")) {
                where += " AND (" +
                        ignoreAccentsLike("description", getEscapeQuery(search)) + " )";
            }

            String select = "SELECT tag_tpms.* FROM tag_tpms"
                    + where;

            select += " GROUP BY tag_tpms.id";
            select += " LIMIT "+ LIMIT +" OFFSET "+(LIMIT*page);


            GenericRawResults rawResults = databaseHelper.getTagTpmDao().queryRaw(select, databaseHelper.getTagTpmDao().getRawRowMapper());
            List<TagTpm> results = rawResults.getResults();
            rawResults.close();

            return results;
        } catch (Exception e) {
            Utils.errorShows(e);
        }

        return null;
    }

    /**
     * Sum of the area-linked anomaly tag count, under the area rule and search, and the area-less
     * count from getCountTagAnomalyAreaNull.
     */
    public static long getCountTagAnomaly(DatabaseHelper databaseHelper, FilterRecyclerView filter, String search) {
        try {
            String where = " WHERE tag_anomalies.deleted_at IS NULL AND tag_anomalies.area_id IS NOT NULL" + getFilterFieldArea(filter);

            if (!search.equals("")) {
                search = getEscapeQuery(search);
                where += " AND (" +
                        ignoreAccentsLike("description", search) + " )";
            }

            String select = "SELECT COUNT(tag_anomalies.id) FROM tag_anomalies"
                + where;

            GenericRawResults rawResults = databaseHelper.getTagAnomalyDao().queryRaw(select);
            long count = Long.parseLong(((String[]) rawResults.getResults().get(0))[0]);

            // The area-less count is added so that the total matches the two-part list.
            return count + getCountTagAnomalyAreaNull(databaseHelper, search);

        } catch (SQLException e) {
            Utils.errorShows(e);
        }

        return 0L;
    }

    /**
     * Counts undeleted anomaly tags whose area_id is null and that match the search.
     */
    public static long getCountTagAnomalyAreaNull(DatabaseHelper databaseHelper, String search) {
        try {
            String where = " WHERE tag_anomalies.deleted_at IS NULL AND tag_anomalies.area_id IS NULL";

            if (!search.equals("")) {
                where += " AND (" +
                        ignoreAccentsLike("description", getEscapeQuery(search)) + " )";
            }

            String select = "SELECT COUNT(tag_anomalies.id) FROM tag_anomalies"
                    + where;

            GenericRawResults rawResults = databaseHelper.getTagAnomalyDao().queryRaw(select);
            long count = Long.parseLong(((String[]) rawResults.getResults().get(0))[0]);

            return count;

        } catch (SQLException e) {
            Utils.errorShows(e);
        }

        return 0L;
    }

    /**
     * A page of anomaly tags with an area, followed by the same page of those without one, so a
     * page can hold up to 50 items.
     */
    public static List<TagAnomaly> getAllTagAnomaly(DatabaseHelper databaseHelper, int page, FilterRecyclerView filter, String search) {
        try {
            String where = " WHERE tag_anomalies.deleted_at IS NULL AND tag_anomalies.area_id IS NOT NULL" + getFilterFieldArea(filter);

            if (!search.equals("")) {
                search = getEscapeQuery(search);
                where += " AND (" +
                        ignoreAccentsLike("description", search) + " )";
            }

            String select = "SELECT tag_anomalies.* FROM tag_anomalies"
                + where;

            select += " GROUP BY tag_anomalies.id";
            select += " LIMIT "+ LIMIT +" OFFSET "+(LIMIT*page);


            GenericRawResults rawResults = databaseHelper.getTagAnomalyDao().queryRaw(select, databaseHelper.getTagAnomalyDao().getRawRowMapper());
            List<TagAnomaly> results = rawResults.getResults();
            rawResults.close();

            // Appends the area-less page after the area-linked rows, at the same page number.
            results.addAll(getAllTagAnomalyAreaNull(databaseHelper, page, search));

            return results;
        } catch (Exception e) {
            Utils.errorShows(e);
        }

        return null;
    }

    /**
     * Returns one page of undeleted anomaly tags with no area, matching the search.
     */
    public static List<TagAnomaly> getAllTagAnomalyAreaNull(DatabaseHelper databaseHelper, int page, String search) {
        try {
            String where = " WHERE tag_anomalies.deleted_at IS NULL AND tag_anomalies.area_id IS NULL";

            if (!search.equals("")) {
                where += " AND (" +
                        ignoreAccentsLike("description", getEscapeQuery(search)) + " )";
            }

            String select = "SELECT tag_anomalies.* FROM tag_anomalies"
                    + where;

            select += " GROUP BY tag_anomalies.id";
            select += " LIMIT "+ LIMIT +" OFFSET "+(LIMIT*page);


            GenericRawResults rawResults = databaseHelper.getTagAnomalyDao().queryRaw(select, databaseHelper.getTagAnomalyDao().getRawRowMapper());
            List<TagAnomaly> results = rawResults.getResults();
            rawResults.close();

            return results;
        } catch (Exception e) {
            Utils.errorShows(e);
        }

        return null;
    }

    /**
     * Sum of the area-linked typification tag count, under the area rule and search, and the
     * area-less count from getCountTagTypificationAreaNull.
     */
    public static long getCountTagTypification(DatabaseHelper databaseHelper, FilterRecyclerView filter, String search) {
        try {
            String where = " WHERE tag_typifications.deleted_at IS NULL AND tag_typifications.area_id IS NOT NULL" + getFilterFieldArea(filter);

            if (!search.equals("")) {
                search = getEscapeQuery(search);
                where += " AND (" +
                        ignoreAccentsLike("description", search) + " )";
            }

            String select = "SELECT COUNT(tag_typifications.id) FROM tag_typifications"
                    + where;

            GenericRawResults rawResults = databaseHelper.getTagTypificationDao().queryRaw(select);
            long count = Long.parseLong(((String[]) rawResults.getResults().get(0))[0]);

            // The area-less count is added so that the total matches the two-part list.
            return count + getCountTagTypificationAreaNull(databaseHelper, search);

        } catch (SQLException e) {
            Utils.errorShows(e);
        }

        return 0L;
    }

    /**
     * Counts undeleted typification tags whose area_id is null and that match the search.
     */
    public static long getCountTagTypificationAreaNull(DatabaseHelper databaseHelper, String search) {
        try {
            String where = " WHERE tag_typifications.deleted_at IS NULL AND tag_typifications.area_id IS NULL";

            if (!search.equals("")) {
                where += " AND (" +
                        ignoreAccentsLike("description", getEscapeQuery(search)) + " )";
            }

            String select = "SELECT COUNT(tag_typifications.id) FROM tag_typifications"
                    + where;

            GenericRawResults rawResults = databaseHelper.getTagTypificationDao().queryRaw(select);
            long count = Long.parseLong(((String[]) rawResults.getResults().get(0))[0]);

            return count;

        } catch (SQLException e) {
            Utils.errorShows(e);
        }

        return 0L;
    }

    /**
     * A page of typification tags with an area, followed by the same page of those without one, so
     * a page can hold up to 50 items.
     */
    public static List<TagTypification> getAllTagTypification(DatabaseHelper databaseHelper, int page, FilterRecyclerView filter, String search) {
        try {
            String where = " WHERE tag_typifications.deleted_at IS NULL AND tag_typifications.area_id IS NOT NULL" + getFilterFieldArea(filter);

            if (!search.equals("")) {
                search = getEscapeQuery(search);
                where += " AND (" +
                        ignoreAccentsLike("description", search) + " )";
            }

            String select = "SELECT tag_typifications.* FROM tag_typifications"
                    + where;

            select += " GROUP BY tag_typifications.id";
            select += " LIMIT "+ LIMIT +" OFFSET "+(LIMIT*page);


            GenericRawResults rawResults = databaseHelper.getTagTypificationDao().queryRaw(select, databaseHelper.getTagTypificationDao().getRawRowMapper());
            List<TagTypification> results = rawResults.getResults();
            rawResults.close();

            // Appends the area-less page after the area-linked rows, at the same page number.
            results.addAll(getAllTagTypificationAreaNull(databaseHelper, page, search));

            return results;
        } catch (Exception e) {
            Utils.errorShows(e);
        }

        return null;
    }

    /**
     * Returns one page of undeleted typification tags with no area, matching the search.
     */
    public static List<TagTypification> getAllTagTypificationAreaNull(DatabaseHelper databaseHelper, int page, String search) {
        try {
            String where = " WHERE tag_typifications.deleted_at IS NULL AND tag_typifications.area_id IS NULL";

            if (!search.equals("")) {
                where += " AND (" +
                        ignoreAccentsLike("description", getEscapeQuery(search)) + " )";
            }

            String select = "SELECT tag_typifications.* FROM tag_typifications"
                    + where;

            select += " GROUP BY tag_typifications.id";
            select += " LIMIT "+ LIMIT +" OFFSET "+(LIMIT*page);


            GenericRawResults rawResults = databaseHelper.getTagTypificationDao().queryRaw(select, databaseHelper.getTagTypificationDao().getRawRowMapper());
            List<TagTypification> results = rawResults.getResults();
            rawResults.close();

            return results;
        } catch (Exception e) {
            Utils.errorShows(e);
        }

        return null;
    }

    /**
     * Sum of the area-linked priority tag count, under the area rule and search, and the area-less
     * count from getCountTagPriorityAreaNull.
     */
    public static long getCountTagPriority(DatabaseHelper databaseHelper, FilterRecyclerView filter, String search) {
        try {
            String where = " WHERE tag_priorities.deleted_at IS NULL AND tag_priorities.area_id IS NOT NULL" + getFilterFieldArea(filter);

            if (!search.equals("")) {
                search = getEscapeQuery(search);
                where += " AND (" +
                        ignoreAccentsLike("description", search) + " )";
            }

            String select = "SELECT COUNT(tag_priorities.id) FROM tag_priorities"
                    + where;

            GenericRawResults rawResults = databaseHelper.getTagPriorityDao().queryRaw(select);
            long count = Long.parseLong(((String[]) rawResults.getResults().get(0))[0]);

            // The area-less count is added so that the total matches the two-part list.
            return count + getCountTagPriorityAreaNull(databaseHelper, search);

        } catch (SQLException e) {
            Utils.errorShows(e);
        }

        return 0L;
    }

    /**
     * Counts undeleted priority tags whose area_id is null and that match the search; any
     * exception gives zero.
     */
    public static long getCountTagPriorityAreaNull(DatabaseHelper databaseHelper, String search) {
        try {
            String where = " WHERE tag_priorities.deleted_at IS NULL AND tag_priorities.area_id IS NULL";

            if (!search.equals("")) {
                where += " AND (" +
                        ignoreAccentsLike("description", getEscapeQuery(search)) + " )";
            }

            String select = "SELECT COUNT(tag_priorities.id) FROM tag_priorities"
                    + where;

            GenericRawResults rawResults = databaseHelper.getTagPriorityDao().queryRaw(select);
            long count = Long.parseLong(((String[]) rawResults.getResults().get(0))[0]);

            return count;

        } catch (Exception e) {
            Utils.errorShows(e);
        }

        return 0L;
    }


    /*---------------------------------------------------------------------------------------------- Tag Priority - Inicio ---------------------------------------------------------------------------------------------*/
    public static List<TagPriority> getAllTagPriority(DatabaseHelper dbh, int offset, FilterRecyclerView filters, String search) {
        // offset is a page number, not a row offset: it is multiplied by LIMIT, so offset 2 reads
        // from row 51 in both this query and the area-less one.
        try {

            // Priority tags with an area are narrowed by getFilterFieldArea, which returns an
            // empty string for a null filter.
            String where = " WHERE tag_priorities.deleted_at IS NULL AND tag_priorities.area_id IS NOT NULL"
                    + getFilterFieldArea(filters);

            if (!search.equals("")) {
                search = getEscapeQuery(search);
                where += " AND (" + ignoreAccentsLike("description", search) + " )";
            }

            String query = "SELECT tag_priorities.* FROM tag_priorities" + where;

            query += " GROUP BY tag_priorities.id";
            // Offset equals LIMIT times the page, so offset 1 gives OFFSET 25.
            query += " LIMIT " + LIMIT + " OFFSET " + (LIMIT * offset);

            GenericRawResults<TagPriority> rawResults = dbh.getTagPriorityDao().queryRaw(query, dbh.getTagPriorityDao().getRawRowMapper());
            List<TagPriority> tagPriorities = rawResults.getResults();
            rawResults.close();
            // Appends the area-less page, so the result can hold up to 50 items.
            tagPriorities.addAll(getAllTagPriorityAreaNull(dbh, offset, search));
            return tagPriorities;
        } catch (Exception e) {
            Utils.errorShows(e);
            return null;
        }
    }

    /**
     * Returns one page of undeleted priority tags with no area, with the search chosen inline by a
     * conditional.
     */
    public static List<TagPriority> getAllTagPriorityAreaNull(DatabaseHelper dbh, int offset, String search) {
        try {

            String query = "SELECT tag_priorities.* FROM tag_priorities";

            // The conditional picks the WHERE with or without the search, and both forms keep the
            // deleted_at and area_id IS NULL tests.
            query += !search.equals("") ? " WHERE tag_priorities.deleted_at IS NULL AND tag_priorities.area_id IS NULL AND ("
                    + ignoreAccentsLike("description", getEscapeQuery(search)) + " )"
                    : " WHERE tag_priorities.deleted_at IS NULL AND tag_priorities.area_id IS NULL";

            query += " GROUP BY tag_priorities.id";
            query += " LIMIT " + LIMIT + " OFFSET " + (LIMIT * offset);

            GenericRawResults<TagPriority> rawResults = dbh.getTagPriorityDao().queryRaw(query, dbh.getTagPriorityDao().getRawRowMapper());

            List<TagPriority> tagPriorities = rawResults.getResults();

            rawResults.close();

            return tagPriorities;
        } catch (Exception e) {
            Utils.errorShows(e);
            return null;
        }
    }
    /*---------------------------------------------------------------------------------------------- Tag Priority - Fin ------------------------------------------------------------------------------------------*/

    /*---------------------------------------------------------------------------------------------- Fca Object Part - Inicio -------------------------------------------------------------------------------------*/
    public static long getCountFcaObjectPart(DatabaseHelper dbh, FilterRecyclerView filters,
                                             String description)  {
        // Returns the sum of the FCA object part count with an area, under the area rule and the
        // search, and the area-less count. This matches the two-part list.
        try {
            String query = "SELECT COUNT(fca_object_parts.id) FROM fca_object_parts";

            String where = " WHERE fca_object_parts.deleted_at IS NULL AND fca_object_parts.area_id IS NOT NULL"
                    + getFilterFieldArea(filters);

            if (!description.equals("")) {
                description = getEscapeQuery(description);
                where += " AND (" + ignoreAccentsLike("description", description) + " )";
            }

            query += where;

            // Reads the first cell of the COUNT row directly from the raw results.
            long countWithAreaId = Long.parseLong(dbh.getFcaObjectPartDao().queryRaw(query).getResults().get(0)[0]);

            // The area-less count is taken with the same search text.
            long countWithAreaIdNull = getCountFcaObjectPartAreaNull(dbh, description);

            return countWithAreaId + countWithAreaIdNull;
        } catch (SQLException e) {
            Utils.errorShows(e);
        }

        return 0;
    }

    /**
     * Counts undeleted FCA object parts whose area_id is null and that match the search; any
     * exception gives zero.
     */
    public static long getCountFcaObjectPartAreaNull(DatabaseHelper dbh, String description)  {
        try {
            String query = "SELECT COUNT(fca_object_parts.id) FROM fca_object_parts";

            query += !description.equals("") ? " WHERE fca_object_parts.deleted_at IS NULL AND fca_object_parts.area_id IS NULL AND ("
                    + ignoreAccentsLike("description", getEscapeQuery(description)) + " )" :
                    " WHERE fca_object_parts.deleted_at IS NULL AND fca_object_parts.area_id IS NULL";

            long countAreaIdFcaObjectPartNull = Long.parseLong(dbh.getFcaObjectPartDao().queryRaw(query).getResults().get(0)[0]);

            return countAreaIdFcaObjectPartNull;
        } catch (Exception e) {
            Utils.errorShows(e);
        }
        return 0;
    }

    /**
     * A page of FCA object parts with an area, followed by the same page of those without one, so
     * a page can hold up to 50 items.
     */
    public static List<FcaObjectPart> getAllFcaObjectPart(DatabaseHelper dbh, int offset, FilterRecyclerView filters, String search) {
        try {
            String where = " WHERE fca_object_parts.deleted_at IS NULL AND fca_object_parts.area_id IS NOT NULL"
                    + getFilterFieldArea(filters);

            if (!search.equals("")) {
                search = getEscapeQuery(search);
                where += " AND (" + ignoreAccentsLike("description", search) + " )";
            }

            String query = "SELECT fca_object_parts.* FROM fca_object_parts" + where;

            query += " GROUP BY fca_object_parts.id";
            query += " LIMIT " + LIMIT + " OFFSET " + (LIMIT * offset);

            GenericRawResults<FcaObjectPart> rawResults = dbh.getFcaObjectPartDao().queryRaw(query, dbh.getFcaObjectPartDao().getRawRowMapper());
            List<FcaObjectPart> fcaObjectParts = rawResults.getResults();
            rawResults.close();
            // Appends the area-less page; a failure there turns the whole result into null through
            // the catch below.
            fcaObjectParts.addAll(getAllFcaObjectPartAreaNull(dbh, offset, search));
            return fcaObjectParts;
        } catch (Exception e) {
            Utils.errorShows(e);
            return null;
        }
    }

    /**
     * Returns one page of undeleted FCA object parts with no area, matching the search.
     */
    public static List<FcaObjectPart> getAllFcaObjectPartAreaNull(DatabaseHelper dbh, int offset, String search) {
        try {

            String query = "SELECT fca_object_parts.* FROM fca_object_parts";

            query += !search.equals("") ? " WHERE fca_object_parts.deleted_at IS NULL AND fca_object_parts.area_id IS NULL AND ("
                    + ignoreAccentsLike("description", getEscapeQuery(search)) + " )"
                    : " WHERE fca_object_parts.deleted_at IS NULL AND fca_object_parts.area_id IS NULL";

            query += " GROUP BY fca_object_parts.id";
            query += " LIMIT " + LIMIT + " OFFSET " + (LIMIT * offset);

            GenericRawResults<FcaObjectPart> rawResults = dbh.getFcaObjectPartDao().queryRaw(query, dbh.getFcaObjectPartDao().getRawRowMapper());

            List<FcaObjectPart> fcaObjectParts = rawResults.getResults();

            rawResults.close();

            return fcaObjectParts;
        } catch (Exception e) {
            Utils.errorShows(e);
            return null;
        }
    }
    /*---------------------------------------------------------------------------------------------- Fca Object Part - Fin ---------------------------------------------------------------------------------------*/

    /*-------------------------------------------------------------------------------------------- Maint Order Activity - Inicio ---------------------------------------------------------------------------------*/
    public static List<MaintOrderActivity> getAllMaintOrderActivity(DatabaseHelper dbh, int offset, FilterRecyclerView filters, String search) {
        // Returns one page of undeleted activities, those of the filter's maint order when one is
        // set, matching the search on description.
        try {
            String where = " WHERE maint_order_activities.deleted_at IS NULL ";
            // A null filter, or one without an order, lists activities of every order.
            if(filters != null && filters.getMaintOrder() != null)
                where = " WHERE maint_order_activities.deleted_at IS NULL  AND maint_order_id = " + filters.getMaintOrder().getId();

            if (!search.equals(""))
                where += " AND (" + ignoreAccentsLike("description", getEscapeQuery(search)) + ")";

            String query = "SELECT maint_order_activities.* FROM maint_order_activities" + where;

            query += " GROUP BY maint_order_activities.id";
            query += " LIMIT " + LIMIT + " OFFSET " + (LIMIT * offset);

            GenericRawResults<MaintOrderActivity> rawResults = dbh.getMaintOrderActivityDao().queryRaw(query, dbh.getMaintOrderActivityDao().getRawRowMapper());
            List<MaintOrderActivity> maintOrderActivities = rawResults.getResults();
            rawResults.close();
            return maintOrderActivities;
        } catch (Exception e) {
            Utils.errorShows(e);
            return null;
        }
    }

    /**
     * Counts activities under the same order and search rules as getAllMaintOrderActivity; only
     * SQLException is caught.
     */
    public static long getCountMaintOrderActivity(DatabaseHelper dbh, FilterRecyclerView filters,
                                             String description)  {
        try {
            String where = " WHERE maint_order_activities.deleted_at IS NULL ";
            if(filters != null && filters.getMaintOrder() != null)
                where = " WHERE maint_order_activities.deleted_at IS NULL  AND maint_order_id = " + filters.getMaintOrder().getId();

            if (!description.equals(""))
                where += " AND (" + ignoreAccentsLike("description", getEscapeQuery(description)) + ")";

            String query = "SELECT COUNT(maint_order_activities.id) FROM maint_order_activities" + where;

            long count = Long.parseLong(dbh.getMaintOrderActivityDao().queryRaw(query).getResults().get(0)[0]);

            return count;
        } catch (SQLException e) {
            Utils.errorShows(e);
        }

        return 0;
    }
    /*----------------------------------------------------------------------------------------- Maint Order Activity - Fin ---------------------------------------------------------------------------------*/

    /*---------------------------------------------------- Maint Order Activity Not Done Reason - Inicio ---------------------------------------------------------------------------------------*/

    public static long getCountMaintOrderActivityNotDoneReason(DatabaseHelper dbh, FilterRecyclerView filters,
                                             String description)  {
        // Returns the sum of the not-done-reason count with an area, under the area rule and the
        // search, and the area-less count, matching the two-part list.
        try {
            String query = "SELECT COUNT(maint_order_activity_not_done_reasons.id) FROM maint_order_activity_not_done_reasons";

            String where = " WHERE maint_order_activity_not_done_reasons.deleted_at IS NULL AND maint_order_activity_not_done_reasons.area_id IS NOT NULL"
                    + getFilterFieldArea(filters);

            if (!description.equals("")) {
                description = getEscapeQuery(description);
                where += " AND (" + ignoreAccentsLike("description", description) + " )";
            }

            query += where;

            // Reads the first cell of the COUNT row directly from the raw results.
            long countWithAreaId = Long.parseLong(dbh.getMaintOrderActivityNotDoneReasonDao().queryRaw(query).getResults().get(0)[0]);

            long countWithAreaIdNull = getCountMaintOrderActivityNotDoneReasonAreaNull(dbh, description);

            return countWithAreaId + countWithAreaIdNull;
        } catch (SQLException e) {
            Utils.errorShows(e);
        }

        return 0;
    }

    /**
     * Counts undeleted not-done reasons whose area_id is null and that match the search; any
     * exception gives zero.
     */
    public static long getCountMaintOrderActivityNotDoneReasonAreaNull(DatabaseHelper dbh, String description)  {
        try {
            String query = "SELECT COUNT(maint_order_activity_not_done_reasons.id) FROM maint_order_activity_not_done_reasons";

            query += !description.equals("") ? " WHERE maint_order_activity_not_done_reasons.deleted_at IS NULL AND maint_order_activity_not_done_reasons.area_id IS NULL AND ("
                    + ignoreAccentsLike("description", getEscapeQuery(description)) + " )" :
                    " WHERE maint_order_activity_not_done_reasons.deleted_at IS NULL AND maint_order_activity_not_done_reasons.area_id IS NULL";

            long countAreaIdMaintOrderActivityNotDoneReasonNull = Long.parseLong(dbh.getMaintOrderActivityNotDoneReasonDao().queryRaw(query).getResults().get(0)[0]);

            return countAreaIdMaintOrderActivityNotDoneReasonNull;
        } catch (Exception e) {
            Utils.errorShows(e);
        }
        return 0;
    }

    /**
     * A page of not-done reasons with an area, followed by the same page of those without one, so
     * a page can hold up to 50 items.
     */
    public static List<MaintOrderActivityNotDoneReason> getAllMaintOrderActivityNotDoneReason(DatabaseHelper dbh, int offset, FilterRecyclerView filters, String search) {
        try {
            String where = " WHERE maint_order_activity_not_done_reasons.deleted_at IS NULL AND maint_order_activity_not_done_reasons.area_id IS NOT NULL"
                    + getFilterFieldArea(filters);

            if (!search.equals("")) {
                search = getEscapeQuery(search);
                where += " AND (" + ignoreAccentsLike("description", search) + " )";
            }

            String query = "SELECT maint_order_activity_not_done_reasons.* FROM maint_order_activity_not_done_reasons" + where;

            query += " GROUP BY maint_order_activity_not_done_reasons.id";
            query += " LIMIT " + LIMIT + " OFFSET " + (LIMIT * offset);

            GenericRawResults<MaintOrderActivityNotDoneReason> rawResults = dbh.getMaintOrderActivityNotDoneReasonDao().queryRaw(query, dbh.getMaintOrderActivityNotDoneReasonDao().getRawRowMapper());
            List<MaintOrderActivityNotDoneReason> maintOrderActivityNotDoneReasons = rawResults.getResults();
            rawResults.close();
            // Appends the area-less page after the area-linked rows, at the same page number.
            maintOrderActivityNotDoneReasons.addAll(getAllMaintOrderActivityNotDoneReasonAreaNull(dbh, offset, search));
            return maintOrderActivityNotDoneReasons;
        } catch (Exception e) {
            Utils.errorShows(e);
            return null;
        }
    }

    /**
     * Returns one page of undeleted not-done reasons with no area, matching the search.
     */
    public static List<MaintOrderActivityNotDoneReason> getAllMaintOrderActivityNotDoneReasonAreaNull(DatabaseHelper dbh, int offset, String search) {
        try {

            String query = "SELECT maint_order_activity_not_done_reasons.* FROM maint_order_activity_not_done_reasons";

            query += !search.equals("") ? " WHERE maint_order_activity_not_done_reasons.deleted_at IS NULL AND maint_order_activity_not_done_reasons.area_id IS NULL AND ("
                    + ignoreAccentsLike("description", getEscapeQuery(search)) + " )"
                    : " WHERE maint_order_activity_not_done_reasons.deleted_at IS NULL AND maint_order_activity_not_done_reasons.area_id IS NULL";

            query += " GROUP BY maint_order_activity_not_done_reasons.id";
            query += " LIMIT " + LIMIT + " OFFSET " + (LIMIT * offset);

            GenericRawResults<MaintOrderActivityNotDoneReason> rawResults = dbh.getMaintOrderActivityNotDoneReasonDao().queryRaw(query, dbh.getMaintOrderActivityNotDoneReasonDao().getRawRowMapper());

            List<MaintOrderActivityNotDoneReason> maintOrderActivityNotDoneReasons = rawResults.getResults();

            rawResults.close();

            return maintOrderActivityNotDoneReasons;
        } catch (Exception e) {
            Utils.errorShows(e);
            return null;
        }
    }
    /*---------------------------------------------------- Maint Order Activity Not Done Reason - Fin ---------------------------------------------------------------------------------------*/

    /*----------------------------------------------------------------------------- Execute Simple Checklists - Inicio ---------------------------------------------------------------------------------------*/
    public static TreeMap<String, List<ExecuteSimpleChecklist>> getAllExecuteSimpleChecklistRecycleView(DatabaseHelper dbh, int offset, String search, Asset asset, Location location) {
        // Returns execute-simple-checklist rows with status 1, as a sorted map from scheduled date
        // to rows. Each of the four location levels is LEFT JOINed under its own alias and
        // loc_type, so a missing or mismatched level gives null columns instead of dropping the
        // row.
        try {

            // Holds the ids of the cost centers that apply; only the text null is treated as no
            // restriction here.
            String idCostCenter = MivirioServiceGET.getFilterIdCostCenter(dbh);

            // The loc_type in each join makes sure an alias holds only a location of the matching
            // level.
            String query = "SELECT execute_simple_checklists.* FROM execute_simple_checklists" +
                    " LEFT JOIN locations AS loc1 ON loc1.id = execute_simple_checklists.first_loc_id AND loc1.loc_type = " + Location.FIRST_LOC +
                    " LEFT JOIN locations AS loc2 ON loc2.id = execute_simple_checklists.second_loc_id AND loc2.loc_type = " + Location.SECOND_LOC +
                    " LEFT JOIN locations AS loc3 ON loc3.id = execute_simple_checklists.third_loc_id AND loc3.loc_type = " + Location.THIRD_LOC +
                    " LEFT JOIN locations AS loc4 ON loc4.id = execute_simple_checklists.fourth_loc_id AND loc4.loc_type = " + Location.FOURTH_LOC +
                    " WHERE execute_simple_checklists.execute_simple_checklist_status_id = 1 ";

            // The cost center rule is applied to each joined level, and a level that did not join
            // has a null cost_center_id and passes. With ids 2,5, a row whose first location is in
            // cost center 7 is dropped.
            if(!idCostCenter.equals("null")) {
                query += " AND (loc1.cost_center_id IN (" + idCostCenter + ") OR loc1.cost_center_id IS NULL)";
                query += " AND (loc2.cost_center_id IN (" + idCostCenter + ") OR loc2.cost_center_id IS NULL)";
                query += " AND (loc3.cost_center_id IN (" + idCostCenter + ") OR loc3.cost_center_id IS NULL)";
                query += " AND (loc4.cost_center_id IN (" + idCostCenter + ") OR loc4.cost_center_id IS NULL)";
            }

            // The search covers the checklist's description and its number.
            if(!search.equals("")) {
                search = getEscapeQuery(search);

                query += " AND (" + ignoreAccentsLike("execute_simple_checklists.description", search) + " OR " + ignoreAccentsLike("execute_simple_checklists.execute_simple_checklist_number", search) + " ) ";
            }

            // A given asset narrows the rows to that asset's checklists.
            if(asset != null) {
                query += " AND execute_simple_checklists.asset_id = " + asset.getId();
            }

            // The location narrows the column for its own level, chosen by getLocType; a location
            // of any other type adds nothing.
            if (location != null) {
                if(location.getLocType() == Location.FIRST_LOC) {
                    query += " AND execute_simple_checklists.first_loc_id = " + location.getId();
                }else if(location.getLocType() == Location.SECOND_LOC) {
                    query += " AND execute_simple_checklists.second_loc_id = " + location.getId();
                }else if(location.getLocType() == Location.THIRD_LOC) {
                    query += " AND execute_simple_checklists.third_loc_id = " + location.getId();
                }else if(location.getLocType() == Location.FOURTH_LOC) {
                    query += " AND execute_simple_checklists.fourth_loc_id = " + location.getId();
                }
            }

            // Rows are sorted by scheduled_to before paging, so each page holds the earliest
            // remaining dates.
            query += " ORDER BY scheduled_to ASC ";
            query += " LIMIT " + LIMIT + " OFFSET " + (LIMIT * offset) ;


            // The page is read into a list before grouping.
            GenericRawResults<ExecuteSimpleChecklist> rawResults = dbh.getExecuteSimpleChecklistDao().queryRaw(query, dbh.getExecuteSimpleChecklistDao().getRawRowMapper());

            List<ExecuteSimpleChecklist> executeSimpleChecklists = rawResults.getResults();

            // Group the checklists by their scheduled date
            TreeMap<String, List<ExecuteSimpleChecklist>> executeSimpleChecklistMap = new TreeMap<>();
            // Keys are the getScheduledTo texts. TreeMap sorts them in string order, and within a
            // date the rows keep their query order.
            for(ExecuteSimpleChecklist executeSimpleChecklist : executeSimpleChecklists) {
                if(executeSimpleChecklistMap.get(executeSimpleChecklist.getScheduledTo()) == null)
                    executeSimpleChecklistMap.put(executeSimpleChecklist.getScheduledTo(), new ArrayList<ExecuteSimpleChecklist>());

                executeSimpleChecklistMap.get(executeSimpleChecklist.getScheduledTo()).add(executeSimpleChecklist);
            }

            return executeSimpleChecklistMap;
        } catch (SQLException e) {
            // Only SQLException is caught, and the result is then null; other exceptions reach the
            // caller.
            Utils.errorShows(e);
            return null;
        }
    }

    /**
     * Counts the checklists getAllExecuteSimpleChecklistRecycleView pages through, with the same
     * status, cost center, search, asset and location rules.
     */
    public static long getCountExecuteSimpleChecklist(DatabaseHelper dbh, String search, Asset asset, Location location)  {
        try {

            String idCostCenter = MivirioServiceGET.getFilterIdCostCenter(dbh);

            String query = "SELECT COUNT( execute_simple_checklists.id) FROM execute_simple_checklists" +
                    " LEFT JOIN locations AS loc1 ON loc1.id = execute_simple_checklists.first_loc_id AND loc1.loc_type = " + Location.FIRST_LOC +
                    " LEFT JOIN locations AS loc2 ON loc2.id = execute_simple_checklists.second_loc_id AND loc2.loc_type = " + Location.SECOND_LOC +
                    " LEFT JOIN locations AS loc3 ON loc3.id = execute_simple_checklists.third_loc_id AND loc3.loc_type = " + Location.THIRD_LOC +
                    " LEFT JOIN locations AS loc4 ON loc4.id = execute_simple_checklists.fourth_loc_id AND loc4.loc_type = " + Location.FOURTH_LOC +
                    " WHERE execute_simple_checklists.execute_simple_checklist_status_id = 1";

            // The same cost center rule is applied to all four joined levels, so the count matches
            // the list.
            if(!idCostCenter.equals("null")) {
                query += " AND (loc1.cost_center_id IN (" + idCostCenter + ") OR loc1.cost_center_id IS NULL)";
                query += " AND (loc2.cost_center_id IN (" + idCostCenter + ") OR loc2.cost_center_id IS NULL)";
                query += " AND (loc3.cost_center_id IN (" + idCostCenter + ") OR loc3.cost_center_id IS NULL)";
                query += " AND (loc4.cost_center_id IN (" + idCostCenter + ") OR loc4.cost_center_id IS NULL)";
            }

            if(!search.equals("")) {
                search = getEscapeQuery(search);

                query += " AND (" + ignoreAccentsLike("execute_simple_checklists.description", search) + " OR " + ignoreAccentsLike("execute_simple_checklists.execute_simple_checklist_number", search) + " ) ";
            }

            if(asset != null) {
                query += " AND execute_simple_checklists.asset_id = " + asset.getId();
            }

            // The location levels are tested in reverse order here. Each test matches one exact
            // type, so the result is the same as in the list.
            if (location != null) {
                if(location.getLocType() == Location.FOURTH_LOC) {
                    query += " AND execute_simple_checklists.fourth_loc_id = " + location.getId();
                }else if(location.getLocType() == Location.THIRD_LOC) {
                    query += " AND execute_simple_checklists.third_loc_id = " + location.getId();
                }else if(location.getLocType() == Location.SECOND_LOC) {
                    query += " AND execute_simple_checklists.second_loc_id = " + location.getId();
                }else if(location.getLocType() == Location.FIRST_LOC) {
                    query += " AND execute_simple_checklists.first_loc_id = " + location.getId();
                }
            }

            // A plain COUNT over the joined rows; the first cell is parsed as a long.
            GenericRawResults<String[]> rawResults = dbh.getExecuteSimpleChecklistDao().queryRaw(query);

            long count = Long.parseLong(rawResults.getResults().get(0)[0]);

            rawResults.close();

            return count;
        } catch (Exception e) {
            Utils.errorShows(e);
        }
        return 0;
    }
    /*------------------------------------------------------------------------------- Execute Simple Checklists - Fin ---------------------------------------------------------------------------------------*/

    /*----------------------------------------------------------------------------- MaintActionPlanCategory - Inicio -----------------------------------------------------------------------------------*/
    public static List<MaintActionPlanCategory> getAllMaintActionPlanCategory(DatabaseHelper dbh, int offset, FilterRecyclerView filters, String search) {
        // Returns one page of undeleted action plan categories whose description matches the
        // search.
        try {

            String query = "SELECT maint_action_plan_categories.* FROM maint_action_plan_categories";

            // The search clause is a single LIKE, so it needs no parentheses after AND.
            query += !search.equals("") ? " WHERE maint_action_plan_categories.deleted_at IS NULL AND "
                    + ignoreAccentsLike("description", getEscapeQuery(search))
                    : " WHERE maint_action_plan_categories.deleted_at IS NULL";

            query += " GROUP BY maint_action_plan_categories.id";
            query += " LIMIT " + LIMIT + " OFFSET " + (LIMIT * offset);

            GenericRawResults<MaintActionPlanCategory> rawResults = dbh.getMaintActionPlanCategoryDao().queryRaw(query, dbh.getMaintActionPlanCategoryDao().getRawRowMapper());

            List<MaintActionPlanCategory> maintActionPlanCategories = rawResults.getResults();

            rawResults.close();

            return maintActionPlanCategories;
        } catch (Exception e) {
            Utils.errorShows(e);
            return null;
        }
    }

    /**
     * Counts undeleted action plan categories that match the search; any exception gives zero.
     */
    public static long getCountMaintActionPlanCategory(DatabaseHelper dbh, FilterRecyclerView filters, String search)  {
        try {

            String query = "SELECT COUNT(maint_action_plan_categories.id) FROM maint_action_plan_categories";

            query += !search.equals("") ? " WHERE maint_action_plan_categories.deleted_at IS NULL AND "
                    + ignoreAccentsLike("description", getEscapeQuery(search))
                    : " WHERE maint_action_plan_categories.deleted_at IS NULL";

            GenericRawResults<String[]> rawResults = dbh.getMaintActionPlanCategoryDao().queryRaw(query);

            long count = Long.parseLong(rawResults.getResults().get(0)[0]);

            rawResults.close();

            return count;
        } catch (Exception e) {
            Utils.errorShows(e);
        }
        return 0;
    }
    /*----------------------------------------------------------------------------- MaintActionPlanCategory - Fin -----------------------------------------------------------------------------------*/



    public static List<MaintOrder> getAllMaintOrder(DatabaseHelper dbHelper, int page, FilterRecyclerView filterRecyclerView,
                                                    String query) {
        // Returns one page of undeleted maint orders within the getAreaUser list whose description
        // or order number contains the search text; maintOrders is null after any error.
        List<MaintOrder> maintOrders;
        String whereQuery = " WHERE maint_orders.deleted_at IS NULL";

        try {
            if (filterRecyclerView != null && filterRecyclerView.getAreaUser() != "") {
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
     * Counts maint orders under the same area and search rules as getAllMaintOrder.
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
            String[] rawQueryResults = rawQuery.getResults().get(0);
            count = Long.parseLong(rawQueryResults[0]);
            rawQuery.close();
        } catch (Exception e) {
            Utils.errorShows(e);
        }
        return count;

    }

    /**
     * Returns an area_id IN rule built from the filter's getAreaUser list, or nothing for a null
     * filter.
     */
    public static String getFilterMaintOrder(FilterRecyclerView filterRecyclerView) throws SQLException {
        String query = "";
        if (filterRecyclerView != null && filterRecyclerView.getAreaUser() != "") {
            query = " AND area_id IN (" + filterRecyclerView.getAreaUser() + ")";
        }
        return query;
    }

    /**
     * Returns one page of undeleted users within the getAreaUser list whose full name or email
     * contains the search text.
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
     * Counts users under the same area and search rules as getAllUserServer.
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
     * Returns an area_id IN rule for users built from the getAreaUser list, or nothing for a null
     * filter.
     */
    public static String getFilterUser(FilterRecyclerView filterRecyclerView) throws SQLException {
        String query = "";
        if (filterRecyclerView != null && filterRecyclerView.getAreaUser() != "") {
            query = " AND area_id IN (" + filterRecyclerView.getAreaUser() + ")";
        }
        return query;
    }

    /**
     * Returns one page of undeleted suppliers whose name contains the search text. There is no
     * GROUP BY or ORDER BY, so the order inside a page comes from the database.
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
     * Counts undeleted suppliers whose name contains the search text.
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
     * Returns one page of undeleted work centers, narrowed by area, by the search on code or
     * description, by the links of the chosen element, and by restrictWorkCenterIds when it has
     * entries. The filter must be non-null.
     */
    public static List<WorkCenter> getAllWorkCenter(DatabaseHelper dbHelper, int page, FilterRecyclerView filterRecyclerView,
                                                    String query, List<Integer> restrictWorkCenterIds) {
        List<WorkCenter> workCenters;
        String sqlIds = "";

        try {
            String sql = "SELECT work_centers.* FROM work_centers";
            // link_work_centers is always LEFT JOINed so that the vehicle, asset and location
            // rules below can name it. A work center with several links yields several rows until
            // GROUP BY.
            sql += " LEFT JOIN link_work_centers ON work_centers.id = link_work_centers.work_center_id";
            String whereQuery =  " WHERE work_centers.deleted_at IS NULL";
            // The user's area ids come from MivirioDao.getAreaUser here, not from the filter, and
            // a chosen area in the filter takes precedence over them.
            String areaIds =  MivirioDao.getAreaUser(dbHelper);
            if (filterRecyclerView != null && filterRecyclerView.getArea() != null && filterRecyclerView.getArea().getId() > 0) {
                whereQuery =  " WHERE work_centers.deleted_at IS NULL";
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
                // The placeholders $1 and $2 are filled by plain text replacement with the vehicle
                // id and its link type before the check query runs. That query is closed after its
                // list is read.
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
                // Same check for an asset, tried only when no vehicle is set; the location levels
                // follow, from fourth down to first.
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

            // Each id is followed by a comma and space, and the last two characters are then cut
            // off. So a list of 3 and 8 gives the text 3, 8 and the rule IN (3, 8).
            if (restrictWorkCenterIds != null && restrictWorkCenterIds.size() > 0) {
                for (Integer restrictWorkCenterId : restrictWorkCenterIds) {
                    sqlIds += restrictWorkCenterId + ", ";
                }
                sqlIds = sqlIds.substring(0, sqlIds.length() - 2);
                whereQuery += " AND work_centers.id IN (" + sqlIds + ")";
            }

            sql += whereQuery;
                // GROUP BY collapses the rows repeated by the link and area joins, so each work
                // center is listed once.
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
     * Counts distinct work centers under the area and search rules. The vehicle or asset link rule
     * is applied here directly, with no check for whether links exist.
     */
    public static long getCountWorkCenter(DatabaseHelper dbHelper, FilterRecyclerView filterRecyclerView, String query) {
        long count = 0;
        try {
            // COUNT(DISTINCT) takes the place of the list's GROUP BY, since the link join can
            // repeat a work center.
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
                // The fallback reruns with only deleted_at and the search, dropping the area and
                // link rules. Its result is returned even when it is also zero.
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

    public static long getCountResource(DatabaseHelper dbHelper, Integer id, String query) {
        long count = 0;
        try {
            // Keeps active, undeleted resources that are not attached to the given asset, plus
            // those attached to none. With a null id the text becomes != null, which is never true
            // in SQL, so only resources without an asset pass.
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
     * Returns one page of the resources that getCountResource counts, with no GROUP BY or ORDER
     * BY.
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
     * Counts status-group rows with the given primary flag, of the given group when one is set.
     * workOrderType is bound to the first ? placeholder, which sets target_type.
     */
    public static long getCountUserStatusesUserStatusGroup(DatabaseHelper dbHelper, Integer groupId, String workOrderType, Integer id,
                                                           boolean isPrimary) {
        long count = 0;
        try {
            String selectSql = "SELECT DISTINCT COUNT(*) FROM user_statuses_user_status_groups";
            selectSql += " LEFT OUTER JOIN user_statuses ON user_statuses_user_status_groups.user_status_id = user_statuses.id";
            selectSql += " LEFT OUTER JOIN target_user_statuses";
            selectSql += " ON user_statuses.id = target_user_statuses.user_status_id" ;
            selectSql += " AND target_user_statuses.target_type = ?";
            // The target id is placed in the SQL text; only the target type and the group id are
            // bound.
            selectSql += " AND target_user_statuses.target_id = " + id;
            selectSql += " AND target_user_statuses.deleted_at IS NULL ";

            // isPrimary picks whether rows flagged primary or rows not flagged primary are
            // counted.
            if (isPrimary) {
                selectSql += " WHERE user_statuses_user_status_groups.deleted_at IS NULL AND user_statuses_user_status_groups.is_primary = 1";
            } else {
                selectSql += " WHERE user_statuses_user_status_groups.deleted_at IS NULL AND user_statuses_user_status_groups.is_primary = 0";
            }
            if (groupId != null)
                selectSql += " AND user_statuses_user_status_groups.user_status_group_id = ?";

            // The argument array's length follows groupId so that it matches the ? marks: one
            // without a group, two with one.
            GenericRawResults<String[]> rawQuery = dbHelper.getUserStatusesUserStatusGroupDao().queryRaw(selectSql,
                groupId != null ? new String[]{workOrderType, groupId.toString()} : new String[]{workOrderType});
            String[] rawQueryResults = rawQuery.getResults().get(0);
            count = Long.parseLong(rawQueryResults[0]);
            rawQuery.close();
        } catch (Exception e) {
            Utils.errorShows(e);
        }
        return count;
    }

    /**
     * Returns one page of status-group rows, of the given group when one is set, with their status code and description. is_checked is
     * 1 when the status is set for the target with this id and type.
     */
    public static List<UserStatusesUserStatusGroup> getAllUserStatusesUserStatusGroupByGroupId(DatabaseHelper dbHelper,
                                                                                               int page, String groupTarget,
                                                                                               Integer id, Integer groupId,
                                                                                               boolean isPrimary) {
        List<UserStatusesUserStatusGroup> userStatusesUserStatusGroups;
        try {
            // Columns are listed explicitly, so the joined status's code and description and the
            // computed is_checked come with each row.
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
            // The target conditions sit in the join's ON clause, so group rows whose status is not
            // set for the target are kept with null target columns, which makes is_checked 0.
            sql += " LEFT OUTER JOIN target_user_statuses";
            sql += " ON user_statuses.id = target_user_statuses.user_status_id" ;
            sql += " AND target_user_statuses.target_type = ?";
            sql += " AND target_user_statuses.target_id = " + id;
            sql += " AND target_user_statuses.deleted_at IS NULL ";

            // isPrimary picks primary or non-primary group rows, as in the count.
            if (isPrimary) {
                sql += " WHERE user_statuses_user_status_groups.deleted_at IS NULL AND user_statuses_user_status_groups.is_primary = 1";
            } else {
                sql += " WHERE user_statuses_user_status_groups.deleted_at IS NULL AND user_statuses_user_status_groups.is_primary = 0";
            }
            if (groupId != null)
                sql += " AND user_statuses_user_status_groups.user_status_group_id = ?";

            // Paging comes last; there is no ORDER BY, so row order within a page comes from the
            // database.
            sql += " LIMIT " + LIMIT + " OFFSET " + (LIMIT * page);
            MivirioLog.i("RecyclerViewDao", sql);

            // The SQL has two ? placeholders, one in the CASE and one in the join, so groupTarget
            // is bound twice in that order; a third, for a given group id, follows in the WHERE.
            GenericRawResults<UserStatusesUserStatusGroup> rawQuery = dbHelper.getUserStatusesUserStatusGroupDao().queryRaw(sql,
                dbHelper.getUserStatusesUserStatusGroupDao().getRawRowMapper(),
                groupId != null ? new String[]{groupTarget, groupTarget, groupId.toString()} : new String[]{groupTarget, groupTarget});

            userStatusesUserStatusGroups = rawQuery.getResults();
            rawQuery.close();

        } catch (Exception e) {
            userStatusesUserStatusGroups = null;
            Utils.errorShows(e);
        }
        return userStatusesUserStatusGroups;
    }
}
