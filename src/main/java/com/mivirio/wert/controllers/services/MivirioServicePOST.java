/*
 * Pushes records saved offline to the server and stores the server's replies in the local
 * database, from an Android Service that also offers a local binder and a thread pool. Most paths
 * share one shape: a list method reads pending rows through MivirioDao, loads the SessionUser,
 * sets the request login, optionally signs in, and passes each row to a per-record method that
 * sends it and saves the reply. Static context, databaseHelper, ResultReceiver, _isRefresh and
 * syncUpdate are shared by all paths. A maintenance order's related rows go first, and
 * progressNotifyMaintOrder sends the order once none of its counted rows remain pending.
 */
package com.mivirio.wert.controllers.services;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;

import com.mivirio.wert.MivirioApplication;
import com.mivirio.wert.R;
import com.mivirio.wert.controllers.daos.MivirioDao;
import com.mivirio.wert.controllers.daos.SynchronizeDao;
import com.mivirio.wert.controllers.daos.UserDao;
import com.mivirio.wert.controllers.fragments.counter.TabCounterEntryFragment;
import com.mivirio.wert.controllers.fragments.historic.TabAssetPredictivePointEntryNewFragment;
import com.mivirio.wert.controllers.fragments.maint_order.TabDocumentMaintOrderFragment;
import com.mivirio.wert.controllers.fragments.maint_order.TabMaintOrderExecutedServiceNewFragment;
import com.mivirio.wert.controllers.fragments.maint_order.TabMaintOrderFailureCauseActionFragment;
import com.mivirio.wert.controllers.fragments.maint_order.TabMaintOrderMaterialUsageFragment;
import com.mivirio.wert.controllers.fragments.maint_order.TabMaintOrderNecessaryMaterialsFragment;
import com.mivirio.wert.controllers.fragments.maint_order.TabMaintOrderOtherCostsFragment;
import com.mivirio.wert.controllers.fragments.maint_order.TabMaintOrderWorktimeFragment;
import com.mivirio.wert.controllers.fragments.maint_order.TabMaintPunchListFragment;
import com.mivirio.wert.controllers.fragments.maint_order.general_request.TabGeneralReqEstMaterialNewFragment;
import com.mivirio.wert.controllers.fragments.maint_order.general_request.TabGeneralReqEstServiceNewFragment;
import com.mivirio.wert.controllers.fragments.maint_order.general_request.TabGeneralReqNoteNewFragment;
import com.mivirio.wert.controllers.fragments.maint_req.TabDocumentMaintReqFragment;
import com.mivirio.wert.controllers.fragments.online.TabTirePredictivePointEntryNewFragment;
import com.mivirio.wert.models.ActivityGrouper;
import com.mivirio.wert.models.AssetPredictivePointEntry;
import com.mivirio.wert.models.Checklist;
import com.mivirio.wert.models.ChecklistActivity;
import com.mivirio.wert.models.ChecklistActivityAppointmentInvalid;
import com.mivirio.wert.models.ChecklistActivityNextWorkingShift;
import com.mivirio.wert.models.ChecklistActivityParameter;
import com.mivirio.wert.models.ChecklistAppointmentInvalid;
import com.mivirio.wert.models.CounterEntryAppointment;
import com.mivirio.wert.models.CounterFuelAppointment;
import com.mivirio.wert.models.Document;
import com.mivirio.wert.models.DocumentModel;
import com.mivirio.wert.models.ExecuteSimpleChecklist;
import com.mivirio.wert.models.ExecuteSimpleChecklistActivity;
import com.mivirio.wert.models.ExecuteSimpleChecklistActivityParameter;
import com.mivirio.wert.models.ExecuteSimpleChecklistAppointmentInvalid;
import com.mivirio.wert.models.GeneralReq;
import com.mivirio.wert.models.GeneralReqEstMaterial;
import com.mivirio.wert.models.GeneralReqEstService;
import com.mivirio.wert.models.GeneralReqNote;
import com.mivirio.wert.models.MaintActionPlan;
import com.mivirio.wert.models.MaintOrder;
import com.mivirio.wert.models.MaintOrderActivity;
import com.mivirio.wert.models.MaintOrderActivityApproval;
import com.mivirio.wert.models.MaintOrderActivityInvalid;
import com.mivirio.wert.models.MaintOrderActivityParameter;
import com.mivirio.wert.models.MaintOrderAppointment;
import com.mivirio.wert.models.MaintOrderApproval;
import com.mivirio.wert.models.MaintOrderApprover;
import com.mivirio.wert.models.MaintOrderAssetDowntime;
import com.mivirio.wert.models.MaintOrderAssetDowntimesTypesExtract;
import com.mivirio.wert.models.MaintOrderDefaultActivity;
import com.mivirio.wert.models.MaintOrderFcaGroup;
import com.mivirio.wert.models.MaintOrderMaterialsUsage;
import com.mivirio.wert.models.MaintOrderNecessaryMaterials;
import com.mivirio.wert.models.MaintOrderOtherCost;
import com.mivirio.wert.models.MaintOrderPermissionInspectionActivity;
import com.mivirio.wert.models.MaintOrderPhotographReport;
import com.mivirio.wert.models.MaintOrderResourcesUsage;
import com.mivirio.wert.models.MaintOrderRework;
import com.mivirio.wert.models.MaintOrderSignature;
import com.mivirio.wert.models.MaintOrderWorktime;
import com.mivirio.wert.models.MaintPunchList;
import com.mivirio.wert.models.MaintReq;
import com.mivirio.wert.models.MaintReqNote;
import com.mivirio.wert.models.MivirioMobileSync;
import com.mivirio.wert.models.Rating;
import com.mivirio.wert.models.RatingUserAnswer;
import com.mivirio.wert.models.Tag;
import com.mivirio.wert.models.TargetUserStatus;
import com.mivirio.wert.models.TirePredictivePointEntry;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.GenericResponsePost;
import com.mivirio.wert.models.configs.GenericResponsePostNew;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Utils;
import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit.mime.TypedFile;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Service whose instance work is small: onCreate fills the static context, databaseHelper and
 * thread pool, onStartCommand picks up the ResultReceiver, and onDestroy tears these down and
 * reports DESTROY_SERVICE. Nearly all sync work lives in static methods, so callers can run it
 * without holding a service instance, as long as the static fields those methods read have already
 * been set.
 */
public class MivirioServicePOST extends Service {


    /**
     * Log tag used by the lifecycle methods and a few of the requisition and order methods; most
     * other log calls in this class pass the class name as a literal string instead.
     */
    private static final String TAG = "MivirioServicePOST";
    /**
     * Intent extra key under which a caller passes the ResultReceiver. onStartCommand reads it,
     * and onDestroy later sends DESTROY_SERVICE through whatever receiver was stored last.
     */
    public static final String STATUS_SERVICE = "STATUS_SERVICE";



    public static final String RESET_PASSWORD = "RESET_PASSWORD";

    /**
     * Result code sent through the stored ResultReceiver from onDestroy, always together with an
     * empty Bundle, so receivers can tell that the service has stopped.
     */
    public static final int DESTROY_SERVICE = 7;
    /**
     * Set in onCreate from the application context. prepareMaintPunchList takes no helper
     * parameter and reads this field, so resolving punch-list origin and destination order ids
     * depends on onCreate having run in this process.
     */
    public static DatabaseHelper databaseHelper;


    /**
     * Receiver for service status reports. Every start intent that carries STATUS_SERVICE replaces
     * it; until one does it stays null, and onDestroy then reports nothing.
     */
    static ResultReceiver resultReceiver;
    /**
     * Context shared by the static methods for uploads, dialogs, fragment refreshes and error
     * alerts. onCreate sets it to the application context, but synchronizeServerPost and
     * synchronizeServerPostMaintOrder overwrite it with whatever their caller passes, so the last
     * writer decides which context later callbacks use.
     */
    static Context context;

    // Sets the amount of time an idle thread waits before terminating
    private static final int KEEP_ALIVE_TIME = 1;
    // Sets the Time Unit to seconds
    private static final TimeUnit KEEP_ALIVE_TIME_UNIT = TimeUnit.SECONDS;
    // A queue of Runnables
    private final BlockingQueue<Runnable> mWorkQueue = new LinkedBlockingQueue<>();
    /**
     * Created in onCreate with core and maximum size both NUMBER_OF_CORES + 1 and the unbounded
     * mWorkQueue, and stopped with shutdownNow in onDestroy. Being static, a second onCreate in
     * the same process replaces the reference.
     */
    private static ExecutorService mThreadPool;

    /**
     * Returned from every onBind call, so clients bound in the same process reach this instance
     * through LocalBinderPOST.getService().
     */
    private final IBinder mBinder = new LocalBinderPOST();


    private static boolean mandeiBroadcast;
    /**
     * Read once when the class is loaded and used only to size the pool in onCreate.
     */
    private static final int NUMBER_OF_CORES = Runtime.getRuntime().availableProcessors();
    /**
     * When true, successful order and appointment sends also ask MivirioServiceGET to refresh the
     * downtime or worktime tables. It starts true and changes only through setIsRefresh.
     */
    private static boolean _isRefresh = true;

    /**
     * Static setter, so the new value applies to every later callback in the process, including
     * callbacks of requests that are already in flight.
     */
    public static void setIsRefresh(boolean _isRefresh) {
        MivirioServicePOST._isRefresh = _isRefresh;
    }

    /**
     * Local binder that keeps no state of its own; it only hands back the enclosing service
     * instance to a client bound in the same process.
     */
    public class LocalBinderPOST extends Binder {

        public MivirioServicePOST getService() {
            return MivirioServicePOST.this;
        }
    }

    /**
     * Per-order PUT attempt counter used by sendMaintOrderUpdate, keyed by
     * String.valueOf(idMobile). An entry is created with 0 on the first update of an order,
     * incremented on each later one, and removed after an accepted PUT; the value read before the
     * increment caps how often a rejected PUT is retried.
     */
    private static HashMap<String, Integer> syncUpdate = new HashMap<>();




    /**
     * Stores the ResultReceiver passed in the start intent. Any exception while reading the extra
     * is only reported through Utils.errorShows, and the method still returns START_STICKY.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        try {
            // After a sticky restart Android may deliver a null intent; the receiver stored
            // earlier is then kept rather than cleared.
            if (intent != null) {
                resultReceiver = intent.getParcelableExtra(STATUS_SERVICE);
            }
        } catch (Exception ex) {
            Utils.errorShows(ex);

        }
        // START_STICKY asks Android to recreate the service after its process is killed, without
        // redelivering the original intent.
        return START_STICKY;
    }


    /**
     * Builds the shared state the static methods rely on: the application context, the thread pool
     * and the database helper, all set before super.onCreate() is called.
     */
    @Override
    public void onCreate() {
        MivirioLog.d(TAG, "onCreate()");
        // The application context is stored rather than the service itself, so the static field
        // does not keep this service instance reachable after it is destroyed.
        context = getApplicationContext();
        // Core and maximum sizes are equal, so the pool never grows beyond NUMBER_OF_CORES + 1
        // threads and the one-second keep-alive has no excess threads to end; on a 4-core device
        // that is 5 threads, with any further tasks waiting in mWorkQueue.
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
        // Tears the service down in a fixed order: stop the pool, empty the queue, drop any
        // foreground notification, then tell the receiver. Static fields such as context and
        // databaseHelper are left as they are for later static calls.
        MivirioLog.d(TAG, "onDestroy()");
        // shutdownNow interrupts running workers and stops the pool from accepting new tasks; a
        // later task submission would be rejected.
        mThreadPool.shutdownNow();
        mWorkQueue.clear();
        // Passing true removes the notification together with the foreground state.
        stopForeground(true);

        // Reports that the service has stopped.
        Bundle b = new Bundle();
        // Nothing is reported when no start intent ever supplied a receiver.
        if (resultReceiver != null) {
            resultReceiver.send(MivirioServicePOST.DESTROY_SERVICE, b);
        }
        super.onDestroy();
    }



     /*  -------------------------------------------------------------------------------------------------
         ----------------------------------------- MAINT REQ -------------------------------------------
         -------------------------------------------------------------------------------------------------*/

