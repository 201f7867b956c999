package com.mivirio.wert.controllers.daos;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.controllers.services.MivirioServiceGET;
import com.mivirio.wert.models.ChecklistActivity;
import com.mivirio.wert.models.ChecklistActivityAppointmentInvalid;
import com.mivirio.wert.models.Employee;
import com.mivirio.wert.models.MaintOrder;
import com.mivirio.wert.models.MaintOrderActivity;
import com.mivirio.wert.models.MaintOrderAppointment;
import com.mivirio.wert.models.MaintOrderAssetDowntime;
import com.mivirio.wert.models.MaintOrderWorktime;
import com.mivirio.wert.models.MaintPunchList;
import com.mivirio.wert.models.MaintReq;
import com.mivirio.wert.models.MaintSubject;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Utils;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.joda.time.DateTime;

/**
 * Static query helpers over the DAOs of a DatabaseHelper. Failures are passed to Utils.errorShows
 * and turned into null or 0 instead of being thrown.
 */
public class MivirioDao {


    /**
     * Returns the first non-deleted invalid-appointment row for this employee and checklist
     * activity. Null means either that none was found or that the query failed; callers cannot
     * tell the two apart.
     */
    public static ChecklistActivityAppointmentInvalid verifyHasAppointmentInvalidByChecklistActivity(DatabaseHelper databaseHelper, ChecklistActivity checklistActivity, Integer employeeId) {
        ChecklistActivityAppointmentInvalid checklistActivityAppointmentInvalid;

        try {
            QueryBuilder<ChecklistActivityAppointmentInvalid, Integer> queryBuilder = databaseHelper.getChecklistActivityAppointmentInvalidDao().queryBuilder();
            queryBuilder
                    .where()
                    .eq("operator_id", employeeId)
                    .and()
                    .eq("checklist_activity_id", checklistActivity.getId())
                    .and()
                    .isNull("deleted_at");

            PreparedQuery<ChecklistActivityAppointmentInvalid> preparedQuery = queryBuilder.prepare();
            checklistActivityAppointmentInvalid = databaseHelper.getChecklistActivityAppointmentInvalidDao().queryForFirst(preparedQuery);
        } catch (SQLException e) {
            Utils.errorShows(e);
            return null;
        }

        return checklistActivityAppointmentInvalid;
    }

    /**
     * A null helper or a null employee gives null without touching the database.
     */
    public static MaintOrderAppointment getLastMaintOrderAppointmentInProgressByEmployee(DatabaseHelper databaseHelper, Employee employee) {
        if (databaseHelper == null) return null;

        if (employee == null) return null;

        return getLastMaintOrderAppointmentInProgressByEmployeeId(databaseHelper, employee.getId());
    }

    /**
     * Looks at only two rows for the employee: the newest by id_mobile and the newest by id, since
     * the two orderings can pick different rows. Each candidate is dropped if it is deleted or
     * finished. An older open row behind a finished newest row is never reached. Returns null when
     * neither candidate survives, when the employee id is null, or when a query fails.
     */
    public static MaintOrderAppointment getLastMaintOrderAppointmentInProgressByEmployeeId(DatabaseHelper databaseHelper, Integer employeeId) {
        if (databaseHelper == null) return null;

        if (employeeId == null) return null;

        try {
            QueryBuilder<MaintOrderAppointment, Integer> queryBuilderApId;
            PreparedQuery<MaintOrderAppointment> preparedQueryApId;
            MaintOrderAppointment maintOrderAppointmentByIdMobile;

            queryBuilderApId = databaseHelper.getMaintOrderAppointmentDao().queryBuilder();
            queryBuilderApId.where()
                    .eq("employee_id", employeeId);

            queryBuilderApId.orderBy("id_mobile", false);
            preparedQueryApId = queryBuilderApId.prepare();
            maintOrderAppointmentByIdMobile = databaseHelper.getMaintOrderAppointmentDao().queryForFirst(preparedQueryApId);

            QueryBuilder<MaintOrderAppointment, Integer> queryBuilderId;
            PreparedQuery<MaintOrderAppointment> preparedQueryId;
            MaintOrderAppointment maintOrderAppointmentById;

            queryBuilderId = databaseHelper.getMaintOrderAppointmentDao().queryBuilder();
            queryBuilderId.where()
                    .eq("employee_id", employeeId);

            queryBuilderId.orderBy("id", false);
            preparedQueryId = queryBuilderId.prepare();
            maintOrderAppointmentById = databaseHelper.getMaintOrderAppointmentDao().queryForFirst(preparedQueryId);

            if (maintOrderAppointmentByIdMobile == null || maintOrderAppointmentByIdMobile.getDeletedAt() != null || maintOrderAppointmentByIdMobile.getFinishedAt() != null)
                maintOrderAppointmentByIdMobile = null;
            if (maintOrderAppointmentById == null || maintOrderAppointmentById.getDeletedAt() != null || maintOrderAppointmentById.getFinishedAt() != null)
                maintOrderAppointmentById = null;

            // When both candidates are open, the one with the later started_at wins. On equal
            // start times the row picked by id is returned.
            if (maintOrderAppointmentByIdMobile != null && maintOrderAppointmentById != null) {
                if (Utils.parseStrintoDateTimeUTC(maintOrderAppointmentByIdMobile.getStartedAt()).isAfter(Utils.parseStrintoDateTimeUTC(maintOrderAppointmentById.getStartedAt())))
                    return maintOrderAppointmentByIdMobile;

                return maintOrderAppointmentById;
            } else if (maintOrderAppointmentByIdMobile != null)
                return maintOrderAppointmentByIdMobile;
            else if (maintOrderAppointmentById != null)
                return maintOrderAppointmentById;

        } catch (SQLException e) {
            Utils.errorShows(e);
            return null;
        }

        return null;
    }

