/*
 * Runs one checklist activity screen from loading it to closing the whole checklist. onCreateView
 * binds the views in setFields, then checkOnlineMode picks a loader. Online, prepareListDataOnline
 * signs in and getData fetches the single activity at the current index; offline, prepareListData
 * reads it from the DAOs. Both paths end in prepareMaintOrderActivityData and configButtons.
 * Checking a radio button reruns configButtons, which checks the answer against what has been
 * recorded (a started appointment, the photo and tag for NOK, answered parameters for OK, a later
 * checklist for Next) before saveChecklistActivity stores a status. A stored answer moves the
 * index on through nextChecklistActivity, and after the last activity the checklist is closed,
 * with a delay reason asked first when the recorded work time is greater than the predicted time.
 */
package com.mivirio.wert.controllers.fragments.checklist;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.zxing.integration.android.IntentIntegrator;
import com.mivirio.wert.MivirioApplication;
import com.mivirio.wert.R;
import com.mivirio.wert.controllers.MainActivity;
import com.mivirio.wert.controllers.daos.MivirioDao;
import com.mivirio.wert.controllers.daos.UserDao;
import com.mivirio.wert.controllers.fragments.maint_order.NewTagFragment;
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacks;
import com.mivirio.wert.controllers.services.MivirioCallbacksClass;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.controllers.services.MivirioServicePOST;
import com.mivirio.wert.interfaces.InterfaceMivirio;
import com.mivirio.wert.interfaces.ListViewMivirio;
import com.mivirio.wert.models.Asset;
import com.mivirio.wert.models.AssetOperator;
import com.mivirio.wert.models.AssetPoint;
import com.mivirio.wert.models.Checklist;
import com.mivirio.wert.models.ChecklistActivity;
import com.mivirio.wert.models.ChecklistActivityAppointment;
import com.mivirio.wert.models.ChecklistActivityAppointmentInvalid;
import com.mivirio.wert.models.ChecklistActivityNextWorkingShift;
import com.mivirio.wert.models.ChecklistActivityParameter;
import com.mivirio.wert.models.ChecklistActivityStatus;
import com.mivirio.wert.models.ChecklistAppointment;
import com.mivirio.wert.models.ChecklistAppointmentInvalid;
import com.mivirio.wert.models.ChecklistStatus;
import com.mivirio.wert.models.PermissionUserGroupDevice;
import com.mivirio.wert.models.RegisteredDevice;
import com.mivirio.wert.models.Setting;
import com.mivirio.wert.models.Tag;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.GenericResponsePost;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.models.configs.TablesFieldsNames;
import com.mivirio.wert.utils.FileUtils;
import com.mivirio.wert.utils.ImageViewActivity;
import com.mivirio.wert.utils.Piwik;
import com.mivirio.wert.utils.Utils;
import com.mivirio.wert.views.adapters.AdapterListViewChecklistActivityParameter;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.joda.time.DateTime;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows one activity of a checklist per page, where the page is the shared index kept by
 * TabCheckListMAFragment. The operator can time the work, answer OK, NOK or Next, attach the
 * executed photo and move on. Every operation branches on MivirioApplication.isOnline(): online it
 * signs in and calls MivirioClient, offline it writes through the DAOs of databaseHelper. Offline,
 * pending rows are pushed with MivirioServicePOST only when Utils.isConnected() reports a network.
 * Views and most state are static, so all instances share them, and the static helpers work only
 * after setFields has bound the latest view.
 */
public class TabCheckListActivityFragment extends Fragment implements InterfaceMivirio, ListViewMivirio {

    protected static final String TAG = "TabCheckListActivityFragment";
    /**
     * Root of the most recently inflated layout. Each onCreateView replaces it, and setFields
     * rebinds every static view from it, so the static helpers and callbacks always write into the
     * newest layout.
     */
    private static View view;

    private static TextView txtChecklistNumber;
    private static TextView txtMaintOrderActivityNumber;
    private static TextView totalMaintOrderActivities;
    private static TextView txtAsset;
    private static TextView txtPoint;
    private static TextView txtPredictedTime;
    private static TextView txtPointDescription;
    private static TextView txtAssetStop;
    private static TextView txtAutoMaintPlanRiskLevel;
    private static ImageView executedFile;
    private static ImageView photoFile;
    private static ImageView attachImage;
    private static ImageView imgAuditoryInspection;
    private static ImageView imgVisualInspection;
    private static ImageView imgManualInspection;
    private static ImageView imgCleaning;
    private static ImageView imgLubrification;
    private static ImageView imgRetightening;
    /**
     * Checklist-level appointment. saveStartAppointmentChecklist builds a new one on every start
     * press, stamped with the current time, no finish time, zero worktime and the session employee
     * as operator.
     */
    private static ChecklistAppointmentInvalid checklistAppointment;
    /**
     * Activity appointment being started or stopped. Start replaces it with a fresh object, and
     * the offline stop replaces it with the open row found in the database.
     * sendChecklistActivityAppointmentInvalid posts whatever this field holds when its sign-in
     * returns, so it must be filled before that call.
     */
    static ChecklistActivityAppointmentInvalid checklistActivityAppointmentInvalid = new ChecklistActivityAppointmentInvalid();
    private static TextView txtMaintOrderActivityText;
    private static TextView txtSopNumber;
    private static Checklist _checklist;
    private static Button btnNextActivity;
    private static Button btnPreviousActivity;
    private static Button btnParameters;
    private static Button btnStartAppointmentChecklist;
    private static Button btnStopAppointmentChecklist;
    private static RadioButton radioOK;
    private static RadioButton radioNOK;
    private static RadioButton radioNext;
    private static RadioGroup radioGroupActivity;
    private static ListView listViewParameter;
    static Context context;
    static DatabaseHelper databaseHelper;
    static SessionUser sessionUser;
    /**
     * Activity shown on the current page. Offline, each prepareListData reloads it from the DAO.
     * Online it is set by getData and then replaced by the server copies returned from the PUT in
     * sendChecklistActivityUpdate and from the photo upload, so later steps work on what the
     * server sent back.
     */
    static ChecklistActivity checklistActivity = new ChecklistActivity();
    /**
     * Open activity appointment found by verifyChecklistActivityAppointmentExistenceOnline. It is
     * the object that is finished and sent when the timer is stopped online.
     */
    static ChecklistActivityAppointmentInvalid checklistActivityAppointmentInvalidInProgress = new ChecklistActivityAppointmentInvalid();
    /**
     * Open checklist appointment found by the online lookup. verifyAppointmentExistence uses its
     * start time to rebase the checklist chronometer.
     */
    static ChecklistAppointmentInvalid checklistAppointmentInvalidInProgress = new ChecklistAppointmentInvalid();
    private static boolean btnStartClicked;
    /**
     * Tag recorded for a NOK answer on the current activity. When it is set and the activity is
     * still unanswered, configButtons checks NOK and saves immediately. Every successful save, and
     * every save attempt on an already answered activity, clears it.
     */
    private static Tag tagNOK;
    /**
     * Number of activities in the checklist, read from the DAO offline and from the response meta
     * online. 0 hides navigation, 1 turns Next into a save button, and any larger value is the
     * upper bound for the page index in nextChecklistActivity.
     */
    static long countChecklistActivities = 0;
    private static int totalPages;
    /**
     * Number of parameters of the current activity, shown as the label of the parameters button;
     * the button is hidden when it is 0.
     */
    private static long countParameters;
    private static SwipeRefreshLayout swipeRefreshLayout;
    private static Chronometer chronometerChecklist;
    private static Chronometer chronometerChecklistActivity;
    /**
     * file: Uri of the temporary image passed to the camera. dispatchTakePictureIntent sets it
     * before launching the camera, and onActivityResult resolves it back to a path to find the
     * captured image.
     */
    private static Uri nameFile;
    /**
     * Default table name passed to Utils.getRetrofitError to build error messages.
     * verifyChecklistActivityAppointmentExistenceOnline declares a local variable with the same
     * name that hides this field inside it.
     */
    private static String table = "checklist_activities";
    /**
     * Area setting read in onCreateView only when a checklist is set; otherwise the value left by
     * an earlier instance remains. When it is true, setFields hides the Next radio button.
     */
    private static boolean HIDE_NEXT_BUTTON_ON_CHK = false;
    /**
     * Passed only to logMetaTable in getData and never changed in this class. Activity paging uses
     * the index kept by TabCheckListMAFragment instead.
     */
    private static int page = 1;
    /**
     * When true, configButtons does not show the "start checklist" reminder for an unanswered
     * activity. The Next button and a RESULT_OK activity result set it; Previous, a radio change
     * and the end of configButtons clear it.
     */
    private boolean nextPage = false;
    private EditText editNextReason, editDialogReason;
    /**
     * Device row with id 1. Its application URL is put in front of image paths that contain
     * /system before they are opened. It stays null if the query fails, and the click handlers
     * check for that.
     */
    private RegisteredDevice deviceRegistration;
    /**
     * Despite its name, holds the captured image file inside onActivityResult; it is reset to null
     * on each capture result.
     */
    private File mediaStorageDir;
    private AdapterListViewChecklistActivityParameter adapterListViewChecklistActivityParameter;
    /**
     * One timestamp shared by Next, Previous, the radio group and start/stop, so a tap that comes
     * too soon after any of them is dropped. Example: Next at 10 000 ms, then a radio change at 10
     * 800 ms; 800 < 1000, so configButtons does not run.
     */
    private long mLastClickTimeStartStop = 0;
    String areaUsers;

    public TabCheckListActivityFragment( ) {
    }

    /**
     * Must be called before the view is created: onCreateView uses the checklist for the area
     * setting, and setTitle uses it without a null check. The field is static, so the change is
     * seen by every instance.
     */
    public void setChecklist(Checklist checklist) {
        _checklist = checklist;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_tab_checklist_activity, container, false);

        Piwik.configMatomo(TAG, getActivity(), getActivity().getApplication(), "/fragment_tab_checklist_activity");

        context = getActivity();
        // Helper and session are stored in static fields so the static helpers can use them.
        // sessionUser.getEmployee() supplies the operator id used in every appointment, filter and
        // save.
        databaseHelper = DatabaseHelper.getHelper(context);
        sessionUser = UserDao.getSessionUser(databaseHelper);
        areaUsers = MivirioDao.getAreaUser(DatabaseHelper.getHelper(context));


        try {
            // A failed query is reported and leaves deviceRegistration null; the image click
            // handlers test for null before adding the URL prefix.
            deviceRegistration = databaseHelper.getRegisteredDeviceDao().queryForId(1);
        } catch (Exception e) {
            Utils.errorShows(e);
        }
        // Read only when a checklist is set; with no checklist, the previous static value is kept.
        if (_checklist !=null) {
            HIDE_NEXT_BUTTON_ON_CHK = MivirioDao.isRequiredKey( databaseHelper,Setting.HIDE_NEXT_BUTTON_ON_CHK, _checklist.getAreaId());
        }
        // Order matters: setFields binds views and listeners before the loaders started by
        // checkOnlineMode write into those static views, and setTitle needs _checklist to be set.
        setFields(view);
        setTitle();

        checkOnlineMode();

