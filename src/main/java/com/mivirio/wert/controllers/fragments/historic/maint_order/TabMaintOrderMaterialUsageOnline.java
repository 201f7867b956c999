/*
 * Shows one maintenance order's material usage records from the server in a swipe-refresh list,
 * one page at a time. onCreateView resets the page counter and loads page 1, which replaces the
 * list and binds a new adapter. The endless scroll listener then raises the page and appends each
 * later page. Each load signs in through the shared client singleton, then sends the query built
 * by getFilter. Every field except view is static, so all instances share the order, page, totals
 * and views, and setMaintOrder must run before the view is created.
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
import com.mivirio.wert.models.MaintOrderMaterialsUsage;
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

public class TabMaintOrderMaterialUsageOnline extends Fragment {
    protected static final String TAG = "TabMaintOrderMaterialUsageOnline";

    private static Context context;
    private static SessionUser sessionUser;
    /**
     * Page count taken from the latest response; while it is 0, page (at least 1) is never below
     * it, so onLoadMore requests nothing until a response arrives.
     */
    private static int totalPages;

    /**
     * Written through the instance by setMaintOrder but shared by all instances; getFilter reads
     * its id for the row filter.
     */
    private static MaintOrder _maintOrder;
    private static EndlessRecyclerViewScrollListener scrollListener;
    private static SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Set to 1 for each new view; only onLoadMore advances it, and a failed load steps it back.
     */
    private static int page = 1;
    private static TextView txtTotal;
    private static List<MaintOrderMaterialsUsage> data = new ArrayList<>();
    static RecyclerView recyclerView;
    static RecyclerViewAdapter adapter;
    View view;
    static DatabaseHelper databaseHelper;

    public TabMaintOrderMaterialUsageOnline() { }

    public void setMaintOrder(MaintOrder maintOrder) { this._maintOrder = maintOrder; }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_historic_listview, container, false);
        Piwik.configMatomo(TAG, getActivity(), getActivity().getApplication(), "/fragment_historic_listview");

        // The activity becomes the static context used by every later callback; onDestroyView
        // clears it, and the response handler checks for that before touching views.
        databaseHelper = DatabaseHelper.getHelper(context = getActivity());

        sessionUser = UserDao.getSessionUser(databaseHelper);
        recyclerView = view.findViewById(R.id.list_items);
        mSwipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);

        // Pulling down only stops the spinner; it does not reload the list.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {@Override public void onRefresh() { mSwipeRefreshLayout.setRefreshing(false); } });
        ((MainActivity) getActivity()).setBackgroundColorButton(view);

        //TOTAL
        txtTotal = view.findViewById(R.id.txt_footer_listview);
        // The footer reads 0 until the first response writes the server count.
        txtTotal.setText(String.format(context.getString(R.string.wert_total_of), "0"));

        //List Configurations
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);

        // Example: with totalPages 3 and page 1, the first call raises page to 2 and loads it;
        // once page reaches 3, further calls only log. A failed load steps page back, so the next
        // call asks for the same page again.
        scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override public void onLoadMore(int pageNumber, int totalItemsCount, RecyclerView view) {
                MivirioLog.i(TAG, "onLoadMore: " + pageNumber + " totalItemsCount: " + totalItemsCount);
                if (page >= totalPages) {
                    MivirioLog.i(TAG, "Já fez a sincronização de todas as paginas");
                } else if (Utils.isConnected(context)) {
                    if(_maintOrder != null){
                        mSwipeRefreshLayout.setRefreshing(true);
                        page += 1;
                        getMaintOrderEstMaterialsUsage(true, view);
                    }
                } else {
                    Utils.msgInternetChecks(context);
                }
            }
        };

        recyclerView.addOnScrollListener(scrollListener);
        // The static page may still hold the last page of an earlier view, so it is reset before
        // the first load, which replaces rather than appends and so needs no RecyclerView.
        page = 1;
        getMaintOrderEstMaterialsUsage(false, null);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the static view references so late callbacks find them null; data, the order and
        // the session user are kept.
        context = null;
        txtTotal = null;
        mSwipeRefreshLayout = null;
        recyclerView = null;
        adapter = null;
        scrollListener = null;
    }

    /**
     * Reads page at call time, so onLoadMore raises page before calling the loader; the limit is
     * the client's page size.
     */
    public static Map<String, String> getFilter() {
        Map<String, String> setFilter = new HashMap<>();

        ArrayList<Map<String, String>> filter = new ArrayList<>();
        filter.add(MivirioClient.getInstance().getFilter("maint_order_materials_usages.maint_order_id", String.valueOf(_maintOrder.getId())));

        setFilter.put("page", String.valueOf(page));
        setFilter.put("filter", MivirioClient.getInstance().getJSON(filter));
        setFilter.put("lang", String.valueOf(Utils.getLocaleDevice()));
        setFilter.put("limit", String.valueOf(MivirioClient.getInstance().numberDataPages));
        return setFilter;
    }

    /**
     * Signs in with the stored session user, then requests the page from getFilter. When syncPage
     * is true, the rows are appended after those the adapter already holds and that range is
     * notified through the given RecyclerView. When it is false, data is replaced and a new
     * adapter is bound. Every failure path ends in onLoadFailed.
     */
    private static void getMaintOrderEstMaterialsUsage(final boolean syncPage, final RecyclerView recyclerView) {
        mSwipeRefreshLayout.setRefreshing(true);
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);

        MivirioClient.getInstance().createClient();
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    MivirioClient.getInstance().getMaintOrderMaterialsUsage(getFilter(), new MivirioCallbacksClass<GenericResponseGet<MaintOrderMaterialsUsage>>() {
                        @Override
                        public void onResponse(GenericResponseGet<MaintOrderMaterialsUsage> response) {
                            // A null context means onDestroyView has run, so the response is
                            // dropped without touching the cleared views.
                            if (response != null && context != null) {
                                totalPages = MivirioClient.getInstance().logMetaTable(response.getMeta(), "unknown_online", page);
                                txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(response.getMeta().getCount())));
                                mSwipeRefreshLayout.setRefreshing(false);
                                if (syncPage) {
                                    // Taken before appending so the inserted range starts at the
                                    // old end; e.g. 20 rows shown plus 20 received notifies 20
                                    // rows at position 20.
                                    final int curSize = adapter.getItemCount();
                                    data.addAll(response.getData());
                                    // The notification is queued with post instead of running
                                    // inside the scroll callback; the adapter check covers a view
                                    // destroyed in between.
                                    recyclerView.post(new Runnable() {
                                        @Override public void run() {
                                            if (adapter != null) adapter.notifyItemRangeInserted(curSize, data.size() - curSize);
                                        } });
                                } else {
                                    data = response.getData();
                                    prepareListData();
                                    txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(response.getMeta().getCount())));
                                }
                            }
                        }
                        @Override public void onFailure(HTTPResponse error) { onLoadFailed(syncPage); } });
                } else {
                    onLoadFailed(syncPage);
                }
            }
            @Override public void onFailure(HTTPResponse error) { onLoadFailed(syncPage); } });
    }

    /**
     * Undoes the page increment of an appending load so the next onLoadMore retries the same page,
     * and stops the spinner only if the view still exists.
     */
    private static void onLoadFailed(boolean syncPage) {
        if (syncPage) page -= 1;
        if (mSwipeRefreshLayout != null) mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Binds the freshly loaded list to a new adapter. The caller then writes the server total over
     * the loaded row count in the footer.
     */
    private static void prepareListData() {

        adapter = new RecyclerViewAdapter(data, context, "maint_order_materials_usages");
        recyclerView.setAdapter(adapter);
        txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(data.size())));
    }

}
