/*
 * Shows the maintenance order history for one asset, one location or one maintenance request as a
 * paged, pull-to-refresh list with a header for each order status. onCreateView picks the scope
 * from static state set before the fragment is shown (asset, location filter, maintenance request,
 * or the shortcut flags in the arguments). With no scope, it opens a QR scanner, and the scan
 * result is resolved to an asset through onActivityResult, getQrCode, getAsset and
 * validateAssetQrCode. Every load goes through getHistoricMaintOrder, which signs in, requests a
 * page built by getFilterHistoricOM and turns the response into header and order rows in the
 * shared items list. Because all of this state is static, it outlives one instance and is seen by
 * the next one created.
 */
package com.mivirio.wert.controllers.fragments.historic.maint_order;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.mivirio.wert.controllers.daos.MivirioDao;
import com.mivirio.wert.controllers.daos.UserDao;
import com.mivirio.wert.controllers.fragments.historic.TabFilterLogicTree;
import com.mivirio.wert.controllers.fragments.maint_order.MaintOrderFragment;
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacks;
import com.mivirio.wert.controllers.services.MivirioCallbacksClass;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.models.Asset;
import com.mivirio.wert.models.AssetType;
import com.mivirio.wert.models.MaintOrder;
import com.mivirio.wert.models.MaintReq;
import com.mivirio.wert.models.PermissionUserGroupDevice;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.FilterRecyclerView;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.MivirioQrCode;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.CaptureActivityPortrait;
import com.mivirio.wert.utils.Piwik;
import com.mivirio.wert.utils.Utils;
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

public class TabHistoricMaintOrder extends Fragment {

    public static final String TAG = "TabHistoricMaintOrder";
    /**
     * The static view and widget references are replaced each time onCreateView runs; until then
     * they still point at the last instance's layout.
     */
    private static View view;
    /**
     * When non-null, the list is scoped to this request: the query filters on maint_req_id, the
     * options menu and asset header are not set up, and fragments are swapped inside the
     * maintenance order frame instead of the main layout.
     */
    private static MaintReq _maintReq;
    /**
     * Appended unchanged to the end of the filter list of every order query that
     * getFilterHistoricOM builds.
     */
    private static ArrayList<Map<String, String>> arrayListExtraFilters;
    /**
     * Scope asset; its type decides which id column the query filters on, and further pages are
     * only fetched while it is set.
     */
    private static Asset asset;
    /**
     * Location scope; the deepest level it holds gives both the header label and the location
     * filter.
     */
    private static FilterRecyclerView filterRecyclerView;
    /**
     * 1-based number of the page last requested; reset to 1 on every full reload and stepped back
     * when a next-page load fails.
     */
    private static int page = 1;
    /**
     * Page count reported by the meta of the last response; 0 until a response arrives.
     */
    private static int totalPages;
    private static SessionUser sessionUser;
    /**
     * Orders of the latest full load, read by prepareListData.
     */
    private static List<MaintOrder> maintOrders;
    /**
     * Status label mapped to the orders of every page loaded since the last reset; being a
     * TreeMap, it yields headers in ascending key order.
     */
    private static TreeMap<String, List<MaintOrder>> maintOrdersScheduledToGroup;
    private static TextView txtMaintOrderTotal;
    private static SwipeRefreshLayout mSwipeRefreshLayout;
    private static TextView historicAsset;
    private static Button btnComeback;
    static EventsAdapter adapter;
    static Context context;
    private static EndlessRecyclerViewScrollListener scrollListener;
    static RecyclerView recyclerView;
    /**
     * Rows backing the adapter, with each header followed by its orders, so an adapter position
     * indexes this list directly.
     */
    static List<ListItem> items = new ArrayList<ListItem>();
    static DatabaseHelper databaseHelper;
    /**
     * Both flags are read from the arguments only when arguments exist; otherwise each keeps the
     * value from the previous instance.
     */
    private static boolean isLatestCorrectiveFilter = false;
    private static boolean isOrdersInApprovalFilter = false;
    /**
     * Counts order rows only, headers excluded, and is reset before each rebuild of items.
     */
    static int totalEvent = 0;

    /**
     * Writes a static field, so the request stays in effect for later instances until it is set
     * again.
     */
    public void setMaintReq(MaintReq maintReq) {
        this._maintReq = maintReq;
    }

