/*
 * Shows a paged list of accepted maintenance orders, grouped by date, and opens a map for an order
 * when it is tapped. Loading runs checkOnlineMode, then prepareListDataOnline, a sign-in, and
 * getData(false). The response goes through getTreeMapDataOnline and listAdapterDataOnline into
 * the static items list that the adapter renders. Scrolling raises the static page and calls
 * getData(true) to append rows. A tap runs getMaintOrderEmployeeGeolocation, then
 * verifyAssetGeolocation and getAssetGeolocation, which may recurse, and ends in showMapFragment.
 * A settings panel lets a maintainer pick a locomotion type for their own geolocation and send it.
 * Paging, list and geolocation state is held in static fields, so it outlives any single instance
 * and is shared by the callbacks.
 */
package com.mivirio.wert.controllers.fragments.maint_order.tracksis;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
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
import com.mivirio.wert.models.AssetType;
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

/**
 * Implements the list contract of InterfaceMivirio and ListViewMivirio: setFields,
 * checkOnlineMode, prepareListDataOnline, prepareListDataLocal, getData, getFilter and sendData.
 * Because most fields are static, each new view created in onCreateView rebinds the view
 * references in setFields, while the loaded rows, the page counter and the geolocations carry
 * over.
 */
public class TracksisListAcceptedFragment extends Fragment implements InterfaceMivirio, ListViewMivirio {

    /**
     * Log tag used by every MivirioLog call in this class.
     */
    public static final String TAG = "TracksisListAcceptedFragment";

    private RegisteredDevice deviceRegistration;
    private static ViewDialog viewDialog;
    static DatabaseHelper databaseHelper;
    static Context context;
    private static SessionUser sessionUser;

    /**
     * Replaced on each fresh load in getData; load-more only notifies it of inserted ranges.
     */
    static EventsAdapter adapter;
    private static LinearLayoutManager linearLayoutManager;
    private static RecyclerView recyclerView;
    private static EndlessRecyclerViewScrollListener scrollListener;
    private static SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Flat list rendered by the adapter: a HeaderItem for each date group followed by one
     * EventItem per order. A RecyclerView position indexes straight into this list, which the
     * click listener relies on when it casts the row.
     */
    static List<ListItem> items = new ArrayList<>();
    /**
     * 1-based page sent in getFilter. onLoadMore raises it before requesting, a failed load-more
     * lowers it again, and a fresh load resets it to 1.
     */
    private static int page = 1;
    /**
     * Taken from the response meta by logMetaTable; onLoadMore stops requesting once page reaches
     * it.
     */
    private static int totalPages = 0;
    /**
     * Counts the order rows appended by listAdapterDataOnline; reset to 0 only on a fresh load.
     */
    private static int totalEvent = 0;
    private static TextView txtTotal;

    private static boolean isFilterDate = false;
    private static DateTime startDateTime = null;
    private static DateTime finishDateTime = null;

    static boolean activeFragment = false;
    /**
     * Accumulates the date groups of every page loaded since the last fresh load; TreeMap keeps
     * the keys in ascending String order.
     */
    private static TreeMap<String, List<MaintOrder>> dataToGroup = new TreeMap<>();

    public static List<MaintOrderStatus> maintOrderStatuses;
    static MaintOrderStatus maintOrderStatus = null;

    /**
     * Elapsed-realtime timestamp of the last checkOnlineMode call, used for its 2000 ms debounce.
     * It is an instance field, so a new fragment starts at 0 again.
     */
    private long mLastClickTimeCheckOnlineMode = 0;

    /**
     * Holds only the most recent page, because each response replaces it rather than appending.
     */
    private static List<MaintOrder> allData = new ArrayList<>();
    /**
     * Set on the first visible resume and cleared in onStop; setUserVisibleHint schedules a reload
     * only while it is true.
     */
    static boolean isVisible = false;

    AdapterFilterMaintOrderStatus adapterFilterMaintOrderStatus;

    private static View view;

