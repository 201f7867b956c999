/*
 * Shows a searchable, scrolling list of assets of one type and hands the tapped asset back to
 * whoever opened it. After onCreateView reads its arguments, setFields wires the views and search
 * listeners, and checkOnlineMode picks a source. Online, it signs in and then requests pages built
 * by getFilter; offline, it reads pages from the local database. In both cases a swipe refresh
 * listener and an endless scroll listener fill allData, which backs the adapter. page and
 * totalPages are static, so every instance shares them. A tap either opens the tire list in tire
 * measurement mode or returns the asset through sendData.
 */
package com.mivirio.wert.views.recyclers;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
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
import com.mivirio.wert.controllers.ai.CustomMessagesAiActivity;
import com.mivirio.wert.controllers.daos.RecyclerViewDao;
import com.mivirio.wert.controllers.daos.UserDao;
import com.mivirio.wert.controllers.fragments.historic.TabFilterLogicAssetTreeMovimentation;
import com.mivirio.wert.controllers.fragments.historic.TabFilterLogicTree;
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacks;
import com.mivirio.wert.controllers.services.MivirioCallbacksClass;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.interfaces.InterfaceMivirio;
import com.mivirio.wert.interfaces.ListViewMivirio;
import com.mivirio.wert.models.Asset;
import com.mivirio.wert.models.AssetType;
import com.mivirio.wert.models.PermissionUserGroupDevice;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.FilterRecyclerView;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.models.configs.TablesFieldsNames;
import com.mivirio.wert.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own SearchView query and close listener, so search events drive checkOnlineMode
 * directly.
 */
