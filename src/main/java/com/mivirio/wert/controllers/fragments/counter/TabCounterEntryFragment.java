/*
 * Lists counter entries for one asset or one vehicle, which the user picks by scanning a QR code.
 * onCreateView binds the views and calls checkOnlineMode: with nothing selected it starts a scan,
 * and the result goes through onActivityResult into getQrCode. getQrCode fetches the record from
 * the server (getAsset) or reads it from the local database, sets the selection and calls
 * checkOnlineMode again. Online, the list comes from paged server calls made after a sign-in
 * (prepareListDataOnline, getData). Offline, it is built from locally stored appointments, and
 * pull-to-refresh starts a sync and then polls a flag until the sync is done. Almost all state is
 * static, so it is shared between instances, static helpers and background threads.
 */
package com.mivirio.wert.controllers.fragments.counter;

import android.app.Activity;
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
import com.mivirio.wert.controllers.services.MivirioServicePOST;
import com.mivirio.wert.interfaces.InterfaceMivirio;
import com.mivirio.wert.interfaces.ListViewMivirio;
import com.mivirio.wert.models.Asset;
import com.mivirio.wert.models.AssetType;
import com.mivirio.wert.models.Component;
import com.mivirio.wert.models.CounterEntry;
import com.mivirio.wert.models.CounterEntryAppointment;
import com.mivirio.wert.models.PermissionUserGroupDevice;
import com.mivirio.wert.models.Setting;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.GenericResponsePost;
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

public class TabCounterEntryFragment extends Fragment implements InterfaceMivirio, ListViewMivirio {


    public static final String TAG = "TabCounterEntryFragment";
    /**
     * Backing list for the adapter; getData replaces it with the server page, or appends to it,
     * and offline prepareListData clears and refills it.
     */
    protected static List<CounterEntry> data = new ArrayList<>();
    private static View view;
    public static RecyclerViewAdapter adapter;
    private static RecyclerView.LayoutManager linearLayoutManager;
    private static EndlessRecyclerViewScrollListener scrollListener;
    private static Button btnNewRecord;
    private static TextView txtTotal, txtHeader;
    /**
     * Selected asset; at most one of assetSelect and vehicleSelect is set by the scan paths, and
     * when both are set the asset wins for the header and the filter.
     */
    static Asset assetSelect;
    private static Asset vehicleSelect;
    Context context;
    static RecyclerView recyclerView;
    static DatabaseHelper databaseHelper;
    private static SessionUser sessionUser;
    private static SwipeRefreshLayout swipeRefreshLayout;
    /**
     * page is the 1-based server page last requested, totalPages comes from the response metadata,
     * and count is the number of one-second polls done by refreshList.
     */
    private static int page = 1, totalPages, count;
    /**
     * Poll limit for refreshList: count is incremented before each one-second sleep and the check
     * is count > 60, so up to 61 sleeps (about a minute) happen before the timeout error.
     */
    private static int numberOfAttempts = 60;
    /**
     * Set in onStart and cleared in onStop; refreshList keeps polling only while it is true.
     */
    static boolean activeFragment = false;
    /**
     * Cleared by refreshContent before a sync starts; refreshList waits for it to become true
     * before rebuilding the list.
     */
    public static boolean syncCounterEntryAppointments = false;

    public TabCounterEntryFragment() {

    }

    /**
     * Writes the static selection, so it affects every instance; call it before the view is
     * created so checkOnlineMode loads data instead of scanning.
     */
    public void setAsset(Asset assetSelect) {
        this.assetSelect = assetSelect;
    }

