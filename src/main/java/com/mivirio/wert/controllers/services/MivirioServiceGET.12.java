package com.mivirio.wert.controllers.services;
import android.app.Service;
import com.mivirio.wert.controllers.daos.SynchronizeDao;
import com.mivirio.wert.models.FcaGroup;
import com.mivirio.wert.models.FcaGroupAction;
import com.mivirio.wert.models.FcaGroupCause;
import com.mivirio.wert.models.FcaGroupFailure;
import com.mivirio.wert.models.FcaGroupObjectPart;
import com.mivirio.wert.models.FcaObjectPart;
import com.mivirio.wert.models.LinkWorkCenter;
import com.mivirio.wert.models.MaintOrderActivityNotDoneReason;
import com.mivirio.wert.models.MaintOrderFcaGroup;
import com.mivirio.wert.models.MaintOrderNote;
import com.mivirio.wert.models.MaintOrderOtherCost;
import com.mivirio.wert.models.MaintOrderStatus;
import com.mivirio.wert.models.Supplier;
import com.mivirio.wert.models.WorkCenter;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.SyncTable;
import com.mivirio.wert.utils.Utils;
import java.util.ArrayList;

/**
 * Pulls server tables into the local database. Every member is static, so all callers and threads
 * share the same state. Each synchronize method runs the same loop. A false response leads to
 * another request, with a batch save first when isSave is set. A true response sets the table's ok
 * flag and passes control to its save task.
 */
public class MivirioServiceGET extends Service {

    public static DatabaseHelper databaseHelper;
    /**
     * The ok flags are Boolean objects that stay null until a true response. In this class they
     * are only ever assigned true.
     */
    private static Boolean okFcaGroup;
    private static Boolean okFcaGroupAction;
    private static Boolean okFcaGroupCause;
    private static Boolean okFcaGroupFailure;
    private static Boolean okFcaGroupObjectPart;
    private static Boolean okLinkWorkCenter;
    private static Boolean okMaintOrderActivityNotDoneReason;
    private static Boolean okMaintOrderFcaGroup;
    private static Boolean okMaintOrderOtherCosts;
    private static Boolean okMaintOrderStatus;
    private static Boolean okSupplier;
    private static Boolean okWorkCenter;

    /**
     * Read by the mobile-marking saves to choose markedMobile.
     */
    static SyncTable syncTable;
    /**
     * Checked before each repeated request. While it is false, false responses keep the requests
     * going.
     */
    private static boolean errorSynTable;

