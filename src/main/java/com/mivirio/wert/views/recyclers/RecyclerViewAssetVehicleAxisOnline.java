/*
 * Lets the user pick an asset vehicle axis from a paged list fetched from the server. Every load
 * first signs in through MivirioClient, then requests one page whose parameters getFilter builds
 * from the search text, the shared filter and the static page counter. A fresh load resets the
 * list and builds a new adapter. Scrolling near the end increments the page and appends rows. A
 * generation counter discards responses from loads that a newer reset has replaced. Tapping a row
 * serializes it with Gson, hands it to the target fragment through onActivityResult and pops the
 * back stack.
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
import com.mivirio.wert.models.AssetVehicleAxis;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.FilterRecyclerView;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecyclerViewAssetVehicleAxisOnline extends Fragment implements SearchView.OnQueryTextListener, SearchView.OnCloseListener {

    protected static final String TAG = "RecyclerViewAssetVehicleAxisOnline";

    private SessionUser sessionUser;
    private SearchView search;
    private Button btnComeback;
    private Context context;
    private TextView txtTotal;
    RecyclerView recyclerView;
    View view;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    RecyclerViewAdapter adapter;
    /**
     * Rows behind the adapter. Fresh loads replace this reference with the response list, and page
     * loads append to that same list, so it always matches what the current adapter shows.
     */
    private List<AssetVehicleAxis> data = new ArrayList<>();
    static DatabaseHelper databaseHelper;
    /**
     * When false, the first row whose code equals "Pneus step" is dropped from each response.
     */
    private boolean searchWithSteps;

    private AssetVehicleAxis itemSelected = new AssetVehicleAxis();
    private EndlessRecyclerViewScrollListener scrollListener;
    /**
     * Incremented on every fresh load. Callbacks capture its value when the request starts and
     * ignore their response once it has moved on.
     */
    private int requestGeneration;

    /**
     * These counters are static, so they are shared by every instance of this fragment. page is
     * the last requested page, starting at 1, and totalPages comes from the response meta.
     */
    private static int page = 1;
    private static int totalPages;
    private static FilterRecyclerView _filterRecyclerView = new FilterRecyclerView();

    public static String getTAG() {
        return TAG;
    }

    public void setSearchWithSteps(boolean searchWithSteps) {
        this.searchWithSteps = searchWithSteps;
    }
    /**
     * Writes the static filter, so the value also applies to later instances until it is replaced.
     */
    public void setFilterRecyclerView(FilterRecyclerView filterRecyclerView) {
        this._filterRecyclerView = filterRecyclerView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_historic_listview, container, false);

        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);
        try {
            // If reading the session fails, sessionUser stays null and is still handed to
            // setRequestLogin on each load.
            sessionUser = UserDao.getSessionUser(databaseHelper);
        } catch (Exception e) {
            Utils.errorShows(e);
        }

        recyclerView = (RecyclerView) view.findViewById(R.id.list_items);

        search = (SearchView) view.findViewById(R.id.search_view);
        search.setVisibility(View.VISIBLE);
        search.setOnQueryTextListener(this);
        search.setOnCloseListener(this);

        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts from page 1 and discards the rows already loaded.
                getAssetVehicleAxis(false, null);
            }
        });

        txtTotal = view.findViewById(R.id.txt_footer_listview);
        txtTotal.setText(String.format(context.getString(R.string.wert_total_of), "0"));

        final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);

        btnComeback = view.findViewById(R.id.btn_comeback);
        btnComeback.setVisibility(View.VISIBLE);
        btnComeback.setText(R.string.wert_close);

        btnComeback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.hideKeyboardView(context, view);
                getFragmentManager().popBackStack();
            }
        });

        // The page argument is the listener's own count. The request uses the fragment's static
        // page, which is incremented before the call so getFilter sends the next page. For
        // example, with page 2 and totalPages 3 it requests page 3, and at page 3 it stops.
        scrollListener = new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, final RecyclerView view) {
                MivirioLog.i(TAG, "onLoadMore: " + page + " totalItemsCount: " + totalItemsCount);
                if (RecyclerViewAssetVehicleAxisOnline.page >= totalPages) {
                    MivirioLog.i(TAG, "Já fez a sincronização de todas as paginas");
                } else {
                    if (Utils.isConnected(context)) {
                        mSwipeRefreshLayout.setRefreshing(true);
                        RecyclerViewAssetVehicleAxisOnline.page++;
                        getAssetVehicleAxis(true, view);
                    } else {
                        Utils.msgInternetChecks(context);
                    }
                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context,recyclerView,new RecyclerItemClickListener.OnItemClickListener() {
            @Override public void onItemClick(View view, int position) {
                Utils.hideKeyboardView(context, view);
                // The position indexes data directly, which relies on data being the list the
                // adapter was built with.
                itemSelected = data.get(position);
                sendData();
            }
            @Override public void onLongItemClick(View view, int position) {

            }
        }));

        ((MainActivity) getActivity()).setBackgroundColorButton(view);

        getAssetVehicleAxis(false, null);
        return view;
    }

    /**
     * Builds the request from the current state. The code ILIKE clause is added only for non-empty
     * search text, followed by the shared filter, the current page and the page size from
     * MivirioClient.
     */
    public Map<String, String> getFilter() {
        Map<String, String> params = new HashMap<>();

        ArrayList filters = new ArrayList();

        // The search text is read when the request is built, so it reflects the query at sign-in
        // completion rather than at the keystroke.
        if (search.getQuery().toString().isEmpty() == false) {
            filters.add(MivirioClient.getFilterOR(
                    "asset_vehicle_axes.code ILIKE ?"
                    , MivirioClient.getArrayOfValues("asset_vehicle_axes.code ILIKE ?", search.getQuery().toString())
                    , ""
                    , ""));
        }

        filters = TabFilterLogicTree.setFilterRecyclerViewOnlineWildCard(
                "asset_vehicle_axes"
                , filters
                , _filterRecyclerView
                , false);

        // The page is taken from the static counter, so callers must set it before the request is
        // built.
        params.put("page", String.valueOf(page));
        params.put("filter", MivirioClient.getJSONArray(filters));
        params.put("lang", String.valueOf(Utils.getLocaleDevice()));
        params.put("limit", String.valueOf(MivirioClient.getInstance().numberDataPages));

        return params;
    }

    /**
     * syncPage true appends the next page and uses the given RecyclerView to post the insert
     * notification. syncPage false resets to page 1 and ignores the view argument.
     */
    private void getAssetVehicleAxis(final boolean syncPage, final RecyclerView recyclerView) {
        mSwipeRefreshLayout.setRefreshing(true);
        if (Utils.isConnected(context) == false) {
            Utils.msgInternetChecks(context);
            mSwipeRefreshLayout.setRefreshing(false);
            return;
        }

        // On a reset, the list is cleared and the adapter notified immediately, so old rows
        // disappear before the new page arrives.
        if (syncPage == false) {
            requestGeneration++;
            page = 1;
            totalPages = 0;
            data.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        // Captured value that the response compares against to detect a newer reset.
        final int generation = requestGeneration;

        // login
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        // Sign-in always precedes the fetch. getFilter runs only after sign-in succeeds.
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(final Boolean success) {
                if (success) {

                    MivirioClient.getInstance().getAssetVehicleAxis(getFilter(), new MivirioCallbacksClass<GenericResponseGet<AssetVehicleAxis>>() {
                        @Override
                        public void onResponse(final GenericResponseGet<AssetVehicleAxis> response) {
                            // A stale response returns without touching the views, leaving the
                            // spinner to the newer load.
                            if (generation != requestGeneration) {
                                return;
                            }

                            if (response != null) {

                                AssetVehicleAxis vehicleRemove = null;
                                // The loop breaks at the first match, so at most one "Pneus step"
                                // row is removed per page.
                                for (AssetVehicleAxis item: response.getData()) {
                                    if (searchWithSteps == false && item.getCode().equals("Pneus step")) {
                                        vehicleRemove = item;
                                        break;
                                    }
                                }

                                if (vehicleRemove != null) {
                                    response.getData().remove(vehicleRemove);
                                }

                                // logMetaTable derives the total page count from the response meta
                                // for the page just loaded.
                                totalPages = MivirioClient.getInstance().logMetaTable(
                                        response.getMeta(),
                                        "unknown_online",
                                        page
                                );
                                // The footer shows the size of this response only. For example,
                                // after appending a second page of 20 rows it still reads 20.
                                txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(response.getData().size())));
                                mSwipeRefreshLayout.setRefreshing(false);

                                if (syncPage == true) {
                                    // The size is captured before addAll so the range starts at
                                    // the old end. For example, 20 existing rows plus 15 new ones
                                    // gives notifyItemRangeInserted(20, 15). This branch relies on
                                    // an adapter that a fresh load created.
                                    final int curSize = adapter.getItemCount();
                                    final int addedCount = response.getData().size();
                                    data.addAll(response.getData());
                                    recyclerView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            adapter.notifyItemRangeInserted(curSize, addedCount);
                                        }
                                    });
                                } else {
                                    // A fresh load swaps in the response list and builds a new
                                    // adapter around it.
                                    data = response.getData();
                                    prepareListData();
                                }
                                return;
                            }
                        }

                        @Override
                        public void onFailure(HTTPResponse error) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    });
                } else {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Creates a new adapter bound to the current data list and attaches it, replacing any previous
     * adapter.
     */
    private void prepareListData() {
        // set the adapter
        adapter = new RecyclerViewAdapter(data, context, "asset_vehicle_axes");
        recyclerView.setAdapter(adapter);
    }

    /**
     * The selected row travels as JSON under "asset_vehicle_axe". A target fragment must have been
     * set, since the result is delivered to it directly before the back stack is popped.
     */
    private void sendData() {
        Intent data = new Intent();
        Gson gson = new Gson();

        data.putExtra(
                "asset_vehicle_axe",
                gson.toJson(itemSelected)
        );

        getTargetFragment().onActivityResult(
                getTargetRequestCode(),
                Activity.RESULT_OK,
                data
        );
        getFragmentManager().popBackStack();;
    }

    @Override
    public boolean onClose() {
        search.setQuery("", true);

        MivirioLog.i(TAG, "onClose: " + search.getQuery().toString());
        getAssetVehicleAxis(false, null);

        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        MivirioLog.i(TAG, "onQueryTextSubmit: " + query);

        // A reload happens only for more than two characters or an empty query. For example, "ab"
        // does nothing, "abc" reloads, and clearing the text reloads.
        if (query.length() > 2) {
            getAssetVehicleAxis(false, null);
        } else if (query.equals("")) {
            getAssetVehicleAxis(false, null);
        }

        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        MivirioLog.i(TAG, "onQueryTextChange: " + newText);

        // The same rule applies on every keystroke. Each reload resets to page 1, and the
        // generation check drops responses from earlier keystrokes.
        if (newText.length() > 2) {
            getAssetVehicleAxis(false, null);
        } else if (newText.equals("")) {
            getAssetVehicleAxis(false, null);
        }

        return true;
    }
}
