/*
 * Lists a vehicle's axles with the tires mounted on each, plus a two-column grid of unallocated
 * spare tires, and lets the user put a chosen tire on an axle position. onCreateView calls
 * getAxles, which signs in, fetches the axles and usually chains into getSpareTire. getSpareTire
 * fetches tires, sorts them into each axle's tire list by axle id, and builds both adapters. An
 * allocation click opens a tire picker whose result comes back through onActivityResult to
 * onSaveRecord, which saves the tire and reloads through getAxles. The methods share the dataAxle
 * and dataSpareTire lists and the static filter.
 */
package com.mivirio.wert.controllers.fragments.tire_movimentation;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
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
import com.mivirio.wert.models.PermissionUserGroupDevice;
import com.mivirio.wert.models.Tire;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.FilterRecyclerView;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.models.configs.TablesFieldsNames;
import com.mivirio.wert.utils.Utils;
import com.mivirio.wert.views.recyclers.EndlessRecyclerViewScrollListener;
import com.mivirio.wert.views.recyclers.RecyclerViewAdapter;
import com.mivirio.wert.views.recyclers.RecyclerViewTireOnline;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TireMovimentationMainFragment extends Fragment{
    protected static final String TAG =TireMovimentationMainFragment.class.getSimpleName();
    /**
     * Static, so one filter object is shared by every instance of this fragment, and
     * setFilterRecyclerView on any instance changes what all of them request.
     */
    private static FilterRecyclerView _filterRecyclerView = new FilterRecyclerView();
    /**
     * Time in SystemClock.elapsedRealtime milliseconds of the last accepted list click. Both
     * adapters' click handlers read and write it, so a click in either list blocks clicks in both
     * for two seconds.
     */
    private long mLastClickTime = 0;
    private Context context;
    DatabaseHelper databaseHelper = null;
    private SessionUser sessionUser;
    private LinearLayout detailedView;
    private Boolean _isSpareTire = null;
    private EndlessRecyclerViewScrollListener scrollListener;
    private int page = 1;
    private int totalPages = 0;
    private List<Tire> data = new ArrayList<>();
    private List<Tire> dataSpareTire = new ArrayList<>();
    /**
     * Only axles with a non-null wheel count are kept here. getSpareTire fills each axle's own
     * tire list in place.
     */
    private List<AssetVehicleAxis> dataAxle = new ArrayList<>();
    /**
     * Set by an allocation click on an axle and read later by onSaveRecord once the tire picker
     * returns. Until the first allocation click it stays null and onSaveRecord does nothing.
     */
    private AssetVehicleAxis axleSelected = null;
    /**
     * Axle slot index passed with the allocation click and written into the saved tire as its axis
     * position. It starts at 0, so the non-negative check in onSaveRecord passes even before any
     * click.
     */
    private int tirePositionSelect;
    private Tire itemSelected = new Tire();

    LinearLayout llAllocatedSubtitle;
    RecyclerView recyclerViewAxle;
    RecyclerView recyclerViewSpareTire;
    View view;
    RecyclerViewAdapter adapter;
    RecyclerViewAdapter adapterSpareTire;

    private SwipeRefreshLayout mSwipeRefreshLayoutDetailed;

    public String getTAG() {
        return TAG;
    }

    private boolean _isTireMovimentation = false;
    /**
     * Only when this is set to true does setTitle change the action bar title, so the caller must
     * set it before the fragment resumes.
     */
    public void isTireMovimentation(boolean value) {
        _isTireMovimentation = value;
    }


    public void setIsSpareTire(Boolean value) {
        _isSpareTire = value;
    }

    /**
     * Replaces the shared static filter. It should be set before onCreateView, because getAxles
     * reads it at once through getFilter and getFilterSpareTire.
     */
    public void setFilterRecyclerView(FilterRecyclerView filter) {
        _filterRecyclerView = filter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setHasOptionsMenu(true);

        // The layout must contain the detailed list, spare grid, subtitle bar and swipe layout ids
        // looked up below, or those lookups return null and the setup calls fail.
        view = inflater.inflate(R.layout.fragment_tire_movimentation_activity, container, false);
        MivirioLog.i(TAG, "onCreateView");

        context = getActivity();

        databaseHelper = DatabaseHelper.getHelper(context);

        setHasOptionsMenu(true);

        try {
            // If loading the session fails, the error is shown and sessionUser stays null. It is
            // then passed as null to the colour lookup and the sign-in requests.
            sessionUser = UserDao.getSessionUser(databaseHelper);
        } catch (Exception e) {
            Utils.errorShows(e);
        }


        recyclerViewAxle = view.findViewById(R.id.list_items_detailed);
        recyclerViewSpareTire = view.findViewById(R.id.list_items_spare_tire);
        // Nested scrolling is turned off on both lists, so they scroll with their parent container
        // instead of on their own.
        recyclerViewSpareTire.setNestedScrollingEnabled(false);
        recyclerViewAxle.setNestedScrollingEnabled(false);
        llAllocatedSubtitle = view.findViewById(R.id.ll_allocated_subtitle);
        mSwipeRefreshLayoutDetailed = view.findViewById(R.id.swipe_refresh_layout_detailed);
        // Pull-to-refresh reruns the whole load. getAxles clears both lists first, so a refresh
        // rebuilds everything from the server.
        mSwipeRefreshLayoutDetailed.setOnRefreshListener(() -> getAxles());
        int color = Utils.checkPrimaryColor(context, sessionUser);
        float factor = 0.6f;
        // The subtitle bar colour is the user's primary colour passed through
        // Utils.manipulateColor with factor 0.6.
        int newColor = Utils.manipulateColor(color, factor);
        llAllocatedSubtitle.setBackgroundColor(newColor);
        LinearLayoutManager llM = new LinearLayoutManager(context);
        recyclerViewAxle.setLayoutManager(llM);
        // Spare tires are laid out two per row. Axles use a single vertical column.
        final GridLayoutManager glm = new GridLayoutManager(context, 2);

        recyclerViewSpareTire.setLayoutManager(glm);

        detailedView = view.findViewById(R.id.detailed_view_mode);
        detailedView.setVisibility(View.VISIBLE);

        ((MainActivity) getActivity()).setBackgroundColorButton(view);
        // The first load starts here, so data is fetched each time the view is recreated, for
        // example after coming back from the back stack.
        getAxles();
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes menu items added by the activity or earlier fragments, so this screen shows no
        // options menu entries of its own.
        menu.clear(); // clean up the old menu
        super.onCreateOptionsMenu(menu, inflater);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return super.onOptionsItemSelected(item);
    }

    /**
     * Uses add, not replace, so this fragment stays in the container under the new one. The back
     * stack entry lets the back button remove the new fragment and show this one again.
     */
    private void transactionRecyclerView(Fragment fragmentRecycler) {
        FragmentTransaction transaction;
        transaction = getFragmentManager().beginTransaction();
        transaction.add(R.id.fragment_layout, fragmentRecycler);
        transaction.addToBackStack(fragmentRecycler.getTag()).commit();
    }

    public void setTitle() {

        MivirioLog.i(TAG, "setTitle");

        if (_isTireMovimentation) {
            ((MainActivity) getActivity()).setActionBarTitle(context.getString(R.string.wert_title_tire_movimentation), PermissionUserGroupDevice.MENU_TIRE_MOVIMENTATION);
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        MivirioLog.i(TAG, "onResume");
        // The title is set on every resume, so it is restored when a fragment added on top of this
        // one is popped.
        setTitle();
    }

    @Override
    public void onPause() {
        super.onPause();

        MivirioLog.i(TAG, "onPause");
    }


    /**
     * Builds the query for the axle request. It filters by the selected asset's id when an asset
     * is set, then adds the terms from TabFilterLogicTree for the asset_vehicle_axes table.
     * Results are sorted by axle sequence in ascending order, and page and limit are passed as
     * strings. With page 1 and a limit of N, the first N axles in sequence order come back.
     */
    public Map<String, String> getFilter() {
        //recuperar o filtro
        Map<String, String> objectHashMap = new HashMap();
        ArrayList<Map<String, String>> filter = new ArrayList<>();

        if (_filterRecyclerView.getAsset() != null) {
            filter.add(MivirioClient.getInstance().getFilterOR("asset_vehicle_axes.asset_id = " + _filterRecyclerView.getAsset().getId(), "", "", ""));
        }

        // The returned list replaces the local one, so the asset condition added above survives
        // only if TabFilterLogicTree keeps the list it was given.
        filter = TabFilterLogicTree.setFilterRecyclerViewOnline("asset_vehicle_axes", filter, _filterRecyclerView, false);

        ArrayList<Map<String, String>> sort = new ArrayList<Map<String, String>>();
        //Ordenação padrão
        sort.add(MivirioClient.getInstance().getSort("asset_vehicle_axes.sequence", "ASC"));
        objectHashMap.put("sort", MivirioClient.getInstance().getJSON(sort));
        objectHashMap.put("page", String.valueOf(page));
        objectHashMap.put("filter", MivirioClient.getInstance().getJSON(filter));
        objectHashMap.put("lang", String.valueOf(Utils.getLocaleDevice()));
        objectHashMap.put("limit", String.valueOf(MivirioClient.numberDataPages));
        return objectHashMap;
    }

    public Map<String, String> getFilterSpareTire() {
        //recuperar o filtro
        Map<String, String> objectHashMap = new HashMap();

        ArrayList<Map<String, String>> filter = new ArrayList<>();
        // Uses the same shared filter as the axle request but names the tires table, and adds no
        // asset condition or sort.
        filter = TabFilterLogicTree.setFilterRecyclerViewOnline("tires", filter, _filterRecyclerView, false);
        // Only page 1 is requested, so at most MivirioClient.numberDataPages tires are fetched for
        // both the axles and the spare list.
        objectHashMap.put("page", String.valueOf(1));
        objectHashMap.put("filter", MivirioClient.getInstance().getJSON(filter));
        objectHashMap.put("lang", String.valueOf(Utils.getLocaleDevice()));
        objectHashMap.put("limit", String.valueOf(MivirioClient.numberDataPages));
        return objectHashMap;
    }

    private void getTire(boolean syncPage, final RecyclerView onlineView) {
        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            return;
        }
        if (!syncPage) {
            page = 1;
            totalPages = 0;
            data.clear();
        }

        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    MivirioClient.getInstance().getTire(getFilter(), new MivirioCallbacksClass<GenericResponseGet<Tire>>() {
                        @Override
                        public void onResponse(final GenericResponseGet<Tire> response) {
                            if (response != null) {


                                totalPages = MivirioClient.getInstance().logMetaTable(response.getMeta(), "unknown_online", page);

                                if (syncPage) {
                                    final int curSize = adapter.getItemCount();
                                    data.addAll(response.getData());
                                    onlineView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            adapter.notifyItemRangeInserted(curSize, response.getMeta().getCount() - 1);
                                        }
                                    });

                                } else {
                                    data = response.getData();
                                }

                            }
                        }

                        @Override
                        public void onFailure(HTTPResponse error) {

                        }
                    });
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {

            }
        });
    }

    /**
     * Reloads tires and turns off the refresh spinner on each failure path. The spare list is
     * emptied and redrawn first, so stale spare tires vanish while the request runs.
     */
    private void getSpareTire() {
        mSwipeRefreshLayoutDetailed.setRefreshing(true);
        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            mSwipeRefreshLayoutDetailed.setRefreshing(false);
            return;
        }

        dataSpareTire.clear();
        if (adapterSpareTire != null) adapterSpareTire.notifyDataSetChanged();

        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {

                    MivirioClient.getInstance().getTire(getFilterSpareTire(), new MivirioCallbacksClass<GenericResponseGet<Tire>>() {
                        @Override
                        public void onResponse(final GenericResponseGet<Tire> response) {
                            if (response != null) {

                                mSwipeRefreshLayoutDetailed.setRefreshing(false);
                                // The whole response replaces the list. At this point it still
                                // holds allocated tires, and prepareListDataSpareTire narrows it
                                // later.
                                dataSpareTire = response.getData();
                                // Each axle's tire list is rebuilt from the response. A tire goes
                                // to the axle whose id equals its axle id. For example, axles with
                                // ids 7 and 9 and tires with axle ids 7, 7 and null give axle 7
                                // two tires, axle 9 none, and leave the null one for the spare
                                // filter. Axles whose tire list is null are skipped and never
                                // filled.
                                if (dataAxle != null && !dataAxle.isEmpty()) {
                                    for (AssetVehicleAxis at : dataAxle ){
                                        int item = at.getId();
                                        if(at.getTires() == null)
                                            continue;
                                        at.getTires().clear();
                                        for(Tire t : dataSpareTire){
                                            if(t.getAssetVehicleAxisId() == null || t.getAssetVehicleAxisId() != item )
                                                continue;
                                            at.getTires().add(t);
                                        }
                                    }

                                    // The axle adapter is rebuilt only when axles exist. The spare
                                    // grid below is rebuilt in every case.
                                    prepareListDataDetailed();
                                }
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
     * Full reload. It signs in, fetches axles with getFilter, keeps those with a wheel count, then
     * links tires to them. Both lists and adapters are cleared first so the screen never shows old
     * axles beside new tires.
     */
    private void getAxles() {
        mSwipeRefreshLayoutDetailed.setRefreshing(true);

        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            mSwipeRefreshLayoutDetailed.setRefreshing(false);
            return;
        }

        dataAxle.clear();
        // Cleared here, before the request. By the time the response arrives it is normally still
        // empty, so the else branch calls getSpareTire, which fetches tires and builds both
        // adapters.
        dataSpareTire.clear();
        if (adapter != null) adapter.notifyDataSetChanged();
        if (adapterSpareTire != null) adapterSpareTire.notifyDataSetChanged();

        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {

                    MivirioClient.getInstance().getAssetVehicleAxis(getFilter(), new MivirioCallbacksClass<GenericResponseGet<AssetVehicleAxis>>() {
                        @Override
                        public void onResponse(final GenericResponseGet<AssetVehicleAxis> response) {
                            if (response != null) {

                                // The spinner stops when axles arrive, but getSpareTire sets it
                                // running again for the chained tire request.
                                mSwipeRefreshLayoutDetailed.setRefreshing(false);

                                for (AssetVehicleAxis obj: response.getData()) {
                                    if(obj.getWheelsNumber() != null)
                                        dataAxle.add(obj);
                                }


                                // Taken only if the tire list was refilled while the axle request
                                // was running. The tires already in memory are then assigned to
                                // the new axles without another request.
                                if(dataSpareTire != null && !dataSpareTire.isEmpty()){
                                    for (AssetVehicleAxis at : dataAxle ){
                                        int item = at.getId();
                                        if(at.getTires() == null)
                                            continue;
                                        at.getTires().clear();
                                        for(Tire t : dataSpareTire){
                                            if(t.getAssetVehicleAxisId() == null || t.getAssetVehicleAxisId() != item )
                                                continue;
                                            at.getTires().add(t);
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
     * A new adapter is made on each call and placed on the list, so earlier adapters and their
     * listeners are dropped. The view type string picks the axle layout inside
     * RecyclerViewAdapter.
     */
    private void prepareListDataDetailed() {
        // setting list adapter
        adapter = new RecyclerViewAdapter(dataAxle, context, "asset_axles_detailed_view_transfer");
        adapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(int position) {

                long cClick = SystemClock.elapsedRealtime();
                // Ignores clicks within 2000 ms of the last accepted one. A click at 10000 ms is
                // accepted; one at 11500 ms gives 1500 < 2000 and is dropped; one at 12100 ms is
                // accepted.
                if (cClick - mLastClickTime < 2000) {
                    MivirioLog.i(TAG, "rvTireMovimentationMainFragmentAdapter.onItemClick: NÃO EXECUTAR");
                    return;
                }

                mLastClickTime = SystemClock.elapsedRealtime();

                TireMovimentationNewFragment fragment = new TireMovimentationNewFragment();
                // Only the clicked row's position is handed over, not the axle object itself.
                fragment.setTireSelected(position);
                transactionRecyclerView(fragment);
            }

            @Override
            public void onItemClickAllocationTire(AssetVehicleAxis itemClick, int position) {
                axleSelected = itemClick;
                tirePositionSelect = position;
                // The tire picker is limited to the selected axle's company and area, not to the
                // shared filter of this screen.
                FilterRecyclerView filter = new FilterRecyclerView();
                filter.setCompany(axleSelected.getCompany());
                filter.setArea(axleSelected.getArea());
                RecyclerViewTireOnline fragment = new RecyclerViewTireOnline();
                fragment.isAllocated(true);
                fragment.tires(axleSelected);
                fragment.setAssetIdNotNull(false);
                fragment.setFilterRecyclerView(filter);
                // Registers this fragment as the target with the request code checked in
                // onActivityResult. The picker's chosen tire comes back there and is saved to the
                // axle stored above.
                fragment.setTargetFragment(TireMovimentationMainFragment.this, TablesFieldsNames.RECYCLER_VIEW_TIRE_ONLINE);
                transactionRecyclerView(fragment);
            }

            @Override
            public void onImageViewSecondaryClick(int position) {

            }
        });

        recyclerViewAxle.setAdapter(adapter);
    }

    /**
     * Turns the full tire response into the spare grid and reassigns dataSpareTire, so afterwards
     * it holds only these tires. A later getAxles response that finds this list non-empty links
     * only these tires to axles.
     */
    private void prepareListDataSpareTire() {
        //Keep only spare tires that are not allocated to an axle
        List<Tire> temp = new ArrayList<>();
        for(Tire t : dataSpareTire){
            // A tire is kept only if it has no axle id and is marked as a spare. A tire that is a
            // spare but already on an axle is dropped, and so is a loose tire not marked as a
            // spare.
            if(t.getAssetVehicleAxisId() != null || !t.isSpareTire())
                continue;
            temp.add(t);
        }
        dataSpareTire = temp;


        // setting list adapter
        adapterSpareTire = new RecyclerViewAdapter(dataSpareTire, context, "asset_spare_tire_transfer");
        adapterSpareTire.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(int position) {

                long cClick = SystemClock.elapsedRealtime();
                // Uses the same shared timestamp as the axle list, so the two-second guard covers
                // both lists together.
                if (cClick - mLastClickTime < 2000) {
                    MivirioLog.i(TAG, "rvSpareTireMovimentationMainFragmentAdapter.onItemClick: NÃO EXECUTAR");
                    return;
                }

                mLastClickTime = SystemClock.elapsedRealtime();

                TireMovimentationNewFragment fragment = new TireMovimentationNewFragment();
                fragment.setTireSelected(position);
                transactionRecyclerView(fragment);

            }

            @Override
            public void onImageViewSecondaryClick(int position) {

            }
        });

        recyclerViewSpareTire.setAdapter(adapterSpareTire);
    }

    private void sendData() {
        Intent intent = new Intent();
        intent.putExtra("tire", new Gson().toJson(itemSelected));
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
        getFragmentManager().popBackStack();
    }

    /**
     * Writes the selected axle's id, its asset id, the slot position and the four location values
     * into the picked tire, then sends it with a PUT. Nothing happens if no axle has been selected
     * or the tire is null.
     */
    private void onSaveRecord(Tire item) {
        if (axleSelected != null && tirePositionSelect >= 0 && item != null) {
            item.setAssetVehicleAxisId(axleSelected.getId());
            item.setAssetId(axleSelected.getAssetId());
            item.setAxisPosition(tirePositionSelect);
            // The tire's allocated flag is set to false before the request is sent.
            item.setAllocated(false);
            //Locate the tire that is being allocated
            item.setFirstLoc(axleSelected.getFirstLoc());
            item.setSecondLoc(axleSelected.getSecondLoc());
            item.setThirdLoc(axleSelected.getThirdLoc());
            item.setFourthLoc(axleSelected.getFourthLoc());
            MivirioClient.getInstance().sendTirePut(item, new MivirioCallbacksClass<Tire>() {
                @Override
                public void onResponse(Tire newItem) {
                    // A save counts as successful only if a tire comes back with a positive id and
                    // empty or null meta errors. Then a toast is shown and getAxles reloads the
                    // screen so the tire appears on its axle.
                    if(newItem != null && newItem.getId() > 0 && (newItem.getMetaErrors() == null || newItem.getMetaErrors().equals("") )) {
                        try{
                            Toast.makeText(context, context.getString(R.string.wert_successfully_saved), Toast.LENGTH_SHORT).show();
                            getAxles();
                        }catch (Exception e){
                            Utils.errorShows(e);
                        }

                    }else{
                        // Shows the server's meta errors when a tire came back, and otherwise the
                        // generic save-failed text.
                        Utils.createDialog(context, context.getString(R.string.wert_error), newItem != null ? newItem.getMetaErrors() : context.getString(R.string.wert_error_save), context.getString(R.string.wert_ok), null);
                    }
                }

                @Override
                public void onFailure(HTTPResponse error) {
                    // Transport or HTTP failures go through Utils.getRetrofitError with the tires
                    // resource name, not through the dialog above.
                    Utils.alertErrors(context, Utils.getRetrofitError(error, "tires", context));
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        MivirioLog.e(TAG, "onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);


        // Only an OK result from the tire picker's request code is handled. Any other result or
        // code is ignored after the super call.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == TablesFieldsNames.RECYCLER_VIEW_TIRE_ONLINE) {
                try{
                    // Expects the picked tire as JSON in the "tire" extra. If extras are missing
                    // or the JSON fails to parse, the exception is shown through Utils.errorShows
                    // and nothing is saved.
                    Tire item = new Gson().fromJson(data.getExtras().getString("tire"), Tire.class);
                    onSaveRecord(item);

                }catch (Exception e){
                    Utils.errorShows(e);
                }

            }
        }
    }
}
