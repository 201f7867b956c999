/*
 * An employee picker that shows a paged, searchable server list of employees and returns the
 * tapped one to the target fragment. checkOnlineMode routes every reload: online, it installs a
 * fresh endless-scroll listener and calls getData for page one; offline, it only shows the
 * connectivity message. getData signs in first and then requests employees with the query map from
 * getFilter. The fields page, totalPages and allData are shared by the scroll listener, getData
 * and the click handler. sendData serializes the chosen employee to JSON, delivers it through the
 * target fragment's onActivityResult and pops this fragment, so a target fragment must be set
 * before it is shown.
 */
package com.mivirio.wert.controllers.fragments.oee;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.mivirio.wert.MivirioApplication;
import com.mivirio.wert.R;
import com.mivirio.wert.controllers.MainActivity;
import com.mivirio.wert.controllers.daos.UserDao;
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacks;
import com.mivirio.wert.controllers.services.MivirioCallbacksClass;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.interfaces.InterfaceMivirio;
import com.mivirio.wert.interfaces.ListViewMivirio;
import com.mivirio.wert.models.Employee;
import com.mivirio.wert.models.OeeDailyRegistry;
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

public class RecyclerViewOeeResponsibleByAction extends Fragment implements SearchView.OnQueryTextListener, SearchView.OnCloseListener, InterfaceMivirio, ListViewMivirio {

    protected static final String TAG = "RecyclerViewOeeResponsibleByAction";

    private Context context;
    private SessionUser sessionUser;
    private DatabaseHelper databaseHelper;
    private RecyclerView rvItems;
    private RecyclerViewAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    private SearchView search;
    private SwipeRefreshLayout swipeRefreshLayout;
    private Button btnClose;
    private TextView txtFooter;

    private OeeDailyRegistry _oeeRd = null;
    private Boolean _isHome = false;
    private FilterRecyclerView _filterRecyclerView = null;

    /**
     * The 1-based page last requested. A full reload resets it to 1, and the scroll listener
     * increments it before each load-more call.
     */
    private int page = 1;
    /**
     * Taken from the response meta. While it is 0 before the first response, onLoadMore sees 1 >=
     * 0 and loads nothing.
     */
    private int totalPages = 0;
    /**
     * Used as the intent extra key in sendData, as the column prefix in the search filter and as
     * the adapter's table key.
     */
    private String table = "employees";
    /**
     * Backs the adapter. A full load replaces it with the response list and a load-more appends to
     * it, and click positions index straight into it.
     */
    private List<Employee> allData = new ArrayList<>();
    private EndlessRecyclerViewScrollListener scrollListener;
    private Employee itemSelected;

    public void setFilterRecyclerView(FilterRecyclerView _filterRecyclerView) {
        this._filterRecyclerView = _filterRecyclerView;
    }

    public static String getTAG() {
        return TAG;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setOeeRd(OeeDailyRegistry _oeeRd) {
        this._oeeRd = _oeeRd;
    }

    public void isHome(boolean _isHome) {
        this._isHome = _isHome;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.activity_recycler_view, container, false);
        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);
        sessionUser = UserDao.getSessionUser(databaseHelper);

        setFields(view);
        checkOnlineMode();