    public void setVehicle(Asset vehicleSelect) {
        this.vehicleSelect = vehicleSelect;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        setHasOptionsMenu(false);
        setHasOptionsMenu(true);

        // Each new view overwrites the static view references that the static helpers use.
        view = inflater.inflate(R.layout.fragment_listview, container, false);

        Piwik.configMatomo(TAG, getActivity(), getActivity().getApplication(), "/fragment_listview");


        // Obtém o data aceso do SQLITE
        databaseHelper = DatabaseHelper.getHelper(this.context = getActivity());

        // Loaded here because the online path signs in with this session.
        sessionUser = UserDao.getSessionUser(databaseHelper);


        // Must run after context is assigned above, because setFields reads this.context for
        // strings and the layout manager.
        this.setFields(view);

        // With no asset or vehicle set, this opens the camera scanner right away.
        this.checkOnlineMode();

        ((MainActivity) this.context).setActionBarTitle(this.context.getString(R.string.wert_title_counter_entry), PermissionUserGroupDevice.MENU_COUNTER_ENTRY);


        return view;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        MivirioLog.i(TAG, ">>>>>>>>>>>>>>>>>>>>>>" + item.getItemId());

        int id = item.getItemId();


        switch (id) {
            // Starts the same portrait QR scan as checkOnlineMode; the scanned text comes back
            // through onActivityResult.
            case R.id.qrcode_entry:
                MivirioLog.i(TAG, "QRCODE");
                IntentIntegrator integrator = IntentIntegrator.forFragment(this);
                integrator.setDesiredBarcodeFormats("QR_CODE");
                integrator.setPrompt(this.context.getString(R.string.wert_scan_qr_code));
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
        menu.clear();
        inflater.inflate(R.menu.menu_counter_entry, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        MivirioLog.i("TabCounterEntryFragment", ">>>>>>>>>> onActivityResult");
        // ZXing returns null for request codes it did not start, so those results only reach
        // super; a cancelled scan gives a result with null contents, which is ignored.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null) {
            if (result.getContents() != null) {
                MivirioLog.d(TAG, "Scanned");

                this.getQrCode(result.getContents());

            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Expects JSON with a table and an id; only the table "assets" is handled. A malformed string,
     * a null table (the switch on a null string throws) or any other table ends in the no-data
     * toast.
     */
    public void getQrCode(String content) {

        try {
            Gson gson = new Gson();
            MivirioQrCode mivirioQrCode = gson.fromJson(content, MivirioQrCode.class);

            switch (mivirioQrCode.getTable()) {
                case "assets":
                    if (MivirioApplication.isOnline()) {
                        this.getAsset(mivirioQrCode.getId());
                    } else {
                        try {
                            Asset assetQrCode = databaseHelper.getAssetDao().queryForId(mivirioQrCode.getId());
                            if (assetQrCode != null) {
                                // && binds tighter than ||, so an ASSET is always accepted, while
                                // a VEHICLE is accepted only when SHOW_VEHICLE_ITEMS is a required
                                // key for its area; any other type is rejected.
                                if (
                                        assetQrCode.getAssetTypeId() == AssetType.ASSET
                                                ||
                                                assetQrCode.getAssetTypeId() == AssetType.VEHICLE
                                                &&
                                                MivirioDao.isRequiredKey(databaseHelper, Setting.SHOW_VEHICLE_ITEMS, assetQrCode.getAreaId())

                                ) {
                                    if (assetQrCode.getAssetTypeId() == AssetType.ASSET) {
                                        assetSelect = assetQrCode;
                                        vehicleSelect = null;
                                    } else if (assetQrCode.getAssetTypeId() == AssetType.VEHICLE) {
                                        assetSelect = null;
                                        vehicleSelect = assetQrCode;
                                    }
                                    this.checkOnlineMode();
                                } else {
                                    this.noDataForAsset();
                                }
                            } else {
                                this.noDataForAsset();
                            }
                        } catch (Exception e) {
                            this.noDataForAsset();
                        }
                    }
                    break;
                default:
                    this.noDataForAsset();
            }
        } catch (Exception e) {
            this.noDataForAsset();
        }
    }

    /**
     * Fetches the scanned record from the server. With no connection it only shows the
     * connectivity message. A null response or null data only stops the spinner and shows no
     * toast.
     */
    public void getAsset(int modelId) {

        // Seta a barra de progresso
        swipeRefreshLayout.setRefreshing(true);

        // Check For Internet
        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            swipeRefreshLayout.setRefreshing(false);
            return;
        }

        // Inicia o serviço
        MivirioClient.getInstance().getAssetQrCodeRecord(modelId, new MivirioCallbacksClass<GenericResponsePost<Component>>() {
            @Override
            public void onResponse(GenericResponsePost<Component> response) {
                swipeRefreshLayout.setRefreshing(false);
                if (response != null && response.getData() != null) {
                    Component component = response.getData();
                    if (component != null) {

                        MivirioLog.i("QRCODE", component.toString());

                        // Online, the first group is always true, so only the vehicle check
                        // applies. Offline, the type must be ASSET or VEHICLE. For example, online
                        // with a type that is neither, the test passes, no selection changes, and
                        // checkOnlineMode reloads for the previous selection.
                        if (
                                (MivirioApplication.isOnline()
                                        || component.getAssetTypeId() == AssetType.ASSET
                                        || component.getAssetTypeId() == AssetType.VEHICLE)
                                        && (component.getAssetTypeId() != AssetType.VEHICLE
                                        || MivirioDao.isRequiredKey(databaseHelper, Setting.SHOW_VEHICLE_ITEMS, component.getAreaId()))
                        ) {
                            if (component.getAssetTypeId() == AssetType.ASSET) {
                                assetSelect = component;
                                vehicleSelect = null;
                            } else if (component.getAssetTypeId() == AssetType.VEHICLE) {
                                assetSelect = null;
                                vehicleSelect = component;
                            }
                        } else {
                            Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_asset), Toast.LENGTH_LONG).show();
                        }
                        // Runs even after the no-data toast, so with no earlier selection the
                        // scanner opens again.
                        checkOnlineMode();
                    } else {
                        Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_asset), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                swipeRefreshLayout.setRefreshing(false);
                Utils.alertErrors(context, Utils.getRetrofitError(error, "assets", context));
            }
        });

    }


    public void noDataForAsset() {
        Toast.makeText(getActivity(), this.context.getString(R.string.wert_no_data_for_asset), Toast.LENGTH_LONG).show();
    }


    /**
     * Offline refresh. On a background thread, when connected, it starts the GET service, clears
     * the sync flag, sends pending appointments and counter_entries, then polls on another thread
     * through refreshList. When not connected it only stops the spinner, on the UI thread. context
     * must be an Activity.
     */
    public static void refreshContent(Context context) {
        try {
            new Thread() {
                public void run() {

                    if (Utils.isConnected(context)) {

                        Intent i = new Intent(context, MivirioServiceGET.class);
                        context.startService(i);
                        syncCounterEntryAppointments = false;

                        MivirioServicePOST.sendCounterEntryAppointmentNew(databaseHelper, true);

                        Utils.sendData(databaseHelper, true, "counter_entries", context);

                        new Thread() {
                            public void run() {
                                // Verifica se existe dados
                                TabCounterEntryFragment.refreshList(context);
                            }
                        }.start();

                    } else {
                        ((Activity) context).runOnUiThread(() -> swipeRefreshLayout.setRefreshing(false));
                    }

                }
            }.start();
        } catch (Exception ex) {

            Utils.errorShows(ex);
        }
    }

    /**
     * Polls once a second by calling itself until syncCounterEntryAppointments is true, then
     * rebuilds the list on the UI thread. If the fragment stops, polling ends without touching the
     * UI. Passing the attempt limit throws into the catch below.
     */
    public static void refreshList(Context context) {
        try {
            if (count > numberOfAttempts) {
                throw new Exception(context.getString(R.string.wert_msg_error_sync) + "counter_entries");
            }
            if (syncCounterEntryAppointments) {
                // Atualiza lista
                ((Activity) context).runOnUiThread(() -> {
                    swipeRefreshLayout.setRefreshing(false);
                    prepareListData(context);
                });
            } else {
                if (activeFragment) {
                    ++count;
                    Thread.sleep(1000);
                    refreshList(context);
                }
            }
        } catch (Exception ex) {

            // Also catches the timeout thrown above, so the list is still rebuilt from local data
            // and the message is shown as a toast.
            Utils.errorShows(ex);

            ((Activity) context).runOnUiThread(() -> {
                swipeRefreshLayout.setRefreshing(false);
                prepareListData(context);
                Toast.makeText(context, ex.getMessage(), Toast.LENGTH_LONG).show();

            });
        }
    }


    @Override
    public void setFields(View view) {
        recyclerView = view.findViewById(R.id.list_items);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);

        // Atualiza a cor dos botões
        ((MainActivity) getActivity()).setBackgroundColorButton(view);

        // Resgata TextView
        txtTotal = view.findViewById(R.id.txt_footer_listview);
        txtTotal.setText(String.format(this.context.getString(R.string.wert_total_of), "0"));

        linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);


        txtHeader = view.findViewById(R.id.txt_header);

        btnNewRecord = view.findViewById(R.id.btn_new_record);
        btnNewRecord.setVisibility(View.VISIBLE);
        // Hides the keyboard first, then opens the new-record screen for the current selection.
        btnNewRecord.setOnClickListener(p1 -> {
            // Ocuta o teclado
            Utils.hideKeyboardView(context, p1);
            onNewRecord();
        });
    }


