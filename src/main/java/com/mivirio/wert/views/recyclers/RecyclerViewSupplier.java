/*
 * Shows suppliers in a searchable, pull-to-refresh list inside a fragment and hands the supplier
 * the user taps back to a target fragment. When the app is online, the list comes from the server:
 * a sign-in call runs first and, on success, getData requests a page using the map built by
 * getFilter. When offline, and on qualifying search changes, prepareListData reads suppliers from
 * the local database and attaches a scroll listener that appends further local pages. A tap
 * serializes the chosen supplier into an Intent, passes it to the target fragment's
 * onActivityResult and pops the back stack.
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
import com.mivirio.wert.controllers.LoginActivity;
import com.mivirio.wert.controllers.MainActivity;
import com.mivirio.wert.controllers.daos.RecyclerViewDao;
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacks;
import com.mivirio.wert.controllers.services.MivirioCallbacksClass;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.models.Supplier;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.FilterRecyclerView;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Must be hosted by MainActivity, because setFields casts to it, and must have a target fragment
 * before a row is tapped, because sendData reports there.
 */
public class RecyclerViewSupplier extends Fragment implements  SearchView.OnQueryTextListener, SearchView.OnCloseListener {

    Context context;
    protected static final String TAG = "RecyclerViewSupplier";
    LinearLayoutManager linearLayoutManager;
    /**
     * Static, so all instances share it; each onCreateView reassigns it from the current context.
     */
    static DatabaseHelper databaseHelper;

    private RecyclerView rvItems;
    private RecyclerViewAdapter adapter;
    /**
     * Each instance refers to the layout found by its own setFields call.
     */
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView txtFooter;
    private EndlessRecyclerViewScrollListener scrollListener;
    private Button btnClose;

    /**
     * Table key passed to every adapter built here and to error formatting for this list.
     */
    private static String table = "suppliers";
    private List<Supplier> itemsSearch = new ArrayList<>();
    private SearchView search;
    /**
     * Backing list for the rows shown; item clicks index into it, so it has to match what the
     * current adapter displays.
     */
    private List<Supplier> allData = new ArrayList<>();
    private Supplier itemSelected = new Supplier();
    /**
     * Passed only to the local count query; getFilter does not read it.
     */
    private  FilterRecyclerView _filterRecyclerView = new FilterRecyclerView();




    /**
     * Replaces the filter used by the local count; set it before the view is created so the first
     * load counts with it.
     */
    public void setFilterRecyclerView(FilterRecyclerView _filterRecyclerView) {
        this._filterRecyclerView = _filterRecyclerView;
    }


