/*
 * Shows a paged list of estimated services fetched from the server for the current general request
 * and/or maintenance order. onCreateView builds the list, resets the page to 1 and calls
 * getGeneralReqEstService, which checks connectivity, signs in, then requests the page described
 * by getFilter. A full load (first view or pull-to-refresh) replaces the shared list and rebuilds
 * the adapter through prepareListData. A scroll near the end increments the shared page counter
 * and appends the next page instead, and any failure while paging steps the counter back. The
 * register button and onNewRecord open the entry form on top of this list.
 */
package com.mivirio.wert.controllers.fragments.historic.maint_order;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mivirio.wert.R;
import com.mivirio.wert.controllers.MainActivity;
import com.mivirio.wert.controllers.daos.UserDao;
import com.mivirio.wert.controllers.fragments.maint_order.general_request.TabGeneralReqEstServiceNewFragment;
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacks;
import com.mivirio.wert.controllers.services.MivirioCallbacksClass;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.models.GeneralReq;
import com.mivirio.wert.models.GeneralReqEstService;
import com.mivirio.wert.models.GeneralReqStatus;
import com.mivirio.wert.models.MaintOrder;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Piwik;
import com.mivirio.wert.utils.Utils;
import com.mivirio.wert.views.recyclers.EndlessRecyclerViewScrollListener;
import com.mivirio.wert.views.recyclers.RecyclerItemClickListener;
import com.mivirio.wert.views.recyclers.RecyclerViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the estimated services of a general request or maintenance order, fetched from the server,
 * with pull-to-refresh and page-by-page loading. All state but the views, adapter and activity is
 * static, so every instance of this fragment shares it and it outlives the view. The setters affect
 * the first fetch only if they are called before onCreateView.
 */
public class TabGeneralReqEstServiceOnline extends Fragment {

    /**
     * Log tag, also passed to the analytics setup together with the layout path.
     */
    public static final String TAG = "TabGeneralReqEstServiceOnline";
    View view;
    private Button btnComeback;
    private TextView txtTotal;
    private static boolean isOnline;
    private static SessionUser sessionUser;
    private EndlessRecyclerViewScrollListener scrollListener;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private static MaintOrder _maintOrder;
    private static GeneralReq _generalReq;
    /**
     * Set to the tapped row's item, and cleared before a new-record form is opened.
     */
    private GeneralReqEstService generalReqEstServiceSelected = new GeneralReqEstService();
    private Context context;
    /**
     * 1-based page number sent by getFilter; advanced before a paging request and stepped back
     * when that request fails.
     */
    private static int page = 1;
    /**
     * Page count reported by the last response; it is 0 until any response has set it, so before
     * then onLoadMore never requests more.
     */
    private static int totalPages;
    /**
     * Rows shown by the adapter: a full load replaces the list, a paging load appends to it, and
     * item clicks index into it by position.
     */
    private static List<GeneralReqEstService> allGeneralReqEstServices = new ArrayList<>();
    RecyclerViewAdapter adapter;
    RecyclerView recyclerView;
    static DatabaseHelper databaseHelper;

    public void setMaintOrder(MaintOrder maintOrder) {
        TabGeneralReqEstServiceOnline._maintOrder = maintOrder;
    }

    public void setGeneralReq(GeneralReq generalReq) {
        TabGeneralReqEstServiceOnline._generalReq = generalReq;
    }

    public void isOnline(boolean isOnline) {
        TabGeneralReqEstServiceOnline.isOnline = isOnline;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_historic_listview, container, false);

        Piwik.configMatomo(TAG, getActivity(), getActivity().getApplication(), "/fragment_historic_listview");

        context = getActivity();
        // The session user read here is what getGeneralReqEstService logs the client in with.
        databaseHelper = DatabaseHelper.getHelper(context);
        sessionUser = UserDao.getSessionUser(databaseHelper);

