package com.mivirio.wert.controllers.daos;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.mivirio.wert.controllers.services.MivirioServiceGET;
import com.mivirio.wert.models.Checklist;
import com.mivirio.wert.models.ChecklistActivity;
import com.mivirio.wert.models.ChecklistActivityAppointment;
import com.mivirio.wert.models.ChecklistActivityAppointmentInvalid;
import com.mivirio.wert.models.ChecklistAppointmentInvalid;
import com.mivirio.wert.models.EmployeeTeam;
import com.mivirio.wert.models.MaintAppointmentType;
import com.mivirio.wert.models.MaintOrder;
import com.mivirio.wert.models.MaintOrderAppointment;
import com.mivirio.wert.models.MaintOrderStatus;
import com.mivirio.wert.models.MaintReqStatus;
import com.mivirio.wert.models.MaintServiceType;
import com.mivirio.wert.models.MaintSubject;
import com.mivirio.wert.models.Resource;
import com.mivirio.wert.models.Specialty;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.FilterRecyclerView;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Utils;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import org.joda.time.LocalDate;

public class MivirioDao {

    public static TreeMap<String, List<MaintOrder>> getUserMaintOrdersScheduledToSchedule(DatabaseHelper databaseHelper,
            String areaIds, String dateBegin, String dateEnd, boolean dateFlagA, boolean dateFlagB, boolean dateFlagC,
            boolean withAppointments, int page, String searchQuery, MaintOrderStatus maintOrderStatus,
            Specialty specialty, MaintServiceType maintServiceType, EmployeeTeam employeeTeam,
            FilterRecyclerView filterRecyclerView) {
        String begin = dateBegin == null ? "" : dateBegin;
        String end = dateEnd == null ? "" : dateEnd;
        try {
            String filterBetweenDates = getFilterBetweenDates(begin, end, dateFlagA, dateFlagB, dateFlagC, true);
            String escapeQuery = RecyclerViewDao.getEscapeQuery(searchQuery);
            databaseHelper.getMaintOrderDao().clearObjectCache();
            databaseHelper.getMaintOrderWorktimeScheduleDao().clearObjectCache();
            LocalDate dayOfOneLessWeek = Utils.getDayOfOneLessWeek();
            LocalDate dayOfOneMoreWeek = Utils.getDayOfOneMoreWeek();
            SessionUser sessionUser = UserDao.getSessionUser(databaseHelper);
            String filterIdCostCenter = MivirioServiceGET.getFilterIdCostCenter(databaseHelper);
            String filterIdWorkCenter = MivirioServiceGET.getFilterIdWorkCenter(databaseHelper);

            String joins = "SELECT maint_orders.* FROM maint_orders INNER JOIN maint_order_worktime_schedules ON maint_orders.id = maint_order_worktime_schedules.maint_order_id";
            if (!escapeQuery.equals("")) {
                joins += " LEFT JOIN locations AS first_loc" +
                        " ON first_loc.id = maint_orders.first_loc_id" +
                        " LEFT JOIN locations AS second_loc" +
                        " ON second_loc.id = maint_orders.second_loc_id" +
                        " LEFT JOIN locations AS third_loc" +
                        " ON third_loc.id = maint_orders.third_loc_id" +
                        " LEFT JOIN locations AS fourth_loc" +
                        " ON fourth_loc.id = maint_orders.fourth_loc_id" +
                        " LEFT OUTER JOIN assets ON assets.id = maint_orders.asset_id" +
                        " LEFT OUTER JOIN assets vehicles ON vehicles.id = maint_orders.vehicle_id";
            }
            if (specialty != null) {
                joins += " INNER JOIN maint_order_est_worktimes" +
                        " ON maint_orders.id = maint_order_est_worktimes.maint_order_id";
            }
            if (withAppointments) {
                joins += " LEFT JOIN maint_order_appointments" +
                        " ON maint_orders.id = maint_order_appointments.maint_order_id" +
                        " LEFT JOIN maint_order_worktimes" +
                        " ON maint_orders.id = maint_order_worktimes.maint_order_id";
            }

            String where;
            if (!filterIdCostCenter.equals("") && !filterIdCostCenter.equals("null")) {
                where = " WHERE maint_orders.deleted_at IS NULL AND (maint_orders.cost_center_id IN (" + filterIdCostCenter
                        + ") OR maint_orders.cost_center_id IS NULL)";
            } else {
                where = " WHERE maint_orders.deleted_at IS NULL";
            }
            if (filterIdWorkCenter != null && !filterIdWorkCenter.equals("") && !filterIdWorkCenter.equals("null")) {
                where += " AND maint_orders.work_center_id IN (" + filterIdWorkCenter + ")";
            }
            if (maintOrderStatus != null) {
                where += " AND maint_orders.maint_order_status_id=" + maintOrderStatus.getId();
            } else {
                where += " AND maint_orders.maint_order_status_id=7";
            }
            // Only schedules within one week before and after today
            where += " AND (" + getWhereMethodWithTable(true, "maint_order_worktime_schedules.start_at") + " BETWEEN '"
                    + dayOfOneLessWeek + " 00:00:00' AND '" + dayOfOneMoreWeek + " 23:59:59'";
            if (!areaIds.equals("")) {
                where += " AND maint_orders.area_id IN (" + areaIds + ")";
            }
            if (specialty != null) {
                where += " AND maint_order_est_worktimes.specialty_id = " + specialty.getId();
            }
            if (maintServiceType != null) {
                where += " AND maint_orders.maint_service_type_id = " + maintServiceType.getId();
            }
            if (employeeTeam != null) {
                where += " AND maint_orders.employee_team_id = " + employeeTeam.getId();
            }
            if (filterRecyclerView != null) {
                if (filterRecyclerView.getFourthLoc() != null) {
                    where += " AND maint_orders.fourth_loc_id = " + String.valueOf(filterRecyclerView.getFourthLoc().getId());
                } else if (filterRecyclerView.getThirdLoc() != null) {
                    where += " AND maint_orders.third_loc_id = " + String.valueOf(filterRecyclerView.getThirdLoc().getId());
                } else if (filterRecyclerView.getSecondLoc() != null) {
                    where += " AND maint_orders.second_loc_id = " + String.valueOf(filterRecyclerView.getSecondLoc().getId());
                } else if (filterRecyclerView.getFirstLoc() != null) {
                    where += " AND maint_orders.first_loc_id = " + String.valueOf(filterRecyclerView.getFirstLoc().getId());
                }
                if (filterRecyclerView.getAsset() != null && filterRecyclerView.getAsset().getId() > 0) {
                    where += " AND maint_orders.asset_id = " + String.valueOf(filterRecyclerView.getAsset().getId());
                }
            }
            if (!begin.equals("") && (!end.equals("") && (dateFlagC || dateFlagA || dateFlagB))) {
                where += " AND " + filterBetweenDates;
            }
            if (sessionUser != null) {
                where += ") AND maint_order_worktime_schedules.employee_id = '" + sessionUser.getEmployee().getId()
                        + "'";
                if (withAppointments) {
                    where += " AND (maint_order_appointments.employee_id =" + sessionUser.getEmployee().getId() +
                            " AND maint_order_appointments.deleted_at IS NULL" +
                            " OR maint_order_worktimes.employee_id =" + sessionUser.getEmployee().getId() +
                            " AND maint_order_worktimes.deleted_at IS NULL)";
                    if (!begin.equals("") && !end.equals("")) {
                        where += " AND ((" + getWhereMethodWithTable(true, "maint_order_appointments.started_at")
                                + " BETWEEN '" + begin + " 00:00:00' AND '" + end + " 23:59:59'" +
                                " AND " + getWhereMethodWithTable(true, "maint_order_appointments.finished_at")
                                + " BETWEEN '" + begin + " 00:00:00' AND '" + end + " 23:59:59')" +
                                " OR (" + getWhereMethodWithTable(true, "maint_order_worktimes.started_at")
                                + " BETWEEN '" + begin + " 00:00:00' AND '" + end + " 23:59:59'" +
                                " AND " + getWhereMethodWithTable(true, "maint_order_worktimes.finished_at")
                                + " BETWEEN '" + begin + " 00:00:00' AND '" + end + " 23:59:59'))";
                    }
                }
            }
            if (!escapeQuery.equals("")) {
                where += " AND (maint_orders.order_number LIKE '%" + escapeQuery
                        + "%' OR maint_orders.custom_number LIKE '%" + escapeQuery
                        + "%' OR maint_orders.description LIKE '%" + escapeQuery + "%'" +
                        " OR (first_loc.code LIKE '%" + escapeQuery + "%') OR (first_loc.description LIKE '%"
                        + escapeQuery + "%')" +
                        " OR (second_loc.code LIKE '%" + escapeQuery + "%') OR (second_loc.description LIKE '%"
                        + escapeQuery + "%')" +
                        " OR (third_loc.code LIKE '%" + escapeQuery + "%') OR (third_loc.description LIKE '%"
                        + escapeQuery + "%')" +
                        " OR (fourth_loc.code LIKE '%" + escapeQuery + "%') OR (fourth_loc.description LIKE '%"
                        + escapeQuery + "%')" +
                        " OR (assets.code LIKE '%" + escapeQuery + "%') OR (assets.description LIKE '%"
                        + escapeQuery + "%')" +
                        " OR (vehicles.code LIKE '%" + escapeQuery + "%') OR (vehicles.description LIKE '%"
                        + escapeQuery + "%'))";
            }
            where += " AND (maint_orders.is_traceable <> 1) ";

            String query = joins + where;
            query += " GROUP BY maint_orders.id";
            query += " ORDER BY maint_orders.scheduled_to_group ASC, maint_orders.scheduled_to ASC LIMIT "
                    + RecyclerViewDao.LIMIT + " OFFSET " + RecyclerViewDao.LIMIT * page;
            GenericRawResults<MaintOrder> rawResults = databaseHelper.getMaintOrderDao().queryRaw(query, databaseHelper.getMaintOrderDao().getRawRowMapper());
            List<MaintOrder> maintOrders = rawResults.getResults();
            rawResults.close();

            // Group the orders by their scheduled-to group key
            TreeMap<String, List<MaintOrder>> maintOrdersByGroup = new TreeMap<>();
            for (MaintOrder maintOrder : maintOrders) {
                String scheduledToGroup = maintOrder.getScheduledToGroup();
                if (maintOrdersByGroup.get(scheduledToGroup) == null) {
                    maintOrdersByGroup.put(scheduledToGroup, new ArrayList<>());
                }
                maintOrdersByGroup.get(scheduledToGroup).add(maintOrder);
            }
            return maintOrdersByGroup;
        } catch (Exception e) {
            Utils.errorShows(e);
        }
        return null;
    }

