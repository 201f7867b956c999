/*
 * Shows a searchable, paged list of asset classification types fetched from the server and returns
 * the one the user taps to the fragment that opened it. onCreateView reads the session, lets
 * setFields bind the views and the search and close handlers, and then calls checkOnlineMode to
 * start the online path. prepareListDataOnline installs pull-to-refresh and a fresh endless scroll
 * listener, then calls getData for page one. getData signs in, requests the page built by
 * getFilter, and either replaces the list and adapter or appends to them. The static page and
 * totalPages decide whether scrolling asks for more, and sendData hands a tapped item back as JSON
 * and pops the back stack.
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
import com.mivirio.wert.models.AssetClassificationType;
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
 * Fragments for handling asset classification type objects.
 */
public class RecyclerViewAssetClassificationType extends Fragment implements SearchView.OnQueryTextListener,
        SearchView.OnCloseListener, InterfaceMivirio, ListViewMivirio {
    /**
     * The fields below that hold the session, page counter, page total and table name are
     * static, so they are shared by every instance of this fragment.
     */
    protected static final String TAG = "RecyclerViewAssetClassificationType";

    /**
     * Read from the local database on each onCreateView and set on the client before each sign-in.
     */
    private static SessionUser sessionUser;
    Context context;
    private RecyclerView rvItems;
    private SearchView search;
    static DatabaseHelper databaseHelper;
    private TextView txtFooter;
    private Button btnClose;
    private EndlessRecyclerViewScrollListener scrollListener;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayoutManager linearLayoutManager;

    /**
     * Page count taken from the last response's meta data. It is reset to 0 on a fresh load, which
     * blocks paging until a response sets it.
     */
    private static int totalPages;
    /**
     * One-based page number sent by getFilter. onLoadMore raises it before a paged request, and a
     * fresh load resets it to 1.
     */
    private static int page = 1;
    /**
     * Must be set through setFilterRecyclerView before the first load, because getFilter reads its
     * area without a null check.
     */
    private FilterRecyclerView _filterRecyclerView = null;

    /**
     * Per-instance list behind the adapter. A fresh load replaces the reference, paging appends to
     * it, and taps index into it by position.
     */
    private List<AssetClassificationType> allData = new ArrayList<>();
    private AssetClassificationType itemSelected = new AssetClassificationType();
    private RecyclerViewAdapter adapter;

    /**
     * Table name used for the column names in the filter, the adapter's key and the error
     * messages.
     */
    private static String table = "asset_classification_types";

    public void setFilterRecyclerView(FilterRecyclerView filterRV) {
        _filterRecyclerView = filterRV;
    }

    public static String getTAG() {
        return TAG;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.activity_recycler_view, container, false);

        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);


        sessionUser = UserDao.getSessionUser(databaseHelper);

        setFields(view);
        // Starts the first load and installs the scroll and refresh listeners.
        checkOnlineMode();

        rvItems.addOnItemTouchListener(new RecyclerItemClickListener(context, rvItems,
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        Utils.hideKeyboardView(context, view);
                        // Positions line up with allData because the adapter is built over that
                        // same list.
                        itemSelected = allData.get(position);
                        sendData();
                    }

                    @Override
                    public void onLongItemClick(View view, int position) {}
                }));

        return view;
    }

    @Override
    public boolean onClose() {
        // Empties the search so the next request has no text clause; checkOnlineMode then reloads
        // from page one.
        search.setQuery("", true);
        MivirioLog.i(TAG, "onClose: " + search.getQuery().toString());
        checkOnlineMode();
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        MivirioLog.i(TAG, "onQueryTextSubmit: " + query);
        // On submit, a query of three or more characters, or an empty one, reloads from page one.
        // One or two characters, such as "ab", are ignored.
        if (query.length() > 2) {
            checkOnlineMode();
        } else if(query.equals("")) {
            checkOnlineMode();
        }
        return true;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        MivirioLog.i(TAG, "onQueryTextChange: " + query);
        // Typing alone reloads nothing; only clearing the field to an empty string does, so a text
        // search needs a submit.
        if (query.length() == 0) {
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
        // The submit button only appears when the application reports online mode.
        if (MivirioApplication.isOnline()) {
            search.setSubmitButtonEnabled(true);
        }
        // Close hides the keyboard using the root view and pops this fragment off the back stack
        // without sending a result.
        btnClose.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, view);
            getFragmentManager().popBackStack();
        });
    }

    @Override
    public void checkOnlineMode() {
        // Only the online path does anything here; prepareListDataLocal has an empty body.
        prepareListDataOnline();
    }

    /**
     * Fetches one page. When isPageSync is false, it resets page, totalPages and allData and
     * clears the adapter before the request. When it is true, it appends the page chosen by
     * onLoadMore and posts the insert notification through list.
     */
    @Override
    public void getData(boolean isPageSync, final RecyclerView list) {
        swipeRefreshLayout.setRefreshing(true);
        if (Utils.isConnected(context)) {
            // Se nao estiver sininronizando via page carrega os dados do servidor do inicio.
            if (!isPageSync) {
                page = 1;
                totalPages = 0;
                allData.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
            MivirioClient.getInstance().setRequestLogin(sessionUser,  false);
            // The client gets the session and createClient is called before sign-in. The
            // classification query runs only after sign-in succeeds.
            MivirioClient.getInstance().createClient();
            MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                @Override
                public void onResponse(Boolean success) {
                    if (success) {
                        MivirioClient.getInstance().getAllAssetClassificationTypes(
                                    getFilter(),
                                    new MivirioCallbacksClass<GenericResponseGet<AssetClassificationType>>() {
                                        @Override
                                        public void onResponse(GenericResponseGet<AssetClassificationType> response) {
                                            // Verifica se houve retorno.
                                            if (response.getData() != null) {
                                                // Only runs when the response carries data;
                                                // otherwise, only the spinner is stopped.
                                                totalPages = MivirioClient.getInstance().logMetaTable(response.getMeta(),
                                                        "unknown_online", page);
                                                txtFooter.setText(String.format(context.getString(R.string.wert_total_of),
                                                        String.valueOf(response.getMeta().getCount())));
                                                swipeRefreshLayout.setRefreshing(false);

                                                // Se estiver sincronizando page adiciona novos itens no vetor e notifica o array adapter
                                                if (isPageSync) {
                                                    // The count is read before addAll. For example, with
                                                    // 20 items shown and 20 more received, this gives
                                                    // notifyItemRangeInserted(20, 20).
                                                    final int curSize = adapter.getItemCount();
                                                    allData.addAll(response.getData());
                                                    // Posted so the adapter is notified outside the
                                                    // scroll callback that started the load.
                                                    list.post(() -> adapter.notifyItemRangeInserted(curSize, response.getData().size()));
                                                }
                                                // Senão carrega os dados adicionando todos no vetor.
                                                else {
                                                    // A fresh load swaps in the returned list and builds
                                                    // a new adapter over it, keeping the adapter and
                                                    // allData on the same list.
                                                    allData = response.getData();
                                                    adapter = new RecyclerViewAdapter<>(allData, context, table);
                                                    rvItems.setAdapter(adapter);
                                                }
                                            } else
                                                swipeRefreshLayout.setRefreshing(false);
                                        }

                                        @Override
                                        public void onFailure(HTTPResponse error) {
                                            swipeRefreshLayout.setRefreshing(false);
                                            // A failed request stops the spinner and shows an
                                            // error message built for this table.
                                            Utils.alertErrors(context, Utils.getRetrofitError(error, table, context));
                                        }
                                    }
                            );
                    }
                    else
                        swipeRefreshLayout.setRefreshing(false);
                }

                @Override
                public void onFailure(HTTPResponse error) {
                    swipeRefreshLayout.setRefreshing(false);
                    Utils.alertErrors(context, Utils.getRetrofitError(error, table, context));
                }
            });
        } else {
            Utils.msgInternetChecks(context);
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public Map<String, String> getFilter() {
        Map<String, String> filter = new HashMap<>();
        ArrayList queries = new ArrayList();

        if (!search.getQuery().toString().isEmpty()) {
            // The search text is matched with ILIKE against both the classification_order and the
            // description of the table.
            String strQuery = table + ".classification_order ILIKE ? OR " + table + ".description ILIKE ?";
            queries.add(MivirioClient.getInstance().getFilterOR(strQuery,
                    MivirioClient.getInstance().getArrayOfValues(strQuery, search.getQuery().toString()),"",""));
        }
        if (_filterRecyclerView.getArea() != null) {
            // Restricts results to the chosen area's id when one is set.
            queries.add(MivirioClient.getInstance().getFilter(table + ".area_id", _filterRecyclerView.getArea().getId() + ""));
        }

        filter.put("page", String.valueOf(page));
        filter.put("filter", MivirioClient.getInstance().getJSONArray(queries));
        filter.put("lang", String.valueOf(Utils.getLocaleDevice()));
        filter.put("limit", String.valueOf(MivirioClient.getInstance().numberDataPages));

        return filter;
    }

    @Override
    public void prepareListDataLocal() {

    }

    @Override
    public void prepareListDataOnline() {
        // Without a connection, only a message is shown; no listeners are set up and no load
        // starts.
        if (Utils.isConnected(context)) {
            swipeRefreshLayout.setOnRefreshListener(() -> getData(false, null));
            // The old scroll listener is removed first, so after each reload only one listener
            // asks for pages.
            if (scrollListener != null) {
                rvItems.removeOnScrollListener(scrollListener);
            }
            // For example, with page 2 and totalPages 4, it moves to page 3 and appends; at 4 of
            // 4, it only logs. The callback's own page argument is logged and not used.
            scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                    MivirioLog.i(TAG, "onLoadMore: " + page + " totalItemsCount: " + totalItemsCount);
                    if (RecyclerViewAssetClassificationType.page >= totalPages) {
                        MivirioLog.i(TAG, "Já fez a sincronização de todas as paginas");
                    } else {
                        if (Utils.isConnected(context)) {
                            swipeRefreshLayout.setRefreshing(true);
                            RecyclerViewAssetClassificationType.page++;
                            getData(true, view);
                        } else {
                            Utils.msgInternetChecks(context);
                        }
                    }
                }
            };
            rvItems.addOnScrollListener(scrollListener);
            getData(false, null);
        } else
            Utils.msgInternetChecks(context);
    }

    @Override
    public void sendData() {
        Intent intent = new Intent();
        Gson gson = new Gson();

        // The id and the whole item as JSON go to the target fragment with RESULT_OK, then this
        // fragment leaves the back stack.
        intent.putExtra("asset_classification_type_id", itemSelected.getId());
        intent.putExtra("asset_classification_type", gson.toJson(itemSelected));
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
        getFragmentManager().popBackStack();
    }
}
