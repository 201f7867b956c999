/*
 * Shows a searchable, paged list of active employees of one type, lets the user pick one, and
 * hands the choice back to the fragment that opened it. When the app reports online mode,
 * checkOnlineMode builds a filter with getFilter, signs in again and fetches pages from the server
 * through MivirioClient. Otherwise it reads pages from the local database through RecyclerViewDao.
 * An endless scroll listener appends later pages to allData and tells the adapter which range was
 * added. A tap on a row serializes that employee with Gson, passes it to the target fragment's
 * onActivityResult and pops this fragment off the back stack.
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
import com.mivirio.wert.models.Employee;
import com.mivirio.wert.models.EmployeeType;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.FilterRecyclerView;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListViewEmployee extends Fragment implements SearchView.OnQueryTextListener, SearchView.OnCloseListener, InterfaceMivirio, ListViewMivirio {

    /**
     * Log tag, also exposed through getTAG so callers can refer to this fragment by the same
     * string.
     */
    protected static final String TAG = "ListViewEmployee";
    /**
     * Used as the column prefix in every server filter, as the table key given to the adapter and
     * DAO, and as context for error messages.
     */
    private static String table = "employees";
    /**
     * These static fields are shared by every instance of this fragment, and onCreateView resets
     * the helper and session user each time a view is created.
     */
    private static DatabaseHelper databaseHelper;
    private static SessionUser sessionUser;
    /**
     * Current server page, static and shared across instances; getData(false, …) resets it to 1
     * and the scroll listener increments it before each follow-up request.
     */
    private static int page = 1;
    /**
     * Page count from the last server response; zero until the first page arrives, which also
     * stops onLoadMore from requesting more.
     */
    private static int totalPages;
    /**
     * Optional extra criteria (work center, teams, area, wildcard fields); null means only the
     * search text, employee type and active flag are applied, and it must be set before a load
     * because getFilter reads it then.
     */
    private FilterRecyclerView _filterRecyclerView = null;

    private RecyclerView rvItems;
    private RecyclerViewAdapter adapter;
    private SearchView search;
    private TextView txtFooter;
    private Button btnClose;
    private Context context;
    private LinearLayoutManager linearLayoutManager;
    private EndlessRecyclerViewScrollListener scrollListener;
    /**
     * Rows currently shown, indexed by adapter position; a full reload replaces the list and the
     * adapter is rebuilt from it, while paging appends to it.
     */
    private List<Employee> allData = new ArrayList<>();
    private SwipeRefreshLayout swipeRefreshLayout;
    private Employee itemSelected = new Employee();
    //type 1 do employee e type 2 do operator
    private int employeeType = EmployeeType.MAINTAINER;
    /**
     * When true, getData calls getEmployeeMaintOrder instead of getEmployee, with the same filter.
     */
    private boolean isMaintOrderFilter;

    public ListViewEmployee() {
    }

    public void setFilterRecyclerView(FilterRecyclerView _filterRecyclerView) {
        this._filterRecyclerView = _filterRecyclerView;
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
        // Reads the employee type and endpoint choice from the arguments before anything loads,
        // since getFilter and the DAO calls depend on them; without arguments the defaults stay
        // MAINTAINER and false.
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.activity_recycler_view, container, false);

        context = getActivity();

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Bundle.getInt returns 0 when the key is missing, so a bundle without this key sets
            // the type to 0 rather than keeping the default.
            employeeType = bundle.getInt("employee_type_id");

            isMaintOrderFilter = bundle.getBoolean("is_maint_order_filter",
                    false);
        }

        // Context is set just above, before the database helper and session user are fetched;
        // setFields must run before checkOnlineMode because loading uses the views it looks up.
        databaseHelper = DatabaseHelper.getHelper(context);
        sessionUser = UserDao.getSessionUser(databaseHelper);

        // Identifica os campos
        setFields(view);

        // Verifica se o dispositivo esta online
        checkOnlineMode();

        // Quando o usuario clicar em um item da lista
        rvItems.addOnItemTouchListener(new RecyclerItemClickListener(context, rvItems, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes allData directly, so allData must stay in step with what
                // the adapter shows.
                Utils.hideKeyboardView(context, view);
                itemSelected = allData.get(position);
                sendData();
            }

            @Override
            public void onLongItemClick(View view, int position) {
            }
        }));

        return view;
    }

    @Override
    public boolean onClose() {
        // Clears the query and reloads the list without a search filter. Returning true tells
        // SearchView that this listener has handled closing.
        search.setQuery("", true);
        MivirioLog.i(TAG, "onClose: " + search.getQuery().toString());
        checkOnlineMode();
        return true;
    }


    @Override
    public boolean onQueryTextSubmit(String query) {
        MivirioLog.i(TAG, "onQueryTextSubmit: " + query);
        // Queries of one or two characters are ignored on submit; longer queries or an empty one
        // trigger a reload with the current text.
        if (query.length() > 2) {
            // assim que apertar o botao de pesquisa
            checkOnlineMode();
        } else if (query.equals("")) {
            checkOnlineMode();
        }
        return true;
    }


    @Override
    public boolean onQueryTextChange(String query) {
        MivirioLog.i(TAG, "onQueryTextChange: " + query);
        // Online, typing does not query the server and only clearing the box reloads; offline,
        // every keystroke reloads from the local database.
        if (MivirioApplication.isOnline() && query.length() == 0) {
            checkOnlineMode();
        } else if (!MivirioApplication.isOnline()) {
            checkOnlineMode();
        }
        return true;
    }

    @Override
    public void setFields(View view) {
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        rvItems = view.findViewById(R.id.recycler_view);
        search = view.findViewById(R.id.search_view);
        txtFooter = view.findViewById(R.id.txt_footer_recyclerview);
        btnClose = view.findViewById(R.id.btn_close);

        ((MainActivity) getActivity()).setBackgroundColorButton(view);

        linearLayoutManager = new LinearLayoutManager(context);
        rvItems.setLayoutManager(linearLayoutManager);
        search.setOnQueryTextListener(this);
        search.setOnCloseListener(this);

        // The submit button is only offered online, where searches run on submit instead of on
        // each keystroke.
        if (MivirioApplication.isOnline()) {
            search.setSubmitButtonEnabled(true);
        }

        // Closing pops this fragment without sending any result to the target fragment.
        btnClose.setOnClickListener(view1 -> {
            Utils.hideKeyboardView(context, view);
            getFragmentManager().popBackStack();
        });
    }

    // verifica se o dispositivo esta online ou offline
    @Override
    public void checkOnlineMode() {
        // Chooses the data source from the app's online flag; prepareListDataOnline also checks
        // real connectivity before it fetches.
        if (MivirioApplication.isOnline()) {
            prepareListDataOnline();
        } else {
            prepareListDataLocal();
        }
    }

    // faz a conexao online para trazer as funcionarios
    @Override
    public void getData(final boolean syncPage, final RecyclerView recyclerView) {
        // The spinner is turned on first and every exit path (no network, null data, failed login,
        // server error) turns it off again.
        swipeRefreshLayout.setRefreshing(true);

        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            swipeRefreshLayout.setRefreshing(false);
        } else {
            // A fresh load (syncPage false) resets paging and empties the list before the request,
            // so the footer and rows never mix old and new searches; recyclerView may be null in
            // this case because only the syncPage branch uses it.
            if (!syncPage) {
                page = 1;
                totalPages = 0;
                allData.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }

            // faz o login automatico
            MivirioClient.getInstance().setRequestLogin(sessionUser, false);
            // Each fetch first signs in with the stored session user, and the employee request is
            // made only if that sign-in reports success.
            MivirioClient.getInstance().createClient();

            MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                @Override
                public void onResponse(Boolean success) {
                    if (success) {
                        if (isMaintOrderFilter) {
                            // Same handling as the plain employee request below, only the endpoint
                            // differs.
                            MivirioClient.getInstance().getEmployeeMaintOrder(getFilter(), new
                                    MivirioCallbacksClass<GenericResponseGet<Employee>>() {
                                @Override
                                public void onResponse(GenericResponseGet<Employee> response) {
                                    // se a requisiçao trouxe dados.
                                    if (response.getData() != null) {
                                        // The page count returned here is what onLoadMore compares
                                        // against page to decide whether more pages exist.
                                        totalPages = MivirioClient.getInstance().logMetaTable(response.getMeta(), "unknown_online", page);
                                        txtFooter.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(response.getMeta().getCount())));
                                        swipeRefreshLayout.setRefreshing(false);

                                        // se esta sincronizando novos itens.
                                        if (syncPage) {
                                            // vai sinalizar que foram adicionados.
                                            int curSize = adapter.getItemCount();
                                            // adiciona os dados no recyclerview
                                            allData.addAll(response.getData());
                                            recyclerView.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // curSize was taken before addAll, so with 20 rows
                                                    // and 20 new ones the adapter is told of 20
                                                    // insertions starting at position 20; posting defers
                                                    // the notification until the RecyclerView is not in
                                                    // a layout pass triggered by scrolling.
                                                    adapter.notifyItemRangeInserted(curSize, response.getData().size());
                                                }
                                            });
                                        } else {
                                            // pega todos os dados para atribuir no recycler view
                                            allData = response.getData();
                                            // atribui os dados da requisiçao no recycler view.
                                            adapter = new RecyclerViewAdapter<Employee>(allData, context, table);
                                            rvItems.setAdapter(adapter);
                                        }
                                        // se nao veio nenhuma resposta na requisiçao
                                    } else {
                                        // With no data the list stays as it was, which after a
                                        // fresh load means empty.
                                        swipeRefreshLayout.setRefreshing(false);
                                    }
                                }

                                // deu error no servidor
                                @Override
                                public void onFailure(HTTPResponse response) {
                                    swipeRefreshLayout.setRefreshing(false);
                                    Utils.alertErrors(context, Utils.getRetrofitError(response, table, context));
                                }
                            });
                        } else {
                            // faz a requisiçao para trazer os funcionarios do banco de dados do servidor.
                            MivirioClient.getInstance().getEmployee(getFilter(), new
                                    MivirioCallbacksClass<GenericResponseGet<Employee>>() {
                                @Override
                                public void onResponse(GenericResponseGet<Employee> response) {
                                    // se a requisiçao trouxe dados.
                                    if (response.getData() != null) {
                                        totalPages = MivirioClient.getInstance().logMetaTable(response.getMeta(), "unknown_online", page);
                                        txtFooter.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(response.getMeta().getCount())));
                                        swipeRefreshLayout.setRefreshing(false);

                                        // se esta sincronizando novos itens.
                                        if (syncPage) {
                                            // vai sinalizar que foram adicionados.
                                            int curSize = adapter.getItemCount();
                                            // adiciona os dados no recyclerview
                                            allData.addAll(response.getData());
                                            recyclerView.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    adapter.notifyItemRangeInserted(curSize, response.getData().size());
                                                }
                                            });
                                        } else {
                                            // pega todos os dados para atribuir no recycler view
                                            allData = response.getData();
                                            // atribui os dados da requisiçao no recycler view.
                                            adapter = new RecyclerViewAdapter<Employee>(allData, context, table);
                                            rvItems.setAdapter(adapter);
                                        }
                                        // se nao veio nenhuma resposta na requisiçao
                                    } else {
                                        swipeRefreshLayout.setRefreshing(false);
                                    }
                                }

                                // deu error no servidor
                                @Override
                                public void onFailure(HTTPResponse response) {
                                    swipeRefreshLayout.setRefreshing(false);
                                    Utils.alertErrors(context, Utils.getRetrofitError(response, table, context));
                                }
                            });
                        }
                        // se o login automatico deu errado return.
                    } else {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }

                // error de login.
                @Override
                public void onFailure(HTTPResponse error) {
                    swipeRefreshLayout.setRefreshing(false);
                    Utils.alertErrors(context, Utils.getRetrofitError(error, table, context));
                }
            });
        }
    }

    // cria o filtro de busca para selecionar os funcionarios.
    @Override
    public Map<String, String> getFilter() {
        // Each criterion goes into an ordered list of filter maps that is sent as one JSON array
        // under "filter".
        Map<String, String> data = new HashMap<>();
        ArrayList filter = new ArrayList<>();

        //habilita o filtro para pesquisa
        if (!search.getQuery().toString().isEmpty()) {
            // One search box value is matched against both name and registration with ILIKE,
            // combined as an OR group; getArrayOfValues supplies a value for each placeholder in
            // the clause.
            String searchFilter = table + ".name ILIKE ? OR " + table + ".registration ILIKE ? ";

            filter.add(MivirioClient.getInstance().getFilterOR(searchFilter,
                    MivirioClient.getInstance().getArrayOfValues(searchFilter, search.getQuery().toString()), "", ""));
        }

        //filtra pelo tipo de funcionario
        filter.add(MivirioClient.getInstance().getFilter(table + ".employee_type_id", "" + employeeType, "="));
        // Filtro por centro de tabalho
        if (_filterRecyclerView != null && _filterRecyclerView.getWorkCenter() != null) {
            filter.add(MivirioClient.getInstance().getFilter(table + ".work_center_id", "" + _filterRecyclerView.getWorkCenter().getId()));
        }
        //pega apenas os items ativos e nao inativos
        filter.add(MivirioClient.getInstance().getFilter(table + ".is_active", "true"));

        // Filtro por equipe do funcionario
        Map<String, String> employeeTypeFilter = getEmployeeTypeFilter();
        // Team filtering is added only when getEmployeeTypeFilter finds a team that matches the
        // list's employee type.
        if (employeeTypeFilter != null) {
            filter.add(employeeTypeFilter);
        }

        //adiciona o filtro da busca
        filter = TabFilterLogicTree.setFilterRecyclerViewOnlineWildCard(table, filter, _filterRecyclerView, false);

        // The area filter is added only for a positive area id, so an area with id 0 or less is
        // treated as no area.
        if (_filterRecyclerView != null && _filterRecyclerView.getArea() != null && _filterRecyclerView.getArea().getId() > 0) {
            String propertiesListKey = "AREAS_EMPLOYEE_AREAS_FILTER";
            filter.add(MivirioClient.getInstance().getFilterOR(propertiesListKey, String.valueOf(_filterRecyclerView.getArea().getId()), "SF",
                    "employees"));
        }

        data.put("filter", MivirioClient.getInstance().getJSONArray(filter));
        // Sends the current static page, so an onLoadMore that incremented page to 3 produces
        // "page" = "3"; the page size comes from MivirioClient.numberDataPages.
        data.put("page", String.valueOf(page));
        data.put("lang", String.valueOf(Utils.getLocaleDevice()));
        data.put("limit", String.valueOf(MivirioClient.getInstance().numberDataPages));

        return data;
    }

    /**
     * Returns a filter on employee_team_id taken from the employee team for maintainer lists or
     * from the operator team for operator lists; for any other type, or when no matching team is
     * set, it returns null and no team filter is applied.
     */
    private Map<String, String> getEmployeeTypeFilter() {
        Map<String, String> filter = null;
        if (employeeType == EmployeeType.MAINTAINER && _filterRecyclerView != null && _filterRecyclerView.getEmployeeTeam() != null) {
            filter = MivirioClient.getInstance().getFilter(table + ".employee_team_id", "" + _filterRecyclerView.getEmployeeTeam().getId());
        } else if (employeeType == EmployeeType.OPERATOR && _filterRecyclerView != null && _filterRecyclerView.getOperatorTeam() != null) {
            filter = MivirioClient.getInstance().getFilter(table + ".employee_team_id", "" + _filterRecyclerView.getOperatorTeam().getId());
        }

        return filter;
    }

    // prepara a lista do manipula os dados da requisiçao
    @Override
    public void prepareListDataOnline() {
        if (Utils.isConnected(context)) { // se o dispositivo esta online.
            // faz o swipe da lista para atualizar os dados da lista.
            swipeRefreshLayout.setOnRefreshListener(() -> {
                getData(false, null);
            });

            // faz a rolagem da lista.
            if (scrollListener != null) {
                // The previous listener is removed so that only one listener is attached;
                // otherwise each reload would add another, and each would request the next page on
                // the same scroll.
                rvItems.removeOnScrollListener(scrollListener);
            }
            scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                    MivirioLog.i(TAG, "onLoadMore: " + page + " totalItemsCount: " + totalItemsCount);
                    // Verifica se já fez a sincronização de todas as paginas
                    if (ListViewEmployee.page >= totalPages) {
                        MivirioLog.i(TAG, "Já fez a sincronização de todas as paginas");
                    } else {
                        // Verifica se o dispositivo esta conectado na rede
                        if (Utils.isConnected(context)) {
                            swipeRefreshLayout.setRefreshing(true);
                            // Incremented before the request so that getFilter sends the next page
                            // number.
                            ListViewEmployee.page++;
                            getData(true, view);
                        } else {
                            Utils.msgInternetChecks(context);
                        }
                    }
                }
            };
            //inicia a rolagem da lista
            rvItems.addOnScrollListener(scrollListener);
            //inicia a requisiçao
            getData(false, null);

        } else { // se o dispositivo nao esta online.
            Utils.msgInternetChecks(context);
        }
    }

    // prepara a lista local.
    @Override
    public void prepareListDataLocal() {
        try {
            // Offline there is nothing to refresh, so a pull only dismisses the spinner.
            swipeRefreshLayout.setOnRefreshListener(() -> swipeRefreshLayout.setRefreshing(false));
            // pega a quantidade de funcionarios no banco de dados offline
            long countData = RecyclerViewDao.getCountEmployee(databaseHelper, employeeType, _filterRecyclerView,
                    search.getQuery().toString(), table);

            // pega todos os funcionarios no banco de dados offline
            allData = RecyclerViewDao.getAllEmployee(databaseHelper, 0, employeeType, _filterRecyclerView,
                    search.getQuery().toString(), table);

            // atribui os dados no recycler view.
            adapter = new RecyclerViewAdapter<Employee>(allData, getActivity(), table);
            rvItems.setAdapter(adapter);

            // The footer is updated only for a count of zero or more and keeps its old text
            // otherwise.
            if (countData >= 0) {
                txtFooter.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(countData)));
            }

            // faz a rolagem da lista.
            if (scrollListener != null) {
                rvItems.removeOnScrollListener(scrollListener);
            }
            scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int page, int totalItemsCount, final RecyclerView view) {
                    // Pages keep being read while the number of loaded rows does not exceed the
                    // count; for example with countData 45 and 20 rows loaded, the page the
                    // listener passes is fetched and appended.
                    if (allData.size() <= countData) {
                        // pega a proxima pagina de funcionarios do banco de dados offline
                        final List<Employee> moreItems;
                        //atribui a lista vinda do banco para e pega um limite para a rolagem.
                        moreItems = RecyclerViewDao.getAllEmployee(databaseHelper, page, employeeType,
                                _filterRecyclerView, search.getQuery().toString(), table);

                        // vai sinalizar que foram adicionados.
                        int curSize = adapter.getItemCount();
                        // adiciona os dados no recyclerview
                        allData.addAll(moreItems);

                        // As in the online path, curSize is taken before the append and the
                        // insertion notice is posted to the RecyclerView rather than sent during
                        // the scroll callback.
                        view.post(new Runnable() {
                            @Override
                            public void run() {
                                adapter.notifyItemRangeInserted(curSize, moreItems.size());
                            }
                        });
                    }
                }
            };

            //inicia a rolagem da lista
            rvItems.addOnScrollListener(scrollListener);

        } catch (Exception ex) {
            // Any failure while reading or binding local data is reported through Utils.errorShows
            // instead of crashing the fragment.
            Utils.errorShows(ex);
        }
    }

    // manda para a pagina principal o objeto selecionado
    @Override
    public void sendData() {
        // The extra keys depend on both the row's type and the list's type: only an operator
        // picked from an operator list is returned as "operator_id"/"operator"; every other case
        // uses "employee_id"/"employee". The object travels as a Gson JSON string.
        Intent intent = new Intent();
        Gson gson = new Gson();
        if (itemSelected.getEmployeeTypeId() == EmployeeType.OPERATOR && employeeType == EmployeeType.OPERATOR) {
            intent.putExtra("operator_id", itemSelected.getId());
            intent.putExtra("operator", gson.toJson(itemSelected));
        } else {
            intent.putExtra("employee_id", itemSelected.getId());
            intent.putExtra("employee", gson.toJson(itemSelected));
        }
        // Calls the target fragment directly with RESULT_OK, so whoever opens this list must set a
        // target fragment and request code; the fragment is then popped off the back stack.
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
        getFragmentManager().popBackStack();
    }
}
