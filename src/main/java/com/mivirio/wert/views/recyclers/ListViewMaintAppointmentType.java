/*
 * Shows a searchable, paged list of maintenance appointment types and hands the tapped one back to
 * the fragment that opened it. After the views are bound, checkOnlineMode picks the data source.
 * Online, getData signs in and then fetches server pages using the map built by getFilter.
 * Offline, prepareListDataLocal reads pages from the local database. Either path installs a fresh
 * EndlessRecyclerViewScrollListener that appends further pages to allData. The session, database
 * helper and page counters are static, so every instance of the fragment shares them.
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
import com.mivirio.wert.models.MaintAppointmentType;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.FilterRecyclerView;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListViewMaintAppointmentType extends Fragment implements SearchView.OnQueryTextListener, SearchView.OnCloseListener, InterfaceMivirio, ListViewMivirio {
    protected static final String TAG = "ListViewMaintAppointmentType";
    private SwipeRefreshLayout swipeRefreshLayout;
    private static SessionUser sessionUser;
    /**
     * Current server page, starting at 1. A full reload resets it and onLoadMore increments it
     * before each paging request; getFilter sends it as "page".
     */
    private static int page = 1;
    /**
     * Set from the response meta after each server reply. Before the first reply it is 0, so a
     * scroll with page at 1 loads nothing more.
     */
    private static int totalPages = 0;
    /**
     * Table key passed to the adapter and to the error-message helper.
     */
    private static String table = "maint_appointment_types";
    private LinearLayoutManager linearLayoutManager;
    private EndlessRecyclerViewScrollListener scrollListener;
    Context context;
    private SearchView search;
    private RecyclerView rvItems;
    private TextView txtFooter;
    static DatabaseHelper databaseHelper;
    private Button btnClose;
    private RecyclerViewAdapter adapter;
    /**
     * Optional area filter; null means no area restriction for both server and local queries. Set
     * it before the list loads for it to affect the first load.
     */
    private FilterRecyclerView _filterRecyclerView = null;
    /**
     * Backing list for the adapter: replaced on full loads, appended on paging. Row clicks index
     * into it by adapter position.
     */
    private List<MaintAppointmentType> allData = new ArrayList<>();
    private MaintAppointmentType itemSelected = new MaintAppointmentType();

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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: context and the database helper must exist before the session lookup and
        // setFields, and setFields binds the views that checkOnlineMode then loads into.
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.activity_recycler_view, container, false);
        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);
        sessionUser = UserDao.getSessionUser(databaseHelper);
        setFields(view);
        checkOnlineMode();
        rvItems.addOnItemTouchListener(new RecyclerItemClickListener(context, rvItems, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Selects the clicked item and returns it to the target fragment
                Utils.hideKeyboardView(context, view);
                // The adapter is built over this same list, so positions line up with allData.
                itemSelected = allData.get(position);
                sendData();
            }

            // Long presses are ignored.
            @Override
            public void onLongItemClick(View view, int position) {
            }
        }));
        return view;
    }

    @Override
    public boolean onClose() {
        // Clears the search text so the following reload is unfiltered.
        search.setQuery("", true);
        MivirioLog.i(TAG, "onClose: " + search.getQuery().toString());
        checkOnlineMode();
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String newText) {
        MivirioLog.i(TAG, "onQueryTextSubmit: " + newText);
        // Submits of one or two characters are ignored; for example "ab" does nothing, "abc"
        // reloads with the query and "" reloads everything.
        if (newText.length() > 2) {
            checkOnlineMode();
        } else if (newText.equals("")) {
            checkOnlineMode();
        }
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        MivirioLog.i(TAG, "onQueryTextChange: " + newText);
        // When online, typing reloads only once the box is emptied and searching waits for submit.
        // When offline, every keystroke reloads from the database, so local search is live.
        if (MivirioApplication.isOnline() && newText.length() == 0) {
            checkOnlineMode();
        } else if (!MivirioApplication.isOnline())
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

        ((MainActivity) getActivity()).setBackgroundColorButton(view);
        linearLayoutManager = new LinearLayoutManager(context);
        rvItems.setLayoutManager(linearLayoutManager);
        search.setOnQueryTextListener(this);
        search.setOnCloseListener(this);
        // The submit button appears only online, because offline search already runs on each
        // change.
        if (MivirioApplication.isOnline())
            search.setSubmitButtonEnabled(true);

        btnClose.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, view);
            // Closing pops the fragment without sending any result.
            getFragmentManager().popBackStack();
        });
    }

    @Override
    public void checkOnlineMode() {
        if (MivirioApplication.isOnline())
            prepareListDataOnline();
        else
            prepareListDataLocal();
    }

    @Override
    public void getData(boolean paging, RecyclerView recyclerView) {
        // The spinner shows at once, and each exit path below turns it off.
        swipeRefreshLayout.setRefreshing(true);
        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        // Full reload: reset both counters and empty the list, notifying the adapter so old rows
        // disappear before the reply arrives.
        if (!paging) {
            page = 1;
            totalPages = 0;
            allData.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        // Login data is set and the client rebuilt before every fetch. The data request runs only
        // after sign-in reports success.
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().createClient();
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    MivirioClient.getInstance().getMaintAppointmentType(getFilter(), new MivirioCallbacksClass<GenericResponseGet<MaintAppointmentType>>() {
                        @Override
                        public void onResponse(GenericResponseGet<MaintAppointmentType> response) {
                            if (response.getData() != null) {
                                // logMetaTable's return value becomes the total page count that
                                // onLoadMore checks against.
                                totalPages = MivirioClient.getInstance().logMetaTable(response.getMeta(), "unknown_online", page);
                                txtFooter.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(response.getMeta().getCount())));
                                swipeRefreshLayout.setRefreshing(false);
                                // curSize is captured before addAll so the inserted range starts
                                // at the old end. For example, with 20 rows shown and 20 arriving,
                                // the call is notifyItemRangeInserted(20, 20); it is posted so it
                                // runs outside the scroll callback.
                                if (paging) {
                                    int curSize = adapter.getItemCount();
                                    allData.addAll(response.getData());
                                    recyclerView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            adapter.notifyItemRangeInserted(curSize, response.getData().size());
                                        }
                                    });
                                } else {
                                    // A full load swaps in the server's list and a new adapter
                                    // built over it.
                                    allData = response.getData();
                                    adapter = new RecyclerViewAdapter<MaintAppointmentType>(allData, context, table);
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
        Map<String, String> filter = new HashMap<>();
        ArrayList<Map<String, String>> filters = new ArrayList<>();
        // A non-empty search text matches against both description and abbreviation.
        if (!search.getQuery().toString().isEmpty()) {
            filter.put("query[description,abbreviation]", search.getQuery().toString());
        }
        // With an area chosen, two filters are sent together: an OR filter on the area id and one
        // restricting results to active types.
        if (_filterRecyclerView != null && _filterRecyclerView.getArea() != null) {
            filters.add(MivirioClient.getInstance().getFilterOR("AREAS_MAINT_APPOINTMENT_TYPE_AREAS_FILTER", String.valueOf(_filterRecyclerView.getArea().getId()), "SF", "maint_appointment_types"));
            filters.add(MivirioClient.getInstance().getFilter("maint_appointment_types.is_active", "true"));
        }
        filter.put("page", String.valueOf(page));
        filter.put("lang", String.valueOf(Utils.getLocaleDevice()));
        // The filter list is serialized to JSON even when it is empty.
        filter.put("filter", MivirioClient.getInstance().getJSON(filters));
        // Page size comes from the client's shared setting.
        filter.put("limit", String.valueOf(MivirioClient.numberDataPages));
        return filter;
    }

    @Override
    public void prepareListDataOnline() {
        if (Utils.isConnected(context)) {
            // Pull-to-refresh does a full reload from page 1.
            swipeRefreshLayout.setOnRefreshListener(() -> getData(false, null));
            // The old listener is removed so repeated checkOnlineMode calls don't stack listeners
            // that would each trigger loads.
            if (scrollListener != null) {
                rvItems.removeOnScrollListener(scrollListener);
            }
            scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int page, int totalItemsCount, RecyclerView recyclerView) {
                    MivirioLog.i(TAG, "onLoadMore: " + page + " totalItemsCount: " + totalItemsCount);
                    if (ListViewMaintAppointmentType.page >= totalPages) {
                        MivirioLog.i(TAG, "Já fez a sincronização de todas as paginas");
                    } else {
                        if (Utils.isConnected(context)) {
                            swipeRefreshLayout.setRefreshing(true);
                            ListViewMaintAppointmentType.page++;
                            getData(true, recyclerView);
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
    public void prepareListDataLocal() {
        try {
            // Offline, pull-to-refresh just stops the spinner.
            swipeRefreshLayout.setOnRefreshListener(() -> swipeRefreshLayout.setRefreshing(false));
            // The count and the first page (offset 0) use the same area filter and search text, so
            // the footer matches the list.
            long countData = RecyclerViewDao.getCountMaintAppointmentType(databaseHelper, _filterRecyclerView, search.getQuery().toString());
            allData = RecyclerViewDao.getAllMaintAppointmentType(databaseHelper, 0, _filterRecyclerView, search.getQuery().toString());
            adapter = new RecyclerViewAdapter(allData, getActivity(), table);
            rvItems.setAdapter(adapter);
            // The footer is updated only for a non-negative count.
            if (countData >= 0) {
                txtFooter.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(countData)));
            }
            if (scrollListener != null) {
                rvItems.removeOnScrollListener(scrollListener);
            }
            scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                    // Loads more while the shown rows don't exceed the count. Here the listener's
                    // page number goes straight to the DAO.
                    if (allData.size() <= countData) {
                        List<MaintAppointmentType> newData = RecyclerViewDao.getAllMaintAppointmentType(databaseHelper, page, _filterRecyclerView, search.getQuery().toString());
                        // The size is taken before appending, as in the online path, so the
                        // inserted range starts at the old end.
                        int curSize = adapter.getItemCount();
                        allData.addAll(newData);
                        view.post(new Runnable() {
                            @Override
                            public void run() {
                                adapter.notifyItemRangeInserted(curSize, newData.size());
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
        Intent intent = new Intent();
        // The result carries both the id and the whole item as Gson JSON, so the receiver can
        // rebuild it without a lookup.
        intent.putExtra("maint_appointment_type_id", itemSelected.getId());
        intent.putExtra("maint_appointment_type", new Gson().toJson(itemSelected));
        // Needs a target fragment and request code set by the opener, since the result is
        // delivered by calling its onActivityResult directly with RESULT_OK.
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
        getFragmentManager().popBackStack();
    }
}