        rvItems.addOnItemTouchListener(
                new RecyclerItemClickListener(context, rvItems, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        Utils.hideKeyboardView(context, view);
                        // The clicked position matches allData because the adapter was built over
                        // this same list.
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

    public boolean onClose() {
        // Clearing the query first makes getFilter send no search condition on the reload that
        // follows.
        search.setQuery("", true);
        MivirioLog.i(TAG, "onClose: " + search.getQuery().toString());
        checkOnlineMode();
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submissions of one or two characters are ignored. For example, "ab" does nothing, "abc"
        // reloads with the LIKE filter and "" reloads the unfiltered list.
        if (query.length() > 2) {
            checkOnlineMode();
        } else if (query.equals("")) {
            checkOnlineMode();
        }
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        MivirioLog.i(TAG, "onQueryTextChange: " + newText);
        // While online, typing reloads only when the field is emptied, so filtering happens on
        // submit. Offline, every change calls checkOnlineMode, which only shows the connectivity
        // message.
        if (MivirioApplication.isOnline() && newText.length() == 0) {
            checkOnlineMode();
        } else if (!MivirioApplication.isOnline()) {
            checkOnlineMode();
        }
        return true;
    }

    @Override
    public void setFields(View container) {
        swipeRefreshLayout = container.findViewById(R.id.swipe_refresh_layout);
        // Pull-to-refresh calls getData directly rather than checkOnlineMode, so the current
        // scroll listener is kept.
        swipeRefreshLayout.setOnRefreshListener(
                () -> getData(false, null)
        );

        rvItems = (RecyclerView) container.findViewById(R.id.recycler_view);
        search = container.findViewById(R.id.search_view);
        txtFooter = container.findViewById(R.id.txt_footer_recyclerview);
        btnClose = container.findViewById(R.id.btn_close);

        ((MainActivity) getActivity()).setBackgroundColorButton(container);

        linearLayoutManager = new LinearLayoutManager(context);
        rvItems.setLayoutManager(linearLayoutManager);

        search.setOnQueryTextListener(this);
        search.setOnCloseListener(this);
        // The submit button depends on the online state at setup time only.
        if (MivirioApplication.isOnline()) {
            search.setSubmitButtonEnabled(true);
        }

        btnClose.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, container);
            // Closing pops the fragment without sending any result to the target fragment.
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
    public void getData(boolean isViewMore, RecyclerView recyclerView) {
        // The spinner starts here, and every exit path below turns it off.
        swipeRefreshLayout.setRefreshing(true);
        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            swipeRefreshLayout.setRefreshing(false);
            return;
        }

        // A full reload resets paging and clears allData. The old adapter holds that same list, so
        // notifyDataSetChanged empties the screen while the request runs.
        if (!isViewMore) {
            page = 1;
            totalPages = 0;
            allData.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        // The session credentials are set and the client is rebuilt before every sign-in, so the
        // employee request always follows a fresh login.
        MivirioClient.getInstance().setRequestLogin(sessionUser,false);
        MivirioClient.getInstance().createClient();

        // Call log in service
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {

            @Override
            public void onResponse(Boolean success) {
                try {
                    if (success) {
                        MivirioClient.getInstance().getEmployee(getFilter(), new MivirioCallbacksClass<GenericResponseGet<Employee>>() {
                            @Override
                            public void onResponse(GenericResponseGet<Employee> response) {
                                if (response.getData() != null) {
                                    // Load-more relies on an adapter from an earlier full load and
                                    // on the non-null view passed by onLoadMore.
                                    if (isViewMore) {
                                        // The size is read before appending so the inserted range
                                        // starts at the old end. For example, with 20 rows and 20
                                        // new ones, this notifies (20, 20).
                                        int beforeSize = adapter.getItemCount();

                                        allData.addAll(response.getData());
                                        int insertedCount = response.getData().size();
                                        // The notification is posted so it runs after the current
                                        // scroll callback instead of inside it.
                                        recyclerView.post(() -> adapter.notifyItemRangeInserted(beforeSize, insertedCount));
                                    } else {
                                        // The list reference is swapped for the response list, so
                                        // a new adapter over it is created and attached.
                                        allData = response.getData();
                                        adapter = new RecyclerViewAdapter<>(allData, context, table);
                                        rvItems.setAdapter(adapter);
                                    }

                                    totalPages = MivirioClient.logMetaTable(response.getMeta(), "unknown_online", page);
                                    // The footer shows the server-side total count, not the number
                                    // of rows loaded so far.
                                    txtFooter.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(response.getMeta().getCount())));
                                }
                                // The spinner is stopped even when the response carries no data.
                                swipeRefreshLayout.setRefreshing(false);
                            }

                            @Override
                            public void onFailure(HTTPResponse error) {
                                Utils.alertErrors(context, Utils.getRetrofitError(error, table, context));
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        });
                    }
                } catch (Exception ex) {
                    Utils.errorShows(ex);
                    swipeRefreshLayout.setRefreshing(false);
                } finally {
                    // When sign-in reports false or null, no inner request starts, so the spinner
                    // is stopped here. On true, the inner callbacks stop it.
                    if (!Boolean.TRUE.equals(success)) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            }
            @Override
            public void onFailure(HTTPResponse error) {
                try {
                    Utils.alertErrors(context, Utils.getRetrofitError(error, table, context));
                } catch (Exception ex) {
                    Utils.errorShows(ex);
                } finally {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    @Override
    public Map<String, String> getFilter() {
        Map<String, String> queryMap = new HashMap<>();

        // This stays empty when the search box is empty, so the filter sent is an empty JSON
        // array.
        ArrayList allArray = new ArrayList<>();

        if (!search.getQuery().toString().isEmpty()) {
            // The search text is matched against both the description and code columns of the
            // employees table.
            String whereOR = table + ".description LIKE ? OR " + table + ".code LIKE ? ";
            allArray.add(MivirioClient.getFilterOR(whereOR, MivirioClient.getArrayOfValues(whereOR, search.getQuery().toString()), "", ""));
        }

        // This reads the current field, so load-more must increment page before calling getData.
        queryMap.put("page", String.valueOf(page));
        queryMap.put("filter", MivirioClient.getJSONArray(allArray));
        queryMap.put("lang", String.valueOf(Utils.getLocaleDevice()));
        queryMap.put("limit", String.valueOf(MivirioClient.numberDataPages));

        return queryMap;
    }

    @Override
    public void prepareListDataOnline() {
        if (Utils.isConnected(context)) {
            // The previous listener is removed so repeated reloads do not stack listeners that
            // would each trigger load-more.
            if (scrollListener != null) {
                rvItems.removeOnScrollListener(scrollListener);
            }
            scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int pageNum, int totalItemsCount, RecyclerView view) {

                    MivirioLog.i("RecyclerViewOeeResponsibleByAction", "onLoadMore: " + pageNum + " totalItemsCount: " + totalItemsCount);
                    // Loading stops once page reaches totalPages. For example, with totalPages 3,
                    // pages 2 and 3 are fetched and then nothing more.
                    if (page >= totalPages) {
                        MivirioLog.i("RecyclerViewOeeResponsibleByAction", "Já fez a sincronização de todas as paginas");
                    } else {
                        if (Utils.isConnected(context)) {
                            swipeRefreshLayout.setRefreshing(true);
                            // Incrementing page before getData makes getFilter request the next
                            // page.
                            page = page + 1;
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
        // There is no local data source, so offline mode only shows the connectivity message.
        Utils.msgInternetChecks(context);
    }

    @Override
    public void sendData() {

        Intent dataIntent = new Intent();
        Gson gson = new Gson();

        // The selected employee is stored as JSON under the table key "employees".
        dataIntent.putExtra(table, gson.toJson(itemSelected));
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, dataIntent);
        getFragmentManager().popBackStack();
    }
}
