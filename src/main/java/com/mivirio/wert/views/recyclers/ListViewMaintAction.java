/*
 * Lists maintenance actions and hands the one the user taps back to the fragment that opened this
 * screen. View creation, search events and closing the search all go through checkOnlineMode. When
 * the application reports online, it pages through the server: prepareListDataOnline installs
 * refresh and endless-scroll listeners, and getData signs in and then requests the page that
 * getFilter describes. Otherwise it pages through the local database via RecyclerViewDao. The
 * static page and totalPages counters, allData and adapter are shared by both paths. A tap stores
 * the row and sendData returns its id and JSON through onActivityResult.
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
import com.mivirio.wert.controllers.daos.RecyclerViewDao;
import com.mivirio.wert.controllers.daos.UserDao;
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacks;
import com.mivirio.wert.controllers.services.MivirioCallbacksClass;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.interfaces.InterfaceMivirio;
import com.mivirio.wert.interfaces.ListViewMivirio;
import com.mivirio.wert.models.MaintAction;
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
 * Classe que realiza a listagem da {@link MaintAction}
 */
public class ListViewMaintAction extends Fragment implements SearchView.OnQueryTextListener, SearchView.OnCloseListener, InterfaceMivirio, ListViewMivirio {

    protected static final String TAG = "ListViewMaintAction";

    /**
     * Optional extra criteria; when null, getFilter and the local queries use only the search text
     * and the status condition. Set it before the view is created so the first load already uses
     * it.
     */
    private FilterRecyclerView _filterRecyclerView = null;
    private LinearLayoutManager linearLayoutManager;
    private SearchView search;
    private EndlessRecyclerViewScrollListener scrollListener;
    private Button btnClose;
    private RecyclerView rvItems;
    private TextView txtFooter;
    /**
     * Backs the adapter directly, so the same list object is appended to when paging and replaced
     * on a fresh load. Row positions from clicks index into it.
     */
    private List<MaintAction> allData = new ArrayList<>();
    Context context;
    static DatabaseHelper databaseHelper;
    /**
     * Static, so the value is shared by every instance of this fragment and survives view
     * recreation. getData(false, ...) resets it to 1, and onLoadMore increments it before
     * fetching.
     */
    private static int page = 1;
    private static int totalPages = 0;
    /**
     * Passed to the adapter and to error formatting, and used as the column prefix in the SQL-like
     * filter strings.
     */
    private static String table = "maint_actions";
    private MaintAction itemSelected = new MaintAction();
    private RecyclerViewAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private static SessionUser sessionUser;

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
        // Mostra o menu superior
        setHasOptionsMenu(true);

