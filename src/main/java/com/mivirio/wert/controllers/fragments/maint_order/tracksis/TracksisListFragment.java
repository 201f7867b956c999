/*
 * Shows a paged list of maintenance orders in the "WAITING" state, grouped under date-like group
 * headers, and lets the user open a map for a chosen order. A load signs in and then calls
 * getData, which picks the maintainer or requestor endpoint by the session employee type, groups
 * the page in a TreeMap and appends header and event rows to the shared items list behind
 * EventsAdapter. Tapping a row either asks a maintainer to accept or decline, or fetches the
 * assigned employee's geolocation and runs verifyAssetGeolocation and getAssetGeolocation in a
 * loop until something can be placed on the map. Almost all state is static and shared by every
 * instance, so onCreateView must run before any listener or callback uses context, sessionUser,
 * viewDialog or the views. The locomotion icons edit and send the session employee's own
 * geolocation record.
 */
package com.mivirio.wert.controllers.fragments.maint_order.tracksis;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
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
 * Implements the InterfaceMivirio and ListViewMivirio contracts through setFields,
 * checkOnlineMode, sendData, getData, getFilter and the two prepare methods. The lifecycle hooks
 * only flip static flags and, through onResume and setUserVisibleHint, schedule a reload.
 */
public class TracksisListFragment extends Fragment implements InterfaceMivirio, ListViewMivirio {
    public final static String TAG = "TracksisListFragment";

    /**
     * Builds the fragment with no arguments bundle. Callers that need an order id or a preset
     * geolocation must use the setters after construction.
     */
    public static TracksisListFragment newInstance() {
        TracksisListFragment fragment = new TracksisListFragment();

        return fragment;
    }

    /**
     * Instance field, written by setMaintOrderId and reset to null in onDestroy.
     */
    private Integer maintOrderId;
    /**
     * Static progress dialog, rebuilt in onCreateView. Each network path shows it before its
     * request and hides it in every callback branch, including the offline early returns.
     */
    private static ViewDialog viewDialog;

    /**
     * Writes a static field, so every instance sees the value. If it is set before onCreateView,
     * the geolocation fetch there is skipped and the icons are coloured at once.
     */
    public void setSessionEmployeeGeolocation(EmployeeGeolocation myEmployeeGeolocation) {
        this._sessionEmployeeGeolocation = myEmployeeGeolocation;
    }