    /**
     * Counts non-deleted activities of the order, or of all orders when maintOrder is null. The
     * count is read from the first column of the first result row. Any exception yields 0.
     */
    public static long getCountMaintOrderActivity(DatabaseHelper databaseHelper, MaintOrder maintOrder) {
        try {
            String clauses = "";
            String sql = "";
            if (maintOrder != null)
                clauses += " WHERE maint_order_activities.deleted_at IS NULL AND maint_order_activities.maint_order_id = " + maintOrder.getId();
            else
                clauses += " WHERE maint_order_activities.deleted_at IS NULL";

            clauses += " ORDER BY maint_order_activities.id ASC ";
            sql += "SELECT COUNT( maint_order_activities.ID)  FROM maint_order_activities" + clauses;

            MivirioLog.i("MivirioDao", sql);

            GenericRawResults<String[]> rawResults = databaseHelper.getMaintOrderDao().queryRaw(sql);
            long count = Long.parseLong(rawResults.getResults().get(0)[0]);

            rawResults.close();

            return count;
        } catch (Exception e) {
            Utils.errorShows(e);
            return 0;
        }
    }

    public static List<MaintOrderActivity> getMaintOrderActivityWithoutResponding(DatabaseHelper databaseHelper, MaintOrder maintOrder) {
        try {
            QueryBuilder<MaintOrderActivity, Integer> queryBuilder = databaseHelper.getMaintOrderActivityDao().queryBuilder();

            Where<MaintOrderActivity, Integer> where = queryBuilder.where();
            // An order without a server id is matched through its mobile id.
            if (maintOrder.getId() != null)
                where.eq("maint_order_id", maintOrder.getId());
            else
                where.eq("maint_order_mobile_id", maintOrder.getIdMobile());

            where.and().isNull("deleted_at");
            where.and().isNull("status_id");
            // Keeps activities of the session employee's specialty or with no specialty. and(2)
            // must come after the eq/or pair: it ANDs that OR group with the chain built above,
            // giving (order AND not deleted AND no status) AND (same specialty OR no specialty).
            // Without a session employee the specialty filter is left out.
            SessionUser sessionUser = UserDao.getSessionUser(databaseHelper);
            if (sessionUser != null) {
                if (sessionUser.getEmployee() != null) {
                    where.eq("specialty_id", sessionUser.getEmployee().getSpecialtyId());
                    where.or().isNull("specialty_id");
                    where.and(2);
                }
            }

            // Returns at most 10 rows, in no declared order.
            queryBuilder.limit(10L);

            PreparedQuery<MaintOrderActivity> preparedQuery = queryBuilder.prepare();

            return databaseHelper.getMaintOrderActivityDao().query(preparedQuery);
        } catch (SQLException e) {
            Utils.errorShows(e);
            return null;
        }
    }

