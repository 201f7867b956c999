package com.mivirio.wert.controllers.services;

import android.app.Service;
import android.content.Context;
import android.text.TextUtils;

import com.mivirio.wert.controllers.daos.MivirioDao;
import com.mivirio.wert.controllers.daos.UserDao;
import com.mivirio.wert.controllers.fragments.counter.TabCounterEntryFragment;
import com.mivirio.wert.controllers.fragments.maint_order.TabDocumentMaintOrderFragment;
import com.mivirio.wert.controllers.fragments.maint_order.TabMaintOrderWorktimeFragment;
import com.mivirio.wert.controllers.fragments.maint_req.TabDocumentMaintReqFragment;
import com.mivirio.wert.models.ChecklistActivityAppointmentInvalid;
import com.mivirio.wert.models.ChecklistActivityParameter;
import com.mivirio.wert.models.Document;
import com.mivirio.wert.models.DocumentModel;
import com.mivirio.wert.models.MaintOrder;
import com.mivirio.wert.models.MaintOrderAppointment;
import com.mivirio.wert.models.MaintOrderWorktime;
import com.mivirio.wert.models.MaintReq;
import com.mivirio.wert.models.Tag;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.GenericResponsePost;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Utils;

import java.io.File;
import java.sql.SQLException;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit.mime.TypedFile;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Static helpers that push local records to the server and write the server's reply back into the
 * local database. Every call reports back through a callback. Failed requests are dropped without
 * touching local rows, except for checklist parameters, which are resent.
 */
public class MivirioServicePOST extends Service {

    static Context context;
    /**
     * Controls whether server content is reloaded after a delete or a deleted-appointment reply.
     */
    private static boolean _isRefresh = true;

    // MAINT ORDER APPOINTMENT

