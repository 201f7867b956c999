/*
 * Shows a searchable, paged list of maintenance order activities and hands the tapped one back to
 * the fragment that opened it. When the app is online, getData signs in through MivirioClient and
 * then fetches pages built by getFilter. Offline, prepareListDataLocal reads the same list from
 * the local database through RecyclerViewDao. checkOnlineMode chooses between these two paths and
 * runs again whenever the search changes. The page counters are static, so every instance of this
 * fragment shares them, and getData resets them on each fresh load.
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
import com.mivirio.wert.models.MaintOrderActivity;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.FilterRecyclerView;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListViewMaintOrderActivity extends Fragment implements
        SearchView.OnQueryTextListener, SearchView.OnCloseListener, InterfaceMivirio, ListViewMivirio {

    /**
     * Tag used for this fragment's log lines and returned by getTAG.
     */
    protected static final String TAG = "ListViewMaintOrderActivity";
    public static String getTAG() {
        return TAG;
    }
    Context context;
    /**
     * Static, so the session and database helper are shared by all instances and are overwritten
     * each time onCreateView runs.
     */
    private static SessionUser sessionUser;
    static DatabaseHelper databaseHelper;

    private Button btnClose;
    /**
     * Table name used in the server filter's column prefixes, in error messages and by the
     * adapter.
     */
    private static String table = "maint_order_activities";
    /**
     * page is the last server page requested, and totalPages is the page count read from the last
     * response; onLoadMore compares the two to stop paging.
     */
    private static int page = 1, totalPages;

    private LinearLayoutManager linearLayoutManager;
    private List<MaintOrderActivity> allData;
    private RecyclerViewAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView rvItems;
    private SearchView search;
    private EndlessRecyclerViewScrollListener scrollListener;

    private TextView txtFooter;
    /**
     * Must be set with setFilterRecyclerView before the view is created, because getFilter and the
     * local DAO calls read it without a null check.
     */
    private FilterRecyclerView _filterRecyclerView = null;

    /**
     * Starts as an empty object so that sendData always has an instance to read from.
     */
    private MaintOrderActivity itemSelected;
    public void setFilterRecyclerView(FilterRecyclerView filterRecyclerView) {
        this._filterRecyclerView = filterRecyclerView;
    }

    /**
     * allData starts empty so getData can clear it before the first response arrives.
     */
    public ListViewMaintOrderActivity() {
        this.allData = new ArrayList<>();
        this.itemSelected = new MaintOrderActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.activity_recycler_view, container, false);

        this.context = getActivity();
        // The context has to be assigned first, because setFields builds the layout manager with
        // it and the helper is looked up from it.
        this.databaseHelper = databaseHelper.getHelper(context);
        // The helper and session must both exist before checkOnlineMode, since the online path
        // signs in with the session and the local path queries the helper.
        this.sessionUser = UserDao.getSessionUser(databaseHelper);

        setFields(view);
        checkOnlineMode();

        // lista clicavel
        rvItems.addOnItemTouchListener(new RecyclerItemClickListener(context,
                rvItems, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Utils.hideKeyboardView(context, view);
                // The position indexes allData, which always holds the list the current adapter
                // shows, because both loading paths keep the two in step.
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
        // Clears the query before reloading, so the reload below builds its filter with no search
        // term.
        search.setQuery("", true);
        MivirioLog.i(TAG, "onClose: " + search.getQuery().toString());
        checkOnlineMode();
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        MivirioLog.i(TAG, "onQueryTextSubmit: " + query);
        // Submitting one or two characters does nothing. For example, "ab" is ignored, while "abc"
        // or an empty query reloads the list.
        if (query.length() > 2) {
            checkOnlineMode();
        } else if (query.equals("")) {
            checkOnlineMode();
        }
        return true;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        MivirioLog.i(TAG, "onQueryTextChange: " + query);

        // While online, typing only triggers a reload when the box is cleared, and other queries
        // wait for a submit. Offline, every keystroke reloads from the local database.
        if (MivirioApplication.isOnline() && query.length() == 0) {
            checkOnlineMode();
        }
        else if (MivirioApplication.isOnline() == false) {
            checkOnlineMode();
        }
        return true;
    }

    @Override
    public void setFields(View rootView) {
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        rvItems = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        search = (SearchView) rootView.findViewById(R.id.search_view);
        txtFooter = (TextView) rootView.findViewById(R.id.txt_footer_recyclerview);
        btnClose = (Button) rootView.findViewById(R.id.btn_close);

        // layout manager
        ((MainActivity)getActivity()).setBackgroundColorButton(rootView);
        linearLayoutManager = new LinearLayoutManager(context);
        rvItems.setLayoutManager(linearLayoutManager);

        // search view
        search.setOnQueryTextListener(this);
        search.setOnCloseListener(this);
        // The submit button is shown only when the fragment is created online, because offline
        // searches already run on each text change.
        if (MivirioApplication.isOnline()) {
            search.setSubmitButtonEnabled(true);
        }

        // close
        btnClose.setOnClickListener(view -> {
            Utils.hideKeyboardView(context, view);
            // Leaves without sending a result, unlike sendData.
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
    public void getData(final boolean syncPage, final RecyclerView recyclerView) {

        // The spinner is started before the connectivity check, so each exit path below has to
        // stop it again.
        swipeRefreshLayout.setRefreshing(true);
        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            swipeRefreshLayout.setRefreshing(false);
            return;
        }

        // A fresh load starts over from page 1 and empties the list; a paged load (syncPage true)
        // keeps both and appends to them.
        if (syncPage == false) {
            this.page = 1;
            this.totalPages = 0;
            this.allData.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        // ------------------------
        // Start process
        // ------------------------
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().createClient();
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {

                    MivirioClient.getInstance().getMaintOrderActivity(getFilter(),
                            new MivirioCallbacksClass<GenericResponseGet<MaintOrderActivity>>() {

                                @Override
                                public void onResponse(final GenericResponseGet<MaintOrderActivity> response) {
                                    if (response.getData() != null) {
                                        // totalPages is refreshed from the response metadata for
                                        // the current page, and onLoadMore uses it to decide
                                        // whether to request more.
                                        totalPages = MivirioClient.logMetaTable(response.getMeta(), "unknown_online", page);
                                        txtFooter.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(response.getMeta().getCount())));
                                        swipeRefreshLayout.setRefreshing(false);
                                        if (syncPage) {
                                            // The old size is captured before appending, so the
                                            // insert notice covers exactly the new rows. For
                                            // example, 20 existing plus 20 new gives an insert at
                                            // 20 of 20 items.
                                            final int curSize = adapter.getItemCount();
                                            allData.addAll(response.getData());
                                            recyclerView.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // The notice is posted to the list view rather than
                                                    // sent at once, because this code can run while the
                                                    // list is still handling a scroll.
                                                    adapter.notifyItemRangeInserted(curSize, response.getData().size());
                                                }
                                            });
                                        } else {
                                            // A fresh load replaces the list and the adapter, so
                                            // allData and the adapter's data start out as the same
                                            // list.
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
        Map<String, String> params = new HashMap<>();
        // Collects conditions that are combined with AND; each search term is itself an OR across
        // columns.
        ArrayList filterAND = new ArrayList<>();

        // searchview
        // --------------------------------------------------
        if (!search.getQuery().toString().isEmpty()) {
            // One query text is matched case-insensitively against either the number or the task
            // column, and getArrayOfValues supplies the values for both placeholders.
            String queryMultiSearch = "" + table + ".number ILIKE ?" +
                    " OR " + table + ".task ILIKE ? ";
            filterAND.add(MivirioClient.getFilterOR(queryMultiSearch, MivirioClient.getArrayOfValues(queryMultiSearch, search.getQuery().toString()), "", ""));
        }

        // filter Entry
        // --------------------------------------------------
        if (_filterRecyclerView.getMaintOrder() != null) {
            // Narrows the list to the activities of the chosen maintenance order, when there is
            // one.
            filterAND.add(MivirioClient.getFilter(table + ".maint_order_id", "" + _filterRecyclerView.getMaintOrder().getId()));
        }

        // Merges these conditions with any others held by the shared filter object.
        ArrayList filter = TabFilterLogicTree.setFilterRecyclerViewOnlineWildCard(table, filterAND, _filterRecyclerView, false);

        // fixed filter
        params.put("page", String.valueOf(page));
        params.put("filter", MivirioClient.getJSONArray(filter));
        params.put("lang",  String.valueOf(Utils.getLocaleDevice()));
        params.put("limit", String.valueOf(MivirioClient.numberDataPages));

        return params;
    }

    @Override
    public void prepareListDataOnline() {
        if (Utils.isConnected(context)) {
            // A pull to refresh always reloads from page 1.
            swipeRefreshLayout.setOnRefreshListener(() -> getData(false, null));
            // The old scroll listener is removed first; otherwise each reload would stack another
            // listener and trigger duplicate page loads.
            if (scrollListener != null) {
                rvItems.removeOnScrollListener(scrollListener);
            }
            scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                    MivirioLog.i(TAG, "onLoadMore: " + page + " totalItemsCount: " + totalItemsCount);
                    // This uses the shared page counter, not the listener's own page argument. For
                    // example, with totalPages 3 it loads pages 2 and 3, then stops.
                    if (ListViewMaintOrderActivity.page >= totalPages) {
                        MivirioLog.i(TAG, "Já fez a sincronização de todas as paginas");
                    } else {
                        if (Utils.isConnected(context)) {
                            swipeRefreshLayout.setRefreshing(true);
                            ListViewMaintOrderActivity.page++;
                            getData(true, view);
                        } else {
                            Utils.msgInternetChecks(context);
                        }
                    }
                }
            };
            rvItems.addOnScrollListener(scrollListener);
            // The first page is loaded right away; scrolling loads only the pages after it.
            getData(false, null);
        } else {
            Utils.msgInternetChecks(context);
        }
    }

    @Override
    public void prepareListDataLocal() {
        // Offline there is nothing to refresh, so a pull only stops the spinner.
        swipeRefreshLayout.setOnRefreshListener(() -> swipeRefreshLayout.setRefreshing(false));
        final long countData;
        try {
            // The total count and the first page (offset 0) use the same filter and search text,
            // so the footer matches the list.
            countData = RecyclerViewDao.getCountMaintOrderActivity(databaseHelper, _filterRecyclerView, search.getQuery().toString());
            allData = RecyclerViewDao.getAllMaintOrderActivity(databaseHelper, 0, _filterRecyclerView, search.getQuery().toString());

            adapter = new RecyclerViewAdapter(allData, getActivity(), table);
            rvItems.setAdapter(adapter);

            // contador total dados
            if (countData >= 0) {
                txtFooter.setText(String.format(this.context.getString(R.string.wert_total_of), String.valueOf(countData)));
            }

            // events
            // --------------------------------------------------
            if (scrollListener != null) {
                rvItems.removeOnScrollListener(scrollListener);
            }
            scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int page, int totalItemsCount, RecyclerView root)
                {
                    // carrega a quantidade de dados na memoria
                    if (allData.size() <= countData) {
                        // adiciona a proxima pagina de atividades no array allData
                        List<MaintOrderActivity> data = RecyclerViewDao.getAllMaintOrderActivity(databaseHelper,
                                page, _filterRecyclerView, search.getQuery().toString());
                        // The size is taken before appending, so the posted insert notice starts
                        // at the first new row.
                        final int curSize = adapter.getItemCount();
                        allData.addAll(data);
                        root.post(new Runnable() {
                            @Override
                            public void run() {
                                adapter.notifyItemRangeInserted(curSize, data.size());
                            }
                        });
                    }
                }
            };
            rvItems.addOnScrollListener(scrollListener);
        } catch (Exception error) {
            // Any failure while counting, querying or setting up the list is reported here, and
            // the current list stays as it is.
            Utils.errorShows(error);
        }
    }

    @Override
    public void sendData() {
        Intent intent = new Intent();
        // Returns both the id and the whole item serialized to JSON by Gson, and the receiver gets
        // them through its onActivityResult with RESULT_OK.
        intent.putExtra("maint_order_activity_id", itemSelected.getId());
        intent.putExtra("maint_order_activity", new Gson().toJson(itemSelected));
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
        // The result is delivered before this fragment is popped, so the target already has the
        // selection when it becomes visible again.
        getFragmentManager().popBackStack();
    }

}
