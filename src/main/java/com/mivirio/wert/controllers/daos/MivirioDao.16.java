package com.mivirio.wert.controllers.daos;

import android.text.TextUtils;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.mivirio.wert.controllers.services.MivirioServiceGET;
import com.mivirio.wert.models.Asset;
import com.mivirio.wert.models.AssetType;
import com.mivirio.wert.models.ChecklistActivity;
import com.mivirio.wert.models.ExecuteSimpleChecklist;
import com.mivirio.wert.models.ExecuteSimpleChecklistActivity;
import com.mivirio.wert.models.ExecuteSimpleChecklistActivityParameter;
import com.mivirio.wert.models.ExecuteSimpleChecklistAppointmentInvalid;
import com.mivirio.wert.models.Location;
import com.mivirio.wert.models.MaintActionPlan;
import com.mivirio.wert.models.MaintOrder;
import com.mivirio.wert.models.MaintOrderActivity;
import com.mivirio.wert.models.MaintOrderActivityParameter;
import com.mivirio.wert.models.MaintOrderActivityStatus;
import com.mivirio.wert.models.MaintOrderApprover;
import com.mivirio.wert.models.MaintReq;
import com.mivirio.wert.models.RegisteredDevice;
import com.mivirio.wert.models.Setting;
import com.mivirio.wert.models.Tag;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Utils;
import java.sql.SQLException;
import java.util.List;

/**
 * Static query helpers over the local ORMLite tables. On SQLException they report through
 * Utils.errorShows and return null or 0 instead of throwing.
 */
public class MivirioDao {

    /**
     * First parameter of the activity that still has no value; null means all are filled or the
     * query failed.
     */
    public static ExecuteSimpleChecklistActivityParameter getExecSimpleChecklistActivityParameterByChecklistAct(DatabaseHelper helper,
                                                                                                                ExecuteSimpleChecklistActivity execSimpleChkAct) {
        ExecuteSimpleChecklistActivityParameter test2 = null;
        try {
            QueryBuilder<ExecuteSimpleChecklistActivityParameter, Integer> qb = helper.getSimpleChecklistActivityParameterDao().queryBuilder();
            qb.where().eq("execute_simple_checklist_activity_id", execSimpleChkAct.getId())
                    .and().isNull("value");
            PreparedQuery<ExecuteSimpleChecklistActivityParameter> test = qb.prepare();
            test2 = helper.getSimpleChecklistActivityParameterDao().queryForFirst(test);
        } catch (SQLException e) {
            Utils.errorShows(e);
        }
        return test2;
    }

    /**
     * Parameters of the activity that have a value and still need syncing; null only after an
     * SQLException.
     */
    public static List<ExecuteSimpleChecklistActivityParameter> getExecSimpleChecklistActivityParameterByChecklist(DatabaseHelper helper,
                                                                                                                  ExecuteSimpleChecklistActivity execSimpleChkAct) {
        List<ExecuteSimpleChecklistActivityParameter> test2 = null;
        try {
            QueryBuilder<ExecuteSimpleChecklistActivityParameter, Integer> qb = helper.getSimpleChecklistActivityParameterDao().queryBuilder();
            qb.where().eq("execute_simple_checklist_activity_id", execSimpleChkAct.getId())
                    .and().isNotNull("value")
                    .and().eq("need_sync", Boolean.TRUE);
            PreparedQuery<ExecuteSimpleChecklistActivityParameter> test = qb.prepare();
            test2 = helper.getSimpleChecklistActivityParameterDao().query(test);
        } catch (SQLException e) {
            Utils.errorShows(e);
        }
        return test2;
    }

