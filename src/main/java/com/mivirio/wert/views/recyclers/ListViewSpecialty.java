/*
 * Shows a searchable list of specialties for the user to pick one, loading rows from the remote
 * service page by page or from the local database. checkOnlineMode makes that choice from
 * connectivity and the force-online flag, then calls prepareListDataOnline or
 * prepareListDataLocal. Each of those builds a new adapter and a new endless-scroll listener.
 * Online pages come from getData, which signs in and then requests specialties with the parameters
 * built by getFilter. The page counter and page total are static, so every instance shares them.
 * Search events run checkOnlineMode again, and tapping a row returns that specialty to the target
 * fragment and pops the back stack.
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
import com.mivirio.wert.models.Specialty;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.FilterRecyclerView;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListViewSpecialty extends Fragment implements SearchView.OnQueryTextListener, SearchView.OnCloseListener, InterfaceMivirio, ListViewMivirio {

    Context context;
    /**
     * Static, so all instances share it; each onCreateView assigns it again from the current
     * activity.
     */
    static DatabaseHelper databaseHelper;

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView rvItems;
    private LinearLayoutManager linearLayoutManager;
    private EndlessRecyclerViewScrollListener scrollListener;
    private RecyclerViewAdapter adapter;
    private SearchView search;
    private TextView txtFooter;
    private Button btnClose;

    /**
     * Page of the online request, starting at 1. The scroll listener's onLoadMore has a parameter
     * with the same name, so that code writes ListViewSpecialty.page to reach this field.
     */
    private static int page = 1;
    /**
     * Set from the response metadata on each online load. It stays 0 until the first response
     * arrives, so the onLoadMore guard blocks any further page before then.
     */
    private static int totalPages;

    private static SessionUser sessionUser;
    private FilterRecyclerView _filterRecyclerView = null;
    /**
     * Rows the adapter shows. A fresh load replaces this list and a load-more appends to it. The
     * click handler indexes into it, so it must stay the same object the current adapter was built
     * on.
     */
    private List<Specialty> allData = new ArrayList<>();
    private Specialty itemSelected = new Specialty();
    /**
     * Passed to the adapter and to the error formatter, and used as the column prefix in the
     * filters built by getFilter.
     */
    private static String table = "specialties";

    /**
     * When true, the online path is used even when MivirioApplication reports offline.
     */
    private Boolean _forceOnline = false;
    public void setFilterRecyclerView(FilterRecyclerView filterRecyclerView) {
        this._filterRecyclerView = filterRecyclerView;
    }

    public void setForceOnline(Boolean _forceOnline) {
        this._forceOnline = _forceOnline;
    }

    protected static final String TAG = getTAG();
    public static String getTAG(){
        return "ListViewSpecialty";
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
        // The session user is read once here; getData uses it for the sign-in before every
        // request.
        sessionUser = UserDao.getSessionUser(databaseHelper);

        this.setFields(view);
        // The first load runs here and must come after setFields, because both loaders use the
        // views that setFields binds.
        this.checkOnlineMode();

        rvItems.addOnItemTouchListener(new RecyclerItemClickListener(context, rvItems,
                new RecyclerItemClickListener.OnItemClickListener() {

                    @Override
                    public void onItemClick(View view, int position) {
                        Utils.hideKeyboardView(context, view);
                        // The adapter is built on allData, so the adapter position is also an
                        // index into allData.
                        itemSelected = allData.get(position);
                        sendData();
                    }

                    @Override
                    public void onLongItemClick(View view, int position) {
                    }
                }));
        return view;
    }

    /**
     * Event Click Closed SearchView
     *
     * @return Boolean
     */
    @Override
    public boolean onClose() {
        search.setQuery("", true);
        MivirioLog.i(TAG, "onClose: " + search.getQuery().toString());
        // The query is cleared before this call, so the reload runs without the description
        // filter.
        this.checkOnlineMode();

        return true;
    }

    /**
     * Event Click Submitted SearchView
     *
     * @return Boolean
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        MivirioLog.i(TAG, "onQueryTextSubmit: " + query);
        // Submitting reloads only for an empty query or one of three or more characters. For
        // example, "ca" is ignored and "car" reloads.
        if (query.length() > 2) {
            this.checkOnlineMode();
        } else if (query.equals("")) {
            this.checkOnlineMode();
        }

        return true;
    }

    /**
     * Event ChangeText SearchView
     *
     * @return Boolean
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        MivirioLog.i(TAG, "onQueryTextChange: " + newText);
        // Online, or forced, typing reloads only when the text becomes empty, or when the app is
        // offline but forced. Otherwise it waits for submit. Offline and not forced, every
        // keystroke reloads the local list, so filtering is live.
        if (MivirioApplication.isOnline() || _forceOnline) {
            if (newText.length() == 0) {
                this.checkOnlineMode();
            } else if (!MivirioApplication.isOnline()) {
                this.checkOnlineMode();
            }
        } else {
            if (!MivirioApplication.isOnline()) {
                this.checkOnlineMode();
            }
        }

        return true;
    }

    /**
     * Set all Fields
     */
    @Override
    public void setFields(View view) {
        //Init Fields
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        rvItems = view.findViewById(R.id.recycler_view);
        search = view.findViewById(R.id.search_view);
        txtFooter = view.findViewById(R.id.txt_footer_recyclerview);
        btnClose = view.findViewById(R.id.btn_close);

        //Init Loading
        ((MainActivity) getActivity()).setBackgroundColorButton(view);

        //Init items
        linearLayoutManager = new LinearLayoutManager(context);
        rvItems.setLayoutManager(linearLayoutManager);

        //Init events
        search.setOnQueryTextListener(this);
        search.setOnCloseListener(this);

        // Checked once, when the view is set up, so the submit button reflects the mode at that
        // moment.
        if (MivirioApplication.isOnline() || _forceOnline) {
            search.setSubmitButtonEnabled(true);
        }

        btnClose.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, view);
            // Closing this way returns without sending any result to the target fragment.
            getFragmentManager().popBackStack();
        });
    }

    /**
     * Check Online Mode
     */
    @Override
    public void checkOnlineMode() {

        // The local path is taken only when the app is offline and online mode is not forced.
        if (!MivirioApplication.isOnline() && !_forceOnline) {
            this.prepareListDataLocal();
        } else {
            this.prepareListDataOnline();
        }
    }

    /**
     * Get Data
     */
    @Override
    public void getData(boolean loadMore, RecyclerView view) {
        // Every exit path below, success or failure, turns this spinner off again.
        swipeRefreshLayout.setRefreshing(true);
        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            swipeRefreshLayout.setRefreshing(false);
            return;
        }

        // A fresh load resets paging and empties the list. It notifies the old adapter so stale
        // rows disappear before the response arrives.
        if (!loadMore){
            this.page = 1;
            this.totalPages = 0;
            allData.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        // The service signs in first, and the specialties request is sent only if sign-in
        // succeeds.
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().createClient();
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    MivirioClient.getInstance().getSpecialties(getFilter(), new MivirioCallbacksClass<GenericResponseGet<Specialty>>() {
                        @Override
                        public void onResponse(GenericResponseGet<Specialty> response) {

                            if (response.getData() != null) {
                                // The onLoadMore guard compares the static page counter against
                                // this total.
                                totalPages = MivirioClient.getInstance().logMetaTable(response.getMeta(), "unknown_online", page);

                                txtFooter.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(response.getMeta().getCount())));

                                swipeRefreshLayout.setRefreshing(false);

                                if (loadMore) {
                                    // The current size is read before the append, so the
                                    // notification covers exactly the new rows. For example, 20
                                    // rows plus 20 new ones gives an insert at 20 with a count of
                                    // 20.
                                    int curSize = adapter.getItemCount();
                                    allData.addAll(response.getData());
                                    int insertedCount = response.getData().size();

                                    // The notification is posted, because RecyclerView rejects
                                    // adapter changes made during a scroll callback, and
                                    // onLoadMore runs inside one.
                                    view.post(new Runnable() {

                                        @Override
                                        public void run() {
                                            adapter.notifyItemRangeInserted(curSize, insertedCount);
                                        }
                                    });
                                } else {
                                    // A fresh load swaps in both the list and a new adapter, so
                                    // the click handler reads the new list.
                                    allData = response.getData();
                                    adapter = new RecyclerViewAdapter<>(allData, context, table);
                                    rvItems.setAdapter(adapter);
                                }

                            } else {
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        }

                        @Override
                        public void onFailure(HTTPResponse error) {
                            swipeRefreshLayout.setRefreshing(false);
                            Utils.alertErrors(context,
                                    Utils.getRetrofitError(error, table, context)
                            );
                        }
                    });
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                swipeRefreshLayout.setRefreshing(false);
                Utils.alertErrors(context,
                        Utils.getRetrofitError(error, table, context)
                );
            }
        });
    }

    /**
     * Get Filter
     *
     * @return request parameters
     */
    @Override
    public Map<String, String> getFilter() {

        Map<String, String> sendFilter = new HashMap<>();
        List<Map<String, String>> filterOperator = new ArrayList<>();
        // A non-empty query adds a case-insensitive ILIKE match on the description column.
        if (!search.getQuery().toString().isEmpty()) {
            String nameFilter = table + ".description ILIKE ?";
            filterOperator.add(MivirioClient.getInstance().getFilterOR(nameFilter, MivirioClient.getInstance().getArrayOfValues(nameFilter, search.getQuery().toString()), "", ""));
        }

        if (_filterRecyclerView != null) {
            if (_filterRecyclerView.getArea() != null) {
                // When an area filter has been set, the request is narrowed to that area's id.
                filterOperator.add(MivirioClient.getInstance().getFilterOR("AREAS_SPECIALTY_FILTER", String.valueOf(_filterRecyclerView.getArea().getId()), "SF", table));
            }
        }

        // Every request also keeps only active specialties.
        filterOperator.add(MivirioClient.getInstance().getFilter(table + ".is_active", "true"));
        // The page is read from the static counter, which is why onLoadMore increments it before
        // calling getData.
        sendFilter.put("page", String.valueOf(page));
        sendFilter.put("filter", MivirioClient.getInstance().getJSONArray(filterOperator));
        sendFilter.put("lang", String.valueOf(Utils.getLocaleDevice()));
        sendFilter.put("limit", String.valueOf(MivirioClient.numberDataPages));

        return sendFilter;
    }

    /**
     * Prepare to Load List Online
     */
    @Override
    public void prepareListDataOnline() {

        if (Utils.isConnected(context)) {

            // Pull-to-refresh runs a fresh load. A null view is fine because getData uses the view
            // only for load-more.
            swipeRefreshLayout.setOnRefreshListener(() -> getData(false, null));
            // The previous listener is removed so listeners do not pile up across reloads. The new
            // one starts with its own counters.
            if (scrollListener != null) {
                rvItems.removeOnScrollListener(scrollListener);
            }
            scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                    MivirioLog.i(TAG, "onLoadMore: " + page + " totalItemsCount: " + totalItemsCount);

                    // For example, with totalPages 3, pages 2 and 3 are requested and then loading
                    // stops.
                    if (ListViewSpecialty.page >= totalPages) {
                        MivirioLog.i(TAG, "Já fez a sincronização de todas as paginas");
                        return;
                    }

                    if (Utils.isConnected(context)) {
                        swipeRefreshLayout.setRefreshing(true);
                        ListViewSpecialty.page += 1;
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

    /**
     * Prepare to Load List Local
     */
    @Override
    public void prepareListDataLocal() {

        try {
            // Offline, pull-to-refresh only stops the spinner and loads nothing.
            swipeRefreshLayout.setOnRefreshListener(() -> swipeRefreshLayout.setRefreshing(false));
            // The count and the first page (offset argument 0) use the same area filter and query,
            // so the footer total matches the listed rows.
            long countData = RecyclerViewDao.getCountSpecialty(databaseHelper, _filterRecyclerView, search.getQuery().toString());

            allData = RecyclerViewDao.getAllSpecialty(databaseHelper, 0, _filterRecyclerView, search.getQuery().toString());
            adapter = new RecyclerViewAdapter<>(allData, getActivity(), table);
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
                    // More local rows are fetched while the list size does not exceed the count.
                    // When the size equals the count, one more query still runs and appends
                    // whatever it returns, possibly nothing.
                    if (allData.size() <= countData) {
                        // The page argument comes from the scroll listener's own counter, not the
                        // static online page.
                        List<Specialty> dataLocal = RecyclerViewDao.getAllSpecialty(databaseHelper, page, _filterRecyclerView, search.getQuery().toString());
                        int curSize = adapter.getItemCount();
                        allData.addAll(dataLocal);
                        int insertedCount = dataLocal.size();

                        view.post(new Runnable() {
                            @Override
                            public void run() {
                                adapter.notifyItemRangeInserted(curSize, insertedCount);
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

    /**
     * Send selected specialty back to the target fragment
     */
    @Override
    public void sendData() {
        Intent intent = new Intent();
        // Both the id and the whole specialty as Gson JSON are sent, so the receiver can rebuild
        // the object without another lookup.
        intent.putExtra("specialty_id", itemSelected.getId());
        intent.putExtra("specialty", new Gson().toJson(itemSelected));
        // The result goes to the fragment set as target, using its request code and RESULT_OK, so
        // the caller must set a target fragment before showing this one.
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
        getFragmentManager().popBackStack();
    }
}
