package com.mivirio.wert.controllers.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.ResultReceiver;
import android.text.TextUtils;

import com.mivirio.wert.MivirioApplication;
import com.mivirio.wert.controllers.daos.MivirioDao;
import com.mivirio.wert.controllers.daos.UserDao;
import com.mivirio.wert.models.MaintOrder;
import com.mivirio.wert.models.MaintReq;
import com.mivirio.wert.models.MaintReqNote;
import com.mivirio.wert.models.RatingUserAnswer;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Utils;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Android service that pushes locally created or changed records to the server. Most work is done
 * by static methods, so the receiver, context, helper and pool are static and shared by every
 * caller, whether or not the service is running.
 */
public class MivirioServicePOST extends Service {


    private static final String TAG = "MivirioServicePOST";
    public static final String STATUS_SERVICE = "STATUS_SERVICE";



    public static final String RESET_PASSWORD = "RESET_PASSWORD";

    public static final int DESTROY_SERVICE = 7;
    /**
     * Set in onCreate and shared with the static senders.
     */
    public static DatabaseHelper databaseHelper;


    static ResultReceiver resultReceiver;
    static Context context;

    // Sets the amount of time an idle thread waits before terminating
    private static final int KEEP_ALIVE_TIME = 1;
    // Sets the Time Unit to seconds
    private static final TimeUnit KEEP_ALIVE_TIME_UNIT = TimeUnit.SECONDS;
    // A queue of Runnables
    private final BlockingQueue<Runnable> mWorkQueue = new LinkedBlockingQueue<>();
    private static ExecutorService mThreadPool;

    /**
     * Handed out to clients binding in the same process. getService returns this running instance.
     */
    private final IBinder mBinder = new LocalBinderPOST();


    private static boolean mandeiBroadcast;
    private static final int NUMBER_OF_CORES = Runtime.getRuntime().availableProcessors();
    private static boolean _isRefresh = true;

    public static void setIsRefresh(boolean _isRefresh) {
        MivirioServicePOST._isRefresh = _isRefresh;
    }

    public class LocalBinderPOST extends Binder {

        public MivirioServicePOST getService() {
            return MivirioServicePOST.this;
        }
    }