public class ListViewAsset extends Fragment implements SearchView.OnQueryTextListener, SearchView.OnCloseListener,
        InterfaceMivirio,
        ListViewMivirio {
    protected static final String TAG = "ListViewAsset";
    // region Variables
    static DatabaseHelper databaseHelper;
    /**
     * Table name used as the adapter's table, as the prefix of every filter column and in error
     * messages.
     */
    private static String table = "assets";
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Forces online loading in checkOnlineMode even when the application reports offline; being
     * static, setting it affects every instance.
     */
    private static boolean _isOnline = false;
    /**
     * Chooses which asset tree helper getFilter uses: TabFilterLogicTree when false,
     * TabFilterLogicAssetTreeMovimentation when true.
     */
    private static boolean _isDestination = false;
    /**
     * Starts as null. It must be set before use when SHOW_DISABLED is true or tire measurement
     * mode is on, because those paths call methods on it directly.
     */
    private FilterRecyclerView _filterRecyclerView = null;
    /**
     * Current online page, starting at 1. getData(false, …) resets it and onLoadMore increments
     * it, and getFilter sends it with the request.
     */
    private static int page = 1;
    /**
     * Page count returned by logMetaTable for the last response; onLoadMore stops requesting once
     * page reaches it.
     */
    private static int totalPages = 0;
    private static SessionUser sessionUser;
    private RecyclerView rvItems;
    private RecyclerViewAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    private EndlessRecyclerViewScrollListener scrollListener;
    private SearchView search;
    private TextView txtFooter;
    private Button btnClose;
    private boolean _isTireMeasurement = false;
    private Asset itemSelected = new Asset();
    /**
     * Backing list for the adapter. A reload replaces it, load more appends to it, and a tap reads
     * from it by adapter position, so it must stay the same list the adapter holds.
     */
    private List<Asset> allData = new ArrayList<>();
    /**
     * Replaced by the "asset_type_id" argument whenever arguments exist; Bundle.getInt yields 0 if
     * that key is absent.
     */
    int assetType = AssetType.ASSET;
    /**
     * Never reassigned in this class, so the local DAO queries always receive 0.
     */
    private int assetId = 0;
    Context context;
    boolean isDatasheetFilter;
    /**
     * Set from the "is_active_key" argument. It makes both getFilter and prepareListDataLocal
     * include inactive assets.
     */
    private Boolean SHOW_DISABLED = false;
    /**
     * Set from the "is_ai" argument. It switches sendData and the close button from back-stack
     * popping to removing this fragment.
     */
    private Boolean isAi = false;

    // endregion

    public ListViewAsset() {
        // Required empty public constructor
    }

    public void setFilterRecyclerView(FilterRecyclerView filterRecyclerView) {
        this._filterRecyclerView = filterRecyclerView;
    }

    public static boolean isOnline() {
        return _isOnline;
    }

    public static void setIsOnline(boolean isOnline) {
        ListViewAsset._isOnline = isOnline;
    }

    public static void isDestination(boolean isDestination) {
        ListViewAsset._isDestination = isDestination;
    }

    /**
     * Must be called before the view is created, since onCreateView and onResume read it to set
     * the title and tap behaviour.
     */
    public void isTireMeasurement(boolean isTireMeasurement) {
        _isTireMeasurement = isTireMeasurement;
    }

    public static String getTAG() {
        return ListViewAsset.TAG;
    }

    // region Override
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        View v = inflater.inflate(R.layout.activity_recycler_view, container, false);
        this.context = getActivity();
        // The helper is stored in a static field and reused by the DAO calls. If loading the
        // session user fails, the error is shown and sessionUser keeps whatever value it had
        // before.
        databaseHelper = DatabaseHelper.getHelper(context);
        try {
            sessionUser = UserDao.getSessionUser(databaseHelper);
        } catch (Exception ex) {
            Utils.errorShows(ex);
        }

        if (_isTireMeasurement)
            ((MainActivity) getActivity()).setActionBarTitle(context.getString(R.string.wert_title_tire_measurement), PermissionUserGroupDevice.MENU_TIRE_PREDICTIVE_MEASUREMENT);

        Bundle args = getArguments();

        // Arguments are optional; without them the field defaults above stay in force.
        if (args != null) {
            this.assetType = args.getInt("asset_type_id");
            this.isDatasheetFilter = args.getBoolean("is_datasheet_filter", false);
            this.SHOW_DISABLED = args.getBoolean("is_active_key", false);
            this.isAi = args.getBoolean("is_ai", false);
        }

        // setFields must run before checkOnlineMode, because loading uses swipeRefreshLayout,
        // rvItems, search and linearLayoutManager.
        setFields(v);
        checkOnlineMode();

        // The position given to the tap handler indexes allData directly.
        rvItems.addOnItemTouchListener(new RecyclerItemClickListener(context, rvItems, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {// clique curto
                Utils.hideKeyboardView(context, view);
                itemSelected = allData.get(position);
                // In tire measurement mode the chosen asset is stored in the shared filter and a
                // tire list is stacked on top of this fragment, instead of returning a result.
                if (_isTireMeasurement) {
                    _filterRecyclerView.setAsset(itemSelected);
                    RecyclerViewTireOnline fragment = new RecyclerViewTireOnline();
                    fragment.setFilterRecyclerView(_filterRecyclerView);
                    fragment.isTireMeasurement(true);
                    // Registers this fragment as the target, with the tire request code, so the
                    // tire list can report back through onActivityResult.
                    fragment.setTargetFragment(ListViewAsset.this, TablesFieldsNames.RECYCLER_VIEW_TIRE_ONLINE);
                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    transaction.add(R.id.fragment_layout, fragment, "RecyclerViewTireOnline");
                    transaction.addToBackStack(fragment.getTag()).commit();
                } else {
                    sendData();
                }
            }

            @Override
            public void onLongItemClick(View view, int position) {// clique longo
            }
        }));
        return v;
    }

    @Override
    public boolean onClose() {
        // Clears the text so the following reload runs without a search condition.
        search.setQuery("", true);
        MivirioLog.i(TAG, "onClose: " + search.getQuery().toString());
        checkOnlineMode();
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {// digitou e pressionou enter
        MivirioLog.i(TAG, "onQueryTextSubmit: " + query);
        // Submitting reloads only for queries longer than two characters or an empty one. For
        // example, "ab" changes nothing, while "abc" reloads.
        if (query.length() > 2) {
            checkOnlineMode();
        } else if (query.equals("")) {
            checkOnlineMode();
        }
        return true;
    }

    @Override
    public boolean onQueryTextChange(String s) {// Enquanto digita
        MivirioLog.i(TAG, "onQueryTextChange: " + s);

        // While online, typing reloads only when the box is cleared, and other text waits for
        // submit. While offline, every keystroke reloads from the local database.
        if (MivirioApplication.isOnline() && s.length() == 0) {
            checkOnlineMode();
        } else if (!MivirioApplication.isOnline()) {
            checkOnlineMode();
        }
        return true;
    }

    @Override
    public void sendData() {
        // The result carries both the asset id and the whole asset serialised to JSON by Gson.
        Intent intent = new Intent();
        Gson gson = new Gson();
        intent.putExtra("asset_id", itemSelected.getId());
        intent.putExtra("asset", gson.toJson(itemSelected));

        // In AI mode the host activity is asked for the asset's details and this fragment removes
        // itself; executePendingTransactions makes the removal happen immediately. Nothing happens
        // if the host is another activity.
        if (isAi) {
            if (getActivity() instanceof CustomMessagesAiActivity) {
                CustomMessagesAiActivity activity = (CustomMessagesAiActivity) getActivity();
                activity.getQrCodeDetails(itemSelected.getId());
                getFragmentManager().beginTransaction().remove(this).commit();
                getFragmentManager().executePendingTransactions();
            }
        } else {
            // Otherwise a target fragment set by the caller is required; it receives RESULT_OK
            // with the request code it registered before this fragment is popped.
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public void setFields(View v) {
        swipeRefreshLayout = v.findViewById(R.id.swipe_refresh_layout);
        rvItems = v.findViewById(R.id.recycler_view);
        search = v.findViewById(R.id.search_view);
        txtFooter = v.findViewById(R.id.txt_footer_recyclerview);
        btnClose = v.findViewById(R.id.btn_close);

        Activity parentActivity = getActivity();
        if (parentActivity instanceof MainActivity) ((MainActivity) parentActivity).setBackgroundColorButton(v);

        linearLayoutManager = new LinearLayoutManager(context);
        rvItems.setLayoutManager(linearLayoutManager);
        search.setOnQueryTextListener(this);
        search.setOnCloseListener(this);
        // The submit button is enabled only when the application is online at setup, because
        // online text search happens on submit.
        if (MivirioApplication.isOnline()) {
            search.setSubmitButtonEnabled(true);
        }

        btnClose.setOnClickListener(v1 -> {
            Utils.hideKeyboardView(context, v1);
            if (isAi) {
                getFragmentManager().beginTransaction().remove(this).commit();
                getFragmentManager().executePendingTransactions();
            } else {
                getFragmentManager().popBackStack();
            }
        });
    }

    @Override
    public void checkOnlineMode() {
        // Either the application-wide state or the static override is enough to choose the remote
        // source.
        if (MivirioApplication.isOnline() || _isOnline) {
            prepareListDataOnline();
        } else {
            prepareListDataLocal();
        }
    }

    // region OnLine
    @Override
    public void getData(boolean isNewPage, RecyclerView recyclerView) {// true: next page, false: reload from the first page
        // The spinner starts before the connectivity check. The early return stops it again, so no
        // request is made offline.
        swipeRefreshLayout.setRefreshing(true);
        if (!Utils.isConnected(context)) {// verifica se esta on

            Utils.msgInternetChecks(context);
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        // A reload starts over at page 1, clears the list and notifies the current adapter, so no
        // stale rows stay visible before the new adapter is set.
        if (!isNewPage) {
            page = 1;
            totalPages = 0;
            allData.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        // Every fetch signs in first. The asset request is sent only after a successful sign-in;
        // an unsuccessful one just stops the spinner.
        MivirioClient.getInstance().setRequestLogin(sessionUser,false);
        MivirioClient.getInstance().createClient();
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if(success){
                    MivirioClient.getInstance().getAsset(getFilter(), new MivirioCallbacksClass<GenericResponseGet<Asset>>() {
                        @Override
                        public void onResponse(GenericResponseGet<Asset> response) {
                            if (response.getData() != null) {
                                totalPages = MivirioClient.getInstance().logMetaTable(response.getMeta(), "unknown_online", page);

                                // The footer shows the total count from the response metadata, not
                                // the number of rows loaded so far.
                                txtFooter.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(response.getMeta().getCount())));

                                swipeRefreshLayout.setRefreshing(false);
                                // For a following page, curSize is read before addAll. For
                                // example, with 20 rows shown and 20 received, rows 20 to 39 are
                                // reported as inserted. The notify is posted to the view so it
                                // runs after the current scroll callback.
                                if (isNewPage) {
                                    int curSize = adapter.getItemCount();
                                    int insertedCount = response.getData().size();
                                    allData.addAll(response.getData());//adiciona em quantos foram sem.lidos

                                    recyclerView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            adapter.notifyItemRangeInserted(curSize, insertedCount);
                                        }
                                    });
                                } else {
                                    // A reload adopts the response list as allData and builds a
                                    // new adapter over it, so tap positions and rows stay aligned.
                                    allData = response.getData();

                                    adapter = new RecyclerViewAdapter<>(allData, context, table);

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
                }else{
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
        // Builds the request parameters: page, a JSON array of filter conditions, device language
        // and page size.
        Map<String, String> filter = new HashMap<>();

        ArrayList<Map<String, String>> filterArray = new ArrayList<>();

        //Pesquisa
        if (!search.getQuery().toString().isEmpty()) {
            // One OR condition matches the search text case-insensitively against both code and
            // description, with one value per placeholder.
            String query = table + ".code ILIKE ? OR " + table + ".description ILIKE ? ";
            filterArray.add(MivirioClient.getFilterOR(query, MivirioClient.getArrayOfValues(query, search.getQuery().toString()), "", ""));
        }
        //Tipo equipamento
        filterArray.add(MivirioClient.getInstance().getFilter(table + ".asset_type_id", "" + assetType));

        // Filters by the session user's manufacturer only in datasheet mode and only when the user
        // has one.
        if (isDatasheetFilter && sessionUser.getManufacturerId() != null) {
            filterArray.add(MivirioClient.getInstance().getFilter(table + ".manufacturer_id", "" + sessionUser.getManufacturerId()));
        }

        ArrayList<Map<String, String>> applyFilterAssetTree;
        // Marks the shared filter to include inactive assets and tells the server through the
        // is_active_key parameter.
        if (SHOW_DISABLED) {
            _filterRecyclerView.setFilterAssetActiveOrNot(true);
            filter.put("is_active_key", "TRUE");
        }

        // The tree helper returns the list actually sent; the search and type conditions are
        // passed in and combined with the tree selection held in _filterRecyclerView.
        if (!_isDestination) {
            applyFilterAssetTree = TabFilterLogicTree.setFilterRecyclerViewOnlineWildCard(table, filterArray, _filterRecyclerView, false);
        } else {
            applyFilterAssetTree = TabFilterLogicAssetTreeMovimentation.setFilterRecyclerViewOnlineWildCard(table, filterArray, _filterRecyclerView);
        }

        // Adds a condition limiting results to collection assets when the shared filter asks for
        // them.
        if (_filterRecyclerView != null && _filterRecyclerView.isCollectionAsset()) {
            applyFilterAssetTree.add(MivirioClient.getInstance().getFilterOR(table + ".is_collection_asset = " + true, "", "", ""));
        }

        //Página
        filter.put("page", String.valueOf(page));

        //FILTRO
        filter.put("filter", MivirioClient.getInstance().getJSONArray(applyFilterAssetTree));

        //Língua
        filter.put("lang", String.valueOf(Utils.getLocaleDevice()));
        //Tamanho do vetor
        filter.put("limit", String.valueOf(MivirioClient.getInstance().numberDataPages));

        return filter;
    }

    @Override
    public void prepareListDataOnline() {
        if (Utils.isConnected(context)) {
            // A swipe always reloads from the first page.
            swipeRefreshLayout.setOnRefreshListener(() -> getData(false, null));
            // Scroll load more
            if (scrollListener != null) {
                rvItems.removeOnScrollListener(scrollListener);
            }
            scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                    MivirioLog.i(TAG, "onLoadMore: " + page + " totalItemsCount: " + totalItemsCount);
                    // Uses the class's static page rather than the listener's page argument. For
                    // example, with page 3 and totalPages 3 nothing more is requested.
                    if (ListViewAsset.page >= totalPages) {
                        MivirioLog.i(TAG, "Já fez a sincronização de todas as paginas");
                    } else if (Utils.isConnected(context)) {
                        swipeRefreshLayout.setRefreshing(true);
                        // The page is incremented before getData so getFilter sends the next page
                        // number.
                        ListViewAsset.page++;
                        getData(true, view);
                    } else {
                        Utils.msgInternetChecks(context);
                    }
                }
            };
            rvItems.addOnScrollListener(scrollListener);
            // The first page is loaded right after the listeners are installed.
            getData(false, null);
        } else {
            Utils.msgInternetChecks(context);
        }
    }
    // endregion

    // region Offline

    @Override
    public void prepareListDataLocal() {
        // Offline, a swipe only stops the spinner; the list is reloaded through search or
        // checkOnlineMode instead.
        swipeRefreshLayout.setOnRefreshListener(() -> swipeRefreshLayout.setRefreshing(false));
        long quantityData;
        try {
            // The show-disabled choice is pushed into the shared filter object, which both DAO
            // calls read.
            if (SHOW_DISABLED)
                _filterRecyclerView.setShowDisabled(true);

            // Count and first page (index 0) use the same type, filter, search text and asset id,
            // so the footer matches what scrolling can reach.
            quantityData = RecyclerViewDao.getCountAsset(databaseHelper, assetType, _filterRecyclerView, search.getQuery().toString());
            allData = RecyclerViewDao.getAllAsset(databaseHelper, 0, assetType, _filterRecyclerView, search.getQuery().toString(), assetId);
            adapter = new RecyclerViewAdapter<>(allData, getActivity(), table);
            rvItems.setAdapter(adapter);

            if (quantityData >= 0)
                txtFooter.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(quantityData)));// Total de dados

            if (scrollListener != null) {
                rvItems.removeOnScrollListener(scrollListener);
            }
            scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {// QUANDO ATINGIR O LIMITE DA TELA, SERÁ ATUALIZADO AUTOMATICAMENTE
                    // Offline paging uses the listener's own page argument as the DAO page index.
                    // It keeps querying while allData.size() <= quantityData, and an empty result
                    // reports zero inserted rows.
                    if (allData.size() <= quantityData) {
                        List<Asset> newAssets = RecyclerViewDao.getAllAsset(databaseHelper, page, assetType, _filterRecyclerView, search.getQuery().toString(), assetId);

                        int curSize = adapter.getItemCount();
                        allData.addAll(newAssets);//adiciona em quantos foram sem.lidos

                        view.post(new Runnable() {
                            @Override
                            public void run() {
                                adapter.notifyItemRangeInserted(curSize, newAssets.size());
                            }
                        });
                    }
                }
            };
            rvItems.addOnScrollListener(scrollListener);
        } catch (Exception ex) {
            Utils.errorShows(ex);
        }
    }

    // endregion

    public void setTitle() {
        MivirioLog.i(TAG, "setTitle");
        // Runs on every resume, so the tire measurement title comes back when a stacked fragment
        // such as the tire list is popped.
        if (_isTireMeasurement)
            ((MainActivity) getActivity()).setActionBarTitle(context.getString(R.string.wert_title_tire_measurement), PermissionUserGroupDevice.MENU_TIRE_PREDICTIVE_MEASUREMENT);
    }

    @Override
    public void onResume() {
        super.onResume();
        MivirioLog.i(TAG, "onResume");
        setTitle();
    }

    @Override
    public void onPause() {
        super.onPause();
        MivirioLog.i(TAG, "onPause");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results from the tire list reach here but are only logged and passed on to the
        // superclass.
        MivirioLog.e(TAG, "onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
    }
// endregion


}
