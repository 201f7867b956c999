/*
 * Shows the day's open checklists as a list grouped under header rows. It loads them either page
 * by page from the server through MivirioClient or from the local database through
 * RecyclerViewDao. checkOnlineMode picks between the two paths. Searching, closing the search,
 * pull-to-refresh and scanning a QR code or barcode all lead back into checkOnlineMode,
 * prepareListData or getAsset. Nearly all state is static and shared by every instance: the views,
 * the adapter, the flat items list the adapter renders, the grouped map, the paging counters and
 * the asset filter. That is what lets the static prepareListData rebuild the list, and it is why
 * setFields must run before any load.
 */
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
import com.mivirio.wert.controllers.fragments.HomeFragment;
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacks;
import com.mivirio.wert.controllers.services.MivirioCallbacksClass;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.controllers.services.MivirioServiceGET;
import com.mivirio.wert.interfaces.InterfaceMivirio;
import com.mivirio.wert.interfaces.ListViewMivirio;
import com.mivirio.wert.models.Assembly;
import com.mivirio.wert.models.Asset;
import com.mivirio.wert.models.AssetType;
import com.mivirio.wert.models.Checklist;
import com.mivirio.wert.models.ChecklistStatus;
import com.mivirio.wert.models.Component;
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
 * The overridden setFields, sendData, checkOnlineMode, getData, getFilter, prepareListDataOnline
 * and prepareListDataLocal come from the two project interfaces, while onQueryTextSubmit,
 * onQueryTextChange and onClose come from SearchView.
 */
