package com.mivirio.wert.controllers.daos;

import android.text.TextUtils;
import com.j256.ormlite.dao.GenericRawResults;
import com.mivirio.wert.controllers.services.MivirioServiceGET;
import com.mivirio.wert.models.EmployeeTeam;
import com.mivirio.wert.models.MaintOrder;
import com.mivirio.wert.models.MaintOrderStatus;
import com.mivirio.wert.models.MaintServiceType;
import com.mivirio.wert.models.Specialty;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.FilterRecyclerView;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Utils;
import java.util.List;
import java.util.TreeMap;
import org.joda.time.LocalDate;

public class MivirioDao {

    public static long getCountMyMaintOrderEmployee(DatabaseHelper helper, final String areaIds,
                                                    String startDate,
                                                    String endDate,
                                                    boolean byScheduledTo,
                                                    boolean byStartedAt,
                                                    boolean byFinishedAt,
                                                    boolean isAppoitmentsEnabeld,
                                                    String key,
                                                    MaintOrderStatus status,
                                                    Specialty specialty,
                                                    MaintServiceType type,
                                                    EmployeeTeam team,
                                                    FilterRecyclerView filterRecyclerView) {
        try {
            String whereString = "";
            if (startDate == null) {
                startDate = whereString;
            }
            if (endDate == null) {
                endDate = whereString;
            }
            final String filterDateBeetween = getFilterBetweenDates(startDate, endDate,
                    byScheduledTo, byStartedAt, byFinishedAt, true);
            String searchKey = RecyclerViewDao.getEscapeQuery(key);
            SessionUser sessionUser = UserDao.getSessionUser(helper);
            String filterIdCostCenter = MivirioServiceGET.getFilterIdCostCenter(helper);
            String queryString = "SELECT COUNT( DISTINCT maint_orders.id_mobile)  FROM maint_orders";
            // Location and asset joins are only needed for the text search
            if (!searchKey.equals("")) {
                queryString += " LEFT JOIN locations AS first_loc ON first_loc.id = maint_orders.first_loc_id";
                queryString += " LEFT JOIN locations AS second_loc";
                queryString += " ON second_loc.id = maint_orders.second_loc_id";
                queryString += " LEFT JOIN locations AS third_loc";
                queryString += " ON third_loc.id = maint_orders.third_loc_id";
                queryString += " LEFT JOIN locations AS fourth_loc";
                queryString += " ON fourth_loc.id = maint_orders.fourth_loc_id";
                queryString += " LEFT OUTER JOIN assets";
                queryString += " ON assets.id = maint_orders.asset_id";
                queryString += " LEFT OUTER JOIN assets vehicles";
                queryString += " ON vehicles.id = maint_orders.vehicle_id";
            }

            if (isAppoitmentsEnabeld) {
                queryString += " LEFT JOIN maint_order_appointments";
                queryString += " ON maint_orders.id = maint_order_appointments.maint_order_id";
                queryString += " LEFT JOIN maint_order_worktimes";
                queryString += " ON maint_orders.id = maint_order_worktimes.maint_order_id";
            }

            if (specialty != null) {
                queryString += " INNER JOIN maint_order_est_worktimes";
                queryString += " ON maint_orders.id = maint_order_est_worktimes.maint_order_id";
            }

            queryString += " WHERE maint_orders.deleted_at IS NULL";

            if (specialty != null) {
                queryString += " AND maint_order_est_worktimes.specialty_id = " + specialty.getId();
            }

            if (type != null) {
                queryString += " AND maint_orders.maint_service_type_id = " + type.getId();
            }

            if (team != null) {
                queryString += " AND maint_orders.employee_team_id = " + team.getId();
            }

            if (filterRecyclerView != null) {
                if (filterRecyclerView.getFourthLoc() != null) {
                    queryString += " AND maint_orders.fourth_loc_id = " + String.valueOf(filterRecyclerView.getFourthLoc().getId());
                } else if (filterRecyclerView.getThirdLoc() != null) {
                    queryString += " AND maint_orders.third_loc_id = " + String.valueOf(filterRecyclerView.getThirdLoc().getId());
                } else if (filterRecyclerView.getSecondLoc() != null) {
                    queryString += " AND maint_orders.second_loc_id = " + String.valueOf(filterRecyclerView.getSecondLoc().getId());
                } else if (filterRecyclerView.getFirstLoc() != null) {
                    queryString += " AND maint_orders.first_loc_id = " + String.valueOf(filterRecyclerView.getFirstLoc().getId());
                }

                if (filterRecyclerView.getAsset() != null) {
                    if (filterRecyclerView.getAsset().getId() > 0) {
                        queryString += " AND maint_orders.asset_id = " + String.valueOf(filterRecyclerView.getAsset().getId());
                    }
                }
            }

            if (status != null) {
                queryString += " AND maint_orders.maint_order_status_id=" + status.getId();
            } else {
                queryString += " AND maint_orders.maint_order_status_id=7";
            }
            if (sessionUser != null) {
                if (!filterIdCostCenter.equals("") && !filterIdCostCenter.equals("null")) {
                    queryString += " AND ( maint_orders.employee_id = " + sessionUser.getEmployee().getId()
                            + " AND maint_orders.cost_center_id IN (" + filterIdCostCenter + ")) ";
                } else {
                    queryString += " AND ( maint_orders.employee_id = " + sessionUser.getEmployee().getId() + ")";
                }
                if (isAppoitmentsEnabeld) {
                    queryString += " AND (maint_order_appointments.employee_id =" + sessionUser.getEmployee().getId();
                    queryString += " AND maint_order_appointments.deleted_at IS NULL";
                    queryString += " OR maint_order_worktimes.employee_id =" + sessionUser.getEmployee().getId();
                    queryString += " AND maint_order_worktimes.deleted_at IS NULL)";
                    if (!startDate.equals(whereString) && !endDate.equals(whereString)) {
                        queryString += " AND (("
                                + getWhereMethodWithTable(true, "maint_order_appointments.started_at")
                                + " BETWEEN '" + startDate + " 00:00:00" + "' AND '"
                                + endDate + " 23:59:59" + "'";
                        queryString += " AND "
                                + getWhereMethodWithTable(true, "maint_order_appointments.finished_at")
                                + " BETWEEN '" + startDate + " 00:00:00" + "' AND '"
                                + endDate + " 23:59:59" + "')";
                        queryString += " OR ("
                                + getWhereMethodWithTable(true, "maint_order_worktimes.started_at")
                                + " BETWEEN '" + startDate + " 00:00:00" + "' AND '"
                                + endDate + " 23:59:59" + "'";
                        queryString += " AND "
                                + getWhereMethodWithTable(true, "maint_order_worktimes.finished_at")
                                + " BETWEEN '" + startDate + " 00:00:00" + "' AND '"
                                + endDate + " 23:59:59" + "'))";
                    }
                }
            }

            if (!areaIds.equals("")) {
                queryString += " AND maint_orders.area_id IN (" + areaIds + ")";
                if (!startDate.equals(whereString) && !endDate.equals(whereString)) {
                    if (byScheduledTo || byStartedAt || byFinishedAt) {
                        queryString += " AND " + filterDateBeetween;
                    }
                }
                if (!searchKey.equals("")) {
                    queryString += " AND (maint_orders.order_number LIKE '%" + searchKey + "%'"
                            + " OR maint_orders.custom_number LIKE '%" + searchKey + "%'"
                            + " OR maint_orders.description LIKE '%" + searchKey + "%'";
                    queryString += " OR (first_loc.code LIKE '%" + searchKey + "%')"
                            + " OR (first_loc.description LIKE '%" + searchKey + "%')";
                    queryString += " OR (second_loc.code LIKE '%" + searchKey + "%')"
                            + " OR (second_loc.description LIKE '%" + searchKey + "%')";
                    queryString += " OR (third_loc.code LIKE '%" + searchKey + "%')"
                            + " OR (third_loc.description LIKE '%" + searchKey + "%')";
                    queryString += " OR (fourth_loc.code LIKE '%" + searchKey + "%')"
                            + " OR (fourth_loc.description LIKE '%" + searchKey + "%')";
                    queryString += " OR (assets.code LIKE '%" + searchKey + "%')"
                            + " OR (assets.description LIKE '%" + searchKey + "%')";
                    queryString += " OR (vehicles.code LIKE '%" + searchKey + "%')"
                            + " OR (vehicles.description LIKE '%" + searchKey + "%'))";
                }
            } else if (!startDate.equals(whereString) && !endDate.equals(whereString)
                    && (byScheduledTo || byStartedAt || byFinishedAt)) {
                queryString += " AND " + filterDateBeetween;
                if (!searchKey.equals("")) {
                    queryString += " AND (maint_orders.order_number LIKE '%" + searchKey + "%'"
                            + " OR maint_orders.custom_number LIKE '%" + searchKey + "%'"
                            + " OR maint_orders.description LIKE '%" + searchKey + "%'";
                    queryString += " OR (first_loc.code LIKE '%" + searchKey + "%')"
                            + " OR (first_loc.description LIKE '%" + searchKey + "%')";
                    queryString += " OR (second_loc.code LIKE '%" + searchKey + "%')"
                            + " OR (second_loc.description LIKE '%" + searchKey + "%')";
                    queryString += " OR (third_loc.code LIKE '%" + searchKey + "%')"
                            + " OR (third_loc.description LIKE '%" + searchKey + "%')";
                    queryString += " OR (fourth_loc.code LIKE '%" + searchKey + "%')"
                            + " OR (fourth_loc.description LIKE '%" + searchKey + "%')";
                    queryString += " OR (assets.code LIKE '%" + searchKey + "%')"
                            + " OR (assets.description LIKE '%" + searchKey + "%')";
                    queryString += " OR (vehicles.code LIKE '%" + searchKey + "%')"
                            + " OR (vehicles.description LIKE '%" + searchKey + "%'))";
                }
            } else if (!searchKey.equals("")) {
                queryString += " AND (maint_orders.order_number LIKE '%" + searchKey + "%'"
                        + " OR maint_orders.custom_number LIKE '%" + searchKey + "%'"
                        + " OR maint_orders.description LIKE '%" + searchKey + "%'";
                queryString += " OR (first_loc.code LIKE '%" + searchKey + "%')"
                        + " OR (first_loc.description LIKE '%" + searchKey + "%')";
                queryString += " OR (second_loc.code LIKE '%" + searchKey + "%')"
                        + " OR (second_loc.description LIKE '%" + searchKey + "%')";
                queryString += " OR (third_loc.code LIKE '%" + searchKey + "%')"
                        + " OR (third_loc.description LIKE '%" + searchKey + "%')";
                queryString += " OR (fourth_loc.code LIKE '%" + searchKey + "%')"
                        + " OR (fourth_loc.description LIKE '%" + searchKey + "%')";
                queryString += " OR (assets.code LIKE '%" + searchKey + "%')"
                        + " OR (assets.description LIKE '%" + searchKey + "%')";
                queryString += " OR (vehicles.code LIKE '%" + searchKey + "%')"
                        + " OR (vehicles.description LIKE '%" + searchKey + "%'))";
            }
            queryString += " AND (maint_orders.is_traceable <> 1) ";
            GenericRawResults genericRawResults = helper.getMaintOrderDao().queryRaw(queryString);
            String[] joResult = (String[]) genericRawResults.getResults().get(0);
            long number = Long.parseLong(joResult[0]);
            genericRawResults.close();
            return number;
        } catch (Exception e) {
            Utils.errorShows(e);
            return 0;
        }
    }

