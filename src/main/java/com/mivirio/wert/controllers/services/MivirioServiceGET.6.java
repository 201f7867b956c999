package com.mivirio.wert.controllers.services;
import android.app.Service;
import com.mivirio.wert.controllers.daos.SynchronizeDao;
import com.mivirio.wert.models.ChecklistActivityNextWorkingShift;
import com.mivirio.wert.models.ExecuteSimpleChecklist;
import com.mivirio.wert.models.ExecuteSimpleChecklistActivity;
import com.mivirio.wert.models.ExecuteSimpleChecklistAppointment;
import com.mivirio.wert.models.MaintOrderActivity;
import com.mivirio.wert.models.MaintOrderAppointment;
import com.mivirio.wert.models.MaintOrderAssetDowntime;
import com.mivirio.wert.models.MaintOrderCancelReason;
import com.mivirio.wert.models.SimpleChecklist;
import com.mivirio.wert.models.SimpleChecklistActivity;
import com.mivirio.wert.models.SimpleChecklistActivityReview;
import com.mivirio.wert.models.SimpleChecklistItem;
import com.mivirio.wert.models.SimpleChecklistType;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.SyncTable;
import com.mivirio.wert.utils.Utils;
import java.util.ArrayList;

/**
 * Each table is downloaded by its own loop of static methods. They share the static state below,
 * so every caller in the process sees the same flags, helper and sync record.
 */
public class MivirioServiceGET extends Service {

    /**
     * Must be set before any synchronize call with persist true, because the worker threads pass
     * it to the bulk save.
     */
    public static DatabaseHelper databaseHelper;
    /**
     * Each flag stays null until its table's loop gets a true response. The assignments in this
     * class only ever store true, never false.
     */
    private static Boolean okChecklistActivityNextWorkingShift;
    private static Boolean okExecuteSimpleChecklist;
    private static Boolean okExecuteSimpleChecklistActivity;
    private static Boolean okExecuteSimpleChecklistAppointment;
    private static Boolean okMaintOrderActivity;
    private static Boolean okMaintOrderAppointment;
    private static Boolean okMaintOrderAssetDowntime;
    private static Boolean okMaintOrderCancelReason;
    private static Boolean okSimpleChecklist;
    private static Boolean okSimpleChecklistActivity;
    private static Boolean okSimpleChecklistActivityReview;
    private static Boolean okSimpleChecklistItem;
    private static Boolean okSimpleChecklistType;
    /**
     * Read by the tables saved through saveBulkDataMobile to choose the reset argument. A null
     * value counts the same as a record whose id is not 1.
     */
    static SyncTable syncTable;
    /**
     * While this is true, a false response ends a table's loop instead of asking the server again.
     */
    private static boolean errorSynTable = false;

    // When a page comes back incomplete, it is stored in bulk and the next page is requested.
    public static void synchronizeMaintOrderAssetDowntime(boolean promise, boolean persist) {
        // Every table repeats this callback shape. A true response ends the loop, and a false one
        // saves what has arrived and asks again. promise is handed to the client unchanged on
        // every round.
        MivirioCallbacks mivirioCallbacksMaintOrderAssetDowntime = new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean response) {
                // response is a Boolean that is unboxed here, so a null response would throw
                // before any flag is set.
                if(response){
                    // Set only on the final round. Earlier false rounds leave it null.
                    okMaintOrderAssetDowntime = response;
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
            public void onFailure(HTTPResponse failure) {
                // The table name tells which loop failed. A failure does not trigger another
                // request from here.
                errorSyncTable(failure, "maint_order_asset_downtimes");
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
            public void onResponse(Boolean response) {
                if(response){
                    okMaintOrderCancelReason = response;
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
            public void onFailure(HTTPResponse failure) {
                errorSyncTable(failure, "maint_order_cancel_reasons");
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
            public void onResponse(Boolean response) {
                if(response){
                    okMaintOrderAppointment = response;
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
            public void onFailure(HTTPResponse failure) {
                errorSyncTable(failure, "maint_order_appointments");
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
            public void onResponse(Boolean response) {
                if(response){
                    okMaintOrderActivity = response;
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
            public void onFailure(HTTPResponse failure) {
                errorSyncTable(failure, "maint_order_activities");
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
            public void onResponse(Boolean response) {
                if(response){
                    okChecklistActivityNextWorkingShift = response;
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
            public void onFailure(HTTPResponse failure) {
                errorSyncTable(failure, "checklist_activity_next_working_shifts");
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
            public void onResponse(Boolean response) {
                if(response){
                    okSimpleChecklist = response;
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
            public void onFailure(HTTPResponse failure) {
                errorSyncTable(failure, "simple_checklists");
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
            public void onResponse(Boolean response) {
                if(response){
                    okSimpleChecklistItem = response;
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
            public void onFailure(HTTPResponse failure) {
                errorSyncTable(failure, "simple_checklist_items");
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
            public void onResponse(Boolean response) {
                if(response){
                    okSimpleChecklistType = response;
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
            public void onFailure(HTTPResponse failure) {
                errorSyncTable(failure, "simple_checklist_types");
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
            public void onResponse(Boolean response) {
                if(response){
                    okSimpleChecklistActivity = response;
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
            public void onFailure(HTTPResponse failure) {
                errorSyncTable(failure, "simple_checklist_activities");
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
            public void onResponse(Boolean response) {
                if(response){
                    okSimpleChecklistActivityReview = response;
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
            public void onFailure(HTTPResponse failure) {
                errorSyncTable(failure, "simple_checklist_activity_reviews");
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
            public void onResponse(Boolean response) {
                if(response){
                    okExecuteSimpleChecklist = response;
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
            public void onFailure(HTTPResponse failure) {
                errorSyncTable(failure, "execute_simple_checklists");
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
            public void onResponse(Boolean response) {
                if(response){
                    okExecuteSimpleChecklistActivity = response;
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
            public void onFailure(HTTPResponse failure) {
                errorSyncTable(failure, "execute_simple_checklist_activities");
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
            public void onResponse(Boolean response) {
                if(response){
                    okExecuteSimpleChecklistAppointment = response;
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
            public void onFailure(HTTPResponse failure) {
                errorSyncTable(failure, "execute_simple_checklist_appointments");
            }
        };
        MivirioClient.getInstance().getAllExecuteSimpleChecklistAppointment(mivirioCallbacksExecuteSimpleChecklistAppointments, promise);
    }
}
