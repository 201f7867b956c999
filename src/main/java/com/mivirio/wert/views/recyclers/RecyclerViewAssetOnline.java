/*
 * Lists the assets of one asset type from the server in pages, with search and extra filters, and
 * returns the tapped asset to the fragment that opened it. Views, list, adapter, page counters and
 * filter are all static, so the static getAsset, getFilter and prepareListData work on whatever
 * the most recent onCreateView stored. getAsset(false) resets to page 1 and replaces the list
 * through prepareListData. The scroll listener calls getAsset(true) to append the next page.
 * requestGeneration makes a response from a superseded fresh load drop itself instead of
 * overwriting newer results.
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
import com.mivirio.wert.models.AssetType;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.FilterRecyclerView;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Classe Responsavel por exibir os recursos online.
 *
 */
public class RecyclerViewAssetOnline extends Fragment implements SearchView.OnQueryTextListener, SearchView.OnCloseListener {

    // LOG
    protected static final String TAG = "RecyclerViewAssetOnline";
    static DatabaseHelper databaseHelper = null;
    /**
     * These static widgets hold the latest created view's instances, and the static loaders read
     * them.
     */
    private static TextView txtTotal;
    private static SwipeRefreshLayout mSwipeRefreshLayout;
    private static SearchView search;
    /**
     * Backs the adapter and is indexed by click position. A fresh load replaces it and an appended
     * page grows it.
     */
    private static List<Asset> data = new ArrayList<>();
    private static SessionUser sessionUser;
    /**
     * page is the page number sent by getFilter; totalPages is the count from the last response,
     * used to stop paging.
     */
    private static int page = 1, totalPages;
    // Incremented by every fresh load, so only the latest request's response updates the list.
    private static int requestGeneration = 0;
    /**
     * Replaced from the "asset_type_id" argument and always sent as an assets.asset_type_id
     * condition.
     */
    static int assetType = AssetType.ASSET;
    static RecyclerView recyclerView;
    private static Button btnComeback;
    /**
     * Starts as an empty filter. The setter below assigns this class-wide field, so its conditions
     * reach every later getFilter call.
     */
    private static FilterRecyclerView _filterRecyclerView = new FilterRecyclerView();
    private static Context context;
    View view;
    static RecyclerViewAdapter adapter;
    private static EndlessRecyclerViewScrollListener scrollListener;


    private Asset itemSelected = new Asset();

    public static String getTAG() {
        return RecyclerViewAssetOnline.TAG;
    }

