/*
 * Shows a searchable, paged list of maint cause records and hands the tapped record back to its
 * target fragment. checkOnlineMode picks the data source. Online, it signs in through
 * MivirioClient and fetches pages using filters built in getFilter. Offline, it reads counts and
 * pages from the local database through RecyclerViewDao. Both paths install a fresh
 * EndlessRecyclerViewScrollListener that appends further pages to allData and notifies the
 * adapter. The page counters and session fields are static, so every instance of this fragment
 * shares them.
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
import com.mivirio.wert.models.MaintCause;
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
 * Runs as its own search listener and close listener, so search edits and closing the search view
 * feed straight back into checkOnlineMode.
 */
public class ListViewMaintCause extends Fragment implements SearchView.OnQueryTextListener, SearchView.OnCloseListener, InterfaceMivirio, ListViewMivirio {

    protected static final String TAG = "ListViewMaintCause";

    static DatabaseHelper databaseHelper;
    Context context;

    private RecyclerView rvItems;

    /**
     * Table name used for the adapter, inside the raw filter expressions in getFilter, and when
     * mapping request errors.
     */
    private static String table = "maint_causes";

    private LinearLayoutManager linearLayoutManager;

    private RecyclerViewAdapter adapter;

    private EndlessRecyclerViewScrollListener scrollListener;

    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * page is 1-based and is the page sent in getFilter. totalPages comes from the last server
     * response's metadata and stays 0 until one arrives.
     */
    private static int page = 1, totalPages;

    private SearchView search;

    private Button btnClose;

    private static SessionUser sessionUser;

    private TextView txtFooter;

    /**
     * Optional origin filter; null means no failure, FCA group or area restriction. It is read on
     * every load, online and offline.
     */
    private FilterRecyclerView _filterRecyclerView = null;
    /**
     * Rows currently listed; a click position is used directly as an index into this list.
     */
    private List<MaintCause> allData = new ArrayList<>();
    /**
     * Record chosen by the last tap; sendData serializes it.
     */
    private MaintCause itemSelected = new MaintCause();

    public void setFilterRecyclerView(FilterRecyclerView filterRecyclerView){
        this._filterRecyclerView = filterRecyclerView;
    }

    public static String getTAG(){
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

        // context must be set before setFields, because the LinearLayoutManager is built from it.
        // sessionUser must be set before any online load signs in.
        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);
        sessionUser = UserDao.getSessionUser(databaseHelper);

        // Views must be bound before checkOnlineMode, since both load paths write to the refresh
        // layout, footer and list.
        setFields(view);

        checkOnlineMode();

