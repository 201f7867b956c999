/*
 * Fragment that shows a searchable list of areas and returns the tapped one to its target
 * fragment. checkOnlineMode picks the source on each load. When either online flag is set, pages
 * come from the server after a sign-in call; otherwise they come from the local database through
 * RecyclerViewDao. Both paths page through an EndlessRecyclerViewScrollListener and append into
 * allData, the list the adapter is built on. The page counters and flags are static, so every
 * instance shares them. A tap ends in sendData, which posts the result to the target fragment and
 * pops the back stack.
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
import com.mivirio.wert.controllers.fragments.historic.TabFilterLogicAssetTreeMovimentation;
import com.mivirio.wert.controllers.fragments.historic.TabFilterLogicTree;
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacks;
import com.mivirio.wert.controllers.services.MivirioCallbacksClass;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.interfaces.InterfaceMivirio;
import com.mivirio.wert.interfaces.ListViewMivirio;
import com.mivirio.wert.models.Area;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.FilterRecyclerView;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListViewArea extends Fragment implements SearchView.OnQueryTextListener, SearchView.OnCloseListener, InterfaceMivirio, ListViewMivirio {

    protected static final String TAG = "ListViewArea";

    /**
     * Used by the local DAO queries and by the online filter builders, so set it before the view
     * is created.
     */
    private FilterRecyclerView _filterRecyclerView;
    /**
     * Static, so once set it sends every instance down the online path even when the application
     * reports offline.
     */
    private static boolean _isOnline = false;
    /**
     * Static. It chooses which filter builder getFilter uses and adds the destination extra in
     * sendData.
     */
    private static boolean _isDestination = false;

    private RecyclerView rvItems;
    private RecyclerViewAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    private Button btnClose;
    Context context;
    private SearchView search;

    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Taken from the server's page metadata. Online paging stops once page reaches it.
     */
    private static int totalPages;
    /**
     * One-based server page that getFilter sends. A fresh load resets it to 1, and each lazy load
     * raises it before the request.
     */
    private static int page = 1;
    private TextView txtFooter;

    static DatabaseHelper databaseHelper;
    private static SessionUser sessionUser;
    /**
     * Used for the adapter, as the column prefix in the search filter, and in error messages.
     */
    private static String table = "areas";

    /**
     * The adapter wraps this same list, so adding to it and then notifying the adapter shows new
     * rows. Click positions index into it.
     */
    private List<Area> allData = new ArrayList<>();
    /**
     * Kept so the old listener can be removed before a new one is added. Otherwise each reload
     * would stack listeners that all trigger page loads.
     */
    private EndlessRecyclerViewScrollListener scrollListener;
    private Area itemSelected = new Area();

    public void setFilterRecyclerView(FilterRecyclerView _filterRecyclerView) {
        this._filterRecyclerView = _filterRecyclerView;
    }

    public static boolean isOnline() {
        return _isOnline;
    }

    public static void setIsOnline(boolean isTrue) {
        _isOnline = isTrue;
    }

    public static void isDestination(boolean isTrue) { _isDestination = isTrue;}

    public static String getTAG() {
        return TAG;
    }

    public ListViewArea() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);

        final View view = inflater.inflate(R.layout.activity_recycler_view, container, false);
        // context must be set first, because the database helper and setFields both use it.
        context = getActivity();

        databaseHelper = DatabaseHelper.getHelper(context);
        sessionUser = UserDao.getSessionUser(databaseHelper);
        setFields(view);

        // Runs after setFields, since both loading paths use the views found there.
        checkOnlineMode();
        rvItems.addOnItemTouchListener(new RecyclerItemClickListener(context, rvItems, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Utils.hideKeyboardView(context, view);
                // Guards against a tap arriving while the list is empty or cleared during a
                // reload.
                if (allData != null && !allData.isEmpty()) {
                    if (allData.get(position) != null) {
                        itemSelected = allData.get(position);
                        sendData();
                    }
                }
            }

            @Override
            public void onLongItemClick(View view, int position) {
            }
        }));

        return view;
    }

    @Override
    public boolean onClose() {
        // Clears the search text, then reloads the unfiltered list.
        search.setQuery("", true);
        MivirioLog.i(TAG, "onClose: " + search.getQuery().toString());
        checkOnlineMode();
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        MivirioLog.i(TAG, "onQueryTextSubmit: " + query);
        // Short queries are ignored on submit. For example, "ab" does nothing, while "abc" or an
        // empty query reloads.
        if (query.length() > 2) {
            checkOnlineMode();
        } else if (query.equals("")) {
            checkOnlineMode();
        }
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        MivirioLog.i(TAG, "onQueryTextChange: " + newText);

        // Online, typing reloads only when the text is cleared, so a server search waits for
        // submit. Offline, every change requeries the local database.
        if (MivirioApplication.isOnline() && newText.length() == 0) {
            checkOnlineMode();
        } else if (!MivirioApplication.isOnline()) {
            checkOnlineMode();
        }

        return true;
    }

    @Override
    public void prepareListDataLocal() {

        try {
            // Local data has nothing to refresh, so a pull only stops the spinner.
            swipeRefreshLayout.setOnRefreshListener(() -> swipeRefreshLayout.setRefreshing(false));

            // Count and first page (page 0) use the same filter and query text, so the footer
            // total matches the listed rows.
            long countData = RecyclerViewDao.getCountArea(databaseHelper, _filterRecyclerView, search.getQuery().toString());
            allData = RecyclerViewDao.getAllArea(databaseHelper, 0, _filterRecyclerView, search.getQuery().toString());

            if (allData != null && !allData.isEmpty()) {
                adapter = new RecyclerViewAdapter(allData, this.getActivity(), table);
            } else {
                // An empty result sets a null adapter, which clears the rows of the previous
                // search.
                adapter = null;
            }
            rvItems.setAdapter(adapter);

            // footer settings
            if (countData >= 0) {
                txtFooter.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(countData)));
            }

            // adds the scroll listener to RecyclerView
            if (scrollListener != null) {
                rvItems.removeOnScrollListener(scrollListener);
            }
            // The listener's page starts at 0 and is raised before onLoadMore, so the DAO receives
            // pages 1, 2 and so on after the initial page 0.
            scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {

                    // Compares against countData as captured when this listener was built, not a
                    // fresh count.
                    if (allData.size() <= countData) {
                        List<Area> areaList =
                                RecyclerViewDao.getAllArea(databaseHelper, page, _filterRecyclerView, search.getQuery().toString());

                        // Size is taken before addAll, so the insert starts at the old end. For
                        // example, 20 rows plus 20 new ones inserts positions 20 to 39.
                        int curSize = adapter.getItemCount();
                        allData.addAll(areaList);
                        // Posted because RecyclerView rejects adapter changes while it is
                        // computing a scroll, and this runs inside onScrolled.
                        view.post(new Runnable() {
                            @Override
                            public void run() {
                                adapter.notifyItemRangeInserted(curSize, allData.size() - curSize);
                                adapter.notifyDataSetChanged();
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

    @Override
    public void setFields(View view) {

        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        rvItems = view.findViewById(R.id.recycler_view);
        search = view.findViewById(R.id.search_view);
        txtFooter = view.findViewById(R.id.txt_footer_recyclerview);
        btnClose = view.findViewById(R.id.btn_close);
        ((MainActivity) getActivity()).setBackgroundColorButton(view);
        // Kept in a field because both loading paths build their scroll listeners on it.
        this.linearLayoutManager= new LinearLayoutManager(context);
        rvItems.setLayoutManager(linearLayoutManager);
        search.setOnQueryTextListener(this);
        search.setOnCloseListener(this);

        // The submit button appears only online, where a server search runs on submit.
        if (MivirioApplication.isOnline()) {
            search.setSubmitButtonEnabled(true);
        }

        btnClose.setOnClickListener( v -> {
            Utils.hideKeyboardView(context, view);
            // Closing pops the fragment without calling the target fragment.
            getFragmentManager().popBackStack();
        });
    }

    @Override
    public void checkOnlineMode() {

        // Either the application state or the static override selects the server path.
        if(MivirioApplication.isOnline() || _isOnline) {
            prepareListDataOnline();
        } else {
            prepareListDataLocal();
        }
    }

    @Override
    public void getData(boolean isLazyLoading, final RecyclerView recyclerView) {

        // The spinner starts here, and every exit path below stops it again.
        swipeRefreshLayout.setRefreshing(true);

        if(!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            swipeRefreshLayout.setRefreshing(false);
            return;
        }

        // A fresh load resets paging and empties the shared list. A lazy load keeps both, because
        // onLoadMore has already raised page.
        if(!isLazyLoading) {
            page = 1;
            totalPages = 0;
            allData.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        // Every fetch signs in again first, and getArea runs only after a successful sign-in.
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().createClient();

        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if(success) {
                    MivirioClient.getInstance().getArea(getFilter(), new MivirioCallbacksClass<GenericResponseGet<Area>>() {
                        @Override
                        public void onResponse(final GenericResponseGet<Area> response) {
                            if(response.getData() != null) {
                                totalPages = MivirioClient.logMetaTable(response.getMeta(), "unknown_online", page);
                                txtFooter.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(response.getMeta().getCount())));
                                swipeRefreshLayout.setRefreshing(false);

                                if (response.getData() != null && !response.getData().isEmpty()) {
                                    allData.addAll(response.getData());
                                }

                                if (isLazyLoading) {
                                    // Computed after addAll. For example, 40 rows after adding 20
                                    // gives a start of 20.
                                    final int curSize = allData.size() - response.getData().size();
                                    recyclerView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            adapter.notifyItemRangeInserted(curSize, response.getData().size());
                                        }
                                    });
                                } else {
                                    // A fresh load builds a new adapter over allData, since the
                                    // old one may be null after an empty local search.
                                    adapter = new RecyclerViewAdapter(allData, context, table);
                                    rvItems.setAdapter(adapter);
                                }

                            }
                            else {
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
                else {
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
    public void prepareListDataOnline() {

        if (Utils.isConnected(context)) {

            // Pull to refresh restarts from page 1.
            swipeRefreshLayout.setOnRefreshListener(() -> getData(false, null));

            // lazy loading configuration
            if (scrollListener != null) {
                rvItems.removeOnScrollListener(scrollListener);
            }
            scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {

                    MivirioLog.i(TAG, "onLoadMore: " + page + " totalItemsCount: " + totalItemsCount);

                    // The static page and totalPages decide when paging stops, and the listener's
                    // own page argument is only logged. For example, with 3 total pages nothing
                    // loads once page is 3.
                    if(ListViewArea.page >= totalPages) {
                        MivirioLog.i(TAG, "Já fez a sincronização de todas as paginas");
                        return;
                    }

                    if (Utils.isConnected(context)) {
                        swipeRefreshLayout.setRefreshing(true);
                        // page is raised before getData so that getFilter sends the next page
                        // number.
                        ListViewArea.page++;
                        getData(true, view);

                    } else {
                        Utils.msgInternetChecks(context);
                        return;
                    }
                }
            };

            rvItems.addOnScrollListener(scrollListener);

            // Initial fresh load, with no RecyclerView needed because it does not post an insert.
            getData(false, null);

        } else {
            Utils.msgInternetChecks(context);
        }
    }

    @Override
    public Map<String, String> getFilter() {

        Map<String, String> filterList = new HashMap<>();
        ArrayList filter = new ArrayList<>();

        if (!search.getQuery().toString().isEmpty()) {
            // The search text is matched against code or description, and getArrayOfValues
            // supplies one value per placeholder.
            String query = table + ".code LIKE ? OR " +
                    table + ".description LIKE ? ";
            filter.add(MivirioClient.getFilterOR(query, MivirioClient.getArrayOfValues(query, search.getQuery().toString()), "", ""));
        }

        // Non-destination picks first set a static flag on TabFilterLogicTree and then use its
        // builder. Destination picks use the movimentation builder instead.
        if(!_isDestination) {
            TabFilterLogicTree.isAssetTreeMovimentation(true);
            filter = TabFilterLogicTree.setFilterRecyclerViewOnlineWildCard(table, filter, _filterRecyclerView, false);
        } else {
            filter = TabFilterLogicAssetTreeMovimentation.setFilterRecyclerViewOnlineWildCard(table, filter, _filterRecyclerView);
        }
        // Server query parameters: the static page, the JSON filter array, the device locale and
        // the page size.
        filterList.put("page", String.valueOf(page));
        filterList.put("filter", MivirioClient.getJSONArray(filter));
        filterList.put("lang", String.valueOf(Utils.getLocaleDevice()));
        filterList.put("limit", String.valueOf(MivirioClient.numberDataPages));

        return filterList;
    }

    @Override
    public void sendData() {
        Intent intent = new Intent();
        // Sends both the id and the whole area as JSON.
        intent.putExtra("area_id", itemSelected.getId());
        intent.putExtra("area", new Gson().toJson(itemSelected));
        if (_isDestination)
            intent.putExtra("destination", true);
        // Calls the target directly with RESULT_OK, so whoever opened this fragment must have set
        // a target fragment.
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
        getFragmentManager().popBackStack();
    }
}
