/*
 * Lists maintenance orders fetched from the server with filter code HAS_ARRIVED, grouped under
 * date headers, with pull-to-refresh and page-by-page loading on scroll, and lets a maintainer
 * pick a locomotion type (car, bus or walk) that is sent back to the server. onCreateView reads
 * the session user and device registration from the local database, wires views and listeners,
 * then calls checkOnlineMode. That call signs in and runs getData, which requests one page through
 * getFilter, groups it with getTreeMapDataOnline and appends rows with listAdapterDataOnline.
 * Nearly all state is static, so page counters, the row list, the adapter and view references are
 * shared by every instance of the fragment. Maintainers get orders filtered to their own employee
 * id; other users go through the requestor endpoint with no employee filter.
 */
package com.mivirio.wert.controllers.fragments.maint_order.tracksis;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mivirio.wert.R;
import com.mivirio.wert.controllers.MainActivity;
import com.mivirio.wert.controllers.daos.MivirioDao;
import com.mivirio.wert.controllers.daos.UserDao;
import com.mivirio.wert.controllers.fragments.maint_order.MaintOrderFragment;
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacks;
import com.mivirio.wert.controllers.services.MivirioCallbacksClass;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.interfaces.InterfaceMivirio;
import com.mivirio.wert.interfaces.ListViewMivirio;
import com.mivirio.wert.models.AssetGeolocation;
import com.mivirio.wert.models.EmployeeGeolocation;
import com.mivirio.wert.models.EmployeeType;
import com.mivirio.wert.models.MaintOrder;
import com.mivirio.wert.models.MaintOrderStatus;
import com.mivirio.wert.models.PermissionUserGroupDevice;
import com.mivirio.wert.models.RegisteredDevice;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Utils;
import com.mivirio.wert.utils.ViewDialog;
import com.mivirio.wert.views.adapters.AdapterFilterMaintOrderStatus;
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

public class TracksisListInProgressFragment extends Fragment implements InterfaceMivirio, ListViewMivirio {

    public static final String TAG = "TracksisListInProgressFragment";
    private static SessionUser sessionUser;
    private static ViewDialog viewDialog;
    static DatabaseHelper databaseHelper;
    private static View view;
    static Context context;
    /**
     * Flattened rows backing the adapter: each group header is followed by its order rows. It is
     * cleared on a fresh load and appended to on each later page, and the adapter keeps a
     * reference to this same list.
     */
    static List<ListItem> items = new ArrayList<>();
    static EventsAdapter adapter;
    private static LinearLayoutManager linearLayoutManager;
    private static RecyclerView recyclerView;
    /**
     * 1-based page number sent by getFilter. The scroll listener raises it before a load-more
     * request, and a failed load-more lowers it again so the same page is retried.
     */
    private static int page = 1;
    /**
     * Taken from the response meta. It stays 0 until the first page arrives, so with page at 1 the
     * scroll listener's page >= totalPages test stops any load-more before then.
     */
    private static int totalPages = 0;
    /**
     * Counts the order rows appended since the last fresh load; header rows are not counted.
     */
    private static int totalEvent = 0;
    private static TextView txtTotal;
    private static SwipeRefreshLayout swipeRefreshLayout;
    private static long countData = 0;
    private RegisteredDevice deviceRegistration;
    private static EndlessRecyclerViewScrollListener scrollListener;
    private static boolean isFilterDate = false;
    private static DateTime startDateTime = null;
    private static DateTime finishDateTime = null;
    /**
     * True from onStart until onPause or onStop.
     */
    static boolean activeFragment = false;
    /**
     * Collects the groups of every page loaded so far. putAll replaces the list for a key that
     * shows up again on a later page rather than merging the two.
     */
    private static TreeMap<String, List<MaintOrder>> dataToGroup = new TreeMap<>();
    static MaintOrderStatus maintOrderStatus = null;
    /**
     * Geolocation record of the logged-in employee, set through the setter or fetched by
     * getEmployeeGeolocation. The locomotion buttons change its type id, and sendData uploads it.
     */
    private static EmployeeGeolocation _sessionEmployeeGeolocation, _maintOrderEmployeeGeolocation;
    private static MaintOrder _maintOrder;
    private static AssetGeolocation _assetGeolocation;

