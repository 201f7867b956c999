/*
 * Shows a searchable, paged list of products fetched from the server and hands the row the user
 * taps back to the fragment that opened it. onCreateView wires the search box, pull-to-refresh and
 * endless scrolling, and each of them calls getProduct. getProduct signs in, requests a page
 * described by getFilter, and then either replaces the list or appends to it. Most state is held
 * in static fields, so the filter, page counter, list and views are shared by every instance and
 * reflect the last view created. The opener must call setFilterRecyclerView and isNewDR before the
 * view is created, because onCreateView loads the first page at once.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.mivirio.wert.R;
import com.mivirio.wert.controllers.MainActivity;
import com.mivirio.wert.controllers.daos.UserDao;
import com.mivirio.wert.controllers.fragments.historic.TabFilterLogicTree;
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacks;
import com.mivirio.wert.controllers.services.MivirioCallbacksClass;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.models.Asset;
import com.mivirio.wert.models.Product;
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

public class RecyclerViewProductOnline extends Fragment implements SearchView.OnQueryTextListener, SearchView.OnCloseListener {
    public static final String TAG = "RecyclerViewProductOnline";
    private static DatabaseHelper databaseHelper;
    /**
     * Holds the rows currently listed. A full reload replaces it, scrolling appends to it, and
     * taps index into it.
     */
    private static List<Product> data = new ArrayList<>();
    private static Context context;
    private static RecyclerView recyclerView;
    private static SearchView search;
    private static RecyclerViewAdapter adapter;
    private static View view;
    private static SessionUser sessionUser;
    private static SwipeRefreshLayout swipeRefreshLayout;
    private static TextView txtTotal;
    /**
     * Set from each response's meta by logMetaTable. It starts at 0, so onLoadMore requests
     * nothing until the first response has arrived.
     */
    private static int totalPages;
    /**
     * Server pages start at 1. getFilter sends this value. The scroll listener advances it, and a
     * full reload (pull-to-refresh, a new search or a reopened picker) sets it back to 1.
     */
    private static int page = 1;
    /**
     * When true, getFilter discards the wildcard clauses and sends area, location and asset
     * clauses instead. The field is static even though an instance method sets it.
     */
    private static boolean _isNewDR;
    /**
     * Filter passed in by the opener. When it is null, the search text is the only clause that can
     * be sent.
     */
    private static FilterRecyclerView _filterRecyclerView;
    private Button btnClose;
    private EndlessRecyclerViewScrollListener scrollListener;
    /**
     * Only checked for null: onLoadMore fetches further pages only when an asset has been set.
     */
    private Asset _asset;
    /**
     * Holds the tapped row until sendData serializes it.
     */
    private Product itemSelected = new Product();

    public void setAsset(Asset asset) {
        this._asset = asset;
    }

    public void setFilterRecyclerView(FilterRecyclerView filterRecyclerView) { _filterRecyclerView = filterRecyclerView; }

    public void isNewDR(boolean isNewDR){this._isNewDR = isNewDR; }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_historic_listview, container, false);
        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);
        // If reading the session fails, the error is shown and sessionUser keeps its previous
        // static value, which the next sign-in then uses.
        try {
            sessionUser = UserDao.getSessionUser(databaseHelper);
        } catch (Exception e) {
            Utils.errorShows(e);
        }
        recyclerView = (RecyclerView) view.findViewById(R.id.list_items);

        search = view.findViewById(R.id.search_view);
        search.setVisibility(View.VISIBLE);
        search.setOnQueryTextListener(this);
        search.setOnCloseListener(this);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        // A pull reloads from page 1 and builds a new adapter.
        swipeRefreshLayout.setOnRefreshListener(() -> getProduct(false, null));

        txtTotal = view.findViewById(R.id.txt_footer_listview);
        // Shows a count of zero until the first response replaces it.
        txtTotal.setText(
                String.format(
                        context.getString(R.string.wert_total_of),
                        "0"));


        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);

        btnClose = view.findViewById(R.id.btn_comeback);
        btnClose.setVisibility(View.VISIBLE);
        btnClose.setText(R.string.wert_close);
        btnClose.setOnClickListener(
                v -> {
                    Utils.hideKeyboardView(context, view);
                    // Leaves without sending any result to the target fragment.
                    getFragmentManager().popBackStack();
                });

        scrollListener = new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // Triggered only when new data needs to be appended to the list
                MivirioLog.i(TAG, "onLoadMore: " + page + " totalItemsCount: " + totalItemsCount);
                // Uses the static page counter, not the listener's own page argument. With
                // totalPages 3, pages 2 and 3 are requested, and the next scroll at page 3 only
                // logs.
                if (RecyclerViewProductOnline.page >= totalPages) {
                    MivirioLog.i(TAG, "Já fez a sincronização de todas as paginas");
                } else {
                    if (Utils.isConnected(context)) {
                        if (_asset != null) {
                            swipeRefreshLayout.setRefreshing(true);
                            // The counter is advanced before the request so getFilter sends the
                            // next page. The scrolled list is passed in so the append can post its
                            // notification to it.
                            RecyclerViewProductOnline.page += 1;
                            getProduct(true, view);
                        }
                    } else {
                        Utils.msgInternetChecks(context);
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
        recyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(
                        context,
                        recyclerView,
                        new RecyclerItemClickListener.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                Utils.hideKeyboardView(context, view);
                                // A tap returns the row at once; there is no separate confirm
                                // step.
                                itemSelected = data.get(position);
                                sendData();

                            }

                            @Override
                            public void onLongItemClick(View view, int position) {
                            }
                        }
                )
        );
        // The first load happens here, so the filter setters must already have been called.
        getProduct(false, null);

        ((MainActivity) getActivity()).setBackgroundColorButton(view);

        return view;
    }

    /**
     * Builds the request parameters from the static filter state, the search text and the page
     * counter. The OR clause list is serialized by getJSONArray and sent as "filter", together
     * with the page, the device language and the page size.
     */
    public static Map<String, String> getFilter() {
        Map<String, String> map = new HashMap<>();
        ArrayList<Map<String, String>> or = new ArrayList<>();

        if (_filterRecyclerView != null) {
            or = TabFilterLogicTree.setFilterRecyclerViewOnlineWildCard("products", or, _filterRecyclerView, false);
        }

        // In this mode the wildcard clauses are dropped and only scope clauses are sent. For
        // example, area id 4 and first location id 9 add "products.area_id IS NULL OR
        // products.area_id = 4" and the matching location clause, so products with no area or
        // location still match.
        if(_isNewDR){
            or.clear();
            if(_filterRecyclerView != null){
                if(_filterRecyclerView.getArea() != null) {
                    or.add(MivirioClient.getFilterOR("products.area_id IS NULL OR products.area_id = " + _filterRecyclerView.getArea().getId(), "", "", ""));
                }

                if(_filterRecyclerView.getFirstLoc() != null){
                    or.add(MivirioClient.getFilterOR("products.location_id IS NULL OR products.location_id = " + _filterRecyclerView.getFirstLoc().getId(), "", "", ""));
                }

                // An asset that has products adds a clause on its active asset_products links.
                // Otherwise, when both area and location are known, one combined area-and-location
                // clause is added.
                if (_filterRecyclerView.getAsset() != null) {
                    if(_filterRecyclerView.getAsset().isHasProducts()){
                        or.add(MivirioClient.getFilterOR("asset_products.asset_id = " + _filterRecyclerView.getAsset().getId() + " AND asset_products.is_active = " + true,"","",""));
                    }else if (_filterRecyclerView.getArea() != null && _filterRecyclerView.getFirstLoc() != null){
                        or.add(MivirioClient.getFilterOR("(products.area_id IS NULL OR products.area_id = " + _filterRecyclerView.getArea().getId() + ") AND ( products.location_id IS NULL OR products.location_id = " + _filterRecyclerView.getFirstLoc().getId() + ")","","",""));
                    }
                }
            }
        }

        // The search clause is added in every mode, after the other clauses. The typed text is
        // passed through getArrayOfValues as the values for the two placeholders.
        if (!search.getQuery().toString().isEmpty()) {
            or.add(MivirioClient.getFilterOR("products.code LIKE ? OR products.description LIKE ?", MivirioClient.getArrayOfValues("products.code LIKE ? OR products.description LIKE ?", search.getQuery().toString()), "", ""));
        }

        // page is read when getFilter runs, so the counter must be set before the request is
        // built.
        map.put("page", String.valueOf(page));
        map.put("filter", MivirioClient.getJSONArray(or));
        map.put("lang", String.valueOf(Utils.getLocaleDevice()));
        map.put("limit", String.valueOf(MivirioClient.numberDataPages));
        return map;
    }

    /**
     * With syncPage true, the next page is appended, and recyclerView is the list passed by the
     * scroll listener. With syncPage false, paging restarts at 1, data is replaced and a new
     * adapter is built; recyclerView may then be null. The no-connection, sign-in-failure and
     * request-failure paths all turn the spinner off.
     */
    private static void getProduct(final boolean syncPage, final RecyclerView recyclerView) {
        swipeRefreshLayout.setRefreshing(true);
        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        if (!syncPage) {
            page = 1;
        }
        // Every load signs in again with the stored session, and the product request is sent only
        // if sign-in reports success.
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    MivirioClient.getInstance().getProduct(getFilter(), new MivirioCallbacksClass<GenericResponseGet<Product>>() {
                        @Override
                        public void onResponse(GenericResponseGet<Product> response) {
                            if (response != null) {
                                // totalPages and the footer count come from the response meta on
                                // both the append and the reload path.
                                totalPages = MivirioClient.logMetaTable(response.getMeta(), "unknown_online", page);
                                txtTotal.setText(
                                        String.format(
                                                context.getString(R.string.wert_total_of),
                                                String.valueOf(response.getMeta().getCount())));

                                swipeRefreshLayout.setRefreshing(false);
                                if (syncPage) {
                                    // The size is taken before addAll so the inserted range starts
                                    // at the old end. For example, 20 rows plus a page of 20
                                    // notifies start 20, count 20.
                                    final int curSize = adapter.getItemCount();
                                    data.addAll(response.getData());
                                    // Posting to the list view runs the notification on a later
                                    // pass of the main thread instead of inside the current
                                    // callback.
                                    recyclerView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            adapter.notifyItemRangeInserted(curSize, (data.size() - curSize));
                                        }
                                    });
                                } else {
                                    // Replaces the static list with the response list;
                                    // prepareListData then builds a new adapter on it.
                                    data = response.getData();
                                    // prepareListData overwrites the footer with the number of
                                    // loaded rows, so the server count is shown again after it.
                                    prepareListData();
                                    txtTotal.setText(
                                            String.format(
                                                    context.getString(R.string.wert_total_of),
                                                    String.valueOf(response.getMeta().getCount())));
                                }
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

    /**
     * Creates a new adapter over the current data and attaches it. The footer is set to the number
     * of loaded rows, which the reload path then overwrites.
     */
    private static void prepareListData() {
        adapter = new RecyclerViewAdapter(data, context, "general_priorities");
        recyclerView.setAdapter(adapter);
        txtTotal.setText(
                String.format(
                        context.getString(R.string.wert_total_of),
                        String.valueOf(data.size())));
    }

    /**
     * Sends the selection as JSON under the key "product_id" straight to the target fragment's
     * onActivityResult with RESULT_OK, then leaves. The opener must have set a target fragment and
     * request code.
     */
    private void sendData(){
        Intent intent = new Intent();
        intent.putExtra("product_id", new Gson().toJson(itemSelected));
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
        getFragmentManager().popBackStack();
    }

    @Override
    public boolean onClose() {
        // Clearing the text can itself trigger onQueryTextChange, which reloads for an empty
        // string, before the explicit reload below.
        search.setQuery("", true);
        MivirioLog.i(TAG, "onClose: " + search.getQuery().toString());
        getProduct(false, null);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        MivirioLog.i(TAG, "onQueryTextSubmit: " + query);
        // Queries of one or two characters are ignored; three or more, or an empty query, reload
        // from page 1. For example, "ab" sends nothing and "abc" filters the list.
        if (query.length() > 2) {
            getProduct(false, null);
        } else if (query.equals("")) {
            getProduct(false, null);
        }
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        MivirioLog.i(TAG, "onQueryTextChange: " + newText);
        // Same rule as on submit, so typing reloads on every keystroke from the third character
        // on.
        if (newText.length() > 2) {
            getProduct(false, null);
        } else if (newText.equals("")) {
            getProduct(false, null);
        }
        return true;
    }
}
