package com.mivirio.wert.controllers.services;

import android.app.Service;
import android.content.Context;

import com.mivirio.wert.MivirioApplication;
import com.mivirio.wert.controllers.daos.MivirioDao;
import com.mivirio.wert.controllers.daos.SynchronizeDao;
import com.mivirio.wert.controllers.daos.UserDao;
import com.mivirio.wert.controllers.fragments.maint_order.TabMaintOrderExecutedServiceNewFragment;
import com.mivirio.wert.models.MaintOrder;
import com.mivirio.wert.models.MaintOrderAssetDowntime;
import com.mivirio.wert.models.MaintOrderWorktime;
import com.mivirio.wert.models.MivirioMobileSync;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Utils;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

/**
 * Static entry points that push locally changed records to the server through the shared
 * MivirioClient instance. Each batch method follows the same pattern. It loads pending rows and
 * does nothing when there is no session user. When signIn or isLogin is true, it signs in first,
 * and the batch runs only if sign-in answers true. A sign-in failure is ignored.
 */
public class MivirioServicePOST extends Service {

    /**
     * Shared by all static calls. The order sync and performed-service refresh receive this field
     * rather than a parameter.
     */
    static Context context;

    private static boolean _isRefresh = true;
    /**
     * PUT attempt counts per order, keyed by idMobile as a string. An entry is removed only after
     * an accepted PUT, so it keeps growing across calls while the server keeps rejecting the
     * order.
     */
    private static HashMap<String, Integer> syncUpdate = new HashMap<>();