    public static List<Resource> getResources(DatabaseHelper databaseHelper) {
        try {
            String query = "SELECT resources.*" +
                    " FROM resources INNER JOIN maint_order_est_resources_usages ON resources.id = maint_order_est_resources_usages.resource_id" +
                    " INNER JOIN maint_orders ON maint_order_est_resources_usages.maint_order_id = maint_orders.id";
            query += " GROUP BY resources.id";
            GenericRawResults<Resource> rawResults = databaseHelper.getResourceDao().queryRaw(query, databaseHelper.getResourceDao().getRawRowMapper());
            List<Resource> resources = rawResults.getResults();
            rawResults.close();
            return resources;
        } catch (Exception e) {
            Utils.errorShows(e);
        }
        return null;
    }

    public static void getFilterMaintAppointmentType(Where<MaintAppointmentType, Integer> where, FilterRecyclerView filterRecyclerView) throws SQLException {
        if (filterRecyclerView != null) {
            if (filterRecyclerView.getArea() != null) {
                where.and().eq("area_id", filterRecyclerView.getArea().getId());
            } else if (filterRecyclerView.getAreaUser() != "") {
                where.and().in("area_id", filterRecyclerView.getAreaUser());
            }
        }
    }

    public static List<MaintAppointmentType> getAllMaintAppointmentType(DatabaseHelper databaseHelper, FilterRecyclerView filterRecyclerView) {
        try {
            String query = "SELECT maint_appointment_types.* FROM maint_appointment_types";
            query += " LEFT JOIN areas_maint_appointment_types ON maint_appointment_types.id = areas_maint_appointment_types.maint_appointment_type_id AND areas_maint_appointment_types.deleted_at IS NULL WHERE maint_appointment_types.deleted_at IS NULL  AND maint_appointment_types.is_active = 1 ";
            if (filterRecyclerView != null && filterRecyclerView.getArea() != null) {
                query += " AND (areas_maint_appointment_types.id IS NULL " +
                        " OR areas_maint_appointment_types.area_id = " + filterRecyclerView.getArea().getId() + ")";
            } else if (filterRecyclerView != null && filterRecyclerView.getAreaUser() != "") {
                query += " AND (areas_maint_appointment_types.id IS NULL " +
                        " OR areas_maint_appointment_types.area_id IN (" + filterRecyclerView.getAreaUser() + "))";
            } else {
                query += " AND areas_maint_appointment_types.id IS NULL ";
            }
            query += " GROUP BY maint_appointment_types.id";
            GenericRawResults<MaintAppointmentType> rawResults = databaseHelper.getMaintAppointmentTypeDao().queryRaw(query, databaseHelper.getMaintAppointmentTypeDao().getRawRowMapper());
            List<MaintAppointmentType> maintAppointmentTypes = rawResults.getResults();
            rawResults.close();
            return maintAppointmentTypes;
        } catch (Exception e) {
            Utils.errorShows(e);
        }
        return null;
    }

