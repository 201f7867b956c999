/*
 * Shows a searchable, paged list of wastes fetched from the server and hands the tapped one back
 * to the target fragment. onCreateView loads the session user, wires the views in setFields and
 * calls checkOnlineMode. Online, that runs prepareListDataOnline, which calls getData. getData
 * signs in, then requests a page built by getFilter. The first page replaces the adapter and later
 * pages are appended. The static page and totalPages counters are shared by every instance: the
 * endless scroll listener increments page before fetching, and failures decrement it. A tap stores
 * the item, and sendData returns it and pops the back stack.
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
import com.mivirio.wert.R;
import com.mivirio.wert.controllers.MainActivity;
import com.mivirio.wert.controllers.daos.UserDao;
import com.mivirio.wert.controllers.fragments.historic.TabFilterLogicTree;
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacks;
import com.mivirio.wert.controllers.services.MivirioCallbacksClass;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.interfaces.InterfaceMivirio;
import com.mivirio.wert.interfaces.ListViewMivirio;
import com.mivirio.wert.models.Waste;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.FilterRecyclerView;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.mivirio.wert.MivirioApplication.isOnline;
import static com.mivirio.wert.controllers.services.MivirioLog.e;
import static com.mivirio.wert.controllers.services.MivirioLog.i;
import static com.mivirio.wert.utils.Utils.errorShows;
import static com.mivirio.wert.utils.Utils.getRetrofitError;
import static com.mivirio.wert.utils.Utils.msgInternetChecks;

public class ListViewWaste extends Fragment implements SearchView.OnQueryTextListener, SearchView.OnCloseListener, InterfaceMivirio,
        ListViewMivirio {

    protected static final String TAG = ListViewWaste.class.getSimpleName();
    static DatabaseHelper databaseHelper;
    /**
     * Must be set through setFilterRecyclerView before any load, because getFilter reads the
     * wildcard filters and the waste collection group id from it.
     */
    private FilterRecyclerView _filterRecyclerView = null;
    Context context;
    /**
     * One-based page requested by getFilter. getData(false) resets it to 1, onLoadMore increments
     * it before fetching the next page, and each failure of a getData(true) call decrements it.
     */
    private static int page = 1;
    /**
     * Page count derived from the response meta; 0 until the first response arrives, so onLoadMore
     * fetches nothing more until then.
     */
    private static int totalPages = 0;
    private SearchView search;
    private Button btnClose;
    private TextView txtFooter;
    /**
     * Table name used in the SQL-like filter fragments, as the adapter's table argument and for
     * error messages.
     */
    private static String table = "wastes";
    private static SessionUser sessionUser;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView rvItems;
    private RecyclerViewAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    private EndlessRecyclerViewScrollListener scrollListener;

    /**
     * Last tapped waste; sendData serializes it into the result intent.
     */
    private Waste itemSelected = new Waste();
    /**
     * Rows shown by the list; a first-page response replaces this list, and later pages are added
     * to its end.
     */
    private List<Waste> allData = new ArrayList<>();

    public ListViewWaste() {

    }

    public void setFilterRecyclerView(FilterRecyclerView filterRecyclerView) {
        this._filterRecyclerView = filterRecyclerView;
    }

    public static String getTAG() {
        return TAG;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.activity_recycler_view, container, false);
        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);
        try {
            // If loading fails the error is shown and the static sessionUser keeps whatever value
            // it had before.
            sessionUser = UserDao.getSessionUser(databaseHelper);
        } catch (Exception e) {
            errorShows(e);
        }
        setFields(view);
        // Starts the initial load once the views exist.
        checkOnlineMode();
        rvItems.addOnItemTouchListener(new RecyclerItemClickListener(context, rvItems, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Utils.hideKeyboardView(context, view);
                // The tapped position is read from allData, which holds the rows in the order they
                // were loaded.
                itemSelected = allData.get(position);
                sendData();
            }

            @Override
            public void onLongItemClick(View view, int position) {
            }
        }));
        return view;
    }

    @Override
    public boolean onClose() {
        // Clearing the query with submit set to true, then reloading, restores the unfiltered
        // first page.
        search.setQuery("", true);
        i(TAG, "onClose: " + search.getQuery().toString());
        checkOnlineMode();
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        i(TAG, "onQueryTextSubmit: " + query);
        // Submitted queries of one or two characters are ignored. For example, "ab" does nothing,
        // while "abc" or an empty query reloads from page 1.
        if (query.length() > 2) {
            checkOnlineMode();
        } else if (query.equals("")) {
            checkOnlineMode();
        }
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        i(TAG, "onQueryTextChange: " + newText);
        // Online, typing only triggers a reload when the box is cleared, and longer queries wait
        // for submit. Offline, every change reruns the local path.
        if (isOnline() && newText.length() == 0) {
            checkOnlineMode();
        } else if (!isOnline()) {
            checkOnlineMode();
        }
        return true;
    }

    @Override
    public void sendData() {
        // Returns the waste id and the full item as JSON by calling the target fragment's
        // onActivityResult directly with RESULT_OK. A target fragment and request code must have
        // been set before this runs.
        Intent data = new Intent();
        Gson gson = new Gson();
        data.putExtra("waste_id", this.itemSelected.getId());
        data.putExtra("WASTE", gson.toJson(this.itemSelected));
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, data);
        getFragmentManager().popBackStack();
    }

    @Override
    public void setFields(View view) {
        // Lookup the swipe container view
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
        // The submit button reflects connectivity only at the time the view is created.
        if (isOnline()) {
            search.setSubmitButtonEnabled(true);
        }
        // Closes without sending any result to the target fragment.
        btnClose.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            getFragmentManager().popBackStack();
        });
    }

    @Override
    public void checkOnlineMode() {
        if (isOnline()) {
            prepareListDataOnline();
        } else {
            prepareListDataLocal();
        }
    }

    @Override
    public void prepareListDataLocal() {
        // In local mode no data is loaded; a pull-to-refresh just stops the spinner.
        swipeRefreshLayout.setOnRefreshListener(() -> swipeRefreshLayout.setRefreshing(false));
    }

    @Override
    public void getData(final boolean syncPage, RecyclerView rv) {
        swipeRefreshLayout.setRefreshing(true);
        // Without a connection, it shows the message, stops the spinner and sends no request.
        if (!Utils.isConnected(context)) {
            msgInternetChecks(context);
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        // A non-paging load starts over at page 1 and empties the visible list before fetching.
        if (!syncPage) {
            page = 1;
            totalPages = 0;
            allData.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        // Each fetch first re-logs in with the session user; getWaste runs only when sign-in
        // reports success.
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().createClient();
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    MivirioClient.getInstance().getWaste(getFilter(), new MivirioCallbacksClass<GenericResponseGet<Waste>>() {
                        @Override
                        public void onResponse(GenericResponseGet<Waste> response) {
                            if (response.getData() != null) {
                                // Records the page count for onLoadMore, and the footer shows the
                                // total item count from the meta.
                                totalPages = MivirioClient.getInstance().logMetaTable(response.getMeta(), "unknown_online", page);
                                txtFooter.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(response.getMeta().getCount())));
                                swipeRefreshLayout.setRefreshing(false);
                                if (syncPage) {
                                    // The adapter size is taken before appending, so only the new
                                    // range is announced. For example, with 20 rows shown and 20
                                    // received, notifyItemRangeInserted(20, 20) is posted. Posting
                                    // to the RecyclerView defers it out of the scroll callback
                                    // that triggered the load.
                                    final int curSize = adapter.getItemCount();
                                    final int insertedCount = response.getData().size();
                                    allData.addAll(response.getData());
                                    // notificar o adapter
                                    // Notifique o adaptador de que os itens foram inseridos no final
                                    rv.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            adapter.notifyItemRangeInserted(curSize, insertedCount);
                                        }
                                    });
                                } else {
                                    // On a first page the response list replaces allData and a new
                                    // adapter is bound.
                                    allData = response.getData();
                                    adapter = new RecyclerViewAdapter(allData, context, table);
                                    rvItems.setAdapter(adapter);
                                }
                            } else {
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        }

                        @Override
                        public void onFailure(HTTPResponse error) {
                            // Undoes the increment from onLoadMore so the next scroll retries the
                            // same page.
                            if (syncPage) page--;
                            swipeRefreshLayout.setRefreshing(false);
                            Utils.alertErrors(context, getRetrofitError(error, table, context));
                        }
                    });
                } else {
                    if (syncPage) page--;
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                if (syncPage) page--;
                swipeRefreshLayout.setRefreshing(false);
                Utils.alertErrors(context, getRetrofitError(error, table, context));
            }
        });
    }

    @Override
    public Map<String, String> getFilter() {
        // Builds the query parameters. They include the search filter on code or description, the
        // wildcard filters from the filter tree, and the active-waste condition. An optional inner
        // join to the collection-group table narrows results to one group, and an inner join to
        // active waste types is always added. Paging, language and page-size limit are added last.
        Map<String, String> params = new HashMap<>();
        ArrayList filters = new ArrayList<>();
        if (!search.getQuery().toString().isEmpty()) {
            String field = table + ".code ILIKE ? OR " + table + ".description ILIKE ?";
            filters.add(MivirioClient.getFilterOR(field, MivirioClient.getArrayOfValues(field, search.getQuery().toString()), "", ""));
        }
        filters = TabFilterLogicTree.setFilterRecyclerViewOnlineWildCard(table, filters, _filterRecyclerView, true);
        filters.add(MivirioClient.getInstance().getFilterOR(table + ".is_active = " + true, "", "", ""));
        // The group join and its conditions are added only when a waste collection group id is
        // set.
        if (_filterRecyclerView.getWasteCollectionGroupId() != null) {
            String tableInner = "waste_collection_group_wastes";
            filters.add(MivirioClient.getInstance().getFilterOR(tableInner + ".deleted_at IS NULL AND " + tableInner + ".waste_id = " + table + " . id", "", "INNER", tableInner));
            filters.add(MivirioClient.getInstance().getFilterOR(tableInner + ".is_active = " + true, "", "", ""));
            filters.add(MivirioClient.getInstance().getFilterOR(tableInner + ".waste_collection_group_id = " + _filterRecyclerView.getWasteCollectionGroupId(), "", "", ""));
        }
        String innerTable = "waste_types";
        filters.add(MivirioClient.getInstance().getFilterOR(innerTable + ".deleted_at IS NULL AND " + innerTable + ".id = " + table + " . waste_type_id", "", "INNER", innerTable));
        filters.add(MivirioClient.getInstance().getFilterOR(innerTable + ".is_active = " + true, "", "", ""));
        params.put("page", String.valueOf(page));
        params.put("filter", MivirioClient.getInstance().getJSONArray(filters));
        params.put("lang", String.valueOf(Utils.getLocaleDevice()));
        params.put("limit", String.valueOf(MivirioClient.getInstance().numberDataPages));
        return params;
    }

    @Override
    public void prepareListDataOnline() {
        if (Utils.isConnected(context)) {
            // Pull-to-refresh reloads from page 1.
            swipeRefreshLayout.setOnRefreshListener(() -> {
                // Fetching data corresponding to your search term from server
                getData(false, null);
            });
            // Adicione o listener de rolagem durante a inicialização
            if (scrollListener != null) {
                // Removes the previous listener so repeated calls from search or close do not
                // stack several listeners on the list.
                rvItems.removeOnScrollListener(scrollListener);
            }
            scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                    i(TAG, "onLoadMore: " + page + " totalItemsCount: " + totalItemsCount);
                    if (ListViewWaste.page >= totalPages) {
                        // Você atingiu o total de itens, portanto, não há mais nada para buscar
                        i(TAG, "Já fez a sincronização de todas as paginas");
                    } else {
                        if (Utils.isConnected(context)) {
                            swipeRefreshLayout.setRefreshing(true);
                            // Incremented before getData, because getFilter reads page when
                            // building the request.
                            ListViewWaste.page++;
                            getData(true, view);
                        } else {
                            msgInternetChecks(context);
                        }
                    }
                }
            };
            rvItems.addOnScrollListener(scrollListener);
            // Loads the first page immediately after the listeners are installed.
            getData(false, null);
        } else {
            msgInternetChecks(context);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        i(TAG, "onResume");
    }

    public void onPause() {
        super.onPause();
        i(TAG, "onPause");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        e(TAG, "onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
    }
}
