/*
 * Shows maintenance requests grouped under date headers, read either from the server (online mode)
 * or from the local database (offline mode), with filters for status, subject, date range,
 * asset-stopped state and a text query. checkOnlineMode picks the path. The online path signs in,
 * loads statuses and subjects on first use, then builds request fields in getFilter and pages
 * results into the shared items list through getData. The offline path reads statuses and subjects
 * from the database, and prepareListData queries pages locally. Both paths feed listAdapterData,
 * and because almost all state is static it is shared by every instance and outlives any one view.
 */
package com.mivirio.wert.controllers.fragments.maint_req;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SearchView;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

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
import com.mivirio.wert.models.MaintReq;
import com.mivirio.wert.models.MaintReqStatus;
import com.mivirio.wert.models.MaintSubject;
import com.mivirio.wert.models.PermissionUserGroupDevice;
import com.mivirio.wert.models.Setting;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.FilterRecyclerView;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Piwik;
import com.mivirio.wert.utils.Utils;
import com.mivirio.wert.utils.ViewDialog;
import com.mivirio.wert.views.adapters.AdapterFilterMaintReqStatus;
import com.mivirio.wert.views.adapters.AdapterFilterMaintSubject;
import com.mivirio.wert.views.recyclers.EndlessRecyclerViewScrollListener;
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
 * Implements the search view callbacks and the app's list contract, where setFields wires the
 * views and checkOnlineMode, prepareListDataOnline, prepareListDataLocal, getFilter and getData
 * produce the list.
 */
public class MaintReqListFragment extends Fragment implements SearchView.OnQueryTextListener, SearchView.OnCloseListener, InterfaceMivirio, ListViewMivirio {

    public static final String TAG = "MaintReqListFragment";
    /**
     * Assigned from getActivity() in onCreateView and cast to MainActivity in several places, so
     * the fragment must be hosted by MainActivity.
     */
    static Context context;
    static DatabaseHelper databaseHelper;
    /**
     * Recreated by getData and prepareListData over the same items list, so item positions in the
     * adapter match indexes in items.
     */
    static EventsAdapter adapter;
    /**
     * Backing list for every EventsAdapter built here. Loaders clear it in place and append to it
     * rather than replacing it, and the click handler reads rows from it by adapter position.
     */
    static List<ListItem> items = new ArrayList<>();
    private static View view;
    private static RecyclerView recyclerView;
    private static TextView txtTotal;
    private static TextView startedAt, finishedAt;
    private static AutoCompleteTextView autocompleteMaintReqStatus;
    private static AutoCompleteTextView autocompleteMaintReqSubject;
    private static SearchView searchMaintReqStatus;
    private static ImageView btnSearchDate;
    private static LinearLayoutManager linearLayoutManager;
    private static ImageView imageFilterDate, imageClearFilter;
    public static ImageView imageFilterMachine;
    public static RadioGroup radioGroupMachine;
    public static RadioButton radioYes, radioNo;
    private static SessionUser sessionUser;
    private static SwipeRefreshLayout swipeRefreshLayout;
    private static ViewDialog viewDialog;
    /**
     * One-based server page used by getFilter. It is reset to 1 by a non-paging getData and raised
     * by the online scroll listener.
     */
    private static int page = 1;
    /**
     * Page count taken from the last response meta. It stays 0 until the first response, which
     * blocks online load-more until then.
     */
    private static int totalPages = 0;
    /**
     * Counts EventItems appended by listAdapterData since the last reset. Header rows are not
     * counted.
     */
    private static int totalEvent = 0;
    /**
     * Page size for the subject list request, used instead of the client's default page size.
     */
    private static int numberDataPagesMaintSubject = 300;
    private static EndlessRecyclerViewScrollListener scrollListener;
    private static List<MaintReqStatus> maintReqStatuses;
    private static List<MaintSubject> maintSubjects;
    /**
     * Tracks whether the date row is open. The date and machine rows are opened one at a time, so
     * opening one clears the other's flag.
     */
    private static boolean isFilterDate = false;
    private static TableRow tableRowDates;
    public static TableRow tableRowMachine;
    /**
     * The local query applies a date range only when both ends are set. getFilter applies each end
     * on its own.
     */
    private static DateTime startDateTime = null;
    private static DateTime finishDateTime = null;
    /**
     * Selected status. It stays null until statuses are loaded, and the offline reload paths
     * dereference it.
     */
    private static MaintReqStatus maintReqStatus = null;
    private static MaintSubject maintSubject = null;
    /**
     * Accumulated date groups for the current list. Offline load-more compares its size with the
     * total count.
     */
    private static TreeMap<String, List<MaintReq>> dataToGroup = new TreeMap<>();
    /**
     * Holds only the most recent server page, since each response replaces it.
     */
    private static List<MaintReq> allData = new ArrayList<>();
    private AdapterFilterMaintReqStatus adapterFilterMaintReqStatus;
    private AdapterFilterMaintSubject adapterFilterMaintSubject;
    private static boolean isFilterMachine = false;
    /**
     * Tri-state asset filter, where null means no filter and true or false come from the radio
     * group. Both loaders null it before reading the radio group.
     */
    private static Boolean isAssetStopped = false;
    /**
     * True between onStart and onPause. The background polling in refreshList and saveRefreshList
     * stops waiting once it turns false.
     */
    static boolean activeFragment = false;

    /**
     * Time of the last accepted reload, used by the two-second debounce in checkOnlineMode.
     * Selection handlers set it to 0 so their reload is never skipped.
     */
    private long mLastClickTime = 0;

    MaintReqStatus statusSelect = null;

    /**
     * Switches to a mode in which the default status is IN_EXECUTION, date filters use opened_at
     * instead of created_at, and requests inner-join maint_orders.
     */
    private Boolean isFilterWithMo = false;

    /**
     * Extra filter tree applied by getFilter only when isFilterWithMo is true.
     */
    private FilterRecyclerView filterRecyclerView = null;

    public MaintReqListFragment() {}

