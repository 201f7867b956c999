package com.mivirio.wert.controllers.fragments.maint_order;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import com.mivirio.wert.MivirioApplication;
import com.mivirio.wert.R;
import com.mivirio.wert.controllers.daos.MivirioDao;
import com.mivirio.wert.controllers.fragments.maint_req.NewMaintReqFragment;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.controllers.services.MivirioServicePOST;
import com.mivirio.wert.interfaces.InterfaceMivirio;
import com.mivirio.wert.interfaces.ListViewMivirio;
import com.mivirio.wert.models.MaintOrder;
import com.mivirio.wert.models.MaintOrderActivity;
import com.mivirio.wert.models.MaintOrderActivityParameter;
import com.mivirio.wert.models.MaintOrderActivityStatus;
import com.mivirio.wert.models.MaintPunchList;
import com.mivirio.wert.models.MaintReq;
import com.mivirio.wert.models.PermissionUserGroupDevice;
import com.mivirio.wert.models.Setting;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.utils.Utils;
import java.sql.SQLException;

public class TabMaintOrderActivityFragment extends Fragment implements SearchView.OnQueryTextListener, InterfaceMivirio, ListViewMivirio {
    private static final String TAG = "TabMaintOrderActivityFragment";
    /**
     * Shared static state: every instance reads and writes the same activity, so it must be set
     * before the fragment's methods run.
     */
    public static MaintOrderActivity maintOrderActivity = new MaintOrderActivity();
    private static MaintOrder _maintOrder;

    public static TabMaintOrderActivityFragment fragment;

    static DatabaseHelper databaseHelper;

    /**
     * Non-null when NOK already produced a punch list. configButtons then opens no new punch-list
     * or request screen.
     */
    public static MaintPunchList maintPunchListNOK;

    /**
     * Non-null when NOK already produced a request. Its mobile id is copied onto the activity when
     * saving.
     */
    private static MaintReq maintReqNOK;

    public static LinearLayout activityDetailedView;
    private static RadioGroup radioGroupMaintOrderActivity;
    private EditText editActivityMaterialQtdUsed;

    public static RadioButton radioOK;
    private RadioButton radioTRO;
    private RadioButton radioNA;
    public static RadioButton radioNOK;
    private RadioButton radioNRE;
    /**
     * Elapsed-realtime timestamp of the last background send, used for the 3000 ms throttle.
     */
    private long mLastSendDataTime = 0;
    /**
     * When false, saveMaintOrderActivity skips persisting and only stops the timer and navigates.
     */
    public boolean needSave = false;
    private boolean changePage = false;
    private boolean backPage = false;
    public Integer areaId;


    boolean MAINT_ORDER_WORKTIME_MANDATORY_ACTIVITY = false;

    Context context;
    AlertDialog.Builder builder;
    Integer previousStatus;

