/*
 * Fragment that lists active cost centers fetched page by page from the server and hands the row
 * the user taps back to the fragment that opened it. checkOnlineMode picks the data path: online,
 * prepareListDataOnline wires pull-to-refresh and endless scrolling, then getData signs in and
 * requests a page built by getFilter. getData either replaces the list or appends to it. Tapping a
 * row calls sendData, which returns the item as JSON through onActivityResult and pops the back
 * stack. The page counter, total page count, cost center id, destination flag and session live in
 * static fields, so every instance of this fragment shares them.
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
import com.mivirio.wert.controllers.daos.UserDao;
import com.mivirio.wert.controllers.fragments.historic.TabFilterLogicAssetTreeMovimentation;
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacks;
import com.mivirio.wert.controllers.services.MivirioCallbacksClass;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.interfaces.InterfaceMivirio;
import com.mivirio.wert.interfaces.ListViewMivirio;
import com.mivirio.wert.models.CostCenter;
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
 * Serves as its own search, close and data-loading callback; the search view and refresh layout
 * call back into the methods below.
 */
public class ListViewCostCenter extends Fragment
        implements SearchView.OnQueryTextListener, SearchView.OnCloseListener, InterfaceMivirio, ListViewMivirio {

    protected static final String TAG = "ListViewCostCenter";
    public static String getTAG() {
        return TAG;
    }
    Context context;
    private RecyclerViewAdapter adapter;
    private List<CostCenter> allData = new ArrayList<>();
    /**
     * The 1-based page requested next by getFilter. A non-paginated load resets it to 1,
     * onLoadMore increments it, and a failed paginated request decrements it again.
     */
    private static int page = 1;
    /**
     * Page count reported by the server's meta for the last response; stays 0 until a page
     * arrives, which keeps onLoadMore from asking for more.
     */
    private static int totalPages = 0;
    private EndlessRecyclerViewScrollListener scrollListener;
    private LinearLayoutManager linearLayoutManager;
    private static String table = "cost_centers";
    private RecyclerView rvItems;
    private SearchView search;
    private TextView txtFooter;
    private Button btnClose;
    private CostCenter itemSelected = new CostCenter();
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * When non-zero, getFilter limits the list to this cost center and those whose cost_center_id
     * points to it; 0 means no restriction.
     */
    static int _costCenterId;
    private FilterRecyclerView _filterRecyclerView = null;
    /**
     * Chooses whether getFilter restricts by the filter's destination area or by its origin area.
     */
    private static  boolean _isDestination;

    public void setFilterRecyclerView(FilterRecyclerView filterRecyclerView) {
        this._filterRecyclerView = filterRecyclerView;
    }

    public static void costCenterId(Integer costCenterId) {
        _costCenterId = costCenterId;
    }

    public void setIsDestination(boolean isDestination) {
        // Although written through this, the field is static, so the value also applies to every
        // other instance.
        this._isDestination = isDestination;
    }

    public ListViewCostCenter() {
        // Required empty public constructor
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
        View view = inflater.inflate(R.layout.activity_recycler_view, container, false);
        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);
        sessionUser = UserDao.getSessionUser(databaseHelper);

        // The "cost_center_id" argument overrides any value set through costCenterId; a missing
        // key yields 0, which lifts the restriction.
        Bundle argument = this.getArguments();
        if (argument != null) {
            _costCenterId = argument.getInt("cost_center_id", 0);
        }

        setFields(view);
        checkOnlineMode();

        // The position indexes allData directly, so the adapter must be showing that same list, as
        // getData ensures by handing allData to the adapter.
        rvItems.addOnItemTouchListener(
                new RecyclerItemClickListener(context, rvItems, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        Utils.hideKeyboardView(context, view);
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
        // Clearing the query before reloading makes getFilter drop the code/description search
        // clause.
        search.setQuery("", true);
        MivirioLog.i(TAG, "onClose: "+ search.getQuery().toString());
        checkOnlineMode();
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        MivirioLog.i(TAG, "onQueryTextSubmit: "+ s);
        // Queries of three or more characters reload from page 1 with the new search text, as does
        // an empty one; one or two characters are ignored, so "ab" changes nothing.
        if (s.length() > 2) {
            if (MivirioApplication.isOnline()) {
                checkOnlineMode();
            } else {
                checkOnlineMode();
            }
        } else if (s.equals("")) {
            checkOnlineMode();
        }
        return true;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        MivirioLog.i(TAG, "onQueryTextChange: "+ s);
        // Online, typing does not hit the server; only clearing the field reloads. Offline, every
        // change goes through checkOnlineMode.
        if (MivirioApplication.isOnline()) {
            if (s.length() == 0) {
                checkOnlineMode();
            }
        } else {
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

        ((MainActivity)getActivity()).setBackgroundColorButton(view);

        linearLayoutManager = new LinearLayoutManager(context);
        rvItems.setLayoutManager(linearLayoutManager);
        search.setOnQueryTextListener(this);
        search.setOnCloseListener(this);

        // The submit button is enabled only if the app is online when the view is built; it is not
        // re-evaluated later.
        if (MivirioApplication.isOnline()) {
            search.setSubmitButtonEnabled(true);
        }

        btnClose.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, view);
            // Closing without a selection pops the back stack without calling onActivityResult on
            // the target.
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
    public void getData(boolean isPagination, final RecyclerView recyclerView) {
        swipeRefreshLayout.setRefreshing(true);
        // The connectivity check is repeated here because refresh and scroll callbacks call
        // getData directly.
        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            swipeRefreshLayout.setRefreshing(false);
        } else {
            // A fresh load starts over at page 1; totalPages goes back to 0 until the server
            // answers, which stops further paging meanwhile.
            if (!isPagination) {
                page = 1;
                totalPages = 0;
                this.allData.clear(); // Limpa toda lista!
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }

            // Each request signs in again with the stored session user, and the cost center call
            // is made only after sign-in succeeds.
            MivirioClient.getInstance().setRequestLogin(sessionUser,false);
            MivirioClient.getInstance().createClient();

            MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                @Override
                public void onResponse(Boolean success) {
                    if (success) {
                        MivirioClient.getInstance().getCostCenter(getFilter(), new MivirioCallbacksClass<GenericResponseGet<CostCenter>>() {
                            @Override
                            public void onResponse(GenericResponseGet<CostCenter> response) {
                                if (response.getData() != null) {
                                    // The returned total drives onLoadMore's stop condition; the
                                    // footer shows the record count from the same meta.
                                    totalPages = MivirioClient.getInstance().logMetaTable(response.getMeta(), "unknown_online", page);

                                    txtFooter.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(response.getMeta().getCount())));
                                    swipeRefreshLayout.setRefreshing(false);
                                    if (isPagination) {
                                        // The old item count marks where the new rows start, so
                                        // notifyItemRangeInserted only announces the appended
                                        // range instead of redrawing the list.
                                        int curSize = adapter.getItemCount();
                                        allData.addAll(response.getData());
                                        recyclerView.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                adapter.notifyItemRangeInserted(curSize, response.getData().size());
                                            }
                                        });

                                    } else {
                                        // A fresh load swaps in the response list and a new
                                        // adapter, so allData and the adapter's list stay the same
                                        // object for the click handler.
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
                                // Undoes the page++ from onLoadMore, so the same page is requested
                                // on the next scroll.
                                if (isPagination) page--;
                                swipeRefreshLayout.setRefreshing(false);
                                Utils.alertErrors(context, Utils.getRetrofitError(error, table, context));
                            }
                        });
                    } else {
                        if (isPagination) page--;
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }

                @Override
                public void onFailure(HTTPResponse error) {
                    if (isPagination) page--;
                    swipeRefreshLayout.setRefreshing(false);
                    Utils.alertErrors(context, Utils.getRetrofitError(error, table, context));
                }
            });

        }
    }

    @Override
    public Map<String, String> getFilter() {
        Map<String, String> params = new HashMap<>();
        ArrayList filterDataArray = new ArrayList<>();
        // Starts from the wildcard filters derived from _filterRecyclerView for the cost_centers
        // table, then appends the clauses below.
        ArrayList filter = TabFilterLogicAssetTreeMovimentation.setFilterRecyclerViewOnlineWildCard(table, filterDataArray, _filterRecyclerView);

        if (!search.getQuery().toString().isEmpty()) {
            // The same search text is bound to both placeholders, matching either the code or the
            // description.
            filter.add(MivirioClient.getInstance().getFilterOR("cost_centers.code LIKE ? OR cost_centers.description LIKE ?",
                    MivirioClient.getInstance().getArrayOfValues("cost_centers.code LIKE ? OR cost_centers.description LIKE ?", search.getQuery().toString()),"",""));
        }

        if (_costCenterId != 0) {
            // For example, an id of 7 produces "cost_centers.id = 7 OR cost_centers.cost_center_id
            // = 7", listing that center together with its direct children.
            filter.add(MivirioClient.getInstance().getFilterOR(table +".id = "+_costCenterId+" OR " + table + ".cost_center_id = " + _costCenterId,"","",""));
        }
        // Concatenating Boolean.TRUE yields the text "true", so only active cost centers are ever
        // requested.
        filter.add(MivirioClient.getInstance().getFilterOR("cost_centers.is_active = " + Boolean.TRUE, "","",""));

        if (_filterRecyclerView != null) {
            Integer areaID = null;

            // An area counts only if it is present with an id above 0; otherwise no area clause is
            // added.
            if (_isDestination && (_filterRecyclerView.getAreaDestination() != null && _filterRecyclerView.getAreaDestination().getId() > 0)) {
                areaID = _filterRecyclerView.getAreaDestination().getId();

            } else if (!_isDestination && (_filterRecyclerView.getArea() != null && _filterRecyclerView.getArea().getId() > 0)) {
                areaID = _filterRecyclerView.getArea().getId();
            }

            if (areaID != null)
                filter.add(MivirioClient.getInstance().getFilterOR("AREAS_COST_CENTER_FILTER", String.valueOf(areaID),"SF","cost_centers"));
        }

        // The page and limit sent here must match what onLoadMore and totalPages assume about
        // paging.
        params.put("page", String.valueOf(page));
        params.put("filter", MivirioClient.getInstance().getJSONArray(filter));
        params.put("lang", String.valueOf(Utils.getLocaleDevice()));
        params.put("limit", String.valueOf(MivirioClient.getInstance().numberDataPages));

        return params;
    }

    @Override
    public void prepareListDataOnline() {
        if (Utils.isConnected(context)) {
            swipeRefreshLayout.setOnRefreshListener(() -> getData(false, null));

            // Each reload builds a new listener, so the old one is removed first to avoid stacked
            // listeners loading the same page twice.
            if (scrollListener != null) {
                rvItems.removeOnScrollListener(scrollListener);
            }
            scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int pages, int totalItemsCount, final RecyclerView view) {
                    MivirioLog.i(TAG, "onLoadMore: "+pages+" totalItemsCount: "+ totalItemsCount );
                    // With page 3 and totalPages 3, scrolling to the end loads nothing more; with
                    // totalPages 0, before any response, nothing loads either.
                    if (page >= totalPages) {
                        MivirioLog.i(TAG,"Já fez a sincronização de todas as paginas");
                    } else {
                        if (Utils.isConnected(context)) {
                            swipeRefreshLayout.setRefreshing(true);
                            // The counter advances before the request so getFilter asks for the
                            // next page.
                            page++;
                            getData(true, view);
                        } else {
                            Utils.msgInternetChecks(context);
                        }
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
    public void sendData() {
        Intent intent = new Intent();
        // Sent as Gson JSON under "cost_center"; the receiver must parse it back into a
        // CostCenter.
        intent.putExtra("cost_center",  new Gson().toJson(itemSelected));
        // Requires a target fragment set by the caller; the result goes out with that caller's
        // request code and RESULT_OK.
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
        getFragmentManager().popBackStack();
    }

    @Override
    public void prepareListDataLocal() {
        // Offline, a pull only stops the refresh spinner.
        swipeRefreshLayout.setOnRefreshListener(() -> swipeRefreshLayout.setRefreshing(false));
    }
}