    /**
     * Has the same shape as the activity lookup, but is keyed on the destination order and has no
     * specialty filter. Returns at most 10 rows.
     */
    public static List<MaintPunchList> getMaintOrderPunchlistWithoutResponding(DatabaseHelper databaseHelper, MaintOrder maintOrder) {
        try {
            QueryBuilder<MaintPunchList, Integer> queryBuilder = databaseHelper.getMaintPunchListDao().queryBuilder();

            Where<MaintPunchList, Integer> where = queryBuilder.where();
            if (maintOrder.getId() != null)
                where.eq("maint_order_destination_id", maintOrder.getId());
            else
                where.eq("maint_order_destination_mobile_id", maintOrder.getIdMobile());

            where.and().isNull("deleted_at");
            where.and().isNull("status_id");

            queryBuilder.limit(10L);

            PreparedQuery<MaintPunchList> preparedQuery = queryBuilder.prepare();

            return databaseHelper.getMaintPunchListDao().query(preparedQuery);
        } catch (SQLException e) {
            Utils.errorShows(e);
            return null;
        }
    }

    /**
     * Counts open, non-deleted activities whose specialty differs from the session employee's. ne
     * compiles to SQL <>, which is never true against NULL, so activities with no specialty are
     * not counted. With no session employee, every open activity of the order is counted.
     */
    public static long getCountMaintOrderActivityOtherSpecialty(DatabaseHelper databaseHelper, MaintOrder maintOrder) {
        try {
            SessionUser sessionUser = UserDao.getSessionUser(databaseHelper);

            QueryBuilder<MaintOrderActivity, Integer> queryBuilder = databaseHelper.getMaintOrderActivityDao().queryBuilder();

            Where<MaintOrderActivity, Integer> where = queryBuilder.where();

            if (maintOrder.getId() != null)
                where.eq("maint_order_id", maintOrder.getId());
            else
                where.eq("maint_order_mobile_id", maintOrder.getIdMobile());

            where.and().isNull("deleted_at");

            //SÓ PARA ACTIVIES SEM STATUS (NÃO FINALIZADAS)
            where.and().isNull("status_id");

            //ESPECIALIDADE DIFERENTE DO USUÁRIO
            if (sessionUser != null) {
                if (sessionUser.getEmployee() != null) {
                    where.and().ne("specialty_id", sessionUser.getEmployee().getSpecialtyId());
                }
            }

            queryBuilder.setCountOf(true);

            PreparedQuery<MaintOrderActivity> preparedQuery = queryBuilder.prepare();
            return databaseHelper.getMaintOrderActivityDao().countOf(preparedQuery);
        } catch (SQLException e) {
            Utils.errorShows(e);
            return 0;
        }
    }

    /**
     * Counts non-deleted appointments of the order, matched by server id or else by mobile id.
     */
    public static long getCountAppointment(DatabaseHelper databaseHelper, MaintOrder maintOrder) {
        try {
            QueryBuilder<MaintOrderAppointment, Integer> queryBuilder = databaseHelper.getMaintOrderAppointmentDao().queryBuilder();

            Where<MaintOrderAppointment, Integer> where = queryBuilder.where();
            if (maintOrder.getId() != null)
                where.eq("maint_order_id", maintOrder.getId());
            else
                where.eq("maint_order_mobile_id", maintOrder.getIdMobile());

            where.and().isNull("deleted_at");

            queryBuilder.setCountOf(true);

            PreparedQuery<MaintOrderAppointment> preparedQuery = queryBuilder.prepare();
            return databaseHelper.getMaintOrderAppointmentDao().countOf(preparedQuery);
        } catch (SQLException e) {
            Utils.errorShows(e);
            return 0;
        }
    }

