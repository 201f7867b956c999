/*
 * Shows a searchable, paged list of locations of one loc_type and returns the tapped one to the
 * target fragment. onCreateView reads the arguments, builds the views through setFields, then
 * checkOnlineMode picks either the local database path (prepareListDataLocal) or the server path
 * (prepareListDataOnline, which calls getData with the parameters from getFilter). Both paths
 * replace allData and the adapter, then register an endless-scroll listener that appends more rows
 * to allData and notifies the adapter of the inserted range. The static page and totalPages
 * counters are shared by every instance and go back to the first page on each full reload. Search
 * callbacks and swipe-to-refresh re-enter checkOnlineMode, and a tap calls sendData, which packs
 * the location into an Intent and pops the back stack.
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
import com.mivirio.wert.controllers.fragments.historic.TabFilterLogicAssetTreeMovimentation;
import com.mivirio.wert.controllers.fragments.historic.TabFilterLogicTree;
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacks;
import com.mivirio.wert.controllers.services.MivirioCallbacksClass;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.interfaces.InterfaceMivirio;
import com.mivirio.wert.interfaces.ListViewMivirio;
import com.mivirio.wert.models.Location;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.FilterRecyclerView;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListViewLocation extends Fragment implements SearchView.OnQueryTextListener, SearchView.OnCloseListener,
        InterfaceMivirio, ListViewMivirio {

    /**
     * Static flag set through setIsOnline; when true, checkOnlineMode takes the server path even
     * if the application reports offline. Being static, it applies to every instance and outlives
     * the fragment.
     */
    private static boolean _isOnline;
    /**
     * When true, getData calls getLocationWithoutCostCenter and getFilter uses
     * TabFilterLogicAssetTreeMovimentation instead of TabFilterLogicTree.
     */
    private static  boolean _isDestination;
    /**
     * Page count taken from the last online response's meta; onLoadMore stops once page reaches
     * it, so with page 3 and totalPages 3 nothing more is fetched.
     */
    private static int totalPages;
    /**
     * 1-based page requested online; getFilter reads it, so it must be changed before getData
     * runs.
     */
    private static int page = 1;
    /**
     * getFilter and prepareListDataLocal call methods on this when SHOW_DISABLED is true, and it
     * is passed to the DAO and filter helpers, so set it before the view is created.
     */
    private FilterRecyclerView _filterRecyclerView = null;
    /**
     * Backing list handed to the adapter: paging appends to it in place so the adapter sees the
     * new rows, while a full reload replaces the reference and builds a new adapter.
     */
    private List<Location> allData = new ArrayList<>();
    private RecyclerViewAdapter adapter;
    static DatabaseHelper databaseHelper;
    Context context;
    private static SessionUser sessionUser;
    private EndlessRecyclerViewScrollListener scrollListener;
    private LinearLayoutManager linearLayoutManager;
    protected static final String TAG = "ListViewLocation";
    /**
     * Used as the adapter and error key and as the column prefix in the server filters, e.g.
     * "locations.loc_type".
     */
    private static String table = "locations";
    private RecyclerView rvItems;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Replaced on each tap; sendData reads its loc type to choose the result keys.
     */
    private Location itemSelected = new Location();
    private SearchView search;
    private Button btnClose;
    private TextView txtFooter;
    /**
     * Overwritten in onCreateView from the "loc_type" argument.
     */
    int locType = 1;
    /**
     * Read from the "is_active_key" argument; when true both loading paths also include inactive
     * locations.
     */
    private Boolean SHOW_DISABLED = false;

    public void setFilterRecyclerView(FilterRecyclerView fr){
        this._filterRecyclerView = fr;
    }

    public static boolean isOnline(){
        return _isOnline;
    }
    public static void setIsOnline(boolean is){
        _isOnline = is;
    }
    /**
     * Despite its name this only sets the static flag that getData and getFilter branch on.
     */
    public static void isDestination(boolean is){ _isDestination = is; }

    public static String getTAG(){
        return ListViewLocation.TAG;
    }

    public ListViewLocation() {
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.setHasOptionsMenu(true);
        View vg = inflater.inflate(R.layout.activity_recycler_view, container, false);
        context = getActivity();
        // The fragment must be created with arguments; getInt yields 0 when "loc_type" is absent.
        Bundle data = this.getArguments();
        locType = data.getInt("loc_type");
        SHOW_DISABLED = data.getBoolean("is_active_key", false);
        // databaseHelper and sessionUser are static, so these assignments also change them for any
        // other instance.
        databaseHelper = DatabaseHelper.getHelper(context);
        sessionUser = UserDao.getSessionUser(databaseHelper);
        // setFields must run before checkOnlineMode, because loading uses swipeRefreshLayout,
        // rvItems and search.
        setFields(vg);
        checkOnlineMode();

        // The tapped position indexes allData, which is always the same list the current adapter
        // was built with.
        rvItems.addOnItemTouchListener(new RecyclerItemClickListener(context, rvItems, new RecyclerItemClickListener.OnItemClickListener() {
            @Override public void onItemClick(View view, int position) {
                Utils.hideKeyboardView(context, view);
                itemSelected = allData.get(position);
                sendData();
            }
            @Override public void onLongItemClick(View view, int position) {
            }
        }));
        return vg;
    }

    @Override
    public boolean onClose() {
        // Clears the search text so the reload below lists every location of this type.
        search.setQuery("",true);
        MivirioLog.i(TAG, "onClose: "+search.getQuery().toString() );
        checkOnlineMode();
        // Returning true tells the SearchView the close was handled here.
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        MivirioLog.i(TAG, "onQueryTextSubmit: "+query );

        // One or two characters do nothing; three or more, or an empty query, reload the list.
        if(query.length() > 2){
            checkOnlineMode();
        }else if(query.equals("")){
            checkOnlineMode();
        }
        return true;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        MivirioLog.i(TAG, "onQueryTextChange: "+query );
        // Online, typing only reloads when the text is cleared and otherwise waits for submit;
        // offline, every change re-queries the local database.
        if(MivirioApplication.isOnline() && query.length() == 0){
            checkOnlineMode();
        } else if (!MivirioApplication.isOnline()) {
            checkOnlineMode();
        }
        return true;
    }

    @Override
    public void setFields(View view) {
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        rvItems = (RecyclerView) view.findViewById(R.id.recycler_view);
        search = (SearchView) view.findViewById(R.id.search_view);
        txtFooter = (TextView) view.findViewById(R.id.txt_footer_recyclerview);
        btnClose = view.findViewById(R.id.btn_close);

        // Assumes the hosting activity is a MainActivity.
        MainActivity mainActivity = ((MainActivity) getActivity());
        mainActivity.setBackgroundColorButton(view);

        linearLayoutManager = new LinearLayoutManager(context);
        rvItems.setLayoutManager(linearLayoutManager);

        search.setOnQueryTextListener(this);
        search.setOnCloseListener(this);
        // The submit button is only shown online, since offline the list already follows each
        // change of the text.
        if(MivirioApplication.isOnline()){
            search.setSubmitButtonEnabled(true);
        }

        // Closing pops the fragment without sending a result.
        btnClose.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, view);
            getFragmentManager().popBackStack();
        });
    }

    @Override
    public void checkOnlineMode() {
        // The local path is chosen only when both the application and the static flag say offline.
        boolean isOnline = MivirioApplication.isOnline();
        if(!isOnline && !_isOnline)
            prepareListDataLocal();
        else
            prepareListDataOnline();
    }

    @Override
    public void getData(final boolean syncPage, final RecyclerView recyclerView) {

        // Shows the spinner; each exit path below turns it off again.
        swipeRefreshLayout.setRefreshing(true);
        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            swipeRefreshLayout.setRefreshing(false);
            return;
        }

        // A full reload starts at page 1 and empties the list before the request, so getFilter
        // asks for the first page.
        if (!syncPage) {
            page = 1;
            totalPages = 0;
            allData.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        // The client is rebuilt with the session user and signs in before every list request;
        // locations are only fetched if sign-in succeeds.
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().createClient();

        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {


                if (success) {
                    if (!_isDestination) {
                        MivirioClient.getInstance().getLocation(getFilter(), new MivirioCallbacksClass<GenericResponseGet<Location>>() {
                                    @Override
                                    public void onResponse(GenericResponseGet<Location> response) {
                                        if (response.getData() != null) {
                                            // Records the page count used by onLoadMore to know
                                            // when to stop.
                                            totalPages = MivirioClient.logMetaTable(response.getMeta(), "unknown_online", page);
                                            txtFooter.setText(String.format(context.getString(R.string.wert_total_of),
                                                    String.valueOf(response.getMeta().getCount())));
                                            swipeRefreshLayout.setRefreshing(false);
                                            // Appending: the old size is taken before addAll, so
                                            // with 20 rows and 20 new ones the posted call
                                            // notifies positions 20 to 39; posting defers it until
                                            // the RecyclerView is out of its current scroll pass.
                                            if (syncPage) {
                                                int curSize = adapter.getItemCount();
                                                allData.addAll(response.getData());
                                                recyclerView.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        adapter.notifyItemRangeInserted(curSize, response.getData().size());
                                                    }
                                                });
                                            } else {
                                                // Full reload: the response list becomes allData and
                                                // a new adapter is set.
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
                                }
                        );
                    }else{
                        MivirioClient.getInstance().getLocationWithoutCostCenter(getFilter(), new MivirioCallbacksClass<GenericResponseGet<Location>>() {
                            @Override
                            public void onResponse(GenericResponseGet<Location> response) {
                                // This branch also guards against a null response.
                                if(response != null && response.getData() != null){
                                    totalPages = MivirioClient.logMetaTable(response.getMeta(), "unknown_online", page);
                                    txtFooter.setText(String.format(context.getString(R.string.wert_total_of),
                                            String.valueOf(response.getMeta().getCount())));
                                    swipeRefreshLayout.setRefreshing(false);
                                    if (syncPage) {
                                        int curSize = adapter.getItemCount();
                                        allData.addAll(response.getData());
                                        recyclerView.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                adapter.notifyItemRangeInserted(curSize, response.getData().size());
                                            }
                                        });
                                    } else {
                                        allData = response.getData();
                                        adapter = new RecyclerViewAdapter(allData, context, table);
                                        rvItems.setAdapter(adapter);
                                    }
                                }
                                else
                                    swipeRefreshLayout.setRefreshing(false);
                            }
                            @Override
                            public void onFailure(HTTPResponse error) {
                                swipeRefreshLayout.setRefreshing(false);
                                Utils.alertErrors( context,
                                        Utils.getRetrofitError(error, table, context) );
                            }
                        });
                    }
                } else {
                    // A failed sign-in only stops the spinner, with no message.
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                swipeRefreshLayout.setRefreshing(false);
                Utils.alertErrors( context,
                        Utils.getRetrofitError(error, table, context) );
            }
        });
    }

    @Override
    public Map<String, String> getFilter() {
        Map<String, String> params = new HashMap<>();
        String qt = search.getQuery().toString();

        ArrayList filters = new ArrayList<>();
        // A non-empty search text adds an OR filter matching it against code or description with
        // ILIKE.
        if (!qt.isEmpty()) {
            String filterQuery = table + ".code ILIKE ? OR " + table + ".description ILIKE ?";
            filters.add(MivirioClient.getFilterOR(filterQuery,
                    MivirioClient.getArrayOfValues(filterQuery, qt),
                    "",
                    ""));
        }

        // The loc_type filter is always added, so only locations of this fragment's type are
        // listed.
        filters.add(MivirioClient.getFilter(table + ".loc_type", locType+""));
        ArrayList wildCardFilters;
        // Besides the parameter, this changes the shared filter object so it also accepts inactive
        // assets.
        if(SHOW_DISABLED) {
            _filterRecyclerView.setFilterAssetActiveOrNot(true);
            params.put("is_active_key", "TRUE");
        }
        // The chosen helper adds its own filters to the list and returns the list that is
        // serialized below.
        if (!_isDestination) {
            TabFilterLogicTree.isAssetTreeMovimentation(true);
            wildCardFilters = TabFilterLogicTree.setFilterRecyclerViewOnlineWildCard(table, filters,
                        _filterRecyclerView, false);
        } else {
            wildCardFilters = TabFilterLogicAssetTreeMovimentation.setFilterRecyclerViewOnlineWildCard(table,
                    filters, _filterRecyclerView);
        }
        // Reads the static counter, which onLoadMore increments before calling getData.
        params.put("page", String.valueOf(page));
        params.put("filter", MivirioClient.getJSONArray(wildCardFilters));
        params.put("lang", String.valueOf(Utils.getLocaleDevice()));
        params.put("limit", String.valueOf(MivirioClient.numberDataPages));

        return params;
    }

    @Override
    public void prepareListDataOnline() {

        if (Utils.isConnected(context)) {
            // Pull-to-refresh does a full reload; the null view is never used when syncPage is
            // false.
            swipeRefreshLayout.setOnRefreshListener(() -> getData(false, null));
            // Removes the previous listener so repeated reloads do not stack scroll listeners.
            if (scrollListener != null) {
                rvItems.removeOnScrollListener(scrollListener);
            }

            scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                    MivirioLog.i(TAG, "onLoadMore: " + page + " totalItemsCount: " + totalItemsCount);
                    // With totalPages 4 and page 4 the last page is already loaded, so this only
                    // logs.
                    if (ListViewLocation.page >= totalPages) {
                        MivirioLog.i(TAG, "Já fez a sincronização de todas as paginas");
                    } else {
                        if (Utils.isConnected(context)) {
                            swipeRefreshLayout.setRefreshing(true);
                            // Incremented before getData because getFilter reads it to choose the
                            // page to request.
                            ListViewLocation.page++;
                            getData(true, view);
                        } else {
                            Utils.msgInternetChecks(context);
                        }
                    }
                }
            };
            rvItems.addOnScrollListener(scrollListener);
            // Initial load of the first page.
            getData(false, null);

        } else {
            Utils.msgInternetChecks(context);
        }

    }

    @Override
    public void prepareListDataLocal() {
        try {
            // Offline there is nothing to refresh, so the gesture only stops the spinner.
            swipeRefreshLayout.setOnRefreshListener(() -> swipeRefreshLayout.setRefreshing(false));
            if(SHOW_DISABLED)
                _filterRecyclerView.setShowDisabled(true);
            // Counted with the same type, filter and search text as the rows, so the footer total
            // matches the list.
            final long countData = RecyclerViewDao.getCountLocation(databaseHelper, locType, _filterRecyclerView, search.getQuery().toString());

            // Page 0 is the first local page; the scroll listener fetches the following ones.
            allData = RecyclerViewDao.getAllLocation(databaseHelper, 0, locType, _filterRecyclerView, search.getQuery().toString());
            adapter = new RecyclerViewAdapter(allData, getActivity(), table);
            rvItems.setAdapter(adapter);
            if(countData >= 0)
                txtFooter.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(countData)));
            if (scrollListener != null) {
                rvItems.removeOnScrollListener(scrollListener);
            }


            scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                    // The listener's page number is passed straight to the DAO as the next local
                    // page while the loaded rows do not exceed the count.
                    if (allData.size() <= countData) {
                        List<Location> moreItems = RecyclerViewDao.getAllLocation(databaseHelper, page, locType, _filterRecyclerView, search.getQuery().toString());
                        int curSize = adapter.getItemCount();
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
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    @Override
    public void sendData() {
        Intent returnIntent = new Intent();
        Gson gson = new Gson();
        // The result keys depend on the loc type: a third-level location, for example, goes out as
        // "third_loc_id" and a JSON "third_loc"; any type not matched falls through to the
        // first-level keys.
        if(itemSelected.getLocType() == Location.FOURTH_LOC){
            returnIntent.putExtra("fourth_loc_id", itemSelected.getId());
            returnIntent.putExtra("fourth_loc", gson.toJson(itemSelected));

        }else if(itemSelected.getLocType() == Location.THIRD_LOC){
            returnIntent.putExtra("third_loc_id", itemSelected.getId());
            returnIntent.putExtra("third_loc", gson.toJson(itemSelected));
        }else if(itemSelected.getLocType() == Location.SECOND_LOC){
            returnIntent.putExtra("second_loc_id", itemSelected.getId());
            returnIntent.putExtra("second_loc", gson.toJson(itemSelected));
        }else{
            returnIntent.putExtra("first_loc_id", itemSelected.getId());
            returnIntent.putExtra("first_loc", gson.toJson(itemSelected));
        }

        // The result goes straight to the target fragment's onActivityResult, so the caller must
        // have set a target fragment and request code; the fragment is then popped.
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, returnIntent);
        getFragmentManager().popBackStack();
    }


    }
