package com.mivirio.wert.controllers.fragments.checklist;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.journeyapps.barcodescanner.ScanOptions;
import com.mivirio.wert.MivirioApplication;
import com.mivirio.wert.R;
import com.mivirio.wert.controllers.MainActivity;
import com.mivirio.wert.controllers.daos.MivirioDao;
import com.mivirio.wert.controllers.daos.RecyclerViewDao;
import com.mivirio.wert.controllers.daos.UserDao;
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacks;
import com.mivirio.wert.controllers.services.MivirioCallbacksClass;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.controllers.services.MivirioServiceGET;
import com.mivirio.wert.controllers.services.MivirioServicePOST;
import com.mivirio.wert.interfaces.InterfaceMivirio;
import com.mivirio.wert.interfaces.ListViewMivirio;
import com.mivirio.wert.models.Assembly;
import com.mivirio.wert.models.Asset;
import com.mivirio.wert.models.AssetType;
import com.mivirio.wert.models.Component;
import com.mivirio.wert.models.ExecuteSimpleChecklist;
import com.mivirio.wert.models.Location;
import com.mivirio.wert.models.PermissionUserGroupDevice;
import com.mivirio.wert.models.Setting;
import com.mivirio.wert.models.Vehicle;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.GenericResponsePost;
import com.mivirio.wert.models.configs.MivirioQrCode;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.CaptureActivityLandscape;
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
 * Lists open simple checklists grouped by scheduled date. Online, pages come from the server;
 * offline, they come from the local database. A scanned asset or location narrows the list. All
 * list and filter state is static, so it is shared by every instance and outlives a single view.
 */
public class TabSimpleCheckListFragment extends Fragment implements SearchView.OnQueryTextListener, SearchView.OnCloseListener, InterfaceMivirio, ListViewMivirio {

    public static final String TAG = "TabSimpleCheckListFragment";

    private static View view;
    static Context context;
    static DatabaseHelper databaseHelper;

    static List<ListItem> items = new ArrayList<>();
    /**
     * Date-keyed groups loaded so far; items is the flattened header-and-row list built from them.
     */
    private static TreeMap<String, List<ExecuteSimpleChecklist>> dataToGroup = new TreeMap<>();
    private static List<ExecuteSimpleChecklist> allData = new ArrayList<>();
    static int totalEvent = 0;
    public static int _currentPageChecklistActivity = 0;

    // RecyclerView instance that displays the checklists:
    static RecyclerView recyclerView;
    static EventsAdapter adapter;
    static public SearchView searchChecklist;
    private static SessionUser sessionUser;
    private static TextView txtTotal;
    private static Location locationSelect;
    private static Asset assetSelect;

    // Paginate control
    private static LinearLayoutManager linearLayoutManager;
    private static EndlessRecyclerViewScrollListener scrollListener;
    private static SwipeRefreshLayout swipeRefreshLayout;
    private static ViewDialog viewDialog;
    /**
     * Server page counter, 1-based; reset by getData(false) and advanced by the scroll listener.
     */
    private static int page = 1;
    private static int totalPages = 0;
    static boolean activeFragment = false;

    /**
     * Per-instance timestamp used by checkOnlineMode to drop calls that come within two seconds of
     * the previous call.
     */
    private long mLastClickTimeCheckOnlineMode = 0;
    /**
     * Remembers which scan was started so onActivityResult routes the result to getQrCode or
     * getBarCode.
     */
    private static boolean _isQrCode = true;

    /**
     * @param currentPageChecklistActivity
     * @discription set current page
     */
    public static void setCurrentPageChecklistActivity(int currentPageChecklistActivity) {
        _currentPageChecklistActivity = currentPageChecklistActivity;
    }

    public static TabSimpleCheckListFragment newInstance() {
        return new TabSimpleCheckListFragment();
    }

    //region Override Methods
    public static int getCurrentPageChecklistActivity() {
        return _currentPageChecklistActivity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The filters are static and would survive from a previous instance, so each new fragment
        // starts unfiltered.
        assetSelect = null;
        locationSelect = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setHasOptionsMenu(false);
        setHasOptionsMenu(true);

        view = inflater.inflate(R.layout.fragment_check_list_ma, container, false);
        // Piwik
        Piwik.configMatomo(TAG, getActivity(), getActivity().getApplication(), "/fragment_check_list_ma");

        // context, databaseHelper, sessionUser and viewDialog must be set before setFields and
        // checkOnlineMode, which use them.
        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);
        sessionUser = UserDao.getSessionUser(databaseHelper);
        viewDialog = new ViewDialog(getActivity());

