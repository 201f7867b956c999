package com.mivirio.wert.controllers.services;

import android.app.Service;
import com.mivirio.wert.MivirioApplication;
import com.mivirio.wert.controllers.daos.SynchronizeDao;
import com.mivirio.wert.models.AssetOperator;
import com.mivirio.wert.models.AssetPoint;
import com.mivirio.wert.models.AutoMaintPlan;
import com.mivirio.wert.models.AutoMaintPlanActivity;
import com.mivirio.wert.models.Checklist;
import com.mivirio.wert.models.ChecklistActivity;
import com.mivirio.wert.models.ChecklistActivityAppointment;
import com.mivirio.wert.models.ChecklistActivityAppointmentInvalid;
import com.mivirio.wert.models.ChecklistActivityParameter;
import com.mivirio.wert.models.ChecklistActivityStatus;
import com.mivirio.wert.models.ChecklistAppointment;
import com.mivirio.wert.models.ChecklistStatus;
import com.mivirio.wert.models.DocumentCategory;
import com.mivirio.wert.models.FuelType;
import com.mivirio.wert.models.MaintOrderMaterialsUsage;
import com.mivirio.wert.models.MaintOrderNecessaryMaterials;
import com.mivirio.wert.models.MaterialAssetGroup;
import com.mivirio.wert.models.MeasureUnit;
import com.mivirio.wert.models.Setting;
import com.mivirio.wert.models.TagNote;
import com.mivirio.wert.models.TagTpm;
import com.mivirio.wert.models.TagType;
import com.mivirio.wert.models.Warehouse;
import com.mivirio.wert.models.WarehousesMaterial;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.SyncTable;
import com.mivirio.wert.utils.Utils;
import java.util.ArrayList;

// Background tasks that save fetched tables to the local database and then mark them as synced.
public class MivirioServiceGET extends Service {

    public static DatabaseHelper databaseHelper;
    static SyncTable syncTable;
    private static Boolean okCountTable;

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
                            MivirioClient.autoMaintPlans = new ArrayList<>();
                            syncTable.setSyncAutoMaintPlan(true);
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
                        // The reset value is taken before the materials loop, so writing materials
                        // does not affect it.
                        boolean reset = (syncTable == null || syncTable.getId() != 1);
                        // Each nested material is written on its own before the bulk save. Rows
                        // without a material are skipped. createOrUpdate updates a material that
                        // already exists by id instead of adding a second row.
                        for(MaintOrderNecessaryMaterials maintOrderNecessaryMaterial : MivirioClient.getMaintOrderNecessaryMaterials()) {
                            if(maintOrderNecessaryMaterial.getMaterial() != null){
                                // If any material write throws, the bulk save below does not run
                                // and the flag stays unset. Materials written before the failure
                                // stay in the table.
                                databaseHelper.getMaterialDao().createOrUpdate(maintOrderNecessaryMaterial.getMaterial());
                            }
                        }
                        // The same client list is read again here, so it still holds the rows
                        // whose materials were just written.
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

}
