/*
 * Shows a paged, date-grouped list of maintenance orders that the server returns for filter code
 * ON_THE_WAY. Maintainers can also pick a locomotion type, and any tapped order can open a map.
 * onCreateView loads the session user and device registration, wires the views, then goes through
 * checkOnlineMode and prepareListDataOnline, which signs in and calls getData(false). getData
 * picks the maintainer or requestor endpoint, groups each page by getScheduledToGroup and appends
 * header and order rows to the shared items list that EventsAdapter shows; scrolling raises page
 * and calls getData(true). A tap loads the assigned employee's geolocation, searches assembly,
 * vehicle and asset geolocations in turn, then hands the results to MapFragment through its static
 * setters.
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
 * The list is filled only through the online methods; prepareListDataLocal has an empty body. Most
 * state sits in static fields, so it is shared by every instance of this fragment and outlives a
 * single view.
 */
public class TracksisListOnTheWayFragment extends Fragment implements InterfaceMivirio, ListViewMivirio {
    public static final String TAG = "TracksisListOnTheWayFragment";
    AdapterFilterMaintOrderStatus adapterFilterMaintOrderStatus;
    /**
     * Reset to a new empty list on each onCreateView and not filled anywhere in this class.
     */
    public static List<MaintOrderStatus> maintOrderStatuses;
    /**
     * Both are set in onCreateView, and every network callback below reads them, so onCreateView
     * must have run before any callback fires.
     */
    static DatabaseHelper databaseHelper;
    static Context context;
    private static View view;
    /**
     * Flat list of header and order rows in display order. The click listener indexes it with the
     * adapter position, so it must stay in step with the adapter.
     */
    static List<ListItem> items = new ArrayList<>();
    /**
     * Replaced by a new EventsAdapter on every first-page load; later pages reuse it and only
     * notify an inserted range.
     */
    static EventsAdapter adapter;

    private static LinearLayoutManager linearLayoutManager;
    private static RecyclerView recyclerView;

    /**
     * Kept so prepareListDataOnline can remove the previous listener before adding a new one.
     * Without that, each refresh would stack one more listener, and each of them would request the
     * next page.
     */
    private static EndlessRecyclerViewScrollListener scrollListener;
    /**
     * One-based page number sent by getFilter. It is reset to 1 on a first-page load, raised
     * before each load-more request and lowered again if that request fails.
     */
    private static int page = 1;
    /**
     * Total pages taken from the last response meta. While it is 0, onLoadMore sees page 1 >= 0
     * and requests nothing.
     */
    private static int totalPages = 0;
    /**
     * Counts order rows appended across all loaded pages; reset to 0 with the list.
     */
    private static int totalEvent = 0;
    private static long countData = 0;
    private static TextView txtTotal;
    private static SwipeRefreshLayout swipeRefreshLayout;
    private static boolean isFilterDate = false;
    private static DateTime startDateTime = null;
    private static DateTime finishDateTime = null;
    /**
     * True between onStart and onStop.
     */
    static boolean activeFragment = false;
    /**
     * Groups orders by their getScheduledToGroup key.
     */
    private static TreeMap<String, List<MaintOrder>> dataToGroup = new TreeMap<>();

    /**
     * elapsedRealtime of the last checkOnlineMode call. Unlike most state here, it belongs to the
     * instance.
     */
    private long mLastClickTimeCheckOnlineMode = 0;
    private Integer maintOrderId;

    /**
     * Panel that holds the three locomotion buttons; the settings menu item toggles it.
     */
    public static RelativeLayout relativeLayoutConfigGPS;
    public static ImageView imgCar;
    public static ImageView imgBus;
    public static ImageView imgWalk;

    /**
     * The signed-in employee's geolocation. Its locomotion type id drives the button colours, and
     * sendData uploads it. It is either preset through setSessionEmployeeGeolocation or fetched
     * for maintainers.
     */
    private static EmployeeGeolocation _sessionEmployeeGeolocation;
    /**
     * Geolocation of the employee assigned to the last tapped order; passed to MapFragment.
     */
    private static EmployeeGeolocation _maintOrderEmployeeGeolocation;
    private static SessionUser sessionUser;
    private static ViewDialog viewDialog;
    /**
     * Order last passed to verifyAssetGeolocation. The asset retry, showMapFragment and
     * onActivityResult read it back.
     */
    private static MaintOrder _maintOrder;
    /**
     * Asset geolocation found for the tapped order, or null when none was found; MapFragment
     * receives it as is.
     */
    private static AssetGeolocation _assetGeolocation;
    private RegisteredDevice deviceRegistration;


