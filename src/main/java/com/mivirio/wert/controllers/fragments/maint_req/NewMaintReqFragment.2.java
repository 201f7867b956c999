package com.mivirio.wert.controllers.fragments.maint_req;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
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
import com.mivirio.wert.models.AssetType;
import com.mivirio.wert.models.Component;
import com.mivirio.wert.models.ExecuteSimpleChecklistActivity;
import com.mivirio.wert.models.Location;
import com.mivirio.wert.models.MaintOrderActivity;
import com.mivirio.wert.models.MaintSubject;
import com.mivirio.wert.models.OeeDailyRegistry;
import com.mivirio.wert.models.Setting;
import com.mivirio.wert.models.WorkCenter;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.FilterRecyclerView;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.CaptureActivityLandscape;
import com.mivirio.wert.utils.CaptureActivityPortrait;
import com.mivirio.wert.utils.Utils;
import com.mivirio.wert.views.recyclers.ListViewArea;
import com.mivirio.wert.views.recyclers.ListViewAssembly;
import com.mivirio.wert.views.recyclers.ListViewAsset;
import com.mivirio.wert.views.recyclers.ListViewAssetPart;
import com.mivirio.wert.views.recyclers.ListViewComponent;
import com.mivirio.wert.views.recyclers.ListViewLocation;
import com.mivirio.wert.views.recyclers.ListViewMaintSubject;
import com.mivirio.wert.views.recyclers.ListViewWorkCenter;

import org.joda.time.DateTime;

/**
 * Form for a new maintenance request: each field opens a picker list that reports its choice back
 * through the target fragment's request code, and the current picks filter every later list.
 */
public class NewMaintReqFragment extends Fragment implements InterfaceMivirio {

    Context context;
    /**
     * Static, so every instance of this fragment shares the same helper and root view.
     */
    static DatabaseHelper databaseHelper;
    private static View view;
    SessionUser userLogged;
    String areaUsers;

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
    private MaintSubject maintSubjectSelect = null;
    private WorkCenter workCenterSelect = null;

    /**
     * Static and passed unchanged to the location and asset pickers as "is_active_key".
     */
    private static boolean ALLOW_OPEN_SS_AND_MO_FOR_LOCATION_AND_ASSET_NOT_OPERATIONAL;

    private Menu mMenu;
    private MenuInflater mInflater;
    /**
     * Static, so the last scan started by any instance decides the format that the next scan
     * result is read as.
     */
    private static boolean _isQrCode = true;

    private MaintOrderActivity _maintOrderActivity;
    private OeeDailyRegistry _oeeRd;

    private TextView txtArea, txtVehicle, txtSubject, txtLoc1, txtLoc2, txtLoc3, txtLoc4;
    private TextView txtAsset, txtComponent, txtWorkCenter, textStartAssetStoppedAt, txtSubjectChild;
    public TextView txtAssembly, txtAssetPart, txtAssetPartChild;
    private RadioGroup radioStopMachine;

    Setting settingKeyAssetStopMandatory = null;
    private ExecuteSimpleChecklistActivity _simpleChecklistActivity = null;

    private DateTime startAssetStoppedDateTime = null;


