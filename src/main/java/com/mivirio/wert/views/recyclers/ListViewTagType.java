/*
 * Shows a searchable, scrollable list of tag types and hands the one the user taps back to the
 * fragment that opened it. checkOnlineMode picks the source from the app-wide online flag. Online,
 * getData signs in, then requests one page at a time, and the scroll listener appends later pages.
 * Offline, rows come from the local database in batches. Both paths write into allData, and click
 * positions index into that list. The paging state (page, totalPages), databaseHelper and
 * sessionUser are static, so they are shared by every instance of this fragment.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.mivirio.wert.models.TagType;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.FilterRecyclerView;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListViewTagType extends Fragment implements SearchView.OnQueryTextListener, SearchView.OnCloseListener, InterfaceMivirio, ListViewMivirio {
    protected static final String TAG = "ListViewTagType";
    private RecyclerViewAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    private RecyclerView rvItems;
    private SearchView search;
    private Button btnClose;

    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView txtFooter;
    Context context;
    private EndlessRecyclerViewScrollListener scrollListener;
    static DatabaseHelper databaseHelper;
    /**
     * Stays null unless setFilterRecyclerView is called; it is passed unchanged to both the online
     * filter builder and the local DAO queries.
     */
    private FilterRecyclerView _filterRecyclerView = null;
    /**
     * Backs the adapter. A fresh load replaces it, and loading more appends to it, so list
     * positions match the rows last loaded.
     */
    private List<TagType> allData = new ArrayList<>();
    /**
     * A 1-based page counter shared by all instances. getData(false) resets it to 1 and the online
     * scroll listener increments it; getFilter reads it when each request is built.
     */
    private static int page = 1;
    /**
     * Filled from the response metadata by logMetaTable and checked before each further online
     * page is requested.
     */
    private static int totalPages;
    /**
     * Used as the column prefix in search filters, as the adapter's table key and when formatting
     * request errors.
     */
    private static String table = "tag_types";
    private static SessionUser sessionUser;
    private TagType itemSelected = new TagType();

    public ListViewTagType() {

    }

    public void setFilterRecyclerView(FilterRecyclerView filterRecyclerView){
        this._filterRecyclerView = filterRecyclerView;
    }


    public static String getTAG(){
        return ListViewTagType.TAG;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container, @Nullable Bundle savedInstanceState) {
        setHasOptionsMenu(true); //Para ativar o menu do MainActivity
        View v = inflater.inflate(R.layout.activity_recycler_view, container, false);
        // context must be set before setFields, which builds the layout manager with it;
        // databaseHelper and sessionUser must exist before checkOnlineMode runs its first load.
        context = this.getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);
        sessionUser = UserDao.getSessionUser(databaseHelper);

        setFields(v);
        checkOnlineMode();



        //Seleção de um item da lista
        rvItems.addOnItemTouchListener(new RecyclerItemClickListener(context, rvItems, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Utils.hideKeyboardView(context, view);

                // Reads the tapped row by its adapter position from allData, which must still be
                // the list given to the adapter.
                itemSelected = allData.get(position);
                sendData();
            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));

        return v;
    }

    @Override
    public boolean onClose() {
        search.setQuery("", true);
        MivirioLog.i(TAG, "onClose: " + search.getQuery().toString());
        checkOnlineMode();
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        MivirioLog.i(TAG, "onQueryTextSubmit: " + query);
        // Submitting reloads only for three or more characters or an empty query; for example "ab"
        // is ignored and "abc" reloads with the search filter.
        if (query.length()>2) {
            checkOnlineMode();
        }else if (query.equals("")){
            checkOnlineMode();
        }

        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        MivirioLog.i(TAG, "onQueryTextChange: " + newText);
        // Online, typing waits for submit and only clearing the text reloads the full list;
        // offline, each change re-queries the local database.
        if (MivirioApplication.isOnline() && newText.length() == 0){
            checkOnlineMode();
        }else if (MivirioApplication.isOnline() == false){
           checkOnlineMode();
        }
        return true;
    }





    /**
     * Consiste em configurar todos os objetos, setar os listeners e parametros necessarios
     * @param v view raiz do fragmento
     */
    @Override
    public void setFields(View v) {
        swipeRefreshLayout = v.findViewById(R.id.swipe_refresh_layout);
        rvItems = v.findViewById(R.id.recycler_view);
        search = v.findViewById(R.id.search_view);
        txtFooter = v.findViewById(R.id.txt_footer_recyclerview);
        btnClose = v.findViewById(R.id.btn_close);

        ((MainActivity)getActivity()).setBackgroundColorButton(v);

        linearLayoutManager = new LinearLayoutManager(context);
        rvItems.setLayoutManager(linearLayoutManager);
        search.setOnQueryTextListener(this);
        search.setOnCloseListener(this);

        // The submit button is only needed online, because offline filtering already runs as the
        // text changes.
        if (MivirioApplication.isOnline()){
            search.setSubmitButtonEnabled(true);
        }

        // Closing leaves without sending a result to the target fragment.
        btnClose.setOnClickListener(click -> {
            Utils.hideKeyboardView(context, v);
            getFragmentManager().popBackStack();
        });
    }

    @Override
    public void checkOnlineMode(){
        // Uses the app's online flag; the online path then also checks real connectivity with
        // Utils.isConnected.
        if (MivirioApplication.isOnline()){
            prepareListDataOnline();
        }else{
            prepareListDataLocal();
        }
    }

    @Override
    public void getData(final boolean syncPage, final RecyclerView recyclerView) {
        swipeRefreshLayout.setRefreshing(true);
        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            swipeRefreshLayout.setRefreshing(false);
            return;
        }

        // Clearing and notifying the existing adapter empties the visible list while the first
        // page is requested.
        if (!syncPage) {
            page = 1;
            totalPages = 0;
            allData.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        // Each fetch first signs in with the session user, and only then asks for tag types; if
        // sign-in reports no success, only the spinner is stopped.
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().createClient();
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    // getFilter runs here, so page must already hold the page being requested.
                    MivirioClient.getInstance().getTagType(getFilter(), new MivirioCallbacksClass<GenericResponseGet<TagType>>() {
                        @Override
                        public void onResponse(GenericResponseGet<TagType> response) {
                            if (response.getData() != null){
                                totalPages = MivirioClient.logMetaTable(response.getMeta(), "unknown_online", page);
                                txtFooter.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(response.getMeta().getCount())));
                                swipeRefreshLayout.setRefreshing(false);


                                // curSize is read before addAll so the inserted range starts at
                                // the old end; for example 20 shown and 20 received gives
                                // notifyItemRangeInserted(20, 20). The notify call is posted so it
                                // runs after the current scroll callback.
                                if (syncPage == true) {
                                    int curSize = adapter.getItemCount();
                                    int addedCount = response.getData().size();
                                    allData.addAll(response.getData());
                                    recyclerView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            adapter.notifyItemRangeInserted(curSize, addedCount);
                                        }
                                    });
                                } else {
                                    // A first page replaces the list and gets a new adapter, so
                                    // rows from an earlier search are dropped.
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
        HashMap<String, String> params = new HashMap<>();
        ArrayList searchFilters = new ArrayList<>();
        // An empty query adds no search condition; otherwise one OR condition matches abbreviation
        // or description with ILIKE placeholders, and their values are built from the query text.
        if(!search.getQuery().toString().isEmpty()){
            String filterNameAbbreviation = table + ".abbreviation ILIKE ? OR " + table + ".description ILIKE ? " ;
            searchFilters.add(MivirioClient.getInstance().getFilterOR(filterNameAbbreviation, MivirioClient.getInstance().getArrayOfValues(filterNameAbbreviation, search.getQuery().toString()), "", ""));
        }

        // Merges the search condition with any filter set through setFilterRecyclerView into the
        // JSON filter sent with the request.
        ArrayList filter = TabFilterLogicTree.setFilterRecyclerViewOnlineWildCard(table, searchFilters,_filterRecyclerView, false);

        params.put("page", String.valueOf(page));
        params.put("filter", MivirioClient.getInstance().getJSONArray(filter));
        params.put("lang", String.valueOf(Utils.getLocaleDevice()));
        params.put("limit", String.valueOf(MivirioClient.numberDataPages));
        return params;
    }




    /**
     * Prepara todos os dados para chamadas online
     */
    @Override
    public void prepareListDataOnline() {
        if (Utils.isConnected(context)) {
            // Pull-to-refresh restarts from page 1.
            swipeRefreshLayout.setOnRefreshListener(() -> {
                    getData(false, null);
            });

            // Each reload (search, close, submit) creates a new scroll listener, so the old one is
            // removed first to keep only one loading pages.
            if (scrollListener != null) {
                rvItems.removeOnScrollListener(scrollListener);
            }
            scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int page, int totalItemsCount, RecyclerView recyclerView) {
                    MivirioLog.i(TAG, "onLoadMore: " + page + " totalItemsCount: " + totalItemsCount);
                    // Uses the shared counter, not the listener's own page argument; with
                    // totalPages 3, scrolling to the end while page is 3 loads nothing.
                    if (ListViewTagType.page >= totalPages) {
                        MivirioLog.i(TAG,"Já fez a sincronização de todas as paginas");
                    }else{
                        if (Utils.isConnected(context)){
                            swipeRefreshLayout.setRefreshing(true);
                            // page is incremented before getData because getFilter reads it when
                            // building the request.
                            ListViewTagType.page++;
                            getData(true, recyclerView);
                        }else{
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

    /**
     * Prepara todas as listas offLine
     */
    @Override
    public void prepareListDataLocal() {
        try {
            // Offline there is nothing to refresh, so pulling only stops the spinner.
            swipeRefreshLayout.setOnRefreshListener(() -> swipeRefreshLayout.setRefreshing(false));
            // The count and the first batch (index 0) use the same filter and query text, so the
            // footer total matches what scrolling can reach.
            final long countData = RecyclerViewDao.getCountTagType(databaseHelper, _filterRecyclerView, search.getQuery().toString());
            allData = RecyclerViewDao.getAllTagType(databaseHelper, 0, _filterRecyclerView, this.search.getQuery().toString());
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
                public void onLoadMore(int page, int totalItemsCount, RecyclerView recyclerView) {
                    // More local rows are fetched while the loaded size does not exceed the count;
                    // for example with a count of 45 and 20 loaded, the listener's page is passed
                    // as the next batch index.
                    if (allData.size() <= countData) {
                        List<TagType> moreItems = RecyclerViewDao.getAllTagType(databaseHelper, page, _filterRecyclerView, search.getQuery().toString());
                        int curSize = adapter.getItemCount();
                        allData.addAll(moreItems);
                        recyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                adapter.notifyItemRangeInserted(curSize, moreItems.size());
                            }
                        });
                    }
                }
            };
            rvItems.addOnScrollListener(scrollListener);
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    /**
     * Envia os dados do item selecionado para a tela anterior
     */
    @Override
    public void sendData() {
        // The caller gets the id and the full item as Gson JSON. A target fragment must have been
        // set, otherwise getTargetFragment() returns null and the call below throws.
        Intent intent = new Intent();
        intent.putExtra("tag_type_id", itemSelected.getId());

        Gson gson = new Gson();
        String json = gson.toJson(itemSelected);
        intent.putExtra("tag_type", json);

        // The target's onActivityResult is called directly with RESULT_OK, then this fragment pops
        // itself off the back stack.
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
        getFragmentManager().popBackStack();
    }
}
