/*
 * Shows the history of maintenance requests for one asset, or for the infoclick selection, as a
 * paginated list grouped under date headers. The asset comes from setAsset or from scanning a QR
 * code whose JSON names the assets table, and is then fetched from the server or read from the
 * local database. Every load signs in first, then requests the page that getFilterHistoricSS
 * describes, and either rebuilds the list from scratch or merges a further page into the groups
 * already shown. All state is held in static fields, so onCreateView must run before the static
 * loading methods, because it binds the views, context and session they use; the setters must be
 * called before it.
 */
package com.mivirio.wert.controllers.fragments.historic.maint_req;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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
import com.mivirio.wert.controllers.fragments.infoclick.InfoClickFragment;
import com.mivirio.wert.controllers.fragments.maint_req.MaintReqFragment;
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacks;
import com.mivirio.wert.controllers.services.MivirioCallbacksClass;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.models.Asset;
import com.mivirio.wert.models.AssetType;
import com.mivirio.wert.models.MaintReq;
import com.mivirio.wert.models.MaintReqStatus;
import com.mivirio.wert.models.PermissionUserGroupDevice;
import com.mivirio.wert.models.configs.DatabaseHelper;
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

/**
 * Every field is static and is shared by all instances. Static callbacks such as
 * getHistoricMaintReq and prepareListData read and write these fields directly. Creating a second
 * instance therefore rebinds the views and lists that a running request will update.
 */
public class TabHistoricMaintReq extends Fragment {
    public static final String TAG = "TabHistoricMaintReq";
    static Context context;
    static DatabaseHelper databaseHelper;
    static RecyclerView recyclerView;
    private static View view;
    private static SwipeRefreshLayout mSwipeRefreshLayout;
    private static Button btnComeback;
    private static TextView historicAsset;
    private static TextView txtMaintReqTotal;
    /**
     * Holds the date-keyed groups of every page loaded so far. It is replaced with an empty map
     * before each full reload and merged into when a further page arrives.
     */
    private static TreeMap<String, List<MaintReq>> maintReqsScheduledToGroup;
    private static List<MaintReq> maintReqs;
    private static Asset asset;
    /**
     * Flat rows handed to the adapter: each header is followed by its requests. The click listener
     * indexes this list with adapter positions, so it must be rebuilt in the same order the
     * adapter shows.
     */
    static List<ListItem> items = new ArrayList<>();
    static EventsAdapter adapter;
    private static SessionUser sessionUser;


    /**
     * Selects infoclick mode. In this mode no QR scan or asset header is shown, and
     * getFilterHistoricSS builds its filters from the infoclick selection instead of the asset.
     */
    private static Boolean _isInfoclick = false;
    /**
     * Extra filter maps appended to the request filters, but only outside infoclick mode.
     */
    private static ArrayList<Map<String, String>> arrayListExtraFilters;

    /* Paginação */
    private static int page = 1;
    /**
     * Listener that asks for the next page when the list nears its end; it keeps its own page
     * counter, separate from the static page field.
     */
    private static EndlessRecyclerViewScrollListener scrollListener;
    /**
     * Page count reported for the last response; onLoadMore stops requesting once page reaches it.
     */
    private static int totalPages;
    /**
     * Count of request rows currently in items, excluding headers; listAdapterMaintReq increments
     * it once per row.
     */
    static int totalEvent = 0;

    /**
     * Must be called before the view is created, because onCreateView reads asset to decide
     * between loading at once and opening the scanner.
     */
    public void setAsset(Asset asset) {
        this.asset = asset;
    }

    /**
     * Read by getFilterHistoricSS on every request, so a change takes effect from the next load.
     */
    public void setExtraFilters(ArrayList<Map<String, String>> arrayListExtraFilters) {
        this.arrayListExtraFilters = arrayListExtraFilters;
    }

