/*
 * Shows the fuel counter records of one asset in a list, either fetched page by page from the
 * server or read from the local database, depending on the application's online mode. An asset
 * must be chosen first: without one, checkOnlineMode opens the QR scanner, whose result comes back
 * through onActivityResult to getQrCode, which sets the asset (from the server via getAsset, or
 * locally) and calls checkOnlineMode again. Online, prepareListDataOnline signs in, loads page 1
 * and wires pull-to-refresh and endless scrolling to getData. Offline, pull-to-refresh starts a
 * sync service and polls its flags on a background thread before rereading the database. Almost
 * all state, including asset, list, paging counters, views and adapter, is static, so every
 * instance shares it and the static updateListView can refresh the list without an instance.
 */
package com.mivirio.wert.controllers.fragments.counter;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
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
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacks;
import com.mivirio.wert.controllers.services.MivirioCallbacksClass;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.controllers.services.MivirioServiceGET;
import com.mivirio.wert.interfaces.InterfaceMivirio;
import com.mivirio.wert.interfaces.ListViewMivirio;
import com.mivirio.wert.models.Asset;
import com.mivirio.wert.models.CounterFuel;
import com.mivirio.wert.models.CounterFuelAppointment;
import com.mivirio.wert.models.PermissionUserGroupDevice;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.MivirioQrCode;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.CaptureActivityPortrait;
import com.mivirio.wert.utils.Piwik;
import com.mivirio.wert.utils.Utils;
import com.mivirio.wert.views.recyclers.EndlessRecyclerViewScrollListener;
import com.mivirio.wert.views.recyclers.RecyclerViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TabCounterFuelFragment extends Fragment implements InterfaceMivirio, ListViewMivirio {
    /**
     * Used as the log tag, as the analytics name and, by TabCounterFuelMainFragment, as the
     * back-stack name of this screen.
     */
    protected static final String TAG = "TabCounterFuelFragment";
    Context context;
    private static View view;

    /**
     * Current server page, starting at 1. getData resets it to 1 for a full reload, and onLoadMore
     * increments it before appending the next page.
     */
    private static int page = 1;

    static RecyclerView recyclerView;

    /**
     * True between onStart and onStop. The offline refresh and both polling loops only proceed
     * while it is set.
     */
    static boolean activeFragment = false;
    /**
     * The asset whose records are listed. Null means none has been chosen yet, which makes
     * checkOnlineMode open the scanner instead of loading.
     */
    static Asset _asset;
    /**
     * Backing list of the adapter. getData(false) and the offline branch of prepareListData
     * replace the list object, so the adapter must then be rebuilt; updateListView and paged
     * appends change it in place and only notify.
     */
    protected static List<CounterFuel> data = new ArrayList<>();
    /**
     * Page count reported by the server on each response. onLoadMore stops once page reaches it.
     */
    private static int totalPages;

    private static LinearLayoutManager linearLayoutManager;
    /**
     * Kept so the previous listener can be removed before a new one is added; otherwise two
     * listeners would each request the next page.
     */
    private static EndlessRecyclerViewScrollListener scrollListener;

    private static SessionUser sessionUser;
    private static TextView txtTotal;
    private static TextView txtHeader;
    private static Button btnNewRecord;
    static DatabaseHelper databaseHelper;
    private static SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Rebuilt by prepareListData over the current list; updateListView and paged loading only
     * notify it.
     */
    public static RecyclerViewAdapter adapter;

    public TabCounterFuelFragment() {
        // Required empty public constructor
    }


    /**
     * Accepts null, which clears the chosen asset so the next checkOnlineMode opens the scanner.
     */
    public void setAsset(Asset asset){
        _asset = asset;
    }
    /**
     * Unlike setAsset, a null argument keeps the current asset.
     */
    public void setVehicle(Asset asset) {
        if (asset != null)
            _asset = asset;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(false);
        this.setHasOptionsMenu(true);
        view = inflater.inflate(R.layout.fragment_listview, container, false);
        Piwik.configMatomo(TAG, getActivity(), this.getActivity().getApplication(), "/fragment_listview");
        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);
        sessionUser = UserDao.getSessionUser(databaseHelper);



        // setFields must run before checkOnlineMode, which uses the swipe layout, recycler view,
        // header and footer that it looks up.
        setFields(view);
        checkOnlineMode();
        ((MainActivity) context).setActionBarTitle(context.getString(R.string.wert_title_counter_fuel), PermissionUserGroupDevice.MENU_COUNTER_FUEL);
        return view;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
       MivirioLog.i(TAG, "onOptionsItemSelected >>>>>>>>>>>>>>>>>>>>>>"+ item.getItemId() );
        switch (item.getItemId()) {
            case R.id.qrcode_fuel:
                MivirioLog.i(TAG, "QRCODE" );
                // Created for this fragment, so the scan result is delivered to this fragment's
                // onActivityResult.
                final IntentIntegrator integrator = IntentIntegrator.forFragment(TabCounterFuelFragment.this);
                integrator.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE);
                integrator.setPrompt(context.getString(R.string.wert_scan_qr_code));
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
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Cleared first so only this screen's items appear in the action bar.
        menu.clear();
        inflater.inflate(R.menu.menu_counter_fuel, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        MivirioLog.i(TAG, ">>>>>>>>>> onActivityResult");
        // Returns null for results that did not come from the scanner, and null contents mean the
        // scan was cancelled; in either case nothing is loaded.
        IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        if (scanResult != null) {
            if (scanResult.getContents() != null) {
                MivirioLog.d(TAG,"Scanned");
                getQrCode(scanResult.getContents());
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }
    /**
     * Expects a JSON MivirioQrCode. Only the "assets" table is accepted. A malformed or empty
     * payload, another table, or an unknown local asset all end in the no-data toast.
     */
    public void getQrCode(String result) {
        try {
            Gson gson = new Gson();
            MivirioQrCode obj = gson.fromJson(result, MivirioQrCode.class);

            switch (obj.getTable()) {
                case "assets":

                    // Online, the asset is looked up on the server; offline, in the local
                    // database. Either way, once _asset is set checkOnlineMode reloads the list
                    // for it.
                    if (MivirioApplication.isOnline()) {
                        getAsset(obj.getId());
                    } else {
                        try {
                            Asset asset = MivirioDao.getAssetById(databaseHelper, obj.getId());
                            if (asset != null) {
                                _asset = asset;
                                checkOnlineMode();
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
            }

        } catch (Exception e) {
            noDataForAsset();
        }
    }

    /**
     * Requests the single asset with this id (page 1, limit 1). If the server returns no rows,
     * _asset keeps its previous value and checkOnlineMode still runs, so with no earlier asset the
     * scanner opens again.
     */
    public void getAsset(int id) {

        swipeRefreshLayout.setRefreshing(true);
        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        final Map<String, String> filter = new HashMap<>();
        final ArrayList<Map<String, String>> sort = new ArrayList<>();
        // Local list of filter clauses; it shadows the static data field, which is not touched
        // here.
        final ArrayList<Map<String, String>> data = new ArrayList<>();

        data.add(MivirioClient.getInstance().getFilter("assets.id", String.valueOf(id)));

        filter.put("page", String.valueOf(1));
        filter.put("filter", MivirioClient.getInstance().getJSON(data));
        filter.put("sort", MivirioClient.getInstance().getJSON(sort));
        filter.put("lang", String.valueOf(Utils.getLocaleDevice()));
        filter.put("limit", String.valueOf(1));

        MivirioClient.getInstance().getAsset(filter, new MivirioCallbacksClass<GenericResponseGet<Asset>>() {
            @Override
            public void onResponse(GenericResponseGet<Asset> response) {
                swipeRefreshLayout.setRefreshing(false);
                if (response != null) {
                    if (response.getData().size() > 0) {
                        _asset = response.getData().get(0);
                    }
                }
                checkOnlineMode();
            }

            @Override
            public void onFailure(HTTPResponse error) {
                swipeRefreshLayout.setRefreshing(false);
                // ********************************* MENSAGEM DE ERRO
                Utils.alertErrors(context, Utils.getRetrofitError(error, "assets", context));
            }
        });
    }
    /**
     * Shown for any QR code that does not lead to a usable asset.
     */
    public void noDataForAsset() {

        Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_asset), Toast.LENGTH_LONG).show();

    }

    /**
     * Offline pull-to-refresh. On the UI thread, when connected and active, it starts
     * MivirioServiceGET, sends local counter_fuels rows and then waits for the download on a
     * separate thread so the screen does not freeze; otherwise it only stops the spinner.
     */
    private void refreshContent() {
        getActivity().runOnUiThread(new Runnable() {
            public void run() {

                if (Utils.isConnected(context) && activeFragment) {

                    Intent intent = new Intent(getActivity(), MivirioServiceGET.class);
                    getActivity().startService(intent);
                    Utils.sendData(databaseHelper, true, "counter_fuels", context);

                    // Both flags are cleared so the poll below waits for the service to report the
                    // counter fuel download as finished.
                    MivirioServiceGET.setOkSaveCounterFuel(false);
                    MivirioServiceGET.setOkCounterFuel(false);
                    Thread thread = new Thread() { // Evita que a tela do app - travede no momento
                        @Override
                        public void run() {
                            refreshList();
                        }
                    };
                    thread.start(); // Start the thread
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Rechecks the service flag once a second; each wait is a recursive call. When the flag is set
     * it hands over to saveRefreshList, and it stops without updating once the fragment is no
     * longer active.
     */
    private void refreshList() {
        try {

            if (MivirioServiceGET.getOkCounterFuel()) {
                saveRefreshList();
            } else if (activeFragment) {
                Thread.sleep(1000);
                refreshList();
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    /**
     * Checks the same flag again and then, on the UI thread, stops the spinner and rebuilds the
     * list from the database through updateListView. It always returns true.
     */
    private boolean saveRefreshList() {
        try {
            if (MivirioServiceGET.getOkCounterFuel()) {

                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);
                        updateListView(context);
                    }
                });

            } else if (activeFragment) {
                Thread.sleep(1000);
                saveRefreshList();
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }
        return true;
    }

    @Override
    public void setFields(View view) {
        // The views go into static fields so the static setHeader and updateListView can reach
        // them.
        recyclerView = (RecyclerView) view.findViewById(R.id.list_items);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        ((MainActivity) getActivity()).setBackgroundColorButton(view);
        txtTotal = (TextView) view.findViewById(R.id.txt_footer_listview);
        // The footer shows zero until a load sets the real count.
        txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf("0")));

        linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);

        txtHeader = (TextView) view.findViewById(R.id.txt_header);

        btnNewRecord = (Button) view.findViewById(R.id.btn_new_record);
        btnNewRecord.setVisibility(View.VISIBLE);

        // The keyboard is hidden before the new-record screen replaces this one.
        btnNewRecord.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            onNewRecord();

        });

    }

    @Override
    public void checkOnlineMode() {
        // The data source follows MivirioApplication.isOnline(); actual network connectivity is
        // checked separately with Utils.isConnected where requests are made.
        if (_asset != null) {
            if (MivirioApplication.isOnline()) {
                prepareListDataOnline();
            } else {
                prepareListDataLocal();
            }
        } else {
            final IntentIntegrator integrator = IntentIntegrator.forFragment(TabCounterFuelFragment.this);
            integrator.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE);
            integrator.setPrompt(context.getString(R.string.wert_scan_qr_code));
            integrator.setCameraId(0);
            integrator.setOrientationLocked(true);
            integrator.setBeepEnabled(true);
            integrator.setCaptureActivity(CaptureActivityPortrait.class);
            integrator.initiateScan();

        }
    }

    /**
     * Offline, it replaces the list with the asset's local counter fuels followed by its fuel
     * appointments converted to CounterFuel; online, it keeps the list getData just stored. It
     * then builds a new adapter over that list, so 3 records and 2 appointments give 5 rows and a
     * footer total of 5.
     */
    private void prepareListData() {

        if (_asset != null) {
            setHeader();
            if (!MivirioApplication.isOnline()) {
                data.clear();
                data = MivirioDao.getCounterFuelByAsset(DatabaseHelper.getHelper(context), _asset);
                List<CounterFuelAppointment> appointments = MivirioDao.getCounterFuelAppointmentByAsset(DatabaseHelper.getHelper(context), _asset);
                for (CounterFuelAppointment appointment : appointments) {
                    data.add(new CounterFuel(appointment));
                }
            }
        }

        adapter = new RecyclerViewAdapter<>(data, context, "counter_fuels");
        recyclerView.setAdapter(adapter);
        txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(data.size())));
    }

    /**
     * The header is first hidden and blanked so a missing asset leaves no stale name; otherwise it
     * shows the asset's toString in bold.
     */
    public static void setHeader() {
        txtHeader.setVisibility(View.GONE);
        txtHeader.setText("");
        if (_asset != null) {
            txtHeader.setVisibility(View.VISIBLE);
            txtHeader.setText(Html.fromHtml("<b>" + _asset.toString() + "</b> "));
        }

    }

    /**
     * Refills the existing list object rather than replacing it, so notifyDataSetChanged on the
     * current adapter sees the new rows. Failures, for example when the views or the adapter do
     * not exist yet, are only logged.
     */
    public static void updateListView(Context context) {
        try {

            if (_asset != null) {
                setHeader();
                data.clear();
                data.addAll(MivirioDao.getCounterFuelByAsset(DatabaseHelper.getHelper(context), _asset));
                List<CounterFuelAppointment> appointments = MivirioDao.getCounterFuelAppointmentByAsset(DatabaseHelper.getHelper(context), _asset);
                for (CounterFuelAppointment appointment : appointments) {
                    data.add(new CounterFuel(appointment));
                }
            }
            adapter.notifyDataSetChanged();
            txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(data.size())));
        } catch (Exception e) {
            MivirioLog.i(TAG, "Lista não está instanciada ");
        }
    }

    /**
     * Opens the new-record screen for the current asset in the activity's main frame; the
     * back-stack entry lets Back return to this list.
     */
    public void onNewRecord() {
        TabCounterFuelNewFragment fragment = new TabCounterFuelNewFragment();
        fragment.setAsset(_asset);
        getActivity().getFragmentManager().beginTransaction().replace(R.id.fragment_layout, fragment).addToBackStack("TabCounterFuelNewFragment").commit();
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
    public void sendData() {

    }

    /**
     * With syncPage the caller passes the RecyclerView that receives the insert notification; with
     * a full reload null is passed and not used.
     */
    @Override
    public void getData(boolean syncPage, RecyclerView _recyclerView) {

        // Signs in, then loads page `page`. With syncPage the rows are appended to the list.
        // Without it page 1 is loaded, the list is replaced and the adapter rebuilt.
        if (!syncPage) page = 1;
        swipeRefreshLayout.setRefreshing(true);
        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            swipeRefreshLayout.setRefreshing(false);
            return;
        }

        // The login request is built from the stored session user, and every load signs in again
        // before requesting data.
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {

            @Override
            public void onResponse(Boolean success) {

                if (success) {

                    MivirioClient.getInstance().getCounterFuel(getFilter(), new MivirioCallbacksClass<GenericResponseGet<CounterFuel>>() {
                        @Override
                        public void onResponse(GenericResponseGet<CounterFuel> counterFuels) {
                            if (counterFuels != null) {

                                // The footer shows the server's total count for the filter, not
                                // the number of rows loaded so far.
                                totalPages = MivirioClient.getInstance().logMetaTable(counterFuels.getMeta(), "unknown_online", page);
                                txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(counterFuels.getMeta().getCount())));

                                swipeRefreshLayout.setRefreshing(false);
                                if (syncPage) {
                                    // The start position is taken from the adapter before
                                    // appending. With 20 rows shown and a page of 20 more, rows 20
                                    // to 39 are reported as inserted (count 20).
                                    final int curSize = adapter.getItemCount();

                                    data.addAll(counterFuels.getData());
                                    final int insertedCount = data.size() - curSize;
                                    // Posted to the RecyclerView so the notification runs on its
                                    // UI queue rather than inside the network callback.
                                    _recyclerView.post(() -> adapter.notifyItemRangeInserted(curSize, insertedCount));

                                } else {
                                    // The list object is replaced, so prepareListData must build a
                                    // new adapter; the old one still points at the previous list.
                                    data = counterFuels.getData();
                                    prepareListData();
                                }
                            }

                        }

                        @Override
                        public void onFailure(HTTPResponse error) {
                            swipeRefreshLayout.setRefreshing(false);
                            // ********************************* MENSAGEM DE ERRO
                            Utils.alertErrors(context, Utils.getRetrofitError(error, "counter_fuels", context));
                        }
                    });
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                }

            }

            @Override
            public void onFailure(HTTPResponse error) {
                swipeRefreshLayout.setRefreshing(false);
                // ********************************* MENSAGEM DE ERRO
                Utils.alertErrors(context, Utils.getRetrofitError(error, "counter_fuels", context));
            }
        });
    }

    @Override
    public Map<String, String> getFilter() {
        final Map<String, String> filter = new HashMap<>();
        final ArrayList<Map<String, String>> data = new ArrayList<>();
        data.add(MivirioClient.getInstance().getFilter("counter_fuels.asset_id", String.valueOf(_asset.getId())));

        filter.put("page", String.valueOf(page));
        filter.put("serializer_type", "grid");
        filter.put("filter", MivirioClient.getInstance().getJSON(data));
        filter.put("lang", String.valueOf(Utils.getLocaleDevice()));
        filter.put("limit", String.valueOf(MivirioClient.getInstance().numberDataPages));

        return filter;
    }

    @Override
    public void prepareListDataOnline() {
        // Without connectivity only the internet message is shown and neither listener is
        // installed.
        if (Utils.isConnected(context)) {
            swipeRefreshLayout.setRefreshing(true);

            MivirioClient.getInstance().setRequestLogin(sessionUser, false);
            MivirioClient.getInstance().createClient();

            // After signing in, page 1 is loaded with getData(false, null), which replaces the
            // list and rebuilds the adapter.
            MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {

                @Override
                public void onResponse(Boolean success) {
                    if (success) {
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

            // Online pull-to-refresh always reloads from page 1 and replaces the list.
            swipeRefreshLayout.setOnRefreshListener(() -> getData(false, null));
            // Removes the listener left by an earlier call, since the static recycler view would
            // otherwise keep both.
            if (scrollListener != null) recyclerView.removeOnScrollListener(scrollListener);

            scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int pageReload, int totalItemsCount, RecyclerView view) {
                    MivirioLog.i(TAG, "onLoadMore: " + pageReload + " totalItemsCount: " + totalItemsCount);

                    // For example, with 3 pages in total, scrolling loads pages 2 and 3; once page
                    // is 3, further scroll events return here without a request.
                    if (page >= totalPages) {
                        MivirioLog.i(TAG, "Já fez a sincronização de todas as paginas");
                        return;
                    }
                    // get data
                    if (Utils.isConnected(context)) {
                        swipeRefreshLayout.setRefreshing(true);
                        page++;
                        getData(true, view);
                    } else {
                        Utils.msgInternetChecks(context);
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
        // Offline pull-to-refresh runs the sync in refreshContent; the list itself is built
        // straight from the local database.
        swipeRefreshLayout.setOnRefreshListener(this::refreshContent);
        if (_asset != null) {
            prepareListData();
        }
    }
}