    /**
     * Counts non-deleted worktimes of the order, matched by server id or else by mobile id.
     */
    public static long getCountWorktime(DatabaseHelper databaseHelper, MaintOrder maintOrder) {
        try {
            QueryBuilder<MaintOrderWorktime, Integer> queryBuilder = databaseHelper.getMaintOrderWorktimeDao().queryBuilder();

            Where<MaintOrderWorktime, Integer> where = queryBuilder.where();
            if (maintOrder.getId() != null)
                where.eq("maint_order_id", maintOrder.getId());
            else
                where.eq("maint_order_mobile_id", maintOrder.getIdMobile());

            where.and().isNull("deleted_at");

            queryBuilder.setCountOf(true);

            PreparedQuery<MaintOrderWorktime> preparedQuery = queryBuilder.prepare();
            return databaseHelper.getMaintOrderWorktimeDao().countOf(preparedQuery);
        } catch (SQLException e) {
            Utils.errorShows(e);
            return 0;
        }
    }

    /**
     * Worktimes are queried only when no QR-code appointment was found.
     */
    public static boolean existAppointmentOrWorktimeWithMaintAppointmentTypeQrCodeFromSessionUser(DatabaseHelper databaseHelper, MaintOrder maintOrder) {
        long totalAppointmentWithMATQR = getCountAppointmentWithMaintAppointmentTypeQrCodeFromSessionUser(databaseHelper, maintOrder);

        if (totalAppointmentWithMATQR > 0) return true;

        long totalWorktimeWithMATQR = getCountWorktimeWithMaintAppointmentTypeQrCodeFromSessionUser(databaseHelper, maintOrder);

        return totalWorktimeWithMATQR > 0;
    }

    /**
     * Counts the session employee's non-deleted appointments on this order whose appointment type
     * has need_qr_code = 1. Returns 0 when there is no helper, session user or employee, or on any
     * exception.
     */
    public static long getCountAppointmentWithMaintAppointmentTypeQrCodeFromSessionUser(DatabaseHelper databaseHelper, MaintOrder maintOrder) {
        if (databaseHelper == null) return 0;
        try {
            SessionUser sessionUser = UserDao.getSessionUser(databaseHelper);

            if (sessionUser == null) return 0;
            if (sessionUser.getEmployee() == null) return 0;

            String query = "SELECT COUNT(id_mobile) FROM maint_order_appointments " +
                    "INNER JOIN maint_appointment_types ON maint_appointment_types.id = maint_order_appointments.maint_appointment_type_id" +
                    " WHERE maint_appointment_types.need_qr_code = 1";

            if (maintOrder.getId() != null)
                query += " AND maint_order_appointments.maint_order_id = " + maintOrder.getId();
            else
                query += " AND maint_order_appointments.maint_order_mobile_id = " + maintOrder.getIdMobile();

            query += " AND maint_order_appointments.employee_id = " + sessionUser.getEmployee().getId();
            query += " AND maint_order_appointments.deleted_at IS NULL";

            GenericRawResults<String[]> rawResults = databaseHelper.getMaintReqDao().queryRaw(query);
            long count = Long.parseLong(rawResults.getResults().get(0)[0]);

            rawResults.close();

            return count;
        } catch (Exception e) {
            Utils.errorShows(e);
            return 0;
        }
    }

    /**
     * Same count as the appointment variant, taken over maint_order_worktimes.
     */
    public static long getCountWorktimeWithMaintAppointmentTypeQrCodeFromSessionUser(DatabaseHelper databaseHelper, MaintOrder maintOrder) {
        if (databaseHelper == null) return 0;
        try {
            SessionUser sessionUser = UserDao.getSessionUser(databaseHelper);

            if (sessionUser == null) return 0;
            if (sessionUser.getEmployee() == null) return 0;

            String query = "SELECT COUNT(id_mobile) FROM maint_order_worktimes " +
                    "INNER JOIN maint_appointment_types ON maint_appointment_types.id = maint_order_worktimes.maint_appointment_type_id" +
                    " WHERE maint_appointment_types.need_qr_code = 1";

            if (maintOrder.getId() != null)
                query += " AND maint_order_worktimes.maint_order_id = " + maintOrder.getId();
            else
                query += " AND maint_order_worktimes.maint_order_mobile_id = " + maintOrder.getIdMobile();

            query += " AND maint_order_worktimes.employee_id = " + sessionUser.getEmployee().getId();
            query += " AND maint_order_worktimes.deleted_at IS NULL";

            GenericRawResults<String[]> rawResults = databaseHelper.getMaintReqDao().queryRaw(query);
            long count = Long.parseLong(rawResults.getResults().get(0)[0]);

            rawResults.close();

            return count;
        } catch (Exception e) {
            Utils.errorShows(e);
            return 0;
        }
    }

