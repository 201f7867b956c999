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

public class TabMaintOrderActivityFragment extends Fragment implements SearchView.OnQueryTextListener, InterfaceMivirio, ListViewMivirio {

    //DECLARATION OF THE ATTRIBUTES
    private static MaintOrder _maintOrder;
    private static MaintOrderAppointment _maintOrderAppointment;
    public static TabMaintOrderActivityFragment fragment;
    private static MaintReq maintReqNOK;
    /**
     * A single worker thread runs submitted tasks one at a time, in the order they are submitted.
     */
    ExecutorService executorService = Executors.newFixedThreadPool(1);

    public void setMaintOrder(MaintOrder _maintOrder) {
        // This writes a static field, so the order is shared by every instance. It must be set
        // before onCreateView, which reads it to derive areaId.
        this._maintOrder = _maintOrder;
    }
    public void setMaintOrderActivity(MaintOrderActivity _maintOrderActivity) {
        // A non-null activity hides the previous and next buttons. Passing null leaves the flag as
        // it was, so the buttons stay hidden once an activity has been set.
        this.maintOrderActivity = _maintOrderActivity;
        if(maintOrderActivity!= null){
            hidden_button_previous_next = true;
        }
    }
    public void setNaOptionFromTheResponses(boolean NA_OPTION_FROM_THE_RESPONSES) {
        this.NA_OPTION_FROM_THE_RESPONSES = NA_OPTION_FROM_THE_RESPONSES;
    }

    /**
     * Static, so the punch list is shared by every instance of this fragment, not only the next
     * one created.
     */
    public static void setMaintPunchList(MaintPunchList _maintPunchList) {
        maintPunchListNOK = _maintPunchList;
    }
    public static void setMaintReq(MaintReq _maintReq) {
        maintReqNOK = _maintReq;
    }

    static DatabaseHelper databaseHelper;
    private static LinearLayout llImageContainer;
    private static EndlessRecyclerViewScrollListener scrollListener;
    public static RecyclerViewAdapterMaintOrderActivity recyclerAdapterActivities;
    public static final String TAG = "TabMaintOrderActivityFragment";
    private static View view;
    public static SwipeRefreshLayout swipeRefreshLayoutList;
    public static SwipeRefreshLayout swipeRefreshLayoutDetailed;
    public static AdapterFilterMaintAppointmentType adapterFilterMaintAppointmentType;
    /**
     * Starts as an empty object, not null, so code reading it before a real activity is set does
     * not hit null.
     */
    public static MaintOrderActivity maintOrderActivity = new MaintOrderActivity();
    /**
     * Static, so the current page carries over when a new instance of the fragment is created.
     */
    public static int page = 1;
    private AutoCompleteTextView autoAppointmentType;
    private TextView txtMaintOrderActivityNumber;
    private TextView txtMaintOrderActivityText;
    private TextView totalMaintOrderActivities;
    private EditText editActivityMaterialQtdUsed;
    public static MaintPunchList maintPunchListNOK;
    private LinearLayout linearChronometer;
    private RecyclerView recyclerActivitiesView;
    static long countMaintOrderActivities = 0;
    static long countParameters = 0;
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
    static List<MaintAppointmentType> maintAppointmentTypes = new ArrayList<>();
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
    private static MivirioQrCode searchQrcode = null;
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
    Integer previousStatus;
    ContextThemeWrapper ctw;
    LinearLayoutManager linearLayoutManager;
    private long mLastClickTimeNextPage = 0;
    private long mLastSendDataTime = 0;
    public boolean needSave = false;
    private boolean changePage = false;
    private boolean backPage = false;
    public Integer areaId;
    Setting setting;
    static boolean activeFragment = false;
    boolean MAINT_ORDER_WORKTIME_MANDATORY_ACTIVITY = false;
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_tab_maint_order_activity, container, false);

        Piwik.configMatomo("TabMaintOrderActivityFragment", getActivity(), getActivity().getApplication(), "/fragment_tab_maint_order_activity");

        activityDetailedView = view.findViewById(R.id.fragment_tab_maint_order_activity_detail);
        activityListView = view.findViewById(R.id.fragment_tab_maint_order_activity_list);
        recyclerActivitiesView = (RecyclerView) view.findViewById(R.id.lst_items);

        context = getActivity();
        // The helper must be obtained before the session user and setting reads below, which both
        // go through it.
        databaseHelper = DatabaseHelper.getHelper(context);

        sessionUser = UserDao.getSessionUser(databaseHelper);

        //reading the clear activities setting
        setting = MivirioDao.getSettingByKey(databaseHelper, Setting.ENABLE_CLEAR_ACTIVITIES);

        //querying for registered device
        try {
            // The registered device is read by id 1. If the query throws, the error is shown and
            // deviceRegistration stays null.
            deviceRegistration = databaseHelper.getRegisteredDeviceDao().queryForId(1);
        } catch (Exception e) {
            Utils.errorShows(e);
        }

        // Online, the area comes from the order's area id. Offline, it comes from the linked area
        // object. If there is no order, or the offline order has no area, areaId stays null.
        if (MivirioApplication.isOnline() && _maintOrder != null) {
            this.areaId = _maintOrder.getAreaId();
        } else if (_maintOrder != null && _maintOrder.getArea() != null) {
            this.areaId = _maintOrder.getArea().getId();
        }

        // searchView is used on the next line without being assigned in this method, so this call
        // has to bind it first.
        setFields(view);

        searchView.setOnQueryTextListener(this);

        MivirioLog.i(TAG, "onCreateView");

        // Online mode goes through checkOnlineMode. Offline mode lists only data from the local
        // database.
        if (MivirioApplication.isOnline()) {
            checkOnlineMode();
        } else {
            prepareListDataLocal();
        }

        // The static reference is published only after the view and its data setup are complete.
        fragment = this;

        return view;
    }

}
