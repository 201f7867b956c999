/*
 * Shows a searchable, paged list of general request types fetched from the server and hands the
 * tapped one back to a target fragment as JSON. onCreateView wires the search box, swipe refresh,
 * close button and endless scroll, then starts a first load. Every load goes through
 * getGeneralReqType, which signs in, requests with the parameters built by getFilter, and then
 * either replaces the list or appends a page. Page counters, the list, the adapter and the views
 * are static, so all instances share them and the latest onCreateView rebinds them. A generation
 * counter makes the callbacks of superseded loads do nothing.
 */
package com.mivirio.wert.views.recyclers.online;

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
import com.mivirio.wert.R;
import com.mivirio.wert.controllers.MainActivity;
import com.mivirio.wert.controllers.daos.MivirioDao;
import com.mivirio.wert.controllers.daos.UserDao;
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacks;
import com.mivirio.wert.controllers.services.MivirioCallbacksClass;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.models.GeneralReqType;
import com.mivirio.wert.models.MaintOrder;
import com.mivirio.wert.models.Setting;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.FilterRecyclerView;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Utils;
import com.mivirio.wert.views.recyclers.EndlessRecyclerViewScrollListener;
import com.mivirio.wert.views.recyclers.RecyclerItemClickListener;
import com.mivirio.wert.views.recyclers.RecyclerViewAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecyclerViewGeneralReqTypeOnline extends Fragment implements SearchView.OnQueryTextListener, SearchView.OnCloseListener {

    protected static final String TAG = "RecyclerViewGeneralReqTypeOnline";
    private static EndlessRecyclerViewScrollListener scrollListener;
    /**
     * One-based page number that getFilter sends. Each fresh load resets it to 1, and onLoadMore
     * raises it by one before each appended page.
     */
    private static int page = 1;
    /**
     * Page count from the last applied response. onLoadMore stops once page reaches it; for
     * example, page 3 with totalPages 3 requests nothing more.
     */
    private static int totalPages;
    /**
     * Raised by each fresh load and captured by its callbacks. A callback whose captured value no
     * longer matches returns at once, so only the newest fresh load, or a page appended after it,
     * can change the list, footer or spinner.
     */
    private static int requestGeneration = 0;
    private static SearchView search;
    private static TextView txtTotal;
    static RecyclerViewAdapter adapter;
    static RecyclerView recyclerView;
    private static SwipeRefreshLayout swipeRefreshLayout;
    private static Button btnClose;
    /**
     * Items behind the list. A fresh load replaces it, an appended page extends it, and a tap
     * reads it by adapter position.
     */
    private static List<GeneralReqType> data = new ArrayList<>();
    private static Context context;
    private static SessionUser sessionUser;

    static DatabaseHelper databaseHelper;
    /**
     * Static, so setMaintOrder affects every instance. In the shown code it is only checked for
     * null, and paging past the first page happens only when it is set.
     */
    private static MaintOrder _maintOrder;
    View view;

    private GeneralReqType itemSelected = new GeneralReqType();
    /**
     * Optional. When it is null, getFilter adds no EPI or uniform exclusion.
     */
    private FilterRecyclerView filterRecyclerView;
    public void setMaintOrder(MaintOrder maintOrder) {
        this._maintOrder = maintOrder;
    }

    public FilterRecyclerView getFilterRecyclerView() {
        return filterRecyclerView;
    }

    public void setFilterRecyclerView(FilterRecyclerView filterRecyclerView) {
        this.filterRecyclerView = filterRecyclerView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_historic_listview, container, false);
        // Kept static because the static prepareListData and limitToSettingTypes work without an
        // instance.
        context = getActivity();

        databaseHelper = DatabaseHelper.getHelper(context);
        try {
            // The session user is reused by every sign-in in getGeneralReqType. If loading it
            // fails, the error is shown and view setup still goes on.
            sessionUser = UserDao.getSessionUser(databaseHelper);
        } catch (Exception e) {
            Utils.errorShows(e);
        }

        recyclerView = (RecyclerView) view.findViewById(R.id.list_items);


        search = (SearchView) view.findViewById(R.id.search_view);
        search.setVisibility(View.VISIBLE);
        search.setOnQueryTextListener(this);
        search.setOnCloseListener(this);

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        // Pull-to-refresh starts a fresh load, which returns to page 1 and drops any response
        // still in flight.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            getGeneralReqType(false, null);
        });

        txtTotal = (TextView) view.findViewById(R.id.txt_footer_listview);
        txtTotal.setText(String.format(context.getString(R.string.wert_total_of), "0"));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);

        btnClose = view.findViewById(R.id.btn_comeback);
        btnClose.setVisibility(View.VISIBLE);
        btnClose.setText(R.string.wert_close);
        // Leaves without calling the target fragment, so closing returns no selection, unlike
        // tapping an item.
        btnClose.setOnClickListener(view -> {
            Utils.hideKeyboardView(context, this.view);
            getFragmentManager().popBackStack();
        });

        scrollListener =
                new EndlessRecyclerViewScrollListener(linearLayoutManager) {
                    @Override
                    public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                        MivirioLog.i(TAG, "onLoadMore: " + page + " totalItemsCount: " + totalItemsCount);

                        // Compares the fragment's static page, not the listener's page parameter,
                        // with the server's page count.
                        if (RecyclerViewGeneralReqTypeOnline.page >= totalPages) {
                            MivirioLog.i(TAG, "Já fez a sincronização de todas as paginas");
                        } else {
                            if (Utils.isConnected(context)) {
                                if(_maintOrder != null) {
                                    // The page is raised before the request so that getFilter
                                    // sends the next page. The RecyclerView is passed in so the
                                    // append can post its adapter notification to it.
                                    swipeRefreshLayout.setRefreshing(true);
                                    RecyclerViewGeneralReqTypeOnline.page++;
                                    getGeneralReqType(true, view);
                                }
                            } else {
                                Utils.msgInternetChecks(context);
                            }
                        }
                    }
                };

        recyclerView.addOnScrollListener(scrollListener);

        recyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(context, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        Utils.hideKeyboardView(context, view);
                        // The position indexes data, the list handed to the adapter and appended
                        // to before each insert notification, so both stay aligned.
                        itemSelected = data.get(position);
                        sendData();
                    }

                    @Override
                    public void onLongItemClick(View view, int position) {
                    }
                })
        );

        getGeneralReqType(false, null);
        ((MainActivity) getActivity()).setBackgroundColorButton(view);
        return view;
    }

    /**
     * Builds the query map for one request: the current page, a JSON list of filter maps, the
     * device locale and the page size. It reads the search box, so it must run after onCreateView
     * has bound search.
     */
    public Map<String, String> getFilter() {
        Map<String, String> params = new HashMap<>();

        ArrayList<Map<String, String>> filter = new ArrayList<>();

        if (filterRecyclerView != null) {
            // The raw condition drops types flagged as EPI or uniform requests.
            if (filterRecyclerView.isFilterReqTypeEpi()) {
                // Exclui os tipos de solicitação de EPI e de uniforme
                filter.add(MivirioClient.getInstance().getFilterOR("general_req_types.is_solicitation_epi = FALSE AND is_solicitation_uniform =  FALSE ", "", "", ""));
            }
        }

        if (!search.getQuery().toString().isEmpty()) {
            // A non-empty query adds a match on the description. Length limits are applied earlier
            // by the query listeners.
            Map<String, String> descriptionFilter = MivirioClient.getInstance().getFilterLike("general_req_types.description", search.getQuery().toString());
            filter.add(descriptionFilter);
        }

        /* Básicos */
        Map<String, String> filterGeneralReqTypeId = MivirioClient.getInstance().getFilter("general_req_types.id", String.valueOf(GeneralReqType.RESSUPLY_MATERIAL), "!=");
        // Added on every request, so the resupply-material type never appears, whatever the
        // search.
        filter.add(filterGeneralReqTypeId);
        params.put("page", String.valueOf(page));
        params.put("filter", MivirioClient.getInstance().getJSON(filter));
        params.put("lang", String.valueOf(Utils.getLocaleDevice()));
        params.put("limit", String.valueOf(MivirioClient.getInstance().numberDataPages));
        return params;

    }

    /**
     * syncPage false starts a fresh load of page 1 that replaces the list. syncPage true appends
     * the page already set by onLoadMore. With no connection it only shows the message and stops
     * the spinner.
     */
    private void getGeneralReqType(boolean syncPage, RecyclerView recyclerView) {
        swipeRefreshLayout.setRefreshing(true);

        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        // Only fresh loads bump the generation. A fresh load started while a page is loading
        // therefore makes that page's response stale.
        if (!syncPage) {
            requestGeneration++;
            page = 1;
        }
        final int generation = requestGeneration;

        // A sign-in runs before every fetch. If it fails or reports no success, only the spinner
        // is stopped.
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    MivirioClient.getInstance().getGeneralReqType(getFilter(), new MivirioCallbacksClass<GenericResponseGet<GeneralReqType>>() {
                        @Override
                        public void onResponse(GenericResponseGet<GeneralReqType> response) {
                            // Example: a load with generation 1 is still pending when typing
                            // starts generation 2. Its response then fails 1 != 2 and is dropped.
                            if (generation != requestGeneration) return;
                            if (response != null) {
                                // Uso a classe GenericResponseGet para guardar a resposta e fazer as transações de acordo com a necessidade //
                                totalPages = MivirioClient.getInstance().logMetaTable(response.getMeta(), "unknown_online", page);
                                // total registros encontrados pelo url de pesquisa do servidor //
                                txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(response.getMeta().getCount())));
                                swipeRefreshLayout.setRefreshing(false);

                                if (syncPage) {
                                    // The count is taken before adding. With 20 shown items and a
                                    // page that keeps 5 after the setting limit, the range
                                    // inserted is 5 items at position 20.
                                    final int curSize = adapter.getItemCount();
                                    // Appended pages go through the same setting limit applied
                                    // in prepareListData.
                                    data.addAll(limitToSettingTypes(response.getData()));
                                    // The notification is posted to run after the current pass,
                                    // because onLoadMore is called from a scroll callback, where
                                    // RecyclerView does not accept adapter changes.
                                    recyclerView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            adapter.notifyItemRangeInserted(curSize, data.size() - curSize);
                                        }
                                    });
                                } else {
                                    // The response replaces the list, and prepareListData then
                                    // filters it and overwrites the footer with the filtered
                                    // count.
                                    data = response.getData(); //Guardando os dados da Api.
                                    prepareListData(); // Exibe os registros na RecyclerView.
                                }
                            } else {
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        }

                        @Override
                        public void onFailure(HTTPResponse error) {
                            if (generation != requestGeneration) return;
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    });
                } else {
                    if (generation != requestGeneration) return;
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                if (generation != requestGeneration) return;
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Applies the setting limit, builds a new adapter over the result and shows its size in the
     * footer. All previous positions are discarded.
     */
    private static void prepareListData() {
        data = limitToSettingTypes(data);
        adapter = new RecyclerViewAdapter(data, context, "general_req_types");
        txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(data.size())));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Limita os tipos de solicitação aos ids configurados na setting. A missing value or "0" means
     * no limit and returns the items as they are. Otherwise the value is a comma-separated list of
     * ids, matched as text: entries are trimmed, so "3, 7" keeps ids 3 and 7; an empty entry or
     * "03" matches nothing.
     */
    private static List<GeneralReqType> limitToSettingTypes(List<GeneralReqType> items) {
        Setting settingField = MivirioDao.getSettingByKey(databaseHelper, Setting.LIMIT_MAINT_REQ_TYPES_ON_MOBILE);
        if (settingField == null || settingField.getSettingValue() == null || "0".equals(settingField.getSettingValue())) {
            return items;
        }
        String[] ids = settingField.getSettingValue().split(",");
        for (int i = 0; i < ids.length; i++) {
            ids[i] = ids[i].trim();
        }
        List<String> idsList = Arrays.asList(ids);
        List<GeneralReqType> result = new ArrayList<>();
        for (GeneralReqType item : items) {
            // The result keeps the server's order, not the order of ids in the setting.
            if (idsList.contains(String.valueOf(item.getId()))) {
                result.add(item);
            }
        }
        return result;
    }

    /**
     * The extra holds the whole selected item as Gson JSON, not only its id. A target fragment
     * must have been set before this fragment was shown.
     */
    private void sendData() {
        Intent intent = new Intent();
        intent.putExtra("general_req_type_id", new Gson().toJson(itemSelected));
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
        getFragmentManager().popBackStack();
    }

    @Override
    public boolean onClose() {
        // The query is cleared first so that the reload below sends no description filter.
        search.setQuery("", true);
        MivirioLog.i(TAG, "onClose: " + search.getQuery().toString());
        getGeneralReqType(false, null);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String filter) {
        MivirioLog.i(TAG, "onQueryTextSubmit: " + filter);
        // One or two characters start no request. Three or more, or an empty query, start a fresh
        // load of page 1.
        if (filter.length() > 2) {
            getGeneralReqType(false, null);
        } else if (filter.equals("")) {
            getGeneralReqType(false, null);
        }
        return true;
    }

    @Override
    public boolean onQueryTextChange(String filter) {
        MivirioLog.i(TAG, "onQueryTextChange: " + filter);
        // Each change that passes the length check starts a new fresh load. The generation check
        // keeps only the newest response, so fast typing shows the result for the last text.
        if (filter.length() > 2) {
            getGeneralReqType(false, null);
        } else if (filter.equals("")) {
            getGeneralReqType(false, null);
        }
        return true;
    }

}
