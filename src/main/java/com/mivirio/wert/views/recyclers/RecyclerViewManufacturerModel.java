/*
 * Lists manufacturer models from the server with search and endless paging, and returns the one
 * the user taps to the fragment that opened this screen. Creating the view wires the widgets and
 * calls checkOnlineMode, which reaches prepareListDataOnline. That method sets the refresh and
 * scroll listeners, then runs getData for page one. getData signs in through the MivirioClient
 * singleton, then fetches a page whose query parameters getFilter builds, and either rebuilds or
 * extends the list. Paging counters, the table name, session user and database helper are static
 * fields shared by every instance of this class.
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
import com.mivirio.wert.controllers.daos.UserDao;
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacks;
import com.mivirio.wert.controllers.services.MivirioCallbacksClass;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.interfaces.InterfaceMivirio;
import com.mivirio.wert.interfaces.ListViewMivirio;
import com.mivirio.wert.models.ManufacturerModel;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.FilterRecyclerView;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecyclerViewManufacturerModel extends Fragment implements SearchView.OnQueryTextListener, SearchView.OnCloseListener, InterfaceMivirio, ListViewMivirio {

    protected static final String TAG = "RecyclerViewManufacturerModel";

    /**
     * Static; each onCreateView reassigns it, and here it serves only to read the session user.
     */
    static DatabaseHelper databaseHelper;
    /**
     * Assigned in onCreateView ahead of setFields, because the layout manager and every callback
     * below need it.
     */
    Context context;
    private FilterRecyclerView _filterRecyclerView = null;

    private RecyclerView rvItems;
    private LinearLayoutManager linearLayoutManager;
    private SearchView search;
    private Button btnClose;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView txtFooter;
    private RecyclerViewAdapter adapter;

    /**
     * Page number put into each request. It is reset to 1 on a full reload and advanced by one per
     * load-more. As a static field, instances share it.
     */
    private static int page = 1;
    /**
     * Total pages from the latest response metadata. At 0, load-more stays idle because page 1 >=
     * 0.
     */
    private static int totalPages = 0;
    /**
     * Serves as the column prefix in the description search, as the adapter argument, and in error
     * message building.
     */
    private static String table = "manufacturer_models";
    private static SessionUser sessionUser;

    /**
     * Backs the adapter. A full load swaps in the response list and builds a new adapter on it;
     * paging appends to it.
     */
    private List<ManufacturerModel> allData  = new ArrayList<>();
    /**
     * Default object until a row is tapped; sendData serialises its current contents.
     */
    private ManufacturerModel itemSelected = new ManufacturerModel();
    /**
     * Held so a later prepareListDataOnline can remove it before adding a replacement.
     */
    private EndlessRecyclerViewScrollListener scrollListener;

    public void setFilterRecyclerView(FilterRecyclerView filterRecyclerView) {
        this._filterRecyclerView = filterRecyclerView;
    }

    public RecyclerViewManufacturerModel() {}

    public static String getTAG(){
        return RecyclerViewManufacturerModel.TAG;
    }

    /*-------- Metodos genericos ---------------*/

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);

        View rootView = inflater.inflate(R.layout.activity_recycler_view, container, false);
        // Context is set inline here, ahead of setFields, which builds the layout manager with it.
        databaseHelper = DatabaseHelper.getHelper(context = getActivity());
        // Read once per view creation; getData passes it to the client before each sign-in.
        sessionUser = UserDao.getSessionUser(databaseHelper);

        setFields(rootView);
        // Triggers the first page load once the widgets are in place.
        checkOnlineMode();

        rvItems.addOnItemTouchListener(new RecyclerItemClickListener(context, rvItems, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Utils.hideKeyboardView(context, view);
                // The position indexes allData, the same list the current adapter was created on.
                itemSelected = allData.get(position);
                sendData();

            }
            @Override
            public void onLongItemClick(View view, int position) {}
        } ));
        return rootView;
    }

    @Override
    public boolean onClose() {
        // Empties the box first, so the reload that follows carries no description clause.
        search.setQuery("", true);
        MivirioLog.i(TAG, "onClose: "+search.getQuery().toString());

        checkOnlineMode();
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        MivirioLog.i(TAG, "onQueryTextSubmit: "+query);

        // Searches only when the query has at least three characters or is empty. For example,
        // "ca" does nothing while "car" reloads from page one.
        if (query.length() > 2) {
            checkOnlineMode();
        }else if (query.equals("")){
            checkOnlineMode();
        }

        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        MivirioLog.i(TAG, "onQueryTextChange: "+newText);

        // Keystrokes do not search. Only an emptied box restores the full list.
        if (newText.length() == 0){
            checkOnlineMode();
        }

        return true;
    }

    /*----------- Metodos especificos ---------*/

    @Override
    public void setFields(View rootView) {
        swipeRefreshLayout =  rootView.findViewById(R.id.swipe_refresh_layout);
        rvItems = rootView.findViewById(R.id.recycler_view);
        search = rootView.findViewById(R.id.search_view);
        txtFooter = rootView.findViewById(R.id.txt_footer_recyclerview);
        btnClose = rootView.findViewById(R.id.btn_close);

        ((MainActivity) getActivity()).setBackgroundColorButton(rootView);

        linearLayoutManager = new LinearLayoutManager((context));
        rvItems.setLayoutManager(linearLayoutManager);
        search.setOnQueryTextListener(this);
        search.setOnCloseListener(this);
        // The submit button is enabled only in the application's online mode.
        if (MivirioApplication.isOnline()) search.setSubmitButtonEnabled(true);

        // Exits without sendData, so no result reaches the target fragment.
        btnClose.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, rootView);
            getFragmentManager().popBackStack();
        });
    }

    @Override
    public void checkOnlineMode() {
        prepareListDataOnline();
    }
    @Override
    public void prepareListDataLocal() {
    }
    @Override
    public void getData(final boolean syncPage, final RecyclerView recyclerView) {
        // The spinner starts before the connectivity check. Each branch below stops it.
        swipeRefreshLayout.setRefreshing(true);

        if (Utils.isConnected(context)) {
            // Unless appending, paging restarts at 1 and the list is emptied. The old adapter is
            // told, so it shows no stale rows during the request.
            if (!syncPage)  {
                page = 1;
                totalPages = 0;
                allData.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }

            // The singleton client is configured with the session user and signs in again before
            // each page request.
            MivirioClient.getInstance().setRequestLogin(sessionUser, false);
            MivirioClient.getInstance().createClient();
            MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                @Override
                public void onResponse(Boolean success) {
                    if (success) {
                        // getFilter is evaluated inside the sign-in callback, so it captures the
                        // page and query current at that moment.
                        MivirioClient.getInstance().getAllManufacturerModels(getFilter(), new MivirioCallbacksClass<GenericResponseGet<ManufacturerModel>>() {
                            @Override
                            public void onResponse(GenericResponseGet<ManufacturerModel> response) {

                                if (response.getData() != null) {

                                    // This stored page count is the limit that onLoadMore checks.
                                    totalPages = MivirioClient.logMetaTable(response.getMeta(), "unknown_online", page);

                                    txtFooter.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(response.getMeta().getCount())));

                                    swipeRefreshLayout.setRefreshing(false);

                                    if (syncPage) {
                                        // The old size is captured before appending so the
                                        // notified range begins at the previous end. For example,
                                        // 40 rows plus 20 new gives (40, 20). This needs an
                                        // adapter from an earlier full load.
                                        final int curSize = adapter.getItemCount();
                                        allData.addAll(response.getData());

                                        // Queued on the view rather than notified inside the
                                        // scroll callback that requested this page.
                                        recyclerView.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                adapter.notifyItemRangeInserted(curSize, response.getData().size());
                                            }
                                        });
                                    } else {
                                        // Full load: the response list becomes allData, and a new
                                        // adapter replaces the old one.
                                        allData = response.getData();
                                        adapter = new RecyclerViewAdapter<ManufacturerModel>(allData, context, table);
                                        rvItems.setAdapter(adapter);
                                    }
                                }else {
                                    swipeRefreshLayout.setRefreshing(false);
                                }
                            }
                            public void onFailure(HTTPResponse error) {
                                swipeRefreshLayout.setRefreshing(false);
                                Utils.alertErrors(context, Utils.getRetrofitError(error, table, context));
                            }
                        });
                    } else {
                        // A failed sign-in only stops the spinner; no error is shown.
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
            // With no connection, the internet-check message is shown and nothing is requested.
            Utils.msgInternetChecks(context);
            swipeRefreshLayout.setRefreshing(false);
        }
    }
    @Override
    public Map<String, String> getFilter() {
        Map<String, String> options = new HashMap<>();
        ArrayList<HashMap<String, Object>> arrayFilter = new ArrayList<>();
        HashMap<String, Object> itemFilter;

        // Filters only when the search box has text. Otherwise an empty filter array is sent.
        if (!search.getQuery().toString().isEmpty()) {
            // A single case-insensitive ILIKE match on the description column; the bound values
            // come from getArrayOfValues.
            String query = table+".description ILIKE ?";
            itemFilter = MivirioClient.getFilterOR(query, MivirioClient.getArrayOfValues(query, search.getQuery().toString()),"", "");
            arrayFilter.add(itemFilter);
        }

        options.put("page", String.valueOf(page));
        options.put("filter", MivirioClient.getJSONArray(arrayFilter));
        options.put("lang", String.valueOf(Utils.getLocaleDevice()));
        // The per-page limit comes from the client, and the server's page count in the metadata
        // reflects it.
        options.put("limit", String.valueOf(MivirioClient.numberDataPages));

        return options;
    }
    @Override
    public void prepareListDataOnline() {
        if (Utils.isConnected(context)) {

            // A pull always does a full reload from page 1. Passing null is fine because only the
            // append path reads the view.
            swipeRefreshLayout.setOnRefreshListener(() -> getData(false, null));

            // Detaches the earlier listener so each new search does not add another one firing
            // load-more.
            if (scrollListener != null) {
                rvItems.removeOnScrollListener(scrollListener);
            }
            scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {

                // The page argument is the listener's own counter and hides the static field.
                // Requests use the class-qualified static page.
                public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                    MivirioLog.i(TAG, "onLoadMore: "+page+" totalItemsCount: "+totalItemsCount);

                    // For example, with totalPages 2, once page 2 has arrived, scrolling further
                    // loads nothing.
                    if (RecyclerViewManufacturerModel.page >= totalPages) {
                        MivirioLog.i(TAG, "Já fez a sincronização de todas as paginas");
                    } else if (Utils.isConnected(context)) {
                        swipeRefreshLayout.setRefreshing(true);
                        // Advanced before getData, so getFilter requests the following page.
                        RecyclerViewManufacturerModel.page = RecyclerViewManufacturerModel.page + 1;
                        getData(true, view);
                    } else {
                        Utils.msgInternetChecks(context);
                    }
                }
            };

            // Adds the scroll listener to RecyclerView
            rvItems.addOnScrollListener(scrollListener);

            getData(false, null);
        } else {
            Utils.msgInternetChecks(context);
        }
    }
    @Override
    public void sendData() {
        Intent data = new Intent();
        Gson gson = new Gson();

        // Sends both the id and the full object serialised by Gson.
        data.putExtra("manufacturer_model_id", itemSelected.getId());
        data.putExtra("manufacturer_model", gson.toJson(itemSelected));

        // Relies on the opener having set a target fragment and request code. That fragment gets
        // the result directly, then the back stack pops.
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, data);
        getFragmentManager().popBackStack();
    }
}
