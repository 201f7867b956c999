package com.mivirio.wert.controllers.fragments.maint_order;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.FileProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.mivirio.wert.MivirioApplication;
import com.mivirio.wert.R;
import com.mivirio.wert.controllers.daos.MivirioDao;
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacks;
import com.mivirio.wert.controllers.services.MivirioCallbacksClass;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.controllers.services.MivirioServiceGET;
import com.mivirio.wert.interfaces.InterfaceMivirio;
import com.mivirio.wert.interfaces.ListViewMivirio;
import com.mivirio.wert.models.ClearActivityMotive;
import com.mivirio.wert.models.MaintOrder;
import com.mivirio.wert.models.MaintOrderActivity;
import com.mivirio.wert.models.MaintPunchList;
import com.mivirio.wert.models.MaintReq;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.models.dto.TabMaintOrderActivitiesDTO;
import com.mivirio.wert.utils.Utils;
import java.io.File;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Most state is static and therefore shared by every instance of this fragment, including the
 * current activity and the pending NOK records.
 */
public class TabMaintOrderActivityFragment extends Fragment implements SearchView.OnQueryTextListener, InterfaceMivirio,
        ListViewMivirio {

    private static SessionUser sessionUser;

    private boolean changePage = false;

    public static MaintOrderActivity maintOrderActivity = new MaintOrderActivity();

    public static TabMaintOrderActivityFragment fragment;

    public static SwipeRefreshLayout swipeRefreshLayoutDetailed;

    public static SwipeRefreshLayout swipeRefreshLayoutList;

    Context context;

    private Button btnParameter;

    static DatabaseHelper databaseHelper;

    static long countMaintOrderActivities = 0;

    static long countParameters = 0;

    private TextView totalMaintOrderActivities;

    private static String table = "maint_order_activities";

    private static MaintOrder _maintOrder;

    private static Uri nameFile;

    static boolean activeFragment = false;

    Integer previousStatus;

    private static MaintReq maintReqNOK;

    public static MaintPunchList maintPunchListNOK;


    private void clearActivities(String activityId, String maintOrderId, String reason) {
        ClearActivityMotive clearActivityMotive = new ClearActivityMotive();
        clearActivityMotive.setMaintOrderId(maintOrderId);
        clearActivityMotive.setReason(reason);
        // Only the order id and reason are sent, and the request goes out only while a current
        // activity is set.
        if (maintOrderActivity != null) {

            MivirioClient.getInstance().getClearActivitiesMotive(clearActivityMotive, new MivirioCallbacksClass<Object>() {
                @Override
                public void onResponse(Object object) {
                    // A null response is ignored without any message. Offline the list is rebuilt
                    // from local data, online the form is cleared; either way the list reloads
                    // from the first page.
                    if (object != null) {
                        Toast.makeText(context, R.string.wert_successfully_saved, Toast.LENGTH_SHORT).show();
                        if (!MivirioApplication.isOnline()) {
                            prepareListDataLocal();

                        }else{
                            clearForm();
                        }
                        prepareListOnOffLayoutData(true);

                    }
                }

                @Override
                public void onFailure(HTTPResponse response) {
                    Toast.makeText(context, getString(R.string.wert_error_generic_msg), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Runs on the UI thread. Without a connection or an active fragment it only stops both refresh
     * spinners.
     */
    private void refreshContent() {
        getActivity().runOnUiThread(() -> {
            if (Utils.isConnected(context) && activeFragment) {
                Intent intent = new Intent(getActivity(), MivirioServiceGET.class);
                getActivity().startService(intent);
                Utils.sendData(databaseHelper, true, "maint_order_activities", context);
                // The completion flag is cleared before polling starts, so the wait below ends
                // only when this fetch sets it again, not on a flag left over from an earlier
                // fetch.
                MivirioServiceGET.setOkMaintOrderActivity(false);
                Thread thread = new Thread() {

                    public void run() {
                        refreshList();
                    }
                };
                thread.start();

            } else {
                swipeRefreshLayoutDetailed.setRefreshing(false);
                swipeRefreshLayoutList.setRefreshing(false);
            }
        });

    }

    /**
     * Checks the completion flag once a second and stops without refreshing as soon as the
     * fragment is no longer active. It sleeps, so it must run off the UI thread.
     */
    private void refreshList() {

        try {
            if (MivirioServiceGET.getOkMaintOrderActivity()) {
                saveRefreshList();
            } else if (activeFragment) {
                Thread.sleep(1000);
                refreshList();
            }
        } catch (Exception ex) {

            Utils.errorShows(ex);

        }
    }

    /**
     * Same wait as refreshList. The list update is posted to the UI thread because this runs on
     * the polling thread. The result is always true.
     */
    private boolean saveRefreshList() {
        try {
            if (MivirioServiceGET.getOkMaintOrderActivity()) {
                getActivity().runOnUiThread(() -> {
                    swipeRefreshLayoutDetailed.setRefreshing(false);
                    swipeRefreshLayoutList.setRefreshing(false);
                    prepareListData();
                });

            } else if (activeFragment) {
                Thread.sleep(1000);
                saveRefreshList();
            }

        } catch (Exception ex) {
            Utils.errorShows(ex);

        }
        return true;
    }

    public void onNewRecord() {
        try {
            TabMaintOrderActivityNewFragment tabMaintOrderActivityNewFragment = new TabMaintOrderActivityNewFragment();
            tabMaintOrderActivityNewFragment.setMaintOrder(_maintOrder);
            getActivity().getFragmentManager().beginTransaction().add(R.id.fragment_frame_layout_maint_order_activity_main, tabMaintOrderActivityNewFragment,
                    "TabMaintOrderActivityNewFragment").commit();
        } catch (Exception ex) {
            Utils.errorShows(ex);

        }
    }

    @Override
    public void checkOnlineMode() {
        if (MivirioApplication.isOnline()) {
            checkOnlineMode(false);
        } else {
            prepareListDataLocal();
        }
    }

    /**
     * With pullData true, pagination restarts and the data is fetched again; otherwise the view is
     * filled from the page already held by MaintOrderFragment.
     */
    public void checkOnlineMode(boolean pullData) {
        if (pullData) {
            if (MivirioApplication.isOnline()) {
                MaintOrderFragment.resetPagination();
                prepareListDataOnline();
            } else {
                prepareListData();
            }
        } else {
            TabMaintOrderActivitiesDTO currentPageMaintOrderActivityInfo = MaintOrderFragment.getCurrentPageMaintOrderActivityInfo();
            countMaintOrderActivities = MaintOrderFragment.getMaintOrderActivitiesCount();
            totalMaintOrderActivities.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(countMaintOrderActivities)));
            // With no current page info the activity becomes null, and previousStatus and the
            // parameter button keep their earlier state.
            maintOrderActivity = currentPageMaintOrderActivityInfo != null ? currentPageMaintOrderActivityInfo.getMaintOrderActivity() : null;
            if (maintOrderActivity != null) {
                previousStatus = maintOrderActivity.getStatusId();
                // The parameter button shows only for a positive parameter count.
                if(maintOrderActivity.getMaintOrderActivityParametersCount()>0){
                    countParameters =  maintOrderActivity.getMaintOrderActivityParametersCount();
                    btnParameter.setVisibility(View.VISIBLE);
                    btnParameter.setText(String.format(getString(R.string.wert_qtd_parameter), String.valueOf(countParameters)));
                }else{
                    btnParameter.setVisibility(View.GONE);
                }
            }
            if (MivirioApplication.isOnline()) {
                updateCalibrationCount();
            }
            prepareListData();

            // Listeners are set on every call, replacing earlier ones.
            swipeRefreshLayoutDetailed.setOnRefreshListener(() -> {

                if (MivirioApplication.isOnline()) {
                    prepareMaintOrderActivityData();
                }
                swipeRefreshLayoutDetailed.setRefreshing(false);
            });

            swipeRefreshLayoutList.setOnRefreshListener(() -> {
                prepareListOnOffLayoutData(true);
                swipeRefreshLayoutList.setRefreshing(false);
            });
        }

    }

    /**
     * Signs in again with the stored session before sending the activity; every path dismisses the
     * progress dialog.
     */
    @Override
    public void sendData() {
        ProgressDialog dialogSend = ProgressDialog.show(context, context.getString(R.string.wert_wait),
                context.getString(R.string.wert_sending_data), true);
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean result) {
                if (result) {
                    // When the executed file still awaits sync, its content, size, type and name
                    // are removed from the PUT payload while the sync flag stays true.
                    if (maintOrderActivity.getNeedSyncExecuted()) {
                        maintOrderActivity.setExecuted(null);
                        maintOrderActivity.setExecutedFileSize(null);
                        maintOrderActivity.setExecutedContentType(null);
                        maintOrderActivity.setExecutedFileName(null);
                        maintOrderActivity.setNeedSyncExecuted(true);
                    }
                    if (maintReqNOK != null) {
                        maintOrderActivity.setMaintReq(maintReqNOK);
                    }
                    maintOrderActivity.setAppOffline(false);
                    maintOrderActivity.setChangingStatus(true);
                    MivirioClient.getInstance().sendMaintOrderActivityPut(maintOrderActivity, new MivirioCallbacksClass<MaintOrderActivity>() {
                        @Override
                        public void onResponse(MaintOrderActivity object) {
                            dialogSend.dismiss();
                            // A response counts as saved only if it is non-null, carries a
                            // positive id and has no meta errors; anything else takes the
                            // rejection branch.
                            if (object != null && object.getId() > 0 && TextUtils.isEmpty(object.getMetaErrors())) {
                                maintOrderActivity = object;
                                MaintOrderFragment.updateCurrentPageMaintOrderActivityValue(maintOrderActivity);
                                maintReqNOK = null;
                                maintPunchListNOK = null;
                                clearForm();
                            } else {
                                Utils.createDialog(context, context.getString(R.string.wert_error), object.getMetaErrors(),
                                        context.getString(R.string.wert_ok), null);
                                maintOrderActivity.setChangingStatus(false);
                                // After a rejection the status change is rolled back locally: the
                                // status and previousStatus are cleared and both NOK references
                                // are dropped.
                                maintOrderActivity.setStatusId(null);
                                previousStatus = null;
                                maintReqNOK = null;
                                maintPunchListNOK = null;
                                maintOrderActivity.setMaintReq(null);
                            }
                            // changePage decides whether the result moves to the next page or
                            // reloads the current one.
                            if (changePage) {
                                nextPage();
                            } else {
                                prepareListData();
                                prepareListOnOffLayoutData(false);
                            }

                        }

                        @Override
                        public void onFailure(HTTPResponse response) {
                            dialogSend.dismiss();
                            Utils.alertErrors(context, Utils.getRetrofitError(response, table, context));
                            maintOrderActivity.setChangingStatus(false);
                            maintReqNOK = null;
                            maintPunchListNOK = null;
                        }
                    });
                } else {
                    dialogSend.dismiss();
                }
            }

            @Override
            public void onFailure(HTTPResponse response) {
                dialogSend.dismiss();
                Utils.alertErrors(context, Utils.getRetrofitError(response, table, context));
                if (maintOrderActivity != null) {
                    maintOrderActivity.setChangingStatus(false);
                    maintOrderActivity.setStatusId(null);
                }
                previousStatus = null;
                maintReqNOK = null;
                maintPunchListNOK = null;
            }

        });

    }

    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            File tempFile = getTempFile();
            // nameFile keeps the plain file Uri for later use, while the camera gets a content Uri
            // from FileProvider. The authority string must match the provider declared for the
            // app.
            Uri fileUri = Uri.fromFile(tempFile);
            nameFile = fileUri;
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(context,
                    "com.mivirio.wert.fileprovider", tempFile));
            // The result of this capture arrives with request code 1233.
            startActivityForResult(takePictureIntent, 1233);
        }
    }

    public static File getTempFile() {
        File path = null;
        // Photos go to the activity's directory with "New" appended, and the directory is created
        // on first use.
        path = new File(Utils.directoryActivity(maintOrderActivity) + "New");
        if (!path.exists()) {
            path.mkdirs();
        }

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        Date now = new Date();
        // Names have second resolution, as "IMG_" + yyyyMMdd_HHmmss + ".png", so two captures in
        // the same second share a file name.
        String fileName = "IMG_" + simpleDateFormat.format(now) + ".png";

        File imageFile = new File(path, fileName);

        return imageFile;
    }

    private void validateNOK() {
        // Offline, NOK records come from the local database, falling back to the requirement
        // referenced by id. Online, only the requirement is taken from the activity, and
        // maintPunchListNOK keeps its earlier value.
        if (maintOrderActivity != null && !MivirioApplication.isOnline()) {
            maintPunchListNOK = MivirioDao.getMaintPunchListNOKbyMaintOrderActivity(databaseHelper, maintOrderActivity);
            maintReqNOK = MivirioDao.getMaintReqNOKbyMaintOrderActivity(databaseHelper, maintOrderActivity);
            if(maintReqNOK == null && maintOrderActivity.getMaintReqId() != null) {
                maintReqNOK = MivirioDao.getMaintReqById(databaseHelper, maintOrderActivity.getMaintReqId());
            }
        } else {
            maintReqNOK = maintOrderActivity.getMaintReq();
        }
        // mark the NOK punch list photo for sync
        if (maintOrderActivity != null) {
            // The punch list photo is flagged and written to the database at once, so a later sync
            // picks it up.
            if (maintPunchListNOK != null && maintOrderActivity.getNeedSyncExecuted()) {
                maintPunchListNOK.setNeedSyncPhoto(true);
                try {
                    databaseHelper.getMaintPunchListDao().update(maintPunchListNOK);
                } catch (SQLException throwables) {
                    Utils.errorShows(throwables);
                }
            }
        }
    }

    /**
     * Pagination is reset before the reload when asked, so the list starts from the first page.
     */
    public void prepareListOnOffLayoutData(Boolean resetPagination) {
        if(resetPagination){
            MaintOrderFragment.resetPagination();
        }

        if (MivirioApplication.isOnline()) {
            prepareListDataOnline();
        } else {
            prepareListDataOffline();
        }
    }

}
