/*
 * Shows a searchable, paged list of warehouse materials fetched from the server and hands the
 * tapped item back to a target fragment. After the view is built, checkOnlineMode leads to
 * prepareListDataOnline, which installs refresh and scroll listeners and calls getData for the
 * first page. getData signs in, then requests a page using the parameters from getFilter, and
 * either replaces the list or appends to it. The static page counter is read by getFilter and
 * advanced by the scroll listener, so it must be bumped before each append request. A tap
 * serialises the item into an Intent, calls the target fragment's onActivityResult and pops this
 * fragment.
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
import com.mivirio.wert.controllers.daos.UserDao;
import com.mivirio.wert.controllers.fragments.historic.TabFilterLogicTree;
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacks;
import com.mivirio.wert.controllers.services.MivirioCallbacksClass;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.interfaces.InterfaceMivirio;
import com.mivirio.wert.interfaces.ListViewMivirio;
import com.mivirio.wert.models.WarehousesMaterial;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.FilterRecyclerView;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListViewWarehousesMaterial extends Fragment  implements SearchView.OnQueryTextListener, SearchView.OnCloseListener,
        InterfaceMivirio, ListViewMivirio {

    /**
     * Extra filter conditions from the caller, passed into getFilter on every request; set it
     * before the view loads, because the first request is sent from onCreateView.
     */
    private FilterRecyclerView _filterRecyclerView = null;
    /**
     * page, totalPages, sessionUser and databaseHelper are static, so they are
     * shared by every instance and hold whatever the most recently created view set.
     */
    private static int totalPages;
    private TextView txtFooter;
    private static SessionUser sessionUser;
    private Button btnClose;
    private SearchView search;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView rvItems;
    private RecyclerViewAdapter adapter;
    private LinearLayoutManager linearLayoutManager;

    private static int page = 1;

    private EndlessRecyclerViewScrollListener scrollListener;
    /**
     * Holds the rows behind the adapter; item clicks index into it by adapter position, so it must
     * stay the same list the adapter displays.
     */
    private List<WarehousesMaterial> allData = new ArrayList<>();
    private WarehousesMaterial itemSelected = new WarehousesMaterial();
    Context context;
    static DatabaseHelper databaseHelper;

    /**
     * Prefixes the searched column names in getFilter, and is also passed to the adapter and to
     * the error formatting.
     */
    private static String table = "warehouses_materials";

    /**
     * Skips only the MivirioApplication.isOnline checks; getData still tests Utils.isConnected and
     * stops if there is no connection.
     */
    private Boolean _forceOnline = false;

    public void setFilterRecyclerView(FilterRecyclerView filterRecyclerView) {
        this._filterRecyclerView = filterRecyclerView;
    }
    public void setForceOnline(Boolean forceOnline) { this._forceOnline = forceOnline; }
    public static String getTAG() {
        return TAG;
    }

    protected static final String TAG = ListViewWarehousesMaterial.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.activity_recycler_view, container, false);
        this.context = getActivity();
        // These statics are filled anew on each view creation; getData later uses sessionUser to
        // sign in before every page request.
        databaseHelper = DatabaseHelper.getHelper(this.context);
        sessionUser = UserDao.getSessionUser(databaseHelper);
        setFields(view);

        checkOnlineMode();

        rvItems.addOnItemTouchListener(new RecyclerItemClickListener(context, rvItems ,new RecyclerItemClickListener.OnItemClickListener() {
            @Override public void onItemClick(View view, int position) {
                Utils.hideKeyboardView(context, view);


                itemSelected = allData.get(position);

                sendData();

            }

            @Override public void onLongItemClick(View view, int position) {
            }
        }));
        return view;
    }

    @Override
    public boolean onClose() {
        // Returning true consumes the close event, so the SearchView's default close handling does
        // not run after the query is cleared and the full list is reloaded.
        search.setQuery("",true);
        checkOnlineMode();
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String newText) {
        // Queries of one or two characters are ignored: "ab" does nothing, "abc" reloads with a
        // filter, and an empty submit reloads the unfiltered list.
        if (newText.length() > 2) {
            checkOnlineMode();
        } else {
            if (newText.equals("")) {
                checkOnlineMode();
            }
        }
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Online, typing non-empty text does nothing until submit, and clearing the text reloads
        // the full list; offline (not forced), every change calls checkOnlineMode, which shows the
        // connection message.
        if ((!MivirioApplication.isOnline() && !_forceOnline) || newText.length() != 0) {
            if (!MivirioApplication.isOnline()) {
                checkOnlineMode();
            }
        } else {
            checkOnlineMode();
        }
        return true;
    }

    @Override
    public void setFields(View v) {
        swipeRefreshLayout = v.findViewById(R.id.swipe_refresh_layout);
        rvItems = v.findViewById(R.id.recycler_view);
        search = v.findViewById(R.id.search_view);
        txtFooter = v.findViewById(R.id.txt_footer_recyclerview);
        btnClose = v.findViewById(R.id.btn_close);

        ((MainActivity) getActivity()).setBackgroundColorButton(v);
        linearLayoutManager = new LinearLayoutManager(context);
        rvItems.setLayoutManager(linearLayoutManager);
        search.setOnQueryTextListener(this);
        search.setOnCloseListener(this);
        // Evaluated once at view creation, so going online later does not enable the submit
        // button.
        if (MivirioApplication.isOnline() || _forceOnline)
            search.setSubmitButtonEnabled(true);
        // Leaves without delivering a result to the target fragment, unlike sendData.
        btnClose.setOnClickListener(view -> {
            Utils.hideKeyboardView(context, v);
            getFragmentManager().popBackStack();
        });
    }

    @Override
    public void checkOnlineMode() {
        // With neither condition true, nothing is loaded and only the connection message is shown.
        if (MivirioApplication.isOnline() || _forceOnline) {
            prepareListDataOnline();
        } else {
            Utils.msgInternetChecks(this.context);
        }
    }

    @Override
    public void prepareListDataLocal() {
    }

    @Override
    public void getData(boolean syncPage, RecyclerView recyclerView) {
        // Every exit path below (no connection, failed sign-in, null data, request failure) turns
        // this spinner off again.
        swipeRefreshLayout.setRefreshing(true);

        if (Utils.isConnected(context)) {
            // A non-append load restarts from page 1, and the empty list is shown at once before
            // the reply arrives.
            if (!syncPage) {
                page = 1;
                totalPages = 0;
                allData.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
            // Signs in before each fetch; the materials request is sent only when sign-in reports
            // success.
            MivirioClient.getInstance().setRequestLogin(sessionUser, false);
            MivirioClient.getInstance().createClient();
            MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                @Override
                public void onResponse(Boolean success) {
                    if (success) {
                        MivirioClient.getInstance().getWarehousesMaterial(
                                getFilter(), new MivirioCallbacksClass<GenericResponseGet<WarehousesMaterial>>() {
                                    @Override
                                    public void onResponse(GenericResponseGet<WarehousesMaterial> response) {
                                        if (response.getData() != null) {
                                            // The page count returned here is the bound that
                                            // onLoadMore checks before asking for another page.
                                            totalPages = MivirioClient.logMetaTable(response.getMeta(), "unknown_online", page);
                                            txtFooter.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(response.getMeta().getCount())));
                                            swipeRefreshLayout.setRefreshing(false);
                                            if (syncPage) { // Filling a new page of data.
                                                // Measured before addAll so the insert range starts
                                                // at the old end: with 20 rows shown and 20
                                                // received, this notifies positions 20 to 39. The
                                                // adapter here is the one created by the earlier
                                                // first-page load.
                                                int curSize = adapter.getItemCount();
                                                int addedCount = response.getData().size();
                                                allData.addAll(response.getData());
                                                // Posted rather than called directly, because
                                                // RecyclerView rejects adapter change notifications
                                                // made while it is inside a scroll callback, which
                                                // is where onLoadMore runs.
                                                recyclerView.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        adapter.notifyItemRangeInserted(curSize, addedCount);
                                                    }
                                                });
                                                // Appends the page data.
                                            } else { // Creating a new adapter
                                                // allData is pointed at the response list and that
                                                // list is handed to the new adapter, so click
                                                // positions and displayed rows refer to the same
                                                // list.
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
            Utils.msgInternetChecks(this.context);
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public Map<String, String> getFilter(){
        Map<String, String> params = new HashMap<>();
        ArrayList filter = new ArrayList<>();
        // A non-empty query matches case-insensitively on either code or description, with the
        // query text filling both placeholders.
        if (!search.getQuery().toString().isEmpty()) {
            String whereOR = table + ".code ILIKE ? OR " + table + ".description ILIKE ?";
            filter.add(MivirioClient.getFilterOR(whereOR, MivirioClient.getArrayOfValues(whereOR, search.getQuery().toString()),"",""));
        }
        // The list returned from this call, which also receives _filterRecyclerView, is what is
        // serialised into the "filter" parameter.
        filter = TabFilterLogicTree.setFilterRecyclerViewOnlineWildCard(table, filter, _filterRecyclerView, false);
        // Uses the static page counter, so onLoadMore must increment it before calling
        // getData(true, ...) to request the next page.
        params.put("page", String.valueOf(page));
        params.put("filter", MivirioClient.getJSONArray(filter));
        params.put("lang", String.valueOf(Utils.getLocaleDevice()));
        params.put("limit", String.valueOf(MivirioClient.numberDataPages));
        return params;
    }

    @Override
    public void prepareListDataOnline() {
        if (Utils.isConnected(context)) {
            swipeRefreshLayout.setOnRefreshListener(() -> {
                getData(false, null);
            });

            // The previous listener is removed so that repeated reloads (search, close) do not
            // stack listeners; stacked listeners would each advance the page and fire duplicate
            // requests.
            if (this.scrollListener != null) rvItems.removeOnScrollListener(this.scrollListener);
            this.scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                    // With page 1 and totalPages 3, scrolling loads pages 2 and 3 and then stops;
                    // totalPages is 0 until the first reply arrives, so nothing is appended before
                    // that.
                    if (ListViewWarehousesMaterial.page < totalPages) {
                        if (Utils.isConnected(context)) {
                            swipeRefreshLayout.setRefreshing(true);
                            ListViewWarehousesMaterial.page++;
                            getData(true, view);
                        } else {
                            Utils.msgInternetChecks(context);
                        }
                    }
                }
            };
            rvItems.addOnScrollListener(this.scrollListener);
            getData(false, null);
        } else {
            Utils.msgInternetChecks(context);
        }
    }

    @Override
    public void sendData() {
        Intent intent = new Intent();
        intent.putExtra("warehouses_material_id", itemSelected.getId());
        intent.putExtra("warehouses_material", new Gson().toJson(itemSelected));
        // The caller must have set a target fragment and request code; the result is delivered by
        // calling the target directly rather than through the activity.
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
        getFragmentManager().popBackStack();
    }
}
