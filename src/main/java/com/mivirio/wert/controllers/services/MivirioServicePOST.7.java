package com.mivirio.wert.controllers.services;
import android.app.Service;
import android.content.Context;

import com.mivirio.wert.MivirioApplication;
import com.mivirio.wert.controllers.daos.MivirioDao;
import com.mivirio.wert.controllers.daos.UserDao;
import com.mivirio.wert.controllers.fragments.maint_order.TabMaintOrderNecessaryMaterialsFragment;
import com.mivirio.wert.models.ChecklistActivity;
import com.mivirio.wert.models.ExecuteSimpleChecklistActivity;
import com.mivirio.wert.models.MaintOrder;
import com.mivirio.wert.models.MaintOrderActivity;
import com.mivirio.wert.models.MaintOrderApproval;
import com.mivirio.wert.models.MaintOrderNecessaryMaterials;
import com.mivirio.wert.models.MaintPunchList;
import com.mivirio.wert.models.Rating;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.GenericResponsePost;
import com.mivirio.wert.models.configs.GenericResponsePostNew;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Utils;

import java.io.File;
import java.sql.SQLException;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Static helpers that push locally stored records (ratings, materials, approvals, activity and
 * punch list files) to the server through MivirioClient. The server copy is then written back to
 * the local database. Errors on the request are mostly ignored, so unsent records keep their local
 * state.
 */
public class MivirioServicePOST extends Service
{
    /**
     * Read by the material list refresh and the sign-in failure alerts; it must be set before
     * those callbacks run.
     */
    static Context context;

