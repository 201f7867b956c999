package com.mivirio.wert.controllers.services;
import android.app.Service;
import com.mivirio.wert.controllers.daos.SynchronizeDao;
import com.mivirio.wert.models.AreasCostCenter;
import com.mivirio.wert.models.AreasEmployee;
import com.mivirio.wert.models.AreasMaintAppointmentType;
import com.mivirio.wert.models.AreasMaintOrderStatuses;
import com.mivirio.wert.models.AreasMaintServiceType;
import com.mivirio.wert.models.AreasMaintSubject;
import com.mivirio.wert.models.AreasWorkCenter;
import com.mivirio.wert.models.ExecuteSimpleChecklist;
import com.mivirio.wert.models.ExecuteSimpleChecklistActivity;
import com.mivirio.wert.models.ExecuteSimpleChecklistActivityParameter;
import com.mivirio.wert.models.ExecuteSimpleChecklistAppointment;
import com.mivirio.wert.models.LinkWorkCenter;
import com.mivirio.wert.models.MaintActionPlanCategory;
import com.mivirio.wert.models.MaintOrderActivityParameter;
import com.mivirio.wert.models.MaintOrderNote;
import com.mivirio.wert.models.MaintOrderPermissionInspectionActivity;
import com.mivirio.wert.models.MaintOrderReworkType;
import com.mivirio.wert.models.SimpleChecklist;
import com.mivirio.wert.models.SimpleChecklistActivity;
import com.mivirio.wert.models.SimpleChecklistActivityReview;
import com.mivirio.wert.models.SimpleChecklistItem;
import com.mivirio.wert.models.SimpleChecklistType;
import com.mivirio.wert.models.TypeOfRequest;
import com.mivirio.wert.models.UserServer;
import com.mivirio.wert.models.WorkCenter;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.SyncTable;
import com.mivirio.wert.utils.Utils;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * Background tasks that save synchronized tables to the local database and then
 * record each table as synced.
 */
public class MivirioServiceGET extends Service {

    /**
     * These statics are shared by every task thread. Each task reads syncTable and databaseHelper
     * when its thread runs, not when the task is started.
     */
    static SyncTable syncTable;
    public static DatabaseHelper databaseHelper;
    private static Boolean okCountTable;
    public static Boolean isFilterWorkCenter;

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
}
