/*
 * Shows employees of one type in a scrolling list where the user picks several of them and hands
 * the picks back to the calling fragment. onCreateView reads the type, the notes flag and a
 * preselected list from the arguments, wires the views in setFields, then checkOnlineMode loads
 * rows either from the local database through RecyclerViewDao or from the server through
 * MivirioClient, one page at a time. Taps reach onClick through a gesture detector fed by
 * onInterceptTouchEvent; a long press starts action mode, and only while it runs do taps toggle
 * items in both the adapter and itensSelected. The OK button calls sendData, which delivers a copy
 * of itensSelected to the target fragment and pops the back stack; page, totalPages,
 * databaseHelper and sessionUser are static, so every instance of this class shares them.
 */
package com.mivirio.wert.views.recyclers.multiselect;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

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
import com.mivirio.wert.models.Employee;
import com.mivirio.wert.models.EmployeeType;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.FilterRecyclerView;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Utils;
import com.mivirio.wert.views.recyclers.DividerItemDecoration;
import com.mivirio.wert.views.recyclers.EndlessRecyclerViewScrollListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The host activity must be a MainActivity, because setFields casts to it, and a target fragment
 * must be set before the OK button is pressed, because sendData calls it directly.
 */
public class RecyclerViewMultiSelectEmployee extends Fragment implements SearchView.OnQueryTextListener, SearchView.OnCloseListener,
        RecyclerView.OnItemTouchListener, View.OnClickListener, ActionMode.Callback, InterfaceMivirio, ListViewMivirio{

    protected static final String TAG = "RecyclerViewMultiSelectEmployee";

    /**
     * Static, so it is shared by every instance; onCreateView sets it again from the current
     * context each time.
     */
    static DatabaseHelper databaseHelper;
    Context context;
    /**
     * Online page counter used by getFilter. It is static, so a second instance of this fragment
     * changes the page the first one asks for.
     */
    private static int page = 1;
    /**
     * Page count reported by the server for the current query. It is reset to 0 on a full reload,
     * which holds back further page loads until the first response arrives.
     */
    private static int totalPages;
    /**
     * Preselected employees from the arguments. Each new adapter receives this list as its
     * preselection, and onDestroyActionMode restores itensSelected from it.
     */
    private List<Employee> itemsSearch = new ArrayList<>();
    /**
     * Rows currently shown. Adapter positions index into this list, so myToggleSelection reads the
     * tapped employee from it by position.
     */
    private List<Employee> allData = new ArrayList<>();
    /**
     * Current selection, which sendData returns. It starts as a copy of the preselection and is
     * changed by taps while action mode runs.
     */
    private ArrayList<Employee> itensSelected = new ArrayList<>();
    private RecyclerView rvItems;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerViewMultiSelectAdapter adapter;
    private SearchView search;
    private TextView txtFooter;
    private Button btnClose;
    private EndlessRecyclerViewScrollListener scrollListener;
    private static SessionUser sessionUser;
    GestureDetectorCompat gestureDetector;
    LinearLayoutManager linearLayoutManager;
    /**
     * Prefix for the column names in the server filter, and the table name passed to the local DAO
     * and to error formatting.
     */
    private static String table = "employees";
    /**
     * Default only; onCreateView always overwrites it from the arguments.
     */
    int employeeType = EmployeeType.MAINTAINER;
    boolean filterEmployeeHaveNotes = false;
    private FilterRecyclerView _filterRecyclerView = new FilterRecyclerView();

    public void setFilterRecyclerView(FilterRecyclerView filterRecyclerView) {
        this._filterRecyclerView = filterRecyclerView;
    }

    ActionMode actionMode;

    public static String getTAG() {
        return TAG;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.activity_recycler_view, container, false);
        context = getActivity();

        Bundle bundle = this.getArguments();
        // The arguments must be set, since they are read here without a null check. The
        // "employee_id" entry must hold a list (it may be empty), or addAll below fails on null.
        employeeType = bundle.getInt("employee_type_id");
        filterEmployeeHaveNotes = bundle.getBoolean("employee_have_notes");
        // The notes flag is copied into the filter object, so a FilterRecyclerView supplied
        // earlier through setFilterRecyclerView keeps its other settings but gets this flag.
        _filterRecyclerView.setFilterEmployeeHaveNotes(filterEmployeeHaveNotes);
        itemsSearch = (List<Employee>) bundle.getSerializable("employee_id");
        itensSelected.addAll(itemsSearch);

        databaseHelper = DatabaseHelper.getHelper(context);
        sessionUser = UserDao.getSessionUser(databaseHelper);
        // setFields must run before checkOnlineMode, because both loading paths use the views, the
        // search text and the layout manager it sets up.
        setFields(view);
        checkOnlineMode();
        return view;
    }

    @Override
    public boolean onClose() {
        search.setQuery("", true);
        MivirioLog.i(TAG, "onClose: " + search.getQuery().toString());
        prepareListData();
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        MivirioLog.i(TAG, "onQueryTextSubmit: " + query);
        // A one- or two-letter query is ignored: "ab" keeps the current list, "abc" reloads it,
        // and clearing the text back to "" reloads the full list. This handler and
        // onQueryTextChange both reload through the local prepareListData, even in online mode.
        if (query.length() > 2)
            prepareListData();
        else if (query.equals(""))
            prepareListData();
        return true;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        MivirioLog.i(TAG, "onQueryTextChange: " + query);
        if (query.length() > 2)
            prepareListData();
        else if (query.equals(""))
            prepareListData();
        return true;
    }

    private void prepareListData(){
        try {
            // The first local page is 0, while the scroll listener asks for later pages with the
            // page number it is handed.
            int currentPage = 0;

            // The query is captured once, so the scroll listener made below keeps loading pages
            // for the search that built this list.
            final String loadedQuery = search.getQuery().toString();
            long countData = RecyclerViewDao.getCountEmployee(databaseHelper, employeeType, _filterRecyclerView, search.getQuery().toString(), table);

            allData = RecyclerViewDao.getAllEmployee(databaseHelper, currentPage, employeeType, _filterRecyclerView, search.getQuery().toString(), table);
            // A fresh adapter is built on each search, so the adapter's own selection starts again
            // from itemsSearch. itensSelected is kept, which lets the action mode title carry
            // selections across searches.
            adapter = new RecyclerViewMultiSelectAdapter(allData, itemsSearch, getActivity(), "employees");
            rvItems.setAdapter(adapter);
            if (countData >=0){
                txtFooter.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(countData)));

                // With a preselection, action mode is started at once so the title shows the
                // selected count. A running action mode is kept, so a search only updates its title.
                if (itensSelected.size() > 0) {
                    if (actionMode == null)
                        actionMode = getActivity().startActionMode(this);
                    updateToggleSelection();
                }
            }

            if (scrollListener != null) {
                rvItems.removeOnScrollListener(scrollListener);
            }
            scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager){
                @Override
                public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {

                    // Further pages are fetched while the loaded row count is no larger than the
                    // total that countData reported for this query.
                    if (allData.size() <=  countData){

                        List<Employee> items = RecyclerViewDao.getAllEmployee(databaseHelper, page, employeeType, _filterRecyclerView, loadedQuery, table);
                        // The old size is taken before appending, so the insert notice covers just
                        // the new rows. For example, 20 shown plus 20 loaded notifies 20 inserted
                        // at position 20. The notice is posted because this runs inside a scroll
                        // callback.
                        int curSize = adapter.getItemCount();
                        allData.addAll(items);
                        view.post(() -> adapter.notifyItemRangeInserted(curSize, allData.size() - curSize));
                    }
                }
            };
            rvItems.addOnScrollListener(scrollListener);
        } catch (Exception e) {
            // Any failure while loading is passed to Utils.errorShows. The list and listener stay
            // as they were at the point of failure.
            Utils.errorShows(e);
        }
    }

    @Override
    public void setFields(@NonNull View view) {
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        rvItems = view.findViewById(R.id.recycler_view);
        search = view.findViewById(R.id.search_view);
        txtFooter = view.findViewById(R.id.txt_footer_recyclerview);
        btnClose = view.findViewById(R.id.btn_close);
        btnClose.setText(context.getString(R.string.wert_ok));

        search.setOnQueryTextListener(this);
        search.setOnCloseListener(this);
        // The submit button is shown only online, though both query handlers reload in the same
        // way either way.
        if (MivirioApplication.isOnline())
            search.setSubmitButtonEnabled(true);

        // The fragment intercepts touches only to feed the gesture detector. Taps and long presses
        // are then turned into onClick and action mode calls by RecyclerViewDemoOnGestureListener.
        rvItems.addOnItemTouchListener(this);
        gestureDetector = new GestureDetectorCompat(context, new RecyclerViewDemoOnGestureListener());

        DividerItemDecoration itemDecorator = new DividerItemDecoration(context, 1);
        rvItems.addItemDecoration(itemDecorator);
        rvItems.setItemAnimator(new DefaultItemAnimator());

        MainActivity mainActivity = ((MainActivity) getActivity());
        mainActivity.setBackgroundColorButton(view);

        btnClose.setOnClickListener(view1 -> {
            Utils.hideKeyboardView(context, view1);
            // The keyboard is hidden first, because sendData pops this fragment off the back
            // stack.
            sendData();
        });

        linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        linearLayoutManager.scrollToPosition(0);
        rvItems.setLayoutManager(linearLayoutManager);
    }

    @Override
    public void checkOnlineMode(){
        if (MivirioApplication.isOnline())
            prepareListDataOnline();
        else
            prepareListDataLocal();
    }

    @Override
    public void sendData(){
        Intent returnIntent = new Intent();
        // The list is copied into the intent, because finishing action mode below resets
        // itensSelected to the preselection.
        returnIntent.putExtra("employee_id", new ArrayList<>(itensSelected));
        // The result goes straight to the target fragment's onActivityResult rather than through
        // the activity, so setTargetFragment must have been called by the caller.
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, returnIntent);
        // Finishing action mode runs onDestroyActionMode, which clears the adapter's selection
        // and puts itensSelected back to the list handed in. The intent holds its own copy.
        if (actionMode != null)
            actionMode.finish();
        // The fragment is popped after the result is delivered and action mode is finished.
        getFragmentManager().popBackStack();
    }

    @Override
    public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        // The reference is kept here as well, because prepareListData starts the mode without
        // assigning it in every path.
        this.actionMode = actionMode;
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        // Returning false means the mode's menu is never rebuilt. Only its title, which
        // updateToggleSelection sets, changes.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
        // No menu items are handled; the mode exists to hold the selection state and the count
        // title.
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode actionMode) {
        this.actionMode = null;
        // Closing the mode drops the adapter's highlights and puts itensSelected back to the
        // preselection. A selection is only kept if sendData copies it before finishing the mode.
        adapter.clearSelections();
        itensSelected.clear();
        itensSelected.addAll(itemsSearch);
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent motionEvent) {
        gestureDetector.onTouchEvent(motionEvent);
        // Returning false lets the RecyclerView keep handling scrolls and flings itself; the
        // detector only watches the events.
        return false;
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent motionEvent) {
    }

    @Override
    public void onClick(View view) {
        // Taps on empty space arrive as a null view and are ignored, as are taps on any view other
        // than a list row.
        if (view != null && view.getId() == R.id.table_list_item) {
            int position = rvItems.getChildPosition(view);
            // Outside action mode a tap does nothing; a long press is needed to start selecting.
            if (actionMode != null)
                myToggleSelection(position);
        }
    }

    /**
     * A toggle adds the item to itensSelected, or removes it (by id, so also a preselected
     * employee) if it is already there.
     */
    private void myToggleSelection(int idx) {
        adapter.toggleSelection(idx);
        // The position must match allData, which holds as long as the adapter was built on this
        // same list.
        Employee item = allData.get(idx);
        // Matching is by getId().equals. For example, if employee 7 was preselected and tapped, it
        // is removed even when it is a different Employee object from the one loaded.
        if (!itensSelected.removeIf(selected -> selected.getId().equals(item.getId())))
            itensSelected.add(item);
        updateToggleSelection();
    }

    private void updateToggleSelection() {
        if (actionMode != null) {
            int count = 0;
            // The adapter count is only a fallback for when itensSelected is empty. Otherwise the
            // title shows the size of itensSelected, which can include preselected employees not
            // on screen. For example, 2 tapped plus 1 preselected elsewhere gives 3.
            if (adapter.getSelectedItemCount() > 0)
                count = adapter.getSelectedItemCount();
            if (itensSelected.size() > 0) {
                // Remove duplicates from the selection
                Set<Employee> hashSet = new HashSet<Employee>(itensSelected);
                itensSelected.clear();
                itensSelected.addAll(hashSet);
                count = itensSelected.size();
            }
            String title = getString(R.string.wert_selected_count, String.valueOf(count));
            actionMode.setTitle(title);
        }
    }

    private class RecyclerViewDemoOnGestureListener extends GestureDetector.SimpleOnGestureListener {
        public boolean onSingleTapConfirmed(MotionEvent e) {
            View view = rvItems.findChildViewUnder(e.getX(), e.getY());
            // Passes the row under the tap, or null when there is none, to onClick, which does the
            // filtering.
            RecyclerViewMultiSelectEmployee.this.onClick(view);
            return super.onSingleTapConfirmed(e);
        }

        public void onLongPress(MotionEvent e) {
            View v = rvItems.findChildViewUnder(e.getX(), e.getY());
            // A long press on an empty area, or while the mode is already running, changes
            // nothing.
            if (v == null || actionMode != null)
                return;

            // Start the CAB using the ActionMode.Callback defined above
            actionMode = RecyclerViewMultiSelectEmployee.this.getActivity().startActionMode(RecyclerViewMultiSelectEmployee.this);
            // The long-pressed row is toggled right away, so it becomes the first selection and
            // the title count is set.
            int idx = rvItems.getChildPosition(v);
            myToggleSelection(idx);
            super.onLongPress(e);
        }
    }

    @Override
    public void getData(boolean isAdapter, RecyclerView recyclerView) {
        swipeRefreshLayout.setRefreshing(true);
        // Without a connection the spinner is stopped again and nothing is cleared, so the current
        // list stays.
        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            swipeRefreshLayout.setRefreshing(false);
            return;
        }

        // isAdapter false means a full reload, restarting at page 1 with no known page count. true
        // means append the page that prepareListDataOnline has already advanced to.
        if (!isAdapter) {
            page = 1;
            totalPages = 0;
            allData.clear();
        }

        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        // A sign-in is done before every fetch, and the employee request is made only if the
        // sign-in reports success.
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    MivirioClient.getInstance().getEmployee(getFilter(), new MivirioCallbacksClass<GenericResponseGet<Employee>>() {
                        @Override
                        public void onResponse(GenericResponseGet<Employee> data) {

                            if (data.getData() != null) {
                                // totalPages is taken from the response metadata, and
                                // prepareListDataOnline compares it with page to decide whether to
                                // load more.
                                totalPages = MivirioClient.getInstance().logMetaTable(data.getMeta(), "unknown_online", page);
                                txtFooter.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(data.getMeta().getCount())));
                                swipeRefreshLayout.setRefreshing(false);

                                if (isAdapter) {
                                    // recyclerView is used only on this append path, which is why
                                    // the full-reload calls pass null.
                                    int curSize = adapter.getItemCount();
                                    allData.addAll(data.getData());
                                    recyclerView.post(new Runnable() {
                                        public void run() {
                                            adapter.notifyItemRangeInserted(curSize, data.getData().size());
                                        }
                                    });
                                } else {
                                    // On a full reload allData becomes the response's own list,
                                    // and a new adapter is built with itemsSearch as its
                                    // preselection.
                                    allData = data.getData();
                                    adapter = new RecyclerViewMultiSelectAdapter(allData, itemsSearch, getActivity(), "employees");
                                    rvItems.setAdapter(adapter);
                                }

                            } else
                                swipeRefreshLayout.setRefreshing(false);
                        }

                        @Override
                        public void onFailure(HTTPResponse error) {
                            swipeRefreshLayout.setRefreshing(false);
                            Utils.alertErrors(context, Utils.getRetrofitError(error, table, context));
                        }
                    });
                } else
                    swipeRefreshLayout.setRefreshing(false);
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
        Map<String, String> filters = new HashMap<>();
        List<Map<String, String>> filter = new ArrayList<>();

        // A search matches either name or registration. For example, "ana" with type 2 gives a
        // filter list of the OR clause followed by the type clause.
        if (!search.getQuery().toString().isEmpty()) {
            String sqlQuery = table + ".name LIKE ? OR " + table + ".registration LIKE ?";
            String[] args = MivirioClient.getArrayOfValues(sqlQuery, search.getQuery().toString());
            Map<String, String> where = MivirioClient.getFilterOR(sqlQuery, args, "", "");

            filter.add(where);
        }

        Map<String, String> employeeTypeFilter = MivirioClient.getFilter(table + ".employee_type_id", employeeType + "");
        filter.add(employeeTypeFilter);

        // The filter's area only decides whether an area clause is added. The value sent is the
        // session user's employee area id.
        if (_filterRecyclerView != null && _filterRecyclerView.getArea() != null && _filterRecyclerView.getArea().getId() > 0) {
            Map<String, String> whereArea = MivirioClient.getInstance().getFilterOR("AREAS_EMPLOYEE_AREAS_FILTER", String.valueOf(sessionUser.getEmployee().getArea().getId()), "SF", "employees");
            filter.add(whereArea);
        }

        // The static page is sent, so the next getData call asks for whatever page was set last.
        filters.put("page", String.valueOf(page));
        filters.put("filter", MivirioClient.getJSONArray(filter));
        filters.put("lang", String.valueOf(Utils.getLocaleDevice()));
        filters.put("limit", String.valueOf(MivirioClient.numberDataPages));
        return filters;
    }

    @Override
    public void prepareListDataOnline() {
        if (Utils.isConnected(context)) {
            // A swipe refresh reloads from page 1; this listener is only installed on the online
            // path.
            swipeRefreshLayout.setOnRefreshListener(() -> getData(false, null));
            if (scrollListener != null) {
                rvItems.removeOnScrollListener(scrollListener);
            }
            scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int newPage, int totalItemsCount, RecyclerView view) {
                    MivirioLog.i(TAG, "onLoadMore: " + newPage + " totalItemsCount: " + totalItemsCount);
                    // The page number the listener passes is only logged; loading follows the
                    // static page instead. With totalPages 3 and page 1, scrolling fetches page 2,
                    // then page 3, then stops.
                    if (page >= totalPages)
                        MivirioLog.i(TAG, "J\u00e1 fez a sincroniza\u00e7\u00e3o de todas as paginas");
                    else if (Utils.isConnected(context)) {
                        swipeRefreshLayout.setRefreshing(true);
                        // page is advanced before getData, so getFilter asks for the new page.
                        page = page + 1;
                        getData(true, view);
                    } else
                        Utils.msgInternetChecks(context);
                }
            };
            rvItems.addOnScrollListener(scrollListener);
            // The first fetch is a full reload, which resets page to 1 and totalPages to 0 before
            // the request.
            getData(false, null);
        } else
            Utils.msgInternetChecks(context);
    }

    @Override
    public void prepareListDataLocal() {
        // Local mode has no paging state of its own beyond what prepareListData sets up, and no
        // swipe refresh listener.
        prepareListData();
    }
}
