package com.mivirio.wert.controllers.daos;

import android.text.TextUtils;

import com.j256.ormlite.dao.GenericRawResults;
import com.mivirio.wert.models.MaintCause;
import com.mivirio.wert.models.MaintOrderDefaultActivity;
import com.mivirio.wert.models.MaintOrderReworkType;
import com.mivirio.wert.models.MaintPunchList;
import com.mivirio.wert.models.MaintPunchListCategory;
import com.mivirio.wert.models.Specialty;
import com.mivirio.wert.models.TagType;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.FilterRecyclerView;
import com.mivirio.wert.utils.Utils;

import java.sql.SQLException;
import java.util.List;

/**
 * Builds the paged and counted queries for maintenance causes, rework types, punch lists,
 * punch list categories, specialties, default activities and tag types, using the filters
 * taken from the view.
 */
public class RecyclerViewDao {

    /**
     * Page size for every paged query here. OFFSET is page * LIMIT, for example page 2 gives
     * OFFSET 50. LIMIT is a Long, so the product is computed as long.
     */
    public static final Long LIMIT = 25L;//limit for pagination

    public static List<MaintCause> getAllMaintCause(DatabaseHelper helper, int page, FilterRecyclerView filter, String search){
        try {
            String SELECT = "SELECT maint_causes.* FROM maint_causes";
            String WHERE;

            // The fca_group_causes join is added under exactly the same test that makes
            // getFilterMaintCause refer to fca_group_causes.fca_group_id, so the two checks must
            // change together or the filter names a table that is not in the query.
            if(filter != null && filter.getMaintOrder() != null && filter.getMaintOrder().getFcaGroupId() != null){
                SELECT = "SELECT maint_causes.* FROM maint_causes LEFT JOIN fca_group_causes ON maint_causes.id = fca_group_causes.maint_cause_id";
            }

            // The areas join is always present because getFilterMaintCause refers to
            // areas_maint_causes whenever a filter is given. The deleted_at test sits in ON rather
            // than WHERE, so a cause whose area links are all deleted still yields one row with a
            // NULL link id, and the filter then treats it as unlinked.
            WHERE = " LEFT JOIN areas_maint_causes ON maint_causes.id = areas_maint_causes.maint_cause_id AND areas_maint_causes.deleted_at IS NULL" +
                    " WHERE maint_causes.deleted_at IS NULL AND maint_causes.status = 1 " + getFilterMaintCause(filter);

            // search must not be null. An empty string means no text filter, and a null search
            // throws, which ends in the catch.
            if(!search.equals("")){
                WHERE+= " AND ("+ ignoreAccentsLike("description", getEscapeQuery(search))+")";
            }
            String QUERY = SELECT + WHERE;
            // A cause linked to several areas or fca groups comes back once per link from the
            // joins; grouping by id keeps one row per cause.
            QUERY += " GROUP BY maint_causes.id";
            QUERY += " LIMIT "+LIMIT +" OFFSET "+page*LIMIT;
            GenericRawResults<MaintCause> rawResults = helper
                    .getMaintCauseDao()
                    .queryRaw(QUERY,helper.getMaintCauseDao().getRawRowMapper());
            List<MaintCause> maintCauses = rawResults.getResults();
            rawResults.close();

            return maintCauses;
        } catch (Exception e) {
            Utils.errorShows(e);
            // Failure returns null rather than an empty list, so callers must check for null
            // before using the page.
            return null;
        }
    }

    public static long getCountMaintCause(DatabaseHelper helper, FilterRecyclerView filter, String search){
        try {
            String COUNT = "SELECT COUNT(maint_causes.id) FROM maint_causes";
            String WHERE;

            // This test must match the fca group check in getFilterMaintCause, which refers to
            // fca_group_causes.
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

            // COUNT yields one row with one column, and raw results come back as strings, so the
            // value is parsed.
            long count = Long.parseLong(rawResults.getResults().get(0)[0]);
            rawResults.close();

            return count;
        } catch (Exception e) {
            Utils.errorShows(e);
            // Any failure, including a null search, is reported as a count of 0.
            return 0L;
        }
    }

