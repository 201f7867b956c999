/*
 * Shows a searchable, paged list of warehouses and hands the one the user taps back to a target
 * fragment. checkOnlineMode picks the data source. When the app is online or forced online, it
 * signs in through MivirioClient and fetches pages from the server, loading the next page as the
 * list scrolls. Otherwise it reads pages from the local database through RecyclerViewDao. The page
 * counters are static, so every instance shares them. The adapter is built from allData, which is
 * either replaced together with a new adapter or appended to and followed by a range-insert
 * notification.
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
import com.mivirio.wert.models.Warehouse;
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
 * Registers itself as the search view's query and close listener, so every search change is routed
 * back into checkOnlineMode.
 */
public class ListViewWarehouse extends Fragment implements androidx.appcompat.widget.SearchView.OnQueryTextListener, androidx.appcompat.widget.SearchView.OnCloseListener, InterfaceMivirio, ListViewMivirio {

    protected static final String TAG = "ListViewWarehouse";

    private RecyclerViewAdapter adapter;
    private androidx.appcompat.widget.SearchView search;
    private RecyclerView rvItems;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayoutManager linearLayoutManager;
    private EndlessRecyclerViewScrollListener scrollListener;

    Context context;

    /**
     * Shared by all instances. A fresh load resets it to 1, and onLoadMore raises it before
     * fetching the next page; getFilter sends it as the "page" parameter.
     */
    private static int page = 1;
    /**
     * Set from the server's paging metadata after each online response; onLoadMore stops loading
     * once page reaches it.
     */
    private static int totalPages;
    private static String table = "warehouses";
    private TextView txtFooter;

    /**
     * Stays null unless set; both the online filter builder and the local DAO queries receive it,
     * so set it before the view is created to affect the first load.
     */
    private FilterRecyclerView _filterRecyclerView = null;
    private List<Warehouse> allData = new ArrayList();
    private Button btnClose;
    private Warehouse itemSelected = new Warehouse();
    /**
     * When true, the online path is used even if the application reports offline. setFields reads
     * it once for the submit button, so set it before the view is created.
     */
    private Boolean _forceOnline = false;

    public void setFilterRecyclerView(FilterRecyclerView filterRecyclerView) {
        this._filterRecyclerView = filterRecyclerView;
    }

    public void setForceOnline(Boolean forceOnline) {
        this._forceOnline = forceOnline;
    }

    public static String getTAG() {
        return "ListViewWarehouse";
    }

