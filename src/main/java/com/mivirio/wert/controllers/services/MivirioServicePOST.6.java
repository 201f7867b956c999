package com.mivirio.wert.controllers.services;
import android.app.Service;
import android.content.Context;
import com.mivirio.wert.R;
import com.mivirio.wert.controllers.daos.MivirioDao;
import com.mivirio.wert.controllers.daos.UserDao;
import com.mivirio.wert.controllers.fragments.maint_order.TabMaintOrderMaterialUsageFragment;
import com.mivirio.wert.models.Checklist;
import com.mivirio.wert.models.ChecklistActivity;
import com.mivirio.wert.models.ChecklistActivityNextWorkingShift;
import com.mivirio.wert.models.ChecklistAppointmentInvalid;
import com.mivirio.wert.models.CounterEntryAppointment;
import com.mivirio.wert.models.CounterFuelAppointment;
import com.mivirio.wert.models.MaintOrder;
import com.mivirio.wert.models.MaintOrderMaterialsUsage;
import com.mivirio.wert.models.MaintOrderNecessaryMaterials;
import com.mivirio.wert.models.MaintOrderRework;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Utils;
import java.sql.SQLException;
import java.util.List;

/**
 * Static helpers that push locally pending records to the server. Each batch method loads pending
 * rows, stops when there are none, loads the session user, sets the request login, optionally
 * signs in, then sends each row. A successful response is written back to the local database.
 */
public class MivirioServicePOST extends Service {

    /**
     * Used by callbacks for dialogs, alerts, string resources and the materials list refresh. It
     * is never assigned in this class, so it must be set before any callback that reads it runs.
     */
    static Context context;

