package com.mivirio.wert.controllers.services;

import android.app.Service;
import com.mivirio.wert.controllers.daos.SynchronizeDao;
import com.mivirio.wert.models.AssetGroup;
import com.mivirio.wert.models.AssetLubPoint;
import com.mivirio.wert.models.AssetSensor;
import com.mivirio.wert.models.ExecuteSimpleChecklistActivityParameter;
import com.mivirio.wert.models.MaintActionPlanCategory;
import com.mivirio.wert.models.MaintOrderActivityParameter;
import com.mivirio.wert.models.MaintOrderActivityStatus;
import com.mivirio.wert.models.MaintOrderDefaultActivity;
import com.mivirio.wert.models.MaintOrderDefaultActivityOperation;
import com.mivirio.wert.models.MaintOrderDefaultActivityStatus;
import com.mivirio.wert.models.MaintPlanUseType;
import com.mivirio.wert.models.MeasurePointType;
import com.mivirio.wert.models.PlanType;
import com.mivirio.wert.models.UserServer;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.SyncTable;
import com.mivirio.wert.utils.Utils;
import java.util.ArrayList;

/**
 * Service whose static methods pull reference tables through MivirioClient into the local
 * database. Each synchronize method loops: it requests, then on an unsuccessful response it may
 * store what was gathered and request again, until a response succeeds, a failure arrives, or
 * errorSynTable is set.
 */
public class MivirioServiceGET extends Service {

    /**
     * This must be assigned before any synchronize call with isSave true, because every save step
     * reads it from this field.
     */
    public static DatabaseHelper databaseHelper;
    /**
     * This is read only by the MaintOrderDefaultActivity save, where it decides isOnlyMobile.
     */
    static SyncTable syncTable;
    /**
     * This class only reads the flag. While it is true, unsuccessful responses no longer trigger
     * another request for any table.
     */
    private static boolean errorSynTable;

    /**
     * Each flag records that its table got a successful response. They stay null until then and
     * are never reset here.
     */
    private static Boolean okUserSync;
    private static Boolean okMaintOrderActivityParameter;
    private static Boolean okSimpleChecklistActivityParameter;
    private static Boolean okMaintActionPlanCategory;
    private static Boolean okMaintOrderActivityStatus;
    private static Boolean okMaintOrderDefaultActivity;
    private static Boolean okMaintOrderDefaultActivityStatus;
    private static Boolean okMaintOrderDefaultActivityOperation;
    private static Boolean okMeasurePointType;
    private static Boolean okAssetLubPoint;
    private static Boolean okAssetSensor;
    private static Boolean okAssetGroup;
    private static Boolean okPlanType;
    private static Boolean okMaintPlanUseType;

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
            public void onFailure(HTTPResponse response) {
                // The name passed to errorSyncTable identifies the failing table. No new request
                // is sent from here, so a failure ends this table's loop.
                errorSyncTable(response, "asset_groups");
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
            public void onFailure(HTTPResponse response) {
                errorSyncTable(response, "maint_plan_use_types");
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
            public void onFailure(HTTPResponse response) {
                errorSyncTable(response, "plan_types");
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
            public void onFailure(HTTPResponse response) {
                errorSyncTable(response, "asset_sensors");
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
            public void onFailure(HTTPResponse response) {
                errorSyncTable(response, "asset_lub_points");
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
            public void onFailure(HTTPResponse response) {
                errorSyncTable(response, "measure_point_types");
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
            public void onFailure(HTTPResponse response) {
                errorSyncTable(response, "maint_order_default_activity_operations");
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
            public void onFailure(HTTPResponse response) {
                errorSyncTable(response, "maint_order_default_activity_status");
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
            public void onFailure(HTTPResponse response) {
                errorSyncTable(response, "maint_order_default_activities");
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
            public void onFailure(HTTPResponse response) {
                errorSyncTable(response, "maint_order_activity_status");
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
            public void onFailure(HTTPResponse response) {
                errorSyncTable(response, "execute_simple_checklist_activity_parameters");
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
            public void onFailure(HTTPResponse response) {
                errorSyncTable(response, "maint_order_activity_parameters");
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
            public void onFailure(HTTPResponse response) {
                errorSyncTable(response, "user_server");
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
            public void onFailure(HTTPResponse response) {
                errorSyncTable(response, "maint_action_plan_categories");
            }
        }, isAll);
    }
}