    @Override
    public void checkOnlineMode() {

        if (this.assetSelect == null && this.vehicleSelect == null) {
            IntentIntegrator integrator = IntentIntegrator.forFragment(this);
            integrator.setDesiredBarcodeFormats("QR_CODE");
            integrator.setPrompt(this.context.getString(R.string.wert_scan_qr_code));
            integrator.setCameraId(0);
            integrator.setOrientationLocked(true);
            integrator.setBeepEnabled(true);
            integrator.setCaptureActivity(CaptureActivityPortrait.class);

            integrator.initiateScan();
        } else {
            if (MivirioApplication.isOnline()) {
                this.prepareListDataOnline();
            } else {
                this.prepareListDataLocal();
            }
        }
    }


    /**
     * Rebuilds the adapter from data. Offline, it first refills data from the local appointments
     * of the selected asset, or of the vehicle when no asset is set. Online, it shows data as
     * getData left it. With nothing selected, only the adapter and total are refreshed.
     */
    private static void prepareListData(Context context) {

        if (TabCounterEntryFragment.assetSelect == null && vehicleSelect == null) {
            // Nao faz nada

        } else {

            setHeader();

            if (!MivirioApplication.isOnline()) {

                data.clear();

                Asset assetSelect = null;

                if (TabCounterEntryFragment.assetSelect != null) {
                    assetSelect = TabCounterEntryFragment.assetSelect;
                } else {
                    assetSelect = TabCounterEntryFragment.vehicleSelect;
                }

                // Each stored appointment becomes one CounterEntry row.
                List<CounterEntryAppointment> counterEntryAppointments = MivirioDao.getCounterEntryAppointmentByAsset(DatabaseHelper.getHelper(context), assetSelect);

                if (counterEntryAppointments.size() > 0) {

                    for (CounterEntryAppointment counterEntryAppointment : counterEntryAppointments
                    ) {
                        CounterEntry counterEntry = new CounterEntry(counterEntryAppointment);
                        data.add(counterEntry);
                    }
                }
            }
        }

        // Preenche dados de adapter
        adapter = new RecyclerViewAdapter<CounterEntry>(data, context, "counter_entries");

        recyclerView.setAdapter(adapter);

        // Atualiza o total
        setTotal(context, data.size());
    }