    /**
     * Acts only when the checked radio differs from the stored status, so re-checking the current
     * status does not start another flow.
     */
    public void configButtons() {
        MivirioLog.i(TAG, "configButtons >>>>>>>>>>>>>>>>");

        if (radioNOK.isChecked()) {
            MivirioLog.i(TAG, "radioNOK.isChecked() - 1");
            if (maintOrderActivity != null && (maintOrderActivity.getStatusId() == null || !maintOrderActivity.getStatusId().equals(MaintOrderActivityStatus.NOK))) {
                MivirioLog.i(TAG, "radioNOK.isChecked() - 2");
                if (maintPunchListNOK == null && maintReqNOK == null) {
                    MivirioLog.i(TAG, "radioNOK.isChecked() - 3");
                    try {
                        // An area-specific setting wins; the global setting is the fallback.
                        Setting shouldGenerateWhat = MivirioDao.getSettingByKey(databaseHelper, Setting.MAINT_ORDER_ACTIVITY_NOT_OK_SHOULD_GENERATE_WHAT, areaId);
                        if (shouldGenerateWhat == null) {
                            shouldGenerateWhat = MivirioDao.getSettingByKey(databaseHelper, Setting.MAINT_ORDER_ACTIVITY_NOT_OK_SHOULD_GENERATE_WHAT);
                        }
                        // Without a setting a punch list is generated
                        boolean shouldGenerateMaintPunch = true;
                        if (shouldGenerateWhat != null) {
                            // Any value other than "MaintReq" produces a punch list.
                            if (!shouldGenerateWhat.getSettingValue().equals("MaintReq")) {
                                shouldGenerateMaintPunch = true;
                            } else {
                                shouldGenerateMaintPunch = false;
                            }
                        }
                        MivirioLog.i(TAG, "radioNOK.isChecked() - 4 " + shouldGenerateMaintPunch);

                        if (shouldGenerateMaintPunch) {
                            // When the flag is set, the punch-list screen is skipped once and the
                            // flag is reset, so the next NOK opens it again.
                            if (!MaintOrderFragment.getAvoidPunchListFragmentOpened()) {

                                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                                TabMaintPunchListNewFragment fragmentPunch = new TabMaintPunchListNewFragment();
                                fragmentPunch.setMaintOrderActivity(maintOrderActivity);
                                fragmentPunch.setMaintOrder(_maintOrder);
                                fragmentPunch.isSaveMaintOrderActivity(true);
                                // Request codes 40, 41 and 121 tell the target which child screen
                                // returned.
                                fragmentPunch.setTargetFragment(this, 40);
                                transaction.add(R.id.fragment_frame_layout_maint_order_activity_main, fragmentPunch)
                                        .addToBackStack(TAG).commit();
                            } else {
                                MaintOrderFragment.setAvoidPunchListFragmentOpened(false);
                                prepareMaintOrderActivityData();
                            }

                        } else {
                            // Without the NEW_SS permission, only an alert is shown and no request
                            // screen opens.
                            if (MivirioDao.getPermissionUserGroupDeviceByKey(databaseHelper, PermissionUserGroupDevice.NEW_SS) == null) {
                                builder.setTitle(context.getString(R.string.wert_alert));
                                builder.setMessage(context.getString(R.string.wert_use_not_allowed_register_request));
                                builder.setPositiveButton(context.getString(R.string.wert_ok), null);
                                builder.setCancelable(true);
                                builder.create().show();

                            } else {
                                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                                NewMaintReqFragment fragmentReq = new NewMaintReqFragment();
                                fragmentReq.setMaintOrderActivity(maintOrderActivity);
                                fragmentReq.setMaintOrder(_maintOrder);
                                fragmentReq.isSaveMaintOrderActivity(true);
                                fragmentReq.setTargetFragment(this, 41);
                                transaction.add(R.id.fragment_frame_layout_maint_order_activity_main, fragmentReq)
                                        .addToBackStack(TAG).commit();
                            }
                        }
                        // Observations are cleared on every NOK path, even when no child screen
                        // opened.
                        maintOrderActivity.setObservations(null);
                    } catch (Exception ed) {
                        Utils.errorShows(ed);
                    }

                } else {
                    maintOrderActivity.setObservations(null);
                    // A punch list or request already exists for NOK, so NOK stays checked instead
                    // of creating another.
                    radioNOK.setChecked(true);
                }
            }
        } else {
            if (radioOK.isChecked()) {
                if (maintOrderActivity != null && (maintOrderActivity.getStatusId() == null || !maintOrderActivity.getStatusId().equals(MaintOrderActivityStatus.OK))) {
                    // Online activities that inform an assembly component open the logic tree, and
                    // their data is prepared right away.
                    if( MivirioApplication.isOnline() && maintOrderActivity.isInformAssemblyComponent()) {
                        FragmentTransaction transaction = getFragmentManager().beginTransaction();
                        TabLogicTreeStructureNewFragment fragmentLogicStructure = new TabLogicTreeStructureNewFragment();
                        fragmentLogicStructure.tabMaintOrderActivityFragment( this);
                        fragmentLogicStructure.setMaintOrderActivity(maintOrderActivity);
                        fragmentLogicStructure.setMaintOrder(_maintOrder);
                        fragmentLogicStructure.setTargetFragment(this, 121);
                        transaction.add(R.id.fragment_frame_layout_maint_order_activity_main, fragmentLogicStructure)
                                .addToBackStack(TAG).commit();
                        prepareMaintOrderActivityData();
                    } else {

                        // The observations dialog appears only when observations are empty and the
                        // setting is "1".
                        if (TextUtils.isEmpty(maintOrderActivity.getObservations())) {
                            Setting showThisFieldObservationsMaintOrderActivity = MivirioDao.getSettingByKey(databaseHelper, Setting.DISPLAY_THE_FIELD_OBSERVATIONS_AT_MAINT_ORDER_ACTIVITY_FORM, areaId);
                            if (showThisFieldObservationsMaintOrderActivity == null) {
                                showThisFieldObservationsMaintOrderActivity = MivirioDao.getSettingByKey(databaseHelper, Setting.DISPLAY_THE_FIELD_OBSERVATIONS_AT_MAINT_ORDER_ACTIVITY_FORM);
                            }

                            if (showThisFieldObservationsMaintOrderActivity != null) {
                                if (showThisFieldObservationsMaintOrderActivity.getSettingValue().equals("1")) {

                                    View mView = getActivity().getLayoutInflater().inflate(R.layout.view_dialog_box, null);

                                    ContextThemeWrapper cw = new ContextThemeWrapper(context, R.style.AlertDialogCustom);
                                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(cw);
                                    alertDialogBuilder.setView(mView);
                                    alertDialogBuilder.setTitle(context.getString(R.string.wert_observations));
                                    alertDialogBuilder.setCancelable(false);

                                    final TextView editDialogBox = (TextView) mView.findViewById(R.id.editDialogBox);

                                    alertDialogBuilder.setPositiveButton(getString(R.string.wert_ok), null);

                                    // Cancel unchecks OK before saving, so the save sees no
                                    // checked radio and stores a null status.
                                    alertDialogBuilder.setNegativeButton(getString(R.string.wert_cancel), (dialog, which) -> {
                                        radioOK.setChecked(false);
                                        saveMaintOrderActivity();
                                    });

                                    final AlertDialog alertDialog = alertDialogBuilder.create();

                                    alertDialog.show();

                                    // Replaces the default listener so the dialog stays open while the field is empty
                                    alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(view -> {
                                        if (TextUtils.isEmpty(editDialogBox.getText().toString())) {
                                            editDialogBox.setError(getResources().getString(R.string.wert_required_field));
                                            editDialogBox.requestFocus();
                                        } else {
                                            alertDialog.dismiss();
                                            maintOrderActivity.setObservations(editDialogBox.getText().toString());
                                            saveMaintOrderActivity();
                                        }
                                    });
                                }
                            }
                        }
                    }
                    // Returns only when the status changed to OK. When it was already OK,
                    // execution continues to the checks below.
                    return;
                }
            }
            if (radioTRO.isChecked()) {
                if (maintOrderActivity != null && (maintOrderActivity.getStatusId() == null || !maintOrderActivity.getStatusId().equals(MaintOrderActivityStatus.TRO))) {
                    return;
                }
            }
            if (radioNRE.isChecked()) {
                if (maintOrderActivity != null && (maintOrderActivity.getStatusId() == null || !maintOrderActivity.getStatusId().equals(MaintOrderActivityStatus.NRE))) {
                    return;
                }
            }
            if (radioNA.isChecked()) {
                if (maintOrderActivity != null && (maintOrderActivity.getStatusId() == null || !maintOrderActivity.getStatusId().equals(MaintOrderActivityStatus.NA))) {
                    // NA needs no extra input and is saved at once.
                    saveMaintOrderActivity();
                    return;
                }
            }
            if (maintOrderActivity != null && (maintOrderActivity.getStatusId() == null || maintOrderActivity.getStatusId() == MaintOrderActivityStatus.NOK)) {
                // An existing NOK punch list or request forces NOK back on.
                if (maintPunchListNOK != null || maintReqNOK != null) {
                    radioNOK.setChecked(true);
                }
            } else {
                prepareListData();
            }
        }
    }

