package com.mivirio.wert.controllers.services;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import com.google.gson.Gson;
import com.mivirio.wert.MivirioApplication;
import com.mivirio.wert.controllers.daos.MivirioDao;
import com.mivirio.wert.controllers.daos.SynchronizeDao;
import com.mivirio.wert.controllers.daos.UserDao;
import com.mivirio.wert.models.EmployeeAbsence;
import com.mivirio.wert.models.MaintReq;
import com.mivirio.wert.models.MaintReqAction;
import com.mivirio.wert.models.MaintReqNote;
import com.mivirio.wert.models.MaintReqStatus;
import com.mivirio.wert.models.MaintSubject;
import com.mivirio.wert.models.MivirioMobileSync;
import com.mivirio.wert.models.ReasonAbsence;
import com.mivirio.wert.models.RegisteredDevice;
import com.mivirio.wert.models.User;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.models.configs.SyncTable;
import com.mivirio.wert.utils.Utils;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;

// Background synchronization service: starting and finishing the sync status record, the worker
// executor, and the per-table routines that fetch remote data and save it locally.
public class MivirioServiceGET extends Service {
    /**
     * Static so the sync routines and their callbacks in this class can reach it without a service
     * instance.
     */
    public static DatabaseHelper databaseHelper;

    @SuppressLint("StaticFieldLeak")
    public static Context context;

    static RegisteredDevice deviceRegistration;
    static SyncTable syncTable;
    static Gson gson;

    private static ExecutorService mThreadPool;

    /**
     * Boxed flags start null; the routines in this class only ever set them to true, when a
     * table's fetch reports success.
     */
    private static Boolean okMaintReq, okMaintReqStatus, okMaintReqAction, okMaintSubject, okReasonAbsence, okEmployeeAbsence;

    public static boolean isResultReceiver;

    private static boolean errorSynTable;

    private static String date = "0";

    /**
     * Set while finishStatusSync runs, so startStatusSync returns without touching the record
     * being closed.
     */
    public static boolean finishingStatusSync;

    private final BlockingQueue<Runnable> mWorkQueue = new LinkedBlockingQueue<>();

    /**
     * Single-thread executor with a bounded queue: up to 500 tasks can wait beside the running
     * one. One more is rejected by ThreadPoolExecutor's default policy.
     */
    static class ExtendedExecutor extends ThreadPoolExecutor {

        public ExtendedExecutor() {
            super(1, 1, 60, TimeUnit.SECONDS, new ArrayBlockingQueue<>(500));
        }

        /**
         * Tasks passed to submit() are wrapped in a Future that captures their exceptions, so t is
         * null here. Calling get() on that Future rethrows the failure, so it is reported instead
         * of lost.
         */
        @Override
        protected void afterExecute(Runnable r, Throwable t) {
            super.afterExecute(r, t);
            if (t == null && r instanceof Future<?>) {
                // get() does not block here because afterExecute runs only after the task has
                // completed.
                try {
                    ((Future<?>) r).get();
                } catch (CancellationException cancellationException) {
                    Utils.errorShows(cancellationException);
                } catch (ExecutionException executionException) {
                    Utils.errorShows(executionException);
                } catch (InterruptedException interruptedException) {
                    // Restores the interrupt flag that catching InterruptedException cleared.
                    Thread.currentThread().interrupt();
                    Utils.errorShows(interruptedException);
                }
            }
        }
    }

    /**
     * Persists the current syncTable on a worker thread. Does nothing while syncTable or
     * databaseHelper is null.
     */
    public static void saveSyncStatus() {
        if (syncTable != null && databaseHelper != null) {
            submitTaskAsync(() -> {
                try {
                    databaseHelper.getSyncTableDao().callBatchTasks(() -> {
                        // Errors are caught inside the batch, so they are logged and the batch
                        // call still returns normally. The update runs before the logging, so a
                        // logging failure does not undo it.
                        try {
                            databaseHelper.getSyncTableDao().update(syncTable);

                            MivirioLog.i("MivirioServiceGET", "saveSyncStatus: Utilizando o registro " + gson.toJson(syncTable));
                            MivirioLog.i("MivirioServiceGET", "SYNC LOG3 - saveSyncStatus");
                        } catch (Exception e) {
                            MivirioLog.i("MivirioServiceGET", "SYNC LOG3 - saveSyncStatus call Exception - " + e.getMessage());
                            Utils.errorShows(e);
                        }
                        return null;
                    });
                } catch (Exception e) {
                    MivirioLog.i("MivirioServiceGET", "SYNC LOG3 - saveSyncStatus run Exception - " + e.getMessage());
                    Utils.errorShows(e);
                }
            });
        }

    }

