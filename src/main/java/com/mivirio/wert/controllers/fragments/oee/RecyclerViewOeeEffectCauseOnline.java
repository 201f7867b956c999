/*
 * Shows a searchable, paged list of OEE cause actions fetched from the server and hands the tapped
 * one back to the target fragment as JSON. onCreateView wires the views through setFields and then
 * calls checkOnlineMode, which, when online, installs an endless scroll listener and makes the
 * first full load. getData signs in first and then requests the list with the parameters from
 * getFilter; a full load replaces allData and the adapter, while a scroll load appends to them.
 * The fields page and totalPages are shared by getData, getFilter and the scroll listener. A tap
 * stores the item and sendData returns it and pops the back stack.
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
import com.mivirio.wert.models.OeeCauseAction;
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

public class RecyclerViewOeeEffectCauseOnline extends Fragment implements SearchView.OnQueryTextListener, SearchView.OnCloseListener,
        InterfaceMivirio, ListViewMivirio {

    protected static final String TAG = RecyclerViewOeeEffectCauseOnline.class.getSimpleName();
    public static String getTAG() {
        return TAG ;
    }

    private Context context;
    private DatabaseHelper databaseHelper;
    private RecyclerView rvItems;
    private RecyclerViewAdapter adapter;
    private SearchView search;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView txtFooter;
    private Button btnClose;
    private OeeDailyRegistry _oeeRd = null;
    private Boolean _isHome = false;
    private OeeCauseAction itemSelected;
    private FilterRecyclerView _filterRecyclerView = null;
    /**
     * page is the 1-based page last requested and is sent by getFilter; totalPages comes from the
     * response meta and tells the scroll listener when to stop.
     */
    private int page = 1, totalPages = 0;
    /**
     * Used as the adapter's type key, the column prefix in the search filter, the error context
     * and the extra key under which sendData returns the item.
     */
    private String table = "oee_cause_actions";
    /**
     * Backs the list shown on screen, and a click indexes into it by adapter position, so it must
     * hold the same items in the same order as the adapter.
     */
    private List<OeeCauseAction> allData = new ArrayList<>();
    private EndlessRecyclerViewScrollListener scrollListener;
    private LinearLayoutManager linearLayoutManager;
    private SessionUser sessionUser;

    public void setFilterRecyclerView(FilterRecyclerView _filterRecyclerView) {
        this._filterRecyclerView = _filterRecyclerView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    public void setOeeRd(OeeDailyRegistry oeeRd) {
        _oeeRd = oeeRd;
    }

    public void isHome(boolean home) {
        _isHome = home;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.activity_recycler_view, container, false);

        // context is set before setFields because the layout manager, listeners and getData all
        // use it.
        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);
        // The session user is passed to the client in getData to sign in before each list request.
        sessionUser = UserDao.getSessionUser(databaseHelper);

        setFields(view);
        checkOnlineMode();

        rvItems.addOnItemTouchListener(new RecyclerItemClickListener(context, rvItems, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Utils.hideKeyboardView(context, view);
                // position maps straight into allData because allData is the list handed to the
                // adapter on a full load and the list appended to on paging.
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
        // Clearing the query makes getFilter send no search clause, so the reload below returns
        // the unfiltered list.
        search.setQuery("", true);
        MivirioLog.i(TAG, "onClose: " + search.getQuery().toString());
        checkOnlineMode();
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {

        // Queries of one or two characters are ignored on submit: "ab" does nothing, "abc" reloads
        // with the filter, and an empty query reloads without it.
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
        // Online, only clearing the text triggers a reload, so typing does not hit the server on
        // every keystroke. Offline, every change goes to prepareListDataLocal, which only shows
        // the connectivity message.
        if (MivirioApplication.isOnline() && newText.length() == 0) {
            checkOnlineMode();
        } else if (!MivirioApplication.isOnline()) {
            checkOnlineMode();
        }

        return true;
    }

    @Override
    public void setFields(View view) {
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        // Pull-to-refresh makes a full reload, which restarts from page 1.
        swipeRefreshLayout.setOnRefreshListener(() -> getData(false, null));

        rvItems = view.findViewById(R.id.recycler_view);
        search = view.findViewById(R.id.search_view);
        txtFooter = view.findViewById(R.id.txt_footer_recyclerview);
        btnClose = view.findViewById(R.id.btn_close);

        ((MainActivity) getActivity()).setBackgroundColorButton(view);

        linearLayoutManager = new LinearLayoutManager(context);
        rvItems.setLayoutManager(linearLayoutManager);
        search.setOnQueryTextListener(this);
        search.setOnCloseListener(this);

        // The submit button depends on the connection state at setup time only.
        if (MivirioApplication.isOnline()) {
            search.setSubmitButtonEnabled(true);
        }
        btnClose.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, view);
            // Closing leaves without calling sendData, so the target fragment gets no result.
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
    public void getData(boolean isPaging, RecyclerView recyclerView) {
        // The spinner is turned on before the connectivity check, so each exit path below has to
        // turn it off again.
        swipeRefreshLayout.setRefreshing(true);

        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            swipeRefreshLayout.setRefreshing(false);
            // Undoes the increment made in onLoadMore, so the next scroll retries the same page;
            // for example, a failed move from page 2 to 3 leaves page at 2.
            if (isPaging) page--;
            return;
        }

        // A full reload restarts from page 1 and the list is replaced when the new data arrives, so
        // later scroll loads append to fresh data rather than to stale pages.
        if (!isPaging) {
            page = 1;
            totalPages = 0;
        }

        // The list request runs only inside a successful sign-in callback.
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().createClient();
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                try {

                    if (success) {
                        MivirioClient.getInstance().getCauseActionList(getFilter(), new MivirioCallbacksClass<GenericResponseGet<OeeCauseAction>>() {
                            @Override
                            public void onResponse(GenericResponseGet<OeeCauseAction> body) {
                                if (body.getData() != null) {
                                    if (isPaging) {
                                        // The size is read before the append so the insert range
                                        // starts at the old end; with 20 items and a new page of
                                        // 20, rows 20 to 39 are reported as inserted.
                                        int previousSize = adapter.getItemCount();
                                        allData.addAll(body.getData());

                                        // Notify the appended page through the view's message queue
                                        recyclerView.post(() -> adapter.notifyItemRangeInserted(previousSize, body.getData().size()));
                                    } else {
                                        // A full load replaces both the list and the adapter
                                        // rather than notifying the old one.
                                        allData = body.getData();
                                        adapter = new RecyclerViewAdapter(allData, context, table);
                                        rvItems.setAdapter(adapter);
                                    }
                                    // The page count from the meta feeds the scroll listener's
                                    // stop check (page >= totalPages).
                                    totalPages = MivirioClient.getInstance().logMetaTable(body.getMeta(), "unknown_online", page);
                                    txtFooter.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(body.getMeta().getCount())));
                                } else {
                                    // A page with no data is rolled back so it can be requested
                                    // again.
                                    if (isPaging) page--;
                                }
                                swipeRefreshLayout.setRefreshing(false);
                            }

                            @Override
                            public void onFailure(HTTPResponse error) {
                                if (isPaging) page--;
                                String response = Utils.getRetrofitError(error, table,context);
                                Utils.alertErrors(context, response);
                                swipeRefreshLayout.setRefreshing(false);

                            }
                        });
                    } else if (isPaging) {
                        // A failed sign-in also rolls back a scroll load's page increment.
                        page--;
                    }
                } catch (Exception erro) {
                    Utils.errorShows(erro);
                    // An exception inside the callback stops the spinner here, since the list
                    // callbacks that would stop it may never run.
                    swipeRefreshLayout.setRefreshing(false);
                } finally {
                    // When sign-in succeeded, the spinner stays on until the list request's own
                    // callbacks stop it; a false or null result stops it here.
                    if (!Boolean.TRUE.equals(success)) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                try {
                    // The page is rolled back before the error is formatted, so it is restored
                    // even if alerting throws.
                    if (isPaging) page--;
                    String response = Utils.getRetrofitError(error, table,context);
                    Utils.alertErrors(context, response);

                } catch (Exception erro) {
                    Utils.errorShows(erro);
                } finally {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    @Override
    public Map<String, String> getFilter() {
        Map<String, String> params = new HashMap<>();
        ArrayList filterOrList = new ArrayList<>();
        String field;

        // With a non-empty query, one OR clause matches description or code with LIKE; with an
        // empty query the serialized list is empty but the filter parameter is still sent.
        if (!search.getQuery().toString().isEmpty()) {
            field = table + ".description LIKE ? OR " + table + ".code LIKE ?";
            filterOrList.add(MivirioClient.getFilterOR(field, MivirioClient.getArrayOfValues(field, search.getQuery().toString()),
                    "", ""));
        }

        // The shared page field is sent, so onLoadMore must increment it before calling getData to
        // request the next page.
        params.put("page", String.valueOf(page));
        String filter = MivirioClient.getJSONArray(filterOrList);
        params.put("filter", filter);
        params.put("lang", String.valueOf(Utils.getLocaleDevice()));
        // Page size comes from the client's numberDataPages setting.
        params.put("limit", String.valueOf(MivirioClient.getInstance().numberDataPages));


        return params;
    }

    @Override
    public void prepareListDataOnline() {

        if (Utils.isConnected(context)) {

            // The old listener is removed first so repeated reloads from search or close do not
            // stack listeners that would each fire loads.
            if (scrollListener != null) {
                rvItems.removeOnScrollListener(scrollListener);
            }
            scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {

                    MivirioLog.i(TAG, "onLoadMore: " + page + " totalItemsCount: " + totalItemsCount);
                    // The fragment's own page is compared, not the listener's page argument,
                    // because getData may have rolled it back.
                    if (RecyclerViewOeeEffectCauseOnline.this.page >= totalPages) {
                        // quando já for a ultima página, não haverá mais atualização infinita
                        MivirioLog.i(TAG, "Já fez a sincronização de todas as paginas");

                    } else {

                        if (Utils.isConnected(context)) {
                            swipeRefreshLayout.setRefreshing(true);
                            // Incremented before the request; getData rolls it back on a failure,
                            // empty data or a failed sign-in.
                            RecyclerViewOeeEffectCauseOnline.this.page++;
                            getData(true, view);

                        } else {
                            Utils.msgInternetChecks(context);
                        }

                    }
                }
            };
            rvItems.addOnScrollListener(scrollListener);

            // Each call to this method makes a full reload.
            getData(false, null);

        } else {

            Utils.msgInternetChecks(context);

        }
    }

    @Override
    public void prepareListDataLocal() {

        // No local data is loaded; offline, the user only sees the connectivity message.
        Utils.msgInternetChecks(context);

    }

    @Override
    public void sendData() {
        Intent returnInt = new Intent();

        Gson gson = new Gson();
        // The receiver reads the JSON extra under the table name and must deserialize it as
        // OeeCauseAction.
        returnInt.putExtra(table, gson.toJson(itemSelected));

        // A target fragment must have been set by the caller. The result is delivered by calling
        // onActivityResult directly, before the back stack is popped.
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, returnInt);
        getFragmentManager().popBackStack();
    }

}
