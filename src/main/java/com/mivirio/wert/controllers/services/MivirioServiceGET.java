package com.mivirio.wert.controllers.services;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.ResultReceiver;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.mivirio.wert.MivirioApplication;
import com.mivirio.wert.R;
import com.mivirio.wert.controllers.broadcasts.MivirioServicePostReceiver;
import com.mivirio.wert.controllers.broadcasts.RefreshDocumentsReceiver;
import com.mivirio.wert.controllers.broadcasts.RefreshMaintOrderReceiver;
import com.mivirio.wert.controllers.broadcasts.RefreshMaintReqReceiver;
import com.mivirio.wert.controllers.daos.MivirioDao;
import com.mivirio.wert.controllers.daos.SynchronizeDao;
import com.mivirio.wert.controllers.daos.UserDao;
import com.mivirio.wert.controllers.fragments.maint_order.TabDocumentMaintOrderFragment;
import com.mivirio.wert.models.Area;
import com.mivirio.wert.models.AreaUser;
import com.mivirio.wert.models.AreasCostCenter;
import com.mivirio.wert.models.AreasEmployee;
import com.mivirio.wert.models.AreasEmployeeTeam;
import com.mivirio.wert.models.AreasMaintAction;
import com.mivirio.wert.models.AreasMaintAppointmentType;
import com.mivirio.wert.models.AreasMaintCause;
import com.mivirio.wert.models.AreasMaintFailure;
import com.mivirio.wert.models.AreasMaintOrderStatuses;
import com.mivirio.wert.models.AreasMaintPunchListCategory;
import com.mivirio.wert.models.AreasMaintServiceNature;
import com.mivirio.wert.models.AreasMaintServiceType;
import com.mivirio.wert.models.AreasMaintSubject;
import com.mivirio.wert.models.AreasSpecialty;
import com.mivirio.wert.models.AreasWorkCenter;
import com.mivirio.wert.models.Asset;
import com.mivirio.wert.models.AssetGroup;
import com.mivirio.wert.models.AssetLubPoint;
import com.mivirio.wert.models.AssetOperator;
import com.mivirio.wert.models.AssetPart;
import com.mivirio.wert.models.AssetPoint;
import com.mivirio.wert.models.AssetSensor;
import com.mivirio.wert.models.AutoMaintPlan;
import com.mivirio.wert.models.AutoMaintPlanActivity;
import com.mivirio.wert.models.CalendarUsesCalendar;
import com.mivirio.wert.models.Checklist;
import com.mivirio.wert.models.ChecklistActivity;
import com.mivirio.wert.models.ChecklistActivityAppointment;
import com.mivirio.wert.models.ChecklistActivityAppointmentInvalid;
import com.mivirio.wert.models.ChecklistActivityNextWorkingShift;
import com.mivirio.wert.models.ChecklistActivityParameter;
import com.mivirio.wert.models.ChecklistActivityStatus;
import com.mivirio.wert.models.ChecklistAppointment;
import com.mivirio.wert.models.ChecklistStatus;
import com.mivirio.wert.models.Company;
import com.mivirio.wert.models.CostCenter;
import com.mivirio.wert.models.CostCenterPermission;
import com.mivirio.wert.models.CounterEntry;
import com.mivirio.wert.models.CounterEntryAppointment;
import com.mivirio.wert.models.CounterFuel;
import com.mivirio.wert.models.CounterFuelAppointment;
import com.mivirio.wert.models.Document;
import com.mivirio.wert.models.DocumentCategory;
import com.mivirio.wert.models.DocumentModel;
import com.mivirio.wert.models.Employee;
import com.mivirio.wert.models.EmployeeAbsence;
import com.mivirio.wert.models.EmployeeProductivity;
import com.mivirio.wert.models.EmployeeTeam;
import com.mivirio.wert.models.ExecuteSimpleChecklist;
import com.mivirio.wert.models.ExecuteSimpleChecklistActivity;
import com.mivirio.wert.models.ExecuteSimpleChecklistActivityParameter;
import com.mivirio.wert.models.ExecuteSimpleChecklistAppointment;
import com.mivirio.wert.models.FcaGroup;
import com.mivirio.wert.models.FcaGroupAction;
import com.mivirio.wert.models.FcaGroupCause;
import com.mivirio.wert.models.FcaGroupFailure;
import com.mivirio.wert.models.FcaGroupObjectPart;
import com.mivirio.wert.models.FcaObjectPart;
import com.mivirio.wert.models.FuelType;
import com.mivirio.wert.models.LinkWorkCenter;
import com.mivirio.wert.models.Location;
import com.mivirio.wert.models.MaintAction;
import com.mivirio.wert.models.MaintActionPlanCategory;
import com.mivirio.wert.models.MaintAppointmentType;
import com.mivirio.wert.models.MaintCause;
import com.mivirio.wert.models.MaintFailure;
import com.mivirio.wert.models.MaintOrder;
import com.mivirio.wert.models.MaintOrderActivity;
import com.mivirio.wert.models.MaintOrderActivityApproval;
import com.mivirio.wert.models.MaintOrderActivityNotDoneReason;
import com.mivirio.wert.models.MaintOrderActivityParameter;
import com.mivirio.wert.models.MaintOrderActivityStatus;
import com.mivirio.wert.models.MaintOrderAppointment;
import com.mivirio.wert.models.MaintOrderApproval;
import com.mivirio.wert.models.MaintOrderApprover;
import com.mivirio.wert.models.MaintOrderAssetDowntime;
import com.mivirio.wert.models.MaintOrderAssetDowntimesType;
import com.mivirio.wert.models.MaintOrderAssetDowntimesTypesExtract;
import com.mivirio.wert.models.MaintOrderCancelReason;
import com.mivirio.wert.models.MaintOrderDefaultActivity;
import com.mivirio.wert.models.MaintOrderDefaultActivityOperation;
import com.mivirio.wert.models.MaintOrderDefaultActivityStatus;
import com.mivirio.wert.models.MaintOrderEstMaterialsUsage;
import com.mivirio.wert.models.MaintOrderEstResourcesUsage;
import com.mivirio.wert.models.MaintOrderEstWorktime;
import com.mivirio.wert.models.MaintOrderFcaGroup;
import com.mivirio.wert.models.MaintOrderMaterialsUsage;
import com.mivirio.wert.models.MaintOrderNecessaryMaterials;
import com.mivirio.wert.models.MaintOrderNote;
import com.mivirio.wert.models.MaintOrderOtherCost;
import com.mivirio.wert.models.MaintOrderPermissionInspectionActivity;
import com.mivirio.wert.models.MaintOrderPhotographReport;
import com.mivirio.wert.models.MaintOrderResourcesUsage;
import com.mivirio.wert.models.MaintOrderReworkType;
import com.mivirio.wert.models.MaintOrderStatus;
import com.mivirio.wert.models.MaintOrderWorktime;
import com.mivirio.wert.models.MaintOrderWorktimeSchedule;
import com.mivirio.wert.models.MaintPlanType;
import com.mivirio.wert.models.MaintPlanUseType;
import com.mivirio.wert.models.MaintPunchList;
import com.mivirio.wert.models.MaintPunchListCategory;
import com.mivirio.wert.models.MaintReq;
import com.mivirio.wert.models.MaintReqAction;
import com.mivirio.wert.models.MaintReqNote;
import com.mivirio.wert.models.MaintReqStatus;
import com.mivirio.wert.models.MaintServiceNature;
import com.mivirio.wert.models.MaintServiceType;
import com.mivirio.wert.models.MaintServiceTypesMaintServiceNature;
import com.mivirio.wert.models.MaintServiceTypesSubject;
import com.mivirio.wert.models.MaintSubject;
import com.mivirio.wert.models.Material;
import com.mivirio.wert.models.MaterialAssetGroup;
import com.mivirio.wert.models.MeasurePointType;
import com.mivirio.wert.models.MeasureUnit;
import com.mivirio.wert.models.MivirioMobileSync;
import com.mivirio.wert.models.PermissionUserGroupDevice;
import com.mivirio.wert.models.PlanType;
import com.mivirio.wert.models.ProgEmployeeTeam;
import com.mivirio.wert.models.Rating;
import com.mivirio.wert.models.RatingAnswer;
import com.mivirio.wert.models.RatingQuestion;
import com.mivirio.wert.models.RatingUserAnswer;
import com.mivirio.wert.models.ReasonAbsence;
import com.mivirio.wert.models.RegisteredDevice;
import com.mivirio.wert.models.Setting;
import com.mivirio.wert.models.SimpleChecklist;
import com.mivirio.wert.models.SimpleChecklistActivity;
import com.mivirio.wert.models.SimpleChecklistActivityReview;
import com.mivirio.wert.models.SimpleChecklistItem;
import com.mivirio.wert.models.SimpleChecklistType;
import com.mivirio.wert.models.Specialty;
import com.mivirio.wert.models.Supplier;
import com.mivirio.wert.models.TagAnomaly;
import com.mivirio.wert.models.TagFont;
import com.mivirio.wert.models.TagNote;
import com.mivirio.wert.models.TagPriority;
import com.mivirio.wert.models.TagRelation;
import com.mivirio.wert.models.TagTpm;
import com.mivirio.wert.models.TagType;
import com.mivirio.wert.models.TagTypification;
import com.mivirio.wert.models.TargetUserStatus;
import com.mivirio.wert.models.TypeOfRequest;
import com.mivirio.wert.models.User;
import com.mivirio.wert.models.UserGroup;
import com.mivirio.wert.models.UserServer;
import com.mivirio.wert.models.UserStatus;
import com.mivirio.wert.models.UserStatusGroup;
import com.mivirio.wert.models.UserStatusesUserStatusGroup;
import com.mivirio.wert.models.Warehouse;
import com.mivirio.wert.models.WarehousesMaterial;
import com.mivirio.wert.models.WorkCenter;
import com.mivirio.wert.models.WorkingShift;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.models.configs.SyncTable;
import com.mivirio.wert.utils.RetrofitError401Msg;
import com.mivirio.wert.utils.Utils;
import java.io.File;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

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

    /**
     * Core and maximum pool size are both 1, so tasks run one at a time in submission order. The
     * 60-second keep-alive has no effect here because it applies only to threads above the core
     * size. Once 500 tasks are waiting, further submissions are handled by the executor's default
     * rejection policy.
     */
    static class ExtendedExecutor extends ThreadPoolExecutor {
        // Single worker thread with a bounded queue of 500 tasks.
        public ExtendedExecutor() { super(1, 1, 60, TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(500)); }

        /**
         * Runs on the worker thread after each task finishes, whether it completed normally or
         * threw.
         */
        @Override
        protected void afterExecute(Runnable r, Throwable ex) {
            super.afterExecute(r, ex);
            // A task passed to submit() is wrapped in a Future that keeps its exception, so ex
            // arrives as null. The failure can only be seen by calling get(). Tasks passed to
            // execute() that throw arrive with ex set, and this block skips them.
            if ((ex == null) && (r instanceof Future<?>)) {
                // The task has already finished by this point, so get() returns or throws at once
                // instead of blocking the single worker thread.
                try {
                    ((Future<?>) r).get();
                } catch (CancellationException e) {
                    // A task cancelled before or while running ends up here.
                    Utils.errorShows(e);
                } catch (ExecutionException e) {
                    // Wraps whatever the task itself threw; the original exception is its cause.
                    Utils.errorShows(e);
                } catch (InterruptedException ie) {
                    // The interrupt status is restored before reporting, so the worker thread can
                    // still see that it was interrupted.
                    Thread.currentThread().interrupt();
                    Utils.errorShows(ie);
                }
            }
        }
    }

    /**
     * Persists the current syncTable on a worker thread. Does nothing while syncTable or
     * databaseHelper is null.
     */
    public static void saveSyncStatus() {
        if (syncTable != null && databaseHelper != null) {
            submitTaskAsync(() -> {
                try {
                    databaseHelper.getSyncTableDao().callBatchTasks(() -> {
                        // Errors are caught inside the batch, so they are logged and the batch
                        // call still returns normally. The update runs before the logging, so a
                        // logging failure does not undo it.
                        try {
                            databaseHelper.getSyncTableDao().update(syncTable);

                            MivirioLog.i("MivirioServiceGET", "saveSyncStatus: Utilizando o registro " + gson.toJson(syncTable));
                            MivirioLog.i("MivirioServiceGET", "SYNC LOG3 - saveSyncStatus");
                        } catch (Exception e) {
                            MivirioLog.i("MivirioServiceGET", "SYNC LOG3 - saveSyncStatus call Exception - " + e.getMessage());
                            Utils.errorShows(e);
                        }
                        return null;
                    });
                } catch (Exception e) {
                    MivirioLog.i("MivirioServiceGET", "SYNC LOG3 - saveSyncStatus run Exception - " + e.getMessage());
                    Utils.errorShows(e);
                }
            });
        }

    }

    /**
     * Opens or reuses the sync status record and sends pending records when online. With loged
     * true and no session user, nothing is recorded. With loged false, the auth key comes from the
     * registered device and the company from the last sync user.
     */
    public static void startStatusSync(boolean loged, String message) {

        MivirioLog.i("MivirioServiceGET", "startStatusSync");

        // Skipped while a finish is in progress, so a starting run cannot overwrite the record
        // being closed.
        if (finishingStatusSync) {
            return;
        }

        SessionUser sessionUser = UserDao.getSessionUser(databaseHelper);

        if (loged && sessionUser == null) {
            MivirioLog.i("MivirioServiceGET", "startStatusSync - SEM USER");
            return;
        }

        boolean saveNew = false;

        MivirioMobileSync pMobilySync = MivirioDao.getLastMivirioMobileSync(databaseHelper, sessionUser);

        // A missing or already finished last record always starts a new one.
        if (pMobilySync == null || pMobilySync.getFinishedAt() != null) {
            pMobilySync = new MivirioMobileSync();
            saveNew = true;
        } else {
            Date pStartedAtDate;

            // An unfinished record is reused unless it was started more than a minute ago
            try {
                // The first pattern matches a literal Z suffix. The fallback matches an offset
                // such as "-03:00", as written by DateTime.toString() when startedAt is set below.
                try {
                    pStartedAtDate = Utils.parseDate(pMobilySync.getStartedAt(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                } catch (ParseException pE) {
                    pStartedAtDate = Utils.parseDate(pMobilySync.getStartedAt(), "yyyy-MM-dd'T'HH:mm:ss.SSSXXX");
                }

                // The cutoff is now minus one minute. With now at 10:02:00, a record started at
                // 10:00:30 is replaced, while one started at 10:01:30 is reused.
                Calendar pCalendar = Utils.dateToCalendar(Utils.parseDate(Utils.getDateTimeUTC(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"));
                pCalendar.add(Calendar.MINUTE, -1);
                Date pAtDateMinus = Utils.calendarToDate(pCalendar);

                // A null start, or a parse failure with both patterns (caught below), keeps the
                // unfinished record for reuse.
                if (pStartedAtDate != null && pStartedAtDate.before(pAtDateMinus)) {
                    pMobilySync = new MivirioMobileSync();
                    saveNew = true;
                }
            } catch (Exception pE) {
                Utils.errorShows(pE);
            }
        }

        // A reused record has all these fields overwritten, including startedAt. Success is reset
        // to false until finishStatusSync sets it.
        pMobilySync.setIp(Utils.getPublicIPAddress(context));
        pMobilySync.setMivirioAppVersion(MivirioApplication.getAppVersion() + " (" + MivirioApplication.getAppVersionCode() + ")");
        pMobilySync.setMivirioMobilePlatformId(1);
        pMobilySync.setMivirioMobilePlatformVersion(Build.VERSION.RELEASE);
        pMobilySync.setStartedAt(DateTime.now().toString());
        pMobilySync.setDeviceModel(Utils.getDeviceName());
        pMobilySync.setSsid(Utils.getWifiSSID(context));
        pMobilySync.setDeviceId(Utils.getDeviceId(context));
        pMobilySync.setSecDeviceId(Utils.getSecDeviceId(context));
        pMobilySync.setMobileConnectionTypeId(Utils.getConnectionType(context));
        pMobilySync.setSuccessSync(false);
        pMobilySync.setIsOnline(MivirioApplication.isOnline());
        pMobilySync.setNeedSync(true);

        if (loged && sessionUser != null) {
            pMobilySync.setUserId(sessionUser.getId());
            if (sessionUser.getRegisteredDevice() != null) {
                pMobilySync.setAuthKey(sessionUser.getRegisteredDevice().getAuthKey());
            }
            if (sessionUser.getCompany() != null) {
                pMobilySync.setCompanyId(sessionUser.getCompany().getId());
            }
            pMobilySync.setErrorLog("Iniciada a sincronização.");
        } else {
            User pUser = null;

            try {
                // Also assigns the static deviceRegistration field.
                deviceRegistration = databaseHelper.getRegisteredDeviceDao().queryForId(1);
                pUser = MivirioDao.getLastSyncUser(databaseHelper);
            } catch (SQLException pE) {
                Utils.errorShows(pE);
            }
            if (deviceRegistration != null) {
                pMobilySync.setAuthKey(deviceRegistration.getAuthKey());
            }
            if (pUser != null && pUser.getCompany() != null) {
                pMobilySync.setCompanyId(pUser.getCompany().getId());
            }
            pMobilySync.setErrorLog("Problema no getCurrent.");
        }

        // The caller's message is appended after the default text, separated by a blank line.
        if (message != null && !message.equals("")) {
            pMobilySync.setErrorLog(pMobilySync.getErrorLog() + "\n\n" + message);
        }

        try {
            // Without a company id the record is not stored, but pending records are still sent
            // when online.
            if (pMobilySync.getCompanyId() != null) {
                // A new record is inserted. A reused one already has a row, hence createOrUpdate.
                if (saveNew) {
                    databaseHelper.getMivirioMobileSyncDao().create(pMobilySync);
                } else {
                    databaseHelper.getMivirioMobileSyncDao().createOrUpdate(pMobilySync);
                }
            }
            if (Utils.hasInternet(context)) {
                MivirioServicePOST.sendMivirioMobileSyncNeedSync(databaseHelper, true);
            }
        } catch (Exception pE) {
            Utils.errorShows(pE);
        }

    }

    /**
     * Closes the session user's last sync record. Returns early when there is no session user, no
     * record, or the record is already finished, so an earlier result is never overwritten. Every
     * return in this method clears finishingStatusSync.
     */
    public static void finishStatusSync(boolean success, String message) {
        MivirioLog.i("MivirioServiceGET", "finishStatusSync (" + success + ") - msg: " + message);

        SessionUser sessionUser = UserDao.getSessionUser(databaseHelper);

        if (sessionUser == null) {
            MivirioServiceGET.finishingStatusSync = false;
            return;
        }

        MivirioServiceGET.finishingStatusSync = true;

        MivirioMobileSync pMobilySync = MivirioDao.getLastMivirioMobileSync(databaseHelper, sessionUser);

        if (pMobilySync == null) {
            MivirioServiceGET.finishingStatusSync = false;
            return;
        }

        if (pMobilySync != null && pMobilySync.getFinishedAt() != null) {
            MivirioServiceGET.finishingStatusSync = false;
            return;
        }

        pMobilySync.setFinishedAt(DateTime.now().toString());
        pMobilySync.setNeedSync(true);

        if (success) {
            // A successful run clears the error text left by startStatusSync.
            pMobilySync.setErrorLog("");
            pMobilySync.setSuccessSync(true);
        } else {
            // On failure the caller's message replaces the start text, even when it is null.
            pMobilySync.setErrorLog(message);
            pMobilySync.setSuccessSync(false);
        }

        try {
            databaseHelper.getMivirioMobileSyncDao().update(pMobilySync);
            if (Utils.hasInternet(context)) {
                MivirioServicePOST.sendMivirioMobileSyncNeedSync(databaseHelper, true);
            }
        } catch (Exception pE) {
            Utils.errorShows(pE);
        }

        MivirioServiceGET.finishingStatusSync = false;
    }

    public void stopService() {

        MivirioLog.i("MivirioServiceGET", "stopService>>>>>>>>>>>>>>stopService");

        // shutdownNow interrupts running tasks and discards queued ones. The local work queue is
        // emptied as well.
        mThreadPool.shutdownNow();

        mWorkQueue.clear();
        isResultReceiver = false;

        stopForeground(true);

        stopSelf();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        MivirioLog.i("MivirioServiceGET", "onDestroy>>>> MivirioServiceGet");
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // Marks the open sync record as failed when the app's task is removed.
        finishStatusSync(false, "Serviço foi removido");
        MivirioLog.i("MivirioServiceGET", "onTaskRemoved>>>> MivirioServiceGet");
        super.onTaskRemoved(rootIntent);
    }

    @Override
    public boolean stopService(Intent name) {
        return super.stopService(name);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        MivirioLog.d("MivirioServiceGET", "onUnbind()");

        return super.onUnbind(intent);
    }

    /**
     * Each call builds its own one-thread executor, so tasks from separate calls can run at the
     * same time. shutdown() lets the submitted task finish and then lets the thread end.
     */
    public static void submitTaskAsync(Runnable task) {
        ExtendedExecutor threadPool = new ExtendedExecutor();
        threadPool.submit(task);
        threadPool.shutdown();
    }

    /**
     * Fetches maint_reqs through repeated requests. A true response marks the table done and, with
     * needCallback, saves it. A false response with no table error asks again. With needCallback,
     * the fetched rows are first saved on a new thread and the in-memory list is emptied so they
     * are not saved twice. Without it, the request repeats at once and this method leaves the list
     * as is. The chain stops when saving returns false or errorSynTable is set.
     */
    public static void synchronizeMaintReq(boolean background, boolean needCallback) {
        MivirioClient.getInstance().getAllMaintReqs(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    okMaintReq = true;
                    if (needCallback) {
                        taskSaveMaintReq();
                    }
                } else if (!errorSynTable) {
                    if (needCallback) {
                        new Thread(new Runnable() {
                            public void run() {
                                try {
                                    // All existing rows are deleted unless syncTable exists with
                                    // id 1. A null syncTable also means delete all.
                                    boolean deleteAll = syncTable == null || syncTable.getId() != 1;
                                    if (SynchronizeDao.saveBulkDataMobile(databaseHelper, MivirioClient.getMaintReqs(), MaintReq.class, deleteAll)) {
                                        MivirioClient.maintReqs = new ArrayList<>();
                                        synchronizeMaintReq(background, needCallback);
                                    }
                                } catch (Exception pE) {
                                    Utils.errorShows(pE);
                                }
                            }
                        }).start();
                    } else {
                        synchronizeMaintReq(background, needCallback);
                    }
                }

                // Runs after every response, including the intermediate ones that lead to another
                // request.
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse error) {
                // A failed request is not repeated here; the table name labels the error.
                errorSyncTable(error, "maint_reqs");
            }
        }, background);
    }

    /**
     * Same request loop as synchronizeMaintReq, but saved with saveBulkData, which takes no delete
     * flag.
     */
    private static void synchronizeMaintReqStatus(boolean background, boolean needCallback) {
        MivirioClient.getInstance().getAllMaintReqStatus(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    okMaintReqStatus = true;
                    if (needCallback) {
                        taskSaveMaintReqStatus();
                    }
                } else if (!errorSynTable) {
                    if (needCallback) {
                        new Thread(new Runnable() {
                            public void run() {
                                try {
                                    if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getMaintReqStatus(), MaintReqStatus.class)) {
                                        MivirioClient.maintReqStatus = new ArrayList<>();
                                        synchronizeMaintReqStatus(background, needCallback);
                                    }
                                } catch (Exception pE) {
                                    Utils.errorShows(pE);
                                }
                            }
                        }).start();

                    } else {
                        synchronizeMaintReqStatus(background, needCallback);
                    }
                }

                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse error) {
                errorSyncTable(error, "maint_req_statuses");
            }
        }, background);
    }

    /**
     * Same request loop as synchronizeMaintReq, but this table has no ok flag, so a true response
     * only triggers the save.
     */
    public static void synchronizeMaintReqNote(boolean background, boolean needCallback) {
        MivirioClient.getInstance().getAllMaintReqNotes(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    if (needCallback) {
                        taskSaveMaintReqNote();
                    }
                } else if (!errorSynTable) {
                    if (needCallback) {
                        new Thread(new Runnable() {
                            public void run() {
                                try {
                                    boolean deleteAll = syncTable == null || syncTable.getId() != 1;
                                    if (SynchronizeDao.saveBulkDataMobile(databaseHelper, MivirioClient.getMaintReqNotes(), MaintReqNote.class, deleteAll)) {
                                        MivirioClient.maintReqNotes = new ArrayList<>();
                                        synchronizeMaintReqNote(background, needCallback);
                                    }
                                } catch (Exception pE) {
                                    Utils.errorShows(pE);
                                }
                            }
                        }).start();

                    } else {
                        synchronizeMaintReqNote(background, needCallback);
                    }
                }

                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse error) {
                errorSyncTable(error, "maint_req_notes");
            }
        }, background);
    }

    /**
     * Same request loop as synchronizeMaintReq, but saved with saveBulkData, which takes no delete
     * flag.
     */
    private static void synchronizeMaintSubject(boolean background, boolean needCallback) {
        MivirioClient.getInstance().getAllMaintSubjects(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    okMaintSubject = true;
                    if (needCallback) {
                        taskSaveMaintSubject();
                    }
                } else if (!errorSynTable) {
                    if (needCallback) {
                        new Thread(new Runnable() {
                            public void run() {
                                try {
                                    if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getMaintSubjects(), MaintSubject.class)) {
                                        MivirioClient.maintSubjects = new ArrayList<>();
                                        synchronizeMaintSubject(background, needCallback);
                                    }
                                } catch (Exception pE) {
                                    Utils.errorShows(pE);
                                }
                            }
                        }).start();

                    } else {
                        synchronizeMaintSubject(background, needCallback);
                    }
                }

                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse error) {
                errorSyncTable(error, "maint_subjects");
            }
        }, background);
    }

    /**
     * Same request loop as synchronizeMaintReq, but saved with saveBulkData, which takes no delete
     * flag.
     */
    private static void synchronizeMaintReqAction(boolean background, boolean needCallback) {
        MivirioClient.getInstance().getAllMaintReqActions(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    okMaintReqAction = true;
                    if (needCallback) {
                        taskSaveMaintReqAction();
                    }
                } else if (!errorSynTable) {
                    if (needCallback) {
                        new Thread(new Runnable() {
                            public void run() {
                                try {
                                    if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getMaintReqActions(), MaintReqAction.class)) {
                                        MivirioClient.maintReqActions = new ArrayList<>();
                                        synchronizeMaintReqAction(background, needCallback);
                                    }
                                } catch (Exception pE) {
                                    Utils.errorShows(pE);
                                }
                            }
                        }).start();

                    } else {
                        synchronizeMaintReqAction(background, needCallback);
                    }
                }

                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse error) {
                errorSyncTable(error, "maint_req_actions");
            }
        }, background);
    }

    /**
     * Same request loop as synchronizeMaintReq, but saved with saveBulkData, which takes no delete
     * flag.
     */
    private static void synchronizeReasonAbsence(boolean background, boolean needCallback) {
        MivirioClient.getInstance().getAllReasonAbsences(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    okReasonAbsence = true;
                    if (needCallback) {
                        taskSaveReasonAbsence();
                    }
                } else if (!errorSynTable) {
                    if (needCallback) {
                        new Thread(new Runnable() {
                            public void run() {
                                try {
                                    if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getReasonAbsences(), ReasonAbsence.class)) {
                                        MivirioClient.reasonAbsences = new ArrayList<>();
                                        synchronizeReasonAbsence(background, needCallback);
                                    }
                                } catch (Exception pE) {
                                    Utils.errorShows(pE);
                                }
                            }
                        }).start();

                    } else {
                        synchronizeReasonAbsence(background, needCallback);
                    }
                }

                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse error) {
                errorSyncTable(error, "reason_absences");
            }
        }, background);
    }

    /**
     * Same request loop as synchronizeMaintReq, but saved with saveBulkData, which takes no delete
     * flag.
     */
    private static void synchronizeEmployeeAbsence(boolean background, boolean needCallback) {
        MivirioClient.getInstance().getAllEmployeeAbsences(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    okEmployeeAbsence = true;
                    if (needCallback) {
                        taskSaveEmployeeAbsence();
                    }
                } else if (!errorSynTable) {
                    if (needCallback) {
                        new Thread(new Runnable() {
                            public void run() {
                                try {
                                    if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getEmployeeAbsences(), EmployeeAbsence.class)) {
                                        MivirioClient.employeeAbsences = new ArrayList<>();
                                        synchronizeEmployeeAbsence(background, needCallback);
                                    }
                                } catch (Exception pE) {
                                    Utils.errorShows(pE);
                                }
                            }
                        }).start();

                    } else {
                        synchronizeEmployeeAbsence(background, needCallback);
                    }
                }

                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse error) {
                errorSyncTable(error, "employee_absences");
            }
        }, background);
    }

    /**
     * Requests prog employee teams, then keeps requesting for as long as responses come back
     * false. With isSave, each false response's data is written and cleared before the next
     * request. A true response ends the chain and hands the final data to
     * taskSaveProgEmployeeTeam. isUpdate is passed to the client unchanged on every request.
     */
    private static void synchronizeProgEmployeeTeams(final boolean isUpdate, final boolean isSave) {
        MivirioClient.getInstance().getAllProgEmployeeTeams(new MivirioCallbacks() {

            @Override
            public void onResponse(Boolean success) {
                // success is a boxed Boolean, so a null value here throws NullPointerException on
                // unboxing.
                if(success){
                    okProgEmployeeTeam=true;
                    if (isSave) {
                        taskSaveProgEmployeeTeam();
                    }

                }else{
                    // A false response means "request again", but only while no table has flagged
                    // an error.
                    if (errorSynTable == false) {
                        if(isSave){
                            // The write runs off the callback thread. The next request starts only
                            // after the write returns, so batches are stored strictly one after
                            // another.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // If the write returns false, nothing requests again, so
                                        // the chain ends here and okProgEmployeeTeam stays unset.
                                        if (SynchronizeDao.saveBulkData(databaseHelper,
                                                MivirioClient.getProgEmployeeTeams(), ProgEmployeeTeam.class)) {

                                            // Dropping the stored batch keeps only one batch in
                                            // memory and stops it from being written again by the
                                            // next round.
                                            MivirioClient.progEmployeeTeams = new ArrayList<>();
                                            // Called from the worker thread, so from here on the
                                            // next request is issued from that thread.
                                            synchronizeProgEmployeeTeams(isUpdate, isSave);

                                        }
                                    } catch (Exception e) {
                                        // An exception also ends the chain. It is only reported,
                                        // and no further request is made.
                                        Utils.errorShows(e);
                                    }
                                }
                            }).start();
                        }else {

                            // Without isSave nothing is written or cleared, so whatever the client
                            // holds from earlier responses stays in memory across requests.
                            synchronizeProgEmployeeTeams(isUpdate, isSave);
                        }
                    }
                }
                // This runs once per response, true or false, so progress advances per batch
                // rather than per table. It also runs before the background write has finished.
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse error) {
                // A transport failure goes to errorSyncTable with the server table name, and this
                // chain does not request again.
                MivirioServiceGET.errorSyncTable(error, "prog_employee_teams");
            }

        }, isUpdate);
    }

    /**
     * Same request, save and repeat cycle as synchronizeProgEmployeeTeams, applied to employees. A
     * true response sets okEmployee.
     */
    private static void synchronizeEmployee(final boolean isUpdate, final boolean isSave) {
        MivirioClient.getInstance().getAllEmployees(new MivirioCallbacks() {

            @Override
            public void onResponse(Boolean success) {
                if(success){
                    okEmployee=true;
                    if (isSave) {
                        taskSaveEmployee();
                    }

                }else{
                    if (errorSynTable == false) {
                        if(isSave){
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (SynchronizeDao.saveBulkData(databaseHelper,
                                                MivirioClient.getEmployees(), Employee.class)) {

                                            MivirioClient.employees = new ArrayList<>();
                                            synchronizeEmployee(isUpdate, isSave);

                                        }
                                    } catch (Exception e) {
                                        Utils.errorShows(e);
                                    }
                                }
                            }).start();
                        }else {

                            synchronizeEmployee(isUpdate, isSave);
                        }
                    }
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse error) {
                MivirioServiceGET.errorSyncTable(error, "employees");
            }

        }, isUpdate);
    }

    /**
     * Same cycle for maintenance service natures. A true response sets okMaintServiceNature.
     */
    private static void synchronizeMaintServiceNature(final boolean isUpdate, final boolean isSave) {
        MivirioClient.getInstance().getAllMaintServiceNatures(new MivirioCallbacks() {

            @Override
            public void onResponse(Boolean success) {
                if(success){
                    okMaintServiceNature=true;
                    if (isSave) {
                        taskSaveMaintServiceNature();
                    }

                }else{
                    if (errorSynTable == false) {
                        if(isSave){
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (SynchronizeDao.saveBulkData(databaseHelper,
                                                MivirioClient.getMaintServiceNatures(), MaintServiceNature.class)) {

                                            MivirioClient.maintServiceNatures = new ArrayList<>();
                                            synchronizeMaintServiceNature(isUpdate, isSave);

                                        }
                                    } catch (Exception e) {
                                        Utils.errorShows(e);
                                    }
                                }
                            }).start();
                        }else {

                            synchronizeMaintServiceNature(isUpdate, isSave);
                        }
                    }
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse error) {
                MivirioServiceGET.errorSyncTable(error, "maint_service_natures");
            }

        }, isUpdate);
    }

    /**
     * Same cycle for maintenance actions. A true response sets okMaintAction and calls
     * taskSaveMaintActions.
     */
    private static void synchronizeMaintAction(final boolean isUpdate, final boolean isSave) {
        MivirioClient.getInstance().getAllMaintActions(new MivirioCallbacks() {

            @Override
            public void onResponse(Boolean success) {
                if(success){
                    okMaintAction=true;
                    if (isSave) {
                        taskSaveMaintActions();
                    }

                }else{
                    if (errorSynTable == false) {
                        if(isSave){
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (SynchronizeDao.saveBulkData(databaseHelper,
                                                MivirioClient.getMaintActions(), MaintAction.class)) {

                                            MivirioClient.maintActions = new ArrayList<>();
                                            synchronizeMaintAction(isUpdate, isSave);

                                        }
                                    } catch (Exception e) {
                                        Utils.errorShows(e);
                                    }
                                }
                            }).start();
                        }else {

                            synchronizeMaintAction(isUpdate, isSave);
                        }
                    }
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse error) {
                MivirioServiceGET.errorSyncTable(error, "maint_actions");
            }

        }, isUpdate);
    }

    /**
     * Same cycle for maintenance causes. A true response sets okMaintCause.
     */
    private static void synchronizeMaintCause(final boolean isUpdate, final boolean isSave) {
        MivirioClient.getInstance().getAllMaintCauses(new MivirioCallbacks() {

            @Override
            public void onResponse(Boolean success) {
                if(success){
                    okMaintCause=true;
                    if (isSave) {
                        taskSaveMaintCause();
                    }

                }else{
                    if (errorSynTable == false) {
                        if(isSave){
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (SynchronizeDao.saveBulkData(databaseHelper,
                                                MivirioClient.getMaintCauses(), MaintCause.class)) {

                                            MivirioClient.maintCauses = new ArrayList<>();
                                            synchronizeMaintCause(isUpdate, isSave);

                                        }
                                    } catch (Exception e) {
                                        Utils.errorShows(e);
                                    }
                                }
                            }).start();
                        }else {

                            synchronizeMaintCause(isUpdate, isSave);
                        }
                    }
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse error) {
                MivirioServiceGET.errorSyncTable(error, "maint_causes");
            }

        }, isUpdate);
    }

    /**
     * Same cycle for maintenance failures. A true response sets okMaintFailure.
     */
    private static void synchronizeMaintFailure(final boolean isUpdate, final boolean isSave) {
        MivirioClient.getInstance().getAllMaintFailures(new MivirioCallbacks() {

            @Override
            public void onResponse(Boolean success) {
                if(success){
                    okMaintFailure=true;
                    if (isSave) {
                        taskSaveMaintFailure();
                    }

                }else{
                    if (errorSynTable == false) {
                        if(isSave){
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (SynchronizeDao.saveBulkData(databaseHelper,
                                                MivirioClient.getMaintFailures(), MaintFailure.class)) {

                                            MivirioClient.maintFailures = new ArrayList<>();
                                            synchronizeMaintFailure(isUpdate, isSave);

                                        }
                                    } catch (Exception e) {
                                        Utils.errorShows(e);
                                    }
                                }
                            }).start();
                        }else {

                            synchronizeMaintFailure(isUpdate, isSave);
                        }
                    }
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse error) {
                MivirioServiceGET.errorSyncTable(error, "maint_failures");
            }

        }, isUpdate);
    }

    /**
     * Same cycle for working shifts. The lambda behaves the same as the anonymous Runnable used
     * elsewhere.
     */
    private static void synchronizeWorkingShift(final boolean isUpdate, final boolean isSave) {
        MivirioClient.getInstance().getAllWorkingShifts(new MivirioCallbacks() {

            @Override
            public void onResponse(Boolean success) {
                if(success){
                    okWorkingShift=true;
                    if (isSave) {
                        taskSaveWorkingShift();
                    }

                }else{
                    if (errorSynTable == false) {
                        if(isSave){
                            new Thread(() -> {
                                try {
                                    if (SynchronizeDao.saveBulkData(databaseHelper,
                                            MivirioClient.getWorkingShifts(), WorkingShift.class)) {

                                        MivirioClient.workingShifts = new ArrayList<>();
                                        synchronizeWorkingShift(isUpdate, isSave);

                                    }
                                } catch (Exception e) {
                                    Utils.errorShows(e);
                                }
                            }).start();
                        }else {

                            synchronizeWorkingShift(isUpdate, isSave);
                        }
                    }
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse error) {
                MivirioServiceGET.errorSyncTable(error, "working_shifts");
            }

        }, isUpdate);
    }

    /**
     * Same cycle for calendars. A true response sets okCalendar.
     */
    private static void synchronizeCalendar(final boolean isUpdate, final boolean isSave) {
        MivirioClient.getInstance().getAllCalendars(new MivirioCallbacks() {

            @Override
            public void onResponse(Boolean success) {
                if(success){
                    okCalendar=true;
                    if (isSave) {
                        taskSaveCalendar();
                    }

                }else{
                    if (errorSynTable == false) {
                        if(isSave){
                            new Thread(() -> {
                                try {
                                    // The model is named with its full package because it is not
                                    // imported in this file.
                                    if (SynchronizeDao.saveBulkData(databaseHelper,
                                            MivirioClient.getCalendars(), com.mivirio.wert.models.Calendar.class)) {

                                        MivirioClient.calendars = new ArrayList<>();
                                        synchronizeCalendar(isUpdate, isSave);

                                    }
                                } catch (Exception e) {
                                    Utils.errorShows(e);
                                }
                            }).start();
                        }else {

                            synchronizeCalendar(isUpdate, isSave);
                        }
                    }
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse error) {
                MivirioServiceGET.errorSyncTable(error, "calendars");
            }

        }, isUpdate);
    }

    /**
     * Same cycle for the calendar-to-calendar links. A true response sets okCalendarUsesCalendar.
     */
    private static void synchronizeCalendarUsesCalendar(final boolean isUpdate, final boolean isSave) {
        MivirioClient.getInstance().getAllCalendarUsesCalendars(new MivirioCallbacks() {

            @Override
            public void onResponse(Boolean success) {
                if(success){
                    okCalendarUsesCalendar=true;
                    if (isSave) {
                        taskSaveCalendarUsesCalendar();
                    }

                }else{
                    if (errorSynTable == false) {
                        if(isSave){
                            new Thread(() -> {
                                try {
                                    if (SynchronizeDao.saveBulkData(databaseHelper,
                                            MivirioClient.getCalendarUsesCalendars(), CalendarUsesCalendar.class)) {

                                        MivirioClient.calendarUsesCalendars = new ArrayList<>();
                                        synchronizeCalendarUsesCalendar(isUpdate, isSave);

                                    }
                                } catch (Exception e) {
                                    Utils.errorShows(e);
                                }
                            }).start();
                        }else {

                            synchronizeCalendarUsesCalendar(isUpdate, isSave);
                        }
                    }
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse error) {
                MivirioServiceGET.errorSyncTable(error, "calendar_uses_calendars");
            }

        }, isUpdate);
    }

    /**
     * Same cycle for employee teams. A true response sets okEmployeeTeam.
     */
    private static void synchronizeEmployeeTeam(final boolean isUpdate, final boolean isSave) {
        MivirioClient.getInstance().getAllEmployeeTeams(new MivirioCallbacks() {

            @Override
            public void onResponse(Boolean success) {
                if(success){
                    okEmployeeTeam=true;
                    if (isSave) {
                        taskSaveEmployeeTeam();
                    }

                }else{
                    if (errorSynTable == false) {
                        if(isSave){
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (SynchronizeDao.saveBulkData(databaseHelper,
                                                MivirioClient.getEmployeeTeams(), EmployeeTeam.class)) {

                                            MivirioClient.employeeTeams = new ArrayList<>();
                                            synchronizeEmployeeTeam(isUpdate, isSave);

                                        }
                                    } catch (Exception e) {
                                        Utils.errorShows(e);
                                    }
                                }
                            }).start();
                        }else {

                            synchronizeEmployeeTeam(isUpdate, isSave);
                        }
                    }
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse error) {
                MivirioServiceGET.errorSyncTable(error, "employee_teams");
            }

        }, isUpdate);
    }

    /**
     * Public, unlike most chains here. Each batch is written through saveBulkDataMobile with a
     * create flag, not through saveBulkData.
     */
    public static void synchronizeMaintOrders(final boolean isUpdate, final boolean isSave) {
        MivirioClient.getInstance().getAllMaintOrders(new MivirioCallbacks() {

            @Override
            public void onResponse(Boolean success) {
                if(success){
                    okMaintOrder=true;
                    if (isSave) {
                        taskSaveMaintOrder();
                    }

                }else{
                    if (errorSynTable == false) {
                        if(isSave){
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // create is true unless syncTable is set and its id is
                                        // exactly 1. For example, a null syncTable gives true, an
                                        // id of 2 gives true, and an id of 1 gives false. It is
                                        // evaluated per batch, so a change to syncTable mid-chain
                                        // affects later batches.
                                        boolean create = syncTable == null || syncTable.getId() != 1;
                                        if (SynchronizeDao.saveBulkDataMobile(databaseHelper,
                                                MivirioClient.getMaintOrder(), MaintOrder.class, create)) {

                                            MivirioClient.maintOrders = new ArrayList<>();
                                            synchronizeMaintOrders(isUpdate, isSave);

                                        }
                                    } catch (Exception e) {
                                        Utils.errorShows(e);
                                    }
                                }
                            }).start();
                        }else {

                            synchronizeMaintOrders(isUpdate, isSave);
                        }
                    }
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse error) {
                MivirioServiceGET.errorSyncTable(error, "maint_orders");
            }

        }, isUpdate);
    }

    /**
     * Same cycle as synchronizeMaintOrders, writing into MaintOrder rows. No ok flag is set when
     * it completes.
     */
    public static void synchronizeMaintOrderDifferentOpenStatus(final boolean isUpdate, final boolean isSave) {
        MivirioClient.getInstance().getAllMaintOrderDifferentOpenStatus(new MivirioCallbacks() {

            @Override
            public void onResponse(Boolean success) {
                if(success){
                    if (isSave) {
                        taskSaveMaintOrderDifferentOpenStatus();
                    }

                }else{
                    if (errorSynTable == false) {
                        if(isSave){
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Same create rule as the main order chain: true unless
                                        // syncTable has id 1.
                                        boolean create = syncTable == null || syncTable.getId() != 1;
                                        if (SynchronizeDao.saveBulkDataMobile(databaseHelper,
                                                MivirioClient.getMaintOrderDifferentOpenStatus(), MaintOrder.class, create)) {

                                            MivirioClient.maintOrderDifferentOpenStatus = new ArrayList<>();
                                            synchronizeMaintOrderDifferentOpenStatus(isUpdate, isSave);

                                        }
                                    } catch (Exception e) {
                                        Utils.errorShows(e);
                                    }
                                }
                            }).start();
                        }else {

                            synchronizeMaintOrderDifferentOpenStatus(isUpdate, isSave);
                        }
                    }
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse error) {
                // Failures are reported under the same table name as synchronizeMaintOrders, so
                // errorSyncTable receives identical input from both chains.
                MivirioServiceGET.errorSyncTable(error, "maint_orders");
            }

        }, isUpdate);
    }

    /**
     * Same cycle for maintenance service types. A true response sets okMaintServiceType.
     */
    private static void synchronizeMaintServiceType(final boolean isUpdate, final boolean isSave) {
        MivirioClient.getInstance().getAllMaintServiceTypes(new MivirioCallbacks() {

            @Override
            public void onResponse(Boolean success) {
                if(success){
                    okMaintServiceType=true;
                    if (isSave) {
                        taskSaveMaintServiceType();
                    }

                }else{
                    if (errorSynTable == false) {
                        if(isSave){
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (SynchronizeDao.saveBulkData(databaseHelper,
                                                MivirioClient.getMaintServiceType(), MaintServiceType.class)) {

                                            MivirioClient.maintServiceTypes = new ArrayList<>();
                                            synchronizeMaintServiceType(isUpdate, isSave);

                                        }
                                    } catch (Exception e) {
                                        Utils.errorShows(e);
                                    }
                                }
                            }).start();
                        }else {

                            synchronizeMaintServiceType(isUpdate, isSave);
                        }
                    }
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse error) {
                MivirioServiceGET.errorSyncTable(error, "maint_service_types");
            }

        }, isUpdate);
    }

    /**
     * Same cycle for the links between service types and service natures. A true response sets
     * okMaintServiceTypesMaintServiceNature.
     */
    private static void synchronizeMaintServiceTypesMaintServiceNature(final boolean isUpdate, final boolean isSave) {
        MivirioClient.getInstance().getAllMaintServiceTypesMaintServiceNatures(new MivirioCallbacks() {

            @Override
            public void onResponse(Boolean success) {
                if(success){
                    okMaintServiceTypesMaintServiceNature=true;
                    if (isSave) {
                        taskSaveMaintServiceTypesMaintServiceNature();
                    }

                }else{
                    if (errorSynTable == false) {
                        if(isSave){
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (SynchronizeDao.saveBulkData(databaseHelper,
                                                MivirioClient.getMaintServiceTypesMaintServiceNature(), MaintServiceTypesMaintServiceNature.class)) {

                                            MivirioClient.maintServiceTypesMaintServiceNatures = new ArrayList<>();
                                            synchronizeMaintServiceTypesMaintServiceNature(isUpdate, isSave);

                                        }
                                    } catch (Exception e) {
                                        Utils.errorShows(e);
                                    }
                                }
                            }).start();
                        }else {

                            synchronizeMaintServiceTypesMaintServiceNature(isUpdate, isSave);
                        }
                    }
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse error) {
                MivirioServiceGET.errorSyncTable(error, "maint_service_types_maint_service_natures");
            }

        }, isUpdate);
    }

    /**
     * Downloads MaintServiceTypesSubject rows batch by batch. isUpdate is passed unchanged to
     * every request. With save true, each batch is stored before the next request.
     */
    private static void synchronizeMaintServiceTypesSubject(boolean isUpdate, boolean save) {
        MivirioClient.getInstance().getAllMaintServiceTypesSubjects(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                // True is treated as the end of the download: the table is marked done and the
                // final save runs. False means another request is made. The Boolean is unboxed
                // here, so a null response would throw.
                if (success) {
                    okMaintServiceTypesSubject = true;
                    if (save)
                        taskSaveMaintServiceTypesSubject();
                } else if (!errorSynTable) {
                    if (save)
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // The batch is written on a new thread so the callback returns at
                                // once. The next request is made only after saveBulkData returns
                                // true. If it returns false or throws, the loop stops here and the
                                // ok flag stays unset.
                                try {
                                    if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getMaintServiceTypesSubject(), MaintServiceTypesSubject.class)) {
                                        // The list is emptied only after a successful write, so
                                        // the next batch starts from an empty list and rows
                                        // already stored are not saved again.
                                        MivirioClient.maintServiceTypesSubjects = new ArrayList<>();
                                        synchronizeMaintServiceTypesSubject(isUpdate, save);
                                    }
                                } catch (Exception e) {
                                    Utils.errorShows(e);
                                }
                            }
                        }).start();
                    else
                        synchronizeMaintServiceTypesSubject(isUpdate, save);
                }
                // This runs after every response, intermediate batches included. In the save
                // branch it runs before the background write has finished.
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse error) {
                // Failures are reported under this table name rather than the model class name.
                errorSyncTable(error, "maint_service_types_subjects");
            }
        }, isUpdate);
    }

    /**
     * Same batch loop as synchronizeMaintServiceTypesSubject, for maintenance appointment types.
     */
    private static void synchronizeMaintAppointmentType(boolean isUpdate, boolean save) {
        MivirioClient.getInstance().getAllMaintAppointmentTypes(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    okMaintAppointmentType = true;
                    if (save)
                        taskSaveMaintAppointmentType();
                } else if (!errorSynTable) {
                    if (save)
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getMaintAppointmentType(), MaintAppointmentType.class)) {
                                        MivirioClient.maintAppointmentTypes = new ArrayList<>();
                                        synchronizeMaintAppointmentType(isUpdate, save);
                                    }
                                } catch (Exception e) {
                                    Utils.errorShows(e);
                                }
                            }
                        }).start();
                    else
                        synchronizeMaintAppointmentType(isUpdate, save);
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse error) {
                errorSyncTable(error, "maint_appointment_types");
            }
        }, isUpdate);
    }

    /**
     * Same batch loop, for assets. Each stored batch clears MivirioClient.assets.
     */
    private static void synchronizeAsset(boolean isUpdate, boolean save) {
        MivirioClient.getInstance().getAllAssets(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    okAsset = true;
                    if (save)
                        taskSaveAsset();
                } else if (!errorSynTable) {
                    if (save)
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getAssets(), Asset.class)) {
                                        MivirioClient.assets = new ArrayList<>();
                                        synchronizeAsset(isUpdate, save);
                                    }
                                } catch (Exception e) {
                                    Utils.errorShows(e);
                                }
                            }
                        }).start();
                    else
                        synchronizeAsset(isUpdate, save);
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse error) {
                errorSyncTable(error, "assets");
            }
        }, isUpdate);
    }

    /**
     * Same batch loop, for user statuses.
     */
    public static void synchronizeUserStatus(boolean isUpdate, boolean save) {
        MivirioClient.getInstance().getAllUserStatuses(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    okUserStatus = true;
                    if (save)
                        taskSaveUserStatus();
                } else if (!errorSynTable) {
                    if (save)
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getUserStatuses(), UserStatus.class)) {
                                        MivirioClient.userStatuses = new ArrayList<>();
                                        synchronizeUserStatus(isUpdate, save);
                                    }
                                } catch (Exception e) {
                                    Utils.errorShows(e);
                                }
                            }
                        }).start();
                    else
                        synchronizeUserStatus(isUpdate, save);
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse error) {
                errorSyncTable(error, "user_statuses");
            }
        }, isUpdate);
    }

    /**
     * Same batch loop, for user status groups.
     */
    public static void synchronizeUserStatusGroup(boolean isUpdate, boolean save) {
        MivirioClient.getInstance().getAllUserStatusGroups(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    okUserStatusGroup = true;
                    if (save)
                        taskSaveUserStatusGroup();
                } else if (!errorSynTable) {
                    if (save)
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getUserStatusGroups(), UserStatusGroup.class)) {
                                        MivirioClient.userStatusGroups = new ArrayList<>();
                                        synchronizeUserStatusGroup(isUpdate, save);
                                    }
                                } catch (Exception e) {
                                    Utils.errorShows(e);
                                }
                            }
                        }).start();
                    else
                        synchronizeUserStatusGroup(isUpdate, save);
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse error) {
                errorSyncTable(error, "user_status_groups");
            }
        }, isUpdate);
    }

    /**
     * Same batch loop, for the links between user statuses and user status groups.
     */
    public static void synchronizeUserStatusesUserStatusGroup(boolean isUpdate, boolean save) {
        MivirioClient.getInstance().getAllUserStatusesUserStatusGroups(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    okUserStatusesUserStatusGroup = true;
                    if (save)
                        taskSaveUserStatusesUserStatusGroup();
                } else if (!errorSynTable) {
                    if (save)
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getUserStatusesUserStatusGroups(), UserStatusesUserStatusGroup.class)) {
                                        MivirioClient.userStatusesUserStatusGroups = new ArrayList<>();
                                        synchronizeUserStatusesUserStatusGroup(isUpdate, save);
                                    }
                                } catch (Exception e) {
                                    Utils.errorShows(e);
                                }
                            }
                        }).start();
                    else
                        synchronizeUserStatusesUserStatusGroup(isUpdate, save);
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse error) {
                errorSyncTable(error, "user_statuses_user_status_groups");
            }
        }, isUpdate);
    }

    /**
     * Same batch loop, for target user statuses. Batches are written with saveBulkDataMobile and
     * the isSyncByDateUpdated flag.
     */
    public static void synchronizeTargetUserStatus(boolean isUpdate, boolean save) {
        MivirioClient.getInstance().getAllTargetUserStatuses(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    okTargetUserStatus = true;
                    if (save)
                        taskSaveTargetUserStatus();
                } else if (!errorSynTable) {
                    if (save)
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // This is true unless syncTable is set and has id 1. The flag
                                    // goes to saveBulkDataMobile, which this table uses in place
                                    // of saveBulkData.
                                    boolean isSyncByDateUpdated = syncTable == null || syncTable.getId() != 1;
                                    if (SynchronizeDao.saveBulkDataMobile(databaseHelper, MivirioClient.getTargetUserStatuses(), TargetUserStatus.class, isSyncByDateUpdated)) {
                                        MivirioClient.targetUserStatuses = new ArrayList<>();
                                        synchronizeTargetUserStatus(isUpdate, save);
                                    }
                                } catch (Exception e) {
                                    Utils.errorShows(e);
                                }
                            }
                        }).start();
                    else
                        synchronizeTargetUserStatus(isUpdate, save);
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse error) {
                errorSyncTable(error, "target_user_statuses");
            }
        }, isUpdate);
    }

    /**
     * Same batch loop, for estimated material usages of maintenance orders.
     */
    public static void synchronizeMaintOrderEstMaterialsUsage(boolean isUpdate, boolean save) {
        MivirioClient.getInstance().getAllMaintOrderEstMaterialsUsages(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    okMaintOrderEstMaterialsUsage = true;
                    if (save)
                        taskSaveMaintOrderEstMaterialsUsage();
                } else if (!errorSynTable) {
                    if (save)
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getMaintOrderEstMaterialsUsages(), MaintOrderEstMaterialsUsage.class)) {
                                        MivirioClient.maintOrderEstMaterialsUsages = new ArrayList<>();
                                        synchronizeMaintOrderEstMaterialsUsage(isUpdate, save);
                                    }
                                } catch (Exception e) {
                                    Utils.errorShows(e);
                                }
                            }
                        }).start();
                    else
                        synchronizeMaintOrderEstMaterialsUsage(isUpdate, save);
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse error) {
                errorSyncTable(error, "maint_order_est_materials_usages");
            }
        }, isUpdate);
    }

    /**
     * Same batch loop, for estimated worktimes of maintenance orders.
     */
    public static void synchronizeMaintOrderEstWorktime(boolean isUpdate, boolean save) {
        MivirioClient.getInstance().getAllMaintOrderEstWorktimes(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    okMaintOrderEstWorktime = true;
                    if (save)
                        taskSaveMaintOrderEstWorktime();
                } else if (!errorSynTable) {
                    if (save)
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getMaintOrderEstWorktimes(), MaintOrderEstWorktime.class)) {
                                        MivirioClient.maintOrderEstWorktimes = new ArrayList<>();
                                        synchronizeMaintOrderEstWorktime(isUpdate, save);
                                    }
                                } catch (Exception e) {
                                    Utils.errorShows(e);
                                }
                            }
                        }).start();
                    else
                        synchronizeMaintOrderEstWorktime(isUpdate, save);
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse error) {
                errorSyncTable(error, "maint_order_est_worktimes");
            }
        }, isUpdate);
    }

    /**
     * Same batch loop, for maintenance order worktimes, using saveBulkDataMobile. The final save
     * has an extra trigger besides save.
     */
    public static void synchronizeMaintOrderWorktime(boolean isUpdate, boolean save) {
        MivirioClient.getInstance().getAllMaintOrderWorktimes(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    okMaintOrderWorktime = true;
                    // The final save also runs when getSaveSyncMaintOrderWorktime() holds, even
                    // with save false. In that case no batch was written or cleared along the way,
                    // so every fetched row is still in MivirioClient's list when
                    // taskSaveMaintOrderWorktime runs.
                    if (save || getSaveSyncMaintOrderWorktime())
                        taskSaveMaintOrderWorktime();
                } else if (!errorSynTable) {
                    if (save)
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // This is true unless syncTable is set and has id 1, the same
                                    // rule as for target user statuses.
                                    boolean isSyncByDateUpdated = syncTable == null || syncTable.getId() != 1;
                                    if (SynchronizeDao.saveBulkDataMobile(databaseHelper, MivirioClient.getMaintOrderWorktimes(), MaintOrderWorktime.class, isSyncByDateUpdated)) {
                                        MivirioClient.maintOrderWorktimes = new ArrayList<>();
                                        synchronizeMaintOrderWorktime(isUpdate, save);
                                    }
                                } catch (Exception e) {
                                    Utils.errorShows(e);
                                }
                            }
                        }).start();
                    else
                        synchronizeMaintOrderWorktime(isUpdate, save);
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse error) {
                errorSyncTable(error, "maint_order_worktimes");
            }
        }, isUpdate);
    }

    /**
     * Same batch loop, for maintenance order worktime schedules.
     */
    public static void synchronizeMaintOrderWorktimeSchedule(boolean isUpdate, boolean save) {
        MivirioClient.getInstance().getAllMaintOrderWorktimeSchedules(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    // Inside this branch success is true, so this stores the same value the other
                    // flags get.
                    okMaintOrderWorktimeSchedule = success;
                    if (save)
                        taskSaveMaintOrderWorktimeSchedule();
                } else if (!errorSynTable) {
                    if (save)
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getMaintOrderWorktimeSchedules(), MaintOrderWorktimeSchedule.class)) {
                                        MivirioClient.maintOrderWorktimeSchedules = new ArrayList<>();
                                        synchronizeMaintOrderWorktimeSchedule(isUpdate, save);
                                    }
                                } catch (Exception e) {
                                    Utils.errorShows(e);
                                }
                            }
                        }).start();
                    else
                        synchronizeMaintOrderWorktimeSchedule(isUpdate, save);
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse error) {
                errorSyncTable(error, "maint_order_worktime_schedules");
            }
        }, isUpdate);
    }

    /**
     * Same batch loop, for punch lists, using saveBulkDataMobile with isSyncByDateUpdated.
     */
    public static void synchronizeMaintPunchList(boolean isUpdate, boolean save) {
        MivirioClient.getInstance().getAllMaintPunchLists(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    okMaintPunchList = true;
                    if (save)
                        taskSaveMaintPunchList();
                } else if (!errorSynTable) {
                    if (save)
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // This is true unless syncTable is set and has id 1, the same
                                    // rule as for target user statuses and worktimes.
                                    boolean isSyncByDateUpdated = syncTable == null || syncTable.getId() != 1;
                                    if (SynchronizeDao.saveBulkDataMobile(databaseHelper, MivirioClient.getMaintPunchLists(), MaintPunchList.class, isSyncByDateUpdated)) {
                                        MivirioClient.maintPunchLists = new ArrayList<>();
                                        synchronizeMaintPunchList(isUpdate, save);
                                    }
                                } catch (Exception e) {
                                    Utils.errorShows(e);
                                }
                            }
                        }).start();
                    else
                        synchronizeMaintPunchList(isUpdate, save);
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse error) {
                errorSyncTable(error, "maint_punch_lists");
            }
        }, isUpdate);
    }

    /**
     * Same batch loop, for punch list categories.
     */
    public static void synchronizeMaintPunchListCategory(boolean isUpdate, boolean save) {
        MivirioClient.getInstance().getAllMaintPunchListCategories(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    // Inside this branch success is true, so this stores the same value the other
                    // flags get.
                    okMaintPunchListCategory = success;
                    if (save)
                        taskSaveMaintPunchListCategory();
                } else if (!errorSynTable) {
                    if (save)
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getMaintPunchListCategories(), MaintPunchListCategory.class)) {
                                        MivirioClient.maintPunchListCategories = new ArrayList<>();
                                        synchronizeMaintPunchListCategory(isUpdate, save);
                                    }
                                } catch (Exception e) {
                                    Utils.errorShows(e);
                                }
                            }
                        }).start();
                    else
                        synchronizeMaintPunchListCategory(isUpdate, save);
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse error) {
                errorSyncTable(error, "maint_punch_list_categories");
            }
        }, isUpdate);
    }

    // When a page comes back incomplete, it is stored in bulk and the next page is requested.
    public static void synchronizeMaintOrderAssetDowntime(boolean promise, boolean persist) {
        // Every table repeats this callback shape. A true response ends the loop, and a false one
        // saves what has arrived and asks again. promise is handed to the client unchanged on
        // every round.
        MivirioCallbacks mivirioCallbacksMaintOrderAssetDowntime = new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                // success is a Boolean that is unboxed here, so a null value would throw
                // before any flag is set.
                if(success){
                    // Set only on the final round. Earlier false rounds leave it null.
                    okMaintOrderAssetDowntime = success;
                    if(persist){
                        // The last round goes to the per-table save task rather than to the bulk
                        // save used on earlier rounds.
                        taskSaveMaintOrderAssetDowntime();
                    }
                }else{
                    // Once a sync error has been recorded, a false response saves nothing and
                    // sends no new request.
                    if(!errorSynTable){
                        if(persist){
                            // The save runs on its own thread, so the callback returns without
                            // waiting for the database. The next request is then issued from that
                            // worker thread.
                            new Thread(new Runnable() {
                                public void run()
                                {
                                    try {
                                        // Always true when syncTable is null, and false only for a
                                        // record whose id is 1.
                                        boolean reset = syncTable == null || syncTable.getId() != 1;
                                        // When the bulk save returns false, the loop ends here: no
                                        // further request goes out and the flag stays null.
                                        if(SynchronizeDao.saveBulkDataMobile(databaseHelper, MivirioClient.getAssetDowntimes(), MaintOrderAssetDowntime.class,reset)){
                                            // Replaced only after a successful save and before
                                            // asking again, so the next round collects into a
                                            // fresh empty list.
                                            MivirioClient.maintOrderAssetDowntimes = new ArrayList<>();
                                            synchronizeMaintOrderAssetDowntime(promise, persist);
                                        }
                                    } catch (Exception e) {
                                        // An exception also ends the loop. It is shown and not
                                        // rethrown, so the flag stays null.
                                        Utils.errorShows(e);
                                    }
                                }
                            }).start();
                        }else{
                            // Without persisting, each false round simply asks again, and nothing
                            // received so far is written to the database.
                            synchronizeMaintOrderAssetDowntime(promise, persist);
                        }
                    }
                }
                // Runs on every response, true or false. After a false response with persist, it
                // runs while the worker thread's save may still be in progress.
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse error) {
                // The table name tells which loop failed. A failure does not trigger another
                // request from here.
                errorSyncTable(error, "maint_order_asset_downtimes");
            }
        };
        // The first request of the loop. Later rounds are issued from the callback itself.
        MivirioClient.getInstance().getAllMaintOrderAssetDowntimes(mivirioCallbacksMaintOrderAssetDowntime, promise);
    }

    /**
     * Same loop for cancel reasons. It is private, so only this class can start it. Bulk rounds
     * use saveBulkData, which takes no reset argument.
     */
    private static void synchronizeMaintOrderCancelReason(boolean promise, boolean persist) {
        MivirioCallbacks mivirioCallbacksMaintOrderCancelReason = new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if(success){
                    okMaintOrderCancelReason = success;
                    if(persist){
                        taskSaveMaintOrderCancelReason();
                    }
                }else{
                    if(!errorSynTable){
                        if(persist){
                            new Thread(new Runnable() {
                                public void run()
                                {
                                    try {
                                        // A false return ends the loop with no new request, as in
                                        // the other tables.
                                        if(SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getCancelReasons(), MaintOrderCancelReason.class)){
                                            MivirioClient.cancelReasons = new ArrayList<>();
                                            synchronizeMaintOrderCancelReason(promise, persist);
                                        }
                                    } catch (Exception e) {
                                        Utils.errorShows(e);
                                    }
                                }
                            }).start();
                        }else{
                            synchronizeMaintOrderCancelReason(promise, persist);
                        }
                    }
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse error) {
                errorSyncTable(error, "maint_order_cancel_reasons");
            }
        };
        MivirioClient.getInstance().getAllMaintOrderCancelReasons(mivirioCallbacksMaintOrderCancelReason, promise);
    }

    /**
     * Same loop for maintenance order appointments. Bulk rounds use saveBulkDataMobile with the
     * reset value derived from syncTable.
     */
    public static void synchronizeMaintOrderAppointment(boolean promise, boolean persist) {
        MivirioCallbacks mivirioCallbacksMaintOrderAppointment = new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if(success){
                    okMaintOrderAppointment = success;
                    if(persist){
                        taskSaveMaintOrderAppointment();
                    }
                }else{
                    if(!errorSynTable){
                        if(persist){
                            new Thread(new Runnable() {
                                public void run()
                                {
                                    try {
                                        // Recomputed on every round, so a change to syncTable
                                        // between rounds changes the reset argument of later
                                        // saves.
                                        boolean reset = syncTable == null || syncTable.getId() != 1;
                                        if(SynchronizeDao.saveBulkDataMobile(databaseHelper, MivirioClient.getMaintOrderAppointments(), MaintOrderAppointment.class, reset)){
                                            MivirioClient.maintOrderAppointments = new ArrayList<>();
                                            synchronizeMaintOrderAppointment(promise, persist);
                                        }
                                    } catch (Exception e) {
                                        Utils.errorShows(e);
                                    }
                                }
                            }).start();
                        }else{
                            synchronizeMaintOrderAppointment(promise, persist);
                        }
                    }
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse error) {
                errorSyncTable(error, "maint_order_appointments");
            }
        };
        MivirioClient.getInstance().getAllMaintOrderAppointments(mivirioCallbacksMaintOrderAppointment, promise);
    }

    /**
     * Same loop for maintenance order activities. Bulk rounds use saveBulkData, which takes no
     * reset argument.
     */
    public static void synchronizeMaintOrderActivity(boolean promise, boolean persist) {
        MivirioCallbacks mivirioCallbacksMaintOrderActivity = new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if(success){
                    okMaintOrderActivity = success;
                    if(persist){
                        taskSaveMaintOrderActivity();
                    }
                }else{
                    if(!errorSynTable){
                        if(persist){
                            new Thread(new Runnable() {
                                public void run()
                                {
                                    try {
                                        if(SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getMaintOrderActivities(), MaintOrderActivity.class)){
                                            MivirioClient.maintOrderActivities = new ArrayList<>();
                                            synchronizeMaintOrderActivity(promise, persist);
                                        }
                                    } catch (Exception e) {
                                        Utils.errorShows(e);
                                    }
                                }
                            }).start();
                        }else{
                            synchronizeMaintOrderActivity(promise, persist);
                        }
                    }
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse error) {
                errorSyncTable(error, "maint_order_activities");
            }
        };
        MivirioClient.getInstance().getAllMaintOrderActivities(mivirioCallbacksMaintOrderActivity, promise);
    }

    /**
     * Same loop for next-working-shift checklist activities. Bulk rounds use saveBulkDataMobile
     * with the reset value derived from syncTable.
     */
    public static void synchronizeChecklistActivityNextWorkingShift(boolean promise, boolean persist) {
        MivirioCallbacks mivirioCallbacksChecklistActivityNextWorkingShifts = new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if(success){
                    okChecklistActivityNextWorkingShift = success;
                    if(persist){
                        taskSaveChecklistActivityNextWorkingShift();
                    }
                }else{
                    if(!errorSynTable){
                        if(persist){
                            new Thread(new Runnable() {
                                public void run()
                                {
                                    try {
                                        // Same rule as the other saveBulkDataMobile tables: true
                                        // unless syncTable exists with id 1.
                                        boolean reset = syncTable == null || syncTable.getId() != 1;
                                        if(SynchronizeDao.saveBulkDataMobile(databaseHelper, MivirioClient.getChecklistActivityNextWorkingShifts(), ChecklistActivityNextWorkingShift.class, reset)){
                                            MivirioClient.checklistActivityNextWorkingShifts = new ArrayList<>();
                                            synchronizeChecklistActivityNextWorkingShift(promise, persist);
                                        }
                                    } catch (Exception e) {
                                        Utils.errorShows(e);
                                    }
                                }
                            }).start();
                        }else{
                            synchronizeChecklistActivityNextWorkingShift(promise, persist);
                        }
                    }
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse error) {
                errorSyncTable(error, "checklist_activity_next_working_shifts");
            }
        };
        MivirioClient.getInstance().getAllChecklistActivityNextWorkingShift(mivirioCallbacksChecklistActivityNextWorkingShifts, promise);
    }

    /**
     * Same loop for simple checklists. Bulk rounds use saveBulkData, and the worker is written as
     * a lambda with the same behaviour as the anonymous Runnable above.
     */
    public static void synchronizeSimpleChecklist(boolean promise, boolean persist) {
        MivirioCallbacks mivirioCallbacksSimpleCheckliss = new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if(success){
                    okSimpleChecklist = success;
                    if(persist){
                        taskSaveSimpleChecklist();
                    }
                }else{
                    if(!errorSynTable){
                        if(persist){
                            new Thread(() -> {
                                try {
                                    if(SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getSimpleChecklists(), SimpleChecklist.class)){
                                        MivirioClient.simpleChecklists = new ArrayList<>();
                                        synchronizeSimpleChecklist(promise, persist);
                                    }
                                } catch (Exception e) {
                                    Utils.errorShows(e);
                                }
                            }).start();
                        }else{
                            synchronizeSimpleChecklist(promise, persist);
                        }
                    }
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse error) {
                errorSyncTable(error, "simple_checklists");
            }
        };
        MivirioClient.getInstance().getAllSimpleChecklist(mivirioCallbacksSimpleCheckliss, promise);
    }

    /**
     * Same loop for simple checklist items. Bulk rounds use saveBulkData, which takes no reset
     * argument.
     */
    public static void synchronizeSimpleChecklistItem(boolean promise, boolean persist) {
        MivirioCallbacks mivirioCallbacksSimpleChecklistItems = new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if(success){
                    okSimpleChecklistItem = success;
                    if(persist){
                        taskSaveSimpleChecklistItem();
                    }
                }else{
                    if(!errorSynTable){
                        if(persist){
                            new Thread(() -> {
                                try {
                                    if(SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getSimpleChecklistItems(), SimpleChecklistItem.class)){
                                        MivirioClient.simpleChecklistItems = new ArrayList<>();
                                        synchronizeSimpleChecklistItem(promise, persist);
                                    }
                                } catch (Exception e) {
                                    Utils.errorShows(e);
                                }
                            }).start();
                        }else{
                            synchronizeSimpleChecklistItem(promise, persist);
                        }
                    }
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse error) {
                errorSyncTable(error, "simple_checklist_items");
            }
        };
        MivirioClient.getInstance().getAllSimpleChecklistItem(mivirioCallbacksSimpleChecklistItems, promise);
    }

    /**
     * Same loop for simple checklist types. Bulk rounds use saveBulkData, which takes no reset
     * argument.
     */
    public static void synchronizeSimpleChecklistType(boolean promise, boolean persist) {
        MivirioCallbacks mivirioCallbacksSimpleChecklistTypes = new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if(success){
                    okSimpleChecklistType = success;
                    if(persist){
                        taskSaveSimpleChecklistType();
                    }
                }else{
                    if(!errorSynTable){
                        if(persist){
                            new Thread(() -> {
                                try {
                                    if(SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getSimpleChecklistTypes(), SimpleChecklistType.class)){
                                        MivirioClient.simpleChecklistTypes = new ArrayList<>();
                                        synchronizeSimpleChecklistType(promise, persist);
                                    }
                                } catch (Exception e) {
                                    Utils.errorShows(e);
                                }
                            }).start();
                        }else{
                            synchronizeSimpleChecklistType(promise, persist);
                        }
                    }
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse error) {
                errorSyncTable(error, "simple_checklist_types");
            }
        };
        MivirioClient.getInstance().getAllSimpleChecklistType(mivirioCallbacksSimpleChecklistTypes, promise);
    }

    /**
     * Same loop for simple checklist activities. Bulk rounds use saveBulkData, which takes no
     * reset argument.
     */
    public static void synchronizeSimpleChecklistActivity(boolean promise, boolean persist) {
        MivirioCallbacks mivirioCallbacksSimpleChecklistActivities = new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if(success){
                    okSimpleChecklistActivity = success;
                    if(persist){
                        taskSaveSimpleChecklistActivity();
                    }
                }else{
                    if(!errorSynTable){
                        if(persist){
                            new Thread(() -> {
                                try {
                                    if(SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getSimpleChecklistActivities(), SimpleChecklistActivity.class)){
                                        MivirioClient.simpleChecklistActivities = new ArrayList<>();
                                        synchronizeSimpleChecklistActivity(promise, persist);
                                    }
                                } catch (Exception e) {
                                    Utils.errorShows(e);
                                }
                            }).start();
                        }else{
                            synchronizeSimpleChecklistActivity(promise, persist);
                        }
                    }
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse error) {
                errorSyncTable(error, "simple_checklist_activities");
            }
        };
        MivirioClient.getInstance().getAllSimpleChecklistActivity(mivirioCallbacksSimpleChecklistActivities, promise);
    }

    /**
     * Same loop for simple checklist activity reviews. Bulk rounds use saveBulkData, which takes
     * no reset argument.
     */
    public static void synchronizeSimpleChecklistActivityReview(boolean promise, boolean persist) {
        MivirioCallbacks mivirioCallbacksSimpleChecklistActivityReviews = new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if(success){
                    okSimpleChecklistActivityReview = success;
                    if(persist){
                        taskSaveSimpleChecklistActivityReview();
                    }
                }else{
                    if(!errorSynTable){
                        if(persist){
                            new Thread(() -> {
                                try {
                                    if(SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getSimpleChecklistActivityReviews(), SimpleChecklistActivityReview.class)){
                                        MivirioClient.simpleChecklistActivityReviews = new ArrayList<>();
                                        synchronizeSimpleChecklistActivityReview(promise, persist);
                                    }
                                } catch (Exception e) {
                                    Utils.errorShows(e);
                                }
                            }).start();
                        }else{
                            synchronizeSimpleChecklistActivityReview(promise, persist);
                        }
                    }
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse error) {
                errorSyncTable(error, "simple_checklist_activity_reviews");
            }
        };
        MivirioClient.getInstance().getAllSimpleChecklistActivityReview(mivirioCallbacksSimpleChecklistActivityReviews, promise);
    }

    /**
     * Same loop for executed simple checklists. Bulk rounds use saveBulkData, which takes no reset
     * argument.
     */
    public static void synchronizeExecuteSimpleChecklist(boolean promise, boolean persist) {
        MivirioCallbacks mivirioCallbacksExecuteSimpleChecklists = new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if(success){
                    okExecuteSimpleChecklist = success;
                    if(persist){
                        taskSaveExecuteSimpleChecklist();
                    }
                }else{
                    if(!errorSynTable){
                        if(persist){
                            new Thread(() -> {
                                try {
                                    if(SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getExecuteSimpleChecklists(), ExecuteSimpleChecklist.class)){
                                        MivirioClient.executeSimpleChecklists = new ArrayList<>();
                                        synchronizeExecuteSimpleChecklist(promise, persist);
                                    }
                                } catch (Exception e) {
                                    Utils.errorShows(e);
                                }
                            }).start();
                        }else{
                            synchronizeExecuteSimpleChecklist(promise, persist);
                        }
                    }
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse error) {
                errorSyncTable(error, "execute_simple_checklists");
            }
        };
        MivirioClient.getInstance().getAllExecuteSimpleChecklist(mivirioCallbacksExecuteSimpleChecklists, promise);
    }

    /**
     * Same loop for executed simple checklist activities. Bulk rounds use saveBulkData, which
     * takes no reset argument.
     */
    public static void synchronizeExecuteSimpleChecklistActivity(boolean promise, boolean persist) {
        MivirioCallbacks mivirioCallbacksExecuteSimpleChecklistActivities = new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if(success){
                    okExecuteSimpleChecklistActivity = success;
                    if(persist){
                        taskSaveExecuteSimpleChecklistActivity();
                    }
                }else{
                    if(!errorSynTable){
                        if(persist){
                            new Thread(() -> {
                                try {
                                    if(SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getExecuteSimpleChecklistActivities(), ExecuteSimpleChecklistActivity.class)){
                                        MivirioClient.executeSimpleChecklistActivities = new ArrayList<>();
                                        synchronizeExecuteSimpleChecklistActivity(promise, persist);
                                    }
                                } catch (Exception e) {
                                    Utils.errorShows(e);
                                }
                            }).start();
                        }else{
                            synchronizeExecuteSimpleChecklistActivity(promise, persist);
                        }
                    }
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse error) {
                errorSyncTable(error, "execute_simple_checklist_activities");
            }
        };
        MivirioClient.getInstance().getAllExecuteSimpleChecklistActivity(mivirioCallbacksExecuteSimpleChecklistActivities, promise);
    }

    /**
     * Same loop for executed simple checklist appointments. Among the lambda-based loops, this is
     * the only one that saves through saveBulkDataMobile with a reset argument.
     */
    public static void synchronizeExecuteSimpleChecklistAppointment(boolean promise, boolean persist) {
        MivirioCallbacks mivirioCallbacksExecuteSimpleChecklistAppointments = new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if(success){
                    okExecuteSimpleChecklistAppointment = success;
                    if(persist){
                        taskSaveExecuteSimpleChecklistAppointment();
                    }
                }else{
                    if(!errorSynTable){
                        if(persist){
                            new Thread(() -> {
                                try {
                                    // Computed inside the worker thread, so it reads syncTable as
                                    // it stands when that round's save begins.
                                    boolean reset = syncTable == null || syncTable.getId() != 1;
                                    if(SynchronizeDao.saveBulkDataMobile(databaseHelper, MivirioClient.getExecuteSimpleChecklistAppointments(), ExecuteSimpleChecklistAppointment.class, reset)){
                                        MivirioClient.executeSimpleChecklistAppointments = new ArrayList<>();
                                        synchronizeExecuteSimpleChecklistAppointment(promise, persist);
                                    }
                                } catch (Exception e) {
                                    Utils.errorShows(e);
                                }
                            }).start();
                        }else{
                            synchronizeExecuteSimpleChecklistAppointment(promise, persist);
                        }
                    }
                }
                // As in the other tables, this runs for every response, whether or not another
                // round follows.
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse error) {
                errorSyncTable(error, "execute_simple_checklist_appointments");
            }
        };
        MivirioClient.getInstance().getAllExecuteSimpleChecklistAppointment(mivirioCallbacksExecuteSimpleChecklistAppointments, promise);
    }

    private static void synchronizeAssetGroup(boolean isAll, boolean isSave) {
        MivirioClient.getInstance().getAllAssetGroups(new MivirioCallbacks() {
            // The if unboxes success, so the client must not pass null here.
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    // Only a successful response marks the table done. The flag starts as null,
                    // not false, and nothing in this class sets it back.
                    okAssetGroup = true;
                    if(isSave) {
                        // On success the save goes to taskSaveAssetGroup instead of the worker
                        // thread used for unsuccessful rounds.
                        taskSaveAssetGroup();
                    }
                } else if (!errorSynTable) {
                    if(isSave) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // With isSave, the rows fetched so far are written before the
                                    // next request. If saveBulkData returns false, no further
                                    // request is made and the loop ends without any report, with
                                    // okAssetGroup never set.
                                    if(SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getAssetGroups(), AssetGroup.class)) {
                                        // The list is replaced before asking again so the rows
                                        // just stored are not passed to saveBulkData a second time
                                        // in the next round.
                                        MivirioClient.assetGroups = new ArrayList<>();
                                        // Later rounds run through this recursion. Each
                                        // unsuccessful round with isSave starts one new thread,
                                        // and nothing here limits how many rounds there are.
                                        synchronizeAssetGroup(isAll, isSave);
                                    }
                                }catch (Exception e){
                                    Utils.errorShows(e);
                                }
                            }
                        }).start();
                    }else{
                        // Without isSave the request is repeated at once. Nothing is written and
                        // the client's list is not reset between rounds.
                        synchronizeAssetGroup(isAll, isSave);
                    }
                }
                // This runs after every response, including unsuccessful rounds and ones ignored
                // because errorSynTable is set. So progress is reported once per round, not once
                // per table. onFailure never reports progress.
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse error) {
                // The name passed to errorSyncTable identifies the failing table. No new request
                // is sent from here, so a failure ends this table's loop.
                errorSyncTable(error, "asset_groups");
            }
        }, isAll);
    }

    /**
     * This uses the same request, store and repeat loop as synchronizeAssetGroup, for
     * MaintPlanUseType rows. A failure is reported as "maint_plan_use_types".
     */
    private static void synchronizeMaintPlanUseType(boolean isAll, boolean isSave) {
        MivirioClient.getInstance().getAllMaintPlanUseTypes(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    okMaintPlanUseType = true;
                    if(isSave) {
                        taskSaveMaintPlanUseType();
                    }
                } else if (!errorSynTable) {
                    if(isSave) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if(SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getMaintPlanUseTypes(), MaintPlanUseType.class)) {
                                        MivirioClient.maintPlanUseTypes = new ArrayList<>();
                                        synchronizeMaintPlanUseType(isAll, isSave);
                                    }
                                }catch (Exception e){
                                    Utils.errorShows(e);
                                }
                            }
                        }).start();
                    }else{
                        synchronizeMaintPlanUseType(isAll, isSave);
                    }
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse error) {
                errorSyncTable(error, "maint_plan_use_types");
            }
        }, isAll);
    }

    /**
     * This is the same loop for PlanType rows. Success sets okPlanType, and a failure is reported
     * as "plan_types".
     */
    private static void synchronizePlanType(boolean isAll, boolean isSave) {
        MivirioClient.getInstance().getAllPlanTypes(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    okPlanType = true;
                    if(isSave) {
                        taskSavePlanType();
                    }
                } else if (!errorSynTable) {
                    if(isSave) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if(SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getPlanTypes(), PlanType.class)) {
                                        MivirioClient.planTypes = new ArrayList<>();
                                        synchronizePlanType(isAll, isSave);
                                    }
                                }catch (Exception e){
                                    Utils.errorShows(e);
                                }
                            }
                        }).start();
                    }else{
                        synchronizePlanType(isAll, isSave);
                    }
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse error) {
                errorSyncTable(error, "plan_types");
            }
        }, isAll);
    }

    /**
     * This is the same loop for AssetSensor rows. The client list assetSensors is reset after each
     * stored round.
     */
    public static void synchronizeAssetSensor(boolean isAll, boolean isSave) {
        MivirioClient.getInstance().getAllAssetSensors(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    okAssetSensor = true;
                    if(isSave) {
                        taskSaveAssetSensor();
                    }
                } else if (!errorSynTable) {
                    if(isSave) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if(SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getAssetSensors(), AssetSensor.class)) {
                                        MivirioClient.assetSensors = new ArrayList<>();
                                        synchronizeAssetSensor(isAll, isSave);
                                    }
                                }catch (Exception e){
                                    Utils.errorShows(e);
                                }
                            }
                        }).start();
                    }else{
                        synchronizeAssetSensor(isAll, isSave);
                    }
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse error) {
                errorSyncTable(error, "asset_sensors");
            }
        }, isAll);
    }

    /**
     * This is the same loop for AssetLubPoint rows. Success sets okAssetLubPoint, and a failure is
     * reported as "asset_lub_points".
     */
    private static void synchronizeAssetLubPoint(boolean isAll, boolean isSave) {
        MivirioClient.getInstance().getAllAssetLubPoints(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    okAssetLubPoint = true;
                    if(isSave) {
                        taskSaveAssetLubPoint();
                    }
                } else if (!errorSynTable) {
                    if(isSave) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if(SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getAssetLubPoints(), AssetLubPoint.class)) {
                                        MivirioClient.assetLubPoints = new ArrayList<>();
                                        synchronizeAssetLubPoint(isAll, isSave);
                                    }
                                }catch (Exception e){
                                    Utils.errorShows(e);
                                }
                            }
                        }).start();
                    }else{
                        synchronizeAssetLubPoint(isAll, isSave);
                    }
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse error) {
                errorSyncTable(error, "asset_lub_points");
            }
        }, isAll);
    }

    /**
     * This is the same loop for MeasurePointType rows. Success sets okMeasurePointType, and a
     * failure is reported as "measure_point_types".
     */
    private static void synchronizeMeasurePointType(boolean isAll, boolean isSave) {
        MivirioClient.getInstance().getAllMeasurePointTypes(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    okMeasurePointType = true;
                    if(isSave) {
                        taskSaveMeasurePointType();
                    }
                } else if (!errorSynTable) {
                    if(isSave) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if(SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getMeasurePointTypes(), MeasurePointType.class)) {
                                        MivirioClient.measurePointTypes = new ArrayList<>();
                                        synchronizeMeasurePointType(isAll, isSave);
                                    }
                                }catch (Exception e){
                                    Utils.errorShows(e);
                                }
                            }
                        }).start();
                    }else{
                        synchronizeMeasurePointType(isAll, isSave);
                    }
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse error) {
                errorSyncTable(error, "measure_point_types");
            }
        }, isAll);
    }

    /**
     * This is the same loop for MaintOrderDefaultActivityOperation rows. The client field and
     * getter are singular here, unlike most other tables.
     */
    public static void synchronizeMaintOrderDefaultActivityOperation(boolean isAll, boolean isSave) {
        MivirioClient.getInstance().getAllMaintOrderDefaultActivityOperation(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    okMaintOrderDefaultActivityOperation = true;
                    if(isSave) {
                        taskSaveMaintOrderDefaultActivityOperation();
                    }
                } else if (!errorSynTable) {
                    if(isSave) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if(SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getMaintOrderDefaultActivityOperation(), MaintOrderDefaultActivityOperation.class)) {
                                        MivirioClient.maintOrderDefaultActivityOperation = new ArrayList<>();
                                        synchronizeMaintOrderDefaultActivityOperation(isAll, isSave);
                                    }
                                }catch (Exception e){
                                    Utils.errorShows(e);
                                }
                            }
                        }).start();
                    }else{
                        synchronizeMaintOrderDefaultActivityOperation(isAll, isSave);
                    }
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse error) {
                errorSyncTable(error, "maint_order_default_activity_operations");
            }
        }, isAll);
    }

    /**
     * This is the same loop for MaintOrderDefaultActivityStatus rows. A failure is reported as
     * "maint_order_default_activity_status".
     */
    public static void synchronizeMaintOrderDefaultActivityStatus(boolean isAll, boolean isSave) {
        MivirioClient.getInstance().getAllMaintOrderDefaultActivityStatus(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    okMaintOrderDefaultActivityStatus = true;
                    if(isSave) {
                        taskSaveMaintOrderDefaultActivityStatus();
                    }
                } else if (!errorSynTable) {
                    if(isSave) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if(SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getMaintOrderDefaultActivityStatus(), MaintOrderDefaultActivityStatus.class)) {
                                        MivirioClient.maintOrderDefaultActivityStatus = new ArrayList<>();
                                        synchronizeMaintOrderDefaultActivityStatus(isAll, isSave);
                                    }
                                }catch (Exception e){
                                    Utils.errorShows(e);
                                }
                            }
                        }).start();
                    }else{
                        synchronizeMaintOrderDefaultActivityStatus(isAll, isSave);
                    }
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse error) {
                errorSyncTable(error, "maint_order_default_activity_status");
            }
        }, isAll);
    }

    /**
     * This is the same loop for MaintOrderDefaultActivity rows. The stored rounds use the mobile
     * save, which takes an extra flag based on syncTable.
     */
    public static void synchronizeMaintOrderDefaultActivity(boolean isAll, boolean isSave) {
        MivirioClient.getInstance().getAllMaintOrderDefaultActivities(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    okMaintOrderDefaultActivity = true;
                    if(isSave) {
                        taskSaveMaintOrderDefaultActivity();
                    }
                } else if (!errorSynTable) {
                    if(isSave) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    boolean isOnlyMobile = false;
                                    // Only a syncTable whose id is 1 turns isOnlyMobile off. A
                                    // null syncTable is treated the same as any other id, so this
                                    // save still runs before syncTable is assigned.
                                    if(syncTable == null || syncTable.getId() != 1){
                                        isOnlyMobile = true;
                                    }

                                    // Only this table goes through saveBulkDataMobile. The flag
                                    // above is worked out again for every round, so a change to
                                    // syncTable between requests affects the later rounds.
                                    if(SynchronizeDao.saveBulkDataMobile(databaseHelper, MivirioClient.getMaintOrderDefaultActivities(), MaintOrderDefaultActivity.class, isOnlyMobile)) {
                                        MivirioClient.maintOrderDefaultActivities = new ArrayList<>();
                                        synchronizeMaintOrderDefaultActivity(isAll, isSave);
                                    }
                                }catch (Exception e){
                                    Utils.errorShows(e);
                                }
                            }
                        }).start();
                    }else{
                        synchronizeMaintOrderDefaultActivity(isAll, isSave);
                    }
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse error) {
                errorSyncTable(error, "maint_order_default_activities");
            }
        }, isAll);
    }

    /**
     * This is the same loop for MaintOrderActivityStatus rows. Success sets
     * okMaintOrderActivityStatus and, with isSave, calls taskSaveMaintOrderActivityStatus.
     */
    public static void synchronizeMaintOrderActivityStatus(boolean isAll, boolean isSave) {
        MivirioClient.getInstance().getAllMaintOrderActivityStatus(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    okMaintOrderActivityStatus = true;
                    if(isSave) {
                        taskSaveMaintOrderActivityStatus();
                    }
                } else if (!errorSynTable) {
                    if(isSave) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if(SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getMaintOrderActivityStatus(), MaintOrderActivityStatus.class)) {
                                        MivirioClient.maintOrderActivityStatus = new ArrayList<>();
                                        synchronizeMaintOrderActivityStatus(isAll, isSave);
                                    }
                                }catch (Exception e){
                                    Utils.errorShows(e);
                                }
                            }
                        }).start();
                    }else{
                        synchronizeMaintOrderActivityStatus(isAll, isSave);
                    }
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse error) {
                errorSyncTable(error, "maint_order_activity_status");
            }
        }, isAll);
    }

    /**
     * This is the same loop, but the stored rows are ExecuteSimpleChecklistActivityParameter,
     * taken from getExecuteSimpleChecklistActivityParameters. The flag name drops the Execute
     * prefix.
     */
    public static void synchronizeSimpleChecklistActivityParameter(boolean isAll, boolean isSave) {
        MivirioClient.getInstance().getAllSimpleChecklistActivityParameter(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    okSimpleChecklistActivityParameter = true;
                    if(isSave) {
                        taskSaveSimpleChecklistActivityParameter();
                    }
                } else if (!errorSynTable) {
                    if(isSave) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The getter and the model class must match the table. A
                                    // mismatched pair would write rows of one list under another
                                    // class.
                                    if(SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getExecuteSimpleChecklistActivityParameters(), ExecuteSimpleChecklistActivityParameter.class)) {
                                        MivirioClient.executeSimpleChecklistActivityParameters = new ArrayList<>();
                                        synchronizeSimpleChecklistActivityParameter(isAll, isSave);
                                    }
                                }catch (Exception e){
                                    Utils.errorShows(e);
                                }
                            }
                        }).start();
                    }else{
                        synchronizeSimpleChecklistActivityParameter(isAll, isSave);
                    }
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse error) {
                errorSyncTable(error, "execute_simple_checklist_activity_parameters");
            }
        }, isAll);
    }

    /**
     * This is the same loop for MaintOrderActivityParameter rows. A failure is reported as
     * "maint_order_activity_parameters".
     */
    public static void synchronizeMaintOrderActivityParameter(boolean isAll, boolean isSave) {
        MivirioClient.getInstance().getAllMaintOrderActivityParameter(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    okMaintOrderActivityParameter = true;
                    if(isSave) {
                        taskSaveMaintOrderActivityParameter();
                    }
                } else if (!errorSynTable) {
                    if(isSave) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if(SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getMaintOrderActivityParameters(), MaintOrderActivityParameter.class)) {
                                        MivirioClient.maintOrderActivityParameters = new ArrayList<>();
                                        synchronizeMaintOrderActivityParameter(isAll, isSave);
                                    }
                                }catch (Exception e){
                                    Utils.errorShows(e);
                                }
                            }
                        }).start();
                    }else{
                        synchronizeMaintOrderActivityParameter(isAll, isSave);
                    }
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse error) {
                errorSyncTable(error, "maint_order_activity_parameters");
            }
        }, isAll);
    }

    /**
     * This is the same loop for UserServer rows. Success sets okUserSync, which does not follow
     * the naming pattern of the other flags.
     */
    public static void synchronizeUser(boolean isAll, boolean isSave) {
        MivirioClient.getInstance().getAllUserServer(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    okUserSync = true;
                    if(isSave) {
                        taskSaveUser();
                    }
                } else if (!errorSynTable) {
                    if(isSave) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if(SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getUsersServer(), UserServer.class)) {
                                        MivirioClient.usersServer = new ArrayList<>();
                                        synchronizeUser(isAll, isSave);
                                    }
                                }catch (Exception e){
                                    Utils.errorShows(e);
                                }
                            }
                        }).start();
                    }else{
                        synchronizeUser(isAll, isSave);
                    }
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse error) {
                errorSyncTable(error, "user_server");
            }
        }, isAll);
    }

    /**
     * This is the same loop for MaintActionPlanCategory rows. A failure is reported as
     * "maint_action_plan_categories".
     */
    public static void synchronizeMaintActionPlanCategory(boolean isAll, boolean isSave) {
        MivirioClient.getInstance().getAllMaintActionPlanCategory(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    okMaintActionPlanCategory = true;
                    if(isSave) {
                        taskSaveMaintActionPlanCategory();
                    }
                } else if (!errorSynTable) {
                    if(isSave) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if(SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getMaintActionPlanCategories(), MaintActionPlanCategory.class)) {
                                        MivirioClient.maintActionPlanCategories = new ArrayList<>();
                                        synchronizeMaintActionPlanCategory(isAll, isSave);
                                    }
                                }catch (Exception e){
                                    Utils.errorShows(e);
                                }
                            }
                        }).start();
                    }else{
                        synchronizeMaintActionPlanCategory(isAll, isSave);
                    }
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse error) {
                errorSyncTable(error, "maint_action_plan_categories");
            }
        }, isAll);
    }

    /**
     * Every synchronize method follows this pattern. A true response ends the loop and, with
     * syncOnResponse, runs the final task save. A false response asks again. With syncOnResponse,
     * the rows received so far are written in bulk before asking again. Without it, nothing is
     * written here and the request repeats at once. markDirty is passed unchanged to every
     * request.
     */
    private static void synchronizeMaintPlanType(boolean markDirty, boolean syncOnResponse){
        MivirioClient.getInstance().getAllMaintPlanTypes(new MivirioCallbacks() {
            @Override public void onResponse(Boolean success) {
                // success must not be null, since unboxing a null Boolean throws
                // NullPointerException.
                if(success){
                    okMaintPlanType = true;
                    if(syncOnResponse){
                        // The final save runs inline on the callback thread, unlike the
                        // intermediate saves below.
                        taskSaveMaintPlanType();
                    }
                }else if(!errorSynTable){
                    if(syncOnResponse){
                        // Each round starts a new thread for the write, and the next request is
                        // then issued from that thread.
                        new Thread(new Runnable(){@Override public void run(){
                            try {

                                // Only a successful save clears the list and continues. A false
                                // result or an exception stops the loop, leaving okMaintPlanType
                                // unset, so the final save never runs.
                                if(SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getMaintPlanTypes(), MaintPlanType.class)){
                                    // The list is cleared before the next request so the rows just
                                    // saved are not written again in the following round.
                                    MivirioClient.maintPlanTypes = new ArrayList<>();
                                    synchronizeMaintPlanType(markDirty, syncOnResponse);
                                }
                            }catch (Exception err){
                                Utils.errorShows(err);
                            }
                        }}).start();
                    } else{
                        // Without syncOnResponse the held list is neither saved nor cleared here,
                        // so what was received stays in MivirioClient across rounds.
                        synchronizeMaintPlanType(markDirty, syncOnResponse);
                    }
                }
                // This runs after every response, including intermediate rounds and the
                // errorSynTable case. Progress is therefore reported once per round, not once per
                // table.
                progressNotifySynchronization();
            }
            // This callback never calls synchronizeMaintPlanType again; whatever follows a failure
            // is left to errorSyncTable.
            @Override public void onFailure(HTTPResponse error) { errorSyncTable(error, "maint_plan_types");}
        }, markDirty);
    }

    /**
     * Same loop as synchronizeMaintPlanType, for estimated resource usages.
     */
    public static void synchronizeEstResourcesUsage(boolean markDirty, boolean syncOnResponse){
        MivirioClient.getInstance().getAllMaintOrderEstResourcesUsages(new MivirioCallbacks() {
            @Override public void onResponse(Boolean success) {
                if(success){
                    okEstResourcesUsage = true;
                    if(syncOnResponse){
                        taskSaveMaintOrderEstResourcesUsage();
                    }
                }else if(!errorSynTable){
                    if(syncOnResponse){
                        new Thread(new Runnable(){@Override public void run(){
                            try {
                                if(SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getMaintOrderEstResourcesUsages(), MaintOrderEstResourcesUsage.class)){
                                    MivirioClient.maintOrderEstResourcesUsages = new ArrayList<>();
                                    synchronizeEstResourcesUsage(markDirty, syncOnResponse);
                                }
                            }catch (Exception err){
                                Utils.errorShows(err);
                            }
                        }}).start();
                    } else{
                        synchronizeEstResourcesUsage(markDirty, syncOnResponse);
                    }
                }
                progressNotifySynchronization();
            }
            @Override public void onFailure(HTTPResponse error) { errorSyncTable(error, "maint_order_est_resources_usages"); }
        }, markDirty);
    }

    /**
     * Same loop, but intermediate saves go through saveBulkDataMobile with an extra flag.
     */
    public static void synchronizeResourceUsages(boolean markDirty, boolean syncOnResponse){
        MivirioClient.getInstance().getAllMaintOrderResourceUsages(new MivirioCallbacks() {
            @Override public void onResponse(Boolean success) {
                if(success){
                    okResourcesUsage = true;
                    if(syncOnResponse){
                        taskSaveMaintOrderResourceUsages();
                    }
                }else if(!errorSynTable){
                    if(syncOnResponse){
                        new Thread(new Runnable(){@Override public void run(){
                            try {
                                // The last argument is true unless syncTable is set and has id 1.
                                // A null syncTable and any other id both give true.
                                if(SynchronizeDao.saveBulkDataMobile(databaseHelper, MivirioClient.getMaintOrderResourcesUsages(), MaintOrderResourcesUsage.class, syncTable == null || syncTable.getId() != 1)){
                                    MivirioClient.maintOrderResourcesUsages = new ArrayList<>();
                                    synchronizeResourceUsages(markDirty, syncOnResponse);
                                }
                            }catch (Exception err){
                                Utils.errorShows(err);
                            }
                        }}).start();
                    } else{
                        synchronizeResourceUsages(markDirty, syncOnResponse);
                    }
                }
                progressNotifySynchronization();
            }
            @Override public void onFailure(HTTPResponse error) { errorSyncTable(error, "maint_order_resources_usages"); }
        }, markDirty);
    }

    /**
     * Same loop as synchronizeMaintPlanType, for specialties.
     */
    private static void synchronizeSpecialty(boolean markDirty, boolean syncOnResponse){
        MivirioClient.getInstance().getAllSpecialties(new MivirioCallbacks() {
            @Override public void onResponse(Boolean success) {
                if(success){
                    okSpecialty = true;
                    if(syncOnResponse){
                        taskSaveSpecialty();
                    }
                }else if(!errorSynTable){
                    if(syncOnResponse){
                        new Thread(new Runnable(){@Override public void run(){
                            try {
                                // Only a successful save clears the list and continues; a false
                                // result or an exception leaves okSpecialty unset.
                                if(SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getSpecialties(), Specialty.class)){
                                    MivirioClient.specialties = new ArrayList<>();
                                    synchronizeSpecialty(markDirty, syncOnResponse);
                                }
                            }catch (Exception err){
                                Utils.errorShows(err);
                            }
                        }}).start();
                    } else{
                        synchronizeSpecialty(markDirty, syncOnResponse);
                    }
                }
                progressNotifySynchronization();
            }
            @Override public void onFailure(HTTPResponse error) { errorSyncTable(error, "specialties"); }
        }, markDirty);
    }

    /**
     * Same loop as synchronizeMaintPlanType, for locations.
     */
    private static void synchronizeLocation(boolean markDirty, boolean syncOnResponse){
        MivirioClient.getInstance().getAllLocations(new MivirioCallbacks() {
            @Override public void onResponse(Boolean success) {
                if(success){
                    okLocation = true;
                    if(syncOnResponse){
                        taskSaveLocation();
                    }
                }else if(!errorSynTable){
                    if(syncOnResponse){
                        new Thread(new Runnable(){@Override public void run(){
                            try {
                                if(SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getLocation(), Location.class)){
                                    MivirioClient.locations = new ArrayList<>();
                                    synchronizeLocation(markDirty, syncOnResponse);
                                }
                            }catch (Exception err){
                                Utils.errorShows(err);
                            }
                        }}).start();
                    } else{
                        synchronizeLocation(markDirty, syncOnResponse);
                    }
                }
                progressNotifySynchronization();
            }
            @Override public void onFailure(HTTPResponse error) { errorSyncTable(error, "locations"); }
        }, markDirty);
    }

    /**
     * Same loop as synchronizeMaintPlanType, for areas.
     */
    private static void synchronizeArea(boolean markDirty, boolean syncOnResponse){
        MivirioClient.getInstance().getAllAreas(new MivirioCallbacks() {
            @Override public void onResponse(Boolean success) {
                if(success){
                    okArea = true;
                    if(syncOnResponse){
                        taskSaveArea();
                    }
                }else if(!errorSynTable){
                    if(syncOnResponse){
                        new Thread(new Runnable(){@Override public void run(){
                            try {
                                if(SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getArea(), Area.class)){
                                    MivirioClient.areas = new ArrayList<>();
                                    synchronizeArea(markDirty, syncOnResponse);
                                }
                            }catch (Exception err){
                                Utils.errorShows(err);
                            }
                        }}).start();
                    } else{
                        synchronizeArea(markDirty, syncOnResponse);
                    }
                }
                progressNotifySynchronization();
            }
            @Override public void onFailure(HTTPResponse error) { errorSyncTable(error, "areas");}
        }, markDirty);
    }

    /**
     * Same loop as synchronizeMaintPlanType, for companies.
     */
    private static void synchronizeCompany(boolean markDirty, boolean syncOnResponse){
        MivirioClient.getInstance().getAllCompanies(new MivirioCallbacks() {
            @Override public void onResponse(Boolean success) {
                if(success){
                    // success is true on this branch, so this assigns the same value the other
                    // tables set directly.
                    okCompany = success;
                    if(syncOnResponse){
                        taskSaveCompany();
                    }
                }else if(!errorSynTable){
                    if(syncOnResponse){
                        new Thread(new Runnable(){@Override public void run(){
                            try {
                                if(SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getCompany(), Company.class)){
                                    MivirioClient.companies = new ArrayList<>();
                                    synchronizeCompany(markDirty, syncOnResponse);
                                }
                            }catch (Exception err){
                                Utils.errorShows(err);
                            }
                        }}).start();
                    } else{
                        synchronizeCompany(markDirty, syncOnResponse);
                    }
                }
                progressNotifySynchronization();
            }
            @Override public void onFailure(HTTPResponse error) { errorSyncTable(error, "companies"); }
        }, markDirty);
    }

    /**
     * Same loop as synchronizeMaintPlanType, for rating questions.
     */
    public static void synchronizeRatingQuestion(boolean markDirty, boolean syncOnResponse){
        MivirioClient.getInstance().getAllRatingQuestions(new MivirioCallbacks() {
            @Override public void onResponse(Boolean success) {
                if(success){
                    okRatingQuestion = true;
                    if(syncOnResponse){
                        taskSaveRatingQuestion();
                    }
                }else if(!errorSynTable){
                    if(syncOnResponse){
                        new Thread(new Runnable(){@Override public void run(){
                            try {
                                if(SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getRatingQuestions(), RatingQuestion.class)){
                                    MivirioClient.ratingQuestions = new ArrayList<>();
                                    synchronizeRatingQuestion(markDirty, syncOnResponse);
                                }
                            }catch (Exception err){
                                Utils.errorShows(err);
                            }
                        }}).start();
                    } else{
                        synchronizeRatingQuestion(markDirty, syncOnResponse);
                    }
                }
                progressNotifySynchronization();
            }
            @Override public void onFailure(HTTPResponse error) { errorSyncTable(error, "rating_questions"); }
        }, markDirty);
    }

    /**
     * Same loop as synchronizeMaintPlanType, for rating answers.
     */
    public static void synchronizeRatingAnswers(boolean markDirty, boolean syncOnResponse){
        MivirioClient.getInstance().getAllRatingAnswers(new MivirioCallbacks() {
            @Override public void onResponse(Boolean success) {
                if(success){
                    okRatingAnswers = true;
                    if(syncOnResponse){
                        taskSaveRatingAnswer();
                    }
                }else if(!errorSynTable){
                    if(syncOnResponse){
                        new Thread(new Runnable(){@Override public void run(){
                            try {
                                if(SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getRatingAnswers(), RatingAnswer.class)){
                                    MivirioClient.ratingAnswers = new ArrayList<>();
                                    synchronizeRatingAnswers(markDirty, syncOnResponse);
                                }
                            }catch (Exception err){
                                Utils.errorShows(err);
                            }
                        }}).start();
                    } else{
                        synchronizeRatingAnswers(markDirty, syncOnResponse);
                    }
                }
                progressNotifySynchronization();
            }
            @Override public void onFailure(HTTPResponse error) { errorSyncTable(error, "rating_answers"); }
        }, markDirty);
    }

    /**
     * Same loop as synchronizeResourceUsages, including the saveBulkDataMobile flag.
     */
    public static void synchronizeRatingUserAnswers(boolean markDirty, boolean syncOnResponse){
        MivirioClient.getInstance().getAllRatingUserAnswers(new MivirioCallbacks() {
            @Override public void onResponse(Boolean success) {
                if(success){
                    okRatingUserAnswers = true;
                    if(syncOnResponse){
                        taskSaveRatingUserAnswer();
                    }
                }else if(!errorSynTable){
                    if(syncOnResponse){
                        new Thread(new Runnable(){@Override public void run(){
                            try {
                                // True unless syncTable is set with id 1, as in
                                // synchronizeResourceUsages.
                                if(SynchronizeDao.saveBulkDataMobile(databaseHelper, MivirioClient.getRatingUserAnswers(), RatingUserAnswer.class, syncTable == null || syncTable.getId() != 1)){
                                    MivirioClient.ratingUserAnswers = new ArrayList<>();
                                    synchronizeRatingUserAnswers(markDirty, syncOnResponse);
                                }
                            }catch (Exception err){
                                Utils.errorShows(err);
                            }
                        }}).start();
                    } else{
                        synchronizeRatingUserAnswers(markDirty, syncOnResponse);
                    }
                }
                progressNotifySynchronization();
            }
            @Override public void onFailure(HTTPResponse error) { errorSyncTable(error, "rating_user_answers"); }
        }, markDirty);
    }

    /**
     * Same loop, except the final save is handed to submitTaskAsync instead of running inline on
     * the callback thread.
     */
    public static void synchronizeDocumentCategories(boolean markDirty, boolean syncOnResponse){
        MivirioClient.getInstance().getAllDocumentCategories(new MivirioCallbacks() {
            @Override public void onResponse(Boolean success) {
                if(success){
                    okDocumentCategory = true;
                    if(syncOnResponse){
                        // Only the final save is submitted this way; the intermediate saves below
                        // still start their own thread.
                        submitTaskAsync(new Runnable(){@Override public void run(){taskSaveDocumentCategory();}});
                    }
                }else if(!errorSynTable){
                    if(syncOnResponse){
                        new Thread(new Runnable(){@Override public void run(){
                            try {
                                if(SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getDocumentCategories(), DocumentCategory.class)){
                                    MivirioClient.documentCategories = new ArrayList<>();
                                    synchronizeDocumentCategories(markDirty, syncOnResponse);
                                }
                            }catch (Exception err){
                                Utils.errorShows(err);
                            }
                        }}).start();
                    } else{
                        synchronizeDocumentCategories(markDirty, syncOnResponse);
                    }
                }
                progressNotifySynchronization();
            }
            @Override public void onFailure(HTTPResponse error) { errorSyncTable(error, "document_categories"); }
        }, markDirty);
    }

    /**
     * Intermediate saves here go through submitTaskAsync and saveDocumentCategoryPermission, not a
     * new Thread and saveBulkData. The final save still runs inline.
     */
    public static void synchronizeDocumentsCategoryUserGroups(boolean markDirty, boolean syncOnResponse){
        MivirioClient.getInstance().getAllDocumentsCategoryPermissions(new MivirioCallbacks() {
            @Override public void onResponse(Boolean success) {
                if(success){
                    okDocumentCategoryPermission = true;
                    if(syncOnResponse){
                        taskSaveDocumentCategoryPermission();
                    }
                }else if(!errorSynTable){
                    if(syncOnResponse){
                        // The next request is made from inside the submitted task, and only after
                        // a successful save. An exception is shown and ends the loop.
                        submitTaskAsync(new Runnable(){@Override public void run(){try{
                            if(SynchronizeDao.saveDocumentCategoryPermission(databaseHelper, MivirioClient.getDocumentCategoryPermissions())){
                                MivirioClient.documentCategoryPermissions = new ArrayList<>();
                                synchronizeDocumentsCategoryUserGroups(markDirty, syncOnResponse);
                            }
                        }catch (Exception err){
                            Utils.errorShows(err);
                        }}});
                    } else{
                        synchronizeDocumentsCategoryUserGroups(markDirty, syncOnResponse);
                    }
                }
                progressNotifySynchronization();
            }
            @Override public void onFailure(HTTPResponse error) { errorSyncTable(error, "document_category_permissions"); }
        }, markDirty);
    }

    /**
     * Same loop as synchronizeResourceUsages. Rows are written as DocumentModel, and the list and
     * ok flag are specific to maintenance orders.
     */
    public static void synchronizeDocumentModelsMaintOrders(boolean markDirty, boolean syncOnResponse){
        MivirioClient.getInstance().getAllDocumentModelsMaintOrders(new MivirioCallbacks() {
            @Override public void onResponse(Boolean success) {
                if(success){
                    okDocumentModelMaintOrder = true;
                    if(syncOnResponse){
                        taskSaveDocumentsModelMaintOrder();
                    }
                }else if(!errorSynTable){
                    if(syncOnResponse){
                        new Thread(new Runnable(){@Override public void run(){
                            try {
                                // True unless syncTable is set with id 1, as in
                                // synchronizeResourceUsages.
                                if(SynchronizeDao.saveBulkDataMobile(databaseHelper, MivirioClient.getDocumentModelsMaintOrders(), DocumentModel.class, syncTable == null || syncTable.getId() != 1)){
                                    MivirioClient.documentModelsMaintOrders = new ArrayList<>();
                                    synchronizeDocumentModelsMaintOrders(markDirty, syncOnResponse);
                                }
                            }catch (Exception err){
                                Utils.errorShows(err);
                            }
                        }}).start();
                    } else{
                        synchronizeDocumentModelsMaintOrders(markDirty, syncOnResponse);
                    }
                }
                progressNotifySynchronization();
            }
            @Override public void onFailure(HTTPResponse error) { errorSyncTable(error, "documents_models_maint_orders"); }
        }, markDirty);
    }

    /**
     * Same as synchronizeDocumentModelsMaintOrders, but it reads and clears the maintenance
     * request list and sets okDocumentModelMaintReq.
     */
    public static void synchronizeDocumentModelsMaintReqs(boolean markDirty, boolean syncOnResponse){
        MivirioClient.getInstance().getAllDocumentModelsMaintReqs(new MivirioCallbacks() {
            @Override public void onResponse(Boolean success) {
                if(success){
                    okDocumentModelMaintReq = true;
                    if(syncOnResponse){
                        taskSaveDocumentsModelMaintReq();
                    }
                }else if(!errorSynTable){
                    if(syncOnResponse){
                        new Thread(new Runnable(){@Override public void run(){
                            try {
                                // Both document model methods write DocumentModel rows, so the
                                // shared table is filled from two separate loops.
                                if(SynchronizeDao.saveBulkDataMobile(databaseHelper, MivirioClient.getDocumentModelsMaintReqs(), DocumentModel.class, syncTable == null || syncTable.getId() != 1)){
                                    MivirioClient.documentModelsMaintReqs = new ArrayList<>();
                                    synchronizeDocumentModelsMaintReqs(markDirty, syncOnResponse);
                                }
                            }catch (Exception err){
                                Utils.errorShows(err);
                            }
                        }}).start();
                    } else{
                        synchronizeDocumentModelsMaintReqs(markDirty, syncOnResponse);
                    }
                }
                progressNotifySynchronization();
            }
            @Override public void onFailure(HTTPResponse error) { errorSyncTable(error, "documents_models_maint_reqs"); }
        }, markDirty);
    }

    // API GET DocumentsUsersShare
    private static void synchronizeDocumentsUsersShares(final boolean update, final boolean excute) {
        // Sends the request again and again until the client reports success, errorSynTable is
        // set, or a save fails or throws. A false result means not finished. With excute true, the
        // buffered rows are saved on a new thread, the list is cleared and the request is sent
        // again. With excute false, the request is simply sent again.
        MivirioClient.getInstance().getAllDocumentsUsersShares(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                // Success marks the table done. The final save is left to
                // taskSaveDocumentsUsersShare, which runs only when excute is true.
                if (success) {
                    okDocumentsUsersShare = true;
                    if (excute) {
                        taskSaveDocumentsUsersShare();
                    }
                } else {
                    // Checked on every false result, so an error recorded meanwhile ends this
                    // chain without saving the rows still buffered.
                    if (!errorSynTable) {
                        if (excute) {
                            // The save runs off the callback thread, and the next request is sent
                            // from this worker thread once the save returns.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    //// save DocumentsUsersShare
                                    try {
                                        // This table uses its own save method rather than
                                        // saveBulkData.
                                        boolean saveDone = SynchronizeDao.saveDocumentsUsersShare(databaseHelper, MivirioClient.getDocumentsUsersShares());
                                        // The list is cleared only after a successful save and
                                        // before the next request, so the next batch is not mixed
                                        // with rows already written. If the save returns false or
                                        // throws, the rows stay in the list, no further request is
                                        // made, and the chain ends without setting
                                        // okDocumentsUsersShare.
                                        if (saveDone) {
                                            MivirioClient.documentsUsersShares = new ArrayList<>();
                                            synchronizeDocumentsUsersShares(update, excute);
                                        }
                                    } catch (Exception e) {
                                        Utils.errorShows(e);
                                    }
                                }
                            }).start();
                        } else {
                            // Without excute nothing is written here and the list is not cleared.
                            synchronizeDocumentsUsersShares(update, excute);
                        }

                    }
                }
                // Runs once per response, whether the table is finished or not, and may run before
                // the worker thread's save completes. onFailure does not notify progress.
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse error) {
                // The table name tells which chain failed. No retry is sent from here.
                errorSyncTable(error, "documents_users_shares");
            }
        }, update);
    }

    // API GET Rating
    public static void synchronizeRatings(final boolean update, final boolean excute) {
        // Same request loop as synchronizeDocumentsUsersShares, but batches are saved only under
        // the syncTable condition below.
        MivirioClient.getInstance().getAllRatings(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    okRating = true;
                    if (excute) {
                        taskSaveRating();
                    }
                } else {
                    if (!errorSynTable) {
                        if (excute) {
                            // Ratings are written only while syncTable is set and has id 1.
                            // Otherwise a false result sends the request again without saving or
                            // clearing MivirioClient.ratings, so every repeat runs against the
                            // same buffered list.
                            if (syncTable != null && syncTable.getId() == 1) {
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            boolean saveDone = SynchronizeDao.saveBulkDataMobile(databaseHelper, MivirioClient.getRatings(), Rating.class,
                                                    (syncTable == null || syncTable.getId() != 1) ? true : false);
                                            if (saveDone) {
                                                MivirioClient.ratings = new ArrayList<>();
                                                synchronizeRatings(update, excute);
                                            }
                                        } catch (Exception e) {
                                            Utils.errorShows(e);
                                        }
                                    }
                                }).start();
                            } else {
                                // With excute true but syncTable not matching, this repeats the
                                // request at once, with no save and no thread.
                                synchronizeRatings(update, excute);
                            }
                        } else {
                            synchronizeRatings(update, excute);
                        }
                    }
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse error) {
                errorSyncTable(error, "ratings");
            }
        }, update);
    }

    // API GET Setting key
    public static void synchronizeSettingKey(final boolean update, final boolean excute, final boolean countTable) {
        // Same request loop, saving Setting rows with saveBulkData. countTable reaches both the
        // request and the final taskSaveSettingKey.
        MivirioClient.getInstance().getAllSettingKeys(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    okSettingKey = true;
                    if (excute) {
                        // countTable reaches the final save as well as every request in the chain.
                        taskSaveSettingKey(countTable);
                    }
                } else {
                    if (!errorSynTable) {
                        if (excute) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    //// save SettingKey
                                    try {
                                        boolean saveDone = SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getSettings(), Setting.class);
                                        if (saveDone) {
                                            MivirioClient.settings = new ArrayList<>();
                                            // countTable is carried into every repeated request,
                                            // so all batches of one run use the same setting.
                                            synchronizeSettingKey(update, excute, countTable);
                                        }
                                    } catch (Exception e) {
                                        Utils.errorShows(e);
                                    }
                                }
                            }).start();
                        } else {
                            synchronizeSettingKey(update, excute, countTable);
                        }
                    }
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse error) {
                errorSyncTable(error, "settings");
            }
        }, update, countTable);
    }

    // API GET PermissionUserGroupDevice
    private static void synchronizePermissionUserGroupDevice(final boolean update, final boolean excute, final boolean countTable) {
        // Same request loop, saving PermissionUserGroupDevice rows with saveBulkData. countTable
        // is passed to both the request and the final save.
        MivirioClient.getInstance().getAllPermissionUserGroupDevice(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    okPermissionUserGroupDevice = true;
                    if (excute) {
                        taskSavePermissionUserGroupDevice(countTable);
                    }
                } else {
                    if (!errorSynTable) {
                        if (excute) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    //// save PermissionUserGroupDevice
                                    try {
                                        boolean saveDone = SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getPermissionUserGroupDevices(), PermissionUserGroupDevice.class);
                                        if (saveDone) {
                                            MivirioClient.permissionUserGroupDevices = new ArrayList<>();
                                            synchronizePermissionUserGroupDevice(update, excute, countTable);
                                        }
                                    } catch (Exception e) {
                                        Utils.errorShows(e);
                                    }
                                }
                            }).start();
                        } else {
                            synchronizePermissionUserGroupDevice(update, excute, countTable);
                        }
                    }
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse error) {
                errorSyncTable(error, "permission_user_group_devices");
            }
        }, update, countTable);
    }

    // API GET AutoMaintPlan
    private static void synchronizeAutoMaintPlan(final boolean update, final boolean excute) {
        // Same request loop, saving AutoMaintPlan rows with saveBulkData.
        MivirioClient.getInstance().getAllAutoMaintPlan(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    okAutoMaintPlan = true;
                    if (excute) {
                        taskSaveAutoMaintPlan();
                    }
                } else {
                    if (!errorSynTable) {
                        if (excute) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        boolean saveDone = SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getAutoMaintPlans(), AutoMaintPlan.class);
                                        if (saveDone) {
                                            MivirioClient.autoMaintPlans = new ArrayList<>();
                                            synchronizeAutoMaintPlan(update, excute);
                                        }
                                    } catch (Exception e) {
                                        Utils.errorShows(e);
                                    }
                                }
                            }).start();
                        } else {
                            synchronizeAutoMaintPlan(update, excute);
                        }
                    }
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse error) {
                errorSyncTable(error, "auto_maint_plans");
            }
        }, update);
    }

    // API GET AutoMaintPlanTagTypes
    private static void synchronizeAutoMaintPlanTagType(final boolean update, final boolean excute) {
        // Same request loop, saving TagType rows with saveBulkData.
        MivirioClient.getInstance().getAllAutoMaintPlanTagType(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    okAutoMaintPlanTagType = true;
                    if (excute) {
                        taskSaveAutoMaintPlanTagType();
                    }
                } else {
                    if (!errorSynTable) {
                        if (excute) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Tag types for auto maintenance plans are stored as
                                        // TagType rows, and errors are reported under the
                                        // tag_types table name.
                                        boolean saveDone = SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getAutoMaintPlanTagTypes(), TagType.class);
                                        if (saveDone) {
                                            MivirioClient.autoMaintPlanTagTypes = new ArrayList<>();
                                            synchronizeAutoMaintPlanTagType(update, excute);
                                        }
                                    } catch (Exception e) {
                                        Utils.errorShows(e);
                                    }
                                }
                            }).start();
                        } else {
                            synchronizeAutoMaintPlanTagType(update, excute);
                        }
                    }
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse error) {
                errorSyncTable(error, "tag_types");
            }
        }, update);
    }

    // API GET Checklist
    private static void synchronizeChecklist(final boolean update, final boolean excute) {
        // Same request loop, saving Checklist rows with saveBulkData, plus a createClient call
        // between batches.
        MivirioClient.getInstance().getAllChecklist(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    okChecklist = true;
                    if (excute) {
                        taskSaveChecklist();
                    }
                } else {
                    if (!errorSynTable) {
                        if (excute) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        boolean saveDone = SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getChecklists(), Checklist.class);
                                        if (saveDone) {
                                            MivirioClient.checklists = new ArrayList<>();
                                            // Unlike the other tables, the checklist chain calls
                                            // createClient after each saved batch and before the
                                            // next request.
                                            MivirioClient.getInstance().createClient();
                                            synchronizeChecklist(update, excute);
                                        }
                                    } catch (Exception e) {
                                        Utils.errorShows(e);
                                    }
                                }
                            }).start();
                        } else {
                            synchronizeChecklist(update, excute);
                        }
                    }
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse error) {
                errorSyncTable(error, "checklists");
            }
        }, update);
    }

    // API GET ChecklistStatus
    private static void synchronizeChecklistStatus(final boolean update, final boolean excute) {
        // Same request loop, saving ChecklistStatus rows with saveBulkData.
        MivirioClient.getInstance().getAllChecklistStatus(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    okChecklistStatus = true;
                    if (excute) {
                        taskSaveChecklistStatus();
                    }
                } else {
                    if (!errorSynTable) {
                        if (excute) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        boolean saveDone = SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getChecklistStatuses(), ChecklistStatus.class);
                                        if (saveDone) {
                                            MivirioClient.checklistStatuses = new ArrayList<>();
                                            synchronizeChecklistStatus(update, excute);
                                        }
                                    } catch (Exception e) {
                                        Utils.errorShows(e);
                                    }
                                }
                            }).start();
                        } else {
                            synchronizeChecklistStatus(update, excute);
                        }
                    }
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse error) {
                errorSyncTable(error, "checklist_statuses");
            }
        }, update);
    }

    // API GET ChecklistAcivity
    private static void synchronizeChecklistActivity(final boolean update, final boolean excute) {
        // Same request loop, saving ChecklistActivity rows with saveBulkData.
        MivirioClient.getInstance().getAllChecklistActivity(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    okChecklistActivity = true;
                    if (excute) {
                        taskSaveChecklistActivity();
                    }
                } else {
                    if (!errorSynTable) {
                        if (excute) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        boolean saveDone = SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getChecklistActivities(), ChecklistActivity.class);
                                        if (saveDone) {
                                            MivirioClient.checklistActivities = new ArrayList<>();
                                            synchronizeChecklistActivity(update, excute);
                                        }
                                    } catch (Exception e) {
                                        Utils.errorShows(e);
                                    }
                                }
                            }).start();
                        } else {
                            synchronizeChecklistActivity(update, excute);
                        }
                    }
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse error) {
                errorSyncTable(error, "checklist_activities");
            }
        }, update);
    }

    // API GET ChecklistAppointment
    private static void synchronizeChecklistAppointment(final boolean update, final boolean excute) {
        // Same request loop, saving ChecklistAppointment rows with saveBulkData.
        MivirioClient.getInstance().getAllChecklistAppointment(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    okChecklistAppointment = true;
                    if (excute) {
                        taskSaveChecklistAppointment();
                    }
                } else {
                    if (!errorSynTable) {
                        if (excute) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        boolean saveDone = SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getChecklistAppointments(), ChecklistAppointment.class);
                                        if (saveDone) {
                                            MivirioClient.checklistAppointments = new ArrayList<>();
                                            synchronizeChecklistAppointment(update, excute);
                                        }
                                    } catch (Exception e) {
                                        Utils.errorShows(e);
                                    }
                                }
                            }).start();
                        } else {
                            synchronizeChecklistAppointment(update, excute);
                        }
                    }
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse error) {
                errorSyncTable(error, "checklist_appointments");
            }
        }, update);
    }

    // API GET ChecklistActivityAppointment
    private static void synchronizeChecklistActivityAppointment(final boolean update, final boolean excute) {
        // Same request loop, saving ChecklistActivityAppointment rows with saveBulkData.
        MivirioClient.getInstance().getAllChecklistActivityAppointment(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    okChecklistActivityAppointment = true;
                    if (excute) {
                        taskSaveChecklistActivityAppointment();
                    }
                } else {
                    if (!errorSynTable) {
                        if (excute) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        boolean saveDone = SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getChecklistActivityAppointments(), ChecklistActivityAppointment.class);
                                        if (saveDone) {
                                            MivirioClient.checklistActivityAppointments = new ArrayList<>();
                                            synchronizeChecklistActivityAppointment(update, excute);
                                        }
                                    } catch (Exception e) {
                                        Utils.errorShows(e);
                                    }
                                }
                            }).start();
                        } else {
                            synchronizeChecklistActivityAppointment(update, excute);
                        }
                    }
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse error) {
                errorSyncTable(error, "checklist_activity_appointments");
            }
        }, update);
    }

    // API GET ChecklistActivityAppointmentInvalid
    private static void synchronizeChecklistActivityAppointmentInvalid(final boolean update, final boolean excute) {
        // Same request loop, but batches go through saveBulkDataMobile with the caller's update
        // flag and are saved whenever excute is true.
        MivirioClient.getInstance().getAllChecklistActivityAppointmentInvalid(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    okChecklistActivityAppointmentInvalid = true;
                    if (excute) {
                        taskSaveChecklistActivityAppointmentInvalid();
                    }
                } else {
                    if (!errorSynTable) {
                        if (excute) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // The update flag passed to the request is also passed to
                                        // the save. The ratings save instead derives its flag from
                                        // syncTable.
                                        boolean saveDone = SynchronizeDao.saveBulkDataMobile(databaseHelper, MivirioClient.getChecklistActivityAppointmentInvalids(), ChecklistActivityAppointmentInvalid.class, update);
                                        if (saveDone) {
                                            // This list is cleared only after a successful save,
                                            // so a failed batch stays buffered and the chain stops
                                            // here.
                                            MivirioClient.checklistActivityAppointmentInvalids = new ArrayList<>();
                                            synchronizeChecklistActivityAppointmentInvalid(update, excute);
                                        }
                                    } catch (Exception e) {
                                        Utils.errorShows(e);
                                    }
                                }
                            }).start();
                        } else {
                            synchronizeChecklistActivityAppointmentInvalid(update, excute);
                        }
                    }
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse error) {
                errorSyncTable(error, "checklist_activity_appointment_invalids");
            }
        }, update);
    }

    // API GET ChecklistActivityParameter
    private static void synchronizeChecklistActivityParameter(final boolean update, final boolean excute) {
        // Same request loop, saving ChecklistActivityParameter rows with saveBulkData.
        MivirioClient.getInstance().getAllChecklistActivityParameter(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    okChecklistActivityParameter = true;
                    if (excute) {
                        taskSaveChecklistActivityParameter();
                    }
                } else {
                    if (!errorSynTable) {
                        if (excute) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        boolean saveDone = SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getChecklistActivityParameters(), ChecklistActivityParameter.class);
                                        if (saveDone) {
                                            MivirioClient.checklistActivityParameters = new ArrayList<>();
                                            synchronizeChecklistActivityParameter(update, excute);
                                        }
                                    } catch (Exception e) {
                                        Utils.errorShows(e);
                                    }
                                }
                            }).start();
                        } else {
                            synchronizeChecklistActivityParameter(update, excute);
                        }
                    }
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse error) {
                errorSyncTable(error, "checklist_activity_parameters");
            }
        }, update);
    }

    // API GET ChecklistActivityStatus
    private static void synchronizeChecklistActivityStatus(final boolean update, final boolean excute) {
        // Same request loop, saving ChecklistActivityStatus rows with saveBulkData.
        MivirioClient.getInstance().getAllChecklistActivityStatus(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    okChecklistActivityStatus = true;
                    if (excute) {
                        taskSaveChecklistActivityStatus();
                    }
                } else {
                    if (!errorSynTable) {
                        if (excute) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        boolean saveDone = SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getChecklistActivityStatuses(), ChecklistActivityStatus.class);
                                        if (saveDone) {
                                            MivirioClient.checklistActivityStatuses = new ArrayList<>();
                                            synchronizeChecklistActivityStatus(update, excute);
                                        }
                                    } catch (Exception e) {
                                        Utils.errorShows(e);
                                    }
                                }
                            }).start();
                        } else {
                            synchronizeChecklistActivityStatus(update, excute);
                        }
                    }
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse error) {
                errorSyncTable(error, "checklist_activity_statuses");
            }
        }, update);
    }

    /**
     * Fetches materials and, when isSave is set, writes each returned batch to the local database
     * before requesting the next one. The client callback drives the loop. A true response ends
     * it, and a false response starts another round with the same isUpdate and isSave values.
     * isUpdate is only passed through to the client call.
     */
    private static void synchronizeMaterial(final boolean isUpdate, final boolean isSave) {
        MivirioClient.getInstance().getAllMaterials(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {

                // A true response finishes the data set. The flag is raised and, with isSave, the
                // final save task runs instead of another request.
                if (success) {

                    // The flag is raised on the true response, before the final save task has run
                    // or finished, so it does not confirm the last batch was stored.
                    okMaterial = true;

                    if (isSave)
                        taskSaveMaterial();

                } else {

                    // Once errorSynTable is set, a false response ends this chain. Nothing is
                    // saved and no further request is made, so one failed table stops every
                    // pending round from continuing.
                    if (!errorSynTable) {

                        // With isSave, the write runs on a new thread, so the callback returns
                        // without waiting for the database. The next request is then issued from
                        // that thread. Without isSave, the next request follows at once and
                        // nothing is written in this round.
                        if (isSave)
                            new Thread(new Runnable() {
                                public void run() {

                                    try {

                                        // The next request is made only when the save returns
                                        // true. A false return or an exception leaves the chain
                                        // stopped with okMaterial still unset. The exception is
                                        // reported and not rethrown.
                                        if (SynchronizeDao.saveBulkData(
                                                databaseHelper,
                                                MivirioClient.getMaterial(),
                                                Material.class))
                                        {

                                            // The list is replaced only after a successful write,
                                            // and always before the next request is made. A failed
                                            // write therefore keeps its rows in the client list.
                                            MivirioClient.materials = new ArrayList<>();

                                            // Each batch costs one new client request. The same
                                            // flags are carried so the whole data set is fetched
                                            // in a single mode.
                                            synchronizeMaterial(isUpdate, isSave);

                                        }

                                    } catch (Exception ex) {
                                        // Reporting the exception does not restart the chain. The
                                        // rows stay in the client list and no further request
                                        // follows.
                                        Utils.errorShows(ex);
                                    }

                                }
                            }).start();
                        else
                            synchronizeMaterial(isUpdate, isSave);

                    }

                }

                // This runs for every response, whichever branch was taken. It can run before a
                // background save started above has finished.
                progressNotifySynchronization();

            }

            @Override
            public void onFailure(HTTPResponse error) {

                // Any failure goes to errorSyncTable with this table name. No flag is set and no
                // further request is made from here.
                errorSyncTable(error, "materials");

            }

        }, isUpdate);

    }

    /**
     * Same page loop as synchronizeMaterial, but batches go through saveBulkDataMobile, which also
     * receives toStatusBulk.
     */
    public static void synchronizeCounterEntry(final boolean isUpdate, final boolean isSave) {

        MivirioClient.getInstance().getAllCounterEntry(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {

                if (success) {

                    // The flag is raised on the true response, before the final save task has run
                    // or finished.
                    okCounterEntry = true;

                    if (isSave)
                        taskSaveCounterEntry();

                } else {

                    // With errorSynTable set, this round neither saves nor requests again.
                    if (!errorSynTable) {

                        if (isSave)
                            new Thread(new Runnable() {
                                public void run() {

                                    try {

                                        // toStatusBulk is false only when syncTable exists and has
                                        // id 1. With no syncTable, or any other id such as 2, it
                                        // is true. It is recomputed for every batch, so a change
                                        // to syncTable between rounds affects later batches.
                                        boolean toStatusBulk = syncTable == null || syncTable.getId() != 1;

                                        // As with the other saves, only a true return leads to the
                                        // next request. A false return ends the chain with
                                        // okCounterEntry unset.
                                        if (SynchronizeDao.saveBulkDataMobile(
                                                databaseHelper,
                                                MivirioClient.getCounterEntries(),
                                                CounterEntry.class,
                                                toStatusBulk))
                                        {

                                            // The list is replaced only after this batch is stored
                                            // and before the next request, so a failed write keeps
                                            // its rows.
                                            MivirioClient.counterEntries = new ArrayList<>();

                                            synchronizeCounterEntry(isUpdate, isSave);

                                        }

                                    } catch (Exception ex) {
                                        // Reporting the exception ends this chain. okCounterEntry
                                        // remains unset and the rows stay in the client list.
                                        Utils.errorShows(ex);
                                    }

                                }
                            }).start();
                        else
                            synchronizeCounterEntry(isUpdate, isSave);

                    }

                }

                // As in every chain, progress is reported on each response, including one that
                // ends the chain because errorSynTable is set.
                progressNotifySynchronization();

            }

            @Override
            public void onFailure(HTTPResponse error) {

                errorSyncTable(error, "counter_entries");

            }

        }, isUpdate);

    }

    /**
     * Same loop as synchronizeCounterEntry for counter entry appointments, saved through
     * saveBulkDataMobile with toStatusBulk.
     */
    private static void synchronizeCounterEntryAppointment(final boolean isUpdate, final boolean isSave) {

        MivirioClient.getInstance().getAllCounterEntryAppointment(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {

                if (success) {

                    okCounterEntryAppointment = true;

                    if (isSave)
                        taskSaveCounterEntryAppointment();

                } else {

                    // With errorSynTable set, this round neither saves nor requests again.
                    if (!errorSynTable) {

                        if (isSave)
                            new Thread(new Runnable() {
                                public void run() {

                                    try {

                                        // Same rule as for counter entries: the value is false
                                        // only for a syncTable with id 1, and it is recomputed per
                                        // batch.
                                        boolean toStatusBulk = syncTable == null || syncTable.getId() != 1;

                                        if (SynchronizeDao.saveBulkDataMobile(
                                                databaseHelper,
                                                MivirioClient.getCounterEntryAppointments(),
                                                CounterEntryAppointment.class,
                                                toStatusBulk))
                                        {

                                            MivirioClient.counterEntryAppointments = new ArrayList<>();

                                            synchronizeCounterEntryAppointment(isUpdate, isSave);

                                        }

                                    } catch (Exception ex) {
                                        Utils.errorShows(ex);
                                    }

                                }
                            }).start();
                        else
                            synchronizeCounterEntryAppointment(isUpdate, isSave);

                    }

                }

                // Progress is reported on each response, before any background save in this round
                // completes.
                progressNotifySynchronization();

            }

            @Override
            public void onFailure(HTTPResponse error) {

                errorSyncTable(error, "counter_entry_appointments");

            }

        }, isUpdate);

    }

    /**
     * Same loop as synchronizeCounterEntry for counter fuels, saved through saveBulkDataMobile
     * with toStatusBulk.
     */
    public static void synchronizeCounterFuel(final boolean isUpdate, final boolean isSave) {

        MivirioClient.getInstance().getAllCounterFuel(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {

                if (success) {

                    okCounterFuel = true;

                    if (isSave)
                        taskSaveCounterFuel();

                } else {

                    // With errorSynTable set, this round neither saves nor requests again.
                    if (!errorSynTable) {

                        if (isSave)
                            new Thread(new Runnable() {
                                public void run() {

                                    try {

                                        // The value is false only for a syncTable with id 1. A
                                        // missing syncTable gives true.
                                        boolean toStatusBulk = syncTable == null || syncTable.getId() != 1;

                                        if (SynchronizeDao.saveBulkDataMobile(
                                                databaseHelper,
                                                MivirioClient.getCounterFuels(),
                                                CounterFuel.class,
                                                toStatusBulk))
                                        {

                                            MivirioClient.counterFuels = new ArrayList<>();

                                            synchronizeCounterFuel(isUpdate, isSave);

                                        }

                                    } catch (Exception ex) {
                                        Utils.errorShows(ex);
                                    }

                                }
                            }).start();
                        else
                            synchronizeCounterFuel(isUpdate, isSave);

                    }

                }

                progressNotifySynchronization();

            }

            @Override
            public void onFailure(HTTPResponse error) {

                errorSyncTable(error, "counter_fuels");

            }

        }, isUpdate);

    }

    /**
     * Same loop as synchronizeMaterial for measure units, saved through saveBulkData without a
     * status flag.
     */
    public static void synchronizeMeasureUnit(final boolean isUpdate, final boolean isSave) {

        MivirioClient.getInstance().getAllMeasureUnit(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {

                if (success) {

                    okMeasureUnit = true;

                    if (isSave)
                        taskSaveMeasureUnit();

                } else {

                    // With errorSynTable set, this round neither saves nor requests again.
                    if (!errorSynTable) {

                        if (isSave)
                            new Thread(new Runnable() {
                                public void run() {

                                    try {

                                        if (SynchronizeDao.saveBulkData(
                                                databaseHelper,
                                                MivirioClient.getMeasureUnits(),
                                                MeasureUnit.class)) {

                                            MivirioClient.measureUnits = new ArrayList<>();

                                            synchronizeMeasureUnit(isUpdate, isSave);

                                        }

                                    } catch (Exception ex) {
                                        Utils.errorShows(ex);
                                    }

                                }
                            }).start();
                        else
                            synchronizeMeasureUnit(isUpdate, isSave);

                    }

                }

                progressNotifySynchronization();

            }

            @Override
            public void onFailure(HTTPResponse error) {

                errorSyncTable(error, "measure_units");

            }

        }, isUpdate);

    }

    /**
     * Same loop as synchronizeMaterial for fuel types, saved through saveBulkData.
     */
    public static void synchronizeFuelType(final boolean isUpdate, final boolean isSave) {

        MivirioClient.getInstance().getAllFuelType(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {

                if (success) {

                    okFuelType = true;

                    if (isSave)
                        taskSaveFuelType();

                } else {

                    if (!errorSynTable) {

                        if (isSave)
                            new Thread(new Runnable() {
                                public void run() {

                                    try {

                                        if (SynchronizeDao.saveBulkData(
                                                databaseHelper,
                                                MivirioClient.getFuelTypes(),
                                                FuelType.class)) {

                                            MivirioClient.fuelTypes = new ArrayList<>();

                                            synchronizeFuelType(isUpdate, isSave);

                                        }

                                    } catch (Exception ex) {
                                        Utils.errorShows(ex);
                                    }

                                }
                            }).start();
                        else
                            synchronizeFuelType(isUpdate, isSave);

                    }

                }

                progressNotifySynchronization();

            }

            @Override
            public void onFailure(HTTPResponse error) {

                errorSyncTable(error, "fuel_types");

            }

        }, isUpdate);

    }

    /**
     * Same loop as synchronizeCounterEntry for counter fuel appointments, saved through
     * saveBulkDataMobile with toStatusBulk.
     */
    private static void synchronizeCounterFuelAppointment(final boolean isUpdate, final boolean isSave) {

        MivirioClient.getInstance().getAllCounterFuelAppointment(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {

                if (success) {

                    okCounterFuelAppointment = true;

                    if (isSave)
                        taskSaveCounterFuelAppointment();

                } else {

                    // With errorSynTable set, this round neither saves nor requests again.
                    if (!errorSynTable) {

                        if (isSave)
                            new Thread(new Runnable() {
                                public void run() {

                                    try {

                                        // The value is false only for a syncTable with id 1, and
                                        // it is recomputed for each batch.
                                        boolean toStatusBulk = syncTable == null || syncTable.getId() != 1;

                                        if (SynchronizeDao.saveBulkDataMobile(
                                                databaseHelper,
                                                MivirioClient.getCounterFuelAppointments(),
                                                CounterFuelAppointment.class,
                                                toStatusBulk))
                                        {

                                            MivirioClient.counterFuelAppointments = new ArrayList<>();

                                            synchronizeCounterFuelAppointment(isUpdate, isSave);

                                        }

                                    } catch (Exception ex) {
                                        Utils.errorShows(ex);
                                    }

                                }
                            }).start();
                        else
                            synchronizeCounterFuelAppointment(isUpdate, isSave);

                    }

                }

                progressNotifySynchronization();

            }

            @Override
            public void onFailure(HTTPResponse error) {

                errorSyncTable(error, "counter_fuel_appointments");

            }

        }, isUpdate);

    }

    /**
     * Same loop as synchronizeMaterial for asset points, saved through saveBulkData.
     */
    private static void synchronizeAssetPoint(final boolean isUpdate, final boolean isSave) {

        MivirioClient.getInstance().getAllAssetPoints(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {

                if (success) {

                    okAssetPoint = true;

                    if (isSave)
                        taskSaveAssetPoint();

                } else {

                    if (!errorSynTable) {

                        if (isSave)
                            new Thread(new Runnable() {
                                public void run() {

                                    try {

                                        if (SynchronizeDao.saveBulkData(
                                                databaseHelper,
                                                MivirioClient.getAssetPoints(),
                                                AssetPoint.class)) {

                                            MivirioClient.assetPoints = new ArrayList<>();

                                            synchronizeAssetPoint(isUpdate, isSave);

                                        }

                                    } catch (Exception ex) {
                                        Utils.errorShows(ex);
                                    }

                                }
                            }).start();
                        else
                            synchronizeAssetPoint(isUpdate, isSave);

                    }

                }

                progressNotifySynchronization();

            }

            @Override
            public void onFailure(HTTPResponse error) {

                errorSyncTable(error, "asset_points");

            }

        }, isUpdate);

    }

    /**
     * Same loop as synchronizeMaterial for asset operators, saved through saveBulkData.
     */
    private static void synchronizeAssetOperator(final boolean isUpdate, final boolean isSave) {

        MivirioClient.getInstance().getAllAssetOperators(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {

                if (success) {

                    okAssetOperator = true;

                    if (isSave)
                        taskSaveAssetOperator();

                } else {

                    if (!errorSynTable) {

                        if (isSave)
                            new Thread(new Runnable() {
                                public void run() {

                                    try {

                                        if (SynchronizeDao.saveBulkData(
                                                databaseHelper,
                                                MivirioClient.getAssetOperators(),
                                                AssetOperator.class)) {

                                            MivirioClient.assetOperators = new ArrayList<>();

                                            synchronizeAssetOperator(isUpdate, isSave);

                                        }

                                    } catch (Exception ex) {
                                        Utils.errorShows(ex);
                                    }

                                }
                            }).start();
                        else
                            synchronizeAssetOperator(isUpdate, isSave);

                    }

                }

                progressNotifySynchronization();

            }

            @Override
            public void onFailure(HTTPResponse error) {

                errorSyncTable(error, "asset_operators");

            }

        }, isUpdate);

    }

    /**
     * Same loop as synchronizeMaterial for tag fonts, saved through saveBulkData.
     */
    private static void synchronizeTagFont(final boolean isUpdate, final boolean isSave) {

        MivirioClient.getInstance().getAllTagFont(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {

                if (success) {

                    okTagFont = true;

                    if (isSave)
                        taskSaveTagFont();

                } else {

                    if (!errorSynTable) {

                        if (isSave)
                            new Thread(new Runnable() {
                                public void run() {

                                    try {

                                        if (SynchronizeDao.saveBulkData(
                                                databaseHelper,
                                                MivirioClient.getTagFonts(),
                                                TagFont.class)) {

                                            MivirioClient.tagFonts = new ArrayList<>();

                                            synchronizeTagFont(isUpdate, isSave);

                                        }

                                    } catch (Exception ex) {
                                        Utils.errorShows(ex);
                                    }

                                }
                            }).start();
                        else
                            synchronizeTagFont(isUpdate, isSave);

                    }

                }

                progressNotifySynchronization();

            }

            @Override
            public void onFailure(HTTPResponse error) {

                errorSyncTable(error, "tag_fonts");

            }

        }, isUpdate);

    }

    /**
     * Same loop as synchronizeMaterial for tag priorities, saved through saveBulkData.
     */
    private static void synchronizeTagPriority(final boolean isUpdate, final boolean isSave) {

        MivirioClient.getInstance().getAllTagPriority(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {

                if (success) {

                    okTagPriority = true;

                    if (isSave)
                        taskSaveTagPriority();

                } else {

                    if (!errorSynTable) {

                        if (isSave)
                            new Thread(new Runnable() {
                                public void run() {

                                    try {

                                        if (SynchronizeDao.saveBulkData(
                                                databaseHelper,
                                                MivirioClient.getTagPriorities(),
                                                TagPriority.class)) {

                                            MivirioClient.tagPriorities = new ArrayList<>();

                                            synchronizeTagPriority(isUpdate, isSave);

                                        }

                                    } catch (Exception ex) {
                                        Utils.errorShows(ex);
                                    }

                                }
                            }).start();
                        else
                            synchronizeTagPriority(isUpdate, isSave);

                    }

                }

                progressNotifySynchronization();

            }

            @Override
            public void onFailure(HTTPResponse error) {

                errorSyncTable(error, "tag_priorities");

            }

        }, isUpdate);

    }

    /**
     * Same loop as synchronizeMaterial for tag relations, saved through saveBulkData.
     */
    private static void synchronizeTagRelation(final boolean isUpdate, final boolean isSave) {

        MivirioClient.getInstance().getAllTagRelation(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {

                if (success) {

                    okTagRelation = true;

                    if (isSave)
                        taskSaveTagRelation();

                } else {

                    if (!errorSynTable) {

                        if (isSave)
                            new Thread(new Runnable() {
                                public void run() {

                                    try {

                                        if (SynchronizeDao.saveBulkData(
                                                databaseHelper,
                                                MivirioClient.getTagRelations(),
                                                TagRelation.class)) {

                                            MivirioClient.tagRelations = new ArrayList<>();

                                            synchronizeTagRelation(isUpdate, isSave);

                                        }

                                    } catch (Exception ex) {
                                        Utils.errorShows(ex);
                                    }

                                }
                            }).start();
                        else
                            synchronizeTagRelation(isUpdate, isSave);

                    }

                }

                progressNotifySynchronization();

            }

            @Override
            public void onFailure(HTTPResponse error) {

                errorSyncTable(error, "tag_relations");

            }

        }, isUpdate);

    }

    /**
     * Same loop as synchronizeMaterial for tag TPMs, saved through saveBulkData.
     */
    private static void synchronizeTagTpm(final boolean isUpdate, final boolean isSave) {

        MivirioClient.getInstance().getAllTagTpm(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {

                if (success) {

                    okTagTpm = true;

                    if (isSave)
                        taskSaveTagTpm();

                } else {

                    if (!errorSynTable) {

                        if (isSave)
                            new Thread(new Runnable() {
                                public void run() {

                                    try {

                                        if (SynchronizeDao.saveBulkData(
                                                databaseHelper,
                                                MivirioClient.getTagTpms(),
                                                TagTpm.class)) {

                                            MivirioClient.tagTpms = new ArrayList<>();

                                            synchronizeTagTpm(isUpdate, isSave);

                                        }

                                    } catch (Exception ex) {
                                        Utils.errorShows(ex);
                                    }

                                }
                            }).start();
                        else
                            synchronizeTagTpm(isUpdate, isSave);

                    }

                }

                progressNotifySynchronization();

            }

            @Override
            public void onFailure(HTTPResponse error) {

                errorSyncTable(error, "tag_tpms");

            }

        }, isUpdate);

    }

    /**
     * Same loop as synchronizeMaterial for tag notes, saved through saveBulkData.
     */
    private static void synchronizeTagNote(final boolean isUpdate, final boolean isSave) {

        MivirioClient.getInstance().getAllTagNote(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {

                if (success) {

                    okTagNote = true;

                    if (isSave)
                        taskSaveTagNote();

                } else {

                    if (!errorSynTable) {

                        if (isSave)
                            new Thread(new Runnable() {
                                public void run() {

                                    try {

                                        if (SynchronizeDao.saveBulkData(
                                                databaseHelper,
                                                MivirioClient.getTagNotes(),
                                                TagNote.class)) {

                                            MivirioClient.tagNotes = new ArrayList<>();

                                            synchronizeTagNote(isUpdate, isSave);

                                        }

                                    } catch (Exception ex) {
                                        Utils.errorShows(ex);
                                    }

                                }
                            }).start();
                        else
                            synchronizeTagNote(isUpdate, isSave);

                    }

                }

                progressNotifySynchronization();

            }

            @Override
            public void onFailure(HTTPResponse error) {

                errorSyncTable(error, "tag_notes");

            }

        }, isUpdate);

    }

    /**
     * Same loop as synchronizeMaterial for tag typifications, saved through saveBulkData.
     */
    private static void synchronizeTagTypification(final boolean isUpdate, final boolean isSave) {

        MivirioClient.getInstance().getAllTagTypification(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {

                if (success) {

                    okTagTypification = true;

                    if (isSave)
                        taskSaveTagTypification();

                } else {

                    if (!errorSynTable) {

                        if (isSave)
                            new Thread(new Runnable() {
                                public void run() {

                                    try {

                                        if (SynchronizeDao.saveBulkData(
                                                databaseHelper,
                                                MivirioClient.getTagTypifications(),
                                                TagTypification.class)) {

                                            MivirioClient.tagTypifications = new ArrayList<>();

                                            synchronizeTagTypification(isUpdate, isSave);

                                        }

                                    } catch (Exception ex) {
                                        Utils.errorShows(ex);
                                    }

                                }
                            }).start();
                        else
                            synchronizeTagTypification(isUpdate, isSave);

                    }

                }

                progressNotifySynchronization();

            }

            @Override
            public void onFailure(HTTPResponse error) {

                errorSyncTable(error, "tag_typifications");

            }

        }, isUpdate);

    }

    //Synchronize tag anomaly Table.
    private static void synchronizeTagAnomaly(final boolean isUpdate, final boolean isSave) {
        // isUpdate is passed to the client unchanged on every repeated request, so all requests of
        // one loop use the same mode.
        MivirioClient.getInstance().getAllTagAnomaly(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {

                // success is unboxed here, so a null value throws NullPointerException instead of
                // taking either branch.
                if (success) {
                    okTagAnomaly = true;
                    // A true response ends the loop: the table is marked as synced, and the final
                    // save step runs only when isSave is set.
                    if (isSave) taskSaveTagAnomaly();
                } else {
                    // Once errorSynTable is true, a false response neither saves nor fetches
                    // again, which ends the repeat loop for this table.
                    if (!errorSynTable) {
                        if (isSave) {
                            // The save runs on its own thread, and the next fetch is issued from
                            // that thread only after the save returns, so saves within one loop
                            // never overlap.
                            new Thread(new Runnable() {
                                public void run() {
                                    try{
                                        // When success is false, the rows returned by
                                        // getTagAnomalies() are saved on a new thread. The list is
                                        // then replaced with an empty one and the fetch is issued
                                        // again with the same flags. This happens only when
                                        // saveBulkData returns true. A false result, or an
                                        // exception passed to Utils.errorShows, ends the loop: the
                                        // rows stay in memory and okTagAnomaly is not set.
                                        if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getTagAnomalies(), TagAnomaly.class)) {

                                            // The list is cleared only after the save succeeds and
                                            // before the next fetch is issued, so it no longer
                                            // holds the rows just written when that fetch runs.
                                            MivirioClient.tagAnomalies = new ArrayList<>();
                                            synchronizeTagAnomaly(isUpdate, isSave);
                                        }
                                    }catch (Exception e){Utils.errorShows(e);}
                                }
                            }).start();
                        } else {
                            // Without isSave the fetch is repeated at once, with nothing written
                            // to the database in between.
                            synchronizeTagAnomaly(isUpdate, isSave);
                        }
                    }
                }

                // This runs on every response, true or false. In the save branch it runs right
                // after the thread is started, before the save has finished.
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse error) {
                // The table name passed here identifies which table's request failed.
                errorSyncTable(error, "tag_anomalies");
            }
        }, isUpdate);
    }

    //Synchronize CostCenter Table.
    public static void synchronizeCostCenter(final boolean isUpdate, final boolean isSave) {
        // Same fetch-save loop as synchronizeTagAnomaly, for cost centers. The list is cleared and
        // the fetch repeated only after a successful bulk save.
        MivirioClient.getInstance().getAllCostCenters(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    okCostCenter = true;
                    if (isSave) taskSaveCostCenter();
                } else {
                    if (!errorSynTable) {
                        if (isSave) {
                            new Thread(new Runnable() {
                                public void run() {
                                    try{
                                        if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getCostCenters(), CostCenter.class)) {

                                            MivirioClient.costCenters = new ArrayList<>();
                                            synchronizeCostCenter(isUpdate, isSave);
                                        }
                                    }catch (Exception e){Utils.errorShows(e);}
                                }
                            }).start();
                        } else {
                            synchronizeCostCenter(isUpdate, isSave);
                        }
                    }
                }

                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse error) {
                errorSyncTable(error, "cost_centers");
            }
        }, isUpdate);
    }

    //Synchronize cost center permission Table.
    public static void synchronizeCostCenterPermission(final boolean isUpdate, final boolean isSave, final boolean isCountTable) {
        // Same fetch-save loop. isCountTable is not used by the loop itself; it is only forwarded
        // to taskSaveCostCenterPermission and to each repeated call.
        MivirioClient.getInstance().getAllCostCenterPermission(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    okCostCenterPermission = true;
                    if (isSave) taskSaveCostCenterPermission(isCountTable);
                } else {
                    if (!errorSynTable) {
                        if (isSave) {
                            new Thread(new Runnable() {
                                public void run() {
                                    try{
                                        if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getCostCenterPermissions(), CostCenterPermission.class)) {

                                            MivirioClient.costCenterPermissions = new ArrayList<>();
                                            synchronizeCostCenterPermission(isUpdate, isSave, isCountTable);
                                        }
                                    }catch (Exception e){Utils.errorShows(e);}
                                }
                            }).start();
                        } else {
                            synchronizeCostCenterPermission(isUpdate, isSave, isCountTable);
                        }
                    }
                }

                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse error) {
                errorSyncTable(error, "cost_center_permissions");
            }
        }, isUpdate);
    }

    //Synchronize synchronize Warehouse Table.
    private static void synchronizeWarehouse(final boolean isUpdate, final boolean isSave) {
        // Same fetch-save loop as synchronizeTagAnomaly, for warehouses, using saveBulkData.
        MivirioClient.getInstance().getAllWarehouse(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    okWarehouse = true;
                    if (isSave) taskSaveWarehouse();
                } else {
                    if (!errorSynTable) {
                        if (isSave) {
                            new Thread(new Runnable() {
                                public void run() {
                                    try{
                                        if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getWarehouses(), Warehouse.class)) {

                                            MivirioClient.warehouses = new ArrayList<>();
                                            synchronizeWarehouse(isUpdate, isSave);
                                        }
                                    }catch (Exception e){Utils.errorShows(e);}
                                }
                            }).start();
                        } else {
                            synchronizeWarehouse(isUpdate, isSave);
                        }
                    }
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse error) {
                errorSyncTable(error, "warehouses");
            }
        }, isUpdate);
    }

    //Synchronize warehouses material Table.
    private static void synchronizeWarehousesMaterial(final boolean isUpdate, final boolean isSave) {
        // Same fetch-save loop as synchronizeTagAnomaly, for warehouse materials, using
        // saveBulkData.
        MivirioClient.getInstance().getAllWarehousesMaterial(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    okWarehousesMaterial = true;
                    if (isSave) taskSaveWarehousesMaterial();
                } else {
                    if (!errorSynTable) {
                        if (isSave) {
                            new Thread(new Runnable() {
                                public void run() {
                                    try{
                                        if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getWarehousesMaterials(), WarehousesMaterial.class)) {

                                            MivirioClient.warehousesMaterials = new ArrayList<>();
                                            synchronizeWarehousesMaterial(isUpdate, isSave);
                                        }
                                    }catch (Exception e){Utils.errorShows(e);}
                                }
                            }).start();
                        } else {
                            synchronizeWarehousesMaterial(isUpdate, isSave);
                        }
                    }
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse error) {
                errorSyncTable(error, "warehouses_materials");
            }
        }, isUpdate);
    }

    //Synchronize Material Asset Group Table.
    private static void synchronizeMaterialAssetGroup(final boolean isUpdate, final boolean isSave) {
        // Same fetch-save loop as synchronizeTagAnomaly, for material asset groups, using
        // saveBulkData.
        MivirioClient.getInstance().getAllMaterialAssetGroup(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    okMaterialAssetGroup = true;
                    if (isSave) taskSaveMaterialAssetGroup();
                } else {
                    if (!errorSynTable) {
                        if (isSave) {
                            new Thread(new Runnable() {
                                public void run() {
                                    try{
                                        if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getMaterialAssetGroups(), MaterialAssetGroup.class)) {

                                            MivirioClient.materialAssetGroups = new ArrayList<>();
                                            synchronizeMaterialAssetGroup(isUpdate, isSave);
                                        }
                                    }catch (Exception e){Utils.errorShows(e);}
                                }
                            }).start();
                        } else {
                            synchronizeMaterialAssetGroup(isUpdate, isSave);
                        }
                    }
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse error) {
                errorSyncTable(error, "material_asset_groups");
            }
        }, isUpdate);
    }

    //Synchronize Maint Order Materials Usage Table.
    private static void synchronizeMaintOrderMaterialsUsage(final boolean isUpdate, final boolean isSave) {
        // Same fetch-save loop as synchronizeTagAnomaly, but rows are saved with
        // saveBulkDataMobile and the notFullSync flag.
        MivirioClient.getInstance().getAllMaintOrderMaterialsUsage(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    okMaintOrderMaterialsUsage = true;
                    if (isSave) taskSaveMaintOrderMaterialsUsage();
                } else {
                    if (!errorSynTable) {
                        if (isSave) {
                            new Thread(new Runnable() {
                                public void run() {
                                    try{
                                        // Mobile bulk save. The last argument follows the same
                                        // rule as notFullSync elsewhere: it is false only when
                                        // syncTable is set with id 1.
                                        if (SynchronizeDao.saveBulkDataMobile(databaseHelper, MivirioClient.getMaintOrderMaterialsUsages(), MaintOrderMaterialsUsage.class, syncTable == null ? true : syncTable.getId() != 1 ? true : false)) {

                                            MivirioClient.maintOrderMaterialsUsages = new ArrayList<>();
                                            synchronizeMaintOrderMaterialsUsage(isUpdate, isSave);
                                        }
                                    }catch (Exception e){Utils.errorShows(e);}
                                }
                            }).start();
                        } else {
                            synchronizeMaintOrderMaterialsUsage(isUpdate, isSave);
                        }
                    }
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse error) {
                errorSyncTable(error, "maint_order_materials_usages");
            }
        }, isUpdate);
    }

    //Synchronize Maint Order necessary Materials Table
    public static void synchronizeMaintOrderNecessaryMaterials(final boolean isUpdate, final boolean isSave) {

        // Same fetch-save loop, with two differences: the final save can also be triggered by
        // getSaveSyncMaintOrderNecessaryMaterials(), and the bulk save also stores the material
        // attached to each row.
        MivirioClient.getInstance().getAllMaintOrderNecessaryMaterials(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    okMaintOrderNecessaryMaterials = true;
                    // The final save here also runs when getSaveSyncMaintOrderNecessaryMaterials()
                    // returns true, even with isSave false. The repeat branch below checks isSave
                    // alone, so in that case this method writes no intermediate batches to the
                    // database.
                    if (isSave||getSaveSyncMaintOrderNecessaryMaterials()) taskSaveMaintOrderNecessaryMaterials();
                } else {
                    if (!errorSynTable) {
                        if (isSave) {
                            new Thread(new Runnable() {
                                public void run() {
                                    try{
                                        // notFullSync is false only when syncTable is set and its
                                        // id is exactly 1. A null syncTable or any other id gives
                                        // true.
                                        boolean notFullSync = syncTable == null ? true : syncTable.getId() != 1 ? true : false;

                                        //Material is really necessary and this column in need be synchronized in others tables to database.
                                        // The bulk save writes each row's material first, inside
                                        // its savepoint. If one of those writes throws, it returns
                                        // false and the loop ends with the list left as it was.
                                        if (SynchronizeDao.saveBulkDataMobile(databaseHelper, MivirioClient.getMaintOrderNecessaryMaterials(), MaintOrderNecessaryMaterials.class, notFullSync)) {
                                            MivirioClient.maintOrderNecessaryMaterials = new ArrayList<>();
                                            synchronizeMaintOrderNecessaryMaterials(isUpdate, isSave);
                                        }
                                    }catch (Exception e){Utils.errorShows(e);}
                                }
                            }).start();
                        } else {
                            synchronizeMaintOrderNecessaryMaterials(isUpdate, isSave);
                        }
                    }
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse error) {
                errorSyncTable(error, "maint_order_necessary_materials");
            }
        }, isUpdate);
    }

    //Synchronize Maint Order Activity Approval Table.
    public static void synchronizeMaintOrderActivityApproval(final boolean isUpdate, final boolean isSave) {
        // Same fetch-save loop, saved with saveBulkDataMobile and the notFullSync flag.
        MivirioClient.getInstance().getAllMaintOrderActivityApprovals(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    okMaintOrderActivityApproval = true;
                    if (isSave) taskSaveMaintOrderActivityApproval();
                } else {
                    if (!errorSynTable) {
                        if (isSave) {
                            new Thread(new Runnable() {
                                public void run() {
                                    try{
                                        boolean notFullSync = syncTable == null ? true : syncTable.getId() != 1 ? true : false;
                                        if (SynchronizeDao.saveBulkDataMobile(databaseHelper, MivirioClient.getMaintOrderActivityApprovals(), MaintOrderActivityApproval.class, notFullSync)) {

                                            MivirioClient.maintOrderActivityApprovals = new ArrayList<>();
                                            synchronizeMaintOrderActivityApproval(isUpdate, isSave);
                                        }
                                    }catch (Exception e){Utils.errorShows(e);}
                                }
                            }).start();
                        } else {
                            synchronizeMaintOrderActivityApproval(isUpdate, isSave);
                        }
                    }
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse error) {
                errorSyncTable(error, "maint_order_activity_approvals");
            }
        }, isUpdate);
    }

    //Synchronize MaintOrderApproval Table.
    public static void synchronizeMaintOrderApproval(final boolean isUpdate, final boolean isSave) {
        // Same fetch-save loop, saved with saveBulkDataMobile and the notFullSync flag.
        MivirioClient.getInstance().getAllMaintOrderApprovals(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    okMaintOrderApproval = true;
                    if (isSave) taskSaveMaintOrderApproval();
                } else {
                    if (!errorSynTable) {
                        if (isSave) {
                            new Thread(new Runnable() {
                                public void run() {
                                    try{
                                        boolean notFullSync = syncTable == null ? true : syncTable.getId() != 1 ? true : false;

                                        if (SynchronizeDao.saveBulkDataMobile(databaseHelper,MivirioClient.getMaintOrderApprovals(), MaintOrderApproval.class, notFullSync)) {

                                            MivirioClient.maintOrderApprovals = new ArrayList<>();
                                            synchronizeMaintOrderApproval(isUpdate, isSave);
                                        }
                                    }catch (Exception e){Utils.errorShows(e);}
                                }
                            }).start();
                        } else {
                            synchronizeMaintOrderApproval(isUpdate, isSave);
                        }
                    }
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse error) {
                errorSyncTable(error, "maint_order_approvals");
            }
        }, isUpdate);
    }

    //Synchronize MaintOrderApprover.
    public static void synchronizeMaintOrderApprover(final boolean isUpdate, final boolean isSave) {
        // Same fetch-save loop as synchronizeTagAnomaly, using saveBulkData without the
        // notFullSync flag.
        MivirioClient.getInstance().getAllMaintOrderApprovers(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    okMaintOrderApprover = true;
                    if (isSave) taskSaveMaintOrderApprover();
                } else {
                    if (!errorSynTable) {
                        if (isSave) {
                            new Thread(new Runnable() {
                                public void run() {
                                    try{
                                        if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getMaintOrderApprovers(), MaintOrderApprover.class)) {

                                            MivirioClient.maintOrderApprovers = new ArrayList<>();
                                            synchronizeMaintOrderApprover(isUpdate, isSave);
                                        }
                                    }catch (Exception e){Utils.errorShows(e);}
                                }
                            }).start();
                        } else {
                            synchronizeMaintOrderApprover(isUpdate, isSave);
                        }
                    }
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse error) {
                errorSyncTable(error, "maint_order_approvers");
            }
        }, isUpdate);
    }

    //Synchronize MaintOrderAssetDowntimesTypesExtract.
    public static void synchronizeMaintOrderAssetDowntimesTypesExtract(final boolean isUpdate, final boolean isSave) {
        // Same fetch-save loop, saved with saveBulkDataMobile and the notFullSync flag.
        MivirioClient.getInstance().getAllMaintOrderAssetDowntimesTypesExtract(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    okMaintOrderAssetDowntimesTypesExtract = true;
                    if (isSave) taskSaveMaintOrderAssetDowntimesTypesExtract();
                } else {
                    if (!errorSynTable) {
                        if (isSave) {
                            new Thread(new Runnable() {
                                public void run() {
                                    try{
                                        boolean notFullSync = syncTable == null ? true : syncTable.getId() != 1 ? true : false;
                                        if (SynchronizeDao.saveBulkDataMobile(databaseHelper, MivirioClient.getMaintOrderAssetDowntimesTypesExtracts(), MaintOrderAssetDowntimesTypesExtract.class, notFullSync)) {

                                            MivirioClient.maintOrderAssetDowntimesTypesExtracts = new ArrayList<>();
                                            synchronizeMaintOrderAssetDowntimesTypesExtract(isUpdate, isSave);
                                        }
                                    }catch (Exception e){Utils.errorShows(e);}
                                }
                            }).start();
                        } else {
                            synchronizeMaintOrderAssetDowntimesTypesExtract(isUpdate, isSave);
                        }
                    }
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse error) {
                errorSyncTable(error, "maint_order_asset_downtimes_types_extracts");
            }
        }, isUpdate);
    }

    //Synchronize MaintOrderAssetDowntimesType.
    public static void synchronizeMaintOrderAssetDowntimesType(final boolean isUpdate, final boolean isSave) {
        // Same fetch-save loop as synchronizeTagAnomaly, using saveBulkData without the
        // notFullSync flag.
        MivirioClient.getInstance().getAllMaintOrderAssetDowntimesType(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    okMaintOrderAssetDowntimesType = true;
                    if (isSave) taskSaveMaintOrderAssetDowntimesType();
                } else {
                    if (!errorSynTable) {
                        if (isSave) {
                            new Thread(new Runnable() {
                                public void run() {
                                    try{
                                        if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getMaintOrderAssetDowntimesTypes(), MaintOrderAssetDowntimesType.class)) {

                                            MivirioClient.maintOrderAssetDowntimesTypes = new ArrayList<>();
                                            synchronizeMaintOrderAssetDowntimesType(isUpdate, isSave);
                                        }
                                    }catch (Exception e){Utils.errorShows(e);}
                                }
                            }).start();
                        } else {
                            synchronizeMaintOrderAssetDowntimesType(isUpdate, isSave);
                        }
                    }
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse error) {
                errorSyncTable(error, "maint_order_asset_downtimes_types");
            }
        }, isUpdate);
    }

    /**
     * Fetches maintenance order FCA groups, repeating the request while the client answers false.
     * With isSave, rows are written between requests through saveBulkDataMobile, with a
     * markedMobile flag derived from syncTable.
     */
    public static void synchronizeMaintOrderFcaGroup(final boolean isUpdate, final boolean isSave){

        // isUpdate is passed to the client unchanged on every repeated request.
        MivirioClient.getInstance().getAllMaintOrderFcaGroup(new MivirioCallbacks() {

            @Override
            public void onResponse(Boolean success) {
                // A true response ends the chain for this table: the ok flag is set and, with
                // isSave, the save task runs. No further request is made.
                if (success) {
                    okMaintOrderFcaGroup = true;
                    if(isSave) taskSaveMaintOrderFcaGroup();
                }else{
                    // A false response asks for the same table again until a true response arrives
                    // or errorSynTable is set. Once the flag is true, a false response ends the
                    // chain without writing the rows held so far.
                    if(!errorSynTable){
                        // Without isSave nothing is written between requests and the client's list
                        // is not reset here. The repeated request goes out directly from the
                        // callback.
                        if(isSave){
                            // The bulk write runs on a new thread so the callback returns at once.
                            // progressNotifySynchronization below therefore runs before this write
                            // has finished.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // markedMobile is false only when a sync table is set and
                                        // its id is 1. With no sync table, or an id such as 2, it
                                        // is true.
                                        boolean markedMobile = !(syncTable != null && syncTable.getId() == 1);
                                        // Requests continue only when this save returns true. A
                                        // false result or an exception stops further requests for
                                        // this table, and the exception goes to Utils.errorShows.
                                        if (SynchronizeDao.saveBulkDataMobile(databaseHelper, MivirioClient.getMaintOrderFcaGroups(), MaintOrderFcaGroup.class, markedMobile)) {
                                            // The client's list is replaced with an empty one so
                                            // the rows just written are not saved again with the
                                            // next batch.
                                            MivirioClient.maintOrderFcaGroups = new ArrayList<>();
                                            // The next request is issued from this worker thread,
                                            // not from the callback that started it.
                                            synchronizeMaintOrderFcaGroup(isUpdate, isSave);
                                        }
                                    } catch (Exception ex){ Utils.errorShows(ex);}
                                }
                            }).start();
                        }else
                            synchronizeMaintOrderFcaGroup(isUpdate, isSave);
                    }
                }
                // Runs on every response, true or false, so it fires once per request rather than
                // once per table.
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse error) {
                // Failures go through errorSyncTable with the table name. Nothing here repeats the
                // request or calls progressNotifySynchronization.
                errorSyncTable(error, "maint_order_fca_groups");
            }

        }, isUpdate);

    }

    /**
     * Same loop as synchronizeMaintOrderFcaGroup, but batches go through saveBulkData with no
     * mobile flag.
     */
    public static void synchronizeFcaGroup(final boolean isUpdate, final boolean isSave){

        MivirioClient.getInstance().getAllFcaGroup(new MivirioCallbacks() {

            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    okFcaGroup = true;
                    if(isSave) taskSaveFcaGroup();
                }else{
                    if(!errorSynTable){
                        if(isSave){
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getFcaGroups(), FcaGroup.class)) {
                                            MivirioClient.fcaGroups = new ArrayList<>();
                                            synchronizeFcaGroup(isUpdate, isSave);
                                        }
                                    } catch (Exception ex){ Utils.errorShows(ex);}
                                }
                            }).start();
                        } else
                            synchronizeFcaGroup(isUpdate, isSave);
                    }
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse error) {
                errorSyncTable(error, "fca_groups");
            }

        }, isUpdate);

    }

    /**
     * Same loop for FCA object parts, with batches written through saveBulkData.
     */
    public static void synchronizeFcaObjectPart(final boolean isUpdate, final boolean isSave){

        MivirioClient.getInstance().getAllFcaObjectPart(new MivirioCallbacks() {

            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    okFcaObjectPart = true;
                    if(isSave) taskSaveFcaObjectPart();
                }else{
                    if(!errorSynTable){
                        if(isSave){
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getFcaObjectParts(), FcaObjectPart.class)) {
                                            MivirioClient.fcaObjectParts = new ArrayList<>();
                                            synchronizeFcaObjectPart(isUpdate, isSave);
                                        }
                                    } catch (Exception ex){ Utils.errorShows(ex);}
                                }
                            }).start();
                        } else
                            synchronizeFcaObjectPart(isUpdate, isSave);
                    }
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse error) {
                errorSyncTable(error, "fca_object_parts");
            }

        }, isUpdate);

    }

    /**
     * Same loop for FCA group object parts, with batches written through saveBulkData.
     */
    public static void synchronizeFcaGroupObjectPart(final boolean isUpdate, final boolean isSave){

        MivirioClient.getInstance().getAllFcaGroupObjectPart(new MivirioCallbacks() {

            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    okFcaGroupObjectPart = true;
                    if(isSave) taskSaveFcaGroupObjectPart();
                }else{
                    if(!errorSynTable){
                        if(isSave){
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getFcaGroupObjectParts(), FcaGroupObjectPart.class)) {
                                            MivirioClient.fcaGroupObjectParts = new ArrayList<>();
                                            synchronizeFcaGroupObjectPart(isUpdate, isSave);
                                        }
                                    } catch (Exception ex){ Utils.errorShows(ex);}
                                }
                            }).start();
                        } else
                            synchronizeFcaGroupObjectPart(isUpdate, isSave);
                    }
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse error) {
                errorSyncTable(error, "fca_group_object_parts");
            }

        }, isUpdate);

    }

    /**
     * Same loop for FCA group actions, with batches written through saveBulkData.
     */
    public static void synchronizeFcaGroupAction(final boolean isUpdate, final boolean isSave){

        MivirioClient.getInstance().getAllFcaGroupAction(new MivirioCallbacks() {

            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    okFcaGroupAction = true;
                    if(isSave)taskSaveFcaGroupAction();
                }else{
                    if(!errorSynTable){
                        if(isSave){
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getFcaGroupActions(), FcaGroupAction.class)) {
                                            MivirioClient.fcaGroupActions = new ArrayList<>();
                                            synchronizeFcaGroupAction(isUpdate, isSave);
                                        }
                                    } catch (Exception ex){ Utils.errorShows(ex);}
                                }
                            }).start();
                        } else
                            synchronizeFcaGroupAction(isUpdate, isSave);
                    }
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse error) {
                errorSyncTable(error, "fca_group_actions");
            }

        }, isUpdate);

    }

    /**
     * Same loop for FCA group causes, with batches written through saveBulkData.
     */
    public static void synchronizeFcaGroupCause(final boolean isUpdate, final boolean isSave){

        MivirioClient.getInstance().getAllFcaGroupCause(new MivirioCallbacks() {

            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    okFcaGroupCause = true;
                    if(isSave) taskSaveFcaGroupCause();
                }else{
                    if(!errorSynTable){
                        if(isSave){
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getFcaGroupCauses(), FcaGroupCause.class)) {
                                            MivirioClient.fcaGroupCauses = new ArrayList<>();
                                            synchronizeFcaGroupCause(isUpdate, isSave);
                                        }
                                    } catch (Exception ex){ Utils.errorShows(ex);}
                                }
                            }).start();
                        } else
                            synchronizeFcaGroupCause(isUpdate, isSave);
                    }
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse error) {
                errorSyncTable(error, "fca_group_causes");
            }

        }, isUpdate);

    }

    /**
     * Same loop for FCA group failures, with batches written through saveBulkData.
     */
    public static void synchronizeFcaGroupFailure(final boolean isUpdate, final boolean isSave){

        MivirioClient.getInstance().getAllFcaGroupFailure(new MivirioCallbacks() {

            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    okFcaGroupFailure = true;
                    if(isSave) taskSaveFcaGroupFailure();
                }else{
                    if(!errorSynTable){
                        if(isSave){
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getFcaGroupFailures(), FcaGroupFailure.class)) {
                                            MivirioClient.fcaGroupFailures = new ArrayList<>();
                                            synchronizeFcaGroupFailure(isUpdate, isSave);
                                        }
                                    } catch (Exception ex){ Utils.errorShows(ex);}
                                }
                            }).start();
                        } else
                            synchronizeFcaGroupFailure(isUpdate, isSave);
                    }
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse error) {
                errorSyncTable(error, "fca_group_failures");
            }

        }, isUpdate);

    }

    /**
     * Same loop for activity not-done reasons, with batches written through saveBulkData.
     */
    public static void synchronizeMaintOrderActivityNotDoneReason(final boolean isUpdate, final boolean isSave){

        MivirioClient.getInstance().getAllMaintOrderActivityNotDoneReason(new MivirioCallbacks() {

            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    okMaintOrderActivityNotDoneReason = true;
                    if(isSave) taskSaveMaintOrderActivityNotDoneReason();
                }else{
                    if(!errorSynTable){
                        if(isSave){
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getMaintOrderActivityNotDoneReasons(), MaintOrderActivityNotDoneReason.class)) {
                                            MivirioClient.maintOrderActivityNotDoneReasons = new ArrayList<>();
                                            synchronizeMaintOrderActivityNotDoneReason(isUpdate, isSave);
                                        }
                                    } catch (Exception ex){ Utils.errorShows(ex);}
                                }
                            }).start();
                        } else
                            synchronizeMaintOrderActivityNotDoneReason(isUpdate, isSave);
                    }
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse error) {
                errorSyncTable(error, "maint_order_activity_not_done_reasons");
            }

        }, isUpdate);

    }

    /**
     * Same loop for maintenance order statuses. This one is private, so only this class can start
     * it.
     */
    private static void synchronizeMaintOrderStatus(final boolean isUpdate, final boolean isSave) {

        MivirioClient.getInstance().getAllMaintOrderStatus(new MivirioCallbacks() {

            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    okMaintOrderStatus = true;
                    if(isSave) taskSaveMaintOrderStatus();
                }else{
                    if(!errorSynTable){
                        if(isSave){
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getMaintOrderStatuses(), MaintOrderStatus.class)) {
                                            MivirioClient.maintOrderStatuses = new ArrayList<>();
                                            synchronizeMaintOrderStatus(isUpdate, isSave);
                                        }
                                    } catch (Exception ex){ Utils.errorShows(ex);}
                                }
                            }).start();
                        } else
                            synchronizeMaintOrderStatus(isUpdate, isSave);
                    }
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse error) {
                errorSyncTable(error, "maint_order_statuses");
            }

        }, isUpdate);

    }

    /**
     * No ok flag is kept for notes. A true response only runs the save task, and only when isSave
     * is set.
     */
    public static void synchronizeMaintOrderNotes(final boolean isUpdate, final boolean isSave){

        MivirioClient.getInstance().getAllMaintOrderNotes(new MivirioCallbacks() {

            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    if(isSave) taskSaveMaintOrderNotes();
                }else{
                    if(!errorSynTable){
                        if(isSave){
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getMaintOrderNotes(), MaintOrderNote.class)) {
                                            MivirioClient.maintOrderNotes = new ArrayList<>();
                                            synchronizeMaintOrderNotes(isUpdate, isSave);
                                        }
                                    } catch (Exception ex){ Utils.errorShows(ex);}
                                }
                            }).start();
                        } else
                            synchronizeMaintOrderNotes(isUpdate, isSave);
                    }
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse error) {
                errorSyncTable(error, "maint_order_notes");
            }

        }, isUpdate);

    }

    /**
     * Same loop and markedMobile rule as synchronizeMaintOrderFcaGroup. The parameters are not
     * declared final but are effectively final, which the lambda requires.
     */
    public static void synchronizeMaintOrderOtherCosts(boolean isUpdate, boolean isSave) {

        MivirioClient.getInstance().getAllMaintOrderOtherCosts(new MivirioCallbacks() {

            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    okMaintOrderOtherCosts = true;
                    if(isSave) taskSaveMaintOrderOtherCosts();
                }else{
                    if(!errorSynTable){
                        if(isSave){
                            new Thread(() -> {
                                try {
                                    // A null sync table or any id other than 1 gives true; id 1
                                    // gives false.
                                    boolean markedMobile = !(syncTable != null && syncTable.getId() == 1);
                                    if (SynchronizeDao.saveBulkDataMobile(databaseHelper, MivirioClient.getMaintOrderOtherCosts(), MaintOrderOtherCost.class, markedMobile)) {
                                        MivirioClient.maintOrderOtherCosts = new ArrayList<>();
                                        synchronizeMaintOrderOtherCosts(isUpdate, isSave);
                                    }
                                } catch (Exception ex){ Utils.errorShows(ex);}
                            }).start();
                        } else
                            synchronizeMaintOrderOtherCosts(isUpdate, isSave);
                    }
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse error) {
                errorSyncTable(error, "maint_order_other_costs");
            }

        }, isUpdate);

    }

    /**
     * Same loop for suppliers. Batches go through saveBulkData with no mobile flag.
     */
    public static void synchronizeSuppliers(final boolean isUpdate, final boolean isSave){

        MivirioClient.getInstance().getAllSuppliers(new MivirioCallbacks() {

            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    okSupplier = true;
                    if(isSave) taskSaveSuppliers();
                }else{
                    if(!errorSynTable){
                        if(isSave){
                            new Thread(() -> {
                                try {
                                    if (syncTable != null) syncTable.getId();
                                    // The suppliers list is reset and fetched again only after
                                    // this write returns true.
                                    if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getSuppliers(), Supplier.class)) {
                                        MivirioClient.suppliers = new ArrayList<>();
                                        synchronizeSuppliers(isUpdate, isSave);
                                    }
                                } catch (Exception ex){ Utils.errorShows(ex);}
                            }).start();
                        } else
                            synchronizeSuppliers(isUpdate, isSave);
                    }
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse error) {
                errorSyncTable(error, "suppliers");
            }

        }, isUpdate);

    }

    /**
     * isCountTable has no effect on the requests. It is forwarded to taskSaveWorkCenter on a true
     * response and carried into every repeated request.
     */
    public static void synchronizeWorkCenter(final boolean isUpdate, final boolean isSave, final boolean isCountTable){

        MivirioClient.getInstance().getAllWorkCenters(new MivirioCallbacks() {

            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    okWorkCenter = true;
                    if(isSave) taskSaveWorkCenter(isCountTable);
                }else{
                    if(!errorSynTable){
                        if(isSave){
                            new Thread(() -> {
                                try {
                                    // Batches go through saveBulkData with no mobile flag. A false
                                    // result stops further work center requests.
                                    if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getWorkCenters(), WorkCenter.class)) {
                                        MivirioClient.workCenters = new ArrayList<>();
                                        synchronizeWorkCenter(isUpdate, isSave, isCountTable);
                                    }
                                } catch (Exception ex){ Utils.errorShows(ex);}
                            }).start();
                        } else
                            synchronizeWorkCenter(isUpdate, isSave, isCountTable);
                    }
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse error) {
                errorSyncTable(error, "work_centers");
            }

        }, isUpdate);

    }

    /**
     * Same loop for links to work centers, with batches written through saveBulkData.
     */
    public static void synchronizeLinkWorkCenter(final boolean isUpdate, final boolean isSave){

        MivirioClient.getInstance().getAllLinkWorkCenters(new MivirioCallbacks() {

            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    okLinkWorkCenter = true;
                    if(isSave)taskSaveLinkWorkCenter();
                }else{
                    if(!errorSynTable){
                        if(isSave){
                            new Thread(() -> {
                                try {
                                    // A false result or an exception stops the chain for link work
                                    // centers.
                                    if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getLinkWorkCenters(), LinkWorkCenter.class)) {
                                        MivirioClient.linkWorkCenters = new ArrayList<>();
                                        synchronizeLinkWorkCenter(isUpdate, isSave);
                                    }
                                } catch (Exception ex){ Utils.errorShows(ex);}
                            }).start();
                        } else
                            synchronizeLinkWorkCenter(isUpdate, isSave);
                    }
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse error) {
                errorSyncTable(error, "link_work_centers");
            }

        }, isUpdate);

    }

    /**
     * Requests the maint order permission inspection activities from the server, repeating the
     * request until the client reports getAll as true. okMaintOrderPermissionInspection is set
     * only at that point. After a failure, a failed save or an error flag, the flag keeps its
     * earlier value, and on a fresh run that value is null. isUpdate and isSave are passed
     * unchanged to every repeated request.
     */
    public static void synchronizeMaintOrderPermissionInspectionActivities(boolean isUpdate, boolean isSave) {
        // isUpdate goes to the client as the last argument on every call, including the recursive
        // ones below.
        MivirioClient.getInstance().getAllMaintOrderPermissionInspectionActivity(new MivirioCallbacks() {

            @Override
            public void onResponse(Boolean success) {
                // success set to true ends the requests for this table. The flag is set and no
                // further request is made from this method.
                if (success) {
                    okMaintOrderPermissionInspection = true;
                    if (isSave) {
                        // With isSave on, the response that completes the table goes to
                        // taskSavePermissionInspectionActivities, not to the background thread
                        // used for the earlier batches. With isSave off, nothing is saved here at
                        // all.
                        taskSavePermissionInspectionActivities();
                    }
                } else if (!errorSynTable) {
                    if (isSave) {
                        // With isSave on, the bulk save runs on its own thread so the callback
                        // returns straight away. As a result, progressNotifySynchronization below
                        // runs before this batch has been written. That is harmless for
                        // completion, because this table's flag is not set on this path.
                        new Thread(() -> {
                            try {
                                // The whole current client list is passed in one call, typed as
                                // MaintOrderPermissionInspectionActivity, and written through the
                                // static databaseHelper. That helper therefore has to be set
                                // before any request runs with isSave on.
                                boolean isLoad = SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getMaintOrderPermissionInspectionActivies(), MaintOrderPermissionInspectionActivity.class);
                                // The next request is made only when saveBulkData reports success.
                                // If it returns false or throws, no further request goes out and
                                // okMaintOrderPermissionInspection stays unset. The offline
                                // completion check then cannot pass for the rest of this run.
                                if (isLoad) {
                                    // The client list is replaced with an empty one before the
                                    // next request. Otherwise the rows just saved would be handed
                                    // to saveBulkData again along with the next batch.
                                    MivirioClient.maintOrderPermissionInspectionActivities = new ArrayList<>();
                                    // The next request is issued from this background thread with
                                    // the same isUpdate and isSave. Its callback repeats the same
                                    // steps for the following batch.
                                    synchronizeMaintOrderPermissionInspectionActivities(isUpdate, isSave);
                                }
                            } catch (Exception e) {
                                // Exceptions from the save or from issuing the next request are
                                // only shown. No retry follows and the table flag is left unset.
                                Utils.errorShows(e);
                            }
                        }).start();
                    } else {
                        // Without isSave, the next request goes out directly from the callback,
                        // and the client list is not reset on this path.
                        synchronizeMaintOrderPermissionInspectionActivities(isUpdate, isSave);
                    }
                }
                // This runs after every response, not just the last one. That includes partial
                // responses that trigger another request, and responses ignored because
                // errorSynTable is set. It means completion is checked on the very response that
                // sets the final flag, whichever table that is.
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse error) {
                // The table name passed here tells errorSyncTable which table failed. On this path
                // the flag is not touched and progressNotifySynchronization is not called.
                errorSyncTable(error, "maint_order_permission_inspection_activities");
            }
        }, isUpdate);
    }

    // Offline: finishes once every table has been synchronized. Online: finishes once settings and device permissions are in.
    private static void progressNotifySynchronization() {
        // isOnline() is read here and read again for the block below. Nothing in this method
        // clears the flags, so once a path's flags are all true, every later call repeats that
        // path's finish steps.
        if (!MivirioApplication.isOnline()) {
            // Every flag is a boxed Boolean that starts as null, so each test checks for null
            // before unboxing. Without that check, a table that has not answered yet would throw a
            // NullPointerException here instead of just counting as not done. The nesting is one
            // long AND across all the tables. The order of the tests does not change the result;
            // it only decides where evaluation stops. If any flag stays null or false, this whole
            // branch is skipped for the call. A newly synchronized table therefore has to get its
            // flag added to this chain, or it will never hold back completion.
            if (okUser != null && okUser) {
                if (okEmployee != null && okEmployee) {
                    if (okCompany != null && okCompany) {
                        if (okArea != null && okArea) {
                            if (okLocation != null && okLocation) {
                                if (okWorkingShift != null && okWorkingShift) {
                                    if (okCalendar != null && okCalendar) {
                                        if (okCalendarUsesCalendar != null && okCalendarUsesCalendar) {
                                            if (okEmployeeTeam != null && okEmployeeTeam) {
                                                if (okMaintOrder != null && okMaintOrder) {
                                                    if (okAsset != null && okAsset) {
                                                        if (okReasonAbsence != null && okReasonAbsence) {
                                                            if (okEmployeeAbsence != null && okEmployeeAbsence) {
                                                                if (okSpecialty != null && okSpecialty) {
                                                                    if (okEstResourcesUsage != null && okEstResourcesUsage) {
                                                                        if (okMaintOrderAppointment != null && okMaintOrderAppointment) {
                                                                            if (okMaintOrderCancelReason != null && okMaintOrderCancelReason) {
                                                                                if (okProgEmployeeTeam != null && okProgEmployeeTeam) {
                                                                                    if (okMaintOrderEstMaterialsUsage != null && okMaintOrderEstMaterialsUsage) {
                                                                                        if (okMaintOrderEstWorktime != null && okMaintOrderEstWorktime) {
                                                                                            if (okMaintOrderWorktime != null && okMaintOrderWorktime) {
                                                                                                if (okMaintPunchList != null && okMaintPunchList) {
                                                                                                    if (okMaintPunchListCategory != null && okMaintPunchListCategory) {
                                                                                                        if (okMaintOrderAssetDowntime != null && okMaintOrderAssetDowntime) {
                                                                                                            if (okMaintServiceNature != null && okMaintServiceNature) {
                                                                                                                if (okMaintAction != null && okMaintAction) {
                                                                                                                    if (okMaintCause != null && okMaintCause) {
                                                                                                                        if (okMaintFailure != null && okMaintFailure) {
                                                                                                                            if (okMaintAppointmentType != null && okMaintAppointmentType) {
                                                                                                                                if (okMaintOrderActivity != null && okMaintOrderActivity) {
                                                                                                                                    if (okMaintOrderActivityStatus != null && okMaintOrderActivityStatus) {
                                                                                                                                        if (okMeasurePointType != null && okMeasurePointType) {
                                                                                                                                            if (okAssetLubPoint != null && okAssetLubPoint) {
                                                                                                                                                if (okAssetSensor != null && okAssetSensor) {
                                                                                                                                                    if (okAssetGroup != null && okAssetGroup) {
                                                                                                                                                        if (okPlanType != null && okPlanType) {
                                                                                                                                                            if (okMaintPlanUseType != null && okMaintPlanUseType) {
                                                                                                                                                                if (okMaintPlanType != null && okMaintPlanType) {
                                                                                                                                                                    if (okMaintOrderWorktimeSchedule != null && okMaintOrderWorktimeSchedule) {
                                                                                                                                                                        if (okDocumentModelMaintOrder != null && okDocumentModelMaintOrder) {
                                                                                                                                                                            if (okDocumentModelMaintReq != null && okDocumentModelMaintReq) {
                                                                                                                                                                                if (okDocumentCategory != null && okDocumentCategory) {
                                                                                                                                                                                    if (okSettingKey != null && okSettingKey) {
                                                                                                                                                                                        if (okRating != null && okRating) {
                                                                                                                                                                                            if (okPermissionUserGroupDevice != null && okPermissionUserGroupDevice) {
                                                                                                                                                                                                if (okMaterial != null && okMaterial) {
                                                                                                                                                                                                    if (okMaintReq != null && okMaintReq) {
                                                                                                                                                                                                        if (okMaintReqStatus != null && okMaintReqStatus) {
                                                                                                                                                                                                            if (okRatingAnswers != null && okRatingAnswers) {
                                                                                                                                                                                                                if (okRatingQuestion != null && okRatingQuestion) {
                                                                                                                                                                                                                    if (okMaintSubject != null && okMaintSubject) {
                                                                                                                                                                                                                        if (okMaintReqAction != null && okMaintReqAction) {
                                                                                                                                                                                                                            if (okDocumentsUsersShare != null && okDocumentsUsersShare) {
                                                                                                                                                                                                                                if (okDocumentCategoryPermission != null && okDocumentCategoryPermission) {
                                                                                                                                                                                                                                    if (okMaintServiceType != null && okMaintServiceType) {
                                                                                                                                                                                                                                        if (okMaintServiceTypesMaintServiceNature != null && okMaintServiceTypesMaintServiceNature) {
                                                                                                                                                                                                                                            if (okMaintServiceTypesSubject != null && okMaintServiceTypesSubject) {
                                                                                                                                                                                                                                                if (okMaintOrderDefaultActivity != null && okMaintOrderDefaultActivity) {
                                                                                                                                                                                                                                                    if (okMaintOrderDefaultActivityStatus != null && okMaintOrderDefaultActivityStatus) {
                                                                                                                                                                                                                                                        if (okMaintOrderDefaultActivityOperation != null && okMaintOrderDefaultActivityOperation) {
                                                                                                                                                                                                                                                            if (okChecklist != null && okChecklist) {
                                                                                                                                                                                                                                                                if (okChecklistActivityStatus != null && okChecklistActivityStatus) {
                                                                                                                                                                                                                                                                    if (okChecklistActivity != null && okChecklistActivity) {
                                                                                                                                                                                                                                                                        if (okChecklistAppointment != null && okChecklistAppointment) {
                                                                                                                                                                                                                                                                            if (okChecklistActivityAppointment != null && okChecklistActivityAppointment) {
                                                                                                                                                                                                                                                                                if (okChecklistActivityAppointmentInvalid != null && okChecklistActivityAppointmentInvalid) {
                                                                                                                                                                                                                                                                                    if (okChecklistStatus != null && okChecklistStatus) {
                                                                                                                                                                                                                                                                                        if (okAssetPoint != null && okAssetPoint) {
                                                                                                                                                                                                                                                                                            if (okAssetOperator != null && okAssetOperator) {
                                                                                                                                                                                                                                                                                                if (okChecklistActivityParameter != null && okChecklistActivityParameter) {
                                                                                                                                                                                                                                                                                                    if (okChecklistActivityNextWorkingShift != null && okChecklistActivityNextWorkingShift) {
                                                                                                                                                                                                                                                                                                        if (okCounterEntry != null && okCounterEntry) {
                                                                                                                                                                                                                                                                                                            if (okMaintOrderMaterialsUsage != null && okMaintOrderMaterialsUsage) {
                                                                                                                                                                                                                                                                                                                if (okWarehousesMaterial != null && okWarehousesMaterial) {
                                                                                                                                                                                                                                                                                                                    if (okMaterialAssetGroup != null && okMaterialAssetGroup) {
                                                                                                                                                                                                                                                                                                                        if (okWarehouse != null && okWarehouse) {
                                                                                                                                                                                                                                                                                                                            if (okCounterEntryAppointment != null && okCounterEntryAppointment) {
                                                                                                                                                                                                                                                                                                                                if (okTagRelation != null && okTagRelation) {
                                                                                                                                                                                                                                                                                                                                    if (okTagPriority != null && okTagPriority) {
                                                                                                                                                                                                                                                                                                                                        if (okTagTpm != null && okTagTpm) {
                                                                                                                                                                                                                                                                                                                                            if (okTagNote != null && okTagNote) {
                                                                                                                                                                                                                                                                                                                                                if (okTagFont != null && okTagFont) {
                                                                                                                                                                                                                                                                                                                                                    if (okTagTypification != null && okTagTypification) {
                                                                                                                                                                                                                                                                                                                                                        if (okTagAnomaly != null && okTagAnomaly) {
                                                                                                                                                                                                                                                                                                                                                            if (okCostCenter != null && okCostCenter) {
                                                                                                                                                                                                                                                                                                                                                                if (okMaintOrderApproval != null && okMaintOrderApproval) {
                                                                                                                                                                                                                                                                                                                                                                    if (okMaintOrderActivityApproval != null && okMaintOrderActivityApproval) {
                                                                                                                                                                                                                                                                                                                                                                        if (okMaintOrderApprover != null && okMaintOrderApprover) {
                                                                                                                                                                                                                                                                                                                                                                            if (okMaintOrderAssetDowntimesType != null && okMaintOrderAssetDowntimesType) {
                                                                                                                                                                                                                                                                                                                                                                                if (okMaintOrderAssetDowntimesTypesExtract != null && okMaintOrderAssetDowntimesTypesExtract) {
                                                                                                                                                                                                                                                                                                                                                                                    if (okMaintOrderFcaGroup != null && okMaintOrderFcaGroup) {
                                                                                                                                                                                                                                                                                                                                                                                        if (okFcaGroup != null && okFcaGroup) {
                                                                                                                                                                                                                                                                                                                                                                                            if (okFcaObjectPart != null && okFcaObjectPart) {
                                                                                                                                                                                                                                                                                                                                                                                                if (okFcaGroupObjectPart != null && okFcaGroupObjectPart) {
                                                                                                                                                                                                                                                                                                                                                                                                    if (okFcaGroupAction != null && okFcaGroupAction) {
                                                                                                                                                                                                                                                                                                                                                                                                        if (okFcaGroupCause != null && okFcaGroupCause) {
                                                                                                                                                                                                                                                                                                                                                                                                            if (okFcaGroupFailure != null && okFcaGroupFailure) {
                                                                                                                                                                                                                                                                                                                                                                                                                if (okMaintOrderActivityNotDoneReason != null && okMaintOrderActivityNotDoneReason) {
                                                                                                                                                                                                                                                                                                                                                                                                                    if (okMaintOrderStatus != null && okMaintOrderStatus) {
                                                                                                                                                                                                                                                                                                                                                                                                                        if (okSimpleChecklist != null && okSimpleChecklist) {
                                                                                                                                                                                                                                                                                                                                                                                                                            if (okSimpleChecklistType != null && okSimpleChecklistType) {
                                                                                                                                                                                                                                                                                                                                                                                                                                if (okSimpleChecklistActivity != null && okSimpleChecklistActivity) {
                                                                                                                                                                                                                                                                                                                                                                                                                                    if (okSimpleChecklistActivityReview != null && okSimpleChecklistActivityReview) {
                                                                                                                                                                                                                                                                                                                                                                                                                                        if (okExecuteSimpleChecklist != null && okExecuteSimpleChecklist) {
                                                                                                                                                                                                                                                                                                                                                                                                                                            if (okExecuteSimpleChecklistActivity != null && okExecuteSimpleChecklistActivity) {
                                                                                                                                                                                                                                                                                                                                                                                                                                                if (okExecuteSimpleChecklistAppointment != null && okExecuteSimpleChecklistAppointment) {
                                                                                                                                                                                                                                                                                                                                                                                                                                                    if (okMaintActionPlanCategory != null && okMaintActionPlanCategory) {
                                                                                                                                                                                                                                                                                                                                                                                                                                                        if (okUserSync != null && okUserSync) {
                                                                                                                                                                                                                                                                                                                                                                                                                                                            if (okMaintOrderActivityParameter != null && okMaintOrderActivityParameter) {
                                                                                                                                                                                                                                                                                                                                                                                                                                                                if (okSimpleChecklistActivityParameter != null && okSimpleChecklistActivityParameter) {
                                                                                                                                                                                                                                                                                                                                                                                                                                                                    if (okCostCenterPermission != null && okCostCenterPermission) {
                                                                                                                                                                                                                                                                                                                                                                                                                                                                        if (okSupplier != null && okSupplier) {
                                                                                                                                                                                                                                                                                                                                                                                                                                                                            if (okMaintOrderOtherCosts != null && okMaintOrderOtherCosts) {
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                if (okMaintOrderNecessaryMaterials != null && okMaintOrderNecessaryMaterials) {
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                    if (okWorkCenter != null && okWorkCenter) {
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                        if (okLinkWorkCenter != null && okLinkWorkCenter) {
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                            if (okUserStatus != null && okUserStatus) {
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                if (okUserStatusGroup != null && okUserStatusGroup) {
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                    if (okUserStatusesUserStatusGroup != null && okUserStatusesUserStatusGroup) {
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                        if (okTargetUserStatus != null && okTargetUserStatus) {
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                            if (okMaintOrderPermissionInspection != null && okMaintOrderPermissionInspection) {
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                if (okAreasMaintSubject != null && okAreasMaintSubject) {
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                    if (okAreasCostCenter != null && okAreasCostCenter) {
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                        if (okAreasEmployees != null && okAreasEmployees) {
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                            if (okAreasWorkCenter != null && okAreasWorkCenter) {
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                if (okAreasMaintAppointmentType != null && okAreasMaintAppointmentType) {
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                    if (okAreasMaintPunchListCategory != null && okAreasMaintPunchListCategory) {
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                        if (okAreasMaintAction != null && okAreasMaintAction) {
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                            if (okAreasMaintCause != null && okAreasMaintCause) {
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                if (okAreasMaintFailure != null && okAreasMaintFailure) {
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                    if (okAreasSpecialty != null && okAreasSpecialty) {
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                        if (okAreasMaintOrderStatus != null && okAreasMaintOrderStatus) {
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                            if (okMaintOrderReworkType != null && okMaintOrderReworkType) {
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                if (okAreasEmployeeTeam != null && okAreasEmployeeTeam) {
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                    if (okTypeOfRequest != null && okTypeOfRequest) {
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                        if (okResourcesUsage != null && okResourcesUsage) {
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                            // Logged only when every flag in the chain is true;
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                            // reaching this line means the full-table path is
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                            // about to finish.
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                            MivirioLog.i("MivirioServiceGET", "requisição-- <<<<< TODAS AS TABELAS FORAM SINCRONIZADAS >>>>>");
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                            try {
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                // saveData runs only when isSave is off, meaning the
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                // per-batch writing through
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                // SynchronizeDao.saveBulkData (as in the method
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                // above) was not used. When isSave is on, batches
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                // have already gone through that save path as they
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                // arrived.
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                if (!isSave) {
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                    saveData();
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                // finishStatusSync comes after saveData. If saveData
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                // throws, the sync is never marked finished as
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                // successful and the catch below takes over.
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                finishStatusSync(true, null);
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                // Two conditions must hold for anything to be sent:
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                // isResultReceiver is set and resultReceiver is
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                // non-null. If either fails, finishStatusSync still
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                // runs and the notification is still cancelled.
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                if (isResultReceiver) {
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                    Bundle resultData = new Bundle();
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                    if (resultReceiver != null) {
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                        // Code 3 is sent after the full-table path and code
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                        // 4 after the online path, so a receiver can tell
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                        // which one finished. The Bundle is always empty;
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                        // only the code carries information.
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                        resultReceiver.send(START_SAVE, resultData);
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                MivirioLog.i("MivirioServiceGET", "Removendo push de Sync");
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                // context must be set before completion is reached.
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                // A null context makes this line throw, and that
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                // lands in the catch only after finishStatusSync and
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                // the receiver have already run.
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                NotificationManager nMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                // This cancels only the notification posted under id
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                // 10; notifications posted under any other id stay
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                // visible.
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                nMgr.cancel(10);
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                // Returning here stops the online block below from
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                // running in the same call. So a completed
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                // full-table sync reports only code 3, even if
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                // isOnline() gives a different answer on its second
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                // read.
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                return;
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                            } catch (Exception e) {
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                Utils.errorShows(e);
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                // The catch also returns. A failure in saveData,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                // finishStatusSync, the receiver or the notification
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                // cancel therefore never falls through to the online
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                // block.
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                return;
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                }
                                                                                                                                                                                                                            }
                                                                                                                                                                                                                        }
                                                                                                                                                                                                                    }
                                                                                                                                                                                                                }
                                                                                                                                                                                                            }
                                                                                                                                                                                                        }
                                                                                                                                                                                                    }
                                                                                                                                                                                                }
                                                                                                                                                                                            }
                                                                                                                                                                                        }
                                                                                                                                                                                    }
                                                                                                                                                                                }
                                                                                                                                                                            }
                                                                                                                                                                        }
                                                                                                                                                                    }
                                                                                                                                                                }
                                                                                                                                                            }
                                                                                                                                                        }
                                                                                                                                                    }
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // This block is reached only when the offline chain did not return. In practice that means
        // either the device is online, or some table flag is still null or false.
        if (MivirioApplication.isOnline()) {
            // Online, only the settings-key and device-permission flags decide completion. Every
            // other table flag is ignored on this path, and saveData is never called here. Because
            // progressNotifySynchronization runs after each table response, any response that
            // arrives after both flags are true calls finishStatusSync and sends code 4 again.
            if (okSettingKey != null && okSettingKey) {
                // Both flags use the same null-then-value test as the offline chain, so a flag
                // that is still null simply skips completion instead of throwing.
                if (okPermissionUserGroupDevice != null && okPermissionUserGroupDevice) {
                    try {
                        // Any exception from finishStatusSync or the receiver is caught below and
                        // only shown; the method ends either way.
                        finishStatusSync(true, null);

                        // As on the offline path, nothing is sent unless isResultReceiver is set
                        // and resultReceiver is non-null, but finishStatusSync has already run by
                        // this point.
                        if (isResultReceiver) {
                            Bundle resultData = new Bundle();
                            if (resultReceiver != null) {
                                // Code 4 marks completion of the online path; the Bundle is empty,
                                // as on the offline path.
                                resultReceiver.send(END_SAVE, resultData);
                            }
                        }
                    } catch (Exception e) {
                        // Errors here are only shown. Since the flags are left as they are, the
                        // next progress check may call finishStatusSync and send code 4 again.
                        Utils.errorShows(e);
                    }
                }

            }
        }

    }

    /**
     * Runs after each table is saved. It drops the flags of modules switched off by settings, then
     * either closes the whole sync or only stores the partial progress.
     */
    private static void progressNotifySave() {
        MivirioLog.i("MivirioServiceGET", new Gson().toJson(syncTable));

        // The three fuel flags do not appear in the completion check below, so clearing them never
        // holds back completion.
        boolean disableFuelOptions = !MENU_COUNTER_FUEL;
        if (disableFuelOptions) {
            syncTable.setSyncCounterFuel(false);
            syncTable.setSyncCounterFuelAppointment(false);
            syncTable.setSyncFuelType(false);
        }

        // The completion check accepts these five flags through disableMaterialsOption, so they
        // need not be true while materials sync is off.
        boolean disableMaterialsOption = !SYNCHRONIZATION_MATERIALS_MOBILE;
        if (disableMaterialsOption) {
            syncTable.setSyncMaterials(false);
            syncTable.setSyncWarehouse(false);
            syncTable.setSyncWarehousesMaterial(false);
            syncTable.setSyncMaterialAssetGroup(false);
            syncTable.setSyncMaintOrderMaterialsUsage(false);
        }

        // The completion check below accepts both counter-entry flags through disableCounterEntry,
        // whatever their stored value.
        boolean disableCounterEntry = !MENU_COUNTER_ENTRY;
        if (disableCounterEntry) {
            syncTable.setSyncCounterEntryAppointment(true);
            syncTable.setSyncCounterEntry(true);
        }

        MivirioLog.i("MivirioServiceGET", "SYNC LOG3 - progressNotifySave - " + syncTable.toString());

        // Sync counts as finished only when every table flag listed here is true. The
        // counter-entry and materials groups also pass when their module is disabled. A new
        // synchronized table must be added here, or it will never hold back completion. A flag
        // added here but never set to true keeps the sync unfinished, and each call only reaches
        // saveSyncStatus.
        if (!MivirioApplication.isOnline() && syncTable.isSyncEmployee() && syncTable.isSyncCompany()
                && syncTable.isSyncArea()
                && syncTable.isSyncLocation()
                && syncTable.isSyncWorkingShift()
                && syncTable.isSyncCalendar()
                && syncTable.isSyncCalendarUsesCalendar()
                && syncTable.isSyncEmployeeTeam()
                && syncTable.isSyncMaintOrders()
                && syncTable.isSyncAssets()
                && syncTable.isSyncReasonAbsences()
                && syncTable.isSyncEmployeeAbsences()
                && syncTable.isSyncSpecialty()
                && syncTable.isSyncEstResourcesUsages()
                && syncTable.isSyncMaintOrderAppointments()
                && syncTable.isSyncMaintOrderCancelReasons()
                && syncTable.isSyncProgEmployeeTeams()
                && syncTable.isSyncMaintOrderEstMaterialsUsages()
                && syncTable.isSyncMaintOrderEstWorktimes()
                && syncTable.isSyncMaintOrderWorktimes()
                && syncTable.isSyncMaintPunchLists()
                && syncTable.isSyncMaintPunchListCategories()
                && syncTable.isSyncMaintOrderAssetDowntimes()
                && syncTable.isSyncMaintServiceNatures()
                && syncTable.isSyncMaintActions()
                && syncTable.isSyncMaintCauses()
                && syncTable.isSyncMaintFailures()
                && syncTable.isSyncMaintAppointmentTypes()
                && syncTable.isSyncMaintOrderActivities()
                && syncTable.isSyncMaintOrderActivityStatus()
                && syncTable.isSyncMeasurePointTypes()
                && syncTable.isSyncAssetLubPoints()
                && syncTable.isSyncAssetSensors()
                && syncTable.isSyncAssetGroups()
                && syncTable.isSyncPlanTypes()
                && syncTable.isSyncMaintPlanUseTypes()
                && syncTable.isSyncMaintPlanTypes()
                && syncTable.isSyncMaintOrderWorktimeSchedules()
                && syncTable.isSyncDocumentsModelsMaintOrder()
                && syncTable.isSyncDocumentsModelsMaintReq()
                && syncTable.isSyncDocumentCategory()
                && syncTable.isSyncSettingKey()
                && syncTable.isSyncRating()
                && syncTable.isSyncPermissionUserGroupDevice()
                && syncTable.isSyncMaintReq()
                && syncTable.isSyncMaintReqStatus()
                && syncTable.isSyncRatingAnswer()
                && syncTable.isSyncRatingQuestion()
                && syncTable.isSyncMaintSubject()
                && syncTable.isSyncMaintReqAction()
                && syncTable.isSyncDocumentsUsersShare()
                && syncTable.isSyncDocumentCategoryPermission()
                && syncTable.isSyncMaintServiceTypes()
                && syncTable.isSyncMaintServiceTypesMaintServiceNatures()
                && syncTable.isSyncMaintServiceTypesSubjects()
                && syncTable.isSyncChecklist()
                && syncTable.isSyncChecklistStatus()
                && syncTable.isSyncChecklistActivity()
                && syncTable.isSyncChecklistAppointment()
                && syncTable.isSyncChecklistActivityStatus()
                && syncTable.isSyncAssetPoint()
                && syncTable.isSyncAssetOperator()
                && syncTable.isSyncChecklistActivityParameter()
                && syncTable.isSyncChecklistActivityNextWorkingShift()
                && (syncTable.isSyncCounterEntry() || disableCounterEntry)
                && (syncTable.isSyncCounterEntryAppointment() || disableCounterEntry)
                && (syncTable.isSyncMaintOrderMaterialsUsage() || disableMaterialsOption)
                && (syncTable.isSyncWarehouse() || disableMaterialsOption)
                && (syncTable.isSyncWarehousesMaterial() || disableMaterialsOption)
                && (syncTable.isSyncMaterialAssetGroup() || disableMaterialsOption)
                && (syncTable.isSyncMaterials() || disableMaterialsOption)
                && syncTable.isSyncTagFont()
                && syncTable.isSyncTagNote()
                && syncTable.isSyncTagTpm()
                && syncTable.isSyncTagPriority()
                && syncTable.isSyncTagRelation()
                && syncTable.isSyncTagTypification()
                && syncTable.isSyncTagAnomaly()
                && syncTable.isSyncCostCenter()
                && syncTable.isSyncMaintOrderAssetDowntimesType()
                && syncTable.isSyncMaintOrderAssetDowntimesTypesExtract()
                && syncTable.isSyncMaintOrderFcaGroup()
                && syncTable.isSyncFcaGroup()
                && syncTable.isSyncFcaObjectPart()
                && syncTable.isSyncFcaGroupObjectPart()
                && syncTable.isSyncFcaGroupAction()
                && syncTable.isSyncFcaGroupCause()
                && syncTable.isSyncFcaGroupFailure()
                && syncTable.isSyncMaintOrderActivityApproval()
                && syncTable.isSyncMaintOrderApproval()
                && syncTable.isSyncMaintOrderApprover()
                && syncTable.isSyncMaintOrderActivityNotDoneReason()
                && syncTable.isSyncMaintOrderStatus()
                && syncTable.isSyncSimpleChecklist()
                && syncTable.isSyncSimpleChecklistType()
                && syncTable.isSyncSimpleChecklistActivity()
                && syncTable.isSyncSimpleChecklistActivityReview()
                && syncTable.isSyncExecuteSimpleChecklist()
                && syncTable.isSyncExecuteSimpleChecklistActivity()
                && syncTable.isSyncExecuteSimpleChecklistAppointment()
                && syncTable.isSyncMaintActionPlanCategory()
                && syncTable.isSyncUser()
                && syncTable.isSyncMaintOrderActivityParameter()
                && syncTable.isSyncSimpleChecklistActivityParameter()
                && syncTable.isSyncCostCenterPermission()
                && syncTable.isSyncSupplier()
                && syncTable.isSyncMaintOrderOtherCosts()
                && syncTable.isSyncMaintOrderNecessaryMaterials()
                && syncTable.isSyncWorkCenter()
                && syncTable.isSyncLinkWorkCenter()
                && syncTable.isSyncUserStatus()
                && syncTable.isSyncUserStatusGroup()
                && syncTable.isSyncUserStatusesUserStatusGroup()
                && syncTable.isSyncTargetUserStatus()
                && syncTable.isSyncMaintOrderPermissionInspection()
        ) {
            // The client's list data and page position are cleared before the sync is marked done.
            // setSync(true) must come before saveSyncStatus so the stored status records the
            // completion.
            MivirioLog.i("MivirioServiceGET", "SYNC LOG3 - requisição-- <<<<< TODAS AS TABELAS FORAM SALVAS >>>>> " + getSendHome());
            clearOkSave();
            clearOkSync();
            MivirioClient.getInstance().clearListData();
            MivirioClient.getInstance().clearPage();
            syncTable.setSync(true);
            saveSyncStatus();
            finishStatusSync(true, null);
            // Before this line syncTime holds the start timestamp; after it, the elapsed
            // milliseconds. For example, 95000 ms logs 95.0 segs and ~1.0 mins, because both
            // divisions are integer divisions done before the cast.
            syncTime = System.currentTimeMillis() - syncTime;
            MivirioLog.i("MivirioServiceGET",
                    "SYNC LOG3 - <<<<< TEMPO TOTAL DA SINCRONIZAÇÃO >>>>> " + ((double) (syncTime / 1000)) + " segs / ~" + ((double) (syncTime / 1000 / 60)) + " mins"
            );

            if (isResultReceiver) {
                Bundle bundle = new Bundle();
                if (resultReceiver != null) {
                    resultReceiver.send(END_SAVE, bundle);
                }
            }
        } else {
            MivirioLog.i("MivirioServiceGET", "SYNC LOG3 - progressNotifySave - else");
            saveSyncStatus();
        }
    }

    /**
     * Fetches the current week's productivity for the session employee. Nothing happens without a
     * session user and an employee. A row that fails to save does not stop the others, and request
     * failures are ignored.
     */
    public static void getEmployeeProductivity() {
        SessionUser sessionUser = UserDao.getSessionUser(databaseHelper);
        if (sessionUser != null && sessionUser.getEmployee() != null) {
            HashMap<String, String> params = new HashMap<>();
            // 'Z' is a quoted literal in this pattern, so the formatter adds the suffix without
            // converting the time zone.
            DateTimeFormatter dateTimeFormat = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            params.put("employee_id", String.valueOf(sessionUser.getEmployee().getId()));
            params.put("start_date", dateTimeFormat.print(Utils.getFirstDayWithHourOfCurrentWeek()));
            params.put("end_date", dateTimeFormat.print(Utils.getLastDayWithHourOfCurrentWeek()));

            MivirioClient.getInstance().getEmployeeProductivity(params, new MivirioCallbacksClass<List<EmployeeProductivity>>() {
                @Override
                public void onResponse(List<EmployeeProductivity> employeeProductivities) {
                    for (EmployeeProductivity employeeProductivity : employeeProductivities) {
                        try {
                            databaseHelper.getEmployeeProductivityDao().createOrUpdate(employeeProductivity);
                        } catch (SQLException e) {
                            Utils.errorShows(e);
                        }
                    }
                }

                @Override
                public void onFailure(HTTPResponse error) {

                }
            });
        }
    }

    /**
     * Handles the users from the login response. Only users whose group role is not UserGroup.USER
     * go further. Result codes sent: 11 blocked by shift, 15 password change alert, 8 no employee
     * linked, 9 USER role. Any exception ends the whole loop and is only reported.
     */
    private static void saveUser() {
        MivirioLog.i("MivirioServiceGET", "SAVE - saveUser");
        try {
            for (User user : MivirioClient.getUser()) {
                if (user.getUserGroup().getRoleId() != UserGroup.USER) {
                    // The user id, server date and area are written to the sync table before any
                    // of the refusal checks below run.
                    syncTable.setUserId(user.getId());
                    syncTable.setUpdatedAt(user.getDateServer());

                    if (user.getEmployee() != null && user.getEmployee().getAreaId() != null) {
                        syncTable.setAreaId(user.getEmployee().getAreaId());
                    }

                    saveCreateSyncStatus();
                    // The stored row is read before the createOrUpdate below, so the locally kept
                    // Applozic id carries over to the new user object.
                    User loggedUser = databaseHelper.getUserDao().queryForId(user.getId());
                    if (loggedUser != null) {
                        user.setApplozicUserId(loggedUser.getApplozicUserId());
                    }
                    // Password and email come from the credentials held by the client, not from
                    // the server's user object.
                    user.setPassword(MivirioClient.getInstance().getPassword());
                    user.setEmail(MivirioClient.getInstance().getEmail());
                    SessionUser sessionUser = new SessionUser(user);
                    try {
                        // Company and user group are stored even when the login is refused further
                        // down.
                        databaseHelper.getCompanyDao().createOrUpdate(user.getCompany());
                        databaseHelper.getUserGroupDao().createOrUpdate(user.getUserGroup());
                    } catch (SQLException e1) {
                        Utils.errorShows(e1);
                    }
                    if (user.getEmployee() != null) {
                        // Shift block is checked before the password alert. The session is
                        // replaced only when neither applies.
                        boolean isUserBlockedByShift = user.isUserLoginBlockCalendar();
                        if (isUserBlockedByShift) {
                            MivirioLog.i("MivirioServiceGET", "Usuário bloqueado pelo turno " + isResultReceiver);
                            if (isResultReceiver && resultReceiver != null) {
                                Bundle bundle = new Bundle();
                                resultReceiver.send(ERROR_SYNC_USER_LOGIN_BLOCK_WORKING_SHIFT, bundle);
                            }
                        } else if (user.isPasswordChangeAlert() && !MivirioApplication.isResetPassword()) {
                            Bundle bundle = new Bundle();
                            bundle.putString("USER_FULL_NAME", user.getFullName());
                            bundle.putString("USER_EMAIL", user.getEmail() != null && !user.getEmail().isEmpty() ? user.getEmail() : user.getUsername());
                            bundle.putString("PASSWORD_CHANGED_AT", user.getPasswordChangedAt());
                            if (resultReceiver != null) {
                                resultReceiver.send(EXPIRED_PASSWORD, bundle);
                            }
                        } else {
                            updateRegisteredDevice(user);
                            try {
                                // Deleting every session row before inserting keeps at most one
                                // session user.
                                databaseHelper.getSessionUserDao().delete(databaseHelper.getSessionUserDao().queryForAll());
                                databaseHelper.getSessionUserDao().createOrUpdate(sessionUser);
                            } catch (SQLException e) {
                                Utils.errorShows(e);
                            }
                            try {
                                databaseHelper.getUserDao().createOrUpdate(user);
                                // Caso o areaUser já exista na base, ele será excluido
                                MivirioDao.getDeleteAreaUserByUser(databaseHelper, user);
                                // Em seguida iremos salvar, desta forma não teremos duplicidade ou registros obsoletos
                                if (user.getAreas() != null && user.getAreas().size() > 0) {
                                    for (Area area : user.getAreas()) {
                                        AreaUser areaUser = new AreaUser();
                                        areaUser.setUser(user);
                                        areaUser.setArea(area);
                                        databaseHelper.getAreaUserDao().createOrUpdate(areaUser);
                                    }
                                }
                            } catch (SQLException e) {
                                Utils.errorShows(e);
                            }
                            try {
                                databaseHelper.getEmployeeDao().createOrUpdate(user.getEmployee());
                                getEmployeeProductivity();
                            } catch (SQLException e) {
                                Utils.errorShows(e);
                            }
                            // Offline, the post receiver is triggered from a separate thread.
                            if (!MivirioApplication.isOnline()) {
                                try {
                                    new Thread(() -> {
                                        Intent exit = new Intent(context, MivirioServicePostReceiver.class);
                                        context.sendBroadcast(exit);
                                    }).start();
                                } catch (Exception e) {
                                    Utils.errorShows(e);
                                }
                            }
                            MivirioClient.getInstance().getEmployeePhoto(user.getEmployee(), new MivirioCallbacks() {
                                @Override
                                public void onResponse(Boolean success) {
                                    if (success) {
                                        saveEmployeePhoto();
                                    }
                                }

                                @Override
                                public void onFailure(HTTPResponse error) {

                                }
                            });
                            // The registered device is read by the fixed id 1 and kept in the
                            // static field for later sync steps.
                            deviceRegistration = databaseHelper.getRegisteredDeviceDao().queryForId(1);
                            if (MivirioApplication.isOnline()) {
                                // Online starts the status sync and the settings and permissions
                                // fetch; offline only counts the local tables.
                                startStatusSync(true, null);
                                syncModeOnline(true);
                            } else {
                                // Modo ofline
                                syncCountTable();
                            }
                        }
                    } else {
                        MivirioLog.i("MivirioServiceGET", "Sem funcionário associado ao usuário");
                        if (isResultReceiver && resultReceiver != null) {
                            Bundle bundle = new Bundle();
                            resultReceiver.send(ERROR_SYNC_EMPLOYEE_USER, bundle);
                        }
                    }
                } else {
                    MivirioLog.i("MivirioServiceGET", "Usuário do tipo USUÁRIO");
                    if (isResultReceiver && resultReceiver != null) {
                        Bundle bundle = new Bundle();
                        resultReceiver.send(ERROR_SYNC_USER_WITHOUT_PERMISSION, bundle);
                    }
                }
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    /**
     * Setting keys and user-group device permissions are fetched as two parallel tasks. Their
     * table flags are reset to false first, so progressNotifySave cannot report completion until
     * both tasks save again.
     */
    public static void syncModeOnline(boolean normalSync) {
        MivirioClient.getInstance().clearPage();
        if (normalSync) {
            setOkSettingKey(null);
            if (syncTable != null) syncTable.setSyncSettingKey(false);
            if (okSettingKey == null) {
                submitTaskAsync(() -> synchronizeSettingKey(true, true, false));
            }
            setOkPermissionUserGroupDevice(null);
            if (syncTable != null) syncTable.setSyncPermissionUserGroupDevice(false);
            if (okPermissionUserGroupDevice == null) {
                submitTaskAsync(() -> synchronizePermissionUserGroupDevice(true, true, false));
            }
        }
    }

    /**
     * Rows carrying deletedAt are removed locally; the rest are upserted. A manufacturer id on the
     * linked user is copied to both the session row and the user row. A failing row does not stop
     * the loop.
     */
    private static void saveEmployeePhoto() {
        MivirioLog.i("MivirioServiceGET", "SAVE - saveEmployeePhoto");
        try {
            for (Employee employee : MivirioClient.getEmployeePhoto()) {
                if (employee.getDeletedAt() != null) {
                    try {
                        databaseHelper.getEmployeeDao().deleteById(employee.getId());
                    } catch (SQLException e) {
                        Utils.errorShows(e);
                    }
                } else {
                    // When the server sent updatedAt, the local timestamp is replaced with the
                    // current time from Utils.
                    if (employee.getUpdatedAt() != null) {
                        employee.setUpdatedAtTimeStamp(Utils.formatDateInTimeStamp());
                    }
                    try {
                        databaseHelper.getEmployeeDao().createOrUpdate(employee);
                        if (employee.getUser() != null && employee.getUser().getManufacturerId() != null) {
                            SessionUser sessionUser = UserDao.getSessionUser(databaseHelper);
                            if (sessionUser != null) {
                                sessionUser.setManufacturerId(employee.getUser().getManufacturerId());
                                databaseHelper.getSessionUserDao().update(sessionUser);
                                User user = databaseHelper.getUserDao().queryForId(sessionUser.getId());
                                if (user != null) {
                                    user.setManufacturerId(employee.getUser().getManufacturerId());
                                    databaseHelper.getUserDao().update(user);
                                }
                            }
                        }
                    } catch (SQLException e) {
                        Utils.errorShows(e);
                    }
                }
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    /**
     * Only image attachments are downloaded unless opinionToOpen is set. Content type "image/png"
     * splits to "image". A null content type throws, and the error is only reported.
     */
    public static void startDownload(Document document, Context context, boolean opinionToOpen) {
        try {
            Uri uri = Uri.parse(document.getAttachedDocument());
            String contentType = document.getAttachedDocumentContentType().split("/")[0];
            if (contentType.equals("image") || opinionToOpen) {

                // A directory that cannot be created is only logged; the download is still
                // enqueued.
                File dir = new File(Utils.directoryDocument(context, document));
                // Cria o diretório caso não exista
                if (!dir.exists()) {
                    //mkdirs = make directories
                    if (!dir.mkdirs()) {
                        // log if directory was not created
                        MivirioLog.e("MivirioServiceGET", "Não foi possivel criar o diretório do arquivo");
                    }
                }

                DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                downloadManager.enqueue(new DownloadManager.Request(uri)
                        .setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                        .setAllowedOverRoaming(false)
                        .setTitle(context.getString(R.string.wert_download_wert_documents))
                        .addRequestHeader("user-agent", "okhttp")
                        .setDestinationInExternalFilesDir(context,
                                null,
                                ".MivirioHidden" + File.separator + document.getId() + File.separator + document.getAttachedDocumentFileName()
                        )
                );
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    /**
     * Downloads with no content-type filter and reports the result through the listener. Callbacks
     * run on a background thread, so the listener must move UI work to the main thread itself.
     */
    public static void startDownloadViewPdf(Document document, Context context, DownloadListener listener) {
        try {
            Uri uri = Uri.parse(document.getAttachedDocument());
            File dir = new File(Utils.directoryDocument(context, document));
            // Cria o diretório caso não exista
            if (!dir.exists()) {
                // Se não foi possível criar o diretório
                if (!dir.mkdirs()) {
                    // Registrar erro
                    MivirioLog.e("MivirioServiceGET", "Não foi possível criar o diretório do arquivo");
                }
            }
            DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            long downloadId = downloadManager.enqueue(new DownloadManager.Request(uri)
                    .setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                    .setAllowedOverRoaming(false)
                    .setTitle(context.getString(R.string.wert_download_wert_documents))
                    .addRequestHeader("user-agent", "okhttp")
                    .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                    .setDestinationInExternalFilesDir(context,
                            null,
                            ".MivirioHidden" + File.separator + document.getId() + File.separator + document.getAttachedDocumentFileName()
                    )
            );
            // Consulta o status do download a cada segundo até concluir ou falhar
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Polls once per second. Only STATUS_SUCCESSFUL or STATUS_FAILED ends the
                    // loop; pending, running and paused keep it polling.
                    while (true) {
                        int downloadStatus = getDownloadStatus(context, downloadId);
                        if (downloadStatus == DownloadManager.STATUS_SUCCESSFUL) {
                            String filePath = document.getId() + File.separator + document.getAttachedDocumentFileName();
                            if (listener != null) {
                                listener.onDownloadComplete(filePath);
                            }
                            break;
                        } else if (downloadStatus == DownloadManager.STATUS_FAILED) {
                            if (listener != null) {
                                listener.onDownloadFailed();
                            }
                            break;
                        }
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).start();
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    /**
     * Returns the DownloadManager status of the given id. When no row matches, it returns
     * ERROR_UNKNOWN, which equals neither status checked by the polling loop.
     */
    public static int getDownloadStatus(Context context, long downloadId) {
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor cursor = downloadManager.query(query);
        if (cursor != null && cursor.moveToFirst()) {
            @SuppressLint("Range") int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            cursor.close();
            return status;
        }
        return DownloadManager.ERROR_UNKNOWN;
    }

    /**
     * Callback for a download: exactly one of the two methods is expected per attempt.
     * onDownloadComplete receives the path of the saved file, and onDownloadFailed carries no
     * detail about the cause.
     */
    public interface DownloadListener {
        void onDownloadComplete(String filePath);
        void onDownloadFailed();
    }

    /**
     * This keeps only the last path segment, so "a/b/x.jpg" becomes "x.jpg" and a nested name
     * cannot add directories to the target. Null is returned as null, which string concatenation
     * then writes as "null".
     */
    private static String fileName(String name) {
        return name == null ? null : new File(name).getName();
    }

    //Anexos
    public static void startDownloadMaintOrderActivity(MaintOrderActivity e, Context c, boolean isForcedDownload) {
        try {
            //Photo
            RegisteredDevice registeredDevice = databaseHelper.getRegisteredDeviceDao().queryForId(1);
            if (e.getPhotoThumbnail() != null && !e.getPhotoThumbnail().equals("")) {
                Uri uri;
                // A value containing "/system" is treated as a path on the server and prefixed
                // with the registered device's base URL, so base B and "/system/a.png" give
                // "B/system/a.png". Any other value is parsed as a complete URL on its own.
                if (e.getPhotoThumbnail().contains("/system"))
                    uri = Uri.parse(registeredDevice.getApplicationDevice().getUrl() + e.getPhotoThumbnail());
                else uri = Uri.parse((e.getPhotoThumbnail()));
                // The major type is the text before the first slash, so "image/png" gives "image"
                // and an empty content type gives "". A null content type throws here, and the
                // catch below then skips every later attachment of this entity.
                String[] type = e.getPhotoContentType().split("/");
                // Images are always fetched, while any other type is fetched only when the caller
                // forces the download.
                if (type[0].equals("image") || isForcedDownload) {
                    File folder = new File(Utils.directoryActivity(e));
                    boolean wasSuccessful = true;
                    if (!folder.exists()) {
                        wasSuccessful = folder.mkdirs();
                    }
                    // A failed mkdirs is only logged and the download is still enqueued.
                    if (!wasSuccessful) {
                        MivirioLog.e("MivirioServiceGET", "Não foi possivel criar o diretório do arquivo");
                    }

                    DownloadManager mgr = (DownloadManager) c.getSystemService(Context.DOWNLOAD_SERVICE);

                    // Both Wi-Fi and mobile data are allowed, but roaming is not.
                    DownloadManager.Request request = new DownloadManager.Request(uri)
                            .setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                            .setAllowedOverRoaming(false).setTitle(c.getString(R.string.wert_download_wert_documents));
                    // The target is relative to the app's external files directory, for example
                    // ".MivirioHidden/maint_order_activities/42/x.jpg" for id 42 and file "x.jpg".
                    // Only the last segment of the stored file name is kept.
                    request.setDestinationInExternalFilesDir(c, null, ".MivirioHidden" + File.separator + "maint_order_activities" + File.separator + e.getId() + File.separator + fileName(e.getPhotoFileName()));
                    // Enqueueing is asynchronous and the returned download id is dropped, so the
                    // file may not exist yet when this method returns.
                    mgr.enqueue(request);
                }
            }

            //Executed
            if (e.getExecutedThumbnail() != null && !e.getExecutedThumbnail().equals("")) {
                Uri uri;
                if (e.getExecutedThumbnail().contains("/system"))
                    uri = Uri.parse(registeredDevice.getApplicationDevice().getUrl() + e.getExecutedThumbnail());
                else uri = Uri.parse(e.getExecutedThumbnail());
                String[] type = e.getExecutedContentType().split("/");
                if (type[0].equals("image") || isForcedDownload) {
                    File folder = new File(Utils.directoryActivity(e));
                    boolean wasSuccessful = true;
                    if (!folder.exists()) {
                        wasSuccessful = folder.mkdirs();
                    }
                    if (!wasSuccessful) {
                        MivirioLog.e("MivirioServiceGET", "Não foi possivel criar o diretório do arquivo");
                    }

                    DownloadManager mgr = (DownloadManager) c.getSystemService(Context.DOWNLOAD_SERVICE);

                    DownloadManager.Request request = new DownloadManager.Request(uri)
                            .setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                            .setAllowedOverRoaming(false).setTitle(c.getString(R.string.wert_download_wert_documents));
                    request.setDestinationInExternalFilesDir(c, null, ".MivirioHidden" + File.separator + "maint_order_activities" + File.separator + e.getId() + File.separator + fileName(e.getExecutedFileName()));
                    mgr.enqueue(request);
                }
            }
        } catch (Exception ex) {
            Utils.errorShows(ex);
        }
    }

    public static void startDownloadMaintPunchList(MaintPunchList e, Context c, boolean isForcedDownload) {
        try {
            //Photo
            RegisteredDevice registeredDevice = databaseHelper.getRegisteredDeviceDao().queryForId(1);
            if (e.getPhotoThumbnail() != null && !e.getPhotoThumbnail().equals("")) {
                Uri uri;
                if (e.getPhotoThumbnail().contains("/system"))
                    uri = Uri.parse(registeredDevice.getApplicationDevice().getUrl() + e.getPhotoThumbnail());
                else uri = Uri.parse(e.getPhotoThumbnail());
                String[] type = e.getPhotoContentType().split("/");
                if (type[0].equals("image") || isForcedDownload) {
                    File folder = new File(Utils.directoryPunchList(e));
                    boolean wasSuccessful = true;
                    if (!folder.exists()) {
                        wasSuccessful = folder.mkdirs();
                    }
                    if (!wasSuccessful) {
                        MivirioLog.e("MivirioServiceGET", "Não foi possivel criar o diretório do arquivo");
                    }

                    DownloadManager mgr = (DownloadManager) c.getSystemService(Context.DOWNLOAD_SERVICE);

                    DownloadManager.Request request = new DownloadManager.Request(uri)
                            .setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                            .setAllowedOverRoaming(false).setTitle(c.getString(R.string.wert_download_wert_documents));
                    // Punch list files are grouped by area and company rather than by item id. Two
                    // punch lists in the same area and company that have the same file name
                    // therefore get the same destination path.
                    request.setDestinationInExternalFilesDir(c, null, ".MivirioHidden" + File.separator + "maint_punch_lists" + File.separator + e.getAreaId() + File.separator + e.getCompanyId() + File.separator + fileName(e.getPhotoFileName()));
                    mgr.enqueue(request);
                }
            }

            //Executed
            if (e.getExecutedThumbnail() != null && !e.getExecutedThumbnail().equals("")) {
                Uri uri;
                if (e.getExecutedThumbnail().contains("/system"))
                    uri = Uri.parse(registeredDevice.getApplicationDevice().getUrl() + e.getExecutedThumbnail());
                else uri = Uri.parse(e.getExecutedThumbnail());
                String[] type = e.getExecutedContentType().split("/");
                if (type[0].equals("image") || isForcedDownload) {

                    File folder = new File(Utils.directoryPunchList(e));
                    boolean wasSuccessful = true;
                    if (!folder.exists()) {
                        wasSuccessful = folder.mkdirs();
                    }
                    if (!wasSuccessful) {
                        MivirioLog.e("MivirioServiceGET", "Não foi possivel criar o diretório do arquivo");
                    }

                    DownloadManager mgr = (DownloadManager) c.getSystemService(Context.DOWNLOAD_SERVICE);

                    DownloadManager.Request request = new DownloadManager.Request(uri)
                            .setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                            .setAllowedOverRoaming(false).setTitle(c.getString(R.string.wert_download_wert_documents));
                    request.setDestinationInExternalFilesDir(c, null, ".MivirioHidden" + File.separator + "maint_punch_lists" + File.separator + e.getAreaId() + File.separator + e.getCompanyId() + File.separator + fileName(e.getExecutedFileName()));
                    mgr.enqueue(request);
                }
            }
        } catch (Exception ex) {
            Utils.errorShows(ex);
        }
    }

    public static void startDownloadChecklistActivity(ChecklistActivity e, Context c, boolean isForcedDownload) {
        try {
            //Photo
            RegisteredDevice registeredDevice = databaseHelper.getRegisteredDeviceDao().queryForId(1);
            if (e.getPhotoThumbnail() != null && !e.getPhotoThumbnail().equals("")) {
                Uri uri;
                if (e.getPhotoThumbnail().contains("/system"))
                    uri = Uri.parse(registeredDevice.getApplicationDevice().getUrl() + e.getPhotoThumbnail());
                else uri = Uri.parse(e.getPhotoThumbnail());
                String[] type = e.getPhotoContentType().split("/");
                if (type[0].equals("image") || isForcedDownload) {
                    File folder = new File(Utils.directoryChecklistActivity(e));
                    boolean wasSuccessful = true;
                    if (!folder.exists()) {
                        wasSuccessful = folder.mkdirs();
                    }
                    if (!wasSuccessful) {
                        MivirioLog.e("MivirioServiceGET", "Não foi possivel criar o diretório do arquivo");
                    }

                    DownloadManager mgr = (DownloadManager) c.getSystemService(Context.DOWNLOAD_SERVICE);

                    DownloadManager.Request request = new DownloadManager.Request(uri)
                            .setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                            .setAllowedOverRoaming(false).setTitle(c.getString(R.string.wert_download_wert_documents));
                    request.setDestinationInExternalFilesDir(c, null, ".MivirioHidden" + File.separator + "checklist_activities" + File.separator + e.getId() + File.separator + fileName(e.getPhotoFileName()));
                    mgr.enqueue(request);
                }
            }

            //Executed
            if (e.getExecutedThumbnail() != null && !e.getExecutedThumbnail().equals("")) {
                Uri uri;
                if (e.getExecutedThumbnail().contains("/system"))
                    uri = Uri.parse(registeredDevice.getApplicationDevice().getUrl() + e.getExecutedThumbnail());
                else uri = Uri.parse((e.getExecutedThumbnail()));
                String[] type = e.getExecutedContentType().split("/");
                if (type[0].equals("image") || isForcedDownload) {
                    File folder = new File(Utils.directoryChecklistActivity(e));
                    boolean wasSuccessful = true;
                    if (!folder.exists()) {
                        wasSuccessful = folder.mkdirs();
                    }
                    if (!wasSuccessful) {
                        MivirioLog.e("MivirioServiceGET", "Não foi possivel criar o diretório do arquivo");
                    }

                    DownloadManager mgr = (DownloadManager) c.getSystemService(Context.DOWNLOAD_SERVICE);

                    DownloadManager.Request request = new DownloadManager.Request(uri)
                            .setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                            .setAllowedOverRoaming(false).setTitle(c.getString(R.string.wert_download_wert_documents));
                    request.setDestinationInExternalFilesDir(c, null, ".MivirioHidden" + File.separator + "checklist_activities" + File.separator + e.getId() + File.separator + fileName(e.getExecutedFileName()));
                    mgr.enqueue(request);
                }
            }
        } catch (Exception ex) {
            Utils.errorShows(ex);
        }
    }

    public static void startDownloadExecuteSimpleChecklistActivity(ExecuteSimpleChecklistActivity e, Context c, boolean isForcedDownload) {
        try {
            RegisteredDevice registeredDevice = databaseHelper.getRegisteredDeviceDao().queryForId(1);

            //Executed
            if (e.getExecutedThumbnail() != null && !e.getExecutedThumbnail().equals("")) {
                Uri uri;
                if (e.getExecutedThumbnail().contains("/system"))
                    uri = Uri.parse(registeredDevice.getApplicationDevice().getUrl() + e.getExecutedThumbnail());
                else uri = Uri.parse((e.getExecutedThumbnail()));

                String[] type = e.getExecutedContentType().split("/");
                if (type[0].equals("image") || isForcedDownload) {
                    File folder = new File(Utils.directoryExecuteSimpleChecklistActivity(e));
                    boolean wasSuccessful = true;
                    if (!folder.exists()) {
                        wasSuccessful = folder.mkdirs();
                    }
                    if (!wasSuccessful) {
                        MivirioLog.e("MivirioServiceGET", "Não foi possivel criar o diretório do arquivo");
                    }

                    DownloadManager mgr = (DownloadManager) c.getSystemService(Context.DOWNLOAD_SERVICE);

                    DownloadManager.Request request = new DownloadManager.Request(uri)
                            .setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                            .setAllowedOverRoaming(false).setTitle(c.getString(R.string.wert_download_wert_documents));
                    request.setDestinationInExternalFilesDir(c, null, ".MivirioHidden" + File.separator + "execute_simple_checklist_activities" + File.separator + e.getId() + File.separator + fileName(e.getExecutedFileName()));
                    mgr.enqueue(request);
                }
            }
        } catch (Exception ex) {
            Utils.errorShows(ex);
        }
    }

    public static void startDownloadSimpleChecklistActivity(SimpleChecklistActivity e, Context c, boolean isForcedDownload) {
        try {
            RegisteredDevice registeredDevice = databaseHelper.getRegisteredDeviceDao().queryForId(1);
            if (e.getPhotoThumbnail() != null && !e.getPhotoThumbnail().equals("")) {
                Uri uri;
                if (e.getPhotoThumbnail().contains("/system"))
                    uri = Uri.parse(registeredDevice.getApplicationDevice().getUrl() + e.getPhotoThumbnail());
                else uri = Uri.parse(e.getPhotoThumbnail());
                String[] type = e.getPhotoContentType().split("/");
                if (type[0].equals("image") || isForcedDownload) {

                    File folder = new File(Utils.directorySimpleChecklistActivity(e));
                    boolean wasSuccessful = true;
                    if (!folder.exists()) {
                        wasSuccessful = folder.mkdirs();
                    }
                    if (!wasSuccessful) {
                        MivirioLog.e("MivirioServiceGET", "Não foi possivel criar o diretório do arquivo");
                    }

                    DownloadManager mgr = (DownloadManager) c.getSystemService(Context.DOWNLOAD_SERVICE);

                    DownloadManager.Request request = new DownloadManager.Request(uri)
                            .setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                            .setAllowedOverRoaming(false).setTitle(c.getString(R.string.wert_download_wert_documents));
                    request.setDestinationInExternalFilesDir(c, null, ".MivirioHidden" + File.separator + "simple_checklist_activities" + File.separator + e.getId() + File.separator + fileName(e.getPhotoFileName()));
                    mgr.enqueue(request);
                }
            }
        } catch (Exception ex) {
            Utils.errorShows(ex);
        }
    }

    public static void startDownloadSignature(MaintOrderApprover e, Context c, boolean isForcedDownload) {
        try {
            // The approver may be null. The registered device is only looked up once a signature
            // value is present.
            if (e != null && e.getSignatureApprover() != null && !e.getSignatureApprover().equals("")) {
                RegisteredDevice registeredDevice = databaseHelper.getRegisteredDeviceDao().queryForId(1);
                Uri uri;
                if (e.getSignatureApprover().contains("/system"))
                    uri = Uri.parse(registeredDevice.getApplicationDevice().getUrl() + e.getSignatureApprover());
                else uri = Uri.parse(e.getSignatureApprover());
                String[] type = e.getSignatureApproverContentType().split("/");
                if (type[0].equals("image") || isForcedDownload) {
                    File folder = new File(Utils.directoryMaintOrderApprover(e));
                    boolean wasSuccessful = true;
                    if (!folder.exists()) {
                        wasSuccessful = folder.mkdirs();
                    }
                    if (!wasSuccessful) {
                        MivirioLog.e("MivirioServiceGET", "Não foi possivel criar o diretório do arquivo");
                    }

                    DownloadManager mgr = (DownloadManager) c.getSystemService(Context.DOWNLOAD_SERVICE);
                    DownloadManager.Request request = new DownloadManager.Request(uri)
                            .setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                            .setAllowedOverRoaming(false).setTitle(c.getString(R.string.wert_download_wert_documents));
                    // Signatures are nested by maintenance order and then by approver id, so
                    // approvers on one order keep separate folders.
                    request.setDestinationInExternalFilesDir(c, null, ".MivirioHidden" + File.separator + "maint_order_approvers" + File.separator + e.getMaintOrderId() + File.separator + e.getId() + File.separator + fileName(e.getSignatureApproverFileName()));
                    mgr.enqueue(request);
                }
            }
        } catch (Exception ex) {
            Utils.errorShows(ex);
        }
    }

    public static void startDownloadMaintOrderPhotographReport(MaintOrderPhotographReport m, Context c, boolean isForcedDownload) {
        try {
            //Photo
            RegisteredDevice registeredDevice = databaseHelper.getRegisteredDeviceDao().queryForId(1);
            if (m.getPhoto() != null && !m.getPhoto().equals("")) {
                Uri uri;
                if (m.getPhoto().contains("/system"))
                    uri = Uri.parse(registeredDevice.getApplicationDevice().getUrl() + m.getPhoto());
                else uri = Uri.parse(m.getPhoto());
                String[] type = m.getPhotoContentType().split("/");
                if (type[0].equals("image") || isForcedDownload) {
                    File folder = new File(Utils.directoryMaintOrderPhotographReport(m));
                    boolean wasSuccessful = true;
                    if (!folder.exists()) {
                        wasSuccessful = folder.mkdirs();
                    }
                    if (!wasSuccessful) {
                        MivirioLog.e("MivirioServiceGET", "Não foi possivel criar o diretório do arquivo");
                    }

                    DownloadManager mgr = (DownloadManager) c.getSystemService(Context.DOWNLOAD_SERVICE);

                    DownloadManager.Request request = new DownloadManager.Request(uri)
                            .setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                            .setAllowedOverRoaming(false).setTitle(c.getString(R.string.wert_download_wert_documents));
                    // The report id itself is the file name, with no extension, for example
                    // ".../maint_order_photograph_reports/7/15" for order 7 and report 15.
                    request.setDestinationInExternalFilesDir(c, null, ".MivirioHidden" + File.separator + "maint_order_photograph_reports" + File.separator + m.getMaintOrderId() + File.separator + m.getId());
                    mgr.enqueue(request);
                }
            }
        } catch (Exception ex) {
            Utils.errorShows(ex);
        }
    }

    public static void syncCountTable() {
        // The table counters are reset before the count request, with the count total starting at
        // 1 and okCountTable cleared. This way progress from an earlier sync is not carried over.
        MivirioClient.NUM_TOTAL_SYNC_PAG_TABLES = 0;
        MivirioClient.NUM_TOTAL_SYNC_PAG_COUNT_TABLES = 1;
        okCountTable = false;
        getCountTable();
    }

    public static void syncAPIData(boolean firstAttempt) {
        MivirioLog.i("LoginActivity", "syncAPIData: sincronizar dados da API" + resultReceiver + ":isResultReceiver " + isResultReceiver);
        // The sync start time is recorded before any request is made.
        syncTime = System.currentTimeMillis();
        // The start signal (code 1) is sent only on a first attempt, so retries do not announce a
        // new start to the receiver.
        if (isResultReceiver && resultReceiver != null && firstAttempt) {
            Bundle b = new Bundle();
            resultReceiver.send(LOGGING, b);
        }
        // This sets the shared helper and context that the download methods and the callbacks
        // below read. Before the first sync they may still be null.
        databaseHelper = DatabaseHelper.getHelper(MivirioApplication.getContext());
        context = MivirioApplication.getContext();
        sendHome = true;
        isSave = false;
        // The retry counter is reset only on a first attempt, so failures can add up across
        // retries.
        if (firstAttempt) {
            RETRY_ERROR_COUNT = 0;
        }
        MivirioClient.NUM_CURRENT_SYNC_TABLES = 0;
        MivirioClient.NUM_TOTAL_SYNC_PAG_TABLES = 0;
        MivirioClient.users = new ArrayList<>();

        // The order is sign in, then build the client, then fetch the current user. The user is
        // only saved after both calls succeed.
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean signedIn) {
                // A failed sign-in that still gets a response is only logged, and the receiver
                // gets no message.
                if (!signedIn) {
                    MivirioLog.w("MivirioServiceGET", "NÃO LOGOU!");
                } else {
                    MivirioClient.getInstance().createClient();

                    MivirioClient.getInstance().getCurrent(new MivirioCallbacks() {
                        @Override
                        public void onResponse(Boolean success) {
                            if (success) {
                                // The sync table is replaced before saveUser runs, and okUser
                                // becomes true only after saveUser returns.
                                syncTable = new SyncTable();
                                saveUser();
                                okUser = true;
                            } else {
                                okUser = false;
                                // Code 5 carries the message under "INVALID_LOGIN". This path is
                                // taken when the user request answers with no success.
                                if (isResultReceiver && MivirioServiceGET.resultReceiver != null) {
                                    Bundle b = new Bundle();
                                    b.putString("INVALID_LOGIN", context.getString(R.string.wert_error_login_invalid_key_for_company));
                                    MivirioServiceGET.resultReceiver.send(ERROR_LOGIN, b);
                                }
                            }
                        }

                        @Override
                        public void onFailure(HTTPResponse response) {
                            okUser = false;
                            if (isResultReceiver && MivirioServiceGET.resultReceiver != null) {
                                Bundle b = new Bundle();
                                String error = Utils.getRetrofitError(response, "users", context);
                                b.putString("INVALID_LOGIN", error);
                                MivirioServiceGET.resultReceiver.send(ERROR_LOGIN, b);
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(HTTPResponse response) {
                if (isResultReceiver && MivirioServiceGET.resultReceiver != null) {
                    Bundle b = new Bundle();
                    String error = Utils.getRetrofitError(response, "users", context);
                    // Password change or expiry errors get code 14 instead of 5, so the receiver
                    // can tell them apart from a plain invalid login. Both codes use the same
                    // "INVALID_LOGIN" key.
                    if (error.contains("need_password_change") || error.contains("password_expired")) {
                        b.putString("INVALID_LOGIN", error);
                        resultReceiver.send(NEED_CHANGE_PASSWORD, b);
                    } else {
                        b.putString("INVALID_LOGIN", error);
                        resultReceiver.send(ERROR_LOGIN, b);
                    }

                }
            }
        });
    }

    /**
     * Unlike syncAPIData, this resets neither the helper, the context, the retry counter nor the
     * sync table counters. It relies on values left by earlier calls.
     */
    public static void syncAPIDataAdfs() {
        MivirioLog.i("MivirioServiceGET", "sincronizar dados da API pelo ADFS");
        syncTime = System.currentTimeMillis();
        if (isResultReceiver && resultReceiver != null) {
            Bundle b = new Bundle();
            resultReceiver.send(LOGGING, b);
        }
        sendHome = true;
        isSave = false;

        // The existing list is cleared in place, so MivirioClient.users must already be non-null
        // here.
        MivirioClient.users.clear();

        MivirioClient.getInstance().createClient();
        // An empty token means the ADFS login did not succeed. A null token would throw here,
        // since nothing catches it in this method.
        if (!MivirioClient.getInstance().authorizationToken.equals("")) {
            // In receiver mode the sync status is stored with a fresh timestamp before the user is
            // fetched. This happens even when the receiver itself is null, and only code 2 depends
            // on the receiver being present.
            if (isResultReceiver) {
                Bundle b = new Bundle();
                if (resultReceiver != null) {
                    resultReceiver.send(START_SYNC, b);
                }
                syncTable = new SyncTable();
                syncTable.setUpdatedAt(Utils.getDateTime());

                //Save update
                saveSyncStatus();
            }

            MivirioClient.getInstance().getCurrent(new MivirioCallbacks() {
                @Override
                public void onResponse(Boolean success) {
                    // A response with no success sends nothing to the receiver and leaves okUser
                    // unchanged.
                    if (success) {
                        syncTable = new SyncTable();
                        saveUser();
                        okUser = true;
                    }
                }

                @Override
                public void onFailure(HTTPResponse response) {
                    okUser = false;
                    if (isResultReceiver && resultReceiver != null) {
                        Bundle b = new Bundle();
                        String error = Utils.getRetrofitError(response, "users", context);
                        b.putString("INVALID_LOGIN", error);
                        resultReceiver.send(ERROR_LOGIN, b);
                    }
                }
            });
        } else if (isResultReceiver && resultReceiver != null) {
            Bundle b = new Bundle();
            b.putString("INVALID_LOGIN", "ADFS FALHOU");
            resultReceiver.send(ERROR_LOGIN, b);
        }
    }

    /**
     * Sends this device's record, with the login details of authenticatedUser, to the server. The
     * PUT goes out only after the FCM token request completes, whether or not that request
     * succeeded.
     */
    private static void updateRegisteredDevice(User authenticatedUser) {
        try {
            // Row 1 is the only local device row read here. If it is missing, getId() below throws
            // and the catch logs the FCM message.
            RegisteredDevice registeredDevice = databaseHelper.getRegisteredDeviceDao().queryForId(1);
            RegisteredDevice registeredDevicePost = new RegisteredDevice();
            registeredDevicePost.set_id(1);
            registeredDevicePost.setLoginOnline(MivirioApplication.isOnline());
            registeredDevicePost.setId(registeredDevice.getId());
            // The login time is taken here, before the token wait, so it records when this method
            // ran, not when the PUT is sent.
            registeredDevicePost.setLastLogin(DateTime.now().toString());
            registeredDevicePost.setLastUser(authenticatedUser.toString());
            registeredDevicePost.setLastUserId(authenticatedUser.getId());
            registeredDevicePost.setSecDeviceId(Utils.getSecDeviceId(context));

            // The company uuid is sent only when the user has a company; otherwise the field is
            // left unset on the new object.
            if (authenticatedUser.getCompany() != null) {
                registeredDevicePost.setLastUserCompanyUuid(authenticatedUser.getCompany().getUuid());
            }

            // This callback runs later, outside the try block. An exception thrown inside it is
            // not caught by the catch below.
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
                @Override
                public void onComplete(Task<String> task) {
                    // On an unsuccessful token task the device is still sent, just without
                    // tokenFCM.
                    if (task.isSuccessful()) {
                        registeredDevicePost.setTokenFCM(task.getResult());
                        MivirioLog.e("MivirioServiceGET", "Salvou token FCM (token_fcm)");
                    }
                    MivirioClient.getInstance().sendRegisteredDevicePut(registeredDevicePost, databaseHelper, new MivirioCallbacks() {

                        @Override
                        public void onResponse(Boolean success) {
                            MivirioLog.v("MivirioServiceGET", "Response RegisteredDevicePut: " + success);
                        }

                        @Override
                        public void onFailure(HTTPResponse error) {
                            MivirioLog.v("MivirioServiceGET", "Failure RegisteredDevicePut");
                        }
                    });
                }
            });

        } catch (Exception e) {
            // The catch covers every step above, not only the token request, so this log text
            // appears for any failure here.
            MivirioLog.e("MivirioServiceGET", "Erro ao gerar token FCM (token_fcm)");
            Utils.errorShows(e);
        }
    }

    /**
     * First sync pass. A table whose flag is still null gets a fetch task. A table whose flag is
     * already set is handed to synchronizeTableStack by name.
     */
    private static void synchronize1() {
        // Passing false makes syncronizeSettings also queue the settings tables that were already
        // fetched.
        syncronizeSettings(false);
        if (okCostCenter == null)
            submitTaskAsync(new Runnable() {
                @Override
                public void run() {
                    synchronizeCostCenter(true, true);
                }
            });
        else
            synchronizeTableStack("cost_centers");

        if (okCompany == null)
            submitTaskAsync(new Runnable() {
                @Override
                public void run() {
                    synchronizeCompany(true, true);
                }
            });
        else
            synchronizeTableStack("companies");

        if (okUserSync == null)
            submitTaskAsync(new Runnable() {
                @Override
                public void run() {
                    synchronizeUser(true, true);
                }
            });
        else
            synchronizeTableStack("users");

        if (okSpecialty == null)
            submitTaskAsync(new Runnable() {
                @Override
                public void run() {
                    synchronizeSpecialty(true, true);
                }
            });
        else
            synchronizeTableStack("specialties");

        if (okMaintOrderActivity == null)
            submitTaskAsync(new Runnable() {
                @Override
                public void run() {
                    synchronizeMaintOrderActivity(true, true);
                }
            });
        else
            synchronizeTableStack("maint_order_activities");

        if (okMaintPunchList == null)
            submitTaskAsync(new Runnable() {
                @Override
                public void run() {
                    synchronizeMaintPunchList(true, true);
                }
            });
        else
            synchronizeTableStack("maint_punch_lists");

        if (okMaintAction == null)
            submitTaskAsync(new Runnable() {
                @Override
                public void run() {
                    synchronizeMaintAction(true, true);
                }
            });
        else
            synchronizeTableStack("maint_actions");

        if (okMaintOrderActivityParameter == null)
            submitTaskAsync(new Runnable() {
                @Override
                public void run() {
                    synchronizeMaintOrderActivityParameter(true, true);
                }
            });
        else
            synchronizeTableStack("maint_order_activity_parameters");
    }

    /**
     * Same null-or-stack rule for orders, locations, assets and requests, followed by the material
     * tables.
     */
    private static void synchronizeCostCenter() {
        if (okMaintOrder == null)
            submitTaskAsync(new Runnable() {
                @Override
                public void run() {
                    synchronizeMaintOrders(true, true);
                }
            });
        else
            synchronizeTableStack("maint_orders");

        if (okLocation == null) {
            submitTaskAsync(new Runnable() {
                @Override
                public void run() {
                    synchronizeLocation(true, true);
                }
            });
        } else
            synchronizeTableStack("locations");

        if (okAsset == null) {
            submitTaskAsync(new Runnable() {
                @Override
                public void run() {
                    synchronizeAsset(true, true);
                }
            });
        } else
            synchronizeTableStack("assets");

        if (okMaintReq == null) {
            submitTaskAsync(new Runnable() {
                @Override
                public void run() {
                    synchronizeMaintReq(true, true);
                }
            });
        } else
            synchronizeTableStack("maint_reqs");
        // synchronizeMaterial decides from the stored setting whether the material tables are
        // fetched or marked done.
        synchronizeMaterial();
    }

    /**
     * Counter entry tables are fetched only when MENU_COUNTER_ENTRY is set. Unlike synchronize1,
     * an already-started table is not passed to synchronizeTableStack.
     */
    private static void synchronizeCounterEntry() {
        try {
            if (MENU_COUNTER_ENTRY) {
                if (okCounterEntry == null) {
                    submitTaskAsync(new Runnable() {
                        @Override
                        public void run() {
                            // The flag becomes false as the task starts, so later passes see it as
                            // started and do not submit the fetch again.
                            okCounterEntry = false;
                            synchronizeCounterEntry(true, true);
                        }
                    });
                }

                if (okCounterEntryAppointment == null) {
                    submitTaskAsync(new Runnable() {
                        @Override
                        public void run() {
                            okCounterEntryAppointment = false;
                            synchronizeCounterEntryAppointment(true, true);
                        }
                    });
                }
            } else {
                // With the menu off, both tables count as finished and are never fetched.
                okCounterEntry = true;
                okCounterEntryAppointment = true;
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    /**
     * Enables the fuel tables when the COUNTER_FUEL permission exists locally, then follows the
     * same rules as synchronizeCounterEntry.
     */
    private static void synchronizeCounterFuel() {
        try {
            // This lookup can only switch the menu on. A later pass without the permission still
            // fetches, because the static flag stays true.
            PermissionUserGroupDevice permissionUserGroupDevice = MivirioDao.getPermissionUserGroupDeviceByKey(databaseHelper, PermissionUserGroupDevice.COUNTER_FUEL);
            if (permissionUserGroupDevice != null) {
                MENU_COUNTER_FUEL = true;
            }
            if (MENU_COUNTER_FUEL) {
                if (okCounterFuel == null) {
                    submitTaskAsync(new Runnable() {
                        @Override
                        public void run() {
                            okCounterFuel = false;
                            synchronizeCounterFuel(true, true);
                        }
                    });
                }

                if (okFuelType == null) {
                    submitTaskAsync(new Runnable() {
                        @Override
                        public void run() {
                            okFuelType = false;
                            synchronizeFuelType(true, true);
                        }
                    });
                }

                // Of the three fuel tables, only the appointments table goes to
                // synchronizeTableStack once it has been started.
                if (okCounterFuelAppointment == null) {
                    submitTaskAsync(new Runnable() {
                        @Override
                        public void run() {
                            okCounterFuelAppointment = false;
                            synchronizeCounterFuelAppointment(true, true);
                        }
                    });
                } else {
                    synchronizeTableStack("counter_fuel_appointments");
                }
            } else {
                // With the menu off, all three fuel tables are marked done without any request.
                okCounterFuel = true;
                okCounterFuelAppointment = true;
                okFuelType = true;
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    /**
     * Launches the generic count request at most once, and only after all four settings tables
     * have finished.
     */
    private static void getCountTable() {
        // When MivirioApplication.isOnline() is true, this method returns without doing anything.
        if (MivirioApplication.isOnline())
            return;
        // The null checks must come before the plain tests, because unboxing a null Boolean throws
        // NullPointerException.
        if (okSettingKey != null
            && okSettingKey
            && okPermissionUserGroupDevice != null
            && okPermissionUserGroupDevice
            && okCostCenterPermission != null
            && okCostCenterPermission
            && okWorkCenter != null
            && okWorkCenter
            && !okCountTable
        ) {
            // The flag is set before the thread starts, so a second call cannot launch another
            // count request.
            okCountTable = true;
            new Thread(() -> {
                try {
                    MivirioClient.getInstance().getAllGenericCount(true, databaseHelper);
                } catch (Exception e) {
                    Utils.errorShows(e);
                }
            }).start();
        } else {
            // While any settings table is unfinished, this submits only the fetches not yet
            // started. With true, finished tables are not pushed onto the table stack again.
            syncronizeSettings(true);
        }
    }

    /**
     * Fetches settings, device permissions, cost center permissions and work centers. isCountTable
     * is passed through to each fetch. When it is false, tables already fetched are also queued
     * through synchronizeTableStack.
     */
    private static void syncronizeSettings(boolean isCountTable) {
        if (okSettingKey == null) {
            submitTaskAsync(new Runnable() {
                @Override
                public void run() {
                    synchronizeSettingKey(true, true, isCountTable);
                }
            });
        } else {
            if (!isCountTable) {
                synchronizeTableStack("settings");
            }
        }

        if (okPermissionUserGroupDevice == null) {
            submitTaskAsync(new Runnable() {
                @Override
                public void run() {
                    synchronizePermissionUserGroupDevice(true, true, isCountTable);
                }
            });
        } else {
            if (!isCountTable) {
                synchronizeTableStack("permission_user_group_devices");
            }
        }

        if (okCostCenterPermission == null) {
            submitTaskAsync(new Runnable() {
                @Override
                public void run() {
                    synchronizeCostCenterPermission(true, true, isCountTable);
                }
            });
        } else {
            if (!isCountTable) {
                synchronizeTableStack("cost_center_permissions");
            }
        }

        if (okWorkCenter == null) {
            submitTaskAsync(() -> synchronizeWorkCenter(true, true, isCountTable));
        } else {
            if (!isCountTable) {
                synchronizeTableStack("work_centers");
            }
        }
    }

    /**
     * Material tables are fetched only when SYNCHRONIZATION_MATERIALS_MOBILE is on. Otherwise all
     * five flags are set to true so they count as finished.
     */
    private static void synchronizeMaterial() {
        try {
            Setting setting = MivirioDao.getSettingByKey(databaseHelper, Setting.SYNCHRONIZATION_MATERIALS_MOBILE);
            // Only the exact string "1" switches materials on. A missing setting leaves the
            // earlier value in place.
            if (setting != null && setting.getSettingValue().equals("1")) {
                SYNCHRONIZATION_MATERIALS_MOBILE = true;
            }
            if (SYNCHRONIZATION_MATERIALS_MOBILE) {
                if (okWarehousesMaterial == null) {
                    submitTaskAsync(new Runnable() {
                        @Override
                        public void run() {
                            okWarehousesMaterial = false;
                            synchronizeWarehousesMaterial(true, true);
                        }
                    });
                }

                if (okMaterialAssetGroup == null) {
                    submitTaskAsync(new Runnable() {
                        @Override
                        public void run() {
                            okMaterialAssetGroup = false;
                            synchronizeMaterialAssetGroup(true, true);
                        }
                    });
                }

                if (okMaterial == null) {
                    submitTaskAsync(new Runnable() {
                        @Override
                        public void run() {
                            okMaterial = false;
                            synchronizeMaterial(true, true);
                        }
                    });
                }

                if (okMaintOrderMaterialsUsage == null) {
                    submitTaskAsync(new Runnable() {
                        @Override
                        public void run() {
                            okMaintOrderMaterialsUsage = false;
                            synchronizeMaintOrderMaterialsUsage(true, true);
                        }
                    });
                }

                if (okWarehouse == null) {
                    submitTaskAsync(new Runnable() {
                        @Override
                        public void run() {
                            okWarehouse = false;
                            synchronizeWarehouse(true, true);
                        }
                    });
                }

            } else {
                okMaterial = true;
                okWarehousesMaterial = true;
                okMaterialAssetGroup = true;
                okWarehouse = true;
                okMaintOrderMaterialsUsage = true;
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    /**
     * Approval tables have no feature switch. Each is fetched once, when its flag is still null.
     */
    private static void synchronizeApproval() {
        try {
            if (okMaintOrderApproval == null) {
                submitTaskAsync(new Runnable() {
                    @Override
                    public void run() {
                        okMaintOrderApproval = false;
                        synchronizeMaintOrderApproval(true, true);
                    }
                });
            }

            if (okMaintOrderApprover == null) {
                submitTaskAsync(new Runnable() {
                    @Override
                    public void run() {
                        okMaintOrderApprover = false;
                        synchronizeMaintOrderApprover(true, true);
                    }
                });
            }

            if (okMaintOrderActivityApproval == null) {
                submitTaskAsync(new Runnable() {
                    @Override
                    public void run() {
                        okMaintOrderActivityApproval = false;
                        synchronizeMaintOrderActivityApproval(true, true);
                    }
                });
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    /**
     * The FCA tables follow the same rule: one fetch per table, started only from a null flag.
     */
    private static void synchronizeFcaGroup() {
        try {
            if (okMaintOrderFcaGroup == null) {
                submitTaskAsync(new Runnable() {
                    @Override
                    public void run() {
                        okMaintOrderFcaGroup = false;
                        synchronizeMaintOrderFcaGroup(true, true);
                    }
                });
            }

            if (okFcaGroup == null) {
                submitTaskAsync(new Runnable() {
                    @Override
                    public void run() {
                        okFcaGroup = false;
                        synchronizeFcaGroup(true, true);
                    }
                });
            }

            if (okFcaObjectPart == null) {
                submitTaskAsync(new Runnable() {
                    @Override
                    public void run() {
                        okFcaObjectPart = false;
                        synchronizeFcaObjectPart(true, true);
                    }
                });
            }

            if (okFcaGroupObjectPart == null) {
                submitTaskAsync(new Runnable() {
                    @Override
                    public void run() {
                        okFcaGroupObjectPart = false;
                        synchronizeFcaGroupObjectPart(true, true);
                    }
                });
            }

            if (okFcaGroupAction == null) {
                submitTaskAsync(new Runnable() {
                    @Override
                    public void run() {
                        okFcaGroupAction = false;
                        synchronizeFcaGroupAction(true, true);
                    }
                });
            }

            if (okFcaGroupCause == null) {
                submitTaskAsync(new Runnable() {
                    @Override
                    public void run() {
                        okFcaGroupCause = false;
                        synchronizeFcaGroupCause(true, true);
                    }
                });
            }

            if (okFcaGroupFailure == null) {
                submitTaskAsync(new Runnable() {
                    @Override
                    public void run() {
                        okFcaGroupFailure = false;
                        synchronizeFcaGroupFailure(true, true);
                    }
                });
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    /**
     * Fetches areas_maint_subjects in rounds. A true response ends the loop. A false response,
     * while errorSynTable is clear, leads to another request. When isSave is set, each round's
     * rows are written first.
     */
    public static void synchronizeAreasMaintSubject(boolean isUpdate, boolean isSave) {
        MivirioClient.getInstance().getAllAreasMaintSubjects(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                // True is the last round. The flag is set to true and the final save runs through
                // taskSaveAreasMaintSubject.
                if (success) {
                    okAreasMaintSubject = true;
                    if (isSave)
                        taskSaveAreasMaintSubject();
                } else if (!errorSynTable) {
                    if (isSave) {
                        // The bulk save runs on its own thread. The next request is made from that
                        // thread, and only after the save succeeds.
                        new Thread(() -> {
                            try {
                                if (SynchronizeDao.saveBulkData(
                                    databaseHelper,
                                    MivirioClient.getAreasMaintSubjects(),
                                    AreasMaintSubject.class
                                )) {
                                    // The buffer is emptied only after a successful save, so rows
                                    // already written are not saved again in the next round. If
                                    // the save returns false, the loop stops and the flag stays
                                    // null.
                                    MivirioClient.areasMaintSubjects = new ArrayList<>();
                                    synchronizeAreasMaintSubject(isUpdate, isSave);
                                }
                            } catch (Exception e) {
                                Utils.errorShows(e);
                            }
                        }).start();
                    } else {
                        // Without isSave, rounds repeat without writing anything.
                        synchronizeAreasMaintSubject(isUpdate, false);
                    }
                }
                // Progress is reported after every response, including intermediate rounds.
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse error) {
                // A failure is handed to errorSyncTable under this table's name. No further round
                // is requested from here.
                errorSyncTable(error, "areas_maint_subjects");
            }
        }, isUpdate);
    }

    /**
     * Same round-by-round fetch and save as synchronizeAreasMaintSubject, for areas_cost_centers.
     */
    public static void synchronizeAreasCostCenter(boolean isUpdate, boolean isSave) {
        MivirioClient.getInstance().getAllAreasCostCenters(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    okAreasCostCenter = true;
                    if (isSave)
                        taskSaveAreasCostCenter();
                } else if (!errorSynTable) {
                    if (isSave) {
                        new Thread(() -> {
                            try {
                                if (SynchronizeDao.saveBulkData(
                                    databaseHelper,
                                    MivirioClient.getAreasCostCenters(),
                                    AreasCostCenter.class
                                )) {
                                    MivirioClient.areasCostCenters = new ArrayList<>();
                                    synchronizeAreasCostCenter(isUpdate, isSave);
                                }
                            } catch (Exception e) {
                                Utils.errorShows(e);
                            }
                        }).start();
                    } else {
                        synchronizeAreasCostCenter(isUpdate, false);
                    }
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse error) {
                errorSyncTable(error, "areas_cost_centers");
            }
        }, isUpdate);
    }

    /**
     * Same round-by-round fetch and save as synchronizeAreasMaintSubject, for
     * areas_maint_order_statuses.
     */
    public static void synchronizeAreasMaintOrderStatuses(boolean isUpdate, boolean isSave) {
        MivirioClient.getInstance().getAllAreasMaintOrderStatuses(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    okAreasMaintOrderStatus = true;
                    if (isSave)
                        taskSaveAreasMaintOrderStatuses();
                } else if (!errorSynTable) {
                    if (isSave) {
                        new Thread(() -> {
                            try {
                                if (SynchronizeDao.saveBulkData(
                                    databaseHelper,
                                    MivirioClient.getAreasMaintOrderStatuses(),
                                    AreasMaintOrderStatuses.class
                                )) {
                                    MivirioClient.areasMaintOrderStatuses = new ArrayList<>();
                                    synchronizeAreasMaintOrderStatuses(isUpdate, isSave);
                                }
                            } catch (Exception e) {
                                Utils.errorShows(e);
                            }
                        }).start();
                    } else {
                        synchronizeAreasMaintOrderStatuses(isUpdate, false);
                    }
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse error) {
                errorSyncTable(error, "areas_maint_order_statuses");
            }
        }, isUpdate);
    }

    /**
     * Fetches areas_employees and asks again each time the callback reports false. The loop ends
     * on a true response, on onFailure, once errorSynTable is set, or when a bulk save returns
     * false or throws. isUpdate is passed unchanged to every repeated request.
     */
    public static void synchronizeAreasEmployees(boolean isUpdate, boolean isSave) {
        MivirioClient.getInstance().getAllAreasEmployees(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                // A true response marks the table as complete. With isSave, it then hands off to
                // taskSaveAreasEmployees for the final step.
                if (success) {
                    okAreasEmployees = true;
                    if (isSave) {
                        taskSaveAreasEmployees();
                    }
                } else {
                    // Because errorSynTable is static, an error recorded for any table stops this
                    // table's loop too, instead of asking again.
                    if (!errorSynTable) {
                        if (isSave) {
                            // The buffered rows are written and the next request is issued on this
                            // new thread, so the callback returns without waiting for the
                            // database.
                            new Thread(() -> {
                                try {
                                    // The next request is made only when saveBulkData returns
                                    // true. On false or an exception, the rows stay in
                                    // MivirioClient.areasEmployees, okAreasEmployees stays unset
                                    // and this table's loop stops.
                                    if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getAreasEmployees(), AreasEmployee.class)) {
                                        // Emptied only after a successful save and before the next
                                        // request, so rows already written are not in the list
                                        // that the next save receives.
                                        MivirioClient.areasEmployees = new ArrayList<>();
                                        synchronizeAreasEmployees(isUpdate, true);
                                    }
                                } catch (Exception error) {
                                    // The error is only shown. Nothing here retries the save or
                                    // restarts the request.
                                    Utils.errorShows(error);
                                }
                            }).start();
                        } else {
                            // Without isSave, nothing is written in this class. The same request
                            // is simply issued again until a true response arrives.
                            MivirioServiceGET.synchronizeAreasEmployees(isUpdate, false);
                        }
                    }
                }
                // Runs for every response, including each intermediate false one. In the save
                // branch it runs before the background save has finished.
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse error) {
                // The table name tells errorSyncTable which table failed. No further request is
                // made for this table from here.
                errorSyncTable(error, "areas_employees");
            }
        }, isUpdate);
    }

    /**
     * Same request loop as synchronizeAreasEmployees, for areas_work_centers.
     * MivirioClient.areasWorkCenters is the list saved and emptied between requests, and
     * okAreasWorkCenter is set on a true response.
     */
    public static void synchronizeAreasWorkCenter(boolean isUpdate, boolean isSave) {
        MivirioClient.getInstance().getAllAreasWorkCenters(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    okAreasWorkCenter = true;
                    if (isSave) {
                        taskSaveAreasWorkCenter();
                    }
                } else {
                    if (!errorSynTable) {
                        if (isSave) {
                            new Thread(() -> {
                                try {
                                    if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getAreasWorkCenters(), AreasWorkCenter.class)) {
                                        MivirioClient.areasWorkCenters = new ArrayList<>();
                                        // Issued from the save thread only after the previous
                                        // batch was written, so saves for this table never
                                        // overlap.
                                        synchronizeAreasWorkCenter(isUpdate, true);
                                    }
                                } catch (Exception error) {
                                    Utils.errorShows(error);
                                }
                            }).start();
                        } else {
                            MivirioServiceGET.synchronizeAreasWorkCenter(isUpdate, false);
                        }
                    }
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse error) {
                errorSyncTable(error, "areas_work_centers");
            }
        }, isUpdate);
    }

    /**
     * Same request loop, for areas_maint_appointment_types.
     * MivirioClient.areasMaintAppointmentTypes is saved and emptied between requests.
     */
    public static void synchronizeAreasMaintAppointmentTypes(boolean isUpdate, boolean isSave) {
        MivirioClient.getInstance().getAllAreasMaintAppointmentTypes(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    okAreasMaintAppointmentType = true;
                    if (isSave) {
                        taskSaveAreasMaintAppointmentType();
                    }
                } else {
                    if (!errorSynTable) {
                        if (isSave) {
                            new Thread(() -> {
                                try {
                                    if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getAreasMaintAppointmentTypes(), AreasMaintAppointmentType.class)) {
                                        MivirioClient.areasMaintAppointmentTypes = new ArrayList<>();
                                        synchronizeAreasMaintAppointmentTypes(isUpdate, true);
                                    }
                                } catch (Exception error) {
                                    Utils.errorShows(error);
                                }
                            }).start();
                        } else {
                            MivirioServiceGET.synchronizeAreasMaintAppointmentTypes(isUpdate, false);
                        }
                    }
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse error) {
                errorSyncTable(error, "areas_maint_appointment_types");
            }
        }, isUpdate);
    }

    /**
     * Same request loop, for type_of_requests. MivirioClient.typeOfRequests is saved and emptied
     * between requests, and a true response sets okTypeOfRequest.
     */
    public static void synchronizeTypeOfRequests(boolean isUpdate, boolean isSave) {
        MivirioClient.getInstance().getAllTypeOfRequests(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    okTypeOfRequest = true;
                    if (isSave) {
                        taskSaveTypeOfRequest();
                    }
                } else {
                    if (!errorSynTable) {
                        if (isSave) {
                            new Thread(() -> {
                                try {
                                    if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getTypeOfRequests(), TypeOfRequest.class)) {
                                        MivirioClient.typeOfRequests = new ArrayList<>();
                                        synchronizeTypeOfRequests(isUpdate, true);
                                    }
                                } catch (Exception error) {
                                    Utils.errorShows(error);
                                }
                            }).start();
                        } else {
                            MivirioServiceGET.synchronizeTypeOfRequests(isUpdate, false);
                        }
                    }
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse error) {
                errorSyncTable(error, "type_of_requests");
            }
        }, isUpdate);
    }

    /**
     * Same request loop, for maint_order_rework_types. MivirioClient.maintOrderReworkTypes is
     * saved and emptied between requests.
     */
    public static void synchronizeMaintOrderReworkTypes(boolean isUpdate, boolean isSave) {
        MivirioClient.getInstance().getAllMaintOrderReworkTypes(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    okMaintOrderReworkType = true;
                    if (isSave) {
                        taskSaveMaintOrderReworkType();
                    }
                } else {
                    if (!errorSynTable) {
                        if (isSave) {
                            new Thread(() -> {
                                try {
                                    if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getMaintOrderReworkTypes(), MaintOrderReworkType.class)) {
                                        MivirioClient.maintOrderReworkTypes = new ArrayList<>();
                                        synchronizeMaintOrderReworkTypes(isUpdate, true);
                                    }
                                } catch (Exception error) {
                                    Utils.errorShows(error);
                                }
                            }).start();
                        } else {
                            MivirioServiceGET.synchronizeMaintOrderReworkTypes(isUpdate, false);
                        }
                    }
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse error) {
                errorSyncTable(error, "maint_order_rework_types");
            }
        }, isUpdate);
    }

    /**
     * Request loop for maint_order_photograph_reports. Without isSave, a false response asks
     * again. Only a true response sets okMaintOrderPhotographReport and, with isSave, calls
     * taskSaveMaintOrderPhotographReport.
     */
    public static void synchronizeMaintOrderPhotographReports(boolean isUpdate, boolean isSave) {
        MivirioClient.getInstance().getAllPhotographReports(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    okMaintOrderPhotographReport = true;
                    if (isSave) {
                        taskSaveMaintOrderPhotographReport();
                    }
                } else {
                    if (!errorSynTable) {
                        if (isSave) {
                            new Thread(() -> {}).start();
                        } else {
                            MivirioServiceGET.synchronizeMaintOrderPhotographReports(isUpdate, false);
                        }
                    }
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse error) {
                errorSyncTable(error, "maint_order_photograph_reports");
            }
        }, isUpdate);
    }

    private static Map<String, String> getFilterSSGuided() {
        Map<String, String> filter = new HashMap<>();
        filter.put("page", "1");
        filter.put("lang", String.valueOf(Utils.getLocaleDevice()));
        filter.put("limit", String.valueOf(1));
        return filter;
    }

    /**
     * Same request loop, for areas_maint_service_types. MivirioClient.areasMaintServiceTypes is
     * saved and emptied between requests.
     */
    public static void synchronizeAreasMaintServiceTypes(boolean isUpdate, boolean isSave) {
        MivirioClient.getInstance().getAllAreasMaintServiceType(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    okAreasMaintServiceType = true;
                    if (isSave) {
                        taskSaveAreasMaintServiceType();
                    }
                } else {
                    if (!errorSynTable) {
                        if (isSave) {
                            new Thread(() -> {
                                try {
                                    if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getAreasMaintServiceTypes(), AreasMaintServiceType.class)) {
                                        MivirioClient.areasMaintServiceTypes = new ArrayList<>();
                                        synchronizeAreasMaintServiceTypes(isUpdate, true);
                                    }
                                } catch (Exception error) {
                                    Utils.errorShows(error);
                                }
                            }).start();
                        } else {
                            MivirioServiceGET.synchronizeAreasMaintServiceTypes(isUpdate, false);
                        }
                    }
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse error) {
                errorSyncTable(error, "areas_maint_service_types");
            }
        }, isUpdate);
    }

    /**
     * Same request loop, for areas_maint_service_natures. MivirioClient.areasMaintServiceNatures
     * is saved and emptied between requests.
     */
    public static void synchronizeAreasMaintServiceNatures(boolean isUpdate, boolean isSave) {
        MivirioClient.getInstance().getAllAreasMaintServiceNature(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    okAreasMaintServiceNature = true;
                    if (isSave) {
                        taskSaveAreasMaintServiceNature();
                    }
                } else {
                    if (!errorSynTable) {
                        if (isSave) {
                            new Thread(() -> {
                                try {
                                    if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getAreasMaintServiceNatures(), AreasMaintServiceNature.class)) {
                                        MivirioClient.areasMaintServiceNatures = new ArrayList<>();
                                        synchronizeAreasMaintServiceNatures(isUpdate, true);
                                    }
                                } catch (Exception error) {
                                    Utils.errorShows(error);
                                }
                            }).start();
                        } else {
                            MivirioServiceGET.synchronizeAreasMaintServiceNatures(isUpdate, false);
                        }
                    }
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse error) {
                errorSyncTable(error, "areas_maint_service_natures");
            }
        }, isUpdate);
    }

    /**
     * Same request loop, for areas_maint_punch_list_categories.
     * MivirioClient.areasMaintPunchListCategories is saved and emptied between requests.
     */
    public static void synchronizeAreasMaintPunchListCategories(boolean isUpdate, boolean isSave) {
        MivirioClient.getInstance().getAllAreasMaintPunchListCategories(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    okAreasMaintPunchListCategory = true;
                    if (isSave) {
                        taskSaveAreasMaintPunchListCategory();
                    }
                } else {
                    if (!errorSynTable) {
                        if (isSave) {
                            new Thread(() -> {
                                try {
                                    if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getAreasMaintPunchListCategories(), AreasMaintPunchListCategory.class)) {
                                        MivirioClient.areasMaintPunchListCategories = new ArrayList<>();
                                        synchronizeAreasMaintPunchListCategories(isUpdate, true);
                                    }
                                } catch (Exception error) {
                                    Utils.errorShows(error);
                                }
                            }).start();
                        } else {
                            MivirioServiceGET.synchronizeAreasMaintPunchListCategories(isUpdate, false);
                        }
                    }
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse error) {
                errorSyncTable(error, "areas_maint_punch_list_categories");
            }
        }, isUpdate);
    }

    /**
     * Same request loop, for areas_maint_actions. MivirioClient.areasMaintActions is saved and
     * emptied between requests.
     */
    public static void synchronizeAreasMaintActions(boolean isUpdate, boolean isSave) {
        MivirioClient.getInstance().getAllAreasMaintActions(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    okAreasMaintAction = true;
                    if (isSave) {
                        taskSaveAreasMaintAction();
                    }
                } else {
                    if (!errorSynTable) {
                        if (isSave) {
                            new Thread(() -> {
                                try {
                                    if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getAreasMaintActions(), AreasMaintAction.class)) {
                                        MivirioClient.areasMaintActions = new ArrayList<>();
                                        synchronizeAreasMaintActions(isUpdate, true);
                                    }
                                } catch (Exception error) {
                                    Utils.errorShows(error);
                                }
                            }).start();
                        } else {
                            MivirioServiceGET.synchronizeAreasMaintActions(isUpdate, false);
                        }
                    }
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse error) {
                errorSyncTable(error, "areas_maint_actions");
            }
        }, isUpdate);
    }

    /**
     * Same request loop, for areas_maint_causes. MivirioClient.areasMaintCauses is saved and
     * emptied between requests.
     */
    public static void synchronizeAreasMaintCauses(boolean isUpdate, boolean isSave) {
        MivirioClient.getInstance().getAllAreasMaintCauses(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    okAreasMaintCause = true;
                    if (isSave) {
                        taskSaveAreasMaintCause();
                    }
                } else {
                    if (!errorSynTable) {
                        if (isSave) {
                            new Thread(() -> {
                                try {
                                    if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getAreasMaintCauses(), AreasMaintCause.class)) {
                                        MivirioClient.areasMaintCauses = new ArrayList<>();
                                        synchronizeAreasMaintCauses(isUpdate, true);
                                    }
                                } catch (Exception error) {
                                    Utils.errorShows(error);
                                }
                            }).start();
                        } else {
                            MivirioServiceGET.synchronizeAreasMaintCauses(isUpdate, false);
                        }
                    }
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse error) {
                errorSyncTable(error, "areas_maint_causes");
            }
        }, isUpdate);
    }

    /**
     * Same request loop, for areas_maint_failures. MivirioClient.areasMaintFailures is saved and
     * emptied between requests.
     */
    public static void synchronizeAreasMaintFailures(boolean isUpdate, boolean isSave) {
        MivirioClient.getInstance().getAllAreasMaintFailures(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    okAreasMaintFailure = true;
                    if (isSave) {
                        taskSaveAreasMaintFailure();
                    }
                } else {
                    if (!errorSynTable) {
                        if (isSave) {
                            new Thread(() -> {
                                try {
                                    if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getAreasMaintFailures(), AreasMaintFailure.class)) {
                                        MivirioClient.areasMaintFailures = new ArrayList<>();
                                        synchronizeAreasMaintFailures(isUpdate, true);
                                    }
                                } catch (Exception error) {
                                    Utils.errorShows(error);
                                }
                            }).start();
                        } else {
                            MivirioServiceGET.synchronizeAreasMaintFailures(isUpdate, false);
                        }
                    }
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse error) {
                errorSyncTable(error, "areas_maint_failures");
            }
        }, isUpdate);
    }

    /**
     * Same request loop, for areas_specialties. MivirioClient.areasSpecialties is saved and
     * emptied between requests, and a true response sets okAreasSpecialty.
     */
    public static void synchronizeAreasSpecialties(boolean isUpdate, boolean isSave) {
        MivirioClient.getInstance().getAllAreasSpecialties(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    okAreasSpecialty = true;
                    if (isSave) {
                        taskSaveAreasSpecialty();
                    }
                } else {
                    if (!errorSynTable) {
                        if (isSave) {
                            new Thread(() -> {
                                try {
                                    if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getAreasSpecialties(), AreasSpecialty.class)) {
                                        MivirioClient.areasSpecialties = new ArrayList<>();
                                        synchronizeAreasSpecialties(isUpdate, true);
                                    }
                                } catch (Exception error) {
                                    Utils.errorShows(error);
                                }
                            }).start();
                        } else {
                            MivirioServiceGET.synchronizeAreasSpecialties(isUpdate, false);
                        }
                    }
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse error) {
                errorSyncTable(error, "areas_specialties");
            }
        }, isUpdate);
    }

    /**
     * Same request loop, for areas_employee_teams. MivirioClient.areasEmployeeTeams is saved and
     * emptied between requests, and a true response sets okAreasEmployeeTeam.
     */
    public static void synchronizeAreasEmployeeTeams(boolean isUpdate, boolean isSave) {
        MivirioClient.getInstance().getAllAreasEmployeeTeams(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    okAreasEmployeeTeam = true;
                    if (isSave) {
                        taskSaveAreasEmployeeTeam();
                    }
                } else {
                    if (!errorSynTable) {
                        if (isSave) {
                            new Thread(() -> {
                                try {
                                    if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getAreasEmployeeTeams(), AreasEmployeeTeam.class)) {
                                        MivirioClient.areasEmployeeTeams = new ArrayList<>();
                                        // A save that throws is caught below, so
                                        // okAreasEmployeeTeam stays unset and no further request
                                        // is made for this table.
                                        synchronizeAreasEmployeeTeams(isUpdate, true);
                                    }
                                } catch (Exception error) {
                                    Utils.errorShows(error);
                                }
                            }).start();
                        } else {
                            MivirioServiceGET.synchronizeAreasEmployeeTeams(isUpdate, false);
                        }
                    }
                }
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse error) {
                errorSyncTable(error, "areas_employee_teams");
            }
        }, isUpdate);
    }

    /**
     * Opens the chain after company, specialty and cost center are all true and marked synced.
     * None of these steps ever submits those three tables, so their flags must already be true
     * when this runs.
     */
    private static void synchronize2() {
                // The null test must come before the unboxing test: reading a null Boolean as a
                // condition throws NullPointerException. The && short-circuit keeps that order
                // safe, and syncTable is only asked once the flag is true.
                if (okCompany != null && okCompany && syncTable.isSyncCompany()) {
                    if (okSpecialty != null && okSpecialty && syncTable.isSyncSpecialty()) {
                        if (okCostCenter != null && okCostCenter && syncTable.isSyncCostCenter()) {
                            MivirioLog.i("MivirioServiceGET", "table:  >>>>>>>>>>>>>>>>> synchronize2");
                            issynchronize1 = true;
                            // This if/else shows the dispatch rule used for every table below. A
                            // null flag submits a fresh synchronizeEmployee task. Both true and
                            // false take the else branch, so a table that already has a result is
                            // pushed onto the stack by name and is not submitted again.
                            if (okEmployee == null) {
                                submitTaskAsync(new Runnable() {
                                    @Override
                                    public void run() {
                                        synchronizeEmployee(true, true);
                                    }
                                });
                            } else {
                                // The else branch is reached with okEmployee either true or false.
                                // In both cases the table is queued by name rather than run again
                                // here.
                                synchronizeTableStack("employees");
                            }
                            if (okEmployeeAbsence == null) {
                                submitTaskAsync(new Runnable() {
                                    @Override
                                    public void run() {
                                        synchronizeEmployeeAbsence(true, true);
                                    }
                                });
                            } else {
                                synchronizeTableStack("employee_absences");
                            }
                            if (okMaintOrderWorktime == null) {
                                submitTaskAsync(new Runnable() {
                                    @Override
                                    public void run() {
                                        synchronizeMaintOrderWorktime(true, true);
                                    }
                                });
                            } else {
                                synchronizeTableStack("maint_order_worktimes");
                            }
                        }
                    }
                }
    }

    /**
     * Runs once employees, employee absences and maintenance order worktimes are all true and
     * marked synced. These are exactly the three tables dispatched by synchronize2.
     */
    private static void synchronize3() {
                if (okEmployee != null && okEmployee && syncTable.isSyncEmployee()) {
                    if (okEmployeeAbsence != null && okEmployeeAbsence && syncTable.isSyncEmployeeAbsences()) {
                        if (okMaintOrderWorktime != null && okMaintOrderWorktime && syncTable.isSyncMaintOrderWorktimes()) {
                            MivirioLog.i("MivirioServiceGET", "table:  >>>>>>>>>>>>>>>>> synchronize3");
                            // Marks step 3 as reached, using the flag numbered one lower than the
                            // step.
                            issynchronize2 = true;
                            if (okMaintOrderWorktimeSchedule == null) {
                                submitTaskAsync(new Runnable() {
                                    @Override
                                    public void run() {
                                        synchronizeMaintOrderWorktimeSchedule(true, true);
                                    }
                                });
                            } else {
                                synchronizeTableStack("maint_order_worktime_schedules");
                            }
                            if (okProgEmployeeTeam == null) {
                                submitTaskAsync(new Runnable() {
                                    @Override
                                    public void run() {
                                        synchronizeProgEmployeeTeams(true, true);
                                    }
                                });
                            } else {
                                synchronizeTableStack("prog_employee_teams");
                            }
                            // Checklist statuses, checklist activity statuses and checklists are
                            // checked by none of synchronize4 through synchronize10. Their outcome
                            // never blocks the rest of the chain.
                            if (okChecklistStatus == null) {
                                submitTaskAsync(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Checklist statuses are submitted before checklist
                                        // activity statuses and checklists. Nothing waits between
                                        // these submissions, and no later gate depends on the
                                        // order.
                                        synchronizeChecklistStatus(true, true);
                                    }
                                });
                            } else {
                                synchronizeTableStack("checklist_statuses");
                            }
                            if (okChecklistActivityStatus == null) {
                                submitTaskAsync(new Runnable() {
                                    @Override
                                    public void run() {
                                        synchronizeChecklistActivityStatus(true, true);
                                    }
                                });
                            } else {
                                synchronizeTableStack("checklist_activity_statuses");
                            }
                            if (okChecklist == null) {
                                submitTaskAsync(new Runnable() {
                                    @Override
                                    public void run() {
                                        synchronizeChecklist(true, true);
                                    }
                                });
                            } else {
                                synchronizeTableStack("checklists");
                            }
                        }
                    }
                }
    }

    /**
     * Only worktime schedules and prog employee teams gate this step. The three checklist tables
     * dispatched by synchronize3 do not hold it back, even when they are still null or false.
     */
    private static void synchronize4() {
                if (okMaintOrderWorktimeSchedule != null && okMaintOrderWorktimeSchedule && syncTable.isSyncMaintOrderWorktimeSchedules()) {
                    if (okProgEmployeeTeam != null && okProgEmployeeTeam && syncTable.isSyncProgEmployeeTeams()) {
                        MivirioLog.i("MivirioServiceGET", "table:  >>>>>>>>>>>>>>>>> synchronize4");
                        issynchronize3 = true;
                        if (okEmployeeTeam == null) {
                            submitTaskAsync(new Runnable() {
                                @Override
                                public void run() {
                                    synchronizeEmployeeTeam(true, true);
                                }
                            });
                        } else {
                            synchronizeTableStack("employee_teams");
                        }
                        if (okMaintOrderAssetDowntime == null) {
                            submitTaskAsync(new Runnable() {
                                @Override
                                public void run() {
                                    synchronizeMaintOrderAssetDowntime(true, true);
                                }
                            });
                        } else {
                            synchronizeTableStack("maint_order_asset_downtimes");
                        }
                        if (okRating == null) {
                            submitTaskAsync(new Runnable() {
                                @Override
                                public void run() {
                                    synchronizeRatings(true, true);
                                }
                            });
                        } else {
                            synchronizeTableStack("ratings");
                        }
                    }
                }
    }

    /**
     * Only employee teams and asset downtimes gate this step. Ratings, dispatched with them in
     * synchronize4, are checked by no gate.
     */
    private static void synchronize5() {
                if (okEmployeeTeam != null && okEmployeeTeam && syncTable.isSyncEmployeeTeam()) {
                    if (okMaintOrderAssetDowntime != null && okMaintOrderAssetDowntime && syncTable.isSyncMaintOrderAssetDowntimes()) {
                        MivirioLog.i("MivirioServiceGET", "table:  >>>>>>>>>>>>>>>>> synchronize5");
                        issynchronize4 = true;
                        if (okMaintOrderEstMaterialsUsage == null) {
                            submitTaskAsync(new Runnable() {
                                @Override
                                public void run() {
                                    synchronizeMaintOrderEstMaterialsUsage(true, true);
                                }
                            });
                        } else {
                            synchronizeTableStack("maint_order_est_materials_usages");
                        }
                        if (okReasonAbsence == null) {
                            submitTaskAsync(new Runnable() {
                                @Override
                                public void run() {
                                    synchronizeReasonAbsence(true, true);
                                }
                            });
                        } else {
                            synchronizeTableStack("reason_absences");
                        }
                        // From here on, only estimated materials usages and reason absences are
                        // gated by synchronize6. The checklist activity tables, tag types, auto
                        // maintenance plans, suppliers and other costs are dispatched but checked
                        // by no later step.
                        if (okChecklistActivity == null) {
                            submitTaskAsync(new Runnable() {
                                @Override
                                public void run() {
                                    synchronizeChecklistActivity(true, true);
                                }
                            });
                        } else {
                            synchronizeTableStack("checklist_activities");
                        }
                        if (okChecklistAppointment == null) {
                            submitTaskAsync(new Runnable() {
                                @Override
                                public void run() {
                                    synchronizeChecklistAppointment(true, true);
                                }
                            });
                        } else {
                            synchronizeTableStack("checklist_appointments");
                        }
                        if (okChecklistActivityAppointment == null) {
                            submitTaskAsync(new Runnable() {
                                @Override
                                public void run() {
                                    synchronizeChecklistActivityAppointment(true, true);
                                }
                            });
                        } else {
                            synchronizeTableStack("checklist_activity_appointments");
                        }
                        if (okChecklistActivityAppointmentInvalid == null) {
                            submitTaskAsync(new Runnable() {
                                @Override
                                public void run() {
                                    synchronizeChecklistActivityAppointmentInvalid(true, true);
                                }
                            });
                        } else {
                            synchronizeTableStack("checklist_activity_appointment_invalids");
                        }
                        if (okChecklistActivityParameter == null) {
                            submitTaskAsync(new Runnable() {
                                @Override
                                public void run() {
                                    synchronizeChecklistActivityParameter(true, true);
                                }
                            });
                        } else {
                            synchronizeTableStack("checklist_activity_parameters");
                        }
                        if (okChecklistActivityNextWorkingShift == null) {
                            submitTaskAsync(new Runnable() {
                                @Override
                                public void run() {
                                    synchronizeChecklistActivityNextWorkingShift(true, true);
                                }
                            });
                        } else {
                            synchronizeTableStack("checklist_activity_next_working_shifts");
                        }
                        // Tag types are dispatched before auto maintenance plans. This is only the
                        // order of dispatch: neither flag is checked by any step from synchronize6
                        // onward.
                        if (okAutoMaintPlanTagType == null) {
                            submitTaskAsync(new Runnable() {
                                @Override
                                public void run() {
                                    synchronizeAutoMaintPlanTagType(true, true);
                                }
                            });
                        } else {
                            // The stack key is the table name, not a name derived from the flag.
                            // For okAutoMaintPlanTagType the key is "tag_types".
                            synchronizeTableStack("tag_types");
                        }
                        if (okAutoMaintPlan == null) {
                            submitTaskAsync(new Runnable() {
                                @Override
                                public void run() {
                                    synchronizeAutoMaintPlan(true, true);
                                }
                            });
                        } else {
                            synchronizeTableStack("auto_maint_plans");
                        }
                        if (okSupplier == null) {
                            submitTaskAsync(new Runnable() {
                                @Override
                                public void run() {
                                    synchronizeSuppliers(true, true);
                                }
                            });
                        } else {
                            synchronizeTableStack("suppliers");
                        }
                        if (okMaintOrderOtherCosts == null) {
                            submitTaskAsync(new Runnable() {
                                @Override
                                public void run() {
                                    synchronizeMaintOrderOtherCosts(true, true);
                                }
                            });
                        } else {
                            synchronizeTableStack("maint_order_other_costs");
                        }
                    }
                }
    }

    /**
     * Gated on estimated materials usages and reason absences only. Its five maintenance service
     * tables are all required by synchronize7.
     */
    private static void synchronize6() {
                if (okMaintOrderEstMaterialsUsage != null && okMaintOrderEstMaterialsUsage && syncTable.isSyncMaintOrderEstMaterialsUsages()) {
                    if (okReasonAbsence != null && okReasonAbsence && syncTable.isSyncReasonAbsences()) {
                        MivirioLog.i("MivirioServiceGET", "table:  >>>>>>>>>>>>>>>>> synchronize6");
                        issynchronize5 = true;
                        if (okMaintOrderEstWorktime == null) {
                            submitTaskAsync(new Runnable() {
                                @Override
                                public void run() {
                                    synchronizeMaintOrderEstWorktime(true, true);
                                }
                            });
                        } else {
                            synchronizeTableStack("maint_order_est_worktimes");
                        }
                        if (okMaintServiceType == null) {
                            submitTaskAsync(new Runnable() {
                                @Override
                                public void run() {
                                    synchronizeMaintServiceType(true, true);
                                }
                            });
                        } else {
                            synchronizeTableStack("maint_service_types");
                        }
                        if (okMaintServiceTypesMaintServiceNature == null) {
                            submitTaskAsync(new Runnable() {
                                @Override
                                public void run() {
                                    synchronizeMaintServiceTypesMaintServiceNature(true, true);
                                }
                            });
                        } else {
                            synchronizeTableStack("maint_service_types_maint_service_natures");
                        }
                        if (okMaintServiceTypesSubject == null) {
                            submitTaskAsync(new Runnable() {
                                @Override
                                public void run() {
                                    synchronizeMaintServiceTypesSubject(true, true);
                                }
                            });
                        } else {
                            synchronizeTableStack("maint_service_types_subjects");
                        }
                        if (okMaintServiceNature == null) {
                            submitTaskAsync(new Runnable() {
                                @Override
                                public void run() {
                                    synchronizeMaintServiceNature(true, true);
                                }
                            });
                        } else {
                            synchronizeTableStack("maint_service_natures");
                        }
                    }
                }

    }

    /**
     * Unlike the neighbouring steps, this one needs all five tables dispatched by synchronize6 to
     * be true. A single null or false among them keeps synchronize8 from ever running.
     */
    private static void synchronize7() {
                if (okMaintOrderEstWorktime != null && okMaintOrderEstWorktime && syncTable.isSyncMaintOrderEstWorktimes()) {
                    if (okMaintServiceType != null && okMaintServiceType && syncTable.isSyncMaintServiceTypes()) {
                        if (okMaintServiceTypesMaintServiceNature != null && okMaintServiceTypesMaintServiceNature && syncTable.isSyncMaintServiceTypesMaintServiceNatures()) {
                            if (okMaintServiceTypesSubject != null && okMaintServiceTypesSubject && syncTable.isSyncMaintServiceTypesSubjects()) {
                                if (okMaintServiceNature != null && okMaintServiceNature && syncTable.isSyncMaintServiceNatures()) {
                                    MivirioLog.i("MivirioServiceGET", "table:  >>>>>>>>>>>>>>>>> synchronize7");
                                    // This line is only reached when all five nested checks pass.
                                    // Each check is evaluated left to right and stops at the first
                                    // null or false flag.
                                    issynchronize6 = true;
                                    if (okMaintCause == null) {
                                        submitTaskAsync(new Runnable() {
                                            @Override
                                            public void run() {
                                                synchronizeMaintCause(true, true);
                                            }
                                        });
                                    } else {
                                        synchronizeTableStack("maint_causes");
                                    }
                                    if (okMaintFailure == null) {
                                        submitTaskAsync(new Runnable() {
                                            @Override
                                            public void run() {
                                                synchronizeMaintFailure(true, true);
                                            }
                                        });
                                    } else {
                                        synchronizeTableStack("maint_failures");
                                    }
                                    if (okMeasureUnit == null) {
                                        submitTaskAsync(new Runnable() {
                                            @Override
                                            public void run() {
                                                synchronizeMeasureUnit(true, true);
                                            }
                                        });
                                    } else {
                                        synchronizeTableStack("measure_units");
                                    }
                                    if (okAssetPoint == null) {
                                        submitTaskAsync(new Runnable() {
                                            @Override
                                            public void run() {
                                                synchronizeAssetPoint(true, true);
                                            }
                                        });
                                    } else {
                                        synchronizeTableStack("asset_points");
                                    }
                                    if (okAssetOperator == null) {
                                        submitTaskAsync(new Runnable() {
                                            @Override
                                            public void run() {
                                                synchronizeAssetOperator(true, true);
                                            }
                                        });
                                    } else {
                                        synchronizeTableStack("asset_operators");
                                    }
                                }
                            }
                        }
                    }
                }
    }

    /**
     * Only maintenance causes and failures gate this step. Measure units, asset points and asset
     * operators, dispatched beside them in synchronize7, do not.
     */
    private static void synchronize8() {
                if (okMaintCause != null && okMaintCause && syncTable.isSyncMaintCauses()) {
                    if (okMaintFailure != null && okMaintFailure && syncTable.isSyncMaintFailures()) {
                        MivirioLog.i("MivirioServiceGET", "table:  >>>>>>>>>>>>>>>>> synchronize8");
                        issynchronize7 = true;
                        if (okWorkingShift == null) {
                            submitTaskAsync(new Runnable() {
                                @Override
                                public void run() {
                                    synchronizeWorkingShift(true, true);
                                }
                            });
                        } else {
                            // Working shifts, calendars, calendar uses calendars, appointment
                            // types and estimated resources usages are all required by
                            // synchronize9. A false on any one of them stops the chain there.
                            synchronizeTableStack("working_shifts");
                        }
                        if (okCalendar == null) {
                            submitTaskAsync(new Runnable() {
                                @Override
                                public void run() {
                                    synchronizeCalendar(true, true);
                                }
                            });
                        } else {
                            synchronizeTableStack("calendars");
                        }
                        if (okCalendarUsesCalendar == null) {
                            submitTaskAsync(new Runnable() {
                                @Override
                                public void run() {
                                    synchronizeCalendarUsesCalendar(true, true);
                                }
                            });
                        } else {
                            synchronizeTableStack("calendar_uses_calendars");
                        }
                        if (okMaintAppointmentType == null) {
                            submitTaskAsync(new Runnable() {
                                @Override
                                public void run() {
                                    synchronizeMaintAppointmentType(true, true);
                                }
                            });
                        } else {
                            synchronizeTableStack("maint_appointment_types");
                        }
                        if (okEstResourcesUsage == null) {
                            submitTaskAsync(new Runnable() {
                                @Override
                                public void run() {
                                    synchronizeEstResourcesUsage(true, true);
                                }
                            });
                        } else {
                            // The key for okEstResourcesUsage is
                            // "maint_order_est_resources_usages", not a name built from the flag.
                            synchronizeTableStack("maint_order_est_resources_usages");
                        }
                    }
                }

    }

    /**
     * All five tables from synchronize8 must be true here. That includes calendar uses calendars
     * and estimated resources usages, which synchronize8 itself does not wait on.
     */
    private static void synchronize9() {
                if (okWorkingShift != null && okWorkingShift && syncTable.isSyncWorkingShift()) {
                    if (okCalendar != null && okCalendar && syncTable.isSyncCalendar()) {
                        if (okCalendarUsesCalendar != null && okCalendarUsesCalendar && syncTable.isSyncCalendarUsesCalendar()) {
                            if (okMaintAppointmentType != null && okMaintAppointmentType && syncTable.isSyncMaintAppointmentTypes()) {
                                if (okEstResourcesUsage != null && okEstResourcesUsage && syncTable.isSyncEstResourcesUsages()) {
                                    MivirioLog.i("MivirioServiceGET", "table:  >>>>>>>>>>>>>>>>> synchronize9");
                                    issynchronize8 = true;
                                    if (okMaintOrderCancelReason == null) {
                                        submitTaskAsync(new Runnable() {
                                            // Cancel reasons and maintenance order appointments
                                            // are the two tables that synchronize10 waits on.
                                            @Override
                                            public void run() {
                                                synchronizeMaintOrderCancelReason(true, true);
                                            }
                                        });
                                    } else {
                                        synchronizeTableStack("maint_order_cancel_reasons");
                                    }
                                    if (okMaintOrderAppointment == null) {
                                        submitTaskAsync(new Runnable() {
                                            @Override
                                            public void run() {
                                                synchronizeMaintOrderAppointment(true, true);
                                            }
                                        });
                                    } else {
                                        synchronizeTableStack("maint_order_appointments");
                                    }
                                }
                            }
                        }
                    }
                }

    }

    /**
     * This is the last step in the chain. Requested actions and maintenance order activity
     * statuses are dispatched, but no gate checks their flags.
     */
    private static void synchronize10() {
                if (okMaintOrderCancelReason != null && okMaintOrderCancelReason && syncTable.isSyncMaintOrderCancelReasons()) {
                    if (okMaintOrderAppointment != null && okMaintOrderAppointment && syncTable.isSyncMaintOrderAppointments()) {
                        MivirioLog.i("MivirioServiceGET", "table:  >>>>>>>>>>>>>>>>> synchronize10");
                        issynchronize9 = true;
                        // A null flag here submits the task. Otherwise the table goes to the
                        // stack, the same rule used by all earlier steps.
                        if (okMaintReqAction == null) {
                            submitTaskAsync(new Runnable() {
                                @Override
                                public void run() {
                                    // The (true, true) arguments are the same ones passed to every
                                    // submitted table task in this chain.
                                    synchronizeMaintReqAction(true, true);
                                }
                            });
                        } else {
                            synchronizeTableStack("maint_req_actions");
                        }
                        if (okMaintOrderActivityStatus == null) {
                            submitTaskAsync(new Runnable() {
                                @Override
                                public void run() {
                                    synchronizeMaintOrderActivityStatus(true, true);
                                }
                            });
                        } else {
                            // This key is "maint_order_activity_status", in the singular, unlike
                            // the plural keys used for the other tables.
                            synchronizeTableStack("maint_order_activity_status");
                        }
                    }
                }

    }

    // <editor-fold desc="Helper methods">
    // Each step runs once the tables of the previous step have synced, then starts
    // (or re-queues) the tables of the next step.
    private static void synchronize11(){
        // The null test must come first. Unboxing a null Boolean inside the && chain throws a
        // NullPointerException. Both the in-memory flag and the syncTable record must agree before
        // the next tables start.
        if(okMaintReqAction != null && okMaintReqAction && syncTable.isSyncMaintReqAction()){
            if(okMaintOrderActivityStatus != null && okMaintOrderActivityStatus && syncTable.isSyncMaintOrderActivityStatus()) {
                MivirioLog.i("MivirioServiceGET", "table:  >>>>>>>>>>>>>>>>> synchronize11");
                // The gate is the only guard here. A repeat call while both conditions still hold
                // submits or re-queues the next tables again.
                issynchronize10 = true;
                // The first time through, the table is fetched by a task handed to
                // submitTaskAsync. Once its flag is non-null, the table is pushed onto the table
                // stack by its table name instead.
                if (okMeasurePointType == null)
                    submitTaskAsync(new Runnable() {  public void run() { synchronizeMeasurePointType(true, true); } });
                else
                    synchronizeTableStack("measure_point_types");

                // Each table is decided on its own flag, so one table can be submitted while the
                // other is re-queued in the same call.
                if (okAssetLubPoint == null)
                    submitTaskAsync(new Runnable() {
                        public void run() {
                            synchronizeAssetLubPoint(true, true);
                        }
                    });
                else
                    synchronizeTableStack("asset_lub_points");
            }
        }

    }

    private static void synchronize12(){
        // The gate is exactly the two tables that synchronize11 started.
        if(okMeasurePointType != null && okMeasurePointType && syncTable.isSyncMeasurePointTypes()){
            if(okAssetLubPoint != null && okAssetLubPoint && syncTable.isSyncAssetLubPoints()){
                MivirioLog.i("MivirioServiceGET", "table:  >>>>>>>>>>>>>>>>> synchronize12");
                issynchronize11 = true;
                if (okAssetSensor == null)
                    submitTaskAsync(new Runnable() { public void run() {
                        synchronizeAssetSensor(true, true); } });
                else
                    synchronizeTableStack("asset_sensors");

                if (okAssetGroup == null)
                    submitTaskAsync(new Runnable() { public void run() {
                        synchronizeAssetGroup(true, true); } });
                else
                    synchronizeTableStack("asset_groups");

                if (okPlanType == null)
                    submitTaskAsync(new Runnable(){ public void run() {
                        synchronizePlanType(true, true); } });
                else
                    synchronizeTableStack("plan_types");
            }
        }
    }

    private static void synchronize13(){
        if(okAssetSensor != null && okAssetSensor && syncTable.isSyncAssetSensors()){
            if(okAssetGroup != null && okAssetGroup && syncTable.isSyncAssetGroups()){
                // synchronize12 does not start okMaintReq, so this step waits for MaintReq in
                // addition to that step's tables.
                if(okMaintReq != null && okMaintReq && syncTable.isSyncMaintReq()){
                    if(okPlanType != null && okPlanType && syncTable.isSyncPlanTypes()){
                        MivirioLog.i("MivirioServiceGET", "table:  >>>>>>>>>>>>>>>>> synchronize13");
                        issynchronize12 = true;
                        if (okMaintPlanUseType == null)
                            submitTaskAsync(new Runnable() { public void run() { synchronizeMaintPlanUseType(true, true); } });
                        else
                            synchronizeTableStack("maint_plan_use_types");


                        if (okMaintPlanType == null)
                            submitTaskAsync(new Runnable() { public void run() {
                                synchronizeMaintPlanType(true, true); } });
                        else
                            synchronizeTableStack("maint_plan_types");


                        // Rating answers start here, one step ahead of rating questions and rating
                        // user answers in synchronize14.
                        if (okRatingAnswers == null)
                            submitTaskAsync(new Runnable() { public void run() {synchronizeRatingAnswers(true, true); } });
                        else
                            synchronizeTableStack("rating_answers");
                    }
                }
            }
        }


    }

    private static void synchronize14(){
        if(okMaintPlanUseType != null && okMaintPlanUseType && syncTable.isSyncMaintPlanUseTypes()){
            if(okMaintPlanType != null && okMaintPlanType && syncTable.isSyncMaintPlanTypes()){
                if(okRatingAnswers != null && okRatingAnswers && syncTable.isSyncRatingAnswer()){
                    MivirioLog.i("MivirioServiceGET", "table:  >>>>>>>>>>>>>>>>> synchronize14");
                    issynchronize13 = true;
                    if (okRatingQuestion == null)
                        submitTaskAsync(new Runnable() {
                            public void run() {
                                synchronizeRatingQuestion(true, true); } });
                    else
                        synchronizeTableStack("rating_questions");
                    // okRatingUserAnswers is not part of the synchronize15 gate, so later steps
                    // can start before this table has finished.
                    if (okRatingUserAnswers == null)
                        submitTaskAsync(new Runnable() {public void run() {
                            synchronizeRatingUserAnswers(true, true); } });
                    else
                        synchronizeTableStack("rating_user_answers");
                    if (okDocumentCategory == null)
                        submitTaskAsync(new Runnable() { public void run() {
                            synchronizeDocumentCategories(true, true); } });
                    else
                        synchronizeTableStack("document_categories");
                }
            }
        }

    }

    private static void synchronize15(){
        if(okRatingQuestion != null && okRatingQuestion && syncTable.isSyncRatingQuestion()){
            if(okDocumentCategory != null && okDocumentCategory && syncTable.isSyncDocumentCategory()){
                // synchronize14 does not start okMaintOrder, so this step also waits for it to be
                // flagged and synced.
                if(okMaintOrder != null && okMaintOrder && syncTable.isSyncMaintOrders()){
                    MivirioLog.i("MivirioServiceGET", "table:  >>>>>>>>>>>>>>>>> synchronize15");
                    issynchronize14 = true;
                    if (okDocumentModelMaintOrder == null)
                        submitTaskAsync(new Runnable() { public void run() {
                            synchronizeDocumentModelsMaintOrders(true, true); } });
                    else
                        synchronizeTableStack("documents_models_maint_orders");


                    if (okDocumentModelMaintReq == null)
                        submitTaskAsync(new Runnable() { public void run() {
                            synchronizeDocumentModelsMaintReqs(true, true); } });
                    else
                        synchronizeTableStack("documents_models_maint_reqs");


                    if (okDocumentCategoryPermission == null)
                        submitTaskAsync(new Runnable() { public void run() {
                            synchronizeDocumentsCategoryUserGroups(true, true); } });
                    else
                        synchronizeTableStack("document_category_permissions");
                }
            }
        }

    }

    private static void synchronize16(){
        // The gate is exactly the three tables that synchronize15 started. If any one of them is
        // still null or false, nothing below runs.
        if(okDocumentModelMaintOrder != null && okDocumentModelMaintOrder && syncTable.isSyncDocumentsModelsMaintOrder()){
            if(okDocumentModelMaintReq != null && okDocumentModelMaintReq && syncTable.isSyncDocumentsModelsMaintReq()){
                if(okDocumentCategoryPermission != null && okDocumentCategoryPermission && syncTable.isSyncDocumentCategoryPermission()){
                    MivirioLog.i("MivirioServiceGET", "table:  >>>>>>>>>>>>>>>>> synchronize16");
                    issynchronize15 = true;
                    if (okDocumentsUsersShare == null)
                        submitTaskAsync(new Runnable() { public void run() {
                            synchronizeDocumentsUsersShares(true, true); } });
                    else
                        synchronizeTableStack("documents_users_shares");


                    if (okMaintOrderDefaultActivity == null)
                        submitTaskAsync(new Runnable() {  public void run() {
                            synchronizeMaintOrderDefaultActivity(true, true); } });
                    else
                        synchronizeTableStack("maint_order_default_activities");


                    if (okMaintOrderDefaultActivityStatus == null)
                        submitTaskAsync(new Runnable() { public void run() {
                            synchronizeMaintOrderDefaultActivityStatus(true, true); } });
                    else
                        synchronizeTableStack("maint_order_default_activity_status");


                    if (okMaintOrderDefaultActivityOperation == null)
                        submitTaskAsync(new Runnable() { public void run() {
                            synchronizeMaintOrderDefaultActivityOperation(true, true); } });
                    else
                        synchronizeTableStack("maint_order_default_activity_operations");
                }
            }
        }
    }

    private static void synchronize17(){
        if (okDocumentsUsersShare != null && okDocumentsUsersShare && syncTable.isSyncDocumentsUsersShare()){
            if (okMaintOrderDefaultActivity != null && okMaintOrderDefaultActivity && syncTable.isSyncMaintOrderDefaultActivities()){
                if (okMaintOrderDefaultActivityStatus != null && okMaintOrderDefaultActivityStatus && syncTable.isSyncMaintOrderDefaultActivityStatus()){
                    // There are four nested conditions, one for each table started by
                    // synchronize16. All four must be true and synced.
                    if (okMaintOrderDefaultActivityOperation != null && okMaintOrderDefaultActivityOperation && syncTable.isSyncMaintOrderDefaultActivityOperation()){
                        MivirioLog.i("MivirioServiceGET", "table:  >>>>>>>>>>>>>>>>> synchronize17");
                        issynchronize16 = true;
                        if (okMaintReqStatus == null)
                            submitTaskAsync( new Runnable() { public void run() {
                                synchronizeMaintReqStatus(true, true); } } );
                        else
                            synchronizeTableStack("maint_req_statuses");


                        if (okMaintSubject == null)
                            submitTaskAsync(new Runnable() {  public void run() {
                                synchronizeMaintSubject(true, true); } });
                        else
                            synchronizeTableStack("maint_subjects");


                        if (okMaintPunchListCategory == null)
                            submitTaskAsync(new Runnable() {  public void run() {
                                synchronizeMaintPunchListCategory(true, true); } });
                        else
                            synchronizeTableStack("maint_punch_list_categories");
                    }
                }
            }
        }
    }

    private static void synchronize18(){
        if(okMaintReqStatus != null && okMaintReqStatus && syncTable.isSyncMaintReqStatus()){
            if(okMaintSubject != null && okMaintSubject && syncTable.isSyncMaintSubject()){
                if(okMaintPunchListCategory != null && okMaintPunchListCategory && syncTable.isSyncMaintPunchListCategories()){
                    MivirioLog.i("MivirioServiceGET", "table:  >>>>>>>>>>>>>>>>> synchronize18");
                    issynchronize17 = true;
                    // Four tag tables start together, and synchronize19 waits for all four of
                    // them.
                    if (okTagFont == null)
                        submitTaskAsync(new Runnable() { public void run() {
                            synchronizeTagFont(true, true); } });
                    else
                        synchronizeTableStack("tag_fonts");


                    if (okTagTpm == null)
                        submitTaskAsync(new Runnable() { public void run() {
                            synchronizeTagTpm(true, true); } });
                    else
                        synchronizeTableStack("tag_tpms");


                    if (okTagNote == null)
                        submitTaskAsync(new Runnable() { public void run() {
                            synchronizeTagNote(true, true); } });
                    else
                        synchronizeTableStack("tag_notes");


                    if (okTagPriority == null)
                        submitTaskAsync(new Runnable() {  public void run() {
                            synchronizeTagPriority(true, true); } });
                    else
                        synchronizeTableStack("tag_priorities");
                }
            }
        }
    }

    private static void synchronize19(){
        if(okTagFont != null && okTagFont && syncTable.isSyncTagFont()){
            if(okTagTpm != null && okTagTpm && syncTable.isSyncTagTpm()){
                if(okTagNote != null && okTagNote && syncTable.isSyncTagNote()){
                    if(okTagPriority != null && okTagPriority && syncTable.isSyncTagPriority()){
                        MivirioLog.i("MivirioServiceGET", "table:  >>>>>>>>>>>>>>>>> synchronize19");
                        issynchronize18 = true;
                        if (okTagRelation == null)
                            submitTaskAsync(new Runnable() { public void run() {
                                synchronizeTagRelation(true, true); } });
                        else
                            synchronizeTableStack("tag_relations");


                        if (okTagTypification == null)
                            submitTaskAsync(new Runnable() { public void run() {
                                synchronizeTagTypification(true, true); } });
                        else
                            synchronizeTableStack("tag_typifications");
                    }
                }
            }
        }
    }

    private static void synchronize20(){
        // synchronize19 started only these two tables, so this gate is shorter than the ones
        // before it.
        if(okTagRelation != null && okTagRelation && syncTable.isSyncTagRelation()){
            if(okTagTypification != null && okTagTypification && syncTable.isSyncTagTypification()){
                MivirioLog.i("MivirioServiceGET", "table:  >>>>>>>>>>>>>>>>> synchronize20");
                issynchronize19 = true;
                // This is the last step in this group. It starts thirteen tables in one call, and
                // no step here gates on any of them. The submission order is fixed, but nothing
                // waits between submissions, so the finishing order is not.
                if (okTagAnomaly == null)
                    submitTaskAsync(new Runnable() { public void run() {
                        synchronizeTagAnomaly(true, true); } });
                else
                    synchronizeTableStack("tag_anomalies");

                if (okSimpleChecklist == null)
                    submitTaskAsync(new Runnable() { public void run() {
                        synchronizeSimpleChecklist(true, true); } });
                else
                    synchronizeTableStack("simple_checklists");


                if (okSimpleChecklistType == null)
                    submitTaskAsync(new Runnable() { public void run() {
                        synchronizeSimpleChecklistType(true, true); } });
                else
                    synchronizeTableStack("simple_checklist_types");


                if (okSimpleChecklistItem == null)
                    submitTaskAsync(new Runnable() {  public void run() {
                        synchronizeSimpleChecklistItem(true, true); } });
                else
                    synchronizeTableStack("simple_checklist_items");


                if (okSimpleChecklistActivity == null)
                    submitTaskAsync(new Runnable() {  public void run() {
                        synchronizeSimpleChecklistActivity(true, true); } });
                else
                    synchronizeTableStack("simple_checklist_activities");


                if (okSimpleChecklistActivityReview == null)
                    submitTaskAsync(new Runnable() {  public void run() {
                        synchronizeSimpleChecklistActivityReview(true, true); } });
                else
                    synchronizeTableStack("simple_checklist_activity_reviews");


                if (okExecuteSimpleChecklist == null)
                    submitTaskAsync(new Runnable() {  public void run() {
                        synchronizeExecuteSimpleChecklist(true, true); } });
                else
                    synchronizeTableStack("execute_simple_checklists");


                if (okExecuteSimpleChecklistActivity == null)
                    submitTaskAsync(new Runnable() {  public void run() {
                        synchronizeExecuteSimpleChecklistActivity(true, true); } });
                else
                    synchronizeTableStack("execute_simple_checklist_activities");


                if (okExecuteSimpleChecklistAppointment == null)
                    submitTaskAsync(new Runnable() {  public void run() {
                        synchronizeExecuteSimpleChecklistAppointment(true, true); } });
                else
                    synchronizeTableStack("execute_simple_checklist_appointments");


                if (okMaintActionPlanCategory == null)
                    submitTaskAsync(new Runnable() {  public void run() {
                        synchronizeMaintActionPlanCategory(true, true); } });
                else
                    synchronizeTableStack("maint_action_plan_categories");


                // The extract table and the downtime type table below are separate tables with
                // separate flags and stack names. Swapping the two strings would re-queue the
                // wrong table.
                if (okMaintOrderAssetDowntimesTypesExtract == null)
                    submitTaskAsync(new Runnable() {  public void run() {
                        synchronizeMaintOrderAssetDowntimesTypesExtract(true, true); } });
                else
                    synchronizeTableStack("maint_order_asset_downtimes_types_extracts");


                if (okMaintOrderAssetDowntimesType == null)
                    submitTaskAsync(new Runnable() {  public void run() {
                        synchronizeMaintOrderAssetDowntimesType(true, true); } });
                else
                    synchronizeTableStack("maint_order_asset_downtimes_types");


                if (okMaintOrderNecessaryMaterials == null)
                    submitTaskAsync(new Runnable() {  public void run() {
                        synchronizeMaintOrderNecessaryMaterials(true, true); } });
                else
                    synchronizeTableStack("maint_order_necessary_materials");
            }
        }
    }
    // </editor-fold>

    /**
     * Stage 21 gate. It passes only when tag anomalies, downtime type extracts and downtime types
     * each have a true ok flag and syncTable confirms each one. Otherwise it returns having done
     * nothing and waits for a later synchronizeTableStack call. A stage marks itself opened in the
     * flag numbered one below it, here issynchronize20. The tag_anomalies case tests that flag
     * before calling this, so the stage opens at most once per pass.
     */
    private static void synchronize21() {
        // The null check comes first because unboxing a null Boolean throws NullPointerException.
        if (okTagAnomaly != null && okTagAnomaly) {
            if (syncTable.isSyncTagAnomaly()) {
                if (okMaintOrderAssetDowntimesTypesExtract != null && okMaintOrderAssetDowntimesTypesExtract) {
                    if (syncTable.isSyncMaintOrderAssetDowntimesTypesExtract()) {
                        if (okMaintOrderAssetDowntimesType != null && okMaintOrderAssetDowntimesType) {
                            if (syncTable.isSyncMaintOrderAssetDowntimesType()) {
                                MivirioLog.i("MivirioServiceGET", "table:  >>>>>>>>>>>>>>>>> synchronize21");
                                // This is set before any task is submitted. A table that finishes
                                // quickly and re-enters synchronizeTableStack then finds the stage
                                // already open and does not call it a second time.
                                issynchronize20 = true;

                                // Each table of the next stage follows this pattern. A null flag
                                // means nothing has been submitted for it yet, so a task is
                                // submitted. A non-null flag means it was already handled, so the
                                // stack is advanced with its name and the following gate is
                                // rechecked.
                                if (okMaintOrderActivityNotDoneReason == null) {
                                    submitTaskAsync(new Runnable() {
                                        @Override
                                        public void run() {
                                            synchronizeMaintOrderActivityNotDoneReason(true, true);
                                        }
                                    });
                                } else {
                                    synchronizeTableStack("maint_order_activity_not_done_reasons");
                                }


                                if (okMaintOrderStatus == null) {
                                    submitTaskAsync(new Runnable() {
                                        @Override
                                        public void run() {
                                            synchronizeMaintOrderStatus(true, true);
                                        }
                                    });
                                } else {
                                    synchronizeTableStack("maint_order_statuses");
                                }

                                if (okSimpleChecklistActivityParameter == null) {
                                    submitTaskAsync(new Runnable() {
                                        @Override
                                        public void run() {
                                            synchronizeSimpleChecklistActivityParameter(true, true);
                                        }
                                    });
                                } else {
                                    synchronizeTableStack("execute_simple_checklist_activity_parameters");
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Stage 22 gate: not-done reasons, order statuses and simple checklist parameters must all be
     * done. It then fans out link work centers and the area and lookup tables below.
     */
    private static void synchronize22() {
        if (okMaintOrderActivityNotDoneReason != null && okMaintOrderActivityNotDoneReason) {
            if (syncTable.isSyncMaintOrderActivityNotDoneReason()) {
                if (okMaintOrderStatus != null && okMaintOrderStatus) {
                    if (syncTable.isSyncMaintOrderStatus()) {
                        if (okSimpleChecklistActivityParameter != null && okSimpleChecklistActivityParameter) {
                            if (syncTable.isSyncSimpleChecklistActivityParameter()) {
                                MivirioLog.i("MivirioServiceGET", "table:  >>>>>>>>>>>>>>>>> synchronize22");
                                // issynchronize21 is the flag the areas_* cases test before
                                // calling this method.
                                issynchronize21 = true;

                                //verifica o parametro "hide work center field"
                                Setting setting = MivirioDao.getSettingByKey(databaseHelper, Setting.HIDE_WORK_CENTER_FIELD);
                                SessionUser sessionUser = UserDao.getSessionUser(DatabaseHelper.getHelper(context));
                                // Link work centers are downloaded only when the hide-work-center
                                // setting exists with a value other than "0" and the employee has
                                // a work center, directly or through its team. A missing setting
                                // counts the same as "0". In the other cases okLinkWorkCenter is
                                // set true and taskSaveLinkWorkCenter runs with no download, so
                                // synchronize23 can still open.
                                if (setting == null || setting.getSettingValue().equals("0")) {
                                    okLinkWorkCenter = true;
                                    taskSaveLinkWorkCenter();
                                    progressNotifySynchronization();
                                } else if (sessionUser.getEmployee() == null || sessionUser.getEmployee().getWorkCenterId() == null && (sessionUser.getEmployee().getEmployeeTeam() == null || sessionUser.getEmployee().getEmployeeTeam().getWorkCenterId() == null)) {
                                    okLinkWorkCenter = true;
                                    taskSaveLinkWorkCenter();
                                    progressNotifySynchronization();
                                } else {


                                    // Only reached when the download is needed. A non-null flag
                                    // here means the task was already submitted earlier in the
                                    // pass.
                                    if (okLinkWorkCenter == null) {
                                        submitTaskAsync(() -> {
                                            synchronizeLinkWorkCenter(true, true);
                                        });
                                    } else {
                                        synchronizeTableStack("link_work_centers");
                                    }
                                }


                                // These tables are fanned out whichever link-work-center branch
                                // ran above.
                                if (okMaintOrderPermissionInspection == null) {
                                    submitTaskAsync(() -> {
                                        synchronizeMaintOrderPermissionInspectionActivities(true, true);
                                    });
                                } else {
                                    synchronizeTableStack("maint_order_permission_inspection_activities");
                                }

                                if (okAreasMaintSubject == null) {
                                    submitTaskAsync(() -> {
                                        synchronizeAreasMaintSubject(true, true);
                                    });
                                } else {
                                    synchronizeTableStack("areas_maint_subjects");
                                }

                                if (okAreasCostCenter == null) {
                                    submitTaskAsync(() -> {
                                        synchronizeAreasCostCenter(true, true);
                                    });
                                } else {
                                    synchronizeTableStack("areas_cost_centers");
                                }

                                if (okAreasMaintOrderStatus == null) {
                                    submitTaskAsync(() -> {
                                        synchronizeAreasMaintOrderStatuses(true, true);
                                    });
                                } else {
                                    synchronizeTableStack("areas_maint_order_statuses");
                                }

                                if (okAreasEmployees == null) {
                                    submitTaskAsync(() -> {
                                        synchronizeAreasEmployees(true, true);
                                    });
                                } else {
                                    synchronizeTableStack("areas_employees");
                                }

                                if (okAreasWorkCenter == null) {
                                    submitTaskAsync(() -> {
                                        synchronizeAreasWorkCenter(true, true);
                                    });
                                } else {
                                    synchronizeTableStack("areas_work_centers");
                                }

                                if (okAreasMaintServiceType == null) {
                                    submitTaskAsync(() -> {
                                        synchronizeAreasMaintServiceTypes(true, true);
                                    });
                                } else {
                                    synchronizeTableStack("areas_maint_service_types");
                                }

                                if (okAreasMaintServiceNature == null) {
                                    submitTaskAsync(() -> {
                                        synchronizeAreasMaintServiceNatures(true, true);
                                    });
                                } else {
                                    // The name passed here is "maint_service_natures", which the
                                    // stack routes to stage 7 through issynchronize6, not back to
                                    // stage 22.
                                    synchronizeTableStack("maint_service_natures");
                                }

                                if (okAreasMaintAppointmentType == null) {
                                    submitTaskAsync(() -> {
                                        synchronizeAreasMaintAppointmentTypes(true, true);
                                    });
                                } else {
                                    synchronizeTableStack("areas_maint_appointment_types");
                                }

                                if (okAreasMaintPunchListCategory == null) {
                                    submitTaskAsync(() -> {
                                        synchronizeAreasMaintPunchListCategories(true, true);
                                    });
                                } else {
                                    synchronizeTableStack("areas_maint_punch_list_categories");
                                }

                                if (okAreasMaintAction == null) {
                                    submitTaskAsync(() -> {
                                        synchronizeAreasMaintActions(true, true);
                                    });
                                } else {
                                    synchronizeTableStack("areas_maint_actions");
                                }

                                if (okAreasMaintCause == null) {
                                    submitTaskAsync(() -> {
                                        synchronizeAreasMaintCauses(true, true);
                                    });
                                } else {
                                    synchronizeTableStack("areas_maint_causes");
                                }

                                if (okAreasMaintFailure == null) {
                                    submitTaskAsync(() -> {
                                        synchronizeAreasMaintFailures(true, true);
                                    });
                                } else {
                                    synchronizeTableStack("areas_maint_failures");
                                }

                                if (okAreasSpecialty == null) {
                                    submitTaskAsync(() -> {
                                        synchronizeAreasSpecialties(true, true);
                                    });
                                } else {
                                    synchronizeTableStack("areas_specialties");
                                }

                                if (okAreasEmployeeTeam == null) {
                                    submitTaskAsync(() -> {
                                        synchronizeAreasEmployeeTeams(true, true);
                                    });
                                } else {
                                    synchronizeTableStack("areas_employee_teams");
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Stage 23 waits only on link work centers, not on the other tables stage 22 fans out. It sets
     * issynchronize22, the flag the type_of_requests case tests before calling this.
     */
    private static void synchronize23() {
        if (okLinkWorkCenter != null && okLinkWorkCenter) {
            if (syncTable.isSyncLinkWorkCenter()) {
                MivirioLog.i("MivirioServiceGET", "table:  >>>>>>>>>>>>>>>>> synchronize23");
                issynchronize22 = true;
                // The names user_statuses, user_status_groups, user_statuses_user_status_groups
                // and target_user_statuses have no case in synchronizeTableStack. Passing them
                // reaches the default branch and opens no stage.
                if (okUserStatus == null) {
                    submitTaskAsync(new Runnable() {
                        @Override
                        public void run() {
                            synchronizeUserStatus(true, true);
                        }
                    });
                } else {
                    synchronizeTableStack("user_statuses");
                }

                if (okUserStatusGroup == null) {
                    submitTaskAsync(new Runnable() {
                        @Override
                        public void run() {
                            synchronizeUserStatusGroup(true, true);
                        }
                    });
                } else {
                    synchronizeTableStack("user_status_groups");
                }

                if (okUserStatusesUserStatusGroup == null) {
                    submitTaskAsync(new Runnable() {
                        @Override
                        public void run() {
                            synchronizeUserStatusesUserStatusGroup(true, true);
                        }
                    });
                } else {
                    synchronizeTableStack("user_statuses_user_status_groups");
                }

                if (okTargetUserStatus == null) {
                    submitTaskAsync(new Runnable() {
                        @Override
                        public void run() {
                            synchronizeTargetUserStatus(true, true);
                        }
                    });
                } else {
                    synchronizeTableStack("target_user_statuses");
                }

                if (okTypeOfRequest == null) {
                    submitTaskAsync(new Runnable() {
                        @Override
                        public void run() {
                            synchronizeTypeOfRequests(true, true);
                        }
                    });
                } else {
                    synchronizeTableStack("type_of_requests");
                }

                if (okMaintOrderReworkType == null) {
                    submitTaskAsync(new Runnable() {
                        @Override
                        public void run() {
                            synchronizeMaintOrderReworkTypes(true, true);
                        }
                    });
                } else {
                    synchronizeTableStack("maint_order_rework_types");
                }


                if (okResourcesUsage == null) {
                    submitTaskAsync(new Runnable() {
                        @Override
                        public void run() {
                            synchronizeResourceUsages(true, true);
                        }
                    });
                } else {
                    synchronizeTableStack("maint_order_resources_usages");
                }
            }
        }

    }

    /**
     * Moves the chain forward by mapping a table name to the stage that depends on it. That stage
     * is called only while its opened-flag is still false. This acts only while
     * MivirioApplication.isOnline() is false; when online it returns without logging or notifying.
     * Each stage method checks its own prerequisites, so a call made before they are all done just
     * returns from the stage gate.
     */
    private static void synchronizeTableStack(String table) {
        if (!MivirioApplication.isOnline()) {
            MivirioLog.i("MivirioServiceGET", "SYNC LOG3 - synchronizeTableStack - " + table + ": " + statusSyncOk());
            progressNotifySave();
            logIsSynchronize();

            // Every issynchronize flag is unboxed below, so all of them must be non-null before
            // this runs. Both synchronizeTable overloads call clearsynchronize() before reaching
            // here.
            switch (table) {

                case "areas":
                    if (!issynchronize1) { synchronize1(); }
                    break;

                case "maint_orders":
                    // For maint_orders, maint_reqs, locations and assets, the chain restarts at
                    // synchronizeCostCenter while issynchronize1 is false and the table's flag is
                    // still null. Otherwise maint_orders goes straight to synchronize15 and
                    // maint_reqs to synchronize13, without checking issynchronize14 or
                    // issynchronize12.
                    if (!issynchronize1 && okMaintOrder == null) { synchronizeCostCenter(); }
                    else { synchronize15(); }
                    break;

                case "maint_req_actions":
                case "maint_order_activity_status":
                    if (!issynchronize10) { synchronize11(); }
                    break;

                case "rating_questions":
                case "document_categories":
                    if (!issynchronize14) { synchronize15(); }
                    break;

                case "fca_group_actions":
                case "fca_group_failures":
                case "maint_order_fca_groups":
                case "fca_group_causes":
                case "fca_group_object_parts":
                case "fca_groups":
                case "fca_object_parts":
                    if (!issynchronize1) { synchronizeFcaGroup(); }
                    break;

                case "maint_order_activity_parameters":
                    MivirioLog.i("MivirioServiceGET", "SYNC LOG4 - okMaintOrderActivityParameter: " + okMaintOrderActivityParameter + " (" + issynchronize1 + ")");
                    // A non-null flag means this table was already processed, so stage 1 is not
                    // entered again from this name.
                    if (!issynchronize1 && okMaintOrderActivityParameter == null) { MivirioLog.i("MivirioServiceGET", "SYNC LOG4 - okMaintOrderActivityParameter: " + okMaintOrderActivityParameter); synchronize1(); }
                    break;

                case "maint_order_activities":
                    MivirioLog.i("MivirioServiceGET", "SYNC LOG4 - okMaintOrderActivity: " + okMaintOrderActivity + " (" + issynchronize1 + ")");
                    if (!issynchronize1 && okMaintOrderActivity == null) { MivirioLog.i("MivirioServiceGET", "SYNC LOG4 - okMaintOrderActivity: " + okMaintOrderActivity); synchronize1(); }
                    break;

                case "maint_reqs":
                    if (!issynchronize1 && okMaintReq == null) { synchronizeCostCenter(); }
                    else { synchronize13(); }
                    break;

                case "maint_punch_lists":
                    MivirioLog.i("MivirioServiceGET", "SYNC LOG4 - okMaintPunchList: " + okMaintPunchList + " (" + issynchronize1 + ")");
                    if (!issynchronize1 && okMaintPunchList == null) { MivirioLog.i("MivirioServiceGET", "SYNC LOG4 - okMaintPunchList: " + okMaintPunchList); synchronize1(); }
                    break;

                case "maint_actions":
                    MivirioLog.i("MivirioServiceGET", "SYNC LOG4 - okMaintAction: " + okMaintAction + " (" + issynchronize1 + ")");
                    if (!issynchronize1 && okMaintAction == null) { MivirioLog.i("MivirioServiceGET", "SYNC LOG4 - okMaintAction: " + okMaintAction); synchronize1(); }
                    break;

                case "measure_point_types":
                case "asset_lub_points":
                    if (!issynchronize11) { synchronize12(); }
                    break;

                case "plan_types":
                case "asset_groups":
                case "asset_sensors":
                    if (!issynchronize12) { synchronize13(); }
                    break;

                case "rating_answers":
                case "maint_plan_types":
                case "maint_plan_use_types":
                    if (!issynchronize13) { synchronize14(); }
                    break;

                case "calendars":
                case "calendar_uses_calendars":
                case "working_shifts":
                case "maint_order_est_resources_usages":
                case "maint_appointment_types":
                    if (!issynchronize8) { synchronize9(); }
                    break;

                case "tag_priorities":
                case "tag_notes":
                case "tag_fonts":
                case "tag_tpms":
                    if (!issynchronize18) { synchronize19(); }
                    break;

                case "tag_typifications":
                case "tag_relations":
                    if (!issynchronize19) { synchronize20(); }
                    break;

                case "asset_operators":
                case "measure_units":
                case "maint_failures":
                case "maint_causes":
                case "asset_points":
                    if (!issynchronize7) { synchronize8(); }
                    break;

                case "permission_user_group_devices":
                case "employee_teams":
                case "maint_order_asset_downtimes":
                    if (!issynchronize4) { synchronize5(); }
                    break;

                case "ratings":
                case "prog_employee_teams":
                case "maint_order_worktime_schedules":
                    if (!issynchronize3) { synchronize4(); }
                    break;

                case "checklist_appointments":
                case "maint_order_est_materials_usages":
                case "reason_absences":
                case "maint_order_other_costs":
                case "checklist_activity_appointments":
                    if (!issynchronize5) { synchronize6(); }
                    break;

                case "maint_service_types":
                case "maint_service_natures":
                case "maint_order_est_worktimes":
                case "maint_service_types_maint_service_natures":
                case "maint_service_types_subjects":
                    if (!issynchronize6) { synchronize7(); }
                    break;

                case "maint_order_cancel_reasons":
                case "maint_order_appointments":
                    if (!issynchronize9) { synchronize10(); }
                    break;

                case "counter_entries":
                case "counter_entry_appointments":
                    if (!issynchronize1) { synchronizeCounterEntry(); }
                    break;

                case "counter_fuels":
                case "fuel_types":
                    if (!issynchronize1) { synchronizeCounterFuel(); }
                    break;

                case "maint_req_statuses":
                case "maint_punch_list_categories":
                case "maint_subjects":
                    if (!issynchronize17) { synchronize18(); }
                    break;

                case "employee_absences":
                case "employees":
                case "maint_order_worktimes":
                    if (!issynchronize2) { synchronize3(); }
                    break;

                case "locations":
                    if (!issynchronize1 && okLocation == null) { synchronizeCostCenter(); }
                    break;

                case "cost_centers":
                case "specialties":
                case "companies":
                    if (!issynchronize1) { synchronize2(); }
                    break;

                case "documents_models_maint_orders":
                case "documents_models_maint_reqs":
                case "document_category_permissions":
                    if (!issynchronize15) { synchronize16(); }
                    break;

                case "warehouses":
                case "warehouses_materials":
                case "materials":
                case "maint_order_materials_usages":
                    if (!issynchronize1) { synchronizeMaterial(); }
                    break;

                case "maint_order_default_activities":
                case "maint_order_default_activity_operations":
                case "maint_order_default_activity_status":
                case "documents_users_shares":
                    if (!issynchronize16) { synchronize17(); }
                    break;

                case "tag_anomalies":
                case "maint_order_asset_downtimes_types":
                case "maint_order_asset_downtimes_types_extracts":
                    if (!issynchronize20) { synchronize21(); }
                    break;

                case "type_of_requests":
                case "link_work_centers":
                case "maint_order_rework_types":
                case "maint_order_resources_usages":
                    if (!issynchronize22) { synchronize23(); }
                    break;

                case "assets":
                    if (!issynchronize1 && okAsset == null) { synchronizeCostCenter(); }
                    break;

                case "maint_order_activity_approvals":
                case "maint_order_approvals":
                case "maint_order_approvers":
                    if (!issynchronize1) { synchronizeApproval(); }
                    break;

                // Names without a case here, such as areas_cost_centers or areas_maint_actions,
                // reach the default branch and do not recheck stage 22.
                case "areas_employee_teams":
                case "maint_order_permission_inspection_activities":
                case "areas_maint_order_statuses":
                case "areas_employees":
                case "areas_specialties":
                case "areas_maint_punch_list_categories":
                case "maint_order_activity_not_done_reasons":
                case "areas_work_centers":
                case "areas_maint_subjects":
                case "execute_simple_checklist_activity_parameters":
                case "areas_maint_appointment_types":
                case "maint_order_statuses":
                    if (!issynchronize21) { synchronize22(); }
                    break;

                default:
                    break;
            }
        }

    }

    /**
     * Starts a full pass. It notifies the receiver, starts the status, resets both flag sets,
     * restarts paging and then submits synchronizeArea as the first task. The resets come before
     * the submit so that the first task and every stage gate see only this pass's flags.
     */
    public static void synchronizeTable() {
        MivirioLog.i("MivirioServiceGET", "synchronizeTable " + isResultReceiver);
        if (isResultReceiver && resultReceiver != null) {
            Bundle bundle = new Bundle();
            // Code 2 with an empty bundle marks the start of a pass for the receiver.
            resultReceiver.send(START_SYNC, bundle);
        }
        startStatusSync(true, null);
        clearsynchronize();
        clearOkSync();

        // Reinicia a página de sincronismo
        MivirioClient.getInstance().restartSyncPage();

        // chama a sequencia do sincronismo
        submitTaskAsync(new Runnable() {
            @Override
            public void run() {
                synchronizeArea(true, true);
            }
        });
    }

    /**
     * Restarts the chain from the beginning while keeping results. Only the issynchronize flags
     * are cleared and the ok flags keep their values, so stage gates reopen and tables already
     * marked are advanced through the stack instead of being submitted again. Entry is through the
     * "areas" case, which has an effect only offline.
     */
    private static void synchronizeTable(String table) {
        // This must come before the stack call, or an issynchronize1 left true from the previous
        // pass would stop the areas case from calling synchronize1.
        clearsynchronize();
        MivirioClient.getInstance().restartSyncPage(table);
        synchronizeTableStack("areas");
    }

    private static void taskSaveMaintOrder() {
        if (syncTable != null && !syncTable.isSyncMaintOrders()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // This is evaluated on the worker thread, not where the guard ran. Id 1
                        // gives false and every other id gives true; for example, id 2 gives true.
                        // If syncTable has become null in the meantime this also gives true, but a
                        // successful save then throws at the setter below and ends in the catch,
                        // leaving the flag unset.
                        boolean isDynamicUrl = syncTable == null || syncTable.getId() != 1;
                        // The list is replaced and the flag set only when this returns true. On
                        // false or an exception, the buffered rows and the false flag stay as they
                        // are, so the next call saves the same rows again.
                        if (SynchronizeDao.saveBulkDataMobile(databaseHelper, MivirioClient.getMaintOrder(), MaintOrder.class, isDynamicUrl)) {
                            // The static field gets a new empty list instead of being cleared in
                            // place, so a thread still holding the old list keeps its rows.
                            MivirioClient.maintOrders = new ArrayList<MaintOrder>();
                            // okSaveMaintOrder tells the order lists waiting on it that the
                            // fetched orders are in the database.
                            okSaveMaintOrder = true;
                            // The flag is set only here, on the worker thread, after the save
                            // returned true. A second call to this method before this point still
                            // passes the guard and starts another save of the same list.
                            syncTable.setSyncMaintOrders(true);
                            // These deletions run only after a successful save. They run after the
                            // flag is set and before the table is reported to
                            // synchronizeTableStack.
                            MivirioDao.deleteDocumentMaintOrder(databaseHelper);
                            MivirioDao.deleteOmsAfterTwoWeeks(databaseHelper);

                            synchronizeTableStack("maint_orders");
                            // This runs only once maint orders are saved and flagged, after
                            // synchronizeTableStack has been called with "maint_orders".
                            synchronizeMaintOrderDifferentOpenStatus(true, true);
                        }
                    } catch (Exception e) {
                        // Every exception ends here and is only handed to Utils.errorShows.
                        // Nothing is rethrown. If a deletion below the setter throws, the flag is
                        // already true, so "maint_orders" never reaches synchronizeTableStack and
                        // the table is not retried.
                        Utils.errorShows(e);
                    }
                }
            }).start();
        }
    }

    /**
     * Unlike the other tasks, this one has no syncTable guard and no per-table flag, and it never
     * calls synchronizeTableStack. Every call starts a new thread and saves whatever the
     * different-open-status list holds at that moment.
     */
    private static void taskSaveMaintOrderDifferentOpenStatus() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    boolean isDynamicUrl = syncTable == null || syncTable.getId() != 1;
                    if (SynchronizeDao.saveBulkDataMobile(databaseHelper, MivirioClient.getMaintOrderDifferentOpenStatus(), MaintOrder.class, isDynamicUrl)) {
                        // This is replaced only on success. After a failure the same rows are
                        // saved again by the next call.
                        MivirioClient.maintOrderDifferentOpenStatus = new ArrayList<MaintOrder>();
                    }
                } catch (Exception e) {
                    Utils.errorShows(e);
                }
            }
        }).start();
    }

    /**
     * This follows the taskSaveMaintOrder pattern without any deletions after the save.
     */
    private static void taskSaveMaintOrderAppointment() {
        if (syncTable != null && !syncTable.isSyncMaintOrderAppointments()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        boolean isDynamicUrl = syncTable == null || syncTable.getId() != 1;
                        if (SynchronizeDao.saveBulkDataMobile(databaseHelper, MivirioClient.getMaintOrderAppointments(), MaintOrderAppointment.class, isDynamicUrl)) {
                            MivirioClient.maintOrderAppointments = new ArrayList<MaintOrderAppointment>();
                            syncTable.setSyncMaintOrderAppointments(true);
                            synchronizeTableStack("maint_order_appointments");
                        }
                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                }
            }).start();
        }
    }

    private static void taskSaveMaintReq() {
        if (syncTable != null && !syncTable.isSyncMaintReq()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        boolean isDynamicUrl = syncTable == null || syncTable.getId() != 1;
                        if (SynchronizeDao.saveBulkDataMobile(databaseHelper, MivirioClient.getMaintReqs(), MaintReq.class, isDynamicUrl)) {
                            MivirioClient.maintReqs = new ArrayList<MaintReq>();
                            syncTable.setSyncMaintReq(true);
                            // This works as in taskSaveMaintOrder. An exception in either deletion
                            // is caught after the flag is already true, so "maint_reqs" never
                            // reaches synchronizeTableStack.
                            MivirioDao.deleteDocumentMaintReq(databaseHelper);
                            MivirioDao.deleteSsAfterThreeWeeks(databaseHelper);

                            synchronizeTableStack("maint_reqs");
                        }
                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                }
            }).start();
        }
    }

    /**
     * This follows the same guard, save, replace, flag and stack order, with no extra cleanup.
     */
    private static void taskSaveMaintPunchList() {
        if (syncTable != null && !syncTable.isSyncMaintPunchLists()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        boolean isDynamicUrl = syncTable == null || syncTable.getId() != 1;
                        if (SynchronizeDao.saveBulkDataMobile(databaseHelper, MivirioClient.getMaintPunchLists(), MaintPunchList.class, isDynamicUrl)) {
                            MivirioClient.maintPunchLists = new ArrayList<MaintPunchList>();
                            syncTable.setSyncMaintPunchLists(true);
                            synchronizeTableStack("maint_punch_lists");
                        }
                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                }
            }).start();
        }
    }

    private static void taskSaveMaintReqNote() {
        if (syncTable != null && !syncTable.isSyncMaintReqNote()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        boolean isDynamicUrl = syncTable == null || syncTable.getId() != 1;
                        if (SynchronizeDao.saveBulkDataMobile(databaseHelper, MivirioClient.getMaintReqNotes(), MaintReqNote.class, isDynamicUrl)) {
                            MivirioClient.maintReqNotes = new ArrayList<MaintReqNote>();
                            syncTable.setSyncMaintReqNote(true);

                            synchronizeTableStack("maint_req_notes");
                        }
                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                }
            }).start();
        }
    }

    /**
     * Worktimes add a productivity refresh between setting the flag and reporting the table.
     */
    private static void taskSaveMaintOrderWorktime() {
        if (syncTable != null && !syncTable.isSyncMaintOrderWorktimes()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        boolean isDynamicUrl = syncTable == null || syncTable.getId() != 1;
                        if (SynchronizeDao.saveBulkDataMobile(databaseHelper, MivirioClient.getMaintOrderWorktimes(), MaintOrderWorktime.class, isDynamicUrl)) {
                            MivirioClient.maintOrderWorktimes = new ArrayList<MaintOrderWorktime>();
                            syncTable.setSyncMaintOrderWorktimes(true);

                            // This runs after the worktime flag is set and before
                            // synchronizeTableStack. An exception here skips the stack call, and
                            // the flag stays true.
                            getEmployeeProductivity();

                            synchronizeTableStack("maint_order_worktimes");
                        }
                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                }
            }).start();
        }
    }

    private static void taskSaveDocumentsUsersShare() {
        if (syncTable != null && !syncTable.isSyncDocumentsUsersShare()) {
            // This goes through submitTaskAsync instead of a new Thread. It calls a dedicated save
            // method that takes no isDynamicUrl.
            submitTaskAsync(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (SynchronizeDao.saveDocumentsUsersShare(databaseHelper, MivirioClient.getDocumentsUsersShares())) {
                            MivirioClient.documentsUsersShares = new ArrayList<>();
                            syncTable.setSyncDocumentsUsersShare(true);

                            synchronizeTableStack("documents_users_shares");
                        }
                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                }
            });
        }
    }

    private static void taskSaveDocumentCategoryPermission() {
        if (syncTable != null && !syncTable.isSyncDocumentCategoryPermission()) {
            // Like documents_users_shares, this uses submitTaskAsync and a dedicated save method
            // with no isDynamicUrl.
            submitTaskAsync(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (SynchronizeDao.saveDocumentCategoryPermission(databaseHelper, MivirioClient.getDocumentCategoryPermissions())) {
                            MivirioClient.documentCategoryPermissions = new ArrayList<>();
                            syncTable.setSyncDocumentCategoryPermission(true);

                            synchronizeTableStack("document_category_permissions");
                        }
                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                }
            });
        }
    }

    /**
     * Both document-model tasks store DocumentModel rows. They differ only in which client list,
     * which flag and which stack name they use.
     */
    private static void taskSaveDocumentsModelMaintOrder() {
        if (syncTable != null && !syncTable.isSyncDocumentsModelsMaintOrder()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        boolean isDynamicUrl = syncTable == null || syncTable.getId() != 1;
                        if (SynchronizeDao.saveBulkDataMobile(databaseHelper, MivirioClient.getDocumentModelsMaintOrders(), DocumentModel.class, isDynamicUrl)) {
                            MivirioClient.documentModelsMaintOrders = new ArrayList<DocumentModel>();
                            syncTable.setSyncDocumentsModelsMaintOrder(true);

                            synchronizeTableStack("documents_models_maint_orders");
                        }
                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                }
            }).start();
        }
    }

    private static void taskSaveDocumentsModelMaintReq() {
        if (syncTable != null && !syncTable.isSyncDocumentsModelsMaintReq()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        boolean isDynamicUrl = syncTable == null || syncTable.getId() != 1;
                        if (SynchronizeDao.saveBulkDataMobile(databaseHelper, MivirioClient.getDocumentModelsMaintReqs(), DocumentModel.class, isDynamicUrl)) {
                            MivirioClient.documentModelsMaintReqs = new ArrayList<DocumentModel>();
                            syncTable.setSyncDocumentsModelsMaintReq(true);

                            synchronizeTableStack("documents_models_maint_reqs");
                        }
                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                }
            }).start();
        }
    }

    /**
     * This follows the same guard, save, replace, flag and stack order for ratings.
     */
    private static void taskSaveRating() {
        if (syncTable != null && !syncTable.isSyncRating()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        boolean isDynamicUrl = syncTable == null || syncTable.getId() != 1;
                        if (SynchronizeDao.saveBulkDataMobile(databaseHelper, MivirioClient.getRatings(), Rating.class, isDynamicUrl)) {
                            MivirioClient.ratings = new ArrayList<Rating>();
                            syncTable.setSyncRating(true);

                            synchronizeTableStack("ratings");
                        }
                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                }
            }).start();
        }
    }

    /**
     * Counter entries and counter entry appointments are saved and flagged independently, in
     * separate threads with no ordering between them.
     */
    private static void taskSaveCounterEntry() {
        if (syncTable != null && !syncTable.isSyncCounterEntry()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        boolean isDynamicUrl = syncTable == null || syncTable.getId() != 1;
                        if (SynchronizeDao.saveBulkDataMobile(databaseHelper, MivirioClient.getCounterEntries(), CounterEntry.class, isDynamicUrl)) {
                            MivirioClient.counterEntries = new ArrayList<CounterEntry>();
                            syncTable.setSyncCounterEntry(true);

                            synchronizeTableStack("counter_entries");
                        }
                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                }
            }).start();
        }
    }

    private static void taskSaveCounterEntryAppointment() {
        if (syncTable != null && !syncTable.isSyncCounterEntryAppointment()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        boolean isDynamicUrl = syncTable == null || syncTable.getId() != 1;
                        if (SynchronizeDao.saveBulkDataMobile(databaseHelper, MivirioClient.getCounterEntryAppointments(), CounterEntryAppointment.class, isDynamicUrl)) {
                            MivirioClient.counterEntryAppointments = new ArrayList<CounterEntryAppointment>();
                            syncTable.setSyncCounterEntryAppointment(true);
                            synchronizeTableStack("counter_entry_appointments");
                        }
                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                }
            }).start();
        }
    }

    /**
     * Fuel appointments and fuels are independent tasks. Either may finish first.
     */
    private static void taskSaveCounterFuelAppointment() {
        if (syncTable != null && !syncTable.isSyncCounterFuelAppointment()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        boolean isDynamicUrl = syncTable == null || syncTable.getId() != 1;
                        if (SynchronizeDao.saveBulkDataMobile(databaseHelper, MivirioClient.getCounterFuelAppointments(), CounterFuelAppointment.class, isDynamicUrl)) {
                            MivirioClient.counterFuelAppointments = new ArrayList<CounterFuelAppointment>();
                            syncTable.setSyncCounterFuelAppointment(true);
                            synchronizeTableStack("counter_fuel_appointments");
                        }
                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                }
            }).start();
        }
    }

    private static void taskSaveCounterFuel() {
        if (syncTable != null && !syncTable.isSyncCounterFuel()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        boolean isDynamicUrl = syncTable == null || syncTable.getId() != 1;
                        if (SynchronizeDao.saveBulkDataMobile(databaseHelper, MivirioClient.getCounterFuels(), CounterFuel.class, isDynamicUrl)) {
                            MivirioClient.counterFuels = new ArrayList<CounterFuel>();
                            syncTable.setSyncCounterFuel(true);
                            synchronizeTableStack("counter_fuels");
                        }
                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                }
            }).start();
        }
    }

    /**
     * The asset downtime list is read through getAssetDowntimes. Its flag and stack name are
     * maint_order_asset_downtimes.
     */
    private static void taskSaveMaintOrderAssetDowntime() {
        if (syncTable != null && !syncTable.isSyncMaintOrderAssetDowntimes()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        boolean isDynamicUrl = syncTable == null || syncTable.getId() != 1;
                        if (SynchronizeDao.saveBulkDataMobile(databaseHelper, MivirioClient.getAssetDowntimes(), MaintOrderAssetDowntime.class, isDynamicUrl)) {
                            MivirioClient.maintOrderAssetDowntimes = new ArrayList<MaintOrderAssetDowntime>();
                            syncTable.setSyncMaintOrderAssetDowntimes(true);
                            synchronizeTableStack("maint_order_asset_downtimes");
                        }
                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                }
            }).start();
        }
    }

    private static void taskSaveCompany() {
        if (syncTable != null && !syncTable.isSyncCompany()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Company, location and team lists use saveBulkData, which takes no
                        // isDynamicUrl, so the syncTable id plays no part in these three saves.
                        if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getCompany(), Company.class)) {
                            MivirioClient.companies = new ArrayList<Company>();
                            syncTable.setSyncCompany(true);
                            synchronizeTableStack("companies");
                        }
                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                }
            }).start();
        }
    }

    /**
     * This follows the same pattern as taskSaveCompany, using saveBulkData without a URL choice.
     */
    private static void taskSaveLocation() {
        if (syncTable != null && !syncTable.isSyncLocation()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getLocation(), Location.class)) {
                            MivirioClient.locations = new ArrayList<Location>();
                            syncTable.setSyncLocation(true);
                            synchronizeTableStack("locations");
                        }
                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                }
            }).start();
        }
    }

    /**
     * This follows the same pattern as taskSaveCompany, using saveBulkData without a URL choice.
     */
    private static void taskSaveProgEmployeeTeam() {
        if (syncTable != null && !syncTable.isSyncProgEmployeeTeams()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getProgEmployeeTeams(), ProgEmployeeTeam.class)) {
                            MivirioClient.progEmployeeTeams = new ArrayList<ProgEmployeeTeam>();
                            syncTable.setSyncProgEmployeeTeams(true);
                            synchronizeTableStack("prog_employee_teams");
                        }
                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                }
            }).start();
        }
    }

    /**
     * Logs every issynchronize field in field order under the "MivirioServiceGET" tag, one line
     * each. A field that was never assigned logs as null.
     */
    static void logIsSynchronize() {
        MivirioLog.i("MivirioServiceGET", "SYNC LOG3 - issynchronize1: " + issynchronize1);
        MivirioLog.i("MivirioServiceGET", "SYNC LOG3 - issynchronize2: " + issynchronize2);
        MivirioLog.i("MivirioServiceGET", "SYNC LOG3 - issynchronize3: " + issynchronize3);
        MivirioLog.i("MivirioServiceGET", "SYNC LOG3 - issynchronize4: " + issynchronize4);
        MivirioLog.i("MivirioServiceGET", "SYNC LOG3 - issynchronize5: " + issynchronize5);
        MivirioLog.i("MivirioServiceGET", "SYNC LOG3 - issynchronize6: " + issynchronize6);
        MivirioLog.i("MivirioServiceGET", "SYNC LOG3 - issynchronize7: " + issynchronize7);
        MivirioLog.i("MivirioServiceGET", "SYNC LOG3 - issynchronize8: " + issynchronize8);
        MivirioLog.i("MivirioServiceGET", "SYNC LOG3 - issynchronize9: " + issynchronize9);
        MivirioLog.i("MivirioServiceGET", "SYNC LOG3 - issynchronize10: " + issynchronize10);
        MivirioLog.i("MivirioServiceGET", "SYNC LOG3 - issynchronize11: " + issynchronize11);
        MivirioLog.i("MivirioServiceGET", "SYNC LOG3 - issynchronize12: " + issynchronize12);
        MivirioLog.i("MivirioServiceGET", "SYNC LOG3 - issynchronize13: " + issynchronize13);
        MivirioLog.i("MivirioServiceGET", "SYNC LOG3 - issynchronize14: " + issynchronize14);
        MivirioLog.i("MivirioServiceGET", "SYNC LOG3 - issynchronize15: " + issynchronize15);
        MivirioLog.i("MivirioServiceGET", "SYNC LOG3 - issynchronize16: " + issynchronize16);
        MivirioLog.i("MivirioServiceGET", "SYNC LOG3 - issynchronize17: " + issynchronize17);
        MivirioLog.i("MivirioServiceGET", "SYNC LOG3 - issynchronize18: " + issynchronize18);
        MivirioLog.i("MivirioServiceGET", "SYNC LOG3 - issynchronize19: " + issynchronize19);
        MivirioLog.i("MivirioServiceGET", "SYNC LOG3 - issynchronize20: " + issynchronize20);
        MivirioLog.i("MivirioServiceGET", "SYNC LOG3 - issynchronize21: " + issynchronize21);
        MivirioLog.i("MivirioServiceGET", "SYNC LOG3 - issynchronize22: " + issynchronize22);
    }

    private static void taskSaveArea() {
        if(syncTable != null) {
            if (!syncTable.isSyncArea()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Everything after this depends on saveBulkData returning true. False
                            // means the table is not done, and nothing else in this block runs.
                            if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getArea(), Area.class)) {
                                // The downloaded list is replaced only after the save succeeded,
                                // so a failed save keeps the data for the next attempt.
                                MivirioClient.areas = new ArrayList<>();
                                // Set before synchronizeTableStack is called, so anything started
                                // from there already sees this table as synced.
                                syncTable.setSyncArea(true);
                                // The string is the table's name as handed to
                                // synchronizeTableStack; each task passes its own.
                                synchronizeTableStack("areas");
                            }
                        } catch (Exception err) {
                            // The error is reported and ends this thread. The flag stays false and
                            // synchronizeTableStack is not called for this table.
                            Utils.errorShows(err);
                        }
                    }
                }).start();
            }
        }
    }

    private static void taskSaveSpecialty() {
        if(syncTable != null) {
            if (!syncTable.isSyncSpecialty()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getSpecialties(), Specialty.class)) {
                                MivirioClient.specialties = new ArrayList<>();
                                syncTable.setSyncSpecialty(true);
                                synchronizeTableStack("specialties");
                            }

                        } catch (Exception err) {
                            Utils.errorShows(err);
                        }
                    }
                }).start();
            }
        }
    }

    private static void taskSaveMaintOrderEstMaterialsUsage() {
        if(syncTable != null) {
            if (!syncTable.isSyncMaintOrderEstMaterialsUsages()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getMaintOrderEstMaterialsUsages(), MaintOrderEstMaterialsUsage.class)) {
                                MivirioClient.maintOrderEstMaterialsUsages = new ArrayList<>();
                                syncTable.setSyncMaintOrderEstMaterialsUsages(true);
                                synchronizeTableStack("maint_order_est_materials_usages");
                            }

                        } catch (Exception err) {
                            Utils.errorShows(err);
                        }
                    }
                }).start();
            }
        }
    }

    private static void taskSaveMaintOrderEstWorktime() {
        if(syncTable != null) {
            if (!syncTable.isSyncMaintOrderEstWorktimes()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getMaintOrderEstWorktimes(), MaintOrderEstWorktime.class)) {
                                MivirioClient.maintOrderEstWorktimes = new ArrayList<>();
                                syncTable.setSyncMaintOrderEstWorktimes(true);
                                synchronizeTableStack("maint_order_est_worktimes");
                            }

                        } catch (Exception err) {
                            Utils.errorShows(err);
                        }
                    }
                }).start();
            }
        }
    }

    private static void taskSaveMaintOrderDefaultActivityStatus() {
        if(syncTable != null) {
            if (!syncTable.isSyncMaintOrderDefaultActivityStatus()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getMaintOrderDefaultActivityStatus(), MaintOrderDefaultActivityStatus.class)) {
                                syncTable.setSyncMaintOrderDefaultActivityStatus(true);
                                synchronizeTableStack("maint_order_default_activity_status");
                            }

                        } catch (Exception err) {
                            Utils.errorShows(err);
                        }
                    }
                }).start();
            }
        }
    }

    private static void taskSaveMaintOrderWorktimeSchedule() {
        if(syncTable != null) {
            if (!syncTable.isSyncMaintOrderWorktimeSchedules()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getMaintOrderWorktimeSchedules(), MaintOrderWorktimeSchedule.class)) {
                                MivirioClient.maintOrderWorktimeSchedules = new ArrayList<>();
                                syncTable.setSyncMaintOrderWorktimeSchedules(true);
                                synchronizeTableStack("maint_order_worktime_schedules");
                            }

                        } catch (Exception err) {
                            Utils.errorShows(err);
                        }
                    }
                }).start();
            }
        }
    }

    /**
     * Saves the device permissions and refreshes MENU_COUNTER_ENTRY from them. With synchronize
     * false this is one step of the table stack: the table is marked synced and the stack moves
     * on. With synchronize true the flag is left unset and the stack does not move; the table
     * count is fetched instead, unless okCountTable is already true.
     */
    private static void taskSavePermissionUserGroupDevice(boolean synchronize) {
        if(syncTable != null) {
            if (!syncTable.isSyncPermissionUserGroupDevice()) {
                new Thread(() -> {
                        try {
                            if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getPermissionUserGroupDevices(), PermissionUserGroupDevice.class)) {
                                MivirioClient.permissionUserGroupDevices = new ArrayList<>();
                                // Read back from the database just written, so MENU_COUNTER_ENTRY
                                // follows the stored permissions rather than the in-memory list,
                                // which was emptied on the line above.
                                PermissionUserGroupDevice permissionUserGroupDeviceCounterEntry = MivirioDao.getPermissionUserGroupDeviceByKey(databaseHelper, PermissionUserGroupDevice.COUNTER_ENTRY);
                                if (permissionUserGroupDeviceCounterEntry != null) {
                                    MENU_COUNTER_ENTRY = true;
                                } else {
                                    MENU_COUNTER_ENTRY = false;
                                }
                                // Only this branch sets the flag, so after a run with synchronize
                                // true isSyncPermissionUserGroupDevice stays false and a later
                                // call saves the permissions again.
                                if(!synchronize) {
                                    syncTable.setSyncPermissionUserGroupDevice(true);
                                    synchronizeTableStack("permission_user_group_devices");
                                }
                                else if(!okCountTable) {
                                    // Reached only with synchronize true, and only while
                                    // okCountTable is not true.
                                    getCountTable();
                                }
                            }
                        } catch (Exception err) {
                            Utils.errorShows(err);
                        }
                }).start();
            }
        }
        // While offline, push the locally stored counter entries and fuel records
        if(!synchronize) {
            // This runs on the calling thread straight after the save thread is started, without
            // waiting for it. It runs whether or not syncTable is null, because it sits outside
            // that check.
            if (!MivirioApplication.isOnline()) {
                synchronizeCounterEntry();
                synchronizeCounterFuel();
            }
        }
    }

    private static void taskSaveMaintPunchListCategory() {
        if(syncTable != null) {
            if (!syncTable.isSyncMaintPunchListCategories()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getMaintPunchListCategories(), MaintPunchListCategory.class)) {
                                MivirioClient.maintPunchListCategories = new ArrayList<>();
                                syncTable.setSyncMaintPunchListCategories(true);
                                synchronizeTableStack("maint_punch_list_categories");
                            }
                        } catch (Exception err) {
                            Utils.errorShows(err);
                        }
                    }
                }).start();
            }
        }
    }

    private static void taskSaveWorkingShift() {
        if(syncTable != null) {
            if (!syncTable.isSyncWorkingShift()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getWorkingShifts(), WorkingShift.class)) {
                                MivirioClient.workingShifts = new ArrayList<>();
                                syncTable.setSyncWorkingShift(true);
                                synchronizeTableStack("working_shifts");
                            }
                        } catch (Exception err) {
                            Utils.errorShows(err);
                        }
                    }
                }).start();
            }
        }
    }

    private static void taskSaveReasonAbsence() {
        if(syncTable != null) {
            if (!syncTable.isSyncReasonAbsences()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getReasonAbsences(), ReasonAbsence.class)) {
                                MivirioClient.reasonAbsences = new ArrayList<>();
                                syncTable.setSyncReasonAbsences(true);
                                synchronizeTableStack("reason_absences");
                            }
                        } catch (Exception err) {
                            Utils.errorShows(err);
                        }
                    }
                }).start();
            }
        }
    }

    private static void taskSaveEmployeeAbsence() {
        if(syncTable != null) {
            if (!syncTable.isSyncEmployeeAbsences()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getEmployeeAbsences(), EmployeeAbsence.class)) {
                                MivirioClient.employeeAbsences = new ArrayList<>();
                                syncTable.setSyncEmployeeAbsences(true);
                                synchronizeTableStack("employee_absences");
                            }
                        } catch (Exception err) {
                            Utils.errorShows(err);
                        }
                    }
                }).start();
            }
        }
    }

    private static void taskSaveMaintServiceNature() {
        if(syncTable != null) {
            if (!syncTable.isSyncMaintServiceNatures()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getMaintServiceNatures(), MaintServiceNature.class)) {
                                MivirioClient.maintServiceNatures = new ArrayList<>();
                                syncTable.setSyncMaintServiceNatures(true);
                                synchronizeTableStack("maint_service_natures");
                            }
                        } catch (Exception err) {
                            Utils.errorShows(err);
                        }
                    }
                }).start();
            }
        }
    }

    private static void taskSaveEmployee() {
        if(syncTable != null) {
            if (!syncTable.isSyncEmployee()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getEmployees(), Employee.class)) {
                                MivirioClient.employees = new ArrayList<>();
                                syncTable.setSyncEmployee(true);
                                synchronizeTableStack("employees");
                            }
                        } catch (Exception err) {
                            Utils.errorShows(err);
                        }
                    }
                }).start();
            }
        }
    }

    private static void taskSaveEmployeeTeam() {
        if(syncTable != null) {
            if (!syncTable.isSyncEmployeeTeam()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getEmployeeTeams(), EmployeeTeam.class)) {
                                MivirioClient.employeeTeams = new ArrayList<>();
                                syncTable.setSyncEmployeeTeam(true);
                                synchronizeTableStack("employee_teams");
                            }
                        } catch (Exception err) {
                            Utils.errorShows(err);
                        }
                    }
                }).start();
            }
        }
    }

    private static void taskSaveMaintServiceType() {
        if(syncTable != null) {
            if (!syncTable.isSyncMaintServiceTypes()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getMaintServiceType(), MaintServiceType.class)) {
                                MivirioClient.maintServiceTypes = new ArrayList<>();
                                syncTable.setSyncMaintServiceTypes(true);
                                synchronizeTableStack("maint_service_types");
                            }
                        } catch (Exception err) {
                            Utils.errorShows(err);
                        }
                    }
                }).start();
            }
        }
    }

    private static void taskSaveMaintServiceTypesMaintServiceNature() {
        if(syncTable != null) {
            if (!syncTable.isSyncMaintServiceTypesMaintServiceNatures()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getMaintServiceTypesMaintServiceNature(), MaintServiceTypesMaintServiceNature.class)) {
                                MivirioClient.maintServiceTypesMaintServiceNatures = new ArrayList<>();
                                syncTable.setSyncMaintServiceTypesMaintServiceNatures(true);
                                synchronizeTableStack("maint_service_types_maint_service_natures");
                            }
                        } catch (Exception err) {
                            Utils.errorShows(err);
                        }
                    }
                }).start();
            }
        }
    }

    private static void taskSaveMaintServiceTypesSubject() {
        if(syncTable != null) {
            if (!syncTable.isSyncMaintServiceTypesSubjects()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getMaintServiceTypesSubject(), MaintServiceTypesSubject.class)) {
                                MivirioClient.maintServiceTypesSubjects = new ArrayList<>();
                                syncTable.setSyncMaintServiceTypesSubjects(true);
                                synchronizeTableStack("maint_service_types_subjects");
                            }
                        } catch (Exception err) {
                            Utils.errorShows(err);
                        }
                    }
                }).start();
            }
        }
    }

    private static void taskSaveMaintAppointmentType() {
        if(syncTable != null) {
            if (!syncTable.isSyncMaintAppointmentTypes()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getMaintAppointmentType(), MaintAppointmentType.class)) {
                                MivirioClient.maintAppointmentTypes = new ArrayList<>();
                                syncTable.setSyncMaintAppointmentTypes(true);
                                synchronizeTableStack("maint_appointment_types");
                            }
                        } catch (Exception err) {
                            Utils.errorShows(err);
                        }
                    }
                }).start();
            }
        }
    }

    private static void taskSaveMaintActions() {
        if(syncTable != null) {
            if (!syncTable.isSyncMaintActions()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getMaintActions(), MaintAction.class)) {
                                MivirioClient.maintActions = new ArrayList<>();
                                syncTable.setSyncMaintActions(true);
                                synchronizeTableStack("maint_actions");
                            }
                        } catch (Exception err) {
                            Utils.errorShows(err);
                        }
                    }
                }).start();
            }
        }
    }

    private static void taskSaveAsset() {
        if(syncTable != null) {
            if (!syncTable.isSyncAssets()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getAssets(), Asset.class)) {
                                MivirioClient.assets = new ArrayList<>();
                                syncTable.setSyncAssets(true);
                                synchronizeTableStack("assets");
                            }
                        } catch (Exception err) {
                            Utils.errorShows(err);
                        }
                    }
                }).start();
            }
        }
    }

    private static void taskSaveUserStatus() {
        if(syncTable != null) {
            if (!syncTable.isSyncUserStatus()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getUserStatuses(), UserStatus.class)) {
                                MivirioClient.userStatuses = new ArrayList<>();
                                syncTable.setSyncUserStatus(true);
                                synchronizeTableStack("user_statuses");
                            }
                        } catch (Exception err) {
                            Utils.errorShows(err);
                        }
                    }
                }).start();
            }
        }
    }

    private static void taskSaveUserStatusGroup() {
        if(syncTable != null) {
            if (!syncTable.isSyncUserStatusGroup()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getUserStatusGroups(), UserStatusGroup.class)) {
                                MivirioClient.userStatusGroups = new ArrayList<>();
                                syncTable.setSyncUserStatusGroup(true);
                                synchronizeTableStack("user_status_groups");
                            }
                        } catch (Exception err) {
                            Utils.errorShows(err);
                        }
                    }
                }).start();
            }
        }
    }

    private static void taskSaveUserStatusesUserStatusGroup() {
        if(syncTable != null) {
            if (!syncTable.isSyncUserStatusesUserStatusGroup()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getUserStatusesUserStatusGroups(), UserStatusesUserStatusGroup.class)) {
                                MivirioClient.userStatusesUserStatusGroups = new ArrayList<>();
                                syncTable.setSyncUserStatusesUserStatusGroup(true);
                                synchronizeTableStack("user_statuses_user_status_groups");
                            }
                        } catch (Exception err) {
                            Utils.errorShows(err);
                        }
                    }
                }).start();
            }
        }
    }

    /**
     * Target user statuses are the one table saved through saveBulkDataMobile, which also receives
     * whether this device counts as mobile.
     */
    private static void taskSaveTargetUserStatus() {
        if(syncTable != null) {
            if (!syncTable.isSyncTargetUserStatus()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // isMobile is false only when the sync record has id 1; any other id
                            // counts as mobile. The static field is read again here on the worker
                            // thread, at the moment the thread runs.
                            boolean isMobile = syncTable == null || syncTable.getId() != 1;
                            if (SynchronizeDao.saveBulkDataMobile(databaseHelper, MivirioClient.getTargetUserStatuses(), TargetUserStatus.class, isMobile)) {
                                MivirioClient.targetUserStatuses = new ArrayList<>();
                                syncTable.setSyncTargetUserStatus(true);
                                synchronizeTableStack("target_user_statuses");
                            }
                        } catch (Exception err) {
                            Utils.errorShows(err);
                        }
                    }
                }).start();
            }
        }
    }

    private static void taskSaveCalendar() {
        if(syncTable != null) {
            if (!syncTable.isSyncCalendar()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Written fully qualified because this model Calendar is not imported
                            // in this file.
                            if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getCalendars(), com.mivirio.wert.models.Calendar.class)) {
                                MivirioClient.calendars = new ArrayList<>();
                                syncTable.setSyncCalendar(true);
                                synchronizeTableStack("calendars");
                            }
                        } catch (Exception err) {
                            Utils.errorShows(err);
                        }
                    }
                }).start();
            }
        }
    }

    /**
     * Saves the calendar-uses-calendar rows. Every task below follows the same steps: check
     * syncTable and its flag, save on a new thread, and on success replace the in-memory list with
     * an empty one, set the flag and call synchronizeTableStack with the task's table string.
     */
    private static void taskSaveCalendarUsesCalendar(){

        // The flag is set only after the thread finishes saving. A second call made while the
        // first thread is still running also passes this check and starts another save.
        if(syncTable != null && !syncTable.isSyncCalendarUsesCalendar()) {

            // The caller returns at once. Success or failure shows only in the syncTable flag.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {

                        boolean successSave = SynchronizeDao.saveBulkData(
                                databaseHelper, MivirioClient.getCalendarUsesCalendars(), CalendarUsesCalendar.class);

                        // On false nothing changes: the list is kept and the flag stays unset for
                        // the next attempt.
                        if (successSave) {
                            // The rows are stored now, so the downloaded list is replaced with an
                            // empty one.
                            MivirioClient.calendarUsesCalendars = new ArrayList<>();
                            syncTable.setSyncCalendarUsesCalendar(true);
                            // Reached only after a successful save and after the flag is set.
                            synchronizeTableStack("calendar_uses_calendars");
                        }

                    }catch (Exception e){
                        // Any exception, including one thrown by the save, ends the task here with
                        // the flag still unset.
                        Utils.errorShows(e);
                    }
                }
            }).start();
        }
    }

    /**
     * Saves maintenance order activities. isSyncMaintOrderActivities is set only after
     * saveBulkData returns true.
     */
    private static void taskSaveMaintOrderActivity(){

        if(syncTable != null && !syncTable.isSyncMaintOrderActivities()) {

            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {

                        boolean successSave = SynchronizeDao.saveBulkData(
                                databaseHelper, MivirioClient.getMaintOrderActivities(), MaintOrderActivity.class);

                        if (successSave) {
                            MivirioClient.maintOrderActivities = new ArrayList<>();
                            syncTable.setSyncMaintOrderActivities(true);
                            synchronizeTableStack("maint_order_activities");
                        }

                    }catch (Exception e){
                        Utils.errorShows(e);
                    }
                }
            }).start();
        }
    }

    /**
     * Saves maintenance causes, following the same steps as the calendar task.
     */
    private static void taskSaveMaintCause(){

        if(syncTable != null && !syncTable.isSyncMaintCauses()) {

            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {

                        boolean successSave = SynchronizeDao.saveBulkData(
                                databaseHelper, MivirioClient.getMaintCauses(), MaintCause.class);

                        if (successSave) {
                            MivirioClient.maintCauses = new ArrayList<>();
                            syncTable.setSyncMaintCauses(true);
                            synchronizeTableStack("maint_causes");
                        }

                    }catch (Exception e){
                        Utils.errorShows(e);
                    }
                }
            }).start();
        }
    }

    /**
     * Saves maintenance failures. The list is emptied only after a successful save.
     */
    private static void taskSaveMaintFailure(){

        if(syncTable != null && !syncTable.isSyncMaintFailures()) {

            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {

                        boolean successSave = SynchronizeDao.saveBulkData(
                                databaseHelper, MivirioClient.getMaintFailures(), MaintFailure.class);

                        if (successSave) {
                            MivirioClient.maintFailures = new ArrayList<>();
                            syncTable.setSyncMaintFailures(true);
                            synchronizeTableStack("maint_failures");
                        }

                    }catch (Exception e){
                        Utils.errorShows(e);
                    }
                }
            }).start();
        }
    }

    /**
     * Saves materials, guarded by isSyncMaterials.
     */
    private static void taskSaveMaterial(){

        if(syncTable != null && !syncTable.isSyncMaterials()) {

            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {

                        boolean successSave = SynchronizeDao.saveBulkData(
                                databaseHelper, MivirioClient.getMaterial(), Material.class);

                        if (successSave) {
                            MivirioClient.materials = new ArrayList<>();
                            syncTable.setSyncMaterials(true);
                            synchronizeTableStack("materials");
                        }

                    }catch (Exception e){
                        Utils.errorShows(e);
                    }
                }
            }).start();
        }
    }

    /**
     * Saves asset parts, guarded by isSyncAssetPart.
     */
    private static void taskSaveAssetPart(){

        if(syncTable != null && !syncTable.isSyncAssetPart()) {

            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {

                        boolean successSave = SynchronizeDao.saveBulkData(
                                databaseHelper, MivirioClient.getAssetParts(), AssetPart.class);

                        if (successSave) {
                            MivirioClient.assetParts = new ArrayList<>();
                            syncTable.setSyncAssetPart(true);
                            synchronizeTableStack("asset_parts");
                        }

                    }catch (Exception e){
                        Utils.errorShows(e);
                    }
                }
            }).start();
        }
    }

    /**
     * Saves estimated resource usages. Unlike most tasks, it also records success in
     * okSaveEstResourcesUsage.
     */
    private static void taskSaveMaintOrderEstResourcesUsage(){

        if(syncTable != null && !syncTable.isSyncEstResourcesUsages()) {

            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {

                        boolean successSave = SynchronizeDao.saveBulkData(
                                databaseHelper, MivirioClient.getMaintOrderEstResourcesUsages(), MaintOrderEstResourcesUsage.class);

                        if (successSave) {
                            // Set before the list is emptied and the flag is set, so it is already
                            // true when synchronizeTableStack runs.
                            okSaveEstResourcesUsage = true;
                            MivirioClient.maintOrderEstResourcesUsages = new ArrayList<>();
                            syncTable.setSyncEstResourcesUsages(true);
                            synchronizeTableStack("maint_order_est_resources_usages");
                        }

                    }catch (Exception e){
                        Utils.errorShows(e);
                    }
                }
            }).start();
        }
    }

    /**
     * Saves resource usages through saveBulkDataMobile, which takes an extra flag derived from the
     * sync table id.
     */
    private static void taskSaveMaintOrderResourceUsages(){

        if(syncTable != null && !syncTable.isSyncResourcesUsages()) {

            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {

                        // syncTable is read again here on the worker thread instead of reusing the
                        // check made before the thread started. The result is true when syncTable
                        // is null or its id is anything but 1. For example, id 2 gives true and id
                        // 1 gives false.
                        boolean isNotDefaultData = (syncTable == null || syncTable.getId() != 1);

                        boolean successSave = SynchronizeDao.saveBulkDataMobile(
                                databaseHelper, MivirioClient.getMaintOrderResourcesUsages(), MaintOrderResourcesUsage.class, isNotDefaultData);

                        if (successSave) {
                            // Recorded only on success. A failed save leaves it as it was.
                            okSaveResourcesUsage = true;
                            MivirioClient.maintOrderResourcesUsages = new ArrayList<>();
                            syncTable.setSyncResourcesUsages(true);
                            synchronizeTableStack("maint_order_resources_usages");
                        }

                    }catch (Exception e){
                        Utils.errorShows(e);
                    }
                }
            }).start();
        }
    }

    /**
     * Saves order cancel reasons, guarded by isSyncMaintOrderCancelReasons.
     */
    private static void taskSaveMaintOrderCancelReason(){

        if(syncTable != null && !syncTable.isSyncMaintOrderCancelReasons()) {

            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {

                        boolean successSave = SynchronizeDao.saveBulkData(
                                databaseHelper, MivirioClient.getCancelReasons(), MaintOrderCancelReason.class);

                        if (successSave) {
                            MivirioClient.cancelReasons = new ArrayList<>();
                            syncTable.setSyncMaintOrderCancelReasons(true);
                            synchronizeTableStack("maint_order_cancel_reasons");
                        }

                    }catch (Exception e){
                        Utils.errorShows(e);
                    }
                }
            }).start();
        }
    }

    /**
     * Saves order activity statuses, guarded by isSyncMaintOrderActivityStatus.
     */
    private static void taskSaveMaintOrderActivityStatus(){

        if(syncTable != null && !syncTable.isSyncMaintOrderActivityStatus()) {

            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {

                        boolean successSave = SynchronizeDao.saveBulkData(
                                databaseHelper, MivirioClient.getMaintOrderActivityStatus(), MaintOrderActivityStatus.class);

                        if (successSave) {
                            MivirioClient.maintOrderActivityStatus = new ArrayList<>();
                            syncTable.setSyncMaintOrderActivityStatus(true);
                            synchronizeTableStack("maint_order_activity_status");
                        }

                    }catch (Exception e){
                        Utils.errorShows(e);
                    }
                }
            }).start();
        }
    }

    /**
     * Saves default activities through saveBulkDataMobile, using the same id rule as the resource
     * usages task.
     */
    private static void taskSaveMaintOrderDefaultActivity(){

        if(syncTable != null && !syncTable.isSyncMaintOrderDefaultActivities()) {

            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {

                        // True unless syncTable is present with id 1. Only that case passes false.
                        boolean isNotDefaultData = (syncTable == null || syncTable.getId() != 1);

                        boolean successSave = SynchronizeDao.saveBulkDataMobile(
                                databaseHelper, MivirioClient.getMaintOrderDefaultActivities(), MaintOrderDefaultActivity.class, isNotDefaultData);

                        if (successSave) {
                            MivirioClient.maintOrderDefaultActivities = new ArrayList<>();
                            syncTable.setSyncMaintOrderDefaultActivities(true);
                            synchronizeTableStack("maint_order_default_activities");
                        }

                    }catch (Exception e){
                        Utils.errorShows(e);
                    }
                }
            }).start();
        }
    }

    /**
     * Saves default activity operations, guarded by isSyncMaintOrderDefaultActivityOperation.
     */
    private static void taskSaveMaintOrderDefaultActivityOperation(){

        if(syncTable != null && !syncTable.isSyncMaintOrderDefaultActivityOperation()) {

            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {

                        boolean successSave = SynchronizeDao.saveBulkData(
                                databaseHelper, MivirioClient.getMaintOrderDefaultActivityOperation(), MaintOrderDefaultActivityOperation.class);

                        if (successSave) {
                            MivirioClient.maintOrderDefaultActivityOperation = new ArrayList<>();
                            syncTable.setSyncMaintOrderDefaultActivityOperation(true);
                            synchronizeTableStack("maint_order_default_activity_operations");
                        }

                    }catch (Exception e){
                        Utils.errorShows(e);
                    }
                }
            }).start();
        }
    }

    /**
     * Saves measure point types, guarded by isSyncMeasurePointTypes.
     */
    private static void taskSaveMeasurePointType(){

        if(syncTable != null && !syncTable.isSyncMeasurePointTypes()) {

            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {

                        boolean successSave = SynchronizeDao.saveBulkData(
                                databaseHelper, MivirioClient.getMeasurePointTypes(), MeasurePointType.class);

                        if (successSave) {
                            MivirioClient.measurePointTypes = new ArrayList<>();
                            syncTable.setSyncMeasurePointTypes(true);
                            synchronizeTableStack("measure_point_types");
                        }

                    }catch (Exception e){
                        Utils.errorShows(e);
                    }
                }
            }).start();
        }
    }

    /**
     * Saves asset lubrication points, guarded by isSyncAssetLubPoints.
     */
    private static void taskSaveAssetLubPoint(){

        if(syncTable != null && !syncTable.isSyncAssetLubPoints()) {

            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {

                        boolean successSave = SynchronizeDao.saveBulkData(
                                databaseHelper, MivirioClient.getAssetLubPoints(), AssetLubPoint.class);

                        if (successSave) {
                            MivirioClient.assetLubPoints = new ArrayList<>();
                            syncTable.setSyncAssetLubPoints(true);
                            synchronizeTableStack("asset_lub_points");
                        }

                    }catch (Exception e){
                        Utils.errorShows(e);
                    }
                }
            }).start();
        }
    }

    /**
     * Saves asset sensors, guarded by isSyncAssetSensors.
     */
    private static void taskSaveAssetSensor(){

        if(syncTable != null && !syncTable.isSyncAssetSensors()) {

            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {

                        boolean successSave = SynchronizeDao.saveBulkData(
                                databaseHelper, MivirioClient.getAssetSensors(), AssetSensor.class);

                        if (successSave) {
                            MivirioClient.assetSensors = new ArrayList<>();
                            syncTable.setSyncAssetSensors(true);
                            synchronizeTableStack("asset_sensors");
                        }

                    }catch (Exception e){
                        Utils.errorShows(e);
                    }
                }
            }).start();
        }
    }

    /**
     * Saves asset groups, guarded by isSyncAssetGroups.
     */
    private static void taskSaveAssetGroup(){

        if(syncTable != null && !syncTable.isSyncAssetGroups()) {

            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {

                        boolean successSave = SynchronizeDao.saveBulkData(
                                databaseHelper, MivirioClient.getAssetGroups(), AssetGroup.class);

                        if (successSave) {
                            MivirioClient.assetGroups = new ArrayList<>();
                            syncTable.setSyncAssetGroups(true);
                            synchronizeTableStack("asset_groups");
                        }

                    }catch (Exception e){
                        Utils.errorShows(e);
                    }
                }
            }).start();
        }
    }

    /**
     * Saves plan types, guarded by isSyncPlanTypes.
     */
    private static void taskSavePlanType(){

        if(syncTable != null && !syncTable.isSyncPlanTypes()) {

            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {

                        boolean successSave = SynchronizeDao.saveBulkData(
                                databaseHelper, MivirioClient.getPlanTypes(), PlanType.class);

                        if (successSave) {
                            MivirioClient.planTypes = new ArrayList<>();
                            syncTable.setSyncPlanTypes(true);
                            synchronizeTableStack("plan_types");
                        }

                    }catch (Exception e){
                        Utils.errorShows(e);
                    }
                }
            }).start();
        }
    }

    /**
     * Saves maintenance plan use types, guarded by isSyncMaintPlanUseTypes.
     */
    private static void taskSaveMaintPlanUseType(){

        if(syncTable != null && !syncTable.isSyncMaintPlanUseTypes()) {

            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {

                        boolean successSave = SynchronizeDao.saveBulkData(
                                databaseHelper, MivirioClient.getMaintPlanUseTypes(), MaintPlanUseType.class);

                        if (successSave) {
                            MivirioClient.maintPlanUseTypes = new ArrayList<>();
                            syncTable.setSyncMaintPlanUseTypes(true);
                            synchronizeTableStack("maint_plan_use_types");
                        }

                    }catch (Exception e){
                        Utils.errorShows(e);
                    }
                }
            }).start();
        }
    }

    /**
     * Saves maintenance plan types. This is a separate table and flag from the plan types task.
     */
    private static void taskSaveMaintPlanType(){

        if(syncTable != null && !syncTable.isSyncMaintPlanTypes()) {

            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {

                        boolean successSave = SynchronizeDao.saveBulkData(
                                databaseHelper, MivirioClient.getMaintPlanTypes(), MaintPlanType.class);

                        if (successSave) {
                            MivirioClient.maintPlanTypes = new ArrayList<>();
                            syncTable.setSyncMaintPlanTypes(true);
                            synchronizeTableStack("maint_plan_types");
                        }

                    }catch (Exception e){
                        Utils.errorShows(e);
                    }
                }
            }).start();
        }
    }

    /**
     * Saves maintenance subjects, guarded by isSyncMaintSubject.
     */
    private static void taskSaveMaintSubject(){

        if(syncTable != null && !syncTable.isSyncMaintSubject()) {

            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {

                        boolean successSave = SynchronizeDao.saveBulkData(
                                databaseHelper, MivirioClient.getMaintSubjects(), MaintSubject.class);

                        if (successSave) {
                            MivirioClient.maintSubjects = new ArrayList<>();
                            syncTable.setSyncMaintSubject(true);
                            synchronizeTableStack("maint_subjects");
                        }

                    }catch (Exception e){
                        Utils.errorShows(e);
                    }
                }
            }).start();
        }
    }

    /**
     * Saves request statuses, guarded by isSyncMaintReqStatus.
     */
    private static void taskSaveMaintReqStatus(){

        if(syncTable != null && !syncTable.isSyncMaintReqStatus()) {

            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {

                        boolean successSave = SynchronizeDao.saveBulkData(
                                databaseHelper, MivirioClient.getMaintReqStatus(), MaintReqStatus.class);

                        if (successSave) {
                            MivirioClient.maintReqStatus = new ArrayList<>();
                            syncTable.setSyncMaintReqStatus(true);
                            synchronizeTableStack("maint_req_statuses");
                        }

                    }catch (Exception e){
                        Utils.errorShows(e);
                    }
                }
            }).start();
        }
    }

    /**
     * Saves request actions, guarded by isSyncMaintReqAction.
     */
    private static void taskSaveMaintReqAction(){

        if(syncTable != null && !syncTable.isSyncMaintReqAction()) {

            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {

                        boolean successSave = SynchronizeDao.saveBulkData(
                                databaseHelper, MivirioClient.getMaintReqActions(), MaintReqAction.class);

                        if (successSave) {
                            MivirioClient.maintReqActions = new ArrayList<>();
                            syncTable.setSyncMaintReqAction(true);
                            synchronizeTableStack("maint_req_actions");
                        }

                    }catch (Exception e){
                        Utils.errorShows(e);
                    }
                }
            }).start();
        }
    }

    /**
     * Saves rating questions, guarded by isSyncRatingQuestion.
     */
    private static void taskSaveRatingQuestion(){

        if(syncTable != null && !syncTable.isSyncRatingQuestion()) {

            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {

                        boolean successSave = SynchronizeDao.saveBulkData(
                                databaseHelper, MivirioClient.getRatingQuestions(), RatingQuestion.class);

                        if (successSave) {
                            MivirioClient.ratingQuestions = new ArrayList<>();
                            syncTable.setSyncRatingQuestion(true);
                            synchronizeTableStack("rating_questions");
                        }

                    }catch (Exception e){
                        Utils.errorShows(e);
                    }
                }
            }).start();
        }
    }

    /**
     * Saves rating answers, guarded by isSyncRatingAnswer.
     */
    private static void taskSaveRatingAnswer(){

        if(syncTable != null && !syncTable.isSyncRatingAnswer()) {

            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {

                        boolean successSave = SynchronizeDao.saveBulkData(
                                databaseHelper, MivirioClient.getRatingAnswers(), RatingAnswer.class);

                        if (successSave) {
                            MivirioClient.ratingAnswers = new ArrayList<>();
                            syncTable.setSyncRatingAnswer(true);
                            synchronizeTableStack("rating_answers");
                        }

                    }catch (Exception e){
                        Utils.errorShows(e);
                    }
                }
            }).start();
        }
    }

    /**
     * Saves user rating answers through saveBulkDataMobile, using the same id rule as the resource
     * usages task.
     */
    private static void taskSaveRatingUserAnswer(){

        if(syncTable != null && !syncTable.isSyncRatingUserAnswer()) {

            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {

                        // True unless syncTable is present with id 1. For example, id 1 gives
                        // false and id 3 gives true.
                        boolean isNotDefaultData = (syncTable == null || syncTable.getId() != 1);

                        boolean successSave = SynchronizeDao.saveBulkDataMobile(
                                databaseHelper, MivirioClient.getRatingUserAnswers(), RatingUserAnswer.class, isNotDefaultData);

                        if (successSave) {
                            MivirioClient.ratingUserAnswers = new ArrayList<>();
                            syncTable.setSyncRatingUserAnswer(true);
                            synchronizeTableStack("rating_user_answers");
                        }

                    }catch (Exception e){
                        Utils.errorShows(e);
                    }
                }
            }).start();
        }
    }

    /**
     * Each taskSave method follows the same pattern: it does nothing when syncTable is null or its
     * flag is already set, and otherwise saves the client's list on a new thread. The flag is set
     * only after saveBulkData returns true, so a false result or an exception leaves it unset and
     * a later call tries again.
     */
    private static void taskSaveDocumentCategory() {
        // The flag is set only after the save finishes, so a second call made before then starts
        // another thread that saves the same list.
        if (syncTable != null && !syncTable.isSyncDocumentCategory()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The client list is read when the thread runs, not when the task is
                        // started.
                        if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getDocumentCategories(), DocumentCategory.class)) {
                            // After the save, the client field gets a new empty list so the saved
                            // rows are not kept in the client.
                            MivirioClient.documentCategories = new ArrayList<>();
                            syncTable.setSyncDocumentCategory(true);
                            synchronizeTableStack("document_categories");
                        }
                    } catch (Exception ex) {
                        // Exceptions are reported here and never leave the thread, so the caller
                        // is not told that the save failed.
                        Utils.errorShows(ex);
                    }
                }
            }).start();
        }
    }

    /**
     * With isCountTable false, a successful save marks settings as synced. With it true, the flag
     * stays unset and getCountTable runs instead, so settings can be saved again on a later call.
     */
    private static void taskSaveSettingKey(boolean  isCountTable) {
        MivirioLog.i("MivirioServiceGET", "taskSaveSettingKey -INICIO 1 ");
        if (syncTable != null && !syncTable.isSyncSettingKey()) {
            MivirioLog.i("MivirioServiceGET", "taskSaveSettingKey -INICIO 2 ");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getSettings(), Setting.class)) {
                            MivirioClient.settings = new ArrayList<>();
                            MivirioLog.i("MivirioServiceGET", "taskSaveSettingKey - isCountTable:"+ isCountTable);
                            // Only this branch sets the flag after a successful save. In
                            // count-table mode the flag stays unset.
                            if (!isCountTable) {
                                MivirioLog.i("MivirioServiceGET", "taskSaveSettingKey - CHAVES");
                                syncTable.setSyncSettingKey(true);
                                // The table is pushed to the stack only while offline. Online,
                                // only the flag changes.
                                if (!MivirioApplication.isOnline())
                                    synchronizeTableStack("settings");
                            }else if (!okCountTable) {
                                getCountTable();
                            }

                        }else {
                            MivirioLog.i("MivirioServiceGET", "taskSaveSettingKey - SEM DADOS");
                            syncTable.setSyncSettingKey(true);
                            if (!MivirioApplication.isOnline())
                                synchronizeTableStack("settings");
                        }
                    } catch (Exception ex) {
                        Utils.errorShows(ex);
                    }
                }
            }).start();
        }
        // This runs on the calling thread, whatever the background save does and even when
        // settings were already synced. These calls can start before the settings rows are in the
        // database.
        if (!isCountTable && !MivirioApplication.isOnline() ){
            MivirioLog.i("MivirioServiceGET", "taskSaveSettingKey - CHAVES");

            // Online state is read again before each call, so a change in connectivity partway
            // through stops the remaining calls.
            if (!MivirioApplication.isOnline()) synchronizeMaterial();

            if (!MivirioApplication.isOnline()) synchronizeApproval();

            if (!MivirioApplication.isOnline()) synchronizeFcaGroup();

        }
    }

    private static void taskSaveFuelType() {
        if (syncTable != null && !syncTable.isSyncFuelType()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getFuelTypes(), FuelType.class)) {
                            MivirioClient.fuelTypes = new ArrayList<>();
                            syncTable.setSyncFuelType(true);
                            synchronizeTableStack("fuel_types");
                        }
                    } catch (Exception ex) {
                        Utils.errorShows(ex);
                    }
                }
            }).start();
        }
    }

    private static void taskSaveMeasureUnit() {
        if (syncTable != null && !syncTable.isSyncMeasureUnit()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getMeasureUnits(), MeasureUnit.class)) {
                            MivirioClient.measureUnits = new ArrayList<>();
                            syncTable.setSyncMeasureUnit(true);
                            synchronizeTableStack("measure_units");
                        }
                    } catch (Exception ex) {
                        Utils.errorShows(ex);
                    }
                }
            }).start();
        }
    }

    private static void taskSaveChecklist() {
        if (syncTable != null && !syncTable.isSyncChecklist()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getChecklists(), Checklist.class)) {
                            MivirioClient.checklists = new ArrayList<>();
                            syncTable.setSyncChecklist(true);
                            synchronizeTableStack("checklists");
                        }
                    } catch (Exception ex) {
                        Utils.errorShows(ex);
                    }
                }
            }).start();
        }
    }

    private static void taskSaveChecklistActivityStatus() {
        if (syncTable != null && !syncTable.isSyncChecklistActivityStatus()){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getChecklistActivityStatuses(), ChecklistActivityStatus.class)) {
                            MivirioClient.checklistActivityStatuses = new ArrayList<>();
                            syncTable.setSyncChecklistActivityStatus(true);
                            synchronizeTableStack("checklist_activity_statuses");
                        }
                    } catch (Exception ex) {
                        Utils.errorShows(ex);
                    }
                }
            }).start();
        }
    }

    private static void taskSaveChecklistActivity(){
        if (syncTable != null && !syncTable.isSyncChecklistActivity()){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getChecklistActivities(), ChecklistActivity.class)) {
                            MivirioClient.checklistActivities = new ArrayList<>();
                            syncTable.setSyncChecklistActivity(true);
                            synchronizeTableStack("checklist_activities");
                        }
                    } catch (Exception ex) {
                        Utils.errorShows(ex);
                    }
                }
            }).start();
        }
    }

    private static void taskSaveChecklistAppointment() {
        if (syncTable != null && !syncTable.isSyncChecklistAppointment()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getChecklistAppointments(), ChecklistAppointment.class)) {
                            MivirioClient.checklistAppointments = new ArrayList<>();
                            syncTable.setSyncChecklistAppointment(true);
                            synchronizeTableStack("checklist_appointments");
                        }
                    } catch (Exception ex) {
                        Utils.errorShows(ex);
                    }
                }
            }).start();
        }
    }

    private static void taskSaveChecklistActivityAppointment() {
        if (syncTable != null && !syncTable.isSyncChecklistActivityAppointment()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getChecklistActivityAppointments(), ChecklistActivityAppointment.class)) {
                            MivirioClient.checklistActivityAppointments = new ArrayList<>();
                            syncTable.setSyncChecklistActivityAppointment(true);
                            synchronizeTableStack("checklist_activity_appointments");
                        }
                    } catch (Exception ex) {
                        Utils.errorShows(ex);
                    }
                }
            }).start();
        }
    }

    private static void taskSaveChecklistActivityAppointmentInvalid() {
        if (syncTable != null && !syncTable.isSyncChecklistActivityAppointmentInvalid()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // This is computed on the worker thread from the current syncTable. It is
                        // true whenever the row id is anything other than 1.
                        boolean reset = (syncTable == null || syncTable.getId() != 1);
                        // This table goes through saveBulkDataMobile with the reset flag, not
                        // saveBulkData.
                        if (SynchronizeDao.saveBulkDataMobile(databaseHelper, MivirioClient.getChecklistActivityAppointmentInvalids(), ChecklistActivityAppointmentInvalid.class, reset)) {
                            MivirioClient.checklistActivityAppointmentInvalids = new ArrayList<>();
                            syncTable.setSyncChecklistActivityAppointmentInvalid(true);
                            synchronizeTableStack("checklist_activity_appointment_invalids");
                        }
                    } catch (Exception ex) {
                        Utils.errorShows(ex);
                    }
                }
            }).start();
        }
    }

    private static void taskSaveChecklistActivityParameter() {
        if (syncTable != null && !syncTable.isSyncChecklistActivityParameter()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getChecklistActivityParameters(), ChecklistActivityParameter.class)) {
                            MivirioClient.checklistActivityParameters = new ArrayList<>();
                            syncTable.setSyncChecklistActivityParameter(true);
                            synchronizeTableStack("checklist_activity_parameters");
                        }
                    } catch (Exception ex) {
                        Utils.errorShows(ex);
                    }
                }
            }).start();
        }
    }

    private static void taskSaveChecklistStatus() {
        if (syncTable != null && !syncTable.isSyncChecklistStatus()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getChecklistStatuses(), ChecklistStatus.class)) {
                            MivirioClient.checklistStatuses = new ArrayList<>();
                            syncTable.setSyncChecklistStatus(true);
                            synchronizeTableStack("checklist_statuses");
                        }
                    } catch (Exception ex) {
                        Utils.errorShows(ex);
                    }
                }
            }).start();
        }
    }

    /**
     * There is no syncTable guard and no flag here, so tag types are saved on every call. The name
     * pushed to the stack is "auto_maint_plan_activities".
     */
    private static void taskSaveAutoMaintPlanTagType() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getAutoMaintPlanTagTypes(), TagType.class)) {
                        MivirioClient.autoMaintPlanTagTypes = new ArrayList<>();
                        synchronizeTableStack("auto_maint_plan_activities");
                    }
                } catch (Exception ex) {
                    Utils.errorShows(ex);
                }
            }
        }).start();
    }

    private static void taskSaveAutoMaintPlanActivity() {
        if (syncTable != null && !syncTable.isSyncAutoMaintPlanActivity()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getAutoMaintPlanActivities(), AutoMaintPlanActivity.class)) {
                            MivirioClient.autoMaintPlanActivities = new ArrayList<>();
                            syncTable.setSyncAutoMaintPlanActivity(true);
                            synchronizeTableStack("auto_maint_plan_activities");
                        }
                    } catch (Exception ex) {
                        Utils.errorShows(ex);
                    }
                }
            }).start();
        }
    }

    private static void taskSaveAutoMaintPlan() {
        if (syncTable != null && !syncTable.isSyncAutoMaintPlan()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getAutoMaintPlans(), AutoMaintPlan.class)) {
                            MivirioClient.autoMaintPlans = new ArrayList<>();
                            syncTable.setSyncAutoMaintPlan(true);
                            synchronizeTableStack("auto_maint_plans");
                        }
                    } catch (Exception ex) {
                        Utils.errorShows(ex);
                    }
                }
            }).start();
        }
    }

    private static void taskSaveAssetPoint() {
        if (syncTable != null && !syncTable.isSyncAssetPoint()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getAssetPoints(), AssetPoint.class)) {
                            MivirioClient.assetPoints = new ArrayList<>();
                            syncTable.setSyncAssetPoint(true);
                            synchronizeTableStack("asset_points");
                        }
                    } catch (Exception ex) {
                        Utils.errorShows(ex);
                    }
                }
            }).start();
        }
    }

    private static void taskSaveAssetOperator() {
        if (syncTable != null && !syncTable.isSyncAssetOperator()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getAssetOperators(), AssetOperator.class)) {
                            MivirioClient.assetOperators = new ArrayList<>();
                            syncTable.setSyncAssetOperator(true);
                            synchronizeTableStack("asset_operators");
                        }
                    } catch (Exception ex) {
                        Utils.errorShows(ex);
                    }
                }
            }).start();
        }
    }

    private static void taskSaveMaintOrderMaterialsUsage() {
        if (syncTable != null && !syncTable.isSyncMaintOrderMaterialsUsage()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The same reset rule as for invalid appointments applies: true unless the
                        // syncTable row id is 1.
                        boolean reset = (syncTable == null || syncTable.getId() != 1);
                        if (SynchronizeDao.saveBulkDataMobile(databaseHelper, MivirioClient.getMaintOrderMaterialsUsages(), MaintOrderMaterialsUsage.class, reset)) {
                            MivirioClient.maintOrderMaterialsUsages = new ArrayList<>();
                            syncTable.setSyncMaintOrderMaterialsUsage(true);
                            synchronizeTableStack("maint_order_materials_usages");
                        }
                    } catch (Exception ex) {
                        Utils.errorShows(ex);
                    }
                }
            }).start();
        }
    }

    private static void taskSaveMaintOrderNecessaryMaterials() {
        if (syncTable != null && !syncTable.isSyncMaintOrderNecessaryMaterials()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The reset value is taken before the bulk save, so writing materials does
                        // not affect it.
                        boolean reset = (syncTable == null || syncTable.getId() != 1);
                        // The bulk save writes each row's nested material inside its savepoint. If
                        // a material write throws, it returns false and the flag stays unset.
                        // Materials written before the failure stay in the table.
                        if (SynchronizeDao.saveBulkDataMobile(databaseHelper, MivirioClient.getMaintOrderNecessaryMaterials(), MaintOrderNecessaryMaterials.class, reset)) {
                            MivirioClient.maintOrderNecessaryMaterials = new ArrayList<>();
                            syncTable.setSyncMaintOrderNecessaryMaterials(true);
                            synchronizeTableStack("maint_order_necessary_materials");
                        }
                    } catch (Exception ex) {
                        Utils.errorShows(ex);
                    }
                }
            }).start();
        }
    }

    private static void taskSaveWarehousesMaterial() {
        if (syncTable != null && !syncTable.isSyncWarehousesMaterial()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getWarehousesMaterials(), WarehousesMaterial.class)) {
                            MivirioClient.warehousesMaterials = new ArrayList<>();
                            syncTable.setSyncWarehousesMaterial(true);
                            synchronizeTableStack("warehouses_materials");
                        }
                    } catch (Exception ex) {
                        Utils.errorShows(ex);
                    }
                }
            }).start();
        }
    }

    private static void taskSaveMaterialAssetGroup() {
        if (syncTable != null && !syncTable.isSyncMaterialAssetGroup()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getMaterialAssetGroups(), MaterialAssetGroup.class)) {
                            MivirioClient.materialAssetGroups = new ArrayList<>();
                            syncTable.setSyncMaterialAssetGroup(true);
                            synchronizeTableStack("material_asset_groups");
                        }
                    } catch (Exception ex) {
                        Utils.errorShows(ex);
                    }
                }
            }).start();
        }
    }

    private static void taskSaveWarehouse() {
        if (syncTable != null && !syncTable.isSyncWarehouse()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getWarehouses(), Warehouse.class)) {
                            MivirioClient.warehouses = new ArrayList<>();
                            syncTable.setSyncWarehouse(true);
                            synchronizeTableStack("warehouses");
                        }
                    } catch (Exception ex) {
                        Utils.errorShows(ex);
                    }
                }
            }).start();
        }
    }

    private static void taskSaveTagNote() {
        if (syncTable != null && !syncTable.isSyncTagNote()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getTagNotes(), TagNote.class)) {
                            MivirioClient.tagNotes = new ArrayList<>();
                            syncTable.setSyncTagNote(true);
                            synchronizeTableStack("tag_notes");
                        }
                    } catch (Exception ex) {
                        Utils.errorShows(ex);
                    }
                }
            }).start();
        }
    }

    private static void taskSaveTagTpm() {
        if (syncTable != null && !syncTable.isSyncTagTpm()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getTagTpms(), TagTpm.class)) {
                            MivirioClient.tagTpms = new ArrayList<>();
                            syncTable.setSyncTagTpm(true);
                            synchronizeTableStack("tag_tpms");
                        }
                    } catch (Exception ex) {
                        Utils.errorShows(ex);
                    }
                }
            }).start();
        }
    }

    /**
     * Every taskSave method follows this pattern. If syncTable exists and this table is not yet
     * marked synced, a new thread bulk-saves the rows buffered in MivirioClient. On success the
     * thread empties that buffer, sets the flag and reports the table name to
     * synchronizeTableStack. The flag is checked on the caller's thread but set on the worker only
     * after the save returns, so each call in between starts another save.
     */
    private static void taskSaveTagRelation(){
        if(syncTable!=null && !syncTable.isSyncTagRelation()){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try{
                        // If the save returns false, the buffer and the unset flag are kept, so a
                        // later call retries the same rows. Exceptions go to Utils.errorShows and
                        // also leave the flag unset.
                        if(SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getTagRelations(), TagRelation.class)){
                            // The field is pointed at a new empty list, so the list object that
                            // was just saved is not emptied.
                            MivirioClient.tagRelations = new ArrayList<>();
                            // The flag is set before synchronizeTableStack runs, so that call
                            // already sees this table as synced.
                            syncTable.setSyncTagRelation(true);
                            synchronizeTableStack("tag_relations");
                        }
                    }catch (Exception ex){
                        Utils.errorShows(ex);
                    }
                }
            }).start();
        }
    }

    /**
     * Checklist activities for the next working shift. These go through saveBulkDataMobile with
     * the id-based flag.
     */
    private static void taskSaveChecklistActivityNextWorkingShift(){
        if(syncTable!=null && !syncTable.isSyncChecklistActivityNextWorkingShift()){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try{
                        // The last argument is evaluated when the thread runs, using whatever
                        // syncTable holds at that moment. It is false only when that table has id
                        // 1. It is true when syncTable is null or has any other id.
                        if(SynchronizeDao.saveBulkDataMobile(databaseHelper, MivirioClient.getChecklistActivityNextWorkingShifts(), ChecklistActivityNextWorkingShift.class, (syncTable==null || syncTable.getId()!=1))){
                            MivirioClient.checklistActivityNextWorkingShifts = new ArrayList<>();
                            syncTable.setSyncChecklistActivityNextWorkingShift(true);
                            synchronizeTableStack("checklist_activity_next_working_shifts");
                        }
                    }catch (Exception ex){
                        Utils.errorShows(ex);
                    }
                }
            }).start();
        }
    }

    /**
     * Tag priorities, saved with saveBulkData.
     */
    private static void taskSaveTagPriority(){
        if(syncTable!=null && !syncTable.isSyncTagPriority()){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try{
                        if(SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getTagPriorities(), TagPriority.class)){
                            MivirioClient.tagPriorities = new ArrayList<>();
                            syncTable.setSyncTagPriority(true);
                            synchronizeTableStack("tag_priorities");
                        }
                    }catch (Exception ex){
                        Utils.errorShows(ex);
                    }
                }
            }).start();
        }
    }

    /**
     * Tag fonts, saved with saveBulkData.
     */
    private static void taskSaveTagFont(){
        if(syncTable!=null && !syncTable.isSyncTagFont()){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try{
                        if(SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getTagFonts(), TagFont.class)){
                            MivirioClient.tagFonts = new ArrayList<>();
                            syncTable.setSyncTagFont(true);
                            synchronizeTableStack("tag_fonts");
                        }
                    }catch (Exception ex){
                        Utils.errorShows(ex);
                    }
                }
            }).start();
        }
    }

    /**
     * Tag anomalies, saved with saveBulkData.
     */
    private static void taskSaveTagAnomaly(){
        if(syncTable!=null && !syncTable.isSyncTagAnomaly()){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try{
                        if(SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getTagAnomalies(), TagAnomaly.class)){
                            MivirioClient.tagAnomalies = new ArrayList<>();
                            syncTable.setSyncTagAnomaly(true);
                            synchronizeTableStack("tag_anomalies");
                        }
                    }catch (Exception ex){
                        Utils.errorShows(ex);
                    }
                }
            }).start();
        }
    }

    /**
     * Tag typifications, saved with saveBulkData.
     */
    private static void taskSaveTagTypification(){
        if(syncTable!=null && !syncTable.isSyncTagTypification()){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try{
                        if(SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getTagTypifications(), TagTypification.class)){
                            MivirioClient.tagTypifications = new ArrayList<>();
                            syncTable.setSyncTagTypification(true);
                            synchronizeTableStack("tag_typifications");
                        }
                    }catch (Exception ex){
                        Utils.errorShows(ex);
                    }
                }
            }).start();
        }
    }

    /**
     * Cost centers, saved with saveBulkData.
     */
    private static void taskSaveCostCenter(){
        if(syncTable!=null && !syncTable.isSyncCostCenter()){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try{
                        if(SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getCostCenters(), CostCenter.class)){
                            MivirioClient.costCenters = new ArrayList<>();
                            syncTable.setSyncCostCenter(true);
                            synchronizeTableStack("cost_centers");
                        }
                    }catch (Exception ex){
                        Utils.errorShows(ex);
                    }
                }
            }).start();
        }
    }

    /**
     * Maintenance order activity approvals. These go through saveBulkDataMobile with the id-based
     * flag.
     */
    private static void taskSaveMaintOrderActivityApproval(){
        if(syncTable!=null && !syncTable.isSyncMaintOrderActivityApproval()){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try{
                        if(SynchronizeDao.saveBulkDataMobile(databaseHelper, MivirioClient.getMaintOrderActivityApprovals(), MaintOrderActivityApproval.class, (syncTable==null || syncTable.getId()!=1))){
                            MivirioClient.maintOrderActivityApprovals = new ArrayList<>();
                            syncTable.setSyncMaintOrderActivityApproval(true);
                            synchronizeTableStack("maint_order_activity_approvals");
                        }
                    }catch (Exception ex){
                        Utils.errorShows(ex);
                    }
                }
            }).start();
        }
    }

    /**
     * Maintenance order approvals. These go through saveBulkDataMobile with the id-based flag.
     */
    private static void taskSaveMaintOrderApproval(){
        if(syncTable!=null && !syncTable.isSyncMaintOrderApproval()){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try{
                        if(SynchronizeDao.saveBulkDataMobile(databaseHelper, MivirioClient.getMaintOrderApprovals(), MaintOrderApproval.class, (syncTable==null || syncTable.getId()!=1))){
                            MivirioClient.maintOrderApprovals = new ArrayList<>();
                            syncTable.setSyncMaintOrderApproval(true);
                            synchronizeTableStack("maint_order_approvals");
                        }
                    }catch (Exception ex){
                        Utils.errorShows(ex);
                    }
                }
            }).start();
        }
    }

    /**
     * Maintenance order approvers, saved with saveBulkData.
     */
    private static void taskSaveMaintOrderApprover(){
        if(syncTable!=null && !syncTable.isSyncMaintOrderApprover()){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try{
                        if(SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getMaintOrderApprovers(), MaintOrderApprover.class)){
                            MivirioClient.maintOrderApprovers = new ArrayList<>();
                            syncTable.setSyncMaintOrderApprover(true);
                            synchronizeTableStack("maint_order_approvers");
                        }
                    }catch (Exception ex){
                        Utils.errorShows(ex);
                    }
                }
            }).start();
        }
    }

    /**
     * Saves the cost-center permissions and sets isFiltercc. With isOther false it completes the
     * permission sync. With isOther true it only stores the rows and may call getCountTable,
     * leaving the buffer and the sync flag as they were, so a later call saves the same rows
     * again.
     */
    private static void taskSaveCostCenterPermission(boolean isOther){
        // syncTable is dereferenced here without a null check, so it must be assigned before this
        // method is called.
        if(!syncTable.isSyncCostCenterPermission()){
            new Thread(() -> {
                try{
                    // isFiltercc only reflects whether the downloaded list is non-empty. It is set
                    // before the save, so it changes even when the save fails or throws. An empty
                    // list leaves it false.
                    if (MivirioClient.getCostCenterPermissions().size() > 0){
                        isFiltercc = true;
                    }else {
                        isFiltercc = false;
                    }

                    if(SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getCostCenterPermissions(), CostCenterPermission.class)){
                        // Only the path where isOther is false clears the buffer and marks the
                        // table synced.
                        if(!isOther){
                            MivirioClient.costCenterPermissions = new ArrayList<>();
                            syncTable.setSyncCostCenterPermission(true);
                            // Cost centers are synchronized after the permission flag is set and
                            // before the table name goes to the stack.
                            synchronizeCostCenter();
                            synchronizeTableStack("cost_center_permissions");
                        }else{
                            // okCountTable is a Boolean. If it is still null here, unboxing
                            // throws, the exception goes to Utils.errorShows, and getCountTable is
                            // not called.
                            if(!okCountTable){
                                getCountTable();
                            }
                        }
                    }
                }catch (Exception ex){
                    Utils.errorShows(ex);
                }
            }).start();
        }
    }

    /**
     * Maintenance order FCA groups. These go through saveBulkDataMobile with the id-based flag.
     */
    private static void taskSaveMaintOrderFcaGroup(){
        if(syncTable!=null && !syncTable.isSyncMaintOrderFcaGroup()){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try{
                        if(SynchronizeDao.saveBulkDataMobile(databaseHelper, MivirioClient.getMaintOrderFcaGroups(), MaintOrderFcaGroup.class, (syncTable==null || syncTable.getId()!=1))){
                            MivirioClient.maintOrderFcaGroups = new ArrayList<>();
                            syncTable.setSyncMaintOrderFcaGroup(true);
                            synchronizeTableStack("maint_order_fca_groups");
                        }
                    }catch (Exception ex){
                        Utils.errorShows(ex);
                    }
                }
            }).start();
        }
    }

    /**
     * FCA groups, saved with saveBulkData.
     */
    private static void taskSaveFcaGroup(){
        if(syncTable!=null && !syncTable.isSyncFcaGroup()){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try{
                        if(SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getFcaGroups(), FcaGroup.class)){
                            MivirioClient.fcaGroups = new ArrayList<>();
                            syncTable.setSyncFcaGroup(true);
                            synchronizeTableStack("fca_groups");
                        }
                    }catch (Exception ex){
                        Utils.errorShows(ex);
                    }
                }
            }).start();
        }
    }

    /**
     * FCA object parts, saved with saveBulkData.
     */
    private static void taskSaveFcaObjectPart(){
        if(syncTable!=null && !syncTable.isSyncFcaObjectPart()){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try{
                        if(SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getFcaObjectParts(), FcaObjectPart.class)){
                            MivirioClient.fcaObjectParts = new ArrayList<>();
                            syncTable.setSyncFcaObjectPart(true);
                            synchronizeTableStack("fca_object_parts");
                        }
                    }catch (Exception ex){
                        Utils.errorShows(ex);
                    }
                }
            }).start();
        }
    }

    /**
     * FCA group object parts, saved with saveBulkData.
     */
    private static void taskSaveFcaGroupObjectPart(){
        if(syncTable!=null && !syncTable.isSyncFcaGroupObjectPart()){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try{
                        if(SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getFcaGroupObjectParts(), FcaGroupObjectPart.class)){
                            MivirioClient.fcaGroupObjectParts = new ArrayList<>();
                            syncTable.setSyncFcaGroupObjectPart(true);
                            synchronizeTableStack("fca_group_object_parts");
                        }
                    }catch (Exception ex){
                        Utils.errorShows(ex);
                    }
                }
            }).start();
        }
    }

    /**
     * FCA group actions, saved with saveBulkData.
     */
    private static void taskSaveFcaGroupAction(){
        if(syncTable!=null && !syncTable.isSyncFcaGroupAction()){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try{
                        if(SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getFcaGroupActions(), FcaGroupAction.class)){
                            MivirioClient.fcaGroupActions = new ArrayList<>();
                            syncTable.setSyncFcaGroupAction(true);
                            synchronizeTableStack("fca_group_actions");
                        }
                    }catch (Exception ex){
                        Utils.errorShows(ex);
                    }
                }
            }).start();
        }
    }

    /**
     * FCA group causes, saved with saveBulkData.
     */
    private static void taskSaveFcaGroupCause(){
        if(syncTable!=null && !syncTable.isSyncFcaGroupCause()){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try{
                        if(SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getFcaGroupCauses(), FcaGroupCause.class)){
                            MivirioClient.fcaGroupCauses = new ArrayList<>();
                            syncTable.setSyncFcaGroupCause(true);
                            synchronizeTableStack("fca_group_causes");
                        }
                    }catch (Exception ex){
                        Utils.errorShows(ex);
                    }
                }
            }).start();
        }
    }

    /**
     * FCA group failures, saved with saveBulkData.
     */
    private static void taskSaveFcaGroupFailure(){
        if(syncTable!=null && !syncTable.isSyncFcaGroupFailure()){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try{
                        if(SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getFcaGroupFailures(), FcaGroupFailure.class)){
                            MivirioClient.fcaGroupFailures = new ArrayList<>();
                            syncTable.setSyncFcaGroupFailure(true);
                            synchronizeTableStack("fca_group_failures");
                        }
                    }catch (Exception ex){
                        Utils.errorShows(ex);
                    }
                }
            }).start();
        }
    }

    /**
     * Reasons an activity was not done, saved with saveBulkData.
     */
    private static void taskSaveMaintOrderActivityNotDoneReason(){
        if(syncTable!=null && !syncTable.isSyncMaintOrderActivityNotDoneReason()){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try{
                        if(SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getMaintOrderActivityNotDoneReasons(), MaintOrderActivityNotDoneReason.class)){
                            MivirioClient.maintOrderActivityNotDoneReasons = new ArrayList<>();
                            syncTable.setSyncMaintOrderActivityNotDoneReason(true);
                            synchronizeTableStack("maint_order_activity_not_done_reasons");
                        }
                    }catch (Exception ex){
                        Utils.errorShows(ex);
                    }
                }
            }).start();
        }
    }

    /**
     * Asset downtime types, saved with saveBulkData.
     */
    private static void taskSaveMaintOrderAssetDowntimesType(){
        if(syncTable!=null && !syncTable.isSyncMaintOrderAssetDowntimesType()){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try{
                        if(SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getMaintOrderAssetDowntimesTypes(), MaintOrderAssetDowntimesType.class)){
                            MivirioClient.maintOrderAssetDowntimesTypes = new ArrayList<>();
                            syncTable.setSyncMaintOrderAssetDowntimesType(true);
                            synchronizeTableStack("maint_order_asset_downtimes_types");
                        }
                    }catch (Exception ex){
                        Utils.errorShows(ex);
                    }
                }
            }).start();
        }
    }

    /**
     * Asset downtime type extracts. These go through saveBulkDataMobile with the id-based flag.
     */
    private static void taskSaveMaintOrderAssetDowntimesTypesExtract(){
        if(syncTable!=null && !syncTable.isSyncMaintOrderAssetDowntimesTypesExtract()){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try{
                        if(SynchronizeDao.saveBulkDataMobile(databaseHelper, MivirioClient.getMaintOrderAssetDowntimesTypesExtracts(), MaintOrderAssetDowntimesTypesExtract.class, (syncTable==null || syncTable.getId()!=1))){
                            MivirioClient.maintOrderAssetDowntimesTypesExtracts = new ArrayList<>();
                            syncTable.setSyncMaintOrderAssetDowntimesTypesExtract(true);
                            synchronizeTableStack("maint_order_asset_downtimes_types_extracts");
                        }
                    }catch (Exception ex){
                        Utils.errorShows(ex);
                    }
                }
            }).start();
        }
    }

    /**
     * Maintenance order statuses, saved with saveBulkData.
     */
    private static void taskSaveMaintOrderStatus(){
        if(syncTable!=null && !syncTable.isSyncMaintOrderStatus()){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try{
                        if(SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getMaintOrderStatuses(), MaintOrderStatus.class)){
                            MivirioClient.maintOrderStatuses = new ArrayList<>();
                            syncTable.setSyncMaintOrderStatus(true);
                            synchronizeTableStack("maint_order_statuses");
                        }
                    }catch (Exception ex){
                        Utils.errorShows(ex);
                    }
                }
            }).start();
        }
    }

    /**
     * Other costs of maintenance orders. These go through saveBulkDataMobile with the id-based
     * flag.
     */
    private static void taskSaveMaintOrderOtherCosts(){
        if(syncTable!=null && !syncTable.isSyncMaintOrderOtherCosts()){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try{
                        if(SynchronizeDao.saveBulkDataMobile(databaseHelper, MivirioClient.getMaintOrderOtherCosts(), MaintOrderOtherCost.class, (syncTable==null || syncTable.getId()!=1))){
                            MivirioClient.maintOrderOtherCosts = new ArrayList<>();
                            syncTable.setSyncMaintOrderOtherCosts(true);
                            synchronizeTableStack("maint_order_other_costs");
                        }
                    }catch (Exception ex){
                        Utils.errorShows(ex);
                    }
                }
            }).start();
        }
    }

    /**
     * Suppliers, saved with saveBulkData. The flag and setter are named isSyncSupplier and
     * setSyncSupplier.
     */
    private static void taskSaveSuppliers(){
        if(syncTable!=null && !syncTable.isSyncSupplier()){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try{
                        if(SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getSuppliers(), Supplier.class)){
                            MivirioClient.suppliers = new ArrayList<>();
                            syncTable.setSyncSupplier(true);
                            synchronizeTableStack("suppliers");
                        }
                    }catch (Exception ex){
                        Utils.errorShows(ex);
                    }
                }
            }).start();
        }
    }

    /**
     * Every task follows the same pattern. It is skipped when there is no sync table or its table
     * is already marked synced. Otherwise it saves the downloaded list on a new thread. Only after
     * a successful save does it drop the list, set the synced flag and push the table name.
     */
    private static void taskSaveMaintOrderNotes() {
        if(syncTable == null ||
                syncTable.isSyncMaintOrderNotes()) return;

        // The save runs off the calling thread, so this method returns before the rows are stored.
        // Tasks started one after another may finish in any order.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // When the save returns false, nothing below runs. The list is kept and the
                    // flag stays unset, so a later call tries this table again.
                    if(SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getMaintOrderNotes(), MaintOrderNote.class)) {
                        // A new empty list replaces the saved one, so the downloaded rows are
                        // dropped only after they are stored.
                        MivirioClient.maintOrderNotes = new ArrayList<>();
                        // The flag is set before the name is pushed, so the stack handling already
                        // sees this table as synced.
                        syncTable.setSyncMaintOrderNotes(true);
                        // The string passed is this table's name. Each task passes its own name,
                        // and it is pushed only once the save has succeeded.
                        synchronizeTableStack("maint_order_notes");
                    }
                } catch (Exception e) {
                    // An exception is shown and swallowed. The flag stays unset and nothing is
                    // pushed, so the table is retried on a later call.
                    Utils.errorShows(e);
                }
            }
        }).start();
    }

    private static void taskSaveSimpleChecklist() {
        if(syncTable == null ||
                syncTable.isSyncSimpleChecklist()) return;

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Same pattern as the notes task, for simple checklists.
                    if(SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getSimpleChecklists(), SimpleChecklist.class)) {
                        MivirioClient.simpleChecklists = new ArrayList<>();
                        syncTable.setSyncSimpleChecklist(true);
                        synchronizeTableStack("simple_checklists");
                    }
                } catch (Exception e) {
                    Utils.errorShows(e);
                }
            }
        }).start();
    }

    private static void taskSaveSimpleChecklistItem() {
        if(syncTable == null ||
                syncTable.isSyncSimpleChecklistItem()) return;


        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if(SynchronizeDao.saveBulkData(databaseHelper,
                            MivirioClient.getSimpleChecklistItems(), SimpleChecklistItem.class)) {
                        MivirioClient.simpleChecklistItems = new ArrayList<>();
                        syncTable.setSyncSimpleChecklistItem(true);
                        synchronizeTableStack("simple_checklist_items");
                    }
                } catch (Exception e) {
                    Utils.errorShows(e);
                }
            }
        }).start();
    }

    private static void taskSaveSimpleChecklistType() {
        if(syncTable == null ||
                syncTable.isSyncSimpleChecklistType()) return;


        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if(SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getSimpleChecklistTypes(), SimpleChecklistType.class)) {
                        MivirioClient.simpleChecklistTypes = new ArrayList<>();
                        syncTable.setSyncSimpleChecklistType(true);
                        synchronizeTableStack("simple_checklist_types");
                    }
                } catch (Exception e) {
                    Utils.errorShows(e);
                }
            }
        }).start();
    }

    private static void taskSaveSimpleChecklistActivity() {
        if(syncTable == null ||
                syncTable.isSyncSimpleChecklistActivity()) return;


        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if(SynchronizeDao.saveBulkData(databaseHelper,
                            MivirioClient.getSimpleChecklistActivities(), SimpleChecklistActivity.class)) {
                        MivirioClient.simpleChecklistActivities = new ArrayList<>();
                        syncTable.setSyncSimpleChecklistActivity(true);
                        synchronizeTableStack("simple_checklist_activities");
                    }
                } catch (Exception e) {
                    Utils.errorShows(e);
                }
            }
        }).start();
    }

    private static void taskSaveSimpleChecklistActivityReview() {
        if(syncTable == null ||
                syncTable.isSyncSimpleChecklistActivityReview()) return;


        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if(SynchronizeDao.saveBulkData(databaseHelper,
                            MivirioClient.getSimpleChecklistActivityReviews(), SimpleChecklistActivityReview.class)) {
                        MivirioClient.simpleChecklistActivityReviews = new ArrayList<>();
                        syncTable.setSyncSimpleChecklistActivityReview(true);
                        synchronizeTableStack("simple_checklist_activity_reviews");
                    }
                } catch (Exception e) {
                    Utils.errorShows(e);
                }
            }
        }).start();
    }

    private static void taskSaveExecuteSimpleChecklist() {
        if(syncTable == null ||
                syncTable.isSyncExecuteSimpleChecklist()) return;


        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if(SynchronizeDao.saveBulkData(databaseHelper,
                            MivirioClient.getExecuteSimpleChecklists(), ExecuteSimpleChecklist.class)) {
                        MivirioClient.executeSimpleChecklists = new ArrayList<>();
                        syncTable.setSyncExecuteSimpleChecklist(true);
                        synchronizeTableStack("execute_simple_checklists");
                    }
                } catch (Exception e) {
                    Utils.errorShows(e);
                }
            }
        }).start();
    }

    private static void taskSaveExecuteSimpleChecklistActivity() {
        if(syncTable == null ||
                syncTable.isSyncExecuteSimpleChecklistActivity()) return;


        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if(SynchronizeDao.saveBulkData(databaseHelper,
                            MivirioClient.getExecuteSimpleChecklistActivities(), ExecuteSimpleChecklistActivity.class)) {
                        MivirioClient.executeSimpleChecklistActivities = new ArrayList<>();
                        syncTable.setSyncExecuteSimpleChecklistActivity(true);
                        synchronizeTableStack("execute_simple_checklist_activities");
                    }
                } catch (Exception e) {
                    Utils.errorShows(e);
                }
            }
        }).start();
    }

    private static void taskSaveExecuteSimpleChecklistAppointment() {
        if(syncTable == null ||
                syncTable.isSyncExecuteSimpleChecklistAppointment()) return;

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    // The flag is true when the sync table has gone null since the check above or
                    // its id is anything but 1. Only a sync table with id 1 yields false.
                    boolean isTechnician = syncTable == null || syncTable.getId() != 1;

                    // This is the only task that saves through saveBulkDataMobile, passing the
                    // technician flag computed above.
                    if(SynchronizeDao.saveBulkDataMobile(databaseHelper,
                            MivirioClient.getExecuteSimpleChecklistAppointments(), ExecuteSimpleChecklistAppointment.class, isTechnician)) {
                        MivirioClient.executeSimpleChecklistAppointments = new ArrayList<>();
                        syncTable.setSyncExecuteSimpleChecklistAppointment(true);
                        synchronizeTableStack("execute_simple_checklist_appointments");
                    }
                } catch (Exception e) {
                    Utils.errorShows(e);
                }
            }
        }).start();
    }

    private static void taskSaveMaintActionPlanCategory() {
        if(syncTable == null ||
                syncTable.isSyncMaintActionPlanCategory()) return;

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if(SynchronizeDao.saveBulkData(databaseHelper,
                            MivirioClient.getMaintActionPlanCategories(), MaintActionPlanCategory.class)) {
                        MivirioClient.maintActionPlanCategories = new ArrayList<>();
                        syncTable.setSyncMaintActionPlanCategory(true);
                        synchronizeTableStack("maint_action_plan_categories");
                    }
                } catch (Exception e) {
                    Utils.errorShows(e);
                }
            }
        }).start();
    }

    /**
     * The stack name for users is user_server, not the model's class name.
     */
    private static void taskSaveUser() {
        if(syncTable == null ||
                syncTable.isSyncUser()) return;

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Users are saved with the same bulk save as the other tables, from the users
                    // server list.
                    if(SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getUsersServer(), UserServer.class)) {
                        MivirioClient.usersServer = new ArrayList<>();
                        syncTable.setSyncUser(true);
                        synchronizeTableStack("user_server");
                    }
                } catch (Exception e) {
                    Utils.errorShows(e);
                }
            }
        }).start();

    }

    private static void taskSaveMaintOrderActivityParameter() {
        if(syncTable == null ||
                syncTable.isSyncMaintOrderActivityParameter()) return;

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if(SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getMaintOrderActivityParameters(), MaintOrderActivityParameter.class)) {
                        // This walks the list after the bulk save and before it is cleared below.
                        // Moving the reset above this loop would leave nothing to walk, and no
                        // asset predictive points would be stored.
                        for(MaintOrderActivityParameter m : MivirioClient.getMaintOrderActivityParameters()) {
                            // Parameters without an asset predictive point are skipped. The others
                            // have their point created or updated one at a time.
                            if(m.getAssetPredictivePoint() != null) {
                                databaseHelper.getAssetPredictivePointDao().createOrUpdate(m.getAssetPredictivePoint());
                            }
                        }

                        // The list is cleared only after both the bulk save and every point update
                        // have finished. A failure in the loop leaves the list and the flag
                        // untouched.
                        MivirioClient.maintOrderActivityParameters = new ArrayList<>();
                        syncTable.setSyncMaintOrderActivityParameter(true);
                        synchronizeTableStack("maint_order_activity_parameters");
                    }
                } catch (SQLException e) {
                    Utils.errorShows(e);
                } catch (Exception e) {
                    Utils.errorShows(e);
                }
            }
        }).start();

    }

    /**
     * The skip flag, the setter and this method's name use SimpleChecklistActivityParameter. The
     * list saved and the stack name use the execute_simple_checklist_activity_parameters table.
     */
    private static void taskSaveSimpleChecklistActivityParameter() {
        if(syncTable == null ||
                syncTable.isSyncSimpleChecklistActivityParameter()) return;

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if(SynchronizeDao.saveBulkData(databaseHelper,
                            MivirioClient.getExecuteSimpleChecklistActivityParameters(), ExecuteSimpleChecklistActivityParameter.class)) {
                        MivirioClient.executeSimpleChecklistActivityParameters = new ArrayList<>();
                        syncTable.setSyncSimpleChecklistActivityParameter(true);
                        synchronizeTableStack("execute_simple_checklist_activity_parameters");
                    }
                } catch (Exception e) {
                    Utils.errorShows(e);
                }
            }
        }).start();

    }

    /**
     * countTable selects between counting mode and a normal save. In both modes the rows are
     * written to the database.
     */
    private static void taskSaveWorkCenter(final boolean countTable) {
        if(syncTable == null ||
                syncTable.isSyncWorkCenter()) return;

        new Thread(() -> {
            try {

                // The filter flag follows whether the downloaded work center list has any rows: an
                // empty list gives false. It is set before the save, so it keeps this value even
                // if the save throws or returns false.
                if(MivirioClient.getWorkCenters().size() > 0) {
                    isFilterWorkCenter = true;
                } else {
                    isFilterWorkCenter = false;
                }

                // The filter flag above is set whether or not this save succeeds.
                if(SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getWorkCenters(), WorkCenter.class)) {

                    // In counting mode the list is kept and the table is neither marked synced nor
                    // pushed onto the stack. A later call without counting can still save and
                    // finish it.
                    if(!countTable) {
                        MivirioClient.workCenters = new ArrayList<>();
                        syncTable.setSyncWorkCenter(true);

                        // Only the normal mode marks work centers synced and pushes work_centers.
                        synchronizeTableStack("work_centers");
                    } else {
                         // getCountTable runs only while okCountTable is false, so repeated
                         // counting calls do not trigger it again once that flag is set.
                         if(!okCountTable) {
                             getCountTable();
                         }
                    }
                }
            } catch (Exception e) {
                // Exceptions from counting are caught and shown here as well, so a failed count
                // leaves work centers unsynced.
                Utils.errorShows(e);
            }
        }).start();
    }

    /**
     * The skip check for linked work centers is on one line, but it behaves like the other tasks.
     */
    private static void taskSaveLinkWorkCenter() {
        if(syncTable == null || syncTable.isSyncLinkWorkCenter()) return;

        new Thread(() -> {
            try {
                if(SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getLinkWorkCenters(), LinkWorkCenter.class)) {
                    MivirioClient.linkWorkCenters = new ArrayList<>();
                    syncTable.setSyncLinkWorkCenter(true);

                    synchronizeTableStack("link_work_centers");
                }
            } catch (Exception e) {
                Utils.errorShows(e);
            }
        }).start();
    }

    /**
     * The skip flag and setter are named MaintOrderPermissionInspection, while the rows saved are
     * permission inspection activities.
     */
    private static void taskSavePermissionInspectionActivities() {
        if(syncTable == null ||
                syncTable.isSyncMaintOrderPermissionInspection()) return;


        new Thread(() -> {
            try {
                if(SynchronizeDao.saveBulkData(databaseHelper,
                        MivirioClient.getMaintOrderPermissionInspectionActivies(), MaintOrderPermissionInspectionActivity.class)) {
                    MivirioClient.maintOrderPermissionInspectionActivities = new ArrayList<>();
                    syncTable.setSyncMaintOrderPermissionInspection(true);

                    synchronizeTableStack("maint_order_permission_inspection_activities");
                }
            }
            catch (Exception e) {
                Utils.errorShows(e);
            }
        }).start();
    }

    /**
     * The area tasks below all use the same save, reset, flag and push steps, each with its own
     * areas_ table name.
     */
    private static void taskSaveAreasMaintSubject() {
        if(syncTable == null ||
                syncTable.isSyncAreasMaintSubject()) return;


        new Thread(() -> {
            try {
                if(SynchronizeDao.saveBulkData(databaseHelper,
                        MivirioClient.getAreasMaintSubjects(), AreasMaintSubject.class)) {
                    MivirioClient.areasMaintSubjects = new ArrayList<>();
                    syncTable.setSyncAreasMaintSubject(true);

                    synchronizeTableStack("areas_maint_subjects");
                }
            } catch (Exception e) {
                Utils.errorShows(e);
            }
        }).start();
    }

    private static void taskSaveAreasCostCenter() {
        if(syncTable == null ||
                syncTable.isSyncAreasCostCenter()) return;


        new Thread(() -> {
            try {
                if(SynchronizeDao.saveBulkData(databaseHelper,
                        MivirioClient.getAreasCostCenters(), AreasCostCenter.class)) {
                    MivirioClient.areasCostCenters = new ArrayList<>();
                    syncTable.setSyncAreasCostCenter(true);

                    synchronizeTableStack("areas_cost_centers");
                }
            } catch (Exception e) {
                Utils.errorShows(e);
            }
        }).start();
    }

    private static void taskSaveAreasMaintOrderStatuses() {
        if(syncTable == null ||
                syncTable.isSyncAreasMaintOrderStatus()) return;


        new Thread(() -> {
            try {
                if(SynchronizeDao.saveBulkData(databaseHelper,
                        MivirioClient.getAreasMaintOrderStatuses(), AreasMaintOrderStatuses.class)) {
                    MivirioClient.areasMaintOrderStatuses = new ArrayList<>();
                    syncTable.setSyncAreasMaintOrderStatus(true);

                    synchronizeTableStack("areas_maint_order_statuses");
                }
            } catch (Exception e) {
                Utils.errorShows(e);
            }
        }).start();
    }

    private static void taskSaveAreasEmployees() {
        if(syncTable == null ||
                syncTable.isSyncAreasEmployees()) return;


        new Thread(() -> {
            try {
                if(SynchronizeDao.saveBulkData(databaseHelper,
                        MivirioClient.getAreasEmployees(), AreasEmployee.class)) {
                    MivirioClient.areasEmployees = new ArrayList<>();
                    syncTable.setSyncAreasEmployees(true);

                    synchronizeTableStack("areas_employees");
                }
            } catch (Exception e) {
                Utils.errorShows(e);
            }
        }).start();
    }

    private static void taskSaveAreasWorkCenter() {
        if(syncTable == null ||
                syncTable.isSyncAreasWorkCenter()) return;


        new Thread(() -> {
            try {
                if(SynchronizeDao.saveBulkData(databaseHelper,
                        MivirioClient.getAreasWorkCenters(), AreasWorkCenter.class)) {
                    MivirioClient.areasWorkCenters = new ArrayList<>();
                    syncTable.setSyncAreasWorkCenter(true);

                    synchronizeTableStack("areas_work_centers");
                }
            } catch (Exception e) {
                Utils.errorShows(e);
            }
        }).start();

    }

    private static void taskSaveTypeOfRequest() {
        if(syncTable == null ||
                syncTable.isSyncTypeOfRequest()) return;


        new Thread(() -> {
            try {
                if(SynchronizeDao.saveBulkData(databaseHelper,
                        MivirioClient.getTypeOfRequests(), TypeOfRequest.class)) {
                    MivirioClient.typeOfRequests = new ArrayList<>();
                    syncTable.setSyncTypeOfRequest(true);

                    synchronizeTableStack("type_of_requests");
                }
            } catch (Exception e) {
                Utils.errorShows(e);
            }
        }).start();
    }

    private static void taskSaveMaintOrderReworkType() {
        if(syncTable == null ||
                syncTable.isSyncMaintOrderReworkType()) return;


        new Thread(() -> {
            try {
                if(SynchronizeDao.saveBulkData(databaseHelper,
                        MivirioClient.getMaintOrderReworkTypes(), MaintOrderReworkType.class)) {
                    MivirioClient.maintOrderReworkTypes = new ArrayList<>();
                    syncTable.setSyncMaintOrderReworkType(true);

                    synchronizeTableStack("maint_order_rework_types");
                }
            } catch (Exception e) {
               // As in the other tasks, the rework types stay in memory and unsynced when the save
               // throws.
               Utils.errorShows(e);
            }
        }).start();
    }

    private static void taskSaveAreasMaintAppointmentType() {
        if(syncTable == null ||
                syncTable.isSyncAreasMaintAppointmentType()) return;


        new Thread(() -> {
            try {
                if(SynchronizeDao.saveBulkData(databaseHelper,
                        MivirioClient.getAreasMaintAppointmentTypes(), AreasMaintAppointmentType.class)) {
                    MivirioClient.areasMaintAppointmentTypes = new ArrayList<>();
                    syncTable.setSyncAreasMaintAppointmentType(true);

                    synchronizeTableStack("areas_maint_appointment_types");
                }
            } catch (Exception e) {
                Utils.errorShows(e);
            }
        }).start();
    }

    private static void taskSaveAreasMaintServiceType() {
        if(syncTable == null ||
                syncTable.isSyncAreasMaintServiceType()) return;


        new Thread(() -> {
            try {
                if(SynchronizeDao.saveBulkData(databaseHelper,
                        MivirioClient.getAreasMaintServiceTypes(), AreasMaintServiceType.class)) {
                    MivirioClient.areasMaintServiceTypes = new ArrayList<>();
                    syncTable.setSyncAreasMaintServiceType(true);

                    synchronizeTableStack("areas_maint_service_types");
                }
            } catch (Exception e) {
                Utils.errorShows(e);
            }
        }).start();
    }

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
                            resultReceiver.send(ERROR_TABLE, bundle);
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
                            resultReceiver.send(ERROR_TABLE, bundle);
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
                        public void onFailure(HTTPResponse error) {
                            errorOkSave();
                            // Errors are reported under the table name "users" so that
                            // errorSyncTable retries the whole sign-in.
                            errorSyncTable(error, "users");
                        }
                    });
                }
            }
        } catch (Exception e) {
            Utils.errorShows(e);
            errorOkSave();
        }
    }

    /**
     * Sends an explicit Intent to one receiver class. The work is queued rather than sent inline,
     * and context is looked up at send time.
     */
    private static void refreshTableMaintOrder() {
        submitTaskAsync(new Runnable() {
            @Override
            public void run() {
                Intent i = new Intent(context, RefreshMaintOrderReceiver.class);
                context.sendBroadcast(i);
            }
        });
    }

    private static void refreshTableMaintReq() {
        submitTaskAsync(new Runnable() {
            @Override
            public void run() {
                Intent i = new Intent(context, RefreshMaintReqReceiver.class);
                context.sendBroadcast(i);
            }
        });
    }

    private static void refreshTableDocuments() {
        submitTaskAsync(() -> {
            Intent i = new Intent(context, RefreshDocumentsReceiver.class);
            context.sendBroadcast(i);
        });
    }

    /**
     * Matches the exact table keys, case-sensitive. A null table throws a NullPointerException
     * from the String switch, and unknown names are only logged. Each case puts its dependent
     * syncs in one Runnable, so they run one after another in the order listed.
     */
    public static void refreshTable(String table) {
        MivirioLog.i("MivirioServiceGET","refreshContent: table - " + table);
        switch (table) {
            // This case, and every case below without a flag check, runs on every call for its
            // table, whatever the flags hold.
            case "maint_order_fca_groups":
                submitTaskAsync(new Runnable() {
                    @Override
                    public void run() {
                        synchronizeFcaGroup();
                    }
                });
                break;

            case "documents_models_maint_reqs":
                // Only an explicit false lets the refresh through; true and null both skip it.
                // saveRefreshTable resets the flag to null, so after a save this table's refreshes
                // are dropped until the flag is set to false again.
                if(okDocumentModelMaintReq != null && !okDocumentModelMaintReq) {
                    refreshTableDocuments();
                }
                break;
            case "documents_models_maint_orders":
                if(okDocumentModelMaintOrder != null && !okDocumentModelMaintOrder) {
                    refreshTableDocuments();
                }
                break;

            case "counter_fuels":
                if(okCounterFuel != null && !okCounterFuel) {
                    submitTaskAsync(new Runnable() {
                        @Override
                        public void run() {
                            // The fuel counters and the asset sensors are synced together in one
                            // task, fuel counters first.
                            synchronizeCounterFuel(true, true);
                            synchronizeAssetSensor(true, true);
                        }
                    });
                }
                break;
            case "counter_entries":
                if(okCounterEntry != null && !okCounterEntry) {
                    submitTaskAsync(new Runnable() {
                        @Override
                        public void run() {
                            // The entry is synced before its appointments, and the asset sensors
                            // come last.
                            synchronizeCounterEntry(true, true);
                            synchronizeCounterEntryAppointment(true, true);
                            synchronizeAssetSensor(true, true);
                        }
                    });
                }
                break;
            case "maint_order_permission_inspection_activities":
                submitTaskAsync(new Runnable() {
                    @Override
                    public void run() {
                        synchronizeMaintOrderPermissionInspectionActivities(true, true);
                    }
                });
                break;
            case "maint_order_est_worktimes":
                if(okMaintOrderEstWorktime != null && !okMaintOrderEstWorktime) {
                    submitTaskAsync(new Runnable() {
                        @Override
                        public void run() {
                            // The child table is synced first, then the orders, so the order rows
                            // are refreshed after the rows they aggregate within the same task.
                            // The later cases that end with synchronizeMaintOrders follow the same
                            // order.
                            synchronizeMaintOrderEstWorktime(true, true);
                            synchronizeMaintOrders(true, true);
                        }
                    });
                }
                break;
            case "maint_order_worktimes":
                submitTaskAsync(new Runnable() {
                    @Override
                    public void run() {
                        // Worktimes come first, then appointments, then orders.
                        synchronizeMaintOrderWorktime(true, true);
                        synchronizeMaintOrderAppointment(true, true);
                        synchronizeMaintOrders(true, true);
                    }
                });
                break;
            case "maint_order_worktime_schedules":
                submitTaskAsync(new Runnable() {
                    @Override
                    public void run() {
                        synchronizeMaintOrderWorktimeSchedule(true, true);
                        synchronizeMaintOrders(true, true);
                    }
                });
                break;
            case "maint_order_other_costs":
                if(okMaintOrderOtherCosts != null && !okMaintOrderOtherCosts) {
                    submitTaskAsync(new Runnable() {
                        @Override
                        public void run() {
                            synchronizeMaintOrderOtherCosts(true, true);
                            synchronizeMaintOrders(true, true);
                            synchronizeSuppliers(true, true);
                        }
                    });
                }
                break;
            case "maint_order_necessary_materials":
                submitTaskAsync(new Runnable() {
                    @Override
                    public void run() {
                        synchronizeMaintOrderNecessaryMaterials(true, true);
                    }
                });
                break;
            case "maint_order_materials_usages":
                if(okMaintOrderMaterialsUsage != null && !okMaintOrderMaterialsUsage) {
                    submitTaskAsync(new Runnable() {
                        @Override
                        public void run() {
                            // Material usage comes first, then warehouse, stock and asset-group
                            // data, and the orders last.
                            synchronizeMaintOrderMaterialsUsage(true, true);
                            synchronizeWarehouse(true, true);
                            synchronizeWarehousesMaterial(true, true);
                            synchronizeMaterialAssetGroup(true, true);
                            synchronizeMaintOrders(true, true);
                        }
                    });
                }
                break;
            case "checklist_appointments":
                submitTaskAsync(new Runnable() {
                    @Override
                    public void run() {
                        synchronizeChecklistAppointment(true, true);
                        synchronizeChecklistActivityAppointment(true, true);
                        synchronizeChecklistActivityAppointmentInvalid(true, true);
                    }
                });
                break;
            case "maint_order_activities":
                submitTaskAsync(new Runnable() {
                    @Override
                    public void run() {
                        synchronizeMaintOrderActivity(true, true);
                    }
                });
                break;
            case "target_user_statuses":
                if(okTargetUserStatus != null && !okTargetUserStatus) {
                    submitTaskAsync(new Runnable() {
                        @Override
                        public void run() {
                            synchronizeTargetUserStatus(true, true);
                        }
                    });
                }
                break;
            case "maint_order_est_resources_usages":
                if(okEstResourcesUsage != null && !okEstResourcesUsage) {
                    submitTaskAsync(new Runnable() {
                        @Override
                        public void run() {
                            synchronizeEstResourcesUsage(true, true);
                            synchronizeMaintOrders(true, true);
                        }
                    });
                }
                break;
            case "maint_order_est_materials_usages":
                if(okMaintOrderEstMaterialsUsage != null && !okMaintOrderEstMaterialsUsage) {
                    submitTaskAsync(new Runnable() {
                        @Override
                        public void run() {
                            synchronizeMaintOrderEstMaterialsUsage(true, true);
                            synchronizeMaintOrders(true, true);
                        }
                    });
                }
                break;
            case "checklists":
                if(okChecklist != null && !okChecklist) {
                    submitTaskAsync(new Runnable() {
                        @Override
                        public void run() {
                            // The checklist header is synced before its activities, appointments
                            // and parameters. Shifts, calendars and the tag tables follow in the
                            // same task.
                            synchronizeChecklist(true, true);
                            synchronizeChecklistActivity(true, true);
                            synchronizeChecklistAppointment(true, true);
                            synchronizeChecklistActivityAppointment(true, true);
                            synchronizeChecklistActivityAppointmentInvalid(true, true);
                            synchronizeChecklistActivityStatus(true, true);
                            synchronizeChecklistActivityParameter(true, true);
                            synchronizeChecklistActivityNextWorkingShift(true, true);
                            synchronizeAutoMaintPlanTagType(false, true);
                            synchronizeWorkingShift(true, true);
                            synchronizeCalendar(true, true);
                            synchronizeCalendarUsesCalendar(true, true);
                            synchronizeTagRelation(true, true);
                            synchronizeTagPriority(true, true);
                            synchronizeTagNote(true, true);
                            synchronizeTagTpm(true, true);
                            synchronizeTagFont(true, true);
                            synchronizeTagTypification(true, true);
                            synchronizeTagAnomaly(true, true);
                        }
                    });
                }
                break;
            case "maint_reqs":
                if(okMaintReq != null && !okMaintReq) {
                    // The sync and the two broadcasts are three separate submissions, not one
                    // Runnable. Any ordering between the sync and the refresh broadcasts therefore
                    // depends on submitTaskAsync.
                    submitTaskAsync(() -> synchronizeMaintReq(true, true));
                    refreshTableMaintReq();
                    refreshTableDocuments();
                }
                break;
            case "maint_orders":
                // This guard is the reverse of the others: it runs on null as well as on false,
                // and only true skips it. saveRefreshTable resets okMaintOrder to null, so orders
                // still refresh after a save, unlike the other guarded tables.
                if(okMaintOrder == null || !okMaintOrder) {
                    submitTaskAsync(() -> synchronizeMaintOrders(true, true));
                    refreshTableMaintOrder();
                    refreshTableMaintReq();
                    refreshTableDocuments();
                }
                break;
            case "maint_order_asset_downtimes":
                submitTaskAsync(new Runnable() {
                    @Override
                    public void run() {
                        synchronizeMaintOrderAssetDowntime(true, true);
                        synchronizeMaintOrders(true, true);
                    }
                });
                break;
            case "maint_order_approvers":
                submitTaskAsync(new Runnable() {
                    @Override
                    public void run() {
                        synchronizeMaintOrderApproval(true, true);
                        synchronizeMaintOrderActivityApproval(true, true);
                        synchronizeMaintOrderApprover(true, true);
                    }
                });
                break;
            case "maint_punch_lists":
                submitTaskAsync(new Runnable() {
                    @Override
                    public void run() {
                        synchronizeMaintPunchList(true, true);
                        synchronizeMaintOrders(true, true);
                        synchronizeMaintOrderActivity(true, true);
                    }
                });
                break;
            case "settings":
                submitTaskAsync(new Runnable() {
                    @Override
                    public void run() {
                        synchronizeSettingKey(true, true, false);
                    }
                });
                break;
            case "execute_simple_checklists":
                submitTaskAsync(new Runnable() {
                    @Override
                    public void run() {
                        synchronizeExecuteSimpleChecklistAppointment(true, true);
                        synchronizeExecuteSimpleChecklist(true, true);
                        synchronizeExecuteSimpleChecklistActivity(true, true);
                        synchronizeSimpleChecklistActivityParameter(true, true);
                    }
                });
                break;
            case "maint_order_activity_parameters":
                submitTaskAsync(new Runnable() {
                    @Override
                    public void run() {
                        // Counter entries and their appointments are resynced before the
                        // activities, in the same task as the parameter sync.
                        synchronizeMaintOrderActivityParameter(true, true);
                        synchronizeCounterEntry(true, true);
                        synchronizeCounterEntryAppointment(true, true);
                        synchronizeMaintOrderActivity(true, true);
                    }
                });
                break;
            default:
                MivirioLog.i("MivirioServiceGET","Invalid table ");
                break;
        }

    }

    /**
     * Each case runs the save and then resets the matching flag to null inside the same task, so
     * the reset happens only after the save returns. If the save throws, the flag keeps its old
     * value. Only a subset of the refreshTable keys is handled; any other name is only logged.
     */
    public static void saveRefreshTable(String table) {
        switch (table) {
            case "counter_fuels":
                submitTaskAsync(new Runnable() {
                    @Override
                    public void run() {
                        taskSaveCounterFuel();
                        okCounterFuel = null;
                    }
                });
                break;
            case "counter_entries":
                submitTaskAsync(new Runnable() {
                    @Override
                    public void run() {
                        taskSaveCounterEntry();
                        okCounterEntry = null;
                    }
                });
                break;
            case "maint_order_est_worktimes":
                submitTaskAsync(new Runnable() {
                    @Override
                    public void run() {
                        taskSaveMaintOrderEstWorktime();
                        okMaintOrderEstWorktime = null;
                    }
                });
                break;
            case "maint_order_worktimes":
                submitTaskAsync(new Runnable() {
                    @Override
                    public void run() {
                        taskSaveMaintOrderWorktime();
                        okMaintOrderWorktime = null;
                    }
                });
                break;
            case "maint_order_est_resources_usages":
                submitTaskAsync(new Runnable() {
                    @Override
                    public void run() {
                        // This resets okEstResourcesUsage, which is the flag the refreshTable
                        // guard reads. okMaintOrderEstResourcesUsage, behind the getter and setter
                        // below, is left as it is.
                        taskSaveMaintOrderEstResourcesUsage();
                        okEstResourcesUsage = null;
                    }
                });
                break;
            case "maint_order_est_materials_usages":
                submitTaskAsync(new Runnable() {
                    @Override
                    public void run() {
                        taskSaveMaintOrderEstMaterialsUsage();
                        okMaintOrderEstMaterialsUsage = null;
                    }
                });
                break;
            case "checklists":
                submitTaskAsync(new Runnable() {
                    @Override
                    public void run() {
                        taskSaveChecklist();
                        okChecklist = null;
                    }
                });
                break;
            case "maint_reqs":
                submitTaskAsync(new Runnable() {
                    @Override
                    public void run() {
                        taskSaveMaintReq();
                        okMaintReq = null;
                    }
                });
                break;
            case "maint_orders":
                submitTaskAsync(new Runnable() {
                    @Override
                    public void run() {
                        taskSaveMaintOrder();
                        okMaintOrder = null;
                    }
                });
                break;
            case "maint_order_asset_downtimes":
                submitTaskAsync(new Runnable() {
                    @Override
                    public void run() {
                        taskSaveMaintOrderAssetDowntime();
                        okMaintOrderAssetDowntime = null;
                    }
                });
                break;
            case "maint_punch_lists":
                submitTaskAsync(new Runnable() {
                    @Override
                    public void run() {
                        taskSaveMaintPunchList();
                        okMaintPunchList = null;
                    }
                });
                break;
            case "documents_models_maint_reqs":
                submitTaskAsync(new Runnable() {
                    @Override
                    public void run() {
                        taskSaveDocumentsModelMaintReq();
                        okDocumentModelMaintReq = null;
                    }
                });
                break;
            case "documents_models_maint_orders":
                submitTaskAsync(new Runnable() {
                    @Override
                    public void run() {
                        taskSaveDocumentsModelMaintOrder();
                        okDocumentModelMaintOrder = null;
                    }
                });
                break;
            default:
                MivirioLog.i("MivirioServiceGET","Invalid table ");
                break;
        }
    }

    /**
     * Collapses null to false, so this one is never null and can be unboxed directly. The other
     * getters return the raw field, which is null until it is set; unboxing that into a boolean
     * throws a NullPointerException.
     */
    public static Boolean getOkMaintOrder() {
        return okMaintOrder != null && okMaintOrder;
    }

    /**
     * Returns null until setOkMaintOrderEstResourcesUsage has been called.
     */
    public static Boolean getOkMaintOrderEstResourcesUsage() {
        return okMaintOrderEstResourcesUsage;
    }

    public static Boolean getOkMaintOrderEstMaterialsUsage() {
        return okMaintOrderEstMaterialsUsage;
    }

    public static Boolean getOkMaintOrderEstWorktime() { return okMaintOrderEstWorktime; }

    public static void setOkMaintOrderEstResourcesUsage(Boolean t) {
        okMaintOrderEstResourcesUsage = t;
    }

    public static void setOkMaintOrderWorktime(Boolean t) {
        okMaintOrderWorktime = t;
    }

    public static Boolean getOkMaintOrderWorktime() { return okMaintOrderWorktime; }

    public static void setOkMaintOrderAppointment(Boolean t) {
        okMaintOrderAppointment = t;
    }

    public static Boolean getOkMaintOrderAppointment() { return okMaintOrderAppointment; }

    public static Boolean getOkMaintPunchList() { return okMaintPunchList; }

    public static Boolean getOkMaintOrderAssetDowntime() { return okMaintOrderAssetDowntime; }

    public static Boolean getOkDocumentModelMaintOrder() { return okDocumentModelMaintOrder; }

    public static Boolean getOkDocumentModelMaintReq() { return okDocumentModelMaintReq; }

    public static Boolean getOkMaintOrderActivityParameter() { return okMaintOrderActivityParameter; }

    public static Boolean getOkSimpleChecklistActivityParameter() { return okSimpleChecklistActivityParameter; }

    public static Boolean getOkChecklistActivityParameter() { return okChecklistActivityParameter; }

    public static Boolean getOkSaveMaintOrderEstMaterialsUsage() {
        return okSaveMaintOrderEstMaterialsUsage;
    }

    public static Boolean getOkSaveResourcesUsage() {
        return okSaveResourcesUsage;
    }

    public static Boolean getOkSaveMaintOrderEstWorktime() {
        return okSaveMaintOrderEstWorktime;
    }

    public static Boolean getOkSaveMaintOrderWorktime() { return okSaveMaintOrderWorktime; }

    public static Boolean getOkSaveMaintOrderNecessaryMaterials() {
        return okSaveMaintOrderNecessaryMaterials;
    }

    public static Boolean getOkSaveMaintPunchList() { return okSaveMaintPunchList; }

    public static Boolean getOkSaveMaintOrderAssetDowntime() { return okSaveMaintOrderAssetDowntime; }

    /**
     * Setting false allows the guarded "maint_reqs" refresh; true or null blocks it.
     */
    public static void setOkMaintReq(Boolean t) {
        okMaintReq = t;
    }

    public static Boolean getOkMaintReq() {
        return okMaintReq;
    }

    public static Boolean getOkSaveMaintReq() {
        return okSaveMaintReq;
    }

    public static Boolean getOkSaveDocumentModelMaintOrder() { return okSaveDocumentModelMaintOrder; }

    public static Boolean getOkSaveDocumentModelMaintReq() { return okSaveDocumentModelMaintReq; }

    public static Boolean getOkSaveMaintOrder() {
        return okSaveMaintOrder;
    }

    public static Boolean getOkSettingKey() { return okSettingKey; }

    public static Boolean getOkPermissionUserGroupDevice() { return okPermissionUserGroupDevice; }

    /**
     * These two flags are not read by refreshTable or saveRefreshTable. Only these accessors touch
     * them.
     */
    public static void setOkSettingKey(Boolean t) {
        okSettingKey = t;
    }

    public static void setOkPermissionUserGroupDevice(Boolean t) {
        okPermissionUserGroupDevice = t;
    }

    public static Boolean getOkSaveMaintOrderActivityParameter() { return okSaveMaintOrderActivityParameter; }

    private static void taskSaveMaintOrderPhotographReport(){

    }

    /**
     * Each setter stores whatever it is given, null included, and does no locking. A value written
     * on one thread is not guaranteed to be seen at once by a getter on another thread.
     */
    public static void setOkSaveMaintOrderPhotographReport(Boolean okSaveMaintOrderPhotographReport) {
        MivirioServiceGET.okSaveMaintOrderPhotographReport = okSaveMaintOrderPhotographReport;
    }

    public static Boolean getOkSaveMaintOrderPhotographReport() {
        return okSaveMaintOrderPhotographReport;
    }

    public static void setOkMaintOrderPhotographReport(Boolean okMaintOrderPhotographReport) {
        MivirioServiceGET.okMaintOrderPhotographReport = okMaintOrderPhotographReport;
    }

    public static Boolean getOkMaintOrderPhotographReport() {
        return okMaintOrderPhotographReport;
    }

    public static Boolean getOkRating() {
        return okRating;
    }

    public static void setOkSaveTargetUserStatus(Boolean okSaveTargetUserStatus) {
        MivirioServiceGET.okSaveTargetUserStatus = okSaveTargetUserStatus;
    }

    public static Boolean getOkSaveTargetUserStatus() {
        return okSaveTargetUserStatus;
    }

    public static void setOkMaintOrderNecessaryMaterials(Boolean okMaintOrderNecessaryMaterials) {
        MivirioServiceGET.okMaintOrderNecessaryMaterials = okMaintOrderNecessaryMaterials;
    }

    public static Boolean getOkMaintOrderNecessaryMaterials() {
        return okMaintOrderNecessaryMaterials;
    }

    public static void setOkChecklistActivityParameter(Boolean okChecklistActivityParameter) {
        MivirioServiceGET.okChecklistActivityParameter = okChecklistActivityParameter;
    }

    public static void setOkSimpleChecklistActivityParameter(Boolean okSimpleChecklistActivityParameter) {
        MivirioServiceGET.okSimpleChecklistActivityParameter = okSimpleChecklistActivityParameter;
    }

    public static void setOkSupplier(Boolean okSupplier) {MivirioServiceGET.okSupplier = okSupplier;}

    public static Boolean getOkSupplier() {return okSupplier;}

    public static void setOkMaintOrderOtherCosts(Boolean okMaintOrderOtherCosts) {
        MivirioServiceGET.okMaintOrderOtherCosts = okMaintOrderOtherCosts;
    }

    public static Boolean getOkMaintOrderOtherCosts() {
        return okMaintOrderOtherCosts;
    }

    public static void setOkSaveSupplier(Boolean okSaveSupplier) {
        MivirioServiceGET.okSaveSupplier = okSaveSupplier;
    }

    public static Boolean getOkSaveSupplier() {
        return okSaveSupplier;
    }

    public static void setOkSaveMaintOrderOtherCosts(Boolean okSaveMaintOrderOtherCosts) {
        MivirioServiceGET.okSaveMaintOrderOtherCosts = okSaveMaintOrderOtherCosts;
    }

    public static Boolean getOkSaveMaintOrderOtherCosts() {
        return okSaveMaintOrderOtherCosts;
    }

    public static void setOkMaintOrderActivity(Boolean okMaintOrderActivity) {
        MivirioServiceGET.okMaintOrderActivity = okMaintOrderActivity;
    }

    public static Boolean getOkMaintOrderActivity() {
        return okMaintOrderActivity;
    }

    public static void setOkSaveMaintOrderNotes(Boolean okSaveMaintOrderNotes) {
        MivirioServiceGET.okSaveMaintOrderNotes = okSaveMaintOrderNotes;
    }

    public static Boolean getOkSaveMaintOrderNotes() {
        return okSaveMaintOrderNotes;
    }

    public static void setOkExecuteSimpleChecklist(Boolean okExecuteSimpleChecklist) {MivirioServiceGET.okExecuteSimpleChecklist = okExecuteSimpleChecklist;}

    public static Boolean getOkExecuteSimpleChecklist() {
        return okExecuteSimpleChecklist;
    }

    public static void setOkMaintOrderWorktimeSchedule(Boolean okMaintOrderWorktimeSchedule) {
        MivirioServiceGET.okMaintOrderWorktimeSchedule = okMaintOrderWorktimeSchedule;
    }

    public static Boolean getOkMaintOrderWorktimeSchedule() {
        return okMaintOrderWorktimeSchedule;
    }

    public static void setOkMaintOrderFcaGroup(Boolean okMaintOrderFcaGroup) {
        MivirioServiceGET.okMaintOrderFcaGroup = okMaintOrderFcaGroup;
    }

    public static Boolean getOkMaintOrderFcaGroup() {
        return okMaintOrderFcaGroup;
    }

    public static void setOkMaintOrderApprover(Boolean okMaintOrderApprover) {MivirioServiceGET.okMaintOrderApprover = okMaintOrderApprover;}

    public static Boolean getOkMaintOrderApprover() {
        return okMaintOrderApprover;
    }

    public static void setOkMaintOrderApproval(Boolean okMaintOrderApproval) {
        MivirioServiceGET.okMaintOrderApproval = okMaintOrderApproval;
    }

    public static Boolean getOkMaintOrderApproval() {
        return okMaintOrderApproval;
    }

    public static void setOkMaintOrderActivityApproval(Boolean okMaintOrderActivityApproval) {
        MivirioServiceGET.okMaintOrderActivityApproval = okMaintOrderActivityApproval;
    }

    public static Boolean getOkMaintOrderActivityApproval() {
        return okMaintOrderActivityApproval;
    }

    public static void setOkMaintOrderMaterialsUsage(Boolean okMaintOrderMaterialsUsage) {
        MivirioServiceGET.okMaintOrderMaterialsUsage = okMaintOrderMaterialsUsage;
    }

    public static Boolean getOkMaintOrderMaterialsUsage() {
        return okMaintOrderMaterialsUsage;
    }

    public static void setOkCounterEntry(Boolean okCounterEntry) {
        MivirioServiceGET.okCounterEntry = okCounterEntry;
    }

    public static Boolean getOkCounterEntry() {
        return okCounterEntry;
    }

    /**
     * The parameter is named okCounterEntry, but this writes only okCounterEntryAppointment.
     * okCounterEntry is changed only through setOkCounterEntry.
     */
    public static void setOkCounterEntryAppointment(Boolean okCounterEntry) {
        MivirioServiceGET.okCounterEntryAppointment = okCounterEntry;
    }

    public static Boolean getOkCounterEntryAppointment() {
        return okCounterEntryAppointment;
    }

    public static void setOkSaveCounterEntry(Boolean okSaveCounterEntry) {
        MivirioServiceGET.okSaveCounterEntry = okSaveCounterEntry;
    }

    public static Boolean getOkSaveCounterEntry() {
        return okSaveCounterEntry;
    }

    public static void setOkCounterFuel(Boolean okCounterFuel) {
        MivirioServiceGET.okCounterFuel = okCounterFuel;
    }

    public static Boolean getOkCounterFuel() {
        return okCounterFuel;
    }

    public static void setOkSaveCounterFuel(Boolean okSaveCounterFuel) {
        MivirioServiceGET.okSaveCounterFuel = okSaveCounterFuel;
    }

    public static Boolean getOkSaveCounterFuel() {
        return okSaveCounterFuel;
    }

    public static void setOkChecklist(Boolean okChecklist) {
        MivirioServiceGET.okChecklist = okChecklist;
    }

    public static Boolean getOkChecklist() {
        return okChecklist;
    }

    public static void setOkSaveChecklist(Boolean okSaveChecklist) {
        MivirioServiceGET.okSaveChecklist = okSaveChecklist;
    }

    public static Boolean getOkSaveChecklist() {
        return okSaveChecklist;
    }

    public static void setOkAssetPredictivePointEntry(Boolean okAssetPredictivePointEntry) {
        MivirioServiceGET.okAssetPredictivePointEntry = okAssetPredictivePointEntry;
    }

    public static Boolean getOkAssetPredictivePointEntry() {
        return okAssetPredictivePointEntry;
    }

    public static void setOkSaveAssetPredictivePointEntry(Boolean okSaveAssetPredictivePointEntry) {
        MivirioServiceGET.okSaveAssetPredictivePointEntry = okSaveAssetPredictivePointEntry;
    }

    public static Boolean getOkSaveAssetPredictivePointEntry() {
        return okSaveAssetPredictivePointEntry;
    }

    public static void setSaveSyncMaintOrderNecessaryMaterials(Boolean saveSyncMaintOrderNecessaryMaterials) {
        MivirioServiceGET.saveSyncMaintOrderNecessaryMaterials = saveSyncMaintOrderNecessaryMaterials;
    }

    public static Boolean getSaveSyncMaintOrderNecessaryMaterials() {
        return saveSyncMaintOrderNecessaryMaterials;
    }

    public static void setSaveSyncMaintOrderWorktime(Boolean saveSyncMaintOrderWorktime) {
        MivirioServiceGET.saveSyncMaintOrderWorktime = saveSyncMaintOrderWorktime;
    }

    public static Boolean getSaveSyncMaintOrderWorktime() {
        return saveSyncMaintOrderWorktime;
    }

    public static void setOkMaintPunchList(Boolean okMaintPunchList) {
        MivirioServiceGET.okMaintPunchList = okMaintPunchList;
    }

    public static void setOkSaveMaintPunchList(Boolean okSaveMaintPunchList) {
        MivirioServiceGET.okSaveMaintPunchList = okSaveMaintPunchList;
    }

    public static void setOkSaveMaintReqNotes(Boolean okSaveMaintReqNotes) {
        MivirioServiceGET.okSaveMaintReqNotes = okSaveMaintReqNotes;
    }

    public static Boolean getOkSaveMaintReqNotes() {
        return okSaveMaintReqNotes;
    }

    public static void setOkSaveEstResourcesUsage(Boolean okSaveEstResourcesUsage) {
        MivirioServiceGET.okSaveEstResourcesUsage = okSaveEstResourcesUsage;
    }

    public static Boolean getOkSaveEstResourcesUsage() {
        return okSaveEstResourcesUsage;
    }

    public static void setOkEstResourcesUsage(Boolean okEstResourcesUsage) {
        MivirioServiceGET.okEstResourcesUsage = okEstResourcesUsage;
    }

    public static Boolean getOkEstResourcesUsage() {
        return okEstResourcesUsage;
    }

    public static Boolean getOkResourcesUsage() {
        return okResourcesUsage;
    }

    public static void setOkMaintOrderEstMaterialsUsage(Boolean okMaintOrderEstMaterialsUsage) {
        MivirioServiceGET.okMaintOrderEstMaterialsUsage = okMaintOrderEstMaterialsUsage;
    }

    public static void setOkMaintOrderAssetDowntime(Boolean okMaintOrderAssetDowntime) {
        MivirioServiceGET.okMaintOrderAssetDowntime = okMaintOrderAssetDowntime;
    }

    public static void setOkSaveDocumentModelMaintOrder(Boolean okSaveDocumentModelMaintOrder) {
        MivirioServiceGET.okSaveDocumentModelMaintOrder = okSaveDocumentModelMaintOrder;
    }

    public static void setOkSaveDocumentModelMaintReq(Boolean okSaveDocumentModelMaintReq) {
        MivirioServiceGET.okSaveDocumentModelMaintReq = okSaveDocumentModelMaintReq;
    }

    public static void setOkDocumentModelMaintReq(Boolean okDocumentModelMaintReq) {
        MivirioServiceGET.okDocumentModelMaintReq = okDocumentModelMaintReq;
    }

    public static void setOkDocumentModelMaintOrder(Boolean okDocumentModelMaintOrder) {
        MivirioServiceGET.okDocumentModelMaintOrder = okDocumentModelMaintOrder;
    }

    public static void setOkSaveMaintOrderActivityParameter(Boolean okSaveMaintOrderActivityParameter) {
        MivirioServiceGET.okSaveMaintOrderActivityParameter = okSaveMaintOrderActivityParameter;
    }

    public static void setOkSaveMaintOrderAssetDowntime(Boolean okSaveMaintOrderAssetDowntime) {
        MivirioServiceGET.okSaveMaintOrderAssetDowntime = okSaveMaintOrderAssetDowntime;
    }

    public static void setOkSaveMaintReq(Boolean okSaveMaintReq) {
        MivirioServiceGET.okSaveMaintReq = okSaveMaintReq;
    }

    public static void setOkSaveMaintOrderWorktime(Boolean okSaveMaintOrderWorktime) {
        MivirioServiceGET.okSaveMaintOrderWorktime = okSaveMaintOrderWorktime;
    }

    public static void setOkSaveMaintOrderNecessaryMaterials(Boolean okSaveMaintOrderNecessaryMaterials) {
        MivirioServiceGET.okSaveMaintOrderNecessaryMaterials = okSaveMaintOrderNecessaryMaterials;
    }

    public static void setOkResourcesUsage(Boolean okResourcesUsage) {
        MivirioServiceGET.okResourcesUsage = okResourcesUsage;
    }

    public static void setOkMaintOrderEstWorktime(Boolean okMaintOrderEstWorktime) {
        MivirioServiceGET.okMaintOrderEstWorktime = okMaintOrderEstWorktime;
    }

    public static void setOkSaveMaintOrderEstWorktime(Boolean okSaveMaintOrderEstWorktime) {
        MivirioServiceGET.okSaveMaintOrderEstWorktime = okSaveMaintOrderEstWorktime;
    }

    public static void setOkSaveMaintOrderEstMaterialsUsage(Boolean okSaveMaintOrderEstMaterialsUsage) {
        MivirioServiceGET.okSaveMaintOrderEstMaterialsUsage = okSaveMaintOrderEstMaterialsUsage;
    }

    public static void setOkSaveMaintOrder(Boolean okSaveMaintOrder) {
        MivirioServiceGET.okSaveMaintOrder = okSaveMaintOrder;
    }

    public static void setOkSaveResourcesUsage(Boolean okSaveResourcesUsage) {
        MivirioServiceGET.okSaveResourcesUsage = okSaveResourcesUsage;
    }

    public static void setOkSaveMaintOrderEstResourcesUsage(Boolean okSaveMaintOrderEstResourcesUsage) {
        MivirioServiceGET.okSaveMaintOrderEstResourcesUsage = okSaveMaintOrderEstResourcesUsage;
    }

    public static void setOkMaintOrderActivityParameter(Boolean okMaintOrderActivityParameter) {
        MivirioServiceGET.okMaintOrderActivityParameter = okMaintOrderActivityParameter;
    }

    public static void setOkMaintOrder(Boolean okMaintOrder) {
        MivirioServiceGET.okMaintOrder = okMaintOrder;
    }
}
