package com.mivirio.wert.controllers.services;
import android.app.Service;
import android.content.Context;
import com.mivirio.wert.controllers.daos.MivirioDao;
import com.mivirio.wert.controllers.daos.SynchronizeDao;
import com.mivirio.wert.controllers.daos.UserDao;
import com.mivirio.wert.controllers.fragments.maint_order.TabMaintOrderFailureCauseActionFragment;
import com.mivirio.wert.controllers.fragments.maint_order.TabMaintOrderOtherCostsFragment;
import com.mivirio.wert.models.MaintOrder;
import com.mivirio.wert.models.MaintOrderActivityApproval;
import com.mivirio.wert.models.MaintOrderApproval;
import com.mivirio.wert.models.MaintOrderApprover;
import com.mivirio.wert.models.MaintOrderFcaGroup;
import com.mivirio.wert.models.MaintOrderOtherCost;
import com.mivirio.wert.models.MaintOrderPermissionInspectionActivity;
import com.mivirio.wert.models.MaintOrderSignature;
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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Static helpers that push locally created or changed maint order records to the server. Every
 * send is asynchronous. Only a confirmed response clears the sync flag and stores the server copy.
 * Failures leave local data unchanged.
 */
public class MivirioServicePOST extends Service {

    /**
     * Shared context passed to the tab fragments when their lists are refreshed after a save.
     */
    static Context context;

    public static void sendMaintOrderApprovalNew(MaintOrderApproval maintOrderApproval, final DatabaseHelper databaseHelper) {
        if (maintOrderApproval.getMaintOrderId() != null) {
            MivirioClient.getInstance().senMaintOrderApproval(maintOrderApproval, new MivirioCallbacksClass<MaintOrderApproval>() {
                @Override
                public void onResponse(MaintOrderApproval MaintOrderApproval) {
                    // A positive server id is the only sign of acceptance. Any other reply leaves
                    // the local row untouched, so it stays pending.
                    if (MaintOrderApproval != null && MaintOrderApproval.getId() != null && MaintOrderApproval.getId() > 0) {
                        try {
                            if (MaintOrderApproval.getMaintOrder() != null) {
                                // The maint order that comes back with the approval is stored
                                // through SynchronizeDao before the approval row itself.
                                SynchronizeDao.validAndSavedMaintOrder(MaintOrderApproval.getMaintOrder(), databaseHelper, true, false,null);
                            }

                            // The server copy is marked as synchronized before it replaces the
                            // local row.
                            MaintOrderApproval.setNeedSync(false);
                            databaseHelper.getMaintOrderApprovalDao().createOrUpdate(MaintOrderApproval);
                        } catch (SQLException e) {
                            Utils.errorShows(e);
                        }
                    }

                }

                // Nothing is written on failure, so the local approval keeps its pending state.
                @Override
                public void onFailure(HTTPResponse response) {

                }

            });
        }
    }