    public void setMaintOrderId(Integer maintOrderId) {
        this.maintOrderId = maintOrderId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Static icon views bound in setFields and recoloured by updateViewLocomotionType.
     */
    public static ImageView imgCar;
    public static ImageView imgBus;
    public static ImageView imgWalk;
    /**
     * The logged-in employee's own geolocation record. Its locomotion type id drives the icon
     * colours and is what sendData uploads.
     */
    private static EmployeeGeolocation _sessionEmployeeGeolocation;
    /**
     * Geolocation of the employee assigned to the tapped order, handed to the map.
     */
    private static EmployeeGeolocation _maintOrderEmployeeGeolocation;
    /**
     * First asset geolocation found by the lookup loop. It stays null when the loop falls through
     * to the order's location fields.
     */
    private static AssetGeolocation _assetGeolocation;
    /**
     * Order most recently passed to verifyAssetGeolocation. The retries in getAssetGeolocation,
     * showMapFragment and onActivityResult all read it instead of taking a parameter.
     */
    private static MaintOrder _maintOrder;
    private static View view;
    /**
     * Rebuilt on every full load. A scroll load keeps the same adapter and only notifies the
     * inserted range.
     */
    static EventsAdapter adapter;
    /**
     * Flat list of HeaderItem and EventItem rows that EventsAdapter receives by reference. Rows
     * appear only when something is appended here and the adapter is then notified. A full reload
     * clears it.
     */
    static List<ListItem> items = new ArrayList<>();
    private static RecyclerView recyclerView;
    static Context context;
    private static SessionUser sessionUser;
    /**
     * One-based page number sent by getFilter. A full reload resets it to 1, onLoadMore raises it
     * before a scroll load, and a failed scroll load lowers it again.
     */
    private static int page = 1;
    /**
     * Page count taken from the response meta. It is 0 until the first response arrives, so
     * onLoadMore sees 1 >= 0 and loads nothing before then.
     */
    private static int totalPages = 0;
    /**
     * Number of event rows appended since the last full reload, excluding headers.
     */
    private static int totalEvent = 0;
    private static long countData = 0;
    private static TextView txtTotal;
    private static SwipeRefreshLayout swipeRefreshLayout;
    private static LinearLayoutManager linearLayoutManager;
    private static EndlessRecyclerViewScrollListener scrollListener;
    static DatabaseHelper databaseHelper;
    private static boolean isFilterDate = false;
    private static DateTime startDateTime = null;
    private static DateTime finishDateTime = null;
    /**
     * True from onStart until onPause or onStop.
     */
    static boolean activeFragment = false;
    /**
     * Collects every group loaded since the last full reload. putAll replaces a key's list when a
     * later page brings the same key, so it never merges two pages' orders.
     */
    private static TreeMap<String, List<MaintOrder>> dataToGroup = new TreeMap<>();
    static MaintOrderStatus maintOrderStatus = null;
    public static List<MaintOrderStatus> maintOrderStatuses;
    /**
     * Replaced by each response, so it holds only the latest page and not the whole list.
     */
    private static List<MaintOrder> allData = new ArrayList<>();
    /**
     * Locomotion icon panel, shown and hidden by the settings menu item.
     */
    public static RelativeLayout relativeLayoutConfigGPS;
    /**
     * Read only for the primary colour used on the selected locomotion icon.
     */
    private RegisteredDevice deviceRegistration;
    /**
     * Cleared in onStart and onStop and set by the first onResume that has a visible hint.
     * setUserVisibleHint reloads only while it is true.
     */
    static boolean isVisible = false;
    AdapterFilterMaintOrderStatus adapterFilterMaintOrderStatus;

    /**
     * Order matters here. context, databaseHelper, sessionUser and viewDialog are static fields
     * that setFields, updateViewLocomotionType and checkOnlineMode read, so they are assigned
     * first.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        MivirioLog.i(TAG, "onCreateView >>>>>>>>>>>>>>");
        setHasOptionsMenu(false);
        setHasOptionsMenu(true);
        view = inflater.inflate(R.layout.fragment_tracksis_list, container, false);
        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);
        sessionUser = UserDao.getSessionUser(databaseHelper);
        viewDialog = new ViewDialog(getActivity());
        // Reset on each view creation because the list is static and would otherwise carry over
        // between instances.
        maintOrderStatuses = new ArrayList<>();
        deviceRegistration = MivirioDao.getDeviceRegistration(databaseHelper);

        setFields(view);
        setTitle();
        updateViewLocomotionType();
        // Only a maintainer with no geolocation yet fetches one. For everyone else
        // updateViewLocomotionType does nothing, so the icons keep their layout colours.
        if (_sessionEmployeeGeolocation == null && sessionUser != null && sessionUser.getEmployee() != null && sessionUser.getEmployee().getEmployeeTypeId() != null && sessionUser.getEmployee().getEmployeeTypeId() == EmployeeType.MAINTAINER) {
            getEmployeeGeolocation();
        }
        // Starts the first load, subject to the 2000 ms repeat guard in checkOnlineMode.
        checkOnlineMode();

        return view;
    }

    /**
     * Binds the views into the static fields and installs the row click listener and the three
     * locomotion icon listeners. The click handlers read the static items, adapter and sessionUser
     * when they fire, not when they are installed.
     */
    @Override
    public void setFields(View view) {
        recyclerView = view.findViewById(R.id.lst_items);
        linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);

        txtTotal = view.findViewById(R.id.txt_footer_listview);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        ((MainActivity) getActivity()).setBackgroundColorButton(view);
        relativeLayoutConfigGPS = view.findViewById(R.id.layout_config_gps);

        imgCar = view.findViewById(R.id.img_car);
        imgBus = view.findViewById(R.id.img_bus);
        imgWalk = view.findViewById(R.id.img_walk);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only rows whose adapter view type is 1 are handled. The item at that position is
                // then cast to EventItem and its event to MaintOrder, so view type 1 must belong
                // to event rows.
                if (adapter.getItemViewType(position) == 1) {
                    final MaintOrder event = (MaintOrder) ((EventItem) items.get(position)).getEvent();
                    if (sessionUser != null && sessionUser.getEmployee() != null && sessionUser.getEmployee().getEmployeeTypeId() != null) {
                        if (sessionUser.getEmployee().getEmployeeTypeId() == EmployeeType.MAINTAINER) {
                            // A maintainer goes straight to the map once hasAccepted() returns any
                            // non-null value. While it is null, the maintainer must first accept
                            // or decline in the dialog.
                            if (event.getMaintOrderTraceable() != null && event.getMaintOrderTraceable().hasAccepted() != null) {
                                getMaintOrderEmployeeGeolocation(event);
                            } else {
                                final ContextThemeWrapper cm = new ContextThemeWrapper(context, R.style.AlertDialogCustom);
                                AlertDialog.Builder builder = new AlertDialog.Builder(cm);
                                builder.setTitle(context.getString(R.string.wert_alert));
                                builder.setMessage(context.getString(R.string.wert_desire_accept_om));
                                // Decline and accept each sign in, post their answer and then do a
                                // full reload. Cancel only closes the dialog.
                                builder.setNeutralButton(context.getString(R.string.wert_decline), (dialog, which) -> {
                                    declineMaintOrder(event);
                                });
                                builder.setPositiveButton(context.getString(R.string.wert_accept), (dialog, which) -> {
                                    acceptMaintOrder(event);
                                });
                                builder.setNegativeButton(context.getString(R.string.wert_cancel), (dialog, which) -> {
                                    Utils.dialogDismiss(dialog);
                                });
                                builder.setCancelable(true);
                                AlertDialog dialog = builder.create();
                                dialog.show();
                            }
                        } else if (sessionUser.getEmployee().getEmployeeTypeId() == EmployeeType.EMPLOYEE) {
                            getMaintOrderEmployeeGeolocation(event);
                        }
                    }
                    // Runs for every event row, whichever branch above was taken.
                    Utils.hideKeyboardView(context, view);
                }
            }

