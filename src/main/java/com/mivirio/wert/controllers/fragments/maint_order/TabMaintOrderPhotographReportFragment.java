/*
 * Shows the photograph reports of one maintenance order in a list fetched from the server, with a
 * total-count footer and pull-to-refresh. onCreateView binds the views through setFields, and
 * then, when the device is online, prepareListDataOnline signs in and calls getData. getData signs
 * in twice more before it asks for page one filtered by the order id, and then it either replaces
 * the list and rebuilds the adapter through prepareListData or appends to it. The list, the
 * adapter and the refresh spinner are shared by all these callbacks. A second refresh path,
 * refreshContent, runs on worker threads that wait on a sync flag in MivirioServiceGET while
 * activeFragment is true and then reload the rows from the local database.
 */
package com.mivirio.wert.controllers.fragments.maint_order;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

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
import com.mivirio.wert.models.MaintOrderPhotographReport;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Piwik;
import com.mivirio.wert.utils.Utils;
import com.mivirio.wert.views.adapters.AdapterListViewTabMaintOrderPhotographReport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The parent must call setMaintOrder and setApproval before the view is created, because
 * onCreateView and the first fetch read both values.
 */
public class TabMaintOrderPhotographReportFragment extends Fragment implements InterfaceMivirio, ListViewMivirio {

    protected static final String TAG = "TabMaintOrderPhotographReportFragment";

    private Button btnNewRecord;
    private View view;
    public AdapterListViewTabMaintOrderPhotographReport adapterMaintOrderPhotographReport;
    private ListView listView;
    private TextView txtFooter;
    /**
     * When this is null, no order filter is sent, prepareListDataLocal builds no list, and
     * updateListView leaves the list empty.
     */
    private MaintOrder _maintOrder;
    /**
     * When true, the new-record button stays hidden, whatever the editing permission.
     */
    private boolean isApproval;

    /**
     * getData either appends to this list or swaps in the server's list, and updateListView clears
     * and refills it in place.
     */
    private List<MaintOrderPhotographReport> _maintOrderPhotographReport = new ArrayList<>();
    private Context context;
    private DatabaseHelper databaseHelper;
    private SessionUser sessionUser;

    // Controle da rolagem
    private final int page = 1;
    /**
     * Set on each non-null response from the metadata passed to logMetaTable.
     */
    private int totalPages = 0;

    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * True only between onStart and onStop, and the polling loops in refreshList and
     * saveRefreshList stop retrying once it turns false.
     */
    boolean activeFragment = false;

    public void setMaintOrder(MaintOrder maintOrder) {
        _maintOrder = maintOrder;
    }

    public void setApproval(boolean approval) {
        isApproval = approval;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_tab_listview, container, false);

