package com.mivirio.wert.controllers.services;

import android.app.DownloadManager;
import android.app.Service;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.ResultReceiver;
import com.mivirio.wert.MivirioApplication;
import com.mivirio.wert.R;
import com.mivirio.wert.models.ChecklistActivity;
import com.mivirio.wert.models.ExecuteSimpleChecklistActivity;
import com.mivirio.wert.models.MaintOrderActivity;
import com.mivirio.wert.models.MaintOrderApprover;
import com.mivirio.wert.models.MaintOrderPhotographReport;
import com.mivirio.wert.models.MaintPunchList;
import com.mivirio.wert.models.RegisteredDevice;
import com.mivirio.wert.models.SimpleChecklistActivity;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.SyncTable;
import com.mivirio.wert.utils.Utils;

import java.io.File;
import java.util.ArrayList;

/**
 * Every member shown here is static, so sync flags and the receiver are shared by all callers. A
 * sync started while another is running overwrites the same fields.
 */
public class MivirioServiceGET extends Service {

    public static Context context;
    public static DatabaseHelper databaseHelper;
    public static boolean isResultReceiver;
    public static ResultReceiver resultReceiver;
    static SyncTable syncTable;
    private static long syncTime;
    /**
     * These flags are boxed Booleans, so they stay null until a sync sets them.
     */
    private static Boolean okUser;
    private static Boolean okCountTable;
    private static Boolean sendHome;
    private static Boolean isSave;
    private static int RETRY_ERROR_COUNT;

    /**
     * This keeps only the last path segment, so "a/b/x.jpg" becomes "x.jpg" and a nested name
     * cannot add directories to the target. Null is returned as null, which string concatenation
     * then writes as "null".
     */
    private static String fileName(String name) {
        return name == null ? null : new File(name).getName();
    }

    //Anexos
    public static void startDownloadMaintOrderActivity(MaintOrderActivity e, Context c, boolean isForcedDownload) {
        try {
            //Photo
            RegisteredDevice registeredDevice = databaseHelper.getRegisteredDeviceDao().queryForId(1);
            if (e.getPhotoThumbnail() != null && !e.getPhotoThumbnail().equals("")) {
                Uri uri;
                // A value containing "/system" is treated as a path on the server and prefixed
                // with the registered device's base URL, so base B and "/system/a.png" give
                // "B/system/a.png". Any other value is parsed as a complete URL on its own.
                if (e.getPhotoThumbnail().contains("/system"))
                    uri = Uri.parse(registeredDevice.getApplicationDevice().getUrl() + e.getPhotoThumbnail());
                else uri = Uri.parse((e.getPhotoThumbnail()));
                // The major type is the text before the first slash, so "image/png" gives "image"
                // and an empty content type gives "". A null content type throws here, and the
                // catch below then skips every later attachment of this entity.
                String[] type = e.getPhotoContentType().split("/");
                // Images are always fetched, while any other type is fetched only when the caller
                // forces the download.
                if (type[0].equals("image") || isForcedDownload) {
                    File folder = new File(Utils.directoryActivity(e));
                    boolean wasSuccessful = true;
                    if (!folder.exists()) {
                        wasSuccessful = folder.mkdirs();
                    }
                    // A failed mkdirs is only logged and the download is still enqueued.
                    if (!wasSuccessful) {
                        MivirioLog.e("MivirioServiceGET", "Não foi possivel criar o diretório do arquivo");
                    }

                    DownloadManager mgr = (DownloadManager) c.getSystemService(Context.DOWNLOAD_SERVICE);

                    // Both Wi-Fi and mobile data are allowed, but roaming is not.
                    DownloadManager.Request request = new DownloadManager.Request(uri)
                            .setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                            .setAllowedOverRoaming(false).setTitle(c.getString(R.string.wert_download_wert_documents));
                    // The target is relative to the app's external files directory, for example
                    // ".MivirioHidden/maint_order_activities/42/x.jpg" for id 42 and file "x.jpg".
                    // Only the last segment of the stored file name is kept.
                    request.setDestinationInExternalFilesDir(c, null, ".MivirioHidden" + File.separator + "maint_order_activities" + File.separator + e.getId() + File.separator + fileName(e.getPhotoFileName()));
                    // Enqueueing is asynchronous and the returned download id is dropped, so the
                    // file may not exist yet when this method returns.
                    mgr.enqueue(request);
                }
            }

            //Executed
            if (e.getExecutedThumbnail() != null && !e.getExecutedThumbnail().equals("")) {
                Uri uri;
                if (e.getExecutedThumbnail().contains("/system"))
                    uri = Uri.parse(registeredDevice.getApplicationDevice().getUrl() + e.getExecutedThumbnail());
                else uri = Uri.parse(e.getExecutedThumbnail());
                String[] type = e.getExecutedContentType().split("/");
                if (type[0].equals("image") || isForcedDownload) {
                    File folder = new File(Utils.directoryActivity(e));
                    boolean wasSuccessful = true;
                    if (!folder.exists()) {
                        wasSuccessful = folder.mkdirs();
                    }
                    if (!wasSuccessful) {
                        MivirioLog.e("MivirioServiceGET", "Não foi possivel criar o diretório do arquivo");
                    }

                    DownloadManager mgr = (DownloadManager) c.getSystemService(Context.DOWNLOAD_SERVICE);

                    DownloadManager.Request request = new DownloadManager.Request(uri)
                            .setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                            .setAllowedOverRoaming(false).setTitle(c.getString(R.string.wert_download_wert_documents));
                    request.setDestinationInExternalFilesDir(c, null, ".MivirioHidden" + File.separator + "maint_order_activities" + File.separator + e.getId() + File.separator + fileName(e.getExecutedFileName()));
                    mgr.enqueue(request);
                }
            }
        } catch (Exception ex) {
            Utils.errorShows(ex);
        }
    }

