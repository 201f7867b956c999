/*
 * Shows, in a refreshable scrolling list, the punch lists whose origin maintenance order is the
 * one passed to setMaintOrder, loaded one server page at a time. onCreateView sets up the views
 * and asks getMaintPunchList for page 1; that method signs in, then requests rows with the
 * parameters from getFilter and either replaces or extends the shared list. The fields are static
 * and shared by all instances, and onDestroyView clears the view-related ones, so the network
 * callbacks check for null before touching views that may be gone. stopLoading handles every
 * failure, undoing a page advance when one was made.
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
import com.mivirio.wert.models.MaintPunchList;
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

public class TabMaintPunchListOnline extends Fragment {
    protected static final String TAG = "TabMaintPunchListOnline";
    /**
     * Has to be set before onCreateView, because page 1 is requested at once and getFilter reads
     * this order's id directly.
     */
    private static MaintOrder _maintOrder;
    View view;
    static DatabaseHelper databaseHelper;
    private static Context context;

    private static TextView txtTotal;

    /**
     * Fires onLoadMore when the list scrolls near its end; kept static and cleared along with the
     * other view fields in onDestroyView.
     */
    private static EndlessRecyclerViewScrollListener scrollListener;

    private static List<MaintPunchList> data = new ArrayList<>();
    static RecyclerViewAdapter adapter;
    private static SessionUser sessionUser;
    static RecyclerView recyclerView;
    private static SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * One-based page number last requested, shared by every instance; raised before each next-page
     * request and lowered by stopLoading if that request fails.
     */
    private static int page = 1;
    /**
     * Taken from the response meta; it stays at its default 0 until a response arrives, and while
     * it is 0 no further page is requested.
     */
    private static int totalPages;

    public void setMaintOrder(MaintOrder obj) {
        _maintOrder = obj;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these lets a response that arrives after the view is gone find txtTotal null
        // and skip all view updates instead of writing to detached views.
        context = null;
        txtTotal = null;
        scrollListener = null;
        adapter = null;
        recyclerView = null;
        mSwipeRefreshLayout = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_historic_listview, container, false);

        Piwik.configMatomo(TAG, getActivity(), getActivity().getApplication(), "/fragment_historic_listview");

        // The Activity is kept as the static context that the callbacks use for string resources
        // and the connectivity check.
        databaseHelper = DatabaseHelper.getHelper(context = getActivity());
        sessionUser = UserDao.getSessionUser(databaseHelper);

        recyclerView = (RecyclerView) view.findViewById(R.id.list_items);

        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // A pull only stops the refresh spinner; no reload is started.
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }
        );

        ((MainActivity) getActivity()).setBackgroundColorButton(view);

        txtTotal = (TextView) view.findViewById(R.id.txt_footer_listview);
        // The footer reads 0 until the server's count arrives.
        txtTotal.setText(String.format(context.getString(R.string.wert_total_of), "0"));

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                MivirioLog.i(TAG, "onLoadMore: " + page + " totalItemsCount: " + totalItemsCount);
                // Example: with totalPages 4 and page 4, scrolling further only logs; with page 2
                // the next request asks for page 3.
                if (TabMaintPunchListOnline.page >= totalPages) {
                    MivirioLog.i(TAG, "Já fez a sincronização de todas as paginas");
                } else {
                    if (Utils.isConnected(context)) {
                        if (_maintOrder != null) {
                            mSwipeRefreshLayout.setRefreshing(true);
                            // The page number is raised before the request because getFilter reads
                            // it while building the call.
                            TabMaintPunchListOnline.page = TabMaintPunchListOnline.page + 1;
                            getMaintPunchList(true, view);
                        }
                    } else {
                        Utils.msgInternetChecks(context);
                    }
                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);

        // Reset here because the static value may still hold the last page reached by an earlier
        // instance; it has to happen before the first call reads it.
        page = 1;
        // A first-page load does not need the RecyclerView argument, so null is passed.
        getMaintPunchList(false, null);

        return view;
    }

    /**
     * Returns the query parameters: page, a JSON filter on maint_punch_lists.maint_order_origin_id
     * equal to the order's id, the device locale, and the client's page size as limit.
     */
    public static Map<String, String> getFilter() {
        Map<String, String> params = new HashMap<>();
        ArrayList<Map<String, String>> filter = new ArrayList<>();

        filter.add(MivirioClient.getInstance().getFilter("maint_punch_lists.maint_order_origin_id", String.valueOf(_maintOrder.getId())));

        params.put("page", String.valueOf(page));
        params.put("filter", MivirioClient.getInstance().getJSON(filter));
        params.put("lang", String.valueOf(Utils.getLocaleDevice()));
        params.put("limit", String.valueOf(MivirioClient.getInstance().numberDataPages));

        return params;
    }

    private static void getMaintPunchList(final boolean syncPage, final RecyclerView recyclerView) {
        mSwipeRefreshLayout.setRefreshing(true);

        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().createClient();

        // The list request is made only inside a successful sign-in; a false result or a failure
        // calls stopLoading with the same syncPage flag.
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    MivirioClient.getInstance().getMaintPunchList(getFilter(),
                            new MivirioCallbacksClass<GenericResponseGet<MaintPunchList>>() {
                                @Override
                                public void onResponse(GenericResponseGet<MaintPunchList> responseObject) {
                                    // txtTotal being null means onDestroyView has run, so the
                                    // response is dropped without touching totalPages or the list.
                                    if (responseObject != null && txtTotal != null) {
                                        totalPages = MivirioClient.getInstance().logMetaTable(responseObject.getMeta(), "unknown_online", page);
                                        txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(responseObject.getMeta().getCount())));

                                        mSwipeRefreshLayout.setRefreshing(false);

                                        if (syncPage) {
                                            // Taken before the append so the new rows are reported
                                            // from the right position: 40 rows shown plus 20
                                            // received posts notifyItemRangeInserted(40, 20).
                                            final int curSize = adapter.getItemCount();
                                            data.addAll(responseObject.getData());
                                            // The change notification is posted because the append
                                            // comes from a scroll callback, during which
                                            // RecyclerView does not accept adapter changes; the
                                            // null check covers the view being destroyed before it
                                            // runs.
                                            recyclerView.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (adapter != null) {
                                                        adapter.notifyItemRangeInserted(curSize, data.size() - curSize);
                                                    }
                                                }
                                            });
                                        } else {
                                            // Page 1 replaces the whole list and creates a new
                                            // adapter, then the footer gets the server total back
                                            // after prepareListData wrote the row count.
                                            data = responseObject.getData();
                                            prepareListData();
                                            txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(responseObject.getMeta().getCount())));
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(HTTPResponse error) {
                                    stopLoading(syncPage);
                                }
                            }
                    );
                } else {
                    stopLoading(syncPage);
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                stopLoading(syncPage);
            }
        });
    }

    /**
     * If a next-page request fails, the counter goes back so the same page is asked for on the
     * next scroll; the spinner is stopped only if the view still exists.
     */
    private static void stopLoading(boolean syncPage) {
        if (syncPage) {
            page = page - 1;
        }
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Builds a new adapter over the current list and attaches it; called only after data has been
     * replaced by a first-page response.
     */
    private static void prepareListData() {
        adapter = new RecyclerViewAdapter(data, context, "maint_punch_lists");
        recyclerView.setAdapter(adapter);

        // Shows the size of the list just received; the caller then writes the meta count over it.
        txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(data.size())));
    }
}
