/*
 * Shows a searchable, paged list of maintenance-order default activities and returns the one the
 * user taps to the fragment that opened it. When the app is online, pages come from MivirioClient
 * after a sign-in call, and the endless-scroll listener appends one page per load. Offline,
 * RecyclerViewDao reads the rows from the local database using an offset. The search box,
 * pull-to-refresh and close button all reload through checkOnlineMode. The page counter, total
 * page count, session user and database helper are static, so every instance of this fragment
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
import com.mivirio.wert.controllers.fragments.historic.TabFilterLogicTree;
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacks;
import com.mivirio.wert.controllers.services.MivirioCallbacksClass;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.interfaces.InterfaceMivirio;
import com.mivirio.wert.interfaces.ListViewMivirio;
import com.mivirio.wert.models.MaintOrderDefaultActivity;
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
 * The caller can pass a FilterRecyclerView through setFilterRecyclerView before the view is
 * created; both getFilter and the local DAO queries read it.
 */
public class ListViewMaintOrderDefaultActivity extends Fragment implements SearchView.OnQueryTextListener,
        SearchView.OnCloseListener,InterfaceMivirio, ListViewMivirio {

    protected static final String TAG = "ListViewMaintOrderDefaultActivity";

    private RecyclerView rvItems;
    private RecyclerViewAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    private SearchView search;
    static DatabaseHelper databaseHelper;
    Context context;
    private TextView txtFooter;
    private Button btnClose;
    private SwipeRefreshLayout swipeRefreshLayout;
    private EndlessRecyclerViewScrollListener scrollListener;
    private static String table = "maint_order_default_activities";
    /**
     * This is the online page last requested, starting at 1. It is static, so it outlives one
     * instance and is reset only when getData runs with syncScroll false.
     */
    private static int page = 1;
    /**
     * This is the page count reported by the server's meta through logMetaTable. It stays 0 until
     * the first response arrives, so the online onLoadMore loads nothing more before then.
     */
    private static int totalPages = 0;
    private static SessionUser sessionUser;

    // Configuração dos filtros passado pela class que chamou o fragment
    private FilterRecyclerView _filterRecyclerView = null;

    public void setFilterRecyclerView(FilterRecyclerView filterRecyclerView) {
        _filterRecyclerView = filterRecyclerView;
    }

    /**
     * Each adapter is built on this list. New items are appended to it in place and then announced
     * with notifyItemRangeInserted.
     */
    private List<MaintOrderDefaultActivity> allData = new ArrayList<>();
    private MaintOrderDefaultActivity itemSelected = new MaintOrderDefaultActivity();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public static String getTAG() {
        return TAG;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        // The session and database must be loaded before setFields and checkOnlineMode, because
        // the online request signs in with sessionUser.
        View rootView = inflater.inflate(R.layout.activity_recycler_view, container, false);
        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);
        sessionUser = UserDao.getSessionUser(databaseHelper);
        setFields(rootView);
        checkOnlineMode();
        rvItems.addOnItemTouchListener(new RecyclerItemClickListener(context, rvItems, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes allData because the current adapter was built on that same
                // list.
                itemSelected = allData.get(position);
                sendData();
            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));

        return rootView;
    }

    @Override
    public void setFields(View v) {
        swipeRefreshLayout = v.findViewById(R.id.swipe_refresh_layout);
        rvItems = v.findViewById(R.id.recycler_view);
        search = v.findViewById(R.id.search_view);
        txtFooter = v.findViewById(R.id.txt_footer_recyclerview);
        btnClose = v.findViewById(R.id.btn_close);
        ((MainActivity) getActivity()).setBackgroundColorButton(v);
        linearLayoutManager = new LinearLayoutManager(context);
        rvItems.setLayoutManager(linearLayoutManager);
        search.setOnQueryTextListener(this);
        search.setOnCloseListener(this);
        // The submit button is shown only in online mode. Offline searches run on each keystroke
        // through onQueryTextChange instead.
        if (MivirioApplication.isOnline()) {
            search.setSubmitButtonEnabled(true);
        }
        btnClose.setOnClickListener(clicked -> {
            Utils.hideKeyboardView(context, v);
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
    public void getData(boolean syncScroll, RecyclerView recyclerView) {
        // A full reload calls this with syncScroll false and a null RecyclerView. A scroll load
        // calls it with true and the scrolled view, and that view is used only to post the insert
        // notification.
        swipeRefreshLayout.setRefreshing(true);

        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            swipeRefreshLayout.setRefreshing(false);
            return;
        }

        // A fresh load resets paging and empties the list at once, so the old rows disappear
        // before the new request returns.
        if (!syncScroll) {
            page = 1;
            totalPages = 0;
            // Limpando a listagem
            allData.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        // Each request first configures the client with the session user and signs in. The
        // activity query runs only when sign-in reports success.
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().createClient();
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    MivirioClient.getInstance().getMaintOrderDefaultActivity(getFilter(), new MivirioCallbacksClass<GenericResponseGet<MaintOrderDefaultActivity>>() {
                        @Override
                        public void onResponse(GenericResponseGet<MaintOrderDefaultActivity> data) {

                            // When the data is null, only the refresh spinner is stopped, and the
                            // list and footer keep their last state.
                            if (data.getData() != null) {
                                totalPages = MivirioClient.getInstance().logMetaTable(data.getMeta(), "unknown_online", page);
                                txtFooter.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(data.getMeta().getCount())));

                                // Parando as rotinas em segundo plano
                                swipeRefreshLayout.setRefreshing(false);

                                if (syncScroll) {
                                    // The old size is read before addAll so the notified range
                                    // starts at the first new row. For example, 20 rows plus a
                                    // page of 20 gives notifyItemRangeInserted(20, 20).
                                    int curSize = adapter.getItemCount();
                                    int added = data.getData().size();
                                    allData.addAll(data.getData());
                                    recyclerView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            adapter.notifyItemRangeInserted(curSize, added);
                                        }
                                    });
                                } else {
                                    // A fresh load replaces the list with the response's list and
                                    // builds a new adapter on it, so later appends go into that
                                    // same list.
                                    allData = data.getData();
                                    adapter = new RecyclerViewAdapter<MaintOrderDefaultActivity>(allData, context, table);
                                    rvItems.setAdapter(adapter);
                                }
                            } else {
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        }

                        @Override
                        public void onFailure(HTTPResponse error) {
                            swipeRefreshLayout.setRefreshing(false);
                            String msg = Utils.getRetrofitError(error, table, context);
                            Utils.alertErrors(context, msg);
                        }
                    });
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                swipeRefreshLayout.setRefreshing(false);
                String msg = Utils.getRetrofitError(error, table, context);
                Utils.alertErrors(context, msg);
            }
        });
    }

    @Override
    public Map<String, String> getFilter() {

        // Montando os parâmetros da requisição
        Map<String, String> map = new HashMap<>();
        // Filter entries are collected as a raw list and serialised to JSON for the request's
        // filter parameter.
        ArrayList filter = new ArrayList<>();

        if (!search.getQuery().toString().isEmpty()) {
            // A non-empty query matches either the number or the description column with ILIKE.
            // With the table name this reads maint_order_default_activities.number ILIKE ? OR
            // maint_order_default_activities.default_activity_description ILIKE ?.
            String where = table + ".number ILIKE ? OR " + table + ".default_activity_description ILIKE ? ";
            String[] arrayOR = MivirioClient.getArrayOfValues(where, search.getQuery().toString());
            filter.add(MivirioClient.getInstance().getFilterOR(where, arrayOR, "", ""));
        }

        // The caller's FilterRecyclerView adds its own conditions to the same list after the
        // search condition.
        filter = TabFilterLogicTree.setFilterRecyclerViewOnlineWildCard(table, filter, _filterRecyclerView, false);
        // As in the local list, a maint order in the caller's filter keeps the list to its activities.
        if (_filterRecyclerView != null && _filterRecyclerView.getMaintOrder() != null && _filterRecyclerView.getMaintOrder().getId() != null)
            filter.add(MivirioClient.getInstance().getFilter(table + ".maint_order_id", String.valueOf(_filterRecyclerView.getMaintOrder().getId())));

        // this.page resolves to the static page counter, which onLoadMore increments before
        // calling getData.
        map.put("page", String.valueOf(this.page));
        map.put("filter", MivirioClient.getInstance().getJSONArray(filter));
        map.put("lang", String.valueOf(Utils.getLocaleDevice()));
        // The page size comes from the client's numberDataPages, so it also sets how many rows one
        // scroll load appends.
        map.put("limit", String.valueOf(MivirioClient.getInstance().numberDataPages));

        return map;
    }

    @Override
    public void prepareListDataOnline() {
        if (Utils.isConnected(context)) {

            // Pull-to-refresh does a full reload from page 1.
            swipeRefreshLayout.setOnRefreshListener(() -> getData(false, null));

            // Any earlier scroll listener is removed first, so repeated calls from search or close
            // leave only one listener loading pages.
            if (scrollListener != null) {
                rvItems.removeOnScrollListener(scrollListener);
            }
            scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                    MivirioLog.i(TAG, "onLoadMore: " + page + " totalItemsCount: " + totalItemsCount);

                    // With page 1 and totalPages 3, scrolling loads pages 2 and 3 and then stops,
                    // because 3 >= 3.
                    if (ListViewMaintOrderDefaultActivity.this.page >= totalPages) {
                        MivirioLog.i(TAG, "Já fez a sincronização de todas as paginas");
                    } else {
                        if (Utils.isConnected(context)) {

                            // Ativando a rotina em segundo plano -> função do swipe
                            swipeRefreshLayout.setRefreshing(true);
                            // The page is incremented before getData so that getFilter sends the
                            // next page number.
                            ListViewMaintOrderDefaultActivity.this.page = ListViewMaintOrderDefaultActivity.this.page + 1;
                            getData(true, view);
                        } else {
                            Utils.msgInternetChecks(context);
                        }
                    }
                }
            };

            // Adds the scroll listener to RecyclerView
            rvItems.addOnScrollListener(scrollListener);

            getData(false, null);
        } else {
            Utils.msgInternetChecks(context);
        }
    }

    @Override
    public void prepareListDataLocal() {
        try {
            // Offline there is nothing to refresh, so the refresh gesture only stops the spinner.
            swipeRefreshLayout.setOnRefreshListener(() -> swipeRefreshLayout.setRefreshing(false));

            // Buscando a quantidade de registros
            long countData = RecyclerViewDao.getCountMaintOrderDefaultActivity(databaseHelper, _filterRecyclerView, search.getQuery().toString());

            // The first local read starts at offset 0.
            allData = RecyclerViewDao.getAllMaintOrderDefaultActivity(databaseHelper, 0, _filterRecyclerView, search.getQuery().toString());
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
                    // Loading continues only while the loaded size does not exceed the counted
                    // total.
                    if (allData.size() <= countData) {

                        // The offset passed to onLoadMore is forwarded directly to the DAO as the
                        // read offset.
                        List<MaintOrderDefaultActivity> list = RecyclerViewDao.getAllMaintOrderDefaultActivity(databaseHelper, offset, _filterRecyclerView, search.getQuery().toString());

                        int curSize = adapter.getItemCount();
                        int added = list.size();
                        allData.addAll(list);
                        // Posting defers the insert notification out of the scroll callback, where
                        // RecyclerView does not accept adapter changes.
                        view.post(new Runnable() {
                            @Override
                            public void run() {
                                adapter.notifyItemRangeInserted(curSize, added);
                            }
                        });
                    }
                }
            };

            // Adds the scroll listener to RecyclerView
            rvItems.addOnScrollListener(scrollListener);

        } catch (Exception e) {
            // Any exception during the local load is handed to Utils.errorShows, and the list
            // keeps whatever state it reached.
            Utils.errorShows(e);
        }
    }

    @Override
    public void sendData() {
        Intent data = new Intent();
        // The result carries both the id and the whole item as Gson JSON, so the receiver can
        // rebuild the object without a database lookup.
        data.putExtra("maint_order_default_activity_id", itemSelected.getId());
        data.putExtra("maint_order_default_activity", new Gson().toJson(itemSelected));
        // The opener must have set a target fragment and request code, because the result is
        // delivered straight to its onActivityResult before this fragment is popped.
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, data);
        getFragmentManager().popBackStack();
    }

    @Override
    public boolean onClose() {
        // Clearing the query makes getFilter and the DAO searches run without a text condition on
        // the reload that follows.
        search.setQuery("", true);
        MivirioLog.i(TAG, "onClose: " + search.getQuery().toString());
        checkOnlineMode();
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String text) {
        MivirioLog.i(TAG, "onQueryTextSubmit: " + text);
        // Submitted text reloads only when it is longer than two characters or empty. For example,
        // "ab" does nothing, while "abc" or "" reloads.
        if (text.length() > 2) {
            checkOnlineMode();
        } else if (text.equals("")) {
            checkOnlineMode();
        }
        return true;
    }

    @Override
    public boolean onQueryTextChange(String text) {
        MivirioLog.i(TAG, "onQueryTextChange: " + text);

        // Online, typing reloads only when the field is cleared. Offline, every change reloads
        // from the local database.
        if (MivirioApplication.isOnline() && text.length() == 0) {
            // Atualizando caso seja apagado o campo de busca
            checkOnlineMode();
        } else if (!MivirioApplication.isOnline()){
            checkOnlineMode();
        }

        return true;
    }
}
