/*
 * Lists the resource usages of one maintenance order, loading them from the server when the device
 * is connected and the application is online, and from the local database otherwise. onCreateView
 * resets paging, wires the views and calls checkOnlineMode, which picks the online or the local
 * path. Online, it signs in and loads the first page through getData; a swipe reloads page 1, and
 * the scroll listener appends pages until totalPages is reached. Local, the list comes from the
 * database; a swipe starts a sync service and a background thread that polls once a second until
 * the service marks resource usages done, then rebuilds the list. Almost all state is static, so
 * every instance shares it.
 */
package com.mivirio.wert.controllers.fragments.maint_order;

import android.app.Activity;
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
import com.mivirio.wert.models.MaintOrderResourcesUsage;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Piwik;
import com.mivirio.wert.utils.Utils;
import com.mivirio.wert.utils.ViewDialog;
import com.mivirio.wert.views.recyclers.EndlessRecyclerViewScrollListener;
import com.mivirio.wert.views.recyclers.RecyclerViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TabMaintOrderResourceUsageFragment extends Fragment implements InterfaceMivirio, ListViewMivirio {

    protected static final String TAG = "TabMaintOrderResourceUsageFragment";
    /**
     * Static, so it is shared across instances.
     */
    private static View view;
    Activity context;
    static DatabaseHelper databaseHelper;
    /**
     * Rebuilt by each prepareListData call; lazy loads then notify this same adapter of the rows
     * they append.
     */
    public static RecyclerViewAdapter adapter;
    private static ViewDialog viewDialog;
    protected static  MaintOrderResourcesUsage itemSelected;
    /**
     * A full server load replaces this list, a lazy load appends to it, and an offline load
     * replaces it with the database query result.
     */
    protected static List<MaintOrderResourcesUsage> data = new ArrayList<>();
    static RecyclerView recyclerView;
    private static TextView txtTotal;
    /**
     * page starts at 1, is set back to 1 on a new view or a refresh, and grows through the scroll
     * listener (back one when that page fails). totalPages comes from the last server response.
     */
    private static int totalPages, page = 1;
    private static SwipeRefreshLayout swipeRefreshLayout;
    private static MaintOrder _maintOrder;
    private static Button btnNewRecord;
    private static SessionUser sessionUser;
    /**
     * Static, so setApproval affects every instance; setFields reads it to hide the new-record
     * button.
     */
    public static boolean isApproval = false;
    /**
     * True from onStart to onStop; the refresh polling below stops looping once this turns false.
     */
    static boolean activeFragment = false;
    private static EndlessRecyclerViewScrollListener scrollListener;
    private static LinearLayoutManager linearLayoutManager;

    public TabMaintOrderResourceUsageFragment() {
        // Required empty public constructor
    }

    public void setMaintOrder(MaintOrder _maintOrder) {
        this._maintOrder = _maintOrder;
    }

    public boolean isApproval() {
        return isApproval;
    }

    public static void setApproval(boolean isApproval) {
        TabMaintOrderResourceUsageFragment.isApproval = isApproval;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_listview, container, false);
        Piwik.configMatomo(TAG, getActivity(), getActivity().getApplication(), "/fragment_listview");
        context = getActivity();
        viewDialog = new ViewDialog(getActivity());
        databaseHelper = DatabaseHelper.getHelper(context);
        sessionUser = UserDao.getSessionUser(databaseHelper);
        // page is static, so it is reset here to make each new view start from the first server
        // page.
        page = 1;
        setFields(view);
        checkOnlineMode();
        return view;
    }

    @Override
    public void setFields(View view) {
        recyclerView = view.findViewById(R.id.list_items);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        txtTotal = view.findViewById(R.id.txt_footer_listview);
        // Shows a total of zero until a load completes.
        txtTotal.setText(String.format(context.getString(R.string.wert_total_of), "0"));
        btnNewRecord = view.findViewById(R.id.btn_new_record);
        btnNewRecord.setVisibility(View.VISIBLE);
        // The button is made visible first, then hidden for approval mode or when
        // MaintOrderFragment disallows editing; either condition leaves it hidden.
        if (isApproval) {
            btnNewRecord.setVisibility(View.GONE);
        }
        linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        ((MainActivity)getActivity()).setBackgroundColorButton(view);

        btnNewRecord.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            onNewRecord();
        });

        if (!MaintOrderFragment.allowsEditingMaintOrder()) {
            btnNewRecord.setVisibility(View.GONE);
        }
    }


    @Override
    public void checkOnlineMode() {
        // Both device connectivity and the application's online flag are needed for the server
        // path; failing either gives the local path.
        if (Utils.isConnected(context) && MivirioApplication.isOnline()) {
            prepareListDataOnline();
        } else {
            prepareListDataLocal();
        }
    }

    /**
     * Reloads from the database only when the device is not connected or the application is
     * offline, and the order has an id.
     * Otherwise it shows whatever is already in data. A new adapter is built on every call, and
     * the total counts data's current size.
     */
    private static void prepareListData(Context context) {
        if (_maintOrder != null && _maintOrder.getId() != null
                && !(Utils.isConnected(context) && MivirioApplication.isOnline())) {
            // Runs only on the offline branch; online loads put the server rows into data before
            // calling this method.
            data.clear();
            data = MivirioDao.getMaintOrderResourcesUsagesByMaintOrder(DatabaseHelper.getHelper(context),
                    _maintOrder.getId());
        }

        adapter = new RecyclerViewAdapter(data, context,
                "maint_order_resources_usages");
        recyclerView.setAdapter(adapter);
        // The total here is the number of rows held, unlike getData, which shows the server's
        // count.
        txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(data.size())));
    }

    /**
     * Opens the create form (isUpdateRecord false) for the current order in the resource-usage
     * container and adds it to the back stack, so Back returns to the list; any error goes to
     * Utils.errorShows.
     */
    public void onNewRecord() {
        try {
            TabMaintOrderResourceUsageNewFragment tabMaintOrderResourceUsageNewFragment = new TabMaintOrderResourceUsageNewFragment();
            tabMaintOrderResourceUsageNewFragment.setMaintOrder(_maintOrder);
            tabMaintOrderResourceUsageNewFragment.isUpdateRecord(false);
            getActivity().getFragmentManager().beginTransaction()
                    .add(R.id.fragment_tab_maint_order_resource_usage, tabMaintOrderResourceUsageNewFragment,
                            "TabMaintOrderResourceUsageFragment")
                    .addToBackStack("TabMaintOrderResourceUsageFragment")
                    .commit();
        } catch (Exception error) {
            Utils.errorShows(error);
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

    /**
     * Static, so other code can show the button again; it does nothing before a view exists and
     * does not re-check approval or edit rights.
     */
    public static void setVisible() {
        if (btnNewRecord != null) {
            btnNewRecord.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public void sendData() {

    }

    @Override
    public void getData(boolean lazyLoad, RecyclerView recyclerViewScroll) {
        // The spinner is turned on first and turned off on every exit path below: no connection, a
        // null response, a failed fetch, a failed sign-in or a false sign-in result.
        swipeRefreshLayout.setRefreshing(true);
        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        // Each fetch signs in again before requesting data, and getFilter adds the current static
        // page to the request.
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().createClient();
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    MivirioClient.getInstance().getMaintOrderResourcesUsage(
                            getFilter(), new MivirioCallbacksClass<GenericResponseGet<MaintOrderResourcesUsage>>() {
                                @Override
                                public void onResponse(GenericResponseGet<MaintOrderResourcesUsage> genericResponseGet) {
                                    if (genericResponseGet != null) {
                                        // totalPages comes from the response meta through
                                        // logMetaTable, and onLoadMore uses it to stop paging.
                                        totalPages = MivirioClient.logMetaTable(genericResponseGet.getMeta(), "unknown_online", page);
                                        // Shows the server's total count for the filter, not the
                                        // number of rows loaded so far.
                                        txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(genericResponseGet.getMeta().getCount())));
                                        swipeRefreshLayout.setRefreshing(false);

                                        if (lazyLoad) {
                                            // The size is taken before appending, so the notified
                                            // range is just the new rows; with 20 rows held and 20
                                            // received, rows 20 to 39 are reported as inserted.
                                            int curSize = adapter.getItemCount();
                                            data.addAll(genericResponseGet.getData());
                                            recyclerViewScroll.post(() -> adapter.notifyItemRangeInserted(curSize, data.size() - curSize));
                                        } else {
                                            // A full load replaces the list and rebuilds the
                                            // adapter; prepareListData reads the database only
                                            // when offline, so it keeps these server rows.
                                            data = genericResponseGet.getData();
                                            prepareListData(context);
                                        }
                                    } else {
                                        swipeRefreshLayout.setRefreshing(false);
                                        // Undoes the page increment from onLoadMore, so the next
                                        // scroll asks for the same page again.
                                        if (lazyLoad) page--;
                                    }
                                }

                                @Override
                                public void onFailure(HTTPResponse error) {
                                    swipeRefreshLayout.setRefreshing(false);
                                    if (lazyLoad) page--;
                                    Utils.alertErrors(context, Utils.getRetrofitError(error, "maint_order_resources_usages", context));
                                }
                            });
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                    if (lazyLoad) page--;
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                swipeRefreshLayout.setRefreshing(false);
                if (lazyLoad) page--;
                Utils.alertErrors(context, Utils.getRetrofitError(error, "maint_order_resources_usages", context));
            }
        });
    }

    @Override
    public Map<String, String> getFilter() {
        Map<String, String> filterParams = new HashMap<>();
        ArrayList<Map<String, String>> filterList = new ArrayList<>();
        filterList.add(MivirioClient.getInstance().getFilter("maint_order_resources_usages.maint_order_id", String.valueOf(_maintOrder.getId())));

        filterParams.put("page", String.valueOf(page));
        filterParams.put("filter", MivirioClient.getInstance().getJSON(filterList));
        filterParams.put("lang", String.valueOf(Utils.getLocaleDevice()));
        filterParams.put("limit", String.valueOf(MivirioClient.numberDataPages));
        return filterParams;
    }

    @Override
    public void prepareListDataOnline() {
        // The first sign-in only decides whether getData runs, and getData then signs in again;
        // the refresh and scroll listeners are set up straight away, whatever the sign-in result.
        if (Utils.isConnected(context)) {
            swipeRefreshLayout.setRefreshing(true);
            MivirioClient.getInstance().setRequestLogin(sessionUser, false);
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

            swipeRefreshLayout.setOnRefreshListener(() -> {
                // A pull to refresh restarts paging, so the list is replaced with page 1.
                page = 1;
                getData(false, null);
            });

            scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int pages, int totalItemsCount, RecyclerView view) {
                    MivirioLog.i(TAG, "onLoadMore: " + pages + " totalItemsCount: " + totalItemsCount);

                    // The listener's own page counter is only logged; paging uses the static page,
                    // so with totalPages 3, page 3 stops here, while page 1 becomes page 2 and
                    // calls getData(true).
                    if (page >= totalPages) {
                        MivirioLog.i(TAG, "Já fez a sincronização de todas as paginas");
                        return;
                    }

                    if (Utils.isConnected(context)) {
                        swipeRefreshLayout.setRefreshing(true);
                        page = page + 1;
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
        // Passes the current order and helper to Utils.msgOmDeleted before the null check below.
        Utils.msgOmDeleted(context, this._maintOrder, databaseHelper);
        if (_maintOrder != null) {
            prepareListData(context);
        }
        // Offline, a pull to refresh starts a sync through refreshContent instead of calling the
        // server list.
        swipeRefreshLayout.setOnRefreshListener(this::refreshContent);
    }

    private void refreshContent() {
        getActivity().runOnUiThread(() -> {
            // Runs only while connected and between onStart and onStop; otherwise it just stops
            // the spinner.
            if (Utils.isConnected(context) && activeFragment) {
                Intent intent = new Intent(getActivity(), MivirioServiceGET.class);
                getActivity().startService(intent);
                // Local resource-usage data is sent, and both service flags are cleared before
                // polling starts, so a stale true from an earlier sync cannot end the poll at
                // once.
                Utils.sendData(databaseHelper, true, "maint_order_resources_usages", context);
                MivirioServiceGET.setOkSaveResourcesUsage(false);
                MivirioServiceGET.setOkResourcesUsage(false);
                // The poll runs off the UI thread because it sleeps between checks.
                Thread threadRefreshList = new Thread() {
                    @Override
                    public void run() {
                        refreshList();
                    }
                };

                threadRefreshList.start();
            } else {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Checks the service flag once a second by calling itself, one call level per second, and
     * stops when the flag is true or the fragment has stopped; any error, including an interrupted
     * sleep, goes to Utils.errorShows.
     */
    private void refreshList() {
        try {
            if (MivirioServiceGET.getOkResourcesUsage()) {
                saveRefreshList();
            } else if (activeFragment) {
                Thread.sleep(1000);
                refreshList();
            }
        } catch (Exception error) {
            Utils.errorShows(error);
        }
    }

    /**
     * When the flag is set it stops the spinner and rebuilds the list on the UI thread;
     * prepareListData reloads from the database only if the application is still offline. It
     * returns true in every case.
     */
    private boolean saveRefreshList() {
        try {
            if (MivirioServiceGET.getOkResourcesUsage()) {
                getActivity().runOnUiThread(() -> {
                    swipeRefreshLayout.setRefreshing(false);
                    prepareListData(context);
                });
            } else if (activeFragment) {
                Thread.sleep(1000);
                saveRefreshList();
            }
        } catch (Exception error) {
            Utils.errorShows(error);
        }
        return true;
    }

}
