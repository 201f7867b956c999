/*
 * Shows a vehicle's tires in one of two modes picked by a radio group: a searchable, paged list of
 * tires, or a list of axles with their tires plus a two-column grid of spare tires that sit on no
 * axle. Every load calls setRequestLogin and getSignIn on MivirioClient first, then runs the query
 * with parameters from getFilter or getFilterSpareTire. Data lists, page counters and most widgets
 * are static fields, so they are shared by every instance of the fragment. Tapping a listed tire
 * either opens TabTirePredictiveMeasurementOnline on top or sends the tire back as JSON to the
 * target fragment and closes this one.
 */
package com.mivirio.wert.controllers.fragments.tire_measurement;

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
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.GridLayoutManager;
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
import com.mivirio.wert.views.recyclers.EndlessRecyclerViewScrollListener;
import com.mivirio.wert.views.recyclers.RecyclerItemClickListener;
import com.mivirio.wert.views.recyclers.RecyclerViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Search callbacks drive only the list mode. Since nearly all fields are static, a second instance
 * rebinds the same widget and list fields that the first one used.
 */
public class TireMeasurementMainFragment  extends Fragment implements SearchView.OnQueryTextListener, SearchView.OnCloseListener  {
    // region Global Variables
    static RecyclerViewAdapter adapter;
    /**
     * Replaced by a new adapter each time prepareListDataSpareTire runs, so it never holds an
     * older list.
     */
    static RecyclerViewAdapter adapterSpareTire;
    protected static final String TAG = "TireMeasurementMainFragment";
    View view;
    static RecyclerView recyclerViewAxle;
    static RecyclerView recyclerView;
    static RecyclerView recyclerViewSpareTire;
    private static Context context;
    /**
     * Tires of list mode. A fresh load swaps in the response's list, so the adapter must be
     * rebuilt after that; paging instead appends to this same list, which the current adapter
     * already holds.
     */
    private static List<Tire> data = new ArrayList<>();
    /**
     * Every tire returned by the spare-tire query. It feeds both the per-axle tire lists and the
     * spare-tire grid, and getAxles reads whether it is empty to decide whether to fetch it.
     */
    private static List<Tire> dataSpareTire = new ArrayList<>();
    /**
     * Only axles whose wheel count is not null are kept here. The axle adapter reads this list
     * directly.
     */
    private static List<AssetVehicleAxis> dataAxle = new ArrayList<>();
    private static TextView txtTotal;
    private Tire itemSelected = new Tire();
    /**
     * Boxed on purpose: null means getFilter adds no tires.is_spare_tire condition at all.
     */
    private static Boolean _isSpareTire;
    /**
     * Chooses what a tap in the list does and whether setTitle sets the action bar title. It is
     * static, so the setter affects every instance.
     */
    private static boolean _isTireMeasurement = false;
    public static LinearLayout detailedView;
    public static LinearLayout listedView;
    private RadioButton radioViewModeList;
    private RadioButton radioViewModeAxles;
    private RadioGroup radioGroupViewMode;
    private static Button btnComeback;
    private static SearchView search;
    private static SwipeRefreshLayout mSwipeRefreshLayout;
    private static SwipeRefreshLayout mSwipeRefreshLayoutDetailed;
    /**
     * Page counter for list mode, starting at 1. Paging stops once page reaches totalPages, which
     * comes from the response meta.
     */
    private static int page = 1;
    private static int totalPages = 0;
    static DatabaseHelper databaseHelper;
    private static SessionUser sessionUser;
    /**
     * Holds the outside filter criteria, including the asset that axle mode uses. It must be set
     * before onCreateView, because the first axle load runs at the end of that method.
     */
    private static FilterRecyclerView _filterRecyclerView = new FilterRecyclerView();
    private static EndlessRecyclerViewScrollListener scrollListener;
    private static EndlessRecyclerViewScrollListener scrollListenerDetailed;
    LinearLayout llAllocatedSubtitle;
    //endregion
    public static String getTAG() {
        return TAG;
    }

