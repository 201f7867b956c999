/*
 * Shows a searchable, paged list of Calendar records and hands the tapped record back to the
 * fragment that opened this one. checkOnlineMode chooses between a server path
 * (prepareListDataOnline, then getData, which signs in and requests a page built by getFilter) and
 * a local database path (prepareListDataLocal, which reads through RecyclerViewDao). Each path
 * installs a fresh EndlessRecyclerViewScrollListener that appends further pages to allData and
 * tells the adapter which range was inserted. The static page and totalPages counters are shared
 * by every instance and are reset only when getData runs with isScrolling false. A tap calls
 * sendData, which delivers the record and pops the back stack.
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
import com.mivirio.wert.models.Calendar;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.FilterRecyclerView;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListViewCalendar extends Fragment implements
        androidx.appcompat.widget.SearchView.OnQueryTextListener, androidx.appcompat.widget.SearchView.OnCloseListener,
        InterfaceMivirio, ListViewMivirio {
    protected static final String TAG = "ListViewCalendar";
    /**
     * Static, so every instance shares it; it is reassigned in each onCreateView before any load
     * runs.
     */
    static DatabaseHelper databaseHelper;
    /**
     * Used as the adapter's table key, as the column prefix in the server search clause and as
     * context for error messages.
     */
    private static String table = "calendars";
    Context context;
    /**
     * Variáveis do SearchView
     */
    private androidx.appcompat.widget.SearchView search;
    /**
     * Variáveis do RecycleView
     */
    private RecyclerView rvItems;
    private RecyclerViewAdapter adapter;
    /**
     * Rows shown by the list; a fresh load replaces it and scrolling appends to it, so row
     * positions in the click listener index straight into it.
     */
    private List<Calendar> allData = new ArrayList<Calendar>();
    private LinearLayoutManager linearLayoutManager;
    /**
     * Static and loaded in onCreateView; getData passes it to the client to log in before every
     * server request.
     */
    private static SessionUser sessionUser;

    /**
     * Stays null unless setFilterRecyclerView is called; it is read by getFilter and the DAO
     * queries at load time.
     */
    private FilterRecyclerView _filterRecyclerView = null;

    /**
     * Call before the list loads, since the filter is only read when a load starts.
     */
    public void setFilterRecyclerView(FilterRecyclerView _filterRecyclerView) {
        this._filterRecyclerView = _filterRecyclerView;
    }

    private SwipeRefreshLayout swipeRefreshLayout;

    private TextView txtFooter;
    private Button btnClose;

    /**
     * page is the 1-based page last requested and totalPages comes from the server's meta; both
     * are static, so they are shared across instances.
     */
    private static int page = 1, totalPages;

    public static String getTAG() {
        return TAG;
    }

    private EndlessRecyclerViewScrollListener scrollListener;
    /**
     * Starts as an empty Calendar and is replaced on each tap before sendData runs.
     */
    private Calendar itemSelected = new Calendar();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setHasOptionsMenu(true);
        View v = inflater.inflate(R.layout.activity_recycler_view, container, false);

        // context and databaseHelper must be set before setFields and checkOnlineMode, which build
        // the layout manager and run local queries with them.
        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);
        sessionUser = UserDao.getSessionUser(databaseHelper);

        // setFields must run first, because both load paths use swipeRefreshLayout, rvItems and
        // search.
        setFields(v);
        checkOnlineMode();

        rvItems.addOnItemTouchListener(new RecyclerItemClickListener(context, rvItems, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Utils.hideKeyboardView(context, view);
                itemSelected = allData.get(position);
                sendData();
            }

            @Override
            public void onLongItemClick(View view, int position) {
            }
        }));


        return v;
    }

    /**
     * Quando o botão de x ou voltar que aparece do lado direito da barra de pesquisa em conjunto com o teclado é pressionado
     */
    @Override
    public boolean onClose() {

        // Passing true submits the empty query, so getFilter and the DAO see no search text on the
        // reload that follows.
        search.setQuery("", true);

        MivirioLog.i(TAG, "onClose: " + search.getQuery().toString());

        checkOnlineMode();

        return true;
    }

    /**
     * Ao pressionar o botão de pesquisar no teclado
     */
    @Override
    public boolean onQueryTextSubmit(String s) {
        MivirioLog.i(TAG, "onQueryTextSubmit: " + s);

        // Queries of one or two characters are ignored on submit; for example "ab" does nothing,
        // while "abc" or an empty query reloads.
        if (s.length() > 2) {

            checkOnlineMode();

        } else if (s.equals("")) {

            checkOnlineMode();

        }

        return true;
    }

    /**
     * Ao pressionar qualquer tecla
     */
    @Override
    public boolean onQueryTextChange(String s) {
        MivirioLog.i(TAG, "onQueryTextChange: " + s);

        // Online, typing only reloads when the text is cleared and otherwise waits for submit;
        // offline, every keystroke reloads the local list.
        if (MivirioApplication.isOnline() && s.length() == 0) {
            checkOnlineMode();
        } else if (!MivirioApplication.isOnline()) {
            checkOnlineMode();
        }

        return true;
    }

    /**
     * Metodo para setar os fields
     *
     * @param v View
     */
    @Override
    public void setFields(View v) {

        swipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_refresh_layout);

        rvItems = (RecyclerView) v.findViewById(R.id.recycler_view);
        search = (androidx.appcompat.widget.SearchView) v.findViewById(R.id.search_view);
        txtFooter = (TextView) v.findViewById(R.id.txt_footer_recyclerview);
        btnClose = (Button) v.findViewById(R.id.btn_close);

        ((MainActivity) getActivity()).setBackgroundColorButton(v);

        linearLayoutManager = new LinearLayoutManager(context);
        rvItems.setLayoutManager(linearLayoutManager);

        search.setOnQueryTextListener(this);
        search.setOnCloseListener(this);

        // The submit button is only enabled when the device was online at view creation, because
        // online search runs on submit.
        if (MivirioApplication.isOnline()) {
            search.setSubmitButtonEnabled(true);
        }

        // Closes without a result: the keyboard is hidden and the back stack popped, and sendData
        // is not called.
        btnClose.setOnClickListener(v12 -> {

            Utils.hideKeyboardView(context, v12);

            getFragmentManager().popBackStack();

        });

    }

    /**
     * Se possui conexão
     * se sim traz do server
     * se não traz do banco local
     */
    @Override
    public void checkOnlineMode() {
        if (MivirioApplication.isOnline()) { // busca no servidor
            prepareListDataOnline();
        } else {
            prepareListDataLocal();
        }
    }

    /**
     * Buscar dados no back-end
     *
     * @param isScrolling true ao carregar a próxima página
     */
    @Override
    public void getData(final boolean isScrolling, final RecyclerView rv) {
        // The spinner is shown first, and every exit path below switches it off again.
        swipeRefreshLayout.setRefreshing(true);

        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            swipeRefreshLayout.setRefreshing(false);
            return;
        }

        // A fresh load resets the counters and empties the list, notifying the adapter so old rows
        // disappear before the response arrives.
        if (!isScrolling) {
            page = 1;
            totalPages = 0;
            allData.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        // The client is given the session, rebuilt and signed in; the calendar request is only
        // sent when sign-in reports success.
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().createClient();
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {

            @Override
            public void onResponse(Boolean success) {

                if (success) {

                    MivirioClient.getInstance().getCalendar(getFilter(), new MivirioCallbacksClass<GenericResponseGet<Calendar>>() {

                        @Override
                        public void onResponse(GenericResponseGet<Calendar> response) {

                            if (response.getData() != null) {

                                // totalPages is taken from the response meta and later stops
                                // onLoadMore once the last page has been fetched.
                                totalPages = MivirioClient.getInstance().logMetaTable(response.getMeta(), "unknown_online", page);

                                txtFooter.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(response.getMeta().getCount())));

                                swipeRefreshLayout.setRefreshing(false);

                                if (isScrolling) {

                                    // The size is read before addAll, so the inserted range starts
                                    // at the old end; for example 20 rows plus 20 new ones
                                    // notifies positions 20 to 39.
                                    int curSize = adapter.getItemCount();

                                    allData.addAll(response.getData());

                                    // Posted to the RecyclerView so the change is not applied
                                    // inside its scroll callback, which RecyclerView does not
                                    // allow.
                                    rv.post(new Runnable() {

                                        @Override
                                        public void run() {

                                            adapter.notifyItemRangeInserted(curSize, response.getData().size());

                                        }

                                    });

                                } else {

                                    // A fresh load takes the response list as-is and binds a new
                                    // adapter to it.
                                    allData = response.getData();

                                    adapter = new RecyclerViewAdapter(allData, context, table);
                                    rvItems.setAdapter(adapter);

                                }

                            } else {

                                // With no data the spinner is simply stopped and the list stays as
                                // it was cleared.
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
     * Busca um array filtrado
     *
     * @return parâmetros da requisição
     */
    @Override
    public Map<String, String> getFilter() {

        Map<String, String> filterQueryHashMap = new HashMap<>();
        ArrayList parameters = new ArrayList<>();

        // The search clause is only added when there is query text; it matches the description
        // column case-insensitively through a placeholder.
        if (!search.getQuery().toString().isEmpty()) {

            String filterParameter = table + ".description ILIKE ?";

            parameters.add(MivirioClient.getFilterOR(filterParameter, MivirioClient.getArrayOfValues(filterParameter, search.getQuery().toString()), "", ""));

        }

        // Adds any conditions from the external filter to the same parameter list.
        parameters = TabFilterLogicTree.setFilterRecyclerViewOnlineWildCard(table, parameters, _filterRecyclerView, false);

        // The page comes from the static counter, so onLoadMore must increment it before calling
        // getData.
        filterQueryHashMap.put("page", String.valueOf(page));
        filterQueryHashMap.put("filter", MivirioClient.getJSONArray(parameters));
        filterQueryHashMap.put("lang", String.valueOf(Utils.getLocaleDevice()));
        filterQueryHashMap.put("limit", String.valueOf(MivirioClient.getInstance().numberDataPages));

        return filterQueryHashMap;
    }

    /**
     * Metodo para preparar dados para visualização online
     */
    @Override
    public void prepareListDataOnline() {

        if (Utils.isConnected(context)) { // pega online

            // Pull-to-refresh performs a fresh load from page 1.
            swipeRefreshLayout.setOnRefreshListener(() -> getData(false, null));

            // The old listener is removed so repeated checkOnlineMode calls do not stack listeners
            // that each load more pages.
            if (scrollListener != null) {
                rvItems.removeOnScrollListener(scrollListener);
            }
            scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {

                    MivirioLog.i(TAG, "onLoadMore: " + page + " totalItemsCount: " + totalItemsCount);

                    // Compares the static counter, not the listener's own page argument; for
                    // example, with page 3 of 3 nothing more is requested.
                    if (ListViewCalendar.page >= totalPages) {

                        MivirioLog.i(TAG, "Já fez a sincronização de todas as paginas");

                    } else {

                        if (Utils.isConnected(context)) {

                            swipeRefreshLayout.setRefreshing(true);

                            // Incremented before getData so getFilter sends the next page number.
                            ListViewCalendar.page++;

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

    /**
     * prepara a lista de dados principal local
     */
    @Override
    public void prepareListDataLocal() {

        try {
            // Offline there is nothing to refresh, so pulling only hides the spinner again.
            swipeRefreshLayout.setOnRefreshListener(() -> swipeRefreshLayout.setRefreshing(false));

            // The count feeds the footer and bounds the paging below.
            long countData = RecyclerViewDao.getCountCalendar(databaseHelper, _filterRecyclerView, search.getQuery().toString());

            // Page 0 loads the first batch; later batches use the listener's page argument.
            allData = RecyclerViewDao.getAllCalendar(databaseHelper, 0, _filterRecyclerView, search.getQuery().toString());

            adapter = new RecyclerViewAdapter(allData, getActivity(), table);
            rvItems.setAdapter(adapter);

            if (countData >= 0) {
                txtFooter.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(countData)));
            }

            if (scrollListener != null) {
                rvItems.removeOnScrollListener(scrollListener);
            }
            scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int page, int totalItemsCount, final RecyclerView rv) {


                    // Keeps loading while the number of loaded rows is at most the count, passing
                    // the listener's page number to the DAO.
                    if (allData.size() <= countData) {

                        List<Calendar> moreItems = RecyclerViewDao.getAllCalendar(databaseHelper,
                                page, _filterRecyclerView, search.getQuery().toString());

                        int curSize = adapter.getItemCount();

                        allData.addAll(moreItems);

                        rv.post(new Runnable() {

                            @Override
                            public void run() {

                                adapter.notifyItemRangeInserted(curSize, moreItems.size());

                            }

                        });

                    }

                }
            };
            rvItems.addOnScrollListener(scrollListener);

        } catch (Exception ex) {

            Utils.errorShows(ex);

        }

    }

    @Override
    public void sendData() {
        Intent intent = new Intent();
        // Both the id and the whole record as JSON are sent, so the receiver can use either.
        intent.putExtra("calendar_id", itemSelected.getId());
        intent.putExtra("calendar", new Gson().toJson(itemSelected));
        // The result goes straight to the target fragment, so the caller must have set a target
        // before showing this list.
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
        getFragmentManager().popBackStack();
    }
}
