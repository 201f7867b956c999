/*
 * Shows a searchable, paged list of tires from the server and lets the user pick one. onCreateView
 * wires up the search box, swipe refresh, endless scrolling and item taps, then asks getTire for
 * page one. getTire signs in, sends the map built by getFilter, and then either replaces the list
 * or appends a page to it. The setters, the list, the page counters and the flags are static
 * fields, so all instances share them and each fetch reads them afresh. A tap either opens a
 * measurement screen for the tire or sends the tire as JSON to the target fragment and closes this
 * list.
 */
package com.mivirio.wert.views.recyclers;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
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
import com.mivirio.wert.controllers.fragments.online.TabTirePredictiveMeasurementOnline;
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacks;
import com.mivirio.wert.controllers.services.MivirioCallbacksClass;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.models.AssetVehicleAxis;
import com.mivirio.wert.models.PermissionUserGroupDevice;
import com.mivirio.wert.models.Tire;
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
 * Acts as its own search listener, so changing, submitting or closing the query restarts the list
 * from page one.
 */
public class RecyclerViewTireOnline extends Fragment implements SearchView.OnQueryTextListener, SearchView.OnCloseListener {

    protected static final String TAG = "RecyclerViewTireOnline";
    public static String getTAG() {
        return TAG;
    }

    private DatabaseHelper databaseHelper;
    private View view;
    private Tire itemSelected = new Tire();

    private Context context;
    /**
     * Loaded in onCreateView and passed to the sign-in that runs before every fetch; if loading
     * throws, the error is shown and the previous value is kept.
     */
    private static SessionUser sessionUser;

    private TextView txtTotal;
    private Button btnComeback;
    private RecyclerView recyclerView;
    private RecyclerViewAdapter adapter;
    private EndlessRecyclerViewScrollListener scrollListener;
    private SearchView search;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * page is 1-based and is sent with each request; totalPages comes from the last response's
     * meta and is 0 until one arrives, so no further page loads before the first reply.
     */
    private static int totalPages, page = 1;
    private static boolean _isTireMeasurement;
    /**
     * A null _isSpareTire means getFilter adds no spare-tire condition at all.
     */
    private static Boolean _isAllocated = false, _isSpareTire;
    private static AssetVehicleAxis _assetVehicleAxis = null;
    /**
     * Defaults to true, so the list holds only tires with an asset id unless this is turned off or
     * the filter tree already constrains asset_id.
     */
    private static Boolean _assetIdNotNull = true;
    private static List<Tire> data = new ArrayList<>();
    private static FilterRecyclerView _filterRecyclerView = new FilterRecyclerView();
    /**
     * Bumped on every full reload; callbacks compare it with the value they captured and drop
     * their reply if a newer reload has started.
     */
    private static int requestGeneration = 0;

    public RecyclerViewTireOnline() {
    }

    public void isTireMeasurement(boolean isTireMeasurement) {
        _isTireMeasurement = isTireMeasurement;
    }

    public static void setIsSpareTire(Boolean isSpareTire) {
        _isSpareTire = isSpareTire;
    }


    public void setFilterRecyclerView(FilterRecyclerView filterRecyclerView) {
        _filterRecyclerView = filterRecyclerView;
    }

    public void isAllocated(Boolean isAllocated) {
        _isAllocated = isAllocated;
    }


    public void tires(AssetVehicleAxis assetVehicleAxis) {
        _assetVehicleAxis = assetVehicleAxis;
    }

    public void setAssetIdNotNull(Boolean assetIdNotNull) {
        _assetIdNotNull = assetIdNotNull;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout supplies the list, search view, footer counter, swipe layout and close button
        // looked up below.
        view = inflater.inflate(R.layout.fragment_historic_listview, container, false);
        MivirioLog.i(TAG, "onCreateView");
        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);
        try {
            sessionUser = UserDao.getSessionUser(databaseHelper);
        } catch (Exception ex) {
            Utils.errorShows(ex);
        }
        recyclerView = view.findViewById(R.id.list_items);
        search = view.findViewById(R.id.search_view);
        search.setVisibility(View.VISIBLE);
        search.setOnQueryTextListener(this);
        search.setOnCloseListener(this);

        mSwipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull to refresh always restarts from page one rather than reloading the
                // current page.
                getTire(false, null);
            }
        });
        txtTotal = view.findViewById(R.id.txt_footer_listview);
        // Shows a total of 0 until the first response sets the server's count.
        txtTotal.setText(String.format(context.getString(R.string.wert_total_of), "0"));
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(mLayoutManager);

        btnComeback = view.findViewById(R.id.btn_comeback);
        btnComeback.setVisibility(View.VISIBLE);
        btnComeback.setText(R.string.wert_close);
        btnComeback.setOnClickListener(view -> {
            Utils.hideKeyboardView(context, view);
            // Popping the back stack closes the list without sending any result to the target
            // fragment.
            getFragmentManager().popBackStack();
        });

        scrollListener = new EndlessRecyclerViewScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore(int pg, int totalItemsCount, RecyclerView view) {
                MivirioLog.i(TAG, "onLoadMore: " + pg + " totalItemsCount: " + totalItemsCount);
                // Triggered only when new data needs to be appended to the list
                if (page >= totalPages) {
                    MivirioLog.i(TAG, "Já fez a sincronização de todas as paginas");
                } else {
                    if (Utils.isConnected(context)) {
                        mSwipeRefreshLayout.setRefreshing(true);
                        // page is advanced before the request so getFilter sends the new number;
                        // each failure path in getTire moves it back.
                        page++;
                        getTire(true, view);
                    } else {
                        Utils.msgInternetChecks(context);
                    }
                }
            }
        };

        recyclerView.addOnScrollListener(scrollListener);

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(final View view, int position) {
                // Detectou um clique em um item da lista
                Utils.hideKeyboardView(context, view);
                // position indexes the static list, which is the same list the current adapter was
                // built on.
                itemSelected = data.get(position);
                if (_isTireMeasurement) {
                    final TabTirePredictiveMeasurementOnline fragmentOnline = new TabTirePredictiveMeasurementOnline();
                    fragmentOnline.setTire(itemSelected);
                    // The measurement screen is added on top of this list, which stays on the back
                    // stack beneath it.
                    transactionRecyclerView(fragmentOnline);
                } else {
                    sendData();
                }
            }

            @Override
            public void onLongItemClick(View view, int position) {
            }
        }));

        final MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.setBackgroundColorButton(view);

        getTire(false, null);

        return view;
    }

    /**
     * Uses add rather than replace, and the back-stack entry lets the back action return to this
     * list.
     */
    private void transactionRecyclerView(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.fragment_layout, fragment);
        fragmentTransaction.addToBackStack(fragment.getTag()).commit();
    }

    /**
     * The action bar title is changed only in measurement mode; otherwise it is left as it was.
     */
    public void setTitle() {
        MivirioLog.i(TAG, "setTitle");
        if (_isTireMeasurement) {
            final MainActivity mainActivity = (MainActivity) getActivity();
            mainActivity.setActionBarTitle(context.getString(R.string.wert_title_tire_measurement), PermissionUserGroupDevice.MENU_TIRE_PREDICTIVE_MEASUREMENT);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MivirioLog.i(TAG, "onResume");
        setTitle();
    }

    @Override
    public void onPause() {
        super.onPause();
        MivirioLog.i(TAG, "onPause");
    }

    /**
     * Reads this list's search query and the shared static state: flags, filter tree and current
     * page. The search view must already be inflated.
     */
    public Map<String, String> getFilter() {

        Map<String, String> paramsMap = new HashMap<>();
        ArrayList<Map<String, String>> filtersUsedList = new ArrayList<>();

        // The typed text becomes a LIKE condition on the tire code.
        if (!search.getQuery().toString().isEmpty()) {
            filtersUsedList.add(MivirioClient.getFilterOR("tires.code LIKE ?",
                    MivirioClient.getArrayOfValues("tires.code LIKE ?",
                            search.getQuery().toString()), "", ""));
        }

        // The spare-tire condition is skipped in measurement mode even when _isSpareTire is set.
        if (_isSpareTire != null && (!_isTireMeasurement)) {
            filtersUsedList.add(MivirioClient.getFilter("tires.is_spare_tire", String.valueOf(_isSpareTire ? 1 : 0)));
        }

        // The filter tree returns the list that is used from here on, with its conditions added to
        // the ones built above.
        filtersUsedList = TabFilterLogicTree.setFilterRecyclerViewOnlineWildCard("tires", filtersUsedList, _filterRecyclerView, false);

        // The not-null asset_id condition is added only when the filter tree has not already
        // placed a condition on tires.asset_id, so the two never clash.
        if (_assetIdNotNull) {
            Boolean filterExist = false;
            for (Map<String, String> getFilter : filtersUsedList) {
                if (getFilter.get("property").equals("tires.asset_id")) {
                    filterExist = true;
                    break;
                }
            }

            if (!filterExist) {
                filtersUsedList.add(MivirioClient.getFilter("tires.asset_id", "", "NOTNULL"));
            }
        }

        if (_isAllocated) {
            filtersUsedList.add(MivirioClient.getFilter("tires.is_allocated", String.valueOf(_isAllocated ? 1 : 0)));
        }

        // Excludes each tire already on the axis; an axis holding tires 7 and 9 adds two
        // conditions, id != 7 and id != 9.
        if (_assetVehicleAxis != null) {
            final List<Tire> tires = _assetVehicleAxis.getTires();
            for (Tire tire : tires) {
                filtersUsedList.add(MivirioClient.getFilter("tires.id", String.valueOf(tire.getId()), "!="));
            }
        }

        // Sends the static page value, which a next-page load has already incremented.
        paramsMap.put("page", String.valueOf(page));
        paramsMap.put("filter", MivirioClient.getJSONArray(filtersUsedList));
        paramsMap.put("lang", String.valueOf(Utils.getLocaleDevice()));
        paramsMap.put("limit", String.valueOf(MivirioClient.numberDataPages));

        return paramsMap;

    }


    private void getTire(boolean isNextDataPage, RecyclerView recyclerView) {
        // The spinner is turned on first; the offline return and every failure path below turn it
        // off again.
        mSwipeRefreshLayout.setRefreshing(true);
        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            mSwipeRefreshLayout.setRefreshing(false);
            return;
        }

        // A full reload resets paging and empties the shown list at once, so stale rows do not
        // stay visible while the request runs.
        if (!isNextDataPage) {
            requestGeneration++;
            page = 1;
            totalPages = 0;
            data.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        // Next-page loads do not bump the counter, so they share the generation of the reload that
        // preceded them.
        final int generation = requestGeneration;

        // Sign-in runs before every fetch. The tire request is sent only when it reports a
        // logged-in session. Every failure path of the current request turns off the refresh spinner.
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    final MivirioClient m = MivirioClient.getInstance();
                    m.getTire(getFilter(), new MivirioCallbacksClass<GenericResponseGet<Tire>>() {
                        @Override
                        public void onResponse(GenericResponseGet<Tire> response) {
                            // Drops the reply when a newer full reload has started since this
                            // request was sent.
                            if (generation != requestGeneration) {
                                return;
                            }
                            if (response != null) {
                                // Stores the page count from the response meta; once page reaches
                                // it, onLoadMore stops fetching.
                                totalPages = MivirioClient.logMetaTable(response.getMeta(), "unknown_online", page);
                                txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(response.getMeta().getCount())));
                                mSwipeRefreshLayout.setRefreshing(false);
                                if (isNextDataPage) {
                                    // The start index is read before addAll; with 20 rows shown
                                    // and 20 added, rows 20 to 39 are reported as inserted.
                                    final int curSize = adapter.getItemCount();
                                    final int addedCount = response.getData().size();
                                    data.addAll(response.getData());
                                    // The notification is posted to the list view, so it runs in a
                                    // later message-loop pass rather than inside the callback.
                                    recyclerView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            adapter.notifyItemRangeInserted(curSize, addedCount);
                                        }
                                    });
                                } else {
                                    // Swaps the static list for the response's list and builds a
                                    // fresh adapter over it, so later appends go into the list the
                                    // adapter shows.
                                    data = response.getData();
                                    prepareListData();
                                }
                            }
                        }

                        @Override
                        public void onFailure(HTTPResponse error) {
                            if (generation != requestGeneration) {
                                return;
                            }
                            // Undoes the increment made in onLoadMore, so a later scroll asks for
                            // the same page again.
                            if (isNextDataPage) page--;
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    });
                } else {
                    // This branch runs when sign-in answers without success; it uses the same
                    // stale check and rollback as the failure callbacks.
                    if (generation != requestGeneration) {
                        return;
                    }
                    if (isNextDataPage) page--;
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                if (generation != requestGeneration) {
                    return;
                }
                if (isNextDataPage) page--;
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    private void prepareListData() {
        // A new adapter is created on every full reload over the current static list; the last
        // argument selects the tire row type.
        adapter = new RecyclerViewAdapter<>(data, context, "tires");
        recyclerView.setAdapter(adapter);
    }

    private void sendData() {
        final Intent intent = new Intent();
        // Serializes the whole selected tire with Gson under the key "tire".
        intent.putExtra("tire", (new Gson()).toJson(itemSelected));
        // Delivers the result straight to the fragment registered with setTargetFragment, using
        // its request code, then closes this list.
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
        getFragmentManager().popBackStack();
    }

    @Override
    public boolean onClose() {
        // Clearing the query before getTire makes getFilter leave out the code condition.
        search.setQuery("", true);
        MivirioLog.i(TAG, "onClose: " + search.getQuery().toString());
        getTire(false, null);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String newText) {
        MivirioLog.i(TAG, "onQueryTextSubmit: " + newText);
        // A query must have at least three characters to reload; "ab" does nothing, "abc" reloads,
        // and an empty query reloads the full list.
        if (newText.length() > 2) {
            getTire(false, null);
        } else if (newText.equals("")) {
            getTire(false, null);
        }
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        MivirioLog.i(TAG, "onQueryTextChange: " + newText);
        // Each keystroke past two characters starts a new reload, and the generation counter
        // discards the replies to the earlier ones.
        if (newText.length() > 2) {
            getTire(false, null);
        } else if (newText.equals("")) {
            getTire(false, null);
        }
        return true;
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        MivirioLog.e(TAG, "onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
    }

}
