/*
 * Shows the parameters of one maintenance order activity in a recycler list and saves edited
 * values, with two modes chosen by MivirioApplication.isOnline(). Online mode signs in through
 * MivirioClient, fetches pages filtered by the activity id and appends more pages on scroll. Local
 * mode reads the rows from the database through MivirioDao and, on swipe, starts MivirioServiceGET
 * and polls its flags on a worker thread before reloading. The activity given to
 * setMaintOrderActivity is read by the list filter and the local query, so it has to be set before
 * the view is built. Saves go through the static saveMaintOrderParameter, which either sends a PUT
 * after sign-in or flags the row for sync, stores it and pushes it through MivirioServicePOST. The
 * options menu adds a Bluetooth item that runs the runtime permission and enable flow.
 */
package com.mivirio.wert.controllers.fragments.maint_order;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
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
import com.mivirio.wert.controllers.services.MivirioServicePOST;
import com.mivirio.wert.interfaces.InterfaceMivirio;
import com.mivirio.wert.interfaces.ListViewMivirio;
import com.mivirio.wert.models.MaintOrderActivity;
import com.mivirio.wert.models.MaintOrderActivityParameter;
import com.mivirio.wert.models.Setting;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Piwik;
import com.mivirio.wert.utils.Utils;
import com.mivirio.wert.views.recyclers.EndlessRecyclerViewScrollListener;
import com.mivirio.wert.views.recyclers.RecyclerViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MaintOrderActivityParametersFragment extends Fragment implements InterfaceMivirio, ListViewMivirio {
    
    protected static final String TAG = "MaintOrderActivityParametersFragment";

    private View view;
    private BluetoothAdapter bluetoothAdapter;
    /**
     * The session user, database helper, context, refresh layout and adapter are static so the
     * static saveMaintOrderParameter can reach them. Each onCreateView overwrites them, so the
     * most recently created view is the one these fields point to.
     */
    private static SessionUser sessionUser;
    static DatabaseHelper databaseHelper;
    static Context context;
    /**
     * SystemClock.elapsedRealtime() of the last accepted save. Both save paths compare against it,
     * but only saveMaintOrderParameter sets it.
     */
    private static long mLastClickTime = 0;
    // The parameter and value last saved: the same save again within 3000 ms is skipped.
    private static String lastSaved;
    private static SwipeRefreshLayout swipeRefreshLayout;
    /**
     * One-based page number sent in getFilter. It is reset to 1 on swipe refresh and raised by one
     * for each scroll load.
     */
    private int page = 1;
    /**
     * Page count reported by the server through logMetaTable. For example, with 3 pages, scroll
     * loads request pages 2 and 3 and then stop, because onLoadMore refuses once page >=
     * totalPages.
     */
    private int totalPages = 0;
    private static RecyclerViewAdapter adapter;
    private EndlessRecyclerViewScrollListener scrollListener;
    RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private Button btnCancel;
    private SearchView search;
    private TextView txtMaintOrderActivityParametersTotal;
    /**
     * Re-read from the database every time prepareListData builds the adapter.
     */
    public static Setting ADD_POSTING_DATE_IN_MO_ACTIVITIES; 
    /**
     * True only between onStart and onStop. The polling loops stop sleeping once it turns false,
     * and refreshContent skips the sync while it is false.
     */
    boolean activeFragment = false;
    /**
     * Backing list given to the adapter. updateListView clears and refills this same object so the
     * current adapter sees the change, while a non-paginated getData replaces the reference and
     * then builds a new adapter over it.
     */
    List<MaintOrderActivityParameter> maintOrderActivityParameters = new ArrayList<>();
    private static MaintOrderActivity _maintOrderActivity;
    public static boolean blockEdit;

    /**
     * Request code for the system enable-Bluetooth dialog started with startActivityForResult.
     */
    private final int REQUEST_ENABLE_BLUETOOTH = 1;
    /**
     * Request code for the Bluetooth runtime permissions; it is the only code
     * onRequestPermissionsResult handles.
     */
    private final int REQUEST_ID_PERMISSIONS = 2;

    public void setMaintOrderActivity(MaintOrderActivity maintOrderActivity) {
        _maintOrderActivity = maintOrderActivity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_recycler_view, container, false);

        // Registers this screen with the analytics helper under TAG and the layout path.
        Piwik.configMatomo(TAG, getActivity(), getActivity().getApplication(), "/activity_recycler_view");
        context = getActivity();
        // ADJUST_PAN makes the window pan instead of resize when the soft keyboard opens over an
        // edited row.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // The helper and the session user must be loaded before checkOnlineMode runs, because
        // local loading reads databaseHelper and online loading signs in with sessionUser.
        databaseHelper = DatabaseHelper.getHelper(context);
        sessionUser = UserDao.getSessionUser(databaseHelper);


        // Binds the views first, because both loading paths write to recyclerView,
        // swipeRefreshLayout and the footer text.
        setFields(view);

        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Without this flag, onCreateOptionsMenu and the Bluetooth item would never be called for
        // this fragment.
        setHasOptionsMenu(true);
        checkOnlineMode();
        return view;
    }

    private void refreshContent(){
        // The body touches swipeRefreshLayout, so it is forced onto the UI thread.
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                if (Utils.isConnected(context) && activeFragment) {
                    Intent serviceIntentGet = new Intent( getActivity(), MivirioServiceGET.class);
                    getActivity().startService(serviceIntentGet);
                    // Both flags are cleared after the service is started so the polling loops
                    // below wait for this sync and do not act on a true left over from an earlier
                    // one.
                    MivirioServiceGET.setOkSaveMaintOrderActivityParameter(false);
                    MivirioServiceGET.setOkMaintOrderActivityParameter(false);
                    Utils.sendData(databaseHelper, true, "maint_order_activity_parameters", context);

                    // The wait runs on its own thread because refreshList sleeps one second per
                    // check, which would freeze the UI thread.
                    Thread thread = new Thread() {
                        @Override
                        public void run() {
                            refreshList();
                        }
                    };
                    thread.start();
                } else {
                    // Offline or stopped: the spinner is cleared at once because no poll will ever
                    // clear it.
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    // Polls every second until the background service reports the parameters as synced
    private void refreshList(){
        // Each unfinished check sleeps and then calls itself, so a sync that takes 10 seconds
        // nests about 10 calls. If the fragment stops first, the loop ends without touching any
        // view.
        try {
            if (MivirioServiceGET.getOkMaintOrderActivityParameter() != null
                    && MivirioServiceGET.getOkMaintOrderActivityParameter()){
                // The flag is already true here, so saveRefreshList normally passes its own
                // identical check on the first try.
                saveRefreshList();
            } else if (activeFragment) {
                Thread.sleep(1000);
                refreshList();
            }
        } catch (Exception e){
            Utils.errorShows(e);
        }
    }
    /**
     * Re-checks the service flag, sleeping and recursing like refreshList while the fragment is
     * active, then stops the spinner and reloads from the database on the UI thread. It always
     * returns true.
     */
    private boolean saveRefreshList() {
        try {
            if (MivirioServiceGET.getOkMaintOrderActivityParameter() != null
                    && MivirioServiceGET.getOkMaintOrderActivityParameter()) {
                // This is called from the worker thread, so the view updates are posted to the UI
                // thread.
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
        } catch (Exception e){
            Utils.errorShows(e);
        }
        return true;
    }

    @Override
    public void setFields(View view) {
        recyclerView = view.findViewById(R.id.recycler_view);
        search = view.findViewById(R.id.search_view);
        // This list offers no search, so the shared layout's search box is hidden.
        search.setVisibility(View.GONE);
        txtMaintOrderActivityParametersTotal = view.findViewById(R.id.txt_footer_recyclerview);
        linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        btnCancel = view.findViewById(R.id.btn_close);
        btnCancel.setText(R.string.wert_comeback);
        // The close button acts as a back button that reports to the target fragment.
        btnCancel.setOnClickListener(v -> onNewRecordCancel());
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        ((MainActivity) getActivity()).setBackgroundColorButton(view);
    }

    /**
     * Builds a new adapter over the current list and writes the row count to the footer. For
     * example, 4 rows format wert_total_of with "4". In local mode the list is reloaded from the
     * database first. In online mode the list getData just assigned is used as it stands.
     */
    private void prepareListData() {
        // With no activity set, the local list is left as it is; on first load that list is still
        // the empty one created with the field.
        if (_maintOrderActivity != null && !MivirioApplication.isOnline())
            maintOrderActivityParameters = MivirioDao
                    .getMaintOrderActivityParameter(DatabaseHelper.getHelper(context), _maintOrderActivity);
        ADD_POSTING_DATE_IN_MO_ACTIVITIES = MivirioDao
                .getSettingByKey(databaseHelper, Setting.ADD_POSTING_DATE_IN_MO_ACTIVITIES);
        MaintOrderActivityParametersFragment.adapter = new RecyclerViewAdapter<MaintOrderActivityParameter>
                (maintOrderActivityParameters, context, "maint_order_activity_parameters");
        recyclerView.setAdapter(MaintOrderActivityParametersFragment.adapter);
        txtMaintOrderActivityParametersTotal.setText(String
                .format(context.getString(R.string.wert_total_of), String.valueOf(maintOrderActivityParameters.size())));
    }

    /**
     * Reloads the rows for the current activity from the database into the existing list and
     * refreshes the adapter. The passed context, not the static one, supplies the helper and the
     * footer string. If prepareListData has not yet created the adapter, the resulting exception
     * is caught and logged.
     */
    public void updateListView(Context context){
        try {
            maintOrderActivityParameters.clear();
            if (_maintOrderActivity != null) {
                maintOrderActivityParameters.addAll(
                        MivirioDao.getMaintOrderActivityParameter(DatabaseHelper.getHelper(context), _maintOrderActivity));
            }
            txtMaintOrderActivityParametersTotal.setText(String
                    .format(context.getString(R.string.wert_total_of), String.valueOf(maintOrderActivityParameters.size())));
            MaintOrderActivityParametersFragment.adapter.notifyDataSetChanged();
        } catch (Exception e){
            MivirioLog.i(TAG, "Lista não está instanciada ");
            Utils.errorShows(e);
        }
    }

    /**
     * Flags every row that has a value as needing sync, stores those rows in local mode, and then
     * either pushes them through MivirioServicePOST or calls sendData. For example, 5 rows with 3
     * values set gives 3 flagged rows. Any call within 3000 ms of the last time
     * saveMaintOrderParameter accepted a save is ignored.
     */
    private void onSaveRecord() {

        if (SystemClock.elapsedRealtime() - mLastClickTime < 3000) {
            MivirioLog.i(TAG,"onSaveRecord: NÃO EXECUTAR");
            return;
        }
        try {
            if (_maintOrderActivity != null && MaintOrderActivityParametersFragment.adapter.getItemCount() > 0) {
                for (int row = 0; row < MaintOrderActivityParametersFragment.adapter.getItemCount(); row++) {
                    MaintOrderActivityParameter maintOrderActivityParameter =
                            (MaintOrderActivityParameter) MaintOrderActivityParametersFragment.adapter.getItem(row);
                    // Rows without a value are skipped and keep their current sync flag.
                    if (maintOrderActivityParameter.getValue() != null) {
                        maintOrderActivityParameter.setNeedSync(true);
                        if (!MivirioApplication.isOnline())
                            databaseHelper.getMaintOrderActivityParameterDao().update(maintOrderActivityParameter);
                    }
                }
                MaintOrderActivityParametersFragment.adapter.notifyDataSetChanged();
                // The push happens only in local mode with a network connection. In every other
                // case the work goes to sendData.
                if (!MivirioApplication.isOnline() && Utils.isConnected(context)) {
                    // The owning maint order is passed when known; otherwise null is passed.
                    if (_maintOrderActivity != null && _maintOrderActivity.getMaintOrder() != null) {
                        MivirioServicePOST.sendMaintOrderActivityParameter(databaseHelper, _maintOrderActivity.getMaintOrder());
                    } else {
                        MivirioServicePOST.sendMaintOrderActivityParameter(databaseHelper, null);
                    }
                } else {
                    sendData();
                }
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    @Override
    public void sendData() {

    }

    /**
     * Reports RESULT_OK with an empty intent to the target fragment so it can react, then pops
     * this fragment off the back stack. If no target fragment was set, the call throws, the catch
     * reports it, and the pop does not happen.
     */
    private void onNewRecordCancel() {
        try {
            Intent data = new Intent();
            getTargetFragment().onActivityResult(this.getTargetRequestCode(), Activity.RESULT_OK, data);
            getFragmentManager().popBackStack();
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        this.activeFragment = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        this.activeFragment = false;
    }

    @Override
    public void checkOnlineMode() {
        if (MivirioApplication.isOnline())
            prepareListDataOnline();
        else
            prepareListDataLocal();
    }

    public static void saveMaintOrderParameter(final MaintOrderActivityParameter maintOrderActivityParameter) {
        // Key made of id and value, for example id 12 with value "7.5" gives "12=7.5". A second
        // "12=7.5" within 3000 ms returns early, but "12=8" is saved.
        String saved = maintOrderActivityParameter.getId() + "=" + maintOrderActivityParameter.getValue();
        if (saved.equals(lastSaved) && SystemClock.elapsedRealtime() - mLastClickTime < 3000) {
            MivirioLog.i(TAG,"onSaveRecord: NÃO EXECUTAR");
            return;
        }
        // The time and the key are recorded before any request, so a repeat tap while a slow
        // request is still running is also blocked.
        mLastClickTime = SystemClock.elapsedRealtime();
        lastSaved = saved;
        if(MivirioApplication.isOnline()) {
            // Modal, indeterminate progress dialog. Every callback branch below dismisses it.
            final ProgressDialog dialog = ProgressDialog.show(context,context.getString(R.string.wert_wait),
                    context.getString(R.string.wert_sending_data), true);
            // The session credentials must be set on the client before getSignIn, and the PUT is
            // sent only after sign-in succeeds.
            MivirioClient.getInstance().setRequestLogin(sessionUser, false);
            MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                public void onResponse(Boolean success) {
                    if (success) {
                        MivirioClient.getInstance().sendMaintOrderActivityParameterPut(maintOrderActivityParameter, new MivirioCallbacksClass<MaintOrderActivityParameter>() {
                            @Override
                            public void onResponse(MaintOrderActivityParameter response) {
                                Utils.dialogDismiss(dialog);
                                // The save counts as successful only with a non-null response, a
                                // positive id and no meta errors. Any other result shows the meta
                                // errors, or an empty message when the response is null.
                                if (response != null && response.getId() > 0 && TextUtils.isEmpty(response.getMetaErrors())) {
                                    try {
                                        MaintOrderActivityParametersFragment.adapter.notifyDataSetChanged();
                                    } catch (Exception e) {
                                        Utils.errorShows(e);
                                    }
                                } else {
                                    Utils.createDialog(context, context.getString(R.string.wert_error),
                                            response != null ? response.getMetaErrors() : "", context.getString(R.string.wert_ok), null);
                                }
                            }

                            @Override
                            public void onFailure(HTTPResponse error) {
                                Utils.dialogDismiss(dialog);
                                Utils.alertErrors(context, Utils.getRetrofitError(error, "maint_order_activity_parameters", context));
                            }
                        });
                    } else {
                        // Sign-in reported false without an error, so the dialog closes with no
                        // message.
                        Utils.dialogDismiss(dialog);
                    }
                }

                @Override
                public void onFailure(HTTPResponse error) {
                    Utils.dialogDismiss(dialog);
                    Utils.alertErrors(context, Utils.getRetrofitError(error, "maint_order_activity_parameters", context));
                }
            });
        } else {
            try {

                // The row is flagged before it is stored, so the stored copy carries the flag.
                maintOrderActivityParameter.setNeedSync(true);
                databaseHelper.getMaintOrderActivityParameterDao().update(maintOrderActivityParameter);
                Toast.makeText(context, context.getString(R.string.wert_successfully_saved),Toast.LENGTH_SHORT).show();

                // The stored change is pushed at once only when a network connection exists.
                if (Utils.isConnected(context)){
                    if (_maintOrderActivity != null && _maintOrderActivity.getMaintOrder() != null) {
                        MivirioServicePOST.sendMaintOrderActivityParameter(databaseHelper, _maintOrderActivity.getMaintOrder());
                    } else {
                        MivirioServicePOST.sendMaintOrderActivityParameter(databaseHelper, null);
                    }
                }

                // Uses the static adapter because this method is static and has no instance of its
                // own.
                adapter.notifyDataSetChanged();

            } catch (Exception e) {
                Utils.errorShows(e);
            }
        }
    }

    @Override
    public void getData(boolean paginate, RecyclerView rv){
        swipeRefreshLayout.setRefreshing(true);
        // Without a connection, the user is warned and the spinner turned back off before
        // returning.
        if (!Utils.isConnected(context)){
            Utils.msgInternetChecks(context);
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        try {
            // The session login is set and the client created before signing in.
            MivirioClient.getInstance().setRequestLogin(sessionUser,false);
            MivirioClient.getInstance().createClient();
            MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                @Override
                public void onResponse(Boolean success) {
                    if (success) {
                        MivirioClient.getInstance().getMaintOrderActivityParameter(getFilter(),
                                new MivirioCallbacksClass<GenericResponseGet<MaintOrderActivityParameter>>() {
                                    @Override
                                    public void onResponse(GenericResponseGet<MaintOrderActivityParameter> response) {
                                        if (response != null) {
                                            // logMetaTable returns the total page count, which
                                            // onLoadMore later compares with page.
                                            totalPages = MivirioClient.getInstance().logMetaTable(response.getMeta(), "unknown_online", page);
                                            // The footer shows the server's total row count, not
                                            // the size of the loaded page.
                                            txtMaintOrderActivityParametersTotal.setText(String.format(context.getString(R.string.wert_total_of),String.valueOf(response.getMeta().getCount())));
                                            swipeRefreshLayout.setRefreshing(false);
                                            if (!paginate){
                                                maintOrderActivityParameters = response.getData();
                                                prepareListData();
                                            } else {
                                                // The size is taken before addAll. For example, 20
                                                // items plus a page of 20 announces an insert of 20
                                                // items starting at position 20.
                                                final int curSize = adapter.getItemCount();
                                                maintOrderActivityParameters.addAll(response.getData());
                                                // The notice is posted to the RecyclerView so it
                                                // runs after the scroll callback that asked for this
                                                // page has returned.
                                                rv.post(() -> adapter.notifyItemRangeInserted(curSize, maintOrderActivityParameters.size() - curSize));
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailure(HTTPResponse error) {
                                        swipeRefreshLayout.setRefreshing(false);
                                        Utils.alertErrors(context, Utils.getRetrofitError(error, "maint_order_activity_parameters", context));
                                    }
                                });
                    } else {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }

                @Override
                public void onFailure(HTTPResponse error) {
                    swipeRefreshLayout.setRefreshing(false);
                    Utils.alertErrors(context, Utils.getRetrofitError(error, "maint_order_activity_parameters", context));
                }
            });
        } catch (Exception e){
            swipeRefreshLayout.setRefreshing(false);
            Utils.errorShows(e);
        }
    }

    @Override
    public Map<String, String> getFilter() {
        Map<String, String> data = new HashMap<>();
        ArrayList<Map<String, String>> listFilter = new ArrayList<>();
        listFilter.add(MivirioClient.getInstance().getFilter("maint_order_activity_parameters.maint_order_activity_id",
                String.valueOf(_maintOrderActivity.getId())));
        data.put("page",String.valueOf(this.page));
        data.put("filter", MivirioClient.getInstance().getJSON(listFilter));
        data.put("lang", String.valueOf(Utils.getLocaleDevice()));
        data.put("limit",String.valueOf(MivirioClient.numberDataPages));
        return data;
    }

    @Override
    public void prepareListDataOnline() {
        // When connected, this loads the first page, makes swipe refresh restart from page 1, and
        // attaches a scroll listener for further pages. When offline, it only warns and attaches
        // no listeners.
        if (Utils.isConnected(context)){
            swipeRefreshLayout.setRefreshing(true);
            getData(false, null);

            swipeRefreshLayout.setOnRefreshListener(() -> {
                page = 1;
                getData(false, null);
            });

        // The listener's own page argument is only logged. The fragment's page field decides which
        // page is fetched.
        scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                MivirioLog.i(TAG, "onLoadMore: " + page + " totalItemsCount: " + totalItemsCount);
                if (MaintOrderActivityParametersFragment.this.page >= totalPages) {
                    MivirioLog.i(TAG, "Já fez a sincronização de todas as paginas");
                } else {
                    if (Utils.isConnected(context)) {
                        swipeRefreshLayout.setRefreshing(true);
                        // The page is raised before getData because getFilter reads it to build
                        // the request.
                        MaintOrderActivityParametersFragment.this.page++;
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
        // Local mode loads from the database once, and each swipe then starts a service sync
        // followed by a reload.
        prepareListData();

        swipeRefreshLayout.setOnRefreshListener(() -> refreshContent());
    }

    public static void setBlockEdit(boolean blockEdit) {
        MaintOrderActivityParametersFragment.blockEdit = blockEdit;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        MivirioLog.i(TAG,"onCreateOptionsMenu");
        // Clears any items already in the menu so the Bluetooth menu is not added a second time.
        menu.clear();
        inflater.inflate(R.menu.menu_bluetooth, menu);

        // The area id comes from the employee's area object first, then from the employee's
        // areaId, and stays null when there is no session or employee.
        Integer areaId = null;
        if (sessionUser != null && sessionUser.getEmployee() != null) {
            if (sessionUser.getEmployee().getArea() != null)
                areaId = sessionUser.getEmployee().getArea().getId();
            else if (sessionUser.getEmployee().getAreaId() != null)
                areaId = sessionUser.getEmployee().getAreaId();
        }
        // The first item from menu_bluetooth is shown only when the SHOW_BLUETOOTH_ICON_AT_MOBILE
        // setting is required for that area.
        if (MivirioDao.isRequiredKey(databaseHelper, Setting.SHOW_BLUETOOTH_ICON_AT_MOBILE, areaId))
            menu.getItem(0).setVisible(true);
        else
            menu.getItem(0).setVisible(false);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // When Bluetooth is off, Android 12 (API 31, S) and later go through the runtime
        // permission check, while older versions ask the system to enable it directly. When it is
        // on, the Bluetooth settings screen opens. The item is consumed in every case.
        if (itemId == R.id.bluetooth) {
            if(!bluetoothAdapter.isEnabled()){
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    checkPermissions();
                } else {
                    Intent turnOn = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(turnOn, REQUEST_ENABLE_BLUETOOTH);
                }
            } else {
                startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
            }
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Requests only the Bluetooth permissions not yet granted. If none are missing, it opens
     * Bluetooth settings when the adapter is on, or asks to enable it when it is off. Below API 31
     * it opens the settings screen directly.
     */
    private void checkPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            int permissionConnect = ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT);
            int permissionScan = ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_SCAN);
            List<String> listPermissionsNeeded = new ArrayList<>();
            if (permissionConnect != PackageManager.PERMISSION_GRANTED)
                listPermissionsNeeded.add(Manifest.permission.BLUETOOTH_CONNECT);
            if (permissionScan != PackageManager.PERMISSION_GRANTED)
                listPermissionsNeeded.add(Manifest.permission.BLUETOOTH_SCAN);

            if (!listPermissionsNeeded.isEmpty()) {
                requestPermissions(listPermissionsNeeded.toArray
                        (new String[listPermissionsNeeded.size()]),REQUEST_ID_PERMISSIONS);
            } else {
                if(bluetoothAdapter.isEnabled()){
                    startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
                } else {
                    Intent turnOn = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(turnOn, REQUEST_ENABLE_BLUETOOTH);
                }
            }
        } else {
            startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_ID_PERMISSIONS: {
                // Both permissions default to granted and are then overwritten by the actual
                // results, so a permission that was not part of this request counts as granted.
                // For example, if only SCAN was requested, CONNECT keeps its default.
                Map<String, Integer> perms = new HashMap<>();
                perms.put(Manifest.permission.BLUETOOTH_CONNECT, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.BLUETOOTH_SCAN, PackageManager.PERMISSION_GRANTED);
                // An empty result array, as when the request is interrupted, leaves nothing to
                // handle.
                if (grantResults.length > 0) {
                    for (int i = 0; i < permissions.length; i++)
                        perms.put(permissions[i], grantResults[i]);

                    if (perms.get(Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED
                            || perms.get(Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
                        MivirioLog.d(TAG, "ALGUMA PERMISSÃO NÃO FOI ACEITA");
                        // When no rationale should be shown for either permission, the request
                        // cannot be asked again, so the dialog sends the user to the app's details
                        // settings.
                        if (!ActivityCompat.shouldShowRequestPermissionRationale
                                (getActivity(), Manifest.permission.BLUETOOTH_CONNECT)
                                && !ActivityCompat.shouldShowRequestPermissionRationale
                                (getActivity(), Manifest.permission.BLUETOOTH_SCAN)) {
                            MivirioLog.d(TAG, "ALGUMA PERMISSÃO NÃO FOI ACEITA - " +
                                    "SEM POSSIBILIDADE DE PERGUNTA (FOI MARCADO O 'NÃO PERGUNTE NOVAMENTE')");
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setTitle(context.getString(R.string.wert_permissions_required));
                            builder.setMessage(context.getString(R.string.wert_permissions_required_text));
                            builder.setPositiveButton(context.getString(R.string.wert_grant),
                                    (dialog, which) -> {
                                        dialog.cancel();
                                        Intent intent = new Intent();
                                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                                        intent.setData(uri);
                                        startActivity(intent);
                                        Toast.makeText(getActivity().getBaseContext(), context.getString(R.string.wert_permissions_required_go_to_settings),
                                                Toast.LENGTH_LONG).show();
                                    });
                            builder.setNegativeButton(context.getString(R.string.wert_cancel),
                                    (dialog, which) -> dialog.cancel());
                            builder.show();
                        } else {
                            // A rationale can still be shown, so the positive button simply runs
                            // the permission request again.
                            MivirioLog.d(TAG, "ALGUMA PERMISSÃO NÃO FOI ACEITA - " +
                                    "AINDA TEM A POSSIBILIDADE DE PERGUNTA (NÃO FOI MARCADO O 'NÃO PERGUNTE NOVAMENTE')");
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setTitle(context.getString(R.string.wert_permissions_required));
                            builder.setMessage(context.getString(R.string.wert_permissions_required_text));
                            builder.setPositiveButton(context.getString(R.string.wert_grant),
                                    (dialog, which) -> checkPermissions());
                            builder.setNegativeButton(context.getString(R.string.wert_cancel),
                                    (dialog, which) -> dialog.cancel());
                            builder.show();
                        }
                    } else {
                            // Both permissions are granted, so the system is asked to enable
                            // Bluetooth only if it is still off.
                            if (!bluetoothAdapter.isEnabled()) {
                                Intent turnOn = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                                startActivityForResult(turnOn, REQUEST_ENABLE_BLUETOOTH);
                            }
                    }
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
