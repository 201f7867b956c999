/*
 * Shows a paged, server-side list of OEE daily registries whose status is OPENED, and lets the
 * user narrow it by a scanned QR code or by dr_number text. onResume, refresh, search and scan go
 * through checkOnlineMode, which throttles calls and resets to page 1. prepareListDataOnline signs
 * in first and then calls prepareAppointmentsRdOeeList, which sends the query built by getFilter.
 * Each response is merged into allData, regrouped by whether a start time is set, flattened into
 * header and row items, and given to a new EventsAdapter. Paging state and the lists are static,
 * so they are shared by every instance of this fragment. Tapping a row hands its registry to
 * AppointmentsDailyRdOeeFragment.
 */
package com.mivirio.wert.controllers.fragments.oee;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.mivirio.wert.MivirioApplication;
import com.mivirio.wert.R;
import com.mivirio.wert.controllers.MainActivity;
import com.mivirio.wert.controllers.daos.UserDao;
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacks;
import com.mivirio.wert.controllers.services.MivirioCallbacksClass;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.models.OeeDailyRegistry;
import com.mivirio.wert.models.PermissionUserGroupDevice;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.MivirioQrCode;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.CaptureActivityPortrait;
import com.mivirio.wert.utils.Piwik;
import com.mivirio.wert.utils.Utils;
import com.mivirio.wert.utils.ViewDialog;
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

/**
 * Lists open OEE daily registries, grouped under "opened" and "in execution" headers, filtered by
 * a scanned QR code or by a dr_number search. The view fields are bound to the view on each
 * onCreateView. The listeners read them from there.
 */
public class AppointmentsDailyRdOeeListFragment extends Fragment implements SearchView.OnQueryTextListener, SearchView.OnCloseListener {

    /**
     * Used as the log tag and as the tag passed to the Matomo setup.
     */
    public static final String TAG = "AppointmentsDailyRdOeeListFragment";
    /**
     * Public and static. It is replaced with a new EventsAdapter after each response and set to
     * null in onDestroyView. The item click listener asks it for the view type of the tapped
     * position.
     */
    public static EventsAdapter adapter;
    private Context context;
    private View view;
    private SessionUser sessionUser;
    private DatabaseHelper databaseHelper;
    private static List<ListItem> items = new ArrayList<>();
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private EndlessRecyclerViewScrollListener scrollListener;
    private LinearLayoutManager linearLayoutManager;
    /**
     * One-based page number sent in the query. It is static, so it outlives a fragment instance.
     * checkOnlineMode and the clear-filter icon set it back to 1, and onLoadMore raises it.
     */
    private static int page = 1;
    /**
     * Page count read from the response meta. onLoadMore stops asking for pages once page reaches
     * it.
     */
    private static int totalPages = 0;
    private static int totalEvent = 0;
    /**
     * Rows of every page loaded so far. It is cleared only when page 1 arrives, and the footer
     * count is its size.
     */
    private static List<OeeDailyRegistry> allData = new ArrayList<>();
    /**
     * Flat list of headers and rows that backs the adapter. Click positions index straight into
     * it, so it must stay the same list the adapter was built with.
     */
    private static List<ListItem> itemsDailyRegistries = new ArrayList<>();
    /**
     * Copy of the grouping built on the last response. It is cleared at the start of every
     * response.
     */
    private static TreeMap<String, List<OeeDailyRegistry>> dataToGroupOeeDailyRegistries = new TreeMap<>();
    private SearchView search;
    private ViewDialog viewDialog;
    private TextView txtTotal;
    private ImageView imageClearFilter;
    /**
     * Filter from the last valid scan. The clear-filter icon and pull-to-refresh set it to null;
     * while it is set, getFilter adds an asset or location condition.
     */
    private MivirioQrCode mivirioQrCode = null;
    private Menu mMenu;
    private MenuInflater mInflater;
    /**
     * elapsedRealtime of the last checkOnlineMode call, in milliseconds. It drives the two-second
     * throttle.
     */
    private long mLastClickTimeCheckOnlineMode = 0;

    public AppointmentsDailyRdOeeListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Turning the options menu on makes onCreateOptionsMenu run, which is how the QR scan
        // entry appears.
        setHasOptionsMenu(false);
        setHasOptionsMenu(true);

        view = inflater.inflate(R.layout.fragment_appointments_rd_oee_list, container, false);