    /**
     * Returns a new instance with no arguments. All configuration goes through setters or static
     * state.
     */
    public static MaintReqListFragment newInstance() {
        return new MaintReqListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MivirioLog.i(TAG, "onCreateView");
        setHasOptionsMenu(false);
        view = inflater.inflate(R.layout.fragment_maint_req_list, container, false);

        // CONFIG MATOMO
        Piwik.configMatomo(TAG, getActivity(), getActivity().getApplication(), "/fragment_maint_req_list");

        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);
        sessionUser = UserDao.getSessionUser(databaseHelper);
        viewDialog = new ViewDialog(getActivity());

        // Emptying both lists makes checkOnlineMode reload statuses and subjects on every view
        // creation, from the server or the database.
        maintReqStatuses = new ArrayList<MaintReqStatus> ();
        maintSubjects = new ArrayList<MaintSubject> ();
        maintSubject = null;

        // Vai para home caso não tenha permissão de acesso para este menu
        PermissionUserGroupDevice permission = MivirioDao.getPermissionUserGroupDeviceByKey(databaseHelper, PermissionUserGroupDevice.LIST_SS);
        // Without the permission it asks MainActivity to show the home screen, but this method
        // still goes on to build and return its own view.
        if(permission == null) {
            ((MainActivity) getActivity()).showFragment(HomeFragment.newInstance(), "HomeFragment");
        }

