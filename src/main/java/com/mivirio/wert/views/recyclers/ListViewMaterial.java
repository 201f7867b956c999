/*
 * Shows a searchable, paged list of materials for picking one, and hands the pick back to the
 * fragment that opened it. Creating the view wires the widgets, then checkOnlineMode picks a
 * source. When the device is online or online mode is forced, getData signs in to the server and
 * fetches pages built by getFilter; otherwise prepareListDataLocal reads pages from the local
 * database. Both sources install a scroll listener that appends the next page to allData, the list
 * given to the adapter. The page counters, the database helper and the session user are static, so
 * every instance shares them, and tapping a row runs sendData, which returns the material and pops
 * the back stack.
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
import com.mivirio.wert.models.Material;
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
 * Acts as its own search listener, so typing, submitting and closing the search box all route back
 * into checkOnlineMode.
 */
public class ListViewMaterial extends Fragment implements
        SearchView.OnQueryTextListener, SearchView.OnCloseListener,
        InterfaceMivirio, ListViewMivirio {

    Context context;
    protected static final String TAG = "ListViewMaterial";
    private RecyclerViewAdapter adapter;
    private RecyclerView rvItems;
    private SearchView search;
    /**
     * Replaced each time this instance creates its view.
     */
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Optional warehouse filter, set through the setter before the view is built; it narrows both
     * the online query and the local queries.
     */
    private FilterRecyclerView _filterRecyclerView = null;

    private TextView txtFooter;
    private Button btnClose;

    public void setFilterRecyclerView(FilterRecyclerView filterRecyclerView) {
        this._filterRecyclerView = filterRecyclerView;
    }

    /**
     * Backing list for the adapter: replaced on a full reload, appended to on each page load, and
     * indexed by click position when a row is tapped.
     */
    private List<Material> allData = new ArrayList<>();

    static DatabaseHelper databaseHelper;
    /**
     * Current server page, reset to 1 on a full reload and raised by one per scroll-triggered
     * load; being static, it is shared by all instances.
     */
    private static int page = 1;
    /**
     * Page count from the server meta of the last response; while it is 0, onLoadMore requests no
     * further page because page 1 is already at or above it.
     */
    private static int totalPages = 0;

    private static String table = "materials";
    private EndlessRecyclerViewScrollListener scrollListener;
    private LinearLayoutManager linearLayoutManager;

    private Material itemSelected = new Material();
    private static SessionUser sessionUser;

    /**
     * When true, the online path is taken even if the application reports being offline.
     */
    private Boolean _forceOnline = false;
    public void setForceOnline(Boolean f) {
        this._forceOnline = f;
    }
    /**
     * Asset group from the arguments; only values above zero add the asset-group filter, so the
     * default -1, or 0 from a missing key, leaves it off.
     */
    int assetGroupId = -1;

    public static String getTAG() {
        return TAG;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * setFields must run before checkOnlineMode, because the loaders use the search box, footer,
     * refresh layout and layout manager that it assigns.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.activity_recycler_view, container, false);
        this.context = getActivity();

        Bundle args = getArguments();
        if (args != null) {
            assetGroupId = args.getInt("asset_group_id");
        }

        databaseHelper = DatabaseHelper.getHelper(context);
        sessionUser = UserDao.getSessionUser(databaseHelper);

        setFields(view);
        checkOnlineMode();

        //Funcionalidades dos blocos do Recycler View
        rvItems.addOnItemTouchListener(
                new RecyclerItemClickListener(context, rvItems, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override public void onItemClick(View view, int position) {
                        Utils.hideKeyboardView(context, view);
                        // The click position is used as an index into allData, the list last
                        // handed to the adapter.
                        itemSelected = allData.get(position);
                        sendData();
                    }
                    @Override public void onLongItemClick(View view, int position) { }
                })
        );

        return view;
    }

    @Override
    public boolean onClose() {
        // Clears the query so that the reload below runs without a search term.
        search.setQuery("", true);
        MivirioLog.i(TAG, "onClose: " + search.getQuery().toString());
        checkOnlineMode();
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        MivirioLog.i(TAG, "onQueryTextSubmit: " + query);
        // Queries of one or two characters are ignored. Three or more, such as "abc", reload with
        // the term applied through getFilter or the local query, and an empty submit reloads the
        // unfiltered list.
        if (query.length() > 2) {
            checkOnlineMode();
        }
        else if (query.equals("")) {
            checkOnlineMode();
        }

        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        MivirioLog.i(TAG, "onQueryTextChange: " + newText);
        // When online, a reload happens only when the text is cleared, which leaves searches to
        // explicit submits. The inner isOnline check only matters when online mode is forced while
        // the device is offline, and then every change reloads. When offline and not forced, every
        // keystroke reloads from the local database.
        if(MivirioApplication.isOnline() || _forceOnline) {
            if (newText.length() == 0 || !MivirioApplication.isOnline()){
                checkOnlineMode();
            }
        }
        else {
            checkOnlineMode();
        }
        return true;
    }

    @Override
    public void setFields(View view) {
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        rvItems = view.findViewById(R.id.recycler_view);
        search = view.findViewById(R.id.search_view);
        txtFooter   = view .findViewById(R.id.txt_footer_recyclerview);
        btnClose = view.findViewById(R.id.btn_close);
        ((MainActivity) getActivity()).setBackgroundColorButton(view);

        //Cria o layout do RecyclerView
        linearLayoutManager = new LinearLayoutManager(context);
        rvItems.setLayoutManager(linearLayoutManager);

        search.setOnQueryTextListener(this);
        search.setOnCloseListener(this);

        // The submit button is only enabled when the online path will be used, which matches
        // onQueryTextChange leaving online searches to submit.
        if(MivirioApplication.isOnline() || _forceOnline) {
            search.setSubmitButtonEnabled(true);
        }

        btnClose.setOnClickListener((v)-> {
            Utils.hideKeyboardView(context, v);
            // Closing pops this fragment without sending any result to the target fragment.
            getFragmentManager().popBackStack();
        });
    }

    //Descarrega dados locais, ou online, consoante a disponibilidade de rede
    @Override
    public void checkOnlineMode() {

        if (!MivirioApplication.isOnline() && ! _forceOnline) {
            prepareListDataLocal();
        }
        else {
            prepareListDataOnline();
        }
    }

    @Override
    public void getData(final boolean syncPage, final RecyclerView recyclerView) {
        // Turns the spinner on; every branch below, whether success, empty data, refused sign-in,
        // failure or no connection, turns it off again.
        swipeRefreshLayout.setRefreshing(true);

        if(Utils.isConnected(context)) {

            // A full reload resets paging and empties the list at once, so stale rows vanish
            // before the request; a paged load keeps both.
            if (!syncPage) {
                page = 1;
                totalPages = 0;
                //Limpa o ArrayList se não for um pedido de paginação
                allData.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }

            // Each load signs in again, and the material request runs only inside a successful
            // sign-in callback.
            MivirioClient.getInstance().setRequestLogin(sessionUser, false);

            MivirioClient.getInstance().createClient(); // cria cliente
            //Login ao servidor
            MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                @Override
                public void onResponse(Boolean success) {
                    if(success) {
                        MivirioClient.getInstance().getMaterial(getFilter(), new MivirioCallbacksClass<GenericResponseGet<Material>>() {
                            @Override
                            public void onResponse(GenericResponseGet<Material> response) {

                                if (response.getData() != null) {
                                    // totalPages comes from the response meta, and the next
                                    // onLoadMore compares it with page.
                                    totalPages = MivirioClient.logMetaTable(response.getMeta(), "unknown_online", page);
                                    txtFooter.setText(String.format(context.getString(R.string.wert_total_of),
                                            String.valueOf(response.getMeta().getCount())));

                                    swipeRefreshLayout.setRefreshing(false);

                                    //Verifica se não se trata de um pedido de paginação
                                    if(!syncPage) {

                                        // A full reload swaps in the response list and a new
                                        // adapter; the recyclerView argument is null in this case
                                        // and is not used.
                                        allData = response.getData();
                                        adapter = new RecyclerViewAdapter<Material>(allData, context, table);
                                        rvItems.setAdapter(adapter);
                                    }
                                    else{
                                        //Atualiza/adiciona novos dados ao ArrayList principal que está a ser usado pelo adapter
                                        final int curSize = adapter.getItemCount();
                                        // The adapter count was read before appending, so the
                                        // insert notice starts at the old end. For example, 20
                                        // rows plus 20 new ones gives notifyItemRangeInserted(20,
                                        // 20), posted to run after the current pass of the view.
                                        allData.addAll(response.getData());
                                        recyclerView.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                adapter.notifyItemRangeInserted(curSize,
                                                        response.getData().size());
                                            }
                                        });
                                    }
                                } else
                                    swipeRefreshLayout.setRefreshing(false);
                            }
                            @Override
                            public void onFailure(HTTPResponse error) {
                                swipeRefreshLayout.setRefreshing(false);
                                // Both failure callbacks show the same table-specific error alert
                                // after stopping the spinner.
                                Utils.alertErrors(context, Utils.getRetrofitError(error, table, context));
                            }
                        });
                    }
                    else{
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
        else {
            Utils.msgInternetChecks(context);
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public Map<String, String> getFilter() {
        // Builds the request parameters for the current page: a JSON array of filter clauses plus
        // page, language and page size. Each clause is added only when its input is set, so with
        // no search, warehouse or asset group the filter array is empty.
        Map<String, String> data = new HashMap<>();
        ArrayList<Object> customFilter = new ArrayList<>();

        //Pesquisa de código ou designação
        if(!search.getQuery().toString().isEmpty()) {
            // The search term is matched against code and description with case-insensitive ILIKE,
            // and a match in either column is enough.
            String columns = table + ".code ILIKE ? OR " + table + ".description ILIKE ?";
            customFilter.add(MivirioClient.getInstance().getFilterOR(columns, MivirioClient.getInstance().getArrayOfValues(columns, search.getQuery().toString()), "", ""));
        }

        //Filtro por armazém
        if(_filterRecyclerView != null && _filterRecyclerView.getWarehouse() != null) {
            // An inner join on the warehouse link table keeps only materials linked to the chosen
            // warehouse id.
            customFilter.add(MivirioClient.getInstance().getFilterORJoins("warehouses_materials.warehouse_id = " + _filterRecyclerView.getWarehouse().getId(), "", "INNER", "warehouses_materials", "","",""));
        }

        //Filtro por Grupo de Ativos
        if(assetGroupId > 0) {
            // A left join under an alias keeps materials tied to the given asset group as well as
            // those with no asset group row at all.
            customFilter.add(MivirioClient.getInstance().getFilterORJoins("material_asset_groups_left.asset_group_id = ? OR material_asset_groups_left.asset_group_id IS NULL",
                    String.valueOf(assetGroupId), "LEFT", "material_asset_groups", "material_asset_groups_left","",""));
        }

        // page reads the shared static counter, so the request asks for whichever page getData or
        // onLoadMore set last.
        data.put("page", String.valueOf(page));
        data.put("filter", MivirioClient.getInstance().getJSONArray(customFilter));
        data.put("lang", String.valueOf(Utils.getLocaleDevice()));
        data.put("limit", String.valueOf(MivirioClient.getInstance().numberDataPages));

        return data;
    }

    //Realiza o pedido de paginação aos dados
    @Override
    public void prepareListDataOnline() {
        // Any earlier scroll listener is removed before a new one is added; without that removal,
        // each reload would stack another listener and fire several page loads per scroll.
        if(Utils.isConnected(context)) {
            //Método que recarrega toda a informação da Tabela
            swipeRefreshLayout.setOnRefreshListener(() -> {
                getData(false, null);
            });

            //Método que carrega mais informação correspondente à Tabela em forma de pedido de paginação
            if (scrollListener != null) {
                rvItems.removeOnScrollListener(scrollListener);
            }
            scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int currentPage, int totalItemsCount, RecyclerView view) {
                    MivirioLog.i(TAG, "onLoadMore: " + currentPage + " totalItemsCount: " + totalItemsCount);

                    // Stops once the last known page is loaded. For example, with totalPages 3 the
                    // scroll loads request pages 2 and 3, then nothing more.
                    if(page >= totalPages) {
                        MivirioLog.i(TAG, "Já fez a sincronização de todas as paginas");
                    }
                    else {
                        //Verifica se tem rede para continuar com o pedido de paginação
                        if(Utils.isConnected(context)) {
                            swipeRefreshLayout.setRefreshing(true);
                            // page is raised before getData, so getFilter sends the new page
                            // number.
                            page++;
                            getData(true, view);
                        }
                        else {
                            Utils.msgInternetChecks(context);
                        }
                    }
                }
            };

            rvItems.addOnScrollListener(scrollListener);

            getData(false, null);
        }
        else {
            Utils.msgInternetChecks(context);
        }
    }

    @Override
    public void prepareListDataLocal() {

        try {
            // Offline there is nothing to fetch, so a pull only stops the spinner.
            swipeRefreshLayout.setOnRefreshListener(() -> swipeRefreshLayout.setRefreshing(false));
            // The count uses the same filter and search as the list query; it bounds local paging
            // and feeds the footer.
            final long countData = RecyclerViewDao.getCountMaterial(databaseHelper, _filterRecyclerView, search.getQuery().toString());

            // Page 0 is the first local page; later pages use the currentPage value passed to
            // onLoadMore.
            allData = RecyclerViewDao.getAllMaterial(databaseHelper,0, _filterRecyclerView, search.getQuery().toString());

            adapter = new RecyclerViewAdapter<Material>(allData, getActivity(), table);
            rvItems.setAdapter(adapter);

            // The footer is only updated for a non-negative count.
            if(countData >= 0)
                txtFooter.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(countData)));

            if (scrollListener != null) {
                rvItems.removeOnScrollListener(scrollListener);
            }
            scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int currentPage, int totalItemsCount, final RecyclerView view) {
                    // Loads another page while the list holds no more rows than the counted total,
                    // then appends it and posts the insert notice from the old end.
                    if (allData.size() <= countData) {

                        List<Material> moreItems = RecyclerViewDao.getAllMaterial(databaseHelper, currentPage, _filterRecyclerView, search.getQuery().toString());
                        //Atualiza/adiciona novos dados ao ArrayList principal que está a ser usado pelo adapter
                        final int curSize = adapter.getItemCount();
                        allData.addAll(moreItems);
                        view.post(new Runnable() {
                            @Override
                            public void run() {
                                adapter.notifyItemRangeInserted(curSize,
                                        moreItems.size());
                            }
                        });
                    }
                }
            };
            rvItems.addOnScrollListener(scrollListener);
        }
        catch (Exception e) {
            // Any exception from the database reads or adapter setup is passed to the error
            // display instead of propagating.
            Utils.errorShows(e);
        }
    }

    @Override
    public void sendData() {
        Intent data = new Intent();
        data.putExtra("material_id", itemSelected.getId());
        data.putExtra("material", new Gson().toJson(itemSelected));

        // The result is delivered by calling the target fragment's onActivityResult directly, so
        // the opener must have set a target fragment and request code. Both the id and the full
        // material as JSON are passed.
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, data);

        // Pops after delivery, so the opener is back on screen with the result already delivered.
        getFragmentManager().popBackStack();
    }
}
