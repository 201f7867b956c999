/*
 * Shows the other costs of one maintenance order in a ListView, loaded from the server one page at
 * a time. onCreateView wires the views, hides the new-record button, installs the paging listeners
 * and loads page 1. Each load signs in and then requests a page with getFilter. A full load
 * replaces the data and builds a new adapter, while a paged load appends to the data and notifies
 * the current adapter. State is held in static fields shared by all instances, and setMaintOrder
 * must be called before the view is created, because getFilter reads the order's id.
 */
package com.mivirio.wert.controllers.fragments.historic.maint_order;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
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
import com.mivirio.wert.models.MaintOrderOtherCost;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Piwik;
import com.mivirio.wert.utils.Utils;
import com.mivirio.wert.views.adapters.AdapterListViewTabMaintOrderOtherCosts;
import com.mivirio.wert.views.recyclers.EndlessRecyclerViewScrollListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TabMaintOrderOtherCostsOnline extends Fragment {

    protected static final String TAG = "TabMaintOrderOtherCostsOnline";
    static DatabaseHelper databaseHelper;
    private static Context context;
    private static MaintOrder _maintOrder;
    private static SessionUser sessionUser;
    /**
     * Replaced on every full load; paged loads notify whichever adapter is current.
     */
    public static AdapterListViewTabMaintOrderOtherCosts adapterMaintOrderOtherCosts;
    /**
     * Full loads replace this reference, and paged loads add to it.
     */
    protected static List<MaintOrderOtherCost> data = new ArrayList<>();
    private static EndlessRecyclerViewScrollListener scrollListener;
    private static int totalPages;
    private static int page = 1;
    private static SwipeRefreshLayout swipeRefreshLayout;
    private static Button btnNewRecord;
    View view;
    private static TextView txtTotal;
    /**
     * Holds the server's total as text so prepareListData can show it again; it starts at "0"
     * until the first response.
     */
    private static String totalCount = "0";
    private static ListView listView;

    public void setMaintOrder(MaintOrder maintOrder) {
        _maintOrder = maintOrder;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_tab_listview, container, false);

        /* Matomo */
        Piwik.configMatomo(TAG, getActivity(), getActivity().getApplication(), "/fragment_tab_listview");

        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);
        sessionUser = UserDao.getSessionUser(databaseHelper);

        /* campo novo registro */
        btnNewRecord = (Button) view.findViewById(R.id.btn_new_record);
        // This tab only lists records, so the button is hidden.
        btnNewRecord.setVisibility(View.GONE);

        /* puxar para recarregar apenas encerra o indicador */
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout_tab);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.setBackgroundColorButton(view);

        txtTotal = (TextView) view.findViewById(R.id.txt_footer_listview);
        txtTotal.setText(String.format(context.getString(R.string.wert_total_of), "0"));

        listView = (ListView) view.findViewById(R.id.list);

        /* controle da lista scroll */
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        // This listener is driven by the ListView's onScroll below. When pages remain, the device
        // is online and an order is set, it shows the spinner, increments page and loads with
        // appending: on page 2 of 4 it requests page 3. Once page reaches totalPages it only logs.
        // Offline, it shows a message and page stays unchanged.
        scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int pageNumber, int totalItemsCount, final RecyclerView recyclerView) {
                MivirioLog.i(TAG, "onLoadMore: " + pageNumber + " totalItemsCount: " + totalItemsCount);
                if (page >= totalPages) {
                    /* Já fez a sincronização de todas as paginas */
                    MivirioLog.i(TAG, "Já fez a sincronização de todas as paginas");
                } else {
                    if (Utils.isConnected(context)) {
                        /* solicita mais dados */
                        if (_maintOrder != null) {
                            swipeRefreshLayout.setRefreshing(true);

                            page++;
                            getTabMaintOrderOtherCosts(true);
                        }
                    } else {
                        /* Pode fazer sincronização quando tiver rede */
                        Utils.msgInternetChecks(context);
                    }
                }
            }
        };

        // The list's end coming into view asks the paging listener above for the next page.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The call fires when the last visible row reaches the end of a non-empty list:
                // with 20 rows, first visible 14 and 6 visible, 14 + 6 >= 20. The refreshing check
                // keeps the repeated onScroll calls from requesting more pages while one is still
                // loading.
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount && !swipeRefreshLayout.isRefreshing())
                    scrollListener.onLoadMore(page + 1, totalItemCount, null);
            }
        });

        // page is static and may still hold a value from an earlier view, so it is reset before
        // the first full load.
        page = 1;
        getTabMaintOrderOtherCosts(false);

        return view;
    }

    /**
     * Unlike the notes tab, this filter sends no sort; it throws if no order was set.
     */
    public static Map<String, String> getFilter() {
        Map<String, String> map = new HashMap<>();
        ArrayList<Map<String, String>> filterArrayList = new ArrayList<Map<String, String>>();

        filterArrayList.add(MivirioClient.getInstance().getFilter("maint_order_other_costs.maint_order_id",
                String.valueOf(_maintOrder.getId())));

        // The page number is one-based, and the page size is MivirioClient.numberDataPages.
        map.put("page", String.valueOf(page));
        map.put("filter", MivirioClient.getInstance().getJSON(filterArrayList)); // Vem os filters agrupados
        map.put("lang", String.valueOf(Utils.getLocaleDevice()));
        map.put("limit", String.valueOf(MivirioClient.numberDataPages));

        return map;
    }

    private static void getTabMaintOrderOtherCosts(final boolean synchronizePage) {
        // The spinner goes on for every load; loads started from onLoadMore have already turned it
        // on.
        swipeRefreshLayout.setRefreshing(true);

        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().createClient();
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                // A sign-in that reports no success only stops the spinner and shows no alert.
                if (success) {
                    MivirioClient.getInstance().getMaintOrderOtherCost(getFilter(), new MivirioCallbacksClass<GenericResponseGet<MaintOrderOtherCost>>() {
                        @Override
                        public void onResponse(GenericResponseGet<MaintOrderOtherCost> genericResponseGet) {
                            if (genericResponseGet != null) {

                                totalPages = MivirioClient.getInstance().logMetaTable(genericResponseGet.getMeta(), "unknown_online", page);
                                totalCount = String.valueOf(genericResponseGet.getMeta().getCount());
                                txtTotal.setText(String.format(context.getString(R.string.wert_total_of), totalCount));

                                // Stopping the spinner here also lets onScroll ask for the next
                                // page again, because it checks isRefreshing.
                                swipeRefreshLayout.setRefreshing(false);

                                if (synchronizePage) {
                                    // Appending depends on an adapter created by an earlier full
                                    // load.
                                    data.addAll(genericResponseGet.getData());
                                    adapterMaintOrderOtherCosts.notifyDataSetChanged();
                                } else {
                                    data = genericResponseGet.getData();
                                    prepareListData();
                                }
                            }
                        }

                        @Override
                        public void onFailure(HTTPResponse error) {
                            swipeRefreshLayout.setRefreshing(false);
                            // Both failure paths stop the spinner, turn the error into a message
                            // using the "maint_order_other_costs" key, and show it in an alert.
                            String strError = Utils.getRetrofitError(error, "maint_order_other_costs", context);
                            Utils.alertErrors(context, strError);
                        }
                    });
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                swipeRefreshLayout.setRefreshing(false);
                String strError = Utils.getRetrofitError(error, "maint_order_other_costs", context);
                Utils.alertErrors(context, strError);
            }
        });
    }

    private static void prepareListData() {
        // A new adapter is built over the current data on each full load and bound to the list.
        adapterMaintOrderOtherCosts = new AdapterListViewTabMaintOrderOtherCosts(context, data);
        listView.setAdapter(adapterMaintOrderOtherCosts);
        // This shows the server total again once the list is bound.
        txtTotal.setText(String.format(context.getString(R.string.wert_total_of), totalCount));
    }
}
