package com.mivirio.wert.controllers.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import com.mivirio.wert.MivirioApplication;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.utils.Utils;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * This is a background Service whose state lives almost entirely in static fields. Callers read
 * and reset that state through static methods without holding a reference to the running instance.
 */
public class MivirioServiceGET extends Service {

    /**
     * This is set to the application context in onCreate and stays null until the service has been
     * created once.
     */
    public static Context context;

    //Variaveis para verificar se os metodos foram utilizados corretamente
    private static Boolean okArea;
    /**
     * These are Boolean objects, not primitives, so each flag can be null, true or false. A null
     * flag means that table has not reported a result since the flags were last cleared.
     */
    private static Boolean okAreasCostCenter;
    private static Boolean okAreasEmployeeTeam;
    private static Boolean okAreasEmployees;
    private static Boolean okAreasMaintAction;
    private static Boolean okAreasMaintAppointmentType;
    private static Boolean okAreasMaintCause;
    private static Boolean okAreasMaintFailure;
    private static Boolean okAreasMaintOrderStatus;
    private static Boolean okAreasMaintPunchListCategory;
    private static Boolean okAreasMaintSubject;
    private static Boolean okAreasSpecialty;
    private static Boolean okAreasWorkCenter;
    private static Boolean okAsset;
    private static Boolean okAssetGroup;
    private static Boolean okAssetLubPoint;
    private static Boolean okAssetOperator;
    private static Boolean okAssetPart;
    private static Boolean okAssetPoint;
    private static Boolean okAssetSensor;
    private static Boolean okAutoMaintPlan;
    private static Boolean okAutoMaintPlanActivity;
    private static Boolean okAutoMaintPlanTagType;
    private static Boolean okCalendar;
    private static Boolean okCalendarUsesCalendar;
    private static Boolean okChecklist;
    private static Boolean okChecklistActivity;
    private static Boolean okChecklistActivityAppointment;
    private static Boolean okChecklistActivityNextWorkingShift;
    private static Boolean okChecklistActivityParameter;
    private static Boolean okChecklistActivityStatus;
    private static Boolean okChecklistAppointment;
    private static Boolean okChecklistStatus;
    private static Boolean okCompany;
    private static Boolean okCostCenter;
    private static Boolean okCostCenterPermission;
    private static Boolean okCounterEntry;
    private static Boolean okCounterEntryAppointment;
    private static Boolean okCounterFuel;
    private static Boolean okCounterFuelAppointment;
    private static Boolean okDocumentCategory;
    private static Boolean okDocumentCategoryPermission;
    private static Boolean okDocumentModelMaintOrder;
    private static Boolean okDocumentModelMaintReq;
    private static Boolean okDocumentsUsersShare;
    private static Boolean okEmployee;
    private static Boolean okEmployeeAbsence;
    private static Boolean okEmployeeTeam;
    private static Boolean okEmployeesWorkingRange;
    private static Boolean okEstResourcesUsage;
    private static Boolean okExecuteSimpleChecklist;
    private static Boolean okExecuteSimpleChecklistActivity;
    private static Boolean okExecuteSimpleChecklistAppointment;
    private static Boolean okFcaGroup;
    private static Boolean okFcaGroupAction;
    private static Boolean okFcaGroupCause;
    private static Boolean okFcaGroupFailure;
    private static Boolean okFcaGroupObjectPart;
    private static Boolean okFcaObjectPart;
    private static Boolean okFuelType;
    private static Boolean okLinkWorkCenter;
    private static Boolean okLocation;
    private static Boolean okMaintAction;
    private static Boolean okMaintActionPlanCategory;
    private static Boolean okMaintAppointmentType;
    private static Boolean okMaintCause;
    private static Boolean okMaintFailure;
    private static Boolean okMaintOrder;
    private static Boolean okMaintOrderActivity;
    private static Boolean okMaintOrderActivityApproval;
    private static Boolean okMaintOrderActivityNotDoneReason;
    private static Boolean okMaintOrderActivityParameter;
    private static Boolean okMaintOrderActivityStatus;
    private static Boolean okMaintOrderAppointment;
    private static Boolean okMaintOrderApproval;
    private static Boolean okMaintOrderApprover;
    private static Boolean okMaintOrderAssetDowntime;
    private static Boolean okMaintOrderAssetDowntimesType;
    private static Boolean okMaintOrderAssetDowntimesTypesExtract;
    private static Boolean okMaintOrderCancelReason;
    private static Boolean okMaintOrderDefaultActivity;
    private static Boolean okMaintOrderDefaultActivityOperation;
    private static Boolean okMaintOrderDefaultActivityStatus;
    private static Boolean okMaintOrderEstMaterialsUsage;
    private static Boolean okMaintOrderEstWorktime;
    private static Boolean okMaintOrderFcaGroup;
    private static Boolean okMaintOrderMaterialsUsage;
    private static Boolean okMaintOrderNecessaryMaterials;
    private static Boolean okMaintOrderOtherCosts;
    private static Boolean okMaintOrderPermissionInspection;
    private static Boolean okMaintOrderPhotographReport;
    private static Boolean okMaintOrderReworkType;
    private static Boolean okMaintOrderStatus;
    private static Boolean okMaintOrderWorktime;
    private static Boolean okMaintOrderWorktimeSchedule;
    private static Boolean okMaintPlanType;
    private static Boolean okMaintPlanUseType;
    private static Boolean okMaintPunchList;
    private static Boolean okMaintPunchListCategory;
    private static Boolean okMaintReq;
    private static Boolean okMaintReqAction;
    private static Boolean okMaintReqStatus;

