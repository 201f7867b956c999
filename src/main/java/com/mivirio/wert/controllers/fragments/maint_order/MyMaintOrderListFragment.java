/*
 * Shows the signed-in user's maintenance orders as a date-grouped list, with a search box and
 * filters for a period, date field, status, specialty, service type, team, four location levels,
 * asset and appointments. checkOnlineMode picks the source. In online mode it signs in, loads the
 * status list, then pages through the server using the JSON filter from getFilter; otherwise
 * prepareListData queries the local database through the DAO and pages by offset. Both paths
 * flatten a date-keyed TreeMap into the static items list that EventsAdapter draws, and each path
 * installs its own swipe, scroll and radio listeners. Picker fragments return selections through
 * onActivityResult, which fills the labels and reloads the list.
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
import android.text.method.KeyListener;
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Besides the search callbacks, the class implements two app interfaces whose methods setFields,
 * checkOnlineMode, prepareListDataOnline, prepareListDataLocal, getData, getFilter and sendData
 * are overridden below; the rest of the class calls them directly.
 */
public class MyMaintOrderListFragment extends Fragment implements
        SearchView.OnQueryTextListener, SearchView.OnCloseListener
        , InterfaceMivirio, ListViewMivirio {

    public static final String TAG = "MyMaintOrderListFragment";
    /**
     * Running count of order rows. Both list builders add one per order, and prepareListData and a
     * fresh getData reset it to 0. Being static, it is shared by every instance.
     */
    private static int totalEvent = 0;
    /**
     * Flattened rows: for each date key, a header followed by its orders. The same list object is
     * handed to each new EventsAdapter and is indexed by adapter position in the click handler, so
     * changes to it reach the screen only through an insert notice or a new adapter. It is static
     * and public, so every instance of the fragment shares it.
     */
    public static List<ListItem> items = new ArrayList<>();
    private EventsAdapter adapter;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private EndlessRecyclerViewScrollListener scrollListener;
    public TextView txtSpecialty, txtMaintServiceType;
    private TextView txtEmployeeTeam, txtLoc1, txtLoc2, txtAsset;
    private TextView txtLoc3, txtLoc4, startedAt, finishedAt;
    private ImageView btnSearchDate, imageFilterDate, imageFilterAppointment;
    private ImageView imageClearFilter;
    private RadioGroup radioGroupSchedule;
    private RadioButton radioEmployee, radioSchedule;
    private CheckBox checkBoxCreatedAt, checkBoxScheduledTo;
    private CheckBox checkBoxEstFinishAt, checkBoxAppointment;
    /**
     * Read once when the view is created and put into every picker filter snapshot;
     * prepareListData reads its own fresh copy instead of this field.
     */
    private String areaUsers;
    private AutoCompleteTextView autocompleteMaintOrderStatus;
    private SessionUser sessionUser;
    private DatabaseHelper databaseHelper;
    private AdapterFilterMaintOrderStatus adapterFilterMaintOrderStatus;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ViewDialog viewDialog;
    private View view;
    private Context context;
    private TextView txtMaintOrderTotal;
    private TableRow tRTLoc3, tRLoc3, tRTLoc4, tRLoc4;
    /**
     * page is the 1-based server page that getFilter sends, and totalPages comes from the response
     * meta. The online scroll loader requests another page only while page is below totalPages, so
     * with totalPages 3 it asks for pages 2 and 3 and then stops.
     */
    private int page = 1;
    private int totalPages = 0;
    /**
     * Set only by openDatePicker and cleared by the clear-filter button. Every date filter here
     * needs both to be non-null, so one picked date alone filters nothing.
     */
    private DateTime startDateTime = null;
    private DateTime finishDateTime = null;

    /**
     * True between onStart and onStop. The one-second polling in refreshList and saveRefreshList
     * keeps going only while it is true.
     */
    private boolean activeFragment = false;
    /**
     * Copied from the radio group on each local rebuild and passed to the DAO. If neither button
     * is checked it keeps its last value, which starts at true.
     */
    private boolean isSchedule = true;
    private SearchView searchMaintOrder;
    /**
     * Current picker selections; null means that filter is off. They are written by
     * onActivityResult and fillAutomaticTextRecyclerView and reset by the clearAutocomplete
     * methods.
     */
    private Specialty specialty = null;
    private MaintServiceType maintServiceType = null;
    private EmployeeTeam employeeTeam = null;
    private Location locations1 = null, locations2 = null, locations3 = null,
            locations4 = null;
    private Asset asset = null;
    private MaintOrderStatus maintOrderStatus = null;
    /**
     * Orders grouped by date key. Because it is a TreeMap, headers come out in the keys' natural
     * string order. Later pages are merged with putAll, which replaces the list of any key already
     * present.
     */
    private TreeMap<String, List<MaintOrder>> dataToGroup = new TreeMap<>();
    /**
     * Holds the last page returned by the server; each online response replaces it rather than
     * appending to it.
     */
    private List<MaintOrder> allData = new ArrayList<>();
    private List<MaintOrderStatus> maintOrderStatuses;
    private TableRow tableRowCheckBox, tableRowRadioGroupSchedule, tableRowDates, tableRowCheckBoxAppointment;
    private TableLayout tlFilters;
    /**
     * Time of the last online reload request on the elapsed-real-time clock, used by
     * checkOnlineMode to drop calls less than two seconds apart.
     */
    private long mLastClickTime = 0;
    /**
     * Passed to the asset picker as is_active_key; nothing in this class changes it from false.
     */
    private boolean ALLOW_OPEN_SS_AND_MO_FOR_LOCATION_AND_ASSET_NOT_OPERATIONAL = false;
    /**
     * Decodes the JSON extras that pickers return in online mode.
     */
    private Gson gson = new Gson();

    public static MyMaintOrderListFragment newInstance() {
        return new MyMaintOrderListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is kept in a field because clearTextView, the clear helpers and
        // goToMaintOrderFragment all look up children through it later.
        view = inflater.inflate(R.layout.fragment_maint_order_list, container, false);
        // Registers this screen with the analytics helper under the fragment's tag and a screen
        // path.
        Piwik.configMatomo(TAG, getActivity(), getActivity().getApplication(), "/fragment_maint_order_list");
        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);
        // The session user supplies the employee id and area used by the online filters, so it
        // must be loaded before setFields and checkOnlineMode run.
        sessionUser = UserDao.getSessionUser(databaseHelper);
        areaUsers = MivirioDao.getAreaUser(DatabaseHelper.getHelper(context));
        viewDialog = new ViewDialog(getActivity());
        maintOrderStatuses = new ArrayList<>();
        // These three filters are reset on each view creation. The location and asset selections,
        // the status and the picked dates keep any value the instance already held.
        specialty = null;
        employeeTeam = null;
        maintServiceType = null;
        // When the device's user group has no record for this menu's permission key, the home
        // screen is shown in place of this one; the setup below still runs.
        if (MivirioDao.getPermissionUserGroupDeviceByKey(databaseHelper, PermissionUserGroupDevice.MY_OM) == null) {
            ((MainActivity) getActivity()).showFragment(new HomeFragment().newInstance(), "HomeFragment");
        }
        ((MainActivity) getActivity()).setActionBarTitle(context.getString(R.string.wert_title_activity_my_maint_order_list), PermissionUserGroupDevice.MENU_MY_OM);
        // setFields must come first, because checkOnlineMode and the loaders it starts read the
        // radio group, check boxes, search view and recycler that it binds.
        setFields(view);
        checkOnlineMode();
        return view;
    }

    /**
     * Looks up the status whose id is MaintOrderStatus.SCHEDULED in the local database, makes it
     * the current status filter and shows its text. If no row exists, the filter becomes null and
     * the text is left as it was. Database errors are shown, not thrown.
     */
    private void statusScheduled() {
        try {
            maintOrderStatus = databaseHelper.getMaintOrderStatusDao().queryForId(MaintOrderStatus.SCHEDULED);
            if (maintOrderStatus != null) {
                autocompleteMaintOrderStatus.setText(maintOrderStatus.toString());
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    /**
     * Same as statusScheduled but for the id MaintOrderStatus.OPENED; the offline path uses it
     * when the employee radio is chosen.
     */
    private void statusOpened() {
        try {
            maintOrderStatus = databaseHelper.getMaintOrderStatusDao().queryForId(MaintOrderStatus.OPENED);
            if (maintOrderStatus != null) {
                autocompleteMaintOrderStatus.setText(maintOrderStatus.toString());
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    /**
     * Offline swipe-to-refresh handler. With no connection or a stopped fragment, it only stops
     * the spinner. Otherwise it starts the GET service, sends the locally pending
     * maintenance-order data, lowers both service flags to false and waits for them on a worker
     * thread.
     */
    private void refreshContent() {
        getActivity().runOnUiThread(() -> {
            if (!Utils.isConnected(context) || !activeFragment) {
                swipeRefreshLayout.setRefreshing(false);
            } else {
                Intent intent = new Intent(getActivity(), MivirioServiceGET.class);
                getActivity().startService(intent);
                Utils.sendData(databaseHelper, true, "maint_orders", context);
                // Setting both flags to false before polling makes the wait below last until the
                // service raises them again for this refresh, instead of passing on values left
                // from an earlier one.
                MivirioServiceGET.setOkMaintOrder(false);
                MivirioServiceGET.setOkSaveMaintOrder(false);
                // A separate thread is needed because refreshList sleeps between checks and must
                // not block the UI thread.
                new Thread() {
                    @Override
                    public void run() {
                        refreshList();
                    }
                }.start();
            }
        });
    }

    /**
     * Waits for the GET service to report that orders were fetched. A null or false flag means not
     * yet, so it sleeps one second and calls itself again, adding one nested call per second
     * waited. If the fragment stops meanwhile, both flags are set to true and the wait ends
     * without a rebuild. Once the fetch flag is true, it moves on to saveRefreshList.
     */
    private void refreshList() {
        try {
            if (MivirioServiceGET.getOkMaintOrder() == null || !MivirioServiceGET.getOkMaintOrder()) {
                if (activeFragment) {
                    Thread.sleep(1000);
                    refreshList();
                } else {
                    MivirioServiceGET.setOkMaintOrder(true);
                    MivirioServiceGET.setOkSaveMaintOrder(true);
                }
            } else {
                saveRefreshList();
            }
        } catch (Exception e) {
            Utils.errorShows(e);
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    private boolean saveRefreshList() {
        try {
            // Same wait as refreshList, on the save flag, which the GET service raises once the
            // fetched orders are saved. If stopped, both flags go back to null. When finished, the
            // UI thread stops the spinner, rebuilds the list from the local database with the
            // current search text, and resets both flags to null for the next refresh.
            if (MivirioServiceGET.getOkSaveMaintOrder() == null || !MivirioServiceGET.getOkSaveMaintOrder()) {
                if (activeFragment) {
                    Thread.sleep(1000);
                    saveRefreshList();
                } else {
                    MivirioServiceGET.setOkMaintOrder(null);
                    MivirioServiceGET.setOkSaveMaintOrder(null);
                }
            } else {
                // Rebuilding the list and stopping the spinner touch views, so they run on the UI
                // thread; the current search text is kept.
                getActivity().runOnUiThread(() -> {
                    swipeRefreshLayout.setRefreshing(false);
                    prepareListData(context, searchMaintOrder.getQuery().toString());
                    MivirioServiceGET.setOkMaintOrder(null);
                    MivirioServiceGET.setOkSaveMaintOrder(null);
                });
            }
        } catch (Exception e) {
            Utils.errorShows(e);
            swipeRefreshLayout.setRefreshing(false);
        }
        // The result is true whichever path was taken, and refreshList does not read it.
        return true;
    }

    @Override
    public void setFields(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.lst_items);
        linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        searchMaintOrder = (SearchView) view.findViewById(R.id.edit_search_maint_order);
        txtMaintOrderTotal = (TextView) view.findViewById(R.id.txt_footer_listview);
        tlFilters = (TableLayout) view.findViewById(R.id.tl_filters);
        txtSpecialty = (TextView) view.findViewById(R.id.txt_specialty);
        clearTextView(R.id.clear_specialty);
        txtMaintServiceType = (TextView) view.findViewById(R.id.txt_maint_service_type);
        clearTextView(R.id.clear_maint_service_type);
        txtEmployeeTeam = (TextView) view.findViewById(R.id.txt_employee_team);
        clearTextView(R.id.clear_employee_team);
        txtLoc1 = (TextView) view.findViewById(R.id.txt_loc1);
        clearTextView(R.id.clear_loc1);
        txtLoc2 = (TextView) view.findViewById(R.id.txt_loc2);
        clearTextView(R.id.clear_loc2);
        tRTLoc3 = (TableRow) view.findViewById(R.id.table_row_text_loc3);
        tRLoc3 = (TableRow) view.findViewById(R.id.table_row_loc3);
        txtLoc3 = (TextView) view.findViewById(R.id.txt_loc3);
        clearTextView(R.id.clear_loc3);
        tRTLoc4 = (TableRow) view.findViewById(R.id.table_row_text_loc4);
        tRLoc4 = (TableRow) view.findViewById(R.id.table_row_loc4);
        txtLoc4 = (TextView) view.findViewById(R.id.txt_loc4);
        clearTextView(R.id.clear_loc4);
        txtAsset = (TextView) view.findViewById(R.id.txt_asset);
        clearTextView(R.id.clear_asset);
        Button btnNewRecord = (Button) view.findViewById(R.id.btn_new_record);
        // This list has no create action, so the shared layout's new-record button is hidden.
        btnNewRecord.setVisibility(View.GONE);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        ((MainActivity) getActivity()).setBackgroundColorButton(view);
        startedAt = (TextView) view.findViewById(R.id.txt_started_at);
        finishedAt = (TextView) view.findViewById(R.id.txt_finished_at);
        autocompleteMaintOrderStatus = (AutoCompleteTextView) view.findViewById(R.id.autocomplete_maint_order_status);
        btnSearchDate = (ImageView) view.findViewById(R.id.btn_search_dates);
        ((MainActivity) context).changeColorImage(btnSearchDate);
        ((MainActivity) context).setTextViewDrawableColor(startedAt);
        // Searches by period only when both dates are set and the start is not after the finish;
        // for example, a start on day 10 and a finish on day 9 of the same month shows the
        // ordering error. A valid period goes through checkOnlineMode, so in online mode a click
        // within two seconds of the last request is ignored.
        btnSearchDate.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            if ((startDateTime == null) || (finishDateTime == null)) {
                Utils.createDialog(context, getString(R.string.wert_error_title),
                        getString(R.string.wert_error_choose_a_period),
                        getString(R.string.wert_ok), null);
            } else if (startDateTime.isAfter(finishDateTime)) {
                Utils.createDialog(context, getString(R.string.wert_error_title),
                        getString(R.string.wert_error_date_must_be_greater),
                        getString(R.string.wert_ok), null);
            } else {
                checkOnlineMode();
            }
        });
        startedAt.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            openDatePicker(startedAt);
        });
        finishedAt.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            openDatePicker(finishedAt);
        });
        // When the fragment instance survives a view re-creation, the dates it already holds are
        // written back into the new text views.
        if (startDateTime != null) {
            startedAt.setText(startDateTime.toString(getActivity().getString(R.string.wert_date_formatter)));
        }
        if (finishDateTime != null) {
            finishedAt.setText(finishDateTime.toString(getActivity().getString(R.string.wert_date_formatter)));
        }
        checkBoxCreatedAt = (CheckBox) view.findViewById(R.id.checkBoxCreatedAt);
        checkBoxScheduledTo = (CheckBox) view.findViewById(R.id.checkBoxScheduledTo);
        checkBoxEstFinishAt = (CheckBox) view.findViewById(R.id.checkBoxEstFinishAt);
        checkBoxAppointment = (CheckBox) view.findViewById(R.id.checkBoxAppointment);
        imageFilterDate = (ImageView) view.findViewById(R.id.imageFilterDate);
        imageFilterAppointment = (ImageView) view.findViewById(R.id.imageFilterAppointment);
        imageClearFilter = (ImageView) view.findViewById(R.id.imageClearFilter);
        ((MainActivity) context).changeColorImage(imageFilterDate);
        ((MainActivity) context).changeColorImage(imageFilterAppointment);
        ((MainActivity) context).changeColorImage(imageClearFilter);
        // Unlike the date row, the appointment filter icon and the radio group row are always
        // shown on this list.
        imageFilterAppointment.setVisibility(View.VISIBLE);
        tableRowCheckBox = (TableRow) view.findViewById(R.id.tableRowCheckBox);
        tableRowRadioGroupSchedule = (TableRow) view.findViewById(R.id.tableRowRadioGroupSchedule);
        tableRowCheckBoxAppointment = (TableRow) view.findViewById(R.id.tableRowCheckBoxAppointment);
        tableRowRadioGroupSchedule.setVisibility(View.VISIBLE);
        tableRowDates = (TableRow) view.findViewById(R.id.tableRowDates);
        radioGroupSchedule = (RadioGroup) view.findViewById(R.id.radioGroupSchedule);
        radioSchedule = (RadioButton) view.findViewById(R.id.radioSchedule);
        radioEmployee = (RadioButton) view.findViewById(R.id.radioEmployee);
        searchMaintOrder.setOnQueryTextListener(this);
        searchMaintOrder.setOnCloseListener(this);
        // The submit button appears only in online mode, where typing alone does not search;
        // offline, onQueryTextChange searches as the user types.
        if (MivirioApplication.isOnline()) {
            searchMaintOrder.setSubmitButtonEnabled(true);
        }
        // Remove the magnifier icon from the search view
        int searchImgId = context.getResources().getIdentifier("android:id/search_mag_icon", null, null);
        ImageView searchIcon = (ImageView) searchMaintOrder.findViewById(searchImgId);
        ((ViewGroup) searchIcon.getParent()).removeView(searchIcon);
        // Only rows of view type 1 open an order; other rows, such as date headers, ignore taps.
        // The position indexes the static items list that the adapter draws. With the schedule
        // radio checked and an asset known (from the embedded asset, or else the asset id field),
        // the app first looks for another scheduled order; otherwise the order opens at once.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView,
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        if (adapter.getItemViewType(position) == 1) {
                            MaintOrder maintOrder = (MaintOrder) ((EventItem) items.get(position)).getEvent();
                            Integer assetId = maintOrder.getAsset() != null ?
                                    Integer.valueOf(maintOrder.getAsset().getId()) : maintOrder.getAssetId();
                            int idRadioCheck = radioGroupSchedule.getCheckedRadioButtonId();
                            if ((assetId != null) && (idRadioCheck == R.id.radioSchedule)) {
                                getMaintOrderScheduledForToday(maintOrder);
                            } else {
                                goToMaintOrderFragment(maintOrder);
                            }
                        }
                    }

                    @Override
                    public void onLongItemClick(View view, int position) {
                    }
                }));
        // Toggles the date check boxes, the period row and the filter table together. When showing
        // them, the third and fourth location rows are set from the location settings with no area
        // given.
        imageFilterDate.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, view);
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
        // The status box starts disabled and not clickable. Only choosing the employee radio
        // enables it, and tapping it then opens the full dropdown.
        autocompleteMaintOrderStatus.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            autocompleteMaintOrderStatus.showDropDown();
        });
        autocompleteMaintOrderStatus.setClickable(false);
        autocompleteMaintOrderStatus.setEnabled(false);
        // campo filtro maintorderstatus
        autocompleteMaintOrderStatus.addTextChangedListener(new TextWatcher() {
            // Each of the three callbacks re-filters the status adapter whenever the text is
            // non-empty and the adapter exists; beforeTextChanged receives the text as it was
            // before the edit.
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if ((s.toString().length() > 0) && (adapterFilterMaintOrderStatus != null)) {
                    adapterFilterMaintOrderStatus.getFilter().filter(s.toString());
                }
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if ((s.toString().length() > 0) && (adapterFilterMaintOrderStatus != null)) {
                    adapterFilterMaintOrderStatus.getFilter().filter(s.toString());
                }
            }

            public void afterTextChanged(Editable editable) {
                if ((editable.toString().length() > 0) && (adapterFilterMaintOrderStatus != null)) {
                    adapterFilterMaintOrderStatus.getFilter().filter(editable.toString());
                }
            }
        });
        // Stores the chosen status. Offline, the list is rebuilt at once with the current search
        // text; in online mode nothing reloads here.
        autocompleteMaintOrderStatus.setOnItemClickListener((parent, view1, position, id) -> {
            maintOrderStatus = (MaintOrderStatus) parent.getItemAtPosition(position);
            if (!MivirioApplication.isOnline()) {
                prepareListData(context, searchMaintOrder.getQuery().toString());
            }
            Utils.hideKeyboardAutoCompleteTextView(context, autocompleteMaintOrderStatus);
        });
        // Hiding the appointment row also unchecks its box and hides the period row; showing it
        // reveals both. Neither step reloads the list.
        imageFilterAppointment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.hideKeyboardView(context, view);
                if (tableRowCheckBoxAppointment.getVisibility() == View.VISIBLE) {
                    tableRowCheckBoxAppointment.setVisibility(View.GONE);
                    checkBoxAppointment.setChecked(false);
                    tableRowDates.setVisibility(View.GONE);
                } else {
                    tableRowCheckBoxAppointment.setVisibility(View.VISIBLE);
                    tableRowDates.setVisibility(View.VISIBLE);
                }
            }
        });
        // Offline, the rebuild passes an empty query, so the search text in the box is not applied
        // to this reload.
        checkBoxAppointment.setOnClickListener(v -> {
            if (MivirioApplication.isOnline()) {
                checkOnlineMode();
            } else {
                prepareListData(context, "");
            }
        });
        // Resets the period, every picker selection, the three date-field boxes and the
        // appointment box, then reloads. The status filter, the radio choice and the search text
        // are left as they are.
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
            checkBoxAppointment.setChecked(false);
            checkOnlineMode();
        });
        // Each picker opens as a fragment added above this one. It carries a snapshot of the
        // current selections and this fragment as its target with its own request code, and the
        // choice comes back in onActivityResult. The specialty picker is also forced online.
        txtSpecialty.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            ListViewSpecialty listViewSpecialty = new ListViewSpecialty();
            listViewSpecialty.setFilterRecyclerView(getFilterRecyclerViewSelected());
            listViewSpecialty.setForceOnline(true);
            listViewSpecialty.setTargetFragment(MyMaintOrderListFragment.this, TablesFieldsNames.RECYCLER_VIEW_SPECIALTY);
            transactionRecyclerView(listViewSpecialty);
        });
        txtMaintServiceType.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            ListViewMaintServiceType listViewMaintServiceType = new ListViewMaintServiceType();
            listViewMaintServiceType.setFilterRecyclerView(getFilterRecyclerViewSelected());
            listViewMaintServiceType.setTargetFragment(MyMaintOrderListFragment.this, TablesFieldsNames.RECYCLER_VIEW_SERVICE_TYPE);
            // Marks the service type picker as being used to filter maintenance orders.
            listViewMaintServiceType.setFilterMaintOrder(true);
            transactionRecyclerView(listViewMaintServiceType);
        });
        txtEmployeeTeam.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            Bundle args = new Bundle();
            // The picker receives an employee_type_id of 1 in its arguments.
            args.putInt("employee_type_id", 1);
            ListViewEmployeeTeam listViewEmployeeTeam = new ListViewEmployeeTeam();
            listViewEmployeeTeam.setFilterRecyclerView(getFilterRecyclerViewSelected());
            listViewEmployeeTeam.setArguments(args);
            listViewEmployeeTeam.setTargetFragment(MyMaintOrderListFragment.this, TablesFieldsNames.RECYCLER_VIEW_EMPLOYEE_TEAM);
            transactionRecyclerView(listViewEmployeeTeam);
        });
        // The four location labels open the same picker class. They differ only in the loc_type
        // argument, 1 to 4 for the level, and in the request code that onActivityResult uses to
        // route the result.
        txtLoc1.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            Bundle args = new Bundle();
            args.putInt("loc_type", 1);
            ListViewLocation listViewLocation = new ListViewLocation();
            listViewLocation.setFilterRecyclerView(getFilterRecyclerViewSelected());
            listViewLocation.setArguments(args);
            listViewLocation.setTargetFragment(MyMaintOrderListFragment.this, TablesFieldsNames.RECYCLER_VIEW_LOC_1);
            transactionRecyclerView(listViewLocation);
        });
        txtLoc2.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            Bundle args = new Bundle();
            args.putInt("loc_type", 2);
            ListViewLocation listViewLocation = new ListViewLocation();
            listViewLocation.setFilterRecyclerView(getFilterRecyclerViewSelected());
            listViewLocation.setArguments(args);
            listViewLocation.setTargetFragment(MyMaintOrderListFragment.this, TablesFieldsNames.RECYCLER_VIEW_LOC_2);
            transactionRecyclerView(listViewLocation);
        });
        txtLoc3.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            Bundle args = new Bundle();
            args.putInt("loc_type", 3);
            ListViewLocation listViewLocation = new ListViewLocation();
            listViewLocation.setFilterRecyclerView(getFilterRecyclerViewSelected());
            listViewLocation.setArguments(args);
            listViewLocation.setTargetFragment(MyMaintOrderListFragment.this, TablesFieldsNames.RECYCLER_VIEW_LOC_3);
            transactionRecyclerView(listViewLocation);
        });
        txtLoc4.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            Bundle args = new Bundle();
            args.putInt("loc_type", 4);
            ListViewLocation listViewLocation = new ListViewLocation();
            listViewLocation.setFilterRecyclerView(getFilterRecyclerViewSelected());
            listViewLocation.setArguments(args);
            listViewLocation.setTargetFragment(MyMaintOrderListFragment.this, TablesFieldsNames.RECYCLER_VIEW_LOC_4);
            transactionRecyclerView(listViewLocation);
        });
        txtAsset.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            Bundle args = new Bundle();
            // The asset picker is limited to the type id AssetType.ASSET and receives the
            // operational flag from the field above.
            args.putInt("asset_type_id", AssetType.ASSET);
            args.putBoolean("is_active_key", ALLOW_OPEN_SS_AND_MO_FOR_LOCATION_AND_ASSET_NOT_OPERATIONAL);
            ListViewAsset listViewAsset = new ListViewAsset();
            listViewAsset.setFilterRecyclerView(getFilterRecyclerViewSelected());
            listViewAsset.setArguments(args);
            listViewAsset.setTargetFragment(MyMaintOrderListFragment.this, TablesFieldsNames.RECYCLER_VIEW_ASSET);
            transactionRecyclerView(listViewAsset);
        });
    }

    /**
     * Shows the third and fourth location rows, label and value, only when the DAO reports that
     * level's setting as required for the given area, and hides them otherwise. Callers pass the
     * area of the chosen location or asset, or null from the date filter toggle.
     */
    private void validateKeyLocations(Integer areaId) {
        if (MivirioDao.isRequiredKey(databaseHelper, Setting.THIRD_LOCATION, areaId)) {
            tRTLoc3.setVisibility(View.VISIBLE);
            tRLoc3.setVisibility(View.VISIBLE);
        } else {
            tRTLoc3.setVisibility(View.GONE);
            tRLoc3.setVisibility(View.GONE);
        }
        if (MivirioDao.isRequiredKey(databaseHelper, Setting.FOURTH_LOCATION, areaId)) {
            tRTLoc4.setVisibility(View.VISIBLE);
            tRLoc4.setVisibility(View.VISIBLE);
        } else {
            tRTLoc4.setVisibility(View.GONE);
            tRLoc4.setVisibility(View.GONE);
        }
    }

    @Override
    public void checkOnlineMode() {
        try {
            viewDialog.hideDialog();
        } catch (Exception e) {
        }
        if (MivirioApplication.isOnline()) {
            // Ignore repeated requests within two seconds
            if ((SystemClock.elapsedRealtime() - mLastClickTime) >= 2000) {
                prepareListDataOnline();
            }
            // The timestamp is updated even when the call was skipped. For example, after a long
            // pause, calls at 1000 ms, 2500 ms and 4000 ms run only the first, because each 1500
            // ms gap is measured from the previous call, not from the last one that ran.
            mLastClickTime = SystemClock.elapsedRealtime();
        } else {
            prepareListDataLocal();
        }
    }

    /**
     * Opens a date dialog for one of the two period text views. On confirm, it builds a DateTime
     * in the default zone from the picked day with the current hour and minute and zero seconds.
     * The picker's month is zero-based and Joda's is one-based, so month 0 becomes 1. The text is
     * always updated, but the view id decides whether start or finish is stored, so any other view
     * only gets the text.
     */
    public void openDatePicker(TextView editText) {
        View view = View.inflate(getActivity(), R.layout.date_picker, null);
        ((MainActivity) context).setBackgroundColorButton(view);
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        final TextView editText2 = editText;
        final DatePicker datePicker = (DatePicker) view.findViewById(R.id.date_picker);
        view.findViewById(R.id.btn_date_time_set).setOnClickListener(view1 -> {
            Utils.hideKeyboardView(context, view1);
            DateTime dateTime = new DateTime();
            DateTime newDateTime = new DateTime(
                    datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth(),
                    dateTime.getHourOfDay(), dateTime.getMinuteOfHour(), 0
            );
            editText2.setText(newDateTime.toString(getActivity().getString(R.string.wert_date_formatter)));
            if (editText2.getId() == R.id.txt_started_at) {
                startDateTime = newDateTime;
            } else if (editText2.getId() == R.id.txt_finished_at) {
                finishDateTime = newDateTime;
            }
            Utils.hideKeyboard(context, view1);
            alertDialog.dismiss();
        });
        alertDialog.setView(view);
        alertDialog.show();
    }

    /**
     * Builds the offline list. It resets the counter, map and rows, turns the period into
     * yyyy-MM-dd strings only when both ends are set, reads the radio into isSchedule and works
     * out the date-field flags. It then asks the DAO for the total count and the first page. A new
     * adapter draws the rows, and a new scroll loader is installed for later pages. Any error is
     * shown, and the list is left as far as it got.
     */
    private void prepareListData(Context context, String query) {
        try {
            totalEvent = 0;
            dataToGroup.clear();
            items.clear();
            DateTimeFormatter fmtDate = DateTimeFormat.forPattern("yyyy-MM-dd");
            String startDate = "";
            String finishDate = "";
            if ((startDateTime != null) && (finishDateTime != null)) {
                startDate = fmtDate.print(startDateTime);
                finishDate = fmtDate.print(finishDateTime);
            }
            // This local variable shadows the areaUsers field and is re-read from the database on
            // each rebuild.
            String areaUsers = MivirioDao.getAreaUser(DatabaseHelper.getHelper(context));
            switch (radioGroupSchedule.getCheckedRadioButtonId()) {
                case R.id.radioEmployee:
                    isSchedule = false;
                    break;
                case R.id.radioSchedule:
                    isSchedule = true;
                    break;
            }
            boolean createdAt = checkBoxCreatedAt.isChecked();
            boolean scheduledTo = checkBoxScheduledTo.isChecked();
            boolean estFinish = checkBoxEstFinishAt.isChecked();
            // With a period and no other date field chosen, filter by scheduled date
            if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(finishDate)
                    && !createdAt && !estFinish) {
                scheduledTo = true;
            }
            // The count sets the footer total and also bounds the scroll loader below.
            long countData = MivirioDao.getCountMyMaintOrder(DatabaseHelper.getHelper(context), areaUsers, startDate, finishDate,
                    createdAt, scheduledTo, estFinish, checkBoxAppointment.isChecked(), query, isSchedule, maintOrderStatus,
                    specialty,
                    maintServiceType,
                    employeeTeam,
                    getFilterRecyclerViewSelected());
            // Page 0 is the DAO's first page; the scroll loader passes its own page number for the
            // following ones.
            dataToGroup = MivirioDao.getUserMaintOrdersScheduledTo(DatabaseHelper.getHelper(context),
                    areaUsers, startDate, finishDate, createdAt, scheduledTo, estFinish, checkBoxAppointment.isChecked(), 0, query, isSchedule, maintOrderStatus,
                    specialty,
                    maintServiceType,
                    employeeTeam,
                    getFilterRecyclerViewSelected());
            listAdapterMaintOrder(dataToGroup);
            txtMaintOrderTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(countData)));
            adapter = new EventsAdapter(items, context);
            recyclerView.setAdapter(adapter);
            // The old loader is removed so only one is active; otherwise it would keep loading
            // with its own captured count and query.
            if (scrollListener != null) {
                recyclerView.removeOnScrollListener(scrollListener);
            }
            scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                    // Loads while the size that Utils.count gives for the loaded groups has not
                    // passed the total count. The captured query, area and count come from the
                    // rebuild that created this listener, while the dates, radio and picker values
                    // are read fresh.
                    if (Utils.count(dataToGroup) <= countData) {
                        String startDate = "";
                        String finishDate = "";
                        if ((startDateTime != null) && (finishDateTime != null)) {
                            startDate = fmtDate.print(startDateTime);
                            finishDate = fmtDate.print(finishDateTime);
                        }
                        // Date flags are read from the boxes as they are now, with the same
                        // scheduled-date default applied above.
                        boolean scheduledToMore = checkBoxScheduledTo.isChecked()
                                || (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(finishDate)
                                && !checkBoxCreatedAt.isChecked() && !checkBoxEstFinishAt.isChecked());
                        TreeMap<String, List<MaintOrder>> loadMoreData = MivirioDao.getUserMaintOrdersScheduledTo(DatabaseHelper.getHelper(context),
                                areaUsers, startDate, finishDate,
                                checkBoxCreatedAt.isChecked(), scheduledToMore, checkBoxEstFinishAt.isChecked(), checkBoxAppointment.isChecked(), page, query, isSchedule,
                                maintOrderStatus, specialty, maintServiceType, employeeTeam, getFilterRecyclerViewSelected());
                        // curSize is taken before appending so the insert notice covers only the
                        // new rows; for example, 20 rows plus one header and five orders gives an
                        // insert of 6 rows at position 20.
                        int curSize = adapter.getItemCount();
                        dataToGroup.putAll(loadMoreData);
                        listAdapterMaintOrder(loadMoreData);
                        int insertedCount = items.size() - curSize;
                        // Posting defers the adapter notification until the current scroll
                        // callback has returned, since RecyclerView does not accept changes while
                        // inside one.
                        view.post(() -> adapter.notifyItemRangeInserted(curSize, insertedCount));
                    }
                }
            };
            recyclerView.addOnScrollListener(scrollListener);
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    /**
     * For each date key in sorted order, appends a header holding the key and its order count,
     * then one row per order typed MAINT_ORDER, adding one to totalEvent per order. A map with two
     * keys holding 2 and 3 orders appends 7 rows. It only appends, so callers clear items first
     * when starting over.
     */
    private static void listAdapterMaintOrder(TreeMap<String, List<MaintOrder>> dataToGroup) {
        for (String date : dataToGroup.keySet()) {
            HeaderItem headerItem = new HeaderItem();
            headerItem.setDate(date);
            headerItem.setCount(dataToGroup.get(date).size());
            items.add(headerItem);
            for (MaintOrder maintOrder : dataToGroup.get(date)) {
                EventItem eventItem = new EventItem();
                eventItem.setEvent(maintOrder);
                eventItem.setTypeClass(EventItem.MAINT_ORDER);
                items.add(eventItem);
                totalEvent = totalEvent + 1;
            }
        }
    }

    /**
     * Online counterpart of listAdapterMaintOrder. The header is tagged MAINT_ORDER and each order
     * row HISTORIC_MAINT_ORDER, so the adapter can tell server rows from local ones.
     */
    private static void listAdapterDataOnline(TreeMap<String, List<MaintOrder>> dataToGroup) {
        for (String date : dataToGroup.keySet()) {
            HeaderItem headerItem = new HeaderItem();
            headerItem.setTypeClass(EventItem.MAINT_ORDER);
            headerItem.setDate(date);
            headerItem.setCount(dataToGroup.get(date).size());
            items.add(headerItem);
            for (MaintOrder maintOrder : dataToGroup.get(date)) {
                EventItem eventItem = new EventItem();
                eventItem.setEvent(maintOrder);
                eventItem.setTypeClass(EventItem.HISTORIC_MAINT_ORDER);
                items.add(eventItem);
                totalEvent = totalEvent + 1;
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        activeFragment = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        activeFragment = false;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menu.clear();
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        MivirioLog.i(TAG, "onQueryTextSubmit");
        if (MivirioApplication.isOnline()) {
            checkOnlineMode();
        } else if (!MivirioApplication.isOnline()) {
            if (query.length() > 2) {
                prepareListData(context, query);
            } else if (query.equals("")) {
                prepareListData(context, "");
            }
        }
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        MivirioLog.i(TAG, "onQueryTextChange ");
        if (!MivirioApplication.isOnline()) {
            if (newText.length() > 2) {
                prepareListData(context, newText);
            } else if (newText.equals("")) {
                prepareListData(context, "");
            }
        }
        return true;
    }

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
     * Hands the order to the detail screen through a static setter and tells it the entry came
     * from this list, not from home, approval, online or historic views, then shows it. The
     * keyboard is hidden through this fragment's stored view.
     */
    public void goToMaintOrderFragment(MaintOrder maintOrder) {
        MaintOrderFragment maintOrderFragment = new MaintOrderFragment();
        MaintOrderFragment.setMaintOrder(maintOrder);
        maintOrderFragment.isMyMaintOrderList(true);
        maintOrderFragment.isHome(false);
        maintOrderFragment.isApproval(false);
        maintOrderFragment.isOnline(false);
        maintOrderFragment.isHistoricOM(false);
        ((MainActivity) getActivity()).showFragment(maintOrderFragment, "MaintOrderFragment");
        Utils.hideKeyboardView(context, view);
    }

    /**
     * Online and connected, asks the server for one other order on the same asset, scheduled for
     * this employee from the start of the week to the end of today. If one comes back, an alert
     * names its scheduled time and text, and its OK button opens the selected order. An empty
     * list, a parse error or a failed request opens the order directly, while a null body only
     * closes the progress dialog. Offline, the DAO looks up the next scheduled order from the
     * user's area, the team selection and the selected order, with the same alert or direct open.
     */
    public void getMaintOrderScheduledForToday(final MaintOrder selMaintOrder) {
        if (MivirioApplication.isOnline() && Utils.isConnected(context)) {
            viewDialog.showDialog();
            MivirioClient.getInstance().getMaintOrder(getFilterAssetScheduledForToday(selMaintOrder),
                    new MivirioCallbacksClass<GenericResponseGet<MaintOrder>>() {
                        @Override
                        public void onResponse(GenericResponseGet<MaintOrder> body) {
                            Utils.dialogDismiss(viewDialog);
                            if (body != null) {
                                try {
                                    List<MaintOrder> maintOrders = body.getData();
                                    int countMaintOrders = maintOrders.size();
                                    if (countMaintOrders > 0) {
                                        MaintOrder maintOrder = maintOrders.get(0);
                                        Utils.createDialog(context, context.getString(R.string.wert_alert),
                                                context.getString(R.string.wert_another_mo_same_asset_scheduled_for,
                                                        Utils.formatDateFromString(maintOrder.getScheduledTo(), null, context.getString(R.string.wert_datetime_formatter)), maintOrder.toString()),
                                                context.getString(R.string.wert_ok),
                                                action -> goToMaintOrderFragment(selMaintOrder));
                                    } else {
                                        goToMaintOrderFragment(selMaintOrder);
                                    }
                                } catch (Exception e) {
                                    Utils.errorShows(e);
                                    goToMaintOrderFragment(selMaintOrder);
                                }
                            }
                        }

                        @Override
                        public void onFailure(HTTPResponse error) {
                            goToMaintOrderFragment(selMaintOrder);
                        }
                    });
        } else {
            String areaUser = MivirioDao.getAreaUser(DatabaseHelper.getHelper(context));
            MaintOrder maintOrder = MivirioDao.getNextMaintOrderScheduledTo(databaseHelper, areaUser, employeeTeam, selMaintOrder);
            if (maintOrder != null) {
                try {
                    Utils.createDialog(context, context.getString(R.string.wert_alert),
                            context.getString(R.string.wert_another_mo_same_asset_scheduled_for,
                                    Utils.formatDateFromString(maintOrder.getScheduledTo(), null, context.getString(R.string.wert_datetime_formatter)), maintOrder.toString()),
                            context.getString(R.string.wert_ok),
                            action -> goToMaintOrderFragment(selMaintOrder));
                } catch (Exception e) {
                    // If building the alert fails in offline mode, the error is shown and the
                    // order is not opened.
                    Utils.errorShows(e);
                }
            } else {
                goToMaintOrderFragment(selMaintOrder);
            }
        }
    }

    @Override
    public void getData(final boolean isPage, final RecyclerView pageRecyclerView) {
        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            viewDialog.hideDialog();
        } else {
            if (!isPage) {
                page = 1;
                totalPages = 0;
                allData.clear();
                totalEvent = 0;
                items.clear();
                dataToGroup.clear();
            }
            MivirioClient.getInstance().getMaintOrder(getFilter(),
                    new MivirioCallbacksClass<GenericResponseGet<MaintOrder>>() {
                        @Override
                        public void onResponse(GenericResponseGet<MaintOrder> body) {
                            viewDialog.hideDialog();
                            if (body != null) {
                                // logMetaTable receives the current page and returns the page
                                // count used by the scroll loader's stop condition.
                                totalPages = MivirioClient.logMetaTable(body.getMeta(), "unknown_online", page);
                                txtMaintOrderTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(body.getMeta().getCount())));
                                allData = body.getData();
                                // A static helper of MaintOrderListFragment groups the page's
                                // orders by date key.
                                TreeMap<String, List<MaintOrder>> onlineData = MaintOrderListFragment.getTreeMapDataOnline(allData);
                                dataToGroup.putAll(onlineData);
                                int curSize = items.size();
                                listAdapterDataOnline(onlineData);
                                if (isPage) {
                                    int insertedCount = items.size() - curSize;
                                    pageRecyclerView.post(() -> adapter.notifyItemRangeInserted(curSize, insertedCount));
                                } else {
                                    try {
                                        adapter = new EventsAdapter(items, context);
                                        recyclerView.setAdapter(adapter);
                                    } catch (Exception e) {
                                        Utils.errorShows(e);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure(HTTPResponse error) {
                            viewDialog.hideDialog();
                        }
                    });
        }
    }

    @Override
    public Map<String, String> getFilter() {
        Map<String, String> options = new HashMap<>();
        ArrayList filterList = new ArrayList<>();
        ArrayList<Map<String, String>> sortList = new ArrayList<>();
        sortList.add(MivirioClient.getInstance().getSort("maint_orders.scheduled_to_group", "ASC"));
        sortList.add(MivirioClient.getInstance().getSort("maint_orders.scheduled_to", "ASC"));
        int idRadioCheck = radioGroupSchedule.getCheckedRadioButtonId();
        filterList = TabFilterLogicTree.setFilterRecyclerViewOnline(
                "maint_orders", filterList, getFilterRecyclerViewSelected());
        // The employee branch keeps orders assigned to the session user's employee with status id
        // 1. The schedule branch keeps orders whose work-time schedule belongs to that employee
        // with status id 7 and inner-joins the schedules. It also adds a left join on
        // non-adherence causes for this user when the area's setting is "1". With neither button
        // checked, no user or status filter is added.
        switch (idRadioCheck) {
            case R.id.radioEmployee:
                filterList.add(MivirioClient.getInstance().getFilter("maint_orders.employee_id",
                        String.valueOf(sessionUser.getEmployee().getId()), "="));
                filterList.add(MivirioClient.getInstance().getFilter("maint_orders.maint_order_status_id",
                        String.valueOf(1), "="));
                break;
            case R.id.radioSchedule:
                filterList.add(MivirioClient.getInstance().getFilter("maint_order_worktime_schedules.employee_id",
                        String.valueOf(sessionUser.getEmployee().getId()), "="));
                filterList.add(MivirioClient.getInstance().getFilter(
                        "maint_orders.maint_order_status_id",
                        String.valueOf(7), "="));
                filterList.add(
                        MivirioClient.getInstance().getFilterORJoins(
                                "id!=0", "",
                                "INNER",
                                "maint_order_worktime_schedules",
                                "",
                                "",
                                ""
                        )
                );
                // The area id falls back to the employee's embedded area when the id field is
                // null; if both are null, it stays null for the setting lookup.
                Integer areaId = sessionUser.getEmployee().getAreaId();
                if ((areaId == null) && (sessionUser.getEmployee().getArea() != null)) {
                    areaId = sessionUser.getEmployee().getArea().getId();
                }
                Setting setting = MivirioDao.getSettingByKey(databaseHelper, Setting.CAUSE_OF_NON_ADHERENCE, areaId);
                if ((setting != null) && (setting.getSettingValue().equals("1"))) {
                    String FILTER_ID = "MAINT_ORDER_CAUSE_OF_NON_ADHERENCES_FILTER";
                    filterList.add(
                            MivirioClient.getInstance().getFilterORJoinsSF(
                                    FILTER_ID,
                                    String.valueOf(sessionUser.getId()),
                                    "LEFT",
                                    "maint_order_cause_of_non_adherences",
                                    "",
                                    "",
                                    "maint_order_cause_of_non_adherences.user_id = " + sessionUser.getId()
                            )
                    );
                }
                break;
        }
        // The period and date flags mirror prepareListData, so online and offline lists agree on
        // which dates a period filters.
        DateTimeFormatter fmt = DateTimeFormat.forPattern("yyyy-MM-dd");
        String startDate = "";
        String finishDate = "";

        if ((startDateTime != null) && (finishDateTime != null)) {
            // Online bounds print only the day in the picked DateTime's own zone, as
            // prepareListData does, so the hour stamped by openDatePicker does not shift the day.
            startDate = fmt.print(startDateTime);
            finishDate = fmt.print(finishDateTime);

        }
        boolean createdAt = checkBoxCreatedAt.isChecked();
        boolean scheduledTo = checkBoxScheduledTo.isChecked();
        boolean estFinish = checkBoxEstFinishAt.isChecked();
        // With a period and no other date field chosen, filter by scheduled date
        if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(finishDate)
                && !createdAt && !estFinish) {
            scheduledTo = true;
        }
        // An empty result means no date clause is added.
        String result = MivirioDao.getFilterBetweenDates(startDate, finishDate, createdAt, scheduledTo, estFinish, false);
        if (!result.equals("")) {
            filterList.add(MivirioClient.getInstance().getFilterOR(result, "", "", ""));
        }
        // A non-empty search adds left joins for the four location levels and the vehicle. It then
        // adds one OR clause over order number, custom number, description, and the code and
        // description of the asset, the vehicle and each location level. getArrayOfValues builds
        // the values for its placeholders from the query. Numbers and descriptions use ILIKE,
        // which ignores case, while codes use LIKE, which does not.
        String query = searchMaintOrder.getQuery().toString();
        if (!query.equals("")) {
            filterList.add(
                    MivirioClient.getInstance().getFilterORJoins(
                            "id!=0",
                            "",
                            "LEFT",
                            "first_loc",
                            "first_loc",
                            "",
                            ""
                    )
            );
            filterList.add(
                    MivirioClient.getInstance().getFilterORJoins(
                            "id!=0",
                            "",
                            "LEFT",
                            "second_loc",
                            "second_loc",
                            "",
                            ""
                    )
            );
            filterList.add(
                    MivirioClient.getInstance().getFilterORJoins(
                            "id!=0",
                            "",
                            "LEFT",
                            "third_loc",
                            "third_loc",
                            "",
                            ""
                    )
            );
            filterList.add(
                    MivirioClient.getInstance().getFilterORJoins(
                            "id!=0",
                            "",
                            "LEFT",
                            "fourth_loc",
                            "fourth_loc",
                            "",
                            ""
                    )
            );

            filterList.add(
                    MivirioClient.getInstance().getFilterORJoins(
                            "id!=0",
                            "",
                            "LEFT",
                            "vehicle",
                            "vehicle",
                            "",
                            ""
                    )
            );

            filterList.add(
                    MivirioClient.getInstance().getFilterORJoins(
                            "maint_orders.order_number ILIKE ? OR maint_orders.custom_number ILIKE ? OR maint_orders.description ILIKE ? OR assets.code LIKE ? OR assets.description ILIKE ? OR vehicle.code LIKE ? OR vehicle.description ILIKE ? OR first_loc.code LIKE ? OR first_loc.description ILIKE ? OR second_loc.code LIKE ? OR second_loc.description ILIKE ? OR third_loc.code LIKE ? OR third_loc.description ILIKE ? OR fourth_loc.code LIKE ? OR fourth_loc.description ILIKE ? ",
                            MivirioClient.getInstance().getArrayOfValues(
                                    "maint_orders.order_number ILIKE ? OR maint_orders.custom_number ILIKE ? OR maint_orders.description ILIKE ? OR assets.code LIKE ? OR assets.description ILIKE ? OR vehicle.code LIKE ? OR vehicle.description ILIKE ? OR first_loc.code LIKE ? OR first_loc.description ILIKE ? OR second_loc.code LIKE ? OR second_loc.description ILIKE ? OR third_loc.code LIKE ? OR third_loc.description ILIKE ? OR fourth_loc.code LIKE ? OR fourth_loc.description ILIKE ? ",
                                    query
                            ),
                            "LEFT",
                            "asset",
                            "",
                            "",
                            ""
                    )
            );
        }
        // Specialty, service type and team each add an id filter on their column with their own
        // join key name; null selections add nothing.
        if (specialty != null) {
            filterList.add(
                    MivirioClient.getInstance().getFilterID(
                            "maint_order_est_worktimes.specialty_id",
                            String.valueOf(specialty.getId()),
                            "maint_order_est_worktime_specialty"));
        }
        if (maintServiceType != null) {
            filterList.add(
                    MivirioClient.getInstance().getFilterID(
                            "maint_orders.maint_service_type_id",
                            String.valueOf(maintServiceType.getId()),
                            "maint_orders_maint_service_type"));
        }
        if (employeeTeam != null) {
            filterList.add(
                    MivirioClient.getInstance().getFilterID(
                            "maint_orders.employee_team_id",
                            String.valueOf(employeeTeam.getId()),
                            "maint_orders_employee_team"));
        }
        // Keeps orders where the user's employee has a work time or an appointment. With a period,
        // it also keeps only those whose appointment or work time overlaps it: one that starts on
        // or before the start day and ends on or after it, or one that starts or finishes within
        // the period. For a period of day 1 to day 5, an appointment running from day 28 of the
        // previous month to day 2 matches through the first case. The appointment table is
        // left-joined under the alias these clauses use.
        if (checkBoxAppointment.isChecked()) {
            String filterAppointment = "maint_order_worktimes.employee_id = " + sessionUser.getEmployee().getId()
                    + " OR maint_order_appointment_j.employee_id = " + sessionUser.getEmployee().getId();
            String filterDateBetween = "";
            if (!startDate.equals("") && !finishDate.equals("")) {
                filterDateBetween = "((maint_order_appointment_j.started_at <= '" + startDate + "'"
                        + " AND maint_order_appointment_j.finished_at >= '" + startDate + "')"
                        + " OR maint_order_appointment_j.started_at BETWEEN '" + startDate + "' AND '" + finishDate + "'"
                        + " OR maint_order_appointment_j.finished_at BETWEEN '" + startDate + "' AND '" + finishDate + "')"
                        + "OR ((maint_order_worktimes.started_at <= '" + startDate + "'"
                        + " AND maint_order_worktimes.finished_at >= '" + startDate + "')"
                        + " OR maint_order_worktimes.started_at BETWEEN '" + startDate + "' AND '" + finishDate + "'"
                        + " OR maint_order_worktimes.finished_at  BETWEEN '" + startDate + "' AND '" + finishDate + "')";
            }
            filterList.add(MivirioClient.getInstance().getFilterORJoinsId(
                    "maint_order_appointment_join",
                    "LEFT", "maint_order_appointment",
                    "maint_order_appointment_j",
                    ""));
            filterList.add(MivirioClient.getInstance().getFilterOR(filterAppointment, "", "", ""));
            if (!filterDateBetween.equals("")) {
                filterList.add(MivirioClient.getInstance().getFilterOR(filterDateBetween, "", "", ""));
            }
        }
        // Orders flagged traceable are left out; a null or false flag keeps the order.
        filterList.add(
                MivirioClient.getInstance().getFilterOR(
                        "maint_orders.is_traceable IS NULL OR maint_orders.is_traceable = false",
                        "",
                        "",
                        ""));
        // page is read here, so getData's callers must set it before calling.
        options.put("page", String.valueOf(page));
        options.put("filter", MivirioClient.getInstance().getJSONArray(filterList));
        options.put("lang", String.valueOf(Utils.getLocaleDevice()));
        options.put("limit", String.valueOf(MivirioClient.numberDataPages));
        options.put("sort", MivirioClient.getInstance().getJSON(sortList));
        return options;
    }

    /**
     * Builds a one-row request (page 1, limit 1) for an order other than the selected one. It must
     * be on the same asset when one is known, scheduled for the session employee with status id 7,
     * and have a schedule start between the start of the week and the end of today. The ascending
     * sort makes that row the earliest match. Specialty, service type, team and the traceable
     * exclusion are added as in getFilter; location and asset pickers, the period and the search
     * text are not.
     */
    public Map<String, String> getFilterAssetScheduledForToday(final MaintOrder selMaintOrder) {
        Map<String, String> options = new HashMap<>();
        ArrayList filterList = new ArrayList<>();
        ArrayList<Map<String, String>> sortList = new ArrayList<>();

        // Preparação do filtro.
        filterList.add(MivirioClient.getInstance().getFilter("maint_orders.id", String.valueOf(selMaintOrder.getId()),
                "!="));
        Integer assetId = selMaintOrder.getAsset() != null ?
                Integer.valueOf(selMaintOrder.getAsset().getId()) : selMaintOrder.getAssetId();
        if (assetId != null) {
            filterList.add(MivirioClient.getInstance().getFilterID("maint_orders.asset_id",
                    String.valueOf(assetId), "maint_orders_asset_id"));
        }
        sortList.add(MivirioClient.getInstance().getSort("maint_orders.scheduled_to_group", "ASC"));
        sortList.add(MivirioClient.getInstance().getSort("maint_orders.scheduled_to", "ASC"));
        filterList.add(MivirioClient.getInstance().getFilter("maint_order_worktime_schedules.employee_id",
                String.valueOf(sessionUser.getEmployee().getId()), "="));
        filterList.add(MivirioClient.getInstance().getFilter(
                "maint_orders.maint_order_status_id",
                String.valueOf(7), "="));
        filterList.add(
                MivirioClient.getInstance().getFilterORJoins(
                        "id!=0", "",
                        "INNER",
                        "maint_order_worktime_schedules",
                        "",
                        "",
                        ""
                )
        );
        Integer areaId = sessionUser.getEmployee().getAreaId();
        if ((areaId == null) && (sessionUser.getEmployee().getArea() != null)) {
            areaId = sessionUser.getEmployee().getArea().getId();
        }
        Setting setting = MivirioDao.getSettingByKey(databaseHelper, Setting.CAUSE_OF_NON_ADHERENCE, areaId);
        if ((setting != null) && (setting.getSettingValue().equals("1"))) {
            String FILTER_ID = "MAINT_ORDER_CAUSE_OF_NON_ADHERENCES_FILTER";
            filterList.add(
                    MivirioClient.getInstance().getFilterORJoinsSF(
                            FILTER_ID,
                            String.valueOf(sessionUser.getId()),
                            "LEFT",
                            "maint_order_cause_of_non_adherences",
                            "",
                            "",
                            "maint_order_cause_of_non_adherences.user_id = " + sessionUser.getId()
                    )
            );
        }
        // Scheduled between the start of the current week and the end of today.
        DateTimeFormatter fmt = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");
        // The local instants are re-expressed in UTC before printing. For example, midnight in a
        // zone three hours behind UTC prints as 03:00:00 of the same day, and the end of today
        // moves forward the same way.
        String startDate = fmt.print(new DateTime().withZone(DateTimeZone.UTC).withMillis(Utils.getFirstDayWithHourOfCurrentWeek().getMillis()));
        String finishDate = fmt.print(new DateTime().withZone(DateTimeZone.UTC).withMillis(Utils.getTodayEndOfDayWithHour().getMillis()));
        filterList.add(
                MivirioClient.getInstance().getFilterOR("maint_order_worktime_schedules.start_at"
                        + " BETWEEN " + "'" + startDate + "'" + " AND " + "'" + finishDate + "'", "", "", ""));
        if (specialty != null) {
            filterList.add(
                    MivirioClient.getInstance().getFilterID(
                            "maint_order_est_worktimes.specialty_id",
                            String.valueOf(specialty.getId()),
                            "maint_order_est_worktime_specialty"));
        }
        if (maintServiceType != null) {
            filterList.add(
                    MivirioClient.getInstance().getFilterID(
                            "maint_orders.maint_service_type_id",
                            String.valueOf(maintServiceType.getId()),
                            "maint_orders_maint_service_type"));
        }
        if (employeeTeam != null) {
            filterList.add(
                    MivirioClient.getInstance().getFilterID(
                            "maint_orders.employee_team_id",
                            String.valueOf(employeeTeam.getId()),
                            "maint_orders_employee_team"));
        }
        filterList.add(
                MivirioClient.getInstance().getFilterOR(
                        "maint_orders.is_traceable IS NULL OR maint_orders.is_traceable = false",
                        "",
                        "",
                        ""));
        options.put("page", String.valueOf(1));
        options.put("filter", MivirioClient.getInstance().getJSONArray(filterList));
        options.put("lang", String.valueOf(Utils.getLocaleDevice()));
        options.put("limit", "1");
        options.put("sort", MivirioClient.getInstance().getJSON(sortList));
        return options;
    }

    @Override
    public void prepareListDataOnline() {
        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
        } else {
            viewDialog.showDialog();
            // The login request must be set before the client is created and before signing in,
            // since both use it.
            MivirioClient.getInstance().setRequestLogin(sessionUser, false);
            MivirioClient.getInstance().createClient();
            MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                @Override
                public void onResponse(Boolean success) {
                    if (success) {
                        prepareMaintOrderStatus();
                    } else {
                        viewDialog.hideDialog();
                    }
                }
                @Override
                public void onFailure(HTTPResponse error) {
                    viewDialog.hideDialog();
                }
            });
            // Hiding then showing leaves exactly one progress dialog. The swipe spinner stops at
            // once, since the dialog shows progress until getData finishes.
            swipeRefreshLayout.setOnRefreshListener(() -> {
                try {
                    viewDialog.hideDialog();
                } catch (Exception e) {
                }
                viewDialog.showDialog();
                swipeRefreshLayout.setRefreshing(false);
                getData(false, null);
            });
            if (scrollListener != null) {
                recyclerView.removeOnScrollListener(scrollListener);
            }
            // Uses the fragment's page counter, not the listener's own page number. With
            // totalPages 3, scrolling at page 1 and then page 2 requests pages 2 and 3; at page 3
            // it only logs. page is raised before getData, which reads it through getFilter.
            scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                    MivirioLog.i(TAG, "onLoadMore: " + page + " totalItemsCount: " + totalItemsCount);
                    if (MyMaintOrderListFragment.this.page >= totalPages) {
                        MivirioLog.i(TAG, "J\u00e1 fez a sincroniza\u00e7\u00e3o de todas as paginas");
                    } else if (Utils.isConnected(context)) {
                        try {
                            viewDialog.hideDialog();
                        } catch (Exception e) {
                        }
                        viewDialog.showDialog();
                        MyMaintOrderListFragment.this.page++;
                        getData(true, view);
                    } else {
                        Utils.msgInternetChecks(context);
                    }
                }
            };
            recyclerView.addOnScrollListener(scrollListener);
            // Acts only on the button being checked. Employee enables and unlocks the status box,
            // while schedule disables it. Both clear allData and reload through the debounced
            // checkOnlineMode, so a switch within two seconds of the last reload request does not
            // reload.
            radioGroupSchedule.setOnCheckedChangeListener((radioGroup, checkedId) -> {
                boolean isChecked = ((RadioButton) radioGroup.findViewById(checkedId)).isChecked();
                KeyListener keyListener = autocompleteMaintOrderStatus.getKeyListener();
                switch (checkedId) {
                    case R.id.radioEmployee:
                        if (isChecked) {
                            allData.clear();
                            autocompleteMaintOrderStatus.setKeyListener(keyListener);
                            autocompleteMaintOrderStatus.setClickable(true);
                            autocompleteMaintOrderStatus.setEnabled(true);
                            checkOnlineMode();
                        }
                        break;
                    case R.id.radioSchedule:
                        if (isChecked) {
                            allData.clear();
                            autocompleteMaintOrderStatus.setOnKeyListener(null);
                            autocompleteMaintOrderStatus.setClickable(false);
                            autocompleteMaintOrderStatus.setEnabled(false);
                            checkOnlineMode();
                        }
                        break;
                }
            });
        }
    }

    /**
     * Loads the status choices for the autocomplete from the server. With the employee radio,
     * these are active statuses whose id or parent id is 1; with the schedule radio, the status
     * with id 7. The first status returned becomes the selection, then the first order page loads.
     * A null body or data list hides the dialog without loading orders, and a failure also shows
     * the error.
     */
    public void prepareMaintOrderStatus() {
        Map<String, String> options = new HashMap<>();
        ArrayList filterList = new ArrayList<>();
        switch (radioGroupSchedule.getCheckedRadioButtonId()) {
            case R.id.radioEmployee:
                filterList.add(MivirioClient.getInstance().getFilterOR("maint_order_statuses.is_active = " + Boolean.TRUE, "", "", ""));
                filterList.add(MivirioClient.getInstance()
                        .getFilterOR("maint_order_statuses.id = 1 OR maint_order_statuses.maint_order_status_id = 1",
                                "",
                                "",
                                ""));
                break;
            case R.id.radioSchedule:
                filterList.add(
                        MivirioClient.getInstance().getFilter(
                                "id",
                                String.valueOf(7), "=")
                );
                break;
        }
        options.put("page", String.valueOf(1));
        options.put("filter", MivirioClient.getInstance().getJSON(filterList));
        options.put("lang", String.valueOf(Utils.getLocaleDevice()));
        options.put("limit", String.valueOf(MivirioClient.numberDataPages));
        MivirioClient.getInstance().getMaintOrderStatus(options,
                new MivirioCallbacksClass<GenericResponseGet<MaintOrderStatus>>() {
                    @Override
                    public void onResponse(GenericResponseGet<MaintOrderStatus> body) {
                        if ((body != null) && (body.getData() != null)) {
                            maintOrderStatuses = body.getData();
                            adapterFilterMaintOrderStatus = new AdapterFilterMaintOrderStatus(getActivity(), maintOrderStatuses);
                            autocompleteMaintOrderStatus.setAdapter(adapterFilterMaintOrderStatus);
                            // An empty list keeps the previous selection and text but still loads
                            // the orders.
                            if (!maintOrderStatuses.isEmpty()) {
                                maintOrderStatus = maintOrderStatuses.get(0);
                                autocompleteMaintOrderStatus.setText(maintOrderStatus.toString());
                            }
                            getData(false, null);
                        } else {
                            viewDialog.hideDialog();
                        }
                    }

                    @Override
                    public void onFailure(HTTPResponse error) {
                        viewDialog.hideDialog();
                        Utils.alertErrors(context, Utils.getRetrofitError(error, "maint_order_statuses", context));
                    }
                });
    }

    @Override
    public void prepareListDataLocal() {
        radioGroupSchedule.setOnCheckedChangeListener((radioGroup, checkedId) -> {
            boolean isChecked = ((RadioButton) radioGroup.findViewById(checkedId)).isChecked();
            KeyListener keyListener = autocompleteMaintOrderStatus.getKeyListener();
            switch (checkedId) {
                case R.id.radioEmployee:
                    if (isChecked) {
                        statusOpened();
                        maintOrderStatuses = MivirioDao.getAllMaintOrderStatusOpened(databaseHelper);
                        adapterFilterMaintOrderStatus = new AdapterFilterMaintOrderStatus(getActivity(), maintOrderStatuses);
                        autocompleteMaintOrderStatus.setAdapter(adapterFilterMaintOrderStatus);
                        autocompleteMaintOrderStatus.setKeyListener(keyListener);
                        autocompleteMaintOrderStatus.setClickable(true);
                        autocompleteMaintOrderStatus.setEnabled(true);
                        prepareListData(context, searchMaintOrder.getQuery().toString());
                    }
                    break;
                case R.id.radioSchedule:
                    if (isChecked) {
                        statusScheduled();
                        maintOrderStatuses = MivirioDao.getAllMaintOrderStatusScheduled(databaseHelper);
                        adapterFilterMaintOrderStatus = new AdapterFilterMaintOrderStatus(getActivity(), maintOrderStatuses);
                        autocompleteMaintOrderStatus.setAdapter(adapterFilterMaintOrderStatus);
                        autocompleteMaintOrderStatus.setOnKeyListener(null);
                        autocompleteMaintOrderStatus.setClickable(false);
                        autocompleteMaintOrderStatus.setEnabled(false);
                        prepareListData(context, searchMaintOrder.getQuery().toString());
                    }
                    break;
            }
        });
        // With neither radio checked, no default status is applied here.
        if (radioGroupSchedule.getCheckedRadioButtonId() == R.id.radioSchedule) {
            statusScheduled();
        } else if (radioGroupSchedule.getCheckedRadioButtonId() == R.id.radioEmployee) {
            statusOpened();
        }
        // Any state other than the employee radio, including none checked, loads the scheduled
        // statuses.
        maintOrderStatuses = radioGroupSchedule.getCheckedRadioButtonId() == R.id.radioEmployee
                ? MivirioDao.getAllMaintOrderStatusOpened(databaseHelper)
                : MivirioDao.getAllMaintOrderStatusScheduled(databaseHelper);
        adapterFilterMaintOrderStatus = new AdapterFilterMaintOrderStatus(getActivity(), maintOrderStatuses);
        autocompleteMaintOrderStatus.setAdapter(adapterFilterMaintOrderStatus);
        swipeRefreshLayout.setOnRefreshListener(() -> {
            refreshContent();
        });
        prepareListData(context, searchMaintOrder.getQuery().toString());
    }

    /**
     * Hides the clear icon at start and wires it to clear its selection and reload. Location
     * clears run down the hierarchy and take every lower level and the asset with them: clearing
     * level 2 empties levels 2 to 4 and the asset but keeps level 1. The other clears affect only
     * their own field.
     */
    private void clearTextView(final int clearId) {
        View clear = view.findViewById(clearId);
        clear.setVisibility(View.GONE);
        clear.setOnClickListener(view -> {
            switch (clearId) {
                case R.id.clear_specialty:
                    clearAutocompleteSpecialty();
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
                case R.id.clear_maint_service_type:
                    clearAutocompleteMaintServiceType();
                    checkOnlineMode();
                    break;
            }
        });
    }

    /**
     * Each clear helper empties the label, nulls the selection and hides the clear icon. None of
     * them reloads, so callers follow with checkOnlineMode.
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
     * Adds the picker over the fragment_layout container without removing this fragment, so its
     * fields and views survive until the picker returns. The back stack entry lets Back close the
     * picker.
     */
    private void transactionRecyclerView(Fragment fragment) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.add(R.id.fragment_layout, fragment);
        ft.addToBackStack(fragment.getTag()).commit();
    }

    /**
     * Creates a new snapshot on each call of the session user, area, location levels, asset,
     * service type and team, which is handed to the pickers and to the online filter builder. The
     * specialty selection is not included.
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MivirioLog.i(TAG, ">>>>>>>>>> onActivityResult..." + requestCode + "...." + resultCode + " Intent " + data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case TablesFieldsNames.RECYCLER_VIEW_LOC_1:
                case TablesFieldsNames.RECYCLER_VIEW_LOC_2:
                case TablesFieldsNames.RECYCLER_VIEW_LOC_3:
                case TablesFieldsNames.RECYCLER_VIEW_LOC_4:
                    if (data.hasExtra("first_loc_id")) {
                        try {
                            if (MivirioApplication.isOnline() && data.hasExtra("first_loc")) {
                                locations1 = gson.fromJson(data.getExtras().getString("first_loc"), Location.class);
                            } else {
                                locations1 = databaseHelper.getLocationDao().queryForId(
                                        data.getExtras().getInt("first_loc_id"));
                            }
                            // Lower levels are cleared after the new value is stored, so
                            // fillAutomaticTextRecyclerView can then rebuild only the parents of
                            // the chosen level.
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
                            if (MivirioApplication.isOnline() && data.hasExtra("second_loc")) {
                                locations2 = gson.fromJson(data.getExtras().getString("second_loc"), Location.class);
                            } else {
                                locations2 = databaseHelper.getLocationDao().queryForId(
                                        data.getExtras().getInt("second_loc_id"));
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
                            if (MivirioApplication.isOnline() && data.hasExtra("third_loc")) {
                                locations3 = gson.fromJson(data.getExtras().getString("third_loc"), Location.class);
                            } else {
                                locations3 = databaseHelper.getLocationDao().queryForId(
                                        data.getExtras().getInt("third_loc_id"));
                            }
                            validateKeyLocations(locations3.getAreaId());
                            clearAutocompleteLoc4();
                            clearAutocompleteAsset();
                        } catch (Exception e) {
                            Utils.errorShows(e);
                        }
                    } else if (data.hasExtra("fourth_loc_id")) {
                        try {
                            if (MivirioApplication.isOnline() && data.hasExtra("fourth_loc")) {
                                locations4 = gson.fromJson(data.getExtras().getString("fourth_loc"), Location.class);
                            } else {
                                locations4 = databaseHelper.getLocationDao().queryForId(
                                        data.getExtras().getInt("fourth_loc_id"));
                            }
                            // A fourth-level choice clears only the asset and does not re-evaluate
                            // the location rows.
                            clearAutocompleteAsset();
                        } catch (Exception e) {
                            Utils.errorShows(e);
                        }
                    }
                    break;
                // An asset is taken only when its type id equals AssetType.ASSET; any other type
                // keeps the previous asset. The rows are then re-evaluated for the area of the
                // asset now held.
                case TablesFieldsNames.RECYCLER_VIEW_ASSET:
                    if (data.hasExtra("asset_id")) {
                        try {
                            if (MivirioApplication.isOnline() && data.hasExtra("asset")) {
                                Asset asset = gson.fromJson(data.getExtras().getString("asset"), Asset.class);
                                if (asset.getAssetTypeId() == AssetType.ASSET) {
                                    this.asset = asset;
                                }
                            } else {
                                Asset asset = databaseHelper.getAssetDao().queryForId(
                                        data.getExtras().getInt("asset_id"));
                                if (asset.getAssetTypeId() == AssetType.ASSET) {
                                    this.asset = asset;
                                }
                            }
                            validateKeyLocations(this.asset.getAreaId());
                        } catch (Exception e) {
                            Utils.errorShows(e);
                        }
                    }
                    break;
                case TablesFieldsNames.RECYCLER_VIEW_SPECIALTY:
                    if (data.hasExtra("specialty_id")) {
                        try {
                            // Specialty is read only from its JSON extra, in either mode; without
                            // that extra the selection is unchanged.
                            if (data.hasExtra("specialty")) {
                                specialty = gson.fromJson(data.getExtras().getString("specialty"), Specialty.class);
                            }
                        } catch (Exception e) {
                            Utils.errorShows(e);
                        }
                    }
                    break;
                case TablesFieldsNames.RECYCLER_VIEW_SERVICE_TYPE:
                    // Service type and team follow the location rule: the JSON extra when online,
                    // otherwise the local row by id.
                    if (data.hasExtra("maint_service_type_id")) {
                        try {
                            if (MivirioApplication.isOnline() && data.hasExtra("maint_service_type")) {
                                maintServiceType = gson.fromJson(data.getExtras().getString("maint_service_type"), MaintServiceType.class);
                            } else {
                                maintServiceType = databaseHelper.getMaintServiceTypeDao().queryForId(
                                        data.getExtras().getInt("maint_service_type_id"));
                            }
                        } catch (Exception e) {
                            Utils.errorShows(e);
                        }
                    }
                    break;
                case TablesFieldsNames.RECYCLER_VIEW_EMPLOYEE_TEAM:
                    if (data.hasExtra("employee_team_id")) {
                        try {
                            if (MivirioApplication.isOnline() && data.hasExtra("employee_team")) {
                                employeeTeam = gson.fromJson(data.getExtras().getString("employee_team"), EmployeeTeam.class);
                            } else {
                                employeeTeam = databaseHelper.getEmployeeTeamDao().queryForId(
                                        data.getExtras().getInt("employee_team_id"));
                            }
                        } catch (Exception e) {
                            Utils.errorShows(e);
                        }
                    }
                    break;
            }
            // These run for any OK result, including codes not listed above.
            fillAutomaticTextRecyclerView();
            checkOnlineMode();
        }
    }

    /**
     * Writes the label and shows the clear icon for each non-null selection, then fills in parent
     * location levels. Offline, it walks parent ids through the local database; online, it uses
     * the parent objects embedded in the location. For example, an offline level-3 choice with a
     * parent id loads level 2 by that id and then level 1 by level 2's parent id. An asset fills
     * each level for which it carries an id. Errors are shown, and the remaining labels are left
     * unset.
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
                // Online, a level-2 choice takes level 1 from its embedded parent object when
                // present.
                if (locations2.getLocationId() != null) {
                    if (!MivirioApplication.isOnline()) {
                        locations1 = databaseHelper.getLocationDao().queryForId(locations2.getLocationId());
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
                if (!MivirioApplication.isOnline() && locations3.getLocationId() != null) {
                    if (!MivirioApplication.isOnline()) {
                        locations2 = databaseHelper.getLocationDao().queryForId(locations3.getLocationId());
                    }
                    if (locations2 != null) {
                        txtLoc2.setText(locations2.toString());
                        Utils.visibleClearTextView(view, R.id.clear_loc2);
                        if (locations2.getLocationId() != null) {
                            if (!MivirioApplication.isOnline()) {
                                locations1 = databaseHelper.getLocationDao().queryForId(locations2.getLocationId());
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
                if (!MivirioApplication.isOnline() && locations4.getLocationId() != null) {
                    if (!MivirioApplication.isOnline()) {
                        locations3 = databaseHelper.getLocationDao().queryForId(locations4.getLocationId());
                    }
                    if (locations3 != null) {
                        txtLoc3.setText(locations3.toString());
                        Utils.visibleClearTextView(view, R.id.clear_loc3);
                        if (locations3.getLocationId() != null) {
                            if (!MivirioApplication.isOnline()) {
                                locations2 = databaseHelper.getLocationDao().queryForId(locations3.getLocationId());
                            }
                            if (locations2 != null) {
                                txtLoc2.setText(locations2.toString());
                                Utils.visibleClearTextView(view, R.id.clear_loc2);
                                if (locations2.getLocationId() != null) {
                                    if (!MivirioApplication.isOnline()) {
                                        locations1 = databaseHelper.getLocationDao().queryForId(locations2.getLocationId());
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
            if (asset != null) {
                txtAsset.setText(asset.toString());
                Utils.visibleClearTextView(view, R.id.clear_asset);
                // Offline, each asset level is re-read from the database by id, and a missing row
                // falls back to the asset's embedded location. Online, an existing selection at
                // that level is kept, and the asset's embedded location is used only when that
                // level is empty.
                if (asset.getFirstLocId() != null) {
                    if (!MivirioApplication.isOnline()) {
                        locations1 = databaseHelper.getLocationDao().queryForId(asset.getFirstLocId());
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
                    if (!MivirioApplication.isOnline()) {
                        locations2 = databaseHelper.getLocationDao().queryForId(asset.getSecondLocId());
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
                    if (!MivirioApplication.isOnline()) {
                        locations3 = databaseHelper.getLocationDao().queryForId(asset.getThirdLocId());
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
                    if (!MivirioApplication.isOnline()) {
                        locations4 = databaseHelper.getLocationDao().queryForId(asset.getFourthLocId());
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
    public void sendData() {

    }
}
