package com.mivirio.wert.controllers.fragments.historic;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import com.mivirio.wert.R;
import com.mivirio.wert.controllers.daos.MivirioDao;
import com.mivirio.wert.models.Area;
import com.mivirio.wert.models.Assembly;
import com.mivirio.wert.models.Asset;
import com.mivirio.wert.models.AssetPart;
import com.mivirio.wert.models.AssetType;
import com.mivirio.wert.models.Component;
import com.mivirio.wert.models.CostCenter;
import com.mivirio.wert.models.Location;
import com.mivirio.wert.models.Setting;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.FilterRecyclerView;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Utils;
import com.mivirio.wert.views.recyclers.ListViewArea;
import com.mivirio.wert.views.recyclers.ListViewAssembly;
import com.mivirio.wert.views.recyclers.ListViewAsset;
import com.mivirio.wert.views.recyclers.ListViewAssetPart;
import com.mivirio.wert.views.recyclers.ListViewComponent;
import com.mivirio.wert.views.recyclers.ListViewCostCenter;
import com.mivirio.wert.views.recyclers.ListViewLocation;
import com.mivirio.wert.views.recyclers.ListViewMotive;
import com.mivirio.wert.views.recyclers.ListViewVehicle;

/**
 * Filter tab for an asset tree movimentation. It holds an origin chain (area, four location
 * levels, asset or vehicle, assembly, asset part, asset part child, component) and a destination
 * chain. It also holds the destination cost center and motive. Each field opens a picker list with
 * its own request code.
 */
public class TabFilterLogicAssetTreeMovimentation extends Fragment {

    /**
     * Static, so one value is shared by every instance of this fragment.
     */
    static Context context;
    static DatabaseHelper databaseHelper;

    private static View view;
    /**
     * Both flags are static, so a value set by one instance is seen by all others.
     */
    private static boolean SHOW_VEHICLE_ITEMS = false;
    private static boolean ENABLE_ASSET_TREE_MOVIMENTATION_COST_CENTER_FLAG = false;

    public TextView txtAssetPartChild;
    public TextView txtComponent;


    public TextView txtAssetDestination;
    public TextView txtAssemblyDestination;
    public TextView txtAssetPartDestination;
    public TextView txtAssetPartChildDestination;


    String areaUsers;

    private MenuInflater mInflater;
    private Menu mMenu;

    private ConstraintLayout constraintLayoutAssetPartChildDestination,
            constraintLayoutAssetPartDestination, constraintLayoutAssemblyDestination, constraintLayoutAssetDestination;

    private ConstraintLayout constraintLayoutVehicle, constraintLayoutVehicleDestination;

    private ConstraintLayout constraintLayoutLoc3, constraintLayoutLoc4, constraintLayoutLoc3Destination, constraintLayoutLoc4Destination;

    private TextView txtArea, txtAreaDestination, txtLoc1, txtLoc2, txtLoc3, txtLoc4, txtLoc1Destination
            , txtLoc2Destination, txtLoc3Destination, txtLoc4Destination;

    private TextView txtCostCenterDestination;
    private TextView txtMotive;
    /**
     * null means nothing is selected at that level. Every field is copied into each picker filter.
     */
    private Area areaSelect = null, areaDestinationSelect = null;
    private Location locations1Select = null;
    private Location locations1DestinationSelect = null;
    private Location locations2Select = null;
    private Location locations2DestinationSelect = null;
    private Location locations3Select = null;
    private Location locations3DestinationSelect = null;
    private Location locations4Select = null;
    private Location locations4DestinationSelect = null;
    private Asset assetSelect = null, assetDestinationSelect = null;
    private Asset vehicleSelect = null, vehicleDestinationSelect = null;
    private Assembly assemblySelect = null, assemblyDestinationSelect = null;
    private AssetPart assetPartSelect = null, assetPartDestinationSelect = null;
    private AssetPart assetPartChildSelect = null, assetPartChildDestinationSelect = null;
    private Component componentSelect = null;
    private CostCenter costCenterSelect = null;

