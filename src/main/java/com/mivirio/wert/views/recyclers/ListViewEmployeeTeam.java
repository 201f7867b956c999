/*
 * Shows a searchable, paged list of employee teams so the user can pick one. Rows come from the
 * server when the app is online, or when online mode is forced and the device is connected;
 * otherwise they come from the local database. checkOnlineMode picks the path and is rerun by
 * searches, closing the search and pull-to-refresh. The online path signs in and then requests
 * pages built by getFilter, and the local path reads offset batches; both append more rows from an
 * endless scroll listener. Tapping a row sends the chosen team as JSON to the target fragment and
 * pops this fragment.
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
import com.mivirio.wert.models.EmployeeTeam;
import com.mivirio.wert.models.EmployeeType;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.FilterRecyclerView;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListViewEmployeeTeam extends Fragment implements
        SearchView.OnQueryTextListener,
        SearchView.OnCloseListener,
        InterfaceMivirio,
        ListViewMivirio {

    protected final static String TAG = "ListViewEmployeeTeam";
    Context context;
    //RecyclerView
    private RecyclerViewAdapter adapter;
    private SearchView search;
    private LinearLayoutManager linearLayoutManager;
    private RecyclerView rvItems;
    /**
     * Optional extra filters; null means no work-center or area filter. getFilter and the local
     * queries read it each time they run, so it must be set before the view is created to affect
     * the first load.
     */
    private FilterRecyclerView _filterRecyclerView = null;
    private TextView txtFooter;
    private Button btnClose;
    /**
     * The same list instance is handed to the adapter, so appends must go into this list; the full
     * reloads replace it together with the adapter.
     */
    private List<EmployeeTeam> allData = new ArrayList<>();
    private EmployeeTeam itemSelected = new EmployeeTeam();
    private EndlessRecyclerViewScrollListener scrollListener;
    /**
     * Lets the online path run while the app is not in online mode, provided the device is
     * connected. It also enables the search submit button, so set it before the view is created.
     */
    private Boolean _forceOnline = false;
    //Database Helper
    static DatabaseHelper databaseHelper;
    private static SessionUser sessionUser;
    //Rest
    private static int page = 1;
    /**
     * Page count taken from the response meta; it is 0 after a reset, so with page 1 the scroll
     * listener sees 1 >= 0 and loads nothing until the first response arrives.
     */
    private static int totalPages;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Used as the column prefix in server filters and passed to the adapter and the error helper.
     */
    private static String table = "employee_teams";

    /**
     * Decides which Intent keys sendData uses; the default applies only when no arguments bundle
     * is given.
     */
    int employeeType = EmployeeType.MAINTAINER;

    public void setFilterRecyclerView(FilterRecyclerView _filterRecyclerView) {
        this._filterRecyclerView = _filterRecyclerView;
    }

    public void setForceOnline(Boolean _forceOnline) {
        this._forceOnline = _forceOnline;
    }

    /**
     * Gets tag.
     *
     * @return the tag
     */
    public static String getTAG() {
        return TAG;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.activity_recycler_view, container, false);
        context = getActivity();

        Bundle args = getArguments();
        if (args != null) {
            // Bundle.getInt returns 0 when the key is absent, so a bundle without this key
            // replaces the default with 0.
            employeeType = args.getInt("employee_type_id");
        }

        //DatabaseHelper
        databaseHelper = DatabaseHelper.getHelper(context);
        sessionUser = UserDao.getSessionUser(databaseHelper);

        // setFields must run first: checkOnlineMode uses the views, layout manager and search view
        // it assigns.
        setFields(view);
        checkOnlineMode();

        rvItems.addOnItemTouchListener(new RecyclerItemClickListener(context, rvItems, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Utils.hideKeyboardView(context, view);
                // The position indexes allData, which is the list the current adapter was built
                // on.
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
    public boolean onClose() {
        // The query is cleared before reloading, so getFilter and the local queries see an empty
        // search.
        search.setQuery("", true);
        MivirioLog.i(TAG, "onClose: " + search.getQuery().toString());
        checkOnlineMode();
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        MivirioLog.i(TAG, "onQueryTextSubmit: " + query);
        // Submits of one or two characters are ignored: "ab" does nothing, while "abc" or ""
        // reloads the list.
        if (query.length() > 2) {
            checkOnlineMode();
        } else if (query.equals("")) {
            checkOnlineMode();
        }
        return true;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        MivirioLog.i(TAG, "onQueryTextChange: " + query);
        // While the app is online, typing reloads only when the text is cleared. When forced
        // online but the app is offline, or fully offline, every change reloads and searches as
        // the user types.
        if ((MivirioApplication.isOnline() || _forceOnline)) {
            if (query.length() == 0 || !MivirioApplication.isOnline()) checkOnlineMode();
        } else {
            if (!MivirioApplication.isOnline()) {
                checkOnlineMode();
            }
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
        //Btn color
        ((MainActivity) getActivity()).setBackgroundColorButton(view);

        linearLayoutManager = new LinearLayoutManager(context);
        rvItems.setLayoutManager(linearLayoutManager);

        search.setOnQueryTextListener(this);
        search.setOnCloseListener(this);
        // Only the online paths enable submitting; offline searching relies on text changes
        // instead.
        if (MivirioApplication.isOnline() || _forceOnline) {
            search.setSubmitButtonEnabled(true);
        }

        btnClose.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, view);
            // Closing simply leaves the picker without sending a result.
            getFragmentManager().popBackStack();
        });
    }


    @Override
    public void checkOnlineMode() {
        // The app's online flag alone is enough; forced mode also requires real connectivity.
        if (MivirioApplication.isOnline() || (Utils.isConnected(context) && _forceOnline)) {
            prepareListDataOnline();
        } else {
            prepareListDataLocal();
        }
    }

    @Override
    public void getData(boolean syncPage, RecyclerView recyclerView) {
        // The spinner is stopped on every exit path below: no connection, failed sign-in, empty
        // data and request failures.
        swipeRefreshLayout.setRefreshing(true);
        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            swipeRefreshLayout.setRefreshing(false);
            return;
        }

        // A fresh load starts from page 1 with an empty list; appends (syncPage true) keep the
        // counters.
        if (!syncPage) {
            page = 1;
            totalPages = 0;
            allData.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        // Each request first signs in with the session user; the team request is only made after a
        // successful sign-in.
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().createClient();
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    //Sync
                    MivirioClient.getInstance().getEmployeeTeamMaintOrder(getFilter(), new MivirioCallbacksClass<GenericResponseGet<EmployeeTeam>>() {
                        @Override
                        public void onResponse(GenericResponseGet<EmployeeTeam> value) {
                            if (value.getData() != null) {
                                // Stores the server's page count so the scroll listener knows when
                                // to stop requesting.
                                totalPages = MivirioClient.logMetaTable(value.getMeta(), "unknown_online", page);
                                txtFooter.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(value.getMeta().getCount())));

                                swipeRefreshLayout.setRefreshing(false);
                                if (syncPage) {
                                    // The size is captured before appending so the notification
                                    // starts at the first new row. For example, 20 rows plus a
                                    // page of 20 gives an insert at 20 with count 20.
                                    int curSize = adapter.getItemCount();
                                    allData.addAll(value.getData());
                                    // Posting moves the adapter notification out of the scroll
                                    // callback that triggered the load, where RecyclerView does
                                    // not allow changes.
                                    recyclerView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            adapter.notifyItemRangeInserted(curSize, value.getData().size());
                                        }
                                    });
                                } else {
                                    // A full reload swaps in the response list and a new adapter,
                                    // so later clicks index the new list.
                                    allData = value.getData();
                                    adapter = new RecyclerViewAdapter<EmployeeTeam>(allData, context, table);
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
        //FILTERS
        Map<String, String> maps = new HashMap<>();
        ArrayList<Map<String, String>> filterForm = new ArrayList<>();
        if (!search.getQuery().toString().isEmpty()) {
            // The search text is matched case-insensitively against both description and
            // abbreviation.
            String filterSearch = table + ".description ILIKE ? OR " + table + ".abbreviation ILIKE ? ";
            filterForm.add(MivirioClient.getFilterOR(filterSearch, MivirioClient.getArrayOfValues(filterSearch, search.getQuery().toString()), "", ""));
        }
        if (_filterRecyclerView != null && _filterRecyclerView.getWorkCenter() != null) {
            filterForm.add(MivirioClient.getFilter(table + ".work_center_id", _filterRecyclerView.getWorkCenter().getId() + ""));
        }
        if (_filterRecyclerView!=null && _filterRecyclerView.getArea() != null) {
            filterForm.add(MivirioClient.getInstance().getFilterOR("AREAS_EMPLOYEE_TEAM_FILTER", String.valueOf(_filterRecyclerView.getArea().getId()), "SF", table));
        }
        // Only active teams are ever requested.
        filterForm.add(MivirioClient.getInstance().getFilter(table + ".is_active", "true"));

        ArrayList<String> filter = TabFilterLogicTree.setFilterRecyclerViewOnlineWildCard(table, filterForm, _filterRecyclerView, false);

        // Sends the shared page counter, which the scroll listener increments before calling
        // getData(true, …).
        maps.put("page", String.valueOf(page));
        maps.put("filter", MivirioClient.getInstance().getJSONArray(filter));
        maps.put("lang", String.valueOf(Utils.getLocaleDevice()));
        maps.put("limit", String.valueOf(MivirioClient.getInstance().numberDataPages));
        return maps;
    }

    @Override
    public void prepareListDataOnline() {
        if (Utils.isConnected(context)) {
            // Pull-to-refresh reloads from page 1.
            swipeRefreshLayout.setOnRefreshListener(() -> getData(false, null));

            // The previous listener is removed so repeated reloads do not stack listeners that
            // would each load pages.
            if (scrollListener != null) {
                rvItems.removeOnScrollListener(scrollListener);
            }
            scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                    MivirioLog.i(TAG, "onLoadMore: " + page + " totalItemsCount: " + totalItemsCount);
                    // Compares the shared page counter with totalPages, not the listener's own
                    // page argument.
                    if (ListViewEmployeeTeam.page >= totalPages) {
                        MivirioLog.i(TAG, "Já fez a sincronização de todas as paginas");
                    } else {
                        if (Utils.isConnected(context)) {
                            swipeRefreshLayout.setRefreshing(true);
                            // The counter is incremented first so getFilter requests the next
                            // page.
                            ListViewEmployeeTeam.page++;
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
    public void prepareListDataLocal() {
        try {
            // There is nothing to refresh offline, so pulling only stops the spinner.
            swipeRefreshLayout.setOnRefreshListener(() -> swipeRefreshLayout.setRefreshing(false));
            // The count and the first batch (offset 0) use the same filter and search text, so the
            // footer matches what can be scrolled.
            long countData = RecyclerViewDao.getCountEmployeeTeam(databaseHelper, _filterRecyclerView, search.getQuery().toString());
            allData = RecyclerViewDao.getAllEmployeeTeam(databaseHelper, 0, _filterRecyclerView, search.getQuery().toString());

            adapter = new RecyclerViewAdapter<EmployeeTeam>(allData, getActivity(), table);
            rvItems.setAdapter(adapter);

            // The footer is left unchanged when the count is negative.
            if (countData >= 0) {
                txtFooter.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(countData)));
            }

            //Scroll vertical listener
            if (scrollListener != null) {
                rvItems.removeOnScrollListener(scrollListener);
            }
            scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int offset, int totalItemsCount, RecyclerView view) {
                    // Triggered only when new data needs to be appended to the list
                    // Stop once all local data has been loaded
                    if (allData.size() > countData) return;
                    // Each batch uses the offset supplied by the scroll listener and the current
                    // filter and search text.
                    List<EmployeeTeam> moreItems = RecyclerViewDao.getAllEmployeeTeam(databaseHelper, offset, _filterRecyclerView, search.getQuery().toString());

                    int curSize = adapter.getItemCount();
                    allData.addAll(moreItems);
                    // Notify adapter of the inserted range
                    // It will take care of creating the rows
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            // The inserted count comes from the size difference, e.g. 40 - 20 = 20
                            // new rows.
                            adapter.notifyItemRangeInserted(curSize, allData.size() - curSize);
                        }
                    });
                }
            };

            rvItems.addOnScrollListener(scrollListener);
        } catch (Exception exception) {
            // Any database or adapter error is reported instead of being thrown to the caller.
            Utils.errorShows(exception);
        }
    }


    @Override
    public void sendData() {
        Intent intent = new Intent();

        Gson g = new Gson();
        // Maintainer teams are returned under the employee_team keys; every other type uses the
        // operator_team keys.
        if (employeeType == EmployeeType.MAINTAINER) {
            intent.putExtra("employee_team_id", itemSelected.getId());
            intent.putExtra("employee_team", g.toJson(itemSelected));
        } else {
            intent.putExtra("operator_team_id", itemSelected.getId());
            intent.putExtra("operator_team", g.toJson(itemSelected));
        }
        // The caller must have set a target fragment and request code; the result is delivered
        // directly to it, and then this picker is popped.
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
        getFragmentManager().popBackStack();

    }

}
