package com.mivirio.wert.controllers.services;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.ResultReceiver;
import com.mivirio.wert.controllers.daos.MivirioDao;
import com.mivirio.wert.controllers.daos.SynchronizeDao;
import com.mivirio.wert.controllers.daos.UserDao;
import com.mivirio.wert.models.AreasEmployeeTeam;
import com.mivirio.wert.models.AreasMaintAction;
import com.mivirio.wert.models.AreasMaintCause;
import com.mivirio.wert.models.AreasMaintFailure;
import com.mivirio.wert.models.AreasMaintPunchListCategory;
import com.mivirio.wert.models.AreasMaintServiceNature;
import com.mivirio.wert.models.AreasSpecialty;
import com.mivirio.wert.models.User;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.models.configs.SyncTable;
import com.mivirio.wert.utils.RetrofitError401Msg;
import com.mivirio.wert.utils.Utils;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * This is a bound service whose sync state lives in static fields. Every caller in the process
 * shares the same helper, receiver, SyncTable and retry count.
 */
public class MivirioServiceGET extends Service {

    private final IBinder mBinder = new LocalBinder();
    public static boolean isResultReceiver = false;
    public static Context context;
    public static ResultReceiver resultReceiver;
    private static Boolean isSave;
    public static DatabaseHelper databaseHelper;
    private static boolean errorSynTable;

    /**
     * This counter is shared by both error handlers and is only incremented in this file.
     */
    private static int RETRY_ERROR_COUNT;
    private static String date = "0";

    static SyncTable syncTable;

