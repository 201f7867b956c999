package com.mivirio.wert.controllers.fragments.historic;

import android.app.Fragment;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import com.mivirio.wert.R;
import com.mivirio.wert.models.Area;
import com.mivirio.wert.models.Assembly;
import com.mivirio.wert.models.Asset;
import com.mivirio.wert.models.AssetPart;
import com.mivirio.wert.models.AssetTreeMovimentationRequestReason;
import com.mivirio.wert.models.Component;
import com.mivirio.wert.models.CostCenter;
import com.mivirio.wert.models.Location;
import com.mivirio.wert.utils.Utils;

/**
 * Filter tab for moving an item in the asset tree. It holds an origin hierarchy (area, four
 * location levels, asset or vehicle, assembly, asset part, asset part child, component) and a
 * destination hierarchy with the same levels down to asset part child plus a cost center. A motive
 * field stands on its own.
 */
public class TabFilterLogicAssetTreeMovimentation extends Fragment {
    /**
     * Shared by every instance because it is static. All findViewById and goneClearTextView calls
     * go through it, so it has to be set before any clear runs.
     */
    private static View view;

    /**
     * Static, so one value applies to all instances. It decides whether the keep-cost-center label
     * and radio group are shown.
     */
    private static boolean ENABLE_ASSET_TREE_MOVIMENTATION_COST_CENTER_FLAG;
    private MenuInflater mInflater;
    private Menu mMenu;

    private ConstraintLayout constraintLayoutAssetDestination, constraintLayoutVehicleDestination, constraintLayoutAssemblyDestination, constraintLayoutAssetPartDestination, constraintLayoutAssetPartChildDestination;
    private TextView txtLoc1, txtLoc2, txtLoc3, txtLoc4, txtAreaDestination, txtLoc1Destination, txtLoc2Destination, txtLoc3Destination, txtLoc4Destination, txtCostCenterDestination, txtMotive, txtArea;
    private RadioGroup groupKeepCostCenter;
    /**
     * A null selection means the field is empty. Every clear method sets its selection back to
     * null together with the text.
     */
    private Area areaSelect = null, areaDestinationSelect = null;
    private Location locations1Select = null, locations1DestinationSelect = null, locations2Select = null, locations2DestinationSelect = null, locations3Select = null, locations3DestinationSelect = null, locations4Select = null, locations4DestinationSelect = null;
    private Asset assetSelect = null, vehicleSelect = null, assetDestinationSelect = null, vehicleDestinationSelect = null;
    private Assembly assemblySelect = null, assemblyDestinationSelect = null;
    private AssetPart assetPartSelect = null, assetPartChildSelect = null, assetPartDestinationSelect = null, assetPartChildDestinationSelect = null;
    private Component componentSelect = null;
    private AssetTreeMovimentationRequestReason assetTreeMovimentationRequestReasonSelect = null;
    /**
     * The only cost center selection. It belongs to the destination side and is cleared by
     * clearAutocompleteCostCenterDestination.
     */
    private CostCenter costCenterSelect = null;
    private TextView txtKeepCostCenter;
    public TextView txtAsset, txtVehicle, txtAssembly, txtAssetPart, txtAssetPartChild, txtComponent, txtAssetDestination, txtVehicleDestination, txtAssemblyDestination, txtAssetPartDestination, txtAssetPartChildDestination;

    /**
     * The label and the radio group are always shown or hidden together. GONE also frees their
     * layout space when the flag is off.
     */
    private void configKeepCostCenterFields() {
        if(ENABLE_ASSET_TREE_MOVIMENTATION_COST_CENTER_FLAG) {
            txtKeepCostCenter.setVisibility(View.VISIBLE);
            groupKeepCostCenter.setVisibility(View.VISIBLE);
        } else {
            txtKeepCostCenter.setVisibility(View.GONE);
            groupKeepCostCenter.setVisibility(View.GONE);
        }
    }

