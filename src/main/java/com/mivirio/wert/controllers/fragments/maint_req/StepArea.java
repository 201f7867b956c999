/*
 * Shows one step of a guided maintenance-request flow in which the user picks an area from a list,
 * loaded from the server page by page or from the local database depending on
 * MivirioApplication.isOnline(). checkOnlineMode is the entry point for both paths, and both apply
 * the current search text; the online path signs in first and then requests areas with the
 * parameters built by getFilter. The chosen area and the flow's other choices live in static
 * fields of NewMaintReqGuidedFragment, which this class reads and writes. Picking an area clears
 * the location and asset choices and moves on through nextStep. After a fresh online list, or each
 * extra local page, is laid out, checkSetValue highlights the stored area, restores the search
 * text, shows the buttons and skips ahead when the flow came from a QR code.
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
import com.mivirio.wert.controllers.daos.RecyclerViewDao;
import com.mivirio.wert.controllers.daos.UserDao;
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacks;
import com.mivirio.wert.controllers.services.MivirioCallbacksClass;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.models.Area;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.FilterRecyclerView;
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

public class StepArea extends Fragment implements StepInterface {

    //INITIALIZATION =============================================================================
    protected static final String TAG = "StepArea";
    /**
     * Inflated in onCreateView before setFields runs, because every findViewById in setFields
     * reads from it.
     */
    private View view;

    private Context context;
    private SessionUser sessionUser;
    /**
     * Passed to the adapter and to Utils.getRetrofitError so that error messages are built for
     * this table.
     */
    private final String table = "areas";

    /**
     * Current server page, sent as "page" by getFilter; a fresh getData resets it to 1 and
     * onLoadMore raises it before each extra request. The local path does not use it.
     */
    private int page=1; //usado para paginação (pagina inicial)
    /**
     * Filled from the response meta; while it is 0, onLoadMore sees page 1 >= 0 and requests
     * nothing until the first response arrives.
     */
    private int totalPages=0;

    //RecyclerView
    private int lastClickedPosition = -1;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView rvItems;
    private RecyclerViewStepSSGuided adapter;
    /**
     * Whenever this field gets a new list, a new adapter is built from it right after, so row
     * positions in onItemClick and checkSetValue index the list that was handed to the adapter.
     */
    private List<Area> allData = new ArrayList<>();
    private DatabaseHelper databaseHelper;
    private LinearLayoutManager linearLayoutManager;
    private EndlessRecyclerViewScrollListener scrollListener;
    private Area itemSelected = new Area();

    //menu
    private String searchQuery = "";
    private SearchView searchView;
    private MenuItem menuSearch;
    private ViewTreeObserver viewTreeObserver;
    //====================================================

    private TextView txtQuestion;
    private Button btnNewRecordBack;
    private Button btnNewRecordNext;
    /**
     * Shared by both buttons, so the 2000 ms guard also swallows a Back tap that comes within 2 s
     * of a Next tap.
     */
    private long mLastClickTime=0 ;

    //PREPARE VIEWS ==============================================================================
    public StepArea(){}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //menu
        setHasOptionsMenu(false);
        // Turning this on makes the framework call onCreateOptionsMenu, which sets up the search
        // box.
        setHasOptionsMenu(true);

        view = inflater.inflate(R.layout.fragment_step_area, container, false);
        MainActivity mainActivity = (MainActivity)getActivity();
        // The cast requires the hosting activity to be a MainActivity; any other host throws
        // ClassCastException here.
        mainActivity.setBackgroundColorButton(view);

        context = getActivity();
        this.databaseHelper = DatabaseHelper.getHelper(context);
        // May be null; getFilter checks it before adding the company filter.
        this.sessionUser = UserDao.getSessionUser(databaseHelper);
        setFields();

        //Retorna a view
        return view;
    }
    //====================================================

    private void setFields(){
        txtQuestion = view.findViewById(R.id.txt_question);
        // Uses the selected request type's own question when one is set and not empty, otherwise
        // the default area title.
        if (NewMaintReqGuidedFragment.typeOfRequestSelect != null && !NewMaintReqGuidedFragment.typeOfRequestSelect.getAreaQuestion().equals("")){
            txtQuestion.setText(NewMaintReqGuidedFragment.typeOfRequestSelect.getAreaQuestion());
        }else {
            txtQuestion.setText(context.getString(R.string.wert_title_area));
        }

        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        linearLayoutManager = new LinearLayoutManager(context);
        rvItems = view.findViewById(R.id.recycler_view);
        rvItems.setLayoutManager(linearLayoutManager);
        rvItems.addOnItemTouchListener(new RecyclerItemClickListener(context, rvItems, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                //hide the keyboard
                Utils.hideKeyboardView(context, itemView);

                View lastClickedView = null;
                // -1 means no row has been tapped yet; findViewHolderForAdapterPosition returns
                // null when the previous row is no longer laid out, so lastClickedView can stay
                // null.
                if (lastClickedPosition != -1) {
                    RecyclerView.ViewHolder lastHolder = rvItems.findViewHolderForAdapterPosition(lastClickedPosition);
                    if (lastHolder != null) {
                        lastClickedView = lastHolder.itemView;
                    }
                }
                // Receives the previous row's view, or null when there is none, together with the
                // tapped row.
                adapter.addedOrRemoveBackground(lastClickedView, itemView);
                lastClickedPosition = position;
                itemSelected = allData.get(position);
                // Choosing an area clears locations 1 to 4 and the asset or vehicle, so later
                // steps start with none of them chosen.
                NewMaintReqGuidedFragment.areaSelected = itemSelected;
                NewMaintReqGuidedFragment.locations1Selected = null;
                NewMaintReqGuidedFragment.locations2Selected = null;
                NewMaintReqGuidedFragment.locations3Selected = null;
                NewMaintReqGuidedFragment.locations4Selected = null;
                NewMaintReqGuidedFragment.assetOrVehicleSelected = null;
                nextStep();
            }
            @Override public void onLongItemClick(View view, int position) {/*não faz nada*/}
        }));


        btnNewRecordNext = view.findViewById(R.id.btn_new_record_save);
        btnNewRecordNext.setText(context.getString(R.string.wert_next));
        // Both buttons stay hidden until checkSetValue runs after the list is first laid out.
        btnNewRecordNext.setVisibility(View.GONE);
        btnNewRecordNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, a last accepted tap at 10000 ms and a new one at 11500 ms give a
                // 1500 ms gap, so the new tap is ignored.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 2000){
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                nextStep();
            }
        });

        //botão de cancelar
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

    //FUNCTIONS ==============================================================================
    private void nextStep(){
        // Advances freely when no request type is set or the area is optional; otherwise it needs
        // areaSelected, which may also be set by a QR read or an earlier visit to this step.
        if (NewMaintReqGuidedFragment.typeOfRequestSelect == null || !NewMaintReqGuidedFragment.typeOfRequestSelect.getAreaMandatory()){
            NewMaintReqGuidedFragment.actionButtonNext();
        } else {
            if (NewMaintReqGuidedFragment.areaSelected != null){
                NewMaintReqGuidedFragment.actionButtonNext();
            }else {
                Toast.makeText(context, context.getString(R.string.wert_select_continuity), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void checkOnlineMode() {
        //update data
        if(MivirioApplication.isOnline()){
            prepareListDataOnline();
        } else {
            prepareListDataLocal();
        }
    }
    //functions ONLINE ======================================================
    private void prepareListDataOnline() {
        // Without a connection only the message is shown; no listener is installed and the list
        // keeps its current rows.
        if(!Utils.isConnected(context)){
            Utils.msgInternetChecks(context);
        } else {
            //Seta o onRefresh e chama a janela de atualização
            swipeRefreshLayout.setOnRefreshListener(() -> getData(false, null));

            //SCROLL =========================================================================
            //infinit scroll "Lazy Load"
            rvItems.removeOnScrollListener(scrollListener);
            // The old listener is removed just above, so repeated calls (for example after each
            // search) leave only one listener requesting pages.
            scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                    // Uses this fragment's page, not the listener's page argument. With page 2 and
                    // totalPages 3 it raises page to 3 and requests it; on the next call 3 >= 3
                    // stops it.
                    if(StepArea.this.page >= totalPages){
                        MivirioLog.i(TAG, "Já fez a sincronização de todas as paginas");
                    } else {
                        //Verifica se o dispositivo está conectado a internet para poder fazer a chamada da paginação
                        if(!Utils.isConnected(context)){
                            Utils.msgInternetChecks(context);
                        } else {
                            swipeRefreshLayout.setRefreshing(true);
                            // Incremented before getData so that getFilter sends the new page
                            // number.
                            StepArea.this.page++;
                            getData(true,view);
                        }
                    }
                }
            };
            //Adiciona o scrollListener no recyclerView
            rvItems.addOnScrollListener(scrollListener);
            //================================================================================

            //Chama função para recuperar o dados
            getData(false,null);
        }
    }


    public void getData(final boolean syncPage, RecyclerView recyclerView) {
        swipeRefreshLayout.setRefreshing(true);
        if(!Utils.isConnected(context)){
            Utils.msgInternetChecks(context);
            swipeRefreshLayout.setRefreshing(false);
        } else {

            // A fresh load resets paging and empties the list, and the adapter is told right away
            // so it does not show old rows while the request runs.
            if (!syncPage) {
                //esse metodo fica responsavel por fazer a configuração da primeira pagina (default)
                page = 1;
                totalPages = 0;
                //limpa a lista persistente na página
                allData.clear();
                if (adapter != null)
                    adapter.notifyDataSetChanged();
            }
            //caso o dispositivo esteja conectado a internet
            MivirioClient.getInstance().setRequestLogin(sessionUser,false);
            MivirioClient.getInstance().createClient();
            // Each call signs in again; the area request is sent only after a successful sign-in.
            MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                @Override
                public void onResponse(Boolean success) {
                    if(success){
                        // getFilter is evaluated here, so it uses the page and searchQuery current
                        // at the time of the call.
                        MivirioClient.getInstance().getArea(getFilter(), new MivirioCallbacksClass<GenericResponseGet<Area>>() {
                            @Override
                            public void onResponse(GenericResponseGet<Area> response) {
                                if (response.getData() != null) {
                                    totalPages = MivirioClient.logMetaTable(response.getMeta(),
                                            "unknown_online", page);
                                    swipeRefreshLayout.setRefreshing(false);
                                    if (syncPage) {
                                        // The size is read before appending: with 20 rows shown
                                        // and 20 received this becomes notifyItemRangeInserted(20,
                                        // 20). It is posted because RecyclerView rejects adapter
                                        // changes made inside a scroll callback.
                                        int curSize = adapter.getItemCount();
                                        allData.addAll(response.getData());
                                        recyclerView.post(() -> adapter.notifyItemRangeInserted(curSize, response.getData().size()));
                                    } else {
                                        // A fresh load replaces both list and adapter. The layout
                                        // listener waits until rows exist, so checkSetValue can
                                        // find their view holders, and removes itself so it runs
                                        // once per load.
                                        allData = response.getData();
                                        adapter = new RecyclerViewStepSSGuided(allData, context, table, sessionUser);
                                        rvItems.setAdapter(adapter);
                                        viewTreeObserver = rvItems.getViewTreeObserver();
                                        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                            @Override
                                            public void onGlobalLayout() {
                                                rvItems.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                                checkSetValue();
                                            }
                                        });
                                    }
                                } else {
                                    // With no data only the spinner stops; after a fresh load the
                                    // list stays empty.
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
                        // An unsuccessful sign-in only stops the spinner, without a message.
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

    public void checkSetValue(){
        // Any exception in this block skips the remaining steps, so the buttons stay hidden in
        // that case.
        try {
            if (NewMaintReqGuidedFragment.areaSelected != null && allData != null && allData.size() > 0){
                View lastClickedView = null;
                for (int i = 0; i < allData.size(); i++) {
                    // Matches by id; the row is highlighted and scrolled to only when its holder
                    // is currently laid out.
                    if (allData.get(i).getId() == NewMaintReqGuidedFragment.areaSelected.getId()){
                        RecyclerView.ViewHolder holder = rvItems.findViewHolderForAdapterPosition(i);
                        lastClickedView = holder != null ? holder.itemView : null;
                        if (lastClickedView != null){
                            adapter.addedOrRemoveBackground(null, lastClickedView);
                            linearLayoutManager.scrollToPosition(i);
                        }
                        break;
                    }
                }
            }
            //if the fragment was opened by QR code, go straight to the next step
            if (NewMaintReqGuidedFragment.readQrCode && !NewMaintReqGuidedFragment.backButton){
                // A flow started from a QR code moves on by itself, unless the user came back to
                // this step with the back button.
                nextStep();
            }
            //restore the search
            if (!TextUtils.isEmpty(searchQuery)){
                searchView.setQuery(searchQuery, false);
                searchView.setIconified(false);
            }
            // Shown only here, after a list has been laid out.
            btnNewRecordNext.setVisibility(View.VISIBLE);
            btnNewRecordBack.setVisibility(View.VISIBLE);
        } catch (Exception ex){
            Utils.errorShows(ex);
        }
    }

    /**
     * Builds the query parameters for getArea. In QR mode only the stored area's id is used;
     * otherwise the search text and the session user's company narrow the list.
     */
    public Map<String,String> getFilter(){
        /*
            Id From QR Code
        */
        ArrayList filters = new ArrayList<>();
        Map<String, String> params = new HashMap<>();
        if (NewMaintReqGuidedFragment.readQrCode && NewMaintReqGuidedFragment.areaSelected != null){
            // The QR filter ignores both the search text and the company.
            filters.add(MivirioClient.getInstance().getFilterOR("areas.id = " + NewMaintReqGuidedFragment.areaSelected.getId(), "", "", ""));
        } else {
            /*
                Search Box
            */
            if (!searchQuery.isEmpty()){
                String where = "areas.code LIKE ? OR areas.description LIKE ?";
                // One value per placeholder is built from searchQuery, so the text is matched
                // against both code and description.
                filters.add(MivirioClient.getInstance().getFilterOR(where, MivirioClient.getArrayOfValues(where, searchQuery), "", ""));
            }
            //=============================================================
            /*
                Company of SessionUser
            */
            if (sessionUser != null && sessionUser.getCompany() != null){
                filters.add(MivirioClient.getInstance().getFilter("areas.company_id", String.valueOf(sessionUser.getCompany().getId())));
            }
        }
        // Sent in every mode, together with the device language and the client's page size as
        // limit.
        params.put("page", String.valueOf(page));
        params.put("filter", MivirioClient.getJSON(filters));
        params.put("lang", String.valueOf(Utils.getLocaleDevice()));
        params.put("limit", String.valueOf(MivirioClient.getInstance().numberDataPages));
        return params;
    }
       //functions LOCAL ======================================================
    private void prepareListDataLocal() {
        try {
            //clean the list
            allData.clear();

            FilterRecyclerView filter = new FilterRecyclerView();
            // In QR mode the local query is limited to the stored area, as in the online filter.
            if (NewMaintReqGuidedFragment.readQrCode && NewMaintReqGuidedFragment.areaSelected != null){
                filter.setArea(NewMaintReqGuidedFragment.areaSelected);
            }

            //get total number of registers, to compare with size of list
            long countData = RecyclerViewDao.getCountArea(databaseHelper, filter, searchQuery);

            //list all the registers with selected parameters of search
            allData = RecyclerViewDao.getAllArea(databaseHelper, 0, filter, searchQuery);
            //=============================================================

            //initialize the adapter with the list - defines the list that will be filled, in this layout
            adapter = new RecyclerViewStepSSGuided(allData, context, table, sessionUser);
            //assign the adapter in the recyclerview
            rvItems.setAdapter(adapter);

            //SCROLL =========================================================================
            //infinit scroll "Lazy Load"
            rvItems.removeOnScrollListener(scrollListener);
            // Unlike the online listener, this one passes the listener's own page argument to the
            // DAO. Paging continues while the loaded size is at most countData, for example 20
            // loaded rows out of 45.
            scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                    //load more only while the list has not passed the total count
                    if (allData.size() <= countData){
                        //create a list of data with all the return of the query
                        List<Area> addData = RecyclerViewDao.getAllArea(databaseHelper, page, filter, searchQuery);
                        // Read before appending, so the inserted range starts after the rows that
                        // were already shown.
                        int curSize = adapter.getItemCount();
                        allData.addAll(addData);
                        // Posted to the view so that the adapter is not changed inside the scroll
                        // callback.
                        view.post(new Runnable() {
                            @Override
                            public void run() {
                                //notify the adapter of the new data
                                adapter.notifyItemRangeInserted(curSize, allData.size() - curSize);
                                adapter.notifyDataSetChanged();
                            }
                        });
                        //controls checked items, keeps layout highlighted
                        viewTreeObserver = rvItems.getViewTreeObserver();
                        // After each extra page, checkSetValue runs once more after layout, so the
                        // stored area stays highlighted.
                        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                rvItems.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                checkSetValue();
                            }
                        });
                    }
                }
            };
            //Adiciona o scrollListener no recyclerView
            rvItems.addOnScrollListener(scrollListener);

        } catch (Exception ex){
            Utils.errorShows(ex);
        }
    }
    //====================================================

    //MENU =======================================================================================
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater mi) {
        // Clearing first leaves only the search menu's items for this step.
        menu.clear();
        mi.inflate(R.menu.search_menu, menu);
        if (menu != null && menu.size() > 0){
            // The menu's first item is hidden in QR mode, where getFilter ignores the search text.
            if (NewMaintReqGuidedFragment.readQrCode){
                menu.getItem(0).setVisible(false);
            } else {
                menu.getItem(0).setVisible(true);
            }

            menuSearch = menu.findItem(R.id.menu_search);
            searchView = (SearchView) menuSearch.getActionView();
            // Submitting non-empty text or clearing the box reloads the list; other typing does
            // not reload until submit.
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // An empty submit only clears searchQuery and does not reload.
                    searchQuery = "";
                    if (!TextUtils.isEmpty(query)){
                        searchQuery = query;
                        checkOnlineMode();
                    }
                    return true;
                }
                @Override
                public boolean onQueryTextChange(String query) {
                    if (TextUtils.isEmpty(query)){
                        searchQuery = "";
                        checkOnlineMode();
                    }
                    return true;
                }
            });
        }
        super.onCreateOptionsMenu(menu,mi);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_search:
                // The click is consumed here; searching happens through the action view's query
                // listener.
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    //====================================================
}
