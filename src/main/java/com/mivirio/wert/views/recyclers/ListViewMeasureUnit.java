/*
 * Shows a searchable, paged list of measure units and hands the tapped one back to the fragment
 * that opened it. Online, it signs in, then fetches pages from the server with a filter built from
 * the search text and an optional FilterRecyclerView, and appends later pages as the user scrolls.
 * Offline, it reads the row count and pages from the local database through RecyclerViewDao.
 * Search, close and refresh events all go through checkOnlineMode, which picks the online or local
 * path. The page counter and total page count are static, so every instance shares them, and only
 * a full reload resets them.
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
import com.mivirio.wert.models.MeasureUnit;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.FilterRecyclerView;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListViewMeasureUnit extends Fragment implements SearchView.OnQueryTextListener, SearchView.OnCloseListener, InterfaceMivirio, ListViewMivirio {

    protected static final String TAG = "ListViewMeasureUnit";
    /**
     * Key read from the arguments bundle in onCreateView; getHasFilterFuel returns the same key.
     */
    protected static final String HAS_FILTER_FUEL = "has_filter_fuel";
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Server page last requested, starting at 1. A full reload sets it back to 1, onLoadMore
     * raises it before a scroll load, and a failed scroll load lowers it again.
     */
    private static int page = 1;
    /**
     * Page count taken from the response meta; onLoadMore stops loading once page reaches it. It
     * is 0 right after a reset.
     */
    private static int totalPages;
    /**
     * Null unless setFilterRecyclerView is called. It feeds both the online filter and the local
     * queries, so it has to be set before onCreateView runs the first load.
     */
    private FilterRecyclerView _filterRecyclerView = null;
    /**
     * Used as the column prefix in search conditions, as the adapter's table name and when mapping
     * request errors.
     */
    private static String table = "measure_units";
    static DatabaseHelper databaseHelper;
    private LinearLayoutManager linearLayoutManager;
    private EndlessRecyclerViewScrollListener scrollListener;
    private RecyclerView rvItems;
    Context context;
    private RecyclerViewAdapter adapter;
    /**
     * Backs the adapter and is indexed by adapter position on item click. A full load replaces it
     * and a scroll load appends to it.
     */
    private List<MeasureUnit> allData = new ArrayList<>();
    private MeasureUnit itemSelected = new MeasureUnit();
    private SearchView search;
    private static SessionUser sessionUser;
    private TextView txtFooter;
    private Button btnClose;
    /**
     * Read from the arguments and passed only to the local database queries, as is filterFuel.
     */
    private boolean isFuel = false;
    private boolean filterFuel = false;

    public void setFilterRecyclerView(FilterRecyclerView _filterRecyclerView) {
        this._filterRecyclerView = _filterRecyclerView;
    }

    public ListViewMeasureUnit() {
        // Required empty public constructor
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

        View view = inflater.inflate(R.layout.activity_recycler_view, container, false); // Inflate the layout for this fragment

        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);
        sessionUser = UserDao.getSessionUser(databaseHelper);

        // getArguments returns null when no arguments were set, and the getBoolean calls below
        // would then throw, so the opener must always supply a bundle.
        Bundle bundle = getArguments(); // retrieve the parameters

        isFuel = bundle.getBoolean("is_fuel");
        filterFuel = bundle.getBoolean(HAS_FILTER_FUEL);

        setFields(view);

        // Runs after setFields because both load paths use swipeRefreshLayout, rvItems and search.
        checkOnlineMode();

        rvItems.addOnItemTouchListener(
                new RecyclerItemClickListener(context, rvItems,
                        new RecyclerItemClickListener.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                Utils.hideKeyboardView(context, view);
                                // The position is an index into allData, which matches the
                                // adapter's rows. sendData then delivers the item and closes this
                                // fragment.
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

    public static String getHasFilterFuel() {
        return HAS_FILTER_FUEL;
    }

    @Override
    public boolean onClose() {

        // Clearing the query first means the reload below sees empty text, so the whole list comes
        // back.
        search.setQuery("", true);

        MivirioLog.i(TAG, "onClose: " + search.getQuery().toString());

        checkOnlineMode();

        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        MivirioLog.i(TAG, "onQueryTextSubmit: " + s);
        // A submit with one or two characters does nothing, while longer text or an empty field
        // reloads. For example, "kg" is ignored and "lit" runs a search.
        if (s.length() > 2) {
            checkOnlineMode();
        } else if (s.equals("")) {
            checkOnlineMode();
        }
        return true;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        MivirioLog.i(TAG, "onQueryTextChange: " + s);
        // Online, typing reloads only when the field becomes empty, which brings back the full
        // list. Offline, every keystroke queries the local database again.
        if (MivirioApplication.isOnline() && s.length() == 0) {
            checkOnlineMode();
        } else if (!MivirioApplication.isOnline()) {
            checkOnlineMode();
        }
        return true;
    }

    @Override
    public void setFields(View view) {

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);

        rvItems = (RecyclerView) view.findViewById(R.id.recycler_view);

        search = (SearchView) view.findViewById(R.id.search_view);

        txtFooter = (TextView) view.findViewById(R.id.txt_footer_recyclerview);

        btnClose = (Button) view.findViewById(R.id.btn_close);

        ((MainActivity) getActivity()).setBackgroundColorButton(view);

        linearLayoutManager = new LinearLayoutManager(context);

        rvItems.setLayoutManager(linearLayoutManager);

        search.setOnQueryTextListener(this);

        search.setOnCloseListener(this);

        // The submit button is enabled only online, because online searches run on submit rather
        // than on each change.
        if (MivirioApplication.isOnline()) {
            search.setSubmitButtonEnabled(true);
        }

        // Hides the keyboard using the fragment's root view, then pops the back stack without
        // sending a result to the target.
        btnClose.setOnClickListener(view12 -> {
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
    public void getData(final boolean syncPage, RecyclerView recyclerView) {

        // Turns the spinner on before the connection check; each exit path below turns it off
        // again.
        swipeRefreshLayout.setRefreshing(true);

        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            swipeRefreshLayout.setRefreshing(false);
            return;
        }

        // A non-scroll call starts paging over and empties the list. The adapter is notified so
        // old rows disappear before the response arrives.
        if (!syncPage) {
            page = 1;
            totalPages = 0;
            allData.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        // Each fetch signs in first, and getMeasureUnit runs only when sign-in reports success.
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().createClient();

        MivirioClient.getInstance().getSignIn(
                new MivirioCallbacks() {
                    @Override
                    public void onResponse(Boolean success) {

                        if (success) {
                            MivirioClient.getInstance().getMeasureUnit(getFilter(), new MivirioCallbacksClass<GenericResponseGet<MeasureUnit>>() {
                                @Override
                                public void onResponse(GenericResponseGet<MeasureUnit> response) {
                                    if (response.getData() != null) {
                                        // logMetaTable returns the page total that onLoadMore
                                        // checks against.
                                        totalPages = MivirioClient.logMetaTable(response.getMeta(), "unknown_online", page);

                                        txtFooter.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(response.getMeta().getCount())));

                                        swipeRefreshLayout.setRefreshing(false);

                                        // positionStart is read before the new rows are added, so
                                        // the inserted range begins at the old end. The notify is
                                        // posted because this path is started from a scroll
                                        // callback.
                                        if (syncPage) { // this is a scroll!
                                            final int positionStart = adapter.getItemCount();
                                            final int insertedCount = response.getData().size();

                                            allData.addAll(response.getData());

                                            recyclerView.post(() -> adapter.notifyItemRangeInserted(positionStart, insertedCount));
                                        } else // this is an update or the first request
                                        {
                                            // A full load swaps in both a new list and a new
                                            // adapter, so the recyclerView argument, which is null
                                            // here, is never used.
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
                                    // Takes back the increment made in onLoadMore, so the next
                                    // scroll asks for the same page again.
                                    if (syncPage) page--;
                                    swipeRefreshLayout.setRefreshing(false);
                                    Utils.alertErrors(context, Utils.getRetrofitError(error, table, context));
                                }
                            });
                        } else {
                            if (syncPage) page--;
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onFailure(HTTPResponse error) {
                        if (syncPage) page--;
                        swipeRefreshLayout.setRefreshing(false);
                        Utils.alertErrors(context, Utils.getRetrofitError(error, table, context));
                    }
                });
    }

    @Override
    public Map<String, String> getFilter() {
        Map<String, String> filter = new HashMap<>();

        ArrayList finalFilter = new ArrayList<>();

        // The search text is matched against both abbreviation and description with ILIKE, joined
        // by OR.
        if (!this.search.getQuery().toString().isEmpty()) {
            String conditions = table + ".abbreviation ILIKE ? OR " + table + ".description ILIKE ?";

            finalFilter.add(MivirioClient.getFilterOR(conditions, MivirioClient.getArrayOfValues(conditions, this.search.getQuery().toString()), "", ""));
        }

        // Adds the conditions from _filterRecyclerView, if any, to the search condition.
        finalFilter = TabFilterLogicTree.setFilterRecyclerViewOnlineWildCard(table, finalFilter, _filterRecyclerView, false);

        // page is read at call time, which is why onLoadMore raises it before calling getData.
        filter.put("page", String.valueOf(page));
        filter.put("filter", MivirioClient.getJSONArray(finalFilter));
        filter.put("lang", String.valueOf(Utils.getLocaleDevice()));
        // Page size sent to the server, taken from MivirioClient.numberDataPages.
        filter.put("limit", String.valueOf(MivirioClient.numberDataPages));

        return filter;
    }

    @Override
    public void prepareListDataOnline() {
        if (Utils.isConnected(context)) {
            //Adicionando o evento
            swipeRefreshLayout.setOnRefreshListener(
                    () -> getData(false, null)
            );

            // Removes the previous listener first so repeated reloads don't stack listeners that
            // would each start loads.
            if (scrollListener != null) {
                rvItems.removeOnScrollListener(scrollListener);
            }
            scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {

                    MivirioLog.i(TAG, "onLoadMore: " + page + " totalItemsCount: " + totalItemsCount);

                    // Checks the static page field, not the listener's own page argument. For
                    // example, with totalPages 3, once page 3 has loaded, further scrolls only
                    // log.
                    if (ListViewMeasureUnit.page >= totalPages) {
                        MivirioLog.i(TAG, "Já fez a sincronização de todas as paginas");
                    } else {
                        if (Utils.isConnected(context)) {
                            swipeRefreshLayout.setRefreshing(true);
                            ListViewMeasureUnit.page++;
                            getData(true, view);
                        } else {
                            Utils.msgInternetChecks(context);
                        }
                    }
                }
            };
            // Adiciona o gesto de scrollar
            rvItems.addOnScrollListener(scrollListener);

            getData(false, null);
        } else {
            Utils.msgInternetChecks(context);
        }
    }

    @Override
    public void prepareListDataLocal() {
        try {
            // Offline there is nothing to refresh, so a swipe only stops the spinner.
            swipeRefreshLayout.setOnRefreshListener(() -> swipeRefreshLayout.setRefreshing(false));
            // Total number of matching local rows, used for the footer and to stop paging.
            long count = RecyclerViewDao.getCountMeasureUnit(databaseHelper, _filterRecyclerView, search.getQuery().toString(), isFuel, filterFuel);

            // Page 0 is the first local page.
            allData = RecyclerViewDao.getAllMeasureUnit(databaseHelper, 0, _filterRecyclerView, search.getQuery().toString(), isFuel, filterFuel);

            adapter = new RecyclerViewAdapter<>(allData, getActivity(), table);

            rvItems.setAdapter(adapter);

            // When the count is negative, the footer keeps its previous text.
            if (count >= 0) {
                txtFooter.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(count)));
            }
            // Adionando o gesto de scrollar
            if (scrollListener != null) {
                rvItems.removeOnScrollListener(scrollListener);
            }
            scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                    // Local loading continues while allData holds no more rows than count.
                    if (allData.size() > count) {
                        // This is over
                    } else {
                        // Unlike the online path, this uses the listener's own page number for the
                        // database query.
                        List<MeasureUnit> list = RecyclerViewDao.getAllMeasureUnit(databaseHelper, page, _filterRecyclerView, search.getQuery().toString(), isFuel, filterFuel);

                        final int positionStart = adapter.getItemCount();
                        final int insertedCount = list.size();

                        allData.addAll(list);

                        view.post(() ->adapter.notifyItemRangeInserted(positionStart, insertedCount));
                    }
                }
            };
            // adiciona o gesto ao objeto recyclerview
            rvItems.addOnScrollListener(scrollListener);
        } catch (Exception e) {
            // Any exception during local loading is passed to Utils.errorShows instead of being
            // thrown.
            Utils.errorShows(e);
        }
    }

    @Override
    public void sendData() {
        Intent intent = new Intent();

        // Returns both the id and the whole item as JSON. A target fragment must have been set;
        // otherwise getTargetFragment returns null and the call below throws.
        intent.putExtra("measure_unit_id", itemSelected.getId());
        intent.putExtra("measure_unit", new Gson().toJson(itemSelected));
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
        getFragmentManager().popBackStack();
    }
}
