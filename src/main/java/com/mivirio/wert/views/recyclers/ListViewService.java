/*
 * Shows a searchable, paged list of service entries that belong to one general request and returns
 * the tapped entry to the fragment that opened it. onCreateView reads the arguments and wires the
 * views, then checkOnlineMode usually calls prepareListDataOnline, which installs the refresh and
 * endless-scroll listeners and loads page one through getData. getData signs in and requests a
 * page filtered by getFilter, either replacing allData with a new adapter or appending to it. The
 * paging counters are static and shared across instances. setGenralReq must be called before the
 * view is created, because the first load already reads the request's id.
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
import com.mivirio.wert.models.GeneralReq;
import com.mivirio.wert.models.GeneralReqEstService;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.FilterRecyclerView;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fragment is its own SearchView listener. Unlike the resource list, it defaults to forced
 * online loading, so it loads over the network unless setForceOnline(false) is called before the
 * view is created.
 */
public class ListViewService extends Fragment implements
        androidx.appcompat.widget.SearchView.OnQueryTextListener,
        androidx.appcompat.widget.SearchView.OnCloseListener,
        InterfaceMivirio,
        ListViewMivirio {

    protected static final String TAG = "ListViewService";
    Context context;
    static DatabaseHelper databaseHelper;
    private RecyclerViewAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayoutManager linearLayoutManager;
    private androidx.appcompat.widget.SearchView search;
    private RecyclerView rvItems;
    private Button btnClose;
    /**
     * page and totalPages are static, so every instance of this fragment reads and writes the same
     * paging counters. page is the 1-based page number sent to the server; totalPages is taken
     * from the response meta.
     */
    private static int totalPages;
    private static int page = 1;
    private EndlessRecyclerViewScrollListener scrollListener;
    private TextView txtFooter;
    private FilterRecyclerView _filterRecyclerView = null;
    /**
     * This is the list the adapter shows. A first-page load replaces this reference with the
     * response list, and later pages append to it.
     */
    private List<GeneralReqEstService> allData = new ArrayList<>();
    /**
     * Used as the column prefix in both filters, as the adapter's type key and as context for
     * error messages.
     */
    private static String table = "general_req_est_services";
    private GeneralReqEstService itemSelected = new GeneralReqEstService();
    private static SessionUser sessionUser;
    /**
     * Defaults to true, so checkOnlineMode chooses the online path even when the app reports
     * itself offline.
     */
    private Boolean _forceOnline = true;
    /**
     * Stays -1 when the fragment has no arguments. Bundle.getInt returns 0 when arguments exist
     * but lack this key.
     */
    int assetGroupId = -1;
    /**
     * Supplies the id that getFilter always filters by; it must be set before any load runs.
     */
    private GeneralReq _generalReq;

    public void setFilterRecyclerView(FilterRecyclerView filterRecyclerView) {
        this._filterRecyclerView = filterRecyclerView;
    }

    public void setForceOnline(Boolean forceOnline) {
        this._forceOnline = forceOnline;
    }

    public void setGenralReq(GeneralReq generalReq) {
        this._generalReq = generalReq;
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
        // Inflate the layout for this fragment
        setHasOptionsMenu(true);
        View v = inflater.inflate(R.layout.activity_recycler_view, container, false);
        context = getActivity();
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            assetGroupId = bundle.getInt("asset_group_id");
        }
        databaseHelper = DatabaseHelper.getHelper(context);
        sessionUser = UserDao.getSessionUser(databaseHelper);
        setFields(v);
        checkOnlineMode();

        rvItems.addOnItemTouchListener(new RecyclerItemClickListener(context, rvItems ,new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Utils.hideKeyboardView(context, view);
                // Taps outside the current list are ignored; this can happen, for example, while a
                // fresh load has just cleared allData.
                if (position < 0 || position >= allData.size()) {
                    return;
                }
                itemSelected = allData.get(position);
                sendData();
            }

            @Override
            public void onLongItemClick(View view, int position) {
            }}));

        return v;
    }

    @Override
    public boolean onClose() {
        // Clearing the query before checkOnlineMode leaves only the general request filter in
        // getFilter, so every entry for that request reloads.
        search.setQuery("",true);
        MivirioLog.i(TAG,"onClose: "+ search.getQuery().toString() );
        checkOnlineMode();
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        MivirioLog.i(TAG,"onQueryTextSubmit: "+ query );
        // A submitted query of one or two characters is ignored. Three or more characters, or an
        // empty query, reload from page one; for example "ab" does nothing and "abc" reloads.
        if( query.length() > 2 ){
            checkOnlineMode();
        }else if(query.equals("")){
            checkOnlineMode();
        }
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        MivirioLog.i(TAG,"onQueryTextChange: "+ newText );
        // With the default forced mode, emptying the box always reloads. When the app is offline,
        // every change reloads because checkOnlineMode still goes online while forced.
        if((MivirioApplication.isOnline() || _forceOnline) && newText.length() == 0){
            checkOnlineMode();
        } else if(!MivirioApplication.isOnline()){
            checkOnlineMode();
        }
        return true;
    }

    // <editor-fold desc="Override Methods">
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
        // With the default forced mode, the submit button is always enabled.
        if(MivirioApplication.isOnline() || _forceOnline){
            search.setSubmitButtonEnabled(true);
        }

        // Hides the keyboard using the tapped button and returns without sending any result.
        btnClose.setOnClickListener((View view) -> {
            Utils.hideKeyboardView(context, view);
            getFragmentManager().popBackStack();
        });

    }

    @Override
    public void checkOnlineMode() {
        // The local path is taken only when the app is offline and forcing has been turned off.
        // prepareListDataLocal is empty here, so the list stays as it was.
        if(!MivirioApplication.isOnline() && !_forceOnline){
            this.prepareListDataLocal();
        }else{
            this.prepareListDataOnline();
        }
    }

    @Override
    public void getData(boolean syncPage, RecyclerView v){
        swipeRefreshLayout.setRefreshing(true);
        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        if(!syncPage){
            // The reset happens before the network call, so old rows vanish while loading.
            // totalPages drops to 0 so the scroll listener requests nothing until the new meta
            // arrives.
            page = 1;
            allData.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            totalPages = 0;
        }
        // Login details are set and the client rebuilt before every request, including each
        // appended page.
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().createClient();
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks(){
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    MivirioClient.getInstance().getGeneralReqEstService(getFilter(), new MivirioCallbacksClass<GenericResponseGet<GeneralReqEstService>>() {
                        @Override
                        public void onResponse(final GenericResponseGet<GeneralReqEstService> response) {
                            if( response.getData() != null ){
                                // logMetaTable returns the page count for this query, which bounds
                                // the scroll listener.
                                totalPages = MivirioClient.getInstance().logMetaTable(response.getMeta(), "unknown_online", page);
                                txtFooter.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf( response.getMeta().getCount())));
                                swipeRefreshLayout.setRefreshing(false);
                                if(syncPage) {
                                    // The size is captured before addAll so the inserted range
                                    // starts after the old rows. For example, with 20 shown and 15
                                    // new, notifyItemRangeInserted(20, 15) is posted. An append
                                    // needs the adapter from an earlier first-page load.
                                    final int curSize = adapter.getItemCount();
                                    final int addedCount = response.getData().size();
                                    allData.addAll(response.getData());
                                    // The insert notification is posted because this path is
                                    // started from a scroll callback, during which RecyclerView
                                    // rejects adapter change notifications.
                                    v.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            adapter.notifyItemRangeInserted(curSize, addedCount);
                                        }
                                    });
                                }else{
                                    allData = response.getData();
                                    // A new adapter is created on every fresh load because allData
                                    // now points to a different list object.
                                    adapter = new RecyclerViewAdapter<>(allData, context, table);
                                    rvItems.setAdapter(adapter);
                                }
                            }else {
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        }
                        @Override
                        public void onFailure(HTTPResponse error) {
                            swipeRefreshLayout.setRefreshing(false);
                            Utils.alertErrors(context, Utils.getRetrofitError(error, table, context));
                        }
                    });
                }else{
                    // An unsuccessful sign-in only stops the spinner and shows no message.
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

        @Override
        public void prepareListDataLocal() { }

        @Override
        public Map<String, String> getFilter() {
        // Every request carries a filter on general_req_id, with the id written directly into the
        // condition text. For example, an id of 42 gives "general_req_est_services.general_req_id
        // = 42". Non-empty search text adds an ILIKE filter on description.
        Map<String, String> params = new HashMap<>();
        ArrayList filters = new ArrayList<>();
        filters.add(MivirioClient.getInstance().getFilterOR(table + ".general_req_id" + " = " + _generalReq.getId(), "", "", ""));
        if(!search.getQuery().toString().isEmpty()){
            String sql = table + ".description ILIKE ?";
            filters.add(MivirioClient.getInstance().getFilterOR(sql, MivirioClient.getInstance().getArrayOfValues(sql, search.getQuery().toString()), "", ""));
        }
        params.put("page", page+"");
        params.put("filter", MivirioClient.getInstance().getJSONArray(filters));
        params.put("lang", Utils.getLocaleDevice()+"");
        params.put("limit", MivirioClient.getInstance().numberDataPages+"");

        return params;
        }

        @Override
        public void prepareListDataOnline() {
        // When there is no connection, the method returns before any listener is installed, so the
        // previous listeners stay in place.
        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            return;
        }
        //Refresh items.
        swipeRefreshLayout.setOnRefreshListener(() -> getData(false, null));

        // The old scroll listener is removed so repeated searches do not stack listeners that
        // would each load pages.
        if (scrollListener != null) {
            rvItems.removeOnScrollListener(scrollListener);
        }
        scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int pageNumber, int totalItemsCount, RecyclerView view) {
                MivirioLog.i(TAG,"onLoadMore: "+ pageNumber +" totalItemsCount: " + totalItemsCount);
                // More pages are requested only while page is less than totalPages. For example,
                // with totalPages 2, one scroll fetches page 2 and later scrolls only log. page is
                // incremented before getData so that getFilter sends the new number.
                if(page < totalPages){
                    if (Utils.isConnected(context)) {
                        swipeRefreshLayout.setRefreshing(true);
                        page++;
                        getData(true, view);
                    } else {
                        Utils.msgInternetChecks(context);
                    }
                } else {
                    MivirioLog.i(TAG,"Já fez a sincronização de todas as paginas");
                }
            }
        };
        // Adds the scroll listener to RecyclerView
        rvItems.addOnScrollListener(scrollListener);
        getData(false, null);
        }

        @Override
        public void sendData() {
            // Returns the selected id and its Gson JSON under the service keys through
            // onActivityResult. This requires setTargetFragment to have been called first, and the
            // screen is popped afterwards.
            Intent intent = new Intent();
            intent.putExtra("service_id", itemSelected.getId());
            intent.putExtra("service", new Gson().toJson(itemSelected));
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
            getFragmentManager().popBackStack();
        }
    // </editor-fold>
}