    public static String getTAG() {
        return TAG;
    }

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public RecyclerViewSupplier() {
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setHasOptionsMenu(true);
        View rootView = inflater.inflate(R.layout.activity_recycler_view, container, false);
        // context must be set before the database helper and setFields use it, and setFields must
        // run before checkOnlineMode and the search listeners, which read the views it looks up.
        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);
        setFields(rootView);
        checkOnlineMode();
        search.setOnQueryTextListener(this);
        search.setOnCloseListener(this);
        rvItems.addOnItemTouchListener(new RecyclerItemClickListener(context, rvItems, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Utils.hideKeyboardView(context, view);
                // position indexes allData, the list the current adapter was built from.
                itemSelected = allData.get(position);
                sendData();
            }

            @Override
            public void onLongItemClick(View view, int position) {
            }

        }));
        return rootView;
    }


    /**
     * Installs the default refresh action, then picks the first load; an offline refresh stops the
     * spinner right away because the local load runs synchronously.
     */
    public void checkOnlineMode(){
        swipeRefreshLayout.setOnRefreshListener(() -> {
            if (MivirioApplication.isOnline()) {
                getData(false, null);
            } else {
                prepareListData();
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        if (MivirioApplication.isOnline()) {
            prepareListDataOnline();
        } else {
            prepareListDataLocal();
        }
    }


    public void prepareListDataOnline(){
        if (Utils.isConnected(context)) {
            // The spinner stays on until a sign-in or fetch callback clears it.
            swipeRefreshLayout.setRefreshing(true);
            /* INICIALIZAR CLIENTE ONLINE */
            MivirioClient.getInstance().setRequestLogin(LoginActivity.sessionUser, false);
            // Data is requested only after a successful sign-in; an unsuccessful one or a failure
            // just stops the spinner.
            MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                @Override
                public void onResponse(Boolean success) {
                    if(success){
                        getData(false, null);
                    }else{
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
                @Override
                public void onFailure(HTTPResponse error) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            });
            // The pull-to-refresh listener set in checkOnlineMode is replaced here with one that
            // reloads online data.
            swipeRefreshLayout.setOnRefreshListener(() -> getData(false, null));
        } else {
            Utils.msgInternetChecks(context);
        }

    }


    public void prepareListDataLocal(){
        prepareListData();
    }

    @Override
    public boolean onClose() {
        // The query is now empty, so the following prepareListData reloads the unfiltered local
        // list; returning true tells SearchView the listener handled the close.
        search.setQuery("", true);
        MivirioLog.i(TAG, "onClose: " + search.getQuery().toString());
        prepareListData();
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        MivirioLog.i(TAG, "onQueryTextSubmit: " + s);
        // Queries of one or two characters leave the list as is: "ab" does nothing, "abc" reloads,
        // and clearing to "" reloads everything. The reload reads the text from the SearchView
        // rather than from s, and always uses the local database.
        if (s.length() > 2){
            prepareListData();
        } else if(s.equals("")){
            prepareListData();
        }

        return true;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        MivirioLog.i(TAG, "onQueryTextChange: " + s);
        // Same rule as on submit, so the list follows typing once three characters are entered.
        if (s.length() > 2){
            prepareListData();
        } else if(s.equals("")){
            prepareListData();
        }
        return true;
    }

    /**
     * Static, so every instance shares the page number; getFilter sends it as the requested page.
     */
    private static int page = 1;
    /**
     * Set from the metadata of each online response through logMetaTable.
     */
    private static int totalPages;

    /**
     * Busqueda de resultados por Dtos
     */
    public void getData(boolean isLoadMore, RecyclerView view) {
        // Each call re-creates the client and signs in again, and the supplier request runs only
        // inside the successful sign-in callback.
        if (Utils.isConnected(context)) {
            MivirioClient.getInstance().setRequestLogin(LoginActivity.sessionUser, false);
            MivirioClient.getInstance().createClient();
            MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                @Override
                public void onResponse(Boolean success) {
                    if(success){
                        MivirioClient.getInstance().getSupplier(getFilter(), new MivirioCallbacksClass<GenericResponseGet<Supplier>>() {
                            @Override
                            public void onResponse(GenericResponseGet<Supplier> response) {
                                // A response without data only stops the spinner and leaves the
                                // list unchanged.
                                if(response.getData() != null){
                                    totalPages = MivirioClient.getInstance().logMetaTable(response.getMeta(), "unknown_online", page);
                                    txtFooter.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(response.getMeta().getCount())));
                                    swipeRefreshLayout.setRefreshing(false);
                                    // With isLoadMore the new rows are appended to allData;
                                    // otherwise allData is replaced and a new adapter is attached
                                    // to the list.
                                    if(isLoadMore) {
                                        allData.addAll(response.getData());
                                        adapter = new RecyclerViewAdapter(allData, context, table);
                                        int curSize = adapter.getItemCount();
                                        rvItems.post(new Runnable(){
                                            @Override
                                            public void run(){
                                                adapter.notifyItemRangeInserted(curSize, response.getMeta().getCount().intValue() - 1);
                                            }
                                        });
                                    } else{
                                        allData = response.getData();
                                        adapter = new RecyclerViewAdapter(allData, context, table);
                                        rvItems.setAdapter(adapter);
                                    }
                                } else{
                                    swipeRefreshLayout.setRefreshing(false);
                                }
                            }
                            @Override
                            public void onFailure(HTTPResponse error) {
                                // Fetch failures stop the spinner and show the error formatted for
                                // this table.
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
        } else {
            // With no connection the spinner is cleared here, since no callback will run.
            swipeRefreshLayout.setRefreshing(false);
            Utils.msgInternetChecks(context);
        }
    }

    /**
     * Builds the query map for the supplier request: the shared page, an empty filter list
     * serialized to JSON, the device language and the client's page size; on a first request the
     * page entry is "1".
     */
    public Map<String, String> getFilter() {
        Map<String, String> query = new HashMap<>();
        ArrayList<Map<String, String>> listFilter = new ArrayList<>();
        query.put("page", String.valueOf(page));
        query.put("filter", MivirioClient.getInstance().getJSON(listFilter));
        query.put("lang", String.valueOf(Utils.getLocaleDevice()));
        query.put("limit", String.valueOf(MivirioClient.getInstance().numberDataPages));
        return query;
    }


    /**
     * Peticion de informacion del sistema local
     */
    private void prepareListData() {
        try {
            // The count uses the filter and the search text, while the rows come from page 0 with
            // the search text only.
            long countData = RecyclerViewDao.getCountSupplier(databaseHelper,_filterRecyclerView,search.getQuery().toString());
            allData = RecyclerViewDao.getAllSuplier(databaseHelper, 0, search.getQuery().toString());
            adapter = new RecyclerViewAdapter(allData, getActivity(), table);
            rvItems.setAdapter(adapter);
            // A negative count leaves the footer text as it was.
            if(!(countData < 0)){
                txtFooter.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(countData)));
            }
            // Quita el listener anterior para no acumular cargas repetidas
            if (scrollListener != null) {
                rvItems.removeOnScrollListener(scrollListener);
            }
            scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                    // countData is the value captured when this listener was made; loading
                    // continues while the list holds no more rows than that.
                    if(allData.size() <= countData){
                        List<Supplier>  moreData = RecyclerViewDao.getAllSuplier(databaseHelper,page, search.getQuery().toString());
                        // Size is read before appending so the inserted range starts at the old
                        // end: with 20 rows shown and 20 loaded, it notifies positions 20 to 39.
                        int curSize = adapter.getItemCount();
                        allData.addAll(moreData);
                        // The notify is posted so it runs after, not inside, the scroll callback
                        // that triggered the load.
                        view.post(new Runnable() {
                            @Override
                            public void run() {
                                adapter.notifyItemRangeInserted(curSize, moreData.size());
                            }
                        });
                    }
                }
            };
            // Agrega el listener al recycler view
            rvItems.addOnScrollListener(scrollListener);
        } catch (Exception e) {
            // Any DAO or view failure is reported through Utils.errorShows instead of propagating
            // to the caller.
            Utils.errorShows(e);
        }
    }


    /* Initialization de los componentes visuales */
    private void setFields(View rootView) {
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        rvItems = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        search = (SearchView) rootView.findViewById(R.id.search_view);
        txtFooter = (TextView) rootView.findViewById(R.id.txt_footer_recyclerview);
        btnClose = (Button) rootView.findViewById(R.id.btn_close);
        ((MainActivity) getActivity()).setBackgroundColorButton(rootView);
        linearLayoutManager = new LinearLayoutManager(context);
        rvItems.setLayoutManager(linearLayoutManager);
        // Closing pops the back stack without sending any result to the target fragment.
        btnClose.setOnClickListener(view -> {
            Utils.hideKeyboardView(context, view);
            getFragmentManager().popBackStack();
        });
    }


    /**
     * The result goes straight to the target fragment's onActivityResult with RESULT_OK, so a
     * target must be set. The extras carry the id under "supplier_id" and the whole supplier as
     * JSON under "suppliers".
     */
    private void sendData() {
        Gson gson = new Gson();
        Intent intent = new Intent();
        intent.putExtra("supplier_id", itemSelected.getId());
        intent.putExtra("suppliers", gson.toJson(itemSelected));
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
        // Popping only after delivery returns the user to the caller, which already holds the
        // selection.
        getFragmentManager().popBackStack();
    }

}
