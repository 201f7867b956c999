/*
 * Lists active cost centers fetched page by page from the server, with search and pull-to-refresh,
 * and hands the tapped one back to the target fragment as JSON. onCreateView stores its views in
 * static fields and starts a reset load. Search, close and refresh also start reset loads, and
 * scrolling near the end appends the next page. getCostCenter signs in, then requests with the
 * parameters built by getFilter. A shared requestGeneration counter, bumped by each reset and by
 * onDestroyView, makes callbacks from superseded or destroyed views return without touching
 * anything.
 */
package com.mivirio.wert.views.recyclers.online;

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
import com.mivirio.wert.controllers.fragments.maint_order.MaintOrderFragment;
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacks;
import com.mivirio.wert.controllers.services.MivirioCallbacksClass;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.models.CostCenter;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.FilterRecyclerView;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Utils;
import com.mivirio.wert.views.recyclers.EndlessRecyclerViewScrollListener;
import com.mivirio.wert.views.recyclers.RecyclerItemClickListener;
import com.mivirio.wert.views.recyclers.RecyclerViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecyclerViewCostCenterOnline extends Fragment
        implements SearchView.OnQueryTextListener, SearchView.OnCloseListener {
    protected static final String TAG = "RecyclerViewCostCenterOnline";
    private static Context context;
    /**
     * Static list of loaded rows. A reset load replaces it with the response list; a load-more
     * appends to it. Item clicks index into it by adapter position.
     */
    private static List<CostCenter> data = new ArrayList<>();
    private static RecyclerViewAdapter adapter;
    private CostCenter itemSelected = new CostCenter();
    private DatabaseHelper databaseHelper;
    private static FilterRecyclerView _filterRecyclerView = null;
    private static SessionUser sessionUser;
    private static SwipeRefreshLayout swipeRefreshLayout;
    private static EndlessRecyclerViewScrollListener scrollListener;
    private static TextView txtTotal;
    private static Button btnClose;
    private static RecyclerView recyclerView;
    /**
     * Page count reported by logMetaTable for the last response; 0 after a reset so onLoadMore
     * waits for the first response.
     */
    private static int totalPages;
    private View view;
    private static SearchView search;
    /**
     * 1-based page number that getFilter sends as the "page" parameter.
     */
    private static int page = 1;
    /**
     * Each fetch captures this value, and every callback compares it first; a mismatch means a
     * newer reset or a destroyed view, so the stale result is dropped.
     */
    private static int requestGeneration;
    /**
     * When true, and the current maintenance order has additional cost center ids, the list is
     * restricted to those ids.
     */
    private static boolean _filterAdditionalCostCenter;

    /**
     * Read by getFilter each time a request is built, so it affects the next load.
     */
    public void setFilterAdditionalCostCenter(boolean filterAdditionalCostCenter) {
        _filterAdditionalCostCenter = filterAdditionalCostCenter;
    }

    public RecyclerViewCostCenterOnline() {
    }

    /**
     * Read by getFilter; only an area with id above 0 adds the area filter.
     */
    public void setFilterRecyclerView(FilterRecyclerView filterRecyclerView) {
        _filterRecyclerView = filterRecyclerView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_historic_listview, container, false);
        // Kept static because the static loading methods need it; cleared in onDestroyView.
        context = RecyclerViewCostCenterOnline.this.getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);

        try {
            // If this throws, the error is shown and sessionUser keeps whatever the static field
            // already held, which is then passed to setRequestLogin.
            sessionUser = UserDao.getSessionUser(databaseHelper);
        } catch (Exception e) {
            Utils.errorShows(e);
        }
        recyclerView = (RecyclerView) view.findViewById(R.id.list_items);
        search = (SearchView) view.findViewById(R.id.search_view);
        search.setVisibility(View.VISIBLE);
        search.setOnQueryTextListener(this);
        search.setOnCloseListener(this);
        // The submit button is enabled only when the application reports being online.
        if (MivirioApplication.isOnline()) {
            search.setSubmitButtonEnabled(true);
        }

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        // Pull-to-refresh discards loaded pages and reloads from page 1.
        swipeRefreshLayout.setOnRefreshListener(() -> getCostCenter(false, null));

        txtTotal = (TextView) view.findViewById(R.id.txt_footer_listview);
        txtTotal.setText(String.format(context.getString(R.string.wert_total_of), "0"));
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);

        btnClose = (Button) view.findViewById(R.id.btn_comeback);
        btnClose.setVisibility(View.VISIBLE);
        btnClose.setText(R.string.wert_close);
        // Close leaves without delivering a result to the target fragment.
        btnClose.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, view);
            getFragmentManager().popBackStack();
        });

        scrollListener = new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(final int _page, int totalItemsCount, RecyclerView view) {
                MivirioLog.i(TAG, "onLoadMore: " + _page + " totalItemsCount: " + totalItemsCount);
                // page starts at 1, advances here and steps back if the load fails. totalPages
                // comes from the last response and is 0 after a reset, so scrolling before the
                // first response never asks for page 2.
                if (page >= totalPages) {
                    MivirioLog.i(TAG, "Já fez a sincronização de todas as paginas");
                } else {
                    if (Utils.isConnected(context)) {
                        swipeRefreshLayout.setRefreshing(true);
                        page++;
                        getCostCenter(true, view);
                    } else {
                        Utils.msgInternetChecks(context);
                    }
                }
            }
        };

        recyclerView.addOnScrollListener(scrollListener);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Utils.hideKeyboardView(context, view);
                // position indexes data, which prepareListData handed to the adapter and load-more
                // appends to.
                itemSelected = data.get(position);
                sendData();

            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));
        // Initial reset load for page 1.
        getCostCenter(false, null);
        ((MainActivity) getActivity()).setBackgroundColorButton(view);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Bumping the generation makes in-flight callbacks return before they reach the views
        // nulled below.
        requestGeneration++;
        context = null;
        adapter = null;
        swipeRefreshLayout = null;
        scrollListener = null;
        txtTotal = null;
        btnClose = null;
        recyclerView = null;
        search = null;
    }

    /**
     * Builds request parameters: a code-or-description match when the search text is non-empty,
     * optional additional cost center ids, active-only, and an optional area filter, plus page,
     * device locale and page size. It reads the static search view, so it runs only while a view
     * exists.
     */
    public static Map<String, String> getFilter() {
        Map<String, String> params = new HashMap<>();

        List filters = new ArrayList<>();

        if (!search.getQuery().toString().isEmpty()) {
            filters.add(MivirioClient.getFilterOR("cost_centers.code LIKE ? OR cost_centers.description LIKE ?",
                    MivirioClient.getArrayOfValues("cost_centers.code LIKE ? OR cost_centers.description LIKE ?", search.getQuery().toString()), "", ""));
        }

        if (_filterAdditionalCostCenter && MaintOrderFragment.getMaintOrder() != null && MaintOrderFragment.getMaintOrder().getAdditionalCostCenterIdsString() != null) {
            // The additional ids string is placed inside the IN list exactly as returned by the
            // maintenance order.
            filters.add(MivirioClient.getFilterOR("(cost_centers.id IN (" + MaintOrderFragment.getMaintOrder().getAdditionalCostCenterIdsString() + "))", "", "", ""));
        }

        filters.add(MivirioClient.getFilterOR("cost_centers.is_active = " + Boolean.TRUE, "", "", ""));

        if (_filterRecyclerView != null && _filterRecyclerView.getArea() != null && _filterRecyclerView.getArea().getId() > 0) {
            filters.add(MivirioClient.getFilterOR("AREAS_COST_CENTER_FILTER", String.valueOf(_filterRecyclerView.getArea().getId()), "SF", "cost_centers"));
        }

        params.put("page", String.valueOf(page));
        params.put("filter", MivirioClient.getJSONArray(filters));
        params.put("lang", String.valueOf(Utils.getLocaleDevice()));
        params.put("limit", String.valueOf(MivirioClient.numberDataPages));
        return params;
    }

    /**
     * syncPage false resets and loads page 1; true appends the page already advanced by
     * onLoadMore. recyclerView is used only on the append path, to post the insert notification.
     */
    private static void getCostCenter(boolean syncPage, RecyclerView recyclerView) {
        swipeRefreshLayout.setRefreshing(true);

        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            swipeRefreshLayout.setRefreshing(false);
            return;
        }

        // A reset bumps the generation so older requests are ignored, restarts at page 1 and
        // clears the visible list immediately.
        if (!syncPage) {
            requestGeneration++;
            page = 1;
            totalPages = 0;
            data.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        final int generation = requestGeneration;

        // Each fetch signs in first. A false result or a failure stops the spinner, steps back a
        // load-more page and leaves the list as it was.
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (generation != requestGeneration) {
                    return;
                }
                if (success) {
                    MivirioClient.getInstance().getCostCenter(getFilter(), new MivirioCallbacksClass<GenericResponseGet<CostCenter>>() {
                        @Override
                        public void onResponse(GenericResponseGet<CostCenter> response) {
                            if (generation != requestGeneration) {
                                return;
                            }
                            if (response != null) {
                                // totalPages is refreshed from the response meta on every page, so
                                // onLoadMore stops once page reaches it.
                                totalPages = MivirioClient.getInstance().logMetaTable(response.getMeta(), "unknown_online", page);
                                // The footer shows the server's total count, not how many rows are
                                // loaded.
                                txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(response.getMeta().getCount())));
                                swipeRefreshLayout.setRefreshing(false);

                                if (syncPage) {
                                    // The size is taken before addAll so the inserted range starts
                                    // at the old end, e.g. 20 rows plus 20 new gives
                                    // notifyItemRangeInserted(20, 20).
                                    int curSize = adapter.getItemCount();
                                    data.addAll(response.getData());
                                    // The notification runs on a later frame, so the generation is
                                    // checked again in case a reset or destroy happened in
                                    // between.
                                    recyclerView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (generation == requestGeneration) {
                                                adapter.notifyItemRangeInserted(curSize, response.getData().size());
                                            }
                                        }
                                    });
                                } else {
                                    // A reset swaps in the response list and builds a new adapter
                                    // around it.
                                    data = response.getData();
                                    prepareListData();
                                }

                            }
                        }

                        @Override
                        public void onFailure(HTTPResponse error) {
                            if (generation != requestGeneration) {
                                return;
                            }
                            // Stepping the page back lets the next scroll request the same page
                            // again.
                            if (syncPage) page--;
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    });
                } else {
                    if (syncPage) page--;
                    swipeRefreshLayout.setRefreshing(false);
                }

            }

            @Override
            public void onFailure(HTTPResponse error) {
                if (generation != requestGeneration) {
                    return;
                }
                if (syncPage) page--;
                swipeRefreshLayout.setRefreshing(false);
            }
        });

    }

    /**
     * Builds a fresh adapter with the "cost_centers" type key over the current data list and
     * attaches it.
     */
    private static void prepareListData() {
        adapter = new RecyclerViewAdapter(data, context, "cost_centers");
        recyclerView.setAdapter(adapter);
    }

    /**
     * Delivers the selection by calling the target fragment's onActivityResult directly with its
     * request code, so a target fragment must have been set; then leaves the screen.
     */
    private void sendData() {
        Intent intent = new Intent();
        Gson gson = new Gson();
        intent.putExtra("cost_center_id", gson.toJson(itemSelected));
        this.getTargetFragment().onActivityResult(this.getTargetRequestCode(), Activity.RESULT_OK, intent);
        getFragmentManager().popBackStack();
    }

    @Override
    public boolean onClose() {
        // Clearing the query removes the search term from getFilter before the reset load.
        search.setQuery("", true);
        MivirioLog.i(TAG, "onClose: " + search.getQuery().toString());
        getCostCenter(false, null);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        MivirioLog.i(TAG, "onQueryTextSubmit: " + query);
        // One- or two-character queries do nothing; three or more, or an empty query, reload. For
        // example "ab" keeps the list, "abc" reloads.
        if (query.length() > 2) {
            getCostCenter(false, null);
        } else if (query.equals("")) {
            getCostCenter(false, null);
        }
        return true;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        MivirioLog.i(TAG, "onQueryTextChange: " + query);
        // Every keystroke from the third character on starts a reset; the generation check
        // discards the replies to earlier keystrokes.
        if (query.length() > 2) {
            getCostCenter(false, null);
        } else if (query.equals("")) {
            getCostCenter(false, null);
        }
        return true;
    }


}
