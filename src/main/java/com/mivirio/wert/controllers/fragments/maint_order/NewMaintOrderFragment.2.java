package com.mivirio.wert.controllers.fragments.maint_order;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import com.mivirio.wert.R;
import com.mivirio.wert.interfaces.InterfaceMivirio;
import com.mivirio.wert.models.Area;
import com.mivirio.wert.models.Assembly;
import com.mivirio.wert.models.Asset;
import com.mivirio.wert.models.AssetPart;
import com.mivirio.wert.models.AssetType;
import com.mivirio.wert.models.Component;
import com.mivirio.wert.models.EmployeeTeam;
import com.mivirio.wert.models.ExecuteSimpleChecklistActivity;
import com.mivirio.wert.models.Location;
import com.mivirio.wert.models.MaintReq;
import com.mivirio.wert.models.MaintServiceType;
import com.mivirio.wert.models.OeeDailyRegistry;
import com.mivirio.wert.models.WorkCenter;
import com.mivirio.wert.models.configs.FilterRecyclerView;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Utils;
import com.mivirio.wert.views.recyclers.ListViewArea;
import com.mivirio.wert.views.recyclers.ListViewAssembly;
import com.mivirio.wert.views.recyclers.ListViewAsset;
import com.mivirio.wert.views.recyclers.ListViewAssetPart;
import com.mivirio.wert.views.recyclers.ListViewComponent;
import com.mivirio.wert.views.recyclers.ListViewEmployee;
import com.mivirio.wert.views.recyclers.ListViewEmployeeTeam;
import com.mivirio.wert.views.recyclers.ListViewLocation;
import com.mivirio.wert.views.recyclers.ListViewMaintServiceNature;
import com.mivirio.wert.views.recyclers.ListViewMaintServiceType;
import com.mivirio.wert.views.recyclers.ListViewWorkCenter;

// Maintenance order form. Opens the selection lists, passing the current
// filter choices to each list.
public class NewMaintOrderFragment extends Fragment implements InterfaceMivirio {

    private static View view;
    Context context;
    String areaUsers;
    /**
     * Sent as "is_active_key" to the location, asset, vehicle, assembly and component lists, so
     * changing it affects all of them at once.
     */
    private static boolean ALLOW_OPEN_SS_AND_MO_FOR_LOCATION_AND_ASSET_NOT_OPERATIONAL = false;
    public TextView txtAssetPart, txtAssetPartChild, txtAsset, txtVehicle, txtComponent, txtAssembly;
    private TextView txtLoc1, txtLoc2, txtLoc3, txtLoc4, txtWorkCenter;
    private TextView txtTypeService, txtNatureService, txtEmployee, txtOperator, txtEmployeeTeam, txtOperatorTeam, txtArea;
    SessionUser userLogged;

    private Area areaSelect = null;
    private Location locations1Select = null, locations2Select = null, locations3Select = null, locations4Select = null;
    private Asset assetSelect = null, vehicleSelect = null;
    private Assembly assemblySelect = null;
    private AssetPart assetPartSelect = null, assetPartChildSelect = null;
    private Component componentSelect = null;
    private OeeDailyRegistry _oeeRd = null;
    private MaintReq _maintReq = null;
    private MaintServiceType maintServiceTypeSelect = null;
    private EmployeeTeam employeeTeamSelect = null, operatorTeamSelect = null;
    private WorkCenter workCenterSelect = null;
    private ExecuteSimpleChecklistActivity _simpleChecklistActivity = null;

    private void transactionRecyclerView(Fragment fragment) {

        FragmentTransaction transaction = getFragmentManager().beginTransaction();

        // The first non-null host wins, so an order opened from a maintenance request uses the
        // request frame even if the checklist or daily OEE record is also set. With none of them
        // set, the list goes into the general layout.
        if (_maintReq != null)
            transaction.replace(R.id.fragment_frame_layout_maint_order_main, fragment);
        else if (_simpleChecklistActivity != null)
            transaction.replace(R.id.fragment_frame_layout_checklist_activity_main, fragment);
        else if (_oeeRd != null)
            transaction.replace(R.id.frame_layout_oee_new_mo, fragment);
        else
            transaction.replace(R.id.fragment_layout, fragment);
        // The list replaces this form and goes on the back stack, so pressing back returns to the
        // form. The new fragment has no tag yet, so the back stack entry is unnamed.
        transaction.addToBackStack(fragment.getTag()).commit();
    }

