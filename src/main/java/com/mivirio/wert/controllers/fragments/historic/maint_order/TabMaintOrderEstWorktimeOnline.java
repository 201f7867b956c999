/*
 * Shows, in a paged list, the estimated worktimes of one maintenance order fetched from the
 * server. Its state is held in static fields shared by every instance: the order, the page
 * counter, the total page count, the row list and the bound views. onCreateView binds the views,
 * resets the page to 1 and loads the first page, which replaces the list; onLoadMore advances the
 * page on scroll and appends the next page to the same list. A fresh sign-in comes before every
 * request, and sign-in or request failures go through onPageLoadFailed.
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

public class TabMaintOrderEstWorktimeOnline extends Fragment {

    protected static final String TAG = "TabMaintOrderEstWorktimeOnline";
    static RecyclerView recyclerView;
    static RecyclerViewAdapter adapter;
    View view;
    static DatabaseHelper databaseHelper;
    private static Context context;
    private static MaintOrder _maintOrder;

    /**
     * Rows on screen. A first-page response replaces this list, and each further page is added to
     * its end.
     */
    private static List<MaintOrderEstWorktime> data = new ArrayList<>();
    private static TextView txtTotal;
    /**
     * Page count from the latest response. It is 0 before the first reply, so every scroll load
     * until then is skipped.
     */
    private static int totalPages;
    /**
     * Page last requested, starting at 1. getFilter sends it, and onLoadMore compares it with
     * totalPages.
     */
    private static int page = 1;
    private static EndlessRecyclerViewScrollListener scrollListener;
    private static SwipeRefreshLayout mSwipeRefreshLayout;
    private static SessionUser sessionUser;

    /**
     * Must run before onCreateView, since the first load reads the order id in getFilter without
     * checking for null.
     */
    public void setMaintOrder(MaintOrder maintOrder) {
        _maintOrder = maintOrder;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_historic_listview, container, false);

        Piwik.configMatomo(TAG, getActivity(), getActivity().getApplication(), "/fragment_historic_listview");
        context = getActivity();

        databaseHelper = DatabaseHelper.getHelper(getActivity());
        sessionUser = UserDao.getSessionUser(databaseHelper);


        recyclerView = (RecyclerView) view.findViewById(R.id.list_items);


        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        // A pull only hides the spinner; no data is fetched again.
        mSwipeRefreshLayout.setOnRefreshListener(() -> mSwipeRefreshLayout.setRefreshing(false));

        ((MainActivity) getActivity()).setBackgroundColorButton(view);

        txtTotal = (TextView) view.findViewById(R.id.txt_footer_listview);
        // Zero is shown until the first response sets the real total.
        txtTotal.setText(String.format(context.getString(R.string.wert_total_of), "0"));


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);

        // The page argument here is the listener's own count and is only logged; the class's
        // static page drives the request. Example: totalPages 4, page 2 gives page 3 and an
        // append; page 4 gives no request.
        scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                MivirioLog.i(TAG, "onLoadMore: " + page + " totalItemsCount: " + totalItemsCount);

                if (TabMaintOrderEstWorktimeOnline.page >= totalPages) {
                    MivirioLog.i(TAG, "Já fez a sincronização de todas as paginas");
                } else {
                    if (Utils.isConnected(context)) {
                        if (_maintOrder != null) {
                            mSwipeRefreshLayout.setRefreshing(true);
                            TabMaintOrderEstWorktimeOnline.page++;
                            // The view handed in by the listener is the list later used to post
                            // the insert notification.
                            getMaintOrderEstWorktime(true, view);
                        }
                    } else {
                        Utils.msgInternetChecks(context);
                    }
                }
            }
        };

        recyclerView.addOnScrollListener(scrollListener);


        // The static counter survives earlier views, so it is set back before the first page is
        // fetched.
        page = 1;
        getMaintOrderEstWorktime(false, null);

        return view;
    }


    /**
     * Puts the current page, a JSON where condition on maint_order_id for the set order, the
     * device language and the page size into one parameter map for the client.
     */
    public static Map<String, String> getFilter() {
        Map<String, String> _filter = new HashMap<>();

        List<Map<String, String>> _where = new ArrayList<>();
        _where.add(MivirioClient.getInstance().getFilter("maint_order_est_worktimes.maint_order_id", String.valueOf(_maintOrder.getId())));

        _filter.put("page", String.valueOf(page));
        _filter.put("filter", MivirioClient.getInstance().getJSON(_where));
        _filter.put("lang", String.valueOf(Utils.getLocaleDevice()));
        _filter.put("limit", String.valueOf(MivirioClient.getInstance().numberDataPages));

        return _filter;
    }


    private static void getMaintOrderEstWorktime(final boolean syncPage, final RecyclerView recyclerView) {
        mSwipeRefreshLayout.setRefreshing(true);

        // The client is rebuilt and signs in again before every page request. If sign-in fails or
        // returns false, the spinner is stopped and no page is requested.
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().createClient();
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    MivirioClient.getInstance().getMaintOrderEstWorktime(getFilter(), new MivirioCallbacksClass<GenericResponseGet<MaintOrderEstWorktime>>() {
                        @Override
                        public void onResponse(GenericResponseGet<MaintOrderEstWorktime> responseData) {

                            if (responseData != null) {
                                // Stored as totalPages, the result of this call decides whether
                                // later scrolls fetch another page.
                                totalPages = MivirioClient.getInstance().logMetaTable(responseData.getMeta(), "unknown_online", page);

                                mSwipeRefreshLayout.setRefreshing(false);


                                if (syncPage) {
                                    // Taken before the new rows are added, so only they are
                                    // announced. With 40 shown and 15 received, rows 40 to 54 are
                                    // reported as inserted.
                                    final int curSize = adapter.getItemCount();
                                    data.addAll(responseData.getData());
                                    // The insert notification is queued on the list rather than
                                    // sent directly from the callback.
                                    recyclerView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            adapter.notifyItemRangeInserted(curSize, data.size() - curSize);
                                        }
                                    });

                                } else {
                                    // A first-page load swaps in the returned list and builds a
                                    // new adapter over it.
                                    data = responseData.getData();
                                    prepareListData();
                                }

                                // The server's total count replaces the loaded-row count that
                                // prepareListData wrote to the footer.
                                txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(responseData.getMeta().getCount())));
                            }
                        }

                        @Override
                        public void onFailure(HTTPResponse error) {
                            onPageLoadFailed(syncPage);
                        }
                    });
                } else {
                    onPageLoadFailed(syncPage);
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                onPageLoadFailed(syncPage);
            }
        });
    }

    /**
     * Stops the spinner and, when appending, steps the page counter back so the same page is
     * requested again.
     */
    private static void onPageLoadFailed(boolean syncPage) {
        mSwipeRefreshLayout.setRefreshing(false);
        if (syncPage) {
            page--;
        }
    }

    private static void prepareListData() {
        // A new adapter is built over the current data list on each first-page load, and the
        // footer count set below lasts only until the caller overwrites it.
        adapter = new RecyclerViewAdapter(data, context, "maint_order_est_worktimes");
        // setting list adapter
        recyclerView.setAdapter(adapter);

        txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(data.size())));

    }

}
