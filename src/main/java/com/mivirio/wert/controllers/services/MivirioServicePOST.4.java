package com.mivirio.wert.controllers.services;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import com.mivirio.wert.controllers.daos.MivirioDao;
import com.mivirio.wert.controllers.daos.UserDao;
import com.mivirio.wert.controllers.fragments.online.TabTirePredictivePointEntryNewFragment;
import com.mivirio.wert.models.MaintOrder;
import com.mivirio.wert.models.MaintOrderActivity;
import com.mivirio.wert.models.MaintOrderActivityInvalid;
import com.mivirio.wert.models.MaintOrderAppointment;
import com.mivirio.wert.models.MaintOrderDefaultActivity;
import com.mivirio.wert.models.MaintReq;
import com.mivirio.wert.models.TirePredictivePointEntry;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.GenericResponsePostNew;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Utils;
import java.sql.SQLException;
import java.util.List;

/**
 * Static helpers that push locally stored records to the server through MivirioClient. Each batch
 * entry point follows the same steps: load the pending rows, set the session user's login on the
 * client, optionally sign in, then send each item. Server replies are written back through the
 * DAOs inside the callbacks.
 */
public class MivirioServicePOST extends Service {

    /**
     * Every outcome is reported through TabTirePredictivePointEntryNewFragment.sendResult. A
     * success passes the server's data, and a failure passes the local item.
     */
    public static void sendTirePredictivePointEntry(final TirePredictivePointEntry item, final DatabaseHelper databaseHelper, final Activity activity) {
        try {
            MivirioClient.getInstance().sendTirePredictivePointEntry(item, new MivirioCallbacksClass<GenericResponsePostNew<TirePredictivePointEntry>>() {
                @Override
                public void onResponse(GenericResponsePostNew<TirePredictivePointEntry> response) {
                    // success is a string, so only the exact value "true" counts as success. Null
                    // or any other value is treated as a rejection.
                    if (response.getSuccess() != null && response.getSuccess().equals("true")) {
                        TabTirePredictivePointEntryNewFragment.sendResult(response.getData(),true,null,activity);
                    } else {
                        // On rejection the local item goes back together with the server's errors,
                        // not the response data.
                        TabTirePredictivePointEntryNewFragment.sendResult(item,false,response.getErrors(),activity);
                    }

                }

                @Override
                public void onFailure(HTTPResponse httpResponse) {
                    // A transport failure also returns the local item, but with null errors. That
                    // separates it from a server rejection.
                    TabTirePredictivePointEntryNewFragment.sendResult(item,false,null,activity);
                }
            });
        } catch (Exception e) {
            // If the call throws while the request is being issued, sendResult is not reached at
            // all.
            Utils.errorShows(e);
        }
    }

    /**
     * When true, a deleted appointment returned by a POST triggers a refresh of
     * "maint_order_worktimes".
     */
    private static boolean _isRefresh = true;

    /**
     * Utils.hasInternet reads this in the threaded senders, so it has to be set before they are
     * called.
     */
    static Context context;