        // setFields must run first, since the loaders started by checkOnlineMode write into the
        // views it binds.
        setFields(view);
        checkOnlineMode();
        return view;
    }

    @Override
    public void setFields(View view) {
        // CAMPOS DO FILTER
        recyclerView = (RecyclerView) view.findViewById(R.id.lst_items);
        txtTotal = (TextView) view.findViewById(R.id.textFooterListview);
        startedAt = (TextView) view.findViewById(R.id.txt_started_at);
        finishedAt = (TextView) view.findViewById(R.id.txt_finished_at);
        searchMaintReqStatus = (SearchView) view.findViewById(R.id.search_maint_req_status);
        autocompleteMaintReqStatus  = (AutoCompleteTextView) view.findViewById(R.id.autocomplete_maint_req_status);
        autocompleteMaintReqSubject  = (AutoCompleteTextView) view.findViewById(R.id.autocomplete_maint_req_subject);

        btnSearchDate = (ImageView) view.findViewById(R.id.btn_search_dates);
        ((MainActivity) context).changeColorImage(btnSearchDate);

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        ((MainActivity) getActivity()).setBackgroundColorButton(view);

        imageFilterDate = (ImageView) view.findViewById(R.id.imageFilterDate);
        ((MainActivity) context).changeColorImage(imageFilterDate);
        imageClearFilter = (ImageView) view.findViewById(R.id.imageClearFilter);
        ((MainActivity) context).changeColorImage(imageClearFilter);

        tableRowDates = (TableRow) view.findViewById(R.id.tableRowDates);

        searchMaintReqStatus.setOnQueryTextListener(this);
        searchMaintReqStatus.setOnCloseListener(this);
        if (MivirioApplication.isOnline()) { searchMaintReqStatus.setSubmitButtonEnabled(true); }

        imageFilterMachine = (ImageView) view.findViewById(R.id.imageFilterMachine);
        ((MainActivity) context).changeColorImage(imageFilterMachine);
        tableRowMachine = (TableRow) view.findViewById(R.id.tableRowMachine);
        radioGroupMachine = (RadioGroup) view.findViewById(R.id.radioGroupMachine);
        radioYes = (RadioButton) view.findViewById(R.id.radio_yes);
        radioNo = (RadioButton) view.findViewById(R.id.radio_not);
        
        // The static dates outlive the previous view, so they are restored into the date row and
        // left visible while the machine row and subject field stay hidden.
        if(startDateTime != null && finishDateTime != null) {
            startedAt.setText(startDateTime.toString(getActivity().getString(R.string.wert_date_formatter)));
            finishedAt.setText(finishDateTime.toString(getActivity().getString(R.string.wert_date_formatter)));
            tableRowDates.setVisibility(View.VISIBLE);
            tableRowMachine.setVisibility(View.GONE);
            autocompleteMaintReqSubject.setVisibility(View.GONE);
        }

        // two tricks here:
        // 1. you can access icons directly by referencing their resources
        //    this doesn't guarantee the icons will exist on future versions
        // 2. you only have to do this because you're using a custom layout
        //    which doesn't assign the icon views with ids for you.
        int id = context.getResources().getIdentifier("android:id/search_mag_icon", null, null);
        ImageView magImage = (ImageView) searchMaintReqStatus.findViewById(id);
        ViewGroup linearLayoutSearchView = (ViewGroup) magImage.getParent();
        linearLayoutSearchView.removeView(magImage);

        linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Only event rows open a detail screen, and header rows are ignored. The position indexes
        // items directly, which holds because the adapter is always built over items.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                int itemViewType = adapter.getItemViewType(position);
                if (itemViewType == ListItem.TYPE_EVENT) {
                    EventItem<MaintReq> eventItem = (EventItem<MaintReq>) items.get(position);
                    MaintReq maintReq = eventItem.getEvent();
                    MaintReqFragment f = new MaintReqFragment();
                    // Opens the detail fragment in offline mode with the clicked request object.
                    f.isOnline(false);
                    f.setMaintReq(maintReq);
                    ((MainActivity) getActivity()).showFragment(f, "MaintReqFragment");
                    Utils.hideKeyboardView(context, view);
                }
            }

            @Override
            public void onLongItemClick(View view, int position) {
            }
        }));

        // Refilters the status dropdown on each of the three text-change phases, but only for
        // non-empty text. Clearing the field therefore leaves the last filter in place.
        autocompleteMaintReqStatus.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
                if (sequence.toString().length() > 0) {
                    if (adapterFilterMaintReqStatus != null) { adapterFilterMaintReqStatus.getFilter().filter(sequence.toString()); }
                }
            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                if (sequence.toString().length() > 0) {
                    if (adapterFilterMaintReqStatus != null) { adapterFilterMaintReqStatus.getFilter().filter(sequence.toString()); }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().length() > 0) {
                    if (adapterFilterMaintReqStatus != null) { adapterFilterMaintReqStatus.getFilter().filter(editable.toString()); }
                }
            }
        });

        // Hides the keyboard and shows the dropdown on tap, so a status can be picked without
        // typing.
        autocompleteMaintReqStatus.setOnClickListener(clickedView -> {
            Utils.hideKeyboardView(context, clickedView);
            autocompleteMaintReqStatus.showDropDown();
        });

        // Resetting mLastClickTime to 0 makes the debounce in checkOnlineMode pass, so a pick made
        // soon after another reload still reloads.
        autocompleteMaintReqStatus.setOnItemClickListener((parent, view1, position, id1) -> {
            MaintReqStatus maintReqStatusSelected = (MaintReqStatus) parent.getItemAtPosition(position);
            maintReqStatus = maintReqStatusSelected;
            mLastClickTime = 0;
            checkOnlineMode();
            Utils.hideKeyboardAutoCompleteTextView(context, autocompleteMaintReqStatus);
        });

        // Same non-empty refiltering as the status field, applied to the subject adapter.
        autocompleteMaintReqSubject.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
                if (sequence.toString().length() > 0) {
                    if (adapterFilterMaintSubject != null) { adapterFilterMaintSubject.getFilter().filter(sequence.toString()); }
                }
            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                if (sequence.toString().length() > 0) {
                    if (adapterFilterMaintSubject != null) { adapterFilterMaintSubject.getFilter().filter(sequence.toString()); }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().length() > 0) {
                    if (adapterFilterMaintSubject != null) { adapterFilterMaintSubject.getFilter().filter(editable.toString()); }
                }
            }
        });

        autocompleteMaintReqSubject.setOnClickListener(clickedView -> {
            Utils.hideKeyboardView(context, clickedView);
            autocompleteMaintReqSubject.showDropDown();
        });

        // Stores the picked subject for both the local query and getFilter, then reloads without
        // the debounce.
        autocompleteMaintReqSubject.setOnItemClickListener((parent, view12, position, id12) -> {
            MaintSubject maintSubjectSelected = (MaintSubject) parent.getItemAtPosition(position);
            maintSubject = maintSubjectSelected;
            mLastClickTime = 0;
            checkOnlineMode();
            Utils.hideKeyboardAutoCompleteTextView(context, autocompleteMaintReqSubject);
        });

        // Requires both dates and rejects a start after the finish. Equal dates pass, since
        // isAfter is false for the same instant.
        btnSearchDate.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, view);
            if(startDateTime != null && finishDateTime != null) {
                if(startDateTime.isAfter(finishDateTime)) {
                    Utils.createDialog(context, getString(R.string.wert_error_title), getString(R.string.wert_error_date_must_be_greater), getString(R.string.wert_ok), null);
                } else {
                    filterDate();
                }
            } else {
                Utils.createDialog(context, getString(R.string.wert_error_title), getString(R.string.wert_error_choose_a_period), getString(R.string.wert_ok), null);
            }
        });

        startedAt.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, view);
            openDatePicker(startedAt);
        });

        finishedAt.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, view);
            openDatePicker(finishedAt);
        });

        // Closing the date row clears both dates but does not reload, so the current list stays
        // until the next reload. Opening it also clears the machine flag.
        imageFilterDate.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, view);
            if(isFilterDate) {
                isFilterDate = false;
                tableRowDates.setVisibility(View.GONE);
                tableRowMachine.setVisibility(View.GONE);
                autocompleteMaintReqSubject.setVisibility(View.GONE);
                startedAt.setText("");
                finishedAt.setText("");
                startDateTime = null;
                finishDateTime = null;
            } else {
                isFilterDate = true;
                isFilterMachine = false;
                tableRowDates.setVisibility(View.VISIBLE);
                tableRowMachine.setVisibility(View.GONE);
                autocompleteMaintReqSubject.setVisibility(View.GONE);
            }
        });

        // Closing the machine row clears the radio group and subject. clearCheck reports id -1 to
        // the radio listener, which matches no case, so no reload happens. Opening clears the
        // subject value but not the subject text.
        imageFilterMachine.setOnClickListener(clickedView -> {
            Utils.hideKeyboardView(context, clickedView);
            if(isFilterMachine) {
                isFilterMachine = false;
                tableRowDates.setVisibility(View.GONE);
                tableRowMachine.setVisibility(View.GONE);
                autocompleteMaintReqSubject.setVisibility(View.GONE);
                radioGroupMachine.clearCheck();
                maintSubject = null;
            } else {
                isFilterMachine = true;
                isFilterDate = false;
                tableRowMachine.setVisibility(View.VISIBLE);
                tableRowDates.setVisibility(View.GONE);
                autocompleteMaintReqSubject.setVisibility(View.VISIBLE);
                maintSubject = null;
            }
        });

        // Both radio choices reload without the debounce. The value is read back from the group by
        // getFilter or prepareListData. A cleared group (-1) does nothing here.
        radioGroupMachine.setOnCheckedChangeListener((group, checkedId) -> {
            mLastClickTime = 0;
            switch(checkedId) {
                case R.id.radio_yes:
                    checkOnlineMode();
                    break;
                case R.id.radio_not:
                    checkOnlineMode();
                    break;
            }
        });

        // Resets every filter except the status and then reloads. It does not reset
        // mLastClickTime, so the reload is skipped within two seconds of the previous accepted
        // one.
        imageClearFilter.setOnClickListener(clickedView -> {
            Utils.hideKeyboardView(context, clickedView);
            startedAt.setText("");
            finishedAt.setText("");
            startDateTime = null;
            finishDateTime = null;
            isAssetStopped = false;
            autocompleteMaintReqSubject.setText("");
            maintSubject = null;
            radioGroupMachine.clearCheck();
            checkOnlineMode();
        });
    }

    @Override
    public void sendData() {
    }

    @Override
    public void checkOnlineMode() {
        MivirioLog.i(TAG, "checkOnlineMode");

        try {
            viewDialog.hideDialog();
        } catch (Exception e) {
        }

        // Skips calls within 2000 ms of the last accepted or skipped one, and moves the window
        // forward. For example, with the last call at 9000 ms, a call at 10000 ms is skipped and
        // sets the time to 10000 ms. A value of 0 passes once the device has been up over two
        // seconds.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 2000){
            mLastClickTime = SystemClock.elapsedRealtime();
            return;
        }

        if (MivirioApplication.isOnline()) {
            // Nulls the asset filter so getFilter reads it fresh from the radio group, where an
            // unchecked group means no filter.
            isAssetStopped = null;
            prepareListDataOnline();
        } else {
            prepareListDataLocal();
        }

        mLastClickTime = SystemClock.elapsedRealtime();
    }

    /**
     * Offline swipe-refresh. On the UI thread it starts MivirioServiceGET and sends pending
     * request data, then polls for completion on a new thread. When disconnected or inactive, it
     * only hides the dialog that the swipe handler showed.
     */
    private void refreshContent() {
        getActivity().runOnUiThread(() -> {
            if (Utils.isConnected(context) && MaintReqListFragment.activeFragment) {

                Intent service = new Intent(getActivity(), MivirioServiceGET.class);
                getActivity().startService(service);
                Utils.sendData(databaseHelper, true, "maint_reqs", context);

                // Both flags are set to false before the polling thread starts, so it waits for
                // this sync rather than a finished one.
                MivirioServiceGET.setOkMaintReq(false);
                MivirioServiceGET.setOkSaveMaintReq(false);
                Thread thr = new Thread() {
                    @Override
                    public void run() {
                        refreshList();
                    }
                };
                thr.start();

            } else {
                viewDialog.hideDialog();
            }
        });
    }

    private void refreshList() {
        try
        {
            // Polls once a second, on the background thread, until MivirioServiceGET marks the
            // request list as done. Both null and false count as not done. If the fragment stops
            // being active while waiting, the wait ends and both flags are set to true.
            if(((MivirioServiceGET.getOkMaintReq() == null) || (MivirioServiceGET.getOkMaintReq() == false))) {
                if (MaintReqListFragment.activeFragment) {
                    Thread.sleep(1000);
                    refreshList();
                } else {
                    MivirioServiceGET.setOkMaintReq(true);
                    MivirioServiceGET.setOkSaveMaintReq(true);
                }
            } else {
                // Once the request list is marked done, it hands over to saveRefreshList to reload
                // the list from the database.
                saveRefreshList();
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    /**
     * Tests getOkMaintReq again, which refreshList has just seen as true, so it normally goes
     * straight to the UI-thread reload. When the fragment becomes inactive while waiting it nulls
     * both flags, unlike refreshList, which sets them to true. It always returns true.
     */
    private boolean saveRefreshList() {
        try
        {
            if((MivirioServiceGET.getOkMaintReq() == null) || (MivirioServiceGET.getOkMaintReq() == false)) {
                if (MaintReqListFragment.activeFragment) {
                    Thread.sleep(1000);
                    saveRefreshList();
                } else {
                    MivirioServiceGET.setOkMaintReq(null);
                    MivirioServiceGET.setOkSaveMaintReq(null);
                }
            } else {
                // The reload must run on the UI thread because prepareListData touches views. It
                // uses the current status and search text, then nulls both flags for the next
                // sync.
                getActivity().runOnUiThread(() -> {
                    viewDialog.hideDialog();
                    prepareListData(maintReqStatus.getId(), context, searchMaintReqStatus.getQuery().toString());
                    MivirioServiceGET.setOkMaintReq(null);
                    MivirioServiceGET.setOkSaveMaintReq(null);
                });
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }
        return true;
    }

    /**
     * Flattens date groups into items in ascending key order, as a header carrying the group size
     * followed by one EventItem per request. For example, groups K1 with two requests and K2 with
     * one append five rows and add 3 to totalEvent. It appends without clearing, and a null map
     * adds nothing.
     */
    private static void listAdapterData(TreeMap<String, List<MaintReq>> maintReqsTreeMap){
        if (maintReqsTreeMap != null) {
            for(String key : maintReqsTreeMap.keySet()) {

                HeaderItem headerItem = new HeaderItem();
                headerItem.setDate(key);

                headerItem.setCount(maintReqsTreeMap.get(key).size());
                items.add(headerItem);
                for (MaintReq maintReq : maintReqsTreeMap.get(key)) {
                    EventItem<MaintReq> eventItem = new EventItem<MaintReq>();
                    eventItem.setEvent(maintReq);
                    eventItem.setTypeClass(EventItem.MAINT_REQ);
                    items.add(eventItem);
                    totalEvent++;
                }
            }
        }
    }

    /**
     * Groups a page of requests by getCreatedAtGroup, keeping each group in list order. TreeMap
     * sorts keys as Strings, and an empty list gives an empty map. A null group key would throw,
     * since TreeMap's natural ordering rejects null.
     */
    public static TreeMap<String, List<MaintReq>> getTreeMapDataOnline(List<MaintReq> maintReqs) {
        TreeMap<String, List<MaintReq>> maintReqsTreeMap = new TreeMap<>();
        for (MaintReq maintReq: maintReqs) {
            String createdAt = maintReq.getCreatedAtGroup();
            if(maintReqsTreeMap.get(createdAt) == null) {
                maintReqsTreeMap.put(createdAt, new ArrayList<MaintReq>());
            }
            maintReqsTreeMap.get(createdAt).add(maintReq);
        }
        return maintReqsTreeMap;
    }

    /**
     * Builds the picked date from the picker's day and the current hour and minute, with seconds
     * at 0. DatePicker months start at 0, so picker month 0 becomes Joda month 1. The target
     * field's id decides whether the start or finish date is stored.
     */
    public void openDatePicker(TextView view) {
        View dialogView = View.inflate(getActivity(), R.layout.date_picker, null);
        ((MainActivity) context).setBackgroundColorButton(dialogView);
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        DatePicker datePicker = (DatePicker) dialogView.findViewById(R.id.date_picker);

        dialogView.findViewById(R.id.btn_date_time_set).setOnClickListener(v -> {
            Utils.hideKeyboardView(context, MaintReqListFragment.view);
            DateTime now = new DateTime();
            DateTime date =  new DateTime(datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth(), now.getHourOfDay(), now.getMinuteOfHour(), 0);
            view.setText(date.toString(getActivity().getString(R.string.wert_date_formatter)));
            if (view.getId() == R.id.txt_started_at) {
                MaintReqListFragment.setStartDateTime(date);
            } else if (view.getId() == R.id.txt_finished_at) {
                MaintReqListFragment.setFinishDateTime(date);
            }
            Utils.hideKeyboard(context, MaintReqListFragment.view);
            alertDialog.dismiss();
        });
        alertDialog.setView(dialogView);
        alertDialog.show();
    }

    /**
     * checkOnlineMode may start an asynchronous server load, so this notification runs before that
     * response arrives. getData installs a new adapter itself when the response comes.
     */
    public void filterDate() {
        checkOnlineMode();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void prepareListDataOnline() {
        if (Utils.isConnected(context)) {
            viewDialog.showDialog();
            MivirioClient.getInstance().setRequestLogin(sessionUser, false);
            MivirioClient.getInstance().createClient();
            MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                @Override
                public void onResponse(Boolean success) {
                    if(success) {
                        if(maintReqStatuses != null && maintReqStatuses.size() > 0) {
                            getData(false, null);
                        } else {
                            prepareMaintReqStatus();
                            prepareMaintSubject();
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

            // Removes the previous scroll listener first, so repeated calls do not stack listeners
            // that would each request a page.
            recyclerView.removeOnScrollListener(scrollListener);
            scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                    MivirioLog.i(TAG, "onLoadMore: " + page + " totalItemsCount: " + totalItemsCount);
                    // Paging uses the static page and totalPages, not the listener's own page
                    // argument. For example, with totalPages 3 and page 3 nothing more loads, and
                    // before the first response page 1 is at least totalPages 0, so nothing loads
                    // either.
                    if (MaintReqListFragment.page >= MaintReqListFragment.totalPages) {
                        MivirioLog.i(TAG, "Já fez a sincronização de todas as paginas");
                    } else {
                        if (Utils.isConnected(context)) {
                            try {
                                viewDialog.hideDialog();
                            } catch (Exception e) {}
                            viewDialog.showDialog();
                            MaintReqListFragment.page++;
                            getData(true, view);
                        } else {
                            Utils.msgInternetChecks(context);
                        }
                    }
                }
            };
            recyclerView.addOnScrollListener(scrollListener);
        } else {
            Utils.msgInternetChecks(context);
        }
    }

    /**
     * Requests the first page of statuses with an empty filter and the default limit. On success
     * it installs the dropdown adapter, picks the default status (IN_EXECUTION in MO mode, NEW
     * otherwise, first match), shows it and loads the first request page.
     */
    public void prepareMaintReqStatus() {
        Map<String, String> fields = new HashMap<>();

        ArrayList<Map<String, String>> filters = new ArrayList<>();

        fields.put("page", String.valueOf(1));

        fields.put("filter", MivirioClient.getInstance().getJSON(filters));

        fields.put("lang", String.valueOf(Utils.getLocaleDevice()));

        fields.put("limit", String.valueOf(MivirioClient.getInstance().numberDataPages));

        MivirioClient.getInstance().getMaintReqStatus(fields, new MivirioCallbacksClass<GenericResponseGet<MaintReqStatus>>() {
            @Override
            public void onResponse(GenericResponseGet<MaintReqStatus> maintReqStatusGenericResponseGet) {
                if (maintReqStatusGenericResponseGet.getData() != null) {
                    maintReqStatuses = maintReqStatusGenericResponseGet.getData();
                    adapterFilterMaintReqStatus = new AdapterFilterMaintReqStatus(getActivity(), maintReqStatuses);
                    autocompleteMaintReqStatus.setAdapter(adapterFilterMaintReqStatus);
                    for (MaintReqStatus item : maintReqStatuses) {
                        if (isFilterWithMo) { // MO
                            if (item.getId() == MaintReqStatus.IN_EXECUTION) {
                                maintReqStatus = item;
                                break;
                            }
                        } else {
                            if (item.getId() == MaintReqStatus.NEW) { // NOVO
                                maintReqStatus = item;
                                break;
                            }
                        }
                    }
                    // Dereferences maintReqStatus, so the default id must appear in the list or a
                    // status must already be stored.
                    autocompleteMaintReqStatus.setText(maintReqStatus.toString());
                    getData(false, null);
                }
            }
            @Override
            public void onFailure(HTTPResponse error) {
                Utils.alertErrors(context, Utils.getRetrofitError(error, "maint_req_statuses", context));
            }
        });
    }

    /**
     * Fetches up to 300 subjects for the dropdown. It only installs the adapter and triggers no
     * list reload.
     */
    public void prepareMaintSubject() {
        Map<String, String> fields = new HashMap<>();

        ArrayList<Map<String, String>> filters = new ArrayList<>();

        fields.put("page", String.valueOf(1));

        fields.put("filter", MivirioClient.getInstance().getJSON(filters));

        fields.put("lang", String.valueOf(Utils.getLocaleDevice()));

        fields.put("limit", String.valueOf(MaintReqListFragment.numberDataPagesMaintSubject));

        MivirioClient.getInstance().getMaintSubject(fields, new MivirioCallbacksClass<GenericResponseGet<MaintSubject>>() {
            @Override
            public void onResponse(GenericResponseGet<MaintSubject> maintSubjectGenericResponseGet) {
                if (maintSubjectGenericResponseGet.getData() != null) {
                    maintSubjects = maintSubjectGenericResponseGet.getData();
                    adapterFilterMaintSubject = new AdapterFilterMaintSubject(getActivity(), maintSubjects);
                    autocompleteMaintReqSubject.setAdapter(adapterFilterMaintSubject);
                }
            }
            @Override
            public void onFailure(HTTPResponse error) {
                Utils.alertErrors(context, Utils.getRetrofitError(error, "maint_subjects", context));
            }
        });
    }

    @Override
    public void prepareListDataLocal() {
        try {
            if(maintReqStatuses == null || maintReqStatuses.size() <= 0) {
                maintReqStatuses = MivirioDao.getAllMaintReqStatus(databaseHelper);
                adapterFilterMaintReqStatus = new AdapterFilterMaintReqStatus(getActivity(), maintReqStatuses);
                autocompleteMaintReqStatus.setAdapter(adapterFilterMaintReqStatus);

                swipeRefreshLayout.setOnRefreshListener(() -> {
                    try {
                        viewDialog.hideDialog();
                    } catch (Exception e) {
                    }
                    viewDialog.showDialog();
                    swipeRefreshLayout.setRefreshing(false);
                    refreshContent();
                });

                // ORMLite's queryForId returns null when no row has the NEW id. In that case the
                // null check below skips the list.
                maintReqStatus = databaseHelper.getMaintReqStatusDao().queryForId(MaintReqStatus.NEW);
            }

            if(maintSubjects == null || maintSubjects.size() <= 0) {
                maintSubjects = MivirioDao.getAllMaintSubject(databaseHelper);
                adapterFilterMaintSubject = new AdapterFilterMaintSubject (getActivity(), maintSubjects);
                autocompleteMaintReqSubject.setAdapter(adapterFilterMaintSubject);

                swipeRefreshLayout.setOnRefreshListener(() -> {
                    try {
                        viewDialog.hideDialog();
                    } catch (Exception e) {
                    }
                    viewDialog.showDialog();
                    swipeRefreshLayout.setRefreshing(false);
                    refreshContent();
                });
            }
            
            //AO INICIAR A LISTA APARECE TODAS AS SS NOVA
            if(maintReqStatus != null) {
                autocompleteMaintReqStatus.setText(maintReqStatus.toString());
                prepareListData(maintReqStatus.getId(), context, searchMaintReqStatus.getQuery().toString());
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    /**
     * Rebuilds the offline list from scratch. It resets counters and groups, reads the user's area
     * and the filters, counts matches, loads page 0, installs a new adapter and layout manager,
     * and replaces the scroll listener with one that pages the local query.
     */
    private static void prepareListData(int maintReqStatusId, Context context, String query) {
        try {
            // Nulled because the switch below has no default, so an unchecked radio group means no
            // asset filter.
            isAssetStopped = null;
            totalEvent = 0;
            items.clear();
            if(dataToGroup != null) {
                dataToGroup.clear();
            }
            TreeMap<String, List<MaintReq>> maintReqsTreeMap;

            String areaUser = MivirioDao.getAreaUser(DatabaseHelper.getHelper(context));

            DateTimeFormatter formatter = DateTimeFormat.forPattern("yyyy-MM-dd");

            String startedAt = "";
            String finishedAt = "";

            // Dates are formatted as yyyy-MM-dd and passed only when both ends are set; otherwise
            // both stay empty strings.
            if(startDateTime != null && finishDateTime != null) {
                startedAt = formatter.print(startDateTime);
                finishedAt = formatter.print(finishDateTime);
            }

            int idMachineButton = radioGroupMachine.getCheckedRadioButtonId();
            switch(idMachineButton) {
                case R.id.radio_yes:
                    MaintReqListFragment.isAssetStopped = true; break;
                case R.id.radio_not:
                    MaintReqListFragment.isAssetStopped = false; break;
            }

            // Uses the same filters as the page query. The count is shown in the footer and bounds
            // local load-more.
            long totalNumberResults = MivirioDao.getCountMaintReq(DatabaseHelper.getHelper(context), maintReqStatusId, areaUser, startedAt, finishedAt, query, isAssetStopped, maintSubject);

            maintReqsTreeMap = MivirioDao.getAllMaintReqsByCreatedAt(DatabaseHelper.getHelper(context), maintReqStatusId, areaUser, startedAt, finishedAt, 0, query, isAssetStopped, maintSubject);
            dataToGroup = maintReqsTreeMap;

            listAdapterData(maintReqsTreeMap);
            txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(totalNumberResults)));

            adapter = new EventsAdapter(items, context);
            recyclerView.setAdapter(adapter);
            // This layout manager is local, so the static linearLayoutManager still holds the one
            // created in setFields.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(linearLayoutManager);

            recyclerView.removeOnScrollListener(scrollListener);
            scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                    // Loads another page while Utils.count(dataToGroup) does not exceed the total.
                    // Dates are re-read from the static fields on every scroll, while status, area
                    // and query keep the values captured here.
                    if(Utils.count(dataToGroup) <= totalNumberResults) {
                        String startedAt = "";
                        String finishedAt = "";
                        if(startDateTime != null && finishDateTime != null) {
                            startedAt = formatter.print(startDateTime);
                            finishedAt = formatter.print(finishDateTime);
                        }

                        // Passes the listener's page number to the database query, continuing from
                        // the page 0 loaded above.
                        TreeMap<String, List<MaintReq>> data = MivirioDao.getAllMaintReqsByCreatedAt(DatabaseHelper.getHelper(context), maintReqStatusId, areaUser, startedAt, finishedAt, page, query, isAssetStopped, maintSubject);

                        // putAll replaces the list of any date key already held, while
                        // listAdapterData appends a new header for it. The insert notice is posted
                        // to run after the scroll callback. For example, with 40 rows and a page
                        // adding one header and 20 requests, 21 rows are inserted at position 40.
                        int curSize = adapter.getItemCount();
                        dataToGroup.putAll(data);
                        listAdapterData(data);
                        int addedCount = items.size() - curSize;
                        view.post(new Runnable() {
                            @Override
                            public void run() {
                                adapter.notifyItemRangeInserted(curSize, addedCount);
                            }
                        });
                    }
                }
            };

            recyclerView.addOnScrollListener(scrollListener);
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    @Override
    public Map<String, String> getFilter() {
        Map<String, String> fields = new HashMap<>();
        ArrayList<Map<String, String>> filters = new ArrayList<>();

        String maintReqId = String.valueOf(MaintReqStatus.NEW);
        if(maintReqStatus != null) {
            maintReqId = String.valueOf(maintReqStatus.getId());
        }
        filters.add(MivirioClient.getInstance().getFilter("maint_req_status_id", maintReqId, "="));

        if(maintSubject != null) {
            // Matches the subject against either the subject column or the child subject column.
            filters.add(MivirioClient.getInstance().getFilterOR("maint_reqs.maint_subject_id = '"+String.valueOf(maintSubject.getId())+"' OR maint_reqs.maint_subject_child_id = '"+String.valueOf(maintSubject.getId())+"'", "", "", ""));
        }

        DateTimeFormatter formatterDayMonthYearDateTimeJoda = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");
        DateTimeFormatter formatterDayMonthYearJoda = DateTimeFormat.forPattern("yyyy-MM-dd");

        // Date bounds span whole days. A picked start becomes that day at 00:00:00 and a picked
        // finish becomes that day at 23:59:59, applied to opened_at in MO mode and to created_at
        // otherwise.
        if (startDateTime != null){
            String startedAt = formatterDayMonthYearJoda.print(startDateTime);
            String created = startedAt+" 00:00:00";
            if(isFilterWithMo) {
                filters.add(MivirioClient.getInstance().getFilterOR("maint_reqs.opened_at >= '"+created+"'", "", "", ""));
            } else {
                filters.add(MivirioClient.getInstance().getFilterOR("maint_reqs.created_at >= '"+created+"'", "", "", ""));
            }
        }

        if (finishDateTime != null){
            String finishedAt = formatterDayMonthYearJoda.print(finishDateTime);
            String created = finishedAt+" 23:59:59";
            if(isFilterWithMo) {
                filters.add(MivirioClient.getInstance().getFilterOR("maint_reqs.opened_at <= '"+created+"'", "", "", ""));
            } else {
                filters.add(MivirioClient.getInstance().getFilterOR("maint_reqs.created_at <= '"+created+"'", "", "", ""));
            }
        }

        // The query comes from the search view itself, so an online search needs no argument
        // passing.
        String query = searchMaintReqStatus.getQuery().toString(); // pegando query em geral
        if (query.equals("")) {
        } else {
            // Five LEFT joins with an always-true condition bring the location and vehicle tables
            // into scope for the ILIKE clause below.
            filters.add(MivirioClient.getInstance().getFilterORJoins("id!=0", "", "LEFT", "first_loc", "first_loc", "",""));
            filters.add(MivirioClient.getInstance().getFilterORJoins("id!=0", "", "LEFT", "second_loc", "second_loc", "",""));
            filters.add(MivirioClient.getInstance().getFilterORJoins("id!=0", "", "LEFT", "third_loc", "third_loc", "",""));
            filters.add(MivirioClient.getInstance().getFilterORJoins("id!=0", "", "LEFT", "fourth_loc", "fourth_loc", "",""));
            filters.add(MivirioClient.getInstance().getFilterORJoins("id!=0", "", "LEFT", "vehicle", "vehicle", "",""));
            // One OR clause covers fifteen columns, and getArrayOfValues supplies a value per
            // placeholder built from the query.
            filters.add(MivirioClient.getInstance().getFilterORJoins("maint_reqs.req_number ILIKE ? OR maint_reqs.custom_number ILIKE ? OR maint_reqs.solicitation ILIKE ? OR assets.code ILIKE ? OR assets.description ILIKE ? OR vehicle.code ILIKE ? OR vehicle.description ILIKE ? OR first_loc.code ILIKE ? OR first_loc.description ILIKE ? OR second_loc.code ILIKE ? OR second_loc.description ILIKE ? OR third_loc.code ILIKE ? OR third_loc.description ILIKE ? OR fourth_loc.code ILIKE ? OR fourth_loc.description ILIKE ? ",
                    MivirioClient.getInstance().getArrayOfValues("maint_reqs.req_number ILIKE ? OR maint_reqs.custom_number ILIKE ? OR maint_reqs.solicitation ILIKE ? OR assets.code ILIKE ? OR assets.description ILIKE ? OR vehicle.code ILIKE ? OR vehicle.description ILIKE ? OR first_loc.code ILIKE ? OR first_loc.description ILIKE ? OR second_loc.code ILIKE ? OR second_loc.description ILIKE ? OR third_loc.code ILIKE ? OR third_loc.description ILIKE ? OR fourth_loc.code ILIKE ? OR fourth_loc.description ILIKE ? ", query), "LEFT", "asset", "", "",""));
        }

        // No default case, so an unchecked group leaves isAssetStopped as it was. It is null after
        // checkOnlineMode, and otherwise keeps the value from the previous page.
        int idMachine = radioGroupMachine.getCheckedRadioButtonId();
        switch(idMachine) {
            case R.id.radio_yes:
                isAssetStopped = true; break;
            case R.id.radio_not:
                isAssetStopped = false; break;
        }

        if(isAssetStopped != null) {
            // The server filter takes 1 for stopped and 0 for not stopped.
            int isStopped = isAssetStopped ? 1 : 0;
            filters.add(MivirioClient.getInstance().getFilter("is_asset_stopped", String.valueOf(isStopped), "="));
        }

        // MO mode keeps only requests that have a maintenance order not marked deleted, then lets
        // TabFilterLogicTree add the extra filter tree.
        if(isFilterWithMo) { // mo
            filters.add(MivirioClient.getInstance().getFilterORJoins("maint_orders.deleted_at IS NULL AND maint_orders.maint_req_id = maint_reqs.id", "", "INNER", "maint_orders", "", "",""));
            if(filterRecyclerView != null) {
                filters = TabFilterLogicTree.setFilterRecyclerViewOnline("maint_reqs", filters, filterRecyclerView);
            }
        }

        Setting setting = MivirioDao.getSettingByKey(databaseHelper, Setting.HIDE_WORK_CENTER_FIELD);
        // A HIDE_WORK_CENTER_FIELD setting whose value is "2" adds with_work_center to the
        // request.
        if (setting != null && setting.getSettingValue().equals("2")) {
            fields.put("with_work_center", "true");
        }

        fields.put("page", String.valueOf(page));

        fields.put("filter", MivirioClient.getInstance().getJSONArray(filters));

        fields.put("lang", String.valueOf(Utils.getLocaleDevice()));

        fields.put("limit", String.valueOf(MivirioClient.getInstance().numberDataPages));

        return fields;
    }

    @Override
    public void getData(boolean loading, RecyclerView rv) {
        if (Utils.isConnected(context)) {
            if (!loading) {
                page = 1;
                totalPages = 0;
                allData.clear();
                totalEvent = 0;
                items.clear();
                if(dataToGroup != null) {
                    dataToGroup.clear();
                }
            }

            MivirioClient.getInstance().getMaintReq(getFilter(), new MivirioCallbacksClass<GenericResponseGet<MaintReq>>() {
                @Override
                public void onResponse(GenericResponseGet<MaintReq> maintReqGenericResponseGet) {
                    if (maintReqGenericResponseGet != null) {
                        // Reads getMeta() for both totalPages and the count, so a response body is
                        // expected to carry meta.
                        totalPages = MivirioClient.getInstance().logMetaTable(maintReqGenericResponseGet.getMeta(), "unknown_online", page);
                        txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(maintReqGenericResponseGet.getMeta().getCount())));
                        viewDialog.hideDialog();
                        allData = maintReqGenericResponseGet.getData();

                        TreeMap<String, List<MaintReq>> maintReqsTreeMap = getTreeMapDataOnline(allData);
                        // Row count before appending. For example, 30 rows plus a page that adds
                        // 12 notifies 12 insertions at 30.
                        int curSize = items.size();
                        dataToGroup.putAll(maintReqsTreeMap);
                        listAdapterData(maintReqsTreeMap);

                        if (loading) {
                            int addedCount = items.size() - curSize;
                            rv.post(new Runnable() {
                                @Override
                                public void run() {
                                    adapter.notifyItemRangeInserted(curSize, addedCount);
                                }
                            });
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
        } else {
            Utils.msgInternetChecks(context);
            viewDialog.hideDialog();
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Hint : ao digitar qualquer coisa e clicar no botão de pesquisar o filtro.
        MivirioLog.i(TAG, "onQueryTextSubmit");
        Utils.hideKeyboardView(context, view);
        if (MivirioApplication.isOnline()) {
            checkOnlineMode();
        } else {
            if (query.length() > 2) {
                prepareListData(maintReqStatus != null ? maintReqStatus.getId() : MaintReqStatus.NEW, context, query);
            } else if(query.equals("")) {
                prepareListData(maintReqStatus != null ? maintReqStatus.getId() : MaintReqStatus.NEW, context, query);
            }
        }
        return true;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        // Hint : ao pesquisar deleta tudo e o texto de pesquisar fica zerado, mudar de estado de atividade ou o filtro.
        MivirioLog.i(TAG, "onQueryTextChange ");
        if ((MivirioApplication.isOnline()) && (query.length() == 0)) {
            checkOnlineMode();
        } else {
            if (!MivirioApplication.isOnline()) {
                if (query.length() > 2) {
                    prepareListData(maintReqStatus != null ? maintReqStatus.getId() : MaintReqStatus.NEW, context, query);
                } else if (query.equals("")) {
                    prepareListData(maintReqStatus != null ? maintReqStatus.getId() : MaintReqStatus.NEW, context, query);
                }
            }
        }
        return true;
    }

    @Override
    public boolean onClose() {
        checkOnlineMode();
        return true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Sets the action bar title and passes the menu key to MainActivity. Both onStart and onResume
     * call it.
     */
    public void setTitle() {
        MivirioLog.i(TAG, "setTitle");
        ((MainActivity) getActivity()).setActionBarTitle(context.getString(R.string.wert_title_activity_maint_req_list), PermissionUserGroupDevice.MENU_SS);
    }

    @Override
    public void onResume() {
        super.onResume();
        MivirioLog.i(TAG, "onResume");
        setTitle();
    }

    @Override
    public void onStart() {
        super.onStart();
        MivirioLog.i(TAG, "onStart");
        activeFragment = true;
        setTitle();
    }

    @Override
    public void onPause() {
        super.onPause();
        MivirioLog.i(TAG, "onPause");
        activeFragment = false;
    }

    /**
     * Static accessors for the shared date range, which openDatePicker writes and prepareListData
     * and getFilter read.
     */
    public static DateTime getStartDateTime() {
        return startDateTime;
    }

    public static void setStartDateTime(DateTime startDateTime) {
        MaintReqListFragment.startDateTime = startDateTime;
    }

    public static DateTime getFinishDateTime() {
        return finishDateTime;
    }

    public static void setFinishDateTime(DateTime finishDateTime) {
        MaintReqListFragment.finishDateTime = finishDateTime;
    }

    /**
     * The mode is read when statuses are first loaded and on every request built by getFilter. It
     * must therefore be set before the view is created for the default status to follow it.
     */
    public Boolean getFilterWithMo() {
        return isFilterWithMo;
    }

    public void setFilterWithMo(Boolean filterWithMo) {
        isFilterWithMo = filterWithMo;
    }

    public FilterRecyclerView getFilterRecyclerView() { return filterRecyclerView; }

    /**
     * Used only by getFilter, and only when MO mode is on.
     */
    public void setFilterRecyclerView(FilterRecyclerView filterRecyclerView) {
        this.filterRecyclerView = filterRecyclerView;
    }
}
