/*
 * Lists the asset downtime records of one maintenance order, either fetched page by page from the
 * server when the app is online or read from the local database when it is not. onCreateView reads
 * the area settings, setFields wires the views, and checkOnlineMode picks a path: online signs in,
 * calls getData and adds swipe-to-reload and endless-scroll paging; local loads through
 * prepareListData, and a swipe starts a sync service and polls until it reports done. Nearly all
 * state is static, so static callers such as updateListView and setVisible use the order, list and
 * views of the last created instance. Tapping the new-record button or an unfinished row opens
 * TabMaintOrderAssetDowntimeNewFragment over the list.
 */
package com.mivirio.wert.controllers.fragments.maint_order;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mivirio.wert.MivirioApplication;
import com.mivirio.wert.R;
import com.mivirio.wert.controllers.MainActivity;
import com.mivirio.wert.controllers.daos.MivirioDao;
import com.mivirio.wert.controllers.daos.UserDao;
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacks;
import com.mivirio.wert.controllers.services.MivirioCallbacksClass;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.controllers.services.MivirioServiceGET;
import com.mivirio.wert.interfaces.InterfaceMivirio;
import com.mivirio.wert.interfaces.ListViewMivirio;
import com.mivirio.wert.models.MaintOrder;
import com.mivirio.wert.models.MaintOrderAssetDowntime;
import com.mivirio.wert.models.Setting;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Piwik;
import com.mivirio.wert.utils.Utils;
import com.mivirio.wert.views.recyclers.EndlessRecyclerViewScrollListener;
import com.mivirio.wert.views.recyclers.RecyclerItemClickListener;
import com.mivirio.wert.views.recyclers.RecyclerViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TabMaintOrderAssetDowntimeFragment extends Fragment implements InterfaceMivirio, ListViewMivirio {

    protected final static String TAG = "TabMaintOrderAssetDowntimeFragment";

    View view;
    Context context;

    /**
     * True only between onStart and onStop; the refresh polling loops stop retrying once it turns
     * false.
     */
    static boolean activeFragment = false;

    static DatabaseHelper databaseHelper;
    private static SessionUser sessionUser;

    private static SwipeRefreshLayout swipeRefreshLayout;
    public static RecyclerViewAdapter adapter;
    static RecyclerView recyclerView;
    private static TextView txtTotal;
    Integer areaId;
    private static Button btnNewRecord;

    private static LinearLayoutManager linearLayoutManager;
    private static EndlessRecyclerViewScrollListener scrollListener;
    /**
     * Server page last requested, starting at 1. onLoadMore raises it, a full reload sets it back
     * to 1, and getFilter sends it as "page".
     */
    private static int page = 1;
    /**
     * Set from the response meta in getData; onLoadMore requests no further page once page reaches
     * it.
     */
    private static int totalPages;

    /**
     * Order whose downtimes are shown; set through setMaintOrder before the view is created, and
     * replaced in updateListView by a fresh read from the local database.
     */
    private static MaintOrder _maintOrder;
    /**
     * Record handed to the editor; null means a new record is to be created.
     */
    private static MaintOrderAssetDowntime _maintOrderAssetDowntime;

    static boolean LIMIT_TO_ONE_ASSET_DOWNTIME_BY_OM;
    static boolean MOBILE_BLOCK_CREATE_MAINT_ORDER_ASSET_DOWNTIMES;

    private static boolean isApproval;
    public void setApproval(boolean approval) {
        isApproval = approval;
    }

    /**
     * Row count taken only in prepareListData; the new-record checks compare it with 1 when the
     * one-downtime limit is on.
     */
    static int countMaintOrderAssetDowntimes;
    
    /**
     * Backs the adapter; getData and prepareListData may assign a new list, which is why
     * prepareListData then builds a new adapter.
     */
    protected static List<MaintOrderAssetDowntime> data = new ArrayList<>();
    
    public void setMaintOrder(MaintOrder maintOrder) {
        // Writes the static field, so every instance and static method sees this order.
        this._maintOrder = maintOrder;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate a layout to this fragment
        view = inflater.inflate(R.layout.fragment_listview, container, false);

        Piwik.configMatomo(TAG, getActivity(), getActivity().getApplication(), "/fragment_listview");

        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);
        sessionUser = UserDao.getSessionUser(databaseHelper);

        // Online the area id comes from the order's id field, offline from its loaded Area; with
        // neither, areaId stays null and the setting is read without an area.
        if (MivirioApplication.isOnline() && _maintOrder != null)
            areaId = _maintOrder.getAreaId();
        else if (_maintOrder != null && _maintOrder.getArea() != null) {
            areaId = _maintOrder.getArea().getId();
        }

        // Read whenever there is an order, for the area found above (null when unknown).
        if (_maintOrder != null) {
            // With no order the static flag keeps whatever value an earlier instance left.
            MOBILE_BLOCK_CREATE_MAINT_ORDER_ASSET_DOWNTIMES = MivirioDao.isRequiredKey(databaseHelper,
                    Setting.MOBILE_BLOCK_CREATE_MAINT_ORDER_ASSET_DOWNTIMES, areaId);
        }

        setFields(view);
        checkOnlineMode();
        return view;
    }

    private void refreshContent(){
        // Run on the UI thread because the else branch touches the refresh spinner.
        getActivity().runOnUiThread(() -> {
            if (Utils.isConnected(context) && activeFragment) {
                // Sincronizando novos dados com a API
                Intent intent = new Intent(getActivity(), MivirioServiceGET.class);
                getActivity().startService(intent);

                // Cleared so the polling in refreshList waits for the service to set the flag
                // again instead of seeing a true left from an earlier sync.
                MivirioServiceGET.setOkSaveMaintOrderAssetDowntime(false);
                MivirioServiceGET.setOkMaintOrderAssetDowntime(false);

                // Envia as requests dados da base local
                Utils.sendData(databaseHelper,true,"maint_order_asset_downtimes",context);
                // Polling sleeps, so it runs off the UI thread.
                new Thread(){
                    public void run(){
                        refreshList();
                    }
                }.start();

            }else{
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Checks the sync flag once a second, recursing, until it is true or the fragment stops; then
     * saveRefreshList updates the screen.
     */
    private void refreshList(){
        try {
            if (MivirioServiceGET.getOkMaintOrderAssetDowntime() != null && MivirioServiceGET.getOkMaintOrderAssetDowntime())
                saveRefreshList();
            else if (activeFragment) {
                Thread.sleep(1000);
                refreshList();
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    /**
     * Called only after refreshList saw the flag true, so it normally posts the update at once;
     * the result is always true.
     */
    private boolean saveRefreshList(){
        try {
            if (MivirioServiceGET.getOkMaintOrderAssetDowntime() != null && MivirioServiceGET.getOkMaintOrderAssetDowntime()){
                getActivity().runOnUiThread(() -> {
                    swipeRefreshLayout.setRefreshing(false);
                    // updateListView reloads only when offline, so online this just stops the
                    // spinner.
                    updateListView(context);
                });
            }
            else if (activeFragment) {
                Thread.sleep(1000);
                saveRefreshList();
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }
        return true;
    }

    @Override
    public void sendData() {
    }

    @Override
    public void setFields(View view) {
        recyclerView = view.findViewById(R.id.list_items);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        txtTotal = view.findViewById(R.id.txt_footer_listview);

        // The footer shows zero until a list has loaded.
        String txtTotalOf = String.format(context.getString(R.string.wert_total_of), "0");
        txtTotal.setText(txtTotalOf);

        linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);

        btnNewRecord = view.findViewById(R.id.btn_new_record);
        // Hidden until prepareListData checks the settings and the count.
        btnNewRecord.setVisibility(Button.GONE);
        btnNewRecord.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            // Null tells the editor to create a new downtime.
            _maintOrderAssetDowntime = null;
            onNewRecord();
        });

        ((MainActivity)getActivity()).setBackgroundColorButton(view);

        // With an area the setting is read for areaId, which online may still be null; without an
        // area it is read with null.
        if (_maintOrder != null && _maintOrder.getArea() != null){
            LIMIT_TO_ONE_ASSET_DOWNTIME_BY_OM = MivirioDao.isRequiredKey(databaseHelper,
                    Setting.LIMIT_TO_ONE_ASSET_DOWNTIME_BY_OM, areaId);
        }else{
            LIMIT_TO_ONE_ASSET_DOWNTIME_BY_OM = MivirioDao.isRequiredKey(databaseHelper,
                    Setting.LIMIT_TO_ONE_ASSET_DOWNTIME_BY_OM, null);
        }

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context,
                recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                Utils.hideKeyboardView(context,view);

                // Rows open only while the parent order fragment allows editing its tabs.
                if (!MaintOrderFragment.editableTabs)
                    return;

                _maintOrderAssetDowntime = data.get(position);

                // Only downtimes with no finish time open; taps on finished ones do nothing.
                if (_maintOrderAssetDowntime != null && _maintOrderAssetDowntime.getFinishedAt() == null)
                    onNewRecord();
            }

            @Override
            public void onLongItemClick(View view, int position) {
                Utils.hideKeyboardView(context, view);
            }
        }));
    }

    public void checkOnlineMode(){
        if (MivirioApplication.isOnline()){
            prepareListDataOnline();
        }else{
            prepareListDataLocal();
        }
    }

    /**
     * Offline it reloads the rows from the database; online it uses the list getData just
     * assigned. For example, with the limit on and 1 row the button is hidden, and with the limit
     * off and 3 rows it shows if the other checks pass.
     */
    private void prepareListData() {
        if (_maintOrder != null && !MivirioApplication.isOnline()) {
            data.clear();
            data = MivirioDao.getMaintOrderAssetDowntimesByMaintOrder(DatabaseHelper.getHelper(context), _maintOrder);
        }

        // Not updated when getData appends later pages or updateListView reloads.
        countMaintOrderAssetDowntimes = data.size();

        adapter = new RecyclerViewAdapter<>(data, context, "maint_order_asset_downtimes");
        recyclerView.setAdapter(adapter);

        txtTotal.setText(String.format(context.getString(R.string.wert_total_of),
                String.valueOf(countMaintOrderAssetDowntimes)));

        /* block create new record if there are required keys */
        if ( MaintOrderFragment.allowsEditingMaintOrder()
                && !MOBILE_BLOCK_CREATE_MAINT_ORDER_ASSET_DOWNTIMES
                && (!LIMIT_TO_ONE_ASSET_DOWNTIME_BY_OM || countMaintOrderAssetDowntimes < 1)
                && !isApproval) {
            btnNewRecord.setVisibility(Button.VISIBLE);
        } else {
            btnNewRecord.setVisibility(Button.GONE);
        }
    }

    /**
     * Static so it can be called without an instance. It uses the fields set by the last
     * onCreateView. It only acts offline, and only when the reloaded order is found.
     */
    static public void updateListView(Context context) {

        try {
            if (_maintOrder != null && !MivirioApplication.isOnline()) {

                // Reloaded by mobile id to pick up local changes; if not found the order becomes
                // null and the list stays as it was.
                _maintOrder = MivirioDao.getMaintOrderByIdMobile(databaseHelper, _maintOrder.getIdMobile());

                if (_maintOrder != null) {

                    // Cleared and refilled rather than reassigned, so the list object handed to
                    // the adapter in prepareListData stays the same before notifying it.
                    data.clear();
                    data.addAll(MivirioDao.getMaintOrderAssetDowntimesByMaintOrder(DatabaseHelper.getHelper(context), _maintOrder));
                    adapter.notifyDataSetChanged();

                    txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(data.size())));
                }
            }

        } catch (Exception ex) {
            // Any exception, such as the adapter or views not yet being created, is only logged.
            MivirioLog.i(TAG, "Lista não está instanciada ");
        }
    }


    /**
     * Adds the editor with the activity's fragment manager into the downtime frame, without adding
     * it to the back stack.
     */
    public void onNewRecord() {
        try {
            TabMaintOrderAssetDowntimeNewFragment tabMaintOrderAssetDowntimeNewFragment = new TabMaintOrderAssetDowntimeNewFragment();
            tabMaintOrderAssetDowntimeNewFragment.setMaintOrderAssetDowntime(_maintOrderAssetDowntime);
            tabMaintOrderAssetDowntimeNewFragment.setMaintOrder(_maintOrder);

            getActivity().getFragmentManager()
                    .beginTransaction()
                    .add(R.id.fragment_frame_layout_maint_order_asset_downtime,
                            tabMaintOrderAssetDowntimeNewFragment,
                            "TabMaintOrderAssetDowntimeNewFragment").commit();

        } catch (Exception ex) {
            Utils.errorShows(ex);
        }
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
    public void getData(final boolean syncPage, RecyclerView recyclerViewLocal) {

        swipeRefreshLayout.setRefreshing(true);

        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            swipeRefreshLayout.setRefreshing(false);
            return;
        }

        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {

                    MivirioClient.getInstance().getMaintOrderAssetDowntime(getFilter(), new MivirioCallbacksClass<GenericResponseGet<MaintOrderAssetDowntime>>() {
                        public void onResponse(GenericResponseGet<MaintOrderAssetDowntime> response) {

                            if (response != null) {
                                // The total page count is taken from the response meta for the
                                // current page.
                                totalPages = MivirioClient.logMetaTable(response.getMeta(), "unknown_online", page);
                                txtTotal.setText(String.format(context.getString(R.string.wert_total_of),
                                        String.valueOf(response.getMeta().getCount())));

                                swipeRefreshLayout.setRefreshing(false);

                                if (syncPage) {
                                    // Taken before adding: with 20 rows and 20 new ones, the
                                    // inserted range starts at 20 with count 40 - 20 = 20.
                                    int positionStart = adapter.getItemCount();
                                    data.addAll(response.getData());
                                    // Posted so the adapter is notified after the RecyclerView's
                                    // current pass instead of during the scroll callback that
                                    // asked for the page.
                                    recyclerViewLocal.post(() -> adapter.notifyItemRangeInserted(positionStart, data.size() - positionStart));

                                } else {
                                    // The server page replaces the list; prepareListData then
                                    // builds a new adapter around it without reading the database,
                                    // since the app is online.
                                    data = response.getData();
                                    prepareListData();
                                }
                            }
                        }

                        @Override
                        public void onFailure(HTTPResponse error) {
                            // Undoes the increment made in onLoadMore, so the same page is asked
                            // for next time.
                            if (syncPage) page--;
                            swipeRefreshLayout.setRefreshing(false);
                            Utils.alertErrors(context, Utils.getRetrofitError(error,
                                    "maint_order_asset_downtimes", context));
                        }
                    });

                } else {
                    if (syncPage) page--;
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                if (syncPage) page--;
                swipeRefreshLayout.setRefreshing(false);
                Utils.alertErrors(context, Utils.getRetrofitError(error,
                        "maint_order_asset_downtimes", context));
            }
        });
    }

    @Override
    public Map<String, String> getFilter() {
        Map<String, String> parameters = new HashMap<>();
        ArrayList<Map<String, String>> filter = new ArrayList<>();

        if (_maintOrder != null) {
            filter.add(MivirioClient.getInstance().getFilter("maint_order_asset_downtimes.maint_order_id",
                    String.valueOf(_maintOrder.getId())));
        }

        parameters.put("page", String.valueOf(page));
        parameters.put("filter", MivirioClient.getInstance().getJSON(filter));
        parameters.put("lang", String.valueOf(Utils.getLocaleDevice()));
        parameters.put("limit", String.valueOf(MivirioClient.numberDataPages));

        return parameters;

    }

    @Override
    public void prepareListDataOnline() {
        if (Utils.isConnected(context)) {
            swipeRefreshLayout.setRefreshing(true);
            page = 1;
            MivirioClient.getInstance().setRequestLogin(sessionUser, false);
            // The client is built before sign-in here, unlike in getData, which reuses it.
            MivirioClient.getInstance().createClient();
            MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                @Override
                public void onResponse(Boolean success) {
                    if (success) {
                        // getData signs in again before asking for the rows.
                        getData(false, null);
                    } else {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
                @Override
                public void onFailure(HTTPResponse error) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            });

            // Reloads from the first page and replaces the list.
            swipeRefreshLayout.setOnRefreshListener(() -> {
                page = 1;
                getData(false, null);
            });
            // The listener's own page argument is only logged; requests use the static page field.
            scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int page, int totalItemsCount, final RecyclerView view) {
                    MivirioLog.i(TAG, "onLoadMore: " + page + " totalItemsCount: " + totalItemsCount);

                    // With 3 total pages and page at 3, no more pages are requested.
                    if (TabMaintOrderAssetDowntimeFragment.page >= totalPages) {
                        MivirioLog.i(TAG, "Já fez a sincronização de todas as paginas");
                    } else {
                        if (Utils.isConnected(context)) {
                            swipeRefreshLayout.setRefreshing(true);
                            TabMaintOrderAssetDowntimeFragment.page++;
                            getData(true, view);

                        } else {
                            Utils.msgInternetChecks(context);
                        }
                    }
                }
            };
            recyclerView.addOnScrollListener(scrollListener);

        }else {
            Utils.msgInternetChecks(context);
        }
    }

    @Override
    public void prepareListDataLocal() {

        // Called before the list loads, even when the order is null.
        Utils.msgOmDeleted(context,_maintOrder,databaseHelper);

        if (_maintOrder != null) {
            prepareListData();
        }

        // Offline, a swipe runs refreshContent: sync through the service, then poll and reload.
        swipeRefreshLayout.setOnRefreshListener(this::refreshContent);
    }

    /**
     * Only ever shows the button, never hides it; the null check covers calls before any view was
     * created, and unlike prepareListData it does not consult allowsEditingMaintOrder.
     */
    public static void setVisible() {
        if (btnNewRecord != null && !isApproval && !MOBILE_BLOCK_CREATE_MAINT_ORDER_ASSET_DOWNTIMES &&
                (!LIMIT_TO_ONE_ASSET_DOWNTIME_BY_OM || countMaintOrderAssetDowntimes < 1)) {
            btnNewRecord.setVisibility(Button.VISIBLE);
        }
    }
}
