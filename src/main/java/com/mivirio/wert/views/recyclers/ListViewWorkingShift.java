/*
 * Shows working shifts in a searchable, pull-to-refresh list and hands the tapped shift back to
 * the fragment that opened it. checkOnlineMode chooses between two sources. Online,
 * prepareListDataOnline calls getData, which signs in and then requests a page whose parameters
 * come from getFilter. Offline, prepareListDataLocal reads pages from the local database. Search
 * submit, text change and close all rerun checkOnlineMode, and an endless scroll listener appends
 * further pages. The static page and totalPages fields hold the paging position, and a row tap
 * fills itemSelected before sendData returns it through onActivityResult.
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
import com.mivirio.wert.models.WorkingShift;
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
 * Acts as its own search listener; setFields registers it with the search view, so every search
 * event ends in checkOnlineMode.
 */
public class ListViewWorkingShift extends Fragment implements SearchView.OnQueryTextListener,
        SearchView.OnCloseListener, InterfaceMivirio, ListViewMivirio {

    protected final static String TAG = "ListViewWorkingShift";
    /**
     * Passed both to the online filter builder and to the local DAO queries; it stays null unless
     * setFilterRecyclerView is called before the view is created.
     */
    private FilterRecyclerView _filterRecyclerView = null;
    /**
     * Used as the column prefix in the search condition, as the adapter's table key, and as the
     * context for server error messages.
     */
    private static String table = "working_shifts";
    // Database
    static DatabaseHelper databaseHelper;
    private static SessionUser sessionUser;
    /**
     * Page and totalPages are static, so every instance of this fragment shares them. Page is the
     * 1-based page number that getFilter sends, and a full reload resets it to 1.
     */
    private static int page = 1;
    /**
     * Set from the server's page metadata; onLoadMore stops requesting pages once page reaches
     * this value.
     */
    private static int totalPages;

    private SwipeRefreshLayout swipeRefreshLayout;
    // Fields
    private SearchView search;
    private RecyclerView rvItems;

    Context context;
    /**
     * Both load-more paths append to this list and then notify the adapter that was built over it;
     * a full reload replaces the list itself.
     */
    private List<WorkingShift> allData =
            new ArrayList<>();
    private RecyclerViewAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    private WorkingShift itemSelected =
            new WorkingShift();
    private TextView txtFooter;
    private Button btnClose;
    private EndlessRecyclerViewScrollListener scrollListener;


    public void setFilterRecyclerView(FilterRecyclerView filterRecyclerView) {
        _filterRecyclerView = filterRecyclerView;
    }

    public static String getTAG() {
        return TAG;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.activity_recycler_view, container, false);

        // Must be set before setFields, which uses it to build the layout manager.
        context = getActivity();
        // creating the databaseHelper object.
        databaseHelper = DatabaseHelper.getHelper(context);
        // getData uses this session user to sign in before every server request.
        sessionUser = UserDao.getSessionUser(databaseHelper);

        setFields(view);

        checkOnlineMode();

        rvItems.addOnItemTouchListener(new RecyclerItemClickListener(context, rvItems,
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        Utils.hideKeyboardView(context, view);
                        // The tapped position indexes allData directly, so the list must match
                        // what the adapter shows.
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
        // Clear filter query
        search.setQuery("", true);
        // The online filter and the local DAO both read the query straight from the search view,
        // so clearing it before the reload brings back the unfiltered list.
        MivirioLog.i(TAG, "onClose: " + search.getQuery().toString());

        // checa o modo de requisição
        checkOnlineMode();

        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String newText) {
        MivirioLog.i(TAG, "onQueryTextSubmit: " + newText);

        // Submit reloads only for three or more characters or for an empty query; a submit of "ab"
        // does nothing, while "abc" reloads.
        if (newText.length() > 2) {
            checkOnlineMode();

        } else if (newText.equals(""))
            checkOnlineMode();

        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        MivirioLog.i(TAG, "onQueryTextChange: " + newText);

        // Online, typing only reloads when the text is cleared, and searches wait for submit.
        // Offline, every keystroke reruns the local query.
        if (MivirioApplication.isOnline() && newText.length() == 0)
            checkOnlineMode();
        else if (!MivirioApplication.isOnline())
            checkOnlineMode();

        return true;
    }

    @Override
    public void setFields(final View view) {
        //swipeRefreshLayout
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        // Recycler
        rvItems = view.findViewById(R.id.recycler_view);

        // SearchView
        search = view.findViewById(R.id.search_view);
        txtFooter = view.findViewById(R.id.txt_footer_recyclerview);
        btnClose = view.findViewById(R.id.btn_close);
        ((MainActivity) getActivity()).setBackgroundColorButton(view);

        // Use a linear layout manager
        linearLayoutManager = new LinearLayoutManager(context);
        rvItems.setLayoutManager(linearLayoutManager);

        // Register the listener
        search.setOnQueryTextListener(this);
        // Register the listener
        search.setOnCloseListener(this);

        // The submit button only matters online, because offline searches already run as the user
        // types.
        if(MivirioApplication.isOnline())
            // Submit
            search.setSubmitButtonEnabled(true);

        // Fechar janela
        btnClose.setOnClickListener(view12 -> {
            // Closes the list without sending a result to the target fragment.
            Utils.hideKeyboardView(context, view);
            getFragmentManager().popBackStack();
        });
    }

    @Override
    public void checkOnlineMode() {
        if (MivirioApplication.isOnline()) {
            prepareListDataOnline();
        } else
            prepareListDataLocal();
    }

    /**
     * When syncPage is true, the next page is appended and recyclerView receives the insert
     * notification. When it is false, the list is reset and replaced with page 1. Each exit path
     * turns off the refresh spinner, whether it is no connection, failed sign-in, empty data or an
     * error.
     */
    @Override
    public void getData(final boolean syncPage, final RecyclerView recyclerView) {
        // show refresh icon
        swipeRefreshLayout.setRefreshing(true);

        //check connection
        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            // hide refresh icon
            swipeRefreshLayout.setRefreshing(false);
            return;
        }

        // dont sync page
        if (!syncPage) {
            // A full reload requests page 1. Setting totalPages to 0 makes onLoadMore skip,
            // because 1 >= 0, until the server's metadata arrives.
            page = 1;
            totalPages = 0;
            allData.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        // The login must be set and the client created before sign-in, and the working shifts are
        // requested only after sign-in succeeds.
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().createClient();
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {

                if (success) {
                    // get working shifts from the server
                    MivirioClient.getInstance().getWorkingShift(getFilter(), new MivirioCallbacksClass<GenericResponseGet<WorkingShift>>() {
                        @Override
                        public void onResponse(GenericResponseGet<WorkingShift> retrofitResponse) {

                            // If the response has no data, only the spinner is stopped and the
                            // current list stays on screen.
                            if (retrofitResponse.getData() != null) {
                                // get meta data: count, total_pages, page, limit
                                totalPages = MivirioClient.getInstance().logMetaTable(retrofitResponse.getMeta(), "unknown_online", page);
                                // totals of
                                txtFooter.setText(String.format(context.getString(R.string.wert_total_of),
                                        String.valueOf(retrofitResponse.getMeta().getCount())));

                                // hide refresh icon
                                swipeRefreshLayout.setRefreshing(false);

                                // set adapter
                                if (syncPage) {
                                    // The old size is captured before appending, so the inserted
                                    // range starts at the old end. For example, 20 rows plus a
                                    // page of 20 notifies positions 20 to 39.
                                    final int curSize = adapter.getItemCount();
                                    allData.addAll(retrofitResponse.getData());

                                    // The notification is posted because RecyclerView does not
                                    // allow adapter changes inside a scroll callback, and this
                                    // path runs from onLoadMore.
                                    recyclerView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            adapter.notifyItemRangeInserted(curSize, retrofitResponse.getData().size());
                                        }
                                    });
                                } else {
                                    // On a full reload the response list becomes allData, and a
                                    // new adapter is built over it.
                                    allData = retrofitResponse.getData();
                                    // create the adapter object
                                    adapter = new RecyclerViewAdapter<>(allData, context, table);
                                    rvItems.setAdapter(adapter);
                                }

                            } else {
                                // hide refresh icon
                                swipeRefreshLayout.setRefreshing(false);
                            }

                        }

                        @Override
                        public void onFailure(HTTPResponse error) {
                            // hide refresh icon
                            swipeRefreshLayout.setRefreshing(false);

                            // Turns the failed request into a message for this table and shows it
                            // as an alert.
                            Utils.alertErrors(context, Utils.getRetrofitError(error, table, context));
                        }

                    });

                } else {
                    // hide refresh icon
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                // hide refresh icon
                swipeRefreshLayout.setRefreshing(false);

                // A sign-in failure is reported the same way as a failed data request.
                Utils.alertErrors(context, Utils.getRetrofitError(error, table, context));
            }
        });
    }

    @Override
    public Map<String, String> getFilter() {
        // Builds the request query: page number, a JSON array of filter conditions, the device
        // locale and the page size.
        Map<String, String> parametersMap = new HashMap<>();
        // Receives the optional description ILIKE condition from the search text, and
        // TabFilterLogicTree then adds the conditions from _filterRecyclerView.
        ArrayList conditions = new ArrayList();

        // Query
        if (!search.getQuery().toString().isEmpty()) {
            // condição
            String condition = table + ".description ILIKE ?";
            //pesquisa OR em todos os indexadores da tabela working shift, com os valores modificados para fuzzy search
            conditions.add(MivirioClient.getInstance().getFilterOR(condition,
                    MivirioClient.getInstance().getArrayOfValues(condition, search.getQuery().toString()), "", ""));
        }
        //get filter FilterRecyclerView
        conditions = TabFilterLogicTree.setFilterRecyclerViewOnlineWildCard(table, conditions, _filterRecyclerView, false);

        //put condition in json
        parametersMap.put("page", String.valueOf(page));
        // The conditions are serialized into one JSON string parameter.
        parametersMap.put("filter", MivirioClient.getInstance().getJSONArray(conditions));
        parametersMap.put("lang", String.valueOf(Utils.getLocaleDevice()));
        // The page size comes from MivirioClient.numberDataPages; the server's total_pages is
        // based on it.
        parametersMap.put("limit", String.valueOf(MivirioClient.numberDataPages));

        return parametersMap;
    }

    /**
     * With no connection it only shows a message and returns, so the listeners and data from the
     * previous load stay in place.
     */
    @Override
    public void prepareListDataOnline() {
        //check connection
        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            return;
        }

        //get e atualiza dados do servidor
        swipeRefreshLayout.setOnRefreshListener(() -> getData(false, null));

        //scrollListener endless
        if (scrollListener != null) {
            // The old scroll listener is removed because this method runs again on every search;
            // otherwise the listeners would pile up and each would load pages.
            rvItems.removeOnScrollListener(scrollListener);
        }
        scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // Triggered only when new data needs to be appended to the list
                MivirioLog.i(TAG, "onLoadMore: " + page + " totalItemsCount: " + totalItemsCount);
                // The listener's own page parameter shadows the field, so the static page is named
                // in full. With totalPages 3 and page 3, no further request is made.
                if (ListViewWorkingShift.page >= totalPages) {
                    MivirioLog.i(TAG, "Já fez a sincronização de todas as paginas");
                } else {
                    //check connection
                    if (!Utils.isConnected(context)) {
                        Utils.msgInternetChecks(context);
                        return;
                    } else {
                        // show refresh icon
                        swipeRefreshLayout.setRefreshing(true);

                        // get more data to show
                        ListViewWorkingShift.page++;
                        // Page is incremented before getData so that getFilter requests the next
                        // page.
                        getData(true, view);

                    }
                }
            }
        };
        // Adds the scroll listener to RecyclerView
        rvItems.addOnScrollListener(scrollListener);

        //refresh dados do servidor pela primeira vez
        getData(false, null);
    }

    @Override
    public void prepareListDataLocal() {
        // Offline, a pull-to-refresh only stops the spinner, and the list is reloaded through
        // search events instead.
        try {
            swipeRefreshLayout.setOnRefreshListener(() -> swipeRefreshLayout.setRefreshing(false));
            // count and load the local data
            final long countData =
                    RecyclerViewDao.getCountWorkingShift(databaseHelper, _filterRecyclerView, search.getQuery().toString());

            // Loads the first local page, at offset 0, using the same filter and query as the
            // count.
            allData =
                    RecyclerViewDao.getAllWorkingShift(databaseHelper, 0, _filterRecyclerView, search.getQuery().toString());

            // create the adapter object.
            adapter = new RecyclerViewAdapter<WorkingShift>(allData, getActivity(), "working_shifts");

            // Associa o Adapter à RecyclerView
            rvItems.setAdapter(adapter);

            // The total is shown only for a non-negative count.
            if (countData >= 0) {
                txtFooter.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(countData)));
            }

            if (scrollListener != null) {
                rvItems.removeOnScrollListener(scrollListener);
            }
            // Local paging uses the page number the scroll listener supplies, and it keeps loading
            // while allData.size() is not above countData.
            scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                    // Triggered only when new data needs to be appended to the list

                    if (allData.size() > countData)
                        return;

                    List<WorkingShift> items =
                            RecyclerViewDao.getAllWorkingShift(databaseHelper, page, _filterRecyclerView, search.getQuery().toString());

                    final int curSize = adapter.getItemCount();
                    // Appends after capturing the old size, so the posted notification covers
                    // exactly the new rows.
                    allData.addAll(items);

                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyItemRangeInserted(curSize, items.size());
                        }
                    });
                }
            };
            // Adds the scroll listener to RecyclerView
            rvItems.addOnScrollListener(scrollListener);

        } catch (Exception e) {
            // Any exception is shown through Utils.errorShows, and whatever was already set on the
            // list stays in place.
            Utils.errorShows(e);
        }

    }

    /**
     * Requires the caller to have set a target fragment. It returns the shift id and a Gson JSON
     * copy of itemSelected with RESULT_OK, then closes the list.
     */
    @Override
    public void sendData() {
        // Prepare data intent
        Intent data =
                new Intent();
        data.putExtra("working_shift_id", itemSelected.getId());
        data.putExtra("working_shift", new Gson().toJson(itemSelected));
        // Activity finished ok, return the data
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, data);
        getFragmentManager().popBackStack();
    }
}