            @Override
            public void onLongItemClick(View view, int position) {
            }
        }));
        imgCar.setOnClickListener(v -> {
            // Does nothing until _sessionEmployeeGeolocation is set by
            // getEmployeeGeolocation or setSessionEmployeeGeolocation.
            if (_sessionEmployeeGeolocation == null) {
                return;
            }
            // The car icon stores id 1, bus 2 and walk 3. The local id changes before the upload,
            // so a failed sendData leaves the new id and its highlighted icon in place.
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
     * Verifica o modo online e offline
     **/
    private long mLastClickTimeCheckOnlineMode = 0;

    /**
     * Errors from hideDialog are ignored so that a dialog which is not showing cannot stop the
     * reload.
     */
    @Override
    public void checkOnlineMode() {
        MivirioLog.i(TAG, "checkOnlineMode");
        try {
            viewDialog.hideDialog();
        } catch (Exception e) {
        }

        // Preveni double click
        if ((SystemClock.elapsedRealtime() - mLastClickTimeCheckOnlineMode) >= 2000) {
            prepareListDataOnline();
        }
        // The timestamp is updated even when the load is skipped. With calls at 0 s, 1.5 s and 3
        // s, the second is skipped, and the third is skipped too because only 1.5 s have passed
        // since the second.
        mLastClickTimeCheckOnlineMode = SystemClock.elapsedRealtime();
    }

    /**
     * Signs in again and then uploads the session geolocation with its current locomotion id. It
     * assumes _sessionEmployeeGeolocation is set, which the icon listeners check before calling.
     */
    @Override
    public void sendData() {
        viewDialog.showDialog();
        // Every server call in this class is preceded by setRequestLogin and getSignIn with the
        // session user.
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    MivirioClient.getInstance().sendEmployeeLocomotionType(_sessionEmployeeGeolocation, databaseHelper, new MivirioCallbacksClass<EmployeeGeolocation>() {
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
                } else {
                    // A sign-in that answers false only hides the dialog; no message is shown.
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

    /**
     * When offline, it shows a message and returns before touching any paging state. A full load
     * with isScroll false clears the paging state, the rows and the groups, and notifies the old
     * adapter so the list empties while the request runs.
     */
    @Override
    public void getData(boolean isScroll, RecyclerView listView) {
        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            viewDialog.hideDialog();
            return;
        } else if (!isScroll) {
            page = 1;
            totalPages = 0;
            allData.clear();
            totalEvent = 0;
            items.clear();
            dataToGroup.clear();
            if (adapter != null)
                adapter.notifyDataSetChanged();
        }
        // Maintainers use the traceable endpoint with their own employee filter, and all other
        // users use the requestor endpoint. The two callbacks handle responses identically.
        if (sessionUser != null && sessionUser.getEmployee() != null && sessionUser.getEmployee().getEmployeeTypeId() != null && sessionUser.getEmployee().getEmployeeTypeId() == EmployeeType.MAINTAINER) {
            MivirioLog.i(TAG, "getMaintOrderTraceable");
            MivirioClient.getInstance().getMaintOrderTraceable(getFilter(), new MivirioCallbacksClass<GenericResponseGet<MaintOrder>>() {
                @Override
                public void onResponse(GenericResponseGet<MaintOrder> data) {
                    viewDialog.hideDialog();
                    if (data != null) {
                        // Records the total page count that onLoadMore compares against.
                        totalPages = MivirioClient.logMetaTable(data.getMeta(), "unknown_online", page);
                        // Shows the server's total count, not the number of rows loaded so far.
                        txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(data.getMeta().getCount())));
                        allData = data.getData();
                        // Groups only this page. A group key that appears on two pages therefore
                        // gets a second header carrying only that page's count.
                        TreeMap<String, List<MaintOrder>> maintOrders = getTreeMapDataOnline(allData);
                        dataToGroup.putAll(maintOrders);
                        // Taken before appending so the difference is exactly this page's rows.
                        // For example, 12 existing rows plus 2 headers and 10 events gives
                        // notifyItemRangeInserted(12, 12).
                        final int curSize = items.size();
                        listAdapterDataOnline(maintOrders);
                        if (isScroll) {
                            final int insertedCount = items.size() - curSize;
                            // Posted to the list view so the notify runs after the current scroll
                            // callback, because RecyclerView rejects adapter changes made during a
                            // scroll pass.
                            listView.post(() -> adapter.notifyItemRangeInserted(curSize, insertedCount));
                        } else {
                            try {
                                // A full load builds a new adapter over the same static items
                                // list.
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
                    if (isScroll) {
                        // Lowering the page means the next onLoadMore asks for the same page again
                        // instead of skipping it.
                        page -= 1;
                    } else if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    Utils.alertErrors(context, Utils.getRetrofitError(error, "maint_order_traceables", context));
                }
            });
        } else {
            MivirioLog.i(TAG, "getMaintOrderTraceablesByRequestor");
            MivirioClient.getInstance().getMaintOrderTraceablesByRequestor(getFilter(), new MivirioCallbacksClass<GenericResponseGet<MaintOrder>>() {
                @Override
                public void onResponse(GenericResponseGet<MaintOrder> data) {
                    viewDialog.hideDialog();
                    if (data != null) {
                        totalPages = MivirioClient.logMetaTable(data.getMeta(), "unknown_online", page);
                        txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(data.getMeta().getCount())));
                        allData = data.getData();
                        TreeMap<String, List<MaintOrder>> maintOrders = getTreeMapDataOnline(allData);
                        dataToGroup.putAll(maintOrders);
                        final int curSize = items.size();
                        listAdapterDataOnline(maintOrders);
                        if (isScroll) {
                            final int insertedCount = items.size() - curSize;

                            listView.post(() -> adapter.notifyItemRangeInserted(curSize, insertedCount));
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
                    if (isScroll) {
                        page -= 1;
                    } else if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    Utils.alertErrors(context, Utils.getRetrofitError(error, "maint_order_traceables", context));
                }
            });
        }
    }

    /**
     * Maintainers add employee_id equal to their own id and is_traceable equal to 1. Everyone
     * sends filter_code "WAITING", the current page, lang, and limit set to numberDataPages. For
     * other users the filter list stays empty and is serialised as is.
     */
    @Override
    public Map<String, String> getFilter() {
        Map<String, String> filters = new HashMap<>();
        ArrayList filter = new ArrayList<>();

        if (sessionUser != null && sessionUser.getEmployee() != null && sessionUser.getEmployee().getEmployeeTypeId() != null && sessionUser.getEmployee().getEmployeeTypeId() == EmployeeType.MAINTAINER) {
            filter.add(MivirioClient.getInstance().getFilter("employee_id", String.valueOf(sessionUser.getEmployee().getId()), "="));
            filter.add(MivirioClient.getInstance().getFilter("is_traceable", String.valueOf(1)));
        }

        filters.put("filter_code", "WAITING");
        filters.put("page", String.valueOf(page));
        filters.put("filter", MivirioClient.getInstance().getJSONArray(filter));
        filters.put("lang", String.valueOf(Utils.getLocaleDevice()));
        filters.put("limit", String.valueOf(MivirioClient.numberDataPages));

        return filters;
    }

    /**
     * Rebuilds the client, signs in and then starts a full load. A null list view is passed
     * because the full-load path never uses it. The swipe and scroll listeners are reinstalled on
     * each call.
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

            // Swipe to refresh - update na api
            swipeRefreshLayout.setOnRefreshListener(() -> {
                // Stops the swipe spinner at once, since viewDialog shows progress during the
                // reload.
                swipeRefreshLayout.setRefreshing(false);
                checkOnlineMode();
            });

            // Implements the elastic scroll feature
            if (scrollListener != null) {
                // Removes the previous listener so only one endless-scroll listener is ever
                // attached, even after repeated reloads.
                recyclerView.removeOnScrollListener(scrollListener);
            }
            scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int page, int totalItemsCount, RecyclerView listView) {
                    MivirioLog.i(TAG, "onLoadMore: " + page + " totalItemsCount: " + totalItemsCount);
                    // With totalPages 3, scrolling loads pages 2 and 3; at page 3 the check is 3
                    // >= 3 and nothing more is requested.
                    if (TracksisListFragment.page >= totalPages) {
                        MivirioLog.i(TAG, "Já fez a sincronização de todas as paginas");
                    } else if (Utils.isConnected(context)) {
                        try {
                            // Hides any dialog already showing before showing a new one, so two
                            // dialogs are not stacked.
                            viewDialog.hideDialog();
                        } catch (Exception e) {
                        }
                        viewDialog.showDialog();
                        // The page number advances before the request and is stepped back if the
                        // request fails.
                        TracksisListFragment.page += 1;
                        getData(true, listView);
                    } else {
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
     * Has an empty body; checkOnlineMode only ever takes the online path.
     */
    @Override
    public void prepareListDataLocal() {}

    /**
     * Walks the groups in TreeMap key order and appends one header per key, carrying the key and
     * its size, followed by that key's orders. For example, {"A":[o1,o2],"B":[o3]} appends Header
     * A(2), o1, o2, Header B(1), o3 and adds 3 to totalEvent.
     */
    private static void listAdapterDataOnline(TreeMap<String, List<MaintOrder>> dataOnline) {
        for (String s : dataOnline.keySet()) {
            HeaderItem headerItem = new HeaderItem();
            headerItem.setTypeClass(EventItem.MAINT_ORDER);
            headerItem.setDate(s);
            headerItem.setCount(dataOnline.get(s).size());
            items.add(headerItem);
            for (MaintOrder maintOrder : dataOnline.get(s)) {
                EventItem eventItem = new EventItem();
                eventItem.setEvent(maintOrder);
                eventItem.setTypeClass(EventItem.HISTORIC_MAINT_ORDER);
                items.add(eventItem);
                totalEvent += 1;
            }
        }
    }

    /**
     * Keys come from getScheduledToGroup and are sorted by String order, so row order follows the
     * key text and not the server order. Within a group the server order is kept. Each key must be
     * non-null, because a TreeMap with natural ordering rejects null keys.
     */
    public static TreeMap<String, List<MaintOrder>> getTreeMapDataOnline(List<MaintOrder> items) {
        TreeMap<String, List<MaintOrder>> treeMap = new TreeMap<String, List<MaintOrder>>();
        for (MaintOrder event : items) {
            // Preparing item group
            String group = event.getScheduledToGroup();

            if (treeMap.get(group) == null) {
                treeMap.put(group, new ArrayList<>());
            }
            treeMap.get(group).add(event);
        }

        return treeMap;
    }

    /**
     * Uses the session employee's id, so sessionUser and its employee must be non-null. The first
     * result becomes the session geolocation and recolours the icons. An empty result raises the
     * save-error alert.
     */
    private void getEmployeeGeolocation() {
        // The dialog is shown before the connectivity check, which is why the offline branch hides
        // it again.
        viewDialog.showDialog();
        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            viewDialog.hideDialog();
            return;
        }
        Map<String, String> filters = new HashMap<>();
        ArrayList filter = new ArrayList<>();

        filter.add(MivirioClient.getInstance().getFilter("employee_id", sessionUser.getEmployee().getId() + ""));

        filters.put("filter", MivirioClient.getInstance().getJSONArray(filter));
        filters.put("lang", String.valueOf(Utils.getLocaleDevice()));
        MivirioClient.getInstance().getEmployeeGeolocation(filters, new MivirioCallbacksClass<GenericResponseGet<EmployeeGeolocation>>() {
            @Override
            public void onResponse(GenericResponseGet<EmployeeGeolocation> data) {
                viewDialog.hideDialog();
                if (data.getData() != null && data.getData().size() > 0) {
                    _sessionEmployeeGeolocation = data.getData().get(0);
                    updateViewLocomotionType();
                } else {
                    HTTPResponse response = new HTTPResponse(1, false, context.getString(R.string.wert_error_save));
                    Utils.alertErrors(context, Utils.getRetrofitError(response, "employee_geolocations", context));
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
     * Looks up the geolocation of the employee assigned to the order, not the session user's. On
     * success it restarts the asset lookup with all three tried-flags false.
     */
    private void getMaintOrderEmployeeGeolocation(MaintOrder maintOrder) {
        viewDialog.showDialog();
        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            viewDialog.hideDialog();
            return;
        }
        Map<String, String> filters = new HashMap<>();
        ArrayList filter = new ArrayList<>();

        filter.add(MivirioClient.getInstance().getFilter("employee_id", maintOrder.getEmployeeId() + ""));

        filters.put("filter", MivirioClient.getInstance().getJSONArray(filter));
        filters.put("lang", String.valueOf(Utils.getLocaleDevice()));

        MivirioClient.getInstance().getEmployeeGeolocation(filters, new MivirioCallbacksClass<GenericResponseGet<EmployeeGeolocation>>() {
            @Override
            public void onResponse(GenericResponseGet<EmployeeGeolocation> data) {
                viewDialog.hideDialog();
                if (data.getData() != null && data.getData().size() > 0) {
                    _maintOrderEmployeeGeolocation = data.getData().get(0);
                    _assetGeolocation = null;
                    verifyAssetGeolocation(maintOrder, false, false, false);
                } else {
                    HTTPResponse response = new HTTPResponse(1, false, context.getString(R.string.wert_error_save));
                    Utils.alertErrors(context, Utils.getRetrofitError(response, "employee_geolocations", context));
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
     * The three flags mark asset kinds that were already queried with no result. Kinds are tried
     * in the order assembly, vehicle, asset; then the fourth, third, second and first locations
     * with a latitude open the map; if none apply, it returns silently. For example, assemblyId 5
     * and assetId 9 with no vehicle queries 5, then 9, then falls to the locations.
     */
    private void verifyAssetGeolocation(MaintOrder maintOrder, Boolean isVerifyAssembly, Boolean isVerifyVehicle, Boolean isVerifyAsset) {
        viewDialog.showDialog();
        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            viewDialog.hideDialog();
            return;
        }
        Map<String, String> filters = new HashMap<>();
        ArrayList filter = new ArrayList<>();
        int typeFilter = 0;
        // Stored before branching so the map path and the retries in getAssetGeolocation both see
        // this order.
        _maintOrder = maintOrder;

        if (maintOrder.getAssemblyId() != null && (isVerifyAssembly == null || !isVerifyAssembly)) {
            filter.add(MivirioClient.getInstance().getFilter("asset_id", maintOrder.getAssemblyId() + ""));
            typeFilter = AssetType.ASSEMBLY;
        } else if (maintOrder.getVehicleId() != null && (isVerifyVehicle == null || !isVerifyVehicle)) {
            filter.add(MivirioClient.getInstance().getFilter("asset_id", maintOrder.getVehicleId() + ""));
            typeFilter = AssetType.VEHICLE;
        } else if (maintOrder.getAssetId() != null && (isVerifyAsset == null || !isVerifyAsset)) {
            filter.add(MivirioClient.getInstance().getFilter("asset_id", maintOrder.getAssetId() + ""));
            typeFilter = AssetType.ASSET;
        } else if (maintOrder.getFourthLocId() != null && maintOrder.getFourthLoc() != null && maintOrder.getFourthLoc().getLat() != null) {
            viewDialog.hideDialog();
            showMapFragment();
            return;
        } else if (maintOrder.getThirdLocId() != null && maintOrder.getThirdLoc() != null && maintOrder.getThirdLoc().getLat() != null) {
            viewDialog.hideDialog();
            showMapFragment();
            return;
        } else if (maintOrder.getSecondLocId() != null && maintOrder.getSecondLoc() != null && maintOrder.getSecondLoc().getLat() != null) {
            viewDialog.hideDialog();
            showMapFragment();
            return;
        } else if (maintOrder.getFirstLocId() != null && maintOrder.getFirstLoc() != null && maintOrder.getFirstLoc().getLat() != null) {
            viewDialog.hideDialog();
            showMapFragment();
            return;
        } else {
            viewDialog.hideDialog();
            return;
        }

        filters.put("filter", MivirioClient.getInstance().getJSONArray(filter));
        filters.put("lang", String.valueOf(Utils.getLocaleDevice()));

        getAssetGeolocation(filters, typeFilter);
    }

    /**
     * A non-empty result takes the first geolocation and opens the map. An empty result calls
     * verifyAssetGeolocation again with the flags for every kind already tried. A request failure
     * ends the loop with an alert.
     */
    private void getAssetGeolocation(Map<String, String> filters, int typeFilter) {
        MivirioClient.getInstance().getAssetGeolocation(filters, new MivirioCallbacksClass<GenericResponseGet<AssetGeolocation>>() {
            @Override
            public void onResponse(GenericResponseGet<AssetGeolocation> data) {
                MivirioLog.i(TAG, "verifyAssetGeolocation onResponse");
                viewDialog.hideDialog();
                if (data.getData() != null && data.getData().size() > 0) {
                    _assetGeolocation = data.getData().get(0);
                    showMapFragment();
                } else if (typeFilter == AssetType.ASSEMBLY) {
                    // The flags add up: after a vehicle miss, assembly is passed as tried as well,
                    // so earlier kinds are never queried again.
                    verifyAssetGeolocation(_maintOrder, true, false, false);
                } else if (typeFilter == AssetType.VEHICLE) {
                    verifyAssetGeolocation(_maintOrder, true, true, false);
                } else {
                    // Covers the ASSET kind, the last one, so every asset kind is marked as tried
                    // and the next call can only reach the location fields.
                    verifyAssetGeolocation(_maintOrder, true, true, true);
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                MivirioLog.i(TAG, "verifyAssetGeolocation onFailure");
                viewDialog.hideDialog();
                Utils.alertErrors(context, Utils.getRetrofitError(error, "employee_geolocations", context));
            }
        });
    }

    /**
     * Hands the static order and geolocations to MapMainFragment. For a location-only order,
     * _assetGeolocation is null, as each tap clears it before the chain starts.
     */
    private void showMapFragment() {
        MapMainFragment mapFragment = new MapMainFragment();

        // The order is set on this instance, while both geolocations go through static setters on
        // MapMainFragment. "WAITING" matches the filter_code used for this list.
        mapFragment.setMaintOrder(_maintOrder);
        mapFragment.setTypeMaintOrderTraceable("WAITING");
        MapMainFragment.setEmployeeGeolocation(_maintOrderEmployeeGeolocation);
        MapMainFragment.setAssetGeolocation(_assetGeolocation);
        ((MainActivity) getActivity()).showFragment(mapFragment, "MapMainFragment");
    }

    /**
     * FIM MANUTENÇÃO - SERVIÇO DE GELOLALIZAÇÃO
     ***/

    private void updateViewLocomotionType() {
        if (_sessionEmployeeGeolocation != null && _sessionEmployeeGeolocation.getEmployeeLocomotionTypeId() != null) {
            int primaryColor;

            if (deviceRegistration != null && deviceRegistration.getApplicationDevice() != null && !TextUtils.isEmpty(deviceRegistration.getApplicationDevice().getPrimaryColor())) {
                // The stored colour must be a string that Color.parseColor accepts, such as
                // "#RRGGBB"; otherwise it throws IllegalArgumentException.
                primaryColor = Color.parseColor(deviceRegistration.getApplicationDevice().getPrimaryColor());
                switch (_sessionEmployeeGeolocation.getEmployeeLocomotionTypeId()) {
                    case 1:
                        imgCar.setColorFilter(primaryColor);
                        imgBus.setColorFilter(ContextCompat.getColor(context, R.color.light_gray));
                        imgWalk.setColorFilter(ContextCompat.getColor(context, R.color.light_gray));
                        break;
                    case 2:
                        imgCar.setColorFilter(ContextCompat.getColor(context, R.color.light_gray));
                        imgBus.setColorFilter(primaryColor);
                        imgWalk.setColorFilter(ContextCompat.getColor(context, R.color.light_gray));
                        break;
                    case 3:
                        imgCar.setColorFilter(ContextCompat.getColor(context, R.color.light_gray));
                        imgBus.setColorFilter(ContextCompat.getColor(context, R.color.light_gray));
                        imgWalk.setColorFilter(primaryColor);
                        break;
                    default:
                        imgCar.setColorFilter(ContextCompat.getColor(context, R.color.light_gray));
                        imgBus.setColorFilter(ContextCompat.getColor(context, R.color.light_gray));
                        imgWalk.setColorFilter(ContextCompat.getColor(context, R.color.light_gray));
                        break;
                }
            } else {
                switch (_sessionEmployeeGeolocation.getEmployeeLocomotionTypeId()) {
                    case 1:
                        imgCar.setColorFilter(ContextCompat.getColor(context, R.color.dark_gray));
                        imgBus.setColorFilter(ContextCompat.getColor(context, R.color.light_gray));
                        imgWalk.setColorFilter(ContextCompat.getColor(context, R.color.light_gray));
                        break;
                    case 2:
                        imgCar.setColorFilter(ContextCompat.getColor(context, R.color.light_gray));
                        imgBus.setColorFilter(ContextCompat.getColor(context, R.color.dark_gray));
                        imgWalk.setColorFilter(ContextCompat.getColor(context, R.color.light_gray));
                        break;
                    case 3:
                        imgCar.setColorFilter(ContextCompat.getColor(context, R.color.light_gray));
                        imgBus.setColorFilter(ContextCompat.getColor(context, R.color.light_gray));
                        imgWalk.setColorFilter(ContextCompat.getColor(context, R.color.dark_gray));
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

    /**
     * MANUTENÇÃO - SERVIÇO DE GELOLALIZAÇÃO
     ***/
    private void acceptMaintOrder(MaintOrder event) {
        // Signs in and then posts the acceptance by the order's traceable id. On success it does a
        // full reload so the row now shows as accepted. The toast appears whatever Boolean the
        // callback carries.
        viewDialog.showDialog();
        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            viewDialog.hideDialog();
            return;
        }

        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    MivirioClient.getInstance().sendAcceptMaintOrderTraceable(event.getMaintOrderTraceableId(), new MivirioCallbacksClass<Boolean>() {
                        @Override
                        public void onResponse(Boolean active) {
                            Toast.makeText(context, context.getString(R.string.wert_successfully_saved), Toast.LENGTH_SHORT).show();
                            viewDialog.hideDialog();
                            getData(false, null);
                        }

                        @Override
                        public void onFailure(HTTPResponse error) {
                            viewDialog.hideDialog();
                            Utils.alertErrors(context, Utils.getRetrofitError(error, "maint_order_traceables", context));
                        }
                    });
                } else {
                    viewDialog.hideDialog();
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                viewDialog.hideDialog();
                Utils.alertErrors(context, Utils.getRetrofitError(error, "maint_order_traceables", context));
            }
        });
    }

    /**
     * Same sequence as acceptMaintOrder but posts the refusal. A full reload follows so the list
     * reflects the server's updated state.
     */
    private void declineMaintOrder(MaintOrder event) {
        viewDialog.showDialog();
        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            viewDialog.hideDialog();
            return;
        }

        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    MivirioClient.getInstance().sendDeclineMaintOrderTraceable(event.getMaintOrderTraceableId(), new MivirioCallbacksClass<Boolean>() {
                        @Override
                        public void onResponse(Boolean active) {
                            Toast.makeText(context, context.getString(R.string.wert_successfully_saved), Toast.LENGTH_SHORT).show();
                            viewDialog.hideDialog();
                            getData(false, null);
                        }

                        @Override
                        public void onFailure(HTTPResponse error) {
                            viewDialog.hideDialog();
                            Utils.alertErrors(context, Utils.getRetrofitError(error, "maint_order_traceables", context));
                        }
                    });
                } else {
                    viewDialog.hideDialog();
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                viewDialog.hideDialog();
                Utils.alertErrors(context, Utils.getRetrofitError(error, "maint_order_traceables", context));
            }
        });
    }

    /**
     * Casts the static context to MainActivity. It is also called from onViewStateRestored so the
     * title comes back when the fragment returns.
     */
    private void setTitle() {
        ((MainActivity) context).setActionBarTitle(context.getString(R.string.wert_title_tracksis), PermissionUserGroupDevice.MENU_TRACKSIS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        MivirioLog.i(TAG, ">>>>>>>>>>>>>>>>>>>>>>" + item.getItemId());
        int id = item.getItemId();

        // Toggles the locomotion panel. When opening it without a session geolocation, it starts
        // the fetch, and the icons are coloured once that fetch answers.
        if (id == R.id.action_settings) {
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
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        MivirioLog.i(TAG, "onCreateOptionsMenu");
        // Clears first so that inflating menu_settings on each call does not duplicate items. The
        // first item is then shown only for maintainers.
        menu.clear();

        inflater.inflate(R.menu.menu_settings, menu);
        // Configuração GPS
        if (sessionUser != null && sessionUser.getEmployee() != null && sessionUser.getEmployee().getEmployeeTypeId() != null && sessionUser.getEmployee().getEmployeeTypeId() == EmployeeType.MAINTAINER) {
            menu.getItem(0).setVisible(true);
        } else {
            menu.getItem(0).setVisible(false);
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onResume() {
        super.onResume();
        MivirioLog.i(TAG, "onResume");
        MivirioLog.e(TAG, "::onResume" + getUserVisibleHint() + ":" + isVisible);

        if (getUserVisibleHint() && !isVisible) {
            MivirioLog.e(TAG, "::onLatestResume");

            isVisible = true;
            setUserVisibleHint(true);
        }
    }

    @Override
    public void onStart() {
        // Marks the fragment active and clears isVisible so the next onResume can schedule a
        // reload again.
        super.onStart();
        MivirioLog.i(TAG, "onStart");
        activeFragment = true;
        isVisible = false;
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
        setTitle();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 82) {
            if (resultCode == getActivity().RESULT_OK) {
                MaintOrderFragment fragment = new MaintOrderFragment();

                MaintOrderFragment.setMaintOrder(_maintOrder);
                fragment.isMyMaintOrderList(false);
                fragment.isHome(false);
                fragment.isApproval(false);
                fragment.setMaintReq(null);
                fragment.isOnline(false);
                fragment.isHistoricOM(false);
                fragment.isHistoricSS(false);

                ((MainActivity) getActivity()).showFragment(fragment, null);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isVisible) {
            // DÁ O UPDATE OU RELOAD NA VIEW
            final Handler handler = new Handler();
            handler.postDelayed(() -> {
                MivirioLog.e(TAG, "::onLatestResume -setUserVisibleHint");

                checkOnlineMode();
            }, 500);
        }
    }
}