    private void prepareRecyclerView() {
        txtArea.setOnClickListener(view -> {
            Utils.hideKeyboardView(context, view);
            Fragment fragment = new ListViewArea();
            ((ListViewArea) fragment).setFilterRecyclerView(getFilterRecyclerView());
            // Each picker gets its own request code so the returned pick can be told apart. Asset
            // and vehicle both use 5, and asset part and its child both use 6, so for those pairs
            // the code alone does not say which field was picked.
            fragment.setTargetFragment(this, 1);
            transactionRecyclerView(fragment);
        });

        txtLoc1.setOnClickListener(view -> {
            Utils.hideKeyboardView(context, view);
            Bundle bundle = new Bundle();
            // The picker receives the location level (1 to 4) as "loc_type". The request codes are
            // 2, 3 and 4 for the first three levels but 37 for the fourth.
            bundle.putInt("loc_type", 1);
            bundle.putBoolean("is_active_key", ALLOW_OPEN_SS_AND_MO_FOR_LOCATION_AND_ASSET_NOT_OPERATIONAL);
            Fragment fragment = new ListViewLocation();
            ((ListViewLocation) fragment).setFilterRecyclerView(getFilterRecyclerView());
            fragment.setArguments(bundle);
            fragment.setTargetFragment(this, 2);
            transactionRecyclerView(fragment);
        });

        txtLoc2.setOnClickListener(view -> {
            Utils.hideKeyboardView(context, view);
            Bundle bundle = new Bundle();
            bundle.putInt("loc_type", 2);
            bundle.putBoolean("is_active_key", ALLOW_OPEN_SS_AND_MO_FOR_LOCATION_AND_ASSET_NOT_OPERATIONAL);
            Fragment fragment = new ListViewLocation();
            ((ListViewLocation) fragment).setFilterRecyclerView(getFilterRecyclerView());
            fragment.setArguments(bundle);
            fragment.setTargetFragment(this, 3);
            transactionRecyclerView(fragment);
        });

        txtLoc3.setOnClickListener(view -> {
            Utils.hideKeyboardView(context, view);
            Bundle bundle = new Bundle();
            bundle.putInt("loc_type", 3);
            bundle.putBoolean("is_active_key", ALLOW_OPEN_SS_AND_MO_FOR_LOCATION_AND_ASSET_NOT_OPERATIONAL);
            Fragment fragment = new ListViewLocation();
            ((ListViewLocation) fragment).setFilterRecyclerView(getFilterRecyclerView());
            fragment.setArguments(bundle);
            fragment.setTargetFragment(this, 4);
            transactionRecyclerView(fragment);
        });

        txtLoc4.setOnClickListener(view -> {
            Utils.hideKeyboardView(context, view);
            Bundle bundle = new Bundle();
            bundle.putInt("loc_type", 4);
            bundle.putBoolean("is_active_key", ALLOW_OPEN_SS_AND_MO_FOR_LOCATION_AND_ASSET_NOT_OPERATIONAL);
            Fragment fragment = new ListViewLocation();
            ((ListViewLocation) fragment).setFilterRecyclerView(getFilterRecyclerView());
            fragment.setArguments(bundle);
            fragment.setTargetFragment(this, 37);
            transactionRecyclerView(fragment);
        });

        txtAsset.setOnClickListener(view -> {
            Utils.hideKeyboardView(context, view);
            Bundle bundle = new Bundle();
            bundle.putInt("asset_type_id", AssetType.ASSET);
            bundle.putBoolean("is_active_key", ALLOW_OPEN_SS_AND_MO_FOR_LOCATION_AND_ASSET_NOT_OPERATIONAL);
            Fragment fragment = new ListViewAsset();
            ((ListViewAsset) fragment).setFilterRecyclerView(getFilterRecyclerView());
            fragment.setArguments(bundle);
            fragment.setTargetFragment(this, 5);
            transactionRecyclerView(fragment);
        });

        txtVehicle.setOnClickListener(view -> {
            Utils.hideKeyboardView(context, view);
            Bundle bundle = new Bundle();
            bundle.putInt("asset_type_id", AssetType.VEHICLE);
            bundle.putBoolean("is_active_key", ALLOW_OPEN_SS_AND_MO_FOR_LOCATION_AND_ASSET_NOT_OPERATIONAL);
            Fragment fragment = new ListViewAsset();
            ((ListViewAsset) fragment).setFilterRecyclerView(getFilterRecyclerView());
            fragment.setArguments(bundle);
            fragment.setTargetFragment(this, 5);
            transactionRecyclerView(fragment);
        });

        txtAssembly.setOnClickListener(view -> {
            Utils.hideKeyboardView(context, view);
            Bundle bundle = new Bundle();
            bundle.putInt("asset_type_id", AssetType.ASSEMBLY);
            bundle.putBoolean("is_active_key", ALLOW_OPEN_SS_AND_MO_FOR_LOCATION_AND_ASSET_NOT_OPERATIONAL);
            Fragment fragment = new ListViewAssembly();
            ((ListViewAssembly) fragment).setFilterRecyclerView(getFilterRecyclerView());
            fragment.setArguments(bundle);
            fragment.setTargetFragment(this, 73);
            transactionRecyclerView(fragment);
        });

        txtAssetPart.setOnClickListener(view -> {
            Utils.hideKeyboardView(context, view);
            Bundle bundle = new Bundle();
            // Both asset part fields open the same list. This flag alone tells it whether to show
            // parts or child parts.
            bundle.putBoolean("is_asset_part_child", false);
            Fragment fragment = new ListViewAssetPart();
            ((ListViewAssetPart) fragment).setFilterRecyclerView(getFilterRecyclerView());
            fragment.setArguments(bundle);
            fragment.setTargetFragment(this, 6);
            transactionRecyclerView(fragment);
        });

        txtAssetPartChild.setOnClickListener(view -> {
            Utils.hideKeyboardView(context, view);
            Bundle bundle = new Bundle();
            bundle.putBoolean("is_asset_part_child", true);
            Fragment fragment = new ListViewAssetPart();
            ((ListViewAssetPart) fragment).setFilterRecyclerView(getFilterRecyclerView());
            fragment.setArguments(bundle);
            fragment.setTargetFragment(this, 6);
            transactionRecyclerView(fragment);
        });

        txtComponent.setOnClickListener(view -> {
            Utils.hideKeyboardView(context, view);
            Bundle bundle = new Bundle();
            bundle.putInt("asset_type_id", AssetType.COMPONENT);
            bundle.putBoolean("is_active_key", ALLOW_OPEN_SS_AND_MO_FOR_LOCATION_AND_ASSET_NOT_OPERATIONAL);
            Fragment fragment = new ListViewComponent();
            ((ListViewComponent) fragment).setFilterRecyclerView(getFilterRecyclerView());
            fragment.setArguments(bundle);
            fragment.setTargetFragment(this, 8);
            transactionRecyclerView(fragment);
        });

        txtSubject.setOnClickListener(view -> {
            Utils.hideKeyboardView(context, view);
            Fragment fragment = new ListViewMaintSubject();
            ((ListViewMaintSubject) fragment).setFilterRecyclerView(getFilterRecyclerView());
            // This is a static setter, so it changes the mode for the whole class. It must run
            // before the transaction, and the last click decides the mode.
            ListViewMaintSubject.setIsSubjectChild(false);
            fragment.setTargetFragment(this, 13);
            transactionRecyclerView(fragment);
        });

        txtSubjectChild.setOnClickListener(view -> {
            Utils.hideKeyboardView(context, view);
            Fragment fragment = new ListViewMaintSubject();
            ((ListViewMaintSubject) fragment).setFilterRecyclerView(getFilterRecyclerView());
            ListViewMaintSubject.setIsSubjectChild(true);
            fragment.setTargetFragment(this, 79);
            transactionRecyclerView(fragment);
        });


        txtWorkCenter.setOnClickListener(view -> {
            Utils.hideKeyboardView(context, view);
            Fragment fragment = new ListViewWorkCenter();
            ((ListViewWorkCenter) fragment).setFilterRecyclerView(getFilterRecyclerView());
            fragment.setTargetFragment(this, 99);
            transactionRecyclerView(fragment);
        });

        textStartAssetStoppedAt.setOnClickListener(view -> {
            Utils.hideKeyboardView(context, view);
            openDateTimePicker(textStartAssetStoppedAt);
        });

        radioStopMachine.setOnCheckedChangeListener((radioGroup, i) -> {
            // findViewById returns null when the check is cleared (id -1), so only a real
            // selection reaches configButtons.
            RadioButton rb = radioGroup.findViewById(i);

            if(rb != null && rb.isChecked()){
                // When stopping the asset is mandatory ("2"), the buttons stay as they are
                if(settingKeyAssetStopMandatory != null && settingKeyAssetStopMandatory.getSettingValue().equals("2")) return;

                configButtons();
            }

        });

    }

