package com.mivirio.wert.controllers.services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.ResultReceiver;
import com.google.gson.Gson;
import com.mivirio.wert.controllers.fragments.maint_order.TabDocumentMaintOrderFragment;
import com.mivirio.wert.models.RegisteredDevice;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.SyncTable;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class MivirioServiceGET extends Service
{
    /**
     * There is one binder per service instance. Every bind call receives this same object.
     */
    private final IBinder mBinder = new LocalBinder();
    /**
     * LinkedBlockingQueue with no capacity is unbounded, so offering work never blocks or fails
     * for lack of room.
     */
    private final BlockingQueue<Runnable> mWorkQueue = new LinkedBlockingQueue<Runnable>();

    /**
     * These fields are static and public, so they are shared by every instance of the service. Any
     * class can replace them, and their values outlive a single service instance within the
     * process.
     */
    public static DatabaseHelper databaseHelper;
    public static Context context;
    public static final String STATUS_SERVICE = "STATUS_SERVICE";
    public static final String SYNCING_TABLE = "SYNCING_TABLE";
    public static final String SYNCING_PERCENTAGE = "SYNCING_TABLE";
    public static final String INVALID_LOGIN = "INVALID_LOGIN";
    public static final String INVALID_TABLE = "INVALID_TABLE";
    public static final String STOPFOREGROUND_ACTION = "STOPFOREGROUND_ACTION";


    /****************************** Valores fixos do status *****************************/
    public static final int LOGGING = 0x01;
    /**
     * Status codes run from 0x01 to 0x0F and are all distinct. Any receiver that matches on these
     * numbers must change with them, and a new code needs a value not yet used.
     */
    public static final int START_SYNC = 0x02;
    public static final int START_SAVE = 0x03;
    public static final int END_SAVE = 0x04;
    public static final int ERROR_LOGIN = 0x05;
    public static final int ERROR_TABLE = 0x06;
    public static final int DESTROY_SERVICE = 0x07;
    public static final int ERROR_SYNC_EMPLOYEE_USER = 0x08;
    public static final int ERROR_SYNC_USER_WITHOUT_PERMISSION = 0x09;
    public static final int SYNCING = 0x0A;
    public static final int ERROR_SYNC_USER_LOGIN_BLOCK_WORKING_SHIFT = 0x0B;
    public static final int COUNT_TABLE = 0x0C;
    public static final int LOGIN_ONLINE = 0x0D;
    public static final int NEED_CHANGE_PASSWORD = 0x0E;
    public static final int EXPIRED_PASSWORD = 0x0F;
    /**
     * A static int starts at 0. Because the count is static, creating a new service instance does
     * not reset it. Only an explicit assignment does.
     */
    private static final int RETRY_ERROR_LIMIT = 0x03;
    private static int RETRY_ERROR_COUNT;

    static RegisteredDevice deviceRegistration;
    static SyncTable syncTable;

    /**
     * This is a string, not a number, starting as "0".
     */
    private static String date = "0";
    /**
     * A static long starts at 0 until assigned.
     */
    private static long syncTime;
    /**
     * In a Java declaration with several names, the initializer binds only to the last name. Only
     * okCountTable starts as false, and every other flag on this line starts null.
     */
    private static Boolean okAssetOperator, okAssetSensor, okTagRelation, okTagFont, okTagPriority, okTagNote, okTagTypification, okTagAnomaly, okWorkCenter, okLinkWorkCenter, okCountTable = false;
    /**
     * Like all the ok flags left uninitialized, these start null. Unboxing a null Boolean in a
     * condition throws NullPointerException, so compare with Boolean.TRUE or check for null first.
     */
    private static Boolean okEmployee, okWorkingShift, okCalendar, okCalendarUsesCalendar, okProgEmployeeTeam, okMaintOrder, okMaintOrderAppointment, okMaintOrderActivity, okMaintOrderAssetDowntime;
    private static Boolean okMeasureUnit, okMeasurePointType, okMaterialAssetGroup, okSpecialty, okCounterEntry, okCounterEntryAppointment, okCounterFuel, okCounterFuelAppointment;
    private static Boolean okMaintOrderWorktimeSchedule, okMaintOrderCancelReason, okMaintOrderEstResourcesUsage, okMaterial, okEstResourcesUsage, okLocation, okCompany, okArea;
    private static Boolean okMaintServiceType, okMaintServiceTypesMaintServiceNature, okMaintServiceTypesSubject, okMaintAppointmentType, okMaintOrderEstMaterialsUsage, okMaintPunchList, okMaintPunchListCategory, okEmployeeTeam, okTypeOfRequest, okMaintOrderStatus, okMaintOrderEstWorktime, okMaintOrderWorktime;
    private static Boolean okAsset, okUser, okReasonAbsence, okUserSync, okEmployeesWorkingRange, okMaintOrderActivityNotDoneReason, okMaintOrderActivityParameter, okEmployeeAbsence, okWorkingRange, okWorkingRangeExecution, okDocumentCategoryPermission, okMaintOrderActivityStatus, okResourcesUsage;
    private static Boolean okMaintOrderNecessaryMaterials, okRatingQuestion, okRatingAnswers, okRatingUserAnswers, okAssetGroup, okChecklistStatus, okChecklistActivityAppointment, okRating, okAssetLubPoint, okSettingKey, okPlanType, okWarehousesMaterial, okMaintOrderPhotographReport, okAssetPart, okDocumentModelMaintOrder;
    private static Boolean okMaintServiceNature, okMaintAction, okMaintCause, okMaintFailure, okCostCenter, okWarehouse, okMaintReq, okMaintReqStatus, okMaintSubject, okMaintActionPlanCategory, okMaintReqAction, okDocumentModelMaintReq, okDocumentCategory, okDocumentsUsersShare;
    private static Boolean okMaintPlanUseType, okMaintPlanType, okMaintOrderFcaGroup, okFcaGroup, okFcaObjectPart, okFcaGroupObjectPart, okFcaGroupAction, okFcaGroupCause, okFcaGroupFailure, okAssetPredictivePointEntry, okMaintOrderActivityApproval, okMaintOrderApprover;
    private static Boolean okCostCenterPermission, okMaintOrderMaterialsUsage, okMaintOrderApproval, okMaintOrderAssetDowntimesTypesExtract, okMaintOrderDefaultActivity, okMaintOrderDefaultActivityStatus, okMaintOrderDefaultActivityOperation, okMaintOrderAssetDowntimesType, okFuelType, okAutoMaintPlanActivity, okAutoMaintPlan;
    private static Boolean okChecklist, okChecklistActivity, okChecklistActivityStatus, okAutoMaintPlanTagType, okAssetPoint, okChecklistActivityParameter, okMaintOrderReworkType, saveSyncMaintOrderWorktime = false, saveSyncMaintOrderNecessaryMaterials = false;
    private static Boolean okMaintOrderOtherCosts, okSupplier, okSaveSupplier, okSaveTargetUserStatus, okSaveMaintOrderWorktime, okSaveMaintPunchList, okSaveMaintOrderOtherCosts, okSaveEstResourcesUsage, okSaveMaintOrderEstWorktime, okSaveMaintOrderNotes, okTargetUserStatus;
    private static Boolean okSaveMaintOrderEstResourcesUsage, okSaveMaintOrderEstMaterialsUsage, okSaveMaintOrder, okSaveMaintOrderActivityParameter, okChecklistActivityNextWorkingShift, okSaveMaintOrderAssetDowntime, okChecklistAppointment;
    private static Boolean okSaveChecklist, okSaveCounterEntry, okSaveMaintOrderNecessaryMaterials, okSaveResourcesUsage, okSaveCounterFuel, okSaveAssetPredictivePointEntry, okSaveDocumentModelMaintOrder, okSaveMaintOrderPhotographReport;
    private static Boolean okSaveMaintReq, okSaveDocumentModelMaintReq, okSaveMaintReqNotes, okUserStatus, okUserStatusGroup, okUserStatusesUserStatusGroup;
    private static Boolean okSimpleChecklist, okExecuteSimpleChecklist, okExecuteSimpleChecklistActivity, okExecuteSimpleChecklistAppointment, okSimpleChecklistItem, okSimpleChecklistActivity, okSimpleChecklistActivityParameter, okSimpleChecklistType, okSimpleChecklistActivityReview;

    private static Boolean okAreasMaintSubject, okAreasMaintServiceType, okAreasCostCenter, okAreasEmployees, okAreasWorkCenter, okAreasMaintAppointmentType, okAreasMaintPunchListCategory;
    private static Boolean okAreasMaintAction, okAreasMaintCause, okAreasMaintFailure, okAreasSpecialty, okAreasMaintOrderStatus, okAreasMaintServiceNature, okAreasEmployeeTeam;

    private static Boolean okChecklistActivityAppointmentInvalid, okPermissionUserGroupDevice, okMaintOrderPermissionInspection, okTagTpm;

    /**
     * Both filters are public so other classes can read them. clearOkSync sets both back to false.
     */
    public static Boolean isFiltercc = false;
    public static Boolean isFilterWorkCenter = false;
    /**
     * These menu and sync switches start false. They are private, so only this class can change
     * them.
     */
    private static boolean MENU_COUNTER_ENTRY = false;
    private static boolean MENU_COUNTER_FUEL = false;
    private static boolean SYNCHRONIZATION_MATERIALS_MOBILE = false;
    private static boolean SYNCHRONIZATION_APPROVAL_MOBILE = false;

    /**
     * Unlike most ok flags, every issynchronize flag starts as false rather than null, so unboxing
     * them is safe from the start.
     */
    private static Boolean issynchronize1 = false, issynchronize2 = false, issynchronize3 = false, issynchronize4 = false, issynchronize5 = false, issynchronize6 = false, issynchronize7 = false, issynchronize8 = false, issynchronize9 = false, issynchronize10 = false, issynchronize11 = false, issynchronize12 = false, issynchronize13 = false, issynchronize14 = false, issynchronize15 = false, issynchronize16 = false, issynchronize17 = false, issynchronize18 = false, issynchronize19 = false, issynchronize20 = false, issynchronize21 = false, issynchronize22 = false;
    /**
     * sendHome starts true and isSave starts false.
     */
    private static Boolean sendHome = true, isSave = false;

    /**
     * This is read once, when the class loads. It is not final, so it can be reassigned later.
     */
    private static int NUMBER_OF_CORES = Runtime.getRuntime().availableProcessors();
    // Sets the amount of time an idle thread waits before terminating
    private static final int KEEP_ALIVE_TIME = 1;
    // Sets the Time Unit to seconds
    private static final TimeUnit KEEP_ALIVE_TIME_UNIT = TimeUnit.SECONDS;

    //ThreadPoolExecutor
    private static ExecutorService mThreadPool;

    /**
     * Tag used to label log output from this class.
     */
    private static final String TAG = "MivirioServiceGET";

    /**
     * This is public and static, so every instance and caller shares one value.
     */
    public static boolean isResultReceiver = false;

    private static boolean errorSynTable = false;

    /**
     * A single Gson instance is shared across the class. Gson instances hold no per-call state and
     * can be used from several threads.
     */
    static Gson gson = new Gson();

    public static boolean finishingStatusSync = false;

    // Refreshes the maint order document grid when a broadcast arrives
    BroadcastReceiver onComplete = new BroadcastReceiver() {
        // A receiver registered without a Handler has onReceive called on the main thread, so the
        // grid update runs there.
        @Override
        public void onReceive(Context context, Intent intent) {
            // This uses the context passed to onReceive, not the static context field.
            TabDocumentMaintOrderFragment.updateGridView(context);
        }
    };

    BroadcastReceiver onNotificationClick = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };

    /**
     * Puts the per-table flags back to null, their starting state, so the next run starts with no
     * table marked. Not every flag is reset here. For example, okCountTable, the okSave flags and
     * the issynchronize flags keep their values from the previous run.
     */
    static public void clearOkSync() {
        okEmployee = null;
        okWorkingShift = null;
        okCalendar = null;
        okCalendarUsesCalendar = null;
        okEmployeeTeam = null;
        okMaintOrder = null;
        okMaintServiceType = null;
        okMaintServiceTypesMaintServiceNature = null;
        okMaintServiceTypesSubject = null;
        okMaintAppointmentType = null;
        okAsset = null;
        okUser = null;
        okReasonAbsence = null;
        okEmployeeAbsence = null;
        okEmployeesWorkingRange = null;
        okWorkingRange = null;
        okWorkingRangeExecution = null;
        okMaintServiceNature = null;
        okMaintAction = null;
        okMaintCause = null;
        okMaintFailure = null;
        okMaintOrderEstMaterialsUsage = null;
        okMaintOrderEstWorktime = null;
        okMaintOrderWorktime = null;
        okMaintOrderWorktimeSchedule = null;
        okMaintPunchList = null;
        okMaintPunchListCategory = null;
        okMaintOrderAssetDowntime = null;
        okMaterial = null;
        okSpecialty = null;
        okEstResourcesUsage = null;
        okLocation = null;
        okCompany = null;
        okArea = null;
        okMaintOrderCancelReason = null;
        okProgEmployeeTeam = null;
        okMaintOrderAppointment = null;
        okMaintOrderActivity = null;
        okMaintOrderActivityStatus = null;
        okMeasurePointType = null;
        okAssetLubPoint = null;
        okAssetSensor = null;
        okAssetGroup = null;
        okPlanType = null;
        okMaintPlanUseType = null;
        okMaintPlanType = null;
        okAssetPart = null;
        okMaintReqAction = null;
        okMaintSubject = null;
        okMaintReq = null;
        okMaintReqStatus = null;
        okRatingQuestion = null;
        okRatingAnswers = null;
        okRatingUserAnswers = null;
        okRating = null;
        okDocumentCategory = null;
        okDocumentCategoryPermission = null;
        okDocumentModelMaintOrder = null;
        okDocumentModelMaintReq = null;
        okDocumentsUsersShare = null;
        okSettingKey = null;
        okPermissionUserGroupDevice = null;
        okCounterEntry = null;
        okCounterEntryAppointment = null;
        okCounterFuel = null;
        okCounterFuelAppointment = null;
        okFuelType = null;
        okMeasureUnit = null;
        okMaintOrderDefaultActivityOperation = null;
        okMaintOrderDefaultActivityStatus = null;
        okMaintOrderDefaultActivity = null;
        okAutoMaintPlanActivity = null;
        okAutoMaintPlan = null;
        okAutoMaintPlanTagType = null;
        okChecklistActivityStatus = null;
        okChecklistActivity = null;
        okChecklistAppointment = null;
        okChecklistActivityAppointment = null;
        okChecklist = null;
        okChecklistStatus = null;
        okAssetPoint = null;
        okAssetOperator = null;
        okChecklistActivityParameter = null;
        okChecklistActivityNextWorkingShift = null;
        okTagFont = null;
        okTagNote = null;
        okTagPriority = null;
        okTagRelation = null;
        okTagTpm = null;
        okTagTypification = null;
        okTagAnomaly = null;
        okCostCenter = null;
        okCostCenterPermission = null;
        okWarehousesMaterial = null;
        okMaterialAssetGroup = null;
        okWarehouse = null;
        okMaintOrderMaterialsUsage = null;
        okMaintOrderActivityApproval = null;
        okMaintOrderApproval = null;
        okMaintOrderApprover = null;
        okMaintOrderAssetDowntimesTypesExtract = null;
        okMaintOrderAssetDowntimesType = null;
        okMaintOrderFcaGroup = null;
        okFcaGroup = null;
        okFcaObjectPart = null;
        okFcaGroupObjectPart = null;
        okFcaGroupAction = null;
        okFcaGroupCause = null;
        okFcaGroupFailure = null;
        okMaintOrderActivityNotDoneReason = null;
        okMaintOrderOtherCosts = null;
        okSupplier = null;
        okMaintOrderStatus = null;
        okSimpleChecklist = null;
        okSimpleChecklistItem = null;
        okSimpleChecklistType = null;
        okSimpleChecklistActivity = null;
        okSimpleChecklistActivityReview = null;
        okExecuteSimpleChecklist = null;
        okExecuteSimpleChecklistActivity = null;
        okExecuteSimpleChecklistAppointment = null;
        okMaintActionPlanCategory = null;
        okUserSync = null;
        okMaintOrderActivityParameter = null;
        okSimpleChecklistActivityParameter = null;
        // The two filters are public and go back to false, not null, so readers can unbox them
        // without a null check.
        isFilterWorkCenter = isFiltercc = false;
        okMaintOrderNecessaryMaterials = null;
        okWorkCenter = null;
        okLinkWorkCenter = null;
        okUserStatus = null;
        okUserStatusGroup = null;
        okUserStatusesUserStatusGroup = null;
        okTargetUserStatus = null;
        okTypeOfRequest = null;
        okMaintOrderReworkType = null;
        okMaintOrderPermissionInspection = null;
        okAreasMaintSubject = null;
        okAreasCostCenter = null;
        okAreasEmployees = null;
        okAreasWorkCenter = null;
        okAreasMaintAppointmentType = null;
        okAreasMaintPunchListCategory = null;
        okAreasMaintAction = null;
        okAreasMaintCause = null;
        okAreasMaintFailure = null;
        okAreasSpecialty = null;
        okAreasMaintOrderStatus = null;
        okMaintOrderPhotographReport = null;
        okAreasEmployeeTeam = null;
        okResourcesUsage = null;
    }
    /**
     * This is public and static, so one receiver is shared across all instances, and any class may
     * replace it.
     */
    public static ResultReceiver resultReceiver;

    /**
     * Binder that gives bound clients access to this service instance.
     */
    public class LocalBinder extends Binder {
        /**
         * This returns the outer service object itself, not a copy. That works only for clients in
         * the same process as the service.
         */
        public MivirioServiceGET getService() {
            // Return this service instance so clients can call public methods
            return MivirioServiceGET.this;
        }
    }

}