        recyclerView = view.findViewById(R.id.list_items);
        /*SETUP SWIPE LAYOUT*/
        mSwipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts from page 1 so getFilter asks for the first page and
                // the result replaces the list rather than appending to it.
                page = 1;
                getGeneralReqEstService(false, null);
            }
        });

        /*SETUP LAYOUT*/
        txtTotal = view.findViewById(R.id.txt_footer_listview);
        // Placeholder total until a response sets the server's count.
        txtTotal.setText(String.format(context.getString(R.string.wert_total_of), "0"));

        btnComeback = view.findViewById(R.id.btn_comeback);
        btnComeback.setText(R.string.wert_register);

        ((MainActivity) getActivity()).setBackgroundColorButton(view);

        // The register button is made visible only for a general request whose status is draft;
        // the nested checks let a missing request or status skip this without error.
        if (_generalReq != null) {
            if (_generalReq.getGeneralReqStatus() != null) {
                if (_generalReq.getGeneralReqStatus().getId() == GeneralReqStatus.DRAFT) {
                    btnComeback.setVisibility(View.VISIBLE);
                }
            }
        }

        btnComeback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideKeyboardView(context, v);
                // A register press starts a new record, so any earlier row selection is dropped.
                generalReqEstServiceSelected = null;
                onNewRecord();
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);

        scrollListener = new EndlessRecyclerViewScrollListener(layoutManager) {
            // The page argument from the scroll listener is only logged; paging runs off the
            // shared page field. Example: with page 2 and totalPages 3 it requests page 3, and at
            // page 3 it stops. More pages load only when a maintenance order is set.
            @Override
            public void onLoadMore(int page, final int totalItemsCount, final RecyclerView view) {
                MivirioLog.i(TAG, "onLoadMore: " + page + " totalItemsCount: " + totalItemsCount);
                if (TabGeneralReqEstServiceOnline.page >= totalPages) {
                    MivirioLog.i(TAG, "Já fez a sincronização de todas as paginas");
                } else {
                    if (Utils.isConnected(context)) {
                        if (_maintOrder != null) {
                            mSwipeRefreshLayout.setRefreshing(true);
                            TabGeneralReqEstServiceOnline.page++;
                            getGeneralReqEstService(true, view);
                        }
                    } else {
                        Utils.msgInternetChecks(context);
                    }
                }
            }
        };

        recyclerView.addOnScrollListener(scrollListener);

        recyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(context, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int postion) {
                        Utils.hideKeyboardView(context, view);
                        // Clicking a row only records it as the selection; nothing is opened here.
                        generalReqEstServiceSelected = allGeneralReqEstServices.get(postion);
                    }

                    @Override
                    public void onLongItemClick(View view, int position) {

                    }
                })
        );

        // Page is shared and outlives the view, so it is reset before the first load of each new
        // view.
        page = 1;
        getGeneralReqEstService(false, null);
        return view;
    }

    /**
     * Builds the query map for one page: a general_req_id filter when a request is set, a
     * maint_order_id filter when an order is set (both when both are set, none when neither is),
     * plus page, device language and the client's page size as limit.
     */
    public static Map<String, String> getFilter() {
        Map<String, String> params = new HashMap<>();
        /*Array temporário para adicionar filtro*/
        ArrayList<Map<String, String>> dataFilters = new ArrayList<>();

        /*filtros de parametro*/
        if(_generalReq != null){
            dataFilters.add(MivirioClient.getInstance().getFilter("general_req_est_services.general_req_id", String.valueOf(_generalReq.getId())));
        }
        if(_maintOrder != null){
            dataFilters.add(MivirioClient.getInstance().getFilter("general_req_est_services.maint_order_id", String.valueOf(_maintOrder.getId())));
        }

        params.put("page", String.valueOf(page));
        params.put("filter", MivirioClient.getInstance().getJSON(dataFilters));
        params.put("lang", String.valueOf(Utils.getLocaleDevice()));
        params.put("limit", String.valueOf(MivirioClient.getInstance().numberDataPages));

        return params;
    }

    /**
     * Loads one page for the list. syncPage true appends the result and notifies the given
     * RecyclerView, which must then be non-null; false replaces the list and rebuilds the adapter.
     * Offline, it only shows the internet message and stops the spinner. Sign-in must succeed
     * before the data request is sent.
     */
    private void getGeneralReqEstService(final boolean syncPage, final RecyclerView recyclerView) {

        mSwipeRefreshLayout.setRefreshing(true);

        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            // Each load configures login for the session user and creates the client anew before
            // signing in.
            MivirioClient.getInstance().setRequestLogin(sessionUser, false);
            MivirioClient.getInstance().createClient();
            MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                @Override
                public void onResponse(Boolean success) {
                    if (success) {

                        MivirioClient.getInstance().getGeneralReqEstService(getFilter(), new MivirioCallbacksClass<GenericResponseGet<GeneralReqEstService>>() {
                            @Override
                            public void onResponse(GenericResponseGet<GeneralReqEstService> response) {
                                if (response != null) {
                                    // Total pages come from the response metadata and the page
                                    // just requested.
                                    totalPages = MivirioClient.getInstance().logMetaTable(response.getMeta(), "unknown_online", page);

                                    txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(response.getMeta().getCount())));

                                    mSwipeRefreshLayout.setRefreshing(false);

                                    if (syncPage) {
                                        // The item count is read before appending so the insert
                                        // notification covers only the new rows; e.g. 20 shown and
                                        // 20 received gives notifyItemRangeInserted(20, 20).
                                        // Paging needs an adapter from an earlier full load.
                                        final int curSize = adapter.getItemCount();
                                        allGeneralReqEstServices.addAll(response.getData());

                                        // Posting to the view's queue makes the adapter update run
                                        // on the UI thread, outside any layout pass in progress.
                                        recyclerView.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                adapter.notifyItemRangeInserted(curSize, allGeneralReqEstServices.size() - curSize);
                                            }
                                        });
                                    } else {
                                        allGeneralReqEstServices = response.getData();
                                        prepareListData();
                                        // prepareListData writes the size of this page only, so
                                        // the server's total count is written again after it; e.g.
                                        // 45 records with 20 on the page shows 45.
                                        txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(response.getMeta().getCount())));
                                    }
                                }
                            }

                            @Override
                            public void onFailure(HTTPResponse error) {
                                // A failed paging request undoes the increment made in onLoadMore,
                                // so the next scroll asks for the same page.
                                if (syncPage) {
                                    page--;
                                }
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                        });

                    } else {
                        // A sign-in that reports no success is handled like a failed request.
                        if (syncPage) {
                            page--;
                        }
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }

                @Override
                public void onFailure(HTTPResponse error) {
                    if (syncPage) {
                        page--;
                    }
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            });
        }
    }

    /**
     * Preparando a lista para exibir
     */
    private void prepareListData() {
        // Each full load builds a fresh adapter over the replaced list; later paging loads reuse
        // this adapter.
        adapter = new RecyclerViewAdapter(allGeneralReqEstServices, context, "general_req_est_services");
        recyclerView.setAdapter(adapter);

        txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(allGeneralReqEstServices.size())));
    }

    /**
     * Opens the entry form for a new estimated service, passing the current order and request and
     * a null service. It is added on top of this list with a back-stack entry, so Back returns
     * here. Any exception goes to Utils.errorShows.
     */
    public void onNewRecord() {
        try {

            TabGeneralReqEstServiceNewFragment tabGeneralReqEstServiceNewFragment = new TabGeneralReqEstServiceNewFragment();

            tabGeneralReqEstServiceNewFragment.setMaintOrder(_maintOrder);
            tabGeneralReqEstServiceNewFragment.setGeneralReq(_generalReq);
            tabGeneralReqEstServiceNewFragment.setGeneralReqEstService(null);

            getActivity().getFragmentManager().beginTransaction().add(R.id.fragment_frame_layout_general_req_est_service, tabGeneralReqEstServiceNewFragment, "TabGeneralReqEstServiceNewFragment").addToBackStack("TabGeneralReqEstServiceNewFragment").commit();

        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    /**
     * Opens the same form for editing the given service; unlike onNewRecord it passes the order
     * and the service but not the general request.
     */
    public void onEditRecord(GeneralReqEstService generalReqEstService) {
        try {

            TabGeneralReqEstServiceNewFragment tabGeneralReqEstServiceNewFragment = new TabGeneralReqEstServiceNewFragment();

            tabGeneralReqEstServiceNewFragment.setMaintOrder(_maintOrder);
            tabGeneralReqEstServiceNewFragment.setGeneralReqEstService(generalReqEstService);

            getActivity().getFragmentManager().beginTransaction().add(R.id.fragment_frame_layout_general_req_est_service, tabGeneralReqEstServiceNewFragment, "TabGeneralReqEstServiceNewFragment").addToBackStack("TabGeneralReqEstServiceNewFragment").commit();

        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

}
