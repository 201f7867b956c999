package com.mivirio.wert.controllers.daos;
import com.j256.ormlite.dao.GenericRawResults;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.controllers.services.MivirioServiceGET;
import com.mivirio.wert.models.EmployeeTeam;
import com.mivirio.wert.models.MaintOrder;
import com.mivirio.wert.models.MaintOrderStatus;
import com.mivirio.wert.models.MaintReq;
import com.mivirio.wert.models.MaintServiceType;
import com.mivirio.wert.models.Setting;
import com.mivirio.wert.models.Specialty;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.FilterRecyclerView;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Utils;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.TreeMap;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class MivirioDao {

    //Builds the date range condition on the selected date columns; empty when no range is given
    public static String getFilterBetweenDates(String since, String till, boolean filterOpenedAt, boolean filterScheduledTo, boolean filterEstFinishAt, boolean onlySqlite){
        if(since == null || till == null || since.equals("") || till.equals("")){
            return "";
        }

        DateTimeFormatter formatter = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");
        DateTime utcNow = new DateTime().withZone(DateTimeZone.UTC);
        // since is moved to 00:00:00 and till to 23:59:59, so both whole days fall inside the
        // BETWEEN range. Printing through a UTC-zoned DateTime gives the UTC wall time, whatever
        // the device zone.
        String sinceUTC =  formatter.print(utcNow.withMillis(Utils.parseStrintoDateTimeUTC(since).withTime(new LocalTime(0, 0, 0)).getMillis()));
        String tillUTC =  formatter.print(new DateTime().withZone(DateTimeZone.UTC).withMillis(Utils.parseStrintoDateTimeUTC(till).withTime(new LocalTime(23, 59, 59)).getMillis()));

        MivirioLog.i("MivirioDao", filterOpenedAt+"-"+filterScheduledTo+"-"+filterEstFinishAt);
        // The key is the three flags in the order opened-scheduled-estFinish. With several flags
        // set, every selected column must lie in the range. Primitive booleans always produce one
        // of the eight keys, so the default is not reached.
        switch (filterOpenedAt+"-"+filterScheduledTo+"-"+filterEstFinishAt){
            case "false-false-false":
                return "";

            case "true-false-false":
                return " (" + getWhereMethodWithTable(onlySqlite, "maint_orders.opened_at") + " BETWEEN '" + sinceUTC + "' AND '" + tillUTC + "')";

            case "false-true-false":
                return " (" + getWhereMethodWithTable(onlySqlite, "maint_orders.scheduled_to") + " BETWEEN '" + sinceUTC + "' AND '" + tillUTC + "')";

            case "false-false-true":
                return " (" + getWhereMethodWithTable(onlySqlite, "maint_orders.est_finish_at") + " BETWEEN '" + sinceUTC + "' AND '" + tillUTC + "')";

            case "true-true-false":
                return " (("+getWhereMethodWithTable(onlySqlite, "maint_orders.scheduled_to")+" BETWEEN '" + sinceUTC + "' AND '" + tillUTC + "') AND "+
                        "("+getWhereMethodWithTable(onlySqlite, "maint_orders.opened_at")+" BETWEEN '" + sinceUTC + "' AND '" + tillUTC + "'))";

            case "false-true-true":
                return " (("+getWhereMethodWithTable(onlySqlite, "maint_orders.est_finish_at")+" BETWEEN '" + sinceUTC + "' AND '" + tillUTC + "') AND "+
                        "("+getWhereMethodWithTable(onlySqlite, "maint_orders.scheduled_to")+" BETWEEN '" + sinceUTC + "' AND '" + tillUTC + "'))";

            case "true-false-true":
                return " (("+getWhereMethodWithTable(onlySqlite, "maint_orders.est_finish_at")+" BETWEEN '" + sinceUTC + "' AND '" + tillUTC + "') AND "+
                        "("+getWhereMethodWithTable(onlySqlite, "maint_orders.opened_at")+" BETWEEN '" + sinceUTC + "' AND '" + tillUTC + "'))";

            case "true-true-true":
                return " (("+getWhereMethodWithTable(onlySqlite, "maint_orders.scheduled_to")+" BETWEEN '" + sinceUTC + "' AND '" + tillUTC + "') AND "+
                        "("+getWhereMethodWithTable(onlySqlite, "maint_orders.est_finish_at")+" BETWEEN '" + sinceUTC + "' AND '" + tillUTC + "') AND ("+
                        getWhereMethodWithTable(onlySqlite, "maint_orders.opened_at")+" BETWEEN '" + sinceUTC + "' AND '" + tillUTC + "'))";

            default:
                throw new RuntimeException("filterOpenedAt:"+filterOpenedAt+" filterScheduledTo:"+filterScheduledTo + " filterEstFinishAt: "+filterEstFinishAt);
        }
    }

    public static String getWhereMethodWithTable(boolean onlySqlite, String fieldWhere){
        String queryWhere;
        if(onlySqlite) {
            // SQLite compares the stored value after converting it to the device's local time
            // text.
            queryWhere = "DATETIME("+fieldWhere+", 'LOCALTIME')";
        }else{
            // Converts the column from the device zone to UTC text and casts it back to TIMESTAMP
            // for the string BETWEEN comparison.
            queryWhere = "TO_CHAR("+fieldWhere+" AT TIME ZONE '"+TimeZone.getDefault().getID()+"' AT TIME ZONE 'UTC', 'YYYY-MM-DD HH24:MI:SS')::TIMESTAMP";
            // The fixed text of this expression is 80 characters, so the zone id is trimmed only
            // when the column name and zone id together exceed 40. For example,
            // "maint_orders.est_finish_at" (26) with "America/New_York" (16) gives 122, and the
            // zone becomes "America". With "maint_orders.opened_at" (22) it gives 118 and stays
            // whole.
            if(queryWhere.length() > 120 && TimeZone.getDefault().getID().contains("/")){
                String[] strsFullZoneTime = TimeZone.getDefault().getID().split("/");
                StringBuilder mergeFullZoneTime = new StringBuilder();
                // Drops only the second segment of the zone id and rejoins the rest with "/". For
                // example, "A/B/C" becomes "A/C" and a two-part id keeps only its first part.
                for(int i=0; i<strsFullZoneTime.length; i++){
                    //Remove index 1
                    if(i != 1) {
                        if (mergeFullZoneTime.length() > 0) {
                            mergeFullZoneTime.append("/");
                        }
                        mergeFullZoneTime.append(strsFullZoneTime[i]);
                    }
                }
                queryWhere = "TO_CHAR("+fieldWhere+" AT TIME ZONE '"+mergeFullZoneTime +"' AT TIME ZONE 'UTC', 'YYYY-MM-DD HH24:MI:SS')::TIMESTAMP";
            }
        }
        return queryWhere;
    }

    /**
     * Returns one page of orders grouped by scheduled_to_group, with keys in ascending string
     * order. Orders with no group are dropped, so a page can hold fewer than LIMIT orders. Any
     * exception is reported and the result is null. filterAreaIds must not be null.
     */
    public static TreeMap<String, List<MaintOrder>> getAllMaintOrdersScheduledTo(DatabaseHelper helper, String filterAreaIds, MaintReq maintReq, String since, String till,
                                                                                 boolean filterOpenedAt, boolean filterScheduledTo, boolean filterEstFinishAt, int page, String search, boolean onlyApprovers,
                                                                                 MaintOrderStatus maintOrderStatus, Specialty specialty, MaintServiceType maintServiceType, EmployeeTeam employeeTeam, boolean baseCorrectiveOnly,
                                                                                 FilterRecyclerView filterRecyclerView){
        TreeMap<String, List<MaintOrder>> mapMaintOrder;
        try {
            if(search == null){
                search = "";
            }
            MivirioLog.i("MivirioDao", "getAllMaintOrdersScheduledTo>>>> page: "+page+" search: "+search);
            // 0 means no request filter. The server id wins, and the mobile id is used only when
            // the request has no server id.
            Integer maintReqId = 0, maintReqMobileId = 0;
            if (maintReq != null){
                if(maintReq.getId() != null) {
                    maintReqId = maintReq.getId();
                }else{
                    maintReqMobileId = maintReq.getIdMobile();
                }
            }

            if(since == null){
                since = "";
            }
            if(till == null){
                till = "";
            }

            //build query
            String queriesWhere = " WHERE maint_orders.deleted_at IS NULL";
            String idQuery = " AND ((maint_orders.order_number LIKE ? OR maint_orders.custom_number LIKE ? OR maint_orders.description LIKE ?) OR " +
                    "(assets.code LIKE ? OR assets.description LIKE ?) OR " +
                    "( vehicles.code LIKE ? OR vehicles.description LIKE ?) OR " +
                    "( first_loc.code LIKE ? OR first_loc.description LIKE ?) OR " +
                    "( second_loc.code LIKE ? OR second_loc.description LIKE ?) OR " +
                    "( third_loc.code LIKE ? OR third_loc.description LIKE ?) OR " +
                    "( fourth_loc.code LIKE ? OR fourth_loc.description LIKE ?) OR " +
                    "(maint_service_types.description LIKE ?))";
            List<String> queryArgs = new ArrayList<>();

            // This method always builds SQLite expressions, so the non-SQLite branch of
            // getWhereMethodWithTable is not used from here.
            boolean onlySqlite = true;
            String queriesSubQuery = getFilterBetweenDates(since, till, filterOpenedAt, filterScheduledTo, filterEstFinishAt, onlySqlite);

            // DISTINCT keeps one row per order when a join to maint_order_est_worktimes matches
            // several worktime rows.
            String queriesJoin = "SELECT DISTINCT maint_orders.id_mobile,maint_orders.* ";
            queriesJoin += " FROM maint_orders";

            String idCostCenters = MivirioServiceGET.getFilterIdCostCenter(helper);
            String queriesCostCenter = "";
            if(!idCostCenters.equals("") && !idCostCenters.equals("null")){ //COST_CENTER MY_MAINT_ORDER
                // Orders with no cost center are kept alongside the listed ones.
                queriesCostCenter = " AND (cost_center_id IN ("+idCostCenters+") OR cost_center_id IS NULL)";
            }

            String idWorkCenters = MivirioServiceGET.getFilterIdWorkCenter(helper);
            String queriesWorkCenter = "";
            if(idWorkCenters != null && !idWorkCenters.equals("") && !idWorkCenters.equals("null")){
                queriesWorkCenter = " AND work_center_id IN ("+idWorkCenters+") ";
            }

            SessionUser sessionUser = UserDao.getSessionUser(helper);
            String stringMeApprovers = "";
            if(sessionUser != null && onlyApprovers){
                stringMeApprovers = " AND maint_orders.maint_order_status_id =  6 AND " +
                        "maint_orders.id IN ( SELECT DISTINCT maint_order_approvers.maint_order_id FROM maint_order_approvers WHERE " +
                        "maint_order_approvers.user_id = "+sessionUser.getId()+" AND " +
                        "maint_order_approvers.is_next_approver = 1 )";
            }

            // This replaces the base condition. Without a chosen status, only status 1 is listed.
            // In approver mode the status test comes from stringMeApprovers, which is empty when
            // there is no session user.
            if(!onlyApprovers) {
                if(maintOrderStatus != null) {
                    queriesWhere = " WHERE maint_orders.deleted_at IS NULL AND maint_orders.maint_order_status_id=" + maintOrderStatus.getId();
                }else{
                    queriesWhere = " WHERE maint_orders.deleted_at IS NULL AND maint_orders.maint_order_status_id=1";
                }
            }

            if(specialty != null) {
                // This reassigns queriesJoin instead of appending to it, so this block must stay
                // ahead of every later join that uses +=.
                queriesJoin = "SELECT DISTINCT maint_orders.id_mobile,maint_orders.* ";
                queriesJoin += " FROM maint_orders INNER JOIN maint_order_est_worktimes ON maint_orders.id = maint_order_est_worktimes.maint_order_id";

                queriesWhere += " AND maint_order_est_worktimes.specialty_id = "+specialty.getId();
            }

            if(maintServiceType != null){
                queriesWhere += " AND maint_orders.maint_service_type_id = "+maintServiceType.getId();
            }


            if(employeeTeam != null){
                queriesWhere += " AND maint_orders.employee_team_id = "+employeeTeam.getId();
            }

            if(filterRecyclerView != null){
                // Only the most specific location level that is set is applied.
                if(filterRecyclerView.getFourthLoc() != null){
                    queriesWhere += " AND maint_orders.fourth_loc_id = "+String.valueOf(filterRecyclerView.getFourthLoc().getId());
                }else if(filterRecyclerView.getThirdLoc() != null){
                    queriesWhere += " AND maint_orders.third_loc_id = "+String.valueOf(filterRecyclerView.getThirdLoc().getId());
                }else if(filterRecyclerView.getSecondLoc() != null){
                    queriesWhere += " AND maint_orders.second_loc_id = "+String.valueOf(filterRecyclerView.getSecondLoc().getId());
                }else if(filterRecyclerView.getFirstLoc() != null){
                    queriesWhere += " AND maint_orders.first_loc_id = "+String.valueOf(filterRecyclerView.getFirstLoc().getId());
                }

                // An asset id of 0 or less means no asset filter.
                if(filterRecyclerView.getAsset() != null && filterRecyclerView.getAsset().getId() > 0){
                    queriesWhere += " AND maint_orders.asset_id = "+String.valueOf(filterRecyclerView.getAsset().getId());
                }
            }

            if(baseCorrectiveOnly){
                queriesJoin += " INNER JOIN maint_service_types ON maint_orders.maint_service_type_id = maint_service_types.id";

                //SOLO ONLY CORRECTIVE - BASE .... PREVENTIVO PM
                queriesWhere += " AND (maint_service_types.id = "+String.valueOf(MaintServiceType.CORRECTIVE);

                //SUB CORRECTIVE OR PM
                queriesWhere += " OR maint_service_types.maint_service_type_id = "+String.valueOf(MaintServiceType.CORRECTIVE) + ")";
            }

            if(!filterAreaIds.equals("")){
                queriesWhere += " AND maint_orders.area_id IN ("+filterAreaIds+")";

                if(maintReqId > 0){
                    queriesWhere += " AND maint_orders.maint_req_id="+maintReqId;
                }else if(maintReqMobileId > 0){
                    queriesWhere += " AND maint_orders.maint_req_mobile_id="+maintReqMobileId;
                }

                if (!since.equals("") && !till.equals("") && (filterEstFinishAt || filterOpenedAt || filterScheduledTo)) {
                    queriesWhere += " AND " + queriesSubQuery;
                }

                if (!search.equals("")) {
                    queriesJoin += " LEFT OUTER JOIN assets ON assets.id = maint_orders.asset_id";
                    queriesJoin += " LEFT OUTER JOIN assets vehicles ON vehicles.id = maint_orders.vehicle_id";
                    queriesJoin += " LEFT OUTER JOIN locations AS first_loc ON first_loc.id = maint_orders.first_loc_id";
                    queriesJoin += " LEFT OUTER JOIN locations AS second_loc ON second_loc.id = maint_orders.second_loc_id";
                    queriesJoin += " LEFT OUTER JOIN locations AS third_loc ON third_loc.id = maint_orders.third_loc_id";
                    queriesJoin += " LEFT OUTER JOIN locations AS fourth_loc ON fourth_loc.id = maint_orders.fourth_loc_id";
                    queriesJoin += " LEFT OUTER JOIN maint_service_types ON maint_service_types.id = maint_orders.maint_service_type_id";

                    queriesWhere += idQuery;
                    addSearchArgs(queryArgs, idQuery, search);
                }

                queriesWhere += stringMeApprovers;

                queriesWhere += queriesCostCenter;

                queriesWhere += queriesWorkCenter;

            }else if(maintReq != null) {
                // A request object carrying neither id adds no request, date or search condition.
                if (maintReqId > 0 || maintReqMobileId > 0) {

                    if(maintReqId > 0) {
                        queriesWhere += " AND maint_orders.maint_req_id=" + maintReqId;
                    }else{
                        queriesWhere += " AND maint_orders.maint_req_mobile_id=" + maintReqMobileId;
                    }

                    if (!since.equals("") && !till.equals("") && (filterEstFinishAt || filterOpenedAt || filterScheduledTo)) {
                        queriesWhere += " AND " + queriesSubQuery;
                    }

                    if (!search.equals("")) {
                        queriesJoin += " LEFT OUTER JOIN assets ON assets.id = maint_orders.asset_id";
                        queriesJoin += " LEFT OUTER JOIN assets vehicles ON vehicles.id = maint_orders.vehicle_id";
                        queriesJoin += " LEFT OUTER JOIN locations AS first_loc ON first_loc.id = maint_orders.first_loc_id";
                        queriesJoin += " LEFT OUTER JOIN locations AS second_loc ON second_loc.id = maint_orders.second_loc_id";
                        queriesJoin += " LEFT OUTER JOIN locations AS third_loc ON third_loc.id = maint_orders.third_loc_id";
                        queriesJoin += " LEFT OUTER JOIN locations AS fourth_loc ON fourth_loc.id = maint_orders.fourth_loc_id";
                        queriesJoin += " LEFT OUTER JOIN maint_service_types ON maint_service_types.id = maint_orders.maint_service_type_id";

                        queriesWhere += idQuery;
                        addSearchArgs(queryArgs, idQuery, search);
                    }

                    queriesWhere += stringMeApprovers;

                    queriesWhere += queriesCostCenter;
                }
            }else{
                if (!since.equals("") && !till.equals("") && (filterEstFinishAt || filterOpenedAt || filterScheduledTo)) {
                    queriesWhere += " AND " + queriesSubQuery;

                    if (!search.equals("")) {
                        queriesJoin += " LEFT OUTER JOIN assets ON assets.id = maint_orders.asset_id";
                        queriesJoin += " LEFT OUTER JOIN assets vehicles ON vehicles.id = maint_orders.vehicle_id";
                        queriesJoin += " LEFT OUTER JOIN locations AS first_loc ON first_loc.id = maint_orders.first_loc_id";
                        queriesJoin += " LEFT OUTER JOIN locations AS second_loc ON second_loc.id = maint_orders.second_loc_id";
                        queriesJoin += " LEFT OUTER JOIN locations AS third_loc ON third_loc.id = maint_orders.third_loc_id";
                        queriesJoin += " LEFT OUTER JOIN locations AS fourth_loc ON fourth_loc.id = maint_orders.fourth_loc_id";
                        queriesJoin += " LEFT OUTER JOIN maint_service_types ON maint_service_types.id = maint_orders.maint_service_type_id";

                        queriesWhere += idQuery;
                        addSearchArgs(queryArgs, idQuery, search);
                    }

                } else {
                    if (!search.equals("")) {
                        queriesJoin += " LEFT OUTER JOIN assets ON assets.id = maint_orders.asset_id";
                        queriesJoin += " LEFT OUTER JOIN assets vehicles ON vehicles.id = maint_orders.vehicle_id";
                        queriesJoin += " LEFT OUTER JOIN locations AS first_loc ON first_loc.id = maint_orders.first_loc_id";
                        queriesJoin += " LEFT OUTER JOIN locations AS second_loc ON second_loc.id = maint_orders.second_loc_id";
                        queriesJoin += " LEFT OUTER JOIN locations AS third_loc ON third_loc.id = maint_orders.third_loc_id";
                        queriesJoin += " LEFT OUTER JOIN locations AS fourth_loc ON fourth_loc.id = maint_orders.fourth_loc_id";
                        queriesJoin += " LEFT OUTER JOIN maint_service_types ON maint_service_types.id = maint_orders.maint_service_type_id";
                        queriesWhere += idQuery;
                        addSearchArgs(queryArgs, idQuery, search);
                        queriesWhere += queriesCostCenter;

                    }
                }
            }

            if(sessionUser != null){
                // When the setting is on for the user's area, team leaders see their team's
                // orders. Other employees see only orders of their team with an estimated worktime
                // in their specialty. That inner join drops orders without any worktime rows.
                if(isRequiredKey(helper, Setting.MOBILE_FILTER_LIST_MAINT_ORDER, sessionUser.getEmployee().getAreaId())){
                    if(sessionUser.getEmployee().isTeamLeader()){
                        queriesWhere += " AND maint_orders.employee_team_id = "+sessionUser.getEmployee().getEmployeeTeamId();
                    }else {

                        queriesJoin += " INNER JOIN maint_order_est_worktimes ON maint_orders.id = maint_order_est_worktimes.maint_order_id";

                        String queryBuild = " AND " +
                                "( maint_orders.employee_team_id = " + sessionUser.getEmployee().getEmployeeTeamId();

                        queryBuild += " AND maint_order_est_worktimes.specialty_id = " + sessionUser.getEmployee().getSpecialtyId() + ")";

                        queriesWhere += queryBuild;
                    }
                }
                queriesWhere += stringMeApprovers;

                queriesWhere += queriesCostCenter;
            }

            // A NULL is_traceable also fails this test under SQL comparison rules, so such rows
            // are excluded too.
            queriesWhere += " AND (maint_orders.is_traceable <> 1) ";

            // Sorting by group first keeps each group's list in scheduled_to order when the rows
            // are split into the map below.
            queriesWhere += " ORDER BY maint_orders.scheduled_to_group ASC, maint_orders.scheduled_to ASC ";

            // page is zero-based. Page 2 skips the first 2 × LIMIT rows.
            queriesWhere += " LIMIT "+  RecyclerViewDao.LIMIT + " OFFSET " + (RecyclerViewDao.LIMIT*page);

            String queries = queriesJoin + queriesWhere;

            GenericRawResults<MaintOrder> rawResults = helper.getMaintOrderDao().queryRaw(queries, helper.getMaintOrderDao().getRawRowMapper(), queryArgs.toArray(new String[0]));
            // All rows are read before closing, so the list stays usable after close().
            List<MaintOrder> results = rawResults.getResults();
            rawResults.close();
            mapMaintOrder = new TreeMap<>();

            for (MaintOrder maintOrder: results) {
                if(maintOrder.getScheduledToGroup() != null) {
                    String groupDateSchedule = maintOrder.getScheduledToGroup();
                    // The first order seen for a group creates its list. Later ones append in
                    // query order.
                    if (mapMaintOrder.get(groupDateSchedule) == null) {
                        mapMaintOrder.put(groupDateSchedule, new ArrayList<MaintOrder>());
                    }
                    mapMaintOrder.get(groupDateSchedule).add(maintOrder);
                }
            }
            return mapMaintOrder;

        } catch (Exception e) {
            Utils.errorShows(e);
        }
        return null;
    }

    /**
     * Adds one copy of the pattern for every '?' in the fragment, so the argument count always
     * matches the placeholders (sixteen for idQuery). A literal '?' added to the fragment text
     * would shift every argument after it.
     */
    private static void addSearchArgs(List<String> args, String query, String search){
        // The search text becomes a contains-match, and any % or _ typed by the user acts as a
        // LIKE wildcard.
        String pattern = "%" + search + "%";
        for (char c : query.toCharArray()) {
            if (c == '?') {
                args.add(pattern);
            }
        }
    }

}