    /**
     * Writes a static flag, so it must be called before the list is shown and the title is set.
     */
    public void isTireMeasurement(boolean isTireMeasurement) {
        _isTireMeasurement = isTireMeasurement;
    }
    public static void setIsSpareTire(Boolean isSpareTire) {
        _isSpareTire = isSpareTire;
    }
    public TireMeasurementMainFragment() {
    }
    public void setFilterRecyclerView(FilterRecyclerView value) {
        _filterRecyclerView = value;
    }
    //region CicleLife
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds the whole screen, starts in axle mode and ends by loading the axles. Every static
        // widget field is rebound here to the new view.
        view = inflater.inflate(R.layout.fragment_tire_measurement_activity, container, false);
        MivirioLog.i(TAG, "onCreateView");
        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);
        try {
            // If reading the session fails, the static sessionUser keeps whatever value it had
            // before, and that value is later passed to setRequestLogin.
            sessionUser = UserDao.getSessionUser(databaseHelper);
        } catch (Exception e) {
            Utils.errorShows(e);
        }

        //get widgets
        recyclerView = (RecyclerView) view.findViewById(R.id.list_items);
        recyclerViewAxle = (RecyclerView) view.findViewById(R.id.list_items_detailed);
        recyclerViewSpareTire = (RecyclerView) view.findViewById(R.id.list_items_spare_tire);
        recyclerViewSpareTire.setNestedScrollingEnabled(false);
        recyclerViewAxle.setNestedScrollingEnabled(false);
        search = (SearchView) view.findViewById(R.id.search_view);
        // The search box only filters list mode, so it stays hidden while the screen opens in axle
        // mode.
        search.setVisibility(View.GONE);
        search.setOnQueryTextListener(this);
        search.setOnCloseListener(this);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Pull-to-refresh in the list restarts from page 1 and clears the current
                        // rows.
                        getTire(false, null);
                    }
                }
        );
        mSwipeRefreshLayoutDetailed = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout_detailed);
        mSwipeRefreshLayoutDetailed.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Reloads only the axles. getAxles clears dataSpareTire, so its response
                        // usually goes on to fetch the spare tires as well.
                        getAxles();
                    }
                }
        );
        txtTotal = (TextView) view.findViewById(R.id.txt_footer_listview);
        txtTotal.setText(String.format(context.getString(com.mivirio.wert.R.string.wert_total_of), "0"));
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        LinearLayoutManager layoutManagerAxle = new LinearLayoutManager(context);
        recyclerViewAxle.setLayoutManager(layoutManagerAxle);
        // Spare tires are laid out two per row.
        GridLayoutManager layoutManagerSpareTire= new GridLayoutManager(context, 2);
        recyclerViewSpareTire.setLayoutManager(layoutManagerSpareTire);
        btnComeback = (Button) view.findViewById(R.id.btn_comeback);
        btnComeback.setVisibility(View.VISIBLE);
        btnComeback.setText(com.mivirio.wert.R.string.wert_close);

        //events on click
        btnComeback.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Utils.hideKeyboardView(context, view);
                // Closes this fragment without sending anything back to the fragment that opened
                // it.
                getFragmentManager().popBackStack();
            }
        });

        radioGroupViewMode = (RadioGroup)view.findViewById(R.id.group_mode_view);
        this.radioViewModeList = (RadioButton)view.findViewById(R.id.radio_list);
        this.radioViewModeAxles = (RadioButton) view.findViewById(R.id.radio_axle);
        detailedView = (LinearLayout)view.findViewById(R.id.detailed_view_mode);
        listedView = (LinearLayout)view.findViewById(R.id.list_view_mode);
        llAllocatedSubtitle = (LinearLayout) view.findViewById(R.id.ll_allocated_subtitle);

        // Axle mode is the starting state, which matches the getAxles call at the end of
        // onCreateView.
        detailedView.setVisibility(View.VISIBLE);
        listedView.setVisibility(View.GONE);
        radioViewModeAxles.setChecked(true);
        radioViewModeList.setChecked(false);

        int primaryColorDark = Utils.checkPrimaryColor(context, sessionUser);
        // The subtitle colour is computed from the user's primary colour with a factor of 0.6.
        int colorDetailed = Utils.manipulateColor(primaryColorDark, 0.6f);
        llAllocatedSubtitle.setBackgroundColor(colorDetailed);

        radioGroupViewMode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if ( radioGroupViewMode.getCheckedRadioButtonId() == R.id.radio_list )  {
                    detailedView.setVisibility(View.GONE);
                    listedView.setVisibility(View.VISIBLE);
                    search.setVisibility(View.VISIBLE);
                    getTire(false,null);
                }else {
                    search.setVisibility(View.GONE);
                    detailedView.setVisibility(View.VISIBLE);
                    listedView.setVisibility(View.GONE);
                    // Both requests run at the same time. Whichever response arrives while the
                    // other list is already filled does the matching of tires to axles.
                    getAxles();
                    getSpareTire();
                }
            }
        });

        // The page argument of onLoadMore is ignored; the static counter is used instead. For
        // example, with totalPages 3 and page 1, page becomes 2 and getTire(true, view) fetches
        // it. If that fetch fails, page goes back to 1.
        scrollListener = new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                MivirioLog.i(TAG, "onLoadMore: " + page + " totalItemsCount: " + totalItemsCount);
                if (TireMeasurementMainFragment.page >= totalPages) {
                    MivirioLog.i(TAG, "Já fez a sincronização de todas as paginas");
                } else {
                    if (Utils.isConnected(context)) {
                        mSwipeRefreshLayout.setRefreshing(true);
                        TireMeasurementMainFragment.page++;
                        getTire(true, view);
                    } else {
                        Utils.msgInternetChecks(context);
                    }
                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);

        //events on click
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override public void onItemClick(View view, int position) {
                Utils.hideKeyboardView(context, view);

                // The position indexes data, so data must be the same list the adapter shows.
                itemSelected = data.get(position);

                // In measurement mode the tapped tire opens a new tab on top. Otherwise it is
                // returned to the fragment that opened this one.
                if (TireMeasurementMainFragment._isTireMeasurement){
                    TabTirePredictiveMeasurementOnline multiWheel = new TabTirePredictiveMeasurementOnline();
                    multiWheel.setTire(itemSelected);
                    transactionRecyclerView(multiWheel);
                }else {
                    sendData();
                }
            }

            @Override public void onLongItemClick(View view, int position) {
            }
        }));

        ((MainActivity)getActivity()).setBackgroundColorButton(view);

        //run function
        getAxles();
        return view;
    }

    /**
     * Adds rather than replaces, so this fragment stays below the new one. The new fragment's tag
     * is still null here, because it hasn't been added yet, so the back-stack entry has no name.
     */
    private void transactionRecyclerView(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.fragment_layout, fragment);
        fragmentTransaction.addToBackStack(fragment.getTag()).commit();
    }

    //region override functions
    public void setTitle() {
        MivirioLog.i(TAG, "setTitle");
        // Outside measurement mode the action bar title is left unchanged.
        if (_isTireMeasurement) {
            String title = context.getString(com.mivirio.wert.R.string.wert_title_tire_measurement);
            ((MainActivity) getActivity()).setActionBarTitle(title, PermissionUserGroupDevice.MENU_TIRE_PREDICTIVE_MEASUREMENT);
        }
    }

    @Override
    public void onResume(){
        super.onResume();
        MivirioLog.i(TAG, "onResume");

        setTitle();
    }

    @Override
    public void onPause(){
        super.onPause();
        MivirioLog.i(TAG, "onPause");

    }

    //endregion

    public Map<String, String> getFilter() {
        Map<String, String> filters = new HashMap<>();

        List<Map<String, String>> filter;

        ArrayList filterWhere = new ArrayList<>();

        String whereSearchText = "";
        String whereSearchIsSpareTire = "";
        String[] arrayValuesSearchText = {};

        if (radioViewModeList.isChecked()) {
            // A non-empty query becomes a LIKE condition on tires.code, with its values formatted
            // by MivirioClient.getArrayOfValues.
            if (!search.getQuery().toString().isEmpty()) {
                whereSearchText = "tires.code LIKE ?";
                arrayValuesSearchText = MivirioClient.getArrayOfValues(whereSearchText, search.getQuery().toString());
                filterWhere.add(MivirioClient.getFilterOR(whereSearchText, arrayValuesSearchText, "", ""));
            }

            // The spare-tire condition is sent as "1" or "0", and never in measurement mode.
            if (_isSpareTire != null && !_isTireMeasurement) {
                filterWhere.add(MivirioClient.getFilter("tires.is_spare_tire", _isSpareTire ? "1" : "0"));
            }
            filter = TabFilterLogicTree.setFilterRecyclerViewOnlineWildCard("tires", filterWhere, _filterRecyclerView, false);

            boolean contains = false;

            //Validação caso não tenha nenhum asset_id nullo na query da api
            for (Map m : filter)
            {
                if (m.get("property").equals("tires.asset_id"))
                {
                    contains = true;
                    break;
                }
            }
            if (!contains)
            {
                filter.add(MivirioClient.getFilter("tires.asset_id", "", "NOTNULL"));
            }
        } else {
            if (_filterRecyclerView.getAsset() != null) {
                // The asset id is written straight into the condition text rather than passed as a
                // bound value.
                filterWhere.add(MivirioClient.getFilterOR(("asset_vehicle_axes.asset_id = " + _filterRecyclerView.getAsset().getId()), "", "", ""));
            }

            filter = TabFilterLogicTree.setFilterRecyclerViewOnlineWildCard("asset_vehicle_axes", filterWhere, _filterRecyclerView, false);

            ArrayList<Map<String, String>> listSort = new ArrayList<Map<String,String>>();
            // Axles come back in ascending sequence order.
            listSort.add(MivirioClient.getSort("asset_vehicle_axes.sequence","ASC"));
            filters.put("sort", MivirioClient.getJSON(listSort));
        }

        // The shared static page counter is sent in both modes.
        filters.put("page", String.valueOf(page));
        filters.put("filter", MivirioClient.getJSONArray(filter));
        filters.put("lang", String.valueOf(Utils.getLocaleDevice()));
        filters.put("limit", String.valueOf(MivirioClient.numberDataPages));

        return filters;
    }

    /**
     * Spare-tire query parameters: always page 1 and the same limit as the list, so only the first
     * page of tires is ever fetched. Search text and the spare flag are not included; the shared
     * filter is applied through the non-wildcard helper.
     */
    public Map<String, String> getFilterSpareTire() {
        Map<String, String> filters = new HashMap<>();

        ArrayList<Map<String, String>> filter;

        filter = new ArrayList<Map<String, String>>();

        filter = TabFilterLogicTree.setFilterRecyclerViewOnline("tires", filter, _filterRecyclerView, false);

        filters.put("page", String.valueOf(1));
        filters.put("filter", MivirioClient.getJSON(filter));
        filters.put("lang", String.valueOf(Utils.getLocaleDevice()));
        filters.put("limit", String.valueOf(MivirioClient.numberDataPages));

        return filters;
    }

    /**
     * With syncPage false the list is reset and page 1 is loaded. With syncPage true the next page
     * is appended; recyclerView is only needed in that case, to post the insert notice.
     */
    private void getTire(final boolean syncPage, final RecyclerView recyclerView) {
        mSwipeRefreshLayout.setRefreshing(true);

        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            mSwipeRefreshLayout.setRefreshing(false);
            return;
        }

        // Clearing before the request empties the list on screen at once, even if the load later
        // fails.
        if (syncPage == false) {
            page = 1;
            totalPages = 0;
            data.clear();
            if (adapter != null) adapter.notifyDataSetChanged();
        }

        MivirioClient.getInstance().setRequestLogin(sessionUser, false);

        //consult SignIn method from WertAPI
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    //consult list of tires by filter from WertAPI
                    MivirioClient.getInstance().getTire(getFilter(), new MivirioCallbacksClass<GenericResponseGet<Tire>>() {
                        @Override
                        public void onResponse(GenericResponseGet<Tire> response) {
                            if (response != null) {
                                // totalPages comes back from logMetaTable, given the response meta
                                // and the current page.
                                totalPages = MivirioClient.getInstance().logMetaTable(response.getMeta(), "unknown_online", page);

                                txtTotal.setText(String.format(context.getString(com.mivirio.wert.R.string.wert_total_of), String.valueOf(response.getMeta().getCount())));

                                mSwipeRefreshLayout.setRefreshing(false);

                                if (syncPage) {
                                    // The old size is taken before appending. For example, with 20
                                    // rows and 20 new tires, rows 20 to 39 are reported as
                                    // inserted. The notice is posted to run later on the view's
                                    // thread instead of inside the callback.
                                    int curSize = adapter.getItemCount();
                                    data.addAll(response.getData());

                                    recyclerView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            adapter.notifyItemRangeInserted(curSize, response.getData().size());
                                        }
                                    });
                                } else {
                                    // The list reference is replaced, so prepareListData must
                                    // build a new adapter; the old one would still show the old
                                    // list.
                                    data = response.getData();
                                    prepareListData();
                                }
                            }
                        }

                        @Override
                        public void onFailure(HTTPResponse error) {
                            // Undoes the increment made in onLoadMore, so the next scroll asks for
                            // the same page again.
                            if (syncPage) page--;
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    });
                } else {
                    if (syncPage) page--;
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                if (syncPage) page--;
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Loads tires for the axle screen, assigns them to the loaded axles, and rebuilds the grid of
     * spare tires that have no axle.
     */
    private void getSpareTire() {
        mSwipeRefreshLayoutDetailed.setRefreshing(true);

        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            mSwipeRefreshLayoutDetailed.setRefreshing(false);
            return;
        }

        // Clearing first makes a getAxles response that arrives meanwhile see an empty list and
        // fetch the spare tires itself.
        dataSpareTire.clear();

        MivirioClient.getInstance().setRequestLogin(sessionUser, false);

        //consult SignIn method from WertAPI
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    //consult list of tires by filter from WertAPI
                    MivirioClient.getInstance().getTire(getFilterSpareTire(), new MivirioCallbacksClass<GenericResponseGet<Tire>>() {
                        @Override
                        public void onResponse(GenericResponseGet<Tire> response) {
                            if (response != null) {
                                mSwipeRefreshLayoutDetailed.setRefreshing(false);

                                dataSpareTire = response.getData();

                                    // Each axle that has a tire list gets it emptied and refilled
                                    // with the tires whose axle id matches; an axle with id 7
                                    // receives every tire whose getAssetVehicleAxisId is 7.
                                    // Nothing is matched when no axles are loaded yet.
                                    if (dataAxle != null && !dataAxle.isEmpty()) {
                                        for (AssetVehicleAxis axle: dataAxle) {
                                            int idAxle = axle.getId();

                                            // An axle whose tire list is null is skipped and is
                                            // not given a new list.
                                            if (axle.getTires() == null)
                                                continue;

                                            axle.getTires().clear();

                                            for (Tire tire: dataSpareTire){
                                                // The comparison below unboxes the axle id, so tires
                                                // with a null id must be skipped first.
                                                if (tire.getAssetVehicleAxisId() == null)
                                                    continue;

                                                if (tire.getAssetVehicleAxisId() == idAxle) {
                                                    axle.getTires().add(tire);
                                                }
                                            }
                                        }
                                        prepareListDataDetailed();
                                    }
                                // The grid is rebuilt even when no axles are loaded.
                                prepareListDataSpareTire();
                            }
                        }

                        @Override
                        public void onFailure(HTTPResponse error) {
                            mSwipeRefreshLayoutDetailed.setRefreshing(false);
                        }
                    });
                } else {
                    mSwipeRefreshLayoutDetailed.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                mSwipeRefreshLayoutDetailed.setRefreshing(false);
            }
        });
    }

    /**
     * Loads the axles of the filtered asset, keeps those with a wheel count, and either matches
     * the spare tires already loaded or fetches them.
     */
    private void getAxles() {
        mSwipeRefreshLayoutDetailed.setRefreshing(true);

        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            mSwipeRefreshLayoutDetailed.setRefreshing(false);
            return;
        }

        // Both lists are cleared and the axle view is refreshed at once, so stale axles disappear
        // before the new response arrives.
        dataAxle.clear();
        if (recyclerViewAxle.getAdapter() != null) recyclerViewAxle.getAdapter().notifyDataSetChanged();
        dataSpareTire.clear();
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);

        //consult SignIn method from WertAPI
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    //consult list of vehicle axles by filter from WertAPI
                    MivirioClient.getInstance().getAssetVehicleAxis(getFilter(), new MivirioCallbacksClass<GenericResponseGet<AssetVehicleAxis>>() {
                        @Override
                        public void onResponse(GenericResponseGet<AssetVehicleAxis> response) {
                            if (response != null) {
                                mSwipeRefreshLayoutDetailed.setRefreshing(false);

                                for (AssetVehicleAxis assetVehicleAxis : response.getData()) {
                                    if (assetVehicleAxis.getWheelsNumber() != null)
                                        dataAxle.add(assetVehicleAxis);
                                }

                                // Same matching as in getSpareTire. When no spare tires are loaded
                                // yet, getSpareTire is called; it matches the tires and rebuilds
                                // the axle adapter once it responds.
                                if (dataSpareTire != null && !dataSpareTire.isEmpty()) {
                                    for (AssetVehicleAxis axle: dataAxle) {
                                        int idAxle = axle.getId();

                                        if (axle.getTires() == null)
                                            continue;

                                        axle.getTires().clear();

                                        for (Tire tire: dataSpareTire){
                                            if (tire.getAssetVehicleAxisId() == null)
                                                continue;

                                            if (tire.getAssetVehicleAxisId() == idAxle) {
                                                axle.getTires().add(tire);
                                            }
                                        }
                                    }
                                    prepareListDataDetailed();
                                }else {
                                    getSpareTire();
                                }
                            }
                        }

                        @Override
                        public void onFailure(HTTPResponse error) {
                            mSwipeRefreshLayoutDetailed.setRefreshing(false);
                        }
                    });
                } else {
                    mSwipeRefreshLayoutDetailed.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                mSwipeRefreshLayoutDetailed.setRefreshing(false);
            }
        });
    }
    /**
     * Binds a new adapter to the current data list. The string argument is the name
     * RecyclerViewAdapter is given for this list.
     */
    private void prepareListData() {

        //criar o construtor da classe
        adapter = new RecyclerViewAdapter(data, context, "tires");

        //passar dados para view
        recyclerView.setAdapter(adapter);
    }

    /**
     * Binds a new adapter to dataAxle, which by now holds each axle's matched tires.
     */
    private void prepareListDataDetailed() {

        //criar o construtor da classe
        RecyclerViewAdapter adapterAxle = new RecyclerViewAdapter(dataAxle, context, "asset_axles_detailed_view");

        //passar dados para view
        recyclerViewAxle.setAdapter(adapterAxle);
    }

    private void prepareListDataSpareTire() {

        List<Tire> dataSpareTireFiltered = new ArrayList<>();

        // A tire goes into the grid only if it has no axle id and isSpareTire is true.
        for (Tire t: dataSpareTire) {
            if (t.getAssetVehicleAxisId() == null && t.isSpareTire())
                dataSpareTireFiltered.add(t);
        }

        // The grid shows only spare tires with no axle. Tires already mounted stay only on their
        // axles' lists.

        //criar o construtor da classe
        adapterSpareTire = new RecyclerViewAdapter(dataSpareTireFiltered, context, "asset_spare_tire");

        //passar dados para view
        recyclerViewSpareTire.setAdapter(adapterSpareTire);
    }

    /**Envia dados para o Fragmento anterior
     */
    private void sendData() {
        // The tire is sent as Gson JSON under "tire", straight to the target fragment's
        // onActivityResult with its request code. The opener must have set a target fragment
        // before this fragment was shown.
        Intent intent = new Intent();
        intent.putExtra("tire", new Gson().toJson(itemSelected));
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
        getFragmentManager().popBackStack();
    }

    @Override
    public boolean onClose() {
        // The text is cleared before reloading, so getFilter adds no LIKE condition.
        search.setQuery("",true); //Clear text search
        MivirioLog.i(TAG,  "onClose: " + search.getQuery().toString());

        getTire(false, null);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        MivirioLog.i(TAG,  "onQueryTextSubmit: " + query);
        // Queries of one or two characters do nothing. For example, "ab" is ignored, "abc"
        // reloads, and an empty query reloads the unfiltered list.
        if (query.length() > 2) {
            getTire(false, null);
        } else {
            if (query.equals("")) {
                getTire(false, null);
            }
        }
        return true;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        MivirioLog.i(TAG, "onQueryTextChange: " + query);
        // The same rule is applied on every keystroke, and each reload starts again from page 1.
        if (query.length() > 2) {
            getTire(false, null);
        } else {
            if (query.equals("")) {
                getTire(false, null);
            }
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only logs and then hands the call to the framework; no result is read here.
        MivirioLog.e(TAG, "onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
    }
}