    /**
     * Returns the activity at zero-based position currectActSimpleChk, with the checklist's
     * activities ordered by sequence. For example, 0 gives the lowest sequence and 2 the third.
     * Past the end it returns an empty new ExecuteSimpleChecklistActivity, not null; null only
     * follows an SQLException.
     */
    public static ExecuteSimpleChecklistActivity getExecuteSimpleChecklistActivityByChecklist(DatabaseHelper helper,
                                                                                              ExecuteSimpleChecklist execSimpleChk,
                                                                                              int currectActSimpleChk) {

        List<ExecuteSimpleChecklistActivity> test2;
        try {
            QueryBuilder<ExecuteSimpleChecklistActivity, Integer> qb = helper.getExecuteSimpleChecklistActivityDao().queryBuilder();
            qb.where().eq("execute_simple_checklist_id", execSimpleChk.getId());
            qb.orderBy("sequence", true);
            // offset skips that many rows and limit(1) keeps just one.
            qb.offset((long) currectActSimpleChk).limit(1l);
            PreparedQuery<ExecuteSimpleChecklistActivity> test = qb.prepare();
            test2 = helper.getExecuteSimpleChecklistActivityDao().query(test);

            ExecuteSimpleChecklistActivity result = new ExecuteSimpleChecklistActivity();
            if (test2.size() > 0)
                result = test2.get(0);

            return result;
        } catch (SQLException e) {
            Utils.errorShows(e);
        }
        return null;
    }

    /**
     * Rows with no id or flagged need_sync, highest id_mobile first.
     */
    public static List<ExecuteSimpleChecklistAppointmentInvalid> getAllExecuteSimpleChecklistAppointmentInvalidNew(DatabaseHelper helper) {
        List<ExecuteSimpleChecklistAppointmentInvalid> test2 = null;
        try {
            QueryBuilder<ExecuteSimpleChecklistAppointmentInvalid, Integer> qb = helper.getExecuteSimpleChecklistAppointmentInvalidDao().queryBuilder();
            qb.where().isNull("id")
                    .or().eq("need_sync", Boolean.TRUE);
            qb.orderBy("id_mobile", false);
            PreparedQuery<ExecuteSimpleChecklistAppointmentInvalid> test = qb.prepare();
            test2 = helper.getExecuteSimpleChecklistAppointmentInvalidDao().query(test);

        } catch (SQLException e) {
            Utils.errorShows(e);
        }
        return test2;
    }

    /**
     * First unfinished, undeleted appointment of the checklist. No ordering is applied, so with
     * several open rows the one returned is whichever the database yields first.
     */
    public static ExecuteSimpleChecklistAppointmentInvalid getLastExecuteChecklistAppointmentInProgress(DatabaseHelper helper, ExecuteSimpleChecklist execSimpleChk) {
        ExecuteSimpleChecklistAppointmentInvalid test2 = null;
        try {
            QueryBuilder<ExecuteSimpleChecklistAppointmentInvalid, Integer> qb = helper.getExecuteSimpleChecklistAppointmentInvalidDao().queryBuilder();
            qb.where().isNull("finished_at")
                    .and().eq("execute_simple_checklist_id", execSimpleChk.getId())
                    .and().isNull("deleted_at");
            PreparedQuery<ExecuteSimpleChecklistAppointmentInvalid> test = qb.prepare();
            test2 = helper.getExecuteSimpleChecklistAppointmentInvalidDao().queryForFirst(test);
        } catch (SQLException e) {
            Utils.errorShows(e);
        }
        return test2;
    }

    /**
     * Matches any appointment of the checklist, finished or deleted ones included; null means none
     * is stored.
     */
    public static ExecuteSimpleChecklistAppointmentInvalid verifyIfHasExecuteChecklistAppointment(DatabaseHelper helper, ExecuteSimpleChecklist execSimpleChk) {
        ExecuteSimpleChecklistAppointmentInvalid test2 = null;
        try {
            QueryBuilder<ExecuteSimpleChecklistAppointmentInvalid, Integer> qb = helper.getExecuteSimpleChecklistAppointmentInvalidDao().queryBuilder();
            qb.where().eq("execute_simple_checklist_id", execSimpleChk.getId());
            PreparedQuery<ExecuteSimpleChecklistAppointmentInvalid> test = qb.prepare();
            test2 = helper.getExecuteSimpleChecklistAppointmentInvalidDao().queryForFirst(test);
        } catch (SQLException e) {
            Utils.errorShows(e);
        }
        return test2;
    }

