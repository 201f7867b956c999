/*
 * Shows a searchable, paged list of maintenance service types and hands the tapped item back to
 * the fragment that opened it. checkOnlineMode picks the source. When the app reports online, or
 * online is forced, getData signs in and then requests pages built by getFilter. Otherwise
 * prepareListDataLocal reads pages through RecyclerViewDao. Both paths install an endless-scroll
 * listener that appends further pages to allData, the list the adapter shows. The setters must be
 * called before the view is created, because onCreateView runs the first load with their values.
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
import com.mivirio.wert.models.MaintServiceType;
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
 * Acts as its own search and close listener, so every search action comes back into
 * checkOnlineMode.
 */
public class ListViewMaintServiceType extends Fragment implements SearchView.OnQueryTextListener, SearchView.OnCloseListener, InterfaceMivirio, ListViewMivirio {

    public static String getTAG() {
        return TAG;
    }

    /**
     * Log tag for MivirioLog, also exposed through getTAG.
     */
    protected static final String TAG = "ListViewMaintServiceType";
    /**
     * Used three ways: as the adapter's type key, as context for error messages, and as the prefix
     * of filter field names.
     */
    private static final String table = "maint_service_types";
    /**
     * Static, so it is shared by all instances and reassigned on every onCreateView.
     */
    static DatabaseHelper databaseHelper;
    Context context;
    private FilterRecyclerView _filterRecyclerView = null;
    /**
     * The adapter is built on this exact list, so appending to it and then notifying the adapter
     * shows new rows. An online reload replaces the reference with the response list, and a new
     * adapter is built on it.
     */
    private List<MaintServiceType> allData = new ArrayList<>();
    private SearchView search;
    private RecyclerView rvItems;
    private RecyclerViewAdapter adapter;
    private EndlessRecyclerViewScrollListener scrollListener;
    private static SessionUser sessionUser;
    private TextView txtFooter;
    private Button btnClose;
    private MaintServiceType itemSelected = new MaintServiceType();
    /**
     * Read from the "is_vehicle" argument and used only by the local database queries.
     */
    private Boolean isVehicle = false;
    /**
     * When true, the online path is chosen even if MivirioApplication reports offline.
     */
    private Boolean _forceOnline = false;
    /**
     * Defaults to true, which adds the is_sistematic filter with value "0" to online requests.
     */
    private Boolean _isSystematic = true;
    /**
     * When true, getFilter sends no filters except the search text, and the flag is also passed to
     * the local queries.
     */
    private Boolean _filterMaintOrder = false;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Static, so these counters are shared across every instance; page is reset to 1 on each fresh
     * online load.
     */
    private static int totalPages;
    private static int page = 1;

    public void setFilterRecyclerView(FilterRecyclerView filterRecyclerView) {
        this._filterRecyclerView = filterRecyclerView;
    }

    public void isSystematic(boolean b) {
        this._isSystematic = b;
    }

    public void setForceOnline(Boolean forceOnline) {
        this._forceOnline = forceOnline;
    }

    public void setFilterMaintOrder(boolean _filterMaintOrder) {
        this._filterMaintOrder = _filterMaintOrder;
    }

    public ListViewMaintServiceType() {
    }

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
        // The session user is needed later for the sign-in that comes before each online request.
        sessionUser = UserDao.getSessionUser(databaseHelper);

        Bundle bundle = this.getArguments();

        if (bundle != null) {

            try {

                // getBoolean returns false when the key is absent.
                isVehicle = bundle.getBoolean("is_vehicle");
            } catch (Exception ex) {

                Utils.errorShows(ex);
            }
        }

        // setFields must run first, because loading uses swipeRefreshLayout, rvItems and search,
        // which it assigns.
        setFields(view);
        checkOnlineMode();

