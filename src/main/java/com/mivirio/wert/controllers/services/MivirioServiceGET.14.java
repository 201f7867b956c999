package com.mivirio.wert.controllers.services;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ResultReceiver;
import com.google.gson.Gson;
import com.mivirio.wert.MivirioApplication;
import com.mivirio.wert.R;
import com.mivirio.wert.controllers.broadcasts.MivirioServicePostReceiver;
import com.mivirio.wert.controllers.daos.MivirioDao;
import com.mivirio.wert.controllers.daos.UserDao;
import com.mivirio.wert.models.Area;
import com.mivirio.wert.models.AreaUser;
import com.mivirio.wert.models.Document;
import com.mivirio.wert.models.Employee;
import com.mivirio.wert.models.EmployeeProductivity;
import com.mivirio.wert.models.RegisteredDevice;
import com.mivirio.wert.models.User;
import com.mivirio.wert.models.UserGroup;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.models.configs.SyncTable;
import com.mivirio.wert.utils.Utils;

import java.io.File;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class MivirioServiceGET extends Service {
    public static DatabaseHelper databaseHelper;
    public static Context context;
    public static ResultReceiver resultReceiver;
    public static boolean isResultReceiver;
    static SyncTable syncTable;

    static RegisteredDevice deviceRegistration;

    private static long syncTime;

    private static Boolean okSettingKey;
    private static Boolean okPermissionUserGroupDevice;
    private static boolean MENU_COUNTER_ENTRY;
    private static boolean MENU_COUNTER_FUEL;
    private static boolean SYNCHRONIZATION_MATERIALS_MOBILE;

    /**
     * Runs after each table is saved. It drops the flags of modules switched off by settings, then
     * either closes the whole sync or only stores the partial progress.
     */
    private static void progressNotifySave() {
        MivirioLog.i("MivirioServiceGET", new Gson().toJson(syncTable));

        // The three fuel flags do not appear in the completion check below, so clearing them never
        // holds back completion.
        boolean disableFuelOptions = !MENU_COUNTER_FUEL;
        if (disableFuelOptions) {
            syncTable.setSyncCounterFuel(false);
            syncTable.setSyncCounterFuelAppointment(false);
            syncTable.setSyncFuelType(false);
        }

        // The completion check accepts these five flags through disableMaterialsOption, so they
        // need not be true while materials sync is off.
        boolean disableMaterialsOption = !SYNCHRONIZATION_MATERIALS_MOBILE;
        if (disableMaterialsOption) {
            syncTable.setSyncMaterials(false);
            syncTable.setSyncWarehouse(false);
            syncTable.setSyncWarehousesMaterial(false);
            syncTable.setSyncMaterialAssetGroup(false);
            syncTable.setSyncMaintOrderMaterialsUsage(false);
        }

        // The completion check below accepts both counter-entry flags through disableCounterEntry,
        // whatever their stored value.
        boolean disableCounterEntry = !MENU_COUNTER_ENTRY;
        if (disableCounterEntry) {
            syncTable.setSyncCounterEntryAppointment(true);
            syncTable.setSyncCounterEntry(true);
        }

        MivirioLog.i("MivirioServiceGET", "SYNC LOG3 - progressNotifySave - " + syncTable.toString());

        // Sync counts as finished only when every table flag listed here is true. The
        // counter-entry and materials groups also pass when their module is disabled. A new
        // synchronized table must be added here, or it will never hold back completion. A flag
        // added here but never set to true keeps the sync unfinished, and each call only reaches
        // saveSyncStatus.
        if (!MivirioApplication.isOnline() && syncTable.isSyncEmployee() && syncTable.isSyncCompany()
                && syncTable.isSyncArea()
                && syncTable.isSyncLocation()
                && syncTable.isSyncWorkingShift()
                && syncTable.isSyncCalendar()
                && syncTable.isSyncCalendarUsesCalendar()
                && syncTable.isSyncEmployeeTeam()
                && syncTable.isSyncMaintOrders()
                && syncTable.isSyncAssets()
                && syncTable.isSyncReasonAbsences()
                && syncTable.isSyncEmployeeAbsences()
                && syncTable.isSyncSpecialty()
                && syncTable.isSyncEstResourcesUsages()
                && syncTable.isSyncMaintOrderAppointments()
                && syncTable.isSyncMaintOrderCancelReasons()
                && syncTable.isSyncProgEmployeeTeams()
                && syncTable.isSyncMaintOrderEstMaterialsUsages()
                && syncTable.isSyncMaintOrderEstWorktimes()
                && syncTable.isSyncMaintOrderWorktimes()
                && syncTable.isSyncMaintPunchLists()
                && syncTable.isSyncMaintPunchListCategories()
                && syncTable.isSyncMaintOrderAssetDowntimes()
                && syncTable.isSyncMaintServiceNatures()
                && syncTable.isSyncMaintActions()
                && syncTable.isSyncMaintCauses()
                && syncTable.isSyncMaintFailures()
                && syncTable.isSyncMaintAppointmentTypes()
                && syncTable.isSyncMaintOrderActivities()
                && syncTable.isSyncMaintOrderActivityStatus()
                && syncTable.isSyncMeasurePointTypes()
                && syncTable.isSyncAssetLubPoints()
                && syncTable.isSyncAssetSensors()
                && syncTable.isSyncAssetGroups()
                && syncTable.isSyncPlanTypes()
                && syncTable.isSyncMaintPlanUseTypes()
                && syncTable.isSyncMaintPlanTypes()
                && syncTable.isSyncMaintOrderWorktimeSchedules()
                && syncTable.isSyncDocumentsModelsMaintOrder()
                && syncTable.isSyncDocumentsModelsMaintReq()
                && syncTable.isSyncDocumentCategory()
                && syncTable.isSyncSettingKey()
                && syncTable.isSyncRating()
                && syncTable.isSyncPermissionUserGroupDevice()
                && syncTable.isSyncMaintReq()
                && syncTable.isSyncMaintReqStatus()
                && syncTable.isSyncRatingAnswer()
                && syncTable.isSyncRatingQuestion()
                && syncTable.isSyncMaintSubject()
                && syncTable.isSyncMaintReqAction()
                && syncTable.isSyncDocumentsUsersShare()
                && syncTable.isSyncDocumentCategoryPermission()
                && syncTable.isSyncMaintServiceTypes()
                && syncTable.isSyncMaintServiceTypesMaintServiceNatures()
                && syncTable.isSyncMaintServiceTypesSubjects()
                && syncTable.isSyncChecklist()
                && syncTable.isSyncChecklistStatus()
                && syncTable.isSyncChecklistActivity()
                && syncTable.isSyncChecklistAppointment()
                && syncTable.isSyncChecklistActivityStatus()
                && syncTable.isSyncAssetPoint()
                && syncTable.isSyncAssetOperator()
                && syncTable.isSyncChecklistActivityParameter()
                && syncTable.isSyncChecklistActivityNextWorkingShift()
                && (syncTable.isSyncCounterEntry() || disableCounterEntry)
                && (syncTable.isSyncCounterEntryAppointment() || disableCounterEntry)
                && (syncTable.isSyncMaintOrderMaterialsUsage() || disableMaterialsOption)
                && (syncTable.isSyncWarehouse() || disableMaterialsOption)
                && (syncTable.isSyncWarehousesMaterial() || disableMaterialsOption)
                && (syncTable.isSyncMaterialAssetGroup() || disableMaterialsOption)
                && (syncTable.isSyncMaterials() || disableMaterialsOption)
                && syncTable.isSyncTagFont()
                && syncTable.isSyncTagNote()
                && syncTable.isSyncTagTpm()
                && syncTable.isSyncTagPriority()
                && syncTable.isSyncTagRelation()
                && syncTable.isSyncTagTypification()
                && syncTable.isSyncTagAnomaly()
                && syncTable.isSyncCostCenter()
                && syncTable.isSyncMaintOrderAssetDowntimesType()
                && syncTable.isSyncMaintOrderAssetDowntimesTypesExtract()
                && syncTable.isSyncMaintOrderFcaGroup()
                && syncTable.isSyncFcaGroup()
                && syncTable.isSyncFcaObjectPart()
                && syncTable.isSyncFcaGroupObjectPart()
                && syncTable.isSyncFcaGroupAction()
                && syncTable.isSyncFcaGroupCause()
                && syncTable.isSyncFcaGroupFailure()
                && syncTable.isSyncMaintOrderActivityApproval()
                && syncTable.isSyncMaintOrderApproval()
                && syncTable.isSyncMaintOrderApprover()
                && syncTable.isSyncMaintOrderActivityNotDoneReason()
                && syncTable.isSyncMaintOrderStatus()
                && syncTable.isSyncSimpleChecklist()
                && syncTable.isSyncSimpleChecklistType()
                && syncTable.isSyncSimpleChecklistActivity()
                && syncTable.isSyncSimpleChecklistActivityReview()
                && syncTable.isSyncExecuteSimpleChecklist()
                && syncTable.isSyncExecuteSimpleChecklistActivity()
                && syncTable.isSyncExecuteSimpleChecklistAppointment()
                && syncTable.isSyncMaintActionPlanCategory()
                && syncTable.isSyncUser()
                && syncTable.isSyncMaintOrderActivityParameter()
                && syncTable.isSyncSimpleChecklistActivityParameter()
                && syncTable.isSyncCostCenterPermission()
                && syncTable.isSyncSupplier()
                && syncTable.isSyncMaintOrderOtherCosts()
                && syncTable.isSyncMaintOrderNecessaryMaterials()
                && syncTable.isSyncWorkCenter()
                && syncTable.isSyncLinkWorkCenter()
                && syncTable.isSyncUserStatus()
                && syncTable.isSyncUserStatusGroup()
                && syncTable.isSyncUserStatusesUserStatusGroup()
                && syncTable.isSyncTargetUserStatus()
                && syncTable.isSyncMaintOrderPermissionInspection()
        ) {
            // The client's list data and page position are cleared before the sync is marked done.
            // setSync(true) must come before saveSyncStatus so the stored status records the
            // completion.
            MivirioLog.i("MivirioServiceGET", "SYNC LOG3 - requisição-- <<<<< TODAS AS TABELAS FORAM SALVAS >>>>> " + getSendHome());
            clearOkSave();
            clearOkSync();
            MivirioClient.getInstance().clearListData();
            MivirioClient.getInstance().clearPage();
            syncTable.setSync(true);
            saveSyncStatus();
            finishStatusSync(true, null);
            // Before this line syncTime holds the start timestamp; after it, the elapsed
            // milliseconds. For example, 95000 ms logs 95.0 segs and ~1.0 mins, because both
            // divisions are integer divisions done before the cast.
            syncTime = System.currentTimeMillis() - syncTime;
            MivirioLog.i("MivirioServiceGET",
                    "SYNC LOG3 - <<<<< TEMPO TOTAL DA SINCRONIZAÇÃO >>>>> " + ((double) (syncTime / 1000)) + " segs / ~" + ((double) (syncTime / 1000 / 60)) + " mins"
            );

            if (isResultReceiver) {
                Bundle bundle = new Bundle();
                if (resultReceiver != null) {
                    resultReceiver.send(4, bundle);
                }
            }
        } else {
            MivirioLog.i("MivirioServiceGET", "SYNC LOG3 - progressNotifySave - else");
            saveSyncStatus();
        }
    }

    /**
     * Fetches the current week's productivity for the session employee. Nothing happens without a
     * session user and an employee. A row that fails to save does not stop the others, and request
     * failures are ignored.
     */
    public static void getEmployeeProductivity() {
        SessionUser sessionUser = UserDao.getSessionUser(databaseHelper);
        if (sessionUser != null && sessionUser.getEmployee() != null) {
            HashMap<String, String> params = new HashMap<>();
            // 'Z' is a quoted literal in this pattern, so the formatter adds the suffix without
            // converting the time zone.
            DateTimeFormatter dateTimeFormat = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            params.put("employee_id", String.valueOf(sessionUser.getEmployee().getId()));
            params.put("start_date", dateTimeFormat.print(Utils.getFirstDayWithHourOfCurrentWeek()));
            params.put("end_date", dateTimeFormat.print(Utils.getLastDayWithHourOfCurrentWeek()));

            MivirioClient.getInstance().getEmployeeProductivity(params, new MivirioCallbacksClass<List<EmployeeProductivity>>() {
                @Override
                public void onResponse(List<EmployeeProductivity> employeeProductivities) {
                    for (EmployeeProductivity employeeProductivity : employeeProductivities) {
                        try {
                            databaseHelper.getEmployeeProductivityDao().createOrUpdate(employeeProductivity);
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
    }

    /**
     * Handles the users from the login response. Only users whose group role is not UserGroup.USER
     * go further. Result codes sent: 11 blocked by shift, 15 password change alert, 8 no employee
     * linked, 9 USER role. Any exception ends the whole loop and is only reported.
     */
    private static void saveUser() {
        MivirioLog.i("MivirioServiceGET", "SAVE - saveUser");
        try {
            for (User user : MivirioClient.getUser()) {
                if (user.getUserGroup().getRoleId() != UserGroup.USER) {
                    // The user id, server date and area are written to the sync table before any
                    // of the refusal checks below run.
                    syncTable.setUserId(user.getId());
                    syncTable.setUpdatedAt(user.getDateServer());

                    if (user.getEmployee() != null && user.getEmployee().getAreaId() != null) {
                        syncTable.setAreaId(user.getEmployee().getAreaId());
                    }

                    saveCreateSyncStatus();
                    // The stored row is read before the createOrUpdate below, so the locally kept
                    // Applozic id carries over to the new user object.
                    User loggedUser = databaseHelper.getUserDao().queryForId(user.getId());
                    if (loggedUser != null) {
                        user.setApplozicUserId(loggedUser.getApplozicUserId());
                    }
                    // Password and email come from the credentials held by the client, not from
                    // the server's user object.
                    user.setPassword(MivirioClient.getInstance().getPassword());
                    user.setEmail(MivirioClient.getInstance().getEmail());
                    SessionUser sessionUser = new SessionUser(user);
                    try {
                        // Company and user group are stored even when the login is refused further
                        // down.
                        databaseHelper.getCompanyDao().createOrUpdate(user.getCompany());
                        databaseHelper.getUserGroupDao().createOrUpdate(user.getUserGroup());
                    } catch (SQLException e1) {
                        Utils.errorShows(e1);
                    }
                    if (user.getEmployee() != null) {
                        // Shift block is checked before the password alert. The session is
                        // replaced only when neither applies.
                        boolean isUserBlockedByShift = user.isUserLoginBlockCalendar();
                        if (isUserBlockedByShift) {
                            MivirioLog.i("MivirioServiceGET", "Usuário bloqueado pelo turno " + isResultReceiver);
                            if (isResultReceiver && resultReceiver != null) {
                                Bundle bundle = new Bundle();
                                resultReceiver.send(11, bundle);
                            }
                        } else if (user.isPasswordChangeAlert() && !MivirioApplication.isResetPassword()) {
                            Bundle bundle = new Bundle();
                            bundle.putString("USER_FULL_NAME", user.getFullName());
                            bundle.putString("USER_EMAIL", user.getEmail() != null && !user.getEmail().isEmpty() ? user.getEmail() : user.getUsername());
                            bundle.putString("PASSWORD_CHANGED_AT", user.getPasswordChangedAt());
                            if (resultReceiver != null) {
                                resultReceiver.send(15, bundle);
                            }
                        } else {
                            updateRegisteredDevice(user);
                            try {
                                // Deleting every session row before inserting keeps at most one
                                // session user.
                                databaseHelper.getSessionUserDao().delete(databaseHelper.getSessionUserDao().queryForAll());
                                databaseHelper.getSessionUserDao().createOrUpdate(sessionUser);
                            } catch (SQLException e) {
                                Utils.errorShows(e);
                            }
                            try {
                                databaseHelper.getUserDao().createOrUpdate(user);
                                // Caso o areaUser já exista na base, ele será excluido
                                MivirioDao.getDeleteAreaUserByUser(databaseHelper, user);
                                // Em seguida iremos salvar, desta forma não teremos duplicidade ou registros obsoletos
                                if (user.getAreas() != null && user.getAreas().size() > 0) {
                                    for (Area area : user.getAreas()) {
                                        AreaUser areaUser = new AreaUser();
                                        areaUser.setUser(user);
                                        areaUser.setArea(area);
                                        databaseHelper.getAreaUserDao().createOrUpdate(areaUser);
                                    }
                                }
                            } catch (SQLException e) {
                                Utils.errorShows(e);
                            }
                            try {
                                databaseHelper.getEmployeeDao().createOrUpdate(user.getEmployee());
                                getEmployeeProductivity();
                            } catch (SQLException e) {
                                Utils.errorShows(e);
                            }
                            // Offline, the post receiver is triggered from a separate thread.
                            if (!MivirioApplication.isOnline()) {
                                try {
                                    new Thread(() -> {
                                        Intent exit = new Intent(context, MivirioServicePostReceiver.class);
                                        context.sendBroadcast(exit);
                                    }).start();
                                } catch (Exception e) {
                                    Utils.errorShows(e);
                                }
                            }
                            MivirioClient.getInstance().getEmployeePhoto(user.getEmployee(), new MivirioCallbacks() {
                                @Override
                                public void onResponse(Boolean response) {
                                    if (response) {
                                        saveEmployeePhoto();
                                    }
                                }

                                @Override
                                public void onFailure(HTTPResponse httpResponse) {

                                }
                            });
                            // The registered device is read by the fixed id 1 and kept in the
                            // static field for later sync steps.
                            deviceRegistration = databaseHelper.getRegisteredDeviceDao().queryForId(1);
                            if (MivirioApplication.isOnline()) {
                                // Online starts the status sync and the settings and permissions
                                // fetch; offline only counts the local tables.
                                startStatusSync(true, null);
                                syncModeOnline(true);
                            } else {
                                // Modo ofline
                                syncCountTable();
                            }
                        }
                    } else {
                        MivirioLog.i("MivirioServiceGET", "Sem funcionário associado ao usuário");
                        if (isResultReceiver && resultReceiver != null) {
                            Bundle bundle = new Bundle();
                            resultReceiver.send(8, bundle);
                        }
                    }
                } else {
                    MivirioLog.i("MivirioServiceGET", "Usuário do tipo USUÁRIO");
                    if (isResultReceiver && resultReceiver != null) {
                        Bundle bundle = new Bundle();
                        resultReceiver.send(9, bundle);
                    }
                }
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    /**
     * Setting keys and user-group device permissions are fetched as two parallel tasks. Their
     * table flags are reset to false first, so progressNotifySave cannot report completion until
     * both tasks save again.
     */
    public static void syncModeOnline(boolean normalSync) {
        MivirioClient.getInstance().clearPage();
        if (normalSync) {
            setOkSettingKey(null);
            if (syncTable != null) syncTable.setSyncSettingKey(false);
            if (okSettingKey == null) {
                submitTaskAsync(() -> synchronizeSettingKey(true, true, false));
            }
            setOkPermissionUserGroupDevice(null);
            if (syncTable != null) syncTable.setSyncPermissionUserGroupDevice(false);
            if (okPermissionUserGroupDevice == null) {
                submitTaskAsync(() -> synchronizePermissionUserGroupDevice(true, true, false));
            }
        }
    }

    /**
     * Rows carrying deletedAt are removed locally; the rest are upserted. A manufacturer id on the
     * linked user is copied to both the session row and the user row. A failing row does not stop
     * the loop.
     */
    private static void saveEmployeePhoto() {
        MivirioLog.i("MivirioServiceGET", "SAVE - saveEmployeePhoto");
        try {
            for (Employee employee : MivirioClient.getEmployeePhoto()) {
                if (employee.getDeletedAt() != null) {
                    try {
                        databaseHelper.getEmployeeDao().deleteById(employee.getId());
                    } catch (SQLException e) {
                        Utils.errorShows(e);
                    }
                } else {
                    // When the server sent updatedAt, the local timestamp is replaced with the
                    // current time from Utils.
                    if (employee.getUpdatedAt() != null) {
                        employee.setUpdatedAtTimeStamp(Utils.formatDateInTimeStamp());
                    }
                    try {
                        databaseHelper.getEmployeeDao().createOrUpdate(employee);
                        if (employee.getUser() != null && employee.getUser().getManufacturerId() != null) {
                            SessionUser sessionUser = UserDao.getSessionUser(databaseHelper);
                            if (sessionUser != null) {
                                sessionUser.setManufacturerId(employee.getUser().getManufacturerId());
                                databaseHelper.getSessionUserDao().update(sessionUser);
                                User user = databaseHelper.getUserDao().queryForId(sessionUser.getId());
                                if (user != null) {
                                    user.setManufacturerId(employee.getUser().getManufacturerId());
                                    databaseHelper.getUserDao().update(user);
                                }
                            }
                        }
                    } catch (SQLException e) {
                        Utils.errorShows(e);
                    }
                }
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    /**
     * Only image attachments are downloaded unless opinionToOpen is set. Content type "image/png"
     * splits to "image". A null content type throws, and the error is only reported.
     */
    public static void startDownload(Document document, Context context, boolean opinionToOpen) {
        try {
            Uri uri = Uri.parse(document.getAttachedDocument());
            String contentType = document.getAttachedDocumentContentType().split("/")[0];
            if (contentType.equals("image") || opinionToOpen) {

                // A directory that cannot be created is only logged; the download is still
                // enqueued.
                File dir = new File(Utils.directoryDocument(context, document));
                // Cria o diretório caso não exista
                if (!dir.exists()) {
                    //mkdirs = make directories
                    if (!dir.mkdirs()) {
                        // log if directory was not created
                        MivirioLog.e("MivirioServiceGET", "Não foi possivel criar o diretório do arquivo");
                    }
                }

                DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                downloadManager.enqueue(new DownloadManager.Request(uri)
                        .setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                        .setAllowedOverRoaming(false)
                        .setTitle(context.getString(R.string.wert_download_wert_documents))
                        .addRequestHeader("user-agent", "okhttp")
                        .setDestinationInExternalFilesDir(context,
                                null,
                                ".MivirioHidden" + File.separator + document.getId() + File.separator + document.getAttachedDocumentFileName()
                        )
                );
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    /**
     * Downloads with no content-type filter and reports the result through the listener. Callbacks
     * run on a background thread, so the listener must move UI work to the main thread itself.
     */
    public static void startDownloadViewPdf(Document document, Context context, DownloadListener listener) {
        try {
            Uri uri = Uri.parse(document.getAttachedDocument());
            File dir = new File(Utils.directoryDocument(context, document));
            // Cria o diretório caso não exista
            if (!dir.exists()) {
                // Se não foi possível criar o diretório
                if (!dir.mkdirs()) {
                    // Registrar erro
                    MivirioLog.e("MivirioServiceGET", "Não foi possível criar o diretório do arquivo");
                }
            }
            DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            long downloadId = downloadManager.enqueue(new DownloadManager.Request(uri)
                    .setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                    .setAllowedOverRoaming(false)
                    .setTitle(context.getString(R.string.wert_download_wert_documents))
                    .addRequestHeader("user-agent", "okhttp")
                    .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                    .setDestinationInExternalFilesDir(context,
                            null,
                            ".MivirioHidden" + File.separator + document.getId() + File.separator + document.getAttachedDocumentFileName()
                    )
            );
            // Consulta o status do download a cada segundo até concluir ou falhar
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Polls once per second. Only STATUS_SUCCESSFUL or STATUS_FAILED ends the
                    // loop; pending, running and paused keep it polling.
                    while (true) {
                        int downloadStatus = getDownloadStatus(context, downloadId);
                        if (downloadStatus == DownloadManager.STATUS_SUCCESSFUL) {
                            String filePath = document.getId() + File.separator + document.getAttachedDocumentFileName();
                            if (listener != null) {
                                listener.onDownloadComplete(filePath);
                            }
                            break;
                        } else if (downloadStatus == DownloadManager.STATUS_FAILED) {
                            if (listener != null) {
                                listener.onDownloadFailed();
                            }
                            break;
                        }
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).start();
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    /**
     * Returns the DownloadManager status of the given id. When no row matches, it returns
     * ERROR_UNKNOWN, which equals neither status checked by the polling loop.
     */
    public static int getDownloadStatus(Context context, long downloadId) {
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor cursor = downloadManager.query(query);
        if (cursor != null && cursor.moveToFirst()) {
            @SuppressLint("Range") int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            cursor.close();
            return status;
        }
        return DownloadManager.ERROR_UNKNOWN;
    }

    /**
     * Callbacks of startDownloadViewPdf. At most one of them is called per download, from the
     * polling thread.
     */
    public interface DownloadListener {
        void onDownloadComplete(String filePath);

        void onDownloadFailed();
    }
}
