package com.mivirio.wert.controllers.services;
import android.app.AlertDialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.view.ContextThemeWrapper;

import com.mivirio.wert.MivirioApplication;
import com.mivirio.wert.R;
import com.mivirio.wert.controllers.daos.MivirioDao;
import com.mivirio.wert.controllers.daos.UserDao;
import com.mivirio.wert.models.ExecuteSimpleChecklistActivityParameter;
import com.mivirio.wert.models.MaintOrder;
import com.mivirio.wert.models.MaintOrderActivityParameter;
import com.mivirio.wert.models.MaintOrderPermissionInspectionActivity;
import com.mivirio.wert.models.MaintOrderPhotographReport;
import com.mivirio.wert.models.MaintOrderResourcesUsage;
import com.mivirio.wert.models.TargetUserStatus;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Utils;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.function.Consumer;

/**
 * Bound service whose static helpers upload locally changed rows to the server. Each helper reads
 * the session user, optionally signs in, and sends rows one request at a time. Results are written
 * back through the DAOs.
 */
public class MivirioServicePOST extends Service {
    /**
     * Static, so the static helpers can pass it to Utils.sendData without an instance.
     */
    static Context context;
    private final IBinder mBinder = new MivirioServicePOST.LocalBinderPOST();

    /**
     * Binder for clients in the same process. It hands back the running service instance directly.
     */
    public class LocalBinderPOST extends Binder {
        public MivirioServicePOST getService() {
            return MivirioServicePOST.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        MivirioLog.d("MivirioServicePOST", "onBind()");
        return this.mBinder;
    }