    /**
     * Loads activities via getAllMaintOrderActivityNew and sends each one as a
     * MaintOrderActivityInvalid. An empty list skips login but still notifies progress. A missing
     * session user sends nothing and notifies nothing.
     */
    public static void sendMaintOrderActivityInvalidNew(final DatabaseHelper databaseHelper, final boolean singIn, final MaintOrder maintOrder) {
        try {
            // The list is raw. Each element is only cast when the loop reaches it, and with singIn
            // that cast runs inside the callback, outside this try.
            final List data = MivirioDao.getAllMaintOrderActivityNew(databaseHelper, maintOrder);
            MivirioLog.i("MivirioServicePOST", "sendMaintOrderActivityInvalidNew");
            if (data.size() > 0) {
                SessionUser sessionUser = UserDao.getSessionUser(databaseHelper);
                if (sessionUser != null) {
                    MivirioClient.getInstance().setRequestLogin(sessionUser, false);
                    if (singIn) {
                        // With singIn, nothing is sent until sign-in answers. A false login or an
                        // onFailure drops the whole batch without logging.
                        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                            @Override
                            public void onResponse(Boolean login) {
                                if (login && data != null) {
                                    for (MaintOrderActivityInvalid item : (List<MaintOrderActivityInvalid>) data) {
                                        MivirioServicePOST.sendMaintOrderActivityInvalid(databaseHelper, item);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(HTTPResponse httpResponse) {
                            }
                        });
                    } else if (data != null) {
                        for (MaintOrderActivityInvalid item : (List<MaintOrderActivityInvalid>) data) {
                            sendMaintOrderActivityInvalid(databaseHelper, item);
                        }
                    }
                }
            } else {
                MivirioLog.i("MivirioServicePOST", "Sem dados para enviar. (MaintOrderActivity)");
                // The order's progress is notified even though nothing was sent.
                progressNotifyMaintOrder(databaseHelper, maintOrder);
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    /**
     * Neither the success nor the failure branch writes anything to the database.
     */
    public static void sendMaintOrderActivityInvalid(final DatabaseHelper databaseHelper, final MaintOrderActivityInvalid item) {
        MivirioClient.getInstance().sendMaintOrderActivityInvalid(item, new MivirioCallbacksClass<MaintOrderActivityInvalid>() {
            @Override
            public void onResponse(MaintOrderActivityInvalid response) {
                if (response != null) {
                    int id = response.getId();
                }
            }

            @Override
            public void onFailure(HTTPResponse httpResponse) {
            }
        });
    }

    /**
     * Sends the updated activities of one order, then its approvals. Each item is flagged
     * appOffline first. A pending executed file takes priority over a plain needSync.
     */
    public static void sendMaintOrderActivityNew(final DatabaseHelper databaseHelper, final boolean singIn, final MaintOrder maintOrder) {
        try {
            final List<MaintOrderActivity> data = MivirioDao.getAllMaintOrderActivityUpdated(databaseHelper, maintOrder);
            MivirioLog.i("MivirioServicePOST", "sendMaintOrderActivityNew");
            if (data.size() > 0) {
                SessionUser sessionUser = UserDao.getSessionUser(databaseHelper);
                if (sessionUser != null) {
                    MivirioClient.getInstance().setRequestLogin(sessionUser, false);
                    if (singIn) {
                        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                            @Override
                            public void onResponse(Boolean login) {
                                if (login && data != null) {
                                    int i = 0;
                                    for (MaintOrderActivity item : data) {
                                        i++;
                                        // Called with the 1-based position before every item,
                                        // including the first.
                                        Utils.sleepSecs(i, 5, 5);
                                        // Every item gets this flag, but only items with one of
                                        // the two sync flags are sent.
                                        item.setAppOffline(true);
                                        if (item.getNeedSyncExecuted()) {
                                            MivirioServicePOST.uploadFileActivity(databaseHelper, item);
                                            // sendMaintOrderActivityUpdate uploads the file again
                                            // from its success callback, so these items reach
                                            // uploadFileActivity twice.
                                            MivirioServicePOST.sendMaintOrderActivityUpdate(item, databaseHelper);
                                        } else if (item.getNeedSync()) {
                                            MivirioServicePOST.sendMaintOrderActivityUpdate(item, databaseHelper);
                                        }
                                    }
                                    // Runs once the loop has issued every item's calls. It does
                                    // not wait for their callbacks.
                                    MivirioServicePOST.sendMaintOrderActivityApprovalNew(databaseHelper, singIn, maintOrder);
                                } else {
                                    MivirioLog.i("MivirioServicePOST", "Falha login. (MaintOrderActivity)");
                                }
                            }

                            @Override
                            public void onFailure(HTTPResponse httpResponse) {
                            }
                        });
                    } else if (data != null) {
                        int i = 0;
                        for (MaintOrderActivity item : data) {
                            i++;
                            Utils.sleepSecs(i, 5, 5);
                            item.setAppOffline(true);
                            // On this path, an item with a pending executed file gets only the
                            // upload and no PUT.
                            if (item.getNeedSyncExecuted()) {
                                uploadFileActivity(databaseHelper, item);
                            } else if (item.getNeedSync()) {
                                sendMaintOrderActivityUpdate(item, databaseHelper);
                            }
                        }
                        // singIn is false here, so the approval pass does not sign in again.
                        sendMaintOrderActivityApprovalNew(databaseHelper, singIn, maintOrder);
                    }
                }
            } else {
                MivirioLog.i("MivirioServicePOST", "Sem dados para enviar. (MaintOrderActivity)");
                progressNotifyMaintOrder(databaseHelper, maintOrder);
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    /**
     * PUTs one activity. First it resolves maintReqId from the locally created requisition. On
     * success it saves the server copy with the stripped file fields put back, then uploads the
     * file. A reply without a positive id resends while parameter rows remain.
     */
    public static void sendMaintOrderActivityUpdate(final MaintOrderActivity item, final DatabaseHelper databaseHelper) {
        // The executed file is kept out of the PUT payload and restored on the saved record afterwards
        final MaintOrderActivity maintOrderActivityExecutedBackup = new MaintOrderActivity();
        if (item.getNeedSyncExecuted()) {
            maintOrderActivityExecutedBackup.setExecuted(item.getExecuted());
            maintOrderActivityExecutedBackup.setExecutedFileSize(item.getExecutedFileSize());
            maintOrderActivityExecutedBackup.setExecutedContentType(item.getExecutedContentType());
            maintOrderActivityExecutedBackup.setExecutedFileName(item.getExecutedFileName());
            // This copied flag, always true inside this block, is what the success callback tests
            // to restore fields and upload.
            maintOrderActivityExecutedBackup.setNeedSyncExecuted(item.getNeedSyncExecuted());
            item.setExecuted(null);
            item.setExecutedFileSize(null);
            item.setExecutedContentType(null);
            item.setExecutedFileName(null);
            // The item keeps needSyncExecuted true while its file fields are cleared. A resend of
            // the same item therefore copies empty file fields into its backup.
            item.setNeedSyncExecuted(true);
        }
        item.setChangingStatus(true);
        if (item.getMaintReqIdMobile() != null) {
            // If the requisition already has a server id, it is copied onto the activity.
            // Otherwise the requisition is posted, and this activity is not sent in this call.
            MaintReq maintReq = MivirioDao.getMaintReqByIdMobile(databaseHelper, item.getMaintReqIdMobile());
            if (maintReq != null && maintReq.getId() != null) {
                item.setMaintReqId(maintReq.getId());
            } else {
                sendMaintReqNew(maintReq, databaseHelper);
            }
        }
        // This reduces to: a mobile requisition is set but no server maintReqId exists. For
        // example, maintReqIdMobile 7 with maintReqId null sends nothing. A null maintReqIdMobile
        // always sends.
        if ((item.getMaintReqIdMobile() != null) && ((item.getMaintReqIdMobile() == null || item.getMaintReqId() == null))) {
                MivirioLog.i("MivirioServicePOST", "Não tem informacao para enviar. (MaintOrderActivity)");
        } else {
            MivirioClient.getInstance().sendMaintOrderActivityPut(item, new MivirioCallbacksClass<MaintOrderActivity>() {
                @Override
                public void onResponse(MaintOrderActivity response) {
                    // Only a positive server id counts as a saved record.
                    if (response != null && response.getId() > 0) {
                        try {
                            if (maintOrderActivityExecutedBackup.getNeedSyncExecuted()) {
                                response.setExecuted(maintOrderActivityExecutedBackup.getExecuted());
                                response.setExecutedFileSize(maintOrderActivityExecutedBackup.getExecutedFileSize());
                                response.setExecutedContentType(maintOrderActivityExecutedBackup.getExecutedContentType());
                                response.setExecutedFileName(maintOrderActivityExecutedBackup.getExecutedFileName());
                                response.setNeedSyncExecuted(maintOrderActivityExecutedBackup.getNeedSyncExecuted());
                            }

                            // The server's copy, with local file fields restored, replaces the
                            // local row.
                            databaseHelper.getMaintOrderActivityDao().update(response);

                            if (maintOrderActivityExecutedBackup.getNeedSyncExecuted()) {
                                // The upload uses the response, which now carries the restored
                                // file.
                                MivirioServicePOST.uploadFileActivity(databaseHelper, response);
                            }
                        } catch (SQLException e) {
                            Utils.errorShows(e);
                        }
                        // Progress is notified even when the save above threw, because this call
                        // sits outside the try.
                        MivirioServicePOST.progressNotifyMaintOrder(databaseHelper, item.getMaintOrderMobile());
                    } else {
                        if (MivirioDao.getCountMaintOrderActivityParameterNew(databaseHelper, item) > 0) {
                            // Resends the same, already stripped item. This repeats for as long as
                            // the parameter count stays above zero.
                            MivirioServicePOST.sendMaintOrderActivityUpdate(item, databaseHelper);
                        }
                    }
                }

                @Override
                public void onFailure(HTTPResponse httpResponse) {
                    // Only logged. Nothing is saved, so the stored row keeps its pending state.
                    MivirioLog.i("MivirioServicePOST", "Falha ao enviar. (MaintOrderActivity)");
                }
            });
        }
    }

    /**
     * Pushes default activities. With singIn, a null id is POSTed and anything else is PUT.
     * Without singIn, every item is POSTed whatever its id.
     */
    public static void sendMaintOrderDefaultActivityNew(final DatabaseHelper databaseHelper, final boolean singIn) {
        try {
            final List<MaintOrderDefaultActivity> data = MivirioDao.getAllMaintOrderDefaultActivityNew(databaseHelper);
            if (data.size() > 0) {
                SessionUser sessionUser = UserDao.getSessionUser(databaseHelper);
                if (sessionUser != null) {
                    MivirioClient.getInstance().setRequestLogin(sessionUser, false);
                    if (singIn) {
                        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                            @Override
                            public void onResponse(Boolean login) {
                                if (login && data != null) {
                                    for (MaintOrderDefaultActivity item : data) {
                                        if (item.getId() == null) {
                                            MivirioServicePOST.sendMaintOrderDefaultActivityNew(item, databaseHelper);
                                        } else {
                                            MivirioServicePOST.sendMaintOrderDefaultActivityUpdate(item, databaseHelper);
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onFailure(HTTPResponse httpResponse) {
                            }
                        });
                    } else if (data != null) {
                        for (MaintOrderDefaultActivity item : data) {
                            sendMaintOrderDefaultActivityNew(item, databaseHelper);
                        }
                    }
                }
            } else {
                MivirioLog.i("MivirioServicePOST", "Sem dados para enviar. (MaintOrderDefaultActivity)");
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    public static void sendMaintOrderDefaultActivityNew(final MaintOrderDefaultActivity item, final DatabaseHelper databaseHelper) {
        MivirioClient.getInstance().sendMaintOrderDefaultActivity(item, new MivirioCallbacksClass<MaintOrderDefaultActivity>() {
            @Override
            public void onResponse(MaintOrderDefaultActivity response) {
                // The local row is updated only when the POST returns a positive id.
                if (response != null && response.getId().intValue() > 0) {
                    try {
                        databaseHelper.getMaintOrderDefaultActivityDao().update(response);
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

    public static void sendMaintOrderDefaultActivityUpdate(final MaintOrderDefaultActivity item, final DatabaseHelper databaseHelper) {
        MivirioClient.getInstance().sendMaintOrderDefaultActivityPut(item, databaseHelper, new MivirioCallbacksClass<MaintOrderDefaultActivity>() {
            @Override
            public void onResponse(MaintOrderDefaultActivity response) {
                // Success here is judged by the local item's id. The response's own id is not
                // checked.
                if (response != null && item.getId().intValue() > 0) {
                    try {
                        databaseHelper.getMaintOrderDefaultActivityDao().update(response);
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
     * Runs on a new thread and does nothing without internet, not even a progress notification.
     * Per appointment: a null id means POST, a set deletedAt means DELETE, anything else means
     * PUT.
     */
    public static void sendMaintOrderAppointmentNew(final DatabaseHelper databaseHelper, final boolean singIn, final MaintOrder maintOrder) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (Utils.hasInternet(MivirioServicePOST.context)) {
                    try {
                        MivirioLog.i("MivirioServicePOST", "sendMaintOrderAppointmentNew");
                        final List<MaintOrderAppointment> data = MivirioDao.getAllMaintOrderAppointmentNew(databaseHelper, maintOrder);
                        if (data.size() > 0) {
                            SessionUser sessionUser = UserDao.getSessionUser(databaseHelper);
                            if (sessionUser != null) {
                                MivirioClient.getInstance().setRequestLogin(sessionUser, false);
                                if (singIn) {
                                    MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                                        @Override
                                        public void onResponse(Boolean login) {
                                            if (login && data != null) {
                                                int i = 0;
                                                // isLast becomes true only at the final position and
                                                // never resets. For example, with three items only
                                                // the third can receive true. If that item is
                                                // skipped or is not a PUT, no PUT receives true.
                                                boolean isLast = false;
                                                for (MaintOrderAppointment item : data) {
                                                    i++;
                                                    Utils.sleepSecs(i, 10, 5);
                                                    // Set before the skip check, so position counts
                                                    // skipped items too.
                                                    if (i == data.size()) {
                                                        isLast = true;
                                                    }
                                                    // Skip appointments whose order is not yet known by the server
                                                    if (item.getMaintOrderId() == null
                                                            && (item.getMaintOrderMobile() == null || item.getMaintOrderMobile().getId() == null)) {
                                                        continue;
                                                    }
                                                    if (item.getId() == null) {
                                                        MivirioServicePOST.sendMaintOrderAppointmentNew(item, databaseHelper);
                                                    } else if (item.getDeletedAt() != null) {
                                                        MivirioServicePOST.sendMaintOrderAppointmentDelete(item, databaseHelper);
                                                    } else {
                                                        MivirioServicePOST.sendMaintOrderAppointmentUpdate(item, databaseHelper, isLast);
                                                    }
                                                }
                                            }
                                        }

                                        @Override
                                        public void onFailure(HTTPResponse httpResponse) {
                                        }
                                    });
                                } else if (data != null) {
                                    int i = 0;
                                    boolean isLast = false;
                                    for (MaintOrderAppointment item : data) {
                                        i++;
                                        Utils.sleepSecs(i, 10, 5);
                                        if (item.getMaintOrderId() == null
                                                && (item.getMaintOrderMobile() == null || item.getMaintOrderMobile().getId() == null)) {
                                            // Same filter as the signed-in path: an order id is
                                            // needed, either directly or from the mobile order.
                                            continue;
                                        }
                                        if (item.getId() == null) {
                                            MivirioServicePOST.sendMaintOrderAppointmentNew(item, databaseHelper);
                                        } else if (item.getDeletedAt() != null) {
                                            MivirioServicePOST.sendMaintOrderAppointmentDelete(item, databaseHelper);
                                        } else {
                                            // Here isLast is only evaluated on the PUT branch,
                                            // unlike the signed-in path.
                                            if (i == data.size()) {
                                                isLast = true;
                                            }
                                            MivirioServicePOST.sendMaintOrderAppointmentUpdate(item, databaseHelper, isLast);
                                        }
                                    }
                                }
                            }
                        } else {
                            MivirioLog.i("MivirioServicePOST", "Sem dados para enviar. (MaintOrderAppointment)");
                            // An empty list still notifies the order's progress.
                            MivirioServicePOST.progressNotifyMaintOrder(databaseHelper, maintOrder);
                        }
                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                }
            }
        }).start();
    }

    /**
     * Sends a single appointment on a new thread through the overload that takes the helper first.
     * sendMaintOrderAppointmentNew takes the item first and is a different method.
     */
    public static void sendUniqueMaintOrderAppointmentNew(final DatabaseHelper databaseHelper, final boolean singIn, final MaintOrderAppointment maintOrderAppointment) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (Utils.hasInternet(MivirioServicePOST.context)) {
                    try {
                        SessionUser sessionUser = UserDao.getSessionUser(databaseHelper);
                        if (sessionUser != null) {
                            MivirioClient.getInstance().setRequestLogin(sessionUser, false);
                            if (singIn) {
                                MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                                    @Override
                                    public void onResponse(Boolean login) {
                                        if (login) {
                                            MivirioServicePOST.sendUniqueMaintOrderAppointmentNew(databaseHelper, maintOrderAppointment);
                                        }
                                    }

                                    @Override
                                    public void onFailure(HTTPResponse httpResponse) {
                                    }
                                });
                            } else {
                                MivirioServicePOST.sendUniqueMaintOrderAppointmentNew(databaseHelper, maintOrderAppointment);
                            }
                        }
                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                }
            }
        }).start();
    }

    /**
     * Deletes a single appointment on a new thread. Neither its id nor deletedAt is checked before
     * sending.
     */
    public static void sendUniqueMaintOrderAppointmentDelete(final DatabaseHelper databaseHelper, final boolean singIn, final MaintOrderAppointment maintOrderAppointment) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (Utils.hasInternet(MivirioServicePOST.context)) {
                    try {
                        SessionUser sessionUser = UserDao.getSessionUser(databaseHelper);
                        if (sessionUser != null) {
                            MivirioClient.getInstance().setRequestLogin(sessionUser, false);
                            if (singIn) {
                                MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                                    @Override
                                    public void onResponse(Boolean login) {
                                        if (login) {
                                            MivirioServicePOST.sendMaintOrderAppointmentDelete(maintOrderAppointment, databaseHelper);
                                        }
                                    }

                                    @Override
                                    public void onFailure(HTTPResponse httpResponse) {
                                    }
                                });
                            } else {
                                MivirioServicePOST.sendMaintOrderAppointmentDelete(maintOrderAppointment, databaseHelper);
                            }
                        }
                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                }
            }
        }).start();
    }

    /**
     * POSTs one appointment. Employee and type ids are copied from the nested objects, and the
     * order id is taken from the mobile order when it is missing.
     */
    public static void sendMaintOrderAppointmentNew(final MaintOrderAppointment item, final DatabaseHelper databaseHelper) {
        if (item.getEmployee() != null) {
            item.setEmployeeId(item.getEmployee().getId());
        }
        if (item.getMaintAppointmentType() != null) {
            item.setMaintAppointmentTypeId(item.getMaintAppointmentType().getId());
        }
        // Requires getMaintOrderMobile() to be non-null whenever maintOrderId is null. The batch
        // callers skip such items before calling.
        if (item.getMaintOrderId() == null && item.getMaintOrderMobile().getId() != null) {
            item.setMaintOrderId(item.getMaintOrderMobile().getId());
        }
        // If the mobile order has no server id yet, nothing is sent.
        if (item.getMaintOrderId() != null) {
            MivirioClient.getInstance().sendMaintOrderAppointment(item, new MivirioCallbacksClass<MaintOrderAppointment>() {
                @Override
                public void onResponse(MaintOrderAppointment response) {
                    if (response != null && response.getId().intValue() > 0) {
                        try {
                            // A record the server reports as deleted is saved as returned.
                            if (response.getDeletedAt() != null) {
                                databaseHelper.getMaintOrderAppointmentDao().update(response);
                                if (MivirioServicePOST._isRefresh) {
                                    MivirioServiceGET.refreshContent(databaseHelper, "maint_order_worktimes");
                                }
                            } else {
                                // Keep a finish or delete made locally while the request was in flight
                                MaintOrderAppointment existMobile = MivirioDao.getMaintOrderAppointmentExistMobile(databaseHelper, item.getIdMobile());
                                // The local finishedAt wins only when the server's is null. For
                                // example, a local finish set while the POST was in flight
                                // survives, and the row is marked to be sent again.
                                if (existMobile != null && existMobile.getFinishedAt() != null && response.getFinishedAt() == null) {
                                    response.setIdMobile(existMobile.getIdMobile());
                                    response.setFinishedAt(existMobile.getFinishedAt());
                                    response.setNeedSync(true);
                                }
                                // The local deletedAt is kept under the same rule.
                                if (existMobile != null && existMobile.getDeletedAt() != null && response.getDeletedAt() == null) {
                                    response.setIdMobile(existMobile.getIdMobile());
                                    response.setDeletedAt(existMobile.getDeletedAt());
                                    response.setNeedSync(true);
                                }
                                databaseHelper.getMaintOrderAppointmentDao().update(response);
                            }
                        } catch (Exception e) {
                            Utils.errorShows(e);
                        }
                        // Progress is notified only for a positive id, even if saving threw. A
                        // failure or a non-positive id notifies nothing.
                        MivirioServicePOST.progressNotifyMaintOrder(databaseHelper, item.getMaintOrderMobile());
                    }
                }

                @Override
                public void onFailure(HTTPResponse httpResponse) {
                }
            });
        }
    }

}
