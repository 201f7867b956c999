/*
 * Shows a searchable, paginated list of OEE effect actions loaded from the server, and hands the
 * tapped item back as JSON to the fragment that opened it. onCreateView wires the views through
 * setFields and then calls checkOnlineMode. When online, that path installs an endless-scroll
 * listener and calls getData(false). getData signs in first and then requests one page, using the
 * query parameters built by getFilter. Fresh loads and scroll-triggered page loads share the page,
 * totalPages and allData fields. Offline, the fragment only shows the no-internet message. A tap
 * stores itemSelected, and sendData returns it to the target fragment before popping this fragment
 * off the back stack.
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
import com.mivirio.wert.models.OeeDailyRegistry;
import com.mivirio.wert.models.OeeEffectAction;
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

public class RecyclerViewOeeEffectActionOnline extends Fragment implements
        SearchView.OnQueryTextListener,
        SearchView.OnCloseListener,
        InterfaceMivirio,
        ListViewMivirio {

    /**
     * Tag for every log line written here; getTAG exposes it as a static value.
     */
    protected static final String TAG = "RecyclerViewOeeEffectActionOnline";
    //Global Fields
    private Context context;
    private DatabaseHelper databaseHelper;
    //Layout and behavior
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerViewAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    private EndlessRecyclerViewScrollListener scrollListener;
    private Button btnClose;
    private RecyclerView rvItems;
    private SearchView search;
    private TextView txtFooter;
    //Generic fields
    private SessionUser sessionUser;
    private OeeDailyRegistry _oeeRd = null;
    private Boolean _isHome = false;
    private FilterRecyclerView _filterRecyclerView = null;
    /**
     * One-based page number sent as the "page" parameter. A fresh load resets it to 1, and the
     * scroll listener increments it before each extra page is requested.
     */
    private int page = 1;
    /**
     * Set from the response metadata after each load. While it is still 0, for example before the
     * first response arrives, onLoadMore sees page 1 >= 0 and requests nothing.
     */
    private int totalPages = 0;
    //Specific on class
    private List<OeeEffectAction> allData = new ArrayList<>();
    private OeeEffectAction itemSelected;
    /**
     * This name is reused as the intent extra key for the result, as the SQL column prefix in the
     * search filter, as the context for error messages and as the adapter's row type.
     */
    private String table = "oee_effect_actions";


    public static String getTAG() {
        return TAG;
    }

    public void setFilterRecyclerView(FilterRecyclerView filterRecyclerView) {
        this._filterRecyclerView = filterRecyclerView;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setOeeRd(OeeDailyRegistry oeeRD) {
        this._oeeRd = oeeRD;
    }

    public void isHome(boolean isHome) {
        this._isHome = isHome;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        //Enable options menu
        setHasOptionsMenu(true);
        View v = inflater.inflate(R.layout.activity_recycler_view, container, false);
        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);
        sessionUser = UserDao.getSessionUser(databaseHelper);

        setFields(v);
        checkOnlineMode();

        rvItems.addOnItemTouchListener(
                new RecyclerItemClickListener(context, rvItems, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        Utils.hideKeyboardView(context, view);
                        // The position is valid for allData because every adapter built here is
                        // given allData, and later pages are appended to it in adapter order.
                        itemSelected = allData.get(position);
                        sendData();
                    }

                    @Override
                    public void onLongItemClick(View view, int position) {
                    }
                })
        );
        return v;

    }

    //SEARCH
    @Override
    public boolean onClose() {
        // The query is emptied before reloading so that getFilter adds no search condition and the
        // full list comes back.
        search.setQuery("", true);
        MivirioLog.i(TAG, "onClose: " + search.getQuery().toString());
        checkOnlineMode();
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {

        // Queries of one or two characters are ignored. For example, submitting "ab" does nothing,
        // while "abc" reloads with the LIKE filter and an empty submit reloads everything.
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

        // Online, typing does not search on each keystroke: only clearing the field reloads, and
        // searching waits for submit. Offline, every change reaches checkOnlineMode, which then
        // only shows the no-internet message.
        if (MivirioApplication.isOnline() && newText.length() == 0) {
            checkOnlineMode();
        } else if (!MivirioApplication.isOnline()) {
            checkOnlineMode();
        }

        return true;
    }


    @Override
    public void setFields(View v) {

        swipeRefreshLayout = v.findViewById(R.id.swipe_refresh_layout);
        // Pull-to-refresh always runs a fresh load from page 1, discarding the pages loaded so
        // far.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            getData(false, null);
        });
        rvItems = v.findViewById(R.id.recycler_view);
        search = v.findViewById(R.id.search_view);
        txtFooter = v.findViewById(R.id.txt_footer_recyclerview);
        btnClose = v.findViewById(R.id.btn_close);

        ((MainActivity) getActivity()).setBackgroundColorButton(v);

        linearLayoutManager = new LinearLayoutManager(context);
        rvItems.setLayoutManager(linearLayoutManager);

        search.setOnQueryTextListener(this);
        search.setOnCloseListener(this);

        // Whether the submit button is enabled depends on the connection state at the moment the
        // view is created.
        if (MivirioApplication.isOnline()) {
            search.setSubmitButtonEnabled(true);
        }

        // Closing leaves without delivering any result to the target fragment.
        btnClose.setOnClickListener(v1 -> {
            Utils.hideKeyboardView(context, v);
            getFragmentManager().popBackStack();
        });
    }

    //Load data from server when online, otherwise fall back to local mode
    @Override
    public void checkOnlineMode() {
        if (MivirioApplication.isOnline()) {
            prepareListDataOnline();
        } else {
            prepareListDataLocal();
        }

    }

    @Override
    public void getData(boolean isPaginate, RecyclerView view) {
        // The spinner starts here, and each exit path below turns it off, whether that is the
        // no-connection return, the data and failure callbacks, or the finally blocks.
        swipeRefreshLayout.setRefreshing(true);
        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        //resetPages
        if (!isPaginate) {
            // A fresh load clears the rows and notifies the old adapter, so the list empties at
            // once while the request is still pending.
            page = 1;
            totalPages = 0;
            allData.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        // Each load signs in again. The list request is only issued inside the success branch of
        // that sign-in callback.
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().createClient();
        MivirioClient.getInstance().getSignIn(
                new MivirioCallbacks() {
                    @Override
                    public void onResponse(Boolean success) {
                        try {
                            if (success) {
                                MivirioClient.getInstance().getOeeEffectActions(
                                        getFilter(),
                                        new MivirioCallbacksClass<GenericResponseGet<OeeEffectAction>>() {
                                            @Override
                                            public void onResponse(GenericResponseGet<OeeEffectAction> data) {
                                                if (data.getData() != null) {
                                                    if (isPaginate) {
                                                        // The adapter count is read before appending. For
                                                        // example, with 20 rows shown and 20 more arriving,
                                                        // the range reported as inserted is 20 to 39. The
                                                        // view is non-null only on this path, because
                                                        // onLoadMore passes it in.
                                                        final int originalCount = adapter.getItemCount();
                                                        allData.addAll(data.getData());
                                                        final int insertedCount = data.getData().size();
                                                        // The notification is posted to the RecyclerView so
                                                        // it runs after the current scroll callback has
                                                        // finished, not while the list is scrolling.
                                                        view.post(() -> adapter.notifyItemRangeInserted(originalCount, insertedCount));
                                                    } else {
                                                        // A fresh load replaces the list and builds a new
                                                        // adapter over it.
                                                        allData = data.getData();
                                                        //Set data for layout
                                                        adapter = new RecyclerViewAdapter(allData, context, table);
                                                        //Set Adapter
                                                        rvItems.setAdapter(adapter);
                                                    }
                                                    // logMetaTable derives the page count from the
                                                    // response metadata and the current page, and
                                                    // onLoadMore compares against this value.
                                                    totalPages = MivirioClient.getInstance().logMetaTable(data.getMeta(), "unknown_online", page);
                                                    // The footer shows the server's total row count from
                                                    // the metadata, not the number of rows loaded so
                                                    // far.
                                                    txtFooter.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(data.getMeta().getCount())));
                                                }
                                                swipeRefreshLayout.setRefreshing(false);
                                            }

                                            @Override
                                            public void onFailure(HTTPResponse error) {
                                                Utils.alertErrors(context, Utils.getRetrofitError(error, table, context));
                                                swipeRefreshLayout.setRefreshing(false);
                                            }
                                        }
                                );
                            }
                        } catch (Exception ex) {
                            Utils.errorShows(ex);
                            swipeRefreshLayout.setRefreshing(false);
                        } finally {
                            // When sign-in reports false or null, no list request was started, so
                            // the spinner is stopped here. When it reports true, the inner
                            // callbacks stop it instead.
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
                }
        );
    }

    @Override
    public Map<String, String> getFilter() {
        Map<String, String> filter = new HashMap<>();
        List conditionValues = new ArrayList<>();
        if (!search.getQuery().toString().isEmpty()) {
            // The typed text is matched against both description and code. The two LIKE
            // placeholders are filled by getArrayOfValues.
            String tableSql = table + ".description LIKE ? OR " + table + ".code LIKE ? ";
            conditionValues.add(MivirioClient.getFilterOR(tableSql, MivirioClient.getArrayOfValues(tableSql, search.getQuery().toString()), "", ""));
        }
        //Set param to items search data from server
        filter.put("page", String.valueOf(page));
        // With no query, the condition list is empty and an empty JSON array is still sent.
        filter.put("filter", MivirioClient.getJSONArray(conditionValues));
        filter.put("lang", String.valueOf(Utils.getLocaleDevice()));
        // The page size comes from the client's numberDataPages setting.
        filter.put("limit", String.valueOf(MivirioClient.getInstance().numberDataPages));

        return filter;
    }

    @Override
    public void prepareListDataOnline() {
        if (Utils.isConnected(context)) {
            // The previous listener is removed because each reload (close, submit or clearing the
            // query) creates a new one. Keeping the old listeners would make every scroll fire
            // onLoadMore once per listener.
            if (scrollListener != null) {
                rvItems.removeOnScrollListener(scrollListener);
            }
            scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int newPage, int totalItemsCount, RecyclerView view) {
                    MivirioLog.i(TAG, "onLoadMore: " + newPage + " totalItemsCount: " + totalItemsCount);
                    //Check when it has more pages
                    if (page >= totalPages) {
                        MivirioLog.i(TAG, "Já fez a sincronização de todas as paginas");
                        return;
                    }
                    if (Utils.isConnected(context)) {
                        swipeRefreshLayout.setRefreshing(true);
                        // The page is incremented before the request so that getFilter sends the
                        // next page number.
                        page++;
                        getData(true, view);
                    } else {
                        Utils.msgInternetChecks(context);
                    }
                }
            };
            // Adds the scroll listener to RecyclerView
            rvItems.addOnScrollListener(scrollListener);
            //Load data to list
            getData(false, null);
        } else {
            Utils.msgInternetChecks(context);
        }
    }

    @Override
    public void prepareListDataLocal() {
        // No local data source is used, so offline mode only shows the connectivity message.
        Utils.msgInternetChecks(context);
    }

    @Override
    public void sendData() {
        Intent intent = new Intent();
        Gson gson = new Gson();
        // The tapped item is serialized with Gson under the table name, which the receiving
        // fragment needs as its key.
        intent.putExtra(table, gson.toJson(this.itemSelected));
        // The result goes straight to the target fragment's onActivityResult with RESULT_OK. The
        // fragment that opens this one must have set itself as the target with a request code.
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
        //Return
        getFragmentManager().popBackStack();
    }

}