    /**
     * This builds a text dump of the sync flags for logging. A flag that was never set prints as
     * "null" rather than false, so all three states can be seen.
     */
    public static String statusSyncOk() {
        return "SyncTable:\n" +
                "okEmployee=" + okEmployee + "\n" +
                "okWorkingShift = " + okWorkingShift + "\n" +
                "okCalendar = " + okCalendar + "\n" +
                "okCalendarUsesCalendar = " + okCalendarUsesCalendar + "\n" +
                "okEmployeeTeam= " + okEmployeeTeam + "\n" +
                "okMaintOrder = " + okMaintOrder + "\n" +
                "okMaintServiceType = " + okMaintServiceType + "\n" +
                "okMaintServiceTypesMaintServiceNature = " + okMaintServiceTypesMaintServiceNature + "\n" +
                "okMaintServiceTypesSubject = " + okMaintServiceTypesSubject + "\n" +
                "okMaintAppointmentType = " + okMaintAppointmentType + "\n" +
                "okAsset = " + okAsset + "\n" +
                "okUser = " + okUser + "\n" +
                "okReasonAbsence = " + okReasonAbsence + "\n" +
                "okEmployeeAbsence = " + okEmployeeAbsence + "\n" +
                "okEmployeesWorkingRange = " + okEmployeesWorkingRange + "\n" +
                "okWorkingRange = " + okWorkingRange + "\n" +
                "okWorkingRangeExecution = " + okWorkingRangeExecution + "\n" +
                "okMaintServiceNature = " + okMaintServiceNature + "\n" +
                "okMaintAction = " + okMaintAction + "\n" +
                "okMaintCause = " + okMaintCause + "\n" +
                "okMaintFailure = " + okMaintFailure + "\n" +
                "okMaintOrderEstMaterialsUsage = " + okMaintOrderEstMaterialsUsage + "\n" +
                "okMaintOrderEstWorktime = " + okMaintOrderEstWorktime + "\n" +
                "okMaintOrderWorktime = " + okMaintOrderWorktime + "\n" +
                "okMaintOrderWorktimeSchedule = " + okMaintOrderWorktimeSchedule + "\n" +
                "okMaintPunchList = " + okMaintPunchList + "\n" +
                "okMaintPunchListCategory = " + okMaintPunchListCategory + "\n" +
                "okMaintOrderAssetDowntime = " + okMaintOrderAssetDowntime + "\n" +
                "okMaterial = " + okMaterial + "\n" +
                "okSpecialty = " + okSpecialty + "\n" +
                "okEstResourcesUsage = " + okEstResourcesUsage + "\n" +
                "okLocation = " + okLocation + "\n" +
                "okCompany = " + okCompany + "\n" +
                "okArea = " + okArea + "\n" +
                "okMaintOrderCancelReason = " + okMaintOrderCancelReason + "\n" +
                "okProgEmployeeTeam = " + okProgEmployeeTeam + "\n" +
                "okMaintOrderAppointment = " + okMaintOrderAppointment + "\n" +
                "okMaintOrderActivity = " + okMaintOrderActivity + "\n" +
                "okMaintOrderActivityStatus = " + okMaintOrderActivityStatus + "\n" +
                "okMeasurePointType = " + okMeasurePointType + "\n" +
                "okAssetLubPoint = " + okAssetLubPoint + "\n" +
                "okAssetSensor = " + okAssetSensor + "\n" +
                "okAssetGroup = " + okAssetGroup + "\n" +
                "okPlanType = " + okPlanType + "\n" +
                "okMaintPlanUseType = " + okMaintPlanUseType + "\n" +
                "okMaintPlanType = " + okMaintPlanType + "\n" +
                "okAssetPart = " + okAssetPart + "\n" +
                "okMaintReqAction = " + okMaintReqAction + "\n" +
                "okMaintSubject = " + okMaintSubject + "\n" +
                "okAreasMaintOrderStatus = " + okAreasMaintOrderStatus + "\n" +
                "okMaintReq = " + okMaintReq + "\n" +
                "okMaintReqStatus = " + okMaintReqStatus + "\n" +
                "okRatingQuestion = " + okRatingQuestion + "\n" +
                "okRatingAnswers = " + okRatingAnswers + "\n" +
                "okRating = " + okRating + "\n" +
                "okDocumentCategory = " + okDocumentCategory + "\n" +
                "okDocumentCategoryPermission = " + okDocumentCategoryPermission + "\n" +
                "okDocumentModelMaintOrder = " + okDocumentModelMaintOrder + "\n" +
                "okDocumentModelMaintReq = " + okDocumentModelMaintReq + "\n" +
                "okDocumentsUsersShare = " + okDocumentsUsersShare + "\n" +
                "okSettingKey = " + okSettingKey + "\n" +
                "okPermissionUserGroupDevice = " + okPermissionUserGroupDevice + "\n" +
                "okCounterEntry = " + okCounterEntry + "\n" +
                "okCounterEntryAppointment = " + okCounterEntryAppointment + "\n" +
                "okCounterFuel = " + okCounterFuel + "\n" +
                "okCounterFuelAppointment = " + okCounterFuelAppointment + "\n" +
                "okFuelType = " + okFuelType + "\n" +
                "okMeasureUnit = " + okMeasureUnit + "\n" +
                "okMaintOrderDefaultActivityOperation = " + okMaintOrderDefaultActivityOperation + "\n" +
                "okMaintOrderDefaultActivityStatus = " + okMaintOrderDefaultActivityStatus + "\n" +
                "okMaintOrderDefaultActivity = " + okMaintOrderDefaultActivity + "\n" +
                "okAutoMaintPlanActivity = " + okAutoMaintPlanActivity + "\n" +
                "okAutoMaintPlan = " + okAutoMaintPlan + "\n" +
                "okAutoMaintPlanTagType = " + okAutoMaintPlanTagType + "\n" +
                "okChecklistActivityStatus = " + okChecklistActivityStatus + "\n" +
                "okChecklistActivity = " + okChecklistActivity + "\n" +
                "okChecklistAppointment = " + okChecklistAppointment + "\n" +
                "okChecklistActivityAppointment = " + okChecklistActivityAppointment + "\n" +
                "okChecklist = " + okChecklist + "\n" +
                "okChecklistStatus = " + okChecklistStatus + "\n" +
                "okAssetPoint = " + okAssetPoint + "\n" +
                "okAssetOperator = " + okAssetOperator + "\n" +
                "okTagRelation = " + okTagRelation + "\n" +
                "okTagPriority = " + okTagPriority + "\n" +
                "okTagNote = " + okTagNote + "\n" +
                "okTagTpm = " + okTagTpm + "\n" +
                "okTagFont = " + okTagFont + "\n" +
                "okTagTypification = " + okTagTypification + "\n" +
                "okTagAnomaly = " + okTagAnomaly + "\n" +
                "okCostCenter = " + okCostCenter + "\n" +
                "okWarehouse = " + okWarehouse + "\n" +
                "okWarehousesMaterial = " + okWarehousesMaterial + "\n" +
                "okMaterialAssetGroup = " + okMaterialAssetGroup + "\n" +
                "okMaintOrderMaterialsUsage = " + okMaintOrderMaterialsUsage + "\n" +
                "okMaintOrderActivityApproval = " + okMaintOrderActivityApproval + "\n" +
                "okMaintOrderApproval = " + okMaintOrderApproval + "\n" +
                "okMaintOrderApprover = " + okMaintOrderApprover + "\n" +
                "okChecklistActivityNextWorkingShift = " + okChecklistActivityNextWorkingShift + "\n" +
                "okChecklistActivityParameter = " + okChecklistActivityParameter + "\n" +
                "okMaintOrderFcaGroup = " + okMaintOrderFcaGroup + "\n" +
                "okFcaGroup = " + okFcaGroup + "\n" +
                "okFcaObjectPart = " + okFcaObjectPart + "\n" +
                "okFcaGroupObjectPart = " + okFcaGroupObjectPart + "\n" +
                "okFcaGroupAction = " + okFcaGroupAction + "\n" +
                "okFcaGroupCause = " + okFcaGroupCause + "\n" +
                "okFcaGroupFailure = " + okFcaGroupFailure + "\n" +
                "okMaintOrderActivityNotDoneReason = " + okMaintOrderActivityNotDoneReason + "\n" +
                "okMaintOrderAssetDowntimesType = " + okMaintOrderAssetDowntimesType + "\n" +
                "okMaintOrderAssetDowntimesTypesExtract = " + okMaintOrderAssetDowntimesTypesExtract + "\n" +
                "okMaintOrderStatus = " + okMaintOrderStatus + "\n" +
                "okSimpleChecklist = " + okSimpleChecklist + "\n" +
                "okSimpleChecklistItem = " + okSimpleChecklistItem + "\n" +
                "okSimpleChecklistType = " + okSimpleChecklistType + "\n" +
                "okSimpleChecklistActivity = " + okSimpleChecklistActivity + "\n" +
                "okSimpleChecklistActivityReview = " + okSimpleChecklistActivityReview + "\n" +
                "okExecuteSimpleChecklist = " + okExecuteSimpleChecklist + "\n" +
                "okExecuteSimpleChecklistActivity = " + okExecuteSimpleChecklistActivity + "\n" +
                "okMaintActionPlanCategory = " + okMaintActionPlanCategory + "\n" +
                "okUserSync = " + okUserSync + "\n" +
                "okExecuteSimpleChecklistAppointment = " + okExecuteSimpleChecklistAppointment + "\n" +
                "okChecklistActivityNextWorkingShift = " + okChecklistActivityNextWorkingShift + "\n" +
                "okMaintOrderActivityParameter = " + okMaintOrderActivityParameter + "\n" +
                "okSimpleChecklistActivityParameter = " + okSimpleChecklistActivityParameter + "\n" +
                "okChecklistActivityParameter = " + okChecklistActivityParameter + "\n" +
                "okSupplier = " + okSupplier + "\n" +
                "okMaintOrderOtherCosts = " + okMaintOrderOtherCosts + "\n" +
                "okCostCenterPermission = " + okCostCenterPermission + "\n" +
                "okMaintOrderNecessaryMaterials = " + okMaintOrderNecessaryMaterials + "\n" +
                "okWorkCenter = " + okWorkCenter + "\n" +
                "okLinkWorkCenter = " + okLinkWorkCenter + "\n" +
                "okMaintOrderPermissionInspection = " + okMaintOrderPermissionInspection + "\n" +
                "okUserStatus = " + okUserStatus + "\n" +
                "okUserStatusGroup = " + okUserStatusGroup + "\n" +
                "okUserStatusesUserStatusGroup = " + okUserStatusesUserStatusGroup + "\n" +
                "okTargetUserStatus = " + okTargetUserStatus + "\n" +
                "okAreasMaintSubject = " + okAreasMaintSubject + "\n" +
                "okAreasCostCenter = " + okAreasCostCenter + "\n" +
                "okAreasEmployees = " + okAreasEmployees + "\n" +
                "okAreasWorkCenter = " + okAreasWorkCenter + "\n" +
                "okAreasMaintAppointmentType = " + okAreasMaintAppointmentType + "\n" +
                "okAreasMaintPunchListCategory = " + okAreasMaintPunchListCategory + "\n" +
                "okAreasMaintAction = " + okAreasMaintAction + "\n" +
                "okAreasMaintCause = " + okAreasMaintCause + "\n" +
                "okAreasMaintFailure = " + okAreasMaintFailure + "\n" +
                "okAreasMaintPunchListCategory = " + okAreasMaintPunchListCategory + "\n" +
                "okAreasSpecialty = " + okAreasSpecialty + "\n" +
                "okMaintOrderReworkType = " + okMaintOrderReworkType + "\n" +
                "okAreasEmployeeTeam = " + okAreasEmployeeTeam + "\n" +
                "okAreasMaintPunchListCategory = " + okAreasMaintPunchListCategory + "\n" +
                "okAreasMaintAppointmentType = " + okAreasMaintAppointmentType + "\n" +
                "okTypeOfRequest = " + okTypeOfRequest + "\n" +
                "okMaintOrderPhotographReport = " + okMaintOrderPhotographReport + "\n" +
                "okResourcesUsage = " + okResourcesUsage;
    }