    public static void sendUniqueMaintOrderAppointmentNew(final DatabaseHelper databaseHelper,
                                                          final MaintOrderAppointment itemMobile) {
        if (itemMobile.getEmployee() != null)
            itemMobile.setEmployeeId(itemMobile.getEmployee().getId());
        if (itemMobile.getMaintAppointmentType() != null)
            itemMobile.setMaintAppointmentTypeId(itemMobile.getMaintAppointmentType().getId());
        // Falls back to the linked mobile order's id only when no server order id is set yet.
        if (itemMobile.getMaintOrderId() == null && itemMobile.getMaintOrderMobile().getId() != null)
            itemMobile.setMaintOrderId(itemMobile.getMaintOrderMobile().getId());

        // Without a server order id, nothing is sent and the local row stays as it is. The
        // appointment goes out on a later pass, once its order has an id.
        if (itemMobile.getMaintOrderId() != null) {
            MivirioClient.getInstance().sendMaintOrderAppointment(itemMobile, new MivirioCallbacksClass<MaintOrderAppointment>() {
                @Override
                public void onResponse(MaintOrderAppointment response) {
                    // Only a reply with a positive server id is written back. A null reply or an
                    // id of zero or less leaves the local row untouched.
                    if (response != null && response.getId() > 0) {
                        try {
                            // A reply marked deleted is stored as-is, and the worktime list is
                            // reloaded from the server. The finish-time merge below is skipped for
                            // it.
                            if (response.getDeletedAt() != null) {
                                databaseHelper.getMaintOrderAppointmentDao().update(response);
                                if (_isRefresh)
                                    MivirioServiceGET.refreshContent(databaseHelper, "maint_order_worktimes");
                            } else {
                                try {
                                    // The local row is read by its mobile id before the server
                                    // copy overwrites it. This keeps a finish time entered on the
                                    // device while the request was pending.
                                    MaintOrderAppointment item = databaseHelper.getMaintOrderAppointmentDao().queryForId(itemMobile.getIdMobile());
                                    // Keep the finish time recorded locally if the server has none
                                    if (!TextUtils.isEmpty(item.getFinishedAt()) && TextUtils.isEmpty(response.getFinishedAt())) {
                                        response.setFinishedAt(item.getFinishedAt());
                                        // Flagged so the finish time kept from the device is sent
                                        // to the server on a later pass.
                                        response.setNeedSync(true);
                                    }
                                    databaseHelper.getMaintOrderAppointmentDao().update(response);
                                    TabMaintOrderWorktimeFragment.refreshContent(context);
                                } catch (SQLException e) {
                                    Utils.errorShows(e);
                                }
                            }
                        } catch (Exception e) {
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
     * Same flow as the POST above, but the local row is found through the DAO helper. The reply's
     * mobile id is replaced only when a local value has to be carried over.
     */
    public static void sendMaintOrderAppointmentUpdate(final MaintOrderAppointment item, final DatabaseHelper databaseHelper, boolean flagUpdate) {
        if (item.getEmployee() != null)
            item.setEmployeeId(item.getEmployee().getId());
        if (item.getMaintAppointmentType() != null)
            item.setMaintAppointmentTypeId(item.getMaintAppointmentType().getId());

        MivirioClient.getInstance().sendMaintOrderAppointmentPut(item, new MivirioCallbacksClass<MaintOrderAppointment>() {
                    @Override
                    public void onResponse(MaintOrderAppointment response) {
                        if (response != null && response.getId() > 0) {
                            MivirioLog.i("MivirioServicePOST", "PUT ID NEW: " + response.getId());
                            MivirioLog.i("MivirioServicePOST", "PUT MaintOrderAppointment - ID: " + response.getIdMobile());
                            try {
                                if (response.getDeletedAt() != null) {
                                    databaseHelper.getMaintOrderAppointmentDao().update(response);
                                    if (_isRefresh)
                                        MivirioServiceGET.refreshContent(databaseHelper, "maint_order_worktimes");
                                } else {
                                    // Looked up by the mobile id of the item that was sent,
                                    // because the reply may not carry it.
                                    MaintOrderAppointment maintOrderAppointmentExist = MivirioDao.getMaintOrderAppointmentExistMobile(databaseHelper, item.getIdMobile());
                                    // The server reply has no finish time, but the device has one.
                                    // The local value wins and is resent. The mobile id is copied
                                    // so the update hits the existing local row.
                                    if (maintOrderAppointmentExist != null && maintOrderAppointmentExist.getFinishedAt() != null && response.getFinishedAt() == null) {
                                        response.setIdMobile(maintOrderAppointmentExist.getIdMobile());
                                        response.setFinishedAt(maintOrderAppointmentExist.getFinishedAt());
                                        response.setNeedSync(true);
                                    }
                                    // A deletion recorded on the device is kept the same way, even
                                    // when the server still reports the row as live.
                                    if (maintOrderAppointmentExist != null && maintOrderAppointmentExist.getDeletedAt() != null && response.getDeletedAt() == null) {
                                        MivirioLog.i("MivirioServicePOST", "PUT SET DELETED_AT");
                                        response.setIdMobile(maintOrderAppointmentExist.getIdMobile());
                                        response.setDeletedAt(maintOrderAppointmentExist.getDeletedAt());
                                        response.setNeedSync(true);
                                    }

                                    try {
                                        databaseHelper.getMaintOrderAppointmentDao().update(response);
                                    } catch (SQLException e) {
                                        Utils.errorShows(e);
                                    }
                                }
                            } catch (Exception e) {
                                Utils.errorShows(e);
                            }
                        }
                    }

                    @Override
                    public void onFailure(HTTPResponse error) {
                    }
                }
        );
    }

    /**
     * Nothing is written locally on success. The worktime list is reloaded from the server
     * instead, if refreshing is on.
     */
    public static void sendMaintOrderAppointmentDelete(final MaintOrderAppointment itemMobile, final DatabaseHelper databaseHelper) {
        if (itemMobile.getEmployee() != null)
            itemMobile.setEmployeeId(itemMobile.getEmployee().getId());
        if (itemMobile.getMaintAppointmentType() != null)
            itemMobile.setMaintAppointmentTypeId(itemMobile.getMaintAppointmentType().getId());

        MivirioClient.getInstance().sendMaintOrderAppointmentDelete(itemMobile, new MivirioCallbacksClass<MaintOrderAppointment>() {
            @Override
            public void onResponse(MaintOrderAppointment response) {
                if (response != null && response.getId() > 0) {
                    MivirioLog.i("MivirioServicePOST", "DELETED SUCCESS");
                    if (_isRefresh)
                        MivirioServiceGET.refreshContent(databaseHelper, "maint_order_worktimes");
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
            }
        });
    }

    /**
     * The reply is stored before the reload, so the local row reflects the delete even when
     * refreshing is off.
     */
    public static void sendMaintOrderWorktimeDelete(final MaintOrderWorktime itemMobile, final DatabaseHelper databaseHelper) {
        MivirioClient.getInstance().sendMaintOrderWorktimeDelete(itemMobile, new MivirioCallbacksClass<MaintOrderWorktime>() {
            @Override
            public void onResponse(MaintOrderWorktime response) {
                if (response != null && response.getId() > 0) {
                    MivirioLog.i("MivirioServicePOST", "DELETED SUCCESS");
                    try {
                        databaseHelper.getMaintOrderWorktimeDao().update(response);
                    } catch (SQLException e) {
                        Utils.errorShows(e);
                    }

                    if (_isRefresh)
                        MivirioServiceGET.refreshContent(databaseHelper, "maint_order_worktimes");
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
            }
        });

    }

    /**
     * Uploads pending documents for one parent record. It does nothing when the list is empty or
     * no session user exists. With isLogin, it signs in first and skips documents that already
     * have a server id. Without it, every document in the list is uploaded.
     */
    public static void sendDocumentsNew(final DatabaseHelper databaseHelper, boolean isLogin,
                                        final Context context, final Integer modelId, final String recordModelName) {
        try {
            final List<Document> data = MivirioDao.getAllDocumentNew(databaseHelper, modelId, recordModelName);
            if (data.size() > 0) {
                SessionUser user = UserDao.getSessionUser(databaseHelper);
                if (user != null) {
                    // The session user is handed to the client before any request in both
                    // branches.
                    MivirioClient.getInstance().setRequestLogin(user, false);
                    if (isLogin) {
                        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                            @Override
                            public void onResponse(Boolean isLogin) {
                                if (isLogin) {
                                    if (data != null) {
                                        for (Document item : data) {
                                            if (item.getId() == null)
                                                uploadFile(databaseHelper, item, context);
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
                            for (Document item : data) {
                                uploadFile(databaseHelper, item, context);
                            }
                        }
                    }
                } else {
                    MivirioLog.i("MivirioServicePOST", "Sem usuário logado para enviar. (Document)");
                }
            } else {
                MivirioLog.i("MivirioServicePOST", "Sem dados para enviar. (Document)");
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    /**
     * Resolves the server id of the parent order or request from its mobile id, then sends the
     * file as a multipart upload. It returns without sending when the parent has no server id or
     * the file is missing.
     */
    public static void uploadFile(final DatabaseHelper databaseHelper, final Document item, final Context context) {
        try {
            if (item.getRecordModelName() != null) {
                // A parent that has not reached the server yet leaves modelId unset. The document
                // is then logged and left for a later pass.
                if (item.getRecordModelName().equals("MaintOrder") && item.getModelIdMobile() != null) {
                    MaintOrder maintOrderExist = MivirioDao.getMaintOrderByIdMobile(databaseHelper, item.getModelIdMobile());
                    if (maintOrderExist != null && maintOrderExist.getId() != null)
                        item.setModelId(maintOrderExist.getId());
                } else if (item.getRecordModelName().equals("MaintReq") && item.getModelIdMobile() != null) {
                    MaintReq maintReqExist = MivirioDao.getMaintReqByIdMobile(databaseHelper, item.getModelIdMobile());
                    if (maintReqExist != null && maintReqExist.getId() != null)
                        item.setModelId(maintReqExist.getId());
                }
            }
            if (item.getModelId() != null) {
                final File file = new File(item.getAttachedDocument());
                if (file.exists()) {
                    new TypedFile(item.getAttachedDocumentContentType(), file);
                    SessionUser sessionUser = UserDao.getSessionUser(databaseHelper);
                    // Sent as an empty string when there is no session user or configuration.
                    String mobileUuid = "";
                    if (sessionUser != null && sessionUser.getApplicationConfiguration() != null)
                        mobileUuid = sessionUser.getApplicationConfiguration().getMobileUuid();

                    // create RequestBody instance from file
                    RequestBody requestFile =
                            RequestBody.create(
                                    MediaType.parse(item.getAttachedDocumentContentType()),
                                    file
                            );

                    // MultipartBody.Part is used to send also the actual file name
                    MultipartBody.Part body =
                            MultipartBody.Part.createFormData("attached_document", file.getName(), requestFile);

                    // create RequestBody instance from String values
                    RequestBody _modelId =
                            RequestBody.create(
                                    MediaType.parse("multipart/form-data"), String.valueOf(item.getModelId())
                            );
                    RequestBody _modelName =
                            RequestBody.create(
                                    MediaType.parse("multipart/form-data"), String.valueOf(item.getRecordModelName())
                            );
                    // String.valueOf turns the flag into text, so true is sent as the part "true".
                    RequestBody _modelAttach =
                            RequestBody.create(
                                    MediaType.parse("multipart/form-data"), String.valueOf(item.isModelAttach())
                            );

                    // The client's current token is read at call time, so sign-in must have
                    // finished before this runs.
                    MivirioClient.getSynchronizeServiceFilePost().upload(MivirioClient.token, _modelId, _modelName, _modelAttach,
                            item.getDescription(), item.getIdMobile(), mobileUuid, body)
                            .enqueue(new Callback<GenericResponsePost<DocumentModel>>() {

                                @Override
                                public void onResponse(Call<GenericResponsePost<DocumentModel>> call, Response<GenericResponsePost<DocumentModel>> response) {
                                    MivirioLog.i("MivirioServicePOST", response.toString());
                                    if (response.isSuccessful()) {
                                        // Any non-success status is ignored, and the local
                                        // document stays as it was.
                                        DocumentModel documentModelResponse = response.body().getData();
                                        documentModelResponse.setNeedSync(false);
                                        Document documentResponse = documentModelResponse.getDocument();
                                        if (documentResponse != null) {
                                            // The server copy takes over the local mobile id and
                                            // parent link, and both rows are marked as not needing
                                            // sync. Without the mobile id, the saved row would not
                                            // match the local one.
                                            documentResponse.setIdMobile(item.getIdMobile());
                                            documentResponse.setNeedSync(false);
                                            documentModelResponse.setRecordModelName(item.getRecordModelName());
                                            documentModelResponse.setModelId(item.getModelId());

                                            documentResponse.setRecordModelName(item.getRecordModelName());
                                            documentResponse.setModelId(item.getModelId());
                                            try {
                                                databaseHelper.getDocumentDao().createOrUpdate(documentResponse);
                                                databaseHelper.getDocumentModelDao().createOrUpdate(documentModelResponse);

                                                // For a file at /a/b/c.jpg, this gives directory
                                                // "/a/b/" and name "c.jpg". The copy runs only if
                                                // both database writes succeeded, since an
                                                // SQLException jumps past it.
                                                final String novoDiretorio = file.getParent() + File.separator;
                                                String novoNomeArquivo = file.getName();
                                                Utils.copyFile(novoDiretorio, novoNomeArquivo, Utils.directoryDocument(context, documentResponse) + File.separator);

                                                // Only the grid for the parent's type is refreshed.
                                                // Other model names update the database silently.
                                                if (item.getRecordModelName() != null) {
                                                    if (item.getRecordModelName().equals("MaintOrder"))
                                                        TabDocumentMaintOrderFragment.updateGridView(context);
                                                    else if (item.getRecordModelName().equals("MaintReq"))
                                                        TabDocumentMaintReqFragment.updateGridView(context);
                                                }
                                            } catch (SQLException e) {
                                                Utils.errorShows(e);
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Call<GenericResponsePost<DocumentModel>> call, Throwable e) {

                                }
                            });
                } else {
                    MivirioLog.i("MivirioServicePOST", "Arquivo " + file.getAbsolutePath().toString() + " não existe");
                }
            } else {
                MivirioLog.i("MivirioServicePOST", "Não achou o modelId do documento... " + item.toString());
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    // TAG
    public static void sendAutoMaintPlanTag(final DatabaseHelper databaseHelper, boolean isLogin) {
        try {
            final List<Tag> data = MivirioDao.getAllAutoMaintPlanTagNew(databaseHelper);
            if (data.size() > 0) {
                SessionUser user = UserDao.getSessionUser(databaseHelper);
                if (user != null) {
                    MivirioClient.getInstance().setRequestLogin(user, false);
                    if (isLogin) {
                        MivirioClient.getInstance().getSignIn((new MivirioCallbacks() {
                            @Override
                            public void onResponse(Boolean isLogin) {
                                if (isLogin) {
                                    if (data != null) {
                                        for (Tag item : data) {
                                            if (item.getId() == null)
                                                sendAutoMaintPlanTagNew(item, databaseHelper);
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onFailure(HTTPResponse error) {
                            }
                        }));
                    } else {
                        if (data != null) {
                            for (Tag item : data) {
                                if (item.getId() == null)
                                    sendAutoMaintPlanTagNew(item, databaseHelper);
                            }
                        }
                    }
                }
            } else {
                MivirioLog.i("MivirioServicePOST", "Sem dados para enviar. (Tag)");
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    public static void sendAutoMaintPlanTagNew(Tag item, final DatabaseHelper databaseHelper) {
        // A tag is sent only when it points to a checklist activity or a simple checklist
        // execution. Any other tag is skipped without a log line.
        if (item.getChecklistActivityId() != null || item.getExecuteSimpleChecklistActivityId() != null) {
            MivirioClient.getInstance().sendAutoMaintPlanTag(item, new MivirioCallbacksClass<Tag>() {
                @Override
                public void onResponse(Tag response) {
                    // The reply must have a non-null id above zero before it replaces the local
                    // tag.
                    if (response != null && response.getId() != null && response.getId() > 0) {
                        MivirioLog.i("MivirioServicePOST", "ID NEW: " + response.getId());
                        MivirioLog.i("MivirioServicePOST", "ID DELETE: " + response.getId());

                        try {
                            databaseHelper.getAutoMaintPlanTagDao().update(response);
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

    // CHECKLIST
    public static void sendChecklistActivityAppointment(final DatabaseHelper databaseHelper) {
        // Unlike the other senders, this one always signs in first, and its list read is not
        // wrapped in a try block.
        final List<ChecklistActivityAppointmentInvalid> data = MivirioDao.getAllChecklistActivityAppointmentInvalidNew(databaseHelper);
        if (data.size() > 0) {
            SessionUser user = UserDao.getSessionUser(databaseHelper);
            if (user != null) {
                MivirioClient.getInstance().setRequestLogin(user, false);
                MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                    @Override
                    public void onResponse(Boolean isLogin) {
                        if (isLogin) {
                            for (ChecklistActivityAppointmentInvalid item : data) {
                                // A positive server id means the row already exists remotely and
                                // is updated with PUT. A null or non-positive id creates it with
                                // POST.
                                if (item.getId() != null && item.getId() > 0)
                                    sendChecklistActivityAppointmentUpdate(item, databaseHelper);
                                else
                                    sendChecklistActivityAppointmentNew(item, databaseHelper);
                            }
                            // Runs once after the loop has issued every request, and only when
                            // sign-in succeeded.
                            MivirioServiceGET.refreshContent(databaseHelper, "checklist_appointments");
                        }
                    }

                    @Override
                    public void onFailure(HTTPResponse error) {
                    }
                });
            }
        }
    }

    public static void sendChecklistActivityAppointmentUpdate(final ChecklistActivityAppointmentInvalid item, final DatabaseHelper databaseHelper) {
        MivirioClient.getInstance().sendChecklistActivityAppointmentPut(item, new MivirioCallbacksClass<ChecklistActivityAppointmentInvalid>() {
            @Override
            public void onResponse(ChecklistActivityAppointmentInvalid response) {
                if (response != null && response.getId() != null && response.getId() > 0) {

                    try {
                        // The local mobile id is restored on the reply so the update targets the
                        // existing row. It is then marked as synced.
                        response.setIdMobile(item.getIdMobile());
                        response.setNeedSync(false);
                        databaseHelper.getChecklistActivityAppointmentInvalidDao().update(response);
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

    public static void sendChecklistActivityAppointmentNew(final ChecklistActivityAppointmentInvalid item, final DatabaseHelper databaseHelper) {
        MivirioClient.getInstance().sendChecklistActivityAppointment(item, new MivirioCallbacksClass<ChecklistActivityAppointmentInvalid>() {
            @Override
            public void onResponse(ChecklistActivityAppointmentInvalid response) {
                // Same write-back as the PUT path. Only a positive server id is accepted.
                if (response != null && response.getId() > 0) {
                    try {
                        response.setIdMobile(item.getIdMobile());
                        response.setNeedSync(false);
                        databaseHelper.getChecklistActivityAppointmentInvalidDao().update(response);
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
     * Sends every parameter returned by the DAO after a single sign-in, without filtering on
     * server id.
     */
    public static void sendChecklistActivityParameter(final DatabaseHelper databaseHelper) {
        try {
            final List<ChecklistActivityParameter> data = MivirioDao.getAllChecklistActivityParameter(databaseHelper);
            if (data.size() > 0) {
                SessionUser user = UserDao.getSessionUser(databaseHelper);
                if (user != null) {
                    MivirioClient.getInstance().setRequestLogin(user, false);
                    MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                        @Override
                        public void onResponse(Boolean isLogin) {
                            if (isLogin) {
                                if (data != null) {
                                    for (ChecklistActivityParameter item : data) {
                                        sendChecklistActivityParameterUpdate(item, databaseHelper);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure(HTTPResponse error) {
                        }
                    });
                }
            } else {
                MivirioLog.i("MivirioServicePOST", "Sem dados para enviar. (ChecklistActivityParameter)");
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    public static void sendChecklistActivityParameterUpdate(final ChecklistActivityParameter item, final DatabaseHelper databaseHelper) {
        MivirioClient.getInstance().sendChecklistActivityParameterPut(item, new MivirioCallbacksClass<ChecklistActivityParameter>() {
            @Override
            public void onResponse(ChecklistActivityParameter response) {
                try {
                    // The reply is stored with needSync set to true, so the parameter stays marked
                    // for sending after this update.
                    response.setNeedSync(true);
                    databaseHelper.getChecklistActivityParameterDao().update(response);
                } catch (SQLException e) {
                    Utils.errorShows(e);
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                // Retry the same parameter after a failed request
                sendChecklistActivityParameterUpdate(item, databaseHelper);
            }
        });
    }

    // COUNTER
    public static void sendCounterEntryAppointmentNew(final DatabaseHelper databaseHelper, boolean isLogin) {
        try {
            final List data = MivirioDao.getAllCounterEntryAppointmentNew(databaseHelper);
            if (data.size() > 0) {
                SessionUser user = UserDao.getSessionUser(databaseHelper);
                if (user != null) {
                    MivirioClient.getInstance().setRequestLogin(user, false);
                    if (isLogin) {
                        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                            @Override
                            public void onResponse(Boolean isLogin) {
                                if (isLogin) {
                                    if (data != null) {
                                        sendCounterEntryAppointmentNew(data, databaseHelper);

                                        Utils.sendData(databaseHelper, false, "counter_fuels", context);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(HTTPResponse error) {
                            }
                        });
                    } else {
                        sendCounterEntryAppointmentNew(data, databaseHelper);

                        Utils.sendData(databaseHelper, false, "counter_fuels", context);
                    }
                }
            } else {
                MivirioLog.i("MivirioServicePOST", "Sem dados para enviar. (CounterEntryAppointment)");
            }
            // Set and started even when there was nothing to send or no session user. Both lines
            // are skipped only if an exception is thrown earlier.
            TabCounterEntryFragment.syncCounterEntryAppointments = true;
            MivirioServiceGET.synchronizeAssetSensor(true, true);
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

}
