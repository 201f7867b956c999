package com.mivirio.wert.controllers.services;

import android.app.Service;
import com.mivirio.wert.models.configs.SyncTable;

/**
 * Background service that pulls tables in dependency order. Its state is held in static fields, so
 * every instance of the service in the process shares it, and it outlives a recreated service for
 * as long as the process lives.
 */
public class MivirioServiceGET extends Service {

    // <editor-fold desc="Fields">

    static SyncTable syncTable;
    /**
     * Per-table flags are tri-state Booleans. While a flag is null, the table has not been
     * started, so a step submits a fresh task for it. Any non-null value sends the table through
     * synchronizeTableStack instead. A step only moves on when the flag is true and syncTable also
     * reports the table as synced.
     */
    private static Boolean okAssetSensor;
    private static Boolean okAssetGroup;
    private static Boolean okMaintReq;
    private static Boolean okMeasurePointType;
    private static Boolean okAssetLubPoint;
    private static Boolean okPlanType;
    private static Boolean okMaintOrder;
    private static Boolean okMaintPlanUseType;
    private static Boolean okMaintPlanType;
    private static Boolean okRatingQuestion;
    private static Boolean okRatingAnswers;
    private static Boolean okRatingUserAnswers;
    private static Boolean okDocumentCategory;
    private static Boolean okMaintReqAction;
    private static Boolean okDocumentModelMaintOrder;
    private static Boolean okDocumentModelMaintReq;
    private static Boolean okDocumentCategoryPermission;
    private static Boolean okDocumentsUsersShare;
    private static Boolean okMaintOrderDefaultActivity;
    private static Boolean okMaintOrderDefaultActivityStatus;
    private static Boolean okMaintOrderDefaultActivityOperation;
    private static Boolean okMaintOrderActivityStatus;
    private static Boolean okMaintReqStatus;
    private static Boolean okMaintSubject;
    private static Boolean okMaintPunchListCategory;
    /**
     * The issynchronize flags record which step has opened its gate. The number is one below the
     * method that sets it: synchronize11 sets issynchronize10, and synchronize20 sets
     * issynchronize19.
     */
    private static Boolean issynchronize19;
    private static Boolean okTagTpm;
    private static Boolean okTagNote;
    private static Boolean issynchronize18;
    private static Boolean okTagPriority;
    private static Boolean issynchronize17;
    private static Boolean okTagRelation;
    private static Boolean okTagTypification;
    private static Boolean issynchronize16;
    private static Boolean okTagAnomaly;
    private static Boolean issynchronize15;
    private static Boolean okSimpleChecklist;
    private static Boolean okSimpleChecklistType;
    private static Boolean okSimpleChecklistItem;
    private static Boolean okSimpleChecklistActivity;
    private static Boolean okSimpleChecklistActivityReview;
    private static Boolean okExecuteSimpleChecklist;
    private static Boolean okExecuteSimpleChecklistActivity;
    private static Boolean okExecuteSimpleChecklistAppointment;
    private static Boolean okMaintActionPlanCategory;
    private static Boolean okMaintOrderAssetDowntimesTypesExtract;
    private static Boolean okMaintOrderAssetDowntimesType;
    private static Boolean okMaintOrderNecessaryMaterials;
    private static Boolean issynchronize14;
    private static Boolean issynchronize13;
    private static Boolean issynchronize12;
    private static Boolean issynchronize11;
    private static Boolean okTagFont;
    private static Boolean issynchronize10;

    // </editor-fold>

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

}
