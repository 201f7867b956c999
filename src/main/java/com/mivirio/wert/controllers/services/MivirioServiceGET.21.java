package com.mivirio.wert.controllers.services;
import android.app.Service;
import com.mivirio.wert.controllers.daos.MivirioDao;
import com.mivirio.wert.controllers.daos.SynchronizeDao;
import com.mivirio.wert.models.Company;
import com.mivirio.wert.models.CounterEntry;
import com.mivirio.wert.models.CounterEntryAppointment;
import com.mivirio.wert.models.CounterFuel;
import com.mivirio.wert.models.CounterFuelAppointment;
import com.mivirio.wert.models.DocumentModel;
import com.mivirio.wert.models.Location;
import com.mivirio.wert.models.MaintOrder;
import com.mivirio.wert.models.MaintOrderAppointment;
import com.mivirio.wert.models.MaintOrderAssetDowntime;
import com.mivirio.wert.models.MaintOrderWorktime;
import com.mivirio.wert.models.MaintPunchList;
import com.mivirio.wert.models.MaintReq;
import com.mivirio.wert.models.MaintReqNote;
import com.mivirio.wert.models.ProgEmployeeTeam;
import com.mivirio.wert.models.Rating;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.SyncTable;
import com.mivirio.wert.utils.Utils;
import java.util.ArrayList;

/**
 * This service's static helpers each save one buffered list from MivirioClient into the local
 * database on a worker thread. A helper does anything only while syncTable is non-null and that
 * table's flag is false, and it sets the flag after a successful save. All state is static, so it
 * is shared by every thread the helpers start.
 */
public class MivirioServiceGET extends Service {
    public static DatabaseHelper databaseHelper;
    /**
     * This holds the per-table sync flags. Each guard reads it on the calling thread, and the
     * worker threads write it without locking.
     */
    static SyncTable syncTable;

    /**
     * The boxed Booleans start as null. logIsSynchronize prints "null" for any that was never
     * assigned.
     */
    private static Boolean issynchronize1;
    private static Boolean issynchronize2;
    private static Boolean issynchronize3;
    private static Boolean issynchronize4;
    private static Boolean issynchronize5;
    private static Boolean issynchronize6;
    private static Boolean issynchronize7;
    private static Boolean issynchronize8;
    private static Boolean issynchronize9;
    private static Boolean issynchronize10;
    private static Boolean issynchronize11;
    private static Boolean issynchronize12;
    private static Boolean issynchronize13;
    private static Boolean issynchronize14;
    private static Boolean issynchronize15;
    private static Boolean issynchronize16;
    private static Boolean issynchronize17;
    private static Boolean issynchronize18;
    private static Boolean issynchronize19;
    private static Boolean issynchronize20;
    private static Boolean issynchronize21;
    private static Boolean issynchronize22;


