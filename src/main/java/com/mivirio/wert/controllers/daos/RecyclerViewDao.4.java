package com.mivirio.wert.controllers.daos;

import android.text.TextUtils;

import com.j256.ormlite.dao.GenericRawResults;
import com.mivirio.wert.MivirioApplication;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.models.MaintAction;
import com.mivirio.wert.models.MaintAppointmentType;
import com.mivirio.wert.models.MaintFailure;
import com.mivirio.wert.models.MaintReq;
import com.mivirio.wert.models.MaintReqAction;
import com.mivirio.wert.models.MaintReqStatus;
import com.mivirio.wert.models.UserGroup;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.FilterRecyclerView;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Utils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds raw SQL for the paged RecyclerView lists and their totals. List methods return at most
 * LIMIT rows per page. Count methods return one total. Errors are passed to Utils.errorShows.
 */
public class RecyclerViewDao {

    /** Constante para o Limit das buscas dos RecyclerView*/
    public static final Long LIMIT = (long) 25;

    /**
     * Counts active, non-deleted subjects. isSubSubject selects child subjects, either of the
     * filtered parent or any parent, instead of top-level ones. COUNT(DISTINCT) is needed because
     * the area LEFT JOIN, and the self-join in the sub-subject case, can yield several rows per
     * subject.
     */
    public static long getCountMaintSubject(DatabaseHelper helper, FilterRecyclerView filter, String query, boolean isSubSubject) {
        long count = 0;

        try {

            String leftJoin1 = "SELECT COUNT(DISTINCT maint_subjects.id) FROM maint_subjects";

            if (isSubSubject) {
                // This self-join adds no condition of its own, but it multiplies rows per subject,
                // which the DISTINCT above absorbs.
                leftJoin1 += " LEFT JOIN maint_subjects AS maint_subject ON maint_subjects.id = maint_subject.maint_subject_id";
                leftJoin1 += " LEFT JOIN areas_maint_subjects ON maint_subjects.id = areas_maint_subjects.maint_subject_id AND areas_maint_subjects.deleted_at IS NULL";
            }
            else {
                leftJoin1 += " LEFT JOIN areas_maint_subjects ON maint_subjects.id = areas_maint_subjects.maint_subject_id AND areas_maint_subjects.deleted_at IS NULL";
            }

            leftJoin1 += " WHERE maint_subjects.deleted_at IS NULL ";

            leftJoin1 += " AND maint_subjects.is_active = 1 ";
            // Area rule shared by every list here: a row with no area link is visible everywhere.
            // A linked row is visible only when one link matches the chosen area or one of the
            // user's areas. With neither set, only unlinked rows remain.
            if (filter.getArea() != null) {
                leftJoin1 += " AND (areas_maint_subjects.id IS NULL ";
                leftJoin1 += " OR areas_maint_subjects.area_id = " + filter.getArea().getId() + ")";
            }
            else if(filter.getAreaUser() != "") {
                leftJoin1 += " AND (areas_maint_subjects.id IS NULL ";
                // getAreaUser is inserted verbatim inside IN (...), so it must be a
                // comma-separated list of numeric ids, for example "3,7".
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

            // An empty query adds no text condition. query must not be null, since equals is
            // called on it.
            if (!query.equals(""))
                leftJoin1 += " AND (" + ignoreAccentsLike("maint_subjects.description", getEscapeQuery(query)) + ")";

            // Appended after the last condition, so its text joins the WHERE clause directly.
            leftJoin1 = leftJoin1 + getFilterSubject(filter, isSubSubject);

            GenericRawResults<String[]> result = helper.getMaintSubjectDao().queryRaw(leftJoin1);
            // COUNT always returns exactly one row with one column, delivered as text, hence
            // parseLong on [0][0].
            count = Long.parseLong(result.getResults().get(0)[0]);
        }
        catch (SQLException error) {
            Utils.errorShows(error);
        }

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
        List<MaintReqAction> results = null;
        try {
            String sql = " WHERE maint_req_actions.deleted_at IS NULL";

            sql += getFilterMaintReqAction(UserDao.getSessionUser(helper), searchfilter);

            if (!query.equals(""))
                sql += " AND (" + ignoreAccentsLike("description", getEscapeQuery(query)) + ")";

            String leftjoin1 = "SELECT maint_req_actions.* FROM maint_req_actions" + sql;

            String leftjoin2 = " GROUP BY maint_req_actions.id";

            // Example: pag 3 gives LIMIT 25 OFFSET 75.
            leftjoin2 += " LIMIT " + LIMIT + " OFFSET " + (LIMIT * pag);
            MivirioLog.i("RecyclerViewDao", leftjoin1 + leftjoin2);

            GenericRawResults<MaintReqAction> rawResults = helper.getMaintReqActionDao().queryRaw((leftjoin1 + leftjoin2), helper.getMaintReqActionDao().getRawRowMapper());
            results = rawResults.getResults();
            // Closed only on the success path.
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
        long count = 0;

        try {
            String sql = " WHERE maint_req_actions.deleted_at IS NULL";

            sql +=  getFilterMaintReqAction(UserDao.getSessionUser(helper), searchfilter);

            if (!query.equals(""))
                sql += " AND (" + ignoreAccentsLike("description", getEscapeQuery(query)) + ")";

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
        // Returns "" when there is no filter or no MaintReq. Otherwise it restricts the list to
        // the action ids allowed for the request's status. MESSAGE is always allowed. CANCELED is
        // allowed for draft, in analysis, new, in approval, in execution and on hold. SEND_DRAFT
        // is added only for an admin on a new request, and APPROVAL only for an admin on one in
        // approval. Any other status allows MESSAGE alone.
        String filter = "";
        UserGroup userGroup = null;

        // The group is reloaded from the database, by the linked group's id first and by
        // getUserGroupId otherwise. Without a session user or group, the admin-only actions are
        // never added.
        if (sessionUser != null && sessionUser.getUserGroup() != null)
            userGroup = MivirioDao.getObjectById(DatabaseHelper.getHelper(MivirioApplication.getContext()), UserGroup.class, sessionUser.getUserGroup().getId());
        else if (sessionUser != null && sessionUser.getUserGroupId() != null)
           userGroup = MivirioDao.getObjectById(DatabaseHelper.getHelper(MivirioApplication.getContext()), UserGroup.class, sessionUser.getUserGroupId());

        if (searchfilter != null && searchfilter.getMaintReq() != null) {
            List<Integer> ids = new ArrayList<>();
            MaintReq maintReq = searchfilter.getMaintReq();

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
        List<MaintAppointmentType> results = null;
        try {
            String sql = "";

            // All three branches use the same join and base WHERE and differ only in the area
            // condition. Because WHERE is already in this text, everything appended later must
            // start with AND.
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
            // GROUP BY collapses duplicates from the area LEFT JOIN. A type linked to areas 3 and
            // 7, with user areas "3,7", gives two joined rows but one result, so a page holds up
            // to 25 distinct types.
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
     * Retorna a contagem da quantidade de tipos de apontamento de manutencao de acordo com os parametros informados.
     * @param helper DatabaseHelper
     * @param query String
     * @return long
     */
    public static long getCountMaintAppointmentType(DatabaseHelper helper, FilterRecyclerView filter, String query) {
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
        // Filters on the area_id column of maint_appointment_types itself, with no join to the
        // area link table.
        List<MaintAppointmentType> results = null;
        try {
            String sql = "";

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
        List<MaintAction> results = null;
        try {
            String leftJoin1 = "SELECT maint_actions.* FROM maint_actions";
            // getFilterMaintAction refers to fca_group_actions only when the order has an fca
            // group and a cause is set. This join must be present whenever that branch can run, or
            // the column is unknown.
            if(filter != null && filter.getMaintOrder() != null && filter.getMaintOrder().getFcaGroupId() != null)
                leftJoin1 = "SELECT maint_actions.* FROM maint_actions" + " LEFT JOIN fca_group_actions ON maint_actions.id = fca_group_actions.maint_action_id";
            // Only non-deleted actions with status 1 are listed.
            String sql = " LEFT JOIN areas_maint_actions ON maint_actions.id = areas_maint_actions.maint_action_id AND areas_maint_actions.deleted_at IS NULL WHERE maint_actions.deleted_at IS NULL AND maint_actions.status = 1 " + getFilterMaintAction(filter);

            if (!query.equals(""))
                sql += " AND (" + ignoreAccentsLike("description", getEscapeQuery(query)) + ")";

            leftJoin1 += sql;
            String leftJoin2 = " GROUP BY maint_actions.id";

            leftJoin2 += " LIMIT " + LIMIT + " OFFSET " + (LIMIT * pag);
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
        long count = 0;

        try {
            String leftJoin1 = "SELECT COUNT(maint_actions.id) FROM maint_actions";
            if(filter != null && filter.getMaintOrder() != null && filter.getMaintOrder().getFcaGroupId() != null)
                leftJoin1 = "SELECT COUNT(maint_actions.id) FROM maint_actions INNER JOIN fca_group_actions ON maint_actions.id = fca_group_actions.maint_action_id";
            String sql = " LEFT JOIN areas_maint_actions ON maint_actions.id = areas_maint_actions.maint_action_id AND areas_maint_actions.deleted_at IS NULL WHERE maint_actions.deleted_at IS NULL AND maint_actions.status = 1 " + getFilterMaintAction(filter);

            if (!query.equals(""))
                sql += " AND (" + ignoreAccentsLike("description", getEscapeQuery(query)) + ")";

            leftJoin1 += sql;
            GenericRawResults<String[]> result = helper.getMaintActionDao().queryRaw(leftJoin1);
            count = Long.parseLong(result.getResults().get(0)[0]);
            // Releases the raw result set after its single row has been read.
            result.close();
        }
        catch (Exception error) {
            Utils.errorShows(error);
            // A failed count reports the error and returns 0, which reads the same as an empty
            // result.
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
        String filter = "";
        // A null searchfilter returns "", so no area condition is added at all. A non-null filter
        // with no area and no user areas instead keeps only actions with no area link.
        if (searchfilter != null) {
            if(searchfilter.getMaintOrder() != null && searchfilter.getMaintOrder().getFcaGroupId() != null && searchfilter.getMaintCause() != null) {
                // With an fca group, this keeps actions of the chosen cause plus cause-less
                // actions of the order's fca group. Without a group, it keeps the cause's actions
                // plus every cause-less action. Without a cause, no cause condition is added.
                filter += " AND (maint_actions.maint_cause_id = " + searchfilter.getMaintCause().getId() + " OR (fca_group_actions.fca_group_id = " + searchfilter.getMaintOrder().getFcaGroupId() +" AND maint_actions.maint_cause_id IS NULL" + "))";
            } else if (searchfilter.getMaintCause() != null) {
                filter += " AND (maint_cause_id = " + searchfilter.getMaintCause().getId() + " OR maint_cause_id IS NULL)";
            }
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
        List<MaintFailure> results = null;
        try {

            String leftJoin1 = "SELECT maint_failures.* FROM maint_failures";
            String leftJoin3 = "";
            // With an fca group on the order, the INNER JOIN keeps only failures linked to that
            // group. leftJoin3 extends that join's ON clause, so it has to be appended before the
            // LEFT JOIN text. After the WHERE it would land in the wrong clause.
            if(filter != null && filter.getMaintOrder() != null && filter.getMaintOrder().getFcaGroupId() != null){
                leftJoin1 = "SELECT maint_failures.* FROM maint_failures" + " INNER JOIN fca_group_failures ON maint_failures.id = fca_group_failures.maint_failure_id";
                leftJoin3 = " AND fca_group_failures.fca_group_id = " + filter.getMaintOrder().getFcaGroupId();
            }
            leftJoin1 += leftJoin3 + " LEFT JOIN areas_maint_failures ON maint_failures.id = areas_maint_failures.maint_failure_id AND areas_maint_failures.deleted_at IS NULL WHERE maint_failures.deleted_at IS NULL" + " AND maint_failures.status = 1 ";

            // filter is dereferenced here without the null check used above, so callers must pass
            // a non-null filter.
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
        long count = 0;

        try {
            String leftJoin1 = "SELECT COUNT(maint_failures.id)FROM maint_failures";
            String leftJoin3 = "";
            if(filter != null && filter.getMaintOrder() != null && filter.getMaintOrder().getFcaGroupId() != null){
                leftJoin1 = "SELECT COUNT(maint_failures.id)FROM maint_failures" + " INNER JOIN fca_group_failures ON maint_failures.id = fca_group_failures.maint_failure_id";
                leftJoin3 = " AND fca_group_failures.fca_group_id = " + filter.getMaintOrder().getFcaGroupId();
            }
            leftJoin1 += leftJoin3 + " LEFT JOIN areas_maint_failures ON maint_failures.id = areas_maint_failures.maint_failure_id AND areas_maint_failures.deleted_at IS NULL WHERE maint_failures.deleted_at IS NULL" + " AND maint_failures.status = 1 ";

            // The text condition comes before the area condition here and after it in the list
            // method. Both are ANDed, so the order does not change the result.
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
    }
}