    /**
     * Builds a new snapshot on every click, so each list sees the selections made up to that
     * moment. A null field means nothing has been chosen at that level yet.
     */
    private FilterRecyclerView getFilterRecyclerView() {
        FilterRecyclerView filterRecyclerView = new FilterRecyclerView();
        filterRecyclerView.setSessionUser(userLogged);
        filterRecyclerView.setAreaUser(areaUsers);
        filterRecyclerView.setMaintReq(_maintReq);
        // Carries the selected area. Together with the user's area string set just above, it lets
        // each list narrow its rows to the current choice.
        filterRecyclerView.setArea(areaSelect);
        filterRecyclerView.setFirstLoc(locations1Select);
        filterRecyclerView.setSecondLoc(locations2Select);
        filterRecyclerView.setThirdLoc(locations3Select);
        filterRecyclerView.setThirdLoc(locations3Select);
        filterRecyclerView.setFourthLoc(locations4Select);
        // Asset and vehicle are kept in separate fields, though both are picked through the asset
        // list.
        filterRecyclerView.setAsset(assetSelect);
        filterRecyclerView.setVehicle(vehicleSelect);
        filterRecyclerView.setAssembly(assemblySelect);
        filterRecyclerView.setAssetPart(assetPartSelect);
        filterRecyclerView.setAssetPartChild(assetPartChildSelect);
        filterRecyclerView.setComponent(componentSelect);
        filterRecyclerView.setMaintServiceType(maintServiceTypeSelect);
        // The employee and operator teams go in separately, so each employee list can read the
        // team that applies to its type.
        filterRecyclerView.setEmployeeTeam(employeeTeamSelect);
        filterRecyclerView.setOperatorTeam(operatorTeamSelect);
        filterRecyclerView.setWorkCenter(workCenterSelect);
        return filterRecyclerView;
    }