    static DatabaseHelper databaseHelper;
    private static SessionUser sessionUser;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        View view = null;
        view = inflater.inflate(R.layout.activity_recycler_view, container, false);
        // The context must be set first, because the database helper, session user and later list
        // code all use it.
        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);
        sessionUser = UserDao.getSessionUser(databaseHelper);
        // Views must be bound before checkOnlineMode, which uses the refresh layout, recycler view
        // and search view.
        setFields(view);
        checkOnlineMode();

        rvItems.addOnItemTouchListener(new RecyclerItemClickListener(context, rvItems, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Utils.hideKeyboardView(context, view);
                // The position indexes allData, the list the current adapter was built from.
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
        // Clearing the query here means the reload below, through getFilter or the DAO calls, runs
        // without a search term.
        search.setQuery("", true);
        MivirioLog.i(TAG, "onClose: " + search.getQuery().toString());
        checkOnlineMode();
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String text) {
        MivirioLog.i(TAG, "onQueryTextSubmit: " + text);
        //ONLINE SO PERMITE SUBMIT, COM PELO MENOS 3 LETRAS!!
        if (text.length() > 2) {
            // For example, "abc" (length 3) reloads, "ab" is ignored, and an empty string reloads
            // the unfiltered list.
            checkOnlineMode();
        } else if (text.equals("")) {
            checkOnlineMode();
        }
        return true;
    }

    @Override
    public boolean onQueryTextChange(String text) {
        MivirioLog.i(TAG, "onQueryTextChange: " + text);
        // Typing reloads on every keystroke unless the app is online with a non-empty query. For
        // example, if the app is offline but _forceOnline is true and the user types "a", the
        // first test fails and the second passes, so the server is queried. If the app is online
        // and the user types "a", nothing reloads until submit.
        if (!(MivirioApplication.isOnline() || _forceOnline) || text.length() == 0) {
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

        // The submit button is enabled only for the online path, where searches wait for submit.
        if (MivirioApplication.isOnline() || _forceOnline) {
            search.setSubmitButtonEnabled(true);
        }

        btnClose.setOnClickListener(buttonView -> {
            Utils.hideKeyboardView(context, view);
            // Closing pops the fragment without calling sendData, so the target fragment gets no
            // result.
            getFragmentManager().popBackStack();
        });
    }

    @Override
    public void checkOnlineMode() {
        if (MivirioApplication.isOnline() || _forceOnline) {
            prepareListDataOnline();
        } else {
            prepareListDataLocal();
        }
    }

    @Override
    public void getData(boolean isNext, final RecyclerView recyclerView) {
        // The spinner starts at once. Every exit path below, including failures and a null data
        // payload, turns it off again.
        swipeRefreshLayout.setRefreshing(true);
        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        // A fresh load resets paging and empties the list, notifying any existing adapter so old
        // rows vanish while the request runs.
        if (!isNext) {
            page = 1;
            totalPages = 0;
            allData.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        // Captured by the callbacks below to decide between appending and replacing.
        final boolean syncPage = isNext;

        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().createClient();

        // Each fetch signs in again first, and the warehouse request runs only if sign-in reports
        // success.
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    MivirioClient.getInstance().getWarehouse(getFilter(), new MivirioCallbacksClass<GenericResponseGet<Warehouse>>() {
                        @Override
                        public void onResponse(GenericResponseGet<Warehouse> response) {
                            if (response.getData() != null) {
                                // logMetaTable derives the page total from the response metadata
                                // and the current page. onLoadMore compares page against this
                                // value.
                                totalPages = MivirioClient.getInstance().logMetaTable(response.getMeta(), "unknown_online", page);
                                txtFooter.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(response.getMeta().getCount())));
                                swipeRefreshLayout.setRefreshing(false);
                                if (syncPage) {
                                    final int curSize = adapter.getItemCount();
                                    final int insertedCount = response.getData().size();
                                    allData.addAll(response.getData());
                                    // The insert notification is posted to run after the current
                                    // scroll pass, because RecyclerView rejects adapter
                                    // notifications during scroll callbacks. For example, with 20
                                    // rows shown and 20 arriving, it notifies 20 inserts at
                                    // position 20.
                                    recyclerView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            adapter.notifyItemRangeInserted(curSize, insertedCount);
                                        }
                                    });
                                } else {
                                    // A first-page result replaces both the list and the adapter,
                                    // keeping the positions used by onItemClick aligned with
                                    // allData.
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
        Map<String, String> paramsFilter = new HashMap<>();
        ArrayList filters = new ArrayList<>();
        if (!search.getQuery().toString().isEmpty()) {
            // A non-empty search becomes a case-insensitive ILIKE condition on the description
            // column of the warehouses table.
            String key = table + ".description ILIKE ?";
            filters.add(MivirioClient.getFilterOR(key, MivirioClient.getArrayOfValues(key, search.getQuery().toString()), "", ""));
        }
        // Adds any conditions from _filterRecyclerView to the search condition.
        filters = TabFilterLogicTree.setFilterRecyclerViewOnlineWildCard(table, filters, _filterRecyclerView, false);

        paramsFilter.put("page", String.valueOf(page));
        paramsFilter.put("filter", MivirioClient.getInstance().getJSONArray(filters));
        paramsFilter.put("lang", String.valueOf(Utils.getLocaleDevice()));
        // The page size comes from the client's numberDataPages setting.
        paramsFilter.put("limit", String.valueOf(MivirioClient.getInstance().numberDataPages));
        return paramsFilter;
    }

    @Override
    public void prepareListDataOnline() {
        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            return;
        }
        swipeRefreshLayout.setOnRefreshListener(() -> {
            // Pull-to-refresh does a fresh load. Passing null is fine because only the append path
            // uses the recycler view.
            getData(false, null);
        });
        // Removing the old listener first keeps repeated checkOnlineMode calls from stacking
        // listeners that would each trigger loads.
        if (scrollListener != null) {
            rvItems.removeOnScrollListener(scrollListener);
        }
        scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int pageSync, int totalItemsCount, RecyclerView view) {
                MivirioLog.i(TAG, "onLoadMore: " + pageSync + " totalItemsCount: " + totalItemsCount);
                // For example, with totalPages 3 and page 3, it only logs; with page 2, it raises
                // page to 3 and fetches it.
                if (page >= totalPages) {
                    MivirioLog.i(TAG, "Já fez a sincronização de todas as paginas");
                } else if (Utils.isConnected(context)) {
                    swipeRefreshLayout.setRefreshing(true);
                    page++;
                    getData(true, view);
                } else
                    Utils.msgInternetChecks(context);
            }
        };
        rvItems.addOnScrollListener(scrollListener);

        getData(false, null);
    }

    @Override
    public void prepareListDataLocal() {
        try {
            // Local data is not refreshed by the gesture, so the spinner is simply cancelled.
            swipeRefreshLayout.setOnRefreshListener(() -> swipeRefreshLayout.setRefreshing(false));
            // The count and the first page (offset index 0) use the same filter and search text,
            // so the footer total matches the query.
            long countData = RecyclerViewDao.getCountWarehouse(databaseHelper, _filterRecyclerView, search.getQuery().toString());
            allData = RecyclerViewDao.getAllWarehouse(databaseHelper, 0, _filterRecyclerView, search.getQuery().toString());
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
                public void onLoadMore(int pageSync, int totalItemsCount, RecyclerView view) {
                    // More pages load only while the loaded size does not exceed the count;
                    // pageSync from the scroll listener is passed to the DAO as the page index.
                    if (allData.size() <= countData) {
                        List<Warehouse> moreItems = RecyclerViewDao.getAllWarehouse(databaseHelper, pageSync, _filterRecyclerView, search.getQuery().toString());
                        final int curSize = adapter.getItemCount();
                        allData.addAll(moreItems);
                        view.post(new Runnable() {
                            @Override
                            public void run() {
                                // moreItems.size() can be 0 on the last page, which makes an empty
                                // insert.
                                adapter.notifyItemRangeInserted(curSize, moreItems.size());
                            }
                        });
                    }
                }
            };
            rvItems.addOnScrollListener(scrollListener);

        } catch (Exception e) {
            // Any exception while reading or binding local data is passed to Utils.errorShows,
            // which may leave the list partly updated.
            Utils.errorShows(e);
        }
    }

    @Override
    public void sendData() {
        Intent intent = new Intent();
        // The target receives both the id and the whole warehouse serialized to JSON with Gson.
        intent.putExtra("warehouse_id", itemSelected.getId());
        intent.putExtra("warehouse", new Gson().toJson(itemSelected));
        // The result is delivered directly to the target fragment, so a target must be set before
        // this fragment is shown; the back stack is popped afterwards.
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
        getFragmentManager().popBackStack();
    }
}