    /**
     * Built fresh on each click, so a picker is filtered by the selections made so far. A
     * selection that is still null leaves that level unfiltered.
     */
    private FilterRecyclerView getFilterRecyclerView(){
        FilterRecyclerView filterRecyclerView = new FilterRecyclerView();
        filterRecyclerView.setSessionUser(userLogged);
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
        filterRecyclerView.setMaintSubject(maintSubjectSelect);
        filterRecyclerView.setWorkCenter(workCenterSelect);
        return filterRecyclerView;
    }


    /**
     * Does nothing while no stop option is checked (-1). Choosing "No" clears the stop time text,
     * its DateTime and any error shown, so a stale start time is never kept. Choosing "Yes" only
     * enables the field.
     */
    public void configButtons() {
        if(radioStopMachine.getCheckedRadioButtonId() != -1){
            if(radioStopMachine.getCheckedRadioButtonId() == R.id.radioStopMachineYes){
                textStartAssetStoppedAt.setEnabled(true);
            }else{
                textStartAssetStoppedAt.setEnabled(false);
                textStartAssetStoppedAt.setText("");
                startAssetStoppedDateTime = null;

                textStartAssetStoppedAt.setError(null);
            }
        }
    }


    /**
     * The container depends on the host: maint order activity, then simple checklist, then the OEE
     * registry, then the default layout. Only the first non-null host counts.
     */
    private void transactionRecyclerView(Fragment fragment){
        final FragmentTransaction ft = getFragmentManager().beginTransaction();

        if(_maintOrderActivity != null){
            // add, not replace, keeps this form and its selections underneath the picker.
            ft.add(R.id.fragment_frame_layout_maint_order_activity_main, fragment);
        }else if(_simpleChecklistActivity != null){
            ft.add(R.id.fragment_frame_layout_checklist_activity_main, fragment);
        }else{
            if(_oeeRd != null){
                ft.add(R.id.frame_layout_oee_new_mr, fragment);
            }else ft.add(R.id.fragment_layout, fragment);
        }

        // Back-stack entry so that Back closes the picker and returns to this form.
        ft.addToBackStack(fragment.getTag()).commit();
    }


    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        MivirioLog.i("NewMaintReqFragment", ">>>>>>>>>>>>>>>>>>>>>>" +  String.valueOf(item.getItemId()));

