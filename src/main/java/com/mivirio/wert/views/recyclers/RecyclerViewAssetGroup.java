/*
 * Shows a paged, searchable list of asset groups fetched from the server and hands the tapped
 * group back to the fragment that opened it. onCreateView reads the session and the "is_vehicle"
 * argument, then setFields wires the views and checkOnlineMode starts the load.
 * prepareListDataOnline installs the pull-to-refresh and endless-scroll listeners, then calls
 * getData(false), which resets to page 1 and replaces the list. Scrolling calls getData(true) to
 * append the next page. Every request goes through sign-in first, and getFilter builds its
 * parameters from the search text, the vehicle flag and the class-wide page counter.
 */
package com.mivirio.wert.views.recyclers;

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
import com.mivirio.wert.MivirioApplication;
import com.mivirio.wert.R;
import com.mivirio.wert.controllers.MainActivity;
import com.mivirio.wert.controllers.daos.UserDao;
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacks;
import com.mivirio.wert.controllers.services.MivirioCallbacksClass;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.interfaces.InterfaceMivirio;
import com.mivirio.wert.interfaces.ListViewMivirio;
import com.mivirio.wert.models.AssetGroup;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.FilterRecyclerView;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Classe Responsavel por exibir os grupos de recursos
 *
 */
public class RecyclerViewAssetGroup extends Fragment implements SearchView.OnQueryTextListener, SearchView.OnCloseListener, InterfaceMivirio, ListViewMivirio {

    // LOG
    protected static final String TAG = "RecyclerViewAssetGroup";
    /**
     * Static, like page, totalPages and sessionUser below. Every instance of
     * this fragment shares them, and the most recent onCreateView sets them.
     */
    static DatabaseHelper databaseHelper = null;
    private Button btnClose;
    private FilterRecyclerView _filterRecyclerView = null;
    /**
     * Table name used as the adapter's layout key, as the prefix of the is_vehicle_group filter
     * field and as context for server error messages.
     */
    private static String table = "asset_groups";
    /**
     * page is the page number that getFilter sends next. totalPages comes from the last response's
     * metadata, and onLoadMore stops paging once page reaches it.
     */
    private static int page = 1, totalPages;
    private TextView txtFooter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private static SessionUser sessionUser;
    private RecyclerView rvItems;
    private SearchView search;
    /**
     * Set from the "is_vehicle" argument. getFilter turns it into an is_vehicle_group true or
     * false condition, so each screen lists only one kind of group.
     */
    private Boolean isVehicle = false;
    private RecyclerViewAdapter adapter;
    /**
     * Backs the adapter and is indexed by click position. A fresh load swaps in the response list
     * and an appended page grows it in place.
     */
    private List<AssetGroup> allData = new ArrayList<>();
    private AssetGroup itemSelected = new AssetGroup();
    Context context;
    /**
     * Kept so prepareListDataOnline can detach the previous listener before adding a new one;
     * otherwise each reload would stack another listener that also fires onLoadMore.
     */
    private EndlessRecyclerViewScrollListener scrollListener;
    private LinearLayoutManager linearLayoutManager;


    public void setFilterRecyclerView(FilterRecyclerView _filterRecyclerView) {
        this._filterRecyclerView = _filterRecyclerView;
    }

    public static String getTAG() {
        return RecyclerViewAssetGroup.TAG;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        final View view = inflater.inflate(R.layout.activity_recycler_view, container, false);
        context = getActivity();
        // Assigns the class-wide helper and session, so the latest created view decides the
        // session that every instance's requests use.
        databaseHelper = DatabaseHelper.getHelper(context);
        sessionUser = UserDao.getSessionUser(databaseHelper);

        Bundle bundle = getArguments();
        if (bundle != null) {
            try {
                // getBoolean yields false when the key is absent, so groups default to the
                // non-vehicle filter.
                isVehicle = bundle.getBoolean("is_vehicle");
            } catch (Exception e) {
                Utils.errorShows(e);
            }
        }
        // setFields must run first because checkOnlineMode reaches getData, which uses the refresh
        // layout, list, layout manager and search view that setFields looks up.
        setFields(view);
        checkOnlineMode();


        rvItems.addOnItemTouchListener(new RecyclerItemClickListener(context, rvItems, new RecyclerItemClickListener.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                Utils.hideKeyboardView(context, view);
                // position indexes allData directly; this works because after a fresh load the
                // adapter is built over this same list.
                itemSelected = allData.get(position);
                sendData();

            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));


        return view;
    }