    /**
     * filter is an area id. When it is null, rework types from every area are counted.
     */
    public static long getCountMaintOrderReworkTypes(DatabaseHelper helper, Integer filter, String search){
        try {

            String QUERY = "SELECT COUNT(maint_order_rework_types.id) FROM maint_order_rework_types";
            String WHERE = " WHERE maint_order_rework_types.deleted_at IS NULL";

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
     * filter is an area id, and null leaves the area unrestricted. The page size and offset follow
     * LIMIT.
     */
    public static List<MaintOrderReworkType> getAllMaintMaintOrderReworks(DatabaseHelper helper, int page, Integer filter, String search){
        try {

            String QUERY = "SELECT maint_order_rework_types.* FROM maint_order_rework_types";
            String WHERE = " WHERE maint_order_rework_types.deleted_at IS NULL";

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
     * A null filter gives an empty string, which leaves the base WHERE unchanged.
     */
    public static String getFilterMaintCause(FilterRecyclerView filter) throws SQLException {
        String WHERE = "";
        StringBuffer filterQuery = new StringBuffer(WHERE);
        if(filter != null) {
            // This branch calls filter.getMaintFailure().getId() without a null check, so a maint
            // order with an fca group id also needs a maint failure. Without one the
            // NullPointerException reaches the caller's catch. The clause admits causes of that
            // failure, plus causes with no failure that belong to the order's fca group.
            if(filter.getMaintOrder() != null && filter.getMaintOrder().getFcaGroupId() != null){
                filterQuery.append(" AND (maint_causes.maint_failure_id = ").append(filter.getMaintFailure().getId()).append(
                        " OR (fca_group_causes.fca_group_id = ").append(filter.getMaintOrder().getFcaGroupId()).append(" AND maint_causes.maint_failure_id IS NULL))");
            }else{
                // Without an fca group, causes of the given failure and causes with no failure are
                // both kept.
                if (filter.getMaintFailure() != null)
                    filterQuery.append(" AND (maint_failure_id = ").append(filter.getMaintFailure().getId()).append(" OR maint_failure_id IS NULL)");
            }

            // A cause with no live area link is offered in every area. A specific area takes
            // precedence over the user's areas. getAreaUser() is placed as-is inside IN (...), so
            // it must already be a comma-separated id list such as "3,7". With neither area set,
            // only unlinked causes remain.
            if (filter.getArea() != null)
                filterQuery.append(" AND (areas_maint_causes.id IS NULL ").append(" OR areas_maint_causes.area_id = ").append(filter.getArea().getId()).append(")");
            else if (!TextUtils.isEmpty(filter.getAreaUser()))
                filterQuery.append(" AND (areas_maint_causes.id IS NULL ").append(" OR areas_maint_causes.area_id IN (").append(filter.getAreaUser()).append("))");
            else
                filterQuery.append(" AND areas_maint_causes.id IS NULL ");

        }
        return filterQuery.toString();
    }

    public static List<MaintPunchList> getAllMaintPunchList(DatabaseHelper helper, int page, FilterRecyclerView filter, String search){
        try {
            String SELECT = "SELECT maint_punch_lists.* FROM maint_punch_lists";
            String WHERE = " WHERE maint_punch_lists.deleted_at IS NULL";
            WHERE +=getFilterMaintPunchList(filter);
            // Appended after the filter, so this status exclusion holds even when filter is null.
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
     * maint_order_destination_id IS NULL is always applied, even for a null filter. Every clause
     * starts with " AND" because it is appended after an existing WHERE.
     */
    public static String getFilterMaintPunchList(FilterRecyclerView filter) throws SQLException {
        String WHERE = " AND maint_order_destination_id IS NULL";
        StringBuffer filterQuery = new StringBuffer(WHERE);
        if(filter != null) {
            filterQuery.append(getFilterFieldArea(filter));
            if(filter.getMaintOrder() != null) {
                // Only the most specific location set on the order is used, in the order assembly,
                // vehicle, asset, then fourth to first loc. An order with both a vehicle and a
                // first loc is filtered by vehicle alone.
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
     * filter must not be null here, because getArea() is called on it directly. A null filter ends
     * in the catch and returns null.
     */
    public static List<MaintPunchListCategory> getAllMaintPunchListCategory(DatabaseHelper helper, int page, FilterRecyclerView filter, String search){
        try {
            String SELECT = "SELECT maint_punch_list_categories.* FROM maint_punch_list_categories";
            String WHERE;

            StringBuffer areaQuery = new StringBuffer("");
            // The WHERE keyword is part of this string, so everything appended afterwards must
            // start with AND. The deleted_at test is in ON so that categories whose links are all
            // deleted still count as unlinked.
            areaQuery .append(" LEFT JOIN areas_maint_punch_list_categories ON maint_punch_list_categories.id = areas_maint_punch_list_categories.maint_punch_list_category_id" +
                    " AND areas_maint_punch_list_categories.deleted_at IS NULL WHERE maint_punch_list_categories.deleted_at IS NULL " +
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
     * Only SQLException is caught, so a null filter's NullPointerException propagates to the
     * caller instead of returning 0.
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

    public static List<Specialty> getAllSpecialty(DatabaseHelper helper, int page, FilterRecyclerView filter, String search){
        try {
            String SELECT = "SELECT specialties.* FROM specialties";
            String WHERE;

            StringBuffer areaQuery = new StringBuffer("");
            // Same area rules as punch list categories: unlinked specialties are offered
            // everywhere, and the WHERE keyword is inside this string.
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
     * Only SQLException is caught, so a null filter throws to the caller.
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
     * There is no search text here; only undeleted activities are listed, one page at a time.
     */
    public static List<MaintOrderDefaultActivity> getAllMaintOrderDefaultActivity(DatabaseHelper helper, int page, FilterRecyclerView filter){
        try {
            String SELECT = "SELECT maint_order_default_activities.* FROM maint_order_default_activities";
            String WHERE = " WHERE maint_order_default_activities.deleted_at IS NULL";
            // the maint order filter is built but not applied to the query
            getFilterMaintOrderDefaultActivity(filter);
            SELECT+=WHERE;
            SELECT+=" GROUP BY maint_order_default_activities.id";
            SELECT+= " LIMIT "+LIMIT +" OFFSET "+page*LIMIT;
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

    public static long getCountMaintOrderDefaultActivity(DatabaseHelper helper, FilterRecyclerView filter){
        try {

            String SELECT = "SELECT COUNT(maint_order_default_activities.id) FROM maint_order_default_activities WHERE maint_order_default_activities.deleted_at IS NULL";
            getFilterMaintOrderDefaultActivity(filter);
            GenericRawResults<String[]> rawResults = helper.getMaintOrderDefaultActivityDao().queryRaw(SELECT);
            return Long.parseLong(rawResults.getResults().get(0)[0]);
        } catch (Exception e) {
            Utils.errorShows(e);
            return 0L;
        }
    }

    /**
     * This query is not paged; it returns every match. The search text is matched against either
     * the code or the description.
     */
    public static List<MaintOrderDefaultActivity> getLikeMaintOrderDefaultActivity(DatabaseHelper helper, String search, FilterRecyclerView filter){
        try {
            String SELECT = "SELECT maint_order_default_activities.* FROM maint_order_default_activities";
            String WHERE = " WHERE maint_order_default_activities.deleted_at IS NULL";
            getFilterMaintOrderDefaultActivity(filter);
            if(!search.equals("")){
                String q = getEscapeQuery(search);
                WHERE += " AND (" + ignoreAccentsLike("default_activity_code" , q)+" OR "+ignoreAccentsLike("default_activity_description",q)+")";
            }
            SELECT+=WHERE;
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
     * An empty string is returned when there is no filter, no maint order, or no order id.
     */
    public static String getFilterMaintOrderDefaultActivity(FilterRecyclerView filter) throws SQLException {
        String WHERE = "";
        if(filter == null || filter.getMaintOrder() == null || filter.getMaintOrder().getId() == null) {
            return WHERE;
        }
        return " AND maint_order_id = " + filter.getMaintOrder().getId();
    }

    /**
     * COUNT(DISTINCT) counts each tag type once. Only SQLException is caught.
     */
    public static long getCountTagType (DatabaseHelper helper, FilterRecyclerView filter, String search){
        try {
            String WHERE = " WHERE tag_types.deleted_at IS NULL OR tag_types.company_id = 1";
            WHERE+= getFilterFieldArea(filter);
            // When isFilterPilarAM() is true, the TagType.AM and TagType.PM ids are added to the
            // condition.
            if(filter != null && filter.isFilterPilarAM()){
                WHERE += " OR id IN ("+ TagType.AM+","+TagType.PM+")";
            }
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
}