    public void setAsset(Asset asset) {
        TabHistoricMaintOrder.asset = asset;
    }

    public void setExtraFilters(ArrayList<Map<String, String>> arrayListExtraFilters) {
        TabHistoricMaintOrder.arrayListExtraFilters = arrayListExtraFilters;
    }

    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int pageTotal = msg.arg1;
        }
    };

    /**
     * Public no-argument constructor, which the platform needs to re-create the fragment.
     */
    public TabHistoricMaintOrder() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The QR menu is only offered when the list is not inside a maintenance request.
        if (_maintReq == null) {
            setHasOptionsMenu(false);
            setHasOptionsMenu(true);
        }

        Bundle bundle = this.getArguments();

        if (bundle != null) {

            isLatestCorrectiveFilter = bundle.getBoolean("is_latest_corrective_filter", false);

            isOrdersInApprovalFilter = bundle.getBoolean("is_orders_in_approval_filter", false);

        }

        MivirioLog.i(TAG, "authorizationToken present: " + (MivirioClient.token != null));

        try {
            view = inflater.inflate(R.layout.fragment_historic_listview, container, false);
        } catch (InflateException e) {
        }

        Piwik.configMatomo(TAG, getActivity(), getActivity().getApplication(), "/fragment_historic_listview");
        // context and sessionUser are kept static because the network callbacks and
        // getHistoricMaintOrder use them; the latter signs in with this user.
        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);
        sessionUser = UserDao.getSessionUser(databaseHelper);
        recyclerView = view.findViewById(R.id.list_items);
        mSwipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        historicAsset = view.findViewById(R.id.historic_asset);
        btnComeback = view.findViewById(R.id.btn_comeback);
        // A pull-to-refresh starts over: it resets paging and counters and empties items and the
        // group map before fetching, as a full load expects.
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
                page = 1;
                totalPages = 0;
                totalEvent = 0;
                items.clear();
                maintOrdersScheduledToGroup = new TreeMap<String, List<MaintOrder>>();
                getHistoricMaintOrder(false, null);
        });

        txtMaintOrderTotal = view.findViewById(R.id.txt_footer_listview);
        // The footer starts at zero and is replaced by the server's total count when a response
        // arrives.
        txtMaintOrderTotal.setText(String.format(context.getString(R.string.wert_total_of), "0"));

        if (_maintReq == null) {

            btnComeback.setVisibility(View.VISIBLE);
            historicAsset.setVisibility(View.VISIBLE);

            // With neither an asset nor a location there is nothing to load, so the scanner opens
            // and the header and back button stay hidden until a scan resolves an asset.
            if (asset == null && filterRecyclerView == null) {

                openQrCode();

                btnComeback.setVisibility(View.GONE);
                historicAsset.setVisibility(View.GONE);

            } else {

                // The header names the asset if set, otherwise the deepest location level set,
                // falling back to the area. For example, with the third and first levels set and
                // no fourth, the third level's text is shown; with none set, the label stays
                // empty.
                String label = "";

                if (asset != null) {
                    label = asset.toString();
                } else {
                    if (filterRecyclerView.getFourthLoc() != null) {
                        label = filterRecyclerView.getFourthLoc().toString();
                    } else if (filterRecyclerView.getThirdLoc() != null) {
                        label = filterRecyclerView.getThirdLoc().toString();
                    } else if (filterRecyclerView.getSecondLoc() != null) {
                        label = filterRecyclerView.getSecondLoc().toString();
                    } else if (filterRecyclerView.getFirstLoc() != null) {
                        label = filterRecyclerView.getFirstLoc().toString();
                    } else if (filterRecyclerView.getArea() != null) {
                        label = filterRecyclerView.getArea().toString();
                    }
                }

                historicAsset.setText(label);

                // Clears the rows and groups before the full load, which getHistoricMaintOrder
                // requires.
                totalEvent = 0;
                items.clear();
                maintOrdersScheduledToGroup = new TreeMap<String, List<MaintOrder>>();
                getHistoricMaintOrder(false, null);
            }
        } else {
            // Inside a maintenance request the list has no asset header or back button and loads
            // the request's orders directly.
            btnComeback.setVisibility(View.GONE);
            historicAsset.setVisibility(View.GONE);
            totalEvent = 0;
            items.clear();
            maintOrdersScheduledToGroup = new TreeMap<String, List<MaintOrder>>();
            getHistoricMaintOrder(false, null);
        }

        LinearLayoutManager llm = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(llm);
        // The check uses the static page, not the listener's own page argument. With page 2 and
        // totalPages 3, it moves to page 3 and fetches; at page 3 it stops. The increment comes
        // before the request, so getFilterHistoricOM asks for the new page.
        scrollListener = new EndlessRecyclerViewScrollListener(llm) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                MivirioLog.i(TAG, "page: " + page + " totalPages: " + totalPages);

                if (TabHistoricMaintOrder.page >= totalPages) {
                    MivirioLog.i(TAG, "Já fez a sincronização de todas as paginas");
                } else {
                    if (Utils.isConnected(context)) {
                        // Next pages are only requested while an asset is set; with only a
                        // location scope, scrolling loads nothing further.
                        if (asset != null) {
                            mSwipeRefreshLayout.setRefreshing(true);
                            TabHistoricMaintOrder.page++;
                            getHistoricMaintOrder(true, view);
                        }
                    } else {
                        Utils.msgInternetChecks(context);
                    }
                }
            }
        };

        // Adds the scroll listener to RecyclerView
        recyclerView.addOnScrollListener(scrollListener);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView,
                new RecyclerItemClickListener.OnItemClickListener() {

                    @Override
                    public void onItemClick(View view, int position) {
                        // Header rows are skipped by checking the view type; for an order row, the
                        // same position in items holds its EventItem.
                        if (adapter.getItemViewType(position) == ListItem.TYPE_EVENT) {
                            MaintOrder ob = (MaintOrder) ((EventItem) items.get(position)).getEvent();
                            MaintOrderFragment fragment = new MaintOrderFragment();
                            // The order is handed over through a static setter; the instance flags
                            // mark the detail as an online view opened from history.
                            MaintOrderFragment.setMaintOrder(ob);
                            fragment.setMaintReq(_maintReq);
                            fragment.isOnline(true);
                            fragment.isApproval(false);
                            fragment.isHome(false);
                            fragment.isMyMaintOrderList(false);
                            fragment.isHistoricOM(true);

                            // Inside a request, the detail replaces this list in the maintenance
                            // order frame with a back-stack entry; otherwise MainActivity shows
                            // it.
                            if (_maintReq != null) {
                                getActivity().getFragmentManager().beginTransaction().replace(R.id.fragment_frame_layout_maint_order_main, fragment).addToBackStack(null).commit();
                            } else {
                                ((MainActivity) getActivity()).showFragment(fragment, "MaintOrderFragment");
                            }

                            Utils.hideKeyboardView(context, view);
                        }
                    }

                    @Override
                    public void onLongItemClick(View view, int position) {
                    }

                }));

        btnComeback.setOnClickListener(v -> {
            // In the two shortcut modes, back returns to the previous screen; otherwise the filter
            // tree opens, set up for maintenance order history, so a new scope can be picked.
            if (isLatestCorrectiveFilter || isOrdersInApprovalFilter) {
                ((MainActivity) getActivity()).onBackPressed();
            } else {
                Fragment fragment = new TabFilterLogicTree();
                ((TabFilterLogicTree) fragment).isHistoricDocument(false);
                ((TabFilterLogicTree) fragment).isHistoricMaintOrder(true);
                ((TabFilterLogicTree) fragment).isHistoricMaintReq(false);
                ((TabFilterLogicTree) fragment).setMaintReq(_maintReq);
                transactionRecyclerView(fragment);
            }
        });

        ((MainActivity) getActivity()).setBackgroundColorButton(view);

        return view;
    }

    /**
     * Replaces the container holding this list: the maintenance order frame inside a request, the
     * main layout otherwise. It also adds the swap to the back stack so back returns here. A
     * fragment not yet added has no tag, so the entry is unnamed.
     */
    private void transactionRecyclerView(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        if (_maintReq != null) {
            fragmentTransaction.replace(R.id.fragment_frame_layout_maint_order_main, fragment);
        } else {
            fragmentTransaction.replace(R.id.fragment_layout, fragment);
        }
        fragmentTransaction.addToBackStack(fragment.getTag()).commit();
    }

    /**
     * Groups orders by the text of their status, keeping input order within each group and
     * dropping orders without a status. For example, statuses Open, Closed, Open for orders a, b,
     * c give Closed to [b] and Open to [a, c].
     */
    public static TreeMap<String, List<MaintOrder>> getTreeMapMaintOrder(List<MaintOrder> listMaintOrder) {

        TreeMap<String, List<MaintOrder>> mapMaintOrder = new TreeMap<>();
        List<MaintOrder> maintOrders;

        for (MaintOrder ob : listMaintOrder) {
            if (ob.getMaintOrderStatus() != null) {
                String maintOrderStatus = ob.getMaintOrderStatus().toString();
                if (mapMaintOrder.get(maintOrderStatus) == null) {
                    maintOrders = new ArrayList<>();
                } else {
                    maintOrders = mapMaintOrder.get(maintOrderStatus);
                }
                maintOrders.add(ob);
                mapMaintOrder.put(maintOrderStatus, maintOrders);
            }
        }

        return mapMaintOrder;
    }

    /**
     * Builds the query for the order list from the static state. In approval mode and
     * latest-corrective mode, filterRecyclerView must be non-null because it is read without a
     * check. Latest-corrective mode sorts by closed_at descending with limit "1", so only the most
     * recent matching order comes back. Other modes use MivirioClient.numberDataPages as the page
     * size.
     */
    public static Map<String, String> getFilterHistoricOM() {
        Map<String, String> map = new HashMap<>();
        ArrayList<Map<String, String>> arrayList = new ArrayList<>();
        ArrayList<Map<String, String>> sort = new ArrayList<Map<String, String>>();
        // Page size defaults to the client's configured number; only latest-corrective mode
        // overrides it.
        String limit = String.valueOf(MivirioClient.numberDataPages);

        if (isOrdersInApprovalFilter) {

            // Approval mode combines the date range of the filter, status id 6, and whatever
            // TabFilterLogicTree derives from the same filter object.
            arrayList.add(MivirioClient.getFilterOR(MivirioDao.getFilterBetweenDates(filterRecyclerView.getStartDate(), filterRecyclerView.getFinishDate(),
                false, true, false, false), "","",""));
            arrayList.add(MivirioClient.getFilter("maint_orders.maint_order_status_id", String.valueOf(6)));
            arrayList = TabFilterLogicTree.setFilterRecyclerViewOnline("maint_orders", arrayList, filterRecyclerView, false);
        } else if (isLatestCorrectiveFilter) {
            if (filterRecyclerView.getMaintOrder() != null) {
                arrayList.add(MivirioClient.getFilter("maint_orders.id", String.valueOf(filterRecyclerView.getMaintOrder().getId())));
            }
            sort.add(MivirioClient.getSort("closed_at", "DESC"));
            limit = "1";
        } else {
            sort.add(MivirioClient.getSort("maint_order_status_id", "ASC"));
        }

        // Only one asset column is used, chosen by asset type; an asset of any other type adds no
        // asset filter.
        if (_maintReq == null) {

            if (asset != null && asset.getAssetTypeId() == AssetType.ASSET ) {
                arrayList.add(MivirioClient.getFilter("asset_id", String.valueOf(asset.getId())));
            } else if (asset != null && asset.getAssetTypeId() == AssetType.VEHICLE ) {
                arrayList.add(MivirioClient.getFilter("vehicle_id", String.valueOf(asset.getId())));
            } else if (asset != null && asset.getAssetTypeId() == AssetType.ASSEMBLY) {
                arrayList.add(MivirioClient.getFilter("assembly_id", String.valueOf(asset.getId())));
            } else if (asset != null && asset.getAssetTypeId() == AssetType.COMPONENT) {
                arrayList.add(MivirioClient.getFilter("component_id", String.valueOf(asset.getId())));
            }

            if (filterRecyclerView != null) {

                // Only the deepest of the four location levels set is filtered on; the area adds
                // no filter here.
                if (filterRecyclerView.getFourthLoc() != null) {
                    arrayList.add(MivirioClient.getFilter("fourth_loc_id", String.valueOf(filterRecyclerView.getFourthLoc().getId())));
                } else if (filterRecyclerView.getThirdLoc() != null) {
                    arrayList.add(MivirioClient.getFilter("third_loc_id", String.valueOf(filterRecyclerView.getThirdLoc().getId())));
                } else if (filterRecyclerView.getSecondLoc() != null) {
                    arrayList.add(MivirioClient.getFilter("second_loc_id", String.valueOf(filterRecyclerView.getSecondLoc().getId())));
                } else if (filterRecyclerView.getFirstLoc() != null) {
                    arrayList.add(MivirioClient.getFilter("first_loc_id", String.valueOf(filterRecyclerView.getFirstLoc().getId())));
                }
            }

            // Status id 4 is excluded except in approval mode, which already requires status id 6.
            if (!isOrdersInApprovalFilter)
                arrayList.add(MivirioClient.getFilter("maint_order_status_id", String.valueOf(4), "!="));
        } else {
            // A maintenance request replaces the asset, location and status filters with its own
            // id, while the mode filters above still apply.
            arrayList.add(MivirioClient.getFilter("maint_req_id", String.valueOf(_maintReq.getId())));
        }


        if (arrayListExtraFilters != null) {
            arrayList.addAll(arrayListExtraFilters);
        }

        // The page comes from the static field, which callers set before fetching.
        map.put("page", String.valueOf(page));
        map.put("filter", MivirioClient.getJSON(arrayList));
        map.put("sort", MivirioClient.getJSON(sort));
        map.put("lang", String.valueOf(Utils.getLocaleDevice()));
        map.put("limit", limit);
        return map;
    }

    /**
     * Used for full loads. It groups the new orders, adds the groups to the map, appends rows, and
     * sets a fresh adapter over items. putAll replaces the list of any status already in the map,
     * so callers empty the map first. Any exception is reported instead of propagated.
     */
    public static void prepareListData() {
        MivirioLog.i(TAG, "prepareListData");

        try {

            TreeMap<String, List<MaintOrder>> mapMaintOrder = getTreeMapMaintOrder(maintOrders);
            maintOrdersScheduledToGroup.putAll(mapMaintOrder);
            listAdapterMaintOrder(maintOrdersScheduledToGroup);
            adapter = new EventsAdapter(items, context);
            recyclerView.setAdapter(adapter);

        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    /**
     * Appends one header per status with its order count, then one row per order. For example,
     * groups of 2 and 1 orders add 5 rows and raise totalEvent by 3.
     */
    private static void listAdapterMaintOrder(TreeMap<String, List<MaintOrder>> mapMaintOrder) {

        for (String key : mapMaintOrder.keySet()) {
            HeaderItem headerItem = new HeaderItem();

            headerItem.setTypeClass(EventItem.HISTORIC_MAINT_ORDER);
            headerItem.setDate(key);
            headerItem.setCount(mapMaintOrder.get(key).size());
            items.add(headerItem);
            for (MaintOrder event : mapMaintOrder.get(key)) {
                EventItem eventItem = new EventItem<MaintOrder>();
                eventItem.setEvent(event);
                eventItem.setTypeClass(EventItem.HISTORIC_MAINT_ORDER);
                items.add(eventItem);
                totalEvent++;
            }
        }
    }

    /**
     * Resets paging so the next load starts at page 1, then starts a portrait QR-only scan with
     * the first camera; offline, it only shows a message.
     */
    public void openQrCode() {
        if (Utils.isConnected(context)) {
            page = 1;
            totalPages = 0;
            // Built for this fragment so the scan result is delivered to its onActivityResult.
            IntentIntegrator integrator = IntentIntegrator.forFragment(this);
            integrator.setDesiredBarcodeFormats("QR_CODE");
            integrator.setPrompt(context.getString(R.string.wert_scan_qr_code));
            integrator.setCameraId(0);
            integrator.setOrientationLocked(true);
            integrator.setBeepEnabled(true);
            integrator.setCaptureActivity(CaptureActivityPortrait.class);
            integrator.initiateScan();

        } else {
            Utils.msgInternetChecks(context);
        }
    }

    /**
     * The title and menu highlight are only set outside a maintenance request. A failure, such as
     * a host that is not MainActivity, is reported instead of thrown.
     */
    public void setTitle() {
        try {
            // Update action bar title
            if (_maintReq == null) {
                ((MainActivity) getActivity()).setActionBarTitle(context.getString(R.string.wert_title_activity_historic_om), PermissionUserGroupDevice.MENU_HISTORIC_OM);
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set again on resume as well as on start, so the title is restored when returning to this
        // screen.
        setTitle();
    }

    @Override
    public void onStart() {
        super.onStart();
        setTitle();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        MivirioLog.i(TAG, ">>>>>>>>>>>>>>>>>>>>>>" + item.getItemId());

        int id1 = item.getItemId();

        // The QR item starts a new scan; any other item is left to the default handling.
        if (id1 == R.id.qrcode_historic_om) {
            MivirioLog.i(TAG, "QRCODE");
            openQrCode();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first means only this fragment's menu items are shown.
        menu.clear();
        inflater.inflate(R.menu.menu_historic_om, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        MivirioLog.i(TAG, ">>>>>>>>>> onActivityResult");

        // The result is null for requests that did not come from the scanner; those go to the
        // default handling below.
        IntentResult result = IntentIntegrator.parseActivityResult(
            requestCode, resultCode, intent);

        if (result != null) {
            // A cancelled scan has no contents, so nothing changes.
            if (result.getContents() != null) {
                MivirioLog.d(TAG, "Scanned");

                mSwipeRefreshLayout.setRefreshing(true);
                getQrCode(result.getContents());
            }
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * Parses the scanned text as a QR payload, and only the assets table leads to a lookup. Any
     * parse failure or other table clears the asset and shows the no-data message.
     */
    public void getQrCode(String contents) {

        try {

            Gson gson = new Gson();
            MivirioQrCode qrCode = gson.fromJson(contents, MivirioQrCode.class);
            String table = qrCode.getTable();

            // A payload without a table makes the switch on a null string throw, which the outer
            // catch turns into the same message.
            switch (table) {
                case "assets":
                    try {
                        // Online, the asset is fetched from the server and validated in its
                        // callback; offline, it is read from the local database and validated
                        // right away.
                        if (MivirioApplication.isOnline()) {
                            getAsset(qrCode.getId());
                        } else {
                            Asset asset = MivirioDao.getAssetById(databaseHelper, qrCode.getId());
                            if (asset != null) {
                                TabHistoricMaintOrder.asset = asset;

                            } else {
                                mSwipeRefreshLayout.setRefreshing(false);
                                Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_asset), Toast.LENGTH_LONG).show();
                            }
                            validateAssetQrCode();
                        }
                    } catch (Exception e) {
                        mSwipeRefreshLayout.setRefreshing(false);
                        Utils.errorShows(e);
                        Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_asset), Toast.LENGTH_LONG).show();
                    }
                    break;
                default:
                    mSwipeRefreshLayout.setRefreshing(false);
                    asset = null;
                    Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_asset), Toast.LENGTH_LONG).show();
                    break;
            }
        } catch (Exception e) {
            mSwipeRefreshLayout.setRefreshing(false);
            asset = null;
            Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_asset), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * With an asset, it shows its label and reloads the list from page 1 with cleared rows and
     * groups; without one, it hides the header and back button and shows the no-data message.
     */
    public void validateAssetQrCode() {
        if (asset != null) {
            historicAsset.setText(String.valueOf(asset.toString()));
            MivirioLog.i(TAG, " asset: " + asset.toString());
            totalEvent = 0;
            items.clear();
            maintOrdersScheduledToGroup = new TreeMap<String, List<MaintOrder>>();
            getHistoricMaintOrder(false, null);
        } else {
            mSwipeRefreshLayout.setRefreshing(false);
            asset = null;
            Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_asset), Toast.LENGTH_LONG).show();
            btnComeback.setVisibility(View.GONE);
            historicAsset.setVisibility(View.GONE);
        }
    }

    /**
     * Requests exactly one asset by id, using page 1 and limit 1, then validates what the asset
     * field holds. Offline, it stops at a message.
     */
    public void getAsset(final int assetId) {
        mSwipeRefreshLayout.setRefreshing(true);

        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            mSwipeRefreshLayout.setRefreshing(false);
            return;
        }

        Map<String, String> map = new HashMap<>();

        final ArrayList<Map<String, String>> filter = new ArrayList<>();
        ArrayList<Map<String, String>> sort = new ArrayList<>();
        filter.add(MivirioClient.getFilter("assets.id", String.valueOf(assetId)));

        map.put("page", String.valueOf(1));
        map.put("filter", MivirioClient.getJSON(filter));
        map.put("sort", MivirioClient.getJSON(sort));
        map.put("lang", String.valueOf(Utils.getLocaleDevice()));
        map.put("limit", String.valueOf(1));

        MivirioClient.getInstance().getAsset(map, new MivirioCallbacksClass<GenericResponseGet<Asset>>() {
            @Override
            public void onResponse(GenericResponseGet<Asset> obj) {
                mSwipeRefreshLayout.setRefreshing(false);
                if (obj != null && obj.getData().size() > 0) {

                    Asset asset = obj.getData().get(0);
                    if (asset != null) {
                        TabHistoricMaintOrder.asset = asset;
                    }
                }
                validateAssetQrCode();
            }

            @Override
            public void onFailure(HTTPResponse error) {
                // On failure, the asset field is left as it was and no reload happens.
                mSwipeRefreshLayout.setRefreshing(false);
                Utils.alertErrors(context, Utils.getRetrofitError(error, "assets", context));
            }
        });
    }

    /**
     * Signs in again before every fetch, then requests the page held in the static page field.
     * With isSyncList true, the page is merged into the existing adapter, and view must be
     * non-null because the change notice is posted through it. With isSyncList false, the list is
     * rebuilt through prepareListData, so callers must clear items and reset the group map first.
     */
    private static void getHistoricMaintOrder(final boolean isSyncList, final RecyclerView view) {
        // A full load always starts at page 1, while a next-page load keeps the page onLoadMore
        // just raised.
        if (!isSyncList) page = 1;
        mSwipeRefreshLayout.setRefreshing(true);
        // The client is rebuilt and signed in before each fetch, and the order query is sent only
        // after sign-in succeeds.
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().createClient();
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {

                    MivirioClient.getInstance().getMaintOrder(getFilterHistoricOM(), new MivirioCallbacksClass<GenericResponseGet<MaintOrder>>() {
                        @Override
                        public void onResponse(GenericResponseGet<MaintOrder> obj) {
                            if (obj != null) {

                                // totalPages is taken from the response meta and later compared
                                // with page by onLoadMore.
                                totalPages = MivirioClient.logMetaTable(obj.getMeta(), "unknown_online", page);

                                // The footer shows the server's total count, not the number of
                                // rows loaded; for example, 45 while only the first page is shown.
                                txtMaintOrderTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(obj.getMeta().getCount())));

                                mSwipeRefreshLayout.setRefreshing(false);
                                if (isSyncList) {

                                    TreeMap<String, List<MaintOrder>> mapMaintOrder = getTreeMapMaintOrder(obj.getData());

                                    // Orders of a status already shown join its group, and the rows
                                    // are rebuilt from the merged groups so each status has one header.
                                    Utils.mergeGroups(maintOrdersScheduledToGroup, mapMaintOrder);
                                    totalEvent = 0;
                                    items.clear();
                                    listAdapterMaintOrder(maintOrdersScheduledToGroup);
                                    // The notice is posted through the RecyclerView, so it runs
                                    // after the current scroll callback finishes.
                                    view.post(() -> {
                                        adapter.notifyDataSetChanged();
                                    });


                                } else {
                                    // A full load hands its orders to prepareListData, which
                                    // builds rows and sets a new adapter.
                                    maintOrders = obj.getData();
                                    prepareListData();
                                }
                            }
                        }

                        @Override
                        public void onFailure(HTTPResponse error) {
                            // Undoes the page increment from onLoadMore so the same page is
                            // requested again on the next scroll.
                            if (isSyncList) page--;
                            mSwipeRefreshLayout.setRefreshing(false);
                            Utils.alertErrors(context, Utils.getRetrofitError(error, "maint_orders", context));
                        }
                    });

                } else {
                    // A failed sign-in rolls back the page the same way but shows no alert.
                    if (isSyncList) page--;
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                if (isSyncList) page--;
                mSwipeRefreshLayout.setRefreshing(false);
                Utils.alertErrors(context, Utils.getRetrofitError(error, "maint_orders", context));
            }
        });
    }

    /**
     * The location scope is shared statically, so other screens can read or set it before this
     * list is shown.
     */
    public static FilterRecyclerView getFilterRecyclerView() {
        return filterRecyclerView;
    }

    public static void setFilterRecyclerView(FilterRecyclerView filterRecyclerView) {
        TabHistoricMaintOrder.filterRecyclerView = filterRecyclerView;
    }

}