    /**
     * Geolocation of the signed-in employee. The locomotion buttons edit it and sendData uploads
     * it.
     */
    private static EmployeeGeolocation _sessionEmployeeGeolocation;
    /**
     * Geolocation of the employee assigned to the tapped order; showMapFragment passes it to the
     * map.
     */
    private static EmployeeGeolocation _maintOrderEmployeeGeolocation;
    /**
     * Order currently being resolved for the map. It is set in verifyAssetGeolocation and read
     * later by the asset callback, by showMapFragment and by onActivityResult.
     */
    private static MaintOrder _maintOrder;
    /**
     * First asset geolocation found for _maintOrder. It is reset to null at the start of every
     * verifyAssetGeolocation pass, so it stays null when the map is opened from the location
     * fallback.
     */
    private static AssetGeolocation _assetGeolocation;

    public static ImageView imgCar, imgBus, imgWalk;
    public static RelativeLayout relativeLayoutConfigGPS;
    private Integer maintOrderId;

    private static long countData = 0L;

    public static TracksisListAcceptedFragment newInstance() {
        return new TracksisListAcceptedFragment();
    }

    /**
     * Setting this before the view is created makes onCreateView skip its own geolocation fetch,
     * because that fetch runs only while the field is null.
     */
    public void setSessionEmployeeGeolocation(EmployeeGeolocation employeeGeolocation) {
        _sessionEmployeeGeolocation = employeeGeolocation;
    }

    /**
     * Stored on this instance only; onDestroy clears it.
     */
    public void setMaintOrderId(Integer _id) {
        maintOrderId = _id;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        MivirioLog.i(TAG, "onCreateView >>>>>>>>>>>>>>");
        setHasOptionsMenu(false);

        setHasOptionsMenu(true);
        view = inflater.inflate(R.layout.fragment_tracksis_list, viewGroup, false);

        // Static so the asynchronous callbacks and the static helpers can reach it after this
        // method returns.
        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);
        sessionUser = UserDao.getSessionUser(databaseHelper);
        viewDialog = new ViewDialog(getActivity());

        // A new empty list on every view creation.
        maintOrderStatuses = new ArrayList<>();

        deviceRegistration = MivirioDao.getDeviceRegistration(databaseHelper);

        setFields(view);
        setTitle();

        // Does nothing until _sessionEmployeeGeolocation holds a locomotion id, so on a first
        // launch it leaves the icons untinted until getEmployeeGeolocation returns.
        updateViewLocomotionType();

        // Only maintainers fetch their own geolocation here, and only when neither the setter nor
        // an earlier instance has already filled the static field.
        if (_sessionEmployeeGeolocation == null) {
            if (sessionUser != null && sessionUser.getEmployee() != null &&
                sessionUser.getEmployee().getEmployeeTypeId() != null && sessionUser.getEmployee().getEmployeeTypeId() == EmployeeType.MAINTAINER) {
                getEmployeeGeolocation();
            }
        }

        // Starts the first list load, subject to the 2000 ms debounce.
        checkOnlineMode();

