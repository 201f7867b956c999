/*
 * Shows a searchable, paged list of asset sensors and hands the tapped one back to the fragment
 * that opened it. checkOnlineMode chooses the data source. Online, getData signs in, then requests
 * one page at a time using the parameter map built by getFilter. Offline, prepareListDataLocal
 * reads pages through RecyclerViewDao. Both paths install an endless scroll listener that appends
 * further pages to allData and tells the adapter which range was inserted. The static page and
 * totalPages counters are shared by every instance of this class.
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
import com.mivirio.wert.models.AssetSensor;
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
 * The search, close and query callbacks all use views assigned in setFields, so they only work
 * after onCreateView has run.
 */
public class ListViewAssetSensor extends Fragment implements SearchView.OnQueryTextListener, SearchView.OnCloseListener, InterfaceMivirio, ListViewMivirio {
    protected static final String TAG = ListViewAssetSensor.class.getSimpleName();
    /******* FILTER *******/
    private FilterRecyclerView _filterRecyclerView = null;
    Context context;
    /******* RECYCLER ********/
    private static int page = 1;
    /**
     * Set from the response meta after each online fetch; it is 0 right after a reset, so a scroll
     * before the first response loads nothing, since 1 >= 0.
     */
    private static int totalPages;
    /**
     * Used as the adapter's type key, as the column prefix in the search filter and as context for
     * error messages.
     */
    private static String table = "asset_sensors";
    private RecyclerView rvItems;
    private RecyclerViewAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    private EndlessRecyclerViewScrollListener scrollListener;
    private SearchView search;
    /**
     * Rows handed to the adapter; click positions index into it, so it must stay the same list the
     * adapter shows.
     */
    private List<AssetSensor> allData = new ArrayList<>();
    private AssetSensor itemSelected = new AssetSensor();
    /******* DATABASE *******/
    static DatabaseHelper databaseHelper;
    /**
     * Loaded in onCreateView and used to log in before every online fetch.
     */
    private static SessionUser sessionUser;
    /******* UI ********/
    private Button btnClose;
    private TextView txtFooter;
    private SwipeRefreshLayout swipeRefreshLayout;


    /**
     * Read again at every load, so a filter set after the fragment is shown applies from the next
     * reload.
     */
    public void setFilterRecyclerView(FilterRecyclerView filterRecyclerView) { this._filterRecyclerView = filterRecyclerView; }