    public static void startDownloadMaintPunchList(MaintPunchList e, Context c, boolean isForcedDownload) {
        try {
            //Photo
            RegisteredDevice registeredDevice = databaseHelper.getRegisteredDeviceDao().queryForId(1);
            if (e.getPhotoThumbnail() != null && !e.getPhotoThumbnail().equals("")) {
                Uri uri;
                if (e.getPhotoThumbnail().contains("/system"))
                    uri = Uri.parse(registeredDevice.getApplicationDevice().getUrl() + e.getPhotoThumbnail());
                else uri = Uri.parse(e.getPhotoThumbnail());
                String[] type = e.getPhotoContentType().split("/");
                if (type[0].equals("image") || isForcedDownload) {
                    File folder = new File(Utils.directoryPunchList(e));
                    boolean wasSuccessful = true;
                    if (!folder.exists()) {
                        wasSuccessful = folder.mkdirs();
                    }
                    if (!wasSuccessful) {
                        MivirioLog.e("MivirioServiceGET", "Não foi possivel criar o diretório do arquivo");
                    }

                    DownloadManager mgr = (DownloadManager) c.getSystemService(Context.DOWNLOAD_SERVICE);

                    DownloadManager.Request request = new DownloadManager.Request(uri)
                            .setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                            .setAllowedOverRoaming(false).setTitle(c.getString(R.string.wert_download_wert_documents));
                    // Punch list files are grouped by area and company rather than by item id. Two
                    // punch lists in the same area and company that have the same file name
                    // therefore get the same destination path.
                    request.setDestinationInExternalFilesDir(c, null, ".MivirioHidden" + File.separator + "maint_punch_lists" + File.separator + e.getAreaId() + File.separator + e.getCompanyId() + File.separator + fileName(e.getPhotoFileName()));
                    mgr.enqueue(request);
                }
            }

            //Executed
            if (e.getExecutedThumbnail() != null && !e.getExecutedThumbnail().equals("")) {
                Uri uri;
                if (e.getExecutedThumbnail().contains("/system"))
                    uri = Uri.parse(registeredDevice.getApplicationDevice().getUrl() + e.getExecutedThumbnail());
                else uri = Uri.parse(e.getExecutedThumbnail());
                String[] type = e.getExecutedContentType().split("/");
                if (type[0].equals("image") || isForcedDownload) {

                    File folder = new File(Utils.directoryPunchList(e));
                    boolean wasSuccessful = true;
                    if (!folder.exists()) {
                        wasSuccessful = folder.mkdirs();
                    }
                    if (!wasSuccessful) {
                        MivirioLog.e("MivirioServiceGET", "Não foi possivel criar o diretório do arquivo");
                    }

                    DownloadManager mgr = (DownloadManager) c.getSystemService(Context.DOWNLOAD_SERVICE);

                    DownloadManager.Request request = new DownloadManager.Request(uri)
                            .setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                            .setAllowedOverRoaming(false).setTitle(c.getString(R.string.wert_download_wert_documents));
                    request.setDestinationInExternalFilesDir(c, null, ".MivirioHidden" + File.separator + "maint_punch_lists" + File.separator + e.getAreaId() + File.separator + e.getCompanyId() + File.separator + fileName(e.getExecutedFileName()));
                    mgr.enqueue(request);
                }
            }
        } catch (Exception ex) {
            Utils.errorShows(ex);
        }
    }

