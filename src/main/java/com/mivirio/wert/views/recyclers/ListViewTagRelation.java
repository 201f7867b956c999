/*
 * Shows a searchable, paged list of tag relations and hands the tapped one back to the fragment
 * that opened it. checkOnlineMode picks the source. Online, getData signs in, then requests pages
 * built by getFilter, and an endless scroll listener appends later pages. Offline, RecyclerViewDao
 * reads the rows and their count from the local database by offset. The page counters are static,
 * so every instance shares them. A tap sends the item's id and JSON to the target fragment's
 * onActivityResult, then pops the back stack.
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
import com.mivirio.wert.models.TagRelation;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.FilterRecyclerView;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListViewTagRelation extends Fragment implements SearchView.OnQueryTextListener, SearchView
        .OnCloseListener, InterfaceMivirio,
        ListViewMivirio {
    protected static final String TAG = "ListViewTagRelation";

    /**
     * Read from the local database in onCreateView, and used in getData to set up the client login
     * before each request.
     */
    private static SessionUser sessionUser;
    private Button btnClose;
    Context context;
    private RecyclerView rvItems;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Holds the adapter's rows, and click positions index into it. A fresh load replaces the
     * reference with the new result list, and a scroll load appends to it.
     */
    private List<TagRelation> allData = new ArrayList<>();
    private EndlessRecyclerViewScrollListener scrollListener;
    /**
     * Used in three places: as the adapter's type key, as the column prefix in the search filter,
     * and as context for error messages.
     */
    private static String table = "tag_relations";
    private SearchView search;
    private TextView txtFooter;
    /**
     * May stay null when no filter view was applied; it is passed as-is to the DAO and to the
     * filter builder.
     */
    private FilterRecyclerView _filterRecyclerView = null;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TagRelation itemSelected = new TagRelation();

    /**
     * One-based page number, sent by getFilter. onLoadMore increments it before a load, and each
     * failure path decrements it so the same page is retried.
     */
    private static int page = 1;
    /**
     * Taken from the response meta; load-more stops once page reaches it. A fresh load resets it
     * to 0.
     */
    private static int totalPages;

    private RecyclerViewAdapter adapter;
    static DatabaseHelper databaseHelper;

    public void setFilterRecyclerView(FilterRecyclerView filterRecyclerView) {
        this._filterRecyclerView = filterRecyclerView;
    }

    public static String getTAG() {
        return ListViewTagRelation.TAG;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        View rootView = inflater.inflate(R.layout.activity_recycler_view, container, false);
        // Assigns context inside the call, so it must happen before setFields, which builds the
        // layout manager from context.
        databaseHelper = DatabaseHelper.getHelper(context = getActivity());
        sessionUser = UserDao.getSessionUser(databaseHelper);

        // Views must be bound before checkOnlineMode, because both load paths use the search view,
        // the refresh layout and the list.
        setFields(rootView);
        checkOnlineMode();

        /*
         * Return the selected item on click
         */
        rvItems.addOnItemTouchListener(new RecyclerItemClickListener(context, rvItems,
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        Utils.hideKeyboardView(context, view);
                        // Position maps straight into allData because each adapter is built on
                        // that same list.
                        itemSelected = allData.get(position);
                        sendData();
                    }

                    @Override
                    public void onLongItemClick(View view, int position) {

                    }
                }
        ));

        return rootView;
    }

    @Override
    public boolean onClose() {
        // Clears the text so the next load runs without a description filter.
        search.setQuery("", true);
        MivirioLog.i(TAG, "onClose: " + search.getQuery().toString());
        checkOnlineMode();
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        MivirioLog.i(TAG, "onQueryTextSubmit: " + query);
        // Submitting reloads only for queries of three or more characters, or an empty one. For
        // example, "ab" does nothing and "abc" reloads.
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
        // Online, typing reloads only once the text is cleared. Offline, every keystroke
        // re-queries the local database.
        if (MivirioApplication.isOnline() && query.length() == 0) {
            checkOnlineMode();
        } else if (!MivirioApplication.isOnline()) {
            checkOnlineMode();
        }
        return true;
    }

    @Override
    public void setFields(View rootView) {
        /* References */
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        rvItems = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        search = (SearchView) rootView.findViewById(R.id.search_view);
        txtFooter = (TextView) rootView.findViewById(R.id.txt_footer_recyclerview);
        btnClose = (Button) rootView.findViewById(R.id.btn_close);
        ((MainActivity) getActivity()).setBackgroundColorButton(rootView);

        linearLayoutManager = new LinearLayoutManager(context);
        rvItems.setLayoutManager(linearLayoutManager);
        search.setOnQueryTextListener(this);
        search.setOnCloseListener(this);
        // The submit button is enabled only if the app is online when the view is created.
        if (MivirioApplication.isOnline())
            search.setSubmitButtonEnabled(true);
        btnClose.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, rootView);
            // Closing returns to the previous fragment without sending any result.
            getFragmentManager().popBackStack();
        });
    }

    @Override
    public void checkOnlineMode() {
        if (MivirioApplication.isOnline())
            prepareListDataOnline();
        else
            prepareListDataLocal();
    }

    @Override
    public void getData(boolean isScrollListener, RecyclerView view) {
        // The spinner is switched off on every exit path below, including the no-connection
        // return.
        swipeRefreshLayout.setRefreshing(true);

        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            swipeRefreshLayout.setRefreshing(false);
            return;
        }

        // A non-scroll load starts over at page 1 and empties the list. Notifying the adapter
        // removes the old rows while the request runs.
        if (!isScrollListener) {
            page = 1;
            totalPages = 0;
            allData.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        // The client is given the session and rebuilt, then signs in. The tag relation request is
        // sent only if sign-in succeeds.
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().createClient();
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    MivirioClient.getInstance().getTagRelation(getFilter(), new MivirioCallbacksClass<GenericResponseGet<TagRelation>>() {
                        @Override
                        public void onResponse(final GenericResponseGet<TagRelation> response) {
                            if (response.getData() != null) {
                                // totalPages comes from the response meta, and onLoadMore later
                                // compares page against it.
                                totalPages = MivirioClient.getInstance().logMetaTable(
                                        response.getMeta(),
                                        "unknown_online",
                                        page);

                                txtFooter.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(response.getMeta().getCount())));
                                swipeRefreshLayout.setRefreshing(false);

                                if (!(isScrollListener)) {
                                    // A fresh load swaps in the response list and a new adapter.
                                    // After that, allData is the response's own list, and later
                                    // pages are added to it.
                                    allData = response.getData();
                                    adapter = new RecyclerViewAdapter<>(allData, context, table);
                                    rvItems.setAdapter(adapter);
                                } else {
                                    // The size is captured before addAll so the inserted range
                                    // starts at the first new row. For example, 20 existing rows
                                    // plus 20 fetched gives an insert at 20 of count 20. The
                                    // notify is posted to the view because RecyclerView rejects
                                    // adapter changes made inside a scroll callback.
                                    final int curSize = adapter.getItemCount();
                                    final int addedCount = response.getData().size();
                                    allData.addAll(response.getData());
                                    view.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            adapter.notifyItemRangeInserted(curSize, addedCount);
                                        }
                                    });
                                }
                            } else {
                                // A null data list on a scroll load undoes the page increment from
                                // onLoadMore.
                                if (isScrollListener) page--;
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        }

                        @Override
                        public void onFailure(HTTPResponse error) {
                            if (isScrollListener) page--;
                            swipeRefreshLayout.setRefreshing(false);
                            Utils.alertErrors(context, Utils.getRetrofitError(error, table, context));
                        }
                    });
                } else {
                    // Sign-in reported no success: roll back a scroll page and stop the spinner
                    // without showing an error.
                    if (isScrollListener) page--;
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                if (isScrollListener) page--;
                swipeRefreshLayout.setRefreshing(false);
                Utils.alertErrors(context, Utils.getRetrofitError(error, table, context));
            }
        });
    }

    @Override
    public Map<String, String> getFilter() {
        // Builds the query parameters: page, a JSON filter array, device language and page size.
        Map<String, String> result = new HashMap<>();

        ArrayList filterRequestOR = new ArrayList<>();
        // A non-empty search adds one OR condition matching the description column with LIKE.
        if (!(search.getQuery().toString().isEmpty())) {
            String filter = "". concat(table + ".description LIKE ?");
            filterRequestOR.add(MivirioClient.getFilterOR(
                    filter,
                    MivirioClient.getArrayOfValues(filter, search.getQuery().toString()),
                    "",
                    ""
            ));
        }

        // Apply the filters of the filter view
        ArrayList filterList = TabFilterLogicTree.setFilterRecyclerViewOnlineWildCard(table, filterRequestOR, _filterRecyclerView, false);
        // Reads the shared static page, so a scroll load sends the number already incremented in
        // onLoadMore.
        result.put("page", String.valueOf(page));
        result.put("filter", MivirioClient.getInstance().getJSONArray(filterList));
        result.put("lang", String.valueOf(Utils.getLocaleDevice()));
        result.put("limit", String.valueOf(MivirioClient.getInstance().numberDataPages));
        return result;
    }

    @Override
    public void prepareListDataOnline() {
        if(Utils.isConnected(context)) {
            // Pull-to-refresh starts a fresh load from page 1.
            swipeRefreshLayout.setOnRefreshListener(() -> getData(false, null));
            // Any earlier listener is removed first. Otherwise each reload would stack another
            // listener, and one scroll would trigger several loads.
            if (scrollListener != null) {
                rvItems.removeOnScrollListener(scrollListener);
            }
            scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int offset, int totalItemsCount, RecyclerView view) {
                    MivirioLog.i(TAG, "onLoadMore: " + offset + " totalItemsCount: " + totalItemsCount);
                    // Stops once every page is loaded. For example, page 3 with totalPages 3 loads
                    // nothing more.
                    if (page >= totalPages) {
                        MivirioLog.i(TAG, "Já fez a sincronização de todas as paginas");
                    } else {
                        if (Utils.isConnected(context)) {
                            // Load the next page and append it to the list
                            swipeRefreshLayout.setRefreshing(true);
                            // Incremented before getData so getFilter requests the next page.
                            page++;
                            getData(true, view);
                        } else {
                            Utils.msgInternetChecks(context);
                        }
                    }
                }
            };

            // Adds the scroll listener to RecyclerView
            rvItems.addOnScrollListener(scrollListener);
            // Initial load
            getData(false, null);
        } else {
            // Offline at this point, so no listeners are set and nothing is loaded.
            Utils.msgInternetChecks(context);
        }
    }

    @Override
    public void prepareListDataLocal() {
        try {
            // Offline, pull-to-refresh only stops the spinner, since no server reload is possible.
            swipeRefreshLayout.setOnRefreshListener(() -> swipeRefreshLayout.setRefreshing(false));
            // The count uses the same filter view and search text as the row query, so the footer
            // matches the list.
            final long countData = RecyclerViewDao.getCountTagRelation(
                    databaseHelper,
                    _filterRecyclerView,
                    search.getQuery().toString()
            );

            // The first chunk is read from offset 0 and replaces the current list.
            allData = RecyclerViewDao.getAllTagRelation(
                    databaseHelper,
                    0,
                    _filterRecyclerView,
                    search.getQuery().toString()
            );

            adapter = new RecyclerViewAdapter<>(allData, getActivity(), table);
            rvItems.setAdapter(adapter);

            // The footer is updated only for a non-negative count.
            if (countData >= 0)
                txtFooter.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(countData)));

            if (scrollListener != null) {
                rvItems.removeOnScrollListener(scrollListener);
            }
            scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int offset, int totalItemsCount, RecyclerView view) {
                    /* Load more while not all data is shown */
                    if (allData.size() <= countData) {
                        // Reads the next chunk from the offset the scroll listener reports, with
                        // the same filter and search text.
                        List<TagRelation> list = RecyclerViewDao.getAllTagRelation(
                                databaseHelper,
                                offset,
                                _filterRecyclerView,
                                search.getQuery().toString()
                        );

                        // Captured before appending so the inserted range starts after the
                        // existing rows.
                        final int curSize = adapter.getItemCount();
                        allData.addAll(list);
                        view.post(new Runnable() {
                            @Override
                            public void run() {
                                adapter.notifyItemRangeInserted(curSize, list.size());
                            }
                        });
                    }
                }
            };
            rvItems.addOnScrollListener(scrollListener);

        } catch (Exception e) {
            // Any failure while loading from the database is passed to Utils.errorShows rather
            // than thrown.
            Utils.errorShows(e);
        }
    }

    @Override
    public void sendData() {
        // Returns the selected row's id and its Gson JSON. The caller must have set a target
        // fragment, because the result is delivered by calling its onActivityResult with RESULT_OK
        // before this fragment is popped.
        Intent intent = new Intent();
        intent.putExtra("tag_relation_id", itemSelected.getId());
        intent.putExtra("tag_relation", new Gson().toJson(itemSelected));
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
        getFragmentManager().popBackStack();
    }
}