        rvItems.addOnItemTouchListener(new RecyclerItemClickListener(context, rvItems, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                Utils.hideKeyboardView(context, view);

                // The position indexes allData directly, which works only because it is the same
                // list the adapter holds.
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
    public boolean onQueryTextChange(String query) {

        MivirioLog.i(TAG, "onQueryTextChange: " + query);

        // Online, an empty query reloads at once, and a non-empty one reloads only when online is
        // forced while the app is offline; otherwise it waits for submit. Offline and not forced,
        // the inner check always passes, so every keystroke reloads from the local database.
        if (MivirioApplication.isOnline() || _forceOnline) {

            if (query.length() == 0) {

                checkOnlineMode();
            } else if (!MivirioApplication.isOnline()) {

                checkOnlineMode();
            }
        } else {

            if (!MivirioApplication.isOnline()) {

                checkOnlineMode();
            }
        }
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {

        MivirioLog.i(TAG, "onQueryTextSubmit: " + query);

        // Submitted queries reload only when longer than two characters or empty; for example,
        // "ab" is ignored and "abc" reloads.
        if (query.length() > 2) {

            checkOnlineMode();
        } else if (query.equals("")) {

            checkOnlineMode();
        }
        return true;
    }

    @Override
    public boolean onClose() {

        // Clears the text first so that the reload runs with no search term.
        search.setQuery("", true);

        MivirioLog.i(TAG, "onClose: " + search.getQuery().toString());

        checkOnlineMode();

        return true;
    }

    @Override
    public void setFields(View view) {

        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        rvItems = view.findViewById(R.id.recycler_view);
        search = view.findViewById(R.id.search_view);
        txtFooter = view.findViewById(R.id.txt_footer_recyclerview);
        btnClose = view.findViewById(R.id.btn_close);

        // Set Background Button
        ((MainActivity) getActivity()).setBackgroundColorButton(view);

        linearLayoutManager = new LinearLayoutManager(context);
        rvItems.setLayoutManager(linearLayoutManager);

        search.setOnQueryTextListener(this);
        search.setOnCloseListener(this);

        // The submit button is offered only for the online path, since offline search already
        // reloads on each keystroke.
        if (MivirioApplication.isOnline() || _forceOnline) {

            search.setSubmitButtonEnabled(true);
        }

        // Closing pops the back stack without sending any result to the target fragment.
        btnClose.setOnClickListener(v -> {

            Utils.hideKeyboardView(context, view);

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
    public void getData(final boolean isNextPage, final RecyclerView rvItems) {

        swipeRefreshLayout.setRefreshing(true);

        // Checks the real connection, apart from the app's online flag, so a forced-online load
        // still fails early with a message when there is no network.
        if (!Utils.isConnected(context)) {

            Utils.msgInternetChecks(context);
            swipeRefreshLayout.setRefreshing(false);
            return;
        }

        // A fresh load restarts at page 1 and empties the shown list right away, so old rows do
        // not stay visible while the request runs.
        if (!isNextPage) {

            page = 1;
            totalPages = 0;
            allData.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        // Estático e Singleton **
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        // The client is rebuilt and signed in before each request, and the data call is made only
        // if sign-in succeeds.
        MivirioClient.getInstance().createClient();
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {

                if (success) {

                    MivirioClient.getInstance().getMaintServiceType(getFilter(), new MivirioCallbacksClass<GenericResponseGet<MaintServiceType>>() {
                        @Override
                        public void onResponse(GenericResponseGet<MaintServiceType> response) {

                            // A response with null data just stops the spinner and leaves the list
                            // as it was.
                            if (response.getData() != null) {

                                // The scroll listener compares page against this value to decide
                                // whether another page exists.
                                totalPages = MivirioClient.logMetaTable(response.getMeta(), "unknown_online", page);

                                txtFooter.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(response.getMeta().getCount())));

                                swipeRefreshLayout.setRefreshing(false);

                                // For an appended page, curSize is taken before addAll so the
                                // inserted range starts at the old end; with 20 rows and 20 new
                                // ones, 20 items are inserted starting at position 20. The notify
                                // is posted because RecyclerView must not be changed during a
                                // scroll callback.
                                if (isNextPage) {

                                    // Lista Atual:
                                    int curSize = adapter.getItemCount();
                                    // Add a lista Logo abaixo:
                                    allData.addAll(response.getData());

                                    // Atualiza ultima parte da lista:
                                    rvItems.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            adapter.notifyItemRangeInserted(curSize, response.getData().size());
                                        }
                                    });

                                } else {

                                    // Lista Atual:
                                    allData = response.getData();
                                    adapter = new RecyclerViewAdapter(allData, context, table);
                                    // The outer field is used here because the rvItems parameter
                                    // is null on a fresh load.
                                    ListViewMaintServiceType.this.rvItems.setAdapter(adapter);
                                }
                            } else {

                                swipeRefreshLayout.setRefreshing(false);
                            }
                        }

                        @Override
                        public void onFailure(HTTPResponse error) {

                            swipeRefreshLayout.setRefreshing(false);

                            // Both failure paths stop the spinner before showing the error, so the
                            // list is not left refreshing.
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

        Map<String, String> params = new HashMap<>();
        // Filters:
        ArrayList filters = new ArrayList<>();

        if (!search.getQuery().toString().isEmpty()) {

            // The search text is matched against both the description and abbreviation fields.
            params.put("query[description,abbreviation]", search.getQuery().toString());
        }

        // Ignore if disable all filters
        if (!_filterMaintOrder) {

            // This filter is added only while _isSystematic is true; its value "0" is sent as
            // written.
            if (_isSystematic){

                filters.add(MivirioClient.getFilter(table + ".is_sistematic", "0"));
            }

            if (_filterRecyclerView != null) {

                if (_filterRecyclerView.getArea() != null) {

                    // Adds an OR filter on the chosen area's id, but only when a filter object
                    // with an area has been set.
                    filters.add(MivirioClient.getFilterOR("AREAS_MAINT_SERVICE_TYPE_AREAS_FILTER", String.valueOf(_filterRecyclerView.getArea().getId()), "SF", "maint_service_types"));
                }
            }

            // Unless _filterMaintOrder is set, only active service types are requested.
            filters.add(MivirioClient.getFilter("maint_service_types.is_active", "true"));
        }

        // Filters:
        params.put("page", String.valueOf(page));

        // When _filterMaintOrder is true, the list stays empty and the filter parameter is an
        // empty JSON array.
        params.put("filter", MivirioClient.getJSON(filters));
        params.put("lang", String.valueOf(Utils.getLocaleDevice()));
        params.put("limit", String.valueOf(MivirioClient.numberDataPages));

        return params;
    }

    @Override
    public void prepareListDataOnline() {

        if (Utils.isConnected(context)) {

            // Pull-to-refresh restarts from page 1 rather than reloading the current page.
            swipeRefreshLayout.setOnRefreshListener(() -> getData(false, null));

            // The old listener is removed so that repeated reloads do not stack listeners that
            // would each trigger loads.
            if (scrollListener != null) {
                rvItems.removeOnScrollListener(scrollListener);
            }
            scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {

                    MivirioLog.i(TAG, "onLoadMore: " + page + " totalItemsCount: " + totalItemsCount);

                    // Uses the static page counter, not the listener's own page argument; for
                    // example, with page 3 and totalPages 3, nothing more is fetched.
                    if (ListViewMaintServiceType.page >= totalPages) {

                        MivirioLog.i(TAG, "Já fez a sincronização de todas as paginas");
                    } else {

                        if (Utils.isConnected(context)) {

                            swipeRefreshLayout.setRefreshing(true);
                            // page is raised before getData so that getFilter sends the next page
                            // number.
                            ++ListViewMaintServiceType.page;
                            getData(true, view);
                        } else {

                            Utils.msgInternetChecks(context);
                        }
                    }
                }
            };

            // Adds the scroll listener to RecyclerView
            rvItems.addOnScrollListener(scrollListener);

            getData(false, null);
        } else {

            Utils.msgInternetChecks(context);
        }
    }

    @Override
    public void prepareListDataLocal() {

        try {
            // The local list has nothing to refresh, so a pull only stops the spinner.
            swipeRefreshLayout.setOnRefreshListener(() -> swipeRefreshLayout.setRefreshing(false));

            long count = RecyclerViewDao.getCountMaintServiceType(databaseHelper, _filterRecyclerView, search.getQuery().toString(), isVehicle, _filterMaintOrder);

            // The local first page is 0, while the online first page is 1.
            allData = RecyclerViewDao.getAllMaintServiceType(databaseHelper, 0, _filterRecyclerView, search.getQuery().toString(), isVehicle, _filterMaintOrder);
            adapter = new RecyclerViewAdapter(allData, getActivity(), table);
            rvItems.setAdapter(adapter);

            // The footer keeps its previous text when the count is negative.
            if (count >= 0) {

                txtFooter.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(count)));
            }

            if (scrollListener != null) {
                rvItems.removeOnScrollListener(scrollListener);
            }
            scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {

                @Override
                public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {

                    // Further local pages load while the shown rows do not exceed the count, and
                    // they use the listener's page argument.
                    if (allData.size() <= count) {

                        List<MaintServiceType> moreItems = RecyclerViewDao.getAllMaintServiceType(databaseHelper, page, _filterRecyclerView, search.getQuery().toString(), isVehicle, _filterMaintOrder);
                        int curSize = adapter.getItemCount();
                        allData.addAll(moreItems);

                        view.post(new Runnable() {
                            @Override
                            public void run() {

                                // The inserted range uses the number of rows actually added, which
                                // may be fewer than a full page.
                                adapter.notifyItemRangeInserted(curSize, allData.size() - curSize);
                            }
                        });
                    }
                }
            };

            // Adds the scroll listener to RecyclerView
            rvItems.addOnScrollListener(scrollListener);
        } catch (Exception e) {

            // Any failure in the local load is shown, and the list stays as it was before the
            // call.
            Utils.errorShows(e);
        }
    }

    @Override
    public void sendData() {

        Intent intent = new Intent();
        // Returns both the id and the whole item as Gson JSON, so the receiver can rebuild it
        // without another query.
        intent.putExtra("maint_service_type_id", itemSelected.getId());
        intent.putExtra("maint_service_type", new Gson().toJson(itemSelected));
        // Requires the opener to have set a target fragment and request code; the result goes to
        // it directly before this fragment is popped.
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
        getFragmentManager().popBackStack();
    }
}//ListViewMaintServiceType