    public static long getCountMyMaintOrderScheduleByMaintOrderId(DatabaseHelper helper,
                                                                  final String areaIds,
                                                                  String startDate,
                                                                  String endDate,
                                                                  boolean byScheduledTo,
                                                                  boolean byStartedAt,
                                                                  boolean byFinishedAt,
                                                                  String key,
                                                                  MaintOrderStatus status,
                                                                  Integer maintOrderId) {
        String queryString, whereString = "";

        if (startDate == null) {
            startDate = whereString;
        }
        if (endDate == null) {
            endDate = whereString;
        }
        try {
            String filterDateBeetween = getFilterBetweenDates(startDate, endDate,
                    byScheduledTo, byStartedAt, byFinishedAt, true);
            String searchKey = RecyclerViewDao.getEscapeQuery(key);
            helper.getMaintOrderDao().clearObjectCache();
            helper.getMaintOrderWorktimeScheduleDao().clearObjectCache();
            SessionUser sessionUser = UserDao.getSessionUser(helper);

            LocalDate firstMonday = Utils.getFirstDayOfCurrentWeek();
            LocalDate currentWeekSunday = Utils.getLastDayOfCurrentWeek();

            // Conditions appended to the join, after the optional search clause
            String scheduleConditions = " AND (" + getWhereMethodWithTable(true, "maint_order_worktime_schedules.start_at") + " BETWEEN '" +
                    firstMonday + " 00:00:00" + "' AND '" + currentWeekSunday + " 23:59:59" + "'";
            scheduleConditions += " AND maint_orders.deleted_at IS NULL";
            if (status != null) {
                scheduleConditions += " AND maint_orders.maint_order_status_id=" + status.getId();
            } else {
                scheduleConditions += " AND maint_orders.maint_order_status_id=7";
            }

            if (!areaIds.equals("")) {
                queryString = "SELECT COUNT( DISTINCT  maint_orders.id_mobile) FROM maint_orders " +
                        "INNER JOIN maint_order_worktime_schedules " +
                        "ON maint_orders.id = maint_order_worktime_schedules.maint_order_id " +
                        "AND maint_orders.area_id IN (" + areaIds + ")";
            } else {
                queryString = "SELECT COUNT( DISTINCT  maint_orders.id_mobile) FROM maint_orders " +
                        "INNER JOIN maint_order_worktime_schedules " +
                        "ON maint_orders.id = maint_order_worktime_schedules.maint_order_id";
            }

            if (!startDate.equals(whereString) && !endDate.equals(whereString)) {
                if (byScheduledTo || byStartedAt || byFinishedAt) {
                    scheduleConditions += " AND " + filterDateBeetween;
                }
            }

            if (sessionUser != null) {
                scheduleConditions += ") AND maint_order_worktime_schedules.employee_id = '" +
                        sessionUser.getEmployee().getId() + "'";
            }

            if (!searchKey.equals("")) {
                queryString += " AND (maint_orders.order_number LIKE '%" + searchKey + "%'"
                        + " OR maint_orders.custom_number LIKE '%" + searchKey + "%'"
                        + " OR maint_orders.description LIKE '%" + searchKey + "%')";
            }
            if (maintOrderId != null) {
                scheduleConditions += " AND maint_orders.id = " + maintOrderId;
            }
            queryString += scheduleConditions;

            GenericRawResults<String[]> genericRawResults = helper.getMaintOrderDao().queryRaw(queryString);

            // there should be 1 result that is a long
            String[] joResult = genericRawResults.getResults().get(0);
            long number = Long.parseLong(joResult[0]);
            genericRawResults.close();
            return number;
        } catch (Exception e) {
            Utils.errorShows(e);
            return 0;
        }
    }

