/*
 * Lists the resources available to a maintenance order and hands the tapped one back to the
 * fragment that opened this screen. Each search event, and view creation, goes through
 * checkOnlineMode. It picks a local path, prepareListDataLocal, which reads rows through
 * RecyclerViewDao, or an online path, prepareListDataOnline. The online path installs refresh and
 * endless-scroll listeners and loads pages through getData, which signs in and then requests the
 * parameters built by getFilter. Both paths read maintOrder, so setMaintOrder is expected before
 * the view is created. sendData needs a target fragment set by the caller.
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
import com.mivirio.wert.models.MaintOrder;
import com.mivirio.wert.models.Resource;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.FilterRecyclerView;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListViewOrderResouceUsage  extends Fragment implements SearchView.OnQueryTextListener, SearchView.OnCloseListener, InterfaceMivirio, com.mivirio.wert.interfaces.ListViewMivirio {

    protected static final String TAG = "ListViewOrderResouceUsage";
    private SearchView search;
    private Button btnClose;
    private RecyclerView rvItems;
    private TextView txtFooter;
    private RecyclerViewAdapter adapter;
    /**
     * Optional extra filter passed to TabFilterLogicTree when the online filter is built; stays
     * null unless setFilterRecyclerView is called.
     */
    private FilterRecyclerView _filterRecyclerView = null;
    /**
     * Rows backing the adapter. A fresh load replaces this list and paging appends to it, so a
     * clicked adapter position indexes straight into it.
     */
    private List<Resource> allData = new ArrayList<>();
    private MaintOrder maintOrder;
    private Resource itemSelected = new Resource();
    /**
     * When true, the online path is used even while MivirioApplication reports offline.
     */
    private Boolean _forceOnline = false;

    public void setFilterRecyclerView(FilterRecyclerView filterRecyclerView) {
        _filterRecyclerView = filterRecyclerView;
    }

    public void setForceOnline(Boolean forceOnline) {
        _forceOnline = forceOnline;
    }

    public static String getTAG() {
        return TAG;
    }


    /**
     * Static, so these are shared by every instance of this class. page is the server page last
     * requested and totalPages comes from the response meta; a fresh load resets them to 1 and 0.
     */
    private static int page = 1, totalPages = 0;
    private LinearLayoutManager linearLayoutManager;
    private EndlessRecyclerViewScrollListener scrollListener;
    static DatabaseHelper databaseHelper;
    private static SessionUser sessionUser;
    /**
     * This holds the layout of this fragment's current view and is overwritten by each new view.
     */
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Used as the column prefix in filter expressions and passed to the adapter and the error
     * helper.
     */
    private static String table = "resources";

    Context context;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.activity_recycler_view, container, false);
        // context must be assigned before setFields, which builds the LinearLayoutManager from it.
        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);
        sessionUser = UserDao.getSessionUser(databaseHelper);
        // setFields runs before checkOnlineMode because both data paths use the views and layout
        // manager it assigns.
        setFields(view);
        checkOnlineMode();

        rvItems.addOnItemTouchListener(
                new RecyclerItemClickListener(context, rvItems, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, final int position) {
                        Utils.hideKeyboardView(context,view);
                        // The position is used as an index into allData, which holds the same rows
                        // as the adapter.
                        itemSelected = allData.get(position);
                        sendData();
                    }

                    @Override
                    public void onLongItemClick(View view, int position) {
                    }
                })
        );

        return view;
    }

    @Override
    public boolean onClose() {
        // Clears the query and then reloads the unfiltered list through checkOnlineMode.
        search.setQuery("", true);
        MivirioLog.i(TAG,"onClose: " + search.getQuery().toString());
        checkOnlineMode();
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query)  {
        MivirioLog.i(TAG,"onQueryTextSubmit: " + query);
        // Submitted text of one or two characters does nothing. For example, "ab" is ignored while
        // "abc" or an empty query reloads the list.
        if(query.length()>2) {
            checkOnlineMode();
        }else if(query.equals("")){
            checkOnlineMode();
        }

        return true;
    }

    @Override
    public boolean onQueryTextChange(String query) {

        MivirioLog.i(TAG,"onQueryTextChange: "+query);
        // While online and not empty, typing does nothing and waits for a submit. Offline without
        // force reloads local data on every keystroke. Offline with force reloads online data on
        // every keystroke. Online or forced with empty text reloads online data.
        if((!MivirioApplication.isOnline() && !_forceOnline) || query.length() != 0){
            if(!MivirioApplication.isOnline()){
                checkOnlineMode();
            }
        }else{
            checkOnlineMode();
        }

        return true;
    }

    @Override
    public void setFields(View v) {
        swipeRefreshLayout = v.findViewById(R.id.swipe_refresh_layout);
        rvItems = (RecyclerView) v.findViewById(R.id.recycler_view);
        search = (SearchView) v.findViewById(R.id.search_view);
        txtFooter = (TextView) v.findViewById(R.id.txt_footer_recyclerview);
        btnClose = (Button) v.findViewById(R.id.btn_close);
        ((MainActivity)this.getActivity()).setBackgroundColorButton(v);
        linearLayoutManager = new LinearLayoutManager(context);
        rvItems.setLayoutManager(linearLayoutManager);

        search.setOnQueryTextListener(this);
        search.setOnCloseListener(this);
        // The submit button is shown only when the online path is used; offline filtering already
        // runs on each keystroke.
        if(MivirioApplication.isOnline() || _forceOnline) {
            search.setSubmitButtonEnabled(true);
        }

        // Closing pops this fragment without sending any result.
        btnClose.setOnClickListener((clickedView) -> {
            Utils.hideKeyboardView(context,v);
            this.getFragmentManager().popBackStack();
        });
    }

    @Override
    public void checkOnlineMode(){
        if(!MivirioApplication.isOnline() && !_forceOnline)
            prepareListDataLocal();
        else
            prepareListDataOnline();
    }


    /**
     * With next false, it restarts from page 1 and clears the list. With next true, it appends the
     * page already set in page. recyclerView is only used when appending; fresh loads pass null.
     */
    public void getData(final boolean next, final RecyclerView recyclerView) {
        swipeRefreshLayout.setRefreshing(true);
        // Without a connection it shows a message and stops the spinner, leaving the current list
        // untouched.
        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        if(!next){
            page = 1;
            totalPages = 0;
            allData.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        // Sign-in is repeated before every request, and resources are requested only when it
        // reports success.
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().createClient();
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if(success) {
                    MivirioClient.getInstance().getResources(getFilter(), new MivirioCallbacksClass<GenericResponseGet<Resource>>() {
                        @Override
                        public void onResponse(GenericResponseGet<Resource> response) {
                            if (response.getData() != null) {
                                // The returned page count is what onLoadMore compares page against
                                // to stop paging.
                                totalPages = MivirioClient.logMetaTable(response.getMeta(), "unknown_online", page);
                                txtFooter.setText(String.format(context.getString(R.string.wert_total_of),String.valueOf(response.getMeta().getCount())));
                                swipeRefreshLayout.setRefreshing(false);
                                if (next) {
                                    // The size is read before addAll so the inserted range starts
                                    // at the old end. For example, 20 loaded plus 20 received
                                    // gives notifyItemRangeInserted(20, 20). Posting moves the
                                    // notification out of the scroll callback.
                                    final int curSize = adapter.getItemCount();
                                    final int addedCount = response.getData().size();
                                    allData.addAll(response.getData());
                                    recyclerView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            adapter.notifyItemRangeInserted(curSize, addedCount);
                                        }
                                    });

                                } else {
                                    // A fresh load swaps in the response list and a new adapter
                                    // built on it, so later appends reach the adapter through
                                    // allData.
                                    allData = response.getData();
                                    adapter = new RecyclerViewAdapter<Resource>(allData, context,table);
                                    rvItems.setAdapter(adapter);
                                }
                            }else{
                                // Without data only the spinner stops; on a fresh load the list
                                // was already cleared above.
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        }

                        @Override
                        public void onFailure(HTTPResponse error) {
                            swipeRefreshLayout.setRefreshing(false);
                            Utils.alertErrors(context, Utils.getRetrofitError(error,table,context));
                        }
                    });
                }else{
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
            @Override
            public void onFailure(HTTPResponse error) {
                swipeRefreshLayout.setRefreshing(false);
                Utils.alertErrors(context, Utils.getRetrofitError(error,table,context));
            }
        });
    }


    @Override
    public Map<String, String> getFilter(){
        Map<String,String> constraints = new HashMap<>();
        // Each restriction is a map, and the whole list is serialized into the "filter" parameter
        // through getJSONArray.
        ArrayList<Map<String, String>> allRestrictions = new ArrayList<>();

        allRestrictions.add(MivirioClient.getInstance().getFilterOR(table + ".is_active = true","","",""));

        // The asset id comes from assetId first, else from the nested asset. When one is known,
        // resources bound to that asset are excluded but resources with no asset are kept. For
        // example, 7 yields "resources.asset_id <> ? OR resources.asset_id IS NULL" with value
        // "7".
        Integer orderAssetId = maintOrder.getAssetId() != null ? maintOrder.getAssetId()
                : (maintOrder.getAsset() != null ? maintOrder.getAsset().getId() : null);
        if (orderAssetId != null)
            allRestrictions.add(MivirioClient.getInstance().getFilterOR(table + ".asset_id <> ? OR " + table + ".asset_id IS NULL",String.valueOf(orderAssetId),"",""));

        // A non-empty query matches code or description with ILIKE, and getArrayOfValues supplies
        // the values for the placeholders.
        if(!search.getQuery().toString().isEmpty()){
            String wildCardColumn = table + ".code ILIKE ? OR " + table + ".description ILIKE ?";
            String[] wildcardValues = MivirioClient.getArrayOfValues(wildCardColumn,search.getQuery().toString());
            allRestrictions.add(MivirioClient.getInstance().getFilterOR(wildCardColumn,wildcardValues,"",""));
        }
        allRestrictions = TabFilterLogicTree.setFilterRecyclerViewOnlineWildCard(table, allRestrictions, _filterRecyclerView,false);
        // Reads the static page, which onLoadMore increments before calling getData.
        constraints.put("page", String.valueOf(page));
        constraints.put("filter",MivirioClient.getInstance().getJSONArray(allRestrictions));
        constraints.put("lang", String.valueOf(Utils.getLocaleDevice()));
        constraints.put("limit", String.valueOf(MivirioClient.getInstance().numberDataPages));
        return constraints;
    }



    @Override
    public void prepareListDataOnline() {
        if (Utils.isConnected(context)) {
            // A refresh gesture reloads from page 1.
            swipeRefreshLayout.setOnRefreshListener(() -> getData(false, null));
            // Removing the previous listener keeps repeated reloads, such as one per search, from
            // stacking listeners that would each request more pages.
            if (scrollListener != null) {
                rvItems.removeOnScrollListener(scrollListener);
            }
            scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                    MivirioLog.i(TAG,"onLoadMore: " + page+" totalItemsCount: "+totalItemsCount);
                    // Compares the static page, not the listener's page argument. For example,
                    // once page 3 of 3 has been requested, further scrolling only logs.
                    if(ListViewOrderResouceUsage.page >= totalPages) {
                        MivirioLog.i(TAG,"Já fez a sincronização de todas as paginas");
                    }else {
                        if (Utils.isConnected(context)) {
                            swipeRefreshLayout.setRefreshing(true);
                            // Incremented before getData so getFilter sends the next page number.
                            ListViewOrderResouceUsage.page++;
                            getData(true, view);
                        } else {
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

    public void setMaintOrder(MaintOrder maintOrder){
        this.maintOrder = maintOrder;
    }

    @Override
    public void prepareListDataLocal() {
        try{
            // Offline, the refresh gesture only stops the spinner and reloads nothing.
            swipeRefreshLayout.setOnRefreshListener(() -> swipeRefreshLayout.setRefreshing(false));
            Integer assetId = null;
            if(this.maintOrder.getAssetId() != null)
                assetId = this.maintOrder.getAssetId();
            else if(this.maintOrder.getAsset() != null)
                assetId = this.maintOrder.getAsset().getId();

            // The count and the first page, index 0, both use the same asset id and query text, so
            // the footer matches the filtered rows.
            long countData = RecyclerViewDao.getCountResource(databaseHelper, assetId, search.getQuery().toString());
            allData = RecyclerViewDao.getAllResource(databaseHelper, 0, assetId,search.getQuery().toString());
            // When no rows match, no adapter is set, so the previous rows are not shown.
            if (allData != null && !allData.isEmpty()) {
                // With no matching rows, the adapter is set to null.
                adapter = new RecyclerViewAdapter<>(allData, getActivity(),table);
            } else {
                adapter = null;
            }
            // A final copy lets the scroll listener reuse the same asset id for later pages.
            final Integer pageAssetId = assetId;

            rvItems.setAdapter(adapter);

            // The footer is only updated for a non-negative count.
            if(countData>=0)
                txtFooter.setText(String.format(context.getString(R.string.wert_total_of),String.valueOf(countData)));

            if (scrollListener != null) {
                rvItems.removeOnScrollListener(scrollListener);
            }
            scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                    // Loads the listener's page from the local database while the loaded rows do
                    // not exceed countData. curSize is taken before addAll so the inserted range
                    // starts at the old end.
                    if (allData.size() <= countData) {
                        List<Resource> nextAllData = RecyclerViewDao.getAllResource(databaseHelper, page, pageAssetId, search.getQuery().toString());
                        final int curSize = adapter.getItemCount();
                        allData.addAll(nextAllData);
                        view.post(new Runnable() {
                            @Override
                            public void run() {
                                adapter.notifyItemRangeInserted(curSize, allData.size() - curSize);
                                adapter.notifyDataSetChanged();
                            }
                        });
                    }
                }

            };
            // Adds the scroll listener to RecyclerView
            rvItems.addOnScrollListener(scrollListener);

        }catch (Exception error){
            // Any exception in the local load is passed to Utils.errorShows, and the list keeps
            // whatever state it reached.
            Utils.errorShows(error);
        }

    }

    @Override
    public void sendData() {
        Intent intent = new Intent();
        // The result carries both the id and the whole resource as JSON. It is delivered by
        // calling the target fragment's onActivityResult directly, then this fragment is popped.
        intent.putExtra("resource_id",itemSelected.getId());
        intent.putExtra("resource",new Gson().toJson(itemSelected));
        getTargetFragment().onActivityResult(getTargetRequestCode(),Activity.RESULT_OK,intent);
        getFragmentManager().popBackStack();
    }





}