    public static void startDownloadChecklistActivity(ChecklistActivity e, Context c, boolean isForcedDownload) {
        try {
            //Photo
            RegisteredDevice registeredDevice = databaseHelper.getRegisteredDeviceDao().queryForId(1);
            if (e.getPhotoThumbnail() != null && !e.getPhotoThumbnail().equals("")) {
                Uri uri;
                if (e.getPhotoThumbnail().contains("/system"))
                    uri = Uri.parse(registeredDevice.getApplicationDevice().getUrl() + e.getPhotoThumbnail());
                else uri = Uri.parse(e.getPhotoThumbnail());
                String[] type = e.getPhotoContentType().split("/");
                if (type[0].equals("image") || isForcedDownload) {
                    File folder = new File(Utils.directoryChecklistActivity(e));
                    boolean wasSuccessful = true;
                    if (!folder.exists()) {
                        wasSuccessful = folder.mkdirs();
                    }
                    if (!wasSuccessful) {
                        MivirioLog.e("MivirioServiceGET", "Não foi possivel criar o diretório do arquivo");
                    }

                    DownloadManager mgr = (DownloadManager) c.getSystemService(Context.DOWNLOAD_SERVICE);

                    DownloadManager.Request request = new DownloadManager.Request(uri)
                            .setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                            .setAllowedOverRoaming(false).setTitle(c.getString(R.string.wert_download_wert_documents));
                    request.setDestinationInExternalFilesDir(c, null, ".MivirioHidden" + File.separator + "checklist_activities" + File.separator + e.getId() + File.separator + fileName(e.getPhotoFileName()));
                    mgr.enqueue(request);
                }
            }

            //Executed
            if (e.getExecutedThumbnail() != null && !e.getExecutedThumbnail().equals("")) {
                Uri uri;
                if (e.getExecutedThumbnail().contains("/system"))
                    uri = Uri.parse(registeredDevice.getApplicationDevice().getUrl() + e.getExecutedThumbnail());
                else uri = Uri.parse((e.getExecutedThumbnail()));
                String[] type = e.getExecutedContentType().split("/");
                if (type[0].equals("image") || isForcedDownload) {
                    File folder = new File(Utils.directoryChecklistActivity(e));
                    boolean wasSuccessful = true;
                    if (!folder.exists()) {
                        wasSuccessful = folder.mkdirs();
                    }
                    if (!wasSuccessful) {
                        MivirioLog.e("MivirioServiceGET", "Não foi possivel criar o diretório do arquivo");
                    }

                    DownloadManager mgr = (DownloadManager) c.getSystemService(Context.DOWNLOAD_SERVICE);

                    DownloadManager.Request request = new DownloadManager.Request(uri)
                            .setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                            .setAllowedOverRoaming(false).setTitle(c.getString(R.string.wert_download_wert_documents));
                    request.setDestinationInExternalFilesDir(c, null, ".MivirioHidden" + File.separator + "checklist_activities" + File.separator + e.getId() + File.separator + fileName(e.getExecutedFileName()));
                    mgr.enqueue(request);
                }
            }
        } catch (Exception ex) {
            Utils.errorShows(ex);
        }
    }