    public static TreeMap<String, List<MaintOrder>> getUserMaintOrdersScheduledTo(DatabaseHelper helper,
                                                                                  String areaIds,
                                                                                  String startDate,
                                                                                  String endDate,
                                                                                  boolean byScheduledTo,
                                                                                  boolean byStartedAt,
                                                                                  boolean byFinishedAt,
                                                                                  boolean isAppoitmentsEnabeld,
                                                                                  int resultLimit,
                                                                                  String searchKey,
                                                                                  boolean isScheduleMaintOrder,
                                                                                  MaintOrderStatus status,
                                                                                  Specialty specialty,
                                                                                  MaintServiceType type,
                                                                                  EmployeeTeam team,
                                                                                  FilterRecyclerView filterRecyclerView) {
        try {
            if (isScheduleMaintOrder) {
                return getUserMaintOrdersScheduledToSchedule(helper, areaIds, startDate, endDate,
                        byScheduledTo, byStartedAt, byFinishedAt, isAppoitmentsEnabeld,
                        resultLimit, searchKey, status, specialty, type, team, filterRecyclerView);
            } else {
                return getUserMaintOrdersScheduledToEmployee(helper, areaIds, startDate, endDate,
                        byScheduledTo, byStartedAt, byFinishedAt, isAppoitmentsEnabeld,
                        resultLimit, searchKey, status, specialty, type, team, filterRecyclerView);
            }
        } catch (Exception e) {
            Utils.errorShows(e);
            return null;
        }
    }

