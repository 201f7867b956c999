/*
 * Lets the user pick one tag typification from a scrolling, searchable list and hands the choice
 * back to the fragment that opened it. checkOnlineMode picks one of two loaders. The online loader
 * signs in through MivirioClient and then fetches pages. The local loader reads pages from the
 * database through RecyclerViewDao. Both build a new adapter over allData and attach a fresh
 * endless-scroll listener that appends later pages to that same list. The search text and the
 * optional FilterRecyclerView narrow both loaders. Tapping a row calls sendData, which returns the
 * item to the target fragment and pops the back stack.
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
import com.mivirio.wert.models.TagTypification;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.FilterRecyclerView;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListViewTagTypification extends Fragment implements SearchView.OnQueryTextListener,
        SearchView.OnCloseListener, InterfaceMivirio, ListViewMivirio {
    /**
     * Only the next load sees this filter, because getFilter and prepareListDataLocal read it each
     * time. Set it before the view is created so the first load in onCreateView applies it.
     */
    public void setFilterRecyclerView(FilterRecyclerView args) {
        this._filterRecyclerView = args;
    }

    /**
     * Stays null unless setFilterRecyclerView is called.
     */
    private FilterRecyclerView _filterRecyclerView = null;
    protected static final String TAG = "ListViewTagTypification";
    Context context;
    /**
     * The 1-based page used by online requests. Being static, it is shared by every instance and
     * outlives the fragment. getData resets it to 1 on a full reload, onLoadMore raises it, and
     * failed requests lower it again.
     */
    private static int page = 1;
    /**
     * Set from the response meta on each successful online load. It stays 0 until the first
     * response, so onLoadMore fetches nothing before then.
     */
    private static int totalPages = 0;
    private SwipeRefreshLayout swipeRefreshLayout;

    private RecyclerView rvItems;
    private SearchView search;
    private TextView txtFooter;

    private Button btnClose;

    private EndlessRecyclerViewScrollListener scrollListener;
    private LinearLayoutManager linearLayoutManager;
    private RecyclerViewAdapter adapter;

    /**
     * Backs the adapter, and row clicks index into it. A full load replaces the list rather than
     * clearing it, which is why the adapter is rebuilt with it each time.
     */
    private List<TagTypification> allData = new ArrayList<>();
    /**
     * Used as the adapter's type key, as the column prefix in the search filter and as context for
     * error messages.
     */
    private static String table = "tag_typifications";
    /**
     * Filled by a row click just before sendData reads it.
     */
    private TagTypification itemSelected = new TagTypification();
    private static SessionUser sessionUser;

    static DatabaseHelper databaseHelper;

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
        context = this.getActivity();
        // The helper has to exist before the session user is read from it.
        databaseHelper = DatabaseHelper.getHelper(context);

        sessionUser = UserDao.getSessionUser(databaseHelper);

        // Fields have to be bound before the first load, because both loaders use the swipe
        // layout, the recycler view, the search box and the footer.
        setFields(view);
        checkOnlineMode();

        // The position indexes allData directly, so that list and the adapter have to stay in
        // step.
        rvItems.addOnItemTouchListener(new RecyclerItemClickListener(context, rvItems, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Utils.hideKeyboardView(context, view);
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
        // Clears the query so the reload below runs with no text filter. Returning true tells
        // SearchView that this listener has handled the close.
        search.setQuery("", true);
        MivirioLog.i(TAG, "onClose: " + search.getQuery().toString());
        checkOnlineMode();
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        MivirioLog.i(TAG, "onQueryTextSubmit: " + query);
        // A query of one or two characters triggers nothing, e.g. "ab" is ignored, while "abc" or
        // an empty submit reloads.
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
        // When online, typing does not fetch and only clearing the text reloads, so a search waits
        // for submit. When offline, every keystroke queries the local database again.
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
        rvItems = view.findViewById(R.id.recycler_view);
        search = view.findViewById(R.id.search_view);
        txtFooter = view.findViewById(R.id.txt_footer_recyclerview);

        btnClose = view.findViewById(R.id.btn_close);

        ((MainActivity) getActivity()).setBackgroundColorButton(view);

        linearLayoutManager = new LinearLayoutManager(context);
        rvItems.setLayoutManager(linearLayoutManager);

        search.setOnQueryTextListener(this);
        search.setOnCloseListener(this);
        // The submit button is needed only online, since offline filtering already runs on each
        // change.
        if (MivirioApplication.isOnline()) {
            search.setSubmitButtonEnabled(true);
        }

        btnClose.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, view);
            // Closing this way sends no result to the target fragment.
            getFragmentManager().popBackStack();
        });
    }

    @Override
    public void checkOnlineMode() {
        // isOnline picks the mode only. The online path still checks real connectivity before any
        // request.
        if (MivirioApplication.isOnline()) {
            prepareListDataOnline();
        } else {
            prepareListDataLocal();
        }
    }

    @Override
    public void getData(boolean syncPage, final RecyclerView recyclerView) {
        swipeRefreshLayout.setRefreshing(true);
        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        // A full reload starts from page 1 and empties the list. The adapter is notified so the
        // old rows vanish while the request runs.
        if (!syncPage) {
            page = 1;
            totalPages = 0;
            allData.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        // The login and client are set up again before each load. Tag typifications are requested
        // only after getSignIn reports success.
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().createClient();
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    MivirioClient.getInstance().getTagTypification(getFilter(), new MivirioCallbacksClass<GenericResponseGet<TagTypification>>() {
                        @Override
                        public void onResponse(final GenericResponseGet<TagTypification> response) {
                            if (response.getData() != null) {
                                totalPages = MivirioClient.getInstance().logMetaTable(response.getMeta(), "unknown_online", page);
                                txtFooter.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(response.getMeta().getCount())));
                                swipeRefreshLayout.setRefreshing(false);
                                // When appending, recyclerView is the view passed in by the scroll
                                // listener. On a full load it may be null and is not used.
                                if (syncPage) {
                                    // The size is captured before addAll so the inserted range
                                    // starts at the old end. For example, 20 rows plus a page of
                                    // 20 gives notifyItemRangeInserted(20, 20).
                                    int curSize = adapter.getItemCount();
                                    allData.addAll(response.getData());
                                    // The notify is posted so it runs after the current scroll
                                    // callback rather than during it.
                                    recyclerView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            adapter.notifyItemRangeInserted(curSize, response.getData().size());
                                        }
                                    });
                                } else {
                                    // A full load swaps in the response list and a new adapter
                                    // over it.
                                    allData = response.getData();
                                    adapter = new RecyclerViewAdapter<>(allData, context, table);
                                    rvItems.setAdapter(adapter);
                                }
                            } else {
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        }

                        @Override
                        public void onFailure(final HTTPResponse error) {
                            swipeRefreshLayout.setRefreshing(false);
                            // onLoadMore raised page before this request, so lowering it lets the
                            // next scroll retry the same page.
                            if (syncPage) page--;
                            Utils.alertErrors(context, Utils.getRetrofitError(error, table, context));
                        }
                    });
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                    // A refused sign-in clears the spinner and rolls the page back without an
                    // alert.
                    if (syncPage) page--;
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                swipeRefreshLayout.setRefreshing(false);
                if (syncPage) page--;
                Utils.alertErrors(context, Utils.getRetrofitError(error, table, context));
            }
        });
    }

    @Override
    public Map<String, String> getFilter() {
        Map<String, String> parameters = new HashMap<>();
        // Search text becomes an ILIKE condition on description, wrapped by getFilterOR.
        // TabFilterLogicTree then merges it with the screen filter.
        ArrayList filtersTemp = new ArrayList();
        if (!search.getQuery().toString().isEmpty()) {
            String filter = table + ".description ILIKE ?";
            filtersTemp.add(MivirioClient.getInstance().getFilterOR(filter,
                    MivirioClient.getInstance().getArrayOfValues(filter, search.getQuery().toString()), "", ""));
        }
        ArrayList filters = TabFilterLogicTree.setFilterRecyclerViewOnlineWildCard(table, filtersTemp, _filterRecyclerView, false);
        // The page and limit together pick the slice, with limit fixed at
        // MivirioClient.numberDataPages.
        parameters.put("page", String.valueOf(page));
        parameters.put("filter", MivirioClient.getInstance().getJSONArray(filters));
        parameters.put("lang", String.valueOf(Utils.getLocaleDevice()));
        parameters.put("limit", String.valueOf(MivirioClient.numberDataPages));
        return parameters;
    }

    @Override
    public void prepareListDataOnline() {
        if (Utils.isConnected(context)) {
            // Pull-to-refresh always restarts from the first page.
            swipeRefreshLayout.setOnRefreshListener(() -> getData(false, null));
            // The old listener is removed so repeated loads do not stack listeners that each
            // fetch.
            if (scrollListener != null) {
                rvItems.removeOnScrollListener(scrollListener);
            }
            scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int page, int totalItemsCount, final RecyclerView incomingView) {
                    MivirioLog.i(TAG, "onLoadMore: " + page + " totalItemsCount: " + totalItemsCount);
                    // This compares the class's static counters, not the page parameter that
                    // shadows them. For example, with totalPages 3, page 3 stops here, while page
                    // 2 moves to 3 and fetches.
                    if (ListViewTagTypification.page >= ListViewTagTypification.totalPages) {
                        MivirioLog.i(TAG, "Já fez a sincronização de todas as paginas");
                    } else {
                        if (Utils.isConnected(context)) {
                            swipeRefreshLayout.setRefreshing(true);
                            ++ListViewTagTypification.page;
                            getData(true, incomingView);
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
            // Offline, a pull only stops the spinner and does not reload.
            swipeRefreshLayout.setOnRefreshListener(() -> swipeRefreshLayout.setRefreshing(false));
            // The count and the first page (index 0) use the same filter and query, so the footer
            // total matches what can be scrolled.
            final long countData = RecyclerViewDao.getCountTagTypification(databaseHelper, _filterRecyclerView, search.getQuery().toString());
            allData = RecyclerViewDao.getAllTagTypification(databaseHelper, 0, _filterRecyclerView, search.getQuery().toString());

            adapter = new RecyclerViewAdapter<>(allData, this.getActivity(), table);
            rvItems.setAdapter(adapter);
            // The footer is updated only for a count of zero or more.
            if (countData >= 0) {
                txtFooter.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(countData)));
            }
            if (scrollListener != null) {
                rvItems.removeOnScrollListener(scrollListener);
            }

            scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(final int page, int totalItemsCount, final RecyclerView incomingView) {
                    // The scroll listener's own page number is passed as the database page index.
                    // The check uses <=, so one more query still runs when the loaded size equals
                    // the count.
                    if (allData.size() <= countData) {
                        List<TagTypification> items = RecyclerViewDao.getAllTagTypification(databaseHelper, page, _filterRecyclerView, search.getQuery().toString());
                        final int curSize = adapter.getItemCount();
                        allData.addAll(items);
                        // The notify is posted after the scroll callback, and the range starts at
                        // the size captured before addAll.
                        incomingView.post(new Runnable() {
                            @Override
                            public void run() {
                                adapter.notifyItemRangeInserted(curSize, items.size());
                            }
                        });
                    }
                }
            };
            rvItems.addOnScrollListener(scrollListener);
        } catch (Exception e) {
            // Any database or setup error is only reported, and the previous adapter contents stay
            // in place.
            Utils.errorShows(e);
        }
    }

    @Override
    public void sendData() {
        // Sends both the id and the whole item as Gson JSON, so the receiver can rebuild it
        // without another lookup. A target fragment must be set with setTargetFragment before this
        // fragment is shown.
        Intent data = new Intent();
        data.putExtra("tag_typification_id", itemSelected.getId());
        data.putExtra("tag_typification", new Gson().toJson(itemSelected));
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, data);
        // The target's onActivityResult is called first, then this fragment is popped off the back
        // stack.
        getFragmentManager().popBackStack();
    }
}
