/*
 * Shows and records the activities of one maintenance order, either one at a time in a detailed
 * view or as a scrollable list. Data comes from the server through MivirioClient and the page
 * cache kept in MaintOrderFragment when the app is online, and from the local database through
 * MivirioDao when it is offline. A status tapped in the radio group goes through the
 * mandatory-photo checks and configButtons. That step may open a punch list, maintenance request
 * or logic tree fragment, whose result returns in onActivityResult. saveMaintOrderActivity then
 * stores or sends the activity and moves to the next page or redraws the current one. Much state
 * is static and shared: the current activity, its NOK punch list and request, the counts, the
 * search terms and several views, while the current page index lives in MaintOrderFragment. The
 * file also runs a worktime chronometer backed by appointment records and the capture, compression
 * and upload of the executed photo.
 */
package com.mivirio.wert.controllers.fragments.maint_order;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.mivirio.wert.MivirioApplication;
import com.mivirio.wert.R;
import com.mivirio.wert.controllers.daos.MivirioDao;
import com.mivirio.wert.controllers.daos.UserDao;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.interfaces.InterfaceMivirio;
import com.mivirio.wert.interfaces.ListViewMivirio;
import com.mivirio.wert.models.MaintAppointmentType;
import com.mivirio.wert.models.MaintOrder;
import com.mivirio.wert.models.MaintOrderActivity;
import com.mivirio.wert.models.MaintOrderAppointment;
import com.mivirio.wert.models.MaintPunchList;
import com.mivirio.wert.models.MaintReq;
import com.mivirio.wert.models.RegisteredDevice;
import com.mivirio.wert.models.Setting;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.MivirioQrCode;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Piwik;
import com.mivirio.wert.utils.Utils;
import com.mivirio.wert.views.adapters.AdapterFilterMaintAppointmentType;
import com.mivirio.wert.views.recyclers.EndlessRecyclerViewScrollListener;
import com.mivirio.wert.views.recyclers.RecyclerViewAdapterMaintOrderActivity;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.widget.Toast;
import androidx.core.content.FileProvider;
import androidx.exifinterface.media.ExifInterface;
import com.google.gson.Gson;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.mivirio.wert.controllers.MainActivity;
import com.mivirio.wert.controllers.fragments.maint_req.NewMaintReqFragment;
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacks;
import com.mivirio.wert.controllers.services.MivirioCallbacksClass;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.controllers.services.MivirioServiceGET;
import com.mivirio.wert.controllers.services.MivirioServicePOST;
import com.mivirio.wert.models.ClearActivityMotive;
import com.mivirio.wert.models.MaintOrderActivityParameter;
import com.mivirio.wert.models.MaintOrderActivityStatus;
import com.mivirio.wert.models.MaintPlanType;
import com.mivirio.wert.models.MaintServiceType;
import com.mivirio.wert.models.PermissionUserGroupDevice;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.GenericResponsePostNew;
import com.mivirio.wert.models.configs.TablesFieldsNames;
import com.mivirio.wert.models.dto.TabMaintOrderActivitiesDTO;
import com.mivirio.wert.utils.FileUtils;
import com.mivirio.wert.utils.ImageViewActivity;
import com.mivirio.wert.views.templates.Template;
import com.squareup.picasso.Picasso;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import org.joda.time.DateTime;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TabMaintOrderActivityFragment extends Fragment implements SearchView.OnQueryTextListener, InterfaceMivirio, ListViewMivirio {

    //DECLARATION OF THE ATTRIBUTES
    private static MaintOrder _maintOrder;
    /**
     * The worktime appointment being handled: either built fresh by saveStart or taken from the
     * first open appointment that the online query in
     * getLastMaintOrderActivityAppointmentInProgressOnline returns.
     */
    private static MaintOrderAppointment _maintOrderAppointment;
    /**
     * Points at the most recently created instance; onCreateView assigns it as its last step.
     */
    public static TabMaintOrderActivityFragment fragment;
    /**
     * Maintenance request linked to the current activity's NOK. When this or maintPunchListNOK is
     * set, configButtons and openPunchListActivity treat the NOK as already handled and only
     * re-check the NOK radio instead of opening a new form. It is cleared after each send attempt
     * and by clearForm.
     */
    private static MaintReq maintReqNOK;
    /**
     * A single worker thread, so captured photos are compressed one after another off the UI
     * thread; onDestroy shuts it down.
     */
    ExecutorService executorService = Executors.newFixedThreadPool(1);

    /**
     * Writes the static field through this, so the change reaches every instance, not only this
     * one.
     */
    public void setMaintOrder(MaintOrder _maintOrder) {
        this._maintOrder = _maintOrder;
    }
    /**
     * Giving a specific activity switches the fragment into single-activity mode: the flag makes
     * prepareListData skip database paging, fix the count at 1 and show the close button instead
     * of previous and next. A null argument stores null but leaves the flag unchanged.
     */
    public void setMaintOrderActivity(MaintOrderActivity _maintOrderActivity) {
        this.maintOrderActivity = _maintOrderActivity;
        if(maintOrderActivity!= null){
            hidden_button_previous_next = true;
        }
    }
    /**
     * When true and the order is systematic, setFields hides the NA radio button.
     */
    public void setNaOptionFromTheResponses(boolean NA_OPTION_FROM_THE_RESPONSES) {
        this.NA_OPTION_FROM_THE_RESPONSES = NA_OPTION_FROM_THE_RESPONSES;
    }

    /**
     * Lets other screens hand over the punch list created for the NOK; the value is shared by all
     * instances.
     */
    public static void setMaintPunchList(MaintPunchList _maintPunchList) {
        maintPunchListNOK = _maintPunchList;
    }
    /**
     * Lets other screens hand over the maintenance request created for the NOK; sendData attaches
     * it to the activity before the PUT.
     */
    public static void setMaintReq(MaintReq _maintReq) {
        maintReqNOK = _maintReq;
    }

    /**
     * Assigned in onCreateView from the activity context and reused by every database call in this
     * class.
     */
    static DatabaseHelper databaseHelper;
    private static LinearLayout llImageContainer;
    /**
     * Endless-scroll listener that prepareListDataOnline creates and adds to the recycler each
     * time it runs with a connection.
     */
    private static EndlessRecyclerViewScrollListener scrollListener;
    /**
     * Adapter of the list mode; prepareListDataOffline replaces it with a new instance while other
     * paths update its data in place with setAllData.
     */
    public static RecyclerViewAdapterMaintOrderActivity recyclerAdapterActivities;
    public static final String TAG = "TabMaintOrderActivityFragment";
    /**
     * Root view inflated in onCreateView; the search callbacks and prepareListData use it to hide
     * the keyboard.
     */
    private static View view;
    public static SwipeRefreshLayout swipeRefreshLayoutList;
    public static SwipeRefreshLayout swipeRefreshLayoutDetailed;
    public static AdapterFilterMaintAppointmentType adapterFilterMaintAppointmentType;
    /**
     * The activity shown in the detailed view and the subject of every status, photo and worktime
     * operation. It can be null when the page has no cached activity or the filter matches
     * nothing, and sendData replaces it with the server copy after a successful PUT.
     */
    public static MaintOrderActivity maintOrderActivity = new MaintOrderActivity();
    public static int page = 1;
    private AutoCompleteTextView autoAppointmentType;
    private TextView txtMaintOrderActivityNumber;
    private TextView txtMaintOrderActivityText;
    private TextView totalMaintOrderActivities;
    private EditText editActivityMaterialQtdUsed;
    public static MaintPunchList maintPunchListNOK;
    private LinearLayout linearChronometer;
    private RecyclerView recyclerActivitiesView;
    /**
     * Number of activities matching the current filter. It bounds the page jump and nextPage,
     * selects which navigation buttons show, and is forced to 1 in single-activity mode and to 0
     * when no activity is shown.
     */
    static long countMaintOrderActivities = 0;
    /**
     * Parameter count shown on the parameters button label.
     */
    static long countParameters = 0;
    /**
     * Measurement count shown on the calibration button label.
     */
    static long countMeasurements = 0;
    private LinearLayout modeViewSection;
    private SearchView searchView;
    private ImageView searchViewCloseButton;
    public static RadioGroup radioGroupList;
    public static RadioButton radioOK;
    public static RadioButton radioNOK;
    private RadioButton radioNA;
    private RadioButton radioNRE;
    private RadioButton radioTRO;
    public static LinearLayout activityDetailedView;
    public static LinearLayout activityListView;
    private Button btnParameter;
    private Button btnCalibration;
    private Chronometer chronometer;
    /**
     * Appointment types offered in the worktime autocomplete, filled from the server online or
     * from the database offline.
     */
    static List<MaintAppointmentType> maintAppointmentTypes = new ArrayList<>();
    /**
     * Query text of the search last applied; a differing query resets the page to 0 in
     * prepareListData and getFilter.
     */
    private static String lastSearch = "";
    private ImageView attachImage;
    private ImageView executedFile;
    private ImageView photoFile;
    private static Uri nameFile;
    public static RadioButton listedModeViewRB;
    public static RadioButton detailedModeViewRB;
    private static RadioGroup radioGroupMaintOrderActivity;
    private ImageButton modeViewBtn;
    private RadioGroup groupModeViewRB;
    private EditText pageMaintOrderActivity;
    private MaintAppointmentType maintAppointmentTypeSelected;
    private ImageView colorAppointmentType;
    private RegisteredDevice deviceRegistration;
    private static Button btnNewRecordSave;
    private static Button btnNewRecordCancel;
    private File mediaStorageDir;
    private LinearLayout llSearchView;
    /**
     * Filter parsed from a scanned QR code; null when no QR search is active.
     */
    private static MivirioQrCode searchQrcode = null;
    /**
     * The QR object of the last applied search. It is compared by reference with searchQrcode, so
     * only a new object counts as a new search.
     */
    private static MivirioQrCode lastSearchQrcode = null;
    private Button btnClearActivities;
    private Button btnSaveActivity;
    private Button btnClosectivity;
    private Button btnStartActivity;
    private Button btnStopActivity;
    private Button btnNextActivity;
    private Button btnPreviousActivity;
    Dialog dialogClear;
    private ImageView imgSearchQrcode;
    AlertDialog.Builder builder;
    Context context;
    /**
     * Status the activity had when loaded; set again when a status is saved and nulled after a
     * failed send.
     */
    Integer previousStatus;
    ContextThemeWrapper ctw;
    LinearLayoutManager linearLayoutManager;
    /**
     * elapsedRealtime of the last accepted Next tap. saveStart also stamps it offline, so a Next
     * tap within 1000 ms of starting the chronometer is ignored too.
     */
    private long mLastClickTimeNextPage = 0;
    /**
     * elapsedRealtime of the last background push in the offline save path, used to send at most
     * once per 3000 ms.
     */
    private long mLastSendDataTime = 0;
    /**
     * Mirrors the enable state set by enableFields. When false, as for a locked NOK,
     * saveMaintOrderActivity stores nothing and only stops the worktime and advances the page.
     */
    public boolean needSave = false;
    /**
     * Set by the previous and next actions so that the save chain ends in nextPage instead of a
     * redraw; prepareListData resets it.
     */
    private boolean changePage = false;
    /**
     * Set by previousMaintOrderActivity and cleared when a status is saved.
     */
    private boolean backPage = false;
    /**
     * Area of the order, used to look up settings that can differ per area; stays null when
     * onCreateView finds no order.
     */
    public Integer areaId;
    Setting setting;
    /**
     * True between onStart and onStop; the polling loops in refreshList and saveRefreshList stop
     * waiting once it turns false.
     */
    static boolean activeFragment = false;
    /**
     * Read in setFields when an order is present. Every worktime method returns at once while it
     * is false, and prepareListData shows the chronometer only when it is true and there is at
     * least one activity.
     */
    boolean MAINT_ORDER_WORKTIME_MANDATORY_ACTIVITY = false;
    /**
     * True in single-activity mode, set by setMaintOrderActivity with a non-null activity.
     */
    boolean hidden_button_previous_next = false;

    private ProgressDialog dialog;

    private Boolean NA_OPTION_FROM_THE_RESPONSES = false;

    //SETTING THE TABLE NAME
    private static String table = "maint_order_activities";


    private static SessionUser sessionUser;
    static List<MaintOrderActivity> maintOrderActivities;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Order matters: the context and databaseHelper must exist before setFields queries settings,
     * areaId must be set before setFields uses it, and setFields must assign searchView before the
     * query listener is attached.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_tab_maint_order_activity, container, false);

        // Registers this screen with the app's usage-analytics helper under the layout path.
        Piwik.configMatomo("TabMaintOrderActivityFragment", getActivity(), getActivity().getApplication(), "/fragment_tab_maint_order_activity");

        activityDetailedView = view.findViewById(R.id.fragment_tab_maint_order_activity_detail);
        activityListView = view.findViewById(R.id.fragment_tab_maint_order_activity_list);
        recyclerActivitiesView = (RecyclerView) view.findViewById(R.id.lst_items);

        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);

        sessionUser = UserDao.getSessionUser(databaseHelper);

        //reading the clear activities setting
        setting = MivirioDao.getSettingByKey(databaseHelper, Setting.ENABLE_CLEAR_ACTIVITIES);

        //querying for registered device
        try {
            // Loads the registered device row with id 1; its application URL later prefixes photo
            // paths that start with "/system". A failure is only logged and leaves
            // deviceRegistration null, which the photo click handlers check.
            deviceRegistration = databaseHelper.getRegisteredDeviceDao().queryForId(1);
        } catch (Exception e) {
            Utils.errorShows(e);
        }

        // Online, the order carries the area id directly; offline only the related Area object is
        // consulted, so an offline order without an Area leaves areaId null and area-scoped
        // settings are looked up with null.
        if (MivirioApplication.isOnline() && _maintOrder != null) {
            this.areaId = _maintOrder.getAreaId();
        } else if (_maintOrder != null && _maintOrder.getArea() != null) {
            this.areaId = _maintOrder.getArea().getId();
        }

        setFields(view);

        searchView.setOnQueryTextListener(this);

        MivirioLog.i(TAG, "onCreateView");

        // First data load: online shows the cached current page without a new pull, offline reads
        // from the database.
        if (MivirioApplication.isOnline()) {
            checkOnlineMode();
        } else {
            prepareListDataLocal();
        }

        fragment = this;

        return view;
    }

    @Override
    public void setFields(View view) {
        if (_maintOrder != null) {
            // Per-area setting deciding whether activities need recorded worktime; with no order
            // the flag keeps its false default.
            MAINT_ORDER_WORKTIME_MANDATORY_ACTIVITY = MivirioDao.isRequiredKey(databaseHelper, Setting.MAINT_ORDER_WORKTIME_MANDATORY_ACTIVITY, areaId);

        }
        // One themed builder is shared by several alerts in this class and is reconfigured before
        // each use.
        ctw = new ContextThemeWrapper(context, R.style.AlertDialogCustom);
        builder = new AlertDialog.Builder(ctw);

        totalMaintOrderActivities = view.findViewById(R.id.total_maint_order_activity);
        btnPreviousActivity = view.findViewById(R.id.btn_previous_maint_order_activity);
        btnSaveActivity = view.findViewById(R.id.btn_save_maint_order_activity);
        btnNextActivity = view.findViewById(R.id.btn_next_maint_order_activity);
        btnClosectivity = view.findViewById(R.id.btn_close_maint_order_activity);
        btnClearActivities = view.findViewById(R.id.btn_clear_activities);
        btnClearActivities.setVisibility(View.GONE);
        btnParameter = view.findViewById(R.id.btn_parameters);
        btnCalibration = view.findViewById(R.id.btn_calibration);
        editActivityMaterialQtdUsed = view.findViewById(R.id.edit_activity_material_qtd_used);

        pageMaintOrderActivity = view.findViewById(R.id.pages_maint_order_activity);

        radioGroupMaintOrderActivity = view.findViewById(R.id.radio_group_maint_order_activity);
        radioOK = view.findViewById(R.id.radio_ok);
        radioNOK = view.findViewById(R.id.radio_nok);
        radioNA = view.findViewById(R.id.radio_na);

        // NA is hidden only when the responses option is on and the order is systematic; in every
        // other case it is shown.
        if (NA_OPTION_FROM_THE_RESPONSES && _maintOrder.isSistematic()) {
            radioNA.setVisibility(View.GONE);
        }else {
            radioNA.setVisibility(View.VISIBLE);
        }

        radioNRE = view.findViewById(R.id.radio_nre);
        radioTRO = view.findViewById(R.id.radio_tro);

        attachImage = view.findViewById(R.id.attach_image);
        imgSearchQrcode = view.findViewById(R.id.search_view_qrcode);
        imgSearchQrcode.setVisibility(View.GONE);
        detailedModeViewRB = view.findViewById(R.id.detailed_mode_view_rb);
        listedModeViewRB = view.findViewById(R.id.listed_mode_view_rb);
        groupModeViewRB = view.findViewById(R.id.group_mode_view);
        // Starts the list with the activities already cached in MaintOrderFragment.
        maintOrderActivities = MaintOrderFragment.getMaintOrderActivities();

        linearLayoutManager = new LinearLayoutManager(context);
        recyclerActivitiesView.setLayoutManager(linearLayoutManager);

        // The adapter receives this fragment as its host so that list rows can call back into the
        // status checks here.
        recyclerAdapterActivities = new RecyclerViewAdapterMaintOrderActivity(maintOrderActivities, context, this);

        recyclerActivitiesView.setAdapter(recyclerAdapterActivities);

        ((MainActivity) context).changeColorImage(attachImage);

        photoFile = view.findViewById(R.id.photo_file);
        executedFile = view.findViewById(R.id.executed_file);

        txtMaintOrderActivityNumber = view.findViewById(R.id.maint_order_activity_number);
        txtMaintOrderActivityText = view.findViewById(R.id.maint_order_activity_text);

        // List mode reloads the list keeping the current pagination; detailed mode goes through
        // checkOnlineMode, which redraws the activity of the current page.
        groupModeViewRB.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {

                if (groupModeViewRB.getCheckedRadioButtonId() == R.id.listed_mode_view_rb) {
                    activityDetailedView.setVisibility(View.GONE);
                    activityListView.setVisibility(View.VISIBLE);
                    prepareListOnOffLayoutData(false);
                } else {
                    activityDetailedView.setVisibility(View.VISIBLE);
                    activityListView.setVisibility(View.GONE);
                    TabMaintOrderActivityFragment.this.checkOnlineMode();
                }
            }
        });

        linearChronometer = view.findViewById(R.id.linear_layout_chronometer_maint_order_activity);
        chronometer = view.findViewById(R.id.chronometer);
        btnStartActivity = view.findViewById(R.id.start_play);
        btnStopActivity = view.findViewById(R.id.stop_play);

        autoAppointmentType = view.findViewById(R.id.auto_complete_appointment_type);
        colorAppointmentType = view.findViewById(R.id.color_appointment_type);

        swipeRefreshLayoutDetailed = view.findViewById(R.id.swipe_refresh_layout_detailed);
        TabMaintOrderActivityFragment.swipeRefreshLayoutList = view.findViewById(R.id.swipe_refresh_layout_list);

        btnNextActivity.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);

            // ignore repeated taps within one second
            if (SystemClock.elapsedRealtime() - mLastClickTimeNextPage < 1000) {
                MivirioLog.i("TabMaintOrderActivityFragment", "nextPage failed " + mLastClickTimeNextPage);
                return;
            }
            mLastClickTimeNextPage = SystemClock.elapsedRealtime();
            // Next saves the current status first; the save then moves on through nextPage because
            // changePage is set.
            nextMaintOrderActivity();
        });

        // Previous moves back without saving the shown status.
        btnPreviousActivity.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            previousMaintOrderActivity();
        });

        // Save stores the status and redraws the same page, as changePage stays false.
        btnSaveActivity.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            saveMaintOrderActivity();
        });

        // Reacts to status taps in the detailed view. Requiring the button to be pressed or dirty
        // separates user taps from checks made in code, such as prepareMaintOrderActivityData
        // restoring the stored status.
        radioGroupMaintOrderActivity.setOnCheckedChangeListener((group, checkedId) -> {
            MivirioLog.i("TabMaintOrderActivityFragment", "radioGroupMaintOrderActivity");
            RadioButton radioButton = group.findViewById(checkedId);

            if (maintOrderActivity != null && radioButton != null && radioButton.isChecked() && (radioButton.isPressed() || radioButton.isDirty())) {
                // A NOK the user taps opens the punch list, as in the list mode: the flag that the
                // order's activities tab sets when it opens must not swallow it.
                if (radioButton == radioNOK && radioButton.isPressed())
                    MaintOrderFragment.setAvoidPunchListFragmentOpened(false);

                // Online, NA skips the photo check; any other status goes to the server-side photo
                // check, which calls configButtons when it passes.
                if (MivirioApplication.isOnline()) {
                    if (radioButton == radioNA) {
                        configButtons();
                    } else {
                        validateMandatoryPhotoOnline();
                    }
                } else {
                    if (radioButton == radioNA) {
                        configButtons();
                    } else {
                        // Offline, a missing mandatory executed photo undoes the choice at once.
                        boolean mandatoryPhotoOk = validateMandatoryPhotoActivity();
                        if (!mandatoryPhotoOk) {
                            radioGroupMaintOrderActivity.clearCheck();
                        } else {
                            // A non-zero count of parameters without value blocks the new status:
                            // an alert is shown and the radio returns to NA if that is the stored
                            // status, otherwise it is cleared.
                            long parametersUnansweredDb = MivirioDao.verifyMaintOrderActivityParametersWithoutValue(databaseHelper, maintOrderActivity, areaId);
                            if (parametersUnansweredDb != 0) {
                                builder.setTitle(context.getString(R.string.wert_alert));
                                builder.setMessage(context.getString(R.string.wert_activity_parameter_without_responding));
                                builder.setPositiveButton(context.getString(R.string.wert_ok), null);
                                builder.setCancelable(true);
                                AlertDialog alert = builder.create();
                                alert.show();

                                if (maintOrderActivity.getStatusId() != null && maintOrderActivity.getStatusId() == MaintOrderActivityStatus.NA) {
                                    radioNA.setChecked(true);
                                } else {
                                    radioGroupMaintOrderActivity.clearCheck();
                                }
                            } else {
                                configButtons();
                            }
                        }
                    }
                }
            }
        });

        // NRE and TRO apply only to machine-ledger plans; prepareListData repeats this rule on
        // each redraw.
        if (_maintOrder != null && _maintOrder.getMaintPlanType() != null && _maintOrder.getMaintPlanType().getId() == MaintPlanType.MACHINE_LEDGER) {
            radioNRE.setVisibility(View.VISIBLE);
            radioTRO.setVisibility(View.VISIBLE);
        } else {
            radioNRE.setVisibility(View.GONE);
            radioTRO.setVisibility(View.GONE);
        }

        // The user types a 1-based page and the cache stores a 0-based index: typing 3 with 10
        // activities sets index 2. When verifyActivityPagination reports that the page is not
        // loaded yet, it is fetched first and the view is redrawn in the callback.
        pageMaintOrderActivity.setOnKeyListener((v, keyCode, event) -> {

            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                if (!pageMaintOrderActivity.getText().equals("") && !pageMaintOrderActivity.getText().toString().equals("")) {
                    MivirioLog.i("TabMaintOrderActivityFragment", "page: " + pageMaintOrderActivity.getText().toString());
                    if (Integer.parseInt(pageMaintOrderActivity.getText().toString()) > 0 && Integer.parseInt(pageMaintOrderActivity.getText().toString()) <= countMaintOrderActivities) {
                        MaintOrderFragment.setCurrentPageMaintOrderActivity(Integer.parseInt(pageMaintOrderActivity.getText().toString()) - 1);

                        if (MaintOrderFragment.verifyActivityPagination(MaintOrderFragment.getCurrentPageMaintOrderActivity())) {
                            MaintOrderFragment.getMaintOrderActivities(getFilter(), () -> {
                                checkOnlineMode();
                                configButtons();
                            }, false, true);
                        } else {
                            checkOnlineMode();
                            configButtons();
                        }

                    } else {
                        // A value below 1 or above the total only shows a toast naming the total,
                        // such as a page greater than 10 for ten activities.
                        Toast.makeText(context, context.getString(R.string.wert_page_greater) + " " + countMaintOrderActivities, Toast.LENGTH_LONG).show();
                    }
                }
            }
            return false;
        });

        attachImage.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            // Opens the camera; the photo comes back in onActivityResult under
            // REQUEST_IMAGE_CAPTURE.
            TabMaintOrderActivityFragment.this.dispatchTakePictureIntent();
        });

        imgSearchQrcode.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            // Starts a QR scan; onActivityResult parses the result and getQrCode applies it as a
            // search filter.
            Utils.openQrCode(TabMaintOrderActivityFragment.this, true);
        });

        btnClosectivity.setOnClickListener(v -> {
            // Only single-activity mode reacts: the list fragment replaces this one and is placed
            // on the back stack.
            if (hidden_button_previous_next) {
                MaintOrderActivityListFragment mFragment = new MaintOrderActivityListFragment();
                mFragment.setMaintOrder(_maintOrder);

                getActivity().getFragmentManager()
                        .beginTransaction()
                        .replace(R.id.fragment_frame_layout_maint_order_activity_main,
                                mFragment, "TabMaintOrderActivityFragment")
                        .addToBackStack("TabMaintOrderActivityFragment")
                        .commit();
            }
        });

        if (setting != null) {

            // Only the value "2" shows the button; any other value hides it.
            if (setting.getSettingValue().equals("2"))
                btnClearActivities.setVisibility(View.VISIBLE);
            else
                btnClearActivities.setVisibility(View.GONE);


        }

        btnClearActivities.setOnClickListener(v -> {
            // Asks for a reason before clearing; the reason travels with the order id to
            // clearActivities.
            final View promptView = getActivity().getLayoutInflater().inflate(R.layout.view_dialog_box, null);

            ContextThemeWrapper wrapper = new ContextThemeWrapper(context, R.style.AlertDialogCustom);
            final AlertDialog.Builder alert = new AlertDialog.Builder(wrapper);

            alert.setView(promptView);
            alert.setTitle(context.getString(R.string.wert_reason));
            alert.setCancelable(true);
            alert.setPositiveButton(getString(R.string.wert_ok), null);

            final EditText editObservation = (EditText) promptView.findViewById(R.id.editDialogBox);

            // This OK handler replaces the null one set just above.
            alert.setPositiveButton(getString(R.string.wert_ok), (dialog, whichButton) -> {

                // The dialog's built-in buttons close it after this handler runs, so an empty
                // reason ends with the error and the toast and nothing is sent.
                if (editObservation.getText().toString().equals("") || editObservation.getText().length() <= 0 || editObservation.getText().toString() == null) {
                    editObservation.setError(getText(R.string.wert_cannot_empty));
                    Toast.makeText(context, R.string.wert_required_field, Toast.LENGTH_SHORT).show();
                } else if (editObservation.getText().length() > 0 && maintOrderActivity != null) {
                    // clearActivities places only the order id and the reason in the request it
                    // builds.
                    clearActivities(String.valueOf(maintOrderActivity.getNumber()), String.valueOf(maintOrderActivity.getMaintOrderId()), editObservation.getText().toString());
                }
            });

            alert.setNegativeButton(getString(R.string.wert_cancel), (dialog, whichButton) -> {

                Utils.dialogDismiss(dialog);
            });

            AlertDialog d = alert.create();
            d.show();
        });

        btnNewRecordCancel = view.findViewById(R.id.btn_new_record_cancel);
        // Both new-record buttons start hidden; prepareListData shows the save one when the area
        // setting allows mobile creation.
        btnNewRecordCancel.setVisibility(View.GONE);

        btnNewRecordSave = view.findViewById(R.id.btn_new_record_save);
        btnNewRecordSave.setVisibility(View.GONE);
        btnNewRecordSave.setText(context.getString(R.string.wert_register));
        btnNewRecordSave.setOnClickListener(v -> {
            onNewRecord();
        });

        // Opens the parameter form over this fragment; its result returns here as
        // FRAGMENT_MAINT_ORDER_ACTIVITY_PARAMETERS.
        btnParameter.setOnClickListener(v -> {
            Utils.hideKeyboard(context, v);

            FragmentTransaction ft = getFragmentManager().beginTransaction();
            MaintOrderActivityParametersFragment mf = new MaintOrderActivityParametersFragment();
            mf.setMaintOrderActivity(maintOrderActivity);

            Setting allowBlankParameterInNokSetting = MivirioDao.getSettingByKey(databaseHelper, Setting.ALLOW_BLANK_PARAMETER_IN_NOK_ACTIVITIES, areaId);
            // Editing is blocked only when NOK is checked and the blank-parameters-for-NOK setting
            // of the area is "1".
            MaintOrderActivityParametersFragment.setBlockEdit(radioNOK.isChecked() && allowBlankParameterInNokSetting != null && "1".equals(allowBlankParameterInNokSetting.getSettingValue()));

            mf.setTargetFragment(TabMaintOrderActivityFragment.this, TablesFieldsNames.FRAGMENT_MAINT_ORDER_ACTIVITY_PARAMETERS);

            ft.add(R.id.fragment_frame_layout_maint_order_activity_main, mf)
                    .addToBackStack("TabMaintOrderActivityFragment")
                    .commit();
        });

        // Opens the calibration form; any result with its request code reloads the online list in
        // onActivityResult.
        btnCalibration.setOnClickListener(v -> {
            Utils.hideKeyboard(context, v);
            FragmentTransaction ft = getFragmentManager().beginTransaction();

            MaintOrderActivityCalibrationFragment mf = new MaintOrderActivityCalibrationFragment();
            mf.setMaintOrderActivity(maintOrderActivity);
            mf.setTargetFragment(TabMaintOrderActivityFragment.this, TablesFieldsNames.FRAGMENT_MAINT_ORDER_ACTIVITY_CALIBRATION);

            ft.add(R.id.fragment_frame_layout_maint_order_activity_main, mf)
                    .addToBackStack("TabMaintOrderActivityFragment")
                    .commit();
        });

        llSearchView = view.findViewById(R.id.layout_search_view);
        // Hidden until prepareListData shows it, once there are activities or an active search.
        llSearchView.setVisibility(View.GONE);
        searchView = view.findViewById(R.id.search_view);
        // The SearchView's own clear button is disabled and emptied; the layout's separate close
        // image takes its role below.
        searchViewCloseButton = searchView.findViewById(R.id.search_close_btn);

        if (searchViewCloseButton != null) {
            searchViewCloseButton.setVisibility(View.GONE);
            searchViewCloseButton.setEnabled(false);
            searchViewCloseButton.setImageDrawable(null);
        }

        modeViewSection = view.findViewById(R.id.activity_mode_section);
        modeViewBtn = view.findViewById(R.id.view_mode_btn);
        // From here the field refers to the layout's own close image, not to the SearchView child
        // found above.
        searchViewCloseButton = view.findViewById(R.id.search_view_close);
        searchViewCloseButton.setVisibility(View.GONE);

        modeViewBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (modeViewSection.getVisibility() == View.GONE) {
                    modeViewSection.setVisibility(View.VISIBLE);
                } else if (modeViewSection.getVisibility() == View.VISIBLE) {
                    modeViewSection.setVisibility(View.GONE);
                }
            }
        });

        // Clearing the search also returns to page 0 and drops the QR filter before pulling the
        // full list again.
        searchViewCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MivirioLog.d("TabMaintOrderActivityFragment", "Search close button clicked");
                EditText search = searchView.findViewById(R.id.search_src_text);
                search.setText("");
                MaintOrderFragment.setCurrentPageMaintOrderActivity(0);
                clearSearchVars();

                searchViewCloseButton.setVisibility(View.GONE);
                searchView.setQuery("", false);
                Utils.hideKeyboard(context, view);

                // pullData true: online resets pagination and refetches, offline reads the
                // database.
                checkOnlineMode(true);
            }
        });

        if (MivirioApplication.isOnline()) {
            // Only online searches are submitted with the button; offline filtering runs while
            // typing.
            searchView.setSubmitButtonEnabled(true);
        }

        llImageContainer = view.findViewById(R.id.ll_image_container);

        // A read-only order hides the photo row and the status radios; INVISIBLE keeps their space
        // in the layout.
        if (!MaintOrderFragment.allowsEditingMaintOrder()) {
            TabMaintOrderActivityFragment.llImageContainer.setVisibility(View.INVISIBLE);
            radioGroupMaintOrderActivity.setVisibility(View.INVISIBLE);
        }
        ((MainActivity) getActivity()).setBackgroundColorButton(view);

        // Uses areaId, derived in onCreateView. A missing setting or "0" gives
        // detailed mode; any other value gives list mode.
        Setting maintOrderActivityViewMode = MivirioDao.getSettingByKey(databaseHelper, Setting.MAINT_ORDER_ACTIVITIES_DEFAULT_VIEW_MODE, areaId);
        if(maintOrderActivityViewMode != null && !maintOrderActivityViewMode.getSettingValue().equals("0")) {
            activityDetailedView.setVisibility(View.GONE);
            activityListView.setVisibility(View.VISIBLE);
            detailedModeViewRB.setChecked(false);
            listedModeViewRB.setChecked(true);
            // List mode starts from the first page, as pagination is reset before loading.
            prepareListOnOffLayoutData(true);
        } else {
            activityDetailedView.setVisibility(View.VISIBLE);
            activityListView.setVisibility(View.GONE);
            detailedModeViewRB.setChecked(true);
            listedModeViewRB.setChecked(false);
        }
    }


    /**
     * Sends the order id and reason through getClearActivitiesMotive. A non-null response shows
     * success, then offline reloads from the database while online clears the NOK references, and
     * both reload the list from the first page. A failure only shows a generic error toast.
     */
    private void clearActivities(String activityId, String maintOrderId, String reason) {
        ClearActivityMotive clearActivityMotive = new ClearActivityMotive();
        clearActivityMotive.setMaintOrderId(maintOrderId);
        clearActivityMotive.setReason(reason);
        if (maintOrderActivity != null) {

            MivirioClient.getInstance().getClearActivitiesMotive(clearActivityMotive, new MivirioCallbacksClass<Object>() {
                @Override
                public void onResponse(Object object) {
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
                public void onFailure(HTTPResponse error) {
                    Toast.makeText(context, getString(R.string.wert_error_generic_msg), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Starts the GET sync service, pushes pending local changes for this table, lowers the
     * service's ready flag and waits for it on a new thread; without a connection or with the
     * fragment stopped it only stops both refresh spinners.
     */
    private void refreshContent() {
        getActivity().runOnUiThread(() -> {
            if (Utils.isConnected(context) && activeFragment) {
                Intent intent = new Intent(getActivity(), MivirioServiceGET.class);
                getActivity().startService(intent);
                Utils.sendData(databaseHelper, true, "maint_order_activities", context);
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
     * Runs on the worker thread from refreshContent and checks the ready flag every 1000 ms while
     * the fragment is started, then hands over to saveRefreshList. Stopping the fragment ends the
     * wait without redrawing.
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
     * When the sync flag is up, stops both spinners and redraws on the UI thread, since
     * prepareListData touches views. Otherwise it waits 1000 ms and checks again while the
     * fragment is active; the return value is true in every case.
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

    /**
     * Adds the new-activity form on top of this fragment, with no back-stack entry.
     */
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

    /**
     * Online, shows the cached current page without contacting the server; offline, reloads from
     * the database.
     */
    @Override
    public void checkOnlineMode() {
        if (MivirioApplication.isOnline()) {
            checkOnlineMode(false);
        } else {
            prepareListDataLocal();
        }
    }

    /**
     * pullData true refetches from the server after resetting pagination. pullData false only
     * reads the page index cached in MaintOrderFragment, refreshes the counts, buttons and view,
     * and rebinds the swipe listeners.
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
            // Null when the current page holds no cached activity, which makes prepareListData
            // show the empty state.
            maintOrderActivity = currentPageMaintOrderActivityInfo != null ? currentPageMaintOrderActivityInfo.getMaintOrderActivity() : null;
            if (maintOrderActivity != null) {
                previousStatus = maintOrderActivity.getStatusId();
                // The parameters button appears only when the server reports at least one
                // parameter, and its label shows the count.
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

            // In the detailed view a swipe redraws only the current activity from memory; in the
            // list view a swipe reloads from the first page.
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
     * Signs in first, since the PUT needs a fresh session, and then sends the current activity.
     * The result decides between keeping the server copy and rolling back the status, and either
     * way the view moves to the next page or is redrawn.
     */
    @Override
    public void sendData() {
        ProgressDialog dialogSend = ProgressDialog.show(context, context.getString(R.string.wert_wait),
                context.getString(R.string.wert_sending_data), true);
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    // The executed-file fields are nulled, so the PUT carries no file data; the
                    // file itself goes through the multipart call in uploadFileActivity.
                    if (maintOrderActivity.getNeedSyncExecuted()) {
                        maintOrderActivity.setExecuted(null);
                        maintOrderActivity.setExecutedFileSize(null);
                        maintOrderActivity.setExecutedContentType(null);
                        maintOrderActivity.setExecutedFileName(null);
                        maintOrderActivity.setNeedSyncExecuted(true);
                    }
                    // Attaches the NOK maintenance request so it is sent together with the
                    // activity.
                    if (maintReqNOK != null) {
                        maintOrderActivity.setMaintReq(maintReqNOK);
                    }
                    maintOrderActivity.setAppOffline(false);
                    maintOrderActivity.setChangingStatus(true);
                    MivirioClient.getInstance().sendMaintOrderActivityPut(maintOrderActivity, new MivirioCallbacksClass<MaintOrderActivity>() {
                        @Override
                        public void onResponse(MaintOrderActivity object) {
                            dialogSend.dismiss();
                            // Success needs a positive id and no meta errors. The server copy then
                            // replaces the local activity and the cached page entry, and the NOK
                            // references are dropped.
                            if (object != null && object.getId() > 0 && TextUtils.isEmpty(object.getMetaErrors())) {
                                maintOrderActivity = object;
                                MaintOrderFragment.updateCurrentPageMaintOrderActivityValue(maintOrderActivity);
                                maintReqNOK = null;
                                maintPunchListNOK = null;
                                clearForm();
                            } else {
                                Utils.createDialog(context, context.getString(R.string.wert_error), object != null ? object.getMetaErrors() : context.getString(R.string.wert_error_generic_msg),
                                        context.getString(R.string.wert_ok), null);
                                maintOrderActivity.setChangingStatus(false);
                                maintOrderActivity.setStatusId(null);
                                previousStatus = null;
                                maintReqNOK = null;
                                maintPunchListNOK = null;
                                maintOrderActivity.setMaintReq(null);
                            }
                            // Even after an error, a save started by Next still advances.
                            if (changePage) {
                                nextPage();
                            } else {
                                prepareListData();
                                prepareListOnOffLayoutData(false);
                            }

                        }

                        // A network failure keeps the status chosen in memory and only clears the
                        // changing flag and the NOK references.
                        @Override
                        public void onFailure(HTTPResponse error) {
                            dialogSend.dismiss();
                            Utils.alertErrors(context, Utils.getRetrofitError(error, table, context));
                            maintOrderActivity.setChangingStatus(false);
                            maintReqNOK = null;
                            maintPunchListNOK = null;
                        }
                    });
                } else {
                    dialogSend.dismiss();
                }
            }

            // A sign-in failure rolls the status back in the same way as a rejected update.
            @Override
            public void onFailure(HTTPResponse error) {
                dialogSend.dismiss();
                Utils.alertErrors(context, Utils.getRetrofitError(error, table, context));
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

    /**
     * Only runs when some app can handle the capture intent. The camera writes into the temp file
     * through a FileProvider content URI, while nameFile keeps the plain file URI that
     * onActivityResult turns back into a path.
     */
    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            File tempFile = getTempFile();
            Uri fileUri = Uri.fromFile(tempFile);
            nameFile = fileUri;
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(context,
                    "com.mivirio.wert.fileprovider", tempFile));
            startActivityForResult(takePictureIntent, TablesFieldsNames.REQUEST_IMAGE_CAPTURE);
        }
    }

    /**
     * The image goes into the activity's directory plus "New", created when missing, named IMG_
     * with the current time as yyyyMMdd_HHmmss and .png; the name therefore has one-second
     * resolution.
     */
    public static File getTempFile() {
        File path = null;
        path = new File(Utils.directoryActivity(maintOrderActivity) + "New");
        if (!path.exists()) {
            path.mkdirs();
        }

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        Date now = new Date();
        String fileName = "IMG_" + simpleDateFormat.format(now) + ".png";

        File imageFile = new File(path, fileName);

        return imageFile;
    }

    /**
     * Offline, the punch list and request linked to the NOK come from the database, with the
     * request also found through the activity's request id. Online, only the request is taken from
     * the activity and the punch list reference is left as it was.
     */
    private void validateNOK() {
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
            // When the activity has an executed photo waiting to sync, its NOK punch list is
            // marked to sync a photo as well and saved; a database error is only logged.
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
     * Chooses the list source by connectivity mode; resetPagination true restarts from the first
     * page.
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

    /**
     * Central redraw of the detailed view. Offline outside single-activity mode it reads the
     * current page, the count and the list from the database, applying the search; then it reloads
     * the NOK links, chronometer and fields, and finally sets the navigation and field visibility
     * from the count and page index.
     */
    private void prepareListData() {
        // Clearing changePage here ends any save-and-advance chain started by Next or Previous.
        changePage = false;
        MivirioLog.i("TabMaintOrderActivityFragment", "prepareListData >>>>>>>>>>>>>>>");

        if (_maintOrder != null && _maintOrder.getId() != null && !hidden_button_previous_next && !MivirioApplication.isOnline()) {

            // With no text and no QR code, the stored search terms are forgotten and the
            // unfiltered page is read.
            if (TextUtils.isEmpty(searchView.getQuery().toString()) && searchQrcode == null) {
                lastSearch = "";
                lastSearchQrcode = null;
                maintOrderActivity = MivirioDao.getMaintOrderActivitiesByMaintOrder(DatabaseHelper.getHelper(context),
                        _maintOrder, MaintOrderFragment.getCurrentPageMaintOrderActivity());
                countMaintOrderActivities = MivirioDao.getCountMaintOrderActivity(DatabaseHelper.getHelper(context), _maintOrder.getId().intValue());
                maintOrderActivities = MivirioDao.getListMaintOrderActivitiesByMaintOrder(DatabaseHelper.getHelper(context),
                        _maintOrder, searchView.getQuery().toString(), searchQrcode);

            } else {
                // The QR code is compared by reference, so a different MivirioQrCode object counts
                // as a new search and sends the list back to page 0 even if its content is the
                // same.
                if (lastSearch.equals(searchView.getQuery().toString()) && lastSearchQrcode == searchQrcode) {
                    maintOrderActivity = MivirioDao.getMaintOrderActivitiesByMaintOrder(DatabaseHelper.getHelper(context),
                            _maintOrder, MaintOrderFragment.getCurrentPageMaintOrderActivity(),
                            searchView.getQuery().toString(), searchQrcode);
                    maintOrderActivities = MivirioDao.getListMaintOrderActivitiesByMaintOrder(DatabaseHelper.getHelper(context),
                            _maintOrder, searchView.getQuery().toString(), searchQrcode);
                } else {
                    MaintOrderFragment.setCurrentPageMaintOrderActivity(0);
                    maintOrderActivity = MivirioDao.getMaintOrderActivitiesByMaintOrder(DatabaseHelper.getHelper(context),
                            _maintOrder, 0,
                            searchView.getQuery().toString(), searchQrcode);
                    maintOrderActivities = MivirioDao.getListMaintOrderActivitiesByMaintOrder(DatabaseHelper.getHelper(context),
                            _maintOrder, searchView.getQuery().toString(), searchQrcode);
                    lastSearch = searchView.getQuery().toString();
                    lastSearchQrcode = searchQrcode;
                    // Writes 0 into the page box; prepareMaintOrderActivityData then overwrites it
                    // with the 1-based page when an activity is found.
                    pageMaintOrderActivity.setText(String.valueOf(0));
                }
                countMaintOrderActivities = MivirioDao.getCountMaintOrderActivity(DatabaseHelper.getHelper(context),
                        _maintOrder, searchView.getQuery().toString(), searchQrcode);
            }

            // The list mode shares the same filtered list as the detailed page.
            recyclerAdapterActivities.setAllData(maintOrderActivities);
            recyclerAdapterActivities.notifyDataSetChanged();
        } else if(maintOrderActivity != null && hidden_button_previous_next){
            countMaintOrderActivities = 1;
            btnPreviousActivity.setVisibility(View.GONE);
            btnClosectivity.setVisibility(View.VISIBLE);
            btnNextActivity.setVisibility(View.GONE);
            pageMaintOrderActivity.setEnabled(false);
            pageMaintOrderActivity.setClickable(false);
        }

        // Hidden first; it is shown again below only for mandatory worktime with at least one
        // activity.
        linearChronometer.setVisibility(View.GONE);

        if (maintOrderActivity != null && _maintOrder != null && _maintOrder.getId() != null) {
            validateNOK();
            MivirioLog.i("TabMaintOrderActivityFragment", "prepareMaintOrderActivityData");


            if (maintPunchListNOK != null) {
                MivirioLog.i("TabMaintOrderActivityFragment", "maintPunchListNOK " + maintPunchListNOK.toString());
            }
            if (maintReqNOK != null) {
                MivirioLog.i("TabMaintOrderActivityFragment", "maintReqNOK " + maintReqNOK.toString());
            }

            // With no NOK record and a status that is null or NA, OK and NOK are unchecked so no
            // stale choice stays visible.
            if (maintPunchListNOK == null && maintReqNOK == null) {
                if (maintOrderActivity != null && (maintOrderActivity.getStatusId() == null || maintOrderActivity.getStatusId().equals(MaintOrderActivityStatus.NA))) {
                    radioOK.setChecked(false);
                    radioNOK.setChecked(false);
                }
            }

            if ((countMaintOrderActivities > 0) && MAINT_ORDER_WORKTIME_MANDATORY_ACTIVITY) {
                linearChronometer.setVisibility(View.VISIBLE);
                preparePlayPause();
            } else {
                linearChronometer.setVisibility(View.GONE);
            }

            prepareMaintOrderActivityData();

        } else {
            //Caso, não exista MaintOrder, ou não exista activities
            countMaintOrderActivities = 0;
            linearChronometer.setVisibility(View.GONE);
            totalMaintOrderActivities.setText(context.getString(R.string.wert_of) + " 0");


            btnParameter.setVisibility(View.GONE);
            btnCalibration.setVisibility(View.GONE);
        }


        // Button layout by count and 0-based page. With 5 activities, index 0 hides Previous and
        // labels Next as NEXT, index 4 hides Next, and index 2 shows both. With exactly 1 activity
        // Next gets the SAVE label but stays invisible.
        if (countMaintOrderActivities == 0) {
            btnPreviousActivity.setVisibility(View.INVISIBLE);
            btnNextActivity.setVisibility(View.INVISIBLE);
            attachImage.setVisibility(View.GONE);
            photoFile.setVisibility(View.GONE);
            executedFile.setVisibility(View.GONE);
            btnSaveActivity.setVisibility(View.GONE);
        } else if (countMaintOrderActivities == 1) {
            btnPreviousActivity.setVisibility(View.INVISIBLE);
            btnNextActivity.setText(context.getString(R.string.wert_save_upper_case));
            btnNextActivity.setVisibility(View.INVISIBLE);
            attachImage.setVisibility(View.VISIBLE);
            photoFile.setVisibility(View.VISIBLE);
            executedFile.setVisibility(View.VISIBLE);
            btnSaveActivity.setVisibility(View.VISIBLE);
        } else if (MaintOrderFragment.getCurrentPageMaintOrderActivity() == 0) {
            btnPreviousActivity.setVisibility(View.INVISIBLE);
            btnNextActivity.setVisibility(View.VISIBLE);
            btnNextActivity.setText(context.getString(R.string.wert_next_upper_case));
            attachImage.setVisibility(View.VISIBLE);
            photoFile.setVisibility(View.VISIBLE);
            executedFile.setVisibility(View.VISIBLE);
            btnSaveActivity.setVisibility(View.VISIBLE);
        } else if (MaintOrderFragment.getCurrentPageMaintOrderActivity() == countMaintOrderActivities - 1) {
            btnPreviousActivity.setVisibility(View.VISIBLE);
            btnNextActivity.setVisibility(View.INVISIBLE);
            attachImage.setVisibility(View.VISIBLE);
            photoFile.setVisibility(View.VISIBLE);
            executedFile.setVisibility(View.VISIBLE);
            btnSaveActivity.setVisibility(View.VISIBLE);
        } else {
            btnPreviousActivity.setVisibility(View.VISIBLE);
            btnNextActivity.setVisibility(View.VISIBLE);
            attachImage.setVisibility(View.VISIBLE);
            photoFile.setVisibility(View.VISIBLE);
            executedFile.setVisibility(View.VISIBLE);
            btnNextActivity.setText(context.getString(R.string.wert_next_upper_case));
        }


        if (countMaintOrderActivities == 0) {
            txtMaintOrderActivityNumber.setVisibility(View.INVISIBLE);
            txtMaintOrderActivityText.setVisibility(View.INVISIBLE);
            radioGroupMaintOrderActivity.setVisibility(View.INVISIBLE);
            // With an active search and no match, the search bar stays visible so the user can
            // clear it.
            if (TextUtils.isEmpty(searchView.getQuery().toString()) && searchQrcode == null) {
                Utils.hideKeyboard(context, view);
                clearSearchVars();
            } else {
                llSearchView.setVisibility(View.VISIBLE);
                // The QR search icon is offered only for inspection and lubrication routes, whose
                // activities getFilter can match by scanned id.
                if (_maintOrder != null && _maintOrder.getMaintServiceType() != null &&
                        (_maintOrder.getMaintServiceType().getId() == MaintServiceType.INSPECTION_ROUTE || _maintOrder.getMaintServiceType().getId() == MaintServiceType.LUBRICATION_ROUTE)) {
                    imgSearchQrcode.setVisibility(View.VISIBLE);
                } else {
                    imgSearchQrcode.setVisibility(View.GONE);
                }
            }
            editActivityMaterialQtdUsed.setVisibility(View.GONE);
            editActivityMaterialQtdUsed.setText("");
        } else {
            txtMaintOrderActivityNumber.setVisibility(View.VISIBLE);
            txtMaintOrderActivityText.setVisibility(View.VISIBLE);
            // The radios are shown again only while the order's tabs are editable.
            if (MaintOrderFragment.editableTabs)
                radioGroupMaintOrderActivity.setVisibility(View.VISIBLE);

            llSearchView.setVisibility(View.VISIBLE);
            // The quantity field appears only for activities tied to a material.
            if (maintOrderActivity != null && maintOrderActivity.getMaterialId() != null) {
                editActivityMaterialQtdUsed.setVisibility(View.VISIBLE);
                editActivityMaterialQtdUsed.setText(String.valueOf(maintOrderActivity.getMaterialQtdUsed()));
            } else {
                editActivityMaterialQtdUsed.setVisibility(View.GONE);
                editActivityMaterialQtdUsed.setText("");
            }


            if (_maintOrder != null && _maintOrder.getMaintServiceType() != null &&
                    (_maintOrder.getMaintServiceType().getId() == MaintServiceType.INSPECTION_ROUTE || _maintOrder.getMaintServiceType().getId() == MaintServiceType.LUBRICATION_ROUTE)) {
                imgSearchQrcode.setVisibility(View.VISIBLE);
            } else {
                imgSearchQrcode.setVisibility(View.GONE);
            }
        }


        if (_maintOrder != null && _maintOrder.getMaintPlanType() != null && _maintOrder.getMaintPlanType().getId() == MaintPlanType.MACHINE_LEDGER) {
            radioNRE.setVisibility(View.VISIBLE);
            radioTRO.setVisibility(View.VISIBLE);
        } else {
            radioNRE.setVisibility(View.GONE);
            radioTRO.setVisibility(View.GONE);
        }


        //DEFINE O BOTÃO DE CRIAR REGISTRO A PARTIR DO CONFIGURAÇÕES DO SISTEMA
        if (MivirioApplication.isOnline() && _maintOrder != null && _maintOrder.getArea() != null) {
            Setting setting = MivirioDao.getSettingByKey(databaseHelper, Setting.ALLOW_CREATE_MAINT_ORDER_ACTIVITY_MOBILE, _maintOrder.getArea().getId());
            if (setting != null && Integer.parseInt(setting.getSettingValue()) == 1 && !_maintOrder.isSistematic()) {
                btnNewRecordSave.setVisibility(View.VISIBLE);
            }
        }

        // The custom close button appears whenever a text or QR search is active.
        if (TextUtils.isEmpty(searchView.getQuery().toString()) && searchQrcode == null) {
            searchViewCloseButton.setVisibility(View.GONE);
        } else {
            searchViewCloseButton.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Fetches the first page of appointment types with an empty filter and the client's page size,
     * then binds them to the autocomplete, which suggests after one typed character. Failures are
     * reported under the appointment types table.
     */
    public void prepareMaintAppointmentType(){
        Map<String, String> params = new HashMap<>();
        ArrayList<Map<String, String>> filterParams = new ArrayList<>();

        params.put("page", String.valueOf(1));
        params.put("filter", MivirioClient.getInstance().getJSON(filterParams));
        params.put("lang", String.valueOf(Utils.getLocaleDevice()));
        params.put("limit", String.valueOf(MivirioClient.getInstance().numberDataPages));

        MivirioClient.getInstance().getMaintAppointmentType(params, new MivirioCallbacksClass<GenericResponseGet<MaintAppointmentType>>() {
            @Override
            public void onResponse(GenericResponseGet<MaintAppointmentType> response) {
                if (response.getData() != null) {
                    maintAppointmentTypes = response.getData();
                    adapterFilterMaintAppointmentType = new AdapterFilterMaintAppointmentType(getActivity(), maintAppointmentTypes);
                    autoAppointmentType.setAdapter(adapterFilterMaintAppointmentType);
                    autoAppointmentType.setThreshold(1);
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                //ERRO MIVIRIO
                Utils.alertErrors(context,Utils.getRetrofitError(error, "maint_appointment_types", context));
            }
        });
    }

    /**
     * Busca se o funcionário tem algum Appointment da OM em aberto; se não houver, verifica os Appointments de Activities
     */
    public void getLastMaintOrderAppointmentInProgressOnline(){

        // Start button path online: an open order-level appointment of the employee, one whose
        // default-activity id is null, blocks the start with a toast naming that order; otherwise
        // the activity-level check runs in start mode.
        if(!MAINT_ORDER_WORKTIME_MANDATORY_ACTIVITY){
            return;
        }

        MivirioLog.i("TabMaintOrderActivityFragment", "getLastMaintOrderAppointmentInProgressOnline");

        Map<String, String> params = new HashMap<>();
        ArrayList<Map<String, String>> filterParams = new ArrayList<>();

        String filter_or = "maint_order_appointments" + ".employee_id = " + MivirioServiceGET.getUserEmployeeId()
                + " AND " + "maint_order_appointments" + ".deleted_at IS NULL "
                + " AND " + "maint_order_appointments" + ".finished_at IS NULL "
                + " AND maint_order_appointments.maint_order_default_activity_id IS NULL ";

        filterParams.add(MivirioClient.getInstance().getFilterOR(filter_or, "", "", ""));
        params.put("page", String.valueOf(1));
        params.put("filter", MivirioClient.getInstance().getJSON(filterParams));
        params.put("lang", String.valueOf(Utils.getLocaleDevice()));
        // One row is enough to tell whether an open appointment exists.
        params.put("limit", String.valueOf(1));

        MivirioClient.getInstance().getMaintOrderAppointment(params, new MivirioCallbacksClass<GenericResponseGet<MaintOrderAppointment>>() {
            @Override
            public void onResponse(GenericResponseGet<MaintOrderAppointment> response) {
                if (response.getData() != null && response.getData().size() > 0) {
                    MaintOrder maintOrderAppointmentInProgress = response.getData().get(0).getMaintOrder();
                    Toast.makeText(getActivity(), context.getString(R.string.wert_stop_play_om_activity_online, maintOrderAppointmentInProgress.toString()), Toast.LENGTH_SHORT).show();
                }else{
                    getLastMaintOrderActivityAppointmentInProgressOnline(false, false);
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                //ERRO MIVIRIO
                Utils.alertErrors(context,Utils.getRetrofitError(error, "maint_appointment_types", context));
            }
        });
    }

    /**
     * One query with three uses. isVerifyAppointmentExistence restores a running chronometer,
     * isStopAppointment closes the found appointment, and both false start a new one only when
     * none is open. The filter takes open, undeleted activity-level appointments of the employee,
     * scoped to the order when it has an id.
     */
    public void getLastMaintOrderActivityAppointmentInProgressOnline(boolean isVerifyAppointmentExistence,
                                                                     boolean isStopAppointment) {
        if (!MAINT_ORDER_WORKTIME_MANDATORY_ACTIVITY) return;
        Map<String, String> params = new HashMap<>();
        ArrayList<Map<String, String>> filters = new ArrayList<>();

        if (_maintOrder == null || _maintOrder.getId() == null) {
            String filterMaintOrderAppointment = "maint_order_appointments.employee_id = " + sessionUser.getEmployee().getId() +
                    " AND maint_order_appointments.deleted_at IS NULL " +
                    " AND maint_order_appointments.finished_at IS NULL " +
                    " AND maint_order_appointments.maint_order_activity_id IS NOT NULL ";
            filters.add(MivirioClient.getInstance().getFilterOR(filterMaintOrderAppointment, "", "", ""));
        } else {
            String filterMaintOrderAppointment = "maint_order_appointments.employee_id = " + sessionUser.getEmployee().getId() +
                    " AND maint_order_appointments.deleted_at IS NULL " +
                    " AND maint_order_appointments.finished_at IS NULL " +
                    " AND maint_order_appointments.maint_order_id = " + _maintOrder.getId() +
                    " AND maint_order_appointments.maint_order_activity_id IS NOT NULL  ";
            filters.add(MivirioClient.getInstance().getFilterOR(filterMaintOrderAppointment, "", "", ""));
        }
        params.put("page", String.valueOf(1));
        params.put("filter", MivirioClient.getInstance().getJSON(filters));
        params.put("lang", String.valueOf(Utils.getLocaleDevice()));
        params.put("limit", String.valueOf(1));

        MivirioClient.getInstance().getMaintOrderAppointment(params, new MivirioCallbacksClass<GenericResponseGet<MaintOrderAppointment>>() {
            @Override
            public void onResponse(GenericResponseGet<MaintOrderAppointment> maintOrderAppointment) {
                MivirioLog.i("TabMaintOrderActivityFragment", "isVerifyAppointmentExistence isStopAppointment: " + isStopAppointment + " isVerifyAppointmentExistence: " + isVerifyAppointmentExistence);
                if (maintOrderAppointment.getData() != null && maintOrderAppointment.getData().size() > 0) {
                    _maintOrderAppointment = maintOrderAppointment.getData().get(0);
                    // Verify mode: the open appointment drives the chronometer display.
                    if (isVerifyAppointmentExistence) {
                        verifyAppointmentExistence(_maintOrderAppointment);
                    } else if (isStopAppointment) {
                        // Stop mode acts only on an appointment that has a start time.
                        if (_maintOrderAppointment.getStartedAt() != null) {
                            validateMaintOrderAppointmentStop(_maintOrderAppointment);
                        }
                    } else {
                        // Start mode with an open appointment: the start is refused.
                        Toast.makeText(getActivity(), context.getString(R.string.wert_play_running_another_activity), Toast.LENGTH_SHORT).show();
                    }
                } else if (!isVerifyAppointmentExistence && !isStopAppointment) {
                    // Start mode with nothing open starts only when the required fields pass and
                    // an appointment type is chosen.
                    if (validateFieldsPresencePlayPause() && maintAppointmentTypeSelected != null) {
                        saveStart();
                        onChronometerStart();
                    } else {
                        autoAppointmentType.setError(Html.fromHtml("<font color='red'>" + context.getString(R.string.wert_required_field) + "</font>"));
                    }
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                Utils.alertErrors(context, Utils.getRetrofitError(error, "maint_appointment_types", context));
            }
        });
    }

    /**
     * Sets up the worktime controls. Online, it loads the types from the server, restores any
     * running appointment and routes Start through the server checks. Offline it does the same
     * from the database. The stop, touch and selection handlers are shared by both modes.
     */
    private void preparePlayPause() {
        if (!MAINT_ORDER_WORKTIME_MANDATORY_ACTIVITY) return;
        if (MivirioApplication.isOnline()) {
            prepareMaintAppointmentType();
            getLastMaintOrderActivityAppointmentInProgressOnline(true, false);

            btnStartActivity.setOnClickListener(view -> getLastMaintOrderAppointmentInProgressOnline());

        } else {
            maintAppointmentTypes = MivirioDao.getAllMaintAppointmentType(databaseHelper, null);

            // Offline, an open activity appointment for this order restores the running
            // chronometer.
            MaintOrderAppointment lastMaintOrderActivityAppointmentInProgress = MivirioDao.getLastMaintOrderActivityAppointmentInProgress(databaseHelper, _maintOrder);
            if (lastMaintOrderActivityAppointmentInProgress != null) {
                verifyAppointmentExistence(lastMaintOrderActivityAppointmentInProgress);
            }

            adapterFilterMaintAppointmentType = new AdapterFilterMaintAppointmentType(getActivity(), maintAppointmentTypes);
            autoAppointmentType.setAdapter(adapterFilterMaintAppointmentType);
            autoAppointmentType.setThreshold(1);

            btnStartActivity.setOnClickListener(view -> {
                // Offline start order: an open order-level appointment of the session user blocks
                // first, then any open activity-level appointment, whatever its order.
                if (MivirioDao.getLastMaintOrderAppointmentInProgressFromSessionUser(databaseHelper) != null) {
                    Toast.makeText(getActivity(), context.getString(R.string.wert_stop_play_om_activity), Toast.LENGTH_SHORT).show();
                } else if (MivirioDao.getLastMaintOrderActivityAppointmentInProgress(databaseHelper, null) != null) {
                    Toast.makeText(getActivity(), context.getString(R.string.wert_play_running_another_activity), Toast.LENGTH_SHORT).show();
                } else {
                    if (validateFieldsPresencePlayPause() && maintAppointmentTypeSelected != null) {
                        saveStart();
                        onChronometerStart();
                    } else {
                        autoAppointmentType.setError(Html.fromHtml("<font color='red'>" + context.getString(R.string.wert_required_field) + "</font>"));
                    }
                }
            });
        }
        btnStopActivity.setOnClickListener(view -> {
            if (validateFieldsPresencePlayPause() && maintAppointmentTypeSelected != null) {
                saveStop();
            } else {
                autoAppointmentType.setError(Html.fromHtml("<font color='red'>" + context.getString(R.string.wert_required_field) + "</font>"));
            }
        });

        // Touching the field opens the full dropdown without typing; returning false lets normal
        // touch handling continue.
        autoAppointmentType.setOnTouchListener((view, motionEvent) -> {
            autoAppointmentType.showDropDown();
            autoAppointmentType.requestFocus();
            return false;
        });

        autoAppointmentType.setOnItemClickListener((adapterView, view, i, l) -> {
            Utils.hideKeyboard(context, autoAppointmentType);
            autoAppointmentType.setError(null);
            // The chosen type is kept for the appointment and its color fills the swatch next to
            // the field.
            maintAppointmentTypeSelected = adapterFilterMaintAppointmentType.getItem(i);
            autoAppointmentType.setText(maintAppointmentTypeSelected.getDescription());
            colorAppointmentType.setBackgroundColor(Color.parseColor(maintAppointmentTypeSelected.getColor()));
        });
    }

    /**
     * Restores a running appointment: the type field is filled and locked, and the chronometer
     * base is moved back by the elapsed time. For a start 90 seconds ago diffTime is 90000 ms, so
     * the display resumes at 01:30, and Start gives way to Stop.
     */
    public void verifyAppointmentExistence(MaintOrderAppointment maintOrderAppointment) {
        if (!MAINT_ORDER_WORKTIME_MANDATORY_ACTIVITY) return;
        if (maintOrderAppointment != null) {
            try {
                maintAppointmentTypeSelected = maintOrderAppointment.getMaintAppointmentType();
                autoAppointmentType.setText(maintAppointmentTypeSelected.getDescription());
                autoAppointmentType.setEnabled(false);
                colorAppointmentType.setBackgroundColor(Color.parseColor(maintAppointmentTypeSelected.getColor()));
                long diffTime = Utils.getDateDifferentUTC(maintOrderAppointment.getStartedAt(), DateTime.now().toString());
                chronometer.stop();
                chronometer.setBase(SystemClock.elapsedRealtime() - diffTime);
                chronometer.start();
                btnStartActivity.setVisibility(View.GONE);
                btnStopActivity.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                Utils.errorShows(e);
            }
        }
    }

    /**
     * The appointment type field is the only field that this list makes required.
     */
    public ArrayList<EditText> instantiateTextViewPlayPause() {
        ArrayList<EditText> listFieldsRequired = new ArrayList<>();
        int position = 0;
        listFieldsRequired.add(position++, autoAppointmentType);
        return listFieldsRequired;
    }

    /**
     * Required fields are checked only while NOK is checked; otherwise this returns true, and
     * callers separately require a chosen appointment type.
     */
    public boolean validateFieldsPresencePlayPause() {
        boolean valid = true;
        MivirioLog.i("TabMaintOrderActivityFragment", "validateFieldsPresencePlayPause");

        if (radioNOK.isChecked()) {
            ArrayList<EditText> listFieldsRequired = instantiateTextViewPlayPause();
            for (int i = 0; i < instantiateTextViewPlayPause().size(); i++) {
                TextView etText = listFieldsRequired.get(i);
                etText.setError(null);
                if (etText.getText().toString().matches("")) {
                    etText.setError(Html.fromHtml("<font color='red'>" + context.getString(R.string.wert_required_field) + "</font>"));
                    valid = false;
                }
            }
        }
        return valid;
    }

    /**
     * Resets the display to zero, starts it and shows Stop in place of Start.
     */
    public void onChronometerStart() {
        chronometer.stop();
        chronometer.setBase(SystemClock.elapsedRealtime());
        chronometer.start();
        btnStartActivity.setVisibility(View.GONE);
        btnStopActivity.setVisibility(View.VISIBLE);
    }

    /**
     * Resets the display and the type selection so a new appointment can be started.
     */
    public void onChronometerStop() {
        chronometer.stop();
        chronometer.setBase(SystemClock.elapsedRealtime());
        btnStartActivity.setVisibility(View.VISIBLE);
        btnStopActivity.setVisibility(View.GONE);
        autoAppointmentType.setText("");
        colorAppointmentType.setBackgroundColor(getResources().getColor(R.color.light_gray_menu));
        maintAppointmentTypeSelected = null;
    }

    /**
     * Builds an open appointment for the current employee, order, activity and chosen type with
     * the current time as start. Online it is sent at once; offline it is stored and pushed when a
     * connection exists. Callers must have set maintAppointmentTypeSelected.
     */
    private void saveStart() {
        if (!MAINT_ORDER_WORKTIME_MANDATORY_ACTIVITY) return;
        if (_maintOrder != null) {
            _maintOrderAppointment = new MaintOrderAppointment();

            if(sessionUser != null) {
                _maintOrderAppointment.setEmployee(sessionUser.getEmployee());
                _maintOrderAppointment.setEmployeeId(sessionUser.getEmployee().getId());
            }

            _maintOrderAppointment.setMaintOrderId(_maintOrder.getId());
            _maintOrderAppointment.setMaintOrderMobile(_maintOrder);

            _maintOrderAppointment.setStartedAt(DateTime.now().toString());
            _maintOrderAppointment.setFinishedAt(null);
            _maintOrderAppointment.setMaintAppointmentType(maintAppointmentTypeSelected);
            _maintOrderAppointment.setMaintAppointmentTypeId(maintAppointmentTypeSelected.getId());
            _maintOrderAppointment.setMaintOrderActivityId(maintOrderActivity.getId());
            _maintOrderAppointment.setNeedSync(true);

            if (MivirioApplication.isOnline()) {
                sendMaintOrderAppointmentStart();
            } else {
                try {
                    // createOrUpdate inserts the new row, as it has no id yet.
                    databaseHelper.getMaintOrderAppointmentDao().createOrUpdate(_maintOrderAppointment);
                    mLastClickTimeNextPage = SystemClock.elapsedRealtime();
                    autoAppointmentType.setEnabled(false);
                    Toast.makeText(getActivity(), getActivity().getString(R.string.wert_successfully_saved), Toast.LENGTH_SHORT).show();
                } catch (SQLException e) {
                    Utils.errorShows(e);
                    Toast.makeText(getActivity(), getActivity().getString(R.string.wert_error_save), Toast.LENGTH_SHORT).show();
                }
                if (Utils.isConnected(context))
                    MivirioServicePOST.sendMaintOrderAppointmentNew(databaseHelper, true, null);
            }
        }
    }

    /**
     * Signs in, then posts the appointment. On any failure the chronometer, which the caller
     * already started, is stopped again so the screen does not show a running appointment the
     * server lacks.
     */
    public void sendMaintOrderAppointmentStart() {
        if (!MAINT_ORDER_WORKTIME_MANDATORY_ACTIVITY) return;
        ProgressDialog dialog = ProgressDialog.show(context, context.getString(R.string.wert_wait),
                context.getString(R.string.wert_sending_data), true);
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    MivirioClient.getInstance().sendMaintOrderAppointment(_maintOrderAppointment, new MivirioCallbacksClass<MaintOrderAppointment>() {
                        @Override
                        public void onResponse(MaintOrderAppointment result) {
                            Utils.dialogDismiss(dialog);
                            if (result != null && result.getId() > 0) {
                                autoAppointmentType.setEnabled(false);
                                Toast.makeText(getActivity(), getActivity().getString(R.string.wert_successfully_saved), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(HTTPResponse error) {
                            Utils.dialogDismiss(dialog);
                            onChronometerStop();
                            Utils.alertErrors(context, Utils.getRetrofitError(error, table, context));
                        }
                    });
                } else {
                    Utils.dialogDismiss(dialog);
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                Utils.dialogDismiss(dialog);
                onChronometerStop();
                Utils.alertErrors(context, Utils.getRetrofitError(error, table, context));
            }

        });
    }

    /**
     * Offline, the most recent open activity appointment in the database, for any order, is
     * closed; in every other case the server is asked for the open appointment in stop mode.
     */
    private void saveStop() {
        if (!MAINT_ORDER_WORKTIME_MANDATORY_ACTIVITY) return;
        if (_maintOrder != null) {
            if (sessionUser != null && !MivirioApplication.isOnline()) {
                validateMaintOrderAppointmentStop(MivirioDao.getLastMaintOrderActivityAppointmentInProgress(databaseHelper, null));
            }
            else getLastMaintOrderActivityAppointmentInProgressOnline(false, true);
        }
    }

    /**
     * An appointment under 1000 ms old, for example one started 0.4 s earlier, asks for
     * confirmation: Cancel deletes it, Continue closes the dialog and leaves it open. Longer ones
     * get a finish time and the chosen type and are sent or stored.
     */
    public void validateMaintOrderAppointmentStop(MaintOrderAppointment maintOrderAppointment) {
        if (!MAINT_ORDER_WORKTIME_MANDATORY_ACTIVITY) return;
        if (maintOrderAppointment != null) {
            long diffTime = Utils.getDateDifferentUTC(maintOrderAppointment.getStartedAt(), DateTime.now().toString());
            if (diffTime < 1000) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ctw);
                builder.setTitle(context.getString(R.string.wert_alert));
                builder.setMessage(context.getString(R.string.wert_appointment_less_than_one_second));
                builder.setNegativeButton(context.getString(R.string.wert_cancel), (dialog, i) -> cancelCurrentMaintOrderAppointment(maintOrderAppointment));
                builder.setPositiveButton(context.getString(R.string.wert_continue_lb), null);
                builder.setCancelable(true);

                AlertDialog alert = builder.create();
                alert.show();
            } else {
                maintOrderAppointment.setFinishedAt(DateTime.now().toString());
                maintOrderAppointment.setMaintAppointmentType(maintAppointmentTypeSelected);
                if (maintAppointmentTypeSelected != null) {
                    maintOrderAppointment.setMaintAppointmentTypeId(maintAppointmentTypeSelected.getId());
                }
                maintOrderAppointment.setNeedSync(true);

                if (MivirioApplication.isOnline()) {
                    sendMaintOrderAppointmentStop(maintOrderAppointment);
                } else {
                    try {
                        databaseHelper.getMaintOrderAppointmentDao().createOrUpdate(maintOrderAppointment);
                        autoAppointmentType.setEnabled(true);
                        autoAppointmentType.setText("");
                        maintAppointmentTypeSelected = null;
                        Toast.makeText(getActivity(), getActivity().getString(R.string.wert_successfully_saved), Toast.LENGTH_SHORT).show();
                        onChronometerStop();
                        if (Utils.isConnected(context))
                            MivirioServicePOST.sendMaintOrderAppointmentNew(databaseHelper, true, null);
                        // The worktime tab list is refreshed so the closed appointment appears
                        // there.
                        TabMaintOrderWorktimeFragment.updateListView(context);
                    } catch (SQLException e) {
                        Utils.errorShows(e);
                        Toast.makeText(getActivity(), getActivity().getString(R.string.wert_error_save), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    /**
     * Signs in and sends the closed appointment; only a response with a positive id clears the
     * type field and resets the chronometer.
     */
    public void sendMaintOrderAppointmentStop(MaintOrderAppointment maintOrderAppointment) {
        if (!MAINT_ORDER_WORKTIME_MANDATORY_ACTIVITY) return;
        ProgressDialog dialog = ProgressDialog.show(context, context.getString(R.string.wert_wait),
                context.getString(R.string.wert_sending_data), true);
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    MivirioClient.getInstance().sendMaintOrderAppointmentPut(maintOrderAppointment, new MivirioCallbacksClass<MaintOrderAppointment>() {
                        @Override
                        public void onResponse(MaintOrderAppointment appointmentRe) {
                            Utils.dialogDismiss(dialog);
                            if (appointmentRe != null && appointmentRe.getId() > 0) {
                                autoAppointmentType.setEnabled(true);
                                autoAppointmentType.setText("");
                                maintAppointmentTypeSelected = null;
                                Toast.makeText(getActivity(), getActivity().getString(R.string.wert_successfully_saved), Toast.LENGTH_SHORT).show();
                                onChronometerStop();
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
            }

            @Override
            public void onFailure(HTTPResponse error) {
                Utils.dialogDismiss(dialog);
                Utils.alertErrors(context, Utils.getRetrofitError(error, table, context));
            }

        });
    }

    /**
     * Online, the server deletes the appointment. Offline, it is kept with a deletion time and a
     * sync mark. One that already has a server id is also pushed as a delete when connected; one
     * without an id waits for the next sync.
     */
    @SuppressWarnings("deprecation")
    private void cancelCurrentMaintOrderAppointment(MaintOrderAppointment maintOrderAppointment) {
        if (!MAINT_ORDER_WORKTIME_MANDATORY_ACTIVITY) {
            return;
        }
        if (MivirioApplication.isOnline()) {
            this.sendMaintOrderAppointmentDelete(maintOrderAppointment);
        } else {
            try {
                if (maintOrderAppointment.getId() !=  null) {
                    MivirioLog.i("TabMaintOrderActivityFragment", "maintOrderAppointment HAS ID: " + maintOrderAppointment.getId());
                    maintOrderAppointment.setDeletedAt(DateTime.now().toString());
                    maintOrderAppointment.setNeedSync(true);
                    TabMaintOrderActivityFragment.databaseHelper.getMaintOrderAppointmentDao().createOrUpdate(maintOrderAppointment);
                    if (Utils.isConnected(this.context)) {
                        MivirioServicePOST.sendUniqueMaintOrderAppointmentDelete(TabMaintOrderActivityFragment.databaseHelper, true, maintOrderAppointment);
                    }
                } else {
                    MivirioLog.i("TabMaintOrderActivityFragment", "maintOrderAppointment HAS NOT ID");
                    maintOrderAppointment.setDeletedAt(DateTime.now().toString());
                    maintOrderAppointment.setNeedSync(true);
                    TabMaintOrderActivityFragment.databaseHelper.getMaintOrderAppointmentDao().createOrUpdate(maintOrderAppointment);
                }
                Toast.makeText(getActivity(), getActivity().getString(R.string.wert_successfully_deleted), Toast.LENGTH_SHORT).show();
            } catch (SQLException e) {
                Utils.errorShows(e);
                Toast.makeText(getActivity(), getActivity().getString(R.string.wert_error_save), Toast.LENGTH_SHORT).show();
            }
            this.onChronometerStop();
            this.autoAppointmentType.setEnabled(true);
        }
    }

    /**
     * Signs in and asks the server to delete the appointment; the chronometer is reset only when
     * the response carries a positive id.
     */
    public void sendMaintOrderAppointmentDelete(final MaintOrderAppointment maintOrderAppointment) {
        if (!MAINT_ORDER_WORKTIME_MANDATORY_ACTIVITY) {
            return;
        }
        final ProgressDialog dialog = ProgressDialog.show(this.context, this.context.getString(R.string.wert_wait), this.context.getString(R.string.wert_sending_data), true);

        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    MivirioClient.getInstance().sendMaintOrderAppointmentDelete(maintOrderAppointment, new MivirioCallbacksClass<MaintOrderAppointment>() {
                        @Override
                        public void onResponse(MaintOrderAppointment deletedAppointment) {
                            Utils.dialogDismiss(dialog);
                            if ((deletedAppointment != null) && (deletedAppointment.getId() > 0)) {
                                Toast.makeText(getActivity(), getActivity().getString(R.string.wert_successfully_deleted), Toast.LENGTH_SHORT).show();
                                onChronometerStop();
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
            }

            @Override
            public void onFailure(HTTPResponse error) {
                Utils.dialogDismiss(dialog);
                Utils.alertErrors(context, Utils.getRetrofitError(error, table, context));
            }
        });
    }

    /**
     * Fills the detailed view of the current activity: number, page, total and the stored status
     * on the radios. NOK statuses lock the fields. It then loads photos, online from the
     * activity's URLs and offline from local files, builds the description from the template and
     * refreshes the calibration count.
     */
    public void prepareMaintOrderActivityData() {
        if (maintOrderActivity == null) return;
        MivirioLog.i("TabMaintOrderActivityFragment", maintOrderActivity.toString());

        if (maintOrderActivity.getNumber() != null) {
            String maintOrderActivityNumber = this.context.getString(R.string.wert_number_upper_case) + " " + maintOrderActivity.getNumber() + "";
            this.txtMaintOrderActivityNumber.setText(Html.fromHtml(maintOrderActivityNumber));
        }

        // The stored index is 0-based and the page box 1-based, so index 0 shows as 1.
        pageMaintOrderActivity.setText(String.valueOf(MaintOrderFragment.getCurrentPageMaintOrderActivity() + 1));
        totalMaintOrderActivities.setText(this.context.getString(R.string.wert_of) + " " + countMaintOrderActivities);
        if ((maintOrderActivity.getStatusId() != null) && (!maintOrderActivity.getStatusId().toString().isEmpty())) {
            // Status ids: 1 OK, 2 NOK, 3 NA, 4 NRE, 5 TRO
            switch (maintOrderActivity.getStatusId()) {
                case 1:
                    radioOK.setChecked(true);
                    editActivityMaterialQtdUsed.setText(String.valueOf(maintOrderActivity.getMaterialQtdUsed()));
                    enableFields(true);
                    break;
                case 2:
                    radioNOK.setChecked(true);
                    // Online NOK with measurements stays locked until the measurements are
                    // complete; once complete the fields are editable again.
                    if (MivirioApplication.isOnline() && (maintOrderActivity.getMaintOrderActivityMeasurementsCount() > 0)) {
                        if(maintOrderActivity.isMeasurementsCompleted()==null || !maintOrderActivity.isMeasurementsCompleted()) {
                            enableFields(false);
                            for (View view1 : radioGroupMaintOrderActivity.getTouchables()) {
                                view1.setEnabled(false);
                            }

                            if ((maintReqNOK != null) && (maintReqNOK.getId() != null)) {
                                // When both a request and a punch list exist, the punch list text
                                // replaces the request text set on the line above.
                                maintOrderActivity.setNok(String.format("<br><br><strong>" + this.context.getString(R.string.wert_ss) + ":</strong><br>%1$s", maintReqNOK.getReqNumber()));
                            }

                            if ((maintPunchListNOK != null) && (maintPunchListNOK.getId() != null)) {
                                maintOrderActivity.setNok(String.format("<br><br><strong>" + this.context.getString(R.string.wert_title_punch_list) + "</strong><br>%1$s", maintPunchListNOK.toString()));
                            }
                            editActivityMaterialQtdUsed.setText(String.valueOf(maintOrderActivity.getMaterialQtdUsed()));
                        }else{
                            enableFields(true);
                        }
                    }else{
                        enableFields(false);
                        for (View view1 : radioGroupMaintOrderActivity.getTouchables()) {
                            view1.setEnabled(false);
                        }

                        if ((maintReqNOK != null) && (maintReqNOK.getId() != null)) {
                            maintOrderActivity.setNok(String.format("<br><br><strong>" + this.context.getString(R.string.wert_ss) + ":</strong><br>%1$s", maintReqNOK.getReqNumber()));
                        }

                        if ((maintPunchListNOK != null) && (maintPunchListNOK.getId() != null)) {
                            maintOrderActivity.setNok(String.format("<br><br><strong>" + this.context.getString(R.string.wert_title_punch_list) + "</strong><br>%1$s", maintPunchListNOK.toString()));
                        }
                        editActivityMaterialQtdUsed.setText(String.valueOf(maintOrderActivity.getMaterialQtdUsed()));
                    }
                    break;
                case 3:
                    radioNA.setChecked(true);
                    enableFields(true);
                    break;
                case 4:
                    radioNRE.setChecked(true);
                    enableFields(true);
                    break;
                case 5:
                    radioTRO.setChecked(true);
                    enableFields(true);
                    break;
                default:
                    radioGroupMaintOrderActivity.clearCheck();
                    editActivityMaterialQtdUsed.setText("");
                    enableFields(true);
                    break;
            }
        } else {
            // No stored status: the radios that a NOK may have disabled are enabled again and
            // nothing is checked.
            radioGroupMaintOrderActivity.setEnabled(true);
            for (int i = 0; i < radioGroupMaintOrderActivity.getChildCount(); i++) {
                radioGroupMaintOrderActivity.getChildAt(i).setEnabled(true);
            }
            radioNOK.setText(context.getString(R.string.wert_nok));
            radioGroupMaintOrderActivity.clearCheck();
            editActivityMaterialQtdUsed.setText("");
            enableFields(true);
        }

        if (MivirioApplication.isOnline()) {
            setPhotosOnline();
        } else {
            try {
                // Offline, the lubrication point and specialty are loaded from the database so the
                // template can show them.
                if (maintOrderActivity.getAssetLubPointId() != null)
                    maintOrderActivity.setAssetLubPoint(databaseHelper.getAssetLubPointDao().queryForId(maintOrderActivity.getAssetLubPointId()));

                if (maintOrderActivity.getSpecialtyId() != null)
                    maintOrderActivity.setSpecialty(databaseHelper.getSpecialtyDao().queryForId(maintOrderActivity.getSpecialtyId()));
                try {
                    photoFile.setOnClickListener(null);
                    // Placeholder first, then the remote thumbnail when connected, then the local
                    // file, which wins when present. A missing local file starts a download of the
                    // activity's files.
                    if ((maintOrderActivity.getPhoto() != null && !maintOrderActivity.getPhoto().isEmpty()) || (maintOrderActivity.getPhotoThumbnail() != null && !maintOrderActivity.getPhotoThumbnail().isEmpty())) {
                        Picasso.get().load(R.drawable.ic_action_picture).error(R.drawable.ic_action_picture).into(photoFile);
                        if (Utils.isConnected(context)) {
                            Picasso.get().load(maintOrderActivity.getPhotoThumbnail()).error(R.drawable.ic_action_picture).into(photoFile);
                        }
                        String pathPhoto = Utils.directoryActivity(maintOrderActivity) + maintOrderActivity.getPhotoFileName();
                        File filePhoto = new File(pathPhoto);
                        if (filePhoto.exists()) {
                            Picasso.get().load(filePhoto).error(R.drawable.ic_action_picture).into(photoFile);
                            MivirioLog.i("TabMaintOrderActivityFragment", "O Arquivo existe " + pathPhoto);
                            photoFile.setOnClickListener(null);
                            photoFile.setOnClickListener(view -> {
                                try {
                                    Bundle bundle = new Bundle();
                                    if (Utils.isConnected(context)) {
                                        String photoURL = maintOrderActivity.getPhoto();
                                        if ((deviceRegistration != null) && (photoURL != null)) {
                                            // Server paths containing "/system" are relative and
                                            // are prefixed with the registered device's
                                            // application URL.
                                            if (photoURL.contains("/system")) {
                                                photoURL = deviceRegistration.getApplicationDevice().getUrl() + maintOrderActivity.getPhoto();
                                            }
                                        }
                                        if (photoURL != null && !photoURL.isEmpty()) {
                                            bundle.putString("URL_IMAGE", photoURL);
                                        } else {
                                            bundle.putString("PATH_IMAGE", pathPhoto);
                                        }
                                    } else {
                                        bundle.putString("PATH_IMAGE", pathPhoto);
                                    }
                                    Intent intent = new Intent(context, ImageViewActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                    intent.putExtras(bundle);
                                    context.startActivity(intent);
                                } catch (Exception ex) {
                                    Utils.errorShows(ex);
                                }
                            });
                        } else {
                            // Estado de Baixar arquivo
                            MivirioServiceGET.startDownloadMaintOrderActivity(maintOrderActivity, context, true);
                        }
                    } else {
                        Picasso.get().load(R.drawable.ic_action_picture).error(R.drawable.ic_action_picture).into(photoFile);
                    }

                    executedFile.setOnClickListener(null);
                    // The executed file is looked for in the activity directory, with the "New"
                    // subfolder that getTempFile writes to as the fallback; a missing file in both
                    // starts a download.
                    if ((maintOrderActivity.getExecuted() != null && !maintOrderActivity.getExecuted().isEmpty()) || (maintOrderActivity.getExecutedThumbnail() != null && !maintOrderActivity.getExecutedThumbnail().isEmpty())) {
                        Picasso.get().load(R.drawable.ic_action_picture).error(R.drawable.ic_action_picture).into(executedFile);
                        String pathExecuted = Utils.directoryActivity(maintOrderActivity) + maintOrderActivity.getExecutedFileName();
                        File fileExecuted = new File(pathExecuted);
                        if ((maintOrderActivity.getNeedSyncExecuted()) && (!fileExecuted.exists())) {
                            pathExecuted = Utils.directoryActivity(maintOrderActivity) + "New" + File.separator + maintOrderActivity.getExecutedFileName();
                        } else if (!fileExecuted.exists()) {
                            pathExecuted = Utils.directoryActivity(maintOrderActivity) + "New" + File.separator + maintOrderActivity.getExecutedFileName();
                        }
                        File resolvedFileExecuted = new File(pathExecuted);
                        if (Utils.isConnected(context)) {
                            Picasso.get().load(maintOrderActivity.getExecutedThumbnail()).error(R.drawable.ic_action_picture).into(executedFile);
                        }
                        if (resolvedFileExecuted.exists()) {
                            this.openFileExecuted(resolvedFileExecuted);
                        } else {
                            // Estado de Baixar arquivo
                            MivirioServiceGET.startDownloadMaintOrderActivity(maintOrderActivity, context, true);
                        }
                    } else {
                        Picasso.get().load(R.drawable.ic_action_picture).error(R.drawable.ic_action_picture).into(executedFile);
                    }

                    // Offline the parameter count comes from the database; the button stays hidden
                    // when it is 0.
                    countParameters = MivirioDao.getCountMaintOrderActivityParameters(DatabaseHelper.getHelper(context), maintOrderActivity);

                    btnParameter.setVisibility(View.GONE);
                    if (countParameters > 0) {
                        btnParameter.setVisibility(View.VISIBLE);
                        btnParameter.setText(String.format(getString(R.string.wert_qtd_parameter), String.valueOf(countParameters)));
                    }
                } catch (Exception ex) {
                    Utils.errorShows(ex);
                }
            } catch (Exception e) {
                Utils.errorShows(e);
            }
        }
        try {
            // The template output is HTML, and the link movement method makes its links clickable.
            txtMaintOrderActivityText.setText(Html.fromHtml(Template.convertMaintOrderActivity(this.context, maintOrderActivity)));
            txtMaintOrderActivityText.setMovementMethod(LinkMovementMethod.getInstance());
            txtMaintOrderActivityText.setFocusable(true);
        } catch (Exception e) {
            Utils.errorShows(e);
        }

        // The calibration button uses counts that only the server response carries.
        if (MivirioApplication.isOnline()) {
            updateCalibrationCount();
        }

        swipeRefreshLayoutDetailed.setRefreshing(false);
    }

    /**
     * Code to run once threadResize has finished with the photo.
     */
    interface ResizeCallback {
        void execute();
    }

    /**
     * Online photo display. The conditions group as (non-empty photo) or (non-empty thumbnail).
     * The thumbnail is shown, and a tap opens the full photo, or the thumbnail when the photo URL
     * is empty, but only while connected.
     */
    public void setPhotosOnline() {

        try {
            if (maintOrderActivity.getPhoto() != null &&
                    !maintOrderActivity.getPhoto().isEmpty() ||
                    (maintOrderActivity.getPhotoThumbnail() != null &&
                            !maintOrderActivity.getPhotoThumbnail().isEmpty())) {

                Picasso.get().load(maintOrderActivity.getPhotoThumbnail()).
                        error(R.drawable.ic_action_picture).into(photoFile);

                photoFile.setOnClickListener(null);
                photoFile.setOnClickListener(view -> {
                    try {

                        String _url = maintOrderActivity.getPhoto();

                        if (_url == null || _url != null && _url.isEmpty())
                            _url = maintOrderActivity.getPhotoThumbnail();

                        if (Utils.isConnected(context)
                                && _url != null && !_url.isEmpty()) {

                            if (deviceRegistration != null && _url.contains("/system"))
                                _url = deviceRegistration.getApplicationDevice().getUrl() +
                                        _url;

                            final Bundle sendBundle = new Bundle();
                            sendBundle.putString("URL_IMAGE", _url);

                            Intent intent = new Intent(context, ImageViewActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                    Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            intent.putExtras(sendBundle);
                            context.startActivity(intent);
                        }

                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                });

            } else {
                Picasso.get().load(R.drawable.ic_action_picture)
                        .error(R.drawable.ic_action_picture).into(photoFile);
            }

            if (maintOrderActivity.getExecuted() != null &&
                    !maintOrderActivity.getExecuted().isEmpty() ||
                    (maintOrderActivity.getExecutedThumbnail() != null &&
                            !maintOrderActivity.getExecutedThumbnail().isEmpty())) {

                File fileThumb = null;

                // Without a thumbnail, the executed value is tried as a local file first and then
                // as a URL; with a thumbnail the same is done for the thumbnail value.
                if (TextUtils.isEmpty(maintOrderActivity.getExecutedThumbnail())) {

                    fileThumb = new File(maintOrderActivity.getExecuted());

                    if (fileThumb != null && fileThumb.exists()) {
                        Picasso.get().load(fileThumb).
                                error(R.drawable.ic_action_picture).into(executedFile);

                    } else {
                        Picasso.get().load(maintOrderActivity.getExecuted()).
                                error(R.drawable.ic_action_picture).into(executedFile);
                    }

                } else {

                    fileThumb = new File(maintOrderActivity.getExecutedThumbnail());

                    if (fileThumb != null && fileThumb.exists()) {
                        Picasso.get().load(fileThumb).
                                error(R.drawable.ic_action_picture).into(executedFile);

                    } else {
                        Picasso.get().load(maintOrderActivity.getExecutedThumbnail()).
                                error(R.drawable.ic_action_picture).into(executedFile);
                    }
                }

                executedFile.setOnClickListener(null);
                executedFile.setOnClickListener(view -> {
                    try {

                        String _url = maintOrderActivity.getExecuted();

                        if (_url == null || _url != null && _url.isEmpty())
                            _url = maintOrderActivity.getExecutedThumbnail();

                        if (Utils.isConnected(context)
                                && _url != null && !_url.isEmpty()) {

                            if (deviceRegistration != null && _url.contains("/system"))
                                _url = deviceRegistration.getApplicationDevice().getUrl() +
                                        _url;

                            final Bundle sendBundle = new Bundle();
                            sendBundle.putString("URL_IMAGE", _url);

                            Intent intent = new Intent(context, ImageViewActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                    Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            intent.putExtras(sendBundle);
                            context.startActivity(intent);
                        }

                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                });

            } else {
                Picasso.get().load(R.drawable.ic_action_picture).
                        error(R.drawable.ic_action_picture).into(executedFile);
            }

        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    /**
     * Shows a local executed file and makes a tap open it, preferring the server URL when
     * connected and the activity has one, else the local path.
     */
    public void openFileExecuted(File file) {

        Picasso.get().load(file).
                error(R.drawable.ic_action_picture).into(executedFile);

        MivirioLog.i("TabMaintOrderActivityFragment", "O Arquivo existe " + file.getAbsolutePath());

        executedFile.setOnClickListener(null);
        executedFile.setOnClickListener(view -> {

            try {

                final Bundle sendBundle = new Bundle();

                if (Utils.isConnected(context) &&
                        maintOrderActivity.getExecuted() != null &&
                        !maintOrderActivity.getExecuted().equals("")) {

                    String _url = maintOrderActivity.getExecuted();

                    if (deviceRegistration != null
                            && _url != null && _url.contains("/system"))
                        _url = deviceRegistration.getApplicationDevice().getUrl() +
                                maintOrderActivity.getExecuted();

                    if (_url != null && !_url.isEmpty()) {
                        sendBundle.putString("URL_IMAGE",
                                _url);
                    } else {
                        sendBundle.putString("PATH_IMAGE", file.getAbsolutePath());
                    }


                } else {
                    sendBundle.putString("PATH_IMAGE", file.getAbsolutePath());
                }


                Intent intent = new Intent(context, ImageViewActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                intent.putExtras(sendBundle);
                context.startActivity(intent);

            } catch (Exception e) {
                Utils.errorShows(e);
            }
        });
    }

    /**
     * Runs on the executor. A file over 100 MB is re-encoded as JPEG at quality 70, then 65 and so
     * on down to 15, at most 12 passes, copying the orientation tag back after each rewrite. A
     * file still too large is deleted and false returned; otherwise the callback runs and true is
     * returned.
     */
    public boolean threadResize(File _file, ResizeCallback callback) {
        try {

            Bitmap bitmap = BitmapFactory.decodeFile(_file.getAbsolutePath());
            // A file that cannot be decoded gives a null bitmap, so this throws and the catch
            // reports a retry error.
            Bitmap decodedBitmap = Bitmap.createBitmap(bitmap);

            ExifInterface exifInterface = new ExifInterface(_file.getAbsolutePath());
            String orientationDegree = exifInterface.getAttribute(ExifInterface.TAG_ORIENTATION);

            int MAX_BUFFER_SIZE = 100 * 1024 * 1024; // 100 MB
            long fileSize = _file.length();
            int quality = 70;

            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

            // Files of 100 MB or less skip the loop and keep their original bytes.
            while (fileSize > MAX_BUFFER_SIZE && quality > 10) {
                outputStream.reset();

                decodedBitmap.compress(Bitmap.CompressFormat.JPEG,
                        quality, outputStream);

                _file.createNewFile();
                FileOutputStream fileOutputStream = new FileOutputStream(_file);
                fileOutputStream.write(outputStream.toByteArray());
                fileOutputStream.close();

                ExifInterface newOrientationDegree = new ExifInterface(_file.getAbsolutePath());
                newOrientationDegree.setAttribute(ExifInterface.TAG_ORIENTATION, orientationDegree);
                newOrientationDegree.saveAttributes();

                long afterCompresfileSize = _file.length();
                quality -= 5;

                fileSize = afterCompresfileSize;
            }

            if (fileSize > MAX_BUFFER_SIZE) {

                ((Activity) context).runOnUiThread(() ->
                        Toast.makeText(context,
                                R.string.wert_msg_not_compact_image,
                                Toast.LENGTH_LONG).show()
                );
                _file.delete();

                return false;

            } else {
                callback.execute();
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
            ((Activity) context).runOnUiThread(() -> Utils.alertErrors(context, context.getString(R.string.wert_error_try_again)));
            return false;
        }
    }

    /**
     * Records the captured file as the executed photo, marks it for sync and clears the thumbnail.
     * Online it uploads at once; offline it saves to the database first and uploads only when a
     * connection exists. The size is cast to int.
     */
    private void afterResize() {

        maintOrderActivity.setExecuted(mediaStorageDir.getAbsolutePath());
        maintOrderActivity.setExecutedFileSize((int) (mediaStorageDir.length()));
        maintOrderActivity.setExecutedContentType("image/png");
        maintOrderActivity.setExecutedFileName(mediaStorageDir.getName());
        maintOrderActivity.setExecutedThumbnail(null);
        maintOrderActivity.setNeedSyncExecuted(true);

        if(MivirioApplication.isOnline())
            uploadFileActivity(maintOrderActivity);
        else {
            try {
                databaseHelper.getMaintOrderActivityDao().update(maintOrderActivity);

                if(Utils.isConnected(context))
                    uploadFileActivity(maintOrderActivity);

            } catch (SQLException e) {
                Utils.errorShows(e);
            }
        }
    }

    /**
     * Offline list mode: re-reads the filtered list from the database and binds it through a new
     * adapter.
     */
    public void prepareListDataOffline() {

        enableFields(true);

        String _filter = (searchView != null) ? searchView.getQuery().toString() : "";
        MivirioQrCode _searchQrCode = (searchQrcode == null) ? null : searchQrcode;

        maintOrderActivities = MivirioDao.getListMaintOrderActivitiesByMaintOrder(
                DatabaseHelper.getHelper(context),
                _maintOrder,
                _filter,
                _searchQrCode);

        recyclerAdapterActivities = new RecyclerViewAdapterMaintOrderActivity(maintOrderActivities,
                context, this);
        recyclerActivitiesView.setAdapter(recyclerAdapterActivities);
    }

    /**
     * Dispatches every result returned to this fragment by request code, then lets the QR scanner
     * parse the same result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        System.gc();

        if (requestCode == TablesFieldsNames.REQUEST_IMAGE_CAPTURE &&
                resultCode == Activity.RESULT_OK) {


            mediaStorageDir = null;

            // The saved file URI is turned into a filesystem path; with no path or no file nothing
            // further happens.
            if(nameFile != null) {

                String nameImage;
                nameImage = FileUtils.getPath(getActivity().getApplicationContext(), nameFile);

                MivirioLog.i("TabMaintOrderActivityFragment", "nameImage: " + nameImage);

                if(nameImage != null)
                    mediaStorageDir = new File(nameImage);

                if(mediaStorageDir != null && mediaStorageDir.exists()) {

                    MivirioLog.i("TabMaintOrderActivityFragment", "CRIOU O ARQUIVO: " + nameImage);

                    // afterResize and openFileExecuted touch views, so both are posted to the
                    // UI thread.
                    ResizeCallback resizeCallback = () -> {
                        ((Activity) context).runOnUiThread(()->{
                            afterResize();
                            openFileExecuted(mediaStorageDir);
                        });
                    };

                    Runnable command = () -> threadResize(mediaStorageDir,
                            resizeCallback);
                    executorService.execute(command);
                }


            }

        }else if (requestCode == TablesFieldsNames.FRAGMENT_MAINT_PUNCH_LIST_NEW && resultCode == Activity.RESULT_OK) {

            // The flag stops configButtons from reopening the punch list when NOK is checked
            // below.
            MaintOrderFragment.setAvoidPunchListFragmentOpened(true);

            radioNOK.setChecked(true);
            maintOrderActivity.setStatusId(MaintOrderActivityStatus.NOK);


            // Online, the punch list details come back as extras and are copied onto the activity
            // before saving.
            if (MivirioApplication.isOnline()) {

                if (data != null) {
                    if ((data.getStringExtra("punch_list_description") != null))
                        maintOrderActivity.setPunchListDescription(data.getStringExtra("punch_list_description"));

                    // -1 marks a missing predicted time, and 0 marks a missing id in the extras
                    // below.
                    Float _predictedTime = data.getFloatExtra("predicted_time", -1f);
                    if (_predictedTime != null && _predictedTime != -1f)
                        maintOrderActivity.setPredictedTime(_predictedTime);


                    Integer _maintPunchListCategoryId =
                            data.getIntExtra("maint_punch_list_category_id", 0);

                    if (_maintPunchListCategoryId != null && _maintPunchListCategoryId != 0)
                        maintOrderActivity.setMaintPunchListCategoryId(_maintPunchListCategoryId);

                    Integer _maintPunchListSpecialtyId =
                            data.getIntExtra("maint_punch_list_specialty_id", 0);

                    if (_maintPunchListSpecialtyId != null && _maintPunchListSpecialtyId != 0)
                        maintOrderActivity.setMaintPunchListSpecialtyId(_maintPunchListSpecialtyId);

                    Integer _assetId =
                            data.getIntExtra("asset_id", 0);

                    if (_assetId != null && _assetId != 0)
                        maintOrderActivity.setAssetId(String.valueOf(_assetId));

                    Integer _vehicleId =
                            data.getIntExtra("vehicle_id", 0);

                    if (_vehicleId != null && _vehicleId != 0)
                        maintOrderActivity.setVehicleId(String.valueOf(_vehicleId));

                    Integer _assemblyId =
                            data.getIntExtra("assembly_id", 0);

                    if (_assemblyId != null && _assemblyId != 0)
                        maintOrderActivity.setAssemblyId(String.valueOf(_assemblyId));


                    Integer _assetPartId =
                            data.getIntExtra("asset_part_id", 0);

                    if (_assetPartId != null && _assetPartId != 0)
                        maintOrderActivity.setAssetPartId(String.valueOf(_assetPartId));


                    Integer _assetPartChildId =
                            data.getIntExtra("asset_part_child_id", 0);

                    if (_assetPartChildId != null && _assetPartChildId != 0)
                        maintOrderActivity.setAssetPartChildId(String.valueOf(_assetPartChildId));


                    Integer _componentId =
                            data.getIntExtra("component_id", 0);

                    if (_componentId != null && _componentId != 0)
                        maintOrderActivity.setComponentId(String.valueOf(_componentId));
                }
            } else {

                //Temos que verificar se esta atividade já esta na lista de
                //atividades sendo o caso primeiro procuramos a atividade no banco
                maintOrderActivity = MivirioDao.getMaintOrderActivityById(
                        databaseHelper,
                        maintOrderActivity);
            }

            saveMaintOrderActivity();

        }else if (requestCode == TablesFieldsNames.FRAGMENT_MAINT_PUNCH_LIST_NEW && resultCode == Activity.RESULT_CANCELED) {

            // A cancelled punch list redraws the page, bringing the radios back to the stored
            // status.
            MaintOrderFragment.setAvoidPunchListFragmentOpened(true);
            checkOnlineMode();

        }else if (requestCode == TablesFieldsNames.FRAGMENT_LOGIC_TREE_STRUCTURE_NEW && resultCode == Activity.RESULT_OK) {

            // The logic tree result fills the asset hierarchy ids and observations online before
            // saving.
            MaintOrderFragment.setAvoidPunchListFragmentOpened(true);

            if (MivirioApplication.isOnline()) {

                if (data != null) {

                    Integer _assetId =
                            data.getIntExtra("asset_id", 0);

                    if (_assetId != null && _assetId != 0)
                        maintOrderActivity.setAssetId(String.valueOf(_assetId));

                    Integer _vehicleId =
                            data.getIntExtra("vehicle_id", 0);

                    if (_vehicleId != null && _vehicleId != 0)
                        maintOrderActivity.setVehicleId(String.valueOf(_vehicleId));

                    Integer _assemblyId =
                            data.getIntExtra("assembly_id", 0);

                    if (_assemblyId != null && _assemblyId != 0)
                        maintOrderActivity.setAssemblyId(String.valueOf(_assemblyId));

                    Integer _assetPartId =
                            data.getIntExtra("asset_part_id", 0);

                    if (_assetPartId != null && _assetPartId != 0)
                        maintOrderActivity.setAssetPartId(String.valueOf(_assetPartId));

                    Integer _assetPartChildId =
                            data.getIntExtra("asset_part_child_id", 0);

                    if (_assetPartChildId != null && _assetPartChildId != 0)
                        maintOrderActivity.setAssetPartChildId(String.valueOf(_assetPartChildId));


                    Integer _componentId =
                            data.getIntExtra("component_id", 0);

                    if (_componentId != null && _componentId != 0)
                        maintOrderActivity.setComponentId(String.valueOf(_componentId));

                    String _responsibleUserObservations =
                            data.getStringExtra("observations");

                    if (!TextUtils.isEmpty(_responsibleUserObservations))
                        maintOrderActivity.setObservations(_responsibleUserObservations);


                }
            }

            saveMaintOrderActivity();

        }else if (requestCode == TablesFieldsNames.FRAGMENT_LOGIC_TREE_STRUCTURE_NEW && resultCode == Activity.RESULT_CANCELED) {
            checkOnlineMode();
        }else if (requestCode == TablesFieldsNames.FRAGMENT_MAINT_ORDER_ACTIVITY_PARAMETERS && resultCode == Activity.RESULT_OK) {

            // After parameters are saved the page box stops taking focus; offline the activity is
            // re-read so new parameter answers count in the next checks.
            pageMaintOrderActivity.setFocusable(false);

            if (!MivirioApplication.isOnline()) {

                //Temos que verificar se esta atividade já esta na lista de
                //atividades sendo o caso primeiro procuramos a atividade no banco
                maintOrderActivity = MivirioDao.getMaintOrderActivityById(
                        databaseHelper,
                        maintOrderActivity);
            }


        }else if (requestCode == TablesFieldsNames.FRAGMENT_MAINT_REQ_NEW
                && resultCode == Activity.RESULT_OK) {

            // Online the maintenance request is saved together with the activity; offline the
            // order title is refreshed and the activity re-read before saving.
            if (MivirioApplication.isOnline()) {
                saveMaintOrderActivity();
            }else {

                if(_maintOrder != null)
                    MaintOrderFragment.setTitle(_maintOrder);

                //Temos que verificar se esta atividade já esta na lista de
                //atividades sendo o caso primeiro procuramos a atividade no banco
                maintOrderActivity = MivirioDao.getMaintOrderActivityById(
                        databaseHelper,
                        maintOrderActivity);

                saveMaintOrderActivity();
            }


        }else if (requestCode == TablesFieldsNames.FRAGMENT_MAINT_REQ_NEW
                && resultCode == Activity.RESULT_CANCELED) {

            // A cancelled request refreshes the order title and redraws the page.
            if(_maintOrder != null)
                MaintOrderFragment.setTitle(_maintOrder);

            checkOnlineMode();

        }else if (requestCode == TablesFieldsNames.FRAGMENT_MAINT_ORDER_ACTIVITY_CALIBRATION) {
            // Calibration results of any kind reload the online list so measurement counts are
            // current.
            prepareListDataOnline();
        }

        /*
         * Prepara o resultado da leitura
         */
        IntentResult result = IntentIntegrator.parseActivityResult(
                requestCode, resultCode, data);
        if (result != null) {
            if (result.getContents() != null) {
                MivirioLog.d("TabMaintOrderActivityFragment", "Scanned");
                getQrCode(result.getContents());
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Shows the calibration button with completed over total measurements when there is at least
     * one, for example 2 of 5.
     */
    public void updateCalibrationCount() {

        if(maintOrderActivity == null)
            return;

        if(maintOrderActivity.getMaintOrderActivityMeasurementsCount() > 0) {

            countMeasurements = maintOrderActivity.getMaintOrderActivityMeasurementsCount();
            btnCalibration.setVisibility(View.VISIBLE);

            btnCalibration.setText(String.format(getString(R.string.wert_calibration_count),
                    String.valueOf(maintOrderActivity.getMaintOrderActivityMeasurementsCompletedCount()),
                    String.valueOf(countMeasurements)
            ));

        } else {
            btnCalibration.setVisibility(View.GONE);
        }
    }

    /**
     * Parses the scanned JSON into a filter. Both search fields receive the same object, so
     * getFilter sees no new QR search and pagination is reset here instead before reloading.
     * Unparsable content only shows a toast.
     */
    public void getQrCode(String json) {
        try {
            searchQrcode = new Gson().fromJson(json, MivirioQrCode.class);
            lastSearchQrcode = searchQrcode;
            MivirioLog.i("QRCode: ", json);

            MaintOrderFragment.resetPagination();

            checkOnlineMode(true);

        } catch (Exception e) {
            Toast.makeText(getActivity(),
                    context.getString(R.string.wert_no_data_for_qrcode), Toast.LENGTH_LONG).show();
        }
    }

  /**
   * Uploads the executed photo of the given activity as multipart field "executed" after signing
   * in. The boolean sent is true when the app runs in offline mode. On success the server's file
   * fields are copied onto the current activity, then sendData sends the status and
   * setPhotosOnline redraws the photos.
   */
  public void uploadFileActivity(final MaintOrderActivity _maintOrderActivity) {
    File file;

    try {
      // A null path or a missing file ends here with a log line and no dialog.
      if (_maintOrderActivity.getExecuted() == null) {
        MivirioLog.i("TabMaintOrderActivityFragment", "Não achou o arquivo da atividade... " + _maintOrderActivity.toString());
        return;
      }

      file = new File(_maintOrderActivity.getExecuted());
      if (!file.exists()) {
        MivirioLog.i("TabMaintOrderActivityFragment", "Arquivo " + file.getAbsolutePath() + " não existe");
        return;
      }

      final Dialog dialog =
          ProgressDialog.show(
              context,
              context.getString(R.string.wert_wait),
              context.getString(R.string.wert_sending_data),
              true);

      MivirioClient.getInstance()
          .setRequestLogin(sessionUser, false);
      MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
        @Override
        public void onResponse(Boolean success) {
          if (!success) {
            Utils.dialogDismiss(dialog);
            return;
          }

          RequestBody requestFile = RequestBody.create(MediaType.parse(_maintOrderActivity.getExecutedContentType()), file);

          MultipartBody.Part photo =
              MultipartBody.Part.createFormData("executed", file.getName(), requestFile);

          Call<GenericResponsePostNew<MaintOrderActivity>> call;

          call = MivirioClient.getSynchronizeServiceFilePost().uploadExecutedActivity(_maintOrderActivity.getId(), !MivirioApplication.isOnline(), MivirioClient.token, photo);

          call.enqueue(
              new Callback<GenericResponsePostNew<MaintOrderActivity>>() {
                @Override
                public void onResponse(
                    Call<GenericResponsePostNew<MaintOrderActivity>> call,
                    Response<GenericResponsePostNew<MaintOrderActivity>> response) {
                  Utils.dialogDismiss(dialog);
                  if (response.isSuccessful()) {
                    // The meta success flag must be the string "true"; otherwise the server's
                    // errors are shown in a dialog.
                    if ("true".equals(response.body().getMeta().getSuccess())) {
                      MaintOrderActivity _maintOrderActivityServer = response.body().getData();

                      maintOrderActivity.setExecuted(_maintOrderActivityServer.getExecuted());
                      maintOrderActivity.setExecutedContentType(_maintOrderActivityServer.getExecutedContentType());
                      maintOrderActivity.setExecutedFileName(_maintOrderActivityServer.getExecutedFileName());
                      maintOrderActivity.setExecutedFileSize(_maintOrderActivityServer.getExecutedFileSize());
                      maintOrderActivity.setExecutedThumbnail(_maintOrderActivityServer.getExecutedThumbnail());
                      sendData();
                      setPhotosOnline();
                    } else {
                      Utils.createDialog(
                          context,
                          context.getString(R.string.wert_error),
                          Utils.getMetaErrors(MivirioApplication.getContext(), response.body().getErrors()),
                          context.getString(R.string.wert_ok),
                          null);
                    }
                  } else {
                    HTTPResponse errorResponse =
                        new HTTPResponse(
                            response.code(), response.isSuccessful(), response.message());
                    Utils.alertErrors(
                        context,
                        Utils.getRetrofitError(
                            errorResponse, "maint_order_activities", context));
                  }
                }

                @Override
                public void onFailure(
                    Call<GenericResponsePostNew<MaintOrderActivity>> call, Throwable t) {
                  Utils.dialogDismiss(dialog);
                  HTTPResponse errorResponse = new HTTPResponse(1, false, t.getMessage());
                  Utils.alertErrors(
                      context,
                      Utils.getRetrofitError(errorResponse, "maint_order_activities", context));
                }
              });
        }

        @Override
        public void onFailure(HTTPResponse error) {
          Utils.dialogDismiss(dialog);
          Utils.alertErrors(
              context,
              Utils.getRetrofitError(error, "maint_order_activities", context));
        }
      });

    } catch (Exception e) {
      Utils.errorShows(e);
    }
  }

  /**
   * Next always saves first; the save path ends in nextPage because changePage is set.
   */
  private void nextMaintOrderActivity() {
    changePage = true;
    saveMaintOrderActivity();
  }

  /**
   * Moves one page back without saving. Offline, the index drops by one but not below 0 before
   * redrawing from the database. Online, a target page that is not loaded yet is fetched and this
   * method runs again from the callback; index 3 becomes 2, and index 0 does not move.
   */
  private void previousMaintOrderActivity() {
    changePage = true;
    backPage = true;
    if (!MivirioApplication.isOnline()) {
      if (MaintOrderFragment.getCurrentPageMaintOrderActivity() - 1 >= 0) {
        MaintOrderFragment.setCurrentPageMaintOrderActivity(
            MaintOrderFragment.getCurrentPageMaintOrderActivity() - 1);
      }
      prepareListDataLocal();
      return;
    }
    if (MaintOrderFragment.verifyActivityPagination(
        MaintOrderFragment.getCurrentPageMaintOrderActivity() - 1)) {
      MaintOrderFragment.getMaintOrderActivities(
          getFilter(), () -> previousMaintOrderActivity(), false, false);
    } else {
      if (MaintOrderFragment.getCurrentPageMaintOrderActivity() - 1 >= 0) {
        MaintOrderFragment.setCurrentPageMaintOrderActivity(
            MaintOrderFragment.getCurrentPageMaintOrderActivity() - 1);
        checkOnlineMode();
      }
    }
  }

  /**
   * Advances one page. Offline with 10 activities, index 8 becomes 9 while index 9 stays and is
   * redrawn. Online an unloaded target page is fetched and this runs again; on the last page the
   * view is only refreshed.
   */
  private void nextPage() {
    if (!MivirioApplication.isOnline()) {
      if (countMaintOrderActivities
          > (MaintOrderFragment.getCurrentPageMaintOrderActivity() + 1)) {
        MaintOrderFragment.setCurrentPageMaintOrderActivity(
            MaintOrderFragment.getCurrentPageMaintOrderActivity() + 1);
      }
      prepareListDataLocal();
      return;
    }
    if (MaintOrderFragment.verifyActivityPagination(
        MaintOrderFragment.getCurrentPageMaintOrderActivity() + 1)) {
      MaintOrderFragment.getMaintOrderActivities(
          getFilter(), () -> nextPage(), false, true);
    } else {
      if (countMaintOrderActivities
          > (MaintOrderFragment.getCurrentPageMaintOrderActivity() + 1)) {
        MaintOrderFragment.setCurrentPageMaintOrderActivity(
            MaintOrderFragment.getCurrentPageMaintOrderActivity() + 1);
        checkOnlineMode();
      } else if (countMaintOrderActivities
          == (MaintOrderFragment.getCurrentPageMaintOrderActivity() + 1)) {
        checkOnlineMode();
      }
    }
  }

  /**
   * List-mode version of the photo check for a row's radio group; radioNOK here is the row's own
   * NOK button. A mandatory photo with NOK not checked is checked against the server online or the
   * activity's executed path offline. Other cases open the NOK form or go to configButtons.
   */
  public void validateMandatoryPhotoList(RadioGroup radioGroup) {
    RadioButton radioNOK = radioGroup.findViewById(R.id.list_item_radio_nok);

    if (maintOrderActivity != null
        && maintOrderActivity.isMandatoryPhoto()
        && !radioNOK.isChecked()) {

      if (MivirioApplication.isOnline()) {

        final ProgressDialog dialog =
            ProgressDialog.show(
                context,
                context.getString(R.string.wert_wait),
                context.getString(R.string.wert_sending_data),
                true);

        Map<String, String> queryParams = new HashMap<>();

        ArrayList orFilter = new ArrayList<>();
        // The query asks for this activity only if its executed file name is null, so an empty
        // result means the server already holds a photo.
        orFilter.add(
            MivirioClient.getFilterOR(
                "maint_order_activities.id = " + maintOrderActivity.getId()
                    + " AND maint_order_activities.executed_file_name IS NULL",
                "",
                "",
                ""));

        queryParams.put("filter", MivirioClient.getJSON(orFilter));
        queryParams.put("lang", String.valueOf(Utils.getLocaleDevice()));
        queryParams.put("limit", String.valueOf(1));

        MivirioClient.getInstance()
            .getMaintOrderActivity(
                queryParams,
                new MivirioCallbacksClass<GenericResponseGet<MaintOrderActivity>>() {

                  @Override
                  public void onResponse(GenericResponseGet<MaintOrderActivity> response) {
                    dialog.dismiss();
                    swipeRefreshLayoutDetailed.setRefreshing(false);
                    swipeRefreshLayoutList.setRefreshing(false);
                    if (response == null || response.getData().size() <= 0) {
                      // NOK may have been checked while the request was running; in that case the
                      // NOK form opens instead of saving OK.
                      if (radioNOK.isChecked()) {
                        openPunchListActivity(maintOrderActivity, radioNOK);
                      } else {
                        TabMaintOrderActivityFragment.radioNOK.setChecked(false);
                        radioOK.setChecked(true);
                        // The row choice is applied as OK and saved straight away, since list mode
                        // does not read the detailed radios.
                        maintOrderActivity.setStatusId(MaintOrderActivityStatus.OK);
                        saveMaintOrderActivity();
                      }
                    } else {
                      // The adapter flag lets the row clear its check without treating the change
                      // as a new choice.
                      recyclerAdapterActivities.preventCheckedChange = true;
                      radioGroup.clearCheck();
                      Toast.makeText(
                              context,
                              context.getString(R.string.wert_mandatory_executed_photo),
                              Toast.LENGTH_SHORT)
                          .show();
                    }
                  }

                  @Override
                  public void onFailure(HTTPResponse error) {
                    dialog.dismiss();
                    Utils.alertErrors(
                        context,
                        Utils.getRetrofitError(error, "maint_order_activities", context));
                    swipeRefreshLayoutDetailed.setRefreshing(false);
                    swipeRefreshLayoutList.setRefreshing(false);
                  }
                });
      } else {

        // Offline with a photo on record, the method ends here with no further step.
        if (!TextUtils.isEmpty(maintOrderActivity.getExecuted())) return;

        Toast.makeText(
                context, context.getString(R.string.wert_mandatory_executed_photo), Toast.LENGTH_SHORT)
            .show();
        radioGroup.clearCheck();
      }

    } else {
      if (radioNOK.isChecked()) {
        openPunchListActivity(maintOrderActivity, radioNOK);
      } else {
        configButtons();
      }
    }
  }

  /**
   * Detailed-view photo check online: the same server query as the list version; a photo on the
   * server leads to configButtons, a missing one clears both radio groups and shows a toast.
   */
  private void validateMandatoryPhotoOnline() {

    MivirioLog.i(
        "TabMaintOrderActivityFragment",
        "validando foto online e sequencia");

    if (maintOrderActivity != null
        && maintOrderActivity.isMandatoryPhoto()
        && !radioNOK.isChecked()) {

      final ProgressDialog dialog =
          ProgressDialog.show(
              context,
              context.getString(R.string.wert_wait),
              context.getString(R.string.wert_sending_data),
              true);

      Map<String, String> queryParams = new HashMap<>();

      ArrayList orFilter = new ArrayList<>();
      orFilter.add(
          MivirioClient.getFilterOR(
              "maint_order_activities.id = " + maintOrderActivity.getId()
                  + " AND maint_order_activities.executed_file_name IS NULL",
              "",
              "",
              ""));

      queryParams.put("filter", MivirioClient.getJSON(orFilter));
      queryParams.put("lang", String.valueOf(Utils.getLocaleDevice()));
      queryParams.put("limit", String.valueOf(1));

      MivirioClient.getInstance()
          .getMaintOrderActivity(
              queryParams,
              new MivirioCallbacksClass<GenericResponseGet<MaintOrderActivity>>() {

                @Override
                public void onResponse(GenericResponseGet<MaintOrderActivity> response) {
                  dialog.dismiss();
                  swipeRefreshLayoutDetailed.setRefreshing(false);
                  swipeRefreshLayoutList.setRefreshing(false);
                  if (response == null || response.getData().size() <= 0) {
                    configButtons();
                  } else {
                    radioGroupMaintOrderActivity.clearCheck();
                    if (radioGroupList != null) {
                      radioGroupList.clearCheck();
                    }
                    Toast.makeText(
                            context,
                            context.getString(R.string.wert_mandatory_executed_photo),
                            Toast.LENGTH_SHORT)
                        .show();
                  }
                }

                @Override
                public void onFailure(HTTPResponse error) {
                  dialog.dismiss();
                  Utils.alertErrors(
                      context, Utils.getRetrofitError(error, "maint_order_activities", context));
                  swipeRefreshLayoutDetailed.setRefreshing(false);
                  swipeRefreshLayoutList.setRefreshing(false);
                }
              });
    } else {
      configButtons();
    }
  }

  /**
   * Offline photo check: returns false only when the photo is mandatory, NOK is not checked and no
   * executed path is stored.
   */
  private boolean validateMandatoryPhotoActivity() {
    if (maintOrderActivity != null
        && maintOrderActivity.isMandatoryPhoto()
        && !radioNOK.isChecked()) {

      if (!TextUtils.isEmpty(maintOrderActivity.getExecuted())) return true;

      Toast.makeText(
              context, context.getString(R.string.wert_mandatory_executed_photo), Toast.LENGTH_SHORT)
          .show();
      return false;
    }
    return true;
  }

  /**
   * Also sets needSave, so locking the fields makes later saves skip storing anything.
   */
  private void enableFields(boolean enable) {
    needSave = enable;
    radioOK.setEnabled(enable);
    radioNOK.setEnabled(enable);
    radioNA.setEnabled(enable);
    radioNRE.setEnabled(enable);
    radioTRO.setEnabled(enable);
    editActivityMaterialQtdUsed.setEnabled(enable);
  }

  private void uncheckRadios() {
    radioOK.setChecked(false);
    radioNOK.setChecked(false);
    radioNA.setChecked(false);
    radioNRE.setChecked(false);
    radioTRO.setChecked(false);
  }

  /**
   * Accessors for the static radio buttons shared by all instances.
   */
  public RadioButton getRadioNOK() {
    return radioNOK;
  }

  public void setRadioNOK(RadioButton radioNOK) {
    TabMaintOrderActivityFragment.radioNOK = radioNOK;
  }

  public void setRadioOK(RadioButton radioOK) {
    TabMaintOrderActivityFragment.radioOK = radioOK;
  }

  /**
   * Opens the NOK form for a list row. It does nothing when the stored status is already NOK and
   * only re-checks NOK when a punch list or request exists. The setting "MaintReq", read per area
   * with a global fallback, opens the request form, which needs the NEW_SS permission. Any other
   * value or no setting opens the punch list.
   */
  public void openPunchListActivity(MaintOrderActivity maintOrderActivity, RadioButton radioNOK) {
    if (maintOrderActivity == null
        || maintOrderActivity.getStatusId() == MaintOrderActivityStatus.NOK) return;

    if (maintPunchListNOK != null || maintReqNOK != null) {
      radioNOK.setChecked(true);
      return;
    }

    try {
      Setting setting =
          MivirioDao.getSettingByKey(
              databaseHelper,
              Setting.MAINT_ORDER_ACTIVITY_NOT_OK_SHOULD_GENERATE_WHAT,
              areaId);
      boolean willOpenPunchList = setting != null;
      if (willOpenPunchList) {
        willOpenPunchList = !(setting.getSettingValue().equals("MaintReq"));
      } else {
        setting =
            MivirioDao.getSettingByKey(
                databaseHelper, Setting.MAINT_ORDER_ACTIVITY_NOT_OK_SHOULD_GENERATE_WHAT);

        willOpenPunchList = setting == null || !(setting.getSettingValue().equals("MaintReq"));
      }

      MivirioLog.i("TabMaintOrderActivityFragment",
          "radioNOK.isChecked() - 4 " + (willOpenPunchList));

      if (willOpenPunchList) {
        // When the flag was set by a returning form, it is consumed here and the view redrawn
        // instead of opening a second punch list.
        if (!MaintOrderFragment.getAvoidPunchListFragmentOpened()) {
          FragmentManager mFragmentManager = getFragmentManager();
          FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
          TabMaintPunchListNewFragment frag = new TabMaintPunchListNewFragment();
          frag.setMaintOrderActivity(maintOrderActivity);
          frag.setMaintOrder(_maintOrder);
          frag.isSaveMaintOrderActivity(true);
          frag.tabMaintOrderActivityFragment(this);
          frag.setTargetFragment(this, TablesFieldsNames.FRAGMENT_MAINT_PUNCH_LIST_NEW);
          mFragmentTransaction
              .add(R.id.fragment_frame_layout_maint_order_activity_main, frag)
              .addToBackStack("TabMaintOrderActivityFragment")
              .commit();
        } else {
          MaintOrderFragment.setAvoidPunchListFragmentOpened(false);
          prepareMaintOrderActivityData();
        }
      } else {
        PermissionUserGroupDevice newSSPermission = MivirioDao.getPermissionUserGroupDeviceByKey(databaseHelper, PermissionUserGroupDevice.NEW_SS);

        if (newSSPermission == null) {
          builder.setTitle(context.getString(R.string.wert_alert));
          builder.setMessage(context.getString(R.string.wert_use_not_allowed_register_request));
          builder.setPositiveButton(context.getString(R.string.wert_ok), null);
          builder.setCancelable(true);
          builder.create().show();
        } else {

          FragmentManager mFragmentManager = getFragmentManager();
          FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
          NewMaintReqFragment frag = new NewMaintReqFragment();
          frag.setMaintOrderActivity(maintOrderActivity);
          frag.setMaintOrder(_maintOrder);
          frag.isSaveMaintOrderActivity(true);
          frag.setTargetFragment(this, TablesFieldsNames.FRAGMENT_MAINT_REQ_NEW);
          mFragmentTransaction
              .add(R.id.fragment_frame_layout_maint_order_activity_main, frag)
              .addToBackStack("TabMaintOrderActivityFragment")
              .commit();
        }
      }
    } catch (Exception e) {
      Utils.errorShows(e);
    }
  }

  /**
   * Opens the logic tree form for a TRO choice. A null activity or a stored OK only re-checks the
   * passed radio, and offline nothing happens. The view is redrawn after the form is added.
   */
  public void openInformAssemblyComponentActivity(
      MaintOrderActivity maintOrderActivity, RadioButton radioTRO) {
    if (maintOrderActivity == null
        || (maintOrderActivity.getStatusId() != null
            && maintOrderActivity.getStatusId().equals(MaintOrderActivityStatus.OK))) {
      radioTRO.setChecked(true);
      return;
    }

    if (!MivirioApplication.isOnline()) return;

    FragmentManager mFragmentManager = getFragmentManager();
    FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
    TabLogicTreeStructureNewFragment frag = new TabLogicTreeStructureNewFragment();
    frag.tabMaintOrderActivityFragment(this);
    frag.setMaintOrderActivity(maintOrderActivity);
    frag.setMaintOrder(_maintOrder);
    frag.setTargetFragment(this, TablesFieldsNames.FRAGMENT_LOGIC_TREE_STRUCTURE_NEW);
    mFragmentTransaction
        .add(R.id.fragment_frame_layout_maint_order_activity_main, frag)
        .addToBackStack("TabMaintOrderActivityFragment")
        .commit();
    prepareMaintOrderActivityData();
  }

    /**
     * Decides what a new status choice in the detailed view triggers. NOK opens a punch list or
     * request. OK may open the logic tree or ask for observations. NA saves at once. TRO and NRE
     * wait for Save or Next. Re-choosing the stored status only redraws.
     */
    public void configButtons() {
        MivirioLog.i(TAG, "configButtons >>>>>>>>>>>>>>>>");

        if (radioNOK.isChecked()) {
            MivirioLog.i(TAG, "radioNOK.isChecked() - 1");
            // Only a change to NOK acts; a NOK already stored does nothing here.
            if (maintOrderActivity != null && (maintOrderActivity.getStatusId() == null || !maintOrderActivity.getStatusId().equals(MaintOrderActivityStatus.NOK))) {
                MivirioLog.i(TAG, "radioNOK.isChecked() - 2");
                if (maintPunchListNOK == null && maintReqNOK == null) {
                    MivirioLog.i(TAG, "radioNOK.isChecked() - 3");
                    try {
                        Setting shouldGenerateWhat = MivirioDao.getSettingByKey(databaseHelper, Setting.MAINT_ORDER_ACTIVITY_NOT_OK_SHOULD_GENERATE_WHAT, areaId);
                        if (shouldGenerateWhat == null) {
                            shouldGenerateWhat = MivirioDao.getSettingByKey(databaseHelper, Setting.MAINT_ORDER_ACTIVITY_NOT_OK_SHOULD_GENERATE_WHAT);
                        }
                        // Without a setting a punch list is generated
                        boolean shouldGenerateMaintPunch = true;
                        if (shouldGenerateWhat != null) {
                            if (!shouldGenerateWhat.getSettingValue().equals("MaintReq")) {
                                shouldGenerateMaintPunch = true;
                            } else {
                                shouldGenerateMaintPunch = false;
                            }
                        }
                        MivirioLog.i(TAG, "radioNOK.isChecked() - 4 " + shouldGenerateMaintPunch);

                        if (shouldGenerateMaintPunch) {
                            if (!MaintOrderFragment.getAvoidPunchListFragmentOpened()) {

                                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                                TabMaintPunchListNewFragment fragmentPunch = new TabMaintPunchListNewFragment();
                                fragmentPunch.setMaintOrderActivity(maintOrderActivity);
                                fragmentPunch.setMaintOrder(_maintOrder);
                                fragmentPunch.isSaveMaintOrderActivity(true);
                                fragmentPunch.setTargetFragment(this, TablesFieldsNames.FRAGMENT_MAINT_PUNCH_LIST_NEW);
                                transaction.add(R.id.fragment_frame_layout_maint_order_activity_main, fragmentPunch)
                                        .addToBackStack(TAG).commit();
                            } else {
                                MaintOrderFragment.setAvoidPunchListFragmentOpened(false);
                                prepareMaintOrderActivityData();
                            }

                        } else {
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
                                fragmentReq.setTargetFragment(this, TablesFieldsNames.FRAGMENT_MAINT_REQ_NEW);
                                transaction.add(R.id.fragment_frame_layout_maint_order_activity_main, fragmentReq)
                                        .addToBackStack(TAG).commit();
                            }
                        }
                        // Observations are dropped when NOK opens a form, matching what the save
                        // of a NOK does.
                        maintOrderActivity.setObservations(null);
                    } catch (Exception ed) {
                        Utils.errorShows(ed);
                    }

                } else {
                    // The NOK already has a punch list or request, so the radio is only kept
                    // checked.
                    maintOrderActivity.setObservations(null);
                    radioNOK.setChecked(true);
                }
            }
        } else {
            if (radioOK.isChecked()) {
                if (maintOrderActivity != null && (maintOrderActivity.getStatusId() == null || !maintOrderActivity.getStatusId().equals(MaintOrderActivityStatus.OK))) {
                    // Online activities that must report a component open the logic tree; its
                    // result saves the activity in onActivityResult.
                    if( MivirioApplication.isOnline() && maintOrderActivity.isInformAssemblyComponent()) {
                        FragmentTransaction transaction = getFragmentManager().beginTransaction();
                        TabLogicTreeStructureNewFragment fragmentLogicStructure = new TabLogicTreeStructureNewFragment();
                        fragmentLogicStructure.tabMaintOrderActivityFragment( this);
                        fragmentLogicStructure.setMaintOrderActivity(maintOrderActivity);
                        fragmentLogicStructure.setMaintOrder(_maintOrder);
                        fragmentLogicStructure.setTargetFragment(this, TablesFieldsNames.FRAGMENT_LOGIC_TREE_STRUCTURE_NEW);
                        transaction.add(R.id.fragment_frame_layout_maint_order_activity_main, fragmentLogicStructure)
                                .addToBackStack(TAG).commit();
                        prepareMaintOrderActivityData();
                    } else {

                        // Observations are asked for only when none are stored and the setting,
                        // read per area with a global fallback, is "1". Without the dialog the new
                        // OK is not saved here; Save or Next saves it.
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

                                    // Cancel unchecks OK and saves, so the status is stored as
                                    // null.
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
                    return;
                }
            }
            // TRO and NRE are stored only when the user saves or moves on.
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
                    saveMaintOrderActivity();
                    return;
                }
            }
            // Re-choosing the stored status lands here: for an activity stored as OK, tapping OK
            // again skips the branches above and redraws the page. A null or NOK status with NOK
            // records re-checks NOK.
            if (maintOrderActivity != null && (maintOrderActivity.getStatusId() == null || maintOrderActivity.getStatusId() == MaintOrderActivityStatus.NOK)) {
                if (maintPunchListNOK != null || maintReqNOK != null) {
                    radioNOK.setChecked(true);
                }
            } else {
                prepareListData();
            }
        }
    }

    /**
     * With needSave false it only stops the worktime and advances. Otherwise it maps the checked
     * radio to a status, applies the offline parameter and worktime rules, and then uploads or
     * sends online, or stores offline and pushes at most once per 3000 ms. After that it advances
     * on Next or redraws.
     */
    public void saveMaintOrderActivity() {
        if( !needSave ){
            saveStop();
            nextPage();
        } else {
            if (maintOrderActivity != null) {
                maintOrderActivity.setNeedSync(true);
                if(!MivirioApplication.isOnline()){
                    MaintOrderActivityParameter maintOrderActivityParameterWithQuestion = MivirioDao.getMaintOrderActivityParameterByChecklistAct(databaseHelper, maintOrderActivity);
                    Setting settingAllowBlankParameterNOKActivity = MivirioDao.getSettingByKey(databaseHelper, Setting.ALLOW_BLANK_PARAMETER_IN_NOK_ACTIVITIES, areaId);
                    // Offline, unless blank parameters are allowed for NOK or NA is checked, an
                    // unanswered checklist parameter blocks the save; page changes skip this
                    // block.
                    if ((settingAllowBlankParameterNOKActivity == null || !"1".equals(settingAllowBlankParameterNOKActivity.getSettingValue())) && !radioNA.isChecked()){
                        if( maintOrderActivityParameterWithQuestion != null && !changePage) {
                            radioGroupMaintOrderActivity.clearCheck();

                            if (builder != null) {
                                builder.setTitle(context.getString(R.string.wert_alert));
                                builder.setMessage(context.getString(R.string.wert_activity_parameter_without_responding));
                                builder.setPositiveButton(context.getString(R.string.wert_ok), null);
                                builder.setCancelable(true);
                                builder.create().show();

                                // Unless the stored status is NA, every radio is unchecked after
                                // the alert.
                                if (maintOrderActivity.getStatusId() == null || maintOrderActivity.getStatusId() != MaintOrderActivityStatus.NA) {
                                    uncheckRadios();
                                }
                            }
                            return;
                        }
                    }
                }

                // Only the detailed view maps radios to a status; list mode sets the status itself
                // before calling.
                if(activityDetailedView.getVisibility() == View.VISIBLE) {
                    if (radioOK.isChecked()) {
                        maintOrderActivity.setStatusId(MaintOrderActivityStatus.OK);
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
                        maintOrderActivity.setStatusId(null);
                        maintOrderActivity.setPunchListDescription("");
                        maintOrderActivity.setPredictedTime(null);
                        maintOrderActivity.setMaintPunchListCategoryId(null);
                        maintOrderActivity.setMaintPunchListSpecialtyId(null);
                    }
                }

                if(maintOrderActivity.getStatusId() != null) {

                    // Activities with any measurement data are flagged so the server updates them
                    // without a punch list.
                    if (maintOrderActivity.getMaintOrderActivityMeasurementsCount() > 0 || maintOrderActivity.getMaintOrderActivityMeasurementsCompletedCount() > 0 || (maintOrderActivity.isMeasurementsCompleted() != null && maintOrderActivity.isMeasurementsCompleted())) {
                        maintOrderActivity.setUpdateWithoutPunchlist(true);
                    } else {
                        maintOrderActivity.setUpdateWithoutPunchlist(null);
                    }

                    //Stop the execution time
                    previousStatus = maintOrderActivity.getStatusId();
                    backPage = false;
                    saveStop();

                    if ( MAINT_ORDER_WORKTIME_MANDATORY_ACTIVITY ) {
                        // Offline with mandatory worktime, the activity needs at least one
                        // appointment or worktime record; otherwise the save stops with a toast
                        // and nothing is stored.
                        if (!MivirioApplication.isOnline()
                                && MivirioDao.getCountMaintOrderAppointmentByMaintOrderActivity(databaseHelper, maintOrderActivity) == 0
                                && MivirioDao.getCountMaintOrderWorktimesByMaintOrdertActivity(databaseHelper, maintOrderActivity) == 0) {
                            Toast.makeText(getActivity(), context.getString(R.string.wert_default_activity_must_have_worktime), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }

                    // The quantity is read only for material activities not marked NA, skipping an
                    // empty box and the text "null" that String.valueOf writes for a missing
                    // value.
                    if (maintOrderActivity.getMaterialId() != null && maintOrderActivity.getStatusId() != MaintOrderActivityStatus.NA && !editActivityMaterialQtdUsed.getText().toString().equals("null") && !editActivityMaterialQtdUsed.getText().toString().equals("")) {
                        maintOrderActivity.setMaterialQtdUsed(Float.valueOf(editActivityMaterialQtdUsed.getText().toString()));
                    }

                    if(maintReqNOK != null) {
                        // Links the request by its mobile id, which exists before the request is
                        // synced.
                        maintOrderActivity.setMaintReqIdMobile(maintReqNOK.getIdMobile());
                    }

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

                    if (MivirioApplication.isOnline()) {
                        // A local executed path without a thumbnail means the file has not been
                        // uploaded yet; the upload's success then calls sendData, otherwise
                        // sendData runs directly.
                        if(!TextUtils.isEmpty(maintOrderActivity.getExecuted()) &&
                                TextUtils.isEmpty(maintOrderActivity.getExecutedThumbnail())) {
                            uploadFileActivity(maintOrderActivity);
                        } else {
                            sendData();
                        }
                    } else {
                        try {
                            databaseHelper.getMaintOrderActivityDao().update(maintOrderActivity);

                            if (Utils.isConnected(context)) {
                                long diffSendTime = SystemClock.elapsedRealtime() - mLastSendDataTime;

                                // Throttle example: a save 2 s after the last push is stored but
                                // not pushed, and the next save more than 3 s later pushes all
                                // pending parameters and activities.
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

                            clearForm();

                            if( changePage ) {
                                nextPage();
                            } else {
                                prepareListData();
                            }

                        } catch (SQLException ed) {
                            Toast.makeText(getActivity(), getActivity().getString(R.string.wert_error_save), Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    // Without a status there is nothing to store; the worktime is stopped and the
                    // view advances or redraws.
                    saveStop();

                    if( changePage ) {
                        nextPage();
                    } else {
                        prepareListData();
                    }
                    changePage = false;

                }
            }
        }
    }

    /**
     * Fetches the activities matching getFilter and shows the first one with the total from the
     * response meta; an empty result sets the count to 0 and the activity to null before
     * redrawing.
     */
    @Override
    public void getData(final boolean paused, final RecyclerView list) {
        swipeRefreshLayoutDetailed.setRefreshing(true);
        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            Utils.dialogDismiss(dialog);
            return;
        }

        try {
            MivirioClient.getInstance().getMaintOrderActivity(getFilter(), new MivirioCallbacksClass<GenericResponseGet<MaintOrderActivity>>() {
                @Override
                public void onResponse(GenericResponseGet<MaintOrderActivity> body) {
                    if (body != null && body.getData().size() > 0) {
                        TabMaintOrderActivityFragment.swipeRefreshLayoutDetailed.setRefreshing(false);
                        countMaintOrderActivities = body.getMeta().getCount();
                        totalMaintOrderActivities.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(body.getMeta().getCount())));
                        maintOrderActivity = body.getData().get(0);
                        if (maintOrderActivity != null) {
                            previousStatus = maintOrderActivity.getStatusId();
                            if (maintOrderActivity.getMaintOrderActivityParametersCount() > 0) {
                                countParameters = maintOrderActivity.getMaintOrderActivityParametersCount();
                                btnParameter.setVisibility(View.VISIBLE);
                                btnParameter.setText(String.format(getString(R.string.wert_qtd_parameter), String.valueOf(countParameters)));
                            } else {
                                btnParameter.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        countMaintOrderActivities = 0;
                        maintOrderActivity = null;
                    }
                    prepareListData();
                    Utils.dialogDismiss(dialog);
                }

                @Override
                public void onFailure(HTTPResponse error) {
                    Utils.dialogDismiss(dialog);
                    Utils.alertErrors(context, Utils.getRetrofitError(error, "maint_order_activities", context));
                    swipeRefreshLayoutDetailed.setRefreshing(false);
                }

            });
        } catch (Exception e) {
            Utils.dialogDismiss(dialog);
            swipeRefreshLayoutDetailed.setRefreshing(false);
            Utils.errorShows(e);
        }
    }

    /**
     * Builds the server query: text search by ILIKE on the task and, for routes, on the location
     * and asset identifiers; a QR filter for routes; the employee's specialty; and the order id. A
     * changed text or QR object resets the page to 0. The order must be set, since its id is read
     * unconditionally.
     */
    @Override
    public Map<String, String> getFilter() {
        Map<String, String> field = new HashMap<>();
        ArrayList where = new ArrayList();
        ArrayList<Map<String, String>> orderBy = new ArrayList<Map<String, String>>();
        if (TextUtils.isEmpty(searchView.getQuery().toString()) && searchQrcode == null) {
            clearSearchVars();
        } else {
            if (!TextUtils.isEmpty(searchView.getQuery().toString())) {

                if (_maintOrder.getMaintServiceType() != null && (_maintOrder.getMaintServiceType().getId() == MaintServiceType.INSPECTION_ROUTE ||
                        _maintOrder.getMaintServiceType().getId() == MaintServiceType.LUBRICATION_ROUTE)) {
                    String sqlOR = "maint_order_activities.task ILIKE ? ";
                    sqlOR += " OR asset_record_ident ILIKE ? OR vehicle_record_ident ILIKE ? OR first_loc_record_ident ILIKE ?";
                    sqlOR += " OR second_loc_record_ident ILIKE ? OR third_loc_record_ident ILIKE ?";
                    sqlOR += " OR fourth_loc_record_ident ILIKE ? OR asset_part_record_ident ILIKE ?";
                    sqlOR += " OR assembly_record_ident ILIKE ? OR component_record_ident ILIKE ?";
                    sqlOR += " OR component_part_record_ident ILIKE ? OR inspect_part ILIKE ? ";

                    where.add(MivirioClient.getInstance().getFilterOR(sqlOR, MivirioClient.getArrayOfValues(sqlOR, searchView.getQuery().toString()), "", ""));
                } else {
                    where.add(MivirioClient.getInstance().getFilterOR("maint_order_activities.task ILIKE ? ", MivirioClient.getArrayOfValues("maint_order_activities.task ILIKE ? ", searchView.getQuery().toString()), "", ""));
                }

                if (!lastSearch.equals(searchView.getQuery().toString())) {
                    lastSearch = searchView.getQuery().toString();
                    MaintOrderFragment.setCurrentPageMaintOrderActivity(0);
                }
            }
            if (searchQrcode != null && _maintOrder != null && (_maintOrder.getMaintServiceType() != null && (_maintOrder.getMaintServiceType().getId() == MaintServiceType.INSPECTION_ROUTE ||
                    _maintOrder.getMaintServiceType().getId() == MaintServiceType.LUBRICATION_ROUTE))) {
                String qrCode = "";
                // For example table "locations" with id 7 matches any of the four location levels
                // equal to 7; a table other than the three listed adds no clause.
                switch (searchQrcode.getTable()) {
                    case "assets":
                        qrCode = "maint_order_activities.asset_id = " + searchQrcode.getId() + " OR ";
                        qrCode += "maint_order_activities.vehicle_id = " + searchQrcode.getId() + " OR ";
                        qrCode += "maint_order_activities.assembly_id = " + searchQrcode.getId() + " OR ";
                        qrCode += "maint_order_activities.component_id = " + searchQrcode.getId();
                        break;
                    case "locations":
                        qrCode = "maint_order_activities.first_loc_id = " + searchQrcode.getId() + " OR ";
                        qrCode += "maint_order_activities.second_loc_id = " + searchQrcode.getId() + " OR ";
                        qrCode += "maint_order_activities.third_loc_id = " + searchQrcode.getId() + " OR ";
                        qrCode += "maint_order_activities.fourth_loc_id = " + searchQrcode.getId();
                        break;
                    case "asset_parts":
                        qrCode = "maint_order_activities.asset_part_id = " + searchQrcode.getId() + " OR ";
                        qrCode += "maint_order_activities.asset_part_child_id = " + searchQrcode.getId();
                        break;
                }

                if (!qrCode.isEmpty())
                    where.add(MivirioClient.getInstance().getFilterOR(qrCode, "", "", ""));

                if (searchQrcode != lastSearchQrcode) {
                    lastSearchQrcode = searchQrcode;
                    MaintOrderFragment.setCurrentPageMaintOrderActivity(0);
                }
            }
        }

        // An employee with a specialty sees activities of that specialty and those without one.
        if (sessionUser != null && sessionUser.getEmployee() != null && sessionUser.getEmployee().getSpecialtyId() != null) {
            where.add(MivirioClient.getInstance().getFilterOR("maint_order_activities.specialty_id = " + sessionUser.getEmployee().getSpecialtyId() + " OR maint_order_activities.specialty_id IS NULL", "", "", ""));
        }

        where.add(MivirioClient.getInstance().getFilter("maint_order_activities.maint_order_id", String.valueOf(_maintOrder.getId())));
        // Sort: sequence, specialty, then asset and vehicle for routes, then number.
        orderBy.add(MivirioClient.getInstance().getSort("maint_order_activities.sequence", "ASC"));
        orderBy.add(MivirioClient.getInstance().getSort("maint_order_activities.specialty_id", "ASC"));
        if (_maintOrder != null && _maintOrder.getMaintServiceType() != null && (_maintOrder.getMaintServiceType().getId() == MaintServiceType.INSPECTION_ROUTE ||
                _maintOrder.getMaintServiceType().getId() == MaintServiceType.LUBRICATION_ROUTE)) {
            orderBy.add(MivirioClient.getInstance().getSort("maint_order_activities.asset_id", "ASC"));
            orderBy.add(MivirioClient.getInstance().getSort("maint_order_activities.vehicle_id", "ASC"));
        }
        orderBy.add(MivirioClient.getInstance().getSort("maint_order_activities.number", "ASC"));

        field.put("filter", MivirioClient.getInstance().getJSONArray(where));
        field.put("sort", MivirioClient.getInstance().getJSON(orderBy));
        field.put("lang", String.valueOf(Utils.getLocaleDevice()));

        return field;
    }

    /**
     * Loads the next batch through MaintOrderFragment, paginating when more than one batch has
     * been fetched already. The callback rebinds the list, picks the activity at the current index
     * when it is in range and redraws both views. Without a connection it only warns.
     */
    @Override
    public void prepareListDataOnline() {
        if (Utils.isConnected(context)) {

            boolean shouldPaginate = MaintOrderFragment.getCurrentActivityPagination() > 1;
            swipeRefreshLayoutList.setRefreshing(true);

            MaintOrderFragment.getMaintOrderActivities(getFilter(), () -> {
                maintOrderActivities = MaintOrderFragment.getMaintOrderActivities();
                recyclerAdapterActivities.setAllData(maintOrderActivities);
                if (maintOrderActivities.size() > MaintOrderFragment._currentPageMaintOrderActivity)
                    maintOrderActivity = maintOrderActivities.get(MaintOrderFragment._currentPageMaintOrderActivity);
                countMaintOrderActivities = MaintOrderFragment.getMaintOrderActivitiesCount();
                prepareListData();
                prepareMaintOrderActivityData();
                recyclerAdapterActivities.notifyDataSetChanged();
                swipeRefreshLayoutList.setRefreshing(false);
            }, false, shouldPaginate);

            // Each scroll to the end loads more until the fetched batches reach the total page
            // count.
            scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int page, int totalItemsCount, final RecyclerView view) {
                    MivirioLog.i("TabMaintOrderActivityFragment", "onLoadMore: " + page + " totalItemsCount: " + totalItemsCount);
                    if (MaintOrderFragment.getCurrentActivityPagination() >= MaintOrderFragment.getTotalPagesMaintOrderActivity())
                        MivirioLog.i("TabMaintOrderActivityFragment", "Já fez a sincronização de todas as paginas");
                    else if (Utils.isConnected(TabMaintOrderActivityFragment.this.context)) {
                        if (MaintOrderFragment.verifyActivityPagination((int) MaintOrderFragment.getMaintOrderActivitiesCount()))
                            prepareListDataOnline();
                    }
                }
            };
            recyclerActivitiesView.addOnScrollListener(scrollListener);
        } else {
            Utils.msgInternetChecks(context);
            Utils.dialogDismiss(dialog);
        }
    }

    /**
     * Warns when the order was deleted locally, redraws when an order is set and rebinds the swipe
     * listeners for offline use.
     */
    @Override
    public void prepareListDataLocal() {
        Utils.msgOmDeleted(context, _maintOrder, databaseHelper);
        if (_maintOrder != null) {
            prepareListData();
        }

        swipeRefreshLayoutDetailed.setOnRefreshListener(() -> {
            checkOnlineMode();
            swipeRefreshLayoutDetailed.setRefreshing(false);
        });

        swipeRefreshLayoutList.setOnRefreshListener(() -> {
            if (MivirioApplication.isOnline())
                prepareListData();
            swipeRefreshLayoutList.setRefreshing(false);
        });
    }

    /**
     * Online a search needs more than two characters: "pu" only forgets the last search, "pum"
     * pulls filtered results. Offline the list is filtered for more than two characters or an
     * empty query.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        MivirioLog.i("TabMaintOrderActivityFragment", "onQueryTextSubmit");

        ImageView closeButton = searchView.findViewById(androidx.appcompat.R.id.search_close_btn);
        if (closeButton != null) closeButton.setVisibility(View.GONE);
        if (TextUtils.isEmpty(searchView.getQuery().toString()) && searchQrcode == null) {
            searchViewCloseButton.setVisibility(View.GONE);
        } else {
            searchViewCloseButton.setVisibility(View.VISIBLE);
        }
        Utils.hideKeyboardView(context, view);

        if (MivirioApplication.isOnline()) {
            if (!TextUtils.isEmpty(searchView.getQuery().toString()) && query.length() > 2) {
                checkOnlineMode(true);
            } else {
                lastSearch = "";
            }
        } else {
            if (query.length() > 2) prepareListData();
            else if (query.equals("")) prepareListData();
        }
        return true;
    }

    /**
     * Online, typing alone does nothing; emptying the box after a search clears the terms and
     * pulls the full list. Offline the list is filtered live under the same length rule as submit.
     */
    @Override
    public boolean onQueryTextChange(String query) {
        MivirioLog.i("TabMaintOrderActivityFragment", "onQueryTextChange ");

        ImageView closeButton = searchView.findViewById(androidx.appcompat.R.id.search_close_btn);
        if (closeButton != null) closeButton.setVisibility(View.GONE);
        if (TextUtils.isEmpty(searchView.getQuery().toString()) && searchQrcode == null) {
            searchViewCloseButton.setVisibility(View.GONE);
        } else {
            searchViewCloseButton.setVisibility(View.VISIBLE);
        }

        if (MivirioApplication.isOnline() && query.length() == 0) {
            if (!lastSearch.equals(searchView.getQuery().toString()) || lastSearchQrcode != searchQrcode) {
                Utils.hideKeyboard(context, view);
                clearSearchVars();
                checkOnlineMode(true);
            }
        } else {
            if (!MivirioApplication.isOnline() && (query.equals("") || query.length() > 2)) {
                prepareListData();
            }
        }

        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Lets the refresh polling loops run while the fragment is started.
        activeFragment = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        activeFragment = false;
    }

    /**
     * Re-shows the photo row and radios when activities exist; it only changes views that are
     * already bound.
     */
    public static void setVisible() {
        if (countMaintOrderActivities > 0) {
            if (llImageContainer != null)
                llImageContainer.setVisibility(View.VISIBLE);
            if (radioGroupMaintOrderActivity != null)
                radioGroupMaintOrderActivity.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Forgets every search term; callers reload afterwards when they need the full list.
     */
    public static void clearSearchVars() {
        lastSearch = "";
        searchQrcode = null;
        lastSearchQrcode = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the resize worker; a compression already running is allowed to finish.
        executorService.shutdown();
    }

    /**
     * Ends a successful save: the NOK links are dropped so the next activity starts clean, and
     * success is shown.
     */
    public void clearForm() {
        maintPunchListNOK = null;
        maintReqNOK = null;
        Toast.makeText(getActivity(), getActivity().getString(R.string.wert_successfully_saved), Toast.LENGTH_SHORT).show();
    }
}