    /**
     * This puts the save flags back to null, not false. A null flag reads as "no result yet",
     * which is different from an explicit true or false.
     */
    public static void clearOkSave() {
        okSaveMaintOrder = null;
        okSaveMaintOrderEstMaterialsUsage = null;
        okSaveMaintOrderEstWorktime = null;
        okSaveMaintOrderWorktime = null;
        okSaveMaintOrderNecessaryMaterials = null;
        okSaveMaintPunchList = null;
        okSaveMaintOrderAssetDowntime = null;
        okSaveEstResourcesUsage = null;
        okSaveResourcesUsage = null;
        okSaveDocumentModelMaintOrder = null;
        okSaveDocumentModelMaintReq = null;
        okSaveCounterEntry = null;
        okSaveCounterFuel = null;
        okSaveMaintOrderNotes = null;
        okSaveMaintOrderOtherCosts = null;
        okSaveSupplier = null;
        okSaveTargetUserStatus = null;
    }

    /**
     * On error, every flag listed here is set to true, not false or null. Any flag not listed
     * keeps whatever value it already had.
     */
    private static void errorOkSave() {
        MivirioLog.i("MivirioServiceGET", "errorOkSave");
        okSaveMaintOrder = true;
        okSaveMaintOrderEstMaterialsUsage = true;
        okSaveMaintOrderEstWorktime = true;
        okSaveMaintOrderWorktime = true;
        okSaveMaintOrderNecessaryMaterials = true;
        okSaveMaintPunchList = true;
        okSaveEstResourcesUsage = true;
        okSaveResourcesUsage = true;
        okSaveDocumentModelMaintOrder = true;
        okSaveDocumentModelMaintReq = true;
        okSaveMaintReq = true;
        okSaveTargetUserStatus = true;

        // This second group sets the per-table sync flags, which are separate from the okSave
        // flags above. It only covers the tables listed here.
        okMaintReq = true;
        okMaintOrder = true;
        okAsset = true;
        okMaintOrderEstMaterialsUsage = true;
        okMaintOrderEstWorktime = true;
        okMaintOrderWorktime = true;
        okMaintOrderWorktimeSchedule = true;
        okMaintPunchList = true;
        okMaintPunchListCategory = true;
        okMaintOrderAssetDowntime = true;
        okEstResourcesUsage = true;
        okMaintOrderAppointment = true;
        okMaintOrderActivity = true;
        okMaintOrderActivityStatus = true;
        okDocumentCategory = true;
        okDocumentCategoryPermission = true;
        okDocumentModelMaintOrder = true;
        okDocumentModelMaintReq = true;
        okCounterEntry = true;
        okCounterEntryAppointment = true;
        okCounterFuel = true;
        okCounterFuel = true;
        okFuelType = true;
        okMeasureUnit = true;
        okSupplier = true;
        okMaintOrderOtherCosts = true;
        okMaintOrderPermissionInspection = true;
        okTargetUserStatus = true;
        okTypeOfRequest = true;
        okMaintOrderReworkType = true;
    }