    public static void synchronizeServerPost(DatabaseHelper databaseHelper, boolean isLoading, Context context) {
        // Entry point of the upload cycle for requisitions, orders and action plans. The caller's
        // context goes into the static field first, because later upload and refresh steps read
        // that field. With no session user nothing starts; with isLoading the three senders run
        // only after a successful sign-in, otherwise at once with the current login.
        MivirioLog.i(TAG, "synchronizeServerPost");
        MivirioServicePOST.context = context;
        // A null session means no logged-in user, and the whole cycle is skipped without any log.
        SessionUser session = UserDao.getSessionUser(databaseHelper);

        if (session != null) {
            // Every send path in this class calls setRequestLogin with the session before its
            // first request, and every one of those calls passes false as the second argument.
            MivirioClient.getInstance().setRequestLogin(session, false);
            if (isLoading) {
                 // With isLoading the sign-in happens once here; the senders below still receive
                 // false and so do not sign in again.
                 MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                    @Override
                    public void onResponse(Boolean success) {
                        if (success) {
                            // Each sender moves the cycle on by itself when its queue is empty:
                            // sendMaintReqNew falls back to sendPostMaintReqNew, sendMaintOrderNew
                            // to synchronizeServerPostMaintOrder, and sendMaintActionPlanNew to
                            // synchronizeServerPostExecuteChecklist.
                            sendMaintReqNew(databaseHelper, false);
                            sendMaintOrderNew(databaseHelper, false, null);
                            sendMaintActionPlanNew(databaseHelper, false);
                        }
                    }

                    // A failed sign-in is dropped; all pending rows stay as stored until the next
                    // cycle.
                    @Override
                    public void onFailure(HTTPResponse error) {

                    }
                });
            } else {
                // Same three senders as in the signed-in branch, started in the same order on the
                // caller's thread.
                sendMaintReqNew(databaseHelper, false);
                sendMaintOrderNew(databaseHelper, false, null);
                sendMaintActionPlanNew(databaseHelper, false);
            }
        }
    }

    public static void synchronizeServerPostMaintOrder(DatabaseHelper databaseHelper, boolean isLoading, Context context) {
        // Sends every pending order-related record type in one sweep. Each sender receives null
        // where it takes an order, unlike sendPostMaintOrderRelationsNew, which passes a single
        // order. The caller's context replaces the static one first, since document uploads and
        // list refreshes read it.
        MivirioLog.i(TAG, "synchronizeServerPostMaintOrder");
        MivirioServicePOST.context = context;
        SessionUser session = UserDao.getSessionUser(databaseHelper);
        // Without a session nothing is sent and the call ends silently.
        if (session != null) {
            MivirioClient.getInstance().setRequestLogin(session, false);
            if (isLoading) {
                MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                    @Override
                    public void onResponse(Boolean success) {
                        if (success) {
                            // The call order fixes only when each sender starts; their replies
                            // come back through callbacks and none of them is awaited here.
                            sendActivityGrouperNew(databaseHelper, false);
                            sendMaintOrderActivityParameter(databaseHelper, null);
                            sendMaintOrderActivityNew(databaseHelper, false, null);
                            sendMaintOrderPermissionInspectionActivityNew(databaseHelper, false, null);
                            sendMaintOrderSignatureNew(databaseHelper, false, null);
                            sendMaintOrderAssetDowntimeNew(databaseHelper, false, null);
                            sendMaintPunchListNew(databaseHelper, false, null);
                            // Documents are selected with a null model id and the model name
                            // "MaintOrder", using the static context for file copies and grid
                            // refreshes.
                            sendDocumentsNew(databaseHelper, false, MivirioServicePOST.context, null, "MaintOrder");
                            sendMaintOrderAppointmentNew(databaseHelper, false, null);
                            sendMaintOrderWorktimeUpdate(databaseHelper, false, null);
                            // sendChecklist, sendChecklistActivityParameter,
                            // sendChecklistActivityAppointment, sendChecklistAppointment and
                            // sendChecklistActivityNextWorkingShift take no sign-in flag and each
                            // signs in again by itself; sendChecklistActivity follows the false
                            // flag passed here.
                            sendChecklist(databaseHelper);
                            sendChecklistActivityParameter(databaseHelper);
                            sendChecklistActivity(databaseHelper, false);
                            sendChecklistActivityAppointment(databaseHelper);
                            sendChecklistAppointment(databaseHelper);
                            sendChecklistActivityNextWorkingShift(databaseHelper);
                            // Tags are sent without another sign-in; only tags without a server id
                            // go out.
                            sendAutoMaintPlanTag(databaseHelper, false);
                            sendMaintOrderActivityApprovalNew(databaseHelper, false, null);
                            sendMaintOrderApprovalNew(databaseHelper, false, null);
                            sendMaintOrderRework(databaseHelper, false);
                            sendMaintOrderMaterialsUsageNew(databaseHelper, false, null);
                            sendMaintOrderNecessaryMaterialsNew(databaseHelper, false, null);
                            sendMaintOrderFcaGroupNew(databaseHelper, false, null);
                            sendMaintOrderOtherCostNew(databaseHelper, false, null);
                            // Resource usages are sent last in this branch; an empty result here
                            // calls progressNotifyMaintOrder with a null order, which does
                            // nothing.
                            sendMaintOrderResourceUsageNew(databaseHelper, false, null);
                        }
                    }

                    @Override
                    public void onFailure(HTTPResponse error) {

                    }
                });
            } else {
                // Same set as the signed-in branch, except that materials usage and necessary
                // materials start earlier, right after the worktime updates.
                sendActivityGrouperNew(databaseHelper, false);
                sendMaintOrderActivityParameter(databaseHelper, null);
                sendMaintOrderActivityNew(databaseHelper, false, null);
                sendMaintOrderPermissionInspectionActivityNew(databaseHelper, false, null);
                sendMaintOrderSignatureNew(databaseHelper, false, null);
                sendMaintOrderAssetDowntimeNew(databaseHelper, false, null);
                sendMaintPunchListNew(databaseHelper, false, null);
                // Document upload in the direct branch uploads every row the DAO returns, with or
                // without a server id.
                sendDocumentsNew(databaseHelper, false, MivirioServicePOST.context, null, "MaintOrder");
                sendMaintOrderAppointmentNew(databaseHelper, false, null);
                sendMaintOrderWorktimeUpdate(databaseHelper, false, null);
                sendMaintOrderMaterialsUsageNew(databaseHelper, false, null);
                sendMaintOrderNecessaryMaterialsNew(databaseHelper, false, null);
                // The checklist senders still sign in by themselves even in this direct branch.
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
        // Called with the requisition's idMobile after a successful create in sendMaintReqNew, so
        // documents, notes and orders that were waiting for the new server id can go out; the call
        // with a null id comes from sendMaintReqNew when no requisition is pending.
        sendDocumentsNew(databaseHelper, false, context, id, "MaintReq");

        // Notes are sent with isLoading false and rely on the login already set by the caller.
        sendMaintReqNoteNew(databaseHelper, false, id);

        // com uma SS específica, envia também as ordens de serviço associadas a ela
        if (id != null) {
            // The requisition id is passed in sendMaintOrderNew's parameter named personId, which
            // narrows the order query.
            sendMaintOrderNew(databaseHelper, false, id);
        }
    }

    /**
     * Pushes pending requisitions: rows without a server id are posted after prepareMaintReqNew
     * fills their foreign-key ids, rows with one are sent as a PUT. When nothing is pending it
     * still runs sendPostMaintReqNew with a null id, so documents and notes are not held back. Any
     * exception from the DAO or the client is only reported through Utils.errorShows.
     */
    public static void sendMaintReqNew(final DatabaseHelper databaseHelper, final boolean isLoading) {

        try {

            // Rows are read before the session is checked, so a DAO exception ends the method in
            // the catch below without any request.
            final List<MaintReq> data = MivirioDao.getAllMaintReqsNew(databaseHelper);
            final SessionUser sessionUser = UserDao.getSessionUser(databaseHelper);
            MivirioClient.getInstance().setRequestLogin(sessionUser, false);

            if (sessionUser != null) {
                // The size check comes before any branching on isLoading, so an empty queue always
                // takes the notes-and-documents route below.
                if (data.size() > 0) {
                    if (isLoading) {
                        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                            @Override
                            public void onResponse(Boolean success) {
                                if (success) {
                                    if (data != null) {
                                        for (MaintReq item : data) {
                                            // A null server id marks a requisition that so far
                                            // exists only on the device.
                                            if (item.getId() == null) {
                                                sendMaintReqNew(prepareMaintReqNew(item, databaseHelper), databaseHelper);
                                            } else {
                                                // Existing requisitions take the PUT path, which
                                                // runs prepareMaintReqNew itself before sending.
                                                sendMaintReqUpdate(item, databaseHelper);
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
                        // Direct branch: the same routing as after sign-in, started immediately on
                        // the caller's thread.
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
                    // No requisition is pending, yet notes and documents still go out, after a
                    // fresh sign-in when isLoading is set.
                    MivirioLog.i(TAG, "Sem nova SS para enviar.");

                    if (isLoading) {
                        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                            @Override
                            public void onResponse(Boolean success) {
                                if (success) {
                                    sendPostMaintReqNew(databaseHelper, null);
                                }
                            }

                            @Override
                            public void onFailure(HTTPResponse error) {

                            }
                        });
                    } else {
                        // Null id here means the notes and documents query is not narrowed to one
                        // requisition.
                        sendPostMaintReqNew(databaseHelper, null);
                    }
                }
            }
        } catch (final Exception ex) {
            // Exceptions are reported and swallowed, so a failing sender does not stop the other
            // senders started by the caller.
            Utils.errorShows(ex);
        }

    }

    /**
     * PUTs a requisition that already has a server id, after refreshing its foreign-key ids, and
     * stores the server's version when the reply is not null. A transport failure is ignored and
     * leaves the local row as it was.
     */
    public static void sendMaintReqUpdate(final MaintReq item, final DatabaseHelper databaseHelper) {
        MivirioClient.getInstance().sendMaintReqPut(prepareMaintReqNew(item,databaseHelper), new MivirioCallbacksClass<MaintReq>() {
            @Override
            public void onResponse(final MaintReq maintReq) {
                // The id checked is the sent item's, not the reply's; the reply is stored whenever
                // it is present and the item's server id is positive.
                if (maintReq != null && item.getId().intValue() > 0) {
                    try {
                        // createOrUpdate writes the server copy over the local requisition,
                        // replacing fields the server changed.
                        databaseHelper.getMaintReqDao().createOrUpdate(maintReq);
                    } catch (SQLException ex) {
                        Utils.errorShows(ex);
                    }
                }

            }
            @Override
            public void onFailure(HTTPResponse error) {

            }
        });
    }

    /**
     * Copies the id of every linked object (asset, vehicle, location levels, subject, status, user
     * and others) into its flat id field, mutating and returning the same instance, so the request
     * body carries plain ids. A null link leaves its id field as it was. It also defaults the
     * requestor name from the user and gathers rating answers while offline.
     */
    public static MaintReq prepareMaintReqNew(MaintReq item, DatabaseHelper databaseHelper) {

        // Each link is checked on its own, so any subset of links can be present; a missing asset
        // does not stop the vehicle or location ids from being copied.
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
        // The four location levels are flattened independently, so a lower level is copied even
        // when a higher one is null.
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
        // Subject and sub-subject are also independent; a sub-subject id is copied without
        // requiring the parent subject link.
        if (item.getMaintSubject() != null) {
            item.setMaintSubjectId(item.getMaintSubject().getId());
        }
        if (item.getMaintSubjectChild() != null) {
            item.setMaintSubjectChildId(item.getMaintSubjectChild().getId());
        }
        // Status id is refreshed from the linked status object every time the requisition is
        // prepared, for POST and PUT alike.
        if (item.getMaintReqStatus() != null) {
            item.setMaintReqStatusId(item.getMaintReqStatus().getId());
        }
        // The user supplies both the logged-user id and, when no requestor text was typed, a
        // default requestor name taken from the user's full name.
        if (item.getUser() != null) {
            item.setLoggedUserId(item.getUser().getId());
            // TextUtils.isEmpty treats null and empty text alike, so a typed requestor name is
            // never overwritten.
            if (TextUtils.isEmpty(item.getRequestor())) {
                item.setRequestor(item.getUser().getFullName());
            }
        }

        // Rating answers are attached only when MivirioApplication.isOnline() is false and a
        // helper is given; every caller in this class passes its helper.
        if (item.getRatingMobile() != null && !MivirioApplication.isOnline() && databaseHelper != null) {
            List<RatingUserAnswer> userAnswerList = MivirioDao.getAllRatingUserAnswer(databaseHelper, item.getRatingMobile());
            // A null answer list leaves the classification answers on the item untouched.
            if (userAnswerList != null) {
                ArrayList<MaintReq.ClassificationAnswers> answers = new ArrayList<>();
                for (RatingUserAnswer userAnswer : userAnswerList) {
                    Integer ratingAnswerId = userAnswer.getRatingAnswerId();
                    Integer ratingQuestionId = userAnswer.getRatingQuestionId();
                    // Each stored answer becomes one pair of answer id and question id; a rating
                    // with 3 stored answers yields a list of 3 pairs, which is then set on the
                    // item.
                    MaintReq.ClassificationAnswers classificationAnswers = new MaintReq.ClassificationAnswers(ratingAnswerId, ratingQuestionId);
                    answers.add(classificationAnswers);
                }
                // The new list is set even when it is empty, for example when the rating has no
                // stored answers.
                item.setClassificationAnswers(answers);
            }
        }

        // The same instance comes back, so callers may pass the result or keep using their own
        // reference.
        return item;
    }

    /**
     * Posts one new requisition. On a reply with a server id it stores the requisition, its rating
     * and rating answers, then calls sendPostMaintReqNew with the idMobile so documents, notes and
     * orders depending on this requisition follow. A reply without an id, or a failure, leaves the
     * local row pending for the next cycle.
     */
    public static void sendMaintReqNew(final MaintReq item, final DatabaseHelper databaseHelper) {
        MivirioClient.getInstance().sendMaintReq(item, new MivirioCallbacksClass<MaintReq>() {
            @Override
            public void onResponse(final MaintReq maintReq) {
                // Both a null reply and a reply without a server id are treated as not created;
                // nothing is written locally.
                if (maintReq != null) {
                    if (maintReq.getId() != null) {
                        try {
                            // The order-activity link from the sent item is copied onto the reply
                            // when present, so storing the reply keeps that link on the local row.
                            if (item.getMaintOrderActivityId() != null) {
                                maintReq.setMaintOrderActivityId(item.getMaintOrderActivityId());
                            }
                            // The stored requisition is what later lookups by idMobile return, so
                            // it must be written before its dependents are sent.
                            databaseHelper.getMaintReqDao().createOrUpdate(maintReq);
                            // The rating from the reply is stored alongside the requisition in the
                            // same try block.
                            databaseHelper.getRatingDao().createOrUpdate(maintReq.getRating());
                            if (maintReq.getRatingUserAnswers() != null) {
                                for (RatingUserAnswer answer : maintReq.getRatingUserAnswers()) {
                                    // Each answer returned by the server is stored one by one; a
                                    // null answer list skips this loop.
                                    databaseHelper.getRatingUserAnswerDao().createOrUpdate(answer);
                                }
                            }
                            // Dependents are started only after the local row holds the server id,
                            // because documents resolve their parent id from the stored
                            // requisition and orders from their requisition link.
                            MivirioServicePOST.sendPostMaintReqNew(databaseHelper, maintReq.getIdMobile());
                        } catch (SQLException ex) {
                            Utils.errorShows(ex);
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
     * Envia as anotações novas de SS
     */
    public static void sendMaintReqNoteNew(final DatabaseHelper databaseHelper, final boolean isLoading, final Integer id) {
        // Sends pending requisition notes, narrowed by the requisition id given, or not narrowed
        // when it is null; with an empty result it only logs. The session is loaded only when
        // there is something to send.
        try {
            // The DAO query uses the id as given; sendPostMaintReqNew passes an idMobile here
            // after a create.
            final List<MaintReqNote> data = MivirioDao.getAllMaintReqNotesNew(databaseHelper, id);

            // Session and sign-in are skipped entirely when no note is pending, so an empty queue
            // costs no request.
            if (data.size() > 0) {
                final SessionUser sessionUser = UserDao.getSessionUser(databaseHelper);
                if (sessionUser != null) {
                    MivirioClient.getInstance().setRequestLogin(sessionUser, false);

                    // isLoading signs in first; the notes are then sent inside the successful
                    // sign-in callback.
                    if (isLoading) {
                        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                            @Override
                            public void onResponse(Boolean success) {
                                if (success) {
                                    if (data != null) {
                                        for (MaintReqNote item : data) {
                                            sendMaintReqNoteNew(item, databaseHelper);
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
                            for (MaintReqNote item : data) {
                                sendMaintReqNoteNew(item, databaseHelper);
                            }
                        }
                    }
                }
            } else {
                // Nothing pending: only a log, with no further stage started from here.
                MivirioLog.i(TAG, "Sem nova anotação para enviar.");
            }
        } catch (final Exception ex) {
            Utils.errorShows(ex);
        }
    }

    /**
     * Resolves the note's requisition id before posting. The local requisition link is tried
     * first, and a server-side requisition link, when present, then replaces that value; a note
     * whose requisition has no server id yet is still posted.
     */
    public static void sendMaintReqNoteNew(final MaintReqNote item, final DatabaseHelper databaseHelper) {
        // The local requisition link yields a server id only once that requisition has been posted
        // and its reply stored.
        if (item.getMaintReqMobile() != null) {
            if (item.getMaintReqMobile().getId() != null){
                item.setMaintReqId(item.getMaintReqMobile().getId());
            }
        }
        // This link is checked second, so when both links exist its id is the one sent.
        if (item.getMaintReq() != null) {
            item.setMaintReqId(item.getMaintReq().getId());
        }
        if (item.getQuotationId() != null) {
            item.setQuotationId(item.getQuotationId());
        }
        if (item.getMaintReqAction() != null) {
            item.setMaintReqAction(item.getMaintReqAction());
        }
        // The note is posted whether or not a requisition id was found.
        MivirioClient.getInstance().sendMaintReqNote(item, new MivirioCallbacksClass<MaintReqNote>() {
            @Override
            public void onResponse(MaintReqNote maintReqNote) {
                // The reply is stored only when its id is positive; a null reply leaves the note
                // pending for the next cycle.
                if (maintReqNote != null && maintReqNote.getId().intValue() > 0) {
                    MivirioLog.i(TAG, "ID NEW: " + maintReqNote.getId());
                    MivirioLog.i(TAG, "ID DELET: " + maintReqNote.getId());
                    try {
                        // createOrUpdate writes the server note, which then carries the server id.
                        databaseHelper.getMaintReqNoteDao().createOrUpdate(maintReqNote);
                    } catch (SQLException ex) {
                        Utils.errorShows(ex);
                    }
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {

            }
        });
    }

    /**
     * Faz envio dos registros relacionados a uma ordem de serviço (atividades, apontamentos, documentos, materiais etc.)
     */
    public static void sendPostMaintOrderRelationsNew(DatabaseHelper databaseHelper, MaintOrder item) {
        // Starts one sender per related record type for a single order. Many of them, on finding
        // nothing pending, call progressNotifyMaintOrder, which sends the order itself once the
        // counted relations are synced, so the order PUT or POST normally happens through this
        // fan-out rather than directly.
        MivirioLog.i(TAG, "sendPostMaintOrderNew ");
        // Activity groupers are not filtered by this order; every pending grouper is sent.
        sendActivityGrouperNew(databaseHelper, false);
        // Parameters are started before the activities; sendMaintOrderActivityUpdate also pushes
        // pending parameters itself when an activity PUT is not accepted.
        sendMaintOrderActivityParameter(databaseHelper, item);

        // Downtimes of this order only; an empty result triggers the order progress check.
        sendMaintOrderAssetDowntimeNew(databaseHelper, false, item);

        // Materials usage rows whose order has no server id on either the row or its local order
        // link are skipped by the sender.
        sendMaintOrderMaterialsUsageNew(databaseHelper, false, item);

        sendMaintOrderNecessaryMaterialsNew(databaseHelper, false, item);

        // Punch lists are matched to this order by the DAO; new ones are posted and existing ones
        // updated or uploaded.
        sendMaintPunchListNew(databaseHelper, false, item);

        // Documents are looked up by the order's idMobile, not its server id; uploadFile maps it
        // to the server id before uploading.
        sendDocumentsNew(databaseHelper, false, context, item.getIdMobile(), "MaintOrder");

        sendMaintOrderAppointmentNew(databaseHelper, false, item);

        // Reworks take no order argument, so all pending reworks are sent from each fan-out.
        sendMaintOrderRework(databaseHelper, false);

        // Approvals are filtered by the order's server id, which is the value given here.
        sendMaintOrderApprovalNew(databaseHelper, false, item.getId());

        // Worktime updates and deletes for this order; rows without a server id are left for other
        // paths.
        sendMaintOrderWorktimeUpdate(databaseHelper, false, item);

        // Ratings of this order without a server id are posted here.
        sendRatingsNew(databaseHelper, false, item);

        // Activities are started after approvals and ratings; each activity that is PUT triggers
        // the progress check again on acceptance.
        sendMaintOrderActivityNew(databaseHelper, false, item);

        sendMaintOrderActivityApprovalNew(databaseHelper, false, item);

        sendMaintOrderFcaGroupNew(databaseHelper, false, item);

        sendMaintOrderOtherCostNew(databaseHelper, false, item);

        sendMaintOrderSignatureNew(databaseHelper, false, item);

        // Target user statuses of this order, followed by a push of the whole target_user_statuses
        // table through Utils.sendData.
        sendTargetUserStatusNew(databaseHelper, false, item);

        sendMaintOrderPermissionInspectionActivityNew(databaseHelper, false, item);

        // Photograph reports are sent only when they have an order id and still need sync.
        sendMaintOrderPhotographReportNew(databaseHelper, false, item);

        // Resource usages go last; new rows only.
        sendMaintOrderResourceUsageNew(databaseHelper, false, item);

    }

    /** Envia a ordem de serviço quando não há mais registros relacionados pendentes de envio.*/
    public static void progressNotifyMaintOrder(DatabaseHelper databaseHelper, MaintOrder maintOrder) {
        // Sums nine pending counts for this order: activities, permission-inspection activities,
        // appointments, downtimes, materials usage, punch lists, other costs, approvals and
        // worktimes. Only when the sum is 0 and the order still needs sync is it sent: a PUT when
        // it has a server id, a POST otherwise. Example: 2 unsent activities plus 1 appointment
        // give 3 and nothing happens; the last reply calls back here and finds 0.
        MivirioLog.i(TAG, "progressNotifyMaintOrder");
        // The all-orders paths pass a null order; then nothing is counted or sent.
        if (maintOrder != null){
            // Counts are read fresh from the database on every call, so they reflect replies
            // already stored by earlier callbacks.
            long mi_activityNew = MivirioDao.getCountMaintOrderActivityNew(databaseHelper, maintOrder);
            long mi_permissionInspectionActivity = MivirioDao.getCountMaintOrderPermissionInspectionActivityNew(databaseHelper, maintOrder);
            long mi_appointmentNew = MivirioDao.getCountMaintOrderAppointmentNew(databaseHelper, maintOrder);
            long mi_assetDowntimeNew = MivirioDao.getCountMaintOrderAssetDowntimeNew(databaseHelper, maintOrder);
            long mi_workTimeUpdate = MivirioDao.getCountMaintOrderWorktimeUpdate(databaseHelper, maintOrder);
            // Rows outside this sum, such as FCA groups, signatures, ratings, photograph reports
            // or resource usages, do not hold the order back.
            long totalProgress = (mi_activityNew + mi_permissionInspectionActivity + mi_appointmentNew + mi_assetDowntimeNew +
                    MivirioDao.getCountMaintOrderMaterialsUsageNew(databaseHelper, maintOrder) +
                    MivirioDao.getCountMaintPunchListNew(databaseHelper, maintOrder) +
                    MivirioDao.getCountMaintOrderOtherCostNew(databaseHelper, maintOrder) +
                    MivirioDao.getCountMaintOrderApprovalNew(databaseHelper, maintOrder)+ mi_workTimeUpdate)  ;
            // needSync is read from the object passed in; sendMaintOrderUpdate re-reads the row
            // and checks the stored flag again.
            if (totalProgress == 0 && maintOrder.getNeedSync()){
                if (maintOrder.getId() != null){
                    // PUT with isRefreshExecutedService false, so the executed-service fragment is
                    // not refilled from this path.
                    sendMaintOrderUpdate(maintOrder, databaseHelper, false);
                }else if(maintOrder.getId() == null){
                    // The POST path prepares the order's ids first; sendMaintOrderNew(order) then
                    // holds back an order whose local requisition has no server id yet.
                    sendMaintOrderNew(prepareMaintOrderNew(maintOrder), databaseHelper);
                }
            }
        }
    }

    /**
     * Sends pending orders, narrowed by personId, which sendPostMaintReqNew fills with a
     * requisition id. Each order is flagged isSyncing and stored before its request, then routed:
     * no server id means POST; needSync with a status id other than 1 means relations first,
     * leaving the order itself to progressNotifyMaintOrder; anything else means an immediate PUT.
     * An empty list moves on to synchronizeServerPostMaintOrder.
     */
    public static void sendMaintOrderNew(final DatabaseHelper databaseHelper, final boolean signIn, Integer personId) {
        try {
            MivirioLog.i("MivirioServicePOST", "sendMaintOrderNew");
            // The query takes the personId argument as given; synchronizeServerPost passes null
            // here.
            final List<MaintOrder> data = MivirioDao.getAllMaintOrdersNew(databaseHelper, personId);
            // An empty list is not an error: the cycle continues with the relation senders for all
            // orders.
            if (data.size() > 0) {
                SessionUser sessionUser = UserDao.getSessionUser(databaseHelper);
                if (sessionUser != null) {
                    MivirioClient.getInstance().setRequestLogin(sessionUser, false);
                    // With signIn the loop runs inside the successful sign-in callback, on
                    // whichever thread delivers it.
                    if (signIn) {
                        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                            @Override
                            public void onResponse(Boolean success) {
                                if (success) {
                                    if (data != null) {
                                        // Counter for Utils.sleepSecs, which is called with the
                                        // 1-based position and the values 5 and 5 before each
                                        // order is handled.
                                        int i = 0;
                                        for (MaintOrder maintOrder : data) {
                                            i++;
                                            Utils.sleepSecs(i, 5, 5);
                                            try {
                                                // isSyncing is stored before sending;
                                                // sendMaintOrderNew(order) and sendMaintOrderUpdate
                                                // clear it again in their onFailure handlers, while
                                                // on success the stored server reply replaces the
                                                // row.
                                                maintOrder.setIsSyncing(true);
                                                databaseHelper.getMaintOrderDao().update(maintOrder);
                                            } catch (Exception e) {
                                                Utils.errorShows(e);
                                            }
                                            // A null server id marks an order created on the
                                            // device; it is prepared and posted.
                                            if (maintOrder.getId() == null) {
                                                sendMaintOrderNew(prepareMaintOrderNew(maintOrder), databaseHelper);
                                            } else if (maintOrder.getNeedSync() && maintOrder.getMaintOrderStatusId() != 1) {
                                                sendPostMaintOrderRelationsNew(databaseHelper, maintOrder);
                                            } else {
                                                // true makes an accepted PUT refill the
                                                // executed-service fragment with the server's order.
                                                sendMaintOrderUpdate(maintOrder, databaseHelper, true);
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
                        // Direct branch: the same pacing, flagging and routing as after sign-in,
                        // on the caller's thread.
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
                // No pending order; the relation senders for all orders run next.
                MivirioLog.i("MivirioServicePOST", "Sem nova OM para enviar.");
                // The static context is passed on, since this method takes no context parameter.
                synchronizeServerPostMaintOrder(databaseHelper, false, context);
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    /**
     * Flattens each linked object of the order into its id field and returns the same instance.
     * Null links leave their ids untouched. The requisition id is copied only when the local
     * requisition already has a server id.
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
        // Specialty, employee, team and operator ids come from their linked objects when those
        // links are loaded.
        if (maintOrderTemp.getSpecialty() != null) {
            maintOrderTemp.setSpecialtyId(maintOrderTemp.getSpecialty().getId());
        }
        // Employee and employee team are copied independently, so either can be set without the
        // other.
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
        // Service nature and service type ids are refreshed from their links on every prepare, for
        // POST and PUT alike.
        if (maintOrderTemp.getMaintServiceNature() != null) {
            maintOrderTemp.setMaintServiceNatureId(maintOrderTemp.getMaintServiceNature().getId());
        }
        if (maintOrderTemp.getMaintServiceType() != null) {
            maintOrderTemp.setMaintServiceTypeId(maintOrderTemp.getMaintServiceType().getId());
        }
        // Without this, an order created on the device for a local requisition would carry no
        // requisition link; sendMaintOrderNew(order) does not post such an order until that
        // requisition id exists.
        if (maintOrderTemp.getMaintReqMobile() != null && maintOrderTemp.getMaintReqMobile().getId() != null) {
            maintOrderTemp.setMaintReqId(maintOrderTemp.getMaintReqMobile().getId());
        }
        // The same mutated instance is returned, so callers may chain it into a send.
        return maintOrderTemp;
    }

    /**
     * Posts one new order, but only when it has no local requisition or that requisition already
     * has a server id; otherwise nothing is sent and the order waits for its requisition. An
     * accepted reply is stored; vehicle orders then send counter entries and appointments, other
     * orders fan out their relations and refresh downtime and permission-inspection tables.
     */
    public static void sendMaintOrderNew(MaintOrder _item, final DatabaseHelper databaseHelper) {
        // Example: an order whose local requisition is still unsynced has a requisition link with
        // a null id, so this test fails and the order stays pending until sendMaintReqNew creates
        // the requisition.
        if (_item.getMaintReqMobile() == null || _item.getMaintReqMobile().getId() != null) {
            MivirioClient.getInstance().sendMaintOrder(_item, new MivirioCallbacksClass<MaintOrder>() {
                @Override
                public void onResponse(MaintOrder maintOrder) {
                    // Accepted means a non-null reply with a server id and an empty meta-errors
                    // value; any other reply is neither stored nor retried here.
                    if (maintOrder != null && maintOrder.getId() != null && maintOrder.getMetaErrors().isEmpty()) {
                        try {
                            // The server order replaces the local row, which from now on carries
                            // the server id.
                            databaseHelper.getMaintOrderDao().update(maintOrder);
                            // Vehicle orders take a shorter path: counter-entry appointments and
                            // pending appointments instead of the full relation fan-out.
                            if (_item.isVehicle()) {
                                sendCounterEntryAppointmentNew(databaseHelper, false);
                                sendMaintOrderAppointmentNew(databaseHelper, false, null);
                            } else {
                                sendPostMaintOrderRelationsNew(databaseHelper, maintOrder);
                                // The downtime refresh can be switched off through _isRefresh; the
                                // permission-inspection table is refreshed on every accepted
                                // order.
                                if (_isRefresh) {
                                    MivirioServiceGET.refreshContent(databaseHelper, "maint_order_asset_downtimes");
                                }
                                // refreshTable is called with the table name only; no helper is
                                // passed.
                                MivirioServiceGET.refreshTable("maint_order_permission_inspection_activities");
                            }
                        } catch (SQLException e) {
                            Utils.errorShows(e);
                        }
                    }
                }

                @Override
                public void onFailure(HTTPResponse error) {
                    // On failure the isSyncing flag set by the list sender is cleared on the sent
                    // instance, which is then stored, so the order is picked up again next cycle.
                    try {
                        _item.setIsSyncing(false);
                        databaseHelper.getMaintOrderDao().update(_item);
                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                    // Only the response message of the failure is logged.
                    MivirioLog.e("MivirioServicePOST", error.getResponseMessage());
                }
            });
        }
    }

    /**
     * PUTs an order after re-reading it by idMobile, so the latest local state is sent rather than
     * the caller's copy. needSync is cleared and stored before the request so another pass skips
     * the order while it is in flight. On acceptance the reply is stored and relations or counter
     * entries follow; on rejection needSync is restored and, within the syncUpdate limit,
     * progressNotifyMaintOrder tries again.
     */
    public static void sendMaintOrderUpdate(final MaintOrder item, final DatabaseHelper databaseHelper, final boolean isRefreshExecutedService) {
        // The stored row, not the argument, decides whether a PUT happens and supplies the body.
        final MaintOrder itemPut = MivirioDao.getMaintOrderByIdMobile(databaseHelper, item.getIdMobile());
        // Orders that are already synced, or no longer found locally, are not sent at all.
        if (itemPut != null && itemPut.getNeedSync()) {
            // Attempt count: the first call for idMobile 12 finds no entry and stores 0; the next
            // reads 0 and stores 1, and so on. valueSyncPut keeps the value read before the
            // increment, so it is null on the first attempt.
            Integer valueSyncPut = syncUpdate.get(String.valueOf(itemPut.getIdMobile()));
            if (valueSyncPut == null) {
                syncUpdate.put(String.valueOf(itemPut.getIdMobile()), 0);
            } else {
                syncUpdate.put(String.valueOf(itemPut.getIdMobile()), valueSyncPut + 1);
            }
            // The log shows the count read before the increment, null for the first attempt.
            MivirioLog.i("MivirioServicePOST", "sendMaintOrderUpdate needSync (" + itemPut.getIdMobile() + "): " + valueSyncPut);
            try {
                // Cleared before the request rather than after it, so a concurrent pass that reads
                // the row sees needSync false and returns at the check above.
                itemPut.setNeedSync(false);
                databaseHelper.getMaintOrderDao().update(itemPut);
            } catch (SQLException e) {
                // A failed write here is rethrown as a RuntimeException, whereas the other DAO
                // failures in this class are only reported.
                throw new RuntimeException(e);
            }
            MivirioClient.getInstance().sendMaintOrderPut(prepareMaintOrderNew(itemPut), new MivirioCallbacksClass<MaintOrder>() {
                @Override
                public void onResponse(MaintOrder maintOrder) {
                    // Accepted means a positive server id and an empty meta-errors value; anything
                    // else counts as a rejection.
                    if (maintOrder != null && maintOrder.getId() > 0 && maintOrder.getMetaErrors().isEmpty()) {
                        try {
                            databaseHelper.getMaintOrderDao().update(maintOrder);
                            if (maintOrder.isVehicle()) {
                                // Vehicle orders follow up with counter-entry appointments; other
                                // orders with their full relation fan-out.
                                sendCounterEntryAppointmentNew(databaseHelper, false);
                            } else {
                                sendPostMaintOrderRelationsNew(databaseHelper, maintOrder);
                            }
                            // The retry counter is reset only after an accepted PUT.
                            syncUpdate.remove(String.valueOf(maintOrder.getIdMobile()));
                            if (isRefreshExecutedService) {
                                // The executed-service fragment is refilled only for calls that
                                // pass true, such as the order list sender.
                                TabMaintOrderExecutedServiceNewFragment.fillServicePerformed(maintOrder, context);
                            }
                        } catch (SQLException e) {
                            Utils.errorShows(e);
                        }
                    } else {
                        try {
                            // A rejection restores needSync on the caller's item, which is
                            // stored, and on the reloaded row used for the retry below.
                            item.setNeedSync(true);
                            itemPut.setNeedSync(true);
                            databaseHelper.getMaintOrderDao().update(item);
                        } catch (SQLException e) {
                            Utils.errorShows(e);
                        }
                        // Retries after a rejection: the first rejection (valueSyncPut null) does
                        // not retry; later ones retry while the value read was at most 5, so reads
                        // of 0 through 5 give six retries and a read of 6 stops the chain.
                        // progressNotifyMaintOrder re-sends only if no related rows are pending.
                        if (valueSyncPut != null && valueSyncPut <= 5) {
                            progressNotifyMaintOrder(databaseHelper, itemPut);
                        }
                    }
                }

                @Override
                public void onFailure(HTTPResponse error) {
                    // A transport failure restores needSync and clears isSyncing on the caller's
                    // instance; no retry starts here and the counter keeps its value.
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
     * Refreshes one order from the server while keeping the user's local edits, on a new thread.
     * It runs only for an order stored locally with a server id and needSync. Every ending path,
     * including offline and errors, dismisses the executed-service save dialog; offline, the local
     * row is re-stored and the fragment refilled instead.
     */
    public static void getMaintOrderUpdate(final MaintOrder item, final DatabaseHelper databaseHelper, final boolean isRefreshExecutedService, final Context context) {
        final MaintOrder itemPut = MivirioDao.getMaintOrderByIdMobile(databaseHelper, item.getIdMobile());
        // All three conditions are needed: an order without a server id cannot be fetched, and one
        // without needSync has no local edits to keep.
        if (itemPut != null && itemPut.getId() != null && itemPut.getNeedSync()) {
            // Network work runs on a plain new Thread, not on the service's thread pool.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Without a connection the method falls back to saving the local copy and, if
                    // asked, refilling the executed-service fragment.
                    if (Utils.isConnected(context)) {
                        try {
                            MivirioLog.i("MivirioServicePOST", "getMaintOrderUpdate");
                            // No session means no request; the dialog is still dismissed below.
                            SessionUser sessionUser = UserDao.getSessionUser(databaseHelper);
                            if (sessionUser != null) {
                                MivirioClient.getInstance().setRequestLogin(sessionUser, false);
                                // createClient is called before signing in here, unlike the other
                                // sign-in paths in this class.
                                MivirioClient.getInstance().createClient();
                                // The fetch happens only inside a successful sign-in; a false
                                // result or a failure just closes the dialog.
                                MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                                    @Override
                                    public void onResponse(Boolean success) {
                                        if (success) {
                                            try {
                                                // The stored row is sent as the key of the fetch, so
                                                // the request uses its server id.
                                                MivirioClient.getInstance().getMaintOrder(itemPut, new MivirioCallbacksClass<MaintOrder>() {
                                                    @Override
                                                    public void onResponse(MaintOrder maintOrder) {
                                                        if (maintOrder != null) {
                                                            // The server copy takes the local idMobile so the
                                                            // save below matches the existing row instead of
                                                            // adding a new one.
                                                            maintOrder.setIdMobile(itemPut.getIdMobile());
                                                            // Locally typed executed-service text wins over the
                                                            // server's and keeps the order marked for sync so it
                                                            // is pushed later; the temporary text is carried
                                                            // over only when MivirioApplication.isOnline() is
                                                            // false.
                                                            if (itemPut.getExecutedService() != null && !itemPut.getExecutedService().isEmpty()) {
                                                                maintOrder.setExecutedService(itemPut.getExecutedService());
                                                                if (!MivirioApplication.isOnline()) {
                                                                    maintOrder.setExecutedServiceTemp(itemPut.getExecutedServiceTemp());
                                                                }
                                                                maintOrder.setNeedSync(true);
                                                            }
                                                            // These three local flags always override the server
                                                            // values, whether or not executed-service text was
                                                            // typed.
                                                            maintOrder.setIsMaintenanceNecessary(itemPut.isMaintenanceNecessary());
                                                            maintOrder.setNeedAssetStop(itemPut.isNeedAssetStop());
                                                            maintOrder.setContactTheProduct(itemPut.isContactTheProduct());
                                                            // The merged order is validated and stored through
                                                            // SynchronizeDao with the given context.
                                                            SynchronizeDao.validAndSavedMaintOrder(maintOrder, databaseHelper, false, true, context);
                                                        } else {
                                                            // A null server reply still closes the dialog, so
                                                            // the save screen does not keep waiting.
                                                            Utils.dialogDismiss(TabMaintOrderExecutedServiceNewFragment.dialogSave);
                                                        }
                                                    }

                                                    @Override
                                                    public void onFailure(HTTPResponse error) {
                                                        // A failed fetch leaves the local order unchanged
                                                        // and only closes the dialog.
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
                                    public void onFailure(HTTPResponse error) {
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
                        // Offline branch: the re-read local order is stored again as it is.
                        try {
                            // Stores the row as read by idMobile, so nothing from the caller's
                            // copy is written here.
                            databaseHelper.getMaintOrderDao().update(itemPut);
                            if (isRefreshExecutedService) {
                                TabMaintOrderExecutedServiceNewFragment.fillServicePerformed(itemPut, context);
                            }
                        } catch (SQLException e) {
                            Utils.errorShows(e);
                        }
                        // The dialog is dismissed whether or not the local save succeeded.
                        Utils.dialogDismiss(TabMaintOrderExecutedServiceNewFragment.dialogSave);
                    }
                }
            }).start();
        } else {
            // Orders that fail the precondition are not fetched; the dialog is still closed.
            Utils.dialogDismiss(TabMaintOrderExecutedServiceNewFragment.dialogSave);
        }
    }

    /**
     * Sends every MivirioMobileSync record still flagged needSync, one request per record.
     */
    public static void sendMivirioMobileSyncNeedSync(DatabaseHelper databaseHelper, boolean isLogin) {
        // With no pending record, or no session, nothing is sent; isLogin chooses whether to sign
        // in first.
        try {
            final List<MivirioMobileSync> data = MivirioDao.getAllMivirioMobileNeedSync(databaseHelper);
            // Session and sign-in are skipped when nothing is pending, so an empty queue costs no
            // request.
            if (data.size() > 0) {
                SessionUser sessionUser = UserDao.getSessionUser(databaseHelper);
                if (sessionUser != null) {
                    MivirioClient.getInstance().setRequestLogin(sessionUser, false);
                    // With isLogin every record is sent inside the successful sign-in callback.
                    if (isLogin) {
                        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                            @Override
                            public void onResponse(Boolean success) {
                                if (success) {
                                    if (data != null) {
                                        for (MivirioMobileSync item : data) {
                                            sendMivirioMobileSyncNeedSync(item, databaseHelper);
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
     * Sends one sync-status record and stores the reply. When the stored row has a finish time and
     * the reply does not, the finish time, error log and success flag are copied onto the reply,
     * it is marked needSync and sent once more, so the server also receives the result.
     */
    public static void sendMivirioMobileSyncNeedSync(final MivirioMobileSync item, final DatabaseHelper databaseHelper) {
        MivirioClient.getInstance().sendMivirioMobileSync(item, new MivirioCallbacksClass<MivirioMobileSync>() {
            @Override
            public void onResponse(MivirioMobileSync mivirioMobileSync) {
                // A reply counts only with a positive id; anything else leaves the local record as
                // it was.
                if (mivirioMobileSync != null && mivirioMobileSync.getId() > 0) {
                    MivirioLog.i("MivirioServicePOST", "ID MivirioMobileSync: " + mivirioMobileSync.getId());
                    try {
                        boolean forceNeedSync = false;
                        // Looked up by the sent item's idMobile to see the state stored while the
                        // request was out.
                        MivirioMobileSync mivirioMobileSyncTemp = databaseHelper.getMivirioMobileSyncDao().queryForId(item.getIdMobile());
                        // Example: the device recorded a finish while the request was out; the
                        // stored copy has finishedAt and the reply has none, so the reply takes
                        // the local finish, log and success flag.
                        if (mivirioMobileSyncTemp != null && mivirioMobileSyncTemp.getFinishedAt() != null && mivirioMobileSync.getFinishedAt() == null) {
                            mivirioMobileSync.setFinishedAt(mivirioMobileSyncTemp.getFinishedAt());
                            mivirioMobileSync.setErrorLog(mivirioMobileSyncTemp.getErrorLog());
                            mivirioMobileSync.setSuccessSync(mivirioMobileSyncTemp.getSuccessSync());
                            mivirioMobileSync.setNeedSync(true);
                            forceNeedSync = true;
                        }
                        // A reply without an id is inserted as a new row; one with an id updates
                        // the stored row.
                        if (mivirioMobileSync.getId() == null) {
                            databaseHelper.getMivirioMobileSyncDao().create(mivirioMobileSync);
                        } else {
                            databaseHelper.getMivirioMobileSyncDao().update(mivirioMobileSync);
                        }
                        if (forceNeedSync) {
                            // The re-send goes through this same method; it stops once a reply
                            // carries a finish time or the stored row has none.
                            sendMivirioMobileSyncNeedSync(mivirioMobileSync, databaseHelper);
                        }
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
     * Sends an order's pending downtimes: no server id means POST, otherwise PUT. With none
     * pending it calls progressNotifyMaintOrder so the order can go out.
     */
    public static void sendMaintOrderAssetDowntimeNew(final DatabaseHelper databaseHelper, final boolean signIn, final MaintOrder maintOrder) {
        try {
            // The rows are read before the log line, so a DAO exception skips both and lands in
            // the catch.
            final List<MaintOrderAssetDowntime> data = MivirioDao.getAllMaintOrderAssetDowntimeNew(databaseHelper, maintOrder);
            MivirioLog.i("MivirioServicePOST", "sendMaintOrderAssetDowntimeNew");
            if (data.size() > 0) {
                SessionUser sessionUser = UserDao.getSessionUser(databaseHelper);
                if (sessionUser != null) {
                    MivirioClient.getInstance().setRequestLogin(sessionUser, false);
                    if (signIn) {
                        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                            @Override
                            public void onResponse(Boolean success) {
                                if (success) {
                                    if (data != null) {
                                        for (MaintOrderAssetDowntime item : data) {
                                            // A null server id marks a downtime created on the
                                            // device.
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
                            public void onFailure(HTTPResponse error) {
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
                // Empty queue: this is how the downtime sender lets the order send proceed.
                progressNotifyMaintOrder(databaseHelper, maintOrder);
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    /**
     * Handles worktimes that already exist on the server: deleted ones get a DELETE, others a PUT.
     * Rows without a server id are not sent from here. With none pending it calls
     * progressNotifyMaintOrder.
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
                            public void onResponse(Boolean success) {
                                if (success) {
                                    if (data != null) {
                                        for (MaintOrderWorktime item : data) {
                                            // Delete is tested first, so a row that was both
                                            // edited and deleted is only deleted.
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
                            public void onFailure(HTTPResponse error) {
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
                // Empty queue lets the order progress check run.
                progressNotifyMaintOrder(databaseHelper, maintOrder);
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    //****************************************************************************** MaintOrderAssetDowntime
    //region
    public static void sendMaintOrderAssetDowntimeNew(final MaintOrderAssetDowntime item, final DatabaseHelper databaseHelper) {
        // Posts one downtime after resolving its order's server id from the local order link. A
        // stratified downtime carries its type extracts in the same request. A downtime whose
        // order has no server id yet is skipped and stays pending.
        if(item.getMaintOrderMobile() != null && item.getMaintOrderMobile().getId() != null){
            item.setMaintOrderId(item.getMaintOrderMobile().getId());
        }

        // Only stratified downtimes carry type ids; an empty extract list leaves the field as it
        // was.
        if(item.isStratifyAssetStop()){
            List<MaintOrderAssetDowntimesTypesExtract> maintOrderAssetDowntimesTypesExtractsNew = MivirioDao.getAllMaintOrderAssetDowntimesTypesExtractNew(databaseHelper, item);
            if(maintOrderAssetDowntimesTypesExtractsNew.size() > 0){
                item.setDowntimestypeIds(maintOrderAssetDowntimesTypesExtractsNew);
            }
        }

        // The order id may also have been set earlier; only a downtime with no order id at all is
        // held back.
        if(item.getMaintOrderId() != null){

            // No sign-in here; the downtime is sent with the login set by the list sender.
            MivirioClient.getInstance().sendMaintOrderAssetDowntime(item, new MivirioCallbacksClass<MaintOrderAssetDowntime>(){

                @Override
                public void onResponse(MaintOrderAssetDowntime response) {
                    // Only a reply with a positive id is stored and moves the order progress
                    // forward.
                    if(response != null && response.getId() > 0){
                        MivirioLog.i("MivirioServicePOST", "ID NEW: "+response.getId());
                        MivirioLog.i("MivirioServicePOST", "ID DELETE: "+response.getId());
                        try {
                            databaseHelper.getMaintOrderAssetDowntimeDao().createOrUpdate(response);
                        } catch (SQLException e) {
                            Utils.errorShows(e);
                        }
                        // The progress check uses the reply's local order link; a reply without
                        // that link ends the chain here.
                        progressNotifyMaintOrder(databaseHelper, response.getMaintOrderMobile());
                    }

                }

                @Override
                public void onFailure(HTTPResponse error) {
                }
            });

        }
    }

    /**
     * Sends the type extracts of one downtime as a separate batch from the downtime POST; sign
     * chooses whether to sign in first. The single-record method sends only extracts whose
     * downtime already has a server id.
     */
    @SuppressWarnings("deprecation")
    public static void sendMaintOrderAssetDowntimesTypesExtractNew(DatabaseHelper databaseHelper, boolean sign, MaintOrderAssetDowntime item) {
        try{
            // The extracts are read for the given downtime before anything else, so an empty
            // result only logs.
            final List<MaintOrderAssetDowntimesTypesExtract> data = MivirioDao.getAllMaintOrderAssetDowntimesTypesExtractNew(databaseHelper, item);
            MivirioLog.i("MivirioServicePOST","sendMaintOrderAssetDowntimesTypesExtractNew");
            if(data.size() > 0){
                SessionUser sessionUser = UserDao.getSessionUser(databaseHelper);
                if(sessionUser != null){
                    MivirioClient.getInstance().setRequestLogin(sessionUser, false);
                    if(sign){
                        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                            public void onResponse(Boolean success) {
                                if(success){
                                    if(data != null){
                                        for(MaintOrderAssetDowntimesTypesExtract item : data){
                                            // Each extract goes out on its own; one failing does
                                            // not stop the rest.
                                            sendMaintOrderAssetDowntimesTypesExtractNew(item, databaseHelper);
                                        }
                                    }
                                }
                            }
                            public void onFailure(HTTPResponse error) {
                            }
                        });
                    }else{
                        if(data != null){
                            for(MaintOrderAssetDowntimesTypesExtract extract : data){
                                sendMaintOrderAssetDowntimesTypesExtractNew(extract, databaseHelper);
                            }
                        }
                    }
                }
            }else{
                MivirioLog.i("MivirioServicePOST","Sem dados para enviar. (MaintOrderAssetDowntimesTypesExtract)");
            }
        }catch(Exception e){
            Utils.errorShows(e);
        }
    }

    /**
     * Posts one extract only when its downtime id is set, and stores the reply if its id is
     * positive.
     */
    public static void sendMaintOrderAssetDowntimesTypesExtractNew(final MaintOrderAssetDowntimesTypesExtract item, final DatabaseHelper databaseHelper) {

        // An extract whose downtime has not reached the server yet is skipped and stays pending.
        if(item.getMaintOrderAssetDowntimeId() != null){
            MivirioClient.getInstance().sendMaintOrderAssetDowntimesTypesExtract(item,new MivirioCallbacksClass<MaintOrderAssetDowntimesTypesExtract>(){
                @Override
                public void onResponse(MaintOrderAssetDowntimesTypesExtract response) {
                    // A null reply or a non-positive id leaves the local extract unchanged.
                    if(response != null && response.getId() > 0) {
                        MivirioLog.i("MivirioServicePOST", "ID NEW: "+response.getId());
                        MivirioLog.i("MivirioServicePOST", "ID DELETE: "+response.getId());
                        try {
                            databaseHelper.getMaintOrderAssetDowntimesTypesExtractDao().createOrUpdate(response);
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
     * PUTs an existing downtime; a reply with a positive id replaces the local row, and a failure
     * leaves it pending.
     */
    public static void sendMaintOrderAssetDowntimeUpdate(final MaintOrderAssetDowntime item, final DatabaseHelper databaseHelper) {
        MivirioClient.getInstance().sendMaintOrderAssetDowntimePut(item, new MivirioCallbacksClass<MaintOrderAssetDowntime>(){

            @Override
            public void onResponse(MaintOrderAssetDowntime response) {
                // Unlike the POST path, an accepted PUT does not trigger the order progress check.
                if(response != null && response.getId() > 0){
                    try {
                        databaseHelper.getMaintOrderAssetDowntimeDao().update(response);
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

    //endregion

    //****************************************************************************** MaintOrderWorktime
    //region
    public static void sendMaintOrderWorktimeUpdate(final MaintOrderWorktime item, final DatabaseHelper databaseHelper) {
        // PUTs an existing worktime and stores a reply with a positive id over the local row;
        // failures leave it pending.
        MivirioClient.getInstance().sendMaintOrderWorktimePut(item, new MivirioCallbacksClass<MaintOrderWorktime>(){

            @Override
            public void onResponse(MaintOrderWorktime response) {
                if(response != null && response.getId() > 0){
                    try {
                        databaseHelper.getMaintOrderWorktimeDao().update(response);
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

    //endregion

    //****************************************************************************** MaintPunchList
    //region
    @SuppressWarnings("deprecation")
    public static void sendMaintPunchListNew(DatabaseHelper databaseHelper, boolean sign, MaintOrder item) {
        // Routes an order's pending punch lists: new ones are posted; existing ones with a pending
        // executed file or photo go through the file upload, which then PUTs the record if
        // needSync is still set; the rest are PUT directly. Each goes through
        // prepareMaintPunchList first. With none pending it calls progressNotifyMaintOrder.
        try{
            final List<MaintPunchList> data = MivirioDao.getAllMaintPunchListNew(databaseHelper, item);
            MivirioLog.i("MivirioServicePOST","sendMaintPunchListNew");
            if(data.size() > 0){
                SessionUser sessionUser = UserDao.getSessionUser(databaseHelper);
                if(sessionUser != null){
                    MivirioClient.getInstance().setRequestLogin(sessionUser, false);
                    if(sign){
                        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                            public void onResponse(Boolean success) {
                                if(success){
                                    if(data != null){
                                        for(MaintPunchList item : data) {
                                            // A null server id marks a punch list created on the
                                            // device.
                                            if (item.getId() == null) {
                                                sendMaintPunchListNew(prepareMaintPunchList(item), databaseHelper);
                                            } else {
                                                // Either pending file sends the row through the
                                                // upload, which handles both files in one request.
                                                if (item.getNeedSyncExecuted() || item.getNeedSyncPhoto()) {
                                                    uploadFilePunchList(databaseHelper, prepareMaintPunchList(item));
                                                } else {
                                                    // No file is pending, so only the record changes are
                                                    // sent.
                                                    sendMaintPunchListUpdate(prepareMaintPunchList(item), databaseHelper);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            public void onFailure(HTTPResponse error) {
                            }
                        });
                    }else{
                        if(data != null){
                            for(MaintPunchList punchList : data){
                                if (punchList.getId() == null) {
                                    sendMaintPunchListNew(prepareMaintPunchList(punchList), databaseHelper);
                                }else{
                                    if (punchList.getNeedSyncExecuted() || punchList.getNeedSyncPhoto()) {
                                        uploadFilePunchList(databaseHelper, prepareMaintPunchList(punchList));
                                    } else {
                                        sendMaintPunchListUpdate(prepareMaintPunchList(punchList), databaseHelper);
                                    }
                                }
                            }
                        }
                    }
                }
            }else{
                MivirioLog.i("MivirioServicePOST","Sem dados para enviar. (MaintPunchList)");
                // Empty queue lets the order progress check run.
                progressNotifyMaintOrder(databaseHelper, item);
            }
        }catch(Exception e){
            Utils.errorShows(e);
        }
    }

    /**
     * Fills the origin and destination order ids for a punch list kept on the device. Each side
     * first uses the linked order's server id; if the link has none, the order is re-read by
     * idMobile in case it was synced since the link was loaded. It reads the static
     * databaseHelper, so onCreate must have run.
     */
    public static MaintPunchList prepareMaintPunchList(MaintPunchList item) {

        // Rows without an idMobile are returned unchanged.
        if(item.getIdMobile() != null){

            // The linked order already carries its server id, so it is used directly.
            if(item.getMaintOrderOriginMobile() != null && item.getMaintOrderOriginMobile().getId() != null){
                item.setMaintOrderOriginId(item.getMaintOrderOriginMobile().getId());
            }else
            if(item.getMaintOrderOriginMobile() != null){
                // The re-read covers a linked copy that was loaded before the order received its
                // server id.
                MaintOrder maintOrderMobile = MivirioDao.getMaintOrderByIdMobile(databaseHelper, item.getMaintOrderOriginMobile().getIdMobile());
                if(maintOrderMobile != null && maintOrderMobile.getId() != null){
                    item.setMaintOrderOriginId(maintOrderMobile.getId());
                }
            }


            // The destination side follows the same two steps as the origin side, independently of
            // it.
            if(item.getMaintOrderDestinationMobile() != null && item.getMaintOrderDestinationMobile().getId() != null){
                item.setMaintOrderDestinationId(item.getMaintOrderDestinationMobile().getId());
            }else
            if(item.getMaintOrderDestinationMobile() != null){
                MaintOrder maintOrderMobile = MivirioDao.getMaintOrderByIdMobile(databaseHelper, item.getMaintOrderDestinationMobile().getIdMobile());
                if(maintOrderMobile != null && maintOrderMobile.getId() != null){
                    item.setMaintOrderDestinationId(maintOrderMobile.getId());
                }
            }
        }
        // The same instance is returned after its ids are filled.
        return item;
    }

    /**
     * Posts a new punch list that has an origin order id; otherwise nothing is sent. On acceptance
     * the local photo and executed-file fields are copied onto the reply when an upload is
     * pending, the reply is stored, and the files are then uploaded against the new server id.
     */
    public static void sendMaintPunchListNew(final MaintPunchList item, final DatabaseHelper databaseHelper) {
        // attachDetachOm is set to true for record sends, while uploadFilePunchList sets it to
        // false before uploading files.
        item.setAttachDetachOm(Boolean.TRUE);
        try {
            // Without an origin order id the punch list stays pending until its order has been
            // posted.
            if (item.getMaintOrderOriginId() != null) {
                MivirioClient.getInstance().sendMaintPunchList(item, new MivirioCallbacksClass<MaintPunchList>() {
                    @Override
                    public void onResponse(MaintPunchList response) {
                        // A reply counts only with a positive id.
                        if (response != null && response.getId() > 0) {
                            try {
                                // The reply does not hold the device file paths, so the pending
                                // photo fields are taken from the sent item before it is stored.
                                if (item.getNeedSyncPhoto()) {
                                    response.setPhoto(item.getPhoto());
                                    response.setPhotoContentType(item.getPhotoContentType());
                                    response.setPhotoFileName(item.getPhotoFileName());
                                    response.setPhotoFileSize(item.getPhotoFileSize());
                                    response.setNeedSyncPhoto(item.getNeedSyncPhoto());
                                }
                                // Executed-file fields are restored the same way, together with
                                // their pending flag.
                                if (item.getNeedSyncExecuted()) {
                                    response.setExecuted(item.getExecuted());
                                    response.setExecutedContentType(item.getExecutedContentType());
                                    response.setExecutedFileName(item.getExecutedFileName());
                                    response.setExecutedFileSize(item.getExecutedFileSize());
                                    response.setNeedSyncExecuted(item.getNeedSyncExecuted());
                                }
                                // The reply, now with the local file fields, replaces the stored
                                // row.
                                databaseHelper.getMaintPunchListDao().update(response);
                                // The flags are read from the sent item, which still marks what
                                // was pending before the POST.
                                if ((item.getNeedSyncPhoto()) || (item.getNeedSyncExecuted())) {
                                    // The upload uses the stored reply, which has the server id
                                    // the upload endpoint needs, plus the local file paths.
                                    uploadFilePunchList(databaseHelper, prepareMaintPunchList(response));
                                }
                            } catch (SQLException e) {
                                Utils.errorShows(e);
                            }
                            // The progress check uses the sent item's origin order link.
                            progressNotifyMaintOrder(databaseHelper, item.getMaintOrderOriginMobile());
                        }
                    }

                    @Override
                    public void onFailure(HTTPResponse error) {
                    }
                });
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    /**
     * PUTs an existing punch list, stores the reply and, if a file is still pending on the sent
     * item, uploads it; then checks whether the origin order can be sent.
     */
    public static void sendMaintPunchListUpdate(final MaintPunchList item, final DatabaseHelper databaseHelper) {
        // Record sends set attachDetachOm to true, matching sendMaintPunchListNew.
        item.setAttachDetachOm(Boolean.TRUE);
        MivirioClient.getInstance().sendMaintPunchListPut(item, new MivirioCallbacksClass<MaintPunchList>(){

            @Override
            public void onResponse(MaintPunchList response) {
                // A reply counts only with a positive id; otherwise neither the upload nor the
                // progress check runs.
                if(response != null && response.getId() > 0){
                    try {
                        databaseHelper.getMaintPunchListDao().update(response);
                        // The flags come from the sent item, not the reply.
                        if(item.getNeedSyncExecuted() || item.getNeedSyncPhoto()){
                            // uploadFilePunchList calls this method again after a successful
                            // upload when needSync is still set; it clears both file flags on the
                            // item first, so the second PUT does not start another upload.
                            uploadFilePunchList(databaseHelper, item);
                        }
                    } catch (SQLException e) {
                        Utils.errorShows(e);
                    }
                    // The progress check runs whether or not an upload was started.
                    progressNotifyMaintOrder(databaseHelper, item.getMaintOrderOriginMobile());
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
            }
        });
    }

    /**
     * PUT used by the punch-list screen: it always signs in first. Sign-in failures, PUT failures,
     * a missing session and exceptions all refresh the screen's list, as does a stored reply; a
     * sign-in failure is also recorded as a sync error for the users table.
     */
    @SuppressWarnings("deprecation")
    public static void sendMaintPunchListUpdateOnTabMaintPunchListFragment(final MaintPunchList item, final DatabaseHelper dbHelper, final Context ctxFragment) {
        try{
            SessionUser sessionUser = UserDao.getSessionUser(dbHelper);
            if(sessionUser != null){
                MivirioClient.getInstance().setRequestLogin(sessionUser, false);
                // The sign-in happens here whatever the caller's login state.
                MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                    public void onResponse(Boolean success) {
                        if(success){
                            // The item is sent as given; no id preparation runs on this path.
                            MivirioClient.getInstance().sendMaintPunchListPut(item, new MivirioCallbacksClass<MaintPunchList>() {
                                @Override
                                public void onResponse(MaintPunchList response) {
                                    if(response != null && response.getId() > 0){
                                        try {
                                            dbHelper.getMaintPunchListDao().update(response);
                                        } catch (SQLException e) {
                                            Utils.errorShows(e);
                                        }
                                        // The screen list is refreshed after the local row has
                                        // been updated.
                                        TabMaintPunchListFragment.updateListView(ctxFragment);
                                        // An accepted PUT also refreshes the order-activities
                                        // table from the server.
                                        MivirioServiceGET.refreshContent(dbHelper, "maint_order_activities");
                                    }
                                }
                                @Override
                                public void onFailure(HTTPResponse error) {
                                    TabMaintPunchListFragment.updateListView(ctxFragment);
                                }
                            });
                        }
                    }

                    public void onFailure(HTTPResponse error) {
                        // The sign-in failure is recorded against the users table before the list
                        // is refreshed.
                        MivirioServiceGET.errorSyncTable(error, "users");
                        TabMaintPunchListFragment.updateListView(ctxFragment);
                    }
                });
            }else{
                // No session: the list is refreshed so the screen does not keep a stale state.
                TabMaintPunchListFragment.updateListView(ctxFragment);
            }
        }catch(Exception e){
            Utils.errorShows(e);
            TabMaintPunchListFragment.updateListView(ctxFragment);
        }
    }

    //endregion

    //****************************************************************************** GeneralReq
    //region
    public static GeneralReq prepareGeneralReq(GeneralReq generalReq){
        // Copies the ids of the company, area, priority, supplier, requestor and responsible
        // users, cost center, type and tax code links into flat id fields. Null links leave their
        // ids as they were.
        if(generalReq.getCompany() != null){
            generalReq.setCompanyId(generalReq.getCompany().getId());
        }

        if(generalReq.getArea() != null){
            generalReq.setAreaId(generalReq.getArea().getId());
        }

        if(generalReq.getPriority() != null){
            generalReq.setPriorityId(generalReq.getPriority().getId());
        }

        if(generalReq.getSupplier() != null){
            generalReq.setSupplierId(generalReq.getSupplier().getId());
        }

        if(generalReq.getRequestorUser() != null){
            generalReq.setRequestorUserId(generalReq.getRequestorUser().getId());
        }

        if(generalReq.getResponsibleUser() != null){
            generalReq.setResponsibleUserId(generalReq.getResponsibleUser().getId());
        }

        if(generalReq.getCostCenter() != null){
            generalReq.setCostCenterId(generalReq.getCostCenter().getId());
        }

        if(generalReq.getGeneralReqType() != null){
            generalReq.setGeneralReqTypeId(generalReq.getGeneralReqType().getId());
        }

        if(generalReq.getTaxCode() != null){
            generalReq.setTaxCodeId(generalReq.getTaxCode().getId());
        }

        // The same mutated instance is returned.
        return generalReq;
    }

    //endregion

    //****************************************************************************** GeneralReqEstMaterial
    //region
    public static GeneralReqEstMaterial prepareGeneralReqEstMaterial(GeneralReqEstMaterial generalReqEstMaterial){

        // Flattens the order, general request, warehouse and material links into ids on the same
        // instance; sendGeneralReqEstMaterialOnline runs it just before sending.
        if(generalReqEstMaterial.getMaintOrder() != null){
            generalReqEstMaterial.setMaintOrderId(generalReqEstMaterial.getMaintOrder().getId());
        }

        if(generalReqEstMaterial.getGeneralReq() != null){
            generalReqEstMaterial.setGeneralReqId(generalReqEstMaterial.getGeneralReq().getId());
        }

        if(generalReqEstMaterial.getWarehouse() != null){
            generalReqEstMaterial.setWarehouseId(generalReqEstMaterial.getWarehouse().getId());
        }

        if(generalReqEstMaterial.getMaterial() != null){
            generalReqEstMaterial.setMaterialId(generalReqEstMaterial.getMaterial().getId());
        }

        return generalReqEstMaterial;
    }

    /**
     * Sends one estimated material and reports the outcome to
     * TabGeneralReqEstMaterialNewFragment.sendResult: the server's data on success, otherwise the
     * sent item with the reply's errors, or with null errors on a transport failure. Nothing is
     * stored locally here.
     */
    public static void sendGeneralReqEstMaterial(final GeneralReqEstMaterial item, final DatabaseHelper helper, final Activity activity) {
        try{
            MivirioClient.getInstance().sendGeneralReqEstMaterial(item,new MivirioCallbacksClass<GenericResponsePostNew<GeneralReqEstMaterial>>(){
                @Override
                public void onResponse(GenericResponsePostNew<GeneralReqEstMaterial> response) {
                    // Success is a string comparison, so a reply whose success is null or any text
                    // other than "true" takes the error branch.
                    if(response.getSuccess() != null && response.getSuccess().equals("true")) {
                        TabGeneralReqEstMaterialNewFragment.sendResult(response.getData(), true,null,activity);
                    }else{
                        // The sent item, not the reply data, goes back to the screen together with
                        // the server's errors.
                        TabGeneralReqEstMaterialNewFragment.sendResult(item,false, response.getErrors(),activity);
                    }
                }
                @Override
                public void onFailure(HTTPResponse error) {
                    // A transport failure reports the sent item with no error list.
                    TabGeneralReqEstMaterialNewFragment.sendResult(item, false,null,activity);
                }
            });

        }catch(Exception e){
            Utils.errorShows(e);
        }
    }

    //endregion

    //****************************************************************************** GeneralReqEstService
    //region
    public static GeneralReqEstService prepareGeneralReqEstService(GeneralReqEstService generalReqEstService){

        // Flattens only the order and general-request links into ids and returns the same
        // instance.
        if(generalReqEstService.getMaintOrder() != null){
            generalReqEstService.setMaintOrderId(generalReqEstService.getMaintOrder().getId());
        }

        if(generalReqEstService.getGeneralReq() != null){
            generalReqEstService.setGeneralReqId(generalReqEstService.getGeneralReq().getId());
        }

        return generalReqEstService;
    }

    /**
     * Same result contract as sendGeneralReqEstMaterial, reported to
     * TabGeneralReqEstServiceNewFragment; nothing is stored locally.
     */
    public static void sendGeneralReqEstService(final GeneralReqEstService item, final Activity activity) {
        try{
            MivirioClient.getInstance().sendGeneralReqEstService(item,new MivirioCallbacksClass<GenericResponsePostNew<GeneralReqEstService>>(){
                @Override
                public void onResponse(GenericResponsePostNew<GeneralReqEstService> response) {
                    // Only the exact string "true" counts as success.
                    if(response.getSuccess() != null && response.getSuccess().equals("true")) {
                         TabGeneralReqEstServiceNewFragment.sendResult(response.getData(), true,null,activity);
                    }else{
                        TabGeneralReqEstServiceNewFragment.sendResult(item,false, response.getErrors(),activity);
                    }
                }
                @Override
                public void onFailure(HTTPResponse error) {
                    TabGeneralReqEstServiceNewFragment.sendResult(item, false,null,activity);
                }
            });

        }catch(Exception e){
            Utils.errorShows(e);
        }
    }

    //endregion

    //****************************************************************************** GeneralReqNote
    //region
    public static GeneralReqNote prepareGeneralReqNote(GeneralReqNote generalReqNote){
        // Copies the general-request id and then clears the link, leaving only the id on the note
        // that is sent.
        if(generalReqNote.getGeneralReq() != null){
            generalReqNote.setGeneralReqId(generalReqNote.getGeneralReq().getId());
            // Clearing the link changes the caller's object too, since the same instance is
            // returned.
            generalReqNote.setGeneralReq(null);
        }
        return generalReqNote;
    }

    /**
     * Same result contract as the estimate senders, reported to TabGeneralReqNoteNewFragment.
     */
    public static void sendGeneralReqNote(final GeneralReqNote item, final Activity activity) {
        try{
            MivirioClient.getInstance().sendGeneralReqNote(item,new MivirioCallbacksClass<GenericResponsePostNew<GeneralReqNote>>(){
                @Override
                public void onResponse(GenericResponsePostNew<GeneralReqNote> response) {
                    if(response.getSuccess() != null && response.getSuccess().equals("true")) {
                        TabGeneralReqNoteNewFragment.sendResult(response.getData(), true,null,activity);
                    }else{
                        TabGeneralReqNoteNewFragment.sendResult(item,false, response.getErrors(),activity);
                    }
                }
                @Override
                public void onFailure(HTTPResponse error) {
                    TabGeneralReqNoteNewFragment.sendResult(item, false,null,activity);
                }
            });

        }catch(Exception e){
            Utils.errorShows(e);
        }
    }

    //endregion

    //****************************************************************************** AssetPredictivePointEntry
    //region
    public static AssetPredictivePointEntry prepareAssetPredictivePointEntry(AssetPredictivePointEntry assetPredictivePointEntry){

        // Flattens the product and predictive-point links into ids on the same instance.
        if(assetPredictivePointEntry.getProduct() != null){
            assetPredictivePointEntry.setProductId(assetPredictivePointEntry.getProduct().getId());
        }

        if(assetPredictivePointEntry.getAssetPredictivePoint() != null){
            assetPredictivePointEntry.setAssetPredictivePointId(assetPredictivePointEntry.getAssetPredictivePoint().getId());
        }

        return assetPredictivePointEntry;
    }

    /**
     * Posts one asset predictive-point entry and reports to
     * TabAssetPredictivePointEntryNewFragment.sendResult with the same success rule as the other
     * screen senders.
     */
    public static void sendAssetPredictivePointEntry(final AssetPredictivePointEntry item, final Activity activity) {
        try{
            MivirioClient.getInstance().sendAssetPredictivePointEntry(item,new MivirioCallbacksClass<GenericResponsePostNew<AssetPredictivePointEntry>>(){
                @Override
                public void onResponse(GenericResponsePostNew<AssetPredictivePointEntry> response) {
                    if(response.getSuccess() != null && response.getSuccess().equals("true")) {
                        TabAssetPredictivePointEntryNewFragment.sendResult(response.getData(), true, null, activity);
                    }else{
                        TabAssetPredictivePointEntryNewFragment.sendResult(item,false, response.getErrors(),activity);
                    }
                }
                @Override
                public void onFailure(HTTPResponse error) {
                        TabAssetPredictivePointEntryNewFragment.sendResult(item, false, null, activity);
                }
            });

        }catch(Exception e){
            Utils.errorShows(e);
        }
    }

    //endregion

    //****************************************************************************** TirePredictivePointEntry
    //region
    public static TirePredictivePointEntry prepareTirePredictivePointEntry(TirePredictivePointEntry tirePredictivePointEntry){

        // Flattens the product and tire predictive-point links into ids on the same instance.
        if(tirePredictivePointEntry.getProduct() != null){
            tirePredictivePointEntry.setProductId(tirePredictivePointEntry.getProduct().getId());
        }

        if(tirePredictivePointEntry.getTirePredictivePoint() != null){
            tirePredictivePointEntry.setTirePredictivePointId(tirePredictivePointEntry.getTirePredictivePoint().getId());
        }

        return tirePredictivePointEntry;
    }
    //endregion

    public static void sendTirePredictivePointEntry(final TirePredictivePointEntry item, final DatabaseHelper databaseHelper, final Activity activity) {
        // No session lookup or sign-in happens here, so the request uses whatever login the client
        // already holds. Results go to TabTirePredictivePointEntryNewFragment.sendResult; nothing
        // is stored locally.
        try {
            MivirioClient.getInstance().sendTirePredictivePointEntry(item, new MivirioCallbacksClass<GenericResponsePostNew<TirePredictivePointEntry>>() {
                @Override
                public void onResponse(GenericResponsePostNew<TirePredictivePointEntry> response) {
                    // Only a success field equal to "true" passes the server's data on; otherwise
                    // the sent item and the reply's errors are reported.
                    if (response.getSuccess() != null && response.getSuccess().equals("true")) {
                        TabTirePredictivePointEntryNewFragment.sendResult(response.getData(),true,null,activity);
                    } else {
                        TabTirePredictivePointEntryNewFragment.sendResult(item,false,response.getErrors(),activity);
                    }

                }

                @Override
                public void onFailure(HTTPResponse error) {
                    TabTirePredictivePointEntryNewFragment.sendResult(item,false,null,activity);
                }
            });
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    /**
     * Loads the order's new activities through getAllMaintOrderActivityNew and sends each as a
     * MaintOrderActivityInvalid. With none pending it calls progressNotifyMaintOrder.
     */
    public static void sendMaintOrderActivityInvalidNew(final DatabaseHelper databaseHelper, final boolean singIn, final MaintOrder maintOrder) {
        try {
            // The raw List type is what lets the loops below iterate it as
            // MaintOrderActivityInvalid.
            final List data = MivirioDao.getAllMaintOrderActivityNew(databaseHelper, maintOrder);
            MivirioLog.i("MivirioServicePOST", "sendMaintOrderActivityInvalidNew");
            if (data.size() > 0) {
                SessionUser sessionUser = UserDao.getSessionUser(databaseHelper);
                if (sessionUser != null) {
                    MivirioClient.getInstance().setRequestLogin(sessionUser, false);
                    if (singIn) {
                        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                            @Override
                            public void onResponse(Boolean success) {
                                if (success && data != null) {
                                    // Each row goes through sendMaintOrderActivityInvalid inside
                                    // the successful sign-in.
                                    for (MaintOrderActivityInvalid item : (List<MaintOrderActivityInvalid>) data) {
                                        MivirioServicePOST.sendMaintOrderActivityInvalid(databaseHelper, item);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(HTTPResponse error) {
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
                // Empty queue lets the order progress check run.
                progressNotifyMaintOrder(databaseHelper, maintOrder);
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    public static void sendMaintOrderActivityInvalid(final DatabaseHelper databaseHelper, final MaintOrderActivityInvalid item) {
        MivirioClient.getInstance().sendMaintOrderActivityInvalid(item, new MivirioCallbacksClass<MaintOrderActivityInvalid>() {
            @Override
            public void onResponse(MaintOrderActivityInvalid response) {
                if (response != null) {
                    int id = response.getId();
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
            }
        });
    }

    /**
     * Sends an order's changed activities, each marked appOffline. After sign-in, an activity with
     * a pending executed file is uploaded and also PUT, and one with only needSync is PUT. In the
     * direct branch a pending file is only uploaded; uploadFileActivity PUTs the record itself
     * when needSync is set. Activity approvals follow the loop. With none pending it calls
     * progressNotifyMaintOrder.
     */
    public static void sendMaintOrderActivityNew(final DatabaseHelper databaseHelper, final boolean singIn, final MaintOrder maintOrder) {
        try {
            // The rows come from getAllMaintOrderActivityUpdated; each is routed by its
            // needSyncExecuted and needSync flags below.
            final List<MaintOrderActivity> data = MivirioDao.getAllMaintOrderActivityUpdated(databaseHelper, maintOrder);
            MivirioLog.i("MivirioServicePOST", "sendMaintOrderActivityNew");
            if (data.size() > 0) {
                SessionUser sessionUser = UserDao.getSessionUser(databaseHelper);
                if (sessionUser != null) {
                    MivirioClient.getInstance().setRequestLogin(sessionUser, false);
                    if (singIn) {
                        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                            @Override
                            public void onResponse(Boolean success) {
                                if (success && data != null) {
                                    int i = 0;
                                    for (MaintOrderActivity item : data) {
                                        i++;
                                        // Utils.sleepSecs receives the 1-based position and the
                                        // values 5 and 5 before each activity.
                                        Utils.sleepSecs(i, 5, 5);
                                        // appOffline is set on the in-memory object before it is
                                        // sent; nothing here stores it.
                                        item.setAppOffline(true);
                                        // The file flag is tested first, so an activity with both
                                        // flags set takes the file route.
                                        if (item.getNeedSyncExecuted()) {
                                            MivirioServicePOST.uploadFileActivity(databaseHelper, item);
                                            MivirioServicePOST.sendMaintOrderActivityUpdate(item, databaseHelper);
                                        } else if (item.getNeedSync()) {
                                            MivirioServicePOST.sendMaintOrderActivityUpdate(item, databaseHelper);
                                        }
                                    }
                                    // Runs after the loop has only started the activity requests,
                                    // not after their replies.
                                    MivirioServicePOST.sendMaintOrderActivityApprovalNew(databaseHelper, singIn, maintOrder);
                                } else {
                                    MivirioLog.i("MivirioServicePOST", "Falha login. (MaintOrderActivity)");
                                }
                            }

                            @Override
                            public void onFailure(HTTPResponse error) {
                            }
                        });
                    } else if (data != null) {
                        int i = 0;
                        for (MaintOrderActivity item : data) {
                            i++;
                            Utils.sleepSecs(i, 5, 5);
                            item.setAppOffline(true);
                            // In this branch the record PUT for a file-pending activity is left to
                            // uploadFileActivity after its upload succeeds.
                            if (item.getNeedSyncExecuted()) {
                                uploadFileActivity(databaseHelper, item);
                            } else if (item.getNeedSync()) {
                                sendMaintOrderActivityUpdate(item, databaseHelper);
                            }
                        }
                        // Approvals of the order are started right after the activity requests.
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
     * file. A reply without a positive id pushes the pending parameters while parameter rows remain.
     */
    public static void sendMaintOrderActivityUpdate(final MaintOrderActivity item, final DatabaseHelper databaseHelper) {
        // The executed file is kept out of the PUT payload and restored on the saved record afterwards
        final MaintOrderActivity maintOrderActivityExecutedBackup = new MaintOrderActivity();
        // needSyncExecuted stays true on the item itself, so callers still treat the file as
        // pending while its fields are nulled for the PUT.
        if (item.getNeedSyncExecuted()) {
            maintOrderActivityExecutedBackup.setExecuted(item.getExecuted());
            maintOrderActivityExecutedBackup.setExecutedFileSize(item.getExecutedFileSize());
            maintOrderActivityExecutedBackup.setExecutedContentType(item.getExecutedContentType());
            maintOrderActivityExecutedBackup.setExecutedFileName(item.getExecutedFileName());
            maintOrderActivityExecutedBackup.setNeedSyncExecuted(item.getNeedSyncExecuted());
            item.setExecuted(null);
            item.setExecutedFileSize(null);
            item.setExecutedContentType(null);
            item.setExecutedFileName(null);
            // The flag is set to true again explicitly after the file fields are cleared.
            item.setNeedSyncExecuted(true);
        }
        // changingStatus is set on every PUT from this method.
        item.setChangingStatus(true);
        // An activity tied to a locally created requisition needs that requisition's server id
        // before it can be sent.
        if (item.getMaintReqIdMobile() != null) {
            MaintReq maintReq = MivirioDao.getMaintReqByIdMobile(databaseHelper, item.getMaintReqIdMobile());
            if (maintReq != null && maintReq.getId() != null) {
                item.setMaintReqId(maintReq.getId());
            } else {
                // The requisition is posted now; its reply stores the requisition, and this
                // activity is picked up on a later pass once maintReqId can be resolved.
                sendMaintReqNew(maintReq, databaseHelper);
            }
        }
        // Resolves to: skip when the activity names a local requisition whose server id is still
        // unknown. Example: maintReqIdMobile 8 with no synced requisition 8 leaves maintReqId null
        // and only logs.
        if ((item.getMaintReqIdMobile() != null) && ((item.getMaintReqIdMobile() == null || item.getMaintReqId() == null))) {
                MivirioLog.i("MivirioServicePOST", "Não tem informacao para enviar. (MaintOrderActivity)");
        } else {
            // Activities without a local requisition link, or with a resolved one, are PUT.
            MivirioClient.getInstance().sendMaintOrderActivityPut(item, new MivirioCallbacksClass<MaintOrderActivity>() {
                @Override
                public void onResponse(MaintOrderActivity response) {
                    // Accepted means a non-null reply with a positive id.
                    if (response != null && response.getId() > 0) {
                        try {
                            // The backup's flag is set only when a file was pending before the
                            // PUT.
                            if (maintOrderActivityExecutedBackup.getNeedSyncExecuted()) {
                                response.setExecuted(maintOrderActivityExecutedBackup.getExecuted());
                                response.setExecutedFileSize(maintOrderActivityExecutedBackup.getExecutedFileSize());
                                response.setExecutedContentType(maintOrderActivityExecutedBackup.getExecutedContentType());
                                response.setExecutedFileName(maintOrderActivityExecutedBackup.getExecutedFileName());
                                response.setNeedSyncExecuted(maintOrderActivityExecutedBackup.getNeedSyncExecuted());
                            }

                            // The reply, with the local file fields put back, replaces the stored
                            // activity.
                            databaseHelper.getMaintOrderActivityDao().update(response);

                            // Upload uses the reply, which carries the server id and the restored
                            // file path.
                            if (maintOrderActivityExecutedBackup.getNeedSyncExecuted()) {
                                MivirioServicePOST.uploadFileActivity(databaseHelper, response);
                            }
                        } catch (SQLException e) {
                            Utils.errorShows(e);
                        }
                        // The progress check uses the sent item's order link.
                        MivirioServicePOST.progressNotifyMaintOrder(databaseHelper, item.getMaintOrderMobile());
                    } else {
                        if (MivirioDao.getCountMaintOrderActivityParameterNew(databaseHelper, item) > 0) {
                            // Pushes the pending parameters. The activity keeps its pending state
                            // in the database and is sent again on a later pass.
                            MivirioServicePOST.sendMaintOrderActivityParameter(databaseHelper, item.getMaintOrderMobile());
                        }
                    }
                }

                @Override
                public void onFailure(HTTPResponse error) {
                    // A transport failure only logs; the activity stays pending in the database.
                    MivirioLog.i("MivirioServicePOST", "Falha ao enviar. (MaintOrderActivity)");
                }
            });
        }
    }

    /**
     * Sends pending default activities. After sign-in, rows without a server id are posted and the
     * rest PUT; in the direct branch every row goes through the POST method whatever its id.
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
                            public void onResponse(Boolean success) {
                                if (success && data != null) {
                                    for (MaintOrderDefaultActivity item : data) {
                                        // A null server id marks a default activity created on the
                                        // device.
                                        if (item.getId() == null) {
                                            MivirioServicePOST.sendMaintOrderDefaultActivityNew(item, databaseHelper);
                                        } else {
                                            MivirioServicePOST.sendMaintOrderDefaultActivityUpdate(item, databaseHelper);
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onFailure(HTTPResponse error) {
                            }
                        });
                    } else if (data != null) {
                        // Direct branch: each row goes through sendMaintOrderDefaultActivityNew.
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

    /**
     * Posts one default activity and updates the local row when the reply has a positive id.
     */
    public static void sendMaintOrderDefaultActivityNew(final MaintOrderDefaultActivity item, final DatabaseHelper databaseHelper) {
        MivirioClient.getInstance().sendMaintOrderDefaultActivity(item, new MivirioCallbacksClass<MaintOrderDefaultActivity>() {
            @Override
            public void onResponse(MaintOrderDefaultActivity response) {
                // intValue() is read only after the reply is known to be non-null.
                if (response != null && response.getId().intValue() > 0) {
                    try {
                        databaseHelper.getMaintOrderDefaultActivityDao().update(response);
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
     * PUT variant; the helper is also passed to the client call. The reply is stored when it is
     * present and the sent item's id is positive.
     */
    public static void sendMaintOrderDefaultActivityUpdate(final MaintOrderDefaultActivity item, final DatabaseHelper databaseHelper) {
        MivirioClient.getInstance().sendMaintOrderDefaultActivityPut(item, databaseHelper, new MivirioCallbacksClass<MaintOrderDefaultActivity>() {
            @Override
            public void onResponse(MaintOrderDefaultActivity response) {
                // The id checked is the sent item's, as in sendMaintReqUpdate.
                if (response != null && item.getId().intValue() > 0) {
                    try {
                        databaseHelper.getMaintOrderDefaultActivityDao().update(response);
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
     * Runs on a new thread and only when Utils.hasInternet returns true for the static context.
     * Pending appointments of the order are routed: no server id means POST, a delete time means
     * DELETE, otherwise PUT with isLast. Appointments whose order has no server id on the item or
     * its local order link are skipped. With none pending it calls progressNotifyMaintOrder.
     */
    public static void sendMaintOrderAppointmentNew(final DatabaseHelper databaseHelper, final boolean singIn, final MaintOrder maintOrder) {
        // The thread lets the list read and the pacing calls run off the caller's thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Without internet nothing is read or sent, and the order progress check does not
                // run either.
                if (Utils.hasInternet(MivirioServicePOST.context)) {
                    try {
                        MivirioLog.i("MivirioServicePOST", "sendMaintOrderAppointmentNew");
                        // The rows are read inside the thread, so they reflect the database at the
                        // moment it runs.
                        final List<MaintOrderAppointment> data = MivirioDao.getAllMaintOrderAppointmentNew(databaseHelper, maintOrder);
                        if (data.size() > 0) {
                            SessionUser sessionUser = UserDao.getSessionUser(databaseHelper);
                            if (sessionUser != null) {
                                MivirioClient.getInstance().setRequestLogin(sessionUser, false);
                                if (singIn) {
                                    MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                                        @Override
                                        public void onResponse(Boolean success) {
                                            if (success && data != null) {
                                                int i = 0;
                                                // isLast becomes true when the counter reaches the
                                                // list size, so only the last position gets true.
                                                boolean isLast = false;
                                                for (MaintOrderAppointment item : data) {
                                                    i++;
                                                    // sleepSecs is called here with 10 and 5, not the 5
                                                    // and 5 used by the other loops.
                                                    Utils.sleepSecs(i, 10, 5);
                                                    // In this branch isLast is set before the skip test,
                                                    // so a skipped last appointment still counts as the
                                                    // end.
                                                    if (i == data.size()) {
                                                        isLast = true;
                                                    }
                                                    // Skip appointments whose order is not yet known by the server
                                                    if (item.getMaintOrderId() == null
                                                            && (item.getMaintOrderMobile() == null || item.getMaintOrderMobile().getId() == null)) {
                                                        // Such appointments stay pending until their order
                                                        // has been posted.
                                                        continue;
                                                    }
                                                    // A null server id marks an appointment created on
                                                    // the device.
                                                    if (item.getId() == null) {
                                                        MivirioServicePOST.sendMaintOrderAppointmentNew(item, databaseHelper);
                                                    } else if (item.getDeletedAt() != null) {
                                                        MivirioServicePOST.sendMaintOrderAppointmentDelete(item, databaseHelper);
                                                    } else {
                                                        // isLast reaches sendMaintOrderAppointmentUpdate as
                                                        // its flagUpdate argument.
                                                        MivirioServicePOST.sendMaintOrderAppointmentUpdate(item, databaseHelper, isLast);
                                                    }
                                                }
                                            }
                                        }

                                        @Override
                                        public void onFailure(HTTPResponse error) {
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
                                            continue;
                                        }
                                        if (item.getId() == null) {
                                            MivirioServicePOST.sendMaintOrderAppointmentNew(item, databaseHelper);
                                        } else if (item.getDeletedAt() != null) {
                                            MivirioServicePOST.sendMaintOrderAppointmentDelete(item, databaseHelper);
                                        } else {
                                            // In the direct branch isLast is only set when the PUT
                                            // branch is reached.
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
                            // Empty queue lets the order progress check run.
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
     * Sends one appointment on a new thread when there is internet, signing in first if singIn is
     * true; the work is done by the two-argument sendUniqueMaintOrderAppointmentNew. Nothing
     * happens without a session.
     */
    public static void sendUniqueMaintOrderAppointmentNew(final DatabaseHelper databaseHelper, final boolean singIn, final MaintOrderAppointment maintOrderAppointment) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Without internet the appointment is not sent and stays as stored.
                if (Utils.hasInternet(MivirioServicePOST.context)) {
                    try {
                        SessionUser sessionUser = UserDao.getSessionUser(databaseHelper);
                        if (sessionUser != null) {
                            MivirioClient.getInstance().setRequestLogin(sessionUser, false);
                            // With singIn the send waits for a successful sign-in; a failure drops
                            // it silently.
                            if (singIn) {
                                MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                                    @Override
                                    public void onResponse(Boolean success) {
                                        if (success) {
                                            MivirioServicePOST.sendUniqueMaintOrderAppointmentNew(databaseHelper, maintOrderAppointment);
                                        }
                                    }

                                    @Override
                                    public void onFailure(HTTPResponse error) {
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
     * Sends the DELETE for one appointment on a new thread when there is internet, signing in
     * first if singIn is true. Nothing happens without a session.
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
                                    public void onResponse(Boolean success) {
                                        if (success) {
                                            // The delete is sent only after a successful sign-in.
                                            MivirioServicePOST.sendMaintOrderAppointmentDelete(maintOrderAppointment, databaseHelper);
                                        }
                                    }

                                    @Override
                                    public void onFailure(HTTPResponse error) {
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
     * Fills employee and type ids, takes the order id from the local order link if missing, and
     * posts only when an order id results. A deleted reply is stored as it is, with an optional
     * worktime refresh; otherwise it is merged with a finish or delete time the device recorded
     * meanwhile.
     */
    public static void sendMaintOrderAppointmentNew(final MaintOrderAppointment item, final DatabaseHelper databaseHelper) {
        if (item.getEmployee() != null) {
            item.setEmployeeId(item.getEmployee().getId());
        }
        if (item.getMaintAppointmentType() != null) {
            item.setMaintAppointmentTypeId(item.getMaintAppointmentType().getId());
        }
        // The local order link is dereferenced whenever the order id is missing; the list sender's
        // skip test makes sure that link exists in that case.
        if (item.getMaintOrderId() == null && item.getMaintOrderMobile().getId() != null) {
            item.setMaintOrderId(item.getMaintOrderMobile().getId());
        }
        // An appointment whose order has no server id is not sent.
        if (item.getMaintOrderId() != null) {
            MivirioClient.getInstance().sendMaintOrderAppointment(item, new MivirioCallbacksClass<MaintOrderAppointment>() {
                @Override
                public void onResponse(MaintOrderAppointment response) {
                    if (response != null && response.getId().intValue() > 0) {
                        try {
                            // The server already marked it deleted, so no local merge is needed.
                            if (response.getDeletedAt() != null) {
                                databaseHelper.getMaintOrderAppointmentDao().update(response);
                                if (MivirioServicePOST._isRefresh) {
                                    MivirioServiceGET.refreshContent(databaseHelper, "maint_order_worktimes");
                                }
                            } else {
                                // Keep a finish or delete made locally while the request was in flight
                                MaintOrderAppointment existMobile = MivirioDao.getMaintOrderAppointmentExistMobile(databaseHelper, item.getIdMobile());
                                // Example: the device finished the appointment after the POST
                                // left, so the stored row has a finish time and the reply has
                                // none; the reply takes that time and needSync, so a later pass
                                // PUTs it.
                                if (existMobile != null && existMobile.getFinishedAt() != null && response.getFinishedAt() == null) {
                                    response.setIdMobile(existMobile.getIdMobile());
                                    response.setFinishedAt(existMobile.getFinishedAt());
                                    response.setNeedSync(true);
                                }
                                // A local delete made during the request is kept the same way and
                                // sent later as a DELETE.
                                if (existMobile != null && existMobile.getDeletedAt() != null && response.getDeletedAt() == null) {
                                    response.setIdMobile(existMobile.getIdMobile());
                                    response.setDeletedAt(existMobile.getDeletedAt());
                                    response.setNeedSync(true);
                                }
                                // The merged reply replaces the stored row.
                                databaseHelper.getMaintOrderAppointmentDao().update(response);
                            }
                        } catch (Exception e) {
                            Utils.errorShows(e);
                        }
                        // The progress check uses the sent item's order link.
                        MivirioServicePOST.progressNotifyMaintOrder(databaseHelper, item.getMaintOrderMobile());
                    }
                }

                @Override
                public void onFailure(HTTPResponse error) {
                }
            });
        }
    }

    // MAINT ORDER APPOINTMENT

    public static void sendUniqueMaintOrderAppointmentNew(final DatabaseHelper databaseHelper,
                                                          final MaintOrderAppointment itemMobile) {
        // Posts one appointment for the worktime screen. Unlike sendMaintOrderAppointmentNew it
        // re-reads the row with queryForId, keeps only a local finish time, and refreshes
        // TabMaintOrderWorktimeFragment with the static context.
        if (itemMobile.getEmployee() != null)
            itemMobile.setEmployeeId(itemMobile.getEmployee().getId());
        if (itemMobile.getMaintAppointmentType() != null)
            itemMobile.setMaintAppointmentTypeId(itemMobile.getMaintAppointmentType().getId());
        // The order id comes from the local order link when missing.
        if (itemMobile.getMaintOrderId() == null && itemMobile.getMaintOrderMobile().getId() != null)
            itemMobile.setMaintOrderId(itemMobile.getMaintOrderMobile().getId());

        // Without an order id the appointment is not sent.
        if (itemMobile.getMaintOrderId() != null) {
            MivirioClient.getInstance().sendMaintOrderAppointment(itemMobile, new MivirioCallbacksClass<MaintOrderAppointment>() {
                @Override
                public void onResponse(MaintOrderAppointment response) {
                    if (response != null && response.getId() > 0) {
                        try {
                            // A deleted reply is stored as is, with the optional worktime refresh.
                            if (response.getDeletedAt() != null) {
                                databaseHelper.getMaintOrderAppointmentDao().update(response);
                                if (_isRefresh)
                                    MivirioServiceGET.refreshContent(databaseHelper, "maint_order_worktimes");
                            } else {
                                try {
                                    // The stored row is read by the item's idMobile to see changes
                                    // made while the request was out.
                                    MaintOrderAppointment item = databaseHelper.getMaintOrderAppointmentDao().queryForId(itemMobile.getIdMobile());
                                    // Keep the finish time recorded locally if the server has none
                                    if (!TextUtils.isEmpty(item.getFinishedAt()) && TextUtils.isEmpty(response.getFinishedAt())) {
                                        response.setFinishedAt(item.getFinishedAt());
                                        response.setNeedSync(true);
                                    }
                                    // The reply, with the local finish time when one was kept,
                                    // replaces the stored row.
                                    databaseHelper.getMaintOrderAppointmentDao().update(response);
                                    // The worktime screen is refreshed only on this non-deleted
                                    // path.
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
     * PUTs an existing appointment after filling its employee and type ids. A deleted reply is
     * stored as it is; otherwise a finish or delete time recorded locally during the request is
     * kept on the reply, marked needSync, and stored.
     */
    public static void sendMaintOrderAppointmentUpdate(final MaintOrderAppointment item, final DatabaseHelper databaseHelper, boolean flagUpdate) {
        if (item.getEmployee() != null)
            item.setEmployeeId(item.getEmployee().getId());
        if (item.getMaintAppointmentType() != null)
            item.setMaintAppointmentTypeId(item.getMaintAppointmentType().getId());

        // No order-id resolution runs here; an existing appointment already has its order.
        MivirioClient.getInstance().sendMaintOrderAppointmentPut(item, new MivirioCallbacksClass<MaintOrderAppointment>() {
                    @Override
                    public void onResponse(MaintOrderAppointment response) {
                        if (response != null && response.getId() > 0) {
                            MivirioLog.i("MivirioServicePOST", "PUT ID NEW: " + response.getId());
                            MivirioLog.i("MivirioServicePOST", "PUT MaintOrderAppointment - ID: " + response.getIdMobile());
                            try {
                                // The server marked it deleted, so the reply is stored without
                                // merging.
                                if (response.getDeletedAt() != null) {
                                    databaseHelper.getMaintOrderAppointmentDao().update(response);
                                    if (_isRefresh)
                                        MivirioServiceGET.refreshContent(databaseHelper, "maint_order_worktimes");
                                } else {
                                    // The stored row is looked up by idMobile to compare finish
                                    // and delete times.
                                    MaintOrderAppointment maintOrderAppointmentExist = MivirioDao.getMaintOrderAppointmentExistMobile(databaseHelper, item.getIdMobile());
                                    if (maintOrderAppointmentExist != null && maintOrderAppointmentExist.getFinishedAt() != null && response.getFinishedAt() == null) {
                                        response.setIdMobile(maintOrderAppointmentExist.getIdMobile());
                                        response.setFinishedAt(maintOrderAppointmentExist.getFinishedAt());
                                        response.setNeedSync(true);
                                    }
                                    // A local delete made during the request is kept so a later
                                    // pass sends the DELETE.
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
     * Sends the DELETE for an appointment after filling its ids. A reply with a positive id only
     * logs and optionally refreshes worktimes; the local row is not written here.
     */
    public static void sendMaintOrderAppointmentDelete(final MaintOrderAppointment itemMobile, final DatabaseHelper databaseHelper) {
        if (itemMobile.getEmployee() != null)
            itemMobile.setEmployeeId(itemMobile.getEmployee().getId());
        if (itemMobile.getMaintAppointmentType() != null)
            itemMobile.setMaintAppointmentTypeId(itemMobile.getMaintAppointmentType().getId());

        // The ids are filled before the call, as for POST and PUT.
        MivirioClient.getInstance().sendMaintOrderAppointmentDelete(itemMobile, new MivirioCallbacksClass<MaintOrderAppointment>() {
            @Override
            public void onResponse(MaintOrderAppointment response) {
                if (response != null && response.getId() > 0) {
                    MivirioLog.i("MivirioServicePOST", "DELETED SUCCESS");
                    // The worktime refresh runs only while _isRefresh is true.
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
     * Sends the DELETE for a worktime; a reply with a positive id replaces the local row and
     * worktimes may then be refreshed.
     */
    public static void sendMaintOrderWorktimeDelete(final MaintOrderWorktime itemMobile, final DatabaseHelper databaseHelper) {
        MivirioClient.getInstance().sendMaintOrderWorktimeDelete(itemMobile, new MivirioCallbacksClass<MaintOrderWorktime>() {
            @Override
            public void onResponse(MaintOrderWorktime response) {
                if (response != null && response.getId() > 0) {
                    MivirioLog.i("MivirioServicePOST", "DELETED SUCCESS");
                    try {
                        // The server's copy of the deleted worktime overwrites the local one.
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
     * Uploads pending documents for one model. isLogin chooses whether to sign in first. After
     * sign-in only documents without a server id are uploaded; the direct branch uploads every row
     * returned. A missing session only logs.
     */
    public static void sendDocumentsNew(final DatabaseHelper databaseHelper, boolean isLogin,
                                        final Context context, final Integer modelId, final String recordModelName) {
        try {
            // Rows are selected by the model id and model name given, as passed by the caller.
            final List<Document> data = MivirioDao.getAllDocumentNew(databaseHelper, modelId, recordModelName);
            if (data.size() > 0) {
                SessionUser user = UserDao.getSessionUser(databaseHelper);
                if (user != null) {
                    MivirioClient.getInstance().setRequestLogin(user, false);
                    // With isLogin the uploads start inside the successful sign-in callback.
                    if (isLogin) {
                        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                            @Override
                            public void onResponse(Boolean success) {
                                if (success) {
                                    if (data != null) {
                                        for (Document item : data) {
                                            // Documents that already have a server id are skipped
                                            // after sign-in.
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
                                // Direct branch: every row returned is passed to uploadFile.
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
     * Uploads one document as multipart form data. The parent's server id is resolved from the
     * local order or requisition by idMobile; without a model id nothing is sent. On success the
     * returned document and document-model rows are stored with needSync false and the device ids,
     * the file is copied into the document folder, and the matching documents grid is refreshed.
     */
    public static void uploadFile(final DatabaseHelper databaseHelper, final Document item, final Context context) {
        try {
            // Documents without a model name keep whatever model id they already have.
            if (item.getRecordModelName() != null) {
                // Only the model names "MaintOrder" and "MaintReq" are mapped; any other name
                // needs modelId set already.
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
            // A document whose parent has not reached the server has no model id and is only
            // logged.
            if (item.getModelId() != null) {
                // The attached-document field holds the local path of the file.
                final File file = new File(item.getAttachedDocument());
                // A missing file is logged and the document stays pending.
                if (file.exists()) {
                    new TypedFile(item.getAttachedDocumentContentType(), file);
                    // The device UUID is taken from the session's application configuration when
                    // one is present.
                    SessionUser sessionUser = UserDao.getSessionUser(databaseHelper);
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
                    RequestBody _modelAttach =
                            RequestBody.create(
                                    MediaType.parse("multipart/form-data"), String.valueOf(item.isModelAttach())
                            );

                    // Form parts: model id, model name and attach flag as text, plus description,
                    // idMobile and device UUID, with the file under the field name
                    // attached_document; MivirioClient.token is passed too.
                    MivirioClient.getSynchronizeServiceFilePost().upload(MivirioClient.token, _modelId, _modelName, _modelAttach,
                            item.getDescription(), item.getIdMobile(), mobileUuid, body)
                            .enqueue(new Callback<GenericResponsePost<DocumentModel>>() {

                                @Override
                                public void onResponse(Call<GenericResponsePost<DocumentModel>> call, Response<GenericResponsePost<DocumentModel>> response) {
                                    MivirioLog.i("MivirioServicePOST", response.toString());
                                    // Only a successful HTTP status is handled; other statuses and
                                    // failures leave the document pending.
                                    if (response.isSuccessful()) {
                                        DocumentModel documentModelResponse = response.body().getData();
                                        // The document-model row is marked synced together with
                                        // the document.
                                        documentModelResponse.setNeedSync(false);
                                        Document documentResponse = documentModelResponse.getDocument();
                                        if (documentResponse != null) {
                                            documentResponse.setIdMobile(item.getIdMobile());
                                            documentResponse.setNeedSync(false);
                                            documentModelResponse.setRecordModelName(item.getRecordModelName());
                                            // The server's rows are stamped with the sent item's
                                            // model reference, so later lookups by model find
                                            // them.
                                            documentModelResponse.setModelId(item.getModelId());

                                            documentResponse.setRecordModelName(item.getRecordModelName());
                                            documentResponse.setModelId(item.getModelId());
                                            try {
                                                // The document is stored before its model row, both
                                                // through createOrUpdate.
                                                databaseHelper.getDocumentDao().createOrUpdate(documentResponse);
                                                databaseHelper.getDocumentModelDao().createOrUpdate(documentModelResponse);

                                                final String novoDiretorio = file.getParent() + File.separator;
                                                String novoNomeArquivo = file.getName();
                                                // The file is copied from its current folder into
                                                // the folder given by Utils.directoryDocument for
                                                // the stored document.
                                                Utils.copyFile(novoDiretorio, novoNomeArquivo, Utils.directoryDocument(context, documentResponse) + File.separator);

                                                // The grid matching the model name is refreshed with
                                                // the context passed in.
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
                    // The log shows the absolute path that was not found.
                    MivirioLog.i("MivirioServicePOST", "Arquivo " + file.getAbsolutePath().toString() + " não existe");
                }
            } else {
                // The log includes the document's text form to identify it.
                MivirioLog.i("MivirioServicePOST", "Não achou o modelId do documento... " + item.toString());
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    // TAG
    public static void sendAutoMaintPlanTag(final DatabaseHelper databaseHelper, boolean isLogin) {
        // Sends new tags only; tags that already have a server id are skipped in both branches.
        try {
            final List<Tag> data = MivirioDao.getAllAutoMaintPlanTagNew(databaseHelper);
            if (data.size() > 0) {
                SessionUser user = UserDao.getSessionUser(databaseHelper);
                if (user != null) {
                    MivirioClient.getInstance().setRequestLogin(user, false);
                    if (isLogin) {
                        MivirioClient.getInstance().getSignIn((new MivirioCallbacks() {
                            @Override
                            public void onResponse(Boolean success) {
                                if (success) {
                                    if (data != null) {
                                        for (Tag item : data) {
                                            // Only tags without a server id are posted.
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

    /**
     * Posts a tag only when it belongs to a checklist activity or a simple-checklist activity; the
     * reply updates the local row when its id is positive.
     */
    public static void sendAutoMaintPlanTagNew(Tag item, final DatabaseHelper databaseHelper) {
        // A tag with neither activity id is not sent and stays pending.
        if (item.getChecklistActivityId() != null || item.getExecuteSimpleChecklistActivityId() != null) {
            MivirioClient.getInstance().sendAutoMaintPlanTag(item, new MivirioCallbacksClass<Tag>() {
                @Override
                public void onResponse(Tag response) {
                    // The reply's id is checked for null before the positive test.
                    if (response != null && response.getId() != null && response.getId() > 0) {
                        MivirioLog.i("MivirioServicePOST", "ID NEW: " + response.getId());
                        MivirioLog.i("MivirioServicePOST", "ID DELETE: " + response.getId());

                        try {
                            // update writes the reply over the stored tag.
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
        // Always signs in before sending. Rows with a positive id are PUT, others POSTed, and a
        // refresh of checklist appointments is requested right after the requests start, not after
        // their replies.
        final List<ChecklistActivityAppointmentInvalid> data = MivirioDao.getAllChecklistActivityAppointmentInvalidNew(databaseHelper);
        if (data.size() > 0) {
            SessionUser user = UserDao.getSessionUser(databaseHelper);
            if (user != null) {
                MivirioClient.getInstance().setRequestLogin(user, false);
                MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                    @Override
                    public void onResponse(Boolean success) {
                        if (success) {
                            for (ChecklistActivityAppointmentInvalid item : data) {
                                // A null or non-positive id marks an appointment created on the
                                // device.
                                if (item.getId() != null && item.getId() > 0)
                                    sendChecklistActivityAppointmentUpdate(item, databaseHelper);
                                else
                                    sendChecklistActivityAppointmentNew(item, databaseHelper);
                            }
                            // The refresh is requested once per batch, after all requests have
                            // been started.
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

    /**
     * Stores the PUT reply under the device idMobile with needSync false when its id is positive.
     */
    public static void sendChecklistActivityAppointmentUpdate(final ChecklistActivityAppointmentInvalid item, final DatabaseHelper databaseHelper) {
        MivirioClient.getInstance().sendChecklistActivityAppointmentPut(item, new MivirioCallbacksClass<ChecklistActivityAppointmentInvalid>() {
            @Override
            public void onResponse(ChecklistActivityAppointmentInvalid response) {
                if (response != null && response.getId() != null && response.getId() > 0) {

                    try {
                        // The reply takes the device idMobile so update matches the local row.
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
     * POST variant with the same storage rule: the reply gets the device idMobile and needSync
     * false.
     */
    public static void sendChecklistActivityAppointmentNew(final ChecklistActivityAppointmentInvalid item, final DatabaseHelper databaseHelper) {
        MivirioClient.getInstance().sendChecklistActivityAppointment(item, new MivirioCallbacksClass<ChecklistActivityAppointmentInvalid>() {
            @Override
            public void onResponse(ChecklistActivityAppointmentInvalid response) {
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
     * Sends all pending checklist parameters after a sign-in; each one goes through a PUT.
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
                        public void onResponse(Boolean success) {
                            if (success) {
                                if (data != null) {
                                    for (ChecklistActivityParameter item : data) {
                                        // Each parameter is sent on its own; one failing does not
                                        // stop the rest.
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
                    response.setNeedSync(true);
                    databaseHelper.getChecklistActivityParameterDao().update(response);
                } catch (SQLException e) {
                    Utils.errorShows(e);
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                // The parameter is left as stored and is sent again on a later sync
                MivirioLog.i("MivirioServicePOST", "Falha ao enviar. (ChecklistActivityParameter)");
            }
        });
    }

    // COUNTER
    public static void sendCounterEntryAppointmentNew(final DatabaseHelper databaseHelper, boolean isLogin) {
        // Sends pending counter-entry appointments one at a time through the list overload, then
        // asks Utils.sendData for counter fuels. Whatever the outcome, it then sets
        // TabCounterEntryFragment.syncCounterEntryAppointments and starts an asset-sensor sync.
        try {
            final List data = MivirioDao.getAllCounterEntryAppointmentNew(databaseHelper);
            if (data.size() > 0) {
                SessionUser user = UserDao.getSessionUser(databaseHelper);
                if (user != null) {
                    MivirioClient.getInstance().setRequestLogin(user, false);
                    if (isLogin) {
                        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                            @Override
                            public void onResponse(Boolean success) {
                                if (success) {
                                    if (data != null) {
                                        // The whole list goes to the overload, which sends its
                                        // rows one after another.
                                        sendCounterEntryAppointmentNew(data, databaseHelper);

                                        // Counter fuels are pushed right after the chain starts,
                                        // not after it ends.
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
            // Set even when nothing was pending, and before any reply arrives.
            TabCounterEntryFragment.syncCounterEntryAppointments = true;
            // The asset-sensor sync also starts whether or not anything was sent.
            MivirioServiceGET.synchronizeAssetSensor(true, true);
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    /**
     * Sends new fuel appointments from inside the sign-in callback, when isSignIn is true; only
     * rows without a server id are posted, and counter fuels are then pushed through
     * Utils.sendData.
     */
    public static void sendCounterFuelAppointmentNew(DatabaseHelper databaseHelper, boolean isSignIn) {
        try {

            final List<CounterFuelAppointment> data = MivirioDao.getAllCounterFuelAppointmentNew(databaseHelper);

            //Verificar se existe dados para sincronizar ao servidor
            if (data.size() > 0) {
                SessionUser session = UserDao.getSessionUser(databaseHelper);
                if (session != null) {
                    MivirioClient.getInstance().setRequestLogin(session, false);

                    if (isSignIn) {
                        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                            @Override
                            public void onResponse(Boolean success) {
                                // The rows are handled only after a successful sign-in.
                                if (success) {
                                    if (data != null) {
                                        for (CounterFuelAppointment counterFuelAppointment : data) {
                                            // Rows that already have a server id are not posted
                                            // again.
                                            if (counterFuelAppointment.getId() == null)
                                                sendCounterFuelAppointmentNew(counterFuelAppointment, databaseHelper);
                                        }
                                        // The push of counter fuels runs after the posts are
                                        // started.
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
     * Sends the first appointment and, on a non-null reply, removes it from the list and recurses,
     * so rows go out strictly one after another. Example: 3 rows give three chained requests; a
     * failure or null reply stops the chain and leaves the rest for the next cycle. The list
     * passed in is emptied as it goes.
     */
    public static void sendCounterEntryAppointmentNew(final List<CounterEntryAppointment> data, final DatabaseHelper databaseHelper) {
        // An empty list ends the chain.
        if (data.size() < 1) return;

        // Only the head of the list is sent per call.
        final CounterEntryAppointment counterEntryAppointment = data.get(0);

        // Only new appointments take their order id from the local order link.
        if (counterEntryAppointment.getId() == null) {
            if (counterEntryAppointment.getMaintOrderMobile() != null && counterEntryAppointment.getMaintOrderMobile().getId() != null)
                counterEntryAppointment.setMaintOrderId(counterEntryAppointment.getMaintOrderMobile().getId());
        }

        MivirioClient.getInstance().sendCounterEntryAppointment(counterEntryAppointment, new MivirioCallbacksClass<CounterEntryAppointment>() {
            @Override
            public void onResponse(CounterEntryAppointment ceA) {
                // Any non-null reply counts as sent; its id is not checked.
                if (ceA != null) {
                    try {

                        // The reply is stored as synced so it is not selected again.
                        ceA.setNeedSync(false);
                        databaseHelper.getCounterEntryAppointmentDao().update(ceA);
                        // The sent head is removed by identity, so the next call sends the
                        // following row.
                        data.remove(counterEntryAppointment);

                        // Recursion happens only after the local update succeeded; a DAO error
                        // stops the chain.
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
     * Posts one fuel appointment and stores the reply with needSync false when its id is positive.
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
     * Always signs in, then PUTs each checklist that has a positive id; others are not sent from
     * here.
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
                    public void onResponse(Boolean success) {
                        if (success) {
                            for (final Checklist checklist : data) {
                                // Checklists without a positive id are not sent by this method.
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
     * Stores an accepted PUT reply with needSync false.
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
                // A failure leaves the checklist pending, so it is sent again on a later sync.
                MivirioLog.i("MivirioServicePOST", "Falha ao enviar. (Checklist)");
            }
        });
    }

    /**
     * Sends pending checklist activities. After sign-in the file upload is started before the PUT,
     * because sendChecklistActivityUpdate nulls the file fields on the same object; the direct
     * branch sends only the PUT.
     */
    public static void sendChecklistActivity(DatabaseHelper databaseHelper, boolean sign) {
        try {
            final List<ChecklistActivity> data = MivirioDao.getAllChecklistActivity(databaseHelper);

            //Verificar se existe dados para sincronizar ao servidor
            if (data.size() > 0) {
                SessionUser sessionUser = UserDao.getSessionUser(databaseHelper);

                if (sessionUser != null) {
                    MivirioClient.getInstance().setRequestLogin(sessionUser, false);

                    // sign chooses whether the loop waits for a successful sign-in.
                    if (sign){
                        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                            @Override
                            public void onResponse(Boolean success) {
                                if (success) {
                                    if (data != null) {
                                        for (ChecklistActivity item : data) {

                                            // The upload reads the file path from the object
                                            // before the PUT clears it.
                                            uploadFileChecklistActivity(databaseHelper, item);
                                            sendChecklistActivityUpdate(item, databaseHelper);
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
                                // Direct branch: only the record PUT is sent.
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
     * not part of the update body. The caller's object keeps these nulls, so sendChecklistActivity
     * starts uploadFileChecklistActivity with the same instance before this call.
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
                    // createOrUpdate writes the reply, which has no file fields, over the stored
                    // activity.
                    try {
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
     * Always signs in; rows with a null or non-positive id are POSTed, the rest PUT.
     */
    public static void sendChecklistAppointment(final DatabaseHelper databaseHelper) {
        List<ChecklistAppointmentInvalid> newdata = MivirioDao.getAllChecklistAppointmentInvalidNew(databaseHelper);

        //Verificar se existe dados para sincronizar ao servidor
        if (newdata.size() > 0) {
            SessionUser session = UserDao.getSessionUser(databaseHelper);
            if (session != null) {
                MivirioClient.getInstance().setRequestLogin(session, false);

                // Final copy so the anonymous callback can capture the list.
                final List<ChecklistAppointmentInvalid> data = newdata;

                MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                    @Override
                    public void onResponse(Boolean success) {
                        if (success) {
                            for (final ChecklistAppointmentInvalid checklistAppointmentInvalid : data) {
                                // A null or non-positive id marks an appointment created on the
                                // device.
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
     * Posts one checklist appointment, setting the login again first, and stores the reply under
     * the device idMobile with needSync false.
     */
    public static void sendChecklistAppointmentNew(final ChecklistAppointmentInvalid item, final DatabaseHelper databaseHelper) {
        final SessionUser session = UserDao.getSessionUser(databaseHelper);

            if (session != null) {
                // The login is set again here even though the list sender already did so.
                MivirioClient.getInstance().setRequestLogin(session, false);
                MivirioClient.getInstance().sendChecklistAppointment(item, new MivirioCallbacksClass<ChecklistAppointmentInvalid>() {
                    @Override
                    public void onResponse(ChecklistAppointmentInvalid resultChecklistAppointmentInvalid) {
                        // Both a null id and a non-positive id in the reply leave the local row
                        // pending.
                        if (resultChecklistAppointmentInvalid != null && resultChecklistAppointmentInvalid.getId() != null && resultChecklistAppointmentInvalid.getId() > 0) {
                            try {
                                //Atualizando Db local
                                resultChecklistAppointmentInvalid.setIdMobile(item.getIdMobile());
                                // Marking the reply synced keeps it out of the next pending query.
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

    /**
     * PUT variant with the same storage rule as sendChecklistAppointmentNew.
     */
    public static void sendChecklistAppointmentUpdate(final ChecklistAppointmentInvalid item, final DatabaseHelper databaseHelper) {
        MivirioClient.getInstance().sendChecklistAppointmentPut(item, new MivirioCallbacksClass<ChecklistAppointmentInvalid>() {
            @Override
            public void onResponse(ChecklistAppointmentInvalid resultChecklistAppointment) {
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
     * Always signs in, then posts only rows without a server id.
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
                        public void onResponse(Boolean success) {
                            if (success) {
                                for (ChecklistActivityNextWorkingShift item : data) {
                                    // Rows that already have a server id are skipped.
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

    /**
     * Posts one next-working-shift row; the reply takes the device idMobile and needSync false but
     * is stored only with a positive id.
     */
    public static void sendChecklistActivityNextWorkingShiftNew(final ChecklistActivityNextWorkingShift item, final DatabaseHelper databaseHelper) {

        MivirioClient.getInstance().sendChecklistActivityNextWorkingShift(item, new MivirioCallbacksClass<ChecklistActivityNextWorkingShift>() {
            @Override
            public void onResponse(ChecklistActivityNextWorkingShift resultItem) {
                // The id and flag are set before the id check, so a reply without an id is changed
                // but not stored.
                if (resultItem != null) {
                    resultItem.setIdMobile(item.getIdMobile());
                    resultItem.setNeedSync(false);
                    // Only a positive id leads to a stored row.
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
     * Sends order reworks that have an order id. After sign-in only reworks with a server id are
     * sent; the direct branch sends every rework with an order id. A reply is stored when it has
     * an id and its meta errors are null or empty; failures are shown as alerts through the static
     * context.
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
                            public void onResponse(Boolean success) {
                                if (success) {
                                    if (data != null) {
                                        for (final MaintOrderRework item : data) {
                                            // Reworks without an order id are skipped in both
                                            // branches.
                                            if (item.getMaintOrderId() == null)
                                                continue;
                                            // After sign-in only reworks that already have a
                                            // server id are sent.
                                            if (item.getId() != null){
                                                MivirioClient.getInstance().sendMaintOrderReworks(item, new MivirioCallbacksClass<MaintOrderRework>() {
                                                    @Override
                                                    public void onResponse(MaintOrderRework res) {

                                                        if (res != null && res.getId() != null) {
                                                            // Null or empty meta errors count as accepted.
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
                                                        // A failed rework request is shown to the user with
                                                        // the error text built for maint_order_reworks.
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
                                // A failed sign-in is also shown to the user, unlike most senders
                                // here, which drop it.
                                Utils.alertErrors(context, Utils.getRetrofitError(error, "maint_order_reworks", context));
                            }
                        });
                    } else {
                        // Direct branch: every rework with an order id is sent.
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
                                        // In this branch a reply with meta errors opens an error
                                        // dialog with those errors.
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
     * Sends new materials usage rows of an order, skipping rows whose order has no server id on
     * either the row or its local order link. With none pending it calls progressNotifyMaintOrder.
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
                            public void onResponse(Boolean success) {
                                if (success) {
                                    if (data != null) {
                                        for (final MaintOrderMaterialsUsage item : data) {
                                            // Rows whose order is not yet on the server stay
                                            // pending.
                                            if (item.getMaintOrderId() == null && (item.getMaintOrderMobile() == null || item.getMaintOrderMobile().getId() == null))
                                                continue;
                                            // Only rows without a server id are posted.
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
                // Empty queue lets the order progress check run.
                progressNotifyMaintOrder(databaseHelper, order);
            }

        } catch (Exception e) {
            Utils.errorShows(e);
        }

    }

    /**
     * Resolves order, material and warehouse ids, posts only with an order id, and on success
     * stores the reply with needSync false and refreshes the materials-usage list through the
     * static context.
     */
    public static void sendMaintOrderMaterialsUsageNew(final MaintOrderMaterialsUsage item, final DatabaseHelper databaseHelper) {

        // When called from the list sender, a missing order id implies the local order link exists
        // and has an id.
        if (item.getMaintOrderId() == null)
            if (item.getMaintOrderMobile().getId() != null)
                item.setMaintOrderId(item.getMaintOrderMobile().getId());

        // Material and warehouse ids come from their linked objects when present.
        if (item.getMaterial() != null)
            item.setMaterialId(item.getMaterial().getId());

        if (item.getWarehouse() != null)
            item.setWarehouseId(item.getWarehouse().getId());

        // Without an order id the row is not sent.
        if (item.getMaintOrderId() != null) {
            MivirioClient.getInstance().sendMaintOrderMaterialsUsage(item, new MivirioCallbacksClass<MaintOrderMaterialsUsage>() {
                @Override
                public void onResponse(MaintOrderMaterialsUsage response) {
                    if (response != null && response.getId() != null && response.getId() > 0) {
                        try {

                            //Atualizando Db local
                            response.setNeedSync(false);
                            databaseHelper.getMaintOrderMaterialsUsageDao().createOrUpdate(response);
                            // The list refresh uses the static context.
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
     * New rows are posted, existing rows with a delete time get a DELETE, and other existing rows
     * are left alone. With none pending it calls progressNotifyMaintOrder.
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
                            public void onResponse(Boolean success) {
                                if (success) {
                                    if (data != null) {
                                        for (final MaintOrderNecessaryMaterials item : data) {
                                            // Rows whose order is not yet on the server stay
                                            // pending.
                                            if (item.getMaintOrderId() == null && (item.getMaintOrderMobile() == null || item.getMaintOrderMobile().getId() == null))
                                                continue;
                                            if (item.getId() == null) {
                                                sendMaintOrderNecessaryMaterialsNew(item, databaseHelper);
                                            }else {
                                                // Only existing rows marked deleted are sent from
                                                // this branch.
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
                                // Direct branch: the same routing as after sign-in.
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
                // Empty queue lets the order progress check run.
                progressNotifyMaintOrder(databaseHelper, order);
            }

        } catch (Exception e) {
            Utils.errorShows(e);
        }

    }

    /**
     * Envia as avaliacoes para o servidor
     */
    public static void sendRatingsNew(final DatabaseHelper databaseHelper, boolean signInFirst, final MaintOrder maintOrder){
        // Posts ratings of an order that have no server id, calling sleepSecs with the count of
        // posted ratings. Replies are stored with update after sign-in and with createOrUpdate in
        // the direct branch. With none pending it calls progressNotifyMaintOrder.
        try{
            MivirioLog.i("MivirioServicePOST", "sendRatingsNew");
            final List<Rating> listRatings = MivirioDao.getRatingByMaintOrder(databaseHelper,maintOrder);
            if (listRatings.size()>0) {
                SessionUser sessionUser = UserDao.getSessionUser(databaseHelper);
                if (sessionUser!=null){
                    MivirioClient.getInstance().setRequestLogin(sessionUser,false);

                    if (signInFirst){
                        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                            @Override
                            public void onResponse(Boolean success) {
                                if (success){
                                    if (listRatings!=null) {
                                        int countSleep = 0;
                                        for (Rating rating : listRatings) {
                                            // Ratings that already have a server id are skipped
                                            // and do not advance the counter.
                                            if (rating.getId() == null) {

                                                countSleep++;
                                                // The counter passed to sleepSecs counts only
                                                // ratings actually posted.
                                                Utils.sleepSecs(countSleep, 5, 5);

                                                MivirioClient.getInstance().sendRating(rating, new MivirioCallbacksClass<Rating>() {
                                                    @Override
                                                    public void onResponse(Rating response) {
                                                        if (response != null && response.getId() != null) {
                                                            try {
                                                                // After sign-in the reply is written with update.
                                                                databaseHelper.getRatingDao().update(response);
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
                                    }
                                }
                            }

                            @Override
                            public void onFailure(HTTPResponse error) {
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
                                                    // In the direct branch the reply is written with
                                                    // createOrUpdate.
                                                    databaseHelper.getRatingDao().createOrUpdate(response);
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
                        }
                    }
                }
            } else {
                MivirioLog.i("MivirioServicePOST", "Sem dados para enviar. (Ratings)");
                // Empty queue lets the order progress check run.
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
        // Takes the order id from the local order link when missing, copies the material id, and
        // posts only with an order id; success stores the reply with needSync false and refreshes
        // the necessary-materials list.
        if(maintOrderNecessaryMaterials.getMaintOrderId()==null && maintOrderNecessaryMaterials.getMaintOrderMobile().getId()!=null){
            maintOrderNecessaryMaterials.setMaintOrderId(maintOrderNecessaryMaterials.getMaintOrderMobile().getId());
        }
        if (maintOrderNecessaryMaterials.getMaterial()!=null) {
            maintOrderNecessaryMaterials.setMaterialId(maintOrderNecessaryMaterials.getMaterial().getId());
        }
        // Without an order id the row stays pending.
        if (maintOrderNecessaryMaterials.getMaintOrderId()!=null){
            MivirioClient.getInstance().sendMaintOrderNecessaryMaterials(maintOrderNecessaryMaterials, new MivirioCallbacksClass<MaintOrderNecessaryMaterials>() {
                @Override
                public void onResponse(MaintOrderNecessaryMaterials response) {
                    if (response != null && response.getId()!=null && response.getId() > 0) {
                        try {
                            response.setNeedSync(false);
                            databaseHelper.getMaintOrderNecessaryMaterialsDao().createOrUpdate(response);
                            // The list refresh uses the static context.
                            TabMaintOrderNecessaryMaterialsFragment.updateListView(context);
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
     * Remove o material da OM no servidor
     */
    public static void sendMaintOrderNecessaryMaterialsDelete(MaintOrderNecessaryMaterials maintOrderNecessaryMaterials, final DatabaseHelper databaseHelper){

        // DELETE for a necessary material; a reply with a positive id replaces the local row.
        MivirioClient.getInstance().sendMaintOrderNecessaryMaterialDelete(maintOrderNecessaryMaterials, new MivirioCallbacksClass<MaintOrderNecessaryMaterials>() {
            @Override
            public void onResponse(MaintOrderNecessaryMaterials response) {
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
            public void onFailure(HTTPResponse error) {
            }
        });
    }

    /**
     * Upload do arquivo da Atividade para o servidor
     */
    public static void uploadFileActivity(final DatabaseHelper databaseHelper, final MaintOrderActivity maintOrderActivity){
        // Uploads an activity's executed file when needSyncExecuted is set and a path exists. It
        // signs in first, sends the file as the executed form part with an offline flag, and
        // merges the reply with the stored row, taking five fields the reply leaves null from the
        // database copy. After storing, the file is copied to the activity's folder and, if the
        // activity still needs sync, sendMaintOrderActivityUpdate sends the record.
        try{
            // Both the flag and a path are required; without them the method only logs.
            if (maintOrderActivity.getNeedSyncExecuted() && maintOrderActivity.getExecuted()!=null){

                final File file = new File(maintOrderActivity.getExecuted());
                // A missing file keeps the flag set and stores the row, so a later pass tries
                // again.
                if (file.exists()){

                    //ENVIAR PARA O (1)SERVIDOR
                    SessionUser sessionUser = UserDao.getSessionUser(databaseHelper);
                    // The login is set from the session before signing in.
                    MivirioClient.getInstance().setRequestLogin(sessionUser,false);


                    // The upload always signs in first, whatever the caller's state.
                    MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                        @Override
                        public void onResponse(Boolean success) {
                            if (success) {
                                // The content type stored with the activity becomes the part's
                                // media type.
                                RequestBody fbody = RequestBody.create(MediaType.parse(maintOrderActivity.getExecutedContentType()), file);
                                // The form field name is executed, and the original file name is
                                // kept.
                                MultipartBody.Part fileBody = MultipartBody.Part.createFormData("executed", file.getName(), fbody);


                                // The second argument is true when MivirioApplication.isOnline()
                                // is false.
                                MivirioClient.getSynchronizeServiceFilePost().uploadExecutedActivity(maintOrderActivity.getId(), !MivirioApplication.isOnline(), MivirioClient.token, fileBody).enqueue(new Callback<GenericResponsePostNew<MaintOrderActivity>>() {
                                    @Override
                                    public void onResponse(Call<GenericResponsePostNew<MaintOrderActivity>> call, Response<GenericResponsePostNew<MaintOrderActivity>> response) {
                                        MivirioLog.i("MivirioServicePOST",response.toString());

                                        // Only a successful HTTP status is handled; anything else
                                        // leaves the flag set.
                                        if (response.isSuccessful()) {
                                            GenericResponsePostNew<MaintOrderActivity> genericResponsePost = response.body();
                                            MaintOrderActivity maintOrderActivityServer = genericResponsePost.getData();
                                            // The stored copy is read to fill fields the server
                                            // reply leaves empty.
                                            MaintOrderActivity maintOrderActivityBD = MivirioDao.getMaintOrderActivityById(databaseHelper, maintOrderActivity);

                                            // The upload is done, so the stored row no longer
                                            // needs it.
                                            maintOrderActivityServer.setNeedSyncExecuted(false);

                                            // Example: a punch-list description typed offline is
                                            // kept when the reply has none; status, punch-list
                                            // category, material quantity used and local
                                            // requisition id are kept the same way.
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
                                                // The merged server copy replaces the stored
                                                // activity.
                                                databaseHelper.getMaintOrderActivityDao().createOrUpdate(maintOrderActivityServer);
                                                // The file is copied into the folder given by
                                                // Utils.directoryActivity for the stored activity.
                                                Utils.copyFile(file.getParent() + File.separator, file.getName(), Utils.directoryActivity(maintOrderActivityBD));

                                                // The record PUT waits until the upload has been
                                                // stored, so in the direct branch of
                                                // sendMaintOrderActivityNew this is where the
                                                // activity's other changes are sent.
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
                                        // Transport failures only log; the stored activity keeps
                                        // its flag.
                                        MivirioLog.i("MivirioServicePOST", "onFailure - arquivo da atividade... " + maintOrderActivity.toString());
                                    }

                                });
                            }
                        }

                        @Override
                        public void onFailure(HTTPResponse error) {
                            MivirioLog.i("MivirioServicePOST","Falha ao enviar o arquivo da atividade... " + maintOrderActivity.toString());

                            // A failed sign-in is also shown as an alert built for
                            // maint_order_activities.
                            Utils.alertErrors(context, Utils.getRetrofitError(error, "maint_order_activities", context));
                        }
                    });
                } else {
                    MivirioLog.i("MivirioServicePOST","Arquivo " + file.getAbsolutePath().toString() + " não existe");
                    // The flag is kept and the row stored, so the upload is tried again on a later
                    // pass.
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
                // A missing file only logs; the flag stays set in the database.
                if (file.exists()){
                    // The content type stored with the activity becomes the part's media type.
                    RequestBody fbody = RequestBody.create(MediaType.parse(checklistActivity.getExecutedContentType()), file);
                    MultipartBody.Part fileBody = MultipartBody.Part.createFormData("executed", file.getName(), fbody);


                    // The upload is keyed by the activity's server id.
                    MivirioClient.getSynchronizeServiceFilePost().uploadExecutedChecklistActivity(checklistActivity.getId(), MivirioClient.token, fileBody).enqueue(new Callback<GenericResponsePost<ChecklistActivity>>() {
                        @Override
                        public void onResponse(Call<GenericResponsePost<ChecklistActivity>> call, Response<GenericResponsePost<ChecklistActivity>> response) {
                            MivirioLog.i("MivirioServicePOST",response.toString());
                            if (response.isSuccessful()) {
                                GenericResponsePost<ChecklistActivity> genericResponsePost = response.body();
                                ChecklistActivity checklistActivityServer = genericResponsePost.getData();

                                // The upload is done, so the reply is stored with the flag
                                // cleared.
                                checklistActivityServer.setNeedSyncExecuted(false);

                                try {

                                    // The stored row is read by the reply's server id.
                                    ChecklistActivity checklistActivityBD = databaseHelper.getChecklistActivityDao().queryForId(checklistActivityServer.getId());

                                    // A status recorded locally is kept when the reply has none.
                                    if (checklistActivityServer.getChecklistActivityStatusId()==null && checklistActivityBD.getChecklistActivityStatusId()!=null){
                                        checklistActivityServer.setChecklistActivityStatusId(checklistActivityBD.getChecklistActivityStatusId());
                                    }

                                    // The merged reply replaces the stored row.
                                    databaseHelper.getChecklistActivityDao().createOrUpdate(checklistActivityServer);
                                    // The copy target folder comes from
                                    // Utils.directoryChecklistActivity for the object passed in.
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
                // Nothing pending or no path: only a log.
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
                // A missing file only logs; the flag stays set.
                if (file.exists()){
                    RequestBody fbody = RequestBody.create(MediaType.parse(executeSimpleChecklistActivity.getExecutedContentType()), file);
                    MultipartBody.Part fileBody = MultipartBody.Part.createFormData("executed", file.getName(), fbody);


                    // The upload is keyed by the simple activity's server id.
                    MivirioClient.getSynchronizeServiceFilePost().uploadExecutedSimpleChecklistActivity(executeSimpleChecklistActivity.getId(), MivirioClient.token, fileBody).enqueue(new Callback<GenericResponsePost<ExecuteSimpleChecklistActivity>>() {
                        @Override
                        public void onResponse(Call<GenericResponsePost<ExecuteSimpleChecklistActivity>> call, Response<GenericResponsePost<ExecuteSimpleChecklistActivity>> response) {
                            MivirioLog.i("MivirioServicePOST",response.toString());
                            if (response.isSuccessful()) {
                                GenericResponsePost<ExecuteSimpleChecklistActivity> genericResponsePost = response.body();
                                ExecuteSimpleChecklistActivity executeSimpleChecklistActivityServer = genericResponsePost.getData();

                                // The reply is stored with its file flag cleared.
                                executeSimpleChecklistActivityServer.setNeedSyncExecuted(false);

                                try {

                                    // The stored row is read by the reply's server id.
                                    ExecuteSimpleChecklistActivity checklistActivityBD = databaseHelper.getExecuteSimpleChecklistActivityDao().queryForId(executeSimpleChecklistActivityServer.getId());

                                    // A status recorded locally is kept when the reply has none.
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
        // Sends new order approvals that have an order id, filtered by the given order id. Unlike
        // the other order relations, nothing is triggered here when the list is empty.
        try{
            MivirioLog.i("MivirioServicePOST", "sendMaintOrderApprovalNew");
            // The query takes the order's server id, which may be null for an order not yet
            // posted.
            final List<MaintOrderApproval> listMaintOrderApproval = MivirioDao.getAllMaintOrderApprovalNew(databaseHelper, maintOrderId);
            MivirioLog.i("MivirioServicePOST","sendMaintOrderApprovalNew " + listMaintOrderApproval.size());
            // An empty list only logs.
            if (listMaintOrderApproval.size()>0) {
                SessionUser sessionUser = UserDao.getSessionUser(databaseHelper);
                if (sessionUser!=null){
                    MivirioClient.getInstance().setRequestLogin(sessionUser,false);

                    if (signInFirst){
                        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                            @Override
                            public void onResponse(Boolean success) {
                                if (success){

                                    if (listMaintOrderApproval!=null){
                                        for (MaintOrderApproval maintOrderApproval : listMaintOrderApproval){
                                            // Both an order id and the absence of a server id are
                                            // needed for a POST.
                                            if ((maintOrderApproval.getMaintOrderId()!=null) && (maintOrderApproval.getId()==null)){
                                                sendMaintOrderApprovalNew(maintOrderApproval, databaseHelper);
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
        // Uploads a punch list's executed file and photo in one multipart request. A missing path
        // leaves a placeholder File, and each part is added only when its file exists. On success
        // the reply takes the device idMobile, both file flags are cleared on reply and item, and
        // a pending record change is PUT afterwards. If neither file exists, needSyncExecuted is
        // set and the item stored.
        maintPunchList.setAttachDetachOm(false);
        try{
            // Either pending file with a path is enough to continue.
            if ((maintPunchList.getNeedSyncExecuted() && maintPunchList.getExecuted()!=null) || (maintPunchList.getNeedSyncPhoto() && maintPunchList.getPhoto()!=null)){

                // Placeholder used when the executed path is null; its exists() check decides
                // whether the part is sent.
                File executed = new File("");
                if (maintPunchList.getExecuted()!=null) {
                    executed = new File(maintPunchList.getExecuted());
                }

                File photo = new File("");
                if (maintPunchList.getPhoto()!=null) {
                    photo = new File(maintPunchList.getPhoto());
                }

                // The request is made when at least one of the two files is present.
                if (executed.exists() || photo.exists()){
                    //ENVIAR PARA O (1)SERVIDOR
                    SessionUser sessionUser = UserDao.getSessionUser(databaseHelper);
                    MivirioClient.getInstance().setRequestLogin(sessionUser,false);

                    final File fileExecuted = executed;
                    final File filePhoto = photo;

                    // The upload always signs in first.
                    MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                        @Override
                        public void onResponse(Boolean success) {
                            if (success) {
                                // A part stays null when its file is absent, so the request can
                                // carry one or both files.
                                MultipartBody.Part fileBodyExecuted = null;
                                MultipartBody.Part fileBodyPhoto = null;

                                if (fileExecuted.exists()) {
                                    RequestBody fbodyExecuted = RequestBody.create(MediaType.parse(maintPunchList.getExecutedContentType()), fileExecuted);
                                    fileBodyExecuted = MultipartBody.Part.createFormData("executed", fileExecuted.getName(), fbodyExecuted);
                                }

                                if (filePhoto.exists()) {
                                    RequestBody fbodyPhoto = RequestBody.create(MediaType.parse(maintPunchList.getPhotoContentType()), filePhoto);
                                    fileBodyPhoto = MultipartBody.Part.createFormData("photo", filePhoto.getName(), fbodyPhoto);
                                }

                                // The online flag argument is the negation of
                                // MivirioApplication.isOnline(); the upload is keyed by the punch
                                // list's server id.
                                MivirioClient.getSynchronizeServiceFilePost().uploadFilesMaintPunchList(maintPunchList.getId(),!MivirioApplication.isOnline(), MivirioClient.token, fileBodyExecuted, fileBodyPhoto).enqueue(new Callback<GenericResponsePostNew<MaintPunchList>>() {
                                    @Override
                                    public void onResponse(Call<GenericResponsePostNew<MaintPunchList>> call, Response<GenericResponsePostNew<MaintPunchList>> response) {
                                        MivirioLog.i("MivirioServicePOST",response.toString());
                                        if (response.isSuccessful()) {
                                            // The server's punch list becomes the stored row.
                                            GenericResponsePostNew<MaintPunchList> genericResponsePost = response.body();

                                            MaintPunchList maintPunchListServer = genericResponsePost.getData();
                                            // The device idMobile is copied onto the reply so the
                                            // stored row keeps it.
                                            maintPunchListServer.setIdMobile(maintPunchList.getIdMobile());
                                            maintPunchListServer.setNeedSyncExecuted(false);
                                            maintPunchListServer.setNeedSyncPhoto(false);

                                            // Flags are cleared on the caller's object too, so the
                                            // follow-up sendMaintPunchListUpdate does not start
                                            // another upload.
                                            maintPunchList.setNeedSyncExecuted(false);
                                            maintPunchList.setNeedSyncPhoto(false);

                                            try {
                                                // The reply replaces the stored punch list before
                                                // any follow-up PUT.
                                                databaseHelper.getMaintPunchListDao().createOrUpdate(maintPunchListServer);

                                                // The record PUT runs only when other fields of the
                                                // punch list were also changed.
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
                        public void onFailure(HTTPResponse error) {
                            MivirioLog.i("MivirioServicePOST","Falha ao enviar o arquivo da atividade... " + maintPunchList.toString());
                            // A failed sign-in is shown as an alert built for
                            // maint_order_activities.
                            Utils.alertErrors(context, Utils.getRetrofitError(error, "maint_order_activities", context));
                        }
                    });
                } else {
                    MivirioLog.i("MivirioServicePOST","Arquivo " + executed.getAbsolutePath().toString() + " não existe");
                    MivirioLog.i("MivirioServicePOST","Arquivo " + photo.getAbsolutePath().toString() + " não existe");

                    // Neither file was found: the executed flag is set and the row stored as it
                    // is.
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

    /**
     * Posts one approval when its order id is set. On a positive id, an order included in the
     * reply is saved through SynchronizeDao.validAndSavedMaintOrder first, then the approval is
     * stored with needSync false.
     */
    public static void sendMaintOrderApprovalNew(MaintOrderApproval maintOrderApproval, final DatabaseHelper databaseHelper) {
        if (maintOrderApproval.getMaintOrderId() != null) {
            MivirioClient.getInstance().senMaintOrderApproval(maintOrderApproval, new MivirioCallbacksClass<MaintOrderApproval>() {
                @Override
                public void onResponse(MaintOrderApproval MaintOrderApproval) {
                    // A null reply or a non-positive id leaves the approval pending.
                    if (MaintOrderApproval != null && MaintOrderApproval.getId() != null && MaintOrderApproval.getId() > 0) {
                        try {
                            // The order returned with the approval is saved before the approval
                            // itself.
                            if (MaintOrderApproval.getMaintOrder() != null) {
                                SynchronizeDao.validAndSavedMaintOrder(MaintOrderApproval.getMaintOrder(), databaseHelper, true, false,null);
                            }

                            // Marking the approval synced keeps it out of the next pending query.
                            MaintOrderApproval.setNeedSync(false);
                            databaseHelper.getMaintOrderApprovalDao().createOrUpdate(MaintOrderApproval);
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
     * Uploads an approver's signature image as signature_approver when needSyncSignature is set
     * and the file exists. The stored reply has the flag cleared and its username taken from the
     * user's full name unless that name is null or the text "null".
     */
    public static void uploadFileMaintOrderApprover(final DatabaseHelper databaseHelper, final MaintOrderApprover maintOrderApprover) {
        try {
             // Approvers without a pending signature are only logged.
             if (maintOrderApprover != null && maintOrderApprover.isNeedSyncSignature()) {

                // The signature field holds the local path of the image.
                File file = new File( maintOrderApprover.getSignatureApprover());
                if (file.exists()) {
                    RequestBody requestBody = RequestBody.create(MediaType.parse(maintOrderApprover.getSignatureApproverContentType()), file);
                    MultipartBody.Part bodyFile = MultipartBody.Part.createFormData("signature_approver", file.getName(), requestBody);

                    // The upload is keyed by the approver's server id, with MivirioClient.token
                    // passed along.
                    MivirioClient.getSynchronizeServiceFilePost().uploadExecutedMaintOrderApprover(maintOrderApprover.getId(), bodyFile, MivirioClient.token).enqueue(new Callback<GenericResponsePost<MaintOrderApprover>>() {
                        @Override
                        public void onResponse(Call<GenericResponsePost<MaintOrderApprover>> call, Response<GenericResponsePost<MaintOrderApprover>> response) {
                            MivirioLog.i(MivirioServicePOST.class.getSimpleName(), response.toString());
                            if (response.isSuccessful()) {
                                final GenericResponsePost<MaintOrderApprover> des = response.body();
                                MaintOrderApprover model = des.getData();
                                // The upload is done, so the stored approver no longer needs it.
                                model.setNeedSyncSignature(false);
                                // The literal text "null" is treated like a missing name and not
                                // copied.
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

    /**
     * Uploads a user signature for an order, with order id, user name and logged user id as extra
     * parameters; success stores the reply with needSync false, and a failure only logs.
     */
    public static void uploadFileSignatureUserMaintOrder(final DatabaseHelper databaseHelper, final MaintOrderSignature maintOrderSignature) {
        try {
             // Only signatures still marked needSync are uploaded.
             if (maintOrderSignature != null && maintOrderSignature.getNeedSync()) {


                File file = new File( maintOrderSignature.getSignatureUser());
                if (file.exists()) {
                    RequestBody requestBody = RequestBody.create(MediaType.parse(maintOrderSignature.getSignatureUserContentType()), file);
                    MultipartBody.Part bodyFile = MultipartBody.Part.createFormData("signature", file.getName(), requestBody);

                    // The file part is named signature.
                    MivirioClient.getSynchronizeServiceFilePost().uploadSignatureUserMaintOrder(bodyFile, maintOrderSignature.getMaintOrderId(), maintOrderSignature.getUserName(), maintOrderSignature.getLoggedUserId(), MivirioClient.token).enqueue(new Callback<GenericResponsePost<MaintOrderSignature>>() {
                        @Override
                        public void onResponse(Call<GenericResponsePost<MaintOrderSignature>> call, Response<GenericResponsePost<MaintOrderSignature>> response) {
                            MivirioLog.i(MivirioServicePOST.class.getSimpleName(), response.toString());
                            if (response.isSuccessful()) {
                                final GenericResponsePost<MaintOrderSignature> des = response.body();
                                MaintOrderSignature model = des.getData();
                                // The reply is stored as synced so it is not uploaded again.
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
                            // The failure message is logged at debug level.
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
     * Sends activity approvals that name an activity: new ones are POSTed, existing ones PUT.
     */
    public static void sendMaintOrderActivityApprovalNew(
            final DatabaseHelper databaseHelper,
            final boolean isLogin,
            final MaintOrder maintOrder
    ) {
        try {
            // The size is logged before the empty check.
            final List<MaintOrderActivityApproval> data = MivirioDao.getAllMaintOrderActivityApprovalNew(databaseHelper, maintOrder);
            MivirioLog.i("MivirioServicePOST", "sendMaintOrderActivityApprovalNew " + data.size());
            if (data.size() > 0) {
                final SessionUser sessionUser = UserDao.getSessionUser(databaseHelper);
                if (sessionUser != null) {
                    MivirioClient.getInstance().setRequestLogin(sessionUser, false);
                    if (isLogin) {
                        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                            @Override
                            public void onResponse(Boolean success) {
                                if (success) {
                                    if (data != null) {
                                        for (MaintOrderActivityApproval maintOrderActivityApproval : data) {
                                            // Approvals without an activity id are skipped in both
                                            // branches.
                                            if (maintOrderActivityApproval.getMaintOrderActivityId() != null) {
                                                // A null server id selects the POST route.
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
     * Posts one activity approval and stores a reply with a positive id, marked needSync false.
     */
    public static void sendMaintOrderActivityApprovalNew(MaintOrderActivityApproval maintOrderActivityApproval, final DatabaseHelper databaseHelper) {
        if (maintOrderActivityApproval.getMaintOrderActivityId() != null) {
            MivirioClient.getInstance().senMaintOrderActivityApproval(maintOrderActivityApproval, new MivirioCallbacksClass<MaintOrderActivityApproval>() {
                @Override
                public void onResponse(MaintOrderActivityApproval maintOrderActivityApproval) {
                    // The reply shadows the parameter inside the callback; only the reply is
                    // checked and stored.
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
                public void onFailure(HTTPResponse error) {

                }

            });
        }
    }

    /**
     * PUT variant of the activity approval send, with the same storage rule.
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
                public void onFailure(HTTPResponse error) {

                }

            });
        }
    }

    /**
     * Sends new FCA groups whose order has a server id on the row or its local order link; with
     * none pending it calls progressNotifyMaintOrder.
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
                if (sessionUser != null) {
                    MivirioClient.getInstance().setRequestLogin(sessionUser, false);
                    if (isLogin) {
                        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                            @Override
                            public void onResponse(Boolean success) {
                                if (success) {
                                    if (data != null) {
                                        for (MaintOrderFcaGroup MaintOrderFcaGroup : data) {
                                            // Both a known order id and the absence of a server id
                                            // are required.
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
                // Empty queue lets the order progress check run.
                progressNotifyMaintOrder(databaseHelper, maintOrder);
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    /**
     * Sends new other-cost rows whose order has a server id on the row or its local order link;
     * with none pending it calls progressNotifyMaintOrder.
     */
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
                            public void onResponse(Boolean success) {
                                if (success) {
                                    if (data != null) {
                                        for (MaintOrderOtherCost MaintOrderOtherCost : data) {
                                            // Both a known order id and the absence of a server id
                                            // are required.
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
     * Sends permission-inspection activities that have an order id and needSync, calling sleepSecs
     * with the 1-based position; each one is sent through a method that signs in again by itself.
     * With none pending it calls progressNotifyMaintOrder without logging.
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
                            public void onResponse(Boolean success) {
                                if (success) {
                                    if (data != null) {
                                        int index = 0;
                                        for (MaintOrderPermissionInspectionActivity maintOrderPermissionInspectionActivity : data) {
                                            index++;
                                            // The pacing call happens for every row, including
                                            // those not sent.
                                            Utils.sleepSecs(index, 5, 5);
                                            // Rows without an order id or without needSync are
                                            // skipped.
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
                // Empty queue lets the order progress check run.
                progressNotifyMaintOrder(databaseHelper, maintOrder);
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    /**
     * For each pending signature of the order, uploads the signature file and then every approver
     * signature of the same order. An order with 2 signatures and 3 approvers gives 2 signature
     * uploads and 6 approver calls, each of which uploads only when its own flag is set.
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
                            public void onResponse(Boolean success) {
                                if (success) {
                                    if (data != null) {
                                        int index = 0;
                                        for (MaintOrderSignature maintOrderSignature : data) {
                                            index++;
                                            Utils.sleepSecs(index, 5, 5);
                                            // The signature upload checks needSync and the file
                                            // itself.
                                            uploadFileSignatureUserMaintOrder(databaseHelper, maintOrderSignature);
                                            // Approvers are loaded by the signature's order id,
                                            // once per signature.
                                            List<MaintOrderApprover> dataMaintOrderApprover = MivirioDao.getMaintOrderApproversByMaintOrder(databaseHelper, maintOrderSignature.getMaintOrderId());
                                            for (MaintOrderApprover maintOrderApprover : dataMaintOrderApprover) {
                                                // Each approver call uploads only when its signature
                                                // is still pending.
                                                uploadFileMaintOrderApprover(databaseHelper, maintOrderApprover);
                                            }

                                        }
                                    }
                                } else {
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

    /**
     * Takes the order id from the local order link when missing, posts when set, and stores the
     * reply with needSync false, then refreshes the failure-cause-action list.
     */
    public static void sendMaintOrderFcaGroupNew(MaintOrderFcaGroup MaintOrderFcaGroup, final DatabaseHelper databaseHelper) {
        // The list sender makes sure the local order link exists when the order id is missing.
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
                            // The list refresh uses the static context.
                            TabMaintOrderFailureCauseActionFragment.updateListView(context);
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
     * Takes the order id from the local order link when missing, posts when set, and stores the
     * reply with needSync false, then refreshes the other-costs list.
     */
    public static void sendMaintOrderOtherCostNew(MaintOrderOtherCost maintOrderOtherCost, final DatabaseHelper databaseHelper) {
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
                            // The list refresh uses the static context.
                            TabMaintOrderOtherCostsFragment.updateListView(context);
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
     * Posts a signature record that has an order id and stores the reply with needSync false when
     * its id is positive.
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
                public void onFailure(HTTPResponse error) {
                    // Failures are logged with the response message.
                    MivirioLog.e("MivirioServicePOST", error.getResponseMessage());
                }
            });
        }
    }

    // region ** GeneralReqEstMaterial
    public static void sendGeneralReqEstMaterialOnline(boolean async, final GeneralReqEstMaterial generalReqEstMaterial, final DatabaseHelper databaseHelper, final Activity activity) {
        // Path used by the estimated-material screen: prepares and sends the item, optionally
        // after sign-in. A false or failed sign-in reports a failure with a null item to the
        // fragment; a missing session reports nothing.
        try {
            MivirioLog.i("MivirioServicePOST", "sendGeneralReqEstMaterialOnline");
            if (generalReqEstMaterial != null) {
                //Recupera o Sess√£o do Usuario
                SessionUser sessionUser = UserDao.getSessionUser(databaseHelper);
                if (sessionUser != null) {
                    MivirioClient.getInstance().setRequestLogin(sessionUser, false);
                    // async here selects the sign-in-first branch.
                    if (async) {
                        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                            @Override
                            public void onResponse(Boolean success) {
                                if (success) {
                                    sendGeneralReqEstMaterial(prepareGeneralReqEstMaterial(generalReqEstMaterial), databaseHelper, activity);
                                } else {
                                    // The screen receives null as the item when sign-in does not
                                    // succeed.
                                    TabGeneralReqEstMaterialNewFragment.sendResult(null, false, null, activity);
                                }
                            }

                            @Override
                            public void onFailure(HTTPResponse error) {
                                TabGeneralReqEstMaterialNewFragment.sendResult(null, false, null, activity);
                            }
                        });
                    } else {
                        // Without async the item is prepared and sent at once.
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
        // Same flow as sendGeneralReqEstMaterialOnline for estimated services, reported to
        // TabGeneralReqEstServiceNewFragment.
        try {
            MivirioLog.i("MivirioServicePOST", "sendGeneralReqEstServiceOnline");
            if (generalReqEstService != null) {
                //Recupera o Session de Usuario
                SessionUser sessionUser = UserDao.getSessionUser(databaseHelper);
                if (sessionUser != null) {
                    MivirioClient.getInstance().setRequestLogin(sessionUser, false);
                    if (async) {
                        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                            @Override
                            public void onResponse(Boolean success) {
                                if (success) {
                                    sendGeneralReqEstService(prepareGeneralReqEstService(generalReqEstService), activity);
                                } else {
                                    TabGeneralReqEstServiceNewFragment.sendResult(null, false, null, activity);
                                }
                            }

                            @Override
                            public void onFailure(HTTPResponse error) {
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
        // Same flow for general-request notes; prepareGeneralReqNote clears the request link on
        // the caller's object before sending.
        try {
            MivirioLog.i("MivirioServicePOST", "sendGeneralReqNoteOnline");
            if (generalReqNote != null) {
                //Recupera o Session de Usuario
                SessionUser sessionUser = UserDao.getSessionUser(databaseHelper);

                if (sessionUser != null) {
                    MivirioClient.getInstance().setRequestLogin(sessionUser, false);
                    if (async) {
                        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                            @Override
                            public void onResponse(Boolean success) {
                                if (success) {
                                    sendGeneralReqNote(prepareGeneralReqNote(generalReqNote), activity);
                                } else {
                                    TabGeneralReqNoteNewFragment.sendResult(null, false, null, activity);
                                }
                            }

                            @Override
                            public void onFailure(HTTPResponse error) {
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
        // Same flow for asset predictive-point entries, reported to
        // TabAssetPredictivePointEntryNewFragment.
        try {
            MivirioLog.i("MivirioServicePOST", "sendAssetPredictivePointEntryOnline");
            if (assetPredictivePointEntry != null) {
                SessionUser sessionUser = UserDao.getSessionUser(databaseHelper);

                if (sessionUser != null) {
                    MivirioClient.getInstance().setRequestLogin(sessionUser, false);
                    if (async) {
                        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                            @Override
                            public void onResponse(Boolean success) {
                                if (success) {
                                    sendAssetPredictivePointEntry(prepareAssetPredictivePointEntry(assetPredictivePointEntry), activity);
                                } else {
                                    TabAssetPredictivePointEntryNewFragment.sendResult(null, false, null, activity);
                                }
                            }

                            @Override
                            public void onFailure(HTTPResponse error) {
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
        // Sends all pending activity groupers, optionally after sign-in; an empty list only logs.
        try {
            MivirioLog.i("MivirioServicePOST", "sendActivityGrouperNew");
            final List<ActivityGrouper> data = MivirioDao.getAllActivityGrouperNew(databaseHelper);
            if (data.size() > 0) {
                SessionUser sessionUser = UserDao.getSessionUser(databaseHelper);

                if (sessionUser != null) {
                    MivirioClient.getInstance().setRequestLogin(sessionUser, false);
                    if (async) {
                        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                            @Override
                            public void onResponse(Boolean success) {
                                if (success) {
                                    if (data != null) {
                                        for (ActivityGrouper item : data) {
                                            // Each grouper goes through its own request; one
                                            // failing does not stop the rest.
                                            sendActivityGrouperNew(item, databaseHelper);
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
     * Calls getActivityGrouper for the item and deletes the returned grouper locally when it no
     * longer needs sync, which removes it from the pending set.
     */
    public static void sendActivityGrouperNew(final ActivityGrouper _item, final DatabaseHelper databaseHelper) {
        MivirioClient.getInstance().getActivityGrouper(_item, new MivirioCallbacksClass<ActivityGrouper>() {
            @Override
            public void onResponse(ActivityGrouper item) {
                // A reply that still needs sync keeps the local row.
                if (!item.isNeedSync()) {
                    try {
                        databaseHelper.getActivityGrouperDao().delete(item);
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

    // endregion

    // region ** ExecuteSimpleChecklist
    public static void sendExecuteSimpleChecklist(final DatabaseHelper databaseHelper) {
        // Always signs in and PUTs every pending simple checklist; it is reached from
        // sendExecuteSimpleChecklistActivityUpdate once no simple-checklist activity is left
        // pending.
        final List<ExecuteSimpleChecklist> data = MivirioDao.getAllExecuteSimpleChecklist(databaseHelper);

        if (data.size() > 0) {
            SessionUser sessionUser = UserDao.getSessionUser(databaseHelper);

            if (sessionUser != null) {
                MivirioClient.getInstance().setRequestLogin(sessionUser, false);
                MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                    @Override
                    public void onResponse(Boolean success) {
                        if (success) {
                            if (data != null) {
                                for (ExecuteSimpleChecklist item : data) {
                                    // Each checklist is sent on its own.
                                    sendExecuteSimpleChecklistUpdate(item, databaseHelper);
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
     * Stores a reply with a positive id, marked needSync false.
     */
    public static void sendExecuteSimpleChecklistUpdate(ExecuteSimpleChecklist simpleChecklist, DatabaseHelper databaseHelper) {
        MivirioClient.getInstance().sendExecuteSimpleChecklistPut(simpleChecklist, new MivirioCallbacksClass<ExecuteSimpleChecklist>() {
            @Override
            public void onResponse(ExecuteSimpleChecklist executeSimpleChecklist) {

                try {
                    if (executeSimpleChecklist != null && executeSimpleChecklist.getId() > 0) {
                        executeSimpleChecklist.setNeedSync(false);
                        databaseHelper.getExecuteSimpleChecklistDao().update(executeSimpleChecklist);
                    }
                } catch (SQLException exception) {
                    Utils.errorShows(exception);
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
            }
        });
    }

    // endregion

    // region ** ExecuteSimpleChecklistActivity
    public static void sendExecuteSimpleChecklistActivity(final DatabaseHelper databaseHelper, final boolean async) {
        // For each pending simple-checklist activity, sends its parameters, starts the file upload
        // and then the PUT, in that order because the PUT clears the file fields on the same
        // object.
        try {
            final List<ExecuteSimpleChecklistActivity> data = MivirioDao.getAllExecuteSimpleChecklistActivity(databaseHelper);

            // A null list is checked here too, before its size.
            if (data != null && data.size() > 0) {
                SessionUser sessionUser = UserDao.getSessionUser(databaseHelper);

                if (sessionUser != null) {
                    MivirioClient.getInstance().setRequestLogin(sessionUser, false);
                    if (async) {
                        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                            @Override
                            public void onResponse(Boolean success) {
                                if (success) {
                                    for (ExecuteSimpleChecklistActivity item : data) {
                                        // Parameters go out first, with no extra sign-in.
                                        sendSimpleChecklistActivityParameter(item, databaseHelper);
                                        // The upload reads the file path before the PUT below
                                        // clears it.
                                        uploadFileExecuteSimpleChecklistActivity(item, databaseHelper);
                                        // The PUT nulls the file fields on this same object.
                                        sendExecuteSimpleChecklistActivityUpdate(item, databaseHelper);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(HTTPResponse error) {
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
     * PUTs each parameter of the activity, storing replies with a positive id and needSync false;
     * no sign-in happens here.
     */
    public static void sendSimpleChecklistActivityParameter(final ExecuteSimpleChecklistActivity executeSimpleChecklistActivity, final DatabaseHelper databaseHelper) {
        List<ExecuteSimpleChecklistActivityParameter> data = MivirioDao.getExecSimpleChecklistActivityParameterByChecklist(databaseHelper, executeSimpleChecklistActivity);
        if (data != null && data.size() > 0) {
            for (ExecuteSimpleChecklistActivityParameter item : data)
                MivirioClient.getInstance().sendSimpleChecklistActivityParameterPut(item, new MivirioCallbacksClass<ExecuteSimpleChecklistActivityParameter>() {
                    @Override
                    public void onResponse(ExecuteSimpleChecklistActivityParameter item) {
                        try {
                            // A null reply or non-positive id leaves the parameter pending.
                            if (item != null && item.getId() > 0) {
                                item.setNeedSync(false);
                                databaseHelper.getSimpleChecklistActivityParameterDao().createOrUpdate(item);
                            }
                        } catch (Exception exception) {
                            Utils.errorShows(exception);
                        }
                    }

                    @Override
                    public void onFailure(HTTPResponse error) {
                    }
                });
        }
    }

    /**
     * Clears file fields before the PUT. After storing an accepted reply it checks whether any
     * simple-checklist activities are still pending; when none are, the parent checklists are
     * sent. Example: with 3 pending activities, only the reply that leaves the count at 0 triggers
     * sendExecuteSimpleChecklist.
     */
    public static void sendExecuteSimpleChecklistActivityUpdate(final ExecuteSimpleChecklistActivity simpleChecklistActivity, final DatabaseHelper databaseHelper) {
        simpleChecklistActivity.setExecuted(null);
        simpleChecklistActivity.setExecutedThumbnail(null);
        simpleChecklistActivity.setExecutedFileSize(null);
        simpleChecklistActivity.setExecutedContentType(null);
        simpleChecklistActivity.setExecutedFileName(null);
        MivirioClient.getInstance().sendExecuteSimpleChecklistActivityPut(simpleChecklistActivity, new MivirioCallbacksClass<ExecuteSimpleChecklistActivity>() {
            @Override
            public void onResponse(ExecuteSimpleChecklistActivity executeSimpleChecklistActivity) {
                try {
                    // Only a positive id is stored and can move the stage on.
                    if (executeSimpleChecklistActivity != null && executeSimpleChecklistActivity.getId() > 0) {
                        databaseHelper.getExecuteSimpleChecklistActivityDao().createOrUpdate(executeSimpleChecklistActivity);

                        // The pending count is read after this reply has been stored.
                        List<ExecuteSimpleChecklistActivity> pending = (MivirioDao.getAllExecuteSimpleChecklistActivity(databaseHelper));

                        // Checklists are sent only after the last activity is accepted.
                        if (pending.size() == 0)
                            sendExecuteSimpleChecklist(databaseHelper);
                    }
                } catch (SQLException exception) {
                    Utils.errorShows(exception);
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                MivirioLog.e("MivirioServicePOST", error.getResponseMessage());
            }
        });
    }

    // endregion

    // region ** ExecuteSimpleChecklistAppointmentInvalid
    public static void sendExecuteSimpleChecklistAppointment(final DatabaseHelper databaseHelper) {
        // Stage entry for simple checklists: with appointments pending it signs in and sends them
        // (a null or non-positive id via POST, otherwise PUT); with none it moves straight on to
        // the activities.
        final List<ExecuteSimpleChecklistAppointmentInvalid> data = MivirioDao.getAllExecuteSimpleChecklistAppointmentInvalidNew(databaseHelper);

        if (data.size() > 0) {
            SessionUser sessionUser = UserDao.getSessionUser(databaseHelper);

            if (sessionUser != null) {
                MivirioClient.getInstance().setRequestLogin(sessionUser, false);
                MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                    @Override
                    public void onResponse(Boolean success) {
                        if (success) {
                            if (data != null) {
                                for (ExecuteSimpleChecklistAppointmentInvalid item : data) {
                                    // A null or non-positive id marks an appointment created on
                                    // the device.
                                    if (item.getId() == null || item.getId() <= 0)
                                        sendExecuteSimpleChecklistAppointmentUpdateNew(item, databaseHelper);
                                    else
                                        sendExecuteSimpleChecklistAppointmentUpdate(item, databaseHelper);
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
            // No appointment pending: the activity stage starts at once, without sign-in.
            sendExecuteSimpleChecklistActivity(databaseHelper, false);
        }

    }

    /**
     * Posts one appointment and stores the reply under the device idMobile. Whatever the reply, it
     * then rechecks the pending appointments and starts the activity stage once none remain, so
     * activities follow all appointments.
     */
    public static void sendExecuteSimpleChecklistAppointmentUpdateNew(final ExecuteSimpleChecklistAppointmentInvalid _item, final DatabaseHelper databaseHelper) {
        SessionUser sessionUser = UserDao.getSessionUser(databaseHelper);
        if (sessionUser != null) {
            MivirioClient.getInstance().setRequestLogin(sessionUser, false);
            MivirioClient.getInstance().sendExecuteSimpleChecklistAppointment(_item, new MivirioCallbacksClass<ExecuteSimpleChecklistAppointmentInvalid>() {
                @Override
                public void onResponse(ExecuteSimpleChecklistAppointmentInvalid item) {
                    // Only a reply with a positive id is stored.
                    if (item != null && item.getId() != null && item.getId() > 0) {
                        try {
                            item.setIdMobile(_item.getIdMobile());
                            item.setNeedSync(false);
                            databaseHelper.getExecuteSimpleChecklistAppointmentInvalidDao().createOrUpdate(item);
                        } catch (SQLException exception) {
                            Utils.errorShows(exception);
                        }
                    }

                    // The recheck runs even for a null reply.
                    List<ExecuteSimpleChecklistAppointmentInvalid> pending = (MivirioDao.getAllExecuteSimpleChecklistAppointmentInvalidNew(databaseHelper));

                    if (pending.size() == 0)
                        sendExecuteSimpleChecklistActivity(databaseHelper, false);
                }

                @Override
                public void onFailure(HTTPResponse error) {
                }
            });
        }
    }

    /**
     * PUT variant with the same storage rule and the same recheck that starts the activity stage.
     */
    public static void sendExecuteSimpleChecklistAppointmentUpdate(final ExecuteSimpleChecklistAppointmentInvalid _item, final DatabaseHelper databaseHelper) {

        MivirioClient.getInstance().sendExecuteSimpleChecklistAppointmentPut(_item, new MivirioCallbacksClass<ExecuteSimpleChecklistAppointmentInvalid>() {

            @Override
            public void onResponse(ExecuteSimpleChecklistAppointmentInvalid item) {
                if (item != null && item.getId() != null && item.getId() > 0) {
                    try {
                        item.setIdMobile(_item.getIdMobile());
                        item.setNeedSync(false);
                        databaseHelper.getExecuteSimpleChecklistAppointmentInvalidDao().createOrUpdate(item);
                    } catch (SQLException exception) {
                        Utils.errorShows(exception);
                    }
                }

                // The recheck runs after every reply, accepted or not.
                List<ExecuteSimpleChecklistAppointmentInvalid> pending = (MivirioDao.getAllExecuteSimpleChecklistAppointmentInvalidNew(databaseHelper));

                if (pending.size() == 0)
                    sendExecuteSimpleChecklistActivity(databaseHelper, false);
            }

            @Override
            public void onFailure(HTTPResponse error) {
            }
        });
    }

    // endregion

    // region ** MaintActionPlan
    public static void sendMaintActionPlanNew(final DatabaseHelper databaseHelper, final boolean async) {
        // Sends new action plans; with none pending it moves on to
        // synchronizeServerPostExecuteChecklist with the same async flag.
        try {
            MivirioLog.i("MivirioServicePOST", "sendMaintActionPlanNew");
            final List<MaintActionPlan> data = MivirioDao.getAllMaintActionPlanNew(databaseHelper);
            if (data.size() > 0) {
                SessionUser sessionUser = UserDao.getSessionUser(databaseHelper);

                if (sessionUser != null) {
                    MivirioClient.getInstance().setRequestLogin(sessionUser, false);
                    if (async) {
                        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                            @Override
                            public void onResponse(Boolean success) {
                                if (success) {
                                    if (data != null) {
                                        for (MaintActionPlan item : data) {
                                            // Only plans without a server id are posted.
                                            if (item.getId() == null)
                                                sendMaintActionPlanNew(item, databaseHelper);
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
                            for (MaintActionPlan item : data) {
                                if (item.getId() == null)
                                    sendMaintActionPlanNew(item, databaseHelper);
                            }
                        }
                    }
                }
            } else {
                MivirioLog.i("MivirioServicePOST", "Sem nova OM para enviar.");
                // Empty queue: the cycle moves to the simple-checklist stage.
                synchronizeServerPostExecuteChecklist(databaseHelper, async);
            }
        } catch (Exception ex) {
            Utils.errorShows(ex);
        }
    }

    /**
     * Posts one plan and updates the local row when the reply carries an id.
     */
    public static void sendMaintActionPlanNew(final MaintActionPlan _item, final DatabaseHelper databaseHelper) {
        MivirioClient.getInstance().sendMaintActionPlan(_item, new MivirioCallbacksClass<MaintActionPlan>() {
            @Override
            public void onResponse(MaintActionPlan object) {
                if (object != null && object.getId() != null) {
                    try {
                        databaseHelper.getMaintActionPlanDao().update(object);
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
     * Last stage of the cycle started by synchronizeServerPost: tags and simple-checklist
     * appointments. The signed-in branch leaves the activity stage to the appointment senders; the
     * direct branch also starts it at once.
     */
    public static void synchronizeServerPostExecuteChecklist(final DatabaseHelper databaseHelper, boolean async) {
        MivirioLog.i("MivirioServicePOST", "synchronizeServerPostExecuteChecklist");
        SessionUser sessionUser = UserDao.getSessionUser(databaseHelper);
        if (sessionUser != null) {
            MivirioClient.getInstance().setRequestLogin(sessionUser, false);
            // async selects the sign-in-first branch.
            if (async) {
                MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                    @Override
                    public void onResponse(Boolean success) {
                        if (success) {
                            sendAutoMaintPlanTag(databaseHelper, false);
                            sendExecuteSimpleChecklistAppointment(databaseHelper);
                        }
                    }

                    @Override
                    public void onFailure(HTTPResponse error) {
                    }
                });
            } else {
                // Tags go first, without another sign-in.
                sendAutoMaintPlanTag(databaseHelper, false);
                sendExecuteSimpleChecklistAppointment(databaseHelper);
                // The activity stage is also started directly in this branch.
                sendExecuteSimpleChecklistActivity(databaseHelper, false);
            }
        }
    }
    // endregion

    @Override
    public IBinder onBind(Intent intent) {
        // Returns the same LocalBinderPOST for every bind.
        MivirioLog.d("MivirioServicePOST", "onBind()");
        return this.mBinder;
    }

    /**
     * Always signs in, then PUTs each parameter of the order, calling sleepSecs with the 1-based
     * position; a failed sign-in is recorded as a sync error for the users table. With none
     * pending it calls progressNotifyMaintOrder.
     */
    public static void sendMaintOrderActivityParameter(DatabaseHelper databaseHelper, MaintOrder maintOrder) {
        try {
            final List<MaintOrderActivityParameter> data = MivirioDao.getAllMaintOrderActivityParameterNewByMaintOrder(databaseHelper, maintOrder);

            if (data.size() > 0) {
                SessionUser user = UserDao.getSessionUser(databaseHelper);
                if (user != null) {
                    MivirioClient.getInstance().setRequestLogin(user, false);
                    MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                        @Override
                        public void onResponse(Boolean success) {
                            if (success) {
                                if (data != null) {
                                    int delay= 0;
                                    for (MaintOrderActivityParameter maop: data) {
                                        delay++;
                                        // Pacing runs before each parameter is sent.
                                        Utils.sleepSecs(delay,5,5);
                                        // Each parameter is PUT on its own; replies are stored as
                                        // they come.
                                        sendMaintOrderActivityParameterUpdate(maop, databaseHelper);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure(HTTPResponse error) {
                            // A sign-in failure is recorded against the users table.
                            MivirioServiceGET.errorSyncTable(error, "users");
                        }
                    });
                }
            }else{
                MivirioLog.i("MivirioServicePOST", "Sem dados para enviar. (MaintOrderActivityParameter)");
                progressNotifyMaintOrder(databaseHelper, maintOrder);
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    /**
     * PUTs one parameter and stores the reply over the local row.
     */
    public static void sendMaintOrderActivityParameterUpdate(MaintOrderActivityParameter maop, DatabaseHelper databaseHelper) {
        MivirioClient.getInstance().sendMaintOrderActivityParameterPut(maop, new MivirioCallbacksClass<MaintOrderActivityParameter>() {
            @Override
            public void onResponse(MaintOrderActivityParameter items) {
                try {
                    // The reply is written with update, without a null check on it.
                    databaseHelper.getMaintOrderActivityParameterDao().update(items);
                } catch (SQLException e) {
                    Utils.errorShows(e);
                }
            }
            @Override
            public void onFailure(HTTPResponse error) {

            }
        });
    }

    public static void sendSimpleChecklistActivityParameter(DatabaseHelper databaseHelper){
        // Signs in and PUTs every pending simple-checklist parameter; a failed sign-in is recorded
        // against the users table.
        try {
            final List<ExecuteSimpleChecklistActivityParameter> data = MivirioDao.getAllSimpleChecklistActivityParameter(databaseHelper);

            if(data.size()>0){
                SessionUser user = UserDao.getSessionUser(databaseHelper);

                if(user!=null){
                    MivirioClient.getInstance().setRequestLogin(user,false);
                    MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                        @Override
                        public void onResponse(Boolean success) {
                            if (success) {
                                if (data != null) {
                                    for (ExecuteSimpleChecklistActivityParameter ecap : data) {
                                        sendSimpleChecklistActivityParameterUpdate(ecap, databaseHelper);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure(HTTPResponse error) {
                            // A sign-in failure is recorded against the users table.
                            MivirioServiceGET.errorSyncTable(error, "users");
                        }
                    });
                }
            } else {
                MivirioLog.i("MivirioServicePOST", "Sem dados para enviar. (ExecuteSimpleChecklistActivityParameter)");
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    public static void sendSimpleChecklistActivityParameterUpdate(ExecuteSimpleChecklistActivityParameter ecap, DatabaseHelper databaseHelper){
        MivirioClient.getInstance().sendSimpleChecklistActivityParameterPut(ecap, new MivirioCallbacksClass<ExecuteSimpleChecklistActivityParameter>() {
            @Override
            public void onResponse(ExecuteSimpleChecklistActivityParameter items) {
                try {
                    items.setNeedSync(true);
                    databaseHelper.getSimpleChecklistActivityParameterDao().update(items);
                } catch (SQLException e) {
                    Utils.errorShows(e);
                }
            }
            @Override
            public void onFailure(HTTPResponse error) {
                // A failed PUT leaves the item as stored, so it is sent again on a later sync.
                MivirioLog.i("MivirioServicePOST", "Falha ao enviar. (ExecuteSimpleChecklistActivityParameter)");
            }
        });
    }

    public static void sendTargetUserStatusNew(DatabaseHelper databaseHelper, boolean login, MaintOrder maintOrder){
        // For an order's target user statuses: new rows are posted, and deleted rows that are not
        // primary get a DELETE; deleted primary rows stay. Afterwards Utils.sendData pushes the
        // target_user_statuses table.
        try {
            final List<TargetUserStatus> data = MivirioDao.getAllTargetUserStatusesByMaintOrder(databaseHelper, maintOrder);

            // Both a null and an empty list only log.
            if(data!=null && data.size()>0){
                SessionUser user = UserDao.getSessionUser(databaseHelper);
                if(user!=null) {
                    MivirioClient.getInstance().setRequestLogin(user,false);
                    if (login) {
                        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                            @Override
                            public void onResponse(Boolean success) {
                                if (success) {
                                    if (data != null) {
                                        for (TargetUserStatus tus: data) {
                                            // A null server id marks a status created on the
                                            // device.
                                            if(tus.getId()==null){
                                                sendTargetUserStatusNew(tus,databaseHelper);
                                            }else{
                                                // Primary statuses are never deleted from here, even
                                                // when marked deleted.
                                                if(tus.getDeletedAt()!=null && !tus.isPrimary()){
                                                    sendTargetUserStatusDelete(tus, databaseHelper);
                                                }
                                            }
                                        }
                                        // The table push runs after the requests are started, not
                                        // after their replies.
                                        Utils.sendData(databaseHelper,false,"target_user_statuses",context);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(HTTPResponse error) {

                            }
                        });
                    } else {
                        for (TargetUserStatus tus: data) {
                            if(tus.getId()==null){
                                sendTargetUserStatusNew(tus,databaseHelper);
                            }else{
                                if(tus.getDeletedAt()!=null && !tus.isPrimary()){
                                    sendTargetUserStatusDelete(tus, databaseHelper);
                                }
                            }
                        }
                        Utils.sendData(databaseHelper,false,"target_user_statuses",context);
                    }
                }
            }else{
                MivirioLog.i("MivirioServicePOST", "Sem dados para enviar. (TargetUserStatus)");
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    public static void sendTargetUserStatusNew(DatabaseHelper databaseHelper, boolean login){
        // Same routing as the order-scoped variant, but over all target user statuses.
        try {
            final List<TargetUserStatus> data = MivirioDao.getAllTargetUserStatuses(databaseHelper);

            if(data.size()>0){
                SessionUser user = UserDao.getSessionUser(databaseHelper);
                if(user!=null) {
                    MivirioClient.getInstance().setRequestLogin(user,false);
                    if (login) {
                        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                            @Override
                            public void onResponse(Boolean success) {
                                if (success) {
                                    if (data != null) {
                                        for (TargetUserStatus tus: data) {
                                            if(tus.getId()==null){
                                                sendTargetUserStatusNew(tus,databaseHelper);
                                            }else{
                                                if(tus.getDeletedAt()!=null && !tus.isPrimary()){
                                                    sendTargetUserStatusDelete(tus, databaseHelper);
                                                }
                                            }
                                        }
                                        Utils.sendData(databaseHelper,false,"target_user_statuses",context);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(HTTPResponse error) {

                            }
                        });
                    } else {
                        for (TargetUserStatus tus: data) {
                            if(tus.getId()==null){
                                sendTargetUserStatusNew(tus,databaseHelper);
                            }else{
                                if(tus.getDeletedAt()!=null && !tus.isPrimary()){
                                    sendTargetUserStatusDelete(tus, databaseHelper);
                                }
                            }
                        }
                        Utils.sendData(databaseHelper,false,"target_user_statuses",context);
                    }
                }
                }else{
                MivirioLog.i("MivirioServicePOST", "Sem dados para enviar. (TargetUserStatus)");
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    /**
     * Posts one status and stores the reply under the device idMobile when its id is positive.
     */
    public static void sendTargetUserStatusNew(TargetUserStatus tus, DatabaseHelper databaseHelper){
        MivirioClient.getInstance().sendTargetUserStatus(tus, new MivirioCallbacksClass<TargetUserStatus>() {
            @Override
            public void onResponse(TargetUserStatus items) {
                if(items != null && items.getId()!= null && items.getId() >0) {
                    try {
                        // The reply takes the device idMobile so createOrUpdate matches the local
                        // row.
                        items.setIdMobile(tus.getIdMobile());
                        databaseHelper.getTargetUserStatusDao().createOrUpdate(items);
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
     * Sends the DELETE for one status; on a reply the local row is removed, and on failure it
     * stays for another attempt.
     */
    public static void sendTargetUserStatusDelete(TargetUserStatus tus, DatabaseHelper databaseHelper){
        MivirioClient.getInstance().sendTargetUserStatusDelete(tus, new MivirioCallbacksClass<TargetUserStatus>() {
            @Override
            public void onResponse(TargetUserStatus items) {
                MivirioLog.i("MivirioServicePOST", "DELETED SUCCESS");
                try {
                    // The sent object, not the reply, is deleted locally.
                    databaseHelper.getTargetUserStatusDao().delete(tus);
                } catch (SQLException e) {
                    Utils.errorShows(e);
                }
            }
            @Override
            public void onFailure(HTTPResponse error) {

            }
        });
    }

    /**
     * Asks the client to reset an expired password. On success it shows a themed alert built from
     * the given context and reports true; otherwise it reports false and clears the reset-password
     * flag in MivirioApplication.
     */
    public static void sendResetExpiredPassword(Context context, HashMap<String, String> user, Consumer<Boolean> cb) {
        MivirioClient.getInstance().sendResetExpiredPassword(context, user, new Consumer<Boolean>() {
            @Override
            public void accept(Boolean value) {
                if (value) {
                    // The dialog uses a ContextThemeWrapper with the custom alert style around the
                    // caller's context.
                    Context altContext = new ContextThemeWrapper(context, R.style.AlertDialogCustom);
                    AlertDialog.Builder builder = new AlertDialog.Builder(altContext);
                    builder.setTitle(context.getString(R.string.wert_alert));
                    builder.setMessage(context.getString(R.string.wert_sent_successfully));
                    builder.setPositiveButton(context.getString(R.string.wert_ok), null);
                    builder.setCancelable(true);
                    builder.create().show();
                    // The callback is told about success after the dialog is shown.
                    cb.accept(true);
                } else {
                    cb.accept(false);
                    // The reset flag is cleared only on the failure path.
                    MivirioApplication.setResetPassword(false);
                }
            }
        });
    }

    /**
     * Signs in, clears the photo fields so the PUT carries no photo data, and stores the reply.
     * PUT failures are reported through Utils.errorShows; a sign-in failure is recorded against
     * the users table.
     */
    public static void sendMaintOrderPermissionInspectionActivity(MaintOrderPermissionInspectionActivity item, DatabaseHelper databaseHelper) {
        try {
            SessionUser user = UserDao.getSessionUser(databaseHelper);
            if(user!=null) {
                MivirioClient.getInstance().setRequestLogin(user,false);
                MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                    @Override
                    public void onResponse(Boolean success) {
                        if(success){
                            if(item!=null){
                                // The photo fields are cleared on the caller's object, which the
                                // callers do not store afterwards.
                                item.setPhoto(null);
                                item.setPhotoFileSize(null);
                                item.setPhotoContentType(null);
                                item.setPhotoFileName(null);
                                MivirioClient.getInstance().sendMaintOrderPermissionInspectionPut(item, new MivirioCallbacksClass<MaintOrderPermissionInspectionActivity>() {
                                    @Override
                                    public void onResponse(MaintOrderPermissionInspectionActivity response) {
                                        try {

                                            // The reply is written with update over the stored
                                            // row.
                                            databaseHelper.getMaintOrderPermissionInspectionActivityDao().update(response);
                                        } catch (SQLException e) {
                                            Utils.errorShows(e);
                                        }
                                    }

                                    @Override
                                    public void onFailure(HTTPResponse error) {
                                        Utils.errorShows(new Exception(error.toString()));
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onFailure(HTTPResponse error) {
                        // A sign-in failure is recorded against the users table.
                        MivirioServiceGET.errorSyncTable(error, "users");
                    }
                });
            }

        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    /**
     * Same flow as the permission-inspection PUT, but the photo path itself is kept while its
     * size, type and name are cleared; a sign-in failure is recorded against the photograph
     * reports table.
     */
    public static void sendMaintOrderPhotographReport(MaintOrderPhotographReport item, DatabaseHelper databaseHelper) {
        try {
            SessionUser user = UserDao.getSessionUser(databaseHelper);
            if(user!=null) {
                MivirioClient.getInstance().setRequestLogin(user,false);
                MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                    @Override
                    public void onResponse(Boolean success) {
                        if(success){
                            if(item!=null){
                                // Only size, content type and file name are cleared; the photo
                                // field stays on the object.
                                item.setPhotoFileSize(null);
                                item.setPhotoContentType(null);
                                item.setPhotoFileName(null);
                                MivirioClient.getInstance().sendMaintOrderPhotographReportPut(item, new MivirioCallbacksClass<MaintOrderPhotographReport>() {
                                    @Override
                                    public void onResponse(MaintOrderPhotographReport response) {
                                        try {
                                            databaseHelper.getMaintOrderPhotographReportDao().update(response);
                                        } catch (SQLException e) {
                                            Utils.errorShows(e);
                                        }
                                    }

                                    @Override
                                    public void onFailure(HTTPResponse error) {
                                        Utils.errorShows(new Exception(error.toString()));
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onFailure(HTTPResponse error) {
                        // A sign-in failure is recorded against maint_order_photograph_reports.
                        MivirioServiceGET.errorSyncTable(error, "maint_order_photograph_reports");
                    }
                });
            }

        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    /**
     * Sends photograph reports of an order that have an order id and still need sync, calling
     * sleepSecs with the 1-based position; with none pending it calls progressNotifyMaintOrder.
     */
    public static void sendMaintOrderPhotographReportNew(DatabaseHelper databaseHelper, boolean login, MaintOrder maintOrder) {
        try {
            MivirioLog.i("MivirioServicePOST", "sendMaintOrderPhotographReportNew");
            final List<MaintOrderPhotographReport> data = MivirioDao.getAllMaintOrderPhotographReportNew(databaseHelper, maintOrder);

            if (data.size()>0) {
                SessionUser user = UserDao.getSessionUser(databaseHelper);
                if(user!=null) {
                    MivirioClient.getInstance().setRequestLogin(user,false);
                    if (login) {
                        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                            @Override
                            public void onResponse(Boolean success) {
                                if (success) {
                                    if (data != null) {
                                        int delay = 0;
                                        for (final MaintOrderPhotographReport mopr : data) {
                                            delay++;
                                            Utils.sleepSecs(delay,5,5);
                                            // Reports without an order id, or already synced, are
                                            // skipped.
                                            if(mopr.getMaintOrderId()!=null && mopr.isNeedSync()) {
                                                sendMaintOrderPhotographReport(mopr, databaseHelper);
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
                                int delay = 0;
                                for (final MaintOrderPhotographReport mopr : data) {
                                    delay++;
                                    Utils.sleepSecs(delay,5,5);
                                    if(mopr.getMaintOrderId()!=null && mopr.isNeedSync()) {
                                        sendMaintOrderPhotographReport(mopr, databaseHelper);
                                    }
                                }
                        }
                    }
                }
            } else {
                // Empty queue lets the order progress check run.
                progressNotifyMaintOrder(databaseHelper,maintOrder);
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    /**
     * Posts new resource usages of an order; with none pending it calls progressNotifyMaintOrder.
     */
    public static void sendMaintOrderResourceUsageNew(DatabaseHelper databaseHelper, boolean login, MaintOrder maintOrder){
        try {
            final List<MaintOrderResourcesUsage> data = MivirioDao.getAllMaintOrderResourcesUsageNew(databaseHelper, maintOrder);

            MivirioLog.i("MivirioServicePOST","sendMaintOrderResourceUsageNew");

            if(data.size()>0){
                SessionUser user = UserDao.getSessionUser(databaseHelper);
                if(user!=null) {
                    MivirioClient.getInstance().setRequestLogin(user,false);
                    if(login){
                        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                            @Override
                            public void onResponse(Boolean success) {
                                if (success) {
                                    if (data != null) {
                                        for (MaintOrderResourcesUsage mopr : data) {
                                            // Only rows without a server id are posted.
                                            if(mopr.getId()==null){
                                                sendMaintOrderResourceUsageNew(mopr, databaseHelper);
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
                            for (MaintOrderResourcesUsage mopr : data) {
                                if(mopr.getId()==null){
                                    sendMaintOrderResourceUsageNew(mopr, databaseHelper);
                                }
                            }
                        }
                    }
                }
            } else {
                MivirioLog.i("MivirioServicePOST", "Sem dados para enviar. (MaintOrderResourcesUsage)");
                // Empty queue lets the order progress check run.
                progressNotifyMaintOrder(databaseHelper,maintOrder);
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    /**
     * Posts one resource usage that has an order id, filling its resource id from the linked
     * resource when missing, and stores a reply with a positive id.
     */
    public static void sendMaintOrderResourceUsageNew(MaintOrderResourcesUsage morru, DatabaseHelper databaseHelper) {
        if (morru.getMaintOrderId() != null) {
            // An id already set is kept; the link only fills a missing one.
            if (morru.getResourceId() == null && morru.getResource() != null) {
                morru.setResourceId(morru.getResource().getId());
            }
            MivirioClient.getInstance().sendMaintOrderResourcesUsage(morru, new MivirioCallbacksClass<MaintOrderResourcesUsage>() {
                @Override
                public void onResponse(MaintOrderResourcesUsage items) {
                    if (items != null && items.getId() != null && items.getId() > 0) {
                        MivirioLog.i("MivirioServicePOST", "ID NEW: " + items.getId());
                        MivirioLog.i("MivirioServicePOST", "ID DELETE: " + items.getId());
                        try {
                            // createOrUpdate writes the server row, which now carries the server
                            // id.
                            databaseHelper.getMaintOrderResourcesUsageDao().createOrUpdate(items);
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
}