    /**
     * Applies the checked radio to the shared activity and persists it: sent online, or updated
     * locally and pushed when connected.
     */
    public void saveMaintOrderActivity() {
        // When nothing changed, the timer is still stopped before moving to the next page.
        if( !needSave ){
            saveStop();
            nextPage();
        } else {
            if (maintOrderActivity != null) {
                // The sync flag is set before the validation below, so an aborted save leaves it
                // set on the in-memory object.
                maintOrderActivity.setNeedSync(true);
                if(!MivirioApplication.isOnline()){
                    MaintOrderActivityParameter maintOrderActivityParameterWithQuestion = MivirioDao.getMaintOrderActivityParameterByChecklistAct(databaseHelper, maintOrderActivity);
                    Setting settingAllowBlankParameterNOKActivity = MivirioDao.getSettingByKey(databaseHelper, Setting.ALLOW_BLANK_PARAMETER_IN_NOK_ACTIVITIES, areaId);
                    if ((settingAllowBlankParameterNOKActivity == null || !"1".equals(settingAllowBlankParameterNOKActivity.getSettingValue())) && !radioNA.isChecked()){
                        // Offline, an unanswered parameter question blocks the save unless the
                        // status is NA, blank parameters are allowed, or a page change is pending.
                        // The check is cleared and the method returns.
                        if( maintOrderActivityParameterWithQuestion != null && !changePage) {
                            radioGroupMaintOrderActivity.clearCheck();

                            // Without a builder the check is still cleared and the save still
                            // aborts, just with no alert.
                            if (builder != null) {
                                builder.setTitle(context.getString(R.string.wert_alert));
                                builder.setMessage(context.getString(R.string.wert_activity_parameter_without_responding));
                                builder.setPositiveButton(context.getString(R.string.wert_ok), null);
                                builder.setCancelable(true);
                                builder.create().show();

                                if (maintOrderActivity.getStatusId() == null || maintOrderActivity.getStatusId() != MaintOrderActivityStatus.NA) {
                                    uncheckRadios();
                                }
                            }
                            return;
                        }
                    }
                }

                // The status is taken from the radios only while the detailed view is visible;
                // otherwise the status already on the activity is kept.
                if(activityDetailedView.getVisibility() == View.VISIBLE) {
                    if (radioOK.isChecked()) {
                        maintOrderActivity.setStatusId(MaintOrderActivityStatus.OK);
                        // OK, NA, NRE and TRO clear the punch-list fields. NOK keeps them because
                        // they describe its punch list. NOK and NA also clear the observations.
                        maintOrderActivity.setPunchListDescription("");
                        maintOrderActivity.setPredictedTime(null);
                        maintOrderActivity.setMaintPunchListCategoryId(null);
                        maintOrderActivity.setMaintPunchListSpecialtyId(null);
                    } else if (radioNOK.isChecked()) {
                        maintOrderActivity.setStatusId(MaintOrderActivityStatus.NOK);
                        maintOrderActivity.setObservations(null);
                    } else if (radioNA.isChecked()) {
                        maintOrderActivity.setStatusId(MaintOrderActivityStatus.NA);
                        maintOrderActivity.setPunchListDescription("");
                        maintOrderActivity.setPredictedTime(null);
                        maintOrderActivity.setMaintPunchListCategoryId(null);
                        maintOrderActivity.setMaintPunchListSpecialtyId(null);
                        maintOrderActivity.setObservations(null);
                    } else if (radioNRE.isChecked()) {
                        maintOrderActivity.setStatusId(MaintOrderActivityStatus.NRE);
                        maintOrderActivity.setPunchListDescription("");
                        maintOrderActivity.setPredictedTime(null);
                        maintOrderActivity.setMaintPunchListCategoryId(null);
                        maintOrderActivity.setMaintPunchListSpecialtyId(null);
                    } else if (radioTRO.isChecked()) {
                        maintOrderActivity.setStatusId(MaintOrderActivityStatus.TRO);
                        maintOrderActivity.setPunchListDescription("");
                        maintOrderActivity.setPredictedTime(null);
                        maintOrderActivity.setMaintPunchListCategoryId(null);
                        maintOrderActivity.setMaintPunchListSpecialtyId(null);
                    } else {
                        // With no radio checked the status becomes null, which sends the flow to
                        // the branch that saves nothing and only navigates.
                        maintOrderActivity.setStatusId(null);
                        maintOrderActivity.setPunchListDescription("");
                        maintOrderActivity.setPredictedTime(null);
                        maintOrderActivity.setMaintPunchListCategoryId(null);
                        maintOrderActivity.setMaintPunchListSpecialtyId(null);
                    }
                }

                if(maintOrderActivity.getStatusId() != null) {

                    // Any measurement, completed or pending, or the completed flag marks the
                    // update as not needing a punch list. Otherwise the flag is null, not false.
                    if (maintOrderActivity.getMaintOrderActivityMeasurementsCount() > 0 || maintOrderActivity.getMaintOrderActivityMeasurementsCompletedCount() > 0 || (maintOrderActivity.isMeasurementsCompleted() != null && maintOrderActivity.isMeasurementsCompleted())) {
                        maintOrderActivity.setUpdateWithoutPunchlist(true);
                    } else {
                        maintOrderActivity.setUpdateWithoutPunchlist(null);
                    }

                    //Stop the execution time
                    previousStatus = maintOrderActivity.getStatusId();
                    backPage = false;
                    saveStop();

                    // saveStop has already run at this point, so when worktime is mandatory and
                    // missing offline, the timer is stopped but the activity is neither saved nor
                    // navigated away from.
                    if ( MAINT_ORDER_WORKTIME_MANDATORY_ACTIVITY ) {
                        if (!MivirioApplication.isOnline()
                                && MivirioDao.getCountMaintOrderAppointmentByMaintOrderActivity(databaseHelper, maintOrderActivity) == 0
                                && MivirioDao.getCountMaintOrderWorktimesByMaintOrdertActivity(databaseHelper, maintOrderActivity) == 0) {
                            Toast.makeText(getActivity(), context.getString(R.string.wert_default_activity_must_have_worktime), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }

                    // The quantity is copied only when a material is set and the text is neither
                    // empty nor the literal "null". Non-numeric text makes Float.valueOf throw
                    // NumberFormatException, which this method does not catch.
                    if (maintOrderActivity.getMaterialId() != null && maintOrderActivity.getStatusId() != 3 && !editActivityMaterialQtdUsed.getText().toString().equals("null") && !editActivityMaterialQtdUsed.getText().toString().equals("")) {
                        maintOrderActivity.setMaterialQtdUsed(Float.valueOf(editActivityMaterialQtdUsed.getText().toString()));
                    }

                    if(maintReqNOK != null) {
                        maintOrderActivity.setMaintReqIdMobile(maintReqNOK.getIdMobile());
                    }

                    // The stored copy is read before the update below, so it still holds the
                    // executed file saved earlier.
                    MaintOrderActivity activityFromOff = MivirioDao.getMaintOrderActivityById(databaseHelper, maintOrderActivity);

                    // Offline, keep the executed file already stored for this activity
                    if(!MivirioApplication.isOnline() &&
                            TextUtils.isEmpty(maintOrderActivity.getExecuted()) &&
                            activityFromOff != null && !TextUtils.isEmpty(activityFromOff.getExecuted())) {
                        maintOrderActivity.setExecuted(activityFromOff.getExecuted());
                        maintOrderActivity.setExecutedContentType(activityFromOff.getExecutedContentType());
                        maintOrderActivity.setExecutedFileName(activityFromOff.getExecutedFileName());
                        maintOrderActivity.setExecutedFileSize(activityFromOff.getExecutedFileSize());
                        maintOrderActivity.setExecutedThumbnail(activityFromOff.getExecutedThumbnail());

                    }

                    MivirioLog.i(TAG, "saveMaintOrderActivity >>>>>>>>>>>>>>>>>");

                    // Online, an executed file without a thumbnail is uploaded first. Otherwise
                    // the data is sent directly.
                    if (MivirioApplication.isOnline()) {
                        if(!TextUtils.isEmpty(maintOrderActivity.getExecuted()) &&
                                TextUtils.isEmpty(maintOrderActivity.getExecutedThumbnail())) {
                            uploadFileActivity(maintOrderActivity);
                        } else {
                            sendData();
                        }
                    } else {
                        try {
                            // Offline, the activity is first persisted locally; the server push
                            // below is optional and may be skipped.
                            databaseHelper.getMaintOrderActivityDao().update(maintOrderActivity);

                            if (Utils.isConnected(context)) {
                                // Local sends are throttled to at most one every 3000 ms of
                                // elapsedRealtime. With saves at 10000 and 12500 ms, the
                                // difference is 2500, so the second save skips sending. A save at
                                // 13100 gives 3100 and sends. Because the field starts at 0, the
                                // first send always passes once uptime exceeds 3 s.
                                long diffSendTime = SystemClock.elapsedRealtime() - mLastSendDataTime;

                                if (diffSendTime > 3000) {

                                    MivirioLog.i(TAG, "mLastSendDataTime start send: " + mLastSendDataTime);
                                    if (maintOrderActivity != null && maintOrderActivity.getMaintOrder() != null) {
                                        MivirioServicePOST.sendMaintOrderActivityParameter(databaseHelper, maintOrderActivity.getMaintOrder());
                                        MivirioServicePOST.sendMaintOrderActivityNew(databaseHelper, true, maintOrderActivity.getMaintOrder());
                                    } else {
                                        MivirioServicePOST.sendMaintOrderActivityParameter(databaseHelper, null);
                                        MivirioServicePOST.sendMaintOrderActivityNew(databaseHelper, true, null);
                                    }

                                    mLastSendDataTime = SystemClock.elapsedRealtime();

                                }
                            }

                            // The form is cleared after the local save and before navigating or
                            // reloading the list.
                            clearForm();

                            if( changePage ) {
                                nextPage();
                            } else {
                                prepareListData();
                            }

                        } catch (SQLException ed) {
                            // On a database error the form is not cleared and no navigation
                            // happens, so the user can retry.
                            Toast.makeText(getActivity(), getActivity().getString(R.string.wert_error_save), Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    // A null status persists nothing; this branch only stops the timer and moves
                    // on.
                    saveStop();

                    if( changePage ) {
                        nextPage();
                    } else {
                        prepareListData();
                    }
                    // changePage is reset only in this branch.
                    changePage = false;

                }
            }
        }
    }
}