        // Reports this screen to Matomo under the given path.
        Piwik.configMatomo(TAG, getActivity(), getActivity().getApplication(), "/fragment_appointments_rd_oee_list");

        context = getActivity();

        // The session user read here is passed to MivirioClient before every sign-in in
        // prepareListDataOnline.
        databaseHelper = DatabaseHelper.getHelper(context);
        sessionUser = UserDao.getSessionUser(databaseHelper);

        viewDialog = new ViewDialog(getActivity());

        // Must run before onResume, because checkOnlineMode and the loaders use search,
        // swipeRefreshLayout, recyclerView and txtTotal.
        setFields(view);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the static adapter is released. The static lists and page keep their values for the
        // next instance.
        adapter = null;
    }

    /**
     * Binds the views from the layout and installs the search, clear-filter, click, scroll and
     * refresh listeners.
     */
    public void setFields(View view) {

        search = (SearchView) view.findViewById(R.id.edit_search);

        // Remove the magnifier icon from the search view
        int searchMagId = context.getResources().getIdentifier("android:id/search_mag_icon", null, null);
        ImageView mSearchViewIcon = (ImageView) search.findViewById(searchMagId);
        ViewGroup linearLayoutSearchView = (ViewGroup) mSearchViewIcon.getParent();
        linearLayoutSearchView.removeView(mSearchViewIcon);
        search.setOnQueryTextListener(this);
        search.setOnCloseListener(this);

        // The online state is checked once, when the view is built. If the device is offline then,
        // the submit button stays off for the life of this view.
        if (MivirioApplication.isOnline()) {
            search.setSubmitButtonEnabled(true);
        }

        imageClearFilter = (ImageView) view.findViewById(R.id.imageClearFilter);
        // Clears both filters and loads page 1 straight away, without going through the two-second
        // throttle in checkOnlineMode.
        imageClearFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mivirioQrCode = null;
                search.setQuery("", false);
                page = 1;
                prepareListDataOnline();
            }
        });

        recyclerView = (RecyclerView) view.findViewById(R.id.lst_items);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only view type 1 is treated as a row. Taps on any other type, such as a header,
                // do nothing.
                int num = adapter.getItemViewType(position);

                if (num == 1) {
                    // The position indexes itemsDailyRegistries, the list the current adapter was
                    // built from, and its item is cast to EventItem.
                    OeeDailyRegistry dailyRegistry = (OeeDailyRegistry) ((EventItem) itemsDailyRegistries.get(position)).getEvent();

                    if (dailyRegistry != null) {
                        AppointmentsDailyRdOeeFragment fragment = new AppointmentsDailyRdOeeFragment();

                        // The registry is handed over through a static setter before the fragment
                        // is shown.
                        AppointmentsDailyRdOeeFragment.setOeeRd(dailyRegistry);
                        fragment.isHome(false);

                        ((MainActivity) getActivity()).showFragment(fragment, "AppointmentsDailyRdOeeFragment");
                    } else {
                        ((MainActivity) getActivity()).showFragment(new AppointmentsDailyRdOeeFragment(), "AppointmentsDailyRdOeeFragment");
                    }
                }
            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));

        linearLayoutManager = new LinearLayoutManager(context);
        scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                try {
                    viewDialog.showDialog();

                    // With totalPages 3 and page 3, nothing is requested and only a log line is
                    // written.
                    if (AppointmentsDailyRdOeeListFragment.page >= totalPages) {

                        MivirioLog.i(TAG, "Já fez a sincronização de todas as paginas");
                    } else if (Utils.isConnected(context)) {

                        try {
                            // The page is raised before the request, so getFilter sends the next
                            // page number.
                            AppointmentsDailyRdOeeListFragment.page++;

                            prepareListDataOnline();
                        } catch (Exception e) {
                            Utils.errorShows(e);
                        }
                    } else {

                        Utils.msgInternetChecks(context);
                    }
                } catch (Exception e) {
                    Utils.errorShows(e);
                } finally {
                    // Runs as soon as the request is started, not when it finishes. The callbacks
                    // in prepareListDataOnline also hide the dialog when the response arrives.
                    viewDialog.hideDialog();
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        };

        // The endless scroll listener and the recycler share the same LinearLayoutManager, which
        // the listener reads to decide when to call onLoadMore.
        recyclerView.addOnScrollListener(scrollListener);
        recyclerView.setLayoutManager(linearLayoutManager);

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        // Refresh drops the QR code and search text, loads the first page again, and it goes
        // through the two-second throttle.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            mivirioQrCode = null;
            search.setQuery("", false);
            checkOnlineMode();
        });

        txtTotal = (TextView) view.findViewById(R.id.txt_footer_listview);
    }

    /**
     * Shared entry point for resume, refresh, search and scan. If online, it loads page 1; if
     * offline, it shows the connection message.
     */
    public void checkOnlineMode() {
        try {

            // Ignore calls repeated within two seconds
            if ((SystemClock.elapsedRealtime() - mLastClickTimeCheckOnlineMode) >= 2000L) {
                if (MivirioApplication.isOnline()) {
                    page = 1;
                    prepareListDataOnline();
                } else {

                    Utils.msgInternetChecks(context);
                }
            } else {
                // A throttled call still has to stop the pull-to-refresh spinner, or it would keep
                // spinning.
                swipeRefreshLayout.setRefreshing(false);
            }

            // The time is stored on skipped calls too. With calls at 0, 1500 and 3000 ms, the last
            // is still skipped, because it is only 1500 ms after the second.
            mLastClickTimeCheckOnlineMode = SystemClock.elapsedRealtime();
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The title is set on every resume, and page 1 is loaded again, subject to the throttle.
        setTitle();

        checkOnlineMode();
    }

    /**
     * Signs in with the session user before listing. The progress dialog is shown here and hidden
     * in every callback path.
     */
    public void prepareListDataOnline() {

        if (Utils.isConnected(context)) {

            viewDialog.showDialog();

            // The login request and the client are set up again before each sign-in, so each load
            // starts from the current session user.
            MivirioClient.getInstance().setRequestLogin(sessionUser, false);
            MivirioClient.getInstance().createClient();
            MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                @Override
                public void onResponse(Boolean success) {
                    try {
                        // If sign-in reports no success, nothing is loaded. The dialog and spinner
                        // are still cleared in finally.
                        if (success) {
                            prepareAppointmentsRdOeeList();
                        }
                    } catch (Exception e) {
                        Utils.errorShows(e);
                    } finally {
                        viewDialog.hideDialog();
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }

                @Override
                public void onFailure(HTTPResponse error) {
                    try {
                        Utils.alertErrors(context, Utils.getRetrofitError(error, "oee_daily_registries", context));
                    } catch (Exception e) {
                        Utils.errorShows(e);
                    } finally {
                        viewDialog.hideDialog();
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            });
        } else {

            Utils.msgInternetChecks(context);
        }
    }

    /**
     * Fetches the page chosen by the static page field with the current filters, then rebuilds the
     * whole list shown.
     */
    private void prepareAppointmentsRdOeeList() {

        MivirioClient.getInstance().getOeeDailyRegistries(getFilter(), new MivirioCallbacksClass<GenericResponseGet<OeeDailyRegistry>>() {

            @Override
            public void onResponse(GenericResponseGet<OeeDailyRegistry> response) {
                try {
                    // The first page replaces what was shown; a later page is added to it and
                    // the groups are built again from all rows. With null or empty data on the
                    // first page the list ends up empty and the footer shows 0.
                    totalPages = MivirioClient.logMetaTable(response.getMeta(), "oee_daily_registries", page);
                    if (page == 1) {
                        allData.clear();
                    }
                    // The groups are rebuilt from allData each time. With 20 rows on page 1 and 15
                    // on page 2, all 35 rows are grouped again after page 2.
                    itemsDailyRegistries.clear();
                    dataToGroupOeeDailyRegistries.clear();

                    if (response.getData() != null) {

                        if (response.getData().size() > 0) {
                            allData.addAll(response.getData());
                            TreeMap<String, List<OeeDailyRegistry>> listTreeMapOeeDailyRegistry = getTreeMapDataOeeDailyRegistries(allData);

                            dataToGroupOeeDailyRegistries.putAll(listTreeMapOeeDailyRegistry);
                            listAdapterDataOeeDailyRegistries(listTreeMapOeeDailyRegistry);
                        }
                    }

                    // A new adapter is made from the rebuilt item list on every response,
                    // including an empty one.
                    adapter = new EventsAdapter(itemsDailyRegistries, context);
                    recyclerView.setAdapter(adapter);

                    // The footer counts the rows of all pages loaded so far.
                    txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(allData.size())));
                } catch (Exception e) {
                    Utils.errorShows(e);
                } finally {
                    viewDialog.hideDialog();
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                try {
                    Utils.alertErrors(context, Utils.getRetrofitError(error, "oee_daily_registries", context));
                } catch (Exception e) {
                    Utils.errorShows(e);
                } finally {
                    viewDialog.hideDialog();
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Builds the query map: page, JSON filter and sort lists, device language, and page size.
     */
    public Map<String, String> getFilter() {

        Map<String, String> mapAll = new HashMap<>();
        List filter = new ArrayList();
        List<Map<String, String>> sort = new ArrayList<Map<String, String>>();

        // Every query keeps only registries whose status is OPENED.
        filter.add(MivirioClient.getInstance().getFilter("oee_daily_registries.oee_daily_registry_status_id", String.valueOf(OeeDailyRegistry.OPENED)));

        if (mivirioQrCode != null) {
            // A scanned code wins over typed text. The query is emptied here, so the dr_number
            // condition below is not added.
            search.setQuery("", false);

            // A table other than assets or locations adds no extra condition, so only the status
            // filter applies.
            switch (mivirioQrCode.getTable()) {
                case "assets":
                    filter.add(MivirioClient.getInstance().getFilter("oee_daily_registries.asset_id", String.valueOf(mivirioQrCode.getId())));
                    break;
                case "locations":

                    // A location code matches a registry at any of its four location levels. For
                    // id 7 the condition is first_loc_id = 7 OR second_loc_id = 7 OR third_loc_id
                    // = 7 OR fourth_loc_id = 7.
                    filter.add(
                            MivirioClient.getInstance().getFilterOR(
                                    "oee_daily_registries.first_loc_id = " + mivirioQrCode.getId()
                                            + " OR oee_daily_registries.second_loc_id = " + mivirioQrCode.getId()
                                            + " OR oee_daily_registries.third_loc_id = " + mivirioQrCode.getId()
                                            + " OR oee_daily_registries.fourth_loc_id = " + mivirioQrCode.getId()
                                    , "", "", ""
                            )
                    );
                    break;
            }
        }

        String searchQuery = search.getQuery().toString();

        if (!TextUtils.isEmpty(searchQuery)) {
            // Added only when the search box has text. The text goes in as a bound value for the
            // LIKE placeholder.
            filter.add(
                    MivirioClient.getInstance().getFilterOR(
                            "oee_daily_registries.dr_number LIKE ?",
                            MivirioClient.getInstance().getArrayOfValues("oee_daily_registries.dr_number LIKE ?", searchQuery),
                            "", ""
                    )
            );
        }

        // Rows come back with the highest dr_number first.
        sort.add(MivirioClient.getInstance().getSort("oee_daily_registries.dr_number", "DESC"));

        mapAll.put("page", String.valueOf(page));
        mapAll.put("filter", MivirioClient.getInstance().getJSONArray(filter));
        mapAll.put("sort", MivirioClient.getInstance().getJSON(sort));
        mapAll.put("lang", String.valueOf(Utils.getLocaleDevice()));
        // Page size comes from the client setting, so the page count in the meta depends on it.
        mapAll.put("limit", String.valueOf(MivirioClient.getInstance().numberDataPages));

        return mapAll;
    }

    /**
     * Splits registries into two groups. Those with no start time go under the opened label; the
     * rest go under the in-execution label. The TreeMap orders the groups by the text of these
     * localized labels, so which header comes first can change with the device language.
     */
    private TreeMap<String, List<OeeDailyRegistry>> getTreeMapDataOeeDailyRegistries(List<OeeDailyRegistry> list) {
        TreeMap<String, List<OeeDailyRegistry>> registriesByStatus = new TreeMap<String, List<OeeDailyRegistry>>();

        for (OeeDailyRegistry dailyRegistry : list) {
            String key = dailyRegistry.getStartTime() == null ? context.getString(R.string.wert_opened) : context.getString(R.string.wert_in_execution);

            // The first registry for a label creates its list, and later ones append to it,
            // keeping their response order.
            if (registriesByStatus.get(key) == null) {
                registriesByStatus.put(key, new ArrayList<>());
            }

            registriesByStatus.get(key).add(dailyRegistry);
        }

        return registriesByStatus;
    }

    /**
     * Flattens the groups into one header followed by its rows, in key order. Two opened and three
     * in-execution registries give seven items.
     */
    private void listAdapterDataOeeDailyRegistries(TreeMap<String, List<OeeDailyRegistry>> listTreeMapOeeDailyRegistry) {

        if (listTreeMapOeeDailyRegistry != null) {

            for (String createdAt : listTreeMapOeeDailyRegistry.keySet()) {
                HeaderItem header = new HeaderItem();

                // The header date field carries the group label. An empty label falls back to the
                // current UTC date and time.
                header.setDate(TextUtils.isEmpty(createdAt) ? Utils.getDateTimeUTC() : createdAt);
                // The header count is the size of its group. Rows from every page loaded so far
                // are included.
                header.setCount(listTreeMapOeeDailyRegistry.get(createdAt).size());
                header.setTypeClass(EventItem.OEE_APPOINTMENTS_DAILY_RD);

                itemsDailyRegistries.add(header);

                for (OeeDailyRegistry event : listTreeMapOeeDailyRegistry.get(createdAt)) {
                    EventItem eventItem = new EventItem();

                    eventItem.setEvent(event);
                    eventItem.setTypeClass(EventItem.OEE_APPOINTMENTS_DAILY_RD);
                    itemsDailyRegistries.add(eventItem);
                    totalEvent++;
                }
            }
        }
    }

    /**
     * The permission constant passed with the title ties the action bar to the OEE daily registry
     * menu.
     */
    public void setTitle() {
        ((MainActivity) getActivity()).setActionBarTitle(context.getString(R.string.wert_title_appointments_rds_oee), PermissionUserGroupDevice.MENU_OEE_DAILY_REGISTRY);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is cleared first, so only the entries from menu_list_oee are shown while this
        // fragment is active.
        menu.clear();

        inflater.inflate(R.menu.menu_list_oee, menu);

        mMenu = menu;
        mInflater = inflater;

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.qrcode_list_oee:
                // forFragment sends the scan result back to this fragment's onActivityResult.
                IntentIntegrator integrator = IntentIntegrator.forFragment(this);

                integrator.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE);
                integrator.setPrompt(context.getString(R.string.wert_scan_qr_code));
                // Uses camera 0 and the portrait capture activity, with the orientation locked.
                integrator.setCameraId(0);
                integrator.setOrientationLocked(true);
                integrator.setBeepEnabled(true);
                integrator.setCaptureActivity(CaptureActivityPortrait.class);

                integrator.initiateScan();

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {

            // parseActivityResult returns null for a request code that is not the scanner's. That
            // case, a scan with no contents, and a code without a table or a positive id all end
            // in the same no-data message.
            IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);

            if (result != null) {

                if (result.getContents() != null) {

                    Gson gson = new Gson();

                    // The code contents must be JSON for MivirioQrCode. Text that does not parse
                    // throws, and the catch below shows it.
                    mivirioQrCode = gson.fromJson(result.getContents(), MivirioQrCode.class);

                    if (mivirioQrCode.getTable() != null && mivirioQrCode.getId() > 0) {

                        // The reload goes through the throttle. A scan finished within two seconds
                        // of the last call sets the filter but does not reload.
                        checkOnlineMode();
                    } else {
                        throw new Exception(context.getString(R.string.wert_no_data_for_asset));
                    }
                } else {
                    throw new Exception(context.getString(R.string.wert_no_data_for_asset));
                }
            } else {
                throw new Exception(context.getString(R.string.wert_no_data_for_asset));
            }
        } catch (Exception e) {
            Utils.errorShows(e);

            // The message is logged and also shown to the user as a long toast.
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
        }

        // The base class gets the result after this fragment's handling, whatever the outcome.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Submitting reloads page 1 with the typed text. Returning false lets SearchView carry out its
     * default submit action.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        checkOnlineMode();

        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {

        // Only emptying the box reloads the list. Typing text does not; the text applies on
        // submit.
        if (newText.length() == 0) {
            checkOnlineMode();
        }

        return true;
    }

    @Override
    public boolean onClose() {
        // Returning true overrides SearchView's default close behavior, which would clear the text
        // and dismiss the view.
        return true;
    }
}