    /**
     * Fetches maintenance order FCA groups, repeating the request while the client answers false.
     * With isSave, rows are written between requests through saveBulkDataMobile, with a
     * markedMobile flag derived from syncTable.
     */
    public static void synchronizeMaintOrderFcaGroup(final boolean isUpdate, final boolean isSave){

        // isUpdate is passed to the client unchanged on every repeated request.
        MivirioClient.getInstance().getAllMaintOrderFcaGroup(new MivirioCallbacks() {

            @Override
            public void onResponse(Boolean ok) {
                // A true response ends the chain for this table: the ok flag is set and, with
                // isSave, the save task runs. No further request is made.
                if (ok) {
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
            public void onFailure(HTTPResponse response) {
                // Failures go through errorSyncTable with the table name. Nothing here repeats the
                // request or calls progressNotifySynchronization.
                errorSyncTable(response, "maint_order_fca_groups");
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
            public void onResponse(Boolean ok) {
                if (ok) {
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
            public void onFailure(HTTPResponse response) {
                errorSyncTable(response, "fca_groups");
            }

        }, isUpdate);

    }

    /**
     * Same loop for FCA object parts, with batches written through saveBulkData.
     */
    public static void synchronizeFcaObjectPart(final boolean isUpdate, final boolean isSave){

        MivirioClient.getInstance().getAllFcaObjectPart(new MivirioCallbacks() {

            @Override
            public void onResponse(Boolean ok) {
                if (ok) {
                    okFcaGroup = true;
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
            public void onFailure(HTTPResponse response) {
                errorSyncTable(response, "fca_object_parts");
            }

        }, isUpdate);

    }

    /**
     * Same loop for FCA group object parts, with batches written through saveBulkData.
     */
    public static void synchronizeFcaGroupObjectPart(final boolean isUpdate, final boolean isSave){

        MivirioClient.getInstance().getAllFcaGroupObjectPart(new MivirioCallbacks() {

            @Override
            public void onResponse(Boolean ok) {
                if (ok) {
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
            public void onFailure(HTTPResponse response) {
                errorSyncTable(response, "fca_group_object_parts");
            }

        }, isUpdate);

    }

    /**
     * Same loop for FCA group actions, with batches written through saveBulkData.
     */
    public static void synchronizeFcaGroupAction(final boolean isUpdate, final boolean isSave){

        MivirioClient.getInstance().getAllFcaGroupAction(new MivirioCallbacks() {

            @Override
            public void onResponse(Boolean ok) {
                if (ok) {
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
            public void onFailure(HTTPResponse response) {
                errorSyncTable(response, "fca_group_actions");
            }

        }, isUpdate);

    }

    /**
     * Same loop for FCA group causes, with batches written through saveBulkData.
     */
    public static void synchronizeFcaGroupCause(final boolean isUpdate, final boolean isSave){

        MivirioClient.getInstance().getAllFcaGroupCause(new MivirioCallbacks() {

            @Override
            public void onResponse(Boolean ok) {
                if (ok) {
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
            public void onFailure(HTTPResponse response) {
                errorSyncTable(response, "fca_group_causes");
            }

        }, isUpdate);

    }

    /**
     * Same loop for FCA group failures, with batches written through saveBulkData.
     */
    public static void synchronizeFcaGroupFailure(final boolean isUpdate, final boolean isSave){

        MivirioClient.getInstance().getAllFcaGroupFailure(new MivirioCallbacks() {

            @Override
            public void onResponse(Boolean ok) {
                if (ok) {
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
            public void onFailure(HTTPResponse response) {
                errorSyncTable(response, "fca_group_failures");
            }

        }, isUpdate);

    }

    /**
     * Same loop for activity not-done reasons, with batches written through saveBulkData.
     */
    public static void synchronizeMaintOrderActivityNotDoneReason(final boolean isUpdate, final boolean isSave){

        MivirioClient.getInstance().getAllMaintOrderActivityNotDoneReason(new MivirioCallbacks() {

            @Override
            public void onResponse(Boolean ok) {
                if (ok) {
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
            public void onFailure(HTTPResponse response) {
                errorSyncTable(response, "maint_order_activity_not_done_reasons");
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
            public void onResponse(Boolean ok) {
                if (ok) {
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
            public void onFailure(HTTPResponse response) {
                errorSyncTable(response, "maint_order_statuses");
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
            public void onResponse(Boolean ok) {
                if (ok) {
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
            public void onFailure(HTTPResponse response) {
                errorSyncTable(response, "maint_order_notes");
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
            public void onResponse(Boolean ok) {
                if (ok) {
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
            public void onFailure(HTTPResponse response) {
                errorSyncTable(response, "maint_order_other_costs");
            }

        }, isUpdate);

    }

    /**
     * Same loop for suppliers. Batches go through saveBulkData with no mobile flag.
     */
    public static void synchronizeSuppliers(final boolean isUpdate, final boolean isSave){

        MivirioClient.getInstance().getAllSuppliers(new MivirioCallbacks() {

            @Override
            public void onResponse(Boolean ok) {
                if (ok) {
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
            public void onFailure(HTTPResponse response) {
                errorSyncTable(response, "suppliers");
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
            public void onResponse(Boolean ok) {
                if (ok) {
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
            public void onFailure(HTTPResponse response) {
                errorSyncTable(response, "work_centers");
            }

        }, isUpdate);

    }

    /**
     * Same loop for links to work centers, with batches written through saveBulkData.
     */
    public static void synchronizeLinkWorkCenter(final boolean isUpdate, final boolean isSave){

        MivirioClient.getInstance().getAllLinkWorkCenters(new MivirioCallbacks() {

            @Override
            public void onResponse(Boolean ok) {
                if (ok) {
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
            public void onFailure(HTTPResponse response) {
                errorSyncTable(response, "link_work_centers");
            }

        }, isUpdate);

    }

}
