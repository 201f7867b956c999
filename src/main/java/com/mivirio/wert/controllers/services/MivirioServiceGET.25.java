package com.mivirio.wert.controllers.services;

import android.app.Service;
import com.mivirio.wert.controllers.daos.SynchronizeDao;
import com.mivirio.wert.models.ChecklistActivityNextWorkingShift;
import com.mivirio.wert.models.CostCenter;
import com.mivirio.wert.models.CostCenterPermission;
import com.mivirio.wert.models.FcaGroup;
import com.mivirio.wert.models.FcaGroupAction;
import com.mivirio.wert.models.FcaGroupCause;
import com.mivirio.wert.models.FcaGroupFailure;
import com.mivirio.wert.models.FcaGroupObjectPart;
import com.mivirio.wert.models.FcaObjectPart;
import com.mivirio.wert.models.MaintOrderActivityApproval;
import com.mivirio.wert.models.MaintOrderActivityNotDoneReason;
import com.mivirio.wert.models.MaintOrderApproval;
import com.mivirio.wert.models.MaintOrderApprover;
import com.mivirio.wert.models.MaintOrderAssetDowntimesType;
import com.mivirio.wert.models.MaintOrderAssetDowntimesTypesExtract;
import com.mivirio.wert.models.MaintOrderFcaGroup;
import com.mivirio.wert.models.MaintOrderOtherCost;
import com.mivirio.wert.models.MaintOrderStatus;
import com.mivirio.wert.models.Supplier;
import com.mivirio.wert.models.TagAnomaly;
import com.mivirio.wert.models.TagFont;
import com.mivirio.wert.models.TagPriority;
import com.mivirio.wert.models.TagRelation;
import com.mivirio.wert.models.TagTypification;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.SyncTable;
import com.mivirio.wert.utils.Utils;
import java.util.ArrayList;

/**
 * Android service that copies data buffered in MivirioClient into the local database, one worker
 * thread per table. All its state is static and shared by those threads.
 */
public class MivirioServiceGET extends Service {
    /**
     * Used by every save thread.
     */
    public static DatabaseHelper databaseHelper;
    /**
     * Holds the per-table sync flags. While it is null, every taskSave method except
     * taskSaveCostCenterPermission does nothing.
     */
    static SyncTable syncTable;
    /**
     * True when the last downloaded cost-center permission list had at least one row. It stays
     * null until a taskSaveCostCenterPermission thread has run.
     */
    public static Boolean isFiltercc;
    private static Boolean okCountTable;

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
}