    public static void startDownloadExecuteSimpleChecklistActivity(ExecuteSimpleChecklistActivity e, Context c, boolean isForcedDownload) {
        try {
            RegisteredDevice registeredDevice = databaseHelper.getRegisteredDeviceDao().queryForId(1);

            //Executed
            if (e.getExecutedThumbnail() != null && !e.getExecutedThumbnail().equals("")) {
                Uri uri;
                if (e.getExecutedThumbnail().contains("/system"))
                    uri = Uri.parse(registeredDevice.getApplicationDevice().getUrl() + e.getExecutedThumbnail());
                else uri = Uri.parse((e.getExecutedThumbnail()));

                String[] type = e.getExecutedContentType().split("/");
                if (type[0].equals("image") || isForcedDownload) {
                    File folder = new File(Utils.directoryExecuteSimpleChecklistActivity(e));
                    boolean wasSuccessful = true;
                    if (!folder.exists()) {
                        wasSuccessful = folder.mkdirs();
                    }
                    if (!wasSuccessful) {
                        MivirioLog.e("MivirioServiceGET", "Não foi possivel criar o diretório do arquivo");
                    }

                    DownloadManager mgr = (DownloadManager) c.getSystemService(Context.DOWNLOAD_SERVICE);

                    DownloadManager.Request request = new DownloadManager.Request(uri)
                            .setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                            .setAllowedOverRoaming(false).setTitle(c.getString(R.string.wert_download_wert_documents));
                    request.setDestinationInExternalFilesDir(c, null, ".MivirioHidden" + File.separator + "execute_simple_checklist_activities" + File.separator + e.getId() + File.separator + fileName(e.getExecutedFileName()));
                    mgr.enqueue(request);
                }
            }
        } catch (Exception ex) {
            Utils.errorShows(ex);
        }
    }

    public static void startDownloadSimpleChecklistActivity(SimpleChecklistActivity e, Context c, boolean isForcedDownload) {
        try {
            RegisteredDevice registeredDevice = databaseHelper.getRegisteredDeviceDao().queryForId(1);
            if (e.getPhotoThumbnail() != null && !e.getPhotoThumbnail().equals("")) {
                Uri uri;
                if (e.getPhotoThumbnail().contains("/system"))
                    uri = Uri.parse(registeredDevice.getApplicationDevice().getUrl() + e.getPhotoThumbnail());
                else uri = Uri.parse(e.getPhotoThumbnail());
                String[] type = e.getPhotoContentType().split("/");
                if (type[0].equals("image") || isForcedDownload) {

                    File folder = new File(Utils.directorySimpleChecklistActivity(e));
                    boolean wasSuccessful = true;
                    if (!folder.exists()) {
                        wasSuccessful = folder.mkdirs();
                    }
                    if (!wasSuccessful) {
                        MivirioLog.e("MivirioServiceGET", "Não foi possivel criar o diretório do arquivo");
                    }

                    DownloadManager mgr = (DownloadManager) c.getSystemService(Context.DOWNLOAD_SERVICE);

                    DownloadManager.Request request = new DownloadManager.Request(uri)
                            .setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                            .setAllowedOverRoaming(false).setTitle(c.getString(R.string.wert_download_wert_documents));
                    request.setDestinationInExternalFilesDir(c, null, ".MivirioHidden" + File.separator + "simple_checklist_activities" + File.separator + e.getId() + File.separator + fileName(e.getPhotoFileName()));
                    mgr.enqueue(request);
                }
            }
        } catch (Exception ex) {
            Utils.errorShows(ex);
        }
    }

    public static void startDownloadSignature(MaintOrderApprover e, Context c, boolean isForcedDownload) {
        try {
            // The approver may be null. The registered device is only looked up once a signature
            // value is present.
            if (e != null && e.getSignatureApprover() != null && !e.getSignatureApprover().equals("")) {
                RegisteredDevice registeredDevice = databaseHelper.getRegisteredDeviceDao().queryForId(1);
                Uri uri;
                if (e.getSignatureApprover().contains("/system"))
                    uri = Uri.parse(registeredDevice.getApplicationDevice().getUrl() + e.getSignatureApprover());
                else uri = Uri.parse(e.getSignatureApprover());
                String[] type = e.getSignatureApproverContentType().split("/");
                if (type[0].equals("image") || isForcedDownload) {
                    File folder = new File(Utils.directoryMaintOrderApprover(e));
                    boolean wasSuccessful = true;
                    if (!folder.exists()) {
                        wasSuccessful = folder.mkdirs();
                    }
                    if (!wasSuccessful) {
                        MivirioLog.e("MivirioServiceGET", "Não foi possivel criar o diretório do arquivo");
                    }

                    DownloadManager mgr = (DownloadManager) c.getSystemService(Context.DOWNLOAD_SERVICE);
                    DownloadManager.Request request = new DownloadManager.Request(uri)
                            .setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                            .setAllowedOverRoaming(false).setTitle(c.getString(R.string.wert_download_wert_documents));
                    // Signatures are nested by maintenance order and then by approver id, so
                    // approvers on one order keep separate folders.
                    request.setDestinationInExternalFilesDir(c, null, ".MivirioHidden" + File.separator + "maint_order_approvers" + File.separator + e.getMaintOrderId() + File.separator + e.getId() + File.separator + fileName(e.getSignatureApproverFileName()));
                    mgr.enqueue(request);
                }
            }
        } catch (Exception ex) {
            Utils.errorShows(ex);
        }
    }

