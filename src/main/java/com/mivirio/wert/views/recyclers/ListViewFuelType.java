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
import com.mivirio.wert.models.FuelType;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.FilterRecyclerView;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListViewFuelType extends Fragment
        implements SearchView.OnQueryTextListener,
        SearchView.OnCloseListener,
        InterfaceMivirio,
        ListViewMivirio {

    // define tag to debug at application
    protected static final String TAG = "ListViewFuelType";

    // extra filter criteria applied to the list
    private FilterRecyclerView _filterRecyclerView = null;
    /**
     * @param filterRecyclerView param <FilterRecyclerView>
     */
    public void setFilterRecyclerView(FilterRecyclerView filterRecyclerView) {
        this._filterRecyclerView = filterRecyclerView;
    }

    Context context;
    static DatabaseHelper databaseHelper;

    private static String table = "fuel_types";
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView rvItems;
    private TextView txtFooter;
    private SearchView search;
    private Button btnClose;
    private RecyclerViewAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    private EndlessRecyclerViewScrollListener scrollListener;
    private static SessionUser sessionUser;

    /**
     * page and totalPages are static, so every instance of this fragment shares them. They are
     * reset only when getData runs with syncPage false.
     */
    private static int page = 1;
    private static int totalPages = 0;
    private List<FuelType> allData = new ArrayList<>();

    // data that will be send to parent fragment
    private FuelType itemSelected = new FuelType();

    /**
     * @return Get tag from ListViewFuelType
     */
    public static String getTAG() {
        return TAG;
    }

    /**
     * @param savedInstanceState param <Bundle>
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * @param inflater           param <LayoutInflater>
     * @param container          param <ViewGroup>
     * @param savedInstanceState param <Bundle>
     * @return DOM Build ListViewFuelType
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);

        // get layout, toolbar.xml and other sources; inflate();
        View view = inflater.inflate(R.layout.activity_recycler_view, container, false);

        // Get database
        context = getActivity();
        // databaseHelper and sessionUser are static, so the last created view sets them for all
        // instances.
        databaseHelper = DatabaseHelper.getHelper(context);

        // get actual user connected
        sessionUser = UserDao.getSessionUser(databaseHelper);

        // Initializing elements
        setFields(view);
        checkOnlineMode();

        //on click do stuff
        rvItems.addOnItemTouchListener(new RecyclerItemClickListener(context, rvItems, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // hide key board if focus is on field
                Utils.hideKeyboardView(context, view);

                // set Fuel Type to send on parent
                itemSelected = allData.get(position);

                // send data to parent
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
        search.setQuery("", true);
        MivirioLog.i(TAG, "onClose: " + search.getQuery().toString());

        // if internet connection lost, redirect to local
        checkOnlineMode();
        // Returning true replaces SearchView's default close handling with the reload above.
        return true;
    }

    /**
     * @param query param <String>
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        MivirioLog.i(TAG, "onQueryTextSubmit: " + query);
        // Only queries longer than two characters, or an empty one, reload the list. For example,
        // submitting "ab" does nothing.
        if (query.length() > 2) {
            checkOnlineMode();
        } else if (query.equals("")) {
            checkOnlineMode();
        }
        // Returning true marks the submit as handled, so SearchView takes no default action.
        return true;
    }

    /**
     * @param query param <String>
     */
    @Override
    public boolean onQueryTextChange(String query) {
        MivirioLog.i(TAG, "onQueryTextChange: " + query);
        // reload when online with an empty query, or on every change when offline
        if (MivirioApplication.isOnline() && query.length() == 0) {
            checkOnlineMode();
        } else if (!MivirioApplication.isOnline()) {
            checkOnlineMode();
        }
        return true;
    }

    /**
     * @param view param <View>
     */
    @Override
    public void setFields(View view) {
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        rvItems = view.findViewById(R.id.recycler_view);
        search = view.findViewById(R.id.search_view);
        txtFooter = view.findViewById(R.id.txt_footer_recyclerview);
        btnClose = view.findViewById(R.id.btn_close);

        // set background color to buttons
        ((MainActivity) getActivity()).setBackgroundColorButton(view);

        linearLayoutManager = new LinearLayoutManager(context);
        rvItems.setLayoutManager(linearLayoutManager);

        search.setOnQueryTextListener(this);
        search.setOnCloseListener(this);

        // Submit button will be enabled only on connection mode
        if (MivirioApplication.isOnline()) {
            search.setSubmitButtonEnabled(true);
        }

        // click here to close modal
        btnClose.setOnClickListener(btnClosed -> {
            // hide key board if focus is on field
            Utils.hideKeyboardView(context, view);

            // close dialog
            getFragmentManager().popBackStack();
        });
    }

    /**
     * Loads the list from the server when online, otherwise from the local database
     */
    @Override
    public void checkOnlineMode() {
        if (MivirioApplication.isOnline()) {
            prepareListDataOnline();
        } else {
            prepareListDataLocal();
        }
    }

    /**
     * @param syncPage param <boolean>
     */
    @Override
    public void getData(boolean syncPage, RecyclerView recyclerView) {
        // The spinner is turned on before the connectivity check, so every branch below, including
        // both failure callbacks and the null-data case, must turn it off again.
        swipeRefreshLayout.setRefreshing(true);
        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            swipeRefreshLayout.setRefreshing(false);
        } else {
            // check if is load more data page by page
            if (!syncPage) {
                // A non-paging load restarts at page 1 and empties the list, so a refresh or a new
                // search never appends to old results.
                page = 1;
                totalPages = 0;
                allData.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }

            // get status sign in
            MivirioClient.getInstance().setRequestLogin(sessionUser, false);
            // start client service
            MivirioClient.getInstance().createClient();
            // A sign-in is performed before each fetch. Fuel types are requested only when it
            // reports true; otherwise the list is left unchanged.
            MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {

                @Override
                public void onResponse(Boolean success) {
                    if (success) {
                        MivirioClient.getInstance().getFuelType(getFilter(), new MivirioCallbacksClass<GenericResponseGet<FuelType>>() {

                            @Override
                            public void onResponse(GenericResponseGet<FuelType> response) {
                                if (response.getData() != null) {
                                    // add or update meta data
                                    totalPages = MivirioClient.logMetaTable(response.getMeta(), "unknown_online", page);

                                    // count total of rows loaded
                                    txtFooter.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(response.getMeta().getCount())));

                                    // stop refreshing
                                    swipeRefreshLayout.setRefreshing(false);

                                    // check to track rows
                                    if (syncPage) {
                                        // Appending keeps the existing adapter and rows. For
                                        // example, 20 rows shown plus 20 fetched gives an insert
                                        // of 20 items starting at position 20.
                                        int curSize = adapter.getItemCount();
                                        int addedCount = response.getData().size();
                                        allData.addAll(response.getData());
                                        // The notify call is posted rather than run directly
                                        // because this path starts from a scroll callback, and
                                        // RecyclerView does not allow adapter changes while it is
                                        // scrolling or laying out. curSize is read before addAll
                                        // so the range starts at the first new row.
                                        recyclerView.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                adapter.notifyItemRangeInserted(curSize, addedCount);
                                            }
                                        });
                                    } else {
                                        // A fresh load replaces allData with the response list and
                                        // builds a new adapter, so stale rows from an earlier
                                        // query or page are never mixed in.
                                        allData = response.getData();
                                        // set recycler view list data
                                        adapter = new RecyclerViewAdapter<FuelType>(allData, context, table);
                                        rvItems.setAdapter(adapter);
                                    }
                                } else {
                                    // stop refreshing
                                    swipeRefreshLayout.setRefreshing(false);
                                }
                            }

                            @Override
                            public void onFailure(HTTPResponse error) {
                                // stop refreshing
                                swipeRefreshLayout.setRefreshing(false);
                                if (syncPage) page--;
                                Utils.alertErrors(context, Utils.getRetrofitError(error, table, context));
                            }
                        });
                    } else {
                        // stop refreshing
                        swipeRefreshLayout.setRefreshing(false);
                        if (syncPage) page--;
                    }
                }

                @Override
                public void onFailure(HTTPResponse error) {
                    // stop refreshing
                    swipeRefreshLayout.setRefreshing(false);
                    if (syncPage) page--;
                    Utils.alertErrors(context, Utils.getRetrofitError(error, table, context));
                }

            });
        }
    }

    /**
     * @return param <Map<String, String>>
     */
    @Override
    public Map<String, String> getFilter() {
        Map<String, String> map = new HashMap<>();

        // adding the search filter
        ArrayList<Map<String, String>> args = new ArrayList<>();

        // value from search
        if (!search.getQuery().toString().isEmpty()) {
            // The search text goes in as a bound value for the placeholder rather than being
            // joined into the expression.
            String options = table + ".description ILIKE ? ";
            args.add(MivirioClient.getFilterOR(options, MivirioClient.getArrayOfValues(options, search.getQuery().toString()), "", ""));
        }

        // adding the filter main data if exists
        args = TabFilterLogicTree.setFilterRecyclerViewOnlineWildCard(table, args, _filterRecyclerView, false);

        // limit sets the page size and page selects which slice is returned.
        map.put("page", String.valueOf(page));
        map.put("filter", MivirioClient.getInstance().getJSONArray(args));
        map.put("lang", String.valueOf(Utils.getLocaleDevice()));
        map.put("limit", String.valueOf(MivirioClient.numberDataPages));
        return map;
    }

    @Override
    public void prepareListDataOnline() {
        if (Utils.isConnected(context)) {
            // Adding on refresh Listener
            swipeRefreshLayout.setOnRefreshListener(() -> {
                // get data in page by page
                getData(false, null);
            });

            // implementing scroll listener
            if (scrollListener != null) {
                rvItems.removeOnScrollListener(scrollListener);
            }
            scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int curPage, int totalItemsCount, RecyclerView view) {
                    MivirioLog.i(TAG, "onLoadMore: " + curPage + " totalItemsCount: " + totalItemsCount);
                    // totalPages stays 0 until the first successful response, so no further page
                    // is requested before that. Once page reaches the server's page count,
                    // scrolling fetches nothing more.
                    if (page >= totalPages) {
                        MivirioLog.i(TAG, "Já fez a sincronização de todas as paginas");
                    } else {
                        if (Utils.isConnected(context)) {
                            swipeRefreshLayout.setRefreshing(true);
                            // page is incremented before getData because getFilter sends the
                            // current page value.
                            page++;
                            getData(true, view);
                        } else {
                            Utils.msgInternetChecks(context);
                        }
                    }
                }
            };

            // get data page by page
            rvItems.addOnScrollListener(scrollListener);

            // start fetching data
            getData(false, null);
        } else {
            Utils.msgInternetChecks(context);
        }
    }

    @Override
    public void prepareListDataLocal() {
        try {
            swipeRefreshLayout.setOnRefreshListener(() -> swipeRefreshLayout.setRefreshing(false));
            // total of rows to compare on scroll listener
            long countData = RecyclerViewDao.getCountFuelType(databaseHelper, _filterRecyclerView, search.getQuery().toString());

            // get list data from general data
            allData = RecyclerViewDao.getAllFuelType(databaseHelper, 0, _filterRecyclerView, search.getQuery().toString());

            // start component list view
            adapter = new RecyclerViewAdapter<FuelType>(allData, getActivity(), table);
            rvItems.setAdapter(adapter);

            // count total of rows loaded
            if (countData >= 0) {
                txtFooter.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(countData)));
            }

            // implementing scroll listener
            if (scrollListener != null) {
                rvItems.removeOnScrollListener(scrollListener);
            }
            scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int curPage, int totalItemsCount, RecyclerView view) {
                    // to check is selected is equal of a total of items
                    if (allData.size() <= countData) {
                        // get more data from offset offline table
                        List<FuelType> nextItems = RecyclerViewDao.getAllFuelType(databaseHelper, curPage, _filterRecyclerView, search.getQuery().toString());

                        int curSize = adapter.getItemCount();
                        int addedCount = nextItems.size();
                        allData.addAll(nextItems);
                        view.post(new Runnable() {
                            @Override
                            public void run() {
                                adapter.notifyItemRangeInserted(curSize, addedCount);
                            }
                        });
                    }
                }
            };
            // get data page by page
            rvItems.addOnScrollListener(scrollListener);
        } catch (Exception ex) {
            Utils.errorShows(ex);
        }
    }

    @Override
    public void sendData() {
        Intent intent = new Intent();
        intent.putExtra("fuel_type_id", itemSelected.getId());
        // The parent receives both the id and the full item serialized as JSON.
        intent.putExtra("fuel_type", new Gson().toJson(itemSelected));

        // return RESULT_OK on parent fragment and send all data
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);

        // close dialog
        getFragmentManager().popBackStack();
    }
}
