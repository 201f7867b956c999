/*
 * Shows a searchable, pageable list of maintenance punch lists and hands the tapped item back to
 * the fragment that opened it. checkOnlineMode picks the source on every load. When online,
 * getData signs in, then requests one page built by getFilter, and either replaces allData or
 * appends to it. When offline, prepareListDataLocal counts and reads rows through RecyclerViewDao.
 * Both paths install an EndlessRecyclerViewScrollListener that fetches further batches as the user
 * scrolls. The static page, totalPages, sessionUser and databaseHelper are shared by every
 * instance, and setFilterRecyclerView must be called before the view is created.
 */
package com.mivirio.wert.views.recyclers;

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
import com.mivirio.wert.models.MaintPunchList;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.FilterRecyclerView;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListViewMaintPunchList extends Fragment implements
        SearchView.OnQueryTextListener,
        SearchView.OnCloseListener,
        InterfaceMivirio,
        ListViewMivirio {

    protected static final String TAG = "ListViewMaintPunchList";
    private SearchView search;
    Context context;
    /**
     * Prefix for every column named in the server filters, and the table key passed to the adapter
     * and to the error helper.
     */
    private static String table = "maint_punch_lists";
    private RecyclerView rvItems;
    private SwipeRefreshLayout swipeRefreshLayout;
    private EndlessRecyclerViewScrollListener scrollListener;
    private RecyclerViewAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Number of the online page to request next, starting at 1; because it is static, all
     * instances of this fragment share and overwrite it.
     */
    private static int page = 1;
    /**
     * Page count taken from the last server response; a fresh load resets it to 0, which blocks
     * scroll loading until the first response arrives.
     */
    private static int totalPages;
    private static SessionUser sessionUser;
    private TextView txtFooter;
    private Button btnClose;
    static DatabaseHelper databaseHelper;
    /**
     * Supplies the maintenance order that narrows the list; getFilter and the local DAO calls read
     * it without a null check.
     */
    private FilterRecyclerView _filterRecyclerView = null;
    /**
     * Lista principal de dados
     */
    private List<MaintPunchList> allData = new ArrayList<>();
    /**
     * Set by the click listener just before sendData serialises it.
     */
    private MaintPunchList itemSelected = new MaintPunchList();

    /**
     * Must run before onCreateView, because onCreateView loads the list at once and that load
     * reads this filter.
     */
    public void setFilterRecyclerView(FilterRecyclerView filterRecyclerView) {
        this._filterRecyclerView = filterRecyclerView;
    }

    public static String getTAG() {
        return TAG;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        View rootView = inflater.inflate(R.layout.activity_recycler_view, container, false);
        this.context = getActivity();
        // The helper has to exist before the session user can be read from it, and both are
        // static, so the last created view wins.
        databaseHelper = DatabaseHelper.getHelper(this.context);
        sessionUser = UserDao.getSessionUser(databaseHelper);
        // Views must be bound before checkOnlineMode, since both loaders use rvItems, search and
        // swipeRefreshLayout.
        setFields(rootView);
        checkOnlineMode();

        rvItems.addOnItemTouchListener(
                new RecyclerItemClickListener(context, rvItems, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override public void onItemClick(View view, int position) {
                        Utils.hideKeyboardView(context, view);
                        // The position indexes allData, which is the same list the adapter was
                        // built on, so taps and rows stay aligned after appends.
                        itemSelected = allData.get(position);
                        sendData();
                    }

                    @Override public void onLongItemClick(View view, int position) {

                    }
                })
        );

        return rootView;
    }

    @Override
    public boolean onClose() {
        // Clearing the query and reloading brings back the unfiltered list.
        search.setQuery("", true);
        MivirioLog.i(TAG, "onClose: " + search.getQuery().toString());
        checkOnlineMode();
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        MivirioLog.i(TAG, "onQueryTextSubmit: " + query);
        // Submitting one or two characters does nothing; "ab" is ignored, while "abc" or an empty
        // query reloads from the current source.
        if (query.length() > 2) {
            checkOnlineMode();
        }else if (query.equals("")){
            checkOnlineMode();
        }
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        MivirioLog.i(TAG, "onQueryTextChange: " + newText);
        // When online, typing reloads only once the field is emptied, and the submit button drives
        // searches; when offline, every keystroke reloads from the local database.
        if (MivirioApplication.isOnline() && newText.length() == 0){
            checkOnlineMode();
        } else if (!MivirioApplication.isOnline()) {
            checkOnlineMode();
        }
        return true;
    }

    @Override
    public void setFields(View rootView) {
        swipeRefreshLayout = (SwipeRefreshLayout)
                rootView.findViewById(R.id.swipe_refresh_layout);
        rvItems = (RecyclerView)
                rootView.findViewById(R.id.recycler_view);
        search = (SearchView) rootView.findViewById(R.id.search_view);
        txtFooter = (TextView) rootView.findViewById(R.id.txt_footer_recyclerview);
        btnClose = (Button) rootView.findViewById(R.id.btn_close);

        ((MainActivity)getActivity()).setBackgroundColorButton(rootView);

        linearLayoutManager = new LinearLayoutManager(context);
        rvItems.setLayoutManager(linearLayoutManager);

        search.setOnQueryTextListener(this);
        search.setOnCloseListener(this);
        // The submit button is offered only online, because offline searches already run as the
        // user types.
        if (MivirioApplication.isOnline()) {
            search.setSubmitButtonEnabled(true);
        }

        // Closing pops this fragment without sending any result to the target fragment.
        btnClose.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, rootView);
            getFragmentManager().popBackStack();
        });

    }

    @Override
    public void checkOnlineMode() {
        if (MivirioApplication.isOnline()) {
            prepareListDataOnline();
        }else{
            prepareListDataLocal();
        }
    }

    @Override
    public void getData(boolean syncPage, RecyclerView recyclerView) {
        // The spinner is turned on first, so every exit path below turns it off again.
        swipeRefreshLayout.setRefreshing(true);
        if (!Utils.isConnected(context)){
            Utils.msgInternetChecks(context);
            swipeRefreshLayout.setRefreshing(false);
            return;
        }else if (!syncPage){
            page = 1;
            totalPages = 0;
            allData.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        // The client re-signs in before each request; the punch-list request runs only inside a
        // successful sign-in callback.
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().createClient();
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success){
                    MivirioClient.getInstance().getMaintPunchList(getFilter(), new MivirioCallbacksClass<GenericResponseGet<MaintPunchList>>() {
                        @Override
                        public void onResponse(GenericResponseGet<MaintPunchList> response) {
                            if (response.getData() != null) {
                                // totalPages is refreshed from the response meta on every page, so
                                // the scroll listener's stop condition follows the server's count.
                                totalPages = MivirioClient.getInstance().logMetaTable(response.getMeta(), "unknown_online", page);
                                txtFooter.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(response.getMeta().getCount())));
                                swipeRefreshLayout.setRefreshing(false);
                                if (syncPage){
                                    // The size is taken before appending, so it becomes the
                                    // insertion start. For example, 20 shown rows plus a 20-row
                                    // page notifies an insert at 20 with a count of 20.
                                    int curSize = adapter.getItemCount();
                                    allData.addAll(response.getData());
                                    // Here recyclerView is the view passed in by onLoadMore;
                                    // posting defers the insert notification until after the
                                    // current scroll callback.
                                    recyclerView.post(new Runnable() {
                                        public void run() {
                                            adapter.notifyItemRangeInserted(curSize, response.getData().size());
                                        }
                                    });
                                }else{
                                    // allData now references the response list that the new
                                    // adapter holds, so later addAll calls grow the adapter's data
                                    // directly.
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
                }else{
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
        // Builds the query parameters for one page: the search clause, the maintenance-order
        // clauses, page, language and page size.
        Map filter = new HashMap();
        ArrayList filters = new ArrayList<>();
        if(!search.getQuery().toString().isEmpty()) {
            // One OR clause matches the typed text against either the punch list number or the
            // description, with getArrayOfValues filling the two placeholders.
            String search_values = table+".punch_list_number LIKE ? OR "+table+".description LIKE ?";
            filters.add(MivirioClient.getInstance().getFilterOR(
                    search_values,
                    MivirioClient.getInstance().getArrayOfValues(search_values, search.getQuery().toString()),
                    "",""
                    ));
        }
        // Area is added whenever it is present, but only one location column is added: the first
        // non-null in the order assembly, vehicle, asset, then fourth down to first loc. An order
        // with both a vehicle and a first loc filters on vehicle_id only.
        if (this._filterRecyclerView.getMaintOrder() != null) {
            if (this._filterRecyclerView.getMaintOrder().getArea() != null) {
                filters.add(MivirioClient.getInstance().getFilter(table+".area_id", String.valueOf(this._filterRecyclerView.getMaintOrder().getArea().getId())));
            }
            if (this._filterRecyclerView.getMaintOrder().getAssembly() != null) {
                filters.add(MivirioClient.getInstance().getFilter(table+".assembly_id", String.valueOf(this._filterRecyclerView.getMaintOrder().getAssembly().getId())));
            } else if (this._filterRecyclerView.getMaintOrder().getVehicle() != null) {
                filters.add(MivirioClient.getInstance().getFilter(table+".vehicle_id", String.valueOf(this._filterRecyclerView.getMaintOrder().getVehicle().getId())));
            } else if (this._filterRecyclerView.getMaintOrder().getAsset() != null) {
                filters.add(MivirioClient.getInstance().getFilter(table+".asset_id", String.valueOf(this._filterRecyclerView.getMaintOrder().getAsset().getId())));
            } else if (this._filterRecyclerView.getMaintOrder().getFourthLoc() != null) {
                filters.add(MivirioClient.getInstance().getFilter(table+".fourth_loc_id", String.valueOf(this._filterRecyclerView.getMaintOrder().getFourthLoc().getId())));
            } else if (this._filterRecyclerView.getMaintOrder().getThirdLoc() != null) {
                filters.add(MivirioClient.getInstance().getFilter(table+".third_loc_id", String.valueOf(this._filterRecyclerView.getMaintOrder().getThirdLoc().getId())));
            } else if (this._filterRecyclerView.getMaintOrder().getSecondLoc() != null) {
                filters.add(MivirioClient.getInstance().getFilter(table+".second_loc_id", String.valueOf(this._filterRecyclerView.getMaintOrder().getSecondLoc().getId())));
            } else if (this._filterRecyclerView.getMaintOrder().getFirstLoc() != null) {
                filters.add(MivirioClient.getInstance().getFilter(table+".first_loc_id", String.valueOf(this._filterRecyclerView.getMaintOrder().getFirstLoc().getId())));
            }
            // Also limits results to rows whose status id is not 4 and that have no destination
            // maintenance order; this clause is added only when a maintenance order is set.
            filters.add(MivirioClient.getInstance().getFilterOR(
                    table+".punch_list_status_id != 4  AND "+table+".maint_order_destination_id IS NULL",
                    "","",""
            ));
        }
        // The page comes from the static field, so callers set or increment it before calling
        // getData.
        filter.put("page", String.valueOf(page));
        filter.put("filter", MivirioClient.getInstance().getJSONArray(filters));
        filter.put("lang", String.valueOf(Utils.getLocaleDevice()));
        filter.put("limit", String.valueOf(MivirioClient.getInstance().numberDataPages));
        return filter;
    }

    @Override
    public void prepareListDataOnline() {
        if (Utils.isConnected(this.context)) {
            // Pull-to-refresh always starts a fresh load from page 1.
            swipeRefreshLayout.setOnRefreshListener(() -> getData(false, null));
            // Removing the previous listener keeps reloads from stacking listeners that would each
            // request pages.
            if (scrollListener != null) {
                rvItems.removeOnScrollListener(scrollListener);
            }
            this.scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                    MivirioLog.i(TAG, "onLoadMore: " + page + " totalItemsCount: " + totalItemsCount);
                    // The listener's own page argument is ignored here; the shared static page is
                    // compared with totalPages.
                    if (ListViewMaintPunchList.page >= totalPages){
                        MivirioLog.i(TAG, "Já fez a sincronização de todas as paginas");
                    }else if (Utils.isConnected(context)){
                        swipeRefreshLayout.setRefreshing(true);
                        // Incrementing before getData makes getFilter request the following page.
                        ListViewMaintPunchList.page++;
                        getData(true, view);
                    }else {
                        Utils.msgInternetChecks(context);
                    }
                }
            };
            rvItems.addOnScrollListener(scrollListener);
            getData(false, null);
        }else{
            Utils.msgInternetChecks(context);
        }
    }

    @Override
    public void prepareListDataLocal() {
        try {
            // The count uses the same filter and query as the rows, so the footer and the paging
            // limit match what is listed.
            long total = RecyclerViewDao.getCountMaintPunchList(
                    databaseHelper,
                    this._filterRecyclerView,
                    this.search.getQuery().toString()
            );
            allData = RecyclerViewDao.getAllMaintPunchList(
                    databaseHelper,
                    0,
                    this._filterRecyclerView,
                    this.search.getQuery().toString()
            );
            adapter = new RecyclerViewAdapter(allData, getActivity(), table);
            rvItems.setAdapter(adapter);
            if (total >= 0) {
                txtFooter.setText(String.format(this.context.getString(R.string.wert_total_of), String.valueOf(total)));
            }

            if (scrollListener != null) {
                rvItems.removeOnScrollListener(scrollListener);
            }
            this.scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                    // Triggered only when new data needs to be appended to the list
                    if (allData.size() <= total){
                        List<MaintPunchList> moreItems = RecyclerViewDao.getAllMaintPunchList(
                                databaseHelper,
                                page,
                                _filterRecyclerView,
                                search.getQuery().toString()
                        );
                        int curSize = adapter.getItemCount();
                        allData.addAll(moreItems);
                        view.post(new Runnable() {
                            public void run() {
                                // The inserted count is how many rows moreItems added, computed
                                // after addAll.
                                adapter.notifyItemRangeInserted(curSize, allData.size() - curSize);
                            }
                        });
                    }
                }
            };
            rvItems.addOnScrollListener(scrollListener);

            // Offline there is nothing to reload; just stop the refresh indicator
            swipeRefreshLayout.setOnRefreshListener(() -> {
                swipeRefreshLayout.setRefreshing(false);
            });

        } catch (Exception e) {
            // Any failure in the DAO calls or view updates is reported, and the rows shown before
            // the reload stay in place.
            Utils.errorShows(e);
        }
    }

    @Override
    public void sendData() {
        Intent data = new Intent();
        // The caller receives both the mobile id and the full item as Gson JSON.
        data.putExtra("maint_punch_list_id", itemSelected.getIdMobile());
        data.putExtra("maint_punch_list", new Gson().toJson(itemSelected));
        // The result goes straight to the target fragment's onActivityResult with -1, the value of
        // Activity.RESULT_OK, so a target fragment must have been set when this fragment was
        // opened.
        getTargetFragment().onActivityResult(getTargetRequestCode(), -1, data);
        getFragmentManager().popBackStack();
    }

}