    /**
     * Opens or reuses the sync status record and sends pending records when online. With loged
     * true and no session user, nothing is recorded. With loged false, the auth key comes from the
     * registered device and the company from the last sync user.
     */
    public static void startStatusSync(boolean loged, String message) {

        MivirioLog.i("MivirioServiceGET", "startStatusSync");

        // Skipped while a finish is in progress, so a starting run cannot overwrite the record
        // being closed.
        if (finishingStatusSync) {
            return;
        }

        SessionUser sessionUser = UserDao.getSessionUser(databaseHelper);

        if (loged && sessionUser == null) {
            MivirioLog.i("MivirioServiceGET", "startStatusSync - SEM USER");
            return;
        }

        boolean saveNew = false;

        MivirioMobileSync pMobilySync = MivirioDao.getLastMivirioMobileSync(databaseHelper, sessionUser);

        // A missing or already finished last record always starts a new one.
        if (pMobilySync == null || pMobilySync.getFinishedAt() != null) {
            pMobilySync = new MivirioMobileSync();
            saveNew = true;
        } else {
            Date pStartedAtDate;

            // An unfinished record is reused unless it was started more than a minute ago
            try {
                // The first pattern matches a literal Z suffix. The fallback matches an offset
                // such as "-03:00", as written by DateTime.toString() when startedAt is set below.
                try {
                    pStartedAtDate = Utils.parseDate(pMobilySync.getStartedAt(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                } catch (ParseException pE) {
                    pStartedAtDate = Utils.parseDate(pMobilySync.getStartedAt(), "yyyy-MM-dd'T'HH:mm:ss.SSSXXX");
                }

                // The cutoff is now minus one minute. With now at 10:02:00, a record started at
                // 10:00:30 is replaced, while one started at 10:01:30 is reused.
                Calendar pCalendar = Utils.dateToCalendar(Utils.parseDate(Utils.getDateTimeUTC(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"));
                pCalendar.add(Calendar.MINUTE, -1);
                Date pAtDateMinus = Utils.calendarToDate(pCalendar);

                // A null start, or a parse failure with both patterns (caught below), keeps the
                // unfinished record for reuse.
                if (pStartedAtDate != null && pStartedAtDate.before(pAtDateMinus)) {
                    pMobilySync = new MivirioMobileSync();
                    saveNew = true;
                }
            } catch (Exception pE) {
                Utils.errorShows(pE);
            }
        }

        // A reused record has all these fields overwritten, including startedAt. Success is reset
        // to false until finishStatusSync sets it.
        pMobilySync.setIp(Utils.getPublicIPAddress(context));
        pMobilySync.setMivirioAppVersion(MivirioApplication.getAppVersion() + " (" + MivirioApplication.getAppVersionCode() + ")");
        pMobilySync.setMivirioMobilePlatformId(1);
        pMobilySync.setMivirioMobilePlatformVersion(Build.VERSION.RELEASE);
        pMobilySync.setStartedAt(DateTime.now().toString());
        pMobilySync.setDeviceModel(Utils.getDeviceName());
        pMobilySync.setSsid(Utils.getWifiSSID(context));
        pMobilySync.setDeviceId(Utils.getDeviceId(context));
        pMobilySync.setSecDeviceId(Utils.getSecDeviceId(context));
        pMobilySync.setMobileConnectionTypeId(Utils.getConnectionType(context));
        pMobilySync.setSuccessSync(false);
        pMobilySync.setIsOnline(MivirioApplication.isOnline());
        pMobilySync.setNeedSync(true);

        if (loged && sessionUser != null) {
            pMobilySync.setUserId(sessionUser.getId());
            if (sessionUser.getRegisteredDevice() != null) {
                pMobilySync.setAuthKey(sessionUser.getRegisteredDevice().getAuthKey());
            }
            if (sessionUser.getCompany() != null) {
                pMobilySync.setCompanyId(sessionUser.getCompany().getId());
            }
            pMobilySync.setErrorLog("Iniciada a sincronização.");
        } else {
            User pUser = null;

            try {
                // Also assigns the static deviceRegistration field.
                deviceRegistration = databaseHelper.getRegisteredDeviceDao().queryForId(1);
                pUser = MivirioDao.getLastSyncUser(databaseHelper);
            } catch (SQLException pE) {
                Utils.errorShows(pE);
            }
            if (deviceRegistration != null) {
                pMobilySync.setAuthKey(deviceRegistration.getAuthKey());
            }
            if (pUser != null && pUser.getCompany() != null) {
                pMobilySync.setCompanyId(pUser.getCompany().getId());
            }
            pMobilySync.setErrorLog("Problema no getCurrent.");
        }

        // The caller's message is appended after the default text, separated by a blank line.
        if (message != null && !message.equals("")) {
            pMobilySync.setErrorLog(pMobilySync.getErrorLog() + "\n\n" + message);
        }

        try {
            // Without a company id the record is not stored, but pending records are still sent
            // when online.
            if (pMobilySync.getCompanyId() != null) {
                // A new record is inserted. A reused one already has a row, hence createOrUpdate.
                if (saveNew) {
                    databaseHelper.getMivirioMobileSyncDao().create(pMobilySync);
                } else {
                    databaseHelper.getMivirioMobileSyncDao().createOrUpdate(pMobilySync);
                }
            }
            if (Utils.hasInternet(context)) {
                MivirioServicePOST.sendMivirioMobileSyncNeedSync(databaseHelper, true);
            }
        } catch (Exception pE) {
            Utils.errorShows(pE);
        }

    }

    /**
     * Closes the session user's last sync record. Returns early when there is no session user, no
     * record, or the record is already finished, so an earlier result is never overwritten. Every
     * return in this method clears finishingStatusSync.
     */
    public static void finishStatusSync(boolean success, String message) {
        MivirioLog.i("MivirioServiceGET", "finishStatusSync (" + success + ") - msg: " + message);

        SessionUser sessionUser = UserDao.getSessionUser(databaseHelper);

        if (sessionUser == null) {
            MivirioServiceGET.finishingStatusSync = false;
            return;
        }

        MivirioServiceGET.finishingStatusSync = true;

        MivirioMobileSync pMobilySync = MivirioDao.getLastMivirioMobileSync(databaseHelper, sessionUser);

        if (pMobilySync == null) {
            MivirioServiceGET.finishingStatusSync = false;
            return;
        }

        if (pMobilySync != null && pMobilySync.getFinishedAt() != null) {
            MivirioServiceGET.finishingStatusSync = false;
            return;
        }

        pMobilySync.setFinishedAt(DateTime.now().toString());
        pMobilySync.setNeedSync(true);

        if (success) {
            // A successful run clears the error text left by startStatusSync.
            pMobilySync.setErrorLog("");
            pMobilySync.setSuccessSync(true);
        } else {
            // On failure the caller's message replaces the start text, even when it is null.
            pMobilySync.setErrorLog(message);
            pMobilySync.setSuccessSync(false);
        }

        try {
            databaseHelper.getMivirioMobileSyncDao().update(pMobilySync);
            if (Utils.hasInternet(context)) {
                MivirioServicePOST.sendMivirioMobileSyncNeedSync(databaseHelper, true);
            }
        } catch (Exception pE) {
            Utils.errorShows(pE);
        }

        MivirioServiceGET.finishingStatusSync = false;
    }

    public void stopService() {

        MivirioLog.i("MivirioServiceGET", "stopService>>>>>>>>>>>>>>stopService");

        // shutdownNow interrupts running tasks and discards queued ones. The local work queue is
        // emptied as well.
        mThreadPool.shutdownNow();

        mWorkQueue.clear();
        isResultReceiver = false;

        stopForeground(true);

        stopSelf();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        MivirioLog.i("MivirioServiceGET", "onDestroy>>>> MivirioServiceGet");
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // Marks the open sync record as failed when the app's task is removed.
        finishStatusSync(false, "Serviço foi removido");
        MivirioLog.i("MivirioServiceGET", "onTaskRemoved>>>> MivirioServiceGet");
        super.onTaskRemoved(rootIntent);
    }



    @Override
    public boolean stopService(Intent name) {
        return super.stopService(name);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        MivirioLog.d("MivirioServiceGET", "onUnbind()");

        return super.onUnbind(intent);
    }


    /**
     * Each call builds its own one-thread executor, so tasks from separate calls can run at the
     * same time. shutdown() lets the submitted task finish and then lets the thread end.
     */
    public static void submitTaskAsync(Runnable task) {
        ExtendedExecutor threadPool = new ExtendedExecutor();
        threadPool.submit(task);
        threadPool.shutdown();
    }

    /**
     * Fetches maint_reqs through repeated requests. A true response marks the table done and, with
     * needCallback, saves it. A false response with no table error asks again. With needCallback,
     * the fetched rows are first saved on a new thread and the in-memory list is emptied so they
     * are not saved twice. Without it, the request repeats at once and this method leaves the list
     * as is. The chain stops when saving returns false or errorSynTable is set.
     */
    public static void synchronizeMaintReq(boolean background, boolean needCallback) {
        MivirioClient.getInstance().getAllMaintReqs(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    okMaintReq = true;
                    if (needCallback) {
                        taskSaveMaintReq();
                    }
                } else if (!errorSynTable) {
                    if (needCallback) {
                        new Thread(new Runnable() {
                            public void run() {
                                try {
                                    // All existing rows are deleted unless syncTable exists with
                                    // id 1. A null syncTable also means delete all.
                                    boolean deleteAll = syncTable == null || syncTable.getId() != 1;
                                    if (SynchronizeDao.saveBulkDataMobile(databaseHelper, MivirioClient.getMaintReqs(), MaintReq.class, deleteAll)) {
                                        MivirioClient.maintReqs = new ArrayList<>();
                                        synchronizeMaintReq(background, needCallback);
                                    }
                                } catch (Exception pE) {
                                    Utils.errorShows(pE);
                                }
                            }
                        }).start();
                    } else {
                        synchronizeMaintReq(background, needCallback);
                    }
                }

                // Runs after every response, including the intermediate ones that lead to another
                // request.
                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse response) {
                // A failed request is not repeated here; the table name labels the error.
                errorSyncTable(response, "maint_reqs");
            }
        }, background);
    }

    /**
     * Same request loop as synchronizeMaintReq, but saved with saveBulkData, which takes no delete
     * flag.
     */
    private static void synchronizeMaintReqStatus(boolean background, boolean needCallback) {
        MivirioClient.getInstance().getAllMaintReqStatus(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    okMaintReqStatus = true;
                    if (needCallback) {
                        taskSaveMaintReqStatus();
                    }
                } else if (!errorSynTable) {
                    if (needCallback) {
                        new Thread(new Runnable() {
                            public void run() {
                                try {
                                    if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getMaintReqStatus(), MaintReqStatus.class)) {
                                        MivirioClient.maintReqStatus = new ArrayList<>();
                                        synchronizeMaintReqStatus(background, needCallback);
                                    }
                                } catch (Exception pE) {
                                    Utils.errorShows(pE);
                                }
                            }
                        }).start();

                    } else {
                        synchronizeMaintReqStatus(background, needCallback);
                    }
                }

                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse response) {
                errorSyncTable(response, "maint_req_statuses");
            }
        }, background);
    }

    /**
     * Same request loop as synchronizeMaintReq, but this table has no ok flag, so a true response
     * only triggers the save.
     */
    public static void synchronizeMaintReqNote(boolean background, boolean needCallback) {
        MivirioClient.getInstance().getAllMaintReqNotes(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    if (needCallback) {
                        taskSaveMaintReqNote();
                    }
                } else if (!errorSynTable) {
                    if (needCallback) {
                        new Thread(new Runnable() {
                            public void run() {
                                try {
                                    boolean deleteAll = syncTable == null || syncTable.getId() != 1;
                                    if (SynchronizeDao.saveBulkDataMobile(databaseHelper, MivirioClient.getMaintReqNotes(), MaintReqNote.class, deleteAll)) {
                                        MivirioClient.maintReqNotes = new ArrayList<>();
                                        synchronizeMaintReqNote(background, needCallback);
                                    }
                                } catch (Exception pE) {
                                    Utils.errorShows(pE);
                                }
                            }
                        }).start();

                    } else {
                        synchronizeMaintReqNote(background, needCallback);
                    }
                }

                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse response) {
                errorSyncTable(response, "maint_req_notes");
            }
        }, background);
    }

    /**
     * Same request loop as synchronizeMaintReq, but saved with saveBulkData, which takes no delete
     * flag.
     */
    private static void synchronizeMaintSubject(boolean background, boolean needCallback) {
        MivirioClient.getInstance().getAllMaintSubjects(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    okMaintSubject = true;
                    if (needCallback) {
                        taskSaveMaintSubject();
                    }
                } else if (!errorSynTable) {
                    if (needCallback) {
                        new Thread(new Runnable() {
                            public void run() {
                                try {
                                    if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getMaintSubjects(), MaintSubject.class)) {
                                        MivirioClient.maintSubjects = new ArrayList<>();
                                        synchronizeMaintSubject(background, needCallback);
                                    }
                                } catch (Exception pE) {
                                    Utils.errorShows(pE);
                                }
                            }
                        }).start();

                    } else {
                        synchronizeMaintSubject(background, needCallback);
                    }
                }

                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse response) {
                errorSyncTable(response, "maint_subjects");
            }
        }, background);
    }

    /**
     * Same request loop as synchronizeMaintReq, but saved with saveBulkData, which takes no delete
     * flag.
     */
    private static void synchronizeMaintReqAction(boolean background, boolean needCallback) {
        MivirioClient.getInstance().getAllMaintReqActions(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    okMaintReqAction = true;
                    if (needCallback) {
                        taskSaveMaintReqAction();
                    }
                } else if (!errorSynTable) {
                    if (needCallback) {
                        new Thread(new Runnable() {
                            public void run() {
                                try {
                                    if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getMaintReqActions(), MaintReqAction.class)) {
                                        MivirioClient.maintReqActions = new ArrayList<>();
                                        synchronizeMaintReqAction(background, needCallback);
                                    }
                                } catch (Exception pE) {
                                    Utils.errorShows(pE);
                                }
                            }
                        }).start();

                    } else {
                        synchronizeMaintReqAction(background, needCallback);
                    }
                }

                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse response) {
                errorSyncTable(response, "maint_req_actions");
            }
        }, background);
    }

    /**
     * Same request loop as synchronizeMaintReq, but saved with saveBulkData, which takes no delete
     * flag.
     */
    private static void synchronizeReasonAbsence(boolean background, boolean needCallback) {
        MivirioClient.getInstance().getAllReasonAbsences(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    okReasonAbsence = true;
                    if (needCallback) {
                        taskSaveReasonAbsence();
                    }
                } else if (!errorSynTable) {
                    if (needCallback) {
                        new Thread(new Runnable() {
                            public void run() {
                                try {
                                    if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getReasonAbsences(), ReasonAbsence.class)) {
                                        MivirioClient.reasonAbsences = new ArrayList<>();
                                        synchronizeReasonAbsence(background, needCallback);
                                    }
                                } catch (Exception pE) {
                                    Utils.errorShows(pE);
                                }
                            }
                        }).start();

                    } else {
                        synchronizeReasonAbsence(background, needCallback);
                    }
                }

                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse response) {
                errorSyncTable(response, "reason_absences");
            }
        }, background);
    }

    /**
     * Same request loop as synchronizeMaintReq, but saved with saveBulkData, which takes no delete
     * flag.
     */
    private static void synchronizeEmployeeAbsence(boolean background, boolean needCallback) {
        MivirioClient.getInstance().getAllEmployeeAbsences(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    okEmployeeAbsence = true;
                    if (needCallback) {
                        taskSaveEmployeeAbsence();
                    }
                } else if (!errorSynTable) {
                    if (needCallback) {
                        new Thread(new Runnable() {
                            public void run() {
                                try {
                                    if (SynchronizeDao.saveBulkData(databaseHelper, MivirioClient.getEmployeeAbsences(), EmployeeAbsence.class)) {
                                        MivirioClient.employeeAbsences = new ArrayList<>();
                                        synchronizeEmployeeAbsence(background, needCallback);
                                    }
                                } catch (Exception pE) {
                                    Utils.errorShows(pE);
                                }
                            }
                        }).start();

                    } else {
                        synchronizeEmployeeAbsence(background, needCallback);
                    }
                }

                progressNotifySynchronization();
            }

            @Override
            public void onFailure(HTTPResponse response) {
                errorSyncTable(response, "employee_absences");
            }
        }, background);
    }


}
