/*
 * Shows the estimated work time entries of one maintenance order in a scrolling list. When the
 * application is online, the entries are loaded page by page from the server; when it is offline,
 * they come from the local database. onCreateView binds the views, clears the shared list and
 * calls checkOnlineMode, which picks one of those two paths. Online, each page request is preceded
 * by a sign-in, pull-to-refresh reloads page 1, and the endless scroll listener appends later
 * pages until the page counter reaches the total reported in the response metadata. Offline,
 * pull-to-refresh starts the sync service and sends pending rows, then a worker thread polls once
 * a second until the entries are ready and the list is reloaded from the database on the UI
 * thread. Nearly all fields are static, so every instance and the static updateListView share the
 * same order, list, adapter and views.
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
import com.mivirio.wert.models.MaintOrderEstWorktime;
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

public class TabMaintOrderEstWorktimeFragment extends Fragment implements InterfaceMivirio, ListViewMivirio {

    protected static final String TAG = "TabMaintOrderEstWorktimeFragment";
    static DatabaseHelper databaseHelper;
    /**
     * Rows shown by the adapter. A fresh online load or an offline prepareListData replaces the
     * list object, while updateListView and paging change it in place.
     */
    protected static List<MaintOrderEstWorktime> data = new ArrayList<>();
    public static RecyclerViewAdapter adapter;
    static RecyclerView recyclerView;
    private static MaintOrder _maintOrder;
    private static View view;
    private static SwipeRefreshLayout swipeRefreshLayout;
    private static TextView txtTotal;
    private static LinearLayoutManager linearLayoutManager;
    private static EndlessRecyclerViewScrollListener scrollListener;
    private static SessionUser sessionUser;
    /**
     * Number of the page requested most recently. It starts at 1, getData(false) resets it to 1,
     * onLoadMore raises it before a request, and every failure handler on the append path lowers
     * it again.
     */
    private static int page = 1;
    /**
     * Page count taken from the last response's metadata. It stays 0 until a response arrives, so
     * onLoadMore fetches nothing before the first page has loaded.
     */
    private static int totalPages;
    Context context;
    /**
     * True between onStart and onStop. The polling loops and refreshContent check it, so they do
     * no work while the fragment is stopped.
     */
    static boolean activeFragment = false;

    public TabMaintOrderEstWorktimeFragment() {
    }

    /**
     * Sets the static order shared by all instances. It must be called before the view is created,
     * because getFilter and prepareListData read the order's id without a null check.
     */
    public void setMaintOrder(MaintOrder maintOrder) {
        this._maintOrder = maintOrder;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            final ViewGroup container,
            Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_listview, container, false);
        Piwik.configMatomo(TAG, getActivity(), getActivity().getApplication(), "/fragment_listview");
        this.context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(this.context);
        sessionUser = UserDao.getSessionUser(databaseHelper);
        setFields(view);
        // The static list can still hold rows from an earlier view, so it is emptied before either
        // load path fills it.
        data.clear();
        checkOnlineMode();
        return view;
    }

    private void refreshContent() {
        // startService and sendData run on the UI thread. Only the wait for the sync result is
        // moved to a new thread, so the once-a-second sleeps never block the UI.
        getActivity().runOnUiThread(() -> {

            if (Utils.isConnected(this.context) && activeFragment) {
                Intent intent = new Intent(getActivity(), MivirioServiceGET.class);
                getActivity().startService(intent);
                Utils.sendData(databaseHelper, true, "maint_order_est_worktimes", context);

                // Both ready flags are cleared first, so the polling below waits for a new true
                // value instead of acting on one left by an earlier sync.
                MivirioServiceGET.setOkSaveMaintOrderEstWorktime(false);
                MivirioServiceGET.setOkMaintOrderEstWorktime(false);
                Thread thread = new Thread() {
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
     * Polls getOkMaintOrderEstWorktime once a second by calling itself again after each sleep,
     * then hands over to saveRefreshList. If the fragment stops before the flag turns true,
     * polling ends and the refresh spinner is left as it is.
     */
    private void refreshList() {
        try {
            if (MivirioServiceGET.getOkMaintOrderEstWorktime()) {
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
     * Checks the same flag again and, once it is true, stops the spinner and reloads the list from
     * the database on the UI thread. It returns true whether or not the reload was posted,
     * including after an exception.
     */
    private boolean saveRefreshList() {
        try {
            if (MivirioServiceGET.getOkMaintOrderEstWorktime()) {
                getActivity().runOnUiThread(() -> {
                    swipeRefreshLayout.setRefreshing(false);
                    updateListView(this.context);
                });
            } else {
                if (activeFragment) {
                    Thread.sleep(1000);
                    saveRefreshList();
                }
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }
        return true;
    }

    @Override
    public void setFields(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.list_items);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        txtTotal = (TextView) view.findViewById(R.id.txt_footer_listview);
        // The footer starts at a total of 0 until a load finishes.
        txtTotal.setText(String.format(this.context.getString(R.string.wert_total_of), "0"));
        linearLayoutManager = new LinearLayoutManager(this.context);
        recyclerView.setLayoutManager(linearLayoutManager);
        View btnNew = view.findViewById(R.id.btn_new_record);
        btnNew.setVisibility(View.GONE);
        // The cast assumes the host activity is MainActivity; any other host makes it throw a
        // ClassCastException.
        MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.setBackgroundColorButton(view);

    }

    @Override
    public void checkOnlineMode() {
        if (MivirioApplication.isOnline()) {
            prepareListDataOnline();
        } else {
            prepareListDataLocal();
        }
    }

    /**
     * In offline mode, with a server id present, this reloads the rows from the database. Online,
     * it keeps the list that getData has just assigned. In both cases it builds a new adapter over
     * the current list and sets the footer to the list size. Offline with a null id, the list is
     * left empty from the clear in onCreateView.
     */
    private void prepareListData() {
        if (this._maintOrder.getId() != null) {
            if (!MivirioApplication.isOnline()) {
                data.clear();
                data = MivirioDao.getMaintOrderEstWorktimesByMaintOrder(DatabaseHelper.getHelper(this.context), this._maintOrder.getId());
            }
        }

        adapter = new RecyclerViewAdapter<>(data, this.context, "maint_order_est_worktimes");
        recyclerView.setAdapter(adapter);
        txtTotal.setText(String.format(this.context.getString(R.string.wert_total_of), String.valueOf(data.size())));
    }

    /**
     * Works only offline. It reads the order again by its mobile id, so a server id assigned
     * during sync is picked up, then refills the existing list in place and notifies the current
     * adapter. Online, it does nothing.
     */
    public static void updateListView(Context context) {
        try {
            if (!MivirioApplication.isOnline()) {
                // If the lookup returns null or the adapter has not been created yet, the
                // exception that follows is caught below, logged and shown.
                _maintOrder = MivirioDao.getMaintOrderByIdMobile(databaseHelper, _maintOrder.getIdMobile());
                if (_maintOrder.getId() != null) {
                    data.clear();
                    data.addAll(MivirioDao.getMaintOrderEstWorktimesByMaintOrder(DatabaseHelper.getHelper(context), _maintOrder.getId()));
                    adapter.notifyDataSetChanged();
                    txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(data.size())));
                }
            }
        } catch (java.lang.Exception ex) {
            MivirioLog.i(TAG, "Lista não está instanciada ");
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
        // Clearing the flag ends any polling thread at its next check.
        activeFragment = false;
    }
    @Override
    public void getData(final boolean syncPage, final RecyclerView recyclerView) {
        // syncPage false is a fresh load: page goes back to 1, and on success the list is replaced
        // and the adapter rebuilt. syncPage true appends one page, and only the new range is
        // notified. Each call signs in again before requesting data.
        if (!syncPage) {
            page = 1;
        }
        swipeRefreshLayout.setRefreshing(true);
        if (!Utils.isConnected(this.context)) {
            Utils.msgInternetChecks(this.context);
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    MivirioClient.getInstance().getMaintOrderEstWorktime(getFilter(), new MivirioCallbacksClass<GenericResponseGet<MaintOrderEstWorktime>>() {
                        @Override
                        public void onResponse(GenericResponseGet<MaintOrderEstWorktime> response) {
                            if (response != null) {
                                // The footer shows the server's total count, not the number of
                                // rows loaded so far.
                                totalPages = MivirioClient.getInstance().logMetaTable(response.getMeta(), "unknown_online", page);
                                txtTotal.setText(String.format(TabMaintOrderEstWorktimeFragment.this.context.getString(R.string.wert_total_of), String.valueOf(response.getMeta().getCount())));
                                swipeRefreshLayout.setRefreshing(false);
                                if (syncPage) {
                                    // The old size is read before addAll. For example, with 20
                                    // rows shown and 20 more received, this notifies the insertion
                                    // of 20 rows starting at position 20. The notification is
                                    // posted because RecyclerView rejects adapter changes while it
                                    // is scrolling or computing a layout.
                                    int size = adapter.getItemCount();
                                    data.addAll(response.getData());
                                    recyclerView.post(() -> adapter.notifyItemRangeInserted(size, data.size() - size));
                                } else {
                                    data = response.getData();
                                    prepareListData();
                                }
                            }
                        }

                        @Override
                        public void onFailure(HTTPResponse error) {
                            // Undoes the increment from onLoadMore, so the next scroll asks for
                            // the same page again.
                            if (syncPage) page--;
                            swipeRefreshLayout.setRefreshing(false);
                            Utils.alertErrors(TabMaintOrderEstWorktimeFragment.this.context, Utils.getRetrofitError(error, "maint_order_est_worktimes", TabMaintOrderEstWorktimeFragment.this.context));
                        }
                    });
                } else {
                    // A sign-in that reports false rolls the page back the same way, but no error
                    // alert is shown.
                    if (syncPage) page--;
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                if (syncPage) page--;
                swipeRefreshLayout.setRefreshing(false);
                Utils.alertErrors(TabMaintOrderEstWorktimeFragment.this.context, Utils.getRetrofitError(error, "maint_order_est_worktimes", TabMaintOrderEstWorktimeFragment.this.context));
            }
        });
    }

    /**
     * Filters by this order's server id. A null id is sent as the text "null". Page size comes
     * from MivirioClient.numberDataPages.
     */
    @Override
    public Map<String, String> getFilter() {
        Map<String, String> mapFilter = new HashMap<>();
        ArrayList<Map<String, String>> filter = new ArrayList<>();
        // The single condition is serialized to a JSON string by getJSON and sent as one
        // parameter, along with the current page, the device locale and the page size.
        filter.add(MivirioClient.getInstance().getFilter("maint_order_est_worktimes.maint_order_id", String.valueOf(this._maintOrder.getId())));
        mapFilter.put("page", String.valueOf(page));
        mapFilter.put("filter", MivirioClient.getInstance().getJSON(filter));
        mapFilter.put("lang", String.valueOf(Utils.getLocaleDevice()));
        mapFilter.put("limit", String.valueOf(MivirioClient.numberDataPages));
        return mapFilter;
    }

    @Override
    public void prepareListDataOnline() {
        // Signs in (after createClient) and then runs a fresh getData. The refresh and scroll
        // listeners are attached only on this connected branch, so a view created without a
        // connection gets neither pull-to-refresh nor paging.
        if (Utils.isConnected(this.context)) {

            swipeRefreshLayout.setRefreshing(true);
            MivirioClient.getInstance().setRequestLogin(sessionUser, false);
            MivirioClient.getInstance().createClient();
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
            swipeRefreshLayout.setOnRefreshListener(() -> getData(false, null));
            // The page argument of onLoadMore is only logged; requests use the fragment's own
            // static counter.
            scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
                // Append the next page of data into the adapter
                @Override
                public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                    MivirioLog.i(TAG, "onLoadMore: " + page + " totalItemsCount: " + totalItemsCount);
                    // For example, with totalPages 3 and page 3, nothing is requested. With page
                    // 2, page becomes 3 and that page is appended.
                    if (TabMaintOrderEstWorktimeFragment.page >= totalPages) {
                        MivirioLog.i(TAG, "Já fez a sincronização de todas as paginas");
                    } else if (Utils.isConnected(TabMaintOrderEstWorktimeFragment.this.context)) {
                        swipeRefreshLayout.setRefreshing(true);
                        TabMaintOrderEstWorktimeFragment.page++;
                        getData(true, view);
                    } else {
                        Utils.msgInternetChecks(context);
                    }
                }
            };
            // Adiciona scroll listener no recycler view
            recyclerView.addOnScrollListener(scrollListener);
        } else {
            Utils.msgInternetChecks(this.context);
        }
    }


    @Override
    public void sendData() {

    }

    /**
     * Offline, the list is filled once from the database, and pull-to-refresh uses
     * refreshContent's sync and polling instead of a server page request.
     */
    @Override
    public void prepareListDataLocal() {
        Utils.msgOmDeleted(context, _maintOrder, databaseHelper);
        if (_maintOrder != null) {
            prepareListData();
        }
        swipeRefreshLayout.setOnRefreshListener(() -> TabMaintOrderEstWorktimeFragment.this.refreshContent());

    }

}