    /**
     * This resets all twenty-two issynchronize flags to false, not null, so unlike the ok flags
     * they never carry a "not yet known" state.
     */
    public static void clearsynchronize() {
        issynchronize1 = false;
        issynchronize2 = false;
        issynchronize3 = false;
        issynchronize4 = false;
        issynchronize5 = false;
        issynchronize6 = false;
        issynchronize7 = false;
        issynchronize8 = false;
        issynchronize9 = false;
        issynchronize10 = false;
        issynchronize11 = false;
        issynchronize12 = false;
        issynchronize13 = false;
        issynchronize14 = false;
        issynchronize15 = false;
        issynchronize16 = false;
        issynchronize17 = false;
        issynchronize18 = false;
        issynchronize19 = false;
        issynchronize20 = false;
        issynchronize21 = false;
        issynchronize22 = false;
    }

    /**
     * This returns the Boolean object itself, so callers must handle null before unboxing it.
     */
    public static Boolean getSendHome() {
        return sendHome;
    }

    //metodos e callbacks
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        MivirioLog.i("MivirioServiceGET", "onStartCommand(), start id " + startId + ": " + intent);

        // This is reset on every start command, so an error flag from an earlier run does not
        // carry over into the new one.
        errorSynTable = false;

        try {
            if (intent != null) {

                // This becomes true whenever an intent arrives, even if it has no STATUS_SERVICE
                // extra. In that case resultReceiver can be null while the flag still says a
                // receiver exists.
                isResultReceiver = true;

                resultReceiver = intent.getParcelableExtra("STATUS_SERVICE");
            } else {
                // A START_STICKY service restarted by the system gets a null intent, so no
                // receiver can be read back and the flag must be false.
                isResultReceiver = false;
            }
        } catch (Exception e) {
            // If reading the extra throws, the flag is forced to false so later code does not send
            // to a half-set receiver.
            isResultReceiver = false;
            Utils.errorShows(e);
        }