    /**
     * Same selection and order as for appointments: no id or need_sync, highest id_mobile first.
     */
    public static List<MaintActionPlan> getAllMaintActionPlanNew(DatabaseHelper helper) {
        List<MaintActionPlan> maintActionPlanList = null;
        try {
            QueryBuilder<MaintActionPlan, Integer> qb = helper.getMaintActionPlanDao().queryBuilder();
            qb.where().isNull("id")
                    .or().eq("need_sync", Boolean.TRUE);
            qb.orderBy("id_mobile", false);
            PreparedQuery<MaintActionPlan> test = qb.prepare();
            maintActionPlanList = helper.getMaintActionPlanDao().query(test);
        } catch (SQLException e) {
            Utils.errorShows(e);
        }
        return maintActionPlanList;
    }

    /**
     * The session user must exist and have an employee; a NullPointerException from either is not
     * caught by the SQLException handler. Finds an unfinished, undeleted appointment of that
     * employee.
     */
    public static ExecuteSimpleChecklistAppointmentInvalid getLastExecuteSimpleChecklistAppointmentInProgress(DatabaseHelper helper) {
        ExecuteSimpleChecklistAppointmentInvalid test2 = null;
        try {
            SessionUser sessionUser = UserDao.getSessionUser(helper);
            QueryBuilder<ExecuteSimpleChecklistAppointmentInvalid, Integer> qb = helper.getExecuteSimpleChecklistAppointmentInvalidDao().queryBuilder();
            qb.where().isNull("finished_at")
                    .and().eq("employee_id", sessionUser.getEmployee().getId())
                    .and().isNull("deleted_at");
            PreparedQuery<ExecuteSimpleChecklistAppointmentInvalid> test = qb.prepare();
            test2 = helper.getExecuteSimpleChecklistAppointmentInvalidDao().queryForFirst(test);
        } catch (SQLException e) {
            Utils.errorShows(e);
        }
        return test2;
    }

    /**
     * Like the other NOK lookups, returns the first row linked to the executed activity, or null
     * when none exists or the query fails.
     */
    public static MaintActionPlan getMaintActionPlanNOK(DatabaseHelper helper, ExecuteSimpleChecklistActivity act) {
        MaintActionPlan test2 = null;
        try {
            QueryBuilder<MaintActionPlan, Integer> qb = helper.getMaintActionPlanDao().queryBuilder();
            qb.where().eq("execute_simple_checklist_activity_id", act.getId());
            PreparedQuery<MaintActionPlan> test = qb.prepare();
            test2 = helper.getMaintActionPlanDao().queryForFirst(test);

        } catch (SQLException e) {
            Utils.errorShows(e);
        }
        return test2;
    }

    public static MaintOrder getMaintOrderNOK(DatabaseHelper helper, ExecuteSimpleChecklistActivity act) {
        MaintOrder test2 = null;
        try {
            QueryBuilder<MaintOrder, Integer> qb = helper.getMaintOrderDao().queryBuilder();
            qb.where().eq("execute_simple_checklist_activity_id", act.getId());
            PreparedQuery<MaintOrder> test = qb.prepare();
            test2 = helper.getMaintOrderDao().queryForFirst(test);

        } catch (SQLException e) {
            Utils.errorShows(e);
        }
        return test2;
    }

    public static MaintReq getMaintReqNOK(DatabaseHelper helper, ExecuteSimpleChecklistActivity act) {
        MaintReq test2 = null;
        try {
            QueryBuilder<MaintReq, Integer> qb = helper.getMaintReqDao().queryBuilder();
            qb.where().eq("execute_simple_checklist_activity_id", act.getId());
            PreparedQuery<MaintReq> test = qb.prepare();
            test2 = helper.getMaintReqDao().queryForFirst(test);

        } catch (SQLException e) {
            Utils.errorShows(e);
        }
        return test2;
    }

