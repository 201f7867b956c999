/*
 * Shows a paged list of general requests fetched from the server and grouped by their scheduled-to
 * group, with filters for status, request type, employee, date range and free-text search. Every
 * reload goes through checkOnlineMode, which debounces calls and, when online, signs in, loads the
 * status list once, and then calls getData. getData builds its query with getFilter and appends
 * header and event rows to the shared items list that backs the adapter. Scrolling to the end
 * fetches the next page until totalPages is reached, and tapping an event row refreshes that
 * request before opening it. Views, filter choices and paging counters are held in static fields,
 * so every instance of the class shares them and they outlive a single view.
 */
package com.mivirio.wert.controllers.fragments.general_req;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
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
import com.mivirio.wert.controllers.fragments.maint_order.general_request.GeneralReqFragment;
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacks;
import com.mivirio.wert.controllers.services.MivirioCallbacksClass;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.interfaces.InterfaceMivirio;
import com.mivirio.wert.interfaces.ListViewMivirio;
import com.mivirio.wert.models.Employee;
import com.mivirio.wert.models.EmployeeType;
import com.mivirio.wert.models.GeneralReq;
import com.mivirio.wert.models.GeneralReqStatus;
import com.mivirio.wert.models.GeneralReqType;
import com.mivirio.wert.models.MaintReqStatus;
import com.mivirio.wert.models.PermissionUserGroupDevice;
import com.mivirio.wert.models.Setting;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Piwik;
import com.mivirio.wert.utils.Utils;
import com.mivirio.wert.utils.ViewDialog;
import com.mivirio.wert.views.adapters.AdapterFilterEmployee;
import com.mivirio.wert.views.adapters.AdapterFilterGeneralReqStatus;
import com.mivirio.wert.views.adapters.AdapterFilterGeneralReqType;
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
 * Runs in one of two modes, set by the static fragmentListRQs flag: the full request list (true)
 * or the user's own requests (false). The modes differ in permission key, screen title, the
 * dropped status and an extra responsibility filter.
 */
public class MyGeneralReqListFragment extends Fragment implements SearchView.OnQueryTextListener, SearchView.OnCloseListener, InterfaceMivirio, ListViewMivirio {

    public static final String TAG = "MyGeneralReqListFragment";

    /**
     * Holds the header and event rows in display order; a fresh load clears it and each next page
     * appends to it, and the adapter is built over this same list.
     */
    static List<ListItem> items = new ArrayList<>();
    static EventsAdapter adapter;
    static Context context;
    static DatabaseHelper databaseHelper;
    /**
     * Static, so a value set through the one-argument constructor applies to every instance until
     * it is set again.
     */
    public static boolean fragmentListRQs = true;
    private static View view;

    private static RecyclerView recyclerView;
    private static TextView txtTotal, startedAt, finishedAt;
    private static SearchView searchGeneralReq;

    private static AutoCompleteTextView autocompleteGeneralReqStatus, autoCompleteEmployee;
    private static LinearLayoutManager linearLayoutManager;
    private static SessionUser sessionUser;
    private static AutoCompleteTextView autoCompleteGeneralReqTypeRequest;
    private static EndlessRecyclerViewScrollListener scrollListener;
    private static ImageView btnSearchDate;
    private static ViewDialog viewDialog;
    private static SwipeRefreshLayout swipeRefreshLayout;
    private AdapterFilterGeneralReqStatus adapterFilterGeneralReqStatus;
    List<GeneralReqType> maintGeneralReqType = new ArrayList<>();
    List<Employee> allEmployees = new ArrayList<>();
    private static ImageView imageFilterDate, imageClearFilter;
    private static TableRow tableRowDates;
    /**
     * Current server page, counted from 1; a fresh load resets it to 1 and it is increased before
     * each next-page request.
     */
    private static int page = 1;
    /**
     * Page count taken from the last response's meta; the scroll listener stops requesting once
     * page reaches it.
     */
    private static int totalPages = 0;
    /**
     * Counts the event rows added by listAdapterData; header rows are not counted.
     */
    private static int totalEvent = 0;
    private static boolean isFilterDate = false;
    private static DateTime startDateTime = null, finishDateTime = null;
    private static GeneralReqStatus generalReqStatus = null;
    private static GeneralReqType generalReqType = null;
    private static Employee selectEmployee = null;
    /**
     * Collects the groups from loaded pages, keyed by the scheduled-to group string.
     */
    private static TreeMap<String, List<GeneralReq>> dataToGroup = new TreeMap<>();
    private static List<GeneralReq> allGeneralReqData = new ArrayList<>();
    /**
     * Loaded status list; once it is non-empty, a reload skips the status request and calls
     * getData directly.
     */
    private static List<GeneralReqStatus> generalReqStatuses;
    /**
     * Elapsed-realtime stamp used by checkOnlineMode for its 2000 ms debounce; it starts at 0, so
     * the first call goes through once the clock is past 2000 ms.
     */
    private long mLastClickTime = 0;

