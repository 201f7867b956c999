/*
 * Shows a searchable, paged list of maintenance request actions and hands the tapped one back to
 * the fragment that opened it. The app-wide online flag picks the source: online, each load signs
 * in through the shared client and then fetches a page built by getFilter; offline, rows come from
 * the local database through the DAO in offset batches. In both modes an endless scroll listener
 * appends more rows into allData, the same list the adapter shows. The static page and totalPages
 * are shared by the full reload and the scroll callback. onCreateView must run setFields before
 * the first load.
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
import com.mivirio.wert.models.MaintReqAction;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.FilterRecyclerView;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListViewMaintReqAction extends Fragment implements SearchView.OnQueryTextListener, SearchView.OnCloseListener, InterfaceMivirio, ListViewMivirio {

    /**
     * Tag for every log line here, also exposed through getTAG.
     */
    protected static final String TAG = "ListViewMaintReqAction";
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * These fields are static, so every instance of this fragment shares one page counter, page
     * total and session. Each onCreateView overwrites them.
     */
    private static int page = 1;
    private static int totalPages;
    /**
     * Used as the column prefix in the search filter, as the adapter's type key and as context for
     * error messages.
     */
    private static String table = "maint_req_actions";
    private static SessionUser sessionUser;
    static DatabaseHelper databaseHelper;
    /**
     * Stays null unless setFilterRecyclerView is called; it is passed to the DAO and the filter
     * tree on every load.
     */
    private FilterRecyclerView _filterRecyclerView = null;
    private RecyclerView rvItems;
    private SearchView search;
    private TextView txtFooter;
    private Button btnClose;
    private RecyclerViewAdapter adapter;
    private EndlessRecyclerViewScrollListener scrollListener;
    private LinearLayoutManager linearLayoutManager;
    Context context;

    /**
     * The adapter is built on this same list, so a click position indexes it directly; a full load
     * replaces it, while load-more appends to it.
     */
    private List<MaintReqAction> allData = new ArrayList<>();
    /**
     * Starts as an empty object and is overwritten by the click handler before sendData runs.
     */
    private MaintReqAction itemSelected = new MaintReqAction();

    /**
     * The first load starts inside onCreateView, so call this before the view is created for the
     * filter to apply to it.
     */
    public void setFilterRecyclerView(FilterRecyclerView _filterRecyclerView) {
        this._filterRecyclerView = _filterRecyclerView;
    }

    public static String getTAG() {
        return TAG;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.activity_recycler_view, container, false);

        // The context must be set before setFields, which builds the layout manager with it; the
        // helper and session must exist before the first load, which reads both.
        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);
        sessionUser = UserDao.getSessionUser(databaseHelper);

        setFields(view);
        // Runs after setFields because both loaders use the refresh layout, the recycler and the
        // search view found there.
        checkOnlineMode();

        rvItems.addOnItemTouchListener(
                new RecyclerItemClickListener(context, rvItems, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        Utils.hideKeyboardView(context, view);
                        // Valid because the adapter displays this exact list; after a full online
                        // load the field is replaced and the new adapter gets the new list.
                        itemSelected = allData.get(position);
                        sendData();
                    }

                    @Override
                    public void onLongItemClick(View view, int position) {
                    }
                })
        );
        return view;
    }

    @Override
    public boolean onClose() {
        // Clears the text and reloads so the list returns to its unfiltered state; returning true
        // tells SearchView the close was handled, so its default clear-and-iconify step is
        // skipped.
        search.setQuery("", true);
        MivirioLog.i(TAG, "onClose: " + search.getQuery().toString());
        checkOnlineMode();
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        MivirioLog.i(TAG, "onQueryTextSubmit: " + query);
        // Reloads only for three or more characters, or for empty text: "abc" reloads, "ab" does
        // nothing.
        if (query.length() > 2) {
            checkOnlineMode();
        } else {
            if (query.equals("")) {
                checkOnlineMode();
            }
        }
        return true;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        MivirioLog.i(TAG, "onQueryTextChange: " + query);
        // Online, typing alone never queries the server, and only clearing the box reloads;
        // offline, every keystroke requeries the local database.
        if (MivirioApplication.isOnline() && query.length() == 0) {
            checkOnlineMode();
        } else if (!MivirioApplication.isOnline()) {
            checkOnlineMode();
        }
        return true;
    }

    @Override
    public void setFields(View view) {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        rvItems = (RecyclerView) view.findViewById(R.id.recycler_view);
        search = (SearchView) view.findViewById(R.id.search_view);
        txtFooter = (TextView) view.findViewById(R.id.txt_footer_recyclerview);
        // Closes the picker without returning a result.
        btnClose = view.findViewById(R.id.btn_close);
        ((MainActivity) getActivity()).setBackgroundColorButton(view);
        linearLayoutManager = new LinearLayoutManager(context);
        rvItems.setLayoutManager(linearLayoutManager);

        search.setOnQueryTextListener(this);
        search.setOnCloseListener(this);
        // The submit button is shown only if the app is online when the view is created; it is not
        // updated later.
        if (MivirioApplication.isOnline())
            search.setSubmitButtonEnabled(true);

        btnClose.setOnClickListener(view2 -> {
            Utils.hideKeyboardView(context, view2);
            getFragmentManager().popBackStack();
        });
    }

    @Override
    public void checkOnlineMode() {
        // The online branch makes its own Utils.isConnected check before loading.
        if (MivirioApplication.isOnline())
            prepareListDataOnline();
        else
            prepareListDataLocal();
    }

    @Override
    public void getData(boolean isLoadMore, RecyclerView recyclerView) {
        // The spinner is turned on first, and every exit path below turns it off again.
        swipeRefreshLayout.setRefreshing(true);

        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            swipeRefreshLayout.setRefreshing(false);
            return;
        } else {
            // A full reload resets the page counter and empties the list the adapter holds, then
            // notifies so stale rows vanish before the response arrives.
            if (!isLoadMore) {
                page = 1;
                totalPages = 0;
                allData.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
        // Each request sets the session on the client and signs in again before the fetch.
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().createClient();

        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    MivirioClient.getInstance().getMaintReqAction(getFilter(), new MivirioCallbacksClass<GenericResponseGet<MaintReqAction>>() {
                        @Override
                        public void onResponse(GenericResponseGet<MaintReqAction> response) {
                            if (response.getData() != null) {
                                // totalPages comes from the response meta and is what onLoadMore
                                // compares the page counter against.
                                totalPages = MivirioClient.getInstance().logMetaTable(response.getMeta(), "unknown_online", page);
                                txtFooter.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(response.getMeta().getCount())));
                                swipeRefreshLayout.setRefreshing(false);
                                // A local list that shadows the field; it holds only this page's
                                // rows.
                                List<MaintReqAction> allData = new ArrayList<>();
                                for (MaintReqAction maintReqAction : response.getData()) {
                                    // These two ids are dropped, so the footer count taken from
                                    // meta can be higher than the rows shown.
                                    if (maintReqAction.getId() != MaintReqAction.SEND_ANALISYS && maintReqAction.getId() != MaintReqAction.SEND_CLOSED) {
                                        allData.add(maintReqAction);
                                    }
                                }

                                // The size is read before appending: with 20 rows shown and 18
                                // new, notifyItemRangeInserted(20, 18) runs. Posting moves the
                                // notification out of the scroll callback, where RecyclerView
                                // forbids adapter changes.
                                if (isLoadMore) {
                                    int curSize = adapter.getItemCount();
                                    int insertedCount = allData.size();
                                    ListViewMaintReqAction.this.allData.addAll(allData);
                                    recyclerView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            adapter.notifyItemRangeInserted(curSize, insertedCount);
                                        }
                                    });
                                } else {
                                    // A full load swaps in a new list and a new adapter instead of
                                    // notifying the old one.
                                    ListViewMaintReqAction.this.allData = allData;
                                    adapter = new RecyclerViewAdapter(ListViewMaintReqAction.this.allData, context, table);
                                    rvItems.setAdapter(adapter);
                                }
                            } else {
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        }

                        @Override
                        public void onFailure(HTTPResponse error) {
                            swipeRefreshLayout.setRefreshing(false);
                            // An HTTP error turns the spinner off and shows an alert; the list
                            // keeps whatever it already had.
                            Utils.alertErrors(context, Utils.getRetrofitError(error, table, context));
                        }
                    });
                } else {
                    // A failed sign-in only stops the spinner, with no message.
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

    // builds the request parameters: search text, user filter, page and limit
    @Override
    public Map<String, String> getFilter() {
        // Each value is a string, and the conditions are sent as one JSON array under "filter".
        Map<String, String> filter = new HashMap<>();

        ArrayList<Map<String, String>> mainFilter = new ArrayList<>();

        // The ? placeholder is filled from the search text by the client, and the condition is
        // added only when the text is non-empty.
        String likeFilter = table + ".description ILIKE ?";
        if (!search.getQuery().toString().isEmpty()) {
            mainFilter.add(MivirioClient.getInstance().getFilterOR(likeFilter, MivirioClient.getInstance().getArrayOfValues(likeFilter, search.getQuery().toString()), "", ""));
        }

        // An empty string means no per-user restriction, so nothing is added.
        String filterByUser = RecyclerViewDao.getFilterMaintReqAction(sessionUser, _filterRecyclerView);
        if (!filterByUser.equals("")) {
            mainFilter.add(MivirioClient.getInstance().getFilterOR(filterByUser, "", "", ""));
        }

        // Adds the conditions from the attached filter view, if one is set.
        mainFilter = TabFilterLogicTree.setFilterRecyclerViewOnlineWildCard(table, mainFilter, _filterRecyclerView, false);

        // The static counter, which is 1 after a full reload and is raised by onLoadMore before
        // each extra request.
        filter.put("page", String.valueOf(page));
        filter.put("filter", MivirioClient.getInstance().getJSONArray(mainFilter));
        filter.put("lang", String.valueOf(Utils.getLocaleDevice()));
        // The page size comes from the client's constant.
        filter.put("limit", String.valueOf(MivirioClient.numberDataPages));
        return filter;
    }


    @Override
    public void prepareListDataOnline() {
        if (Utils.isConnected(context)) {
            // Pull-to-refresh does a full reload from page 1.
            swipeRefreshLayout.setOnRefreshListener(() -> getData(false, null));
            // The old listener is removed so that repeated loads do not stack listeners that would
            // each fetch the next page.
            if (scrollListener != null) {
                rvItems.removeOnScrollListener(scrollListener);
            }
            scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                    MivirioLog.i(TAG, "onLoadMore: " + page + " totalItemsCount: " + totalItemsCount);
                    // Compares the static counter, not the callback's own page argument: with
                    // totalPages 3 and page 3, scrolling stops loading.
                    if (ListViewMaintReqAction.page >= totalPages) {
                        MivirioLog.i(TAG, "Já fez a sincronização de todas as paginas");
                    } else {
                        if (Utils.isConnected(context)) {
                            swipeRefreshLayout.setRefreshing(true);
                            // Raised before getData so that getFilter sends the next page number.
                            ListViewMaintReqAction.page++;
                            getData(true, view);
                        } else {
                            Utils.msgInternetChecks(context);
                        }
                    }
                }
            };
            rvItems.addOnScrollListener(scrollListener);
            // The first page loads after the listener is attached.
            getData(false, null);
        } else {
            Utils.msgInternetChecks(context);
        }
    }

    @Override
    public void prepareListDataLocal() {
        try {
            // Offline, pull-to-refresh only hides the spinner, because there is nothing to fetch.
            swipeRefreshLayout.setOnRefreshListener(() -> swipeRefreshLayout.setRefreshing(false));
            // The count and the first batch use the same filter and search text, so the footer
            // matches the rows that can be listed.
            final long total = RecyclerViewDao.getCountMaintReqAction(databaseHelper, _filterRecyclerView, search.getQuery().toString());
            // Offset 0 loads the first batch, and the adapter is rebuilt on it.
            allData = RecyclerViewDao.getAllMaintReqAction(databaseHelper, 0, _filterRecyclerView, search.getQuery().toString());
            adapter = new RecyclerViewAdapter(allData, getActivity(), table);
            rvItems.setAdapter(adapter);
            // A negative count leaves the footer unchanged.
            if (total >= 0) {
                txtFooter.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(total)));
            }
            if (scrollListener != null) {
                rvItems.removeOnScrollListener(scrollListener);
            }
            scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(final int offset, int totalItemsCount, final RecyclerView view) {
                    // The listener's first argument is passed to the DAO as the row offset, and
                    // loading stops once the list holds more rows than the counted total.
                    if (allData.size() <= total) {
                        List<MaintReqAction> moreItems = RecyclerViewDao.getAllMaintReqAction(databaseHelper, offset, _filterRecyclerView, search.getQuery().toString());
                        int curSize = adapter.getItemCount();
                        int insertedCount = moreItems.size();
                        allData.addAll(moreItems);
                        view.post(new Runnable() {
                            @Override
                            public void run() {
                                adapter.notifyItemRangeInserted(curSize, insertedCount);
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
    public void sendData() {
        // The result carries both the id and the whole object as JSON for the caller to rebuild.
        Intent returnIntent = new Intent();
        returnIntent.putExtra("maint_req_action_id", itemSelected.getId());
        returnIntent.putExtra("maint_req_action", new Gson().toJson(itemSelected));
        // Needs a target fragment set by whoever opened this one; the result is delivered
        // directly, without going through the activity.
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, returnIntent);
        // The picker closes only after the result has been delivered.
        getFragmentManager().popBackStack();
    }
}
