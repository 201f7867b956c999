package com.mivirio.wert.controllers.daos;

import com.j256.ormlite.dao.GenericRawResults;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.controllers.services.MivirioServiceGET;
import com.mivirio.wert.models.EmployeeTeam;
import com.mivirio.wert.models.MaintOrderStatus;
import com.mivirio.wert.models.MaintReq;
import com.mivirio.wert.models.MaintServiceType;
import com.mivirio.wert.models.Setting;
import com.mivirio.wert.models.Specialty;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.FilterRecyclerView;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Utils;
import org.joda.time.LocalDate;

public class MivirioDao {

    public static long getCountMaintOrder(DatabaseHelper helper, String key_group,
                                          MaintReq filterMaintReq, String startDate, String endDate, boolean filterFNS, boolean filterKPD, boolean filterDiselesaikan,
                                          String searchKeyword, boolean isApproval, MaintOrderStatus filterMaintOrderStatus,
                                          Specialty filterSpecialty, MaintServiceType filterMaintServiceType,
                                          EmployeeTeam filterEmployeeTeam, boolean filterCorrective, FilterRecyclerView filterRecyclerView) {
        try {

            // Escape string
            String key = RecyclerViewDao.getEscapeQuery(searchKeyword);

            MivirioLog.i("MivirioDao", "getCountMaintOrder>>>>" + key);

            Integer idMaintReq = 0;
            Integer idMaintReqMobile = 0;
            if (filterMaintReq != null) {
                if(filterMaintReq.getId() != null){
                    idMaintReq = filterMaintReq.getId();
                } else {
                    idMaintReqMobile = filterMaintReq.getIdMobile();
                }
            }
            if (startDate == null) {
                startDate = "";
            }
            if (endDate == null) {
                endDate = "";
            }

            String keyCostCenter = MivirioServiceGET.getFilterIdCostCenter(helper);
            String keyWorkCenter = MivirioServiceGET.getFilterIdWorkCenter(helper);


            // Filter by dates
            String str_filter_date = getFilterBetweenDates(startDate, endDate, filterFNS, filterKPD, filterDiselesaikan, true);

            String join_location = " LEFT OUTER JOIN locations AS first_loc ON first_loc.id = maint_orders.first_loc_id";
            join_location += " LEFT OUTER JOIN locations AS second_loc ON second_loc.id = maint_orders.second_loc_id";
            join_location += " LEFT OUTER JOIN locations AS third_loc ON third_loc.id = maint_orders.third_loc_id";
            join_location += " LEFT OUTER JOIN locations AS fourth_loc ON fourth_loc.id = maint_orders.fourth_loc_id";

            String keyword_where = " AND ((maint_orders.order_number LIKE '%" + key + "%' OR maint_orders.custom_number LIKE '%" + key + "%' OR maint_orders.description LIKE '%" + key + "%') "
                    + "OR (assets.code LIKE '%" + key + "%' OR assets.description LIKE '%" + key + "%') "
                    + "OR ( vehicles.code LIKE '%" + key + "%' OR vehicles.description LIKE '%" + key + "%') "
                    + "OR ( first_loc.code LIKE '%" + key + "%' OR first_loc.description LIKE '%" + key + "%') "
                    + "OR ( second_loc.code LIKE '%" + key + "%' OR second_loc.description LIKE '%" + key + "%') "
                    + "OR ( third_loc.code LIKE '%" + key + "%' OR third_loc.description LIKE '%" + key + "%') "
                    + "OR ( fourth_loc.code LIKE '%" + key + "%' OR fourth_loc.description LIKE '%" + key + "%') "
                    + "OR (maint_service_types.description LIKE '%" + key + "%'))";

            String countQuery = "SELECT COUNT(DISTINCT maint_orders.id_mobile)  FROM maint_orders";

            String orderListQuery = " WHERE maint_orders.deleted_at IS NULL";
            String cost_center = "";
            if (!keyCostCenter.equals("") && !keyCostCenter.equals("null")) {
                cost_center = " AND (cost_center_id IN (" + keyCostCenter + ") OR cost_center_id IS NULL)";
            }

            String work_center = "";
            if (keyWorkCenter != null && !keyWorkCenter.equals("") && !keyWorkCenter.equals("null")) {
                work_center = " AND work_center_id IN (" + keyWorkCenter + ") ";
            }

            SessionUser sessionUser = UserDao.getSessionUser(helper);
            String forApprovalMaintOrder = "";
            if (sessionUser != null) {
                if (isApproval) {
                    forApprovalMaintOrder = " AND maint_orders.maint_order_status_id =  6 AND maint_orders.id IN (" +
                            " SELECT DISTINCT maint_order_approvers.maint_order_id" +
                            " FROM maint_order_approvers" +
                            " WHERE maint_order_approvers.user_id = "+sessionUser.getId()+
                            " AND maint_order_approvers.is_next_approver = 1 )";
                }
            }


            if (!isApproval) {
                if(filterMaintOrderStatus != null) {
                    orderListQuery = " WHERE maint_orders.deleted_at IS NULL " +
                            "AND maint_orders.maint_order_status_id="+filterMaintOrderStatus.getId()+"";
                } else {
                    orderListQuery = " WHERE maint_orders.deleted_at IS NULL " +
                            "AND maint_orders.maint_order_status_id=1";
                }
            }

            if (filterSpecialty != null) {
                countQuery = "SELECT COUNT(DISTINCT maint_orders.id_mobile)  FROM maint_orders INNER JOIN maint_order_est_worktimes ON maint_orders.id = maint_order_est_worktimes.maint_order_id";
                orderListQuery += " AND maint_order_est_worktimes.specialty_id = " + filterSpecialty.getId();
            }

            if (filterMaintServiceType != null) {
                orderListQuery += " AND maint_orders.maint_service_type_id = " + filterMaintServiceType.getId();
            }

            if (filterEmployeeTeam != null) {
                orderListQuery = orderListQuery + " AND maint_orders.employee_team_id = " + filterEmployeeTeam.getId();
            }

            if (filterRecyclerView != null) {
                if (filterRecyclerView.getFourthLoc() != null) {
                    orderListQuery = orderListQuery + " AND maint_orders.fourth_loc_id = " + String.valueOf(filterRecyclerView.getFourthLoc().getId());
                } else if (filterRecyclerView.getThirdLoc() != null) {
                    orderListQuery = orderListQuery + " AND maint_orders.third_loc_id = " + String.valueOf(filterRecyclerView.getThirdLoc().getId());
                } else if (filterRecyclerView.getSecondLoc() != null) {
                    orderListQuery = orderListQuery + " AND maint_orders.second_loc_id = " + String.valueOf(filterRecyclerView.getSecondLoc().getId());
                } else if (filterRecyclerView.getFirstLoc() != null) {
                    orderListQuery = orderListQuery + " AND maint_orders.first_loc_id = " + String.valueOf(filterRecyclerView.getFirstLoc().getId());
                }
                if (filterRecyclerView.getAsset() != null) {
                    if (filterRecyclerView.getAsset().getId() > 0) {
                        orderListQuery = orderListQuery + " AND maint_orders.asset_id = " + String.valueOf(filterRecyclerView.getAsset().getId());
                    }
                }
            }

            if (filterCorrective) {
                // Get correctives
                countQuery += " INNER JOIN maint_service_types ON maint_orders.maint_service_type_id = maint_service_types.id";
                orderListQuery = orderListQuery + " AND maint_service_types.id = " + String.valueOf(MaintServiceType.CORRECTIVE);
                orderListQuery = orderListQuery + " OR maint_service_types.maint_service_type_id = " + String.valueOf(MaintServiceType.CORRECTIVE);
            }

            if (!key_group.equals("")) {

                // Filter by Group
                orderListQuery += " AND maint_orders.area_id IN (" + key_group + ")";

                if (idMaintReq > 0) {
                    orderListQuery += " AND maint_orders.maint_req_id=" + idMaintReq;
                } else if (idMaintReqMobile > 0) {
                    orderListQuery += " AND maint_orders.maint_req_mobile_id=" + idMaintReqMobile;
                }

                // Filter by Datepicker
                if (!startDate.equals("") && !endDate.equals("")) {
                    if(filterFNS || filterDiselesaikan || filterKPD) {
                        orderListQuery += " AND " + str_filter_date;
                    }
                }

                // Filter by keyword
                if (!key.equals("")) {

                    countQuery += " LEFT OUTER JOIN assets ON assets.id = maint_orders.asset_id";
                    countQuery += " LEFT OUTER JOIN assets vehicles ON vehicles.id = maint_orders.vehicle_id";

                    countQuery += join_location;
                    countQuery += " LEFT OUTER JOIN maint_service_types ON maint_service_types.id = maint_orders.maint_service_type_id";

                    orderListQuery = orderListQuery + keyword_where;
                }
                orderListQuery = orderListQuery + forApprovalMaintOrder + cost_center + work_center;
            } else if (filterMaintReq != null) {
                if (idMaintReq > 0 || idMaintReqMobile > 0) {

                    // Filter by maintenance request

                    if (idMaintReq > 0) {
                        orderListQuery += " AND maint_orders.maint_req_id=" + idMaintReq;
                    } else {
                        orderListQuery += " AND maint_orders.maint_req_mobile_id=" + idMaintReqMobile;
                    }

                    // Filter by Datepicker
                    if (!startDate.equals("") && !endDate.equals("")) {
                        if(filterFNS || filterDiselesaikan || filterKPD) {
                            orderListQuery += " AND " + str_filter_date;
                        }
                    }

                    if (!key.equals("")) {

                        // Filter by KeyWord
                        countQuery += " LEFT OUTER JOIN assets ON assets.id = maint_orders.asset_id";
                        countQuery += " LEFT OUTER JOIN assets vehicles ON vehicles.id = maint_orders.vehicle_id";

                        countQuery += join_location;
                        countQuery += " LEFT OUTER JOIN maint_service_types ON maint_service_types.id = maint_orders.maint_service_type_id";

                        orderListQuery += keyword_where;
                    }

                    orderListQuery = orderListQuery + forApprovalMaintOrder + cost_center;
                }
            } else if (!startDate.equals("") && !endDate.equals("") && (filterFNS || filterDiselesaikan || filterKPD)) {
                orderListQuery += " AND " + str_filter_date;

                // Filter by keyword n datepicker
                if (!key.equals("")) {

                    countQuery += " LEFT OUTER JOIN assets ON assets.id = maint_orders.asset_id";
                    countQuery += " LEFT OUTER JOIN assets vehicles ON vehicles.id = maint_orders.vehicle_id";

                    countQuery += join_location;
                    countQuery += " LEFT OUTER JOIN maint_service_types ON maint_service_types.id = maint_orders.maint_service_type_id";

                    orderListQuery = orderListQuery + keyword_where;
                }
            } else if (!key.equals("")) {
                // Filter by keyword
                countQuery += " LEFT OUTER JOIN assets ON assets.id = maint_orders.asset_id";
                countQuery += " LEFT OUTER JOIN assets vehicles ON vehicles.id = maint_orders.vehicle_id";
                countQuery += join_location;
                countQuery += " LEFT OUTER JOIN maint_service_types ON maint_service_types.id = maint_orders.maint_service_type_id";
                orderListQuery = orderListQuery + keyword_where;
                orderListQuery = orderListQuery + cost_center;
            }

            if (sessionUser != null) {
                if (isRequiredKey(helper, Setting.MOBILE_FILTER_LIST_MAINT_ORDER, sessionUser.getEmployee().getAreaId())){
                    if (sessionUser.getEmployee().isTeamLeader()) {
                        orderListQuery += " AND maint_orders.employee_team_id = " + sessionUser.getEmployee().getEmployeeTeamId();
                    } else {
                        countQuery += " INNER JOIN maint_order_est_worktimes ON maint_orders.id = maint_order_est_worktimes.maint_order_id";
                        orderListQuery += " AND ( maint_orders.employee_team_id = " + sessionUser.getEmployee().getEmployeeTeamId();
                        orderListQuery += " AND maint_order_est_worktimes.specialty_id = " + sessionUser.getEmployee().getSpecialtyId()+")";
                    }
                }
                orderListQuery = orderListQuery + forApprovalMaintOrder + cost_center;
            }

            orderListQuery += " AND (maint_orders.is_traceable <> 1) ";

            String query = countQuery + orderListQuery;

            GenericRawResults<String[]> rawResults
                    = helper.getMaintOrderDao().queryRaw(query);

            long val = Long.parseLong(rawResults.getResults().get(0)[0]);

            rawResults.close();

            return val;
        } catch (Exception e) {
            Utils.errorShows(e);
        }
        return 0;
    }

