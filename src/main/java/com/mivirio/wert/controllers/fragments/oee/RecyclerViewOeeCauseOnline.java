/*
 * Shows a searchable, paged list of OEE causes loaded from the server and hands the one the user
 * taps back to the fragment that opened it. onCreateView binds the views, then checkOnlineMode
 * routes to prepareListDataOnline, which installs an endless-scroll listener and loads page one
 * through getData. getData signs in first and only then requests the list with the map built by
 * getFilter. The fields page, totalPages, allData and adapter are shared by the first load, which
 * replaces them, and by scroll loads, which append to them. Offline, only a connectivity message
 * is shown.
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
import com.mivirio.wert.models.OeeCause;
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

public class RecyclerViewOeeCauseOnline extends Fragment implements
        SearchView.OnQueryTextListener,
        SearchView.OnCloseListener, InterfaceMivirio, ListViewMivirio {
    /**
     * Log tag for every message here, also returned by getTAG.
     */
    protected static final String TAG = "RecyclerViewOeeCauseOnline";

    public static String getTAG() {
        return TAG;
    }

    private Context context;
    private Button btnClose;
    private RecyclerView rvItems;
    /**
     * Set by a row click and serialized by sendData.
     */
    private OeeCause itemSelected;
    private SearchView search;
    private OeeDailyRegistry _oeeRd = null;
    private TextView txtFooter;
    private Boolean _isHome = false;
    private FilterRecyclerView _filterRecyclerView = null;

    public void setFilterRecyclerView(FilterRecyclerView filterRecyclerView) {
        this._filterRecyclerView = filterRecyclerView;
    }

    private SwipeRefreshLayout swipeRefreshLayout;
    private EndlessRecyclerViewScrollListener scrollListener;
    private LinearLayoutManager linearLayoutManager;
    private RecyclerViewAdapter adapter;
    /**
     * One-based page sent to the server; onLoadMore stops once it reaches totalPages, which stays
     * 0 until the first response, so scrolling cannot load more before then.
     */
    private int page = 1;
    private int totalPages = 0;
    /**
     * Used as the result extra key in sendData, as the column prefix in the search filter, and
     * passed to the adapter and the error helper.
     */
    private String table = "oee_causes";
    /**
     * Backs the adapter, so a clicked row position indexes it directly; replaced by the first
     * page's list, appended to by later pages.
     */
    private List<OeeCause> allData = new ArrayList<>();
    private DatabaseHelper databaseHelper;
    private SessionUser sessionUser;

    public RecyclerViewOeeCauseOnline() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setOeeRd(OeeDailyRegistry oeeRd) {
        this._oeeRd = oeeRd;
    }

    public void isHome(boolean isHome) {
        this._isHome = isHome;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.activity_recycler_view, container, false);

        // Order matters: context is needed for the database helper, the session user is needed by
        // getData, and setFields must create the views before checkOnlineMode starts loading into
        // them.
        this.context = getActivity();
        this.databaseHelper = DatabaseHelper.getHelper(context);
        this.sessionUser = UserDao.getSessionUser(databaseHelper);
        setFields(view);
        checkOnlineMode();

        rvItems.addOnItemTouchListener(new RecyclerItemClickListener(context, rvItems,
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        Utils.hideKeyboardView(context, view);
                        // The click position maps straight onto allData because the adapter is
                        // built over that same list.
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
        // Clears the text so the reload below uses an empty search; returning true tells
        // SearchView the listener handled the close.
        this.search.setQuery("", true);
        MivirioLog.i(TAG, "onClose: " + this.search.getQuery().toString());
        checkOnlineMode();
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String newText) {
        // Reloads only for queries longer than two characters or an empty one, so "ab" is ignored
        // while "abc" reloads from page one.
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
        // Online, typing does not fetch; only clearing the text reloads. Offline, every change
        // calls checkOnlineMode, which only shows the connectivity message.
        if (MivirioApplication.isOnline() && newText.length() == 0) {
            checkOnlineMode();
        } else if (!MivirioApplication.isOnline()) {
            checkOnlineMode();
        }
        return true;
    }

    @Override
    public void setFields(View root) {
        this.swipeRefreshLayout = root.findViewById(R.id.swipe_refresh_layout);
        // Pull-to-refresh reloads from page one with the current search text.
        this.swipeRefreshLayout.setOnRefreshListener(() -> getData(false, null));
        this.rvItems = root.findViewById(R.id.recycler_view);
        this.search = root.findViewById(R.id.search_view);
        this.txtFooter = root.findViewById(R.id.txt_footer_recyclerview);
        this.btnClose = root.findViewById(R.id.btn_close);

        // The host activity must be a MainActivity, otherwise this cast throws ClassCastException.
        MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.setBackgroundColorButton(root);

        this.linearLayoutManager = new LinearLayoutManager(context);
        this.rvItems.setLayoutManager(linearLayoutManager);
        this.search.setOnQueryTextListener(this);
        this.search.setOnCloseListener(this);
        // The submit button is enabled only if the app is online when the view is built.
        if (MivirioApplication.isOnline()) {
            this.search.setSubmitButtonEnabled(true);
        }
        // Closing pops the fragment without sending any result to the target fragment.
        this.btnClose.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, root);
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
    public void getData(boolean pagination, RecyclerView recyclerView) {
        // The spinner starts here and every exit path below turns it off.
        swipeRefreshLayout.setRefreshing(true);
        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        if (!pagination) {
            page = 1;
            totalPages = 0;
            // Clears the old rows and notifies the adapter so stale items disappear while page one
            // loads.
            allData.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        // The list request is only made after sign-in succeeds.
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().createClient();

        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                try {
                    if (success) {
                        MivirioClient.getInstance().getOeeCauseList(getFilter(), new MivirioCallbacksClass<GenericResponseGet<OeeCause>>() {
                            @Override
                            public void onResponse(GenericResponseGet<OeeCause> response) {
                                if (response.getData() != null) {
                                    if (pagination) {
                                        // Captured before addAll: with 20 rows shown and 20
                                        // arriving, rows 20 to 39 are reported as inserted.
                                        int indexScroll = adapter.getItemCount();
                                        int insertedCount = response.getData().size();
                                        allData.addAll(response.getData());
                                        // Posted so the adapter is notified after the current
                                        // scroll callback rather than inside it.
                                        recyclerView.post(() ->
                                                adapter.notifyItemRangeInserted(indexScroll, insertedCount));
                                    } else {
                                        // The adapter is rebuilt over the response list, and
                                        // allData now points at that same list.
                                        allData = response.getData();
                                        adapter = new RecyclerViewAdapter<>(allData, context, table);
                                        rvItems.setAdapter(adapter);
                                    }
                                    // The value returned for this page's metadata becomes the
                                    // limit that onLoadMore compares page against.
                                    totalPages = MivirioClient.getInstance().logMetaTable(response.getMeta(), "unknown_online", page);
                                    txtFooter.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(response.getMeta().getCount())));
                                }
                                // Reached even when the response has no data, so the spinner
                                // always stops.
                                swipeRefreshLayout.setRefreshing(false);
                            }

                            @Override
                            public void onFailure(HTTPResponse error) {
                                Utils.alertErrors(context, (Utils.getRetrofitError(error, table, context)));
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        });
                    }
                } catch (Exception e) {
                    Utils.errorShows(e);
                    swipeRefreshLayout.setRefreshing(false);
                } finally {
                    // If sign-in fails or reports null, no list request is running, so the spinner
                    // is stopped here; on success the list callbacks stop it. A null success also
                    // throws on unboxing above and is handled by the catch.
                    if (!Boolean.TRUE.equals(success)) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                try {
                    Utils.alertErrors(context, (Utils.getRetrofitError(error, table, context)));
                } catch (Exception e) {
                    Utils.errorShows(e);
                } finally {
                    // Sign-in failure always stops the spinner, even if showing the alert throws.
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    @Override
    public Map<String, String> getFilter() {
        Map<String, String> filters = new HashMap<>();
        ArrayList _group = new ArrayList<>();

        if (!search.getQuery().toString().isEmpty()) {
            String descriptionTable = table + ".description LIKE ? OR " + table + ".code LIKE ?";
            _group.add(MivirioClient.getFilterOR(descriptionTable,
                    MivirioClient.getArrayOfValues(descriptionTable, search.getQuery().toString()), "", ""));
        }

        filters.put("page", String.valueOf(page));
        filters.put("filter", MivirioClient.getJSONArray(_group));
        filters.put("lang", String.valueOf(Utils.getLocaleDevice()));
        filters.put("limit", String.valueOf(MivirioClient.getInstance().numberDataPages));

        return filters;
    }

    @Override
    public void prepareListDataOnline() {
        if (Utils.isConnected(context)) {
            if (this.scrollListener != null) {
                this.rvItems.removeOnScrollListener(this.scrollListener);
            }
            this.scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                    MivirioLog.i(TAG, "onLoadMore: " + page + " totalItemsCount: " + totalItemsCount);
                    if (RecyclerViewOeeCauseOnline.this.page >= totalPages) {
                        MivirioLog.i(TAG, "J\u00e1 fez a sincroniza\u00e7\u00e3o de todas as paginas");
                    } else {
                        if (Utils.isConnected(context)) {
                            swipeRefreshLayout.setRefreshing(true);
                            // Incremented before getData so getFilter sends the next page number.
                            ++RecyclerViewOeeCauseOnline.this.page;
                            getData(true, view);
                        } else {
                            Utils.msgInternetChecks(context);
                        }
                    }
                }
            };
            this.rvItems.addOnScrollListener(scrollListener);
            getData(false, null);
        } else {
            Utils.msgInternetChecks(context);
        }
    }

    @Override
    public void prepareListDataLocal() {
        Utils.msgInternetChecks(context);
    }

    @Override
    public void sendData() {
        Intent data = new Intent();
        Gson gson = new Gson();

        data.putExtra(table, gson.toJson(itemSelected));
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, data);
        getFragmentManager().popBackStack();
    }
}