    public static void startDownloadMaintOrderPhotographReport(MaintOrderPhotographReport m, Context c, boolean isForcedDownload) {
        try {
            //Photo
            RegisteredDevice registeredDevice = databaseHelper.getRegisteredDeviceDao().queryForId(1);
            if (m.getPhoto() != null && !m.getPhoto().equals("")) {
                Uri uri;
                if (m.getPhoto().contains("/system"))
                    uri = Uri.parse(registeredDevice.getApplicationDevice().getUrl() + m.getPhoto());
                else uri = Uri.parse(m.getPhoto());
                String[] type = m.getPhotoContentType().split("/");
                if (type[0].equals("image") || isForcedDownload) {
                    File folder = new File(Utils.directoryMaintOrderPhotographReport(m));
                    boolean wasSuccessful = true;
                    if (!folder.exists()) {
                        wasSuccessful = folder.mkdirs();
                    }
                    if (!wasSuccessful) {
                        MivirioLog.e("MivirioServiceGET", "Não foi possivel criar o diretório do arquivo");
                    }

                    DownloadManager mgr = (DownloadManager) c.getSystemService(Context.DOWNLOAD_SERVICE);

                    DownloadManager.Request request = new DownloadManager.Request(uri)
                            .setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                            .setAllowedOverRoaming(false).setTitle(c.getString(R.string.wert_download_wert_documents));
                    // The report id itself is the file name, with no extension, for example
                    // ".../maint_order_photograph_reports/7/15" for order 7 and report 15.
                    request.setDestinationInExternalFilesDir(c, null, ".MivirioHidden" + File.separator + "maint_order_photograph_reports" + File.separator + m.getMaintOrderId() + File.separator + m.getId());
                    mgr.enqueue(request);
                }
            }
        } catch (Exception ex) {
            Utils.errorShows(ex);
        }
    }

    public static void syncCountTable() {
        // The table counters are reset before the count request, with the count total starting at
        // 1 and okCountTable cleared. This way progress from an earlier sync is not carried over.
        MivirioClient.NUM_TOTAL_SYNC_PAG_TABLES = 0;
        MivirioClient.NUM_TOTAL_SYNC_PAG_COUNT_TABLES = 1;
        okCountTable = false;
        getCountTable();
    }