    /**
     * Método que realiza ação ao fechar o SearchView
     *
     * @return: boolion
     */
    @Override
    public boolean onClose() {
        // Clearing the query makes getFilter leave out the text condition, so the following reload
        // lists every group of the current kind again.
        search.setQuery("", true);
        MivirioLog.i(TAG, "onClose: " + search.getQuery().toString());
        checkOnlineMode();
        return true;
    }

    /**
     * Método que realiza ação ao efetuar uma pesquisa no SearchView
     *
     * @param query: String
     * @return: boolion
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        MivirioLog.i(TAG, "onQueryTextSubmit: " + query);
        // Submitting reloads only for queries longer than two characters or an empty one. For
        // example "ab" leaves the list as it is, while "abc" reloads from page 1.
        if (query.length() > 2) {
            checkOnlineMode();
        } else if (query.equals("")) {
            checkOnlineMode();
        }
        return true;
    }

    /**
     * Método que realiza ação ao ocorrer alteração no texto do SearchView
     *
     * @param newText: String
     * @return: boolion
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        MivirioLog.i(TAG, "onQueryTextChange: " + newText);
        // Typing reloads only when the text is cleared; non-empty text waits for a submit.
        if (newText.length() == 0) {
            checkOnlineMode();
        }
        return true;
    }

    @Override
    public void setFields(View view) {
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        rvItems = view.findViewById(R.id.recycler_view);
        search = view.findViewById(R.id.search_view);
        txtFooter = view.findViewById(R.id.txt_footer_recyclerview);
        btnClose = view.findViewById(R.id.btn_close);
        ((MainActivity) getActivity()).setBackgroundColorButton(view);

        linearLayoutManager = new LinearLayoutManager(context);
        rvItems.setLayoutManager(linearLayoutManager);

        search.setOnQueryTextListener(this);
        search.setOnCloseListener(this);
        // The submit button is enabled only when the app reports online at the moment the view is
        // created.
        if (MivirioApplication.isOnline())
            search.setSubmitButtonEnabled(true);


        btnClose.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, view);
            // Closing pops the back stack without calling the target fragment, so no selection is
            // returned.
            getFragmentManager().popBackStack();
        });
    }

    @Override
    public void checkOnlineMode() {
        // Always takes the online path; the local variant has no body.
        prepareListDataOnline();
    }

    @Override
    public void getData(boolean syncPage, RecyclerView rv) {
        // The spinner starts before the connectivity check and is stopped on each branch below,
        // including sign-in and request failures.
        swipeRefreshLayout.setRefreshing(true);
        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            swipeRefreshLayout.setRefreshing(false);
        } else {

            // A fresh load resets page to 1 and totalPages to 0, then clears and notifies, so old
            // rows vanish while the request is in flight.
            if (!syncPage) {
                page = 1;
                totalPages = 0;
                allData.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }

            // SINCRONIZACAO
            MivirioClient.getInstance().setRequestLogin(sessionUser, false);
            // The client is configured with the session and rebuilt before sign-in, and the asset
            // group request is sent only after sign-in reports success.
            MivirioClient.getInstance().createClient();


            MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                @Override
                public void onResponse(Boolean success) {
                    if (success)
                        MivirioClient.getInstance().getAllAssetGroups(getFilter(), new MivirioCallbacksClass<GenericResponseGet<AssetGroup>>() {
                            @Override
                            public void onResponse(GenericResponseGet<AssetGroup> response) {
                                if (response.getData() != null) {
                                    // Returns the page count used by onLoadMore's stop check.
                                    totalPages = MivirioClient.getInstance().logMetaTable(response.getMeta(), "unknown_online", page);
                                    // The footer shows the server's total count, not the number of
                                    // rows loaded so far.
                                    txtFooter.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(response.getMeta().getCount())));

                                    swipeRefreshLayout.setRefreshing(false);
                                    if (syncPage) {
                                        // Size is taken before addAll so the inserted range starts
                                        // at the old end. For example, 20 rows plus a page of 20
                                        // notifies the range (20, 20). The notification is posted
                                        // to the view instead of running inside the scroll
                                        // callback that started the load.
                                        int curSize = adapter.getItemCount();
                                        allData.addAll(response.getData());
                                        rv.post(() -> adapter.notifyItemRangeInserted(curSize, response.getData().size()));
                                    } else {
                                        // A fresh load replaces the list and builds a new adapter
                                        // over it, keeping allData and the adapter's list the same
                                        // object.
                                        allData = response.getData();
                                        adapter = new RecyclerViewAdapter(allData, context, table);
                                        rvItems.setAdapter(adapter);
                                    }
                                } else {
                                    // A response without data only stops the spinner, which leaves
                                    // the list empty after the reset.
                                    swipeRefreshLayout.setRefreshing(false);
                                }
                            }

                            @Override
                            public void onFailure(HTTPResponse httpResponse) {
                                swipeRefreshLayout.setRefreshing(false);
                                // The error text is derived from the HTTP response with the table
                                // name and shown in an alert.
                                String error = Utils.getRetrofitError(httpResponse, table, context);
                                Utils.alertErrors(context, error);
                            }

                        });
                    else
                        swipeRefreshLayout.setRefreshing(false);
                }

                @Override
                public void onFailure(HTTPResponse httpResponse) {
                    swipeRefreshLayout.setRefreshing(false);
                    String error = Utils.getRetrofitError(httpResponse, table, context);
                    Utils.alertErrors(context, error);
                }

            });
        }
    }

    /**
     * Método que cria os filtros para consumir o servidor
     *
     * @return map
     */
    @Override
    public Map<String, String> getFilter() {
        // Builds the request parameters. For example, with isVehicle true, search "bus" and page 2
        // it yields query[description,abbreviation]=bus, page=2, the filter JSON of one
        // is_vehicle_group=true condition, the device locale, and the client's page size as the
        // limit.
        Map<String, String> map = new HashMap<>();
        ArrayList<Object> array = new ArrayList<Object>();
        // The text condition is added only when the search box is non-empty.
        if (!search.getQuery().toString().isEmpty()) {
            map.put("query[description,abbreviation]", search.getQuery().toString());
        }
        if (isVehicle) {
            array.add(MivirioClient.getInstance().getFilter(table + ".is_vehicle_group", "true"));
        } else {
            array.add(MivirioClient.getInstance().getFilter(table + ".is_vehicle_group", "false"));
        }

        // page is read at call time, so onLoadMore increments it before calling getData to request
        // the next page.
        map.put("page", String.valueOf(page));
        map.put("filter", MivirioClient.getInstance().getJSON(array));
        map.put("lang", String.valueOf(Utils.getLocaleDevice()));
        map.put("limit", String.valueOf(MivirioClient.getInstance().numberDataPages));

        return map;
    }