        return view;
    }

    @Override
    public void setFields(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.lst_items);
        linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);

        txtTotal = (TextView) view.findViewById(R.id.txt_footer_listview);

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);

        // Assumes the host activity is MainActivity; any other host throws ClassCastException
        // here.
        MainActivity activity = (MainActivity) getActivity();
        activity.setBackgroundColorButton(view);

        // Panel that holds the three locomotion icons; onOptionsItemSelected toggles its
        // visibility.
        relativeLayoutConfigGPS = view.findViewById(R.id.layout_config_gps);
        imgCar = view.findViewById(R.id.img_car);
        imgBus = view.findViewById(R.id.img_bus);
        imgWalk = view.findViewById(R.id.img_walk);

        // Taps go through this touch listener rather than through the adapter. Long taps do
        // nothing.
        recyclerView.addOnItemTouchListener(
            new RecyclerItemClickListener(context, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {

                @Override
                public void onItemClick(View view, int position) {

                    final MaintOrder itemClicked;

                    // View type 1 is treated as an order row and cast to EventItem; any other
                    // type, such as a date header, is ignored.
                    final int viewType = adapter.getItemViewType(position);

                    if (viewType == 1) {

                        itemClicked = ((EventItem<MaintOrder>) items.get(position)).getEvent();

                        // Any employee type goes on, as long as the type id is set; a session
                        // without an employee type does nothing on tap.
                        if (sessionUser != null && sessionUser.getEmployee() != null &&
                                sessionUser.getEmployee().getEmployeeTypeId() != null) {

                            getMaintOrderEmployeeGeolocation(itemClicked);
                        }

                        Utils.hideKeyboardView(context, view);
                    }
                }

                @Override
                public void onLongItemClick(View view, int position) {}
            })
        );

        // Locomotion ids are 1 car, 2 bus and 3 walk. These handlers do nothing until
        // _sessionEmployeeGeolocation is loaded; the settings action fetches it before showing
        // the panel.
        imgCar.setOnClickListener(v -> {
            if (_sessionEmployeeGeolocation == null) {
                return;
            }
            _sessionEmployeeGeolocation.setEmployeeLocomotionTypeId(1);
            updateViewLocomotionType();
            // The new id is set locally before the upload, and a failed upload does not revert it,
            // so the icons keep showing the chosen type.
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

    @Override
    public void checkOnlineMode() {
        MivirioLog.i(TAG, "checkOnlineMode");
        try {

            viewDialog.hideDialog();

        } catch (Exception e) {
            //no fazer nada
        }

        // Debounce example: with calls at 10,000 and 11,500 ms, the second is skipped (1,500 <
        // 2,000). The timestamp still moves to 11,500, so a call at 13,000 is skipped as well. The
        // first call passes because the field starts at 0 and elapsedRealtime is time since boot.
        if (SystemClock.elapsedRealtime() - mLastClickTimeCheckOnlineMode >= 2000) {
            prepareListDataOnline();
        }

        // Updated even when the reload was skipped, so repeated calls less than 2000 ms apart keep
        // postponing the reload.
        mLastClickTimeCheckOnlineMode = SystemClock.elapsedRealtime();
    }

    @Override
    public void prepareListDataLocal() {}

    @Override
    public void sendData() {

        viewDialog.showDialog();

        /** Autenticação **/
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {

                // A sign-in that reports false only hides the dialog, with no message.
                if (success) {

                    MivirioClient.getInstance().sendEmployeeLocomotionType(_sessionEmployeeGeolocation, databaseHelper, new MivirioCallbacksClass<EmployeeGeolocation>() {
                        @Override
                        public void onResponse(EmployeeGeolocation model) {

                            Toast.makeText(context, context.getString(R.string.wert_successfully_saved), Toast.LENGTH_SHORT).show();
                            viewDialog.hideDialog();
                        }

                        @Override
                        public void onFailure(HTTPResponse error) {
                            viewDialog.hideDialog();
                            Utils.alertErrors(context,
                                Utils.getRetrofitError(error, "employee_geolocations", context)
                            );
                        }
                    });
                }
                else {
                    viewDialog.hideDialog();
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                viewDialog.hideDialog();
                Utils.alertErrors(context,
                        Utils.getRetrofitError(error, "employee_geolocations", context)
                );
            }
        });
    }

    @Override
    public void getData(boolean isLoadMore, RecyclerView _recyclerView) {
        // Returns before any reset, so a fresh load while offline leaves the previous rows on
        // screen.
        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            viewDialog.hideDialog();
            return;
        }

        // Clearing items before the request and notifying the old adapter empties the list at
        // once, so stale rows are never mixed with the new page.
        if (!isLoadMore) {
            page = 1;
            totalPages = 0;

            allData.clear();
            totalEvent = 0;

            items.clear();
            dataToGroup.clear();
            if (adapter != null)
                adapter.notifyDataSetChanged();
        }

        // Maintainers query their own traceable orders; everyone else uses the requestor endpoint.
        // Both branches send the same getFilter map and handle the response identically.
        if (sessionUser != null && sessionUser.getEmployee() != null &&
            sessionUser.getEmployee().getEmployeeTypeId() != null && sessionUser.getEmployee().getEmployeeTypeId() == EmployeeType.MAINTAINER) {

            MivirioLog.i(TAG, "getMaintOrderTraceable");
            MivirioClient.getInstance().getMaintOrderTraceable(
                getFilter(),
                new MivirioCallbacksClass<GenericResponseGet<MaintOrder>>() {
                    @Override
                    public void onResponse(GenericResponseGet<MaintOrder> model) {
                        viewDialog.hideDialog();

                        if (model != null) {

                            // logMetaTable returns the page count for the meta of this response
                            // and the current page; onLoadMore compares page against it.
                            totalPages = MivirioClient.getInstance().logMetaTable(model.getMeta(), "unknown_online", page);

                            // Shows the count from the response meta, not the number of rows in
                            // items.
                            txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(model.getMeta().getCount())));

                            allData = model.getData();

                            // Groups only this page's orders. If a date also appeared on an
                            // earlier page, it gets a second header further down the list.
                            TreeMap<String, List<MaintOrder>> treeMap = getTreeMapDataOnline(allData);

                            // putAll replaces the list of a date that was already present, so
                            // dataToGroup keeps only the latest page's orders for a repeated date.
                            dataToGroup.putAll(treeMap);

                            // The size is captured before appending, so the insert range is exact.
                            // Example: 12 rows shown, and page 2 adds 2 headers and 8 orders;
                            // items grows to 22 and notifyItemRangeInserted(12, 10) is posted.
                            final int curSize = items.size();
                            listAdapterDataOnline(treeMap);

                            if (isLoadMore) {
                                final int insertedCount = items.size() - curSize;
                                // Posting defers the notification until after the scroll callback
                                // that triggered this load, because RecyclerView rejects adapter
                                // changes made during a scroll callback.
                                _recyclerView.post(() -> adapter.notifyItemRangeInserted(curSize, insertedCount));
                            }
                            else {
                                try {

                                    // Only a fresh load creates an adapter. Later pages append to
                                    // the same static items list and notify only the inserted
                                    // range.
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
                        // Rolling back lets the next scroll retry the same page. Example: a failed
                        // page 3 sets page to 2, and the next onLoadMore asks for 3 again.
                        if (isLoadMore) {
                            page = (page-1);
                        }
                    }
                }
            );
        }
        else {

            MivirioLog.i(TAG, "getMaintOrderTraceablesByRequestor");
            MivirioClient.getInstance().getMaintOrderTraceablesByRequestor(
                getFilter(),
                new MivirioCallbacksClass<GenericResponseGet<MaintOrder>>() {
                    @Override
                    public void onResponse(GenericResponseGet<MaintOrder> model) {
                        viewDialog.hideDialog();

                        if (model != null) {

                            totalPages = MivirioClient.getInstance().logMetaTable(model.getMeta(), "unknown_online", page);

                            txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(model.getMeta().getCount())));

                            allData = model.getData();

                            TreeMap<String, List<MaintOrder>> treeMap = getTreeMapDataOnline(allData);

                            dataToGroup.putAll(treeMap);

                            final int curSize = items.size();
                            listAdapterDataOnline(treeMap);

                            if (isLoadMore) {
                                final int insertedCount = items.size() - curSize;
                                _recyclerView.post(() -> adapter.notifyItemRangeInserted(curSize, insertedCount));
                            }
                            else {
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
                        if (isLoadMore) {
                            page = (page-1);
                        }
                    }
                }
            );
        }
    }

    @Override
    public Map<String, String> getFilter() {
        Map<String, String> filter = new HashMap<>();

        ArrayList filters = new ArrayList<>();

        if (sessionUser != null && sessionUser.getEmployee() != null &&
            sessionUser.getEmployee().getEmployeeTypeId() != null && sessionUser.getEmployee().getEmployeeTypeId() == EmployeeType.MAINTAINER) {

            String filterType = String.valueOf(1);

            String filterTool = "";
            if (maintOrderStatus != null) {
                filterTool = String.valueOf(maintOrderStatus.getId());
            }

            filters.add(MivirioClient.getInstance().getFilter("employee_id", String.valueOf(sessionUser.getEmployee().getId()), "="));
            filters.add(MivirioClient.getInstance().getFilter("is_traceable", String.valueOf(1)) );
        }

        // Every list request is restricted to the ACCEPTED code, which showMapFragment also passes
        // to the map.
        filter.put("filter_code", "ACCEPTED");
        filter.put("page", String.valueOf(page));
        filter.put("filter", MivirioClient.getInstance().getJSONArray(filters));
        filter.put("lang", String.valueOf(Utils.getLocaleDevice()));
        filter.put("limit", String.valueOf(MivirioClient.getInstance().numberDataPages));

        return filter;
    }

    @Override
    public void prepareListDataOnline() {
        MivirioLog.i(TAG, "prepareListDataOnline");
        //Check conexão
        if (Utils.isConnected(context)) {
            viewDialog.showDialog();

            /** Autenticação **/
            MivirioClient.getInstance().setRequestLogin(sessionUser, false);
            MivirioClient.getInstance().createClient();
            MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                @Override
                public void onResponse(Boolean success) {

                    if (success) {

                        // Fresh load; the RecyclerView argument is unused on this path, so null is
                        // passed.
                        getData(false, null);

                    } else {
                        viewDialog.hideDialog();
                    }
                }

                @Override
                public void onFailure(HTTPResponse error) {

                    viewDialog.hideDialog();
                }
            });

            // Método de ação de puxar a lista para carregar novos dados
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {

                    // The swipe spinner stops at once; progress is shown by the dialog instead.
                    // The reload goes through checkOnlineMode, so a pull less than 2000 ms after
                    // the last check does nothing.
                    swipeRefreshLayout.setRefreshing(false);

                    //Verificar se tem alguma sessão de login ativa
                    checkOnlineMode();
                }
            });

            // Removing the previous listener first keeps repeated reloads from stacking listeners
            // that would each request the next page.
            if (scrollListener != null) {
                recyclerView.removeOnScrollListener(scrollListener);
            }
            // The listener's own _page counter is only logged; paging follows this fragment's
            // static page.
            scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int _page, int _totalItemsCount, RecyclerView _view) {
                    MivirioLog.i(TAG, "onLoadMore: "+_page+" totalItemsCount: "+_totalItemsCount);

                    // Example: with totalPages 3, page 2 leads to a request for page 3, and at
                    // page 3 nothing more is requested.
                    if (page >= totalPages) {
                        MivirioLog.i(TAG, "Já fez a sincronização de todas as paginas");
                    } else {
                        if (Utils.isConnected(context)) {
                            try {
                                // Hiding first, with any failure ignored, keeps a single dialog
                                // before showing it again.
                                viewDialog.hideDialog();
                            } catch (Exception e){
                                // no action
                            }
                            viewDialog.showDialog();

                            // Raised before the request; getData's failure path lowers it again.
                            page = (page+1);

                            getData(true, _view);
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
     * Appends rows in ascending key order: a header carrying the key and its group size, then one
     * row per order. Example: keys k1 with orders o1 and o2 and k2 with o3 give header k1 (2), o1,
     * o2, header k2 (1), o3, which is five rows, and totalEvent grows by 3.
     */
    private static void listAdapterDataOnline(TreeMap<String, List<MaintOrder>> treeMap) {

        for (String key : treeMap.keySet()) {

            HeaderItem headerItem = new HeaderItem();
            headerItem.setTypeClass(EventItem.MAINT_ORDER);
            headerItem.setDate(key);
            headerItem.setCount(treeMap.get(key).size());

            items.add(headerItem);

            for (MaintOrder o : treeMap.get(key)) {

                EventItem<MaintOrder> eventItem = new EventItem<>();
                eventItem.setEvent(o);
                eventItem.setTypeClass(EventItem.HISTORIC_MAINT_ORDER);
                items.add(eventItem);

                totalEvent++;
            }
        }
    }

    /**
     * Buckets orders by getScheduledToGroup, keeping the input order inside each bucket, with keys
     * sorted as Strings. An empty input gives an empty map. A null group key makes TreeMap.get
     * throw NullPointerException, because natural ordering cannot compare null.
     */
    public static TreeMap<String, List<MaintOrder>> getTreeMapDataOnline(List<MaintOrder> _items) {

        TreeMap<String, List<MaintOrder>> treeMap = new TreeMap<>();

        for (MaintOrder i : _items) {

            String date = i.getScheduledToGroup();

            if (treeMap.get(date) == null) {
                treeMap.put(date, new ArrayList<>());
            }
            treeMap.get(date).add(i);
        }

        return treeMap;
    }

    /**
     * Fetches the signed-in employee's geolocation and keeps the first match, then retints the
     * locomotion icons. sessionUser and its employee must be non-null, since their id is read
     * without a check. An empty result shows a save-error alert built from a local HTTPResponse.
     */
    private void getEmployeeGeolocation() {

        // The dialog is shown before the connectivity check, which hides it again when offline.
        viewDialog.showDialog();

        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            viewDialog.hideDialog();
            return;
        }

        Map<String, String> filter = new HashMap<>();
        ArrayList filters = new ArrayList<>();

        filters.add(MivirioClient.getInstance().getFilter("employee_id", "" + sessionUser.getEmployee().getId()) );

        filter.put("filter", MivirioClient.getInstance().getJSONArray(filters));
        filter.put("lang", String.valueOf(Utils.getLocaleDevice()));

        MivirioClient.getInstance().getEmployeeGeolocation(
                filter,
                new MivirioCallbacksClass<GenericResponseGet<EmployeeGeolocation>>() {
                    @Override
                    public void onResponse(GenericResponseGet<EmployeeGeolocation> model) {
                        viewDialog.hideDialog();

                        // model itself is dereferenced unchecked; only a null or empty data list
                        // is handled.
                        if (model.getData() == null || model.getData().size() <= 0) {

                            Utils.alertErrors(context,
                                Utils.getRetrofitError(new HTTPResponse(1,
                                        false,
                                        context.getString(R.string.wert_error_save)), "employee_geolocations", context)
                            );

                        } else {

                            // Only the first match is used, even if the server returns several
                            // rows.
                            _sessionEmployeeGeolocation = model.getData().get(0);

                            updateViewLocomotionType();
                        }
                    }

                    @Override
                    public void onFailure(HTTPResponse error) {
                        viewDialog.hideDialog();

                        Utils.alertErrors(context,
                                Utils.getRetrofitError(error, "employee_geolocations", context)
                        );
                    }
                }
        );
    }

    private void getMaintOrderEmployeeGeolocation(MaintOrder maintOrder) {

        viewDialog.showDialog();

        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            viewDialog.hideDialog();
            return;
        }

        Map<String, String> filter = new HashMap<>();
        ArrayList filters = new ArrayList<>();

        filters.add(MivirioClient.getInstance().getFilter("employee_id", "" + maintOrder.getEmployeeId()) );

        filter.put("filter", MivirioClient.getInstance().getJSONArray(filters));
        filter.put("lang", String.valueOf(Utils.getLocaleDevice()));

        MivirioClient.getInstance().getEmployeeGeolocation(
            filter,
            new MivirioCallbacksClass<GenericResponseGet<EmployeeGeolocation>>() {
                @Override
                public void onResponse(GenericResponseGet<EmployeeGeolocation> model) {
                    viewDialog.hideDialog();

                    if (model.getData() == null || model.getData().size() <= 0) {

                        Utils.alertErrors(context,
                                Utils.getRetrofitError(new HTTPResponse(1,
                                    false,
                                    context.getString(R.string.wert_error_save)), "employee_geolocations", context)
                        );

                    } else {

                        _maintOrderEmployeeGeolocation = model.getData().get(0);

                        // All three flags are false, so the lookup starts again from the assembly
                        // for every tapped order.
                        verifyAssetGeolocation(maintOrder, false, false, false);

                    }
                }

                @Override
                public void onFailure(HTTPResponse error) {
                    viewDialog.hideDialog();

                    Utils.alertErrors(context,
                            Utils.getRetrofitError(error, "employee_geolocations", context)
                    );
                }
            }
        );
    }

    private void verifyAssetGeolocation(MaintOrder maintOrder, Boolean verifiedAssembly, Boolean verifiedVehicle, Boolean verifiedAsset) {

        viewDialog.showDialog();

        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            viewDialog.hideDialog();
            return;
        }

        Map<String, String> filter = new HashMap<>();
        ArrayList filters = new ArrayList<>();

        // Stays 0 only on the fallback paths, which return before getAssetGeolocation is reached.
        int assetType = 0;

        // Stored in the static field because the asset callback continues with _maintOrder rather
        // than with this parameter.
        _maintOrder = maintOrder;
        _assetGeolocation = null;

        if (maintOrder.getAssemblyId() != null && (verifiedAssembly == null || !verifiedAssembly)) {

            filters.add(MivirioClient.getInstance().getFilter("asset_id", "" + maintOrder.getAssemblyId()) );
            assetType = AssetType.ASSEMBLY;
        }
        else
        if (maintOrder.getVehicleId() != null && (verifiedVehicle == null || !verifiedVehicle)) {

            filters.add(MivirioClient.getInstance().getFilter("asset_id", "" + maintOrder.getVehicleId()) );
            assetType = AssetType.VEHICLE;
        }
        else
        if (maintOrder.getAssetId() != null && (verifiedAsset == null || !verifiedAsset)) {

            filters.add(MivirioClient.getInstance().getFilter("asset_id", "" + maintOrder.getAssetId()) );
            assetType = AssetType.ASSET;
        }
        else {

            //Verificar se existe geolocalizacao de localizacao, caso sim, ja pular mais um passo

            if (maintOrder.getFourthLocId() != null && maintOrder.getFourthLoc() != null && maintOrder.getFourthLoc().getLat() != null) {

                viewDialog.hideDialog();
                showMapFragment();
                return;
            }
            else
            if (maintOrder.getThirdLocId() != null && maintOrder.getThirdLoc() != null && maintOrder.getThirdLoc().getLat() != null) {

                viewDialog.hideDialog();
                showMapFragment();
                return;
            }
            else
            if (maintOrder.getSecondLocId() != null && maintOrder.getSecondLoc() != null && maintOrder.getSecondLoc().getLat() != null) {

                viewDialog.hideDialog();
                showMapFragment();
                return;
            }
            else
            if (maintOrder.getFirstLocId() != null && maintOrder.getFirstLoc() != null && maintOrder.getFirstLoc().getLat() != null) {

                viewDialog.hideDialog();
                showMapFragment();
                return;
            }
            else {

                viewDialog.hideDialog();
                return;
            }
        }

        filter.put("filter", MivirioClient.getInstance().getJSONArray(filters));
        filter.put("lang", String.valueOf(Utils.getLocaleDevice()));

        getAssetGeolocation(filter, assetType);
    }
    /**
     * On an empty result it calls verifyAssetGeolocation again with the checked types marked true,
     * so every pass moves strictly forward and the chain ends. Example: an order with an assembly
     * and an asset but no vehicle queries the assembly first. If empty, it moves on with true,
     * false, false; the vehicle is null, so the asset is queried. If that is also empty, all flags
     * are true and the location fallback runs.
     */
    private void getAssetGeolocation(Map<String, String> filter, int _verifiedAssetType) {

        MivirioClient.getInstance().getAssetGeolocation(
            filter,
            new MivirioCallbacksClass<GenericResponseGet<AssetGeolocation>>() {
                @Override
                public void onResponse(GenericResponseGet<AssetGeolocation> model) {
                    MivirioLog.i(TAG, "verifyAssetGeolocation onResponse");

                    viewDialog.hideDialog();

                    if (model.getData() == null || model.getData().size() <= 0) {

                        if (_verifiedAssetType == AssetType.ASSEMBLY) {

                            verifyAssetGeolocation(_maintOrder, true, false, false);

                        } else if (_verifiedAssetType == AssetType.VEHICLE) {

                            verifyAssetGeolocation(_maintOrder, true, true, false);

                        } else {

                            verifyAssetGeolocation(_maintOrder, true, true, true);
                        }

                    } else {

                        // The first match opens the map; later asset types are not queried.
                        _assetGeolocation = model.getData().get(0);

                        showMapFragment();
                    }
                }


                @Override
                public void onFailure(HTTPResponse error) {
                    MivirioLog.i(TAG, "verifyAssetGeolocation onFailure");
                    viewDialog.hideDialog();

                    // A failure ends the chain with an alert, and the map is not opened.
                    Utils.alertErrors(context,
                            Utils.getRetrofitError(error, "employee_geolocations", context)
                    );
                }
            }
        );
    }

    private void showMapFragment() {
        // Passes the order through an instance setter, and the two geolocations through static
        // setters on MapMainFragment. The asset geolocation is null when the map is reached from
        // the location fallback.
        MapMainFragment homePageFragment = new MapMainFragment();
        homePageFragment.setMaintOrder(_maintOrder);
        homePageFragment.setTypeMaintOrderTraceable("ACCEPTED");

        MapMainFragment.setEmployeeGeolocation(_maintOrderEmployeeGeolocation);
        MapMainFragment.setAssetGeolocation(_assetGeolocation);

        MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.showFragment(homePageFragment, "MapMainFragment");
    }

    private void updateViewLocomotionType() {

        if (_sessionEmployeeGeolocation != null && _sessionEmployeeGeolocation.getEmployeeLocomotionTypeId() != null) {

            // The highlight is the application's primary colour when one is set, and dark_gray
            // otherwise. Color.parseColor throws IllegalArgumentException for a string it cannot
            // parse.
            if (deviceRegistration != null &&
                deviceRegistration.getApplicationDevice() != null &&
                !TextUtils.isEmpty(deviceRegistration.getApplicationDevice().getPrimaryColor())) {

                int primaryColor = Color.parseColor(deviceRegistration.getApplicationDevice().getPrimaryColor());

                switch (_sessionEmployeeGeolocation.getEmployeeLocomotionTypeId()) {

                    default:
                    case 0:
                        imgCar.setColorFilter(ContextCompat.getColor(context, R.color.light_gray));
                        imgBus.setColorFilter(ContextCompat.getColor(context, R.color.light_gray));
                        imgWalk.setColorFilter(ContextCompat.getColor(context, R.color.light_gray));
                        break;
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
                }
            }
            else {

                switch (_sessionEmployeeGeolocation.getEmployeeLocomotionTypeId()) {

                    default:
                    case 0:
                        imgCar.setColorFilter(ContextCompat.getColor(context, R.color.light_gray));
                        imgBus.setColorFilter(ContextCompat.getColor(context, R.color.light_gray));
                        imgWalk.setColorFilter(ContextCompat.getColor(context, R.color.light_gray));
                        break;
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
                }
            }
        }
    }

    /**
     * Casts context to MainActivity; onViewStateRestored calls this again so the title is
     * restored.
     */
    private void setTitle() {
        ((MainActivity) context).setActionBarTitle(context.getString(R.string.wert_title_tracksis), PermissionUserGroupDevice.MENU_TRACKSIS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        MivirioLog.i(TAG, ">>>>>>>>>>>>>>>>>>>>>>"+item.getItemId());

        switch (item.getItemId()) {
            case R.id.action_settings:
                MivirioLog.i(TAG, "LOCOMOTION");
                if (relativeLayoutConfigGPS.getVisibility() == View.GONE) {

                    if (_sessionEmployeeGeolocation == null) {
                        getEmployeeGeolocation();
                    }

                    relativeLayoutConfigGPS.setVisibility(View.VISIBLE);
                } else {
                    relativeLayoutConfigGPS.setVisibility(View.GONE);
                }
                return true;

            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        MivirioLog.i(TAG, "onCreateOptionsMenu");
        menu.clear();
        menuInflater.inflate(R.menu.menu_settings, menu);

        if (sessionUser != null && sessionUser.getEmployee() != null &&
            sessionUser.getEmployee().getEmployeeTypeId() != null && sessionUser.getEmployee().getEmployeeTypeId() == EmployeeType.MAINTAINER) {

            menu.getItem(0).setVisible(true);
        } else {
            menu.getItem(0).setVisible(false);
        }

        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public void onResume() {
        super.onResume();
        MivirioLog.e(TAG, "::onResume" + getUserVisibleHint()+ ":" + isVisible);

        if (getUserVisibleHint() && !isVisible) {
            MivirioLog.e(TAG, "::onLatestResume");
            isVisible = true;
            setUserVisibleHint(true);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        MivirioLog.i(TAG, "onStart");
        // Marks the fragment as started; onPause and onStop clear it.
        activeFragment = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        MivirioLog.i(TAG, "onPause");
        activeFragment = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        MivirioLog.i(TAG, "onStop");
        activeFragment = false;
        isVisible = false;
    }

    @Override
    public void onDestroy() {
        maintOrderId = null;
        super.onDestroy();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        MivirioLog.i(TAG, "onAttach");
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        MivirioLog.i(TAG, "onViewStateRestored");
        // The action bar title is shared with other screens, so it is set again after a restore.
        setTitle();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 82) {

            Activity activity = getActivity();
            if (resultCode == activity.RESULT_OK) {

                MaintOrderFragment maintOrderFragment = new MaintOrderFragment();
                maintOrderFragment.setMaintOrder(_maintOrder);
                maintOrderFragment.isMyMaintOrderList(false);
                maintOrderFragment.isHome(false);
                maintOrderFragment.isApproval(false);
                maintOrderFragment.setMaintReq(null);
                maintOrderFragment.isOnline(false);
                maintOrderFragment.isHistoricOM(false);
                maintOrderFragment.isHistoricSS(false);

                MainActivity mainActivity = (MainActivity) getActivity();
                mainActivity.showFragment(maintOrderFragment, null);
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser && isVisible) {
            Handler handler = new Handler();
            handler.postDelayed(() -> {
                MivirioLog.e(TAG, "::onLatestResume -setUserVisibleHint");
                checkOnlineMode();
            }, 500);
        }
    }
}