    public static Tag getTagNOK(DatabaseHelper helper, ExecuteSimpleChecklistActivity act) {
        Tag test2 = null;
        try {
            QueryBuilder<Tag, Integer> qb = helper.getAutoMaintPlanTagDao().queryBuilder();
            qb.where().eq("execute_simple_checklist_activity_id", act.getId());
            PreparedQuery<Tag> test = qb.prepare();
            test2 = helper.getAutoMaintPlanTagDao().queryForFirst(test);

        } catch (SQLException e) {
            Utils.errorShows(e);
        }
        return test2;
    }

    /**
     * Keyed by checklist_activity_id rather than execute_simple_checklist_activity_id.
     */
    public static Tag getTagNOKPilarAM(DatabaseHelper helper, ChecklistActivity act) {
        Tag test2 = null;
        try {
            QueryBuilder<Tag, Integer> qb = helper.getAutoMaintPlanTagDao().queryBuilder();
            qb.where().eq("checklist_activity_id", act.getId());
            PreparedQuery<Tag> test = qb.prepare();
            test2 = helper.getAutoMaintPlanTagDao().queryForFirst(test);

        } catch (SQLException e) {
            Utils.errorShows(e);
        }
        return test2;
    }

    /**
     * All parameters that have a value and still need syncing, across every order.
     */
    public static List<MaintOrderActivityParameter> getAllMaintOrderActivityParameterNew(DatabaseHelper helper) {
        List<MaintOrderActivityParameter> test2 = null;
        try {
            QueryBuilder<MaintOrderActivityParameter, Integer> qb = helper.getMaintOrderActivityParameterDao().queryBuilder();
            qb.where().isNotNull("value")
                    .and().eq("need_sync", Boolean.TRUE);
            PreparedQuery<MaintOrderActivityParameter> test = qb.prepare();
            test2 = helper.getMaintOrderActivityParameterDao().query(test);

        } catch (SQLException e) {
            Utils.errorShows(e);
        }
        return test2;
    }

