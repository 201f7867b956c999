/*
 * Shows a searchable, paged list of punch-list categories and returns the tapped one to the
 * fragment that opened it. Rows come from the remote service when the application reports it is
 * online, and from the local database otherwise. onCreateView binds the views through setFields,
 * then checkOnlineMode picks prepareListDataOnline or prepareListDataLocal. Each of those installs
 * a fresh endless-scroll listener that appends later pages to allData and notifies the adapter.
 * Search events rerun checkOnlineMode, so each reload rebuilds the filter from the current query
 * and from the area in _filterRecyclerView. Tapping a row stores itemSelected and calls sendData,
 * which hands the item back and pops the back stack.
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
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacks;
import com.mivirio.wert.controllers.services.MivirioCallbacksClass;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.interfaces.InterfaceMivirio;
import com.mivirio.wert.interfaces.ListViewMivirio;
import com.mivirio.wert.models.MaintPunchListCategory;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.FilterRecyclerView;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListViewMaintPunchListCategory extends Fragment implements SearchView.OnQueryTextListener, SearchView.OnCloseListener, InterfaceMivirio, ListViewMivirio {

    protected static final String TAG = "ListViewMaintPunchListCategory";
    /**
     * Passed to every RecyclerViewAdapter built here and to Utils.getRetrofitError when a request
     * fails.
     */
    private static String table = "maint_punch_list_categories";
    private RecyclerView rvItems;
    private SwipeRefreshLayout swipeRefreshLayout;
    private Button btnClose;
    /**
     * Stays null until setFilterRecyclerView is called. getFilter and the local DAO queries read
     * it, so it must be set before the view is created.
     */
    private FilterRecyclerView _filterRecyclerView = null;
    private RecyclerViewAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Backs the adapter, and row click positions index into it. A full online reload or a local
     * reload replaces it, while paging appends to it.
     */
    private List<MaintPunchListCategory> allData = new ArrayList<>();
    private SearchView search;
    private EndlessRecyclerViewScrollListener scrollListener;
    private MaintPunchListCategory itemSelected = new MaintPunchListCategory();
    private TextView txtFooter;
    Context context;
    /**
     * page is the last page requested from the service, counted from 1, and totalPages is the page
     * count taken from the response meta. Both are static, so all instances of this fragment share
     * them.
     */
    private static int page = 1, totalPages;
    static DatabaseHelper databaseHelper;
    private static SessionUser sessionUser;

    public void setFilterRecyclerView(FilterRecyclerView _filterRecyclerView) {
        this._filterRecyclerView = _filterRecyclerView;
    }

    public static String getTAG() {
        return TAG;
    }

    public ListViewMaintPunchListCategory() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.activity_recycler_view, container, false);
        // Assigned before setFields, which builds the LinearLayoutManager from context.
        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);
        sessionUser = UserDao.getSessionUser(databaseHelper);

        setFields(view);
        // Runs after setFields because both loaders use swipeRefreshLayout, rvItems and search.
        checkOnlineMode();

        rvItems.addOnItemTouchListener(new RecyclerItemClickListener(context, rvItems, new RecyclerItemClickListener.OnItemClickListener() {
            @Override public void onItemClick(View view, int position) {
                Utils.hideKeyboardView(context, view);
                // The position maps straight into allData, so the list must match what the adapter
                // is showing.
                itemSelected = allData.get(position);
                sendData();
            }
            @Override public void onLongItemClick(View view, int position) {

            }
        }));

        return view;
    }


    // Metodo di onClose da SearchView, que chama prepareListDataOnline ou prepareListDataLocal
    @Override
    public boolean onClose() {
        // Clearing the query makes getFilter and the local DAO queries drop the description term
        // before the reload below.
        search.setQuery("", true);
        MivirioLog.i(TAG, "onClose: "+search.getQuery().toString());
        checkOnlineMode();
        return true;
    }

    //Metodo do OnQueryTextListener (quando dá submit na pesquisa)
    @Override
    public boolean onQueryTextSubmit(String query) {
        MivirioLog.i(TAG, "onQueryTextSubmit: "+query);
        // On submit, queries of one or two characters do nothing. For example, "ab" is ignored,
        // "abc" reloads with that term, and an empty query reloads the unfiltered list.
        if( query.length() > 2 ){
            checkOnlineMode();
        }else if( query.equals("") ){
            checkOnlineMode();
        }
        return true;
    }

    //Metodo do OnQueryTextListener (Sempre que o usuário digita uma letra, ou apaga caractere)
    @Override
    public boolean onQueryTextChange(String newText) {
        MivirioLog.i(TAG, "onQueryTextChange: "+newText);
        // When online, only clearing the text reloads, so typed text waits for submit. When
        // offline, every keystroke queries the local database again.
        if( MivirioApplication.isOnline() && newText.length() == 0  ) {
            checkOnlineMode();
        }else if( !MivirioApplication.isOnline() ){
            checkOnlineMode();
        }
        return true;
    }

    // Liga os campos da view e configura a pesquisa e o botão de fechar
    @Override
    public void setFields(View view) {

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        rvItems = (RecyclerView) view.findViewById(R.id.recycler_view);
        search = (SearchView) view.findViewById(R.id.search_view);
        txtFooter = view.findViewById(R.id.txt_footer_recyclerview);
        btnClose = view.findViewById(R.id.btn_close);
        ((MainActivity) getActivity()).setBackgroundColorButton(view);

        linearLayoutManager = new LinearLayoutManager(context);
        rvItems.setLayoutManager(linearLayoutManager);
        search.setOnQueryTextListener(this);
        search.setOnCloseListener(this);
        // The submit button is enabled only if the app is online when the view is built. Offline
        // searching relies on onQueryTextChange instead.
        if (MivirioApplication.isOnline()) {
            search.setSubmitButtonEnabled(true);
        }

        btnClose.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, view);
            // Leaves without sending any result to the target fragment.
            getFragmentManager().popBackStack();
        });

    }

    @Override
    public void checkOnlineMode() {
        if( MivirioApplication.isOnline() ) {
            prepareListDataOnline();
        }else{
            prepareListDataLocal();
        }
    }

    @Override
    public void getData(final boolean syncPage, final RecyclerView recyclerView){
        // The spinner starts before the connectivity check. Every exit path below, including
        // failures and null data, turns it off again.
        swipeRefreshLayout.setRefreshing(true);

        if( !Utils.isConnected(context) ){
            Utils.msgInternetChecks(context);
            swipeRefreshLayout.setRefreshing(false);
            return;
        }

        // A full reload resets page to 1 and empties the list before the request, so getFilter
        // sends page=1 and stale rows disappear at once.
        if(!syncPage){
            page = 1;
            totalPages = 0;
            allData.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        // Every data request first signs in with the session user. The category request runs only
        // when sign-in reports success.
        MivirioClient.getInstance().setRequestLogin(sessionUser,false);

        MivirioClient.getInstance().createClient();
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if( success ){

                    MivirioClient.getInstance().getMaintPunchListCategory(getFilter(), new MivirioCallbacksClass<GenericResponseGet<MaintPunchListCategory>>() {
                        @Override
                        public void onResponse(GenericResponseGet<MaintPunchListCategory> response) {
                            if( response.getData() != null){
                                // totalPages is what onLoadMore compares against page to stop
                                // asking for more pages.
                                totalPages = MivirioClient.logMetaTable(response.getMeta(), "unknown_online", page);
                                txtFooter.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf( response.getMeta().getCount() ) ) );
                                swipeRefreshLayout.setRefreshing(false);
                                if(syncPage){
                                    // The old size is read before addAll so the inserted range
                                    // starts at the previous end. For example, with 20 rows and a
                                    // page of 20, rows 20 to 39 are notified.
                                    final int curSize = adapter.getItemCount();
                                    allData.addAll( response.getData() );
                                    // The notification is posted to the view's queue because
                                    // RecyclerView rejects adapter changes made during a scroll
                                    // callback.
                                    recyclerView.post(new Runnable() {
                                        public void run() {
                                            adapter.notifyItemRangeInserted(curSize, response.getData().size());
                                        }
                                    });
                                }else{
                                    // A full reload swaps in the response list and builds a new
                                    // adapter around it.
                                    allData = response.getData();
                                    adapter = new RecyclerViewAdapter(allData, context, table);
                                    rvItems.setAdapter(adapter);
                                }
                            }else{
                                // With no data, the spinner stops and the list stays as it was,
                                // which is already empty on a full reload.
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

    // Prepara o filter para o WS
    @Override
    public Map<String, String> getFilter(){
        Map<String, String> filter = new HashMap<>();
        ArrayList<Map<String, String>> listFilter = new ArrayList<>();

        // The description search term is sent only when the query box holds text.
        if( !search.getQuery().toString().isEmpty() ) {
            filter.put("query[description]", search.getQuery().toString());
        }
        // The area condition is added only when an area has been chosen in the filter.
        if(_filterRecyclerView.getArea() != null) {
            listFilter.add(MivirioClient.getInstance().getFilterOR("AREAS_MAINT_PUNCH_LIST_CATEGORY_AREAS_FILTER", String.valueOf(_filterRecyclerView.getArea().getId()),"SF", "maint_punch_list_categories"));
        }
        // Only active categories are requested, whatever else is filtered.
        listFilter.add(MivirioClient.getInstance().getFilter("maint_punch_list_categories.is_active", "true"));
        // The page comes from the shared static counter, which onLoadMore increments before
        // calling getData.
        filter.put("page",String.valueOf(page));
        // All filter conditions travel as a single JSON string under the "filter" key, and limit
        // sets the page size.
        filter.put("filter", MivirioClient.getInstance().getJSON(listFilter));
        filter.put("lang", String.valueOf(Utils.getLocaleDevice()));
        filter.put("limit", String.valueOf(MivirioClient.getInstance().numberDataPages));
        return filter;
    }

    @Override
    public void prepareListDataOnline() {
       if( Utils.isConnected(context) ) {

           // Pull-to-refresh always performs a full reload starting from page 1.
           swipeRefreshLayout.setOnRefreshListener(() -> getData(false, null));

           // The previous listener is removed so repeated reloads do not stack listeners that
           // would each fetch pages.
           if (scrollListener != null) {
               rvItems.removeOnScrollListener(scrollListener);
           }
           scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
               @Override
               public void onLoadMore(int curPage, int totalItemsCount, RecyclerView recyclerView) {
                   MivirioLog.i(TAG, "onLoadMore: "+curPage+" totalItemsCount: "+totalItemsCount);
                   // The listener's curPage is ignored, and the static counter decides what to
                   // fetch. For example, with totalPages 3 and page 3 nothing is loaded, and with
                   // page 2 it becomes 3 and is requested.
                   if( page >= totalPages ){
                       MivirioLog.i(TAG, "Já fez a sincronização de todas as paginas");
                   }else {
                       if( Utils.isConnected(context) ){
                           swipeRefreshLayout.setRefreshing(true);
                           page = page + 1;
                           getData(true, recyclerView);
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
    public void prepareListDataLocal(){
        try {
            // Offline there is nothing to refresh, so pulling down only stops the spinner.
            swipeRefreshLayout.setOnRefreshListener(() -> swipeRefreshLayout.setRefreshing(false));
            // The count and the first page (page 0) use the same filter and query, so the footer
            // total matches the list shown.
            long countData = RecyclerViewDao.getCountMaintPunchListCategory(databaseHelper, _filterRecyclerView, search.getQuery().toString());
            allData = RecyclerViewDao.getAllMaintPunchListCategory(databaseHelper, 0, _filterRecyclerView, search.getQuery().toString());
            adapter = new RecyclerViewAdapter(allData, getActivity(), table);
            rvItems.setAdapter(adapter);
            // The footer is updated only for a non-negative count; otherwise it keeps its old
            // text.
            if(countData >= 0){
                txtFooter.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(countData)));
            }

            if (scrollListener != null) {
                rvItems.removeOnScrollListener(scrollListener);
            }
            scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int curPage, int totalItemsCount, RecyclerView recyclerView) {

                    // Further local pages are read by the listener's curPage and appended while
                    // allData holds no more rows than countData.
                    if (allData.size() <= countData) {
                        List<MaintPunchListCategory> items = RecyclerViewDao.getAllMaintPunchListCategory(databaseHelper, curPage, _filterRecyclerView, search.getQuery().toString());
                        final int curSize = adapter.getItemCount();
                        allData.addAll(items);
                        recyclerView.post(new Runnable() {
                            public void run() {
                                adapter.notifyItemRangeInserted(curSize, items.size());
                            }
                        });
                    }
                }
            };
            rvItems.addOnScrollListener(scrollListener);

        }catch (Exception e){
            // Any failure while counting, loading or binding is shown through Utils.errorShows,
            // and the list keeps whatever it held before.
            Utils.errorShows(e);
        }
    }

    @Override
    public void sendData() {
        Intent intent = new Intent();

        // The result carries both the id and the whole item as Gson JSON, so the receiver can use
        // either one.
        intent.putExtra("maint_punch_list_category_id", itemSelected.getId());
        intent.putExtra("maint_punch_list_category", new Gson().toJson(itemSelected));

        // This calls the target fragment's onActivityResult directly with the request code set by
        // whoever opened this list, so a target fragment must be set before a row is tapped.
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
        getFragmentManager().popBackStack();
    }

}