    /**
     * Posts pending counter fuel appointments. Nothing is sent without a session user.
     */
    public static void sendCounterFuelAppointmentNew(DatabaseHelper databaseHelper, boolean isSignIn) {
        try {

            final List<CounterFuelAppointment> data = MivirioDao.getAllCounterFuelAppointmentNew(databaseHelper);

            //Verificar se existe dados para sincronizar ao servidor
            if (data.size() > 0) {
                SessionUser session = UserDao.getSessionUser(databaseHelper);
                if (session != null) {
                    MivirioClient.getInstance().setRequestLogin(session, false);

                    // When isSignIn is false this method sends nothing; rows are only posted after
                    // a successful sign-in.
                    if (isSignIn) {
                        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                            @Override
                            public void onResponse(Boolean response) {
                                if (response) {
                                    if (data != null) {
                                        for (CounterFuelAppointment counterFuelAppointment : data) {
                                            // Only rows with no server id are posted here; rows
                                            // that already have an id are left as they are.
                                            if (counterFuelAppointment.getId() == null)
                                                sendCounterFuelAppointmentNew(counterFuelAppointment, databaseHelper);
                                        }
                                        // This runs right after the requests are queued, not after
                                        // their responses arrive, so it cannot rely on those rows
                                        // being synced yet.
                                        Utils.sendData(databaseHelper, false, "counter_fuels", context);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(HTTPResponse error) {
                            }
                        });
                    }

                }
            } else {
                MivirioLog.i("MivirioServicePOST", "Sem dados para enviar. (CounterFuelAppointment)");
            }

        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    /**
     * Sends the list one item at a time. The next item goes only after the previous one succeeds,
     * so a failure or a null response stops the chain and leaves the rest of the list unsent. The
     * caller's list is changed: each sent item is removed from it.
     */
    public static void sendCounterEntryAppointmentNew(final List<CounterEntryAppointment> data, final DatabaseHelper databaseHelper) {
        // An empty list ends the recursion.
        if (data.size() < 1) return;

        final CounterEntryAppointment counterEntryAppointment = data.get(0);

        // A new record may only be linked to an order created on the device. In that case the
        // order id is copied from that mobile order before sending.
        if (counterEntryAppointment.getId() == null) {
            if (counterEntryAppointment.getMaintOrderMobile() != null && counterEntryAppointment.getMaintOrderMobile().getId() != null)
                counterEntryAppointment.setMaintOrderId(counterEntryAppointment.getMaintOrderMobile().getId());
        }

        MivirioClient.getInstance().sendCounterEntryAppointment(counterEntryAppointment, new MivirioCallbacksClass<CounterEntryAppointment>() {
            @Override
            public void onResponse(CounterEntryAppointment ceA) {
                if (ceA != null) {
                    try {

                        ceA.setNeedSync(false);
                        databaseHelper.getCounterEntryAppointmentDao().update(ceA);
                        // Removes the original element, not the server copy, so the head of the
                        // list is what goes next.
                        data.remove(counterEntryAppointment);

                        if (data.size() > 0)
                            sendCounterEntryAppointmentNew(data, databaseHelper);

                    } catch (SQLException e) {
                        Utils.errorShows(e);
                    }
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
            }
        });

    }

    /**
     * Posts one counter fuel appointment. The local row is only overwritten when the server
     * returns a positive id; failures are ignored.
     */
    public static void sendCounterFuelAppointmentNew(final CounterFuelAppointment counterFuelAppointment, final DatabaseHelper databaseHelper) {

                MivirioClient.getInstance().sendCounterFuelAppointment(counterFuelAppointment, new MivirioCallbacksClass<CounterFuelAppointment>() {
                    @Override
                    public void onResponse(CounterFuelAppointment resultCounterFuelAppointment) {
                        if (resultCounterFuelAppointment != null && resultCounterFuelAppointment.getId() > 0) {
                            try {

                                //Atualizando Db local
                                resultCounterFuelAppointment.setNeedSync(false);

                                databaseHelper.getCounterFuelAppointmentDao().update(resultCounterFuelAppointment);
                            } catch (SQLException e) {
                                Utils.errorShows(e);
                            }
                        }
                    }

                    @Override
                    public void onFailure(HTTPResponse error) {
                    }
                });
            }

    /**
     * Sends checklists that already exist on the server. Sign-in always happens here, unlike the
     * methods that take a sign-in flag.
     */
    public static void sendChecklist(DatabaseHelper databaseHelper) {
        final List<Checklist> data = MivirioDao.getAllChecklist(databaseHelper);

        //Verificar se existe dados para sincronizar ao servidor
        if (data.size() > 0) {
            SessionUser session = UserDao.getSessionUser(databaseHelper);
            if (session != null) {
                MivirioClient.getInstance().setRequestLogin(session, false);

                MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                    @Override
                    public void onResponse(Boolean response) {
                        if (response) {
                            for (final Checklist checklist : data) {
                                // Only checklists with a positive id are sent, as PUTs; nothing
                                // creates a checklist here.
                                if (checklist.getId() > 0) {
                                    sendChecklistUpdate(checklist, databaseHelper);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(HTTPResponse error) {
                    }
                });
            }
        }

    }

    /**
     * PUTs one checklist and stores the server copy with needSync cleared.
     */
    public static void sendChecklistUpdate(final Checklist checklist, final DatabaseHelper databaseHelper) {
        MivirioClient.getInstance().sendChecklistPut(checklist, new MivirioCallbacksClass<Checklist>() {
            @Override
            public void onResponse(Checklist resultChecklist) {
                if (resultChecklist != null && resultChecklist.getId() > 0) {
                    try {

                        //Atualizando Db local
                        resultChecklist.setNeedSync(false);
                        databaseHelper.getChecklistDao().update(resultChecklist);
                    } catch (SQLException e) {
                        Utils.errorShows(e);
                    }
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                // Any failure resends the same checklist at once, with no count or delay, so the
                // request repeats until a response arrives.
                sendChecklistUpdate(checklist, databaseHelper);
            }
        });
    }

    /**
     * Sends checklist activities. With sign set, each activity is updated and its file is
     * uploaded. Without it, only the update is sent.
     */
    public static void sendChecklistActivity(DatabaseHelper databaseHelper, boolean sign) {
        try {
            final List<ChecklistActivity> data = MivirioDao.getAllChecklistActivity(databaseHelper);

            //Verificar se existe dados para sincronizar ao servidor
            if (data.size() > 0) {
                SessionUser sessionUser = UserDao.getSessionUser(databaseHelper);

                if (sessionUser != null) {
                    MivirioClient.getInstance().setRequestLogin(sessionUser, false);

                    if (sign){
                        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                            @Override
                            public void onResponse(Boolean response) {
                                if (response) {
                                    if (data != null) {
                                        for (ChecklistActivity item : data) {

                                            // Both calls are asynchronous; the upload does not
                                            // wait for the update response.
                                            sendChecklistActivityUpdate(item, databaseHelper);
                                            uploadFileChecklistActivity(databaseHelper, item);
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onFailure(HTTPResponse error) {
                            }
                        });
                    }else{
                        if (data != null) {
                            for (ChecklistActivity item : data) {
                                sendChecklistActivityUpdate(item, databaseHelper);
                            }
                        }
                    }

                }
            } else {
                MivirioLog.i("MivirioServicePOST", "Sem dados para enviar. (ChecklistActivity)");
            }

        } catch (Exception e) {
            Utils.errorShows(e);
        }

    }

    /**
     * Clears the executed file fields on the passed instance before the PUT, so the file data is
     * not part of the update body. The caller's object keeps these nulls, including when
     * sendChecklistActivity passes the same instance on to uploadFileChecklistActivity.
     */
    public static void sendChecklistActivityUpdate(final ChecklistActivity checklistActivity, final DatabaseHelper databaseHelper) {
        checklistActivity.setExecuted(null);
        checklistActivity.setExecutedThumbnail(null);
        checklistActivity.setExecutedFileSize(null);
        checklistActivity.setExecutedContentType(null);
        checklistActivity.setExecutedFileName(null);

        MivirioClient.getInstance().sendChecklistActivityPut(checklistActivity, new MivirioCallbacksClass<ChecklistActivity>() {
            @Override
            public void onResponse(ChecklistActivity resultChecklistActivity) {
                //Atualizando Db local
                if (resultChecklistActivity != null && resultChecklistActivity.getId() > 0) {
                    try {
                        // needSync is not cleared here; the stored row keeps whatever the server
                        // copy carries.
                        databaseHelper.getChecklistActivityDao().createOrUpdate(resultChecklistActivity);

                    } catch (SQLException e) {
                        Utils.errorShows(e);
                    }
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                MivirioLog.i("MivirioServicePOST", "<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<  >>>>>>>>>>>>>>>>>>>>>>>: ");
            }
        });
    }

    /**
     * Sends invalid checklist appointments after signing in. Each row is either created or
     * updated, depending on its id.
     */
    public static void sendChecklistAppointment(final DatabaseHelper databaseHelper) {
        List<ChecklistAppointmentInvalid> newdata = MivirioDao.getAllChecklistAppointmentInvalidNew(databaseHelper);

        //Verificar se existe dados para sincronizar ao servidor
        if (newdata.size() > 0) {
            SessionUser session = UserDao.getSessionUser(databaseHelper);
            if (session != null) {
                MivirioClient.getInstance().setRequestLogin(session, false);

                final List<ChecklistAppointmentInvalid> data = newdata;

                MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                    @Override
                    public void onResponse(Boolean response) {
                        if (response) {
                            for (final ChecklistAppointmentInvalid checklistAppointmentInvalid : data) {
                                // A null or non-positive id means the row has not reached the
                                // server yet, so it is posted; otherwise it is sent as a PUT.
                                if (checklistAppointmentInvalid.getId() == null || checklistAppointmentInvalid.getId() <= 0) {
                                    sendChecklistAppointmentNew(checklistAppointmentInvalid, databaseHelper);
                                } else {
                                    sendChecklistAppointmentUpdate(checklistAppointmentInvalid, databaseHelper);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(HTTPResponse error) {
                    }
                });

            }
        }
    }

    /**
     * Loads the session again and resets the request login before posting, so it also works when
     * called directly. With no session user nothing is sent.
     */
    public static void sendChecklistAppointmentNew(final ChecklistAppointmentInvalid item, final DatabaseHelper databaseHelper) {
        final SessionUser session = UserDao.getSessionUser(databaseHelper);

            if (session != null) {
                MivirioClient.getInstance().setRequestLogin(session, false);
                MivirioClient.getInstance().sendChecklistAppointment(item, new MivirioCallbacksClass<ChecklistAppointmentInvalid>() {
                    @Override
                    public void onResponse(ChecklistAppointmentInvalid resultChecklistAppointmentInvalid) {
                        // A row is stored only when the server returns a positive id. The local
                        // idMobile is copied onto the server copy so the stored row keeps the
                        // device key.
                        if (resultChecklistAppointmentInvalid != null && resultChecklistAppointmentInvalid.getId() != null && resultChecklistAppointmentInvalid.getId() > 0) {
                            try {
                                //Atualizando Db local
                                resultChecklistAppointmentInvalid.setIdMobile(item.getIdMobile());
                                resultChecklistAppointmentInvalid.setNeedSync(false);
                                databaseHelper.getChecklistAppointmentInvalidDao().createOrUpdate(resultChecklistAppointmentInvalid);
                            } catch (SQLException e) {
                                Utils.errorShows(e);
                            }
                        }
                    }

                    @Override
                    public void onFailure(HTTPResponse error) {
                    }
                });
            }

    }

    public static void sendChecklistAppointmentUpdate(final ChecklistAppointmentInvalid item, final DatabaseHelper databaseHelper) {
        MivirioClient.getInstance().sendChecklistAppointmentPut(item, new MivirioCallbacksClass<ChecklistAppointmentInvalid>() {
            @Override
            public void onResponse(ChecklistAppointmentInvalid resultChecklistAppointment) {
                // Same acceptance rule as for new rows: a positive id is required, and the local
                // idMobile is carried over.
                if (resultChecklistAppointment != null && resultChecklistAppointment.getId() != null && resultChecklistAppointment.getId() > 0) {
                    try {

                        //Atualizando Db local
                        resultChecklistAppointment.setIdMobile(item.getIdMobile());
                        resultChecklistAppointment.setNeedSync(false);
                        databaseHelper.getChecklistAppointmentInvalidDao().createOrUpdate(resultChecklistAppointment);
                    } catch (SQLException e) {
                        Utils.errorShows(e);
                    }
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
            }
        });
    }

    /**
     * Posts next-working-shift activities that have no server id; rows with an id are skipped.
     */
    public static void sendChecklistActivityNextWorkingShift(DatabaseHelper databaseHelper) {
        try {
            final List<ChecklistActivityNextWorkingShift> data = MivirioDao.getAllChecklistActivityNextWorkingShift(databaseHelper);

            //Verificar se existe dados para sincronizar ao servidor
            if (data.size() > 0) {
                SessionUser session = UserDao.getSessionUser(databaseHelper);
                if (session != null) {
                    MivirioClient.getInstance().setRequestLogin(session, false);

                    MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                        @Override
                        public void onResponse(Boolean response) {
                            if (response) {
                                for (ChecklistActivityNextWorkingShift item : data) {
                                    if (item.getId() == null)
                                        sendChecklistActivityNextWorkingShiftNew(item, databaseHelper);
                                }
                            }
                        }

                        @Override
                        public void onFailure(HTTPResponse error) {
                        }
                    });
                }
            }

        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    public static void sendChecklistActivityNextWorkingShiftNew(final ChecklistActivityNextWorkingShift item, final DatabaseHelper databaseHelper) {

        MivirioClient.getInstance().sendChecklistActivityNextWorkingShift(item, new MivirioCallbacksClass<ChecklistActivityNextWorkingShift>() {
            @Override
            public void onResponse(ChecklistActivityNextWorkingShift resultItem) {
                // idMobile and needSync are set on any non-null response, but the row is saved
                // only when the server gave a positive id.
                if (resultItem != null) {
                    resultItem.setIdMobile(item.getIdMobile());
                    resultItem.setNeedSync(false);
                    if (resultItem.getId() != null && resultItem.getId() > 0) {
                        try {
                            databaseHelper.getChecklistActivityNextWorkingShiftDao().createOrUpdate(resultItem);
                        } catch (SQLException e) {
                            Utils.errorShows(e);
                        }
                    }
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
            }
        });
    }

    /**
     * Sends maintenance order reworks. Rows without a maintenance order id are always skipped.
     */
    public static void sendMaintOrderRework(final DatabaseHelper databaseHelper, boolean isSignIn) {
        try {
            MivirioLog.i("MivirioServicePOST", "sendMaintOrderRework");
            final List<MaintOrderRework> data = MivirioDao.getAllMaintOrderRework(databaseHelper);

            //Verificar se existe dados para sincronizar ao servidor
            if (data.size() > 0) {
                SessionUser session = UserDao.getSessionUser(databaseHelper);
                if (session != null) {
                    MivirioClient.getInstance().setRequestLogin(session, false);

                    if (isSignIn) {
                        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                            @Override
                            public void onResponse(Boolean response) {
                                if (response) {
                                    if (data != null) {
                                        for (final MaintOrderRework item : data) {
                                            if (item.getMaintOrderId() == null)
                                                continue;
                                            // On the sign-in path only reworks that already have
                                            // an id are sent. The path without sign-in sends every
                                            // rework that has an order id.
                                            if (item.getId() != null){
                                                MivirioClient.getInstance().sendMaintOrderReworks(item, new MivirioCallbacksClass<MaintOrderRework>() {
                                                    @Override
                                                    public void onResponse(MaintOrderRework res) {

                                                        if (res != null && res.getId() != null) {
                                                            // A response counts as success only with an id and
                                                            // an empty or null metaErrors. On this path a
                                                            // response with metaErrors is dropped without any
                                                            // message.
                                                            if (res.getMetaErrors() == null || res.getMetaErrors().equals("")) {
                                                                try {
                                                                    res.setNeedSync(false);
                                                                    res.setIdMobile(item.getIdMobile());
                                                                    databaseHelper.getMaintOrderReworkDao().createOrUpdate(res);
                                                                } catch (SQLException e) {
                                                                    Utils.errorShows(e);
                                                                }
                                                            }
                                                        }
                                                    }

                                                    @Override
                                                    public void onFailure(HTTPResponse error) {
                                                        // Failures on this path are reported with the same
                                                        // alert used for a failed sign-in.
                                                        Utils.alertErrors(context, Utils.getRetrofitError(error, "maint_order_reworks", context));
                                                    }
                                                });
                                            }
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onFailure(HTTPResponse error) {
                                Utils.alertErrors(context, Utils.getRetrofitError(error, "maint_order_reworks", context));
                            }
                        });
                    } else {
                        for (final MaintOrderRework maintOrderRework : data) {
                            if (maintOrderRework.getMaintOrderId() == null)
                                continue;
                            MivirioClient.getInstance().sendMaintOrderReworks(maintOrderRework, new MivirioCallbacksClass<MaintOrderRework>() {
                                @Override
                                public void onResponse(MaintOrderRework res) {

                                    if (res != null && res.getId() != null
                                            && (res.getMetaErrors() == null || res.getMetaErrors().equals(""))) {

                                        try {
                                            res.setNeedSync(Boolean.FALSE);
                                            res.setIdMobile(maintOrderRework.getIdMobile());
                                            databaseHelper.getMaintOrderReworkDao().createOrUpdate(res);
                                        } catch (SQLException e) {
                                            Utils.errorShows(e);
                                        }
                                    } else if (res != null) {
                                        // A response that carries metaErrors is shown to the user
                                        // in a dialog and is not saved, so the row stays pending.
                                        Utils.createDialog(context, context.getString(R.string.wert_error), res.getMetaErrors(), context.getString(R.string.wert_ok), null);
                                    }
                                }

                                @Override
                                public void onFailure(HTTPResponse error) {
                                    Utils.alertErrors(context, Utils.getRetrofitError(error, "maint_order_reworks", context));
                                }
                            });
                        }
                    }
                }
            }

        } catch (Exception e) {
            Utils.errorShows(e);
        }

    }

    /**
     * Posts new material usages for one order. When none are pending it moves the order's progress
     * on at once; when there are rows, this method does not call progressNotifyMaintOrder itself.
     */
    public static void sendMaintOrderMaterialsUsageNew(final DatabaseHelper databaseHelper, boolean isSignIn, final MaintOrder order) {
        try {
            MivirioLog.i("MivirioServicePOST", "sendMaintOrderMaterialsUsageNew");

            final List<MaintOrderMaterialsUsage> data = MivirioDao.getAllMaintOrderMaterialsUsageNew(databaseHelper, order);

            //Verificar se existe dados para sincronizar ao servidor
            if (data.size() > 0) {
                SessionUser session = UserDao.getSessionUser(databaseHelper);
                if (session != null) {
                    MivirioClient.getInstance().setRequestLogin(session, false);

                    if (isSignIn) {
                        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                            @Override
                            public void onResponse(Boolean response) {
                                if (response) {
                                    if (data != null) {
                                        for (final MaintOrderMaterialsUsage item : data) {
                                            // A usage is eligible only if it has an order id, or a
                                            // mobile order that already has an id.
                                            if (item.getMaintOrderId() == null && (item.getMaintOrderMobile() == null || item.getMaintOrderMobile().getId() == null))
                                                continue;
                                            // Only usages without a server id are posted.
                                            if (item.getId() == null)
                                                sendMaintOrderMaterialsUsageNew(item, databaseHelper);
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onFailure(HTTPResponse error) {
                            }
                        });
                    } else {
                        if (data != null) {
                            for (final MaintOrderMaterialsUsage item : data) {
                                if (item.getMaintOrderId() == null && (item.getMaintOrderMobile() == null || item.getMaintOrderMobile().getId() == null))
                                    continue;
                                if (item.getId() == null)
                                    sendMaintOrderMaterialsUsageNew(item, databaseHelper);
                            }
                        }
                    }
                }
            } else {
                MivirioLog.i("MivirioServicePOST", "Sem dados para enviar. (MaintOrderMaterialsUsage)");
                progressNotifyMaintOrder(databaseHelper, order);
            }

        } catch (Exception e) {
            Utils.errorShows(e);
        }

    }

    /**
     * Fills the id fields from the linked objects before posting. Precondition: when maintOrderId
     * is null, maintOrderMobile must be non-null, or a NullPointerException follows. The batch
     * loops filter for this.
     */
    public static void sendMaintOrderMaterialsUsageNew(final MaintOrderMaterialsUsage item, final DatabaseHelper databaseHelper) {

        if (item.getMaintOrderId() == null)
            if (item.getMaintOrderMobile().getId() != null)
                item.setMaintOrderId(item.getMaintOrderMobile().getId());

        if (item.getMaterial() != null)
            item.setMaterialId(item.getMaterial().getId());

        if (item.getWarehouse() != null)
            item.setWarehouseId(item.getWarehouse().getId());

        // If no order id could be resolved, nothing is sent and the row stays pending.
        if (item.getMaintOrderId() != null) {
            MivirioClient.getInstance().sendMaintOrderMaterialsUsage(item, new MivirioCallbacksClass<MaintOrderMaterialsUsage>() {
                @Override
                public void onResponse(MaintOrderMaterialsUsage response) {
                    if (response != null && response.getId() != null && response.getId() > 0) {
                        try {

                            //Atualizando Db local
                            response.setNeedSync(false);
                            databaseHelper.getMaintOrderMaterialsUsageDao().createOrUpdate(response);
                            // Refreshes the materials list only after the row is saved, so the
                            // screen shows the synced record.
                            TabMaintOrderMaterialUsageFragment.updateListView(context);
                        } catch (SQLException e) {
                            Utils.errorShows(e);
                        }
                    }
                }

                @Override
                public void onFailure(HTTPResponse error) {
                }
            });
        }

    }

    /**
     * Syncs the necessary materials of one order: new rows are posted and deleted rows are removed
     * on the server. When none are pending it moves the order's progress on at once.
     */
    public static void sendMaintOrderNecessaryMaterialsNew(final DatabaseHelper databaseHelper, boolean isSignIn, final MaintOrder order) {
        try {
            MivirioLog.i("MivirioServicePOST", "sendMaintOrderNecessaryMaterialsNew");

            final List<MaintOrderNecessaryMaterials> data = MivirioDao.getAllMaintOrderNecessaryMaterialsSync(databaseHelper, order);

            //Verificar se existe dados para sincronizar ao servidor
            if (data.size() > 0) {
                SessionUser session = UserDao.getSessionUser(databaseHelper);
                if (session != null) {
                    MivirioClient.getInstance().setRequestLogin(session, false);

                    if (isSignIn) {
                        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                            @Override
                            public void onResponse(Boolean response) {
                                if (response) {
                                    if (data != null) {
                                        for (final MaintOrderNecessaryMaterials item : data) {
                                            if (item.getMaintOrderId() == null && (item.getMaintOrderMobile() == null || item.getMaintOrderMobile().getId() == null))
                                                continue;
                                            // A row with an id and no deletedAt is neither posted
                                            // nor deleted here.
                                            if (item.getId() == null) {
                                                sendMaintOrderNecessaryMaterialsNew(item, databaseHelper);
                                            }else {
                                                if (item.getId() != null && item.getDeletedAt() != null) {
                                                    sendMaintOrderNecessaryMaterialsDelete(item, databaseHelper);
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onFailure(HTTPResponse error) {
                            }
                        });
                    } else {
                        if (data != null) {
                            for (final MaintOrderNecessaryMaterials item : data) {
                                if (item.getMaintOrderId() == null && (item.getMaintOrderMobile() == null || item.getMaintOrderMobile().getId() == null))
                                    continue;
                                if (item.getId() == null)
                                    sendMaintOrderNecessaryMaterialsNew(item, databaseHelper);
                                else {
                                    if (item.getId() != null && item.getDeletedAt() != null) {
                                        sendMaintOrderNecessaryMaterialsDelete(item, databaseHelper);
                                    }
                                }
                            }
                        }
                    }
                }
            }else {
                MivirioLog.i("MivirioServicePOST", "Sem dados para enviar. (MaintOrderNecessaryMaterials)");
                progressNotifyMaintOrder(databaseHelper, order);
            }

        } catch (Exception e) {
            Utils.errorShows(e);
        }

    }

}
