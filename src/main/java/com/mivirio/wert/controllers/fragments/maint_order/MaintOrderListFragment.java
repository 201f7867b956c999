/*
 * Lists maintenance orders as dated groups, each a header row followed by its order rows, filtered
 * by status, dates, text, specialty, service type, team, four location levels and asset.
 * checkOnlineMode picks the loading path. Online, it signs in, fetches statuses once, then
 * requests pages built by getFilter, and getData merges each page into dataToGroup and items.
 * Offline, prepareListData queries the local database and loads more pages on scroll. Pickers are
 * child list fragments whose choices return through onActivityResult, which stores them, shows
 * them and reloads. The static items, totalEvent, _maintReq and activeFragment are shared by all
 * instances, and the setters must run before onCreateView reads them.
 */
package com.mivirio.wert.controllers.fragments.maint_order;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.mivirio.wert.MivirioApplication;
import com.mivirio.wert.R;
import com.mivirio.wert.controllers.MainActivity;
import com.mivirio.wert.controllers.daos.MivirioDao;
import com.mivirio.wert.controllers.daos.UserDao;
import com.mivirio.wert.controllers.fragments.HomeFragment;
import com.mivirio.wert.controllers.fragments.historic.TabFilterLogicTree;
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacks;
import com.mivirio.wert.controllers.services.MivirioCallbacksClass;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.controllers.services.MivirioServiceGET;
import com.mivirio.wert.interfaces.InterfaceMivirio;
import com.mivirio.wert.interfaces.ListViewMivirio;
import com.mivirio.wert.models.Asset;
import com.mivirio.wert.models.AssetType;
import com.mivirio.wert.models.EmployeeTeam;
import com.mivirio.wert.models.Location;
import com.mivirio.wert.models.MaintOrder;
import com.mivirio.wert.models.MaintOrderStatus;
import com.mivirio.wert.models.MaintReq;
import com.mivirio.wert.models.MaintReqStatus;
import com.mivirio.wert.models.MaintServiceType;
import com.mivirio.wert.models.PermissionUserGroupDevice;
import com.mivirio.wert.models.Setting;
import com.mivirio.wert.models.Specialty;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.FilterRecyclerView;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.models.configs.TablesFieldsNames;
import com.mivirio.wert.utils.Piwik;
import com.mivirio.wert.utils.Utils;
import com.mivirio.wert.utils.ViewDialog;
import com.mivirio.wert.views.adapters.AdapterFilterMaintOrderStatus;
import com.mivirio.wert.views.recyclers.EndlessRecyclerViewScrollListener;
import com.mivirio.wert.views.recyclers.ListViewAsset;
import com.mivirio.wert.views.recyclers.ListViewEmployeeTeam;
import com.mivirio.wert.views.recyclers.ListViewLocation;
import com.mivirio.wert.views.recyclers.ListViewMaintServiceType;
import com.mivirio.wert.views.recyclers.ListViewSpecialty;
import com.mivirio.wert.views.recyclers.RecyclerItemClickListener;
import com.mivirio.wert.views.recyclers.expandable.EventItem;
import com.mivirio.wert.views.recyclers.expandable.EventsAdapter;
import com.mivirio.wert.views.recyclers.expandable.HeaderItem;
import com.mivirio.wert.views.recyclers.expandable.ListItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Acts as its own SearchView query and close listener. It also supplies the overridden callbacks
 * getData, getFilter, prepareListDataOnline and prepareListDataLocal, which drive the online and
 * local loading paths.
 */
public class MaintOrderListFragment extends Fragment implements SearchView.OnQueryTextListener, SearchView.OnCloseListener, InterfaceMivirio, ListViewMivirio {

    /**
     * Used as the log tag. It is also the back-stack name when an order is opened inside a
     * maintenance request's container, so popping that entry returns to this list.
     */
    public final static String TAG = "MaintOrderListFragment";
    private Button btnNewRecord;
    private DatabaseHelper databaseHelper;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Static, so the value is shared by every instance. It is set true in onStart and onResume and
     * false in onPause, and the refresh polling loops stop when it is false.
     */
    static boolean activeFragment = false;
    private Context context;
    private TextView txtTotal;
    private View view;
    private EventsAdapter adapter;
    private SearchView searchMaintOrder;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ViewDialog viewDialog;
    private SessionUser sessionUser;

    /* Filter */
    private FilterRecyclerView filterRecyclerView;
    private AutoCompleteTextView autocompleteMaintOrderStatus;
    private AdapterFilterMaintOrderStatus adapterFilterMaintOrderStatus;
    private List<MaintOrderStatus> maintOrderStatuses;
    private TableLayout tlFilters;
    private TextView txtSpecialty, txtMaintServiceType, txtEmployeeTeam, txtLoc1, txtLoc2, txtLoc3, txtLoc4, txtAsset;
    private TableRow tRTLoc3, tRLoc3, tRTLoc4, tRLoc4;
    private ImageView btnSearchDate, imageFilterDate, imageClearFilter;
    private TextView startedAt, finishedAt;
    private CheckBox checkBoxCreatedAt, checkBoxEstFinishAt, checkBoxScheduledTo;

    /* Scroll Infinity*/
    private EndlessRecyclerViewScrollListener scrollListener;
    /**
     * page is the server page that getFilter requests. getData(false) resets it to 1 and
     * totalPages to 0, and the online scroll listener increments it before each further request.
     * totalPages comes from the response metadata, and loading stops once page reaches it.
     * Example: with totalPages 3, scrolling fetches pages 2 and 3, then only logs.
     */
    private int page = 1, totalPages = 0;
    /**
     * The chosen period, set by the date picker or by a caller before the view exists; null means
     * no period. The local query uses the dates only when both are set, while getFilter prints
     * each one it has.
     */
    private DateTime startDateTime = null, finishDateTime = null;
    /**
     * Mode flags read while building the view and by every query. The corrective pair
     * (_isCorrectiveOM or isFilterInfoClickCorrective) selects the corrective branch in titles,
     * DAO calls and getFilter. _isApproval adds the approver filter and picks status id 6 as the
     * default. isFilterInfoClick pre-ticks the scheduled-to checkbox and applies the supplied
     * filterRecyclerView online. isPreventiveOM limits the online service type to PREVENTIVE, or
     * to types whose maint_service_type_id is PREVENTIVE.
     */
    private boolean isFilterInfoClick = false, _isApproval = false, _isCorrectiveOM = false, isPreventiveOM = false, isFilterInfoClickCorrective = false;
    /**
     * Area value read from MivirioDao when the view is built. It is passed to the local count and
     * list queries and copied into each FilterRecyclerView that getFilterRecyclerViewSelected
     * builds.
     */
    private String areaUsers;
    private Specialty specialty = null;
    private MaintServiceType maintServiceType = null;
    private EmployeeTeam employeeTeam = null;
    /**
     * Selected location levels one to four, null when unset. They form a chain. Choosing or
     * clearing a level clears the levels below it and the asset, and fillAutomaticTextRecyclerView
     * fills the levels above from the chosen one.
     */
    private Location locations1 = null, locations2 = null, locations3 = null, locations4 = null;
    private Asset asset = null;
    private TableRow tableRowCheckBox, tableRowDates, tableRowRadioGroupSchedule;
    /**
     * Orders loaded so far, keyed by group string. The TreeMap keeps keys in natural String order,
     * which is the order in which headers are added to items. A new map replaces it on each local
     * reload, and it is cleared on each fresh online load.
     */
    private TreeMap<String, List<MaintOrder>> dataToGroup = new TreeMap<String, List<MaintOrder>>();
    /**
     * When non-null, the list shows only this request's orders and is hosted inside the request
     * screen's container. Because the field is static, setting it through any instance affects all
     * of them; newInstance resets it to null.
     */
    private static MaintReq _maintReq;
    /**
     * Flat rows for the adapter: each HeaderItem is followed by that group's EventItem rows. The
     * click listener reads the order at the clicked adapter position from this list, so it must
     * stay in step with the adapter's rows. Changes here are followed by an adapter notification
     * or a new adapter.
     */
    private static List<ListItem> items = new ArrayList<>();
    /**
     * Counts the event rows appended since the last reset. It is reset together with items.
     */
    private static int totalEvent = 0;
    /**
     * Status used as a filter. It stays null until prepareMaintOrderStatus (online) or
     * prepareListDataLocal (offline) picks a default, then the status drop-down changes it. While
     * it is null, getFilter falls back to MaintOrderStatus.SCHEDULED.
     */
    private MaintOrderStatus maintOrderStatus = null;
    /**
     * Last page received from the server. Each response replaces it, and getData(false) clears it.
     */
    private List<MaintOrder> allData = new ArrayList<>();

    /**
     * Time of the last checkOnlineMode call, in elapsedRealtime milliseconds. It is used to skip
     * online reloads that come within two seconds of each other.
     */
    private long mLastClickTimeCheckOnlineMode = 0;
    /**
     * Permission records looked up by key; null means the user lacks that permission. NewOM
     * controls the new-order button. ListOM and CorrectiveListOM decide whether the list may be
     * shown, and ListOM also decides whether rows can be opened inside a request.
     */
    private PermissionUserGroupDevice permissionUserGroupDeviceNewOM = null, permissionUserGroupDeviceListOM = null,
            permissionUserGroupDeviceCorrectiveListOM= null;

    /**
     * Sent to the asset picker under the "is_active_key" argument. Nothing in this class assigns
     * it, so the picker receives false.
     */
    private boolean ALLOW_OPEN_SS_AND_MO_FOR_LOCATION_AND_ASSET_NOT_OPERATIONAL = false;

      /**
       * Decodes the JSON extras that the picker fragments return in onActivityResult.
       */
      private Gson gson = new Gson();

    /**
     * Public no-argument constructor, which the platform needs to re-create the fragment.
     * Configuration goes through newInstance and the setters.
     */
    public MaintOrderListFragment() {
    }

    /**
     * Clears the static request first, so a list opened from the menu does not keep an earlier
     * instance's request. Callers that need a request call setMaintReq afterwards.
     */
    public static MaintOrderListFragment newInstance() {
        MaintOrderListFragment fragment = new MaintOrderListFragment();
        _maintReq = null;
        return fragment;
    }

    /**
     * Writes the static field through the instance, so it also changes what any other live
     * instance sees. It must be called before onCreateView, which checks the request for
     * permissions, the title and the new-order button.
     */
    public void setMaintReq(MaintReq maintReq) {
        this._maintReq = maintReq;
    }

    /**
     * Like the other mode setters below, this only takes effect if called before the view is
     * created, since onCreateView, setFields and the first load read these flags.
     */
    public void setIsApproval(boolean isApproval) {
        this._isApproval = isApproval;
    }

    public void setCorrectiveOM(boolean isCorrectiveOM) {
        this._isCorrectiveOM = isCorrectiveOM;
    }

    public DateTime getStartDateTime() {
        return startDateTime;
    }

    public void setStartDateTime(DateTime startDateTime) {
        this.startDateTime = startDateTime;
    }

    public DateTime getFinishDateTime() {
        return finishDateTime;
    }

    public void setFinishDateTime(DateTime finishDateTime) {
        this.finishDateTime = finishDateTime;
    }

    /**
     * When set, setFields ticks the scheduled-to checkbox and getFilter adds the conditions from
     * the FilterRecyclerView given through setFilterRecyclerView.
     */
    public void setIsFilterInfoClick(boolean isFilterInfoClick) {
        this.isFilterInfoClick = isFilterInfoClick;
    }

    public void setPreventiveOM(boolean isPreventiveOM) {
        this.isPreventiveOM = isPreventiveOM;
    }

    public void setFilterInfoClickCorrective(boolean isFilterInfoClickCorrective) {
        this.isFilterInfoClickCorrective = isFilterInfoClickCorrective;
    }