    public static long getCountMyMaintOrder(DatabaseHelper helper, String key_group, String startDate, String endDate,
                                            boolean by_appointment_date, boolean by_start_date, boolean by_end_date,
                                            boolean completed_mto, String searchKeyword, boolean isSchedule,
                                            MaintOrderStatus filterMaintOrderStatus,
                                            Specialty filterSpecialty, MaintServiceType filterMaintServiceType,
                                            EmployeeTeam filterEmployeeTeam, FilterRecyclerView filterRecyclerView) {
        try {
            if (isSchedule) {
                return getCountMyMaintOrderSchedule(helper, key_group, startDate, endDate, by_appointment_date, by_start_date, by_end_date,
                        completed_mto, searchKeyword, filterMaintOrderStatus, filterSpecialty, filterMaintServiceType,
                        filterEmployeeTeam, filterRecyclerView);
            } else {
                return getCountMyMaintOrderEmployee(helper, key_group, startDate, endDate, by_appointment_date, by_start_date, by_end_date,
                        completed_mto, searchKeyword, filterMaintOrderStatus, filterSpecialty, filterMaintServiceType,
                        filterEmployeeTeam, filterRecyclerView);
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }
        return 0;
    }

    public static long getCountMyMaintOrderSchedule(DatabaseHelper helper, String key_group, String startDate, String endDate,
                                                    boolean by_appointment_date, boolean by_start_date, boolean by_end_date,
                                                    boolean completed_mto, String searchKeyword,
                                                    MaintOrderStatus filterMaintOrderStatus,
                                                    Specialty filterSpecialty, MaintServiceType filterMaintServiceType,
                                                    EmployeeTeam filterEmployeeTeam, FilterRecyclerView filterRecyclerView) {
        try {
            String fromDate;
            String toDate;
            if (startDate == null) {
                fromDate = "";
            } else {
                fromDate = startDate;
            }
            if (endDate == null) {
                toDate = "";
            } else {
                toDate = endDate;
            }

            // call filter between date
            String str_filter_date = getFilterBetweenDates(fromDate, toDate, by_appointment_date, by_start_date, by_end_date, true);

            String key = RecyclerViewDao.getEscapeQuery(searchKeyword);

            helper.getMaintOrderDao().clearObjectCache();
            helper.getMaintOrderWorktimeScheduleDao().clearObjectCache();

            SessionUser sessionUser = UserDao.getSessionUser(helper);

            LocalDate minusDate = Utils.getDayOfOneLessWeek();
            LocalDate plusDate = Utils.getDayOfOneMoreWeek();

            String countQuery = "SELECT COUNT( DISTINCT  maint_orders.id_mobile) FROM maint_orders" +
                    " INNER JOIN maint_order_worktime_schedules" +
                    " ON maint_orders.id = maint_order_worktime_schedules.maint_order_id";

            if (!key.equals("")) {
                // Filter by keyword
                countQuery = "SELECT COUNT( DISTINCT  maint_orders.id_mobile) FROM maint_orders" +
                        " INNER JOIN maint_order_worktime_schedules" +
                        " ON maint_orders.id = maint_order_worktime_schedules.maint_order_id " +
                        "LEFT JOIN locations AS first_loc " +
                        "ON first_loc.id = maint_orders.first_loc_id " +
                        "LEFT JOIN locations AS second_loc " +
                        "ON second_loc.id = maint_orders.second_loc_id " +
                        "LEFT JOIN locations AS third_loc " +
                        "ON third_loc.id = maint_orders.third_loc_id " +
                        "LEFT JOIN locations AS fourth_loc " +
                        "ON fourth_loc.id = maint_orders.fourth_loc_id " +
                        "LEFT OUTER JOIN assets ON assets.id = maint_orders.asset_id " +
                        "LEFT OUTER JOIN assets vehicles ON vehicles.id = maint_orders.vehicle_id";
            }

            if (filterSpecialty != null) {
                countQuery += " INNER JOIN maint_order_est_worktimes";
                countQuery += " ON maint_orders.id = maint_order_est_worktimes.maint_order_id";
            }

            if (completed_mto) {
                countQuery = countQuery + " LEFT JOIN maint_order_appointments" +
                        " ON maint_orders.id = maint_order_appointments.maint_order_id";

                countQuery = countQuery + " LEFT JOIN maint_order_worktimes" +
                        " ON maint_orders.id = maint_order_worktimes.maint_order_id";
            }


            String filterWhereSchedule = " WHERE maint_orders.deleted_at IS NULL" +
                    " AND (" + getWhereMethodWithTable(true, "maint_order_worktime_schedules.start_at") +
                    " BETWEEN '" + minusDate + " 00:00:00' AND '" + plusDate + " 23:59:59'";

            if (filterMaintOrderStatus != null) {
                filterWhereSchedule += " AND maint_orders.maint_order_status_id=" + filterMaintOrderStatus.getId() + "";
            } else {
                filterWhereSchedule += " AND maint_orders.maint_order_status_id=7";
            }

            if (!key_group.equals("")) {
                // Filter by Group
                filterWhereSchedule = filterWhereSchedule + " AND maint_orders.area_id IN (" + key_group + ")";
            }

            // Filter by Datepicker
            if (!fromDate.equals("") && !toDate.equals("")) {
                if (by_appointment_date || by_start_date || by_end_date) {
                    filterWhereSchedule = filterWhereSchedule + " AND " + str_filter_date;
                }
            }

            if (sessionUser != null) {
                filterWhereSchedule = filterWhereSchedule + ")" +
                        " AND maint_order_worktime_schedules.employee_id = '"
                        + sessionUser.getEmployee().getId() + "'";
                if (completed_mto) {
                    filterWhereSchedule = filterWhereSchedule + " AND (maint_order_appointments.employee_id ="
                            + sessionUser.getEmployee().getId();
                    filterWhereSchedule = filterWhereSchedule + " AND maint_order_appointments.deleted_at IS NULL ";
                    filterWhereSchedule = filterWhereSchedule + " OR maint_order_worktimes.employee_id ="
                            + sessionUser.getEmployee().getId();
                    filterWhereSchedule = filterWhereSchedule + " AND maint_order_worktimes.deleted_at IS NULL) ";

                    if (!fromDate.equals("") && !toDate.equals("")) {
                        filterWhereSchedule = filterWhereSchedule + " AND (("
                                + getWhereMethodWithTable(true, "maint_order_appointments.started_at") + " BETWEEN '"
                                + fromDate + " 00:00:00' AND '" + toDate + " 23:59:59'";
                        filterWhereSchedule = filterWhereSchedule + " AND "
                                + getWhereMethodWithTable(true, "maint_order_appointments.finished_at")
                                + " BETWEEN '" + fromDate + " 00:00:00' AND '" + toDate + " 23:59:59')";
                        filterWhereSchedule = filterWhereSchedule + " OR ("
                                + getWhereMethodWithTable(true, "maint_order_worktimes.started_at") + " BETWEEN '"
                                + fromDate + " 00:00:00' AND '" + toDate + " 23:59:59'";
                        filterWhereSchedule = filterWhereSchedule + " AND "
                                + getWhereMethodWithTable(true, "maint_order_worktimes.finished_at")
                                + " BETWEEN '" + fromDate + " 00:00:00' AND '" + toDate + " 23:59:59'))";
                    }
                }
            }

            if (filterSpecialty != null) {
                filterWhereSchedule += " AND maint_order_est_worktimes.specialty_id = " + filterSpecialty.getId();
            }
            if (filterMaintServiceType != null) {
                filterWhereSchedule += " AND maint_orders.maint_service_type_id = " + filterMaintServiceType.getId();
            }
            if (filterEmployeeTeam != null) {
                filterWhereSchedule = filterWhereSchedule + " AND maint_orders.employee_team_id = " + filterEmployeeTeam.getId();
            }


            if (filterRecyclerView != null) {
                if (filterRecyclerView.getFourthLoc() != null) {
                    filterWhereSchedule = filterWhereSchedule + " AND maint_orders.fourth_loc_id = " + String.valueOf(filterRecyclerView.getFourthLoc().getId());
                } else if (filterRecyclerView.getThirdLoc() != null) {
                    filterWhereSchedule = filterWhereSchedule + " AND maint_orders.third_loc_id = " + String.valueOf(filterRecyclerView.getThirdLoc().getId());
                } else if (filterRecyclerView.getSecondLoc() != null) {
                    filterWhereSchedule = filterWhereSchedule + " AND maint_orders.second_loc_id = " + String.valueOf(filterRecyclerView.getSecondLoc().getId());
                } else if (filterRecyclerView.getFirstLoc() != null) {
                    filterWhereSchedule = filterWhereSchedule + " AND maint_orders.first_loc_id = " + String.valueOf(filterRecyclerView.getFirstLoc().getId());
                }
                if (filterRecyclerView.getAsset() != null) {
                    if (filterRecyclerView.getAsset().getId() > 0) {
                        filterWhereSchedule = filterWhereSchedule + " AND maint_orders.asset_id = " + String.valueOf(filterRecyclerView.getAsset().getId());
                    }
                }
            }

            filterWhereSchedule += " AND (maint_orders.is_traceable <> 1) ";

            // WHERE keyword
            if (!key.equals("")) {
                filterWhereSchedule = filterWhereSchedule +
                        " AND (maint_orders.order_number LIKE '%" + key + "%'" +
                        " OR maint_orders.custom_number LIKE '%" + key + "%'" +
                        " OR maint_orders.description LIKE '%" + key + "%'" +
                        " OR (first_loc.code LIKE '%" + key + "%') OR (first_loc.description LIKE '%" + key + "%')" +
                        " OR (second_loc.code LIKE '%" + key + "%') OR (second_loc.description LIKE '%" + key + "%')" +
                        " OR (third_loc.code LIKE '%" + key + "%') OR (third_loc.description LIKE '%" + key + "%')" +
                        " OR (fourth_loc.code LIKE '%" + key + "%') OR (fourth_loc.description LIKE '%" + key + "%')" +
                        " OR (assets.code LIKE '%" + key + "%') OR (assets.description LIKE '%" + key + "%')" +
                        " OR (vehicles.code LIKE '%" + key + "%') OR (vehicles.description LIKE '%" + key + "%'))";
            }

            String query = countQuery + filterWhereSchedule;

            GenericRawResults<String[]> rawResults
                    = helper.getMaintOrderDao().queryRaw(query);

            long val = Long.parseLong(rawResults.getResults().get(0)[0]);

            rawResults.close();
            return val;
        } catch (Exception e) {
            Utils.errorShows(e);
        }
        return 0;
    }

}