    public static void setTotal(Context context, int total) {
        txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(total)));
    }

    /**
     * Hides and empties the header first, so a cleared selection leaves no stale title; an asset
     * takes precedence over a vehicle.
     */
    public static void setHeader() {

        txtHeader.setVisibility(View.GONE);
        txtHeader.setText("");


        if (assetSelect != null) {
            txtHeader.setVisibility(View.VISIBLE);
            txtHeader.setText(Html.fromHtml("<b>" + assetSelect.toString() + "</b> "));
        } else {
            if (vehicleSelect != null) {
                txtHeader.setVisibility(View.VISIBLE);
                txtHeader.setText(Html.fromHtml("<b>" + vehicleSelect.toString() + "</b> "));
            }
        }
    }


    /**
     * Passes both selections, so the new-record screen gets whichever one is set; the back stack
     * entry lets Back return to this list.
     */
    public void onNewRecord() {
        // Aqui eu quero mudar o layout
        Fragment fragmentNewRecord = new TabCounterEntryNewFragment();
        ((TabCounterEntryNewFragment) fragmentNewRecord).setAsset(assetSelect);
        ((TabCounterEntryNewFragment) fragmentNewRecord).setVehicle(vehicleSelect);

        getActivity().getFragmentManager().beginTransaction()
                .replace(R.id.fragment_layout, fragmentNewRecord).addToBackStack("TabCounterEntryNewFragment").commit();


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


    /**
     * Signs in again before each page request. moreData=true appends to data and notifies only the
     * new range: with 20 rows and a 20-row page, notifyItemRangeInserted(20, 20). Otherwise the
     * list reference is replaced and the adapter rebuilt. The recyclerView parameter is used only
     * when appending.
     */
    @Override
    public void getData(boolean moreData, RecyclerView recyclerView) {
        // Seta a barra de progresso
        swipeRefreshLayout.setRefreshing(true);

        // Check For Internet
        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            swipeRefreshLayout.setRefreshing(false);
            return;
        }

        // Login e obtém total
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);

        // Executa login
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {


                    MivirioClient.getInstance().getCounterEntry(getFilter(), new MivirioCallbacksClass<GenericResponseGet<CounterEntry>>() {

                        @Override
                        public void onResponse(GenericResponseGet<CounterEntry> response) {

                            if (response != null) {
                                // Metadados
                                totalPages = MivirioClient.getInstance().logMetaTable(response.getMeta(), "unknown_online", page);
                                txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(response.getMeta().getCount())));

                                // Atualiza a barra/ timer que se move
                                swipeRefreshLayout.setRefreshing(false);


                                if (moreData) {

                                    int curSize = adapter.getItemCount();
                                    data.addAll(response.getData());
                                    recyclerView.post(() -> {
                                        adapter.notifyItemRangeInserted(curSize, data.size() - curSize);
                                    });

                                } else {
                                    TabCounterEntryFragment.data = response.getData();
                                    prepareListData(context);
                                }

                            }
                        }

                        @Override
                        public void onFailure(HTTPResponse error) {

                            // Atualiza a barra/ timer que se move
                            swipeRefreshLayout.setRefreshing(false);

                            Utils.alertErrors(context, Utils.getRetrofitError(error, "counter_entries", context));
                        }
                    });

                } else {

                    // Atualiza a barra/ timer que se move
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {

                // Atualiza a barra/ timer que se move
                swipeRefreshLayout.setRefreshing(false);

                Utils.alertErrors(context, Utils.getRetrofitError(error, "counter_entries", context));
            }
        });
    }

    /**
     * Filters by the asset id, or else by the vehicle id. With neither set, the filter list is
     * empty. The page number comes from the static page.
     */
    @Override
    public Map<String, String> getFilter() {

        Map<String, String> filter = new HashMap<>();

        ArrayList<Map<String, String>> mapListFilter = new ArrayList<>();

        if (assetSelect != null) {
            mapListFilter.add(MivirioClient.getInstance().getFilter("counter_entries.asset_id", String.valueOf(assetSelect.getId())));
        } else if (vehicleSelect != null) {
            mapListFilter.add(MivirioClient.getInstance().getFilter("counter_entries.asset_id", String.valueOf(vehicleSelect.getId())));
        }

        filter.put("page", String.valueOf(page));
        filter.put("serializer_type", "grid");
        filter.put("filter", MivirioClient.getInstance().getJSON(mapListFilter));
        filter.put("lang", String.valueOf(Utils.getLocaleDevice()));
        filter.put("limit", String.valueOf(MivirioClient.getInstance().numberDataPages));


        return filter;
    }


    /**
     * Resets paging to page 1, signs in, and loads the first page through getData; it also
     * installs the pull-to-refresh and endless-scroll handlers.
     */
    @Override
    public void prepareListDataOnline() {

        // Check For Internet
        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            return;
        }

        // Seta a barra de progresso
        swipeRefreshLayout.setRefreshing(true);


        // Login e obtém total
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);

        // Done before the sign-in so the request uses the login data set just above.
        MivirioClient.getInstance().createClient();
        page = 1;

        // Executa login
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {

            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    getData(false, null);
                } else {
                    // Atualiza a barra/ timer que se move
                    swipeRefreshLayout.setRefreshing(false);

                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                // Atualiza a barra/ timer que se move
                swipeRefreshLayout.setRefreshing(false);

            }
        });

        // Pulling to refresh fetches again from the first page and replaces the list.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            page = 1;
            getData(false, null);
        });

        // Removing the earlier listener keeps repeated calls from stacking listeners that would
        // each request the next page.
        if (scrollListener != null) {
            recyclerView.removeOnScrollListener(scrollListener);
        }
        scrollListener = new EndlessRecyclerViewScrollListener((LinearLayoutManager) linearLayoutManager) {

            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                MivirioLog.i(TAG, "onLoadMore: " + page + " totalItemsCount: " + totalItemsCount);

                // Número de pagina atualizar se tiver acima

                if (TabCounterEntryFragment.page >= totalPages) {
                    // Nota que já faz a sincronizacao de todas as paginas
                    MivirioLog.i(TAG, "Já fez a sincronização de todas as paginas");
                } else {
                    // Check For Internet
                    if (Utils.isConnected(context)) {
                        // Atualiza a barra/ timer que se move
                        swipeRefreshLayout.setRefreshing(true);

                        // Incremented before the request, so getFilter asks for the next page.
                        TabCounterEntryFragment.page++;
                        getData(true, view);
                    } else {

                        Utils.msgInternetChecks(context);
                    }
                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);

    }

    @Override
    public void prepareListDataLocal() {

        // Resets the poll counter so each pull gets the full attempt limit in refreshList.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            count = 0;
            refreshContent(context);
        });
        if (assetSelect != null) {

            prepareListData(context);
        }
        if (vehicleSelect != null) {

            prepareListData(context);
        }
    }


    @Override
    public void sendData() {

    }
}