    public FilterRecyclerView getFilterRecyclerView() {
        return filterRecyclerView;
    }

    /**
     * Stored filter read only by getFilter, and only when isFilterInfoClick is set. The pickers
     * and the local queries use getFilterRecyclerViewSelected instead.
     */
    public void setFilterRecyclerView(FilterRecyclerView filterRecyclerView) {
        this.filterRecyclerView = filterRecyclerView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.setHasOptionsMenu(false);
        view = inflater.inflate(R.layout.fragment_maint_order_list, container, false);
        // Reports the screen view to the Matomo tracker under the layout path.
        Piwik.configMatomo("MaintOrderListFragment", getActivity(), getActivity().getApplication(), "/fragment_maint_order_list");

        this.context = getActivity();
        this.databaseHelper = DatabaseHelper.getHelper(context);
        this.sessionUser = UserDao.getSessionUser(this.databaseHelper);

        areaUsers = MivirioDao.getAreaUser(DatabaseHelper.getHelper(context));
        viewDialog = new ViewDialog(getActivity());
        this.maintOrderStatuses = new ArrayList<>();

        this.specialty = null;
        this.maintServiceType = null;
        this.employeeTeam = null;

        this.permissionUserGroupDeviceNewOM = MivirioDao.getPermissionUserGroupDeviceByKey(databaseHelper, PermissionUserGroupDevice.NEW_OM);
        this.permissionUserGroupDeviceListOM = MivirioDao.getPermissionUserGroupDeviceByKey(databaseHelper, PermissionUserGroupDevice.LIST_OM);
        this.permissionUserGroupDeviceCorrectiveListOM = MivirioDao.getPermissionUserGroupDeviceByKey(databaseHelper, PermissionUserGroupDevice.CORRECTIVE_LIST_OM);

        /* Validate permission list OM */
        if (_maintReq == null) {
            // Outside a request, the user needs LIST_OM for the normal list or CORRECTIVE_LIST_OM
            // for the corrective one. When the one matching _isCorrectiveOM is missing, the home
            // screen is shown instead.
            if ((permissionUserGroupDeviceListOM == null && !_isCorrectiveOM) || (permissionUserGroupDeviceCorrectiveListOM == null && _isCorrectiveOM)) {
                ((MainActivity) getActivity()).showFragment(HomeFragment.newInstance(), "HomeFragment");
            }
        }

        // The title is set only for the top-level list. Inside a request, approval mode is
        // switched off, so neither getFilter nor the local queries apply the approver condition
        // there.
        if(_maintReq == null) {
            if (_isApproval) {
                ((MainActivity) getActivity()).setActionBarTitle(context.getString(R.string.wert_title_approver), PermissionUserGroupDevice.MENU_SIGNATURE);
            } else {
                if(!_isCorrectiveOM && !isFilterInfoClickCorrective) {
                    ((MainActivity) getActivity()).setActionBarTitle(context.getString(R.string.wert_title_activity_maint_order_list), PermissionUserGroupDevice.MENU_OM);
                }else{
                    ((MainActivity) getActivity()).setActionBarTitle(context.getString(R.string.wert_title_corrective_maint_order_list), PermissionUserGroupDevice.MENU_CORRECTIVE_OM);
                }
            }
        }else{
            _isApproval = false;
        }

        // Views must be bound before checkOnlineMode, because loading reads the checkboxes, search
        // query, total label and recycler view.
        setFields(view);
        checkOnlineMode();

        return view;
    }

    /**
     * Swipe-refresh action of the local path. Offline, or when the fragment is no longer active,
     * it only stops the spinner. Otherwise it starts the GET sync service, calls Utils.sendData
     * for "maint_orders", and waits on a background thread for the sync flags before reloading
     * from the database.
     */
    private void refreshContent() {

        if (!Utils.isConnected(context) || !activeFragment) {
            swipeRefreshLayout.setRefreshing(false);

        } else if (Utils.isConnected(context) && activeFragment) {
            getActivity().runOnUiThread(() -> {
                Intent serviceIntent = new Intent(getActivity(), MivirioServiceGET.class);
                getActivity().startService(serviceIntent);
                Utils.sendData(databaseHelper, true, "maint_orders", context);

                // Polling runs on its own thread because refreshList sleeps between checks. The UI
                // thread is used again only to reload once saving is reported.
                new Thread() {
                    @Override
                    public void run() {
                        refreshList();
                    }
                }.start();

            });
        }
    }

    private void refreshList() {

        try {
            // This runs on a background thread and polls once a second until MivirioServiceGET
            // reports the orders as fetched. Sleeping here never blocks the UI thread.
            if (MivirioServiceGET.getOkMaintOrder() != null && MivirioServiceGET.getOkMaintOrder()) {
                // The fetch has been reported; now wait for the save flag on this same thread.
                saveRefreshList();

            } else {

                // Each retry is a recursive call after a one-second sleep. The wait ends only when
                // the fetch flag turns true or the fragment is paused.
                if (activeFragment) {
                    Thread.sleep(1000);
                    refreshList();
                } else {
                    // Caso saia do fragment, força como verdadeiro para poder salvar
                    MivirioServiceGET.setOkMaintOrder(true);
                    MivirioServiceGET.setOkSaveMaintOrder(true);
                }
            }

        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    /**
     * Same title choice as onCreateView. It is repeated from onStart and onResume, so the title is
     * set again each time the fragment starts or resumes, for example after returning from the
     * back stack.
     */
    public void setTitle() {
        if (_maintReq == null) {
            MivirioLog.i(TAG, "setTitle");
            if (_isApproval) {
                ((MainActivity) getActivity()).setActionBarTitle(context.getString(R.string.wert_title_approver), PermissionUserGroupDevice.MENU_SIGNATURE);
            } else {
                if(!_isCorrectiveOM && !isFilterInfoClickCorrective) {
                    ((MainActivity) getActivity()).setActionBarTitle(context.getString(R.string.wert_title_activity_maint_order_list), PermissionUserGroupDevice.MENU_OM);
                }else{
                    ((MainActivity) getActivity()).setActionBarTitle(context.getString(R.string.wert_title_corrective_maint_order_list), PermissionUserGroupDevice.MENU_CORRECTIVE_OM);
                }
            }
        }

    }

    private boolean saveRefreshList() {
        try {
            // This waits on the save flag, which the GET service raises once the fetched orders
            // are saved. getActivity() is checked because this runs off the UI thread and the
            // fragment may already be detached when the sync finishes.
            if (MivirioServiceGET.getOkSaveMaintOrder() != null && MivirioServiceGET.getOkSaveMaintOrder() && getActivity() != null) {
                getActivity().runOnUiThread(() -> {
                    swipeRefreshLayout.setRefreshing(false);
                    prepareListData(context, searchMaintOrder.getQuery().toString());
                    // Both flags go back to null, which both polling checks treat as not yet done,
                    // so the next swipe refresh waits for a new sync.
                    MivirioServiceGET.setOkMaintOrder(null);
                    MivirioServiceGET.setOkSaveMaintOrder(null);
                });
            } else {

                if (activeFragment) {
                    Thread.sleep(1000);
                    saveRefreshList();
                } else {
                    // Leaving the screen also resets both flags to null, so a later refresh starts
                    // waiting from scratch.
                    MivirioServiceGET.setOkMaintOrder(null);
                    MivirioServiceGET.setOkSaveMaintOrder(null);
                }
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }

        return true;
    }

    /**
     * Binds every view, sets up the new-order button for the request case, and wires the date,
     * filter, search, status and picker listeners. It is called from onCreateView before the first
     * load.
     */
    public void setFields(View view) {

        recyclerView = view.findViewById(R.id.lst_items);
        linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);

        searchMaintOrder = (SearchView) view.findViewById(R.id.edit_search_maint_order);
        txtTotal = (TextView) view.findViewById(R.id.txt_footer_listview);
        btnNewRecord = (Button) view.findViewById(R.id.btn_new_record);

        /* Filter*/
        autocompleteMaintOrderStatus = (AutoCompleteTextView) view.findViewById(R.id.autocomplete_maint_order_status);
        tlFilters = (TableLayout) view.findViewById(R.id.tl_filters);

        txtSpecialty = (TextView) view.findViewById(R.id.txt_specialty);
        // clearTextView hides each field's clear icon until a value is chosen and wires the icon
        // to reset that field.
        this.clearTextView(R.id.clear_specialty);

        txtMaintServiceType = (TextView) view.findViewById(R.id.txt_maint_service_type);
        this.clearTextView(R.id.clear_maint_service_type);

        txtEmployeeTeam = (TextView) view.findViewById(R.id.txt_employee_team);
        this.clearTextView(R.id.clear_employee_team);

        txtLoc1 = (TextView) view.findViewById(R.id.txt_loc1);
        this.clearTextView(R.id.clear_loc1);

        txtLoc2 = (TextView) view.findViewById(R.id.txt_loc2);
        this.clearTextView(R.id.clear_loc2);

        tRTLoc3 = (TableRow) view.findViewById(R.id.table_row_text_loc3);
        tRLoc3 = (TableRow) view.findViewById(R.id.table_row_loc3);

        txtLoc3 = (TextView) view.findViewById(R.id.txt_loc3);
        this.clearTextView(R.id.clear_loc3);

        tRTLoc4 = (TableRow) view.findViewById(R.id.table_row_text_loc4);
        tRLoc4 = (TableRow) view.findViewById(R.id.table_row_loc4);

        txtLoc4 = (TextView) view.findViewById(R.id.txt_loc4);
        this.clearTextView(R.id.clear_loc4);

        txtAsset = (TextView) view.findViewById(R.id.txt_asset);
        this.clearTextView(R.id.clear_asset);

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        startedAt = (TextView) view.findViewById(R.id.txt_started_at);
        finishedAt = (TextView) view.findViewById(R.id.txt_finished_at);
        btnSearchDate = (ImageView) view.findViewById(R.id.btn_search_dates);
        ((MainActivity) context).changeColorImage(btnSearchDate);
        ((MainActivity) context).setTextViewDrawableColor(startedAt);

        checkBoxCreatedAt = view.findViewById(R.id.checkBoxCreatedAt);
        checkBoxScheduledTo = view.findViewById(R.id.checkBoxScheduledTo);
        checkBoxEstFinishAt = view.findViewById(R.id.checkBoxEstFinishAt);

        imageFilterDate = (ImageView) view.findViewById(R.id.imageFilterDate);
        ((MainActivity) context).changeColorImage(imageFilterDate);

        imageClearFilter = (ImageView) view.findViewById(R.id.imageClearFilter);
        ((MainActivity) context).changeColorImage(imageClearFilter);

        tableRowCheckBox = (TableRow) view.findViewById(R.id.tableRowCheckBox);
        tableRowRadioGroupSchedule = (TableRow) view.findViewById(R.id.tableRowRadioGroupSchedule);
        // The schedule radio group row is hidden here and nothing in this class shows it.
        tableRowRadioGroupSchedule.setVisibility(View.GONE);

        tableRowDates = (TableRow) view.findViewById(R.id.tableRowDates);
        // Finds the SearchView's built-in magnifier icon by its platform id and removes it from
        // its parent, leaving only the query field.
        int searchImgId = context.getResources().getIdentifier("android:id/search_mag_icon", null, null);
        ImageView searchImageIcon = (ImageView) searchMaintOrder.findViewById(searchImgId);
        ViewGroup linearLayoutContainer = (ViewGroup) searchImageIcon.getParent();
        linearLayoutContainer.removeView(searchImageIcon);

        if(_maintReq != null) {
            try {

                // Offline, the request is re-read from the local database by its mobile id, so its
                // status and area are current before the button rules below use them.
                if (!MivirioApplication.isOnline()) {
                    _maintReq = MivirioDao.getMaintReqByIdMobile(databaseHelper, _maintReq.getIdMobile());
                }

            } catch (Exception e) {
                Utils.errorShows(e);
            }

            if (_maintReq.getMaintReqStatus() != null) {
                MivirioLog.i(TAG, "STATUS DA SS: " + _maintReq.getMaintReqStatus().toString());
            }

            if (_maintReq.getMaintReqStatus() != null) {
                MivirioLog.i(TAG, "STATUS DA SS: " + _maintReq.getMaintReqStatus().toString());

                // The new-order button is offered only while the request is NEW, IN_ANALYSIS,
                // IN_EXECUTION or ON_HOLD and the user holds NEW_OM. For those statuses the click
                // handler is attached even when the button is hidden for lack of permission.
                if (_maintReq.getMaintReqStatus().getId() == MaintReqStatus.NEW || _maintReq.getMaintReqStatus().getId() == MaintReqStatus.IN_ANALYSIS
                        || _maintReq.getMaintReqStatus().getId() == MaintReqStatus.IN_EXECUTION || _maintReq.getMaintReqStatus().getId() == MaintReqStatus.ON_HOLD) {
                    if (permissionUserGroupDeviceNewOM != null) {
                        btnNewRecord.setVisibility(View.VISIBLE);
                    } else {
                        btnNewRecord.setVisibility(View.GONE);
                    }
                    btnNewRecord.setOnClickListener(v -> {
                        Utils.hideKeyboardView(context, v);
                        onNewRecord();
                    });
                } else {
                    btnNewRecord.setVisibility(View.GONE);
                }
            } else {
                btnNewRecord.setVisibility(View.GONE);
            }

            // When the request area's LIMIT_ONE_MAINT_ORDER_BY_MAINT_REQ setting is 1 and the
            // request already has an order, the button is hidden. The count always comes from the
            // local database, even online, with no dates or text, and with the corrective flag
            // taken from the mode. Example: setting 1 and one existing order gives count 1, so the
            // button is hidden; with setting 0 it stays.
            Setting setting = MivirioDao.getSettingByKey(databaseHelper, Setting.LIMIT_ONE_MAINT_ORDER_BY_MAINT_REQ, _maintReq.getArea().getId());
            String areaUsers = MivirioDao.getAreaUser(DatabaseHelper.getHelper(context));

            long countdata = 0;
            if (!_isCorrectiveOM && !isFilterInfoClickCorrective) {
                countdata = MivirioDao.getCountMaintOrder(DatabaseHelper.getHelper(context), areaUsers, _maintReq, null, null,
                        false, false, false, null, false, maintOrderStatus, specialty, maintServiceType, employeeTeam, false, getFilterRecyclerViewSelected());
            } else {
                countdata = MivirioDao.getCountMaintOrder(DatabaseHelper.getHelper(context), areaUsers, _maintReq, null, null,
                        false, false, false, null, false, maintOrderStatus, specialty, maintServiceType, employeeTeam, true, getFilterRecyclerViewSelected());
            }
            if (setting != null && Integer.parseInt(setting.getSettingValue()) == 1 && countdata >= 1) {
                btnNewRecord.setVisibility(View.GONE);
            }

        } else {
            btnNewRecord.setVisibility(View.GONE);
        }

        // Validates the period before reloading. Both dates are required and the start may not be
        // after the finish; equal dates pass. Example: the 10th to the 5th of the same month shows
        // the greater-date error.
        btnSearchDate.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);

            if (startDateTime == null || finishDateTime == null) {
                Utils.createDialog(context, getString(R.string.wert_error_title), getString(R.string.wert_error_choose_a_period),
                        getString(R.string.wert_ok), null);
            } else if (startDateTime.isAfter(finishDateTime)) {
                Utils.createDialog(context, getString(R.string.wert_error_title), getString(R.string.wert_error_date_must_be_greater)
                        , getString(R.string.wert_ok), null);
            } else {
                checkOnlineMode();
            }
        });