    /**
     * Uploads the new activity parameters of one maintenance order after signing in. Nothing is
     * sent when there is no session user. Any exception is shown through Utils.errorShows.
     */
    public static void sendMaintOrderActivityParameter(DatabaseHelper databaseHelper, MaintOrder maintOrder) {
        try {
            final List<MaintOrderActivityParameter> data = MivirioDao.getAllMaintOrderActivityParameterNewByMaintOrder(databaseHelper, maintOrder);

            if (data.size() > 0) {
                SessionUser user = UserDao.getSessionUser(databaseHelper);
                if (user != null) {
                    // Sets the session user's credentials on the shared client before getSignIn.
                    // Every send path here does this before it signs in or sends anything.
                    MivirioClient.getInstance().setRequestLogin(user, false);
                    MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                        @Override
                        public void onResponse(Boolean logado) {
                            if (logado) {
                                if (data != null) {
                                    int delay= 0;
                                    for (MaintOrderActivityParameter maop: data) {
                                        delay++;
                                        // The delay goes up by one per item, so the first item
                                        // passes 1, the second 2, and so on. Each upload therefore
                                        // starts after a pause that Utils.sleepSecs works out from
                                        // the item's place in the list.
                                        Utils.sleepSecs(delay,5,5);
                                        sendMaintOrderActivityParameterUpdate(maop, databaseHelper);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure(HTTPResponse error) {
                            // A sign-in failure is reported against the users table, since no
                            // parameter was sent.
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
     * Sends one parameter and stores the server's version locally. A failure is ignored, so the
     * row keeps its local state.
     */
    public static void sendMaintOrderActivityParameterUpdate(MaintOrderActivityParameter maop, DatabaseHelper databaseHelper) {
        MivirioClient.getInstance().sendMaintOrderActivityParameterPut(maop, new MivirioCallbacksClass<MaintOrderActivityParameter>() {
            @Override
            public void onResponse(MaintOrderActivityParameter items) {
                try {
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

    /**
     * Uploads all simple checklist parameters after signing in. Unlike the other helpers, it is
     * not limited to one order.
     */
    public static void sendSimpleChecklistActivityParameter(DatabaseHelper databaseHelper){
        try {
            final List<ExecuteSimpleChecklistActivityParameter> data = MivirioDao.getAllSimpleChecklistActivityParameter(databaseHelper);

            if(data.size()>0){
                SessionUser user = UserDao.getSessionUser(databaseHelper);

                if(user!=null){
                    MivirioClient.getInstance().setRequestLogin(user,false);
                    MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                        @Override
                        public void onResponse(Boolean logado) {
                            if (logado) {
                                if (data != null) {
                                    for (ExecuteSimpleChecklistActivityParameter ecap : data) {
                                        sendSimpleChecklistActivityParameterUpdate(ecap, databaseHelper);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure(HTTPResponse error) {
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
                // A failed PUT calls this method again with the same item and helper. There is no
                // retry count, so the item is resent on every failure until a response arrives.
                sendSimpleChecklistActivityParameterUpdate(ecap,databaseHelper);
            }
        });
    }

    /**
     * Syncs one order's target user statuses. A null or empty list only logs.
     */
    public static void sendTargetUserStatusNew(DatabaseHelper databaseHelper, boolean login, MaintOrder maintOrder){
        try {
            final List<TargetUserStatus> data = MivirioDao.getAllTargetUserStatusesByMaintOrder(databaseHelper, maintOrder);

            if(data!=null && data.size()>0){
                SessionUser user = UserDao.getSessionUser(databaseHelper);
                if(user!=null) {
                    MivirioClient.getInstance().setRequestLogin(user,false);
                    // With login false, the session set by setRequestLogin is assumed to be usable
                    // already and rows are sent at once. With login true, sign-in runs first, and
                    // a failed sign-in sends nothing and logs nothing.
                    if (login) {
                        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                            @Override
                            public void onResponse(Boolean logado) {
                                if (logado) {
                                    if (data != null) {
                                        for (TargetUserStatus tus: data) {
                                            // Rows with no server id are created on the server.
                                            // Rows that already have an id are removed there only
                                            // when they carry a deletion time and are not primary.
                                            // All other rows are left alone.
                                            if(tus.getId()==null){
                                                sendTargetUserStatusNew(tus,databaseHelper);
                                            }else{
                                                if(tus.getDeletedAt()!=null && !tus.isPrimary()){
                                                    sendTargetUserStatusDelete(tus, databaseHelper);
                                                }
                                            }
                                        }
                                        // This call follows the loop directly and does not wait
                                        // for the per-row callbacks.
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
        try {
            final List<TargetUserStatus> data = MivirioDao.getAllTargetUserStatuses(databaseHelper);

            if(data.size()>0){
                SessionUser user = UserDao.getSessionUser(databaseHelper);
                if(user!=null) {
                    MivirioClient.getInstance().setRequestLogin(user,false);
                    // Same rules as the overload that takes an order, but for every target user
                    // status rather than one order's rows.
                    if (login) {
                        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                            @Override
                            public void onResponse(Boolean logado) {
                                if (logado) {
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

    public static void sendTargetUserStatusNew(TargetUserStatus tus, DatabaseHelper databaseHelper){
        MivirioClient.getInstance().sendTargetUserStatus(tus, new MivirioCallbacksClass<TargetUserStatus>() {
            @Override
            public void onResponse(TargetUserStatus items) {
                // A response counts as accepted only if it has a positive id. An empty response or
                // one without an id is dropped and leaves the local row as it was.
                if(items != null && items.getId()!= null && items.getId() >0) {
                    try {
                        // The server response carries no mobile id, so the local one is copied
                        // over. This keeps the row saved by createOrUpdate tied to the record it
                        // came from.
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

    public static void sendTargetUserStatusDelete(TargetUserStatus tus, DatabaseHelper databaseHelper){
        MivirioClient.getInstance().sendTargetUserStatusDelete(tus, new MivirioCallbacksClass<TargetUserStatus>() {
            @Override
            public void onResponse(TargetUserStatus items) {
                MivirioLog.i("MivirioServicePOST", "DELETED SUCCESS");
                try {
                    // The local row passed in is deleted, not the response object. It is removed
                    // only after the server confirms the delete, so a failed request keeps it for
                    // the next pass.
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
     * Sends a password reset for an expired password. The user map is passed to the client
     * unchanged, and cb receives whether the request succeeded.
     */
    public static void sendResetExpiredPassword(Context context, HashMap<String, String> user, Consumer<Boolean> cb) {
        MivirioClient.getInstance().sendResetExpiredPassword(context, user, new Consumer<Boolean>() {
            @Override
            public void accept(Boolean value) {
                if (value) {
                    // The dialog is built from the caller's context wrapped in the custom alert
                    // style, so the context must be able to host a window, such as an Activity.
                    Context altContext = new ContextThemeWrapper(context, R.style.AlertDialogCustom);
                    AlertDialog.Builder builder = new AlertDialog.Builder(altContext);
                    builder.setTitle(context.getString(R.string.wert_alert));
                    builder.setMessage(context.getString(R.string.wert_sent_successfully));
                    builder.setPositiveButton(context.getString(R.string.wert_ok), null);
                    builder.setCancelable(true);
                    builder.create().show();
                    // The callback fires right after the dialog is shown, not when the user
                    // dismisses it.
                    cb.accept(true);
                } else {
                    // On failure the application's reset-password flag is cleared as well as
                    // reporting false. On success it is left as it was.
                    cb.accept(false);
                    MivirioApplication.setResetPassword(false);
                }
            }
        });
    }

    /**
     * Signs in and then uploads one inspection activity. A null item still triggers the sign-in
     * but sends nothing.
     */
    public static void sendMaintOrderPermissionInspectionActivity(MaintOrderPermissionInspectionActivity item, DatabaseHelper databaseHelper) {
        try {
            SessionUser user = UserDao.getSessionUser(databaseHelper);
            if(user!=null) {
                MivirioClient.getInstance().setRequestLogin(user,false);
                MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                    @Override
                    public void onResponse(Boolean login) {
                        if(login){
                            if(item!=null){
                                // The photo and its metadata are cleared on the item itself before
                                // the PUT, so they are not sent. The local row is then overwritten
                                // with the server's response.
                                item.setPhoto(null);
                                item.setPhotoFileSize(null);
                                item.setPhotoContentType(null);
                                item.setPhotoFileName(null);
                                MivirioClient.getInstance().sendMaintOrderPermissionInspectionPut(item, new MivirioCallbacksClass<MaintOrderPermissionInspectionActivity>() {
                                    @Override
                                    public void onResponse(MaintOrderPermissionInspectionActivity response) {
                                        try {

                                            databaseHelper.getMaintOrderPermissionInspectionActivityDao().update(response);
                                        } catch (SQLException e) {
                                            Utils.errorShows(e);
                                        }
                                    }

                                    @Override
                                    public void onFailure(HTTPResponse error) {
                                        // Upload errors are wrapped in an exception so they are
                                        // shown the same way as local failures.
                                        Utils.errorShows(new Exception(error.toString()));
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onFailure(HTTPResponse error) {
                        MivirioServiceGET.errorSyncTable(error, "users");
                    }
                });
            }

        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    public static void sendMaintOrderPhotographReport(MaintOrderPhotographReport item, DatabaseHelper databaseHelper) {
        try {
            SessionUser user = UserDao.getSessionUser(databaseHelper);
            if(user!=null) {
                MivirioClient.getInstance().setRequestLogin(user,false);
                MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                    @Override
                    public void onResponse(Boolean login) {
                        if(login){
                            if(item!=null){
                                // Unlike the inspection upload, the photo field is kept here and
                                // only its size, content type and file name are cleared before the
                                // PUT.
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
                        // The sign-in failure is reported against the photograph reports table,
                        // not users as in the other sign-in paths.
                        MivirioServiceGET.errorSyncTable(error, "maint_order_photograph_reports");
                    }
                });
            }

        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    /**
     * Uploads one order's pending photograph reports, one request per report.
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
                            public void onResponse(Boolean logado) {
                                if (logado) {
                                    if (data != null) {
                                        int delay = 0;
                                        for (final MaintOrderPhotographReport mopr : data) {
                                            delay++;
                                            // The delay counts every report in the list, including
                                            // those the check below skips, so a skipped report
                                            // still adds to the pause of the ones after it.
                                            Utils.sleepSecs(delay,5,5);
                                            // Only reports linked to a maintenance order and
                                            // flagged as needing sync are uploaded.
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
                // An empty list goes straight to the progress notification for the order. The same
                // happens for activity parameters and resource usages. Target user statuses and
                // checklist parameters only log.
                progressNotifyMaintOrder(databaseHelper,maintOrder);
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    /**
     * Posts one order's new resource usages, each through the single-item overload below.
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
                            public void onResponse(Boolean logado) {
                                if (logado) {
                                    if (data != null) {
                                        for (MaintOrderResourcesUsage mopr : data) {
                                            // Only usages without a server id are posted. Rows
                                            // that already exist on the server are skipped.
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
                progressNotifyMaintOrder(databaseHelper,maintOrder);
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    public static void sendMaintOrderResourceUsageNew(MaintOrderResourcesUsage morru, DatabaseHelper databaseHelper) {
        // A usage with no maintenance order id is never sent and gets no callback.
        if (morru.getMaintOrderId() != null) {
            // If only the related resource object is set, its id is copied into the resource id
            // field before sending.
            if (morru.getResourceId() == null && morru.getResource() != null) {
                morru.setResourceId(morru.getResource().getId());
            }
            MivirioClient.getInstance().sendMaintOrderResourcesUsage(morru, new MivirioCallbacksClass<MaintOrderResourcesUsage>() {
                @Override
                public void onResponse(MaintOrderResourcesUsage items) {
                    if (items != null && items.getId() != null && items.getId() > 0) {
                        // Both log lines print the id returned by the server.
                        MivirioLog.i("MivirioServicePOST", "ID NEW: " + items.getId());
                        MivirioLog.i("MivirioServicePOST", "ID DELETE: " + items.getId());
                        try {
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
