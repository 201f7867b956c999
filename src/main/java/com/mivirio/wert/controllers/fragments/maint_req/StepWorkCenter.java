/*
 * Shows a list of work centers as one step of a guided maintenance-request wizard. When the user
 * taps a work center, it records that work center and a matching type of request in static fields
 * of NewMaintReqGuidedFragment, then advances the wizard. checkOnlineMode calls
 * NewMaintReqGuidedFragment.resetValues and then loads from one of two sources: the API (a sign-in
 * call followed by a paged, filtered work-center query) or the local SQLite database. Each source
 * wires its own endless-scroll listener for further pages. After a fresh load,
 * verifyStepWorkCenter may pick the first work center by itself and advance. The search box in the
 * options menu writes searchQuery and reruns checkOnlineMode, so both sources filter by it.
 */
package com.mivirio.wert.controllers.fragments.maint_req;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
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
import com.mivirio.wert.models.TypeOfRequest;
import com.mivirio.wert.models.WorkCenter;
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
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class StepWorkCenter extends Fragment implements StepInterface {
    protected static final String TAG = "StepWorkCenter";
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView rvItems;
    private LinearLayoutManager linearLayoutManager;
    private RecyclerViewStepSSGuided adapter;
    private DatabaseHelper databaseHelper;
    private Context context;
    /**
     * Current API page, starting at 1. A full getData resets it to 1, the online scroll listener
     * raises it before each extra request, and getFilter sends it.
     */
    private int page = 1;
    /**
     * Page count taken from the last API response through logMetaTable. It is 0 until the first
     * response arrives, and the online scroll listener stops requesting once page reaches it.
     */
    private int totalPages = 0;
    private SessionUser userLogged;
    /**
     * Backs the adapter. Both a full online load and a local load replace this reference, which is
     * why each of them also builds a new adapter over the new list.
     */
    private List<WorkCenter> allData = new ArrayList();
    private WorkCenter itemSelected = null;
    /**
     * Used as the table prefix in the SQL filter clauses. It is also passed to the adapter and to
     * getRetrofitError when building error messages.
     */
    private String table = "work_centers";
    /**
     * Empty means no text filter. The SearchView listeners set it before reloading.
     */
    private String searchQuery = "";
    private View view;
    private TextView txtQuestion;
    /**
     * Kept so the previous listener can be removed before a new one is added; otherwise each
     * reload would stack another listener on rvItems.
     */
    private EndlessRecyclerViewScrollListener scrollListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setHasOptionsMenu(false);
        setHasOptionsMenu(true);

        view = inflater.inflate(R.layout.fragment_step_work_center, container, false);

        // Configura background do botao
        ((MainActivity) getActivity()).setBackgroundColorButton(view);

        // context and userLogged must be assigned before setFields and checkOnlineMode run,
        // because both use them.
        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);

        userLogged = UserDao.getSessionUser(databaseHelper);

        // Configurando os campos
        setFields();

        // Loading starts only after setFields, because both loaders use swipeRefreshLayout,
        // rvItems and linearLayoutManager, which setFields assigns.
        this.checkOnlineMode();

        return view;
    }

    /**
     * Configura os campos do formulário
     */
    private void setFields() {
        txtQuestion = (TextView) view.findViewById(R.id.txt_question);
        txtQuestion.setText(context.getString(R.string.wert_which_work_center));

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        linearLayoutManager = new LinearLayoutManager(context);

        rvItems = (RecyclerView) view.findViewById(R.id.recycler_view);
        rvItems.setLayoutManager(linearLayoutManager);

        rvItems.addOnItemTouchListener(
                new RecyclerItemClickListener(context, rvItems, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View clickedView, int position) {

                        Utils.hideKeyboardView(context, clickedView);

                        View lastClickedView = null;
                        // The last tapped position is kept in a static of
                        // NewMaintReqGuidedFragment. findViewHolderForAdapterPosition returns null
                        // when that row is not laid out, so lastClickedView can reach the adapter
                        // as null.
                        if (NewMaintReqGuidedFragment.workCenterlastClickedPosition != RecyclerView.NO_POSITION) {
                            RecyclerView.ViewHolder lastClickedHolder = rvItems.findViewHolderForAdapterPosition(NewMaintReqGuidedFragment.workCenterlastClickedPosition);
                            if (lastClickedHolder != null)
                                lastClickedView = lastClickedHolder.itemView;
                        }

                        adapter.addedOrRemoveBackground(lastClickedView, clickedView);

                        // position indexes allData directly, because the adapter is built over
                        // this same list.
                        itemSelected = allData.get(position);

                        NewMaintReqGuidedFragment.workCenterlastClickedPosition = position;
                        NewMaintReqGuidedFragment.workCenterSelect = itemSelected;

                        // Verificando o typeOfRequest
                        if (NewMaintReqGuidedFragment.allDataTypeOfRequest != null && NewMaintReqGuidedFragment.allDataTypeOfRequest.size() > 0) {
                            for (TypeOfRequest typeOfRequest : NewMaintReqGuidedFragment.allDataTypeOfRequest) {
                                if (typeOfRequest.getWorkCenterId() != null && typeOfRequest.getWorkCenterId().intValue() == itemSelected.getId()) {
                                    NewMaintReqGuidedFragment.typeOfRequestSelect = typeOfRequest;
                                    break;
                                }
                            }
                        }

                        nextStep();

                    }

                    @Override
                    public void onLongItemClick(View finalDataView, int position) {
                    }
                }));
    }

    /**
     * Função que grava os dados e adiciona as listas para ser executada no click do botão next
     */
    private void nextStep() {
        // Adds the wizard steps and advances only when a work center is set; otherwise it shows a
        // toast asking the user to choose.
        if (NewMaintReqGuidedFragment.workCenterSelect != null) {

            NewMaintReqGuidedFragment.AddStepsToList();
            NewMaintReqGuidedFragment.actionButtonNext();
        } else {
            Toast.makeText(context, context.getString(R.string.wert_select_continuity), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Verifica de esta online para verificar qual lista deveria ser carregada
     */
    @Override
    public void checkOnlineMode() {

        // Runs before every load, including each one triggered by the search box.
        NewMaintReqGuidedFragment.resetValues();

        if (MivirioApplication.isOnline()) {
            this.prepareListDataOnline();
        } else {
            this.prepareListDataLocal();
        }
    }

    /*
     * Verifica se o próximo passo deve ser feito ou se deve ser selecionado um typeOfRequest
     * */
    private void verifyStepWorkCenter() {

        // Verificando lista de Type of Request
        List<Integer> listWorkCenter = new ArrayList();
        // Collects the work center id of every type of request, nulls included, so the list size
        // always equals the number of types of request.
        for (TypeOfRequest typeOfRequest : NewMaintReqGuidedFragment.allDataTypeOfRequest) {
            listWorkCenter.add(typeOfRequest.getWorkCenterId());
        }

        // Auto-selects only when exactly one type of request exists and the loaded list is
        // non-empty. That type and the first work center in allData are selected without a tap.
        // Example: a single type linked to work center 5 with a filtered list of [5] selects both
        // and moves on.
        if (listWorkCenter.size() == 1 && !allData.isEmpty()) {

            // Ativa o typeOfRequestSelect
            NewMaintReqGuidedFragment.typeOfRequestSelect = NewMaintReqGuidedFragment.allDataTypeOfRequest.get(0);
            NewMaintReqGuidedFragment.workCenterSelect = allData.get(0);
            NewMaintReqGuidedFragment.AddStepsToList();
            // Online, this runs inside the response callback, so it advances at once. Offline, it
            // runs synchronously from onCreateView, and the advance is posted through a Handler
            // with a delay of 1000 ms.
            if (MivirioApplication.isOnline()) {
                // Executa o proximo passo
                NewMaintReqGuidedFragment.actionButtonNext();
            } else {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // Executa o proximo passo
                        NewMaintReqGuidedFragment.actionButtonNext();
                    }
                }, 1000);

            }
        }

    }

    /**
     * Preparando dados vindos da API
     */
    private void prepareListDataOnline() {
        // Without a connection only a message is shown, and no listeners or data are set up.
        if (Utils.isConnected(context)) {

            // Carregando centros de trabalho pela api
            swipeRefreshLayout.setOnRefreshListener(() -> {
                getData(false, null);
            });

            if (scrollListener != null)
                rvItems.removeOnScrollListener(scrollListener);

            scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(final int current_page, final int totalItemsCount, final RecyclerView view) {

                    // Avisa que acabou a paginação
                    if (page >= totalPages) {
                        MivirioLog.i(TAG, "Já fez a sincronização de todas as paginas");
                    } else {
                        if (Utils.isConnected(context)) {
                            swipeRefreshLayout.setRefreshing(true);
                            // page is raised before getData, so getFilter sends the next page.
                            // Example: page 1 requests page 2.
                            page++;
                            getData(true, view);
                        } else
                            Utils.msgInternetChecks(context);
                    }
                }
            };
            rvItems.addOnScrollListener(scrollListener);

            getData(false, null);
        } else {
            Utils.msgInternetChecks(context);
        }
    }


    /**
     * Signs in and then fetches work centers with getFilter. With pagination true, it appends to
     * allData and notifies the inserted range on recyclerView, which must then be non-null. With
     * pagination false, it starts over from page 1, replaces the list and the adapter, and runs
     * verifyStepWorkCenter. Every response and failure path turns off the refresh spinner.
     */
    public void getData(boolean pagination, final RecyclerView recyclerView) {

        swipeRefreshLayout.setRefreshing(true);

        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            swipeRefreshLayout.setRefreshing(false);
            return;
        }

        // A full load clears the rows and notifies the old adapter, so stale items disappear while
        // the request is pending.
        if (!pagination) {
            page = 1;
            totalPages = 0;
            allData.clear();
            if (adapter != null)
                adapter.notifyDataSetChanged();
        }

        // The login request is set and the client recreated before each sign-in.
        MivirioClient.getInstance().setRequestLogin(userLogged, false);

        MivirioClient.getInstance().createClient();

        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {

                if (success) {

                    MivirioClient.getInstance().getWorkCenterWithLinkWorkCenter(getFilter(), new MivirioCallbacksClass<GenericResponseGet<WorkCenter>>() {
                        @Override
                        public void onResponse(GenericResponseGet<WorkCenter> responseBody) {

                            if (responseBody.getData() != null) {
                                swipeRefreshLayout.setRefreshing(false);

                                // totalPages is refreshed from the meta block of every response,
                                // including paged ones.
                                totalPages = MivirioClient.getInstance().logMetaTable(responseBody.getMeta(), "unknown_online", page);

                                if (pagination) {

                                    // Row count before appending. Example: 20 rows plus 20 new
                                    // ones notifies an insertion at 20 with count 20.
                                    final int tamData = adapter.getItemCount();

                                    allData.addAll(responseBody.getData());
                                    recyclerView.post(() -> adapter.notifyItemRangeInserted(tamData, responseBody.getData().size()));
                                } else {
                                    // The old adapter still holds the previous list, so a new
                                    // adapter is built over the replacement.
                                    allData = responseBody.getData();
                                    adapter = new RecyclerViewStepSSGuided(allData, context, table, userLogged);
                                    rvItems.setAdapter(adapter);

                                    verifyStepWorkCenter();
                                }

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

    /**
     * Builds the query map for the API: page, a JSON list of up to two OR filters, the device
     * language, and the page size.
     */
    public Map<String, String> getFilter() {
        Map<String, String> options = new HashMap<>();
        List filter = new ArrayList();

        // Single quotes are doubled so the text stays inside the SQL literal, and the filter
        // matches description or code. Example: O'Neil becomes description LIKE '%O''Neil%' OR
        // code LIKE '%O''Neil%'.
        if (!searchQuery.isEmpty()) {
            // Escapa aspas simples da busca
            String search = searchQuery.replace("'", "''");

            String where = table + ".description LIKE '%" + search + "%'" +
                    " OR " +
                    table + ".code LIKE '%" + search + "%'";

            filter.add(MivirioClient.getFilterOR(where, "", "", ""));
        }

        // Verificando ids dos typeOfRequest
        Set<Integer> listWorkCenterIds = verifyWorkCenterInTypeOfRequest();
        // Restricts results to work centers linked to types of request. Set.toString gives "[3,
        // 8]", and stripping the brackets yields work_centers.id IN (3, 8), in HashSet order. With
        // no linked ids, no id filter is sent.
        if (listWorkCenterIds.size() > 0) {
            String where = "work_centers.id IN (" +
                    listWorkCenterIds.toString()
                            .replace("[", "")
                            .replace("]", "")
                            .replace("'", "")
                    + ")";
            filter.add(MivirioClient.getFilterOR(where, "", "", ""));
        }

        options.put("page", String.valueOf(page));
        options.put("filter", MivirioClient.getJSON(filter));
        options.put("lang", String.valueOf(Utils.getLocaleDevice()));
        options.put("limit", String.valueOf(MivirioClient.getInstance().numberDataPages));

        return options;
    }

    /**
     * Distinct non-null work center ids of all types of request; the HashSet drops duplicates.
     */
    private Set<Integer> verifyWorkCenterInTypeOfRequest() {
        Set<Integer> objs = new HashSet();

        for (TypeOfRequest typeOfRequest : NewMaintReqGuidedFragment.allDataTypeOfRequest) {
            if (typeOfRequest.getWorkCenterId() != null)
                objs.add(typeOfRequest.getWorkCenterId());

        }
        return objs;
    }

    /**
     * Preparando dados do sqlite local
     */
    private void prepareListDataLocal() {
        // Loads the first local page (index 0) with the same search text and id restriction as the
        // online path. Any exception is passed to Utils.errorShows.
        try {

            // Empties the list the previous adapter holds before the reference is replaced.
            allData.clear();

            FilterRecyclerView _filterRecyclerView = new FilterRecyclerView();

            allData = RecyclerViewDao.getAllWorkCenter(databaseHelper, 0, _filterRecyclerView, searchQuery, getAllWorkCenterIds());
            adapter = new RecyclerViewStepSSGuided(allData, context, table, userLogged);
            rvItems.setAdapter(adapter);

            if (scrollListener != null)
                rvItems.removeOnScrollListener(scrollListener);
            scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(final int current_page, final int totalItemsCount, RecyclerView view) {
                    // Pages by the listener's current_page rather than the page field, and it has
                    // no end check. An empty result notifies a range of 0. Example: 10 rows plus
                    // 10 more notifies an insertion at 10 with count 10.
                    List<WorkCenter> moreData = RecyclerViewDao.getAllWorkCenter(databaseHelper, current_page, _filterRecyclerView, searchQuery, getAllWorkCenterIds());
                    final int tamData = adapter.getItemCount();
                    allData.addAll(moreData);
                    view.post(() -> adapter.notifyItemRangeInserted(tamData, allData.size() - tamData));
                }
            };
            rvItems.addOnScrollListener(scrollListener);

            // Validando o proximo passo
            verifyStepWorkCenter();

        } catch (Exception e) {
            Utils.errorShows(e);
        }

    }

    /**
     * Returns the non-null work center ids in order, duplicates kept. It returns null rather than
     * an empty list both when there are no types of request and when none has an id.
     */
    private List<Integer> getAllWorkCenterIds() {

        List<Integer> allListWorkCenter = null;

        if (NewMaintReqGuidedFragment.allDataTypeOfRequest != null && !NewMaintReqGuidedFragment.allDataTypeOfRequest.isEmpty()) {
            allListWorkCenter = new ArrayList<>();

            // Preenchendo a lista de type of request
            for (TypeOfRequest item : NewMaintReqGuidedFragment.allDataTypeOfRequest) {
                Integer workCenterId = item.getWorkCenterId();
                if (workCenterId != null) {
                    allListWorkCenter.add(workCenterId);
                }
            }

            if (!allListWorkCenter.isEmpty()) {
                return allListWorkCenter;
            } else {
                return null;
            }

        } else {
            return null;
        }
    }

    /**
     * # Preenche o menu seleção
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // Clears items added by other fragments before inflating the search menu.
        menu.clear();
        inflater.inflate(R.menu.search_menu, menu);

        if (menu != null && menu.size() > 0) {
            menu.getItem(0).setVisible(true);

            // Get the SearchView
            SearchView searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();

            // set OnQueryTextListener da SearchView
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {

                    // Submitting resets searchQuery and reloads only when the query is non-empty.
                    searchQuery = "";

                    if (!TextUtils.isEmpty(query)) {
                        searchQuery = query;
                        checkOnlineMode();
                    }
                    return true;

                }

                @Override
                public boolean onQueryTextChange(String newText) {

                    // Reloads only when the text is cleared, which restores the unfiltered list.
                    // Typing alone never queries; filtering waits for submit.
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

        int id = item.getItemId();

        // Consumes the search item's click so its action view handles it.
        if (id == R.id.menu_search) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
