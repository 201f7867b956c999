package com.mivirio.wert.controllers.fragments.maint_order;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import com.google.zxing.integration.android.IntentIntegrator;
import com.journeyapps.barcodescanner.ScanOptions;
import com.mivirio.wert.R;
import com.mivirio.wert.controllers.daos.MivirioDao;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.interfaces.InterfaceMivirio;
import com.mivirio.wert.models.Area;
import com.mivirio.wert.models.Assembly;
import com.mivirio.wert.models.Asset;
import com.mivirio.wert.models.AssetPart;
import com.mivirio.wert.models.Component;
import com.mivirio.wert.models.Employee;
import com.mivirio.wert.models.EmployeeTeam;
import com.mivirio.wert.models.ExecuteSimpleChecklistActivity;
import com.mivirio.wert.models.Location;
import com.mivirio.wert.models.MaintReq;
import com.mivirio.wert.models.MaintServiceNature;
import com.mivirio.wert.models.MaintServiceType;
import com.mivirio.wert.models.OeeDailyRegistry;
import com.mivirio.wert.models.Setting;
import com.mivirio.wert.models.WorkCenter;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.utils.CaptureActivityLandscape;
import com.mivirio.wert.utils.CaptureActivityPortrait;
import com.mivirio.wert.utils.Utils;
import com.tooltip.Tooltip;

/**
 * Form for a new maintenance order. Each *Select field holds the current choice behind one
 * TextView, and a clear_X button is shown only while that choice is set. The location chain runs
 * area, loc1 to loc4, then asset or vehicle, assembly, asset part, child part and component;
 * clearing a level also clears the levels below it.
 */
public class NewMaintOrderFragment extends Fragment implements InterfaceMivirio {

    /* region Variable(s) */
    // region Fields Section
    Context context;
    /**
     * Static, so every instance of this fragment uses the same helper.
     */
    static DatabaseHelper databaseHelper;
    private Area areaSelect = null;
    private Location locations1Select = null;
    private Location locations2Select = null;
    private Location locations3Select = null;
    private Location locations4Select = null;
    private Asset assetSelect = null;
    private Asset vehicleSelect = null;
    private Assembly assemblySelect = null;
    private AssetPart assetPartSelect = null;
    private AssetPart assetPartChildSelect = null;
    private Component componentSelect = null;
    private MaintServiceNature maintServiceNatureSelect = null;
    private MaintServiceType maintServiceTypeSelect = null;
    private Employee employeeSelect = null;
    private Employee operatorSelect = null;
    private EmployeeTeam employeeTeamSelect = null;
    private EmployeeTeam operatorTeamSelect = null;
    private WorkCenter workCenterSelect = null;

    public TextView txtAsset;
    private TextView txtCompany;
    private TextView txtArea;
    private TextView txtLoc1;
    private TextView txtLoc2;
    private TextView txtLoc3;
    private TextView txtLoc4;
    public TextView txtComponent;
    public TextView txtVehicle;
    public TextView txtAssembly;
    public TextView txtAssetPart;
    public TextView txtAssetPartChild;
    private TextView txtEmployee;
    private TextView txtEmployeeTeam;
    private TextView txtOperator;
    private TextView txtOperatorTeam;
    private TextView txtNatureService;
    private TextView txtTypeService;
    private TextView txtWorkCenter;
    private Menu mMenu;
    private MenuInflater mMenuInflater;
    private Tooltip tooltip;
    private OeeDailyRegistry _oeeRd = null;
    private MaintReq _maintReq = null;
    /**
     * Static, so every instance shares one value and it outlives the fragment that started the
     * scan. It is set just before each initiateScan so later code can tell which kind of scan ran
     * last.
     */
    private static boolean _isQrCode = true;
    private ExecuteSimpleChecklistActivity _simpleChecklistActivity = null;
    private ImageView colorMaintServiceTypeSelect;
    // endregion

    // region View Section
    @SuppressLint("StaticFieldLeak")
    private static View view;
    // endregion
    /* endregion */

    /* region Override Method(s) Class */
    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // This method is called again from the clear_area handler with the same Menu. Without
        // clear() each call would inflate the items once more and duplicate them.
        menu.clear();
        inflater.inflate(R.menu.menu_qrcode_and_barcode, menu);
        mMenu = menu;
        mMenuInflater = inflater;

