/*
 * Fragment that lets the user pick a service from a server-side list, searchable by description or
 * code, and hands the choice back to its target fragment. Loading is online only: checkOnlineMode
 * starts it when the application is online, and search, close and swipe-to-refresh all lead into
 * prepareListDataOnline or getData. Each load signs in through the shared MivirioClient and then
 * requests services with the parameters getFilter builds from the current query, the injected
 * FilterRecyclerView and the static page. A tapped row is serialized to JSON and returned through
 * onActivityResult with RECYCLER_VIEW_SERVICE, after which the fragment pops itself off the back
 * stack.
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
import com.mivirio.wert.controllers.fragments.historic.TabFilterLogicAssetTreeMovimentation;
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacks;
import com.mivirio.wert.controllers.services.MivirioCallbacksClass;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.models.Service;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.FilterRecyclerView;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.TablesFieldsNames;
import com.mivirio.wert.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecyclerViewService extends Fragment
        implements SearchView.OnQueryTextListener, SearchView.OnCloseListener {

    /**
     * Static, so it is shared by all instances; it is reassigned on every onCreateView.
     */
    static DatabaseHelper databaseHelper;
    protected static final String TAG = "RecyclerViewService";
    private List<Service> itemsSearch = new ArrayList<>();
    private List<Service> allData = new ArrayList<>();
    Context context;
    LinearLayoutManager linearLayoutManager;
    /**
     * Table name used for the column names in the search filter, for the adapter and for error
     * messages.
     */
    private static String table = "services";
    /**
     * Static, so page and totalPages are shared across fragment instances; page starts at 1 and is
     * sent as the page parameter on every request.
     */
    private static int totalPages, page = 1;
    private Service itemSelected = new Service();
    /**
     * Extra criteria set by the caller through setFilterRecyclerView and merged into every request
     * by getFilter; it starts as a fresh FilterRecyclerView.
     */
    private FilterRecyclerView _filterRecyclerView = new FilterRecyclerView();
    private RecyclerView rvItems;
    private SwipeRefreshLayout swipeRefreshLayout;
    private EndlessRecyclerViewScrollListener scrollListener;
    private RecyclerViewAdapter adapter;
    private SearchView search;
    private TextView txtFooter;
    private Button btnClose;

    public void setFilterRecyclerView(FilterRecyclerView filterRecyclerView) {
        this._filterRecyclerView = filterRecyclerView;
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
        View vw = inflater.inflate(R.layout.activity_recycler_view, container, false);

        // context must be set before setFields, which builds the layout manager from it, and
        // before checkOnlineMode, which uses it for the connectivity check.
        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);
        setFields(vw);
        checkOnlineMode();
        search.setOnQueryTextListener(this);
        search.setOnCloseListener(this);

        rvItems.addOnItemTouchListener(
                new RecyclerItemClickListener(context, rvItems, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override public void onItemClick(View view, int position) {
                        Utils.hideKeyboardView(context, view);
                        // Positions index allData, the list getData fills from each response.
                        itemSelected = allData.get(position);
                        sendData();
                    }

                    @Override public void onLongItemClick(View view, int position) {

                    }
                })
        );

        return vw;
    }

    public void checkOnlineMode(){
        // When the application is offline nothing is loaded.
        if(MivirioApplication.isOnline()) prepareListDataOnline();
    }

    /**
     * Shows the refresh spinner, signs in, and on success loads data through getData; a failed
     * sign-in only stops the spinner. The swipe listener is registered on every call and goes
     * straight to getData, which does its own sign-in.
     */
    public void prepareListDataOnline(){
        if(Utils.isConnected(context)){
            swipeRefreshLayout.setRefreshing(true);
            MivirioClient.getInstance().setRequestLogin(LoginActivity.sessionUser, false);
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

            swipeRefreshLayout.setOnRefreshListener(() -> {
                getData(false, null);
            });
        }else{
            Utils.msgInternetChecks(context);
        }
    }

    @Override
    public boolean onClose() {
        // Clearing the query before reloading makes getFilter drop the text condition, so the full
        // list comes back.
        search.setQuery("", true);
        MivirioLog.i(TAG, "onClose: "+search.getQuery().toString());

        prepareListDataOnline();
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        MivirioLog.i(TAG, "onQueryTextSubmit: "+query);
        // Queries of three or more characters, or an empty query, trigger a reload, while one or
        // two characters are ignored; e.g. "ab" does nothing and "abc" reloads.
        if(query.length() > 2){
            prepareListDataOnline();
        }else if(query.equals("")){
            prepareListDataOnline();
        }
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        MivirioLog.i(TAG, "onQueryTextChange: "+newText);
        // Uses the same threshold as submit, so the list refreshes while typing once the text
        // reaches three characters or is cleared.
        if(newText.length() > 2){
            prepareListDataOnline();
        }else if(newText.equals("")){
            prepareListDataOnline();
        }
        return true;
    }

    /**
     * With pagination false the response replaces allData and a new adapter is attached; with
     * pagination true the response is appended to allData. Every failure path stops the spinner,
     * and HTTP failures also show an error dialog.
     */
    public void getData(boolean pagination, RecyclerView recyclerView){
        if(Utils.isConnected(context)){
            MivirioClient.getInstance().setRequestLogin(LoginActivity.sessionUser, false);
            MivirioClient.getInstance().createClient();
            MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                @Override
                public void onResponse(Boolean success) {
                    if(success){
                        MivirioClient.getInstance().getServices(getFilter(), new MivirioCallbacksClass<GenericResponseGet<Service>>() {
                            @Override
                            public void onResponse(GenericResponseGet<Service> objResponse) {
                                if(objResponse.getData() != null){
                                    totalPages = MivirioClient.getInstance().logMetaTable(objResponse.getMeta(), "unknown_online", page);

                                    // The footer shows the total count from the response meta, not
                                    // the number of rows loaded.
                                    txtFooter.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(objResponse.getMeta().getCount())));
                                    swipeRefreshLayout.setRefreshing(false);
                                    if(pagination){
                                        allData.addAll(objResponse.getData());
                                        adapter = new RecyclerViewAdapter<>(allData, context, table);
                                        int curSize = adapter.getItemCount();
                                        rvItems.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                adapter.notifyItemRangeInserted(curSize, objResponse.getMeta().getCount() - 1);
                                            }
                                        });
                                    }else{
                                        allData = objResponse.getData();
                                        adapter = new RecyclerViewAdapter<>(allData, context, table);
                                        rvItems.setAdapter(adapter);
                                    }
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
        }else{
            Utils.msgInternetChecks(context);
        }
    }

    public Map<String, String> getFilter(){
        Map<String, String> filters = new HashMap<>();
        ArrayList list = new ArrayList<>();

        // A non-empty query adds one OR condition that matches it with ILIKE against both
        // services.description and services.code, using values built from the query by
        // getArrayOfValues.
        if(!search.getQuery().toString().isEmpty()){
            String tableDescription = table+".description ILIKE ? OR "+table+".code ILIKE ?";
            list.add(MivirioClient.getInstance().getFilterOR(tableDescription, MivirioClient.getInstance().getArrayOfValues(tableDescription, search.getQuery().toString()), "", ""));
        }

        // Merges the search condition with the caller-supplied criteria from _filterRecyclerView
        // into a single filter list.
        ArrayList filter = TabFilterLogicAssetTreeMovimentation.setFilterRecyclerViewOnlineWildCard(table, list, _filterRecyclerView);

        // The request carries the current page, the filter as a JSON array string, the device
        // locale and the client's page size.
        filters.put("page", String.valueOf(page));
        filters.put("filter", MivirioClient.getInstance().getJSONArray(filter));
        filters.put("lang", String.valueOf(Utils.getLocaleDevice()));
        filters.put("limit", String.valueOf(MivirioClient.getInstance().numberDataPages));

        return filters;
    }

    private void setFields(View vw) {
        swipeRefreshLayout = vw.findViewById(R.id.swipe_refresh_layout);
        rvItems = vw.findViewById(R.id.recycler_view);
        search = vw.findViewById(R.id.search_view);
        txtFooter = vw.findViewById(R.id.txt_footer_recyclerview);
        btnClose = vw.findViewById(R.id.btn_close);

        ((MainActivity)this.getActivity()).setBackgroundColorButton(vw);

        linearLayoutManager = new LinearLayoutManager(context);
        rvItems.setLayoutManager(linearLayoutManager);

        // Hides the keyboard and pops the fragment without sending any result to the target.
        btnClose.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            getFragmentManager().popBackStack();
        });
    }

    /**
     * Sends both the id and the whole service as JSON, so the target fragment gets the full
     * object. getTargetFragment must have been set by the caller, or the onActivityResult call
     * throws on null.
     */
    private void sendData(){
        Gson gson = new Gson();
        Intent resultIntent = new Intent();
        resultIntent.putExtra("service_id", itemSelected.getId());
        resultIntent.putExtra("service", gson.toJson(itemSelected));
        getTargetFragment().onActivityResult(TablesFieldsNames.RECYCLER_VIEW_SERVICE, Activity.RESULT_OK, resultIntent);
        getFragmentManager().popBackStack();
    }
}