        // Each date label opens the picker, which writes the chosen date both to the label and to
        // startDateTime or finishDateTime, depending on the label's id.
        startedAt.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            openDatePicker(startedAt);
        });

        finishedAt.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            openDatePicker(finishedAt);
        });

        // Seta as datas no TextView caso seja clicado para abrir filtragem de notificações ou programadas
        if (startDateTime != null) {
            startedAt.setText(startDateTime.toString(getActivity().getString(R.string.wert_date_formatter)));
        }

        if (finishDateTime != null) {
            finishedAt.setText(finishDateTime.toString(getActivity().getString(R.string.wert_date_formatter)));
        }

        // With isFilterInfoClick set, the scheduled-to checkbox starts ticked, so a preset period
        // applies to the scheduled date.
        if (isFilterInfoClick) {
            checkBoxScheduledTo.setChecked(true);
            if (startDateTime != null) {
                startedAt.setText(startDateTime.toString(getActivity().getString(R.string.wert_date_formatter)));
            }
            if (finishDateTime != null) {
                finishedAt.setText(finishDateTime.toString(getActivity().getString(R.string.wert_date_formatter)));
            }
        }

        // Row taps open the order; inside a request without LIST_OM, taps do nothing. Only rows of
        // view type 1 are handled. They are read from the static items at the tapped position and
        // cast to EventItem, so items must match the adapter's rows.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if(_maintReq != null && permissionUserGroupDeviceListOM == null){
                    return;
                }

                if (MaintOrderListFragment.this.adapter.getItemViewType(position) == 1) {
                    MaintOrder maintOrder = ((EventItem<MaintOrder>) items.get(position)).getEvent();
                    MaintOrderFragment maintOrderFragment = new MaintOrderFragment();
                    maintOrderFragment.setMaintOrder(maintOrder);
                    // The detail screen is told this is the plain local list: not the user's own
                    // list, not home, not online and not historic. The approval flag and the
                    // request are passed through.
                    maintOrderFragment.isMyMaintOrderList(false);
                    maintOrderFragment.isHome(false);
                    maintOrderFragment.isApproval(_isApproval);
                    maintOrderFragment.setMaintReq(_maintReq);
                    maintOrderFragment.isOnline(false);
                    maintOrderFragment.isHistoricOM(false);

                    // Inside a request, the detail replaces the request screen's inner container
                    // and can be popped back to this list by TAG. At top level,
                    // MainActivity.showFragment swaps the main screen.
                    if (_maintReq != null) {
                        getActivity().getFragmentManager().beginTransaction()
                                .replace(R.id.fragment_frame_layout_maint_order_main, maintOrderFragment, "MaintOrderFragment")
                                .addToBackStack(MaintOrderListFragment.TAG)
                                .commit();
                    } else {
                        ((MainActivity) getActivity()).showFragment(maintOrderFragment, null);
                    }

                    Utils.hideKeyboardView(context, view);
                    // Resets only the drop-down text to the first loaded status; the
                    // maintOrderStatus filter itself is left as it was.
                    autocompleteMaintOrderStatus.setText(maintOrderStatuses.get(0).toString());
                }
            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));

        searchMaintOrder.setOnQueryTextListener(this);
        searchMaintOrder.setOnCloseListener(this);

        // Online searches run on submit or when the query is cleared, so the submit button is
        // shown. Offline, typing already searches.
        if (MivirioApplication.isOnline()) {
            searchMaintOrder.setSubmitButtonEnabled(true);
        }

        // Toggles the filter panel, using the dates row's visibility as the open state. Opening it
        // re-evaluates the third and fourth location rows with no area, so their visibility
        // follows the setting without an area.
        imageFilterDate.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);

            if (tableRowDates.getVisibility() == View.VISIBLE) {
                tableRowCheckBox.setVisibility(View.GONE);
                tableRowDates.setVisibility(View.GONE);
                tlFilters.setVisibility(View.GONE);
            } else {
                tableRowCheckBox.setVisibility(View.VISIBLE);
                tableRowDates.setVisibility(View.VISIBLE);
                tlFilters.setVisibility(View.VISIBLE);
                validateKeyLocations(null);
            }
        });

        // Clear-all resets the period, checkboxes, specialty, service type, team, locations and
        // asset, then reloads. The status filter and the search text are kept.
        imageClearFilter.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);

            startedAt.setText("");
            finishedAt.setText("");
            startDateTime = null;
            finishDateTime = null;
            clearAutocompleteSpecialty();
            clearAutocompleteMaintServiceType();

            clearAutocompleteEmployeeTeam();
            clearAutocompleteLoc1();
            clearAutocompleteLoc2();
            clearAutocompleteLoc3();
            clearAutocompleteLoc4();
            clearAutocompleteAsset();

            checkBoxCreatedAt.setChecked(false);
            checkBoxEstFinishAt.setChecked(false);
            checkBoxScheduledTo.setChecked(false);
            checkOnlineMode();
        });

        // Each picker is added over this list with this fragment as its target and a request code
        // from TablesFieldsNames. It receives the current selections to narrow its options, and
        // the choice comes back through onActivityResult. The specialty picker is forced online.
        txtSpecialty.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            Fragment fragment = new ListViewSpecialty();
            ((ListViewSpecialty) fragment).setFilterRecyclerView(getFilterRecyclerViewSelected());
            ((ListViewSpecialty) fragment).setForceOnline(true);
            ((ListViewSpecialty) fragment).setTargetFragment(MaintOrderListFragment.this, TablesFieldsNames.RECYCLER_VIEW_SPECIALTY);
            transactionRecyclerView(fragment);
        });

        txtMaintServiceType.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            Fragment fragment = new ListViewMaintServiceType();
            ((ListViewMaintServiceType) fragment).setFilterRecyclerView(getFilterRecyclerViewSelected());
            ((ListViewMaintServiceType) fragment).setTargetFragment(MaintOrderListFragment.this, TablesFieldsNames.RECYCLER_VIEW_SERVICE_TYPE);
            ((ListViewMaintServiceType) fragment).setFilterMaintOrder(true);
            transactionRecyclerView(fragment);
        });

        txtEmployeeTeam.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            Bundle bundle = new Bundle();
            bundle.putInt("employee_type_id", 1);

            Fragment fragment = new ListViewEmployeeTeam();
            ((ListViewEmployeeTeam) fragment).setFilterRecyclerView(getFilterRecyclerViewSelected());
            fragment.setArguments(bundle);
            ((ListViewEmployeeTeam) fragment).setTargetFragment(MaintOrderListFragment.this, TablesFieldsNames.RECYCLER_VIEW_EMPLOYEE_TEAM);
            transactionRecyclerView(fragment);
        });

        txtLoc1.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            Bundle bundle = new Bundle();
            // The four location pickers share ListViewLocation. The loc_type argument (1 to 4) and
            // the request code tell which level is being chosen.
            bundle.putInt("loc_type", 1);

            Fragment fragment = new ListViewLocation();
            ((ListViewLocation) fragment).setFilterRecyclerView(getFilterRecyclerViewSelected());
            fragment.setArguments(bundle);
            ((ListViewLocation) fragment).setTargetFragment(MaintOrderListFragment.this, TablesFieldsNames.RECYCLER_VIEW_LOC_1);
            transactionRecyclerView(fragment);
        });

        txtLoc2.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            Bundle bundle = new Bundle();
            bundle.putInt("loc_type", 2);

            Fragment fragment = new ListViewLocation();
            ((ListViewLocation) fragment).setFilterRecyclerView(getFilterRecyclerViewSelected());
            fragment.setArguments(bundle);
            ((ListViewLocation) fragment).setTargetFragment(MaintOrderListFragment.this, TablesFieldsNames.RECYCLER_VIEW_LOC_2);
            transactionRecyclerView(fragment);
        });

        txtLoc3.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            Bundle bundle = new Bundle();
            bundle.putInt("loc_type", 3);

            Fragment fragment = new ListViewLocation();
            ((ListViewLocation) fragment).setFilterRecyclerView(getFilterRecyclerViewSelected());
            fragment.setArguments(bundle);
            ((ListViewLocation) fragment).setTargetFragment(MaintOrderListFragment.this, TablesFieldsNames.RECYCLER_VIEW_LOC_3);
            transactionRecyclerView(fragment);
        });

        txtLoc4.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            Bundle bundle = new Bundle();
            bundle.putInt("loc_type", 4);

            Fragment fragment = new ListViewLocation();
            ((ListViewLocation) fragment).setFilterRecyclerView(getFilterRecyclerViewSelected());
            fragment.setArguments(bundle);
            ((ListViewLocation) fragment).setTargetFragment(MaintOrderListFragment.this, TablesFieldsNames.RECYCLER_VIEW_LOC_4);
            transactionRecyclerView(fragment);
        });

        txtAsset.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            Bundle bundle = new Bundle();
            // The asset picker is limited to AssetType.ASSET.
            bundle.putInt("asset_type_id", AssetType.ASSET);
            bundle.putBoolean("is_active_key", ALLOW_OPEN_SS_AND_MO_FOR_LOCATION_AND_ASSET_NOT_OPERATIONAL);

            Fragment fragment = new ListViewAsset();
            ((ListViewAsset) fragment).setFilterRecyclerView(getFilterRecyclerViewSelected());
            fragment.setArguments(bundle);
            ((ListViewAsset) fragment).setTargetFragment(MaintOrderListFragment.this, TablesFieldsNames.RECYCLER_VIEW_ASSET);
            transactionRecyclerView(fragment);
        });

        // Eventos do filtro de status da OM
        autocompleteMaintOrderStatus.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            autocompleteMaintOrderStatus.showDropDown();
        });
        // Picking a status stores it as the filter and reloads through checkOnlineMode.
        autocompleteMaintOrderStatus.setOnItemClickListener((parent, v, position, id) -> {
            maintOrderStatus = (MaintOrderStatus) parent.getItemAtPosition(position);
            checkOnlineMode();
            Utils.hideKeyboardAutoCompleteTextView(context, autocompleteMaintOrderStatus);
        });
        // Typing filters the drop-down's adapter with the current text in each of the three
        // callbacks. Empty text, or a null adapter before statuses are loaded, leaves the list
        // unfiltered.
        autocompleteMaintOrderStatus.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (s.toString().length() > 0 && adapterFilterMaintOrderStatus != null) {
                    adapterFilterMaintOrderStatus.getFilter().filter(s.toString());
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().length() > 0 && adapterFilterMaintOrderStatus != null) {
                    adapterFilterMaintOrderStatus.getFilter().filter(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0 && adapterFilterMaintOrderStatus != null) {
                    adapterFilterMaintOrderStatus.getFilter().filter(s.toString());
                }
            }
        });

        ((MainActivity) getActivity()).setBackgroundColorButton(view);
    }

    /**
     * Shows the third and fourth location rows only when the THIRD_LOCATION and FOURTH_LOCATION
     * settings are required for the given area; null is passed when no area is known. It changes
     * visibility only and keeps any chosen values.
     */
    private void validateKeyLocations(Integer areaId) {
        // Campo nivel 3
        if (MivirioDao.isRequiredKey(databaseHelper, Setting.THIRD_LOCATION, areaId)) {
            tRTLoc3.setVisibility(View.VISIBLE);
            tRLoc3.setVisibility(View.VISIBLE);
        } else {
            tRTLoc3.setVisibility(View.GONE);
            tRLoc3.setVisibility(View.GONE);
        }

        // Campo nivel 4
        if (MivirioDao.isRequiredKey(databaseHelper, Setting.FOURTH_LOCATION, areaId)) {
            tRTLoc4.setVisibility(View.VISIBLE);
            tRLoc4.setVisibility(View.VISIBLE);
        } else {
            tRTLoc4.setVisibility(View.GONE);
            tRLoc4.setVisibility(View.GONE);
        }
    }

    /**
     * Entry point for every reload. Online, prepareListDataOnline runs only if two seconds have
     * passed since the previous call, and the timestamp moves on every call, even a skipped one.
     * Example: three calls 1.5 s apart run only the first, since each gap is under 2000 ms.
     * Offline, the local reload runs every time. Errors are shown, not thrown.
     */
    public void checkOnlineMode() {
        try {

            MivirioLog.i(TAG, "checkOnlineMode");
            // Any open progress dialog is hidden first; the online path shows it again when it
            // starts a request.
            this.viewDialog.hideDialog();

            if (MivirioApplication.isOnline()) {
                if (SystemClock.elapsedRealtime() - mLastClickTimeCheckOnlineMode >= 2000) {
                    prepareListDataOnline();
                }
                mLastClickTimeCheckOnlineMode = SystemClock.elapsedRealtime();

            } else {
                prepareListDataLocal();
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    /**
     * Shows a date-only picker. The stored DateTime takes the picked day with the current hour and
     * minute and zero seconds. DatePicker months are zero-based, hence the + 1, so picker month 0
     * becomes January. Which field is set depends on the target TextView's id.
     */
    public void openDatePicker(TextView textView) {

        View viewDateTime = View.inflate(getActivity(), R.layout.date_picker, null);
        ((MainActivity) context).setBackgroundColorButton(viewDateTime);

        AlertDialog alertTime = new AlertDialog.Builder(getActivity()).create();
        DatePicker date = (DatePicker) viewDateTime.findViewById(R.id.date_picker);

        (viewDateTime.findViewById(R.id.btn_date_time_set)).setOnClickListener(view1 -> {
            Utils.hideKeyboardView(context, view1);
            DateTime time = new DateTime();
            DateTime dateTime = new DateTime(date.getYear(), date.getMonth() + 1, date.getDayOfMonth(), time.getHourOfDay(), time.getMinuteOfHour(), 0);
            textView.setText(dateTime.toString(getActivity().getString(R.string.wert_date_formatter)));

            if (textView.getId() == R.id.txt_started_at) {
                startDateTime = dateTime;
            } else if (textView.getId() == R.id.txt_finished_at) {
                finishDateTime = dateTime;
            }

            Utils.hideKeyboard(context, view);
            alertTime.dismiss();
        });

        alertTime.setView(viewDateTime);
        alertTime.show();

    }

    /**
     * Opens the new-order form for the current request inside the request screen's container. It
     * is on the back stack, so back returns here.
     */
    public void onNewRecord() {
        NewMaintOrderFragment fragment = new NewMaintOrderFragment();
        fragment.setMaintReq(_maintReq);
        getActivity().getFragmentManager().beginTransaction()
                .replace(R.id.fragment_frame_layout_maint_order_main, fragment, "NewMaintOrderFragment")
                .addToBackStack("NewMaintOrderFragment")
                .commit();
    }

    /**
     * Local load: clears the shared rows, then counts and fetches the first page (page 0) of
     * matching orders from the database. It rebuilds items, sets a new adapter and layout manager,
     * and installs a scroll listener that appends further pages. Errors are shown, not thrown.
     */
    public void prepareListData(Context context, String query) {

        try {
            totalEvent = 0;
            this.items.clear();
            this.dataToGroup = new TreeMap<String, List<MaintOrder>>();

            String areaUsers = MivirioDao.getAreaUser(DatabaseHelper.getHelper(context));
            long countdata = 0;

            DateTimeFormatter dateTimeFormatter = DateTimeFormat.forPattern("yyyy-MM-dd");
            String start = "", finish = "";
            // Dates are used only as a pair, formatted as yyyy-MM-dd. If either is missing, both
            // stay empty and no period applies.
            if (startDateTime != null && finishDateTime != null) {
                start = dateTimeFormatter.print(startDateTime);
                finish = dateTimeFormatter.print(finishDateTime);
            }

            boolean isCreatedAt = checkBoxCreatedAt.isChecked();
            boolean isScheduledTo = checkBoxScheduledTo.isChecked();
            boolean isEstFinishAt = checkBoxEstFinishAt.isChecked();

            // Caso obtenha as datos preencha o scheduledTo como true opcional ou caso, todos os campos estejam preenchidos como false
            if ((!TextUtils.isEmpty(start) && !TextUtils.isEmpty(finish)) && (isScheduledTo || (!isCreatedAt && !isEstFinishAt))) {
                isScheduledTo = true;
            }

            // Somente retorna todos os dados caso não filtre pelo tipo de OM corretivas
            if (!_isCorrectiveOM && !isFilterInfoClickCorrective) {

                // The count and the first page use the same filters; the last boolean is the
                // corrective switch. The count feeds the total label and caps the scroll loading
                // below.
                countdata = MivirioDao.getCountMaintOrder(DatabaseHelper.getHelper(context), areaUsers, _maintReq, start, finish,
                        isCreatedAt, isScheduledTo, isEstFinishAt, query, _isApproval, maintOrderStatus, specialty, maintServiceType, employeeTeam, false, getFilterRecyclerViewSelected());
                this.dataToGroup = MivirioDao.getAllMaintOrdersScheduledTo(DatabaseHelper.getHelper(context), areaUsers, _maintReq, start, finish,
                        isCreatedAt, isScheduledTo, isEstFinishAt, 0, query, _isApproval, maintOrderStatus, specialty, maintServiceType,
                        employeeTeam, false, getFilterRecyclerViewSelected());

            } else {

                countdata = MivirioDao.getCountMaintOrder(DatabaseHelper.getHelper(context), areaUsers, _maintReq, start, finish,
                        isCreatedAt, isScheduledTo, isEstFinishAt, query, _isApproval, maintOrderStatus, specialty, maintServiceType, employeeTeam, true, getFilterRecyclerViewSelected());
                this.dataToGroup = MivirioDao.getAllMaintOrdersScheduledTo(DatabaseHelper.getHelper(context), areaUsers, _maintReq, start, finish,
                        isCreatedAt, isScheduledTo, isEstFinishAt, 0, query, _isApproval, maintOrderStatus, specialty, maintServiceType,
                        employeeTeam, true, getFilterRecyclerViewSelected());
            }

            // Captured for the scroll listener, which compares it with what is already loaded
            // before fetching more.
            final long finalCountData = countdata;
            listAdapterData(this.dataToGroup);
            txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(countdata)));

            // Each local reload installs a new adapter and layout manager. The previous scroll
            // listener is removed first, so two listeners are never attached at once.
            adapter = new EventsAdapter(this.items, context);
            recyclerView.setAdapter(adapter);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(linearLayoutManager);

            if (scrollListener != null) {
                recyclerView.removeOnScrollListener(scrollListener);
            }

            // Retain an instance so that you can call `resetState()` for fresh searches
            scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                    MivirioLog.i(TAG, "onLoadMore: " + page + " totalItemsCount: " + totalItemsCount);

                    // Further pages load while Utils.count of the loaded groups is at most the
                    // total count. The listener's page number is passed straight to the DAO as the
                    // page.
                    if (Utils.count(dataToGroup) <= finalCountData) {

                        DateTimeFormatter dateTimeFormatter = DateTimeFormat.forPattern("yyyy-MM-dd");
                        String start = "", finish = "";
                        if (startDateTime != null && finishDateTime != null) {
                            start = dateTimeFormatter.print(startDateTime);
                            finish = dateTimeFormatter.print(finishDateTime);
                        }

                        // Somente retorna todos os dados caso não filtre pelo tipo de OM corretivas
                        TreeMap<String, List<MaintOrder>> dataToGroup = null;

                        if(!_isCorrectiveOM && !isFilterInfoClickCorrective) {
                            dataToGroup = MivirioDao.getAllMaintOrdersScheduledTo(DatabaseHelper.getHelper(context), areaUsers, _maintReq, start, finish,
                                    checkBoxCreatedAt.isChecked(), checkBoxScheduledTo.isChecked(), checkBoxEstFinishAt.isChecked(), page, query, _isApproval, maintOrderStatus, specialty, maintServiceType
                                    , employeeTeam, false, getFilterRecyclerViewSelected());

                        }else{
                                dataToGroup = MivirioDao.getAllMaintOrdersScheduledTo(DatabaseHelper.getHelper(context), areaUsers, _maintReq, start, finish,
                                        checkBoxCreatedAt.isChecked(), checkBoxScheduledTo.isChecked(), checkBoxEstFinishAt.isChecked(), page, query, _isApproval, maintOrderStatus, specialty, maintServiceType
                                        , employeeTeam, true, getFilterRecyclerViewSelected());
                        }

                        // Append pattern: read the adapter size before adding rows, merge the page
                        // into the field map, flatten it onto items, then report the inserted
                        // range on the next frame. Example: 25 rows plus a page holding one group
                        // of 10 orders inserts 11 rows at position 25.
                        final int curSize = adapter.getItemCount();
                        MaintOrderListFragment.this.dataToGroup.putAll(dataToGroup);
                        listAdapterData(dataToGroup);
                        final int insertedCount = items.size() - curSize;
                        view.post(new Runnable() {
                            @Override
                            public void run() {
                                adapter.notifyItemRangeInserted(curSize, insertedCount);
                            }
                        });

                    }
                }
            };
            // Adiciona o scrool infinite ao Recycle view
            recyclerView.addOnScrollListener(scrollListener);

        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    /**
     * Flattens groups in key order: a header carrying the group key and its order count, then one
     * MAINT_ORDER event row per order. It appends to the static items and increments totalEvent;
     * the caller clears first when a fresh list is wanted.
     */
    private static void listAdapterData(TreeMap<String, List<MaintOrder>> dataToGroup) {
        for (String date : dataToGroup.keySet()) {
            HeaderItem header = new HeaderItem();
            header.setDate(date);
            header.setCount(dataToGroup.get(date).size());
            items.add(header);

            for (MaintOrder maintOrder : dataToGroup.get(date)) {
                EventItem<MaintOrder> event = new EventItem<>();
                event.setEvent(maintOrder);
                event.setTypeClass(EventItem.MAINT_ORDER);
                items.add(event);
                totalEvent++;
            }
        }
    }

    /**
     * Online variant of the same layout: the header is tagged MAINT_ORDER and the rows
     * HISTORIC_MAINT_ORDER.
     */
    private static void listAdapterDataOnline(TreeMap<String, List<MaintOrder>> dataToGroup) {
        for (String date : dataToGroup.keySet()) {
            HeaderItem header = new HeaderItem();
            header.setTypeClass(EventItem.MAINT_ORDER);
            header.setDate(date);
            header.setCount(dataToGroup.get(date).size());
            items.add(header);

            for (MaintOrder maintOrder : dataToGroup.get(date)) {
                EventItem<MaintOrder> event = new EventItem<>();
                event.setEvent(maintOrder);
                event.setTypeClass(EventItem.HISTORIC_MAINT_ORDER);
                items.add(event);
                totalEvent++;
            }
        }
    }

    /**
     * A group already listed is the last one shown, because pages arrive sorted by group. Its new
     * orders are added to its list and after its rows, and the group is dropped from the page.
     */
    private void mergeOnlineGroups(TreeMap<String, List<MaintOrder>> pageGroups) {
        // Iterates over a copy of the keys because matching groups are removed from pageGroups
        // inside the loop. The header to update is found by scanning items backwards to the
        // nearest HeaderItem. Example: listed group A has 3 orders and the page brings A with 2
        // and B with 4. A grows to 5 with header count 5, two rows are appended, and only B is
        // left for listAdapterDataOnline.
        for (String date : new ArrayList<>(pageGroups.keySet())) {
            List<MaintOrder> existing = dataToGroup.get(date);
            if (existing == null) {
                continue;
            }
            List<MaintOrder> newOrders = pageGroups.remove(date);
            existing.addAll(newOrders);
            for (int i = items.size() - 1; i >= 0; i--) {
                if (items.get(i) instanceof HeaderItem) {
                    ((HeaderItem) items.get(i)).setCount(existing.size());
                    final int headerPosition = i;
                    recyclerView.post(() -> adapter.notifyItemChanged(headerPosition));
                    break;
                }
            }
            for (MaintOrder maintOrder : newOrders) {
                EventItem<MaintOrder> event = new EventItem<>();
                event.setEvent(maintOrder);
                event.setTypeClass(EventItem.HISTORIC_MAINT_ORDER);
                items.add(event);
                totalEvent++;
            }
        }
    }

    /**
     * Groups server orders by getScheduledToGroup, keeping each group's orders in arrival order.
     * getFilter sorts by that group and then by scheduled_to, so each list comes out in scheduled
     * order.
     */
    public static TreeMap<String, List<MaintOrder>> getTreeMapDataOnline(List<MaintOrder> maintOrders) {

        TreeMap<String, List<MaintOrder>> dataToGroup = new TreeMap<>();

        for (MaintOrder maintOrder : maintOrders) {
            String date = maintOrder.getScheduledToGroup();

            if (dataToGroup.get(date) == null) {
                dataToGroup.put(date, new ArrayList<>());
            }

            dataToGroup.get(date).add(maintOrder);
        }

        return dataToGroup;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * On submit online, the list reloads through checkOnlineMode, and getFilter reads the query
     * from the SearchView. Offline, it searches with more than two characters or reloads
     * everything on empty, so one or two characters do nothing. Example: "ab" is ignored, "abc"
     * searches.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        MivirioLog.i(TAG, "onQueryTextSubmit");
        if (MivirioApplication.isOnline()) {
            checkOnlineMode();

        } else {
            if (query.length() > 2) {
                prepareListData(context, query);

            } else if (query.equals("")) {
                prepareListData(context, "");
            }
        }
        return true;
    }

    /**
     * Online, typing does not query the server; only clearing the field reloads. Offline, the same
     * length rule as submit applies on each change.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        MivirioLog.i(TAG, "onQueryTextChange ");
        if (MivirioApplication.isOnline() && newText.length() == 0) {
            checkOnlineMode();

        } else if (!MivirioApplication.isOnline()) {

            if (newText.length() > 2) {
                prepareListData(context, newText);

            } else if (newText.equals("")) {
                prepareListData(context, "");
            }
        }
        return true;
    }

    /**
     * Closing the search reloads without text: online through checkOnlineMode, offline with an
     * empty query.
     */
    @Override
    public boolean onClose() {
        MivirioLog.i(TAG, "onClose");
        if (MivirioApplication.isOnline()) {
            checkOnlineMode();

        } else {
            prepareListData(context, "");
        }
        return true;
    }

    /**
     * Online load of one page. With isPage false it starts over: page 1, state and rows cleared,
     * adapter notified. The request uses getFilter with the current page, and on success the page
     * is grouped, merged with groups already shown, and appended. isPage true comes only from the
     * scroll listener, which passes its RecyclerView; fresh loads pass null.
     */
    @Override
    public void getData(boolean isPage, RecyclerView recyclerView) {

        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            viewDialog.hideDialog();
            return;
        }

        if (!isPage) {
            page = 1;
            totalPages = 0;
            allData.clear();
            totalEvent = 0;
            items.clear();
            if (adapter != null) adapter.notifyDataSetChanged();
            dataToGroup.clear();
        }

        MivirioClient.getInstance().getMaintOrder(getFilter(), new MivirioCallbacksClass<GenericResponseGet<MaintOrder>>() {
            @Override
            public void onResponse(GenericResponseGet<MaintOrder> result) {

                if(result != null) {
                    // totalPages comes from the response meta and is compared with page by the
                    // online scroll listener. The total label shows the server's full count, not
                    // the number of loaded rows.
                    totalPages = MivirioClient.getInstance().logMetaTable(result.getMeta(), "unknown_online", page);
                    txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(result.getMeta().getCount())));
                    viewDialog.hideDialog();

                    allData = result.getData();
                    TreeMap<String, List<MaintOrder>> allMaintOrdersScheduledTo = getTreeMapDataOnline(allData);
                    // Order matters here. mergeOnlineGroups must run before putAll, because putAll
                    // would replace an already listed group's list with only this page's orders,
                    // and listAdapterDataOnline would add a second header for that group.
                    final int curSize = items.size();
                    mergeOnlineGroups(allMaintOrdersScheduledTo);
                    dataToGroup.putAll(allMaintOrdersScheduledTo);
                    listAdapterDataOnline(allMaintOrdersScheduledTo);

                    // A page appends with a posted range notification, while a fresh load builds a
                    // new adapter over items. recyclerView here is the parameter, which is null on
                    // fresh loads, so that branch uses the field.
                    if (isPage) {
                        final int insertedCount = items.size() - curSize;
                        recyclerView.post(() -> adapter.notifyItemRangeInserted(curSize, insertedCount));
                    } else {
                        try {
                            adapter = new EventsAdapter(items, context);
                            MaintOrderListFragment.this.recyclerView.setAdapter(adapter);
                        } catch (Exception e) {
                            Utils.errorShows(e);
                        }
                    }

                }

            }

            @Override
            public void onFailure(HTTPResponse error) {
                // On failure only the progress dialog is hidden; the rows already shown stay.
                viewDialog.hideDialog();
            }
        });
    }

    /**
     * Builds the server query parameters: page, limit, language, the JSON filter array, and a sort
     * by scheduled_to_group then scheduled_to ascending, which matches the grouping in
     * getTreeMapDataOnline. Conditions are appended to the filter array in the order below.
     */
    @Override
    public Map<String, String> getFilter() {
        Map<String, String> params = new HashMap<>();
        ArrayList<Map<String, String>> arrays = new ArrayList<>();
        ArrayList<Map<String, String>> filters = new ArrayList<>();

        filters.add(MivirioClient.getInstance().getSort("maint_orders.scheduled_to_group", "ASC"));
        filters.add(MivirioClient.getInstance().getSort("maint_orders.scheduled_to", "ASC"));

        // The status condition is always added, falling back to MaintOrderStatus.SCHEDULED when no
        // status is chosen yet.
        String maintOrderStatusId = String.valueOf(MaintOrderStatus.SCHEDULED);
        if (maintOrderStatus != null) {
            maintOrderStatusId = String.valueOf(maintOrderStatus.getId());
        }
        // TabFilterLogicTree turns the location, asset, service type and team selections into
        // conditions, using a freshly built FilterRecyclerView.
        arrays = TabFilterLogicTree.setFilterRecyclerViewOnline("maint_orders", arrays, getFilterRecyclerViewSelected());

        arrays.add(MivirioClient.getInstance().getFilter("maint_order_status_id", maintOrderStatusId, "="));

        // When the MOBILE_FILTER_LIST_MAINT_ORDER setting is required for the user's area, the
        // list is limited to orders of the user's own employee team. Team leaders get the same
        // condition.
        if (MivirioDao.isRequiredKey(databaseHelper, Setting.MOBILE_FILTER_LIST_MAINT_ORDER, sessionUser.getEmployee().getAreaId())) {

            if (sessionUser.getEmployee().isTeamLeader()) {
                arrays.add(MivirioClient.getInstance().getFilterOR("maint_orders.employee_team_id = " + sessionUser.getEmployee().getEmployeeTeamId(), "", "", ""));

            } else {
                arrays.add(MivirioClient.getInstance().getFilterOR("maint_orders.employee_team_id = " + sessionUser.getEmployee().getEmployeeTeamId(), "", "", ""));
            }

        }

        DateTimeFormatter dateTimeFormatter = DateTimeFormat.forPattern("yyyy-MM-dd");
        String start = "", finish = "";
        if (startDateTime != null) {
            start = dateTimeFormatter.print(startDateTime);
        }
        if (finishDateTime != null) {
            finish = dateTimeFormatter.print(finishDateTime);
        }

        boolean isCreatedAt = checkBoxCreatedAt.isChecked();
        boolean isScheduledTo = checkBoxScheduledTo.isChecked();
        boolean isEstFinishAt = checkBoxEstFinishAt.isChecked();

        // Caso obtenha as datos preencha o scheduledTo como true opcional ou caso, todos os campos estejam preenchidos como false
        if (!TextUtils.isEmpty(start) && !TextUtils.isEmpty(finish)) {
            if (!isScheduledTo && (isCreatedAt || isEstFinishAt)) {
                isScheduledTo = false;
            } else {
                isScheduledTo = true;
            }
        }

        if (isFilterInfoClick) {
            arrays = TabFilterLogicTree.setFilterRecyclerViewOnline("maint_orders", arrays, filterRecyclerView);

            // Corrective filter-info mode joins asset as aa and vehicle as av. It keeps orders
            // linked to either one, with a non-deleted aa, vehicles of type VEHICLE or assets of
            // type ASSET, and an allocated, non-discarded asset or vehicle.
            if (isFilterInfoClickCorrective) {
                String filterOR = "aa.deleted_at IS NULL AND (maint_orders.asset_id = aa.id OR maint_orders.vehicle_id = av.id)";
                arrays.add(MivirioClient.getInstance().getFilterORJoins(filterOR, "", "LEFT","asset", "aa", "", ""));

                filterOR = "av.asset_type_id = " + AssetType.VEHICLE + " OR aa.asset_type_id = " + AssetType.ASSET;
                arrays.add(MivirioClient.getInstance().getFilterORJoins(filterOR, "", "LEFT","vehicle", "av", "", ""));

                filterOR = "(av.is_discarded = FALSE AND av.is_allocated =  " + Boolean.TRUE + ") OR (aa.is_discarded = FALSE AND aa.is_allocated = " + Boolean.TRUE + ")";
                arrays.add(MivirioClient.getInstance().getFilterOR(filterOR, "", "", ""));
            }
        }

        // An empty string means no period applies; otherwise the returned condition is added as it
        // is.
        String filterOR = MivirioDao.getFilterBetweenDates(start, finish, isCreatedAt, isScheduledTo, isEstFinishAt, false);

        if (!filterOR.equals("")) {
            arrays.add(MivirioClient.getInstance().getFilterOR(filterOR, "", "", ""));
        }

        /* Filtra pelo nome das localizações e pelo asset */
        String strQuery = searchMaintOrder.getQuery().toString();
        // Text search joins the four location levels and the vehicle table. It matches the query
        // with case-insensitive ILIKE against the order number, custom number, description, and
        // the asset, vehicle and location codes and descriptions; getArrayOfValues supplies the
        // values for the placeholders.
        if (!strQuery.equals("")) {
            arrays.add(MivirioClient.getInstance().getFilterORJoins("id!=0", "", "LEFT", "first_loc", "first_loc", "", ""));
            arrays.add(MivirioClient.getInstance().getFilterORJoins("id!=0", "", "LEFT", "second_loc", "second_loc", "", ""));
            arrays.add(MivirioClient.getInstance().getFilterORJoins("id!=0", "", "LEFT", "third_loc", "third_loc", "", ""));
            arrays.add(MivirioClient.getInstance().getFilterORJoins("id!=0", "", "LEFT", "fourth_loc", "fourth_loc", "", ""));
            arrays.add(MivirioClient.getInstance().getFilterORJoins("id!=0", "", "LEFT", "vehicle", "vehicle", "", ""));

            String value = "maint_orders.order_number ILIKE ? OR maint_orders.custom_number ILIKE ? OR maint_orders.description ILIKE ? OR "
                    + "assets.code ILIKE ? OR assets.description ILIKE ? OR vehicle.code ILIKE ? OR vehicle.description ILIKE ? " +
                    "OR first_loc.code ILIKE ? OR first_loc.description ILIKE ? OR second_loc.code ILIKE ? OR second_loc.description ILIKE ? " +
                    "OR third_loc.code ILIKE ? OR third_loc.description ILIKE ? OR fourth_loc.code ILIKE ? OR fourth_loc.description ILIKE ? ";

            arrays.add(MivirioClient.getInstance().getFilterORJoins(value, MivirioClient.getInstance().getArrayOfValues(value, strQuery), "LEFT", "asset", "", "", ""));
        }

        if (specialty != null) {
            arrays.add(MivirioClient.getInstance().getFilter("maint_order_est_worktimes.specialty_id", String.valueOf(this.specialty.getId()), "="));
        }

        // Somente retorna todos os dados caso não filtre pelo tipo de OM corretivas
        if(!_isCorrectiveOM && !isFilterInfoClickCorrective){
            // Evento ao clicar no menu de gerenciamento de manutenção preventiva
            if(isPreventiveOM){
                // Outside corrective mode, the preventive flag takes precedence over a chosen
                // service type: only PREVENTIVE, or types whose maint_service_type_id is
                // PREVENTIVE, are kept.
                String specialtyFilterOR = "maint_service_types.id = " + MaintServiceType.PREVENTIVE ;
                specialtyFilterOR += " OR maint_service_types.maint_service_type_id = " + MaintServiceType.PREVENTIVE;
                arrays.add(MivirioClient.getInstance().getFilterOR(specialtyFilterOR, "", "", ""));

            }else if (maintServiceType != null) {
                arrays.add(MivirioClient.getInstance().getFilter("maint_service_type_id", String.valueOf(this.maintServiceType.getId()), "="));
            }
        }else{
            // In corrective mode, any chosen service type is ignored and only CORRECTIVE, or types
            // whose maint_service_type_id is CORRECTIVE, apply.
            String specialtyFilterOR = "maint_service_types.id = " + MaintServiceType.CORRECTIVE ;
            specialtyFilterOR += " OR maint_service_types.maint_service_type_id = " + MaintServiceType.CORRECTIVE;
            arrays.add(MivirioClient.getInstance().getFilterOR(specialtyFilterOR, "", "", ""));
        }

        if (employeeTeam != null) {
            arrays.add(MivirioClient.getInstance().getFilter("employee_team_id", String.valueOf(this.employeeTeam.getId()), "="));
        }

        if (_isApproval) {
            // Approval mode adds the MAINT_ORDER_APPROVERS_FILTER entry with the session user's
            // id.
            arrays.add(MivirioClient.getInstance().getFilterOR("MAINT_ORDER_APPROVERS_FILTER", String.valueOf(sessionUser.getId()), "SF", ""));
        }

        if (_maintReq != null) {
            arrays.add(MivirioClient.getInstance().getFilter("maint_req_id", String.valueOf(this._maintReq.getId()), "="));
        }

        // Filtrando para não ter as OM's rastreáveis, exceto na manutenção preventiva ou no filtro de corretivas
        if(!isPreventiveOM && !isFilterInfoClickCorrective)
            arrays.add(MivirioClient.getInstance().getFilterOR("maint_orders.is_traceable IS NULL OR maint_orders.is_traceable = false", "", "", ""));

        // page is read from the field, so the scroll listener must increment it before calling
        // getData.
        params.put("page", String.valueOf(page));
        params.put("filter", MivirioClient.getInstance().getJSONArray(arrays));
        params.put("lang", String.valueOf(Utils.getLocaleDevice()));
        params.put("limit", String.valueOf(MivirioClient.getInstance().numberDataPages));
        params.put("sort", MivirioClient.getInstance().getJSON(filters));

        return params;
    }

    /**
     * Online entry point: re-authenticates, then loads statuses on first use or goes straight to
     * the data. It also points swipe-to-refresh at a debounced checkOnlineMode and replaces the
     * scroll listener with one that requests further pages.
     */
    @Override
    public void prepareListDataOnline() {
        MivirioLog.i(TAG, "prepareListDataOnline");
        if (Utils.isConnected(context)) {

            viewDialog.showDialog();
            MivirioClient.getInstance().setRequestLogin(sessionUser, false);
            MivirioClient.getInstance().createClient();
            MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                @Override
                public void onResponse(Boolean success) {
                    if (success) {

                        // Statuses are fetched only once. Later loads skip straight to getData
                        // with the status already chosen.
                        if (maintOrderStatuses != null && maintOrderStatuses.size() > 0) {
                            MivirioLog.i(TAG, "maintOrderStatus: " + maintOrderStatus.toString());
                            MivirioLog.i(TAG, "maintOrderStatuses: " + maintOrderStatuses.size());
                            getData(false, null);
                        } else {
                            prepareMaintOrderStatus();
                        }

                    } else {
                        viewDialog.hideDialog();
                    }
                }

                @Override
                public void onFailure(HTTPResponse error) {
                    viewDialog.hideDialog();
                }
            });

            swipeRefreshLayout.setOnRefreshListener(() -> {
                swipeRefreshLayout.setRefreshing(false);
                checkOnlineMode();
            });

            if (scrollListener != null) {
                recyclerView.removeOnScrollListener(scrollListener);
            }

            // Retain an instance so that you can call `resetState()` for fresh searches
            scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                    MivirioLog.i(TAG, "onLoadMore: " + page + " totalItemsCount: " + totalItemsCount);
                    // Loads the next page only during an active scroll and while page is below
                    // totalPages. page is incremented before getData(true) because getFilter reads
                    // it; without a connection, the message is shown instead.
                    if (MaintOrderListFragment.this.recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                        if (MaintOrderListFragment.this.page >= totalPages) {
                            MivirioLog.i(TAG, "Já fez a sincronização de todas as paginas");
                        } else if (Utils.isConnected(context)) {

                            try {
                                MaintOrderListFragment.this.viewDialog.hideDialog();
                            } catch (Exception e) {
                            }

                            MaintOrderListFragment.this.viewDialog.showDialog();
                            MaintOrderListFragment.this.page = MaintOrderListFragment.this.page + 1;
                            getData(true, view);
                        } else
                            Utils.msgInternetChecks(context);
                    }

                }
            };
            // Adds the scroll listener to RecyclerView
            recyclerView.addOnScrollListener(scrollListener);

        } else {
            Utils.msgInternetChecks(context);
        }
    }

    /**
     * Fetches active statuses for the drop-down, filtered by mode. Approval asks for id 6. The
     * default asks for ids 1 and 7 and for statuses whose maint_order_status_id is 1. Corrective
     * or preventive filter-info mode asks for ids 1, 7 and 5 and for statuses whose
     * maint_order_status_id is one of those. It then picks the default status and starts
     * getData(false).
     */
    public void prepareMaintOrderStatus() {
        MivirioLog.i(TAG, "prepareMaintOrderStatus");

        Map<String, String> params = new HashMap<>();
        ArrayList<Map<String, String>> arrays = new ArrayList<>();
        arrays.add(MivirioClient.getInstance().getFilterOR("maint_order_statuses.is_active = " + Boolean.TRUE, "", "", ""));

        String filterOR = _isApproval ? "maint_order_statuses.id = 6" : "maint_order_statuses.id IN (1, 7) OR (maint_order_statuses.maint_order_status_id = 1)";
        if(isFilterInfoClickCorrective || (isFilterInfoClick && isPreventiveOM))
            filterOR = "maint_order_statuses.id IN (1, 7, 5) OR (maint_order_statuses.maint_order_status_id IN (1, 7, 5))";

        arrays.add(MivirioClient.getInstance().getFilterOR(filterOR, "", "", ""));

        int areaId = 0;
        if(this.sessionUser != null && this.sessionUser.getEmployee() != null && this.sessionUser.getEmployee().getAreaId() != null) {
            areaId = this.sessionUser.getEmployee().getAreaId();
        }
        params.put("page", String.valueOf(1));
        params.put("filter", MivirioClient.getInstance().getJSON(arrays));
        params.put("lang", String.valueOf(Utils.getLocaleDevice()));
        params.put("limit", String.valueOf(MivirioClient.getInstance().numberDataPages));
        MivirioClient.getInstance().getMaintOrderStatus(params, new MivirioCallbacksClass<GenericResponseGet<MaintOrderStatus>>() {
            @Override
            public void onResponse(GenericResponseGet<MaintOrderStatus> maintOrderStatuses) {
                if (maintOrderStatuses != null && maintOrderStatuses.getData() != null) {
                    MaintOrderListFragment.this.maintOrderStatuses = maintOrderStatuses.getData();
                    MaintOrderListFragment.this.adapterFilterMaintOrderStatus = new AdapterFilterMaintOrderStatus(getActivity(), MaintOrderListFragment.this.maintOrderStatuses);
                    autocompleteMaintOrderStatus.setAdapter(adapterFilterMaintOrderStatus);

                    if (MaintOrderListFragment.this.maintOrderStatuses != null) {
                        // The default is the first returned status with id 1 or 7, or 6 in
                        // approval mode, taken in the server's order. If none matches,
                        // maintOrderStatus keeps its previous value.
                        for (MaintOrderStatus maintOrderStatus : MaintOrderListFragment.this.maintOrderStatuses) {
                            if (maintOrderStatus.getId() == 1) {
                                MaintOrderListFragment.this.maintOrderStatus = maintOrderStatus;
                                break;

                            }else if (maintOrderStatus.getId() == 7) {
                                MaintOrderListFragment.this.maintOrderStatus = maintOrderStatus;
                                break;

                            } else if (_isApproval && maintOrderStatus.getId() == 6) {
                                MaintOrderListFragment.this.maintOrderStatus = maintOrderStatus;
                                break;
                            }
                        }
                    }

                    autocompleteMaintOrderStatus.setText(maintOrderStatus.toString());

                    getData(false, null);
                } else {
                    viewDialog.hideDialog();
                }
                return;
            }

            @Override
            public void onFailure(HTTPResponse error) {
                viewDialog.hideDialog();
                // On failure the dialog is hidden and the server error for maint_order_statuses is
                // shown; no data load follows.
                Utils.alertErrors(context, Utils.getRetrofitError(error, "maint_order_statuses", context));
            }
        });
    }

    /**
     * Local entry point. On first use it picks the default status from the local table (id 1, or 6
     * in approval mode), loads the drop-down statuses for the user's area, and points
     * swipe-to-refresh at refreshContent. It then reloads the list, even if that setup threw.
     */
    @Override
    public void prepareListDataLocal() {
        try {

            if (this.maintOrderStatuses != null && this.maintOrderStatuses.size() > 0) {
                MivirioLog.i(TAG, "maintOrderStatus: " + maintOrderStatus.toString());
                MivirioLog.i(TAG, "maintOrderStatuses: " + maintOrderStatuses.size());
            } else {
                Integer maintOrderStatusId = 1;
                if (this._isApproval) {
                    maintOrderStatusId = 6;
                }

                maintOrderStatus = databaseHelper.getMaintOrderStatusDao().queryForId(maintOrderStatusId);

                if (maintOrderStatus != null)
                    autocompleteMaintOrderStatus.setText(this.maintOrderStatus.toString());

                Integer areaId = null;
                // Only a positive area id is passed; otherwise null is passed.
                if (this.sessionUser != null && this.sessionUser.getEmployee() != null && this.sessionUser.getEmployee().getAreaId() != null && this.sessionUser.getEmployee().getAreaId() > 0) {
                    areaId = this.sessionUser.getEmployee().getAreaId();
                }

                maintOrderStatuses = MivirioDao.getAllMaintOrderStatus(this.databaseHelper, this._isApproval, areaId);
                adapterFilterMaintOrderStatus = new AdapterFilterMaintOrderStatus(getActivity(), maintOrderStatuses);
                autocompleteMaintOrderStatus.setAdapter(adapterFilterMaintOrderStatus);

                swipeRefreshLayout.setOnRefreshListener(() -> {

                    try {
                        viewDialog.hideDialog();
                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }

                    refreshContent();
                });

            }

        } catch (Exception e) {
            Utils.errorShows(e);
        }

        prepareListData(context, searchMaintOrder.getQuery().toString());
    }

    @Override
    public void sendData() {

    }

    /**
     * Hides a field's clear icon and wires it. Location icons cascade downwards: clearing level 2
     * also clears levels 3 and 4 and the asset, but keeps level 1. Every branch reloads
     * afterwards.
     */
    private void clearTextView(int viewId) {
        View view = this.view.findViewById(viewId);
        view.setVisibility(View.GONE);
        view.setOnClickListener(v -> {

            switch (viewId) {
                case R.id.clear_specialty:
                    clearAutocompleteSpecialty();
                    checkOnlineMode();
                    break;

                case R.id.clear_maint_service_type:
                    clearAutocompleteMaintServiceType();
                    checkOnlineMode();
                    break;

                case R.id.clear_employee_team:
                    clearAutocompleteEmployeeTeam();
                    checkOnlineMode();
                    break;

                case R.id.clear_loc1:
                    clearAutocompleteLoc1();
                    clearAutocompleteLoc2();
                    clearAutocompleteLoc3();
                    clearAutocompleteLoc4();
                    clearAutocompleteAsset();
                    checkOnlineMode();
                    break;

                case R.id.clear_loc2:
                    clearAutocompleteLoc2();
                    clearAutocompleteLoc3();
                    clearAutocompleteLoc4();
                    clearAutocompleteAsset();
                    checkOnlineMode();
                    break;

                case R.id.clear_loc3:
                    clearAutocompleteLoc3();
                    clearAutocompleteLoc4();
                    clearAutocompleteAsset();
                    checkOnlineMode();
                    break;

                case R.id.clear_loc4:
                    clearAutocompleteLoc4();
                    clearAutocompleteAsset();
                    checkOnlineMode();
                    break;

                case R.id.clear_asset:
                    clearAutocompleteAsset();
                    checkOnlineMode();
                    break;
            }

        });
    }

    /**
     * Each clear method resets the label, the selection and its clear icon without reloading;
     * callers reload when needed.
     */
    public void clearAutocompleteSpecialty() {
        txtSpecialty.setText("");
        specialty = null;
        Utils.goneClearTextView(view, R.id.clear_specialty);
    }

    public void clearAutocompleteMaintServiceType() {
        txtMaintServiceType.setText("");
        maintServiceType = null;
        Utils.goneClearTextView(view, R.id.clear_maint_service_type);
    }

    public void clearAutocompleteEmployeeTeam() {
        txtEmployeeTeam.setText("");
        employeeTeam = null;
        Utils.goneClearTextView(view, R.id.clear_employee_team);
    }

    public void clearAutocompleteLoc1() {
        txtLoc1.setText("");
        locations1 = null;
        Utils.goneClearTextView(view, R.id.clear_loc1);
    }

    public void clearAutocompleteLoc2() {
        txtLoc2.setText("");
        locations2 = null;
        Utils.goneClearTextView(view, R.id.clear_loc2);
    }

    public void clearAutocompleteLoc3() {
        txtLoc3.setText("");
        locations3 = null;
        Utils.goneClearTextView(view, R.id.clear_loc3);
    }

    public void clearAutocompleteLoc4() {
        txtLoc4.setText("");
        locations4 = null;
        Utils.goneClearTextView(view, R.id.clear_loc4);
    }

    public void clearAutocompleteAsset() {
        txtAsset.setText("");
        asset = null;
        Utils.goneClearTextView(view, R.id.clear_asset);
    }

    /**
     * Adds the picker over R.id.fragment_layout instead of replacing this fragment, so the list
     * keeps its state underneath. The back stack entry lets back close the picker.
     */
    private void transactionRecyclerView(Fragment fragment) {

        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.fragment_layout, fragment);
        fragmentTransaction.addToBackStack(fragment.getTag()).commit();
    }

    /**
     * Builds a new filter object from the current selections on each call: session, area, the four
     * location levels, asset, service type and team. The chosen specialty is not part of it;
     * getFilter adds it separately.
     */
    private FilterRecyclerView getFilterRecyclerViewSelected() {
        FilterRecyclerView filterRecyclerView = new FilterRecyclerView();
        filterRecyclerView.setSessionUser(sessionUser);
        filterRecyclerView.setAreaUser(areaUsers);
        filterRecyclerView.setFirstLoc(locations1);
        filterRecyclerView.setSecondLoc(locations2);
        filterRecyclerView.setThirdLoc(locations3);
        filterRecyclerView.setThirdLoc(locations3);
        filterRecyclerView.setFourthLoc(locations4);
        filterRecyclerView.setAsset(asset);
        filterRecyclerView.setMaintServiceType(maintServiceType);
        filterRecyclerView.setEmployeeTeam(employeeTeam);

        return filterRecyclerView;
    }

    /**
     * Receives picker results; only RESULT_OK is handled, and each handled result then fills the
     * labels and reloads. For most fields the object comes from the JSON extra when online and
     * present, otherwise from the local table by id. Specialty is read only from its JSON extra.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        MivirioLog.i(TAG, ">>>>>>>>>> onActivityResult..." + requestCode + "...." + resultCode + " Intent " + data);

        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == TablesFieldsNames.RECYCLER_VIEW_SPECIALTY) {

                if (data.hasExtra("specialty_id")) {
                    try {

                        if (data.hasExtra("specialty")) {
                            String specialtyJSON = data.getExtras().getString("specialty");
                            this.specialty = gson.fromJson(specialtyJSON, Specialty.class);
                        }

                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                }

            } else if (requestCode == TablesFieldsNames.RECYCLER_VIEW_SERVICE_TYPE) {

                if (data.hasExtra("maint_service_type_id")) {

                    try {
                        if(MivirioApplication.isOnline() && data.hasExtra("maint_service_type")) {
                            String maintServiceTypeJSON = data.getExtras().getString("maint_service_type");
                            this.maintServiceType = gson.fromJson(maintServiceTypeJSON, MaintServiceType.class);

                        }else {
                            this.maintServiceType = databaseHelper.getMaintServiceTypeDao().queryForId(data.getExtras().getInt("maint_service_type_id"));
                        }

                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                }

            } else if (requestCode == TablesFieldsNames.RECYCLER_VIEW_EMPLOYEE_TEAM) {

                if (data.hasExtra("employee_team_id")) {
                    try {

                        if(MivirioApplication.isOnline() && data.hasExtra("employee_team")) {
                            String employeeTeamJSON = data.getExtras().getString("employee_team");
                            this.employeeTeam = gson.fromJson(employeeTeamJSON, EmployeeTeam.class);

                        }else {
                            this.employeeTeam = databaseHelper.getEmployeeTeamDao().queryForId(data.getExtras().getInt("employee_team_id"));
                        }

                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                }

            } else if (requestCode == TablesFieldsNames.RECYCLER_VIEW_LOC_1 || requestCode == TablesFieldsNames.RECYCLER_VIEW_LOC_2 || requestCode == TablesFieldsNames.RECYCLER_VIEW_LOC_3 || requestCode == TablesFieldsNames.RECYCLER_VIEW_LOC_4) {

                // The level is taken from whichever id extra is present, checked from first to
                // fourth. Choosing a level clears every level below it and the asset. For levels
                // one to three, the location rows are re-evaluated for the chosen location's area.
                if (data.hasExtra("first_loc_id")) {
                    try {

                        if(MivirioApplication.isOnline() && data.hasExtra("first_loc")) {
                            String firstlocJSON = data.getExtras().getString("first_loc");
                            this.locations1  = gson.fromJson(firstlocJSON, Location.class);

                        }else {
                            this.locations1  = databaseHelper.getLocationDao().queryForId(data.getExtras().getInt("first_loc_id"));
                        }

                        validateKeyLocations(locations1.getAreaId());
                        clearAutocompleteAsset();
                        clearAutocompleteLoc4();
                        clearAutocompleteLoc3();
                        clearAutocompleteLoc2();

                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }

                } else if (data.hasExtra("second_loc_id")) {

                    try {

                        if(MivirioApplication.isOnline() && data.hasExtra("second_loc")) {
                            String secondLocJSON = data.getExtras().getString("second_loc");
                            this.locations2  = gson.fromJson(secondLocJSON, Location.class);

                        }else {
                            this.locations2  = databaseHelper.getLocationDao().queryForId(data.getExtras().getInt("second_loc_id"));
                        }

                        validateKeyLocations(locations2.getAreaId());
                        clearAutocompleteAsset();
                        clearAutocompleteLoc4();
                        clearAutocompleteLoc3();

                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }

                } else if (data.hasExtra("third_loc_id")) {

                    try {

                        if(MivirioApplication.isOnline() && data.hasExtra("third_loc")) {
                            String thirdLocJSON = data.getExtras().getString("third_loc");
                            this.locations3  = gson.fromJson(thirdLocJSON, Location.class);

                        }else {
                            this.locations3  = databaseHelper.getLocationDao().queryForId(data.getExtras().getInt("third_loc_id"));
                        }

                        validateKeyLocations(locations3.getAreaId());
                        clearAutocompleteLoc4();
                        clearAutocompleteAsset();

                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }

                } else if (data.hasExtra("fourth_loc_id")) {

                    try {

                        if(MivirioApplication.isOnline() && data.hasExtra("fourth_loc")) {
                            String fourthLocJSON = data.getExtras().getString("fourth_loc");
                            this.locations4  = gson.fromJson(fourthLocJSON, Location.class);

                        }else {
                            this.locations4  = databaseHelper.getLocationDao().queryForId(data.getExtras().getInt("fourth_loc_id"));
                        }

                        // Level four has no lower level, so only the asset is cleared.
                        clearAutocompleteAsset();
                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                }

            } else if (requestCode == TablesFieldsNames.RECYCLER_VIEW_ASSET) {

                if (data.hasExtra("asset_id")) {
                    try {

                        if(MivirioApplication.isOnline() && data.hasExtra("asset")) {
                            String assetJSON = data.getExtras().getString("asset");
                            Asset result = gson.fromJson(assetJSON, Asset.class);

                            // Only results of type ASSET replace the selection; any other type
                            // leaves the previous asset in place.
                            if (result.getAssetTypeId() == AssetType.ASSET) {
                                asset = result;
                            }

                        }else {
                            Asset result = databaseHelper.getAssetDao().queryForId(data.getExtras().getInt("asset_id"));

                            if (result.getAssetTypeId() == AssetType.ASSET) {
                                asset = result;
                            }
                        }

                        validateKeyLocations(this.asset.getAreaId());

                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                }
            }

            // Runs for every OK result, even one whose extras matched no branch, so the labels and
            // the list always reflect the current selections.
            fillAutomaticTextRecyclerView();
            checkOnlineMode();
        }

    }

    /**
     * Writes each selection to its label and shows its clear icon, then fills the levels above a
     * chosen location or asset. Offline it follows parent ids through the local table. Online it
     * uses the parent objects embedded in the chosen record: getLocation, getLocationLocation and
     * getFirstLoc.
     */
    private void fillAutomaticTextRecyclerView() {

        try {

            if (specialty != null) {
                txtSpecialty.setText(specialty.toString());
                Utils.visibleClearTextView(view, R.id.clear_specialty);
            }

            if (maintServiceType != null) {
                txtMaintServiceType.setText(maintServiceType.toString());
                Utils.visibleClearTextView(view, R.id.clear_maint_service_type);
            }

            if (employeeTeam != null) {
                txtEmployeeTeam.setText(employeeTeam.toString());
                Utils.visibleClearTextView(view, R.id.clear_employee_team);
            }

            if (locations1 != null) {
                txtLoc1.setText(locations1.toString());
                Utils.visibleClearTextView(view, R.id.clear_loc1);
            }

            if (locations2 != null) {
                txtLoc2.setText(locations2.toString());
                Utils.visibleClearTextView(view, R.id.clear_loc2);

                // A level-2 choice fills level 1 from its parent: by id lookup offline, or from
                // the embedded location online.
                if (locations2.getLocationId() != null) {

                    if(!MivirioApplication.isOnline()) {
                        locations1  = databaseHelper.getLocationDao().queryForId(locations2.getLocationId());

                        if (locations1 != null) {
                            txtLoc1.setText(locations1.toString());
                            Utils.visibleClearTextView(view, R.id.clear_loc1);
                        }

                    } else if (locations2.getLocation() != null) {
                        txtLoc1.setText(locations2.getLocation().toString());
                        locations1 = locations2.getLocation();
                        Utils.visibleClearTextView(view, R.id.clear_loc1);
                    }
                }
            }

            if (locations3 != null) {
                txtLoc3.setText(locations3.toString());
                Utils.visibleClearTextView(view, R.id.clear_loc3);

                // Offline, a level-3 choice walks up two parents by id. Online, getLocation gives
                // level 2 and getLocationLocation gives level 1.
                if (!MivirioApplication.isOnline() && locations3.getLocationId() != null) {

                    if(!MivirioApplication.isOnline()) {
                        locations2 = databaseHelper.getLocationDao().queryForId(locations3.getLocationId());
                    }

                    if (locations2 != null) {
                        txtLoc2.setText(locations2.toString());
                        Utils.visibleClearTextView(view, R.id.clear_loc2);

                        if (locations2.getLocationId() != null) {

                            if(!MivirioApplication.isOnline()) {
                                locations1  = databaseHelper.getLocationDao().queryForId(locations2.getLocationId());
                            }

                            if (locations1 != null) {
                                txtLoc1.setText(locations1.toString());
                                Utils.visibleClearTextView(view, R.id.clear_loc1);

                            } else if (locations2.getLocation() != null) {
                                txtLoc1.setText(locations2.getLocation().toString());
                                locations1 = locations2.getLocation();
                                Utils.visibleClearTextView(view, R.id.clear_loc1);
                            }
                        }
                    }

                } else if (locations3.getLocation() != null) {
                    txtLoc2.setText(locations3.getLocation().toString());
                    locations2 = locations3.getLocation();
                    Utils.visibleClearTextView(view, R.id.clear_loc2);

                    if (locations3.getLocationLocation() != null) {
                        txtLoc1.setText(locations3.getLocationLocation().toString());
                        locations1 = locations3.getLocationLocation();
                        Utils.visibleClearTextView(view, R.id.clear_loc1);
                    }
                }

            }

            if (locations4 != null) {
                txtLoc4.setText(locations4.toString());
                Utils.visibleClearTextView(view, R.id.clear_loc4);

                // Offline, a level-4 choice walks up three parents by id. Online, levels 3, 2 and
                // 1 come from getLocation, getLocationLocation and getFirstLoc.
                if (!MivirioApplication.isOnline() && locations4.getLocationId() != null) {

                    if(!MivirioApplication.isOnline()) {
                        locations3 = databaseHelper.getLocationDao().queryForId(locations4.getLocationId());
                    }

                    if (locations3 != null) {
                        txtLoc3.setText(locations3.toString());
                        Utils.visibleClearTextView(view, R.id.clear_loc3);

                        if (locations3.getLocationId() != null) {

                            if(!MivirioApplication.isOnline()) {
                                locations2 = databaseHelper.getLocationDao().queryForId(locations3.getLocationId());
                            }

                            if (locations2 != null) {
                                txtLoc2.setText(locations2.toString());
                                Utils.visibleClearTextView(view, R.id.clear_loc2);

                                if (locations2.getLocationId() != null) {

                                    if(!MivirioApplication.isOnline()) {
                                        locations1  = databaseHelper.getLocationDao().queryForId(locations2.getLocationId());
                                    }

                                    if (locations1 != null) {
                                        txtLoc1.setText(locations1.toString());
                                        Utils.visibleClearTextView(view, R.id.clear_loc1);
                                    }
                                }
                            }
                        }
                    }
                } else if (locations4.getLocation() != null) {
                    txtLoc3.setText(locations4.getLocation().toString());
                    locations3 = locations4.getLocation();
                    Utils.visibleClearTextView(view, R.id.clear_loc3);

                    if (locations4.getLocationLocation() != null) {
                        txtLoc2.setText(locations4.getLocationLocation().toString());
                        locations2 = locations4.getLocationLocation();
                        Utils.visibleClearTextView(view, R.id.clear_loc2);
                    }

                    if (locations4.getFirstLoc() != null) {
                        txtLoc1.setText(locations4.getFirstLoc().toString());
                        locations1 = locations4.getFirstLoc();
                        Utils.visibleClearTextView(view, R.id.clear_loc1);
                    }
                }
            }

            // An asset fills all four levels from its own location ids. Offline each level is
            // looked up by id. Online, a level already chosen is kept and shown, and an empty
            // level takes the asset's embedded location.
            if (asset != null) {
                txtAsset.setText(asset.toString());
                Utils.visibleClearTextView(view, R.id.clear_asset);

                if (asset.getFirstLocId() != null) {

                    if(!MivirioApplication.isOnline()) {
                        locations1  = databaseHelper.getLocationDao().queryForId(asset.getFirstLocId());
                    }

                    if (locations1 != null) {
                        txtLoc1.setText(locations1.toString());
                        Utils.visibleClearTextView(view, R.id.clear_loc1);

                    } else if (asset.getFirstLoc() != null) {
                        txtLoc1.setText(asset.getFirstLoc().toString());
                        locations1 = asset.getFirstLoc();
                        Utils.visibleClearTextView(view, R.id.clear_loc1);
                    }
                }

                if (asset.getSecondLocId() != null) {

                    if(!MivirioApplication.isOnline()) {
                        locations2  = databaseHelper.getLocationDao().queryForId(asset.getSecondLocId());
                    }

                    if (locations2 != null) {
                        txtLoc2.setText(locations2.toString());
                        Utils.visibleClearTextView(view, R.id.clear_loc2);

                    } else if (asset.getSecondLoc() != null) {
                        txtLoc2.setText(asset.getSecondLoc().toString());
                        locations2 = asset.getSecondLoc();
                        Utils.visibleClearTextView(view, R.id.clear_loc2);
                    }
                }

                if (asset.getThirdLocId() != null) {

                    if(!MivirioApplication.isOnline()) {
                        locations3  = databaseHelper.getLocationDao().queryForId(asset.getThirdLocId());
                    }

                    if (locations3 != null) {
                        txtLoc3.setText(locations3.toString());
                        Utils.visibleClearTextView(view, R.id.clear_loc3);

                    } else if (asset.getThirdLoc() != null) {
                        txtLoc3.setText(asset.getThirdLoc().toString());
                        locations3 = asset.getThirdLoc();
                        Utils.visibleClearTextView(view, R.id.clear_loc3);
                    }
                }

                if (asset.getFourthLocId() != null) {

                    if(!MivirioApplication.isOnline()) {
                        locations4  = databaseHelper.getLocationDao().queryForId(asset.getFourthLocId());
                    }

                    if (locations4 != null) {
                        txtLoc4.setText(locations4.toString());
                        Utils.visibleClearTextView(view, R.id.clear_loc4);

                    } else if (asset.getFourthLoc() != null) {
                        txtLoc4.setText(asset.getFourthLoc().toString());
                        locations4 = asset.getFourthLoc();
                        Utils.visibleClearTextView(view, R.id.clear_loc4);
                    }
                }
            }


        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MivirioLog.i(TAG, "onResume");
        // Marks the fragment active so the refresh polling can continue, and sets the title again.
        activeFragment = true;
        setTitle();
    }

    @Override
    public void onStart() {
        super.onStart();
        MivirioLog.i(TAG, "onStart");
        // Same as onResume, so the flag is already true before onResume runs.
        activeFragment = true;
        setTitle();
    }

    @Override
    public void onPause() {
        super.onPause();
        MivirioLog.i(TAG, "onPause");
        // Clearing the flag stops refreshList and saveRefreshList at their next check, within
        // about a second.
        activeFragment = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
