/*
 * Lets the user pick an asset or vehicle as one step of a guided maintenance-request flow, reading
 * and writing the flow's shared state through static fields of NewMaintReqGuidedFragment.
 * checkOnlineMode either fetches pages from the server or loads assets and vehicles from the local
 * database. The server path signs in first, then queries with a filter built from earlier steps'
 * selections and the search text. Both paths fill allData, build a new RecyclerViewStepSSGuided
 * adapter and an endless-scroll listener that appends further pages, then run checkSetValue after
 * the first layout to highlight a prior pick, skip ahead after a QR read, restore the search text
 * and show the buttons. Tapping a row stores it as the selected asset and advances; the search
 * menu re-runs checkOnlineMode with the new query.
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
import com.mivirio.wert.controllers.daos.MivirioDao;
import com.mivirio.wert.controllers.daos.RecyclerViewDao;
import com.mivirio.wert.controllers.daos.UserDao;
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacks;
import com.mivirio.wert.controllers.services.MivirioCallbacksClass;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.models.Asset;
import com.mivirio.wert.models.AssetType;
import com.mivirio.wert.models.LinkWorkCenterType;
import com.mivirio.wert.models.Setting;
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

/**
 * Holds list, paging and selection state for one showing of the step; onCreateView must run before
 * checkOnlineMode, because both loading paths use the views, context, databaseHelper and
 * sessionUser it sets.
 */
public class StepAssetOrVehicle extends Fragment implements StepInterface {
    protected static final String TAG = "StepAssetOrVehicle";
    /**
     * Table name handed to the adapter and to getRetrofitError when building error messages for
     * failed requests.
     */
    private final String table = "assets";
    /**
     * Current 1-based server page; reset to 1 on a full reload, raised by onLoadMore just before
     * getData(true, ...), and sent as the "page" query by getFilter. Only the online path uses it.
     */
    private int page = 1;
    /**
     * Page count reported by the last server response; while it is 0, onLoadMore fetches nothing,
     * because page (at least 1) is already >= 0.
     */
    private int totalPages = 0;
    /**
     * Adapter position of the last tapped row, or -1 for none, so the next tap can clear that
     * row's background.
     */
    private int lastClickedPosition = -1;
    private DatabaseHelper databaseHelper;
    private SessionUser sessionUser;
    private View view;
    private RecyclerView rvItems;
    private RecyclerViewStepSSGuided adapter;
    /**
     * Backing list given to the adapter. A full online load swaps in the response's own list,
     * which is why a new adapter is built at that point instead of notifying the old one.
     */
    private List<Asset> allData = new ArrayList<>();
    private Asset itemSelected = new Asset();
    private EndlessRecyclerViewScrollListener scrollListener;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ViewTreeObserver viewTreeObserver;
    private LinearLayoutManager linearLayoutManager;
    private TextView txtQuestion;
    private Button btnNewRecordNext, btnNewRecordBack;
    //Componentes do search
    private MenuItem menuSearch;
    private SearchView searchView;
    private String searchQuery = "";

    private Context context;
    /**
     * Id of the already selected asset passed to the local queries, 0 when nothing is selected.
     */
    private int assetId = 0;
    /**
     * Local total of matching assets plus vehicles, used by the offline scroll listener to decide
     * whether more pages may exist.
     */
    private long countData = 0;
    /**
     * Momento do último clique, usado para ignorar cliques repetidos em menos de 2 segundos
     */
    private long mLastClickTime = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(false);
        setHasOptionsMenu(true);
        view = inflater.inflate(R.layout.fragment_step_asset_or_vehicle, container, false);
        ((MainActivity) getActivity()).setBackgroundColorButton(view);

        // The hosting activity, kept for resources, toasts, the database helper and the adapter,
        // including from network callbacks.
        context = getActivity();

        databaseHelper = DatabaseHelper.getHelper(context);
        // Session used to sign in before each server request, handed to the adapter, and a
        // fallback source of the area id in getFilter.
        sessionUser = UserDao.getSessionUser(databaseHelper);

