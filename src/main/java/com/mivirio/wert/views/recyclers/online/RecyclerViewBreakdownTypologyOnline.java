/*
 * Lets the user pick a breakdown typology from a server list that can be searched and is paged by
 * scrolling, and returns the chosen item to the target fragment. onCreateView wires the widgets
 * and listeners and then starts the first load. getBreakdownTypology signs in, requests the page
 * that getFilter describes, and then either replaces the list with a new adapter or appends to the
 * one already shown. The list, widgets and page counters are static and shared by all instances. A
 * paged request that fails steps the page counter back, so the next scroll asks for the same page
 * again.
 */
package com.mivirio.wert.views.recyclers.online;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.mivirio.wert.R;
import com.mivirio.wert.controllers.MainActivity;
import com.mivirio.wert.controllers.daos.UserDao;
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacks;
import com.mivirio.wert.controllers.services.MivirioCallbacksClass;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.models.BreakdownTypology;
import com.mivirio.wert.models.MaintOrder;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Utils;
import com.mivirio.wert.views.recyclers.EndlessRecyclerViewScrollListener;
import com.mivirio.wert.views.recyclers.RecyclerItemClickListener;
import com.mivirio.wert.views.recyclers.RecyclerViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecyclerViewBreakdownTypologyOnline extends android.app.Fragment implements SearchView.OnQueryTextListener, SearchView.OnCloseListener {

    protected static final String TAG = "RecyclerViewBreakdownTypologyOnline";
    private static SearchView search;
    private static SwipeRefreshLayout swipeRefreshLayout;
    View view;
    static RecyclerViewAdapter adapter;
    static RecyclerView recyclerView;
    static DatabaseHelper databaseHelper;
    private static Context context;
    private static TextView txtTotal;
    private static List<BreakdownTypology> data = new ArrayList<>();
    /**
     * Set through setMaintOrder. It adds nothing to the filter. It is only checked in onLoadMore,
     * where a null value stops further pages from loading.
     */
    private static MaintOrder _maintOrder;
    private static int page = 1;
    /**
     * Last page number returned by logMetaTable. It is 0 until the first response arrives.
     */
    private static int totalPages;
    private static SessionUser sessionUser;
    private static Button btnClose;
    private static EndlessRecyclerViewScrollListener scrollListener;
    /**
     * Replaced on each tap and serialized to JSON by sendData.
     */
    private BreakdownTypology itemSelected = new BreakdownTypology();

    public void setMaintOrder(MaintOrder mo) {
        _maintOrder = mo;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_historic_listview, container, false);

        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);
        try {
            // If this throws, the error is shown and sessionUser keeps whatever value it already
            // held, which is then used for sign-in.
            sessionUser = UserDao.getSessionUser(databaseHelper);
        } catch (Exception e) {
            Utils.errorShows(e);
        }

        recyclerView = view.findViewById(R.id.list_items);

        search = view.findViewById(R.id.search_view);
        search.setVisibility(View.VISIBLE);
        search.setOnQueryTextListener(this);
        search.setOnCloseListener(this);

        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        // Pulling to refresh does a full reload starting from page 1.
        swipeRefreshLayout.setOnRefreshListener(() -> getBreakdownTypology(false, null));

        txtTotal = view.findViewById(R.id.txt_footer_listview);
        txtTotal.setText(String.format(context.getString(R.string.wert_total_of), "0"));

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);

        btnClose = view.findViewById(R.id.btn_comeback);
        // The button is hidden, although it still gets a listener that pops the back stack.
        btnClose.setVisibility(View.GONE);
        btnClose.setText(R.string.wert_close);
        btnClose.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, view);
            getFragmentManager().popBackStack();
        });

        //LISTENER SCROLL INFINIT SCROLL BY PAGINATE
        scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int p, int totalItemsCount, RecyclerView view) {
                // Compares the static page with the server's page count. The listener's own page
                // argument p is not used. Once the last page is loaded, nothing is requested.
                if (page >= totalPages) {
                } else {
                    if (Utils.isConnected(context)) {
                        if (_maintOrder != null) {
                            swipeRefreshLayout.setRefreshing(true);
                            // Advanced before the request so that getFilter sends the next page.
                            // If the request fails, the failure callbacks step it back. For
                            // example, a failed page 2 returns the counter to 1, so the next
                            // scroll asks for page 2 again.
                            page++;
                            getBreakdownTypology(true, view);
                        }
                    } else {
                        Utils.msgInternetChecks(context);
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);

        // ITEM CLICK LISTENER SELECTS AND RETURNS THE ITEM
        recyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(context, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int p) {
                        Utils.hideKeyboardView(context, view);
                        // p indexes the static data list that the current adapter was built over.
                        itemSelected = RecyclerViewBreakdownTypologyOnline.data.get(p);
                        sendData();
                    }

                    @Override
                    public void onLongItemClick(View view, int position) {
                    }
                })
        );

        //FIRST LOAD DATA
        getBreakdownTypology(false, null);

        //SET BACKGROUND COLOR CONFIG DEFAULT SYSTEM THEMES VISUALS
        ((MainActivity) getActivity()).setBackgroundColorButton(view);

        return view;
    }

    /**
     * Static because the static getBreakdownTypology calls it. It reads the static search view and
     * page counter.
     */
    public static Map<String, String> getFilter() {
        Map<String, String> options = new HashMap<>();
        List filter = new ArrayList<>();
        String[] filtersOR;

        if (!search.getQuery().toString().isEmpty()) {
            // The values sent with the clause come from getArrayOfValues, called with the same
            // clause and the query text.
            filtersOR = MivirioClient.getArrayOfValues("breakdown_typologies.code LIKE ? OR " +
                    "description LIKE ?", search.getQuery().toString());
            // A non-empty query becomes one OR condition over code and description. An empty query
            // sends an empty filter list.
            filter.add(MivirioClient.getFilterOR(
                    "breakdown_typologies.code LIKE ? OR " +
                            "description LIKE ?", filtersOR,
                    "", ""));
        }

        // The static page counter is sent as it stands; onLoadMore advances it and a full load
        // resets it.
        options.put("page", String.valueOf(page));
        // Only the search condition goes into the filter. No other condition is added here.
        options.put("filter", MivirioClient.getJSONArray(filter));
        options.put("lang", String.valueOf(Utils.getLocaleDevice()));
        options.put("limit", String.valueOf(MivirioClient.getInstance().numberDataPages));
        return options;
    }

    /**
     * Shows the spinner and checks the connection before doing anything else. If there is no
     * connection, it warns the user and returns without a request.
     */
    private static void getBreakdownTypology(boolean isPaginate, RecyclerView recyclerView) {
        swipeRefreshLayout.setRefreshing(true);

        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            swipeRefreshLayout.setRefreshing(false);
            return;
        }

        // A full load restarts at page 1. A paged load keeps the value that onLoadMore has already
        // advanced.
        if (!isPaginate) page = 1;

        // Signs in with the session user before every list request. The list is requested only on
        // a successful sign-in.
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    MivirioClient.getInstance().getBreakdownTypology(getFilter(), new MivirioCallbacksClass<GenericResponseGet<BreakdownTypology>>() {
                        @Override
                        public void onResponse(GenericResponseGet<BreakdownTypology> responseValue) {
                            if (responseValue != null) {

                                // logMetaTable receives the response meta and the current page,
                                // and returns the total page count.
                                totalPages = MivirioClient.getInstance().logMetaTable(responseValue.getMeta(), "unknown_online", page);
                                // On a full load, this is set again after prepareListData replaces
                                // it with the number of rows received.
                                txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(responseValue.getMeta().getCount())));
                                swipeRefreshLayout.setRefreshing(false);
                                if (isPaginate) {
                                    // The size is read before addAll so the inserted range starts
                                    // at the old end. For example, 20 rows shown and 10 received
                                    // gives notifyItemRangeInserted(20, 10).
                                    int curSize = adapter.getItemCount();
                                    data.addAll(responseValue.getData());
                                    // recyclerView is the parameter that onLoadMore passed in, not
                                    // the static field. The notification runs later, on that
                                    // view's message queue.
                                    recyclerView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            adapter.notifyItemRangeInserted(curSize, data.size() - curSize);
                                        }
                                    });
                                } else {
                                    // The list reference is replaced, and prepareListData builds a
                                    // new adapter over it.
                                    data = responseValue.getData();
                                    prepareListData();
                                    txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(responseValue.getMeta().getCount())));
                                }
                            }
                        }

                        @Override
                        public void onFailure(HTTPResponse error) {
                            // Undoes the advance made by onLoadMore so that the failed page can be
                            // requested again.
                            if (isPaginate) page--;
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    });
                } else {
                    // A failed sign-in also undoes the page advance for a paged load.
                    if (isPaginate) page--;
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                // A sign-in error undoes the page advance in the same way.
                if (isPaginate) page--;
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    private static void prepareListData() {
        // A fresh adapter over the current static list keeps the click handler and the displayed
        // rows indexing the same data.
        adapter = new RecyclerViewAdapter(data, context, "breakdown_typologies");
        recyclerView.setAdapter(adapter);
        // Shows the number of rows received. The caller then overwrites this with the server's
        // total count.
        txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(data.size())));
    }

    private void sendData() {
        Intent intent = new Intent();
        // The whole item is serialized to JSON under this key.
        intent.putExtra("breakdown_typology_id", new Gson().toJson(itemSelected));
        // The result goes straight to the target fragment's onActivityResult with RESULT_OK.
        // getTargetFragment returns null unless the caller set a target.
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
        getFragmentManager().popBackStack();
    }

    @Override
    public boolean onClose() {
        // Clearing the query first means the reload below sends an empty filter.
        search.setQuery("", true);
        getBreakdownTypology(false, null);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Loads only for queries longer than two characters, or for an empty one. For example,
        // "ab" leaves the list unchanged, while "abc" reloads from page 1.
        if (query.length() > 2) {
            getBreakdownTypology(false, null);
        } else if (query.equals("")) {
            getBreakdownTypology(false, null);
        }
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // The same threshold is applied on every keystroke, so each change that leaves more than
        // two characters starts a full reload.
        if (newText.length() > 2) {
            getBreakdownTypology(false, null);
        } else if (newText.equals("")) {
            getBreakdownTypology(false, null);
        }
        return true;
    }
}
