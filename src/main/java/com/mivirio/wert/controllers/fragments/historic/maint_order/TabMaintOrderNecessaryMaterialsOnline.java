/*
 * Lists the necessary materials of one maintenance order from the server, loading page 1 when the
 * view is created and appending later pages as the endless scroll listener asks. Each load signs
 * in through the shared client singleton and then requests the page that getFilter describes.
 * Every field except view is static, so instances share the order, page counter, page total and
 * view references, and callbacks update the most recently created view.
 */
package com.mivirio.wert.controllers.fragments.historic.maint_order;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import com.mivirio.wert.models.MaintOrderNecessaryMaterials;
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

public class TabMaintOrderNecessaryMaterialsOnline extends Fragment {
    protected final static String TAG = "TabMaintOrderNecessaryMaterialsOnline";

    private static Context context;
    private static SessionUser sessionUser;
    /**
     * Page count from the latest response; while it is 0, page is never below it, so onLoadMore
     * loads nothing before the first response.
     */
    private static int totalPages;

    private static MaintOrder _maintOrder;
    private static EndlessRecyclerViewScrollListener scrollListener;
    private static SwipeRefreshLayout mSwipeRefreshLayout;

    private static int page = 1;
    private static TextView txtTotal;
    private static List<MaintOrderNecessaryMaterials> data = new ArrayList<>();
    static RecyclerView recyclerView;
    static RecyclerViewAdapter adapter;
    View view;
    static DatabaseHelper databaseHelper;

    public TabMaintOrderNecessaryMaterialsOnline() { }

    /**
     * Stores into the static order through the instance, so the last order set applies to every
     * instance; if none is set, getFilter adds no maint_order_id condition.
     */
    public void setMaintOrder(MaintOrder maintOrder) { this._maintOrder = maintOrder; }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_historic_listview, container, false);
        Piwik.configMatomo(TAG, getActivity(), getActivity().getApplication(), "/fragment_historic_listview");

        // The activity is kept as the static context that the response callbacks use for string
        // lookups.
        databaseHelper = DatabaseHelper.getHelper(context = getActivity());

        sessionUser = UserDao.getSessionUser(databaseHelper);
        recyclerView = view.findViewById(R.id.list_items);

        mSwipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        // Pulling down only stops the spinner; it does not reload the list.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {@Override public void onRefresh() { mSwipeRefreshLayout.setRefreshing(false); }});
        ((MainActivity) getActivity()).setBackgroundColorButton(view);

        //TOTAL
        txtTotal = view.findViewById(R.id.txt_footer_listview);
        // The footer reads 0 until a response writes the server count.
        txtTotal.setText(String.format(context.getString(R.string.wert_total_of), "0"));

        //List Configurations
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);

        // Example: with totalPages 4 and page 3, a call raises page to 4 and loads it; the next
        // call sees 4 >= 4 and only logs. With no connection a message is shown and page is left
        // unchanged.
        scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override public void onLoadMore(int pageNumber, int totalItemsCount, RecyclerView view) {
                MivirioLog.i(TAG, "onLoadMore: " + pageNumber + " totalItemsCount: " + totalItemsCount);
                if (page >= totalPages) {
                    MivirioLog.i(TAG, "Já fez a sincronização de todas as paginas");
                } else if (Utils.isConnected(context)) {
                    if(_maintOrder != null){
                        mSwipeRefreshLayout.setRefreshing(true);
                        page += 1;
                        getMaintOrderNecessaryMaterials(true, view);
                    }
                } else {
                    Utils.msgInternetChecks(context);
                }
            }
        };

        recyclerView.addOnScrollListener(scrollListener);
        // The static page may hold the last page of an earlier view, so it is reset before the
        // first load, which replaces the list and needs no RecyclerView.
        page = 1;
        getMaintOrderNecessaryMaterials(false, null);

        return view;
    }

    /**
     * Reads page when called, so the scroll listener raises page before loading; the limit is the
     * client's page size and lang is the device locale.
     */
    public static Map<String, String> getFilter() {
        Map<String, String> setFilter = new HashMap<>();

        ArrayList<Map<String, String>> filter = new ArrayList<>();
        if (_maintOrder != null){ filter.add(MivirioClient.getInstance().getFilter("maint_order_necessary_materials.maint_order_id", String.valueOf(_maintOrder.getId())));}

        setFilter.put("page", String.valueOf(page));
        setFilter.put("filter", MivirioClient.getInstance().getJSON(filter));
        setFilter.put("lang", String.valueOf(Utils.getLocaleDevice()));
        setFilter.put("limit", String.valueOf(MivirioClient.getInstance().numberDataPages));
        return setFilter;
    }

    /**
     * Signs in with the stored session user, then fetches the page from getFilter. When syncPage
     * is true, the rows are appended to data and the inserted range is notified through the given
     * RecyclerView. When it is false, data is replaced and prepareListData binds a new adapter.
     */
    private static void getMaintOrderNecessaryMaterials(final boolean syncPage, final RecyclerView recyclerView) {
        mSwipeRefreshLayout.setRefreshing(true);
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);

        MivirioClient.getInstance().createClient();
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    MivirioClient.getInstance().getMaintOrderNecessaryMaterials(getFilter(), new MivirioCallbacksClass<GenericResponseGet<MaintOrderNecessaryMaterials>>() {
                        @Override
                        public void onResponse(GenericResponseGet<MaintOrderNecessaryMaterials> response) {
                            if (response != null) {
                                totalPages = MivirioClient.getInstance().logMetaTable(response.getMeta(), "unknown_online", page);
                                // Written before branching so both paths show the server's total
                                // count, not the number of loaded rows.
                                txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(response.getMeta().getCount())));
                                mSwipeRefreshLayout.setRefreshing(false);
                                if (syncPage) {
                                    // Captured before appending so the range starts at the old
                                    // end; e.g. 15 rows shown and 15 received notifies 15 rows at
                                    // position 15.
                                    final int curSize = adapter.getItemCount();
                                    data.addAll(response.getData());
                                    // The notification is queued with post instead of running
                                    // inside the scroll callback that triggered the load.
                                    recyclerView.post(new Runnable() {
                                        @Override public void run() {
                                            adapter.notifyItemRangeInserted(curSize, data.size() - curSize);
                                        } });
                                } else {
                                    data = response.getData();
                                    prepareListData();
                                    txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(response.getMeta().getCount())));
                                }
                            }
                        }
                        // Each failure path stops the spinner and, for an appending load, steps
                        // page back; e.g. page raised from 2 to 3 returns to 2, so the next scroll
                        // retries page 3.
                        @Override public void onFailure(HTTPResponse error) {
                            mSwipeRefreshLayout.setRefreshing(false);
                            if (syncPage) { page -= 1; }
                        } });
                } else {
                    // A sign-in that reports no success is handled like a failed request.
                    mSwipeRefreshLayout.setRefreshing(false);
                    if (syncPage) { page -= 1; }
                }
            }
            @Override public void onFailure(HTTPResponse error) {
                mSwipeRefreshLayout.setRefreshing(false);
                if (syncPage) { page -= 1; }
            } });
    }

    /**
     * Creates a new adapter over data. The caller then writes the server count over the loaded row
     * count in the footer.
     */
    private static void prepareListData() {

        adapter = new RecyclerViewAdapter(data, context, "maint_order_necessary_materials");
        recyclerView.setAdapter(adapter);
        txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(data.size())));
    }

}