    @Override
    public void prepareListDataLocal() {

    }

    @Override
    public void prepareListDataOnline() {

        if (Utils.isConnected(context)) {
            // Pull-to-refresh starts a fresh load from page 1.
            swipeRefreshLayout.setOnRefreshListener(() -> getData(false, null));

            if (scrollListener != null) {
                rvItems.removeOnScrollListener(scrollListener);
            }
            scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                    MivirioLog.i(TAG, "onLoadMore: " + page + " totalItemsCount: " + totalItemsCount);
                    // For example, page 3 of 3 loads nothing more, while page 2 of 3 fetches page
                    // 3.
                    if (RecyclerViewAssetGroup.page >= totalPages) {
                        // NÃO REALIZA SINCRONIZAÇÃO
                        MivirioLog.i(TAG, "J\u00e1 fez a sincroniza\u00e7\u00e3o de todas as paginas");
                    } else {
                        if (Utils.isConnected(context)) {
                            swipeRefreshLayout.setRefreshing(true);
                            RecyclerViewAssetGroup.page = RecyclerViewAssetGroup.page + 1;
                            getData(true, view);
                        } else {
                            Utils.msgInternetChecks(context);
                        }
                    }
                }

            };
            // Adds the scroll listener to RecyclerView
            rvItems.addOnScrollListener(scrollListener);

            // Initial load after the listeners are in place.
            getData(false, null);
        } else {
            Utils.msgInternetChecks(context);
        }

    }


    @Override
    public void sendData() {
        // Sends the selected group's id and its Gson JSON straight to the target fragment's
        // onActivityResult with RESULT_OK, then pops this screen. The opener must have set a
        // target fragment.
        Intent intent = new Intent();
        Gson gson = new Gson();
        intent.putExtra("asset_group_id", itemSelected.getId());
        intent.putExtra("asset_group", gson.toJson(this.itemSelected));
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
        getFragmentManager().popBackStack();
    }

}
