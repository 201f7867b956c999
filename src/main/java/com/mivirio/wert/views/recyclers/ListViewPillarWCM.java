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
import com.mivirio.wert.controllers.daos.UserDao;
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacks;
import com.mivirio.wert.controllers.services.MivirioCallbacksClass;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.interfaces.InterfaceMivirio;
import com.mivirio.wert.interfaces.ListViewMivirio;
import com.mivirio.wert.models.PillarWCM;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListViewPillarWCM extends Fragment implements SearchView.OnQueryTextListener, SearchView.OnCloseListener, InterfaceMivirio, ListViewMivirio {

    protected static final String TAG = ListViewPillarWCM.class.getSimpleName();
    private static String table = "pillars"; //nome da tabela
    /**
     * Static, so page and totalPages are shared by every instance of this list and outlive its
     * view. Only a full load resets them.
     */
    private static int page = 1;
    private static int totalPages = 0;
    private RecyclerViewAdapter adapter;
    private List<PillarWCM> allData = new ArrayList<>();
    private SearchView search;
    private TextView txtFooter;
    private LinearLayoutManager linearLayoutManager;
    private EndlessRecyclerViewScrollListener scrollListener;
    private Button btnClose;

    /**
     * Replaced each time this instance creates its view.
     */
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView rvItems;
    private PillarWCM itemSelected = new PillarWCM();
    static DatabaseHelper databaseHelper;
    private static SessionUser sessionUser;
    Context context;

    public static String getTAG() {
        return ListViewPillarWCM.TAG;
    }

    public ListViewPillarWCM() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @androidx.annotation.Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        View rootView = inflater.inflate(R.layout.activity_recycler_view, container, false);
        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);
        sessionUser = UserDao.getSessionUser(databaseHelper);
        setFields(rootView);
        checkOnlineMode();
        return rootView;
    }

    /*
     * PART 1
     * Define que ao clicar no botão 'x' do SeachView vai ser retornado a lista completa de registros
     * */
    @Override
    public boolean onClose() {
        // The text is cleared before reloading because getFilter reads the query from this view.
        search.setQuery("", true);
        MivirioLog.i(TAG, "onClose: " + search.getQuery().toString());
        checkOnlineMode();
        return true;
    }

    /*
     * PART 2
     * Define a ação a ser realizada ao pressionar o botão ok do telcado
     */
    @Override
    public boolean onQueryTextSubmit(String newText) {
        MivirioLog.i(TAG, "onQueryTextSubmit: " + newText);
        // On submit, one or two characters do nothing: "ab" is ignored, "abc" reloads filtered and
        // an empty query reloads the full list.
        if (newText.length() > 2) { // quandp tiver mais de 2 caracteres digitados ele irá filtrar.
            checkOnlineMode();
        } else if (newText.equals("")) { // quando não tiver nenhum caracter ele irá trazer a lista completa novamente.
            checkOnlineMode();
        }
        return true;
    }

    /*
     * PART 3
     * Define a ação a ser realizada ao trocar a digitação de caracteres do SeachView
     * Se o usuário estiver ONLINE, quando apagar todo o texto do campo de search, ele vai fazer a requisição dos dados, pois não tem a lista completa dos dados em memória local
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        MivirioLog.i(TAG, "onQueryTextChange: " + newText);
        // Online, typing alone never fetches; only clearing the field reloads the full list.
        // Offline, every change goes to the local path.
        if (MivirioApplication.isOnline() && newText.length() == 0) {
            checkOnlineMode();
        } else if (!MivirioApplication.isOnline()) {
            checkOnlineMode();
        }
        return true;
    }

    /*
     * PART 4
     * Define o clique no botão close. ou seja fecha a tela.
     * Define o clique em um item da lista.
     */
    @Override
    public void setFields(View rootView) {
        swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
        rvItems = rootView.findViewById(R.id.recycler_view);
        search = rootView.findViewById(R.id.search_view);
        txtFooter = rootView.findViewById(R.id.txt_footer_recyclerview);
        btnClose = rootView.findViewById(R.id.btn_close);
        ((MainActivity) getActivity()).setBackgroundColorButton(rootView);
        linearLayoutManager = new LinearLayoutManager(context);
        rvItems.setLayoutManager(linearLayoutManager);

        rvItems.addOnItemTouchListener(new RecyclerItemClickListener(context, rvItems, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Utils.hideKeyboardView(context, view);
                // position indexes allData, the same list the adapter was built from.
                itemSelected = allData.get(position);
                sendData(); // envia o item selecionado do banco de dados para o fragmento que o chamou, com a opção de recebe-lo
            }

            @Override
            public void onLongItemClick(View view, int position) {
            }
        }));

        search.setOnQueryTextListener(this);
        search.setOnCloseListener(this);
        // Decided once, when the view is built; going online later does not enable the submit
        // button.
        if (MivirioApplication.isOnline()) {
            search.setSubmitButtonEnabled(true); // Bota o botão para submter dados (Pesquisar). Não deixa OFFLINE.
        }

        btnClose.setOnClickListener(view -> {
            Utils.hideKeyboardView(context, rootView);
            getFragmentManager().popBackStack();
        });

    }

    /*
     * PART 5
     * Chama o metodo online ou local
     */
    @Override
    public void checkOnlineMode() {
        if (MivirioApplication.isOnline()) {
            prepareListDataOnline();
        } else {
            prepareListDataLocal();
        }
    }

    /*
     * PART 6
     * Faz a busca da requisição dos dados online.
     * Paramentros page, filter informados para requisição no servidor
     * Seta a quantidade de registros no rodapé da lista
     * Quando terminar, ele esconde o swipe reload.
     */
    @Override
    public void getData(final boolean syncPage, final RecyclerView recyclerView) {
        // The spinner is shown before the connectivity check, so every exit path must hide it
        // again, including a failed sign-in and a response with no data.
        swipeRefreshLayout.setRefreshing(true);
        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        // A full load starts again from page 1 and drops rows from earlier pages. A paged load
        // keeps them and appends.
        if (!syncPage) {
            page = 1;
            totalPages=0;
            allData.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().createClient();
        // Every request signs in first; the session is set on the client and the client is rebuilt
        // before that.
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    MivirioClient.getInstance().getPillarWCM(getFilter(), new MivirioCallbacksClass<GenericResponseGet<PillarWCM>>() {
                        @Override
                        public void onResponse(GenericResponseGet<PillarWCM> genericResponseGet) {
                            if (genericResponseGet.getData() != null) {
                                totalPages = MivirioClient.getInstance().logMetaTable(genericResponseGet.getMeta(), "unknown_online", page);
                                // The footer shows the server's total count, not the number of
                                // rows loaded so far.
                                txtFooter.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(genericResponseGet.getMeta().getCount())));
                                swipeRefreshLayout.setRefreshing(false);
                                if (syncPage) {
                                    // The adapter is only created by a full load (syncPage false),
                                    // so appending a page assumes a full load has already
                                    // finished.
                                    int curSize = adapter.getItemCount();
                                    allData.addAll(genericResponseGet.getData());
                                    // Posted rather than called directly because this path starts
                                    // from a scroll callback, and RecyclerView rejects adapter
                                    // change notifications made during one. curSize is read before
                                    // addAll, so with 20 rows shown and 20 received the inserted
                                    // range is positions 20 to 39.
                                    recyclerView.post(() -> adapter.notifyItemRangeInserted(curSize, genericResponseGet.getData().size()));
                                } else {
                                    // A full load swaps in the response list with a new adapter,
                                    // so allData and the adapter hold the same list that click
                                    // positions index into.
                                    allData = genericResponseGet.getData();
                                    adapter = new RecyclerViewAdapter(allData, context, table);
                                    rvItems.setAdapter(adapter);
                                }
                            } else {
                                // With no data only the spinner is hidden; the list and footer
                                // keep their previous contents.
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        }

                        @Override
                        public void onFailure(HTTPResponse error) {
                            swipeRefreshLayout.setRefreshing(false);// tirar o load do swipe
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

    /*
     * PART 7
     * Monta os parâmetros da requisição: página, filtro da busca, idioma e limite de registros
     */
    @Override
    public Map<String, String> getFilter() {
        Map<String, String> filter = new HashMap<>();
        ArrayList filters = new ArrayList<>();
        if (!search.getQuery().toString().isEmpty()) {
            // ILIKE matches the description without regard to case, while code uses plain LIKE.
            // With an empty query no text filter is added, but the empty filter list is still
            // sent.
            String query = table + ".description ILIKE ? OR " + table + ".code LIKE ?";
            filters.add(MivirioClient.getInstance().getFilterOR(query, MivirioClient.getArrayOfValues(query, search.getQuery().toString()), "", ""));
        }
        filter.put("page", String.valueOf(page));
        filter.put("filter", MivirioClient.getJSON(filters));
        filter.put("lang", String.valueOf(Utils.getLocaleDevice()));
        filter.put("limit", String.valueOf(MivirioClient.getInstance().numberDataPages));
        return filter;
    }

    /*
     * PART 8
     * Requisita os dados online e pagina os registros
     */
    @Override
    public void prepareListDataOnline() {
        if (Utils.isConnected(context)) {
            swipeRefreshLayout.setOnRefreshListener(() -> getData(false, null));
            if (scrollListener != null) {
                rvItems.removeOnScrollListener(scrollListener);
            }
            scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int current_page, int totalItemsCount, RecyclerView view) {
                    MivirioLog.i(TAG, "onLoadMore: " + current_page + " totalItemsCount: " + totalItemsCount);
                    // Stops once the last page is loaded: with totalPages 3 and page 3, no request
                    // is made. page is raised before getData so that getFilter sends the next page
                    // number.
                    if (page >= totalPages) {
                        MivirioLog.i(TAG, "Já fez a sincronização de todas as paginas");
                    } else {
                        if (Utils.isConnected(context)) {
                            swipeRefreshLayout.setRefreshing(true);
                            page++;
                            getData(true, view);
                        } else {
                            Utils.msgInternetChecks(context);
                        }
                    }
                }
            };
            rvItems.addOnScrollListener(scrollListener);
            getData(false, null);
        } else {
            Utils.msgInternetChecks(context);
        }
    }

    /*
     * PART 9
     * Envia o item selecionado do banco de dados para o fragmento que o chamou, via onActivityResult.
     */
    @Override
    public void sendData() {
        Intent intent = new Intent();
        Gson gson = new Gson();
        // The caller reads the result under these keys, with the item also sent as Gson JSON. The
        // result is delivered before the back stack is popped, and the caller must have set a
        // target fragment.
        intent.putExtra("pillar_id", itemSelected.getId());
        intent.putExtra("pillar", gson.toJson(itemSelected));
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
        getFragmentManager().popBackStack();
    }

    @Override
    public void prepareListDataLocal() {
        swipeRefreshLayout.setOnRefreshListener(() -> swipeRefreshLayout.setRefreshing(false));
    }

}