    /**
     * Like setAsset, this must be called before onCreateView, which branches on the flag.
     */
    public void isInfoclick(boolean infoclick) {
        this._isInfoclick = infoclick;
    }

    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int performance = msg.arg1;
        }
    };

    public TabHistoricMaintReq() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MivirioLog.i(TAG, "onCreateView");
        this.setHasOptionsMenu(false);
        this.setHasOptionsMenu(true);

        // Logs only whether a token is present, masking its value.
        MivirioLog.i(TAG, "authorizationToken: " + (MivirioClient.token != null ? "***" : "null"));

        try {
            view = inflater.inflate(R.layout.fragment_historic_listview, container, false);
        } catch (InflateException e) {
            /* keeps the previously inflated view */
        }

        Piwik.configMatomo(TAG, getActivity(), getActivity().getApplication(), "/fragment_historic_listview");

        // These assignments feed the static fields that the loading callbacks use later, so they
        // must come before any call to getHistoricMaintReq.
        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);
        sessionUser = UserDao.getSessionUser(databaseHelper);

        recyclerView = view.findViewById(R.id.list_items);
        mSwipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        btnComeback = view.findViewById(R.id.btn_comeback);
        historicAsset = view.findViewById(R.id.historic_asset);
        txtMaintReqTotal = view.findViewById(R.id.txt_footer_listview);
        // The footer starts at a total of 0 until a response sets the server-reported count.
        txtMaintReqTotal.setText(String.format(context.getString(R.string.wert_total_of), "0"));


        // Three start paths exist. In asset mode with no asset, the scanner opens and loading
        // waits for a scan result. In asset mode with an asset, the header is shown and the first
        // page loads. In infoclick mode, the first page loads with no asset header.
        if (!_isInfoclick) {
            if (asset == null) {
                btnComeback.setVisibility(View.GONE);
                historicAsset.setVisibility(View.GONE);
                // No list request is made here; loading resumes from onActivityResult once a QR
                // code is scanned.
                openQrCode();
            } else {
                btnComeback.setVisibility(View.VISIBLE);
                historicAsset.setVisibility(View.VISIBLE);

                if (asset != null) {
                    historicAsset.setText(String.valueOf(asset.toString()));

                    MivirioLog.i(TAG, " asset: " + asset.toString());
                } else {
                    btnComeback.setVisibility(View.GONE);
                    historicAsset.setVisibility(View.GONE);
                }

                // Resetting paging and emptying items and the groups first is required because
                // prepareListData only appends to them.
                page = 1;
                totalPages = 0;
                totalEvent = 0;
                items.clear();
                maintReqsScheduledToGroup = new TreeMap<>();

                getHistoricMaintReq(false, null);
            }
        } else {
            // The asset header and back button are hidden in infoclick mode.
            btnComeback.setVisibility(View.GONE);
            historicAsset.setVisibility(View.GONE);

            page = 1;
            totalPages = 0;
            totalEvent = 0;
            items.clear();
            maintReqsScheduledToGroup = new TreeMap<>();

            getHistoricMaintReq(false, null);
        }

        /* SwipeRefreshLayout - Refresh */
        mSwipeRefreshLayout.setOnRefreshListener(
                () -> {
                    // A pull-to-refresh does the same full reset as the first load, so the list
                    // restarts at page 1 with no stale groups.
                    page = 1;
                    totalPages = 0;

                    totalEvent = 0;
                    items.clear();
                    maintReqsScheduledToGroup = new TreeMap<>();

                    getHistoricMaintReq(false, null);
                }
        );


        /* RecyclerView */
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        // The same layout manager is given to the scroll listener so it can measure how far the
        // list has scrolled.
        recyclerView.setLayoutManager(layoutManager);

        /* Paginating scroll */
        scrollListener = new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView v) {
                // Triggered only when new data needs to be appended to the list
                MivirioLog.i(TAG, "onLoadMore: " + page + " totalItemsCount: " + totalItemsCount);

                // Example: with totalPages 3, loads happen while page is 1 or 2; after page
                // reaches 3, later calls only log.
                if (TabHistoricMaintReq.page >= totalPages) {
                    MivirioLog.i(TAG, "Já fez a sincronização de todas as paginas");
                } else {
                    if (Utils.isConnected(context)) {
                        // Further pages are requested only while an asset is set, so in infoclick
                        // mode without an asset the list stays at its first page.
                        if (asset != null) {
                            mSwipeRefreshLayout.setRefreshing(true);

                            // The static page is incremented before the call because
                            // getFilterHistoricSS reads it to build the page parameter; the
                            // failure paths decrement it back.
                            TabHistoricMaintReq.page++;
                            getHistoricMaintReq(true, v);
                        }
                    } else {
                        Utils.msgInternetChecks(context);
                    }
                }
            }
        };

        // Adds the scroll listener to RecyclerView
        recyclerView.addOnScrollListener(scrollListener);


        /* SingleTap to Event item */
        recyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(context, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        /* view type 1 is an event row, headers are ignored */
                        if (adapter.getItemViewType(position) == ListItem.TYPE_EVENT) {
                            // The position indexes items, the list the adapter was built from, so
                            // the cast to EventItem holds only for event rows.
                            MaintReq maintReq = (MaintReq) ((EventItem) items.get(position)).getEvent();

                            // Opens the request's detail screen, marked as online.
                            Fragment fragment = new MaintReqFragment();
                            ((MaintReqFragment) fragment).setMaintReq(maintReq);
                            ((MaintReqFragment) fragment).isOnline(true);
                            ((MainActivity) getActivity()).showFragment(fragment, "MaintReqFragment");

                            /* Hide Keyboard */
                            Utils.hideKeyboardView(context, view);
                        }
                    }

                    @Override
                    public void onLongItemClick(View view, int position) {
                    }
                })
        );


        // Returns to the filter tree set up for maintenance-request history, with no request
        // preselected.
        btnComeback.setOnClickListener(view -> {
            Fragment fragment = new TabFilterLogicTree();
            ((TabFilterLogicTree) fragment).isHistoricDocument(false);
            ((TabFilterLogicTree) fragment).isHistoricMaintOrder(false);
            ((TabFilterLogicTree) fragment).isHistoricMaintReq(true);
            ((TabFilterLogicTree) fragment).setMaintReq(null);
            transactionRecyclerView(fragment);
        });


        /* Colors Buttons */
        ((MainActivity) getActivity()).setBackgroundColorButton(view);

        return view;
    }


    /**
     * Replaces the content container with newFragment and adds the swap to the back stack, so Back
     * returns to this screen.
     */
    private void transactionRecyclerView(Fragment newFragment) {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_layout, newFragment);
        fragmentTransaction
                .addToBackStack(newFragment.getTag())
                .commit();
    }

    /**
     * Paging is reset before the scan so that the page loaded after a new asset starts from 1;
     * items and groups are cleared later in validateAssetQrCode.
     */
    public void openQrCode() {
        if (Utils.isConnected(context)) {
            page = 1;
            totalPages = 0;

            // The scan result is delivered to this fragment's onActivityResult because the
            // integrator is created for the fragment, not the activity.
            IntentIntegrator intentIntegrator = IntentIntegrator.forFragment(this);
            intentIntegrator.setDesiredBarcodeFormats("QR_CODE");
            intentIntegrator.setPrompt(context.getString(R.string.wert_scan_qr_code));
            intentIntegrator.setCameraId(0);
            intentIntegrator.setOrientationLocked(true);
            intentIntegrator.setBeepEnabled(true);
            intentIntegrator.setCaptureActivity(CaptureActivityPortrait.class);
            intentIntegrator.initiateScan();
        } else {
            Utils.msgInternetChecks(context);
        }
    }

    /**
     * The title depends on the mode. Any exception while setting it, such as getActivity returning
     * another type, is passed to errorShows instead of propagating.
     */
    public void setTitle(){
        try {
            if (_isInfoclick) {
                ((MainActivity) getActivity()).setActionBarTitle(context.getString(R.string.wert_title_infoclick), PermissionUserGroupDevice.MENU_INFOCLICK);
            } else {
                ((MainActivity) getActivity()).setActionBarTitle(context.getString(R.string.wert_title_activity_historic_ss), PermissionUserGroupDevice.MENU_HISTORIC_SS);
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }
    @Override
    public void onResume() {
        super.onResume();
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
        MivirioLog.i(TAG, ">>>>>>>>>>>>>>>>>>>>>>" + String.valueOf(item.getItemId()));

        switch (item.getItemId()) {
            case R.id.qrcode_historic_ss:
                MivirioLog.i(TAG, "QRCODE");
                openQrCode();
                return (true);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is cleared before inflating, so only this fragment's menu items appear.
        menu.clear();
        inflater.inflate(R.menu.menu_historic_ss, menu);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        MivirioLog.i(TAG, ">>>>>>>>>> onActivityResult");

        // parseActivityResult returns null for results that are not from the scanner; those go to
        // super. A null content means the scan produced nothing and nothing happens.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null) {
            if (result.getContents() != null) {
                MivirioLog.d(TAG, "Scanned");

                // The spinner is turned on here and turned off by whichever path getQrCode or
                // getAsset ends on.
                mSwipeRefreshLayout.setRefreshing(true);
                getQrCode(result.getContents());
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void getQrCode(String contents) {
        try {
            Gson gson = new Gson();
            // The scanned text must be JSON for MivirioQrCode; text that fails to parse throws and
            // lands in the outer catch, which clears the asset.
            MivirioQrCode mivirioQrCode = gson.fromJson(contents, MivirioQrCode.class);
            // Only codes whose table is assets are accepted; any other table clears the asset and
            // shows the no-data message.
            switch (mivirioQrCode.getTable()) {
                case "assets":
                    try {
                        // Online, the asset is fetched from the server and validated in its
                        // callback; offline, it is read from the local database and validated at
                        // once.
                        if (MivirioApplication.isOnline()) {
                            getAsset(mivirioQrCode.getId());
                        } else {
                            asset = MivirioDao.getAssetById(databaseHelper, mivirioQrCode.getId());
                            validateAssetQrCode();
                        }
                    } catch (Exception e) {
                        asset = null;
                        mSwipeRefreshLayout.setRefreshing(false);
                        Utils.errorShows(e);
                        Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_asset), Toast.LENGTH_LONG).show();
                    }
                    break;
                default:
                    asset = null;
                    mSwipeRefreshLayout.setRefreshing(false);
                    Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_asset), Toast.LENGTH_LONG).show();
                    break;
            }
        } catch (Exception e) {
            // The asset is cleared on every failure path so that later paging does not use a
            // previous asset.
            asset = null;
            mSwipeRefreshLayout.setRefreshing(false);
            Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_asset), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Runs after every successful QR lookup. With an asset, it updates the header and reloads the
     * list from an empty state. Without one, it stops the spinner and shows the no-data message.
     */
    public void validateAssetQrCode() {
        if (asset != null) {
            historicAsset.setText(asset.toString());
            MivirioLog.i(TAG, " asset: " + asset.toString());

            // Page was already reset in openQrCode; here the rows and groups are cleared, since
            // prepareListData only appends.
            totalEvent = 0;
            items.clear();
            maintReqsScheduledToGroup = new TreeMap<>();

            getHistoricMaintReq(false, null);
        } else {
            asset = null;
            mSwipeRefreshLayout.setRefreshing(false);
            Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_asset), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Fetches one asset by id through the list endpoint, using a single filter on assets.id, page
     * 1 and limit 1.
     */
    public void getAsset(int assetId) {
        mSwipeRefreshLayout.setRefreshing(true);

        if (Utils.isConnected(context)) {
            Map<String, String> params = new HashMap<>();

            ArrayList<Map<String, String>> filters = new ArrayList<>();
            ArrayList<Map<String, String>> sort = new ArrayList<>();

            /* Filters */
            Map<String, String> assetFilter = MivirioClient.getInstance().getFilter("assets.id", String.valueOf(assetId));
            filters.add(assetFilter);

            params.put("page", String.valueOf(1));
            params.put("filter", MivirioClient.getInstance().getJSON(filters));
            params.put("sort", MivirioClient.getInstance().getJSON(sort));
            params.put("lang", String.valueOf(Utils.getLocaleDevice()));
            params.put("limit", String.valueOf(1));

            MivirioClient.getInstance().getAsset(params, new MivirioCallbacksClass<GenericResponseGet<Asset>>() {
                @Override
                public void onResponse(GenericResponseGet<Asset> genericResponseGet) {
                    mSwipeRefreshLayout.setRefreshing(false);

                    // The first item of a non-empty result replaces asset. With an empty result,
                    // asset keeps whatever value it already had when validateAssetQrCode runs.
                    if (genericResponseGet != null) {
                        if (genericResponseGet.getData().size() > 0) {
                            Asset mAsset = genericResponseGet.getData().get(0);
                            if (mAsset != null) {
                                asset = mAsset;
                            }
                        }
                    }

                    validateAssetQrCode();
                }

                @Override
                public void onFailure(HTTPResponse httpResponse) {
                    // On a server failure, validateAssetQrCode is not called, so the list keeps
                    // its current contents.
                    mSwipeRefreshLayout.setRefreshing(false);
                    String error = Utils.getRetrofitError(httpResponse, "assets", context);
                    Utils.alertErrors(context, error);
                }
            });
        } else {
            // With no connection, only the connectivity message is shown and the spinner is
            // stopped.
            Utils.msgInternetChecks(context);
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }


    /* Grouped by date */
    public static void prepareListData() {
        // Used for a full load. It expects items and maintReqsScheduledToGroup to have been
        // emptied by the caller, and then installs a new adapter over items.
        MivirioLog.i(TAG, "prepareListData");

        try {
            TreeMap<String, List<MaintReq>> maintReqsGroup = getTreeMapMaintReq(maintReqs);
            // putAll replaces the list of any key that is already present, which is fine here
            // because the map starts empty on a full load.
            maintReqsScheduledToGroup.putAll(maintReqsGroup);

            listAdapterMaintReq(maintReqsScheduledToGroup);

            // A new adapter is created on every full load, so the click listener always reads the
            // current adapter field.
            adapter = new EventsAdapter(items, context);
            recyclerView.setAdapter(adapter);
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    /**
     * Groups requests by getCreatedAtGroup. The TreeMap keeps the keys in ascending string order,
     * and each list keeps the requests in their input order. Example: requests r1, r2 and r3 with
     * keys A, B and A give {A: [r1, r3], B: [r2]}. An empty input gives an empty map.
     */
    public static TreeMap<String, List<MaintReq>> getTreeMapMaintReq(List<MaintReq> maintReqList) {
        TreeMap<String, List<MaintReq>> maintReqsGroup = new TreeMap<>();

        for (MaintReq maintReq : maintReqList) {
            String dateCreate = maintReq.getCreatedAtGroup();

            // A list is created the first time a key is seen; later requests with the same key are
            // appended to it.
            if (maintReqsGroup.get(dateCreate) == null) {
                maintReqsGroup.put(dateCreate, new ArrayList<>());
            }
            maintReqsGroup.get(dateCreate).add(maintReq);
        }

        return maintReqsGroup;
    }

    /**
     * For each key in ascending order, appends a header carrying the group size, followed by one
     * row per request.
     */
    private static void listAdapterMaintReq(TreeMap<String, List<MaintReq>> maintReqsGroup) {
        for (String key : maintReqsGroup.keySet()) {
            HeaderItem headerItem = new HeaderItem();
            headerItem.setDate(key);
            // Example: {A: [r1, r3], B: [r2]} yields header A with count 2, then r1 and r3, then
            // header B with count 1, then r2, and adds 3 to totalEvent.
            headerItem.setCount(maintReqsGroup.get(key).size());

            items.add(headerItem);
            for (MaintReq maintReq : maintReqsGroup.get(key)) {
                EventItem<MaintReq> eventItem = new EventItem<>();
                eventItem.setEvent(maintReq);
                eventItem.setTypeClass(EventItem.MAINT_REQ);

                items.add(eventItem);
                totalEvent++;
            }
        }
    }

    /**
     * Builds the request parameters from the static state: the asset, the infoclick flag and
     * selection, the extra filters, and the current page. Each call reads that state fresh, so it
     * must run after page has been set for the request.
     */
    public static Map<String, String> getFilterHistoricSS() {
        Map<String, String> historyParams = new HashMap<>();

        ArrayList<Map<String, String>> filters = new ArrayList<>();

        /* Filters */
        if (asset != null && asset.getAssetTypeId().intValue() == AssetType.ASSET) {
            // The asset's type picks the column to filter on. If asset is null, or its type
            // matches none of the four branches, no asset filter is added.
            Map<String, String> assetFilter = MivirioClient.getInstance().getFilter("asset_id", String.valueOf(asset.getId()));
            filters.add(assetFilter);
        } else if (asset != null && asset.getAssetTypeId().intValue() == AssetType.VEHICLE) {
            Map<String, String> assetFilter = MivirioClient.getInstance().getFilter("vehicle_id", String.valueOf(asset.getId()));
            filters.add(assetFilter);
        } else if (asset != null && asset.getAssetTypeId().intValue() == AssetType.ASSEMBLY) {
            Map<String, String> assetFilter = MivirioClient.getInstance().getFilter("assembly_id", String.valueOf(asset.getId()));
            filters.add(assetFilter);
        } else if (asset != null && asset.getAssetTypeId().intValue() == AssetType.COMPONENT) {
            Map<String, String> assetFilter = MivirioClient.getInstance().getFilter("component_id", String.valueOf(asset.getId()));
            filters.add(assetFilter);
        }

        if (_isInfoclick) {
            // Infoclick keeps only requests whose status is new, in execution or on hold.
            Map<String, String> statusFilter = MivirioClient.getInstance().getFilterOR("maint_req_status_id IN (" + MaintReqStatus.NEW + ", " + MaintReqStatus.IN_EXECUTION + ", " + MaintReqStatus.ON_HOLD + ")", "", "", "");
            filters.add(statusFilter);

            // Only the most specific location level that is set is added, checked from the fourth
            // location down to the area. Example: if both the third location and the area are set,
            // only the third_loc_id filter is sent.
            if (InfoClickFragment._filterRecyclerView != null && InfoClickFragment._filterRecyclerView.getFourthLoc() != null) {
                Map<String, String> fourthLocFilter = MivirioClient.getInstance().getFilter("fourth_loc_id", String.valueOf(InfoClickFragment._filterRecyclerView.getFourthLoc().getId()));
                filters.add(fourthLocFilter);

            } else if (InfoClickFragment._filterRecyclerView != null && InfoClickFragment._filterRecyclerView.getThirdLoc() != null) {
                Map<String, String> thirdLocFilter = MivirioClient.getInstance().getFilter("third_loc_id", String.valueOf(InfoClickFragment._filterRecyclerView.getThirdLoc().getId()));
                filters.add(thirdLocFilter);

            } else if (InfoClickFragment._filterRecyclerView != null && InfoClickFragment._filterRecyclerView.getSecondLoc() != null) {
                Map<String, String> secondLocFilter = MivirioClient.getInstance().getFilter("second_loc_id", String.valueOf(InfoClickFragment._filterRecyclerView.getSecondLoc().getId()));
                filters.add(secondLocFilter);

            } else if (InfoClickFragment._filterRecyclerView != null && InfoClickFragment._filterRecyclerView.getFirstLoc() != null) {
                Map<String, String> firstLocFilter = MivirioClient.getInstance().getFilter("first_loc_id", String.valueOf(InfoClickFragment._filterRecyclerView.getFirstLoc().getId()));
                filters.add(firstLocFilter);

            } else if (InfoClickFragment._filterRecyclerView != null && InfoClickFragment._filterRecyclerView.getArea() != null) {
                Map<String, String> areaFilter = MivirioClient.getInstance().getFilter("area_id", String.valueOf(InfoClickFragment._filterRecyclerView.getArea().getId()));
                filters.add(areaFilter);
            }

            // In the same way, only one equipment filter is added, checked from component down to
            // asset.
            if (InfoClickFragment._filterRecyclerView != null && InfoClickFragment._filterRecyclerView.getComponent() != null) {
                Map<String, String> componentFilter = MivirioClient.getInstance().getFilter("component_id", String.valueOf(InfoClickFragment._filterRecyclerView.getComponent().getId()));
                filters.add(componentFilter);

            } else if (InfoClickFragment._filterRecyclerView != null && InfoClickFragment._filterRecyclerView.getAssetPartChild() != null) {
                Map<String, String> assetPartChildFilter = MivirioClient.getInstance().getFilter("asset_part_child_id", String.valueOf(InfoClickFragment._filterRecyclerView.getAssetPartChild().getId()));
                filters.add(assetPartChildFilter);
            } else if (InfoClickFragment._filterRecyclerView != null && InfoClickFragment._filterRecyclerView.getAssetPart() != null) {
                Map<String, String> assetPartFilter = MivirioClient.getInstance().getFilter("asset_part_id", String.valueOf(InfoClickFragment._filterRecyclerView.getAssetPart().getId()));
                filters.add(assetPartFilter);

            } else if (InfoClickFragment._filterRecyclerView != null && InfoClickFragment._filterRecyclerView.getAssembly() != null) {
                Map<String, String> assemblyFilter = MivirioClient.getInstance().getFilter("assembly_id", String.valueOf(InfoClickFragment._filterRecyclerView.getAssembly().getId()));
                filters.add(assemblyFilter);

            } else if (InfoClickFragment._filterRecyclerView != null && InfoClickFragment._filterRecyclerView.getVehicle() != null) {
                Map<String, String> vehicleFilter = MivirioClient.getInstance().getFilter("vehicle_id", String.valueOf(InfoClickFragment._filterRecyclerView.getVehicle().getId()));
                filters.add(vehicleFilter);

            } else if (InfoClickFragment._filterRecyclerView != null && InfoClickFragment._filterRecyclerView.getAsset() != null) {
                Map<String, String> assetFilter = MivirioClient.getInstance().getFilter("asset_id", String.valueOf(InfoClickFragment._filterRecyclerView.getAsset().getId()));
                filters.add(assetFilter);
            }

            // With a start date, the range runs from the start of that day to the end of today;
            // without one, only the end of today bounds it.
            if (!TextUtils.isEmpty(InfoClickFragment.startedAt)) {
                Map<String, String> openedAtRangeFilter = MivirioClient.getInstance().getFilterOR("opened_at >= '" + InfoClickFragment.startedAt + " 00:00:00 ' AND opened_at <= '" + Utils.getDate() + " 23:59:59'", "", "", "");
                filters.add(openedAtRangeFilter);
            } else {
                Map<String, String> openedUntilTodayFilter = MivirioClient.getInstance().getFilterOR("opened_at <= '" + Utils.getDate() + " 23:59:59'", "", "", "");
                filters.add(openedUntilTodayFilter);
            }

        } else {
            // Outside infoclick, every status except canceled is shown, narrowed by any extra
            // filters given through setExtraFilters.
            Map<String, String> statusFilter = MivirioClient.getInstance().getFilter("maint_req_status_id", String.valueOf(MaintReqStatus.CANCELED), "!=");
            filters.add(statusFilter);

            if (arrayListExtraFilters != null) {
                filters.addAll(arrayListExtraFilters);
            }
        }

        // The page parameter comes from the static page, which onLoadMore increments before
        // calling getHistoricMaintReq.
        historyParams.put("page", String.valueOf(page));
        historyParams.put("filter", MivirioClient.getInstance().getJSON(filters));
        historyParams.put("lang", String.valueOf(Utils.getLocaleDevice()));
        MivirioClient.getInstance();
        // Page size is MivirioClient.numberDataPages, which with totalPages drives onLoadMore.
        historyParams.put("limit", String.valueOf(MivirioClient.numberDataPages));

        return historyParams;
    }

    /**
     * Signs in with the session user, then requests the page built by getFilterHistoricSS. When
     * isPage is true, the new page is merged into the existing groups and the given RecyclerView
     * is notified. When it is false, the response replaces the list through prepareListData.
     * recyclerView is used only when isPage is true.
     */
    private static void getHistoricMaintReq(boolean isPage, RecyclerView recyclerView) {
        mSwipeRefreshLayout.setRefreshing(true);
        // The client is set up and signed in again on every load, so the list request always
        // follows a fresh sign-in.
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().createClient();
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    MivirioClient.getInstance().getMaintReq(getFilterHistoricSS(), new MivirioCallbacksClass<GenericResponseGet<MaintReq>>() {
                        @Override
                        public void onResponse(GenericResponseGet<MaintReq> genericResponseGet) {
                            if (genericResponseGet != null) {
                                // The value returned by logMetaTable for the response meta and the
                                // current page becomes totalPages, which bounds later onLoadMore
                                // calls.
                                totalPages = MivirioClient.getInstance().logMetaTable(genericResponseGet.getMeta(), "unknown_online", page);

                                // The footer shows the total count reported by the server, not the
                                // number of rows loaded so far.
                                txtMaintReqTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(genericResponseGet.getMeta().getCount())));

                                mSwipeRefreshLayout.setRefreshing(false);

                                // The spinner is stopped only when the response is non-null; with
                                // a null response, nothing in the list changes.
                                if (isPage) {
                                    TreeMap<String, List<MaintReq>> maintReqsGroup = getTreeMapMaintReq(genericResponseGet.getData());

                                    // Requests of a day already shown join its group, and the rows
                                    // are rebuilt from the merged groups so each day has one header.
                                    Utils.mergeGroups(maintReqsScheduledToGroup, maintReqsGroup);
                                    totalEvent = 0;
                                    items.clear();
                                    listAdapterMaintReq(maintReqsScheduledToGroup);
                                    // Posting delays the notification until after the current
                                    // scroll callback, because RecyclerView rejects adapter change
                                    // notifications made from inside one.
                                    recyclerView.post(() -> adapter.notifyDataSetChanged());
                                } else {
                                    // For a full load, the response becomes the single source for
                                    // prepareListData, which the caller has already reset.
                                    maintReqs = genericResponseGet.getData();
                                    prepareListData();
                                }
                            }
                        }

                        @Override
                        public void onFailure(HTTPResponse httpResponse) {
                            // The failed page is undone so that the next onLoadMore asks for the
                            // same page again. Example: page 2 fails and page goes back to 1.
                            if (isPage) page--;
                            mSwipeRefreshLayout.setRefreshing(false);
                            String error = Utils.getRetrofitError(httpResponse, "maint_reqs", context);
                            Utils.alertErrors(context, error);
                        }
                    });
                } else {
                    // A sign-in that reports no success also undoes the page increment, and no
                    // list request is made.
                    if (isPage) page--;
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(HTTPResponse httpResponse) {
                // A sign-in failure is handled like a list failure: the page is restored, the
                // spinner stopped and the error shown.
                if (isPage) page--;
                mSwipeRefreshLayout.setRefreshing(false);
                String error = Utils.getRetrofitError(httpResponse, "maint_reqs", context);
                Utils.alertErrors(context, error);
            }
        });
    }

}