    private static HashMap<String, Integer> syncUpdate = new HashMap<>();




    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        try {
            if (intent != null) {
                // Each start replaces the shared receiver. onDestroy reports DESTROY_SERVICE only
                // to the one stored last.
                resultReceiver = intent.getParcelableExtra(STATUS_SERVICE);
            }
        } catch (Exception ex) {
            Utils.errorShows(ex);

        }
        // With START_STICKY the system may restart the service after killing it and pass a null
        // intent. That is why the intent is checked before the receiver is read.
        return START_STICKY;
    }


    @Override
    public void onCreate() {
        MivirioLog.d(TAG, "onCreate()");
        context = getApplicationContext();
        // Core and maximum size are both cores + 1, so the pool never grows past that. The queue
        // is unbounded, so extra tasks wait instead of being rejected. The keep-alive time only
        // applies to threads above the core size.
        mThreadPool = new ThreadPoolExecutor(
                NUMBER_OF_CORES + 1,
                NUMBER_OF_CORES + 1,
                KEEP_ALIVE_TIME,
                KEEP_ALIVE_TIME_UNIT,
                mWorkQueue);
        //NUMBER_OF_CORES: Quantidade de núcleos

        databaseHelper = DatabaseHelper.getHelper(getApplicationContext());
        super.onCreate();
    }

    /**
     * Chamado para quando o sistema operacional vai destruir o serviço.
     */
    @Override
    public void onDestroy() {
        MivirioLog.d(TAG, "onDestroy()");
        // shutdownNow interrupts running tasks and returns the queued ones without running them.
        // Clearing the queue afterwards drops anything still left in it.
        mThreadPool.shutdownNow();
        mWorkQueue.clear();
        stopForeground(true);

        // Reports that the service has stopped.
        Bundle b = new Bundle();
        // The receiver stays null when no start intent carried STATUS_SERVICE, and then nothing is
        // reported.
        if (resultReceiver != null) {
            resultReceiver.send(MivirioServicePOST.DESTROY_SERVICE, b);
        }
        super.onDestroy();
    }



     /*  -------------------------------------------------------------------------------------------------
         ----------------------------------------- MAINT REQ -------------------------------------------
         -------------------------------------------------------------------------------------------------*/

    public static void synchronizeServerPost(DatabaseHelper databaseHelper, boolean isLoading, Context context) {
        MivirioLog.i(TAG, "synchronizeServerPost");
        // This overwrites the shared context. sendDocumentsNew and sendPostMaintReqNew later read
        // that field rather than the parameter.
        MivirioServicePOST.context = context;
        SessionUser session = UserDao.getSessionUser(databaseHelper);

        // Without a stored session nothing is sent at all.
        if (session != null) {
            MivirioClient.getInstance().setRequestLogin(session, false);
            // When isLoading is true, a sign-in is done first and the sends run only if it
            // succeeds. A failed sign-in sends nothing, and nothing here retries it.
            if (isLoading) {
                 MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                    @Override
                    public void onResponse(Boolean result) {
                        if (result) {
                            sendMaintReqNew(databaseHelper, false);
                            sendMaintOrderNew(databaseHelper, false, null);
                            sendMaintActionPlanNew(databaseHelper, false);
                        }
                    }

                    @Override
                    public void onFailure(HTTPResponse errorResponse) {

                    }
                });
            } else {
                sendMaintReqNew(databaseHelper, false);
                sendMaintOrderNew(databaseHelper, false, null);
                sendMaintActionPlanNew(databaseHelper, false);
            }
        }
    }

    /**
     * Sends every pending record tied to maintenance orders, following the same sign-in rule as
     * synchronizeServerPost. Both branches send the same set, but the order differs: materials
     * usage and necessary materials are started before the checklists only when isLoading is
     * false.
     */
    public static void synchronizeServerPostMaintOrder(DatabaseHelper databaseHelper, boolean isLoading, Context context) {
        MivirioLog.i(TAG, "synchronizeServerPostMaintOrder");
        MivirioServicePOST.context = context;
        SessionUser session = UserDao.getSessionUser(databaseHelper);
        if (session != null) {
            MivirioClient.getInstance().setRequestLogin(session, false);
            if (isLoading) {
                MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                    @Override
                    public void onResponse(Boolean result) {
                        if (result) {
                            sendActivityGrouperNew(databaseHelper, false);
                            sendMaintOrderActivityParameter(databaseHelper, null);
                            sendMaintOrderActivityNew(databaseHelper, false, null);
                            sendMaintOrderPermissionInspectionActivityNew(databaseHelper, false, null);
                            sendMaintOrderSignatureNew(databaseHelper, false, null);
                            sendMaintOrderAssetDowntimeNew(databaseHelper, false, null);
                            sendMaintPunchListNew(databaseHelper, false, null);
                            sendDocumentsNew(databaseHelper, false, MivirioServicePOST.context, null, "MaintOrder");
                            sendMaintOrderAppointmentNew(databaseHelper, false, null);
                            sendMaintOrderWorktimeUpdate(databaseHelper, false, null);
                            sendChecklist(databaseHelper);
                            sendChecklistActivityParameter(databaseHelper);
                            sendChecklistActivity(databaseHelper, false);
                            sendChecklistActivityAppointment(databaseHelper);
                            sendChecklistAppointment(databaseHelper);
                            sendChecklistActivityNextWorkingShift(databaseHelper);
                            sendAutoMaintPlanTag(databaseHelper, false);
                            sendMaintOrderActivityApprovalNew(databaseHelper, false, null);
                            sendMaintOrderApprovalNew(databaseHelper, false, null);
                            sendMaintOrderRework(databaseHelper, false);
                            sendMaintOrderMaterialsUsageNew(databaseHelper, false, null);
                            sendMaintOrderNecessaryMaterialsNew(databaseHelper, false, null);
                            sendMaintOrderFcaGroupNew(databaseHelper, false, null);
                            sendMaintOrderOtherCostNew(databaseHelper, false, null);
                            sendMaintOrderResourceUsageNew(databaseHelper, false, null);
                        }
                    }

                    @Override
                    public void onFailure(HTTPResponse errorResponse) {

                    }
                });
            } else {
                sendActivityGrouperNew(databaseHelper, false);
                sendMaintOrderActivityParameter(databaseHelper, null);
                sendMaintOrderActivityNew(databaseHelper, false, null);
                sendMaintOrderPermissionInspectionActivityNew(databaseHelper, false, null);
                sendMaintOrderSignatureNew(databaseHelper, false, null);
                sendMaintOrderAssetDowntimeNew(databaseHelper, false, null);
                sendMaintPunchListNew(databaseHelper, false, null);
                sendDocumentsNew(databaseHelper, false, MivirioServicePOST.context, null, "MaintOrder");
                sendMaintOrderAppointmentNew(databaseHelper, false, null);
                sendMaintOrderWorktimeUpdate(databaseHelper, false, null);
                sendMaintOrderMaterialsUsageNew(databaseHelper, false, null);
                sendMaintOrderNecessaryMaterialsNew(databaseHelper, false, null);
                sendChecklist(databaseHelper);
                sendChecklistActivityParameter(databaseHelper);
                sendChecklistActivity(databaseHelper, false);
                sendChecklistActivityAppointment(databaseHelper);
                sendChecklistAppointment(databaseHelper);
                sendChecklistActivityNextWorkingShift(databaseHelper);
                sendAutoMaintPlanTag(databaseHelper, false);
                sendMaintOrderActivityApprovalNew(databaseHelper, false, null);
                sendMaintOrderApprovalNew(databaseHelper, false, null);
                sendMaintOrderRework(databaseHelper, false);
                sendMaintOrderFcaGroupNew(databaseHelper, false, null);
                sendMaintOrderOtherCostNew(databaseHelper, false, null);
                sendMaintOrderResourceUsageNew(databaseHelper, false, null);
            }
        }
    }


    /**
     * Faz envio dos documentos e notas associados a uma SS
     */
    public static void sendPostMaintReqNew(DatabaseHelper databaseHelper, Integer id) {
        sendDocumentsNew(databaseHelper, false, context, id, "MaintReq");

        sendMaintReqNoteNew(databaseHelper, false, id);

        // com uma SS específica, envia também as ordens de serviço associadas a ela
        if (id != null) {
            sendMaintOrderNew(databaseHelper, false, id);
        }
    }

    /**
     * Items with a null id have never reached the server and are created. The rest are sent as
     * updates. When no request is pending, documents and notes of all requests are still sent.
     * After a create succeeds, that request's own dependents are sent from the create callback.
     */
    public static void sendMaintReqNew(final DatabaseHelper databaseHelper, final boolean isLoading) {

        try {

            final List<MaintReq> data = MivirioDao.getAllMaintReqsNew(databaseHelper);
            final SessionUser sessionUser = UserDao.getSessionUser(databaseHelper);
            MivirioClient.getInstance().setRequestLogin(sessionUser, false);

            if (sessionUser != null) {
                if (data.size() > 0) {
                    if (isLoading) {
                        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                            @Override
                            public void onResponse(Boolean result) {
                                if (result) {
                                    if (data != null) {
                                        for (MaintReq item : data) {
                                            if (item.getId() == null) {
                                                sendMaintReqNew(prepareMaintReqNew(item, databaseHelper), databaseHelper);
                                            } else {
                                                sendMaintReqUpdate(item, databaseHelper);
                                            }
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onFailure(HTTPResponse errorResponse) {

                            }
                        });
                    } else {
                        if (data != null) {
                            for (MaintReq item : data) {
                                if (item.getId() == null) {
                                    sendMaintReqNew(prepareMaintReqNew(item, databaseHelper), databaseHelper);
                                } else {
                                    sendMaintReqUpdate(item, databaseHelper);
                                }
                            }
                        }
                    }
                } else {
                    MivirioLog.i(TAG, "Sem nova SS para enviar.");

                    if (isLoading) {
                        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                            @Override
                            public void onResponse(Boolean result) {
                                if (result) {
                                    sendPostMaintReqNew(databaseHelper, null);
                                }
                            }

                            @Override
                            public void onFailure(HTTPResponse errorResponse) {

                            }
                        });
                    } else {
                        sendPostMaintReqNew(databaseHelper, null);
                    }
                }
            }
        } catch (final Exception ex) {
            Utils.errorShows(ex);
        }

    }

    public static void sendMaintReqUpdate(final MaintReq item, final DatabaseHelper databaseHelper) {
        MivirioClient.getInstance().sendMaintReqPut(prepareMaintReqNew(item,databaseHelper), new MivirioCallbacksClass<MaintReq>() {
            @Override
            public void onResponse(final MaintReq maintReq) {
                // The reply is stored only when the local item's id is positive.
                if (maintReq != null && item.getId().intValue() > 0) {
                    try {
                        databaseHelper.getMaintReqDao().createOrUpdate(maintReq);
                    } catch (SQLException ex) {
                        Utils.errorShows(ex);
                    }
                }

            }
            @Override
            public void onFailure(HTTPResponse errorResponse) {

            }
        });
    }

    /**
     * Copies the id of each linked object into the flat id field sent to the server. The same item
     * is changed in place and returned. A null link leaves its id field as it was.
     */
    public static MaintReq prepareMaintReqNew(MaintReq item, DatabaseHelper databaseHelper) {

        if (item.getAsset() != null) {
            item.setAssetId(item.getAsset().getId());
        }
        if (item.getVehicle() != null) {
            item.setVehicleId(item.getVehicle().getId());
        }
        if (item.getAssembly() != null) {
            item.setAssemblyId(item.getAssembly().getId());
        }
        if (item.getComponent() != null) {
            item.setComponentId(item.getComponent().getId());
        }
        if (item.getAssetPart() != null) {
            item.setAssetPartId(item.getAssetPart().getId());
        }
        if (item.getAssetPartChild() != null) {
            item.setAssetPartChildId(item.getAssetPartChild().getId());
        }
        if (item.getArea() != null) {
            item.setAreaId(item.getArea().getId());
        }
        if (item.getCompany() != null) {
            item.setCompanyId(item.getCompany().getId());
        }
        if (item.getFirstLoc() != null) {
            item.setFirstLocId(item.getFirstLoc().getId());

        }
        if (item.getSecondLoc() != null) {
            item.setSecondLocId(item.getSecondLoc().getId());

        }
        if (item.getThirdLoc() != null) {
            item.setThirdLocId(item.getThirdLoc().getId());
        }
        if (item.getFourthLoc() != null) {
            item.setFourthLocId(item.getFourthLoc().getId());
        }
        if (item.getMaintSubject() != null) {
            item.setMaintSubjectId(item.getMaintSubject().getId());
        }
        if (item.getMaintSubjectChild() != null) {
            item.setMaintSubjectChildId(item.getMaintSubjectChild().getId());
        }
        if (item.getMaintReqStatus() != null) {
            item.setMaintReqStatusId(item.getMaintReqStatus().getId());
        }
        if (item.getUser() != null) {
            item.setLoggedUserId(item.getUser().getId());
            // The requestor is filled from the user's full name only when it is empty, so a value
            // already typed in is kept.
            if (TextUtils.isEmpty(item.getRequestor())) {
                item.setRequestor(item.getUser().getFullName());
            }
        }

        // Rating answers are read from the local database only when the device is offline and a
        // helper is given. Otherwise classificationAnswers is left untouched. A null answer list
        // also leaves it untouched, while an empty list sets an empty one.
        if (item.getRatingMobile() != null && !MivirioApplication.isOnline() && databaseHelper != null) {
            List<RatingUserAnswer> userAnswerList = MivirioDao.getAllRatingUserAnswer(databaseHelper, item.getRatingMobile());
            if (userAnswerList != null) {
                ArrayList<MaintReq.ClassificationAnswers> answers = new ArrayList<>();
                for (RatingUserAnswer userAnswer : userAnswerList) {
                    Integer ratingAnswerId = userAnswer.getRatingAnswerId();
                    Integer ratingQuestionId = userAnswer.getRatingQuestionId();
                    MaintReq.ClassificationAnswers classificationAnswers = new MaintReq.ClassificationAnswers(ratingAnswerId, ratingQuestionId);
                    answers.add(classificationAnswers);
                }
                item.setClassificationAnswers(answers);
            }
        }

        return item;
    }

    /**
     * The reply is saved only when the server assigned an id. The local maintOrderActivityId is
     * copied onto the reply when present, so saving the reply keeps that link.
     */
    public static void sendMaintReqNew(final MaintReq item, final DatabaseHelper databaseHelper) {
        MivirioClient.getInstance().sendMaintReq(item, new MivirioCallbacksClass<MaintReq>() {
            @Override
            public void onResponse(final MaintReq maintReq) {
                if (maintReq != null) {
                    if (maintReq.getId() != null) {
                        try {
                            if (item.getMaintOrderActivityId() != null) {
                                maintReq.setMaintOrderActivityId(item.getMaintOrderActivityId());
                            }
                            databaseHelper.getMaintReqDao().createOrUpdate(maintReq);
                            databaseHelper.getRatingDao().createOrUpdate(maintReq.getRating());
                            if (maintReq.getRatingUserAnswers() != null) {
                                for (RatingUserAnswer answer : maintReq.getRatingUserAnswers()) {
                                    databaseHelper.getRatingUserAnswerDao().createOrUpdate(answer);
                                }
                            }
                            // Dependents are sent only after the request is saved locally. They
                            // are looked up by the request's mobile id.
                            MivirioServicePOST.sendPostMaintReqNew(databaseHelper, maintReq.getIdMobile());
                        } catch (SQLException ex) {
                            Utils.errorShows(ex);
                        }
                    }
                }
            }

            @Override
            public void onFailure(HTTPResponse errorResponse) {

            }
        });
    }

    /**
     * Envia as anotações novas de SS
     */
    public static void sendMaintReqNoteNew(final DatabaseHelper databaseHelper, final boolean isLoading, final Integer id) {
        try {
            final List<MaintReqNote> data = MivirioDao.getAllMaintReqNotesNew(databaseHelper, id);

            if (data.size() > 0) {
                final SessionUser sessionUser = UserDao.getSessionUser(databaseHelper);
                if (sessionUser != null) {
                    MivirioClient.getInstance().setRequestLogin(sessionUser, false);

                    if (isLoading) {
                        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                            @Override
                            public void onResponse(Boolean result) {
                                if (result) {
                                    if (data != null) {
                                        for (MaintReqNote item : data) {
                                            sendMaintReqNoteNew(item, databaseHelper);
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onFailure(HTTPResponse errorResponse) {

                            }
                        });
                    } else {
                        if (data != null) {
                            for (MaintReqNote item : data) {
                                sendMaintReqNoteNew(item, databaseHelper);
                            }
                        }
                    }
                }
            } else {
                MivirioLog.i(TAG, "Sem nova anotação para enviar.");
            }
        } catch (final Exception ex) {
            Utils.errorShows(ex);
        }
    }

    /**
     * If both the mobile request and the server request are set, the server request's id is
     * applied last and wins.
     */
    public static void sendMaintReqNoteNew(final MaintReqNote item, final DatabaseHelper databaseHelper) {
        if (item.getMaintReqMobile() != null) {
            if (item.getMaintReqMobile().getId() != null){
                item.setMaintReqId(item.getMaintReqMobile().getId());
            }
        }
        if (item.getMaintReq() != null) {
            item.setMaintReqId(item.getMaintReq().getId());
        }
        if (item.getQuotationId() != null) {
            item.setQuotationId(item.getQuotationId());
        }
        if (item.getMaintReqAction() != null) {
            item.setMaintReqAction(item.getMaintReqAction());
        }
        MivirioClient.getInstance().sendMaintReqNote(item, new MivirioCallbacksClass<MaintReqNote>() {
            @Override
            public void onResponse(MaintReqNote maintReqNote) {
                // The returned note is stored only when the server id is positive.
                if (maintReqNote != null && maintReqNote.getId().intValue() > 0) {
                    MivirioLog.i(TAG, "ID NEW: " + maintReqNote.getId());
                    MivirioLog.i(TAG, "ID DELET: " + maintReqNote.getId());
                    try {
                        databaseHelper.getMaintReqNoteDao().createOrUpdate(maintReqNote);
                    } catch (SQLException ex) {
                        Utils.errorShows(ex);
                    }
                }
            }

            @Override
            public void onFailure(HTTPResponse errorResponse) {

            }
        });
    }

    /**
     * Faz envio dos registros relacionados a uma ordem de serviço (atividades, apontamentos, documentos, materiais etc.)
     */
    public static void sendPostMaintOrderRelationsNew(DatabaseHelper databaseHelper, MaintOrder item) {
        MivirioLog.i(TAG, "sendPostMaintOrderNew ");
        sendActivityGrouperNew(databaseHelper, false);
        sendMaintOrderActivityParameter(databaseHelper, item);

        sendMaintOrderAssetDowntimeNew(databaseHelper, false, item);

        sendMaintOrderMaterialsUsageNew(databaseHelper, false, item);

        sendMaintOrderNecessaryMaterialsNew(databaseHelper, false, item);

        sendMaintPunchListNew(databaseHelper, false, item);

        sendDocumentsNew(databaseHelper, false, context, item.getIdMobile(), "MaintOrder");

        sendMaintOrderAppointmentNew(databaseHelper, false, item);

        sendMaintOrderRework(databaseHelper, false);

        sendMaintOrderApprovalNew(databaseHelper, false, item.getId());

        sendMaintOrderWorktimeUpdate(databaseHelper, false, item);

        sendRatingsNew(databaseHelper, false, item);

        sendMaintOrderActivityNew(databaseHelper, false, item);

        sendMaintOrderActivityApprovalNew(databaseHelper, false, item);

        sendMaintOrderFcaGroupNew(databaseHelper, false, item);

        sendMaintOrderOtherCostNew(databaseHelper, false, item);

        sendMaintOrderSignatureNew(databaseHelper, false, item);

        sendTargetUserStatusNew(databaseHelper, false, item);

        sendMaintOrderPermissionInspectionActivityNew(databaseHelper, false, item);

        sendMaintOrderPhotographReportNew(databaseHelper, false, item);

        sendMaintOrderResourceUsageNew(databaseHelper, false, item);

    }

    /** Envia a ordem de serviço quando não há mais registros relacionados pendentes de envio.*/
    public static void progressNotifyMaintOrder(DatabaseHelper databaseHelper, MaintOrder maintOrder) {
        MivirioLog.i(TAG, "progressNotifyMaintOrder");
        if (maintOrder != null){
            long mi_activityNew = MivirioDao.getCountMaintOrderActivityNew(databaseHelper, maintOrder);
            long mi_permissionInspectionActivity = MivirioDao.getCountMaintOrderPermissionInspectionActivityNew(databaseHelper, maintOrder);
            long mi_appointmentNew = MivirioDao.getCountMaintOrderAppointmentNew(databaseHelper, maintOrder);
            long mi_assetDowntimeNew = MivirioDao.getCountMaintOrderAssetDowntimeNew(databaseHelper, maintOrder);
            long mi_workTimeUpdate = MivirioDao.getCountMaintOrderWorktimeUpdate(databaseHelper, maintOrder);
            long totalProgress = (mi_activityNew + mi_permissionInspectionActivity + mi_appointmentNew + mi_assetDowntimeNew +
                    MivirioDao.getCountMaintOrderMaterialsUsageNew(databaseHelper, maintOrder) +
                    MivirioDao.getCountMaintPunchListNew(databaseHelper, maintOrder) +
                    MivirioDao.getCountMaintOrderOtherCostNew(databaseHelper, maintOrder) +
                    MivirioDao.getCountMaintOrderApprovalNew(databaseHelper, maintOrder)+ mi_workTimeUpdate)  ;
            if (totalProgress == 0 && maintOrder.getNeedSync()){
                // An order with a server id is updated. One without an id is prepared and created.
                if (maintOrder.getId() != null){
                    sendMaintOrderUpdate(maintOrder, databaseHelper, false);
                }else if(maintOrder.getId() == null){
                    sendMaintOrderNew(prepareMaintOrderNew(maintOrder), databaseHelper);
                }
            }
        }
    }

}
