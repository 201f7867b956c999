package com.mivirio.wert.controllers.services;

import android.app.Activity;
import android.app.Service;
import com.mivirio.wert.controllers.daos.MivirioDao;
import com.mivirio.wert.controllers.daos.UserDao;
import com.mivirio.wert.controllers.fragments.historic.TabAssetPredictivePointEntryNewFragment;
import com.mivirio.wert.controllers.fragments.maint_order.general_request.TabGeneralReqEstMaterialNewFragment;
import com.mivirio.wert.controllers.fragments.maint_order.general_request.TabGeneralReqEstServiceNewFragment;
import com.mivirio.wert.controllers.fragments.maint_order.general_request.TabGeneralReqNoteNewFragment;
import com.mivirio.wert.models.ActivityGrouper;
import com.mivirio.wert.models.AssetPredictivePointEntry;
import com.mivirio.wert.models.ExecuteSimpleChecklist;
import com.mivirio.wert.models.ExecuteSimpleChecklistActivity;
import com.mivirio.wert.models.ExecuteSimpleChecklistActivityParameter;
import com.mivirio.wert.models.ExecuteSimpleChecklistAppointmentInvalid;
import com.mivirio.wert.models.GeneralReqEstMaterial;
import com.mivirio.wert.models.GeneralReqEstService;
import com.mivirio.wert.models.GeneralReqNote;
import com.mivirio.wert.models.MaintActionPlan;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Utils;
import java.sql.SQLException;
import java.util.List;

/**
 * Static upload helpers that push locally saved records to the server through MivirioClient. Each
 * entry point loads the stored SessionUser and sets it as the request login before any call. When
 * no session is stored, nothing is sent and no result is reported back.
 */
public class MivirioServicePOST extends Service {