    public static void uploadFileMaintOrderApprover(final DatabaseHelper databaseHelper, final MaintOrderApprover maintOrderApprover) {
        try {
             // Only approvers flagged for a signature upload are sent; any other case only logs.
             if (maintOrderApprover != null && maintOrderApprover.isNeedSyncSignature()) {

                // getSignatureApprover() holds a local file path. A missing file is only logged,
                // and the flag stays set.
                File file = new File( maintOrderApprover.getSignatureApprover());
                if (file.exists()) {
                    // The content type stored with the approver becomes the media type of the
                    // multipart part.
                    RequestBody requestBody = RequestBody.create(MediaType.parse(maintOrderApprover.getSignatureApproverContentType()), file);
                    // The file travels under the form field signature_approver, with its local
                    // file name.
                    MultipartBody.Part bodyFile = MultipartBody.Part.createFormData("signature_approver", file.getName(), requestBody);

                    // enqueue is asynchronous, so this method returns before the upload ends.
                    // needSyncSignature is cleared only in onResponse, after a successful reply.
                    MivirioClient.getSynchronizeServiceFilePost().uploadExecutedMaintOrderApprover(maintOrderApprover.getId(), bodyFile, MivirioClient.token).enqueue(new Callback<GenericResponsePost<MaintOrderApprover>>() {
                        @Override
                        public void onResponse(Call<GenericResponsePost<MaintOrderApprover>> call, Response<GenericResponsePost<MaintOrderApprover>> response) {
                            MivirioLog.i(MivirioServicePOST.class.getSimpleName(), response.toString());
                            if (response.isSuccessful()) {
                                final GenericResponsePost<MaintOrderApprover> des = response.body();
                                // The approver in the response body replaces the local row through
                                // createOrUpdate.
                                MaintOrderApprover model = des.getData();
                                model.setNeedSyncSignature(false);
                                // A missing user, a null full name or the text "null" all leave
                                // username as it came in the response.
                                if(model.getUser()!=null && (model.getUser().getFullName()!=null && !"null".equals(model.getUser().getFullName()))){
                                    model.setUsername(model.getUser().getFullName());
                                }
                                try {
                                    databaseHelper.getMaintOrderApproverDao().createOrUpdate(model);
                                } catch (SQLException e) {
                                    Utils.errorShows(e);
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<GenericResponsePost<MaintOrderApprover>> call, Throwable t) {

                        }
                    });

                } else {
                    MivirioLog.i(MivirioServicePOST.class.getSimpleName(), "Arquivo " + file.getAbsolutePath().toString() + " não existe");
                }
            } else {
                MivirioLog.i(MivirioServicePOST.class.getSimpleName(), "Não achou o arquivo da aprovação... " + maintOrderApprover.toString());
            }

        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    public static void uploadFileSignatureUserMaintOrder(final DatabaseHelper databaseHelper, final MaintOrderSignature maintOrderSignature) {
        try {
             // Only signatures still flagged needSync are uploaded.
             if (maintOrderSignature != null && maintOrderSignature.getNeedSync()) {


                File file = new File( maintOrderSignature.getSignatureUser());
                if (file.exists()) {
                    RequestBody requestBody = RequestBody.create(MediaType.parse(maintOrderSignature.getSignatureUserContentType()), file);
                    MultipartBody.Part bodyFile = MultipartBody.Part.createFormData("signature", file.getName(), requestBody);

                    // The maint order id, user name and logged user id are sent as separate
                    // parameters next to the file part.
                    MivirioClient.getSynchronizeServiceFilePost().uploadSignatureUserMaintOrder(bodyFile, maintOrderSignature.getMaintOrderId(), maintOrderSignature.getUserName(), maintOrderSignature.getLoggedUserId(), MivirioClient.token).enqueue(new Callback<GenericResponsePost<MaintOrderSignature>>() {
                        @Override
                        public void onResponse(Call<GenericResponsePost<MaintOrderSignature>> call, Response<GenericResponsePost<MaintOrderSignature>> response) {
                            MivirioLog.i(MivirioServicePOST.class.getSimpleName(), response.toString());
                            if (response.isSuccessful()) {
                                final GenericResponsePost<MaintOrderSignature> des = response.body();
                                // The returned signature replaces the local row, with needSync
                                // cleared.
                                MaintOrderSignature model = des.getData();
                                model.setNeedSync(false);
                                try {
                                    databaseHelper.getMaintOrderSignatureDao().createOrUpdate(model);
                                } catch (SQLException e) {
                                    Utils.errorShows(e);
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<GenericResponsePost<MaintOrderSignature>> call, Throwable t) {
                            MivirioLog.d(MivirioServicePOST.class.getSimpleName(), t.getMessage());
                        }
                    });

                } else {
                    MivirioLog.i(MivirioServicePOST.class.getSimpleName(), "Arquivo " + file.getAbsolutePath().toString() + " não existe");
                }
            } else {
                MivirioLog.i(MivirioServicePOST.class.getSimpleName(), "Não achou o arquivo da aprovação... " + maintOrderSignature.toString());
            }

        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    /**
     * Sends every pending activity approval of the given maint order. With isLogin true the client
     * signs in first, and records go out only if sign-in succeeds. Otherwise the current session
     * is used. Nothing is sent when the list is empty or there is no stored session user.
     */
    public static void sendMaintOrderActivityApprovalNew(
            final DatabaseHelper databaseHelper,
            final boolean isLogin,
            final MaintOrder maintOrder
    ) {
        try {
            final List<MaintOrderActivityApproval> data = MivirioDao.getAllMaintOrderActivityApprovalNew(databaseHelper, maintOrder);
            MivirioLog.i("MivirioServicePOST", "sendMaintOrderActivityApprovalNew " + data.size());
            // An empty list only logs. This batch does not report progress.
            if (data.size() > 0) {
                final SessionUser sessionUser = UserDao.getSessionUser(databaseHelper);
                if (sessionUser != null) {
                    // Loads the stored session user into the client before any request of this
                    // batch.
                    MivirioClient.getInstance().setRequestLogin(sessionUser, false);
                    if (isLogin) {
                        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                            @Override
                            public void onResponse(Boolean result) {
                                if (result) {
                                    if (data != null) {
                                        for (MaintOrderActivityApproval maintOrderActivityApproval : data) {
                                            if (maintOrderActivityApproval.getMaintOrderActivityId() != null) {
                                                // A null id means the server has never stored this
                                                // approval, so it is created. An existing id is
                                                // updated in place instead.
                                                if (maintOrderActivityApproval.getId() == null) {
                                                    sendMaintOrderActivityApprovalNew(maintOrderActivityApproval, databaseHelper);
                                                } else {
                                                    sendMaintOrderActivityApprovalPut(maintOrderActivityApproval, databaseHelper);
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
                            for (MaintOrderActivityApproval maintOrderActivityApproval : data) {
                                 if (maintOrderActivityApproval.getMaintOrderActivityId() != null) {
                                        if (maintOrderActivityApproval.getId() == null) {
                                            sendMaintOrderActivityApprovalNew(maintOrderActivityApproval, databaseHelper);
                                        } else {
                                            sendMaintOrderActivityApprovalPut(maintOrderActivityApproval, databaseHelper);
                                        }
                                    }
                               }

                         }
                    }
                }
            } else {
                MivirioLog.i("MivirioServicePOST", "Sem dados para enviar.");
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }



    /**
     * Creates one activity approval on the server. Inside the callback the parameter shadows the
     * argument and holds the server's copy.
     */
    public static void sendMaintOrderActivityApprovalNew(MaintOrderActivityApproval maintOrderActivityApproval, final DatabaseHelper databaseHelper) {
        if (maintOrderActivityApproval.getMaintOrderActivityId() != null) {
            MivirioClient.getInstance().senMaintOrderActivityApproval(maintOrderActivityApproval, new MivirioCallbacksClass<MaintOrderActivityApproval>() {
                @Override
                public void onResponse(MaintOrderActivityApproval maintOrderActivityApproval) {
                    if (maintOrderActivityApproval != null && maintOrderActivityApproval.getId() != null && maintOrderActivityApproval.getId() > 0) {
                        try {
                            maintOrderActivityApproval.setNeedSync(false);
                            databaseHelper.getMaintOrderActivityApprovalDao().createOrUpdate(maintOrderActivityApproval);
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
     * Updates an approval that already has a server id. On success the returned copy is stored
     * with needSync cleared.
     */
    public static void sendMaintOrderActivityApprovalPut(MaintOrderActivityApproval maintOrderActivityApproval, final DatabaseHelper databaseHelper) {
        if (maintOrderActivityApproval.getMaintOrderActivityId() != null) {
            MivirioClient.getInstance().sendMaintOrderActivityApprovalPut(maintOrderActivityApproval, new MivirioCallbacksClass<MaintOrderActivityApproval>() {
                @Override
                public void onResponse(MaintOrderActivityApproval result) {
                    if (result != null && result.getId() != null && result.getId() > 0) {
                        try {
                            result.setNeedSync(false);
                            databaseHelper.getMaintOrderActivityApprovalDao().createOrUpdate(result);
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
     * Sends the pending failure cause/action groups of a maint order, with the same sign-in rules
     * as the activity approval batch.
     */
    public static void sendMaintOrderFcaGroupNew(
            final DatabaseHelper databaseHelper,
            final boolean isLogin,
            final MaintOrder maintOrder
    ) {
        try {
            MivirioLog.i("MivirioServicePOST", "sendMaintOrderFcaGroupNew");
            final List<MaintOrderFcaGroup> data = MivirioDao.getAllMaintOrderFcaGroupNew(databaseHelper, maintOrder);
            if (data.size() > 0) {
                final SessionUser sessionUser = UserDao.getSessionUser(databaseHelper);
                // Without a stored session user the batch ends with no request and no progress
                // notice.
                if (sessionUser != null) {
                    MivirioClient.getInstance().setRequestLogin(sessionUser, false);
                    if (isLogin) {
                        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                            @Override
                            public void onResponse(Boolean result) {
                                if (result) {
                                    if (data != null) {
                                        for (MaintOrderFcaGroup MaintOrderFcaGroup : data) {
                                            // A group is sent only when it can be tied to a maint
                                            // order, directly or through its mobile copy, and has
                                            // no server id yet. Groups that already have an id are
                                            // never resent by this loop.
                                            if ((MaintOrderFcaGroup.getMaintOrderId() != null || (MaintOrderFcaGroup.getMaintOrderMobile() != null && MaintOrderFcaGroup.getMaintOrderMobile().getId() != null)) && MaintOrderFcaGroup.getId() == null) {
                                                sendMaintOrderFcaGroupNew(MaintOrderFcaGroup, databaseHelper);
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
                            for (MaintOrderFcaGroup MaintOrderFcaGroup : data) {
                                if ((MaintOrderFcaGroup.getMaintOrderId() != null || (MaintOrderFcaGroup.getMaintOrderMobile() != null && MaintOrderFcaGroup.getMaintOrderMobile().getId() != null)) && MaintOrderFcaGroup.getId() == null) {
                                    sendMaintOrderFcaGroupNew(MaintOrderFcaGroup, databaseHelper);
                                }
                            }
                        }
                    }
                }
            } else {
                MivirioLog.i("MivirioServicePOST", "Sem dados para enviar. (MaintOrderFcaGroup)");
                // With nothing pending, progress for this maint order is reported right away.
                progressNotifyMaintOrder(databaseHelper, maintOrder);
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }


    public static void sendMaintOrderOtherCostNew(
            final DatabaseHelper databaseHelper,
            final boolean isLogin,
            final MaintOrder maintOrder
    ) {
        try {
            MivirioLog.i("MivirioServicePOST", "sendMaintOrderOtherCostNew");
            final List<MaintOrderOtherCost> data = MivirioDao.getAllMaintOrderOtherCostNew(databaseHelper, maintOrder);
            if (data.size() > 0) {
                final SessionUser sessionUser = UserDao.getSessionUser(databaseHelper);
                if (sessionUser != null) {
                    MivirioClient.getInstance().setRequestLogin(sessionUser, false);
                    if (isLogin) {
                        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                            @Override
                            public void onResponse(Boolean result) {
                                if (result) {
                                    if (data != null) {
                                        for (MaintOrderOtherCost MaintOrderOtherCost : data) {
                                            // Same rule as for failure cause groups: the cost
                                            // needs a maint order id or a mobile maint order id,
                                            // and no server id of its own.
                                            if ((MaintOrderOtherCost.getMaintOrderId() != null || (MaintOrderOtherCost.getMaintOrderMobile() != null && MaintOrderOtherCost.getMaintOrderMobile().getId() != null)) && MaintOrderOtherCost.getId() == null) {
                                                sendMaintOrderOtherCostNew(MaintOrderOtherCost, databaseHelper);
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
                            for (MaintOrderOtherCost MaintOrderOtherCost : data) {
                                if ((MaintOrderOtherCost.getMaintOrderId() != null || (MaintOrderOtherCost.getMaintOrderMobile() != null && MaintOrderOtherCost.getMaintOrderMobile().getId() != null)) && MaintOrderOtherCost.getId() == null) {
                                    sendMaintOrderOtherCostNew(MaintOrderOtherCost, databaseHelper);
                                }
                            }

                        }
                    }


                }
            } else {
                MivirioLog.i("MivirioServicePOST", "Sem dados para enviar. (MaintOrderOtherCost)");
                progressNotifyMaintOrder(databaseHelper, maintOrder);
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    /**
     * Sends pending permission inspection activities one at a time, each preceded by a sleepSecs
     * call.
     */
    public static void sendMaintOrderPermissionInspectionActivityNew(
            final DatabaseHelper databaseHelper,
            final boolean isLogin,
            final MaintOrder maintOrder
    ) {
        try {
            MivirioLog.i("MivirioServicePOST", "sendMaintOrderPermissionInspectionActivityNew");
            final List<MaintOrderPermissionInspectionActivity> data = MivirioDao.getAllMaintOrderPermissionInspectionActivityNew(databaseHelper, maintOrder);
            if (data.size() > 0) {
                final SessionUser sessionUser = UserDao.getSessionUser(databaseHelper);
                if (sessionUser != null) {
                    MivirioClient.getInstance().setRequestLogin(sessionUser, false);
                    if (isLogin) {
                        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                            @Override
                            public void onResponse(Boolean result) {
                                if (result) {
                                    if (data != null) {
                                        int index = 0;
                                        for (MaintOrderPermissionInspectionActivity maintOrderPermissionInspectionActivity : data) {
                                            index++;
                                            // sleepSecs runs before every item, including items
                                            // the check below then skips, on whatever thread
                                            // executes this loop.
                                            Utils.sleepSecs(index, 5, 5);
                                            // Only activities that have a maint order id and are
                                            // still flagged needSync are sent.
                                            if (maintOrderPermissionInspectionActivity.getMaintOrderId() != null && maintOrderPermissionInspectionActivity.getNeedSync()) {
                                                sendMaintOrderPermissionInspectionActivity(maintOrderPermissionInspectionActivity, databaseHelper);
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
                            int index = 0;
                            for (MaintOrderPermissionInspectionActivity maintOrderPermissionInspectionActivity : data) {
                                index++;
                                Utils.sleepSecs(index, 5, 5);
                                if (maintOrderPermissionInspectionActivity.getMaintOrderId() != null && maintOrderPermissionInspectionActivity.getNeedSync()) {
                                    sendMaintOrderPermissionInspectionActivity(maintOrderPermissionInspectionActivity, databaseHelper);
                                }
                            }

                        }
                    }


                }
            } else {
                progressNotifyMaintOrder(databaseHelper, maintOrder);
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    /**
     * Uploads each pending signature file, then the approver signatures of the same maint order,
     * with the same sign-in rules as the other batches.
     */
    public static void sendMaintOrderSignatureNew(
            final DatabaseHelper databaseHelper,
            final boolean isLogin,
            final MaintOrder maintOrder
    ) {
        try {
            final List<MaintOrderSignature> data = MivirioDao.getAllMaintOrderSignatureByMaintOrderNew(databaseHelper, maintOrder);

            MivirioLog.i("MivirioServicePOST", "sendMaintOrderSignatureNew");
            if (data.size() > 0) {
                final SessionUser sessionUser = UserDao.getSessionUser(databaseHelper);
                if (sessionUser != null) {
                    MivirioClient.getInstance().setRequestLogin(sessionUser, false);
                    if (isLogin) {
                        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                            @Override
                            public void onResponse(Boolean result) {
                                if (result) {
                                    if (data != null) {
                                        int index = 0;
                                        for (MaintOrderSignature maintOrderSignature : data) {
                                            index++;
                                            Utils.sleepSecs(index, 5, 5);
                                            // Each signature upload is followed by the approver
                                            // uploads for the same maint order. Approvers not
                                            // flagged for a signature upload are skipped inside
                                            // uploadFileMaintOrderApprover.
                                            uploadFileSignatureUserMaintOrder(databaseHelper, maintOrderSignature);
                                            List<MaintOrderApprover> dataMaintOrderApprover = MivirioDao.getMaintOrderApproversByMaintOrder(databaseHelper, maintOrderSignature.getMaintOrderId());
                                            for (MaintOrderApprover maintOrderApprover : dataMaintOrderApprover) {
                                                uploadFileMaintOrderApprover(databaseHelper, maintOrderApprover);
                                            }

                                        }
                                    }
                                } else {
                                    // On a failed sign-in nothing is uploaded and the signatures
                                    // stay pending.
                                    MivirioLog.i("MivirioServicePOST", "Falha login. (MaintOrderSignature)");

                                }
                            }

                            @Override
                            public void onFailure(HTTPResponse error) {

                            }
                        });
                    } else {
                        if (data != null) {
                            int index = 0;
                            for (MaintOrderSignature maintOrderSignature : data) {
                                index++;
                                Utils.sleepSecs(index, 5, 5);
                                uploadFileSignatureUserMaintOrder(databaseHelper, maintOrderSignature);
                                List<MaintOrderApprover> dataMaintOrderApprover = MivirioDao.getMaintOrderApproversByMaintOrder(databaseHelper, maintOrderSignature.getMaintOrderId());
                                for (MaintOrderApprover maintOrderApprover : dataMaintOrderApprover) {
                                    uploadFileMaintOrderApprover(databaseHelper, maintOrderApprover);
                                }
                            }

                        }
                    }


                }
            } else {
                MivirioLog.i("MivirioServicePOST", "Sem dados para enviar. (MaintOrderSignature)");
                progressNotifyMaintOrder(databaseHelper, maintOrder);

            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    public static void sendMaintOrderFcaGroupNew(MaintOrderFcaGroup MaintOrderFcaGroup, final DatabaseHelper databaseHelper) {
        // When only the mobile maint order has an id, that id is copied into maintOrderId before
        // sending. If both getMaintOrderId() and getMaintOrderMobile() are null, this line throws.
        // The batch loop only passes groups where one of the two is set.
        if (MaintOrderFcaGroup.getMaintOrderId() == null && MaintOrderFcaGroup.getMaintOrderMobile().getId() != null) {
            MaintOrderFcaGroup.setMaintOrderId(MaintOrderFcaGroup.getMaintOrderMobile().getId());
        }
        if (MaintOrderFcaGroup.getMaintOrderId() != null) {
            MivirioClient.getInstance().sendMaintOrderFcaGroup(MaintOrderFcaGroup, new MivirioCallbacksClass<MaintOrderFcaGroup>() {
                @Override
                public void onResponse(MaintOrderFcaGroup MaintOrderFcaGroup) {
                    if (MaintOrderFcaGroup != null && MaintOrderFcaGroup.getId() != null && MaintOrderFcaGroup.getId() > 0) {
                        try {
                            MaintOrderFcaGroup.setNeedSync(false);
                            databaseHelper.getMaintOrderFcaGroupDao().createOrUpdate(MaintOrderFcaGroup);
                            // Refreshes the failure cause/action tab, using the static context, so
                            // the saved group is shown.
                            TabMaintOrderFailureCauseActionFragment.updateListView(context);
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


    public static void sendMaintOrderOtherCostNew(MaintOrderOtherCost maintOrderOtherCost, final DatabaseHelper databaseHelper) {
        // When only the mobile maint order has an id, that id is copied into maintOrderId before
        // sending. This throws if both getMaintOrderId() and getMaintOrderMobile() are null, so
        // callers must pass a cost with at least one of them set.
        if (maintOrderOtherCost.getMaintOrderId() == null && maintOrderOtherCost.getMaintOrderMobile().getId() != null) {
            maintOrderOtherCost.setMaintOrderId(maintOrderOtherCost.getMaintOrderMobile().getId());
        }
        if (maintOrderOtherCost.getMaintOrderId() != null) {
            MivirioClient.getInstance().sendMaintOrderOtherCost(maintOrderOtherCost, new MivirioCallbacksClass<MaintOrderOtherCost>() {
                @Override
                public void onResponse(MaintOrderOtherCost MaintOrderOtherCost) {
                    if (MaintOrderOtherCost != null && MaintOrderOtherCost.getId() != null && MaintOrderOtherCost.getId() > 0) {
                        try {
                            MaintOrderOtherCost.setNeedSync(false);
                            databaseHelper.getMaintOrderOtherCostDao().createOrUpdate(MaintOrderOtherCost);
                            // Refreshes the other costs tab, using the static context, so the
                            // saved cost is shown.
                            TabMaintOrderOtherCostsFragment.updateListView(context);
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
     * Creates one signature record on the server. Records without a maint order id are not sent.
     */
    public static void sendMaintOrderSignatureNew(MaintOrderSignature maintOrderSignature, final DatabaseHelper databaseHelper) {
        if (maintOrderSignature.getMaintOrderId() != null) {
            MivirioClient.getInstance().sendMaintOrderSignature(maintOrderSignature, new MivirioCallbacksClass<MaintOrderSignature>() {
                @Override
                public void onResponse(MaintOrderSignature MaintOrderSignature) {
                    if (MaintOrderSignature != null && MaintOrderSignature.getId() != null && MaintOrderSignature.getId() > 0) {
                        try {
                            MaintOrderSignature.setNeedSync(false);
                            databaseHelper.getMaintOrderSignatureDao().createOrUpdate(MaintOrderSignature);
                        } catch (SQLException e) {
                            Utils.errorShows(e);
                        }
                    }

                }

                @Override
                public void onFailure(HTTPResponse response) {
                    // Failure only logs the response message, and the local signature stays
                    // pending.
                    MivirioLog.e("MivirioServicePOST", response.getResponseMessage());
                }
            });
        }
    }

}