    private static void saveData() {
        isSave = true;
        MivirioLog.i("MivirioServiceGET", "saveData()");
        clearOkSave();

        // The save tasks shown in this file each start their own thread, so the order of these
        // calls does not fix the order in which tables are written or finish.
        taskSaveLocation();
        taskSaveAsset();
        taskSaveMaintOrderActivity();
        taskSaveMaterial();
        taskSaveMaintCause();
        taskSaveMaintFailure();
        taskSaveMaintOrder();
        taskSaveMaintReq();
        taskSaveMaintPunchList();
        taskSaveMaintReqNote();
        taskSaveMaintActions();
        taskSaveCompany();
        taskSaveProgEmployeeTeam();
        taskSaveArea();
        taskSaveSpecialty();
        taskSaveMaintOrderEstMaterialsUsage();
        taskSaveMaintOrderEstWorktime();
        taskSaveMaintOrderWorktime();
        taskSaveMaintOrderWorktimeSchedule();
        taskSavePermissionUserGroupDevice(false);
        taskSaveSettingKey(false);
        taskSaveMaintPunchListCategory();
        taskSaveMaintOrderAssetDowntime();
        taskSaveWorkingShift();
        taskSaveCalendar();
        taskSaveCalendarUsesCalendar();
        taskSaveReasonAbsence();
        taskSaveEmployeeAbsence();
        taskSaveMaintServiceNature();
        taskSaveEmployee();
        taskSaveEmployeeTeam();
        taskSaveMaintServiceType();
        taskSaveMaintServiceTypesMaintServiceNature();
        taskSaveMaintServiceTypesSubject();
        taskSaveMaintAppointmentType();
        taskSaveAssetPart();
        taskSaveMaintOrderEstResourcesUsage();
        taskSaveMaintOrderCancelReason();
        taskSaveMaintOrderActivityStatus();
        taskSaveMeasurePointType();
        taskSaveAssetLubPoint();
        taskSaveAssetSensor();
        taskSaveAssetGroup();
        taskSavePlanType();
        taskSaveMaintPlanUseType();
        taskSaveMaintPlanType();
        taskSaveMaintSubject();
        taskSaveAreasMaintOrderStatuses();
        taskSaveMaintReqStatus();
        taskSaveMaintReqAction();
        taskSaveRatingQuestion();
        taskSaveRatingAnswer();
        taskSaveDocumentsUsersShare();
        taskSaveDocumentsModelMaintOrder();
        taskSaveDocumentsModelMaintReq();
        taskSaveDocumentCategoryPermission();
        taskSaveDocumentCategory();
        taskSaveRating();
        taskSaveChecklist();
        taskSaveChecklistActivity();
        taskSaveChecklistAppointment();
        taskSaveChecklistActivityAppointment();
        taskSaveChecklistActivityStatus();
        taskSaveChecklistStatus();
        taskSaveAutoMaintPlan();
        taskSaveAutoMaintPlanActivity();
        taskSaveAutoMaintPlanTagType();
        taskSaveAutoMaintPlan();
        taskSaveAssetOperator();
        taskSaveChecklistActivityParameter();
        taskSaveChecklistActivityNextWorkingShift();
        taskSaveCounterEntry();
        taskSaveCounterEntryAppointment();
        taskSaveCounterFuel();
        taskSaveCounterFuelAppointment();
        taskSaveFuelType();
        taskSaveMeasureUnit();
        taskSaveMaintOrderDefaultActivity();
        taskSaveMaintOrderDefaultActivityStatus();
        taskSaveMaintOrderDefaultActivityOperation();
        taskSaveMaintOrderMaterialsUsage();
        taskSaveWarehouse();
        taskSaveWarehousesMaterial();
        taskSaveMaterialAssetGroup();
        taskSaveTagTypification();
        taskSaveTagAnomaly();
        taskSaveTagFont();
        taskSaveTagNote();
        taskSaveTagRelation();
        taskSaveTagPriority();
        taskSaveTagTpm();
        taskSaveCostCenter();
        taskSaveCostCenterPermission(false);
        taskSaveMaintOrderActivityApproval();
        taskSaveMaintOrderApproval();
        taskSaveMaintOrderApprover();
        taskSaveMaintOrderFcaGroup();
        taskSaveFcaGroup();
        taskSaveFcaObjectPart();
        taskSaveFcaGroupObjectPart();
        taskSaveFcaGroupAction();
        taskSaveFcaGroupCause();
        taskSaveFcaGroupFailure();
        taskSaveMaintOrderAssetDowntimesType();
        taskSaveMaintOrderAssetDowntimesTypesExtract();
        taskSaveSimpleChecklist();
        taskSaveSimpleChecklistItem();
        taskSaveSimpleChecklistType();
        taskSaveSimpleChecklistActivity();
        taskSaveSimpleChecklistActivityReview();
        taskSaveExecuteSimpleChecklist();
        taskSaveExecuteSimpleChecklistActivity();
        taskSaveExecuteSimpleChecklistAppointment();
        taskSaveSuppliers();
        taskSaveMaintOrderOtherCosts();
        taskSavePermissionInspectionActivities();
        taskSaveWorkCenter(false);
        taskSaveLinkWorkCenter();
        taskSaveUserStatus();
        taskSaveUserStatusGroup();
        taskSaveUserStatusesUserStatusGroup();
        taskSaveTargetUserStatus();
        taskSaveAreasMaintSubject();
        taskSaveAreasCostCenter();
        taskSaveAreasEmployees();
        taskSaveAreasWorkCenter();
        taskSaveAreasMaintAppointmentType();
        taskSaveAreasMaintServiceType();
        taskSaveAreasMaintServiceNature();
        taskSaveAreasMaintPunchListCategory();
        taskSaveAreasMaintAction();
        taskSaveAreasMaintCause();
        taskSaveAreasMaintFailure();
        taskSaveAreasSpecialty();
        taskSaveTypeOfRequest();
    }

    private static void taskSaveAreasMaintServiceNature() {
        if (syncTable != null && !syncTable.isSyncAreasMaintServiceNature()) {
            // The flag and list reset only happen when saveBulkData returns true. On false or an
            // exception the flag stays unset, so the next saveData call tries this table again.
            // The syncTable field is read when the thread finishes, so the flag lands on whichever
            // SyncTable is current at that moment.
            new Thread(() -> {
                try  {
                    if (SynchronizeDao.saveBulkData(
                            databaseHelper,
                            MivirioClient.getAreasMaintServiceNatures(),
                            AreasMaintServiceNature.class)) {
                        MivirioClient.areasMaintServiceNatures = new ArrayList<>();
                        syncTable.setSyncAreasMaintServiceNature(true);
                        synchronizeTableStack("areas_maint_service_natures");
                    }
                } catch (Exception e) {
                    Utils.errorShows(e);
                }
            }).start();
        }
    }