    /**
     * Wires every selector field to its list. The text views must be bound before this runs, or
     * the first setOnClickListener call throws.
     */
    private void prepareRecyclerView() {

        txtArea.setOnClickListener(customView -> {
            // The keyboard is hidden before the form is replaced, so it does not stay open over
            // the list.
            Utils.hideKeyboardView(context, customView);

            // create a new instance of ListViewArea
            ListViewArea listViewArea = new ListViewArea();
            // The area list gets the filter but no arguments bundle.
            listViewArea.setFilterRecyclerView(getFilterRecyclerView());

            // The second argument is the request code that comes back with the result. Each
            // selector has its own code, and some selectors share one.
            listViewArea.setTargetFragment(this, 1);

            transactionRecyclerView(listViewArea);
        });

        txtLoc1.setOnClickListener(customView -> {
            Utils.hideKeyboardView(context, customView);

            // create a Bundle object
            Bundle bundle = new Bundle();
            // each of which is indexed by a unique key
            bundle.putInt("loc_type", 1);
            // "loc_type" picks the location level, 1 to 4, and matches the field that was clicked.
            bundle.putBoolean("is_active_key", ALLOW_OPEN_SS_AND_MO_FOR_LOCATION_AND_ASSET_NOT_OPERATIONAL);

            // create a new instance of ListViewLocation
            ListViewLocation listViewLocation = new ListViewLocation();
            listViewLocation.setFilterRecyclerView(getFilterRecyclerView());

            // set the Bundle data to the Fragment
            listViewLocation.setArguments(bundle);
            listViewLocation.setTargetFragment(this, 2);

            transactionRecyclerView(listViewLocation);
        });

        txtLoc2.setOnClickListener(customView -> {
            Utils.hideKeyboardView(context, customView);

            // create a Bundle object
            Bundle bundle = new Bundle();
            // each of which is indexed by a unique key
            bundle.putInt("loc_type", 2);
            bundle.putBoolean("is_active_key", ALLOW_OPEN_SS_AND_MO_FOR_LOCATION_AND_ASSET_NOT_OPERATIONAL);

            // create a new instance of ListViewLocation
            ListViewLocation listViewLocation = new ListViewLocation();
            listViewLocation.setFilterRecyclerView(getFilterRecyclerView());

            // set the Bundle data to the Fragment
            listViewLocation.setArguments(bundle);
            listViewLocation.setTargetFragment(this, 3);

            transactionRecyclerView(listViewLocation);
        });

        txtLoc3.setOnClickListener(customView -> {
            Utils.hideKeyboardView(context, customView);

            // create a Bundle object
            Bundle bundle = new Bundle();
            // each of which is indexed by a unique key
            bundle.putInt("loc_type", 3);
            bundle.putBoolean("is_active_key", ALLOW_OPEN_SS_AND_MO_FOR_LOCATION_AND_ASSET_NOT_OPERATIONAL);

            // create a new instance of ListViewLocation
            ListViewLocation listViewLocation = new ListViewLocation();
            listViewLocation.setFilterRecyclerView(getFilterRecyclerView());

            // set the Bundle data to the Fragment
            listViewLocation.setArguments(bundle);
            listViewLocation.setTargetFragment(this, 4);

            transactionRecyclerView(listViewLocation);
        });

        txtLoc4.setOnClickListener(customView -> {
            Utils.hideKeyboardView(context, customView);

            // create a Bundle object
            Bundle bundle = new Bundle();
            // each of which is indexed by a unique key
            bundle.putInt("loc_type", 4);
            bundle.putBoolean("is_active_key", ALLOW_OPEN_SS_AND_MO_FOR_LOCATION_AND_ASSET_NOT_OPERATIONAL);

            // create a new instance of ListViewLocation
            ListViewLocation listViewLocation = new ListViewLocation();
            listViewLocation.setFilterRecyclerView(getFilterRecyclerView());

            // set the Bundle data to the Fragment
            listViewLocation.setArguments(bundle);
            // The fourth level uses request code 37, not 5. Code 5 belongs to the asset and
            // vehicle lists.
            listViewLocation.setTargetFragment(this, 37);

            transactionRecyclerView(listViewLocation);
        });

        txtAsset.setOnClickListener(customView -> {
            Utils.hideKeyboardView(context, customView);

            // create a Bundle object
            Bundle bundle = new Bundle();
            // each of which is indexed by a unique key
            bundle.putInt("asset_type_id", AssetType.ASSET);
            bundle.putBoolean("is_active_key", ALLOW_OPEN_SS_AND_MO_FOR_LOCATION_AND_ASSET_NOT_OPERATIONAL);

            // create a new instance of ListViewAsset
            ListViewAsset listViewAsset = new ListViewAsset();
            listViewAsset.setFilterRecyclerView(getFilterRecyclerView());

            // set the Bundle data to the Fragment
            listViewAsset.setArguments(bundle);
            listViewAsset.setTargetFragment(this, 5);

            transactionRecyclerView(listViewAsset);
        });

        txtVehicle.setOnClickListener(customView -> {
            Utils.hideKeyboardView(context, customView);

            // create a Bundle object
            Bundle bundle = new Bundle();
            // each of which is indexed by a unique key
            bundle.putInt("asset_type_id", AssetType.VEHICLE);
            bundle.putBoolean("is_active_key", ALLOW_OPEN_SS_AND_MO_FOR_LOCATION_AND_ASSET_NOT_OPERATIONAL);

            // create a new instance of ListViewAsset
            ListViewAsset listViewAsset = new ListViewAsset();
            listViewAsset.setFilterRecyclerView(getFilterRecyclerView());

            // set the Bundle data to the Fragment
            listViewAsset.setArguments(bundle);
            // Uses the same code 5 as the asset list. Only the "asset_type_id" in the arguments
            // differs, AssetType.VEHICLE instead of AssetType.ASSET.
            listViewAsset.setTargetFragment(this, 5);

            transactionRecyclerView(listViewAsset);
        });

        txtAssembly.setOnClickListener(customView -> {
            Utils.hideKeyboardView(context, customView);

            // create a Bundle object
            Bundle bundle = new Bundle();
            // each of which is indexed by a unique key
            bundle.putInt("asset_type_id", AssetType.ASSEMBLY);
            bundle.putBoolean("is_active_key", ALLOW_OPEN_SS_AND_MO_FOR_LOCATION_AND_ASSET_NOT_OPERATIONAL);

            // create a new instance of ListViewAssembly
            ListViewAssembly listViewAssembly = new ListViewAssembly();
            listViewAssembly.setFilterRecyclerView(getFilterRecyclerView());

            // set the Bundle data to the Fragment
            listViewAssembly.setArguments(bundle);
            // Code 73 is used only by the assembly list.
            listViewAssembly.setTargetFragment(this, 73);

            transactionRecyclerView(listViewAssembly);
        });

        txtAssetPart.setOnClickListener(customView -> {
            Utils.hideKeyboardView(context, customView);

            // create a Bundle object
            Bundle bundle = new Bundle();
            // each of which is indexed by a unique key
            bundle.putBoolean("is_asset_part_child", Boolean.FALSE);

            // create a new instance of ListViewAssetPart
            ListViewAssetPart listViewAssetPart = new ListViewAssetPart();
            listViewAssetPart.setFilterRecyclerView(getFilterRecyclerView());

            // set the Bundle data to the Fragment
            listViewAssetPart.setArguments(bundle);
            // The parent part list is not passed "is_active_key", unlike the asset and component
            // lists.
            listViewAssetPart.setTargetFragment(this, 6);

            transactionRecyclerView(listViewAssetPart);
        });

        txtAssetPartChild.setOnClickListener(customView -> {
            Utils.hideKeyboardView(context, customView);

            // create a Bundle object
            Bundle bundle = new Bundle();
            // each of which is indexed by a unique key
            bundle.putBoolean("is_asset_part_child", Boolean.TRUE);

            // create a new instance of ListViewAssetPart
            ListViewAssetPart listViewAssetPart = new ListViewAssetPart();
            listViewAssetPart.setFilterRecyclerView(getFilterRecyclerView());

            // set the Bundle data to the Fragment
            listViewAssetPart.setArguments(bundle);
            // Both asset part lists return under code 6. They differ only in
            // "is_asset_part_child", TRUE here and FALSE for the parent part list.
            listViewAssetPart.setTargetFragment(this, 6);

            transactionRecyclerView(listViewAssetPart);
        });

        txtComponent.setOnClickListener(customView -> {
            Utils.hideKeyboardView(context, customView);

            // create a Bundle object
            Bundle bundle = new Bundle();
            // each of which is indexed by a unique key
            bundle.putInt("asset_type_id", AssetType.COMPONENT);
            bundle.putBoolean("is_active_key", ALLOW_OPEN_SS_AND_MO_FOR_LOCATION_AND_ASSET_NOT_OPERATIONAL);

            // create a new instance of ListViewComponent
            ListViewComponent listViewComponent = new ListViewComponent();
            listViewComponent.setFilterRecyclerView(getFilterRecyclerView());

            // set the Bundle data to the Fragment
            listViewComponent.setArguments(bundle);
            listViewComponent.setTargetFragment(this, 8);

            transactionRecyclerView(listViewComponent);

        });

        txtTypeService.setOnClickListener(customView -> {
            Utils.hideKeyboardView(context, customView);

            // create a new instance of ListViewMaintServiceType
            ListViewMaintServiceType listViewMaintServiceType = new ListViewMaintServiceType();
            // The service type list gets only the filter and no arguments.
            listViewMaintServiceType.setFilterRecyclerView(getFilterRecyclerView());

            listViewMaintServiceType.setTargetFragment(this, 9);

            transactionRecyclerView(listViewMaintServiceType);
        });

        txtNatureService.setOnClickListener(customView -> {
            Utils.hideKeyboardView(context, customView);

            // create a new instance of ListViewMaintServiceNature
            ListViewMaintServiceNature listViewMaintServiceNature = new ListViewMaintServiceNature();
            // The service nature list gets only the filter. No service nature selection is stored
            // in this fragment, so none is passed on.
            listViewMaintServiceNature.setFilterRecyclerView(getFilterRecyclerView());

            listViewMaintServiceNature.setTargetFragment(this, 10);

            transactionRecyclerView(listViewMaintServiceNature);
        });

        txtEmployee.setOnClickListener(customView -> {
            Utils.hideKeyboardView(context, customView);

            // create a Bundle object
            Bundle bundle = new Bundle();
            // each of which is indexed by a unique key
            bundle.putInt("employee_type_id", 1);
            // "employee_type_id" 1 lists employees and 2 lists operators. Both lists are opened
            // with the maintenance order filter on.
            bundle.putBoolean("is_maint_order_filter", true);

            // The team id is added only when a team is chosen. Otherwise the key is absent from
            // the arguments.
            if (employeeTeamSelect != null)
                bundle.putInt("employee_team_id", employeeTeamSelect.getId());

            // create a new instance of ListViewEmployee
            ListViewEmployee listViewEmployee = new ListViewEmployee();
            listViewEmployee.setFilterRecyclerView(getFilterRecyclerView());

            // set the Bundle data to the Fragment
            listViewEmployee.setArguments(bundle);
            listViewEmployee.setTargetFragment(this, 11);

            transactionRecyclerView(listViewEmployee);

        });

        txtEmployeeTeam.setOnClickListener(customView -> {
            Utils.hideKeyboardView(context, customView);

            // create a Bundle object
            Bundle bundle = new Bundle();
            // each of which is indexed by a unique key
            bundle.putInt("employee_type_id", 1);

            // create a new instance of ListViewEmployeeTeam
            ListViewEmployeeTeam listViewEmployeeTeam = new ListViewEmployeeTeam();
            listViewEmployeeTeam.setFilterRecyclerView(getFilterRecyclerView());

            // set the Bundle data to the Fragment
            listViewEmployeeTeam.setArguments(bundle);
            // The team list gets only the employee type, with no maintenance order flag, unlike
            // the employee list.
            listViewEmployeeTeam.setTargetFragment(this, 12);

            transactionRecyclerView(listViewEmployeeTeam);

        });

        txtOperator.setOnClickListener(customView -> {
            Utils.hideKeyboardView(context, customView);

            // create a Bundle object
            Bundle bundle = new Bundle();
            // each of which is indexed by a unique key
            bundle.putInt("employee_type_id", 2);
            // The operator team reaches this list only through the filter object. No team id is
            // put in the arguments here.
            bundle.putBoolean("is_maint_order_filter", true);

            // create a new instance of ListViewEmployee
            ListViewEmployee listViewEmployee = new ListViewEmployee();
            listViewEmployee.setFilterRecyclerView(getFilterRecyclerView());

            // set the Bundle data to the Fragment
            listViewEmployee.setArguments(bundle);
            // Shares request code 11 with the employee list. The employee type in the arguments is
            // what tells them apart.
            listViewEmployee.setTargetFragment(this, 11);

            transactionRecyclerView(listViewEmployee);

        });

        txtOperatorTeam.setOnClickListener(customView -> {
            Utils.hideKeyboardView(context, customView);

            // create a Bundle object
            Bundle bundle = new Bundle();
            // each of which is indexed by a unique key
            bundle.putInt("employee_type_id", 2);

            // create a new instance of ListViewEmployeeTeam
            ListViewEmployeeTeam listViewEmployeeTeam = new ListViewEmployeeTeam();
            listViewEmployeeTeam.setFilterRecyclerView(getFilterRecyclerView());

            // set the Bundle data to the Fragment
            listViewEmployeeTeam.setArguments(bundle);
            // Shares request code 12 with the employee team list, and again only
            // "employee_type_id" differs, 2 here and 1 there.
            listViewEmployeeTeam.setTargetFragment(this, 12);

            transactionRecyclerView(listViewEmployeeTeam);

        });

        txtWorkCenter.setOnClickListener(customView -> {
            Utils.hideKeyboardView(context, customView);

            // create a new instance of ListViewWorkCenter
            ListViewWorkCenter listViewWorkCenter = new ListViewWorkCenter();
            listViewWorkCenter.setFilterRecyclerView(getFilterRecyclerView());

            // Code 99 is used only by the work center list.
            listViewWorkCenter.setTargetFragment(this, 99);

            transactionRecyclerView(listViewWorkCenter);

        });
    }
}
