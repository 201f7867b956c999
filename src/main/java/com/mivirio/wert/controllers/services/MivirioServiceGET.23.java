package com.mivirio.wert.controllers.services;
import android.app.Service;
import com.mivirio.wert.controllers.daos.SynchronizeDao;
import com.mivirio.wert.models.AssetGroup;
import com.mivirio.wert.models.AssetLubPoint;
import com.mivirio.wert.models.AssetPart;
import com.mivirio.wert.models.AssetSensor;
import com.mivirio.wert.models.CalendarUsesCalendar;
import com.mivirio.wert.models.MaintCause;
import com.mivirio.wert.models.MaintFailure;
import com.mivirio.wert.models.MaintOrderActivity;
import com.mivirio.wert.models.MaintOrderActivityStatus;
import com.mivirio.wert.models.MaintOrderCancelReason;
import com.mivirio.wert.models.MaintOrderDefaultActivity;
import com.mivirio.wert.models.MaintOrderDefaultActivityOperation;
import com.mivirio.wert.models.MaintOrderEstResourcesUsage;
import com.mivirio.wert.models.MaintOrderResourcesUsage;
import com.mivirio.wert.models.MaintPlanType;
import com.mivirio.wert.models.MaintPlanUseType;
import com.mivirio.wert.models.MaintReqAction;
import com.mivirio.wert.models.MaintReqStatus;
import com.mivirio.wert.models.MaintSubject;
import com.mivirio.wert.models.Material;
import com.mivirio.wert.models.MeasurePointType;
import com.mivirio.wert.models.PlanType;
import com.mivirio.wert.models.RatingAnswer;
import com.mivirio.wert.models.RatingQuestion;
import com.mivirio.wert.models.RatingUserAnswer;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.SyncTable;
import com.mivirio.wert.utils.Utils;
import java.util.ArrayList;

/**
 * Android service whose static tasks each copy one table, downloaded into MivirioClient, into the
 * local database on a worker thread. Progress for each table lives in syncTable, so a task does
 * nothing once its table is marked synced, or while syncTable is null.
 */
public class MivirioServiceGET extends Service {

    /**
     * Shared by every save task. It is read on the worker thread when the save runs, not when the
     * task is scheduled.
     */
    public static DatabaseHelper databaseHelper;

    /**
     * Holds one sync flag per table. A task checks its flag before starting a thread and sets it
     * only after a successful save, so a failed or thrown save leaves the table to be tried again
     * on a later call.
     */
    static SyncTable syncTable;

    /**
     * Null until the estimated resource usages save succeeds, then true. This class never sets it
     * back.
     */
    private static Boolean okSaveEstResourcesUsage;

    /**
     * Null until the resource usages save succeeds, then true. This class never sets it back.
     */
    private static Boolean okSaveResourcesUsage;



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


}
