/*
 * Shows a searchable, paged list of work centers so the user can pick one, which is then handed
 * back to the fragment that opened this screen. onCreateView wires the views through setFields and
 * then calls checkOnlineMode, which loads from the server when the app is online and from the
 * local database otherwise. Search events and closing the search run that choice again. Online,
 * getData signs in, requests one page built by getFilter, and then either replaces the list or
 * appends to it as the endless scroll listener asks for more pages. page, totalPages,
 * databaseHelper and sessionUser are static, so every instance of this fragment shares them.
 * setFilterRecyclerView must be called before the view is created, because getFilter and the local
 * queries read that filter without checking it.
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
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacks;
import com.mivirio.wert.controllers.services.MivirioCallbacksClass;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.interfaces.InterfaceMivirio;
import com.mivirio.wert.interfaces.ListViewMivirio;
import com.mivirio.wert.models.LinkWorkCenterType;
import com.mivirio.wert.models.WorkCenter;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.FilterRecyclerView;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListViewWorkCenter extends Fragment implements SearchView.OnQueryTextListener, SearchView.OnCloseListener, InterfaceMivirio, ListViewMivirio {
    protected static final String TAG = "ListViewWorkCenter";

    private Context context;
    /**
     * Table name used three ways: as the adapter's row type, as context for error messages, and as
     * the column prefix in the search filter.
     */
    private static String table = "work_centers";
    private Button btnClose;
    private static DatabaseHelper databaseHelper;
    private static SessionUser sessionUser;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView rvItems;
    private LinearLayoutManager linearLayoutManager;
    private EndlessRecyclerViewScrollListener scrollListener;
    private SearchView search;
    private RecyclerViewAdapter adapter;
    private TextView txtFooter;
    private FilterRecyclerView _filterRecyclerView = null;
    private WorkCenter itemSelected;
    private List<WorkCenter> allData;
    /**
     * Last page count reported by the server. onLoadMore stops asking for pages once page reaches
     * it.
     */
    private static int totalPages;
    /**
     * One-based number of the page most recently requested online. getFilter sends it, and getData
     * resets it to 1 on a full reload.
     */
    private static int page = 1;

    /**
     * Starts with an empty list and a blank WorkCenter, so allData and itemSelected are never null
     * before the first load or click.
     */
    public ListViewWorkCenter() {
        this.allData = new ArrayList<>();
        this.itemSelected = new WorkCenter();
    }

    /**
     * Holds the selected component, assembly, vehicle, asset, locations and area that narrow the
     * list. It must be set before onCreateView runs.
     */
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.activity_recycler_view, container, false);
        // context has to be set before the helper lookup and setFields, because the layout manager
        // and the database helper are both built from it.
        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);
        sessionUser = UserDao.getSessionUser(databaseHelper);
        setFields(view);
        // Runs after setFields, because both loaders use swipeRefreshLayout, rvItems and search.
        checkOnlineMode();

        rvItems.addOnItemTouchListener(new RecyclerItemClickListener(context, rvItems, new RecyclerItemClickListener.OnItemClickListener() {

            @Override
            public void onItemClick(View v, int position) {
                Utils.hideKeyboardView(context, v);
                // position indexes allData, and the adapter is built on that same list or has
                // items appended to it, so the row index and the list index match.
                itemSelected =  allData.get(position);
                sendData();
            }

            @Override
            public void onLongItemClick(View v, int position) {
            }
        }));

        return view;
    }

    @Override
    public boolean onClose() {
        // Clearing the query removes the text condition that getFilter and the local DAO queries
        // read, so the reload that follows shows the unfiltered list.
        search.setQuery("", true);
        MivirioLog.i(TAG, "onClose: "+search.getQuery().toString());
        checkOnlineMode();
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String newText) {
        MivirioLog.i(TAG, "onQueryTextSubmit: "+newText);
        // Only submitted queries longer than two characters, or an empty one, trigger a reload.
        // For example, "ab" is ignored while "abc" reloads.
        if (newText.length() > 2)  {
            checkOnlineMode();
        } else if (newText.equals("")) {
            checkOnlineMode();
        }
        return true;
    }

    @Override
    public boolean onQueryTextChange(final String newText) {
        MivirioLog.i(TAG, "onQueryTextChange: "+newText);
        // Online, typing does not hit the server; only clearing the text reloads, and other
        // searches wait for submit. Offline, every change re-queries the local database.
        if (MivirioApplication.isOnline() && newText.length() == 0) {
            checkOnlineMode();
        } else if (!MivirioApplication.isOnline())  {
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
        // The submit button is shown only online, because online searches run when the query is
        // submitted.
        if (MivirioApplication.isOnline()) {
            search.setSubmitButtonEnabled(true);
        }

        // Closing leaves without calling sendData, so the target fragment gets no result.
        btnClose.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, view);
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
    public void getData(final boolean syncPage, final RecyclerView recyclerView) {
        // The spinner is turned on first, and every exit path below turns it off again.
        swipeRefreshLayout.setRefreshing(true);
        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        //reset: defines data again if not is a syncPage
        if (!syncPage) {
            // A full reload starts over from page 1 and clears allData, and the existing adapter
            // is told so the old rows disappear before the response arrives.
            page = 1;
            totalPages = 0;
            allData.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        // The client is set up with the session user and rebuilt, then signed in, before each
        // fetch. The work center request is only made when sign-in returns true.
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().createClient();

        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse (Boolean response) {
                if (response) {
                    MivirioClient.getInstance().getWorkCenterWithLinkWorkCenter(getFilter(), new MivirioCallbacksClass<GenericResponseGet<WorkCenter>>() {
                        @Override
                        public void onResponse(GenericResponseGet<WorkCenter> response) {
                            if (response.getData() != null)
                            {
                                // totalPages comes from the response metadata and is the bound
                                // onLoadMore checks. The footer shows the server's total count,
                                // not the number of rows loaded so far.
                                totalPages = MivirioClient.logMetaTable(response.getMeta(), "unknown_online", page);
                                txtFooter.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(response.getMeta().getCount())));

                                swipeRefreshLayout.setRefreshing(false);
                                // For a page load, the adapter already exists from the earlier
                                // full load. curSize is read before addAll, so with 20 rows shown
                                // and 20 received, the notify covers range 20 to 40.
                                if (syncPage) {
                                    int curSize = adapter.getItemCount();
                                    int added = response.getData().size();
                                    allData.addAll(response.getData());
                                    // The notify is posted to the RecyclerView because this path
                                    // starts from a scroll callback, where RecyclerView does not
                                    // allow adapter changes.
                                    recyclerView.post(() -> adapter.notifyItemRangeInserted(curSize, added));
                                } else {
                                    // A full load swaps in the response list and builds a new
                                    // adapter on it, so later appends to allData reach the adapter
                                    // that is shown.
                                    allData = response.getData();
                                    adapter = new RecyclerViewAdapter(allData, context, table);
                                    rvItems.setAdapter(adapter);
                                }
                            } else {
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        }

                        @Override
                        public void onFailure(HTTPResponse response) {
                            swipeRefreshLayout.setRefreshing(false);
                            Utils.alertErrors(context, Utils.getRetrofitError(response, table, context));
                        }
                    });
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(HTTPResponse response) {
                swipeRefreshLayout.setRefreshing(false);
                Utils.alertErrors(context, Utils.getRetrofitError(response, table, context));
            }
        });
    }

    @Override
    public Map<String, String> getFilter() {
        // Returns the query parameters for one page: a JSON array of filters plus page, lang and
        // limit.
        Map fields = new HashMap();

        ArrayList filters = new ArrayList<>();

        if (!search.getQuery().toString().isEmpty()) {
            // A single OR filter matches the search text against either description or code.
            filters.add(MivirioClient.getFilterOR(table + ".description LIKE ? OR " + table + ".code LIKE ?", MivirioClient.getArrayOfValues(table + ".description LIKE ? OR " + table + ".code LIKE ?", search.getQuery().toString()), "", ""));
        }

        // only the most specific selected item restricts the work centers
        if (_filterRecyclerView.getComponent() != null) {
            // Only the first non-null selection in the chain is checked, in this order: component,
            // assembly, vehicle, asset, then fourth to first location. If that item has no work
            // center, no link filter is added and the less specific selections are not tried.
            if (_filterRecyclerView.getComponent().hasWorkCenter()) {
                filters.add(MivirioClient.getFilterID("link_work_centers.relation_id", String.valueOf(_filterRecyclerView.getComponent().getId()), "filter_component_id"));
                filters.add(MivirioClient.getFilterID("link_work_centers.relation_type", String.valueOf(LinkWorkCenterType.COMPONENT), "filter_component_type"));
            }
        } else if (_filterRecyclerView.getAssembly() != null) {
            if (_filterRecyclerView.getAssembly().hasWorkCenter()) {
                filters.add(MivirioClient.getFilterID("link_work_centers.relation_id", String.valueOf(_filterRecyclerView.getAssembly().getId()), "assembly_filter_id"));
                filters.add(MivirioClient.getFilterID("link_work_centers.relation_type", String.valueOf(LinkWorkCenterType.ASSEMBLY), "assembly_filter_type"));
            }
        } else if (_filterRecyclerView.getVehicle() != null) {
            if (_filterRecyclerView.getVehicle().hasWorkCenter()) {
                filters.add(MivirioClient.getFilterID("link_work_centers.relation_id", String.valueOf(_filterRecyclerView.getVehicle().getId()), "vehicle_filter_id"));
                filters.add(MivirioClient.getFilterID("link_work_centers.relation_type", String.valueOf(LinkWorkCenterType.VEHICLE), "vehicle_filter_type"));
            }
        } else if (_filterRecyclerView.getAsset() != null) {
            if (_filterRecyclerView.getAsset().hasWorkCenter()) {
                filters.add(MivirioClient.getFilterID("link_work_centers.relation_id", String.valueOf(_filterRecyclerView.getAsset().getId()), "asset_filter_id"));
                filters.add(MivirioClient.getFilterID("link_work_centers.relation_type", String.valueOf(LinkWorkCenterType.ASSET), "asset_filter_type"));
            }
        } else if (_filterRecyclerView.getFourthLoc() != null) {
            if (_filterRecyclerView.getFourthLoc().hasWorkCenter()) {
                filters.add(MivirioClient.getFilterID("link_work_centers.relation_id", String.valueOf(_filterRecyclerView.getFourthLoc().getId()), "location_filter_id"));
                filters.add(MivirioClient.getFilterID("link_work_centers.relation_type", String.valueOf(LinkWorkCenterType.LOCATION), "location_filter_type"));
            }
        } else if (_filterRecyclerView.getThirdLoc() != null) {
            if (_filterRecyclerView.getThirdLoc().hasWorkCenter()) {
                filters.add(MivirioClient.getFilterID("link_work_centers.relation_id", String.valueOf(_filterRecyclerView.getThirdLoc().getId()), "location_filter_id"));
                filters.add(MivirioClient.getFilterID("link_work_centers.relation_type", String.valueOf(LinkWorkCenterType.LOCATION), "location_filter_type"));
            }
        } else if (_filterRecyclerView.getSecondLoc() != null) {
            if (_filterRecyclerView.getSecondLoc().hasWorkCenter()) {
                filters.add(MivirioClient.getFilterID("link_work_centers.relation_id", String.valueOf(_filterRecyclerView.getSecondLoc().getId()), "location_filter_id"));
                filters.add(MivirioClient.getFilterID("link_work_centers.relation_type", String.valueOf(LinkWorkCenterType.LOCATION), "location_filter_type"));
            }
        } else if (_filterRecyclerView.getFirstLoc() != null) {
            if (_filterRecyclerView.getFirstLoc().hasWorkCenter()) {
                filters.add(MivirioClient.getFilterID("link_work_centers.relation_id", String.valueOf(_filterRecyclerView.getFirstLoc().getId()), "location_filter_id"));
                filters.add(MivirioClient.getFilterID("link_work_centers.relation_type", String.valueOf(LinkWorkCenterType.LOCATION), "location_filter_type"));
            }
        }

        // The area filter is independent of the chain above and is added whenever an area with a
        // positive id is selected.
        if (_filterRecyclerView != null && _filterRecyclerView.getArea() != null && _filterRecyclerView.getArea().getId() > 0) {
            filters.add(MivirioClient.getFilterOR("AREAS_WORK_CENTER_AREAS_FILTER", String.valueOf(_filterRecyclerView.getArea().getId()), "SF", table));
        }

        // Sends the shared page counter, so the caller must change page before calling getData to
        // get a different page.
        fields.put("page", String.valueOf(page));

        fields.put("filter", MivirioClient.getJSONArray(filters));

        fields.put("lang", String.valueOf(Utils.getLocaleDevice()));
        // limit is the page size that the server's page count is based on.
        fields.put("limit", String.valueOf(MivirioClient.numberDataPages));
        return fields;
    }

    @Override
    public void prepareListDataOnline() {
        if (Utils.isConnected(context)) {
            // Pull-to-refresh always does a full reload from page 1.
            swipeRefreshLayout.setOnRefreshListener(() -> {
                getData(false, null);
            });

            // The previous scroll listener is removed so that repeated reloads do not leave
            // several listeners each loading pages.
            if (scrollListener != null) {
                rvItems.removeOnScrollListener(scrollListener);
            }
            scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(final int pageNumber, int totalItemsCount, final RecyclerView view) {
                    MivirioLog.i(TAG, "onLoadMore: "+pageNumber + " totalItemsCount: " + totalItemsCount );
                    // With totalPages 3, scrolling while page is 3 loads nothing more. The
                    // listener's own pageNumber is only logged; page is the counter actually used.
                    if (page >= totalPages) {
                        MivirioLog.i(TAG, "Já fez a sincronização de todas as paginas");
                    } else {
                        if (Utils.isConnected(context)) {
                            swipeRefreshLayout.setRefreshing(true);
                            // page is incremented before getData so that getFilter asks for the
                            // next page.
                            page = page + 1;
                            getData(true, view);
                        } else {
                            Utils.msgInternetChecks(context);
                        }
                    }
                }
            };
            rvItems.addOnScrollListener(scrollListener);
            // The first page is loaded right after the listener is attached.
            getData(false, null);
        } else {
            Utils.msgInternetChecks(context);
        }
    }

    @Override
    public void prepareListDataLocal() {
        try {
            // Offline there is nothing to refresh, so a pull only stops the spinner.
            swipeRefreshLayout.setOnRefreshListener(() -> swipeRefreshLayout.setRefreshing(false));
            // The count and the first page (index 0) use the same filter and search text, so the
            // footer total and the rows agree.
            long count = RecyclerViewDao.getCountWorkCenter(databaseHelper, _filterRecyclerView , search.getQuery().toString());
            allData = RecyclerViewDao.getAllWorkCenter(databaseHelper, 0, _filterRecyclerView , search.getQuery().toString(), null);
            adapter = new RecyclerViewAdapter(allData, getActivity(), table);
            rvItems.setAdapter(adapter);
            // The footer is updated only for a non-negative count and otherwise keeps its previous
            // text.
            if (count >= 0) {
                txtFooter.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(count)));
            }

            if (scrollListener != null) {
                rvItems.removeOnScrollListener(scrollListener);
            }
            scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int pageNumber, int totalItemsCount, RecyclerView view) {
                    // count is read once when the listener is set up. Pages keep loading, using
                    // the listener's pageNumber as the DAO page index, as long as the list is not
                    // larger than that count.
                    if (allData.size() <= count) {
                        List<WorkCenter> items = RecyclerViewDao.getAllWorkCenter(databaseHelper, pageNumber, _filterRecyclerView , search.getQuery().toString(), null);
                        int curSize = adapter.getItemCount();
                        allData.addAll(items);
                        // Posted for the same reason as the online append: a change made inside a
                        // scroll callback must run after it.
                        view.post(() -> adapter.notifyItemRangeInserted(curSize, items.size()));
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
        // The result carries the selected id and a JSON copy of the whole WorkCenter. It is
        // delivered straight to the target fragment with RESULT_OK before this fragment is popped,
        // so the opener must have set the target fragment and request code.
        Intent intent = new Intent();
        Gson gson = new Gson();
        intent.putExtra("work_center_id", itemSelected.getId());
        intent.putExtra("work_center", gson.toJson(itemSelected));
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
        getFragmentManager().popBackStack();
    }
}