    /**
     * The pickers are only switched online when this is true.
     */
    private boolean _isOnline = false;

    private static SessionUser sessionUser;

    public TextView txtAsset;
    public TextView txtVehicle;
    public TextView txtAssembly;
    public TextView txtAssetPart;
    public TextView txtVehicleDestination;

    /**
     * Configure fields
     */
    public void configFields() {

        try {
            Area area = areaSelect != null ? areaSelect : null;
            Area areaDestination = areaDestinationSelect != null ? areaDestinationSelect : null;

            Integer areaId = null;
            Integer areaDestinationId = null;

            if (area != null) {
                areaId = area.getId();
            }

            if (areaDestination != null) {
                areaDestinationId = areaDestination.getId();
            }

            // These checks only make rows visible. A row shown for an earlier area stays visible
            // if the key is off for the area picked now. areaId is null when no origin area is
            // chosen.
            if (MivirioDao.isRequiredKey(databaseHelper, Setting.THIRD_LOCATION, areaId)) {
                constraintLayoutLoc3.setVisibility(View.VISIBLE);
            }

            if (MivirioDao.isRequiredKey(databaseHelper, Setting.FOURTH_LOCATION, areaId)) {
                constraintLayoutLoc4.setVisibility(View.VISIBLE);
            }

            // SHOW_VEHICLE_ITEMS is static and only set to true here, so once one area turns it on
            // it stays on for later calls and other instances. The destination vehicle row below
            // depends on it.
            if (MivirioDao.isRequiredKey(databaseHelper, Setting.SHOW_VEHICLE_ITEMS, areaId)) {
                SHOW_VEHICLE_ITEMS = true;
                constraintLayoutVehicle.setVisibility(View.VISIBLE);
            }

            // Configurations for Destinaton Fields
            if (MivirioDao.isRequiredKey(databaseHelper, Setting.THIRD_LOCATION, areaDestinationId)) {
                constraintLayoutLoc3Destination.setVisibility(View.VISIBLE);
            }

            if (MivirioDao.isRequiredKey(databaseHelper, Setting.FOURTH_LOCATION, areaDestinationId)) {
                constraintLayoutLoc4Destination.setVisibility(View.VISIBLE);
            }

            // The flag is assigned on both branches, so it always matches the current destination
            // area when configKeepCostCenterFields() runs below. A null destination area id is
            // passed on as is.
            if (MivirioDao.isRequiredKey(databaseHelper, Setting.ENABLE_ASSET_TREE_MOVIMENTATION_COST_CENTER_FLAG, areaDestinationId)) {
                ENABLE_ASSET_TREE_MOVIMENTATION_COST_CENTER_FLAG = true;
            } else {
                ENABLE_ASSET_TREE_MOVIMENTATION_COST_CENTER_FLAG = false;
            }

            configKeepCostCenterFields();

            // The deepest origin selection decides which destination levels show, so the order of
            // these checks matters. A component shows every destination level, an assembly shows
            // only asset (and vehicle), and the last branch hides them all.
            if (componentSelect != null) {
                constraintLayoutAssetPartChildDestination.setVisibility(View.VISIBLE);
                constraintLayoutAssetPartDestination.setVisibility(View.VISIBLE);
                constraintLayoutAssemblyDestination.setVisibility(View.VISIBLE);
                constraintLayoutAssetDestination.setVisibility(View.VISIBLE);
                if (SHOW_VEHICLE_ITEMS) {
                    constraintLayoutVehicleDestination.setVisibility(View.VISIBLE);
                }
            } else if (assemblySelect != null) {
                constraintLayoutAssetPartChildDestination.setVisibility(View.GONE);
                constraintLayoutAssetPartDestination.setVisibility(View.GONE);
                constraintLayoutAssemblyDestination.setVisibility(View.GONE);
                constraintLayoutAssetDestination.setVisibility(View.VISIBLE);
                if (SHOW_VEHICLE_ITEMS) {
                    constraintLayoutVehicleDestination.setVisibility(View.VISIBLE);
                }
            } else if (assetSelect != null || vehicleSelect != null || assetPartSelect != null || assetPartChildSelect == null) {
                // Hides every destination level, including vehicle, whatever SHOW_VEHICLE_ITEMS
                // holds.
                constraintLayoutAssetPartChildDestination.setVisibility(View.GONE);
                constraintLayoutAssetPartDestination.setVisibility(View.GONE);
                constraintLayoutAssemblyDestination.setVisibility(View.GONE);
                constraintLayoutAssetDestination.setVisibility(View.GONE);
                constraintLayoutVehicleDestination.setVisibility(View.GONE);
            }
            // Skipped while mMenu is null. Otherwise the menu is built again with the stored
            // inflater so it matches the new field state.
            if (mMenu != null) {
                onCreateOptionsMenu(mMenu, mInflater);
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    /**
     * Init transaction recycler view fragments
     *
     * @param fragment
     */

    private void transactionRecyclerView(Fragment fragment) {
        // add() keeps this fragment under the picker, and addToBackStack lets Back return here.
        // The picker is expected to send its result through the target fragment.
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transection = fragmentManager.beginTransaction();
        transection.add(R.id.fragment_layout, fragment);
        transection.addToBackStack(fragment.getTag()).commit();
    }

    /**
     * Built fresh on each click, so the picker sees the origin and destination selections made up
     * to that moment. A null field means that level has no selection.
     */
    private FilterRecyclerView getFilterRecyclerView() {
        FilterRecyclerView filterRecyclerView = new FilterRecyclerView();
        filterRecyclerView.setSessionUser(sessionUser);
        filterRecyclerView.setAreaUser(areaUsers);
        filterRecyclerView.setArea(areaSelect);
        filterRecyclerView.setFirstLoc(locations1Select);
        filterRecyclerView.setSecondLoc(locations2Select);
        filterRecyclerView.setThirdLoc(locations3Select);
        filterRecyclerView.setFourthLoc(locations4Select);
        filterRecyclerView.setAsset(assetSelect);
        filterRecyclerView.setVehicle(vehicleSelect);
        filterRecyclerView.setAssembly(assemblySelect);
        filterRecyclerView.setAssetPart(assetPartSelect);
        filterRecyclerView.setAssetPartChild(assetPartChildSelect);
        filterRecyclerView.setComponent(componentSelect);
        filterRecyclerView.setAreaDestination(areaDestinationSelect);
        filterRecyclerView.setFirstLocDestination(locations1DestinationSelect);
        filterRecyclerView.setSecondLocDestination(locations2DestinationSelect);
        filterRecyclerView.setThirdLocDestination(locations3DestinationSelect);
        filterRecyclerView.setFourthLocDestination(locations4DestinationSelect);
        filterRecyclerView.setAssetDestination(assetDestinationSelect);
        filterRecyclerView.setVehicleDestination(vehicleDestinationSelect);
        filterRecyclerView.setAssemblyDestination(assemblyDestinationSelect);
        filterRecyclerView.setAssetPartDestination(assetPartDestinationSelect);
        filterRecyclerView.setAssetPartChildDestination(assetPartChildDestinationSelect);
        filterRecyclerView.setCostCenter(costCenterSelect);

        return filterRecyclerView;
    }

    /**
     * Prepare bind listeners event in views
     */
    private void prepareRecyclerView() {
        txtArea.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            ListViewArea listViewArea = new ListViewArea();
            listViewArea.setFilterRecyclerView(getFilterRecyclerView());
            if (_isOnline) {
                // setIsOnline is called on the class and only ever with true here, so a true set
                // by an earlier click is not switched back to false from this fragment.
                ListViewArea.setIsOnline(true);
            }
            // The origin or destination mode is set on the class, not the instance, so it is set
            // again before every area picker opens.
            ListViewArea.isDestination(false);
            listViewArea.setTargetFragment(this, 1);
            transactionRecyclerView(listViewArea);
        });

        txtLoc1.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            Bundle params = new Bundle();
            // One ListViewLocation class serves all four levels, and loc_type picks the level.
            params.putInt("loc_type", Location.FIRST_LOC);
            ListViewLocation listViewLocation = new ListViewLocation();
            listViewLocation.setFilterRecyclerView(getFilterRecyclerView());
            listViewLocation.setArguments(params);
            if (_isOnline) {
                ListViewLocation.setIsOnline(true);
            }
            ListViewLocation.isDestination(false);
            listViewLocation.setTargetFragment(this, 2);
            transactionRecyclerView(listViewLocation);
        });

