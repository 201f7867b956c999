/*
 * Creates, migrates and serves the app's one SQLite database through ORMLite. On a fresh install
 * onCreate builds each listed entity table in one transaction. On an existing database whose
 * stored version is below DATABASE_VERSION, onUpgrade starts at the version after the stored one
 * and falls through every later schema step up to 214. Most steps add a column only when it is
 * missing or create a table only when it is absent, and three steps rebuild a table to drop
 * columns. Callers get the shared instance from getHelper, then ask it for per-entity DAOs that
 * all use the helper's connection source.
 */
package com.mivirio.wert.models.configs;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.mivirio.wert.MivirioApplication;
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacksClass;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.models.ActivityGrouper;
import com.mivirio.wert.models.ApplicationDevice;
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
import com.mivirio.wert.models.Assembly;
import com.mivirio.wert.models.Asset;
import com.mivirio.wert.models.AssetGroup;
import com.mivirio.wert.models.AssetLubPoint;
import com.mivirio.wert.models.AssetOperator;
import com.mivirio.wert.models.AssetPart;
import com.mivirio.wert.models.AssetPoint;
import com.mivirio.wert.models.AssetPredictivePoint;
import com.mivirio.wert.models.AssetSensor;
import com.mivirio.wert.models.AssetVehicleAxis;
import com.mivirio.wert.models.AutoMaintPlan;
import com.mivirio.wert.models.AutoMaintPlanActivity;
import com.mivirio.wert.models.Calendar;
import com.mivirio.wert.models.CalendarUsesCalendar;
import com.mivirio.wert.models.Checklist;
import com.mivirio.wert.models.ChecklistActivity;
import com.mivirio.wert.models.ChecklistActivityAppointment;
import com.mivirio.wert.models.ChecklistActivityAppointmentInvalid;
import com.mivirio.wert.models.ChecklistActivityNextWorkingShift;
import com.mivirio.wert.models.ChecklistActivityParameter;
import com.mivirio.wert.models.ChecklistActivityStatus;
import com.mivirio.wert.models.ChecklistAppointment;
import com.mivirio.wert.models.ChecklistAppointmentInvalid;
import com.mivirio.wert.models.ChecklistStatus;
import com.mivirio.wert.models.Company;
import com.mivirio.wert.models.CostCenter;
import com.mivirio.wert.models.CostCenterPermission;
import com.mivirio.wert.models.CounterEntry;
import com.mivirio.wert.models.CounterEntryAppointment;
import com.mivirio.wert.models.CounterFuel;
import com.mivirio.wert.models.CounterFuelAppointment;
import com.mivirio.wert.models.CounterMethod;
import com.mivirio.wert.models.Document;
import com.mivirio.wert.models.DocumentCategory;
import com.mivirio.wert.models.DocumentCategoryPermission;
import com.mivirio.wert.models.DocumentModel;
import com.mivirio.wert.models.DocumentsUsersShare;
import com.mivirio.wert.models.Employee;
import com.mivirio.wert.models.EmployeeAbsence;
import com.mivirio.wert.models.EmployeeProductivity;
import com.mivirio.wert.models.EmployeeTeam;
import com.mivirio.wert.models.EmployeesWorkingRange;
import com.mivirio.wert.models.ExecuteSimpleChecklist;
import com.mivirio.wert.models.ExecuteSimpleChecklistActivity;
import com.mivirio.wert.models.ExecuteSimpleChecklistActivityParameter;
import com.mivirio.wert.models.ExecuteSimpleChecklistAppointment;
import com.mivirio.wert.models.ExecuteSimpleChecklistAppointmentInvalid;
import com.mivirio.wert.models.FcaGroup;
import com.mivirio.wert.models.FcaGroupAction;
import com.mivirio.wert.models.FcaGroupCause;
import com.mivirio.wert.models.FcaGroupFailure;
import com.mivirio.wert.models.FcaGroupObjectPart;
import com.mivirio.wert.models.FcaObjectPart;
import com.mivirio.wert.models.FuelType;
import com.mivirio.wert.models.GeneralReqMaterialsReceived;
import com.mivirio.wert.models.LinkWorkCenter;
import com.mivirio.wert.models.Location;
import com.mivirio.wert.models.MaintAction;
import com.mivirio.wert.models.MaintActionPlan;
import com.mivirio.wert.models.MaintActionPlanCategory;
import com.mivirio.wert.models.MaintAppointmentType;
import com.mivirio.wert.models.MaintAppointmentTypeIcon;
import com.mivirio.wert.models.MaintCause;
import com.mivirio.wert.models.MaintFailure;
import com.mivirio.wert.models.MaintOrder;
import com.mivirio.wert.models.MaintOrderActivity;
import com.mivirio.wert.models.MaintOrderActivityApproval;
import com.mivirio.wert.models.MaintOrderActivityInvalid;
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
import com.mivirio.wert.models.MaintOrderRework;
import com.mivirio.wert.models.MaintOrderReworkType;
import com.mivirio.wert.models.MaintOrderSignature;
import com.mivirio.wert.models.MaintOrderStatus;
import com.mivirio.wert.models.MaintOrderWorktime;
import com.mivirio.wert.models.MaintOrderWorktimeSchedule;
import com.mivirio.wert.models.MaintPlan;
import com.mivirio.wert.models.MaintPlanActivity;
import com.mivirio.wert.models.MaintPlanType;
import com.mivirio.wert.models.MaintPlanUseType;
import com.mivirio.wert.models.MaintPunchList;
import com.mivirio.wert.models.MaintPunchListCategory;
import com.mivirio.wert.models.MaintReq;
import com.mivirio.wert.models.MaintReqAction;
import com.mivirio.wert.models.MaintReqApproval;
import com.mivirio.wert.models.MaintReqNote;
import com.mivirio.wert.models.MaintReqStatus;
import com.mivirio.wert.models.MaintServiceNature;
import com.mivirio.wert.models.MaintServiceType;
import com.mivirio.wert.models.MaintServiceTypesMaintServiceNature;
import com.mivirio.wert.models.MaintServiceTypesSubject;
import com.mivirio.wert.models.MaintSubject;
import com.mivirio.wert.models.MivirioMobileSync;
import com.mivirio.wert.models.Material;
import com.mivirio.wert.models.MaterialAssetGroup;
import com.mivirio.wert.models.MeasurePointType;
import com.mivirio.wert.models.MeasureUnit;
import com.mivirio.wert.models.PermissionInspectionActivitiesSopEpi;
import com.mivirio.wert.models.PermissionInspectionActivitiesToolMethod;
import com.mivirio.wert.models.PermissionUserGroupDevice;
import com.mivirio.wert.models.PillarWCM;
import com.mivirio.wert.models.PlanType;
import com.mivirio.wert.models.ProgEmployeeTeam;
import com.mivirio.wert.models.Quotation;
import com.mivirio.wert.models.QuotationStatus;
import com.mivirio.wert.models.Rating;
import com.mivirio.wert.models.RatingAnswer;
import com.mivirio.wert.models.RatingAnswerGroup;
import com.mivirio.wert.models.RatingQuestion;
import com.mivirio.wert.models.RatingUsageType;
import com.mivirio.wert.models.RatingUserAnswer;
import com.mivirio.wert.models.ReasonAbsence;
import com.mivirio.wert.models.RegisteredDevice;
import com.mivirio.wert.models.Resource;
import com.mivirio.wert.models.Setting;
import com.mivirio.wert.models.SimpleChecklist;
import com.mivirio.wert.models.SimpleChecklistActivity;
import com.mivirio.wert.models.SimpleChecklistActivityReview;
import com.mivirio.wert.models.SimpleChecklistItem;
import com.mivirio.wert.models.SimpleChecklistType;
import com.mivirio.wert.models.Specialty;
import com.mivirio.wert.models.Supplier;
import com.mivirio.wert.models.Tag;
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
import com.mivirio.wert.models.Vehicle;
import com.mivirio.wert.models.Warehouse;
import com.mivirio.wert.models.WarehousesMaterial;
import com.mivirio.wert.models.WorkCenter;
import com.mivirio.wert.models.WorkingRange;
import com.mivirio.wert.models.WorkingRangeExecution;
import com.mivirio.wert.models.WorkingShift;
import com.mivirio.wert.models.adfs.SettingAdfs;
import com.mivirio.wert.utils.Utils;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Extends the ORMLite open helper, which wraps an Android SQLiteOpenHelper and exposes a
 * connection source for DAOs. One instance is kept in a static field and handed out by getHelper.
 * The platform calls onCreate or onUpgrade the first time a database handle is requested, never in
 * the constructor.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    /**
     * This file name is passed to the platform open helper. Renaming it makes the app open a
     * different file, so the next open would run onCreate on an empty database and leave the old
     * file untouched.
     */
    public static final String DATABASE_NAME = "mivirio.db";

    /**
     * Tag for the informational log lines. The error lines in onCreate and onUpgrade use the class
     * name as their tag instead.
     */
    private static final String TAG = "DatabaseHelper";

    /**
     * SQLiteOpenHelper stores this number in the database after a successful onCreate or
     * onUpgrade. Raising it runs onUpgrade on the next open. The switch in onUpgrade ends at case
     * 214, so a new value needs a matching case. Example: with 215 and no case 215, a database at
     * 214 gives switch(215), which lands on default and changes nothing.
     */
    private static final int DATABASE_VERSION = 214;

    /**
     * Lazily set by getHelper and then reused for every later call. Upgrade steps 192 and 195
     * reach the registered-device DAO through this field rather than through this.
     */
    private static DatabaseHelper databaseHelper;

    /**
     * Counts calls to getHelper. It is atomic, but getHelper is also synchronized. This file only
     * increments it.
     */
    private static final AtomicInteger usageCounter = new AtomicInteger(0);

    /**
     * Despite its name, this text is appended after a table name to build the temporary name used
     * during rebuilds: "maint_orders" + "_old" gives "maint_orders_old". The field is static and
     * not final, so changing it changes those names. The result must not match an existing table,
     * or the RENAME step fails.
     */
    static String auxTableNamePrefix = "_old";

    /**
     * Passes the fixed name, no cursor factory (null) and the target version to the platform
     * helper. No database is opened here. Opening happens on the first request for a database
     * handle, and that first open is when onCreate or onUpgrade runs.
     */
    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * This is called when the database is first created. Usually you should call createTable statements here to create
     * the tables that will store your data.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        MivirioLog.i(TAG, "onCreate");
        // SQLiteOpenHelper already wraps onCreate in its own transaction, so this begins a nested
        // one. On Android, a nested transaction that ends without being marked successful makes
        // the enclosing transaction roll back. Any table creation that throws therefore undoes
        // every table created before it.
        try {
            sqLiteDatabase.beginTransaction();
            // CREATE TABLE IF NOT EXISTS leaves an existing table with the same name unchanged and
            // does not compare its columns. Each table is built from the fields its entity class
            // maps, so a fresh install gets the current columns directly and skips every ALTER
            // step in onUpgrade.
            TableUtils.createTableIfNotExists(connectionSource, Employee.class);
            TableUtils.createTableIfNotExists(connectionSource, MaintOrder.class);
            TableUtils.createTableIfNotExists(connectionSource, MaintReq.class);
            TableUtils.createTableIfNotExists(connectionSource, MaintServiceType.class);
            TableUtils.createTableIfNotExists(connectionSource, Resource.class);
            TableUtils.createTableIfNotExists(connectionSource, EmployeeTeam.class);
            TableUtils.createTableIfNotExists(connectionSource, WorkingShift.class);
            TableUtils.createTableIfNotExists(connectionSource, Asset.class);
            TableUtils.createTableIfNotExists(connectionSource, AssetPart.class);
            TableUtils.createTableIfNotExists(connectionSource, MaintAppointmentType.class);
            TableUtils.createTableIfNotExists(connectionSource, User.class);
            // SessionUser, SyncTable and ApplicationConfiguration have no import because they are
            // resolved from this helper's own package.
            TableUtils.createTableIfNotExists(connectionSource, SessionUser.class);
            TableUtils.createTableIfNotExists(connectionSource, UserGroup.class);
            TableUtils.createTableIfNotExists(connectionSource, ReasonAbsence.class);
            TableUtils.createTableIfNotExists(connectionSource, MaintServiceNature.class);
            TableUtils.createTableIfNotExists(connectionSource, Material.class);
            TableUtils.createTableIfNotExists(connectionSource, MaintOrderEstMaterialsUsage.class);
            TableUtils.createTableIfNotExists(connectionSource, Specialty.class);
            TableUtils.createTableIfNotExists(connectionSource, MaintOrderWorktime.class);
            TableUtils.createTableIfNotExists(connectionSource, MaintOrderEstWorktime.class);
            TableUtils.createTableIfNotExists(connectionSource, MaintOrderEstResourcesUsage.class);
            TableUtils.createTableIfNotExists(connectionSource, MaintOrderResourcesUsage.class);
            TableUtils.createTableIfNotExists(connectionSource, Company.class);
            TableUtils.createTableIfNotExists(connectionSource, Area.class);
            TableUtils.createTableIfNotExists(connectionSource, Location.class);
            TableUtils.createTableIfNotExists(connectionSource, MaintOrderAssetDowntime.class);
            // The punch-list category table comes before the punch-list table. Since IF NOT EXISTS
            // is used throughout, keep any new table in this single transaction so a failure still
            // rolls back the whole schema.
            TableUtils.createTableIfNotExists(connectionSource, MaintPunchListCategory.class);
            TableUtils.createTableIfNotExists(connectionSource, MaintPunchList.class);
            TableUtils.createTableIfNotExists(connectionSource, MaintAction.class);
            TableUtils.createTableIfNotExists(connectionSource, MaintCause.class);
            TableUtils.createTableIfNotExists(connectionSource, MaintFailure.class);
            TableUtils.createTableIfNotExists(connectionSource, MaintOrderNote.class);
            TableUtils.createTableIfNotExists(connectionSource, MaintOrderActivity.class);
            TableUtils.createTableIfNotExists(connectionSource, MaintOrderActivityStatus.class);
            TableUtils.createTableIfNotExists(connectionSource, MaintPlan.class);
            TableUtils.createTableIfNotExists(connectionSource, MaintPlanActivity.class);
            TableUtils.createTableIfNotExists(connectionSource, MaintPlanUseType.class);
            TableUtils.createTableIfNotExists(connectionSource, MaintPlanType.class);
            TableUtils.createTableIfNotExists(connectionSource, PlanType.class);
            TableUtils.createTableIfNotExists(connectionSource, CounterMethod.class);
            TableUtils.createTableIfNotExists(connectionSource, MeasurePointType.class);
            TableUtils.createTableIfNotExists(connectionSource, AssetGroup.class);
            TableUtils.createTableIfNotExists(connectionSource, AssetSensor.class);
            TableUtils.createTableIfNotExists(connectionSource, AssetLubPoint.class);
            TableUtils.createTableIfNotExists(connectionSource, MaintOrderAppointment.class);
            TableUtils.createTableIfNotExists(connectionSource, MaintOrderCancelReason.class);
            TableUtils.createTableIfNotExists(connectionSource, ProgEmployeeTeam.class);
            TableUtils.createTableIfNotExists(connectionSource, RegisteredDevice.class);
            TableUtils.createTableIfNotExists(connectionSource, SyncTable.class);
            TableUtils.createTableIfNotExists(connectionSource, MaintSubject.class);
            TableUtils.createTableIfNotExists(connectionSource, MaintReqStatus.class);
            TableUtils.createTableIfNotExists(connectionSource, Rating.class);
            TableUtils.createTableIfNotExists(connectionSource, RatingUsageType.class);
            TableUtils.createTableIfNotExists(connectionSource, RatingAnswer.class);
            TableUtils.createTableIfNotExists(connectionSource, RatingUserAnswer.class);
            TableUtils.createTableIfNotExists(connectionSource, RatingAnswerGroup.class);
            TableUtils.createTableIfNotExists(connectionSource, RatingQuestion.class);
            TableUtils.createTableIfNotExists(connectionSource, MaintReqNote.class);
            TableUtils.createTableIfNotExists(connectionSource, MaintReqAction.class);
            TableUtils.createTableIfNotExists(connectionSource, MaintReqApproval.class);
            TableUtils.createTableIfNotExists(connectionSource, AreaUser.class);
            TableUtils.createTableIfNotExists(connectionSource, Document.class);
            TableUtils.createTableIfNotExists(connectionSource, DocumentCategory.class);
            TableUtils.createTableIfNotExists(connectionSource, DocumentCategoryPermission.class);
            TableUtils.createTableIfNotExists(connectionSource, DocumentModel.class);
            TableUtils.createTableIfNotExists(connectionSource, DocumentsUsersShare.class);
            TableUtils.createTableIfNotExists(connectionSource, MaintOrderWorktimeSchedule.class);
            TableUtils.createTableIfNotExists(connectionSource, EmployeeAbsence.class);
            TableUtils.createTableIfNotExists(connectionSource, EmployeesWorkingRange.class);
            TableUtils.createTableIfNotExists(connectionSource, WorkingRange.class);
            TableUtils.createTableIfNotExists(connectionSource, WorkingRangeExecution.class);
            TableUtils.createTableIfNotExists(connectionSource, Setting.class);
            TableUtils.createTableIfNotExists(connectionSource, EmployeeProductivity.class);
            TableUtils.createTableIfNotExists(connectionSource, ApplicationDevice.class);
            TableUtils.createTableIfNotExists(connectionSource, PermissionUserGroupDevice.class);
            TableUtils.createTableIfNotExists(connectionSource, MaintOrderDefaultActivity.class);
            TableUtils.createTableIfNotExists(connectionSource, MaintOrderDefaultActivityStatus.class);
            TableUtils.createTableIfNotExists(connectionSource, MaintOrderDefaultActivityOperation.class);
            TableUtils.createTableIfNotExists(connectionSource, CounterEntry.class);
            TableUtils.createTableIfNotExists(connectionSource, CounterEntryAppointment.class);
            TableUtils.createTableIfNotExists(connectionSource, CounterFuel.class);
            TableUtils.createTableIfNotExists(connectionSource, CounterFuelAppointment.class);
            TableUtils.createTableIfNotExists(connectionSource, FuelType.class);
            TableUtils.createTableIfNotExists(connectionSource, Checklist.class);
            TableUtils.createTableIfNotExists(connectionSource, ChecklistStatus.class);
            TableUtils.createTableIfNotExists(connectionSource, ChecklistActivity.class);
            TableUtils.createTableIfNotExists(connectionSource, AutoMaintPlan.class);
            TableUtils.createTableIfNotExists(connectionSource, AutoMaintPlanActivity.class);
            // Tag and TagType are created here. Their DAOs are exposed later under
            // getAutoMaintPlanTagDao and getTagTypeDao.
            TableUtils.createTableIfNotExists(connectionSource, Tag.class);
            TableUtils.createTableIfNotExists(connectionSource, TagType.class);
            TableUtils.createTableIfNotExists(connectionSource, ChecklistActivityStatus.class);
            TableUtils.createTableIfNotExists(connectionSource, ChecklistActivityAppointment.class);
            TableUtils.createTableIfNotExists(connectionSource, ChecklistAppointment.class);
            TableUtils.createTableIfNotExists(connectionSource, ChecklistActivityNextWorkingShift.class);
            TableUtils.createTableIfNotExists(connectionSource, AssetOperator.class);
            TableUtils.createTableIfNotExists(connectionSource, AssetPoint.class);
            TableUtils.createTableIfNotExists(connectionSource, MeasureUnit.class);
            TableUtils.createTableIfNotExists(connectionSource, ChecklistActivityParameter.class);
            TableUtils.createTableIfNotExists(connectionSource, MivirioMobileSync.class);
            TableUtils.createTableIfNotExists(connectionSource, ChecklistActivityAppointmentInvalid.class);
            TableUtils.createTableIfNotExists(connectionSource, ChecklistAppointmentInvalid.class);
            TableUtils.createTableIfNotExists(connectionSource, TagFont.class);
            TableUtils.createTableIfNotExists(connectionSource, TagNote.class);
            TableUtils.createTableIfNotExists(connectionSource, TagPriority.class);
            TableUtils.createTableIfNotExists(connectionSource, TagRelation.class);
            TableUtils.createTableIfNotExists(connectionSource, TagTpm.class);
            TableUtils.createTableIfNotExists(connectionSource, CostCenter.class);
            TableUtils.createTableIfNotExists(connectionSource, Warehouse.class);
            TableUtils.createTableIfNotExists(connectionSource, MaintOrderMaterialsUsage.class);
            TableUtils.createTableIfNotExists(connectionSource, WarehousesMaterial.class);
            TableUtils.createTableIfNotExists(connectionSource, TagTypification.class);
            TableUtils.createTableIfNotExists(connectionSource, TagAnomaly.class);
            TableUtils.createTableIfNotExists(connectionSource, MaintOrderStatus.class);
            TableUtils.createTableIfNotExists(connectionSource, MaintOrderApproval.class);
            TableUtils.createTableIfNotExists(connectionSource, MaintOrderApprover.class);
            TableUtils.createTableIfNotExists(connectionSource, MaintOrderActivityApproval.class);
            TableUtils.createTableIfNotExists(connectionSource, ApplicationConfiguration.class);
            TableUtils.createTableIfNotExists(connectionSource, MaintServiceTypesMaintServiceNature.class);
            TableUtils.createTableIfNotExists(connectionSource, MaintServiceTypesSubject.class);
            TableUtils.createTableIfNotExists(connectionSource, Calendar.class);
            TableUtils.createTableIfNotExists(connectionSource, CalendarUsesCalendar.class);
            TableUtils.createTableIfNotExists(connectionSource, FcaObjectPart.class);
            TableUtils.createTableIfNotExists(connectionSource, FcaGroupObjectPart.class);
            TableUtils.createTableIfNotExists(connectionSource, FcaGroupFailure.class);
            TableUtils.createTableIfNotExists(connectionSource, FcaGroupCause.class);
            TableUtils.createTableIfNotExists(connectionSource, FcaGroupAction.class);
            TableUtils.createTableIfNotExists(connectionSource, FcaGroup.class);
            TableUtils.createTableIfNotExists(connectionSource, MaintOrderFcaGroup.class);
            TableUtils.createTableIfNotExists(connectionSource, MaintOrderAssetDowntimesType.class);
            TableUtils.createTableIfNotExists(connectionSource, MaintOrderAssetDowntimesTypesExtract.class);
            TableUtils.createTableIfNotExists(connectionSource, MaintOrderActivityNotDoneReason.class);
            TableUtils.createTableIfNotExists(connectionSource, ActivityGrouper.class);
            TableUtils.createTableIfNotExists(connectionSource, SimpleChecklist.class);
            TableUtils.createTableIfNotExists(connectionSource, SimpleChecklistItem.class);
            TableUtils.createTableIfNotExists(connectionSource, SimpleChecklistActivityReview.class);
            TableUtils.createTableIfNotExists(connectionSource, SimpleChecklistType.class);
            TableUtils.createTableIfNotExists(connectionSource, SimpleChecklistActivity.class);
            TableUtils.createTableIfNotExists(connectionSource, ExecuteSimpleChecklist.class);
            TableUtils.createTableIfNotExists(connectionSource, ExecuteSimpleChecklistActivity.class);
            TableUtils.createTableIfNotExists(connectionSource, ExecuteSimpleChecklistAppointment.class);
            TableUtils.createTableIfNotExists(connectionSource, ExecuteSimpleChecklistAppointmentInvalid.class);
            TableUtils.createTableIfNotExists(connectionSource, MaintActionPlan.class);
            TableUtils.createTableIfNotExists(connectionSource, MaintActionPlanCategory.class);
            TableUtils.createTableIfNotExists(connectionSource, UserServer.class);
            // SettingAdfs comes from the adfs subpackage, unlike the other entities, which come
            // from the models package or this package.
            TableUtils.createTableIfNotExists(connectionSource, SettingAdfs.class);
            TableUtils.createTableIfNotExists(connectionSource, AssetPredictivePoint.class);
            TableUtils.createTableIfNotExists(connectionSource, MaintOrderActivityParameter.class);
            TableUtils.createTableIfNotExists(connectionSource, ExecuteSimpleChecklistActivityParameter.class);
            TableUtils.createTableIfNotExists(connectionSource, MaintOrderNecessaryMaterials.class);
            TableUtils.createTableIfNotExists(connectionSource, Supplier.class);
            TableUtils.createTableIfNotExists(connectionSource, MaintOrderOtherCost.class);
            TableUtils.createTableIfNotExists(connectionSource, CostCenterPermission.class);
            TableUtils.createTableIfNotExists(connectionSource, WorkCenter.class);
            TableUtils.createTableIfNotExists(connectionSource, LinkWorkCenter.class);
            TableUtils.createTableIfNotExists(connectionSource, MaintAppointmentTypeIcon.class);
            TableUtils.createTableIfNotExists(connectionSource, MaintOrderSignature.class);
            TableUtils.createTableIfNotExists(connectionSource, UserStatus.class);
            TableUtils.createTableIfNotExists(connectionSource, UserStatusGroup.class);
            TableUtils.createTableIfNotExists(connectionSource, UserStatusesUserStatusGroup.class);
            TableUtils.createTableIfNotExists(connectionSource, TargetUserStatus.class);
            TableUtils.createTableIfNotExists(connectionSource, MaintOrderPermissionInspectionActivity.class);
            TableUtils.createTableIfNotExists(connectionSource, PermissionInspectionActivitiesToolMethod.class);
            TableUtils.createTableIfNotExists(connectionSource, PermissionInspectionActivitiesSopEpi.class);
            TableUtils.createTableIfNotExists(connectionSource, MaterialAssetGroup.class);
            TableUtils.createTableIfNotExists(connectionSource, TypeOfRequest.class);
            TableUtils.createTableIfNotExists(connectionSource, PillarWCM.class);
            TableUtils.createTableIfNotExists(connectionSource, MaintOrderReworkType.class);
            TableUtils.createTableIfNotExists(connectionSource, MaintOrderRework.class);
            TableUtils.createTableIfNotExists(connectionSource, MaintOrderPhotographReport.class);
            // These area link tables are also created by upgrade steps 178, 179, 181, 187, 188,
            // 190, 208, 209, 211, 212 and 213. A fresh install never runs onUpgrade, so any table
            // added by a future upgrade step must also be listed here.
            TableUtils.createTableIfNotExists(connectionSource, AreasMaintSubject.class);
            TableUtils.createTableIfNotExists(connectionSource, AreasMaintServiceType.class);
            TableUtils.createTableIfNotExists(connectionSource, AreasMaintServiceNature.class);
            TableUtils.createTableIfNotExists(connectionSource, AreasMaintAppointmentType.class);
            TableUtils.createTableIfNotExists(connectionSource, AreasMaintPunchListCategory.class);
            TableUtils.createTableIfNotExists(connectionSource, AreasMaintFailure.class);
            TableUtils.createTableIfNotExists(connectionSource, AreasMaintCause.class);
            TableUtils.createTableIfNotExists(connectionSource, AreasMaintAction.class);
            TableUtils.createTableIfNotExists(connectionSource, AreasSpecialty.class);
            TableUtils.createTableIfNotExists(connectionSource, AreasWorkCenter.class);
            TableUtils.createTableIfNotExists(connectionSource, AreasCostCenter.class);
            TableUtils.createTableIfNotExists(connectionSource, AreasMaintOrderStatuses.class);
            TableUtils.createTableIfNotExists(connectionSource, AreasEmployee.class);
            TableUtils.createTableIfNotExists(connectionSource, AreasEmployeeTeam.class);
            // Reached only when every creation above returned normally, because any failure throws
            // out of the try before this line.
            sqLiteDatabase.setTransactionSuccessful();
        } catch (SQLException exception) {
            // android.database.SQLException is unchecked, so it is logged, shown and rethrown
            // unchanged. The open then fails and no version is stored, so the next open runs
            // onCreate again.
            MivirioLog.e(DatabaseHelper.class.getName(), "Unable to create database!");
            Utils.errorShows(exception);
            throw exception;
        } catch (Exception exception) {
            // Covers the checked java.sql.SQLException that TableUtils declares. onCreate cannot
            // declare checked exceptions, so the error is wrapped in a RuntimeException to still
            // fail the open.
            MivirioLog.e(DatabaseHelper.class.getName(), "Unable to create database");
            Utils.errorShows(exception);
            throw new RuntimeException(exception);
        } finally {
            // Runs on every path. After setTransactionSuccessful this commits the nested work into
            // the platform's enclosing transaction; without it the whole creation rolls back.
            sqLiteDatabase.endTransaction();
        }
    }

    /**
     * This is called when your application is upgraded and it has a higher version number. This allows you to adjust
     * the various data to match the new version number.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion,
        int newVersion) {
        // The log shows the stored version against the constant. newVersion appears only in the
        // error messages below.
        MivirioLog.i(TAG, "onUpgrade oldVersion:" + oldVersion + " DATABASE_VERSION:" + DATABASE_VERSION);
        // The platform helper calls onUpgrade only when the stored version is lower than the
        // requested one. This check returns before any transaction is opened if the method is
        // reached with equal versions.
        if (oldVersion == DATABASE_VERSION) {
            return;
        }

        // One nested transaction spans all steps. Most steps catch their own exceptions, so a
        // failed step is logged and skipped, later steps still run, and the statements that did
        // succeed are committed together at the end.
        try {
            sqLiteDatabase.beginTransaction();
            // Each step runs from the version right after the old one, falling through to the latest
            switch (oldVersion + 1) {
                // Example: a database stored at version 210 enters at case 211 and runs 211, 212,
                // 213 and 214 before the break. One stored at 176 runs every case from 177 on. One
                // stored at 170 enters switch(171), which matches no case and falls to default.
                case 177:
                    MivirioLog.i(TAG, "VERSÃO 177 >>>>>>>>>>>>>>>>>>>>>>>>>");
                    // One try covers every statement in this step, so the first exception skips
                    // the rest of step 177 but not step 178.
                    try {
                        // Adiciona a coluna 'is_mandatory_photo'
                        if (!Utils.checkFieldExists(sqLiteDatabase, "maint_order_activities", "is_mandatory_photo")) {
                            // SQLite fills existing rows with the DEFAULT value, so every activity
                            // already stored starts with 0 here.
                            sqLiteDatabase.execSQL("ALTER TABLE maint_order_activities ADD COLUMN is_mandatory_photo BOOLEAN DEFAULT 0;");;
                        }

                        // Adiciona a coluna 'photo'
                        if (!Utils.checkFieldExists(sqLiteDatabase, "maint_punch_lists", "photo")) {
                            // A TEXT column with no DEFAULT leaves existing rows NULL.
                            sqLiteDatabase.execSQL("ALTER TABLE maint_punch_lists ADD COLUMN photo TEXT;");;
                        }

                        // Adiciona a coluna 'photo_file_name'
                        if (!Utils.checkFieldExists(sqLiteDatabase, "maint_punch_lists", "photo_file_name")) {
                            sqLiteDatabase.execSQL("ALTER TABLE maint_punch_lists ADD COLUMN photo_file_name TEXT;");;
                        }

                        // Adiciona a coluna 'photo_content_type'
                        if (!Utils.checkFieldExists(sqLiteDatabase, "maint_punch_lists", "photo_content_type")) {
                            sqLiteDatabase.execSQL("ALTER TABLE maint_punch_lists ADD COLUMN photo_content_type TEXT;");;
                        }

                        // Adiciona a coluna 'photo_file_size'
                        if (!Utils.checkFieldExists(sqLiteDatabase, "maint_punch_lists", "photo_file_size")) {
                            // File sizes are stored as INTEGER with no default, so existing rows
                            // read NULL rather than 0.
                            sqLiteDatabase.execSQL("ALTER TABLE maint_punch_lists ADD COLUMN photo_file_size INTEGER;");;
                        }

                        // Adiciona a coluna 'executed'
                        if (!Utils.checkFieldExists(sqLiteDatabase, "maint_punch_lists", "executed")) {
                            sqLiteDatabase.execSQL("ALTER TABLE maint_punch_lists ADD COLUMN executed TEXT;");;
                        }

                        // Adiciona a coluna 'executed_file_name'
                        if (!Utils.checkFieldExists(sqLiteDatabase, "maint_punch_lists", "executed_file_name")) {
                            sqLiteDatabase.execSQL("ALTER TABLE maint_punch_lists ADD COLUMN executed_file_name TEXT;");;
                        }

                        // Adiciona a coluna 'executed_content_type'
                        if (!Utils.checkFieldExists(sqLiteDatabase, "maint_punch_lists", "executed_content_type")) {
                            sqLiteDatabase.execSQL("ALTER TABLE maint_punch_lists ADD COLUMN executed_content_type TEXT;");;
                        }

                        // Adiciona a coluna 'executed_file_size'
                        if (!Utils.checkFieldExists(sqLiteDatabase, "maint_punch_lists", "executed_file_size")) {
                            sqLiteDatabase.execSQL("ALTER TABLE maint_punch_lists ADD COLUMN executed_file_size INTEGER;");;
                        }

                        // Adiciona a coluna 'photo_thumbnail'
                        if (!Utils.checkFieldExists(sqLiteDatabase, "maint_punch_lists", "photo_thumbnail")) {
                            sqLiteDatabase.execSQL("ALTER TABLE maint_punch_lists ADD COLUMN photo_thumbnail TEXT;");;
                        }

                        // Adiciona a coluna 'executed_thumbnail'
                        if (!Utils.checkFieldExists(sqLiteDatabase, "maint_punch_lists", "executed_thumbnail")) {
                            sqLiteDatabase.execSQL("ALTER TABLE maint_punch_lists ADD COLUMN executed_thumbnail TEXT;");;
                        }

                        // Adiciona a coluna 'need_sync_executed'
                        if (!Utils.checkFieldExists(sqLiteDatabase, "maint_punch_lists", "need_sync_executed")) {
                            // Both need_sync flags default to 0, so no existing punch list is
                            // marked for sync by this step.
                            sqLiteDatabase.execSQL("ALTER TABLE maint_punch_lists ADD COLUMN need_sync_executed BOOLEAN DEFAULT 0;");;
                        }

                        // Adiciona a coluna 'need_sync_photo'
                        if (!Utils.checkFieldExists(sqLiteDatabase, "maint_punch_lists", "need_sync_photo")) {
                            sqLiteDatabase.execSQL("ALTER TABLE maint_punch_lists ADD COLUMN need_sync_photo BOOLEAN DEFAULT 0;");;
                        }

                        // Reads the application-device row whose id is 1 through an ORMLite DAO
                        // from this helper, not through the sqLiteDatabase handle passed in.
                        ApplicationDevice applicationDevice =
                            getApplicationDeviceDao().queryForId(1);

                        // Skips the update when there is no row, when the stored URL is null, or
                        // when the URL lacks the fixed text in the condition. In each of those
                        // cases the column keeps the 0 default added above.
                        if (applicationDevice != null && applicationDevice.getUrl() != null && applicationDevice.getUrl().contains("tenant.example")) {
                            // The statement reads SET is_mandatory_photo = 1 WHERE
                            // maint_plan_activity_id IS NOT NULL. Rows without a plan activity keep
                            // the default 0.
                            String sql =
                                "UPDATE maint_order_activities SET is_mandatory_photo = 1 WHERE " +
                                    "maint_plan_activity_id" + " IS NOT NULL";
                            sqLiteDatabase.execSQL(sql);
                        }
                    } catch (Exception ex) {
                        Utils.errorShows(ex);
                    }

                // Step 178 creates the appointment-type area link table, marks appointment types
                // active and adds the matching sync flag.
                case 178:
                    MivirioLog.i(TAG, "VERSÃO 178 >>>>>>>>>>>>>>>>>>>>>>>>>");

                    try {
                        // Creating the table is a no-op when it already exists, for example on a
                        // database first built by a newer onCreate.
                        TableUtils.createTableIfNotExists(connectionSource, AreasMaintAppointmentType.class);


                        // DEFAULT 1 marks every existing appointment type as active.
                        if (!Utils.checkFieldExists(sqLiteDatabase, "maint_appointment_types", "is_active")) {
                            sqLiteDatabase.execSQL("ALTER TABLE maint_appointment_types ADD COLUMN is_active BOOLEAN DEFAULT 1;");;
                        }

                        // Sync flags on sync_validate_tables default to 0, so each new flag starts
                        // unset for existing rows.
                        if (!Utils.checkFieldExists(sqLiteDatabase, "sync_validate_tables", "is_sync_areas_maint_appointment_type")) {
                            sqLiteDatabase.execSQL("ALTER TABLE sync_validate_tables ADD COLUMN is_sync_areas_maint_appointment_type BOOLEAN DEFAULT 0;");;
                        }

                    } catch (java.sql.SQLException e) {
                        Utils.errorShows(e);
                    }


                // Step 179 creates the subject area link table and marks existing subjects active.
                case 179:
                    MivirioLog.i(TAG, "VERSÃO 179 >>>>>>>>>>>>>>>>>>>>>>>>>");

                    try {
                        TableUtils.createTableIfNotExists(connectionSource, AreasMaintSubject.class);


                        if (!Utils.checkFieldExists(sqLiteDatabase, "maint_subjects", "is_active")) {
                            sqLiteDatabase.execSQL("ALTER TABLE maint_subjects ADD COLUMN is_active BOOLEAN DEFAULT 1;");;
                        }

                    } catch (Exception ex) {
                        Utils.errorShows(ex);
                    }

                // Step 180 adds only the sync flag for the subject area links, whose table step
                // 179 created.
                case 180:
                    MivirioLog.i(TAG, "VERSÃO 180 >>>>>>>>>>>>>>>>>>>>>>>>>");

                    try {
                        if (!Utils.checkFieldExists(sqLiteDatabase, "sync_validate_tables", "is_sync_areas_maint_subject")) {
                            sqLiteDatabase.execSQL("ALTER TABLE sync_validate_tables ADD COLUMN is_sync_areas_maint_subject BOOLEAN DEFAULT 0;");;
                        }
                    } catch (Exception ex) {
                        Utils.errorShows(ex);
                    }

                // Step 181 handles service types and service natures together: two link tables,
                // two is_active columns and two sync flags.
                case 181:
                    MivirioLog.i(TAG, "VERSÃO 181 >>>>>>>>>>>>>>>>>>>>>>>>>");

                    try {
                        TableUtils.createTableIfNotExists(connectionSource, AreasMaintServiceType.class);
                        TableUtils.createTableIfNotExists(connectionSource, AreasMaintServiceNature.class);


                        // Existing service types and natures become active through DEFAULT 1.
                        if (!Utils.checkFieldExists(sqLiteDatabase, "maint_service_types", "is_active")) {
                            sqLiteDatabase.execSQL("ALTER TABLE maint_service_types ADD COLUMN is_active BOOLEAN DEFAULT 1;");;
                        }
                        if (!Utils.checkFieldExists(sqLiteDatabase, "maint_service_natures", "is_active")) {
                            sqLiteDatabase.execSQL("ALTER TABLE maint_service_natures ADD COLUMN is_active BOOLEAN DEFAULT 1;");;
                        }
                        if (!Utils.checkFieldExists(sqLiteDatabase, "sync_validate_tables", "is_sync_areas_maint_service_type")) {
                            sqLiteDatabase.execSQL("ALTER TABLE sync_validate_tables ADD COLUMN is_sync_areas_maint_service_type BOOLEAN DEFAULT 0;");;
                        }
                        if (!Utils.checkFieldExists(sqLiteDatabase, "sync_validate_tables", "is_sync_areas_maint_service_nature")) {
                            sqLiteDatabase.execSQL("ALTER TABLE sync_validate_tables ADD COLUMN is_sync_areas_maint_service_nature BOOLEAN DEFAULT 0;");;
                        }

                    } catch (Exception ex) {
                        Utils.errorShows(ex);
                    }

                // Step 182 removes area_id from maint_subjects by rebuilding the table, using
                // rename, create, copy and drop.
                case 182:
                    MivirioLog.i(TAG, "VERSÃO 182 >>>>>>>>>>>>>>>>>>>>>>>>>");

                    try {
                        // The column list is read before the rename, while the table still has its
                        // original name.
                        List<String> allFieldExceptArea =
                                Utils.getTableColumns(sqLiteDatabase, "maint_subjects");

                        // Example: columns [id, description, area_id, is_active] become
                        // "id,description,is_active". Each name left in the list must exist in the
                        // new table, or the INSERT below fails.
                        allFieldExceptArea.removeAll(Collections.singletonList("area_id"));
                        String columns = TextUtils.join(",", allFieldExceptArea);

                        // Renaming frees the name maint_subjects, so the next line can create a
                        // fresh table under it.
                        sqLiteDatabase.execSQL("ALTER TABLE maint_subjects RENAME TO maint_subjects" + auxTableNamePrefix + ";");

                        // The new table gets exactly the columns the entity maps. Because the old
                        // table was just renamed, IF NOT EXISTS does not skip this creation.
                        TableUtils.createTableIfNotExists(connectionSource, MaintSubject.class);

                        // Copies only the kept columns. Any column the new table has but the old
                        // one lacked gets its default or NULL.
                        String insertQuery = "INSERT INTO maint_subjects" + "(" + columns + ")" + " SELECT " + columns + " FROM maint_subjects" + auxTableNamePrefix + ";";
                        sqLiteDatabase.execSQL(insertQuery);

                        // Removes the renamed copy once the data is in the new table.
                        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + "maint_subjects" + auxTableNamePrefix+ ";");

                    } catch (Exception ex) {
                        Utils.errorShows(ex);
                    }

                // Step 183 adds a vehicle_id column to two tables.
                case 183:
                    MivirioLog.i(TAG, "VERSÃO 183 >>>>>>>>>>>>>>>>>>>>>>>>>");

                    try {
                        // Makes sure execute_simple_checklists exists. If it was just created from
                        // the entity, the guard below skips a column the entity may already map.
                        TableUtils.createTableIfNotExists(connectionSource, ExecuteSimpleChecklist.class);

                        if (!Utils.checkFieldExists(sqLiteDatabase, "execute_simple_checklists", "vehicle_id")) {
                            sqLiteDatabase.execSQL("ALTER TABLE execute_simple_checklists ADD COLUMN vehicle_id INTEGER;");;
                        }

                        // maint_action_plans is not created in this step. If that table is absent,
                        // the ALTER throws and the step's catch logs it.
                        if (!Utils.checkFieldExists(sqLiteDatabase, "maint_action_plans", "vehicle_id")) {
                            sqLiteDatabase.execSQL("ALTER TABLE maint_action_plans ADD COLUMN vehicle_id INTEGER;");;
                        }

                    } catch (Exception ex) {
                        Utils.errorShows(ex);
                    }

                // Step 184 rebuilds maint_orders to drop three columns, using the same rename,
                // create, copy and drop sequence as step 182.
                case 184:
                    MivirioLog.i(TAG, "VERSÃO 184 >>>>>>>>>>>>>>>>>>>>>>>>>");

                    try {
                        List<String> allFieldExceptArea =
                            Utils.getTableColumns(sqLiteDatabase, "maint_orders");

                        // Splitting the comma-separated text yields the three names
                        // maint_action_id, maint_cause_id and maint_failure_id. All three are
                        // removed from the column list in one call.
                        allFieldExceptArea.removeAll(Arrays.asList("maint_action_id,maint_cause_id,maint_failure_id".split(",")));

                        String columns = TextUtils.join(",", allFieldExceptArea);

                        // The old rows move to maint_orders plus the suffix, for example
                        // maint_orders_old.
                        sqLiteDatabase.execSQL("ALTER TABLE maint_orders RENAME TO maint_orders" + auxTableNamePrefix + ";");

                        // Builds an empty maint_orders from the entity under the name just freed.
                        TableUtils.createTableIfNotExists(connectionSource, MaintOrder.class);

                        // The column list is joined unquoted, so each kept column name is used
                        // exactly as SQLite reported it.
                        String insertQuery = "INSERT INTO maint_orders" + "(" + columns + ")" + " SELECT " + columns + " FROM maint_orders" + auxTableNamePrefix + ";";
                        // If the copy fails, the recovery below puts the original table back
                        // before the error leaves this step.
                        try {
                            sqLiteDatabase.execSQL(insertQuery);
                        } catch (Exception insertEx) {
                            // The copy failed, so the original table is put back under its own
                            // name and the new empty table is removed.
                            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS maint_orders;");
                            sqLiteDatabase.execSQL("ALTER TABLE maint_orders" + auxTableNamePrefix + " RENAME TO maint_orders;");
                            // The rethrown error reaches this step's catch, which logs it. Steps
                            // 185 onward then run against the restored original table.
                            throw insertEx;
                        }

                        // Runs only after a successful copy, so the original rows are dropped only
                        // once they exist in the new table.
                        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + "maint_orders" + auxTableNamePrefix+ ";");

                    } catch (Exception ex) {
                        Utils.errorShows(ex);
                    }

                // Step 185 adds contact_the_product to maint_orders.
                case 185:
                    MivirioLog.i(TAG, "VERSÃO 185 >>>>>>>>>>>>>>>>>>>>>>>>>");

                    try {
                        // Normally a no-op, because maint_orders exists either from the rebuild
                        // above or as the restored original.
                        TableUtils.createTableIfNotExists(connectionSource, MaintOrder.class);

                        // The rebuilt table may already map this column from the entity, and then
                        // the guard skips the ALTER.
                        if (!Utils.checkFieldExists(sqLiteDatabase, "maint_orders", "contact_the_product")) {
                            sqLiteDatabase.execSQL("ALTER TABLE maint_orders ADD COLUMN contact_the_product INTEGER;");;
                        }
                    } catch (Exception ex) {
                        Utils.errorShows(ex);
                    }

                // Step 186 marks every existing location active with DEFAULT 1.
                case 186:
                    MivirioLog.i(TAG, "VERSÃO 186 >>>>>>>>>>>>>>>>>>>>>>>>>");

                    try {
                        if (!Utils.checkFieldExists(sqLiteDatabase, "locations", "is_active")) {
                            sqLiteDatabase.execSQL("ALTER TABLE locations ADD COLUMN is_active BOOLEAN DEFAULT 1;");;
                        }
                    } catch (Exception ex) {
                        Utils.errorShows(ex);
                    }

                // Step 187 creates the punch-list-category area link table, marks categories
                // active and adds the matching sync flag.
                case 187:
                    MivirioLog.i(TAG, "VERSÃO 187 >>>>>>>>>>>>>>>>>>>>>>>>>");

                    try {
                        TableUtils.createTableIfNotExists(connectionSource, AreasMaintPunchListCategory.class);


                        if (!Utils.checkFieldExists(sqLiteDatabase, "maint_punch_list_categories", "is_active")) {
                            sqLiteDatabase.execSQL("ALTER TABLE maint_punch_list_categories ADD COLUMN is_active BOOLEAN DEFAULT 1;");;
                        }

                        if (!Utils.checkFieldExists(sqLiteDatabase, "sync_validate_tables", "is_sync_areas_maint_punch_list_categories")) {
                            sqLiteDatabase.execSQL("ALTER TABLE sync_validate_tables ADD COLUMN is_sync_areas_maint_punch_list_categories BOOLEAN DEFAULT 0;");;
                        }

                    } catch (Exception ex) {
                        Utils.errorShows(ex);
                    }

                // Step 188 does the same for specialties: link table, is_active and sync flag.
                case 188:
                    MivirioLog.i(TAG, "VERSÃO 188 >>>>>>>>>>>>>>>>>>>>>>>>>");

                    try {
                        TableUtils.createTableIfNotExists(connectionSource, AreasSpecialty.class);


                        if (!Utils.checkFieldExists(sqLiteDatabase, "specialties", "is_active")) {
                            sqLiteDatabase.execSQL("ALTER TABLE specialties ADD COLUMN is_active BOOLEAN DEFAULT 1;");;
                        }

                        if (!Utils.checkFieldExists(sqLiteDatabase, "sync_validate_tables", "is_sync_areas_specialties")) {
                            sqLiteDatabase.execSQL("ALTER TABLE sync_validate_tables ADD COLUMN is_sync_areas_specialties BOOLEAN DEFAULT 0;");;
                        }

                    } catch (Exception ex) {
                        Utils.errorShows(ex);
                    }

                // Step 189 adds two return counters to materials usages.
                case 189:
                    MivirioLog.i(TAG, "VERSÃO 189 >>>>>>>>>>>>>>>>>>>>>>>>>");

                    try {
                        // Creating the table first means a database without it gets a table from
                        // the entity, and the guards then skip columns it already has.
                        TableUtils.createTableIfNotExists(connectionSource, MaintOrderMaterialsUsage.class);

                        if (!Utils.checkFieldExists(sqLiteDatabase, "maint_order_materials_usages", "total_maint_order_material_usage_returns")) {
                            // INTEGER with no DEFAULT leaves both counters NULL on existing rows,
                            // not 0.
                            sqLiteDatabase.execSQL("ALTER TABLE maint_order_materials_usages ADD COLUMN total_maint_order_material_usage_returns INTEGER;");;
                        }

                        if (!Utils.checkFieldExists(sqLiteDatabase, "maint_order_materials_usages", "total_pending_maint_order_material_usage_returns")) {
                            sqLiteDatabase.execSQL("ALTER TABLE maint_order_materials_usages ADD COLUMN total_pending_maint_order_material_usage_returns INTEGER;");;
                        }

                    } catch (Exception ex) {
                        Utils.errorShows(ex);
                    }
                // Step 190 creates the failure, cause and action area link tables and adds one
                // sync flag for each.
                case 190:
                    MivirioLog.i(TAG, "VERSÃO 190 >>>>>>>>>>>>>>>>>>>>>>>>>");

                    try {
                        TableUtils.createTableIfNotExists(connectionSource, AreasMaintFailure.class);
                        TableUtils.createTableIfNotExists(connectionSource, AreasMaintCause.class);
                        TableUtils.createTableIfNotExists(connectionSource, AreasMaintAction.class);

                        if (!Utils.checkFieldExists(sqLiteDatabase, "sync_validate_tables", "is_sync_areas_maint_causes")) {
                            sqLiteDatabase.execSQL("ALTER TABLE sync_validate_tables ADD COLUMN is_sync_areas_maint_causes BOOLEAN DEFAULT 0;");;
                        }

                        if (!Utils.checkFieldExists(sqLiteDatabase, "sync_validate_tables", "is_sync_areas_maint_failures")) {
                            sqLiteDatabase.execSQL("ALTER TABLE sync_validate_tables ADD COLUMN is_sync_areas_maint_failures BOOLEAN DEFAULT 0;");;
                        }

                        if (!Utils.checkFieldExists(sqLiteDatabase, "sync_validate_tables", "is_sync_areas_maint_actions")) {
                            sqLiteDatabase.execSQL("ALTER TABLE sync_validate_tables ADD COLUMN is_sync_areas_maint_actions BOOLEAN DEFAULT 0;");;
                        }

                    } catch (Exception ex) {
                        Utils.errorShows(ex);
                    }
                // Step 191 adds asset_model to maint_orders. The guard skips it when the rebuilt
                // table already has the column.
                case 191:
                    MivirioLog.i(TAG, "VERSÃO 191 >>>>>>>>>>>>>>>>>>>>>>>>>");

                    try {
                        if (!Utils.checkFieldExists(sqLiteDatabase, "maint_orders", "asset_model")) {
                            sqLiteDatabase.execSQL("ALTER TABLE maint_orders ADD COLUMN asset_model TEXT;");;
                        }
                    } catch (Exception ex) {
                        Utils.errorShows(ex);
                    }

                // Step 192 asks the server for a fresh auth key for the stored device, then logs
                // the session user out.
                case 192:
                    MivirioLog.i(TAG, "VERSÃO 192 >>>>>>>>>>>>>>>>>>>>>>>>>");

                    try {
                        // Reaches the DAO through the static helper field and reads the device row
                        // whose id is 1.
                        RegisteredDevice registeredDevice = (RegisteredDevice) databaseHelper.getRegisteredDeviceDao().queryForId(1);
                        // With no stored device, nothing is requested, but the logout below still
                        // runs.
                        if(registeredDevice != null) {
                            MivirioClient client = MivirioClient.getInstance();
                            // registeredDevice is captured by the callback, so it must stay
                            // effectively final.
                            client.getRegisteredDevice(registeredDevice, new MivirioCallbacksClass<RegisteredDevice>() {
                                @Override
                                public void onResponse(RegisteredDevice data) {
                                    try {
                                        // Copies only the auth key from the response into the
                                        // locally read object. createOrUpdate then writes the
                                        // whole row back under its id.
                                        registeredDevice.setAuthKey(data.getAuthKey());
                                        databaseHelper.getRegisteredDeviceDao().createOrUpdate(registeredDevice);
                                    } catch (Exception e) {
                                        Utils.errorShows(e);
                                    }
                                }

                                // On failure the stored auth key is left as it was.
                                @Override
                                public void onFailure(HTTPResponse erro) {

                                }
                            });
                        }

                        // Runs on every pass through this step once the DAO read succeeds, whether
                        // or not a device row was found.
                        MivirioApplication.SessionUserlogout();
                    } catch (Exception ex) {
                        Utils.errorShows(ex);
                    }

                // Steps 193 and 194 only log their version and fall through to step 195.
                case 193:
                    MivirioLog.i(TAG, "VERSÃO 193 >>>>>>>>>>>>>>>>>>>>>>>>>");

                case 194:
                    MivirioLog.i(TAG, "VERSÃO 194 >>>>>>>>>>>>>>>>>>>>>>>>>");

                // Step 195 repeats the device refresh and logout of step 192 through
                // getRegisteredDeviceAms. A database stored at 191 runs both requests in order.
                case 195:
                    MivirioLog.i(TAG, "VERSÃO 195 >>>>>>>>>>>>>>>>>>>>>>>>>");
                    try {
                        RegisteredDevice registeredDevice = (RegisteredDevice) databaseHelper.getRegisteredDeviceDao().queryForId(1);
                        if(registeredDevice != null) {
                            MivirioClient client = MivirioClient.getInstance();
                            client.getRegisteredDeviceAms(registeredDevice, new MivirioCallbacksClass<RegisteredDevice>() {
                                @Override
                                public void onResponse(RegisteredDevice data) {
                                    try {
                                        registeredDevice.setAuthKey(data.getAuthKey());
                                        databaseHelper.getRegisteredDeviceDao().createOrUpdate(registeredDevice);
                                    } catch (Exception e) {
                                        Utils.errorShows(e);
                                    }
                                }

                                @Override
                                public void onFailure(HTTPResponse erro) {

                                }
                            });
                        }

                        MivirioApplication.SessionUserlogout();
                    } catch (Exception ex) {
                        Utils.errorShows(ex);
                    }

                // Step 196 creates the request-type and WCM pillar tables, but adds a sync flag
                // only for request types.
                case 196:
                    MivirioLog.i(TAG, "VERSÃO 196 >>>>>>>>>>>>>>>>>>>>>>>>>");

                    try {
                        TableUtils.createTableIfNotExists(connectionSource, TypeOfRequest.class);
                        TableUtils.createTableIfNotExists(connectionSource, PillarWCM.class);

                        if (!Utils.checkFieldExists(sqLiteDatabase, "sync_validate_tables", "is_sync_type_of_request")) {
                            sqLiteDatabase.execSQL("ALTER TABLE sync_validate_tables ADD COLUMN is_sync_type_of_request BOOLEAN DEFAULT 0;");;
                        }

                    } catch (Exception ex) {
                        Utils.errorShows(ex);
                    }

                // Step 197 adds an observations text column to maint_order_activities. Existing
                // rows stay NULL.
                case 197:
                    MivirioLog.i(TAG, "VERSÃO 197 >>>>>>>>>>>>>>>>>>>>>>>>>");

                    try {
                        if (!Utils.checkFieldExists(sqLiteDatabase, "maint_order_activities", "observations")) {
                            sqLiteDatabase.execSQL("ALTER TABLE maint_order_activities ADD COLUMN observations TEXT;");;
                        }
                    } catch (Exception ex) {
                        Utils.errorShows(ex);
                    }

                // Step 198 adds rating fields and two maint_orders flags. Both flags default to 0,
                // so no existing order counts as having questions or answers.
                case 198:
                    MivirioLog.i(TAG, "VERSÃO 198 >>>>>>>>>>>>>>>>>>>>>>>>>");

                    try {
                        if (!Utils.checkFieldExists(sqLiteDatabase, "ratings", "comment")) {
                            sqLiteDatabase.execSQL("ALTER TABLE ratings ADD COLUMN comment TEXT;");;
                        }

                        if (!Utils.checkFieldExists(sqLiteDatabase, "ratings", "rating_usage_type_id")) {
                            sqLiteDatabase.execSQL("ALTER TABLE ratings ADD COLUMN rating_usage_type_id INTEGER;");;
                        }

                        if (!Utils.checkFieldExists(sqLiteDatabase, "maint_orders", "has_questions")) {
                            sqLiteDatabase.execSQL("ALTER TABLE maint_orders ADD COLUMN has_questions BOOLEAN DEFAULT 0;");;
                        }

                        if (!Utils.checkFieldExists(sqLiteDatabase, "maint_orders", "has_rating_answer")) {
                            sqLiteDatabase.execSQL("ALTER TABLE maint_orders ADD COLUMN has_rating_answer BOOLEAN DEFAULT 0;");
                        }

                        if (!Utils.checkFieldExists(sqLiteDatabase, "sync_validate_tables", "is_sync_rating_user_answer")) {
                            sqLiteDatabase.execSQL("ALTER TABLE sync_validate_tables ADD COLUMN is_sync_rating_user_answer BOOLEAN DEFAULT 0;");;
                        }

                    } catch (Exception ex) {
                        Utils.errorShows(ex);
                    }

                // Step 199 has no schema change. It only logs the session user out.
                case 199:
                    MivirioLog.i(TAG, "VERSÃO 199 >>>>>>>>>>>>>>>>>>>>>>>>>");

                    try {
                        MivirioApplication.SessionUserlogout();
                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }

                // Step 200 creates the rework type and rework tables, adds their sync flag and
                // adds a rework marker to approvals.
                case 200:
                    MivirioLog.i(TAG, "VERSÃO 200 >>>>>>>>>>>>>>>>>>>>>>>>>");

                    try {
                        TableUtils.createTableIfNotExists(connectionSource, MaintOrderReworkType.class);
                        TableUtils.createTableIfNotExists(connectionSource, MaintOrderRework.class);

                        if (!Utils.checkFieldExists(sqLiteDatabase, "sync_validate_tables", "is_sync_maint_order_rework_type")) {
                            sqLiteDatabase.execSQL("ALTER TABLE sync_validate_tables ADD COLUMN is_sync_maint_order_rework_type BOOLEAN DEFAULT 0;");;
                        }

                        // DEFAULT 0 leaves every existing approval without the rework marker.
                        if (!Utils.checkFieldExists(sqLiteDatabase, "maint_order_approvals", "has_maint_order_rework_mobile")) {
                            sqLiteDatabase.execSQL("ALTER TABLE maint_order_approvals ADD COLUMN has_maint_order_rework_mobile BOOLEAN DEFAULT 0;");;
                        }
                    } catch (Exception ex) {
                        Utils.errorShows(ex);
                    }

                // Step 201 adds is_upgraded to application_devices, starting at 0 for existing
                // rows.
                case 201:
                    MivirioLog.i(TAG, "VERSÃO 201 >>>>>>>>>>>>>>>>>>>>>>>>>");

                    try {
                        if (!Utils.checkFieldExists(sqLiteDatabase, "application_devices", "is_upgraded")) {
                            sqLiteDatabase.execSQL("ALTER TABLE application_devices ADD COLUMN is_upgraded BOOLEAN DEFAULT 0;");
                        }

                    } catch (Exception ex) {
                        Utils.errorShows(ex);
                    }

                // Step 202 adds a phone text column to employees. Existing rows read NULL.
                case 202:
                    MivirioLog.i(TAG, "VERSÃO 202 >>>>>>>>>>>>>>>>>>>>>>>>>");

                    try {
                        if (!Utils.checkFieldExists(sqLiteDatabase, "employees", "phone")) {
                            sqLiteDatabase.execSQL("ALTER TABLE employees ADD COLUMN phone TEXT;");
                        }

                    } catch (Exception ex) {
                        Utils.errorShows(ex);
                    }

                // Step 203 only creates the photograph report table. Its sync flag comes later, in
                // step 214.
                case 203:
                    MivirioLog.i(TAG, "VERSÃO 203 >>>>>>>>>>>>>>>>>>>>>>>>>");

                    try {
                        TableUtils.createTableIfNotExists(connectionSource, MaintOrderPhotographReport.class);
                    } catch (Exception ex) {
                        Utils.errorShows(ex);
                    }

                // Step 204 adds one text column to activity parameters and one to predictive
                // points. Each is guarded separately, so one can be added when the other already
                // exists.
                case 204:
                    MivirioLog.i(TAG, "VERSÃO 204 >>>>>>>>>>>>>>>>>>>>>>>>>");

                    try {
                        if (!Utils.checkFieldExists(sqLiteDatabase, "maint_order_activity_parameters", "asset_sensor_unit_description")) {
                            sqLiteDatabase.execSQL("ALTER TABLE maint_order_activity_parameters ADD COLUMN asset_sensor_unit_description TEXT;");
                        }

                        if (!Utils.checkFieldExists(sqLiteDatabase, "asset_predictive_points", "measure_unity")) {
                            sqLiteDatabase.execSQL("ALTER TABLE asset_predictive_points ADD COLUMN measure_unity TEXT;");
                        }
                    } catch (Exception ex) {
                        Utils.errorShows(ex);
                    }

                // Step 205 removes area_id from suppliers with the same rebuild sequence as step
                // 182. This step has no restore path, so a failed copy is only logged.
                case 205:
                    MivirioLog.i(TAG, "VERSÃO 205 >>>>>>>>>>>>>>>>>>>>>>>>>");

                    try {
                        List<String> allFieldExceptArea =
                                Utils.getTableColumns(sqLiteDatabase, "suppliers");

                        allFieldExceptArea.removeAll(Collections.singletonList("area_id"));
                        String columns = TextUtils.join(",", allFieldExceptArea);

                        sqLiteDatabase.execSQL("ALTER TABLE suppliers RENAME TO suppliers" + auxTableNamePrefix + ";");

                        TableUtils.createTableIfNotExists(connectionSource, Supplier.class);

                        String insertQuery = "INSERT INTO suppliers" + "(" + columns + ")" + " SELECT " + columns + " FROM suppliers" + auxTableNamePrefix + ";";
                        sqLiteDatabase.execSQL(insertQuery);
                        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + "suppliers" + auxTableNamePrefix+ ";");

                    } catch (Exception ex) {
                        Utils.errorShows(ex);
                    }

                // Step 206 adds timeline_created_in as TEXT to maint_order_notes.
                case 206:
                    MivirioLog.i(TAG, "VERSÃO 206 >>>>>>>>>>>>>>>>>>>>>>>>>");

                    try {
                        if (!Utils.checkFieldExists(sqLiteDatabase, "maint_order_notes", "timeline_created_in")) {
                            sqLiteDatabase.execSQL("ALTER TABLE maint_order_notes ADD COLUMN timeline_created_in TEXT;");
                        }
                    } catch (Exception ex) {
                        Utils.errorShows(ex);
                    }

                // Step 207 updates resources and adds the estimated-resource-usage sync flag.
                case 207:
                    MivirioLog.i(TAG, "VERSÃO 207 >>>>>>>>>>>>>>>>>>>>>>>>>");

                    // This call sits outside the step's try. Its checked java.sql.SQLException
                    // goes to the outer catch, which wraps and rethrows it and rolls back the
                    // whole upgrade.
                    TableUtils.createTableIfNotExists(connectionSource, MaintOrderResourcesUsage.class);
                    try {

                        if (!Utils.checkFieldExists(sqLiteDatabase, "sync_validate_tables", "is_sync_est_resource_usage")) {
                            sqLiteDatabase.execSQL("ALTER TABLE sync_validate_tables ADD COLUMN is_sync_est_resource_usage BOOLEAN DEFAULT 0;");
                        }

                        // Existing resources become active through DEFAULT 1. The new asset_id
                        // column is left NULL.
                        if (!Utils.checkFieldExists(sqLiteDatabase, "resources", "is_active")) {
                            sqLiteDatabase.execSQL("ALTER TABLE resources ADD COLUMN is_active BOOLEAN DEFAULT 1;");
                        }

                        if (!Utils.checkFieldExists(sqLiteDatabase, "resources", "asset_id")) {
                            sqLiteDatabase.execSQL("ALTER TABLE resources ADD COLUMN asset_id INTEGER;");
                        }

                    } catch (Exception ex) {
                        Utils.errorShows(ex);
                    }

                // Step 208 creates the cost-center area link table, adds its sync flag and marks
                // cost centers active.
                case 208:
                    MivirioLog.i(TAG, "VERSÃO 208 >>>>>>>>>>>>>>>>>>>>>>>>>");

                    try {
                        // A failure here skips the inner block and lands in the outer catch. A
                        // failure in the inner block lands in the inner catch. Either way the step
                        // is only logged.
                        TableUtils.createTableIfNotExists(connectionSource, AreasCostCenter.class);
                        try {
                            if (!Utils.checkFieldExists(sqLiteDatabase, "sync_validate_tables", "is_sync_areas_cost_center")) {
                                sqLiteDatabase.execSQL("ALTER TABLE sync_validate_tables ADD COLUMN is_sync_areas_cost_center BOOLEAN DEFAULT 0;");
                            }

                            if (!Utils.checkFieldExists(sqLiteDatabase, "cost_centers", "is_active")) {
                                sqLiteDatabase.execSQL("ALTER TABLE cost_centers ADD COLUMN is_active BOOLEAN DEFAULT 1;");
                            }

                        } catch (Exception ex) {
                            Utils.errorShows(ex);
                        }

                    } catch (Exception ex) {
                        Utils.errorShows(ex);
                    }

                // Step 209 adds the employee-team area sync flag before creating the link table. A
                // failed ALTER therefore also skips the table creation.
                case 209:
                    MivirioLog.i(TAG, "VERSÃO 209 >>>>>>>>>>>>>>>>>>>>>>>>>");

                    try {

                        try {
                            if (!Utils.checkFieldExists(sqLiteDatabase, "sync_validate_tables", "is_sync_areas_employee_teams")) {
                                sqLiteDatabase.execSQL("ALTER TABLE sync_validate_tables ADD COLUMN is_sync_areas_employee_teams BOOLEAN DEFAULT 0;");
                            }

                            TableUtils.createTableIfNotExists(connectionSource, AreasEmployeeTeam.class);

                        } catch (Exception ex) {
                            Utils.errorShows(ex);
                        }

                    } catch (Exception ex) {
                        Utils.errorShows(ex);
                    }

                // Step 210 adds two record-identifier text columns to maint_order_activities, each
                // guarded on its own.
                case 210:
                    MivirioLog.i(TAG, "VERSÃO 210 >>>>>>>>>>>>>>>>>>>>>>>>>");

                    try {
                        try {

                            if (!Utils.checkFieldExists(sqLiteDatabase, "maint_order_activities", "asset_lub_point_record_ident")) {
                                sqLiteDatabase.execSQL("ALTER TABLE maint_order_activities ADD COLUMN asset_lub_point_record_ident TEXT;");
                            }

                            if (!Utils.checkFieldExists(sqLiteDatabase, "maint_order_activities", "material_record_ident")) {
                                sqLiteDatabase.execSQL("ALTER TABLE maint_order_activities ADD COLUMN material_record_ident TEXT;");
                            }

                        } catch (Exception ex) {
                            Utils.errorShows(ex);
                        }

                    } catch (Exception ex) {
                        Utils.errorShows(ex);
                    }

                // Step 211 creates the order-status area link table, adds its sync flag and marks
                // existing order statuses active.
                case 211:
                    MivirioLog.i(TAG, "VERSÃO 211 >>>>>>>>>>>>>>>>>>>>>>>>>");

                    try {

                        try {

                            TableUtils.createTableIfNotExists(connectionSource, AreasMaintOrderStatuses.class);

                            if (!Utils.checkFieldExists(sqLiteDatabase, "sync_validate_tables", "is_sync_areas_maint_order_statuses")) {
                                sqLiteDatabase.execSQL("ALTER TABLE sync_validate_tables ADD COLUMN is_sync_areas_maint_order_statuses BOOLEAN DEFAULT 0;");
                            }

                            if (!Utils.checkFieldExists(sqLiteDatabase, "maint_order_statuses", "is_active")) {
                                sqLiteDatabase.execSQL("ALTER TABLE maint_order_statuses ADD COLUMN is_active BOOLEAN DEFAULT 1;");
                            }

                        } catch (Exception ex) {
                            Utils.errorShows(ex);
                        }

                    } catch (Exception ex) {
                        Utils.errorShows(ex);
                    }

                // Step 212 creates the employee area link table and adds its sync flag.
                case 212:
                    MivirioLog.i(TAG, "VERSÃO 212 >>>>>>>>>>>>>>>>>>>>>>>>>");

                    try {

                        try {

                            TableUtils.createTableIfNotExists(connectionSource, AreasEmployee.class);

                            if (!Utils.checkFieldExists(sqLiteDatabase, "sync_validate_tables", "is_sync_areas_employees")) {
                                sqLiteDatabase.execSQL("ALTER TABLE sync_validate_tables ADD COLUMN is_sync_areas_employees BOOLEAN DEFAULT 0;");
                            }

                        } catch (Exception ex) {
                            Utils.errorShows(ex);
                        }

                    } catch (Exception ex) {
                        Utils.errorShows(ex);
                    }

                // Step 213 creates the work-center area link table and adds its sync flag.
                case 213:
                    MivirioLog.i(TAG, "VERSÃO 213 >>>>>>>>>>>>>>>>>>>>>>>>>");

                    try {

                        try {

                            TableUtils.createTableIfNotExists(connectionSource, AreasWorkCenter.class);

                            if (!Utils.checkFieldExists(sqLiteDatabase, "sync_validate_tables", "is_sync_areas_work_center")) {
                                sqLiteDatabase.execSQL("ALTER TABLE sync_validate_tables ADD COLUMN is_sync_areas_work_center BOOLEAN DEFAULT 0;");
                            }

                        } catch (Exception ex) {
                            Utils.errorShows(ex);
                        }

                    } catch (Exception ex) {
                        Utils.errorShows(ex);
                    }

                // Step 214 adds the photograph-report sync flag. The flag goes on
                // sync_validate_tables, as in the earlier steps.
                case 214:
                    MivirioLog.i(TAG, "VERSÃO 214 >>>>>>>>>>>>>>>>>>>>>>>>>");

                    try {

                        try {

                            // Already created by step 213 when both run, so IF NOT EXISTS makes
                            // this call a no-op.
                            TableUtils.createTableIfNotExists(connectionSource, AreasWorkCenter.class);
                            if (!Utils.checkFieldExists(sqLiteDatabase, "sync_validate_tables", "is_sync_maint_order_photograph_reports")) {
                                sqLiteDatabase.execSQL("ALTER TABLE sync_validate_tables ADD COLUMN is_sync_maint_order_photograph_reports BOOLEAN DEFAULT 0;");
                            }

                        } catch (Exception ex) {
                            Utils.errorShows(ex);
                        }

                    } catch (Exception ex) {
                        Utils.errorShows(ex);
                    }
                    // The only break among the cases. Every numbered step above falls through into
                    // the next one.
                    break;
                // Reached when the version after the stored one lies outside 177 to 214. No step
                // runs, yet the transaction is still marked successful below, and the platform
                // then stores version 214.
                default:
                    break;
            }
            // Marks the steps that completed for commit. Steps whose errors were caught do not
            // block this.
            sqLiteDatabase.setTransactionSuccessful();
        } catch (SQLException exception) {
            // Only errors that escape a step reach here: the android.database.SQLException thrown
            // by step 178, or anything thrown outside a step's own try.
            MivirioLog.e(DatabaseHelper.class.getName(), "Unable to upgrade database from version " + oldVersion +
                " to new " + newVersion);
            Utils.errorShows(exception);
            // Rethrowing ends the transaction unmarked, so every step of this upgrade rolls back,
            // the stored version is unchanged, and the next open retries from the same old
            // version.
            throw exception;
        } catch (Exception exception) {
            // Catches checked exceptions such as step 207's table creation failure. They are
            // wrapped because onUpgrade cannot declare them.
            MivirioLog.e(DatabaseHelper.class.getName(), "Unable to upgrade database from version " + oldVersion +
                " to new " + newVersion);
            Utils.errorShows(exception);
            throw new RuntimeException(exception);
        } finally {
            // Runs on every path, committing the nested work after success and rolling it back
            // otherwise.
            sqLiteDatabase.endTransaction();
        }
    }

    /**
     * Deletes every row of the entity's table but keeps the table and its columns. It uses the
     * connectionSource field inherited from the ORMLite helper.
     */
    public void clearTable(Class<?> dbClass) {
        try {
            // The row count returned by TableUtils is discarded.
            TableUtils.clearTable(connectionSource, dbClass);
        } catch (java.sql.SQLException e) {
            // Errors are shown and not rethrown, so the caller cannot tell whether the rows were
            // removed.
            Utils.errorShows(e);
        }
    }

    /**
     * synchronized makes concurrent first calls create only one instance. The context of the first
     * call builds it, and later contexts are ignored.
     */
    public static synchronized DatabaseHelper getHelper(Context context) {
        if (databaseHelper == null) {
            databaseHelper = new DatabaseHelper(context);
        }

        // Counts every call, the first one included.
        usageCounter.incrementAndGet();
        return databaseHelper;
    }

    /**
     * Each getter asks DaoManager for a DAO on the helper's connection source. DaoManager caches
     * DAOs per connection source and class, so repeated calls return the same DAO instead of
     * rebuilding it. The checked java.sql.SQLException is left to the caller.
     */
    public Dao<Asset, Integer> getAssetDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), Asset.class);
    }

    /**
     * Vehicle and Assembly DAOs follow the same pattern. The Integer id type in the return type is
     * only declared here and must match the entity's id field.
     */
    public Dao<Vehicle, Integer> getVehicleDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), Vehicle.class);
    }

    public Dao<Assembly, Integer> getAssemblyDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), Assembly.class);
    }

    /**
     * Step 202 adds the phone column to the employees table.
     */
    public Dao<Employee, Integer> getEmployeeDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), Employee.class);
    }

    /**
     * Returns the same entity's DAO as getTeamDao further down. Both calls resolve to one cached
     * DAO.
     */
    public Dao<EmployeeTeam, Integer> getEmployeeTeamDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), EmployeeTeam.class);
    }

    /**
     * Upgrade steps 192 and 195 read the row with id 1 through this DAO and write the refreshed
     * auth key back with it.
     */
    public Dao<RegisteredDevice, Integer> getRegisteredDeviceDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), RegisteredDevice.class);
    }

    public Dao<User, Integer> getUserDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), User.class);
    }

    /**
     * SessionUser is resolved from this helper's own package, as in onCreate.
     */
    public Dao<SessionUser, Integer> getSessionUserDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), SessionUser.class);
    }

    /**
     * Estimated and actual worktimes have separate tables, each with its own DAO.
     */
    public Dao<MaintOrderEstWorktime, Integer> getMaintOrderEstWorktimeDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), MaintOrderEstWorktime.class);
    }

    public Dao<MaintOrderWorktime, Integer> getMaintOrderWorktimeDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), MaintOrderWorktime.class);
    }

    /**
     * Step 177 adds the photo and executed file columns and their sync flags to maint_punch_lists.
     */
    public Dao<MaintPunchList, Integer> getMaintPunchListDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), MaintPunchList.class);
    }

    /**
     * Step 187 adds is_active to maint_punch_list_categories.
     */
    public Dao<MaintPunchListCategory, Integer> getMaintPunchListCategoryDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), MaintPunchListCategory.class);
    }

    public Dao<MaintOrderAssetDowntime, Integer> getMaintOrderAssetDowntimeDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), MaintOrderAssetDowntime.class);
    }

    public Dao<Company, Integer> getCompanyDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), Company.class);
    }

    /**
     * Area and AreaUser are separate tables, and each has its own getter.
     */
    public Dao<Area, Integer> getAreaDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), Area.class);
    }

    public Dao<AreaUser, Integer> getAreaUserDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), AreaUser.class);
    }

    public Dao<Location, Integer> getLocationDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), Location.class);
    }

    /**
     * The declaration breaks across two lines only because of its length. The behavior matches the
     * other getters.
     */
    public Dao<MaintOrderEstResourcesUsage, Integer> getMaintOrderEstResourcesUsageDao()
        throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), MaintOrderEstResourcesUsage.class);
    }

    public Dao<Specialty, Integer> getSpecialtyDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), Specialty.class);
    }

    public Dao<MaintServiceNature, Integer> getMaintServiceNatureDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), MaintServiceNature.class);
    }

    public Dao<MaintAction, Integer> getMaintActionDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), MaintAction.class);
    }

    public Dao<MaintCause, Integer> getMaintCauseDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), MaintCause.class);
    }

    public Dao<MaintFailure, Integer> getMaintFailureDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), MaintFailure.class);
    }

    public Dao<Material, Integer> getMaterialDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), Material.class);
    }

    public Dao<MaintOrderEstMaterialsUsage, Integer> getMaintOrderEstMaterialsUsageDao()
        throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), MaintOrderEstMaterialsUsage.class);
    }

    /**
     * After step 184 this DAO works on the rebuilt maint_orders table created from this class.
     */
    public Dao<MaintOrder, Integer> getMaintOrderDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), MaintOrder.class);
    }

    /**
     * Both rework tables are created in step 200, and each has its own getter.
     */
    public Dao<MaintOrderReworkType, Integer> getMaintOrderReworkTypeDao () throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), MaintOrderReworkType.class);
    }

    public Dao<MaintOrderRework, Integer> getMaintOrderReworkDao () throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), MaintOrderRework.class);
    }

    public Dao<MaintOrderCancelReason, Integer> getMaintOrderCancelReasonDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), MaintOrderCancelReason.class);
    }

    public Dao<MaintServiceType, Integer> getMaintServiceTypeDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), MaintServiceType.class);
    }

    public Dao<Resource, Integer> getResourceDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), Resource.class);
    }

    /**
     * Same entity and same cached DAO as getEmployeeTeamDao.
     */
    public Dao<EmployeeTeam, Integer> getTeamDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), EmployeeTeam.class);
    }

    public Dao<WorkingShift, Integer> getWorkingShiftDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), WorkingShift.class);
    }

    public Dao<MaintAppointmentType, Integer> getMaintAppointmentTypeDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), MaintAppointmentType.class);
    }

    public Dao<MaintAppointmentTypeIcon, Integer> getMaintAppointmentTypeIconDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), MaintAppointmentTypeIcon.class);
    }

    public Dao<MaintOrderAppointment, Integer> getMaintOrderAppointmentDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), MaintOrderAppointment.class);
    }

    public Dao<MaintOrderResourcesUsage, Integer> getMaintOrderResourcesUsageDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), MaintOrderResourcesUsage.class);
    }

    /**
     * Upgrade steps 177, 197 and 210 add columns to maint_order_activities.
     */
    public Dao<MaintOrderActivity, Integer> getMaintOrderActivityDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), MaintOrderActivity.class);
    }

    public Dao<MaintOrderActivityStatus, Integer> getMaintOrderActivityStatusDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), MaintOrderActivityStatus.class);
    }

    public Dao<MaintPlan, Integer> getMaintPlanDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), MaintPlan.class);
    }

    public Dao<MaintPlanActivity, Integer> getMaintPlanActivityDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), MaintPlanActivity.class);
    }

    public Dao<CounterMethod, Integer> getCounterMethodDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), CounterMethod.class);
    }

    public Dao<MeasurePointType, Integer> getMeasurePointTypeDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), MeasurePointType.class);
    }

    public Dao<AssetLubPoint, Integer> getAssetLubPointDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), AssetLubPoint.class);
    }

    public Dao<AssetGroup, Integer> getAssetGroupDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), AssetGroup.class);
    }

    public Dao<AssetSensor, Integer> getAssetSensorDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), AssetSensor.class);
    }

    public Dao<PlanType, Integer> getPlanTypeDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), PlanType.class);
    }

    public Dao<MaintPlanUseType, Integer> getMaintPlanUseTypeDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), MaintPlanUseType.class);
    }

    public Dao<MaintPlanType, Integer> getMaintPlanTypeDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), MaintPlanType.class);
    }

    /**
     * SyncTable comes from this helper's own package.
     */
    public Dao<SyncTable, Integer> getSyncTableDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), SyncTable.class);
    }

    /**
     * After step 182 this DAO works on the rebuilt maint_subjects table created from this class.
     */
    public Dao<MaintSubject, Integer> getMaintSubjectDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), MaintSubject.class);
    }

    public Dao<AssetPart, Integer> getAssetPartDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), AssetPart.class);
    }

    public Dao<MaintReq, Integer> getMaintReqDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), MaintReq.class);
    }

    public Dao<MaintReqStatus, Integer> getMaintReqStatusDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), MaintReqStatus.class);
    }

    /**
     * Step 198 adds comment and rating_usage_type_id to the ratings table.
     */
    public Dao<Rating, Integer> getRatingDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), Rating.class);
    }

    public Dao<RatingUserAnswer, Integer> getRatingUserAnswerDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), RatingUserAnswer.class);
    }

    public Dao<RatingAnswer, Integer> getRatingAnswerDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), RatingAnswer.class);
    }

    public Dao<RatingAnswerGroup, Integer> getRatingAnswerGroupDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), RatingAnswerGroup.class);
    }

    public Dao<RatingQuestion, Integer> getRatingQuestionDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), RatingQuestion.class);
    }

    public Dao<RatingUsageType, Integer> getRatingUsageTypeDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), RatingUsageType.class);
    }

    /**
     * Quotation and QuotationStatus get DAOs here in the same way as the other entities.
     */
    public Dao<Quotation, Integer> getQuotationDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), Quotation.class);
    }

    public Dao<QuotationStatus, Integer> getQuotationStatusDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), QuotationStatus.class);
    }

    public Dao<MaintReqNote, Integer> getMaintReqNoteDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), MaintReqNote.class);
    }

    public Dao<MaintReqAction, Integer> getMaintReqActionDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), MaintReqAction.class);
    }

    public Dao<MaintReqApproval, Integer> getMaintReqApprovalDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), MaintReqApproval.class);
    }

    public Dao<MaintOrderWorktimeSchedule, Integer> getMaintOrderWorktimeScheduleDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), MaintOrderWorktimeSchedule.class);
    }

    public Dao<Document, Integer> getDocumentDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), Document.class);
    }

    public Dao<DocumentCategory, Integer> getDocumentCategoryDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), DocumentCategory.class);
    }

    public Dao<DocumentModel, Integer> getDocumentModelDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), DocumentModel.class);
    }

    public Dao<DocumentsUsersShare, Integer> getDocumentsUsersShareDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), DocumentsUsersShare.class);
    }

    public Dao<DocumentCategoryPermission, Integer> getDocumentCategoryPermissionDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), DocumentCategoryPermission.class);
    }

    public Dao<EmployeeAbsence, Integer> getEmployeeAbsenceDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), EmployeeAbsence.class);
    }

    public Dao<EmployeesWorkingRange, Integer> getEmployeesWorkingRangeDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), EmployeesWorkingRange.class);
    }

    public Dao<WorkingRange, Integer> getWorkingRangeDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), WorkingRange.class);
    }

    public Dao<WorkingRangeExecution, Integer> getWorkingRangeExecutionDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), WorkingRangeExecution.class);
    }

    public Dao<Setting, Integer> getSettingDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), Setting.class);
    }

    public Dao<EmployeeProductivity, Integer> getEmployeeProductivityDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), EmployeeProductivity.class);
    }

    /**
     * Step 177 reads the row with id 1 through this DAO to decide whether to mark activities as
     * requiring a photo.
     */
    public Dao<ApplicationDevice, Integer> getApplicationDeviceDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), ApplicationDevice.class);
    }

    public Dao<PermissionUserGroupDevice, Integer> getPermissionUserGroupDeviceDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), PermissionUserGroupDevice.class);
    }

    public Dao<AutoMaintPlan, Integer> getAutoMaintPlanDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), AutoMaintPlan.class);
    }

    public Dao<AutoMaintPlanActivity, Integer> getAutoMaintPlanActivityDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), AutoMaintPlanActivity.class);
    }

    public Dao<ChecklistStatus, Integer> getChecklistStatusDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), ChecklistStatus.class);
    }

    public Dao<Checklist, Integer> getChecklistDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), Checklist.class);
    }

    public Dao<ChecklistActivity, Integer> getChecklistActivityDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), ChecklistActivity.class);
    }

    public Dao<ChecklistActivityStatus, Integer> getChecklistActivityStatusDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), ChecklistActivityStatus.class);
    }

    /**
     * Despite its name, this returns the DAO for Tag itself, the same entity created in onCreate.
     */
    public Dao<Tag, Integer> getAutoMaintPlanTagDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), Tag.class);
    }

    public Dao<TagType, Integer> getTagTypeDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), TagType.class);
    }

    public Dao<AssetPoint, Integer> getAssetPointDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), AssetPoint.class);
    }

    public Dao<ChecklistAppointment, Integer> getChecklistAppointmentDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), ChecklistAppointment.class);
    }

    public Dao<ChecklistActivityAppointment, Integer> getChecklistActivityAppointmentDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), ChecklistActivityAppointment.class);
    }

    public Dao<ChecklistActivityNextWorkingShift, Integer> getChecklistActivityNextWorkingShiftDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), ChecklistActivityNextWorkingShift.class);
    }

    public Dao<AssetOperator, Integer> getAssetOperatorDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), AssetOperator.class);
    }

    public Dao<ChecklistActivityParameter, Integer> getChecklistActivityParameterDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), ChecklistActivityParameter.class);
    }

    public Dao<MeasureUnit, Integer> getMeasureUnitDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), MeasureUnit.class);
    }

    /**
     * Counter entry and fuel appointments each have their own getter.
     */
    public Dao<CounterEntryAppointment, Integer> getCounterEntryAppointmentDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), CounterEntryAppointment.class);
    }
    
    public Dao<CounterFuelAppointment, Integer> getCounterFuelAppointmentDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), CounterFuelAppointment.class);
    }
    
    public Dao<CounterEntry, Integer> getCounterEntryDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), CounterEntry.class);
    }

    public Dao<CounterFuel, Integer> getCounterFuelDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), CounterFuel.class);
    }

    public Dao<FuelType, Integer> getFuelTypeDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), FuelType.class);
    }

    public Dao<MaintOrderDefaultActivity, Integer> getMaintOrderDefaultActivityDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), MaintOrderDefaultActivity.class);
    }

    public Dao<MaintOrderDefaultActivityStatus, Integer> getMaintOrderDefaultActivityStatusDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), MaintOrderDefaultActivityStatus.class);
    }

    public Dao<MaintOrderDefaultActivityOperation, Integer> getMaintOrderDefaultActivityOperationDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), MaintOrderDefaultActivityOperation.class);
    }

    public Dao<MivirioMobileSync, Integer> getMivirioMobileSyncDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), MivirioMobileSync.class);
    }

    public Dao<Warehouse, Integer> getWarehouseDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), Warehouse.class);
    }

    public Dao<WarehousesMaterial, Integer> getWarehousesMaterialDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), WarehousesMaterial.class);
    }

    /**
     * Step 189 adds the two return counters to maint_order_materials_usages.
     */
    public Dao<MaintOrderMaterialsUsage, Integer> getMaintOrderMaterialsUsageDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), MaintOrderMaterialsUsage.class);
    }

    /**
     * Despite its name, this returns the DAO for GeneralReqMaterialsReceived.
     */
    public Dao<GeneralReqMaterialsReceived, Integer> getMaintOrderMaterialsReceivedDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), GeneralReqMaterialsReceived.class);
    }

    public Dao<TagFont, Integer> getTagFontDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), TagFont.class);
    }

    public Dao<TagNote, Integer> getTagNoteDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), TagNote.class);
    }

    public Dao<TagPriority, Integer> getTagPriorityDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), TagPriority.class);
    }

    public Dao<TagRelation, Integer> getTagRelationDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), TagRelation.class);
    }

    public Dao<TagTpm, Integer> getTagTpmDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), TagTpm.class);
    }

    public Dao<TagAnomaly, Integer> getTagAnomalyDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), TagAnomaly.class);
    }

    public Dao<TagTypification, Integer> getTagTypificationDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), TagTypification.class);
    }

    public Dao<ChecklistAppointmentInvalid, Integer> getChecklistAppointmentInvalidDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), ChecklistAppointmentInvalid.class);
    }

    public Dao<ChecklistActivityAppointmentInvalid, Integer> getChecklistActivityAppointmentInvalidDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), ChecklistActivityAppointmentInvalid.class);
    }

    public Dao<CostCenter, Integer> getCostCenterDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), CostCenter.class);
    }

    public Dao<MaintOrderApprover, Integer> getMaintOrderApproverDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), MaintOrderApprover.class);
    }

    public Dao<MaintOrderApproval, Integer> getMaintOrderApprovalDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), MaintOrderApproval.class);
    }

    public Dao<MaintOrderActivityApproval, Integer> getMaintOrderActivityApprovalDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), MaintOrderActivityApproval.class);
    }

    /**
     * ApplicationConfiguration comes from this helper's own package.
     */
    public Dao<ApplicationConfiguration, Integer> getApplicationConfigurationDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), ApplicationConfiguration.class);
    }

    public Dao<MaintServiceTypesMaintServiceNature, Integer> getMaintServiceTypesMaintServiceNatureDao()
        throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), MaintServiceTypesMaintServiceNature.class);
    }

    public Dao<MaintServiceTypesSubject, Integer> getMaintServiceTypesSubjectDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), MaintServiceTypesSubject.class);
    }

    public Dao<Calendar, Integer> getCalendarDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), Calendar.class);
    }

    public Dao<MaintOrderActivityParameter, Integer> getMaintOrderActivityParameterDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), MaintOrderActivityParameter.class);
    }

    /**
     * Despite its name, this returns the DAO for ExecuteSimpleChecklistActivityParameter.
     */
    public Dao<ExecuteSimpleChecklistActivityParameter, Integer> getSimpleChecklistActivityParameterDao()
        throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), ExecuteSimpleChecklistActivityParameter.class);
    }

    public Dao<MaintOrderAssetDowntimesType, Integer> getMaintOrderAssetDowntimesTypeDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), MaintOrderAssetDowntimesType.class);
    }

    public Dao<MaintOrderAssetDowntimesTypesExtract, Integer> getMaintOrderAssetDowntimesTypesExtractDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), MaintOrderAssetDowntimesTypesExtract.class);
    }

    public Dao<UserGroup, Integer> getUserGroupDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), UserGroup.class);
    }

    public Dao<MaintOrderFcaGroup, Integer> getMaintOrderFcaGroupDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), MaintOrderFcaGroup.class);
    }

    public Dao<FcaObjectPart, Integer> getFcaObjectPartDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), FcaObjectPart.class);
    }

    public Dao<MaintOrderActivityNotDoneReason, Integer> getMaintOrderActivityNotDoneReasonDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), MaintOrderActivityNotDoneReason.class);
    }

    public Dao<ActivityGrouper, Integer> getActivityGrouperDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), ActivityGrouper.class);
    }

    public Dao<MaintOrderStatus, Integer> getMaintOrderStatusDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), MaintOrderStatus.class);
    }

    public Dao<MaintOrderNote, Integer> getMaintOrderNoteDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), MaintOrderNote.class);
    }

    public Dao<MaintOrderActivityInvalid, Integer> getMaintOrderActivityInvalidDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), MaintOrderActivityInvalid.class);
    }

    public Dao<AssetVehicleAxis, Integer> getAssetVehicleAxisDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), AssetVehicleAxis.class);
    }

    public Dao<AssetPredictivePoint, Integer> getAssetPredictivePointDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), AssetPredictivePoint.class);
    }

    /**
     * SettingAdfs is the one entity imported from the adfs subpackage.
     */
    public Dao<SettingAdfs, Integer> getSettingAdfsDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), SettingAdfs.class);
    }

    public Dao<CalendarUsesCalendar, Integer> getCalendarUsesCalendarDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), CalendarUsesCalendar.class);
    }

    public Dao<SimpleChecklist, Integer> getSimpleChecklistDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), SimpleChecklist.class);
    }

    public Dao<SimpleChecklistItem, Integer> getSimpleChecklistItemDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), SimpleChecklistItem.class);
    }

    public Dao<SimpleChecklistType, Integer> getSimpleChecklistTypeDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), SimpleChecklistType.class);
    }

    public Dao<SimpleChecklistActivity, Integer> getSimpleChecklistActivityDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), SimpleChecklistActivity.class);
    }

    public Dao<SimpleChecklistActivityReview, Integer> getSimpleChecklistActivityReviewDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), SimpleChecklistActivityReview.class);
    }

    /**
     * Step 183 creates the table for this class if it is absent and adds vehicle_id.
     */
    public Dao<ExecuteSimpleChecklist, Integer> getExecuteSimpleChecklistDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), ExecuteSimpleChecklist.class);
    }

    public Dao<ExecuteSimpleChecklistActivity, Integer> getExecuteSimpleChecklistActivityDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), ExecuteSimpleChecklistActivity.class);
    }

    public Dao<ExecuteSimpleChecklistAppointment, Integer> getExecuteSimpleChecklistAppointmentDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), ExecuteSimpleChecklistAppointment.class);
    }

    public Dao<ExecuteSimpleChecklistAppointmentInvalid, Integer> getExecuteSimpleChecklistAppointmentInvalidDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), ExecuteSimpleChecklistAppointmentInvalid.class);
    }

    public Dao<MaintActionPlanCategory, Integer> getMaintActionPlanCategoryDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), MaintActionPlanCategory.class);
    }

    public Dao<MaintActionPlan, Integer> getMaintActionPlanDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), MaintActionPlan.class);
    }

    public Dao<UserServer, Integer> getUserServerDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), UserServer.class);
    }

    /**
     * After step 205 this DAO works on the rebuilt suppliers table created from this class.
     */
    public Dao<Supplier, Integer> getSupplierDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), Supplier.class);
    }

    public Dao<MaintOrderOtherCost, Integer> getMaintOrderOtherCostDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), MaintOrderOtherCost.class);
    }

    public Dao<CostCenterPermission, Integer> getCostCenterPermissionDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), CostCenterPermission.class);
    }

    public Dao<MaintOrderNecessaryMaterials, Integer> getMaintOrderNecessaryMaterialsDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), MaintOrderNecessaryMaterials.class);
    }

    public Dao<WorkCenter, Integer> getWorkCenterDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), WorkCenter.class);
    }

    public Dao<LinkWorkCenter, Integer> getLinkWorkCenterDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), LinkWorkCenter.class);
    }

    public Dao<MaintOrderSignature, Integer> getMaintOrderSignatureDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), MaintOrderSignature.class);
    }

    public Dao<MaintOrderPermissionInspectionActivity, Integer> getMaintOrderPermissionInspectionActivityDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), MaintOrderPermissionInspectionActivity.class);
    }

    public Dao<UserStatus, Integer> getUserStatusDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), UserStatus.class);
    }

    public Dao<UserStatusGroup, Integer> getUserStatusGroupDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), UserStatusGroup.class);
    }

    public Dao<UserStatusesUserStatusGroup, Integer> getUserStatusesUserStatusGroupDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), UserStatusesUserStatusGroup.class);
    }

    public Dao<TargetUserStatus, Integer> getTargetUserStatusDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), TargetUserStatus.class);
    }

    public Dao<PermissionInspectionActivitiesToolMethod, Integer> getPermissionInspectionActivitiesToolMethodDao()
        throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), PermissionInspectionActivitiesToolMethod.class);
    }

    public Dao<PermissionInspectionActivitiesSopEpi, Integer> getPermissionInspectionActivitiesSopEpiDao()
        throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), PermissionInspectionActivitiesSopEpi.class);
    }

    /**
     * The table behind this DAO is created both in onCreate and in upgrade step 178.
     */
    public Dao<AreasMaintAppointmentType, Integer> getAreasMaintAppointmentTypeDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), AreasMaintAppointmentType.class);
    }

    /**
     * The plural getter name returns the DAO for the singular AreasMaintSubject class.
     */
    public Dao<AreasMaintSubject, Integer> getAreasMaintSubjectsDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), AreasMaintSubject.class);
    }

    /**
     * The table behind this DAO is created both in onCreate and in upgrade step 211.
     */
    public Dao<AreasMaintOrderStatuses, Integer> getAreasMaintOrderStatusesDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), AreasMaintOrderStatuses.class);
    }

    /**
     * Despite its name, this returns a plain DAO for TypeOfRequest and counts nothing itself.
     */
    public Dao<TypeOfRequest, Integer> getCountTypeOfRequestDao() throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), TypeOfRequest.class);
    }

    /**
     * The table comes from step 203 on upgraded databases. Its sync flag is added in step 214.
     */
    public Dao<MaintOrderPhotographReport, Integer> getMaintOrderPhotographReportDao () throws java.sql.SQLException {
        return DaoManager.createDao(getConnectionSource(), MaintOrderPhotographReport.class);
    }
}