    public static List<MaintReqStatus> getAllMaintReqStatus(DatabaseHelper databaseHelper) {
        try {
            PreparedQuery<MaintReqStatus> query = databaseHelper.getMaintReqStatusDao().queryBuilder().prepare();
            List<MaintReqStatus> maintReqStatuses = databaseHelper.getMaintReqStatusDao().query(query);
            return maintReqStatuses;
        } catch (SQLException e) {
            Utils.errorShows(e);
        }
        return null;
    }

    public static List<MaintSubject> getAllMaintSubject(DatabaseHelper databaseHelper) {
        try {
            PreparedQuery<MaintSubject> query = databaseHelper.getMaintSubjectDao().queryBuilder().prepare();
            List<MaintSubject> maintSubjects = databaseHelper.getMaintSubjectDao().query(query);
            return maintSubjects;
        } catch (SQLException e) {
            Utils.errorShows(e);
        }
        return null;
    }

    public static MaintOrderAppointment getLastMaintOrderAppointmentInProgressFromSessionUser(DatabaseHelper databaseHelper) {
        if (databaseHelper==null)
            return null;
        SessionUser sessionUser = UserDao.getSessionUser(databaseHelper);
        if (sessionUser==null)
            return null;
        if (sessionUser.getEmployee()==null)
            return null;
        return getLastMaintOrderAppointmentInProgressByEmployeeId(databaseHelper,sessionUser.getEmployee().getId());
    }

