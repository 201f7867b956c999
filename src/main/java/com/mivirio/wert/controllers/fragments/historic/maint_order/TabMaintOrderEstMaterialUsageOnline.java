/*
 * Lists the estimated material usages of one maintenance order, read page by page from the API
 * with no local copy. onCreateView resets page to 1 and makes a replacing first load. Then the
 * endless scroll listener advances page and appends results until page reaches totalPages. Every
 * fetch signs in first and then queries with getFilter, which reads the static page and
 * _maintOrder, so setMaintOrder must be called before the view is built. All fields that carry
 * state are static and shared by every instance, and a failed append request steps page back.
 */
package com.mivirio.wert.controllers.fragments.historic.maint_order;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mivirio.wert.R;
import com.mivirio.wert.controllers.MainActivity;
import com.mivirio.wert.controllers.daos.UserDao;
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacks;
import com.mivirio.wert.controllers.services.MivirioCallbacksClass;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.models.MaintOrder;
import com.mivirio.wert.models.MaintOrderEstMaterialsUsage;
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

public class TabMaintOrderEstMaterialUsageOnline extends Fragment {

    /**
     * Tag for log lines and the Piwik.configMatomo call.
     */
    protected static final String TAG = "TabMaintOrderEstMaterialUsageOnline";

    private static Context context;
    private static SwipeRefreshLayout mSwipeRefreshLayout;
    private static TextView txtTotal;

    /**
     * Built by prepareListData after the first page arrives; appending reads its item count, so a
     * scroll load relies on that first load having succeeded.
     */
    @SuppressLint("StaticFieldLeak")
    static RecyclerViewAdapter adapter;
    /**
     * One-based page number sent to the API; raised before each scroll load and lowered again when
     * that load fails.
     */
    private static int page = 1;
    /**
     * Used only to fetch the session user in onCreateView.
     */
    static DatabaseHelper databaseHelper = null;
    View view;
    static RecyclerView recyclerView;
    private static EndlessRecyclerViewScrollListener scrollListener;
    /**
     * Total pages from logMetaTable; before any response it is 0, so the check page >= totalPages
     * blocks scroll loads until a response arrives.
     */
    private static int totalPages;
    /**
     * Order whose id is the sole filter value.
     */
    private static MaintOrder _maintOrder;
    /**
     * Passed to client.setRequestLogin on every fetch.
     */
    private static SessionUser sessionUser;
    /**
     * Rows shown by the adapter: reassigned on a first load, extended on later pages.
     */
    private static List<MaintOrderEstMaterialsUsage> data = new ArrayList<>();

    /**
     * Writes a static field, so every instance of the fragment shares this order.
     */
    public void setMaintOrder(MaintOrder maintOrder) {
        _maintOrder = maintOrder;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_historic_listview, container, false);

        Piwik.configMatomo(TAG, getActivity(), getActivity().getApplication(), "/fragment_historic_listview");

        // Stored statically for use by the static request callbacks when formatting the footer.
        context = getActivity();

        databaseHelper = DatabaseHelper.getHelper(getActivity());
        sessionUser = UserDao.getSessionUser(databaseHelper);

        recyclerView = view.findViewById(R.id.list_items);

        mSwipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        // The refresh gesture only clears the spinner; no data is fetched.
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }
        );

        ((MainActivity) TabMaintOrderEstMaterialUsageOnline.this.getActivity()).setBackgroundColorButton(view);

        txtTotal = view.findViewById(R.id.txt_footer_listview);
        // Zero is shown until a response gives the real count.
        txtTotal.setText(String.format(context.getString(R.string.wert_total_of), "0"));

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);

        // The listener's page parameter is only logged; the static page field drives the requests.
        scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {

                MivirioLog.i(TAG, "onLoadMore: " + page + " totalItemsCount: " + totalItemsCount);

                // Example: totalPages 2 and page 2 means every page is loaded, so nothing is
                // requested.
                if ((TabMaintOrderEstMaterialUsageOnline.page >= totalPages)) {
                    MivirioLog.i(TAG, "Já fez a sincronização de todas as paginas");
                } else {
                    // Without a connection a notice is shown and page stays as is; with no order
                    // set nothing happens.
                    if (Utils.isConnected(context)) {
                        if(_maintOrder != null) {
                            mSwipeRefreshLayout.setRefreshing(true);
                            // Raised before the call so getFilter asks for the next page; the
                            // failure paths lower it again.
                            TabMaintOrderEstMaterialUsageOnline.page++;
                            // Passes the listener's RecyclerView so the insert notification can be
                            // posted to it.
                            getMaintOrderEstMaterialsUsage(true, view);
                        }
                    } else {
                        Utils.msgInternetChecks(TabMaintOrderEstMaterialUsageOnline.context);
                    }
                }
            }
        };
        // Adiciona a onScrollListener na List Items
        recyclerView.addOnScrollListener(scrollListener);
        // The static page survives from earlier instances, so it is reset before the first load.
        page = 1;
        // A replacing load; the null view is only read on the append path.
        getMaintOrderEstMaterialsUsage(false, null);

        return view;
    }

    /**
     * Build Map for Filters from query
     *
     * @return A Map with the filter to get the info in API
     */
    public static Map<String, String> getFilter() {
        // Combines one condition on maint_order_id, serialized to JSON, with the page number,
        // device language and page size.
        Map<String, String> filter = new HashMap<>();
        Map<String, String> req;
        ArrayList<Map<String, String>> reqArray = new ArrayList<>();
        req = MivirioClient.getFilter("maint_order_est_materials_usages.maint_order_id", String.valueOf(_maintOrder.getId()));
        reqArray.add(req);

        // Taken when the map is built, so the caller must adjust page first.
        filter.put("page", String.valueOf(page));
        filter.put("filter", MivirioClient.getJSON(reqArray));
        filter.put("lang", String.valueOf(Utils.getLocaleDevice()));
        // Page size comes from MivirioClient.numberDataPages.
        filter.put("limit", String.valueOf(MivirioClient.numberDataPages));

        return filter;
    }

    /**
     * GET the maint order estimated materials usages in API
     *
     * @param syncPage     Bool If true, do not clear List.
     * @param resultRecyclerView RecyclerView to fix scroll position
     */
    private static void getMaintOrderEstMaterialsUsage(final boolean syncPage, final RecyclerView resultRecyclerView) {

        // Sets up the shared client with the session user and signs in; the usage query runs only
        // if sign-in reports success.
        mSwipeRefreshLayout.setRefreshing(true);
        MivirioClient client = MivirioClient.getInstance();
        client.setRequestLogin(sessionUser, false);
        client.createClient();

        client.getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    MivirioClient.getInstance().getMaintOrderEstMaterialsUsage(getFilter(), new MivirioCallbacksClass<GenericResponseGet<MaintOrderEstMaterialsUsage>>() {

                        @Override
                        public void onResponse(GenericResponseGet<MaintOrderEstMaterialsUsage> response) {
                            if (response != null) {

                                // The returned page count bounds further scroll loads.
                                totalPages = MivirioClient.logMetaTable(response.getMeta(), "unknown_online", page);
                                // Footer displays the server-side total, not the loaded row count.
                                txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(response.getMeta().getCount())));

                                mSwipeRefreshLayout.setRefreshing(false);

                                if (syncPage) {
                                    // The old size, captured before addAll, is where the new rows
                                    // start; e.g. 40 loaded plus 15 new notifies the range (40,
                                    // 15).
                                    int curSize = adapter.getItemCount();
                                    data.addAll(response.getData());
                                    // Posting runs the notify after the current scroll callback
                                    // has returned.
                                    resultRecyclerView.post(new Runnable() {
                                        @Override
                                        public void run() {

                                            adapter.notifyItemRangeInserted(curSize, data.size() - curSize);
                                        }
                                    });
                                } else {
                                    // On a first load the list is swapped and the adapter rebuilt,
                                    // then the server count replaces the local size that
                                    // prepareListData wrote.
                                    data = response.getData();
                                    prepareListData();
                                    txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(response.getMeta().getCount())));
                                }
                            }
                        }

                        @Override
                        public void onFailure(HTTPResponse error) {
                            // Undoing the increment makes the next scroll ask for the same page
                            // again; a first load leaves page at 1.
                            mSwipeRefreshLayout.setRefreshing(false);
                            if (syncPage) page--;
                        }
                    });
                } else {
                    // Sign-in reported failure: page is rolled back just as after an HTTP error.
                    mSwipeRefreshLayout.setRefreshing(false);
                    if (syncPage) page--;
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                mSwipeRefreshLayout.setRefreshing(false);
                if (syncPage) page--;
            }
        });
    }

    /**
     * Configure ListView
     */
    private static void prepareListData() {

        // Makes a fresh adapter for the current data list and sets it on the RecyclerView,
        // dropping the previous one.
        adapter = new RecyclerViewAdapter<>(data, context, "maint_order_est_materials_usages");
        recyclerView.setAdapter(adapter);

        // Shows the number of rows held in data until the caller sets the server count.
        txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(data.size())));
    }
}
