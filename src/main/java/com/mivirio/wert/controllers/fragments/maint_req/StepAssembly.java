/*
 * Shows the assembly step of a guided maintenance-request flow: a paged, searchable list of
 * assemblies fetched online, where tapping one selects it and advances. State is shared with
 * NewMaintReqGuidedFragment through its static fields. Earlier selections (type of request, area,
 * four location levels, asset or vehicle) narrow the query in getFilter, and the chosen assembly
 * is written back to assemblySelected. checkOnlineMode starts loading by wiring pull-to-refresh
 * and endless scrolling, and getData signs in before each fetch, then either replaces the list
 * with page 1 or appends the next page. After a fresh load, checkSetValue re-highlights a
 * previously chosen assembly, restores the search text and reveals the navigation buttons.
 */
package com.mivirio.wert.controllers.fragments.maint_req;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mivirio.wert.MivirioApplication;
import com.mivirio.wert.R;
import com.mivirio.wert.controllers.MainActivity;
import com.mivirio.wert.controllers.daos.UserDao;
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacks;
import com.mivirio.wert.controllers.services.MivirioCallbacksClass;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.models.Assembly;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Utils;
import com.mivirio.wert.views.recyclers.EndlessRecyclerViewScrollListener;
import com.mivirio.wert.views.recyclers.RecyclerItemClickListener;
import com.mivirio.wert.views.recyclers.RecyclerViewStepSSGuided;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StepAssembly extends Fragment  implements StepInterface {

    protected static final String TAG = "StepAssembly";
    /**
     * Table name used as the column prefix in the search filter, passed to the adapter and used
     * when mapping request errors.
     */
    private final String table = "assemblies";
    /**
     * Time of the last accepted Next/Back click. Both buttons share it, so after an accepted click
     * on either one, clicks on both are ignored for 2000 ms.
     */
    private long mLastClickTime = 0;

    //Layouts
    private View view;
    private MenuItem menuSearch;
    private SearchView searchView;
    private Context context;
    private Button btnNewRecordNext;
    private Button btnNewRecordBack;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView rvItems;

    private LinearLayoutManager linearLayoutManager;
    private RecyclerViewStepSSGuided adapter;
    /**
     * Page requested from the server, starting at 1. getFilter sends it, onLoadMore increments it
     * and a fresh load resets it to 1.
     */
    private int page = 1;
    /**
     * Page count taken from the last response; it stays 0 until a response arrives, and endless
     * scrolling stops once page reaches it.
     */
    private int totalPages = 0;

    /**
     * Adapter position of the last tapped row, or -1 when no row has been tapped in this view.
     */
    private int lastClickedPosition = -1;
    private List<Assembly> allData = new ArrayList<>();
    private EndlessRecyclerViewScrollListener scrollListener;
    private Assembly itemSelected = new Assembly();
    /**
     * Current search text; when empty, getFilter adds no text filter.
     */
    private String searchQuery = "";

    //Watcher
    private ViewTreeObserver viewTreeObserver;

    //Objects
    private SessionUser sessionUser;
    private DatabaseHelper databaseHelper;
    private TextView txtQuestion;

    public StepAssembly() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(false);
        setHasOptionsMenu(true);
        view = inflater.inflate(R.layout.fragment_step_assembly, container, false);
        ((MainActivity)getActivity()).setBackgroundColorButton(view);
        // The activity serves as context; the session user read here is needed later by getData to
        // sign in before each fetch.
        this.context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);
        sessionUser = UserDao.getSessionUser(databaseHelper);
        setFields();
        return view;
    }

    private void setFields(){
        txtQuestion = view.findViewById(R.id.txt_question);
        // Uses the assembly question configured on the selected type of request when there is one
        // and it is non-empty; otherwise it shows the default title string.
        if(NewMaintReqGuidedFragment.typeOfRequestSelect != null && !NewMaintReqGuidedFragment.typeOfRequestSelect.getAssemblyQuestion().equals("")){
            txtQuestion.setText(NewMaintReqGuidedFragment.typeOfRequestSelect.getAssemblyQuestion());
        }else{
            txtQuestion.setText(context.getString(R.string.wert_title_assembly));
        }

        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        linearLayoutManager = new LinearLayoutManager(context);
        rvItems = view.findViewById(R.id.recycler_view);
        rvItems.setLayoutManager(linearLayoutManager);

        rvItems.addOnItemTouchListener(
                new RecyclerItemClickListener(context, rvItems ,new RecyclerItemClickListener.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                Utils.hideKeyboardView(context,view);
                                // previousView stays null when no row was tapped before or when
                                // its holder is no longer laid out, so only the newly tapped row
                                // gets its background changed.
                                View previousView = null;
                                if(lastClickedPosition != -1){
                                    // The previously selected row may have been recycled
                                    RecyclerView.ViewHolder previousHolder = rvItems.findViewHolderForAdapterPosition(lastClickedPosition);
                                    if(previousHolder != null){
                                        previousView = previousHolder.itemView;
                                    }
                                }

                                adapter.addedOrRemoveBackground(previousView,view);

                                // A tap both records the row in the shared assemblySelected and
                                // advances at once, so the Next button only matters for continuing
                                // without a tap.
                                lastClickedPosition = position;
                                itemSelected = allData.get(position);
                                NewMaintReqGuidedFragment.assemblySelected = itemSelected;
                                nextStep();
                            }

                            @Override
                            public void onLongItemClick(View view, int position) {}
                        }
                )
        );

        btnNewRecordNext = view.findViewById(R.id.btn_new_record_save);
        btnNewRecordNext.setText(context.getString(R.string.wert_next));
        // Both buttons start hidden; checkSetValue shows them once a freshly loaded list has been
        // laid out.
        btnNewRecordNext.setVisibility(View.GONE);
        btnNewRecordNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Debounce: for example, a tap 1500 ms after an accepted click is dropped, and one
                // at 2100 ms goes through.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 2000){
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                nextStep();
            }
        });

        btnNewRecordBack = view.findViewById(R.id.btn_new_record_cancel);
        btnNewRecordBack.setText(context.getString(R.string.wert_comeback));
        btnNewRecordBack.setVisibility(View.GONE);
        btnNewRecordBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 2000){
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                NewMaintReqGuidedFragment.actionButtonBack();
            }
        });
    }

    /**
     * Advances the guided flow. When the type of request marks the assembly as mandatory,
     * assemblySelected must be set; otherwise a toast asks the user to select one and the flow
     * stays on this step.
     */
    private void nextStep(){
        if(NewMaintReqGuidedFragment.typeOfRequestSelect != null && NewMaintReqGuidedFragment.typeOfRequestSelect.getAssemblyMandatory()){
            if(NewMaintReqGuidedFragment.assemblySelected != null){
                NewMaintReqGuidedFragment.actionButtonNext();
            }else{
                Toast.makeText(context,context.getString(R.string.wert_select_continuity),Toast.LENGTH_LONG).show();
            }
        }else{
            NewMaintReqGuidedFragment.actionButtonNext();
        }
    }

    //Inicia a configuração de modo Online
    @Override
    public void checkOnlineMode() {
        // Nothing is loaded when the application is not in online mode.
        if(MivirioApplication.isOnline()){
            prepareListDataOnline();
        }
    }

    //Busca os dados online
    private void prepareListDataOnline() {
        if (Utils.isConnected(context)) {
            // Pull-to-refresh reloads from page 1, discarding appended pages.
            swipeRefreshLayout.setOnRefreshListener(
                    () -> getData(false,null)
            );

            // The old listener is removed first because every search change calls this method
            // again; without this, scroll listeners would pile up on the RecyclerView.
            if (scrollListener != null) {
                rvItems.removeOnScrollListener(scrollListener);
            }
            scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                    // Uses the fragment's page field, not the parameter. For example, with
                    // totalPages 3, reaching the end loads page 2, then page 3, and after that it
                    // only logs that all pages are loaded.
                    if (StepAssembly.this.page >= totalPages) {
                        MivirioLog.i(StepAssembly.TAG,"Já fez a sincronização de todas as paginas");
                    } else {
                        if (Utils.isConnected(context)) {
                            swipeRefreshLayout.setRefreshing(true);
                            // page is incremented before getData so that getFilter sends the next
                            // page number.
                            StepAssembly.this.page += 1;
                            getData(true,view);
                        } else {
                            Utils.msgInternetChecks(context);
                        }
                    }
                }
            };

            rvItems.addOnScrollListener(scrollListener);
            getData(false,null);
        }else{
            Utils.msgInternetChecks(context);
        }
    }

    //Busca os dados de conjuntos online
    public void getData(final boolean syncPage, final RecyclerView recyclerView){
        // When syncPage is true, the next page is appended to the current adapter; when it is
        // false, the list is reset and page 1 is fetched. recyclerView is only used on the append
        // path.
        swipeRefreshLayout.setRefreshing(true);
        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            swipeRefreshLayout.setRefreshing(false);
            return;
        } else {
            // The reset happens before the request, so getFilter, called inside the sign-in
            // callback, reads page 1.
            if (!syncPage) {
                page = 1;
                totalPages = 0;
                allData.clear();
                if (adapter != null)
                    adapter.notifyDataSetChanged();
            }
        }
        //Realiza Executa a Query no WertOnline
        MivirioClient.getInstance().setRequestLogin(sessionUser,false);
        MivirioClient.getInstance().createClient();
        // Each fetch signs in first, and the assembly query runs only when sign-in reports
        // success. The spinner is stopped on every outcome: failed sign-in, request failure,
        // missing data or a successful load.
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    MivirioClient.getInstance().getAssembly(getFilter(), new MivirioCallbacksClass<GenericResponseGet<Assembly>>() {
                        @Override
                        public void onResponse(GenericResponseGet<Assembly> response) {
                            // A response without data only stops the spinner and leaves the
                            // current list unchanged.
                            if (response.getData() != null) {
                                swipeRefreshLayout.setRefreshing(false);
                                // totalPages is set from the response's meta data for the page
                                // just requested.
                                totalPages = MivirioClient.getInstance().logMetaTable(response.getMeta(), "unknown_online", StepAssembly.this.page);
                                if (syncPage) {
                                    // The insertion point is the adapter count before appending.
                                    // For example, 20 loaded items plus a page of 20 notifies 20
                                    // insertions at position 20; the notification is posted to the
                                    // RecyclerView's queue instead of running inline.
                                    int curSize = adapter.getItemCount();
                                    allData.addAll(response.getData());
                                    recyclerView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            adapter.notifyItemRangeInserted(curSize, response.getData().size());
                                        }
                                    });
                                } else {
                                    // A fresh load replaces allData with the response list and
                                    // builds a new adapter from it, rather than notifying the old
                                    // one.
                                    allData = response.getData();
                                    adapter = new RecyclerViewStepSSGuided<>(allData, context, StepAssembly.this.table, sessionUser);
                                    rvItems.setAdapter(adapter);
                                    viewTreeObserver = rvItems.getViewTreeObserver();
                                    viewTreeObserver.addOnGlobalLayoutListener(
                                            new ViewTreeObserver.OnGlobalLayoutListener() {
                                                @Override
                                                public void onGlobalLayout() {
                                                    // The listener removes itself, so checkSetValue runs
                                                    // once, after the new adapter's first layout, when
                                                    // row views exist for
                                                    // findViewHolderForAdapterPosition.
                                                    rvItems.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                                    checkSetValue();
                                                }
                                            }
                                    );
                                }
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
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                swipeRefreshLayout.setRefreshing(false);
                Utils.alertErrors(context,  Utils.getRetrofitError(error,table,context));
            }
        });
    }

    //Verifica se tem valor para preencher e seta
    private void checkSetValue(){
        // Matches rows by id against the shared assemblySelected, and the first match wins. The
        // matching row is highlighted only if its view is currently laid out, but the list scrolls
        // to it either way.
        try{
            if(NewMaintReqGuidedFragment.assemblySelected != null){
                if(allData != null && allData.size() > 0){
                    for(int i = 0; i < allData.size(); i++){
                        if(allData.get(i).getId() == (NewMaintReqGuidedFragment.assemblySelected.getId())){
                            RecyclerView.ViewHolder holderForValue = rvItems.findViewHolderForAdapterPosition(i);
                            View forValue = holderForValue != null ? holderForValue.itemView : null;
                            if(forValue != null){
                                adapter.addedOrRemoveBackground(null,forValue);
                            }
                            linearLayoutManager.scrollToPosition(i);
                            break;
                        }
                    }
                }
            }

            if(!TextUtils.isEmpty(searchQuery)){
                // Puts the active search text back into the search box without submitting it, so
                // the reload it came from does not run again.
                searchView.setQuery(searchQuery, false);
                searchView.setIconified(false);
            }
            btnNewRecordNext.setVisibility(View.VISIBLE);
            btnNewRecordBack.setVisibility(View.VISIBLE);
        }catch (Exception error){
            Utils.errorShows(error);
        }
    }

    //Cria o filtro para setar na api os dados
    public Map<String, String> getFilter(){
        // Builds the query parameters for getAssembly: page, a JSON list of filters, device
        // language and page size. Each location-chain filter is added only when its shared
        // selection exists and has a positive id; for example, areaSelected with id 7 adds a
        // filter on assets.area_id with value "7".
        Map<String, String> params = new HashMap<>();
        ArrayList filters = new ArrayList<>();
        if (!searchQuery.isEmpty()) {
            // Escape quotes so the search text stays inside the LIKE literal
            String escapedQuery = searchQuery.replace("'", "''");
            // Matches assemblies whose code or description contains the text; for example, the
            // query ab'c becomes LIKE '%ab''c%' on both columns.
            filters.add(MivirioClient.getInstance().getFilterOR
                    (table + ".code LIKE '%"+ escapedQuery + "%' OR "+table+".description LIKE '%"+ escapedQuery +"%'",
                     "",
                     "",
                     ""));
        }

        if(NewMaintReqGuidedFragment.typeOfRequestSelect != null && NewMaintReqGuidedFragment.typeOfRequestSelect.getCompany().getId() > 0){
            filters.add(MivirioClient.getInstance().getFilter
                    ("assets.company_id", "" + NewMaintReqGuidedFragment.typeOfRequestSelect.getCompany().getId()));
        }

        if(NewMaintReqGuidedFragment.areaSelected != null && NewMaintReqGuidedFragment.areaSelected.getId() > 0){
            filters.add(MivirioClient.getInstance().getFilter
                    ("assets.area_id", "" + NewMaintReqGuidedFragment.areaSelected.getId()));
        }

        if(NewMaintReqGuidedFragment.locations1Selected != null && NewMaintReqGuidedFragment.locations1Selected.getId() > 0){
            filters.add(MivirioClient.getInstance().getFilter
                    ("assets.first_loc_id", "" + NewMaintReqGuidedFragment.locations1Selected.getId()));
        }

        if(NewMaintReqGuidedFragment.locations2Selected != null && NewMaintReqGuidedFragment.locations2Selected.getId() > 0){
            filters.add(MivirioClient.getInstance().getFilter
                    ("assets.second_loc_id", "" + NewMaintReqGuidedFragment.locations2Selected.getId()));
        }

        if(NewMaintReqGuidedFragment.locations3Selected != null && NewMaintReqGuidedFragment.locations3Selected.getId() > 0){
            filters.add(MivirioClient.getInstance().getFilter
                    ("assets.third_loc_id", "" + NewMaintReqGuidedFragment.locations3Selected.getId()));
        }

        if(NewMaintReqGuidedFragment.locations4Selected != null && NewMaintReqGuidedFragment.locations4Selected.getId() > 0){
            filters.add(MivirioClient.getInstance().getFilter
                    ("assets.fourth_loc_id", "" + NewMaintReqGuidedFragment.locations4Selected.getId()));
        }

        if(NewMaintReqGuidedFragment.assetOrVehicleSelected != null && NewMaintReqGuidedFragment.assetOrVehicleSelected.getId() > 0){
            filters.add(MivirioClient.getInstance().getFilter
                    ("assets.asset_id", ""+NewMaintReqGuidedFragment.assetOrVehicleSelected.getId()));
        }

        // page is read when the request is built, so callers must set it before getData's sign-in
        // callback runs.
        params.put("page",String.valueOf(page));
        params.put("filter",MivirioClient.getJSON(filters));
        params.put("lang",String.valueOf(Utils.getLocaleDevice()));
        params.put("limit",String.valueOf(MivirioClient.getInstance().numberDataPages));

        return params;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Existing items are cleared so that the menu holds only what search_menu inflates.
        menu.clear();
        inflater.inflate(R.menu.search_menu, menu);
        if(menu != null && menu.size() > 0){
            menu.getItem(0).setVisible(true);
            menuSearch = menu.findItem(R.id.menu_search);
            searchView = (SearchView) menuSearch.getActionView();
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Submitting non-empty text reloads the list with that filter; submitting
                    // empty text only clears searchQuery, without reloading.
                    searchQuery = "";
                    if (!TextUtils.isEmpty(query)) {
                        searchQuery = query;
                        checkOnlineMode();
                    }
                    return true;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    // Clearing the search box reloads the unfiltered list; other text changes wait
                    // for a submit.
                    if (TextUtils.isEmpty(newText)) {
                        searchQuery = "";
                        checkOnlineMode();
                    }
                    return true;
                }
            });
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The search item is consumed here, because its SearchView action view handles the
            // input.
            case R.id.menu_search:
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