    /**
     * Returns parameters that have a value and still need syncing. When the order has an id, only
     * that order's activities count; otherwise every order's parameters are returned.
     */
    public static List<MaintOrderActivityParameter> getAllMaintOrderActivityParameterNewByMaintOrder(DatabaseHelper helper, MaintOrder order) {
        List<MaintOrderActivityParameter> test2 = null;
        try {
            if (order != null && order.getId() != null) {
                String query = "SELECT maint_order_activity_parameters.* FROM maint_order_activity_parameters "
                        + "INNER JOIN maint_order_activities ON maint_order_activities.id = maint_order_activity_parameters.maint_order_activity_id "
                        + "WHERE maint_order_activities.maint_order_id = " + order.getId();
                query += " AND maint_order_activity_parameters.value IS NOT NULL ";
                // Raw SQL bypasses ORMLite's boolean mapping, so need_sync is compared with 1, the
                // integer SQLite keeps for true.
                query += " AND maint_order_activity_parameters.need_sync = 1 ";
                GenericRawResults<MaintOrderActivityParameter> rawResults = helper.getMaintOrderActivityParameterDao().queryRaw(
                        query,
                        helper.getMaintOrderActivityParameterDao().getRawRowMapper()
                );
                // The results are read fully into the list before the raw result set is closed.
                test2 = rawResults.getResults();
                rawResults.close();
            } else  {
                QueryBuilder<MaintOrderActivityParameter, Integer> qb = helper.getMaintOrderActivityParameterDao().queryBuilder();
                qb.where().isNotNull("value")
                        .and().eq("need_sync", Boolean.TRUE);
                PreparedQuery<MaintOrderActivityParameter> test = qb.prepare();
                test2 = helper.getMaintOrderActivityParameterDao().query(test);
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }
        return test2;
    }

    /**
     * First parameter of the maintenance order activity that still has no value.
     */
    public static MaintOrderActivityParameter getMaintOrderActivityParameterByChecklistAct(DatabaseHelper helper, MaintOrderActivity maintAct) {
        MaintOrderActivityParameter test2 = null;
        try {
            QueryBuilder<MaintOrderActivityParameter, Integer> qb = helper.getMaintOrderActivityParameterDao().queryBuilder();
            qb.where().eq("maint_order_activity_id", maintAct.getId())
                    .and().isNull("value");
            PreparedQuery<MaintOrderActivityParameter> test = qb.prepare();
            test2 = helper.getMaintOrderActivityParameterDao().queryForFirst(test);
        } catch (SQLException e) {
            Utils.errorShows(e);
        }
        return test2;
    }

    public static List<MaintOrderActivityParameter> getMaintOrderActivityParameter(DatabaseHelper helper, MaintOrderActivity maintAct) {
        List<MaintOrderActivityParameter> test2 = null;
        try {
            QueryBuilder<MaintOrderActivityParameter, Integer> qb = helper.getMaintOrderActivityParameterDao().queryBuilder();
            qb.where().eq("maint_order_activity_id", maintAct.getId());
            PreparedQuery<MaintOrderActivityParameter> test = qb.prepare();
            test2 = helper.getMaintOrderActivityParameterDao().query(test);
        } catch (SQLException e) {
            Utils.errorShows(e);
        }
        return test2;
    }

    /**
     * Counts parameters of the activity that still have no value. It returns 0 when the
     * ALLOW_BLANK_PARAMETER_IN_NOK_ACTIVITIES setting for the cost center is "1", so blanks never
     * block there. 0 also comes back on SQLException, the same as when nothing is missing.
     */
    public static long verifyMaintOrderActivityParametersWithoutValue(DatabaseHelper helper, MaintOrderActivity maintAct, Integer costCenterId) {
        try {
            Setting allowBlankParameter = getSettingByKey(helper, Setting.ALLOW_BLANK_PARAMETER_IN_NOK_ACTIVITIES, costCenterId);
            if(allowBlankParameter != null && "1".equals(allowBlankParameter.getSettingValue())){
                return 0;
            }

            QueryBuilder<MaintOrderActivityParameter, Integer> qb = helper.getMaintOrderActivityParameterDao().queryBuilder();
            qb.setCountOf(true); // Will allow us to perform a COUNT of the resulting query
            // With no activity, no filter is added and the count covers every parameter row.
            if(maintAct != null) {
                qb.where().eq("maint_order_activity_id", maintAct.getId())
                        .and().isNull("value");
            }
            PreparedQuery<MaintOrderActivityParameter> test = qb.prepare();
            return helper.getMaintOrderActivityParameterDao().countOf(test);
        } catch (SQLException e) {
            Utils.errorShows(e);
        }
        return 0;
    }

    /**
     * Counts all parameters of the activity, filled or not; 0 on SQLException.
     */
    public static long getCountMaintOrderActivityParameters(DatabaseHelper helper, MaintOrderActivity maintAct) {
        try {
            QueryBuilder<MaintOrderActivityParameter, Integer> qb = helper.getMaintOrderActivityParameterDao().queryBuilder();
            qb.setCountOf(true); // Will allow us to perform a COUNT of the resulting query
            qb.where().eq("maint_order_activity_id", maintAct.getId());
            PreparedQuery<MaintOrderActivityParameter> test = qb.prepare();
            return helper.getMaintOrderActivityParameterDao().countOf(test);
        } catch (SQLException e) {
            Utils.errorShows(e);
        }
        return 0;
    }

    /**
     * All checklist activity parameters that have a value and still need syncing.
     */
    public static List<ExecuteSimpleChecklistActivityParameter> getAllSimpleChecklistActivityParameter(DatabaseHelper helper) {
        List<ExecuteSimpleChecklistActivityParameter> test2 = null;
        try {
            QueryBuilder<ExecuteSimpleChecklistActivityParameter, Integer> qb = helper.getSimpleChecklistActivityParameterDao().queryBuilder();

            qb.where().isNotNull("value")
                    .and().eq("need_sync", Boolean.TRUE);
            PreparedQuery<ExecuteSimpleChecklistActivityParameter> test = qb.prepare();
            test2 = helper.getSimpleChecklistActivityParameterDao().query(test);

        } catch (SQLException e) {
            Utils.errorShows(e);
        }
        return test2;
    }

    /**
     * Same query and result as getExecSimpleChecklistActivityParameterByChecklistAct.
     */
    public static ExecuteSimpleChecklistActivityParameter getSimpleChecklistActivityParameterByChecklistAct(DatabaseHelper helper,
                                                                                                            ExecuteSimpleChecklistActivity execSimpleChkAct) {
        ExecuteSimpleChecklistActivityParameter test2 = null;
        try {
            QueryBuilder<ExecuteSimpleChecklistActivityParameter, Integer> qb = helper.getSimpleChecklistActivityParameterDao().queryBuilder();
            qb.where().eq("execute_simple_checklist_activity_id", execSimpleChkAct.getId())
                    .and().isNull("value");
            PreparedQuery<ExecuteSimpleChecklistActivityParameter> test = qb.prepare();
            test2 = helper.getSimpleChecklistActivityParameterDao().queryForFirst(test);
        } catch (SQLException e) {
            Utils.errorShows(e);
        }
        return test2;
    }

    public static List<ExecuteSimpleChecklistActivityParameter> getSimpleChecklistActivityParameters(DatabaseHelper helper, ExecuteSimpleChecklistActivity execSimpleChkAct) {
        List<ExecuteSimpleChecklistActivityParameter> test2 = null;
        try {
            QueryBuilder<ExecuteSimpleChecklistActivityParameter, Integer> qb = helper.getSimpleChecklistActivityParameterDao().queryBuilder();
            qb.where().eq("execute_simple_checklist_activity_id", execSimpleChkAct.getId());
            PreparedQuery<ExecuteSimpleChecklistActivityParameter> test = qb.prepare();
            test2 = helper.getSimpleChecklistActivityParameterDao().query(test);
        } catch (SQLException e) {
            Utils.errorShows(e);
        }
        return test2;
    }

    /**
     * Looks up an active, undeleted asset or vehicle by code. Only when none matches does it look
     * for an undeleted location with that code. The result is cast unchecked, so the caller gets
     * either an Asset or a Location and must test which.
     */
    public static <T> T getObjectByCode(DatabaseHelper helper, String lastActiveTab) {
        Object test2 = null;
        try {
            String costCenterID =  MivirioServiceGET.getFilterIdCostCenter(helper);
            QueryBuilder<Asset, Integer> qb = helper.getAssetDao().queryBuilder();
            Where<Asset, Integer> condition = qb.where().isNull("deleted_at")
                    .and().eq("is_active", Boolean.TRUE)
                    .and().eq("code", lastActiveTab);

            // A blank cost center, or the literal text "null", means no cost center filter. The
            // asset-type OR is a single clause, and and(2) joins it with the deleted/active/code
            // clause built above. The count must equal the number of clauses still pending.
            if(TextUtils.isEmpty(costCenterID) || costCenterID.equals("null")){
                condition.eq("asset_type_id", AssetType.ASSET)
                    .or().eq("asset_type_id", AssetType.VEHICLE).and(2);
            }
            else{
                // Here the cost center clause is pending as well, so the type clause is joined
                // with and(3). Adding or removing a clause means changing that count.
                condition.in("cost_center_id", costCenterID);
                condition.eq("asset_type_id", AssetType.ASSET)
                        .or().eq("asset_type_id", AssetType.VEHICLE).and(3);
            }
            PreparedQuery<Asset> asset = qb.prepare();
            test2 = helper.getAssetDao().queryForFirst(asset);
            // When an asset matched, the same builder is queried again and that row is returned;
            // otherwise the location lookup runs.
            if (test2 != null)
                return (T) qb.queryForFirst();
            else {
                QueryBuilder<Location, Integer> qbLocation = helper.getLocationDao().queryBuilder();
                // Locations are filtered only by code and cost center, with no active flag and no
                // type.
                if(TextUtils.isEmpty(costCenterID) || costCenterID.equals("null")){
                    qbLocation.where().isNull("deleted_at")
                            .and().eq("code", lastActiveTab);
                }
                else{
                    qbLocation.where().isNull("deleted_at")
                            .and().eq("code", lastActiveTab)
                            .and().in("cost_center_id", costCenterID);
                }
                return (T) qbLocation.queryForFirst();
            }
        } catch (SQLException e) {
            Utils.errorShows(e);
        }
        return null;
    }

    /**
     * The registration is kept as the row with id 1. Any exception is printed rather than
     * reported, and yields null.
     */
    public static RegisteredDevice getDeviceRegistration(DatabaseHelper helper) {
        RegisteredDevice registeredDevice = null;
        try {
            registeredDevice = helper.getRegisteredDeviceDao().queryForId(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return registeredDevice;
    }

    /**
     * Counts approvers of the order, other than userId, whose is_approved_by_user_sequence is
     * true. For example, three approvers with two others approved gives 2, whatever userId's own
     * row says.
     */
    public static long getCountMaintOrderApproverAlreadyApproved(DatabaseHelper helper, MaintOrder order, int userId) {
        try {
            QueryBuilder<MaintOrderApprover, Integer> qb = helper.getMaintOrderApproverDao().queryBuilder();
            qb.where().eq("maint_order_id", order.getId())
                    .and().ne("user_id", userId)
                    .and().eq("is_approved_by_user_sequence", true);
            qb.setCountOf(true); // Will allow us to perform a COUNT of the resulting query
            PreparedQuery<MaintOrderApprover> test = qb.prepare();
            return helper.getMaintOrderApproverDao().countOf(test);
        } catch (SQLException e) {
            Utils.errorShows(e);
        }
        return 0;
    }

    /**
     * Returns the first activity of the same order, numbered below the selected one, that has no
     * executed_file_name and is not NA. Null means every earlier activity is executed or NA.
     */
    public static MaintOrderActivity verifySequenceAnsweredActivities(DatabaseHelper helper, MaintOrderActivity activitySelected) {
        try {
            QueryBuilder<MaintOrderActivity, Integer> qb = helper.getMaintOrderActivityDao().queryBuilder();
            Where<MaintOrderActivity, Integer> condition = qb.where();
            // The order comes either from the linked object or from the bare id. One of them must
            // be set, because and(2) below expects this clause to exist.
            if(activitySelected.getMaintOrder() != null)
                condition.eq("maint_order_id", activitySelected.getMaintOrder().getId())
                        .and().lt("number", activitySelected.getNumber());
            else if(activitySelected.getMaintOrderId() != null)
                condition.eq("maint_order_id", activitySelected.getMaintOrderId())
                        .and().lt("number", activitySelected.getNumber());

            // In SQL, status_id <> NA is never true for a NULL status, so NULL is tested
            // separately. The chain reads left to right as ((executed_file_name IS NULL AND status
            // <> NA) OR status IS NULL), and and(2) then ANDs that with the order clause.
            condition.isNull("executed_file_name")
                    .and().ne("status_id", MaintOrderActivityStatus.NA).or().isNull("status_id").and(2);
            PreparedQuery<MaintOrderActivity> test = qb.prepare();
            return helper.getMaintOrderActivityDao().queryForFirst(test);
        } catch (SQLException e) {
            Utils.errorShows(e);
        }
        return null;
    }
}
