/*
 * Shows a searchable, paged list of asset tree movement request reasons fetched from the server,
 * and hands the tapped reason back to the fragment that opened it. onCreateView loads the database
 * helper and session user, wires the views in setFields, then checkOnlineMode chooses the online
 * path. Online, getData signs in, then requests the page held in the static page counter. The
 * first page replaces allData and builds a new adapter; later pages from the endless scroll
 * listener are appended to allData. A tap serializes the item to JSON, passes it to the target
 * fragment's onActivityResult and pops this fragment.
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
import com.mivirio.wert.models.AssetTreeMovimentationRequestReason;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.FilterRecyclerView;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListViewMotive extends Fragment implements SearchView.OnQueryTextListener, SearchView.OnCloseListener, InterfaceMivirio, ListViewMivirio {
    protected static final String TAG = "ListViewMotive";
    /**
     * Static, so every instance of this fragment shares one page counter; getData(false, ...)
     * resets it to 1 and onLoadMore advances it before each extra request.
     */
    private static int page = 1;
    /**
     * Starts at 0, so onLoadMore's check that page is at least totalPages blocks any extra page
     * until a response has set this value.
     */
    private static int totalPages = 0;
    private static SessionUser sessionUser;
    /**
     * Used as the adapter's type key, as context for error messages and as the column prefix of
     * the search filter.
     */
    private static String table = "asset_tree_movimentation_request_reasons";
    private EndlessRecyclerViewScrollListener scrollListener;
    private SearchView search;
    private TextView txtFooter;
    private static boolean _isDestination;
    private Button btnClose;
    private RecyclerView rvItems;
    private LinearLayoutManager linearLayoutManager;
    private RecyclerViewAdapter adapter;
    private FilterRecyclerView _filterRecyclerView = null;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Backing list for the rows; click positions index into it, so it must stay in step with what
     * the adapter shows.
     */
    private List<AssetTreeMovimentationRequestReason> allData = new ArrayList<>();
    private AssetTreeMovimentationRequestReason itemSelected = new AssetTreeMovimentationRequestReason();
    static DatabaseHelper databaseHelper;
    Context context;
    int motiveId = 0;

    public ListViewMotive() {
    }

    public void setFilterRecyclerView(FilterRecyclerView filterRecyclerView) {
        this._filterRecyclerView = filterRecyclerView;
    }

    public static void isDestination(boolean isDestination) {
        ListViewMotive._isDestination = isDestination;
    }

    public static String getTAG() {
        return TAG;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        //Add o menu no action bar
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.activity_recycler_view, container, false);
        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);
        // The session user must be loaded before checkOnlineMode, because getData passes it to the
        // client to sign in.
        sessionUser = UserDao.getSessionUser(databaseHelper);
        //Referenciar as variaveis
        setFields(view);
        //Verifica se eh pra busca online ou local
        checkOnlineMode();
        /*
         * Executa um evento com click em um item da listview
         * */
        rvItems.addOnItemTouchListener(new RecyclerItemClickListener(context, rvItems, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Utils.hideKeyboardView(context, view);
                // The position indexes allData, which is the list given to the adapter and
                // extended in place when later pages arrive.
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
     * Quando o campo de busca está sendo fechado
     * @return boolean
     */
    @Override
    public boolean onClose() {
        // The query is cleared before reloading, so getFilter sends no description filter and the
        // unfiltered first page is requested.
        search.setQuery("", true);
        MivirioLog.i(TAG, "onClose: " + search.getQuery().toString());
        checkOnlineMode();
        return true;
    }

    /**
     * Quando uma query é submetida
     * @param query
     * @return boolean
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        MivirioLog.i(TAG, "onQueryTextSubmit: " + query);
        // Only queries of three or more characters, or an empty one, reload; for example "ab" is
        // ignored, while "abc" reloads page 1 filtered by description.
        if (query.length() > 2) {
            checkOnlineMode();
        } else if (query.equals("")) {
            checkOnlineMode();
        }
        return true;
    }

    /**
     * Quando a query é mudada
     * @param newText
     * @return boolean
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        MivirioLog.i(TAG, "onQueryTextChange: " + newText);
        // Online, typing does not query the server; only clearing the text to empty reloads.
        // Offline, every change goes through checkOnlineMode to the local path.
        if (MivirioApplication.isOnline() && newText.length()== 0) {
            checkOnlineMode();
        } else if (!MivirioApplication.isOnline()) {
            checkOnlineMode();
        }
        return true;
    }

    /**
     * Referencia o Layout
     * @param view
     */
    @Override
    public void setFields(View view) {
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        rvItems = view.findViewById(R.id.recycler_view);
        search = view.findViewById(R.id.search_view);
        txtFooter = view.findViewById(R.id.txt_footer_recyclerview);
        btnClose = view.findViewById(R.id.btn_close);

        ((MainActivity) getActivity()).setBackgroundColorButton(view);

        //define 1 coluna na lista
        linearLayoutManager = new LinearLayoutManager(context);
        rvItems.setLayoutManager(linearLayoutManager);
        //adiciona o listener no campo de busca
        search.setOnQueryTextListener(this);
        search.setOnCloseListener(this);

        if (MivirioApplication.isOnline()) {
            // The submit button is enabled only if the app is online when the view is built; it is
            // not updated later.
            search.setSubmitButtonEnabled(true);
        }

        btnClose.setOnClickListener(view1 -> {
            Utils.hideKeyboardView(context,view);
            // Closing pops the fragment without calling sendData, so the target fragment receives
            // no result.
            getFragmentManager().popBackStack();
        });
    }

    @Override
    public void prepareListDataLocal() {
        swipeRefreshLayout.setOnRefreshListener(() -> swipeRefreshLayout.setRefreshing(false));
    }

    @Override
    public void checkOnlineMode() {
        if (MivirioApplication.isOnline())
            prepareListDataOnline();
        else
            prepareListDataLocal();
    }

    /**
     * syncPage false starts a fresh load from page 1; true appends the next page. recyclerView is
     * used only when syncPage is true, which is why fresh loads pass null.
     */
    @Override
    public void getData(boolean syncPage, RecyclerView recyclerView) {
        //Liga o load da lista
        swipeRefreshLayout.setRefreshing(true);
        //Verificar se ha conexao com Internet
        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            //desliga o progress
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        // On a fresh load the counters and list are reset, and the adapter is notified so old rows
        // vanish while the request runs.
        if (!syncPage) {
            page = 1;
            totalPages = 0;
            allData.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        //seta o usuário e senha para dar o login
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().createClient();
        // The reasons request runs only after a successful sign-in, and getFilter is evaluated at
        // that point, so it uses the page and search text current at that moment.
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    MivirioClient.getInstance().getAssetTreeMovimentationRequestReasons(getFilter(), new MivirioCallbacksClass<GenericResponseGet<AssetTreeMovimentationRequestReason>>() {
                        @Override
                        public void onResponse(GenericResponseGet<AssetTreeMovimentationRequestReason> genericResponseGet) {
                            if (genericResponseGet.getData() != null) {
                                // totalPages comes from the response metadata; it is what
                                // onLoadMore compares the page counter against.
                                totalPages = MivirioClient.logMetaTable(genericResponseGet.getMeta(), "unknown_online", page);
                                txtFooter.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(genericResponseGet.getMeta().getCount())));
                                swipeRefreshLayout.setRefreshing(false);
                                if (syncPage) {
                                    // The size is read before addAll so the inserted range starts
                                    // at the old end; for example, with 20 rows shown and 20
                                    // received, rows 20 to 39 are announced.
                                    final int curSize = adapter.getItemCount();
                                    final int insertedCount = genericResponseGet.getData().size();
                                    allData.addAll(genericResponseGet.getData());
                                    // The notification is posted to the RecyclerView because this
                                    // path starts from a scroll callback, where RecyclerView does
                                    // not allow adapter change notifications.
                                    recyclerView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            adapter.notifyItemRangeInserted(curSize, insertedCount);
                                        }
                                    });
                                } else {
                                    // A fresh load swaps in the response list and a new adapter
                                    // over it, so click positions match the rows now shown.
                                    allData = genericResponseGet.getData();
                                    adapter = new RecyclerViewAdapter<>(allData, context, table);
                                    rvItems.setAdapter(adapter);
                                }
                            } else {
                                // With no data the spinner is stopped and the list stays as it was
                                // after the reset.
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
                //Desliga o load da lista
                swipeRefreshLayout.setRefreshing(false);
                Utils.alertErrors(context, Utils.getRetrofitError(error, table, context));
            }
        });
    }

    @Override
    public Map<String, String> getFilter() {
        // The request carries the page, the page size totalPages is reckoned with and, when the
        // search has text, a description filter.
        Map<String, String> filter = new HashMap<>();
        filter.put("page", String.valueOf(page));
        filter.put("limit", String.valueOf(MivirioClient.numberDataPages));
        // The filter is added only for non-empty search text; it holds one OR condition using
        // PostgreSQL's case-insensitive ILIKE on the description, serialized as a JSON array.
        if (!search.getQuery().toString().isEmpty()) {
            String where = table + ".description ILIKE ?";
            ArrayList conditions = new ArrayList();
            conditions.add(MivirioClient.getFilterOR(where, MivirioClient.getArrayOfValues(where, search.getQuery().toString()), "", ""));
            filter.put("filter", MivirioClient.getJSONArray(conditions));
        }

        return filter;
    }

    @Override
    public void prepareListDataOnline() {
        if (Utils.isConnected(context)) {
            //seta o ondRefresh na classe
            swipeRefreshLayout.setOnRefreshListener(() -> getData(false, null));
            //Executa o listener de rolamento na lista
            if (scrollListener != null) {
                // The previous listener is removed because this method runs again after each
                // search or close; otherwise the listeners would stack and each would request
                // pages.
                rvItems.removeOnScrollListener(scrollListener);
            }
            scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                    MivirioLog.i(TAG, "onLoadMore: " + page + " totalItemsCount: " + totalItemsCount);
                    // For example, with totalPages 3 and page 3 nothing more is requested.
                    if (ListViewMotive.page >= totalPages) {
                        MivirioLog.i(TAG, "Já fez a sincronização de todas as paginas");
                    } else {
                        if (Utils.isConnected(context)) {
                            //Liga o load da lista
                            swipeRefreshLayout.setRefreshing(true);
                            // The counter is advanced before getData so getFilter requests the
                            // next page.
                            ListViewMotive.page++;
                            getData(true, view);
                        } else {
                            Utils.msgInternetChecks(context);
                        }
                    }
                }
            };
            // Adiciona o scroll na lista
            rvItems.addOnScrollListener(scrollListener);
            // After the listeners are installed, the first page is loaded as a fresh load.
            getData(false, null);
        } else {
            Utils.msgInternetChecks(context);
        }
    }

    @Override
    public void sendData() {
        Intent intent = new Intent();
        intent.putExtra("asset_tree_movimentation_request_reasons", new Gson().toJson(itemSelected));
        // Requires a target fragment to have been set, since the result is passed directly to it
        // with RESULT_OK instead of through the activity.
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
        getFragmentManager().popBackStack();
    }

}
