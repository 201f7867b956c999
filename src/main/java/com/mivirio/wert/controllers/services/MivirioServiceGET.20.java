package com.mivirio.wert.controllers.services;

import android.app.Service;
import android.content.Context;
import android.os.Bundle;
import android.os.ResultReceiver;
import com.mivirio.wert.MivirioApplication;
import com.mivirio.wert.controllers.daos.MivirioDao;
import com.mivirio.wert.controllers.daos.UserDao;
import com.mivirio.wert.models.Setting;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.models.configs.SyncTable;

/**
 * All sync state is static and shared by every stage method and every task given to
 * submitTaskAsync. Two passes running together would read and overwrite each other's flags.
 */
public class MivirioServiceGET extends Service {
    public static Context context;
    /**
     * Receives code 2 with an empty Bundle when a full pass starts, and only while
     * isResultReceiver is true and this is non-null.
     */
    public static ResultReceiver resultReceiver;
    public static boolean isResultReceiver;
    /**
     * Must be assigned before any stage method runs, since each stage dereferences it without a
     * null check. Its isSync answers form the second half of each stage gate, after the matching
     * ok flag.
     */
    static SyncTable syncTable;

    /**
     * Used for the settings lookup in synchronize22; the session user there is read through
     * DatabaseHelper.getHelper(context) instead.
     */
    public static DatabaseHelper databaseHelper;

    /**
     * <p>
     * variáveis estáticas que controlam a finalização do sincronismo das tabelas referentes
     * </p>
     */
    private static Boolean issynchronize1, issynchronize2, issynchronize3, issynchronize4, issynchronize5,
            issynchronize6, issynchronize7, issynchronize8, issynchronize9, issynchronize10,
            issynchronize11, issynchronize12, issynchronize13, issynchronize14, issynchronize15,
            issynchronize16, issynchronize17, issynchronize18, issynchronize19, issynchronize20,
            issynchronize21, issynchronize22;


    /**
     * <p>
     * variáveis estáticas que controlam a finalização do sincronismo das tabelas referentes
     * </p>
     */
    private static Boolean okAsset, okLocation, okMaintAction, okMaintOrderActivity, okMaintOrder,
            okMaintReq, okMaintPunchList, okMaintOrderActivityParameter, okTypeOfRequest,
            okMaintOrderReworkType, okMaintOrderPermissionInspection, okMaintOrderActivityNotDoneReason,
            okAreasMaintSubject, okAreasCostCenter, okAreasMaintOrderStatus, okMaintOrderStatus,
            okAreasEmployees, okAreasWorkCenter, okAreasMaintServiceType, okAreasMaintServiceNature,
            okSimpleChecklistActivityParameter, okResourcesUsage, okAreasMaintAppointmentType, okAreasMaintPunchListCategory,
            okAreasMaintAction, okAreasMaintCause, okAreasMaintFailure, okAreasSpecialty, okAreasEmployeeTeam,
            okUserStatus, okUserStatusGroup, okUserStatusesUserStatusGroup, okTargetUserStatus, okTagAnomaly,
            okMaintOrderAssetDowntimesTypesExtract, okMaintOrderAssetDowntimesType;

    /**
     * Kept apart from the other ok flags because synchronize22 can set it to true without
     * downloading anything, and synchronize23 opens on this flag alone.
     */
    private static Boolean okLinkWorkCenter;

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
            resultReceiver.send(2, bundle);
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
}