    /**
     * Read only by getFilter for maintainers; while it is null no status id is derived.
     */
    static MaintOrderStatus maintOrderStatus = null;
    /**
     * Holds only the latest page's orders, because each response assigns its own list here.
     */
    private static List<MaintOrder> allData = new ArrayList<>();
    /**
     * Set in onStart and cleared in onStop; setUserVisibleHint schedules a reload only while it is
     * true.
     */
    static boolean isVisible = false;

    /**
     * Plain constructor; the data arrives later through setters and static fields.
     */
    public static TracksisListOnTheWayFragment newInstance() {
        return new TracksisListOnTheWayFragment();
    }

    /**
     * Calling this before onCreateView skips the geolocation fetch a maintainer would otherwise
     * trigger there.
     */
    public void setSessionEmployeeGeolocation(EmployeeGeolocation sessionEmployeeGeolocationParam) {
        _sessionEmployeeGeolocation = sessionEmployeeGeolocationParam;
    }

    /**
     * Only stored here; onDestroy clears it.
     */
    public void setMaintOrderId(Integer maintOrderId) {
        this.maintOrderId = maintOrderId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MivirioLog.i(TAG, "onCreateView >>>>>>>>>>>>>>");
        // Setting true ends with options menu support on, so onCreateOptionsMenu and
        // onOptionsItemSelected run for this fragment.
        this.setHasOptionsMenu(false); // Add menu bar event
        this.setHasOptionsMenu(true); // Add menu bar event
        view = inflater.inflate(R.layout.fragment_tracksis_list, container, false);

        // setTitle later casts this context to MainActivity, so the host activity must be one.
        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);

        // May be null; the code guards it with null checks before reading the employee type.
        sessionUser = UserDao.getSessionUser(databaseHelper);
        viewDialog = new ViewDialog(getActivity());
        maintOrderStatuses = new ArrayList<>();
        // Supplies the primary colour that updateViewLocomotionType uses for the selected button.
        deviceRegistration = MivirioDao.getDeviceRegistration(databaseHelper);

        // setFields must run before updateViewLocomotionType, because it looks up the images that
        // method tints.
        setFields(view);
        setTitle();
        updateViewLocomotionType();

        // Fetches only for maintainers, and only when no geolocation was set beforehand.
        if (_sessionEmployeeGeolocation == null &&
                (sessionUser != null && sessionUser.getEmployee() != null && sessionUser.getEmployee().getEmployeeTypeId() != null && sessionUser.getEmployee().getEmployeeTypeId().intValue() == EmployeeType.MAINTAINER)){
            getEmployeeGeolocation();
        }

