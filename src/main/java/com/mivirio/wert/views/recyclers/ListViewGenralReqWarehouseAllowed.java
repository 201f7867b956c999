/*
 * Shows the warehouses allowed for one general requisition as a searchable, endlessly scrolling
 * list and hands the tapped warehouse back to a target fragment. checkOnlineMode picks the source
 * on every load, search change and close: the server when the app reports online or online mode is
 * forced, otherwise the local database. An online load signs in first and then fetches one page
 * built by getFilter. The current page and total page count sit in static fields, so they are
 * shared by every instance of this class. The filter, forced-online flag and requisition id
 * setters only take effect for loads that run after they are called.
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
import com.mivirio.wert.models.Warehouse;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.FilterRecyclerView;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListViewGenralReqWarehouseAllowed extends Fragment
        implements SearchView.OnQueryTextListener, SearchView.OnCloseListener, InterfaceMivirio, ListViewMivirio {
    /**
     * Also returned by getTAG and used as the log tag.
     */
    protected static final String TAG = "ListViewGenralReqWarehouseAllowed";
    Context context;
    static DatabaseHelper databaseHelper;
    private RecyclerView rvItems;
    private SearchView search;
    private LinearLayoutManager linearLayoutManager;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerViewAdapter adapter;
    private EndlessRecyclerViewScrollListener scrollListener;
    /**
     * Static, so a second instance starts from whatever page the last one reached until
     * getData(false, ...) resets it to 1.
     */
    private static int page = 1;
    private TextView txtFooter;
    private Button btnClose;
    /**
     * Filled from the response meta and compared with page by the online scroll listener to stop
     * paging.
     */
    private static int totalPages;
    private static SessionUser sessionUser;
    /**
     * Serves three roles: the adapter's layout key, the column prefix in the search SQL, and the
     * context for error messages.
     */
    private static String table = "warehouses";
    private FilterRecyclerView _filterRecyclerView = null;
    private String generalReqId = null;
    /**
     * Holds the same list object the current adapter shows, so a click position indexes straight
     * into it.
     */
    private List<Warehouse> allData = new ArrayList<>();
    private Warehouse itemSelected = new Warehouse();
    /**
     * When true, the server is used even while MivirioApplication reports offline.
     */
    private Boolean _forceOnline = false;

    public ListViewGenralReqWarehouseAllowed() {
    }

    public void setFilterRecyclerView(FilterRecyclerView filterRecyclerView){
        this._filterRecyclerView = filterRecyclerView;
    }

    public void setForceOnline(Boolean forceOnline) {
        this._forceOnline = forceOnline;
    }

    public static String getTAG() {
        return TAG;
    }

    /**
     * Sent unchanged as the general_req_id request parameter.
     */
    public void setGenralReqId(String req_id) {
        this.generalReqId = req_id;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.activity_recycler_view, container, false);
        // Context, database helper and session user are set up before setFields and
        // checkOnlineMode, because both use them.
        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);
        sessionUser = UserDao.getSessionUser(databaseHelper);
        setFields(view);
        checkOnlineMode();
        //Clicks itens listview
        rvItems.addOnItemTouchListener(new RecyclerItemClickListener(context, rvItems, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Utils.hideKeyboardView(context, view);
                // Only valid because allData is the list the adapter was built from; replacing one
                // without the other would make positions point at the wrong warehouse.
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
        // Submitting the empty query clears the text, so the reload below fetches the unfiltered
        // list.
        search.setQuery("",true);
        MivirioLog.i(TAG, "onClose: "+ search.getQuery().toString());
        checkOnlineMode();
        return true;
    }

    /**
     * Metodo chamado do ao clicar na lupa, ou no botão de pesquisar
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        MivirioLog.i(TAG, "onQueryTextSubmit: "+ query);

        // Queries of one or two characters do nothing; an empty query or three or more characters
        // reloads with the search filter.
        if (query.length() > 2) {
            checkOnlineMode();
        }else if(query.equals("")){
            checkOnlineMode();
        }
        return true;
    }


    /**
     * Metodo chamado a cada caracter digitado no campo de texto.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        MivirioLog.i(TAG, "onQueryTextChange: "+ newText);

        // While online, typing non-empty text does not reload; the list waits for submit. A reload
        // happens on clearing the text, in forced-online mode while the device is offline, and on
        // every keystroke in local mode.
        if (MivirioApplication.isOnline() || _forceOnline) {
            if(newText.length() == 0){
                checkOnlineMode();//reset list
            } else if (!MivirioApplication.isOnline()) {
                checkOnlineMode();
            }
        } else {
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

        ((MainActivity) getActivity()).setBackgroundColorButton(view);

        linearLayoutManager = new LinearLayoutManager(context);
        rvItems.setLayoutManager(linearLayoutManager);
        search.setOnQueryTextListener(this);
        search.setOnCloseListener(this);
        // The submit button is only offered when the server will be queried, because local mode
        // already filters on each keystroke.
        if (MivirioApplication.isOnline() || _forceOnline) {
            search.setSubmitButtonEnabled(true);
        }
        btnClose.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, view);
            // Closing without a selection pops the fragment and sends no result to the target.
            getFragmentManager().popBackStack();
        });
    }

    @Override
    public void checkOnlineMode() {
        if (MivirioApplication.isOnline() || _forceOnline) {
            prepareListDataOnline();
        } else {
            prepareListDataLocal();
        }
    }

    @Override
    public void getData(boolean nextPage, RecyclerView recyclerView) {
        // The spinner is cleared again on every exit path below: no connection, sign-in failure,
        // empty data, or request failure.
        swipeRefreshLayout.setRefreshing(true);
        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            swipeRefreshLayout.setRefreshing(false);
            return;
        }

        // A fresh load resets paging and empties the list before the request, so a failed request
        // leaves an empty list rather than stale rows.
        if (!nextPage) {
            page = 1;
            totalPages = 0;
            allData.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        // Every load signs in again before the warehouse request, which is only made after sign-in
        // succeeds.
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().createClient();
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {

                    MivirioClient.getInstance().getGenralReqWarehouseAllowed(getFilter(), new MivirioCallbacksClass<GenericResponseGet<Warehouse>>() {
                        @Override
                        public void onResponse(final GenericResponseGet<Warehouse> response) {
                            if (response.getData() != null) {
                                totalPages = MivirioClient.getInstance().logMetaTable(response.getMeta(), "unknown_online", page);
                                txtFooter.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(response.getMeta().getCount())));
                                swipeRefreshLayout.setRefreshing(false);
                                // recyclerView is only read in this branch; fresh loads pass null.
                                if (nextPage) {
                                    final int curSize = adapter.getItemCount();
                                    final int addedCount = response.getData().size();
                                    allData.addAll(response.getData());
                                    // The insert notification is posted to a later frame because
                                    // RecyclerView does not allow adapter changes during its
                                    // scroll callback.
                                    recyclerView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            adapter.notifyItemRangeInserted(curSize, addedCount);
                                        }
                                    });
                                } else {
                                    // A fresh load swaps in the response list and a new adapter,
                                    // keeping allData and the adapter's list the same object.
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

    @Override
    public Map<String, String> getFilter() {
        String sql = "";
        Map<String, String> params = new HashMap<>();
        ArrayList filters = new ArrayList<>();
        // With query "abc", one OR group is added matching warehouses.description ILIKE against
        // the value built from the query; an empty query adds no search filter.
        if (!search.getQuery().toString().isEmpty()) {
            sql = table + ".description ILIKE ? ";
            filters.add(MivirioClient.getInstance().getFilterOR(
                    sql, MivirioClient.getInstance().getArrayOfValues(sql, search.getQuery().toString()), "", ""));
        }

        // Merges the external filter into the search filter, so both narrow the same request.
        filters = TabFilterLogicTree.setFilterRecyclerViewOnlineWildCard(table, filters, _filterRecyclerView, false);
        // Reads the static page, so a load-more after page++ asks for the next page; for example
        // page 2 sends "page" = "2".
        params.put("page", String.valueOf(page));
        params.put("filter", MivirioClient.getInstance().getJSONArray(filters));
        params.put("lang", String.valueOf(Utils.getLocaleDevice()));
        params.put("limit", String.valueOf(MivirioClient.getInstance().numberDataPages));
        params.put("general_req_id", this.generalReqId);
        return params;
    }

    @Override
    public void prepareListDataOnline() {
        if (Utils.isConnected(context)) {
            // Pull-to-refresh restarts from page 1.
            swipeRefreshLayout.setOnRefreshListener(() -> getData(false, null));
            //Carrega dados do servidor no primeiro acesso a view
            if (scrollListener != null) {
                rvItems.removeOnScrollListener(scrollListener);
            }
            scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                    MivirioLog.i(TAG, "onLoadMore: " + page + " totalItemsCount: " + totalItemsCount);
                    // With totalPages 3, once page is 3 further scrolling requests nothing.
                    if (ListViewGenralReqWarehouseAllowed.page >= totalPages) {
                        MivirioLog.i(TAG, "Já fez a sincronização de todas as paginas");
                    } else {
                        if (Utils.isConnected(context)) {
                            swipeRefreshLayout.setRefreshing(true);
                            // Incremented before the request, so getFilter sends the new page
                            // number.
                            ListViewGenralReqWarehouseAllowed.page++;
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
            // Local data needs no refresh, so pulling only stops the spinner.
            swipeRefreshLayout.setOnRefreshListener(() -> swipeRefreshLayout.setRefreshing(false));
            // Count and first page both use the same filter and search text, so the footer total
            // matches what paging can reach.
            long countData = RecyclerViewDao.getCountWarehouse(databaseHelper, this._filterRecyclerView, search.getQuery().toString());
            allData = RecyclerViewDao.getAllWarehouse(databaseHelper, 0,this._filterRecyclerView, search.getQuery().toString());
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
                public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                    // Loads more while the list holds at most countData rows; for example 40 of 45
                    // rows triggers another query with the listener's page argument.
                    if (allData.size() <= countData) {
                        List<Warehouse> moreData = RecyclerViewDao.getAllWarehouse(databaseHelper, page, _filterRecyclerView, search.getQuery().toString());
                        final int curSize = adapter.getItemCount();
                        allData.addAll(moreData);
                        view.post(new Runnable() {
                            @Override
                            public void run() {
                                // Posted for the same reason as the online append: changes cannot
                                // be notified during the scroll callback.
                                adapter.notifyItemRangeInserted(curSize, moreData.size());
                            }
                        });
                    }
                }
            };
            rvItems.addOnScrollListener(scrollListener);
        } catch (Exception e) {
            // Any database or view error is passed to Utils.errorShows instead of crashing the
            // fragment.
            Utils.errorShows(e);
        }
    }

    @Override
    public void sendData() {
        // The warehouse travels twice: its id as a plain extra and the whole object as Gson JSON
        // under "warehouse".
        Intent intent = new Intent();
        intent.putExtra("warehouse_id", itemSelected.getId());
        intent.putExtra("warehouse", new Gson().toJson(itemSelected));
        // Delivers the result by calling the target fragment's onActivityResult directly, so a
        // target fragment must have been set before this picker was shown.
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
        getFragmentManager().popBackStack();
    }

}