        switch (item.getItemId()) {
            case R.id.barcode:
                MivirioLog.i("NewMaintReqFragment", "BARCODE");

                // Set before the scan starts so the result handler knows which format was asked
                // for.
                _isQrCode = false;
                IntentIntegrator intentIntegrator = IntentIntegrator.forFragment(this);
                // All barcode types are accepted here, scanned in landscape. The QR option below
                // allows only QR codes, scanned in portrait.
                intentIntegrator.setDesiredBarcodeFormats(ScanOptions.ALL_CODE_TYPES);
                intentIntegrator.setPrompt(context.getString(R.string.wert_scan_barcode));
                intentIntegrator.setCameraId(0);
                intentIntegrator.setOrientationLocked(true);
                intentIntegrator.setBeepEnabled(true);
                intentIntegrator.setCaptureActivity(CaptureActivityLandscape.class);

                intentIntegrator.initiateScan();
                return true;

            case R.id.qrcode_new_ss:
                MivirioLog.i("NewMaintReqFragment", "QRCODE");
                _isQrCode = true;
                intentIntegrator = IntentIntegrator.forFragment(this);
                // Restricts decoding to QR so other barcodes in view are not read.
                intentIntegrator.setDesiredBarcodeFormats("QR_CODE");
                intentIntegrator.setPrompt(context.getString(R.string.wert_scan_qr_code));
                intentIntegrator.setCameraId(0);
                intentIntegrator.setOrientationLocked(true);
                intentIntegrator.setBeepEnabled(true);

                intentIntegrator.setCaptureActivity(CaptureActivityPortrait.class);

                intentIntegrator.initiateScan();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Add the new menu items with our inflater.
        menu.clear();
        // The menu is cleared first so that items from earlier inflations or from the host are not
        // shown twice.
        inflater.inflate(R.menu.menu_new_ss, menu);
        // Menu and inflater are kept so the menu can be rebuilt later.
        this.mMenu = menu;
        this.mInflater = inflater;

        // Stays null when no area is picked, so the setting is checked with no area.
        Integer areaId_aux = null;
        if(areaSelect != null) areaId_aux = areaSelect.getId();
        boolean isRequiredBarcode = MivirioDao.isRequiredKey(databaseHelper, Setting.MOBILE_READ_LOGIC_TREE_TAG_WITH_BARCODE, areaId_aux);

        if(isRequiredBarcode){
            // Item 0 of the inflated menu is shown only while the setting requires reading the tag
            // with a barcode. This depends on the order of items in the menu resource.
            menu.getItem(0).setVisible(true);
        }else {
            menu.getItem(0).setVisible(false);
        }

        if(_oeeRd != null){
            // In the OEE context the whole group 0 is hidden, overriding the visibility set just
            // above. Items with no explicit group also have group id 0.
            menu.setGroupVisible(0, false);
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

}
