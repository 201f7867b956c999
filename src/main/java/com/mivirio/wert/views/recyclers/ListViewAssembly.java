/*
 * Lists server records in a searchable, paged RecyclerView and hands the tapped one back as JSON.
 * onCreateView reads the session user and arguments, wires the views and calls checkOnlineMode,
 * which leads to prepareListDataOnline; that method installs the pull-to-refresh and
 * endless-scroll listeners and calls getData(false) for the first page. getData signs in, then
 * requests records with the parameters built by getFilter, either replacing allData or appending
 * to it. Search callbacks and onClose re-enter checkOnlineMode to reload. page, totalPages, the
 * two flags, sessionUser and databaseHelper are static, so a new instance starts from whatever the
 * last one left.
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
import com.mivirio.wert.controllers.fragments.historic.TabFilterLogicAssetTreeMovimentation;
import com.mivirio.wert.controllers.fragments.historic.TabFilterLogicTree;
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacks;
import com.mivirio.wert.controllers.services.MivirioCallbacksClass;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.interfaces.InterfaceMivirio;
import com.mivirio.wert.interfaces.ListViewMivirio;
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
 * Picker fragment that loads assets of one type from the server page by page and returns the
 * tapped item to its target fragment. The paging state and the online flags are static, so they
 * are shared by every instance and outlive a single view.
 */