public class TabCheckListMAFragment extends Fragment implements
        SearchView.OnQueryTextListener,
        SearchView.OnCloseListener,
        InterfaceMivirio,
        ListViewMivirio {

    public static final String TAG = "TabCheckListMAFragment";

    /**
     * Read from the database in onCreateView; it supplies the area id for the menu setting, the
     * calendar id for the server filter and the login for prepareListDataOnline.
     */
    private static SessionUser sessionUser;
    /**
     * The current query text of this view is read by both loading paths, so a reload always
     * applies whatever is typed at that moment.
     */
    public static SearchView searchChecklist;
    private static TextView txtTotal;

    static DatabaseHelper databaseHelper;
    static Context context;
    static RecyclerView recyclerView;
    private static SwipeRefreshLayout swipeRefreshLayout;
    private static LinearLayoutManager linearLayoutManager;
    static EventsAdapter adapter;
    /**
     * A flat list in display order, holding one HeaderItem followed by that group's EventItem rows
     * for each group; the adapter is built over this same list, so appending to it and then
     * notifying a range is how pages are added.
     */
    static List<ListItem> items = new ArrayList<>();
    /**
     * Group label to checklists, kept sorted by the TreeMap in String order of the labels; the
     * online path uses getMonthYearScheduledTo as the label.
     */
    private static TreeMap<String, List<Checklist>> dataToGroup = new TreeMap<>();
    private static List<Checklist> allData = new ArrayList<>();
    /**
     * Counts event rows appended since the last reset; prepareListData and a fresh getData set it
     * back to 0.
     */
    static int totalEvent = 0;
    /**
     * prepareListData resets this to 0 and passes it as the page of the first local query, so
     * local paging starts at 0 while server paging starts at 1.
     */
    public static int _currentPageChecklistActivity = 0;
    /**
     * Set just before a scanner is launched, because the result arrives later in onActivityResult,
     * which uses this flag to choose between getQrCode and getBarCode.
     */
    private static boolean _isQrCode = true;
    private static View view;
    private static ViewDialog viewDialog;
    /**
     * One-based server page last requested; getFilter sends it, getData resets it to 1 on a fresh
     * load, and the online onLoadMore raises it by one.
     */
    private static int page = 1;

    /**
     * Page count reported by logMetaTable for the last response; the online onLoadMore stops
     * asking for pages once page reaches it.
     */
    private static int totalPages;

    /**
     * True between onStart and onStop; the polling loops in refreshList and saveRefreshList end as
     * soon as it turns false.
     */
    static boolean activeFragment = false;


    /**
     * Only one listener is kept so it can be removed before a new one is added; without that, each
     * reload would stack another listener and pages would be requested twice.
     */
    private static EndlessRecyclerViewScrollListener scrollListener;

    /**
     * Optional asset that narrows both the local queries and the server filter; scans set it,
     * while noDataForAsset and both pull-to-refresh handlers clear it.
     */
    private static Asset asset;

    public static void setCurrentPageChecklistActivity(int _currentPage) {
        _currentPageChecklistActivity = _currentPage;
    }

    public static TabCheckListMAFragment newInstance() {
        return new TabCheckListMAFragment();
    }
    public static int getCurrentPageChecklistActivity() {
        return _currentPageChecklistActivity;
    }

    public TabCheckListMAFragment() { /* Required empty public constructor */}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Because the field is static, clearing it here keeps a new instance from inheriting an
        // asset filter left by an earlier scan.
        asset = null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Keeps this fragment instance across configuration changes of the host activity.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(false);
        setHasOptionsMenu(true);
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_check_list_ma, container, false);
        // Registers this screen with the Matomo tracking helper under the tag and a path built
        // from the layout name.
        Piwik.configMatomo(TAG, this.getActivity(), this.getActivity().getApplication(),"/"+"fragment_check_list_ma");
        context = this.getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);
        sessionUser = UserDao.getSessionUser(databaseHelper);
        viewDialog = new ViewDialog(this.getActivity());

        /** busca Permissão do App */
        PermissionUserGroupDevice permission = MivirioDao.getPermissionUserGroupDeviceByKey(
                databaseHelper, PermissionUserGroupDevice.CHECK_LIST_MA);
        // When the permission row is missing, the host switches to the home screen, but this
        // method still goes on to set up the fields, start a load and return the view.
        if(permission == null) {
            ((MainActivity) this.getActivity()).showFragment(
                    HomeFragment.newInstance(),
                    "HomeFragment"
            );
        }
        // setFields must come first, because checkOnlineMode and the loaders use the static
        // recyclerView, txtTotal, searchChecklist and swipeRefreshLayout that setFields assigns.
        setFields(view);
        checkOnlineMode();

        ((MainActivity) this.getActivity()).setActionBarTitle(context.getString(R.string.wert_title_activity_check_list_ma), PermissionUserGroupDevice.MENU_CHECK_LIST_MA);

        return view;
    }


    @Override
    public void setFields(View view) {
        recyclerView = view.findViewById(R.id.lst_items);
        searchChecklist = view.findViewById(R.id.edit_search_checklist);
        txtTotal = view.findViewById(R.id.txt_footer_listview);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        ((MainActivity) this.getActivity()).setBackgroundColorButton(view);
        searchChecklist.setOnQueryTextListener(this);
        searchChecklist.setOnCloseListener(this);

        /** configura a listagem */
        linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The touch listener reports adapter positions; these index straight into items because
        // the adapter is built over that same list.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                int pos = Integer.parseInt(String.valueOf(position));
                /** Pega apenas o conteudo do gerenciamento de ativo */
                if (adapter.getItemViewType(pos) == ListItem.TYPE_EVENT) {
                    Checklist checklist = (Checklist) ((EventItem) items.get(position)).getEvent();
                    TabCheckListActivityMainFragment tabCheckListActivityMainFragment = new TabCheckListActivityMainFragment();
                    tabCheckListActivityMainFragment.setChecklist(checklist);
                    ((MainActivity) TabCheckListMAFragment.this.getActivity()).showFragment(
                            tabCheckListActivityMainFragment,
                            "TabCheckListActivityMainFragment"
                    );
                }
            }

            @Override
            public void onLongItemClick(View view, int position) { }
        }));

        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void sendData () {}

    /**
     * This timestamp is an instance field rather than static, so a new fragment instance starts
     * with no debounce window.
     */
    private long mLastClickTimeCheckOnlineMode = 0;
    @Override
    public void checkOnlineMode() {
        MivirioLog.i(TAG, "checkOnlineMode");
        // A dialog left open by an earlier load is closed first; any exception from hiding it is
        // swallowed.
        try {
            viewDialog.hideDialog();
        } catch (Exception e) {}

        // Preventing multiple clicks, using threshold of 2 second
        if (SystemClock.elapsedRealtime() - mLastClickTimeCheckOnlineMode >= 2000) {
            if (MivirioApplication.isOnline()) prepareListDataOnline();
            else prepareListDataLocal();
        }

        mLastClickTimeCheckOnlineMode = SystemClock.elapsedRealtime();

    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        MivirioLog.i(TAG, "onQueryTextSubmit");
        // Online, submitting reloads from the server, and getFilter picks up the query there.
        // Offline, only queries of three or more characters, or an empty query, reload the local
        // list; one or two characters do nothing.
        if (MivirioApplication.isOnline()) checkOnlineMode();
        else {
            if (query.length() > 2) prepareListData(context, query);
            else if (query.equals("")) prepareListData(context, "");
        }
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        MivirioLog.i(TAG, "onQueryTextChange ");
        // Online, typing sends no request; only clearing the text reloads the unsearched list, and
        // any other search waits for submit.
        if (MivirioApplication.isOnline()) {
            int length = newText.length();
            if (length == 0) checkOnlineMode();
        } else {
            if (newText.length() > 2) {
                prepareListData(context, newText);
            } else if (newText.equals("")) {
                prepareListData(context, "");
            }
        }
        return true;
    }

    @Override
    public boolean onClose() {
        // Closing the search reloads with no text: through the server when online, or from the
        // local database with an empty filter when offline.
        MivirioLog.i(TAG, "onClose");
        if (MivirioApplication.isOnline()) {
            checkOnlineMode();
        } else {
            prepareListData(context, "");
        }
        return true;
    }

    /**
     * Método de atualização local
     */
    private void refreshContent() {
        getActivity().runOnUiThread(() -> {
            if (Utils.isConnected(context) && activeFragment) {
                Intent intentService = new Intent(getActivity(), MivirioServiceGET.class);
                getActivity().startService(intentService);
                Utils.sendData(databaseHelper, true, "checklists", context);
                // Both flags are set to false before polling starts, so the loop waits for this
                // sync to finish rather than acting on a true left over from an earlier one.
                MivirioServiceGET.setOkChecklist(false);
                MivirioServiceGET.setOkSaveChecklist(false);
                // Polling sleeps between checks, so it runs on its own thread to avoid blocking
                // the UI thread that runOnUiThread put this code on.
                final Thread thread = new Thread() {
                    @Override
                    public void run() {
                        refreshList();
                    }
                };
                thread.start();
            } else {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }


    /**
     * Método de refrech local list
     */
    private void refreshList() {
        try {
            // The flag is a Boolean, so a null value fails on unboxing with a
            // NullPointerException; the catch reports it through Utils.errorShows, which also ends
            // the polling.
            if (MivirioServiceGET.getOkChecklist()) {
                saveRefreshList();
            } else {
                if (activeFragment) {
                    Thread.sleep(1000);
                    refreshList();
                }
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    /**
     * Polls the same flag again, this time with a null check, and once it is true, stops the
     * spinner and rebuilds the local list on the UI thread with the current query. It returns true
     * on every path.
     */
    private boolean saveRefreshList() {
        try {
            if (MivirioServiceGET.getOkChecklist() != null &&
                    MivirioServiceGET.getOkChecklist()) {
                getActivity().runOnUiThread(() -> {
                    swipeRefreshLayout.setRefreshing(false);
                    prepareListData(context, searchChecklist.getQuery().toString());
                });
            } else {
                if (activeFragment) {
                    Thread.sleep(1000);
                    saveRefreshList();
                }
            }
        } catch (Exception e) {
            // The spinner is only touched while the fragment is active, since the loop may have
            // ended after onStop.
            if (activeFragment)
                swipeRefreshLayout.setRefreshing(false);
            Utils.errorShows(e);
        }

        return true;
    }

    /**
     * Rebuilds the local list from page 0. If the DAO returns a null map, items has already been
     * cleared but no adapter is set and no total is shown. The listener installed here captures
     * filter and _countData, so later pages keep the filter that was active when the list was
     * built.
     */
    public static void prepareListData(Context context, String filter) {
        try {
            totalEvent = 0;
            items.clear();
            _currentPageChecklistActivity = 0;
            // The row count for the same filter and asset drives both the total text and the bound
            // on loading more pages.
            long _countData = RecyclerViewDao.getCountChecklist(DatabaseHelper.getHelper(context), filter, asset);
            dataToGroup = RecyclerViewDao.getAllChecklistRecycleView(DatabaseHelper.getHelper(context), _currentPageChecklistActivity, filter, asset);
            if (dataToGroup != null) {
                listAdapterCheckList(dataToGroup);
                txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(_countData)));

                // A new adapter is created over items on every rebuild, replacing the one used by
                // any earlier path.
                adapter = new EventsAdapter(items, context);
                recyclerView.setAdapter(adapter);

                if (scrollListener != null) recyclerView.removeOnScrollListener(scrollListener);
                scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
                    @Override
                    public void onLoadMore(int page, int totalItemsCount, RecyclerView _recyclerView) {
                        // Loads another page only while Utils.count of the merged map has not
                        // passed the total from the count query.
                        if (Utils.count(dataToGroup) <= _countData) {
                            // Here the listener's own page number goes straight to the DAO, unlike
                            // the online path, which keeps its own counter.
                            TreeMap<String, List<Checklist>> checklistsOnline = RecyclerViewDao.getAllChecklistRecycleView(DatabaseHelper.getHelper(context), page, filter, asset);
                            int curSize = adapter.getItemCount();
                            // The new page is merged into dataToGroup, but only the new page is
                            // appended to items, so a label already shown on an earlier page gets
                            // a second header row.
                            Utils.mergeGroups(dataToGroup, checklistsOnline);
                            listAdapterCheckList(checklistsOnline);
                            // The item count before and after appending gives the inserted range;
                            // for example, 12 rows before and a page with 2 groups of 4 gives
                            // notifyItemRangeInserted(12, 10).
                            int added = adapter.getItemCount() - curSize;

                            // The notification is posted rather than made at once, because
                            // RecyclerView does not allow adapter changes from inside its scroll
                            // callback.
                            _recyclerView.post(() -> adapter.notifyItemRangeInserted(curSize, added));
                        }
                    }
                };
                recyclerView.addOnScrollListener(scrollListener);
            }
        } catch (Exception E) {
            Utils.errorShows(E);
        }
    }

    /**
     * Appends rows in the TreeMap's key order. Each label yields a header whose date is the label
     * and whose count is that group's size, followed by one event row per checklist; for example,
     * {"A": [c1, c2]} adds a header with count 2, then c1, then c2.
     */
    private static void listAdapterCheckList(TreeMap<String, List<Checklist>> checkLists) {
        for (Object key : checkLists.keySet()) {
            HeaderItem header = new HeaderItem();
            header.setTypeClass(EventItem.CHECKLIST);
            header.setDate(key.toString());
            header.setCount(checkLists.get(key).size());
            items.add(header);

            for (Checklist checkList : checkLists.get(key)) {
                EventItem<Checklist> eventItem = new EventItem<>();
                eventItem.setEvent(checkList);
                eventItem.setTypeClass(EventItem.CHECKLIST);
                items.add(eventItem);
                totalEvent++;
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        MivirioLog.i(TAG,">>>>>>>>>>>>>>>>>>>>>>"+item.getItemId());
        int id = item.getItemId();
        switch (id){
            // The QR scan is limited to QR_CODE and uses the portrait capture activity; the
            // barcode scan below accepts every format and uses the landscape one.
            case R.id.qrcode_new_ss:
                MivirioLog.i(TAG,"QRCODE");
                _isQrCode = true;
                // forFragment makes the scan result come back to this fragment's onActivityResult
                // rather than the activity's.
                IntentIntegrator integratorQr = IntentIntegrator.forFragment(this);
                integratorQr.setDesiredBarcodeFormats("QR_CODE");
                integratorQr.setPrompt(context.getString(R.string.wert_scan_qr_code));
                // Camera id 0 is the device's first camera.
                integratorQr.setCameraId(0);
                //Habilita o checamento de orientação
                integratorQr.setOrientationLocked( true );
                integratorQr.setBeepEnabled(true);
                integratorQr.setCaptureActivity(CaptureActivityPortrait.class);
                integratorQr.initiateScan();
                return true;
            case R.id.barcode:
                MivirioLog.i(TAG, "BARCODE");
                _isQrCode = false;
                IntentIntegrator integratorBar = IntentIntegrator.forFragment(this);
                integratorBar.setDesiredBarcodeFormats(ScanOptions.ALL_CODE_TYPES);
                integratorBar.setPrompt(context.getString(R.string.wert_scan_barcode));
                integratorBar.setCameraId(0);
                //Habilita o checamento de orientação
                integratorBar.setOrientationLocked( true );
                integratorBar.setBeepEnabled(true);
                integratorBar.setCaptureActivity(CaptureActivityLandscape.class);
                integratorBar.initiateScan();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is cleared before inflating, so entries from the host or from an earlier
        // inflation do not pile up.
        menu.clear();
        inflater.inflate(R.menu.menu_new_ss, menu);

        // The area id is taken from the employee's area object when present, then from the
        // employee's areaId field, and stays null when there is no session or employee.
        Integer areaId = null;
        if (sessionUser != null && sessionUser.getEmployee() != null) {
            if (sessionUser.getEmployee().getArea() != null) {
                areaId = sessionUser.getEmployee().getArea().getId();
            } else if (sessionUser.getEmployee().getAreaId() != null) {
                areaId = sessionUser.getEmployee().getAreaId();
            }
        }

        //Esconde o menu baseado na permissão do app
        boolean setting = MivirioDao.isRequiredKey(databaseHelper, Setting.MOBILE_READ_LOGIC_TREE_TAG_WITH_BARCODE, areaId);
        // Only the first item of menu_new_ss is shown or hidden by this setting; which entry that
        // is depends on the order in the menu resource.
        if(setting) {
            menu.getItem(0).setVisible(true);
        } else {
            menu.getItem(0).setVisible(false);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        MivirioLog.i(TAG,">>>>>>>>>> onActivityResult");
        /*
         *retrieve scan result
         */
        IntentResult scanningResult = IntentIntegrator.parseActivityResult(
                requestCode,
                resultCode,
                intent
        );
        if (scanningResult != null) {
            /*
             *Scan success
             */
            String qrCode = scanningResult.getContents();
            // Null contents means the scan was cancelled, and then nothing happens.
            if (qrCode != null) {
                MivirioLog.d(TAG, "Scanned");
                if(_isQrCode) getQrCode(qrCode);
                else getBarCode(qrCode);
            }
        } else {
            /*
             *Scan fail
             */
            super.onActivityResult(
                    requestCode,
                    resultCode,
                    intent
            );
        }
    }
    /**
     * Captured QR Code
     * @param contents String
     */
    public void getQrCode(String contents) {
        try {
            // The QR text is parsed as JSON into MivirioQrCode, whose table and id choose what to
            // look up.
            MivirioQrCode mivirioQrCode = new Gson().fromJson(contents, MivirioQrCode.class);
            // A switch on a null table throws NullPointerException, which the outer catch turns
            // into noDataForAsset, as it does for text that is not valid JSON for MivirioQrCode.
            switch (mivirioQrCode.getTable()) {
                case "assets":
                    // Online, the asset is fetched from the server. Offline, it is read from the
                    // local database, and when found it becomes the filter for a local rebuild
                    // that keeps the current query.
                    if(MivirioApplication.isOnline()) getAsset(mivirioQrCode.getId());
                    else {
                        try {
                            Asset asset = MivirioDao.getAssetById(databaseHelper, mivirioQrCode.getId());
                            if (asset != null) {
                                // The class name is needed here because the local variable asset
                                // hides the static field.
                                TabCheckListMAFragment.asset = asset;
                                prepareListData(context, searchChecklist.getQuery().toString());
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
     * Captured bar code
     * @param barCode String
     */
    public void getBarCode(String barCode) {
        try {
            MivirioLog.i("BarCode: ", barCode);
            // Utils.getBarCode resolves the code and calls back with a model object; its
            // lowercased simple class name selects the branch, so an Asset object goes to "asset".
            Utils.getBarCode(databaseHelper, barCode, new MivirioCallbacksClass() {
                @Override
                public void onResponse(Object object) {
                    if(object != null) {
                        String BarCode = object.getClass().getSimpleName().toLowerCase();

                        switch (BarCode) {
                            case "assembly":
                                // Assemblies and components are only handled online; offline,
                                // these two cases end without a reload or a message.
                                if(MivirioApplication.isOnline()) {
                                    Assembly assembly = (Assembly) object;
                                    // getAsset receives the id of whichever object matched,
                                    // whatever its type.
                                    getAsset(assembly.getId());
                                }
                                break;
                            case "asset":
                                if (MivirioApplication.isOnline()) {
                                    Asset _asset = (Asset) object;
                                    getAsset(_asset.getId());
                                } else {
                                    asset = (Asset) object;
                                    prepareListDataLocal();
                                }
                                break;
                            case "vehicle":
                                if (MivirioApplication.isOnline()) {
                                    Vehicle vehicle = (Vehicle) object;
                                    getAsset(vehicle.getId());
                                } else {
                                    asset = (Asset) object;
                                    prepareListDataLocal();
                                }
                                break;
                            case "component":
                                if (MivirioApplication.isOnline()) {
                                    Component component = (Component) object;
                                    getAsset(component.getId());
                                }
                                break;

                            default:
                                noDataForAsset();
                                break;
                        }
                    } else {
                        noDataForAsset();
                    }
                }

                @Override
                public void onFailure(HTTPResponse response) {
                    // Any failure from the lookup ends in the same no-data-for-barcode toast as
                    // the outer catch.
                    Toast.makeText(
                            TabCheckListMAFragment.this.getActivity(),
                            TabCheckListMAFragment.context.getString(R.string.wert_no_data_for_barcode),
                            Toast.LENGTH_LONG
                    ).show();
                }
            });
        } catch (Exception e) {
            Toast.makeText(
                    getActivity(),
                    context.getString(R.string.wert_no_data_for_barcode),
                    Toast.LENGTH_LONG
            ).show();
        }
    }

    /**
     * Clears the asset filter so the next load is unfiltered, and shows a toast; it does not
     * reload the list by itself.
     */
    public void noDataForAsset() {
        asset = null;
        Toast.makeText(
                getActivity(),
                context.getString(R.string.wert_no_data_for_asset),
                Toast.LENGTH_LONG
        ).show();
    }


    @Override
    public void onStart() {
        super.onStart();
        activeFragment = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        activeFragment = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /** PrepareListDataOnline */
    @Override
    public void getData(boolean _syncPage, RecyclerView _recyclerView) {
        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            viewDialog.hideDialog();
            return;
        }

        if (!_syncPage) {
            page = 1;
            totalPages = 0;
            allData.clear();
            totalEvent = 0;
            items.clear();
            dataToGroup.clear();
        }
        // getFilter reads page, asset and the search text at the moment of the call, so they must
        // be set before this request.
        MivirioClient.getInstance().getAllChecklist(getFilter(), new MivirioCallbacksClass<GenericResponseGet<Checklist>>() {
            @Override
            public void onResponse(GenericResponseGet<Checklist> response) {
                if (response != null) {
                    // The total page count comes from logMetaTable, which the online onLoadMore
                    // compares against page.
                    totalPages = MivirioClient.getInstance().logMetaTable(
                            response.getMeta(),
                            "unknown_online",
                            page
                    );

                    txtTotal.setText(
                            String.format(
                                    context.getString(R.string.wert_total_of),
                                    String.valueOf(response.getMeta().getCount())
                            )
                    );

                    viewDialog.hideDialog();

                    // allData holds only the page just received, not the accumulated results.
                    allData = response.getData();
                    TreeMap<String, List<Checklist>> data = getTreeMapDataOnline(allData);
                    // putAll replaces the list of any label already present instead of merging it,
                    // while items still gets a new header for that label.
                    TabCheckListMAFragment.dataToGroup.putAll(data);
                    // The size before appending is the start of the inserted range; for example,
                    // 20 rows before and 7 after appending gives notifyItemRangeInserted(20, 7).
                    int curSize = items.size();
                    listAdapterDataOnline(data);

                    if (!_syncPage) {
                        try {
                            // A fresh load sets a new adapter over items; only appended pages use
                            // range notifications on the existing one.
                            adapter = new EventsAdapter(items, context);
                            recyclerView.setAdapter(adapter);
                        } catch (Exception e) {
                            Utils.errorShows(e);
                        }

                    } else {
                        int added = items.size() - curSize;
                        _recyclerView.post(() -> adapter.notifyItemRangeInserted(curSize, added));
                    }
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                viewDialog.hideDialog();
            }
        });
    }



    @Override
    public Map<String, String> getFilter() {
        Map<String, String> params = new HashMap<>();

        ArrayList filters = new ArrayList<>();
        // The clause keeps checklists that are OPENED, scheduled for today's local date and linked
        // to an asset; with an employee it also requires that employee's calendar. The date and
        // calendar id are written into the clause text itself.
        String scheduledTo = "checklists.checklist_status_id = "+ ChecklistStatus.OPENED+" AND checklists." +
                "scheduled_to = '"+ Utils.getDateLocal()+"' " +
                "AND checklists.asset_id IS NOT NULL ";

        if (sessionUser != null && sessionUser.getEmployee() != null) {
            scheduledTo += " AND checklists.calendar_id = " + sessionUser.getEmployee().getCalendarId();
        }

        /** Filter asset */
        if (asset != null) {
            filters.add(MivirioClient.getInstance().getFilter("checklists.asset_id", String.valueOf(asset.getId()), "="));
        }


        /** Filter AND items */
        filters.add(MivirioClient.getInstance().getFilterOR(scheduledTo, "", "", ""));

        /** Filter checklist search */
        String searchBy = searchChecklist.getQuery().toString();
        // The search clause is added only for non-empty text; its two placeholders are filled from
        // getArrayOfValues with the search text.
        if(!searchBy.equals("")) {
            String filterOR = "checklists.description ILIKE ? " +
                    "OR checklists.checklist_number ILIKE ? ";
            filters.add(
                    MivirioClient.getInstance().getFilterOR(
                            filterOR,
                            MivirioClient.getInstance().getArrayOfValues(filterOR, searchBy),
                            "",
                            ""
                    )
            );
        }



        // The page number sent here is one-based.
        params.put("page", String.valueOf(page));
        params.put("filter", MivirioClient.getInstance().getJSONArray(filters));
        params.put("lang", String.valueOf(Utils.getLocaleDevice()));
        params.put("limit", String.valueOf(MivirioClient.numberDataPages));

        return params;
    }




    @Override
    public void prepareListDataOnline() {
        MivirioLog.i(TAG,"prepareListDataOnline");
        if(Utils.isConnected(context)) {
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



            /** Pull to refresh drops the asset filter and reloads */
            swipeRefreshLayout.setOnRefreshListener(() -> {
                // Online pull-to-refresh stops the spinner at once and drops the asset filter
                // before reloading; the reload still goes through the 2-second debounce in
                // checkOnlineMode.
                swipeRefreshLayout.setRefreshing(false);
                asset = null;
                checkOnlineMode();
            });

            /** Add the scroll to the recyclerview */
            if (scrollListener != null) recyclerView.removeOnScrollListener(scrollListener);
            scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int _page, int totalItemsCount, RecyclerView _recyclerView) {
                    MivirioLog.i(TAG, "onLoadMore: "+_page+ " totalItemsCount: "+totalItemsCount);
                    // The listener's _page argument is only logged, and the fragment's own page
                    // counter drives paging; with totalPages 3, pages 2 and 3 are loaded and then
                    // loading stops.
                    if (page >= totalPages) MivirioLog.i(TAG, "Já fez a sincronização de todas as paginas");
                    else {
                        if (Utils.isConnected(context)) {
                            try {
                                // The dialog is hidden before it is shown, so only one loading
                                // dialog is open; any exception from hiding it is ignored.
                                viewDialog.hideDialog();
                            } catch (Exception e) {}
                            viewDialog.showDialog();
                            // page is raised before getData, because getFilter reads it to build
                            // the request.
                            page += 1;
                            getData(true, _recyclerView);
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
        swipeRefreshLayout.setOnRefreshListener(() -> {
            asset = null;
            refreshContent();
        });

    }

    /**
     * List adapter online
     */
    private static void listAdapterDataOnline(TreeMap<String, List<Checklist>> checkLists) {
        for (Object key : checkLists.keySet()) {
            HeaderItem header = new HeaderItem();
            header.setTypeClass(EventItem.CHECKLIST);
            header.setDate(key.toString());
            header.setCount(checkLists.get(key).size());
            items.add(header);

            for (Checklist checkList : checkLists.get(key)) {
                EventItem<Checklist> eventItem = new EventItem<>();
                eventItem.setEvent(checkList);
                eventItem.setTypeClass(EventItem.CHECKLIST);
                items.add(eventItem);
                totalEvent++;
            }
        }
    }
    /**
     * Pega o data do response Online
     * @param allData List
     */
    public static TreeMap<String, List<Checklist>> getTreeMapDataOnline(List<Checklist> allData) {
        TreeMap<String, List<Checklist>> dataToGroup = new TreeMap<>();
        for (Checklist checkList : allData) {
            String key = checkList.getMonthYearScheduledTo();
            if (dataToGroup.get(key) == null) dataToGroup.put(key, new ArrayList<>());
            dataToGroup.get(key).add(checkList);
        }
        return dataToGroup;
    }



    /**
     * Get the component for the asset
     * @param assetId integer
     */
    public void getAsset(int assetId) {
        viewDialog.showDialog();
        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            viewDialog.hideDialog();
            return;
        }

        MivirioClient.getInstance().getAssetQrCodeRecord(assetId, new MivirioCallbacksClass<GenericResponsePost<Component>>() {
            @Override
            public void onResponse(GenericResponsePost<Component> response) {
                viewDialog.hideDialog();
                // When the response or its data is null, the dialog is hidden and nothing else
                // happens.
                if (response != null && response.getData() != null) {
                    Component asset = response.getData();
                    if(asset != null) {
                        MivirioLog.i("QRCODE", asset.toString());
                        // A toast is shown and the previous filter is kept when offline with a
                        // type that is neither ASSET nor VEHICLE, or when a vehicle's area does
                        // not require SHOW_VEHICLE_ITEMS; otherwise the record becomes the filter.
                        if(!MivirioApplication.isOnline() && !(asset.getAssetTypeId() == AssetType.ASSET || asset.getAssetTypeId() == AssetType.VEHICLE)
                        || (asset.getAssetTypeId() == AssetType.VEHICLE && !MivirioDao.isRequiredKey(databaseHelper, Setting.SHOW_VEHICLE_ITEMS, asset.getAreaId()))
                        ) {
                            Toast.makeText(
                                    getActivity(),
                                    context.getString(R.string.wert_no_data_for_asset),
                                    Toast.LENGTH_LONG
                            ).show();
                        } else {
                            TabCheckListMAFragment.asset = asset;
                        }
                        // The online list is reloaded in both branches, so after the toast it
                        // shows the results for the filter that was already set.
                        prepareListDataOnline();
                    } else {
                        noDataForAsset();
                    }
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                // Failures close the dialog and show the error text built by getRetrofitError for
                // the "assets" request.
                viewDialog.hideDialog();
                Utils.alertErrors(
                        context,
                        Utils.getRetrofitError(error, "assets", context)
                );
            }
        });
    }

}