        // Starts the first list load, subject to the two-second throttle in checkOnlineMode.
        checkOnlineMode();
        return view;
    }

    @Override
    public void setFields(View view) {
        recyclerView = view.findViewById(R.id.lst_items);
        // The same manager is passed to the endless scroll listener, which reads the scroll
        // position from it.
        linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        txtTotal = view.findViewById(R.id.txt_footer_listview);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        ((MainActivity) getActivity()).setBackgroundColorButton(view);

        relativeLayoutConfigGPS = view.findViewById(R.id.layout_config_gps);
        imgCar = view.findViewById(R.id.img_car);
        imgBus = view.findViewById(R.id.img_bus);
        imgWalk = view.findViewById(R.id.img_walk);

        // Taps on header rows are ignored: only rows whose view type is 1 are cast to an order and
        // opened.
        recyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(context, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        if (adapter.getItemViewType(position) == 1) {
                            MaintOrder m = (MaintOrder) ((EventItem) items.get(position)).getEvent();
                            // Any employee with a type id may open the map, not only maintainers.
                            if (sessionUser != null && sessionUser.getEmployee() != null
                                    && sessionUser.getEmployee().getEmployeeTypeId() != null)
                                getMaintOrderEmployeeGeolocation(m);
                            // Hides the keyboard from the tapped row's view whenever an order row
                            // is tapped.
                            Utils.hideKeyboardView(context, view);
                        }
                    }

                    @Override
                    public void onLongItemClick(View view, int position) {

                    }
                })
        );

        imgCar.setOnClickListener( imgCarView -> {
            // The session geolocation is changed in place and repainted before sending, so the new
            // choice shows even when the send fails. Ids used here: 1 car, 2 bus, 3 walk. This
            // listener does nothing until the session geolocation is loaded.
            if (_sessionEmployeeGeolocation == null) {
                return;
            }
            _sessionEmployeeGeolocation.setEmployeeLocomotionTypeId(1);
            updateViewLocomotionType();
            sendData();
        });

        imgBus.setOnClickListener( imgBusView -> {
            if (_sessionEmployeeGeolocation == null) {
                return;
            }
            _sessionEmployeeGeolocation.setEmployeeLocomotionTypeId(2);
            updateViewLocomotionType();
            sendData();
        });

        imgWalk.setOnClickListener( imgWalkView -> {
            if (_sessionEmployeeGeolocation == null) {
                return;
            }
            _sessionEmployeeGeolocation.setEmployeeLocomotionTypeId(3);
            updateViewLocomotionType();
            sendData();
        });
    }

    /**
     * Function that checks the status of the connection with the server by the element.
     */
    @Override
    public void checkOnlineMode() {
        MivirioLog.i(TAG, "checkOnlineMode");
        // Hiding may fail when no dialog is showing. The exception is ignored, so the reload still
        // proceeds.
        try {
            viewDialog.hideDialog();
        } catch (Exception e) {
        }
        // Preventing multiple clicks, using threshold of 2 seconds
        if (SystemClock.elapsedRealtime() - mLastClickTimeCheckOnlineMode >= 2000)
            prepareListDataOnline();

        // Stored even when the load was skipped, so calls that keep coming within two seconds keep
        // pushing the next load back.
        mLastClickTimeCheckOnlineMode = SystemClock.elapsedRealtime();
    }

    @Override
    public void sendData() {
        // Every branch below hides this dialog again, on success, failed sign-in or error.
        viewDialog.showDialog();
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        // The locomotion type is sent only after sign-in reports success; a false result just
        // closes the dialog with no message.
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {

                    /**
                     * Método para enviar o tipo de locomoção atualizado.
                     */
                    MivirioClient.getInstance().sendEmployeeLocomotionType(_sessionEmployeeGeolocation, databaseHelper,
                            new MivirioCallbacksClass<EmployeeGeolocation>() {
                                @Override
                                public void onResponse(EmployeeGeolocation employeeGeolocation) {
                                    Toast.makeText(context, context.getString(R.string.wert_successfully_saved), Toast.LENGTH_SHORT).show();
                                    viewDialog.hideDialog();
                                }

                                @Override
                                public void onFailure(HTTPResponse error) {
                                    viewDialog.hideDialog();
                                    Utils.alertErrors(context, Utils.getRetrofitError(error, "employee_geolocations", context));
                                }
                            });
                } else
                    viewDialog.hideDialog();
            }

            @Override
            public void onFailure(HTTPResponse error) {
                viewDialog.hideDialog();
                Utils.alertErrors(context, Utils.getRetrofitError(error, "employee_geolocations", context));
            }
        });
    }

    /**
     * Implementation of Retrofit that processes the information filter.
     */
    @Override
    public void getData(boolean syncPage, RecyclerView pRecyclerView) {
        // Offline: hides the dialog the caller opened and keeps the current list as it is.
        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            viewDialog.hideDialog();
            return;
        }

        // On a first-page load, everything is cleared and the adapter is notified at once, so the
        // RecyclerView holds no positions that no longer exist while the request runs.
        if (!syncPage) {
            page = 1;
            totalPages = 0;
            allData.clear();
            totalEvent = 0;
            items.clear();
            dataToGroup.clear();
            if (adapter != null)
                adapter.notifyDataSetChanged();
        }


        // Maintainers use their own traceable endpoint and everyone else the requestor one. Both
        // receive the same map from getFilter, which adds employee filters only for maintainers.
        if (sessionUser != null && sessionUser.getEmployee() != null
                && sessionUser.getEmployee().getEmployeeTypeId() != null && sessionUser.getEmployee().getEmployeeTypeId().intValue() == EmployeeType.MAINTAINER) {
            // Caso for funcionário - acessa o endpoint proprio do funcionário.
            MivirioLog.i(TAG, "getMaintOrderTraceable");
            MivirioClient.getInstance().getMaintOrderTraceable(
                    getFilter(),
                    new MivirioCallbacksClass<GenericResponseGet<MaintOrder>>() {
                        @Override
                        public void onResponse(GenericResponseGet<MaintOrder> responseGet) {

                            viewDialog.hideDialog();
                            if (responseGet != null) {

                                // Refreshed from every response, so the stop check in onLoadMore
                                // follows the server's current page count.
                                totalPages = MivirioClient.getInstance().logMetaTable(responseGet.getMeta(), "unknown_online", page);
                                // The footer shows the meta count, which covers all pages, not
                                // only the rows loaded so far.
                                txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(responseGet.getMeta().getCount())));

                                final List<MaintOrder> partial = responseGet.getData();
                                allData = partial;

                                // Groups only this page. A key that also appeared on an earlier
                                // page therefore gets a second header row in items.
                                TreeMap<String, List<MaintOrder>> treeMapDataOnline = getTreeMapDataOnline(allData);
                                dataToGroup.putAll(treeMapDataOnline);

                                // Worked example: items holds 12 rows, and the page adds one
                                // header and four orders. insertedCount is then 5 and the notified
                                // range is (12, 5).
                                final int curSize = items.size();
                                listAdapterDataOnline(treeMapDataOnline);

                                if (syncPage) {
                                    final int insertedCount = items.size() - curSize;
                                    // Posted rather than called directly because this path runs
                                    // from onLoadMore inside a scroll callback, where RecyclerView
                                    // rejects adapter change notifications. curSize is read before
                                    // this page's rows are appended, so the range starts at the
                                    // old end of the list.
                                    pRecyclerView.post(() -> adapter.notifyItemRangeInserted(curSize, insertedCount));
                                } else {
                                    // On a first page, a new adapter is built over items, and any
                                    // exception goes to Utils.errorShows instead of propagating.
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
                            // Undoes the increment from onLoadMore, so the next scroll requests
                            // the same page again. A failed first page leaves the list empty.
                            if (syncPage) {
                                page--;
                            }
                        }
                    }
            );
        } else {
            // Caso não for funcionario - acessa o endpoint do solicitante.
            MivirioLog.i(TAG, "getMaintOrderTraceablesByRequestor");
            MivirioClient.getInstance().getMaintOrderTraceablesByRequestor(
                    getFilter(),
                    new MivirioCallbacksClass<GenericResponseGet<MaintOrder>>() {
                        @Override
                        public void onResponse(GenericResponseGet<MaintOrder> responseGet) {

                            viewDialog.hideDialog();
                            if (responseGet != null) {

                                // Same handling as the maintainer branch: refresh the page count
                                // and footer, group the page and append it.
                                totalPages = MivirioClient.getInstance().logMetaTable(responseGet.getMeta(), "unknown_online", page);
                                txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(responseGet.getMeta().getCount())));

                                final List<MaintOrder> partial = responseGet.getData();
                                allData = partial;

                                TreeMap<String, List<MaintOrder>> treeMapDataOnline = getTreeMapDataOnline(allData);
                                dataToGroup.putAll(treeMapDataOnline);

                                final int curSize = items.size();
                                listAdapterDataOnline(treeMapDataOnline);

                                if (syncPage) {
                                    final int insertedCount = items.size() - curSize;
                                    // Posted for the same reason as in the maintainer branch: this
                                    // runs inside a scroll callback.
                                    pRecyclerView.post(() -> adapter.notifyItemRangeInserted(curSize, insertedCount));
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
                            // Restores page after a failed load-more, exactly as in the maintainer
                            // branch.
                            viewDialog.hideDialog();
                            if (syncPage) {
                                page--;
                            }
                        }
                    }
            );
        }
    }

    /**
     * Function that feed information from Retrofit filter.
     *
     * @return map
     */
    @Override
    public Map<String, String> getFilter() {
        // Worked example: a maintainer with employee id 7 on page 2 sends filter_code ON_THE_WAY
        // and page "2". The filter is a JSON array with employee_id = 7 and is_traceable 1, plus
        // lang and limit. For others the array is empty.
        Map<String, String> map = new HashMap<>();
        List<Map<String, String>> listFilters = new ArrayList<>();

        if (sessionUser != null && sessionUser.getEmployee() != null && sessionUser.getEmployee().getEmployeeTypeId() != null && sessionUser.getEmployee().getEmployeeTypeId().intValue() == EmployeeType.MAINTAINER) {
            String maintOrderScheduleType = String.valueOf(1);
            String maintStatusId = maintOrderStatus != null ? String.valueOf(maintOrderStatus.getId()) : null;

            // Only this entry passes an explicit "=" operator; is_traceable uses the two-argument
            // form.
            listFilters.add(MivirioClient.getFilter("employee_id", String.valueOf(sessionUser.getEmployee().getId()), "="));
            listFilters.add(MivirioClient.getFilter("is_traceable", String.valueOf(1)));
        }

        map.put("filter_code", "ON_THE_WAY");
        map.put("page", String.valueOf(page));
        map.put("filter", MivirioClient.getInstance().getJSONArray(listFilters));
        map.put("lang", String.valueOf(Utils.getLocaleDevice()));
        // Every request asks for the client's numberDataPages rows per page.
        map.put("limit", String.valueOf(MivirioClient.getInstance().numberDataPages));

        return map;
    }


    @Override
    public void prepareListDataOnline() {

        MivirioLog.i(TAG, "prepareListDataOnline");

        // When offline, neither the load nor the refresh and scroll listeners are set up; only the
        // connectivity message appears.
        if (Utils.isConnected(context)) {
            viewDialog.showDialog();
            MivirioClient.getInstance().setRequestLogin(sessionUser, false);
            MivirioClient.getInstance().createClient();
            MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                @Override
                public void onResponse(Boolean success) {
                    // Passing null for the RecyclerView is allowed here, because getData uses that
                    // argument only when syncPage is true.
                    if (success)
                        getData(false, null);
                    else
                        viewDialog.hideDialog();
                }

                @Override
                public void onFailure(HTTPResponse error) {
                    viewDialog.hideDialog();
                }
            });

            // The spinner is stopped at once, since progress is shown by viewDialog. Refreshing
            // goes through checkOnlineMode, so the two-second throttle applies.
            swipeRefreshLayout.setOnRefreshListener(() -> {
                swipeRefreshLayout.setRefreshing(false);
                checkOnlineMode();
            });

            if (scrollListener != null) {
                recyclerView.removeOnScrollListener(scrollListener);
            }
            // The listener's own page argument is only logged. Loading uses the fragment's static
            // page, written with the class name because the parameter shadows it.
            scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                    MivirioLog.i(TAG, "onLoadMore: " + page + " totalItemsCount: " + totalItemsCount);
                    // Worked example: with totalPages 3, after page 3 has loaded, page 3 >= 3, so
                    // nothing more is requested.
                    if (TracksisListOnTheWayFragment.page >= totalPages) {
                        MivirioLog.i(TAG, "Já fez a sincronização de todas as paginas");
                    }else if (Utils.isConnected(context)) {
                        // Any dialog still open is hidden first, so showing it again does not
                        // stack two.
                        try{ viewDialog.hideDialog(); } catch (Exception ignore){}
                        viewDialog.showDialog();
                        // Raised before getData, so getFilter sends the next page number.
                        TracksisListOnTheWayFragment.page++;
                        getData(true, view);
                    } else
                        Utils.msgInternetChecks(context);
                }
            };

            recyclerView.addOnScrollListener(scrollListener);
        } else
            Utils.msgInternetChecks(context);
    }


    /**
     * For each key in ascending order, adds a header row and then that key's order rows in their
     * given order. It does not notify the adapter; getData does that afterwards.
     */
    private static void listAdapterDataOnline(TreeMap<String, List<MaintOrder>> data) {

        for (String date : data.keySet()) {
            final HeaderItem headerItem = new HeaderItem();
            headerItem.setTypeClass(EventItem.MAINT_ORDER);
            headerItem.setDate(date);
            // The header count covers only the orders under this key in the current page.
            headerItem.setCount(data.get(date).size());
            items.add(headerItem);

            for (final MaintOrder item : data.get(date)) {
                EventItem<MaintOrder> eventItem = new EventItem<>();
                eventItem.setEvent(item);
                eventItem.setTypeClass(EventItem.HISTORIC_MAINT_ORDER);
                items.add(eventItem);
                totalEvent++;
            }
        }
    }


    /**
     * Function that will take a collection and separate this day in TreeMap.
     */
    public static TreeMap<String, List<MaintOrder>> getTreeMapDataOnline(List<MaintOrder> allData) {
        // Keys are sorted as strings, and orders keep their input order within a key. Worked
        // example: orders with keys B, A, B give {A: [second], B: [first, third]}.
        // getScheduledToGroup must not return null, because a TreeMap with natural ordering
        // rejects null keys.
        TreeMap<String, List<MaintOrder>> treeMap = new TreeMap<>();
        for (MaintOrder item : allData) {
            String date = item.getScheduledToGroup();
            if (treeMap.get(date) == null)
                treeMap.put(date, new ArrayList<>());

            treeMap.get(date).add(item);
        }
        return treeMap;
    }

    /**
     * Function to obtain Employee Geolocation.
     */
    private void getEmployeeGeolocation() {
        // The dialog is shown before the connectivity check, so the offline branch must hide it
        // again.
        viewDialog.showDialog();
        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            viewDialog.hideDialog();
            return;
        }

        Map<String, String> map = new HashMap<>();
        List<Map<String, String>> listFilters = new ArrayList<>();
        // Dereferences the session employee without a check; the callers reach this only for a
        // maintainer session or from the menu item shown to maintainers.
        listFilters.add(MivirioClient.getInstance().getFilter("employee_id", sessionUser.getEmployee().getId() + ""));

        map.put("filter", MivirioClient.getInstance().getJSONArray(listFilters));
        map.put("lang", String.valueOf(Utils.getLocaleDevice()));

        MivirioClient.getInstance().getEmployeeGeolocation(map, new MivirioCallbacksClass<GenericResponseGet<EmployeeGeolocation>>() {
            @Override
            public void onResponse(GenericResponseGet<EmployeeGeolocation> response) {
                viewDialog.hideDialog();
                // Only the first returned geolocation is used. An empty result shows the
                // wert_error_save message as an error.
                if (response.getData() != null && response.getData().size() > 0) {
                    _sessionEmployeeGeolocation = response.getData().get(0);
                    updateViewLocomotionType();
                } else{
                    Utils.alertErrors(context,
                            Utils.getRetrofitError(new HTTPResponse(1, false,
                                    context.getString(R.string.wert_error_save)), "employee_geolocations", context));
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                viewDialog.hideDialog();
                Utils.alertErrors(context, Utils.getRetrofitError(error, "employee_geolocations", context));
            }
        });
    }

    /**
     * Function to obtain the Employee Geolocation of the clicked order.
     */
    private void getMaintOrderEmployeeGeolocation(MaintOrder maintOrderClicked) {
        viewDialog.showDialog();
        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            viewDialog.hideDialog();
            return;
        }

        Map<String, String> map = new HashMap<>();
        List<Map<String, String>> listFilters = new ArrayList<>();
        // Filters by the tapped order's assigned employee, not by the signed-in user.
        listFilters.add(MivirioClient.getInstance().getFilter("employee_id", maintOrderClicked.getEmployeeId() + ""));

        map.put("filter", MivirioClient.getInstance().getJSONArray(listFilters));
        map.put("lang", String.valueOf(Utils.getLocaleDevice()));

        MivirioClient.getInstance().getEmployeeGeolocation(map, new MivirioCallbacksClass<GenericResponseGet<EmployeeGeolocation>>() {
            @Override
            public void onResponse(GenericResponseGet<EmployeeGeolocation> response) {
                viewDialog.hideDialog();
                if (response.getData() != null && response.getData().size() > 0) {
                    _maintOrderEmployeeGeolocation = response.getData().get(0);
                    // Cleared before the search, so a map for this order never gets the previous
                    // order's asset geolocation.
                    _assetGeolocation = null;
                    // All flags false: the search starts with the assembly.
                    verifyAssetGeolocation(maintOrderClicked,false, false, false);
                }else{
                    Utils.alertErrors(context,
                            Utils.getRetrofitError(new HTTPResponse(1, false,
                                    context.getString(R.string.wert_error_save)), "employee_geolocations", context));
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                viewDialog.hideDialog();
                Utils.alertErrors(context, Utils.getRetrofitError(error, "employee_geolocations", context));
            }
        });
    }

    /**
     * Each flag marks an asset kind already queried with no result. The method queries the first
     * untried kind with an id, in the order assembly, vehicle, asset. Otherwise it opens the map
     * if any location level has a latitude, or just closes the dialog. Example: an order with a
     * vehicle and an asset but no assembly queries the vehicle first.
     */
    private void verifyAssetGeolocation(MaintOrder maintOrderClicked, Boolean isAssembly, Boolean isVehicle, Boolean isAsset){
        viewDialog.showDialog();
        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            viewDialog.hideDialog();
            return;
        }

        Map<String, String> map = new HashMap<>();
        List<Map<String, String>> listFilters = new ArrayList<>();

        int currentAssetTypeId = 0;

        // Stored so the retry in getAssetGeolocation can call back in with the same order.
        _maintOrder = maintOrderClicked;

        if (maintOrderClicked.getAssemblyId() != null && (isAssembly == null || !isAssembly)) {
            listFilters.add(MivirioClient.getInstance().getFilter("asset_id", "" + maintOrderClicked.getAssemblyId()));
            currentAssetTypeId = AssetType.ASSEMBLY;
        } else if (maintOrderClicked.getVehicleId() != null && (isVehicle == null || !isVehicle)) {
            listFilters.add(MivirioClient.getInstance().getFilter("asset_id", "" + maintOrderClicked.getVehicleId()));
            currentAssetTypeId = AssetType.VEHICLE;
        } else if (maintOrderClicked.getAssetId() != null && (isAsset == null || !isAsset)) {
            listFilters.add(MivirioClient.getInstance().getFilter("asset_id", "" + maintOrderClicked.getAssetId()));
            currentAssetTypeId = AssetType.ASSET;
        }
        /** Only show map if it has geolocation.**/
        else if (maintOrderClicked.getFourthLocId() != null && maintOrderClicked.getFourthLoc() != null && maintOrderClicked.getFourthLoc().getLat() != null) {
            viewDialog.hideDialog();
            showMapFragment();
            return;
        } else if (maintOrderClicked.getThirdLocId() != null && maintOrderClicked.getThirdLoc() != null && maintOrderClicked.getThirdLoc().getLat() != null) {
            viewDialog.hideDialog();
            showMapFragment();
            return;
        } else if (maintOrderClicked.getSecondLocId() != null && maintOrderClicked.getSecondLoc() != null && maintOrderClicked.getSecondLoc().getLat() != null) {
            viewDialog.hideDialog();
            showMapFragment();
            return;
        } else if (maintOrderClicked.getFirstLocId() != null && maintOrderClicked.getFirstLoc() != null && maintOrderClicked.getFirstLoc().getLat() != null) {
            viewDialog.hideDialog();
            showMapFragment();
            return;
        } else {
            viewDialog.hideDialog();
            return;
        }

        map.put("filter", MivirioClient.getInstance().getJSONArray(listFilters));
        map.put("lang", String.valueOf(Utils.getLocaleDevice()));

        // getAssetGeolocation's callbacks hide the dialog shown at the start of this method.
        getAssetGeolocation(map, currentAssetTypeId);
    }

    /**
     * When the result is empty, calls verifyAssetGeolocation again with the flags set up to the
     * kind just tried: ASSEMBLY gives (true, false, false), VEHICLE (true, true, false), and
     * otherwise (true, true, true). A flag set for a kind without an id changes nothing, because
     * that branch also needs a non-null id.
     */
    private void getAssetGeolocation(Map<String, String> map, int AssetTypeId){
        MivirioClient.getInstance().getAssetGeolocation(map, new MivirioCallbacksClass<GenericResponseGet<AssetGeolocation>>() {
            @Override
            public void onResponse(GenericResponseGet<AssetGeolocation> response) {
                MivirioLog.i(TAG, "verifyAssetGeolocation onResponse");
                viewDialog.hideDialog();
                if (response.getData() != null && response.getData().size() > 0) {
                    _assetGeolocation = response.getData().get(0);
                    showMapFragment();
                }
                else if (AssetTypeId == AssetType.ASSEMBLY)
                    verifyAssetGeolocation(_maintOrder, true, false, false);
                else if (AssetTypeId == AssetType.VEHICLE)
                    verifyAssetGeolocation(_maintOrder, true, true, false);
                else
                    verifyAssetGeolocation(_maintOrder, true, true, true);
            }

            @Override
            public void onFailure(HTTPResponse error) {
                MivirioLog.i(TAG, "verifyAssetGeolocation onFailure");
                viewDialog.hideDialog();
                // A failed request ends the search with an error alert; the next asset kind is not
                // tried.
                Utils.alertErrors(context, Utils.getRetrofitError(error, "employee_geolocations", context));
            }
        });

    }

    /**
     * MapFragment receives its data through static setters before its new instance is shown. The
     * type string matches the filter_code used for the list.
     */
    private void showMapFragment(){
        MapFragment mapFragment = new MapFragment();
        MapFragment.setMaintOrder(_maintOrder);
        MapFragment.setTypeMaintOrderTraceable("ON_THE_WAY");
        MapFragment.setEmployeeGeolocation(_maintOrderEmployeeGeolocation);
        MapFragment.setAssetGeolocation(_assetGeolocation);
        ((MainActivity) getActivity()).showFragment(mapFragment, "MapFragment");
    }

    /**
     * Tints the chosen button with the device primary colour, or dark_gray when no colour is
     * configured, and the other two light_gray. A null geolocation or type id leaves the images
     * untouched. Example: type 2 with a colour set tints the bus with it and the car and walk
     * light_gray.
     */
    private void updateViewLocomotionType() {
        if (_sessionEmployeeGeolocation != null
            && _sessionEmployeeGeolocation.getEmployeeLocomotionTypeId() != null
            && deviceRegistration != null
            && deviceRegistration.getApplicationDevice() != null
            && !TextUtils.isEmpty(deviceRegistration.getApplicationDevice().getPrimaryColor())
        ){

            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so
            // the primary colour must be a valid colour string.
            int colorHexGPS = Color.parseColor(deviceRegistration.getApplicationDevice().getPrimaryColor());
            switch (_sessionEmployeeGeolocation.getEmployeeLocomotionTypeId()){
                case 1: imgCar.setColorFilter(colorHexGPS);
                        imgBus.setColorFilter(ContextCompat.getColor(context, R.color.light_gray));
                        imgWalk.setColorFilter(ContextCompat.getColor(context, R.color.light_gray));
                    break;
                case 2: imgCar.setColorFilter(ContextCompat.getColor(context, R.color.light_gray));
                        imgBus.setColorFilter(colorHexGPS);
                        imgWalk.setColorFilter(ContextCompat.getColor(context, R.color.light_gray));
                    break;
                case 3: imgCar.setColorFilter(ContextCompat.getColor(context, R.color.light_gray));
                        imgBus.setColorFilter(ContextCompat.getColor(context, R.color.light_gray));
                        imgWalk.setColorFilter(colorHexGPS);
                    break;
                // An unknown type id greys out all three buttons.
                default:imgCar.setColorFilter(ContextCompat.getColor(context, R.color.light_gray));
                        imgBus.setColorFilter(ContextCompat.getColor(context, R.color.light_gray));
                        imgWalk.setColorFilter(ContextCompat.getColor(context, R.color.light_gray));
                        break;
            }

        } else if (_sessionEmployeeGeolocation != null && _sessionEmployeeGeolocation.getEmployeeLocomotionTypeId() != null){
            switch (_sessionEmployeeGeolocation.getEmployeeLocomotionTypeId()){
                case 1: imgCar.setColorFilter(ContextCompat.getColor(context, R.color.dark_gray));
                        imgBus.setColorFilter(ContextCompat.getColor(context, R.color.light_gray));
                        imgWalk.setColorFilter(ContextCompat.getColor(context, R.color.light_gray));
                        break;
                case 2: imgCar.setColorFilter(ContextCompat.getColor(context, R.color.light_gray));
                        imgBus.setColorFilter(ContextCompat.getColor(context, R.color.dark_gray));
                        imgWalk.setColorFilter(ContextCompat.getColor(context, R.color.light_gray));
                        break;
                case 3: imgCar.setColorFilter(ContextCompat.getColor(context, R.color.light_gray));
                        imgBus.setColorFilter(ContextCompat.getColor(context, R.color.light_gray));
                        imgWalk.setColorFilter(ContextCompat.getColor(context, R.color.dark_gray));
                        break;
                default:imgCar.setColorFilter(ContextCompat.getColor(context, R.color.light_gray));
                        imgBus.setColorFilter(ContextCompat.getColor(context, R.color.light_gray));
                        imgWalk.setColorFilter(ContextCompat.getColor(context, R.color.light_gray));
                        break;
            }
        }
    }

    /**
     * Method title screen wert.
     */
    private void setTitle() {
        ((MainActivity) context).setActionBarTitle(context.getString(R.string.wert_title_tracksis), PermissionUserGroupDevice.MENU_TRACKSIS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        MivirioLog.i(TAG, ">>>>>>>>>>>>>>>>>>>>>>" + item.getItemId());
        int id = item.getItemId();

        switch (id) {
            case R.id.action_settings:
                MivirioLog.i(TAG, "LOCOMOTION");
                if (relativeLayoutConfigGPS.getVisibility() == View.GONE) {
                    if (_sessionEmployeeGeolocation == null)
                        getEmployeeGeolocation();
                    relativeLayoutConfigGPS.setVisibility(View.VISIBLE);
                } else
                    relativeLayoutConfigGPS.setVisibility(View.GONE);

                return true;
        }
        // Any other menu item is left to the default handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        MivirioLog.i(TAG, "onCreateOptionsMenu");
        // Cleared first, so items inflated by an earlier menu do not stay alongside menu_settings.
        // Item 0 is shown only to maintainers.
        menu.clear();
        inflater.inflate(R.menu.menu_settings, menu);
        if (sessionUser != null && sessionUser.getEmployee() != null &&
                sessionUser.getEmployee().getEmployeeTypeId() != null && sessionUser.getEmployee().getEmployeeTypeId().intValue() == EmployeeType.MAINTAINER)
            menu.getItem(0).setVisible(true); // Visible
        else
            menu.getItem(0).setVisible(false); // Invisible
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onResume() {
        super.onResume();
        MivirioLog.i(TAG, "onResume");
        MivirioLog.e(TAG, "::onResume" + getUserVisibleHint() + ":" + isVisible);
        // onStart normally sets isVisible before onResume, so this branch runs only when isVisible
        // is false at this point. It then sets the flag and routes through setUserVisibleHint to
        // schedule a reload.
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
        // Together with onStop, keeps both flags true only while the fragment is started.
        activeFragment = true;
        isVisible = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        MivirioLog.i(TAG, "onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        MivirioLog.i(TAG, "onPause");
        activeFragment = false;
        isVisible = false;
    }

    @Override
    public void onDestroy() {
        // Clears the order id stored through setMaintOrderId.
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
        // Sets the action bar title again after state is restored, so it matches this screen.
        setTitle();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On RESULT_OK, opens MaintOrderFragment for the last tapped order with all its mode flags
        // false and no request set.
        if (requestCode == 82) {
            getActivity();
            if (resultCode == Activity.RESULT_OK) {
                MaintOrderFragment maintOrderFragment = new MaintOrderFragment();
                MaintOrderFragment.setMaintOrder(_maintOrder);
                maintOrderFragment.isMyMaintOrderList(false);
                maintOrderFragment.isHome(false);
                maintOrderFragment.isApproval(false);
                maintOrderFragment.setMaintReq(null);
                maintOrderFragment.isOnline(false); // Online ou Local
                maintOrderFragment.isHistoricOM(false);
                maintOrderFragment.isHistoricSS(false);
                ((MainActivity)getActivity()).showFragment(maintOrderFragment, null);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isVisible) {
            final Handler handler = new Handler();
            handler.postDelayed(() -> {
                MivirioLog.e(TAG, "::onLatestResume -setUserVisibleHint");
                checkOnlineMode();
            }, 500);
        }
    }

    @Override
    public void prepareListDataLocal() {}
}
