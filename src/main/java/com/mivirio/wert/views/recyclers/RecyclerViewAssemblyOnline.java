/*
 * Shows a searchable, paged list of assemblies fetched from the server and hands the one the user
 * taps back to the fragment that opened it. onCreateView wires up the search box, pull-to-refresh,
 * close button, endless scrolling and item taps, then starts the first load. Every load goes
 * through getAssemblies, which signs in, requests a page built by getFilter and then either
 * replaces the list or appends to it. The shared page and totalPages counters decide whether
 * scrolling asks for more. A tap runs sendData, which returns the chosen item to the target
 * fragment as JSON and pops the back stack.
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
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.models.Assembly;
import com.mivirio.wert.models.AssetType;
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
 * Fragments for handling assembly objects.
 */
public class RecyclerViewAssemblyOnline extends Fragment implements SearchView.OnQueryTextListener, SearchView.OnCloseListener {
    /**
     * The page counter, page total, asset type, filter and list are static, so every instance of
     * this fragment shares one paging state and one result list.
     */
    protected static final String TAG = "RecyclerViewAssemblyOnline";

    /**
     * Read from the local database in onCreateView and set on the client before each sign-in. If
     * reading throws, the exception is only reported and the field keeps whatever value it had
     * before.
     */
    private static SessionUser sessionUser;
    private Context context;
    View view;
    RecyclerView recyclerView;
    private SearchView search;
    static DatabaseHelper databaseHelper;
    private TextView txtTotal;
    private Button btnComeback;
    private EndlessRecyclerViewScrollListener scrollListener;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Backing list shown by the adapter. A fresh load replaces the reference with the server's
     * list, paging appends to it, and item taps index into it by adapter position.
     */
    private static List<Assembly> data = new ArrayList<>();
    // adapter of the list
    RecyclerViewAdapter adapter;
    /**
     * One-based number of the page last requested. getFilter sends it, onLoadMore raises it before
     * a paged request, and each failure path of a paged request lowers it again.
     */
    private static int page = 1;
    /**
     * Page count taken from the last response's meta data. It is 0 after a reset, so scrolling
     * cannot request more pages until a response arrives (page 1 >= 0 stops onLoadMore).
     */
    private static int totalPages;
    /**
     * Asset type id sent as a condition in every request. It is set by setAssetType and is 0 until
     * then.
     */
    private static int assetType;
    /**
     * Extra criteria merged into the request through TabFilterLogicTree. It starts as a new
     * FilterRecyclerView instance, so getFilter has an object to pass even if
     * setFilterRecyclerView is never called.
     */
    private static FilterRecyclerView filterRecyclerView = new FilterRecyclerView();
    /**
     * Item chosen by the last tap. sendData may move its asset into the vehicle fields before
     * serializing it.
     */
    private Assembly itemSelected = new Assembly();

    public static String getTAG() {
        return TAG;
    }

    public static void setAssetType(int assetType) {
        RecyclerViewAssemblyOnline.assetType = assetType;
    }

    /**
     * Replaces the static filter, so the change also affects any other instance of this fragment.
     */
    public void setFilterRecyclerView(FilterRecyclerView filterRV) {
        filterRecyclerView = filterRV;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_historic_listview, container, false);

        context = getActivity();
        // The helper is stored in a static field and used right away to read the session user.
        databaseHelper = DatabaseHelper.getHelper(context);

        try {
            sessionUser = UserDao.getSessionUser(databaseHelper);
        } catch (Exception e) {
            Utils.errorShows(e);
        }
        recyclerView = view.findViewById(R.id.list_items);

        search = view.findViewById(R.id.search_view);
        search.setVisibility(View.VISIBLE);
        search.setOnQueryTextListener(this);
        search.setOnCloseListener(this);

        mSwipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        ((MainActivity) getActivity()).setBackgroundColorButton(view);
        // Pull-to-refresh starts over from page one.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getAssemblies(false, null);
            }
        });

        txtTotal = view.findViewById(R.id.txt_footer_listview);
        // The footer shows a total of 0 until the first response replaces it with the server's
        // count.
        txtTotal.setText(String.format(context.getString(R.string.wert_total_of), "0"));

        LinearLayoutManager llm = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(llm);

        btnComeback = view.findViewById(R.id.btn_comeback);
        btnComeback.setVisibility(View.VISIBLE);
        btnComeback.setText(R.string.wert_close);
        btnComeback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideKeyboardView(context, v);
                getFragmentManager().popBackStack();
            }
        });

        // Loads the next page when the list nears its end. The page argument comes from the
        // listener and is only logged; the static page and totalPages decide. For example, with
        // page 2 and totalPages 5, page becomes 3 and getAssemblies appends; with page 5 of 5,
        // nothing is requested.
        scrollListener = new EndlessRecyclerViewScrollListener(llm) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                MivirioLog.i(TAG, "onLoadMore: " + page + " totalItemsCount: " + totalItemsCount);
                if (RecyclerViewAssemblyOnline.page >= totalPages) {
                    MivirioLog.i(TAG, "Já fez a sincronização de todas as paginas");
                } else {
                    if (Utils.isConnected(context)) {
                        mSwipeRefreshLayout.setRefreshing(true);
                        RecyclerViewAssemblyOnline.page++;
                        getAssemblies(true, view);
                    } else {
                        Utils.msgInternetChecks(context);
                    }
                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView,
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        Utils.hideKeyboardView(context, view);
                        // The position maps straight into data because the adapter is built over
                        // the same list.
                        itemSelected = data.get(position);
                        sendData();
                    }

                    @Override
                    public void onLongItemClick(View view, int position) {
                    }
                }));

        // Initial load. It resets paging and clears the shared list first.
        getAssemblies(false, null);
        return view;
    }

    /**
     * Builds the query parameters for one request from the search text, the asset type, the shared
     * filter and the current page.
     */
    public Map<String, String> getFilter() {
        Map<String, String> filter = new HashMap<>();
        ArrayList queries = new ArrayList();

        String table = "assets";
        // A non-empty search adds one OR clause that matches the text with ILIKE against both the
        // asset code and the description.
        if (!search.getQuery().toString().isEmpty()) {
            queries.add(MivirioClient.getInstance().getFilterOR("assets.code ILIKE ? OR assets.description ILIKE ? ",
                    MivirioClient.getInstance().getArrayOfValues("assets.code ILIKE ? OR assets.description ILIKE ? ",
                            search.getQuery().toString()),"",""));
        }

        // The asset type condition is added on every request, with the join arguments naming asset
        // and vehicle and an INNER join.
        queries.add(MivirioClient.getInstance().getFilterORJoinsStr("vehicle.asset_type_id", assetType + "",
                "INNER", "asset", "vehicle", ""));
        // The search and type clauses are combined with the shared filter for the assets table,
        // and the returned list is what gets sent as JSON.
        ArrayList array = TabFilterLogicTree.setFilterRecyclerViewOnlineWildCard(table,
                queries, filterRecyclerView, false);
        filter.put("page", String.valueOf(page));
        filter.put("filter", MivirioClient.getInstance().getJSONArray(array));
        filter.put("lang", String.valueOf(Utils.getLocaleDevice()));
        // The page size comes from the client, so page numbers count in units of that limit.
        filter.put("limit", String.valueOf(MivirioClient.getInstance().numberDataPages));

        return filter;
    }

    /**
     * Fetches one page. When isPageSync is false it starts over: the counters reset, the list is
     * emptied and the adapter is told, so the screen clears before the response arrives. When
     * isPageSync is true it appends the page onLoadMore already selected, and list is the
     * RecyclerView used to post the insert notification.
     */
    private void getAssemblies(boolean isPageSync, final RecyclerView list) {
        mSwipeRefreshLayout.setRefreshing(true);
        if (Utils.isConnected(context)) {
            // Se nao estiver sininronizando via page carrega os dados do servidor do inicio.
            if (!isPageSync) {
                page = 1;
                totalPages = 0;
                data.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
            // The session is set on the client and a sign-in runs before each request. The
            // assembly query only starts once sign-in reports success.
            MivirioClient.getInstance().setRequestLogin(sessionUser, false);
            MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                @Override
                public void onResponse(Boolean success) {
                    if (success) {
                        MivirioClient.getInstance().getAssembly(getFilter(),
                                new MivirioCallbacksClass<GenericResponseGet<Assembly>>() {
                                    @Override
                                    public void onResponse(GenericResponseGet<Assembly> response) {
                                        // Verifica se houve retorno.
                                        if (response != null) {
                                            // Recomputed on each response, so the paging limit
                                            // follows the latest meta data.
                                            totalPages = MivirioClient.getInstance().logMetaTable(response.getMeta(),
                                                    "unknown_online", page);
                                            txtTotal.setText(String.format(context.getString(R.string.wert_total_of),
                                                    String.valueOf(response.getMeta().getCount())));
                                            mSwipeRefreshLayout.setRefreshing(false);

                                            // Se estiver sincronizando page adiciona novos itens no vetor e notifica o array adapter
                                            if (isPageSync) {
                                                // The old count must be read before addAll. For
                                                // example, with 20 items shown and 20 returned, the
                                                // insert covers positions 20 to 39.
                                                final int curSize = adapter.getItemCount();
                                                data.addAll(response.getData());
                                                // Posted so the insert notification runs after the
                                                // scroll callback that triggered the load, not
                                                // inside it.
                                                list.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        adapter.notifyItemRangeInserted(curSize, response.getData().size());
                                                    }
                                                });
                                            }
                                            // Senão carrega os dados adicionando todos no vetor.
                                            else {
                                                // A fresh load swaps in the server's list and builds
                                                // a new adapter over it, so the static data and the
                                                // adapter share one list.
                                                data = response.getData();
                                                prepareListData();
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailure(HTTPResponse error) {
                                        // Undoes the increment from onLoadMore, so the same page
                                        // is requested again on the next scroll. A fresh load
                                        // leaves page at 1.
                                        if (isPageSync) page--;
                                        mSwipeRefreshLayout.setRefreshing(false);
                                    }
                                }
                        );
                    } else {
                        // Sign-in reported no success, so the same rollback as a failed request
                        // applies.
                        if (isPageSync) page--;
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }

                @Override
                public void onFailure(HTTPResponse error) {
                    if (isPageSync) page--;
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            });
        } else {
            Utils.msgInternetChecks(context);
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Creates an adapter over the current data with the assemblies key and attaches it, replacing
     * any earlier adapter.
     */
    private void prepareListData() {
        adapter = new RecyclerViewAdapter<Assembly>(data, context, "assemblies");

        // Atachando no RecyclerView o adapter criado.
        recyclerView.setAdapter(adapter);
    }

    private void sendData() {
        Intent intent = new Intent();
        // When the selected item's asset is a vehicle, the asset and its id are moved into the
        // vehicle fields and cleared, so the JSON carries it as a vehicle instead.
        if(itemSelected != null && itemSelected.getAsset() != null) {
            if (itemSelected.getAsset().getAssetTypeId().intValue() == AssetType.VEHICLE) {
                itemSelected.setVehicle(itemSelected.getAsset());
                itemSelected.setVehicleId(itemSelected.getAssetId());
                itemSelected.setAsset(null);
                itemSelected.setAssetId(null);
            }
        }

        intent.putExtra("assembly_id", itemSelected.getId());
        intent.putExtra("assembly", new Gson().toJson(itemSelected));
        // The result is delivered straight to the target fragment with RESULT_OK and the request
        // code it was opened with, then this fragment is removed.
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
        getFragmentManager().popBackStack();
    }

    @Override
    public boolean onClose() {
        // Clearing the text removes the search clause, and the explicit reload below then starts
        // from page one.
        search.setQuery("", true);
        MivirioLog.i(TAG, "onClose: " + search.getQuery().toString());
        getAssemblies(false, null);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        MivirioLog.i(TAG, "onQueryTextSubmit: " + query);
        // A query of three or more characters, such as "abc", reloads from page one. One or two
        // characters, such as "ab", do nothing. An empty query reloads without a search clause.
        if (query.length() > 2) {
            getAssemblies(false, null);
        } else if(query.equals("")) {
            getAssemblies(false, null);
        }
        return true;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        MivirioLog.i(TAG, "onQueryTextChange: " + query);
        // Same rule as on submit, so once three characters are present, every keystroke triggers a
        // reload.
        if (query.length() > 2) {
            getAssemblies(false, null);
        } else if(query.equals("")) {
            getAssemblies(false, null);
        }
        return true;
    }
}