    public static MaintOrderAppointment getLastMaintOrderDefaultActivityAppointmentInProgress(DatabaseHelper databaseHelper, MaintOrder maintOrder) {
        try {
            SessionUser sessionUser = UserDao.getSessionUser(databaseHelper);
            if (sessionUser == null)
                return null;
            QueryBuilder<MaintOrderAppointment, Integer> builder = databaseHelper.getMaintOrderAppointmentDao().queryBuilder();
            Where<MaintOrderAppointment, Integer> where;
            if (maintOrder!=null && maintOrder.getId() != null) {
                where = builder.where();
                where.isNull("finished_at").and().
                        isNotNull("maint_order_default_activity_id").and().
                        eq("maint_order_id", maintOrder.getId()).and().
                        eq("employee_id", sessionUser.getEmployee().getId()).and().
                        isNull("deleted_at");
            } else {
                where = builder.where();
                where.isNull("finished_at").and().
                        isNotNull("maint_order_default_activity_id").and().
                        eq("employee_id", sessionUser.getEmployee().getId()).and().
                        isNull("deleted_at");
            }
            PreparedQuery<MaintOrderAppointment> query = builder.prepare();
            MaintOrderAppointment maintOrderAppointment = databaseHelper.getMaintOrderAppointmentDao().queryForFirst(query);
            return maintOrderAppointment;
        } catch (SQLException e) {
            Utils.errorShows(e);
        }
        return null;
    }

    public static ChecklistAppointmentInvalid getLastChecklistAppointmentInProgress(DatabaseHelper databaseHelper, Checklist checklist, Integer operatorId) {
        ChecklistAppointmentInvalid checklistAppointmentInvalid = null;
        ChecklistAppointmentInvalid checklistAppointmentInvalid2 = null;
        try {
            QueryBuilder<ChecklistAppointmentInvalid, Integer> builder = databaseHelper.getChecklistAppointmentInvalidDao().queryBuilder();
            Where<ChecklistAppointmentInvalid, Integer> where;
            where = builder.where();
            where.eq("operator_id", operatorId);
            builder.orderBy("id_mobile", false);
            PreparedQuery<ChecklistAppointmentInvalid> query = builder.prepare();
            checklistAppointmentInvalid = databaseHelper.getChecklistAppointmentInvalidDao().queryForFirst(query);

            QueryBuilder<ChecklistAppointmentInvalid, Integer> builder2 = databaseHelper.getChecklistAppointmentInvalidDao().queryBuilder();
            where = builder2.where();
            where.eq("operator_id", operatorId);
            builder2.orderBy("id", false);
            PreparedQuery<ChecklistAppointmentInvalid> query2 = builder2.prepare();
            checklistAppointmentInvalid2 = databaseHelper.getChecklistAppointmentInvalidDao().queryForFirst(query2);


            if (checklistAppointmentInvalid != null && (checklistAppointmentInvalid.getDeletedAt() != null || checklistAppointmentInvalid.getFinishedAt() != null))
                checklistAppointmentInvalid = null;
            if (checklistAppointmentInvalid2 != null && (checklistAppointmentInvalid2.getDeletedAt() != null || checklistAppointmentInvalid2.getFinishedAt() != null))
                checklistAppointmentInvalid2 = null;

            if (checklistAppointmentInvalid != null && checklistAppointmentInvalid2 != null) {
                if (Utils.parseStrintoDateTimeUTC(checklistAppointmentInvalid.getStartedAt()).isAfter(Utils.parseStrintoDateTimeUTC(checklistAppointmentInvalid2.getStartedAt()))) {
                    return checklistAppointmentInvalid;
                }
                return checklistAppointmentInvalid2;
            } else {
                if (checklistAppointmentInvalid != null) {
                    return checklistAppointmentInvalid;
                } else if (checklistAppointmentInvalid2 != null) {
                    return checklistAppointmentInvalid2;
                }
                return null;
            }
        } catch (SQLException e) {
            Utils.errorShows(e);
        }
        return null;
    }