    public static long getCountMachineStop(DatabaseHelper databaseHelper, MaintOrder maintOrder) {
        try {
            QueryBuilder<MaintOrderAssetDowntime, Integer> queryBuilder = databaseHelper.getMaintOrderAssetDowntimeDao().queryBuilder();

            Where<MaintOrderAssetDowntime, Integer> where = queryBuilder.where();
            if (maintOrder.getId() != null)
                where.eq("maint_order_id", maintOrder.getId());
            else if (maintOrder.getIdMobile() != null)
                where.eq("maint_order_mobile_id", maintOrder.getIdMobile());
            where.and().isNull("deleted_at");

            queryBuilder.setCountOf(true);

            PreparedQuery<MaintOrderAssetDowntime> preparedQuery = queryBuilder.prepare();
            return databaseHelper.getMaintOrderAssetDowntimeDao().countOf(preparedQuery);
        } catch (SQLException e) {
            Utils.errorShows(e);
            return 0;
        }
    }

    /**
     * Counts downtimes of the order that are still open (no finished_at) and not deleted.
     */
    public static long getCountMachineStopWithoutFinish(DatabaseHelper databaseHelper, MaintOrder maintOrder) {
        try {
            QueryBuilder<MaintOrderAssetDowntime, Integer> queryBuilder = databaseHelper.getMaintOrderAssetDowntimeDao().queryBuilder();

            Where<MaintOrderAssetDowntime, Integer> where = queryBuilder.where();
            if (maintOrder.getId() != null)
                where.eq("maint_order_id", maintOrder.getId());
            else
                where.eq("maint_order_mobile_id", maintOrder.getIdMobile());

            where.and().isNull("finished_at");
            where.and().isNull("deleted_at");

            queryBuilder.setCountOf(true);

            PreparedQuery<MaintOrderAssetDowntime> preparedQuery = queryBuilder.prepare();
            return databaseHelper.getMaintOrderAssetDowntimeDao().countOf(preparedQuery);
        } catch (SQLException e) {
            Utils.errorShows(e);
            return 0;
        }
    }

    /**
     * Tests whether the stored interval overlaps [builtDateTime, builtDateTimeEnd]. A row matches
     * when it starts no later than the window ends and finishes no earlier than the window starts.
     * Example: 08:00–10:00 against 09:30–11:00 matches. 08:00–09:00 against 09:00–11:00 also
     * matches, because touching endpoints count. Rows with a null finished_at never match. Only
     * the first match is returned, with no ordering.
     */
    public static MaintOrderWorktime getMaintOrderWorktimeBetweenByEmployee(DatabaseHelper databaseHelper, DateTime builtDateTime, DateTime builtDateTimeEnd, int employeeId) {
        MaintOrderWorktime maintOrderWorktime;

        try {
            QueryBuilder<MaintOrderWorktime, Integer> queryBuilder = databaseHelper.getMaintOrderWorktimeDao().queryBuilder();
            queryBuilder.where()
                    .le("started_at", builtDateTimeEnd)
                    .and()
                    .ge("finished_at", builtDateTime)
                    .and()
                    .eq("employee_id", employeeId)
                    .and()
                    .isNull("deleted_at");

            PreparedQuery<MaintOrderWorktime> preparedQuery = queryBuilder.prepare();
            maintOrderWorktime = databaseHelper.getMaintOrderWorktimeDao().queryForFirst(preparedQuery);
        } catch (SQLException e) {
            Utils.errorShows(e);
            return null;
        }

        return maintOrderWorktime;
    }

    /**
     * Applies the same overlap rule as getMaintOrderWorktimeBetweenByEmployee, but to
     * appointments.
     */
    public static MaintOrderAppointment getMaintOrderAppointmentBetweenByEmployee(DatabaseHelper databaseHelper, DateTime builtDateTime, DateTime builtDateTimeEnd, int employeeId) {
        MaintOrderAppointment maintOrderAppointment;

        try {
            QueryBuilder<MaintOrderAppointment, Integer> queryBuilder = databaseHelper.getMaintOrderAppointmentDao().queryBuilder();
            queryBuilder.where()
                    .le("started_at", builtDateTimeEnd)
                    .and()
                    .ge("finished_at", builtDateTime)
                    .and()
                    .eq("employee_id", employeeId)
                    .and()
                    .isNull("deleted_at");

            PreparedQuery<MaintOrderAppointment> preparedQuery = queryBuilder.prepare();
            MivirioLog.i("MivirioDao", "MaintOrderAppointment - getMaintOrderAppointmentBetweenByEmployee");
            maintOrderAppointment = databaseHelper.getMaintOrderAppointmentDao().queryForFirst(preparedQuery);
        } catch (SQLException e) {
            Utils.errorShows(e);
            return null;
        }

        return maintOrderAppointment;
    }

