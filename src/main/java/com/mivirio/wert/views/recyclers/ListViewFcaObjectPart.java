/*
 * Shows a searchable, paged list of fca object parts and returns the one the user taps to the
 * fragment that opened it. onCreateView wires the views through setFields and then calls
 * checkOnlineMode, which picks the server path (prepareListDataOnline, getData, getFilter) or the
 * local database path (prepareListDataLocal). Each path sets the pull-to-refresh action and
 * replaces the endless scroll listener, which appends further pages to allData and tells the
 * adapter about the new rows. The static page and totalPages counters carry paging state between
 * the scroll listener and getData. A row tap stores the item, and sendData hands its id and JSON
 * to the target fragment before popping the back stack.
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
import com.mivirio.wert.controllers.fragments.maint_order.MaintOrderFragment;
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacks;
import com.mivirio.wert.controllers.services.MivirioCallbacksClass;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.interfaces.InterfaceMivirio;
import com.mivirio.wert.interfaces.ListViewMivirio;
import com.mivirio.wert.models.FcaObjectPart;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.FilterRecyclerView;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListViewFcaObjectPart  extends Fragment implements SearchView.OnQueryTextListener, SearchView.OnCloseListener, InterfaceMivirio, ListViewMivirio {

    protected static final String TAG = "ListViewFcaObjectPart";
    /**
     * Table key passed to the adapter, to the online filter builder and to error formatting.
     */
    private static String table = "fca_object_parts";
    Context context;
    private RecyclerView rvItems;
    private LinearLayoutManager linearLayoutManager;
    private SearchView search;
    private RecyclerViewAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Static, so it is shared by every instance of this fragment. A fresh load resets it to 1, and
     * the online scroll listener increments it before each load-more request so getFilter asks for
     * the next page.
     */
    private static int page = 1;
    /**
     * Set from the response meta after each online page. Before the first response it is 0, so any
     * load-more attempt stops immediately because page 1 >= 0.
     */
    private static int totalPages;
    private TextView txtFooter;
    static DatabaseHelper databaseHelper;
    private EndlessRecyclerViewScrollListener scrollListener;
    /**
     * Read from the local database in onCreateView and used by getData to log in before every
     * online request.
     */
    private static SessionUser sessionUser;
    /**
     * Must be set through setFilterRecyclerView before onCreateView, because the first load
     * already runs there. It is passed to both the online filter builder and the local DAO
     * queries.
     */
    private FilterRecyclerView _filterRecyclerView = null;
    /**
     * Backs the adapter. Fresh loads replace it and load-more appends to it, so row positions from
     * click events index straight into it.
     */
    private List<FcaObjectPart> allData = new ArrayList<>();
    private Button btnClose;
    private FcaObjectPart itemSelected = new FcaObjectPart();

    public void setFilterRecyclerView(FilterRecyclerView _filterRecyclerView) {
        this._filterRecyclerView = _filterRecyclerView;
    }
 
    public static String getTAG() {
        return TAG;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.activity_recycler_view, container, false);
        // context must be set before setFields and checkOnlineMode, since the layout manager, DAO
        // helper and messages all use it.
        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);
        sessionUser = UserDao.getSessionUser(databaseHelper);
        setFields(view);
        checkOnlineMode();

        rvItems.addOnItemTouchListener(new RecyclerItemClickListener(context, rvItems, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Utils.hideKeyboardView(context, view);
                // The position matches allData because every adapter is built over this same list
                // object and later pages are appended to it in place.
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
        // Clearing the query makes the following reload unfiltered, because getFilter and the
        // local DAO queries read the text from the search view.
        search.setQuery("", true);
        MivirioLog.i(TAG, "onClose: " + search.getQuery().toString());
        checkOnlineMode();
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        MivirioLog.i(TAG, "onQueryTextSubmit: " + query);
        // One or two characters do nothing: "ab" is ignored, while "abc" or an empty query
        // triggers a reload.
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
        // Online, typing only reloads when the text is cleared, and searching waits for submit.
        // Offline, every keystroke reloads from the local database.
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
        // The submit button is offered only online, because offline search already reacts to each
        // keystroke.
        if (MivirioApplication.isOnline()) {
            search.setSubmitButtonEnabled(true);
        }
        btnClose.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, view);
            // Closing leaves without calling sendData, so the target fragment receives no result.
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
    public void getData(boolean loadMore, RecyclerView recyclerView) {
        // The spinner starts here, and every exit path below switches it off again.
        swipeRefreshLayout.setRefreshing(true);
        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        // A fresh load restarts paging and empties the visible list before the request, so stale
        // rows don't stay on screen.
        if (!loadMore) {
            page = 1;
            totalPages = 0;
            allData.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        // Login settings are applied, the client is rebuilt and the user signs in before every
        // fetch. A failed sign-in only stops the spinner.
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().createClient();
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    MivirioClient.getInstance().getFcaObjectPart(getFilter(), new MivirioCallbacksClass<GenericResponseGet<FcaObjectPart>>() {
                        @Override
                        public void onResponse(GenericResponseGet<FcaObjectPart> response) {
                            if (response.getData() != null) {
                                totalPages = MivirioClient.getInstance().logMetaTable(response.getMeta(), "unknown_online", page);
                                txtFooter.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(response.getMeta().getCount())));
                                swipeRefreshLayout.setRefreshing(false);
                                // Load-more is reached only after a fresh load has built the
                                // adapter, so adapter is not null here.
                                if (loadMore) {
                                    // The old size is captured before addAll so the inserted range
                                    // starts at the old end. With 20 rows and 20 new ones, this
                                    // notifies rows 20 to 39.
                                    final int curSize = adapter.getItemCount();
                                    allData.addAll(response.getData());
                                    // you have to always notify which data has changed, or else the data will not change or sometimes it can throw index out of bounds exception
                                    // if you want to notify that the whole data has changed, then you can always use adapter.notifyDataSetChanged() after populating new data to the array list
                                    recyclerView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            adapter.notifyItemRangeInserted(curSize, response.getData().size());
                                        }
                                    });

                                } else {
                                    // A fresh load swaps in the response list and a new adapter,
                                    // so the click handler and later appends use this list.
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
        Map<String, String> queries = new HashMap<>();
        // Holds extra OR conditions that are merged into the JSON filter with the table and the
        // caller's filter.
        ArrayList listOnline = new ArrayList<>();
        if (!search.getQuery().toString().isEmpty()) {
            // The search text is matched against both the code and the description columns on the
            // server.
            queries.put("query[code,description]", search.getQuery().toString());
        }

        // Reads the static maint order, so one must be loaded in MaintOrderFragment. For group 7,
        // only parts linked to group 7 or to no group are listed.
        if (MaintOrderFragment.getMaintOrder().getFcaGroup() != null && MaintOrderFragment.getMaintOrder().getFcaGroup().getId() != 0) {
            listOnline.add(MivirioClient.getInstance().getFilterOR("fca_group_object_parts.fca_group_id = " + Integer.toString(MaintOrderFragment.getMaintOrder().getFcaGroup().getId()) + " " + "OR " + "fca_group_object_parts.fca_group_id IS NULL ", "", "", ""));
        }
        ArrayList<Map<String, String>> filterList = TabFilterLogicTree.setFilterRecyclerViewOnline(table, listOnline, _filterRecyclerView, true);
        // Sends the current static page, so a load-more request fetches the page just incremented
        // by the scroll listener.
        queries.put("page", String.valueOf(page));
        queries.put("filter", MivirioClient.getInstance().getJSON(filterList));
        queries.put("lang", String.valueOf(Utils.getLocaleDevice()));
        queries.put("limit", String.valueOf(MivirioClient.numberDataPages));
        return queries;
    }

    @Override
    public void prepareListDataOnline() {
        if (Utils.isConnected(context)) {
            // A refresh is a fresh load. Its null RecyclerView is never used because it is only
            // needed when loadMore is true.
            swipeRefreshLayout.setOnRefreshListener(() -> getData(false, null));
            // The previous listener is removed so repeated calls, such as each search, don't stack
            // listeners that would each fire loads.
            if (scrollListener != null) {
                rvItems.removeOnScrollListener(scrollListener);
            }
            scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                    MivirioLog.i(TAG, "onLoadMore: " + page + " totalItemsCount: " + totalItemsCount);
                    // With totalPages 3 and page 3, no fourth request is sent.
                    if (ListViewFcaObjectPart.page >= totalPages) {
                        MivirioLog.i(TAG, "Já fez a sincronização de todas as paginas");
                        return;
                    }
                    if (Utils.isConnected(context)) {
                        swipeRefreshLayout.setRefreshing(true);
                        // The increment comes before getData so getFilter sends the next page
                        // number.
                        ListViewFcaObjectPart.page++;
                        getData(true, view);
                    } else {
                        Utils.msgInternetChecks(context);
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
            // Offline there is nothing to refetch, so pull-to-refresh just stops the spinner.
            swipeRefreshLayout.setOnRefreshListener(() -> swipeRefreshLayout.setRefreshing(false));
            // The count and the first page (index 0) use the same filter and search text, so the
            // footer matches the list.
            final long countData = RecyclerViewDao.getCountFcaObjectPart(databaseHelper, _filterRecyclerView, search.getQuery().toString());
            allData = RecyclerViewDao.getAllFcaObjectPart(databaseHelper, 0, _filterRecyclerView, search.getQuery().toString());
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
                    // More local rows are queried while the loaded size does not exceed the total.
                    // The listener's page number is passed to the DAO as the page to read.
                    if (allData.size() <= countData) {
                        List<FcaObjectPart> moreItems = RecyclerViewDao.getAllFcaObjectPart(databaseHelper, page, _filterRecyclerView, search.getQuery().toString());
                        // The size is taken before appending, so the insert notification starts at
                        // the first new row.
                        final int curSize = adapter.getItemCount();
                        allData.addAll(moreItems);
                        view.post(new Runnable() {
                            @Override
                            public void run() {
                                adapter.notifyItemRangeInserted(curSize, moreItems.size());
                            }
                        });
                    }
                }
            };
            rvItems.addOnScrollListener(scrollListener);
        } catch (Exception ex) {
            Utils.errorShows(ex);
        }

    }

    @Override
    public void sendData() {
        Intent returnIntent = new Intent();
        // Both the id and the whole item as JSON via Gson are returned, so the receiver does not
        // need another lookup.
        returnIntent.putExtra("fca_object_part_id", itemSelected.getId());
        returnIntent.putExtra("fca_object_part", new Gson().toJson(itemSelected));
        // The opener must have called setTargetFragment. The result is delivered by calling its
        // onActivityResult directly with RESULT_OK, and then this fragment pops itself.
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, returnIntent);
        getFragmentManager().popBackStack();
    }
}