        return view;
    }

    /**
     * Restarts the checklist chronometer from zero by setting its base to now, swaps the start
     * button for the stop button and shows the checklist number. It is static so network callbacks
     * can call it, and it needs setFields and setChecklist to have run first.
     */
    public static void onChronometerStartAppointmentChecklist(){

        // Stopping before resetting the base means a chronometer that is already running restarts
        // cleanly from 00:00.
        chronometerChecklist.stop();
        chronometerChecklist.setBase(SystemClock.elapsedRealtime());
        chronometerChecklist.start();
        btnStartAppointmentChecklist.setVisibility(View.GONE);
        btnStopAppointmentChecklist.setVisibility(View.VISIBLE);
        txtChecklistNumber.setText(context.getString(R.string.wert_chk) +' ' +_checklist.getChecklistNumber());
        txtChecklistNumber.setVisibility(View.VISIBLE);

    }

    /**
     * Stops the checklist chronometer and resets its base so it shows zero, brings back the start
     * button and clears the checklist number. Failure callbacks of a start also call it, so the
     * screen does not look as if it is timing when nothing was saved.
     */
    public static void onChronometerStopAppointmentChecklist(){

        chronometerChecklist.stop();
        chronometerChecklist.setBase(SystemClock.elapsedRealtime());
        btnStartAppointmentChecklist.setVisibility(View.VISIBLE);
        btnStopAppointmentChecklist.setVisibility(View.GONE);
        txtChecklistNumber.setVisibility(View.GONE);
        txtChecklistNumber.setText("");

    }

    /**
     * Restarts the per-activity chronometer from zero. It does not touch the start and stop
     * buttons, which follow the checklist chronometer.
     */
    public static void onChronometerStartAppointmentChecklistAct(){

        chronometerChecklistActivity.stop();
        chronometerChecklistActivity.setBase(SystemClock.elapsedRealtime());
        chronometerChecklistActivity.start();

    }

    /**
     * Stops the per-activity chronometer and resets its base so it shows zero.
     */
    public static void onChronometerStopAppointmentChecklistAct(){

        chronometerChecklistActivity.stop();
        chronometerChecklistActivity.setBase(SystemClock.elapsedRealtime());

    }

    /**
     * Builds the checklist appointment, then starts the activity appointment. Online, the
     * chronometer starts only after the server accepts the activity appointment in
     * sendChecklistActivityAppointmentInvalid. Offline, it starts at once because the row is
     * written locally. verifyChecklistAppointmentExistenceOnline also calls this when no open
     * checklist appointment exists.
     */
    private void saveStartAppointmentChecklist() {

        MivirioLog.i(TAG, "saveStartAppointmentChecklist");
        checklistAppointment = new ChecklistAppointmentInvalid();
        checklistAppointment.setChecklistId(_checklist.getId());
        checklistAppointment.setStartedAt(DateTime.now().toString());
        checklistAppointment.setFinishedAt(null);
        checklistAppointment.setWorktime(Float.parseFloat("0"));
        // Throws if the session has no employee; the same operator id is used for every
        // appointment created by this screen.
        checklistAppointment.setOperatorId(sessionUser.getEmployee().getId());

        if (MivirioApplication.isOnline()) {
            saveStartAppointmentChecklistAct();
        } else {
            onChronometerStartAppointmentChecklist();
            saveStartAppointmentChecklistAct();
        }
    }

    public void sendChecklistAppointmentInvalid() {
        MivirioLog.i(TAG, "sendChecklistAppointmentInvalid");

        final ProgressDialog dialog = ProgressDialog.show(context, context.getString(R.string.wert_wait),
                context.getString(R.string.wert_sending_data), true);
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    Utils.dialogDismiss(dialog);
                    onChronometerStartAppointmentChecklist();
                    saveStartAppointmentChecklistAct();
                } else {
                    Utils.dialogDismiss(dialog);
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                Utils.dialogDismiss(dialog);
                onChronometerStopAppointmentChecklist();
                Utils.alertErrors(context, Utils.getRetrofitError(error, table, context));
            }
        });
    }

    // Checklist Activitty Appointment
    private static void saveStartAppointmentChecklistAct() {

        // A new object every time, so the id and finish time of an earlier appointment are never
        // reused. Its activity id is taken from the current checklistActivity, so the page must be
        // loaded before a start. needSync marks the row for MivirioServicePOST.
        checklistActivityAppointmentInvalid= new ChecklistActivityAppointmentInvalid();
        checklistActivityAppointmentInvalid.setChecklistActivityId(checklistActivity.getId());
        checklistActivityAppointmentInvalid.setStartedAt(DateTime.now().toString());
        checklistActivityAppointmentInvalid.setFinishedAt(null);
        checklistActivityAppointmentInvalid.setNeedSync(true);
        checklistActivityAppointmentInvalid.setOperatorId(sessionUser.getEmployee().getId());

        // Online, the appointment goes straight to the server and is not written locally.
        if (MivirioApplication.isOnline()) {
            sendChecklistActivityAppointmentInvalid();
        } else {
            // Offline, the row is written first and pushed only if a network is present; otherwise
            // it stays flagged for a later sync.
            try {
                databaseHelper.getChecklistActivityAppointmentInvalidDao().createOrUpdate(checklistActivityAppointmentInvalid);
            } catch (SQLException e2) {
                Utils.errorShows(e2);
            }
            if (Utils.isConnected(context)) {
                MivirioServicePOST.sendChecklistActivityAppointment(databaseHelper);
            }
        }
    }

    //Checklist Activity Appointment
    public static void sendChecklistActivityAppointmentInvalid() {
        // Signs in, then POSTs the appointment held in checklistActivityAppointmentInvalid. The
        // server's reply counts as accepted only when it has an id and an empty meta-error string,
        // and only then does the checklist chronometer start. Meta errors are shown in a dialog
        // and leave the chronometer unchanged; transport or sign-in failures reset it. A sign-in
        // that returns false only closes the progress dialog.
        MivirioLog.i(TAG, "sendChecklistActivityAppointmentInvalid");

        final ProgressDialog dialogSendActivityAp = ProgressDialog.show(context, context.getString(R.string.wert_wait),
                context.getString(R.string.wert_sending_data), true);
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    MivirioClient.getInstance()
                            .sendChecklistActivityAppointment(checklistActivityAppointmentInvalid, new MivirioCallbacksClass<ChecklistActivityAppointmentInvalid>() {
                                @Override
                                public void onResponse(ChecklistActivityAppointmentInvalid appointment) {
                                    dialogSendActivityAp.dismiss();
                                    if (appointment != null
                                            && appointment.getId() != null
                                            && appointment.getMetaErrors().equals("")) {
                                        try {
                                            // Wrapped in try because the callback can arrive after
                                            // the views were rebound or released; a failure is
                                            // reported instead of crashing the callback.
                                            onChronometerStartAppointmentChecklist();
                                        } catch (Exception e) {
                                            Utils.errorShows(e);
                                        }
                                    } else {
                                        Utils.createDialog(context, context.getString(R.string.wert_error), appointment != null ? appointment.getMetaErrors() : context.getString(R.string.wert_error_save), context.getString(R.string.wert_ok), null);
                                    }
                                }

                                @Override
                                public void onFailure(HTTPResponse error) {
                                    dialogSendActivityAp.dismiss();
                                    onChronometerStopAppointmentChecklist();
                                    Utils.alertErrors(context, Utils.getRetrofitError(error, "checklist_activity_appointment_invalids", context));
                                }
                            });
                } else {
                    dialogSendActivityAp.dismiss();
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                dialogSendActivityAp.dismiss();
                onChronometerStopAppointmentChecklist();
                Utils.alertErrors(context, Utils.getRetrofitError(error, table, context));
            }
        });
    }

    private static ChecklistAppointmentInvalid getChecklistAppointmentInProgress(){
        // Looks up, in the local database, the last unfinished checklist appointment of the
        // current checklist for the session operator.
        return MivirioDao.getLastChecklistAppointmentInProgress(databaseHelper, _checklist, sessionUser.getEmployee().getId());
    }

    // Checklist Activity
    private static ChecklistActivityAppointmentInvalid getChecklistActivityAppointmentInProgress() {
        // Local lookup of the current activity's unfinished appointment for the session operator.
        // The offline stop and the offline restore of the chronometer both use it.
        return MivirioDao.getLastChecklistActivityAppointmentInProgress(databaseHelper, checklistActivity, sessionUser.getEmployee().getId());
    }

    //Checklist Activity Appointment valid
    private static ChecklistActivityAppointment verifyHasChecklistActivityAppointment() {
        // Any valid appointment recorded for the current activity and operator. Offline,
        // configButtons needs this or an invalid one before it accepts an answer, so an activity
        // cannot be answered before it has been started.
        return MivirioDao.verifyHasAppointmentByChecklistActivity(databaseHelper, checklistActivity, sessionUser.getEmployee().getId());
    }

    //Checklist Activity Appointment invalid
    private static ChecklistActivityAppointmentInvalid verifyHasChecklistActivityAppointmentInvalid() {
        // Companion check on the invalid-appointment table; either lookup returning non-null is
        // enough for configButtons.
        return MivirioDao.verifyHasAppointmentInvalidByChecklistActivity(databaseHelper, checklistActivity, sessionUser.getEmployee().getId());
    }

    /**
     * Online, this and saveStopAppointmentChecklistActivity both finish the operator's latest open
     * activity appointment through the same lookup. Offline, it hands over to the local finish.
     */
    private void saveStopAppointmentChecklist() {
        // Checklist
        if ( MivirioApplication.isOnline()) {
            verifyChecklistActivityAppointmentExistenceOnline(false, true);
        } else {
            saveStopAppointmentChecklistActivity();
        }
    }

    // Checklist Activity
    private void saveStopAppointmentChecklistActivity() {
        if ( MivirioApplication.isOnline()) {
            verifyChecklistActivityAppointmentExistenceOnline(false, true);
        } else {
            // Replaces the shared field with the open row from the database, so the finish time is
            // written on the stored row and not on a fresh object.
            checklistActivityAppointmentInvalid = getChecklistActivityAppointmentInProgress();
            if (checklistActivityAppointmentInvalid != null) {
                // Setting the finish time closes the appointment; from now on the in-progress
                // lookups no longer return it.
                checklistActivityAppointmentInvalid.setFinishedAt(DateTime.now().toString());
                checklistActivityAppointmentInvalid.setNeedSync(true);
                checklistActivityAppointmentInvalid.setOperatorId(sessionUser.getEmployee().getId());

                try {
                    databaseHelper.getChecklistActivityAppointmentInvalidDao().createOrUpdate(checklistActivityAppointmentInvalid);
                } catch (SQLException e2) {
                    Utils.errorShows(e2);
                }

                // Local first, push only when a network is present, as on start.
                if (Utils.isConnected(context)) {
                    MivirioServicePOST.sendChecklistActivityAppointment(databaseHelper);
                }
            }
            // Runs even when no open appointment was found, so pressing stop offline always
            // returns the screen to idle.
            onChronometerStopAppointmentChecklist();
        }
    }

    /**
     * Offline restore of a running timer. If the current activity has an open appointment, the
     * checklist chronometer is set back to its start time and the stop button is shown. Online it
     * does nothing.
     */
    public void verifyChecklistAppointmentExistence(){
        try {
            ChecklistActivityAppointmentInvalid checklistActivityAppointmentInProgress = getChecklistActivityAppointmentInProgress();
            if ( !MivirioApplication.isOnline()) {
                if (checklistActivityAppointmentInProgress != null) {
                    // getDateDifferentUTC gives the time since the start; subtracting it from
                    // elapsedRealtime moves the base back. Example: a start 90 000 ms ago makes
                    // the chronometer show 01:30 and keep counting from there.
                    long startedAt = Utils.getDateDifferentUTC(checklistActivityAppointmentInProgress.getStartedAt(), DateTime.now().toString());
                    chronometerChecklist.stop();
                    chronometerChecklist.setBase(SystemClock.elapsedRealtime() - startedAt);
                    chronometerChecklist.start();
                    btnStartAppointmentChecklist.setVisibility(View.GONE);
                    btnStopAppointmentChecklist.setVisibility(View.VISIBLE);
                    txtChecklistNumber.setText(context.getString(R.string.wert_chk) + ' ' + _checklist.getChecklistNumber());
                    txtChecklistNumber.setVisibility(View.VISIBLE);
                }
            }
        }catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    /**
     * Offline restore used by prepareListDataLocal. Same as the method above, but the appointment
     * must carry its checklist, and the number shown is that checklist's number rather than
     * _checklist's.
     */
    public void verifyChecklistActAppointmentExistence(){
        try {
            ChecklistActivityAppointmentInvalid checklistActivityAppointmentInProgress = getChecklistActivityAppointmentInProgress();
            if ( !MivirioApplication.isOnline()) {
                if (checklistActivityAppointmentInProgress != null && checklistActivityAppointmentInProgress.getChecklist() != null) {
                    long startedAt = Utils.getDateDifferentUTC(checklistActivityAppointmentInProgress.getStartedAt(), DateTime.now().toString());
                    chronometerChecklist.stop();
                    chronometerChecklist.setBase(SystemClock.elapsedRealtime() - startedAt);
                    chronometerChecklist.start();
                    btnStartAppointmentChecklist.setVisibility(View.GONE);
                    btnStopAppointmentChecklist.setVisibility(View.VISIBLE);
                    txtChecklistNumber.setText(context.getString(R.string.wert_chk) + ' '
                            + checklistActivityAppointmentInProgress.getChecklist().getChecklistNumber());
                    txtChecklistNumber.setVisibility(View.VISIBLE);
                }
            }
        }catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    /**
     * Binds every static view from the given layout and installs the listeners, so it must run
     * before any loader or static helper touches the views. It hides all inspection icons;
     * prepareMaintOrderActivityData shows them again according to the activity's flags.
     */
    @Override
    public void setFields(View view) {
        totalMaintOrderActivities = view.findViewById(R.id.total_maint_order_activity);
        btnPreviousActivity = view.findViewById(R.id.btn_previous_maint_order_activity);
        btnNextActivity = view.findViewById(R.id.btn_next_maint_order_activity);
        btnParameters = view.findViewById(R.id.btn_parameters);
        radioGroupActivity = view.findViewById(R.id.radio_group_maint_order_activity);
        radioOK = view.findViewById(R.id.radio_ok);
        radioNOK = view.findViewById(R.id.radio_nok);
        radioNext = view.findViewById(R.id.radio_next);
        txtMaintOrderActivityNumber = view.findViewById(R.id.maint_order_activity_number);
        txtAsset = view.findViewById(R.id.txtAsset);
        txtAssetStop = view.findViewById(R.id.txtAssetStop);
        txtPointDescription = view.findViewById(R.id.txtPointDescription);
        txtPredictedTime = view.findViewById(R.id.txtPredictedTime);
        txtPoint = view.findViewById(R.id.txtPoint);
        txtAutoMaintPlanRiskLevel = (TextView) view.findViewById(R.id.txtAutoMaintPlanRiskLevel);
        txtMaintOrderActivityText = view.findViewById(R.id.maint_order_activity_text);
        txtSopNumber = view.findViewById(R.id.txt_sop_number);
        listViewParameter = view.findViewById(R.id.list_parameter);

        // The parameter list sits inside a scrolling parent. Blocking the parent from taking the
        // touch between DOWN and UP lets the list scroll by itself instead of the whole page.
        listViewParameter.setOnTouchListener(
            new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    int action = event.getAction();
                    switch (action) {
                        case MotionEvent.ACTION_DOWN:
                            // Disallow ScrollView to intercept touch events.
                            v.getParent().requestDisallowInterceptTouchEvent(true);
                            break;

                        case MotionEvent.ACTION_UP:
                            // Allow ScrollView to intercept touch events.
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            break;
                    }

                    // Handle ListView touch events.
                    v.onTouchEvent(event);
                    // The event is passed to the list by hand and then reported as handled, so the
                    // list keeps its own touch handling while the parent is blocked.
                    return true;
                }
            });

        // Swipe refresh Layout
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        ((MainActivity) getActivity()).setBackgroundColorButton(view);
        // Placeholder that only stops the spinner. When online, prepareListDataOnline replaces it
        // with a listener that calls getData.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        // chronometer
        txtChecklistNumber = view.findViewById(R.id.txt_checklist_number_appointment);
        chronometerChecklist = view.findViewById(R.id.chronometer_checklist);
        chronometerChecklistActivity = view.findViewById(R.id.chronometer_checklist_activity);
        btnStartAppointmentChecklist = view.findViewById(R.id.start_appointment_checklist);
        btnStopAppointmentChecklist = view.findViewById(R.id.stop_appointment_checklist);

        // Icones
        imgVisualInspection = (ImageView) view.findViewById(R.id.imgVisualInspection);
        imgAuditoryInspection = (ImageView) view.findViewById(R.id.imgAuditoryInspection);
        imgManualInspection = (ImageView) view.findViewById(R.id.imgManualInspection);
        imgCleaning = (ImageView) view.findViewById(R.id.imgCleaning);
        imgLubrification = (ImageView) view.findViewById(R.id.imgLubrification);
        imgRetightening = (ImageView) view.findViewById(R.id.imgRetightening);

        photoFile = (ImageView) view.findViewById(R.id.photo_file);
        executedFile = (ImageView) view.findViewById(R.id.executed_file);
        attachImage = view.findViewById(R.id.attach_image);
        ((MainActivity) context).changeColorImage( attachImage );

        // All icons start hidden so a flag from the previous activity never stays visible.
        imgAuditoryInspection.setVisibility(View.GONE);
        imgVisualInspection.setVisibility(View.GONE);
        imgManualInspection.setVisibility(View.GONE);
        imgCleaning.setVisibility(View.GONE);
        imgLubrification.setVisibility(View.GONE);
        imgRetightening.setVisibility(View.GONE);


        // Next and Previous use a 1500 ms window; the radio group and start/stop use 1000 ms, all
        // measured against the same timestamp.
        btnNextActivity.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            if (SystemClock.elapsedRealtime() - mLastClickTimeStartStop < 1500) {
                MivirioLog.i(TAG, "radioGroupActivity failed " + mLastClickTimeStartStop);
                return;
            }
            mLastClickTimeStartStop = SystemClock.elapsedRealtime();

            // Marks this reload as navigation so configButtons skips the "start checklist"
            // reminder.
            nextPage = true;
            nextChecklistActivity();
        });

        btnPreviousActivity.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            if (SystemClock.elapsedRealtime() - mLastClickTimeStartStop < 1500) {
                MivirioLog.i(TAG, "radioGroupActivity failed " + mLastClickTimeStartStop );
                return;
            }
            mLastClickTimeStartStop = SystemClock.elapsedRealtime();

            nextPage = false;
            previousMaintOrderActivity();
        });


        // The listener also fires when the selection is cleared. Then checkedId is -1 and
        // findViewById returns null, so only a real selection reaches configButtons.
        radioGroupActivity.setOnCheckedChangeListener((group, checkedId) -> {
            MivirioLog.i(TAG, "radioGroupActivity.setOnCheckedChangeListener");
            RadioButton rb = (RadioButton) group.findViewById(checkedId);
            if (null != rb && rb.isChecked()) {
                if (SystemClock.elapsedRealtime() - mLastClickTimeStartStop < 1000) {
                    MivirioLog.i(TAG, "radioGroupActivity failed " + mLastClickTimeStartStop );
                    return;
                }
                mLastClickTimeStartStop = SystemClock.elapsedRealtime();

                MivirioLog.i(TAG, "radioGroupActivity isChecked");
                // A manual answer is not navigation, so the reminder is allowed if the activity
                // has not been started.
                nextPage = false;
                configButtons();
            }
        });

        // Dropped if it comes within 1000 ms of another guarded tap; otherwise it starts the
        // checklist and activity appointments.
        btnStartAppointmentChecklist.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            if (SystemClock.elapsedRealtime() - mLastClickTimeStartStop < 1000) {
                MivirioLog.i(TAG, "btnStartAppointmentChecklist failed " + mLastClickTimeStartStop );
                return;
            }
            mLastClickTimeStartStop = SystemClock.elapsedRealtime();

            btnStartClicked = true;
            saveStartAppointmentChecklist();
        });

        // Stop follows the same 1000 ms rule, then finishes the open activity appointment (online
        // through the server lookup, offline locally).
        btnStopAppointmentChecklist.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            if (SystemClock.elapsedRealtime() - mLastClickTimeStartStop < 1000) {
                MivirioLog.i(TAG, "btnStopAppointmentChecklist failed " + mLastClickTimeStartStop );
                return;
            }
            mLastClickTimeStartStop = SystemClock.elapsedRealtime();

            btnStartClicked = false;
            saveStopAppointmentChecklist();
        });

        // Adds the parameters screen on top of this one and puts it on the back stack. It receives
        // the current activity and is registered with this fragment as target under the parameters
        // request code.
        btnParameters.setOnClickListener(v -> {
            Utils.hideKeyboard(context, v);
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            ChecklistActivityParametersFragment checklistActivityParametersFragment = new ChecklistActivityParametersFragment();
            checklistActivityParametersFragment.setChecklistActivity(checklistActivity);
            checklistActivityParametersFragment.setTargetFragment(this, TablesFieldsNames.FRAGMENT_CHECK_LIST_ACTIVITY_PARAMETERS);
            fragmentTransaction.add(R.id.fragment_frame_layout_checklist_activity_am_main, checklistActivityParametersFragment)
                    .addToBackStack("TabCheckListActivityFragment")
                    .commit();
        });

        // Starts the camera for the executed photo; the result is handled in onActivityResult.
        attachImage.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            dispatchTakePictureIntent();
        });

        // Driven by the area setting read in onCreateView.
        if ( HIDE_NEXT_BUTTON_ON_CHK) {
            radioNext.setVisibility(View.GONE);
        } else {
            radioNext.setVisibility(View.VISIBLE);
        }
    }

    // modo online local
    @Override
    public void checkOnlineMode() {
        // Entry point for every reload: onCreateView, page changes in both directions and a
        // RESULT_OK result all come through here.
        MivirioLog.i(TAG, "checkOnlineMode");
        if (MivirioApplication.isOnline()) {
            prepareListDataOnline();
        } else {
            prepareListDataLocal();
        }
    }

    /**
     * Common loader. Offline, it first reads the count, the activity at the current page index and
     * its NOK tag from the DAOs; online, getData has already set these before calling it. It then
     * fills the page and works out the parameter count.
     */
    private void prepareListData(){
        try {
            MivirioLog.i(TAG, "prepareListData");
            if (_checklist != null &&  !MivirioApplication.isOnline()) {
                countChecklistActivities = MivirioDao.getCountChecklistActivity(DatabaseHelper.getHelper(context), _checklist);
                checklistActivity =  MivirioDao.getChecklistActivitiesByChecklist(DatabaseHelper.getHelper(context), _checklist, TabCheckListMAFragment.getCurrentPageChecklistActivity());
                tagNOK = MivirioDao.getTagNOKPilarAM(databaseHelper, checklistActivity);

                // Timing can be started only on an unanswered activity; an answered one has its
                // start button disabled.
                if (checklistActivity.getChecklistActivityStatusId() == null) {
                    btnStartAppointmentChecklist.setEnabled(true);
                } else {
                    btnStartAppointmentChecklist.setEnabled(false);
                }

            }

            // Clears any selection left from the previous page. It is skipped when a tag exists,
            // so configButtons can still select NOK automatically.
            if (tagNOK == null && checklistActivity != null && checklistActivity.getChecklistActivityStatusId() == null) {
                radioOK.setChecked(false);
                radioNOK.setChecked(false);
                radioNext.setChecked(false);
            }

            // With no activities, only "0 of 0" is shown and configButtons hides the navigation.
            if (countChecklistActivities >= 1) {
                prepareMaintOrderActivityData();

                if ( MivirioApplication.isOnline()) {
                    Map<String, String> filter = new HashMap<String, String>();
                    ArrayList<Map<String, String>> fieldsAndValues = new ArrayList<>();

                    MivirioClient.getInstance();
                    // Server filter on the current activity id. The count shown is the size of the
                    // first page, which holds at most numberDataPages200 rows.
                    fieldsAndValues.add( MivirioClient.getFilter("checklist_activity_parameters.checklist_activity_id", String.valueOf(checklistActivity.getId())));

                    filter.put("page", String.valueOf(1));
                    MivirioClient.getInstance();
                    filter.put("filter", MivirioClient.getJSON(fieldsAndValues));
                    filter.put("lang", String.valueOf(Utils.getLocaleDevice()));
                    filter.put("limit", String.valueOf(MivirioClient.numberDataPages200));

                    MivirioClient.getInstance().setRequestLogin(sessionUser, false);
                    MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                        @Override
                        public void onResponse(Boolean success) {
                            if (success) {
                                MivirioClient.getInstance().getChecklistActivityParameter(filter, new MivirioCallbacksClass<GenericResponseGet<ChecklistActivityParameter>>() {
                                    @Override
                                    public void onResponse(GenericResponseGet<ChecklistActivityParameter> response) {
                                        // INVISIBLE, not GONE, so the button keeps its space in
                                        // the layout when there are no parameters.
                                        if (response.getData() != null && response.getData().size() > 0) {
                                            countParameters = response.getData().size();
                                            btnParameters.setVisibility(View.VISIBLE);
                                            btnParameters.setText(String.format(getString(R.string.wert_qtd_parameter), String.valueOf(countParameters)));
                                        } else {
                                            btnParameters.setVisibility(View.INVISIBLE);
                                        }
                                    }

                                    @Override
                                    public void onFailure(HTTPResponse error) {
                                        Utils.alertErrors(context, Utils.getRetrofitError(error, "checklist_activity_parameters", context));
                                    }
                                });
                            }
                        }

                        @Override
                        public void onFailure(HTTPResponse error) {
                            Utils.alertErrors(context, Utils.getRetrofitError(error, table, context));
                        }
                    });
                } else {
                    try {
                        // Offline count from the DAO. The button is hidden first and shown only
                        // for a count above zero, so an exception leaves it hidden.
                        countParameters = MivirioDao.getCountChecklistActivityParameters(DatabaseHelper.getHelper(context), checklistActivity);

                        btnParameters.setVisibility(View.INVISIBLE);
                        if (countParameters > 0) {
                            btnParameters.setVisibility(View.VISIBLE);

                            btnParameters.setText(String.format(getString(R.string.wert_qtd_parameter), String.valueOf(countParameters)));
                        }
                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }

                }

            } else {
                // Shown when the checklist has no activities.
                totalMaintOrderActivities.setText("0" + " " + context.getString(R.string.wert_of) + " " + "0");
                btnParameters.setVisibility(View.INVISIBLE);
                configButtons();
            }
        }catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    /**
     * Fills the page from checklistActivity and the checklist: asset, point, predicted time,
     * counters, risk label, inspection icons, answer state and both images. configButtons runs
     * first so button visibility matches the count and index before any field is filled.
     */
    private void prepareMaintOrderActivityData() {
        try {
            MivirioLog.i(TAG, "prepareMaintOrderActivityData");
            configButtons();

            imgAuditoryInspection.setVisibility(View.GONE);
            imgVisualInspection.setVisibility(View.GONE);
            imgManualInspection.setVisibility(View.GONE);
            imgCleaning.setVisibility(View.GONE);
            imgLubrification.setVisibility(View.GONE);
            imgRetightening.setVisibility(View.GONE);
            attachImage.setVisibility(View.VISIBLE);

            if (_checklist != null) {
                Asset asset = _checklist.getAsset();
                // Online, the asset embedded in the checklist is used; offline it is read by id,
                // since the local row may not have it filled in.
                if (!MivirioApplication.isOnline()) {
                    asset = databaseHelper.getAssetDao().queryForId(_checklist.getAssetId());
                }
                if (asset != null) {
                    txtAsset.setText(asset.toString());
                }
            }
            AssetPoint assetPoint = checklistActivity.getAssetPoint();
            // The asset point follows the same rule: embedded online, read by id offline.
            if (!MivirioApplication.isOnline()) {
                assetPoint = databaseHelper.getAssetPointDao().queryForId(checklistActivity.getAssetPointId());
            }
            if (assetPoint != null) {
                txtPoint.setText("Ponto " + assetPoint.getPoint());
                txtPointDescription.setText(assetPoint.getDescription());
            }
            // The predicted time is multiplied by 60 and shown with two decimals and an m suffix.
            // Example: 0.5 gives 30 and is shown as 30.00m (the decimal separator follows the
            // device locale).
            DecimalFormat df = new DecimalFormat("#0.00");
            df.format(checklistActivity.getPredictedTime() * 60);
            txtPredictedTime.setText(df.format(checklistActivity.getPredictedTime() * 60) + "m");

            // The index starts at 0, so page index 0 is shown as 1.
            txtMaintOrderActivityNumber.setText(Html.fromHtml(String.valueOf(TabCheckListMAFragment.getCurrentPageChecklistActivity() + 1)));

            // Example: index 2 of a 5-activity checklist shows 3, then the localized word for
            // "of", then 5.
            totalMaintOrderActivities.setText((TabCheckListMAFragment.getCurrentPageChecklistActivity() + 1) + " " + context.getString(R.string.wert_of) + " " + countChecklistActivities);

            txtSopNumber.setText(checklistActivity.getSopNumber());
            if (checklistActivity.isAssetStop()) {
                txtAssetStop.setText(context.getString(R.string.wert_yes));
            } else {
                txtAssetStop.setText(context.getString(R.string.wert_not));
            }
            // Each of the ids 1, 2 and 3 sets its own fixed label; any other id leaves the label
            // from the previous page.
            if (checklistActivity.getAutoMaintPlanRiskLevelId() == 1) {
                txtAutoMaintPlanRiskLevel.setText("Alto");
            }
            if (checklistActivity.getAutoMaintPlanRiskLevelId() == 2) {
                txtAutoMaintPlanRiskLevel.setText("Médio");
            }
            if (checklistActivity.getAutoMaintPlanRiskLevelId() == 3) {
                txtAutoMaintPlanRiskLevel.setText("Baixo");
            }

            if (checklistActivity.isAuditoryInspection()) {
                imgAuditoryInspection.setVisibility(View.VISIBLE);
            }

            if (checklistActivity.isVisualInspection()) {
                imgVisualInspection.setVisibility(View.VISIBLE);
            }

            if (checklistActivity.isManualInspection()) {
                imgManualInspection.setVisibility(View.VISIBLE);
            }
            if (checklistActivity.isLubrification()) {
                imgLubrification.setVisibility(View.VISIBLE);
            }
            if (checklistActivity.isRetightening()) {
                imgRetightening.setVisibility(View.VISIBLE);
            }
            if (checklistActivity.isCleaning()) {
                imgCleaning.setVisibility(View.VISIBLE);
            }

            // An answered activity has its radio button checked and all choices disabled. Status 3
            // is the value saveChecklistActivity stores for a Next answer. A null or unknown
            // status clears the group and enables the choices.
            if (checklistActivity.getChecklistActivityStatusId() != null) {
                switch (checklistActivity.getChecklistActivityStatusId()) {
                    case ChecklistActivityStatus.OK:
                        radioOK.setChecked(true);
                        setDisabledRadioActivity();
                        break;
                    case ChecklistActivityStatus.NOK:
                        radioNOK.setChecked(true);
                        setDisabledRadioActivity();
                        break;
                    case 3:
                        radioNext.setChecked(true);
                        setDisabledRadioActivity();
                        break;
                    default:
                        radioGroupActivity.clearCheck();
                        enabledFields(true);
                        break;
                }
            } else {
                radioGroupActivity.clearCheck();
                enabledFields(true);
            }

            // Online, images load from the URLs stored on the activity. Tapping one opens the full
            // image only while a network is present.
            if ( MivirioApplication.isOnline()) {
                if ((checklistActivity.getPhoto() != null && !checklistActivity.getPhoto().equals(""))
                        || (checklistActivity.getPhotoThumbnail() != null && !checklistActivity.getPhotoThumbnail().equals(""))) {
                    Picasso.get().load(checklistActivity.getPhoto()).error(R.drawable.ic_action_picture).into(photoFile);

                    photoFile.setOnClickListener(v -> {
                        try {
                            if (Utils.isConnected(context)) {
                                Bundle args = new Bundle();
                                String url = checklistActivity.getPhoto();
                                // Paths that contain /system are turned into full URLs with the
                                // registered device's application URL in front.
                                if (deviceRegistration != null && url.contains("/system")) {
                                    url = deviceRegistration.getApplicationDevice().getUrl() + checklistActivity.getPhoto();
                                }
                                args.putString("URL_IMAGE", url);
                                Intent intent = new Intent(context, ImageViewActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                intent.putExtras(args);
                                context.startActivity(intent);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });
                } else {
                    Picasso.get().load(R.drawable.ic_action_picture).error(R.drawable.ic_action_picture).into(photoFile);
                }
                if ((checklistActivity.getExecuted() != null && !checklistActivity.getExecuted().equals(""))
                        || (checklistActivity.getExecutedThumbnail() != null && !checklistActivity.getExecutedThumbnail().equals(""))) {
                    Picasso.get().load(checklistActivity.getExecuted()).error(R.drawable.ic_action_picture).into(executedFile);

                    executedFile.setOnClickListener(v -> {
                        try {
                            if (Utils.isConnected(context)) {
                                Bundle args = new Bundle();
                                String url = checklistActivity.getExecuted();
                                if (deviceRegistration != null && url.contains("/system")) {
                                    url = deviceRegistration.getApplicationDevice().getUrl() + checklistActivity.getExecuted();
                                }
                                args.putString("URL_IMAGE", url);
                                Intent intent = new Intent(context, ImageViewActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                intent.putExtras(args);
                                context.startActivity(intent);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });
                } else {
                    Picasso.get().load(R.drawable.ic_action_picture).error(R.drawable.ic_action_picture).into(executedFile);

                }
            } else {
                // Offline photo: with a network, the remote URL is used; without one, the local
                // copy under the activity's directory is used if it exists; otherwise a
                // placeholder is shown.
                if ((checklistActivity.getPhoto() != null && !checklistActivity.getPhoto().equals(""))
                        || (checklistActivity.getPhotoThumbnail() != null && !checklistActivity.getPhotoThumbnail().equals(""))) {
                    String photoFileName = Utils.directoryChecklistActivity(checklistActivity) + checklistActivity.getPhotoFileName();
                    File file = new File(photoFileName);
                    if (Utils.isConnected(context)) {
                        Picasso.get().load(checklistActivity.getPhoto()).error(R.drawable.ic_action_picture).into(photoFile);
                    } else {
                        if (file.exists()) {
                            Picasso.get().load(file).error(R.drawable.ic_action_picture).into(photoFile);
                            MivirioLog.i(TAG, "O Arquivo existe " + photoFileName);
                        } else {
                            Picasso.get().load(R.drawable.ic_action_picture).error(R.drawable.ic_action_picture).into(photoFile);
                        }
                    }
                    // With a network, the tap opens the URL; without one, it opens the local path
                    // computed above, even if that file is missing.
                    photoFile.setOnClickListener(v -> {
                        try {
                            if (Utils.isConnected(context)) {
                                Bundle args = new Bundle();
                                String url = checklistActivity.getPhoto();
                                if (deviceRegistration != null && url.contains("/system")) {
                                    url = deviceRegistration.getApplicationDevice().getUrl() + checklistActivity.getPhoto();
                                }
                                args.putString("URL_IMAGE", url);
                                Intent intent = new Intent(context, ImageViewActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                intent.putExtras(args);
                                context.startActivity(intent);
                            } else {
                                Bundle args = new Bundle();
                                args.putString("PATH_IMAGE", photoFileName);
                                Intent intent = new Intent(context, ImageViewActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                intent.putExtras(args);
                                context.startActivity(intent);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });
                } else {
                    Picasso.get().load(R.drawable.ic_action_picture).error(R.drawable.ic_action_picture).into(photoFile);
                }
                if ((checklistActivity.getExecuted() != null && !checklistActivity.getExecuted().equals(""))
                        || (checklistActivity.getExecutedThumbnail() != null && !checklistActivity.getExecutedThumbnail().equals(""))) {
                    // A photo waiting for upload sits in the New subfolder, the same place
                    // getTempFile writes captures, so the path switches there while
                    // needSyncExecuted is set.
                    String executedFileName = Utils.directoryChecklistActivity(checklistActivity) + checklistActivity.getExecutedFileName();
                    if (checklistActivity.isNeedSyncExecuted()) {
                        executedFileName = Utils.directoryChecklistActivity(checklistActivity) + "New" +File.separator+ checklistActivity.getExecutedFileName();
                    }
                    // A local file is used when there is no network or the upload is still
                    // pending, since the remote copy may not exist yet. Otherwise the thumbnail is
                    // preferred, and the full image is used when the thumbnail is empty.
                    if (!Utils.isConnected(context) || checklistActivity.isNeedSyncExecuted() ) {
                        File file = new File(executedFileName);
                        if (file.exists()) {
                            openFileExecuted(file);
                        } else {
                            Picasso.get().load(R.drawable.ic_action_picture).error(R.drawable.ic_action_picture).into(executedFile);
                        }
                    } else {
                        if (TextUtils.isEmpty(checklistActivity.getExecutedThumbnail())) {
                            Picasso.get().load(checklistActivity.getExecuted()).error(R.drawable.ic_action_picture).into(executedFile);
                        } else {
                            Picasso.get().load(checklistActivity.getExecutedThumbnail()).error(R.drawable.ic_action_picture).into(executedFile);
                        }
                    }
                } else {
                    Picasso.get().load(R.drawable.ic_action_picture).error(R.drawable.ic_action_picture).into(executedFile);
                }
            }
        }catch (Exception e) {
            Utils.errorShows(e);
        }
        // Kept in its own try so the activity text still shows when anything above fails.
        try {
            txtMaintOrderActivityText.setText(Html.fromHtml(checklistActivity.toString()));
        }catch (Exception e) {
            Utils.errorShows(e);
        }

    }

    /**
     * Enables or disables the three answer choices together.
     */
    private void enabledFields(boolean enabled) {
        radioOK.setEnabled(enabled);
        radioNOK.setEnabled(enabled);
        radioNext.setEnabled(enabled);
    }

    /**
     * Disables every touchable child of the group, which locks an already stored answer.
     */
    private void setDisabledRadioActivity() {
        for (View v : radioGroupActivity.getTouchables()) {
            v.setEnabled(false);
        }
    }

    /**
     * Saves the current answer first. Only when the activity then has a status does it move on: to
     * the next index if one remains, otherwise to closing the checklist. With no answer,
     * saveChecklistActivity has already shown a prompt and the page stays.
     */
    private void nextChecklistActivity() {
        MivirioLog.i(TAG, "nextChecklistActivity");

        saveChecklistActivity();
        if (checklistActivity.getChecklistActivityStatusId() != null) {
            // Example: 5 activities at index 3 gives 5 > 4, so it moves to index 4. At index 4, 5
            // > 5 is false, so the closing branch runs.
            if (countChecklistActivities > TabCheckListMAFragment.getCurrentPageChecklistActivity() + 1) {
                nextPage = true;
                TabCheckListMAFragment.setCurrentPageChecklistActivity(TabCheckListMAFragment.getCurrentPageChecklistActivity() + 1);
                checkOnlineMode();
            } else {
                if (MivirioApplication.isOnline()) {
                    // Online, the closing decision uses the predicted and performed times the
                    // server reports for the checklist.
                    getChecklistById();
                } else {
                    // Offline, it adds up the predicted time of every activity, and the worktime
                    // of both the valid and the invalid appointments of the checklist; null values
                    // are skipped.
                    List<ChecklistActivity> checklistActivities = MivirioDao.getAllChecklistActivitiesByChecklist(databaseHelper, _checklist);
                    saveStopAppointmentChecklist();
                    float predictedTime = 0;
                    for (ChecklistActivity item : checklistActivities) {
                        if (item.getPredictedTime() != null) {
                            predictedTime += item.getPredictedTime();
                        }
                    }
                    float worktime = 0;
                    List<ChecklistAppointment> checklistAppointments = MivirioDao.getAllChecklistAppointmentsByChecklist(databaseHelper, _checklist);
                    for (ChecklistAppointment item : checklistAppointments) {
                        if (item.getWorktime() != null){
                            worktime += item.getWorktime();
                        }
                    }

                    List<ChecklistAppointmentInvalid> checklistAppointmentInvalids = MivirioDao.getAllChecklistAppointmentInvalidsByChecklist(databaseHelper, _checklist);
                    for (ChecklistAppointmentInvalid item : checklistAppointmentInvalids) {
                        if (item.getWorktime() != null){
                            worktime += item.getWorktime();
                        }
                    }
                    // Example: predicted total 1.5 against worktime 2.0 asks for a delay reason
                    // before closing; 2.0 against 1.5 closes at once.
                    if ( predictedTime < worktime) {
                        layoutDelayedReason();
                    } else {
                        // The checklist is marked closed and flagged for sync, then saved online
                        // or locally.
                        _checklist.setChecklistStatusId(ChecklistStatus.CLOSED);
                        _checklist.setNeedSync(true);
                        saveStopAppointmentChecklist();
                        if (MivirioApplication.isOnline()) {
                            sendChecklistUpdate();
                        } else {
                            try {
                                databaseHelper.getChecklistDao().update(_checklist);

                                if (Utils.isConnected(context)) {
                                    MivirioServicePOST.sendChecklist(databaseHelper);
                                }
                                // After closing, it goes back to the checklist list screen.
                                MainActivity main = ((MainActivity) (Activity) context);
                                main.showFragment(new TabCheckListMAFragment().newInstance(), "TabCheckListMAFragment");
                            } catch (Exception e) {
                                Utils.errorShows(e);
                            }
                        }
                    }
                }
            }
        }
    }

    private void previousMaintOrderActivity() {
        // At index 0 it does nothing.
        if (TabCheckListMAFragment.getCurrentPageChecklistActivity() - 1 >= 0) {
            MivirioLog.i(TAG, "previousMaintOrderActivity");
            // Start is disabled while moving back; the loaders enable it again only if the shown
            // activity is unanswered.
            btnStartAppointmentChecklist.setEnabled(false);
            TabCheckListMAFragment.setCurrentPageChecklistActivity(TabCheckListMAFragment.getCurrentPageChecklistActivity() - 1);
            checkOnlineMode();
        }
    }

    /**
     * Sets navigation for the count and index, then, if an answer is selected, checks it. Online
     * this is done by verifyChecklistAppointmentExistenceOnline. Offline an appointment must
     * exist, then NOK needs a photo and a tag, OK needs no unanswered parameter, and Next needs
     * fewer than 3 earlier moves and a later checklist. Finally it selects NOK automatically when
     * a tag exists.
     */
    public void configButtons() {
        MivirioLog.i(TAG, "configButtons");
        // Example with 5 activities: index 0 hides Previous and labels the button "next"; index 4
        // shows Previous and labels it "save"; index 2 shows both with "next". A single activity
        // always shows "save" and no Previous.
        if (countChecklistActivities == 0) {
            btnPreviousActivity.setVisibility(View.INVISIBLE);
            btnNextActivity.setVisibility(View.INVISIBLE);
            attachImage.setVisibility(View.GONE);
            photoFile.setVisibility(View.GONE);
            executedFile.setVisibility(View.GONE);
        } else if (countChecklistActivities == 1) {
            btnPreviousActivity.setVisibility(View.INVISIBLE);
            btnNextActivity.setText(context.getString(R.string.wert_save_upper_case));
            btnNextActivity.setVisibility(View.VISIBLE);
            attachImage.setVisibility(View.VISIBLE);
            photoFile.setVisibility(View.VISIBLE);
            executedFile.setVisibility(View.VISIBLE);
        } else if (TabCheckListMAFragment.getCurrentPageChecklistActivity() == 0) {
            btnPreviousActivity.setVisibility(View.INVISIBLE);
            btnNextActivity.setText(context.getString(R.string.wert_next_upper_case));
            btnNextActivity.setVisibility(View.VISIBLE);
            attachImage.setVisibility(View.VISIBLE);
            photoFile.setVisibility(View.VISIBLE);
            executedFile.setVisibility(View.VISIBLE);
        } else if (TabCheckListMAFragment.getCurrentPageChecklistActivity() == countChecklistActivities - 1) {
            btnPreviousActivity.setVisibility(View.VISIBLE);
            btnNextActivity.setText(context.getString(R.string.wert_save_upper_case));
            btnNextActivity.setVisibility(View.VISIBLE);
            attachImage.setVisibility(View.VISIBLE);
            photoFile.setVisibility(View.VISIBLE);
            executedFile.setVisibility(View.VISIBLE);
        } else {
            btnPreviousActivity.setVisibility(View.VISIBLE);
            btnNextActivity.setText(context.getString(R.string.wert_next_upper_case));
            btnNextActivity.setVisibility(View.VISIBLE);
            attachImage.setVisibility(View.VISIBLE);
            photoFile.setVisibility(View.VISIBLE);
            executedFile.setVisibility(View.VISIBLE);
        }

        if (radioGroupActivity.getCheckedRadioButtonId() != -1) {
            if ( MivirioApplication.isOnline()) {
                verifyChecklistAppointmentExistenceOnline();
            } else if ( !MivirioApplication.isOnline()
                    && (verifyHasChecklistActivityAppointment() != null
                    || verifyHasChecklistActivityAppointmentInvalid() != null)) {

                // NOK is checked in order: without an executed photo the camera opens (the rest
                // continues in onActivityResult); with a photo but no tag the tag screen opens;
                // with both, it saves.
                if (radioNOK.isChecked()) {
                    if (checklistActivity.getChecklistActivityStatusId() == null) {
                        if (checklistActivity.getExecuted() == null || checklistActivity.getExecuted().equals("")) {
                            dispatchTakePictureIntent();
                        } else {
                            if (tagNOK == null) {
                                openTag();
                            } else {
                                radioNOK.setChecked(true);
                                saveChecklistActivity();
                            }
                        }
                    }
                } else if (radioOK.isChecked()) {
                    // Any parameter still waiting for a value blocks an OK answer: the selection
                    // is cleared and a message explains why.
                    ChecklistActivityParameter checklistActivityParameter = MivirioDao.getChecklistActivityParameterByChecklistAct(databaseHelper, checklistActivity);
                    if (checklistActivityParameter != null) {
                        radioGroupActivity.clearCheck();
                        Toast.makeText(context, context.getString(R.string.wert_activity_parameter_without_responding), Toast.LENGTH_LONG).show();
                    } else {
                        saveChecklistActivity();
                    }
                } else if (radioNext.isChecked()) {
                    if (checklistActivity.getChecklistActivityStatusId() == null) {
                        Checklist checklistNext = MivirioDao.getChecklistByMaintPlan(DatabaseHelper.getHelper(context), _checklist);
                        long nextShiftChecklistActivity = MivirioDao.getCountChecklistActivityNextWorkingShiftByChecklist(DatabaseHelper.getHelper(context), checklistActivity);
                        // Next is refused once the activity has already been moved 3 or more
                        // times. Example: a count of 2 allows the reason dialog if a later
                        // checklist exists; a count of 3 clears the selection.
                        if (nextShiftChecklistActivity >= 3) {
                            radioGroupActivity.clearCheck();
                            Toast.makeText(context, context.getString(R.string.wert_next_checklist_activity_third_time), Toast.LENGTH_LONG).show();
                        } else {
                            if (checklistNext != null) {
                                checklistNext();
                            } else {
                                radioGroupActivity.clearCheck();
                                Toast.makeText(context, context.getString(R.string.wert_does_not_have_next_checklist), Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                }
            } else {
                // No appointment exists, so the activity was never started: the selection is
                // cleared and, unless reached by navigation, the "start checklist" message is
                // shown.
                if (checklistActivity.getChecklistActivityStatusId() == null) {
                    radioGroupActivity.clearCheck();
                    if (!nextPage) {
                        Toast.makeText(context, context.getString(R.string.wert_start_checklist), Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        nextPage = false;
        // A tag returned for this unanswered activity turns into a stored NOK answer without a
        // second tap.
        if (checklistActivity != null && checklistActivity.getChecklistActivityStatusId() == null && tagNOK != null) {
            radioNOK.setChecked(true);
            saveChecklistActivity();
        }
    }

    /**
     * Asks for the reason to move the activity to the next working shift. A non-empty reason
     * creates the shift record (online through the server, offline locally) and then stores the
     * Next answer.
     */
    private void checklistNext() {
        LayoutInflater li = getActivity().getLayoutInflater();
        View view = li.inflate(R.layout.view_dialog_box, null);
        ContextThemeWrapper ctw = new ContextThemeWrapper(context,R.style.AlertDialogCustom);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ctw);
        alertDialogBuilder.setView(view);
        alertDialogBuilder.setTitle(context.getString(R.string.wert_reason));
        alertDialogBuilder.setCancelable(true);
        editNextReason = view.findViewById(R.id.editDialogBox);
        alertDialogBuilder.setPositiveButton(getString(R.string.wert_ok),
                (dialog, id) -> {
                    // An empty reason only marks the field with an error and creates no record.
                    if (editNextReason.getText().length() > 0) {
                        ChecklistActivityNextWorkingShift checklistActivityNextWorkingShift = new ChecklistActivityNextWorkingShift();
                        checklistActivityNextWorkingShift.setPreviousChecklistActivityId(checklistActivity.getId());
                        checklistActivityNextWorkingShift.setReason(editNextReason.getText().toString());
                        checklistActivityNextWorkingShift.setNeedSync(true);

                        if (MivirioApplication.isOnline()) {
                            sendChecklistActivityNextWorkingShiftNew(checklistActivityNextWorkingShift, dialog);
                        } else {
                            try {
                                databaseHelper.getChecklistActivityNextWorkingShiftDao().createOrUpdate(checklistActivityNextWorkingShift);
                                // Offline, the answer is saved right after the shift record is
                                // written; a database error skips both.
                                saveChecklistActivity();
                            } catch (SQLException e) {
                                Utils.errorShows(e);
                            }
                            if (Utils.isConnected(context)) {
                                MivirioServicePOST.sendChecklistActivityNextWorkingShift(databaseHelper);
                            }
                            Utils.dialogDismiss(dialog);
                        }

                    } else {
                        editNextReason.setError(context.getString(R.string.wert_required_field));
                    }
                });
        // Cancel and dismissal clear the selection so no answer stays checked without a record.
        alertDialogBuilder.setNegativeButton(getString(R.string.wert_cancel), (dialog, id) -> {
            radioGroupActivity.clearCheck();
        });
        alertDialogBuilder.setOnCancelListener(dialog -> {
            radioGroupActivity.clearCheck();
        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Adds the tag screen on top of this one with the current activity and checklist, registered
     * with this fragment as target.
     */
    private void openTag() {
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        NewTagFragment newTagFragment = new NewTagFragment();
        newTagFragment.setSimpleChecklistActivity(null);
        newTagFragment.setChecklistActivity(checklistActivity);
        newTagFragment.setChecklist(_checklist);
        newTagFragment.setTargetFragment(this, TablesFieldsNames.FRAGMENT_TAG_NEW);
        fragmentTransaction.add(R.id.fragment_frame_layout_checklist_activity_am_main, newTagFragment)
                .addToBackStack("TabCheckListActivityFragment")
                .commit();

        // The selection is cleared so the page shows no answer until the tag exists and
        // configButtons selects NOK from tagNOK.
        radioOK.setChecked(false);
        radioNOK.setChecked(false);
        radioNext.setChecked(false);
    }

    /**
     * Stores the selected answer as the activity status, only while the activity has none. Offline
     * it updates the row, pushes parameters and activities if a network is present, stops the
     * activity appointment and moves to the next page. Online the same steps follow a successful
     * PUT.
     */
    public void saveChecklistActivity() {
        MivirioLog.i(TAG, "saveChecklistActivity");

        // An answered activity is never changed here; the call only clears tagNOK.
        if (checklistActivity.getChecklistActivityStatusId() == null) {
            checklistActivity.setNeedSync(true);
            if (radioOK.isChecked()) {
                checklistActivity.setChecklistActivityStatusId(ChecklistActivityStatus.OK);
            } else if (radioNOK.isChecked()) {
                checklistActivity.setChecklistActivityStatusId(ChecklistActivityStatus.NOK);
            } else if (radioNext.isChecked()) {
                checklistActivity.setChecklistActivityStatusId(3);
            }

            MivirioLog.i(TAG, "ChecklistActivityStatusId: " + checklistActivity.getChecklistActivityStatusId());
            // No radio button was selected, so a prompt is shown and nothing is stored.
            if (checklistActivity.getChecklistActivityStatusId() == null) {
                Toast.makeText(context, context.getString(R.string.wert_answer_activity), Toast.LENGTH_SHORT).show();
            } else {
                checklistActivity.setOperatorId(sessionUser.getEmployee().getId());
                checklistActivity.setNeedSync(true);
                if (MivirioApplication.isOnline()) {
                    sendChecklistActivityUpdate(checklistActivity);
                } else {
                    try {
                        databaseHelper.getChecklistActivityDao().update(checklistActivity);

                        if (Utils.isConnected(context)) {
                            MivirioServicePOST.sendChecklistActivityParameter(databaseHelper);
                            MivirioServicePOST.sendChecklistActivity(databaseHelper, true);
                        }
                        tagNOK = null;
                        Toast.makeText(context, R.string.wert_successfully_saved, Toast.LENGTH_SHORT).show();
                        // Order matters: the appointment is finished before moving on, so the next
                        // page does not see it as still running.
                        saveStopAppointmentChecklistActivity();
                        nextChecklistActivity();
                    } catch (Exception e) {
                        Utils.errorShows(e);
                        Toast.makeText(context, context.getString(R.string.wert_error_save), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } else {
            tagNOK = null;
        }
    }

    /**
     * Signs in and PUTs the activity. A reply with a positive id replaces the shared
     * checklistActivity, then the appointment is stopped and the page moves on. A failure clears
     * the selection and the status, so the activity can be answered again.
     */
    public void sendChecklistActivityUpdate( final ChecklistActivity _checklistActivity) {
        final ProgressDialog dialog = ProgressDialog.show(context, context.getString(R.string.wert_wait),
                context.getString(R.string.wert_sending_data), true);
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    MivirioLog.i(TAG, "sendChecklistActivityUpdate");
                    MivirioClient.getInstance()
                            .sendChecklistActivityPut(_checklistActivity, new MivirioCallbacksClass<ChecklistActivity>() {
                                @Override
                                public void onResponse(ChecklistActivity appointment) {
                                    Utils.dialogDismiss(dialog);
                                    // A null reply or an id of 0 or less closes the dialog and
                                    // changes nothing.
                                    if (appointment != null
                                            && appointment.getId() > 0) {
                                        try {
                                            tagNOK = null;
                                            Toast.makeText(context, R.string.wert_successfully_saved, Toast.LENGTH_SHORT).show();
                                            checklistActivity = appointment;
                                            saveStopAppointmentChecklistActivity();
                                            nextChecklistActivity();
                                        } catch (Exception e) {
                                            Utils.errorShows(e);
                                        }
                                    }

                                }

                                @Override
                                public void onFailure(HTTPResponse error) {
                                    Utils.dialogDismiss(dialog);
                                    radioGroupActivity.clearCheck();
                                    // Resetting the status matters: saveChecklistActivity only
                                    // writes while the status is null, so without this a retry
                                    // would do nothing.
                                    checklistActivity.setChecklistActivityStatusId(null);
                                    Utils.alertErrors(context, Utils.getRetrofitError(error, "checklist_activities", context));
                                }
                            });
                } else {
                    Utils.dialogDismiss(dialog);
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                Utils.dialogDismiss(dialog);
                Utils.alertErrors(context, Utils.getRetrofitError(error, table, context));
            }
        });
    }

    /**
     * Signs in and PUTs _checklist (closed by the caller). When the server accepts it, the app
     * goes back to the checklist list; a rejection only closes the dialog.
     */
    public void sendChecklistUpdate() {
        final ProgressDialog dialog = ProgressDialog.show(context, context.getString(R.string.wert_wait),
                context.getString(R.string.wert_sending_data), true);
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    MivirioClient.getInstance()
                            .sendChecklistPut(_checklist, new MivirioCallbacksClass<Checklist>() {
                                @Override
                                public void onResponse(Checklist appointment) {
                                    dialog.dismiss();
                                    if (appointment != null
                                            && appointment.getId() > 0) {
                                        try {
                                            MainActivity main = ((MainActivity) (Activity) context);
                                            main.showFragment(new TabCheckListMAFragment().newInstance(), "TabCheckListMAFragment");
                                        } catch (Exception e) {
                                            Utils.errorShows(e);
                                        }
                                    }

                                }

                                @Override
                                public void onFailure(HTTPResponse error) {
                                    dialog.dismiss();
                                    Utils.alertErrors(context, Utils.getRetrofitError(error, "checklist_activities", context));
                                }
                            });
                } else {
                    dialog.dismiss();
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                dialog.dismiss();
                Utils.alertErrors(context, Utils.getRetrofitError(error, table, context));
            }
        });
    }

    /**
     * Uses the checklist number without a null check, so setChecklist must have been called first.
     */
    public void setTitle() {
        ((MainActivity) context).setActionBarTitle(context.getString(R.string.wert_chk) + ' ' + _checklist.getChecklistNumber(), PermissionUserGroupDevice.MENU_CHECK_LIST_MA);
    }

    /**
     * Handles the camera result, then reloads the page on any RESULT_OK, whatever the request
     * code. After a capture, the executed fields point at the new file and are flagged for upload.
     * Online the file is uploaded right away; offline it is saved locally and, for a pending NOK,
     * the tag screen opens.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        MivirioLog.i(TAG, ">>>>>>>>>> onActivityResult..." + requestCode + "...." + resultCode + " Intent " + data);
        IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        System.gc();
        // Only a successful capture with a known temporary Uri changes the activity; if the file
        // cannot be found, nothing is updated.
        if (requestCode == TablesFieldsNames.REQUEST_IMAGE_CAPTURE && resultCode == Activity.RESULT_OK) {
            mediaStorageDir = null;
            if (nameFile != null) {
                String nameImage = FileUtils.getPath(getActivity().getApplicationContext(), nameFile);
                MivirioLog.i(TAG, "nameImage: " + nameImage);
                if (nameImage != null) {
                    mediaStorageDir = new File(nameImage);
                }
                if (mediaStorageDir != null && mediaStorageDir.exists()) {
                    MivirioLog.i(TAG, "CRIOU O ARQUIVO: " + nameImage);
                    checklistActivity.setExecuted(mediaStorageDir.getAbsolutePath());
                    checklistActivity.setExecutedFileSize((int) mediaStorageDir.length());
                    // Always recorded as image/png, the extension getTempFile gives the file.
                    checklistActivity.setExecutedContentType("image/png");
                    checklistActivity.setExecutedFileName(mediaStorageDir.getName());
                    // Marks the local file as the current executed photo, so
                    // prepareMaintOrderActivityData looks for it in the New folder.
                    checklistActivity.setNeedSyncExecuted(true);
                    if (MivirioApplication.isOnline()) {
                        uploadFileChecklistActivity(checklistActivity);
                    } else {
                        try {
                            databaseHelper.getChecklistActivityDao().update(checklistActivity);
                            if (Utils.isConnected(context)) {
                                MivirioServicePOST.uploadFileChecklistActivity(databaseHelper, checklistActivity);
                            }
                            // After the photo, a NOK still waiting for a tag continues to the tag
                            // screen.
                            if (radioGroupActivity.getCheckedRadioButtonId() != -1 && radioNOK.isChecked() && checklistActivity.getChecklistActivityStatusId() == null) {
                                if (tagNOK == null) {
                                    openTag();
                                }
                            }
                        } catch (SQLException e) {
                            Utils.errorShows(e);
                        }
                    }
                }
            }
        } else {
            // Any other result (for example a cancelled camera) with an unsaved NOK clears it, so
            // NOK cannot stay selected without a photo.
            if (radioGroupActivity.getCheckedRadioButtonId() != -1 && radioNOK.isChecked() && checklistActivity.getChecklistActivityStatusId() == null) {
                radioGroupActivity.clearCheck();
                enabledFields(true);
            }
        }
        // Marking the reload as navigation stops the "start checklist" reminder from showing on
        // return.
        if ( resultCode == Activity.RESULT_OK) {
            nextPage = true;
            setTitle();
            checkOnlineMode();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Fetches the single activity for the current index (see getFilter), takes its count and tag,
     * then runs prepareListData to fill the page. Without a network it only shows the connection
     * message.
     */
    @Override
    public void getData(boolean isRefresh, RecyclerView listView) {
        swipeRefreshLayout.setRefreshing(true);
        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            swipeRefreshLayout.setRefreshing(false);
        } else {
            MivirioLog.i(TAG, "getData");
            MivirioClient.getInstance()
                    .getAllChecklistActivity(getFilter(), new MivirioCallbacksClass<GenericResponseGet<ChecklistActivity>>() {
                        @Override
                        public void onResponse(GenericResponseGet<ChecklistActivity> response) {
                            swipeRefreshLayout.setRefreshing(false);
                            // Example: a meta count of 5 sets countChecklistActivities to 5, and
                            // the one returned row becomes checklistActivity.
                            if (response != null && response.getData().size() > 0) {
                                totalPages = MivirioClient.getInstance().logMetaTable(response.getMeta(), "unknown_online", page);
                                countChecklistActivities = response.getMeta().getCount();
                                totalMaintOrderActivities.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(response.getMeta().getCount())));
                                checklistActivity = response.getData().get(0);
                                if (checklistActivity.getChecklistActivityStatusId() == null) {
                                    btnStartAppointmentChecklist.setEnabled(true);
                                } else {
                                    btnStartAppointmentChecklist.setEnabled(false);
                                }

                                // A tag already on the server is kept so configButtons can save
                                // NOK automatically.
                                if ( checklistActivity.getTag() != null) {
                                    tagNOK = checklistActivity.getTag();
                                }
                            } else {
                                swipeRefreshLayout.setRefreshing(false);
                            }

                            // Runs even when the reply is empty, so the page is redrawn from the
                            // values already held.
                            prepareListData();
                        }

                        @Override
                        public void onFailure(HTTPResponse error) {
                            swipeRefreshLayout.setRefreshing(false);
                            Utils.alertErrors(context, Utils.getRetrofitError(error, table, context));
                        }
                    });
        }
    }

    @Override
    public void sendData() {

    }

    /**
     * Builds the query for one activity: filter on the checklist id, sort by sequence ascending,
     * limit 1, page = index + 1. Example: index 2 asks for page 3, which is the third activity in
     * sequence.
     */
    @Override
    public Map<String, String> getFilter() {
        Map<String, String> filter = new HashMap<>();
        ArrayList<Map<String, String>> fieldsAndValues = new ArrayList<>();
        ArrayList<Map<String, String>> fieldsAndOrderBy = new ArrayList<>();

        MivirioClient.getInstance();
        fieldsAndValues.add( MivirioClient.getFilter(table + ".checklist_id", String.valueOf(_checklist.getId()) ));
        MivirioClient.getInstance();
        fieldsAndOrderBy.add( MivirioClient.getSort(table + ".sequence", "ASC"));
        filter.put("page", String.valueOf(TabCheckListMAFragment.getCurrentPageChecklistActivity() + 1));
        MivirioClient.getInstance();
        filter.put("filter", MivirioClient.getJSON(fieldsAndValues));
        MivirioClient.getInstance();
        filter.put("sort", MivirioClient.getJSON(fieldsAndOrderBy));
        filter.put("lang", String.valueOf(Utils.getLocaleDevice()));
        filter.put("limit", String.valueOf(1));
        return filter;
    }

    @Override
    public void prepareListDataOnline() {
        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
        } else {
            swipeRefreshLayout.setRefreshing(true);
            MivirioClient.getInstance().setRequestLogin(sessionUser, false);
            MivirioClient.getInstance().createClient();
            MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                @Override
                public void onResponse(Boolean success) {
                    if (success) {
                        // The first flag asks only to restore the timer, never to start a new
                        // appointment.
                        verifyChecklistAppointmentExistenceOnline(true, false);
                        getData(false, null);
                    } else {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }

                @Override
                public void onFailure(HTTPResponse error) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            });
            // Replaces the placeholder refresh listener, so pulling down fetches the current
            // activity again.
            swipeRefreshLayout.setOnRefreshListener(() -> getData(false, null));
        }
    }

    @Override
    public void prepareListDataLocal() {
        // The local load runs before the timer restore, so the restore sees the activity for the
        // current page.
        prepareListData();
        verifyChecklistActAppointmentExistence();
    }

    /**
     * Looks for the operator's unfinished checklist appointment on the current checklist. Found
     * and verifying: the timer is restored. Found otherwise: a "running elsewhere" message is
     * shown. Not found with both flags false: a new checklist appointment is started. Not found
     * while verifying or stopping: nothing happens.
     */
    public void verifyChecklistAppointmentExistenceOnline(boolean isVerifyChecklistAppointment , boolean isStopAppointment) {
        Map<String, String> filter = new HashMap<>();
        ArrayList<Map<String, String>> fieldsAndValues = new ArrayList<>();

        if ( _checklist != null) {

            // Raw where clause built from ids, so only numeric values are joined into it. Deleted
            // and finished rows are excluded on the server side.
            String filterOR = "checklist_appointment_invalids.deleted_at IS NULL "
                    + " AND checklist_appointment_invalids.checklist_id = " + _checklist.getId()
                    + " AND checklist_appointment_invalids.operator_id = " + sessionUser.getEmployee().getId()
                    + " AND checklist_appointment_invalids.finished_at IS NULL " ;

            MivirioClient.getInstance();
            fieldsAndValues.add( MivirioClient.getFilterOR( filterOR, "", "", ""));
        }

        // Only the first matching row is used.
        filter.put("page", String.valueOf(1));
        MivirioClient.getInstance();
        filter.put("filter", MivirioClient.getJSON(fieldsAndValues));

        filter.put("lang", String.valueOf(Utils.getLocaleDevice()));
        filter.put("limit", String.valueOf(1));

        MivirioLog.i(TAG, "getChecklistAppointmentInvalid");
        MivirioClient.getInstance()
                .getChecklistAppointmentInvalid(filter, new MivirioCallbacksClass<GenericResponseGet<ChecklistAppointmentInvalid>>() {
                    @Override
                    public void onResponse(GenericResponseGet<ChecklistAppointmentInvalid> response) {
                        MivirioLog.i(TAG, "verifyChecklistAppointmentExistenceOnline: isStopAppointment: " + isStopAppointment + " isVerifyAppointmentExistence: " + isVerifyChecklistAppointment);
                        if (response.getData() != null && response.getData().size() > 0) {
                            checklistAppointmentInvalidInProgress = response.getData().get(0);
                            if (isVerifyChecklistAppointment) {
                                verifyAppointmentExistence(checklistAppointmentInvalidInProgress);
                            } else {
                                Toast.makeText(getActivity(), context.getString(R.string.wert_play_running_another_activity), Toast.LENGTH_SHORT).show();
                            }
                        } else if (!isVerifyChecklistAppointment && !isStopAppointment) {
                            saveStartAppointmentChecklist();
                        }
                    }
                    @Override
                    public void onFailure(HTTPResponse error) {
                        Utils.alertErrors(context, Utils.getRetrofitError(error, "checklist_appointment_invalids", context));
                    }
                });
    }

    /**
     * Looks up the operator's latest activity appointment on any checklist, deleted ones included,
     * and treats it as running only if it is neither deleted nor finished. Stopping finishes and
     * sends it; verifying restores the activity timer; a start with nothing running creates a new
     * one.
     */
    public void verifyChecklistActivityAppointmentExistenceOnline(boolean isVerifyChecklistActivityAppointment , boolean isStopAppointment) {
        final ProgressDialog dialogVerifying = ProgressDialog.show(context, context.getString(R.string.wert_wait),
                context.getString(R.string.wert_loading), true);

        String table = "checklist_activity_appointment_invalids";

        Map<String, String> filterFinally = new HashMap<>();
        ArrayList<Map<String, String>> fieldsAndOrderBy1 = new ArrayList<>();
        ArrayList<Map<String, String>> fieldsAndValues1 = new ArrayList<>();

        MivirioClient.getInstance();
        fieldsAndOrderBy1.add( MivirioClient.getSort(table+ ".id", "DESC"));

        // The filter is on the operator only, so a timer running on another checklist also counts
        // as running.
        String filterWhere = table + ".operator_id = " + sessionUser.getEmployee().getId() ;

        MivirioClient.getInstance();
        fieldsAndValues1.add( MivirioClient.getFilterOR(filterWhere, "", "", ""));

        filterFinally.put("page", String.valueOf(1));
        MivirioClient.getInstance();
        filterFinally.put("filter", MivirioClient.getJSON(fieldsAndValues1));

        filterFinally.put("lang", String.valueOf(Utils.getLocaleDevice()));
        filterFinally.put("limit", String.valueOf(1));
        MivirioClient.getInstance();
        filterFinally.put("sort", MivirioClient.getJSON(fieldsAndOrderBy1));
        // Deleted rows are included, so the sort by id descending returns the true latest row, and
        // the check below decides whether it is still open.
        filterFinally.put("with_deleted", String.valueOf(1));

        MivirioClient.getInstance()
                .getChecklistActivityAppointmentInvalid(filterFinally, new MivirioCallbacksClass<GenericResponseGet<ChecklistActivityAppointmentInvalid>>() {
                    @Override
                    public void onResponse(GenericResponseGet<ChecklistActivityAppointmentInvalid> response) {
                        MivirioLog.i(TAG, "verifyChecklistAppointmentExistenceOnline: isStopAppointment: " + isStopAppointment + " isVerifyAppointmentExistence: " + isVerifyChecklistActivityAppointment);
                        Utils.dialogDismiss(dialogVerifying);
                        if (response.getData() != null && response.getData().size() > 0 && response.getData().get(0) != null
                                && response.getData().get(0).getDeletedAt() == null
                                && response.getData().get(0).getFinishedAt() == null
                        ) {
                            checklistActivityAppointmentInvalidInProgress = response.getData().get(0);
                            if (isVerifyChecklistActivityAppointment) {
                                verifyAppointmentActExistence(checklistActivityAppointmentInvalidInProgress);
                            } else if (isStopAppointment) {
                                // Only an appointment that has a start time is finished; the
                                // finish time is now.
                                if (checklistActivityAppointmentInvalidInProgress.getStartedAt() != null ) {
                                    checklistActivityAppointmentInvalidInProgress.setFinishedAt(DateTime.now().toString()
                                    );
                                    checklistActivityAppointmentInvalidInProgress.setNeedSync(true);
                                    checklistActivityAppointmentInvalidInProgress.setOperatorId(sessionUser.getEmployee().getId());
                                    sendAppointmentActStop(checklistActivityAppointmentInvalidInProgress);
                                }
                            } else {
                                // Something is already running while a start was asked for, so it
                                // tells the user and starts nothing.
                                Toast.makeText(getActivity(), context.getString(R.string.wert_play_running_another_activity    ), Toast.LENGTH_SHORT).show();
                            }
                        } else if (!isVerifyChecklistActivityAppointment && !isStopAppointment) {
                            // Nothing is open and this is a start, so a new activity appointment
                            // is created.
                            saveStartAppointmentChecklistAct();
                        }
                    }
                    @Override
                    public void onFailure(HTTPResponse error) {
                        Utils.dialogDismiss(dialogVerifying);
                        Utils.alertErrors(context, Utils.getRetrofitError(error, "checklist_activity_appointment_invalids", context));
                    }
                });
    }

    /**
     * Online version of the answer checks in configButtons. The activity must already have
     * appointments (meta count above 0). Then NOK follows photo, tag, save; OK checks parameters
     * on the server; Next looks for a later checklist. With no appointments, an unanswered
     * activity has its selection cleared.
     */
    public void verifyChecklistAppointmentExistenceOnline() {
        if (checklistActivity != null) {
            MivirioLog.i(TAG, "verifyChecklistAppointmentExistenceOnline");

            final ProgressDialog dialogVerifying = ProgressDialog.show(context, context.getString(R.string.wert_wait),
                    context.getString(R.string.wert_loading), true);

            MivirioClient.getInstance()
                    .getHasChecklistActivityAppointments(checklistActivity.getId(), new MivirioCallbacksClass<GenericResponseGet<ChecklistActivity>>() {
                        @Override
                        public void onResponse(GenericResponseGet<ChecklistActivity> response) {
                            // A meta count of 0 means the activity was never started.
                            if (response.getMeta() != null && response.getMeta().getCount() > 0) {
                                if (dialogVerifying != null) {
                                    dialogVerifying.dismiss();
                                }
                                if (radioNOK.isChecked()) {
                                    if (checklistActivity.getChecklistActivityStatusId() == null) {
                                        if (checklistActivity.getExecuted() == null || checklistActivity.getExecuted().equals("")) {
                                            dispatchTakePictureIntent();
                                        } else {
                                            if (tagNOK == null) {
                                                openTag();
                                            } else {
                                                radioNOK.setChecked(true);
                                                saveChecklistActivity();
                                            }
                                        }
                                    }
                                } else if (radioOK.isChecked()) {
                                    getChecklistActivityParameterByChecklistActOnline();
                                } else if (radioNext.isChecked()) {
                                    if (checklistActivity.getChecklistActivityStatusId() == null) {
                                        getChecklistByAssetOnline();
                                    }
                                }
                            } else {
                                // An answered activity with no appointments keeps its selection;
                                // only the dialog closes.
                                if (checklistActivity.getChecklistActivityStatusId() != null) {
                                    if (dialogVerifying != null) {
                                        dialogVerifying.dismiss();
                                    }
                                } else {
                                    radioGroupActivity.clearCheck();
                                    if (dialogVerifying != null) {
                                        dialogVerifying.dismiss();
                                    }
                                    if (!nextPage) {
                                        Toast.makeText(context, context.getString(R.string.wert_start_checklist), Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure(HTTPResponse error) {
                            if (dialogVerifying != null) {
                                dialogVerifying.dismiss();
                            }
                            Utils.alertErrors(context, Utils.getRetrofitError(error, "checklist_appointments", context));
                        }
                    });
        }
    }

    /**
     * Moves the checklist chronometer's base back by the time since the appointment started and
     * shows the stop button, so the timer continues where it was. A null appointment leaves
     * everything unchanged.
     */
    public void verifyAppointmentExistence(ChecklistAppointmentInvalid checklistAppointmentInvalid) {
        MivirioLog.i(TAG, "verifyAppointmentExistence");

        if (checklistAppointmentInvalid != null) {
            try {
                long startedAt = Utils.getDateDifferentUTC(checklistAppointmentInvalid.getStartedAt(), DateTime.now().toString());
                chronometerChecklist.stop();
                chronometerChecklist.setBase(SystemClock.elapsedRealtime() - startedAt);
                MivirioLog.i(TAG, "verifyAppointmentExistence: " + chronometerChecklist.getBase());
                chronometerChecklist.start();
                btnStartAppointmentChecklist.setVisibility(View.GONE);
                btnStopAppointmentChecklist.setVisibility(View.VISIBLE);
            }catch (Exception e) {
                Utils.errorShows(e);
            }
        }
    }

    /**
     * Same restore for the per-activity chronometer; the start and stop buttons are not changed.
     */
    public void verifyAppointmentActExistence(ChecklistActivityAppointmentInvalid checklistActivityAppointmentInvalid) {
       if (checklistActivityAppointmentInvalid != null) {
           try {

                long startedAt = Utils.getDateDifferentUTC(checklistActivityAppointmentInvalid.getStartedAt(), DateTime.now().toString());
               chronometerChecklistActivity.stop();
               chronometerChecklistActivity.setBase(SystemClock.elapsedRealtime() - startedAt);
               chronometerChecklistActivity.start();
            }catch (Exception e) {
                Utils.errorShows(e);
            }
        }
    }

    /**
     * Signs in and PUTs a finished checklist appointment. When the server accepts it, the activity
     * appointment is stopped too and the checklist timer is reset. Meta errors are shown in a
     * dialog.
     */
    public void sendAppointmentStop(ChecklistAppointmentInvalid _item) {
        MivirioLog.i(TAG, "sendAppointmentStop");

        final ProgressDialog dialog = ProgressDialog.show(context, context.getString(R.string.wert_wait),
                context.getString(R.string.wert_sending_data), true);
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    MivirioClient.getInstance()
                            .sendChecklistAppointmentPut(_item, new MivirioCallbacksClass<ChecklistAppointmentInvalid>() {
                                @Override
                                public void onResponse(ChecklistAppointmentInvalid appointment) {
                                    Utils.dialogDismiss(dialog);

                                    if (appointment != null
                                            && appointment.getId() != null
                                            && appointment.getMetaErrors().equals("")) {
                                        try {
                                            Toast.makeText(getActivity(), getActivity().getString(R.string.wert_successfully_saved    ), Toast.LENGTH_SHORT).show();
                                            saveStopAppointmentChecklistActivity();
                                            onChronometerStopAppointmentChecklist();
                                        } catch (Exception e) {
                                            Utils.errorShows(e);
                                        }
                                    }else {
                                        Utils.createDialog(context, context.getString(R.string.wert_error), appointment != null ? appointment.getMetaErrors() : context.getString(R.string.wert_error_save), context.getString(R.string.wert_ok), null);
                                    }
                                }

                                @Override
                                public void onFailure(HTTPResponse error) {
                                    Utils.dialogDismiss(dialog);
                                    Utils.alertErrors(context,Utils.getRetrofitError(error, table, context));
                                }
                            });
                } else {
                    Utils.dialogDismiss(dialog);
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                Utils.dialogDismiss(dialog);
                Utils.alertErrors(context,Utils.getRetrofitError(error, table, context));
            }
        });
    }

    /**
     * Signs in and PUTs the finished activity appointment. When the server accepts it, the
     * checklist timer is reset; the message is skipped if the fragment is no longer attached. A
     * null appointment only closes the dialog.
     */
    public void sendAppointmentActStop(ChecklistActivityAppointmentInvalid checklistActivityAppointmentInvalid) {
        MivirioLog.i(TAG, "sendAppointmentActStop");

        final ProgressDialog dialog = ProgressDialog.show(context, context.getString(R.string.wert_wait),
                context.getString(R.string.wert_sending_data), true);
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    if ( checklistActivityAppointmentInvalid != null) {
                        MivirioClient.getInstance().sendChecklistActivityAppointmentPut(checklistActivityAppointmentInvalid, new MivirioCallbacksClass<ChecklistActivityAppointmentInvalid>() {
                            @Override
                            public void onResponse(ChecklistActivityAppointmentInvalid appointment) {
                                Utils.dialogDismiss(dialog);

                                if (appointment != null &&
                                        appointment.getId() != null && appointment.getMetaErrors().equals("")) {
                                    try {
                                        if (getActivity() != null) {
                                            Toast.makeText(getActivity(), getActivity().getString(R.string.wert_successfully_saved), Toast.LENGTH_SHORT).show();
                                        }
                                        onChronometerStopAppointmentChecklist();
                                    } catch (Exception e) {
                                        Utils.errorShows(e);
                                    }
                                } else {
                                    Utils.createDialog(context, context.getString(R.string.wert_error), appointment != null ? appointment.getMetaErrors() : context.getString(R.string.wert_error_save), context.getString(R.string.wert_ok), null);
                                }
                            }

                            @Override
                            public void onFailure(HTTPResponse error) {
                                Utils.dialogDismiss(dialog);
                                Utils.alertErrors(context, Utils.getRetrofitError(error, table, context));
                            }
                        });
                    } else {
                        Utils.dialogDismiss(dialog);
                    }
                } else {
                    Utils.dialogDismiss(dialog);
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                Utils.dialogDismiss(dialog);
                Utils.alertErrors(context, Utils.getRetrofitError(error, table, context));
            }
        });
    }

    /**
     * Checks that the session operator is assigned to the checklist's asset before looking for a
     * next-shift checklist. With no assignment, the selection is cleared and a message is shown.
     */
    public void getAssetOperatorByAssetOnline() {
        Map<String, String> filter = new HashMap<>();
        ArrayList<Map<String, String>> fieldsAndValues = new ArrayList<>();

        String filterWhere = "asset_operators.operator_id = " + sessionUser.getEmployee().getId() + " AND asset_operators.asset_id =  " + _checklist.getAssetId();

        MivirioClient.getInstance();
        fieldsAndValues.add( MivirioClient.getFilterOR( filterWhere, "", "", ""));

        filter.put("page", String.valueOf(1));
        MivirioClient.getInstance();
        filter.put("filter", MivirioClient.getJSON(fieldsAndValues));

        filter.put("lang", String.valueOf(Utils.getLocaleDevice()));
        filter.put("limit", String.valueOf(MivirioClient.numberDataPages200));

        final ProgressDialog dialogSendNext = ProgressDialog.show(context, context.getString(R.string.wert_wait),
                context.getString(R.string.wert_sending_data), true);
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    MivirioClient.getInstance().getAssetOperator(filter, new MivirioCallbacksClass<GenericResponseGet<AssetOperator>>() {
                        @Override
                        public void onResponse(GenericResponseGet<AssetOperator> response) {
                            if (response.getData() != null && response.getData().size() > 0) {
                                AssetOperator operator = response.getData().get(0);
                                if (operator != null) {
                                    if (dialogSendNext != null) {
                                        dialogSendNext.dismiss();
                                    }
                                    getChecklistByAssetOnline();
                                } else {
                                    radioGroupActivity.clearCheck();
                                    if (dialogSendNext != null) {
                                        dialogSendNext.dismiss();
                                    }
                                    Toast.makeText(context, context.getString(R.string.wert_asset_has_no_next_workshift_checklist), Toast.LENGTH_LONG).show();
                                }
                            } else {
                                radioGroupActivity.clearCheck();
                                if (dialogSendNext != null) {
                                    dialogSendNext.dismiss();
                                }
                                Toast.makeText(context, context.getString(R.string.wert_asset_has_no_next_workshift_checklist), Toast.LENGTH_LONG).show();
                            }
                        }

                        @Override
                        public void onFailure(HTTPResponse error) {
                            if (dialogSendNext != null) {
                                dialogSendNext.dismiss();
                            }
                            Utils.alertErrors(context, Utils.getRetrofitError(error, "asset_operators", context));
                        }
                    });
                } else {
                    if (dialogSendNext != null) {
                        dialogSendNext.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                if (dialogSendNext != null) {
                    dialogSendNext.dismiss();
                }
                Utils.alertErrors(context, Utils.getRetrofitError(error, table, context));
            }
        });
    }

    /**
     * Asks the server for parameters of the current activity that have no value. Any result blocks
     * the OK answer; an empty result saves it.
     */
    public void getChecklistActivityParameterByChecklistActOnline() {
        Map<String, String> filter = new HashMap<>();
        ArrayList<Map<String, String>> fieldsAndValues = new ArrayList<>();

        // value IS NULL selects only unanswered parameters, so one answered set lets OK through.
        String filterWhere = "checklist_activity_parameters.checklist_activity_id = " + checklistActivity.getId() + " AND checklist_activity_parameters.value IS NULL ";

        MivirioClient.getInstance();
        fieldsAndValues.add( MivirioClient.getFilterOR( filterWhere, "", "", ""));

        filter.put("page", String.valueOf(1));
        MivirioClient.getInstance();
        filter.put("filter", MivirioClient.getJSON(fieldsAndValues));

        filter.put("lang", String.valueOf(Utils.getLocaleDevice()));
        filter.put("limit", String.valueOf(MivirioClient.numberDataPages200));

        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    MivirioClient.getInstance().getChecklistActivityParameter(filter, new MivirioCallbacksClass<GenericResponseGet<ChecklistActivityParameter>>() {
                        @Override
                        public void onResponse(GenericResponseGet<ChecklistActivityParameter> response) {
                            if (response.getData() != null && response.getData().size() > 0) {
                                ChecklistActivityParameter checklistActivityParameter = response.getData().get(0);
                                if (checklistActivityParameter != null) {
                                    radioGroupActivity.clearCheck();
                                    Toast.makeText(context, context.getString(R.string.wert_activity_parameter_without_responding), Toast.LENGTH_LONG).show();
                                }
                            } else {
                                saveChecklistActivity();
                            }
                        }

                        @Override
                        public void onFailure(HTTPResponse error) {
                            Utils.alertErrors(context, Utils.getRetrofitError(error, "checklist_activity_parameters", context));
                        }
                    });
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                Utils.alertErrors(context, Utils.getRetrofitError(error, table, context));
            }
        });
    }

    /**
     * Looks for another open checklist of the same maintenance plan, scheduled no earlier than
     * this one. If one exists, it checks how many times the activity has already been moved;
     * otherwise Next is refused.
     */
    public void getChecklistByAssetOnline() {
        Map<String, String> filter = new HashMap<>();
        ArrayList<Map<String, String>> fieldsAndValues = new ArrayList<>();

        if (_checklist != null) {
            // Excluding the current id keeps this checklist from counting as its own next
            // checklist.
            String filterWhere = "checklists.auto_maint_plan_id = " + _checklist.getAutoMaintPlanId()
                    + " AND checklists.scheduled_to >= " + _checklist.getScheduledTo()
                    + " AND checklists.checklist_status_id = " + ChecklistStatus.OPENED
                    + " AND checklists.id <> " + _checklist.getId();
            MivirioClient.getInstance();
            fieldsAndValues.add( MivirioClient.getFilterOR( filterWhere, "", "", ""));
        }

        filter.put("page", String.valueOf(1));
        MivirioClient.getInstance();
        filter.put("filter", MivirioClient.getJSON(fieldsAndValues));

        filter.put("lang", String.valueOf(Utils.getLocaleDevice()));
        filter.put("limit", String.valueOf(MivirioClient.numberDataPages200));

        final ProgressDialog dialogSendNext = ProgressDialog.show(context, context.getString(R.string.wert_wait),
                context.getString(R.string.wert_sending_data), true);
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    MivirioClient.getInstance().getAllChecklist(filter, new MivirioCallbacksClass<GenericResponseGet<Checklist>>() {
                        @Override
                        public void onResponse(GenericResponseGet<Checklist> response) {
                            if (dialogSendNext != null) {
                                dialogSendNext.dismiss();
                            }
                            if (response.getData() != null && response.getData().size() > 0) {
                                Checklist checklistNext = response.getData().get(0);
                                getCountChecklistActivityNextWorkingShiftByChecklistOnline(checklistNext);
                            } else {
                                radioGroupActivity.clearCheck();
                                Toast.makeText(context, context.getString(R.string.wert_asset_has_no_next_workshift_checklist), Toast.LENGTH_LONG).show();
                            }
                        }

                        @Override
                        public void onFailure(HTTPResponse error) {
                            if (dialogSendNext != null) {
                                dialogSendNext.dismiss();
                            }
                            Utils.alertErrors(context, Utils.getRetrofitError(error, "asset_operators", context));
                        }
                    });
                } else {
                    if (dialogSendNext != null) {
                        dialogSendNext.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                if (dialogSendNext != null) {
                    dialogSendNext.dismiss();
                }
                Utils.alertErrors(context, Utils.getRetrofitError(error, table, context));
            }
        });
    }

    /**
     * Reads how many times the current activity has been carried over to another shift and allows
     * Next only below 3, and only when a next checklist was found.
     */
    public void getCountChecklistActivityNextWorkingShiftByChecklistOnline(Checklist _checklistNext) {
        Map<String, String> filter = new HashMap<>();
        ArrayList<Map<String, String>> fieldsAndValues = new ArrayList<>();

        String filterWhere ;
        if (_checklist != null) {

            // Filters on the current activity as the next activity of a move, so the count
            // reflects the moves that led to it.
            filterWhere = "checklist_activity_next_working_shifts.next_checklist_activity_id = " + checklistActivity.getId()
                    + " AND checklist_activity_next_working_shifts.original_checklist_activity_id IS NOT NULL ";
            MivirioClient.getInstance();
            fieldsAndValues.add( MivirioClient.getFilterOR( filterWhere, "", "", ""));
        }

        filter.put("page", String.valueOf(1));
        MivirioClient.getInstance();
        filter.put("filter", MivirioClient.getJSON(fieldsAndValues));

        filter.put("lang", String.valueOf(Utils.getLocaleDevice()));
        filter.put("limit", String.valueOf(1));

        final ProgressDialog dialogSendNext = ProgressDialog.show(context, context.getString(R.string.wert_wait),
                context.getString(R.string.wert_sending_data), true);
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    MivirioClient.getInstance().getChecklistActivityNextWorkingShift(filter, new MivirioCallbacksClass<GenericResponseGet<ChecklistActivityNextWorkingShift>>() {
                        @Override
                        public void onResponse(GenericResponseGet<ChecklistActivityNextWorkingShift> response) {
                            if (dialogSendNext != null) {
                                dialogSendNext.dismiss();
                            }
                            if (response.getData() != null && response.getMeta() != null) {
                                // An empty result counts as 0. Example: a count of 2 opens the
                                // reason dialog; 3 or more refuses.
                                Integer nextShiftChecklistActivity = 0;
                                if (response.getData().size() > 0) {
                                    nextShiftChecklistActivity = response.getData().get(0).getChecklistNextWorkingShiftCount();
                                }
                                if (nextShiftChecklistActivity >= 3) {
                                    radioGroupActivity.clearCheck();
                                    Toast.makeText(context, context.getString(R.string.wert_next_checklist_activity_third_time), Toast.LENGTH_LONG).show();
                                } else {
                                    if (_checklistNext != null) {
                                        checklistNext();
                                    } else {
                                        radioGroupActivity.clearCheck();
                                        Toast.makeText(context, context.getString(R.string.wert_does_not_have_next_checklist), Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                        }
                        @Override
                        public void onFailure(HTTPResponse error) {
                            if (dialogSendNext != null) {
                                dialogSendNext.dismiss();
                            }
                            Utils.alertErrors(context, Utils.getRetrofitError(error, "checklist_activity_next_working_shifts", context));
                        }
                    });
                } else {
                    if (dialogSendNext != null) {
                        dialogSendNext.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                if (dialogSendNext != null) {
                    dialogSendNext.dismiss();
                }
                Utils.alertErrors(context, Utils.getRetrofitError(error, table, context));
            }
        });
    }

    /**
     * Signs in and POSTs the shift record. When the server accepts it, the reason dialog closes
     * and the Next answer is saved; meta errors are shown and no answer is stored.
     */
    public void sendChecklistActivityNextWorkingShiftNew(final ChecklistActivityNextWorkingShift _item, final DialogInterface dialog) {

        final ProgressDialog dialogSendNext = ProgressDialog.show(context, context.getString(R.string.wert_wait),
                context.getString(R.string.wert_sending_data), true);
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    MivirioClient.getInstance().sendChecklistActivityNextWorkingShift(_item, new MivirioCallbacksClass<ChecklistActivityNextWorkingShift>() {
                        @Override
                        public void onResponse(ChecklistActivityNextWorkingShift appointment) {
                            Utils.dialogDismiss(dialog);
                            if (dialogSendNext != null) {
                                dialogSendNext.dismiss();
                            }


                            if (appointment != null
                                    && appointment.getId() != null
                                    && appointment.getMetaErrors().equals("")) {
                                try {
                                    saveChecklistActivity();
                                } catch (Exception e) {
                                    Utils.errorShows(e);
                                }
                            }else {
                                Utils.createDialog(context, context.getString(R.string.wert_error), appointment != null ? appointment.getMetaErrors() : context.getString(R.string.wert_error_save), context.getString(R.string.wert_ok), null);
                            }
                        }

                        @Override
                        public void onFailure(HTTPResponse error) {
                            Utils.dialogDismiss(dialog);
                            if (dialogSendNext != null) {
                                dialogSendNext.dismiss();
                            }
                            Utils.alertErrors(context, Utils.getRetrofitError(error, table, context));
                        }
                    });
                } else {
                    if (dialogSendNext != null) {
                        dialogSendNext.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                if (dialogSendNext != null) {
                    dialogSendNext.dismiss();
                }
                Utils.alertErrors(context, Utils.getRetrofitError(error, table, context));
            }
        });
    }

    /**
     * Fetches the checklist to compare predicted and performed time. Performed greater than
     * predicted asks for a delay reason; otherwise it closes the checklist and sends it. A null
     * value on either side also closes without asking.
     */
    public void getChecklistById() {
        if (_checklist != null) {
            final ProgressDialog dialog = ProgressDialog.show(context, context.getString(R.string.wert_wait),
                    context.getString(R.string.wert_sending_data), true);
            MivirioClient.getInstance().setRequestLogin(sessionUser, false);
            MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                @Override
                public void onResponse(Boolean success) {
                    if (success) {
                        MivirioClient.getInstance()
                                .getChecklistById(_checklist.getId(), new MivirioCallbacksClass<Checklist>() {
                                    @Override
                                    public void onResponse(Checklist response) {
                                        Utils.dialogDismiss(dialog);
                                        if (response != null) {
                                            // Example: predicted 1.5 and performed 2.0 asks for a
                                            // reason; equal values close at once.
                                            if (response.getPredictedTime() != null && response.getPerformedWorktime() != null
                                                    && response.getPredictedTime() < response.getPerformedWorktime()) {
                                                layoutDelayedReason();
                                            } else {
                                                _checklist.setChecklistStatusId(ChecklistStatus.CLOSED);
                                                _checklist.setNeedSync(true);
                                                 sendChecklistUpdate();
                                            }
                                        } else {
                                            Utils.alertErrors(context, Utils.getRetrofitError(new HTTPResponse(1, false, context.getString(R.string.wert_error_save)), "checklists", context));
                                        }
                                    }

                                    @Override
                                    public void onFailure(HTTPResponse error) {
                                        Utils.dialogDismiss(dialog);
                                        Utils.alertErrors(context, Utils.getRetrofitError(error, "checklists", context));
                                    }
                                });
                    } else {
                        Utils.dialogDismiss(dialog);
                    }
                }

                @Override
                public void onFailure(HTTPResponse error) {
                    Utils.dialogDismiss(dialog);
                    Utils.alertErrors(context, Utils.getRetrofitError(error, "checklists", context));
                }
            });
        }
    }

    /**
     * Reason dialog that cannot be dismissed with back. A non-empty reason closes the checklist
     * with that reason, online or locally, then returns to the list.
     */
    private void layoutDelayedReason() {
        LayoutInflater li = getActivity().getLayoutInflater();
        View view = li.inflate(R.layout.view_dialog_box, null);
        ContextThemeWrapper ctw = new ContextThemeWrapper(context,R.style.AlertDialogCustom);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ctw);
        alertDialogBuilder.setView(view);
        alertDialogBuilder.setTitle(context.getString(R.string.wert_delay_reason));
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton(getString(R.string.wert_ok), null);
        editDialogReason = (EditText) view.findViewById(R.id.editDialogBox);
        // This second registration replaces the null listener set just above, so this lambda is
        // what handles OK.
        alertDialogBuilder.setPositiveButton(getString(R.string.wert_ok),
                (dialog, id) -> {
                    if ( !TextUtils.isEmpty( editDialogReason.getText().toString())) {
                        _checklist.setChecklistStatusId(ChecklistStatus.CLOSED);
                        _checklist.setDelayReason(editDialogReason.getText().toString());
                        _checklist.setNeedSync(true);
                        Utils.dialogDismiss(dialog);
                        if ( MivirioApplication.isOnline()) {
                            sendChecklistUpdate();
                        } else {
                            try {
                                databaseHelper.getChecklistDao().update(_checklist);

                                if (Utils.isConnected(context)) {
                                    MivirioServicePOST.sendChecklist(databaseHelper);
                                }
                                MainActivity mainActivity = ((MainActivity) (Activity) context);
                                mainActivity.showFragment(new TabCheckListMAFragment().newInstance(), "TabCheckListMAFragment");
                            } catch (Exception e) {
                                Utils.errorShows(e);
                            }
                        }
                    } else {
                        // An empty reason shows a message, and the dialog is still dismissed
                        // below, so the checklist stays open until it is closed again.
                        Toast.makeText(context, R.string.wert_cannot_empty, Toast.LENGTH_SHORT).show();
                    }
                    Utils.dialogDismiss(dialog);
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    @Override
    public void onDestroy() {
        MivirioLog.i(TAG, "onDestroy");
        TabCheckListMAFragment.setCurrentPageChecklistActivity(0);
        super.onDestroy();
    }

    /**
     * Opens the camera with a temporary file as output. If no camera app can handle the intent,
     * nothing happens.
     */
    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            // Create the File where the photo should go
            File photo = TabCheckListActivityFragment.getTempFile();
            // The file: Uri is kept for onActivityResult, while the camera is given a content Uri.
            // FileProvider requires that authority to be declared in the manifest, or
            // getUriForFile throws.
            nameFile = Uri.fromFile(photo);
            takePictureIntent.putExtra( MediaStore.EXTRA_OUTPUT,
                FileProvider.getUriForFile (context,
                                            "com.mivirio.wert.fileprovider",
                                            photo));
            // The result comes back to this fragment under REQUEST_IMAGE_CAPTURE.
            startActivityForResult(takePictureIntent, TablesFieldsNames.REQUEST_IMAGE_CAPTURE);
        }
    }

    /**
     * Creates, if needed, the New folder under the current activity's directory and returns a new
     * PNG path in it. Any exception yields a fallback File instead of null, so callers always get
     * an object.
     */
    public static File getTempFile() {
        File imageFile = null;
        try {
            String sd = Utils.directoryChecklistActivity(checklistActivity) +"New";
            File dest = new File(sd);

            if (!dest.exists()) {
                dest.mkdirs();
            }
            // The name is IMG_ plus year, month, day, underscore, hour, minute, second, plus .png,
            // so two captures in the same second get the same name.
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            String name = "IMG_" + timeStamp + ".png";
            imageFile = new File(dest, name);
        }catch (Exception e){
            imageFile = new File("");
        }
        return imageFile;
    }

    /**
     * Shows a local executed image and sets its tap. With a network and a remote path already
     * synced, the tap opens the URL; otherwise it opens the local file.
     */
    public void openFileExecuted(File file){
        Picasso.get().load(file).error(R.drawable.ic_action_picture).into(executedFile);
        MivirioLog.i(TAG, "O Arquivo existe " + file.getAbsolutePath());
        executedFile.setOnClickListener(v -> {
            try {
                // A pending upload always opens the local file, since the remote copy may not
                // exist yet.
                if (Utils.isConnected(context) && checklistActivity.getExecuted() != null
                        && !checklistActivity.getExecuted().equals("") && !checklistActivity.isNeedSyncExecuted()) {
                    Bundle args = new Bundle();
                    String url = checklistActivity.getExecuted();
                    if (deviceRegistration != null && url.contains("/system")) {
                        url = deviceRegistration.getApplicationDevice().getUrl() + checklistActivity.getExecuted();
                    }
                    args.putString("URL_IMAGE", url);
                    Intent intent = new Intent(context, ImageViewActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    intent.putExtras(args);
                    context.startActivity(intent);
                } else {
                    Bundle args = new Bundle();
                    args.putString("PATH_IMAGE", file.getAbsolutePath());
                    Intent intent = new Intent(context, ImageViewActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    intent.putExtras(args);
                    context.startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Uploads the executed image as the multipart field executed, once the file exists and sign-in
     * succeeds. The server's copy replaces checklistActivity, and the answer checks are run again
     * for a selected answer. A missing path or file is only logged.
     */
    public void uploadFileChecklistActivity(final ChecklistActivity _checklistActivity) {
        try {
            if ( _checklistActivity.getExecuted() != null) {
                final File file = new File(_checklistActivity.getExecuted());
                if (file.exists()) {
                    final Dialog dialog  = ProgressDialog.show(context, context.getString(R.string.wert_wait),
                            context.getString(R.string.wert_sending_data), true);
                    MivirioClient.getInstance().setRequestLogin(sessionUser, false);
                    MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                        @Override
                        public void onResponse(Boolean success) {
                            if (success) {
                                // The content type set in onActivityResult decides the part's
                                // media type.
                                RequestBody requestFile = RequestBody.create(MediaType.parse(_checklistActivity.getExecutedContentType()), file);
                                MultipartBody.Part body = MultipartBody.Part.createFormData("executed", file.getName(), requestFile);

                                Call<GenericResponsePost<ChecklistActivity>> call =
                                        MivirioClient.getSynchronizeServiceFilePost().uploadExecutedChecklistActivity(_checklistActivity.getId(), MivirioClient.token, body);

                                call.enqueue(new Callback<GenericResponsePost<ChecklistActivity>>() {
                                    @Override
                                    public void onResponse(Call<GenericResponsePost<ChecklistActivity>> call,
                                                           Response<GenericResponsePost<ChecklistActivity>> response) {
                                        Utils.dialogDismiss(dialog);
                                        if (response.isSuccessful() && response.body() != null
                                                && response.body().getData() != null) {
                                            // Replacing the shared activity gives the page the
                                            // server's URL for the executed image instead of the
                                            // local path.
                                            checklistActivity = response.body().getData();
                                            Picasso.get().load(checklistActivity.getExecuted()).error(R.drawable.ic_action_picture).into(executedFile);

                                            // An answer picked before the photo (typically NOK)
                                            // continues from here: online through the appointment
                                            // check, offline to the tag screen.
                                            if (radioGroupActivity.getCheckedRadioButtonId() != -1) {
                                                if ( MivirioApplication.isOnline()) {
                                                    verifyChecklistAppointmentExistenceOnline();
                                                } else if ( !MivirioApplication.isOnline()
                                                        && (verifyHasChecklistActivityAppointment() != null
                                                        || verifyHasChecklistActivityAppointmentInvalid() != null)) {
                                                    if (radioNOK.isChecked()) {
                                                        if (tagNOK == null) {
                                                            openTag();
                                                        }
                                                    }
                                                }
                                            }
                                        } else {
                                            // An unsuccessful reply is turned into an HTTPResponse
                                            // so the same error dialog is used as for the other
                                            // calls.
                                            HTTPResponse httpResponse = new HTTPResponse(response.code(), response.isSuccessful(), response.message());
                                            Utils.alertErrors(context, Utils.getRetrofitError(httpResponse, "checklist_activities", context));
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<GenericResponsePost<ChecklistActivity>> call, Throwable t) {
                                        Utils.dialogDismiss(dialog);
                                        HTTPResponse httpResponse = new HTTPResponse(1, false, t.getMessage());
                                        Utils.alertErrors(context, Utils.getRetrofitError(httpResponse, "checklist_activities", context));
                                    }
                                });
                            } else {
                                Utils.dialogDismiss(dialog);
                            }
                        }

                        @Override
                        public void onFailure(HTTPResponse error) {
                            Utils.dialogDismiss(dialog);
                            Utils.alertErrors(context, Utils.getRetrofitError(error, "checklist_activities", context));
                        }
                    });
                } else {
                    MivirioLog.i(TAG, "Arquivo " + file.getAbsolutePath() + " não existe");
                }
            } else {
                MivirioLog.i(TAG, "Não achou o arquivo da atividade... " + _checklistActivity.toString());
            }
        }catch (Exception e) {
            Utils.errorShows(e);
        }
    }
}