        try {
            if (intent != null) {
                if (intent.getAction() != null) {
                    // Only this exact action string stops the service. Any other intent only
                    // refreshes the receiver and keeps the service running.
                    if (intent.getAction().equals("STOPFOREGROUND_ACTION")) {
                        MivirioLog.i("MivirioServiceGET", "Received Stop Foreground Intent");
                        stopService();
                    }
                }
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }

        // We want this service to continue running until it is explicitly
        // stopped, so return sticky.
        return START_STICKY;
    }

    @Override
    public void onCreate() {

        MivirioLog.d("MivirioServiceGET", "onCreate()");
        Utils.startBugsnag(this);
        Utils.startFirebase(this);

        // The count drops by one only when it is at least 1, so it never goes negative and the
        // pool below always gets at least one thread. For example, 4 becomes 3 and the pool gets 4
        // threads, while 0 stays 0 and the pool gets 1 thread.
        if (NUMBER_OF_CORES >= 1)
            NUMBER_OF_CORES -= 1;

        // Core size and max size are the same, so this is a fixed-size pool. The keep-alive of 1
        // only applies to threads above the core size, so it has no effect here unless core
        // threads are allowed to time out.
        mThreadPool = new ThreadPoolExecutor(
                NUMBER_OF_CORES + 1,       // Initial pool size
                NUMBER_OF_CORES + 1,       // Max pool size
                1L,
                KEEP_ALIVE_TIME_UNIT,
                mWorkQueue
        );

        // The helper and context come from the application context, not from the service itself.
        // They are stored in statics so the static methods of this class can use them.
        databaseHelper = DatabaseHelper.getHelper(getApplicationContext());
        context = getApplicationContext();

        // super.onCreate() is called last, after the pool, helper and context are ready.
        super.onCreate();
    }

    /**
     * This saves the current syncTable as a new row. It only writes while the app is offline, and
     * it never blocks the caller.
     */
    public static void saveCreateSyncStatus() {
        try {
            // This only writes when the app is offline and both syncTable and databaseHelper are
            // already set. Otherwise the call does nothing and nothing is queued.
            if (!MivirioApplication.isOnline() && syncTable != null && databaseHelper != null) {
                // The insert runs on the pool, not the caller's thread. Its exceptions are caught
                // inside the task, because the outer try only sees failures that happen while
                // submitting.
                MivirioServiceGET.submitTaskAsync(() -> {
                    try {
                        // The create runs inside callBatchTasks, so the database helper executes
                        // it as one batch. It calls create rather than an update, so every
                        // qualifying call inserts another row.
                        databaseHelper.getSyncTableDao().callBatchTasks(() -> {
                            databaseHelper.getSyncTableDao().create(syncTable);
                            MivirioLog.i("MivirioServiceGET", "saveSyncStatus - Create: Utilizando o registro " + gson.toJson(syncTable));
                            return null;
                        });
                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                });
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

}
