/*
 * Shows a searchable, paged list of tag anomalies in a RecyclerView and hands the tapped entry
 * back to the target fragment. checkOnlineMode picks the source each time the list is (re)loaded:
 * the remote client when the application reports it is online, otherwise the local database
 * through RecyclerViewDao. Search callbacks, pull-to-refresh and an endless scroll listener all
 * come back to getData or prepareListDataLocal. The page counter, total pages, session user and
 * database helper are static, so every instance of this fragment shares them. A FilterRecyclerView
 * set before the view is created applies to the first load; one set later only applies on the next
 * reload.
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
import com.mivirio.wert.models.TagAnomaly;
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
 * Implements the search listeners so that typing, submitting and closing drive reloads, and the
 * project interfaces whose setFields, checkOnlineMode, getData, getFilter, prepareListData* and
 * sendData hooks are overridden below.
 */
public class ListViewTagAnomaly extends Fragment implements
        SearchView.OnQueryTextListener,
        SearchView.OnCloseListener,
        InterfaceMivirio,
        ListViewMivirio {

    protected static final String TAG = "ListViewTagAnomaly";
    /**
     * Read from the database in onCreateView and handed to the client before every online sign-in.
     */
    private static SessionUser sessionUser;
    Context context;
    private RecyclerViewAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayoutManager linearLayoutManager;
    private TextView txtFooter;
    private Button btnClose;
    /**
     * One-based page for online requests: reset to 1 on a full reload and increased by the scroll
     * listener before an append.
     */
    private static int page = 1;
    private SearchView search;
    /**
     * Click handling indexes this list by adapter position, so it must stay in step with what the
     * adapter shows.
     */
    private List<TagAnomaly> allData = new ArrayList<>();
    /**
     * Set from the response meta; 0 after a reset, and the online scroll listener stops requesting
     * once page reaches it.
     */
    private static int totalPages;
    /**
     * Serves as the column prefix in the search filter, the adapter key for online data and the
     * context for error messages.
     */
    private static String table = "tag_anomalies";
    private RecyclerView rvItems;
    private TagAnomaly itemSelected = new TagAnomaly();
    private EndlessRecyclerViewScrollListener scrollListener;
    static DatabaseHelper databaseHelper;
    /**
     * Null means no extra filter; it is passed to both the online filter builder and the local DAO
     * queries.
     */
    private FilterRecyclerView _filterRecyclerView = null;

    public ListViewTagAnomaly() {
    }

    public void setFilterRecyclerView(FilterRecyclerView filterRecyclerView) {
        _filterRecyclerView = filterRecyclerView;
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
        // context must be set before setFields, which builds the layout manager with it, and
        // checkOnlineMode runs last because it needs the views and sessionUser.
        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);
        sessionUser = UserDao.getSessionUser(databaseHelper);
        setFields(view);
        checkOnlineMode();

        rvItems.addOnItemTouchListener(
                new RecyclerItemClickListener(context, rvItems, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        Utils.hideKeyboardView(context, view);
                        // The adapter position is used directly as an index into allData.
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
        // Clearing the text first makes the reload below see an empty query, so the unfiltered
        // list comes back.
        search.setQuery("", true);
        MivirioLog.i(TAG, "onClose: " + search.getQuery().toString());
        checkOnlineMode();
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        MivirioLog.i(TAG, "onQueryTextSubmit: " + query);
        // Only queries of three or more characters, or an empty one, trigger a reload; for example
        // "ab" does nothing while "abc" reloads.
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
        // Online, typing alone only reloads when the box is cleared and searches wait for submit;
        // offline, every change reloads from the local database.
        if (MivirioApplication.isOnline() && newText.length() == 0) {
            checkOnlineMode();
        } else if (!MivirioApplication.isOnline()) {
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

        // The submit button is only enabled online, since offline filtering already happens while
        // typing.
        if (MivirioApplication.isOnline()) {
            search.setSubmitButtonEnabled(true);
        }
        btnClose.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, view);
            // Closing pops the fragment without sending any result to the target.
            getFragmentManager().popBackStack();
        });
    }

    @Override
    public void checkOnlineMode(){

        if (MivirioApplication.isOnline()) {
            prepareListDataOnline();
        } else {
            prepareListDataLocal();
        }

    }

    @Override
    public void getData(final boolean syncPage, final RecyclerView recyclerView) {
        // syncPage false means a full reload that resets paging and empties the list; true appends
        // the next page into recyclerView.
        swipeRefreshLayout.setRefreshing(true);
        if (Utils.isConnected(context)){
            if (!syncPage) {
                page = 1;
                totalPages = 0;
                allData.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
            // Each fetch sets the login, rebuilds the client and signs in first; the tag anomaly
            // request is only made when sign-in reports success.
            MivirioClient.getInstance().setRequestLogin(sessionUser, false);
            MivirioClient.getInstance().createClient();
            MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                @Override
                public void onResponse(Boolean success) {
                    if (success) {
                        MivirioClient.getInstance().getTagAnomaly(
                                getFilter(),
                                new MivirioCallbacksClass<GenericResponseGet<TagAnomaly>>() {
                                    @Override
                                    public void onResponse(final GenericResponseGet<TagAnomaly> response) {
                                        if (response.getData() != null) {
                                            // totalPages is derived from the response meta
                                            // together with the current page.
                                            totalPages = MivirioClient.getInstance().logMetaTable(response.getMeta(), "unknown_online", page);
                                            txtFooter.setText(String.format(context.getString(R.string.wert_total_of),
                                                    String.valueOf(response.getMeta().getCount())));
                                            swipeRefreshLayout.setRefreshing(false);
                                            if (syncPage) {
                                                // The old size is read before addAll so the insert
                                                // range starts at the old end: with 20 items shown
                                                // and 20 received, positions 20 to 39 are notified.
                                                final int curSize = adapter.getItemCount();
                                                final int insertedCount = response.getData().size();
                                                allData.addAll(response.getData());
                                                // Posting defers the adapter notification until the
                                                // RecyclerView is out of its current scroll pass.
                                                recyclerView.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        adapter.notifyItemRangeInserted(curSize, insertedCount);
                                                    }
                                                });
                                            } else {
                                                // A full reload replaces the list reference with the
                                                // response data and binds a new adapter to it.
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
                                        Utils.alertErrors(context, Utils.getRetrofitError(error, table, context));
                                    }
                                });

                    } else {
                        // Sign-in answered but without success, so only the spinner is stopped.
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }

                @Override
                public void onFailure(HTTPResponse error) {
                    swipeRefreshLayout.setRefreshing(false);
                    Utils.alertErrors(context, Utils.getRetrofitError(error, table, context));
                }
            });

        }else {
            Utils.msgInternetChecks(context);
            swipeRefreshLayout.setRefreshing(false);
        }

    }

    @Override
    public Map<String, String> getFilter() {
        Map<String, String> queries = new HashMap<>();
        String key;
        ArrayList<Object> filter = new ArrayList<>();

        // A non-empty search becomes an ILIKE condition on the description column, wrapped by
        // getFilterOR.
        if (!search.getQuery().toString().isEmpty()) {
            key = table + ".description ILIKE ?";
            filter.add(MivirioClient.getInstance().getFilterOR(key, MivirioClient.getArrayOfValues(key, search.getQuery().toString()), "", ""));
        }

        // The search condition is merged with any FilterRecyclerView conditions, and the result is
        // sent as JSON in the filter parameter.
        ArrayList<Object> filterOr = TabFilterLogicTree.setFilterRecyclerViewOnlineWildCard(table, filter, _filterRecyclerView, false);

        // Uses the shared static page, so a full reload asks for page 1 and an append for the page
        // just incremented.
        queries.put("page", String.valueOf(page));
        queries.put("filter", MivirioClient.getInstance().getJSONArray(filterOr));
        queries.put("lang", String.valueOf(Utils.getLocaleDevice()));
        queries.put("limit", String.valueOf(MivirioClient.numberDataPages));
        return queries;
    }

    @Override
    public void prepareListDataOnline() {
        if (Utils.isConnected(context)) {
            // Pull-to-refresh performs a full online reload.
            swipeRefreshLayout.setOnRefreshListener(() -> getData(false, null));
            // The previous listener is removed so only one is attached; each call to
            // checkOnlineMode would otherwise stack another and fire duplicate loads.
            if (scrollListener != null) {
                rvItems.removeOnScrollListener(scrollListener);
            }

            scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int page_load, int totalItemsCount, final RecyclerView view) {
                    MivirioLog.i(TAG, "onLoadMore: " + page_load + " totalItemsCount: " + totalItemsCount);
                    // With totalPages 3 and page 3, no further request is made.
                    if (page >= totalPages) {
                        MivirioLog.i(TAG, "J\u00e1 fez a sincroniza\u00e7\u00e3o de todas as paginas");
                    } else {
                        if (Utils.isConnected(context)) {
                            swipeRefreshLayout.setRefreshing(true);
                            // page is increased before getData so that getFilter asks for the next
                            // page.
                            page++;
                            getData(true, view);
                        } else {
                            Utils.msgInternetChecks(context);
                        }
                    }
                }
            };
            rvItems.addOnScrollListener(scrollListener);
            // Initial full load once the listeners are in place.
            getData(false, null);
        } else {
            Utils.msgInternetChecks(context);
        }
    }

    @Override
    public void prepareListDataLocal() {
        long countData = 0;

        try {
            // Offline, pull-to-refresh only stops the spinner, since the local data is already
            // shown.
            swipeRefreshLayout.setOnRefreshListener(() -> swipeRefreshLayout.setRefreshing(false));
            // The count and the first page (index 0) are read with the same filter and search
            // text, so the footer matches the listed data.
            countData = RecyclerViewDao.getCountTagAnomaly(databaseHelper, _filterRecyclerView,search.getQuery().toString());

            allData = RecyclerViewDao.getAllTagAnomaly(databaseHelper, 0, _filterRecyclerView, search.getQuery().toString());
            // Local data uses the "tag_types" adapter key rather than table.
            adapter = new RecyclerViewAdapter<>(allData, getActivity(), "tag_types");
            rvItems.setAdapter(adapter);

            // The footer is only updated for a non-negative count.
            if (countData >= 0) {
                txtFooter.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(countData)));
            }

            // The count is captured once for the listener and is not refreshed until
            // prepareListDataLocal runs again.
            final long countDataFinal = countData;
            if (scrollListener != null) {
                rvItems.removeOnScrollListener(scrollListener);
            }
            scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int page_load, int totalItemsCount, final RecyclerView view) {
                    //Verifica se já pegou todos os registros
                    if (allData.size() <= countDataFinal) {
                        // The listener's page_load is used directly as the DAO page index; for
                        // example, with 45 rows counted and 40 loaded, the next page is queried
                        // and appended.
                        List<TagAnomaly> tagAnomalies = RecyclerViewDao.getAllTagAnomaly(databaseHelper, page_load, _filterRecyclerView, search.getQuery().toString());
                        final int curSize = adapter.getItemCount();
                        final int insertedCount = tagAnomalies.size();
                        allData.addAll(tagAnomalies);

                        // Notification is posted for the same reason as in the online append.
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
            // Any exception in the local load, including from the DAO calls, is reported through
            // Utils.errorShows.
            Utils.errorShows(e);
        }
    }

    @Override
    public void sendData() {
        Intent intent = new Intent();
        // The result carries both the id and the whole item as Gson JSON.
        intent.putExtra("tag_anomaly_id", itemSelected.getId());
        intent.putExtra("tag_anomaly", new Gson().toJson(itemSelected));
        // The result is delivered straight to the target fragment's onActivityResult with
        // RESULT_OK, so a target fragment must have been set on this fragment; the list is then
        // popped.
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
        getFragmentManager().popBackStack();
    }

}