    // region ** GeneralReqEstMaterial
    public static void sendGeneralReqEstMaterialOnline(boolean async, final GeneralReqEstMaterial generalReqEstMaterial, final DatabaseHelper databaseHelper, final Activity activity) {
        // Exceptions thrown while starting the upload are shown through Utils.errorShows. An
        // exception thrown inside a callback that runs after this method returns is not caught
        // here.
        try {
            MivirioLog.i("MivirioServicePOST", "sendGeneralReqEstMaterialOnline");
            if (generalReqEstMaterial != null) {
                //Recupera o Sess√£o do Usuario
                SessionUser sessionUser = UserDao.getSessionUser(databaseHelper);
                if (sessionUser != null) {
                    // The login must be set before getSignIn or the send, because both use the
                    // client's current request login.
                    MivirioClient.getInstance().setRequestLogin(sessionUser, false);
                    // With async, a sign-in runs first and the record is sent only after it
                    // succeeds. Without async, the send goes out directly, so the client must
                    // already be signed in.
                    if (async) {
                        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                            @Override
                            public void onResponse(Boolean isSignIn) {
                                if (isSignIn) {
                                    sendGeneralReqEstMaterial(prepareGeneralReqEstMaterial(generalReqEstMaterial), databaseHelper, activity);
                                } else {
                                    // A refused sign-in is reported to the fragment as a failed
                                    // result (null, false, null), the same as a network failure.
                                    TabGeneralReqEstMaterialNewFragment.sendResult(null, false, null, activity);
                                }
                            }

                            @Override
                            public void onFailure(HTTPResponse httpResponse) {
                                TabGeneralReqEstMaterialNewFragment.sendResult(null, false, null, activity);
                            }
                        });
                    } else {
                        sendGeneralReqEstMaterial(prepareGeneralReqEstMaterial(generalReqEstMaterial), databaseHelper, activity);
                    }
                }
            } else {
                MivirioLog.i("MivirioServicePOST", "Sem dados para enviar. (GeneralReqEstMaterial)");
            }
        } catch (Exception ex) {
            Utils.errorShows(ex);
        }
    }
    // endregion

    // region ** GeneralReqEstService
    public static void sendGeneralReqEstServiceOnline(boolean async, final GeneralReqEstService generalReqEstService, final DatabaseHelper databaseHelper, final Activity activity) {
        try {
            MivirioLog.i("MivirioServicePOST", "sendGeneralReqEstServiceOnline");
            if (generalReqEstService != null) {
                //Recupera o Session de Usuario
                SessionUser sessionUser = UserDao.getSessionUser(databaseHelper);
                if (sessionUser != null) {
                    // Same flow as the material upload. The result goes to the estimated-service
                    // tab.
                    MivirioClient.getInstance().setRequestLogin(sessionUser, false);
                    if (async) {
                        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                            @Override
                            public void onResponse(Boolean isSignIn) {
                                if (isSignIn) {
                                    sendGeneralReqEstService(prepareGeneralReqEstService(generalReqEstService), activity);
                                } else {
                                    TabGeneralReqEstServiceNewFragment.sendResult(null, false, null, activity);
                                }
                            }

                            @Override
                            public void onFailure(HTTPResponse httpResponse) {
                                TabGeneralReqEstServiceNewFragment.sendResult(null, false, null, activity);
                            }
                        });
                    } else {
                        sendGeneralReqEstService(prepareGeneralReqEstService(generalReqEstService), activity);
                    }
                }
            } else {
                MivirioLog.i("MivirioServicePOST", "Sem dados para enviar. (GeneralReqEstService)");
            }
        } catch (Exception ex) {
            Utils.errorShows(ex);
        }
    }
    // endregion

    // region ** GeneralReqNote
    public static void sendGeneralReqNoteOnline(boolean async, final GeneralReqNote generalReqNote, final DatabaseHelper databaseHelper, final Activity activity) {
        try {
            MivirioLog.i("MivirioServicePOST", "sendGeneralReqNoteOnline");
            if (generalReqNote != null) {
                //Recupera o Session de Usuario
                SessionUser sessionUser = UserDao.getSessionUser(databaseHelper);

                if (sessionUser != null) {
                    // Same flow as the material upload. The result goes to the note tab.
                    MivirioClient.getInstance().setRequestLogin(sessionUser, false);
                    if (async) {
                        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                            @Override
                            public void onResponse(Boolean isSignIn) {
                                if (isSignIn) {
                                    sendGeneralReqNote(prepareGeneralReqNote(generalReqNote), activity);
                                } else {
                                    TabGeneralReqNoteNewFragment.sendResult(null, false, null, activity);
                                }
                            }

                            @Override
                            public void onFailure(HTTPResponse httpResponse) {
                                TabGeneralReqNoteNewFragment.sendResult(null, false, null, activity);
                            }
                        });
                    } else {
                        sendGeneralReqNote(prepareGeneralReqNote(generalReqNote), activity);
                    }
                }
            } else {
                MivirioLog.i("MivirioServicePOST", "Sem dados para enviar. (GeneralReqNote)");
            }
        } catch (Exception ex) {
            Utils.errorShows(ex);
        }
    }
    // endregion

    // region ** AssetPredictivePointEntry
    public static void sendAssetPredictivePointEntryOnline(boolean async, final AssetPredictivePointEntry assetPredictivePointEntry, final Activity activity, final DatabaseHelper databaseHelper) {
        try {
            MivirioLog.i("MivirioServicePOST", "sendAssetPredictivePointEntryOnline");
            if (assetPredictivePointEntry != null) {
                SessionUser sessionUser = UserDao.getSessionUser(databaseHelper);

                if (sessionUser != null) {
                    // Same flow as the material upload. The result goes to the predictive point
                    // entry tab.
                    MivirioClient.getInstance().setRequestLogin(sessionUser, false);
                    if (async) {
                        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                            @Override
                            public void onResponse(Boolean isSignIn) {
                                if (isSignIn) {
                                    sendAssetPredictivePointEntry(prepareAssetPredictivePointEntry(assetPredictivePointEntry), activity);
                                } else {
                                    TabAssetPredictivePointEntryNewFragment.sendResult(null, false, null, activity);
                                }
                            }

                            @Override
                            public void onFailure(HTTPResponse httpResponse) {
                                TabAssetPredictivePointEntryNewFragment.sendResult(null, false, null, activity);
                            }
                        });
                    } else {
                        sendAssetPredictivePointEntry(prepareAssetPredictivePointEntry(assetPredictivePointEntry), activity);
                    }
                }
            } else {
                MivirioLog.i("MivirioServicePOST", "Sem dados para enviar. (AssetPredictivePointEntry)");
            }
        } catch (Exception ex) {
            Utils.errorShows(ex);
        }
    }
    // endregion

    // region ** ActivityGrouper
    public static void sendActivityGrouperNew(final DatabaseHelper databaseHelper, final boolean async) {
        try {
            MivirioLog.i("MivirioServicePOST", "sendActivityGrouperNew");
            // Sends every locally created ActivityGrouper. A failed sign-in or send is dropped
            // silently, and the rows stay stored for the next run.
            final List<ActivityGrouper> data = MivirioDao.getAllActivityGrouperNew(databaseHelper);
            if (data.size() > 0) {
                SessionUser sessionUser = UserDao.getSessionUser(databaseHelper);

                if (sessionUser != null) {
                    MivirioClient.getInstance().setRequestLogin(sessionUser, false);
                    if (async) {
                        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                            @Override
                            public void onResponse(Boolean isSignIn) {
                                if (isSignIn) {
                                    if (data != null) {
                                        for (ActivityGrouper item : data) {
                                            sendActivityGrouperNew(item, databaseHelper);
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
                            for (ActivityGrouper item : data) {
                                sendActivityGrouperNew(item, databaseHelper);
                            }
                        }
                    }
                }
            } else {
                MivirioLog.i("MivirioServicePOST", "Sem dados para enviar. (ActivityGrouper)");
            }
        } catch (Exception ex) {
            Utils.errorShows(ex);
        }
    }

    /**
     * A row is deleted locally only when the server's copy comes back with needSync false. Any
     * other response leaves it stored, so it is sent again next time.
     */
    public static void sendActivityGrouperNew(final ActivityGrouper _item, final DatabaseHelper databaseHelper) {
        MivirioClient.getInstance().getActivityGrouper(_item, new MivirioCallbacksClass<ActivityGrouper>() {
            @Override
            public void onResponse(ActivityGrouper item) {
                if (!item.isNeedSync()) {
                    try {
                        databaseHelper.getActivityGrouperDao().delete(item);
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
    // endregion

    // region ** ExecuteSimpleChecklist
    public static void sendExecuteSimpleChecklist(final DatabaseHelper databaseHelper) {
        // Sends the checklist headers. This always signs in first, because there is no async flag.
        // The activity upload calls this once no pending activities remain, so headers go out
        // after their activities.
        final List<ExecuteSimpleChecklist> data = MivirioDao.getAllExecuteSimpleChecklist(databaseHelper);

        if (data.size() > 0) {
            SessionUser sessionUser = UserDao.getSessionUser(databaseHelper);

            if (sessionUser != null) {
                MivirioClient.getInstance().setRequestLogin(sessionUser, false);
                MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                    @Override
                    public void onResponse(Boolean isSignIn) {
                        if (isSignIn) {
                            if (data != null) {
                                for (ExecuteSimpleChecklist item : data) {
                                    sendExecuteSimpleChecklistUpdate(item, databaseHelper);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(HTTPResponse httpResponse) {
                    }
                });
            }
        }
    }

    public static void sendExecuteSimpleChecklistUpdate(ExecuteSimpleChecklist simpleChecklist, DatabaseHelper databaseHelper) {
        MivirioClient.getInstance().sendExecuteSimpleChecklistPut(simpleChecklist, new MivirioCallbacksClass<ExecuteSimpleChecklist>() {
            @Override
            public void onResponse(ExecuteSimpleChecklist executeSimpleChecklist) {

                try {
                    // Only a response with a server id above zero marks the checklist as synced. A
                    // null response or an id of 0 leaves needSync set, so the record is retried.
                    if (executeSimpleChecklist != null && executeSimpleChecklist.getId() > 0) {
                        executeSimpleChecklist.setNeedSync(false);
                        databaseHelper.getExecuteSimpleChecklistDao().update(executeSimpleChecklist);
                    }
                } catch (SQLException exception) {
                    Utils.errorShows(exception);
                }
            }

            @Override
            public void onFailure(HTTPResponse httpResponse) {
            }
        });
    }
    // endregion

    // region ** ExecuteSimpleChecklistActivity
    public static void sendExecuteSimpleChecklistActivity(final DatabaseHelper databaseHelper, final boolean async) {
        try {
            // Per activity, the order is parameters first, then the file upload, then the activity
            // PUT. The PUT's response is what may trigger the checklist header upload.
            final List<ExecuteSimpleChecklistActivity> data = MivirioDao.getAllExecuteSimpleChecklistActivity(databaseHelper);

            if (data != null && data.size() > 0) {
                SessionUser sessionUser = UserDao.getSessionUser(databaseHelper);

                if (sessionUser != null) {
                    MivirioClient.getInstance().setRequestLogin(sessionUser, false);
                    if (async) {
                        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                            @Override
                            public void onResponse(Boolean isSignIn) {
                                if (isSignIn) {
                                    for (ExecuteSimpleChecklistActivity item : data) {
                                        sendSimpleChecklistActivityParameter(item, databaseHelper);
                                        uploadFileExecuteSimpleChecklistActivity(item, databaseHelper);
                                        sendExecuteSimpleChecklistActivityUpdate(item, databaseHelper);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(HTTPResponse httpResponse) {
                            }
                        });
                    } else {
                        for (ExecuteSimpleChecklistActivity item : data) {
                            sendSimpleChecklistActivityParameter(item, databaseHelper);
                            uploadFileExecuteSimpleChecklistActivity(item, databaseHelper);
                            sendExecuteSimpleChecklistActivityUpdate(item, databaseHelper);
                        }
                    }
                }
            } else {
                MivirioLog.i("MivirioServicePOST", "Sem dados para enviar. (ChecklistActivity)");
            }
        } catch (Exception ex) {
            Utils.errorShows(ex);
        }
    }

    /**
     * Each parameter gets its own PUT. A parameter is marked synced only when the server returns
     * it with an id above zero.
     */
    public static void sendSimpleChecklistActivityParameter(final ExecuteSimpleChecklistActivity executeSimpleChecklistActivity, final DatabaseHelper databaseHelper) {
        List<ExecuteSimpleChecklistActivityParameter> data = MivirioDao.getExecSimpleChecklistActivityParameterByChecklist(databaseHelper, executeSimpleChecklistActivity);
        if (data != null && data.size() > 0) {
            for (ExecuteSimpleChecklistActivityParameter item : data)
                MivirioClient.getInstance().sendSimpleChecklistActivityParameterPut(item, new MivirioCallbacksClass<ExecuteSimpleChecklistActivityParameter>() {
                    @Override
                    public void onResponse(ExecuteSimpleChecklistActivityParameter item) {
                        try {
                            if (item != null && item.getId() > 0) {
                                item.setNeedSync(false);
                                databaseHelper.getSimpleChecklistActivityParameterDao().createOrUpdate(item);
                            }
                        } catch (Exception exception) {
                            Utils.errorShows(exception);
                        }
                    }

                    @Override
                    public void onFailure(HTTPResponse httpResponse) {
                    }
                });
        }
    }

    public static void sendExecuteSimpleChecklistActivityUpdate(final ExecuteSimpleChecklistActivity simpleChecklistActivity, final DatabaseHelper databaseHelper) {
        // The same object was just passed to uploadFileExecuteSimpleChecklistActivity, so these
        // setters must stay after that call. Clearing them means the activity PUT carries none of
        // the executed file fields.
        simpleChecklistActivity.setExecuted(null);
        simpleChecklistActivity.setExecutedThumbnail(null);
        simpleChecklistActivity.setExecutedFileSize(null);
        simpleChecklistActivity.setExecutedContentType(null);
        simpleChecklistActivity.setExecutedFileName(null);
        MivirioClient.getInstance().sendExecuteSimpleChecklistActivityPut(simpleChecklistActivity, new MivirioCallbacksClass<ExecuteSimpleChecklistActivity>() {
            @Override
            public void onResponse(ExecuteSimpleChecklistActivity executeSimpleChecklistActivity) {
                try {
                    if (executeSimpleChecklistActivity != null && executeSimpleChecklistActivity.getId() > 0) {
                        databaseHelper.getExecuteSimpleChecklistActivityDao().createOrUpdate(executeSimpleChecklistActivity);

                        // The pending list is queried again after each saved response. Only a
                        // response that finds it empty starts the checklist upload. If any
                        // activity fails or is not saved, the count never reaches zero in this
                        // run, and the headers wait.
                        List<ExecuteSimpleChecklistActivity> temp = (MivirioDao.getAllExecuteSimpleChecklistActivity(databaseHelper));

                        if (temp.size() == 0)
                            sendExecuteSimpleChecklist(databaseHelper);
                    }
                } catch (SQLException exception) {
                    Utils.errorShows(exception);
                }
            }

            @Override
            public void onFailure(HTTPResponse httpResponse) {
                // A failed activity PUT is only logged. The chain to the checklist headers stops
                // here for this run.
                MivirioLog.e("MivirioServicePOST", httpResponse.getResponseMessage());
            }
        });
    }
    // endregion

    // region ** ExecuteSimpleChecklistAppointmentInvalid
    public static void sendExecuteSimpleChecklistAppointment(final DatabaseHelper databaseHelper) {
        // Start of the checklist chain: appointments first, then activities, then headers. With no
        // pending appointments, it goes straight to the activity upload.
        final List<ExecuteSimpleChecklistAppointmentInvalid> data = MivirioDao.getAllExecuteSimpleChecklistAppointmentInvalidNew(databaseHelper);

        if (data.size() > 0) {
            SessionUser sessionUser = UserDao.getSessionUser(databaseHelper);

            if (sessionUser != null) {
                MivirioClient.getInstance().setRequestLogin(sessionUser, false);
                MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                    @Override
                    public void onResponse(Boolean isSignIn) {
                        if (isSignIn) {
                            if (data != null) {
                                for (ExecuteSimpleChecklistAppointmentInvalid item : data) {
                                    // A null or non-positive id means the server has never seen
                                    // this appointment, so it is created. Otherwise the existing
                                    // one is updated with a PUT.
                                    if (item.getId() == null || item.getId() <= 0)
                                        sendExecuteSimpleChecklistAppointmentUpdateNew(item, databaseHelper);
                                    else
                                        sendExecuteSimpleChecklistAppointmentUpdate(item, databaseHelper);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(HTTPResponse httpResponse) {
                    }
                });
            }
        } else {
            sendExecuteSimpleChecklistActivity(databaseHelper, false);
        }

    }

    /**
     * Sets the request login again before the create call. The PUT variant below relies on the
     * login already set by the caller.
     */
    public static void sendExecuteSimpleChecklistAppointmentUpdateNew(final ExecuteSimpleChecklistAppointmentInvalid _item, final DatabaseHelper databaseHelper) {
        SessionUser sessionUser = UserDao.getSessionUser(databaseHelper);
        if (sessionUser != null) {
            MivirioClient.getInstance().setRequestLogin(sessionUser, false);
            MivirioClient.getInstance().sendExecuteSimpleChecklistAppointment(_item, new MivirioCallbacksClass<ExecuteSimpleChecklistAppointmentInvalid>() {
                @Override
                public void onResponse(ExecuteSimpleChecklistAppointmentInvalid item) {
                    if (item != null && item.getId() != null && item.getId() > 0) {
                        try {
                            // The server's object is what gets stored, so the local idMobile is
                            // copied onto it before saving.
                            item.setIdMobile(_item.getIdMobile());
                            item.setNeedSync(false);
                            databaseHelper.getExecuteSimpleChecklistAppointmentInvalidDao().createOrUpdate(item);
                        } catch (SQLException exception) {
                            Utils.errorShows(exception);
                        }
                    }

                    // This runs even when the response was not saved. An appointment that stays
                    // pending keeps the count above zero, so the activity upload does not start
                    // from here. Only the response that empties the pending list starts it.
                    List<ExecuteSimpleChecklistAppointmentInvalid> temp = (MivirioDao.getAllExecuteSimpleChecklistAppointmentInvalidNew(databaseHelper));

                    if (temp.size() == 0)
                        sendExecuteSimpleChecklistActivity(databaseHelper, false);
                }

                @Override
                public void onFailure(HTTPResponse httpResponse) {
                }
            });
        }
    }

    public static void sendExecuteSimpleChecklistAppointmentUpdate(final ExecuteSimpleChecklistAppointmentInvalid _item, final DatabaseHelper databaseHelper) {

        MivirioClient.getInstance().sendExecuteSimpleChecklistAppointmentPut(_item, new MivirioCallbacksClass<ExecuteSimpleChecklistAppointmentInvalid>() {

            @Override
            public void onResponse(ExecuteSimpleChecklistAppointmentInvalid item) {
                // Same handling as the create response. Only a server id above zero counts as
                // synced.
                if (item != null && item.getId() != null && item.getId() > 0) {
                    try {
                        item.setIdMobile(_item.getIdMobile());
                        item.setNeedSync(false);
                        databaseHelper.getExecuteSimpleChecklistAppointmentInvalidDao().createOrUpdate(item);
                    } catch (SQLException exception) {
                        Utils.errorShows(exception);
                    }
                }

                // The same rule as the create path: the last response that empties the pending
                // list starts the activity upload.
                List<ExecuteSimpleChecklistAppointmentInvalid> temp = (MivirioDao.getAllExecuteSimpleChecklistAppointmentInvalidNew(databaseHelper));

                if (temp.size() == 0)
                    sendExecuteSimpleChecklistActivity(databaseHelper, false);
            }

            @Override
            public void onFailure(HTTPResponse httpResponse) {
            }
        });
    }
    // endregion

    // region ** MaintActionPlan
    public static void sendMaintActionPlanNew(final DatabaseHelper databaseHelper, final boolean async) {
        try {
            MivirioLog.i("MivirioServicePOST", "sendMaintActionPlanNew");
            // Only plans without a server id are sent. Plans already holding an id are skipped,
            // even though they are in the list.
            final List<MaintActionPlan> data = MivirioDao.getAllMaintActionPlanNew(databaseHelper);
            if (data.size() > 0) {
                SessionUser sessionUser = UserDao.getSessionUser(databaseHelper);

                if (sessionUser != null) {
                    MivirioClient.getInstance().setRequestLogin(sessionUser, false);
                    if (async) {
                        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                            @Override
                            public void onResponse(Boolean isSignIn) {
                                if (isSignIn) {
                                    if (data != null) {
                                        for (MaintActionPlan item : data) {
                                            if (item.getId() == null)
                                                sendMaintActionPlanNew(item, databaseHelper);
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
                            for (MaintActionPlan item : data) {
                                if (item.getId() == null)
                                    sendMaintActionPlanNew(item, databaseHelper);
                            }
                        }
                    }
                }
            } else {
                // The checklist sync starts only when no new plans are pending. When plans are
                // sent, this call does not start it.
                MivirioLog.i("MivirioServicePOST", "Sem nova OM para enviar.");
                synchronizeServerPostExecuteChecklist(databaseHelper, async);
            }
        } catch (Exception ex) {
            Utils.errorShows(ex);
        }
    }

    public static void sendMaintActionPlanNew(final MaintActionPlan _item, final DatabaseHelper databaseHelper) {
        MivirioClient.getInstance().sendMaintActionPlan(_item, new MivirioCallbacksClass<MaintActionPlan>() {
            @Override
            public void onResponse(MaintActionPlan object) {
                // The local row is updated only when the server returns an id. Without one, the
                // plan keeps a null id and is sent again on the next run.
                if (object != null && object.getId() != null) {
                    try {
                        databaseHelper.getMaintActionPlanDao().update(object);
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
     * Entry to the checklist chain. sendAutoMaintPlanTag is always called with async false,
     * because sign-in is already handled at this level.
     */
    public static void synchronizeServerPostExecuteChecklist(final DatabaseHelper databaseHelper, boolean async) {
        MivirioLog.i("MivirioServicePOST", "synchronizeServerPostExecuteChecklist");
        SessionUser sessionUser = UserDao.getSessionUser(databaseHelper);
        if (sessionUser != null) {
            MivirioClient.getInstance().setRequestLogin(sessionUser, false);
            if (async) {
                MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                    @Override
                    public void onResponse(Boolean isSignIn) {
                        if (isSignIn) {
                            sendAutoMaintPlanTag(databaseHelper, false);
                            sendExecuteSimpleChecklistAppointment(databaseHelper);
                        }
                    }

                    @Override
                    public void onFailure(HTTPResponse httpResponse) {
                    }
                });
            } else {
                sendAutoMaintPlanTag(databaseHelper, false);
                sendExecuteSimpleChecklistAppointment(databaseHelper);
                // Unlike the async branch, this one also starts the activity upload directly,
                // besides the start made by the appointment chain.
                sendExecuteSimpleChecklistActivity(databaseHelper, false);
            }
        }
    }
    // endregion
}
