/*
 * Fragment that lets the user pick one maintenance failure from a scrollable, searchable list and
 * hands the choice back to the fragment that opened it. When online it signs in, then fetches
 * pages from the server using the query, the optional FilterRecyclerView and an active-status
 * filter; when offline it reads the same data from the local database through RecyclerViewDao.
 * Searching, closing the search box and swipe-to-refresh all go through checkOnlineMode, which
 * rebuilds the list and swaps in a fresh endless-scroll listener. Tapping a row sends the item to
 * the target fragment's onActivityResult and pops the back stack.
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
import com.mivirio.wert.models.MaintFailure;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.FilterRecyclerView;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListViewMaintFailure extends Fragment implements SearchView.OnQueryTextListener, SearchView.OnCloseListener,
        InterfaceMivirio, ListViewMivirio {
    protected static final String TAG = "ListViewMaintFailure";
    /**
     * Static, so the current server page is shared by every instance of this fragment; it starts
     * at 1, is reset to 1 on a fresh load and is incremented by the online scroll listener.
     */
    private static int page = 1;
    private static String table = "maint_failures";
    /**
     * Static page count taken from the last server response's meta; zero after a reset, so no
     * further pages load until the first response arrives.
     */
    private static int totalPages;
    Context context;
    static DatabaseHelper databaseHelper;
    private static SessionUser sessionUser;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView rvItems;
    private LinearLayoutManager linearLayoutManager;
    private EndlessRecyclerViewScrollListener scrollListener;
    private RecyclerViewAdapter adapter;
    private SearchView search;
    private TextView txtFooter;
    private Button btnClose;
    /**
     * Optional filter set by the caller before the view is created; null means only the search
     * text and the status filter apply.
     */
    private FilterRecyclerView _filterRecyclerView = null;
    /**
     * Rows behind the adapter; tap positions index into this list, so it must stay in step with
     * what the adapter shows.
     */
    private List<MaintFailure> allData = new ArrayList<>();
    private MaintFailure itemSelected = new MaintFailure();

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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Database helper and session user are stored in static fields, so each new view
        // overwrites them for all instances.
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.activity_recycler_view, container, false);
        context = this.getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);
        sessionUser = UserDao.getSessionUser(databaseHelper);
        setFields(view);
        checkOnlineMode();
        rvItems.addOnItemTouchListener(new RecyclerItemClickListener(context, rvItems, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Utils.hideKeyboardView(context, view);
                // The position comes from the RecyclerView, so it is only valid while allData
                // holds the same rows the adapter displays.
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
        // Clearing the query first makes the reload below run with no search text; returning true
        // tells the SearchView the close was handled here.
        search.setQuery("", true);
        MivirioLog.i(TAG, "onClose: " + search.getQuery().toString());
        checkOnlineMode();
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        MivirioLog.i(TAG, "onQueryTextSubmit: " + query);
        //Here u can get the value "query" which is entered in the search box.
        if(query.length()>2){
            checkOnlineMode();
        } else if(query.equals("")){
            checkOnlineMode();
        }

        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        MivirioLog.i(TAG, "onQueryTextChange: " + newText);
        // Online, typing only reloads when the box is cleared, so the server is queried on submit
        // rather than per keystroke; offline, every change reloads from the local database.
        if(MivirioApplication.isOnline() && newText.length() == 0){
            checkOnlineMode();
        } else if(!MivirioApplication.isOnline()){
            checkOnlineMode();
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

        ((MainActivity)getActivity()).setBackgroundColorButton(view);

        linearLayoutManager = new LinearLayoutManager(context);
        rvItems.setLayoutManager(linearLayoutManager);

        // Function calling On text submit on search view after inputting values.
        search.setOnQueryTextListener(this);
        // OnCloseListener used to handle close events on the searchView.
        search.setOnCloseListener(this);
        // The submit button is only shown when online, since offline searching already happens on
        // each text change.
        if (MivirioApplication.isOnline()) {
            search.setSubmitButtonEnabled(true);
        }

        // Closing pops the fragment without calling sendData, so the target fragment gets no
        // result.
        btnClose.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, view);
            getFragmentManager().popBackStack();
        });
    }

    @Override
    public void checkOnlineMode() {
        if (MivirioApplication.isOnline()) {
            prepareListDataOnline();
        } else {
            prepareListDataLocal();
        }
    }

    @Override
    public void getData(boolean syncPage, RecyclerView recyclerView) {
        swipeRefreshLayout.setRefreshing(true);
        // Without a connection the spinner is stopped and nothing is cleared, so the current rows
        // stay on screen.
        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        // A fresh load (syncPage false) starts again from page 1 and empties the list; the adapter
        // is told at once so it does not keep showing rows that were removed.
        if(!syncPage){
            page = 1;
            totalPages = 0;
            allData.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        // Order matters: the client is configured with the session user, then built, then signed
        // in, and only a successful sign-in goes on to request the data.
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().createClient();
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if(success){
                    MivirioClient.getInstance().getMaintFailure(getFilter(), new MivirioCallbacksClass<GenericResponseGet<MaintFailure>>() {
                        @Override
                        public void onResponse(GenericResponseGet<MaintFailure> response) {
                            if(response.getData() != null){
                                // The returned total page count limits how far onLoadMore may
                                // advance the shared page counter.
                                totalPages = MivirioClient.getInstance().logMetaTable(response.getMeta(), "unknown_online", page);
                                txtFooter.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(response.getMeta().getCount())));
                                swipeRefreshLayout.setRefreshing(false);
                                // Appending relies on an adapter from an earlier fresh load and on
                                // the recyclerView passed by the scroll listener; fresh loads pass
                                // null, but that branch does not use it.
                                if(syncPage){
                                    int curSize = adapter.getItemCount();
                                    int newItems = response.getData().size();
                                    allData.addAll(response.getData());

                                    // Insertion is reported through post so the adapter is
                                    // notified outside the current scroll callback; for example,
                                    // with 20 rows shown and 20 new ones, rows 20 to 39 are
                                    // reported as inserted.
                                    recyclerView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            adapter.notifyItemRangeInserted(curSize, newItems);
                                        }
                                    });

                                } else {
                                    // A fresh load replaces the list with the response data and
                                    // builds a new adapter over it, which also resets the scroll
                                    // position.
                                    allData = response.getData();
                                    adapter = new RecyclerViewAdapter(allData, context, table);
                                    rvItems.setAdapter(adapter);

                                }
                            } else {
                                swipeRefreshLayout.setRefreshing(false);
                            }

                        }

                        @Override
                        public void onFailure(HTTPResponse error) {
                            swipeRefreshLayout.setRefreshing(false);
                            Utils.alertErrors(context, Utils.getRetrofitError(error,table , context));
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

    @Override
    public Map<String, String> getFilter() {
        Map<String, String> options = new HashMap<>();
        List<Map<String, String>> _filter = new ArrayList<>();

        if (!search.getQuery().toString().isEmpty()) {
            options.put("query[description,abbreviation]", search.getQuery().toString());
        }
        if (_filterRecyclerView != null) {
            // Restricts failures to the maintenance order's FCA group, only when both the order
            // and its group are set.
            if(_filterRecyclerView.getMaintOrder() != null && _filterRecyclerView.getMaintOrder().getFcaGroup() != null){
                _filter.add(MivirioClient.getInstance().getFilterID("fca_group_failures.fca_group_id", String.valueOf(_filterRecyclerView.getMaintOrder().getFcaGroup().getId()), "mo_maint_failure_filter"));
            }
            if(_filterRecyclerView.getArea() != null){
                _filter.add(MivirioClient.getInstance().getFilterOR("AREAS_MAINT_FAILURE_AREAS_FILTER", String.valueOf(_filterRecyclerView.getArea().getId()), "SF", "maint_failures"));
            }
        }
        // Always appended, so only records with status 1 are requested whatever else is filtered.
        _filter.add(MivirioClient.getInstance().getFilter(table + ".status", String.valueOf(1)));

        // Uses the shared static page, so the same options describe page 1 on a fresh load and the
        // next page during scrolling.
        options.put("page", String.valueOf(page));
        options.put("filter", MivirioClient.getInstance().getJSON(_filter));
        options.put("lang", String.valueOf(Utils.getLocaleDevice()));
        options.put("limit", String.valueOf(MivirioClient.getInstance().numberDataPages));

        return options;
    }

    @Override
    public void prepareListDataOnline() {
        if (Utils.isConnected(context)) {
            // Swipe-to-refresh always reloads from page 1.
            swipeRefreshLayout.setOnRefreshListener(() -> getData(false, null));
            // The old listener is removed first so repeated searches do not stack several
            // listeners that would each load more pages.
            if (scrollListener != null) {
                rvItems.removeOnScrollListener(scrollListener);
            }
            scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                        MivirioLog.i(TAG,"onLoadMore: " +page +" totalItemsCount: "+ totalItemsCount);
                        // The parameter page shadows the static field, so the class-qualified
                        // field is used; for example, with totalPages 3, scrolling loads pages 2
                        // and 3 and then stops.
                        if(ListViewMaintFailure.page >= totalPages){
                            MivirioLog.i(TAG,"Já fez a sincronização de todas as paginas");
                        } else {
                            if (Utils.isConnected(context)) {
                                swipeRefreshLayout.setRefreshing(true);
                                ListViewMaintFailure.page++;
                                getData(true, view);
                            } else{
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
    public void prepareListDataLocal(){
        try {
            // Offline there is nothing to refresh, so a pull only stops the spinner.
            swipeRefreshLayout.setOnRefreshListener(() -> swipeRefreshLayout.setRefreshing(false));
            // The count and first rows use the same filter and query, so the footer total matches
            // what scrolling can reach.
            long countData = RecyclerViewDao.getCountMaintFailure(databaseHelper, _filterRecyclerView, search.getQuery().toString());
            allData = RecyclerViewDao.getAllMaintFailure(databaseHelper, 0, _filterRecyclerView, search.getQuery().toString());
            adapter = new RecyclerViewAdapter(allData, getActivity(), table);
            rvItems.setAdapter(adapter);

            // The footer is only updated for a non-negative count, so a negative count leaves the
            // previous text.
            if(countData >= 0){
                txtFooter.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(countData)));
            }
            if (scrollListener != null) {
                rvItems.removeOnScrollListener(scrollListener);
            }

            scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                    // Appends the next page from the local database while rows remain
                    if (allData.size() <= countData) {
                        // Here page is the scroll listener's own page number, passed to the DAO
                        // together with the current filter and search text.
                        List<MaintFailure> listNewData = RecyclerViewDao.getAllMaintFailure(databaseHelper, page, _filterRecyclerView, search.getQuery().toString());

                        int curSize = adapter.getItemCount();
                        int newItems = listNewData.size();
                        allData.addAll(listNewData);

                        view.post(new Runnable() {
                            @Override
                            public void run() {
                                adapter.notifyItemRangeInserted(curSize, newItems);
                            }
                        });

                    }

                }
            };
            // Adds the scroll listener to RecyclerView
            rvItems.addOnScrollListener(scrollListener);


        } catch (Exception ex) {
            Utils.errorShows(ex);
        }
    }

    @Override
    public void sendData(){
        Intent resultIntent = new Intent();
        resultIntent.putExtra("maint_failure_id", itemSelected.getId());
        resultIntent.putExtra("maint_failure", new Gson().toJson(itemSelected));
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, resultIntent);
        getFragmentManager().popBackStack();
    }
}
