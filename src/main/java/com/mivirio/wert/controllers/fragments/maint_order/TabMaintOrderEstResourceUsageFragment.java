/*
 * Shows the estimated resource usages of one maintenance order in a swipe-to-refresh list with a
 * total-count footer. onCreateView binds the views, and checkOnlineMode then picks one of two
 * paths. Online, it signs in through MivirioClient and fetches pages filtered by the order id: a
 * fresh load replaces the list and scrolling appends to it. Offline, it reads the order's rows
 * from the local database, and a pull starts MivirioServiceGET and polls its flag on a background
 * thread before reloading. The list, page counters, views and order are static fields shared by
 * every instance, and onStart and onStop toggle activeFragment, which gates the refresh and ends
 * the polling.
 */
package com.mivirio.wert.controllers.fragments.maint_order;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.mivirio.wert.models.MaintOrderEstResourcesUsage;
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

public class TabMaintOrderEstResourceUsageFragment extends Fragment implements InterfaceMivirio, ListViewMivirio {
    protected static final String TAG = "TabMaintOrderEstResourceUsageFragment";
    /**
     * Replaced wholesale on a fresh online load or a local read, and extended in place when a
     * later page arrives, so the adapter built in prepareListData keeps pointing at this list
     * until the next replacement.
     */
    protected static List<MaintOrderEstResourcesUsage> data = new ArrayList<>();
    static RecyclerView recyclerView;
    private static SessionUser sessionUser;
    private static SwipeRefreshLayout swipeRefreshLayout;
    private static TextView txtTotal;
    private static LinearLayoutManager linearLayoutManager;
    private static View view;
    /**
     * page is the last server page requested, starting at 1; totalPages comes from the response
     * meta and stops further loading, and a failed append rolls page back by one.
     */
    private static int page = 1, totalPages;
    private static EndlessRecyclerViewScrollListener scrollListener;
    public static RecyclerViewAdapter adapter;
    private static MaintOrder _maintOrder;
    static DatabaseHelper databaseHelper;
    /**
     * True between onStart and onStop; the background polling loops read it, so leaving the
     * fragment ends them.
     */
    static boolean activeFragment = false;
    Context context;

