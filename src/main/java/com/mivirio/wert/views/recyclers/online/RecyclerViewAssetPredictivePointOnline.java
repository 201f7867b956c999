/*
 * Shows a searchable list of predictive points loaded from the server one page at a time, and
 * hands the item the user taps back to the target fragment. onCreateView reads the session user,
 * wires the widgets in setFields, then starts the first load through checkOnlineMode,
 * prepareListDataOnline and getData. getData signs in and then requests the page that getFilter
 * describes. A full load replaces the list and builds a new adapter, while a paged load appends to
 * the same list and notifies the adapter of the added range. The list, widgets and page counters
 * are static fields shared by every instance. Search, closing the search, pull-to-refresh and
 * scrolling all lead into getData.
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
import com.mivirio.wert.controllers.daos.UserDao;
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacks;
import com.mivirio.wert.controllers.services.MivirioCallbacksClass;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.interfaces.InterfaceMivirio;
import com.mivirio.wert.interfaces.ListViewMivirio;
import com.mivirio.wert.models.Asset;
import com.mivirio.wert.models.AssetPredictivePoint;
import com.mivirio.wert.models.configs.DatabaseHelper;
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

public class RecyclerViewAssetPredictivePointOnline extends android.app.Fragment implements SearchView.OnQueryTextListener, SearchView.OnCloseListener, InterfaceMivirio, ListViewMivirio {

    protected static final String TAG = "RecyclerViewAssetPredictivePointOnline";
    private static SearchView search;
    static private SwipeRefreshLayout swipeRefreshLayout;
    View view;
    static RecyclerViewAdapter adapter;
    static RecyclerView recyclerView;
    static DatabaseHelper databaseHelper;
    private static Context context;
    private static TextView txtTotal;
    private static List<AssetPredictivePoint> data = new ArrayList<>();
    /**
     * Set through setAsset before the view is created. getFilter filters by this asset's id, and
     * uses _vehicle only when this is null.
     */
    private static Asset _asset;
    private static Asset _vehicle;
    /**
     * One-based page number sent with every request. onLoadMore advances it, and a full load in
     * getData resets it to 1.
     */
    private static int page = 1;
    /**
     * Last page number reported by the server, taken from logMetaTable after each response. It is
     * 0 until the first response arrives, and onLoadMore stops asking for pages once page reaches
     * it.
     */
    private static int totalPages;
    private static SessionUser sessionUser;
    private static Button btnClose;
    private LinearLayoutManager linearLayoutManager;
    private static EndlessRecyclerViewScrollListener scrollListener;
    /**
     * Replaced on each tap and serialized to JSON by sendData.
     */
    private AssetPredictivePoint itemSelected = new AssetPredictivePoint();

    public void setAsset(Asset asset) {
        _asset = asset;
    }

    public void setVehicle(Asset vehicle) {
        _vehicle = vehicle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_historic_listview, container, false);

        // Stored statically because the later network callbacks and the static prepareListData all
        // use it.
        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);

        try {
            // If this throws, the error is shown and sessionUser keeps whatever value it already
            // held, which getData then passes to setRequestLogin.
            sessionUser = UserDao.getSessionUser(databaseHelper);
        } catch (Exception e) {
            Utils.errorShows(e);
        }

        // Must run before checkOnlineMode, because getData and getFilter use the search view,
        // refresh layout and footer that setFields assigns.
        setFields(view);
        checkOnlineMode();
        return view;
    }

    @Override
    public void setFields(View view) {
        recyclerView = view.findViewById(R.id.list_items);

        search = view.findViewById(R.id.search_view);
        search.setVisibility(View.VISIBLE);
        search.setOnQueryTextListener(this);
        search.setOnCloseListener(this);

        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        // Pulling to refresh does a full reload starting from page 1.
        swipeRefreshLayout.setOnRefreshListener(() -> getData(false, null));

        txtTotal = view.findViewById(R.id.txt_footer_listview);
        // The footer reads zero until the first response replaces it.
        txtTotal.setText(String.format(context.getString(R.string.wert_total_of), "0"));

        linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);

        btnClose = view.findViewById(R.id.btn_comeback);
        btnClose.setVisibility(View.VISIBLE);
        btnClose.setText(R.string.wert_close);
        btnClose.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, view);
            // Leaves without calling the target fragment, so no result is delivered.
            getFragmentManager().popBackStack();
        });

        //LISTENER SCROLL INFINIT SCROLL BY PAGINATE
        scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                MivirioLog.i(TAG, "onLoadMore: " + page + " totalItemsCount: " + totalItemsCount);
                // The listener's own page parameter shadows the static field, so the field is
                // named in full. For example, with page 3 of 3 loaded, no request is made.
                if (RecyclerViewAssetPredictivePointOnline.page >= totalPages) {
                    MivirioLog.i(TAG, "Já fez a sincronização de todas as paginas");
                } else {
                    if (Utils.isConnected(context)) {
                        // Further pages are requested only when an asset or a vehicle is set.
                        if (_asset != null || _vehicle != null) {
                            swipeRefreshLayout.setRefreshing(true);
                            // The counter is advanced before the request so that getFilter sends
                            // the next page. For example, after the first load with totalPages 3,
                            // scrolling sends page 2, then page 3, and then stops.
                            RecyclerViewAssetPredictivePointOnline.page++;
                            getData(true, view);
                        }
                    } else {
                        Utils.msgInternetChecks(context);
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);

        // ITEM CLICK LISTENER SELECTS AND RETURNS THE ITEM
        recyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(context, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int p) {
                        Utils.hideKeyboardView(context, view);
                        // p is the adapter position, which indexes the static data list the
                        // adapter was built over.
                        itemSelected = RecyclerViewAssetPredictivePointOnline.data.get(p);
                        sendData();
                    }

                    @Override
                    public void onLongItemClick(View view, int position) {
                    }
                })
        );

        //SET BACKGROUND COLOR CONFIG DEFAULT SYSTEM THEMES VISUALS
        ((MainActivity) getActivity()).setBackgroundColorButton(view);
    }

    @Override
    public void prepareListDataLocal() {
        //DO NOTHING NESSESARY ONLINE
    }

    @Override
    public void prepareListDataOnline() {
        getData(false, null);
    }

    @Override
    public void checkOnlineMode() {
        prepareListDataOnline();
    }

    public void getData(boolean isPaginate, RecyclerView recyclerView) {
        // The spinner is shown first, and each outcome below turns it off again.
        swipeRefreshLayout.setRefreshing(true);

        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            swipeRefreshLayout.setRefreshing(false);
            return;
        }

        if (!isPaginate) {
            // A full load restarts at page 1 so that a new search or refresh is fetched from the
            // first page.
            RecyclerViewAssetPredictivePointOnline.page = 1;
        }

        // Signs in with the session user before every list request. The list is requested only
        // when sign-in reports success.
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    MivirioClient.getInstance().getAssetPredictivePoint(getFilter(), new MivirioCallbacksClass<GenericResponseGet<AssetPredictivePoint>>() {
                        @Override
                        public void onResponse(GenericResponseGet<AssetPredictivePoint> responseValue) {
                            if (responseValue != null) {
                                // logMetaTable receives the response meta and the current page,
                                // and returns the total page count.
                                totalPages = MivirioClient.getInstance().logMetaTable(responseValue.getMeta(), "unknown_online", page);
                                swipeRefreshLayout.setRefreshing(false);
                                if (isPaginate) {
                                    // The size is read before addAll so the inserted range starts
                                    // at the old end. For example, 20 rows shown and 15 received
                                    // gives notifyItemRangeInserted(20, 15).
                                    int curSize = adapter.getItemCount();
                                    data.addAll(responseValue.getData());
                                    // recyclerView here is the parameter that onLoadMore passed
                                    // in, not the static field. Posting runs the notification
                                    // later, on that view's message queue.
                                    recyclerView.post(() -> adapter.notifyItemRangeInserted(curSize, data.size() - curSize));
                                } else {
                                    // The list reference is replaced, and prepareListData builds a
                                    // new adapter over the new list.
                                    data = responseValue.getData();
                                    prepareListData();
                                }
                                // Set after prepareListData so the footer shows the server's
                                // count rather than the number of rows received.
                                txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(responseValue.getMeta().getCount())));
                            } else {
                                // A null response only stops the spinner and leaves the list as it
                                // was.
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        }

                        @Override
                        public void onFailure(HTTPResponse error) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    });
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    public Map<String, String> getFilter() {
        Map<String, String> options = new HashMap<>();
        List filter = new ArrayList<>();

        // A non-empty query adds a LIKE filter on the description.
        if (!search.getQuery().toString().isEmpty()) {
            filter.add(MivirioClient.getInstance().getFilterLike("asset_predictive_points.description", search.getQuery().toString()));
        }

        if (_asset != null) {
            filter.add(MivirioClient.getInstance().getFilter("asset_predictive_points.asset_id", String.valueOf(_asset.getId())));
        } else if (_vehicle != null) {
            filter.add(MivirioClient.getInstance().getFilter("asset_predictive_points.asset_id", String.valueOf(_vehicle.getId())));
        }

        // The active-only condition is added to every request, whether or not a search or asset
        // filter is present.
        filter.add(MivirioClient.getInstance().getFilterOR("asset_predictive_points.is_active = " + Boolean.TRUE, "", "", ""));

        options.put("page", String.valueOf(RecyclerViewAssetPredictivePointOnline.page));
        options.put("filter", MivirioClient.getInstance().getJSON(filter));
        options.put("lang", String.valueOf(Utils.getLocaleDevice()));
        // Page size comes from MivirioClient.numberDataPages.
        options.put("limit", String.valueOf(MivirioClient.numberDataPages));
        return options;
    }

    /**
     * Builds a fresh adapter over the current static list, so the click handler and the adapter
     * index the same rows.
     */
    private static void prepareListData() {
        adapter = new RecyclerViewAdapter(data, context, "general_priorities");
        recyclerView.setAdapter(adapter);
        // The footer shows the number of rows received, and getData replaces this afterwards with
        // the server's count.
        txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(data.size())));
    }

    @Override
    public void sendData() {
        Intent intent = new Intent();
        // The whole item, not only its id, is sent as JSON under this key.
        intent.putExtra("asset_predictive_point_id", new Gson().toJson(itemSelected));
        // The result goes straight to the target fragment's onActivityResult with RESULT_OK.
        // getTargetFragment returns null unless the caller set a target before showing this
        // fragment.
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
        getFragmentManager().popBackStack();
    }

    @Override
    public boolean onClose() {
        // Clearing the query first means the reload below sends no description filter.
        search.setQuery("", true);
        MivirioLog.i(TAG, "onClose: " + search.getQuery().toString());
        getData(false, null);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        MivirioLog.i(TAG, "onQueryTextSubmit: " + query);
        // Loads only for queries longer than two characters, or for an empty one. For example,
        // "ab" leaves the list unchanged, while "abc" reloads from page 1.
        if (query.length() > 2) {
            getData(false, null);
        } else if (query.equals("")) {
            getData(false, null);
        }
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        MivirioLog.i(TAG, "onQueryTextChange: " + newText);
        // The same threshold is applied on every keystroke, so each change that leaves more than
        // two characters starts a full reload.
        if (newText.length() > 2) {
            getData(false, null);
        } else if (newText.equals("")) {
            getData(false, null);
        }
        return true;
    }
}