    /**
     * True from onStart until onPause.
     */
    static boolean activeFragment = false;

    public MyGeneralReqListFragment() {
    }

    public MyGeneralReqListFragment(boolean fragmentListRQs) {
        // Writes the shared static flag rather than a per-instance one.
        MyGeneralReqListFragment.fragmentListRQs = fragmentListRQs;
    }

    public static MyGeneralReqListFragment newInstance() {
        // Passes on whatever mode the static flag holds now, so a new instance keeps the last mode
        // set.
        return new MyGeneralReqListFragment(fragmentListRQs);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MivirioLog.i(TAG, "onCreateView");

        setHasOptionsMenu(false);
        view = inflater.inflate(R.layout.fragment_general_req_list, container, false);

        Piwik.configMatomo(TAG, getActivity(), getActivity().getApplication(), "/fragment_general_req_list");


        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);
        sessionUser = UserDao.getSessionUser(databaseHelper);
        viewDialog = new ViewDialog(getActivity());
        generalReqStatuses = new ArrayList<>();

        // The permission key follows the mode; if no permission is stored for it, the user is sent
        // to the home screen and no listeners are bound and no data is loaded.
        int userGroupId = PermissionUserGroupDevice.LIST_RQ;
        if (!fragmentListRQs) {
            userGroupId =  PermissionUserGroupDevice.MY_RQ;
        }

        PermissionUserGroupDevice maintReqUserGroupDevices = MivirioDao.getPermissionUserGroupDeviceByKey(databaseHelper, userGroupId);

        if (maintReqUserGroupDevices == null) {
            ((MainActivity) getActivity()).showFragment(HomeFragment.newInstance(), "HomeFragment");
            return view;
        }

        // Views are bound before the first load because checkOnlineMode, getFilter and getData
        // read them.
        setFields(view);
        checkOnlineMode();

