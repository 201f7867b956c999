/*
 * Shows the quotations of one maintenance request, loaded page by page from the server into a
 * swipe-refresh list with a total in the footer. onCreateView at once calls getQuotation, which
 * signs in and then asks for page 1 with the query from getFilterQuotation. That query reads the
 * request's id, so setMaintReq must come first. The scroll listener asks for later pages while
 * page is below totalPages, adds them to the same list and tells the adapter which range is new.
 * Every field but view is static and shared by all instances, and any failed step goes through
 * onLoadFailed.
 */
package com.mivirio.wert.controllers.fragments.historic.maint_req;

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
import com.mivirio.wert.models.MaintReq;
import com.mivirio.wert.models.Quotation;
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

public class TabQuotationOnline extends Fragment {

    protected static final String TAG = "TabQuotationOnline";
    static DatabaseHelper databaseHelper;
    private static Context context;
    private static MaintReq maintReq;
    private static SwipeRefreshLayout mSwipeRefreshLayout;
    private static TextView txtTotal;
    /**
     * Page sent in the next request. It is set to 1 for each new view. It is raised before a scroll
     * fetch so that getFilterQuotation sends the new value, and stepped back if that fetch fails.
     */
    private static int page = 1;
    /**
     * Page count that logMetaTable returns for the last response; onLoadMore compares page against
     * it.
     */
    private static int totalPages;
    private static EndlessRecyclerViewScrollListener scrollListener;
    private static SessionUser sessionUser;
    /**
     * Rows behind the adapter. Page 1 replaces the list, and scroll pages add to that same list.
     */
    private static List<Quotation> data;
    static RecyclerView recyclerView;
    static RecyclerViewAdapter adapter;
    View view;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setMaintReq(MaintReq maintReq) {
        TabQuotationOnline.maintReq = maintReq;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_historic_listview, container, false);
        Piwik.configMatomo("TabQuotationOnline", getActivity(), getActivity().getApplication(), "/fragment_historic_listview");

        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);
        sessionUser = UserDao.getSessionUser(databaseHelper);

        recyclerView = (RecyclerView) view.findViewById(R.id.list_items);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        // Pulling to refresh only hides the spinner; no new fetch is made.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
        ((MainActivity) getActivity()).setBackgroundColorButton(view);
        txtTotal = (TextView) view.findViewById(R.id.txt_footer_listview);
        txtTotal.setText(String.format(context.getString(R.string.wert_total_of), "0"));

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addOnScrollListener(scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                MivirioLog.i(TAG, "onLoadMore: " + page + " totalItemsCount: " + totalItemsCount);
                // For example, with totalPages 2, one scroll fetch loads page 2; after that 2 >= 2
                // stops further requests.
                if (TabQuotationOnline.page >= totalPages) {
                    MivirioLog.i(TAG, "Já fez a sincronização de todas as paginas");
                } else {
                    if (Utils.isConnected(context)) {
                        // No fetch is made without a maintenance request, since the query reads
                        // its id.
                        if (maintReq != null) {
                            mSwipeRefreshLayout.setRefreshing(true);
                            // Raised first so getFilterQuotation sends the next page; onLoadFailed
                            // steps it back if the fetch fails.
                            TabQuotationOnline.page += 1;
                            getQuotation(true, view);
                        }
                    } else {
                        Utils.msgInternetChecks(context);
                    }
                }
            }
        });

        // Only page starts over here; totalPages keeps the value from the last response until page
        // 1 answers.
        page = 1;
        getQuotation(false, null);
        return view;
    }

    /**
     * Query for the current page: a filter on this request's id, the device language, and the page
     * size from MivirioClient.
     */
    public static Map<String, String> getFilterQuotation() {
        Map<String, String> getParam = new HashMap<>();
        ArrayList<Map<String, String>> filter = new ArrayList<>();
        // There is a single filter, on this request's id, and getJSON turns it into JSON.
        filter.add(MivirioClient.getInstance().getFilter("quotations.maint_req_id", String.valueOf(maintReq.getId())));
        getParam.put("page", String.valueOf(page));
        getParam.put("filter", MivirioClient.getInstance().getJSON(filter));
        getParam.put("lang", String.valueOf(Utils.getLocaleDevice()));
        getParam.put("limit", String.valueOf(MivirioClient.getInstance().numberDataPages));
        return getParam;
    }

    /**
     * Signs in, then fetches the current page. With scrollPage true the rows are added to data and
     * view is used to post the adapter update. With false the list is replaced and a new adapter
     * is made, so view may be null. A refused sign-in and a failed call both go to onLoadFailed.
     */
    private static void getQuotation(boolean scrollPage, RecyclerView view) {
        mSwipeRefreshLayout.setRefreshing(true);
        // The session user and client are set up again before each sign-in.
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().createClient();
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    MivirioClient.getInstance().getQuotation(getFilterQuotation(), new MivirioCallbacksClass<GenericResponseGet<Quotation>>() {
                        @Override
                        public void onResponse(GenericResponseGet<Quotation> data) {
                            if (data != null) {
                                totalPages = MivirioClient.getInstance().logMetaTable(data.getMeta(), "unknown_online", page);
                                txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(data.getMeta().getCount())));
                                mSwipeRefreshLayout.setRefreshing(false);
                                if (scrollPage) {
                                    // Size is read before adding, so with 10 rows shown and 10 new
                                    // ones the adapter hears of 10 rows inserted at position 10.
                                    final int curSize = adapter.getItemCount();
                                    TabQuotationOnline.data.addAll(data.getData());
                                    // The notify runs later from the list view's queue, not inside
                                    // the callback.
                                    view.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            adapter.notifyItemRangeInserted(curSize, TabQuotationOnline.data.size() - curSize);
                                        }
                                    });
                                } else {
                                    TabQuotationOnline.data = data.getData();
                                    prepareListData();
                                    // Set again because prepareListData wrote the list size, and
                                    // the footer should show the server's count.
                                    txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(data.getMeta().getCount())));
                                }
                            }
                        }

                        @Override
                        public void onFailure(HTTPResponse error) {
                            onLoadFailed(scrollPage);
                        }
                    });
                } else {
                    onLoadFailed(scrollPage);
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                onLoadFailed(scrollPage);
            }
        });
    }

    private static void prepareListData() {
        // The adapter is rebuilt around the current data list, which scroll pages later add to.
        adapter = new RecyclerViewAdapter(data, context, "quotations");
        recyclerView.setAdapter(adapter);
        txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(data.size())));
    }

    /**
     * Hides the spinner and, for a scroll fetch only, undoes the page raise so the next scroll
     * asks for that page again.
     */
    private static void onLoadFailed(boolean scrollPage) {
        mSwipeRefreshLayout.setRefreshing(false);
        if (scrollPage) {
            page -= 1;
        }
    }
}
