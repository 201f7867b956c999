/*
 * Shows a paged, searchable list of OEE anomalies fetched from the server and hands the tapped
 * item back to the fragment that opened this one. onCreateView wires the views through setFields,
 * then checkOnlineMode picks the online path, which installs an endless-scroll listener and loads
 * page 1 through getData. getData signs in first, then requests the list using the query map from
 * getFilter, and either replaces allData and the adapter or appends to them. The page, totalPages
 * and allData fields are shared by getData, getFilter and the scroll listener, so page must hold
 * the wanted value before getData builds its filter.
 */
package com.mivirio.wert.controllers.fragments.oee;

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
import com.mivirio.wert.models.OeeAnomaly;
import com.mivirio.wert.models.OeeDailyRegistry;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.FilterRecyclerView;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Utils;
import com.mivirio.wert.views.recyclers.EndlessRecyclerViewScrollListener;
import com.mivirio.wert.views.recyclers.RecyclerItemClickListener;
import com.mivirio.wert.views.recyclers.RecyclerViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecyclerViewOeeAnomalyOnline extends Fragment implements
    SearchView.OnQueryTextListener, SearchView.OnCloseListener, InterfaceMivirio, ListViewMivirio {

    /**
     * Log tag for every message written here, also exposed through getTAG.
     */
    protected static final String TAG = "RecyclerViewOeeAnomalyOnline";

    public  static  String getTAG() {
        return TAG;
    }

    private OeeDailyRegistry _oeeRd = null;
    private Context context;
    private DatabaseHelper databaseHelper;
    private SessionUser sessionUser;
    private RecyclerViewAdapter adapter;
    private RecyclerView rvItems;
    private SwipeRefreshLayout swipeRefreshLayout;
    private SearchView search;
    private Button btnClose;
    private LinearLayoutManager linearLayoutManager;
    private EndlessRecyclerViewScrollListener scrollListener;
    private TextView txtFooter;
    private Boolean _isHome             = false;
    private FilterRecyclerView _filterRecyclerView = null;

    //Configuracao de paginacao para grandes listas
    private int page                = 1;
    /**
     * Page count reported by logMetaTable after each successful response; the scroll listener
     * stops asking for more once page reaches it, and a fresh load resets it to 0.
     */
    private int totalPages          = 0;
    /**
     * Serves as the adapter's layout key, the column prefix in the search filter, the context
     * passed to getRetrofitError and the Intent extra key in sendData.
     */
    private String table            = "oee_anomalies";
    /**
     * RecyclerView positions index straight into this list, so it must stay in step with what the
     * adapter shows: replaced on a fresh load, appended on a page load.
     */
    private List<OeeAnomaly> allData = new ArrayList<>();
    private OeeAnomaly itemSelected = new OeeAnomaly();

    public RecyclerViewOeeAnomalyOnline() {}

    public void setFilterRecyclerView (FilterRecyclerView filterRecyclerView) {
        this._filterRecyclerView = filterRecyclerView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setOeeRd(OeeDailyRegistry oeeRd) {
        _oeeRd = oeeRd;
    }

    public void isHome(boolean isHome) {
        this._isHome = isHome;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        View view = inflater.inflate(
                R.layout.activity_recycler_view, container, false);
        // context must be set before setFields, which builds the LinearLayoutManager from it and
        // uses it in listeners.
        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);
        sessionUser = UserDao.getSessionUser(databaseHelper);

        // setFields must run before checkOnlineMode because the online path uses rvItems,
        // linearLayoutManager and swipeRefreshLayout.
        setFields(view);
        checkOnlineMode();

        rvItems.addOnItemTouchListener(
            new RecyclerItemClickListener(
                context, rvItems, new RecyclerItemClickListener.OnItemClickListener() {
                @Override public void onItemClick(View view, int position) {
                    Utils.hideKeyboardView(context, view);
                    // The tapped row is looked up by position in allData and stored so sendData
                    // can serialise it.
                    itemSelected = allData.get(position);
                    sendData();
                }

                @Override public void onLongItemClick(View view, int position) {
                }
            })
        );
        return view;
    }

    @Override
    public boolean onClose() {
        // The query is cleared before reloading so getFilter sends no search filter and the full
        // list returns.
        search.setQuery("", true);
        MivirioLog.i(TAG, "onClose: " + search.getQuery().toString());
        checkOnlineMode();
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Only submitted queries of three or more characters, or an empty one, reload from page 1;
        // for example "ab" does nothing while "abc" reloads with the LIKE filter.
        if (query.length() > 2) {
            checkOnlineMode();
        } else if (query.equals("")) {
            checkOnlineMode();
        }
        return true;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        MivirioLog.i(TAG, "onQueryTextChange: " + s);
        // While online, typing reloads only when the text becomes empty, so searches otherwise
        // wait for submit; offline, every change reaches checkOnlineMode, which just shows the
        // connectivity message.
        if (MivirioApplication.isOnline() && s.length() == 0) {
            checkOnlineMode();
        } else if (! MivirioApplication.isOnline()) {
            checkOnlineMode();
        }
        return true;
    }

    @Override
    public void setFields(View view) {
        swipeRefreshLayout  = view.findViewById(R.id.swipe_refresh_layout);
        // Pull-to-refresh always starts a fresh load from page 1.
        swipeRefreshLayout.setOnRefreshListener(
            () -> getData(false, null)
        );

        rvItems             = view.findViewById(R.id.recycler_view);
        search              = view.findViewById(R.id.search_view);
        txtFooter           = view.findViewById(R.id.txt_footer_recyclerview);
        btnClose            = view.findViewById(R.id.btn_close);
        ((MainActivity)getActivity()).setBackgroundColorButton(view);
        linearLayoutManager = new LinearLayoutManager(context);

        rvItems.setLayoutManager(linearLayoutManager);
        search.setOnQueryTextListener(this);
        search.setOnCloseListener(this);
        // The submit button is enabled only if the device was online when the view was built.
        if (MivirioApplication.isOnline()) {
            search.setSubmitButtonEnabled(true);
        }
        btnClose.setOnClickListener((View click) -> {
            Utils.hideKeyboardView(context, view);
            // Closes the list without sending any result to the target fragment.
            getFragmentManager().popBackStack();
        });
    }

    @Override
    public void checkOnlineMode() {
        if (MivirioApplication.isOnline()) {
            prepareListDataOnline();
        } else {
            prepareListDataLocal();
        }
    }

    @Override
    public void getData(boolean isLoadData, RecyclerView rv) {
        // The spinner is turned on here, so each exit path below has to turn it off again.
        swipeRefreshLayout.setRefreshing(true);
        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            swipeRefreshLayout.setRefreshing(false);
            return;
        }

        // A fresh load resets pagination and empties the list, and the adapter is told at once so
        // stale rows vanish before the response arrives.
        if (! isLoadData) {
            page = 1;
            totalPages = 0;
            allData.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        final MivirioClient mivirioClient = MivirioClient.getInstance();
        // The client is given the session user and then created, before the sign-in call uses it.
        mivirioClient.setRequestLogin(sessionUser, false);
        mivirioClient.createClient();

        // The list request is made only after sign-in reports success.
        mivirioClient.getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                try {
                    if (success) {
                        MivirioClient.getInstance().getOeeAnomalyList(getFilter(),new
                            MivirioCallbacksClass<GenericResponseGet<OeeAnomaly>> () {
                            @Override
                            public void onResponse(GenericResponseGet<OeeAnomaly> response) {
                                if (response.getData() != null) {
                                    // Append path: the old item count is read before addAll so the
                                    // inserted range starts at the old end; with 20 rows and 20
                                    // new ones this calls notifyItemRangeInserted(20, 20). rv is
                                    // the view passed by the scroll listener and is only non-null
                                    // on this path.
                                    if (isLoadData) {
                                        // Comparing previous size with current size so that
                                        // the next element gets added at the last
                                        int curSize = adapter.getItemCount();

                                        allData.addAll(response.getData());

                                        rv.post(() ->
                                            // Notify adapter with appropriate notify methods
                                            adapter
                                                .notifyItemRangeInserted(
                                                    curSize, response
                                                        .getData().size()
                                                )
                                        );
                                    } else {
                                        // Fresh path: the response list becomes allData and a new
                                        // adapter is built over it.
                                        allData = response.getData();

                                        adapter = new RecyclerViewAdapter(allData, context, table);
                                        rvItems.setAdapter(adapter);
                                    }

                                    //Atualiza a lista e exibe as paginacoes
                                    totalPages = MivirioClient.getInstance()
                                        .logMetaTable(response.getMeta(),"unknown_online", page);
                                    txtFooter.setText(String.format(
                                        context.getString(R.string.wert_total_of),
                                        String.valueOf(response.getMeta().getCount()))
                                    );
                                } else {
                                }
                                swipeRefreshLayout.setRefreshing(false);
                            }

                            @Override
                            public void onFailure(HTTPResponse errorMessage) {
                                // The page number is rolled back so the next scroll asks for the
                                // same page again.
                                if (isLoadData) {
                                    page--;
                                }
                                String message = Utils.getRetrofitError(errorMessage, table, context);
                                Utils.alertErrors(context, message);
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        });
                    }
                } catch (Exception error) {
                    Utils.errorShows(error);
                    swipeRefreshLayout.setRefreshing(false);
                } finally {
                    // On a failed sign-in nothing else stops the spinner, so it is stopped here;
                    // on success the list callbacks stop it. A null success throws on unboxing in
                    // the if above, which the catch block handles.
                    if (!Boolean.TRUE.equals(success)) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            }

            @Override
            public void onFailure(HTTPResponse errorMessage) {
                // As with the list request, a failed sign-in during a page load undoes the page
                // increment.
                if (isLoadData) {
                    page--;
                }
                try {
                    String message = Utils.getRetrofitError(errorMessage, table, context);
                    Utils.alertErrors(context, message);
                } catch (Exception error) {
                    Utils.errorShows(error);
                } finally {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    @Override
    public Map<String, String> getFilter() {
        Map<String, String> query    = new HashMap<>();
        ArrayList<Map<String, String>> filters = new ArrayList<>();

        // With search text, one OR filter is added that matches the text against the description
        // and code columns with LIKE; without it the filter array stays empty. For page 3 and
        // query "pump" the map holds page "3", a filter array with one entry, the device language
        // and the page size limit.
        if (! search.getQuery().toString().isEmpty()) {
            String fields       = table +".description LIKE ? OR "+ table +".code LIKE ?";
            String operators    = "";
            String[] values      = MivirioClient.getArrayOfValues(fields, search.getQuery().toString());
            Map<String, String> searchFilter   = MivirioClient.getFilterOR(
                fields, values, "", operators
            );

            filters.add(searchFilter);
        }

        query.put("page",String.valueOf(page));
        query.put("filter",MivirioClient.getJSONArray(filters));
        query.put("lang", String.valueOf(Utils.getLocaleDevice()));
        query.put("limit", String.valueOf(MivirioClient.getInstance().numberDataPages));
        return query;
    }

    @Override
    public void prepareListDataOnline() {
        // Any earlier listener is removed so repeated calls do not stack listeners that would each
        // trigger loads.
        if (Utils.isConnected(context)) {
            if (scrollListener != null) {
                rvItems.removeOnScrollListener(scrollListener);
            }
            scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                    MivirioLog.i(TAG, "onLoadMore: "
                        + page + " totalItemsCount: " + totalItemsCount);
                    // The page argument is the listener's own counter; the fragment's page field
                    // is what is compared, so with page 3 of 3 no further request is made.
                    if (RecyclerViewOeeAnomalyOnline.this.page >= totalPages) {
                        MivirioLog.i(TAG, "Já fez a sincronização de todas as paginas");
                        return;
                    }
                    if (Utils.isConnected(context)) {
                        swipeRefreshLayout.setRefreshing(true);
                        // The page is incremented before getData so getFilter requests the next
                        // one.
                        RecyclerViewOeeAnomalyOnline.this.page++; //Numero da pagina para solicitar a do servidor
                        getData(true, view);
                    } else {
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

    @Override
    public void prepareListDataLocal() {
        // There is no offline list; offline mode only shows the connectivity message.
        Utils.msgInternetChecks(context);
    }

    @Override
    public void sendData() {
        Intent lIntent = new Intent();
        Gson gson = new Gson();

        // The selected item travels as JSON under the table name as key.
        lIntent.putExtra(table, gson.toJson(itemSelected));

        // The opener must have set a target fragment; it receives RESULT_OK with the JSON extra,
        // then this fragment is popped.
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, lIntent);
        getFragmentManager().popBackStack();
    }
}