    public TracksisListInProgressFragment() { }

    /**
     * Replaced with each response's data, so it holds only the most recent page.
     */
    private static List<MaintOrder> allData = new ArrayList<>();

    /**
     * Set on the first resume while the fragment is user-visible and cleared in onStop. This makes
     * onResume trigger the delayed reload once per visible period, and setUserVisibleHint only
     * reloads while it is true.
     */
    static boolean isVisible = false;

    public static TracksisListInProgressFragment newInstance() {
        return new TracksisListInProgressFragment();
    }

    /**
     * Must be called before onCreateView; otherwise a maintainer's record is fetched from the
     * server there.
     */
    public void setSessionEmployeeGeolocation(EmployeeGeolocation sessionEmployeeGeolocation) {
        _sessionEmployeeGeolocation = sessionEmployeeGeolocation;
    }

    /**
     * Stored here and cleared in onDestroy; no other shown code reads it.
     */
    private Integer maintOrderId;

    public void setMaintOrderId(Integer maintOrderId) {
        this.maintOrderId = maintOrderId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Reset to an empty list on every onCreateView.
     */
    public static List<MaintOrderStatus> maintOrderStatuses;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MivirioLog.i(TAG, "onCreateView >>>>>>>>>>>>>>");
        setHasOptionsMenu(false);
        setHasOptionsMenu(true);
        view = inflater.inflate(R.layout.fragment_tracksis_list, container, false);
        // The static context is assigned inside this argument. setFields, the click handlers and
        // all callbacks read it, so it must happen before any of them runs.
        databaseHelper =  DatabaseHelper.getHelper(context = getActivity());
        sessionUser = UserDao.getSessionUser(databaseHelper);
        viewDialog = new ViewDialog(getActivity());
        maintOrderStatuses = new ArrayList<>();
        deviceRegistration = MivirioDao.getDeviceRegistration(databaseHelper);


        // Must come before updateViewLocomotionType, which recolors the image views that setFields
        // looks up.
        setFields(view);
        setTitle();

        /* View **/
        updateViewLocomotionType();

        // Only a maintainer with no record supplied through the setter triggers a fetch.
        if(_sessionEmployeeGeolocation == null && sessionUser != null && sessionUser.getEmployee() != null && sessionUser.getEmployee().getEmployeeTypeId() != null && sessionUser.getEmployee().getEmployeeTypeId() == EmployeeType.MAINTAINER){
            getEmployeeGeolocation();
        }

        // Starts the first load. The click-time field starts at 0 on each new instance, so this
        // call passes the 2-second guard as long as the device has been up for more than 2
        // seconds.
        checkOnlineMode();

        return view;
    }

    AdapterFilterMaintOrderStatus adapterFilterMaintOrderStatus;

    @Override
    public void setFields(View view) {
        // Looks up the list, footer, refresh layout and locomotion views and stores them in static
        // fields. It also attaches the row click and locomotion click handlers.
        recyclerView = (RecyclerView) view.findViewById(R.id.lst_items);
        linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        txtTotal = (TextView) view.findViewById(R.id.txt_footer_listview);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);

        ((MainActivity) getActivity()).setBackgroundColorButton(view);