    private static void taskSaveAreasMaintPunchListCategory() {
        if (syncTable != null && !syncTable.isSyncAreasMaintPunchListCategory()) {
            new Thread(() -> {
                try  {
                    if (SynchronizeDao.saveBulkData(
                            databaseHelper,
                            MivirioClient.getAreasMaintPunchListCategories(),
                            AreasMaintPunchListCategory.class)) {
                        MivirioClient.areasMaintPunchListCategories = new ArrayList<>();
                        syncTable.setSyncAreasMaintPunchListCategory(true);
                        synchronizeTableStack("areas_maint_punch_list_categories");
                    }
                } catch (Exception e) {
                    Utils.errorShows(e);
                }
            }).start();
        }
    }

    private static void taskSaveAreasMaintAction() {
        if (syncTable != null && !syncTable.isSyncAreasMaintAction()) {
            new Thread(() -> {
                try  {
                    if (SynchronizeDao.saveBulkData(
                            databaseHelper,
                            MivirioClient.getAreasMaintActions(),
                            AreasMaintAction.class)) {
                        MivirioClient.areasMaintActions = new ArrayList<>();
                        syncTable.setSyncAreasMaintAction(true);
                        synchronizeTableStack("areas_maint_actions");
                    }
                } catch (Exception e) {
                    Utils.errorShows(e);
                }
            }).start();
        }
    }

    private static void taskSaveAreasMaintCause() {
        if (syncTable != null && !syncTable.isSyncAreasMaintCause()) {
            new Thread(() -> {
                try  {
                    if (SynchronizeDao.saveBulkData(
                            databaseHelper,
                            MivirioClient.getAreasMaintCauses(),
                            AreasMaintCause.class)) {
                        MivirioClient.areasMaintCauses = new ArrayList<>();
                        syncTable.setSyncAreasMaintCause(true);
                        synchronizeTableStack("areas_maint_causes");
                    }
                } catch (Exception e) {
                    Utils.errorShows(e);
                }
            }).start();
        }
    }

    private static void taskSaveAreasMaintFailure() {
        if (syncTable != null && !syncTable.isSyncAreasMaintFailure()) {
            new Thread(() -> {
                try  {
                    if (SynchronizeDao.saveBulkData(
                            databaseHelper,
                            MivirioClient.getAreasMaintFailures(),
                            AreasMaintFailure.class)) {
                        MivirioClient.areasMaintFailures = new ArrayList<>();
                        syncTable.setSyncAreasMaintFailure(true);
                        synchronizeTableStack("areas_maint_failures");
                    }
                } catch (Exception e) {
                    Utils.errorShows(e);
                }
            }).start();
        }
    }

    private static void taskSaveAreasSpecialty() {
        if (syncTable != null && !syncTable.isSyncAreasSpecialties()) {
            new Thread(() -> {
                try  {
                    if (SynchronizeDao.saveBulkData(
                            databaseHelper,
                            MivirioClient.getAreasSpecialties(),
                            AreasSpecialty.class)) {
                        MivirioClient.areasSpecialties = new ArrayList<>();
                        syncTable.setSyncAreasSpecialties(true);
                        synchronizeTableStack("areas_specialties");
                    }
                } catch (Exception e) {
                    Utils.errorShows(e);
                }
            }).start();
        }
    }

    private static void taskSaveAreasEmployeeTeam() {
        if (syncTable != null && !syncTable.isSyncAreasEmployeeTeams()) {
            new Thread(() -> {
                try  {
                    if (SynchronizeDao.saveBulkData(
                            databaseHelper,
                            MivirioClient.getAreasEmployeeTeams(),
                            AreasEmployeeTeam.class)) {
                        MivirioClient.areasEmployeeTeams = new ArrayList<>();
                        syncTable.setSyncAreasEmployeeTeams(true);
                        synchronizeTableStack("areas_employee_teams");
                    }
                } catch (Exception e) {
                    Utils.errorShows(e);
                }
            }).start();
        }
    }