    public static ChecklistActivityAppointmentInvalid getLastChecklistActivityAppointmentInProgress(DatabaseHelper databaseHelper, ChecklistActivity checklistActivity, Integer operatorId) {
        ChecklistActivityAppointmentInvalid checklistActivityAppointmentInvalid = null;
        ChecklistActivityAppointmentInvalid checklistActivityAppointmentInvalid2 = null;
        try {
            QueryBuilder<ChecklistActivityAppointmentInvalid, Integer> builder = databaseHelper.getChecklistActivityAppointmentInvalidDao().queryBuilder();
            Where<ChecklistActivityAppointmentInvalid, Integer> where;
            where = builder.where();
            where.eq("operator_id", operatorId);
            builder.orderBy("id_mobile", false);
            PreparedQuery<ChecklistActivityAppointmentInvalid> query2 = builder.prepare();
            checklistActivityAppointmentInvalid = databaseHelper.getChecklistActivityAppointmentInvalidDao().queryForFirst(query2);

            QueryBuilder<ChecklistActivityAppointmentInvalid, Integer> builder2 = databaseHelper.getChecklistActivityAppointmentInvalidDao().queryBuilder();
            where = builder2.where();
            where.eq("operator_id", operatorId);
            builder2.orderBy("id", false);
            PreparedQuery<ChecklistActivityAppointmentInvalid> query3 = builder2.prepare();
            checklistActivityAppointmentInvalid2 = databaseHelper.getChecklistActivityAppointmentInvalidDao().queryForFirst(query3);


            if (checklistActivityAppointmentInvalid != null && (checklistActivityAppointmentInvalid.getDeletedAt() != null || checklistActivityAppointmentInvalid.getFinishedAt() != null))
                checklistActivityAppointmentInvalid = null;
            if (checklistActivityAppointmentInvalid2 != null && (checklistActivityAppointmentInvalid2.getDeletedAt() != null || checklistActivityAppointmentInvalid2.getFinishedAt() != null))
                checklistActivityAppointmentInvalid2 = null;

            if (checklistActivityAppointmentInvalid != null && checklistActivityAppointmentInvalid2 != null) {
                if (Utils.parseStrintoDateTimeUTC(checklistActivityAppointmentInvalid.getStartedAt()).isAfter(Utils.parseStrintoDateTimeUTC(checklistActivityAppointmentInvalid2.getStartedAt()))) {
                    return checklistActivityAppointmentInvalid;
                } else {
                    return checklistActivityAppointmentInvalid2;
                }
            } else {
                if (checklistActivityAppointmentInvalid != null) {
                    return checklistActivityAppointmentInvalid;
                } else if (checklistActivityAppointmentInvalid2 != null) {
                    return checklistActivityAppointmentInvalid2;
                }
                return null;
            }
        } catch (SQLException e) {
            Utils.errorShows(e);
        }
        return null;
    }

    public static ChecklistActivityAppointment verifyHasAppointmentByChecklistActivity(DatabaseHelper databaseHelper, ChecklistActivity checklistActivity, Integer operatorId) {
        try {
            QueryBuilder<ChecklistActivityAppointment, Integer> builder2 = databaseHelper.getChecklistActivityAppointmentDao().queryBuilder();
            builder2.where().eq("operator_id", operatorId).and().eq("checklist_activity_id", checklistActivity.getId()).and().isNull("deleted_at");
            PreparedQuery<ChecklistActivityAppointment> query2 = builder2.prepare();
            ChecklistActivityAppointment checklistActivityAppointment = databaseHelper.getChecklistActivityAppointmentDao().queryForFirst(query2);
            return checklistActivityAppointment;
        } catch (SQLException e) {
            Utils.errorShows(e);
        }
        return null;
    }
}