    private static void taskSaveMaintOrder() {
        if (syncTable != null && !syncTable.isSyncMaintOrders()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // This is evaluated on the worker thread, not where the guard ran. Id 1
                        // gives false and every other id gives true; for example, id 2 gives true.
                        // If syncTable has become null in the meantime this also gives true, but a
                        // successful save then throws at the setter below and ends in the catch,
                        // leaving the flag unset.
                        boolean isDynamicUrl = syncTable == null || syncTable.getId() != 1;
                        // The list is replaced and the flag set only when this returns true. On
                        // false or an exception, the buffered rows and the false flag stay as they
                        // are, so the next call saves the same rows again.
                        if (SynchronizeDao.saveBulkDataMobile(databaseHelper, MivirioClient.getMaintOrder(), MaintOrder.class, isDynamicUrl)) {
                            // The static field gets a new empty list instead of being cleared in
                            // place, so a thread still holding the old list keeps its rows.
                            MivirioClient.maintOrders = new ArrayList<MaintOrder>();
                            // The flag is set only here, on the worker thread, after the save
                            // returned true. A second call to this method before this point still
                            // passes the guard and starts another save of the same list.
                            syncTable.setSyncMaintOrders(true);
                            // These deletions run only after a successful save. They run after the
                            // flag is set and before the table is reported to
                            // synchronizeTableStack.
                            MivirioDao.deleteDocumentMaintOrder(databaseHelper);
                            MivirioDao.deleteOmsAfterTwoWeeks(databaseHelper);

                            synchronizeTableStack("maint_orders");
                            // This runs only once maint orders are saved and flagged, after
                            // synchronizeTableStack has been called with "maint_orders".
                            synchronizeMaintOrderDifferentOpenStatus(true, true);
                        }
                    } catch (Exception e) {
                        // Every exception ends here and is only handed to Utils.errorShows.
                        // Nothing is rethrown. If a deletion below the setter throws, the flag is
                        // already true, so "maint_orders" never reaches synchronizeTableStack and
                        // the table is not retried.
                        Utils.errorShows(e);
                    }
                }
            }).start();
        }
    }

    /**
     * Unlike the other tasks, this one has no syncTable guard and no per-table flag, and it never
     * calls synchronizeTableStack. Every call starts a new thread and saves whatever the
     * different-open-status list holds at that moment.
     */
    private static void taskSaveMaintOrderDifferentOpenStatus() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    boolean isDynamicUrl = syncTable == null || syncTable.getId() != 1;
                    if (SynchronizeDao.saveBulkDataMobile(databaseHelper, MivirioClient.getMaintOrderDifferentOpenStatus(), MaintOrder.class, isDynamicUrl)) {
                        // This is replaced only on success. After a failure the same rows are
                        // saved again by the next call.
                        MivirioClient.maintOrderDifferentOpenStatus = new ArrayList<MaintOrder>();
                    }
                } catch (Exception e) {
                    Utils.errorShows(e);
                }
            }
        }).start();
    }

    /**
     * This follows the taskSaveMaintOrder pattern without any deletions after the save.
     */
    private static void taskSaveMaintOrderAppointment() {
        if (syncTable != null && !syncTable.isSyncMaintOrderAppointments()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        boolean isDynamicUrl = syncTable == null || syncTable.getId() != 1;
                        if (SynchronizeDao.saveBulkDataMobile(databaseHelper, MivirioClient.getMaintOrderAppointments(), MaintOrderAppointment.class, isDynamicUrl)) {
                            MivirioClient.maintOrderAppointments = new ArrayList<MaintOrderAppointment>();
                            syncTable.setSyncMaintOrderAppointments(true);
                            synchronizeTableStack("maint_order_appointments");
                        }
                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                }
            }).start();
        }
    }

    private static void taskSaveMaintReq() {
        if (syncTable != null && !syncTable.isSyncMaintReq()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        boolean isDynamicUrl = syncTable == null || syncTable.getId() != 1;
                        if (SynchronizeDao.saveBulkDataMobile(databaseHelper, MivirioClient.getMaintReqs(), MaintReq.class, isDynamicUrl)) {
                            MivirioClient.maintReqs = new ArrayList<MaintReq>();
                            syncTable.setSyncMaintReq(true);
                            // This works as in taskSaveMaintOrder. An exception in either deletion
                            // is caught after the flag is already true, so "maint_reqs" never
                            // reaches synchronizeTableStack.
                            MivirioDao.deleteDocumentMaintReq(databaseHelper);
                            MivirioDao.deleteSsAfterThreeWeeks(databaseHelper);

                            synchronizeTableStack("maint_reqs");
                        }
                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                }
            }).start();
        }
    }

    /**
     * This follows the same guard, save, replace, flag and stack order, with no extra cleanup.
     */
    private static void taskSaveMaintPunchList() {
        if (syncTable != null && !syncTable.isSyncMaintPunchLists()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        boolean isDynamicUrl = syncTable == null || syncTable.getId() != 1;
                        if (SynchronizeDao.saveBulkDataMobile(databaseHelper, MivirioClient.getMaintPunchLists(), MaintPunchList.class, isDynamicUrl)) {
                            MivirioClient.maintPunchLists = new ArrayList<MaintPunchList>();
                            syncTable.setSyncMaintPunchLists(true);
                            synchronizeTableStack("maint_punch_lists");
                        }
                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                }
            }).start();
        }
    }

    private static void taskSaveMaintReqNote() {
        if (syncTable != null && !syncTable.isSyncMaintReqNote()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        boolean isDynamicUrl = syncTable == null || syncTable.getId() != 1;
                        if (SynchronizeDao.saveBulkDataMobile(databaseHelper, MivirioClient.getMaintReqNotes(), MaintReqNote.class, isDynamicUrl)) {
                            MivirioClient.maintReqNotes = new ArrayList<MaintReqNote>();
                            syncTable.setSyncMaintReqNote(true);

                            synchronizeTableStack("maint_req_notes");
                        }
                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                }
            }).start();
        }
    }

    /**
     * Worktimes add a productivity refresh between setting the flag and reporting the table.
     */
    private static void taskSaveMaintOrderWorktime() {
        if (syncTable != null && !syncTable.isSyncMaintOrderWorktimes()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        boolean isDynamicUrl = syncTable == null || syncTable.getId() != 1;
                        if (SynchronizeDao.saveBulkDataMobile(databaseHelper, MivirioClient.getMaintOrderWorktimes(), MaintOrderWorktime.class, isDynamicUrl)) {
                            MivirioClient.maintOrderWorktimes = new ArrayList<MaintOrderWorktime>();
                            syncTable.setSyncMaintOrderWorktimes(true);

                            // This runs after the worktime flag is set and before
                            // synchronizeTableStack. An exception here skips the stack call, and
                            // the flag stays true.
                            getEmployeeProductivity();

                            synchronizeTableStack("maint_order_worktimes");
                        }
                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                }
            }).start();
        }
    }

    private static void taskSaveDocumentsUsersShare() {
        if (syncTable != null && !syncTable.isSyncDocumentsUsersShare()) {
            // This goes through submitTaskAsync instead of a new Thread. It calls a dedicated save
            // method that takes no isDynamicUrl.
            submitTaskAsync(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (SynchronizeDao.saveDocumentsUsersShare(databaseHelper, MivirioClient.getDocumentsUsersShares())) {
                            MivirioClient.documentsUsersShares = new ArrayList<>();
                            syncTable.setSyncDocumentsUsersShare(true);

                            synchronizeTableStack("documents_users_shares");
                        }
                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                }
            });
        }
    }

    private static void taskSaveDocumentCategoryPermission() {
        if (syncTable != null && !syncTable.isSyncDocumentCategoryPermission()) {
            // Like documents_users_shares, this uses submitTaskAsync and a dedicated save method
            // with no isDynamicUrl.
            submitTaskAsync(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (SynchronizeDao.saveDocumentCategoryPermission(databaseHelper, MivirioClient.getDocumentCategoryPermissions())) {
                            MivirioClient.documentCategoryPermissions = new ArrayList<>();
                            syncTable.setSyncDocumentCategoryPermission(true);

                            synchronizeTableStack("document_category_permissions");
                        }
                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                }
            });
        }
    }

    /**
     * Both document-model tasks store DocumentModel rows. They differ only in which client list,
     * which flag and which stack name they use.
     */
    private static void taskSaveDocumentsModelMaintOrder() {
        if (syncTable != null && !syncTable.isSyncDocumentsModelsMaintOrder()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        boolean isDynamicUrl = syncTable == null || syncTable.getId() != 1;
                        if (SynchronizeDao.saveBulkDataMobile(databaseHelper, MivirioClient.getDocumentModelsMaintOrders(), DocumentModel.class, isDynamicUrl)) {
                            MivirioClient.documentModelsMaintOrders = new ArrayList<DocumentModel>();
                            syncTable.setSyncDocumentsModelsMaintOrder(true);

                            synchronizeTableStack("documents_models_maint_orders");
                        }
                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                }
            }).start();
        }
    }

    private static void taskSaveDocumentsModelMaintReq() {
        if (syncTable != null && !syncTable.isSyncDocumentsModelsMaintReq()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        boolean isDynamicUrl = syncTable == null || syncTable.getId() != 1;
                        if (SynchronizeDao.saveBulkDataMobile(databaseHelper, MivirioClient.getDocumentModelsMaintReqs(), DocumentModel.class, isDynamicUrl)) {
                            MivirioClient.documentModelsMaintReqs = new ArrayList<DocumentModel>();
                            syncTable.setSyncDocumentsModelsMaintReq(true);

                            synchronizeTableStack("documents_models_maint_reqs");
                        }
                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                }
            }).start();
        }
    }

    /**
     * This follows the same guard, save, replace, flag and stack order for ratings.
     */
    private static void taskSaveRating() {
        if (syncTable != null && !syncTable.isSyncRating()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        boolean isDynamicUrl = syncTable == null || syncTable.getId() != 1;
                        if (SynchronizeDao.saveBulkDataMobile(databaseHelper, MivirioClient.getRatings(), Rating.class, isDynamicUrl)) {
                            MivirioClient.ratings = new ArrayList<Rating>();
                            syncTable.setSyncRating(true);

                            synchronizeTableStack("ratings");
                        }
                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                }
            }).start();
        }
    }

    /**
     * Counter entries and counter entry appointments are saved and flagged independently, in
     * separate threads with no ordering between them.
     */
    private static void taskSaveCounterEntry() {
        if (syncTable != null && !syncTable.isSyncCounterEntry()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        boolean isDynamicUrl = syncTable == null || syncTable.getId() != 1;
                        if (SynchronizeDao.saveBulkDataMobile(databaseHelper, MivirioClient.getCounterEntries(), CounterEntry.class, isDynamicUrl)) {
                            MivirioClient.counterEntries = new ArrayList<CounterEntry>();
                            syncTable.setSyncCounterEntry(true);

                            synchronizeTableStack("counter_entries");
                        }
                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                }
            }).start();
        }
    }

    private static void taskSaveCounterEntryAppointment() {
        if (syncTable != null && !syncTable.isSyncCounterEntryAppointment()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        boolean isDynamicUrl = syncTable == null || syncTable.getId() != 1;
                        if (SynchronizeDao.saveBulkDataMobile(databaseHelper, MivirioClient.getCounterEntryAppointments(), CounterEntryAppointment.class, isDynamicUrl)) {
                            MivirioClient.counterEntryAppointments = new ArrayList<CounterEntryAppointment>();
                            syncTable.setSyncCounterEntryAppointment(true);
                            synchronizeTableStack("counter_entry_appointments");
                        }
                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                }
            }).start();
        }
    }

    /**
     * Fuel appointments and fuels are independent tasks. Either may finish first.
     */
    private static void taskSaveCounterFuelAppointment() {
        if (syncTable != null && !syncTable.isSyncCounterFuelAppointment()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        boolean isDynamicUrl = syncTable == null || syncTable.getId() != 1;
                        if (SynchronizeDao.saveBulkDataMobile(databaseHelper, MivirioClient.getCounterFuelAppointments(), CounterFuelAppointment.class, isDynamicUrl)) {
                            MivirioClient.counterFuelAppointments = new ArrayList<CounterFuelAppointment>();
                            syncTable.setSyncCounterFuelAppointment(true);
                            synchronizeTableStack("counter_fuel_appointments");
                        }
                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                }
            }).start();
        }
    }

    private static void taskSaveCounterFuel() {
        if (syncTable != null && !syncTable.isSyncCounterFuel()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        boolean isDynamicUrl = syncTable == null || syncTable.getId() != 1;
                        if (SynchronizeDao.saveBulkDataMobile(databaseHelper, MivirioClient.getCounterFuels(), CounterFuel.class, isDynamicUrl)) {
                            MivirioClient.counterFuels = new ArrayList<CounterFuel>();
                            syncTable.setSyncCounterFuel(true);
                            synchronizeTableStack("counter_fuels");
                        }
                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                }
            }).start();
        }
    }

    /**
     * The asset downtime list is read through getAssetDowntimes. Its flag and stack name are
     * maint_order_asset_downtimes.
     */
    private static void taskSaveMaintOrderAssetDowntime() {
        if (syncTable != null && !syncTable.isSyncMaintOrderAssetDowntimes()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        boolean isDynamicUrl = syncTable == null || syncTable.getId() != 1;
                        if (SynchronizeDao.saveBulkDataMobile(databaseHelper, MivirioClient.getAssetDowntimes(), MaintOrderAssetDowntime.class, isDynamicUrl)) {
                            MivirioClient.maintOrderAssetDowntimes = new ArrayList<MaintOrderAssetDowntime>();
                            syncTable.setSyncMaintOrderAssetDowntimes(true);
                            synchronizeTableStack("maint_order_asset_downtimes");
                        }
                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                }
            }).start();
        }
    }

    private static void taskSaveCompany() {
        if (syncTable != null && !syncTable.isSyncCompany()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Company, location and team lists use saveBulkData, which takes no
                        // isDynamicUrl, so the syncTable id plays no part in these three saves.
                        if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getCompany(), Company.class)) {
                            MivirioClient.companies = new ArrayList<Company>();
                            syncTable.setSyncCompany(true);
                            synchronizeTableStack("companies");
                        }
                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                }
            }).start();
        }
    }

    /**
     * This follows the same pattern as taskSaveCompany, using saveBulkData without a URL choice.
     */
    private static void taskSaveLocation() {
        if (syncTable != null && !syncTable.isSyncLocation()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getLocation(), Location.class)) {
                            MivirioClient.locations = new ArrayList<Location>();
                            syncTable.setSyncLocation(true);
                            synchronizeTableStack("locations");
                        }
                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                }
            }).start();
        }
    }

    /**
     * This follows the same pattern as taskSaveCompany, using saveBulkData without a URL choice.
     */
    private static void taskSaveProgEmployeeTeam() {
        if (syncTable != null && !syncTable.isSyncProgEmployeeTeams()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getProgEmployeeTeams(), ProgEmployeeTeam.class)) {
                            MivirioClient.progEmployeeTeams = new ArrayList<ProgEmployeeTeam>();
                            syncTable.setSyncProgEmployeeTeams(true);
                            synchronizeTableStack("prog_employee_teams");
                        }
                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                }
            }).start();
        }
    }

    /**
     * Logs every issynchronize field in field order under the "MivirioServiceGET" tag, one line
     * each. A field that was never assigned logs as null.
     */
    static void logIsSynchronize() {
        MivirioLog.i("MivirioServiceGET", "SYNC LOG3 - issynchronize1: " + issynchronize1);
        MivirioLog.i("MivirioServiceGET", "SYNC LOG3 - issynchronize2: " + issynchronize2);
        MivirioLog.i("MivirioServiceGET", "SYNC LOG3 - issynchronize3: " + issynchronize3);
        MivirioLog.i("MivirioServiceGET", "SYNC LOG3 - issynchronize4: " + issynchronize4);
        MivirioLog.i("MivirioServiceGET", "SYNC LOG3 - issynchronize5: " + issynchronize5);
        MivirioLog.i("MivirioServiceGET", "SYNC LOG3 - issynchronize6: " + issynchronize6);
        MivirioLog.i("MivirioServiceGET", "SYNC LOG3 - issynchronize7: " + issynchronize7);
        MivirioLog.i("MivirioServiceGET", "SYNC LOG3 - issynchronize8: " + issynchronize8);
        MivirioLog.i("MivirioServiceGET", "SYNC LOG3 - issynchronize9: " + issynchronize9);
        MivirioLog.i("MivirioServiceGET", "SYNC LOG3 - issynchronize10: " + issynchronize10);
        MivirioLog.i("MivirioServiceGET", "SYNC LOG3 - issynchronize11: " + issynchronize11);
        MivirioLog.i("MivirioServiceGET", "SYNC LOG3 - issynchronize12: " + issynchronize12);
        MivirioLog.i("MivirioServiceGET", "SYNC LOG3 - issynchronize13: " + issynchronize13);
        MivirioLog.i("MivirioServiceGET", "SYNC LOG3 - issynchronize14: " + issynchronize14);
        MivirioLog.i("MivirioServiceGET", "SYNC LOG3 - issynchronize15: " + issynchronize15);
        MivirioLog.i("MivirioServiceGET", "SYNC LOG3 - issynchronize16: " + issynchronize16);
        MivirioLog.i("MivirioServiceGET", "SYNC LOG3 - issynchronize17: " + issynchronize17);
        MivirioLog.i("MivirioServiceGET", "SYNC LOG3 - issynchronize18: " + issynchronize18);
        MivirioLog.i("MivirioServiceGET", "SYNC LOG3 - issynchronize19: " + issynchronize19);
        MivirioLog.i("MivirioServiceGET", "SYNC LOG3 - issynchronize20: " + issynchronize20);
        MivirioLog.i("MivirioServiceGET", "SYNC LOG3 - issynchronize21: " + issynchronize21);
        MivirioLog.i("MivirioServiceGET", "SYNC LOG3 - issynchronize22: " + issynchronize22);
    }

}