    public static String getTAG() { return TAG;}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.activity_recycler_view, container, false);

        // Context is assigned before setFields because setFields builds the layout manager with
        // it.
        context = this.getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);
        sessionUser = UserDao.getSessionUser(databaseHelper);

        this.setFields(view);

        // Runs after setFields because both loaders need the recycler view, search view and
        // footer.
        checkOnlineMode();

        rvItems.addOnItemTouchListener(new RecyclerItemClickListener(context, rvItems, new RecyclerItemClickListener.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                Utils.hideKeyboardView(context, view);
                // Works because allData is the list the current adapter displays, including after
                // a replacement in getData.
                itemSelected = allData.get(position) ;
                sendData();
            }

            @Override
            public void onLongItemClick(View view, int position) {}
        }));

        return view;
    }

    @Override
    public boolean onClose() {
        // Clears the text, so the reload below runs with an empty query and getFilter adds no text
        // filter.
        search.setQuery("", true);
        MivirioLog.i(TAG, "onClose: "+search.getQuery().toString());
        checkOnlineMode();
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        MivirioLog.i(TAG, "onQueryTextSubmit: "+query);
        // Submitting one or two characters does nothing. An empty query reloads the unfiltered
        // list; for example "ab" is ignored while "abc" reloads.
        if (query.length() > 2) {
            checkOnlineMode();
        }else if(query.equals("")) {
            checkOnlineMode();
        }
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        MivirioLog.i(TAG, "onQueryTextChange: "+newText);
        // Online, typing only reloads when the field is cleared, and filtering waits for submit.
        // Offline, every keystroke queries the local database again.
        if(MivirioApplication.isOnline()){
            if(newText.length() == 0){
                checkOnlineMode();
            }
        } else {
            checkOnlineMode();
        }

        return true;
    }

    @Override
    public void setFields(View view){

        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        rvItems            = view.findViewById(R.id.recycler_view);
        search             = view.findViewById(R.id.search_view);
        txtFooter          = view.findViewById(R.id.txt_footer_recyclerview);
        btnClose           = view.findViewById(R.id.btn_close);

        ((MainActivity) getActivity()).setBackgroundColorButton(view);
        /*********************** LISTA ****************************/
        linearLayoutManager = new LinearLayoutManager(context);
        rvItems.setLayoutManager(linearLayoutManager);

        search.setOnQueryTextListener(this);
        search.setOnCloseListener(this);

        // The submit button only matters online, because offline filtering already runs on each
        // text change.
        if (MivirioApplication.isOnline()) {
            search.setSubmitButtonEnabled(true);
        }

        // Closing pops the fragment without sending any result to the target fragment.
        btnClose.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, view);
            getFragmentManager().popBackStack();
        });

    }

    @Override
    public void checkOnlineMode(){
        if (MivirioApplication.isOnline()){
            prepareListDataOnline();
        }else {
            prepareListDataLocal();
        }
    }

    @Override
    public void getData(boolean isScroll, RecyclerView recyclerView) {
        swipeRefreshLayout.setRefreshing(true);
        // With no connection it shows a message, stops the spinner and leaves the list untouched.
        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            swipeRefreshLayout.setRefreshing(false);
            return;
        }

        // A fresh load restarts at page 1 and empties the existing adapter's list, so the old rows
        // disappear before the response arrives.
        if (!isScroll) {
            page = 1;
            totalPages = 0;
            allData.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        // Each fetch logs in first; the sensor request is only sent after a successful sign-in.
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().createClient();
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override public void onResponse(Boolean success) {
                if (success){
                    MivirioClient.getInstance().getAssetSensor(getFilter(), new MivirioCallbacksClass<GenericResponseGet<AssetSensor>>() {
                        @Override
                        public void onResponse(GenericResponseGet<AssetSensor> response) {
                            if(response.getData() != null){
                                // Stores the page count from the meta and shows the total row
                                // count in the footer.
                                totalPages = MivirioClient.getInstance().logMetaTable(response.getMeta(), "unknown_online", page);
                                txtFooter.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(response.getMeta().getCount())));
                                swipeRefreshLayout.setRefreshing(false);

                                if(isScroll){
                                    // The size is read before addAll so the inserted range starts
                                    // at the old end. For example, 20 rows plus a 20-row page
                                    // gives notifyItemRangeInserted(20, 20).
                                    final int curSize = adapter.getItemCount();

                                    allData.addAll(response.getData());

                                    // Posted to the recycler view so the notify runs outside the
                                    // current scroll callback.
                                    recyclerView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            adapter.notifyItemRangeInserted(curSize, response.getData().size());
                                        }
                                    });
                                }else {
                                    // A fresh load replaces allData with the response list and
                                    // builds a new adapter around that same list.
                                    allData = response.getData();
                                    adapter = new RecyclerViewAdapter<>(allData, context, table);
                                    rvItems.setAdapter(adapter);
                                }
                            }else{
                                // A response with no data only stops the spinner, leaving the list
                                // as the reset left it.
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

            @Override public void onFailure(HTTPResponse error) {
                swipeRefreshLayout.setRefreshing(false);
                Utils.alertErrors(context, Utils.getRetrofitError(error, table, context));
            }
        });
    }

    @Override
    public Map<String, String> getFilter() {
        String filter_or;
        Map<String, String> params = new HashMap<>();
        ArrayList filterRecyclerViews = new ArrayList<>();

        // A non-empty search text adds one OR condition that matches code or description
        // case-insensitively. getArrayOfValues supplies the values for the two placeholders.
        if(!search.getQuery().toString().isEmpty()){
            filter_or = table+".code ILIKE ? OR "+table+".description ILIKE ?";
            filterRecyclerViews.add(MivirioClient.getInstance().getFilterOR(filter_or, MivirioClient.getInstance().getArrayOfValues(filter_or, search.getQuery().toString()), "", ""));
        }

        // Merges the externally set filter, if any, into the same filter list before it is
        // serialized as JSON.
        filterRecyclerViews = TabFilterLogicTree.setFilterRecyclerViewOnlineWildCard(table, filterRecyclerViews, _filterRecyclerView, false);
        // Sends the current page number, for example "3" after two scroll loads, with the page
        // size taken from MivirioClient.numberDataPages.
        params.put("page", String.valueOf(page));
        params.put("filter", MivirioClient.getInstance().getJSONArray(filterRecyclerViews));
        params.put("lang", String.valueOf(Utils.getLocaleDevice()));
        params.put("limit", String.valueOf(MivirioClient.numberDataPages));
        return params;
    }

    @Override
    public void prepareListDataOnline(){
        if (Utils.isConnected(context)) {

            // Pull-to-refresh starts over from page 1.
            swipeRefreshLayout.setOnRefreshListener(() -> getData(false, null));

            // The old listener is removed so repeated checkOnlineMode calls do not stack listeners
            // that would each trigger loads.
            if (scrollListener != null) {
                rvItems.removeOnScrollListener(scrollListener);
            }
            scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                    MivirioLog.i(TAG, "onLoadMore: " + page + " totalItemsCount: " + totalItemsCount);
                    // Compares the static field, not the listener's own page argument. With
                    // totalPages 3, nothing more is fetched once page 3 has loaded.
                    if (ListViewAssetSensor.page >= totalPages) {
                        MivirioLog.i(TAG, "Já fez a sincronização de todas as paginas");
                    } else {
                        if (Utils.isConnected(context)) {
                            swipeRefreshLayout.setRefreshing(true);

                            // Incremented before getData so that getFilter sends the next page
                            // number.
                            ListViewAssetSensor.page++;
                            getData(true, view);
                        } else {
                            Utils.msgInternetChecks(context);
                        }
                    }
                }
            };

            rvItems.addOnScrollListener(scrollListener);
            getData(false, null);

        }else{
            Utils.msgInternetChecks(context);
        }
    }

    @Override
    public void prepareListDataLocal() {
        try {
            // Contador de casos (condicionado ou não)
            long countData = RecyclerViewDao.getCountAssetSensor(databaseHelper, _filterRecyclerView, search.getQuery().toString());

            // Listando casos (condicionado ou não)
            allData = RecyclerViewDao.getAllAssetSensor(databaseHelper, 0, _filterRecyclerView, search.getQuery().toString());

            adapter = new RecyclerViewAdapter<>(allData, getActivity(), table);
            rvItems.setAdapter(adapter);

            // The footer is only updated for a non-negative count.
            if(countData >= 0) {
                txtFooter.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(countData)));
            }

            if (scrollListener != null) {
                rvItems.removeOnScrollListener(scrollListener);
            }
            scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                    // Keeps querying while the loaded size has not passed the count, passing the
                    // listener's page number to the DAO.
                    if (allData.size() <= countData) {
                        List<AssetSensor> moreData = RecyclerViewDao.getAllAssetSensor(databaseHelper, page, _filterRecyclerView, search.getQuery().toString());

                        int curSize = adapter.getItemCount();

                        allData.addAll(moreData);

                        view.post(new Runnable() {
                            @Override
                            public void run() {
                                // The range size comes from how much the list actually grew, so an
                                // empty page notifies zero rows.
                                adapter.notifyItemRangeInserted(curSize, allData.size() - curSize);
                            }
                        });
                    }
                }
            };
            rvItems.addOnScrollListener(scrollListener);

            // Offline, pull-to-refresh only stops the spinner; it does not reload.
            swipeRefreshLayout.setOnRefreshListener(() -> swipeRefreshLayout.setRefreshing(false));

        } catch (Exception e) {
            // Any failure during local loading is passed to errorShows, and the listener and
            // footer may then be left as they were.
            Utils.errorShows(e);
        }
    }

    @Override
    public void sendData(){
        Intent data = new Intent();
        // The caller receives both the id and the whole sensor serialized to JSON by Gson.
        data.putExtra("asset_sensor_id", itemSelected.getId());
        data.putExtra("asset_sensor", new Gson().toJson(itemSelected));
        // Requires the opener to have set a target fragment and request code; the result is
        // delivered directly rather than through the activity.
        getTargetFragment().onActivityResult(
                getTargetRequestCode(), // Identifies that this fragment instance is what called the frag!
                Activity.RESULT_OK,
                data                      // passes back the data intent (bundles are stored in intents).
        );
        getFragmentManager().popBackStack(); // removes the fragment from the frag manager
    }
}