        // Views must be bound before checkOnlineMode, because both load paths touch recyclerView,
        // searchChecklist and swipeRefreshLayout.
        setFields(view);
        checkOnlineMode();

        searchChecklist.setOnQueryTextListener(this);
        searchChecklist.setOnCloseListener(this);

        // Set title to menu MAIN
        ((MainActivity) context).setActionBarTitle(context.getString(R.string.wert_title_checklist), PermissionUserGroupDevice.MENU_CHECKLIST);

        activeFragment = true;
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Retain this fragment across Activity Reconfigurations.
        setRetainInstance(true);
    }

    //endregion

    //region Extend methods

    @Override
    public void setFields(final View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.lst_items);
        searchChecklist = (SearchView) view.findViewById(R.id.edit_search_checklist);
        // verifica se está online para poder apresentar o botão de submit do searchView
        if (MivirioApplication.isOnline()) {
            // The submit button depends on connectivity when the view is created. Offline,
            // searching runs from text changes instead.
            searchChecklist.setSubmitButtonEnabled(true);
        }
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        ((MainActivity) getActivity()).setBackgroundColorButton(view);

        // Set a fixed linear layout manager layout manager on our recycler view:
        linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);

        txtTotal = (TextView) view.findViewById(R.id.txt_footer_listview);

        /**
         * When the user touches an item in the list, the process starts.
         * Then it recovers the correct item and opens it to its respective Activity.
         */
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // Positions index items directly because the adapter is built on that list.
                int viewType = TabSimpleCheckListFragment.adapter.getItemViewType(position);

                // View type 1 is a checklist row, headers are ignored
                if (viewType == ListItem.TYPE_EVENT) {
                    // The cast holds only for view type 1; header rows are HeaderItem.
                    ExecuteSimpleChecklist executeSimpleChecklist = (ExecuteSimpleChecklist) ((EventItem) TabSimpleCheckListFragment.items.get(position)).getEvent();
                    TabSimpleChecklistActivityMainFragment tabSimpleChecklistActivityMainFragment = new TabSimpleChecklistActivityMainFragment();
                    tabSimpleChecklistActivityMainFragment.setExecuteSimpleChecklist(executeSimpleChecklist);
                    ((MainActivity) getActivity()).showFragment(tabSimpleChecklistActivityMainFragment, null);
                }
            }

            @Override
            public void onLongItemClick(View view, int position) {
            }
        }));

        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void checkOnlineMode() {
        MivirioLog.i(TAG, "checkOnlineMode");

        try {
            // A failure to hide the dialog is ignored so the reload still runs.
            viewDialog.hideDialog();
        } catch (Exception e) {

        }
        // Ignore calls repeated within two seconds of the previous one
        if (SystemClock.elapsedRealtime() - mLastClickTimeCheckOnlineMode >= 2000) {
            // Verifica se está online ou offline
            if (MivirioApplication.isOnline()) {
                prepareListDataOnline();
            } else {
                prepareListDataLocal();
            }
        }

        // The timestamp is updated even when a call is skipped, so a burst keeps extending the
        // window. For example, calls at 0 s, 1.5 s and 3 s run only the first, because 3 − 1.5 <
        // 2.
        mLastClickTimeCheckOnlineMode = SystemClock.elapsedRealtime();
    }

    /**
     * This method will prepare a data to add all items to the recyclerview from local database
     *
     * @param ctx   Context
     * @param query String
     */
    public static void prepareListData(Context ctx, String query) {

        try {
            totalEvent = 0;
            items.clear();
            // Local paging restarts at page 0 on every rebuild, while the online page counter
            // starts at 1.
            _currentPageChecklistActivity = 0; // inicializa a primeira página
            // Set a count data
            long executeSimpleChecklistCount = RecyclerViewDao.getCountExecuteSimpleChecklist(DatabaseHelper.getHelper(ctx), query, assetSelect, locationSelect);

            TreeMap<String, List<ExecuteSimpleChecklist>> groupedItems = RecyclerViewDao.getAllExecuteSimpleChecklistRecycleView(DatabaseHelper.getHelper(ctx), _currentPageChecklistActivity, query, assetSelect, locationSelect);
            dataToGroup = groupedItems;
            if (dataToGroup != null) {
                listAdapterSimpleChecklist(dataToGroup);

                txtTotal.setText(String.format(ctx.getString(R.string.wert_total_of), String.valueOf(executeSimpleChecklistCount)));

                //Create a adapter:
                adapter = new EventsAdapter(items, ctx);
                // Set this adapter for the recycle views’ method
                recyclerView.setAdapter(adapter);

                /**
                 * Paginate Control
                 */
                if (scrollListener != null) {
                    recyclerView.removeOnScrollListener(scrollListener);
                }
                scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
                    @Override
                    public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {

                        // More local pages load only while Utils.count of the loaded data does not
                        // exceed the total counted for this query.
                        if (Utils.count(dataToGroup) <= executeSimpleChecklistCount) {
                            // Triggered only when new data needs to be appended to the list
                            // Add whatever code is needed to append new items to the bottom of the list
                            TreeMap<String, List<ExecuteSimpleChecklist>> newItems = RecyclerViewDao.getAllExecuteSimpleChecklistRecycleView(DatabaseHelper.getHelper(ctx), page, query, assetSelect, locationSelect);

                            // The size is read before new rows are appended, so it marks where the
                            // inserted range starts.
                            int curSize = adapter.getItemCount();
                            // A date already present in dataToGroup gets this page's rows added to
                            // its list, while items still receives a separate header for that
                            // date from this page.
                            Utils.mergeGroups(dataToGroup, newItems);
                            listAdapterSimpleChecklist(newItems);
                            int insertedCount = adapter.getItemCount() - curSize;

                            // Posting defers the notification out of the scroll callback, where
                            // RecyclerView does not accept adapter changes.
                            view.post(() -> adapter.notifyItemRangeInserted(curSize, insertedCount));
                        }

                    }
                };

                recyclerView.addOnScrollListener(scrollListener);

            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    /**
     * Add treemap to adpter
     * <p>
     * Add ALL date item to adapter
     *
     * @param data TreeMap<String, List<ExecuteSimpleChecklist>>
     */
    private static void listAdapterSimpleChecklist(TreeMap<String, List<ExecuteSimpleChecklist>> data) {

        // Create a list with header and event
        for (String e : data.keySet()) {

            // Create a header
            HeaderItem header = new HeaderItem();
            header.setTypeClass(EventItem.SIMPLE_CHECKLIST);
            header.setDate(e);
            // Set a count date
            header.setCount(data.get(e).size());

            // Add header
            items.add(header);

            for (ExecuteSimpleChecklist event : data.get(e)) {
                //Create a eventItem
                EventItem<ExecuteSimpleChecklist> eventItem = new EventItem<>();
                eventItem.setEvent(event);

                eventItem.setTypeClass(EventItem.SIMPLE_CHECKLIST);
                items.add(eventItem);

                totalEvent++;
            }
        }

    }

    @Override
    public boolean onQueryTextSubmit(String query) {

        MivirioLog.i(TAG, "onQueryTextSubmit");
        // Check device connection online or offline because may have changed.
        if (MivirioApplication.isOnline()) {
            // Online, the reload goes through checkOnlineMode, whose getFilter reads the current
            // query from searchChecklist.
            checkOnlineMode();
        } else {
            // Offline, a query is searched only when it has at least three characters or is empty:
            // "ab" is ignored, "abc" is searched, and "" restores the full list.
            if (query.length() > 2 || query.equals("")) {
                prepareListData(context, query);
            }
        }
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        //  If connected - search a server
        //  If not connected - search a local storage
        MivirioLog.i(TAG, "onQueryTextChange " + "");
        // Check device connection online or offline because may have changed.
        if (MivirioApplication.isOnline() && newText.length() == 0) {
            checkOnlineMode();
        } else if (!MivirioApplication.isOnline()) {
            if (newText.length() > 2 || newText.equals("")) {
                prepareListData(context, newText);
            }
        }

        return true;
    }

    @Override
    public boolean onClose() {
        // When close to search view of a fragment
        MivirioLog.i(TAG, "onClose");

        // Check device connection online or offline because may have changed.
        if (MivirioApplication.isOnline()) {
            checkOnlineMode();
        } else {
            // Offline, closing the search rebuilds the local list with no query.
            prepareListData(context, "");
        }
        return true;
    }

    /**
     * This method create a thread that posts all default records to server and then updates the records in the database
     */
    private void refreshContent() {
        getActivity().runOnUiThread(() -> {
            if (Utils.hasInternet(context) && activeFragment) {
                // Send the all local default records to server and try update.
                Intent i = new Intent(getActivity(), MivirioServiceGET.class);
                getActivity().startService(i);
                //Send All records
                Utils.sendData(databaseHelper, true, "execute_simple_checklists", context);
                MivirioServiceGET.setOkExecuteSimpleChecklist(false);

                // Started the thread to see when it finished
                Thread t = new Thread() {
                    @Override
                    public void run() {
                        // refreshList sleeps, so it must run on this worker thread and not on the
                        // UI thread.
                        refreshList();
                    }
                };
                t.start();
            } else {
                // With no internet or a stopped fragment, only the refresh spinner is stopped.
                swipeRefreshLayout.setRefreshing(false);
            }

        });
    }

    /**
     * This method is executed in the thread to know when the updating of all the records is finished.
     * So when finished, the records locals will be updated
     */
    private void refreshList() {
        try {
            if (MivirioServiceGET.getOkExecuteSimpleChecklist()) {
                saveRefreshList();
            } else {
                if (activeFragment) {
                    // Wait until process all default records
                    Thread.sleep(1000);
                    refreshList();
                }
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    /**
     * This method will hide the SwipeRefresh and will recreate the list
     */
    private boolean saveRefreshList() {
        try {
            if (MivirioServiceGET.getOkExecuteSimpleChecklist()) {
                getActivity().runOnUiThread(() -> {
                    swipeRefreshLayout.setRefreshing(false);
                    // The rebuild keeps the current search text.
                    prepareListData(context, searchChecklist.getQuery().toString());
                });
            } else {
                if (activeFragment) {
                    // Wait until process all default records
                    Thread.sleep(1000);
                    saveRefreshList();
                }
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }

        return true;
    }

    //region Menus

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        MivirioLog.i(TAG, ">>>>>>>>>>>>>>>>>>>>>>" + item.getItemId());
        switch (item.getItemId()) {

            case R.id.qrcode_new_ss:
                MivirioLog.i(TAG, "QRCODE");
                // Set before scanning so the result is decoded as QR JSON.
                _isQrCode = true;
                IntentIntegrator integrator = IntentIntegrator.forFragment(this);
                integrator.setDesiredBarcodeFormats("QR_CODE");
                integrator.setPrompt(context.getString(R.string.wert_scan_qr_code));
                integrator.setCameraId(0);
                integrator.setOrientationLocked(true);
                integrator.setBeepEnabled(true);
                // QR scans use portrait capture; barcode scans below accept every format in
                // landscape.
                integrator.setCaptureActivity(CaptureActivityPortrait.class);
                integrator.initiateScan();
                return true;
            case R.id.barcode:
                MivirioLog.i(TAG, "BARCODE");
                _isQrCode = false;
                IntentIntegrator integrator2 = IntentIntegrator.forFragment(this);
                integrator2.setDesiredBarcodeFormats(ScanOptions.ALL_CODE_TYPES);
                integrator2.setPrompt(context.getString(R.string.wert_scan_barcode)); // Msg
                integrator2.setCameraId(0); // Use a specific camera of the device
                integrator2.setOrientationLocked(true);
                integrator2.setBeepEnabled(true); // Beep
                integrator2.setCaptureActivity(CaptureActivityLandscape.class);
                integrator2.initiateScan();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first keeps items from another menu out of this one.
        menu.clear();
        inflater.inflate(R.menu.menu_new_ss, menu);
        // Stays null when the employee has neither an area object nor an area id.
        Integer areaID = null;
        if (sessionUser != null && sessionUser.getEmployee() != null) {
            if (sessionUser.getEmployee().getArea() != null) {
                areaID = sessionUser.getEmployee().getArea().getId(); // User logged in while online
            } else if (sessionUser.getEmployee().getAreaId() != null) {
                areaID = sessionUser.getEmployee().getAreaId(); // User logged in while offline
            }
        }

        if (MivirioDao.isRequiredKey(databaseHelper, Setting.MOBILE_READ_LOGIC_TREE_TAG_WITH_BARCODE, areaID)) {
            // The item at index 0 of menu_new_ss is shown only when the barcode setting is
            // required for the user's area.
            menu.getItem(0).setVisible(true);
        } else {
            menu.getItem(0).setVisible(false);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    //endregion

    //region Results

    /**
     * @param requestCode
     * @param resultCode
     * @param data
     * @discription returned to scan
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        MivirioLog.i(TAG, ">>>>>>>>>> onActivityResult");

        IntentResult result;
        // parseActivityResult returns null for results that are not scans, and those go to super.
        // A cancelled scan has null contents and is ignored.
        if ((result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data)) != null) {
            if (result.getContents() != null) {
                MivirioLog.d(TAG, "Scanned");
                if (_isQrCode) {
                    getQrCode(result.getContents());
                } else {
                    getBarCode(result.getContents());
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * This method will receive the ID and decode if it will use for an asset or location
     * OFFLINE Mode: Check if you find this asset locally, if you find it, then this will be the selected.
     * ONLINE Mode: Otherwise, it will make the connection to the server to try to find the asset or the local
     *
     * @param resultContents String
     */
    public void getQrCode(final String resultContents) {
        try {
            Gson gson = new Gson();
            MivirioQrCode code = gson.fromJson(resultContents, MivirioQrCode.class);

            switch (code.getTable()) {
                case "locations":
                    // Clear Asset data select
                    assetSelect = null;
                    if (MivirioApplication.isOnline()) {
                        // Connect the server
                        getLocation(code.getId());
                    } else {
                        // Get Local Location
                        try {
                            locationSelect = databaseHelper.getLocationDao().queryForId(code.getId());
                            if (locationSelect != null) {
                                prepareListDataLocal();
                            } else {
                                noDataForLocation();
                            }
                        } catch (Exception e) {
                            // A database error is treated as the location not being found.
                            noDataForLocation();
                        }
                    }

                    break;
                // It's a qrcode asset
                case "assets":
                    // Clear location data select
                    locationSelect = null;
                    if (MivirioApplication.isOnline()) {
                        // Connect the server
                        getAsset(code.getId());
                    } else {
                        // Get Local Asset:
                        try {
                            Asset asset = MivirioDao.getAssetById(databaseHelper, code.getId());
                            if (asset != null) {
                                assetSelect = asset;
                                prepareListDataLocal();
                            } else {
                                noDataForAsset();
                            }
                        } catch (Exception e) {
                            noDataForAsset();
                        }
                    }

                    break;
                default:
                    noDataForAsset();
                    break;
            }
        } catch (Exception e) {
            noDataForAsset();
        }
    }

    /**
     * @param resultContent String
     * @discription get barcode from capture
     */
    public void getBarCode(final String resultContent) {
        try {
            MivirioLog.i("BarCode: ", resultContent);
            Utils.getBarCode(databaseHelper, resultContent, new MivirioCallbacksClass() {
                @Override
                public void onResponse(Object response) {
                    // The looked-up tree object goes through the same dispatch as a manual
                    // selection. A failed lookup passes null, which shows the no-data toast.
                    populateLogicTree(response);
                }

                @Override
                public void onFailure(HTTPResponse response) {
                    populateLogicTree(null);
                }
            });
        } catch (Exception e) {
            Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_barcode), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Filter data from local database or server
     * When online mode, please set a assetId OR locationID for select filter
     * Always has only one value for filter
     *
     * @param logicTree Object
     */
    public void populateLogicTree(Object logicTree) {
        Class currentClass = null;
        if (logicTree != null) {
            // Clear all to init new Filter
            assetSelect = null;
            locationSelect = null;

            currentClass = logicTree.getClass();
            // Process according to the type of logic tree
            switch (currentClass.getSimpleName().toLowerCase()) {

                case "asset":

                    if (MivirioApplication.isOnline()) {
                        getAsset(((Asset) logicTree).getId());
                    } else {
                        assetSelect = (Asset) logicTree;
                        prepareListData(context, searchChecklist.getQuery().toString());
                    }

                    break;
                case "vehicle":

                    if (MivirioApplication.isOnline()) {
                        getAsset(((Vehicle) logicTree).getId());
                    } else {
                        assetSelect = (Asset) logicTree;
                        prepareListData(context, searchChecklist.getQuery().toString());
                    }

                    break;
                // Offline, an assembly or component is not handled: both filters are already
                // cleared and nothing is reloaded.
                case "assembly":

                    if (MivirioApplication.isOnline()) {
                        getAsset(((Assembly) logicTree).getId());
                    }

                    break;
                case "component":

                    if (MivirioApplication.isOnline()) {
                        getAsset(((Component) logicTree).getId());
                    }

                    break;
                case "location":

                    if (MivirioApplication.isOnline()) {
                        getLocation(((Location) logicTree).getId());
                    } else {
                        locationSelect = (Location) logicTree;
                        prepareListData(context, searchChecklist.getQuery().toString());
                    }

                    break;
            }
        } else {
            Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_barcode), Toast.LENGTH_LONG).show();
        }
    }

    public void noDataForAsset() {
        // Both filters are cleared, so the next reload is unfiltered.
        assetSelect = null;
        locationSelect = null;
        Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_asset), Toast.LENGTH_LONG).show();
    }

    public void noDataForLocation() {
        assetSelect = null;
        locationSelect = null;
        Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_location), Toast.LENGTH_LONG).show();
    }

    //endregion

    /**
     * @discription On start fragment
     */
    @Override
    public void onStart() {
        super.onStart();
        // activeFragment gates the refresh polling and refreshContent.
        activeFragment = true;
    }

    /**
     * @discription On stop fragment
     */
    @Override
    public void onStop() {
        super.onStop();
        activeFragment = false;
    }


    //endregion

    //region Implements Methods - InterfaceMivirio & ListViewMivirio

    @Override
    public void getData(boolean isRefresh, final RecyclerView recycler) {

        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            viewDialog.hideDialog();
            return;
        }

        if (!isRefresh) {
            page = 1;
            totalPages = 0;
            allData.clear();
            totalEvent = 0;
            items.clear();
            dataToGroup.clear();
        }

        MivirioClient.getInstance().getAllExecuteSimpleChecklist(getFilter(), new MivirioCallbacksClass<GenericResponseGet<ExecuteSimpleChecklist>>() {

            @Override
            public void onResponse(GenericResponseGet<ExecuteSimpleChecklist> response) {
                // Check response
                if (response != null) {
                    // totalPages from the response meta bounds the scroll listener.
                    totalPages = MivirioClient.getInstance().logMetaTable(response.getMeta(), "unknown_online", page);
                    txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(response.getMeta().getCount())));
                    viewDialog.hideDialog();
                    // allData holds only the latest page; accumulated data lives in dataToGroup
                    // and items.
                    allData = response.getData();

                    // Preparação da listView
                    TreeMap<String, List<ExecuteSimpleChecklist>> groupedItems = getTreeMapDataOnline(allData);

                    dataToGroup.putAll(groupedItems);

                    int curSize = items.size();
                    listAdapterDataOnline(groupedItems);

                    if (isRefresh) {
                        int insertedCount = items.size() - curSize;

                        recycler.post(() -> adapter.notifyItemRangeInserted(curSize, insertedCount));
                    } else {
                        try {
                            // Create a adapter:
                            adapter = new EventsAdapter(items, context);
                            // Set this adapter for the recycle views’ method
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
                if (isRefresh) {
                    // The page is asked again on the next scroll.
                    page--;
                    scrollListener.resetState();
                }
            }
        });
    }

    @Override
    public void sendData() {

    }

    /**
     * Monta o filtro aplicado na consulta de checklists no servidor
     *
     * @return Map<String, String> Lista de filtros para ser usado como queryMap na requisição de listagem de checklists.
     */
    @Override
    public Map<String, String> getFilter() {
        // Parameters to request
        Map<String, String> filters = new HashMap<>();

        // Filter to request
        List listFilters = new ArrayList<>();

        // Assigning the filter needed for return checklists
        listFilters.add(MivirioClient.getInstance().getFilter("execute_simple_checklists.execute_simple_checklist_status_id",
                "1", // Sends the filter as open, the status is 1
                "="));

        if (assetSelect != null) {
            // Checklist and Asset
            listFilters.add(MivirioClient.getInstance().getFilter("execute_simple_checklists.asset_id",
                    String.valueOf(assetSelect.getId()), // Send filter of assets if you have selected an asset
                    "="));
        }


        if (locationSelect != null) {

            if (locationSelect.getLocType() == Location.FOURTH_LOC) {
                listFilters.add(MivirioClient.getInstance().getFilter("execute_simple_checklists.fourth_loc_id",
                        String.valueOf(locationSelect.getId()), // Send 4th level location filter
                        "="));
            } else if (locationSelect.getLocType() == Location.THIRD_LOC) {
                listFilters.add(MivirioClient.getInstance().getFilter("execute_simple_checklists.third_loc_id",
                        String.valueOf(locationSelect.getId()), // Send 3rd level location filter
                        "="));
            } else if (locationSelect.getLocType() == Location.SECOND_LOC) {
                listFilters.add(MivirioClient.getInstance().getFilter("execute_simple_checklists.second_loc_id",
                        String.valueOf(locationSelect.getId()), // Send 2nd level location filter
                        "="));
            } else if (locationSelect.getLocType() == Location.FIRST_LOC) {
                listFilters.add(MivirioClient.getInstance().getFilter("execute_simple_checklists.first_loc_id",
                        String.valueOf(locationSelect.getId()), // Send filter of 1st level location
                        "="));
            }
        }

        // Search already using filters allocated above also allows you to search by checklist description and / or checklist number in the system
        String inputSearch = searchChecklist.getQuery().toString(); // Get text Search
        // An empty search adds no text filter.
        if (!inputSearch.equals("")) {
            // Case-insensitive match on description or checklist number
            String fieldString = "execute_simple_checklists.description ILIKE ? OR execute_simple_checklists.execute_simple_checklist_number ILIKE ? ";
            listFilters.add(MivirioClient.getInstance().getFilterOR(
                    fieldString, // Indicates the description of the checklist along with the checklist number
                    MivirioClient.getInstance().getArrayOfValues(fieldString, inputSearch), // % $ value% replacement
                    "",
                    ""));
        }

        // Send page number
        filters.put("page", String.valueOf(page));
        // Adds filters with their possible values ​​to the request to be sent
        filters.put("filter", MivirioClient.getInstance().getJSONArray(listFilters));
        // Send language to user
        filters.put("lang", String.valueOf(Utils.getLocaleDevice()));
        // Send limit page
        filters.put("limit", String.valueOf(MivirioClient.getInstance().numberDataPages));

        return filters;
    }

    @Override
    public void prepareListDataOnline() {
        MivirioLog.i(TAG, "prepareListDataOnline");
        // Check connection
        if (Utils.isConnected(context)) {
            // Show dialog
            viewDialog.showDialog();

            // Start Login process to obtain a token do connect serve
            MivirioClient.getInstance().setRequestLogin(sessionUser, false);
            MivirioClient.getInstance().createClient();
            //try the Login to server
            MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                @Override
                public void onResponse(Boolean success) {
                    // Connected to the server for data search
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

            // Setting only after Logon is performed
            swipeRefreshLayout.setOnRefreshListener(() -> {
                // Pull-to-refresh drops any scanned filter before reloading.
                assetSelect = null; // Clear Asset data select
                locationSelect = null; // Clear location data select
                swipeRefreshLayout.setRefreshing(false);
                checkOnlineMode();
            });

            /**
             * Paginate Control
             */
            if (scrollListener != null) {
                recyclerView.removeOnScrollListener(scrollListener);
            }
            scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int paramPage, int totalItemsCount, RecyclerView view) {
                    MivirioLog.i(TAG, "onLoadMore: " + paramPage + " totalItemsCount: " + totalItemsCount);

                    // totalPages stays 0 until the first response arrives, so no extra page loads
                    // before then. With totalPages 3, scrolling loads pages 2 and 3 and then stops
                    // here.
                    if (page >= totalPages) {
                        // All pages have already been loaded from the server
                        MivirioLog.i(TAG, "Já fez a sincronização de todas as paginas");
                    } else {
                        if (Utils.isConnected(context)) {
                            try {
                                // Hiding first keeps the dialog from being shown twice.
                                viewDialog.hideDialog();
                            } catch (Exception e) {
                            }
                            viewDialog.showDialog();
                            // The page is incremented before getData because getFilter reads the
                            // static page when building the request.
                            page++;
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

    @Override
    public void prepareListDataLocal() {
        prepareListData(context, searchChecklist.getQuery().toString());
        // Setting the RefreshLayout event for when you need to reload the data from the servers.
        // Synchronizando os registros defaults ao servidor
        swipeRefreshLayout.setOnRefreshListener(() -> {
            try {
                assetSelect = null; // Clear Asset data select
                locationSelect = null; // Clear location data select
                //Send All records
                if (Utils.isConnected(context)) {
                    MivirioServicePOST.sendExecuteSimpleChecklistActivity(databaseHelper, true);
                }
                refreshContent();
            } catch (Exception e) {
                Utils.errorShows(e);
            }
        });
    }

    /**
     * This static method will build the items that will be displayed in the listview
     * A map of checklists grouped by date is passed via parameter
     * These will visually be grouped according to their date
     *
     * @param data TreeMap<String, List<ExecuteSimpleChecklist>> Checklists grouped by date
     */
    private static void listAdapterDataOnline(TreeMap<String, List<ExecuteSimpleChecklist>> data) {

        //Mont the group list
        for (String keyData : data.keySet()) {

            // Set HeaderItem
            HeaderItem header = new HeaderItem();
            header.setTypeClass(EventItem.SIMPLE_CHECKLIST);
            header.setDate(keyData);
            // Set a count date
            header.setCount(data.get(keyData).size());
            // Add row header to list
            items.add(header);

            //Loop in the grouped list
            for (ExecuteSimpleChecklist executeSimpleChecklist : data.get(keyData)) {

                //Create a eventItem
                EventItem<ExecuteSimpleChecklist> eventItem = new EventItem<>();
                eventItem.setEvent(executeSimpleChecklist);
                eventItem.setTypeClass(EventItem.SIMPLE_CHECKLIST);
                items.add(eventItem); // Add row item to list

                totalEvent++;
            }
        }

    }

    /**
     * Groups the checklists by their scheduled date, keys sorted by the TreeMap
     *
     * @param data List<ExecuteSimpleChecklist>
     * @return TreeMap<String, List < ExecuteSimpleChecklist>>
     */
    public static TreeMap<String, List<ExecuteSimpleChecklist>> getTreeMapDataOnline(List<ExecuteSimpleChecklist> data) {
        // Group list by date
        TreeMap<String, List<ExecuteSimpleChecklist>> dataGrouped = new TreeMap<>();

        for (ExecuteSimpleChecklist executeSimpleChecklist : data) {
            String dt = executeSimpleChecklist.getScheduledTo();
            // Has key data
            if (dataGrouped.get(dt) == null) {
                dataGrouped.put(dt, new ArrayList<>());// Create a list to each data
            }

            dataGrouped.get(dt).add(executeSimpleChecklist);
        }

        return dataGrouped;
    }

    //endregion

    //region Private Methods

    public void getAsset(int qrcodeId) {
        // Only shown when not already visible, since getAsset may be called while the list dialog
        // is up.
        if (!viewDialog.isShowing()) {
            viewDialog.showDialog();
        }

        // Check if a online mode
        if (Utils.isConnected(context)) {
            MivirioClient.getInstance().getAssetQrCodeRecord(qrcodeId, new MivirioCallbacksClass<GenericResponsePost<Component>>() {
                @Override
                public void onResponse(GenericResponsePost<Component> response) {
                    viewDialog.hideDialog();
                    // A null response or null data only hides the dialog; the current filters and
                    // list stay as they are.
                    if (response != null && response.getData() != null) {
                        // Only data the show
                        Component asset = response.getData();

                        if (asset != null) {
                            MivirioLog.i("QRCODE", asset.toString());

                            // Offline only assets and vehicles are accepted; vehicles need the SHOW_VEHICLE_ITEMS key
                            if (!MivirioApplication.isOnline()
                                    && asset.getAssetTypeId().intValue() != AssetType.ASSET
                                    && asset.getAssetTypeId().intValue() != AssetType.VEHICLE
                                    || asset.getAssetTypeId().intValue() == AssetType.VEHICLE
                                    && !MivirioDao.isRequiredKey(databaseHelper, Setting.SHOW_VEHICLE_ITEMS, asset.getAreaId())) {
                                Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_asset), Toast.LENGTH_LONG).show();
                            } else {
                                assetSelect = asset;
                            }

                            // Reload listview for view
                            prepareListDataOnline();
                        } else {
                            noDataForAsset();
                        }
                    }
                }

                @Override
                public void onFailure(HTTPResponse error) {
                    viewDialog.hideDialog();
                    Utils.alertErrors(context, Utils.getRetrofitError(error, "assets", context));
                }
            });
        } else {
            Utils.msgInternetChecks(context);
            viewDialog.hideDialog();
        }
    }

    /**
     * Online lookup of a scanned location. On success it becomes the only filter source besides
     * any asset already cleared by the caller.
     */
    public void getLocation(int qrcodeId) {
        if (!viewDialog.isShowing()) {
            viewDialog.showDialog();
        }

        if (Utils.isConnected(context)) {

            MivirioClient.getInstance().getLocationQrCodeRecord(qrcodeId, new MivirioCallbacksClass<GenericResponsePost<Location>>() {
                @Override
                public void onResponse(GenericResponsePost<Location> response) {
                    viewDialog.hideDialog();
                    if (response != null && response.getData() != null) {
                        // Only data the show
                        locationSelect = response.getData();
                        if (locationSelect != null) {
                            // set correct location
                            if (locationSelect.getLocType() == Location.FOURTH_LOC) {
                                locationSelect.setLocType(Location.FOURTH_LOC);
                            } else if (locationSelect.getLocType() == Location.THIRD_LOC) {
                                locationSelect.setLocType(Location.THIRD_LOC);
                            } else if (locationSelect.getLocType() == Location.SECOND_LOC) {
                                locationSelect.setLocType(Location.SECOND_LOC);
                            } else {
                                // Any type other than 4th, 3rd or 2nd level is stored as
                                // FIRST_LOC, so getFilter always adds exactly one location filter
                                // for a scanned location.
                                locationSelect.setLocType(Location.FIRST_LOC);
                            }

                            // Reload listview for view
                            prepareListDataOnline();
                        } else {
                            noDataForLocation();
                        }
                    }
                }

                @Override
                public void onFailure(HTTPResponse error) {
                    viewDialog.hideDialog();
                    Utils.alertErrors(context, Utils.getRetrofitError(error, "locations", context));
                }
            });

        } else {
            Utils.msgInternetChecks(context);
            viewDialog.hideDialog();
        }
    }
    //endregion
}
