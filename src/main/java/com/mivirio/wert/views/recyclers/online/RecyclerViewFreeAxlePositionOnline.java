/*
 * Shows the axle record for the asset vehicle axis held in the filter and returns a chosen wheel
 * position to the target fragment. onCreateView sets up the list, refresh and close button, then
 * calls getFreeAxlePosition. That method signs in, fetches one AssetVehicleAxis by the filter's
 * value and shows it as the only row. Tapping the row builds a position description from a string
 * resource and sends it back as JSON. The filter and the data list are static and shared across
 * instances, while the other state belongs to each fragment.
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
import android.widget.LinearLayout;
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
import com.mivirio.wert.models.AssetVehicleAxis;
import com.mivirio.wert.models.FreeAxlePosition;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.FilterRecyclerView;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Utils;
import com.mivirio.wert.views.recyclers.EndlessRecyclerViewScrollListener;
import com.mivirio.wert.views.recyclers.RecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewFreeAxlePositionOnline extends Fragment {

    protected final static String TAG = "RecyclerViewFreeAxlePositionOnline";

    public static String getTAG() {
        return TAG;
    }

    static DatabaseHelper databaseHelper;
    private SearchView search;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private TextView txtTotal;
    /**
     * Paging counters. totalPages starts at 0 and is reset to 0 by each fresh load, and onLoadMore
     * requests more only while page is below it.
     */
    private int page = 1;
    private int totalPages = 0;
    RecyclerView recyclerView;
    RecyclerViewAdapter adapter;
    private Context context;
    /**
     * Holds at most the one record from the latest successful response.
     */
    private static List<AssetVehicleAxis> data = new ArrayList();
    private Button btnComeback;
    private SessionUser sessionUser;
    View view;
    private FreeAxlePosition selectedItem = null;
    /**
     * This static default is used unless setFilterRecyclerView replaces it. Its
     * getAssetVehicleAxis value is the lookup key for the request.
     */
    private static FilterRecyclerView _filterRecyclerView = new FilterRecyclerView();
    private EndlessRecyclerViewScrollListener scrollListener;

    public void setFilterRecyclerView(FilterRecyclerView filterRecyclerView) {
        this._filterRecyclerView = filterRecyclerView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.free_axle_position_listview, container, false);
        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);
        try {
            sessionUser = UserDao.getSessionUser(databaseHelper);
        } catch (Exception e) {
            Utils.errorShows(e);
        }

        recyclerView = view.findViewById(R.id.list_items);

        // Search
        search = view.findViewById(R.id.search_view);
        // Search is hidden because the screen shows a single fetched record.
        search.setVisibility(View.GONE);

        // Refreshing
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getFreeAxlePosition(false, null);
            }
        });

        // Total txt
        txtTotal = view.findViewById(R.id.txt_footer_listview);
        txtTotal.setVisibility(View.GONE);

        // Background Color Title
        int primaryColor = Utils.checkPrimaryColor(context, sessionUser);
        // The subtitle strip takes the primary colour passed through manipulateColor with factor
        // 0.6.
        int colorDetail = Utils.manipulateColor(primaryColor, 0.6f);
        ((LinearLayout) view.findViewById(R.id.ll_allocated_subtitle))
                .setBackgroundColor(colorDetail);


        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(mLayoutManager);

        btnComeback = view.findViewById(R.id.btn_comeback);
        btnComeback.setVisibility(View.VISIBLE);
        btnComeback.setText(R.string.wert_close);
        btnComeback.setOnClickListener((v) -> {
            Utils.hideKeyboardView(context, v);
            getFragmentManager().popBackStack();
        });

        this.scrollListener = new EndlessRecyclerViewScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {

                MivirioLog.i(TAG, "onLoadMore: " + page + " totalItemsCount: " + totalItemsCount);
                // With page 1 and totalPages 0, this branch only logs and nothing is requested.
                if (RecyclerViewFreeAxlePositionOnline.this.page >= totalPages) {
                    MivirioLog.i(TAG, "Já fez a sincronização de todas as paginas");
                } else {
                    if (Utils.isConnected(context)) {
                        mSwipeRefreshLayout.setRefreshing(true);
                        RecyclerViewFreeAxlePositionOnline.this.page++;
                        getFreeAxlePosition(true, view);
                    } else {
                        Utils.msgInternetChecks(context);
                    }
                }
                // Triggered only when new data needs to be appended to the list
            }
        };
        recyclerView.addOnScrollListener(scrollListener);

        // Primary color to click
        ((MainActivity) getActivity()).setBackgroundColorButton(view);

        getFreeAxlePosition(false, null);

        return view;

    }


    private void getFreeAxlePosition(boolean addPage, RecyclerView view) {

        mSwipeRefreshLayout.setRefreshing(true);

        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            mSwipeRefreshLayout.setRefreshing(false);
            return;
        }

        // A fresh load resets paging and clears the shared list, and notifies the existing adapter
        // so the old row disappears while the request runs.
        if (!addPage) {
            this.page = 1;
            this.totalPages = 0;
            this.data.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    // The response handler does not read addPage or view. Every successful reply
                    // replaces the list with the single returned record.
                    MivirioClient.getInstance().getAssetVehicleAxisById(_filterRecyclerView.getAssetVehicleAxis(), new MivirioCallbacksClass<AssetVehicleAxis>() {
                        @Override
                        public void onResponse(AssetVehicleAxis value) {
                            if (value != null) {

                                // A new one-element list is built and then handed to a new
                                // adapter.
                                data = new ArrayList<>();
                                mSwipeRefreshLayout.setRefreshing(false);
                                data.add(value);
                                prepareListData();
                            } else {
                                mSwipeRefreshLayout.setRefreshing(false);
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
     * Builds a new adapter over data with the "free_axle_position" key. A row tap turns the record
     * into a FreeAxlePosition and returns it.
     */
    private void prepareListData() {

        adapter = new RecyclerViewAdapter(data, context, "free_axle_position");
        adapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onImageViewSecondaryClick(int position) {

            }

            @Override
            public void onItemClick(int position) {
                // This reads the record at index 0, the only row. The tapped position is passed on
                // as the chosen index.
                AssetVehicleAxis assetVehicleAxis = data.get(0);
                // Integer division picks the wheels-per-axle part of the name. For example, 8
                // wheels with type id 4 gives 2, and an adapter selectedPosition of 1 gives
                // "wert_tire_position_2_wheels_pos_1". A type id of zero throws
                // ArithmeticException.
                String textReferenceTire = "wert_tire_position_" + (assetVehicleAxis.getWheelsNumber() / assetVehicleAxis.getVehicleAxisTypeId()) + "_wheels_pos_" + adapter.selectedPosition;
                // getIdentifier returns 0 when no string has that name, and getString(0) then
                // throws Resources.NotFoundException. Every reachable combination therefore needs
                // a matching string resource.
                int textreference = context.getResources().getIdentifier(textReferenceTire, "string", context.getPackageName());
                String textDescription = context.getResources().getString(textreference);
                selectedItem = new FreeAxlePosition(textDescription, position);
                sendData();
            }
        });
        recyclerView.setAdapter(adapter);

    }

    /**
     * Serialises selectedItem with Gson under "free_axle_position", returns it to the target
     * fragment with RESULT_OK and pops this fragment. A target fragment must have been set
     * beforehand.
     */
    private void sendData() {

        Intent intent = new Intent();

        intent.putExtra(String.valueOf("free_axle_position"), new Gson().toJson(selectedItem));

        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
        getFragmentManager().popBackStack();
    }

}