    public static void syncAPIData(boolean firstAttempt) {
        MivirioLog.i("LoginActivity", "syncAPIData: sincronizar dados da API" + resultReceiver + ":isResultReceiver " + isResultReceiver);
        // The sync start time is recorded before any request is made.
        syncTime = System.currentTimeMillis();
        // The start signal (code 1) is sent only on a first attempt, so retries do not announce a
        // new start to the receiver.
        if (isResultReceiver && resultReceiver != null && firstAttempt) {
            Bundle b = new Bundle();
            resultReceiver.send(1, b);
        }
        // This sets the shared helper and context that the download methods and the callbacks
        // below read. Before the first sync they may still be null.
        databaseHelper = DatabaseHelper.getHelper(MivirioApplication.getContext());
        context = MivirioApplication.getContext();
        sendHome = true;
        isSave = false;
        // The retry counter is reset only on a first attempt, so failures can add up across
        // retries.
        if (firstAttempt) {
            RETRY_ERROR_COUNT = 0;
        }
        MivirioClient.NUM_CURRENT_SYNC_TABLES = 0;
        MivirioClient.NUM_TOTAL_SYNC_PAG_TABLES = 0;
        MivirioClient.users = new ArrayList<>();

        // The order is sign in, then build the client, then fetch the current user. The user is
        // only saved after both calls succeed.
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean signedIn) {
                // A failed sign-in that still gets a response is only logged, and the receiver
                // gets no message.
                if (!signedIn) {
                    MivirioLog.w("MivirioServiceGET", "NÃO LOGOU!");
                } else {
                    MivirioClient.getInstance().createClient();

                    MivirioClient.getInstance().getCurrent(new MivirioCallbacks() {
                        @Override
                        public void onResponse(Boolean success) {
                            if (success) {
                                // The sync table is replaced before saveUser runs, and okUser
                                // becomes true only after saveUser returns.
                                syncTable = new SyncTable();
                                saveUser();
                                okUser = true;
                            } else {
                                okUser = false;
                                // Code 5 carries the message under "INVALID_LOGIN". This path is
                                // taken when the user request answers with no success.
                                if (isResultReceiver && MivirioServiceGET.resultReceiver != null) {
                                    Bundle b = new Bundle();
                                    b.putString("INVALID_LOGIN", context.getString(R.string.wert_error_login_invalid_key_for_company));
                                    MivirioServiceGET.resultReceiver.send(5, b);
                                }
                            }
                        }

                        @Override
                        public void onFailure(HTTPResponse response) {
                            okUser = false;
                            if (isResultReceiver && MivirioServiceGET.resultReceiver != null) {
                                Bundle b = new Bundle();
                                String error = Utils.getRetrofitError(response, "users", context);
                                b.putString("INVALID_LOGIN", error);
                                MivirioServiceGET.resultReceiver.send(5, b);
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(HTTPResponse response) {
                if (isResultReceiver && MivirioServiceGET.resultReceiver != null) {
                    Bundle b = new Bundle();
                    String error = Utils.getRetrofitError(response, "users", context);
                    // Password change or expiry errors get code 14 instead of 5, so the receiver
                    // can tell them apart from a plain invalid login. Both codes use the same
                    // "INVALID_LOGIN" key.
                    if (error.contains("need_password_change") || error.contains("password_expired")) {
                        b.putString("INVALID_LOGIN", error);
                        resultReceiver.send(14, b);
                    } else {
                        b.putString("INVALID_LOGIN", error);
                        resultReceiver.send(5, b);
                    }

                }
            }
        });
    }

    /**
     * Unlike syncAPIData, this resets neither the helper, the context, the retry counter nor the
     * sync table counters. It relies on values left by earlier calls.
     */
    public static void syncAPIDataAdfs() {
        MivirioLog.i("MivirioServiceGET", "sincronizar dados da API pelo ADFS");
        syncTime = System.currentTimeMillis();
        if (isResultReceiver && resultReceiver != null) {
            Bundle b = new Bundle();
            resultReceiver.send(1, b);
        }
        sendHome = true;
        isSave = false;

        // The existing list is cleared in place, so MivirioClient.users must already be non-null
        // here.
        MivirioClient.users.clear();

        MivirioClient.getInstance().createClient();
        // An empty token means the ADFS login did not succeed. A null token would throw here,
        // since nothing catches it in this method.
        if (!MivirioClient.getInstance().authorizationToken.equals("")) {
            // In receiver mode the sync status is stored with a fresh timestamp before the user is
            // fetched. This happens even when the receiver itself is null, and only code 2 depends
            // on the receiver being present.
            if (isResultReceiver) {
                Bundle b = new Bundle();
                if (resultReceiver != null) {
                    resultReceiver.send(2, b);
                }
                syncTable = new SyncTable();
                syncTable.setUpdatedAt(Utils.getDateTime());

                //Save update
                saveSyncStatus();
            }

            MivirioClient.getInstance().getCurrent(new MivirioCallbacks() {
                @Override
                public void onResponse(Boolean success) {
                    // A response with no success sends nothing to the receiver and leaves okUser
                    // unchanged.
                    if (success) {
                        syncTable = new SyncTable();
                        saveUser();
                        okUser = true;
                    }
                }

                @Override
                public void onFailure(HTTPResponse response) {
                    okUser = false;
                    if (isResultReceiver && resultReceiver != null) {
                        Bundle b = new Bundle();
                        String error = Utils.getRetrofitError(response, "users", context);
                        b.putString("INVALID_LOGIN", error);
                        resultReceiver.send(5, b);
                    }
                }
            });
        } else if (isResultReceiver && resultReceiver != null) {
            Bundle b = new Bundle();
            b.putString("INVALID_LOGIN", "ADFS FALHOU");
            resultReceiver.send(5, b);
        }
    }
}