        // This is null when no area is chosen, so the setting is then looked up without an area.
        Integer areaId = (this.areaSelect != null) ? this.areaSelect.getId() : null;
        boolean showReadBarcode = MivirioDao.isRequiredKey(databaseHelper, Setting.MOBILE_READ_LOGIC_TREE_TAG_WITH_BARCODE, areaId);
        // This relies on the item at index 0 of menu_qrcode_and_barcode being the one tied to
        // MOBILE_READ_LOGIC_TREE_TAG_WITH_BARCODE. Reordering the menu resource changes which item
        // this toggles.
        if(showReadBarcode)
            menu.getItem(0).setVisible(true);
        else
            menu.getItem(0).setVisible(false);

        // This runs after the barcode check, so with an OEE registry bound it hides the whole
        // default group (0) whatever the setting said. Moving it earlier would let the setting
        // re-show the item.
        if(this._oeeRd != null){
            menu.setGroupVisible(0, false);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        MivirioLog.i("NewMaintOrderFragment", ">>>>>>>>>>>>>>>>>>>>>>" + String.valueOf(item.getItemId()));
        switch (item.getItemId()) {
            case R.id.read_qrcode:
                MivirioLog.i("NewMaintOrderFragment", "QRCODE");
                _isQrCode = true;
                IntentIntegrator integratorQRCODE = IntentIntegrator.forFragment(this);
                integratorQRCODE.setDesiredBarcodeFormats("QR_CODE");
                integratorQRCODE.setPrompt(context.getString(R.string.wert_scan_qr_code));
                integratorQRCODE.setCameraId(0);
                integratorQRCODE.setOrientationLocked(true);
                integratorQRCODE.setBeepEnabled(true);
                // QR scans use a portrait capture screen and barcode scans a landscape one. Both
                // lock orientation so the screen does not rotate while scanning.
                integratorQRCODE.setCaptureActivity(CaptureActivityPortrait.class);
                integratorQRCODE.initiateScan();
                return true;
            case R.id.barcode:
                MivirioLog.i("NewMaintOrderFragment", "BARCODE");
                _isQrCode = false;
                IntentIntegrator integratorBARCODE = IntentIntegrator.forFragment(this);
                // Any barcode format is accepted here, while the QR option above restricts
                // scanning to QR_CODE.
                integratorBARCODE.setDesiredBarcodeFormats(ScanOptions.ALL_CODE_TYPES);
                integratorBARCODE.setPrompt(context.getString(R.string.wert_scan_barcode));
                integratorBARCODE.setCameraId(0);
                integratorBARCODE.setOrientationLocked(true);
                integratorBARCODE.setBeepEnabled(true);
                integratorBARCODE.setCaptureActivity(CaptureActivityLandscape.class);
                integratorBARCODE.initiateScan();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /* endregion */

    /* region Helper Method(s) Class */
    private void validateClearButton(){
        // Shows clear and tooltip buttons for fields that already hold a choice. Area, locations
        // and asset get them only when no simple checklist activity is bound. The OEE block must
        // stay last, because it disables those same fields and hides the buttons the earlier
        // checks may have shown.
        if(this._simpleChecklistActivity == null && this.areaSelect != null) {
            Utils.visibleClearTextView(view, R.id.clear_area);
        }
        if(this._simpleChecklistActivity == null && this.locations1Select != null) {
            Utils.visibleClearTextView(view, R.id.clear_loc1);
            Utils.visibleTooltipTextView(view, R.id.tooltip_loc1);
        }
        if(this._simpleChecklistActivity == null && this.locations2Select != null) {
            Utils.visibleClearTextView(view, R.id.clear_loc2);
            Utils.visibleTooltipTextView(view, R.id.tooltip_loc2);
        }
        if(this._simpleChecklistActivity == null && this.locations3Select != null) {
            Utils.visibleClearTextView(view, R.id.clear_loc3);
            Utils.visibleTooltipTextView(view, R.id.tooltip_loc3);
        }
        if(this._simpleChecklistActivity == null && this.locations4Select != null) {
            Utils.visibleClearTextView(view, R.id.clear_loc4);
            Utils.visibleTooltipTextView(view, R.id.tooltip_loc4);
        }
        if(this._simpleChecklistActivity == null &&this.assetSelect != null) {
            Utils.visibleClearTextView(view, R.id.clear_asset);
            Utils.visibleTooltipTextView(view, R.id.tooltip_asset);
        }
        if(this.vehicleSelect != null) {
            Utils.visibleClearTextView(view, R.id.clear_vehicle);
            Utils.visibleTooltipTextView(view, R.id.tooltip_vehicle);
        }
        if(this.assemblySelect != null) {
            Utils.visibleClearTextView(view, R.id.clear_assembly);
            Utils.visibleTooltipTextView(view, R.id.tooltip_assembly);
        }
        if(this.assetPartSelect != null) {
            Utils.visibleClearTextView(view, R.id.clear_asset_part);
        }
        if(this.assetPartChildSelect != null) {
            Utils.visibleClearTextView(view, R.id.clear_asset_part_child);
        }
        if(this.componentSelect != null) {
            Utils.visibleClearTextView(view, R.id.clear_component);
            Utils.visibleTooltipTextView(view, R.id.tooltip_component);
        }
        if(this.employeeSelect != null) {
            Utils.visibleClearTextView(view, R.id.clear_employee);
        }
        if(this.employeeTeamSelect != null) {
            Utils.visibleClearTextView(view, R.id.clear_employee_team);
        }
        if(this.operatorSelect != null) {
            Utils.visibleClearTextView(view, R.id.clear_operator);
        }
        if(this.operatorTeamSelect != null) {
            Utils.visibleClearTextView(view, R.id.clear_operator_team);
        }
        if(this.maintServiceNatureSelect != null) {
            Utils.visibleClearTextView(view, R.id.clear_nature_service);
        }
        if(this.maintServiceTypeSelect != null) {
            Utils.visibleClearTextView(view, R.id.clear_type_service);
        }
        if(this.workCenterSelect != null) {
            // The work center can be cleared only when the order is not tied to a maintenance
            // request.
            if(this._maintReq == null) {
                Utils.visibleClearTextView(view, R.id.clear_work_center);
            }
        }
        if(this._oeeRd != null){
            // The company field is locked only when the registry's company and its name are both
            // present.
            if(this._oeeRd.getCompany() != null){
                if(this._oeeRd.getCompany().getName() != null) {
                    this.txtCompany.setEnabled(false);
                }
            }
            // With an OEE registry, every hierarchy level that is already filled becomes
            // read-only.
            if(this.areaSelect != null) {
                this.txtArea.setEnabled(false);
                Utils.goneClearTextView(view, R.id.clear_area);
            }
            if(this.locations1Select != null) {
                this.txtLoc1.setEnabled(false);
                Utils.goneClearTextView(view, R.id.clear_loc1);
            }
            if(this.locations2Select != null) {
                this.txtLoc2.setEnabled(false);
                Utils.goneClearTextView(view, R.id.clear_loc2);
            }
            if(this.locations3Select != null) {
                this.txtLoc3.setEnabled(false);
                Utils.goneClearTextView(view, R.id.clear_loc3);
            }
            if(this.locations4Select != null) {
                this.txtLoc4.setEnabled(false);
                Utils.goneClearTextView(view, R.id.clear_loc4);
            }
            if(this.assetSelect != null) {
                this.txtAsset.setEnabled(false);
                Utils.goneClearTextView(view, R.id.clear_asset);
            }
        }
    }

    //onClick de todos os botoes de clear clear_X, aglutinados em uma unica funcao
    private void clearTextView(int idTextView) {
        // Each clear button starts hidden and gets this one handler, which picks its cascade by
        // id. The static view must already be set when this runs.
        View TextView = view.findViewById(idTextView);
        TextView.setVisibility(View.GONE);
        TextView.setOnClickListener(view -> {
            switch (idTextView) {
                case R.id.clear_nature_service:
                    clearAutocompleteServiceNature();
                    break;
                case R.id.clear_type_service:
                    clearAutocompleteServiceType();
                    break;
                // Levels are cleared from component up to area, so every dependent field is empty
                // before its parent is. The menu is rebuilt only after clearAutocompleteArea,
                // because onCreateOptionsMenu reads areaSelect, and with it null the barcode
                // setting is checked with a null area id.
                case R.id.clear_area:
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
                    if (mMenu != null) {
                        onCreateOptionsMenu(mMenu, mMenuInflater);
                    }
                    clearAutocompleteEmployee();
                    clearAutocompleteEmployeeTeam();
                    clearAutocompleteOperator();
                    clearAutocompleteOperatorTeam();
                    break;
                // Location levels cascade like the area but skip the menu rebuild, since only the
                // area affects menu visibility. Each level clears itself and all deeper levels,
                // leaving the levels above untouched.
                case R.id.clear_loc1:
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
                    clearAutocompleteEmployee();
                    clearAutocompleteEmployeeTeam();
                    clearAutocompleteOperator();
                    clearAutocompleteOperatorTeam();
                    break;
                case R.id.clear_loc2:
                    clearAutocompleteComponent();
                    clearAutocompleteAssetPartChild();
                    clearAutocompleteAssetPart();
                    clearAutocompleteAssembly();
                    clearAutocompleteVehicle();
                    clearAutocompleteAsset();
                    clearAutocompleteLoc4();
                    clearAutocompleteLoc3();
                    clearAutocompleteLoc2();
                    clearAutocompleteEmployee();
                    clearAutocompleteEmployeeTeam();
                    clearAutocompleteOperator();
                    clearAutocompleteOperatorTeam();
                    break;
                case R.id.clear_loc3:
                    clearAutocompleteComponent();
                    clearAutocompleteAssetPartChild();
                    clearAutocompleteAssetPart();
                    clearAutocompleteAssembly();
                    clearAutocompleteVehicle();
                    clearAutocompleteAsset();
                    clearAutocompleteLoc4();
                    clearAutocompleteLoc3();
                    clearAutocompleteEmployee();
                    clearAutocompleteEmployeeTeam();
                    clearAutocompleteOperator();
                    clearAutocompleteOperatorTeam();
                    break;
                case R.id.clear_loc4:
                    clearAutocompleteComponent();
                    clearAutocompleteAssetPartChild();
                    clearAutocompleteAssetPart();
                    clearAutocompleteAssembly();
                    clearAutocompleteVehicle();
                    clearAutocompleteAsset();
                    clearAutocompleteLoc4();
                    clearAutocompleteEmployee();
                    clearAutocompleteEmployeeTeam();
                    clearAutocompleteOperator();
                    clearAutocompleteOperatorTeam();
                    break;
                // Clearing the asset leaves the vehicle selected, and clearing the vehicle leaves
                // the asset. Both clear everything below them and the people fields.
                case R.id.clear_asset:
                    clearAutocompleteComponent();
                    clearAutocompleteAssetPartChild();
                    clearAutocompleteAssetPart();
                    clearAutocompleteAssembly();
                    clearAutocompleteAsset();
                    clearAutocompleteEmployee();
                    clearAutocompleteEmployeeTeam();
                    clearAutocompleteOperator();
                    clearAutocompleteOperatorTeam();
                    break;
                case R.id.clear_vehicle:
                    clearAutocompleteComponent();
                    clearAutocompleteAssetPartChild();
                    clearAutocompleteAssetPart();
                    clearAutocompleteAssembly();
                    clearAutocompleteVehicle();
                    clearAutocompleteEmployee();
                    clearAutocompleteEmployeeTeam();
                    clearAutocompleteOperator();
                    clearAutocompleteOperatorTeam();
                    break;
                // From the assembly downward, people selections are kept.
                case R.id.clear_assembly:
                    clearAutocompleteComponent();
                    clearAutocompleteAssetPartChild();
                    clearAutocompleteAssetPart();
                    clearAutocompleteAssembly();
                    break;
                case R.id.clear_asset_part:
                    clearAutocompleteComponent();
                    clearAutocompleteAssetPartChild();
                    clearAutocompleteAssetPart();
                    break;
                case R.id.clear_asset_part_child:
                    clearAutocompleteComponent();
                    clearAutocompleteAssetPartChild();
                    break;
                case R.id.clear_component:
                    clearAutocompleteComponent();
                    break;
                case R.id.clear_employee:
                    clearAutocompleteEmployee();
                    break;
                // Clearing the work center also clears the employee and the employee team, but not
                // the operator or the operator team.
                case R.id.clear_work_center:
                    clearAutocompleteWorkCenter();
                    clearAutocompleteEmployee();
                    clearAutocompleteEmployeeTeam();
                    break;
                case R.id.clear_operator:
                    clearAutocompleteOperator();
                    break;
                // A team clear also clears the person chosen for that team side, since that person
                // depends on the team.
                case R.id.clear_employee_team:
                    clearAutocompleteEmployee();
                    clearAutocompleteEmployeeTeam();
                    break;
                case R.id.clear_operator_team:
                    clearAutocompleteOperator();
                    clearAutocompleteOperatorTeam();
                    break;
            }
        });
    }

    /**
     * Each clearAutocomplete* resets the text, nulls the selection and hides its own clear button.
     * It does not touch any other field; cascades are built in clearTextView.
     */
    public void clearAutocompleteArea() {
        txtArea.setText("");
        areaSelect = null;
        Utils.goneClearTextView(view, R.id.clear_area);
    }

    /**
     * The color marker belongs to the selected service type, so it is hidden along with it.
     */
    public void clearAutocompleteServiceType(){
        this.colorMaintServiceTypeSelect.setVisibility(View.GONE);
        txtTypeService.setText("");
        maintServiceTypeSelect = null;
        Utils.goneClearTextView(view, R.id.clear_type_service);
    }

    public void clearAutocompleteServiceNature(){
        txtNatureService.setText("");
        maintServiceNatureSelect = null;
        Utils.goneClearTextView(view, R.id.clear_nature_service);
    }

    /**
     * Asset and location fields share one tooltip field, so clearing any of them dismisses
     * whatever tooltip is open.
     */
    public void clearAutocompleteAsset() {
        txtAsset.setText("");
        assetSelect = null;
        if (tooltip != null)
            tooltip.dismiss();
        Utils.goneClearTextView(view, R.id.clear_asset);
        Utils.goneTooltipTextView(view, R.id.tooltip_asset);
    }

    public void clearAutocompleteVehicle() {
        txtVehicle.setText("");
        vehicleSelect = null;
        Utils.goneClearTextView(view, R.id.clear_vehicle);
        Utils.goneTooltipTextView(view, R.id.tooltip_vehicle);
    }

    public void clearAutocompleteAssembly(){
        txtAssembly.setText("");
        assemblySelect = null;
        Utils.goneClearTextView(view, R.id.clear_assembly);
        Utils.goneTooltipTextView(view, R.id.tooltip_assembly);
    }

    /**
     * Asset parts and child parts have no tooltip button, matching validateClearButton, which only
     * shows their clear buttons.
     */
    public void clearAutocompleteAssetPart(){
        txtAssetPart.setText("");
        assetPartSelect = null;
        Utils.goneClearTextView(view, R.id.clear_asset_part);
    }

    public void clearAutocompleteAssetPartChild(){
        txtAssetPartChild.setText("");
        assetPartChildSelect = null;
        Utils.goneClearTextView(view, R.id.clear_asset_part_child);
    }

    public void clearAutocompleteComponent(){
        txtComponent.setText("");
        componentSelect = null;
        Utils.goneClearTextView(view, R.id.clear_component);
        Utils.goneTooltipTextView(view, R.id.tooltip_component);
    }

    public void clearAutocompleteLoc1() {
        txtLoc1.setText("");
        locations1Select = null;
        if (tooltip != null)
            tooltip.dismiss();
        Utils.goneClearTextView(view, R.id.clear_loc1);
        Utils.goneTooltipTextView(view, R.id.tooltip_loc1);
    }

    public void clearAutocompleteLoc2(){
        txtLoc2.setText("");
        locations2Select = null;
        if (tooltip != null)
            tooltip.dismiss();
        Utils.goneClearTextView(view, R.id.clear_loc2);
        Utils.goneTooltipTextView(view, R.id.tooltip_loc2);
    }

    public void clearAutocompleteLoc3() {
        txtLoc3.setText("");
        locations3Select = null;
        if (tooltip != null)
            tooltip.dismiss();
        Utils.goneClearTextView(view, R.id.clear_loc3);
        Utils.goneTooltipTextView(view, R.id.tooltip_loc3);
    }

    public void clearAutocompleteLoc4() {
        txtLoc4.setText("");
        locations4Select = null;
        if (tooltip != null)
            tooltip.dismiss();
        Utils.goneClearTextView(view, R.id.clear_loc4);
        Utils.goneTooltipTextView(view, R.id.tooltip_loc4);
    }

    public void clearAutocompleteEmployee() {
        txtEmployee.setText("");
        employeeSelect = null;
        Utils.goneClearTextView(view, R.id.clear_employee);
    }

    public void clearAutocompleteEmployeeTeam(){
        txtEmployeeTeam.setText("");
        employeeTeamSelect = null;
        Utils.goneClearTextView(view, R.id.clear_employee_team);
    }

    public void clearAutocompleteOperatorTeam(){
        txtOperatorTeam.setText("");
        operatorTeamSelect = null;
        Utils.goneClearTextView(view, R.id.clear_operator_team);
    }

    public void clearAutocompleteOperator(){
        txtOperator.setText("");
        operatorSelect = null;
        Utils.goneClearTextView(view, R.id.clear_operator);
    }

    public void clearAutocompleteWorkCenter(){
        txtWorkCenter.setText("");
        workCenterSelect = null;
        Utils.goneClearTextView(view, R.id.clear_work_center);
    }

    /* endregion */
}