    /**
     * Wires one clear button. The id picks both the button found in view and the set of fields its
     * click resets. The id must be one of the cases below; any other id gets a listener that does
     * nothing.
     */
    private void clearTextView(final int id) {
        // Each clear button also clears every field that depends on its own one
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (id) {
                    // Destination clears never hide the destination layouts; only the origin
                    // clears do that, through hideDestinationFields. The cost center destination
                    // is cleared first by every destination button except clear_motive.
                    case R.id.clear_area_destination:
                        // Fields are cleared from the deepest dependent upward, ending with the
                        // field whose button was pressed.
                        clearAutocompleteCostCenterDestination();
                        clearAutocompleteAssetPartChildDestination();
                        clearAutocompleteAssetPartDestination();
                        clearAutocompleteAssemblyDestination();
                        clearAutocompleteVehicleDestination();
                        clearAutocompleteAssetDestination();
                        clearAutocompleteLoc4Destination();
                        clearAutocompleteLoc3Destination();
                        clearAutocompleteLoc2Destination();
                        clearAutocompleteLoc1Destination();
                        clearAutocompleteAreaDestination();
                        break;
                    case R.id.clear_loc1_destination:
                        clearAutocompleteCostCenterDestination();
                        clearAutocompleteAssetPartChildDestination();
                        clearAutocompleteAssetPartDestination();
                        clearAutocompleteAssemblyDestination();
                        clearAutocompleteVehicleDestination();
                        clearAutocompleteAssetDestination();
                        clearAutocompleteLoc4Destination();
                        clearAutocompleteLoc3Destination();
                        clearAutocompleteLoc2Destination();
                        clearAutocompleteLoc1Destination();
                        break;
                    case R.id.clear_loc2_destination:
                        clearAutocompleteCostCenterDestination();
                        clearAutocompleteAssetPartChildDestination();
                        clearAutocompleteAssetPartDestination();
                        clearAutocompleteAssemblyDestination();
                        clearAutocompleteVehicleDestination();
                        clearAutocompleteAssetDestination();
                        clearAutocompleteLoc4Destination();
                        clearAutocompleteLoc3Destination();
                        clearAutocompleteLoc2Destination();
                        break;
                    case R.id.clear_loc3_destination:
                        clearAutocompleteCostCenterDestination();
                        clearAutocompleteAssetPartChildDestination();
                        clearAutocompleteAssetPartDestination();
                        clearAutocompleteAssemblyDestination();
                        clearAutocompleteVehicleDestination();
                        clearAutocompleteAssetDestination();
                        clearAutocompleteLoc4Destination();
                        clearAutocompleteLoc3Destination();
                        break;
                    case R.id.clear_loc4_destination:
                        clearAutocompleteCostCenterDestination();
                        clearAutocompleteAssetPartChildDestination();
                        clearAutocompleteAssetPartDestination();
                        clearAutocompleteAssemblyDestination();
                        clearAutocompleteVehicleDestination();
                        clearAutocompleteAssetDestination();
                        clearAutocompleteLoc4Destination();
                        break;
                    case R.id.clear_area:
                        // Origin clears call hideDestinationFields first, while assemblySelect
                        // still holds the old value, so destination choices made for the previous
                        // origin are dropped before the origin fields themselves.
                        hideDestinationFields(R.id.clear_area);
                        clearAutocompleteComponent();
                        clearAutocompleteAssetPartChild();
                        clearAutocompleteAssetPart();
                        clearAutocompleteAssembly();
                        clearAutocompleteVehicle();
                        clearAutocompleteAsset();
                        clearAutocompleteLoc4();
                        clearAutocompleteLoc3();
                        clearAutocompleteLoc2();
                        clearAutocompleteLoc1();
                        clearAutocompleteArea();
                        // Only clearing the area rebuilds the options menu. This is skipped while
                        // mMenu is null.
                        if(mMenu!=null)
                            onCreateOptionsMenu(mMenu, mInflater);
                        break;
                    case R.id.clear_loc1:
                        hideDestinationFields(R.id.clear_loc1);
                        clearAutocompleteComponent();
                        clearAutocompleteAssetPartChild();
                        clearAutocompleteAssetPart();
                        clearAutocompleteAssembly();
                        clearAutocompleteVehicle();
                        clearAutocompleteAsset();
                        clearAutocompleteLoc4();
                        clearAutocompleteLoc3();
                        clearAutocompleteLoc2();
                        clearAutocompleteLoc1();
                        break;
                    case R.id.clear_loc2:
                        hideDestinationFields(R.id.clear_loc2);
                        clearAutocompleteComponent();
                        clearAutocompleteAssetPartChild();
                        clearAutocompleteAssetPart();
                        clearAutocompleteAssembly();
                        clearAutocompleteVehicle();
                        clearAutocompleteAsset();
                        clearAutocompleteLoc4();
                        clearAutocompleteLoc3();
                        clearAutocompleteLoc2();
                        break;
                    case R.id.clear_loc3:
                        hideDestinationFields(R.id.clear_loc3);
                        clearAutocompleteComponent();
                        clearAutocompleteAssetPartChild();
                        clearAutocompleteAssetPart();
                        clearAutocompleteAssembly();
                        clearAutocompleteVehicle();
                        clearAutocompleteAsset();
                        clearAutocompleteLoc4();
                        clearAutocompleteLoc3();
                        break;
                    case R.id.clear_loc4:
                        hideDestinationFields(R.id.clear_loc4);
                        clearAutocompleteComponent();
                        clearAutocompleteAssetPartChild();
                        clearAutocompleteAssetPart();
                        clearAutocompleteAssembly();
                        clearAutocompleteVehicle();
                        clearAutocompleteAsset();
                        clearAutocompleteLoc4();
                        break;
                    // Clearing the origin asset leaves the vehicle selection in place, unlike the
                    // destination asset and vehicle buttons, which clear both.
                    case R.id.clear_asset:
                        hideDestinationFields(R.id.clear_asset);
                        clearAutocompleteComponent();
                        clearAutocompleteAssetPartChild();
                        clearAutocompleteAssetPart();
                        clearAutocompleteAssembly();
                        clearAutocompleteAsset();
                        break;
                    // The cost center has no dependents, so only it is cleared.
                    case R.id.clear_cost_center_destination:
                        clearAutocompleteCostCenterDestination();
                        break;
                    // The destination asset and vehicle buttons clear the same set of fields, both
                    // asset and vehicle destination included.
                    case R.id.clear_asset_destination:
                        clearAutocompleteCostCenterDestination();
                        clearAutocompleteAssetPartChildDestination();
                        clearAutocompleteAssetPartDestination();
                        clearAutocompleteAssemblyDestination();
                        clearAutocompleteVehicleDestination();
                        clearAutocompleteAssetDestination();
                        break;
                    case R.id.clear_vehicle_destination:
                        clearAutocompleteCostCenterDestination();
                        clearAutocompleteAssetPartChildDestination();
                        clearAutocompleteAssetPartDestination();
                        clearAutocompleteAssemblyDestination();
                        clearAutocompleteVehicleDestination();
                        clearAutocompleteAssetDestination();
                        break;
                    case R.id.clear_assembly_destination:
                        clearAutocompleteCostCenterDestination();
                        clearAutocompleteAssetPartChildDestination();
                        clearAutocompleteAssetPartDestination();
                        clearAutocompleteAssemblyDestination();
                        break;
                    case R.id.clear_vehicle:
                        hideDestinationFields(R.id.clear_vehicle);

                        clearAutocompleteComponent();
                        clearAutocompleteAssetPartChild();
                        clearAutocompleteAssetPart();
                        clearAutocompleteAssembly();
                        clearAutocompleteVehicle();
                        break;
                    case R.id.clear_assembly:
                        hideDestinationFields(R.id.clear_assembly);

                        clearAutocompleteComponent();
                        clearAutocompleteAssetPartChild();
                        clearAutocompleteAssetPart();
                        clearAutocompleteAssembly();
                        break;
                    case R.id.clear_asset_part:
                        hideDestinationFields(R.id.clear_asset_part);
                        clearAutocompleteComponent();
                        clearAutocompleteAssetPartChild();
                        clearAutocompleteAssetPart();
                        break;
                    case R.id.clear_asset_part_child:
                        hideDestinationFields(R.id.clear_asset_part_child);
                        clearAutocompleteComponent();
                        clearAutocompleteAssetPartChild();
                        break;
                    case R.id.clear_component:
                        hideDestinationFields(R.id.clear_component);
                        clearAutocompleteComponent();
                        break;
                    // The motive is independent of both hierarchies, so only it is cleared.
                    case R.id.clear_motive:
                        clearAutocompleteMotive();
                        break;
                    case R.id.clear_asset_part_destination:
                        clearAutocompleteCostCenterDestination();
                        clearAutocompleteAssetPartChildDestination();
                        clearAutocompleteAssetPartDestination();
                        break;
                    case R.id.clear_asset_part_child_destination:
                        clearAutocompleteCostCenterDestination();
                        clearAutocompleteAssetPartChildDestination();
                        break;
                }
            }
        };
        // The button starts hidden. Every clear method hides its own button again after emptying
        // its field.
        view.findViewById(id).setVisibility(View.GONE);
        view.findViewById(id).setOnClickListener(onClickListener);
    }

    /**
     * Decides which destination fields survive a change on the origin side. Clearing the asset
     * part, asset part child or component while an assembly is still selected keeps the asset and
     * vehicle destinations and resets only the assembly, asset part and asset part child
     * destinations. Any other origin clear resets and hides all five destination levels. Cost
     * center, area and location destinations are never touched here.
     */
    private void hideDestinationFields(final int ID) {
        // This reads assemblySelect, so callers run this method before clearing any origin field.
        // For clear_asset_part, clear_asset_part_child and clear_component, the assembly is not
        // cleared in the same case, so the selection is still set when it is tested here.
        if ((ID == R.id.clear_asset_part ||
                ID == R.id.clear_asset_part_child ||
                ID == R.id.clear_component) &&
                assemblySelect != null) {
            // setError(null) drops any error indicator left on the three origin fields whose
            // values are being reset.
            txtAssetPart.setError(null);
            txtAssetPartChild.setError(null);
            txtComponent.setError(null);

            clearAutocompleteAssemblyDestination();
            clearAutocompleteAssetPartDestination();
            clearAutocompleteAssetPartChildDestination();

            constraintLayoutAssemblyDestination.setVisibility(View.GONE);
            constraintLayoutAssetPartDestination.setVisibility(View.GONE);
            constraintLayoutAssetPartChildDestination.setVisibility(View.GONE);

        } else {
            clearAutocompleteAssetDestination();
            clearAutocompleteVehicleDestination();
            clearAutocompleteAssemblyDestination();
            clearAutocompleteAssetPartDestination();
            clearAutocompleteAssetPartChildDestination();

            constraintLayoutAssetDestination.setVisibility(View.GONE);
            constraintLayoutVehicleDestination.setVisibility(View.GONE);
            constraintLayoutAssemblyDestination.setVisibility(View.GONE);
            constraintLayoutAssetPartDestination.setVisibility(View.GONE);
            constraintLayoutAssetPartChildDestination.setVisibility(View.GONE);
        }
    }

    /**
     * Each clear method empties the text, drops the selection to null and hides its own clear
     * button. Calling one on an already empty field leaves it in the same state, which is why the
     * cascades above can repeat fields safely.
     */
    public void clearAutocompleteAreaDestination() {
        txtAreaDestination.setText("");
        areaDestinationSelect = null;
        Utils.goneClearTextView(view, R.id.clear_area_destination);
    }

    public void clearAutocompleteArea() {
        txtArea.setText("");
        areaSelect = null;
        Utils.goneClearTextView(view, R.id.clear_area);
    }

    public void clearAutocompleteLoc1Destination() {
        txtLoc1Destination.setText("");
        locations1DestinationSelect = null;
        Utils.goneClearTextView(view, R.id.clear_loc1_destination);
    }

    public void clearAutocompleteLoc1() {
        txtLoc1.setText("");
        locations1Select = null;
        Utils.goneClearTextView(view, R.id.clear_loc1);
    }

    public void clearAutocompleteLoc2Destination() {
        txtLoc2Destination.setText("");
        locations2DestinationSelect = null;
        Utils.goneClearTextView(view, R.id.clear_loc2_destination);
    }

    public void clearAutocompleteLoc2() {
        txtLoc2.setText("");
        locations2Select = null;
        Utils.goneClearTextView(view, R.id.clear_loc2);
    }

    public void clearAutocompleteLoc3Destination() {
        txtLoc3Destination.setText("");
        locations3DestinationSelect = null;
        Utils.goneClearTextView(view, R.id.clear_loc3_destination);
    }

    public void clearAutocompleteLoc3() {
        txtLoc3.setText("");
        locations3Select = null;
        Utils.goneClearTextView(view, R.id.clear_loc3);
    }

    public void clearAutocompleteLoc4Destination() {
        txtLoc4Destination.setText("");
        locations4DestinationSelect = null;
        Utils.goneClearTextView(view, R.id.clear_loc4_destination);
    }

    public void clearAutocompleteLoc4() {
        txtLoc4.setText("");
        locations4Select = null;
        Utils.goneClearTextView(view, R.id.clear_loc4);
    }

    public void clearAutocompleteAssetDestination() {
        txtAssetDestination.setText("");
        assetDestinationSelect = null;
        Utils.goneClearTextView(view, R.id.clear_asset_destination);
    }

    public void clearAutocompleteAsset() {
        txtAsset.setText("");
        assetSelect = null;
        Utils.goneClearTextView(view, R.id.clear_asset);
    }

    public void clearAutocompleteVehicleDestination() {
        txtVehicleDestination.setText("");
        vehicleDestinationSelect = null;
        Utils.goneClearTextView(view, R.id.clear_vehicle_destination);
    }

    public void clearAutocompleteVehicle() {
        txtVehicle.setText("");
        vehicleSelect = null;
        Utils.goneClearTextView(view, R.id.clear_vehicle);
    }

    public void clearAutocompleteAssemblyDestination() {
        txtAssemblyDestination.setText("");
        assemblyDestinationSelect = null;
        Utils.goneClearTextView(view, R.id.clear_assembly_destination);
    }

    public void clearAutocompleteAssembly() {
        txtAssembly.setText("");
        assemblySelect = null;
        Utils.goneClearTextView(view, R.id.clear_assembly);
    }

    public void clearAutocompleteAssetPartDestination() {
        txtAssetPartDestination.setText("");
        assetPartDestinationSelect = null;
        Utils.goneClearTextView(view, R.id.clear_asset_part_destination);
    }

    public void clearAutocompleteAssetPart() {
        txtAssetPart.setText("");
        assetPartSelect = null;
        Utils.goneClearTextView(view, R.id.clear_asset_part);
    }

    public void clearAutocompleteAssetPartChildDestination() {
        txtAssetPartChildDestination.setText("");
        assetPartChildDestinationSelect = null;
        Utils.goneClearTextView(view, R.id.clear_asset_part_child_destination);
    }

    public void clearAutocompleteAssetPartChild() {
        txtAssetPartChild.setText("");
        assetPartChildSelect = null;
        Utils.goneClearTextView(view, R.id.clear_asset_part_child);
    }

    public void clearAutocompleteComponent() {
        txtComponent.setText("");
        componentSelect = null;
        Utils.goneClearTextView(view, R.id.clear_component);
    }

    /**
     * This nulls costCenterSelect even though the method name refers to the destination, since
     * there is no separate origin cost center.
     */
    public void clearAutocompleteCostCenterDestination() {
        txtCostCenterDestination.setText("");
        costCenterSelect = null;
        Utils.goneClearTextView(view, R.id.clear_cost_center_destination);
    }

    /**
     * The reason field is cleared through its own button and no cascade reaches it.
     */
    public void clearAutocompleteMotive() {
        txtMotive.setText("");
        assetTreeMovimentationRequestReasonSelect = null;
        Utils.goneClearTextView(view, R.id.clear_motive);
    }
}