    /**
     * No deleted_at filter is applied, so deleted requests are returned too.
     */
    public static MaintReq getMaintReqById(DatabaseHelper databaseHelper, int id) {
        MaintReq maintReq;

        try {
            QueryBuilder<MaintReq, Integer> queryBuilder = databaseHelper.getMaintReqDao().queryBuilder();
            queryBuilder.where()
                    .eq("id", id);

            PreparedQuery<MaintReq> preparedQuery = queryBuilder.prepare();
            maintReq = databaseHelper.getMaintReqDao().queryForFirst(preparedQuery);
        } catch (SQLException e) {
            Utils.errorShows(e);
            return null;
        }

        return maintReq;
    }

    /**
     * Returns the first request with this number label, deleted or not.
     */
    public static MaintReq getMaintReqByNumberLabel(DatabaseHelper databaseHelper, String numberLabel) {
        MaintReq maintReq;

        try {
            QueryBuilder<MaintReq, Integer> queryBuilder = databaseHelper.getMaintReqDao().queryBuilder();
            queryBuilder.where()
                    .eq("number_label", numberLabel);

            PreparedQuery<MaintReq> preparedQuery = queryBuilder.prepare();
            maintReq = databaseHelper.getMaintReqDao().queryForFirst(preparedQuery);
        } catch (SQLException e) {
            Utils.errorShows(e);
            return null;
        }

        return maintReq;
    }

    public static MaintReq getMaintReqByIdMobile(DatabaseHelper databaseHelper, Integer id_mobile) {
        MaintReq maintReq;

        try {
            QueryBuilder<MaintReq, Integer> queryBuilder = databaseHelper.getMaintReqDao().queryBuilder();
            queryBuilder.where()
                    .eq("id_mobile", id_mobile);

            PreparedQuery<MaintReq> preparedQuery = queryBuilder.prepare();
            maintReq = databaseHelper.getMaintReqDao().queryForFirst(preparedQuery);
        } catch (SQLException e) {
            Utils.errorShows(e);
            return null;
        }

        return maintReq;
    }