        /* View **/
        relativeLayoutConfigGPS = (RelativeLayout) view.findViewById(R.id.layout_config_gps);
        imgCar = (ImageView) view.findViewById(R.id.img_car);
        imgBus = (ImageView) view.findViewById(R.id.img_bus);
        imgWalk = (ImageView) view.findViewById(R.id.img_walk);

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Rows open only for maintainers, and only when the adapter reports view type 1;
                // those rows are cast to EventItem to reach their order.
                if(sessionUser != null && sessionUser.getEmployee() != null && sessionUser.getEmployee().getEmployeeTypeId() != null && sessionUser.getEmployee().getEmployeeTypeId() == EmployeeType.MAINTAINER){
                    if(adapter.getItemViewType(position) == 1) {
                        MaintOrder item = ((EventItem<MaintOrder>) items.get(position)).getEvent();

                        // The opened order screen gets every mode flag set to false and no
                        // maintenance request.
                        MaintOrderFragment maintOrderFragment = new MaintOrderFragment();
                        maintOrderFragment.setMaintOrder(item);
                        maintOrderFragment.isMyMaintOrderList(false);
                        maintOrderFragment.isHome(false);
                        maintOrderFragment.isApproval(false);
                        maintOrderFragment.setMaintReq(null);
                        maintOrderFragment.isOnline(false);
                        maintOrderFragment.isHistoricOM(false);
                        maintOrderFragment.isHistoricSS(false);
                        ((MainActivity) getActivity()).showFragment(maintOrderFragment, "MaintOrderFragment");

                        Utils.hideKeyboardView(context, view);
                    }
                }
            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));

        /* Locomotion Type */
        imgCar.setOnClickListener(v -> {
            if (_sessionEmployeeGeolocation == null) {
                return;
            }
            _sessionEmployeeGeolocation.setEmployeeLocomotionTypeId(1);
            updateViewLocomotionType();
            sendData();
        });
        imgBus.setOnClickListener(v -> {
            if (_sessionEmployeeGeolocation == null) {
                return;
            }
            _sessionEmployeeGeolocation.setEmployeeLocomotionTypeId(2);
            updateViewLocomotionType();
            sendData();
        });
        imgWalk.setOnClickListener(v -> {
            if (_sessionEmployeeGeolocation == null) {
                return;
            }
            _sessionEmployeeGeolocation.setEmployeeLocomotionTypeId(3);
            updateViewLocomotionType();
            sendData();
        });
    }

    /**
     * Instance field, so the 2-second guard in checkOnlineMode starts fresh for each new fragment
     * instance.
     */
    private long mLastClickTimeCheckOnlineMode = 0;

    /**
     * Example of the guard: calls at 10.0 s, 11.5 s and 13.0 s load only on the first. The second
     * is 1.5 s later and is dropped, but it moves the timestamp to 11.5, so the third is also only
     * 1.5 s later and is dropped too.
     */
    public void checkOnlineMode(){
        MivirioLog.i(TAG, "checkOnlineMode");
        try{
            // Any open dialog is closed first; an exception thrown while hiding it is ignored.
            viewDialog.hideDialog();
        }catch (Exception e){ }

        // Calls closer than 2 seconds apart are ignored, and each call restarts the interval
        if (SystemClock.elapsedRealtime() - mLastClickTimeCheckOnlineMode >= 2000){
            prepareListDataOnline();
        }
        mLastClickTimeCheckOnlineMode = SystemClock.elapsedRealtime();
    }

    @Override
    public void sendData() {
        viewDialog.showDialog();
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    MivirioClient.getInstance().sendEmployeeLocomotionType(_sessionEmployeeGeolocation, databaseHelper, new MivirioCallbacksClass<EmployeeGeolocation>() {
                        @Override
                        public void onResponse(EmployeeGeolocation response) {
                            /* Mensagem **/
                            Toast.makeText(context, context.getString(R.string.wert_successfully_saved), Toast.LENGTH_SHORT).show();

                            viewDialog.hideDialog();
                        }

                        @Override
                        public void onFailure(HTTPResponse error) {
                            viewDialog.hideDialog();
                            Utils.alertErrors(context, Utils.getRetrofitError(error, "employee_geolocations", context));
                        }
                    });
                }else{
                    viewDialog.hideDialog();
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                viewDialog.hideDialog();
                Utils.alertErrors(context, Utils.getRetrofitError(error, "employee_geolocations", context));
            }
        });
    }

    @Override
    public void prepareListDataLocal() {

    }

    @Override
    public void getData(boolean loadMore, RecyclerView _recyclerView) {
        // When offline, only a message is shown and the dialog is hidden; the lists and counters
        // stay unchanged.
        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            viewDialog.hideDialog();
        }else{
            if(loadMore == false) {
                page = 1;
                totalPages = 0;
                allData.clear();
                totalEvent = 0;
                items.clear();
                dataToGroup.clear();
                if (adapter != null)
                    adapter.notifyDataSetChanged();
            }

            if(sessionUser != null && sessionUser.getEmployee() != null && sessionUser.getEmployee().getEmployeeTypeId() != null && sessionUser.getEmployee().getEmployeeTypeId() == EmployeeType.MAINTAINER){
                MivirioLog.i(TAG, "getMaintOrderTraceable");
                MivirioClient.getInstance().getMaintOrderTraceable(getFilter(), new MivirioCallbacksClass<GenericResponseGet<MaintOrder>>() {
                    @Override
                    public void onResponse(GenericResponseGet<MaintOrder> response) {
                        viewDialog.hideDialog();
                        if (response != null) {
                            // The total page count comes back from logMetaTable, which is given
                            // the response meta and the current page.
                            totalPages = MivirioClient.getInstance().logMetaTable(response.getMeta(), "unknown_online", page);

                            txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(response.getMeta().getCount())));

                            allData = response.getData();
                            TreeMap<String, List<MaintOrder>> dataGroup = getTreeMapDataOnline(allData);

                            dataToGroup.putAll(dataGroup);

                            // The row count is captured before appending so the new range can be
                            // reported. For example, 10 existing rows plus a page giving 1 header
                            // and 4 orders leads to notifyItemRangeInserted(10, 5).
                            final int currentSize = items.size();
                            listAdapterDataOnline(dataGroup);

                            // A fresh load builds a new adapter over the shared items list and
                            // attaches it to the static recycler view.
                            if(loadMore == false){
                                try {
                                    adapter = new EventsAdapter(items, context);
                                    recyclerView.setAdapter(adapter);

                                } catch (Exception e) {
                                    Utils.errorShows(e);
                                }
                            }else{
                                // Posting the notify makes it run after the current scroll
                                // callback returns instead of during it.
                                final int[] posScroll = {items.size() - currentSize};
                                _recyclerView.post(() -> {
                                    adapter.notifyItemRangeInserted(currentSize, posScroll[0]);
                                });
                            }
                        }
                    }

                    @Override
                    public void onFailure(HTTPResponse error) {
                        viewDialog.hideDialog();
                        // Only a load-more raised the page, so only a load-more rolls it back.
                        if (loadMore) {
                            page--;
                        }
                        Utils.alertErrors(context, Utils.getRetrofitError(error, "maint_orders", context));
                    }
                });
            }else {
                MivirioLog.i(TAG, "getMaintOrderTraceablesByRequestor");
                // Same handling as the maintainer branch, sent to the requestor endpoint.
                MivirioClient.getInstance().getMaintOrderTraceablesByRequestor(getFilter(), new MivirioCallbacksClass<GenericResponseGet<MaintOrder>>() {
                    @Override
                    public void onResponse(GenericResponseGet<MaintOrder> response) {
                        viewDialog.hideDialog();
                        if (response != null) {
                            totalPages = MivirioClient.getInstance().logMetaTable(response.getMeta(), "unknown_online", page);

                            txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(response.getMeta().getCount())));

                            allData = response.getData();
                            TreeMap<String, List<MaintOrder>> dataGroup = getTreeMapDataOnline(allData);

                            dataToGroup.putAll(dataGroup);

                            final int currentSize = items.size();
                            listAdapterDataOnline(dataGroup);

                            if(loadMore == false){
                                try {
                                    adapter = new EventsAdapter(items, context);
                                    recyclerView.setAdapter(adapter);

                                } catch (Exception e) {
                                    Utils.errorShows(e);
                                }
                        }else{
                            final int[] posScroll = {items.size() - currentSize};
                            _recyclerView.post(() -> {
                                adapter.notifyItemRangeInserted(currentSize, posScroll[0]);
                            });
                        }
                    }
                }

                    @Override
                    public void onFailure(HTTPResponse error) {
                        viewDialog.hideDialog();
                        if (loadMore) {
                            page--;
                        }
                        Utils.alertErrors(context, Utils.getRetrofitError(error, "maint_orders", context));
                    }
                });
            }
        }
    }

    @Override
    public Map<String, String> getFilter() {
        Map<String, String> request = new HashMap<>();

        ArrayList<Map<String, String>> filters = new ArrayList<>();

        if(sessionUser != null && sessionUser.getEmployee() != null && sessionUser.getEmployee().getEmployeeTypeId() != null && sessionUser.getEmployee().getEmployeeTypeId() == EmployeeType.MAINTAINER) {
            filters.add(MivirioClient.getInstance().getFilter("employee_id", String.valueOf(sessionUser.getEmployee().getId()), "="));
            filters.add(MivirioClient.getInstance().getFilter("is_traceable", String.valueOf(1)));
        }
        request.put("filter_code", "HAS_ARRIVED");
        request.put("page", String.valueOf(page));
        request.put("filter", MivirioClient.getInstance().getJSONArray(filters));
        request.put("lang", String.valueOf(Utils.getLocaleDevice()));
        request.put("limit", String.valueOf(MivirioClient.getInstance().numberDataPages));

        return request;
    }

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
                        getData(false, null);
                    }else{ viewDialog.hideDialog(); }
                }

                @Override
                public void onFailure(HTTPResponse error) {
                    viewDialog.hideDialog();
                }
            });

            // The swipe spinner is stopped at once and the progress dialog shows progress instead.
            // A refresh goes through checkOnlineMode, so the 2-second guard applies.
            swipeRefreshLayout.setOnRefreshListener(() -> {
                swipeRefreshLayout.setRefreshing(false);
                checkOnlineMode();
            });

            // The previous scroll listener is removed first; otherwise each call would add another
            // listener, and each one would request the next page.
            if (scrollListener != null) {
                recyclerView.removeOnScrollListener(scrollListener);
            }
            scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                    MivirioLog.i(TAG, "onLoadMore: " + page + " totalItemsCount: " + totalItemsCount);
                    // For example, with totalPages 3, scrolling while page is 3 requests nothing
                    // more.
                    if (TracksisListInProgressFragment.page >= totalPages) {
                        MivirioLog.i(TAG, "Já fez a sincronização de todas as paginas");
                    } else {
                        if (Utils.isConnected(context)) {
                            try{
                                // Any dialog left open is hidden before a new one is shown.
                                viewDialog.hideDialog();
                            }catch (Exception e){ }

                            viewDialog.showDialog();

                            TracksisListInProgressFragment.page++;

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
     * Walks the page's groups in key order. For each key it appends a header carrying that key and
     * its order count, then one EventItem row per order in list order. Keys are sorted only within
     * a page, so a key that also appeared on an earlier page gets a second header further down the
     * list.
     */
    private static void listAdapterDataOnline(TreeMap<String, List<MaintOrder>> dateFilter){
        for (String key : dateFilter.keySet()) {
            HeaderItem header = new HeaderItem();
            header.setTypeClass(EventItem.MAINT_ORDER);
            header.setDate(key);
            header.setCount((dateFilter.get(key).size()));
            items.add(header);

            for ( MaintOrder value : dateFilter.get(key) ) {
                EventItem<MaintOrder> listItem = new EventItem<>();
                listItem.setEvent(value);
                listItem.setTypeClass(EventItem.HISTORIC_MAINT_ORDER);
                items.add(listItem);

                totalEvent++;
            }
        }
    }

    /**
     * The result's keys follow String natural order, and each list keeps the input order. For
     * example, orders with keys "B", "A", "B" give A: [second], B: [first, third]. A null key
     * makes TreeMap.get throw NullPointerException, and an empty input gives an empty map.
     */
    public static TreeMap<String, List<MaintOrder>> getTreeMapDataOnline(List<MaintOrder> maintOrders) {
        // Groups the orders by their scheduled group key
        TreeMap<String, List<MaintOrder>> scheduledDate = new TreeMap<>();
        for (MaintOrder entity : maintOrders) {
            final String key = entity.getScheduledToGroup();
            // create a new collection in map,if not exist for current date
            if (scheduledDate.get(key) == null) {
                scheduledDate.put(key, new ArrayList<>());
            }
            // add value by given key
            scheduledDate.get(key).add(entity);
        }
        return scheduledDate;
    }

    /* View **/
    public static RelativeLayout relativeLayoutConfigGPS;
    public static ImageView imgCar, imgBus, imgWalk;

    /**
     * Shows the dialog, then asks for the geolocation records of the session employee and keeps
     * the first one. An empty result shows a save-error alert. It reads the session employee's id
     * without a null check, so it needs a logged-in employee.
     */
    private void getEmployeeGeolocation(){
        viewDialog.showDialog();

        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            viewDialog.hideDialog();
        }else {
            Map<String, String> filter = new HashMap<>();

            ArrayList<Map<String, String>> filters = new ArrayList<>();
            filters.add(MivirioClient.getInstance().getFilter("employee_id", "" + sessionUser.getEmployee().getId()));

            filter.put("filter", MivirioClient.getInstance().getJSONArray(filters));
            filter.put("lang", String.valueOf(Utils.getLocaleDevice()));

            MivirioClient.getInstance().getEmployeeGeolocation(filter, new MivirioCallbacksClass<GenericResponseGet<EmployeeGeolocation>>() {
                @Override
                public void onResponse(GenericResponseGet<EmployeeGeolocation> response) {
                    viewDialog.hideDialog();
                    if (response.getData() != null && response.getData().size() > 0) {
                        _sessionEmployeeGeolocation = response.getData().get(0);

                        updateViewLocomotionType();
                    } else {
                        Utils.alertErrors(context, Utils.getRetrofitError(new HTTPResponse(1, false, context.getString(R.string.wert_error_save)), "employee_geolocations", context));
                    }
                }

                @Override
                public void onFailure(HTTPResponse error) {
                    viewDialog.hideDialog();
                    Utils.alertErrors(context, Utils.getRetrofitError(error, "employee_geolocations", context));
                }
            });
        }
    }

    /**
     * Does nothing until a record with a non-null type id exists. The selected button is tinted
     * with the device's primary color, or dark gray when no such color is set, and the other two
     * buttons go light gray. An id other than 1 to 3 turns all three light gray.
     */
    private void updateViewLocomotionType(){
        if(_sessionEmployeeGeolocation != null && _sessionEmployeeGeolocation.getEmployeeLocomotionTypeId() != null){
            if(deviceRegistration != null && deviceRegistration.getApplicationDevice() != null
                    && !TextUtils.isEmpty(deviceRegistration.getApplicationDevice().getPrimaryColor())) {
                // Color.parseColor throws IllegalArgumentException if the stored color string is
                // not a recognised format.
                int primaryColor = Color.parseColor(deviceRegistration.getApplicationDevice().getPrimaryColor());

                switch (_sessionEmployeeGeolocation.getEmployeeLocomotionTypeId()) {
                    case 1:
                        imgCar.setColorFilter(primaryColor);
                        imgBus.setColorFilter(ContextCompat.getColor(context, R.color.light_gray));
                        imgWalk.setColorFilter(ContextCompat.getColor(context, R.color.light_gray));
                        break;
                    case 2:
                        imgBus.setColorFilter(primaryColor);
                        imgCar.setColorFilter(ContextCompat.getColor(context, R.color.light_gray));
                        imgWalk.setColorFilter(ContextCompat.getColor(context, R.color.light_gray));
                        break;
                    case 3:
                        imgWalk.setColorFilter(primaryColor);
                        imgCar.setColorFilter(ContextCompat.getColor(context, R.color.light_gray));
                        imgBus.setColorFilter(ContextCompat.getColor(context, R.color.light_gray));
                        break;
                    default:
                        imgCar.setColorFilter(ContextCompat.getColor(context, R.color.light_gray));
                        imgBus.setColorFilter(ContextCompat.getColor(context, R.color.light_gray));
                        imgWalk.setColorFilter(ContextCompat.getColor(context, R.color.light_gray));
                        break;
                }
            }else {
                /*  Default **/
                switch (_sessionEmployeeGeolocation.getEmployeeLocomotionTypeId()) {
                    case 1:
                        imgCar.setColorFilter(ContextCompat.getColor(context, R.color.dark_gray));
                        imgBus.setColorFilter(ContextCompat.getColor(context, R.color.light_gray));
                        imgWalk.setColorFilter(ContextCompat.getColor(context, R.color.light_gray));
                        break;
                    case 2:
                        imgBus.setColorFilter(ContextCompat.getColor(context, R.color.dark_gray));
                        imgCar.setColorFilter(ContextCompat.getColor(context, R.color.light_gray));
                        imgWalk.setColorFilter(ContextCompat.getColor(context, R.color.light_gray));
                        break;
                    case 3:
                        imgWalk.setColorFilter(ContextCompat.getColor(context, R.color.dark_gray));
                        imgCar.setColorFilter(ContextCompat.getColor(context, R.color.light_gray));
                        imgBus.setColorFilter(ContextCompat.getColor(context, R.color.light_gray));
                        break;
                    default:
                        imgCar.setColorFilter(ContextCompat.getColor(context, R.color.light_gray));
                        imgBus.setColorFilter(ContextCompat.getColor(context, R.color.light_gray));
                        imgWalk.setColorFilter(ContextCompat.getColor(context, R.color.light_gray));
                        break;
                }
            }
        }
    }

    /* Title **/
    private void setTitle(){
        ((MainActivity) context)
                .setActionBarTitle(
                        context.getString(R.string.wert_title_tracksis),
                        PermissionUserGroupDevice.MENU_TRACKSIS);
    }

    /**
     * The settings item opens or closes the GPS panel. Opening it without a geolocation record
     * fetches one first; the panel is shown right away, and the buttons are recolored once the
     * record arrives.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        MivirioLog.i(TAG,">>>>>>>>>>>>>>>>>>>>>>" + item.getItemId());
        switch (item.getItemId()) {
            case R.id.action_settings:
                MivirioLog.i(TAG,"LOCOMOTION");
                if(relativeLayoutConfigGPS.getVisibility() == View.GONE){
                    if (_sessionEmployeeGeolocation == null) {
                        getEmployeeGeolocation();
                    }
                    relativeLayoutConfigGPS.setVisibility(View.VISIBLE);
                }else{
                    relativeLayoutConfigGPS.setVisibility(View.GONE);
                }
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        MivirioLog.i(TAG, "onCreateOptionsMenu");
        menu.clear();
        inflater.inflate(R.menu.menu_settings, menu);
        if(sessionUser != null && sessionUser.getEmployee() != null && sessionUser.getEmployee().getEmployeeTypeId() != null && sessionUser.getEmployee().getEmployeeTypeId() == EmployeeType.MAINTAINER) {
            /* Se não tiver disponível para o coordenador, não irá aparecer na tela, Menu. **/
            menu.getItem(0).setVisible(true);
        }else {
            menu.getItem(0).setVisible(false);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onResume() {
        super.onResume();
        MivirioLog.e(TAG, "::onResume" + getUserVisibleHint() + ":" + isVisible);
        if(getUserVisibleHint() && !isVisible) {
            MivirioLog.e(TAG, "::onLatestResume");
            isVisible = true;
            setUserVisibleHint(true);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        MivirioLog.i(TAG,  "onStart");
        activeFragment = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        MivirioLog.i(TAG,  "onPause");
        activeFragment = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        MivirioLog.i(TAG,  "onStop");
        activeFragment = false;
        // Clearing isVisible lets the next onResume schedule the reload again.
        isVisible = false;
    }

    @Override
    public void onDestroy() {
        // Cleared before the superclass teardown.
        maintOrderId = null;
        super.onDestroy();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        MivirioLog.i(TAG,  "onAttach");
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        MivirioLog.i(TAG,  "onViewStateRestored");

        // The title is set again after state restore, in addition to the call in onCreateView.
        setTitle();
    }

    @Override
    public void setUserVisibleHint(boolean isFragmentVisible_) {
        super.setUserVisibleHint(isFragmentVisible_);
        if (isFragmentVisible_ && isVisible) {
            new Handler().postDelayed(() -> {
                MivirioLog.e(TAG, "::onLatestResume -setUserVisibleHint");
                checkOnlineMode();

            }, 500L);
        }
    }
}
