package com.mivirio.wert.controllers.daos;

import com.j256.ormlite.dao.GenericRawResults;
import com.mivirio.wert.controllers.services.MivirioServiceGET;
import com.mivirio.wert.models.Asset;
import com.mivirio.wert.models.ExecuteSimpleChecklist;
import com.mivirio.wert.models.FcaObjectPart;
import com.mivirio.wert.models.Location;
import com.mivirio.wert.models.MaintActionPlanCategory;
import com.mivirio.wert.models.MaintOrderActivity;
import com.mivirio.wert.models.MaintOrderActivityNotDoneReason;
import com.mivirio.wert.models.TagPriority;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.FilterRecyclerView;
import com.mivirio.wert.utils.Utils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * Static helpers that build raw SQL for paged recycler lists. Most lists have a matching count
 * method that must apply the same WHERE rules, or the totals drift from what the list shows.
 */
public class RecyclerViewDao {

    /**
     * Page size. A page index p maps to OFFSET LIMIT * p, so page 0 reads rows 0 to 24 and page 2
     * starts at row 50.
     */
    public static final Long LIMIT = 25L;


    /*---------------------------------------------------------------------------------------------- Tag Priority - Inicio ---------------------------------------------------------------------------------------------*/
    public static List<TagPriority> getAllTagPriority(DatabaseHelper dbh, int offset, FilterRecyclerView filters, String search) {
        try {

            // The text from getFilterFieldArea is appended right after the area_id condition. It
            // must be empty or start with its own conjunction for the SQL to stay valid.
            String where = " WHERE tag_priorities.deleted_at IS NULL AND tag_priorities.area_id IS NOT NULL"
                    + getFilterFieldArea(filters);

            // A null search throws here. The catch below turns that into an error display and a
            // null result, so callers of the list methods must handle null.
            if (!search.equals("")) {
                search = getEscapeQuery(search);
                where += " AND (" + ignoreAccentsLike("description", search) + " )";
            }

            String query = "SELECT tag_priorities.* FROM tag_priorities" + where;

            // Keeps exactly one row per id in the page.
            query += " GROUP BY tag_priorities.id";
            query += " LIMIT " + LIMIT + " OFFSET " + (LIMIT * offset);

            GenericRawResults<TagPriority> rawResults = dbh.getTagPriorityDao().queryRaw(query, dbh.getTagPriorityDao().getRawRowMapper());
            List<TagPriority> tagPriorities = rawResults.getResults();
            rawResults.close();
            // The rows with no area are appended after the area-bound rows, using the same page
            // index. One call can therefore return up to 2 * LIMIT rows. Rows without an area are
            // listed whatever area filter is set, because the area-null query never receives the
            // filters.
            tagPriorities.addAll(getAllTagPriorityAreaNull(dbh, offset, search));
            return tagPriorities;
        } catch (Exception e) {
            Utils.errorShows(e);
            return null;
        }
    }