    public static void errorSyncTable(HTTPResponse response, String table) {
        try {
            MivirioLog.i("MivirioServiceGET", "errorSyncTable>>>>>>> " + table);
            MivirioLog.i("MivirioServiceGET", "errorSyncTable>>>>>>> " + response.getStatusCode());
            MivirioLog.i("MivirioServiceGET", "errorSyncTable>>>>>>> " + response.getResponseMessage());
            if (isResultReceiver) {
                // Retry on network errors (or status 666) while connected, at most a few times
                if (Utils.isConnected(context) && (Utils.isNetworkError(response)
                        || (response.getResponseMessage() != null && response.getStatusCode() == 666)) &&
                        RETRY_ERROR_COUNT <= 3) {
                    try {
                        // The "users" failure comes from sign-in in refreshContent, so it is
                        // retried through a full syncAPIData(false) rather than a single table.
                        if (table.equals("users")) {
                            syncAPIData(false);
                        } else {
                            synchronizeTable(table);
                        }
                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }

                    // The counter is raised after the retry call returns, even if that call threw.
                    RETRY_ERROR_COUNT++;
                    MivirioLog.i("MivirioServiceGET", "RETRY_ERROR_COUNT: " + RETRY_ERROR_COUNT);
                } else {
                    Bundle bundle = new Bundle();
                    if (isResultReceiver) {
                        bundle.putString("INVALID_TABLE", Utils.getRetrofitError(response, table, context));
                        MivirioLog.i("MivirioServiceGET", "TIMEOUT - resultReceiver:  " + resultReceiver);
                        // With no receiver attached, a 401 response falls back to the standalone
                        // message screen. Any other status gets no user message here.
                        if (resultReceiver != null) {
                            resultReceiver.send(6, bundle);
                        }else{
                            msgError401(response, table);
                        }
                    }
                    // The sync is marked finished and failed before errorSynTable is set.
                    finishStatusSync(false, response.getResponseMessage());
                    errorSynTable = true;
                }
            }else{
                msgError401(response, table);
            }

        } catch (Exception e) {
            // Any exception while handling the error, including a null response, still marks the
            // save as failed.
            errorOkSave();
            Utils.errorShows(e);
        }
    }

