/*
 * Shows a searchable, paged list of OEE classifications loaded from the server and hands the one
 * the user taps back to the fragment that opened it. onCreateView sets up the views through
 * setFields and then calls checkOnlineMode; when online, that installs an endless-scroll listener
 * and loads page 1 through getData. getData signs in first and then requests the list with the
 * parameters built by getFilter, either replacing allData or appending to it. The page and
 * totalPages fields are shared by the scroll listener and getData, and they decide when further
 * pages stop loading. A tap calls sendData, which posts the item as JSON to the target fragment
 * and pops the back stack.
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
import com.mivirio.wert.models.OeeClassification;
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

public class RecyclerViewOeeClassificationOnline extends Fragment implements SearchView.OnQueryTextListener, SearchView.OnCloseListener, InterfaceMivirio, ListViewMivirio {

    protected static final String TAG = "RecyclerViewOeeClassificationOnline";

    private SearchView search;
    private RecyclerView rvItems;
    private Button btnClose;
    private LinearLayoutManager linearLayoutManager;
    private EndlessRecyclerViewScrollListener scrollListener;
    private RecyclerViewAdapter adapter;
    private Context context;
    private SessionUser sessionUser;
    private TextView txtFooter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private OeeClassification itemSelected;
    private DatabaseHelper databaseHelper;
    private OeeDailyRegistry _oeeRd = null;
    private Boolean _isHome = false;
    private FilterRecyclerView _filterRecyclerView = null;

    /**
     * page is the 1-based page sent by getFilter, and totalPages is updated after each response.
     * Because totalPages starts at 0, no extra page can load until the first response has set it.
     */
    private int page = 1, totalPages = 0;
    /**
     * Used as the intent extra key, the adapter's table argument, the error-lookup context and the
     * column prefix in the search filter.
     */
    private String table = "oee_classifications";

    /**
     * Backs the adapter, so an adapter position is also an index into this list. A fresh load
     * swaps in the response's list, and later pages are appended to that same list.
     */
    private List<OeeClassification> allData = new ArrayList<OeeClassification>();

    public RecyclerViewOeeClassificationOnline() {
    }

    public void setFilterRecyclerView(FilterRecyclerView FilterRecyclerView) {
        this._filterRecyclerView = FilterRecyclerView;
    }

    public static String getTAG() {
        return TAG;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setOeeRd(OeeDailyRegistry oee){
        this._oeeRd = oee;
    }
    public void isHome(boolean home){
        this._isHome = home;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.activity_recycler_view, container, false);
        // context and sessionUser must be set before setFields and checkOnlineMode, because the
        // layout manager and getData's sign-in use them.
        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);
        sessionUser = UserDao.getSessionUser(databaseHelper);

        setFields(view);

        checkOnlineMode();

        rvItems.addOnItemTouchListener(
                new RecyclerItemClickListener(context, rvItems, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override public void onItemClick(View view, int position) {
                        Utils.hideKeyboardView(context, view);

                        // Indexing allData directly works only because the adapter was built over
                        // this same list.
                        itemSelected = allData.get(position);
                        sendData();
                    }

                    @Override public void onLongItemClick(View view, int position) { }
                })
        );

        return view;
    }

    @Override
    public boolean onClose() {
        // Clearing the query means getFilter adds no text filter to the reload that follows.
        search.setQuery("", true);
        MivirioLog.i(TAG, "onClose: "+search.getQuery().toString());
        checkOnlineMode();
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Queries of one or two characters are ignored. For example, "ab" does nothing, while
        // "abc" reloads from page 1 with the text filter and an empty submit reloads unfiltered.
        if(query.length() > 2) {
            checkOnlineMode();
        }else{
            if(query.equals("")){
                checkOnlineMode();
            }
        }

        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        MivirioLog.i(TAG, "onQueryTextChange: "+newText);
        // When online, only clearing the text triggers a reload, and other typing waits for a
        // submit. When offline, every change ends in prepareListDataLocal, which just shows the
        // connectivity message.
        if(MivirioApplication.isOnline()) {
            if(newText.length() == 0) {
                checkOnlineMode();
            }
        }else{
            checkOnlineMode();
        }
        return true;
    }

    @Override
    public void setFields(View v){
        swipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_refresh_layout);
        // Pull-to-refresh starts a fresh load from page 1 but keeps the existing scroll listener.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            getData(false, null);
        });
        rvItems = (RecyclerView) v.findViewById(R.id.recycler_view);
        search = (SearchView) v.findViewById(R.id.search_view);
        txtFooter = (TextView) v.findViewById(R.id.txt_footer_recyclerview);
        btnClose = (Button) v.findViewById(R.id.btn_close);
        ((MainActivity) getActivity()).setBackgroundColorButton(v);

        linearLayoutManager = new LinearLayoutManager(context);
        rvItems.setLayoutManager(linearLayoutManager);
        search.setOnQueryTextListener(this);
        search.setOnCloseListener(this);
        // Online state is checked only once, when the views are set up, so the submit button does
        // not follow later connectivity changes.
        if(MivirioApplication.isOnline()) {
            search.setSubmitButtonEnabled(true);
        }
        btnClose.setOnClickListener(view -> {
            Utils.hideKeyboardView(context, v);
            // Closing pops the fragment without sending any result to the target fragment.
            getFragmentManager().popBackStack();
        });
    }

    @Override
    public void checkOnlineMode() {
        if(MivirioApplication.isOnline()) {
            prepareListDataOnline();
        }else{
            prepareListDataLocal();
        }
    }

    @Override
    public void getData(boolean isGetMore, RecyclerView rvScroll) {
        // The spinner is turned on here, so every exit path below has to turn it off again.
        swipeRefreshLayout.setRefreshing(true);
        if(!Utils.isConnected(context)){
            Utils.msgInternetChecks(context);

            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        // A fresh load resets paging and empties the list right away, so old rows are not shown
        // while the request is still running.
        if(!isGetMore){
            page = 1;
            totalPages = 0;
            allData.clear();
            if(adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        // Each load signs in again with the stored session user, and the list request runs only
        // after a successful sign-in.
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().createClient();
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                try {
                    if (success) {
                        MivirioClient.getInstance().getOeeClassificationList(
                                getFilter(),
                                new MivirioCallbacksClass<GenericResponseGet<OeeClassification>>() {
                                    @Override
                                    public void onResponse(GenericResponseGet<OeeClassification> data) {
                                        if (data.getData() != null) {
                                            if(isGetMore) {
                                                // The item count before the append is where the new
                                                // rows start. For example, with 20 rows shown and 20
                                                // more arriving, this becomes
                                                // notifyItemRangeInserted(20, 20). The notify is
                                                // posted to the RecyclerView so it runs after the
                                                // current scroll callback.
                                                int curPage = adapter.getItemCount();
                                                allData.addAll(data.getData());
                                                int inserted = data.getData().size();
                                                rvScroll.post(() -> adapter.notifyItemRangeInserted(curPage, inserted));
                                            }else{
                                                // The adapter is rebuilt over the new list so that
                                                // allData and the adapter keep sharing one list.
                                                allData = data.getData();
                                                adapter = new RecyclerViewAdapter(allData, context, table);
                                                rvItems.setAdapter(adapter);
                                            }
                                            // The footer shows the server's total count, not the
                                            // number of rows loaded so far.
                                            totalPages = MivirioClient.getInstance().logMetaTable(data.getMeta(), "unknown_online", page);
                                            txtFooter.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(data.getMeta().getCount())));
                                        }
                                        // If the response has no data, the list and paging stay as
                                        // they were and only the spinner is cleared.
                                        swipeRefreshLayout.setRefreshing(false);
                                    }

                                    @Override
                                    public void onFailure(HTTPResponse error) {
                                        Utils.alertErrors(context, Utils.getRetrofitError(error, table, context));
                                        swipeRefreshLayout.setRefreshing(false);
                                    }
                                });
                    }
                } catch (Exception e) {
                    Utils.errorShows(e);
                    swipeRefreshLayout.setRefreshing(false);
                } finally {
                    // After a true result the list request clears the spinner; a false result or an
                    // exception clears it here.
                    if (!Boolean.TRUE.equals(success)) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                try {
                    Utils.alertErrors(context, Utils.getRetrofitError(error, table, context));
                } catch (Exception e) {
                    Utils.errorShows(e);
                } finally {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    @Override
    public Map<String, String> getFilter() {
        Map<String, String> options = new HashMap<>();
        ArrayList filter = new ArrayList<>();

        if(!search.getQuery().toString().isEmpty()){
            // The search text is matched against either the description or the code column of this
            // table.
            String filterTxt = table+".description LIKE ? OR " +table+".code LIKE ? ";
            filter.add(MivirioClient.getFilterOR(filterTxt, MivirioClient.getArrayOfValues(filterTxt, search.getQuery().toString()), "", ""));
        }

        // page is read when the request is built, which is why the scroll listener increments it
        // before calling getData.
        options.put("page", String.valueOf(page));
        options.put("filter", MivirioClient.getJSONArray(filter));
        options.put("lang", String.valueOf(Utils.getLocaleDevice()));
        // The page size comes from the shared client.
        options.put("limit", String.valueOf(MivirioClient.getInstance().numberDataPages));

        return options;
    }

    @Override
    public void prepareListDataOnline() {
        if(Utils.isConnected(context)){
            // The old listener is removed first, so repeated reloads from search, close or text
            // changes don't stack listeners that would each trigger loads.
            if(scrollListener != null) {
                rvItems.removeOnScrollListener(scrollListener);
            }
            scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                    MivirioLog.i(TAG, "onLoadMore: "+page+" totalItemsCount: "+totalItemsCount);
                    // This checks the fragment's own page, not the listener's page argument. For
                    // example, with totalPages 3, loads run for pages 2 and 3 and then stop once 3
                    // >= 3.
                    if(RecyclerViewOeeClassificationOnline.this.page >= totalPages){
                        MivirioLog.i(TAG, "Já fez a sincronização de todas as paginas");
                        return;
                    }else{
                        if(Utils.isConnected(context)){
                            swipeRefreshLayout.setRefreshing(true);
                            // page is advanced only when a connection exists, so an offline scroll
                            // does not skip a page.
                            RecyclerViewOeeClassificationOnline.this.page++;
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
        // There is no local data source, so offline use only shows the connectivity message.
        Utils.msgInternetChecks(context);
    }

    @Override
    public void sendData() {
        Intent i = new Intent();
        Gson gson = new Gson();
        // The tapped item is sent as JSON under the key "oee_classifications".
        i.putExtra(table, gson.toJson(itemSelected));
        // The result is delivered by calling the target fragment directly, so the caller must have
        // set a target fragment and request code before showing this one.
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, i);
        getFragmentManager().popBackStack();
    }
}