        Piwik.configMatomo("TabMaintOrderPhotographReportFragment", getActivity(), getActivity().getApplication(), "/fragment_tab_listview");

        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);
        sessionUser = UserDao.getSessionUser(databaseHelper);

        setFields(view);

        // This must run after setFields, because prepareListDataOnline uses mSwipeRefreshLayout.
        checkOnlineMode();

        // When the device is online at creation, prepareListDataOnline replaces this listener with
        // one that calls getData directly, so this one only lasts when creation happened offline.
        mSwipeRefreshLayout.setOnRefreshListener(() -> refreshContent(context));

        return view;
    }

    // Method to start sync
    public void refreshContent(Context context) {
        try {
            // Connectivity is checked off the UI thread, and every view change is posted back
            // through runOnUiThread, which requires that the context be an Activity.
            Thread syncThreads = new Thread() {
                @Override
                public void run() {
                    if(Utils.isConnected(context) && activeFragment){
                        ((Activity) context).runOnUiThread(() -> getData(false, null));
                        // refreshList sleeps between checks, so it gets its own thread instead of
                        // blocking the UI thread or the thread that posted getData.
                        Thread refreshLists = new Thread(){
                            @Override
                            public void run() {
                                refreshList(context);
                            }
                        };
                        refreshLists.start();
                    } else {
                        ((Activity) context).runOnUiThread(() -> mSwipeRefreshLayout.setRefreshing(false));
                    }
                }
            };
            syncThreads.start();
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    /**
     * Checks the photograph-report sync flag about once a second by calling itself again, until
     * the flag is non-null and true or the fragment stops; a null flag counts as not ready.
     */
    public void refreshList(Context context) {
        try {
            if(MivirioServiceGET.getOkMaintOrderPhotographReport()!= null && MivirioServiceGET.getOkMaintOrderPhotographReport()) {
                saveRefreshList(context);
            } else {
                if(activeFragment) {
                    Thread.sleep(1000);
                    refreshList(context);
                }
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    /**
     * The flag is already true when refreshList calls this, so the spinner is stopped and the
     * local reload is posted at once. The result is true on every path, including after an
     * exception.
     */
    public boolean saveRefreshList(Context context) {
        try {
            if(MivirioServiceGET.getOkMaintOrderPhotographReport()!= null && MivirioServiceGET.getOkMaintOrderPhotographReport()) {
                ((Activity) context).runOnUiThread(() -> {
                    mSwipeRefreshLayout.setRefreshing(false);
                    // The list is refilled from the local database rather than from the getData
                    // response.
                    updateListView(context);
                });
            } else {
                if(activeFragment) {
                    Thread.sleep(1000);
                    saveRefreshList(context);
                }
            }
        } catch (Exception e){
            Utils.errorShows(e);
        }
        return true;
    }

    @Override
    public void setFields(View view){
        listView = view.findViewById(R.id.list);
        txtFooter = view.findViewById(R.id.txt_footer_listview);
        btnNewRecord = view.findViewById(R.id.btn_new_record);
        // The button stays hidden until prepareListData or setVisible decides whether it may show.
        btnNewRecord.setVisibility(View.GONE);

        // The cast requires the host activity to be MainActivity.
        MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.setBackgroundColorButton(view);

        mSwipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout_tab);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
    }

    @Override
    public void checkOnlineMode() {
        if (Utils.isConnected(context)) {
            prepareListDataOnline();
        } else {
            Utils.msgInternetChecks(context);
        }
    }

    /**
     * Clears the shared list and refills it in place from the database rows of the current order,
     * then builds a fresh adapter. When the order is null, the list ends up empty but the old
     * adapter and footer are left as they were.
     */
    public void updateListView(Context context) {
        try {
            _maintOrderPhotographReport.clear();
            if(_maintOrder != null) {
                List<MaintOrderPhotographReport> returnLocal = MivirioDao.getMaintOrderPhotographReportByMaintOrder(DatabaseHelper.getHelper(context), _maintOrder);
                _maintOrderPhotographReport.addAll(returnLocal);

                // With 3 rows loaded, for example, the footer is the wert_total_of string
                // formatted with "3".
                txtFooter.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(_maintOrderPhotographReport.size())));

                adapterMaintOrderPhotographReport = new AdapterListViewTabMaintOrderPhotographReport(context, _maintOrderPhotographReport, txtFooter);
                listView.setAdapter(adapterMaintOrderPhotographReport);
                adapterMaintOrderPhotographReport.notifyDataSetChanged();
            }
        } catch (Exception e){
            MivirioLog.i(TAG, "Lista não está instanciada ");
            Utils.errorShows(e);
        }
    }

    /**
     * Binds whatever list is current to a new adapter and sets the footer from its size. If the
     * server returned null data, the count stays 0 and no adapter is built.
     */
    private void prepareListData(){

        int countQtd = 0;

        if(_maintOrderPhotographReport != null) {
            countQtd = _maintOrderPhotographReport.size();
            adapterMaintOrderPhotographReport = new AdapterListViewTabMaintOrderPhotographReport(context, _maintOrderPhotographReport, txtFooter);
            listView.setAdapter(adapterMaintOrderPhotographReport);
        }

        // The button is visible only when MaintOrderFragment allows editing and this is not an
        // approval view.
        if(MaintOrderFragment.allowsEditingMaintOrder() && !isApproval)
            btnNewRecord.setVisibility(View.VISIBLE);
        else
            btnNewRecord.setVisibility(View.GONE);

        // Each call sets a new listener, which replaces the previous one.
        btnNewRecord.setOnClickListener(v -> { Utils.hideKeyboardView(context, v); onNewRecord(); });

        txtFooter.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(countQtd)));

    }

    /**
     * Opens the new-record form for the same order on top of this list, in the frame that the
     * parent's layout provides.
     */
    public void onNewRecord() {
        try {
            TabMaintOrderPhotographReportNewFragment navigationView = new TabMaintOrderPhotographReportNewFragment();
            navigationView.setMaintOrder(_maintOrder);

            // The activity's fragment manager is used here, not the parent's child manager, and
            // the back stack entry lets back navigation remove the form.
            getActivity().getFragmentManager().beginTransaction()
                    .add(R.id.fragment_frame_layout_maint_order_photograph_report, navigationView, "TabMaintOrderPhotographReportNewFragment")
                    .addToBackStack("TabMaintOrderPhotographReportFragment")
                    .commit();
        } catch(Exception e) {
            Utils.errorShows(e);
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
    public void sendData() {
    }

    @Override
    public void getData(final boolean isLoadMore, RecyclerView recyclerView) {
        // The spinner is turned on before the connectivity check, and every exit path below turns
        // it off again.
        mSwipeRefreshLayout.setRefreshing(true);

        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            mSwipeRefreshLayout.setRefreshing(false);
            return;
        }

        // The login settings and a new client are set before each sign-in, and this is repeated
        // inside the first sign-in's success callback.
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().createClient();
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success){

                if(success) {
                    MivirioClient.getInstance().setRequestLogin(sessionUser, false);
                    MivirioClient.getInstance().createClient();
                    MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                        @Override
                        public void onResponse(Boolean isRequest ) {
                            if(isRequest) {
                                MivirioClient.getInstance().getMaintOrderPhotographReport(getFilter(), new MivirioCallbacksClass<GenericResponseGet<MaintOrderPhotographReport>>(){

                                    @Override
                                    public void onResponse(GenericResponseGet<MaintOrderPhotographReport> response) {

                                        if (response != null) {
                                            totalPages = MivirioClient.getInstance().logMetaTable(response.getMeta(), "unknown_online", page);

                                            // isLoadMore true appends the server page to the current list
                                            // and adapter, so an adapter must already exist. The
                                            // footer then shows the server's total count, not the
                                            // list size. isLoadMore false replaces the list and rebuilds
                                            // the adapter.
                                            if (isLoadMore) {
                                                _maintOrderPhotographReport.addAll(response.getData());
                                                adapterMaintOrderPhotographReport.notifyDataSetChanged();
                                                txtFooter.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(response.getMeta().getCount())));
                                            } else {
                                                // The server's list replaces the shared reference,
                                                // and prepareListData then binds a new adapter to
                                                // it.
                                                _maintOrderPhotographReport = response.getData();
                                                prepareListData();
                                            }

                                            mSwipeRefreshLayout.setRefreshing(false);
                                        } else {
                                            // A null response only stops the spinner and leaves
                                            // the list and footer unchanged.
                                            mSwipeRefreshLayout.setRefreshing(false);
                                        }
                                    }

                                    @Override
                                    public void onFailure(HTTPResponse error) {
                                        mSwipeRefreshLayout.setRefreshing(false);
                                        // The error is turned into a message under the
                                        // maint_order_photograph_reports key and shown in an
                                        // alert.
                                        Utils.alertErrors(context, Utils.getRetrofitError(error, "maint_order_photograph_reports", context));
                                    }
                                });
                            } else {
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                        }

                        @Override
                        public void onFailure(HTTPResponse error) {
                            mSwipeRefreshLayout.setRefreshing(false);
                            Utils.alertErrors(context, Utils.getRetrofitError(error, "maint_order_photograph_reports", context));
                        }
                    });
                } else {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
            @Override
            public void onFailure(HTTPResponse error) {
                mSwipeRefreshLayout.setRefreshing(false);
                Utils.alertErrors(context, Utils.getRetrofitError(error, "maint_order_photograph_reports", context));
            }
        });
    }

    @Override
    public Map<String, String> getFilter(){

        Map<String, String> data = new HashMap<>();

        ArrayList<Map<String, String>> maps = new ArrayList<>();

        if(_maintOrder != null) {
            // Restricts the results to reports whose maint_order_id equals this order's id.
            Map<String, String> filterMaintOrder = MivirioClient.getInstance().getFilter("maint_order_photograph_reports.maint_order_id", String.valueOf(_maintOrder.getId()));
            maps.add(filterMaintOrder);
        }

        // Only page 1 is requested, with at most MivirioClient.numberDataPages rows.
        data.put("page", String.valueOf(page));
        data.put("filter", MivirioClient.getInstance().getJSON(maps));
        data.put("lang", String.valueOf(Utils.getLocaleDevice()));
        data.put("limit", String.valueOf(MivirioClient.numberDataPages));

        return data;
    }

    @Override
    public void prepareListDataOnline(){
        if (Utils.isConnected(context)) {
            mSwipeRefreshLayout.setRefreshing(true);
            MivirioClient.getInstance().setRequestLogin(sessionUser, false);
            MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                @Override
                public void onResponse(Boolean success) {
                    if(success){
                        getData(false, null);
                    } else {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }
                @Override
                public void onFailure(HTTPResponse error) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            });

            // From now on, a pull calls getData straight away on the UI thread and skips the
            // polling path of refreshContent.
            mSwipeRefreshLayout.setOnRefreshListener(() -> getData(false, null));

        } else {
            Utils.msgInternetChecks(context);
        }
    }

    @Override
    public void prepareListDataLocal() {
        // Mensagem de ordem de manutenção deletada
        Utils.msgOmDeleted(context, _maintOrder, databaseHelper);

        if(_maintOrder != null)
            prepareListData();

        mSwipeRefreshLayout.setOnRefreshListener(() -> refreshContent(context));
    }

    /**
     * Shows the button unless this is an approval view. Unlike prepareListData, it does not check
     * MaintOrderFragment's editing permission, and it does nothing before the view exists.
     */
    public void setVisible() {
        if( btnNewRecord != null && !isApproval)
            btnNewRecord.setVisibility(View.VISIBLE);
    }

}
