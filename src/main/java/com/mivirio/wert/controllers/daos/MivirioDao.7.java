package com.mivirio.wert.controllers.daos;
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
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class MivirioDao {

    // Order type all MaintOrders scheduled between start_at and finished_at for employee
    public static TreeMap<String, List<MaintOrder>> getUserMaintOrdersScheduledToEmployee(DatabaseHelper databaseHelper, String strMyAreas, String startAt, String finishedAt, boolean withStartedAt, boolean withFinishedAt, boolean withScheduleTo, boolean withWorkTime, int offset, String query, MaintOrderStatus maintOrderStatus, Specialty specialty, MaintServiceType maintServiceType, EmployeeTeam employeeTeam, FilterRecyclerView filterRecyclerView) {
        List<MaintOrder> maintOrders = null;
        try{
            startAt = startAt == null ? "" : startAt;
            finishedAt = finishedAt == null ? "" : finishedAt;
            String sqlFilterBetweenDate = getFilterBetweenDates(startAt, finishedAt, withStartedAt, withFinishedAt, withScheduleTo, true);
            String search = RecyclerViewDao.getEscapeQuery(query);
            databaseHelper.getMaintOrderDao().clearObjectCache();
            databaseHelper.getMaintOrderWorktimeScheduleDao().clearObjectCache();
            SessionUser sessionUser = UserDao.getSessionUser(databaseHelper);
            String idCostCenters = MivirioServiceGET.getFilterIdCostCenter(databaseHelper);
            String idWorkCenters = MivirioServiceGET.getFilterIdWorkCenter(databaseHelper);
            String sqlOrders = "SELECT DISTINCT  maint_orders.id_mobile, maint_orders.*  FROM maint_orders";
            if(!search.equals("")){
                sqlOrders = "SELECT DISTINCT  maint_orders.id_mobile, maint_orders.*  FROM maint_orders";
                sqlOrders += " LEFT JOIN locations AS first_loc ON first_loc.id = maint_orders.first_loc_id";
                sqlOrders += " LEFT JOIN locations AS second_loc";
                sqlOrders += " ON second_loc.id = maint_orders.second_loc_id";
                sqlOrders += " LEFT JOIN locations AS third_loc";
                sqlOrders += " ON third_loc.id = maint_orders.third_loc_id";
                sqlOrders += " LEFT JOIN locations AS fourth_loc";
                sqlOrders += " ON fourth_loc.id = maint_orders.fourth_loc_id";
                sqlOrders += " LEFT OUTER JOIN assets ON assets.id = maint_orders.asset_id";
                sqlOrders += " LEFT OUTER JOIN assets vehicles ON vehicles.id = maint_orders.vehicle_id";
            }
            if(specialty != null){
                sqlOrders += " INNER JOIN maint_order_est_worktimes";
                sqlOrders += " ON maint_orders.id = maint_order_est_worktimes.maint_order_id";
            }
            if (withWorkTime) {
                sqlOrders += " LEFT JOIN maint_order_appointments";
                sqlOrders += " ON maint_orders.id = maint_order_appointments.maint_order_id";
                sqlOrders += " LEFT JOIN maint_order_worktimes";
                sqlOrders += " ON maint_orders.id = maint_order_worktimes.maint_order_id";
            }
            sqlOrders += " WHERE maint_orders.deleted_at IS NULL";
            if (maintOrderStatus != null)
                sqlOrders += " AND maint_orders.maint_order_status_id=" + maintOrderStatus.getId();
            else
                sqlOrders += " AND maint_orders.maint_order_status_id=1";
            if(specialty != null){
                sqlOrders += " AND maint_order_est_worktimes.specialty_id = " + specialty.getId();
            }
            if(maintServiceType != null){
                sqlOrders += " AND maint_orders.maint_service_type_id = " + maintServiceType.getId();
            }
            if(employeeTeam != null){
                sqlOrders += " AND maint_orders.employee_team_id = " + employeeTeam.getId();
            }
            if(filterRecyclerView != null){
                if(filterRecyclerView.getFourthLoc() != null){
                    sqlOrders += " AND maint_orders.fourth_loc_id = " + String.valueOf(filterRecyclerView.getFourthLoc().getId());
                }
                else if(filterRecyclerView.getThirdLoc() != null){
                    sqlOrders += " AND maint_orders.third_loc_id = " + String.valueOf(filterRecyclerView.getThirdLoc().getId());
                }
                else if(filterRecyclerView.getSecondLoc() != null){
                    sqlOrders += " AND maint_orders.second_loc_id = " + String.valueOf(filterRecyclerView.getSecondLoc().getId());
                }
                else if(filterRecyclerView.getFirstLoc() != null){
                    sqlOrders += " AND maint_orders.first_loc_id = " + String.valueOf(filterRecyclerView.getFirstLoc().getId());
                }
                if(filterRecyclerView.getAsset() != null && filterRecyclerView.getAsset().getId() > 0){
                    sqlOrders += " AND maint_orders.asset_id = " + String.valueOf(filterRecyclerView.getAsset().getId());
                }
            }
            if (sessionUser != null) {
                if (!idCostCenters.equals("") && !idCostCenters.equals("null"))
                    sqlOrders += " AND ( maint_orders.employee_id = " + sessionUser.getEmployee().getId() + " AND maint_orders.cost_center_id IN (" + idCostCenters + ")) ";
                else
                    sqlOrders += " AND ( maint_orders.employee_id = " + sessionUser.getEmployee().getId() + ")";
                if (idWorkCenters != null && !idWorkCenters.equals("") && !idWorkCenters.equals("null"))
                    sqlOrders += " AND maint_orders.work_center_id IN (" + idWorkCenters + ")";
                if (withWorkTime) {
                    sqlOrders += " AND (maint_order_appointments.employee_id =" + sessionUser.getEmployee().getId();
                    sqlOrders += " AND maint_order_appointments.deleted_at IS NULL";
                    sqlOrders += " OR maint_order_worktimes.employee_id =" + sessionUser.getEmployee().getId();
                    sqlOrders += " AND maint_order_worktimes.deleted_at IS NULL)";
                    if (!startAt.equals("") && !finishedAt.equals("")) { // si el usuario filtra por fecha entonces se muestra los días que el mismo empleado está en días diferente al planificado.
                        sqlOrders += " AND ((" + getWhereMethodWithTable(true, "maint_order_appointments.started_at") + " BETWEEN '" + startAt + " 00:00:00' AND '" + finishedAt + " 23:59:59'";
                        sqlOrders += " AND " + getWhereMethodWithTable(true, "maint_order_appointments.finished_at") + " BETWEEN '" + startAt + " 00:00:00' AND '" + finishedAt + " 23:59:59')";
                        sqlOrders += " OR (" + getWhereMethodWithTable(true, "maint_order_worktimes.started_at") + " BETWEEN '" + startAt + " 00:00:00' AND '" + finishedAt + " 23:59:59'";
                        sqlOrders += " AND " + getWhereMethodWithTable(true, "maint_order_worktimes.finished_at") + " BETWEEN '" + startAt + " 00:00:00' AND '" + finishedAt + " 23:59:59'))";
                    }
                }
            }
            if (!strMyAreas.equals("")) { // traer las ordenes que pertenece a todos mis areas
                sqlOrders += " AND maint_orders.area_id IN (" + strMyAreas + ")";
                if (!startAt.equals("") && !finishedAt.equals("") && (withScheduleTo || withStartedAt || withFinishedAt)) {
                    sqlOrders += " AND " + sqlFilterBetweenDate;
                }
                if (!search.equals("")) {
                    sqlOrders += " AND (maint_orders.order_number LIKE '%" + search + "%' OR maint_orders.custom_number LIKE '%" + search + "%' OR maint_orders.description LIKE '%" + search + "%'";
                    sqlOrders += " OR (first_loc.code LIKE '%" + search + "%') OR (first_loc.description LIKE '%" + search + "%')";
                    sqlOrders += " OR (second_loc.code LIKE '%" + search + "%') OR (second_loc.description LIKE '%" + search + "%')";
                    sqlOrders += " OR (third_loc.code LIKE '%" + search + "%') OR (third_loc.description LIKE '%" + search + "%')";
                    sqlOrders += " OR (fourth_loc.code LIKE '%" + search + "%') OR (fourth_loc.description LIKE '%" + search + "%')";
                    sqlOrders += " OR (assets.code LIKE '%" + search + "%') OR (assets.description LIKE '%" + search + "%')";
                    sqlOrders += " OR (vehicles.code LIKE '%" + search + "%') OR (vehicles.description LIKE '%" + search + "%'))";
                }
            } else {
                if (!startAt.equals("") && !finishedAt.equals("") && (withScheduleTo || withStartedAt || withFinishedAt)) {
                    sqlOrders += " AND " + sqlFilterBetweenDate;
                    if (!search.equals("")) {
                        sqlOrders += " AND (maint_orders.order_number LIKE '%" + search + "%' OR maint_orders.custom_number LIKE '%" + search + "%' OR maint_orders.description LIKE '%" + search + "%'";
                        sqlOrders += " OR (first_loc.code LIKE '%" + search + "%') OR (first_loc.description LIKE '%" + search + "%')";
                        sqlOrders += " OR (second_loc.code LIKE '%" + search + "%') OR (second_loc.description LIKE '%" + search + "%')";
                        sqlOrders += " OR (third_loc.code LIKE '%" + search + "%') OR (third_loc.description LIKE '%" + search + "%')";
                        sqlOrders += " OR (fourth_loc.code LIKE '%" + search + "%') OR (fourth_loc.description LIKE '%" + search + "%')";
                        sqlOrders += " OR (assets.code LIKE '%" + search + "%') OR (assets.description LIKE '%" + search + "%')";
                        sqlOrders += " OR (vehicles.code LIKE '%" + search + "%') OR (vehicles.description LIKE '%" + search + "%'))";
                    }
                } else {
                    if (!search.equals("")) {
                        sqlOrders += " AND (maint_orders.order_number LIKE '%" + search + "%' OR maint_orders.custom_number LIKE '%" + search + "%' OR maint_orders.description LIKE '%" + search + "%'";
                        sqlOrders += " OR (first_loc.code LIKE '%" + search + "%') OR (first_loc.description LIKE '%" + search + "%')";
                        sqlOrders += " OR (second_loc.code LIKE '%" + search + "%') OR (second_loc.description LIKE '%" + search + "%')";
                        sqlOrders += " OR (third_loc.code LIKE '%" + search + "%') OR (third_loc.description LIKE '%" + search + "%')";
                        sqlOrders += " OR (fourth_loc.code LIKE '%" + search + "%') OR (fourth_loc.description LIKE '%" + search + "%')";
                        sqlOrders += " OR (assets.code LIKE '%" + search + "%') OR (assets.description LIKE '%" + search + "%')";
                        sqlOrders += " OR (vehicles.code LIKE '%" + search + "%') OR (vehicles.description LIKE '%" + search + "%'))";
                    }
                }
            }
            sqlOrders += " AND (maint_orders.is_traceable <> 1) ";
            sqlOrders += " ORDER BY maint_orders.scheduled_to_group ASC, maint_orders.scheduled_to ASC ";
            sqlOrders += " LIMIT " + RecyclerViewDao.LIMIT + " OFFSET " + (RecyclerViewDao.LIMIT * offset);
            GenericRawResults<MaintOrder> rawCollections = databaseHelper.getMaintOrderDao().queryRaw(sqlOrders,
                    databaseHelper.getMaintOrderDao().getRawRowMapper());
            maintOrders = rawCollections.getResults();
            rawCollections.close();
            TreeMap<String, List<MaintOrder>> treeMapMaintOrders = new TreeMap<>();
            for(MaintOrder maintOrder : maintOrders){
                String floorname = maintOrder.getScheduledToGroup();
                if(treeMapMaintOrders.get(floorname) == null)
                    treeMapMaintOrders.put(floorname, new ArrayList<MaintOrder>());
                treeMapMaintOrders.get(floorname).add(maintOrder);
            }
            return treeMapMaintOrders;
        }
        catch (Exception e) {Utils.errorShows(e);}
        return null;
    }

}