        rvItems.addOnItemTouchListener(new RecyclerItemClickListener(context, rvItems ,new RecyclerItemClickListener.OnItemClickListener() {
            @Override public void onItemClick(View view, int position) {
                Utils.hideKeyboardView(context, view);
                // The row at the tapped position is returned immediately; sendData also pops this
                // fragment.
                itemSelected = allData.get(position);
                sendData();
            }

            @Override public void onLongItemClick(View view, int position) {
            }
        }));
        return view;
    }

    @Override
    public boolean onClose() {
        // Clearing with submit set to true also reaches the query listeners, so the reload below
        // runs with an empty query and no search term is sent.
        search.setQuery("", true);
        MivirioLog.i(TAG,"onClose: "+search.getQuery().toString());
        checkOnlineMode();
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        MivirioLog.i(TAG,"onQueryTextSubmit: "+s);
        // Submitted queries of one or two characters are ignored. For example, "ab" does nothing,
        // while "abc" or an empty string reloads.
        if (s.length() > 2){
            checkOnlineMode();
        } else if(s.equals("")){
            checkOnlineMode();
        }
        return true;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        MivirioLog.i(TAG,"onQueryTextChange: "+s);

        // Online, typing only reloads when the box is cleared, and searching waits for submit.
        // Offline, every keystroke re-runs the local query.
        if(MivirioApplication.isOnline() && s.length() == 0){
            checkOnlineMode();
        }else if(!MivirioApplication.isOnline()){
            checkOnlineMode();
        }
        return true;
    }

    @Override
    public void setFields(View view) {
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        rvItems = view.findViewById(R.id.recycler_view);
        search = view.findViewById(R.id.search_view);
        txtFooter = (TextView) view.findViewById(R.id.txt_footer_recyclerview);
        btnClose = view.findViewById(R.id.btn_close);
        ((MainActivity) getActivity()).setBackgroundColorButton(view);
        linearLayoutManager = new LinearLayoutManager(context);
        rvItems.setLayoutManager(linearLayoutManager);
        search.setOnQueryTextListener(this);
        search.setOnCloseListener(this);

        // The submit button is only shown if the app is online when the view is set up, matching
        // the submit-driven online search.
        if (MivirioApplication.isOnline()) {
            search.setSubmitButtonEnabled(true);
        }

        // Leaves without returning a result to the target fragment.
        btnClose.setOnClickListener(view1 -> {
            Utils.hideKeyboardView(context, view);
            getFragmentManager().popBackStack();
        });
    }

    @Override
    public void checkOnlineMode() {
        if(MivirioApplication.isOnline()){
            prepareListDataOnline();
        }else{
            prepareListDataLocal();
        }
    }

    @Override
    public void getData(boolean fromPaging, RecyclerView rvItems) {
        swipeRefreshLayout.setRefreshing(true);

        if(!Utils.isConnected(context)){
            Utils.msgInternetChecks(context);
            swipeRefreshLayout.setRefreshing(false);
        }else{
            // A fresh load resets to page 1 and clears the list, notifying the adapter so old rows
            // disappear before the response arrives.
            if(!fromPaging){
                page = 1;
                totalPages = 0;
                allData.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
            //Iniciando o client...
            MivirioClient.getInstance().setRequestLogin(sessionUser, false);
            MivirioClient.getInstance().createClient();
            // Autenticando se for possivel...
            MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                @Override
                public void onResponse(Boolean success) {
                    // A sign-in that reports false only stops the spinner, with no message shown.
                    if (success) {
                        MivirioClient.getInstance().getMaintCause(getFilter(), new MivirioCallbacksClass<GenericResponseGet<MaintCause>>() {
                            @Override
                            public void onResponse(GenericResponseGet<MaintCause> response) {
                                if (response.getData() != null) {
                                    // The scroll listener compares page against totalPages to
                                    // decide whether another page exists.
                                    totalPages = MivirioClient.logMetaTable(response.getMeta(), "unknown_online", page);

                                    // The footer shows the server's total match count, not the
                                    // number of rows loaded so far.
                                    txtFooter.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(response.getMeta().getCount())));

                                    swipeRefreshLayout.setRefreshing(false);
                                    if (fromPaging) {
                                        // The size is captured before addAll so the inserted range
                                        // starts at the old end. With 20 rows loaded and 20 more
                                        // received, it notifies positions 20 to 39.
                                        int curSize = adapter.getItemCount();
                                        int addedCount = response.getData().size();
                                        allData.addAll(response.getData());

                                        // Posting defers the adapter notification until after the
                                        // current scroll callback, which RecyclerView expects.
                                        rvItems.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                adapter.notifyItemRangeInserted(curSize, addedCount);
                                            }
                                        });
                                    } else {
                                        allData = response.getData();
                                        adapter = new RecyclerViewAdapter(allData, context, table);
                                        // The qualified field is needed because the rvItems
                                        // parameter is null on fresh loads.
                                        ListViewMaintCause.this.rvItems.setAdapter(adapter);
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

        }
    }

    @Override
    public Map<String, String> getFilter() {
        // Builds the query map sent to getMaintCause. It holds search text, a JSON filter array,
        // page, language and page size.
        Map<String, String> filters = new HashMap<>();
        ArrayList filterData = new ArrayList<>();
        if (!search.getQuery().toString().isEmpty()) {
            filters.put("query[description,abbreviation]", search.getQuery().toString());

        }
        // Filtros de origem
        if(_filterRecyclerView != null){
            // With a failure and an order FCA group, it left-joins fca_group_causes. With failure
            // 7 and group 3, rows match "maint_causes.maint_failure_id = 7 OR
            // (fca_group_causes.fca_group_id = 3 AND maint_causes.maint_failure_id IS NULL)".
            if(_filterRecyclerView.getMaintOrder() != null && _filterRecyclerView.getMaintOrder().getFcaGroup() != null && _filterRecyclerView.getMaintFailure() != null){
                filterData.add(MivirioClient.getFilterORJoins(
                        table + ".maint_failure_id = " + _filterRecyclerView.getMaintFailure().getId() + " OR " + "(fca_group_causes.fca_group_id = " + _filterRecyclerView.getMaintOrder().getFcaGroup().getId() +
                                " AND " + table + ".maint_failure_id IS NULL)",
                         "", "LEFT", "fca_group_causes","","",""));
            }else if (_filterRecyclerView.getMaintFailure() != null) {
                // With only a failure, it keeps causes tied to that failure plus causes with no
                // failure.
                filterData.add(MivirioClient.getInstance().getFilterOR(
                        table + ".maint_failure_id = " + _filterRecyclerView.getMaintFailure().getId() +
                                " OR " + table + ".maint_failure_id IS NULL ",
                        "","", table));
            }
            if (_filterRecyclerView.getArea() != null) {
                // The area restriction goes through a named filter key with the area id as its
                // value.
                filterData.add(MivirioClient.getInstance().getFilterOR(
                        "AREAS_MAINT_CAUSE_AREAS_FILTER", String.valueOf(_filterRecyclerView.getArea().getId()),
                        "SF", "maint_causes"));
            }
        }

        // Only status 1 causes are ever requested, whatever other filters apply.
        filterData.add(MivirioClient.getFilter(table + ".status", String.valueOf(1)));

        // Uses the shared page counter, so the scroll listener increments it before calling
        // getData.
        filters.put("page", String.valueOf(page));
        filters.put("filter",MivirioClient.getInstance().getJSONArray(filterData));
        filters.put("lang", String.valueOf(Utils.getLocaleDevice()));
        // The page size sent to the server is MivirioClient.numberDataPages.
        filters.put("limit",String.valueOf(MivirioClient.numberDataPages));

        return filters;
    }

    @Override
    public void prepareListDataOnline() {

        if (Utils.isConnected(context)) {
            // Pull-to-refresh always does a full reload from page 1.
            swipeRefreshLayout.setOnRefreshListener(() -> {
                getData(false, null);
            });

            if (scrollListener != null) {
                // The previous listener is removed so repeated loads do not stack several
                // listeners, each requesting more pages.
                rvItems.removeOnScrollListener(scrollListener);
            }
            scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int offset, int totalItemsCount, RecyclerView view) {
                    MivirioLog.i(TAG, "onLoadMore: " + offset + " totalItemsCount: " + totalItemsCount);
                    // Stops once the last known page is reached. With totalPages 3, it fetches
                    // pages 2 and 3, then stops.
                    if (page >= totalPages) {
                        MivirioLog.i(TAG, "Já fez a sincronização de todas as paginas");
                    } else {
                        if (Utils.isConnected(context)) {
                            swipeRefreshLayout.setRefreshing(true);
                            page = page + 1;
                            getData(true, view);
                        } else {
                            Utils.msgInternetChecks(context);
                        }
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
            // Offline, pull-to-refresh does nothing but stop the spinner.
            swipeRefreshLayout.setOnRefreshListener(() -> swipeRefreshLayout.setRefreshing(false));
            // The count and the first page, at offset 0, use the same origin filter and search
            // text, so the footer matches the listed query.
            long countData = RecyclerViewDao.getCountMaintCause(databaseHelper, _filterRecyclerView, search.getQuery().toString());
            allData = RecyclerViewDao.getAllMaintCause(databaseHelper, 0, _filterRecyclerView, search.getQuery().toString());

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
                public void onLoadMore(int offset, int totalItemsCount, RecyclerView view) {
                    // Keeps loading while the listed rows do not exceed the local count, passing
                    // the listener's offset to the DAO.
                    if (allData.size() <= countData) {
                        List<MaintCause> moreItems = RecyclerViewDao.getAllMaintCause(databaseHelper, offset, _filterRecyclerView, search.getQuery().toString());

                        int curSize = adapter.getItemCount();
                        allData.addAll(moreItems);
                        view.post(new Runnable() {
                            @Override
                            public void run() {
                                adapter.notifyItemRangeInserted(curSize, moreItems.size());
                            }
                        });
                    }
                }
            };
            rvItems.addOnScrollListener(scrollListener);
        } catch (Exception ex) {
            // Any failure while reading the local data is shown through Utils.errorShows instead
            // of crashing the fragment.
            Utils.errorShows(ex);
        }
    }

    @Override
    public void sendData() {
        Intent intent = new Intent();
        // Returns both the id and a JSON copy of the whole record. The target fragment's
        // onActivityResult is called directly with RESULT_OK, so a target fragment must have been
        // set.
        intent.putExtra("maint_cause_id", itemSelected.getId());
        intent.putExtra("maint_cause", new Gson().toJson(itemSelected));
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
        getFragmentManager().popBackStack();
    }

}