    /**
     * Held in a static field, so the last order set here applies to every instance; the online
     * filter reads its id directly.
     */
    public void setMaintOrder(MaintOrder maintOrder) {
        _maintOrder = maintOrder;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_listview, container, false);
        Piwik.configMatomo(TAG, this.getActivity(), getActivity().getApplication(), "/fragment_listview");
        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);
        // The session user read here is passed to MivirioClient before each sign-in.
        sessionUser = UserDao.getSessionUser(databaseHelper);
        setFields(view);
        // page is static and outlives the previous view, so a recreated view starts again from the
        // first page.
        page = 1;
        checkOnlineMode();
        return view;
    }

    private void refreshContent() {
        // The whole body runs on the UI thread; when offline or inactive, only the spinner is
        // stopped.
        getActivity().runOnUiThread(() -> {
            if (Utils.isConnected(context) && activeFragment) {
                Intent serviceIntent = new Intent(getActivity(), MivirioServiceGET.class);
                getActivity().startService(serviceIntent);
                Utils.sendData(databaseHelper, true, "maint_order_est_resources_usages", context);
                // Both flags are cleared so the polling thread below waits until MivirioServiceGET
                // sets them again for this run.
                MivirioServiceGET.setOkEstResourcesUsage(false);
                MivirioServiceGET.setOkSaveEstResourcesUsage(false);
                // The wait runs off the UI thread because refreshList sleeps between checks.
                Thread refresh = new Thread() {
                    @Override
                    public void run() {
                        refreshList();
                    }
                };
                refresh.start();
            }
            // Runs on either branch, so the spinner clears as soon as the sync starts; the list
            // reloads later from saveRefreshList.
            swipeRefreshLayout.setRefreshing(false);
        });
    }

    /**
     * Polls once a second by calling itself until getOkEstResourcesUsage turns true, then hands
     * off; if the service sets it after about three seconds, three sleeps pass first. Once
     * activeFragment is false, it returns without reloading.
     */
    private void refreshList(){
        try {
            if(MivirioServiceGET.getOkEstResourcesUsage()){
                saveRefreshList();
            } else {
                if(TabMaintOrderEstResourceUsageFragment.activeFragment) {
                    Thread.sleep(1000);
                    refreshList();
                }
            }
        }
        catch(Exception e) {
            // An interrupted sleep also lands here and ends the polling.
            Utils.errorShows(e);
        }
    }

    /**
     * Checks the same flag again, and when it holds, posts the reload to the UI thread because it
     * touches views; the returned true is not used by refreshList.
     */
    private boolean saveRefreshList(){
        try {
            if (MivirioServiceGET.getOkEstResourcesUsage()) {
                getActivity().runOnUiThread(() -> {
                    swipeRefreshLayout.setRefreshing(false);
                    prepareListData(context);
                });
            } else {
                if(TabMaintOrderEstResourceUsageFragment.activeFragment) {
                    Thread.sleep(1000);
                    saveRefreshList();
                }
            }
        }
        catch(Exception e) {
            Utils.errorShows(e);
        }
        return true;
    }

    @Override
    public void setFields(View view) {
        recyclerView = view.findViewById(R.id.list_items);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        txtTotal = view.findViewById(R.id.txt_footer_listview);
        // The footer reads zero until a load reports a count.
        txtTotal.setText(String.format(context.getString(R.string.wert_total_of), "0"));
        linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        // No add button is offered on this list.
        view.findViewById(R.id.btn_new_record).setVisibility(View.GONE);
        ((MainActivity) getActivity()).setBackgroundColorButton(view);
    }

    @Override
    public void checkOnlineMode(){
        // The mode chosen here also decides which refresh listener gets installed.
        if(MivirioApplication.isOnline()) prepareListDataOnline();
        else prepareListDataLocal();
    }

    /**
     * In offline mode, reloads data for the order from the database; online, it shows whatever
     * getData stored. If the order or its id is null, the current list is shown as it is, and in
     * every case the footer shows the list size.
     */
    private static void prepareListData(Context context) {
        if(_maintOrder != null && _maintOrder.getId() != null) {
            if (!MivirioApplication.isOnline()) {
                data = MivirioDao.getMaintOrderEstResourcesUsagesByMaintOrder(DatabaseHelper.getHelper(context), _maintOrder.getId());
            }
        }
        // A new adapter over the current list replaces whatever the RecyclerView showed before.
        adapter = new RecyclerViewAdapter(data, context, "maint_order_est_resources_usages");
        recyclerView.setAdapter(adapter);
        txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(TabMaintOrderEstResourceUsageFragment.data.size())));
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
    public void prepareListDataOnline() {
            // Without a network, nothing is loaded or wired; only the connection message appears.
            if (Utils.isConnected(context)) {
                swipeRefreshLayout.setRefreshing(true);
                MivirioClient.getInstance().setRequestLogin(sessionUser, false);
                MivirioClient.getInstance().createClient();
                // This sign-in leads to the first full load; getData signs in again before its own
                // request.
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
                // Pull to refresh restarts from page 1 and replaces the list instead of appending.
                swipeRefreshLayout.setOnRefreshListener(() -> {
                    TabMaintOrderEstResourceUsageFragment.page = 1;
                    getData(false, null);
                });
                // The listener's own page argument is only logged; the static page counter decides
                // what is fetched. With totalPages 3 and page 3, a scroll only logs, while with
                // page 1 the counter becomes 2 and page 2 is appended.
                scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
                    @Override
                    public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                        MivirioLog.i(TAG, "onLoadMore: " + page + " totalItemsCount: " + totalItemsCount);
                        if (TabMaintOrderEstResourceUsageFragment.page >= totalPages) MivirioLog.i(TAG, "Já fez a sincronização de todas as paginas");
                        else {
                            if (Utils.isConnected(context)) {
                                swipeRefreshLayout.setRefreshing(true);
                                TabMaintOrderEstResourceUsageFragment.page++;
                                getData(true, view);
                            } else Utils.msgInternetChecks(context);
                        }
                    }
                };
                recyclerView.addOnScrollListener(scrollListener);
            } else Utils.msgInternetChecks(context);
    }

    @Override
    public void prepareListDataLocal() {
        Utils.msgOmDeleted(context, _maintOrder, databaseHelper);
        if (_maintOrder != null) prepareListData(context);
        // In offline mode a pull runs refreshContent instead of a server fetch.
        swipeRefreshLayout.setOnRefreshListener(this::refreshContent);
    }

    @Override
    public void getData(boolean syncPage, RecyclerView recyclerView) {
        swipeRefreshLayout.setRefreshing(true);
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    MivirioClient.getInstance().getMaintOrderEstResourcesUsage(getFilter(), new MivirioCallbacksClass<GenericResponseGet<MaintOrderEstResourcesUsage>>() {
                        @Override
                        public void onResponse(GenericResponseGet<MaintOrderEstResourcesUsage> body) {
                            swipeRefreshLayout.setRefreshing(false);
                            if (body != null) {
                                // totalPages is refreshed from each response's meta, so a change
                                // on the server changes how far scrolling can load.
                                totalPages = MivirioClient.logMetaTable(body.getMeta(), "unknown_online", page);
                                txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(body.getMeta().getCount())));
                                if (syncPage) {
                                    // The start is taken from the adapter count before adding, so
                                    // the range covers only the new rows: 20 shown plus 20
                                    // received gives notifyItemRangeInserted(20, 20).
                                    int positionStart = adapter.getItemCount();
                                    data.addAll(body.getData());
                                    // Posting defers the notice until after the current scroll
                                    // callback, because RecyclerView does not accept adapter
                                    // changes during a scroll or layout pass.
                                    recyclerView.post(() -> adapter.notifyItemRangeInserted(positionStart, data.size() - positionStart));
                                } else {
                                    // The list reference is replaced, and prepareListData then
                                    // builds an adapter over the new list.
                                    data = body.getData();
                                    prepareListData(context);
                                }
                            }
                        }

                        @Override
                        public void onFailure(HTTPResponse error) {
                            // Undoes the increment made in onLoadMore, so the same page is
                            // requested on the next scroll.
                            if (syncPage) page--;
                            swipeRefreshLayout.setRefreshing(false);
                            Utils.alertErrors(context, Utils.getRetrofitError(error, "maint_order_est_resources_usages", context));
                        }
                    });
                } else {
                    // A sign-in that reports no success shows no alert; only the spinner is
                    // stopped.
                    if (syncPage) page--;
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                if (syncPage) page--;
                swipeRefreshLayout.setRefreshing(false);
                Utils.alertErrors(context, Utils.getRetrofitError(error, "maint_order_est_resources_usages", context));
            }
        });
    }

    @Override
    public Map<String, String> getFilter(){
        // The filter holds one condition, the order id, serialized to JSON by MivirioClient and
        // sent with the page, language and limit.
        Map<String, String> params = new HashMap<>();
        ArrayList<Map<String, String>>  listParams = new ArrayList<>();
        listParams.add(MivirioClient.getInstance().getFilter("maint_order_est_resources_usages.maint_order_id", String.valueOf(_maintOrder.getId())));
        // Uses the static counter, which onLoadMore raises before calling getData and failures
        // roll back.
        params.put("page", String.valueOf(page));
        params.put("filter", MivirioClient.getInstance().getJSON(listParams));
        params.put("lang", String.valueOf(Utils.getLocaleDevice()));
        // The server page size comes from MivirioClient, so totalPages depends on the same limit.
        params.put("limit", String.valueOf(MivirioClient.getInstance().numberDataPages));
        return params;
    }
}
