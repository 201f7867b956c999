/*
 * Loads countries from the server into a searchable list, a page at a time, and returns a tapped
 * country to the target fragment. onCreateView wires the views and calls checkOnlineMode.
 * checkOnlineMode calls prepareListDataOnline, which registers the refresh and scroll listeners
 * and then calls getData. getData signs in and then requests getAllCountries with the map from
 * getFilter. Search submit, clearing and closing reload from page 1, and scrolling loads further
 * pages while page is below totalPages. page, totalPages, sessionUser and databaseHelper are
 * static, so every instance shares them.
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
import com.mivirio.wert.controllers.fragments.historic.TabFilterLogicAssetTreeMovimentation;
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacks;
import com.mivirio.wert.controllers.services.MivirioCallbacksClass;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.interfaces.InterfaceMivirio;
import com.mivirio.wert.interfaces.ListViewMivirio;
import com.mivirio.wert.models.Country;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.FilterRecyclerView;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecyclerViewCountry extends Fragment implements SearchView.OnQueryTextListener,
        SearchView.OnCloseListener, InterfaceMivirio, ListViewMivirio {

    /**
     * Taken from the host activity in onCreateView, so it is null until the view has been created.
     */
    Context context;
    protected static final String TAG = "RecyclerViewCountry";
    /**
     * Reloaded on each onCreateView and handed to setRequestLogin before every sign-in.
     */
    private static SessionUser sessionUser;
    private SearchView search;
    private RecyclerView rvItems;
    private SwipeRefreshLayout swipeRefreshLayout;
    private Button btnClose;
    private RecyclerViewAdapter adapter;
    private List<Country> allData = new ArrayList<>();
    private TextView txtFooter;
    private LinearLayoutManager linearLayoutManager;
    private EndlessRecyclerViewScrollListener scrollListener;
    /**
     * page is the page number that getFilter sends next, and totalPages is read from the response
     * metadata. totalPages is 0 until the first page of a fresh load arrives, which stops scroll
     * loading until then.
     */
    private static int page = 1, totalPages;
    /**
     * Prefixes the searched column and is passed to the adapter, to error message building and to
     * the caller's filter merge.
     */
    private static String table = "countries";
    /**
     * Starts as an empty Country, and a tap replaces it before sendData runs.
     */
    private Country itemSelected = new Country();

    /**
     * Set through setFilterRecyclerView. getFilter merges it into the server filter.
     */
    private FilterRecyclerView _filterRecyclerView = null;

    /**
     * Refreshed on each onCreateView and used to read the session user.
     */
    static DatabaseHelper databaseHelper;

    public void setFilterRecyclerView(FilterRecyclerView filterRecyclerView) {
        _filterRecyclerView = filterRecyclerView;
    }

    public static String getTAG() {
        return TAG;
    }

    public RecyclerViewCountry() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        setHasOptionsMenu(true);
        final View view = inflater.inflate(R.layout.activity_recycler_view, container, false);

        context = getActivity();
        // The helper and session user must exist before checkOnlineMode, because getData signs in
        // with sessionUser.
        databaseHelper = DatabaseHelper.getHelper(context);
        sessionUser = UserDao.getSessionUser(databaseHelper);

        // Runs before loading because getData and getFilter use the views and the search query
        // wired here.
        setFields(view);

        //VERIFICA A CONEXÃO COM A INTERNET
        checkOnlineMode();

        // The position indexes allData, which is the adapter's list. A long press does nothing.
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

        return view;
    }

    @Override
    public boolean onClose() {
        // With the query empty, getFilter adds no name clause and the reload starts from page 1.
        // Returning true tells the SearchView that the close was handled.
        search.setQuery("", true);
        MivirioLog.i(TAG, "onClose: " + search.getQuery().toString());
        checkOnlineMode();
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        MivirioLog.i(TAG, "onQueryTextSubmit: " + query);
        // One- or two-character queries are ignored on submit. Example: "fr" does nothing, while
        // "fra" or an empty query reloads.
        if (query.length() > 2) {
            checkOnlineMode();
        } else if (query.equals("")) {
            checkOnlineMode();
        }

        return true;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        MivirioLog.i(TAG, "onQueryTextChange: " + query);
        // Only clearing the field reloads; other text changes wait for a submit.
        if (query.length() == 0) {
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
        // Right after this the host activity is cast to MainActivity, so this fragment must live
        // inside one.
        btnClose = view.findViewById(R.id.btn_close);
        ((MainActivity) getActivity()).setBackgroundColorButton(view);

        linearLayoutManager = new LinearLayoutManager(context);
        rvItems.setLayoutManager(linearLayoutManager);

        search.setOnQueryTextListener(this);
        search.setOnCloseListener(this);
        if (MivirioApplication.isOnline()) {
            // The submit button is shown only when the application reports being online.
            search.setSubmitButtonEnabled(true);
        }

        // Pops the back stack without notifying the target fragment, so no result is delivered.
        btnClose.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, view);
            getFragmentManager().popBackStack();
        });
    }

    @Override
    public void checkOnlineMode() {
        // Always fetches from the server; prepareListDataLocal is empty.
        prepareListDataOnline();
    }

    @Override
    public void getData(boolean isSyncScroll, RecyclerView rv) {
        // The spinner starts here, and every exit path below turns it off.
        swipeRefreshLayout.setRefreshing(true);
        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            swipeRefreshLayout.setRefreshing(false);
            return;
        }

        // A non-scroll load resets to page 1 with no known page count and empties the shown list
        // before requesting.
        if (!isSyncScroll) {
            page = 1;
            totalPages = 0;
            allData.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        //atualiza o token
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        // The login is set and the client rebuilt before each request, and countries are requested
        // only after sign-in succeeds.
        MivirioClient.getInstance().createClient();
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    // getFilter is evaluated after sign-in, so it uses the page value current at
                    // that moment.
                    MivirioClient.getInstance().getAllCountries(getFilter(), new MivirioCallbacksClass<GenericResponseGet<Country>>() {
                        @Override
                        public void onResponse(GenericResponseGet<Country> result) {
                            if (result.getData() != null) {
                                //dados metadata
                                totalPages = MivirioClient.getInstance().logMetaTable(result.getMeta(), "unknown_online", page);
                                // The footer shows the server's total count, not the number of
                                // loaded rows.
                                txtFooter.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(result.getMeta().getCount())));

                                swipeRefreshLayout.setRefreshing(false);
                                if (isSyncScroll) {
                                    // The size before appending marks where the new rows start.
                                    // Example: 40 rows are shown and 20 arrive, giving
                                    // notifyItemRangeInserted(40, 20), posted to rv to run after
                                    // the scroll callback.
                                    int curSize = adapter.getItemCount();
                                    allData.addAll(result.getData());
                                    int insertedCount = result.getData().size();
                                    rv.post(() -> adapter.notifyItemRangeInserted(curSize, insertedCount));
                                } else {
                                    // A fresh load replaces the list and adapter, so rows from an
                                    // earlier search are dropped.
                                    allData = result.getData();
                                    adapter = new RecyclerViewAdapter<>(allData, context, table);
                                    rvItems.setAdapter(adapter);
                                }
                            } else {
                                // A response without data leaves the list unchanged and only stops
                                // the spinner.
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        }

                        @Override
                        public void onFailure(HTTPResponse error) {
                            // Stops the spinner and alerts with the message that Utils builds from
                            // the error and the table name.
                            swipeRefreshLayout.setRefreshing(false);
                            String errorsMsg = Utils.getRetrofitError(error, table, context);
                            Utils.alertErrors(context, errorsMsg);
                        }
                    });
                } else {
                    // A failed sign-in only stops the spinner, with no alert.
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                swipeRefreshLayout.setRefreshing(false);
                String errorsMsg = Utils.getRetrofitError(error, table, context);
                Utils.alertErrors(context, errorsMsg);
            }
        });
    }

    @Override
    public Map<String, String> getFilter() {
        Map<String, String> fields = new HashMap<>();
        ArrayList<Map<String, String>> filterArray = new ArrayList<>();

        // A search term adds one clause on the country name, countries.name ILIKE ?. Without a
        // term the array stays empty.
        if (!search.getQuery().toString().isEmpty()) {
            String names;
            names = table + ".name ILIKE ?";
            String[] valuesSearch = MivirioClient.getArrayOfValues(names, search.getQuery().toString());
            Map<String, String> filterOR = MivirioClient.getFilterOR(names, valuesSearch, "", "");
            filterArray.add(filterOR);
        }
        fields.put("page", String.valueOf(page));
        // The search clauses, the table and the caller's filter all go to
        // setFilterRecyclerViewOnlineWildCard, and its result is serialized as the filter
        // parameter.
        fields.put("filter", MivirioClient.getInstance().getJSONArray(
                TabFilterLogicAssetTreeMovimentation.setFilterRecyclerViewOnlineWildCard(
                        table, filterArray, _filterRecyclerView)));
        // The device language and the page size complete the query map.
        fields.put("lang", String.valueOf(Utils.getLocaleDevice()));
        fields.put("limit", String.valueOf(MivirioClient.getInstance().numberDataPages));

        return fields;
    }

    @Override
    public void prepareListDataOnline() {
        // When offline, nothing is registered and only the connection message appears.
        if (Utils.isConnected(context)) {
            //swipe refresh
            swipeRefreshLayout.setOnRefreshListener(() -> getData(false, null));

            //paginação scroll
            if (scrollListener != null) {
                // Search reloads come back here, so the previous listener is removed to keep one
                // listener fetching pages.
                rvItems.removeOnScrollListener(scrollListener);
            }
            scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int pageScroll, int totalItemCount, RecyclerView rv) {
                    MivirioLog.i(TAG, "onLoadMore: " + pageScroll + " totalItemsCount: " + totalItemCount);
                    // Stops after the last known page. Example: with totalPages 3, page 3 loads
                    // nothing more.
                    if (page >= totalPages) {
                        MivirioLog.i(TAG, "Já fez a sincronização de todas as paginas");
                    } else {
                        if (Utils.isConnected(context)) {
                            swipeRefreshLayout.setRefreshing(true);
                            // page advances before getData so getFilter requests the next page.
                            page = page + 1;
                            getData(true, rv);
                        } else {
                            Utils.msgInternetChecks(context);
                        }
                    }
                }
            };
            // Adiciona o scroll listener para a recycler view
            rvItems.addOnScrollListener(scrollListener);
            // The first page loads once the listeners are registered.
            getData(false, null);
        } else {
            Utils.msgInternetChecks(context);
        }
    }

    @Override
    public void prepareListDataLocal() {

    }

    @Override
    public void sendData() {
        Intent intent = new Intent();
        Gson gson = new Gson();
        // The caller reads the id under "country_id" and the full row as Gson JSON under
        // "country".
        intent.putExtra("country_id", itemSelected.getId());
        intent.putExtra("country", gson.toJson(itemSelected));
        // Delivered straight to the target fragment's onActivityResult, so a target fragment must
        // be set before this screen is shown. The screen then pops itself.
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
        getFragmentManager().popBackStack();
    }
}