        return view;
    }

    @Override
    public void setFields(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.lst_items);
        txtTotal = (TextView) view.findViewById(R.id.textFooterListview);
        startedAt = (TextView) view.findViewById(R.id.txt_started_at);
        finishedAt = (TextView) view.findViewById(R.id.txt_finished_at);
        searchGeneralReq = (SearchView) view.findViewById(R.id.search_general_req);
        autocompleteGeneralReqStatus = (AutoCompleteTextView) view.findViewById(R.id.autocomplete_general_req_status);
        autoCompleteGeneralReqTypeRequest = (AutoCompleteTextView) view.findViewById(R.id.autocomplete_maint_service_type_request);
        autoCompleteEmployee = (AutoCompleteTextView) view.findViewById(R.id.autocomplete_employee);
        btnSearchDate = (ImageView) view.findViewById(R.id.btn_search_dates);
        ((MainActivity) context).changeColorImage(btnSearchDate);

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        ((MainActivity) getActivity()).setBackgroundColorButton(view);

        imageFilterDate = (ImageView) view.findViewById(R.id.imageFilterDate);
        ((MainActivity) context).changeColorImage(imageFilterDate);

        imageClearFilter = (ImageView) view.findViewById(R.id.imageClearFilter);
        ((MainActivity) context).changeColorImage(imageClearFilter);

        tableRowDates = (TableRow) view.findViewById(R.id.tableRowDates);

        searchGeneralReq.setOnQueryTextListener(this);
        searchGeneralReq.setOnCloseListener(this);

        // The submit button appears only in online mode, which matches onQueryTextSubmit reloading
        // only when online.
        if (MivirioApplication.isOnline()) {
            searchGeneralReq.setSubmitButtonEnabled(true);
        }

        // Finds the platform magnifier icon by resource name and removes it from its parent, so
        // the search field shows no icon.
        int searchImgId = context.getResources().getIdentifier("android:id/search_mag_icon", null, null);
        ImageView searchImage = (ImageView) searchGeneralReq.findViewById(searchImgId);
        ((ViewGroup) searchImage.getParent()).removeView(searchImage);

        linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);

        // Row taps are handled by this touch listener and not by the adapter.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Utils.hideKeyboardView(context, view);

                // Positions refer directly to items, because the adapter was built over that list.
                int type = adapter.getItemViewType(position);

                // Only event rows (view type 1) open a request; header rows are ignored
                if (type != 1) {
                    return;
                }

                GeneralReq generalReq = (GeneralReq) ((EventItem) items.get(position)).getEvent();

                // The row's own copy is not opened; the request is fetched again from the server
                // first.
                reloadRecordAndSendToGeneralReqFragment(generalReq);
            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));

        // All three callbacks run the adapter's filter on non-empty text; empty text, and the
        // period before the status list has loaded and the adapter exists, are both skipped.
        autocompleteGeneralReqStatus.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (s.toString().length() > 0 && adapterFilterGeneralReqStatus != null) {
                    adapterFilterGeneralReqStatus.getFilter().filter(s.toString());
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().length() > 0 && adapterFilterGeneralReqStatus != null) {
                    adapterFilterGeneralReqStatus.getFilter().filter(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0 && adapterFilterGeneralReqStatus != null) {
                    adapterFilterGeneralReqStatus.getFilter().filter(s.toString());
                }
            }
        });

        autocompleteGeneralReqStatus.setOnClickListener(clickedView -> {
            Utils.hideKeyboardView(context, clickedView);
            autocompleteGeneralReqStatus.showDropDown();
        });

        // Choosing a status stores it in the shared field and reloads, which the debounce can
        // drop.
        autocompleteGeneralReqStatus.setOnItemClickListener((adapterView, itemView, i, l) -> {
            generalReqStatus = (GeneralReqStatus) adapterView.getItemAtPosition(i);
            checkOnlineMode();

            Utils.hideKeyboardAutoCompleteTextView(context, autocompleteGeneralReqStatus);
        });

        // Each tap asks the server for the type list again and shows the drop-down when the reply
        // arrives.
        autoCompleteGeneralReqTypeRequest.setOnClickListener(clickedView -> {
            Utils.hideKeyboardView(context, clickedView);
            prepareGeneralReqTypeRequest();
        });


        // As with types, each tap fetches the employee list again and opens the drop-down when it
        // arrives.
        autoCompleteEmployee.setOnClickListener(clickedView -> {
            Utils.hideKeyboardView(context, clickedView);
            prepareEmployeeRequest();
        });

        autoCompleteEmployee.setOnItemClickListener((adapterView, itemView, i, l) -> {
            selectEmployee = (Employee) adapterView.getItemAtPosition(i);
            checkOnlineMode();
            Utils.hideKeyboardAutoCompleteTextView(context, autoCompleteEmployee);
        });

        autoCompleteGeneralReqTypeRequest.setOnItemClickListener((adapterView, itemView, i, l) -> {
            generalReqType = (GeneralReqType) adapterView.getItemAtPosition(i);
            // A new type clears any chosen employee; the employee field is shown only for EPI or
            // uniform solicitation types and is hidden for all others.
            selectEmployee = null;

            if (generalReqType.getIsSolicitationEpi() || generalReqType.getIsSolicitationUniform()) {
                autoCompleteEmployee.setVisibility(View.VISIBLE);
            }
            else {
                autoCompleteEmployee.setVisibility(View.GONE);
            }
            checkOnlineMode();

            Utils.hideKeyboardAutoCompleteTextView(context, autocompleteGeneralReqStatus);
        });

        btnSearchDate.setOnClickListener(clickedView -> {
            Utils.hideKeyboardView(context, view);

            // Both dates must be chosen and the start must not be after the finish; equal dates
            // pass and cover that one whole day in getFilter.
            if (startDateTime == null || finishDateTime == null) {
                Utils.createDialog(context, getString(R.string.wert_error_title),
                        getString(R.string.wert_error_choose_a_period), getString(R.string.wert_ok), null);
                return;
            }

            if (startDateTime.isAfter(finishDateTime)) {
                Utils.createDialog(context, getString(R.string.wert_error_title),
                        getString(R.string.wert_error_date_must_be_greater), getString(R.string.wert_ok), null);
                return;
            }

            filterDate();
        });

        // openDatePicker writes the chosen date both to this label and to the matching static
        // bound.
        startedAt.setOnClickListener(clickedView -> {
            Utils.hideKeyboardView(context, view);
            openDatePicker(startedAt);
        });

        finishedAt.setOnClickListener(clickedView -> {
            Utils.hideKeyboardView(context, view);
            openDatePicker(finishedAt);
        });

        imageFilterDate.setOnClickListener(clickedView -> {
            Utils.hideKeyboardView(context, view);
            // Shows or hides the date row and the type field together; hiding them also clears
            // both dates but does not reload, so the list keeps its last results until the next
            // reload.
            if (isFilterDate) {
                isFilterDate = false;
                tableRowDates.setVisibility(View.GONE);
                startedAt.setText("");
                finishedAt.setText("");
                startDateTime = null;
                finishDateTime = null;
                autoCompleteGeneralReqTypeRequest.setVisibility(View.GONE);
            } else {
                isFilterDate = true;
                tableRowDates.setVisibility(View.VISIBLE);
                autoCompleteGeneralReqTypeRequest.setVisibility(View.VISIBLE);
            }
        });

        imageClearFilter.setOnClickListener(clickedView -> {
            Utils.hideKeyboardView(context, clickedView);
            // Clears dates, type and employee but leaves the chosen status and the search text as
            // they are, then reloads.
            startedAt.setText("");
            finishedAt.setText("");
            startDateTime = null;
            finishDateTime = null;
            generalReqType = null;
            selectEmployee = null;
            autoCompleteEmployee.setText("");
            autoCompleteEmployee.setVisibility(View.GONE);
            autoCompleteGeneralReqTypeRequest.setText("");

            checkOnlineMode();
        });
    }

    @Override
    public void checkOnlineMode() {
        MivirioLog.i(TAG, "checkOnlineMode");
        try {
            // Hides any loading dialog that is still showing; exceptions from hiding are ignored.
            viewDialog.hideDialog();
        } catch (Exception e) { }

        if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
            mLastClickTime = SystemClock.elapsedRealtime();
            return;
        }

        // Offline, nothing is loaded here, since prepareListDataLocal is empty.
        if (MivirioApplication.isOnline()) {
            prepareListDataOnline();
        }

        mLastClickTime = SystemClock.elapsedRealtime();
    }

    /**
     * Walks the groups in ascending key order and, for each, adds a header holding the group's
     * size followed by one event row per request tagged as a general request.
     */
    private static void listAdapterData(TreeMap<String, List<GeneralReq>> treeMap) {
        for (String key : treeMap.keySet()) {
            HeaderItem header = new HeaderItem();
            header.setDate(key);
            header.setCount(treeMap.get(key).size());
            items.add(header);

            for (GeneralReq data : treeMap.get(key)) {
                EventItem<Object> item = new EventItem<>();
                item.setEvent(data);
                item.setTypeClass(EventItem.GENERAL_REQ);

                items.add(item);
                totalEvent++;
            }
        }
    }

    /**
     * Groups requests by getScheduledToGroup. The TreeMap orders groups by natural string order,
     * while requests within a group keep their response order; for example, keys b, a, b give a
     * holding the second request and b holding the first and third.
     */
    public static TreeMap<String, List<GeneralReq>> getTreeMapDataOnline(List<GeneralReq> dataList) {
        TreeMap<String, List<GeneralReq>> treeMap = new TreeMap<>();

        for (GeneralReq generalReq : dataList) {
            String ScheduledTo = generalReq.getScheduledToGroup();
            // Creates the group's list the first time its key is seen.
            if (treeMap.get(ScheduledTo) == null) {
                treeMap.put(ScheduledTo, new ArrayList<>());
            }
            treeMap.get(ScheduledTo).add(generalReq);
        }

        return treeMap;
    }

    /**
     * Inflates the picker layout into an AlertDialog; its set button builds the date, writes it
     * out and dismisses the dialog.
     */
    public void openDatePicker(TextView textView) {
        View dialogView = View.inflate(getActivity(), R.layout.date_picker, null);
        ((MainActivity) context).setBackgroundColorButton(dialogView);

        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        DatePicker datePicker = (DatePicker)dialogView.findViewById(R.id.date_picker);
        dialogView.findViewById(R.id.btn_date_time_set).setOnClickListener(clickedView -> {
            Utils.hideKeyboardView(context, view);

            DateTime dateTime  = new DateTime();
            // DatePicker months are zero-based and Joda months one-based, so picker month 0
            // becomes month 1. Hour and minute come from the current time and seconds are 0, but
            // getFilter uses only the date part.
            DateTime datePickerDateTime = new DateTime(datePicker.getYear(),
                    datePicker.getMonth() + 1,
                    datePicker.getDayOfMonth(),
                    dateTime.getHourOfDay(),
                    dateTime.getMinuteOfHour(),
                    0);

            textView.setText(datePickerDateTime.toString(getActivity().getString(R.string.wert_date_formatter)));

            // The label's id decides which bound is set; any other TextView only receives the
            // text.
            if (textView.getId() == R.id.txt_started_at) {
                startDateTime = datePickerDateTime;
            } else if (textView.getId() == R.id.txt_finished_at) {
                finishDateTime = datePickerDateTime;
            }

            Utils.hideKeyboard(context,  view);
            alertDialog.dismiss();
        });

        alertDialog.setView(dialogView);
        alertDialog.show();
    }

    public void filterDate() {
        // checkOnlineMode starts an asynchronous load, so the notify below redraws the current
        // rows at once; getData installs a new adapter when the new rows arrive.
        checkOnlineMode();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void prepareListDataOnline() {
        if (Utils.isConnected(context)) {
            viewDialog.showDialog();

            // The client is given the session user and rebuilt before signing in.
            MivirioClient.getInstance().setRequestLogin(sessionUser, false);
            MivirioClient.getInstance().createClient();
            MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                @Override
                public void onResponse(Boolean success) {
                    if (success) {
                        if (generalReqStatuses != null && generalReqStatuses.size() > 0) {
                            getData(false, null);
                        }
                        else {
                            prepareGeneralReqStatus();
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

            // Pull-to-refresh stops the spinner at once and reloads through checkOnlineMode, so it
            // is debounced as well.
            swipeRefreshLayout.setOnRefreshListener(() -> {
                swipeRefreshLayout.setRefreshing(false);
                checkOnlineMode();
            });

            // The old scroll listener is removed before a new one is added, so repeated reloads
            // leave exactly one pager attached.
            recyclerView.removeOnScrollListener(scrollListener);
            scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                    MivirioLog.i(TAG,"onLoadMore: " + page + " totalItemsCount: " +totalItemsCount);

                    if(MyGeneralReqListFragment.page >= totalPages) {
                        MivirioLog.i(TAG, "J\u00e1 fez a sincroniza\u00e7\u00e3o de todas as paginas");
                        return;
                    }

                    if(Utils.isConnected(context)){
                        try {
                            // Hides any dialog already showing before showing a new one;
                            // exceptions from hiding are ignored.
                            viewDialog.hideDialog();
                        }catch(Exception e){ }

                        viewDialog.showDialog();
                        // The counter is advanced before getData, so getFilter sends the next page
                        // number and the result is appended rather than replacing the list.
                        MyGeneralReqListFragment.page++;
                        getData(true, view);
                    } else {
                        Utils.msgInternetChecks(context);
                    }
                }
            };
            recyclerView.addOnScrollListener(scrollListener);
        } else {
            Utils.msgInternetChecks(context);
        }
    }

    public void prepareGeneralReqStatus() {
        // Requests page 1 of the statuses with no conditions, sorted by sequence in ascending
        // order, limited to numberDataPages rows.
        Map<String, String> filter = new HashMap<>();
        ArrayList<Map<String, String>> ands = new ArrayList<>();
        ArrayList<Map<String, String>> sorts = new ArrayList<>();
        sorts.add(MivirioClient.getSort("general_req_statuses.sequence", "ASC"));
        filter.put("page", String.valueOf(1));
        filter.put("filter", MivirioClient.getJSON(ands));
        filter.put("lang", String.valueOf(Utils.getLocaleDevice()));
        filter.put("limit", String.valueOf(MivirioClient.getInstance().numberDataPages));
        filter.put("sort", MivirioClient.getJSON(sorts));
        MivirioClient.getInstance().getGeneralReqStatus(filter, new MivirioCallbacksClass<GenericResponseGet<GeneralReqStatus>>() {
            @Override
            public void onResponse(GenericResponseGet<GeneralReqStatus> response) {
                // An empty reply leaves the statuses unset, so the next reload asks for them
                // again.
                if (response.getData() == null) {
                    return;
                }

                generalReqStatuses = response.getData();

                if (!fragmentListRQs) {
                    // Status 8 is left out of the "my requests" list
                    for (int i = 0; i < generalReqStatuses.size(); i++) {
                        // The loop stops right after removing, so the indexes shifted by the
                        // removal are never read.
                        if (generalReqStatuses.get(i).getId() == 8) {
                            generalReqStatuses.remove(i);
                            break;
                        }
                    }
                }

                adapterFilterGeneralReqStatus = new AdapterFilterGeneralReqStatus(getActivity(), generalReqStatuses);
                // Status 1 is selected by default
                for (GeneralReqStatus generalReqStatus1 : generalReqStatuses) {

                    // If no status has id 1, generalReqStatus keeps whatever value it held before.
                    if (generalReqStatus1.getId() == 1) {
                        generalReqStatus = generalReqStatus1;
                        break;
                    }
                }

                // The default is shown as text before the adapter is attached.
                autocompleteGeneralReqStatus.setText(generalReqStatus.toString());
                autocompleteGeneralReqStatus.setAdapter(adapterFilterGeneralReqStatus);

                // Loads the first page using the default status.
                getData(false, null);
            }

            @Override
            public void onFailure(HTTPResponse error) {
                Utils.alertErrors(context,
                        Utils.getRetrofitError(error, "general_req_statuses", context));
            }
        });
    }

    public void prepareGeneralReqTypeRequest() {
        // Requests up to numberDataPages200 types with no conditions, starting at page 1.
        Map<String, String> filter = new HashMap<>();
        ArrayList<Map<String, String>> ands = new ArrayList<>();

        filter.put("page", String.valueOf(1));
        filter.put("filter", MivirioClient.getJSON(ands));
        filter.put("lang", String.valueOf(Utils.getLocaleDevice()));
        filter.put("limit", String.valueOf(MivirioClient.getInstance().numberDataPages200));
        MivirioClient.getInstance().getGeneralReqType(filter, new MivirioCallbacksClass<GenericResponseGet<GeneralReqType>>() {
            @Override
            public void onResponse(GenericResponseGet<GeneralReqType> response) {
                if (response.getData() == null ) {
                    return;
                }

                // Replaces the instance's type list with the reply; an empty reply leaves the
                // previous list and adapter in place.
                maintGeneralReqType = response.getData();

                AdapterFilterGeneralReqType adapterFilter = new AdapterFilterGeneralReqType(getActivity(), maintGeneralReqType);
                autoCompleteGeneralReqTypeRequest.setAdapter(adapterFilter);
                autoCompleteGeneralReqTypeRequest.showDropDown();

            }

            @Override
            public void onFailure(HTTPResponse error) {
                Utils.alertErrors(context,
                        Utils.getRetrofitError(error, "maint_service_types", context));
            }
        });
    }

    public void prepareEmployeeRequest() {
        Map<String, String> filter = new HashMap<>();
        ArrayList<Map<String, String>> ands = new ArrayList<>();

        // Excludes employees of type 3
        ands.add(MivirioClient.getFilter("employee_type_id", String.valueOf(EmployeeType.EMPLOYEE), "!="));

        // The area condition is added only when the session user has an employee whose area id is
        // above 0; otherwise employees from every area are listed.
        if (sessionUser != null && sessionUser.getEmployee() != null &&
                sessionUser.getEmployee().getArea() != null&&
                sessionUser.getEmployee().getArea().getId() > 0) {
            ands.add(MivirioClient.getFilterOR("AREAS_EMPLOYEE_AREAS_FILTER",
                    String.valueOf(sessionUser.getEmployee().getArea().getId()), "SF", "employees"));
        }

        filter.put("page", String.valueOf(1));
        filter.put("filter", MivirioClient.getJSON(ands));
        filter.put("lang", String.valueOf(Utils.getLocaleDevice()));
        filter.put("limit", String.valueOf(MivirioClient.getInstance().numberDataPages));

        // Employees are also reloaded on every tap, and the drop-down opens when they arrive.
        MivirioClient.getInstance().getEmployee(filter, new MivirioCallbacksClass<GenericResponseGet<Employee>>() {
            @Override
            public void onResponse(GenericResponseGet<Employee> response) {
                if (response.getData() == null) {
                    return;
                }

                allEmployees = response.getData();

                AdapterFilterEmployee adapterFilter = new AdapterFilterEmployee(getActivity(), allEmployees);
                autoCompleteEmployee.setAdapter(adapterFilter);
                autoCompleteEmployee.showDropDown();
            }

            @Override
            public void onFailure(HTTPResponse error) {
                Utils.alertErrors(context,
                        Utils.getRetrofitError(error, "employees", context));
            }
        });
    }

    @Override
    public Map<String, String> getFilter() {
        // Collects the conditions from the current shared filter state into a list, then packs
        // that list, the page, the locale and the limit into the request parameters.
        Map<String, String> params = new HashMap<>();
        ArrayList<Map<String, String>> ands = new ArrayList<>();

        // When no status is chosen, the id of MaintReqStatus.NEW is used, so a status condition is
        // always sent.
        String status = String.valueOf(MaintReqStatus.NEW);

        if (generalReqStatus != null) {
            status = String.valueOf(generalReqStatus.getId());
        }

        ands.add(MivirioClient.getFilter("general_req_status_id", status, "="));

        Setting setting =  MivirioDao.getSettingByKey(databaseHelper, Setting.MOBILE_FILTER_LIST_GENERAL_REQ);
        // When the setting value is "1" and no employee is chosen, results are limited to requests
        // whose employee the user supervises, directly or through the employee's team supervisors,
        // or that the user logged. supervisorId is null when the session user has no employee.
        if (setting != null && setting.getSettingValue().equals("1") && selectEmployee == null) {
            Integer supervisorId = sessionUser.getEmployee() != null ? sessionUser.getEmployee().getId() : null;

            ands.add(MivirioClient.getFilterONJoins("ets.employee_id = general_reqs.employee_id AND ets.deleted_at IS NULL",
                    "ets.supervisor_id = ? OR ets2.supervisor_id = ?  OR general_reqs.logged_user_id = ?",
                    new Integer[]{ supervisorId, supervisorId, sessionUser.getId() }, "LEFT", "employee_team_supervisors", "ets", ""));

            // These three LEFT joins provide the aliases e, et and ets2 that the supervisor
            // condition above refers to.
            ands.add(MivirioClient.getFilterONJoins("","", "", "LEFT","employee", "e", ""));
            ands.add(MivirioClient.getFilterONJoins("et.id = e.employee_team_id AND et.deleted_at IS NULL","", "", "LEFT","employee_team", "et", ""));
            ands.add(MivirioClient.getFilterONJoins("ets2.employee_team_id = et.id AND ets2.deleted_at IS NULL","", "", "LEFT","employee_team_supervisors", "ets2", ""));
        }

        DateTimeFormatter fmt = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");
        DateTimeFormatter fmtBetween = DateTimeFormat.forPattern("yyyy-MM-dd");

        // Chosen dates cover whole days: the start date at 00:00:00 through the finish date at
        // 23:59:59, so the times taken from the picker are dropped.
        if (startDateTime != null && finishDateTime != null) {
            String timeBegin = fmtBetween.print(startDateTime) + " 00:00:00";
            String timeEnd = fmtBetween.print(finishDateTime) + " 23:59:59";

            ands.add(MivirioClient.getFilterOR("general_reqs.scheduled_to BETWEEN '" + timeBegin + "' AND '" + timeEnd + "'", "", "", ""));
        } else {
            // Without both dates, the range runs between the values of
            // Utils.getDayWithHourOfOneLessWeek and Utils.getDayWithHourOfOneMoreWeek, printed
            // with their time of day.
            ands.add(MivirioClient.getFilterOR("general_reqs.scheduled_to BETWEEN '" + fmt.print(Utils.getDayWithHourOfOneLessWeek()) + "' AND '"
                    + fmt.print(Utils.getDayWithHourOfOneMoreWeek()) + "'", "", "", ""));
        }

        // The text is read straight from the SearchView, so text typed but not submitted also
        // applies to any reload.
        String search = searchGeneralReq.getQuery().toString();

        if (!search.equals("")) {
            // The same term is matched with ILIKE against three columns; getArrayOfValues supplies
            // a value for each placeholder.
            String searchSt = "general_reqs.req_number ILIKE ? OR general_reqs.custom_number ILIKE ? OR general_reqs.solicitation ILIKE ? ";
            ands.add(MivirioClient.getFilterOR(searchSt, MivirioClient.getArrayOfValues(searchSt, search), "", ""));
        }

        // A type whose description is empty adds no type condition.
        if (generalReqType != null && !generalReqType.getDescription().equals("")) {
            ands.add(MivirioClient.getFilter("general_reqs.general_req_type_id", String.valueOf(generalReqType.getId()), "="));
        }

        if (selectEmployee != null) {
            ands.add(MivirioClient.getFilter("general_reqs.employee_id", String.valueOf(selectEmployee.getId()), "="));
        }

        if (!fragmentListRQs) {
            // -> Verifica se está logado como terceiro, para filtrar apenas RQs dele
            String supplierSt = "";
            // The supplier clause is added only when the session user has a non-empty supplier id,
            // giving responsible_user_id = user OR supplier_id = supplier.
            if (sessionUser.getSupplierId() != null && !sessionUser.getSupplierId().toString().equals("")) {
                supplierSt = " OR general_reqs.supplier_id = " + sessionUser.getSupplierId();
            }
            ands.add(MivirioClient.getFilterOR("general_reqs.responsible_user_id = " + sessionUser.getId() + supplierSt, "", "", ""));
        }

        // The page comes from the static counter; this list is serialized with getJSONArray,
        // whereas the status, type and employee requests use getJSON.
        params.put("page", String.valueOf(page));
        params.put("filter", MivirioClient.getJSONArray(ands));
        params.put("lang", String.valueOf(Utils.getLocaleDevice()));
        params.put("limit", String.valueOf(MivirioClient.getInstance().numberDataPages));

        return params;
    }

    @Override
    public void getData(boolean syncPage, RecyclerView _recyclerView) {
        // Offline, the dialog opened by the caller is hidden and nothing is cleared, so the
        // current rows stay visible.
        if(!Utils.isConnected(context)){
            Utils.msgInternetChecks(context);
            viewDialog.hideDialog();
            return;
        }

        // A fresh load resets paging and empties every list before the request is sent; a
        // next-page call keeps them and appends.
        if (!syncPage) {
            page = 1;
            totalPages = 0;
            allGeneralReqData.clear();
            totalEvent = 0;
            items.clear();
            dataToGroup.clear();
        }

        MivirioClient.getInstance()
                .getGeneralReq(this.getFilter(), new MivirioCallbacksClass<GenericResponseGet<GeneralReq>>() {
                    @Override
                    public void onResponse(GenericResponseGet<GeneralReq> response) {
                        if (response != null) {
                            // totalPages is worked out by logMetaTable from the response meta and
                            // the current page, and the footer shows the total count from the
                            // meta.
                            totalPages = MivirioClient.getInstance().logMetaTable(response.getMeta(), "unknown_online", page);
                            txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(response.getMeta().getCount())));

                            viewDialog.hideDialog();
                            // Holds only the requests of the page just received.
                            allGeneralReqData = response.getData();

                            TreeMap<String, List<GeneralReq>> treeMapDataOnline = getTreeMapDataOnline(allGeneralReqData);
                            // putAll replaces the list of a key that repeats across pages, so
                            // dataToGroup keeps the newest page's list for that group. Because
                            // each page is grouped on its own, such a key also gets a second
                            // header row in items.
                            dataToGroup.putAll(treeMapDataOnline);

                            // For example, with 25 rows already present, a page that adds 2
                            // headers and 20 events gives addedCount 22 and
                            // notifyItemRangeInserted(25, 22).
                            int curSize = items.size();
                            listAdapterData(treeMapDataOnline);

                            if (syncPage) {
                                int addedCount = items.size() - curSize;
                                // The insert notice is posted to the recycler view's queue rather
                                // than sent from inside the scroll callback that started the
                                // paging.
                                _recyclerView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        adapter.notifyItemRangeInserted(curSize, addedCount);
                                    }
                                });
                            } else {
                                try {
                                    // A fresh load binds a new adapter over items; exceptions
                                    // raised while binding are reported through Utils.errorShows.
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
                        // A failure only hides the dialog; after a fresh load the lists that were
                        // cleared stay empty, and the adapter is not told about it.
                        viewDialog.hideDialog();
                    }
                });
    }

    @Override
    public void prepareListDataLocal() {
    }

    @Override
    public void sendData() {
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        MivirioLog.i(TAG, "onQueryTextSubmit");
        Utils.hideKeyboardView(context, view);

        if (MivirioApplication.isOnline()) {
            checkOnlineMode();
        }
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        MivirioLog.i(TAG, "onQueryTextChange ");
        // Only clearing the query reloads; typing by itself sends no request.
        if (MivirioApplication.isOnline() && newText.length() == 0) {
            checkOnlineMode();
        }
        return true;
    }

    @Override
    public boolean onClose() {
        // Closing the search view reloads the list, subject to the debounce.
        checkOnlineMode();
        return true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, final MenuInflater menuInflater) {
        // Clears the menu so that no actions from other screens remain on this one.
        menu.clear();
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    /**
     * Chooses the action bar title and menu key according to the mode.
     */
    public void setTitle() {
        MivirioLog.i(TAG, "setTitle");

        if (!fragmentListRQs) {
            ((MainActivity) getActivity()).setActionBarTitle(context.getString(R.string.wert_title_activity_my_rqs), PermissionUserGroupDevice.MENU_MY_RQ);
        } else {
            ((MainActivity) getActivity()).setActionBarTitle(context.getString(R.string.wert_title_activity_list_rqs), PermissionUserGroupDevice.MENU_LIST_RQ);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MivirioLog.i(TAG, "onResume");
        // The title is set again on resume as well as on start.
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

    public void reloadRecordAndSendToGeneralReqFragment(GeneralReq generalReq) {
        // Fetches a fresh copy of the request and, on success, opens GeneralReqFragment with that
        // copy and isOnline(false). On failure it shows the error for general_reqs and leaves the
        // list screen as it is.
        viewDialog.showDialog();

        MivirioClient.getInstance()
                .refreshGeneralReq(generalReq, new MivirioCallbacksClass<GeneralReq>() {
                    @Override
                    public void onResponse(GeneralReq generalReq) {
                        GeneralReqFragment generalReqFragment = new GeneralReqFragment();
                        generalReqFragment.isOnline(false);
                        generalReqFragment.setGeneralReq(generalReq);

                        ((MainActivity) getActivity()).showFragment(generalReqFragment, "GeneralReqFragment");
                        viewDialog.hideDialog();
                    }

                    @Override
                    public void onFailure(HTTPResponse error) {
                        viewDialog.hideDialog();

                        Utils.alertErrors(context,
                                Utils.getRetrofitError(error, "general_reqs", context));
                    }
                });

    }
}