public class ListViewAssembly extends Fragment implements SearchView.OnQueryTextListener, SearchView.OnCloseListener, InterfaceMivirio,
        ListViewMivirio {

    protected static final String TAG = "ListViewAssembly";
    /**
     * Reassigned on every onCreateView from the current context and used only to read the session
     * user.
     */
    static DatabaseHelper databaseHelper;
    /**
     * Chooses which tree-filter helper getFilter uses: the movement helper when true, the plain
     * tree helper otherwise.
     */
    private static boolean _isDestination;
    /**
     * Lets checkOnlineMode load from the server even when MivirioApplication.isOnline() reports
     * offline.
     */
    private static boolean _isOnline;
    Context context;
    /**
     * One-based page sent in the request. A full reload resets it to 1, onLoadMore increments it,
     * and a failed scroll request decrements it again.
     */
    private static int page = 1;
    /**
     * getFilter dereferences this when SHOW_DISABLED is true and passes it to the tree helpers, so
     * it needs setting before the first load.
     */
    private FilterRecyclerView _filterRecyclerView = null;
    private LinearLayoutManager linearLayoutManager;
    private EndlessRecyclerViewScrollListener scrollListener;
    private SearchView search;
    private RecyclerView rvItems;
    private Button btnClose;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView txtFooter;
    private Assembly itemSelected = new Assembly();
    /**
     * On a full reload this list object is replaced by the response list; on scroll pages it grows
     * in place, so the adapter built from it sees the new rows.
     */
    private List<Assembly> allData = new ArrayList<>();
    /**
     * Taken from the response meta and reset to 0 on reload. onLoadMore stops requesting once page
     * reaches it.
     */
    private static int totalPages;
    private static SessionUser sessionUser;
    /**
     * Used as the column prefix in filter keys and also passed to the adapter and to error
     * mapping.
     */
    private static String table = "assets";
    /**
     * Defaults to the assembly type; the "asset_type_id" argument overrides it and getFilter
     * always sends it as a filter.
     */
    int assetType = AssetType.ASSEMBLY;
    private RecyclerViewAdapter adapter;
    /**
     * Read from the "is_active_key" argument; when true, getFilter adds the active-key parameter.
     */
    private Boolean SHOW_DISABLED = false;

    public void setFilterRecyclerView(FilterRecyclerView fragmentFilter){
        _filterRecyclerView = fragmentFilter;
    }


    public static boolean isIsOnline() {
        return _isOnline;
    }

    public static void setIsOnline(boolean isOnlineMsg) {
        _isOnline = isOnlineMsg;
    }


    /**
     * Static, so the value applies to every instance until it is set again.
     */
    public static void isDestination(boolean isDestinationMsg) {
        _isDestination = isDestinationMsg;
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
        try {
            // A failure is only shown, and sessionUser keeps whatever static value it held before.
            sessionUser = UserDao.getSessionUser(databaseHelper);
        }catch (Exception e){
            Utils.errorShows(e);
        }

        Bundle b = this.getArguments();

        if(b != null){
            assetType = b.getInt("asset_type_id");
            SHOW_DISABLED = b.getBoolean("is_active_key", false);
        }

        setFields(view);

        // Triggers the first load, but only when one of the two online flags is set.
        checkOnlineMode();

        rvItems.addOnItemTouchListener(
         new RecyclerItemClickListener(context, rvItems, new RecyclerItemClickListener.OnItemClickListener() {
              @Override
              public void onItemClick(View view, int position) {
                  Utils.hideKeyboardView(context, view);
                  // seleciona o item clicado e devolve ao fragment de origem
                  itemSelected = allData.get(position);
                  sendData();
              }
              @Override
              public void onLongItemClick(View view, int position) {
              }
          })
        );
        return view;
    }


    @Override
    public boolean onClose() {
        // Clearing the query first makes getFilter drop the text filter in the reload below.
        search.setQuery("", true);
        MivirioLog.i(TAG,"onClose: " + search.getQuery().toString());
        checkOnlineMode();
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String newText) {
        MivirioLog.i(TAG,"onQueryTextSubmit: " + newText);
        // verifica se quantidade de caracteres na pesquisa é maior que 2
        if(newText.length() > 2){
            checkOnlineMode();
        }else if(newText.equals("")){
            checkOnlineMode();
        }
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        MivirioLog.i(TAG,"onQueryTextChange: " + newText);

        // Online, typing waits for submit and only clearing the text reloads. Offline, every
        // keystroke calls checkOnlineMode, which loads only if _isOnline is set.
        if(MivirioApplication.isOnline() && newText.length() == 0){
            checkOnlineMode();
        }else if(!MivirioApplication.isOnline()){
            checkOnlineMode();
        }
        return true;
    }

    @Override
    public void sendData() {
        Intent returnIntent = new Intent();
        Gson gson = new Gson();
        // A vehicle record is moved into the vehicle fields, and the asset fields are nulled, so
        // the receiver finds it under the vehicle keys.
        if(itemSelected != null && itemSelected.getAsset() != null
                && itemSelected.getAsset().getAssetTypeId() == AssetType.VEHICLE){
            itemSelected.setVehicle(itemSelected.getAsset());
            itemSelected.setVehicleId(itemSelected.getAssetId());
            itemSelected.setAsset(null);
            itemSelected.setAssetId(null);
        }
        returnIntent.putExtra("assembly_id", itemSelected.getId());
        returnIntent.putExtra("assembly", gson.toJson(itemSelected));
        // The result goes straight to the target fragment's onActivityResult, so a target fragment
        // must have been set before this picker was shown. The picker is then popped.
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, returnIntent);
        getFragmentManager().popBackStack();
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
        // The submit button is enabled only if the application reports online when the view is
        // built.
        if(MivirioApplication.isOnline()){
            search.setSubmitButtonEnabled(true);
        }
        btnClose.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            getFragmentManager().popBackStack();
        });
    }

    @Override
    public void checkOnlineMode() {
        if(MivirioApplication.isOnline() || _isOnline){
            prepareListDataOnline();
        }
    }

    @Override
    public void getData(boolean isScroll, RecyclerView view) {
        swipeRefreshLayout.setRefreshing(true);
        // Without a connection the list and page state stay unchanged; only a message is shown and
        // the spinner is stopped.
        if(Utils.isConnected(context)) {
            // A full reload resets paging and clears the rows first. Notifying the old adapter
            // removes the stale rows before the response arrives.
            if (!isScroll){
                page = 1;
                totalPages = 0;
                allData.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
            // Every request refreshes the login for the stored session user and rebuilds the
            // client. Records are fetched only if sign-in reports success.
            MivirioClient.getInstance().setRequestLogin(sessionUser, false);
            MivirioClient.getInstance().createClient();
            MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                @Override
                public void onResponse(Boolean success) {
                    if(success) {
                        MivirioClient.getInstance().getAssembly(getFilter(), new MivirioCallbacksClass<GenericResponseGet<Assembly>>() {
                            @Override
                            public void onResponse(GenericResponseGet<Assembly> response) {
                                if (response.getData() != null) {
                                    // totalPages is recomputed on every response from the meta and
                                    // the page just requested.
                                    totalPages = MivirioClient.getInstance().logMetaTable(response.getMeta(), "unknown_online", page);

                                    txtFooter.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(response.getMeta().getCount())));

                                    swipeRefreshLayout.setRefreshing(false);
                                    if (isScroll) {
                                        // The old size is captured before appending, so with 20
                                        // rows and a 20-row page the inserted range is 20 to 39.
                                        // The notification is posted so it runs after the current
                                        // scroll pass.
                                        int curSize = adapter.getItemCount();
                                        allData.addAll(response.getData());
                                        view.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                adapter.notifyItemRangeInserted(curSize, response.getData().size());
                                            }
                                        });
                                    } else {
                                        // The first page replaces the list and gets a fresh
                                        // adapter rather than a notification.
                                        allData = response.getData();
                                        adapter = new RecyclerViewAdapter(allData, context, table);
                                        rvItems.setAdapter(adapter);
                                    }
                                }else{
                                    swipeRefreshLayout.setRefreshing(false);
                                }
                            }

                            @Override
                            public void onFailure(HTTPResponse error) {
                                // Rolling the page back lets the next onLoadMore ask for the same
                                // page again; a failed page 3 leaves page at 2.
                                if (isScroll) page--;
                                swipeRefreshLayout.setRefreshing(false);
                                Utils.alertErrors(context, Utils.getRetrofitError(error, table, context));
                            }
                        });
                    }else{
                        if (isScroll) page--;
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }

                @Override
                public void onFailure(HTTPResponse error) {
                    if (isScroll) page--;
                    swipeRefreshLayout.setRefreshing(false);
                    Utils.alertErrors(context, Utils.getRetrofitError(error, table, context));
                }
            });
        }else {
            Utils.msgInternetChecks(context);
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void prepareListDataLocal() {
        // Only stops the spinner on refresh; no rows are loaded in this path.
        swipeRefreshLayout.setOnRefreshListener(() -> swipeRefreshLayout.setRefreshing(false));
    }

    @Override
    public Map<String, String> getFilter() {
        Map<String, String> params = new HashMap<>();
        ArrayList jsonFilters = new ArrayList<>();

        // Non-empty search text is matched against code OR description with ILIKE, and
        // getArrayOfValues supplies the values for both placeholders.
        if (!search.getQuery().toString().isEmpty()) {
            String keyOr = table + ".code ILIKE ? OR " + table + ".description ILIKE ?";
            jsonFilters.add(MivirioClient.getInstance().getFilterOR(keyOr,
                    MivirioClient.getArrayOfValues(keyOr, search.getQuery().toString()), "", ""));
        }

        // filtra pelo tipo de asset recebido (Assembly por padrão)
        jsonFilters.add(MivirioClient.getInstance().getFilter(table + ".asset_type_id", assetType+""));

        // Turns on the active filter in the shared filter object and sends is_active_key as
        // "TRUE".
        if(SHOW_DISABLED){
            _filterRecyclerView.setFilterAssetActiveOrNot(true);
            params.put("is_active_key", String.valueOf(true).toUpperCase());
        }
        // insere o filtro na lista do pai para adicionar ao filtro os grupos e os tipos
        ArrayList filters = null;
        // The helper merges the type and text filters with the parent's group and type filters
        // into the final list.
        if(!_isDestination) {
            filters = TabFilterLogicTree.setFilterRecyclerViewOnlineWildCard(table, jsonFilters,  _filterRecyclerView, false);
        }else{
            filters = TabFilterLogicAssetTreeMovimentation.setFilterRecyclerViewOnlineWildCard(table, jsonFilters,  _filterRecyclerView);
        }

        // Sends the static page, so it already holds the increment that onLoadMore made before
        // calling getData.
        params.put("page", String.valueOf(page));
        params.put("filter", MivirioClient.getInstance().getJSONArray(filters));
        params.put("lang", String.valueOf(Utils.getLocaleDevice()));
        // The page size comes from MivirioClient.numberDataPages, and totalPages is derived from
        // the response meta.
        params.put("limit", String.valueOf(MivirioClient.numberDataPages));
        return params;
    }

    @Override
    public void prepareListDataOnline() {
        if(Utils.isConnected(context)) {
            // Pull-to-refresh always reloads from page 1.
            swipeRefreshLayout.setOnRefreshListener(() -> getData(false, null));
            if (scrollListener != null) {
                rvItems.removeOnScrollListener(scrollListener);
            }
            scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int current_page, int totalItemsCount, RecyclerView view) {
                    MivirioLog.i(TAG,"onLoadMore: " + current_page + " totalItemsCount: " + totalItemsCount);
                    // Uses the static page rather than current_page from the listener. With
                    // totalPages 5 and page 5, no further request is made.
                    if(page >= totalPages){
                        MivirioLog.i(TAG,"Já fez a sincronização de todas as paginas");
                    }else {
                        if (!Utils.isConnected(context)){
                            Utils.msgInternetChecks(context);
                        } else{
                            swipeRefreshLayout.setRefreshing(true);
                            page++;
                            getData(true, view);
                        }
                    }
                }
            };
            // Each call replaces the previous scroll listener on the RecyclerView.
            rvItems.addOnScrollListener(scrollListener);
            // Every call ends with a full reload from page 1.
            getData(false, null);
        }else{
            Utils.msgInternetChecks(context);
        }
    }

}
