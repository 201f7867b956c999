/*
 * Shows a searchable, paged list of asset parts from either the server or the local database, and
 * hands the tapped part back to the fragment that opened it. checkOnlineMode picks the source, and
 * is re-run whenever the search changes. The online path signs in, then asks for pages built by
 * getFilter, adding later pages as the user scrolls. The local path reads a count and the first
 * page from RecyclerViewDao and loads more pages on scroll. The page counters, flags, database
 * helper and session user are static, so every instance shares them; the arguments bundle must
 * hold "is_asset_part_child" before the view is created.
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
import com.mivirio.wert.controllers.fragments.historic.TabFilterLogicAssetTreeMovimentation;
import com.mivirio.wert.controllers.fragments.historic.TabFilterLogicTree;
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacks;
import com.mivirio.wert.controllers.services.MivirioCallbacksClass;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.interfaces.InterfaceMivirio;
import com.mivirio.wert.interfaces.ListViewMivirio;
import com.mivirio.wert.models.AssetPart;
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

public class ListViewAssetPart extends Fragment implements SearchView.OnQueryTextListener, SearchView.OnCloseListener, InterfaceMivirio, ListViewMivirio {

    protected static final String TAG = ListViewAssetPart.class.getSimpleName();
    Context context;
    /**
     * Current server page, counting from 1; getData resets it to 1 on a fresh load and the online
     * scroll listener increments it before each further request.
     */
    private static int page = 1;
    /**
     * Page bound taken from each server response; the online scroll listener stops asking for
     * pages once page reaches it.
     */
    private static int totalPages;
    /**
     * When set, this forces server mode even if MivirioApplication reports offline (see
     * checkOnlineMode).
     */
    private static boolean _isOnline;
    /**
     * Chooses which of the two tree filter builders getFilter passes its filters to.
     */
    private static boolean _isDestination;
    /**
     * Extra filter given to both online filter builders and to the local DAO queries; may stay
     * null if never set.
     */
    private FilterRecyclerView _filterRecyclerView = null;
    /**
     * Backing list of the current adapter; item clicks index into it, so it must always be the
     * same list the adapter shows.
     */
    private List<AssetPart> allData = new ArrayList<>();
    static DatabaseHelper databaseHelper;
    private RecyclerViewAdapter adapter;
    private static SessionUser sessionUser;
    /**
     * Used both as the column prefix in server filters and as the table key passed to the adapter
     * and error mapping.
     */
    private static String table = "asset_parts";
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView rvItems;
    private SearchView search;
    private TextView txtFooter;
    private Button btnClose;
    /**
     * Read from the arguments; true lists only child parts (asset_part_id set), false lists only
     * top-level parts.
     */
    boolean isAssetPartChild = false;
    private LinearLayoutManager linearLayoutManager;
    private EndlessRecyclerViewScrollListener scrollListener;

    private AssetPart itemSelected = new AssetPart();

    public void setFilterRecyclerView(FilterRecyclerView filterRecyclerView) {
        this._filterRecyclerView = filterRecyclerView;
    }

    /**
     * Returns only the forced flag set through setIsOnline, not the device's connectivity.
     */
    public static boolean isOnline() {
        return _isOnline;
    }

    public static void setIsOnline(boolean isOnline) {
        _isOnline = isOnline;
    }

    public static void isDestination(boolean isDestination) {
        _isDestination = isDestination;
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
        View view = inflater.inflate(R.layout.activity_recycler_view, container,
                false);

        // context must be set before setFields, which builds the layout manager from it, and
        // checkOnlineMode runs last because both load paths use the views found there.
        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);

        sessionUser = UserDao.getSessionUser(databaseHelper);

        // Reads the required argument before any load, since getFilter and the DAO queries both
        // depend on it.
        isAssetPartChild = getArguments().getBoolean("is_asset_part_child");

        setFields(view);

        checkOnlineMode();


        // Clicks map the adapter position straight into allData, so both load paths keep allData
        // and the adapter's list as one object.
        rvItems.addOnItemTouchListener(

                new RecyclerItemClickListener(
                        context,
                        rvItems,
                        new RecyclerItemClickListener.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                Utils.hideKeyboardView(context, view);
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
        // Clearing the text first matters because getFilter and the DAO queries read the current
        // query, so the reload that follows lists every part again.
        search.setQuery("", true);

        MivirioLog.i(TAG, "onClose: "+ search.getQuery().toString());
        checkOnlineMode();
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        //Here u can get the value "query" which is entered in the search box.
        MivirioLog.i(TAG, "onQueryTextSubmit: "+ query);
        // Queries of one or two characters are ignored on submit; for example "ab" keeps the
        // current list while "abc" reloads with the filter applied.
        if(query.length() > 2) {
            checkOnlineMode();
        }else if(query.equals("")){
            checkOnlineMode();
        }
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        MivirioLog.i(TAG, "onQueryTextChange: "+ newText);
        // Online, typing only reloads when the box is emptied and otherwise waits for submit;
        // offline, every keystroke reloads because the query is local.
        if (MivirioApplication.isOnline() && newText.length() == 0) {
            checkOnlineMode();
        } else{
            if (!MivirioApplication.isOnline()) {
                checkOnlineMode();
            }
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

        // Kept in a field because each new endless scroll listener is built on this same layout
        // manager.
        linearLayoutManager = new LinearLayoutManager(context);
        rvItems.setLayoutManager(linearLayoutManager);
        search.setOnQueryTextListener(this);
        search.setOnCloseListener(this);
        //SE ONLINE ATIVAR O BOTÃO DE BUSCA
        if (MivirioApplication.isOnline()) {
            // The submit button is only needed online, since offline search already reloads as the
            // user types.
            search.setSubmitButtonEnabled(true);
        }
        btnClose.setOnClickListener(layout -> {
            Utils.hideKeyboardView(context, view);
            // Closing pops the back stack without calling the target fragment, so no result is
            // delivered.
            getFragmentManager().popBackStack();
        });
    }

    @Override
    public void checkOnlineMode() {
        // The server is used when either the application reports online or the forced flag is set.
        if (MivirioApplication.isOnline() || _isOnline) {
            prepareListDataOnline();
        } else {
            prepareListDataLocal();
        }
    }

    @Override
    public void getData(boolean syncPage, final RecyclerView r) {
        // Turns the spinner on, then every exit path below turns it off again: no connection,
        // failed sign-in, empty data, a request failure or a loaded page.
        swipeRefreshLayout.setRefreshing(true);
        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            swipeRefreshLayout.setRefreshing(false);
            return;
        }

        // A fresh load resets the counters before getFilter runs, so the request is for page 1 and
        // the old rows are cleared from the adapter.
        if (!syncPage) {
            page = 1;
            totalPages = 0;
            allData.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        // The client is set up with the session user and signed in first; the asset part request
        // is only made inside a successful sign-in callback.
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().createClient();

        MivirioCallbacks callbacksSignIn = new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {

                    MivirioCallbacksClass<GenericResponseGet<AssetPart>> callback = new MivirioCallbacksClass<GenericResponseGet<AssetPart>>() {
                        @Override
                        public void onResponse(final GenericResponseGet<AssetPart> response) {

                            if (response.getData() != null ) {

                                // The value returned here is the bound that the online onLoadMore
                                // compares page against.
                                totalPages = MivirioClient.logMetaTable(response.getMeta(), "unknown_online", page);

                                txtFooter.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(response.getMeta().getCount())));
                                swipeRefreshLayout.setRefreshing(false);

                                // curSize is read before addAll so the inserted range starts at
                                // the old end; with 20 rows and 20 new ones, rows 20 to 39 are
                                // reported, and the notify is posted to the RecyclerView rather
                                // than run during the scroll callback.
                                if (syncPage) {
                                    final int curSize = adapter.getItemCount();
                                    allData.addAll(response.getData());
                                    r.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            adapter.notifyItemRangeInserted(curSize, response.getData().size());
                                        }
                                    });
                                } else {
                                    // A fresh load replaces the list and builds a new adapter on
                                    // it, keeping the click lookup and the shown rows aligned.
                                    allData = response.getData();

                                    adapter = new RecyclerViewAdapter(allData, context, table);
                                    rvItems.setAdapter(adapter);
                                }
                            } else {
                                // A response without data only stops the spinner and leaves the
                                // current list in place.
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        }

                        @Override
                        public void onFailure(HTTPResponse error) {
                            swipeRefreshLayout.setRefreshing(false);
                            Utils.alertErrors(context, Utils.getRetrofitError(error, table, context));
                        }
                    };

                    MivirioClient.getInstance().getAssetPart(getFilter(), callback);
                } else {
                    // A sign-in that reports false stops the spinner without showing an error,
                    // unlike onFailure below.
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                swipeRefreshLayout.setRefreshing(false);
                Utils.alertErrors(context, Utils.getRetrofitError(error, table, context));
            }
        };
        MivirioClient.getInstance().getSignIn(callbacksSignIn);
    }

    @Override
    public Map<String, String> getFilter() {
        // Builds the request parameters: the search text is matched case-insensitively against
        // code or description, parts are limited to children or top-level by asset_part_id, and
        // the tree filter builder chosen by _isDestination combines these with
        // _filterRecyclerView.
        Map<String, String> map = new HashMap<>();
        ArrayList filters = new ArrayList<>();

        if (!(search.getQuery().toString()).isEmpty()) {
            final String filter = table + ".code" + " ILIKE ? OR " + table + ".description" + " ILIKE ? ";
            filters.add(MivirioClient.getFilterOR(filter, MivirioClient.getArrayOfValues(filter, search.getQuery().toString()), "", ""));
        }

        if (isAssetPartChild) {
            filters.add(MivirioClient.getFilter(table + ".asset_part_id", "", "NOTNULL"));
        } else {
            filters.add(MivirioClient.getFilter(table + ".asset_part_id", "", "ISNULL"));
        }
        final ArrayList listParams;
        if (!_isDestination) {
            listParams = TabFilterLogicTree.setFilterRecyclerViewOnlineWildCard(table, filters, _filterRecyclerView, false);
        } else {
            listParams = TabFilterLogicAssetTreeMovimentation.setFilterRecyclerViewOnlineWildCard(table, filters, _filterRecyclerView);
        }
        // Sends the shared static page counter, so the value set by getData or onLoadMore is the
        // page requested.
        map.put("page", String.valueOf(page));
        map.put("filter", MivirioClient.getJSONArray(listParams));
        map.put("lang", String.valueOf(Utils.getLocaleDevice()));
        map.put("limit", String.valueOf(MivirioClient.numberDataPages));

        return map;
    }

    @Override
    public void prepareListDataOnline() {
        if (Utils.isConnected(context)) {
            // Each call replaces the refresh action and removes the previous scroll listener, so
            // repeated reloads from the search box never stack listeners.
            swipeRefreshLayout.setOnRefreshListener(() -> getData(false, null));

            if (scrollListener != null) {
                rvItems.removeOnScrollListener(scrollListener);
            }
            scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                    MivirioLog.i(TAG, "onLoadMore: " + page + " totalItemsCount: " + totalItemsCount);
                    // Uses the static counter, not the listener's own page argument; with
                    // totalPages of 3, pages 2 and 3 are fetched and then scrolling stops.
                    if ((ListViewAssetPart.page >= totalPages)) {
                        MivirioLog.i(TAG, "Já fez a sincronização de todas as paginas");
                    } else if (Utils.isConnected(context)) {
                        swipeRefreshLayout.setRefreshing(true);
                        // The counter is raised before getData so getFilter asks for the next
                        // page.
                        ListViewAssetPart.page++;
                        getData(true, view);
                    } else {
                        Utils.msgInternetChecks(context);
                    }
                }
            };

            rvItems.addOnScrollListener(scrollListener);
            getData(false, null);
        } else {
            Utils.msgInternetChecks(context);
        }
    }

    @Override
    public void prepareListDataLocal() {
        try {
            // Pulling to refresh does nothing offline except cancel the spinner.
            swipeRefreshLayout.setOnRefreshListener(() -> swipeRefreshLayout.setRefreshing(false));
            // Count and first page (index 0) use the same child flag, filter and query text, so
            // the footer total matches the listed rows.
            final long countData = RecyclerViewDao.getCountAssetPart(databaseHelper, isAssetPartChild, _filterRecyclerView, search.getQuery().toString());
            allData = RecyclerViewDao.getAllAssetPart(databaseHelper, 0, isAssetPartChild, _filterRecyclerView, search.getQuery().toString());

            adapter = new RecyclerViewAdapter(allData, getActivity(), table);
            rvItems.setAdapter(adapter);
            if (countData >= 0) {
                txtFooter.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(countData)));
            }


            if (scrollListener != null) {
                rvItems.removeOnScrollListener(scrollListener);
            }
            scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int page, final int totalItemsCount, final RecyclerView view) {

                    // Unlike the online path, the listener's page index goes straight to the DAO;
                    // the inserted range comes from the size difference, so an empty page reports
                    // no rows.
                    if (allData.size() <= countData) {
                        final List<AssetPart> itens = RecyclerViewDao.getAllAssetPart(databaseHelper, page, isAssetPartChild, _filterRecyclerView, search.getQuery().toString());
                        final int curSize = adapter.getItemCount();
                        allData.addAll(itens);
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

        } catch (Exception e) {
            // Any failure during the local load is reported through Utils.errorShows and the
            // previous adapter is kept if the new one was not set.
            Utils.errorShows(e);
        }
    }

    @Override
    public void sendData() {
        final Intent data = new Intent();
        final Gson gson = new Gson();

        // A part whose asset is a vehicle is sent with that asset moved into the vehicle fields
        // and the asset fields cleared.
        if (itemSelected != null && itemSelected.getAsset() != null
                && itemSelected.getAsset().getAssetTypeId().intValue() == AssetType.VEHICLE) {
            itemSelected.setVehicle(itemSelected.getAsset());
            itemSelected.setVehicleId(itemSelected.getAssetId());

            itemSelected.setAsset(null);
            itemSelected.setAssetId(null);
        }
        // A part with a parent is returned under the child keys, any other under the plain keys,
        // each as its id plus the whole object serialized by Gson.
        if(itemSelected.getAssetPartId() != null) {
            data.putExtra("asset_part_child_id", itemSelected.getId());
            data.putExtra("asset_part_child", gson.toJson(itemSelected));
        }else{
            data.putExtra("asset_part_id", itemSelected.getId());
            data.putExtra("asset_part", gson.toJson(itemSelected));
        }
        // The result goes straight to the target fragment's onActivityResult with its request
        // code, so the caller must have set a target fragment before showing this one.
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, data);
        getFragmentManager().popBackStack();
    }
}