    /**
     * Sends every new or changed maintenance order for personId. The per-order work is repeated in
     * both branches, so a change to the dispatch rule must be made in both.
     */
    public static void sendMaintOrderNew(final DatabaseHelper databaseHelper, final boolean signIn, Integer personId) {
        try {
            MivirioLog.i("MivirioServicePOST", "sendMaintOrderNew");
            final List<MaintOrder> data = MivirioDao.getAllMaintOrdersNew(databaseHelper, personId);
            if (data.size() > 0) {
                SessionUser sessionUser = UserDao.getSessionUser(databaseHelper);
                if (sessionUser != null) {
                    MivirioClient.getInstance().setRequestLogin(sessionUser, false);
                    if (signIn) {
                        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                            @Override
                            public void onResponse(Boolean aBoolean) {
                                if (aBoolean) {
                                    if (data != null) {
                                        int i = 0;
                                        for (MaintOrder maintOrder : data) {
                                            i++;
                                            // The pause is given the 1-based position in the list,
                                            // so the delay can depend on how far the loop has got.
                                            Utils.sleepSecs(i, 5, 5);
                                            try {
                                                // Marks the order as in flight and stores it before
                                                // the request is made. Only the failure callbacks of
                                                // the create and PUT paths clear this flag again.
                                                maintOrder.setIsSyncing(true);
                                                databaseHelper.getMaintOrderDao().update(maintOrder);
                                            } catch (Exception e) {
                                                Utils.errorShows(e);
                                            }
                                            // Dispatch rule: no server id means create. needSync
                                            // with a status other than 1 pushes only the
                                            // relations. Anything else goes through the PUT path
                                            // with the performed-service view refreshed.
                                            if (maintOrder.getId() == null) {
                                                sendMaintOrderNew(prepareMaintOrderNew(maintOrder), databaseHelper);
                                            } else if (maintOrder.getNeedSync() && maintOrder.getMaintOrderStatusId() != 1) {
                                                sendPostMaintOrderRelationsNew(databaseHelper, maintOrder);
                                            } else {
                                                sendMaintOrderUpdate(maintOrder, databaseHelper, true);
                                            }
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onFailure(HTTPResponse httpResponse) {
                            }
                        });
                    } else {
                        if (data != null) {
                            int i = 0;
                            for (MaintOrder maintOrder : data) {
                                i++;
                                Utils.sleepSecs(i, 5, 5);
                                try {
                                    maintOrder.setIsSyncing(true);
                                    databaseHelper.getMaintOrderDao().update(maintOrder);
                                } catch (Exception e) {
                                    Utils.errorShows(e);
                                }
                                if (maintOrder.getId() == null) {
                                    sendMaintOrderNew(prepareMaintOrderNew(maintOrder), databaseHelper);
                                } else if (maintOrder.getNeedSync() && maintOrder.getMaintOrderStatusId() != 1) {
                                    sendPostMaintOrderRelationsNew(databaseHelper, maintOrder);
                                } else {
                                    sendMaintOrderUpdate(maintOrder, databaseHelper, true);
                                }
                            }
                        }
                    }
                }
            } else {
                // With no new orders, the flow moves on to the general order sync using the shared
                // static context.
                MivirioLog.i("MivirioServicePOST", "Sem nova OM para enviar.");
                synchronizeServerPostMaintOrder(databaseHelper, false, context);
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    /**
     * Copies the ids of attached related objects into their flat id fields, mutating and returning
     * the same instance. A null relation leaves its id field as it was. The request id is taken
     * only when the mobile request already has a server id.
     */
    public static MaintOrder prepareMaintOrderNew(MaintOrder maintOrderTemp) {
        if (maintOrderTemp.getComponent() != null) {
            maintOrderTemp.setComponentId(maintOrderTemp.getComponent().getId());
        }
        if (maintOrderTemp.getAsset() != null) {
            maintOrderTemp.setAssetId(maintOrderTemp.getAsset().getId());
        }
        if (maintOrderTemp.getVehicle() != null) {
            maintOrderTemp.setVehicleId(maintOrderTemp.getVehicle().getId());
        }
        if (maintOrderTemp.getComponent() != null) {
            maintOrderTemp.setComponentId(maintOrderTemp.getComponent().getId());
        }
        if (maintOrderTemp.getAssembly() != null) {
            maintOrderTemp.setAssemblyId(maintOrderTemp.getAssembly().getId());
        }
        if (maintOrderTemp.getAssetPart() != null) {
            maintOrderTemp.setAssetPartId(maintOrderTemp.getAssetPart().getId());
        }
        if (maintOrderTemp.getAssetPartChild() != null) {
            maintOrderTemp.setAssetPartChildId(maintOrderTemp.getAssetPartChild().getId());
        }
        if (maintOrderTemp.getArea() != null) {
            maintOrderTemp.setAreaId(maintOrderTemp.getArea().getId());
        }
        if (maintOrderTemp.getCompany() != null) {
            maintOrderTemp.setCompanyId(maintOrderTemp.getCompany().getId());
        }
        if (maintOrderTemp.getFirstLoc() != null) {
            maintOrderTemp.setFirstLocId(maintOrderTemp.getFirstLoc().getId());
        }
        if (maintOrderTemp.getSecondLoc() != null) {
            maintOrderTemp.setSecondLocId(maintOrderTemp.getSecondLoc().getId());
        }
        if (maintOrderTemp.getThirdLoc() != null) {
            maintOrderTemp.setThirdLocId(maintOrderTemp.getThirdLoc().getId());
        }
        if (maintOrderTemp.getFourthLoc() != null) {
            maintOrderTemp.setFourthLocId(maintOrderTemp.getFourthLoc().getId());
        }
        if (maintOrderTemp.getSpecialty() != null) {
            maintOrderTemp.setSpecialtyId(maintOrderTemp.getSpecialty().getId());
        }
        if (maintOrderTemp.getEmployee() != null) {
            maintOrderTemp.setEmployeeId(maintOrderTemp.getEmployee().getId());
        }
        if (maintOrderTemp.getEmployeeTeam() != null) {
            maintOrderTemp.setEmployeeTeamId(maintOrderTemp.getEmployeeTeam().getId());
        }
        if (maintOrderTemp.getOperator() != null) {
            maintOrderTemp.setOperatorId(maintOrderTemp.getOperator().getId());
        }
        if (maintOrderTemp.getOperatorTeam() != null) {
            maintOrderTemp.setOperatorTeamId(maintOrderTemp.getOperatorTeam().getId());
        }
        if (maintOrderTemp.getMaintServiceNature() != null) {
            maintOrderTemp.setMaintServiceNatureId(maintOrderTemp.getMaintServiceNature().getId());
        }
        if (maintOrderTemp.getMaintServiceType() != null) {
            maintOrderTemp.setMaintServiceTypeId(maintOrderTemp.getMaintServiceType().getId());
        }
        if (maintOrderTemp.getMaintReqMobile() != null && maintOrderTemp.getMaintReqMobile().getId() != null) {
            maintOrderTemp.setMaintReqId(maintOrderTemp.getMaintReqMobile().getId());
        }
        return maintOrderTemp;
    }

    /**
     * An order linked to a mobile request is sent only once that request has a server id.
     * Otherwise nothing is sent, and the isSyncing flag set by the caller is left unchanged.
     */
    public static void sendMaintOrderNew(MaintOrder _item, final DatabaseHelper databaseHelper) {
        if (_item.getMaintReqMobile() == null || _item.getMaintReqMobile().getId() != null) {
            MivirioClient.getInstance().sendMaintOrder(_item, new MivirioCallbacksClass<MaintOrder>() {
                @Override
                public void onResponse(MaintOrder maintOrder) {
                    // The server copy counts as accepted only with a non-null id and no meta
                    // errors. Any other response is dropped without clearing isSyncing.
                    if (maintOrder != null && maintOrder.getId() != null && maintOrder.getMetaErrors().isEmpty()) {
                        try {
                            databaseHelper.getMaintOrderDao().update(maintOrder);
                            // Vehicle orders continue with counter entries and appointments. Other
                            // orders push their relations and refresh the downtime and
                            // permission-inspection tables.
                            if (_item.isVehicle()) {
                                sendCounterEntryAppointmentNew(databaseHelper, false);
                                sendMaintOrderAppointmentNew(databaseHelper, false, null);
                            } else {
                                sendPostMaintOrderRelationsNew(databaseHelper, maintOrder);
                                // This flag starts true, and this class only reads it.
                                if (_isRefresh) {
                                    MivirioServiceGET.refreshContent(databaseHelper, "maint_order_asset_downtimes");
                                }
                                MivirioServiceGET.refreshTable("maint_order_permission_inspection_activities");
                            }
                        } catch (SQLException e) {
                            Utils.errorShows(e);
                        }
                    }
                }

                @Override
                public void onFailure(HTTPResponse httpResponse) {
                    // On a transport failure the submitted order is stored with isSyncing false,
                    // so the row is not left marked as in flight.
                    try {
                        _item.setIsSyncing(false);
                        databaseHelper.getMaintOrderDao().update(_item);
                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                    MivirioLog.e("MivirioServicePOST", httpResponse.getResponseMessage());
                }
            });
        }
    }

    public static void sendMaintOrderUpdate(final MaintOrder item, final DatabaseHelper databaseHelper, final boolean isRefreshExecutedService) {
        // The order is reloaded by idMobile, so the decision rests on the stored row rather than
        // the caller's copy. Only a row still flagged needSync is sent.
        final MaintOrder itemPut = MivirioDao.getMaintOrderByIdMobile(databaseHelper, item.getIdMobile());
        if (itemPut != null && itemPut.getNeedSync()) {
            // This counter holds attempts already made, not attempts including this one. A first
            // call finds null and stores 0, a second reads 0 and stores 1, and a third reads 1 and
            // stores 2.
            Integer valueSyncPut = syncUpdate.get(String.valueOf(itemPut.getIdMobile()));
            if (valueSyncPut == null) {
                syncUpdate.put(String.valueOf(itemPut.getIdMobile()), 0);
            } else {
                syncUpdate.put(String.valueOf(itemPut.getIdMobile()), valueSyncPut + 1);
            }
            MivirioLog.i("MivirioServicePOST", "sendMaintOrderUpdate needSync (" + itemPut.getIdMobile() + "): " + valueSyncPut);
            try {
                // needSync is cleared and stored before the PUT goes out, so another call for the
                // same order made before the response finds needSync false and sends nothing. Both
                // failure paths below set it back to true.
                itemPut.setNeedSync(false);
                databaseHelper.getMaintOrderDao().update(itemPut);
            } catch (SQLException e) {
                throw new RuntimeException(e);
            }
            MivirioClient.getInstance().sendMaintOrderPut(prepareMaintOrderNew(itemPut), new MivirioCallbacksClass<MaintOrder>() {
                @Override
                public void onResponse(MaintOrder maintOrder) {
                    // Acceptance here needs a positive id and no meta errors. A successful PUT
                    // also drops the retry counter for this order.
                    if (maintOrder != null && maintOrder.getId() > 0 && maintOrder.getMetaErrors().isEmpty()) {
                        try {
                            databaseHelper.getMaintOrderDao().update(maintOrder);
                            if (maintOrder.isVehicle()) {
                                sendCounterEntryAppointmentNew(databaseHelper, false);
                            } else {
                                sendPostMaintOrderRelationsNew(databaseHelper, maintOrder);
                            }
                            syncUpdate.remove(String.valueOf(maintOrder.getIdMobile()));
                            if (isRefreshExecutedService) {
                                TabMaintOrderExecutedServiceNewFragment.fillServicePerformed(maintOrder, context);
                            }
                        } catch (SQLException e) {
                            Utils.errorShows(e);
                        }
                    } else {
                        try {
                            // A rejection restores needSync on the caller's item, not on the
                            // reloaded row, and stores that item.
                            item.setNeedSync(true);
                            databaseHelper.getMaintOrderDao().update(item);
                        } catch (SQLException e) {
                            Utils.errorShows(e);
                        }
                        // A rejected PUT notifies progress only on repeat attempts whose earlier
                        // count is 0 to 5, that is the second through seventh try. A first attempt
                        // (null) and later ones stay silent.
                        if (valueSyncPut != null && valueSyncPut <= 5) {
                            progressNotifyMaintOrder(databaseHelper, itemPut);
                        }
                    }
                }

                @Override
                public void onFailure(HTTPResponse httpResponse) {
                    try {
                        item.setIsSyncing(false);
                        item.setNeedSync(true);
                        databaseHelper.getMaintOrderDao().update(item);
                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                }
            });
        }
    }

    /**
     * Refreshes an order the server already knows (id present) that still has local changes. The
     * work runs on a new thread. Every path that does not reach validAndSavedMaintOrder dismisses
     * dialogSave itself.
     */
    public static void getMaintOrderUpdate(final MaintOrder item, final DatabaseHelper databaseHelper, final boolean isRefreshExecutedService, final Context context) {
        final MaintOrder itemPut = MivirioDao.getMaintOrderByIdMobile(databaseHelper, item.getIdMobile());
        if (itemPut != null && itemPut.getId() != null && itemPut.getNeedSync()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (Utils.isConnected(context)) {
                        try {
                            MivirioLog.i("MivirioServicePOST", "getMaintOrderUpdate");
                            SessionUser sessionUser = UserDao.getSessionUser(databaseHelper);
                            if (sessionUser != null) {
                                MivirioClient.getInstance().setRequestLogin(sessionUser, false);
                                // Unlike the batch methods, this path rebuilds the client before
                                // signing in.
                                MivirioClient.getInstance().createClient();
                                MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                                    @Override
                                    public void onResponse(Boolean aBoolean) {
                                        if (aBoolean) {
                                            try {
                                                MivirioClient.getInstance().getMaintOrder(itemPut, new MivirioCallbacksClass<MaintOrder>() {
                                                    @Override
                                                    public void onResponse(MaintOrder maintOrder) {
                                                        if (maintOrder != null) {
                                                            // The fetched server copy is given the local
                                                            // idMobile, so it carries the local key when saved.
                                                            maintOrder.setIdMobile(itemPut.getIdMobile());
                                                            // Locally entered executed-service text wins over
                                                            // the server's and re-marks the order for sync, so
                                                            // it is pushed later.
                                                            if (itemPut.getExecutedService() != null && !itemPut.getExecutedService().isEmpty()) {
                                                                maintOrder.setExecutedService(itemPut.getExecutedService());
                                                                // The temporary executed-service text is carried
                                                                // over only while the app is offline.
                                                                if (!MivirioApplication.isOnline()) {
                                                                    maintOrder.setExecutedServiceTemp(itemPut.getExecutedServiceTemp());
                                                                }
                                                                maintOrder.setNeedSync(true);
                                                            }
                                                            // These three flags always come from the local row,
                                                            // whatever the server returned.
                                                            maintOrder.setIsMaintenanceNecessary(itemPut.isMaintenanceNecessary());
                                                            maintOrder.setNeedAssetStop(itemPut.isNeedAssetStop());
                                                            maintOrder.setContactTheProduct(itemPut.isContactTheProduct());
                                                            SynchronizeDao.validAndSavedMaintOrder(maintOrder, databaseHelper, false, true, context);
                                                        } else {
                                                            Utils.dialogDismiss(TabMaintOrderExecutedServiceNewFragment.dialogSave);
                                                        }
                                                    }

                                                    @Override
                                                    public void onFailure(HTTPResponse httpResponse) {
                                                        Utils.dialogDismiss(TabMaintOrderExecutedServiceNewFragment.dialogSave);
                                                    }
                                                });
                                            } catch (Exception e) {
                                                Utils.dialogDismiss(TabMaintOrderExecutedServiceNewFragment.dialogSave);
                                                Utils.errorShows(e);
                                            }
                                        } else {
                                            Utils.dialogDismiss(TabMaintOrderExecutedServiceNewFragment.dialogSave);
                                        }
                                    }

                                    @Override
                                    public void onFailure(HTTPResponse httpResponse) {
                                        Utils.dialogDismiss(TabMaintOrderExecutedServiceNewFragment.dialogSave);
                                    }
                                });
                            } else {
                                Utils.dialogDismiss(TabMaintOrderExecutedServiceNewFragment.dialogSave);
                            }
                        } catch (Exception e) {
                            Utils.dialogDismiss(TabMaintOrderExecutedServiceNewFragment.dialogSave);
                            Utils.errorShows(e);
                        }
                    } else {
                        // Offline, the stored order is written back unchanged, and the view is
                        // refreshed if requested.
                        try {
                            databaseHelper.getMaintOrderDao().update(itemPut);
                            if (isRefreshExecutedService) {
                                TabMaintOrderExecutedServiceNewFragment.fillServicePerformed(itemPut, context);
                            }
                        } catch (SQLException e) {
                            Utils.errorShows(e);
                        }
                        Utils.dialogDismiss(TabMaintOrderExecutedServiceNewFragment.dialogSave);
                    }
                }
            }).start();
        } else {
            Utils.dialogDismiss(TabMaintOrderExecutedServiceNewFragment.dialogSave);
        }
    }

    /**
     * Sends every MivirioMobileSync record still flagged needSync, one request per record.
     */
    public static void sendMivirioMobileSyncNeedSync(DatabaseHelper databaseHelper, boolean isLogin) {
        try {
            final List<MivirioMobileSync> data = MivirioDao.getAllMivirioMobileNeedSync(databaseHelper);
            if (data.size() > 0) {
                SessionUser sessionUser = UserDao.getSessionUser(databaseHelper);
                if (sessionUser != null) {
                    MivirioClient.getInstance().setRequestLogin(sessionUser, false);
                    if (isLogin) {
                        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                            @Override
                            public void onResponse(Boolean aBoolean) {
                                if (aBoolean) {
                                    if (data != null) {
                                        for (MivirioMobileSync item : data) {
                                            sendMivirioMobileSyncNeedSync(item, databaseHelper);
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onFailure(HTTPResponse httpResponse) {
                            }
                        });
                    } else {
                        if (data != null) {
                            for (MivirioMobileSync item : data) {
                                sendMivirioMobileSyncNeedSync(item, databaseHelper);
                            }
                        }
                    }
                }
            } else {
                MivirioLog.i("MivirioServicePOST", "Sem dados para enviar. (MivirioMobileSync)");
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    /**
     * Only a response with a positive id is stored. A failure leaves the local record as it was.
     */
    public static void sendMivirioMobileSyncNeedSync(final MivirioMobileSync item, final DatabaseHelper databaseHelper) {
        MivirioClient.getInstance().sendMivirioMobileSync(item, new MivirioCallbacksClass<MivirioMobileSync>() {
            @Override
            public void onResponse(MivirioMobileSync mivirioMobileSync) {
                if (mivirioMobileSync != null && mivirioMobileSync.getId() > 0) {
                    MivirioLog.i("MivirioServicePOST", "ID MivirioMobileSync: " + mivirioMobileSync.getId());
                    try {
                        boolean forceNeedSync = false;
                        MivirioMobileSync mivirioMobileSyncTemp = databaseHelper.getMivirioMobileSyncDao().queryForId(item.getIdMobile());
                        // If the local record gained finishedAt while this request was in flight
                        // and the server copy lacks it, the local finish, error log and success
                        // values are kept. The record is then sent once more.
                        if (mivirioMobileSyncTemp != null && mivirioMobileSyncTemp.getFinishedAt() != null && mivirioMobileSync.getFinishedAt() == null) {
                            mivirioMobileSync.setFinishedAt(mivirioMobileSyncTemp.getFinishedAt());
                            mivirioMobileSync.setErrorLog(mivirioMobileSyncTemp.getErrorLog());
                            mivirioMobileSync.setSuccessSync(mivirioMobileSyncTemp.getSuccessSync());
                            mivirioMobileSync.setNeedSync(true);
                            forceNeedSync = true;
                        }
                        if (mivirioMobileSync.getId() == null) {
                            databaseHelper.getMivirioMobileSyncDao().create(mivirioMobileSync);
                        } else {
                            databaseHelper.getMivirioMobileSyncDao().update(mivirioMobileSync);
                        }
                        if (forceNeedSync) {
                            sendMivirioMobileSyncNeedSync(mivirioMobileSync, databaseHelper);
                        }
                    } catch (SQLException e) {
                        Utils.errorShows(e);
                    }
                }
            }

            @Override
            public void onFailure(HTTPResponse httpResponse) {
            }
        });
    }

    /**
     * Sends the new downtimes of one order. A row without a server id is created, and one with an
     * id is updated. With none pending, order progress is notified directly.
     */
    public static void sendMaintOrderAssetDowntimeNew(final DatabaseHelper databaseHelper, final boolean signIn, final MaintOrder maintOrder) {
        try {
            final List<MaintOrderAssetDowntime> data = MivirioDao.getAllMaintOrderAssetDowntimeNew(databaseHelper, maintOrder);
            MivirioLog.i("MivirioServicePOST", "sendMaintOrderAssetDowntimeNew");
            if (data.size() > 0) {
                SessionUser sessionUser = UserDao.getSessionUser(databaseHelper);
                if (sessionUser != null) {
                    MivirioClient.getInstance().setRequestLogin(sessionUser, false);
                    if (signIn) {
                        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                            @Override
                            public void onResponse(Boolean aBoolean) {
                                if (aBoolean) {
                                    if (data != null) {
                                        for (MaintOrderAssetDowntime item : data) {
                                            if (item.getId() == null) {
                                                sendMaintOrderAssetDowntimeNew(item, databaseHelper);
                                            } else {
                                                sendMaintOrderAssetDowntimeUpdate(item, databaseHelper);
                                            }
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onFailure(HTTPResponse httpResponse) {
                            }
                        });
                    } else {
                        if (data != null) {
                            for (MaintOrderAssetDowntime item : data) {
                                if (item.getId() == null) {
                                    sendMaintOrderAssetDowntimeNew(item, databaseHelper);
                                } else {
                                    sendMaintOrderAssetDowntimeUpdate(item, databaseHelper);
                                }
                            }
                        }
                    }
                }
            } else {
                MivirioLog.i("MivirioServicePOST", "Sem dados para enviar. (MaintOrderAssetDowntime)");
                progressNotifyMaintOrder(databaseHelper, maintOrder);
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    /**
     * Sends changed worktimes of one order. A row with an id and deletedAt is deleted, and one
     * with only an id is updated. Rows without a server id are skipped. With none pending, order
     * progress is notified directly.
     */
    public static void sendMaintOrderWorktimeUpdate(final DatabaseHelper databaseHelper, final boolean signIn, final MaintOrder maintOrder) {
        try {
            final List<MaintOrderWorktime> data = MivirioDao.getAllMaintOrderWorktimeUpdate(databaseHelper, maintOrder);
            MivirioLog.i("MivirioServicePOST", "sendMaintOrderWorktimeNew");
            if (data.size() > 0) {
                SessionUser sessionUser = UserDao.getSessionUser(databaseHelper);
                if (sessionUser != null) {
                    MivirioClient.getInstance().setRequestLogin(sessionUser, false);
                    if (signIn) {
                        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                            @Override
                            public void onResponse(Boolean aBoolean) {
                                if (aBoolean) {
                                    if (data != null) {
                                        for (MaintOrderWorktime item : data) {
                                            if (item.getId() != null && item.getDeletedAt() != null) {
                                                sendMaintOrderWorktimeDelete(item, databaseHelper);
                                            } else if (item.getId() != null) {
                                                sendMaintOrderWorktimeUpdate(item, databaseHelper);
                                            }
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onFailure(HTTPResponse httpResponse) {
                            }
                        });
                    } else {
                        if (data != null) {
                            for (MaintOrderWorktime item : data) {
                                if (item.getId() != null && item.getDeletedAt() != null) {
                                    sendMaintOrderWorktimeDelete(item, databaseHelper);
                                } else if (item.getId() != null) {
                                    sendMaintOrderWorktimeUpdate(item, databaseHelper);
                                }
                            }
                        }
                    }
                }
            } else {
                MivirioLog.i("MivirioServicePOST", "Sem dados para enviar. (MaintOrderWorktime)");
                progressNotifyMaintOrder(databaseHelper, maintOrder);
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

}