    /**
     * Second half of getAllTagPriority: non-deleted priorities with no area. Area filters never
     * apply to them.
     */
    public static List<TagPriority> getAllTagPriorityAreaNull(DatabaseHelper dbh, int offset, String search) {
        try {

            String query = "SELECT tag_priorities.* FROM tag_priorities";

            // Without a search term, only the deleted and area conditions remain. With a term, the
            // accent-insensitive match is added in parentheses.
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
        try {
            String query = "SELECT COUNT(fca_object_parts.id) FROM fca_object_parts";

            String where = " WHERE fca_object_parts.deleted_at IS NULL AND fca_object_parts.area_id IS NOT NULL"
                    + getFilterFieldArea(filters);

            if (!description.equals("")) {
                description = getEscapeQuery(description);
                where += " AND (" + ignoreAccentsLike("description", description) + " )";
            }

            query += where;

            // Row 0, column 0 of a COUNT query holds the number as text, so it is parsed to a
            // long.
            long countWithAreaId = Long.parseLong(dbh.getFcaObjectPartDao().queryRaw(query).getResults().get(0)[0]);

            long countWithAreaIdNull = getCountFcaObjectPartAreaNull(dbh, description);

            // The total mirrors getAllFcaObjectPart, which also lists area-bound rows plus
            // area-null rows. For example, 40 filtered rows with an area and 7 without give 47.
            return countWithAreaId + countWithAreaIdNull;
        } catch (SQLException e) {
            Utils.errorShows(e);
        }

        // Reached only after a caught SQLException, so 0 means either an error or no rows.
        return 0;
    }

    /**
     * Counts non-deleted parts with no area. Area filters never apply to them.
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
            // Area-null parts are appended with the same page index, so a page may hold up to 2 *
            // LIMIT parts.
            fcaObjectParts.addAll(getAllFcaObjectPartAreaNull(dbh, offset, search));
            return fcaObjectParts;
        } catch (Exception e) {
            Utils.errorShows(e);
            return null;
        }
    }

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
        try {
            String where = " WHERE maint_order_activities.deleted_at IS NULL ";
            // A selected maintenance order replaces the base WHERE rather than extending it.
            // Without one, activities of every order are listed.
            if(filters != null && filters.getMaintOrder() != null)
                where = " WHERE maint_order_activities.deleted_at IS NULL  AND maint_order_id = " + filters.getMaintOrder().getId();

            // The braces-free if covers only the next statement, the search clause.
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

    public static long getCountMaintOrderActivity(DatabaseHelper dbh, FilterRecyclerView filters,
                                             String description)  {
        try {
            String where = " WHERE maint_order_activities.deleted_at IS NULL ";
            // Must match the WHERE built in getAllMaintOrderActivity so the count agrees with the
            // listed rows.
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
        try {
            String query = "SELECT COUNT(maint_order_activity_not_done_reasons.id) FROM maint_order_activity_not_done_reasons";

            String where = " WHERE maint_order_activity_not_done_reasons.deleted_at IS NULL AND maint_order_activity_not_done_reasons.area_id IS NOT NULL"
                    + getFilterFieldArea(filters);

            if (!description.equals("")) {
                description = getEscapeQuery(description);
                where += " AND (" + ignoreAccentsLike("description", description) + " )";
            }

            query += where;

            long countWithAreaId = Long.parseLong(dbh.getMaintOrderActivityNotDoneReasonDao().queryRaw(query).getResults().get(0)[0]);

            // The total mirrors getAllMaintOrderActivityNotDoneReason, which lists area-bound
            // reasons and then area-null ones.
            long countWithAreaIdNull = getCountMaintOrderActivityNotDoneReasonAreaNull(dbh, description);

            return countWithAreaId + countWithAreaIdNull;
        } catch (SQLException e) {
            Utils.errorShows(e);
        }

        return 0;
    }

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
            // Area-null reasons follow the area-bound page, using the same page index.
            maintOrderActivityNotDoneReasons.addAll(getAllMaintOrderActivityNotDoneReasonAreaNull(dbh, offset, search));
            return maintOrderActivityNotDoneReasons;
        } catch (Exception e) {
            Utils.errorShows(e);
            return null;
        }
    }

    /**
     * Non-deleted reasons with no area. Area filters never apply to them.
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
        try {

            // The literal string "null" means no cost-center restriction. Any other value is
            // inlined as the contents of an SQL IN list.
            String idCostCenter = MivirioServiceGET.getFilterIdCostCenter(dbh);

            // loc_type sits in each JOIN condition, not in WHERE. A location id whose type does
            // not match joins as all NULL instead of dropping the checklist.
            String query = "SELECT execute_simple_checklists.* FROM execute_simple_checklists" +
                    " LEFT JOIN locations AS loc1 ON loc1.id = execute_simple_checklists.first_loc_id AND loc1.loc_type = " + Location.FIRST_LOC +
                    " LEFT JOIN locations AS loc2 ON loc2.id = execute_simple_checklists.second_loc_id AND loc2.loc_type = " + Location.SECOND_LOC +
                    " LEFT JOIN locations AS loc3 ON loc3.id = execute_simple_checklists.third_loc_id AND loc3.loc_type = " + Location.THIRD_LOC +
                    " LEFT JOIN locations AS loc4 ON loc4.id = execute_simple_checklists.fourth_loc_id AND loc4.loc_type = " + Location.FOURTH_LOC +
                    " WHERE execute_simple_checklists.execute_simple_checklist_status_id = 1 ";

            if(!idCostCenter.equals("null")) {
                // Each level passes when its location belongs to an allowed cost center, or when
                // there is no joined location (NULL). Checklists without a location at some level
                // are therefore kept.
                query += " AND (loc1.cost_center_id IN (" + idCostCenter + ") OR loc1.cost_center_id IS NULL)";
                query += " AND (loc2.cost_center_id IN (" + idCostCenter + ") OR loc2.cost_center_id IS NULL)";
                query += " AND (loc3.cost_center_id IN (" + idCostCenter + ") OR loc3.cost_center_id IS NULL)";
                query += " AND (loc4.cost_center_id IN (" + idCostCenter + ") OR loc4.cost_center_id IS NULL)";
            }

            if(!search.equals("")) {
                // The escaped search is matched accent-insensitively against both the description
                // and the checklist number. A hit in either one keeps the row.
                search = getEscapeQuery(search);

                query += " AND (" + ignoreAccentsLike("execute_simple_checklists.description", search) + " OR " + ignoreAccentsLike("execute_simple_checklists.execute_simple_checklist_number", search) + " ) ";
            }

            if(asset != null) {
                query += " AND execute_simple_checklists.asset_id = " + asset.getId();
            }

            // The location's type selects which of the four location columns to compare. A type
            // outside the four constants adds no location condition.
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

            // The order is fixed before LIMIT so pages follow each other by schedule. One
            // scheduled value can still span two pages and appear as the same key on both.
            query += " ORDER BY scheduled_to ASC ";
            query += " LIMIT " + LIMIT + " OFFSET " + (LIMIT * offset) ;


            // Only SQLException is caught in this method. Other exceptions reach the caller.
            GenericRawResults<ExecuteSimpleChecklist> rawResults = dbh.getExecuteSimpleChecklistDao().queryRaw(query, dbh.getExecuteSimpleChecklistDao().getRawRowMapper());

            List<ExecuteSimpleChecklist> executeSimpleChecklists = rawResults.getResults();

            // Group the checklists by their scheduled date
            TreeMap<String, List<ExecuteSimpleChecklist>> executeSimpleChecklistMap = new TreeMap<>();
            // The map sorts keys by String comparison of getScheduledTo, not by the SQL order.
            // Each day's list keeps the query order.
            for(ExecuteSimpleChecklist executeSimpleChecklist : executeSimpleChecklists) {
                // The first checklist for a date creates that date's list. Later ones with an
                // equal key are added to it.
                if(executeSimpleChecklistMap.get(executeSimpleChecklist.getScheduledTo()) == null)
                    executeSimpleChecklistMap.put(executeSimpleChecklist.getScheduledTo(), new ArrayList<ExecuteSimpleChecklist>());

                executeSimpleChecklistMap.get(executeSimpleChecklist.getScheduledTo()).add(executeSimpleChecklist);
            }

            return executeSimpleChecklistMap;
        } catch (SQLException e) {
            Utils.errorShows(e);
            return null;
        }
    }

    /**
     * Must build the same WHERE as getAllExecuteSimpleChecklistRecycleView. It has no ORDER BY or
     * LIMIT, so it counts every matching checklist.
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

            if (location != null) {
                // The type checks run in reverse order of the list query. Because each location
                // has a single type, the same column is chosen.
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
        try {

            String query = "SELECT maint_action_plan_categories.* FROM maint_action_plan_categories";

            // Categories have no area split. Only the deleted rule and the search term apply.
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

    public static long getCountMaintActionPlanCategory(DatabaseHelper dbh, FilterRecyclerView filters, String search)  {
        try {

            String query = "SELECT COUNT(maint_action_plan_categories.id) FROM maint_action_plan_categories";

            // Must match the WHERE in getAllMaintActionPlanCategory so the count covers the same
            // rows.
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
        // Any failure is shown and reported as 0 rows.
        return 0;
    }
    /*----------------------------------------------------------------------------- MaintActionPlanCategory - Fin -----------------------------------------------------------------------------------*/

}
