/*
 * Shows a searchable, paged list of technical service customers loaded from the server, and hands
 * the tapped one back to the fragment that opened it. onCreateView binds the views in setFields,
 * then goes through checkOnlineMode to prepareListDataOnline. That method installs the
 * swipe-refresh and endless-scroll listeners and starts a fresh load. getData signs in and fetches
 * one page with the parameters from getFilter; it either replaces the list (fresh load) or appends
 * to it (scroll). Searching, clearing and closing the search all restart from page one, and
 * tapping a row calls sendData, which reports the item to the target fragment and pops the back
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
import com.mivirio.wert.controllers.MainActivity;
import com.mivirio.wert.controllers.daos.UserDao;
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacks;
import com.mivirio.wert.controllers.services.MivirioCallbacksClass;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.interfaces.InterfaceMivirio;
import com.mivirio.wert.interfaces.ListViewMivirio;
import com.mivirio.wert.models.TechnicalServiceCustomer;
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
 * Needs a hosting MainActivity, since setFields casts getActivity() to it. It also needs a target
 * fragment set before it is shown, since sendData reports to getTargetFragment().
 */
public class RecyclerViewTechnicalServiceCustomer extends Fragment implements SearchView.OnQueryTextListener, SearchView.OnCloseListener, InterfaceMivirio,
        ListViewMivirio {
    //region Atributos
    protected static final String TAG = "RecyclerViewTechnicalServiceCustomer";
    /**
     * The page counter, page total and session below are static, so every instance of this
     * fragment shares them.
     */
    private SwipeRefreshLayout swipeRefreshLayout;
    private static int page = 1;
    private static int totalPages;
    private static SessionUser sessionUser;
    /**
     * Used as the column prefix in the search filter, as the adapter's list key and as the table
     * name passed to the error lookup.
     */
    private static String table = "technical_service_customers";
    /**
     * Set to the hosting activity in onCreateView; the callbacks use it for strings, connectivity
     * checks and alerts.
     */
    Context context;
    static DatabaseHelper databaseHelper;
    private EndlessRecyclerViewScrollListener scrollListener;
    private RecyclerViewAdapter adapter;
    private RecyclerView rvItems;
    private SearchView search;
    private FilterRecyclerView _filterRecyclerView = null;
    private Button btnClose;
    private TextView txtFooter;
    /**
     * Holds the rows in adapter order, and item clicks index into it by position. A fresh load
     * replaces this reference with the response list.
     */
    private List<TechnicalServiceCustomer> allData = new ArrayList<>();
    private LinearLayoutManager linearLayoutManager;
    private TechnicalServiceCustomer itemSelected = new TechnicalServiceCustomer();
    //endregion

    //region Fragmento
    public void setFilterRecyclerView(FilterRecyclerView _filterRecyclerView) {
        this._filterRecyclerView = _filterRecyclerView;
    }

    public static String getTAG() {
        return RecyclerViewTechnicalServiceCustomer.TAG;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    //endregion

    //region Evento Criar
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        final View v = inflater.inflate(R.layout.activity_recycler_view, container, false);

        context = getActivity();
        // Helper and session live in static fields, so creating any instance's view refreshes them
        // for all instances. The session is handed to the client before each sign-in in getData.
        databaseHelper = DatabaseHelper.getHelper(context);
        sessionUser = UserDao.getSessionUser(databaseHelper);

        setFields(v);

        // Triggers the first load; when the device is offline it only shows the connectivity
        // message and the list stays empty.
        checkOnlineMode();

        rvItems.addOnItemTouchListener(
                new RecyclerItemClickListener(context, rvItems, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        Utils.hideKeyboardView(context, view);
                        // Position maps straight into allData because the adapter is created from
                        // that same list in getData.
                        itemSelected = allData.get(position);
                        sendData();
                    }

                    @Override
                    public void onLongItemClick(View view, int position) {

                    }
                })
        );

        return v;
    }
    //endregion

    //region close
    @Override
    public boolean onClose() {
        // Clearing the query first means the reload below adds no name clause, so the unfiltered
        // first page comes back.
        search.setQuery("", true);
        MivirioLog.i(TAG, "onClose: " + search.getQuery().toString());
        checkOnlineMode();
        return true;
    }
    //endregion

    //region Query
    @Override
    public boolean onQueryTextSubmit(String s) {
        MivirioLog.i(TAG, "onQueryTextSubmit: " + s);
        // Only queries of three or more characters, or an empty one, start a search; submitting
        // "ab" does nothing.
        if (s.length() > 2) {
            checkOnlineMode();
        } else if (s.equals("")) {
            checkOnlineMode();
        }
        return true;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        MivirioLog.i(TAG, "onQueryTextChange: " + s);
        // Typing alone never searches; only clearing the field reloads the unfiltered list, so a
        // non-empty search runs on submit.
        if (s.length() == 0) {
            checkOnlineMode();
        }
        return true;
    }

    @Override
    public void setFields(View v) {
        swipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_refresh_layout);
        rvItems = (RecyclerView) v.findViewById(R.id.recycler_view);
        search = (SearchView) v.findViewById(R.id.search_view);
        txtFooter = (TextView) v.findViewById(R.id.txt_footer_recyclerview);
        btnClose = (Button) v.findViewById(R.id.btn_close);
        ((MainActivity) getActivity()).setBackgroundColorButton(v);

        linearLayoutManager = new LinearLayoutManager(context);
        rvItems.setLayoutManager(linearLayoutManager);

        search.setOnQueryTextListener(this);
        search.setOnCloseListener(this);
        // The submit button is enabled only while MivirioApplication reports being online, and
        // submitting is the only way a non-empty search starts.
        if (MivirioApplication.isOnline()) {
            search.setSubmitButtonEnabled(true);
        }

        // Close pops this fragment without reporting any item to the target fragment.
        btnClose.setOnClickListener(view -> {
            Utils.hideKeyboardView(context, v);
            getFragmentManager().popBackStack();
        });
    }

    @Override
    public void checkOnlineMode() {
        // Every refresh of the list goes through the online path.
        prepareListDataOnline();
    }
    //endregion

    //region GetData
    @Override
    public void getData(boolean syncPage, final RecyclerView recyclerView) {
        // The spinner is turned on first, and every exit path below turns it off again: offline,
        // empty data, success, failed sign-in and both failure callbacks.
        swipeRefreshLayout.setRefreshing(true);
        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        // A fresh load resets paging and empties the list at once, so old rows do not stay visible
        // while the request runs. A paging call (syncPage true) keeps both.
        if (!syncPage) {
            page = 1;
            totalPages = 0;
            allData.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        // The client gets the session and is rebuilt, and the list is fetched only after a
        // successful sign-in. A false sign-in result just stops the spinner, with no message.
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().createClient();
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    MivirioClient.getInstance().getAllTechnicalServiceCustomers(getFilter(), new MivirioCallbacksClass<GenericResponseGet<TechnicalServiceCustomer>>() {
                        @Override
                        public void onResponse(GenericResponseGet<TechnicalServiceCustomer> response) {
                            if (response.getData() != null) {
                                // totalPages comes from the response meta; onLoadMore compares the
                                // static page counter against it to stop paging.
                                totalPages = MivirioClient.logMetaTable(response.getMeta(), "unknown_online", page);
                                txtFooter.setText(String.format(
                                        context.getString(R.string.wert_total_of), String.valueOf(response.getMeta().getCount())));

                                swipeRefreshLayout.setRefreshing(false);

                                if (syncPage) {
                                    // The size is read before appending, so the inserted range
                                    // starts at the old end: with 20 rows shown and 20 received,
                                    // rows 20 to 39 are announced. The notify is posted to the
                                    // RecyclerView that the scroll listener passed in.
                                    final int curSize = adapter.getItemCount();
                                    allData.addAll(response.getData());
                                    recyclerView.post(() -> {
                                        adapter.notifyItemRangeInserted(curSize, response.getData().size());
                                    });
                                } else {
                                    // A fresh load swaps in the response list and a new adapter,
                                    // which puts the view back at the first page.
                                    allData = response.getData();
                                    adapter = new RecyclerViewAdapter<>(allData, context, table);
                                    rvItems.setAdapter(adapter);
                                }
                            } else {
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        }

                        @Override
                        public void onFailure(HTTPResponse error) {
                            swipeRefreshLayout.setRefreshing(false);
                            // Failures stop the spinner and show an alert built from the error and
                            // this table name.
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
    //endregion

    //region Filter
    @Override
    public Map<String, String> getFilter() {
        final Map<String, String> params = new HashMap<>();
        List<Map<String, String>> where = new ArrayList<>();

        // With a query, one OR clause is added that matches the name column case-insensitively.
        // With none, the where list stays empty and the server filter has no clause.
        if (!search.getQuery().toString().isEmpty()) {
            String filter = table + ".name ILIKE ?";
            String[] listFilters = MivirioClient.getArrayOfValues(filter, search.getQuery().toString());
            where.add(MivirioClient.getFilterOR(filter, listFilters, "", ""));
        }
        // page is the static counter, so the request asks for whichever page getData or onLoadMore
        // last set.
        params.put("page", String.valueOf(page));
        params.put("filter", MivirioClient.getJSONArray(where));
        params.put("lang", String.valueOf(Utils.getLocaleDevice()));
        // The page size comes from MivirioClient.numberDataPages, so page N covers rows
        // (N-1)*limit onward.
        params.put("limit", String.valueOf(MivirioClient.numberDataPages));

        return params;
    }

    @Override
    public void prepareListDataLocal() {

    }
    //endregion

    //region Scroll Infinito
    @Override
    public void prepareListDataOnline() {

        if (Utils.isConnected(context)) {
            // Pull-to-refresh always starts a fresh load from page one.
            swipeRefreshLayout.setOnRefreshListener(() -> getData(false, null));

            // Every search, clear or close comes through here. The previous listener is removed
            // first, or each old listener would keep firing onLoadMore and fetching extra pages.
            if (scrollListener != null) {
                rvItems.removeOnScrollListener(scrollListener);
            }
            scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                    MivirioLog.i(TAG, "onLoadMore: " + page + " totalItemsCount: " + totalItemsCount);
                    if (RecyclerViewTechnicalServiceCustomer.page >= totalPages) {
                        MivirioLog.i(TAG, "Já fez a sincronização de todas as paginas");
                    } else {
                        if (Utils.isConnected(context)) {
                            swipeRefreshLayout.setRefreshing(true);
                            // The counter is raised before the request so that getFilter asks for
                            // the next page.
                            RecyclerViewTechnicalServiceCustomer.page++;
                            getData(true, view);
                        } else {
                            Utils.msgInternetChecks(context);
                        }
                    }
                }
            };
            rvItems.addOnScrollListener(scrollListener);
            // The load starts after the listeners are installed, so the first page arrives with
            // scroll paging already in place.
            getData(false, null);
        } else {
            Utils.msgInternetChecks(context);
        }
    }
    //endregion

    public void sendData() {
        // Returns the chosen row both as its id and as Gson JSON. It calls the target fragment's
        // onActivityResult directly with RESULT_OK, then pops this fragment off the back stack.
        Intent intent = new Intent();
        Gson gson = new Gson();
        String json = "";

        intent.putExtra("technical_service_customer_id", itemSelected.getId());
        json = gson.toJson(itemSelected);
        intent.putExtra("technical_service_customer", json);
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
        getFragmentManager().popBackStack();
    }

}