    /**
     * Counts maintenance requests with status ordered, narrowed by each filter that is set.
     * areasList, initialDate, finalDate and query must be non-null; an empty string turns that
     * filter off. Any exception yields 0.
     */
    public static long getCountMaintReq(DatabaseHelper databaseHelper, int ordered, String areasList, String initialDate, String finalDate, String query,  Boolean isAssetStopped, MaintSubject maintSubject) {
        try {
            String sql = "";
            String where = "";
            // Bound values are appended in the same order their ? markers are added to the WHERE
            // text: areas, then dates, then search terms. Moving a clause without moving its
            // args.add shifts every later binding.
            List<String> args = new ArrayList<>();
            String idsCostCenter = MivirioServiceGET.getFilterIdCostCenter(databaseHelper);
            String idsWokCenter = MivirioServiceGET.getFilterIdWorkCenter(databaseHelper);

            sql += "SELECT COUNT(id_mobile) FROM maint_reqs " +
                    "INNER JOIN maint_subjects ON maint_subjects.id = maint_reqs.maint_subject_id";

            // The location and asset joins are added only for a text search, because only the
            // search clauses refer to first_loc through fourth_loc and assets. Those clauses would
            // not compile without these joins.
            if (!query.equals("")) {
                sql += " LEFT JOIN locations AS first_loc ON first_loc.id = maint_reqs.first_loc_id" +
                        " LEFT JOIN locations AS second_loc ON second_loc.id = maint_reqs.second_loc_id" +
                        " LEFT JOIN locations AS third_loc ON third_loc.id = maint_reqs.third_loc_id" +
                        " LEFT JOIN locations AS fourth_loc ON fourth_loc.id = maint_reqs.fourth_loc_id" +
                        " LEFT OUTER JOIN assets ON assets.id = maint_reqs.asset_id" +
                        " LEFT OUTER JOIN assets vehicles ON vehicles.id = maint_reqs.vehicle_id";
            }

            where += " WHERE maint_req_status_id = " + ordered;

            if (!areasList.equals("")) {
                where += " AND maint_reqs.area_id IN (" + listPlaceholders(areasList, args) + ")";
            }
            if (maintSubject != null) {
                where += " AND maint_reqs.maint_subject_id = "+maintSubject.getId()+"";
            }
            // The date filter applies only when both dates are given. Each bound is widened to a
            // whole day, so an initial day D and a final day E become "D 00:00:00" and "E
            // 23:59:59". STRFTIME renders created_at in the same text layout, which makes BETWEEN
            // a text comparison. It orders correctly only if the dates passed in are zero-padded
            // year-month-day.
            if (!initialDate.equals("") && !finalDate.equals("")) {
                String datePlusAllDay = " 00:00:00";
                String datePlusAllDayFinal = " 23:59:59";
                where += " AND (STRFTIME('%Y-%m-%d %H:%M:%S', maint_reqs.created_at) BETWEEN ? AND ?)";
                args.add(initialDate + datePlusAllDay);
                args.add(finalDate + datePlusAllDayFinal);
            }

            // This is a substring search: the term is wrapped in % on both sides, so "pump"
            // matches "old pump 2". The same value is bound to all 13 placeholders below. Any % or
            // _ inside the term acts as a LIKE wildcard.
            if (!query.equals("")) {
                String like = "%" + query + "%";
                where += " AND (maint_reqs.req_number LIKE ? OR maint_reqs.solicitation LIKE ?)";
                Collections.addAll(args, like, like);
                where += " OR (maint_subjects.description LIKE ?)";
                args.add(like);
                where += " OR (first_loc.code LIKE ?) OR (first_loc.description LIKE ?)";
                Collections.addAll(args, like, like);
                where += " OR (second_loc.code LIKE ?) OR (second_loc.description LIKE ?)";
                Collections.addAll(args, like, like);
                where += " OR (third_loc.code LIKE ?) OR (third_loc.description LIKE ?)";
                Collections.addAll(args, like, like);
                where += " OR (fourth_loc.code LIKE ?) OR (fourth_loc.description LIKE ?)";
                Collections.addAll(args, like, like);
                where += " OR (assets.code LIKE ?) OR (assets.description LIKE ?)";
                Collections.addAll(args, like, like);
            }

            if (isAssetStopped != null) {
                where += " AND maint_reqs.is_asset_stopped = " + (isAssetStopped ? 1 : 0) + "";
            }

            // The cost center filter is skipped when the list is empty or is the text "null".
            if(!idsCostCenter.equals("") && !idsCostCenter.equals("null")){
                where += " AND cost_center_id IN (" + idsCostCenter + ") ";
            }

            // Requests without a work center are kept alongside those in the listed work centers.
            if(idsWokCenter != null && !idsWokCenter.equals("") && !idsWokCenter.equals("null")){
                where += " AND (work_center_id IN (" + idsWokCenter + ") OR work_center_id IS NULL)";
            }

            String orderBy = " ORDER BY maint_reqs.created_at DESC";

            sql += where;
            sql += orderBy;

            GenericRawResults<String[]> rawResults = databaseHelper.getMaintReqDao().queryRaw(sql, args.toArray(new String[0]));
            long count = Long.parseLong(rawResults.getResults().get(0)[0]);

            rawResults.close();

            return count;

        } catch (Exception e) {
            Utils.errorShows(e);
            return 0;
        }
    }

    /**
     * Turns a comma-separated list into one ? per item and appends each trimmed item to args. For
     * example, "3, 7,9" gives "?, ?, ?" and args gains "3", "7", "9". An empty list still yields
     * one ? bound to "".
     */
    private static String listPlaceholders(String list, List<String> args) {
        StringBuilder placeholders = new StringBuilder();
        for (String item : list.split(",")) {
            if (placeholders.length() > 0) placeholders.append(", ");
            placeholders.append("?");
            args.add(item.trim());
        }
        return placeholders.toString();
    }

}