    /**
     * Envia as avaliacoes para o servidor
     */
    public static void sendRatingsNew(final DatabaseHelper databaseHelper, boolean signInFirst, final MaintOrder maintOrder){
        try{
            MivirioLog.i("MivirioServicePOST", "sendRatingsNew");
            final List<Rating> listRatings = MivirioDao.getRatingByMaintOrder(databaseHelper,maintOrder);
            if (listRatings.size()>0) {
                SessionUser sessionUser = UserDao.getSessionUser(databaseHelper);
                if (sessionUser!=null){
                    // The session user's login is set on the shared client before either branch,
                    // so the sign-in and the sends use this user.
                    MivirioClient.getInstance().setRequestLogin(sessionUser,false);

                    if (signInFirst){
                        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                            @Override
                            public void onResponse(Boolean response) {
                                if (response){
                                    if (listRatings!=null) {
                                        int countSleep = 0;
                                        for (Rating rating : listRatings) {
                                            // A null id marks a rating not yet stored on the
                                            // server; ratings that already have an id are skipped.
                                            if (rating.getId() == null) {

                                                countSleep++;
                                                // countSleep grows only for ratings that are
                                                // actually sent, so skipped ratings add nothing to
                                                // the value passed to Utils.sleepSecs.
                                                Utils.sleepSecs(countSleep, 5, 5);

                                                MivirioClient.getInstance().sendRating(rating, new MivirioCallbacksClass<Rating>() {
                                                    @Override
                                                    public void onResponse(Rating response) {
                                                        // Only a response carrying a server id is saved. On
                                                        // any other outcome the local rating keeps its null
                                                        // id.
                                                        if (response != null && response.getId() != null) {
                                                            try {
                                                                // This branch stores the server copy with update,
                                                                // which changes only a row that already has the
                                                                // returned id. The branch without sign-in uses
                                                                // createOrUpdate, which also inserts when no row has
                                                                // that id.
                                                                databaseHelper.getRatingDao().update(response);
                                                            } catch (SQLException e) {
                                                                Utils.errorShows(e);
                                                            }

                                                        }

                                                    }

                                                    // On failure the rating is left with its null id.
                                                    @Override
                                                    public void onFailure(HTTPResponse response) {
                                                    }
                                                });
                                            }
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onFailure(HTTPResponse response) {
                            }
                        });



                    } else {
                        if (listRatings!=null) {
                            int countSleep = 0;
                            for (Rating rating : listRatings) {
                                if (rating.getId() == null) {

                                    countSleep++;
                                    Utils.sleepSecs(countSleep, 5, 5);
                                    MivirioClient.getInstance().sendRating(rating, new MivirioCallbacksClass<Rating>() {
                                        @Override
                                        public void onResponse(Rating response) {
                                            if (response != null && response.getId() != null) {
                                                try {
                                                    databaseHelper.getRatingDao().createOrUpdate(response);
                                                } catch (SQLException e) {
                                                    Utils.errorShows(e);
                                                }
                                            }
                                        }

                                        @Override
                                        public void onFailure(HTTPResponse response) {
                                        }
                                    });
                                }
                            }
                        }
                    }
                }
            } else {
                // progressNotifyMaintOrder is called only when there is nothing to send, not after
                // the sends above.
                MivirioLog.i("MivirioServicePOST", "Sem dados para enviar. (Ratings)");
                progressNotifyMaintOrder(databaseHelper,maintOrder);
            }
        } catch (Exception e){
            Utils.errorShows(e);
        }
    }


        /**
      * Envia s materiais da OM para o servidor
      */
    public static void sendMaintOrderNecessaryMaterialsNew(MaintOrderNecessaryMaterials maintOrderNecessaryMaterials, final DatabaseHelper databaseHelper){
        // When maintOrderId is null, getMaintOrderMobile() is dereferenced, so it must be set. Its
        // id is copied only once the mobile order has a server id.
        if(maintOrderNecessaryMaterials.getMaintOrderId()==null && maintOrderNecessaryMaterials.getMaintOrderMobile().getId()!=null){
            maintOrderNecessaryMaterials.setMaintOrderId(maintOrderNecessaryMaterials.getMaintOrderMobile().getId());
        }
        if (maintOrderNecessaryMaterials.getMaterial()!=null) {
            maintOrderNecessaryMaterials.setMaterialId(maintOrderNecessaryMaterials.getMaterial().getId());
        }
        // Without a maint order id the material is not sent at all, and it stays as it is locally.
        if (maintOrderNecessaryMaterials.getMaintOrderId()!=null){
            MivirioClient.getInstance().sendMaintOrderNecessaryMaterials(maintOrderNecessaryMaterials, new MivirioCallbacksClass<MaintOrderNecessaryMaterials>() {
                @Override
                public void onResponse(MaintOrderNecessaryMaterials response) {
                    // Only a positive server id counts as success; a null, zero or negative id
                    // leaves the local record unchanged.
                    if (response != null && response.getId()!=null && response.getId() > 0) {
                        try {
                            // needSync is cleared before saving so this material is not picked up
                            // for sending again.
                            response.setNeedSync(false);
                            databaseHelper.getMaintOrderNecessaryMaterialsDao().createOrUpdate(response);
                            // The list refresh uses the static context, which must be set before
                            // this callback runs.
                            TabMaintOrderNecessaryMaterialsFragment.updateListView(context);
                        } catch (SQLException e) {
                            Utils.errorShows(e);
                        }
                    }
                }

                @Override
                public void onFailure(HTTPResponse response) {
                }
            });
        }
    }

    /**
     * Remove o material da OM no servidor
     */
    public static void sendMaintOrderNecessaryMaterialsDelete(MaintOrderNecessaryMaterials maintOrderNecessaryMaterials, final DatabaseHelper databaseHelper){

        MivirioClient.getInstance().sendMaintOrderNecessaryMaterialDelete(maintOrderNecessaryMaterials, new MivirioCallbacksClass<MaintOrderNecessaryMaterials>() {
            @Override
            public void onResponse(MaintOrderNecessaryMaterials response) {
                // A success writes the returned record back with update rather than removing the
                // row. getId() is unboxed here, so the server response must carry an id.
                if (response != null && response.getId()>0) {
                    MivirioLog.i("MivirioServicePOST", "DELETED SUCCESS");
                    try {
                        databaseHelper.getMaintOrderNecessaryMaterialsDao().update(response);
                    } catch (SQLException e) {
                        Utils.errorShows(e);
                    }
                }
            }

            @Override
            public void onFailure(HTTPResponse response) {
            }
        });
    }


    /**
     * Upload do arquivo da Atividade para o servidor
     */
    public static void uploadFileActivity(final DatabaseHelper databaseHelper, final MaintOrderActivity maintOrderActivity){
        try{
            // Uploads only when the file is flagged as pending and has a path, and only if that
            // file exists on disk. Signs in before every upload.
            if (maintOrderActivity.getNeedSyncExecuted() && maintOrderActivity.getExecuted()!=null){

                final File file = new File(maintOrderActivity.getExecuted());
                if (file.exists()){

                    //ENVIAR PARA O (1)SERVIDOR
                    SessionUser sessionUser = UserDao.getSessionUser(databaseHelper);
                    MivirioClient.getInstance().setRequestLogin(sessionUser,false);


                    MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                        @Override
                        public void onResponse(Boolean response) {
                            if (response) {
                                RequestBody fbody = RequestBody.create(MediaType.parse(maintOrderActivity.getExecutedContentType()), file);
                                MultipartBody.Part fileBody = MultipartBody.Part.createFormData("executed", file.getName(), fbody);


                                MivirioClient.getSynchronizeServiceFilePost().uploadExecutedActivity(maintOrderActivity.getId(), !MivirioApplication.isOnline(), MivirioClient.token, fileBody).enqueue(new Callback<GenericResponsePostNew<MaintOrderActivity>>() {
                                    @Override
                                    public void onResponse(Call<GenericResponsePostNew<MaintOrderActivity>> call, Response<GenericResponsePostNew<MaintOrderActivity>> response) {
                                        MivirioLog.i("MivirioServicePOST",response.toString());

                                        if (response.isSuccessful()) {
                                            GenericResponsePostNew<MaintOrderActivity> genericResponsePost = response.body();
                                            MaintOrderActivity maintOrderActivityServer = genericResponsePost.getData();
                                            // The server copy can come back without these five
                                            // fields. Each is taken from the local row only when
                                            // the server left it null, so local values not yet
                                            // synced survive the createOrUpdate below, which
                                            // replaces the whole row.
                                            MaintOrderActivity maintOrderActivityBD = MivirioDao.getMaintOrderActivityById(databaseHelper, maintOrderActivity);

                                            // Cleared so the same file is not uploaded again.
                                            maintOrderActivityServer.setNeedSyncExecuted(false);

                                            if (maintOrderActivityServer.getPunchListDescription() == null && maintOrderActivityBD.getPunchListDescription() != null){
                                                maintOrderActivityServer.setPunchListDescription(maintOrderActivityBD.getPunchListDescription());
                                            }

                                            if (maintOrderActivityServer.getStatusId() == null && maintOrderActivityBD.getStatusId() != null){
                                                maintOrderActivityServer.setStatusId(maintOrderActivityBD.getStatusId());
                                            }

                                            if (maintOrderActivityServer.getMaintPunchListCategoryId() == null && maintOrderActivityBD.getMaintPunchListCategoryId() != null){
                                                maintOrderActivityServer.setMaintPunchListCategoryId(maintOrderActivityBD.getMaintPunchListCategoryId());
                                            }

                                            if (maintOrderActivityServer.getMaterialQtdUsed() == null && maintOrderActivityBD.getMaterialQtdUsed() != null){
                                                maintOrderActivityServer.setMaterialQtdUsed(maintOrderActivityBD.getMaterialQtdUsed());
                                            }

                                            if (maintOrderActivityServer.getMaintReqIdMobile() == null && maintOrderActivityBD.getMaintReqIdMobile() != null){
                                                maintOrderActivityServer.setMaintReqIdMobile(maintOrderActivityBD.getMaintReqIdMobile());
                                            }

                                            try {
                                                databaseHelper.getMaintOrderActivityDao().createOrUpdate(maintOrderActivityServer);
                                                // The file is copied into the directory of the local
                                                // row, and only after the database write succeeded;
                                                // an SQLException skips the copy.
                                                Utils.copyFile(file.getParent() + File.separator, file.getName(), Utils.directoryActivity(maintOrderActivityBD));

                                                // Field changes are sent only after the file upload
                                                // succeeded. They go out with the caller's object,
                                                // which still carries needSync, not with the server
                                                // copy.
                                                if (maintOrderActivity.getNeedSync()){
                                                    sendMaintOrderActivityUpdate(maintOrderActivity, databaseHelper);
                                                }

                                            } catch (SQLException e) {
                                                Utils.errorShows(e);
                                            }

                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<GenericResponsePostNew<MaintOrderActivity>> call, Throwable t) {
                                        MivirioLog.i("MivirioServicePOST", "onFailure - arquivo da atividade... " + maintOrderActivity.toString());
                                    }

                                });
                            }
                        }

                        @Override
                        public void onFailure(HTTPResponse response) {
                            MivirioLog.i("MivirioServicePOST","Falha ao enviar o arquivo da atividade... " + maintOrderActivity.toString());

                            // The alert needs the static context, and it uses the
                            // "maint_order_activities" key.
                            Utils.alertErrors(context, Utils.getRetrofitError(response, "maint_order_activities", context));
                        }
                    });
                } else {
                    MivirioLog.i("MivirioServicePOST","Arquivo " + file.getAbsolutePath().toString() + " não existe");
                    // The missing file stays flagged as pending and is saved, so a later run finds
                    // it again.
                    maintOrderActivity.setNeedSyncExecuted(true);
                    databaseHelper.getMaintOrderActivityDao().createOrUpdate(maintOrderActivity);
                }
            } else{
                MivirioLog.i("MivirioServicePOST","Não tem arquivo da atividade para enviar... " + maintOrderActivity.toString());
            }
        } catch (Exception e){
            Utils.errorShows(e);
        }
    }


    /**
     * Upload do arquivo da Atividade (do Checklist) para o servidor
     */
    public static void uploadFileChecklistActivity(final DatabaseHelper databaseHelper, final ChecklistActivity checklistActivity){
        try{
            // No sign-in happens here, so the upload relies on the current MivirioClient.token. On
            // failure the flag stays set locally.
            if (checklistActivity.isNeedSyncExecuted() && checklistActivity.getExecuted()!=null){
                File file = new File(checklistActivity.getExecuted());
                if (file.exists()){
                    RequestBody fbody = RequestBody.create(MediaType.parse(checklistActivity.getExecutedContentType()), file);
                    MultipartBody.Part fileBody = MultipartBody.Part.createFormData("executed", file.getName(), fbody);


                    MivirioClient.getSynchronizeServiceFilePost().uploadExecutedChecklistActivity(checklistActivity.getId(), MivirioClient.token, fileBody).enqueue(new Callback<GenericResponsePost<ChecklistActivity>>() {
                        @Override
                        public void onResponse(Call<GenericResponsePost<ChecklistActivity>> call, Response<GenericResponsePost<ChecklistActivity>> response) {
                            MivirioLog.i("MivirioServicePOST",response.toString());
                            if (response.isSuccessful()) {
                                GenericResponsePost<ChecklistActivity> genericResponsePost = response.body();
                                ChecklistActivity checklistActivityServer = genericResponsePost.getData();

                                checklistActivityServer.setNeedSyncExecuted(false);

                                try {

                                    // The local row is looked up by the server's id, so the
                                    // checklist activity must already carry a server id for that
                                    // row to be found. Only the status is restored from it.
                                    ChecklistActivity checklistActivityBD = (ChecklistActivity) databaseHelper.getChecklistActivityDao().queryForId(checklistActivityServer.getId());

                                    if (checklistActivityServer.getChecklistActivityStatusId()==null && checklistActivityBD.getChecklistActivityStatusId()!=null){
                                        checklistActivityServer.setChecklistActivityStatusId(checklistActivityBD.getChecklistActivityStatusId());
                                    }

                                    databaseHelper.getChecklistActivityDao().createOrUpdate(checklistActivityServer);
                                    // Unlike the plain activity upload, the target directory comes
                                    // from the caller's object, not from the local row.
                                    Utils.copyFile(file.getParent() + File.separator, file.getName(), Utils.directoryChecklistActivity(checklistActivity));
                                } catch (SQLException e) {
                                    Utils.errorShows(e);
                                }

                            }
                        }

                        @Override
                        public void onFailure(Call<GenericResponsePost<ChecklistActivity>> call, Throwable t) {
                        }

                    });

                } else{
                    MivirioLog.i("MivirioServicePOST", "Arquivo " + file.getAbsolutePath().toString() + " não existe");
                }
            } else {
                MivirioLog.i("MivirioServicePOST","Não achou o arquivo da atividade... " + checklistActivity.toString());
            }
        } catch (Exception e){
            Utils.errorShows(e);
        }
    }

    /**
     * Upload do arquivo da Atividade Simples (do Modulo Simples) para o servidor
     */
    public static void uploadFileExecuteSimpleChecklistActivity(ExecuteSimpleChecklistActivity executeSimpleChecklistActivity, final DatabaseHelper databaseHelper){
        try{
            // No sign-in happens here; the upload uses the current MivirioClient.token. On failure
            // nothing is changed locally.
            if (executeSimpleChecklistActivity.isNeedSyncExecuted() && executeSimpleChecklistActivity.getExecuted()!=null){
                File file = new File(executeSimpleChecklistActivity.getExecuted());
                if (file.exists()){
                    RequestBody fbody = RequestBody.create(MediaType.parse(executeSimpleChecklistActivity.getExecutedContentType()), file);
                    MultipartBody.Part fileBody = MultipartBody.Part.createFormData("executed", file.getName(), fbody);


                    MivirioClient.getSynchronizeServiceFilePost().uploadExecutedSimpleChecklistActivity(executeSimpleChecklistActivity.getId(), MivirioClient.token, fileBody).enqueue(new Callback<GenericResponsePost<ExecuteSimpleChecklistActivity>>() {
                        @Override
                        public void onResponse(Call<GenericResponsePost<ExecuteSimpleChecklistActivity>> call, Response<GenericResponsePost<ExecuteSimpleChecklistActivity>> response) {
                            MivirioLog.i("MivirioServicePOST",response.toString());
                            if (response.isSuccessful()) {
                                GenericResponsePost<ExecuteSimpleChecklistActivity> genericResponsePost = response.body();
                                ExecuteSimpleChecklistActivity executeSimpleChecklistActivityServer = genericResponsePost.getData();

                                executeSimpleChecklistActivityServer.setNeedSyncExecuted(false);

                                try {

                                    // The local row is looked up by the server's id, and only the
                                    // status is restored from it when the server sent none.
                                    ExecuteSimpleChecklistActivity checklistActivityBD = (ExecuteSimpleChecklistActivity) databaseHelper.getExecuteSimpleChecklistActivityDao().queryForId(executeSimpleChecklistActivityServer.getId());

                                    if (executeSimpleChecklistActivityServer.getStatusId()==null && checklistActivityBD.getStatusId()!=null){
                                        executeSimpleChecklistActivityServer.setStatusId(checklistActivityBD.getStatusId());
                                    }

                                    databaseHelper.getExecuteSimpleChecklistActivityDao().createOrUpdate(executeSimpleChecklistActivityServer);
                                    Utils.copyFile(file.getParent() + File.separator, file.getName(), Utils.directoryExecuteSimpleChecklistActivity(executeSimpleChecklistActivity));
                                } catch (SQLException e) {
                                    Utils.errorShows(e);
                                }

                            }
                        }

                        @Override
                        public void onFailure(Call<GenericResponsePost<ExecuteSimpleChecklistActivity>> call, Throwable t) {
                        }

                    });

                } else{
                    MivirioLog.i("MivirioServicePOST", "Arquivo " + file.getAbsolutePath().toString() + " não existe");
                }
            } else {
                MivirioLog.i("MivirioServicePOST","Não achou o arquivo da atividade... " + executeSimpleChecklistActivity.toString());
            }
        } catch (Exception e){
            Utils.errorShows(e);
        }
    }

    /**
     * Enviar as Aprovacoes
     *  @param signInFirst efetuar o login antes
     */
    public static void sendMaintOrderApprovalNew(final DatabaseHelper databaseHelper, boolean signInFirst, final Integer maintOrderId){
        try{
            MivirioLog.i("MivirioServicePOST", "sendMaintOrderApprovalNew");
            final List<MaintOrderApproval> listMaintOrderApproval = MivirioDao.getAllMaintOrderApprovalNew(databaseHelper, maintOrderId);
            MivirioLog.i("MivirioServicePOST","sendMaintOrderApprovalNew " + listMaintOrderApproval.size());
            if (listMaintOrderApproval.size()>0) {
                SessionUser sessionUser = UserDao.getSessionUser(databaseHelper);
                if (sessionUser!=null){
                    MivirioClient.getInstance().setRequestLogin(sessionUser,false);

                    if (signInFirst){
                        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                            @Override
                            public void onResponse(Boolean response) {
                                if (response){

                                    if (listMaintOrderApproval!=null){
                                        for (MaintOrderApproval maintOrderApproval : listMaintOrderApproval){
                                            // An approval needs its maint order id and must still
                                            // lack its own server id before it is sent.
                                            if ((maintOrderApproval.getMaintOrderId()!=null) && (maintOrderApproval.getId()==null)){
                                                sendMaintOrderApprovalNew(maintOrderApproval, databaseHelper);
                                            }
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onFailure(HTTPResponse response) {
                            }
                        });
                    } else {
                        if (listMaintOrderApproval!=null){
                            for (MaintOrderApproval maintOrderApproval : listMaintOrderApproval){
                                if ((maintOrderApproval.getMaintOrderId()!=null) &&  (maintOrderApproval.getId()==null)) {
                                    sendMaintOrderApprovalNew(maintOrderApproval, databaseHelper);
                                }
                            }
                        }
                    }
                }
            } else {
                MivirioLog.i("MivirioServicePOST", "Sem dados para enviar.");
            }
        } catch (Exception e){
            Utils.errorShows(e);
        }
    }


    /**
     * Upload dos arquivos (executado e foto) da pendencia para o servidor
     */
    public static void uploadFilePunchList(final DatabaseHelper databaseHelper, final MaintPunchList maintPunchList){
        // Set on every call, before any check, even when nothing is uploaded.
        maintPunchList.setAttachDetachOm(false);
        try{
            if ((maintPunchList.getNeedSyncExecuted() && maintPunchList.getExecuted()!=null) || (maintPunchList.getNeedSyncPhoto() && maintPunchList.getPhoto()!=null)){

                // Starts as a File object so the variable is never null when no path is stored.
                File executed = new File("");
                if (maintPunchList.getExecuted()!=null) {
                    executed = new File(maintPunchList.getExecuted());
                }

                File photo = new File("");
                if (maintPunchList.getPhoto()!=null) {
                    photo = new File(maintPunchList.getPhoto());
                }

                // The upload proceeds when at least one of the two files exists.
                if (executed.exists() || photo.exists()){
                    //ENVIAR PARA O (1)SERVIDOR
                    SessionUser sessionUser = UserDao.getSessionUser(databaseHelper);
                    MivirioClient.getInstance().setRequestLogin(sessionUser,false);

                    final File fileExecuted = executed;
                    final File filePhoto = photo;

                    MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                        @Override
                        public void onResponse(Boolean response) {
                            if (response) {
                                MultipartBody.Part fileBodyExecuted = null;
                                MultipartBody.Part fileBodyPhoto = null;

                                // Each part is built only if its file exists; a missing file is
                                // passed to the upload as a null part.
                                if (fileExecuted.exists()) {
                                    RequestBody fbodyExecuted = RequestBody.create(MediaType.parse(maintPunchList.getExecutedContentType()), fileExecuted);
                                    fileBodyExecuted = MultipartBody.Part.createFormData("executed", fileExecuted.getName(), fbodyExecuted);
                                }

                                if (filePhoto.exists()) {
                                    RequestBody fbodyPhoto = RequestBody.create(MediaType.parse(maintPunchList.getPhotoContentType()), filePhoto);
                                    fileBodyPhoto = MultipartBody.Part.createFormData("photo", filePhoto.getName(), fbodyPhoto);
                                }

                                MivirioClient.getSynchronizeServiceFilePost().uploadFilesMaintPunchList(maintPunchList.getId(),!MivirioApplication.isOnline(), MivirioClient.token, fileBodyExecuted, fileBodyPhoto).enqueue(new Callback<GenericResponsePostNew<MaintPunchList>>() {
                                    @Override
                                    public void onResponse(Call<GenericResponsePostNew<MaintPunchList>> call, Response<GenericResponsePostNew<MaintPunchList>> response) {
                                        MivirioLog.i("MivirioServicePOST",response.toString());
                                        if (response.isSuccessful()) {
                                            GenericResponsePostNew<MaintPunchList> genericResponsePost = response.body();

                                            MaintPunchList maintPunchListServer = genericResponsePost.getData();
                                            // The server copy is given the local idMobile, so the
                                            // stored row keeps its mobile id after createOrUpdate
                                            // replaces it.
                                            maintPunchListServer.setIdMobile(maintPunchList.getIdMobile());
                                            maintPunchListServer.setNeedSyncExecuted(false);
                                            maintPunchListServer.setNeedSyncPhoto(false);

                                            // Cleared on the caller's object as well, because that
                                            // object, not the server copy, is passed on to
                                            // sendMaintPunchListUpdate.
                                            maintPunchList.setNeedSyncExecuted(false);
                                            maintPunchList.setNeedSyncPhoto(false);

                                            try {
                                                databaseHelper.getMaintPunchListDao().createOrUpdate(maintPunchListServer);

                                                if (maintPunchList.getNeedSync()){ //SE ALTERADO PENDENCIA
                                                    sendMaintPunchListUpdate(maintPunchList, databaseHelper);
                                                }

                                            } catch (SQLException e) {
                                                Utils.errorShows(e);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<GenericResponsePostNew<MaintPunchList>> call, Throwable t) {
                                        MivirioLog.i("MivirioServicePOST",  "onFailure - arquivo da atividade... " + maintPunchList.toString());
                                    }

                                });
                            }
                        }

                        @Override
                        public void onFailure(HTTPResponse response) {
                            MivirioLog.i("MivirioServicePOST","Falha ao enviar o arquivo da atividade... " + maintPunchList.toString());
                            // Uses the same "maint_order_activities" error key as the activity
                            // upload.
                            Utils.alertErrors(context, Utils.getRetrofitError(response, "maint_order_activities", context));
                        }
                    });
                } else {
                    MivirioLog.i("MivirioServicePOST","Arquivo " + executed.getAbsolutePath().toString() + " não existe");
                    MivirioLog.i("MivirioServicePOST","Arquivo " + photo.getAbsolutePath().toString() + " não existe");

                    // This runs when neither file exists. needSyncExecuted is forced true and
                    // saved even if only the photo was pending; needSyncPhoto is left as it was.
                    maintPunchList.setNeedSyncExecuted(true);
                    databaseHelper.getMaintPunchListDao().createOrUpdate(maintPunchList);
                }
            } else{
                MivirioLog.i("MivirioServicePOST","Não tem arquivo da pendencia para enviar... " + maintPunchList.toString());

            }
        } catch (Exception e){
            Utils.errorShows(e);
        }
    }

}
