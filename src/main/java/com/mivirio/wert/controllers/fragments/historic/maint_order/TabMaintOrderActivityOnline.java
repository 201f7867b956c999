/*
 * Shows a read-only, paged list of the activities of a maintenance order handed in through
 * setMaintOrder, fetched from the server. onCreateView wires the list, resets the page to 1 and
 * loads the first page. Scrolling near the end fetches the next page and appends it to the shared
 * list. Each request signs in again with the stored session user, then queries with a filter on
 * the order id, sorted by activity number in ascending order. All list and paging state is static,
 * so it is shared by every instance.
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
import com.mivirio.wert.models.MaintOrderActivity;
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

public class TabMaintOrderActivityOnline extends Fragment {
    protected static final String TAG = "TabMaintOrderActivityOnline";
    /**
     * Static and set through setMaintOrder. getFilter reads its id for every request, so it has to
     * be set before onCreateView starts the first load.
     */
    private static MaintOrder _maintOrder;
    /**
     * Backing list for the adapter. A full load replaces the reference, while pagination appends
     * to it in place.
     */
    private static List<MaintOrderActivity> data = new ArrayList<MaintOrderActivity>();

    static RecyclerView recyclerView;
    static RecyclerViewAdapter adapter;
    private static SwipeRefreshLayout mSwipeRefreshLayout;

    private static TextView txtTotal;
    private static Context context;
    /**
     * One-based page sent to the server. It is raised before a paginated request and lowered when
     * that request or its sign-in fails.
     */
    private static int page = 1;
    /**
     * Total pages from the last successful response. It is 0 before the first response, which
     * stops onLoadMore until page 1 arrives.
     */
    private static int totalPages;
    private static EndlessRecyclerViewScrollListener scrollListener;
    private static SessionUser sessionUser;
    static DatabaseHelper databaseHelper;
    View view;

    /**
     * Assigns a static field, so every instance of this fragment lists the activities of the same
     * order.
     */
    public void setMaintOrder (MaintOrder maintOrder) {
        this._maintOrder = maintOrder;
    }

    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_historic_listview, container, false);
        Piwik.configMatomo(TAG, getActivity(), getActivity().getApplication(), "/fragment_historic_listview");

        this.context = getActivity();
        this.databaseHelper = DatabaseHelper.getHelper(context);
        this.sessionUser = UserDao.getSessionUser(databaseHelper);

        recyclerView = (RecyclerView) view.findViewById(R.id.list_items);
        mSwipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh only stops the spinner here. It does not reload the list.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });

        ((MainActivity) getActivity()).setBackgroundColorButton(view);

        txtTotal = (TextView) view.findViewById(R.id.txt_footer_listview);
        txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(0)));

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);

        this.scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // Triggered only when new data needs to be appended to the list
                MivirioLog.i(TAG, "onLoadMore: " + page + " totalItemsCount: " + totalItemsCount);
                // Stops once the counter reaches the server's page total. For example, with 2
                // pages and page 2 loaded, nothing more is requested.
                if (TabMaintOrderActivityOnline.page >= totalPages) {
                    MivirioLog.i(TAG, "J\u00e1 fez a sincroniza\u00e7\u00e3o de todas as paginas");
                } else {
                    if (Utils.isConnected(context)) {
                        if (_maintOrder != null) {
                            mSwipeRefreshLayout.setRefreshing(true);
                            // Raised before the request so getFilter sends the next page number.
                            // The failure callbacks undo it.
                            TabMaintOrderActivityOnline.page += 1;
                            getMaintOrderActivity(true, view);
                        }
                    } else {
                        Utils.msgInternetChecks(context);
                    }
                }
            }
        };

        recyclerView.addOnScrollListener(scrollListener);

        // The counter is static and may still hold a later page from a previous view, and
        // getMaintOrderActivity does not reset it for non-paginated loads.
        page = 1;
        getMaintOrderActivity(false, null);

        return view;
    }

    /**
     * Builds the query: filter and sort are each a list of maps, JSON-encoded by the client. Page,
     * device language and page size are sent alongside them.
     */
    public static Map<String, String> getFilter() {
        Map<String, String> params = new HashMap<>();

        ArrayList<Map<String, String>> filters = new ArrayList<Map<String, String> >();
        ArrayList<Map<String, String>> sorts = new ArrayList<Map<String, String> >();

        filters.add(MivirioClient.getInstance().getFilter("maint_order_activities.maint_order_id", String.valueOf(_maintOrder.getId())));
        sorts.add(MivirioClient.getInstance().getSort("maint_order_activities.number","ASC"));

        params.put("page",  String.valueOf(page));
        params.put("filter", MivirioClient.getInstance().getJSON(filters));
        params.put("sort", MivirioClient.getInstance().getJSON(sorts));
        params.put("lang", String.valueOf(Utils.getLocaleDevice()));
        params.put("limit", String.valueOf(MivirioClient.getInstance().numberDataPages));

        return params;
    }

    /**
     * Unlike the general request loader, this sends the request without first checking
     * connectivity or whether an order is set.
     */
    private static void getMaintOrderActivity(boolean paginate, RecyclerView r) {
        mSwipeRefreshLayout.setRefreshing(true);
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().createClient();
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if(success) {
                    MivirioClient.getInstance().getMaintOrderActivity(getFilter(), new MivirioCallbacksClass<GenericResponseGet<MaintOrderActivity>>() {
                        @Override
                        public void onResponse(GenericResponseGet<MaintOrderActivity> genericResponse) {
                            if(genericResponse!= null) {
                                // Saves the page total that onLoadMore checks before it fetches
                                // more.
                                totalPages = MivirioClient.getInstance().logMetaTable(genericResponse.getMeta(), "unknown_online", page);

                                mSwipeRefreshLayout.setRefreshing(false);
                                if (paginate) {
                                    // The size is captured before appending. For example, with 20
                                    // rows and 15 new ones, this becomes
                                    // notifyItemRangeInserted(20, 15), run later through the
                                    // list's post.
                                    final int curSize = adapter.getItemCount();
                                    data.addAll(genericResponse.getData());
                                    r.post(new Runnable() {
                                        public void run() {
                                            adapter.notifyItemRangeInserted(curSize, data.size() - curSize);
                                        }
                                    });
                                } else {
                                    // A non-paginated response replaces the list and binds a new
                                    // adapter over it.
                                    data = genericResponse.getData();
                                    prepareListData();
                                }
                                txtTotal.setText(
                                        String.format(context.getString(R.string.wert_total_of),
                                                String.valueOf(genericResponse.getMeta().getCount())));
                            }
                        }
                        @Override
                        public void onFailure(HTTPResponse error) {
                            // A failed paginated request moves the counter back, so the same page
                            // is asked for on the next scroll.
                            mSwipeRefreshLayout.setRefreshing(false);
                            if (paginate) {
                                page -= 1;
                            }
                        }
                    });
                } else {
                    mSwipeRefreshLayout.setRefreshing(false);
                    if (paginate) {
                        page -= 1;
                    }
                }
            }
            @Override
            public void onFailure(HTTPResponse error) {
                mSwipeRefreshLayout.setRefreshing(false);
                if (paginate) {
                    page -= 1;
                }
            }
        });
    }

    private static void prepareListData() {
        // The adapter gets the list reference, so rows that later pages append show up once
        // notifyItemRangeInserted is called.
        adapter = new RecyclerViewAdapter(data, context, "maint_order_activities_read_only");
        recyclerView.setAdapter(adapter);

        // Shows the number of loaded items until the caller sets the server count.
        txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(data.size())));
    }
}