    public void setFilterRecyclerView(FilterRecyclerView _filterRecyclerView) {
        this._filterRecyclerView = _filterRecyclerView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_historic_listview, container, false);
        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);
        // If the session lookup throws, the error is shown and sessionUser keeps its previous
        // value.
        try {
            sessionUser = UserDao.getSessionUser(databaseHelper);
        } catch (Exception e) {
            Utils.errorShows(e);
        }

        // Arguments must be present; getInt yields 0 when the key is missing.
        assetType = getArguments().getInt("asset_type_id");


        recyclerView = view.findViewById(R.id.list_items);
        search = (SearchView) view.findViewById(R.id.search_view);
        search.setVisibility(View.VISIBLE);
        search.setOnQueryTextListener((SearchView.OnQueryTextListener) this);
        search.setOnCloseListener(this);

        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        ((MainActivity) getActivity()).setBackgroundColorButton(view);

        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        getAsset(false, null);
                    }
                }
        );

        txtTotal = view.findViewById(R.id.txt_footer_listview);
        // The footer shows zero until the first response sets the server count.
        txtTotal.setText(String.format(context.getString(R.string.wert_total_of), "0"));

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);

        btnComeback = view.findViewById(R.id.btn_comeback);
        btnComeback.setVisibility(View.VISIBLE);
        btnComeback.setText(R.string.wert_close);
        btnComeback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideKeyboardView(context, v);
                getFragmentManager().popBackStack();
            }
        });


        // Each created view gets a new listener on its own RecyclerView; the static field keeps
        // only the latest one.
        scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                MivirioLog.i(TAG, "onLoadMore: " + page + " totalItemsCount: " + totalItemsCount);
                // For example, page 3 of 3 stops, while page 2 of 3 fetches page 3.
                if (RecyclerViewAssetOnline.page >= totalPages) {
                    // NÃO REALIZA SINCRONIZAÇÃO
                    MivirioLog.i(TAG, "J\u00e1 fez a sincroniza\u00e7\u00e3o de todas as paginas");
                } else {
                    if (Utils.isConnected(context)) {
                        mSwipeRefreshLayout.setRefreshing(true);
                        // Incremented before getAsset so getFilter asks for the next page.
                        RecyclerViewAssetOnline.page = RecyclerViewAssetOnline.page + 1;
                        getAsset(true, view);
                    } else {
                        Utils.msgInternetChecks(RecyclerViewAssetOnline.context);
                    }
                }
            }

        };
        // Adds the scroll listener to RecyclerView
        recyclerView.addOnScrollListener(scrollListener);


        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                Utils.hideKeyboardView(context, view);
                // position indexes the static data list, which is the adapter's list after a fresh
                // load.
                itemSelected = data.get(position);
                sendData();

            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));

        // Initial load once the listeners are attached.
        getAsset(false, null);

        return view;
    }

    public static Map<String, String> getFilter() {

        Map<String, String> map = new HashMap<>();
        ArrayList<Object> array = new ArrayList<Object>();

        // Non-empty search text becomes an OR condition matching code or description with ILIKE,
        // with the values built from that pattern and the text.
        if (!search.getQuery().toString().isEmpty()) {
            array.add(MivirioClient.getInstance().getFilterOR("assets.code ILIKE ? OR assets.description ILIKE ?",
                    MivirioClient.getInstance().getArrayOfValues("assets.code ILIKE ? OR assets.description ILIKE ?", search.getQuery().toString()), "", ""));
        }
        array.add(MivirioClient.getInstance().getFilter("assets.asset_type_id", assetType + ""));

        // The user's filter tree is merged with the base conditions under the "assets" prefix, and
        // the merged list is serialized as the filter parameter.
        ArrayList<Object> wildCardFilters = TabFilterLogicTree.setFilterRecyclerViewOnlineWildCard("assets", array, _filterRecyclerView, false);

        map.put("page", String.valueOf(page));
        map.put("filter", MivirioClient.getInstance().getJSONArray(wildCardFilters));
        map.put("lang", String.valueOf(Utils.getLocaleDevice()));
        map.put("limit", String.valueOf(MivirioClient.getInstance().numberDataPages));
        return map;
    }


    /**
     * Sign-in always runs first, and the asset request is sent only after sign-in reports success.
     */
    private static void getAsset(boolean syncPage, final RecyclerView rv) {
        mSwipeRefreshLayout.setRefreshing(true);
        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            mSwipeRefreshLayout.setRefreshing(false);
        } else {

            if (!syncPage) {
                // Only fresh loads advance the generation, so page appends keep the current one.
                // For example, a search starts generation 4 and clearing it starts generation 5,
                // so the late response for generation 4 returns early.
                requestGeneration++;
                page = 1;
                totalPages = 0;
                data.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
            // The generation is captured per call, so each callback compares the value from its
            // own start with the current one.
            final int generation = requestGeneration;

            // SINCRONIZACAO
            MivirioClient.getInstance().setRequestLogin(sessionUser, false);
            MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                @Override
                public void onResponse(Boolean success) {
                    if (success)
                        MivirioClient.getInstance().getAsset(getFilter(), new MivirioCallbacksClass<GenericResponseGet<Asset>>() {
                            @Override
                            public void onResponse(GenericResponseGet<Asset> response) {
                                if (generation != requestGeneration) {
                                    return;
                                }
                                // A non-null response is assumed to carry both metadata and data,
                                // since both are dereferenced below.
                                if (response != null) {
                                    totalPages = MivirioClient.getInstance().logMetaTable(response.getMeta(), "unknown_online", page);
                                    txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(response.getMeta().getCount())));
                                    mSwipeRefreshLayout.setRefreshing(false);
                                    if (syncPage) {
                                        // Size is taken before addAll so the inserted range begins
                                        // at the old end, for example (20, 20) for a second page
                                        // of 20. The notification is posted to the view instead of
                                        // running inside the scroll callback.
                                        int curSize = adapter.getItemCount();
                                        data.addAll(response.getData());
                                        rv.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                adapter.notifyItemRangeInserted(curSize, response.getData().size());
                                            }
                                        });
                                    } else {
                                        // A fresh load replaces the list, and prepareListData
                                        // builds a new adapter over it.
                                        data = response.getData();
                                        prepareListData();
                                    }
                                }
                            }

                            @Override
                            public void onFailure(HTTPResponse error) {
                                // Failures here and at sign-in only stop the spinner; no message
                                // is shown.
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                        });
                    else
                        mSwipeRefreshLayout.setRefreshing(false);
                }

                @Override
                public void onFailure(HTTPResponse error) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            });
        }
    }


    private static void prepareListData() {
        adapter = new RecyclerViewAdapter(data, context, "assets");
        recyclerView.setAdapter(adapter);
    }


    /**
     * Sends the asset id and its Gson JSON to the target fragment's onActivityResult with
     * RESULT_OK, then pops this screen. The opener must have set a target fragment.
     */
    private void sendData() {
        Intent intent = new Intent();
        Gson gson = new Gson();
        intent.putExtra("asset_id", itemSelected.getId());
        intent.putExtra("asset", gson.toJson(this.itemSelected));

        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
        getFragmentManager().popBackStack();
    }

    @Override
    public boolean onClose() {
        // Clearing the query drops the search condition, so the reload lists every asset of the
        // type.
        search.setQuery("", true);
        MivirioLog.i(TAG, "onClose: " + search.getQuery().toString());
        getAsset(false, null);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        MivirioLog.i(TAG, "onQueryTextSubmit: " + query);
        // Submit reloads for text longer than two characters or empty text; one or two characters
        // are ignored.
        if (query.length() > 2) {
            getAsset(false, null);
        } else if (query.equals("")) {
            getAsset(false, null);
        }
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        MivirioLog.i(TAG, "onQueryTextChange: " + newText);
        // Typing reloads on every change once the text exceeds two characters, for example both
        // "abc" and "abcd", and the generation check keeps only the last fresh load's response.
        if (newText.length() > 2) {
            getAsset(false, null);
        } else if (newText.equals("")) {
            getAsset(false, null);
        }
        return true;
    }
}