        txtLoc2.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            Bundle params = new Bundle();
            params.putInt("loc_type", Location.SECOND_LOC);
            ListViewLocation listViewLocation = new ListViewLocation();
            listViewLocation.setFilterRecyclerView(getFilterRecyclerView());
            listViewLocation.setArguments(params);
            if (_isOnline) {
                ListViewLocation.setIsOnline(true);
            }
            ListViewLocation.isDestination(false);
            listViewLocation.setTargetFragment(this, 3);
            transactionRecyclerView(listViewLocation);
        });

        txtLoc3.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            Bundle params = new Bundle();
            params.putInt("loc_type", Location.THIRD_LOC);
            ListViewLocation listViewLocation = new ListViewLocation();
            listViewLocation.setFilterRecyclerView(getFilterRecyclerView());
            listViewLocation.setArguments(params);
            if (_isOnline) {
                ListViewLocation.setIsOnline(true);
            }
            ListViewLocation.isDestination(false);
            listViewLocation.setTargetFragment(this, 4);
            transactionRecyclerView(listViewLocation);
        });

        txtLoc4.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            Bundle params = new Bundle();
            params.putInt("loc_type", Location.FOURTH_LOC);
            ListViewLocation listViewLocation = new ListViewLocation();
            listViewLocation.setFilterRecyclerView(getFilterRecyclerView());
            listViewLocation.setArguments(params);
            if (_isOnline) {
                ListViewLocation.setIsOnline(true);
            }
            ListViewLocation.isDestination(false);
            // Fourth level uses request code 37, not 5. Code 5 belongs to the origin asset picker.
            listViewLocation.setTargetFragment(this, 37);
            transactionRecyclerView(listViewLocation);
        });

        txtAsset.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            Bundle params = new Bundle();
            params.putInt("asset_type_id", AssetType.ASSET);
            ListViewAsset listViewAsset = new ListViewAsset();
            listViewAsset.setFilterRecyclerView(getFilterRecyclerView());
            listViewAsset.setArguments(params);
            if (_isOnline) {
                ListViewAsset.setIsOnline(true);
            }
            // Unlike the area and location pickers, the origin asset picker does not call
            // isDestination(false). It keeps whatever mode was last set on ListViewAsset.
            listViewAsset.setTargetFragment(this, 5);
            transactionRecyclerView(listViewAsset);
        });

        txtVehicle.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            Bundle params = new Bundle();
            params.putInt("asset_type_id", AssetType.VEHICLE);
            ListViewVehicle listViewVehicle = new ListViewVehicle();
            listViewVehicle.setFilterRecyclerView(getFilterRecyclerView());
            listViewVehicle.setArguments(params);
            if (_isOnline) {
                ListViewVehicle.setIsOnline(true);
            }
            listViewVehicle.setTargetFragment(this, 53);
            transactionRecyclerView(listViewVehicle);
        });

        txtAssembly.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            Bundle params = new Bundle();
            params.putInt("asset_type_id", AssetType.ASSEMBLY);
            ListViewAssembly listViewAssembly = new ListViewAssembly();
            listViewAssembly.setFilterRecyclerView(getFilterRecyclerView());
            listViewAssembly.setArguments(params);
            if (_isOnline) {
                ListViewAssembly.setIsOnline(true);
            }
            listViewAssembly.setTargetFragment(this, 73);
            transactionRecyclerView(listViewAssembly);
        });

        txtAssetPart.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            Bundle params = new Bundle();
            // The same ListViewAssetPart class serves parts and child parts, and this flag picks
            // which.
            params.putBoolean("is_asset_part_child", Boolean.FALSE);
            ListViewAssetPart listViewAssetPart = new ListViewAssetPart();
            listViewAssetPart.setFilterRecyclerView(getFilterRecyclerView());
            listViewAssetPart.setArguments(params);
            if (_isOnline) {
                ListViewAssetPart.setIsOnline(true);
            }
            listViewAssetPart.setTargetFragment(this, 6);
            transactionRecyclerView(listViewAssetPart);
        });

        txtAssetPartChild.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            Bundle params = new Bundle();
            params.putBoolean("is_asset_part_child", Boolean.TRUE);
            ListViewAssetPart listViewAssetPart = new ListViewAssetPart();
            listViewAssetPart.setFilterRecyclerView(getFilterRecyclerView());
            listViewAssetPart.setArguments(params);
            if (_isOnline) {
                ListViewAssetPart.setIsOnline(true);
            }
            // Shares request code 6 with the asset part picker. The request code alone does not
            // tell the two results apart; only the is_asset_part_child argument differs.
            listViewAssetPart.setTargetFragment(this, 6);
            transactionRecyclerView(listViewAssetPart);
        });

        txtComponent.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            Bundle params = new Bundle();
            params.putInt("asset_type_id", AssetType.COMPONENT);
            ListViewComponent listViewComponent = new ListViewComponent();
            listViewComponent.setFilterRecyclerView(getFilterRecyclerView());
            listViewComponent.setArguments(params);
            if (_isOnline) {
                ListViewComponent.setIsOnline(true);
            }
            listViewComponent.setTargetFragment(this, 8);
            transactionRecyclerView(listViewComponent);
        });

        // Start Components for Destination

        txtAreaDestination.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            ListViewArea listViewArea = new ListViewArea();
            listViewArea.setFilterRecyclerView(getFilterRecyclerView());
            if (_isOnline) {
                ListViewArea.setIsOnline(true);
            }
            ListViewArea.isDestination(true);
            listViewArea.setTargetFragment(this, 84);
            transactionRecyclerView(listViewArea);
        });

        txtLoc1Destination.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            Bundle params = new Bundle();
            params.putInt("loc_type", Location.FIRST_LOC);
            ListViewLocation listViewLocation = new ListViewLocation();
            listViewLocation.setFilterRecyclerView(getFilterRecyclerView());
            listViewLocation.setArguments(params);
            if (_isOnline) {
                ListViewLocation.setIsOnline(true);
            }
            ListViewLocation.isDestination(true);
            listViewLocation.setTargetFragment(this, 85);
            transactionRecyclerView(listViewLocation);
        });

        txtLoc2Destination.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            Bundle params = new Bundle();
            params.putInt("loc_type", Location.SECOND_LOC);
            ListViewLocation listViewLocation = new ListViewLocation();
            listViewLocation.setFilterRecyclerView(getFilterRecyclerView());
            listViewLocation.setArguments(params);
            if (_isOnline) {
                ListViewLocation.setIsOnline(true);
            }
            ListViewLocation.isDestination(true);
            listViewLocation.setTargetFragment(this, 86);
            transactionRecyclerView(listViewLocation);
        });

        txtLoc3Destination.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            Bundle params = new Bundle();
            params.putInt("loc_type", Location.THIRD_LOC);
            ListViewLocation listViewLocation = new ListViewLocation();
            listViewLocation.setFilterRecyclerView(getFilterRecyclerView());
            listViewLocation.setArguments(params);
            if (_isOnline) {
                ListViewLocation.setIsOnline(true);
            }
            ListViewLocation.isDestination(true);
            listViewLocation.setTargetFragment(this, 87);
            transactionRecyclerView(listViewLocation);
        });

        txtLoc4Destination.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            Bundle params = new Bundle();
            params.putInt("loc_type", Location.FOURTH_LOC);
            ListViewLocation listViewLocation = new ListViewLocation();
            listViewLocation.setFilterRecyclerView(getFilterRecyclerView());
            listViewLocation.setArguments(params);
            if (_isOnline) {
                ListViewLocation.setIsOnline(true);
            }
            ListViewLocation.isDestination(true);
            listViewLocation.setTargetFragment(this, 88);
            transactionRecyclerView(listViewLocation);
        });

        txtAssetDestination.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            Bundle params = new Bundle();
            params.putInt("asset_type_id", AssetType.ASSET);
            ListViewAsset listViewAsset = new ListViewAsset();
            listViewAsset.setFilterRecyclerView(getFilterRecyclerView());
            listViewAsset.setArguments(params);
            if (_isOnline) {
                ListViewAsset.setIsOnline(true);
            }
            ListViewAsset.isDestination(true);
            listViewAsset.setTargetFragment(this, 95);
            transactionRecyclerView(listViewAsset);
        });

        txtVehicleDestination.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            Bundle params = new Bundle();
            params.putInt("asset_type_id", AssetType.VEHICLE);
            ListViewVehicle listViewVehicle = new ListViewVehicle();
            listViewVehicle.setFilterRecyclerView(getFilterRecyclerView());
            listViewVehicle.setArguments(params);
            if (_isOnline) {
                ListViewVehicle.setIsOnline(true);
            }
            ListViewVehicle.isDestination(true);
            listViewVehicle.setTargetFragment(this, 96);
            transactionRecyclerView(listViewVehicle);
        });

        txtAssemblyDestination.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            Bundle params = new Bundle();
            params.putInt("asset_type_id", AssetType.ASSEMBLY);
            ListViewAssembly listViewAssembly = new ListViewAssembly();
            listViewAssembly.setFilterRecyclerView(getFilterRecyclerView());
            listViewAssembly.setArguments(params);
            if (_isOnline) {
                ListViewAssembly.setIsOnline(true);
            }
            ListViewAssembly.isDestination(true);
            listViewAssembly.setTargetFragment(this, 97);
            transactionRecyclerView(listViewAssembly);
        });

        txtAssetPartDestination.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            Bundle params = new Bundle();
            params.putBoolean("is_asset_part_child", Boolean.FALSE);
            ListViewAssetPart listViewAssetPart = new ListViewAssetPart();
            listViewAssetPart.setFilterRecyclerView(getFilterRecyclerView());
            listViewAssetPart.setArguments(params);
            if (_isOnline) {
                ListViewAssetPart.setIsOnline(true);
            }
            ListViewAssetPart.isDestination(true);
            listViewAssetPart.setTargetFragment(this, 98);
            transactionRecyclerView(listViewAssetPart);
        });

        txtAssetPartChildDestination.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            Bundle params = new Bundle();
            params.putBoolean("is_asset_part_child", Boolean.TRUE);
            ListViewAssetPart listViewAssetPart = new ListViewAssetPart();
            listViewAssetPart.setFilterRecyclerView(getFilterRecyclerView());
            listViewAssetPart.setArguments(params);
            if (_isOnline) {
                ListViewAssetPart.setIsOnline(true);
            }
            ListViewAssetPart.isDestination(true);
            // Shares request code 98 with the destination asset part picker, so the request code
            // alone does not tell which field the result belongs to.
            listViewAssetPart.setTargetFragment(this, 98);
            transactionRecyclerView(listViewAssetPart);
        });

        txtCostCenterDestination.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            ListViewCostCenter listViewCostCenter = new ListViewCostCenter();
            listViewCostCenter.setFilterRecyclerView(getFilterRecyclerView());
            // Cost center mode is set on the instance through setIsDestination rather than the
            // class method the other pickers use.
            listViewCostCenter.setIsDestination(Boolean.TRUE);
            listViewCostCenter.setTargetFragment(this, 94);
            transactionRecyclerView(listViewCostCenter);
        });

        txtMotive.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            // Motive has no online switch and no destination mode, and returns under request code
            // 110.
            ListViewMotive listViewMotive = new ListViewMotive();
            listViewMotive.setFilterRecyclerView(getFilterRecyclerView());
            listViewMotive.setTargetFragment(this, 110);
            transactionRecyclerView(listViewMotive);
        });

    }

}
