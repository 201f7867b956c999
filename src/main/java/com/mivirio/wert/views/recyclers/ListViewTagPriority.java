/*
 * A fragment that lists tag priorities in a searchable, endlessly scrolling list and hands the
 * tapped item back to the fragment that opened it. After onCreateView binds the widgets,
 * checkOnlineMode picks a path. Online, prepareListDataOnline calls getData, which signs in and
 * then requests a page using the parameters from getFilter. Offline, prepareListDataLocal reads
 * pages through RecyclerViewDao. Both paths swap in a fresh scroll listener that appends pages to
 * allData, the list the adapter displays. Search and close callbacks rerun checkOnlineMode. A row
 * tap stores itemSelected, and sendData delivers it to the target fragment before popping the back
 * stack.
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
import com.mivirio.wert.models.TagPriority;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.FilterRecyclerView;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListViewTagPriority extends Fragment implements SearchView.OnQueryTextListener, SearchView.OnCloseListener,
                                                             InterfaceMivirio, ListViewMivirio {
    protected static final String TAG = "ListViewTagPriority";
    /**
     * Extra filter used by both the online wildcard filter and the local DAO queries; it stays
     * null unless setFilterRecyclerView is called, and that must happen before onCreateView
     * because the first load runs there.
     */
    private FilterRecyclerView _filterRecyclerView = null;

    static DatabaseHelper databaseHelper;
    Context context;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView rvItems;
    private SearchView search;
    /**
     * Current 1-based server page, static so every instance of this class shares it;
     * getData(false, ...) resets it to 1 and the online scroll listener increments it before each
     * appending fetch.
     */
    private static int page = 1;
    /**
     * Page count taken from the last server meta; it is 0 right after a reset, so onLoadMore sees
     * 1 >= 0 and fetches nothing until the first response arrives.
     */
    private static int totalPages;
    private RecyclerViewAdapter adapter;
    private TextView txtFooter;
    private EndlessRecyclerViewScrollListener scrollListener;
    private LinearLayoutManager linearLayoutManager;
    private Button btnClose;
    /**
     * The same list object is given to the adapter, so appending here and notifying the inserted
     * range updates the screen; a fresh load replaces it along with the adapter.
     */
    private List<TagPriority> allData = new ArrayList<>();
    /**
     * Used as the column prefix in the server filter, as the adapter's table name online and as
     * the context for error messages.
     */
    private static String table = "tag_priorities";
    private static SessionUser sessionUser;
    private TagPriority itemSelected = new TagPriority();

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
        setHasOptionsMenu(true);
        View rootView = inflater.inflate(R.layout.activity_recycler_view, container,
                false);

        // context must be set before setFields, whose LinearLayoutManager uses it, and the session
        // user must be read before the first load because getData signs in with it.
        context = this.getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);
        sessionUser = UserDao.getSessionUser(databaseHelper);

        ListViewTagPriority.this.setFields(rootView);
        // Triggers the first load, online or local.
        checkOnlineMode();

        rvItems.addOnItemTouchListener(new RecyclerItemClickListener(context, rvItems,
                new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Utils.hideKeyboardView(context, view);
                // position indexes allData, the list the adapter shows, so the tapped row and the
                // selected item match.
                itemSelected = allData.get(position);
                sendData();
            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));

        return rootView;
    }

    @Override
    public boolean onClose() {
        // Clears the text before reloading because getFilter and the local DAO queries both read
        // the current query.
        search.setQuery("", true);

        MivirioLog.i(TAG, "onClose: " + search.getQuery().toString());
        checkOnlineMode();
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        MivirioLog.i(TAG, "onQueryTextSubmit: " + query);
        // On submit, queries of one or two characters are ignored; for example "ab" does nothing,
        // while "abc" or an empty query reloads.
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
        // Online, typing only reloads once the box is emptied, so server searches wait for submit;
        // offline, every change reloads from the local database.
        if (MivirioApplication.isOnline() && query.length() == 0) {
            checkOnlineMode();
        } else if (!MivirioApplication.isOnline()) {
            checkOnlineMode();
        }

        return true;
    }

    @Override
    public void setFields(View rootView) {
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        rvItems = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        search = (SearchView ) rootView.findViewById(R.id.search_view);
        txtFooter = (TextView) rootView.findViewById(R.id.txt_footer_recyclerview);
        btnClose = (Button) rootView.findViewById(R.id.btn_close);
        ((MainActivity) getActivity()).setBackgroundColorButton(rootView);

        linearLayoutManager = new LinearLayoutManager(context);
        rvItems.setLayoutManager(linearLayoutManager);

        search.setOnQueryTextListener(this);
        search.setOnCloseListener(this);

        // The submit button appears only online, matching the submit-driven server search above.
        if (MivirioApplication.isOnline()) {
            // Show the submit button for online searches
            search.setSubmitButtonEnabled(true);
        }

        // Closing hides the keyboard and leaves without sending any result to the target fragment.
        btnClose.setOnClickListener(view -> {
            Utils.hideKeyboardView(context, rootView);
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
    public void getData(boolean syncPage, RecyclerView view) {
        // The spinner is shown before the connectivity check, so both branches below must turn it
        // off.
        swipeRefreshLayout.setRefreshing(true);
        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            swipeRefreshLayout.setRefreshing(false);
        } else {
            // A fresh load resets paging and empties the list so the old rows disappear while
            // waiting; callers pass a null view in this case, and it is only used when appending.
            if (!syncPage) {
                page = 1;
                totalPages = 0;
                allData.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }

            // Log in through the service
            MivirioClient.getInstance().setRequestLogin(sessionUser, false);
            // A sign-in request precedes every page fetch; the tag priority request is sent only
            // from its success callback.
            MivirioClient.getInstance().createClient();

            MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                @Override
                public void onResponse(Boolean success) {
                    if (success) {
                        MivirioClient.getInstance().getTagPriority(getFilter(), new MivirioCallbacksClass<GenericResponseGet<TagPriority>>() {
                            @Override
                            public void onResponse(GenericResponseGet<TagPriority> responseGet) {
                                if (responseGet.getData() != null) {
                                    // Stores the page count used by onLoadMore to decide whether
                                    // more pages exist.
                                    totalPages = MivirioClient.logMetaTable(responseGet.getMeta(), "unknown_online", page);
                                    txtFooter.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(responseGet.getMeta().getCount())));
                                    swipeRefreshLayout.setRefreshing(false);

                                    if (syncPage) {
                                        // The old size is read before addAll so the inserted range
                                        // starts at the previous end; with 20 rows shown and 20
                                        // returned, positions 20 to 39 are announced.
                                        int curSize = adapter.getItemCount();
                                        allData.addAll(responseGet.getData());
                                        // Posted so the adapter notification runs after the
                                        // current scroll callback instead of during it.
                                        view.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                adapter.notifyItemRangeInserted(curSize, responseGet.getData().size());
                                            }
                                        });
                                    } else {
                                        // A fresh load takes the server list as allData and builds
                                        // a new adapter around it.
                                        allData = responseGet.getData();
                                        adapter = new RecyclerViewAdapter(allData, context, table);
                                        rvItems.setAdapter(adapter);
                                    }
                                } else {
                                    // A response without data only stops the spinner and leaves
                                    // the list unchanged.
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
    }

    @Override
    public Map<String, String> getFilter() {
        // Builds the request parameters: the page, a JSON array of filter clauses, the device
        // locale and the page size limit.
        Map<String, String> params = new HashMap<String, String>();
        ArrayList filters = new ArrayList();

        // Adds a case-insensitive description match only when search text exists; getFilterOR
        // combines the values derived from the query.
        if (!search.getQuery().toString().isEmpty()) {
            String filter = table + ".description ILIKE ? ";
            String[] arrayFilter = MivirioClient.getInstance().getArrayOfValues(filter, search.getQuery().toString());
            filters.add(MivirioClient.getInstance().getFilterOR(filter, arrayFilter, "", ""));
        }

        // Create WildCard filter
        filters = TabFilterLogicTree.setFilterRecyclerViewOnlineWildCard(table, filters, _filterRecyclerView, false);

        params.put("page", String.valueOf(page));
        params.put("filter", MivirioClient.getInstance().getJSONArray(filters));
        params.put("lang", String.valueOf(Utils.getLocaleDevice()));
        params.put("limit", String.valueOf(MivirioClient.getInstance().numberDataPages));
        return params;
    }

    @Override
    public void prepareListDataOnline() {
        if (Utils.isConnected(context)) {
            // Pull-to-refresh performs a fresh load from page 1.
            swipeRefreshLayout.setOnRefreshListener(() -> getData(false, null));

            // The previous listener is removed so repeated searches don't stack listeners that
            // would each fetch the next page.
            if (scrollListener != null) {
                rvItems.removeOnScrollListener(scrollListener);
            }

            scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                    MivirioLog.i(TAG, "onLoadMore: " + page + " totalItemsCount: " + totalItemsCount);

                    // Compares the fragment's own page counter, not the listener's page argument,
                    // with totalPages; for example, on page 3 of 3 nothing more is requested.
                    if (ListViewTagPriority.this.page >= totalPages) {
                        MivirioLog.i(TAG, "Já fez a sincronização de todas as paginas");
                    } else {
                        if (Utils.isConnected(context)) {
                            swipeRefreshLayout.setRefreshing(true);
                            // The counter is incremented before getData so getFilter asks for the
                            // next page.
                            ListViewTagPriority.this.page++;
                            getData(true, view);
                        } else {
                            Utils.msgInternetChecks(context);
                        }
                    }
                }
            };
            // Adds the scroll listener to RecyclerView
            rvItems.addOnScrollListener(scrollListener);

            // Initial fresh load after the listeners are in place.
            getData(false, null);
        } else {
            Utils.msgInternetChecks(context);
        }
    }

    @Override
    public void prepareListDataLocal() {
        try {
            // Offline, pull-to-refresh has nothing to fetch, so it only stops the spinner.
            swipeRefreshLayout.setOnRefreshListener(() -> swipeRefreshLayout.setRefreshing(false));
            // The count and the first page (index 0) use the same filter and query text, so the
            // footer matches the rows.
            long countData = RecyclerViewDao.getCountTagPriority(databaseHelper, _filterRecyclerView, search.getQuery().toString());
            allData = RecyclerViewDao.getAllTagPriority(databaseHelper, 0, _filterRecyclerView, search.getQuery().toString());

            adapter = new RecyclerViewAdapter(allData, getActivity(), "tag_types");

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
                    // Reads another page while the loaded size does not exceed the count, passing
                    // the listener's page index to the DAO.
                    if (allData.size() <= countData) {
                        List<TagPriority> moreItems = RecyclerViewDao.getAllTagPriority(databaseHelper, page, _filterRecyclerView, search.getQuery().toString());

                        // The size is taken before appending, and the inserted count is computed
                        // from the new size, so an empty page notifies zero rows.
                        int curSize = adapter.getItemCount();

                        allData.addAll(moreItems);

                        view.post(new Runnable() {
                            @Override
                            public void run() {
                                adapter.notifyItemRangeInserted(curSize, allData.size() - curSize);
                            }
                        });
                    }
                }
            };

            // Adds the scroll listener to RecyclerView
            rvItems.addOnScrollListener(scrollListener);
        } catch (Exception e) {
            // Any failure while loading is reported through Utils.errorShows, and whatever adapter
            // was already set remains.
            Utils.errorShows(e);
        }
    }

    @Override
    public void sendData() {
        // The result carries both the selected id and the whole item as JSON; it requires a target
        // fragment to have been set by whoever opened this list.
        Intent intent = new Intent();
        intent.putExtra("tag_priority_id", itemSelected.getId());
        intent.putExtra("tag_priority", new Gson().toJson(itemSelected));
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
        // The list is popped only after the target has received the result.
        getFragmentManager().popBackStack();
    }

}