        setFields();
        return view;
    }

    private void setFields() {
        /*
        Componentes da tela
         */
        txtQuestion = view.findViewById(R.id.txt_question);
        // Uses the selected request type's own question when one is set and non-empty; otherwise
        // shows the default asset title.
        if (NewMaintReqGuidedFragment.typeOfRequestSelect != null && !NewMaintReqGuidedFragment.typeOfRequestSelect.getAssetVehicleQuestion().equals("")) {
            txtQuestion.setText(NewMaintReqGuidedFragment.typeOfRequestSelect.getAssetVehicleQuestion());
        } else {
            txtQuestion.setText(context.getString(R.string.wert_title_asset));
        }

        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        linearLayoutManager = new LinearLayoutManager(context);

        rvItems = view.findViewById(R.id.recycler_view);
        rvItems.setLayoutManager(linearLayoutManager);
        //Adicionando o listener para poder interagir com o clique
        rvItems.addOnItemTouchListener(new RecyclerItemClickListener(context, rvItems,
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View viewSelected, int position) {
                        Utils.hideKeyboardView(context, viewSelected);

                        // Obtenha o último item selecionado pelo clique
                        View lastView = null;
                        // Only a real earlier tap has a row to un-highlight; if that row has
                        // scrolled out of view its holder is null and lastView stays null.
                        if (lastClickedPosition != -1) {
                            //O item anterior pode não estar mais visível na lista
                            RecyclerView.ViewHolder lastViewHolder = rvItems.findViewHolderForAdapterPosition(lastClickedPosition);
                            if (lastViewHolder != null) {
                                lastView = lastViewHolder.itemView;
                            }
                        }
                        //Adiciona/Remove o fundo do cliclado
                        adapter.addedOrRemoveBackground(lastView, viewSelected);
                        lastClickedPosition = position; // setan o último item clicado
                        // The adapter is built on allData, so the adapter position indexes allData
                        // directly.
                        itemSelected = allData.get(position);
                        // Published to the flow so nextStep's mandatory check, later steps and
                        // checkSetValue on a return visit see this choice.
                        NewMaintReqGuidedFragment.assetOrVehicleSelected = itemSelected;

                        // A tap advances at once; the Next button is only needed when no row is
                        // tapped.
                        nextStep();
                    }

                    @Override
                    public void onLongItemClick(View view, int position) {
                        // Nada para Long Click por enquanto
                    }
                }));

        btnNewRecordNext = view.findViewById(R.id.btn_new_record_save);
        btnNewRecordNext.setText(context.getString(R.string.wert_next));
        // Both buttons stay hidden until checkSetValue shows them after the list is first laid
        // out.
        btnNewRecordNext.setVisibility(View.GONE);
        btnNewRecordNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignora cliques repetidos em menos de 2 segundos
                if ((SystemClock.elapsedRealtime() - mLastClickTime) < 2000) {
                    return;
                }
                // Next and Back share mLastClickTime, so a tap on either within 2 seconds of a tap
                // on the other is also ignored.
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
                // Ignora cliques repetidos em menos de 2 segundos
                if ((SystemClock.elapsedRealtime() - mLastClickTime) < 2000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                // Going back leaves assetOrVehicleSelected as it is, so a later return can
                // highlight it again.
                NewMaintReqGuidedFragment.actionButtonBack();
            }
        });
    }

    private void nextStep() {
        // Advances freely when no request type is chosen or the asset is optional; otherwise a
        // selection in the shared field is required, else a toast asks for one. The local
        // itemSelected starts as an empty Asset but is never copied to the shared field until a
        // row is tapped.
        if (NewMaintReqGuidedFragment.typeOfRequestSelect == null || !NewMaintReqGuidedFragment.typeOfRequestSelect.getAssetVehicleMandatory()) {
            NewMaintReqGuidedFragment.actionButtonNext();
        } else {
            if (NewMaintReqGuidedFragment.assetOrVehicleSelected != null) {
                NewMaintReqGuidedFragment.actionButtonNext();
            } else {
                Toast.makeText(context, context.getString(R.string.wert_select_continuity), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void checkOnlineMode() {
        // Chooses the source by the application's online-mode flag; actual network reachability is
        // checked separately inside prepareListDataOnline and getData.
        if (MivirioApplication.isOnline()) {
            prepareListDataOnline();
        } else {
            prepareListDataLocal();
        }
    }

    private void prepareListDataOnline() {
        if (Utils.isConnected(context)) {
            // Pull-to-refresh does a full reload from page 1.
            swipeRefreshLayout.setOnRefreshListener(() -> getData(false, null));

            // Each call (for example every new search) builds a new listener, so the old one is
            // removed first to keep only one listener loading pages.
            if (scrollListener != null) {
                rvItems.removeOnScrollListener(scrollListener);
            }
            //Adiconando o controle de scrool
            scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                    // Uses the fragment's page counter, not the listener's page argument: with
                    // page 3 and totalPages 3 nothing more is requested.
                    if (StepAssetOrVehicle.this.page >= totalPages) {
                        MivirioLog.i(TAG, "Já fez a sincronização de todas as paginas");
                    } else {
                        if (Utils.isConnected(context)) {
                            // Triggered only when new data needs to be appended to the list
                            swipeRefreshLayout.setRefreshing(true);

                            // The counter is raised before the request so getFilter sends the next
                            // page number.
                            StepAssetOrVehicle.this.page += 1;
                            //chamada para puxar os dados do servidos e adicionar no fim do adicionar da lista
                            getData(true, view);
                        } else {
                            Utils.msgInternetChecks(context);
                        }
                    }
                }
            };
            // Adiciona o listener de rolagem na RecyclerView
            rvItems.addOnScrollListener(scrollListener);

            getData(false, null);
        } else {
            Utils.msgInternetChecks(context);
        }
    }

    /**
     * With syncPage false, resets paging and replaces the list with page 1; with syncPage true,
     * appends the current page to the list, and recyclerView (used only then) posts the insert
     * notification.
     */
    public void getData(final boolean syncPage, final RecyclerView recyclerView) {
        swipeRefreshLayout.setRefreshing(true);
        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            swipeRefreshLayout.setRefreshing(false);
        } else {
            if (!syncPage) {
                //Zerando a paginação
                page = 1;
                totalPages = 0;
                allData.clear();
                // allData is the list the current adapter holds, so it is told about the clear
                // before the new adapter replaces it.
                if (adapter != null)
                    adapter.notifyDataSetChanged();
            }
            // Every load, including each appended page, configures the client and signs in again
            // before asking for assets.
            MivirioClient.getInstance().setRequestLogin(sessionUser, false);
            MivirioClient.getInstance().createClient();
            MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                @Override
                public void onResponse(Boolean success) {
                    if (success) {
                        //Preparando o filter
                        MivirioClient.getInstance().getAsset(getFilter(), new MivirioCallbacksClass<GenericResponseGet<Asset>>() {
                            @Override
                            public void onResponse(final GenericResponseGet<Asset> response) {
                                if (response.getData() != null) {
                                    //Registra os metadados no log e obtém o total de páginas
                                    totalPages = MivirioClient.getInstance().logMetaTable(response.getMeta(), "unknown_online", page);
                                    //Removendo as animações
                                    swipeRefreshLayout.setRefreshing(false);
                                    //verifica se à paginação
                                    if (syncPage) {
                                        //Pegando a quantidade de items existentes
                                        final int curSize = adapter.getItemCount();

                                        allData.addAll(response.getData());

                                        //Notifica o adapter pela fila da RecyclerView
                                        recyclerView.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                //Esse método permiti inserir no fim da lista
                                                adapter.notifyItemRangeInserted(curSize, response.getData().size());
                                            }
                                        });
                                    } else {
                                        allData = response.getData();

                                        //Definindo o adapter RecyclerViewStepSSGuided para exibir os ativos
                                        adapter = new RecyclerViewStepSSGuided(allData, context, table, sessionUser);

                                        rvItems.setAdapter(adapter);
                                        viewTreeObserver = rvItems.getViewTreeObserver();
                                        // findViewHolderForAdapterPosition only finds rows that
                                        // are bound, so checkSetValue waits for the next layout
                                        // pass and the listener removes itself to run once.
                                        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                            @Override
                                            public void onGlobalLayout() {
                                                // Remover o ViewTreeObserver para evitar chamadas repetidas
                                                rvItems.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                                                // Agora você pode acessar os elementos do layout de forma segura.
                                                checkSetValue();
                                            }
                                        });
                                    }
                                } else {
                                    //Removendo as animações
                                    swipeRefreshLayout.setRefreshing(false);
                                }
                            }

                            @Override
                            public void onFailure(HTTPResponse error) {
                                //Removendo as animações
                                swipeRefreshLayout.setRefreshing(false);
                                // Request errors are turned into a message using the table name
                                // and shown after the spinner stops.
                                Utils.alertErrors(context, Utils.getRetrofitError(error, table, context));
                            }
                        });
                    } else {
                        //Removendo as animações
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }

                @Override
                public void onFailure(HTTPResponse error) {
                    //Removendo as animações
                    swipeRefreshLayout.setRefreshing(false);
                    Utils.alertErrors(context, Utils.getRetrofitError(error, table, context));
                }
            });
        }
    }

    /**
     * Builds the query map for one server page: a JSON list of filter clauses plus page, language
     * and page size.
     */
    public Map<String, String> getFilter() {
        Map<String, String> queries = new HashMap<>();
        // After a QR read with an asset known, the only clause is that asset's id; search text,
        // asset type, work center, area, locations and parts are then ignored.
        List filters = new ArrayList<>();
        //Validação da preenxer os filtros iniciais
        if (NewMaintReqGuidedFragment.readQrCode && NewMaintReqGuidedFragment.assetOrVehicleSelected != null) {
            //Filtrando pelo id do ativo selecionado pelo qrcode
            filters.add(MivirioClient.getInstance().getFilterOR("assets.id = " + NewMaintReqGuidedFragment.assetOrVehicleSelected.getId(), "", "", ""));
        } else {
            if (!searchQuery.isEmpty()) {
                //Escapando as aspas simples do texto pesquisado
                String escapedQuery = searchQuery.replace("'", "''");
                // Single quotes in the search text are doubled before being placed in the LIKE
                // clause, e.g. O'Neil becomes O''Neil; code or description may match.
                filters.add(MivirioClient.getInstance().getFilterOR("assets.code LIKE '%" + escapedQuery + "%' OR assets.description LIKE '%" + escapedQuery + "%'", "", "", ""));
            }
            // Area used for the setting lookup: the area picked in the flow, else the employee's
            // area, else null.
            Integer areaId = NewMaintReqGuidedFragment.areaSelected != null ? NewMaintReqGuidedFragment.areaSelected.getId() : sessionUser.getEmployee() != null ? sessionUser.getEmployee().getAreaId() : null;
            // This setting decides whether vehicles are listed alongside assets or only assets.
            if (MivirioDao.isRequiredKey(databaseHelper, Setting.SHOW_VEHICLE_ITEMS, areaId)) {
                filters.add(MivirioClient.getInstance().getFilterOR("asset_type_id = " + AssetType.ASSET + " OR asset_type_id = " + AssetType.VEHICLE, "", "", ""));
            } else {
                filters.add(MivirioClient.getInstance().getFilter("asset_type_id", AssetType.ASSET + ""));
            }

            if (NewMaintReqGuidedFragment.workCenterSelect != null) {
                // Matches assets linked to the chosen work center either directly or through a
                // work center whose parent is the chosen one, using a join on link_work_centers.
                filters.add(MivirioClient.getFilterORJoins("link_work_centers.relation_id = assets.id AND link_work_centers.relation_type = "
                        + LinkWorkCenterType.ASSET + " AND (link_work_centers.work_center_id = " + NewMaintReqGuidedFragment.workCenterSelect.getId() + " OR work_centers.work_center_id = " + NewMaintReqGuidedFragment.workCenterSelect.getId() + ")", "", "", "work_center", "", "link_work_centers", ""));
            }
            // Area and location filters are added only for ids above 0; asset part filters below
            // have no such check.
            if (NewMaintReqGuidedFragment.areaSelected != null && NewMaintReqGuidedFragment.areaSelected.getId() > 0) {
                filters.add(MivirioClient.getInstance().getFilter("area_id", NewMaintReqGuidedFragment.areaSelected.getId() + ""));
            }
            if (NewMaintReqGuidedFragment.locations1Selected != null && NewMaintReqGuidedFragment.locations1Selected.getId() > 0) {
                filters.add(MivirioClient.getInstance().getFilter("first_loc_id", NewMaintReqGuidedFragment.locations1Selected.getId() + ""));
            }
            if (NewMaintReqGuidedFragment.locations2Selected != null && NewMaintReqGuidedFragment.locations2Selected.getId() > 0) {
                filters.add(MivirioClient.getInstance().getFilter("second_loc_id", NewMaintReqGuidedFragment.locations2Selected.getId() + ""));
            }
            if (NewMaintReqGuidedFragment.locations3Selected != null && NewMaintReqGuidedFragment.locations3Selected.getId() > 0) {
                filters.add(MivirioClient.getInstance().getFilter("third_loc_id", NewMaintReqGuidedFragment.locations3Selected.getId() + ""));
            }
            if (NewMaintReqGuidedFragment.locations4Selected != null && NewMaintReqGuidedFragment.locations4Selected.getId() > 0) {
                filters.add(MivirioClient.getInstance().getFilter("fourth_loc_id", NewMaintReqGuidedFragment.locations4Selected.getId() + ""));
            }
            if (NewMaintReqGuidedFragment.assetPartSelected != null) {
                filters.add(MivirioClient.getInstance().getFilter("asset_part_id", String.valueOf(NewMaintReqGuidedFragment.assetPartSelected.getId())));
            }
            if (NewMaintReqGuidedFragment.assetPartChildSelected != null) {
                filters.add(MivirioClient.getInstance().getFilter("asset_part_child_id", String.valueOf(NewMaintReqGuidedFragment.assetPartChildSelected.getId())));
            }
        }

        // page and limit together select one slice of the server's result.
        queries.put("page", String.valueOf(page));
        queries.put("filter", MivirioClient.getJSON(filters));
        queries.put("lang", String.valueOf(Utils.getLocaleDevice()));
        queries.put("limit", String.valueOf(MivirioClient.getInstance().numberDataPages));

        return queries;
    }

    /**
     * Offline load: filters the local database with the flow's selections and the search text,
     * lists page 0 of assets followed by page 0 of vehicles, then appends later pages on scroll.
     */
    private void prepareListDataLocal() {
        try {
            allData.clear();

            final FilterRecyclerView filterRecyclerView = new FilterRecyclerView();
            if (NewMaintReqGuidedFragment.areaSelected != null) {
                filterRecyclerView.setArea(NewMaintReqGuidedFragment.areaSelected);
            }
            if (NewMaintReqGuidedFragment.locations1Selected != null) {
                filterRecyclerView.setFirstLoc(NewMaintReqGuidedFragment.locations1Selected);
            }
            if (NewMaintReqGuidedFragment.locations2Selected != null) {
                filterRecyclerView.setSecondLoc(NewMaintReqGuidedFragment.locations2Selected);
            }
            if (NewMaintReqGuidedFragment.locations3Selected != null) {
                filterRecyclerView.setThirdLoc(NewMaintReqGuidedFragment.locations3Selected);
            }
            if (NewMaintReqGuidedFragment.locations4Selected != null) {
                filterRecyclerView.setFourthLoc(NewMaintReqGuidedFragment.locations4Selected);
            }
            // The selected asset is both a filter field and a separate id argument to the queries;
            // with no selection both are cleared.
            if (NewMaintReqGuidedFragment.assetOrVehicleSelected != null) {
                assetId = NewMaintReqGuidedFragment.assetOrVehicleSelected.getId();
                filterRecyclerView.setAsset(NewMaintReqGuidedFragment.assetOrVehicleSelected);
            } else {
                assetId = 0;
                filterRecyclerView.setAsset(null);
            }
            if (NewMaintReqGuidedFragment.workCenterSelect != null) {
                filterRecyclerView.setWorkCenter(NewMaintReqGuidedFragment.workCenterSelect);
            }
            int assetType = AssetType.ASSET;

            // countAsset holds the asset count only; vehicles are counted and added below, so
            // countData covers both.
            long countAsset = RecyclerViewDao.getCountAsset(databaseHelper, assetType, filterRecyclerView, searchQuery);
            List<Asset> assets = RecyclerViewDao.getAllAsset(databaseHelper, 0, assetType, filterRecyclerView, searchQuery, assetId);
            allData.addAll(assets);
            //Carregando também os veículos
            allData.addAll(RecyclerViewDao.getAllAsset(databaseHelper, 0, AssetType.VEHICLE, filterRecyclerView, searchQuery, assetId));
            countData = countAsset + RecyclerViewDao.getCountAsset(databaseHelper, AssetType.VEHICLE, filterRecyclerView, searchQuery);

            //Definindo o adapter RecyclerViewStepSSGuided para exibir os ativos
            adapter = new RecyclerViewStepSSGuided(allData, context, table, sessionUser);

            rvItems.setAdapter(adapter);
            viewTreeObserver = rvItems.getViewTreeObserver();
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Remover o ViewTreeObserver para evitar chamadas repetidas
                    rvItems.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    // Agora você pode acessar os elementos do layout de forma segura.
                    checkSetValue();
                }
            });

            if (scrollListener != null) {
                rvItems.removeOnScrollListener(scrollListener);
            }
            //Adiconando o controle de scrool
            scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(final int pageNumber, int totalItemsCount, RecyclerView view) {
                    // Each scroll page appends that page's assets and then its vehicles, so the
                    // two types alternate in page-sized blocks rather than being sorted together.
                    if (allData.size() <= countData) {
                        List<Asset> assetOfflines = RecyclerViewDao.getAllAsset(databaseHelper, pageNumber, AssetType.ASSET, filterRecyclerView, searchQuery, assetId);
                        //Carregando também os veículos
                        List<Asset> vehicles = RecyclerViewDao.getAllAsset(databaseHelper, pageNumber, AssetType.VEHICLE, filterRecyclerView, searchQuery, assetId);

                        //Pegando a quantidade de items existentes
                        final int curSize = adapter.getItemCount();

                        allData.addAll(assetOfflines);
                        allData.addAll(vehicles);

                        //Notifica o adapter pela fila da RecyclerView
                        view.post(new Runnable() {
                            @Override
                            public void run() {
                                //Esse método permiti inserir no fim da lista
                                adapter.notifyItemRangeInserted(curSize, allData.size() - curSize);
                            }
                        });
                    }
                }
            };
            // Adiciona o listener de rolagem na RecyclerView
            rvItems.addOnScrollListener(scrollListener);
        } catch (Exception e) {
            // Any database or view error is reported and the list keeps what it had.
            Utils.errorShows(e);
        }
    }

    private void checkSetValue() {
        try {
            // Finds the first row whose id matches the shared selection; only a bound row is
            // highlighted and scrolled to, and the loop stops either way. lastClickedPosition is
            // not set here, so a later tap does not clear this highlight.
            if (NewMaintReqGuidedFragment.assetOrVehicleSelected != null && allData != null && allData.size() > 0) {
                for (int i = 0; i < allData.size(); i++) {
                    if (allData.get(i).getId() == NewMaintReqGuidedFragment.assetOrVehicleSelected.getId()) {
                        //Procurando o elemento na posição i
                        RecyclerView.ViewHolder viewHolder = rvItems.findViewHolderForAdapterPosition(i);
                        if (viewHolder != null) {
                            //Adiciona/Remove o fundo do cliclado
                            adapter.addedOrRemoveBackground(null, viewHolder.itemView);
                            linearLayoutManager.scrollToPosition(i);
                        }
                        break;
                    }
                }
            }

            //Com o ativo já lido através do QRCode vai diretamente para a próxima tela
            if (NewMaintReqGuidedFragment.readQrCode && !NewMaintReqGuidedFragment.backButton) {
                // A QR-read asset moves straight on, unless the user came back to this step with
                // the back button.
                NewMaintReqGuidedFragment.actionButtonNext();
            }

            if (!TextUtils.isEmpty(searchQuery)) {
                // Restores the search text without submitting it again, and keeps the search field
                // expanded.
                searchView.setQuery(searchQuery, false);
                //Com nessa condição ao retornar para dentro da consulta o setar o campo e mantera o mesmo sem colocar em um nova linha
                searchView.setIconified(false);
            }

            // Buttons appear only once a list has been set up and laid out.
            btnNewRecordNext.setVisibility(View.VISIBLE);
            btnNewRecordBack.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears items added by others before inflating the search menu so it is not duplicated.
        menu.clear();

        // Inflando o menu e adicionando os items nele
        inflater.inflate(R.menu.search_menu, menu);

        if (menu != null && menu.size() > 0) {
            //Desativando o botão de pesquisa
            if (NewMaintReqGuidedFragment.readQrCode) {
                // The first menu item is hidden after a QR read, since the list is then limited to
                // that one asset.
                menu.getItem(0).setVisible(false);
            } else {
                menu.getItem(0).setVisible(true);
            }

            menuSearch = menu.findItem(R.id.menu_search);
            searchView = (SearchView) menuSearch.getActionView();
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Here u can get the value "query" which is entered in the search box.
                    searchQuery = "";

                    // Submitting an empty query only clears searchQuery; a non-empty one reloads
                    // the list with it.
                    if (!TextUtils.isEmpty(query)) {
                        searchQuery = query;

                        checkOnlineMode();
                    }
                    return true;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    // Clearing the text reloads the unfiltered list; typing non-empty text reloads
                    // nothing until it is submitted.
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
        // get item id
        int id = item.getItemId();
        switch (id) {
            // The search action view handles its own input, so the click is just consumed by
            // returning true.
            case R.id.menu_search:
                break;

            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
