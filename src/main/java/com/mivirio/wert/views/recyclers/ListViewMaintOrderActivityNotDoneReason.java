/*
 * Shows a searchable, paged list of reasons why a maintenance order activity was not done, so the
 * user can pick one and hand it back to the fragment that opened this screen. When the application
 * reports being online, pages are fetched from the server after a sign-in; otherwise they are read
 * from the local database. Both paths set `adapter` and `allData` to the same list and attach a
 * fresh endless-scroll listener that appends more rows as the user scrolls. The search view and
 * the optional `_filterRecyclerView` narrow both kinds of query. `page`, `totalPages`,
 * `databaseHelper` and `sessionUser` are static, so every instance of this class shares them.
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
import com.mivirio.wert.controllers.fragments.historic.TabFilterLogicTree;
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacks;
import com.mivirio.wert.controllers.services.MivirioCallbacksClass;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.interfaces.InterfaceMivirio;
import com.mivirio.wert.interfaces.ListViewMivirio;
import com.mivirio.wert.models.MaintOrderActivityNotDoneReason;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.FilterRecyclerView;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListViewMaintOrderActivityNotDoneReason extends Fragment
                                implements SearchView.OnQueryTextListener,
                                           SearchView.OnCloseListener,
                                           InterfaceMivirio, ListViewMivirio {
    /**
     * Log tag used for every MivirioLog call in this class, and also exposed through getTAG.
     */
    protected static final String TAG = ListViewMaintOrderActivityNotDoneReason.class.getSimpleName();
    Context context;
    private RecyclerView rvItems;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerViewAdapter adapter;
    /**
     * Optional extra filter from the caller; it stays null unless setFilterRecyclerView runs
     * before the list loads, and it is passed to both the online and the local query.
     */
    private FilterRecyclerView _filterRecyclerView = null;
    private SearchView search;
    private Button btnClose;
    private TextView txtFooter;
    /**
     * Server page count taken from the last response's meta data; onLoadMore stops fetching once
     * `page` reaches it.
     */
    private static int totalPages;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Rows shown by `adapter`; the click listener indexes this list by adapter position, so it
     * must be the same list the adapter was built with.
     */
    private List<MaintOrderActivityNotDoneReason> allData = new ArrayList<>();
    private MaintOrderActivityNotDoneReason itemSelected = new MaintOrderActivityNotDoneReason();
    /**
     * Next server page to request, reset to 1 on every full reload; it is static, so it is shared
     * with any other instance of this fragment.
     */
    private static int page = 1;
    static DatabaseHelper databaseHelper;
    private EndlessRecyclerViewScrollListener scrollListener;
    private static SessionUser sessionUser;
    /**
     * Table name used as the filter column prefix, as the adapter's layout key and when turning
     * server errors into messages.
     */
    private static String table = "maint_order_activity_not_done_reasons";

    public void setFilterRecyclerView(FilterRecyclerView _filterRecyclerView) { this._filterRecyclerView = _filterRecyclerView; }

    public static String getTAG() { return TAG; }

    @Override
    public void onCreate(Bundle savedInstanceState) { super.onCreate(savedInstanceState); }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        // Context, database helper and session user are set here before setFields and
        // checkOnlineMode, because the load paths read all three.
        View view = inflater.inflate(R.layout.activity_recycler_view, container, false);
        // Context do ambiente
        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);
        sessionUser = UserDao.getSessionUser(databaseHelper);
        // Varriavels
        this.setFields(view);
        // Online Sync
        this.checkOnlineMode();
        // Ao tecar em um item
        rvItems.addOnItemTouchListener(new RecyclerItemClickListener(context, rvItems,
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        Utils.hideKeyboardView(context, view);
                        // The position maps straight into allData because the adapter renders that
                        // same list.
                        itemSelected = allData.get(position);
                        sendData();
                    }
                    @Override
                    public void onLongItemClick(View view, int position) { }
                }));
        return view;
    }

    @Override
    public boolean onClose() {
        // Clears the search text, so the reload that follows returns the unfiltered list.
        search.setQuery("",true);
        MivirioLog.i(TAG, "onClose: " + search.getQuery().toString());
        this.checkOnlineMode();
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        MivirioLog.i(TAG, "onQueryTextSubmit: " + query );
        // A submitted query reloads only when it is longer than two characters or empty; for
        // example "ab" is ignored while "abc" triggers a filtered fetch.
        if (query.length() > 2) {
            this.checkOnlineMode();
        } else if(query.equals("")) {
            this.checkOnlineMode();
        }
        return true;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        MivirioLog.i(TAG, "onQueryTextChange: " + query);
        // Online, the server is queried again only when the text is cleared, and filtered fetches
        // wait for submit; offline, every keystroke re-runs the local query.
        if (MivirioApplication.isOnline()) {
            if (query.length() == 0) {
                this.checkOnlineMode();
            }
        } else {
            this.checkOnlineMode();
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
        // Seta a cor do botão do App
        ((MainActivity) getActivity()).setBackgroundColorButton(view);
        // Lista Itens da Pagina
        linearLayoutManager = new LinearLayoutManager(context);
        rvItems.setLayoutManager(linearLayoutManager);
        // Search View
        search.setOnQueryTextListener(this);
        search.setOnCloseListener(this);
        // adiciona button para enviar a query para o servidor a partir do android softkeyboard
        if (MivirioApplication.isOnline()) {
            search.setSubmitButtonEnabled(true);
        }
        // Close hides the keyboard and returns to the previous fragment without sending a result.
        btnClose.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, view);
            getFragmentManager().popBackStack();
        });
    }

    @Override
    public void checkOnlineMode() {
        // Chooses between the server and the local database using the application's online flag,
        // not the device's actual connection; getData checks the connection separately.
        if (MivirioApplication.isOnline()) {
            this.prepareListDataOnline();
        } else {
            this.prepareListDataLocal();
        }
    }

    @Override
    public void getData(boolean syncPage, RecyclerView recyclerView) {
        // Every exit path below turns the refresh indicator off again, including the no-connection
        // return and both failure callbacks.
        swipeRefreshLayout.setRefreshing(true);
        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        // Zerando variaveis de paginação
        if (!syncPage) {
            page = 1;
            totalPages = 0;
            allData.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        // Usuario Setado e Url
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().createClient();
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    MivirioClient.getInstance().getMaintOrderActivityNotDoneReason(getFilter(), new MivirioCallbacksClass<GenericResponseGet<MaintOrderActivityNotDoneReason>>() {
                        @Override
                        public void onResponse(GenericResponseGet<MaintOrderActivityNotDoneReason> response) {
                            if (response.getData() != null) {
                                totalPages = MivirioClient.logMetaTable(response.getMeta(), "unknown_online", page);
                                txtFooter.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(response.getMeta().getCount())));
                                swipeRefreshLayout.setRefreshing(false);
                                if (syncPage) {
                                    // curSize is read before addAll, so with 20 rows shown and 20
                                    // received the adapter is told rows 20 to 39 were inserted.
                                    final int curSize = adapter.getItemCount();
                                    final int addedCount = response.getData().size();
                                    allData.addAll(response.getData());
                                    // The notification is posted instead of called directly,
                                    // because this can run from inside a scroll callback, where
                                    // RecyclerView does not accept adapter change notifications.
                                    recyclerView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            adapter.notifyItemRangeInserted(curSize, addedCount);
                                        }
                                    });
                                } else {
                                    // A full reload replaces the list and builds a new adapter on
                                    // it, which keeps allData and the adapter's list the same
                                    // object for later appends and clicks.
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
        // Filtro do Usuario
        Map<String, String> map = new HashMap<>();
        // Each entry is one filter condition that getJSONArray later serialises into the "filter"
        // request parameter.
        ArrayList filter = new ArrayList<>();
        if (!search.getQuery().toString().isEmpty()) {
            // Text search matches the description column with ILIKE, adding one OR condition built
            // from the query values.
            String field = table + ".description ILIKE ?";
            filter.add(MivirioClient.getInstance().getFilterOR(field, MivirioClient.getArrayOfValues(field, search.getQuery().toString()), "", ""));
        }
        //Adiciona um Filtro de Arvore Lógica do APP
        filter = TabFilterLogicTree.setFilterRecyclerViewOnlineWildCard(table, filter, this._filterRecyclerView, false);
        // The current static page and the client's page size go into the request, together with
        // the device locale.
        map.put("page",     String.valueOf(page));
        map.put("filter",   MivirioClient.getInstance().getJSONArray(filter));
        map.put("lang",     String.valueOf(Utils.getLocaleDevice()));
        map.put("limit",    String.valueOf(MivirioClient.numberDataPages));
        return map;
    }

    @Override
    public void prepareListDataOnline() {
        if (Utils.isConnected(context)) {
            // Faz update executando a rotina no swipe pull refresh
            swipeRefreshLayout.setOnRefreshListener(() -> getData(false, null));
            // Roda abaixo quando ja exister dados e tiver rolagem nessa area
            if (this.scrollListener != null) {
                // The old scroll listener is removed first; otherwise each reload would stack
                // another listener and fire duplicate page loads.
                rvItems.removeOnScrollListener(this.scrollListener);
            }
            this.scrollListener = new EndlessRecyclerViewScrollListener(this.linearLayoutManager) {
                @Override
                public void onLoadMore(int page, int totalItemsCount, RecyclerView recyclerView) {
                    MivirioLog.i(TAG, "onLoadMore: " + page + " totalItemsCount: " + totalItemsCount);
                    // The listener's own page argument shadows the static field, so the class name
                    // is used; with totalPages 3 and page 3 no further request is sent.
                    if (ListViewMaintOrderActivityNotDoneReason.page >= totalPages) {
                        MivirioLog.i(TAG, "Já fez a sincronização de todas as paginas");
                    } else {
                        if (Utils.isConnected(context)) {
                            swipeRefreshLayout.setRefreshing(true);
                            // The page number is advanced before getData, because getFilter reads
                            // it when building the request.
                            ListViewMaintOrderActivityNotDoneReason.page++;
                            getData(true, recyclerView);
                        } else {
                            Utils.msgInternetChecks(context);
                        }
                    }
                }
            };
            // Adicione o listener de rolagem ao recyclerview
            rvItems.addOnScrollListener(scrollListener);
            // Starts the first load right away, resetting paging and building a new adapter.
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
            // The total row count is read once here and reused by the scroll listener below as the
            // upper bound for appending.
            final long countData = RecyclerViewDao.getCountMaintOrderActivityNotDoneReason(databaseHelper, _filterRecyclerView, search.getQuery().toString());
            // The first page is requested with index 0; later pages use the page number supplied
            // by the scroll listener.
            allData                  = RecyclerViewDao.getAllMaintOrderActivityNotDoneReason(databaseHelper, 0, _filterRecyclerView, search.getQuery().toString());
            adapter                  = new RecyclerViewAdapter(allData, getActivity(), table);
            // Inicia a lista
            rvItems.setAdapter(adapter);
            // The footer total is shown only for a count of zero or more.
            if (countData >= 0) {
                txtFooter.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(countData)));
            }
            // Roda abaixo quando ja exister dados e tiver rolagem nessa area
            if (this.scrollListener != null) {
                rvItems.removeOnScrollListener(this.scrollListener);
            }
            this.scrollListener = new EndlessRecyclerViewScrollListener(this.linearLayoutManager) {
                @Override
                public void onLoadMore(int page, int totalItemsCount, RecyclerView recyclerView) {
                    // Appends the next local page only while the loaded row count has not gone
                    // past the total read when the list was prepared.
                    if (allData.size() <= countData) {
                        List<MaintOrderActivityNotDoneReason> items = RecyclerViewDao.getAllMaintOrderActivityNotDoneReason(databaseHelper, page, _filterRecyclerView, search.getQuery().toString());
                        final int curSize = adapter.getItemCount();
                        final int addedCount = items.size();
                        allData.addAll(items);
                        // Posted for the same reason as in getData: this runs during a scroll
                        // callback.
                        recyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                // This tells the recyclerViewame we added x elements at the end of the curSize
                                adapter.notifyItemRangeInserted(curSize, addedCount);
                            }
                        });
                    }
                }
            };
            // Adicione o listener de rolagem ao recyclerview
            rvItems.addOnScrollListener(scrollListener);
        } catch (Exception exception) {
            // Any error while loading local data is handed to Utils.errorShows instead of being
            // thrown out of the fragment.
            Utils.errorShows(exception);
        }
    }

    @Override
    public void sendData() {
        // coloque o recurso de enviar dados para o proximo fragment selecionado
        Intent intent = new Intent();
        // Passe o ID do item
        intent.putExtra("maint_order_activity_not_done_reason_id", itemSelected.getId());
        // The whole chosen record is sent as a JSON string next to its id, so the receiver can
        // rebuild it without another lookup.
        intent.putExtra("maint_order_activity_not_done_reason", new Gson().toJson(itemSelected));
        // The result goes straight to the target fragment's onActivityResult, so the caller must
        // have set a target fragment and request code before showing this list.
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
        getFragmentManager().popBackStack();
    }
}