    public static MaintOrder getNextMaintOrderScheduledTo(DatabaseHelper helper, String areaIds, EmployeeTeam team,
                                                          MaintOrder maintOrder) {
        try {
            String startDate = Utils.getDayOfOneLessWeek() + " 00:00:00";
            String endDate = Utils.getDate() + " 23:59:59";
            String filterDateBeetween = getFilterBetweenDates(startDate, endDate,
                    false, true, false, true);
            helper.getMaintOrderDao().clearObjectCache();
            helper.getMaintOrderWorktimeScheduleDao().clearObjectCache();
            SessionUser sessionUser = UserDao.getSessionUser(helper);

            String queryString = "SELECT DISTINCT  maint_orders.id_mobile, maint_orders.* " +
                    " FROM maint_orders" +
                    " INNER JOIN maint_order_worktime_schedules" +
                    " ON maint_orders.id = maint_order_worktime_schedules.maint_order_id";
            queryString += " WHERE maint_orders.deleted_at IS NULL";
            queryString += " AND maint_orders.maint_order_status_id=7";

            if (team != null) {
                queryString += " AND maint_orders.employee_team_id = " + team.getId();
            }

            Integer assetId = maintOrder.getAsset() != null ? maintOrder.getAsset().getId() :
                    maintOrder.getAssetId();
            if (assetId != null) {
                queryString += " AND maint_orders.asset_id = " + assetId;
            }

            queryString += " AND maint_orders.id != " + maintOrder.getId();

            if (sessionUser != null) {
                queryString += " AND" + " maint_order_worktime_schedules.employee_id = '" +
                        sessionUser.getEmployee().getId() + "'";
            }

            if (!areaIds.equals("")) {
                queryString += " AND maint_orders.area_id IN (" + areaIds + ")";
            }

            if (!TextUtils.isEmpty(filterDateBeetween)) {
                queryString += " AND " + filterDateBeetween;
            }

            queryString += " AND (maint_orders.is_traceable <> 1) ";

            queryString += " ORDER BY maint_orders.scheduled_to_group ASC, maint_orders.scheduled_to ASC ";
            queryString += " LIMIT 1";

            GenericRawResults<MaintOrder> genericRawResults = helper.getMaintOrderDao().
                    queryRaw(queryString,
                            helper.getMaintOrderDao().getRawRowMapper());
            List<MaintOrder> list = genericRawResults.getResults();
            genericRawResults.close();
            if ((list.size() > 0)) {
                return list.get(0);
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }
        return null;
    }
}
