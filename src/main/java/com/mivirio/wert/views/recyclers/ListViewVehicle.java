/*
 * Shows a searchable, paged list of vehicles of one asset type and hands the tapped vehicle back
 * to the fragment that opened it. onCreateView reads the asset type, binds the views, then calls
 * checkOnlineMode, which picks the server path (prepareListDataOnline and getData, which sign in
 * and then request vehicles with the params from getFilter) or the local database path
 * (prepareListDataLocal). Each path fills allData, builds a new adapter and attaches a fresh
 * EndlessRecyclerViewScrollListener that appends later pages. The search callbacks and onClose
 * call checkOnlineMode again. The page counters and the online and destination flags are static,
 * so every instance of this fragment shares them.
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
import com.mivirio.wert.models.AssetType;
import com.mivirio.wert.models.Vehicle;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.FilterRecyclerView;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListViewVehicle extends Fragment implements SearchView.OnQueryTextListener, SearchView.OnCloseListener, InterfaceMivirio, ListViewMivirio {

    protected static final String TAG = "ListViewVehicle";
    /**
     * Set in onCreateView and used by the session lookup and by every local query.
     */
    static DatabaseHelper databaseHelper;
    Context context;
    /**
     * Prefix for the column names in the server filters, and also passed to the adapter and to the
     * error formatter.
     */
    private static String table = "assets";
    private RecyclerView rvItems;
    private TextView txtFooter;
    private SearchView search;
    private Button btnClose;
    /**
     * Set from the response meta on each server page and compared with page in onLoadMore to stop
     * paging.
     */
    private static int totalPages = 0;
    /**
     * One-based server page that getFilter sends; getData(false) resets it to 1 and onLoadMore
     * increments it before each append.
     */
    private static int page = 1;
    private RecyclerViewAdapter adapter;
    /**
     * Stays null until setFilterRecyclerView is called; it is read on every fetch, so a new value
     * takes effect on the next load.
     */
    private FilterRecyclerView _filterRecyclerView = null;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayoutManager linearLayoutManager;
    private EndlessRecyclerViewScrollListener scrollListener;
    /**
     * If UserDao throws, the error is shown and this keeps whatever value it held before, which is
     * null on first use.
     */
    private static SessionUser sessionUser;
    private Vehicle itemSelected  = new Vehicle();
    /**
     * The click handler indexes this list by adapter position, so it must hold the rows in the
     * order they are shown.
     */
    private List<Vehicle> allData = new ArrayList<>();
    int assetType = AssetType.VEHICLE;
    /**
     * When true, checkOnlineMode takes the server path even if the application reports offline.
     */
    private static boolean _isOnline  = false;
    /**
     * Chooses which tree filter helper getFilter uses.
     */
    private static boolean _isDestination  = false;

    public void setFilterRecyclerView(FilterRecyclerView filterRecyclerView) {
        _filterRecyclerView = filterRecyclerView;
    }

    public static boolean isOnline() {
        return _isOnline;
    }

    public static void setIsOnline(boolean isOnline) {
        _isOnline = isOnline;
    }

    /**
     * Acts as a setter despite its name, and because the field is static it affects every
     * instance.
     */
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        View root = inflater.inflate(R.layout.activity_recycler_view, container, false);

        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);
        try {
            sessionUser = UserDao.getSessionUser(databaseHelper);
        } catch (Exception e) {
            Utils.errorShows(e);
        }

        // Needs an arguments bundle; if the key is absent, Bundle.getInt returns 0.
        assetType = getArguments().getInt("asset_type_id");
        // setFields must run before checkOnlineMode because the load uses the refresh layout,
        // search view and recycler view that it binds.
        setFields(root);
        checkOnlineMode();

        // A tap hides the keyboard, takes the matching row from allData and returns it through
        // sendData; long press does nothing.
        rvItems.addOnItemTouchListener(new RecyclerItemClickListener(context, rvItems, new RecyclerItemClickListener.OnItemClickListener() {
            @Override public void onItemClick(View view, int position) {
                Utils.hideKeyboardView(context,view);
                itemSelected = allData.get(position);
                sendData();
            }

            @Override public void onLongItemClick(View view, int position) {

            }
        }));

        return root;
    }

    @Override
    public boolean onClose() {
        // Clears the query so that the reload below runs without the text filter.
        search.setQuery("",true);
        MivirioLog.i(TAG,"onClose: "+search.getQuery().toString());
        checkOnlineMode();
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String queryText) {
        MivirioLog.i(TAG,"onQueryTextSubmit: "+queryText);
        // A submitted query reloads only when it has at least three characters or is empty; "ab"
        // is ignored, while "abc" reloads.
        if (queryText.length()>2) {
            checkOnlineMode();
        } else if (queryText.equals("")){
            checkOnlineMode();
        }
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        MivirioLog.i(TAG,"onQueryTextChange: "+newText);
        // When the application is online, the server is searched only on submit, so typing reloads
        // only once the text is cleared; offline, every keystroke reloads, and if _isOnline is set
        // that reload still goes through the server path.
        if (MivirioApplication.isOnline() && newText.length() == 0) {
            checkOnlineMode();
        } else if (!MivirioApplication.isOnline()) {
            checkOnlineMode();
        }
        return true;
    }

    @Override
    public void sendData() {
        Intent intent = new Intent();
        Gson gson = new Gson();
        // Sends the id and the whole vehicle as Gson JSON to the target fragment with its request
        // code, then pops this fragment, so the caller must have set a target fragment.
        intent.putExtra("vehicle_id",itemSelected.getId());
        intent.putExtra("vehicle",gson.toJson(itemSelected));
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
        getFragmentManager().popBackStack();
    }

    @Override
    public void setFields(View root) {
        swipeRefreshLayout = root.findViewById(R.id.swipe_refresh_layout);
        rvItems = root.findViewById(R.id.recycler_view);
        search = root.findViewById(R.id.search_view);
        txtFooter = root.findViewById(R.id.txt_footer_recyclerview);
        btnClose = root.findViewById(R.id.btn_close);

        ((MainActivity)getActivity()).setBackgroundColorButton(root);

        // Kept in a field because each new scroll listener is built on it.
        linearLayoutManager = new LinearLayoutManager(context);
        rvItems.setLayoutManager(linearLayoutManager);
        search.setOnQueryTextListener(this);
        search.setOnCloseListener(this);

        // The submit button is offered only online, where server searches wait for submit.
        if (MivirioApplication.isOnline()) {
            search.setSubmitButtonEnabled(true);
        }
        btnClose.setOnClickListener(v -> {
            Utils.hideKeyboardView(context,v);
            getFragmentManager().popBackStack();
        });

    }

    @Override
    public void checkOnlineMode() {
        if (MivirioApplication.isOnline() || _isOnline) {
            prepareListDataOnline();
        } else {
            prepareListDataLocal();
        }
    }

    @Override
    public void getData(boolean isSyncPage, RecyclerView mRecyclerView) {
        // With no connection it shows a message, stops the spinner and returns without changing
        // the list.
        swipeRefreshLayout.setRefreshing(true);
        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        // A fresh load resets paging to page 1 and empties the list, notifying any existing
        // adapter so the old rows disappear while the request runs.
        if (!isSyncPage) {
            page = 1;
            totalPages = 0;
            allData.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        // Each fetch signs in first; the vehicle request is sent only when sign-in reports
        // success, and a false result just stops the spinner.
        MivirioClient.getInstance().setRequestLogin(sessionUser,false);
        MivirioClient.getInstance().createClient();
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    MivirioClient.getInstance().getVehicle(getFilter(),new MivirioCallbacksClass<GenericResponseGet<Vehicle>>() {
                        @Override
                        public void onResponse(GenericResponseGet<Vehicle> response) {
                            if (response.getData() != null) {
                                // The page count comes from the response meta for the current
                                // page, and the footer shows the meta total count.
                                totalPages = MivirioClient.logMetaTable(response.getMeta(),"unknown_online",page);
                                txtFooter.setText(String.format(context.getString(R.string.wert_total_of),String.valueOf(response.getMeta().getCount())));
                                swipeRefreshLayout.setRefreshing(false);
                                // Appending: with 20 rows shown and 20 received, items 20 to 39
                                // are announced; the notify is posted to the recycler view, which
                                // is non-null only on this path since fresh loads pass null.
                                if (isSyncPage) {
                                    int curSize = adapter.getItemCount();
                                    int added = response.getData().size();
                                    allData.addAll(response.getData());
                                    mRecyclerView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            adapter.notifyItemRangeInserted(curSize, added);
                                        }
                                    });
                                } else {
                                    // A fresh load replaces both the list and the adapter.
                                    allData = response.getData();
                                    adapter = new RecyclerViewAdapter(allData , context, table);
                                    rvItems.setAdapter(adapter);
                                }
                            } else {
                                // When the response holds no data, the current list is kept and
                                // only the spinner stops.
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        }
                        @Override
                        public void onFailure(HTTPResponse error) {
                            swipeRefreshLayout.setRefreshing(false);
                            Utils.alertErrors(context, Utils.getRetrofitError(error,table,context));
                        }
                    });

                } else {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
            @Override
            public void onFailure(HTTPResponse error) {
                swipeRefreshLayout.setRefreshing(false);
                Utils.alertErrors(context, Utils.getRetrofitError(error,table,context));
            }
        });


    }

    @Override
    public Map<String,String> getFilter() {
        Map<String, String> paramsGet = new HashMap<>();
        ArrayList<Map<String, String>> allFilters = new ArrayList<>();
        // Non-empty search text is matched case-insensitively against code or description as one
        // OR group.
        if (!search.getQuery().toString().isEmpty()) {
            String filter = table + ".code ILIKE ? OR " + table + ".description ILIKE ? ";
            String filterArray[] = MivirioClient.getArrayOfValues(filter, search.getQuery().toString());
            allFilters.add(MivirioClient.getFilterOR(filter , filterArray,"",""));
        }

        // The asset type filter is always added, so results are restricted to the type read from
        // the arguments.
        allFilters.add(MivirioClient.getFilter(table + ".asset_type_id",assetType + ""));
        ArrayList<String> allRecursives;
        // The chosen helper combines the filters with the tree filter and returns them as a list,
        // which is sent as a JSON array.
        if (!_isDestination) {
            allRecursives = TabFilterLogicTree.setFilterRecyclerViewOnlineWildCard(table, allFilters, _filterRecyclerView, false);
        } else {
            allRecursives = TabFilterLogicAssetTreeMovimentation.setFilterRecyclerViewOnlineWildCard(table, allFilters, _filterRecyclerView);
        }

        // Read when the request is built, so onLoadMore must increment page before calling
        // getData.
        paramsGet.put("page", String.valueOf(page));
        paramsGet.put("filter", MivirioClient.getJSONArray(allRecursives));

        paramsGet.put("lang", String.valueOf(Utils.getLocaleDevice()));
        paramsGet.put("limit", String.valueOf(MivirioClient.numberDataPages));
        return paramsGet;
    }

    @Override
    public void prepareListDataOnline() {
        if (Utils.isConnected(context)) {
            // Pull to refresh starts a fresh first-page load.
            swipeRefreshLayout.setOnRefreshListener(() -> {
                getData(false,null);
            });
            // Each reload creates a new listener, so the old one is removed first; otherwise
            // several listeners would each fire onLoadMore on one scroll.
            if (scrollListener != null) {
                rvItems.removeOnScrollListener(scrollListener);
            }
            scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                    MivirioLog.i(TAG,"onLoadMore: "+page + " totalItemsCount: "+totalItemsCount);
                    // Uses the static page rather than the listener's own page argument; with
                    // totalPages 3 and page 3, no further request is made.
                    if (ListViewVehicle.page >= totalPages){
                        MivirioLog.i(TAG, "Já fez a sincronização de todas as paginas");
                    } else {
                        if (Utils.isConnected(context)) {
                            swipeRefreshLayout.setRefreshing(true);
                            ListViewVehicle.page++;
                            getData(true, view);
                        } else {
                            Utils.msgInternetChecks(context);
                        }
                    }
                }
            };
            rvItems.addOnScrollListener(scrollListener);
            getData(false,null);
        } else {
            Utils.msgInternetChecks(context);
        }
    }

    @Override
    public void prepareListDataLocal() {
        try {
            // In local mode pull to refresh only stops the spinner; the list reloads through the
            // search callbacks.
            swipeRefreshLayout.setOnRefreshListener(() -> swipeRefreshLayout.setRefreshing(false));
            // The count and the first batch, at offset page 0, use the same asset type, tree
            // filter and query text.
            long totalRegisters = RecyclerViewDao.getCountAsset(databaseHelper, assetType,_filterRecyclerView, search.getQuery().toString());
            allData = RecyclerViewDao.getAllVehicle(databaseHelper, 0, assetType, _filterRecyclerView,search.getQuery().toString());
            adapter = new RecyclerViewAdapter(allData, getActivity(), table);
            rvItems.setAdapter(adapter);
            // The footer is updated only for a non-negative count.
            if (totalRegisters >=0) txtFooter.setText(String.format(context.getString(R.string.wert_total_of),String.valueOf(totalRegisters)));
            if (scrollListener != null) {
                rvItems.removeOnScrollListener(scrollListener);
            }
            scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                    // Local paging uses the listener's page number and keeps querying while the
                    // loaded size is at most the total count, appending each batch after the
                    // current rows.
                    if (allData.size()<=totalRegisters) {
                        List<Vehicle> moreData = RecyclerViewDao.getAllVehicle(databaseHelper, page,assetType,_filterRecyclerView ,search.getQuery().toString());
                        int curSize = adapter.getItemCount();
                        allData.addAll(moreData);
                        view.post(() -> adapter.notifyItemRangeInserted(curSize, moreData.size()));
                    }
                }
            };
            rvItems.addOnScrollListener(scrollListener);
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

}