    public static void msgError401(HTTPResponse response, String table){
        // The screen is only shown for status 401 with a non-null message. Any other response is
        // ignored.
        if (response != null && response.getResponseMessage() != null && response.getStatusCode() == 401) {
            MivirioLog.i("MivirioServiceGET", "//errorSyncTable>>>>>>> " + "NÃO ESTÁ CONECTADO A TELA DE lOGIN");

            Bundle bundle = new Bundle();
            bundle.putString("INVALID_TABLE", Utils.getRetrofitError(response, table, context));

            Intent intent = new Intent(context, RetrofitError401Msg.class);
            // The context here is not necessarily an Activity, and Android requires
            // FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

    public static void errorSyncTableCountTable(HTTPResponse response, String table) {
        try {
            MivirioLog.i("MivirioServiceGET", "errorSyncTableCountTable>>>>>>> " + "hasInternet? " + Utils.hasInternet(context));

            if (isResultReceiver) {

                Utils.getInstance(context);

                // Unlike errorSyncTable, a network error only triggers a retry here if the request
                // was also authorized. Status 666 with a message retries either way.
                if (Utils.isConnected(context) && ((Utils.isNetworkError(response) && Utils.isRequestAuthorized(response))
                        || (response.getResponseMessage() != null && response.getStatusCode() == 666)) &&
                        RETRY_ERROR_COUNT <= 3) {
                    try {
                        syncCountTable();
                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                    RETRY_ERROR_COUNT++;
                    MivirioLog.i("MivirioServiceGET", "RETRY_ERROR_COUNT: " + RETRY_ERROR_COUNT);
                } else {
                    if (isResultReceiver) {
                        Bundle bundle = new Bundle();
                        bundle.putString("INVALID_TABLE", Utils.getRetrofitError(response, table, context));
                        // This path has no 401 fallback when there is no receiver, and it does
                        // nothing at all when isResultReceiver is false.
                        if (resultReceiver != null) {
                            resultReceiver.send(6, bundle);
                        }
                    }
                    finishStatusSync(false, response.getResponseMessage());
                    errorSynTable = true;
                }
            }

        } catch (Exception e) {
            errorOkSave();
            Utils.errorShows(e);
        }
    }

    public static String getUpdatedAtTable(String table, String orderBy) {
        try {
            // When syncTable has id 1, the database lookup is skipped and the static date is
            // returned unchanged. That is "0" on first use, or whatever the previous table stored.
            // A failed lookup also leaves the previous value in place.
            if (syncTable == null || syncTable.getId() != 1) {
                date = MivirioDao.getMaxUpdatedAt(databaseHelper, table, orderBy);
            }

            MivirioLog.i("MivirioServiceGET", "table: " + table + "  UPDATED_AT: " + date);
        } catch (Exception e) {
            Utils.errorShows(e);
        }
        return date;
    }

    /**
     * This and the other getFilterId methods return the literal string "null", not a Java null,
     * when the lookup fails. The cost-center and work-center variants use the helper passed in,
     * not the static field.
     */
    public static String getFilterIdSSs() {
        String ids = "null";

        try {
            ids = MivirioDao.getAllSSsIds(databaseHelper);
        } catch (Exception e) {
            Utils.errorShows(e);
        }

        return ids;
    }

    public static String getFilterIdOMs() {
        String ids = "null";

        try {
            ids = MivirioDao.getAllOMsIds(databaseHelper);
        } catch (Exception e) {
            Utils.errorShows(e);
        }

        return ids;
    }

    public static String getFilterIdCostCenter(DatabaseHelper databaseHelper) {
        String ids = "null";

        try {
            ids = MivirioDao.getAllCostCentersIds(databaseHelper);
        } catch (Exception e) {
            Utils.errorShows(e);
        }

        return ids;
    }

    public static String getFilterIdCHKs() {
        String ids = "null";

        try {
            ids = MivirioDao.getAllCHKsIds(databaseHelper);
        } catch (Exception e) {
            Utils.errorShows(e);
        }

        return ids;
    }

    public static String getFilterIdExecuteSimpleCHKs() {
        String ids = "null";

        try {
            ids = MivirioDao.getAllExecuteSimpleCHKsIds(databaseHelper);
        } catch (Exception e) {
            Utils.errorShows(e);
        }

        return ids;
    }

    public static String getFilterIdWorkCenter(DatabaseHelper databaseHelper) {
        String ids = "null";

        try {
            ids = MivirioDao.getAllWorkCentersId(databaseHelper);
        } catch (Exception e) {
            Utils.errorShows(e);
        }

        return ids;
    }

    public static SyncTable getLastSyncTableFromTable(String table) {
        // This local variable shadows the static field, so the static syncTable is never changed
        // here. The method returns null on failure.
        SyncTable syncTable = null;

        try {
            syncTable = MivirioDao.getLastSyncTableFromTable(databaseHelper, table);
        } catch (Exception e) {
            Utils.errorShows(e);
        }
        return syncTable;
    }

    public static String getUserEmployeeId() {
        SessionUser user = new SessionUser();
        String employeeId = "0";

        try {
            // If this throws, user keeps the empty SessionUser created above, not null, so the
            // fallback lookup below still runs against it.
            user = UserDao.getSessionUser(databaseHelper);
        } catch (Exception e) {
            Utils.errorShows(e);
        }

        if (user != null) {

            // The employee id falls back to a fresh query of the User row when the session copy
            // has no employee. It stays "0" if neither source has one.
            if (user.getEmployee() != null)
                employeeId = String.valueOf(user.getEmployee().getId());
            else {
                try {
                    User sessionUser = databaseHelper.getUserDao().queryForId(user.getId());

                    if (sessionUser != null)
                        if (sessionUser.getEmployee() != null)
                            employeeId = String.valueOf(sessionUser.getEmployee().getId());
                } catch (SQLException e) {
                    Utils.errorShows(e);
                }
            }
        }

        return employeeId;
    }

    public static String getUserGroupId() {
        SessionUser user = new SessionUser();
        String userGroupId = "0";

        try {
            user = UserDao.getSessionUser(databaseHelper);
        } catch (Exception e) {
            Utils.errorShows(e);
        }

        if (user != null) {
            // Precedence is the session group id, then the session group object, then the stored
            // User row.
            if (user.getUserGroupId() != null)
                userGroupId = String.valueOf(user.getUserGroupId());
            else {
                if (user.getUserGroup() != null)
                    userGroupId = String.valueOf(user.getUserGroup().getId());
                else {
                    try {
                        User sessionUser = databaseHelper.getUserDao().queryForId(user.getId());

                        if (sessionUser != null) {
                            if (sessionUser.getUserGroupId() != null)
                                userGroupId = String.valueOf(sessionUser.getUserGroupId());

                            // When the stored row has both a group id and a group object, the
                            // object's id wins because it is assigned last.
                            if (sessionUser.getUserGroup() != null)
                                userGroupId = String.valueOf(sessionUser.getUserGroup().getId());
                        }
                    } catch (SQLException e) {
                        Utils.errorShows(e);
                    }
                }
            }
        }

        return userGroupId;
    }

    @Override
    public IBinder onBind(Intent intent) {
        MivirioLog.d("MivirioServiceGET", "onBind()");
        return mBinder;
    }

    private static void startRefresh(SessionUser  sessionUser, String table){
        // This path is used for ADFS sign-in. Here the sync timestamp comes from the device clock,
        // while the normal sign-in path uses the server date.
        syncTable = new SyncTable();
        syncTable.setUpdatedAt(Utils.getDateTime());
        syncTable.setUserId(sessionUser.getId());
        if (sessionUser.getEmployee() != null && sessionUser.getEmployee().getAreaId() != null)
            syncTable.setAreaId(sessionUser.getEmployee().getAreaId());
        saveSyncStatus();
        refreshTable(table);
    }

    public static void refreshContent(DatabaseHelper dbHelper, final String table) {
        try {
            // All save and sync states, cached client lists and paging are reset before the
            // session is read. This makes sure a refresh never reuses results from an earlier run.
            clearOkSave();
            clearOkSync();
            MivirioClient.getInstance().clearListData();
            MivirioClient.getInstance().clearPage();
            // The tasks and helpers in this class all read the static databaseHelper, so it must
            // be set before any of them run.
            databaseHelper = dbHelper;

            final SessionUser sessionUser = UserDao.getSessionUser(databaseHelper);

            // Without a session user, nothing is requested and no callback fires.
            if (sessionUser != null) {
                MivirioClient.getInstance().setRequestLogin(sessionUser, false);

                if (MivirioClient.getInstance().getSignInAdfs()) {
                    startRefresh(sessionUser, table);
                } else {
                    MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                        @Override
                        public void onResponse(Boolean success) {
                            // syncTable is replaced even when sign-in reports false. In that case
                            // nothing else happens and no error is reported.
                            syncTable = new SyncTable();
                            if (success) {
                                // The client is rebuilt after a successful sign-in and before any
                                // table request.
                                MivirioClient.getInstance().createClient();
                                // Each user overwrites the date, so the last user's server date
                                // wins. An empty list leaves updatedAt unset.
                                for (User user : MivirioClient.getUser()) {
                                    syncTable.setUpdatedAt(user.getDateServer());
                                }
                                syncTable.setUserId(sessionUser.getId());
                                if (sessionUser.getEmployee() != null)
                                    if (sessionUser.getEmployee().getAreaId() != null)
                                        syncTable.setAreaId(sessionUser.getEmployee().getAreaId());
                                saveSyncStatus();
                                refreshTable(table);
                            }
                        }

                        @Override
                        public void onFailure(HTTPResponse response) {
                            errorOkSave();
                            // Errors are reported under the table name "users" so that
                            // errorSyncTable retries the whole sign-in.
                            errorSyncTable(response, "users");
                        }
                    });
                }
            }
        } catch (Exception e) {
            Utils.errorShows(e);
            errorOkSave();
        }
    }

}