        View rootView = inflater.inflate(R.layout.activity_recycler_view, container, false);
        context = getActivity();
        // The helper and session must exist before setFields and checkOnlineMode run, because both
        // the online sign-in and the local queries use them.
        databaseHelper = DatabaseHelper.getHelper(context);
        sessionUser = UserDao.getSessionUser(databaseHelper);
        setFields(rootView);
        // Initial load; it relies on setFields having already found swipeRefreshLayout, rvItems
        // and the search view.
        checkOnlineMode();
        rvItems.addOnItemTouchListener(new RecyclerItemClickListener(context, rvItems, new RecyclerItemClickListener.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                Utils.hideKeyboardView(context, view);
                // The position matches allData because the adapter is always built over this same
                // list.
                itemSelected = allData.get(position);
                sendData();
            }

            @Override
            public void onLongItemClick(View view, int position) {
            }
        }));
        return rootView;
    }

    @Override
    public boolean onClose() {
        // Clears the text so the reload below fetches the unfiltered list.
        search.setQuery("", true);
        checkOnlineMode();
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        MivirioLog.i(TAG, "onQueryTextSubmit: " + query);
        // Submitted queries of one or two characters are ignored. For example "ab" does nothing,
        // while "abc" or an empty query reloads.
        if (query.length() > 2) {
            checkOnlineMode();
        } else if (query.equals("")) {
            checkOnlineMode();
        }
        return true;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        MivirioLog.i(TAG, "onQueryTextChange: " + query);
        // Online, typing reloads only when the box is cleared, and searching waits for submit.
        // Offline, every keystroke re-queries the local database, which gives live filtering.
        if (MivirioApplication.isOnline() && query.length() == 0) {
            checkOnlineMode();
        } else if (!MivirioApplication.isOnline()) {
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

        // Search listener
        search.setOnQueryTextListener(this);
        search.setOnCloseListener(this);

        // Formatar a caixa de pesquisa desabilitando para pesquisa local
        if (MivirioApplication.isOnline()) {
            // The submit button is shown only online, since offline search already runs on each
            // keystroke.
            search.setSubmitButtonEnabled(true);
        }
        btnClose.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            // Closes without calling sendData, so the target fragment gets no result.
            getFragmentManager().popBackStack();
        });
    }

    @Override
    public void checkOnlineMode() {
        if (MivirioApplication.isOnline()) {
            prepareListDataOnline();
        } else {
            prepareListDataLocal();
        }
    }

    @Override
    public void getData(final boolean syncPage, final RecyclerView recyclerView) {
        // The spinner is turned on first, and every exit path below turns it off again.
        swipeRefreshLayout.setRefreshing(true);
        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        // A fresh load resets the counters and empties the list, then notifies the adapter so
        // stale rows disappear while the request runs.
        if (!syncPage) {
            page = 1;
            totalPages = 0;
            allData.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        // The fetch is nested inside the sign-in callback, so it starts only after a successful
        // sign-in.
        MivirioClient.getInstance().setRequestLogin(sessionUser,false);
        MivirioClient.getInstance().createClient();
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    // getFilter reads the static page at this moment, which is why onLoadMore
                    // increments page before calling getData(true, ...).
                    MivirioClient.getInstance().getMaintAction(getFilter(),
                            new MivirioCallbacksClass<GenericResponseGet<MaintAction>>() {
                        @Override
                        public void onResponse(final GenericResponseGet<MaintAction> response) {
                            if (response.getData() != null) {
                                // onLoadMore compares page against this total to decide whether
                                // another request is needed.
                                totalPages = MivirioClient.getInstance().logMetaTable(response.getMeta(), "unknown_online", page);

                                txtFooter.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(response.getMeta().getCount())));
                                swipeRefreshLayout.setRefreshing(false);

                                // Append path, reached only from the scroll listener, which
                                // supplies a non-null view and an adapter that already exists.
                                // curSize is captured before addAll, so with 20 rows shown and 20
                                // received the inserted range is positions 20 to 39. The
                                // notification is posted so it runs after the current scroll pass.
                                if (syncPage) {
                                    final int curSize = adapter.getItemCount();
                                    allData.addAll(response.getData());
                                    recyclerView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            adapter.notifyItemRangeInserted(curSize, response.getData().size());
                                        }
                                    });
                                } else {
                                    // A fresh load swaps in the response list and builds a new
                                    // adapter over it, keeping allData and the adapter in step.
                                    allData = response.getData();
                                    adapter = new RecyclerViewAdapter(allData, context, table);
                                    rvItems.setAdapter(adapter);
                                }
                            } else {
                                // With no data, the list stays empty as cleared earlier.
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        }

                        @Override
                        public void onFailure(HTTPResponse error) {
                            swipeRefreshLayout.setRefreshing(false);
                            Utils.alertErrors(context, Utils.getRetrofitError(error, table, context));
                        }
                    });
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                swipeRefreshLayout.setRefreshing(false);
                Utils.alertErrors(context, Utils.getRetrofitError(error, table, context));
            }
        });
    }

    @Override
    public Map<String, String> getFilter() {
        Map<String, String> queries = new HashMap<>();
        // Collects the filter entries that are serialized as one JSON array under the "filter"
        // key.
        ArrayList values = new ArrayList<>();

        // parmetrização da query
        if (!search.getQuery().toString().isEmpty()) {
            // The search text is matched against description and abbreviation.
            queries.put("query[description,abbreviation]", search.getQuery().toString());
        }
        if (_filterRecyclerView != null) {

            // Filtrar Ações pela lista de Ações da Causa
            if (_filterRecyclerView.getMaintOrder() != null && _filterRecyclerView.getMaintOrder().getFcaGroup() != null && _filterRecyclerView.getMaintCause() != null) {
                values.add(MivirioClient.getFilterORJoins(table + ".maint_cause_id = " + _filterRecyclerView.getMaintCause().getId() + " OR (fca_group_actions.fca_group_id = " + _filterRecyclerView.getMaintOrder().getFcaGroup().getId() + " AND " + table + ".maint_cause_id IS NULL)", "", "LEFT", "fca_group_actions", "", "", ""));
            } else if (_filterRecyclerView.getMaintCause() != null) {
                values.add(MivirioClient.getInstance().getFilterOR(table + ".maint_cause_id = " + _filterRecyclerView.getMaintCause().getId() + " OR " + table + ".maint_cause_id IS NULL ", "", "", table));
            }

            // Filtra por Área
            if (_filterRecyclerView.getArea() != null) {
                values.add(MivirioClient.getInstance().getFilterOR("AREAS_MAINT_ACTIONS_AREAS_FILTER", String.valueOf(_filterRecyclerView.getArea().getId()), "SF", "maint_actions"));
            }
        }
        // Always added, so only rows with status 1 are requested.
        values.add(MivirioClient.getInstance().getFilter(table + ".status", String.valueOf(1)));

        queries.put("page", String.valueOf(page));
        queries.put("filter", MivirioClient.getInstance().getJSONArray(values));
        queries.put("lang", String.valueOf(Utils.getLocaleDevice()));
        // The page size comes from the client's numberDataPages, and totalPages from the response
        // meta is counted in these pages.
        queries.put("limit", String.valueOf(MivirioClient.getInstance().numberDataPages));

        return queries;
    }

    @Override
    public void prepareListDataOnline() {
        if (Utils.isConnected(context)) {
            // Pull-to-refresh starts a fresh load from page 1.
            swipeRefreshLayout.setOnRefreshListener(() -> getData(false, null));

            // Evento de scroll List()
            if (scrollListener != null) {
                // The previous listener is removed first so repeated searches don't stack
                // listeners that would each trigger a load on scroll.
                rvItems.removeOnScrollListener(scrollListener);
            }
            scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                    MivirioLog.i(TAG, "onLoadMore: " + page + " totalItemsCount: " + totalItemsCount);
                    // The listener's own page argument is only logged, and the static counter
                    // drives paging. For example, with page 3 and totalPages 3 nothing more is
                    // requested.
                    if (ListViewMaintAction.page >= totalPages) {
                        MivirioLog.i(TAG, "Já fez a sincronização de todas as paginas");
                    } else {
                        if (Utils.isConnected(context)) {
                            swipeRefreshLayout.setRefreshing(true);
                            ListViewMaintAction.page++;
                            getData(true, view);
                        } else {
                            Utils.msgInternetChecks(context);
                        }
                    }
                }
            };
            rvItems.addOnScrollListener(scrollListener);
            // First page for the current filter and search text.
            getData(false, null);
        } else {
            Utils.msgInternetChecks(context);
        }
    }

    @Override
    public void prepareListDataLocal() {
        try {
            // Offline there is nothing to refresh, so pulling only stops the spinner.
            swipeRefreshLayout.setOnRefreshListener(() -> swipeRefreshLayout.setRefreshing(false));
            // The count and page 0 use the same filter and search text, so the footer total
            // matches the rows being paged.
            final long countData = RecyclerViewDao.getCountMaintAction(databaseHelper, _filterRecyclerView, search.getQuery().toString());
            allData = RecyclerViewDao.getAllMaintAction(databaseHelper, 0, _filterRecyclerView, search.getQuery().toString());
            adapter = new RecyclerViewAdapter(allData, getActivity(), table);
            rvItems.setAdapter(adapter);

            // Formatar o footer do RecyclerView
            if (countData >= 0) {
                txtFooter.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(countData)));
            }

            // Evento de scroll List()
            if (scrollListener != null) {
                rvItems.removeOnScrollListener(scrollListener);
            }
            scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                    // Local paging uses the listener's page argument as the page index. It keeps
                    // loading while the loaded size does not exceed the count, and notifies only
                    // as many rows as were actually added.
                    if (allData.size() <= countData) {
                        List<MaintAction> data = RecyclerViewDao.getAllMaintAction(databaseHelper, page, _filterRecyclerView, search.getQuery().toString());
                        final int curSize = adapter.getItemCount();
                        allData.addAll(data);
                        view.post(new Runnable() {
                            @Override
                            public void run() {
                                adapter.notifyItemRangeInserted(curSize, allData.size() - curSize);
                            }
                        });
                    }
                }
            };
            rvItems.addOnScrollListener(scrollListener);
        } catch (Exception ex) {
            // Any failure while querying or binding is reported through Utils.errorShows, and the
            // rest of the setup below the failing step is skipped.
            Utils.errorShows(ex);
        }
    }

    @Override
    public void sendData() {
        // Returns both the id and the whole row as Gson JSON. It requires a target fragment set by
        // the caller, whose onActivityResult is called directly before this screen is popped.
        Intent intent = new Intent();
        intent.putExtra("maint_action_id", itemSelected.getId());
        intent.putExtra("maint_action", new Gson().toJson(itemSelected));
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
        getFragmentManager().popBackStack();
    }
}
