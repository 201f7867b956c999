/*
 * Shows a searchable, endlessly scrolling list of TagTpm records and hands the tapped record back
 * to the fragment that opened it. checkOnlineMode picks the source. Online, prepareListDataOnline
 * signs in and fetches server pages built by getFilter through getData. Offline,
 * prepareListDataLocal reads pages from the local database through RecyclerViewDao. Search
 * changes, closing the search and swipe-refresh all go back through checkOnlineMode. A row tap
 * stores the item and calls sendData, which delivers it via onActivityResult on the target
 * fragment and pops the back stack.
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
import com.mivirio.wert.models.TagTpm;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.FilterRecyclerView;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings({"SameParameterValue", "unused"})
public class ListViewTagTpm extends Fragment
        implements SearchView.OnQueryTextListener,
        SearchView.OnCloseListener,
        InterfaceMivirio, ListViewMivirio {

    // Used as the adapter's table key, the prefix of the search column in getFilter and the
    // context for error messages.
    private static String table = "tag_tpms";
    // Next server page to request; static, so its value is shared by every instance of this
    // fragment and survives recreation until getData resets it to 1.
    private static int page = 1;

    protected static final String TAG = "ListViewTagTpm";

    private RecyclerView rvItems;
    private RecyclerViewAdapter adapter;
    private SearchView search;
    private TextView txtFooter;
    private LinearLayoutManager linearLayoutManager;
    // Extra filter criteria applied both to the server query and to the local queries; it must be
    // set before the view is created to affect the first load.
    private FilterRecyclerView _filterRecyclerView = null;
    public void setFilterRecyclerView(FilterRecyclerView _filterRecyclerView) {
        this._filterRecyclerView = _filterRecyclerView;
    }
    // Page count reported by the server meta for the last response; onLoadMore stops requesting
    // once page reaches it.
    private static int totalPages;

    private Button btnClose;
    private SwipeRefreshLayout swipeRefreshLayout;

    private EndlessRecyclerViewScrollListener scrollListener;
    // Backing list shared with the current adapter; it is appended to in place for paging and
    // replaced on a full reload together with a new adapter.
    private List<TagTpm> allData = new ArrayList<>();
    static DatabaseHelper databaseHelper;

    private static SessionUser sessionUser;

    Context context;
    private TagTpm itemSelected = new TagTpm();

    public static String getTAG(){
        return ListViewTagTpm.TAG;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // context, databaseHelper and sessionUser are assigned before setFields and
        // checkOnlineMode because the layout manager, the DAO queries and the sign-in request all
        // read them.
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.activity_recycler_view, container, false);
        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);
        sessionUser = UserDao.getSessionUser(databaseHelper);
        setFields(view);
        checkOnlineMode();

        rvItems.addOnItemTouchListener(new RecyclerItemClickListener(context, rvItems,
            new RecyclerItemClickListener.OnItemClickListener() {
                public void onItemClick(View view, int position) {
                    Utils.hideKeyboardView(context, view);
                    // The position indexes allData directly, so the list must stay in step with
                    // what the adapter shows.
                    itemSelected = allData.get(position);
                    sendData();
                }

                @Override
                public void onLongItemClick(View view, int position) {
                }
            }
        ));

        return view;
    }
    
    @Override
    public boolean onClose() {
        // Clearing the query before checkOnlineMode makes the reload run with no search text.
        search.setQuery("", true);
        MivirioLog.i(TAG, "onClose: "+search.getQuery().toString());
        checkOnlineMode();
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        MivirioLog.i(TAG, "onQueryTextSubmit: "+query);
        // Only queries of three or more characters, or an empty one, trigger a reload; submitting
        // "ab", for example, leaves the list unchanged.
        if(query.length() > 2) {
            checkOnlineMode();
        }else if(query.equals("")){
            checkOnlineMode();
        }
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        MivirioLog.i(TAG, "onQueryTextChange: "+newText);
        // Online, typing does not query the server, and only clearing the text reloads. Offline,
        // every keystroke re-runs the local query.
        if(MivirioApplication.isOnline() && newText.length() == 0){
            checkOnlineMode();
        }else if(!MivirioApplication.isOnline()){
            checkOnlineMode();
        }
        return true;
    }

    @Override
    public void setFields(View view){
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        rvItems = view.findViewById(R.id.recycler_view);

        search = view.findViewById(R.id.search_view);
        txtFooter = view.findViewById(R.id.txt_footer_recyclerview);
        btnClose = view.findViewById(R.id.btn_close);
        ((MainActivity)getActivity()).setBackgroundColorButton(view);

        linearLayoutManager = new LinearLayoutManager(context);
        rvItems.setLayoutManager(linearLayoutManager);
        search.setOnQueryTextListener(this);
        search.setOnCloseListener(this);

        // The submit button is the only way to start an online search, so it is shown only when
        // the app is online.
        if(MivirioApplication.isOnline()){
            search.setSubmitButtonEnabled(true);
        }

        btnClose.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, view);
            getFragmentManager().popBackStack();

        });
    }

    @Override
    public void checkOnlineMode() {
        if(MivirioApplication.isOnline()){
            prepareListDataOnline();
        }else {
            prepareListDataLocal();
        }
    }

    @Override
    public void getData(final boolean syncPage, final RecyclerView rv_items) {
        // The refresh spinner is started here, and every exit path below stops it again.
        swipeRefreshLayout.setRefreshing(true);
        if(Utils.isConnected(context)) {
            // A full reload (syncPage false) resets paging and empties the list, so the server
            // call below fetches page 1 and installs a fresh adapter.
            if (!syncPage) {
                page = 1;
                totalPages = 0;
                this.allData.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }

            // Each fetch first runs a sign-in with the session user, and the tag query is sent
            // only if it reports success.
            MivirioClient.getInstance().setRequestLogin(sessionUser, false);
            MivirioClient.getInstance().createClient();
            MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                @Override
                public void onResponse(Boolean success) {
                    if(success) {
                        MivirioClient.getInstance().getTagTpm(getFilter(), new MivirioCallbacksClass<GenericResponseGet<TagTpm>>() {
                            @Override
                            public void onResponse(final GenericResponseGet<TagTpm> response) {
                                if(response.getData() != null) {
                                    // totalPages comes from the response meta together with the
                                    // current page, and the footer shows the total record count.
                                    totalPages = MivirioClient.logMetaTable(response.getMeta(), "unknown_online", page);
                                    txtFooter.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(response.getMeta().getCount())));
                                    swipeRefreshLayout.setRefreshing(false);
                                    if (syncPage) {
                                        // The old item count is read before appending so the
                                        // inserted range starts at the old end; with 20 rows shown
                                        // and 20 received, rows 20 to 39 are announced.
                                        final int curSize = adapter.getItemCount();
                                        allData.addAll(response.getData());
                                        // The change notification is posted because this runs from
                                        // a scroll callback, and RecyclerView rejects structural
                                        // notifications during one.
                                        rv_items.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                adapter.notifyItemRangeInserted(curSize, response.getData().size());
                                            }
                                        });
                                    } else {
                                        allData = response.getData();
                                        adapter = new RecyclerViewAdapter<>(allData, context, table);
                                        rvItems.setAdapter(adapter);
                                    }
                                }else{
                                    swipeRefreshLayout.setRefreshing(false);
                                }
                            }

                            @Override
                            public void onFailure(HTTPResponse error) {
                                swipeRefreshLayout.setRefreshing(false);
                                Utils.alertErrors(context,Utils.getRetrofitError(error, table, context));
                            }
                        });
                    } else {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }

                @Override
                public void onFailure(HTTPResponse error) {
                    swipeRefreshLayout.setRefreshing(false);
                    Utils.alertErrors(context,Utils.getRetrofitError(error, table, context));
                }
            });
        }else{
            Utils.msgInternetChecks(context);
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public Map<String, String> getFilter() {
        Map<String, String> filter = new HashMap<>();
        ArrayList filters = new ArrayList<>();

        // A non-empty search adds an OR filter matching the description column with ILIKE, so the
        // match ignores case.
        if(!search.getQuery().toString().isEmpty()) {
            String queryString = table + ".description ILIKE ? ";
            filters.add(MivirioClient.getInstance().getFilterOR(queryString, MivirioClient.getInstance().getArrayOfValues(queryString, search.getQuery().toString()), "", ""));
        }
        // The shared filter settings are then merged into the same filter list.
        filters = TabFilterLogicTree.setFilterRecyclerViewOnlineWildCard(table, filters, _filterRecyclerView, false);
        // The request carries the current page, the filters as a JSON array, the device locale and
        // the page size from the client.
        filter.put("page", String.valueOf(page));
        filter.put("filter", MivirioClient.getInstance().getJSONArray(filters));
        filter.put("lang", String.valueOf(Utils.getLocaleDevice()));
        filter.put("limit", String.valueOf(MivirioClient.getInstance().numberDataPages));

        return filter;
    }

    @Override
    public void prepareListDataOnline() {
        if(Utils.isConnected(context)) {
            // Swipe-refresh triggers a full reload from page 1.
            swipeRefreshLayout.setOnRefreshListener(() -> getData(false, null));
            // The previous scroll listener is removed so repeated reloads do not stack listeners
            // and fire several page loads per scroll.
            if (scrollListener != null) {
                rvItems.removeOnScrollListener(scrollListener);
            }

            scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {

                    MivirioLog.i(TAG, "onLoadMore: " + page + " totalItemsCount: " + totalItemsCount);

                    // Uses the static page counter rather than the listener's own page argument,
                    // so paging follows what getData has actually fetched.
                    if (ListViewTagTpm.page >= totalPages) {
                        MivirioLog.i(TAG, "Já fez a sincronização de todas as paginas");
                    }else{
                        if(Utils.isConnected(context)) {
                            swipeRefreshLayout.setRefreshing(true);
                            // The counter is advanced before the request so that getFilter asks
                            // for the next page.
                            ++ListViewTagTpm.page;
                            getData(true, view);
                        }else{
                            Utils.msgInternetChecks(context);
                        }
                    }
                }
            };
            rvItems.addOnScrollListener(scrollListener);
            getData(false, null);
        }else{
            Utils.msgInternetChecks(context);
        }
    }

    @Override
    public void prepareListDataLocal() {

        try {
            // Local data cannot be refreshed, so the gesture only stops the spinner.
            swipeRefreshLayout.setOnRefreshListener(() -> swipeRefreshLayout.setRefreshing(false));
            // The count and the first page (index 0) use the same filter and search text, so the
            // footer matches the rows shown.
            long countData = RecyclerViewDao.getCountTagTpm(databaseHelper, _filterRecyclerView, search.getQuery().toString());

            allData = RecyclerViewDao.getAllTagTpm(databaseHelper, 0, _filterRecyclerView, search.getQuery().toString());
            adapter = new RecyclerViewAdapter<>(allData, getActivity(), table);
            rvItems.setAdapter(adapter);

            // The footer is updated only for a non-negative count; otherwise it keeps its previous
            // text.
            if(countData >= 0) {
                txtFooter.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(countData)));
            }

            if (scrollListener != null) {
                rvItems.removeOnScrollListener(scrollListener);
            }
            // Loads the next page from the local database while rows remain
            scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                    // The listener's page argument is passed straight to the DAO as the page
                    // index, and loading continues while the loaded size is at most the stored
                    // count.
                    if(allData.size() <= countData){
                        List<TagTpm> moreItems = RecyclerViewDao.getAllTagTpm(databaseHelper, page, _filterRecyclerView, search.getQuery().toString());
                        final int curSize = adapter.getItemCount();
                        allData.addAll(moreItems);
                        // Posted for the same reason as the online append: the notification must
                        // not run inside the scroll callback.
                        view.post(new Runnable() {
                            @Override
                            public void run() {
                                adapter.notifyItemRangeInserted(curSize, moreItems.size());
                            }
                        });
                    }
                }
            };

            rvItems.addOnScrollListener(scrollListener);
        } catch (Exception e){
            // Any failure in the local load is reported through Utils.errorShows instead of
            // propagating out of checkOnlineMode.
            Utils.errorShows(e);
        }
    }

    @Override
    public void sendData() {
        Intent data = new Intent();
        // The receiver gets both the id and the whole record as Gson JSON, under the keys
        // tag_tpm_id and tag_tpm.
        data.putExtra("tag_tpm_id", itemSelected.getId());
        data.putExtra("tag_tpm", new Gson().toJson(itemSelected));
        // Requires a target fragment set by the caller; the result is delivered directly with
        // RESULT_OK before this fragment pops itself.
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, data);
        getFragmentManager().popBackStack();
    }
}
